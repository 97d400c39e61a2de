/*
 * Opens one SQLite file whose five tables are created on first use: activities, contactpoints and
 * doctors hold downloaded reference rows, attendance keeps marked activities and callhistory keeps
 * confirmed positions. open() must run before any other method, since every query goes through the
 * connection it sets, and close() releases it; open() may be called again afterwards. Reference
 * tables are written only through replaceRows. Attendance rows are added one at a time, have only
 * their status changed, and are counted per day by the first ten characters of their st text.
 */
package com.application.bmc.herbionpharma.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.bmc.herbionpharma.Activities.Attendance.Att_Model;
import com.application.bmc.herbionpharma.Activities.Attendance.CallActivities;
import com.application.bmc.herbionpharma.Activities.Attendance.DataObjectCPModel;
import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.Models.CallJsonToSend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The local SQLite database. The context is only kept here, so this can be built before an
 * activity is attached; open() makes the connection, and a second open() reuses it.
 */
public class Database {
    private static final String DATABASE_NAME = "CrmApp.db";
    /**
     * With onUpgrade empty, a higher version here would leave existing tables unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    /**
     * Created on the first open() and kept, so later opens reopen through the same helper.
     */
    private SQLiteOpenHelper helper;
    /**
     * Null until open(); every query method below dereferences it.
     */
    private SQLiteDatabase db;

    public Database(Context context) {
        this.context = context;
    }

    public Database open() throws SQLException {
        if (helper == null) {
            // onCreate runs only when the database file does not exist yet, so the schema is built
            // once per install; columns are TEXT except the two autoincrement keys.
            helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE activities (activitesId TEXT, activitesName TEXT, ConditionId TEXT)");
                    db.execSQL("CREATE TABLE contactpoints (id TEXT, name TEXT, latitude TEXT, longitude TEXT)");
                    db.execSQL("CREATE TABLE doctors (code TEXT, name TEXT, id TEXT, address TEXT, type TEXT)");
                    db.execSQL("CREATE TABLE attendance (_id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, empname TEXT,"
                            + " type TEXT, typeid TEXT, cpid TEXT, lat TEXT, lng TEXT, description TEXT, st TEXT,"
                            + " distance TEXT, conditionId TEXT, status TEXT)");
                    db.execSQL("CREATE TABLE callhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, date TEXT,"
                            + " lat TEXT, lng TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opens the file, or returns the connection already open through this helper.
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes the connection too; db still points at it, so a new open() is
     * needed before the next query.
     */
    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Replaces every row of activities, contactpoints or doctors with the downloaded rows, each
     * JSON key going to the column of the same name.
     */
    public void replaceRows(String table, JSONArray rows) throws JSONException {
        // The delete and the inserts share one transaction. If any row fails, for example because
        // a key does not match a column and insertOrThrow throws, endTransaction runs without the
        // success mark and the old rows come back. An empty array leaves the table empty.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value goes in as text, matching the TEXT columns.
                    values.put(key, row.getString(key));
                }
                db.insertOrThrow(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<CallActivities> getActivities() throws SQLException {
        ArrayList<CallActivities> activities = new ArrayList<>();
        // Columns are read by position, so the select list order must match the getString indexes
        // below.
        Cursor cursor = db.rawQuery("SELECT activitesId, activitesName, ConditionId FROM activities", null);
        while (cursor.moveToNext()) {
            CallActivities activity = new CallActivities();
            activity.setActivitesId(cursor.getString(0));
            activity.setActivitesName(cursor.getString(1));
            activity.setConditionId(cursor.getString(2));
            activities.add(activity);
        }
        cursor.close();
        return activities;
    }

    public ArrayList<ArrayList<String>> getContactPoints() {
        return getRows("SELECT id, name, latitude, longitude FROM contactpoints");
    }

    public List<List<String>> getAllDoctorsOfEmployee() {
        // Copied into a new list because ArrayList<ArrayList<String>> is not assignable to
        // List<List<String>> in Java generics.
        return new ArrayList<List<String>>(getRows("SELECT code, name, id, address, type FROM doctors"));
    }

    /**
     * Each row becomes the column values in select order; SQL NULL comes back as a null element.
     */
    private ArrayList<ArrayList<String>> getRows(String sql) {
        ArrayList<ArrayList<String>> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ArrayList<String> row = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.add(cursor.getString(i));
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * The record's st is the model's MDateTime text, and the status given by the caller is stored
     * as is. insert reports failure by returning -1 rather than throwing.
     */
    public void addAtt(DataObjectCPModel model, String status) {
        ContentValues values = new ContentValues();
        values.put("empid", model.getEmpId());
        values.put("empname", model.getEmpName());
        values.put("type", model.getActivityName());
        values.put("typeid", model.getActivityId());
        values.put("cpid", model.getContactPointId());
        values.put("lat", model.getLatitude());
        values.put("lng", model.getLongitude());
        values.put("description", model.getRemarks());
        values.put("st", model.getMDateTime());
        values.put("distance", model.getDistance());
        values.put("conditionId", model.getConditionId());
        values.put("status", status);
        db.insert("attendance", null, values);
    }

    /**
     * Only status is copied from the model; id is the row's _id as text, and an id with no row
     * changes nothing.
     */
    public void updateAtt(Att_Model model, String id) {
        ContentValues values = new ContentValues();
        values.put("status", model.status);
        db.update("attendance", values, "_id = ?", new String[]{id});
    }

    public List<Att_Model> getAllAtt() {
        return getAtt(null, null);
    }

    public List<Att_Model> getActivityData(String empid) {
        return getAtt("empid = ?", new String[]{empid});
    }

    /**
     * A null selection and null args return every row; rows come back in _id order, which is
     * insertion order under AUTOINCREMENT.
     */
    private List<Att_Model> getAtt(String selection, String[] args) {
        List<Att_Model> list = new ArrayList<>();
        Cursor cursor = db.query("attendance", new String[]{"_id", "type", "typeid", "cpid", "lat", "lng",
                "description", "st", "distance", "conditionId", "status"}, selection, args, null, null, "_id");
        while (cursor.moveToNext()) {
            Att_Model model = new Att_Model();
            model.id = cursor.getInt(0);
            model.type = cursor.getString(1);
            model.typeid = cursor.getString(2);
            model.cpid = cursor.getString(3);
            model.lat = cursor.getString(4);
            model.lng = cursor.getString(5);
            model.description = cursor.getString(6);
            model.st = cursor.getString(7);
            model.distance = cursor.getString(8);
            model.conditionId = cursor.getString(9);
            model.status = cursor.getString(10);
            list.add(model);
        }
        cursor.close();
        return list;
    }

    /**
     * Counts the employee's records of the activity on that day (dd/MM/yyyy), whatever their
     * status.
     */
    public int getCountAttformarkedacticty(String day, String activityId, String empid) {
        // substr(st, 1, 10) takes the ten characters of a dd/MM/yyyy day. An st of that day
        // followed by a time matches a day argument in the same format, and a day written
        // differently matches nothing.
        return count("SELECT COUNT(*) FROM attendance WHERE substr(st, 1, 10) = ? AND typeid = ? AND empid = ?",
                new String[]{day, activityId, empid});
    }

    /**
     * Same day and activity test as above, narrowed to one contact point.
     */
    public int getCountAttformarkedcp(String day, String activityId, String contactPointId, String empid) {
        return count("SELECT COUNT(*) FROM attendance WHERE substr(st, 1, 10) = ? AND typeid = ? AND cpid = ? AND empid = ?",
                new String[]{day, activityId, contactPointId, empid});
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst cannot leave the cursor empty.
     */
    private int count(String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Keeps the position under today's date as M/d/yyyy, the key MapsActivity reads it by.
     */
    public void insertCallHistoryForToday(DataObjectCPModel model) {
        ContentValues values = new ContentValues();
        values.put("empid", model.getEmpId());
        // M/d/yyyy writes months and days below ten without a leading zero, so a date lookup must
        // use the same form to match.
        values.put("date", new SimpleDateFormat("M/d/yyyy").format(new Date()));
        values.put("lat", model.getLatitude());
        values.put("lng", model.getLongitude());
        db.insert("callhistory", null, values);
    }

    /**
     * Matches empid and date as exact text, and returns positions in the order they were stored.
     */
    public List<CallJsonToSend> getAllCallsObjectForCacheByDate(String empid, String date) {
        List<CallJsonToSend> calls = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT lat, lng FROM callhistory WHERE empid = ? AND date = ? ORDER BY _id",
                new String[]{empid, date});
        while (cursor.moveToNext()) {
            calls.add(new CallJsonToSend(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return calls;
    }
}
