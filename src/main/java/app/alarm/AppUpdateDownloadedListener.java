/*
 * In-app update install-state listener that asks MainActivity to show its update snackbar only
 * when the status is DOWNLOADED. Every other status (pending, downloading, installed, failed) is
 * ignored.
 */
package app.alarm;

import com.priveria.clock.MainActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import java.util.Objects;

/**
 * Shows the update snackbar once the install state reports the update downloaded.
 */
public final class AppUpdateDownloadedListener implements InstallStateUpdatedListener {
    public final MainActivity activity;

    public AppUpdateDownloadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        MainActivity activity = this.activity;

        // The null check runs on every callback, so a missing activity throws NullPointerException
        // even for a state that would be ignored.
        Objects.requireNonNull(activity);

        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }
}
