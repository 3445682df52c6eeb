// Stand-in for the Google Maps SDK: what a new marker shows.
package com.google.android.gms.maps.model;

/**
 * Marker reads these package-private fields; unlike the SDK's MarkerOptions, this class offers no
 * public getters such as getPosition.
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    boolean draggable;
    boolean flat;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
