package ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/** A paid-event listener that reports each event's value, which may be missing. */
interface ReportListener : OnPaidEventListener {
    fun report(adValue: AdValue?)

    override fun onPaidEvent(adValue: AdValue) = report(adValue)
}
