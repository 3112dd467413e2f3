package app.alarm;

import android.content.IntentSender;

import com.priveria.clock.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

/**
 * Any object other than an AppUpdateInfo passed to onSuccess throws ClassCastException. Nothing
 * happens unless updateAvailability() is 2 and clientVersionStalenessDays() is non-null.
 */
public final class UpdateCheckListener implements OnSuccessListener<Object> {
    public UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);

        AppUpdateInfo info = (AppUpdateInfo) o;
        if (info.updateAvailability() == 2 && info.clientVersionStalenessDays() != null) {
            Integer staleness = info.clientVersionStalenessDays();
            Objects.requireNonNull(staleness);
            // More than 5 days stale uses update type 1, otherwise type 0
            if (staleness.intValue() > 5) {
                info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1));
                try {
                    InstallStateUpdatedListener listener = new AppUpdateReadyListener(activity);
                    // The same listener instance is registered before the flow starts and
                    // unregistered after it. Request code 27 is shared with UpdateResumeListener.
                    activity.appUpdateManager.registerListener(listener);
                    activity.appUpdateManager.startUpdateFlowForResult(info, 1, activity, 27);
                    activity.appUpdateManager.unregisterListener(listener);
                } catch (IntentSender.SendIntentException e) {
                    // The exception is only printed; no retry is made.
                    e.printStackTrace();
                }
            } else {
                info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0));
                try {
                    InstallStateUpdatedListener listener = new AppUpdateDownloadedListener(activity);
                    activity.appUpdateManager.registerListener(listener);
                    activity.appUpdateManager.startUpdateFlowForResult(info, 0, activity, 27);
                    activity.appUpdateManager.unregisterListener(listener);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final MainActivity activity;
}
