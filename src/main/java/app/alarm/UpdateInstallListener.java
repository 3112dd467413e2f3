/*
 * Click handler that calls completeUpdate on the activity's appUpdateManager, which in Play Core
 * installs a downloaded flexible update and restarts the app.
 */
package app.alarm;

import android.view.View;

import com.priveria.clock.MainActivity;

public final class UpdateInstallListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.appUpdateManager.completeUpdate();
    }

    public UpdateInstallListener(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;
}
