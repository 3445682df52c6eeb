/*
 * Loads an adaptive banner into a container and fills a native ad view from a NativeAd.
 * loadBannerAd works out the banner width in dp from the container, or from the screen if the
 * container has not been laid out yet. It caps the banner height by screen height, then sets the
 * size and unit before loading. populateNativeAdView runs in three steps: it first registers every
 * asset view, then fills or hides each one, and only then binds the ad and attaches a paid-event
 * listener.
 */
package ads

import android.content.Context
import android.content.res.Resources
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.analytics.AppEventReporter
import com.briralix.locationtracker.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

object AdHelper {
    val testDeviceIds = listOf(
        "AF132B5A8B13453A8BB0E6E68470C08B",
        "750B1FF3A1231B68E1D1F83DF489734A",
        "AC13FAF20536D5F9D8310235248C0DB9",
        "8F44DB4A9858B449CAA27F98FDCDFC58",
        "c6b01a10-0be3-439d-a5d0-980ab85f9c1c",
        "3EEF15852EE19BCD730D5D6612A9E080",
        "8C0771551D6121039BFF943815D32EDA",
        "3FCB62AB79C0DF20E908FBBA76052B0D",
        "4E0C870FC1FCDBAB095AFAF71218A502",
        "C6272656C7D645CC40FB31491EDB1B91"
    )

    fun loadBannerAd(layoutBottom: FrameLayout, context: Context) {

        val adRequestBuilder = AdRequest.Builder()
        val adRequest = adRequestBuilder.build()

        val adView: AdView = AdView(context)
        layoutBottom.addView(adView)

        val displayMetrics: DisplayMetrics =
            context.resources.displayMetrics
        // The width is 0 before the container's first layout pass, which is why the screen width
        // is kept as a fallback.
        var adWidthPixels = layoutBottom.width.toFloat()

        // Getting the current screen width in pixels, turned into dp below like the container's
        val adaptiveWidthPixels =
            displayMetrics.widthPixels

        // If adWidthPixels is 0 (indicating an invalid or unspecified width)
        if (adWidthPixels == 0f) {
            adWidthPixels = adaptiveWidthPixels.toFloat() // Use the adaptiveWidthPixels value
        }

        // Calculating the adaptive ad width value considering the provided adWidthPixels
        // and the device's density
        val adWidth = (adWidthPixels / context.resources.displayMetrics.density).toInt()

        // Anchored adaptive banner size for the current orientation
        val resources: Resources? = (context.applicationContext ?: context).resources
        // screenHeight is in dp and becomes -1 only when the resources, their display metrics or
        // their configuration are null.
        val screenDisplayMetrics = resources?.displayMetrics
        val screenHeight = if (resources != null && screenDisplayMetrics != null && resources.configuration != null) {
            Math.round(screenDisplayMetrics.heightPixels / screenDisplayMetrics.density)
        } else {
            -1
        }
        val adSize: AdSize
        if (screenHeight == -1) {
            // Without a screen height, the fixed size INVALID is used instead of a computed one.
            adSize = AdSize.INVALID
        } else {
            // The height cap is 15% of the screen height, but never above 90 dp. For example, a
            // screen 891 dp tall gives round(133.65) = 134, so the cap is 90.
            val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
            // Width bands pick the height: above 655 dp scales 728x90, 633 to 655 dp is a fixed
            // 81, 527 to 632 dp scales 468x60, 433 to 526 dp is a fixed 68, and anything narrower
            // scales 320x50. For example, 1080 px at density 2.625 gives 411 dp, so round(411 /
            // 320 * 50) = 64.
            val height = if (adWidth > 655) {
                Math.round(adWidth / 728.0f * 90.0f)
            } else if (adWidth > 632) {
                81
            } else if (adWidth > 526) {
                Math.round(adWidth / 468.0f * 60.0f)
            } else if (adWidth > 432) {
                68
            } else {
                Math.round(adWidth / 320.0f * 50.0f)
            }
            // The height is clamped to the range between 50 dp and the cap: 64 stays 64, a 30 dp
            // result is raised to 50, and 87 on a short screen can be cut to the cap.
            adSize = AdSize(adWidth, Math.max(Math.min(height, maxHeight), 50))
        }


        // The size and unit id are set before loadAd, which the SDK needs in order to build the
        // request.
        adView.setAdSize(adSize)
        adView.setAdUnitId(context.resources.getString(R.string.banner_ads))
        adView.loadAd(adRequest)
        adView.setOnPaidEventListener(AppEventReporter(context, 3))

    }


    /**
     * Assumes that the layout holds the R.id.ad_* views with these types.
     * Otherwise the casts throw. A missing asset hides its view.
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Each asset view is registered with the NativeAdView here. The casts further down rely on
        // these ids holding TextView, Button, ImageView and RatingBar views.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = try {
            nativeAd.headline
        } catch (e: RemoteException) {
            Log.e("AdHelper", "", e)
            null
        }

        // A RemoteException leaves mediaContent null, and in that case the media view is left as
        // it is.
        var mediaContent: MediaContent? = null
        try {
            if (nativeAd.mediaContent != null) {
                mediaContent = nativeAd.mediaContent
            }
        } catch (e: RemoteException) {
            Log.e("AdHelper", "", e)
        }


        if (mediaContent != null) {
            adView.mediaView?.setMediaContent(mediaContent)
        }

        // A missing body uses INVISIBLE, so its space is kept. A missing icon below uses GONE,
        // which collapses it.
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        // The call to action is read once to choose visibility and read again for the text. If the
        // second read fails, the button is left visible with null text.
        val callToAction = try {
            nativeAd.callToAction
        } catch (e: RemoteException) {
            Log.e("AdHelper", "", e)
            null
        }
        if (callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = try {
                nativeAd.callToAction
            } catch (e: RemoteException) {
                Log.e("AdHelper", "", e)
                null
            }
        }


        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView?.visibility = View.VISIBLE
        }

        val price = try {
            nativeAd.price
        } catch (e: RemoteException) {
            Log.e("AdHelper", "", e)
            null
        }
        if (price == null) {
            adView.priceView?.visibility = View.INVISIBLE
        } else {
            adView.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView).text = try {
                nativeAd.price
            } catch (e: RemoteException) {
                Log.e("AdHelper", "", e)
                null
            }
        }

        val store = try {
            nativeAd.store
        } catch (e: RemoteException) {
            Log.e("AdHelper", "", e)
            null
        }
        if (store == null) {
            adView.storeView?.visibility = View.INVISIBLE
        } else {
            adView.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView).text = try {
                nativeAd.store
            } catch (e: RemoteException) {
                Log.e("AdHelper", "", e)
                null
            }
        }

        // starRating is checked and then read again with !!, so both reads must agree for the
        // rating to be set.
        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating =
                nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        val advertiser = try {
            nativeAd.advertiser
        } catch (e: RemoteException) {
            Log.e("AdHelper", "", e)
            null
        }
        if (advertiser == null) {
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = try {
                nativeAd.advertiser
            } catch (e: RemoteException) {
                Log.e("AdHelper", "", e)
                null
            }
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // Binding comes after all views are registered and filled, so the SDK sees the final
        // assets.
        adView.setNativeAd(nativeAd)

        try {
            // fragmentId 0 falls to the else branch in NativeAdListener.onNativeAdLoaded.
            nativeAd.setOnPaidEventListener(NativeAdListener(adView, 0))
        } catch (remoteException: RemoteException) {
            // If attaching the listener fails, it is only logged; the ad stays bound and shown
            // without paid-event reporting.
            Log.e("AdHelper", "Failed to setOnPaidEventListener", remoteException)
        }

    }


}
