package app.alarm;

import android.view.View;

import com.priveria.clock.MainActivity;

/**
 * Switches MainActivity to the screen keyed "x5".
 */
public final class MainX5Listener implements View.OnClickListener {
    public final MainActivity activity;

    public MainX5Listener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.switchScreen("x5");
    }
}
