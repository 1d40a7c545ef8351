/*
 * Serializable record of one event row: id, date, type, description, calendar event id, bookmark
 * status and image source, all fixed at construction and exposed through getters. Being
 * Serializable lets it travel in a fragment's argument Bundle.
 */
package com.zalrizo.bdyft;

import android.database.Cursor;

import java.io.Serializable;

public class Events implements Serializable{
    private long ID;
    private String EventDate;
    private String EventType;
    private String EventDesc;
    private String EventID;
    private String EventImgSrc;
    private String BookmarkStatus;

    public    Events(long ID,String eventDate, String eventType,
                     String eventDesc,String eventID,String bookmarkStatus,String eventImgSrc)
    {
        System.out.println("CP: Events constructor()!!!");
        this.ID=ID;
        this.EventDate=eventDate;
        this.EventType=eventType;
        this.EventDesc=eventDesc;
        this.EventID = eventID;
        this.BookmarkStatus=bookmarkStatus;
        this.EventImgSrc=eventImgSrc;
    }

    /**
     * Builds the event from the cursor's first row by column name, via EventsDB.
     */
    public static Events fromCursor(Cursor c) {
        return EventsDB.fromCursor(c);

    }
    public long getID() {
        return ID;
    }

    public String getEventDate() {
        return EventDate;
    }

    public String getEventType() {
        return EventType;
    }

    public String getEventDesc() {
        return EventDesc;
    }

    /**
     * DetailItemView treats null here as no calendar event created yet.
     */
    public String getEventID() {
        return EventID;
    }

    public String getBookmarkStatus() {
        return BookmarkStatus;
    }

    public String getEventImgSrc() {
        return EventImgSrc;
    }
}
