/*
 * Checks MainActivity's bottom tabs under Robolectric. Each test builds the activity through
 * setup, which runs it to the resumed state, then idles the main looper so fragment work posted
 * there has run. Only then are the container's fragment and the tabs' background colors read. The
 * shown tab is gray5 and the tab just left turns gray0. The database is a static singleton, so it
 * is closed after each test.
 */
package com.priveria.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.alarm.AlarmScreen;
import app.alarm.BasicClockFragment;
import app.alarm.StopwatchFragment;
import app.alarm.TimerFragment;
import app.alarm.WorldClockFragment;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void closeDatabase() {
        TestSupport.closeDatabase();
    }

    private static Fragment shown(MainActivity activity) {
        // Returns the fragment currently in the container the tabs swap, or null when none has
        // been committed there yet.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
    }

    private static int color(LinearLayout tab) {
        // Works only while tabs are painted with a plain ColorDrawable; any other background fails
        // the cast.
        return ((ColorDrawable) tab.getBackground()).getColor();
    }

    @Test
    public void startsOnTheClockTabWithDateAndZone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(shown(activity) instanceof BasicClockFragment);
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals(TimeZone.getDefault().getID(), ((TextView) activity.findViewById(R.id.timezone)).getText().toString());
        assertEquals(new SimpleDateFormat("z", Locale.getDefault()).format(new Date()),
                ((TextView) activity.findViewById(R.id.timezoneshift)).getText().toString());
        assertEquals(activity.getColor(R.color.gray5), color(activity.tabOne));
    }

    @Test
    public void eachTabSwitchesScreenAndMovesTheHighlight() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts at tabTwo and ends back on tabOne, so every click changes screens and the last
        // one checks the way back to the clock; screens[i] is the fragment expected for tabs[i].
        LinearLayout[] tabs = {activity.tabTwo, activity.tabThree, activity.tabFour, activity.tabFive, activity.tabOne};
        Class<?>[] screens = {WorldClockFragment.class, AlarmScreen.class, StopwatchFragment.class, TimerFragment.class, BasicClockFragment.class};
        // The clock tab holds the highlight after launch, so it is the first to lose it.
        LinearLayout previous = activity.tabOne;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i].isInstance(shown(activity)));
            assertEquals(activity.getColor(R.color.gray5), color(tabs[i]));
            assertEquals(activity.getColor(R.color.gray0), color(previous));
            previous = tabs[i];
        }
    }

    @Test
    public void tappingTheShownTabKeepsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment before = shown(activity);
        activity.tabOne.performClick();
        ShadowLooper.idleMainLooper();
        // Reference equality: the same fragment instance must still be shown, not a fresh one of
        // the same class.
        assertTrue(before == shown(activity));
    }
}
