/*
 * Loads the employee's calls for the current day from the server on a background task and lists
 * them in a RecyclerView; the search box narrows that list through the adapter. The adapter exists
 * only once the download has succeeded, so the watcher does nothing until then. Both the request
 * and the filter read the employee id and level id from the preferences that the parent onCreate
 * loads.
 */
package com.application.bmc.herbionpharma.Activities.DailyCallReport;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Today's daily call report of the signed-in employee, through DailyCallReportAdapter, with a
 * search by doctor name. It keeps the day view's options menu.
 */
public class DailyCallActivity extends DayViewActivity {
    RecyclerView recyclerView;
    EditText search;
    DailyCallReportAdapter adapter;
    /**
     * Filled once, from the downloaded rows, and handed to the adapter.
     */
    ArrayList<DailyCallReportModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the parent's onCreate loads sharedpreferences, which the watcher and
        // the request below read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_call);
        setTitle("Daily Call Report");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before the report arrives is dropped here and is not applied when the
                // adapter is later created.
                if (adapter != null) {
                    adapter.filter(s.toString(), sharedpreferences.getString("lvlid", ""));
                }
            }
        });
        // The day goes into the request path as MM-dd-yyyy, so the dashes keep it one path segment
        // where slashes would split it. The path becomes GetDailyCallReport/<empid>/<day>, with an
        // empty segment if no empid is stored.
        new LoadReport().execute(sharedpreferences.getString("empid", ""),
                new SimpleDateFormat("MM-dd-yyyy").format(new Date()));
    }

    private class LoadReport extends AsyncTask<String, Void, ArrayList<DailyCallReportModel>> {
        private ProgressDialog dialog = new ProgressDialog(DailyCallActivity.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Loading report, please wait.");
            dialog.show();
        }

        @Override
        protected ArrayList<DailyCallReportModel> doInBackground(String... params) {
            try {
                // The service's JSON array is turned back into text and parsed by Gson into report
                // models; any failure, in the call or in parsing, yields null.
                String rows = ExtraClass.callService("GetDailyCallReport/" + params[0] + "/" + params[1], "").toString();
                return new Gson().fromJson(rows, new TypeToken<ArrayList<DailyCallReportModel>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<DailyCallReportModel> rows) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (rows == null) {
                Toast.makeText(DailyCallActivity.this, "Waiting for server connection", Toast.LENGTH_LONG).show();
                return;
            }
            data.addAll(rows);
            adapter = new DailyCallReportAdapter(DailyCallActivity.this, data);
            recyclerView.setAdapter(adapter);
        }
    }
}
