/*
 * Shows one event in full, loaded by the EVENTID intent extra, and lets the user share it,
 * bookmark it or set a calendar reminder from the toolbar menu. onCreate loads the row, initView
 * derives the reminder and bookmark flags and picks an image or text fragment, and
 * onCreateOptionsMenu turns those flags into icons. Menu taps then flip the flags and write the
 * change through the content provider or UtilClass; adding a reminder and switching night mode
 * call recreate so the screen is rebuilt from stored state. Image sharing runs on a worker thread
 * and hands back to the main thread through messageHandler.
 */
package com.zalrizo.bdyft;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DetailItemView extends AppCompatActivity {

    /**
     * The one event shown here; filled in onCreate and read by the menu, sharing and storage
     * methods.
     */
    private Events events;
    private boolean isReminderSet = false;
    private boolean isBookMarked = false;
    private boolean isChecked = false;
    private static final String IS_CHECKED = "false";
    /**
     * Single-slot array the sharing thread writes the saved image's Uri into, for messageHandler
     * to read.
     */
    private Uri []bmpUri;
    /**
     * Calendar event id taken from column 4 of the loaded row, or the id just created by
     * addReminder; deleteReminder passes it to UtilClass.
     */
    private String eventID;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // read night mode state from SharedPreferences
        SharedPreferences prefs = this.getSharedPreferences("Night", Context.MODE_PRIVATE);
        // The night mode preference lives in the private "Night" file under key "mode"; isChecked
        // stays false until a value has been saved.
        String restoredText = prefs.getString("mode", null);

        if (restoredText != null) {
            String name = prefs.getString("mode", "No name defined");//"No name defined" is the default value.
            // "night" in any letter case turns the flag on; "day" or any other saved value turns
            // it off.
            isChecked = name.equalsIgnoreCase("night");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_detail_activity_temp);

        Bundle selectedItem = getIntent().getExtras();
        int event_id= selectedItem.getInt("EVENTID");

        // The id goes in as a string; if several rows match, the loop keeps the last one in events
        // and eventID.
        Cursor cursor = LocalUtil.getEventById(Integer.toString(event_id));

        if(cursor!=null){
            if(cursor.moveToFirst()) {
                do {
                    System.out.println("CP: ItemDetails");
                    eventID=cursor.getString(4);
                    events = new Events(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
                }while(cursor.moveToNext());

            }
            cursor.close();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.single_toolbar);

        assert toolbar != null;
        // Reads events directly, so the EVENTID extra must match a stored row.
        toolbar.setTitle(events.getEventType());
        setSupportActionBar(toolbar);

        // This is done for back Button .
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();

        // Look up the AdView as a resource and load a request.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Banner ad loaded into the layout's AdView; the builder registers one device as a test
        // device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B71500CAF480A1BD566FCD91548AE899")
                .build();

        mAdView.loadAd(adRequest);
    }


    private void initView() {

        // A reminder can only be on once the event has a calendar id; without one isReminderSet
        // stays false.
        if (events.getEventID() != null) {
          isReminderSet =   UtilClass.isAlarmset(events.getEventID());
        }

        String bookmarkStatus = events.getBookmarkStatus();
        if (bookmarkStatus != null) {
            // Only the word "Selected", in any case, counts as bookmarked; a null or other status
            // leaves the flag false.
            isBookMarked = bookmarkStatus.equalsIgnoreCase("Selected");
        }

        // Check that the activity is using the layout version with
        // the fragment_container FrameLayout
        if (findViewById(R.id.fragment_container) != null) {

            FragmentTransaction transaction;
            transaction = getSupportFragmentManager().beginTransaction();

            // An event with an image source gets ImageTextFragment, otherwise SimpleTextFragment;
            // both receive the whole event under the "Class" key, which works because Events is
            // Serializable.
            if (events.getEventImgSrc() != null) {

                // Create a new Fragment to be placed in the activity layout
                ImageTextFragment firstFragment = new ImageTextFragment();

                // Pass the event to the fragment as arguments
                Bundle args = new Bundle();
                args.putSerializable("Class", events);
                firstFragment.setArguments(args);

                // Add the fragment to the 'fragment_container' FrameLayout
                transaction.add(R.id.fragment_container, firstFragment);

            } else {

                SimpleTextFragment firstFragment = new SimpleTextFragment();

                // Pass the event to the fragment as arguments
                Bundle args = new Bundle();
                args.putSerializable("Class", events);
                firstFragment.setArguments(args);

                // Add the fragment to the 'fragment_container' FrameLayout
                transaction.add(R.id.fragment_container, firstFragment);
            }

            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses the main menu: the settings, date picker and night-mode items are hidden, leaving
        // share, reminder and bookmark.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_datepicker).setVisible(false);
        menu.findItem(R.id.bookmark_option).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.findItem(R.id.share_menu).setIcon(R.drawable.ic_share_24dp);

        // Pink icons mean the reminder or bookmark is on and black icons mean off; the tap
        // handlers below swap the same pairs.
        if(isReminderSet)
            menu.findItem(R.id.reminder_menu).setIcon(R.drawable.ic_add_alert_pink_24dp);
        else
            menu.findItem(R.id.reminder_menu).setIcon(R.drawable.ic_add_alert_black_24dp);

        if(isBookMarked)
            menu.findItem(R.id.bookmark_option).setIcon(R.drawable.ic_grade_pink_24dp);
        else
            menu.findItem(R.id.bookmark_option).setIcon(R.drawable.ic_grade_black_24dp);

        MenuItem item=menu.findItem(R.id.checkable_menu);
        // The hidden night toggle still gets its checked state from isChecked.
        item.setChecked(isChecked);
        item.setVisible(false);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes isChecked from the saved preference each time the screen comes back, so the
        // flag follows whatever mode was saved last.
        SharedPreferences prefs = this.getSharedPreferences("Night", Context.MODE_PRIVATE);
        String restoredText = prefs.getString("mode", null);
        if (restoredText != null) {
            String name = prefs.getString("mode", "No name defined");//"No name defined" is the default value.
            isChecked = name.equalsIgnoreCase("night");

            System.out.println("Mode : " + name);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.checkable_menu:

                // The new state is the opposite of the item's current check; it is saved as
                // "night" or "day" and recreate rebuilds the screen with the new theme.
                isChecked = !item.isChecked();
                item.setChecked(isChecked);
                System.out.println(" Night mode :"+AppCompatDelegate.getDefaultNightMode());
                if (isChecked) {

                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    SharedPreferences.Editor editor = getSharedPreferences("Night", Context.MODE_PRIVATE).edit();
                    editor.putString("mode", "night");
                    editor.commit();
                    recreate();
                } else {

                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    SharedPreferences.Editor editor = getSharedPreferences("Night", Context.MODE_PRIVATE).edit();
                    editor.putString("mode", "day");
                    editor.commit();
                    recreate();
                }
                break;

            case R.id.share_menu:

                // A FileNotFoundException from shareNow is only printed and the tap is otherwise
                // ignored.
                try {
                    shareNow();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.bookmark_option:

                // The icon changes at once, then the row's bookmark column is written and the flag
                // flipped, so the next tap does the reverse.
                if (isBookMarked) {
                    item.setIcon(R.drawable.ic_grade_black_24dp);
                    deleteBookmark();
                    Toast.makeText(getApplicationContext(), "Item is dis-bookmarked from calender", Toast.LENGTH_SHORT).show();
                    isBookMarked = false;

                } else {
                    item.setIcon(R.drawable.ic_grade_pink_24dp);
                    addBookmark();
                    Toast.makeText(getApplicationContext(), "Item is bookmarked to calender", Toast.LENGTH_SHORT).show();
                    isBookMarked = true;
                }
                break;

            case R.id.reminder_menu:

                // Same toggle pattern for reminders; addReminder recreates the activity, so after
                // adding, the flag and icon are rebuilt from what UtilClass reports.
                if (isReminderSet) {

                    item.setIcon(R.drawable.ic_add_alert_black_24dp);
                    deleteReminder();

                    Toast.makeText(getApplicationContext(), "Reminder is deleted from calender", Toast.LENGTH_SHORT).show();

                    isReminderSet = false;

                } else {

                    item.setIcon(R.drawable.ic_add_alert_pink_24dp);

                    addReminder();

                    Toast.makeText(getApplicationContext(), "Reminder is added to calender", Toast.LENGTH_SHORT).show();
                    isReminderSet = true;
                }
                break;
            default:
                break;
        }
        // Apart from home, handled cases also return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the night flag under the IS_CHECKED key before the superclass writes its own
        // state.
        savedInstanceState.putBoolean(IS_CHECKED,isChecked);
        super.onSaveInstanceState(savedInstanceState);
    }


    private void shareIt() {

        // The description is stored as HTML; fromHtml strips the markup so the share carries plain
        // text.
        final String Text = Html.fromHtml(events.getEventDesc()).toString();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, events.getEventType());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Text);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    private void shareNow() throws FileNotFoundException {

        // Events with an image share a saved PNG plus text; others share text only through
        // shareIt.
        if (events.getEventImgSrc() != null) {
            bmpUri = new Uri[1];
            // Save the image in the background, then share it
            progressDialog = ProgressDialog.show(this, "", "Sharing...");
            new Thread() {
                public void run() {

                    bmpUri[0] = getLocalBitmapUri();
                    // Message 0 carries nothing; the handler only needs the signal, since the
                    // result is already in bmpUri[0].
                    messageHandler.sendEmptyMessage(0);
                }
            }.start();
        }
        else {
            shareIt();
        }
    }

        public Uri getLocalBitmapUri() {

            Uri bmpUri = null;

            // defType is null and the package is this app's, so the stored image source must name
            // the type too, e.g. "drawable/photo"; getIdentifier returns 0 when nothing matches.
            int imageResource = getResources().getIdentifier(events.getEventImgSrc(), null, getPackageName());

            final Drawable drawable = getResources().getDrawable(imageResource);

            // Only bitmap-backed drawables are exported; any other drawable leaves the result null
            // and nothing is shared.
            if (drawable instanceof BitmapDrawable) {

                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();

                try {
                    // The millisecond timestamp makes each share write a new file in the app's own
                    // external Pictures directory.
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);

                    // PNG is lossless, so the quality value 90 is ignored.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = Uri.fromFile(file);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bmpUri;
        }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch the dialog and start activities.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            final String Text = Html.fromHtml(events.getEventDesc()).toString();
            super.handleMessage(msg);
            progressDialog.dismiss();

            // A null Uri dismisses the dialog without sharing anything.
            if (bmpUri[0] != null) {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri[0]);

                shareIntent.putExtra(Intent.EXTRA_TEXT, Text);
                shareIntent.setType("image/*");

                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        }
    };

    private void addReminder() {

        long result;
        // First reminder for this row: create a calendar event, store its id in the event id
        // column of the row matched by _id, then set the reminder on it.
        if (events.getEventID() == null) {

            System.out.println("CP: First call to addReminder ");

            eventID = Long.toString(UtilClass.addEventForReminder(events));

            //******************* Code to update Table *******************************//
            ContentValues cv = new ContentValues();
            cv.put(EventsDB.KEY_EVENTID, eventID);
            int rowsAffected = getContentResolver().update(EventContentProvider.CONTENT_URI_CATEGORY, cv, EventsDB.KEY_ROWID + "=?", new String[]{String.valueOf(events.getID())});

            System.out.println("CP: rowaffected are : " + rowsAffected + " with eventID : " + eventID);
            result = UtilClass.setReminder(eventID);
            // recreate reloads the row in onCreate, so events picks up the new calendar id and the
            // menu redraws.
            recreate();
        }else{
            System.out.println("CP: consecutive call to addReminder ");

            // Later calls reuse the id already stored for the row.
            result =UtilClass.setReminder(eventID);
            recreate();
        }
        System.out.println("CP: addEvent reminder result : " + result);
    }

    private void deleteReminder() {

        // Uses the eventID field, set from the loaded row or by addReminder.
        boolean result = UtilClass.deleteAlarm(eventID);
        System.out.println("CP: deleteReminder result is : " + result);

    }

    private void deleteBookmark() {

        ContentValues cv = new ContentValues();
        // Marks the row "Unselected"; initView treats anything other than "Selected" as not
        // bookmarked.
        cv.put(EventsDB.KEY_EVENTBOOKMARK, "Unselected");
        int rowsAffected = getContentResolver().update(EventContentProvider.CONTENT_URI_CATEGORY, cv, EventsDB.KEY_ROWID + "=?", new String[]{String.valueOf(events.getID())});
        System.out.println("CP: row affected are : " + rowsAffected + " with eventID : " + eventID);
    }

    private void addBookmark() {
        ContentValues cv = new ContentValues();
        cv.put(EventsDB.KEY_EVENTBOOKMARK, "Selected");

        int rowsAffected = 0;

        // Skips the write while the activity is finishing, in which case the log reports 0 rows.
        if (!this.isFinishing()){
            rowsAffected = getContentResolver().update(EventContentProvider.CONTENT_URI_CATEGORY, cv, EventsDB.KEY_ROWID + "=?", new String[]{String.valueOf(events.getID())});
        }


        System.out.println("CP: row affected are : " + rowsAffected + " with eventID : " + eventID);
    }

}
