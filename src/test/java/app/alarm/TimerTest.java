/*
 * Exercises the countdown timer tab and the foreground timerService behind it under Robolectric.
 * Each countdown test enters digits, taps start, then builds the service by hand from the intent
 * the screen started, because Robolectric only records started services. Notification actions and
 * the full-screen intent are replayed the same way. Time moves only through the helpers: run steps
 * the main looper 10 ms at a time, idleMainLooper with a duration jumps larger spans, and
 * settleReset steps 1 ms at a time until the service stops itself. Assertions read the screen
 * text, the posted notifications, the progress ring and the service's MediaPlayer and Vibrator.
 */
package app.alarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.priveria.clock.CustomViews.CircularProgressBar;
import com.priveria.clock.MainActivity;
import com.priveria.clock.R;
import com.priveria.clock.TestSupport;
import com.priveria.clock.service.timerNotificationClickService;
import com.priveria.clock.service.timerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    /**
     * Indexed by digit value, so DIGITS[3] is the id of the 3 key.
     */
    private static final int[] DIGITS = {R.id.numBtn0, R.id.numBtn1, R.id.numBtn2, R.id.numBtn3, R.id.numBtn4,
            R.id.numBtn5, R.id.numBtn6, R.id.numBtn7, R.id.numBtn8, R.id.numBtn9};
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set by start and used again by settleReset, so settleReset only works in a test that called
     * start.
     */
    private ServiceController<timerService> service;

    @After
    public void resetStatics() {
        // inputDigits and running are static, so they are cleared by hand after each test to keep
        // one test's keypad entry and running flag out of the next.
        TimerFragment.inputDigits.clear();
        timerService.running = false;
        TestSupport.closeDatabase();
    }

    private void openTimer() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.tabFive.performClick();
        ShadowLooper.idleMainLooper();
        // From here frames no longer move the clock, so time passes only where the test says.
        ShadowChoreographer.setPaused(true);
    }

    // Frames come only when the clock moves, and a changed view holds posted work until the next
    // frame, so where frames matter time passes in 10 ms steps.
    private static void run(long ms) {
        // A span that is not a multiple of 10 is rounded up: run(5) advances 10 ms. Zero or a
        // negative span runs nothing.
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            // Only the characters 0 to 9 are valid, since key - '0' must be an index into DIGITS.
            activity.findViewById(DIGITS[key - '0']).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String entry() {
        // Joins the three entry fields as hours:minutes:seconds, giving "00:01:23" after typing
        // 123.
        return text(R.id.inputHour) + ":" + text(R.id.inputMinute) + ":" + text(R.id.inputSecond);
    }

    private Notification running() {
        // Returns the notification under id 15, the foreground id checked in the start test, or
        // null when none is posted; assertSetupShown relies on that null.
        return shadowOf(notifications).getNotification(15);
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    // Enters the keys, taps start and runs the service from the intent the screen started. The
    // first tick comes half a second late, so no tick falls on a whole second.
    private timerService start(String keys) {
        openTimer();
        type(keys);
        activity.findViewById(R.id.startTimer).performClick();
        // getNextStartedService takes the intent off the shadow's queue, so each call sees the
        // next start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(timerService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(timerService.class, started).create().startCommand(0, 1);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // Runs the work queued by the start so the screen and notification show their first state
        // before the test reads them.
        ShadowLooper.idleMainLooper();
        return service.get();
    }

    // Taps a notification action. The system hands the receiver a copy of the action's intent (the
    // receiver retargets it), and Robolectric does not run the service the receiver starts.
    private void tap(Notification.Action action) {
        context.sendBroadcast(new Intent(shadowOf(action.actionIntent).getSavedIntent()));
        run(100);
        // The receiver must have started timerNotificationClickService for each tap, or the test
        // fails here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(timerNotificationClickService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(timerNotificationClickService.class, started).create().startCommand(0, 1);
        run(100);
    }

    // After a reset the screen and the service echo protocol 12 until the service is gone, and
    // Robolectric does not destroy a service that stops itself: run until it stops, then destroy it.
    private void settleReset() {
        // Up to 100 steps of 1 ms with one task each; the assertion after the loop fails the test
        // if the service has not stopped itself by then.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            shadowOf(getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        run(100);
    }

    /**
     * The setup state: keypad view shown, countdown view gone, entry cleared and no notification
     * under id 15.
     */
    private void assertSetupShown() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setUpTimer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.runTimer).getVisibility());
        assertEquals("00:00:00", entry());
        assertNull(running());
    }

    @Test
    public void digitsFillFromTheRightDeleteRemovesOneAndLongPressClears() {
        openTimer();
        type("123");
        // Digits fill from the right, so 1, 12, 123 become 00:01:23, and one delete drops the last
        // digit to give 00:00:12.
        assertEquals("00:01:23", entry());
        activity.findViewById(R.id.back).performClick();
        assertEquals("00:00:12", entry());
        // performLongClick returns true only when a long-click listener handles it, so this also
        // checks that back has one.
        assertTrue(activity.findViewById(R.id.back).performLongClick());
        assertEquals("00:00:00", entry());
    }

    @Test
    public void keypadIgnoresALeadingZeroAndDigitsPastSix() {
        openTimer();
        // The leading 0 is dropped and the keypad stops after six digits, so 7, 8, 9 and the later
        // 0 change nothing.
        type("0123456789");
        assertEquals("12:34:56", entry());
        type("0");
        assertEquals("12:34:56", entry());
    }

    @Test
    public void startRunsTheServiceWithItsNotificationAndShowsTimeLeftAndRing() {
        timerService timer = start("10");
        assertTrue(timerService.running);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.runTimer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.setUpTimer).getVisibility());
        assertEquals(15, shadowOf(timer).getLastForegroundNotificationId());
        assertEquals("10", text(R.id.timerTime));
        assertEquals("10", title(running()));

        // Including the 500 ms from start, 1.5 s has passed and 8.5 s remain, which rounds up to 9
        // and shows as 09.
        run(1000);
        assertEquals("09", text(R.id.timerTime));
        assertEquals("09", title(running()));
        CircularProgressBar ring = activity.findViewById(R.id.circular_progress_bar);
        assertEquals(10, ring.max);
        // The ring's max is the length in seconds, and progress is checked to within 0.05.
        assertEquals(9.5f, ring.progress, 0.05f);
    }

    @Test
    public void pauseResumeAndResetFromTheScreen() {
        start("10");
        TextView pause = activity.findViewById(R.id.timerPause);
        // Pausing from the screen must relabel both the screen button and the notification's
        // second action.
        pause.performClick();
        run(100);
        assertEquals("Resume", pause.getText().toString());
        assertEquals("Resume", running().actions[1].title.toString());
        // Three paused seconds must change neither the shown time nor the ring, whose progress is
        // held exactly.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("10", text(R.id.timerTime));
        assertEquals(9.5f, ((CircularProgressBar) activity.findViewById(R.id.circular_progress_bar)).progress, 0f);

        pause.performClick();
        run(100);
        assertEquals("Pause", pause.getText().toString());
        assertEquals("Pause", running().actions[1].title.toString());
        // Paused with 9.5 s left, shown rounded up as 10; one more running second leaves 8.5 s,
        // shown as 09.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("09", text(R.id.timerTime));

        activity.findViewById(R.id.timerReset).performClick();
        settleReset();
        assertSetupShown();
    }

    @Test
    public void pauseResumeAndResetFromTheNotification() {
        start("10");
        Notification.Action[] actions = running().actions;
        // The tests rely on this order: actions[1] toggles pause with request code 30, and
        // actions[0] resets with 31.
        assertEquals(30, shadowOf(actions[1].actionIntent).getRequestCode());
        assertEquals(31, shadowOf(actions[0].actionIntent).getRequestCode());
        TextView pause = activity.findViewById(R.id.timerPause);

        tap(actions[1]);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Resume", pause.getText().toString());
        assertEquals("10", text(R.id.timerTime));

        tap(actions[1]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Pause", pause.getText().toString());
        assertEquals("09", text(R.id.timerTime));

        tap(actions[0]);
        settleReset();
        assertSetupShown();
    }

    @Test
    public void atZeroTheServiceRingsVibratesCountsUpAndPostsTimesUp() throws Exception {
        // Gives every media source a 1000 ms duration so the service's MediaPlayer can be prepared
        // and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        timerService timer = start("1");
        assertEquals("01", text(R.id.timerTime));

        // The 500 ms from start plus 600 ms passes the one-second length, so the timer is at zero
        // and rings.
        run(600);
        assertEquals("0", text(R.id.timerTime));
        assertEquals(View.GONE, activity.findViewById(R.id.timerPause).getVisibility());
        assertTrue(timer.mediaPlayer.isPlaying());
        assertTrue(timer.mediaPlayer.isLooping());
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Past zero the display counts up with a leading minus: 5 s shows "- 5" and 65 s shows "-
        // 1:05".
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("- 5", text(R.id.timerTime));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("- 1:05", text(R.id.timerTime));
        // After zero the service's foreground notification is under id 16, with the same overrun
        // as its title.
        Notification timesUp = shadowOf(timer).getLastForegroundNotification();
        assertEquals(16, shadowOf(timer).getLastForegroundNotificationId());
        assertEquals("- 1:05", title(timesUp));
        assertEquals("Time's Up!", timesUp.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the full-screen intent must start timerNotificationClickService.
        timesUp.fullScreenIntent.send();
        run(100);
        assertEquals(timerNotificationClickService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The Time's Up notification's first action resets, which must stop the sound and cancel
        // the vibration.
        tap(timesUp.actions[0]);
        settleReset();
        assertFalse(timer.mediaPlayer.isPlaying());
        assertTrue(shadowOf(vibrator).isCancelled());
        assertSetupShown();
    }

    @Test
    public void timeLeftRoundsUpAndDropsZeroLeadingUnitsOnScreenAndInTheNotification() {
        timerService timer = start("5");
        // 3_725_400 ms is 3725.4 s, rounded up to 3726 s = 1 h 2 min 6 s. 59_500 ms rounds up to
        // 60 s, shown as 1 min 0 s with the zero hour left out.
        long[] left = {3_725_400L, 59_500L};
        String[] shown = {"01 : 02 : 06", "01 : 00"};
        for (int i = 0; i < left.length; i++) {
            // A protocol 1 broadcast feeds the time left straight to the screen, outside the
            // countdown, and the service's formatTime must give the same text.
            context.sendBroadcast(new Intent("TIMER_BROADCAST").putExtra("protocol", 1).putExtra("timeLeft", left[i]));
            run(100);
            assertEquals(shown[i], text(R.id.timerTime));
            assertEquals(shown[i], timer.formatTime(left[i]));
        }
    }

    @Test
    public void aTimerScreenOpenedAgainWhileTheServiceRunsShowsItsTimeLeft() {
        // The service outlives the screen that started it until it is destroyed.
        start("10");
        // Switching to another tab and back builds the timer view again while the service keeps
        // counting.
        activity.tabOne.performClick();
        run(100);
        activity.tabFive.performClick();
        run(1000);
        assertEquals("09", text(R.id.timerTime));
    }

    @Test
    public void pauseAndResumeWhileItRingsKeepOneRing() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        timerService timer = start("1");
        // The screen is away when the timer finishes, so its pause button stays.
        controller.pause();
        run(600);
        controller.resume();
        run(100);
        // Keeps the player that began ringing at zero, to compare with the one present after
        // resuming.
        MediaPlayer first = timer.mediaPlayer;
        TextView pause = activity.findViewById(R.id.timerPause);
        pause.performClick();
        run(100);
        assertEquals("Resume", pause.getText().toString());
        assertEquals("Resume", running().actions[1].title.toString());

        pause.performClick();
        run(1100);
        // After resuming, a new MediaPlayer rings and the first is no longer playing, so only one
        // sound plays.
        assertNotSame(first, timer.mediaPlayer);
        assertFalse(first.isPlaying());
        assertTrue(timer.mediaPlayer.isPlaying());
    }

    @Test
    public void aNewStartStopsTheRingAndReplacesTheCountdown() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        timerService timer = start("1");
        run(600);
        MediaPlayer ring = timer.mediaPlayer;
        // A start command with a new length while ringing must stop the player and cancel the
        // vibration at once.
        service.withIntent(new Intent(context, timerService.class).putExtra("time", 5_000L)).startCommand(0, 2);
        assertFalse(ring.isPlaying());
        assertTrue(shadowOf(context.getSystemService(Vibrator.class)).isCancelled());

        service.withIntent(new Intent(context, timerService.class).putExtra("time", 20_000L)).startCommand(0, 3);
        run(100);
        // After this protocol 10 broadcast, the shown time must stay the same for six seconds and
        // no ring may play.
        context.sendBroadcast(new Intent("ACTIVITY_BROADCAST").putExtra("protocol", 10));
        run(100);
        String held = text(R.id.timerTime);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(held, text(R.id.timerTime));
        assertFalse(timer.mediaPlayer.isPlaying());
    }
}
