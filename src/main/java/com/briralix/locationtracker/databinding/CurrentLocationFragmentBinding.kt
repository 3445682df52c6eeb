package com.briralix.locationtracker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.briralix.locationtracker.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The views of the current location screen (current_location_fragment). */
class CurrentLocationFragmentBinding private constructor(val root: View) {
    val locationAddress: TextView = root.findViewById(R.id.locationAddress)
    val locationName: TextView = root.findViewById(R.id.locationName)
    val locationRating: RatingBar = root.findViewById(R.id.locationRating)
    val maptypeFab: FloatingActionButton = root.findViewById(R.id.maptypeFab)
    val myLocationFab: FloatingActionButton = root.findViewById(R.id.myLocationFab)
    val placesBottomCard: CardView = root.findViewById(R.id.placesBottomCard)
    val shareIcon: View = root.findViewById(R.id.shareIcon)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CurrentLocationFragmentBinding(inflater.inflate(R.layout.current_location_fragment, parent, attachToParent))
    }
}
