package screen

import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.locationtracker.widget.GridMenuItem
import com.google.android.material.switchmaterial.SwitchMaterial

/** The views of the tracker screen; variant is the screen's ad slot number. */
class ScreenBinding(
    private val rootView: ConstraintLayout,
    val cardEnableDisable: CardView,
    val currentLocation: GridMenuItem,
    val content: ConstraintLayout,
    val history: GridMenuItem,
    val moreApps: GridMenuItem,
    val rateUs: GridMenuItem,
    val nativeAdContainer: FrameLayout,
    val enableSwitch: SwitchMaterial,
    val variant: Int
) {
    fun getRoot(): ConstraintLayout = rootView
}
