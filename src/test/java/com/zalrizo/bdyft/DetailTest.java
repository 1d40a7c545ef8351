/*
 * Opens the detail screens DetailItemView and ItemDetails directly by row id. It checks what they
 * show and what their toolbar actions change: the bookmark column, the calendar event and reminder
 * behind the reminder item, the shared intent and the stored night mode. Entries are picked by
 * category with firstIdOf, so each test depends on the seeded text and image of that category's
 * first row. Results are read back from the event table and the calendar provider, not only from
 * the screen.
 */
package com.zalrizo.bdyft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTestBase {

    private static Events row(int id) {
        // The id is passed to the lookup as a string.
        return Events.fromCursor(LocalUtil.getEventById("" + id));
    }

    private static Fragment shownFragment(DetailItemView activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Intent sharedIntent(Activity activity) {
        // Consumes the next started intent, which must be a chooser, and returns the intent it
        // wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void textEntryShowsCategoryTextAndLoadedAd() {
        DetailItemView activity = startWithId(DetailItemView.class, firstIdOf("Record")).get();
        assertEquals("Record", ((Toolbar) activity.findViewById(R.id.single_toolbar)).getTitle());
        Fragment fragment = shownFragment(activity);
        // The first Record entry gets the text-only fragment, with its category as the toolbar
        // title.
        assertTrue(fragment instanceof SimpleTextFragment);
        String text = ((TextView) fragment.getView().findViewById(R.id.fragment_text)).getText().toString();
        assertTrue(text.startsWith("Day 1. Write down your weight"));
        // The ad view is read as a TextView here and must show "Ad" once the screen is up.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void imageEntryShowsImageFragment() {
        DetailItemView activity = startWithId(DetailItemView.class, firstIdOf("Gym Guide")).get();
        Fragment fragment = shownFragment(activity);
        assertTrue(fragment instanceof ImageTextFragment);
        ImageView image = (ImageView) fragment.getView().findViewById(R.id.fragment_image);
        // The drawable must come from gym_pose, the resource that the entry's image source names.
        assertEquals(R.drawable.gym_pose, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bookmarkToggleWritesRowAndFlipsIcon() throws Exception {
        int id = firstIdOf("Height");
        DetailItemView activity = startWithId(DetailItemView.class, id).get();
        clickMenu(activity, R.id.single_toolbar, R.id.bookmark_option);
        assertEquals("Selected", row(id).getBookmarkStatus());
        // Seeding leaves every row unbookmarked, so the row returned for bookmarks is this one.
        assertEquals(id, Events.fromCursor(LocalUtil.getEventByBookmark()).getID());
        assertEquals(R.drawable.ic_grade_pink_24dp, iconOf(menuItem(activity, R.id.single_toolbar, R.id.bookmark_option)));
        assertEquals("Item is bookmarked to calender", ShadowToast.getTextOfLatestToast());

        clickMenu(activity, R.id.single_toolbar, R.id.bookmark_option);
        assertEquals("Unselected", row(id).getBookmarkStatus());
        // With the only bookmark cleared, the bookmark lookup returns null rather than an empty
        // cursor.
        assertNull(LocalUtil.getEventByBookmark());
        assertEquals(R.drawable.ic_grade_black_24dp, iconOf(menuItem(activity, R.id.single_toolbar, R.id.bookmark_option)));
    }

    @Test
    public void reminderToggleAddsCalendarEventThenDeletesReminder() {
        int id = firstIdOf("Brain");
        ActivityController<DetailItemView> controller = startWithId(DetailItemView.class, id);
        clickMenu(controller.get(), R.id.single_toolbar, R.id.reminder_menu);
        // Idling lets the work queued by the click finish before the row is read.
        idle();

        // The calendar event id is stored on the row, and the event is titled with the category,
        // as addEventForReminder does.
        String eventId = row(id).getEventID();
        assertNotNull(eventId);
        Cursor event = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events.TITLE},
                CalendarContract.Events._ID + "=?", new String[]{eventId}, null);
        assertTrue(event.moveToFirst());
        assertEquals("Brain", event.getString(0));
        assertTrue(UtilClass.isAlarmset(eventId));

        DetailItemView recreated = controller.get();
        // The reminder item is pink while a reminder exists and turns black once it is removed.
        assertEquals(R.drawable.ic_add_alert_pink_24dp, iconOf(menuItem(recreated, R.id.single_toolbar, R.id.reminder_menu)));
        clickMenu(recreated, R.id.single_toolbar, R.id.reminder_menu);
        assertFalse(UtilClass.isAlarmset(eventId));
        // The second tap removed every reminder, so deleting again finds none.
        assertFalse(UtilClass.deleteAlarm(eventId));
        assertEquals(R.drawable.ic_add_alert_black_24dp, iconOf(menuItem(recreated, R.id.single_toolbar, R.id.reminder_menu)));
    }

    @Test
    public void textShareSendsPlainText() {
        DetailItemView activity = startWithId(DetailItemView.class, firstIdOf("Hair")).get();
        clickMenu(activity, R.id.single_toolbar, R.id.share_menu);
        Intent share = sharedIntent(activity);
        // trim drops whitespace that the HTML-to-text step can leave at the ends.
        assertEquals("Oil your hair twice a week and wash it gently.", share.getStringExtra(Intent.EXTRA_TEXT).trim());
    }

    @Test
    public void imageShareWritesPngAndSendsIt() throws Exception {
        DetailItemView activity = startWithId(DetailItemView.class, firstIdOf("Gym Guide")).get();
        clickMenu(activity, R.id.single_toolbar, R.id.share_menu);
        // The image is written off the main thread, so the test polls up to 100 times, 20 ms
        // apart, idling the looper until the chooser starts.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        Intent share = sharedIntent(activity);
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The PNG goes to the app's external Pictures directory.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getParentFile());
        // Bytes 1 to 3 of every PNG file spell "PNG" in its fixed signature, so this checks the
        // format without decoding the image.
        assertEquals("PNG", new String(Files.readAllBytes(file.toPath()), 1, 3, "US-ASCII"));
        // The share text is the entry's plain text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Plank:"));
    }

    @Test
    public void nightModeSwitchStoresModeAndRecreates() {
        ActivityController<DetailItemView> controller = startWithId(DetailItemView.class, firstIdOf("Record"));
        clickMenu(controller.get(), R.id.single_toolbar, R.id.checkable_menu);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("night", context.getSharedPreferences("Night", Context.MODE_PRIVATE).getString("mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Idling lets the rebuild after the first switch run before the switch is tapped again.
        idle();
        clickMenu(controller.get(), R.id.single_toolbar, R.id.checkable_menu);
        assertEquals("day", context.getSharedPreferences("Night", Context.MODE_PRIVATE).getString("mode", null));
    }

    @Test
    public void olderDetailScreenShowsTextAndKeepsBookmarkWhenReopened() {
        int id = firstIdOf("Gora Hona");
        // ItemDetails takes the same "EVENTID" extra and shows the plain text in main_text.
        ItemDetails activity = startWithId(ItemDetails.class, id).get();
        assertEquals("Drink plenty of water and keep your face clean.",
                ((TextView) activity.findViewById(R.id.main_text)).getText().toString().trim());
        clickMenu(activity, R.id.single_toolbar, R.id.bookmark_option);
        assertEquals("Selected", row(id).getBookmarkStatus());

        // A fresh instance reads the bookmark from the row, so its icon starts pink.
        ItemDetails reopened = startWithId(ItemDetails.class, id).get();
        assertEquals(R.drawable.ic_grade_pink_24dp, iconOf(menuItem(reopened, R.id.single_toolbar, R.id.bookmark_option)));
        clickMenu(reopened, R.id.single_toolbar, R.id.share_menu);
        assertEquals("Drink plenty of water and keep your face clean.",
                sharedIntent(reopened).getStringExtra(Intent.EXTRA_TEXT).trim());
    }

    @Test
    public void olderDetailScreenSetsReminder() {
        int id = firstIdOf("Jadi Buti");
        ActivityController<ItemDetails> controller = startWithId(ItemDetails.class, id);
        clickMenu(controller.get(), R.id.single_toolbar, R.id.reminder_menu);
        idle();
        // Reminder state is checked using the calendar event id that the row stores after the tap.
        assertTrue(UtilClass.isAlarmset(row(id).getEventID()));
        assertEquals(R.drawable.ic_add_alert_pink_24dp, iconOf(menuItem(controller.get(), R.id.single_toolbar, R.id.reminder_menu)));
    }
}
