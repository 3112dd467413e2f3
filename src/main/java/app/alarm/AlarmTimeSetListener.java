/*
 * Click handler for the time-picker popup that reschedules an existing alarm. It reads the picked
 * hour and minute and looks up the alarm record through the screen's database. From that record it
 * chooses the day value for TimeUtils.timePickerToMillis: "SELF" for a one-off alarm, or a listed
 * weekday for a repeating one. It then cancels the alarm's intent, schedules the new time under
 * the same intentId, stores it, updates the row's time and AM/PM labels, and dismisses the popup.
 */
package app.alarm;

import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.priveria.clock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public final class AlarmTimeSetListener implements View.OnClickListener {
    public final AlarmScreen alarmScreen;
    public final View pickerView;
    public final View alarmView;
    public final int alarmId;
    /**
     * Reference time: the picked time is compared against its DAY_OF_WEEK (1-7), HOUR_OF_DAY and
     * MINUTE.
     */
    public final Calendar calendar;

    public AlarmTimeSetListener(AlarmScreen alarmScreen, View pickerView, View alarmView, int alarmId, Calendar calendar) {
        this.alarmScreen = alarmScreen;
        this.pickerView = pickerView;
        this.alarmView = alarmView;
        this.alarmId = alarmId;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(alarmScreen);
        String day;
        TimePicker popupTimePicker = pickerView.findViewById(R.id.popuptimepicker);
        long updatedMilliseconds;
        int newMinute;
        int newHour;
        // getHour and getMinute exist only from API 23. Older devices use the deprecated
        // getCurrentHour and getCurrentMinute, which are auto-unboxed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newHour = popupTimePicker.getHour();
            newMinute = popupTimePicker.getMinute();
        } else {
            newHour = popupTimePicker.getCurrentHour();
            newMinute = popupTimePicker.getCurrentMinute();
        }
        // repeating == 1 marks a repeating alarm. Its days text has its brackets stripped, is
        // split on commas and each part is trimmed; for example, "2, 5" gives ["2","5"].
        if (alarmScreen.database.alarmDao().getByUid((Integer) alarmView.getTag(R.id.alarmId)).repeating == 1) {
            String days = TimeUtils.stripBrackets(alarmScreen.database.alarmDao().getByUid(alarmId).days);
            String[] daysList = days.split(",");
            ArrayList<String> daysSeparated = new ArrayList<>();
            for (String listed : daysList) {
                daysSeparated.add(listed.trim());
            }
            // With several days, the choice depends on whether today's DAY_OF_WEEK is among them.
            if (daysSeparated.size() > 1) {
                if (daysSeparated.contains(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)))) {
                    int dayIndex = daysSeparated.indexOf(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
                    // Not later than now: use the next selected day, wrapping around to the first one
                    if (newHour < calendar.get(Calendar.HOUR_OF_DAY) || (newHour == calendar.get(Calendar.HOUR_OF_DAY) && newMinute <= calendar.get(Calendar.MINUTE))) {
                        // Example: today is 5, the days are ["2","5"] and 07:00 is picked at
                        // 09:00. Today's time has passed and 5 is the last entry, so the day wraps
                        // to "2". With ["5","7"], dayIndex is 0 and the day becomes "7". Treating
                        // the next index as the next day relies on ascending order, which
                        // AlarmSaveListener's sort produces.
                        if (calendar.get(Calendar.DAY_OF_WEEK) == Integer.parseInt(daysSeparated.get(daysSeparated.size() - 1))) {
                            day = daysSeparated.get(0).trim();
                        } else {
                            day = daysSeparated.get(dayIndex + 1).trim();
                        }
                    } else {
                        // The picked time is still ahead today, so the same "SELF" value as a
                        // one-off alarm is passed.
                        day = "SELF";
                    }
                    updatedMilliseconds = TimeUtils.timePickerToMillis(popupTimePicker, day);

                } else {
                    // Today is not listed: use the first listed day after today, wrapping around
                    // to the first one.
                    day = daysSeparated.get(0);
                    // Example: today is 3 and the days are ["2","4"]: 4 is the first value above
                    // 3, so "4" is chosen. If today were 6, no value exceeds it, so the day stays
                    // "2".
                    for (String listedDay : daysSeparated) {
                        if (Integer.parseInt(listedDay) > calendar.get(Calendar.DAY_OF_WEEK)) {
                            day = listedDay;
                            break;
                        }
                    }
                    updatedMilliseconds = TimeUtils.timePickerToMillis(popupTimePicker, day);
                }
            } else {
                // A single listed day is used as-is, whether or not it is today and whether or not
                // its time has passed.
                day = daysSeparated.get(0);
                updatedMilliseconds = TimeUtils.timePickerToMillis(popupTimePicker, day);
            }
        } else {
            day = "SELF";
            updatedMilliseconds = TimeUtils.timePickerToMillis(popupTimePicker, day);
        }
        System.out.println(TimeUtils.formatDateTime(updatedMilliseconds));
        // The same intentId is cancelled and then rescheduled, so the alarm keeps its id and only
        // its time changes. The new millis are then stored as a string.
        alarmScreen.cancelAlarm(alarmScreen.database.alarmDao().getByUid(alarmId).intentId);
        alarmScreen.scheduleAlarm(updatedMilliseconds, alarmScreen.database.alarmDao().getByUid(alarmId).intentId, alarmId);
        alarmScreen.database.alarmDao().updateTime(alarmId, String.valueOf(updatedMilliseconds));
        ((TextView) alarmView.findViewById(R.id.setAlarmTime)).setText(TimeUtils.formatTime(updatedMilliseconds));
        ((TextView) alarmView.findViewById(R.id.setAlarmAP)).setText(TimeUtils.formatAmPm(updatedMilliseconds));
        alarmScreen.alarmPopup.dismiss();
    }
}
