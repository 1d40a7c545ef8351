/*
 * Stand-in for the device's calendar provider (CalendarContract's storage), which belongs to the
 * device and is not rebuilt. It keeps calendars, events and reminders in an in-memory SQLite
 * database for as long as it is registered. It is not declared in the app's manifest: the start
 * and the tests register it for CalendarContract.AUTHORITY, as a device would have it.
 */
package calendarstandin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProviderStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT,"
                + " name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
                + " calendar_access_level INTEGER, ownerAccount TEXT, calendar_timezone TEXT,"
                + " sync_events INTEGER, visible INTEGER DEFAULT 1, calendar_location TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, dtstart INTEGER,"
                + " dtend INTEGER, title TEXT, description TEXT, eventTimezone TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, method INTEGER,"
                + " minutes INTEGER)");
        return true;
    }

    /** The first path segment names the table; sync-adapter query parameters are accepted as they are. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("calendars") && !table.equals("events") && !table.equals("reminders")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any columns are stored without checks, whereas the platform calendar provider rejects
        // events lacking dtstart or eventTimezone.
        long id = db.insert(table(uri), null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI here, unlike the platform provider, which returns MIME types for its
        // event and reminder URIs.
        return null;
    }
}
