/*
 * Click handler that returns from the alarm creator to the alarm list. It animates the list in
 * with duration 500 and the creator out with 250, then clears editingMode.
 */
package app.alarm;

import android.view.View;

public final class PanelRevealListener implements View.OnClickListener {
    public final AlarmScreen screen;

    public PanelRevealListener(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AlarmScreen screen = this.screen;

        screen.animateIn(screen.alarmsListViewer, 500);
        screen.animateOut(screen.alarmCreator, 250);
        screen.editingMode = false;
    }
}
