/*
 * Holds the MainActivity passed at construction and, on every click, forwards the fixed key "x3"
 * to its switchScreen; the clicked view is never read.
 */
package app.alarm;

import android.view.View;

import com.priveria.clock.MainActivity;

/**
 * Switches MainActivity to the screen keyed "x3".
 */
public final class AlarmTabListener implements View.OnClickListener {
    public final MainActivity activity;

    public AlarmTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchScreen("x3");
    }
}
