/*
 * Forwards an ad's paid-value event to the app-wide revenue tracker, tagging it with an ad format
 * picked from the integer given at construction.
 */
package app.analytics

import android.content.Context
import ads.ReportListener
import com.briralix.locationtracker.LocationTrackerApplication
import com.google.android.gms.ads.AdValue

class AppEventReporter(private val context: Context, private val eventType: Int) : ReportListener {
    override fun report(adValue: AdValue?) {
        // The cast throws ClassCastException unless the application object is a
        // LocationTrackerApplication; a null adValue is passed on unchanged.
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
