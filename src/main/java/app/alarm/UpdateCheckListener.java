/*
 * Handles a successful Play Core update-info query. When an update is available and its staleness
 * in days is known, it picks an immediate flow for more than 5 days and a flexible one otherwise.
 * It then starts that flow from the activity's appUpdateManager with request code 27. An
 * install-state listener matched to the flow type is registered around the start call.
 */
package app.alarm;

import android.content.IntentSender;

import com.priveria.clock.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

/**
 * Nothing happens unless an update is available and clientVersionStalenessDays() is non-null.
 */
public final class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {
    public UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        MainActivity activity = this.activity;
        // Throws if the listener was built with a null activity.
        Objects.requireNonNull(activity);

        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.clientVersionStalenessDays() != null) {
            // E.g. staleness 6 takes the immediate branch, and 5 takes the flexible one.
            Integer staleness = info.clientVersionStalenessDays();
            Objects.requireNonNull(staleness);
            // More than 5 days stale uses an immediate update, otherwise a flexible one
            if (staleness.intValue() > 5) {
                info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
                try {
                    InstallStateUpdatedListener listener = new AppUpdateReadyListener(activity);
                    // The same listener instance is registered before the flow starts and
                    // unregistered after it. Request code 27 is shared with UpdateResumeListener.
                    activity.appUpdateManager.registerListener(listener);
                    activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 27);
                    activity.appUpdateManager.unregisterListener(listener);
                } catch (IntentSender.SendIntentException e) {
                    // Thrown if the flow's intent cannot be sent; it is only printed and no update
                    // starts.
                    e.printStackTrace();
                }
            } else {
                info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE));
                try {
                    InstallStateUpdatedListener listener = new AppUpdateDownloadedListener(activity);
                    activity.appUpdateManager.registerListener(listener);
                    activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 27);
                    activity.appUpdateManager.unregisterListener(listener);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final MainActivity activity;
}
