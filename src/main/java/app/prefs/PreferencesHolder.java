package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's default shared preferences (tracking_preference, use_celsius), one holder for the app. */
public final class PreferencesHolder {
    private static volatile PreferencesHolder instance;
    private final SharedPreferences preferences;

    private PreferencesHolder(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PreferencesHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferencesHolder.class) {
                if (instance == null) instance = new PreferencesHolder(context);
            }
        }
        return instance;
    }

    public static PreferencesHolder get(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }
}
