/*
 * Click handler for the alarm form's save button: it picks mode "SELF" when no repeat days are
 * selected, otherwise "REPEAT", then saves through the screen and resets its form.
 */
package app.alarm;

import android.view.View;

import java.util.Collections;

public final class AlarmSaveListener implements View.OnClickListener {
    public final AlarmScreen screen;

    public AlarmSaveListener(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AlarmScreen screen = this.screen;

        String mode;

        if (screen.selectedDays.isEmpty()) {
            mode = "SELF";
        } else {
            // The sort mutates the screen's shared list in place, so saveAlarm sees the days in
            // ascending order. For example, ["5","2"] becomes ["2","5"]; the day values are single
            // characters, so string order matches numeric order.
            Collections.sort(screen.selectedDays);
            mode = "REPEAT";
        }

        screen.saveAlarm(mode);
        screen.resetForm();
    }
}
