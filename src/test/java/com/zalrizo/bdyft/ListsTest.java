/*
 * Robolectric tests that start the three list screens and call the LocalUtil query helpers. Each
 * screen is built with the intent extras it reads: the category under "Event", or YEAR, MONTH and
 * DATE. setup() takes it through creation and layout before anything is checked. The tests then
 * compare the adapter's item count and the text of given rows. Navigation is checked through the
 * next started activity that the shadow records.
 */
package com.zalrizo.bdyft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class ListsTest extends AppTestBase {

    /**
     * All three screens look up their list by this same view id, so one helper serves every test.
     */
    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    private static String rowText(Activity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen after setup() can be read; the cast expects each row's itemView to be a
        // TextView.
        return ((TextView) list(activity).findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void categoryListShowsThatCategoryAndRowTapOpensDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventShowActivity.class)
                .putExtra("Event", "Gym Guide");
        EventShowActivity activity = Robolectric.buildActivity(EventShowActivity.class, intent).setup().get();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertTrue(rowText(activity, 0).startsWith("Plank:"));

        // performClick runs the row's listener at once, so the intent it starts is already
        // recorded on the activity's shadow.
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailItemView.class.getName(), started.getComponent().getClassName());
        // A missing EVENTID extra reads as -1 here.
        assertEquals(firstIdOf("Gym Guide"), started.getIntExtra("EVENTID", -1));
    }

    @Test
    public void dayListShowsThatDaysEntries() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateShowActivity.class)
                .putExtra("YEAR", 2017).putExtra("MONTH", 1).putExtra("DATE", 2);
        DateShowActivity activity = Robolectric.buildActivity(DateShowActivity.class, intent).setup().get();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertTrue(rowText(activity, 1).startsWith("Eat a little every three hours"));
    }

    @Test
    public void bookmarkListShowsSelectedEntriesAndUpGoesToDashboard() {
        setBookmark(firstIdOf("Brain"), "Selected");
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertTrue(rowText(activity, 0).startsWith("Learn five new words"));

        // Clearing first makes the check below see only the intent started by Up, not any started
        // while the screen was set up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Up is simulated by passing a RoboMenuItem with android.R.id.home straight to
        // onOptionsItemSelected rather than tapping a toolbar.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void helpersReturnNullOrEmptyWhenNothingMatches() throws Exception {
        // When nothing matches, the list helpers give null, but getEventById gives a non-null
        // cursor with no rows, so callers have to test for both.
        assertNull(LocalUtil.getEventByType("Yoga"));
        assertNull(LocalUtil.getEventByDate(2017, 1, 15));
        assertNull(LocalUtil.getEventByBookmark());
        Cursor none = LocalUtil.getEventById("99999");
        assertNotNull(none);
        assertEquals(0, none.getCount());
    }

    @Test
    public void fromCursorReadsTheFirstRowByColumnName() throws Exception {
        // fromCursor is fed a getEventByDate cursor, so the date column is expected to match
        // getDateInMillis for the same date as a decimal string, and getEventID to be null.
        Events events = Events.fromCursor(LocalUtil.getEventByDate(2017, 1, 3));
        assertEquals("Gym Guide", events.getEventType());
        assertEquals("drawable/gym_pose", events.getEventImgSrc());
        assertEquals("Unselected", events.getBookmarkStatus());
        assertNull(events.getEventID());
        assertEquals(Long.toString(LocalUtil.getDateInMillis(2017, 1, 3)), events.getEventDate());
    }
}
