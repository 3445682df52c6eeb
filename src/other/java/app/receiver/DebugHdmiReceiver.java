/*
 * One broadcast receiver serves two roles chosen by constructor: mode 1 records HDMI audio plug
 * state, while mode 0 resets two flags under a lock and then refreshes ad debug settings.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.mt0;
import com.google.android.gms.internal.ads.su;
import com.google.android.gms.internal.ads.tu;

import hc.AdDebugSettings;

public final class DebugHdmiReceiver extends BroadcastReceiver {

    // 0: ad debug logging settings changed, 1: HDMI audio plug state
    public final int mode;

    public DebugHdmiReceiver() {
        this.mode = 1;
    }

    /**
     * Any argument value gives mode 0.
     */
    public DebugHdmiReceiver(int variant) {
        this.mode = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                // Both flags are cleared inside the same lock, so code synchronizing on su.b sees
                // them change together.
                synchronized (su.b) {
                    su.c = false;
                    su.d = false;
                    tu.g("Ad debug logging enablement is out of date.");
                }
                AdDebugSettings.refresh(context);
                break;
            default:
                if ("android.media.action.HDMI_AUDIO_PLUG".equals(intent.getAction())) {
                    // A missing extra yields -1, which matches neither branch and leaves mt0.o
                    // unchanged; state 0 stores 1 and state 1 stores 2.
                    int intExtra = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                    if (intExtra == 0) {
                        mt0.o = 1;
                        break;
                    } else if (intExtra == 1) {
                        mt0.o = 2;
                        break;
                    }
                }
                break;
        }
    }

}
