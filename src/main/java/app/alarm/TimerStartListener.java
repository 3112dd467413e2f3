/*
 * Starts a countdown when clicked. It reads the hour, minute and second fields of a TimerFragment
 * and adds them up in milliseconds. It then swaps the setup layout for the run layout, sets up the
 * progress bar, marks the saved state and starts timerService with the total as the "time" extra.
 * A total of zero does nothing. The bar's range is set only when the fragment is not paused, so a
 * resumed timer keeps the range from its first start.
 */
package app.alarm;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.priveria.clock.R;
import com.priveria.clock.service.timerService;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TimerStartListener implements View.OnClickListener {
    public final TimerFragment screen;

    public TimerStartListener(TimerFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        TimerFragment screen = this.screen;

        Objects.requireNonNull(screen);
        // Long.parseLong throws NumberFormatException on empty or non-numeric text. For example, 1
        // h, 2 min and 3 s give 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
        long enteredTime = TimeUnit.HOURS.toMillis(Long.parseLong(screen.hourText.getText().toString())) +
                TimeUnit.MINUTES.toMillis(Long.parseLong(screen.minuteText.getText().toString())) +
                TimeUnit.SECONDS.toMillis(Long.parseLong(screen.secondText.getText().toString()));

        if (enteredTime == 0) {
            return;
        }

        screen.setupLayout.setVisibility(View.GONE);
        screen.runLayout.setVisibility(View.VISIBLE);

        screen.running = true;

        if (!screen.paused) {
            screen.progressBar.setMin(1);
            // The cast applies before the division, so the long is narrowed to int and then
            // divided into whole seconds: 3,723,000 ms gives a max of 3723.
            screen.progressBar.setMax((int) enteredTime / 1000);
            // The bar animates up to the full entered duration, 3723 in the example above, so it
            // starts completely filled.
            screen.progressBar.setProgressWithAnimation((float) enteredTime / 1000);
            screen.progressBar.setStrokeWidth(10f);
        }

        screen.progressBar.setColor(screen.requireContext().getColor(R.color.steel));

        // Both flags are stored as the string "true" rather than as booleans.
        screen.savedState.putString("timerActive", "true");
        screen.savedState.putString("timerActivated", "true");

        Activity activity = screen.getActivity();
        Objects.requireNonNull(activity);
        // The countdown text is looked up from the activity after the run layout has been made
        // visible.
        screen.countdownText = activity.findViewById(R.id.timerTime);

        Intent serviceIntent = new Intent(screen.getActivity(), timerService.class);
        serviceIntent.putExtra("time", enteredTime);


        screen.getActivity().startService(serviceIntent);

        Log.i("timerService", "Started Service");
    }
}
