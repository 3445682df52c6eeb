/*
 * Posts either a weather or a traffic notification through NotificationHelper, picked by the
 * device's current local hour when the broadcast arrives. At any other hour it posts nothing.
 */
package com.briralix.locationtracker.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briralix.locationtracker.R;

import java.util.Calendar;

public final class MapsAndTravelAlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Weather reminder at 9, traffic reminder at 16
        int n;
        // The hour is read when the broadcast is received, in the default time zone. A delivery
        // that arrives late, for example at 10:02, matches neither branch and posts nothing.
        if ((n = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) != 9) {
            if (n != 16) {
                return;
            }
            final String string = context.getString(R.string.notif_title_traffic);
            final String desc = context.getString(R.string.notif_desc_traffic);
            NotificationHelper.send(context, string, desc, NotificationKind.TRAFFIC);
        } else {
            String string = context.getString(R.string.notif_title_weather);
            String desc = context.getString(R.string.notif_desc_weather);
            NotificationHelper.send(context, string, desc, NotificationKind.WEATHER);
        }
    }
}
