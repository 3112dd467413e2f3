/*
 * Click listener holding the main activity; each click calls its switchScreen with the string
 * "x1".
 */
package app.alarm;

import android.view.View;

import com.priveria.clock.MainActivity;

public final class BasicClockTabListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public BasicClockTabListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        mainActivity.switchScreen("x1");
    }
}
