/*
 * Runs the alarm path end to end under Robolectric. Alarms are saved through the new-alarm form on
 * MainActivity's third tab, and their scheduled broadcast is fired through the shadow
 * AlarmManager. The alarmService started from it is then created and started by hand. The tests
 * read the service's player, the vibrator, notification 26, the lock-screen page built from its
 * full-screen intent, and the database record with its rescheduling. One activity is built lazily
 * and reused for each save in a test.
 */
package com.priveria.clock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import org.robolectric.RuntimeEnvironment;

import com.priveria.clock.AlarmLockScreenNotification;
import com.priveria.clock.Database.Database;
import com.priveria.clock.MainActivity;
import com.priveria.clock.R;
import com.priveria.clock.TestSupport;
import com.priveria.clock.Receiver.alarmNotificationClickReceiver;
import com.priveria.clock.Receiver.alarmReceiver;
import com.priveria.clock.Receiver.bootReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import worldclock.data.AlarmDao;
import worldclock.data.AlarmRecord;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
    /**
     * Indexed by Calendar's day-of-week values, 1 for Sunday through 7 for Saturday; slot 0 is
     * filler so those values index directly.
     */
    private static final int[] DAY_BOXES = {0, R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday,
            R.id.thursday, R.id.friday, R.id.saturday};

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    private MainActivity activity;
    /**
     * Controller of the service started by the last ring call, kept so a test can deliver another
     * start command to it or destroy it.
     */
    private ServiceController<alarmService> ringing;

    @After
    public void closeDatabase() {
        TestSupport.closeDatabase();
    }

    private static AlarmDao dao() {
        return Database.instance.alarmDao();
    }

    private AlarmRecord save(int hour, int minute, String tag, boolean vibrate, int... days) {
        // The activity is built on the first save only; later saves in the same test reuse its
        // alarm tab.
        if (activity == null) {
            // The list's Ringtone and the service both prepare the default tone.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.tabThree.performClick();
            ShadowLooper.idleMainLooper();
        }
        activity.findViewById(R.id.newalarm).performClick();
        // Advances the looper clock by 300 ms so delayed work posted by the click has run before
        // the form's views are looked up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        TimePicker picker = activity.findViewById(R.id.alarmtimer);
        picker.setHour(hour);
        picker.setMinute(minute);
        // An empty days list clicks no box; the tests use that for one-shot alarms.
        for (int day : days) {
            activity.findViewById(DAY_BOXES[day]).performClick();
        }
        if (vibrate) {
            activity.findViewById(R.id.vibrate).performClick();
        }
        ((EditText) activity.findViewById(R.id.tag)).setText(tag);
        activity.findViewById(R.id.set).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Reads back the record whose uid getLastUid reports, which these tests take as the one
        // just saved.
        return dao().getByUid(dao().getLastUid());
    }

    private ShadowAlarmManager.ScheduledAlarm scheduledFor(AlarmRecord alarm) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
            // Matches the alarmId extra against the record's intentId, the link between a record
            // and its pending broadcast.
            if (shadowOf(scheduled.operation).getSavedIntent().getIntExtra("alarmId", -1) == alarm.intentId) {
                return scheduled;
            }
        }
        // Failing here names the missing alarm instead of surfacing later as a null.
        throw new AssertionError("alarm " + alarm.intentId + " is not scheduled");
    }

    // Fires the alarm's scheduled broadcast and runs the service alarmReceiver starts from it.
    private alarmService ring(AlarmRecord alarm) {
        shadowOf(alarmManager).fireAlarm(scheduledFor(alarm));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        // The fired broadcast must have started alarmService itself; that same intent is handed to
        // the built service so it sees the alarm's extras.
        assertEquals(alarmService.class.getName(), started.getComponent().getClassName());
        ringing = Robolectric.buildService(alarmService.class, started).create().startCommand(0, 1);
        return ringing.get();
    }

    private Notification alarmNotification() {
        // Notification id 26 is where these tests expect the ringing alarm's notification; null
        // once it is cancelled.
        return shadowOf(notifications).getNotification(26);
    }

    private AlarmLockScreenNotification openPage() {
        Intent page = shadowOf(alarmNotification().fullScreenIntent).getSavedIntent();
        assertEquals(AlarmLockScreenNotification.class.getName(), page.getComponent().getClassName());
        // Building the page from the saved full-screen intent passes on its extras, such as
        // alarmTag.
        return Robolectric.buildActivity(AlarmLockScreenNotification.class, page).setup().get();
    }

    private static String minute(long millis) {
        // Minute precision: the expected time is built from now and keeps its seconds, so full
        // milliseconds would not match.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(millis);
    }

    @Test
    public void firedOneShotAlarmRingsVibratesNotifiesAndSwitchesOff() {
        AlarmRecord alarm = save(7, 30, "Wake up", true);
        alarmService service = ring(alarm);

        assertEquals(DataSource.toDataSource(app, Uri.parse(alarm.tone)), shadowOf(service.mediaPlayer).getDataSource());
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        Notification notification = alarmNotification();
        assertEquals("main_alarm", notification.getChannelId());
        assertEquals("Cancel", notification.actions[0].title.toString());
        assertEquals(alarmNotificationClickReceiver.class.getName(),
                shadowOf(notification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Wake up", shadowOf(notification.fullScreenIntent).getSavedIntent().getStringExtra("alarmTag"));
        AlarmRecord after = dao().getByUid(alarm.uid);
        // A one-shot alarm is switched off once it has rung, and marked as notified.
        assertEquals("0", after.active);
        assertEquals(1, after.notified);
    }

    @Test
    public void lockScreenPageShowsTheTagAndDismissStopsTheRinging() {
        alarmService service = ring(save(6, 45, "Gym", true));
        AlarmLockScreenNotification page = openPage();
        TextView tag = page.findViewById(R.id.lock_alarm_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("Gym", tag.getText().toString());

        // Dismiss must stop alarmService, cancel the notification and finish the page; Robolectric
        // does not destroy a stopped service, so destroy runs by hand before checking that player
        // and vibrator are quiet.
        page.findViewById(R.id.dismiss_alarm).performClick();
        assertEquals(alarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(alarmNotification());
        assertTrue(page.isFinishing());
        ringing.destroy();
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void notificationCancelStopsTheRinging() throws Exception {
        ring(save(5, 10, "", false));
        // The Cancel action's pending intent leads to alarmNotificationClickService, which the
        // test then runs; that service stops alarmService and clears the notification.
        alarmNotification().actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Intent click = shadowOf(app).getNextStartedService();
        assertEquals(alarmNotificationClickService.class.getName(), click.getComponent().getClassName());
        Robolectric.buildService(alarmNotificationClickService.class, click).create().startCommand(0, 1);
        assertEquals(alarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(alarmNotification());
    }

    @Test
    public void bootCompletedSchedulesTheActiveSavedAlarmsAgain() {
        AlarmRecord active = save(6, 15, "", false);
        AlarmRecord off = save(9, 0, "", false);
        // Only the first record stays active, so boot must schedule exactly one alarm.
        dao().deactivate(off.uid);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, bootReceiver.class)));
        // Clears what saving scheduled, so each alarm left afterwards was scheduled by the boot
        // broadcast.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
            alarmManager.cancel(scheduled.operation);
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(Long.parseLong(active.time), scheduled.get(0).triggerAtTime);
        Intent broadcast = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(alarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals(active.intentId, broadcast.getIntExtra("alarmId", -1));
        assertEquals(active.uid, broadcast.getIntExtra("lastAlarmDataBaseId", -1));
    }

    @Test
    public void alarmSavedWithoutTagOrVibrateShowsNoTagAndStaysStill() {
        AlarmRecord alarm = save(8, 0, "", false);
        // An empty tag is stored as the text NULL, and the page then hides the tag view.
        assertEquals("NULL", alarm.tag);
        ring(alarm);
        assertFalse(shadowOf(vibrator).isVibrating());
        TextView tag = openPage().findViewById(R.id.lock_alarm_tag);
        assertEquals(View.GONE, tag.getVisibility());
        assertEquals("", tag.getText().toString());
    }

    @Test
    public void repeatingAlarmWithSeveralDaysMovesToTheNextListedDayAndWraps() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The other listed day is 1 or 6 days ahead: one follows today in the sorted list, the other
        // precedes it (swapped at the week's ends), so both the step and the wrap run.
        int[] ahead = {1, 6};
        AlarmRecord[] alarms = new AlarmRecord[2];
        for (int i = 0; i < 2; i++) {
            // Maps today plus the offset back into 1 to 7: today 7 (Saturday) with offset 1 gives
            // (7 - 1 + 1) % 7 + 1 = 1, Sunday; today 3 (Tuesday) with offset 6 gives (3 - 1 + 6) %
            // 7 + 1 = 2, Monday.
            alarms[i] = save(20, 35, "", false, today, (today - 1 + ahead[i]) % 7 + 1);
        }
        for (int i = 0; i < 2; i++) {
            AlarmRecord alarm = alarms[i];
            ring(alarm);
            Calendar expected = Calendar.getInstance();
            // After ringing, the record must move to the other listed day, ahead[i] days from now
            // at 20:35, stay active and get a new broadcast for the same uid.
            expected.add(Calendar.DATE, ahead[i]);
            expected.set(Calendar.HOUR_OF_DAY, 20);
            expected.set(Calendar.MINUTE, 35);
            AlarmRecord after = dao().getByUid(alarm.uid);
            assertEquals(minute(expected.getTimeInMillis()), minute(Long.parseLong(after.time)));
            assertEquals("1", after.active);
            ShadowAlarmManager.ScheduledAlarm next = scheduledFor(alarm);
            assertEquals(Long.parseLong(after.time), next.triggerAtTime);
            assertEquals(alarm.uid, shadowOf(next.operation).getSavedIntent().getIntExtra("lastAlarmDataBaseId", -1));
        }
    }

    @Test
    public void repeatingAlarmWithOneDayMovesExactlyOneWeekAndIsScheduledAgain() {
        // The day after today within 1 to 7: 7 (Saturday) % 7 + 1 = 1, Sunday.
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        AlarmRecord alarm = save(22, 5, "", false, tomorrow);
        ring(alarm);
        AlarmRecord after = dao().getByUid(alarm.uid);
        // 7 * 24 * 60 * 60 * 1000 = 604 800 000 ms, exactly one week after the stored time.
        assertEquals(Long.parseLong(alarm.time) + 7 * 24 * 60 * 60 * 1000L, Long.parseLong(after.time));
        assertEquals("1", after.active);
        ShadowAlarmManager.ScheduledAlarm next = scheduledFor(alarm);
        assertEquals(Long.parseLong(after.time), next.triggerAtTime);
        assertEquals(alarm.uid, shadowOf(next.operation).getSavedIntent().getIntExtra("lastAlarmDataBaseId", -1));
    }

    // From here players act as on a device: a call in the wrong state throws or reports an error.
    private static void devicePlayers() {
        // The listener runs as each player is created, so players made before the call keep the
        // lenient default; the take-over test calls it after its saves.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @Test
    public void aToneThatCannotBeOpenedLeavesTheAlarmUpAndVibrating() {
        devicePlayers();
        AlarmRecord alarm = save(7, 0, "", true);
        Uri deleted = Uri.parse("content://media/internal/audio/media/999");
        // Points the record at a tone registered to throw IOException when set as a data source,
        // so opening it fails inside the service.
        dao().updateTone(alarm.uid, deleted.toString());
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, deleted), new IOException("deleted"));
        alarmService service = ring(alarm);
        ShadowLooper.idleMainLooper();
        // The service must stay up, keep its notification and keep vibrating although the tone
        // failed.
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNotNull(alarmNotification());
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aSecondAlarmWhileTheFirstRingsTakesOverTheRinging() {
        AlarmRecord first = save(7, 0, "", false);
        AlarmRecord second = save(7, 5, "", false);
        devicePlayers();
        alarmService service = ring(first);
        // The second alarm fires while the first service still runs; its start intent goes to the
        // same service instance with start id 2, as for an already running service.
        shadowOf(alarmManager).fireAlarm(scheduledFor(second));
        ShadowLooper.idleMainLooper();
        ringing.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(service.mediaPlayer.isPlaying());
        // The notification now shows the second alarm's time, and the player is still playing.
        assertEquals("07:05 AM", alarmNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
