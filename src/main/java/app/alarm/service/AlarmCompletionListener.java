/*
 * When the alarm's MediaPlayer finishes playing, this listener removes notification 25, cancels
 * the service's vibrator only if its vibrateEnabled flag is 1, and then stops the alarm service
 * itself.
 */
package app.alarm.service;

import android.media.MediaPlayer;

import androidx.core.app.NotificationManagerCompat;

import com.priveria.clock.service.alarmService;

public final class AlarmCompletionListener implements MediaPlayer.OnCompletionListener{

    public final alarmService service;


    public AlarmCompletionListener(alarmService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        NotificationManagerCompat.from(service).cancel(25);
        if (service.vibrateEnabled == 1) {
            service.vibrator.cancel();
        }
        service.stopSelf();
    }
}
