/*
 * Click listener for a keypad button that passes the digit "1" to the timer screen's handleKey
 * method.
 */
package app.alarm;

import android.view.View;

public final class KeypadDigit1Listener implements View.OnClickListener {
    public final TimerFragment screen;
    public KeypadDigit1Listener(TimerFragment screen) { this.screen = screen; }

    @Override
    public final void onClick(View v) {
        this.screen.handleKey("1");
    }
}
