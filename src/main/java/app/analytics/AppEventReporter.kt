package app.analytics

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.briralix.locationtracker.LocationTrackerApplication

class AppEventReporter(private val context: Context, private val eventType: Int) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        // The cast throws ClassCastException unless the application object is a
        // LocationTrackerApplication.
        val app =
            (context.applicationContext as LocationTrackerApplication)
        // Type 1 reports app-open ads, every other type full-screen ads
        when (eventType) {
            1 -> app.trackAdRevenue(
                adValue,
                "app_open"
            )
            else -> app.trackAdRevenue(
                adValue,
                "full_screen"
            )
        }
    }
}
