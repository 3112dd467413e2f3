/*
 * Click handler that stops a ringing alarm: it cancels notification 26, stops alarmService through
 * an explicit intent, then finishes this activity and the activities below it with the same
 * affinity.
 */
package app.alarm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.priveria.clock.AlarmLockScreenNotification;
import com.priveria.clock.service.alarmService;

import java.util.Objects;

public final class AlarmStopListener implements View.OnClickListener {
    public final AlarmLockScreenNotification activity;

    public AlarmStopListener(AlarmLockScreenNotification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Activity activity = this.activity;

        // With a null activity this throws NullPointerException before any intent is built or any
        // notification is touched.
        Objects.requireNonNull(activity);
        Intent serviceIntent = new Intent(activity, alarmService.class);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
        // cancel removes only a notification that was posted under this same id.
        notificationManager.cancel(26);

        activity.stopService(serviceIntent);
        // Finishing comes last, after the service stop request and the notification cancel have
        // been issued from this activity.
        activity.finishAffinity();
    }
}
