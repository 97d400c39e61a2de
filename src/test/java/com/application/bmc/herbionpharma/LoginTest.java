/*
 * Checks where Login sends each user and what it stores: login from AppTestBase fills and submits
 * the form, and next reads the intent Login started. A rep reaches DayViewActivity with profile
 * values in prefs, a manager reaches DayViewManagerActivity, a wrong password leaves the form open
 * with a toast, and logout clears the session while keeping BaseUrl.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.DayViewManager.DayViewManagerActivity;
import com.application.bmc.herbionpharma.Activities.Login;
import com.application.bmc.herbionpharma.Application.MainApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private String next(Login login) {
        // Robolectric removes the intent it returns and gives null when none was started, which
        // makes next throw.
        Intent next = shadowOf(login).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void representativeLandsOnDayViewWithProfileStored() {
        assertEquals(DayViewActivity.class.getName(), next(login("rep", "rep123")));
        assertEquals("101", prefs.getString("empid", ""));
        assertEquals(200, prefs.getInt("ContactRadius", 0));
        // Already logged in: the launcher skips the form.
        assertEquals(DayViewActivity.class.getName(), next(Robolectric.buildActivity(Login.class).setup().get()));
    }

    @Test
    public void managerLandsOnManagerDayView() {
        assertEquals(DayViewManagerActivity.class.getName(), next(login("manager", "man123")));
        assertEquals(true, prefs.getBoolean("GeoFencingForCallExecution", false));
    }

    @Test
    public void refusedLoginStaysOnTheForm() {
        Login login = login("rep", "wrong");
        assertFalse(login.isFinishing());
        assertEquals("Invalid User Id or Password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutKeepsServerSettingsAndShowsTheFormAgain() {
        login("rep", "rep123");
        // Drops the intent queued by login, so the lookup below finds the one the day view starts.
        shadowOf(app).clearNextStartedActivities();
        DayViewActivity dayView = Robolectric.buildActivity(DayViewActivity.class).setup().get();
        String baseUrl = prefs.getString("BaseUrl", "");
        pick(dayView, R.id.logout);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Login.class.getName(), shadowOf(dayView).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.contains("empid"));
        assertEquals(baseUrl, prefs.getString("BaseUrl", ""));
        // Defaulting to true means a removed key also fails, so logout must store false in this
        // separate preference file.
        assertFalse(app.getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE)
                .getBoolean("isUserLoginChecked", true));
        // A fresh Login now shows the userid field instead of forwarding, unlike the logged-in
        // case above.
        assertNotNull(Robolectric.buildActivity(Login.class).setup().get().findViewById(R.id.userid));
    }
}
