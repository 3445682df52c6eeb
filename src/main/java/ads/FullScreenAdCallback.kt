/*
 * Reacts to interstitial show events by clearing the shared InterstitialAdManager.interstitialAd
 * slot. On dismissal or a failure to show, it also starts a new load with the full_screen_ad unit
 * through FullScreenLoadCallback, using the context it was built with.
 */
package ads

import android.content.Context
import com.briralix.locationtracker.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Dismissal and a failure to show clear the cached ad and load a new one. Showing only clears it,
 * without reloading.
 */
class FullScreenAdCallback(private val context: Context) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        InterstitialAdManager.interstitialAd = null
        val adManagerRequest = AdRequest.Builder()

        InterstitialAd.load(
            context,
            context.getString(R.string.full_screen_ad),
            adManagerRequest.build(),
            FullScreenLoadCallback(context)
        )
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        InterstitialAdManager.interstitialAd = null
        val adManagerRequest = AdRequest.Builder()

        InterstitialAd.load(
            context,
            context.getString(R.string.full_screen_ad),
            adManagerRequest.build(),
            FullScreenLoadCallback(context)
        )
    }

    /**
     * Because nothing reloads here, the next showInterstitialAd call finds null and starts the
     * load itself.
     */
    override fun onAdShowedFullScreenContent() {
        InterstitialAdManager.interstitialAd = null
    }
}
