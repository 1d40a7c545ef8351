package com.zalrizo.bdyft;

import android.support.v7.app.AppCompatActivity;

/**
 * Started only by DashboardActivity's add button, which stays hidden.
 */
public class NewEntryActivity extends AppCompatActivity {
}
