/*
 * Shows a maps menu of four grid items above a native ad slot, built the same way as the other
 * home grids. onCreateView inflates maps_fragment and checks five required views in order: four
 * GridMenuItems and the ad container. It wraps them in a MenuGridBinding, or throws with the name
 * of the first one missing. Once the view exists, onViewCreated starts a native ad load and gives
 * each grid item a HomeMapsFragmentClickListener carrying its action. onDestroyView clears the
 * binding, so binding is usable only between the two view callbacks.
 */
package com.briralix.locationtracker.feature.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import ads.NativeAdListener
import com.briralix.locationtracker.R
import com.briralix.locationtracker.widget.GridMenuItem
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import listeners.HomeMapsFragmentClickListener
import menugrid.MenuGridBinding

class HomeMapsFragment : Fragment() {

    /**
     * Holds the binding only while the view exists; null before onCreateView and after
     * onDestroyView.
     */
    private var _binding: MenuGridBinding? = null

    /**
     * Unwraps _binding with !!, so reading it outside the view's lifetime throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        const val DEFAULT_VARIANT = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.maps_fragment, container, false)
        // Throws ClassCastException unless maps_fragment has a ConstraintLayout as its root.
        val layout = view as ConstraintLayout
        // Each lookup records its id so a missing view can be reported
        var id = R.id.home_directions
        // Before each lookup, id is set to the view about to be searched. When a lookup returns
        // null, the chain stops and id names that view. For example, a missing home_nearme leaves
        // id at R.id.home_nearme.
        val homeDirections = ViewBindings.findChildViewById(view, R.id.home_directions) as GridMenuItem?
        if (homeDirections != null) {
            id = R.id.home_measure
            val homeMeasure = ViewBindings.findChildViewById(view, R.id.home_measure) as GridMenuItem?
            if (homeMeasure != null) {
                id = R.id.home_more_apps
                val homeMoreApps = ViewBindings.findChildViewById(view, R.id.home_more_apps) as GridMenuItem?
                if (homeMoreApps != null) {
                    id = R.id.home_nearme
                    val homeNearme = ViewBindings.findChildViewById(view, R.id.home_nearme) as GridMenuItem?
                    if (homeNearme != null) {
                        id = R.id.nativeAdContainer
                        val nativeAdContainer = ViewBindings.findChildViewById(view, R.id.nativeAdContainer) as FrameLayout?
                        if (nativeAdContainer != null) {
                            // Built only after every lookup succeeded, so each view passed in here
                            // is non-null.
                            _binding = MenuGridBinding(
                                layout, homeDirections, homeMeasure, homeMoreApps, homeNearme,
                                nativeAdContainer, 1
                            )
                            return layout
                        }
                    }
                }
            }
        }
        // Only reached on a failed lookup; the resource name makes the error message readable
        // instead of showing a raw integer id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val unitId = getString(R.string.native_ads_home)
        // May be null if the layout has no nativeAdView; the listener receives whatever
        // findViewById returned.
        val root: NativeAdView? = binding.root.findViewById(R.id.nativeAdView)

        val builder = AdLoader.Builder(requireContext(), unitId)
        // Registers the native ad handler on the builder, which must happen before build() for the
        // loader to deliver native ads to it.
        builder.forNativeAd(NativeAdListener(root, 2))
        val adLoader = builder.build()

        // The request runs asynchronously; the fragment does not wait for it before wiring the
        // click listeners below.
        adLoader.loadAd(AdRequest.Builder().build())

        binding.firstItem.setOnClickListener(
            HomeMapsFragmentClickListener(
                this,
                HomeMapsFragmentClickListener.TRAFFIC
            )
        )
        binding.fourthItem.setOnClickListener(
            HomeMapsFragmentClickListener(
                this,
                HomeMapsFragmentClickListener.NEARME
            )
        )
        binding.secondItem.setOnClickListener(
            HomeMapsFragmentClickListener(
                this,
                HomeMapsFragmentClickListener.MEASURE
            )
        )
        binding.thirdItem.setOnClickListener(
            HomeMapsFragmentClickListener(
                this,
                3
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy held by the binding once the view is destroyed, while the
        // fragment itself may remain.
        _binding = null
    }

}
