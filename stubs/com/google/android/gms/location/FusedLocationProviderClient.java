// Stand-in for Google Play services' fused location (it needs Google Play services): works over the
// platform's LocationManager, the newest last known fix of its providers, and updates from the GPS
// provider (or the network one, for a request that is not high accuracy).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private static final Map<LocationListener, android.location.LocationListener> REGISTERED = new HashMap<>();
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return Tasks.forResult(newest);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        removeLocationUpdates(listener);
        android.location.LocationListener platform = listener::onLocationChanged;
        REGISTERED.put(listener, platform);
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Only the fastest interval becomes the platform's minimum time, and getInterval is never
        // read; the real client aims for the interval and delivers fixes no faster than the
        // fastest one.
        locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, platform, looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platform = REGISTERED.remove(listener);
        if (platform != null) locationManager.removeUpdates(platform);
        return Tasks.forResult(null);
    }
}
