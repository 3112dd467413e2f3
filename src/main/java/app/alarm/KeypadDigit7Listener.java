/*
 * Keypad click handler that passes the digit "7" as a string to TimerFragment.handleKey, the entry
 * point the other keypad listeners share.
 */
package app.alarm;

import android.view.View;

public final class KeypadDigit7Listener implements View.OnClickListener {
    public final TimerFragment screen;

    public KeypadDigit7Listener(TimerFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.handleKey("7");
    }
}
