package callbacks

import androidx.fragment.app.Fragment
import app.datastore.core.CallbackAdapter
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

/** Once the location settings are on, hands the last fix to the fragment's CallbackAdapter of this kind. */
class SettingsCallback(private val fragment: Fragment, private val kind: Int) : OnSuccessListener<LocationSettingsResponse> {
    override fun onSuccess(response: LocationSettingsResponse) {
        LocationServices.getFusedLocationProviderClient(fragment.requireContext()).lastLocation
            .addOnSuccessListener { location -> CallbackAdapter(fragment, kind)(location) }
    }
}
