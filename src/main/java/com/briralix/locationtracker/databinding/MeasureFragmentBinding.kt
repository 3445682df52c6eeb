package com.briralix.locationtracker.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import searchcard.SearchCardBinding

/** The views of the measure screen (measure_fragment); variant is the screen's number. */
class MeasureFragmentBinding(
    val root: ConstraintLayout,
    val deleteButton: ImageView,
    val distanceTv: TextView,
    val mapContainer: FrameLayout,
    val maptypeFab: FloatingActionButton,
    val measuretypeFab: FloatingActionButton,
    val myLocationFab: FloatingActionButton,
    val searchCard: SearchCardBinding,
    val topCenterOverlay: LinearLayout,
    val unittypeFab: FloatingActionButton,
    val variant: Int
)
