/*
 * Runs Database on Robolectric's SQLite. It checks that the daily attendance counts match on day,
 * employee, activity and contact point regardless of status, and that call history is filed under
 * today's date key.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;

import com.application.bmc.herbionpharma.Activities.Attendance.DataObjectCPModel;
import com.application.bmc.herbionpharma.Activities.Database;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    Database db;

    @Before
    public void open() {
        db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        // The database is opened a second time on the same object, so every test runs after a
        // repeated open.
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Only the fields the counts read are filled in, and status is passed separately to addAtt.
     */
    private void add(String empid, String activityId, String cpid, String dateTime, String status) {
        DataObjectCPModel record = new DataObjectCPModel();
        record.setEmpId(empid);
        record.setActivityId(activityId);
        record.setContactPointId(cpid);
        record.setMDateTime(dateTime);
        db.addAtt(record, status);
    }

    @Test
    public void countsAreByDayEmployeeActivityAndContactPointWhateverTheStatus() {
        add("101", "1", "-1", "05/01/2026 09:00:00", "UnExecuted");
        add("102", "1", "-1", "05/01/2026 10:00:00", "Executed");
        add("101", "1", "-1", "06/01/2026 09:00:00", "Executed");
        add("101", "4", "11", "05/01/2026 11:00:00", "Executed");
        // Of the four records, only the first matches this day, activity "1" and employee "101".
        // It is counted although UnExecuted, while the others differ in employee, day or activity,
        // giving 1.
        assertEquals(1, db.getCountAttformarkedacticty("05/01/2026", "1", "101"));
        assertEquals(0, db.getCountAttformarkedacticty("07/01/2026", "1", "101"));
        // Activity "4" with contact point "11" for "101" matches one record. Changing the contact
        // point to "12" or the employee to "102" matches none.
        assertEquals(1, db.getCountAttformarkedcp("05/01/2026", "4", "11", "101"));
        assertEquals(0, db.getCountAttformarkedcp("05/01/2026", "4", "12", "101"));
        assertEquals(0, db.getCountAttformarkedcp("05/01/2026", "4", "11", "102"));
    }

    @Test
    public void callHistoryIsKeptUnderTodayWithoutZeroPadding() {
        DataObjectCPModel call = new DataObjectCPModel();
        call.setEmpId("101");
        call.setLatitude("31.5");
        call.setLongitude("74.3");
        db.insertCallHistoryForToday(call);
        Calendar today = Calendar.getInstance();
        // The key is month/day/year with no zero padding, so a single-digit month or day stays one
        // digit.
        String key = (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH) + "/" + today.get(Calendar.YEAR);
        assertEquals("74.3", db.getAllCallsObjectForCacheByDate("101", key).get(0).getLongi());
        // Another employee has no rows under the same day's key.
        assertEquals(0, db.getAllCallsObjectForCacheByDate("102", key).size());
    }
}
