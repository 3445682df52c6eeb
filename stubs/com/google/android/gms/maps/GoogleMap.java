// Stand-in for the Google Maps SDK (it needs Google Play services and a renderer): a map that keeps
// what is drawn on it, its camera, map type, layers and click listeners, and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private boolean indoorEnabled = true;
    private final int[] padding = new int[4];
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    /** What is drawn now, for a screen that shows the map as text. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }
    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    public void moveCamera(CameraUpdate update) { cameraPosition = update.position; }
    /**
     * Jumps to the position at once, with no animation or callbacks, unlike the real map.
     */
    public void animateCamera(CameraUpdate update) { cameraPosition = update.position; }
    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    /**
     * Only stores the flag; the real map throws a SecurityException when location permission has
     * not been granted.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }
    public boolean isBuildingsEnabled() { return buildingsEnabled; }
    public void setIndoorEnabled(boolean enabled) { indoorEnabled = enabled; }
    public boolean isIndoorEnabled() { return indoorEnabled; }
    public UiSettings getUiSettings() { return uiSettings; }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    /** A tap on the map at latLng, as the renderer would report it. */
    public void click(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    /** A tap on a marker, as the renderer would report it. */
    public void clickMarker(Marker marker) {
        // The listener's return value is ignored; on false the real map would also centre on the
        // marker and open its info window.
        if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
    }
}
