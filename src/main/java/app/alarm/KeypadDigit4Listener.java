/*
 * Keypad click handler that passes the digit "4" as a string to TimerFragment.handleKey, the entry
 * point the other keypad listeners share.
 */
package app.alarm;

import android.view.View;

public final class KeypadDigit4Listener implements View.OnClickListener {
    public final TimerFragment screen;

    public KeypadDigit4Listener(TimerFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.handleKey("4");
    }
}
