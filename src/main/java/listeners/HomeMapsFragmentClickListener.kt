package listeners

import android.content.Intent
import android.view.View
import com.briralix.locationtracker.feature.home.HomeMapsFragment
import com.briralix.locationtracker.feature.measure.MeasureActivity
import com.briralix.locationtracker.feature.moreApps.MoreAppsActivity
import com.briralix.locationtracker.feature.nearme.NearmeActivity
import com.briralix.locationtracker.feature.traffic.TrafficActivity

/**
 * One instance per clickable item; the position fixed at construction chooses the screen.
 */
class HomeMapsFragmentClickListener(private val onClick: HomeMapsFragment, private val position: Int) :
    View.OnClickListener {

    companion object {
        const val LOCATION = 0
        const val LOCATION_NEW = 1
        const val NEARME = 2
    }

    override fun onClick(v: View?) {
        // These start without a result. Any position outside 0 to 2 opens MoreAppsActivity.
        when (position) {
            LOCATION -> {
                onClick.startActivity(Intent(onClick.context, MeasureActivity::class.java))
            }
            LOCATION_NEW -> {
                onClick.startActivity(Intent(onClick.context, TrafficActivity::class.java))
            }
            NEARME -> {
                onClick.startActivity(Intent(onClick.context, NearmeActivity::class.java))
            }
            else -> {
                onClick.startActivity(Intent(onClick.context, MoreAppsActivity::class.java))
            }
        }
    }
}
