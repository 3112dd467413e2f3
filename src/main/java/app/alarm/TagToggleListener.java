package app.alarm;

import android.widget.CompoundButton;

public final class TagToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AlarmScreen timerFragment;

    public TagToggleListener(AlarmScreen tf) { timerFragment = tf; }

    /**
     * The same "6" key is added on check and removed on uncheck, so the entry follows the toggle
     * state.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.timerFragment.selectedDays.add("6");
        } else {
            this.timerFragment.selectedDays.remove("6");
        }
    }
}
