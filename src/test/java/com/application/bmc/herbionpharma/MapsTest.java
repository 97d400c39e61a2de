/*
 * Each test starts on the planned-calls screen with an employee in prefs, location permission
 * granted, a GPS fix simulated and the map dialog opened from markposition. map looks up the
 * dialog fragment by tag, and confirm taps yes and waits for the position text. The tests cover
 * the text built from the fix and the distance to a call stored today, the cached row, and
 * dismissal by either button.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.application.bmc.herbionpharma.Activities.Attendance.DataObjectCPModel;
import com.application.bmc.herbionpharma.Activities.Database;
import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.ExePlannedActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Planned calls: Frag_Planned opens MapsActivity at the fix and keeps the position it confirms. */
public class MapsTest extends AppTestBase {
    ExePlannedActivity screen;

    @Before
    public void openPlannedCalls() {
        prefs.edit().putString("empid", "101").putString("username", "Ahmed Khan").putString("MobileNumber", "0300").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5204);
        location.setLongitude(74.3587);
        // The fused location API used here reads the GPS provider's last known fix, which this
        // sets.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        screen = Robolectric.buildActivity(ExePlannedActivity.class).setup().get();
        screen.findViewById(R.id.markposition).performClick();
        waitFor(() -> true);
    }

    private DialogFragment map() {
        // Gives null once the dialog is dismissed, which is how the tests see it closed.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FullScreenDialog");
    }

    private String confirm() {
        map().getDialog().findViewById(R.id.yes).performClick();
        TextView position = screen.findViewById(R.id.position);
        // The text stays empty until confirming finishes, so a non-empty text ends the wait.
        waitFor(() -> position.getText().length() > 0);
        return position.getText().toString();
    }

    @Test
    public void yesWithNoCallTodaySendsZeroDistanceAndKeepsThePosition() {
        assertEquals("0300", ((TextView) map().getDialog().findViewById(R.id.login)).getText().toString());
        assertEquals("Position: 31.5204, 74.3587\nDistance: 0.0", confirm());
        assertNull(map());
        Database db = new Database(app);
        db.open();
        // Day key in M/d/yyyy form: months and days carry no leading zero.
        String today = new java.text.SimpleDateFormat("M/d/yyyy").format(new java.util.Date());
        assertEquals("31.5204", db.getAllCallsObjectForCacheByDate("101", today).get(0).getLati());
        db.close();
    }

    @Test
    public void yesAfterACallTodaySendsTheDistanceFromIt() {
        DataObjectCPModel call = new DataObjectCPModel();
        call.setEmpId("101");
        call.setLatitude("31.5497");
        call.setLongitude("74.3436");
        Database db = new Database(app);
        db.open();
        // Stored for today, so the screen measures from this call at 31.5497, 74.3436 to the fix.
        db.insertCallHistoryForToday(call);
        db.close();
        float[] metres = new float[1];
        // Android's own formula keeps the float identical to the printed one; here about 3.6 km,
        // mostly from the 0.0293 degree latitude gap.
        Location.distanceBetween(31.5497, 74.3436, 31.5204, 74.3587, metres);
        assertEquals("Position: 31.5204, 74.3587\nDistance: " + metres[0], confirm());
    }

    @Test
    public void noClosesTheMap() {
        map().getDialog().findViewById(R.id.no).performClick();
        waitFor(() -> true);
        assertNull(map());
    }
}
