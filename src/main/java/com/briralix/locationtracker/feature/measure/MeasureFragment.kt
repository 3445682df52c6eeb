/*
 * A map screen for measuring a path's length or an enclosed area. Each tap on the map pushes a
 * point, and for every point after the first also a connecting polyline, onto parallel stacks,
 * alongside a marker, and adds the segment's great-circle length to totalDistance.
 * updateResultText then formats either that running distance or the spherical area of the tapped
 * points, in metric or imperial units, and draws the area polygon in area mode. onCreateView must
 * run first to build binding, onViewCreated requests the map asynchronously and wires the buttons,
 * and map stays null until onMapReady. Tapping the result text undoes the last point, and the
 * delete button clears everything.
 */
package com.briralix.locationtracker.feature.measure

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.briralix.locationtracker.R
import com.briralix.locationtracker.databinding.MeasureFragmentBinding
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

import common.SphericalDistance

import java.text.NumberFormat
import java.util.Locale
import java.util.Stack

import measure.MeasureClickListener

import searchcard.SearchCardBinding

import util.DisplayUtils

/**
 * Serves as the map-ready callback, the place-selection listener of the autocomplete fragment and
 * the click listener for a map-type popup menu.
 */
class MeasureFragment : Fragment(), OnMapReadyCallback, PlaceSelectionListener, PopupMenu.OnMenuItemClickListener {
    var map: GoogleMap? = null
    private var areaPolygon: Polygon? = null

    /**
     * Kept in step with polylines and markers: once points is non-empty, polylines holds one entry
     * fewer, since the first point has no segment.
     */
    val points = Stack<LatLng?>()
    val polylines = Stack<Polyline?>()
    val markers = Stack<Marker?>()

    /**
     * An alpha of 128 out of 255 makes lines and fill roughly half transparent.
     */
    private val lineColor = Color.argb(128, 0, 0, 0)
    private val areaFillColor = Color.argb(128, 255, 0, 0)
    private val lineWidth = 5.0f
    /**
     * Kept in meters, as the conversions in updateResultText show, and changed incrementally by
     * addPoint and undo rather than recomputed.
     */
    var totalDistance = 0.0f
    @JvmField
    var measureType = DEFAULT_VALUE
    /**
     * While false, updateResultText uses the mile, foot and square-mile branches.
     */
    var useMetric = false
    private var markerIcon: BitmapDescriptor? = null
    private val numberFormat: NumberFormat = NumberFormat.getInstance(Locale.getDefault())
    /**
     * Configured the same as numberFormat, but used only for the smaller area units (m² and ft²).
     */
    private val areaFormat: NumberFormat = NumberFormat.getInstance(Locale.getDefault())
    var binding: MeasureFragmentBinding? = null

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Marker icon from the measure marker drawable
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.maps_measure_marker)
        // Defaults to the normal map type, the one the "normal" menu item picks; writing it back
        // stores that default on first run. Types picked from the menu are not saved here.
        val mapType = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getInt("mapView", GoogleMap.MAP_TYPE_NORMAL)
        map?.mapType = mapType
        requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putInt("mapView", mapType).commit()
        // Each time this callback fires, the result text is rebuilt; in area mode that also
        // redraws the polygon. It fires on a tap on a marker.
        googleMap.setOnMarkerClickListener {
            updateResultText()
            true
        }
        googleMap.setOnMapClickListener { latLng ->
            addPoint(latLng)
        }

        map?.isTrafficEnabled = false
        map?.uiSettings?.isZoomControlsEnabled = true
        map?.uiSettings?.isZoomGesturesEnabled = true
        map?.uiSettings?.isMapToolbarEnabled = true
        // Padding values are given in dp and converted to pixels, so the insets scale with screen
        // density.
        map?.setPadding(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(80), DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(16))

        // Passing false never prompts: the my-location layer is enabled only if permission is
        // already granted, and the camera still moves to the last known location.
        enableMyLocation(false)
    }

    /**
     * Appends a point: for every point after the first, it draws a segment from the current top of
     * points to the new point and adds that segment's length, then adds a marker, pushes the point
     * and refreshes the text. For example, tapping B 120 m from the single point A leaves three
     * points? no, two points, one polyline and totalDistance 120.
     */
    private fun addPoint(point: LatLng?) {
        if (!points.isEmpty()) {
            val googleMap = map
            // A null is pushed when there is no map so that polylines stays index-aligned with
            // points.
            polylines.push(
                if (googleMap != null) {
                    val polylineOptions = PolylineOptions()
                    polylineOptions.color(lineColor)
                    polylineOptions.width(lineWidth)
                    val previousPoint = points.peek()
                    polylineOptions.add(previousPoint, point)
                    googleMap.addPolyline(polylineOptions)
                } else null
            )
            // Measured before points.push, so peek still returns the previous point.
            totalDistance +=
                SphericalDistance.distanceBetween(point, points.peek()).toFloat()
        }
        if (point != null) {
            val googleMap = map
            markers.push(
                if (googleMap != null) {
                    val markerOptions = MarkerOptions()
                    markerOptions.position(point)
                    markerOptions.flat(true)
                    // Centering the anchor puts the middle of the icon, not its bottom, on the
                    // tapped spot.
                    markerOptions.anchor(0.5f, 0.5f)
                    markerOptions.icon(markerIcon)
                    googleMap.addMarker(markerOptions)
                } else null
            )
        }
        points.push(point)
        updateResultText()
    }

    /**
     * Only takes the polygon off the map; areaPolygon keeps the stale reference until
     * updateResultText assigns a new one.
     */
    private fun removeAreaPolygon() {
        val polygon = areaPolygon
        if (polygon != null) {
            polygon.remove()
        }
    }

    /**
     * The text is rebuilt first, which in area mode redraws the polygon; switching to any other
     * type removes it afterwards. Because binding is dereferenced, this must only be called while
     * the view exists.
     */
    fun setMeasureType(type: Int) {
        measureType = type
        updateResultText()
        if (type != 2) {
            removeAreaPolygon()
        }
        if (measureType == 2) {
            binding!!.measuretypeFab.setImageResource(R.drawable.ic_measure_area)
        } else {
            binding!!.measuretypeFab.setImageResource(R.drawable.ic_measure_distance)
        }
    }

    /**
     * With enableWithPrompt true and permission missing, a request goes to the activity with code
     * 789, so the result is delivered to the activity rather than to this fragment.
     */
    fun enableMyLocation(enableWithPrompt: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activity = requireActivity()
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The request is made whether or not a rationale should be shown; when
                // enableWithPrompt is false, nothing is asked.
                if (enableWithPrompt) if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    789
                ) else ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    789
                )
            } else {
                if (map != null) map!!.isMyLocationEnabled = true
            }
        } else {
            if (map != null) map!!.isMyLocationEnabled = true
        }
        if (map != null) {
            map!!.uiSettings.isMapToolbarEnabled = true
            map!!.uiSettings.isZoomControlsEnabled = true
        }
        // If the device has no last location, the listener gets null and the camera stays where it
        // is; otherwise it centers there at zoom 14.
        LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 14.0f))
            }
        }
    }

    /**
     * Rebuilds distanceTv from the current points and totalDistance, and in area mode also
     * replaces the drawn polygon, so it must run after every change to the stacks, the type or the
     * units.
     */
    fun updateResultText() {
        val textView = binding!!.distanceTv
        val resultText: String = when (measureType) {
            // Metric: 2500 m shows "2.5 km", and 800 m shows "800 m". Imperial: above 1609 m only
            // miles are shown (2500 m gives about "1.553 mi"), between 30 m and 1609 m both appear
            // (500 m gives "0.311 mi" and "1,640.42 ft" on two lines), and at 30 m or less only
            // feet are shown.
            MEASURE_DISTANCE -> {
                // NumberFormat's default of at most three fraction digits limits the precision
                // shown.
                if (useMetric) {
                    (if (totalDistance > 1000.0f) numberFormat.format((totalDistance / 1000).toDouble()) + " km"
                    else numberFormat.format(
                        Math.max(
                            0.0f,
                            totalDistance
                        ).toDouble()
                    ) + " m")
                } else {
                    (if (totalDistance > 1609.0f) numberFormat.format((totalDistance / 1609.344f).toDouble()) + " mi"
                    else if (totalDistance > 30) {
                        (numberFormat.format((totalDistance / 1609.344f).toDouble()) +
                                " mi\n" +
                                numberFormat.format(
                                    Math.max(
                                        0.0f,
                                        totalDistance / 0.3048f
                                    ).toDouble()
                                ) + " ft")
                    } else numberFormat.format(
                        Math.max(
                            0.0f,
                            totalDistance / 0.3048f
                        ).toDouble()
                    ) + " ft")
                }
            }

            MEASURE_AREA -> {
                // Clearing first ensures each call leaves at most one area polygon on the map.
                removeAreaPolygon()
                val squareMeterArea: Double
                // With fewer than three points there is no enclosed area, so the area is zero and
                // no polygon is drawn.
                if (points.size >= 3) {
                    val size = points.size
                    val signedArea: Double
                    if (size < 3) {
                        signedArea = 0.0
                    } else {
                        // Signed spherical polygon area, summed edge by edge and scaled by the squared earth radius
                        val lastPoint = points[size - 1]!!
                        // Each vertex is represented by the tangent of half its colatitude and by
                        // its longitude in radians; seeding "previous" with the last point makes
                        // the first iteration handle the closing edge from last to first.
                        var previousTan = Math.tan((Math.PI / 2 - Math.toRadians(lastPoint.latitude)) / 2.0)
                        var previousLng = Math.toRadians(lastPoint.longitude)
                        var total = 0.0
                        for (latLng in points) {
                            val tan = Math.tan((Math.PI / 2 - Math.toRadians(latLng!!.latitude)) / 2.0)
                            val lng = Math.toRadians(latLng.longitude)
                            val deltaLng = lng - previousLng
                            val tanProduct = previousTan * tan
                            // Each edge adds twice the angle whose tangent is sin(Δlng)·t1·t2 / (1
                            // + cos(Δlng)·t1·t2), which is that edge's signed share of the
                            // enclosed spherical area on a unit sphere.
                            total = Math.atan2(
                                Math.sin(deltaLng) * tanProduct,
                                Math.cos(deltaLng) * tanProduct + 1.0
                            ) * 2.0 + total
                            previousTan = tan
                            previousLng = lng
                        }
                        // Multiplying by the squared EARTH_RADIUS turns the unit-sphere area into
                        // square meters, consistent with the meter-based distances.
                        signedArea = total * (SphericalDistance.EARTH_RADIUS * SphericalDistance.EARTH_RADIUS)
                    }
                    // The sign depends on whether the points were tapped clockwise or
                    // counter-clockwise, so only the magnitude is kept.
                    squareMeterArea = Math.abs(signedArea)
                    val googleMap = map
                    var newPolygon: Polygon? = null
                    if (googleMap != null) {
                        val polygonOptions = PolygonOptions()
                        for (latLng in points) {
                            polygonOptions.add(latLng)
                        }
                        // A zero stroke width leaves only the fill visible, since the edges are
                        // already drawn as polylines.
                        polygonOptions.strokeWidth(0.0f)
                        polygonOptions.fillColor(areaFillColor)
                        newPolygon = googleMap.addPolygon(polygonOptions)
                    }
                    areaPolygon = newPolygon
                } else {
                    squareMeterArea = 0.0
                }
                if (useMetric) {
                    // For example, 5,000,000 m² shows "5 km²", while 250,000 m² stays "250,000
                    // m²".
                    if (squareMeterArea > 1E06) numberFormat.format(
                        Math.max(
                            0.0,
                            squareMeterArea / 1E06
                        )
                    ) + " km\u00B2" else areaFormat.format(
                        Math.max(
                            0.0,
                            squareMeterArea
                        )
                    ) + " m\u00B2"
                } else {
                    // The threshold is one square mile rounded up, and the divisor is the exact
                    // square mile in m². For example, 5,000,000 m² gives about "1.931 mi²", and
                    // 1000 m² gives about "10,763.91 ft²" (dividing by the 0.09290304 m² per
                    // square foot).
                    if (squareMeterArea >= 2.589989E06) numberFormat.format(
                        Math.max(
                            0.0,
                            squareMeterArea / 2.589988110336E06
                        )
                    ) + " mi\u00B2" else areaFormat.format(
                        Math.max(
                            0.0,
                            squareMeterArea / 0.09290304
                        )
                    ) + " ft\u00B2"
                }
            }

            else -> "not yet supported"
        }
        textView.text = resultText
    }

    /**
     * Binds the layout by hand, looking up every required child in turn; binding is set only if
     * all of them are found.
     */
    public override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        super.onCreateView(layoutInflater, viewGroup, bundle)
        val root = layoutInflater.inflate(R.layout.measure_fragment, viewGroup, false)
        // missingId is advanced before each lookup, so if a lookup fails it names the first view
        // that was not found.
        var missingId = R.id.deleteButton
        val deleteButton = ViewBindings.findChildViewById(root, R.id.deleteButton) as ImageView?
        if (deleteButton != null) {
            missingId = R.id.distanceTv
            val distanceTv = ViewBindings.findChildViewById(root, R.id.distanceTv) as TextView?
            if (distanceTv != null) {
                missingId = R.id.mapContainer
                val mapContainer = ViewBindings.findChildViewById(root, R.id.mapContainer) as FrameLayout?
                if (mapContainer != null) {
                    missingId = R.id.maptypeFab
                    val mapTypeFab = ViewBindings.findChildViewById(root, R.id.maptypeFab) as FloatingActionButton?
                    if (mapTypeFab != null) {
                        missingId = R.id.measuretypeFab
                        val measureTypeFab = ViewBindings.findChildViewById(root, R.id.measuretypeFab) as FloatingActionButton?
                        if (measureTypeFab != null) {
                            missingId = R.id.myLocationFab
                            val myLocationFab = ViewBindings.findChildViewById(root, R.id.myLocationFab) as FloatingActionButton?
                            if (myLocationFab != null) {
                                missingId = R.id.search_card
                                val searchCard = ViewBindings.findChildViewById<View>(root, R.id.search_card)
                                if (searchCard != null) {
                                    // The search card is itself an included layout, so it gets its
                                    // own nested binding.
                                    val searchCardBinding = SearchCardBinding.bind(searchCard)
                                    missingId = R.id.topCenterOverlay
                                    val topCenterOverlay = ViewBindings.findChildViewById(root, R.id.topCenterOverlay) as LinearLayout?
                                    if (topCenterOverlay != null) {
                                        missingId = R.id.unittypeFab
                                        val unitTypeFab = ViewBindings.findChildViewById(root, R.id.unittypeFab) as FloatingActionButton?
                                        if (unitTypeFab != null) {
                                            // The cast fails with ClassCastException if the layout
                                            // root is not a ConstraintLayout.
                                            val rootLayout = root as ConstraintLayout
                                            binding = MeasureFragmentBinding(
                                                rootLayout, deleteButton, distanceTv, mapContainer, mapTypeFab,
                                                measureTypeFab, myLocationFab, searchCardBinding, topCenterOverlay,
                                                unitTypeFab, 3
                                            )
                                            return rootLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        // Reached only when some lookup returned null; the resource name of missingId identifies
        // which view was missing.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The map fragment is added into mapContainer, and this fragment is registered as the
     * callback whose onMapReady(googleMap) stores the map. Until then map is null and every map call here
     * is skipped.
     */
    public override fun onViewCreated(view: View, bundle: Bundle?) {
        val mapFragment = SupportMapFragment()
        val token = AutocompleteSessionToken.newInstance()
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.mapContainer, mapFragment)
        transaction.commit()
        mapFragment.getMapAsync(this)

        // The cast is non-nullable, so the layout must declare autocomplete_fragment or view
        // creation throws here.
        val autocompleteFragment =
            childFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment
        // onPlaceSelected reads LAT_LNG and NAME; only the fields requested here are filled in on
        // the returned Place.
        autocompleteFragment.setPlaceFields(
            listOf(
                Place.Field.ID, Place.Field.NAME,
                Place.Field.LAT_LNG, Place.Field.ADDRESS
            )
        )
        autocompleteFragment.setOnPlaceSelectedListener(this)

        // Despite the button's name, this recenters on the last measured point at the current
        // zoom, not on the device location.
        binding!!.myLocationFab.setOnClickListener { v ->
            if (points.isNotEmpty() && map != null) {
                map!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        points[points.size - 1], map!!.cameraPosition.zoom
                    )
                )
            }
        }
        // Also sets the FAB icon and the initial text, replacing the default measureType of 0.
        setMeasureType(MEASURE_DISTANCE)
        binding!!.maptypeFab.setOnClickListener(MeasureClickListener(this, 1))
        binding!!.unittypeFab.setOnClickListener(MeasureClickListener(this, 5))
        // Toggles the type: distance switches to area, and any other value switches to distance.
        binding!!.measuretypeFab.setOnClickListener { v ->
            if (measureType == MEASURE_DISTANCE) {
                setMeasureType(MEASURE_AREA)
            } else {
                setMeasureType(MEASURE_DISTANCE)
            }
        }
        updateResultText()
        // Undo: removes the newest segment, marker and point together so the stacks stay aligned.
        binding!!.distanceTv.setOnClickListener { v ->
            if (points.isEmpty()) return@setOnClickListener
            if (points.isNotEmpty()) {
                // The first point has no segment, so there is no polyline to take back.
                if (polylines.isNotEmpty()) polylines.pop()!!.remove()
                markers.pop()!!.remove()
                val lastPoint = points.pop()
                if (points.isNotEmpty()) {
                    // Subtracts the same segment length that addPoint added; for example, with A–B
                    // 120 m and B–C 80 m, undoing C takes the total from 200 back to 120.
                    totalDistance -=
                        SphericalDistance.distanceBetween(lastPoint, points.peek()).toFloat()
                } else {
                    // Resetting to exactly zero discards any float rounding left over from
                    // repeated additions and subtractions.
                    totalDistance = 0.0f
                }
            }
            updateResultText()
        }
        // Removes every overlay this screen drew for the measurement and resets the distance;
        // place markers from search are not on these stacks and stay on the map.
        binding!!.deleteButton.setOnClickListener { v ->
            if (points.isEmpty()) return@setOnClickListener
            for (polyline in polylines) {
                polyline!!.remove()
            }
            polylines.clear()
            for (marker in markers) {
                marker!!.remove()
            }
            markers.clear()
            points.clear()
            removeAreaPolygon()
            totalDistance = 0.0f
            updateResultText()
        }

    }


    /**
     * Any callback that dereferences binding after this point throws, so view listeners must not
     * outlive the view.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    public override fun onError(status: Status) {

    }

    /**
     * Places without coordinates are ignored; the marker added here is not pushed onto markers, so
     * undo and delete leave it in place.
     */
    override fun onPlaceSelected(place: Place) {
        val latLng = place.latLng ?: return
        if (map != null) {
            val markerOptions = MarkerOptions()
            markerOptions.position(latLng)
            markerOptions.title(place.name.toString())
            map!!.addMarker(
                markerOptions
            )
        }
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng,
                14F
            )
        )

    }

    /**
     * Maps the menu items to the normal, satellite and terrain map types and keeps the pick; this
     * does nothing before the map is ready.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.normal -> {
                map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            }

            R.id.satellite -> {
                map?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            }

            R.id.terrain -> {
                map?.mapType = GoogleMap.MAP_TYPE_TERRAIN
            }

            else -> return false
        }
        // Kept in the settings, so the measure map opens with the type last picked.
        map?.let { requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("mapView", it.mapType).apply() }
        return true
    }

    /**
     * measureType uses DEFAULT_VALUE, MEASURE_DISTANCE and MEASURE_AREA, and setMeasureType checks
     * MEASURE_AREA through the literal 2.
     */
    companion object {
        const val DEFAULT_VALUE = 0
        private const val MEASURE_DISTANCE = 1
        private const val MEASURE_AREA = 2
    }
}
