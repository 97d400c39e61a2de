/*
 * Checks the day view's menu: dayView commits level, employee id and name and then builds a new
 * DayViewActivity, so each call gives an activity set up under that level. Entries start their
 * screen and finish the day view, the level picks the representative or manager planned-calls
 * screen, refresh without a network asks for one, and the about and settings dialogs show the
 * version and apply a typed base URL.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.application.bmc.herbionpharma.Activities.DailyCallReport.DailyCallActivity;
import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.ExePlannedManagerActivity;
import com.application.bmc.herbionpharma.Activities.ExtraClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTestBase {

    private DayViewActivity dayView(String lvlid) {
        // Committed before the build so the activity sees these values when it is set up.
        prefs.edit().putString("lvlid", lvlid).putString("empid", "101").putString("username", "Ahmed Khan").commit();
        return Robolectric.buildActivity(DayViewActivity.class).setup().get();
    }

    @Test
    public void entryStartsItsScreen() {
        DayViewActivity dayView = dayView("rl6");
        pick(dayView, R.id.dcrReport);
        assertEquals(DailyCallActivity.class.getName(), shadowOf(dayView).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dayView.isFinishing());
    }

    @Test
    public void levelChoosesTheScreens() {
        DayViewActivity dayView = dayView("rl6");
        pick(dayView, R.id.unplan);
        assertEquals(ExePlannedActivity.class.getName(), shadowOf(dayView).getNextStartedActivity().getComponent().getClassName());
        // A second activity is built for rl5; the first one's intent was already read above.
        dayView = dayView("rl5");
        pick(dayView, R.id.unplan);
        assertEquals(ExePlannedManagerActivity.class.getName(), shadowOf(dayView).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshWithoutConnectionAsksForOne() {
        DayViewActivity dayView = dayView("rl6");
        // Clearing the active network info is how the test removes the connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pick(dayView, R.id.refresh);
        assertEquals("Internet Connection Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aboutShowsVersionAndSettingsApplyNewServer() {
        DayViewActivity dayView = dayView("rl6");
        pick(dayView, R.id.about);
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.appversion);
        // Same 1.0 version name that ExtraClassTest gets from getPackageName.
        assertEquals("App Version: 1.0", version.getText().toString());

        pick(dayView, R.id.settings);
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        ((EditText) settings.findViewById(R.id.baseurl)).setText("http://127.0.0.1:1/");
        settings.findViewById(R.id.save).performClick();
        // Save writes both the static ExtraClass.urlCall and the BaseUrl preference.
        assertEquals("http://127.0.0.1:1/", ExtraClass.urlCall);
        assertEquals("http://127.0.0.1:1/", prefs.getString("BaseUrl", ""));
    }
}
