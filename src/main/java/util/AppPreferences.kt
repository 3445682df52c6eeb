package util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The app's default shared preferences (tracking_preference, use_celsius). */
class AppPreferences private constructor(context: Context) {
    @Suppress("DEPRECATION")
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    companion object {
        @Volatile
        private var instance: AppPreferences? = null

        fun getInstance(context: Context): AppPreferences =
            instance ?: synchronized(this) { instance ?: AppPreferences(context).also { instance = it } }
    }
}
