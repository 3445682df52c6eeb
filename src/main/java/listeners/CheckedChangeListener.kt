package listeners

import android.preference.PreferenceManager
import android.widget.CompoundButton
import com.briralix.locationtracker.feature.home.LocationTrackerFragment
import com.google.android.material.chip.Chip

/**
 * target must be a LocationTrackerFragment when type is 0 and a Chip otherwise; a wrong pairing
 * fails the cast on the first toggle.
 */
class CheckedChangeListener(private val target: Any, private val type: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // type 0: tracking switch on the tracker screen, otherwise mirror the state on the chip
        if(type == 0) {
            val fragment = target as LocationTrackerFragment
            fragment.sendServiceAction(if (isChecked) "start_service" else "stop_service")
            // Saved with apply, so the write finishes asynchronously after the service action is
            // sent.
            PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
                .putBoolean("tracking_preference",isChecked).apply()
        } else {
            (target as Chip).isChecked = isChecked
        }
    }
}
