/*
 * Handles the boot-completed broadcast by reading all stored alarms and skipping those whose
 * active column is not "1". For each remaining alarm it rebuilds the alarmReceiver broadcast
 * intent and registers it through AlarmManager.setAlarmClock.
 */
package com.priveria.clock.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priveria.clock.Database.Database;

import worldclock.data.AlarmRecord;

/**
 * After a reboot, schedules every active saved alarm again with the extras and request code that
 * AlarmScreen.scheduleAlarm uses.
 */
public class bootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns before the database is read.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (AlarmRecord alarm : Database.getInstance(context).alarmDao().getAll()) {
            if (!"1".equals(alarm.active)) {
                continue;
            }
            // time holds epoch millis as a decimal string. A non-numeric value throws here, and
            // the loop ends before the alarms after it.
            long time = Long.parseLong(alarm.time);
            Intent alarmIntent = new Intent(context, alarmReceiver.class);
            alarmIntent.putExtra("alarmId", alarm.intentId);
            alarmIntent.putExtra("alarmTime", time);
            alarmIntent.putExtra("lastAlarmDataBaseId", alarm.uid);
            alarmIntent.putExtra("alarmVibrate", alarm.vibrate);
            alarmIntent.putExtra("alarmTone", alarm.tone);
            // A pending broadcast with the same request code and component is matched.
            // FLAG_UPDATE_CURRENT replaces its extras instead of creating a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.intentId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pendingIntent), pendingIntent);
        }
    }
}
