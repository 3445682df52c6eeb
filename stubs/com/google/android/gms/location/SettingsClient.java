// Stand-in for Google Play services' location settings check: succeeds when the platform's GPS or
// network provider is enabled, else fails.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            // A plain ApiException with no resolution attached; the real check fails with a
            // ResolvableApiException that can open the settings dialog.
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED)));
        }
        return Tasks.forResult(new LocationSettingsResponse(gps, network));
    }
}
