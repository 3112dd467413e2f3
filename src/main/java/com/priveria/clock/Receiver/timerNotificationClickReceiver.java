package com.priveria.clock.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priveria.clock.service.timerNotificationClickService;

public class timerNotificationClickReceiver extends BroadcastReceiver {

    /**
     * The incoming intent is reused, so its requestCode extra of 30 or 31 reaches the service.
     * Only the target class changes.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Forward the received intent to timerNotificationClickService.
        intent.setClass(context, timerNotificationClickService.class);
        context.startService(intent);
        // CODE 30 = Pause and Resume
        // CODE 31 = RESET
    }
}
