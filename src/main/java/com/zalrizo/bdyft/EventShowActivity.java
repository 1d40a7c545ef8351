/*
 * Lists every event of one type, named by the "Event" intent extra, which also becomes the toolbar
 * title. LocalUtil supplies a cursor, each row becomes an Events object, and MyAdapter shows the
 * list in a vertical RecyclerView; the up arrow acts as back.
 */
package com.zalrizo.bdyft;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;

public class  EventShowActivity extends AppCompatActivity{

    private Toolbar toolbar;
    private String eventType;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Events> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventshow);

        // Get type selected.
        eventType = getIntent().getStringExtra("Event");

        //***************************** Toolbar ***********************************************//

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        toolbar.setTitle(eventType);

        setSupportActionBar(toolbar);

        // This is done for back Button .
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //******************************* RecyclerView ******************************************//

        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);

        items = new ArrayList<>();
        // A null cursor, or one with no rows, leaves items empty and the list blank.
        Cursor cursor = LocalUtil.getEventByType(eventType);

        if(cursor!=null){
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position in the Events constructor's order: row id,
                    // date, type, description, event id, bookmark status, image source.
                    items.add(new Events(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6)));
                } while (cursor.moveToNext());
            }
            // Rows are copied out before closing, so the adapter never reads the cursor.
            cursor.close();
        }
        mAdapter = new MyAdapter(items);

        mRecyclerView.setAdapter(mAdapter);

        mLayoutManager = new LinearLayoutManager(DashboardActivity.getContext());

        // Tells RecyclerView that content changes won't alter its own size, so it can skip
        // relayouts.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(mLayoutManager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {

            // The up arrow behaves like back and counts as handled.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }
}
