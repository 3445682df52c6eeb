/*
 * Hosts a map in a child SupportMapFragment and a Places autocomplete widget, and shows the chosen
 * place on the map and in a bottom card. When the map is ready, the fragment configures it and
 * calls enableMyLocation. That method turns on the my-location layer if fine location permission
 * is held, or requests the permission when asked to, and then centres the map on the last known
 * fix. A selected place gets a marker and is stored as the card's tag, which the card click reads
 * to start navigation. Two popups inflate maptype_menu and route their clicks through
 * onMenuItemClick to switch the map type.
 */
package com.briralix.locationtracker.feature.currentlocation

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.datastore.core.CallbackAdapter
import com.briralix.locationtracker.R
import com.briralix.locationtracker.databinding.CurrentLocationFragmentBinding
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import util.DisplayUtils

class CurrentLocationFragment : Fragment(), OnMapReadyCallback, PlaceSelectionListener,
    PopupMenu.OnMenuItemClickListener {
    /**
     * Null until onMapReady runs, so every use goes through a safe call, and calls made earlier
     * change nothing on the map.
     */
    var map: GoogleMap? = null
    /**
     * Set in onCreateView and cleared in onDestroyView. The listeners use binding!!, so they
     * depend on running while the view exists.
     */
    var binding: CurrentLocationFragmentBinding? = null

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        map.isIndoorEnabled = true
        map.uiSettings.apply {
            isZoomControlsEnabled = true
            isZoomGesturesEnabled = true
            isMapToolbarEnabled = true
        }
        // Pixel values converted from dp inset the map's controls and camera centre by 16 dp on
        // the sides and bottom and by 80 dp at the top.
        map.setPadding(DisplayUtils.dpToPx(16),
            DisplayUtils.dpToPx(80),
            DisplayUtils.dpToPx(16),
            DisplayUtils.dpToPx(16))
        // Passing false turns the layer on only if permission is already held, so no dialog
        // appears at start-up.
        enableMyLocation(false)
    }

    /**
     * The request flag decides whether a missing permission opens the dialog. Request code 899 is
     * matched by the hosting activity, which calls back here with false once the permission is
     * granted.
     */
    fun enableMyLocation(request: Boolean) {
        // Below API 23 permissions are granted at install time, so the layer is enabled without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activity = requireActivity()
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (request) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        ActivityCompat.requestPermissions(activity,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            899)
                    } else {
                        ActivityCompat.requestPermissions(
                            activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            899
                        )
                    }
                }
            } else {
                if (map != null) map?.isMyLocationEnabled = true
            }
        } else {
            map?.isMyLocationEnabled = true
        }
        // Runs whether or not permission is held, so the toolbar and zoom controls are set even
        // when the location layer stays off.
        map?.uiSettings?.apply {
            isMapToolbarEnabled = true
            isZoomControlsEnabled = true
        }
        // The last known location can be null, for example when no fix is cached. In that case
        // neither the camera move nor the callback runs.
        LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation
            .addOnSuccessListener { location: Location? ->
                // Centre the map on the last known position
                if (location != null) {
                    // Zoom 15 frames the position at street level.
                    map?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude, location.longitude), 15f
                        )
                    )
                    // Built with this fragment and 1, and invoked only with a non-null location
                    // after the camera has moved.
                    CallbackAdapter(this, 1)(location)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CurrentLocationFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new SupportMapFragment replaces whatever is in mapContainer each time the view is
        // created. getMapAsync calls onMapReady once the map has loaded.
        val mapFragment = SupportMapFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.mapContainer, mapFragment)
        transaction.commit()
        mapFragment.getMapAsync(this)

        // The autocomplete fragment is declared in the layout, so it is looked up rather than
        // created. The cast throws if the id holds another fragment type.
        val autocompleteFragment =
            childFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment

        // Only these fields come back with a selection, which limits onPlaceSelected to id, name,
        // coordinates, rating and address.
        autocompleteFragment.setPlaceFields(listOf(Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG,
            Place.Field.RATING,
            Place.Field.ADDRESS))

        autocompleteFragment.setOnPlaceSelectedListener(this)

        binding!!.placesBottomCard.setOnClickListener {
            // The tag holds the last place set by onPlaceSelected. If no place has been selected
            // yet, or the place has no coordinates, the tap does nothing.
            val selectedPlace = binding!!.placesBottomCard.tag as? Place ?: return@setOnClickListener
            if (selectedPlace.latLng == null) return@setOnClickListener
            NavigationTrigger().externalNavigation(requireContext(), selectedPlace.latLng)

        }

        // This icon and the map-type button open the same menu, and both are handled by
        // onMenuItemClick.
        binding!!.shareIcon.setOnClickListener {
            val popup = PopupMenu(requireContext(), it)
            popup.setOnMenuItemClickListener(this@CurrentLocationFragment)

            popup.inflate(R.menu.maptype_menu)

            popup.show()
        }

        binding!!.maptypeFab.setOnClickListener {
            val popup = PopupMenu(requireContext(), it)
            popup.setOnMenuItemClickListener(this@CurrentLocationFragment)

            popup.inflate(R.menu.maptype_menu)

            popup.show()
        }

        // Passing true lets a missing permission trigger the request dialog.
        binding!!.myLocationFab.setOnClickListener {
            enableMyLocation(true)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views while the fragment instance lives on.
        this.binding = null
    }

    override fun onError(status: Status) {
        // Errors from the autocomplete widget are ignored
    }

    /**
     * Returns true only for the three map-type items, so any other item is reported as unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.satellite -> map?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            R.id.terrain -> map?.mapType = GoogleMap.MAP_TYPE_TERRAIN
            R.id.normal -> map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            else -> return false
        }
        return true
    }

    override fun onPlaceSelected(place: Place) {
        binding!!.placesBottomCard.visibility = View.GONE

        // A place without coordinates still fills the card but adds no marker and does not move
        // the camera. Markers from earlier selections stay on the map.
        place.latLng?.let { latLng ->
            map?.addMarker(MarkerOptions().position(latLng).title(place.name.toString()))
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }

        // The card click handler reads the Place back from this tag.
        binding!!.placesBottomCard.tag = place

        binding!!.locationName.text = place.name
        binding!!.locationAddress.text = place.address

        // A null rating leaves the previous place's rating showing on the bar.
        place.rating?.let {
            binding!!.locationRating.rating = it.toFloat()
        }

        binding!!.placesBottomCard.visibility = View.VISIBLE

    }

}
