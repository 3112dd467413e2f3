/*
 * Keeps the MainActivity given at construction and, on each click, passes the fixed key "x5" to
 * its switchScreen, ignoring the view.
 */
package app.alarm;

import android.view.View;

import com.priveria.clock.MainActivity;

/**
 * Switches MainActivity to the screen keyed "x5".
 */
public final class TimerTabListener implements View.OnClickListener {
    public final MainActivity activity;

    public TimerTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchScreen("x5");
    }
}
