/*
 * Keeps one cached interstitial and its last show time. showInterstitialAd either starts a load,
 * or shows the cached ad.
 */
package ads

import android.app.Activity
import com.briralix.locationtracker.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

object InterstitialAdManager {
    var interstitialAd: InterstitialAd? = null

    var lastShownTime: Long = 0

   fun showInterstitialAd(activity: Activity) {
       if (interstitialAd == null) {
           val adRequestBuilder = AdRequest.Builder()

           InterstitialAd.load(
               activity,
               activity.getString(R.string.full_screen_ad),
               adRequestBuilder.build(),
               FullScreenLoadCallback(activity)
           )
            return
       }
       // With lastShownTime still 0, the first show passes. A call 30000 ms after a show is
       // skipped, and the ad stays cached.
       if ((System.currentTimeMillis() - lastShownTime) >= 45000) {

           interstitialAd?.show(activity)
           lastShownTime = System.currentTimeMillis()
       }

    }


}
