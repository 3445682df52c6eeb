/*
 * Drives the traffic map screen. onCreateView binds the layout. onViewCreated adds a
 * SupportMapFragment, wires the place-search autocomplete and three clickable views, and asks for
 * the map. getMapAsync later calls onMapReady, which stores the GoogleMap in map, turns on traffic
 * and tries the my-location layer. Picking a place moves the camera, drops a marker and fills the
 * bottom card, and menu items switch the map type. map is null until onMapReady and binding is
 * null outside the view's lifetime, so map calls use ?. while binding uses !!.
 */
package com.briralix.locationtracker.feature.traffic

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import callbacks.SettingsCallback

import com.briralix.locationtracker.R
import com.briralix.locationtracker.databinding.TrafficFragmentBinding
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

import popup.MenuItemClickHandler

import searchcard.SearchCardBinding

import trafficclick.TrafficClickListener

import util.DisplayUtils

class TrafficFragment : Fragment(), OnMapReadyCallback, PlaceSelectionListener, MenuItemClickHandler {

    /**
     * Null until onMapReady runs; accesses through ?. do nothing before then.
     */
    @JvmField
    var map: GoogleMap? = null
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    @JvmField
    var binding: TrafficFragmentBinding? = null

    /**
     * Called once the SupportMapFragment's map is ready. It stores the map, turns on the traffic
     * layer and the map's own controls, then tries the my-location layer.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // map!! cannot fail here, because map was assigned on the line above.
        map!!.isTrafficEnabled = true
        map!!.uiSettings.setAllGesturesEnabled(true)
        map!!.uiSettings.isCompassEnabled = true
        map!!.uiSettings.isMyLocationButtonEnabled = true

        val dp16 = DisplayUtils.dpToPx(16)
        val dp80 = DisplayUtils.dpToPx(80)
        // Top padding of dp80 and dp16 on the other sides inset the map's controls and its camera
        // centre, keeping them out of the top band of the map.
        googleMap.setPadding(dp16, dp80, dp16, dp16)

        // fromUser false means startup never shows the permission dialog; the layer is enabled
        // only if permission is already held.
        enableMyLocation(false)
    }

    /**
     * fromUser decides what happens when permission is missing: false just skips the layer, true
     * also asks for it. The location settings check at the end runs in every case, and
     * requireContext throws if the fragment is detached.
     */
    fun enableMyLocation(fromUser: Boolean) {
        // [START maps_check_location_permission]
        var isPermissionEnabled = false
        // Below API 23, permissions are granted at install time, so the layer is enabled without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check whether access to the location has been granted to the app.
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                isPermissionEnabled = true
            } else {
                // The request result arrives in TrafficActivity.onRequestPermissionsResult with
                // REQUEST_LOCATION. Once granted, it calls this method again with fromUser false,
                // which then finds the permission held.
                if (fromUser) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ), REQUEST_LOCATION
                        )
                    } else {
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ), REQUEST_LOCATION
                        )
                    }
                }
            }
        } else {
            isPermissionEnabled = true
        }
        // If map is still null, nothing is enabled here; onMapReady calls this method again once
        // the map exists.
        if (isPermissionEnabled) {
            map?.isMyLocationEnabled = true
        }
        // [END maps_check_location_permission]

        map?.let {
            //My Location Gesture and Button
            it.uiSettings.isMyLocationButtonEnabled = true
            it.uiSettings.setAllGesturesEnabled(true)
        }

        // Asks Play services whether the device's location settings satisfy a high-accuracy
        // request. Only the success result has a listener, a SettingsCallback given this fragment
        // and the number 5.
        LocationServices.getSettingsClient(requireContext())
            .checkLocationSettings(
                LocationSettingsRequest.Builder()
                    .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                    .build()
            )
            .addOnSuccessListener(SettingsCallback(this, 5))
    }

    //region Ui
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded; the returned view comes from the inflate below.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        val view = inflater.inflate(R.layout.traffic_fragment, container, false)
        run {
            // Each required child is checked in turn. The first missing one aborts with a
            // NullPointerException naming its resource ID and leaves binding unset.
            val locationAddress = ViewBindings.findChildViewById(view, R.id.locationAddress) as TextView?
            if (locationAddress == null) {
                val missingId = view.resources.getResourceName(R.id.locationAddress)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val locationName = ViewBindings.findChildViewById(view, R.id.locationName) as TextView?
            if (locationName == null) {
                val missingId = view.resources.getResourceName(R.id.locationName)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val locationRating = ViewBindings.findChildViewById(view, R.id.locationRating) as RatingBar?
            if (locationRating == null) {
                val missingId = view.resources.getResourceName(R.id.locationRating)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val mapContainer = ViewBindings.findChildViewById(view, R.id.mapContainer) as FrameLayout?
            if (mapContainer == null) {
                val missingId = view.resources.getResourceName(R.id.mapContainer)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val maptypeFab = ViewBindings.findChildViewById(view, R.id.maptypeFab) as FloatingActionButton?
            if (maptypeFab == null) {
                val missingId = view.resources.getResourceName(R.id.maptypeFab)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val myLocationFab = ViewBindings.findChildViewById(view, R.id.myLocationFab) as FloatingActionButton?
            if (myLocationFab == null) {
                val missingId = view.resources.getResourceName(R.id.myLocationFab)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val placesBottomCard = ViewBindings.findChildViewById(view, R.id.placesBottomCard) as CardView?
            if (placesBottomCard == null) {
                val missingId = view.resources.getResourceName(R.id.placesBottomCard)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            // search_card is looked up as a plain View and bound to its own SearchCardBinding,
            // which becomes part of this fragment's binding.
            val searchCard = ViewBindings.findChildViewById<View>(view, R.id.search_card)
            if (searchCard == null) {
                val missingId = view.resources.getResourceName(R.id.search_card)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val searchCardBinding = SearchCardBinding.bind(searchCard)
            // Built only once all eight lookups pass; the inflated root is cast to
            // ConstraintLayout, and the cast throws if it is not one.
            binding = TrafficFragmentBinding(
                view as ConstraintLayout,
                locationAddress,
                locationName,
                locationRating,
                mapContainer,
                maptypeFab,
                myLocationFab,
                placesBottomCard,
                searchCardBinding,
                4
            )
            return binding!!.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The map fragment is added in code into mapContainer through the child fragment manager,
        // so its lifecycle follows this fragment's.
        val mapFragment = SupportMapFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.mapContainer, mapFragment)
        transaction.commit()
        // getMapAsync later calls onMapReady on the main thread once the map is available; until
        // then map stays null.
        mapFragment.getMapAsync(this)

        (childFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment).apply {
            // Only these fields come back for a picked place. onPlaceSelected reads the name,
            // address, location and rating, so a field left out here would arrive as null there.
            setPlaceFields(
                listOf(
                    Place.Field.RATING,
                    Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS
                )
            )
            // Place picks and search errors go to onPlaceSelected and onError on this fragment.
            setOnPlaceSelectedListener(this@TrafficFragment)
        }

        // Each clickable view gets a TrafficClickListener built with this fragment and a distinct
        // number: 0 for the card, 1 for the my-location button and 2 for the map type button.
        binding!!.placesBottomCard.setOnClickListener(TrafficClickListener(this, 0))
        binding!!.myLocationFab.setOnClickListener(TrafficClickListener(this, 1))
        binding!!.maptypeFab.setOnClickListener(TrafficClickListener(this, 2))
    }

    /**
     * Item IDs map to the normal, satellite and terrain map types. Other items are ignored, as are
     * all clicks before the map is ready.
     */
    override fun onMenuItemClick(it: MenuItem) {
        when (it.itemId) {
            R.id.normal -> {
                map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            }

            R.id.satellite -> {
                map?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            }

            R.id.terrain -> {
                map?.mapType = GoogleMap.MAP_TYPE_TERRAIN
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding!! access after this throws until the next onCreateView; map is left as it
        // was.
        binding = null
    }
    //endregion

    //region SearchPlaces Fragment
    override fun onPlaceSelected(place: Place) {
        // The card is hidden while its contents are replaced and is shown again at the end.
        binding!!.placesBottomCard.visibility = View.GONE
        // With no location, or before the map is ready, no marker is added and the camera stays
        // where it is, but the card is still filled.
        place.latLng?.let { latLng ->
            map?.let {
                // Markers build up on the map: earlier picks keep their markers.
                it.addMarker(MarkerOptions().apply {
                    position(latLng)
                    title(place.name.toString())
                })
            }
            map?.let {
                // moveCamera jumps without animation, centring on the place at zoom level 14.
                it.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
            }
        }

        //Update the Ui
        binding!!.placesBottomCard.tag = place
        // The Place was kept in the card's tag just above. The text fields take the name and
        // address as returned, including null.
        binding!!.locationName.text = place.name
        binding!!.locationAddress.text = place.address
        // The rating is only set when the place has one. Otherwise the bar keeps its earlier
        // value; for example, a 4.5 from a previous pick stays shown for a place with no rating.
        place.rating?.toFloat()?.let {
            binding!!.locationRating.rating = it
        }

        //show the Bottom Card
        binding!!.placesBottomCard.visibility = View.VISIBLE
    }

    /**
     * After a failed or cancelled search, the card and map stay as they were.
     */
    override fun onError(status: Status) {
        // Errors from the place search are ignored.
    }
    //endregion


    companion object {
        /**
         * Request code for the location permission. TrafficActivity matches on it to route a grant
         * back to enableMyLocation.
         */
        const val REQUEST_LOCATION = 789
    }
}
