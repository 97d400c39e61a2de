/*
 * Checks resending stored attendance records from the Saved Activities screen. Each test signs in
 * employee 101 at level rl6 and sets ExtraClass.isOk; store writes one record with the given
 * status through Database.addAtt, and resendFirst reaches the screen from the day view, taps the
 * first row and answers Yes. An UnExecuted record is sent, closes the screen with a success toast
 * and becomes Executed; an Executed one only gets the Already Saved toast.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.application.bmc.herbionpharma.Activities.Attendance.Att_SavedData;
import com.application.bmc.herbionpharma.Activities.Attendance.DataObjectCPModel;
import com.application.bmc.herbionpharma.Activities.Database;
import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.ExtraClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SavedDataTest extends AppTestBase {
    Database db;

    @Before
    public void signedIn() {
        prefs.edit().putString("empid", "101").putString("username", "Ahmed Khan").putString("lvlid", "rl6").commit();
        // A static flag, so it stays set for later tests in the same JVM.
        ExtraClass.isOk = true;
        db = new Database(app);
    }

    private void store(String status) {
        DataObjectCPModel record = new DataObjectCPModel();
        record.setEmpId("101");
        record.setActivityName("Sales Activity");
        record.setActivityId("1");
        record.setContactPointId("-1");
        record.setLatitude("31.52");
        record.setLongitude("74.35");
        record.setMDateTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        record.setConditionId("1");
        record.setDistance("0.0");
        // The shared db is opened and closed around each use, here and in the assertions.
        db.open();
        db.addAtt(record, status);
        db.close();
    }

    /** Opens Saved Activities from the grid menu's savedata chooser, taps the first row and answers Yes. */
    private Att_SavedData resendFirst() {
        DayViewActivity dayView = Robolectric.buildActivity(DayViewActivity.class).setup().get();
        pick(dayView, R.id.savedata);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(null, 3, 3);
        assertEquals(Att_SavedData.class.getName(), shadowOf(dayView).getNextStartedActivity().getComponent().getClassName());
        // Robolectric records the intent but launches nothing, so the screen is built here after
        // the check.
        Att_SavedData saved = Robolectric.buildActivity(Att_SavedData.class).setup().get();
        ListView list = saved.findViewById(R.id.list);
        // Unlike the chooser click, a real row view from the adapter is handed to the listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        // Success finishes the screen while the already-saved case only toasts, so either ends the
        // wait.
        waitFor(() -> saved.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return saved;
    }

    @Test
    public void unExecutedRecordIsSentAndMarkedExecuted() {
        store("UnExecuted");
        Att_SavedData saved = resendFirst();
        assertTrue(saved.isFinishing());
        assertEquals("Activity Saved Successfully", ShadowToast.getTextOfLatestToast());
        db.open();
        assertEquals("Executed", db.getAllAtt().get(0).status);
        db.close();
    }

    @Test
    public void executedRecordIsAlreadySaved() {
        store("Executed");
        resendFirst();
        assertEquals("Already Saved", ShadowToast.getTextOfLatestToast());
    }
}
