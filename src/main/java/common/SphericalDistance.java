package common;

import com.google.android.gms.maps.model.LatLng;

public class SphericalDistance {
    /** The earth's mean radius in metres, the one whose square the measure screen's area uses. */
    public static final double EARTH_RADIUS = 6371000.0;

    /** The great-circle distance in metres between two points (haversine). */
    public static double distanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
