/*
 * Places Frag_Planned as the whole content of the screen.
 */
package com.application.bmc.herbionpharma.Activities.ExePlannedCalls;

import android.os.Bundle;

import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.Fragments.Frag_Planned;

/**
 * Hosts Frag_Planned, with the day view's options menu.
 */
public class ExePlannedActivity extends DayViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself; replacing it again
        // would create a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Frag_Planned()).commit();
        }
    }
}
