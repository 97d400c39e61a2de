/*
 * Loads the shared preferences that subclasses read and builds the options menu from my6, leaving
 * only the welcome and menubottom items visible.
 */
package com.application.bmc.herbionpharma.Activities.DayView;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.R;

/**
 * The home screen the other screens return to. Its options menu shows the username and the
 * menubottom item that opens the grid menu.
 */
public class DayViewActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    protected SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my6, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown, hiding every other item of my6 and refreshing the
        // username title; my6 must contain a welcome item, or findItem returns null.
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            menu.getItem(i).setVisible(id == R.id.welcome || id == R.id.menubottom);
        }
        menu.findItem(R.id.welcome).setTitle(sharedpreferences.getString("username", ""));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menubottom) {
            ExtraClass.BottomSheet(this);
            return true;
        }
        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
