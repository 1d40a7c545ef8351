/*
 * Lists the events for one calendar day: the year, month and day arrive as intent extras,
 * LocalUtil turns them into a cursor, and each row becomes an Events object in a list that
 * MyAdapter shows in a vertical RecyclerView. The toolbar's up arrow is routed through
 * onOptionsItemSelected to the normal back action.
 */
package com.zalrizo.bdyft;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.text.ParseException;
import java.util.ArrayList;

public class DateShowActivity extends AppCompatActivity{

    private Toolbar toolbar;
    private int year,month,date;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Events> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventshow);

        // Get Currentdate from Intent;
        year = getIntent().getIntExtra("YEAR",0);
        month = getIntent().getIntExtra("MONTH",0);
        date = getIntent().getIntExtra("DATE",0);

        //***************************** Toolbar ***********************************************//

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        toolbar.setTitle("3 months body fit course ");

        System.out.println("Date passed is : "+ year+"/"+month+"/"+date);
        setSupportActionBar(toolbar);

        // This is done for back Button .
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //******************************* RecyclerView ******************************************//

        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);

        items = new ArrayList<>();
        Cursor cursor = null;
        // A ParseException is only printed; cursor then stays null and the screen opens with an
        // empty list.
        try {
            cursor = LocalUtil.getEventByDate(year,month,date);
        }
        catch(ParseException e){
            e.printStackTrace();
        }
        if(cursor !=null ){
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position, so the query must return them in the Events
                    // constructor's order: row id, date, type, description, event id, bookmark
                    // status, image source.
                    items.add(new Events(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6)));
                } while (cursor.moveToNext());
            }
            // Every row is copied into items first, so the cursor can be closed before the adapter
            // reads anything.
            cursor.close();
        }
        else {
            System.out.println("Cursor is NULL");
        }
        mAdapter = new MyAdapter(items);

        mRecyclerView.setAdapter(mAdapter);

        mLayoutManager = new LinearLayoutManager(DashboardActivity.getContext());

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {

            // The up arrow behaves like the back key and is reported as handled.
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
