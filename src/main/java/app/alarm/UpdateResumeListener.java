/*
 * Rechecks update state from a successful Play Core query. A downloaded update shows the
 * activity's update snackbar. A developer-triggered update still in progress restarts the
 * immediate flow. Any other state does nothing. Install status is checked first, so a downloaded
 * update never restarts the flow.
 */
package app.alarm;

import android.content.IntentSender;

import com.priveria.clock.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

public final class UpdateResumeListener implements OnSuccessListener<AppUpdateInfo> {

    public UpdateResumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        MainActivity activity = this.activity;
        // Throws if the listener was built with a null activity.
        Objects.requireNonNull(activity);


        // A downloaded update shows the snackbar, an update in progress starts the immediate flow again
        if(info.installStatus() == InstallStatus.DOWNLOADED)
            activity.showUpdateSnackbar();
        else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
            try {
                // Same type and request code 27 as the stale path in UpdateCheckListener.
                activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 27);
            } catch (IntentSender.SendIntentException e) {
                // A failure to send the flow intent is only printed, and the update stays where it
                // was.
                e.printStackTrace();
            }
    }

    public final MainActivity activity;
}
