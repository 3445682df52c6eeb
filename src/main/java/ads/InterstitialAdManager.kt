package ads

import android.app.Activity
import com.briralix.locationtracker.R

object InterstitialAdManager {
    var interstitialAd: g6.a_2? = null

    var lastShownTime: Long = 0

   fun showInterstitialAd(activity: Activity) {
       if (interstitialAd == null) {
           val adRequestBuilder = v5.e_2(5)

           g6.a_2.a(
               activity,
               activity.getString(R.string.full_screen_ad),
               v5.f_2(adRequestBuilder),
               FullScreenLoadCallback(activity)
           )
            // With nothing cached, this call only starts a load and shows nothing.
            return
       }
       // Shows at most once every 45,000 ms. Calls inside that window do nothing.
       if ((System.currentTimeMillis() - lastShownTime) >= 45000) {

           interstitialAd?.b(activity)
           lastShownTime = System.currentTimeMillis()
       }

    }


}
