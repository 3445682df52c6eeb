/*
 * Handles clicks on the measure screen, and the action code given to the constructor decides what
 * a click does. Action 0 turns on my-location, 1 opens the map-type popup, and 2 and 3 flip the
 * measure type. Action 4 undoes the last point, and any other code toggles metric units. Undo
 * keeps fragment.points, markers, polylines and totalDistance in step.
 */
package measure

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.measure.MeasureFragment
import common.SphericalDistance

class MeasureClickListener(val fragment: MeasureFragment, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.enableMyLocation(true)

            1 -> {
                val popupMenu = PopupMenu(fragment.requireContext(), view)
                popupMenu.menuInflater.inflate(R.menu.menu_maptype, popupMenu.menu)
                // The fragment itself receives the chosen menu item.
                popupMenu.setOnMenuItemClickListener(fragment)
                popupMenu.show()
            }

            2 -> {
                // Toggles between 1 and 2, and any other value becomes 1. the unit button is then rebound to a
                // listener with action 5, which reaches the else branch and flips units.
                if (fragment.measureType == 1) fragment.setMeasureType(2) else fragment.setMeasureType(
                    1,
                )
                fragment.binding!!.unittypeFab.setOnClickListener(
                    MeasureClickListener(fragment, 5)
                )
            }

            // This is the same toggle as action 2, but the unit button is not rebound.
            3 -> if (fragment.measureType == 1) fragment.setMeasureType(2) else fragment.setMeasureType(
                1,
            )

            // With no points this does nothing.
            4 -> if (fragment.points.isNotEmpty()) {
                fragment.markers.pop()!!.remove()
                val lastPoint = fragment.points.pop()
                if (fragment.points.isNotEmpty()) {
                    // Subtracts only the segment between the popped point and the new last point,
                    // so undoing the only point leaves totalDistance unchanged.
                    fragment.totalDistance -= SphericalDistance.distanceBetween(lastPoint, fragment.points.peek()).toFloat()
                }
                if (fragment.polylines.isNotEmpty()) {
                    fragment.polylines.pop()!!.remove()
                }
                fragment.updateResultText()
            }

            else -> {
                fragment.useMetric = !fragment.useMetric
                fragment.updateResultText()
            }
        }
    }
}
