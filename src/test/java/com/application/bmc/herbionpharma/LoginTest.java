package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.DayViewManager.DayViewManagerActivity;
import com.application.bmc.herbionpharma.Activities.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void representativeLandsOnDayViewWithProfileStored() {
        Login login = login("rep", "rep123");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DayViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", prefs.getString("empid", ""));
        assertEquals(200, prefs.getInt("ContactRadius", 0));
    }
}
