package menugrid

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.locationtracker.widget.GridMenuItem

/** The views of a four-item menu grid with its ad slot; variant says which grid it is (0 home, 1 maps). */
class MenuGridBinding(
    val root: ConstraintLayout,
    val firstItem: GridMenuItem,
    val secondItem: GridMenuItem,
    val thirdItem: GridMenuItem,
    val fourthItem: GridMenuItem,
    val nativeAdContainer: FrameLayout,
    val variant: Int
)
