// Stand-in for the Google Maps SDK: the map's controls and gestures, kept as flags.
package com.google.android.gms.maps;

/**
 * Setters only store flags and change no map controls; unlike the SDK, the scroll, rotate and tilt
 * flags here cannot be read back.
 */
public final class UiSettings {
    private boolean zoomControls;
    private boolean zoomGestures = true;
    private boolean compass = true;
    private boolean mapToolbar = true;
    private boolean myLocationButton = true;
    private boolean scrollGestures = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }

    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        scrollGestures = enabled;
        rotateGestures = enabled;
        tiltGestures = enabled;
    }
}
