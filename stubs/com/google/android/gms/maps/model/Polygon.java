// Stand-in for the Google Maps SDK: a polygon drawn on a GoogleMap until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private final List<Polygon> owner;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void remove() {
        owner.remove(this);
    }
}
