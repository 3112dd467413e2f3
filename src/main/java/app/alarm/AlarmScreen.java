/*
 * Runs the alarm screen: a list of saved alarms and a creator form that slides in over it, with
 * rows read from and written to Database.alarmDao(). The form's day boxes, tone pick, tag and time
 * picker feed saveAlarm, which inserts a row, works out the next trigger time and sets it through
 * AlarmManager.setAlarmClock with a broadcast to alarmReceiver. nextAlarmId is shared by the row
 * title, its intentId and the PendingIntent request code, so cancelAlarm can rebuild the same
 * PendingIntent later. editingMode tracks which panel is showing and steers back, cancel and the
 * end of a save through handleBack. The boot receiver is switched on when an alarm is set and off
 * when cancelAlarm finds none active.
 */
package app.alarm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AlarmsAdapter;
import worldclock.data.AlarmRecord;

import com.priveria.clock.Database.Database;
import com.priveria.clock.R;
import com.priveria.clock.Receiver.alarmReceiver;
import com.priveria.clock.Receiver.bootReceiver;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmScreen extends Fragment implements AlarmsAdapter.OnAlarmActionListener {
    /**
     * Wall-clock time of the latest save step; saveAlarm refreshes it just before building the
     * countdown text, so the remaining time is measured from that moment.
     */
    public long lastTimeMillis;

    public PackageManager packageManager;
    public AlarmManager alarmManager;
    public Database database;

    public ImageView emptyIcon;

    /**
     * Snapshot of every stored row, replaced on each refreshAlarmList; a CUSTOM tone pick uses
     * pendingIndex as a position in this list, so it must match the rows the adapter shows.
     */
    public List<AlarmRecord> alarms = new ArrayList<>();
    public AlarmsAdapter alarmAdapter;
    public TimePicker timePicker;
    public RecyclerView alarmsList;

    public LinearLayout alarmCreator, alarmsListViewer;
    public CheckBox mondayBox, tuesdayBox, wednesdayBox, thursdayBox, fridayBox, saturdayBox, sundayBox, vibrateBox;

    public EditText tagEdit;

    public PopupWindow alarmPopup;

    /**
     * Day codes as strings, compared in saveAlarm with Calendar.DAY_OF_WEEK numbers, where Sunday
     * is 1; an empty list means a one-off alarm. The next-day search in saveAlarm assumes the
     * codes are in ascending order.
     */
    public final ArrayList<String> selectedDays = new ArrayList<>();
    public Intent alarmIntent;

    /**
     * URI string of the last picked tone. It is kept after a save, so later alarms reuse it until
     * another pick; while it is null, saveAlarm falls back to the system default alarm tone.
     */
    public String toneUri;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them.
     */
    static final int DEFAULT_RINGTONE_INTENT_CODE = 1;
    static final int CUSTOM_RINGTONE_INTENT_CODE = 2;

    public boolean repeatEnabled = false;
    /**
     * True only while the creator form is shown; handleBack relies on it.
     */
    public boolean editingMode = false;

    /**
     * Next free id: one more than the last stored uid, or 1 on an empty table. It becomes the
     * title number, the intentId and the PendingIntent request code, and rises by one after each
     * save.
     */
    public int nextAlarmId;

    /**
     * Position in alarms whose tone a CUSTOM pick replaces; it starts at -1, so it must be set to
     * a valid position before such a pick returns.
     */
    public int pendingIndex = -1;
    public ComponentName bootComponent;

    public final void reserved() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.alarm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Boot receiver component: saving or scheduling an alarm enables it, and cancelAlarm
        // disables it once no alarm is active.
        bootComponent = new ComponentName(getActivity(), bootReceiver.class);

        this.packageManager = requireActivity().getPackageManager();

        lastTimeMillis = System.currentTimeMillis();

        alarmsList = requireActivity().findViewById(R.id.alarmslist);

        timePicker = requireActivity().findViewById(R.id.alarmtimer);

        alarmCreator = requireActivity().findViewById(R.id.alarmcreator);
        alarmsListViewer = requireActivity().findViewById(R.id.alarmslistviewer);

        // This AlarmManager is the one saveAlarm and cancelAlarm use; scheduleAlarm fetches its
        // own.
        alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);

        ImageView btnSave = requireActivity().findViewById(R.id.set);
        ImageView btnCancel = requireActivity().findViewById(R.id.cancel);

        ImageView addAlarm = requireActivity().findViewById(R.id.newalarm);

        mondayBox = requireActivity().findViewById(R.id.monday);
        tuesdayBox = requireActivity().findViewById(R.id.tuesday);
        wednesdayBox = requireActivity().findViewById(R.id.wednesday);
        thursdayBox = requireActivity().findViewById(R.id.thursday);
        fridayBox = requireActivity().findViewById(R.id.friday);
        saturdayBox = requireActivity().findViewById(R.id.saturday);
        sundayBox = requireActivity().findViewById(R.id.sunday);
        vibrateBox = requireActivity().findViewById(R.id.vibrate);
        tagEdit = requireActivity().findViewById(R.id.tag);

        LinearLayout ringtoneSelector = requireActivity().findViewById(R.id.ringtone);

        emptyIcon = requireActivity().findViewById(R.id.icon_empty);

        // The tone row opens the picker with the DEFAULT code, so the result also updates the tone
        // label.
        ringtoneSelector.setOnClickListener(v -> startRingtonePicker(DEFAULT_RINGTONE_INTENT_CODE));

        // Each day box adds or removes its day code in selectedDays.
        sundayBox.setOnCheckedChangeListener(new RepeatDay1Listener(this));
        mondayBox.setOnCheckedChangeListener(new RepeatDay2Listener(this));
        tuesdayBox.setOnCheckedChangeListener(new RepeatDay3Listener(this));
        wednesdayBox.setOnCheckedChangeListener(new RepeatDay4Listener(this));
        thursdayBox.setOnCheckedChangeListener(new RepeatDay5Listener(this));
        fridayBox.setOnCheckedChangeListener(new RepeatDay6Listener(this));
        saturdayBox.setOnCheckedChangeListener(new RepeatDay7Listener(this));

        // editingMode is set before the panels swap, so back or cancel pressed afterwards closes
        // the form instead of leaving the app.
        addAlarm.setOnClickListener(v -> {
            editingMode = true;
            animateOut(alarmsListViewer, 250);
            animateIn(alarmCreator, 250);
            refreshAlarmList();
        });

        database = Database.getInstance(getActivity());
        // Ids continue from getLastUid so new request codes follow the stored rows; with no rows
        // the count starts at 1.
        if (database.alarmDao().getAll().isEmpty()) nextAlarmId = 1;
        else nextAlarmId = database.alarmDao().getLastUid() + 1;
        refreshAlarmList();

        btnSave.setOnClickListener(new AlarmSaveListener(this));
        btnCancel.setOnClickListener(v -> handleBack());

        // The empty-state icon is hidden as soon as at least one row is stored.
        if (database.alarmDao().getAll().size() > 0) {
            emptyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Each call reloads every row and installs a new layout manager and a new adapter, so the list
     * is rebuilt from scratch. Reverse layout places item 0 at the bottom and the last row from
     * getAll at the top. The adapter reports row actions back to this fragment through its
     * listener field.
     */
    public void refreshAlarmList() {
        alarms = database.alarmDao().getAll();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(true);
        alarmsList.setLayoutManager(layoutManager);
        alarmAdapter = new AlarmsAdapter(getActivity(), alarms);
        alarmAdapter.listener = this;
        alarmsList.setAdapter(alarmAdapter);
    }

    /**
     * Parses a list string in the form List.toString gives, such as "[2, 4]", into trimmed items;
     * for "[]" the split yields a single empty item. "add" appends the value and sorts the items
     * as strings, "remove" drops its first equal item, and any other operation changes nothing.
     */
    public final void updateDaysList(String arrayStringImport, String operation, String valueForOperation) {
        ArrayList<String> tempArray = new ArrayList<>();
        String arrayStringClean = arrayStringImport.replaceAll("[\\[\\]]", "");
        String[] arrayStrings = arrayStringClean.split(", ");
        for (String day : arrayStrings) {
            tempArray.add(day.trim());
        }
        if (operation.equals("add")) {
            tempArray.add(valueForOperation);
            Collections.sort(tempArray);
        } else if (operation.equals("remove")) {
            tempArray.remove(valueForOperation);
        }
    }

    /**
     * In the creator it slides the form out over 500 ms and the list in over 250 ms, reloads the
     * list and clears the form; on the list it sends the task to the back and finishes the
     * activity. The back dispatcher, the cancel button and saveAlarm all route here.
     */
    public final void handleBack() {
        if (editingMode) {
            animateOut(alarmCreator, 500);
            animateIn(alarmsListViewer, 250);
            editingMode = false;
            refreshAlarmList();
            resetForm();
        } else {
            requireActivity().moveTaskToBack(true);
            getActivity().finish();
        }
    }

    /**
     * Unchecking a day box fires its change listener when the state actually changes, which takes
     * that code out of selectedDays, so the next alarm starts with no days. The time picker and
     * toneUri are left as they are.
     */
    public final void resetForm() {
        vibrateBox.setChecked(false);
        mondayBox.setChecked(false);
        tuesdayBox.setChecked(false);
        wednesdayBox.setChecked(false);
        thursdayBox.setChecked(false);
        fridayBox.setChecked(false);
        saturdayBox.setChecked(false);
        sundayBox.setChecked(false);
        tagEdit.setText("");
    }

    /**
     * The request code decides how the result handler treats the pick: DEFAULT also updates the
     * tone label, CUSTOM also stores the URI as the tone of the expanded row's alarm.
     */
    public final void startRingtonePicker(int code) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        // Silent is left out of the list and a Default entry is offered.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        startActivityForResult(intent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent passedIntent) {
        // Only an OK result is handled; a cancelled picker leaves toneUri and the label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DEFAULT_RINGTONE_INTENT_CODE) {
                // The label shows the title RingtoneManager gives for the picked URI, while
                // toneUri keeps the string form for the next saveAlarm.
                Uri uriTone = passedIntent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uriTone);
                TextView selected = requireActivity().findViewById(R.id.toneid);
                selected.setText(ringtone.getTitle(getActivity()));
                toneUri = uriTone.toString();
            } else if (requestCode == CUSTOM_RINGTONE_INTENT_CODE) {
                Uri uriTone = passedIntent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                toneUri = uriTone.toString();
                // The tone is written straight to the stored row at alarms[pendingIndex] by its
                // uid; toneUri is overwritten as well, so the next new alarm also takes this tone.
                database.alarmDao().updateTone(alarms.get(pendingIndex).uid, toneUri);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered with this fragment as lifecycle owner, the callback handles back only while
        // the fragment is started and is removed when it is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                handleBack();

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Sets the alarm of an existing row: id is the PendingIntent request code, and databaseId
     * selects the row whose vibrate flag and tone go into the extras, read with two separate
     * lookups. With FLAG_UPDATE_CURRENT, an earlier PendingIntent with the same code gets these
     * new extras instead of a second one being made. The same PendingIntent serves setAlarmClock
     * as both show intent and operation, with time as the wall-clock trigger.
     */
    public void scheduleAlarm(long time, int id, int databaseId) {
        alarmIntent = new Intent(getActivity(), alarmReceiver.class);
        alarmIntent.putExtra("alarmId", id);
        alarmIntent.putExtra("alarmTime", time);
        alarmIntent.putExtra("lastAlarmDataBaseId", databaseId);
        alarmIntent.putExtra("alarmVibrate", database.alarmDao().getByUid(databaseId).vibrate);
        alarmIntent.putExtra("alarmTone", database.alarmDao().getByUid(databaseId).tone);
        AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(time, pendingIntent);
        alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
        // A scheduled alarm is set again after a reboot, as in saveAlarm.
        packageManager.setComponentEnabledSetting(bootComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Slides the view down by its own height while fading it to 0 and marks it GONE when the
     * animation ends, so it keeps its layout space until then.
     */
    public void animateOut(final View view, int duration) {
        view.animate()
                .translationY(view.getHeight())
                .setDuration(duration)
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Returns translation to 0 and alpha to 1; VISIBLE is set only in onAnimationEnd, so a GONE
     * view stays hidden for the whole duration and then appears at once.
     */
    public void animateIn(final View view, int duration) {
        view.animate()
                .translationY(0)
                .setDuration(duration)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the rows each time the screen returns, so changes made elsewhere show up.
        refreshAlarmList();
    }

    /**
     * The PendingIntent is rebuilt from the receiver class and request code to find the one set
     * earlier. The boot receiver is disabled only when no saved alarm is active any more.
     */
    public final void cancelAlarm(int requestCode) {
        // Extras are not needed here, since PendingIntent matching compares the intent's action,
        // data, component and categories but not its extras.
        Intent alarmIntent = new Intent(getActivity(), alarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null && alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        } else {
            System.out.println("EMPTY INTENT!");
        }
        boolean anyActive = false;
        // Active state is stored as the string "1". For example, rows with "0" and "1" keep the
        // boot receiver on; an empty table or rows with no "1" turn it off.
        for (AlarmRecord alarm : database.alarmDao().getAll()) {
            if (alarm.active.equals("1")) anyActive = true;
        }
        if (!anyActive) {
            packageManager.setComponentEnabledSetting(bootComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * alarmType "SELF" computes the time with "SELF", and "REPEAT" looks for the next selected
     * day. Any other value leaves triggerTime at 0. The save button passes "REPEAT" when days are
     * selected.
     */
    public final void saveAlarm(String alarmType) {
        lastTimeMillis = System.currentTimeMillis();
        long triggerTime = 0;
        AlarmRecord alarm = new AlarmRecord();

        // New rows start active, which is the "1" cancelAlarm looks for.
        alarm.active = "1";
        // Without days the row is a one-off, with the string "NULL" as days; otherwise days holds
        // the list text, such as "[2, 4]", and repeating is 1.
        if (selectedDays.isEmpty()) {
            alarm.repeating = 0;
            alarm.days = "NULL";
            triggerTime = TimeUtils.timePickerToMillis(timePicker, "SELF");
        } else {
            alarm.repeating = 1;
            alarm.days = selectedDays.toString();
            triggerTime = TimeUtils.timePickerToMillis(timePicker, selectedDays.get(0));
        }

        // alarm.time keeps this first estimate; the time handed to AlarmManager is worked out
        // again below.
        alarm.time = String.valueOf(triggerTime);
        // vibrate is set only when the box is checked; otherwise it keeps the AlarmRecord default.
        if (vibrateBox.isChecked()) {
            alarm.vibrate = 1;
        }
        if (toneUri == null) {
            toneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
        }
        // An empty tag is stored as the string "NULL".
        if (!tagEdit.getText().toString().equals("")) {
            alarm.tag = tagEdit.getText().toString();
        } else alarm.tag = "NULL";
        alarm.tone = toneUri;
        alarm.title = "Alarm " + nextAlarmId;
        // intentId keeps the request code of the PendingIntent built below, which cancelAlarm
        // needs to find it again.
        alarm.intentId = nextAlarmId;
        database.alarmDao().insert(alarm);
        if (database.alarmDao().getAll().size() > 0) {
            emptyIcon.setVisibility(View.GONE);
        }
        System.out.println("Alarm Inserted!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

        // Reset so the scheduled time comes only from the alarmType branches below.
        triggerTime = 0;
        if (!alarmType.equals("SELF")) {
            if (alarmType.equals("REPEAT")) {
                int minuteTime;
                int hourTime;

                Calendar calendar = Calendar.getInstance();

                // getHour and getMinute exist from API 23; older versions use getCurrentHour and
                // getCurrentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hourTime = timePicker.getHour();
                    minuteTime = timePicker.getMinute();
                } else {
                    hourTime = timePicker.getCurrentHour();
                    minuteTime = timePicker.getCurrentMinute();
                }

                // With several days, the next one is chosen relative to today's DAY_OF_WEEK.
                if (selectedDays.size() > 1) {
                    if (selectedDays.contains(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)))) {
                        int index = selectedDays.indexOf(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));

                        // Today is selected: if the picked time is later than now, it rings via
                        // "SELF". Otherwise it moves to the next selected day, wrapping to the
                        // first one when today is the last.
                        if (hourTime > calendar.get(Calendar.HOUR_OF_DAY) || (hourTime == calendar.get(Calendar.HOUR_OF_DAY) && minuteTime > calendar.get(Calendar.MINUTE))) {
                            triggerTime = TimeUtils.timePickerToMillis(timePicker, "SELF");
                        } else if (calendar.get(Calendar.DAY_OF_WEEK) != Integer.parseInt(selectedDays.get(selectedDays.size() - 1))) {
                            triggerTime = TimeUtils.timePickerToMillis(timePicker, selectedDays.get(index + 1).trim());
                        } else {
                            triggerTime = TimeUtils.timePickerToMillis(timePicker, selectedDays.get(0).trim());

                        }

                    } else {
                        // "-1" marks that no selected day comes later this week. For days [2, 4,
                        // 6], day 5 picks "6", while on day 7 nothing is greater, so it wraps to
                        // "2".
                        String selectedDay = "-1";
                        for (String day : selectedDays) {
                            if (Integer.parseInt(day) > calendar.get(Calendar.DAY_OF_WEEK)) {
                                selectedDay = day;
                                break;
                            }
                        }
                        if (!selectedDay.equals("-1")) {
                            triggerTime = TimeUtils.timePickerToMillis(timePicker, selectedDay.trim());
                        } else {
                            System.out.println(selectedDays.get(0));
                            triggerTime = TimeUtils.timePickerToMillis(timePicker, selectedDays.get(0).trim());
                        }
                    }
                } else if (selectedDays.get(0).equals(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)))) {
                    triggerTime = TimeUtils.timePickerToMillis(timePicker, String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
                } else {
                    triggerTime = TimeUtils.timePickerToMillis(timePicker, selectedDays.get(0));
                    System.out.println(TimeUtils.formatTime(triggerTime));
                }
            }
        } else {
            triggerTime = TimeUtils.timePickerToMillis(timePicker, alarmType);
        }
        lastTimeMillis = System.currentTimeMillis();
        System.out.println("==================== " + TimeUtils.formatTime(triggerTime) + " ==================== ALARM TIME");
        // The broadcast carries the new id, the trigger time and getLastUid read after the insert;
        // unlike scheduleAlarm, it adds no vibrate or tone extras.
        alarmIntent = new Intent(getActivity(), alarmReceiver.class);
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmIntent.putExtra("alarmId", nextAlarmId);
        alarmIntent.putExtra("alarmTime", triggerTime);
        alarmIntent.putExtra("lastAlarmDataBaseId", database.alarmDao().getLastUid());
        PendingIntent pendingIntent = null;
        if (nextAlarmId != -1) {
            // nextAlarmId is the request code; FLAG_UPDATE_CURRENT replaces the extras of a
            // matching PendingIntent.
            pendingIntent = PendingIntent.getBroadcast(getActivity(), nextAlarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent);
        alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);

        // Show Snackbar to user
        long remainingTimeInMilliseconds = triggerTime - lastTimeMillis; // Time remaining in milliseconds(ELAPSED TIME)
        // Worked example: 90,061,000 ms left gives 1 day, 1 hour, 1 minute and 1 second. The day
        // divisor 86,400,000 still fits in an int.
        int seconds = (int) (remainingTimeInMilliseconds / 1000) % 60; // ELAPSED SECONDS
        int minutes = (int) ((remainingTimeInMilliseconds / (1000 * 60)) % 60); // ELAPSED MINUTES
        int hours = (int) ((remainingTimeInMilliseconds / (1000 * 60 * 60)) % 24); // ELAPSED HOURS
        int days = (int) (remainingTimeInMilliseconds / (1000 * 60 * 60 * 24)); // ELAPSED DAYS

        String timeLeft; // TIME LEFT
        String statement = "Alarm will ring in "; // ELAPSED MESSAGE

        // The day count appears only when at least one full day remains.
        if (days > 0) {
            timeLeft = days + " days " + hours + " hours " + minutes + " minutes " + seconds + " seconds";
        } else {
            timeLeft = hours + " hours " + minutes + " minutes " + seconds + " seconds";
        }

        Snackbar.make(timePicker, statement + timeLeft, Snackbar.LENGTH_SHORT).show();

        packageManager.setComponentEnabledSetting(bootComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Raised after scheduling, so the next save gets a new title, intentId and request code.
        nextAlarmId += 1;

        // editingMode is true while the form is open, so this closes the form, reloads the list
        // and clears the inputs.
        handleBack();
        alarms = database.alarmDao().getAll();
    }
}
