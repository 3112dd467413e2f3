package app.alarm;

import android.view.View;

/**
 * A long press clears the whole input. Returning true consumes the press, so no click follows.
 */
public final class ClearLongClickListener implements View.OnLongClickListener {
    public final TimerScreen screen;

    public ClearLongClickListener(TimerScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onLongClick(View view) {
        screen.handleKey("EMPTY");

        return true;
    }
}
