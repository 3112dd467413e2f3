package com.priveria.clock.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.priveria.clock.service.alarmService;

/**
 * Receives the scheduled alarm broadcast and starts alarmService with the same extras, as a
 * foreground service from API 26.
 */
public class alarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, alarmService.class);
        service.putExtras(intent);
        ContextCompat.startForegroundService(context, service);
    }
}
