/*
 * Drives the stopwatch tab of MainActivity under Robolectric and checks start, pause, laps, reset
 * and teardown against the displayed text. Once the tab is open, the Choreographer is paused so
 * the clock stands still. Elapsed time then comes only from runFor, which advances the system
 * clock and pumps queued tasks until the text changes. The single test walks one stopwatch through
 * a fixed sequence of states, and each expected reading depends on all the time added before it.
 */
package app.alarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveria.clock.MainActivity;
import com.priveria.clock.R;
import com.priveria.clock.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    private MainActivity activity;

    @After
    public void closeDatabase() {
        TestSupport.closeDatabase();
    }

    private String time() {
        return ((TextView) activity.findViewById(R.id.stopwatchtime)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    // A running stopwatch reposts its update with no delay, so the looper never idles: move the
    // clock, then run queued tasks one at a time until the display changes (at most 50).
    private void runFor(long ms) {
        String before = time();
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // The cap of 50 ends the loop when the display is meant to stay unchanged, as while paused
        // or after a reset.
        for (int i = 0; i < 50 && time().equals(before); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    @Test
    public void startCountsPauseHoldsLapsAddRowsAndResetClears() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.tabFour.performClick();
        ShadowLooper.idleMainLooper();
        // From here frames no longer move the clock, so time passes only where the test says.
        ShadowChoreographer.setPaused(true);
        View lap = activity.findViewById(R.id.stopwatchlap);
        View reset = activity.findViewById(R.id.resetstopwatch);
        ListAdapter laps = ((ListView) activity.findViewById(R.id.stopwatchlaplist)).getAdapter();
        assertEquals(View.INVISIBLE, lap.getVisibility());
        assertEquals(View.INVISIBLE, reset.getVisibility());

        click(R.id.stopwatchtoggle);
        assertEquals(View.VISIBLE, lap.getVisibility());
        assertEquals(View.VISIBLE, reset.getVisibility());
        runFor(1500);
        // The display reads hours:minutes:seconds:hundredths, so 1500 ms is 1 s and 50 hundredths.
        assertEquals("00:00:01:50", time());
        click(R.id.stopwatchlap);

        click(R.id.stopwatchtoggle);
        assertEquals(View.INVISIBLE, lap.getVisibility());
        assertEquals(View.VISIBLE, reset.getVisibility());
        // Five seconds pass while paused, and the reading must not move.
        runFor(5000);
        assertEquals("00:00:01:50", time());

        click(R.id.stopwatchtoggle);
        // This adds to the 1500 ms already counted: 1500 + 3_661_020 = 3_662_520 ms, which is 1 h
        // 1 min 2.52 s.
        runFor(3_661_020);
        assertEquals("01:01:02:52", time());
        click(R.id.stopwatchlap);
        assertEquals(2, laps.getCount());
        // Each lap row holds the total shown at the moment of the tap, not the time since the
        // previous lap.
        assertEquals("00:00:01:50", laps.getItem(0));
        assertEquals("01:01:02:52", laps.getItem(1));

        click(R.id.resetstopwatch);
        // A second of clock time after reset must leave the display at zero, so reset also stops
        // the count.
        runFor(1000);
        assertEquals("00:00:00:00", time());
        assertEquals(0, laps.getCount());
        assertEquals(View.INVISIBLE, lap.getVisibility());
        assertEquals(View.INVISIBLE, reset.getVisibility());

        // Leaving the screen while it runs stops its ticks.
        click(R.id.stopwatchtoggle);
        StopwatchFragment stopwatch = (StopwatchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
        // The activity is paused, stopped and destroyed while the stopwatch it has just restarted
        // is still running.
        controller.pause().stop().destroy();
        assertFalse(stopwatch.handler.hasCallbacks(stopwatch.updateTimerRunnable));
    }
}
