/*
 * Shows locally saved attendance activities in a list and uploads one chosen entry to the server
 * on request. Tapping a row asks for confirmation, builds a one-element JSON array from the row
 * and the logged-in user's preferences, and starts BackgroundTask, which calls writeToFile off the
 * main thread. writeToFile writes the JSON to a timestamped file in the external cache directory,
 * posts that file, and parses the reply. It then either marks the row "Executed" in the database
 * or shows a message for the server's reason. Screen work from the background thread always goes
 * through runOnUiThread, and logging failures end in AlertForReport, which can send the day's log
 * file.
 */
package com.application.bmc.herbionpharma.Activities.Attendance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.herbionpharma.Activities.Database;
import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.DayViewManager.DayViewManagerActivity;
import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.Application.MainApplication;
import com.application.bmc.herbionpharma.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.herbionpharma.R;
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

public class Att_SavedData extends AppCompatActivity {
    ListView list;
    /**
     * Created at field initialisation with the activity as context; each use opens and closes it
     * around a single call, in onCreate and after a successful upload.
     */
    Database db = new Database(this);
    /**
     * Loaded once in onCreate and shared by the adapter, the click handler and writeToFile; it is
     * not reloaded after a row is updated.
     */
    List<Att_Model> attlist;
    /**
     * index is the row last confirmed in the dialog. indexofupdate copies it just before the
     * upload starts, and writeToFile reads it to find the row to mark as executed.
     */
    int index, indexofupdate;
    Att_Adapter adapter;
    Button back;
    SharedPreferences sharedpreferences;
    Gson gson;
    Type collectionType;
    ConnectionDetector cd;
    Boolean isInternetPresent=true;
    SharedPreferences settings_bmcService;

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       setContentView(R.layout.saved_attendance);
       setTitle("Saved Activities");
       cd = new ConnectionDetector(Att_SavedData.this);
        list = (ListView) findViewById(R.id.list);
        gson = new Gson();
        // The TypeToken keeps the generic element type so Gson writes the list as a JSON array of
        // DataObjectCPModel objects.
        collectionType = new TypeToken<List<DataObjectCPModel>>() {
        }.getType();
        // Preferences shared through the application context; only stoppingServiceAndLogout writes
        // to them here.
        settings_bmcService = MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, MODE_PRIVATE);

        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, MODE_PRIVATE);


        // Reads every saved attendance row in one pass and closes the database before the adapter
        // is built.
        db.open();
        attlist = db.getAllAtt();
        db.close();

        adapter = new Att_Adapter(this, attlist);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Taps are ignored entirely while ExtraClass.isOk is false; no dialog or message
                // is shown.
                if (ExtraClass.isOk) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Att_SavedData.this);

                    // set title
                    alertDialogBuilder.setTitle(attlist.get(position).type);
                    // The row is kept in a field because the Yes handler runs later and looks it
                    // up there.
                    index = position;
                    // set dialog message
                    alertDialogBuilder.setMessage("Are you sure you want to Send this now ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only rows whose status is exactly "UnExecuted" are sent. Any
                                    // other status, such as "Executed" after a successful upload,
                                    // only shows the "Already Saved" toast.
                                    if (attlist.get(index).status.equals("UnExecuted")) {
                                        indexofupdate = index;
                                        List<DataObjectCPModel> arraylist = new ArrayList<>();
                                        DataObjectCPModel callJsonToSend = new DataObjectCPModel();
                                        // The employee name and id come from the login preferences
                                        // and default to empty strings when they are missing. The
                                        // remaining fields are copied from the selected row.
                                        callJsonToSend.setEmpName(sharedpreferences.getString("username", ""));
                                        callJsonToSend.setEmpId(sharedpreferences.getString("empid", ""));
                                        callJsonToSend.setLatitude(attlist.get(index).getLat());
                                        callJsonToSend.setLongitude(attlist.get(index).getLng());
                                        callJsonToSend.setRemarks(attlist.get(index).getDescription());
                                        callJsonToSend.setMDateTime(attlist.get(index).getSt());
                                        callJsonToSend.setActivityName(attlist.get(index).getType());
                                        callJsonToSend.setActivityId(attlist.get(index).getTypeid());
                                        callJsonToSend.setContactPointId(attlist.get(index).getCpid());
                                        callJsonToSend.setDistance(attlist.get(index).getDistance());
                                        callJsonToSend.setConditionId(attlist.get(index).getConditionId());
                                        arraylist.add(callJsonToSend);

                                        // The array holds one object, so the server receives a
                                        // list of length one and its reply is read as an array.
                                        String jsonString = gson.toJson(arraylist, collectionType);
                                        new BackgroundTask(Att_SavedData.this, callJsonToSend).execute(jsonString);
                                    } else {
                                        Toast.makeText(getBaseContext(), "Already Saved", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel only closes the dialog, so index keeps the tapped row
                                    // but nothing is sent.
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // Only the Yes and No buttons can close the confirmation, not a tap outside
                    // it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    // show it
                    alertDialog.show();

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.my6, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides nine entries of the inflated menu. Each id must exist in R.menu.my6, because
        // findItem returns null for a missing id and setVisible would then throw.
        MenuItem refresh = menu.findItem(R.id.refresh);
        refresh.setVisible(false);
        MenuItem dayview = menu.findItem(R.id.dayview);
        dayview.setVisible(false);
        MenuItem sample = menu.findItem(R.id.sampledetails);
        sample.setVisible(false);
        MenuItem planned = menu.findItem(R.id.unplan);
        planned.setVisible(false);
        MenuItem att = menu.findItem(R.id.att1);
        att.setVisible(false);
        MenuItem newdoc = menu.findItem(R.id.newdoctors);
        newdoc.setVisible(false);
        MenuItem saveData = menu.findItem(R.id.savedata);
        saveData.setVisible(false);
        MenuItem about = menu.findItem(R.id.about);
        about.setVisible(false);
        MenuItem logout = menu.findItem(R.id.logout);
        logout.setVisible(false);
        // Shows the stored user name as the title of the welcome item; without a saved name the
        // item keeps its title from the menu resource.
        if (sharedpreferences.contains("username")) {
            String name = sharedpreferences.getString("username", null);
            MenuItem logoutmenu = menu.findItem(R.id.welcome);
            logoutmenu.setTitle(name);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menubottom:
                // The bottom sheet is the only menu action here that opens something. The other
                // listed ids either close this screen or only consume the click.
                ExtraClass.BottomSheet(Att_SavedData.this);
                return true;
            case R.id.refresh:
                return true;
            case R.id.sampledetails:
                finish();

            case R.id.unplan:

                return true;
            case R.id.att1:
                finish();
                return true;
            case R.id.newdoctors:
                finish();
                return true;
            case R.id.savedata:
                return true;
            case R.id.settings:
                return true;
            case R.id.about:
                return true;
            case R.id.logout:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a modal progress dialog while writeToFile runs on a worker thread, then removes it.
     * All results are reported by writeToFile itself through runOnUiThread, not through
     * onPostExecute.
     */
    private class BackgroundTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;
        Database db;
        DataObjectCPModel callJsonToSend;

        public BackgroundTask(Att_SavedData activity, DataObjectCPModel callJsonToSend) {
            // The dialog belongs to the activity passed in, and it cannot be dismissed by back or
            // an outside tap until onPostExecute runs.
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            db = new Database(activity);
            this.callJsonToSend = callJsonToSend;
        }

        protected void onPreExecute() {
            dialog.setMessage("Executing Activity, please wait.");
            dialog.show();

        }

        protected void onPostExecute(Void dump) {
            // The isShowing check means dismiss is only called on a dialog that is still on
            // screen.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        protected Void doInBackground(final String... json) {
            // Turns off HTTP keep-alive through a system property, which affects the whole process
            // rather than this request alone.
            System.setProperty("http.keepAlive", "false");

            // Only the first string argument is used; execute is always called with exactly one
            // JSON string.
            writeToFile(json[0],callJsonToSend);
            return null;
        }
    }
    @Override
    public void onBackPressed() {
       // A missing lvlid reads as an empty string and so goes to DayViewManagerActivity; only the
       // exact value "rl6" opens DayViewActivity.
       if (!sharedpreferences.getString("lvlid", "").equals("rl6")) {
           startActivity(new Intent(Att_SavedData.this, DayViewManagerActivity.class));
           finish();
       } else {
           startActivity(new Intent(Att_SavedData.this, DayViewActivity.class));
           finish();
       }
    }
    /**
     * Runs on the BackgroundTask worker thread. It writes the JSON to a file, uploads the file by
     * name, then turns each element of the reply into a database update or a message. File errors
     * fall to the outer IOException catch, network and parsing errors to the inner catches, and
     * screen work is posted with runOnUiThread.
     */
    private void writeToFile(final String json,DataObjectCPModel callJsonToSend) {
        try {
            // The name is month, day, four-digit year, 12-hour hour, minutes and seconds with no
            // separators. Two uploads in the same second by the same employee therefore get the
            // same name, which is why an existing file is deleted and recreated below.
            SimpleDateFormat dtssim = new SimpleDateFormat("MMddyyyyhhmmss");
            Calendar myCal = Calendar.getInstance();
            String dtFile = dtssim.format(myCal.getTime());
            // If empid is missing, getString returns null and the concatenation appends the text
            // "null" to the name.
            dtFile +="_"+sharedpreferences.getString("empid", null);
            File logFile = new File(Att_SavedData.this.getExternalCacheDir(), dtFile + ".txt");
            if (!logFile.exists())
            {
                logFile.createNewFile();
            }else {
                logFile.delete();
                logFile.createNewFile();
            }
            // Writes the platform default encoding bytes of the JSON. The finally block closes the
            // stream even when the write throws, before the IOException reaches the outer catch.
            FileOutputStream f = new FileOutputStream(logFile);
            try {
                f.write(json.getBytes());

            }
            finally {
                f.close();
            }

            // The file name is sent as the last path segment of the service URL, and the same file
            // is sent as the request body.
            String url = ExtraClass.urlCall + "MobileService.svc/UploadContactPointData_New/" + dtFile + ".txt";
            HttpPost postRequest = new HttpPost(url.trim());

            postRequest.setHeader("Content-type","application/json");
            FileEntity fileEntity = new FileEntity(logFile,"text/plain");

            postRequest.setEntity(fileEntity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response;
            try {
                response = httpClient.execute(postRequest);
                Log.i("response", response.toString());

                // Joins the response lines without line breaks, so the reply is treated as one
                // string.
                InputStream content = response.getEntity().getContent();
                BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                String s = "";
                StringBuilder builder = new StringBuilder();
                while ((s = buffer.readLine()) != null) {
                    builder.append(s);
                }
                // drop the first and last character wrapped around the returned payload
                String substring = builder.deleteCharAt(0).deleteCharAt(builder.length() - 1).toString();
                try {
                    // The file is removed once any reply has been read. If the request itself
                    // throws, the file stays in the external cache directory.
                    if (logFile.exists())
                        logFile.delete();

                    // Removes every backslash used to escape the quotes, then URL-decodes as UTF-8
                    // before parsing. A backslash that belongs to the real data would be lost too.
                    JSONArray jArray = new JSONArray(URLDecoder.decode(substring.replace("\\", ""), "UTF-8"));
                    for (int i=0;i<jArray.length();i++) {
                        boolean success = false;
                        final JSONObject jsonObject = jArray.getJSONObject(i);
                        success = jsonObject.getBoolean("isInsertedSuccessfully");

                        // Only a true flag together with the message "DataSaved" counts as
                        // success. A true flag with any other message matches none of the later
                        // branches, because each of them requires false, so it ends in the final
                        // else.
                        if (success && jsonObject.getString("ResponseMessage").contentEquals("DataSaved")) {
                            // Changes the shared in-memory row and the database row with the same
                            // id, so the list and storage agree before the screen is left.
                            Att_Model model = attlist.get(indexofupdate);
                            model.status = "Executed";
                            db.open();
                            db.updateAtt(model, String.valueOf(attlist.get(indexofupdate).id));
                            db.close();
                            runOnUiThread(new Runnable() {


                                @Override
                                public void run() {
                                    // The toast, the new DayViewActivity and finish all run on the
                                    // main thread after the database update has finished on the
                                    // worker thread.
                                    alert("Activity Saved Successfully");
                                    Intent intent = new Intent(Att_SavedData.this, DayViewActivity.class);
                                    startActivity(intent);
                                    finish();


                                }
                            });
                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Already Leave Marked")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert("Leave Marked Already");
                                }
                            });

                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Other Activity Locked due to Leave Mark")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert("Leave Marked Already");
                                }
                            });

                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Leave Locked due to Other Activity")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert("Not allowed as you had executed other activity");
                                }
                            });

                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Not Allowed")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert("Activity with Selected Doctor cannot be done due to date");
                                }
                            });

                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Meetingandleave")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert("Activity cannot execute call for today since you're on leave or unplanned meeting");
                                }
                            });

                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Already Contact Point Marked")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert("Already Marked Contact Point");
                                }
                            });

                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Application Version Not Allowed")){

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showUpdateVersionDialog("Unable to execute the activity. Application Version Not Allowed, Kindly update your application ");
                                }
                            });

                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Already Morning Half Leave Marked")){
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    alert("Already Morning Half Leave Marked");
                                }
                            });
                        }else if(!jsonObject.getBoolean("isInsertedSuccessfully") && jsonObject.getString("ResponseMessage").contentEquals("Already Evening Half Leave Marked")){
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    alert("Already Evening Half Leave Marked");
                                }
                            });
                        }
                        else
                        {
                            // Covers every reply message not listed above, including unknown
                            // messages whether the flag is true or false.
                            runOnUiThread(new Runnable() {


                                @Override
                                public void run() {
                                    alert("Waiting for server connection");
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not a valid JSON array, or an element without the expected
                    // keys, lands here. The file has already been deleted by this point.
                    e.printStackTrace();

                    runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            // The log entry and the report dialog are both built on the main
                            // thread. The exception is effectively final, so the Runnable can read
                            // it.
                            SimpleDateFormat dtssim = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            Calendar myCal = Calendar.getInstance();
                            String dtFile = dtssim.format(myCal.getTime());
                            ExtraClass.Log(" <<<DateTime : " + dtFile + "\n" +
                                    ", Screen : Frag_Planned" + "\n" +
                                    ", Error : " + e.getMessage() + "\n" +
                                    ", Line:" + loopToStackTrace(e, "") + "\n" +
                                    ", StackTrace : " + e.getStackTrace() + "\n\n" +
                                    ">>> ", Att_SavedData.this);
                            e.printStackTrace();
                            AlertForReport("An unwanted exception has occured use send button to report the issue");
                        }
                    });
                }
            } catch (Exception e) {
                // This catch handles failures in the request, in reading the reply or in trimming
                // it. The log entry is written on the worker thread, and only the dialog is posted
                // to the main thread.
                SimpleDateFormat logFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Calendar logCal = Calendar.getInstance();
                String logTime = logFormat.format(logCal.getTime());
                ExtraClass.Log(" <<<DateTime : " + logTime + "\n" +
                        ", Screen : Frag_Planned" + "\n" +
                        ", Error : " + e.getMessage() + "\n" +
                        ", Line:" + loopToStackTrace(e, "") + "\n" +
                        ", StackTrace : " + e.getStackTrace() + "\n\n" +
                        ">>> ", Att_SavedData.this);
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });
            } finally {
                // Runs on success and on failure, so the client's connections are always released
                // before writeToFile returns.
                httpClient.getConnectionManager().shutdown();
            }

        }
        catch (IOException e)
        {
            // Reached when the file cannot be created or written, before any network call is made.
            SimpleDateFormat dtssim = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Calendar myCal = Calendar.getInstance();
            String dtFile = dtssim.format(myCal.getTime());
            ExtraClass.Log(" <<<DateTime : " + dtFile + "\n" +
                    ", Screen : Frag_Planned" + "\n" +
                    ", Error : " + e.getMessage() + "\n" +
                    ", Line:" + loopToStackTrace(e, "") + "\n" +
                    ", StackTrace : " + e.getStackTrace() + "\n\n" +
                    ">>> ", Att_SavedData.this);
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }
        catch (Exception e)
        {
            // Handles any other exception from the file step, such as failures that are not
            // IOExceptions.
            SimpleDateFormat dtssim = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Calendar myCal = Calendar.getInstance();
            String dtFile = dtssim.format(myCal.getTime());
            ExtraClass.Log(" <<<DateTime : " + dtFile + "\n" +
                    ", Screen : Frag_Planned" + "\n" +
                    ", Error : " + e.getMessage() + "\n" +
                    ", Line:" + loopToStackTrace(e, "") + "\n" +
                    ", StackTrace : " + e.getStackTrace() + "\n\n" +
                    ">>> ", Att_SavedData.this);
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }

    }

    public void alert(String txt) {
        // Uses a long toast so server messages stay on screen long enough to read.
        Toast.makeText(this, txt, Toast.LENGTH_LONG).show();
    }

    /**
     * Appends each stack frame after a newline to the starting text s. An empty s with three
     * frames gives a string that starts with a newline and holds the three frames, one per line.
     */
    public String loopToStackTrace(Exception e, String s) {
        for (int i = 0; i < e.getStackTrace().length; i++) {
            s += "\n" + e.getStackTrace()[i];
        }
        return s;
    }


    /**
     * Offers to send today's log file from the CrmAppLogs folder in the external cache directory.
     * Cancel does nothing, and the dialog cannot be dismissed any other way.
     */
    public void AlertForReport(String str) {
        LayoutInflater inflater = LayoutInflater.from(Att_SavedData.this);
        View alertview = inflater.inflate(R.layout.dialog_custom_error_report, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(Att_SavedData.this);

        alert.setTitle("")
                .setCancelable(false)
                .setView(alertview)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Creates the log folder when it is missing, so the log path built
                            // below can be used.
                            File file = new File(Att_SavedData.this.getExternalCacheDir() + "/CrmAppLogs");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // One log file per day, named Logs_ followed by day, month and
                            // four-digit year.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
                            String currentDateTimeString = simpleDateFormat.format(new Date());
                            String fileName = "Logs_" + currentDateTimeString + ".log";
                            File logFile = new File(file.getPath() + File.separator + fileName);
                            // When today's file does not exist yet, an empty entry is logged
                            // through ExtraClass.Log before the path is attached.
                            if (!logFile.exists()) {
                                ExtraClass.Log("", Att_SavedData.this);
                            }
                            List<String> attachments = new ArrayList<>();
                            attachments.add(logFile.getAbsolutePath());

                            // The report subject includes the same date text as the file name. The
                            // attachment list holds only today's log path.
                            ExtraClass.sendReport(Att_SavedData.this, "Wilson Android Application Log of " + currentDateTimeString,
                                    "find the attached log file", attachments);

                        } catch (Exception e) {
                            // Any failure while preparing or sending the report only shows this
                            // toast; no retry is offered.
                            Toast.makeText(Att_SavedData.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // Skips showing the dialog when the activity is already finishing, for example after
        // another path has called finish.
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Tells the user the app version was refused. Unusually, "Update" is the negative button and
     * opens the store page through an ACTION_VIEW intent, while "Cancel" is the positive button
     * and only closes the dialog. Any exception while building or showing the dialog is printed
     * and ignored.
     */
    void showUpdateVersionDialog(String text) {

        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Att_SavedData.this);
            // The title is fixed and shown with every message passed to this method.
            alertDialogBuilder.setTitle("Unable to login");

            // set dialog message
            alertDialogBuilder
                    .setMessage(text)
                    .setNegativeButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.application.bmc.wilsonpharma"));
                            // The external viewer opens first, and the dialog is dismissed
                            // afterwards.
                            startActivity(i);

                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // show it
            alertDialogBuilder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stoppingServiceAndLogout(){
        // commit writes the flag synchronously before returning, so a later read of
        // isUserLoginChecked on the calling thread sees false.
        settings_bmcService.edit().putBoolean("isUserLoginChecked", false).commit();
    }



}
