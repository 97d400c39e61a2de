/*
 * Lets an employee pick an activity (and, for the "Contact Point" activity, a contact point), add
 * remarks, and either send the execution to the server now or store it locally for later. Spinner
 * contents come from the local Database and user data from SharedPreferences; each spinner
 * position indexes parallel lists whose index 0 holds a placeholder. On send, onClick checks both
 * location providers and rejects an activity already recorded for today. It then either posts a
 * JSON record built from the fused provider's last fix through BackgroundTask, or waits for a
 * fresh fix in GPSLocation and saves the record as "UnExecuted". A GoogleApiClient connected in
 * onStart and dropped in onStop keeps mLastLocation updated, and contact point executions must
 * pass checkInRange before they are sent or stored.
 */
package com.application.bmc.herbionpharma.Activities.Attendance;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.application.bmc.herbionpharma.Activities.Database;
import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.DayViewManager.DayViewManagerActivity;
import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.Application.MainApplication;
import com.application.bmc.herbionpharma.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.herbionpharma.R;
import com.application.bmc.herbionpharma.Utils.LocationManagerInterface;
import com.application.bmc.herbionpharma.Utils.SmartLocationManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own GoogleApiClient connection and failure listener, fused location listener and
 * click listener for the send button. The nested GPSLocation task separately receives
 * SmartLocationManager callbacks.
 */
public class AttendanceActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener, View.OnClickListener
{
    /**
     * Default preference file holding the signed-in employee's values read here (empid, username,
     * lvlid) and settings such as ContactRadius, GeoFencingForCallExecution and the AttendanceType
     * entries.
     */
    SharedPreferences sharedpreferences;
    Context cnt;

    /**
     * Read from preferences in activityCallExe just before the dialog opens, then copied into
     * every DataObjectCPModel record built afterwards.
     */
    String empId,empName;
    FloatingActionButton send;

    /**
     * Activity spinner; its selected position indexes activitiesArr, which FillActivities binds as
     * the adapter.
     */
    Spinner type;
    /**
     * Contact point spinner; its position indexes contactNames, contactIds, contactLat and
     * contactLong together, and position 0 means no contact point was chosen.
     */
    Spinner cp;
    /**
     * Row holding the contact point spinner; it is visible only while the selected activity's text
     * equals "Contact Point".
     */
    LinearLayout linearLayoutcp;
    /**
     * Remarks text copied into each record as it is built.
     */
    EditText desc;

    /**
     * Parallel name and id lists built by FillType, with the "Select Type" placeholder at index 0
     * in both.
     */
    List<String> typee = new ArrayList<>();
    List<String> typeid = new ArrayList<>();
    /**
     * Four parallel lists rebuilt by FillContactPoint. Index 0 in each is the "Select Contact
     * Point" placeholder, so cp positions can index all four directly.
     */
    ArrayList<String> contactNames = new ArrayList<>();
    ArrayList<String> contactIds = new ArrayList<>();
    ArrayList<String> contactLat = new ArrayList<>();
    ArrayList<String> contactLong = new ArrayList<>();
    /**
     * One-element list wrapping the record that is serialized for an immediate send.
     */
    List<DataObjectCPModel> contactPointDataObjects;
    /**
     * Local database; each use opens it and closes it right around the call.
     */
    Database db;
    /**
     * Created on each send click. collectionType is the List<DataObjectCPModel> type token, so
     * Gson serializes the list with its element type.
     */
    Gson gson ;
    Type collectionType;
    ConnectionDetector cd;
    /**
     * Result of the connectivity check made when Yes is pressed in the send dialog.
     */
    Boolean isInternetPresent = true;




    /**
     * Views must be looked up before filldropdown, because the fill methods bind adapters and
     * listeners to type and cp. The GoogleApiClient and LocationRequest are built only when
     * checkPlayServices returns true. Otherwise mGoogleApiClient stays null, onStart skips
     * connecting, and an immediate send finds no cached fix.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        setTitle("Activity Execution");
        type = (Spinner) findViewById(R.id.type);

        cp = (Spinner) findViewById(R.id.contactpoint);
        linearLayoutcp = (LinearLayout) findViewById(R.id.cplinearlayout);
        desc = (EditText) findViewById(R.id.desc);
        send = (FloatingActionButton) findViewById(R.id.sendbutton);
        settings_bmcService = MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        if (checkPlayServices())
        {
            buildGoogleApiClient();
            createLocationRequest();
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Permits every operation on the main thread, so StrictMode raises no penalty for disk or
        // network access made there, such as the database reads done by the fill methods.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Created before filldropdown, which reads activities and contact points from it.
        db = new Database(this);
        cd = new ConnectionDetector(this);
        filldropdown();
        send.setOnClickListener(this);
        hideKeyboard();
    }

    /**
     * Clears focus from the focused view, if any; when no view has focus it does nothing.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {// Inflate the menu;
        getMenuInflater().inflate(R.menu.my5, menu);
        return true;
    }

    /**
     * Hides the listed items and, when a username is stored, shows it as the welcome item's title;
     * items not listed keep their visibility.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hide or Show the Options Menu here
        menu.findItem(R.id.refresh).setVisible(false);
        menu.findItem(R.id.dayview).setVisible(false);

        menu.findItem(R.id.weather).setVisible(false);
        menu.findItem(R.id.sampledetails).setVisible(false);
        menu.findItem(R.id.unplan).setVisible(false);
        menu.findItem(R.id.att1).setVisible(false);
        MenuItem item1 = menu.findItem(R.id.newdoctors);
        item1.setVisible(false);

        MenuItem item6 = menu.findItem(R.id.depots);
        MenuItem item4 = menu.findItem(R.id.savedata);
        MenuItem item7 = menu.findItem(R.id.about);
        MenuItem item5 = menu.findItem(R.id.logout);
        item4.setVisible(false);
        item6.setVisible(false);
        item7.setVisible(false);
        item5.setVisible(false);

        if (sharedpreferences.contains("username")) {
            String username = sharedpreferences.getString("username", null);
            menu.findItem(R.id.welcome).setTitle(username);
        }

        return true;

    }

    /**
     * menubottom opens the shared bottom sheet. The other listed ids are consumed without any
     * action, and every unlisted id falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.about:
            case R.id.dayview:
            case R.id.depots:
            case R.id.logout:
                break;

            case R.id.menubottom:
                ExtraClass.BottomSheet(AttendanceActivity.this);
                break;

            case R.id.newdoctors:
            case R.id.refresh:
            case R.id.sampledetails:
            case R.id.savedata:
            case R.id.settings:
            case R.id.unplan:
            case R.id.weather:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Binds the activity spinner first and the contact point spinner second. Both read from the
     * database on the calling thread, which is the main thread when called from onCreate.
     */
    public void filldropdown() {
        FillActivities();
        FillContactPoint();
        }

    /**
     * Builds parallel doctor lists, each starting with a "Select Doctor" placeholder, from rows
     * where column 0 is the code, 2 the id, 3 the address and 4 the type. The shown text joins
     * columns 0 and 1 with a hyphen; for example, a row starting ["D12","Clinic"] shows as
     * "D12-Clinic".
     */
    private void FillDoctors() {
        docname = new ArrayList<>();
        doccode = new ArrayList<String>();
        docadd = new ArrayList<String>();
        docId = new ArrayList<String>();
        docname.add(0, "Select Doctor");
        doccode.add(0, "Select Doctor");
        docadd.add(0, "Select Doctor");
        docId.add(0, "Select Doctor");
        docType.add(0,"Select Doctor");


        db.open();
        List<List<String>> doctemp = db.getAllDoctorsOfEmployee();
        db.close();
        for (int i = 0; i < doctemp.size(); i++) {
            List<String> group = doctemp.get(i);
            docname.add(group.get(0) + "-" + group.get(1));
            doccode.add(group.get(0));
            docadd.add(group.get(3));
            docId.add(group.get(2));
            docType.add(group.get(4));
        }
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this,
                R.layout.spinner_item, docname); //selected item will look like a spinner set from XML
        spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Replaces whatever adapter the activity spinner had, so FillDoctors, FillType and
        // FillActivities each overwrite the others' binding on the same spinner.
        type.setPrompt("Select Doctor");

        type.setAdapter(spinnerArrayAdapter1);
        // Shows the contact point row only for the "Contact Point" entry. For any other selection
        // it hides the row and resets cp to the placeholder, so activityCallExe does not pick up a
        // contact chosen earlier.
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!type.getSelectedItem().toString().equals("Contact Point")) {
                    linearLayoutcp.setVisibility(View.GONE);
                    cp.setSelection(0);
                } else {
                    linearLayoutcp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Reads the type count and indexed keys from preferences. With AttendanceTypeCount 2 it reads
     * AttendanceTypeName_0 and AttendanceTypeID_0, then the _1 pair; a missing key gives an empty
     * string. The placeholder at index 0 keeps list positions equal to spinner positions.
     */
    private void FillType() {
        typee = new ArrayList<String>();
        typeid = new ArrayList<String>();

        typee.add(0,"Select Type");
        typeid.add(0,"Select Type");

        int attCount = sharedpreferences.getInt("AttendanceTypeCount",0);
        for(int i=0;i<attCount;i++)
        {
            typee.add(sharedpreferences.getString("AttendanceTypeName_"+i,""));
            typeid.add(sharedpreferences.getString("AttendanceTypeID_"+i,""));
        }
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this,
                R.layout.spinner_item, typee); //selected item will look like a spinner set from XML
        type.setPrompt("Select Type");

        type.setAdapter(spinnerArrayAdapter1);
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same visibility rule as in the other bindings of the type spinner.
                if (!type.getSelectedItem().toString().equals("Contact Point")) {
                    linearLayoutcp.setVisibility(View.GONE);
                    cp.setSelection(0);
                } else {
                    linearLayoutcp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Rows from getContactPoints are read as id, name, latitude and longitude in columns 0 to 3.
     * Any exception, including a row with fewer columns, is printed and leaves the lists as far as
     * they were filled, and cp may then have no adapter.
     */
    public void FillContactPoint() {

        try {
            contactNames = new ArrayList<String>();
            contactIds = new ArrayList<String>();
            contactLat = new ArrayList<String>();
            contactLong = new ArrayList<String>();
            contactNames.add("Select Contact Point");
            contactIds.add("Select Contact Point");
            contactLat.add("Select Contact Point");
            contactLong.add("Select Contact Point");
            // The database is opened only around the read and closed before the loop.
            db.open();
            ArrayList<ArrayList<String>> contactPoints = db.getContactPoints();
            db.close();
            for (int i = 0; i < contactPoints.size(); i++) {
                contactIds.add(contactPoints.get(i).get(0));
                contactNames.add(contactPoints.get(i).get(1));
                contactLat.add(contactPoints.get(i).get(2));
                contactLong.add(contactPoints.get(i).get(3));
            }
            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(AttendanceActivity.this,
                    R.layout.spinner_item, contactNames); //selected item will look like a spinner set from XML
            cp.setPrompt("Select Contact Point");

            cp.setAdapter(spinnerArrayAdapter1);
            // Selections need no reaction here; onClick, activityCallExe and checkInRange read
            // cp's position when the send button is used.
            cp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * getActivities returns the list that replaces activitiesArr, so the placeholder is inserted
     * after the load. The placeholder's id "0" becomes "-1" in activityCallExe. onClick rejects
     * position 0 before any value of the placeholder is used.
     */
    private void FillActivities() {
        try
        {
            activitiesArr = new ArrayList<CallActivities>();
            CallActivities dummy = new CallActivities();
            dummy.setActivitesName("Select Activity");
            dummy.setActivitesId("0");
            dummy.setConditionId("-1");
            db.open();
            activitiesArr = db.getActivities();
            db.close();

            // Inserted at index 0 so type positions index activitiesArr directly.
            activitiesArr.add(0, dummy);

            ArrayAdapter<CallActivities> spinnerArrayAdapter1 = new ArrayAdapter<CallActivities>(this,
                    R.layout.spinner_item, activitiesArr); //selected item will look like a spinner set from XML
            spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            type.setPrompt("Select Activity");

            type.setAdapter(spinnerArrayAdapter1);
            // Keeps the contact point row in step with the activity choice; a non-contact
            // selection resets cp to position 0.
            type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!type.getSelectedItem().toString().equals("Contact Point")) {
                        linearLayoutcp.setVisibility(View.GONE);
                        cp.setSelection(0);
                    } else {
                        linearLayoutcp.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



        }

        catch (SQLException e) {
            // Only SQLException is caught here; any other exception from the database or adapter
            // propagates up through filldropdown.
            e.printStackTrace();
        }


    }



    /**
     * Derived by activityCallExe and read later by the dialog callbacks when a record is built.
     */
    String activityName,activityId;
    String contact;
    /**
     * Derives the record's activity id, activity name and contact id, and may override
     * conditionId, from the current selections. For example, with an activity at position 2 whose
     * id is "15" and cp at position 3, activityId is "15", contact is contactIds[3], activityName
     * becomes contactNames[3] and conditionId is forced to -1. It must run after onClick parses
     * conditionId, or the override would be overwritten.
     */
    public void activityCallExe()
    {

        empId = sharedpreferences.getString("empid", "");
        empName = sharedpreferences.getString("username", "");


        // An activity id of "0", which is the placeholder's id, is stored as "-1".
        activityId =  !activitiesArr.get(type.getSelectedItemPosition()).getActivitesId().equals("0") ? activitiesArr.get(type.getSelectedItemPosition()).getActivitesId() : "-1";
        // For a real activity its name is used, with a name of "0" mapped to "-1". At position 0
        // the selected contact name is used instead.
        activityName = type.getSelectedItemPosition() != 0 ? (activitiesArr.get(type.getSelectedItemPosition()).getActivitesName().equals("0") ? "-1" : activitiesArr.get(type.getSelectedItemPosition()).getActivitesName()) : contactNames.get(cp.getSelectedItemPosition());

        // The placeholder contact is stored as "-1".
        contact = !contactIds.get(cp.getSelectedItemPosition()).equals("Select Contact Point") ? contactIds.get(cp.getSelectedItemPosition()) : "-1";

        // Any chosen contact point overrides the activity name with the contact's name and sets
        // conditionId to -1.
        if(cp.getSelectedItemPosition() != 0)
        {
            activityName = contactNames.get(cp.getSelectedItemPosition());
            conditionId = -1;
        }


    }





    /**
     * Parsed from the selected activity in onClick and possibly reset to -1 by activityCallExe;
     * copied into records as a string.
     */
    int conditionId;



    /**
     * Opens DayViewActivity when lvlid equals "rl6" and DayViewManagerActivity otherwise,
     * finishing this screen either way. An absent lvlid reads as "" and so takes the manager
     * branch.
     */
    @Override
    public void onBackPressed(){
        if(!sharedpreferences.getString("lvlid", "").equals("rl6")) {

            startActivity(new Intent(this, DayViewManagerActivity.class));

            finish();

        }else {
            startActivity(new Intent(this, DayViewActivity.class));
            finish();

        }
    }

    /**
     * Shown when the server refuses the app version. Update opens a store listing through
     * ACTION_VIEW, and Cancel only dismisses. Failures while building the dialog are printed and
     * swallowed.
     */
    void showUpdateVersionDialog(String message) {
        try {
            AlertDialog.Builder builderUpdateVersion = new AlertDialog.Builder(AttendanceActivity.this);
            builderUpdateVersion.setTitle("Unable to login");
            builderUpdateVersion.setMessage(message);
            builderUpdateVersion.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String appPackageName = "com.example.contoso";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            builderUpdateVersion.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builderUpdateVersion.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only the send button. The checks run in this order: both GPS and network providers
     * enabled, an activity selected, a contact point selected when the activity is "Contact
     * Point", and no matching execution recorded today. Only after all pass are the derived values
     * computed and the send-now or save-later dialog shown.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.sendbutton) {
            gson = new Gson();

            collectionType = new TypeToken<List<DataObjectCPModel>>(){}.getType();
            // Both providers must be enabled; a single enabled provider leads to the settings
            // dialog in the else branch.
            LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps_enabled && network_enabled)
            {
                // Position 0 is the "Select Activity" placeholder.
                if (type.getSelectedItemPosition() == 0) {

                    alert("Provide AttendanceActivity Type");

                } else if ((type.getSelectedItem().toString().equals("Contact Point") && cp.getSelectedItemPosition() == 0)) {

                    alert("Provide Select Contact Point Type");
                } else {

                    // Parsed before activityCallExe runs, which may replace it with -1 when a
                    // contact point is chosen.
                    conditionId = Integer.valueOf(activitiesArr.get(type.getSelectedItemPosition()).getConditionId());

                    try {
                        // dateFormat stamps the record and dateFormat1 gives the day key for the
                        // duplicate checks. date is captured once here, so a record stored after a
                        // later fix still carries the time of the click.
                        final java.text.DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        final java.text.DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                        final java.text.DateFormat dateFormatServer = new SimpleDateFormat("MM/dd/yyyy");
                        final Date date = new Date();


                        // Each early return closes the database itself, because the close after
                        // the branches is skipped on those paths.
                        db.open();
                        boolean isAlreadyExecuted = false;
                        if (!type.getSelectedItem().toString().equals("Contact Point")) {


                            // A nonzero count of today's records for this employee and activity
                            // blocks a second execution of it.
                            isAlreadyExecuted = db.getCountAttformarkedacticty(dateFormat1.format(date) , activitiesArr.get(type.getSelectedItemPosition()).getActivitesId(),sharedpreferences.getString("empid", "")) != 0;

                            if (isAlreadyExecuted) {
                                alert(type.getSelectedItem().toString() + " Activity already executed");
                                db.close();
                                return;
                            }

                        } else {
                            // For contact points the count is per employee, activity and contact
                            // point, so the same activity can be executed once per contact point
                            // per day.
                            isAlreadyExecuted = db.getCountAttformarkedcp(dateFormat1.format(date),activitiesArr.get(type.getSelectedItemPosition()).getActivitesId(),contactIds.get(cp.getSelectedItemPosition()),sharedpreferences.getString("empid", ""))!= 0;

                            if (isAlreadyExecuted) {
                                alert(cp.getSelectedItem().toString() + " Activity already executed");
                                db.close();
                                return;
                            }
                        }
                        db.close();

                        // Runs only after the duplicate checks pass, so the derived fields reflect
                        // a selection that will be sent or stored.
                        activityCallExe();

                        // Yes sends at once when online and otherwise falls back to storing
                        // locally. Save it for Later stores locally after GPSLocation gets a fresh
                        // fix.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Execute Activity");
                        builder.setMessage("Are you sure you want to send this now Or save it for later ? ");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {





                                // Connectivity is checked when Yes is pressed, not when the dialog
                                // opened.
                                isInternetPresent = cd.isConnectingToInternet();
                                if(isInternetPresent) {
                                    // The fix is read only when fine or coarse permission is
                                    // granted. With both denied, AlertBox sends the user to the
                                    // app's settings and nothing is sent or stored.
                                    if (ActivityCompat.checkSelfPermission(AttendanceActivity.this,
                                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AttendanceActivity.this,
                                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        AlertBox();
                                        return;
                                    }
                                    // This reads the fused provider's cached last fix instead of
                                    // waiting for a new one. It is null when no fix is cached or
                                    // the client is not connected, which leads to the toast below.
                                    // It also replaces whatever onLocationChanged stored.
                                    mLastLocation = mGoogleApiClient != null && mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
                                    // A null fix ends with the toast below; nothing is sent or
                                    // stored.
                                    if (mLastLocation != null) {
                                        double latitude = mLastLocation.getLatitude();
                                        double longitude = mLastLocation.getLongitude();
                                        // Contact points must be within range of the fix; an out
                                        // of range result stops the send with nothing stored.
                                        if (type.getSelectedItem().toString().equals("Contact Point")) {
                                            if (!checkInRange(latitude, longitude)) {
                                                alert("Unable to execute the call since you're out of range ");
                                                return;
                                            }
                                        }

                                        // Copied to the static lati and longi fields before the
                                        // record is built.
                                        lati = latitude;
                                        longi = longitude;

                                        {
                                            // The record is wrapped in a one-element list, so Gson
                                            // serializes a JSON array. BackgroundTask also
                                            // receives the record object so a successful upload
                                            // can be saved locally.
                                            contactPointDataObjects  = new ArrayList<>();
                                            DataObjectCPModel dataObj_cp = new DataObjectCPModel();

                                            dataObj_cp.setEmpName(empName);
                                            dataObj_cp.setEmpId( empId );
                                            dataObj_cp.setLatitude(String.valueOf(latitude));
                                            dataObj_cp.setLongitude(String.valueOf(longitude));
                                            dataObj_cp.setRemarks( desc.getText().toString() );
                                            dataObj_cp.setMDateTime(dateFormat.format(date));
                                            dataObj_cp.setActivityName(activityName);
                                            dataObj_cp.setActivityId(activityId);
                                            dataObj_cp.setConditionId( String.valueOf(conditionId));
                                            dataObj_cp.setContactPointId(contact);
                                            // distanceInMeters is static and is only written by
                                            // checkInRange when it computes a distance; for an
                                            // activity other than a contact point it is not
                                            // recomputed on this path.
                                            dataObj_cp.setDistance(String.valueOf(distanceInMeters));
                                            contactPointDataObjects.add(dataObj_cp);
                                            String jsonToSendtoServer = gson.toJson(contactPointDataObjects, collectionType);
                                            // Starts the upload; the rest of the flow, including
                                            // navigation on success, happens in writeToFile.
                                            new BackgroundTask(AttendanceActivity.this, contactPointDataObjects.get(0)).execute(jsonToSendtoServer);
                                        }





                                    }
                                    else
                                    {
                                        Toast.makeText(AttendanceActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    // Offline path: the record is stored for later, but only when
                                    // at least one provider is enabled, since GPSLocation needs a
                                    // fresh fix.
                                    LocationManager locationManager;
                                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                                    // getting GPS status
                                    boolean isGPSEnabled = locationManager
                                            .isProviderEnabled(LocationManager.GPS_PROVIDER);

                                    // getting network status
                                    boolean isNetworkEnabled = locationManager
                                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                                    if (!isGPSEnabled && !isNetworkEnabled ) {
                                        Toast.makeText(AttendanceActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        // Starts from the activity-level latitude and longitude
                                        // fields. GPSLocation.onPostExecute replaces both with the
                                        // fetched fix before the record is stored.
                                        DataObjectCPModel dataObj_cp = new DataObjectCPModel();
                                        dataObj_cp.setEmpName(empName);
                                        dataObj_cp.setEmpId( empId );
                                        dataObj_cp.setLatitude(String.valueOf(latitude));
                                        dataObj_cp.setLongitude(String.valueOf(longitude));
                                        dataObj_cp.setRemarks( desc.getText().toString() );
                                        dataObj_cp.setMDateTime(dateFormat.format(date));
                                        dataObj_cp.setActivityName(activityName);
                                        dataObj_cp.setActivityId(activityId);
                                        dataObj_cp.setConditionId( String.valueOf(conditionId));
                                        dataObj_cp.setContactPointId(contact);
                                        dataObj_cp.setDistance(String.valueOf(distanceInMeters));
                                        // Shows a progress dialog until a fix arrives or
                                        // FIX_TIMEOUT passes.
                                        new GPSLocation(dataObj_cp).execute();
                                    }

                                }


                            }
                        }); // click on yes to send now item
                        builder.setNegativeButton("Save it for Later.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // Same rule as the offline Yes path: at least one provider must be
                                // enabled before waiting for a fix.
                                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                boolean isGPSEnabled = locationManager
                                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                                // getting network status
                                boolean isNetworkEnabled = locationManager
                                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                                if (!isGPSEnabled && !isNetworkEnabled ) {
                                    Toast.makeText(AttendanceActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    // Built like the offline record above; GPSLocation fills in
                                    // the coordinates and, for contact points, the distance.
                                    DataObjectCPModel dataObj_cp = new DataObjectCPModel();
                                    dataObj_cp.setEmpName(empName);
                                    dataObj_cp.setEmpId( empId );
                                    dataObj_cp.setLatitude(String.valueOf(latitude));
                                    dataObj_cp.setLongitude(String.valueOf(longitude));
                                    dataObj_cp.setRemarks( desc.getText().toString() );
                                    dataObj_cp.setMDateTime(dateFormat.format(date));
                                    dataObj_cp.setActivityName(activityName);
                                    dataObj_cp.setActivityId(activityId);
                                    dataObj_cp.setConditionId( String.valueOf(conditionId));
                                    dataObj_cp.setContactPointId(contact);
                                    dataObj_cp.setDistance(String.valueOf(distanceInMeters));
                                    new GPSLocation(dataObj_cp).execute();
                                }


                            }
                        }); // click on No to save it locally for later
                        builder.show();
                    }
                    catch (Exception e) {
                        // Any exception thrown while checking or building the dialog ends the
                        // click with no message shown and nothing printed.
                        e.getStackTrace();
                    }

                }

            }
            else
            {
                // Shown when either provider is off. Its only button opens the location settings
                // and finishes this screen, and the dialog cannot be dismissed by touching outside
                // it, by cancel or by the back key.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AttendanceActivity.this);

                // Setting Dialog Title
                alertDialog.setTitle("Location Services Not Active");

                // Setting Dialog Message
                alertDialog.setMessage("Please enable Location Services and GPS");

                // On pressing Settings button
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        finish();
                    }});





                // The Dialog is created from the builder so cancel flags and a key listener can be
                // set on it before it is shown.
                Dialog dialog = alertDialog.create();
                dialog.setCanceledOnTouchOutside(false);

                dialog.setCancelable(false);
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        // Swallow the back key so the dialog cannot be dismissed
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                // Showing Alert Message
                dialog.dismiss();
                dialog.show();
            }














        }
    }

    // location updates interval - 7 sec
    private static int UPDATE_INTERVAL = 7000;

    /**
     * Tag for the log line written in onConnectionFailed.
     */
    private static final String TAG = AttendanceActivity.class.getSimpleName();

    /**
     * Request code passed with the app details settings intent in AlertBox.
     */
    private static final int REQUEST_PERMISSIONS = 20;

    // fastest updates interval - 2.5 sec
    private static int FASTEST_INTERVAL = 2500;

    // displacement - 3 meter
    private static int DISPLACEMENT = 3;

    // longest wait for a fix before saving for later - 60 sec
    private static int FIX_TIMEOUT = 60000;

    /**
     * Built in onCreate only when checkPlayServices returns true; connected in onStart and
     * disconnected in onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Written by onLocationChanged, and replaced by the fused provider's cached fix when Yes is
     * pressed while online.
     */
    private Location mLastLocation;

    /**
     * Built by createLocationRequest and passed to requestLocationUpdates in startLocationUpdates.
     */
    private LocationRequest mLocationRequest;


    /**
     * Request code for the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    /**
     * Starting coordinates for records stored through GPSLocation, which overwrites them with the
     * fetched fix.
     */
    double latitude = 0;
    double longitude = 0;

    /**
     * Preference file from the application context that stoppingServiceAndLogout writes to.
     */
    SharedPreferences settings_bmcService;
    boolean oktoreadGoogleplay = false;


    /**
     * Uploads one record. The progress dialog is shown on the UI thread, writeToFile runs on the
     * worker thread, and the dialog is dismissed afterwards whatever writeToFile reported.
     */
    private class BackgroundTask extends AsyncTask<String, String, Void> {
        private ProgressDialog dialog;
        DataObjectCPModel callJsonToSend;


        /**
         * The dialog uses the activity as context and cannot be dismissed by the user, so it stays
         * until onPostExecute.
         */
        public BackgroundTask(AttendanceActivity context , DataObjectCPModel value) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            callJsonToSend = value;

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Executing Activity, please wait.");
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null)
                        if (dialog.isShowing())
                            dialog.dismiss();
                }
            });
        }

        @Override
        protected Void doInBackground(String... params) {

            // params[0] is the serialized JSON array, and callJsonToSend is the same record as an
            // object, which is saved locally on success.
            writeToFile(params[0] , callJsonToSend);

            return null;
        }
    }

    /**
     * Writes the JSON to a file in the external cache, posts the file to an upload endpoint named
     * after it, and handles the server's verdict for each returned element. It runs on a worker
     * thread, so each toast, dialog and navigation goes through runOnUiThread. Every failure is
     * logged with ExtraClass.Log and offers AlertForReport, and nothing is stored locally unless
     * the server reports DataSaved.
     */
    private void writeToFile(String data , DataObjectCPModel sendToServerJson) {
        try {
            // The upload file is named after the current time and the employee id
            SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyhhmmss");
            // The hh pattern gives 12-hour hours with no AM/PM marker. An existing file with the
            // same name is deleted and recreated below.
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            // An absent empid makes the name end in "_null", since string concatenation turns null
            // into that text.
            final String fname = currentDateandTime + "_" + sharedpreferences.getString("empid", null);
            File readmefile = new File(getExternalCacheDir(), fname+".txt");
            if (!readmefile.exists()) {
                readmefile.createNewFile();
            } else {
                readmefile.delete();
                readmefile.createNewFile();
            }

            // The stream is closed in finally so the file handle is released even when the write
            // fails.
            FileOutputStream fOut = new FileOutputStream(readmefile);
            try
            {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fOut.write(data.getBytes());
            }
            finally
            {
                fOut.close();
            }
            // The file name is repeated as the last path segment of the upload URL.
            String url = ExtraClass.urlCall + "MobileService.svc/UploadContactPointData_New/"+fname+".txt";
            HttpPost httppost;
            httppost = new HttpPost(url.trim());
            httppost.setHeader("Content-type", "application/json");
            FileEntity entity = new FileEntity(readmefile, "text/plain");
            httppost.setEntity(entity);
            // A new client is created for each upload; its connection manager is shut down in the
            // finally below.
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                Log.i("response", response.toString());
                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators, so line breaks in the response body are
                // dropped.
                InputStream inputStream = response.getEntity().getContent();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }

                // The response body is wrapped in quotes; strip them before decoding
                String result = sb.deleteCharAt(0).deleteCharAt(sb.length()-1).toString();

                // Example: a body of "[{\"isInsertedSuccessfully\":true}]" loses its outer quotes
                // above, then its backslashes, leaving [{"isInsertedSuccessfully":true}] for URL
                // decoding and JSONArray. A body shorter than two characters makes deleteCharAt
                // throw, and the general catch below handles it.
                try {
                    // The temporary file is deleted before parsing, so it is removed even if
                    // parsing fails. It stays in the cache only when an error occurs before this
                    // point.
                    if(readmefile.exists())
                        readmefile.delete();
                    JSONArray jArray = new JSONArray(URLDecoder.decode(result.replace("\\", ""), "UTF-8"));

                    // Each array element is handled on its own. A DataSaved element stores the
                    // record and leaves the screen, and every other element shows its own message.
                    for(int m = 0 ; m < jArray.length() ; m ++)
                    {
                        JSONObject jsonObject = jArray.getJSONObject(m);
                        // Success needs both the flag and the exact message DataSaved. The record
                        // is then added to today's call history and as an "Executed" attendance
                        // entry.
                        if(jsonObject.getBoolean("isInsertedSuccessfully")  && (jsonObject.getString("ResponseMessage").contentEquals("DataSaved")))
                        {
                            db.open();
                            db.insertCallHistoryForToday(sendToServerJson);
                            db.close();

                            db.open();
                            db.addAtt(sendToServerJson,"Executed");
                            db.close();

                            // After the toast, the day view opens and this screen finishes.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Activity Saved Successfully");
                                    Intent intent = new Intent(AttendanceActivity.this, DayViewActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });


                        }else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && (jsonObject.getString("ResponseMessage").contentEquals("Already Leave Marked"))) {
                            // Messages are matched exactly, including case. Each known refusal
                            // maps to its own toast, and both leave-marked refusals show the same
                            // text.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Leave Marked Already");
                                }
                            });

                        } else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && (jsonObject.getString("ResponseMessage").contentEquals("Other Activity Locked due to Leave Mark"))) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Leave Marked Already");
                                }
                            });

                        }   else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) &&(jsonObject.getString("ResponseMessage").contentEquals("Leave Locked due to Other Activity"))) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Not allowed as you had executed other activity");
                                }
                            });

                        }else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Not Allowed"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Activity with Selected Doctor cannot be done due to date");
                                }
                            });


                        }else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Meetingandleave"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Activity cannot execute call for today since you're on leave or unplanned meeting");
                                }
                            });


                        }else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Contact Point Already Marked!"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Already Marked Contact Point");
                                }
                            });


                        } else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Application Version Not Allowed"))

                        {
                            // A version refusal opens the update dialog instead of a toast.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    showUpdateVersionDialog("Unable to execute the activity. Application Version Not Allowed, Kindly update your application ");
                                }
                            });
                        }
                        else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Already Morning Half Leave Marked"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Already Morning Half Leave Marked");
                                }
                            });
                        }
                        else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Already Evening Half Leave Marked"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Already Evening Half Leave Marked");
                                }
                            });
                        }
                        else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("OutRange"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("You cannot execute call since you're on out of range ");
                                }
                            });
                        }
                        else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("SPO Training Activity Already Marked"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("SPO Training Activity Already Marked");
                                }
                            });
                        }
                        else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Sales Activity Already Marked"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Sales Activity Already Marked");
                                }
                            });
                        }


                        else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Half Leave Already Marked"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Half Leave Already Marked");
                                }
                            });
                        }

                        else if ((!jsonObject.getBoolean("isInsertedSuccessfully")) && jsonObject.getString("ResponseMessage").contentEquals("Marketing Activity Already Marked"))
                        {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Marketing Activity Already Marked");
                                }
                            });
                        }
                        else
                        {
                            // Any other response ends up here, including a success flag paired
                            // with an unexpected message.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Waiting for server connection");
                                }
                            });


                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing isInsertedSuccessfully or ResponseMessage key,
                    // lands here. Logging and the report dialog both run on the UI thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            final java.text.DateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            Calendar calobj1 = Calendar.getInstance();
                            // Collects every frame of the exception, one per line, for the log
                            // entry.
                            String stTrace  = loopToStackTrace(e, "");
                            ExtraClass.Log(" <<<DateTime : " + df1.format(calobj1.getTime()) + "\n, Screen : Frag_Planned" + "\n, Error : " + e.getMessage() + "\n, Line:" + stTrace + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", AttendanceActivity.this);
                            e.printStackTrace();
                            AlertForReport("An unwanted exception has occured use send button to report the issue");
                        }
                    });
                }

            } catch (IOException e) {
                // Network and stream failures from execute or from reading the body end here; the
                // cache file is kept because the deletion above was not reached.
                final java.text.DateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Calendar calobj1 = Calendar.getInstance();
                String stTrace  = loopToStackTrace(e, "");
                ExtraClass.Log(" <<<DateTime : " + df1.format(calobj1.getTime()) + "\n, Screen : Frag_Planned" + "\n, Error : " + e.getMessage() + "\n, Line:" + stTrace + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", AttendanceActivity.this);

                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });

            } catch (Exception e) {
                // Any other runtime failure ends here, such as a response body shorter than two
                // characters.
                final java.text.DateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Calendar calobj1 = Calendar.getInstance();

                String stTrace  = loopToStackTrace(e, "");
                ExtraClass.Log(" <<<DateTime : " + df1.format(calobj1.getTime()) + "\n, Screen : Frag_Planned" + "\n, Error : " + e.getMessage() + "\n, Line:" + stTrace + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", AttendanceActivity.this);

                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });

            } finally {
                // Runs after every outcome of the request so the client's connections are
                // released.
                httpclient.getConnectionManager().shutdown();
            }
           } catch (IOException e) {
            // Failures creating or writing the file end here, before any request is made.
            final java.text.DateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Calendar calobj1 = Calendar.getInstance();
            String stTrace  = loopToStackTrace(e, "");
            ExtraClass.Log(" <<<DateTime : " + df1.format(calobj1.getTime()) + "\n, Screen : Frag_Planned" + "\n, Error : " + e.getMessage() + "\n, Line:" + stTrace + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", AttendanceActivity.this);
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        } catch (Exception e) {
            final java.text.DateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Calendar calobj1 = Calendar.getInstance();
            String stTrace  = loopToStackTrace(e, "");
            ExtraClass.Log(" <<<DateTime : " + df1.format(calobj1.getTime()) + "\n, Screen : Frag_Planned" + "\n, Error : " + e.getMessage() + "\n, Line:" + stTrace + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", AttendanceActivity.this);
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }

    }

    /**
     * Long toast. Callers on worker threads wrap it in runOnUiThread.
     */
    public void alert(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Appends each stack frame to trace, each on a new line. For example, starting from "" with
     * two frames the result is a newline, frame 0, a newline, frame 1.
     */
    public String loopToStackTrace(Exception e, String trace) {
        for (int i = 0; i < e.getStackTrace().length; i++) {
            trace = trace + "\n" + e.getStackTrace()[i];
        }
        return trace;
    }

    /**
     * Send attaches today's Logs_ddMMyyyy.log from CrmAppLogs in the external cache, where
     * ExtraClass.Log writes. Cancel does nothing.
     */
    public void AlertForReport(String message) {
        // setCancelable(false) means only Send or Cancel closes the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_error_report, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("").setCancelable(false).setView(dialogView)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            File logDir = new File(getExternalCacheDir() + "/CrmAppLogs");
                            if (!logDir.exists()) {
                                logDir.mkdirs();
                            }
                            // Only today's log is attached; files from earlier days are left out.
                            String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
                            String logName = "Logs_" + today + ".log";
                            File logFile = new File(logDir.getPath() + File.separator + logName);
                            // When today's file does not exist yet, ExtraClass.Log is called with
                            // an empty message before the path is attached.
                            if (!logFile.exists()) {
                                ExtraClass.Log("", AttendanceActivity.this);
                            }
                            List<String> attachments = new ArrayList<>();
                            attachments.add(logFile.getAbsolutePath());
                            ExtraClass.sendReport(AttendanceActivity.this, "Contoso Android Application Log of " + today,
                                    "find the attached log file", attachments);
                        } catch (Exception e) {
                            // Any failure while building the path or sending shows this toast
                            // instead.
                            Toast.makeText(AttendanceActivity.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // Skipped while the activity is finishing, because showing a dialog on an activity that is
        // going away can fail with a bad window token.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Stores the fix in lat and lng; a null location leaves both unchanged.
     */
    private void updateWithNewLocation(Location location) {
        if (location != null) {

            lat = location.getLatitude();
            lng = location.getLongitude();

        }
    }

    /**
     * Written only by updateWithNewLocation.
     */
    double lat = 0;
    double lng = 0;

    Location location;
    LocationRequest locationRequest;

    /**
     * Fetches a fresh fix and stores the record locally as "UnExecuted". SmartLocationManager
     * delivers the fix through locationFetched, while doInBackground polls the volatile fields.
     * onPostExecute then copies the fix into the record, checks range again for contact points and
     * saves the record.
     */
    public class GPSLocation extends AsyncTask<Void,Void,ArrayList<String>> implements LocationManagerInterface {

        ProgressDialog progressDialog;

        SmartLocationManager mLocationManager;
        /**
         * volatile so the polling loop in doInBackground sees the values written by
         * locationFetched. fetched is written after both coordinates, so once it reads true the
         * coordinates are visible.
         */
        volatile double latitude = 0;
        volatile double longitude = 0;
        volatile boolean fetched = false;
        DataObjectCPModel data ;

        /**
         * Keeps the record, which onPostExecute mutates. The location manager is created here, but
         * fetching only starts in onPreExecute.
         */
        GPSLocation(DataObjectCPModel record) {
            data = record;
            mLocationManager = new SmartLocationManager(AttendanceActivity.this, AttendanceActivity.this, this,
                    0, LocationRequest.PRIORITY_HIGH_ACCURACY, 10000, 1000, 0);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(AttendanceActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // Fetching starts on the UI thread before doInBackground begins polling.
            mLocationManager.startLocationFetching();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(final ArrayList<String> locationdata) {

            // Dismisses the dialog and stops fetching for every outcome, including the empty one
            // below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null)
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    mLocationManager.abortLocationFetching();
                }
            });

            // An empty list means no fix came within FIX_TIMEOUT, and nothing is stored.
            if (locationdata.isEmpty()) {
                Toast.makeText(AttendanceActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                return;
            }

            // The fetched strings overwrite the starting coordinates set when the record was
            // built.
            data.Latitude = locationdata.get(0);
            data.Longitude = locationdata.get(1);

            // Contact points are checked against the fresh fix. Out of range stops here with
            // nothing stored; otherwise the newly computed distance replaces the one set when the
            // record was built.
            if(type.getSelectedItem().toString().equals("Contact Point")) {
                if (!checkInRange(Double.parseDouble(data.Latitude), Double.parseDouble(data.Longitude))) {
                    alert("Unable to execute the call since you're out of range ");
                    return;
                }
                data.Distance = String.valueOf(distanceInMeters);
            }

            // Stores the record for later upload, then opens the day view and finishes this
            // screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    db.open();
                    db.addAtt(data,"UnExecuted");
                    db.close();
                    alert("This Saved in your Local Database");
                    Intent intent = new Intent(AttendanceActivity.this, DayViewActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            // Looper.prepare throws if the thread already has a Looper, hence the check.
            if(Looper.myLooper() == null)
            {
                Looper.prepare();
            }
            final ArrayList<String> jsonData = new ArrayList<String>();

            // Wait until the location manager has delivered a fix
            int a = 0;
            // This spins without sleeping until locationFetched has stored a fix, or gives up
            // after FIX_TIMEOUT with an empty list.
            long giveUp = SystemClock.elapsedRealtime() + FIX_TIMEOUT;
            // With FIX_TIMEOUT at 60000, a task that starts when elapsedRealtime reads 5000 gives
            // up once the clock reaches 65000.
            while(a == 0 && SystemClock.elapsedRealtime() < giveUp)
            {
                if(fetched)
                {
                    jsonData.add(String.valueOf(latitude));
                    jsonData.add(String.valueOf(longitude));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    a = 1;
                }
            }
            return jsonData;
        }
        /**
         * Callback from SmartLocationManager. Only the current location is used; the other
         * location, the time stamp and the provider are ignored. Later calls overwrite the fields,
         * and doInBackground copies whatever values are present when it first sees fetched set.
         */
        public void locationFetched(Location cLocation, Location oLocation, String timeStamp, String LocationProvider) {

            this.latitude = cLocation.getLatitude();
            this.longitude = cLocation.getLongitude();
            this.fetched = true;

        }

    }
    /**
     * Activity list bound to the type spinner, with the placeholder at index 0.
     */
    ArrayList<CallActivities> activitiesArr;
    /**
     * Parallel doctor lists built by FillDoctors.
     */
    List<String> docname = new ArrayList<>();
    List<String> doccode = new ArrayList<>();
    List<String> docadd = new ArrayList<>();
    List<String> docId = new ArrayList<>();
    List<String> docType = new ArrayList<>();
    /**
     * Obtained in onCreate.
     */
    LocationManager locationManager;

    /**
     * Coordinates of the last immediate send. They are static, so every instance of this screen
     * shares them.
     */
    public static double lati, longi;




    /**
     * Creating google api client object
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for connection callbacks and failures. The client is not
        // connected until onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    protected void createLocationRequest()
    {
        // Requests high accuracy updates every UPDATE_INTERVAL, no faster than FASTEST_INTERVAL,
        // and only after moving DISPLACEMENT meters. The request is used once the client connects.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Method to verify google play services on the device
     * */
    private boolean checkPlayServices() {
        // Only SERVICE_VERSION_UPDATE_REQUIRED is treated as a failure; any other result returns
        // true. A user-recoverable result shows the Play Services dialog, which cannot be
        // dismissed. Otherwise a toast reports that the device is not supported and the screen
        // finishes.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST);

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Starting the location updates
     * */
    protected void startLocationUpdates() {
        // Returns without requesting anything when neither fine nor coarse permission is granted;
        // no permission request is made here. Updates arrive in onLocationChanged.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Stopping location updates
     */
    protected void stopLocationUpdates() {
        // Called from onStop, and only while the client is connected.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // mGoogleApiClient is null when checkPlayServices failed in onCreate.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checks again on every resume, so the update dialog can reappear. The result is not used
        // and the client is not rebuilt here.
        checkPlayServices();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart connects again, and onConnected requests the updates again.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logs the error code; no recovery is attempted.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + result.getErrorCode());
    }

    @Override
    public void onConnected(Bundle arg0) {

        // Once connected with google api, start receiving location updates
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int arg0)
    {
        // Reconnects at once; onConnected then requests updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Keeps the newest update. The online send path replaces it with the fused provider's
        // cached fix.
        mLastLocation = location;
    }

    /**
     * Clears only the isUserLoginChecked flag; commit writes it synchronously.
     */
    public void stoppingServiceAndLogout() {
        SharedPreferences.Editor settings_editor;
        settings_editor = settings_bmcService.edit();
        settings_editor.putBoolean("isUserLoginChecked", false).commit();
    }
    /**
     * Static, so it is shared across instances. It is written only when checkInRange computes a
     * distance.
     */
    public static float distanceInMeters;

    /**
     * Returns true when the selected contact point has no usable coordinates, when the fix lies
     * within ContactRadius meters, or when GeoFencingForCallExecution is set. For example, with a
     * radius of 200, a distance of 150.3 passes, while 250 passes only if the flag is true.
     */
    public boolean checkInRange(double userLatitude,double userLongitude)
    {
        // Coordinates that are both null, both "0" or both empty mean the contact point has no
        // location, so no range check is made.
        if(contactLat.get(cp.getSelectedItemPosition()) == null && contactLong.get(cp.getSelectedItemPosition()) == null ||
                contactLat.get(cp.getSelectedItemPosition()).equals("0") && contactLong.get(cp.getSelectedItemPosition()).equals("0") ||
                contactLat.get(cp.getSelectedItemPosition()).equals("") && contactLong.get(cp.getSelectedItemPosition()).equals(""))
        {
            return true;
        }
        else
        {
            // Needs a real contact point selected, since index 0 holds placeholder text that
            // parseDouble would reject. onClick makes sure one is selected before any caller runs.
            double AddressLat = Double.parseDouble(contactLat.get(cp.getSelectedItemPosition()));
            double AddressLong = Double.parseDouble(contactLong.get(cp.getSelectedItemPosition()));

            Location locationA = new Location("");
            locationA.setLatitude(AddressLat);
            locationA.setLongitude(AddressLong);

            Location locationB = new Location("");
            locationB.setLatitude(userLatitude);
            locationB.setLongitude(userLongitude);

            // Distance in meters between the contact point and the fix, stored in the static field
            // for the records built afterwards.
            distanceInMeters = locationA.distanceTo(locationB);
            // A missing ContactRadius defaults to 0; since a distance is never below 0, only the
            // geofencing flag can then let the call through.
            int distanceToSet = sharedpreferences.getInt("ContactRadius", 0);
            if(distanceInMeters < distanceToSet)
            {
                return true;
            }
            else
            {
                // The flag lets an out of range execution through; the distance is still recorded.
                if(sharedpreferences.getBoolean("GeoFencingForCallExecution" , false))
                    return true;
            }
        }
        return false;
    }
    /**
     * Shown when neither location permission is granted. The dialog cannot be cancelled, and its
     * button opens this app's details settings screen.
     */
    public void AlertBox(){

        new android.app.AlertDialog.Builder(AttendanceActivity.this).setTitle("Permission Should be granted").setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the settings page for this package; REQUEST_PERMISSIONS is the
                        // request code passed with it.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts( "package", AttendanceActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent,REQUEST_PERMISSIONS);
                    }
                }).show();
    }



}
