/*
 * Main screen: applies the stored day or night choice, prepares the local database, shows a
 * MaterialCalendarView limited to a fixed date range, and puts the category pager below it.
 * Selecting a date asks LocalUtil for that day's events and opens DateShowActivity when a cursor
 * comes back. The menu opens bookmarks, moves the calendar to today, shares the app or toggles
 * night mode. On each resume it rereads the night preference and makes sure the system calendar
 * provider holds a local calendar for MY_ACCOUNT_NAME, asking for READ_CALENDAR first when needed.
 * The application context is kept in a static field so other classes can start activities through
 * getContext().
 */
package com.zalrizo.bdyft;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DashboardActivity extends AppCompatActivity implements OnDateSelectedListener {

  /**
   * Set in onCreate from getApplicationContext(); it is null until the first onCreate, and
   * BookmarkActivity, BottomActivity and BookmarkActivity's Up button all depend on it.
   */
  private static Context mContext;

  /**
   * Static, so the value from the last onCreate outlives this instance; it holds "night" or "day".
   */
  private static String mMode = "day";

  private static final int MY_PERMISSIONS_REQUEST_READ_CALENDAR = 1;
  /**
   * The provider query matches on this name and calender_createNew inserts it, so the two must
   * stay equal or a new calendar is inserted each time the check finds no match.
   */
  private String MY_ACCOUNT_NAME = "TestCalender";
  /**
   * Set to true once a visible calendar with MY_ACCOUNT_NAME is found and never reset, so later
   * resumes of this instance skip the insert.
   */
  private boolean calender_isexist = false;
  private boolean isChecked = false;
  /**
   * Bundle key under which onSaveInstanceState stores isChecked.
   */
  private static final String IS_CHECKED = "false";

  public static final String MY_PREFS_NIGHT = "Night";

  MaterialCalendarView calendarView;

  /**
   * Checked in onCreate; UtilClass.createDB runs only while it is false.
   */
  public static boolean isDataBaseCreated = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate so a night mode set here applies when the delegate creates the
    // views. A stored preference sets the delegate's default mode as well as isChecked and mMode.
    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE);
    String restoredText = prefs.getString("mode", null);

    if (restoredText != null) {
      String name = prefs.getString("mode", "No name defined");//"No name defined" is the default value.
      // Any stored value other than "night", compared without case, counts as day.
      if (name.equalsIgnoreCase("night")) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        mMode = "night";
        isChecked = true;
      } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        isChecked = false;
        mMode = "day";
      }
    } else {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Must be assigned before anything calls getContext(), including the fragments added below and
    // the activities they and the menu start.
    mContext = getApplicationContext();

    if (!isDataBaseCreated) {
      UtilClass.createDB();
    }else{
      System.out.println("DB is already created!");
    }

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

    // The BottomActivity added here has position 0. BottomFragment is added to the same container
    // after it, at the end of onCreate.
    ft.replace(R.id.bottom_section, new BottomActivity());
    ft.commit();

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
    // Weeks start on Monday and selection is limited to a fixed three-month window, so
    // onDateSelected only receives dates inside it.
    calendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY)
        .setMinimumDate(CalendarDay.from(2017, Calendar.JANUARY, 1))
        .setMaximumDate(CalendarDay.from(2017, Calendar.MARCH, 31))
        .commit();

    calendarView.setOnDateChangedListener(this);


    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
    // Stays null only if parsing throws, in which case the calendar keeps its default month.
    Date date = null;
    try {
      date = fmt.parse("2017-00-01");
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if (date != null) calendarView.setCurrentDate(date);
    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
    // The button is hidden, but its listener still opens NewEntryActivity if it is made visible.
    fab.setVisibility(View.INVISIBLE);

    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(), NewEntryActivity.class);
        startActivity(intent);
      }
    });

    BottomFragment firstFragment = new BottomFragment();
    // Passes the launching intent's extras on as the fragment's arguments; these may be null.
    firstFragment.setArguments(getIntent().getExtras());
    getSupportFragmentManager().beginTransaction().add(R.id.bottom_section, firstFragment).commit();
  }


  @Override
  protected void onResume() {
    super.onResume();

    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE);
    // Only isChecked is refreshed here, for the menu checkmark; the night mode itself is applied
    // in onCreate before the views exist.
    if (prefs.getString("mode", null) != null) {
      String name = prefs.getString("mode", "No name defined");//"No name defined" is the default value.
      if (name.equalsIgnoreCase("night")) {
        isChecked = true;
      } else {
        isChecked = false;
      }
      System.out.println("Mode : " + name);
    }
    // The check runs on every resume, so once READ_CALENDAR has been granted, a later resume
    // performs the query and any insert.
    makequerytocalendercontentprovider();
  }


  public static Context getContext() {
    return mContext;
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);

    // Settings, reminder and the night-mode toggle are hidden, so the toggle branch in
    // onOptionsItemSelected is reached only if that item is made visible again.
    menu.findItem(R.id.action_settings).setVisible(false);
    menu.findItem(R.id.reminder_menu).setVisible(false);
    menu.findItem(R.id.bookmark_option).setTitle("Bookmarks");
    menu.findItem(R.id.action_datepicker).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    menu.findItem(R.id.share_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    menu.findItem(R.id.share_menu).setIcon(R.drawable.ic_share_24dp);

    MenuItem checkable = menu.findItem(R.id.checkable_menu);
    checkable.setVisible(false);
    //load check or not check state

    checkable.setChecked(isChecked);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here. The action bar will
    // automatically handle clicks on the Home/Up button, so long
    // as you specify a parent activity in AndroidManifest.xml.
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    } else if (id == R.id.action_datepicker) {
      calendarView.setCurrentDate(new Date());
      return true;
    } else if (id == R.id.checkable_menu) {
      // Flips the item's current state, then stores "night" or "day" under "mode" with commit,
      // which writes at once, before recreate() so the new onCreate reads the new value and
      // applies the mode.
      isChecked = !item.isChecked();
      item.setChecked(isChecked);

      if (isChecked) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE).edit();
        editor.putString("mode", "night");
        editor.commit();
        recreate();
      } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE).edit();
        editor.putString("mode", "day");
        editor.commit();
        recreate();
      }
      return true;
    } else if (id == R.id.share_menu) {
      shareIt();
      // After the chooser starts, the superclass result is returned, so the item counts as handled
      // only if the superclass says so.
      return super.onOptionsItemSelected(item);
    } else if (id == R.id.bookmark_option) {
      Intent intent = new Intent(getContext(), BookmarkActivity.class);
      startActivity(intent);
      return super.onOptionsItemSelected(item);
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    savedInstanceState.putBoolean(IS_CHECKED, isChecked);
    super.onSaveInstanceState(savedInstanceState);
  }

  /*
  This function queries the calender provider; if our own calender doesn't exist yet,
  it creates a custom calender for it.
   */
  public void makequerytocalendercontentprovider() {
    // Column order matters: index 2 in the loop below reads ACCOUNT_NAME.
    String[] projection =
        new String[]{
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.NAME,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_LOCATION,
            CalendarContract.Calendars.ACCOUNT_TYPE
        };

    // Without READ_CALENDAR the method only requests it, or just logs when a rationale should be
    // shown, and returns without querying; the next resume tries again.
    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
      // Check Permissions Now
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          android.Manifest.permission.READ_CALENDAR)) {

        System.out.println(" Show the explanation to the user, don't blocak the thread!");
      } else {

        // No explanation needed, we can request the permission.
        System.out.println("No explanation required, request permission!");

        ActivityCompat.requestPermissions(this,
            new String[]{android.Manifest.permission.READ_CALENDAR},
            MY_PERMISSIONS_REQUEST_READ_CALENDAR);
      }
      System.out.println(" permisioon is not proper");
    } else {
      //Querying calender provider now!

      Cursor calCursor = getContentResolver().
          query(CalendarContract.Calendars.CONTENT_URI,
              projection,
              CalendarContract.Calendars.VISIBLE + " = 1",
              null,
              CalendarContract.Calendars._ID + " ASC");
      // The query keeps only rows with VISIBLE = 1, so a hidden calendar with MY_ACCOUNT_NAME is
      // not matched; the loop scans every row and does not stop at the first match.
      if (calCursor.moveToFirst()) {
        do {
          String calender_AccountName = calCursor.getString(2);
          System.out.println("calender Name " + calender_AccountName);
          // The match is exact and case-sensitive on the account name.
          if (calender_AccountName.equals(MY_ACCOUNT_NAME)) calender_isexist = true;
        } while (calCursor.moveToNext());
      }
      calCursor.close();

      if (!calender_isexist) {
        //Create calender
        calender_createNew();
      }
    }
  }

  /**
   * Inserts a local calendar under MY_ACCOUNT_NAME. The URI carries the account name, the local
   * account type and CALLER_IS_SYNCADAPTER=true, because the calendar provider accepts calendar
   * inserts only from a sync adapter for that account.
   */
  public void calender_createNew() {
    ContentValues values = new ContentValues();
    values.put(CalendarContract.Calendars.ACCOUNT_NAME, MY_ACCOUNT_NAME);
    values.put(
        CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
    values.put(CalendarContract.Calendars.NAME, "Test Calendar Name");
    values.put(
        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Test Calendar");
    values.put(CalendarContract.Calendars.CALENDAR_COLOR, 65535);
    values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
        CalendarContract.Calendars.CAL_ACCESS_OWNER);
    values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "calendar.owner@mail.example");
    values.put(
        CalendarContract.Calendars.CALENDAR_TIME_ZONE, "Europe/Berlin");
    values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

    Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI.buildUpon();
    builder.appendQueryParameter(
        CalendarContract.Calendars.ACCOUNT_NAME, MY_ACCOUNT_NAME);
    builder.appendQueryParameter(
        CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
    builder.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true");

    // The returned URI is not used and calender_isexist is not set here; the next resume's query
    // is what finds the new row.
    getContentResolver().insert(builder.build(), values);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    System.out.println("hiii");
    switch (requestCode) {
      case MY_PERMISSIONS_REQUEST_READ_CALENDAR: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        }
        return;
      }
    }
  }

  private void shareIt() {
    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");
    String shareBody = "https://play.google.com/store/apps/details?id=com.zalrizo.bdyft";
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My - App");
    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
    startActivity(Intent.createChooser(sharingIntent, "Share via"));


  }

  @Override
  public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

    Cursor cr = null;
    try {
      // CalendarDay months count from zero, as the Calendar constants in onCreate show, hence the
      // + 1; the same one-based month goes to DateShowActivity.
      cr = LocalUtil.getEventByDate(date.getYear(), date.getMonth() + 1, date.getDay());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Any non-null cursor opens DateShowActivity, even one with no rows; it is closed at once
    // because only its presence is used.
    if (cr != null) {
      cr.close();
      System.out.println("has return some value");
      Intent intent = new Intent(getContext(), DateShowActivity.class);

      // Year, one-based month and day go in the "YEAR", "MONTH" and "DATE" extras.
      intent.putExtra("YEAR", date.getYear());
      intent.putExtra("MONTH", date.getMonth() + 1);
      intent.putExtra("DATE", date.getDay());
      startActivity(intent);
    }
    System.out.println(" setOnDateChangeListener called!!!" + date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay());
  }

  @Override
  public void onBackPressed() {
    // create alert dialog
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setTitle("Exit Application?");
    // The dialog cannot be cancelled, so it closes only when the user picks Yes or No.
    alertDialogBuilder
        .setMessage("Click yes to exit!")
        .setCancelable(false)
        .setPositiveButton("Yes",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {

                // Yes sends the task to the back and then ends the process, so no later lifecycle
                // callbacks of this activity run.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

              }
            })

        .setNegativeButton("No", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // if this button is clicked, just close
            // the dialog box and do nothing
            dialog.cancel();
          }
        });

    // show alert
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }
}
