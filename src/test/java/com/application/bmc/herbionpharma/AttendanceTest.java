/*
 * Drives AttendanceActivity against the server. Before each test, an employee's preferences,
 * location permissions and a GPS fix are set, and the refresh entry of the DayView menu loads
 * data, which is confirmed by its toast. Each test then picks an activity, answers the send
 * dialog, and checks the toast, whether the screen finishes, and the records Database.getAllAtt
 * returns. Toasts are reset between steps because several waits end on any toast.
 */
package com.application.bmc.herbionpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.application.bmc.herbionpharma.Activities.Attendance.Att_Model;
import com.application.bmc.herbionpharma.Activities.Attendance.AttendanceActivity;
import com.application.bmc.herbionpharma.Activities.Database;
import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Refresh data, then execute activities online and offline, as a representative. */
public class AttendanceTest extends AppTestBase {
    /**
     * These are spinner positions. The type spinner has a placeholder at 0, so CONTACT_POINT is 4.
     * MAIN_PHARMACY indexes the contact-point spinner, so it shares the value 1 with SALES without
     * clashing.
     */
    static final int SALES = 1, MARKETING = 2, CONTACT_POINT = 4, MAIN_PHARMACY = 1;

    @Before
    public void signedInWithData() {
        // ContactRadius is the range that contact-point executions are checked against. With
        // GeoFencingForCallExecution false, a contact point outside it is refused; the range test
        // shows true lets it execute.
        prefs.edit().putString("empid", "101").putString("username", "Ahmed Khan").putString("lvlid", "rl6")
                .putInt("ContactRadius", 200).putBoolean("GeoFencingForCallExecution", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is set before any screen starts, so it is already the last known location when
        // location fetching begins.
        at(31.5205, 74.3588);
        DayViewActivity dayView = Robolectric.buildActivity(DayViewActivity.class).setup().get();
        pick(dayView, R.id.refresh);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Data Refreshed Successfully", ShadowToast.getTextOfLatestToast());
        // Reset so later waits on "any toast" do not stop on the refresh message.
        ShadowToast.reset();
    }

    private void at(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Both providers are enabled, because the screen shows a location-off dialog when the
        // network provider is disabled.
        shadowOf(locationManager).simulateLocation(location);
    }

    /** Chooses the activity (and contact point), taps send and answers the dialog. */
    private AttendanceActivity execute(int activity, int contactPoint, int button) {
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.type)).setSelection(activity);
        // Idling lets the type spinner's selection listener run before the contact point is
        // chosen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Spinner) screen.findViewById(R.id.contactpoint)).setSelection(contactPoint);
        ((EditText) screen.findViewById(R.id.desc)).setText("visited");
        screen.findViewById(R.id.sendbutton).performClick();
        // A toast right after the tap means the screen refused before showing a dialog, so no
        // button is pressed. Otherwise the answer is given and the wait ends on finishing, a toast
        // or the error-report dialog.
        if (ShadowToast.getTextOfLatestToast() == null) {
            press(button);
            waitFor(() -> screen.isFinishing() || ShadowToast.getTextOfLatestToast() != null || reportShown());
        }
        return screen;
    }

    private static boolean reportShown() {
        Button send = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        // The report dialog is recognised by its positive button reading "Send".
        return send != null && "Send".contentEquals(send.getText());
    }

    private List<Att_Model> stored() {
        // A separate connection is opened on each call, so assertions read what the screen
        // committed.
        Database db = new Database(app);
        db.open();
        List<Att_Model> records = db.getAllAtt();
        db.close();
        return records;
    }

    @Test
    public void refreshFillsTheSpinners() {
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        Spinner type = screen.findViewById(R.id.type);
        Spinner contactPoint = screen.findViewById(R.id.contactpoint);
        // The five types are the placeholder plus four activities. The contact-point spinner also
        // counts its placeholder among its 4 entries.
        assertEquals(5, type.getCount());
        assertEquals("Contact Point", type.getItemAtPosition(CONTACT_POINT).toString());
        assertEquals(4, contactPoint.getCount());
        assertEquals("Main Pharmacy", contactPoint.getItemAtPosition(MAIN_PHARMACY));
    }

    @Test
    public void onlineSendStoresExecutedRecord() {
        AttendanceActivity screen = execute(SALES, 0, AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertEquals("Activity Saved Successfully", ShadowToast.getTextOfLatestToast());
        Att_Model record = stored().get(0);
        assertEquals("Sales Activity", record.getType());
        assertEquals("Executed", record.status);
        assertEquals("31.5205", record.getLat());
    }

    @Test
    public void saveForLaterStoresUnExecutedRecordAtFreshFix() {
        // The negative answer saves for later. The record's type becomes the contact point's name,
        // and cpid "11" comes from the refreshed data.
        AttendanceActivity screen = execute(CONTACT_POINT, MAIN_PHARMACY, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        assertEquals("This Saved in your Local Database", ShadowToast.getTextOfLatestToast());
        Att_Model record = stored().get(0);
        assertEquals("Main Pharmacy", record.getType());
        assertEquals("11", record.getCpid());
        assertEquals("UnExecuted", record.status);
        assertEquals("31.5205", record.getLat());
    }

    @Test
    public void saveForLaterEndsOnAFixAtZeroAndGivesUpWithoutAFix() {
        // A fix at latitude 0.0 is still accepted and stored as "0.0", not treated as missing.
        at(0.0, 74.3588);
        execute(SALES, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("0.0", stored().get(0).getLat());

        ShadowToast.reset();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clearing both last known locations leaves the new screen with no fix at all.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.type)).setSelection(MARKETING);
        screen.findViewById(R.id.sendbutton).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> {
            // Each pass advances the looper clock by 61 seconds, so a timeout in the screen fires.
            // The screen then toasts, stays open and stores nothing, leaving only the first
            // record.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals("Couldn't get the location. Make sure location is enabled on the device", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(1, stored().size());
    }

    @Test
    public void leavingTheScreenStopsLocationUpdatesUntilItReturns() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<AttendanceActivity> screen = Robolectric.buildActivity(AttendanceActivity.class).setup();
        // Update listeners are registered while the screen is resumed, removed once it stops, and
        // registered again after restart and resume.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        screen.pause().stop();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        screen.restart().resume();
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void offlineYesSavesForLater() {
        // A null active network makes the connectivity check report offline, so the positive
        // answer stores an UnExecuted record instead of sending.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        execute(SALES, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("UnExecuted", stored().get(0).status);
    }

    @Test
    public void secondExecutionTheSameDayIsRefused() {
        execute(SALES, 0, AlertDialog.BUTTON_NEGATIVE);
        ShadowToast.reset();
        // The second attempt is refused even though the first record is UnExecuted, because the
        // daily count ignores status, as DatabaseTest shows.
        AttendanceActivity screen = execute(SALES, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Sales Activity Activity already executed", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(1, stored().size());
    }

    @Test
    public void contactPointOutOfRangeIsRefusedUnlessGeoFencingAllowsIt() {
        // This fix lies outside the 200 radius of the Main Pharmacy contact point, so the first
        // attempt is refused and stores nothing.
        at(31.5497, 74.3436);
        execute(CONTACT_POINT, MAIN_PHARMACY, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Unable to execute the call since you're out of range ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());

        ShadowToast.reset();
        prefs.edit().putBoolean("GeoFencingForCallExecution", true).commit();
        execute(CONTACT_POINT, MAIN_PHARMACY, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Executed", stored().get(0).status);
        // With geo-fencing allowed, the record keeps the measured distance, which exceeds 3000
        // here.
        assertTrue(Float.parseFloat(stored().get(0).getDistance()) > 3000);
    }

    @Test
    public void unreachableServerOffersTheReportWithTodaysLog() {
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.google.android.gm";
        // The test installs the package it calls mail before the server is stopped.
        shadowOf(app.getPackageManager()).installPackage(mail);
        server.stop();
        AttendanceActivity screen = execute(SALES, 0, AlertDialog.BUTTON_POSITIVE);
        // Stopping the server makes the send fail and the report dialog appear. Its Send starts a
        // chooser whose wrapped intent carries today's single log file, and no attendance record
        // is kept.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent report = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> logs = report.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).getPath().contains("/CrmAppLogs/Logs_"));
        assertEquals(0, stored().size());
    }

    @Test
    public void placeholderActivityAndLocationOffShowTheirMessages() {
        // Type 0 is the placeholder, so the screen toasts before any dialog and execute presses
        // nothing.
        execute(0, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Provide AttendanceActivity Type", ShadowToast.getTextOfLatestToast());

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is disabled (GPS stays enabled), and that is enough for the
        // send tap to show the location-off dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        screen.findViewById(R.id.sendbutton).performClick();
        assertEquals("Location Services Not Active", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
