package com.briralix.locationtracker.feature.currentlocation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng

/** Starts navigation in a maps app to a place's coordinates. */
class NavigationTrigger {
    fun externalNavigation(context: Context, latLng: LatLng) {
        val uri = Uri.parse("google.navigation:q=" + latLng.latitude + "," + latLng.longitude)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
