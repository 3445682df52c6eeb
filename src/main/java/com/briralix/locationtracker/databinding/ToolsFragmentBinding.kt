package com.briralix.locationtracker.databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.briralix.locationtracker.widget.GridMenuItem

/** The views of the tools grid. */
class ToolsFragmentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val homeCompass: GridMenuItem,
    @JvmField val homeMeasure: GridMenuItem,
    @JvmField val homeMoreApps: GridMenuItem,
    @JvmField val homeSpeed: GridMenuItem,
    @JvmField val nativeAdContainer: FrameLayout
)
