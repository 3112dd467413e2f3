package app.alarm.service;

import a.h.b.l;

import android.media.MediaPlayer;

import com.priveria.clock.service.alarmService;

/**
 * Plays out, then stops the vibrator only when this alarm vibrates, and stops the service.
 */
public final class AlarmCompletionListener implements MediaPlayer.OnCompletionListener{

    public final alarmService service;


    public AlarmCompletionListener(alarmService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        new l(service).a(25);
        if (service.vibrate == 1) {
            service.vibrator.cancel();
        }
        service.stopSelf();
    }
}
