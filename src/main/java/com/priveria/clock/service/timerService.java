package com.priveria.clock.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.alarm.service.ElapsedTimer;

import com.priveria.clock.R;
import com.priveria.clock.Receiver.timerNotificationClickReceiver;

/**
 * Foreground service that counts down, then rings and counts up. Commands arrive as an int
 * "protocol" extra on ACTIVITY_BROADCAST or TIMER_NOTIFICATION_BROADCAST, and state goes out on
 * TIMER_BROADCAST.
 */
public class timerService extends Service {

    // Commands received from the activity and the notification.
    private static final int ACTIVITY_PAUSE = 10;
    private static final int ACTIVITY_RESUME = 11;
    private static final int ACTIVITY_RESET = 12;
    /**
     * 30 and 31 are also the request codes of the notification's Pause/Resume and Reset actions.
     */
    private static final int NOTIFICATION_PAUSE_RESUME = 30;
    private static final int NOTIFICATION_RESET = 31;

    // Protocol codes sent to the activity.
    private static final int TIMER_FINISHED = 0;
    private static final int TIMER_UPDATE = 1;
    private static final int TIMER_COUNT_UP = 3;
    private static final int TIMER_PAUSE = 10;
    private static final int TIMER_RESUME = 11;
    private static final int TIMER_RESET = 12;

    // Timer states.
    private static final int COUNTDOWN = 1;
    private static final int ELAPSED = 2;

    /**
     * Static so other components can check it without a service reference. It is true from
     * onCreate until onDestroy.
     */
    public static boolean running = false;

    // Basic components used for the timer.

    public CountDownTimer countDownTimer;
    public CountDownTimer elapsedTimer;
    public MediaPlayer mediaPlayer;
    // Notification manager and the actual timer notification
    public NotificationManager notificationManager;
    public Notification notification;
    public Vibrator vibrator;
    // Broadcast intent to comunicate with the activity.
    public final Intent broadcastIntent = new Intent("TIMER_BROADCAST");
    // Whether the timer is paused
    public boolean paused = false;
    // Timer notification intents and timer states
    public PendingIntent pauseResumeIntent;
    public PendingIntent resetIntent;
    /**
     * Last millisUntilFinished from onTick. resume restarts the countdown from this value, so up
     * to one tick of time can be lost.
     */
    public long remainingTime;
    public String elapsedText;
    public int state = 0;

    // Vibration pattern
    public final long[] vibratePattern = {0, 500, 1000};

    public timerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Service started.
        running = true;

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Will contain flag to pause, resume or whatever user wants to do with the timer.
        registerReceiver(controlReceiver, new IntentFilter("ACTIVITY_BROADCAST"));
        // The same receiver is registered once per action. The single unregisterReceiver in
        // onDestroy removes both registrations.
        registerReceiver(controlReceiver, new IntentFilter("TIMER_NOTIFICATION_BROADCAST"));

        // Reset Intent uses timerNotificationClickReceiver.java
        Intent resetClickIntent = new Intent(this, timerNotificationClickReceiver.class);
        resetClickIntent.putExtra("requestCode", NOTIFICATION_RESET);
        // Both action intents target the same receiver and differ only in extras, so distinct
        // request codes keep the two pending broadcasts apart.
        resetIntent = PendingIntent.getBroadcast(this, NOTIFICATION_RESET, resetClickIntent, 0);

        // Pause or Resume Intent uses timerNotificationClickReceiver.java
        Intent pauseResumeClickIntent = new Intent(this, timerNotificationClickReceiver.class);
        pauseResumeClickIntent.putExtra("requestCode", NOTIFICATION_PAUSE_RESUME);
        pauseResumeIntent = PendingIntent.getBroadcast(this, NOTIFICATION_PAUSE_RESUME, pauseResumeClickIntent, 0);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Below O the service never calls startForeground. Notification id 15 is reused by every
        // notify, so updates replace this notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("main_timer_running", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

            Notification notification = buildRunningNotification("Time");
            startForeground(15, notification);
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            // The vibrator and the player run only after onFinish, which also creates
            // elapsedTimer, so the vibrator is cancelled and the player released only in that
            // case.
            vibrator.cancel();
            mediaPlayer.release();
        }
        unregisterReceiver(controlReceiver);
        super.onDestroy();
    }

    // Handles the commands sent by the activity and the notification.
    public final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("protocol")) {
                // The protocol extra must be an Integer, or the cast throws.
                int protocol = (int) intent.getExtras().get("protocol");
                System.out.println(protocol + "---------------------------------------------");

                if (protocol == ACTIVITY_PAUSE) {
                    pause(timerService.this);
                } else if (protocol == ACTIVITY_RESUME) {
                    resume(timerService.this);
                } else if (protocol == ACTIVITY_RESET) {
                    reset(timerService.this);
                } else if (protocol == NOTIFICATION_RESET) {
                    reset(timerService.this);
                } else if (protocol == NOTIFICATION_PAUSE_RESUME) {
                    if (paused) {
                        resume(timerService.this);
                    } else {
                        pause(timerService.this);
                    }
                } else if (protocol == 5) { // Request Update
                    if (state == COUNTDOWN) {
                        broadcastIntent.putExtra("protocol", TIMER_UPDATE);
                        broadcastIntent.putExtra("timeLeft", remainingTime);
                        sendBroadcast(broadcastIntent);
                    } else if (state == ELAPSED) {
                        broadcastIntent.putExtra("protocol", TIMER_COUNT_UP);
                        broadcastIntent.putExtra("timeElapsed", elapsedText);
                        sendBroadcast(broadcastIntent);
                    }
                }
            }
        }
    };

    // Pauses countdown timer and updates activity UI.
    public static void pause(final timerService timerController) {
        timerController.paused = true;
        System.out.println("[CLOCK] Timer Paused!");

        // update notification
        if (timerController.state == COUNTDOWN) {
            timerController.notificationManager.notify(15, timerController.buildPausedNotification(timerController.formatTime(timerController.remainingTime)));
        } else {
            timerController.notificationManager.notify(15, timerController.buildPausedNotification(timerController.elapsedText));
        }

        timerController.broadcastIntent.putExtra("protocol", TIMER_PAUSE);
        timerController.sendBroadcast(timerController.broadcastIntent);

        // Once the timer has finished and counts up, there is no countdown left to cancel.
        if (timerController.countDownTimer != null) {
            timerController.countDownTimer.cancel();
        }
    }

    // Resumes countdown timer and updates activity UI.
    public static void resume(final timerService timerController) {
        timerController.paused = false;
        System.out.println("[CLOCK] Timer Resumed!");

        // update notification
        if (timerController.state == COUNTDOWN)
            timerController.notificationManager.notify(15, timerController.buildRunningNotification(timerController.formatTime(timerController.remainingTime)));
        else
            timerController.notificationManager.notify(15, timerController.buildRunningNotification(timerController.elapsedText));

        timerController.broadcastIntent.putExtra("protocol", TIMER_RESUME);
        timerController.sendBroadcast(timerController.broadcastIntent);
        // Resuming starts a new CountDownTimer from remainingTime rather than continuing the
        // cancelled one.
        timerController.startCountdown(timerController.remainingTime);
    }

    // Resets the timer to 00:00:00 and updates activity UI.
    public static void reset(final timerService timerController) {
        System.out.println("[CLOCK] Timer Reset!");

        // Remove Notification once we kill the service.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(timerController);
        // The notification is removed before stopSelf, and onDestroy then cancels the timers and
        // unregisters the receiver.
        notificationManagerCompat.cancel(15);

        timerController.broadcastIntent.putExtra("protocol", TIMER_RESET);
        timerController.sendBroadcast(timerController.broadcastIntent);

        if (timerController.countDownTimer != null) {
            timerController.countDownTimer.cancel();
        }

        if (timerController.elapsedTimer != null) {
            timerController.elapsedTimer.cancel();
            // mediaPlayer and the vibration start only in onFinish, the same place elapsedTimer is
            // created, so that null check guards them.
            timerController.mediaPlayer.stop();
            timerController.vibrator.cancel();
        }
        timerController.stopSelf();
    }

    // Updates when timing has started
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Request the time from the remote intent and pull the value of it.
        long time = (long) intent.getExtras().get("time");

        // Disable the count up task, with its ring and vibration, and any countdown still running.
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
            mediaPlayer.stop();
            mediaPlayer.release();
            vibrator.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Simple countdown timer with updates that will show the users through broadcasts.

        startCountdown(time);
        return START_NOT_STICKY;
    }

    /**
     * Same as buildPausedNotification except the action label. Both store the result in the
     * notification field.
     */
    public final Notification buildRunningNotification(String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "main_timer_running");
        builder.setContentTitle(text);
        builder.setSmallIcon(R.drawable.icon_timer);
        builder.addAction(R.drawable.icon_empty, "Reset", resetIntent);
        // One pending intent serves both Pause and Resume. The receiver chooses which one by the
        // paused flag.
        builder.addAction(R.drawable.icon_globe, "Pause", pauseResumeIntent);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setContentText("Timer");

        notification = builder.build();
        return notification;
    }

    public final Notification buildPausedNotification(String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "main_timer_running");
        builder.setContentTitle(text);
        builder.setSmallIcon(R.drawable.icon_timer);
        builder.addAction(R.drawable.icon_empty, "Reset", resetIntent);
        builder.addAction(R.drawable.icon_globe, "Resume", pauseResumeIntent);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setContentText("Timer");

        notification = builder.build();

        return notification;
    }

    public final String formatTime(long millis) {
        // Adding 1 rounds the shown seconds up, so 59500 ms gives 60 s and shows "01 : 00", and
        // 3725000 ms gives 3726 s and shows "01 : 02 : 06".
        long totalSeconds = millis / 1000 + 1;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / 60) / 60;
        String timeFormat = "";
        String secondsText;
        String minutesText;
        String hoursText;

        if (String.valueOf(seconds).length() < 2) {
            secondsText = "0" + seconds;
        } else {
            secondsText = String.valueOf(seconds);
        }
        if (String.valueOf(minutes).length() < 2) {
            minutesText = "0" + minutes;
        } else {
            minutesText = String.valueOf(minutes);
        }
        if (String.valueOf(hours).length() < 2) {
            hoursText = "0" + hours;
        } else {
            hoursText = String.valueOf(hours);
        }

        // Zero leading units are dropped, so under one minute only the seconds show, for example
        // "07".
        if (hours != 0) {
            timeFormat = hoursText + " : " + minutesText + " : " + secondsText;
        } else if (minutes != 0) {
            timeFormat = minutesText + " : " + secondsText;
        } else {
            timeFormat = secondsText;
        }
        return timeFormat;
    }

    public final void startCountdown(long millis) {
        state = COUNTDOWN;
        // Ticks arrive every 1000 ms, and the first onTick comes right after start.
        countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                System.out.println(millisUntilFinished / 1000);

                // Convert to time and display on the notification in a readable format.
                notificationManager.notify(15, buildRunningNotification(formatTime(millisUntilFinished)));

                broadcastIntent.putExtra("protocol", TIMER_UPDATE);
                broadcastIntent.putExtra("timeLeft", millisUntilFinished);
                sendBroadcast(broadcastIntent);
            }

            public void onFinish() {
                broadcastIntent.putExtra("protocol", TIMER_FINISHED);
                sendBroadcast(broadcastIntent);
                // From here on, update requests report elapsed text instead of time left.
                state = ELAPSED;

                // Cancel the notification with id 2
                NotificationManagerCompat.from(timerService.this).cancel(2);

                try {
                    // A ring still going from an earlier finish stops with its player.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                    }
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    attrBuilder.setUsage(AudioAttributes.USAGE_ALARM);
                    attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);

                    // MediaPlayer lets the caller close the descriptor as soon as setDataSource
                    // returns.
                    AssetFileDescriptor afd = getAssets().openFd("ring.mp3");

                    System.out.println(afd);

                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();

                    mediaPlayer.prepare();
                    mediaPlayer.setAudioAttributes(attrBuilder.build());
                    mediaPlayer.setVolume(1f, 1f);
                    // Looping keeps the ring going until reset stops the player.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Check whether the phone is locked
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

                // Only wake the screen while the phone is locked
                if (keyguardManager.isKeyguardLocked()) {

                    // Set the phone to stay awake for 600 seconds ( 10 min )
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Example.Clock:WAKE").acquire(10 * 60 * 1000L);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Repeat index 0 keeps vibrating until reset or onDestroy cancels it.
                    vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, 0));
                } else {
                    vibrator.vibrate(vibratePattern, 0);
                }

                // Countdown is finished, cancel it and begin the count up elapsed time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Start Elapsed Time, in place of any count up from an earlier finish
                if (elapsedTimer != null) {
                    elapsedTimer.cancel();
                }
                long msCountUp = 3600000L;
                elapsedTimer = new ElapsedTimer(timerService.this, msCountUp, 1000L, msCountUp / 1000).start();
            }
        }.start();
    }
}
