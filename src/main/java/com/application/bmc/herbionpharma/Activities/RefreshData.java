/*
 * Starts itself from its constructor, which must run on the UI thread. For each method in METHODS
 * it fetches the employee's rows and hands them to replaceRows for the table at the same index.
 */
package com.application.bmc.herbionpharma.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONArray;

/**
 * Downloads the signed-in employee's activities, contact points and doctors and replaces the
 * rows of the local tables with them.
 */
public class RefreshData extends AsyncTask<String, Void, String> {
    private static final String[] METHODS = {"GetActivities", "GetContactPoints", "GetDoctors"};
    /**
     * Parallel to METHODS: index i pairs a service method with its table.
     */
    private static final String[] TABLES = {"activities", "contactpoints", "doctors"};
    Activity activity;
    ProgressDialog dialog;

    public RefreshData(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        execute(activity.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE).getString("empid", ""));
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Refreshing data, please wait.");
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        Database db = new Database(activity);
        try {
            // Each table gets its own open, replace and close. A failure stops the loop: tables
            // already done keep their new rows, the failing one rolls back to its old rows and
            // later ones are untouched.
            for (int i = 0; i < METHODS.length; i++) {
                JSONArray rows = ExtraClass.callService(METHODS[i] + "/" + params[0], "");
                db.open();
                db.replaceRows(TABLES[i], rows);
                db.close();
            }
            return "Data Refreshed Successfully";
        } catch (Exception e) {
            e.printStackTrace();
            // Closes a connection left open when replaceRows threw.
            db.close();
            return "Data Refresh Failed";
        }
    }

    @Override
    protected void onPostExecute(String message) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
