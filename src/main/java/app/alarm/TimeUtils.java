/*
 * Turns an hour and minute plus a day code into the epoch millis of the next matching moment, and
 * formats epoch values as strings. timePickerToMillis and timeStringToMillis only read the hour
 * and minute, then delegate to nextOccurrenceMillis. The day code is "SELF" for the next
 * occurrence on any day, or otherwise a Calendar DAY_OF_WEEK number as text (1 = Sunday). Each
 * formatter builds a new SimpleDateFormat per call in the default locale and time zone, except
 * formatEpochGmt.
 */
package app.alarm;

import android.os.Build;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    public static String stripBrackets(String s) {
        // Removes every '[' and ']' anywhere in the string, e.g. "[1, 2]" becomes "1, 2".
        return s.replaceAll("[\\[\\]]", "");
    }

    public static long timePickerToMillis(TimePicker timePicker , String day) {
        int hour, minute;

        // getHour and getMinute exist from API 23 on, and older releases fall back to the
        // deprecated getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }

        return nextOccurrenceMillis(hour, minute, day);
    }

    // Converts time of format xx:xx into nearest future epoch of that time
    public static long timeStringToMillis(String time , String day) {
        // Expects "H:mm" with two numeric parts, e.g. "7:05" gives 7 and 5; with no colon the
        // index throws, and a non-number makes parseInt throw.
        int hour = Integer.parseInt(time.split(":")[0]);
        int minute = Integer.parseInt(time.split(":")[1]);
        return nextOccurrenceMillis(hour,minute,day);
    }

    /**
     * Only seconds are zeroed, so milliseconds keep their value from the moment of the call, and a
     * time equal to the current minute counts as already past.
     */
    public static long nextOccurrenceMillis(int hour, int minute,String day) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        // Day codes count from Sunday, so the week that DAY_OF_WEEK is set in does too, whatever
        // the locale's first day.
        target.setFirstDayOfWeek(Calendar.SUNDAY);

        if(day.equals("SELF")) {
            // At 14:30, the time 14:31 stays today and 14:30 moves to tomorrow, because the minute
            // must be strictly greater.
            if (hour > now.get(Calendar.HOUR_OF_DAY) || (hour == now.get(Calendar.HOUR_OF_DAY) && minute > now.get(Calendar.MINUTE))) {
                target.set(Calendar.HOUR_OF_DAY,hour);
                target.set(Calendar.MINUTE,minute);
                target.set(Calendar.SECOND,0);
                return target.getTimeInMillis();
            } else {
                target.add(Calendar.DATE,1);
                target.set(Calendar.DAY_OF_WEEK , target.get(Calendar.DAY_OF_WEEK));
                target.set(Calendar.HOUR_OF_DAY,hour);
                target.set(Calendar.MINUTE,minute);
                target.set(Calendar.SECOND,0);
                return target.getTimeInMillis();
            }
        }

        // With today Wednesday (4): "2" is less than 4, so it moves a week ahead then sets Monday;
        // "6" sets Friday of this week; "4" with a passed time adds one week; a non-numeric code
        // throws NumberFormatException.
        if (Integer.parseInt(day) == now.get(Calendar.DAY_OF_WEEK)) {
            if (hour > now.get(Calendar.HOUR_OF_DAY) || (hour == now.get(Calendar.HOUR_OF_DAY) && minute > now.get(Calendar.MINUTE))) {
                target.set(Calendar.DAY_OF_WEEK,Integer.parseInt(day));
            } else {
                // target starts at today's date, so adding a week keeps the same weekday.
                target.add(Calendar.WEEK_OF_YEAR,1);
            }
        } else if (Integer.parseInt(day) < now.get(Calendar.DAY_OF_WEEK)) {
            target.add(Calendar.WEEK_OF_YEAR,1);
            target.set(Calendar.DAY_OF_WEEK,Integer.parseInt(day));
        } else {
            target.set(Calendar.DAY_OF_WEEK,Integer.parseInt(day));
        }

        target.set(Calendar.HOUR_OF_DAY,hour);
        target.set(Calendar.MINUTE,minute);
        target.set(Calendar.SECOND,0);

        return target.getTimeInMillis();
    }

    // epoch to string time "dd/MM/yyyy hh:mm aa"
    public static String formatDateTime(long epochMillis) {
        // hh is the 12-hour field, so aa is needed to tell morning from afternoon.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMillis);
        return dateFormat.format(calendar.getTime());
    }

    // epoch to string date "dd/MM/yyyy"
    public static String formatDate(long epochMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMillis);
        return dateFormat.format(calendar.getTime());
    }

    // epoch seconds to string in the given format, in GMT
    public static String formatEpochGmt(Long epochSeconds , String format) {
        // Takes seconds, not milliseconds, and a null Long throws when unboxed.
        Date date = new Date(epochSeconds * 1000L);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        // With GMT no zone offset is added, e.g. 3725 with "HH:mm:ss" gives "01:02:05".
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }

    // epoch to string time "hh:mm"
    public static String formatTime(long epochMillis) {
        // 12-hour time without a marker; formatAmPm gives the AM/PM part separately.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMillis);
        return dateFormat.format(calendar.getTime());
    }

    // Convert milliseconds to string am/pm
    public static String formatAmPm(long epochMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("aa", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMillis);
        return dateFormat.format(calendar.getTime());
    }
}
