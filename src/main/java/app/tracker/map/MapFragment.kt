/*
 * Hosts a Google map in a child SupportMapFragment and wires three floating buttons to
 * ButtonClickListener with action codes 0, 1 and 2. When the map is ready, onMapReady sets up its
 * UI and padding, turns on the my-location layer if permission is already held, and starts
 * collecting stored locations from LocationDatabase. The googleMap field is null until then, so
 * updateLocationLayer and onMenuItemClick reach the map only through safe calls. The binding
 * exists only between onCreateView and onDestroyView.
 */
package app.tracker.map

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.datastore.core.CallbackAdapter
import app.datastore.core.StateCollector
import com.briralix.locationtracker.R
import com.briralix.locationtracker.databinding.TrackerMapFragmentBinding
import com.briralix.locationtracker.feature.tracker.db.LocationDatabase
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import kotlinx.coroutines.launch
import util.DisplayUtils

internal class MapFragment : Fragment(), OnMapReadyCallback, PopupMenu.OnMenuItemClickListener {

    /**
     * Set once onMapReady runs and read by ButtonClickListener to clear the map, so every caller
     * must allow for null.
     */
    var googleMap: GoogleMap? = null

    companion object {
        /**
         * Sent with the fine-location permission request so that the result can be matched to it.
         */
        const val requestCode = 899
    }

    private var binding: TrackerMapFragmentBinding? = null

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        googleMap.isBuildingsEnabled = true

        with(googleMap.uiSettings) {

            isZoomControlsEnabled = true

            isCompassEnabled = true

            isMapToolbarEnabled = true
        }

        with(googleMap) {

            // Padding moves the map's controls and camera focus inward: 16 dp on the sides and
            // bottom and 80 dp at the top, each converted to pixels.
            setPadding(
                    DisplayUtils.dpToPx(16),
                    DisplayUtils.dpToPx(80),
                    DisplayUtils.dpToPx(16),
                    DisplayUtils.dpToPx(16))
        }

        // Passing false means startup only turns the layer on if permission is already granted; no
        // permission dialog is shown here.
        updateLocationLayer(false)

        val context = requireContext()

        val locationDao = LocationDatabase.getDatabase(context)
                .locationDao()

        // Collection runs in the fragment's lifecycle scope, so it stops when the fragment is
        // destroyed; each emission of stored locations goes to the StateCollector.
        lifecycleScope.launch {

            locationDao.getAll()
                    .collect(StateCollector(this@MapFragment, 1))

        }
    }

    /**
     * Turns on the my-location layer. Below Android M permissions are granted at install, so no
     * runtime check is needed. From M on, the layer is enabled only if fine location is granted;
     * otherwise the permission is requested, but only when callPermissionRequest is true.
     * Afterwards it re-enables the toolbar and zoom controls and asks the fused provider for the
     * last known location.
     */
    fun updateLocationLayer(callPermissionRequest: Boolean) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Lower level permissions

            googleMap?.isMyLocationEnabled = true

        } else {
            val context = requireActivity()

            if ((ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED)) {

                // With false and no permission, nothing happens here, and the layer stays off
                // until a later call finds the permission granted.
                if (callPermissionRequest) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    context,
                                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(
                                context,
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                requestCode)
                    } else {
                        ActivityCompat.requestPermissions(
                                context,
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                requestCode)
                    }
                }
            } else {
                // Fine location permission already granted
                googleMap?.isMyLocationEnabled = true
            }
        }

        googleMap
                ?.uiSettings
                ?.isMapToolbarEnabled = true

        googleMap
                ?.uiSettings
                ?.isZoomControlsEnabled = true

        // This runs on every call, whichever permission branch was taken. The listener fires only
        // on success, and the location it gets may be null when no last fix is cached.
        LocationServices
                .getFusedLocationProviderClient(requireContext())
                .lastLocation
                .addOnSuccessListener { location ->

                    //We've got the location here
                    println("Hello")
                    CallbackAdapter(this, 4)(location)
                }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val viewModel = ViewModelProvider(this)[TrackerViewModel::class.java]

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = TrackerMapFragmentBinding
                .inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view binding once the view is gone; the !! uses in onViewCreated rely on it
        // being set between onCreateView and this point.
        binding = null
    }

    /**
     * Maps the three popup item ids to GoogleMap map types. It returns true only when the id is
     * known and the map is ready, so an unknown id or a null map reports the click as not handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {

        val mapType: Int

        when (item.itemId) {

            R.id.normal -> mapType = GoogleMap.MAP_TYPE_NORMAL

            R.id.satellite -> mapType = GoogleMap.MAP_TYPE_SATELLITE

            R.id.terrain -> mapType = GoogleMap.MAP_TYPE_TERRAIN

            else -> return false
        }

        googleMap?.let { map ->

            map.mapType = mapType
            return true
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Each time the view is created, a new SupportMapFragment replaces whatever mapContainer
        // held. getMapAsync then calls onMapReady on this fragment once the map has loaded.
        val mapFragment = SupportMapFragment()

        childFragmentManager
                .beginTransaction()
                .replace(R.id.mapContainer, mapFragment)
                .commit()

        mapFragment.getMapAsync(this)

        binding!!.myLocationFab.setOnClickListener(ButtonClickListener(this, 0))

        binding!!.maptypeFab.setOnClickListener(ButtonClickListener(this, 1))

        // Code 2 falls into ButtonClickListener's else branch, which deletes stored locations and
        // clears the map.
        binding!!.clearListButton.setOnClickListener(ButtonClickListener(this, 2))
    }
}
