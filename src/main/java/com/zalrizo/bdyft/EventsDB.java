/*
 * Column and table names for the "chapter" event table, and a helper that turns a cursor into an
 * Events object.
 */
package com.zalrizo.bdyft;

import android.database.Cursor;

public class EventsDB {
    public static final String KEY_EVENTDATE="event_date";
    public static final String KEY_EVENETTYPE="event_type";
    public static final String KEY_EVENTDESC="event_desc";
    public static final String KEY_EVENTID="event_id";
    public static final String KEY_EVENTBOOKMARK="event_bookmark";
    public static final String KEY_EVENTIMGSRC="event_imgsrc";
    /**
     * Row key used in the where clauses of the content provider updates.
     */
    public static final String KEY_ROWID="_id";
    public static final String DATABASE_TABLE ="chapter";
    /**
     * Moves to the first row whatever the current position and reads each column by name, so
     * column order in the query doesn't matter; the cursor needs at least one row.
     */
    public static Events fromCursor(Cursor c) {
        System.out.println("CP: EventsDB fromCursor called!!!");
        c.moveToFirst();
        long ID = c.getLong(c.getColumnIndex(KEY_ROWID));
        String EventDate = c.getString(c.getColumnIndex(KEY_EVENTDATE));
        String EventType = c.getString(c.getColumnIndex(KEY_EVENETTYPE));
        String EventDesc=c.getString(c.getColumnIndex(KEY_EVENTDESC));
        String EventID=c.getString(c.getColumnIndex(KEY_EVENTID));
        String EventBookmark=c.getString(c.getColumnIndex(KEY_EVENTBOOKMARK));
        String EventImgSrc=c.getString(c.getColumnIndex(KEY_EVENTIMGSRC));
        return new Events(ID, EventDate, EventType, EventDesc,EventID,EventBookmark,EventImgSrc);

    }
}
