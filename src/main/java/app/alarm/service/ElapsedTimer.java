/*
 * Drives a running timer's display from a CountDownTimer. Each tick turns the remaining time into
 * a count up from one hour and formats it with a "- " prefix. It stores that text on the service
 * and, on Android O and later, posts it as an ongoing high-priority foreground notification. It
 * then broadcasts the text with protocol 3. On finish it broadcasts protocol 4 on the same shared
 * broadcastIntent.
 */
package app.alarm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

import androidx.core.app.NotificationCompat;

import app.alarm.TimeUtils;

import com.priveria.clock.R;
import com.priveria.clock.Receiver.timerNotificationClickReceiver;
import com.priveria.clock.service.timerService;

public class ElapsedTimer extends CountDownTimer {
    public final timerService service;

    public ElapsedTimer(timerService service, long millisInFuture, long countDownInterval, long startTime) {
        // millisInFuture and countDownInterval go to CountDownTimer unchanged. onTick subtracts
        // from 3,600,000 ms, so it reads correctly only when millisInFuture is one hour.
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onFinish() {
        System.out.println("done! Time's up!");
        // broadcastIntent belongs to the service and is reused. Setting protocol here replaces the
        // 3 left by the last tick, and that tick's timeElapsed extra is still on the intent.
        service.broadcastIntent.putExtra("protocol", 4);
        service.sendBroadcast(service.broadcastIntent);
    }

    @Override
    public void onTick(long millis) {

        // time counted up from the start of the one-hour countdown
        long elapsedTime = 3600000L - millis;

        // Integer division truncates. For example, millis 3,598,500 gives elapsed 1,500 and
        // seconds 1.
        long seconds = elapsedTime / 1000L;

        String elapsedText;
        // The pattern widens only when the value needs another digit: under 10 s "s", under 60
        // "ss", under 600 "m:ss", under 3,600 "mm:ss", under 36,000 "H:mm:ss", and "HH:mm:ss"
        // above that. For example, 75 s takes the "m:ss" branch because 60 ≤ 75 < 600.
        if(seconds < 60) {
            if(seconds < 10) {
                if(seconds == 0) {
                    // Zero seconds, before a whole second has passed, shows "0" without the minus
                    // sign.
                    elapsedText = "0";
                }
                else {
                    elapsedText = "- " + TimeUtils.formatEpochGmt(seconds, "s");
                }
            }
            else {
                elapsedText = "- " + TimeUtils.formatEpochGmt(seconds, "ss");
            }
        }
        else {
            if(seconds < 3600) {
                if(seconds < 600) {
                    elapsedText = "- " + TimeUtils.formatEpochGmt(seconds, "m:ss");
                }
                else {
                    elapsedText = "- " + TimeUtils.formatEpochGmt(seconds, "mm:ss");
                }
            }
            else {
                if(seconds < 36000) {
                    elapsedText = "- " + TimeUtils.formatEpochGmt(seconds, "H:mm:ss");
                }
                else {
                    elapsedText = "- " + TimeUtils.formatEpochGmt(seconds, "HH:mm:ss");
                }
            }
        }

        service.elapsedText = elapsedText;


        Intent clickIntent = new Intent(service, timerNotificationClickReceiver.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, every tick gets the same PendingIntent back
        // instead of a new one.
        PendingIntent fullScreenIntent = PendingIntent.getBroadcast(service, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id on each tick does not add a second channel.
            // Below O no channel or notification is made, and only the broadcast below is sent.
            NotificationChannel notificationChannel = new NotificationChannel("main_timer_running_lock", "Lock Screen Timer Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            service.notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "main_timer_running_lock");
            builder.setSmallIcon(R.drawable.icon_timer);
            builder.setContentTitle(elapsedText);
            builder.setContentText("Time's Up!");
            builder.addAction(R.drawable.icon_empty, "Reset", service.resetIntent);
            builder.setOngoing(true);
            // Ongoing and alert-once settings let the notification be replaced every tick without
            // sounding again each time.
            builder.setOnlyAlertOnce(true);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory(NotificationCompat.CATEGORY_ALARM);
            builder.setFullScreenIntent(fullScreenIntent, true);

            // startForeground with the same id 16 on each tick replaces the notification in place
            // with the new title.
            service.startForeground(16, builder.build());
        }
        // Ticks broadcast protocol 3 with the formatted text, which onFinish later replaces with
        // protocol 4.
        service.broadcastIntent.putExtra("protocol", 3);
        service.broadcastIntent.putExtra("timeElapsed", elapsedText);
        service.sendBroadcast(service.broadcastIntent);
    }
}
