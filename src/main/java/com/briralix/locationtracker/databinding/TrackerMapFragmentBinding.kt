package com.briralix.locationtracker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.briralix.locationtracker.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The views of the history map screen (tracker_map_fragment). */
class TrackerMapFragmentBinding private constructor(
    val root: View,
    val myLocationFab: FloatingActionButton,
    val maptypeFab: FloatingActionButton,
    val clearListButton: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TrackerMapFragmentBinding {
            val root = inflater.inflate(R.layout.tracker_map_fragment, parent, attachToParent)
            return TrackerMapFragmentBinding(
                root, root.findViewById(R.id.myLocationFab), root.findViewById(R.id.maptypeFab),
                root.findViewById(R.id.clearListButton)
            )
        }
    }
}
