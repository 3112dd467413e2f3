/*
 * Click handler that closes the alarm screen's popup by dismissing alarmPopup, which also runs any
 * dismiss listener set on that popup.
 */
package app.alarm;

import android.view.View;

public final class PopupCloseListener implements View.OnClickListener {
    public final AlarmScreen screen;

    public PopupCloseListener(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.alarmPopup.dismiss();
    }
}
