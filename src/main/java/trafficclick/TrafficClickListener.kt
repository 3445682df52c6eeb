/*
 * One click listener serves three traffic-screen buttons, chosen by the action number given at
 * construction. Action 0 reads a Place from the clicked view's tag and hands its coordinates to
 * external navigation. Action 1 asks the fragment to turn on my-location. Any other value pops up
 * the map-type menu anchored to the clicked view and passes each pick to the fragment.
 */
package trafficclick

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.currentlocation.NavigationTrigger
import com.briralix.locationtracker.feature.traffic.TrafficFragment
import com.google.android.libraries.places.api.model.Place

/** The traffic screen's buttons: 0 the place card starts navigation, 1 my location, else the map-type menu. */
class TrafficClickListener(private val fragment: TrafficFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Nothing to navigate to until a place with coordinates is on the card.
                val latLng = (view.tag as? Place)?.latLng ?: return
                NavigationTrigger().externalNavigation(fragment.requireContext(), latLng)
            }
            1 -> fragment.enableMyLocation(true)
            else -> PopupMenu(fragment.requireContext(), view).apply {
                inflate(R.menu.maptype_menu)
                setOnMenuItemClickListener { item ->
                    fragment.onMenuItemClick(item)
                    true
                }
                show()
            }
        }
    }
}
