/*
 * On every click, forwards to the AlarmScreen given at construction, asking it to start the
 * ringtone picker with the argument 1.
 */
package app.alarm;

import android.view.View;

/**
 * Opens the ringtone picker, passing 1 through unchanged.
 */
public final class RingtonePickerListener implements View.OnClickListener {
    public final AlarmScreen screen;

    public RingtonePickerListener(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.startRingtonePicker(1);
    }
}
