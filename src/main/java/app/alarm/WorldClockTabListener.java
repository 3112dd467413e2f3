/*
 * Stores the MainActivity passed in and, on each click, calls its switchScreen with the constant
 * key "x2"; which view was clicked is not used.
 */
package app.alarm;

import android.view.View;

import com.priveria.clock.MainActivity;

/**
 * Switches MainActivity to the screen keyed "x2".
 */
public final class WorldClockTabListener implements View.OnClickListener {
    public final MainActivity activity;

    public WorldClockTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchScreen("x2");
    }
}
