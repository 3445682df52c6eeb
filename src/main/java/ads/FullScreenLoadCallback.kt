package ads

import android.content.Context
import app.analytics.AppEventReporter
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Keeps a loaded interstitial for InterstitialAdManager and follows what it does once shown. */
class FullScreenLoadCallback(private val context: Context) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        InterstitialAdManager.interstitialAd = interstitialAd
        interstitialAd.setFullScreenContentCallback(FullScreenAdCallback(context))
        interstitialAd.setOnPaidEventListener(AppEventReporter(context, 2))
    }
}
