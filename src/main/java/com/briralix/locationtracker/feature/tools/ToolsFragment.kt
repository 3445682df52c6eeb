/*
 * Builds the tools grid screen. onCreateView inflates tools_fragment, looks up five required child
 * views and packs them with the root into a ToolsFragmentBinding kept in binding. onViewCreated
 * then starts a native ad load for the layout's NativeAdView and attaches a ToolsClickListener to
 * each of the four grid items. The binding is the state these callbacks share and is cleared in
 * onDestroyView, so it is only usable between onCreateView and onDestroyView.
 */
package com.briralix.locationtracker.feature.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.briralix.locationtracker.R
import com.briralix.locationtracker.databinding.ToolsFragmentBinding
import com.briralix.locationtracker.widget.GridMenuItem
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest

import ads.NativeAdListener

import app.tools.ToolsClickListener

class ToolsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the !! uses in onViewCreated rely on
     * onCreateView having set it for the same view.
     */
    @JvmField
    var binding: ToolsFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing container still lets the layout root's parameters resolve.
        val view = inflater.inflate(R.layout.tools_fragment, container, false)
        val root: ConstraintLayout
        run {
            // Each lookup searches the inflated view for one required child. A missing ID fails at
            // once with a NullPointerException naming the resource. For example, a layout without
            // home_speed stops at that check, and no binding is stored.
            val homeCompass = ViewBindings.findChildViewById(view, R.id.home_compass) as GridMenuItem?
            if (homeCompass == null) {
                val missingId = view.resources.getResourceName(R.id.home_compass)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            root = view as ConstraintLayout
            val homeMeasure = ViewBindings.findChildViewById(view, R.id.home_measure) as GridMenuItem?
            if (homeMeasure == null) {
                val missingId = view.resources.getResourceName(R.id.home_measure)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val homeMoreApps = ViewBindings.findChildViewById(view, R.id.home_more_apps) as GridMenuItem?
            if (homeMoreApps == null) {
                val missingId = view.resources.getResourceName(R.id.home_more_apps)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val homeSpeed = ViewBindings.findChildViewById(view, R.id.home_speed) as GridMenuItem?
            if (homeSpeed == null) {
                val missingId = view.resources.getResourceName(R.id.home_speed)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val nativeAdContainer = ViewBindings.findChildViewById(view, R.id.nativeAdContainer) as FrameLayout?
            if (nativeAdContainer == null) {
                val missingId = view.resources.getResourceName(R.id.nativeAdContainer)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            // Built only after all five lookups succeed, so binding is never partly filled.
            binding = ToolsFragmentBinding(
                root,
                homeCompass,
                homeMeasure,
                homeMoreApps,
                homeSpeed,
                nativeAdContainer
            )
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Load the native ad into the ad view of this screen
        val adUnitId = getString(R.string.native_ads_home)
        // The NativeAdView is found by ID under root; it is not one of the views handed to the
        // binding.
        val adView = binding!!.root.findViewById<NativeAdView>(R.id.nativeAdView)
        val adListener = NativeAdListener(adView, 4)
        // The loader is set up for native ads only. The load runs asynchronously, and its result
        // goes to adListener, which was given the ad view and the number 4.
        val adLoader = AdLoader.Builder(requireContext(), adUnitId).forNativeAd(adListener).build()
        adLoader.loadAd(AdRequest.Builder().build())

        // Each grid item gets its own ToolsClickListener, built with this fragment and a distinct
        // number from 0 to 3.
        binding!!.homeCompass.setOnClickListener(ToolsClickListener(this, 0))
        binding!!.homeSpeed.setOnClickListener(ToolsClickListener(this, 1))
        binding!!.homeMeasure.setOnClickListener(ToolsClickListener(this, 2))
        binding!!.homeMoreApps.setOnClickListener(ToolsClickListener(this, 3))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets go of the view hierarchy, which the fragment can outlive.
        // After this, any binding!! access throws until the next onCreateView.
        this.binding = null
    }
}
