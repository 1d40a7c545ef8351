/*
 * Drives DashboardActivity as a user would and checks the effects in the event provider, the
 * calendar provider and the started intents. The tests cover one-time seeding, the nine-page
 * category pager and its colours, category labels and calendar days that open lists only when rows
 * exist, the toolbar menu, the exit dialog, the app calendar made on resume, and the stored night
 * mode. Started intents are read from the activity shadow, and several tests clear that queue
 * first so the intent they read is the one their click caused.
 */
package com.zalrizo.bdyft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends AppTestBase {

    /**
     * The label texts that the nine pager pages show between them, compared as a set.
     */
    private static final List<String> LABELS = Arrays.asList("Record", "Short Formula", "Gym Guide",
            "Nuskhe Totke", "Height", "Brain", "Hair", "Gora Hona", "Jadi Buti");

    private static int rowCount() {
        // A null projection returns all columns; only the count is used.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                EventContentProvider.CONTENT_URI_CATEGORY, null, null, null, null);
        return c.getCount();
    }

    /**
     * Walks the tree depth first, root included, collecting every view that is an instance of
     * type.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Returns the first match in that walk, or null. Every match is cast to TextView, so type must
     * be TextView or a subclass such as CheckedTextView.
     */
    private static View withText(View root, Class<?> type, String text) {
        List<View> found = new ArrayList<>();
        collect(root, type, found);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    private ViewPager pager() {
        return (ViewPager) dashboard.findViewById(R.id.pager);
    }

    @Test
    public void startShowsScreenAndSeedsTableOnce() {
        assertNotNull(((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.share_menu));
        // February 31 does not exist, so the months here are zero-based: the calendar spans
        // January 1 to March 31, 2017.
        assertEquals(CalendarDay.from(2017, 0, 1), dashboard.calendarView.getMinimumDate());
        assertEquals(CalendarDay.from(2017, 2, 31), dashboard.calendarView.getMaximumDate());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.fab).getVisibility());
        assertNotNull(pager().getAdapter());

        int seeded = rowCount();
        assertTrue(seeded >= 18);
        // A changed bookmark shows whether a second start rewrites the table or leaves it alone.
        setBookmark(firstIdOf("Hair"), "Selected");

        // A new process starts with the flag false again; the filled table is kept as it is.
        DashboardActivity.isDataBaseCreated = false;
        // Building a second activity reruns startup on the filled table, and both the row count
        // and the bookmark must survive.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertEquals(seeded, rowCount());
        assertEquals("Selected", Events.fromCursor(LocalUtil.getEventById("" + firstIdOf("Hair"))).getBookmarkStatus());
    }

    @Test
    public void pagerShowsNineLabelsAndRecoloursForPageAndNightMode() {
        ViewPager pager = pager();
        assertEquals(9, pager.getAdapter().getCount());
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            // Jumping without animation and then idling lets the pager attach the page and its
            // neighbours before their labels are read.
            pager.setCurrentItem(i, false);
            idle();
            List<View> labels = new ArrayList<>();
            collect(pager, TextView.class, labels);
            for (View v : labels) {
                seen.add(((TextView) v).getText().toString());
            }
        }
        // Exactly these labels and no other TextView text may appear across all pages.
        assertEquals(new HashSet<>(LABELS), seen);

        Context context = RuntimeEnvironment.getApplication();
        pager.setCurrentItem(3, false);
        // Day mode on page 3 gives colorMidAmber. After the default switches to night, page 4
        // gives colorDBrown, so the background is chosen from both the page and the mode in force
        // at the page change.
        assertEquals(ContextCompat.getColor(context, R.color.colorMidAmber),
                ((ColorDrawable) pager.getBackground()).getColor());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        pager.setCurrentItem(4, false);
        assertEquals(ContextCompat.getColor(context, R.color.colorDBrown),
                ((ColorDrawable) pager.getBackground()).getColor());
    }

    @Test
    public void categoryLabelOpensItsListOnlyWhenItHasEntries() {
        shadowOf(dashboard).clearNextStartedActivities();
        withText(pager(), TextView.class, "Short Formula").performClick();
        // Tapping the label starts EventShowActivity with the category in the "Event" extra.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EventShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Short Formula", started.getStringExtra("Event"));

        // Deleting every Short Formula row through the provider makes the same tap start nothing,
        // so the check reads the table at tap time.
        RuntimeEnvironment.getApplication().getContentResolver().delete(
                EventContentProvider.CONTENT_URI_CATEGORY, "event_type=?", new String[]{"Short Formula"});
        withText(pager(), TextView.class, "Short Formula").performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void calendarDayOpensItsListOnlyWhenItHasEntries() {
        shadowOf(dashboard).clearNextStartedActivities();
        // Day cells are CheckedTextViews whose text is the day number.
        withText(dashboard.calendarView, CheckedTextView.class, "2").performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DateShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2017, started.getIntExtra("YEAR", 0));
        assertEquals(1, started.getIntExtra("MONTH", 0));
        assertEquals(2, started.getIntExtra("DATE", 0));

        withText(dashboard.calendarView, CheckedTextView.class, "15").performClick();
        // Day 15 of the shown month has no entries, so no list opens.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

    }

    @Test
    public void pagesRestoredOnRecreateKeepTheirCategory() {
        pager().setCurrentItem(3, false);
        idle();
        // recreate destroys and rebuilds the activity with saved state, so the pager's fragments
        // come back from the FragmentManager.
        dashboardController.recreate();
        dashboard = dashboardController.get();
        View restored = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            // Only BottomActivity fragments still hosted by the pager count, and the loop keeps
            // the last one holding the Nuskhe Totke label.
            if (f instanceof BottomActivity && f.getView().getParent() instanceof ViewPager) {
                View label = withText(f.getView(), TextView.class, "Nuskhe Totke");
                restored = label != null ? label : restored;
            }
        }
        assertNotNull(restored);
        shadowOf(dashboard).clearNextStartedActivities();
        restored.performClick();
        // The restored page must still know its category, not just show its text.
        assertEquals("Nuskhe Totke", shadowOf(dashboard).getNextStartedActivity().getStringExtra("Event"));
    }

    @Test
    public void menuOpensBookmarksSharesLinkAndMovesCalendarTowardsToday() {
        shadowOf(dashboard).clearNextStartedActivities();
        clickMenu(dashboard, R.id.toolbar, R.id.bookmark_option);
        assertEquals(BookmarkActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        clickMenu(dashboard, R.id.toolbar, R.id.share_menu);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries a link containing the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zalrizo.bdyft"));

        // Today lies after the course's last month, so the calendar stops at its maximum.
        clickMenu(dashboard, R.id.toolbar, R.id.action_datepicker);
        CalendarDay today = CalendarDay.today();
        CalendarDay max = dashboard.calendarView.getMaximumDate();
        // The expected month is the earlier of today and the calendar maximum, and only year and
        // month are compared.
        CalendarDay expected = today.isAfter(max) ? max : today;
        assertEquals(expected.getYear(), dashboard.calendarView.getCurrentDate().getYear());
        assertEquals(expected.getMonth(), dashboard.calendarView.getCurrentDate().getMonth());
    }

    @Test
    public void backAsksBeforeExitAndNoClosesTheDialog() {
        dashboard.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit Application?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(dashboard.isFinishing());
    }

    /**
     * Counts calendar rows whose ACCOUNT_NAME equals the given name.
     */
    private static int calendarsNamed(String account) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.Calendars.CONTENT_URI, null,
                CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{account}, null);
        return c.getCount();
    }

    @Test
    public void resumeCreatesTheAppCalendarOnce() {
        assertEquals(1, calendarsNamed("TestCalender"));
        // A further resume and a new dashboard must both find the existing calendar instead of
        // adding another.
        dashboardController.pause().resume();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertEquals(1, calendarsNamed("TestCalender"));
    }

    @Test
    public void resumeWithoutPermissionAsksForIt() {
        // With READ_CALENDAR denied, resuming must request it again, as seen in the last request
        // the shadow recorded.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR);
        dashboardController.pause().resume();
        assertTrue(Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_CALENDAR));
    }

    @Test
    public void nightModeSwitchStoresModeAndRecreates() {
        // The switch saves "night" under the key "mode" in the "Night" preferences and sets the
        // default mode before the activity is rebuilt.
        clickMenu(dashboard, R.id.toolbar, R.id.checkable_menu);
        assertEquals("night", dashboard.getSharedPreferences("Night", Context.MODE_PRIVATE).getString("mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // After idling, the controller holds a new instance whose switch item starts checked.
        idle();
        DashboardActivity recreated = dashboardController.get();
        assertTrue(recreated != dashboard);
        assertTrue(menuItem(recreated, R.id.toolbar, R.id.checkable_menu).isChecked());

        clickMenu(recreated, R.id.toolbar, R.id.checkable_menu);
        // Preferences are per app, so reading them through the old instance sees the value the
        // rebuilt one wrote.
        assertEquals("day", dashboard.getSharedPreferences("Night", Context.MODE_PRIVATE).getString("mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
