package com.priveria.clock.service;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import app.alarm.TimeUtils;
import app.alarm.service.AlarmCompletionListener;

import com.priveria.clock.AlarmLockScreenNotification;
import com.priveria.clock.Database.Database;
import com.priveria.clock.R;
import com.priveria.clock.Receiver.alarmNotificationClickReceiver;
import com.priveria.clock.Receiver.alarmReceiver;
import com.priveria.clock.Receiver.bootReceiver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Foreground service that rings, vibrates and posts the full-screen alarm notification. It then
 * reschedules a repeating alarm or deactivates a one-time one.
 */
public class alarmService extends Service {

    /**
     * One player per service instance. It is prepared in onStartCommand and stopped and released in
     * onDestroy.
     */
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public Vibrator vibrator;
    public NotificationManager notificationManager;
    public String alarmTag;
    public int vibrateEnabled;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Database db = Database.getInstance(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The extras alarmId, alarmTime and lastAlarmDataBaseId must be present as Integer, Long
        // and Integer. A missing extra or a null intent throws here.
        int notificationId = (int) intent.getExtras().get("alarmId");
        long alarmTime = (long) intent.getExtras().get("alarmTime");

        // Request the previous alarm database UID
        int lastAlarmID = (int) intent.getExtras().get("lastAlarmDataBaseId");
        alarmTag = db.alarmDao().getByUid(lastAlarmID).tag;

        // Vibrate: NOT VIBRATE = 0 | VIBRATE = 1
        // Find any alarmId in database to get the vibrator mode for already registered alarm intents
        vibrateEnabled = db.alarmDao().getByUid(notificationId).vibrate;
        String alarmTone = db.alarmDao().getByUid(notificationId).tone;

        // Check whether the phone is locked
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        // Only wake the screen while the phone is locked
        if (keyguardManager.isKeyguardLocked()) {

            // Set the phone to stay awake for 600 seconds ( 10 min )
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The wake lock is never released by hand. It expires after 10 * 60 * 1000 = 600000
            // ms.
            powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Example.Clock:WAKE").acquire(10 * 60 * 1000L);
        }

        // Ringtone.

        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // An alarm that fires while another still rings takes over the player, so it goes back to
        // its idle state first. Audio attributes have to be set before setDataSource and prepare
        // for MediaPlayer to use them.
        mediaPlayer.reset();
        mediaPlayer.setAudioAttributes(audioAttributes);

        // A tone that cannot be opened leaves the player unprepared, so it is not started.
        try {
            mediaPlayer.setDataSource(this, Uri.parse(alarmTone));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Repeating alarms are rescheduled, one-time alarms are deactivated.

        if (db.alarmDao().getByUid(lastAlarmID).repeating == 1) {
            String alarmDays = db.alarmDao().getByUid(lastAlarmID).days;
            Calendar c = Calendar.getInstance();
            long alarmTimeMillis = Long.parseLong(db.alarmDao().getByUid(lastAlarmID).time);
            String strippedDays = TimeUtils.stripBrackets(alarmDays);
            // The days are split on commas and trimmed, so "2, 4, 6" becomes ["2", "4", "6"]. Each
            // entry is compared with Calendar.DAY_OF_WEEK, where Sunday is 1. With a single day,
            // the stored time moves ahead by 7 × 86400000 = 604800000 ms.
            String[] parts = strippedDays.split(",");
            List<String> values = new ArrayList<>();

            for (String s : parts) {
                values.add(s.trim());
            }

            long nextAlarmMillis;
            // if there is more then one date to set up for the next alarm event
            if (values.size() > 1) {
                int currentDay = c.get(Calendar.DAY_OF_WEEK);

                // Example: with days [2, 4, 6] and today 4, the index is 1 and the next day is the
                // entry at index 2, "6". On day 6, the last entry, it wraps to "2". If today is
                // not listed, the index is that of the last listed day before today, so the next
                // day is the first listed day after today, or entry 0 when none is. The list order
                // decides which day comes next.
                int indexOfNextAlarm = values.indexOf(String.valueOf(currentDay));
                if (indexOfNextAlarm == -1) {
                    int earlierDays = 0;
                    for (String day : values) {
                        if (Integer.parseInt(day) < currentDay) earlierDays++;
                    }
                    indexOfNextAlarm = earlierDays % values.size() - 1;
                }


                if (c.get(Calendar.DAY_OF_WEEK) != Integer.parseInt(values.get(values.size()-1))) {
                    String alarmClockTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(alarmTimeMillis);
                    nextAlarmMillis = TimeUtils.timeStringToMillis(alarmClockTime, values.get(indexOfNextAlarm+1));
                    System.out.println(TimeUtils.formatDateTime(nextAlarmMillis));
                    System.out.println("NEXT ALARM EVENT -------------------------------");
                } else {
                    String alarmClockTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(alarmTimeMillis);
                    nextAlarmMillis = TimeUtils.timeStringToMillis(alarmClockTime, values.get(0));
                    System.out.println(TimeUtils.formatDateTime(nextAlarmMillis));
                    System.out.println("NEXT ALARM EVENT =========================");
                }
            } else {
                // Single day: the next alarm is one week later.
                nextAlarmMillis = alarmTimeMillis + 604800000L;
            }

            PackageManager pm = this.getPackageManager();
            ComponentName receiver = new ComponentName(this, bootReceiver.class);

            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

            Intent nextAlarmIntent = new Intent(this, alarmReceiver.class);
            nextAlarmIntent.putExtra("alarmId", lastAlarmID);
            nextAlarmIntent.putExtra("alarmTime", nextAlarmMillis);
            nextAlarmIntent.putExtra("lastAlarmDataBaseId", lastAlarmID);

            PendingIntent pendingIntent = null;
            // The request code is the alarm UID, so FLAG_UPDATE_CURRENT replaces this alarm's
            // pending broadcast instead of adding a second one.
            if (lastAlarmID != -1) {
                pendingIntent = PendingIntent.getBroadcast(this, lastAlarmID, nextAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // setAlarmClock fires at the exact time even in idle mode and shows as the
            // device's upcoming alarm.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(nextAlarmMillis, pendingIntent), pendingIntent);
            // DONT_KILL_APP keeps the running app alive while bootReceiver is enabled.
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // Update alarm.

            db.alarmDao().updateTime(lastAlarmID, String.valueOf(nextAlarmMillis));
        } else {
            // De-activate and notify the alarm database that the alarm has been shown to the user. (Already notified)

            db.alarmDao().updateNotified(lastAlarmID, 1);
            // A one-time alarm is marked notified before it is deactivated.
            db.alarmDao().deactivate(lastAlarmID);
        }

        // Cancel action
        Intent cancelAlarmNotificationClickIntent = new Intent(this, alarmNotificationClickReceiver.class);
        // Every alarm's cancel action uses request code 40. With flags 0, an existing pending
        // intent for the same receiver is reused unchanged.
        cancelAlarmNotificationClickIntent.putExtra("requestCode", 40);
        PendingIntent pendingCancelAlarmNotificationClickIntent = PendingIntent.getBroadcast(this, 40, cancelAlarmNotificationClickIntent, 0);

        // Click action
        Intent fullscreenIntent = new Intent(this, AlarmLockScreenNotification.class);

        // Add extra
        if (!alarmTag.equals("NULL"))
            fullscreenIntent.putExtra("alarmTag", alarmTag);

        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        fullscreenIntent.setAction("fullscreen_activity");
        fullscreenIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION
        );

        // On OREO or newer, set up a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the one given to the builder. Once a channel exists, the system
            // ignores later importance changes made by the app.
            NotificationChannel channel = new NotificationChannel("main_alarm", "Alarm Notification", NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Create Notification.
        // Handle Notification Clicks on this one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "main_alarm")//set Channel
                .setSmallIcon(R.drawable.icon_alarm)
                .setContentTitle("Alarm")
                .setContentText(new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(getNotificationTimeStandard(alarmTime)))
                .addAction(R.drawable.icon_empty, "Cancel", pendingCancelAlarmNotificationClickIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setFullScreenIntent(PendingIntent.getActivity(this, 26, fullscreenIntent, PendingIntent.FLAG_UPDATE_CURRENT), true);

        // startForeground with id 26 keeps the service alive while it rings. The notification goes
        // away when the service stops.
        final Notification notification = builder.build();

        // Start foreground Service.
        startForeground(26, notification);

        // Start vibrator IF ENABLED BY USER.

        if (vibrateEnabled == 1) {
            // Pattern: start at once, vibrate 500 ms, pause 1000 ms. Repeat index 0 loops this 1.5
            // s cycle until cancel is called.
            long[] pattern = {0, 500, 1000};
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
            } else {
                vibrator.vibrate(pattern, 0);
            }
        }

        mediaPlayer.setOnCompletionListener(new AlarmCompletionListener(this));

        // START_NOT_STICKY keeps the system from restarting the service with a null intent, which
        // the extras reads above cannot handle.
        return START_NOT_STICKY;
    }

    private Date getNotificationTimeStandard(long timeMillis) {
        // Convert the alarm time in millis to a Date.

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        return calendar.getTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Remove music whenever the task of the alarm is done.
        mediaPlayer.stop();
        mediaPlayer.release();

        // Stop vibration attached to the Alarm intent
        if (vibrateEnabled == 1) {
            // vibrator is assigned only when vibrateEnabled is 1, so the same check guards cancel.
            vibrator.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
