package shared

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import searchcard.SearchCardBinding

/** The views of the traffic screen; variant is the screen's number among the map screens. */
class TrafficFragmentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val locationAddress: View,
    @JvmField val locationName: View,
    @JvmField val locationRating: View,
    @JvmField val mapContainer: View,
    @JvmField val maptypeFab: View,
    @JvmField val myLocationFab: View,
    @JvmField val placesBottomCard: View,
    @JvmField val searchCard: SearchCardBinding,
    @JvmField val variant: Int
)
