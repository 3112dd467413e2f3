/*
 * Runs a stopwatch screen whose state lives in public fields that the toggle, reset and lap
 * listeners read and change through the fragment they are given. While running,
 * updateTimerRunnable adds accumulatedTime (earlier sessions) to the time since resumeTime, splits
 * the total into hours, minutes, seconds and centiseconds, and writes it to timeView. It then
 * reposts itself with no delay, so it repeats until a handler callback removal stops it.
 * StopwatchToggleListener sets resumeTime before posting the runnable, and banks the session on
 * pause. onDestroyView also removes the runnable.
 */
package app.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priveria.clock.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class StopwatchFragment extends Fragment {

    public boolean running = false;
    public ImageView toggleButton, lapButton, resetButton;
    public TextView timeView;
    /**
     * resumeTime is the uptimeMillis value at the last start, sessionElapsed is the time since
     * then as of the latest tick, and accumulatedTime is the banked total of earlier sessions.
     */
    public long sessionElapsed, resumeTime, accumulatedTime;
    public int centiseconds, seconds, minutes, hours;
    public long totalMillis = 0L;
    public Handler handler;
    public List<String> lapTimes;
    public ArrayAdapter<String> adapter;

    public final Runnable updateTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // uptimeMillis does not count time the device spends in deep sleep, so such time is
            // left out of the stopwatch.
            sessionElapsed = SystemClock.uptimeMillis() - resumeTime;
            totalMillis = accumulatedTime + sessionElapsed;
            // Example: totalMillis 3725430 gives 3725 s, hours 1, minutes 62 % 60 = 2, seconds 5,
            // centiseconds 430 / 10 = 43, shown as "01:02:05:43".
            seconds = (int) (totalMillis / 1000);
            hours = seconds/3600;
            minutes = (seconds/60) % 60;
            seconds = seconds % 60;
            centiseconds = (int) ((totalMillis % 1000) / 10);

            // Format time and update the TextView
            String time = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", hours, minutes,seconds,centiseconds);
            timeView.setText(time);

            // Schedule the next update right away
            handler.postDelayed(this, 0);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stopwatch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.toggleButton = Objects.requireNonNull(this.getActivity()).findViewById(R.id.stopwatchtoggle);
        this.resetButton = this.getActivity().findViewById(R.id.resetstopwatch);
        this.timeView = this.getActivity().findViewById(R.id.stopwatchtime);
        this.lapButton = this.getActivity().findViewById(R.id.stopwatchlap);
        ListView lapList = this.getActivity().findViewById(R.id.stopwatchlaplist);
        // A Handler created without a Looper binds to the current thread's looper, here the main
        // thread, so each tick can touch timeView directly.
        this.handler = new Handler();
        // Arrays.asList gives a fixed-size list, and copying it into an ArrayList lets laps be
        // added later; it starts empty.
        this.lapTimes = new ArrayList(Arrays.asList(lapTimesArray));
        this.adapter = new ArrayAdapter(this.getActivity(), android.R.layout.simple_list_item_1, this.lapTimes);
        lapList.setAdapter(this.adapter);

        this.toggleButton.setOnClickListener(new StopwatchToggleListener(this));
        this.resetButton.setOnClickListener(new StopwatchResetListener(this));

        lapButton.setOnClickListener(new StopwatchLapListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The running tick draws on this view, so it stops when the view goes.
        handler.removeCallbacks(updateTimerRunnable);
    }

    // Show or hide the lap and reset buttons for the given state
    public final void updateButtonState(int state) {
            // State 1 shows both buttons, as when running; 2 hides lap but keeps reset, as when
            // paused; 3 hides both; any other value leaves visibility as it is.
            if (state == 1) {
                this.lapButton.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                this.lapButton.setVisibility(View.INVISIBLE);
                resetButton.setVisibility(View.VISIBLE);
            } else if (state == 3) {
                this.lapButton.setVisibility(View.INVISIBLE);
                resetButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empty seed for lapTimes; field initializers run at construction, so it is set before
     * onViewCreated reads it.
     */
    public final String[] lapTimesArray = new String[]{};

}
