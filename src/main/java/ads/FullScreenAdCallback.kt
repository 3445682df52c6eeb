package ads

import android.content.Context
import com.briralix.locationtracker.R
import q6.n_2
import common.util.u_2

/**
 * m and o clear the cached ad and load a new one. q only clears it, without reloading.
 */
class FullScreenAdCallback(private val context: Context) : u_2() {
    override fun m() {
        InterstitialAdManager.interstitialAd = null
        val adManagerRequest = v5.e_2(5)

        g6.a_2.a(
            context,
            context.getString(R.string.full_screen_ad),
            v5.f_2(adManagerRequest),
            FullScreenLoadCallback(context)
        )
    }

    override fun o(error: n_2) {
        InterstitialAdManager.interstitialAd = null
        val adManagerRequest = v5.e_2(5)

        g6.a_2.a(
            context,
            context.getString(R.string.full_screen_ad),
            v5.f_2(adManagerRequest),
            FullScreenLoadCallback(context)
        )
    }

    override fun q() {
        InterstitialAdManager.interstitialAd = null
    }
}
