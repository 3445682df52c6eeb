/*
 * Robolectric tests of the ad code: native ads filling the home screen's slot, interstitials
 * cached in InterstitialAdManager, and revenue logging. The test subclasses of the SDK ad classes
 * keep the listeners that the code under test registers, so a test can fire paid events and
 * full-screen callbacks by hand. Revenue is checked through the lines logged under the
 * LocationTracker tag, which carry the value in currency units, the currency code and the
 * placement.
 */
package com.briralix.locationtracker

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import ads.FullScreenAdCallback
import ads.FullScreenLoadCallback
import ads.InterstitialAdManager
import ads.NativeAdListener
import app.analytics.AppEventReporter
import com.briralix.locationtracker.TestSupport.app
import com.briralix.locationtracker.feature.Home2Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /** A native ad handed in by the test, with the assets given. */
    class TestNativeAd(private val body: String?, private val price: String?, private val icon: Drawable?) : NativeAd() {
        /**
         * Set by the code under test; a test calls it to report earnings.
         */
        var paidListener: OnPaidEventListener? = null
        override fun getHeadline() = "Best maps"
        override fun getBody() = body
        override fun getCallToAction() = "Install"
        /**
         * A null drawable gives no icon, which the slot answers by hiding its icon view.
         */
        override fun getIcon(): Image? = icon?.let { drawable -> object : Image() { override fun getDrawable() = drawable } }
        override fun getPrice() = price
        override fun getStore() = "Store"
        override fun getStarRating() = 4.5
        override fun getAdvertiser(): String? = null
        override fun getMediaContent(): MediaContent? = null
        override fun setOnPaidEventListener(listener: OnPaidEventListener) {
            paidListener = listener
        }
    }

    /** An interstitial handed in by the test. */
    class TestInterstitial : InterstitialAd() {
        var callback: FullScreenContentCallback? = null
        var paidListener: OnPaidEventListener? = null
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback) {
            this.callback = callback
        }
        override fun setOnPaidEventListener(listener: OnPaidEventListener) {
            paidListener = listener
        }
        /**
         * Does nothing, so the test fires the full-screen callbacks itself.
         */
        override fun show(activity: Activity) {}
    }

    @After
    fun noCachedAd() {
        // The cached interstitial is static state, so it is cleared after every test to keep the
        // tests independent.
        InterstitialAdManager.interstitialAd = null
    }

    /**
     * Keeps only the revenue lines logged under the app's tag, in the order they were logged.
     */
    private fun revenueLog() = ShadowLog.getLogsForTag("LocationTracker").map { it.msg }.filter { it.startsWith("ad revenue") }

    private fun homeAdView(): NativeAdView {
        val view = Robolectric.buildActivity(Home2Activity::class.java).setup().get().findViewById<NativeAdView>(R.id.nativeAdView)
        // No ad service answers, so the slot stays hidden until an ad is handed in.
        assertEquals(View.GONE, view.visibility)
        return view
    }

    @Test
    fun aHandedInNativeAdFillsTheSlotAndReportsItsEarnings() {
        val view = homeAdView()
        val ad = TestNativeAd("Offline maps", "Free", ColorDrawable(0xff00ff00.toInt()))
        NativeAdListener(view, 1).onNativeAdLoaded(ad)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Best maps", (view.headlineView as TextView).text.toString())
        assertEquals("Offline maps", (view.bodyView as TextView).text.toString())
        assertEquals("Install", (view.callToActionView as Button).text.toString())
        assertEquals("Free", (view.priceView as TextView).text.toString())
        assertEquals("Store", (view.storeView as TextView).text.toString())
        assertEquals(4.5f, (view.starRatingView as RatingBar).rating)
        assertEquals(View.VISIBLE, view.iconView.visibility)
        // The view is bound to the very ad object that was handed in.
        assertSame(ad, view.nativeAd)

        // AdValue holds micros: 12,500 divided by 1,000,000 gives the 0.0125 USD logged.
        ad.paidListener!!.onPaidEvent(AdValue(1, "USD", 12_500))
        assertEquals(listOf("ad revenue: 0.0125 USD (native_ads)"), revenueLog())
    }

    @Test
    fun missingAssetsAreHidden() {
        val view = homeAdView()
        // Null body, price and icon; the advertiser is always null in TestNativeAd.
        NativeAdListener(view, 2).onNativeAdLoaded(TestNativeAd(null, null, null))
        // Missing text assets become INVISIBLE and keep their space, while the missing icon goes
        // GONE.
        assertEquals(View.INVISIBLE, view.bodyView.visibility)
        assertEquals(View.INVISIBLE, view.priceView.visibility)
        assertEquals(View.INVISIBLE, view.advertiserView.visibility)
        assertEquals(View.GONE, view.iconView.visibility)
        assertEquals(View.VISIBLE, view.storeView.visibility)
    }

    @Test
    fun fullScreenCallbacks() {
        val ad = TestInterstitial()
        // Loading stores the ad in the manager and registers the full-screen callback and a paid
        // listener on it.
        FullScreenLoadCallback(app).onAdLoaded(ad)
        assertSame(ad, InterstitialAdManager.interstitialAd)
        assertTrue(ad.callback is FullScreenAdCallback)
        // Two million micros is the 2.0 EUR expected in the log below.
        ad.paidListener!!.onPaidEvent(AdValue(1, "EUR", 2_000_000))

        // Shown: dropped and not replaced.
        ad.callback!!.onAdShowedFullScreenContent()
        assertNull(InterstitialAdManager.interstitialAd)
        // Dismissed or failed to show: dropped, and the next load answers "no fill".
        InterstitialAdManager.interstitialAd = ad
        ad.callback!!.onAdDismissedFullScreenContent()
        assertNull(InterstitialAdManager.interstitialAd)
        InterstitialAdManager.interstitialAd = ad
        ad.callback!!.onAdFailedToShowFullScreenContent(AdError(0, "internal", "test"))
        assertNull(InterstitialAdManager.interstitialAd)

        // Reporter kind 1 labels its revenue as app_open; one million micros logs as 1.0 EUR.
        AppEventReporter(app, 1).onPaidEvent(AdValue(1, "EUR", 1_000_000))
        assertEquals(listOf("ad revenue: 2.0 EUR (full_screen)", "ad revenue: 1.0 EUR (app_open)"), revenueLog())
    }
}
