package com.briralix.locationtracker.databinding

import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import searchcard.SearchCardBinding

/** The views of the traffic screen; variant is the screen's number among the map screens. */
class TrafficFragmentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val locationAddress: TextView,
    @JvmField val locationName: TextView,
    @JvmField val locationRating: RatingBar,
    @JvmField val mapContainer: FrameLayout,
    @JvmField val maptypeFab: FloatingActionButton,
    @JvmField val myLocationFab: FloatingActionButton,
    @JvmField val placesBottomCard: CardView,
    @JvmField val searchCard: SearchCardBinding,
    @JvmField val variant: Int
)
