/*
 * Links the event table with the device calendar. createDB fills an empty table from the asset and
 * raises DashboardActivity.isDataBaseCreated. The reminder methods turn an entry into an event in
 * the account's calendar and manage that event's reminder rows. The stored date joins the two
 * sides: createDB writes it as a millisecond count, and addEventForReminder parses it back as the
 * event start. Calendar event ids pass between these methods as strings.
 */
package com.zalrizo.bdyft;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.format.DateUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.TimeZone;

/**
 * Fills the event table from the shipped seed data and keeps the reminders of events in the app's
 * own calendar. Uses DashboardActivity.getContext(), so that activity must have been created.
 */
public class UtilClass {

    /** The account of the calendar that DashboardActivity.calender_createNew makes. */
    private static final String MY_ACCOUNT_NAME = "TestCalender";
    private static final String SEED_FILE = "seed_entries.tsv";
    /**
     * Minutes before the event start at which the calendar alert fires.
     */
    private static final int REMINDER_MINUTES = 15;

    /**
     * Fills the table from the seed asset, one entry a line: date (yyyy-MM-dd), type, image source
     * (empty for none) and HTML text, tab-separated. A table that already has rows is left as it
     * is, so bookmarks and reminder ids stay.
     */
    public static void createDB() {
        // Counting only the row id column is enough to tell an empty table from a filled one.
        ContentResolver resolver = DashboardActivity.getContext().getContentResolver();
        Cursor c = resolver.query(EventContentProvider.CONTENT_URI_CATEGORY,
                new String[]{EventsDB.KEY_ROWID}, null, null, null);
        boolean isEmpty = c.getCount() == 0;
        c.close();

        if (isEmpty) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        DashboardActivity.getContext().getAssets().open(SEED_FILE), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // split drops only trailing empty strings, so an empty image field between two
                    // tabs still arrives as "" in fields[2]. A line with fewer than four fields
                    // throws ArrayIndexOutOfBoundsException, which the catch does not handle.
                    String[] fields = line.split("\t");
                    String[] date = fields[0].split("-");
                    // For "2017-01-02" the parts are 2017, 1 and 2. The ParseException caught
                    // below can only come from this call, since nothing else in the block declares
                    // it.
                    long eventDate = LocalUtil.getDateInMillis(Integer.parseInt(date[0]),
                            Integer.parseInt(date[1]), Integer.parseInt(date[2]));

                    ContentValues cv = new ContentValues();
                    // Stored as decimal text of the millisecond value, which addEventForReminder
                    // reads back with Long.parseLong.
                    cv.put(EventsDB.KEY_EVENTDATE, Long.toString(eventDate));
                    cv.put(EventsDB.KEY_EVENETTYPE, fields[1]);
                    // An empty image field becomes SQL NULL rather than an empty string.
                    cv.put(EventsDB.KEY_EVENTIMGSRC, fields[2].isEmpty() ? null : fields[2]);
                    cv.put(EventsDB.KEY_EVENTDESC, fields[3]);
                    // Every seeded row starts unbookmarked, and its calendar event id column is
                    // left unset.
                    cv.put(EventsDB.KEY_EVENTBOOKMARK, "Unselected");
                    resolver.insert(EventContentProvider.CONTENT_URI_CATEGORY, cv);
                }
                reader.close();
            } catch (IOException | ParseException e) {
                e.printStackTrace();
            }
        }
        // Set after the attempt whether or not reading succeeded, and also when seeding was
        // skipped.
        DashboardActivity.isDataBaseCreated = true;
    }

    /**
     * Adds an event for the entry to the app's own calendar, on the entry's date and titled with
     * its category, and returns the new event's id.
     */
    public static long addEventForReminder(Events events) {
        ContentResolver resolver = DashboardActivity.getContext().getContentResolver();
        long calendarId = -1;
        // Finds the calendar by its account name. calendarId stays -1 when none matches, and that
        // value is then written as the event's calendar.
        Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{MY_ACCOUNT_NAME}, null);
        if (c.moveToFirst()) {
            calendarId = c.getLong(0);
        }
        c.close();

        long start = Long.parseLong(events.getEventDate());
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, start);
        // Each event lasts one hour from the entry's date; for example, a start of 0 gives an end
        // of 3,600,000.
        values.put(CalendarContract.Events.DTEND, start + DateUtils.HOUR_IN_MILLIS);
        values.put(CalendarContract.Events.TITLE, events.getEventType());
        // Html.fromHtml strips the markup, so the calendar shows plain text.
        values.put(CalendarContract.Events.DESCRIPTION, Html.fromHtml(events.getEventDesc()).toString());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        // parseId reads the number at the end of the returned uri, which is the new event's row
        // id.
        return ContentUris.parseId(uri);
    }

    /** Adds an alert reminder to the calendar event and returns the reminder's id. */
    public static long setReminder(String eventID) {
        ContentValues values = new ContentValues();
        // The id arrives as text and must parse as a long, or NumberFormatException is thrown.
        values.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventID));
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values.put(CalendarContract.Reminders.MINUTES, REMINDER_MINUTES);
        Uri uri = DashboardActivity.getContext().getContentResolver()
                .insert(CalendarContract.Reminders.CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    /** Whether the calendar event has a reminder. */
    public static boolean isAlarmset(String eventID) {
        Cursor c = DashboardActivity.getContext().getContentResolver().query(
                CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders._ID},
                CalendarContract.Reminders.EVENT_ID + "=?", new String[]{eventID}, null);
        boolean isSet = c.getCount() > 0;
        c.close();
        return isSet;
    }

    /** Deletes the calendar event's reminders; true when one was deleted. */
    public static boolean deleteAlarm(String eventID) {
        int deleted = DashboardActivity.getContext().getContentResolver().delete(
                CalendarContract.Reminders.CONTENT_URI,
                CalendarContract.Reminders.EVENT_ID + "=?", new String[]{eventID});
        // All reminders of the event go in one call, so a second call finds none and returns
        // false.
        return deleted > 0;
    }
}
