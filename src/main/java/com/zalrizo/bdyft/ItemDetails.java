package com.zalrizo.bdyft;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Detail screen for one provider row, chosen by the int extra "EVENTID". The action bar toggles
 * bookmark, reminder and night mode, and shares the text.
 */
public class ItemDetails extends AppCompatActivity {
    TextView textView;
    private Cursor c;
    private Events ev;
    private String eventID;
    private boolean isReminderSet = false;
    private boolean isBookMarked = false;
    private static final String IS_CHECKED = "false";
    private boolean isChecked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /**
         * Step 1: Check if the mode is stored in the sharedpreference using prefs.getString(Key,null) variable and store in restoredText variable.
         * Step 2: If restoredText is not null, then retrieve the value of the string and check if it returns "night".
         * Step 3: if true set isChecked to true, if false set isChecked to false
         */
        SharedPreferences prefs = getSharedPreferences("Night", MODE_PRIVATE);
        String restoredText = prefs.getString("mode", null); //CP: get(). to see the stored key. null is just the value if key is not found
        String name;
        if (restoredText != null) {
            name = prefs.getString("mode", "No name defined");
            // Any stored value other than "night", ignoring case, clears the flag. That includes
            // the "day" written by the toggle below. A missing key leaves isChecked false.
            if (name.equalsIgnoreCase("night")) {
                isChecked = true;
            } else {
                isChecked = false;
            }
        }

        super.onCreate(savedInstanceState);

        // The extra is the provider's _id, not the event_id column. A missing key reads as 0.
        int event_id = this.getIntent().getExtras().getInt("EVENTID");

        setContentView(R.layout.item_detail_activity);

        // Selection arguments are strings, so the int id is passed as text.
        c = LocalUtil.getEventById(Integer.toString(event_id));

        // c is not null
        if (c != null && c.moveToFirst()) {

            // A match on _id should give one row. If several come back, the last one fills ev and
            // eventID.
            do {
                System.out.println("CP: ItemDetails");

                // eventID is the event_id column, the reminder's id. It is null until addReminder
                // has created one.
                eventID = c.getString(4);
                // Column 5 is event_bookmark, column 6 is event_imgsrc
                ev = new Events(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6));

            } while (c.moveToNext());
            c.close();

        }


        System.out.println("CP: events.bookmark : " + ev.getBookmarkStatus());
        Toolbar toolbar = (Toolbar) findViewById(R.id.single_toolbar);
        toolbar.setTitle(ev.getEventType());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textView = (TextView) findViewById(R.id.main_text);
        // event_desc holds HTML markup, so it is rendered rather than shown raw.
        textView.setText(Html.fromHtml(ev.getEventDesc()));

        // A null event_id means no reminder was ever created, so isReminderSet stays false without
        // asking UtilClass.
        if (ev.getEventID() != null) {
            isReminderSet = UtilClass.isAlarmset(ev.getEventID());
        }

        // The bookmark is stored as the text "Selected" or "Unselected". A null value leaves
        // isBookMarked false.
        String bookmarkStatus = ev.getBookmarkStatus();
        if (bookmarkStatus != null) {
            if (bookmarkStatus.equalsIgnoreCase("Selected")) {
                System.out.println("CP: bookmark is true");
                isBookMarked = true;
            } else {
                System.out.println("CP: bookmark is false");
                isBookMarked = false;
            }
        }

    }

    /**
     * This screen shares menu_main with other screens, so items it does not use are hidden here.
     * Pink icons mean on and black icons mean off.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_datepicker).setVisible(false);


        menu.findItem(R.id.bookmark_option).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.share_menu).setIcon(R.drawable.ic_share_24dp);

        if (isReminderSet) {
            menu.findItem(R.id.reminder_menu).setIcon(R.drawable.ic_add_alert_pink_24dp);

        } else {
            menu.findItem(R.id.reminder_menu).setIcon(R.drawable.ic_add_alert_black_24dp);
        }

        if (isBookMarked) {
            menu.findItem(R.id.bookmark_option).setIcon(R.drawable.ic_grade_pink_24dp);
        } else {
            menu.findItem(R.id.bookmark_option).setIcon(R.drawable.ic_grade_black_24dp);
        }
        MenuItem item = menu.findItem(R.id.checkable_menu);
        item.setChecked(isChecked);

        item.setVisible(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("Night", MODE_PRIVATE);

        String restoredText = prefs.getString("mode", null); //CP: get(). to see the stored key. null is just the value if key is not found
        String name;
        if (restoredText != null) {
            name = prefs.getString("mode", "No name defined");

            if (name.equalsIgnoreCase("night")) {
                isChecked = true;
            } else {
                isChecked = false;
            }
            System.out.println("Mode : " + name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home returns true early. The other handled items break and still reach
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share_menu:
                shareIt();
                break;
            /**
             * Step 1: Check if the value is checked.
             * Step 2: Negate it. For eg, if current value say isChecked is True, then while returning, it would return False and vice versa.
             * Step 3: Create an editor for the "Night" preferences.
             * Step 4: If isChecked is true, switch the AppCompatDelegate to night mode and store this value as string. The string value for night is "night".
             * Step 5: Recreate the activity
             */
            case R.id.checkable_menu:
                // The new state comes from the item's own check mark, not from the field.
                isChecked = !item.isChecked();
                item.setChecked(isChecked);


                System.out.println(" Night mode :" + AppCompatDelegate.getDefaultNightMode());

                if (isChecked) {
                    // setDefaultNightMode applies to the whole app. commit() writes synchronously,
                    // so the value is stored before recreate() reruns onCreate, which reads it
                    // back.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    SharedPreferences.Editor editor = getSharedPreferences("Night", MODE_PRIVATE).edit();
                    editor.putString("mode", "night");
                    editor.commit();
                    recreate();
                    break;
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    SharedPreferences.Editor editor = getSharedPreferences("Night", MODE_PRIVATE).edit();
                    editor.putString("mode", "day");
                    editor.commit();
                    recreate();
                    break;
                }
            case R.id.bookmark_option:
                // The icon, toast and flag change whether or not the provider update touched a
                // row.
                if (isBookMarked) {
                    item.setIcon(R.drawable.ic_grade_black_24dp);
                    deleteBookmark();
                    Toast.makeText(getApplicationContext(), "Item is dis-bookmarked from calender", Toast.LENGTH_SHORT).show();
                    isBookMarked = false;
                    break;

                } else {
                    item.setIcon(R.drawable.ic_grade_pink_24dp);
                    addBookmark();
                    Toast.makeText(getApplicationContext(), "Item is bookmarked to calender", Toast.LENGTH_SHORT).show();
                    isBookMarked = true;
                    break;
                }
            case R.id.reminder_menu:
                // Both branches flip the icon at once. addReminder then recreates the activity, so
                // onCreate rebuilds the icon from the saved alarm state.
                if (isReminderSet) {
                    item.setIcon(R.drawable.ic_add_alert_black_24dp);
                    deleteReminder();
                    Toast.makeText(getApplicationContext(), "Reminder is deleted from calender", Toast.LENGTH_SHORT).show();
                    isReminderSet = false;
                    break;

                } else {
                    item.setIcon(R.drawable.ic_add_alert_pink_24dp);
                    addReminder();
                    Toast.makeText(getApplicationContext(), "Reminder is added to calender", Toast.LENGTH_SHORT).show();
                    isReminderSet = true;
                    break;
                }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(IS_CHECKED, isChecked);
        super.onSaveInstanceState(savedInstanceState);

    }


    /**
     * CP: Function to share the item with others.
     */
    private void shareIt() {
        // The markup is stripped because the intent is sent as text/plain.
        String shareData = Html.fromHtml(ev.getEventDesc()).toString();

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ev.getEventType());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareData);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * CP: Function to set alarm. If it is the first time in which alarm is set, then the event is added for the reminder
     * and the returned ID is stored in the database.
     * After that, UtilClass.setReminder is called and the activity is recreated.
     */
    private void addReminder() {
        long result;
        // On the first call, a reminder event is created and its returned id is saved into this
        // row's event_id column, keyed by _id. Later calls then reuse it. ev keeps the old null,
        // so recreate() reloads the row.
        if (ev.getEventID() == null) {
            System.out.println("CP: First call to addReminder ");
            //CP: returns the result as Long
            eventID = Long.toString(UtilClass.addEventForReminder(ev));
            ContentValues cv = new ContentValues();
            cv.put("event_id", eventID);
            int updatedCount = getContentResolver().update(
                    EventContentProvider.CONTENT_URI_CATEGORY,
                    cv,
                    "_id=?",
                    new String[]{String.valueOf(ev.getID())});
            System.out.println("CP: rowaffected are : " + updatedCount + " with eventID : " + eventID);
            result = UtilClass.setReminder(eventID);
            this.recreate();

        } else {
            System.out.println("CP: consecutive call to addReminder ");

            result = UtilClass.setReminder(eventID);
            this.recreate();
        }
        System.out.println("CP: addEvent reminder result : " + result);
    }

    /**
     * CP: Function to delete the alarm. Calls UtilClass.deleteAlarm function.
     */
    private void deleteReminder() {
        // eventID is either the loaded event_id or the id just created by addReminder.
        boolean result = UtilClass.deleteAlarm(eventID);
        System.out.println("CP: deleteReminder result is : " + result);

    }

    /**
     * CP: Function to remove the bookmark.
     */
    private void deleteBookmark() {


        ContentValues cv = new ContentValues();
        // The flag is set to "Unselected" rather than removed, so getEventByBookmark's "Selected"
        // match leaves the row out.
        cv.put("event_bookmark", "Unselected");
        int updatedCount = getContentResolver().update(
                EventContentProvider.CONTENT_URI_CATEGORY,
                cv,
                "_id=?",
                new String[]{String.valueOf(ev.getID())});
        System.out.println("CP: row affected are : " + updatedCount + " with eventID : " + eventID);

    }

    /**
     * CP: Function to add the event to the bookmark.
     */
    private void addBookmark() {
        ContentValues cv = new ContentValues();
        cv.put("event_bookmark", "Selected");

        int updatedCount = 0;
        // Nothing is written once the activity is finishing. updatedCount then stays 0, but the
        // caller still flips the icon and flag.
        if (!isFinishing()) {
            updatedCount = getContentResolver().update(
                    EventContentProvider.CONTENT_URI_CATEGORY,
                    cv,
                    "_id=?",
                    new String[]{String.valueOf(ev.getID())});
        }
        System.out.println("CP: row affected are : " + updatedCount + " with eventID : " + eventID);

    }
}
