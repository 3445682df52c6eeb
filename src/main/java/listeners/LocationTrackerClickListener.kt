/*
 * Handles clicks on the tracker screen, opening the current-location, tracking-history or
 * more-apps screen through the fragment, or the app's store listing for any other action code. The
 * store path builds a details URL from the running app's package name and tries the store app
 * first, then any viewer.
 */
package listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.briralix.locationtracker.feature.currentlocation.CurrentLocationActivity
import com.briralix.locationtracker.feature.home.LocationTrackerFragment
import com.briralix.locationtracker.feature.moreApps.MoreAppsActivity
import com.briralix.locationtracker.feature.tracker.map.TrackerMapActivity

class LocationTrackerClickListener(private val fragment: LocationTrackerFragment, private val action: Int) :
    View.OnClickListener {

    companion object {
        const val CURRENT_LOCATION = 0
        const val TRACK_MY_HISTORY = 1
        const val MORE_APPS = 2
    }

    override fun onClick(v: View?) {
        when (action) {
            CURRENT_LOCATION -> {
                fragment.startActivity(Intent(fragment.context, CurrentLocationActivity::class.java))
            }
            TRACK_MY_HISTORY -> {
                fragment.startActivity(Intent(fragment.context, TrackerMapActivity::class.java))
            }
            MORE_APPS -> {
                fragment.startActivity(Intent(fragment.context, MoreAppsActivity::class.java))
            }
            else -> {
                // requireContext throws if the fragment is not attached, whereas the branches
                // above pass the nullable fragment.context.
                val context = fragment.requireContext()
                // A package name of com.example.app gives a URL ending in
                // details?id=com.example.app.
                val appPackageName = context.packageName
                try {
                    // This intent is limited to one package. If no activity in it can handle the
                    // intent, ActivityNotFoundException sends control to the catch, which repeats
                    // the launch without that limit. An exception from the second launch is not
                    // caught here.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        ).setPackage("com.android.vending")
                    )
                } catch (ex: ActivityNotFoundException) {
                    // No Play Store app installed, open the listing in any viewer
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
            }
        }
    }
}
