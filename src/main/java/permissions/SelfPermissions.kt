package permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.location.LocationServices

object SelfPermissions {
    fun hasLocation(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** For the screens that read a fix as they open: asks for the location permission when it is missing. */
    fun askForLocation(activity: Activity) {
        if (!hasLocation(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 899)
        }
    }

    /**
     * Hands the last fix to [read] the first time the fragment's view resumes with the location
     * permission, so also when the screen comes back from the permission dialog; never without it.
     */
    fun readLastFixWhenAllowed(fragment: Fragment, read: (Location?) -> Unit) {
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_RESUME || !hasLocation(fragment.requireContext())) return
                source.lifecycle.removeObserver(this)
                LocationServices.getFusedLocationProviderClient(fragment.requireContext()).lastLocation
                    .addOnSuccessListener { location -> read(location) }
            }
        })
    }
}
