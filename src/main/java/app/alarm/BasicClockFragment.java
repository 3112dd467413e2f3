/*
 * Fills the clock screen once, when its view is created, with today's date, the device's default
 * time zone ID and a short zone name. The values are a single snapshot and are not refreshed
 * afterwards.
 */
package app.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priveria.clock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class BasicClockFragment extends Fragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView timezoneShift, dateNow;
        // requireNonNull throws if the fragment has no activity at this point.
        dateNow = Objects.requireNonNull(getActivity()).findViewById(R.id.date);
        TextView timezone;
        timezone = Objects.requireNonNull(getActivity()).findViewById(R.id.timezone);
        timezone.setText(TimeZone.getDefault().getID());
        timezoneShift = getActivity().findViewById(R.id.timezoneshift);

        final Date currentDate = Calendar.getInstance().getTime();
        // The pattern gives a short weekday, a two-digit day, a short month name and a four-digit
        // year, in the device locale.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
        String reportDate = dateFormatter.format(currentDate);
        dateNow.setText(reportDate);

        final Calendar gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        // The formatter has no zone of its own, so "z" prints the short name of the default zone
        // for this instant; the GMT calendar only supplies the instant.
        final SimpleDateFormat gmtFormatter = new SimpleDateFormat("z", Locale.getDefault());
        final Date gmtDate = gmtCalendar.getTime();
        String gmtString = gmtFormatter.format(gmtDate);
        timezoneShift.setText(gmtString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basic_clock, container, false);
    }
}
