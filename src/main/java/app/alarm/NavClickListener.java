package app.alarm;

import android.view.View;

import com.priveria.clock.MainActivity;

public final class NavClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Every click does the same call; the clicked view is ignored.
        activity.updatePresenter.completeUpdate();
    }

    public NavClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;
}
