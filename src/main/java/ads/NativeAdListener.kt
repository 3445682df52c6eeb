package ads

import android.view.View
import com.briralix.locationtracker.LocationTrackerApplication
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Fills and shows a native ad view and reports its paid events. fragmentId only selects a branch
 * in onNativeAdLoaded, and every branch does the same thing.
 */
class NativeAdListener(adView: NativeAdView?, private val fragmentId: Int) :
    OnPaidEventListener, NativeAd.OnNativeAdLoadedListener {

    // The grids pass the view found in their layout, which always holds one.
    private val adView: NativeAdView = adView!!

    override fun onPaidEvent(adValue: AdValue) {
        val applicationContext = adView.context.applicationContext
        // Throws ClassCastException if the application class is not LocationTrackerApplication.
        val application = applicationContext as LocationTrackerApplication
        application.trackAdRevenue(adValue, "native_ads")
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // Show the ad.
        when (fragmentId) {
            1 -> {
                adView.visibility = View.VISIBLE
                AdHelper.populateNativeAdView(nativeAd, adView)
            }

            2 -> {
                adView.visibility = View.VISIBLE
                AdHelper.populateNativeAdView(nativeAd, adView)
            }

            3 -> {
                adView.visibility = View.VISIBLE
                AdHelper.populateNativeAdView(nativeAd, adView)
            }

            4 -> {
                adView.visibility = View.VISIBLE
                AdHelper.populateNativeAdView(nativeAd, adView)
            }

            else -> {
                // Weather fragment and any other id
                adView.visibility = View.VISIBLE
                AdHelper.populateNativeAdView(nativeAd, adView)
            }
        }
    }

}
