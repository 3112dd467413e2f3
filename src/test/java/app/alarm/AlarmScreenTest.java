/*
 * Robolectric tests that drive MainActivity's alarm tab through its real views and check three
 * things: the rows the DAO holds, the broadcasts the shadow AlarmManager has scheduled, and what
 * the list rows show. Before each test the default zone is pinned so that local time is 10:00:30.
 * Rows are seeded straight into the database with store, and the tab is then opened. Every click
 * idles the main looper and runs a fixed measure and layout pass, so that animations finish and
 * RecyclerView rows exist before they are looked up. After each test the zone is restored.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import app.ui.adapter.AlarmsAdapter;

import com.priveria.clock.Database.Database;
import com.priveria.clock.MainActivity;
import com.priveria.clock.R;
import com.priveria.clock.TestSupport;
import com.priveria.clock.Receiver.alarmReceiver;
import com.priveria.clock.Receiver.bootReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import worldclock.data.AlarmDao;
import worldclock.data.AlarmRecord;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) is index 0 and Saturday (7) is
     * index 6.
     */
    private static final int[] DAY_BOXES = {R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday};
    /**
     * Rows show only the last path segment of a tone, so this URI displays as "Bells.ogg".
     */
    private static final String BELLS = "file:///system/media/audio/alarms/Bells.ogg";

    private TimeZone savedZone;
    /**
     * The controller is kept so pickTone can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AlarmScreen screen;
    private ShadowAlarmManager alarmManager;

    // A fixed-offset zone in which it is 10:00:30 now, so "later today" and "earlier" never cross midnight.
    @Before
    public void tenInTheMorning() {
        // ShadowAlarmManager takes the zone it restores after each test when first loaded.
        ShadowAlarmManager.reset();
        savedZone = TimeZone.getDefault();
        // System.currentTimeMillis() % 86_400_000 is the number of ms since UTC midnight. At 03:00
        // UTC that is 10,800,000, so the offset is 36,000,000 + 30,000 - 10,800,000 = 25,230,000,
        // and local time becomes 10:00:30.
        int offset = (int) (10 * 3_600_000L + 30_000L - System.currentTimeMillis() % 86_400_000L);
        TimeZone.setDefault(new SimpleTimeZone(offset, "Test"));
        // Every media source reports a 1000 ms duration and no preparation delay, so any tone the
        // screen plays has media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TimeZone.setDefault(savedZone);
        TestSupport.closeDatabase();
        TestSupport.forgetSnackbars();
    }

    private static AlarmDao dao() {
        return Database.getInstance(RuntimeEnvironment.getApplication()).alarmDao();
    }

    /**
     * Local millis for today plus days, at hour:minute with seconds and millis zeroed. For
     * example, at(1, 8, 15) is tomorrow at 08:15:00.000, and a negative days value goes back.
     */
    private static long at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Times are compared at minute precision with the weekday included, so values that differ only
     * in seconds match, and a wrong day is visible in the failure message.
     */
    private static String minute(long millis) {
        return new SimpleDateFormat("EEE yyyy-MM-dd HH:mm", Locale.US).format(millis);
    }

    private static int today() {
        // Uses Calendar numbering in the test zone, Sunday 1 to Saturday 7, whatever day the
        // locale starts its week on.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * A days value of "NULL" stores a one-shot alarm with repeating 0; any other value is stored
     * as repeating 1. The alarm is always stored active.
     */
    private static void store(long time, String days, int vibrate, String tag, String tone) {
        AlarmRecord alarm = new AlarmRecord();
        alarm.time = String.valueOf(time);
        alarm.active = "1";
        alarm.days = days;
        alarm.repeating = days.equals("NULL") ? 0 : 1;
        alarm.vibrate = vibrate;
        alarm.tag = tag;
        alarm.tone = tone;
        alarm.intentId = dao().getLastUid() + 1;
        dao().insert(alarm);
    }

    private void openAlarmTab() {
        // setup runs create, start, resume and visible, so the fragment container exists before
        // the tab is clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        alarmManager = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        showAlarmTab();
    }

    private void showAlarmTab() {
        // Idling lets the fragment transaction commit; otherwise findFragmentById would not yet
        // return the AlarmScreen.
        activity.tabThree.performClick();
        ShadowLooper.idleMainLooper();
        screen = (AlarmScreen) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
        layout();
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        // RecyclerView creates view holders only in a layout pass. Without this pass,
        // findViewHolderForAdapterPosition in row() would find nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private void click(View view) {
        view.performClick();
        // 600 ms outlasts the 500 and 250 durations that NewAlarmListener passes to animateOut and
        // animateIn.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        layout();
    }

    private void openForm(int hour, int minute) {
        click(activity.findViewById(R.id.newalarm));
        screen.timePicker.setHour(hour);
        screen.timePicker.setMinute(minute);
    }

    private View row(int position) {
        // Throws NullPointerException if the position has no laid-out holder. This is why every
        // click is followed by layout().
        return screen.alarmsList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for any TextView starting with prefix. It finds the save message wherever
     * it is attached, and leaves the varying minute tail of that message unchecked.
     */
    private static boolean shows(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), prefix)) return true;
        }
        return false;
    }

    /**
     * Checks the trigger minute, that the PendingIntent is a broadcast, its request code, and that
     * its target is alarmReceiver.
     */
    private static void assertBroadcastFor(ScheduledAlarm alarm, int requestCode, long time) {
        assertEquals(minute(time), minute(alarm.triggerAtTime));
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(requestCode, shadowOf(alarm.operation).getRequestCode());
        assertEquals(alarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    // The picker covers the activity: it pauses, gets the result, then resumes.
    private void pickTone(String uri) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Checking the action and the alarm type proves the screen asked for an alarm ringtone.
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, started.intent.getAction());
        assertEquals(RingtoneManager.TYPE_ALARM, started.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        controller.pause();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(uri)));
        controller.resume();
        ShadowLooper.idleMainLooper();
        layout();
    }

    @Test
    public void listShowsSavedAlarmsOrTheEmptyIcon() {
        openAlarmTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_empty).getVisibility());
        assertEquals(0, screen.alarmAdapter.getItemCount());

        String defaultTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
        // Rows are shown in the order they were stored. The last one, 09:00 today, has already
        // passed at 10:00:30, so its switch shows off even though active is "1".
        store(at(0, 14, 30), "NULL", 1, "Gym", BELLS);
        store(at(1, 8, 15), "NULL", 0, "NULL", defaultTone);
        store(at(1, 7, 0), "[1, 3]", 0, "NULL", defaultTone);
        store(at(1, 6, 45), "[1, 2, 3, 4, 5, 6, 7]", 0, "NULL", defaultTone);
        store(at(0, 9, 0), "NULL", 0, "NULL", defaultTone);
        // Leaving and re-entering the tab rebuilds the list from the rows just inserted.
        activity.tabOne.performClick();
        ShadowLooper.idleMainLooper();
        showAlarmTab();

        assertEquals(View.GONE, activity.findViewById(R.id.icon_empty).getVisibility());
        assertEquals(5, screen.alarmAdapter.getItemCount());
        View gym = row(0);
        // 14:30 is shown in 12-hour form, as 02:30 with PM.
        assertEquals("02:30", text(gym, R.id.setAlarmTime));
        assertEquals("PM", text(gym, R.id.setAlarmAP));
        assertEquals("Today", text(gym, R.id.setAlarmInfo));
        assertEquals("Gym", text(gym, R.id.tagmain));
        assertEquals("Bells.ogg", text(gym, R.id.toneidmain));
        assertTrue(((CheckBox) gym.findViewById(R.id.vibratemain)).isChecked());
        assertTrue(((SwitchCompat) gym.findViewById(R.id.alarmstatus)).isChecked());
        assertEquals("08:15", text(row(1), R.id.setAlarmTime));
        assertEquals("AM", text(row(1), R.id.setAlarmAP));
        assertEquals("Tomorrow", text(row(1), R.id.setAlarmInfo));
        assertFalse(((CheckBox) row(1).findViewById(R.id.vibratemain)).isChecked());
        // "[1, 3]" means Sunday and Tuesday, since 1 is Sunday in Calendar numbering. All seven
        // days together show as "Everyday".
        assertEquals("Sun , Tue", text(row(2), R.id.setAlarmInfo));
        assertTrue(((CheckBox) row(2).findViewById(R.id.sundaymain)).isChecked());
        assertFalse(((CheckBox) row(2).findViewById(R.id.mondaymain)).isChecked());
        assertTrue(((CheckBox) row(2).findViewById(R.id.tuesdaymain)).isChecked());
        assertEquals("Everyday", text(row(3), R.id.setAlarmInfo));
        assertFalse(((SwitchCompat) row(4).findViewById(R.id.alarmstatus)).isChecked());
    }

    @Test
    public void savingTheFormStoresAndSchedulesOneShotAndRepeatingAlarms() {
        openAlarmTab();
        openForm(14, 30);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alarmcreator).getVisibility());
        // One click turns vibrate on, which is then saved as 1.
        click(activity.findViewById(R.id.vibrate));
        ((TextView) activity.findViewById(R.id.tag)).setText("Gym");
        click(activity.findViewById(R.id.set));

        AlarmRecord oneShot = dao().getByUid(1);
        assertEquals("NULL", oneShot.days);
        assertEquals(0, oneShot.repeating);
        assertEquals("1", oneShot.active);
        assertEquals(1, oneShot.vibrate);
        assertEquals("Gym", oneShot.tag);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(), oneShot.tone);
        assertEquals(minute(at(0, 14, 30)), minute(Long.parseLong(oneShot.time)));
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        assertBroadcastFor(alarmManager.getScheduledAlarms().get(0), 1, at(0, 14, 30));
        // 14:30 is 4 h 29 min 30 s after 10:00:30, so only the "4 hours " part of the message is
        // fixed.
        assertTrue(shows(activity.getWindow().getDecorView(), "Alarm will ring in 4 hours "));
        assertEquals(View.GONE, activity.findViewById(R.id.alarmcreator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alarmslistviewer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.icon_empty).getVisibility());
        // The short message has gone before the next save shows its own.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Ticks the days two and four days on: the next of them is in two days, not tomorrow.
        int inTwo = (today() + 1) % 7 + 1;
        // The % 7 wraps the days into 1..7. For example, if today is Saturday (7), inTwo is 2
        // (Monday) and inFour is 4 (Wednesday).
        int inFour = (today() + 3) % 7 + 1;
        openForm(9, 0);
        click(activity.findViewById(DAY_BOXES[inTwo - 1]));
        click(activity.findViewById(DAY_BOXES[inFour - 1]));
        click(activity.findViewById(R.id.set));

        AlarmRecord repeating = dao().getByUid(2);
        assertEquals(1, repeating.repeating);
        // AlarmSaveListener sorts selectedDays before saving, so the smaller day comes first
        // whatever order the boxes were clicked in.
        assertEquals("[" + Math.min(inTwo, inFour) + ", " + Math.max(inTwo, inFour) + "]", repeating.days);
        assertEquals(2, alarmManager.getScheduledAlarms().size());
        assertBroadcastFor(alarmManager.getScheduledAlarms().get(1), 2, at(2, 9, 0));
        // 09:00 two days on is 46 h 59 min 30 s after 10:00:30, which reads as 1 day 22 hours.
        assertTrue(shows(activity.getWindow().getDecorView(), "Alarm will ring in 1 days 22 hours "));
        // The form is reset after the save, so no day stays ticked for the next alarm.
        assertTrue(screen.selectedDays.isEmpty());
        assertEquals(2, screen.alarmAdapter.getItemCount());
    }

    @Test
    public void todayTickedWithATimePassedTodayRingsOnTheNextTickedDay() {
        // 09:50 has passed at 10:00:30 although its minute is later.
        openAlarmTab();
        openForm(9, 50);
        click(activity.findViewById(DAY_BOXES[today() - 1]));
        // (today() + 2) % 7 is the zero-based index of the day three days on. For example, Monday
        // (2) gives index 4, which is Thursday, and that matches at(3, ...).
        click(activity.findViewById(DAY_BOXES[(today() + 2) % 7]));
        click(activity.findViewById(R.id.set));
        assertBroadcastFor(alarmManager.getScheduledAlarms().get(0), 1, at(3, 9, 50));
    }

    @Test
    public void pickedToneIsShownAndSavedWithTheNewAlarm() {
        openAlarmTab();
        openForm(14, 30);
        click(activity.findViewById(R.id.ringtone));
        pickTone(BELLS);
        assertEquals("Bells.ogg", ((TextView) activity.findViewById(R.id.toneid)).getText().toString());

        click(activity.findViewById(R.id.set));
        assertEquals(BELLS, dao().getAll().get(0).tone);
        assertEquals("Bells.ogg", text(row(0), R.id.toneidmain));
    }

    @Test
    public void switchingAnAlarmOffCancelsItAndOnSchedulesItAgain() {
        // 08:00 today has already passed. This alarm becomes uid 1 in row 0, and the form alarm
        // becomes uid 2 in row 1.
        store(at(0, 8, 0), "NULL", 0, "NULL", BELLS);
        openAlarmTab();
        openForm(14, 30);
        click(activity.findViewById(R.id.set));
        // store only writes the database, so the form alarm is the only one scheduled.
        assertEquals(1, alarmManager.getScheduledAlarms().size());

        // Switching off writes active "0" and removes the pending broadcast.
        click(row(1).findViewById(R.id.alarmstatus));
        assertEquals("0", dao().getByUid(2).active);
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());

        click(row(1).findViewById(R.id.alarmstatus));
        assertEquals("1", dao().getByUid(2).active);
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        // Switching back on uses the alarm's own request code, 2.
        assertBroadcastFor(alarmManager.getScheduledAlarms().get(0), 2, at(0, 14, 30));

        // A one-shot whose time has passed shows off; switching it on moves it a day on.
        SwitchCompat past = row(0).findViewById(R.id.alarmstatus);
        assertFalse(past.isChecked());
        click(past);
        assertEquals("1", dao().getByUid(1).active);
        assertEquals(minute(at(1, 8, 0)), minute(Long.parseLong(dao().getByUid(1).time)));
        assertEquals("Tomorrow", text(row(0), R.id.setAlarmInfo));
        // This is index 1 because the uid 2 alarm was scheduled first.
        assertBroadcastFor(alarmManager.getScheduledAlarms().get(1), 1, at(1, 8, 0));

        // The boot receiver stays while any alarm is on, and comes back with the next one on.
        click(row(1).findViewById(R.id.alarmstatus));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        click(row(0).findViewById(R.id.alarmstatus));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
        click(row(0).findViewById(R.id.alarmstatus));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
    }

    /**
     * Reads the enabled state of bootReceiver, which the screen toggles as alarms are switched on
     * and off.
     */
    private int bootReceiverState() {
        return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, bootReceiver.class));
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsNewAlarm() {
        store(at(0, 14, 30), "[1, 3]", 1, "Gym", BELLS);
        store(at(0, 16, 0), "[2]", 0, "NULL", BELLS);
        // Deactivating uid 2 means the rebound row's switch has to show off.
        dao().deactivate(2);
        openAlarmTab();
        AlarmsAdapter.AlarmViewHolder gym = (AlarmsAdapter.AlarmViewHolder) screen.alarmsList.findViewHolderForAdapterPosition(0);
        // Binding Gym's holder to position 1 checks that every field is refilled from the new
        // alarm rather than left over from Gym.
        screen.alarmAdapter.onBindViewHolder(gym, 1);
        assertFalse(gym.statusSwitch.isChecked());
        assertFalse(gym.vibrateBox.isChecked());
        // A stored tag of "NULL" is shown as empty text.
        assertEquals("", gym.tagView.getText().toString());
        assertFalse(gym.sundayBox.isChecked());
        // "[2]" means Monday only.
        assertTrue(gym.mondayBox.isChecked());
        assertFalse(gym.tuesdayBox.isChecked());
    }

    @Test
    public void switchingAPastRepeatingAlarmOnSchedulesItWholeWeeksOn() {
        // Eight days ago at 08:00 is a week ago yesterday: the next one is in six days.
        store(at(-8, 8, 0), "[" + ((today() + 5) % 7 + 1) + "]", 0, "NULL", BELLS);
        openAlarmTab();
        // (today() + 5) % 7 + 1 is yesterday's day number; for example, Sunday (1) gives 7,
        // Saturday. Eight days ago plus two whole weeks gives six days from now.
        click(row(0).findViewById(R.id.alarmstatus));
        assertEquals(minute(at(6, 8, 0)), minute(Long.parseLong(dao().getByUid(1).time)));
        assertBroadcastFor(alarmManager.getScheduledAlarms().get(0), 1, at(6, 8, 0));
    }

    private void changeTime(int position, int hour, int minute) {
        // The row is expanded first, and the popup is then opened from its time view.
        click(row(position).findViewById(R.id.morelessarrow));
        assertEquals(View.VISIBLE, row(position).findViewById(R.id.more).getVisibility());
        click(row(position).findViewById(R.id.setAlarmTime));
        assertTrue(screen.alarmPopup.isShowing());
        TimePicker picker = screen.alarmPopup.getContentView().findViewById(R.id.popuptimepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        // Pressing OK applies the picked time, and the asserts that follow check that both the
        // stored time and the schedule changed.
        click(screen.alarmPopup.getContentView().findViewById(R.id.popupok));
    }

    private static String days(int first, int second) {
        return "[" + Math.min(first, second) + ", " + Math.max(first, second) + "]";
    }

    @Test
    public void popupChangesTheTimeOfAnExpandedAlarm() {
        openAlarmTab();
        openForm(14, 30);
        click(activity.findViewById(R.id.set));

        changeTime(0, 16, 45);
        assertFalse(screen.alarmPopup.isShowing());
        List<ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertBroadcastFor(scheduled.get(0), 1, at(0, 16, 45));
        assertEquals(minute(at(0, 16, 45)), minute(Long.parseLong(dao().getByUid(1).time)));
        assertEquals("04:45", text(row(0), R.id.setAlarmTime));
        assertEquals("PM", text(row(0), R.id.setAlarmAP));
    }

    @Test
    public void popupMovesARepeatingAlarmToItsNextTickedDay() {
        // Saturday (7) wraps around to Sunday (1).
        int tomorrow = today() % 7 + 1;
        int inThree = (today() + 2) % 7 + 1;
        // Row 0 ticks tomorrow and the day three days on, but not today. Row 1 ticks today and the
        // day three days on.
        store(at(1, 7, 0), days(tomorrow, inThree), 0, "NULL", BELLS);
        store(at(0, 7, 0), days(today(), inThree), 0, "NULL", BELLS);
        openAlarmTab();

        // Today not ticked: the first ticked day after today.
        changeTime(0, 8, 30);
        assertEquals(minute(at(1, 8, 30)), minute(Long.parseLong(dao().getByUid(1).time)));
        assertBroadcastFor(alarmManager.getScheduledAlarms().get(0), 1, at(1, 8, 30));
        // Today ticked, but 09:50 has passed at 10:00:30.
        changeTime(1, 9, 50);
        assertEquals(minute(at(3, 9, 50)), minute(Long.parseLong(dao().getByUid(2).time)));
        assertBroadcastFor(alarmManager.getScheduledAlarms().get(1), 2, at(3, 9, 50));
    }

    @Test
    public void vibrateAndToneOfASavedAlarmChange() {
        store(at(0, 14, 30), "NULL", 0, "NULL", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
        openAlarmTab();
        click(row(0).findViewById(R.id.morelessarrow));

        // Each click toggles vibrate and writes it at once, going from 0 to 1 and back to 0.
        click(row(0).findViewById(R.id.vibratemain));
        assertEquals(1, dao().getByUid(1).vibrate);
        click(row(0).findViewById(R.id.vibratemain));
        assertEquals(0, dao().getByUid(1).vibrate);

        // The row's tone button opens the same picker that the form uses, and the result is stored
        // for this row's alarm.
        click(row(0).findViewById(R.id.ringtoneMain));
        pickTone(BELLS);
        assertEquals(BELLS, dao().getByUid(1).tone);
        assertEquals("Bells.ogg", text(row(0), R.id.toneidmain));
    }

    @Test
    public void deletingTheLastAlarmCancelsItAndBringsBackTheEmptyIcon() {
        openAlarmTab();
        openForm(14, 30);
        click(activity.findViewById(R.id.set));
        click(row(0).findViewById(R.id.morelessarrow));

        click(row(0).findViewById(R.id.alarmDelete));
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
        assertTrue(dao().getAll().isEmpty());
        assertEquals(0, screen.alarmAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_empty).getVisibility());
    }

    @Test
    public void nextOccurrenceIsLaterTodayOrTheNextMatchingDay() {
        // At 10:00:30, 14:30 is later today. 08:15 has passed, so it is tomorrow. 10:00 passed 30
        // s ago, so it is also tomorrow rather than now.
        assertEquals(minute(at(0, 14, 30)), minute(TimeUtils.nextOccurrenceMillis(14, 30, "SELF")));
        assertEquals(minute(at(1, 8, 15)), minute(TimeUtils.nextOccurrenceMillis(8, 15, "SELF")));
        assertEquals(minute(at(1, 10, 0)), minute(TimeUtils.nextOccurrenceMillis(10, 0, "SELF")));
        // Also where the week starts on Monday.
        for (Locale locale : new Locale[]{Locale.FRANCE, Locale.US}) {
            // FRANCE starts the week on Monday, but the day strings stay in Calendar numbering,
            // with Sunday as 1.
            Locale.setDefault(locale);
            for (int day = 1; day <= 7; day++) {
                // Gives days ahead in 0..6. For example, if today is Tuesday (3), day 1 gives (1 -
                // 3 + 7) % 7 = 5.
                int ahead = (day - today() + 7) % 7;
                assertEquals(minute(at(ahead, 14, 30)), minute(TimeUtils.nextOccurrenceMillis(14, 30, String.valueOf(day))));
                // 08:15 has already passed today, so the day that is today moves a full week on.
                assertEquals(minute(at(ahead == 0 ? 7 : ahead, 8, 15)), minute(TimeUtils.nextOccurrenceMillis(8, 15, String.valueOf(day))));
            }
        }
    }
}
