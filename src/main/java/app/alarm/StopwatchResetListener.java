/*
 * Puts a StopwatchFragment back to its idle state when clicked, writing straight into the
 * fragment's public timing fields, lap list, handler and toggle button. The fragment owns all of
 * this state and the listener only changes it, so any counter added to the fragment also has to be
 * zeroed here for a reset to be complete.
 */
package app.alarm;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.priveria.clock.R;

public final class StopwatchResetListener implements View.OnClickListener {
    public final StopwatchFragment stopwatchFragment;

    public StopwatchResetListener(StopwatchFragment fragment) { this.stopwatchFragment = fragment; }

    /**
     * Clears every counter and the laps first, then stops the tick. The display stays at the
     * default text because removing updateTimerRunnable cancels any queued update that would overwrite
     * it.
     */
    @Override
    public final void onClick(View v) {
        stopwatchFragment.sessionElapsed = 0;
        stopwatchFragment.resumeTime = 0;
        stopwatchFragment.accumulatedTime = 0;
        stopwatchFragment.totalMillis = 0;
        stopwatchFragment.seconds = 0;
        stopwatchFragment.minutes = 0;
        stopwatchFragment.hours = 0;
        stopwatchFragment.centiseconds = 0;
        stopwatchFragment.timeView.setText(
                stopwatchFragment.requireContext().getText(R.string.def_stopwatch_time));
        stopwatchFragment.lapTimes.clear();
        // The adapter is told its data changed because lapTimes was emptied in place, so the lap
        // list redraws with no rows.
        stopwatchFragment.adapter.notifyDataSetChanged();
        stopwatchFragment.running = false;
        stopwatchFragment.handler.removeCallbacks(stopwatchFragment.updateTimerRunnable);
        ImageView toggleButton = stopwatchFragment.toggleButton;
        Context context = stopwatchFragment.getActivity();
        // The toggle shows the play icon to match running now being false.
        toggleButton.setImageDrawable(context.getDrawable(R.drawable.icon_stopwatch_play));
        stopwatchFragment.updateButtonState(3);
    }
}
