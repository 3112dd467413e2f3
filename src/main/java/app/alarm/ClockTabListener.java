package app.alarm;

import android.view.View;

public final class ClockTabListener implements View.OnClickListener {
    public final TimerFragment clockFragment;
    public ClockTabListener(TimerFragment clockFragment) { this.clockFragment = clockFragment; }

    /**
     * Sends the key "1" to the fragment's handleKey on every click.
     */
    @Override
    public final void onClick(View v) {
        this.clockFragment.handleKey("1");
    }
}
