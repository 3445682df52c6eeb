package ads

import android.app.Activity
import c6.q_2
import com.briralix.locationtracker.R
import com.google.android.gms.internal.ads.ce
import com.google.android.gms.internal.ads.eh
import com.google.android.gms.internal.ads.gi
import com.google.android.gms.internal.ads.nu
import com.google.android.gms.internal.ads.td
import com.google.android.gms.internal.ads.zg
import java.util.Date
import q4.m_2

class AppOpenAdManager {

    var appOpenAd: td? = null
    var isLoading = false
    var isShowingAd = false

    // Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
    var loadTime: Long = 0


    fun loadAd(context: Activity) {

        // Skips the load while one is in flight, or while a cached ad is under 4 hours old (4 ×
        // 3,600,000 = 14,400,000 ms). An older cached ad is loaded again.
        if (isLoading || (appOpenAd != null && Date().time - loadTime < 4 * (3600000))) { // 4 hours
            return
        }

        val adMobUnit = context.run { getString(R.string.app_open_ad) }

        // Nothing here resets isLoading. Until it is reset, every later loadAd returns early.
        isLoading = true
        val adManagerRequest =
            m_2(5, 0)


        val adRequest: v5.f_2 = w5.a_2(adManagerRequest)

        val loadCallback = AppOpenLoadCallback(this,context)

        o6.e_2.e("#008 Must be called on the main UI thread.")
        eh.a(context)
        // Load on a background executor when the flag allows it
        if (gi.d.k() as Boolean) {
            val flag: zg = eh.K9
            if (q_2.d.c.a(flag) as Boolean) {
                nu.b.execute(x5.a_2(context, adMobUnit, adRequest, loadCallback, 1))
                // Return here so the direct load below does not also run.
                return
            }
        }
        ce(context, adMobUnit, adRequest.a, 1, loadCallback).a()

    }


 }
