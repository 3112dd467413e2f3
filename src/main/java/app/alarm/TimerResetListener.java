/*
 * Click handler that resets the timer. It stops any blink, clears running, paused and the
 * countdown text, and sends protocol 12. It then clears the entered keys with "EMPTY" and swaps
 * the run layout for the setup layout.
 */
package app.alarm;

import android.view.View;

import com.priveria.clock.R;

public final class TimerResetListener implements View.OnClickListener {
    public final TimerFragment screen;

    public TimerResetListener(TimerFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        TimerFragment screen = this.screen;

        // The null check lets a reset run even when no blink animator exists.
        if (screen.blinkAnimator != null) {
            screen.blinkAnimator.cancel();
            screen.blinkAnimator.end();
        }
        screen.countdownText.clearAnimation();
        screen.running = false;
        screen.countdownText.setText("");
        // The pause label has to be restored because TimerPauseListener decides what to do from
        // this text.
        screen.pauseButton.setText(screen.requireContext().getText(R.string.pauseTimer));
        screen.sendProtocol(12);
        screen.pauseButton.setVisibility(View.VISIBLE);
        screen.handleKey("EMPTY");
        screen.paused = false;
        screen.runLayout.setVisibility(View.GONE);
        screen.setupLayout.setVisibility(View.VISIBLE);
    }
}
