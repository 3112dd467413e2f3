package com.priveria.clock.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priveria.clock.service.alarmNotificationClickService;

/**
 * On tap of Cancel click inside the notification.
 */

public class alarmNotificationClickReceiver extends BroadcastReceiver {

    /**
     * The received intent and its extras are dropped. The service always starts with a fresh,
     * empty intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Hand the click over to alarmNotificationClickService.
        context.startService(new Intent(context, alarmNotificationClickService.class));
    }
}
