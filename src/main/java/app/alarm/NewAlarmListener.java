/*
 * Click listener that hides the alarm screen's list, shows its alarm creator in its place, and
 * sets the screen's editing mode flag.
 */
package app.alarm;

import android.view.View;

public final class NewAlarmListener implements View.OnClickListener {
    public final AlarmScreen screen;
    public NewAlarmListener(AlarmScreen screen) { this.screen = screen; }

    @Override
    public final void onClick(View v) {
        this.screen.animateOut(this.screen.alarmsListViewer, 500);
        this.screen.animateIn(this.screen.alarmCreator, 250);
        this.screen.editingMode = true;
    }
}
