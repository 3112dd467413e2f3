package app.alarm;

import android.content.IntentSender;

import com.priveria.clock.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

public final class UpdateResumeListener implements OnSuccessListener<Object> {

    public UpdateResumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);

        AppUpdateInfo info = (AppUpdateInfo) o;

        // Status 11 shows the snackbar, availability 3 starts the type 1 flow again
        if(info.installStatus() == 11)
            activity.showUpdateSnackbar();
        else if (info.updateAvailability() == 3)
            try {
                // Same type 1 and request code 27 as the stale path in UpdateCheckListener.
                activity.appUpdateManager.startUpdateFlowForResult(info, 1, activity, 27);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
    }

    public final MainActivity activity;
}
