package app.alarm;

import android.view.View;

/**
 * Sends the digit "5" to the timer keypad handler.
 */
public final class KeypadDigit5Listener implements View.OnClickListener {
    public final TimerScreen screen;

    public KeypadDigit5Listener(TimerScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.handleKey("5");
    }
}
