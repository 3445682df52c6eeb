// Stand-in for the Google Maps SDK: a marker drawn on a GoogleMap until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public boolean isDraggable() {
        return options.draggable;
    }

    public boolean isFlat() {
        return options.flat;
    }

    public void remove() {
        owner.remove(this);
    }
}
