package app.alarm;

import android.view.View;

public final class TimerStartListener implements View.OnClickListener {
    public final AlarmScreen timerFragment;
    public TimerStartListener(AlarmScreen timerFragment) { this.timerFragment = timerFragment; }

    /**
     * Hides the alarm list and shows the creator, then enters editing mode. The list animates out
     * with 500 and the creator in with 250.
     */
    @Override
    public final void onClick(View v) {
        this.timerFragment.animateOut(this.timerFragment.alarmsListViewer, 500);
        this.timerFragment.animateIn(this.timerFragment.alarmCreator, 250);
        this.timerFragment.editingMode = true;
    }
}
