package com.priveria.clock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands a timer notification action to timerService: the "requestCode" extra (30 pause/resume,
 * 31 reset) goes out as the "protocol" of a TIMER_NOTIFICATION_BROADCAST.
 */
public class timerNotificationClickService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent broadcast = new Intent("TIMER_NOTIFICATION_BROADCAST");
        broadcast.putExtra("protocol", intent.getIntExtra("requestCode", 0));
        sendBroadcast(broadcast);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
