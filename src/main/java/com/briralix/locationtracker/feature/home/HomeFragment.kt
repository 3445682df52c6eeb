/*
 * Shows a home screen of four grid menu items above a native ad slot. onCreateView inflates the
 * layout, looks up each required child by id in a fixed order and wraps them in a MenuGridBinding.
 * If any child is missing, it fails with the id of the first missing view. onViewCreated runs
 * after that and uses the binding to start a native ad request and to give each grid item a
 * HomeFragmentClickListener with its own action. The binding exists only while the view does and
 * is cleared in onDestroyView.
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
import listeners.HomeFragmentClickListener
import menugrid.MenuGridBinding

class HomeFragment : Fragment() {

    /**
     * Nullable backing field, set in onCreateView and set back to null in onDestroyView.
     */
    private var _binding: MenuGridBinding? = null

    /**
     * Non-null accessor over _binding; it throws NullPointerException if read before onCreateView
     * finishes or after onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        const val DEFAULT_VARIANT = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.home_fragment, container, false)
        // The inflated root must be a ConstraintLayout; any other root type makes this cast throw
        // ClassCastException.
        val layout = view as ConstraintLayout
        // Each lookup records its id so a missing view can be reported
        var id = R.id.home_location_tracker
        // The lookups are nested, so the binding is built only when all five views exist. On the
        // first null, the rest are skipped and id still holds that view's id. For example, if
        // home_tools is absent, the error names home_tools.
        val homeLocationTracker = ViewBindings.findChildViewById(view, R.id.home_location_tracker) as GridMenuItem?
        if (homeLocationTracker != null) {
            id = R.id.home_maps
            val homeMaps = ViewBindings.findChildViewById(view, R.id.home_maps) as GridMenuItem?
            if (homeMaps != null) {
                id = R.id.home_tools
                val homeTools = ViewBindings.findChildViewById(view, R.id.home_tools) as GridMenuItem?
                if (homeTools != null) {
                    id = R.id.home_weather
                    val homeWeather = ViewBindings.findChildViewById(view, R.id.home_weather) as GridMenuItem?
                    if (homeWeather != null) {
                        id = R.id.nativeAdContainer
                        val nativeAdContainer = ViewBindings.findChildViewById(view, R.id.nativeAdContainer) as FrameLayout?
                        if (nativeAdContainer != null) {
                            _binding = MenuGridBinding(
                                layout, homeLocationTracker, homeMaps, homeTools, homeWeather,
                                nativeAdContainer, 0
                            )
                            return layout
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val unitId = getString(R.string.native_ads_home)
        // Nullable, because findViewById returns null when no view with this id exists under the
        // root; that null is passed to the listener as is.
        val root: NativeAdView? = binding.root.findViewById(R.id.nativeAdView)

        val builder = AdLoader.Builder(requireContext(), unitId)
        // The native ad handler must be set on the builder before build(), because the built
        // loader uses the handlers registered at that point.
        builder.forNativeAd(NativeAdListener(root, 1))
        val adLoader = builder.build()

        // Starts an asynchronous request; any loaded ad arrives later through the
        // NativeAdListener, not as a return value here.
        adLoader.loadAd(AdRequest.Builder().build())

        binding.firstItem.setOnClickListener(
            HomeFragmentClickListener(
                fragment = this,
                action = HomeFragmentClickListener.LOCATION_TRACKER
            )
        )
        binding.secondItem.setOnClickListener(
            HomeFragmentClickListener(
                fragment = this,
                action = HomeFragmentClickListener.MAPS
            )
        )
        binding.fourthItem.setOnClickListener(
            HomeFragmentClickListener(
                fragment = this,
                action = HomeFragmentClickListener.WEATHER
            )
        )
        binding.thirdItem.setOnClickListener(
            HomeFragmentClickListener(
                fragment = this,
                action = 3
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the reference lets the old view hierarchy
        // be released and makes later binding reads fail at once.
        _binding = null
    }

}
