package com.briralix.locationtracker.feature.measure

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.a_2
import androidx.fragment.app.b0_2

import com.briralix.locationtracker.R
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.jk1
import com.google.android.gms.internal.ads.mt
import com.google.android.gms.internal.ads.mt0
import com.google.android.gms.internal.ads.vc_2
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

import i7.v_2
import i7.z_2

import java.text.NumberFormat
import java.util.Collections
import java.util.Locale
import java.util.Stack

import k7.j_2
import k7.k_2

import m.r2_2

import n7.b_2
import n7.d_2

import o6.e_2

import o7.g_2

import p7.f_2
import p7.i_2
import p7.l_2

import s2.h_2

class MeasureFragment : Fragment(), b_2, PlaceSelectionListener, r2_2 {
    private var map: h_2? = null
    private var areaPolygon: i_2? = null

    /**
     * Newest point is on top. polylines gets one entry for every point after the first and markers
     * one for every non-null point; entries are null when no map was set at push time.
     */
    private val points = Stack<LatLng?>()
    private val polylines = Stack<p7.k_2?>()
    private val markers = Stack<f_2?>()

    /**
     * Alpha 128 of 255 makes the lines and the area fill about half transparent.
     */
    private val lineColor = Color.argb(128, 0, 0, 0)
    private val areaFillColor = Color.argb(128, 255, 0, 0)
    private val lineWidth = 5.0f
    private var totalDistance = 0.0f
    private var measureType = DEFAULT_VALUE
    private var useMetric = false
    private var markerIcon: p7.b_2? = null
    private val numberFormat: NumberFormat = NumberFormat.getInstance(Locale.getDefault())
    private val areaFormat: NumberFormat = NumberFormat.getInstance(Locale.getDefault())
    private var binding: mt? = null

    /**
     * Runs once the map is ready: stores it, builds the marker icon, restores the map type,
     * registers the two listeners and sets up the controls.
     */
    public override fun a(googleMap: h_2) {
        map = googleMap
        // Marker icon is created directly through the bitmap descriptor delegate
        try {
            val factory = jk1.a
            e_2.k(factory, "IBitmapDescriptorFactory is not initialized")
            val delegate: vc_2 = factory as k_2
            val data = delegate.f1()
            data.writeInt(R.drawable.maps_measure_marker)
            val reply = delegate.J(data, 1)
            val descriptor = b7.b_2.f3(reply.readStrongBinder())
            reply.recycle()
            markerIcon = p7.b_2(descriptor)
        } catch (e: RemoteException) {
            throw b0_2(e)
        }
        // Defaults to type 1, the same value the "normal" menu item uses; writing it back stores
        // that default on first run. Types picked from the menu are not saved here.
        val mapType = requireContext().getSharedPreferences("settings", 0)
            .getInt("mapView", 1)
        map?.r(mapType);
        requireContext().getSharedPreferences("settings", 0)
            .edit().putInt("mapView", mapType).commit()
        try {
            val delegate: vc_2 = googleMap.B as g_2
            val data = delegate.f1()
            // Each time this callback fires, the result text is rebuilt; in area mode that also
            // redraws the polygon.
            j_2.c(data, d_2 {
                updateResultText()
                true
            })
            delegate.C3(data, 30)
        } catch (e: RemoteException) {
            throw b0_2(e)
        }
        try {
            val delegate: vc_2 = googleMap.B as g_2
            val data = delegate.f1()
            // Each location handed to this callback becomes a new measurement point.
            j_2.c(data, n7.h_2 { latLng ->
                addPoint(latLng)
            })
            delegate.C3(data, 28)
        } catch (e: RemoteException) {
            throw b0_2(e)
        }

        val uiSettings = map

        uiSettings?.v(false)
        uiSettings?.p()?.k()
        uiSettings?.p()?.l()
        uiSettings?.p()?.j()
        uiSettings?.u(z_2.l(16), z_2.l(80), z_2.l(16), z_2.l(16));

        enableMyLocation(false)
    }

    /**
     * The segment from the current top point and the distance step are both computed before the
     * push, while peek still returns the previous point. The first point adds no segment and no
     * distance.
     */
    private fun addPoint(point: LatLng?) {
        if (!points.isEmpty()) {
            val googleMap = map
            polylines.push(
                if (googleMap != null) {
                    val polylineOptions = l_2()
                    polylineOptions.C = lineColor
                    polylineOptions.B = lineWidth
                    val previousPoint = points.peek()
                    val linePoints = polylineOptions.A
                    e_2.k(linePoints, "point must not be null.")
                    linePoints.add(previousPoint)
                    Collections.addAll(linePoints, point)
                    googleMap.f(polylineOptions)
                } else null
            )
            // Undo subtracts the same quantity for the same pair, so totalDistance stays the sum
            // over consecutive pairs.
            totalDistance +=
                a7.b_2.k(point, points.peek()).toFloat()
        }
        if (point != null) {
            val googleMap = map
            markers.push(
                if (googleMap != null) {
                    val markerOptions = p7.g_2()
                    markerOptions.f(point)
                    markerOptions.I = true
                    markerOptions.E = 0.5f
                    markerOptions.F = 0.5f
                    markerOptions.D = markerIcon
                    googleMap.e(markerOptions)
                } else null
            )
        }
        // Pushed even when null, so the points stack still grows by one per call.
        points.push(point)
        updateResultText()
    }

    /**
     * Removes the drawn polygon from the map but leaves areaPolygon pointing at it.
     */
    private fun removeAreaPolygon() {
        val polygon = areaPolygon
        if (polygon != null) {
            try {
                val delegate: vc_2 = polygon.a as k7.d_2
                delegate.C3(delegate.f1(), 1)
            } catch (e: RemoteException) {
                throw b0_2(e)
            }
        }
    }

    /**
     * The text is refreshed first so that, in area mode, the polygon is drawn from the current
     * points; any other mode removes it.
     */
    private fun setMeasureType(type: Int) {
        measureType = type
        updateResultText()
        if (type != 2) {
            removeAreaPolygon()
        }
        if (measureType == 2) {
            (binding!!.F as FloatingActionButton).setImageResource(R.drawable.ic_measure_area)
        } else {
            (binding!!.F as FloatingActionButton).setImageResource(R.drawable.ic_measure_distance)
        }
    }

    /**
     * The permission check only applies from API 23, when location became a runtime permission.
     * Below that the map's location layer is enabled directly.
     */
    private fun enableMyLocation(enableWithPrompt: Boolean) {
        if (Build.VERSION.SDK_INT >= 23) {
            val requireActivity = requireActivity()
            if (f0.i_2.a(requireActivity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                if (enableWithPrompt) if (e0.i_2.f(
                        requireActivity,
                        "android.permission.ACCESS_FINE_LOCATION"
                    )
                ) e0.i_2.e(
                    requireActivity,
                    arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                    789
                ) else e0.i_2.e(
                    requireActivity,
                    arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                    789
                )
            } else {
                if (map != null) map!!.t()
            }
        } else {
            if (map != null) map!!.t()
        }
        if (map != null) {
            map!!.p().j()
            map!!.p().k()
        }
        // The camera moves to the last known location at zoom 14; a null location leaves the
        // camera unchanged.
        m7.f_2.a(requireContext()).g().n { location ->
            if (location != null) {
                map?.q(mt0.t(LatLng(location.latitude, location.longitude), 14.0f))
            }
        }
    }

    /**
     * Rebuilds the label for the current mode. In area mode it also replaces the polygon, so every
     * call can redraw the map.
     */
    private fun updateResultText() {
        val textView = binding!!.C as TextView
        val resultText: String = when (measureType) {
            MEASURE_DISTANCE -> {
                // Metric switches to km above 1000 m, so 1500 m shows as 1.5 km. Imperial uses
                // 1609.344 m per mile and 0.3048 m per foot. Between 30 and 1609 m both units are
                // shown: in an English locale, 100 m gives "0.062 mi" and "328.084 ft".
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
                removeAreaPolygon()
                val squareMeterArea: Double
                // Fewer than three points cannot enclose an area, so the result is 0 and no
                // polygon is drawn.
                if (points.size >= 3) {
                    val size = points.size
                    val signedArea: Double
                    if (size < 3) {
                        signedArea = 0.0
                    } else {
                        // Signed spherical polygon area, summed edge by edge and scaled by the squared earth radius
                        val lastPoint = points[size - 1]!!
                        // Uses tan of half the colatitude (pi/2 minus latitude). The equator gives
                        // tan(pi/4) = 1 and a pole gives 0.
                        var previousTan = Math.tan((1.5707963267948966 - Math.toRadians(lastPoint.latitude)) / 2.0)
                        var previousLng = Math.toRadians(lastPoint.longitude)
                        var total = 0.0
                        for (latLng in points) {
                            val tan = Math.tan((1.5707963267948966 - Math.toRadians(latLng!!.latitude)) / 2.0)
                            val lng = Math.toRadians(latLng.longitude)
                            val deltaLng = lng - previousLng
                            val tanProduct = previousTan * tan
                            total = Math.atan2(
                                Math.sin(deltaLng) * tanProduct,
                                Math.cos(deltaLng) * tanProduct + 1.0
                            ) * 2.0 + total
                            previousTan = tan
                            previousLng = lng
                        }
                        signedArea = total * 4.0589641E13
                    }
                    // The sign depends on whether the points run clockwise or counter-clockwise,
                    // so only the magnitude is kept.
                    squareMeterArea = Math.abs(signedArea)
                    val googleMap = map
                    var newPolygon: i_2? = null
                    var addPolygon: k7.f_2? = null
                    if (googleMap != null) {
                        val polygonOptions = p7.j_2()
                        // The points are added in stack order, so the fill follows the same ring
                        // the area was computed from.
                        for (latLng in points) {
                            polygonOptions.A.add(latLng)
                        }
                        polygonOptions.C = 0.0f
                        polygonOptions.E = areaFillColor
                        try {
                            val f1: vc_2 = googleMap.B as g_2
                            val parcelC: Parcel = f1.f1()
                            j_2.b(parcelC, polygonOptions)
                            val parcel: Parcel = app.runnables.J(parcelC, 10)
                            val readStrongBinder: IBinder? = parcel.readStrongBinder()
                            k7.e_2.B
                            if (readStrongBinder != null) {
                                val queryLocalInterface = readStrongBinder.queryLocalInterface(
                                    "com.google.android.gms.maps.model.internal.IPolygonDelegate"
                                )
                                addPolygon =
                                    if (queryLocalInterface is k7.f_2) queryLocalInterface
                                    else k7.d_2(
                                        readStrongBinder,
                                        "com.google.android.gms.maps.model.internal.IPolygonDelegate",
                                        4
                                    )
                            }
                            parcel.recycle()
                            newPolygon = i_2(addPolygon)
                        } catch (e: RemoteException) {
                            throw b0_2(e)
                        }
                    }
                    areaPolygon = newPolygon
                } else {
                    squareMeterArea = 0.0
                }
                // 1E06 m² is 1 km², so 2,000,000 m² shows as 2 km². Imperial divides by
                // 2,589,988.110336 m² per square mile and 0.09290304 m² per square foot.
                if (useMetric) {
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

    public override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Lookups run in a fixed order and missingId is updated before each one. If a view is
        // absent, the exception names the first id that was not found.
        super.onCreateView(layoutInflater, viewGroup, bundle)
        val root = layoutInflater.inflate(R.layout.measure_fragment, viewGroup, false)
        var missingId = R.id.deleteButton
        val deleteButton = v_2.d(root, R.id.deleteButton) as ImageView?
        if (deleteButton != null) {
            missingId = R.id.distanceTv
            val distanceTv = v_2.d(root, R.id.distanceTv) as TextView?
            if (distanceTv != null) {
                missingId = R.id.mapContainer
                val mapContainer = v_2.d(root, R.id.mapContainer) as FrameLayout?
                if (mapContainer != null) {
                    missingId = R.id.maptypeFab
                    val mapTypeFab = v_2.d(root, R.id.maptypeFab) as FloatingActionButton?
                    if (mapTypeFab != null) {
                        missingId = R.id.measuretypeFab
                        val measureTypeFab = v_2.d(root, R.id.measuretypeFab) as FloatingActionButton?
                        if (measureTypeFab != null) {
                            missingId = R.id.myLocationFab
                            val myLocationFab = v_2.d(root, R.id.myLocationFab) as FloatingActionButton?
                            if (myLocationFab != null) {
                                missingId = R.id.search_card
                                val searchCard = v_2.d(root, R.id.search_card)
                                if (searchCard != null) {
                                    // search_card is wrapped in its own binding, not passed as a
                                    // bare view.
                                    val searchCardBinding = l6.e_2(searchCard as CardView, 10)
                                    missingId = R.id.topCenterOverlay
                                    val topCenterOverlay = v_2.d(root, R.id.topCenterOverlay) as LinearLayout?
                                    if (topCenterOverlay != null) {
                                        missingId = R.id.unittypeFab
                                        val unitTypeFab = v_2.d(root, R.id.unittypeFab) as FloatingActionButton?
                                        if (unitTypeFab != null) {
                                            val rootLayout = root as ConstraintLayout
                                            binding = mt(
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
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The map fragment is added into mapContainer, and this fragment is registered as the b_2
     * callback whose a(googleMap) stores the map. Until then map is null and every map call here
     * is skipped.
     */
    public override fun onViewCreated(view: View, bundle: Bundle?) {
        val createFragment = SupportMapFragment()
        val token = AutocompleteSessionToken.newInstance()
        val childFragmentManager = this.childFragmentManager
        val transaction = a_2(childFragmentManager)
        transaction.g(createFragment, R.id.mapContainer)
        transaction.d(false)
        (createFragment).i((this as b_2))

        val autocompleteFragment =
            childFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment
        // Only these fields are requested; onPlaceSelected reads LAT_LNG and NAME.
        autocompleteFragment.setPlaceFields(
            listOf(
                Place.Field.ID, Place.Field.NAME,
                Place.Field.LAT_LNG, Place.Field.ADDRESS
            )
        )
        autocompleteFragment.setOnPlaceSelectedListener(this)

        (binding!!.G as FloatingActionButton).setOnClickListener { v ->
            if (points.isNotEmpty() && map != null) {
                // Moves the camera to the most recently added point. Nothing happens when there
                // are no points or no map.
                map!!.q(
                    mt0.t(
                        points[points.size - 1], map!!.m().A
                    )
                )
            }
        }
        // Starts in distance mode, which also sets the measure-type button icon.
        setMeasureType(MEASURE_DISTANCE)
        (binding!!.E as FloatingActionButton).setOnClickListener { v ->
            useMetric = !useMetric
            updateResultText()
        }
        (binding!!.F as FloatingActionButton).setOnClickListener { v ->
            if (measureType == MEASURE_DISTANCE) {
                setMeasureType(MEASURE_AREA)
            } else {
                setMeasureType(MEASURE_DISTANCE)
            }
        }
        updateResultText()
        (binding!!.C as TextView).setOnClickListener { v ->
            if (points.isEmpty()) return@setOnClickListener
            if (points.isNotEmpty()) {
                polylines.pop()!!.d()
                markers.pop()!!.d()
                val lastPoint = points.pop()
                if (points.isNotEmpty()) {
                    totalDistance -=
                        a7.b_2.k(lastPoint, points.peek()).toFloat()
                } else {
                    totalDistance = 0.0f
                }
            }
            updateResultText()
        }
        (binding!!.B as ImageView).setOnClickListener { v ->
            if (points.isEmpty()) return@setOnClickListener
            for (point in polylines) {
                point!!.d()
            }
            polylines.clear()
            for (point in markers) {
                point!!.d()
            }
            markers.clear()
            points.clear()
            removeAreaPolygon()
            totalDistance = 0.0f
            updateResultText()
        }

    }


    /**
     * binding is only valid between onCreateView and here; the click handlers and updateResultText
     * dereference it with !!.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    public override fun onError(status: Status) {

    }

    override fun onPlaceSelected(place: Place) {
        // Places without coordinates are ignored.
        val latLng = place.latLng ?: return
        if (map != null) {
            val markerOptions = p7.g_2()
            markerOptions.f(latLng)
            markerOptions.B = place.name.toString()
            map!!.e(
                markerOptions
            )
        }
        map?.q(
            mt0.t(
                latLng,
                14F
            )
        )

    }

    /**
     * Maps the menu items to map types 1, 2 and 3; this does nothing before the map is ready.
     */
    override fun onMenuItemClick(item: MenuItem) {
        when (item.itemId) {
            R.id.normal -> {
                map?.r(1)
            }

            R.id.satellite -> {
                map?.r(2)
            }

            R.id.terrain -> {
                map?.r(3)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        private const val MEASURE_DISTANCE = 1
        private const val MEASURE_AREA = 2
    }
}
