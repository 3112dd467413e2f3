package app.alarm;

import android.view.View;

/**
 * Sends the digit "6" to the timer keypad handler.
 */
public final class KeypadDigit6Listener implements View.OnClickListener {
    public final TimerScreen screen;

    public KeypadDigit6Listener(TimerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.handleKey("6");
    }
}
