package com.zalrizo.bdyft;

import android.database.Cursor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Static query helpers over EventContentProvider.CONTENT_URI_CATEGORY. They resolve the provider
 * through DashboardActivity.getContext(), so that context must exist first. The caller receives
 * the cursor left after its last row, so it must move back to the first row before reading.
 */
public class LocalUtil {

    /**
     * CP:getEventByType function returns the cursor of events with the given event_type, queried from EventContentProvider.
     * Each row is read from the cursor by column name and logged.
     * Returns null when nothing matches.
     */
    public static Cursor getEventByType(String eventType) {

        System.out.println("CP: getEventByType called eventType : " + eventType);

        Cursor c = null;
        // This list only feeds the logging loop below. Callers get the cursor, not these objects.
        List<Events> Items = new ArrayList<>();

        {
            c = DashboardActivity.getContext().getContentResolver().query(
                    EventContentProvider.CONTENT_URI_CATEGORY,  //CP: The URI, using the content:// scheme, for the content provider to query
                    new String[]{"_id", "event_date", "event_type", "event_desc", "event_id", "event_bookmark", "event_imgsrc"},
                    //CP: A list of which columns to return. Passing null will return all columns, which is inefficient.
                    "event_type=?",// The columns for the where clause
                    new String[]{eventType},  //CP: The values for the where clause
                    null);

            // No match gives null rather than an empty cursor, so callers must treat null as
            // "nothing found".
            if (c != null && !c.moveToFirst()) {
                c.close();
                return null;
            }

            if (c != null && c.moveToFirst()) {
                do {

                    System.out.println("CP: got the result from query!!!");
                    // The Events constructor takes event_imgsrc before event_bookmark, the reverse
                    // of the projection order.
                    Items.add(new Events(c.getInt(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("event_date")),
                            c.getString(c.getColumnIndex("event_type")),
                            c.getString(c.getColumnIndex("event_desc")),
                            c.getString(c.getColumnIndex("event_id")),
                            c.getString(c.getColumnIndex("event_imgsrc")),
                            c.getString(c.getColumnIndex("event_bookmark"))
                    ));
                } while (c.moveToNext());
            }

            for (Events b : Items) {
                System.out.println("CP: getValue in query as :" + b.getEventType());
            }


        }


        return c;
    }

    /**
     * CP:getEventByID function returns the cursor of the event with the given _id, queried from EventContentProvider.
     * Each row is read from the cursor by column name and logged.
     */
    public static Cursor getEventById(String eventID) {

        System.out.println("CP: getEventById called with eventID : " + eventID);

        Cursor c = null;
        List<Events> Items = new ArrayList<>();

        {
            // ItemDetails reads this cursor by position. The projection order (_id, event_date,
            // event_type, event_desc, event_id, event_bookmark, event_imgsrc) must stay as it is.
            c = DashboardActivity.getContext().getContentResolver().query(
                    EventContentProvider.CONTENT_URI_CATEGORY,  //CP: The URI, using the content:// scheme, for the content provider to query
                    new String[]{"_id", "event_date", "event_type", "event_desc", "event_id", "event_bookmark", "event_imgsrc"},
                    //CP: A list of which columns to return. Passing null will return all columns, which is inefficient.
                    "_id=?",// The columns for the where clause
                    new String[]{eventID},  //CP: The values for the where clause
                    null);

            // Unlike the other helpers, an empty result still returns the cursor. The caller
            // decides by calling moveToFirst.
            if (c != null && c.moveToFirst()) {
                do {

                    System.out.println("CP: getEventById got the result from query!!!");
                    Items.add(new Events(c.getInt(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("event_date")),
                            c.getString(c.getColumnIndex("event_type")),
                            c.getString(c.getColumnIndex("event_desc")),
                            c.getString(c.getColumnIndex("event_id")),
                            c.getString(c.getColumnIndex("event_imgsrc")),
                            c.getString(c.getColumnIndex("event_bookmark"))
                    ));
                } while (c.moveToNext());

            }

            for (Events b : Items) {
                System.out.println("CP: getEventById getValue in query as :" + b.getEventType());
            }


        }


        return c;
    }

    /**
     * The event_date value stored for a day: UtilClass.createDB stores it and getEventByDate
     * matches it, so both must compute it here.
     */
    static long getDateInMillis(int year, int month, int day) throws ParseException {

        // month is taken as 1 to 12 to fit "MM". A caller holding a zero-based Calendar month must
        // add 1 first. Unpadded day and month values still parse against "dd" and "MM".
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String date_string = day + "-" + month + "-" + year;
        // Text that does not fit the pattern throws ParseException to the caller.
        Date frmDate = sdf.parse(date_string);

        Calendar cal = Calendar.getInstance();
        cal.setTime(frmDate);
        cal.setTimeZone(TimeZone.getTimeZone("UTC+05:30"));
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // event_date is matched as text against this exact millisecond value. Rows match only if
        // they store the same number, built with the same zone and zeroed time fields.
        return cal.getTimeInMillis();
    }

    /**
     * CP:getEventByDate function returns the cursor of events on the given date, queried from EventContentProvider by event_date.
     * Each row is read from the cursor by column name and logged.
     * Returns null when nothing matches.
     *
     * @param year  CP: year of type whole number
     * @param month CP: month of type whole number
     * @param day   CP: day of type whole number
     * @throws ParseException
     */
    public static Cursor getEventByDate(int year, int month, int day) throws ParseException {

        long selectDate = getDateInMillis(year, month, day);


        Cursor c = null;
        List<Events> Items = new ArrayList<>();

        {
            c = DashboardActivity.getContext().getContentResolver().query(
                    EventContentProvider.CONTENT_URI_CATEGORY,  //CP: The URI, using the content:// scheme, for the content provider to query
                    new String[]{"_id", "event_date", "event_type", "event_desc", "event_id", "event_bookmark", "event_imgsrc"},
                    //CP: A list of which columns to return. Passing null will return all columns, which is inefficient.
                    "event_date=?",// The columns for the where clause
                    new String[]{Long.toString(selectDate)},  //CP: The values for the where clause
                    null);

            if (c != null && !c.moveToFirst()) {
                c.close();
                return null;
            }

            if (c != null && c.moveToFirst()) {
                do {

                    Items.add(new Events(c.getInt(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("event_date")),
                            c.getString(c.getColumnIndex("event_type")),
                            c.getString(c.getColumnIndex("event_desc")),
                            c.getString(c.getColumnIndex("event_id")),
                            c.getString(c.getColumnIndex("event_imgsrc")),
                            c.getString(c.getColumnIndex("event_bookmark"))
                    ));
                } while (c.moveToNext());

            }

            for (Events b : Items) {
                System.out.println("CP: getValue in query as :" + b.getEventType());
            }


        }


        return c;
    }

    /**
     * CP:getEventByBookmark function returns the cursor of bookmarked events, queried from EventContentProvider where event_bookmark is "Selected".
     * Each row is read from the cursor by column name and logged.
     * Returns null when nothing matches.
     *
     * @throws ParseException
     */
    public static Cursor getEventByBookmark() throws ParseException {

        System.out.println("CP: getEventBybookmark called");
        Cursor c = null;
        List<Events> Items = new ArrayList<>();

        {
            // "Selected" must stay the same literal that ItemDetails.addBookmark writes, or
            // bookmarked rows will not be found.
            c = DashboardActivity.getContext().getContentResolver().query(
                    EventContentProvider.CONTENT_URI_CATEGORY,  //CP: The URI, using the content:// scheme, for the content provider to query
                    new String[]{"_id", "event_date", "event_type", "event_desc", "event_id", "event_bookmark", "event_imgsrc"},
                    //CP: A list of which columns to return. Passing null will return all columns, which is inefficient.
                    "event_bookmark=?",// The columns for the where clause
                    new String[]{"Selected"},  //CP: The values for the where clause
                    null);

            if (c != null && !c.moveToFirst()) {
                c.close();
                return null;
            }

            if (c != null && c.moveToFirst()) {
                do {

                    Items.add(new Events(c.getInt(c.getColumnIndex("_id")),
                            c.getString(c.getColumnIndex("event_date")),
                            c.getString(c.getColumnIndex("event_type")),
                            c.getString(c.getColumnIndex("event_desc")),
                            c.getString(c.getColumnIndex("event_id")),
                            c.getString(c.getColumnIndex("event_imgsrc")),
                            c.getString(c.getColumnIndex("event_bookmark"))
                    ));
                } while (c.moveToNext());

            }

            for (Events b : Items) {
                System.out.println("CP: getValue in query as :" + b.getEventType());
            }


        }


        return c;
    }


}
