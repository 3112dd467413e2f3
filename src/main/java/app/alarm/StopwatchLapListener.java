/*
 * On every click, copies the stopwatch's displayed time text into the fragment's lap list and then
 * refreshes the list adapter.
 */
package app.alarm;

import android.view.View;

/**
 * Adds the time on screen to the lap list.
 */
public final class StopwatchLapListener implements View.OnClickListener {
    public final StopwatchFragment fragment;

    public StopwatchLapListener(StopwatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.lapTimes.add(fragment.timeView.getText().toString());
        // The adapter is told after the add, so the list redraws with the new lap in it.
        fragment.adapter.notifyDataSetChanged();
    }
}
