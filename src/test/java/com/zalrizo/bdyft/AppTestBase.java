/*
 * Gives every test class the same starting device. startApp clears static state that outlives a
 * test, registers the calendar provider and grants its permissions, and only then launches
 * DashboardActivity, so the activity's startup sees both. The static helpers drive the app the way
 * its screens do: through the provider, the "EVENTID" extra and the toolbar menus.
 */
package com.zalrizo.bdyft;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import calendarstandin.CalendarProviderStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test starts as a new process on a device would: the device's calendar provider is there,
 * the user has granted the calendar permissions, and DashboardActivity has been launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<DashboardActivity> dashboardController;
    protected DashboardActivity dashboard;

    @Before
    public void startApp() {
        // Static fields outlive a single test, so the flag is reset to the value a new process
        // would have.
        DashboardActivity.isDataBaseCreated = false;
        // The default night mode is static too, and some tests switch it to night.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Must come before the activity is built, because the dashboard's startup queries and
        // writes calendars.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // setup drives the activity through create, start and resume, which also seeds the event
        // table.
        dashboardController = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = dashboardController.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The _id of the first entry of a category. */
    protected static int firstIdOf(String type) {
        Cursor c = LocalUtil.getEventByType(type);
        // Assumes the category has rows and that the _id is the first column; on an empty cursor
        // getInt throws.
        c.moveToFirst();
        return c.getInt(0);
    }

    protected static void setBookmark(int id, String status) {
        ContentValues cv = new ContentValues();
        cv.put(EventsDB.KEY_EVENTBOOKMARK, status);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                EventContentProvider.CONTENT_URI_CATEGORY, cv, "_id=?", new String[]{"" + id});
    }

    /**
     * Passes the id as the int extra "EVENTID", as MyAdapter does when a row is tapped.
     */
    protected static <T extends Activity> ActivityController<T> startWithId(Class<T> type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("EVENTID", id);
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static MenuItem menuItem(Activity activity, int toolbarId, int itemId) {
        return ((Toolbar) activity.findViewById(toolbarId)).getMenu().findItem(itemId);
    }

    protected static boolean clickMenu(Activity activity, int toolbarId, int itemId) {
        // Goes through the menu as a tap would, so the activity's item handler runs. The result
        // says whether any handler took the item.
        return ((Toolbar) activity.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
    }

    protected static int iconOf(MenuItem item) {
        Drawable icon = item.getIcon();
        // Gives the id of the resource the icon was loaded from, so tests compare R.drawable ids
        // instead of drawables.
        return shadowOf(icon).getCreatedFromResId();
    }
}
