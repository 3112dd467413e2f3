/*
 * Keeps the screen's selectedDays collection in step with a checkbox for day "6": checking it adds
 * the string "6" and unchecking it removes it.
 */
package app.alarm;

import android.widget.CompoundButton;

public final class RepeatDay6Listener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmScreen screen;

    public RepeatDay6Listener(AlarmScreen screen) { this.screen = screen; }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.screen.selectedDays.add("6");
        } else {
            this.screen.selectedDays.remove("6");
        }
    }
}
