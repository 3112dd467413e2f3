/*
 * Tests the world clock tab: saved clocks listed under the device's own zone, the search page that
 * adds cities, swipe-to-delete with its drawn background, and back navigation. Clocks are inserted
 * through WorldClockDao before the activity is built. They are read back in the same
 * city_country_offset form, so expected lists compare as plain strings. Typing in search is
 * synchronised by waiting for the adapter's visibleItems list to be replaced, since filtering runs
 * off the main thread. NATIVE graphics mode makes Canvas drawing reach real bitmap pixels, which
 * the swipe tests inspect at chosen points.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.WorldClockAdapter;
import app.ui.adapter.WorldClockSearchAdapter;

import com.priveria.clock.Database.Database;
import com.priveria.clock.MainActivity;
import com.priveria.clock.R;
import com.priveria.clock.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import worldclock.data.WorldClock;
import worldclock.data.WorldClockDao;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldClockFragmentTest {
    private MainActivity activity;

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.closeDatabase();
        TestSupport.forgetSnackbars();
    }

    private static WorldClockDao dao() {
        return Database.getInstance(RuntimeEnvironment.getApplication()).worldClockDao();
    }

    /**
     * Each entry is "city_country_offset", so "Kolkata_India_5:30" splits into three parts. An
     * entry with fewer parts throws, and a name with an underscore would split wrongly. Inserting
     * before the activity is built lets the tab show the clocks when it first loads.
     */
    private WorldClockFragment openWorldTab(String... saved) {
        for (String entry : saved) {
            String[] parts = entry.split("_");
            WorldClock clock = new WorldClock();
            clock.city = parts[0];
            clock.country = parts[1];
            clock.offset = parts[2];
            dao().insert(clock);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.tabTwo.performClick();
        ShadowLooper.idleMainLooper();
        // The cast holds only once tabTwo has been clicked and the looper idled, so the world
        // clock fragment is in the container.
        return (WorldClockFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
    }

    // Draws the row swiped by dX onto a bitmap the size of the list, as ItemTouchHelper does.
    private static Bitmap drawSwipe(WorldClockFragment fragment, RecyclerView.ViewHolder row, int dX) {
        RecyclerView list = fragment.worldClockList;
        // A new bitmap is fully transparent, so any pixel still 0 after drawing was never painted.
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        // Passes dY 0, the swipe action state and isCurrentlyActive true, as during a live drag.
        // The tests then read the row's translation and elevation after this call.
        fragment.swipeCallback.onChildDraw(new Canvas(bitmap), list, row, dX, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        return bitmap;
    }

    private int padding() {
        // 16 dp in pixels, truncated: a density of 2.625 gives 42.
        return (int) (16 * activity.getResources().getDisplayMetrics().density);
    }

    private static List<String> cities() {
        List<String> cities = new ArrayList<>();
        for (WorldClock clock : dao().getAll()) {
            // Rebuilds each stored row in the same underscore form that openWorldTab takes, in DAO
            // order.
            cities.add(clock.city + "_" + clock.country + "_" + clock.offset);
        }
        return cities;
    }

    private static WorldClockAdapter.WorldClockViewHolder row(WorldClockFragment fragment, int position) {
        // Returns null for a position that is not laid out, so the tests only ask for rows visible
        // in the list.
        return (WorldClockAdapter.WorldClockViewHolder) fragment.worldClockList.findViewHolderForAdapterPosition(position);
    }

    private static WorldClockSearchAdapter.CityViewHolder result(WorldClockFragment fragment, int position) {
        return (WorldClockSearchAdapter.CityViewHolder) fragment.searchResults.findViewHolderForAdapterPosition(position);
    }

    // SearchFilter works on the Filter's own thread and posts its result back to the main looper.
    private static void type(WorldClockFragment fragment, String text) throws InterruptedException {
        // Only a new list object counts as a result, since the loop compares references. It polls
        // every 10 ms and gives up after 500 tries, about five seconds, then idles once more so
        // the adapter's update reaches the views.
        List<String> before = fragment.searchAdapter.visibleItems;
        fragment.searchBar.setText(text);
        for (int i = 0; i < 500 && fragment.searchAdapter.visibleItems == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedClocksShowCityCountryAndZoneUnderTheDeviceZone() {
        WorldClockFragment fragment = openWorldTab("Chicago_United States_-5", "Kolkata_India_5:30");

        // The header shows the device zone's ID as city, its display name as country, and a time
        // with seconds followed by a marker.
        assertEquals(TimeZone.getDefault().getID(), fragment.defaultCity.getText().toString());
        assertEquals(TimeZone.getDefault().getDisplayName(), fragment.defaultCountry.getText().toString());
        assertTrue(fragment.defaultTime.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d \\S+"));
        assertEquals(View.GONE, fragment.emptyIcon.getVisibility());
        assertEquals(2, fragment.worldClockList.getAdapter().getItemCount());
        // Offsets are shown as GMT with a sign: -5 becomes GMT-5 and 5:30 becomes GMT+5:30.
        String[][] expected = {{"Chicago", "United States", "GMT-5"}, {"Kolkata", "India", "GMT+5:30"}};
        for (int i = 0; i < expected.length; i++) {
            WorldClockAdapter.WorldClockViewHolder row = row(fragment, i);
            assertEquals(expected[i][0], row.cityView.getText().toString());
            assertEquals(expected[i][1], row.countryView.getText().toString());
            assertEquals(expected[i][2], row.clockView.getTimeZone());
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(expected[i][2]));
            now.setTimeInMillis(ShadowSystem.currentTimeMillis());
            // The expected text uses whichever of the clock's two patterns its current mode
            // selects, at the shadow system time in the row's zone.
            CharSequence format = row.clockView.is24HourModeEnabled() ? row.clockView.getFormat24Hour() : row.clockView.getFormat12Hour();
            assertEquals(DateFormat.format(format, now).toString(), row.clockView.getText().toString());
        }
    }

    @Test
    public void plusOpensSearchTypingFiltersAndATapAddsTheCityOnce() throws Exception {
        WorldClockFragment fragment = openWorldTab();
        assertEquals(View.VISIBLE, fragment.emptyIcon.getVisibility());

        activity.findViewById(R.id.add_world_time).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, fragment.mainView.getVisibility());
        assertEquals(View.VISIBLE, fragment.newPlaceView.getVisibility());
        // With the search page open and no text, all 251 cities are listed, starting with Abidjan.
        assertEquals(251, fragment.searchAdapter.getItemCount());
        assertEquals("Abidjan, Ivory Coast", result(fragment, 0).titleText.getText().toString());

        type(fragment, "Tokyo");
        assertEquals(1, fragment.searchAdapter.getItemCount());
        assertEquals("Tokyo, Japan", result(fragment, 0).titleText.getText().toString());
        result(fragment, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The tap stores exactly one row for Tokyo, returns to the list and hides the empty icon.
        assertEquals(List.of("Tokyo_Japan_9"), cities());
        assertEquals(View.VISIBLE, fragment.mainView.getVisibility());
        assertEquals(View.GONE, fragment.newPlaceView.getVisibility());
        assertEquals(View.GONE, fragment.emptyIcon.getVisibility());
        assertEquals("Tokyo", row(fragment, 0).cityView.getText().toString());
        assertEquals("GMT+9", row(fragment, 0).clockView.getTimeZone());

        activity.findViewById(R.id.add_world_time).performClick();
        type(fragment, "Tokyo");
        result(fragment, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Adding the same city again shows this message and leaves both the store and the list at
        // one row.
        assertNotNull(TestSupport.findText(activity.getWindow().getDecorView(), "Clock already exists!"));
        assertEquals(List.of("Tokyo_Japan_9"), cities());
        assertEquals(1, fragment.worldClockList.getAdapter().getItemCount());
    }

    @Test
    public void searchMatchesAnyPartOfTheEntryIgnoringCaseAndSignsTheOffset() throws Exception {
        WorldClockFragment fragment = openWorldTab();
        activity.findViewById(R.id.add_world_time).performClick();
        ShadowLooper.idleMainLooper();

        // Matching ignores case, and positive offsets get a plus sign: 5:45 shows as GMT+5:45.
        type(fragment, "nEPaL");
        assertEquals(List.of("Kathmandu_Nepal_5:45"), fragment.searchAdapter.visibleItems);
        assertEquals("GMT+5:45", result(fragment, 0).subtitleText.getText().toString());
        // "quito_ec" matches the underscore-joined entry "Quito_Ecuador_-5", so the query runs
        // against that whole string, across city and country.
        type(fragment, "quito_ec");
        assertEquals(List.of("Quito_Ecuador_-5"), fragment.searchAdapter.visibleItems);
        assertEquals("Quito, Ecuador", result(fragment, 0).titleText.getText().toString());
        assertEquals("GMT-5", result(fragment, 0).subtitleText.getText().toString());
        // Standard time throughout: New York is at Quito's offset, Madrid at Paris's.
        type(fragment, "new york");
        assertEquals(List.of("New York_United States_-5"), fragment.searchAdapter.visibleItems);
        type(fragment, "madrid");
        assertEquals(List.of("Madrid_Spain_1"), fragment.searchAdapter.visibleItems);
        // A query on the offset part finds every city at that offset, in list order.
        type(fragment, "6:30");
        assertEquals(List.of("Naypyidaw_Myanmar_6:30", "West Island_Cocos (Keeling) Islands_6:30"), fragment.searchAdapter.visibleItems);
        // Clearing the field restores the full list.
        fragment.searchBar.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(251, fragment.searchAdapter.getItemCount());
    }

    @Test
    public void swipingARowAwayDeletesItAndTheLastOneBringsBackTheEmptyIcon() {
        WorldClockFragment fragment = openWorldTab("Chicago_United States_-5", "Kolkata_India_5:30");
        RecyclerView list = fragment.worldClockList;
        RecyclerView.ViewHolder chicago = row(fragment, 0);
        View item = chicago.itemView;
        int dX = -item.getWidth() / 2;
        Bitmap bitmap = drawSwipe(fragment, chicago, dX);
        int gray4 = activity.getColor(R.color.gray4);
        int centreY = (item.getTop() + item.getBottom()) / 2;
        // For a left swipe, the row's right edge has the background colour, a point 24 px inside
        // the padding from it has another colour, and just left of the exposed strip nothing is
        // drawn.
        assertEquals(gray4, bitmap.getPixel(item.getRight() - 1, centreY));
        assertNotEquals(gray4, bitmap.getPixel(item.getRight() - padding() - 24, centreY));
        assertEquals(0, bitmap.getPixel(item.getRight() + dX - 1, centreY));
        assertEquals(dX, item.getTranslationX(), 0f);

        // Either direction deletes: LEFT here removes Chicago from the store and the list, and the
        // RIGHT swipe below removes the last row, which brings back the empty icon.
        fragment.swipeCallback.onSwiped(chicago, ItemTouchHelper.LEFT);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Kolkata_India_5:30"), cities());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Kolkata", row(fragment, 0).cityView.getText().toString());
        assertEquals(View.GONE, fragment.emptyIcon.getVisibility());

        fragment.swipeCallback.onSwiped(row(fragment, 0), ItemTouchHelper.RIGHT);
        ShadowLooper.idleMainLooper();
        assertTrue(cities().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment.emptyIcon.getVisibility());
    }

    @Test
    public void aRightwardSwipeDrawsOnTheLeftAndRaisesTheRow() {
        WorldClockFragment fragment = openWorldTab("Chicago_United States_-5", "Kolkata_India_5:30");
        RecyclerView.ViewHolder kolkata = row(fragment, 1);
        View item = kolkata.itemView;
        int dX = item.getWidth() / 2;
        Bitmap bitmap = drawSwipe(fragment, kolkata, dX);
        int gray4 = activity.getColor(R.color.gray4);
        int centreY = (item.getTop() + item.getBottom()) / 2;
        // A right swipe mirrors this from the left edge. The bottom line of the row above must
        // stay undrawn, so the background keeps to the swiped row's bounds, and elevation 1 marks
        // the raised row.
        assertEquals(gray4, bitmap.getPixel(item.getLeft(), centreY));
        assertNotEquals(gray4, bitmap.getPixel(item.getLeft() + padding() + 24, centreY));
        assertEquals(0, bitmap.getPixel(item.getLeft() + dX + 1, centreY));
        assertEquals(0, bitmap.getPixel(item.getLeft(), row(fragment, 0).itemView.getBottom() - 1));
        assertEquals(1f, item.getElevation(), 0f);
        assertEquals(dX, item.getTranslationX(), 0f);
    }

    @Test
    public void backClosesTheSearchPage() {
        WorldClockFragment fragment = openWorldTab();
        activity.findViewById(R.id.add_world_time).performClick();
        ShadowLooper.idleMainLooper();
        // Back must close only the search page: the flag clears, the list returns and the same
        // fragment stays in the container.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(fragment.searching);
        assertEquals(View.VISIBLE, fragment.mainView.getVisibility());
        assertEquals(View.GONE, fragment.newPlaceView.getVisibility());
        assertTrue(fragment == activity.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer));
    }
}
