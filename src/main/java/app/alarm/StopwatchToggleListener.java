/*
 * Handles the stopwatch play/pause button by flipping the fragment's shared running flag. Starting
 * stamps resumeTime, posts the tick runnable and shows lap and reset. Pausing folds the last
 * computed session into accumulatedTime, removes the tick and hides lap. The next start then
 * continues from the banked total.
 */
package app.alarm;

import android.os.SystemClock;
import android.view.View;

import com.priveria.clock.R;

public final class StopwatchToggleListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {

        if (this.fragment.running) {
            // If running, pause the stopwatch
            this.fragment.accumulatedTime += this.fragment.sessionElapsed;
            this.fragment.handler.removeCallbacks(this.fragment.updateTimerRunnable);
            this.fragment.toggleButton.setImageDrawable(this.fragment.getActivity().getDrawable(R.drawable.icon_stopwatch_play));
            this.fragment.running = false;
            this.fragment.updateButtonState(2);
        } else {
            // If not running, start the stopwatch
            this.fragment.resumeTime = SystemClock.uptimeMillis();
            this.fragment.handler.postDelayed(this.fragment.updateTimerRunnable, 0L);
            this.fragment.toggleButton.setImageDrawable(this.fragment.getActivity().getDrawable(R.drawable.icon_stopwatch_pause));
            this.fragment.running = true;
            this.fragment.updateButtonState(1);
        }

    }

    public StopwatchToggleListener(StopwatchFragment fragment) {
        this.fragment = fragment;
    }

    public final StopwatchFragment fragment;
}
