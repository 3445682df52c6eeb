package com.briralix.locationtracker.feature.tools

import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import adclient.AdClientRegistry
import adclient.AdLoaderClientTask
import adclient.NativeAdLoaderClient
import adclient.NoOpAdLoader
import adclient.NoOpAdLoaderStub

import com.briralix.locationtracker.R
import com.briralix.locationtracker.widget.GridMenuItem
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.tu
import com.google.android.gms.internal.ads.yk
import com.google.android.gms.internal.ads.yn

import adrequest.LoadRequest
import adrequest.LoadRequestBuilder
import adrequest.NativeLoader

import ads.NativeAdListener

import checks.LoaderPreconditions

import databinding.ToolsFragmentBinding

import app.tools.ToolsClickListener

import viewutil.ViewFinder

/**
 * Grid of four tool tiles plus a native ad slot. The binding is only valid between onCreateView
 * and onDestroyView, because the fragment can outlive its view.
 */
class ToolsFragment : Fragment() {

    @JvmField
    var binding: ToolsFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every required child is looked up before the binding is built, so a missing ID fails
        // here with its resource name instead of causing a later null dereference.
        val view = inflater.inflate(R.layout.tools_fragment, container, false)
        val root: ConstraintLayout
        run {
            val homeCompass = ViewFinder.findChildViewById(view, R.id.home_compass) as GridMenuItem?
            if (homeCompass == null) {
                val missingId = view.resources.getResourceName(R.id.home_compass)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            // The inflated root must be a ConstraintLayout; any other root type throws
            // ClassCastException.
            root = view as ConstraintLayout
            val homeMeasure = ViewFinder.findChildViewById(view, R.id.home_measure) as GridMenuItem?
            if (homeMeasure == null) {
                val missingId = view.resources.getResourceName(R.id.home_measure)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val homeMoreApps = ViewFinder.findChildViewById(view, R.id.home_more_apps) as GridMenuItem?
            if (homeMoreApps == null) {
                val missingId = view.resources.getResourceName(R.id.home_more_apps)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val homeSpeed = ViewFinder.findChildViewById(view, R.id.home_speed) as GridMenuItem?
            if (homeSpeed == null) {
                val missingId = view.resources.getResourceName(R.id.home_speed)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            val nativeAdContainer = ViewFinder.findChildViewById(view, R.id.nativeAdContainer) as FrameLayout?
            if (nativeAdContainer == null) {
                val missingId = view.resources.getResourceName(R.id.nativeAdContainer)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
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
        // binding is non-null here because onCreateView always sets it before returning.
        val adView = binding!!.root.findViewById<NativeAdView>(R.id.nativeAdView)
        val context = requireContext()
        LoaderPreconditions.checkNotNull(context, "context cannot be null")
        val loaderClient = AdLoaderClientTask(
            AdClientRegistry.instance.clientApi,
            context,
            adUnitId,
            yn()
        ).execute(context, false) as NativeAdLoaderClient
        val adListener = NativeAdListener(adView, 4)
        // A failure to register the listener is only logged, and the ad load below still goes
        // ahead.
        try {
            loaderClient.addNativeAdListener(yk(adListener, 1))
        } catch (e: RemoteException) {
            tu.h("Failed to add google native ad listener", e)
        }
        // If building the loader fails, a no-op loader takes its place so the load call still has
        // a target and the screen works without an ad.
        val adLoader = try {
            NativeLoader(context, loaderClient.buildLoader())
        } catch (e: RemoteException) {
            tu.e("Failed to build AdLoader.", e)
            NativeLoader(context, NoOpAdLoader(NoOpAdLoaderStub()))
        }
        adLoader.load(LoadRequest(LoadRequestBuilder(5)))

        // All four tiles share one listener type; the second argument tells them apart.
        binding!!.homeCompass.setOnClickListener(ToolsClickListener(this, 0))
        binding!!.homeSpeed.setOnClickListener(ToolsClickListener(this, 1))
        binding!!.homeMeasure.setOnClickListener(ToolsClickListener(this, 2))
        binding!!.homeMoreApps.setOnClickListener(ToolsClickListener(this, 3))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clear the binding so destroyed views are not held while the fragment instance lives on.
        this.binding = null
    }
}
