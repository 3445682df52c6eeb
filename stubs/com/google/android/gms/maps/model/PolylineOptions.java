// Stand-in for the Google Maps SDK: the points and look of a new polyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the SDK's PolylineOptions, no getters such as getPoints or getWidth exist here.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xff000000;
    boolean geodesic;

    public PolylineOptions add(LatLng... latLngs) {
        Collections.addAll(points, latLngs);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }
}
