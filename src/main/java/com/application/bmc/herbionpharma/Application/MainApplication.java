/*
 * Keeps the application context in a static field and, at startup, copies the server addresses
 * saved in ExtraClass's preferences into ExtraClass's static URL fields. Code that reads those
 * fields after onCreate sees the saved values, and Frag_Settings calls applyServerUrls again after
 * a save.
 */
package com.application.bmc.herbionpharma.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.application.bmc.herbionpharma.Activities.ExtraClass;

public class MainApplication extends Application {
    public static String MyPREFERENCESappsetForICI_BmcService = "appsetForICI_BmcService";
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this assignment has run.
        context = getApplicationContext();
        applyServerUrls(context);
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Points ExtraClass.urlCall and ExtraClass.url at the saved "BaseUrl" and "MobileServiceUrl".
     */
    public static void applyServerUrls(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        // Each key falls back to the field's current value, so a key that was never saved leaves
        // the built-in address in place.
        ExtraClass.urlCall = sharedpreferences.getString("BaseUrl", ExtraClass.urlCall);
        ExtraClass.url = sharedpreferences.getString("MobileServiceUrl", ExtraClass.url);
    }
}
