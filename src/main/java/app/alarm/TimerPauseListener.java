/*
 * Click handler for the timer's pause/resume button, which uses the button's current label as its
 * state. On the pause label it sends protocol 10, shows the resume label, colours the progress bar
 * green1 and blinks the countdown. On the resume label it restores the pause label, clears the
 * blink, colours the bar steel and sends protocol 11.
 */
package app.alarm;

import android.view.View;

import com.priveria.clock.R;

public final class TimerPauseListener implements View.OnClickListener {
    public final TimerFragment screen;

    public TimerPauseListener(TimerFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        TimerFragment screen = this.screen;

        // Labels are compared against the string resources, so any text matching neither makes the
        // click do nothing.
        if (screen.pauseButton.getText().equals(screen.requireContext().getText(R.string.pauseTimer))) {
            screen.sendProtocol(10);
            screen.pauseButton.setText(screen.requireContext().getText(R.string.resumeTimer));
            screen.progressBar.setColor(screen.requireContext().getColor(R.color.green1));
            screen.blinkView(screen.countdownText);
        } else if (screen.pauseButton.getText().equals(screen.requireContext().getText(R.string.resumeTimer))) {
            screen.pauseButton.setText(screen.requireContext().getText(R.string.pauseTimer));
            // This is set on resume so that TimerStartListener skips resetting the progress bar.
            screen.paused = true;
            screen.countdownText.clearAnimation();
            screen.progressBar.setColor(screen.requireContext().getColor(R.color.steel));
            // Protocol 11 is sent only after the label, the paused flag and the visuals have been
            // restored.
            screen.sendProtocol(11);
        }
    }
}
