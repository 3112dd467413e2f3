package app.alarm;

import com.priveria.clock.MainActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.Objects;

/**
 * Shows the update snackbar when the install state reports 11. The argument must be an
 * InstallState, or the cast throws.
 */
public final class AppUpdateReadyListener implements InstallStateUpdatedListener {
    public final MainActivity activity;

    public AppUpdateReadyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState o) {
        MainActivity activity = this.activity;
        InstallState state = (InstallState) o;

        Objects.requireNonNull(activity);
        if (state.installStatus() == 11) {
            activity.showUpdateSnackbar();
        }
    }
}
