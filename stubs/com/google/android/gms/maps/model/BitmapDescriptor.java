// Stand-in for the Google Maps SDK: an icon given to a marker, kept as the drawable id or hue it names.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
