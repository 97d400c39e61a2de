/*
 * Decides at start whether to sign in: a stored login flag skips the form and routes by level id.
 * Otherwise the form posts UserId and Password as JSON through ExtraClass.callService on a
 * background task. The first returned record is written to the preferences, then the flag is set
 * and the day view opened. The employee record lives in one preference file and the login flag in
 * another.
 */
package com.application.bmc.herbionpharma.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.DayViewManager.DayViewManagerActivity;
import com.application.bmc.herbionpharma.Application.MainApplication;
import com.application.bmc.herbionpharma.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: signs in through the company server and keeps the employee's record in
 * ExtraClass.MyPREFERENCES. A user already logged in goes straight to the day view.
 */
public class Login extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    SharedPreferences settings_bmcService;
    EditText userId, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        settings_bmcService = getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);
        // Returns before setContentView, so no form is inflated when the day view is opened
        // directly.
        if (settings_bmcService.getBoolean("isUserLoginChecked", false)) {
            openDayView();
            return;
        }
        setContentView(R.layout.activity_login);
        userId = (EditText) findViewById(R.id.userid);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank fields are rejected here without a server call.
                if (userId.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                    alert("Provide User Id and Password");
                } else {
                    new LoginTask().execute(userId.getText().toString(), password.getText().toString());
                }
            }
        });
    }

    void openDayView() {
        ExtraClass.isOk = true;
        // Only level id rl6 opens DayViewActivity; any other value, including an empty or missing
        // one, opens the manager's screen.
        if (!sharedpreferences.getString("lvlid", "").equals("rl6")) {
            startActivity(new Intent(this, DayViewManagerActivity.class));
        } else {
            startActivity(new Intent(this, DayViewActivity.class));
        }
        // finish removes the login screen, so Back from the day view does not return to it.
        finish();
    }

    public void alert(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private class LoginTask extends AsyncTask<String, Void, JSONArray> {
        private ProgressDialog dialog = new ProgressDialog(Login.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Signing in, please wait.");
            // Not cancelable, so the user cannot dismiss it while the request runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            try {
                JSONObject credentials = new JSONObject();
                credentials.put("UserId", params[0]);
                credentials.put("Password", params[1]);
                // The body is a JSON object with the two fields UserId and Password.
                return ExtraClass.callService("Login", credentials.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // null means the call itself failed; an empty array means the server found no
                // match for the credentials.
                if (result == null) {
                    alert("Waiting for server connection");
                } else if (result.length() == 0) {
                    alert("Invalid User Id or Password");
                } else {
                    JSONObject employee = result.getJSONObject(0);
                    // Every getString, getInt and getBoolean runs before commit, so a missing key
                    // throws before anything is saved, and the catch below shows the connection
                    // message.
                    sharedpreferences.edit()
                            .putString("username", employee.getString("username"))
                            .putString("empid", employee.getString("empid"))
                            .putString("lvlid", employee.getString("lvlid"))
                            .putString("MobileNumber", employee.getString("MobileNumber"))
                            .putInt("ContactRadius", employee.getInt("ContactRadius"))
                            .putBoolean("GeoFencingForCallExecution", employee.getBoolean("GeoFencingForCallExecution"))
                            .commit();
                    // Set only after the employee record is committed, so the next launch skips
                    // the form only when that record is present.
                    settings_bmcService.edit().putBoolean("isUserLoginChecked", true).commit();
                    openDayView();
                }
            } catch (Exception e) {
                e.printStackTrace();
                alert("Waiting for server connection");
            }
        }
    }
}
