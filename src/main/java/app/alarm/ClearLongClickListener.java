/*
 * Long-press handler on the timer keypad that sends the "EMPTY" key to TimerFragment.handleKey.
 */
package app.alarm;

import android.view.View;

public final class ClearLongClickListener implements View.OnLongClickListener {
    public final TimerFragment screen;

    public ClearLongClickListener(TimerFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean onLongClick(View view) {
        screen.handleKey("EMPTY");

        // Returning true consumes the long press, so the view's ordinary click handler does not
        // also run.
        return true;
    }
}
