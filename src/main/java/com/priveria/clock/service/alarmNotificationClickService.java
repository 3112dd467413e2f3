package com.priveria.clock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

/**
 * The alarm notification's Cancel: stops the ringing as the lock screen's Dismiss does, then
 * stops itself.
 */
public class alarmNotificationClickService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManagerCompat.from(this).cancel(26);
        stopService(new Intent(this, alarmService.class));
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
