/*
 * Click handler that forwards the "DEL" key to TimerFragment.handleKey, the entry point the keypad
 * listeners share.
 */
package app.alarm;

import android.view.View;

public final class DeleteKeyListener implements View.OnClickListener {
    public final TimerFragment screen;

    public DeleteKeyListener(TimerFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.handleKey("DEL");
    }
}
