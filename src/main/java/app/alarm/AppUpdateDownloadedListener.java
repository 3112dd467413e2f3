package app.alarm;

import com.priveria.clock.MainActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.Objects;

/**
 * Shows the update snackbar when the install state reports 11. The argument must be an
 * InstallState, or the cast throws.
 */
public final class AppUpdateDownloadedListener implements InstallStateUpdatedListener {
    public final MainActivity activity;

    public AppUpdateDownloadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState o) {
        MainActivity activity = this.activity;
        InstallState state1 = (InstallState) o;

        Objects.requireNonNull(activity);

        if (state1.installStatus() == 11) {
            activity.showUpdateSnackbar();
        }
    }
}
