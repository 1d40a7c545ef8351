/*
 * Shows the bookmarked events as a vertical list. onCreate reads every row of the cursor from
 * LocalUtil.getEventByBookmark, builds an Events object from each row, and hands the list to
 * MyAdapter on a RecyclerView. The Up button goes back to DashboardActivity through the context
 * that class keeps in a static field, so DashboardActivity must have run onCreate first.
 */
package com.zalrizo.bdyft;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.text.ParseException;
import java.util.ArrayList;

public class BookmarkActivity extends AppCompatActivity {

  /**
   * Filled once in onCreate and then passed to MyAdapter; nothing here refreshes it, so bookmark
   * changes appear only when the activity is created again.
   */
  private ArrayList<Events> items;

  private RecyclerView mRecyclerView;
  private RecyclerView.Adapter mAdapter;
  private RecyclerView.LayoutManager mLayoutManager;

  private Toolbar toolbar;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eventshow);

    toolbar = (Toolbar) findViewById(R.id.my_toolbar);
    toolbar.setTitle("Bookmarks ");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

    items = new ArrayList<>();

    // Stays null when the query throws ParseException; the else branch then only logs, and the
    // list is shown empty instead of failing.
    Cursor cr = null;
    try {
      cr = LocalUtil.getEventByBookmark();
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if (cr != null) {
      if (cr.moveToFirst()) {
        do {
          // Columns are read by position, column 0 as an int and columns 1 to 6 as strings, so the
          // query's column order must match the Events constructor's argument order.
          Events ev = new Events(cr.getInt(0), cr.getString(1), cr.getString(2),
              cr.getString(3), cr.getString(4),
              cr.getString(5), cr.getString(6));
          items.add(ev);
        } while (cr.moveToNext());
      }
      cr.close();
    } else {
      System.out.println("UTSAV Cursor is NULL");
    }

    mAdapter = new MyAdapter(items);

    mRecyclerView.setAdapter(mAdapter);

    // Uses the context stored by DashboardActivity, not this activity; it is null if
    // DashboardActivity has not run onCreate in this process.
    mLayoutManager = new LinearLayoutManager(DashboardActivity.getContext());

    mRecyclerView.setHasFixedSize(true);

    // use a linear layout manager
    mRecyclerView.setLayoutManager(mLayoutManager);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {

      case android.R.id.home:
        Intent intent = new Intent(DashboardActivity.getContext(), DashboardActivity.class);
        // The start goes through the stored application context, which is not an activity, so the
        // new-task flag is needed to launch from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DashboardActivity.getContext().startActivity(intent);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
