package screen

import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the tracker screen; variant is the screen's ad slot number. */
class ScreenBinding(
    private val rootView: ConstraintLayout,
    val cardEnableDisable: CardView,
    val currentLocation: View,
    val content: ConstraintLayout,
    val history: View,
    val moreApps: View,
    val rateUs: View,
    val nativeAdContainer: FrameLayout,
    val enableSwitch: View,
    val variant: Int
) {
    fun getRoot(): ConstraintLayout = rootView
}
