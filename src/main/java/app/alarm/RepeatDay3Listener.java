/*
 * Checkbox handler for weekday "3": it adds the value to the screen's selectedDays when checked
 * and removes the first match when unchecked. AlarmSaveListener reads that list to choose REPEAT.
 */
package app.alarm;

import android.widget.CompoundButton;

public final class RepeatDay3Listener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmScreen screen;

    public RepeatDay3Listener(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AlarmScreen screen = this.screen;

        if (isChecked) {
            screen.selectedDays.add("3");
        } else {
            screen.selectedDays.remove("3");
        }
    }
}
