/*
 * Shows the location tracker screen: a card with an on/off switch, four grid menu items and a
 * native ad slot. It can also start TrackingService with an action string. onCreateView inflates
 * the layout, checks seven required child views in a fixed order and wraps them in a
 * ScreenBinding, or throws naming the first missing one. onViewCreated then requests a native ad
 * and attaches a LocationTrackerClickListener to each grid item. It also restores the switch from
 * default shared preferences before attaching a CheckedChangeListener. sendServiceAction relies on
 * requireContext, so it works only while the fragment is attached.
 */
package com.briralix.locationtracker.feature.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import ads.NativeAdListener
import com.briralix.locationtracker.R
import com.briralix.locationtracker.service.TrackingService
import com.briralix.locationtracker.widget.GridMenuItem
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.switchmaterial.SwitchMaterial
import listeners.CheckedChangeListener
import listeners.LocationTrackerClickListener
import screen.ScreenBinding

class LocationTrackerFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; null whenever the fragment has no view.
     */
    private var _binding: ScreenBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    companion object {
        const val DEFAULT_VARIANT = 0
    }

    /**
     * Builds an explicit Intent for TrackingService carrying the given action string.
     * requireContext() throws IllegalStateException if the fragment is not attached.
     */
    fun sendServiceAction(action: String) {
        val service = Intent(requireContext(), TrackingService::class.java)
        service.action = action
        // From API 26, background apps may not start plain services, so startForegroundService is
        // used there. Android then requires the started service to call startForeground promptly.
        // Older versions use startService directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(requireContext().applicationContext, service)
        } else {
            requireContext().startService(service)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.location_tracker_fragment, container, false)
        // Each lookup records its id so a missing view can be reported
        var id = R.id.card_enable_disable
        // Each lookup runs only if the previous one succeeded, and id is updated first so it names
        // the view being searched. For example, if switch_enable_disable is the only missing view,
        // all six earlier lookups pass and the error names switch_enable_disable.
        val cardEnableDisable = ViewBindings.findChildViewById(view, R.id.card_enable_disable) as CardView?
        if (cardEnableDisable != null) {
            id = R.id.current_location
            val currentLocation = ViewBindings.findChildViewById(view, R.id.current_location) as GridMenuItem?
            if (currentLocation != null) {
                // This cast runs only after card_enable_disable and current_location were found; a
                // root that is not a ConstraintLayout throws ClassCastException here.
                val layout = view as ConstraintLayout
                id = R.id.home_history
                val homeHistory = ViewBindings.findChildViewById(view, R.id.home_history) as GridMenuItem?
                if (homeHistory != null) {
                    id = R.id.home_more_apps
                    val homeMoreApps = ViewBindings.findChildViewById(view, R.id.home_more_apps) as GridMenuItem?
                    if (homeMoreApps != null) {
                        id = R.id.home_rate_us
                        val homeRateUs = ViewBindings.findChildViewById(view, R.id.home_rate_us) as GridMenuItem?
                        if (homeRateUs != null) {
                            id = R.id.nativeAdContainer
                            val nativeAdContainer = ViewBindings.findChildViewById(view, R.id.nativeAdContainer) as FrameLayout?
                            if (nativeAdContainer != null) {
                                id = R.id.switch_enable_disable
                                val switchEnableDisable = ViewBindings.findChildViewById(view, R.id.switch_enable_disable) as SwitchMaterial?
                                if (switchEnableDisable != null) {
                                    // The same ConstraintLayout is passed twice: once as the root
                                    // and once as a further ScreenBinding argument.
                                    _binding = ScreenBinding(
                                        layout, cardEnableDisable, currentLocation, layout, homeHistory,
                                        homeMoreApps, homeRateUs, nativeAdContainer, switchEnableDisable, 3
                                    )
                                    // Returns the root held by the binding, which is the same
                                    // ConstraintLayout inflated above.
                                    return binding.getRoot()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName converts the id held in id
        // into a readable name for the exception.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nullable: findViewById yields null if no nativeAdView exists under the root, and that
        // value goes to NativeAdListener unchanged.
        val root: NativeAdView? = binding.getRoot().findViewById(R.id.nativeAdView)
        val unitId = getString(R.string.native_ads_home)

        val builder = AdLoader.Builder(requireContext(), unitId)
        // The handler must be added to the builder before build(), because the built loader uses
        // the handlers registered at that moment.
        builder.forNativeAd(NativeAdListener(root, 3))
        val adLoader = builder.build()

        // Asynchronous; a loaded ad is delivered later through NativeAdListener, so the code below
        // runs before any ad arrives.
        adLoader.loadAd(AdRequest.Builder().build())

        binding.currentLocation.setOnClickListener(
            LocationTrackerClickListener(
                fragment = this,
                action = LocationTrackerClickListener.CURRENT_LOCATION
            )
        )
        binding.moreApps.setOnClickListener(
            LocationTrackerClickListener(
                fragment = this,
                action = LocationTrackerClickListener.MORE_APPS
            )
        )
        binding.history.setOnClickListener(
            LocationTrackerClickListener(
                fragment = this,
                action = LocationTrackerClickListener.TRACK_MY_HISTORY
            )
        )
        binding.rateUs.setOnClickListener(
            LocationTrackerClickListener(
                fragment = this,
                action = 3
            )
        )
        // Reads the saved tracking state, defaulting to false when the key was never written. It
        // is applied before the listener is attached, so restoring the state does not fire
        // CheckedChangeListener.
        binding.enableSwitch.isChecked =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean("tracking_preference", false)
        // From this point, every change to the switch, by the user or by code, calls
        // CheckedChangeListener.
        binding.enableSwitch.setOnCheckedChangeListener(
            CheckedChangeListener(
                this,
                0
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy so it can be released; later binding
        // reads then fail at once.
        _binding = null
    }

}
