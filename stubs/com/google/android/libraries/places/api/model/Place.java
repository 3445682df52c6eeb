// Stand-in for Google Places (a Google server): a place found by the search.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the SDK, where a Place comes from Place.builder(), this one has a public constructor and
 * only five Field values.
 */
public final class Place {
    public enum Field { ID, NAME, LAT_LNG, ADDRESS, RATING }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final Double rating;

    public Place(String id, String name, String address, LatLng latLng, Double rating) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.rating = rating;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public LatLng getLatLng() { return latLng; }
    public Double getRating() { return rating; }
}
