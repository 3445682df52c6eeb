package locationsettings

import android.content.Context
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

/** Checks that the device's location settings allow high-accuracy fixes. */
class LocationSettings private constructor(private val client: SettingsClient) {

    fun checkSettings(): Task<LocationSettingsResponse> = client.checkLocationSettings(
        LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
            .build()
    )

    companion object {
        fun client(context: Context) = LocationSettings(LocationServices.getSettingsClient(context))
    }
}
