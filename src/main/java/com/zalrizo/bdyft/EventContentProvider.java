/*
 * Exposes one SQLite table of events through the ContentResolver API, so the rest of the app and
 * the tests read and write rows by CONTENT_URI_CATEGORY instead of holding a database. onCreate
 * only builds the DatabaseHelper. The file events.db and its table are made on the first
 * getReadableDatabase or getWritableDatabase call. Every query, insert, update and delete goes to
 * the same table with the caller's selection and arguments, whatever path the uri carries.
 */
package com.zalrizo.bdyft;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the event rows of the EventsDB.DATABASE_TABLE table, with the EventsDB columns.
 */
public class EventContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.zalrizo.bdyft.provider";
    public static final Uri CONTENT_URI_CATEGORY =
            Uri.parse("content://" + AUTHORITY + "/" + EventsDB.DATABASE_TABLE);

    private static final String DATABASE_NAME = "events.db";
    private static final int DATABASE_VERSION = 1;

    private SQLiteOpenHelper mHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when events.db does not exist yet. AUTOINCREMENT keeps row ids from being
            // reused after deletes, so an id held in an intent extra never comes to name a
            // different row. Every other column is TEXT, including the date, which UtilClass
            // stores as the decimal text of a millisecond count.
            db.execSQL("CREATE TABLE " + EventsDB.DATABASE_TABLE + " ("
                    + EventsDB.KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + EventsDB.KEY_EVENTDATE + " TEXT, "
                    + EventsDB.KEY_EVENETTYPE + " TEXT, "
                    + EventsDB.KEY_EVENTDESC + " TEXT, "
                    + EventsDB.KEY_EVENTID + " TEXT, "
                    + EventsDB.KEY_EVENTBOOKMARK + " TEXT, "
                    + EventsDB.KEY_EVENTIMGSRC + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return mHelper.getReadableDatabase().query(EventsDB.DATABASE_TABLE, projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(EventsDB.DATABASE_TABLE, null, values);
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that -1 is appended
        // as it is.
        return ContentUris.withAppendedId(CONTENT_URI_CATEGORY, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(EventsDB.DATABASE_TABLE, values,
                selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(EventsDB.DATABASE_TABLE, selection,
                selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
