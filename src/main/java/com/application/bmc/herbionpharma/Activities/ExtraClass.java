/*
 * Shared static helpers for the app's screens: reading device identifiers (Wi-Fi MAC, a DRM device
 * ID, the IMEI of each SIM slot), appending text to a daily log file and mailing such files, a
 * grid bottom-sheet menu that routes to screens by the stored level id, logout, a JSON POST to the
 * mobile service, and small formatting helpers. BottomSheet assigns the static fields db, cd,
 * sharedpreferences and activitystatus, and the menu's nested listeners read them later, so they
 * reflect whichever call ran last; sendReport also reassigns sharedpreferences. Most methods need
 * an Activity or Context from the caller and run on the caller's thread, including the blocking
 * network call in callService.
 */
package com.application.bmc.herbionpharma.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.MediaDrm;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.application.bmc.herbionpharma.Activities.Attendance.Att_SavedData;
import com.application.bmc.herbionpharma.Activities.Attendance.AttendanceActivity;
import com.application.bmc.herbionpharma.Activities.DailyCallReport.DailyCallActivity;
import com.application.bmc.herbionpharma.Activities.DayView.DayViewActivity;
import com.application.bmc.herbionpharma.Activities.DayViewManager.DayViewManagerActivity;
import com.application.bmc.herbionpharma.Activities.DocLoctionReset.DocLocationResetActivity;
import com.application.bmc.herbionpharma.Activities.DocLoctionReset.SavedDocLocReset;
import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.ExePlannedManagerActivity;
import com.application.bmc.herbionpharma.Activities.Expense.IndividualExpense;
import com.application.bmc.herbionpharma.Activities.NewDoctors.NewDoctorActivtiy;
import com.application.bmc.herbionpharma.Activities.NewDoctors.SavedNewDoctors;
import com.application.bmc.herbionpharma.Activities.SavedCallManager.SavedCallManager;
import com.application.bmc.herbionpharma.Activities.SavedCalls.SavedCalls;
import com.application.bmc.herbionpharma.Application.MainApplication;
import com.application.bmc.herbionpharma.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.herbionpharma.DownloadPdfAndVideos.LoadPdf;
import com.application.bmc.herbionpharma.DownloadPdfAndVideos.LoadVideos;
import com.application.bmc.herbionpharma.Fragments.Frag_Settings;
import com.application.bmc.herbionpharma.R;
import com.application.bmc.herbionpharma.SpoDetails.SpoDetailsActivity;
import com.application.bmc.herbionpharma.SyncImages.SyncImg;
import com.cocosw.bottomsheet.BottomSheet;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ExtraClass {
  public static boolean isplanned, isOk, isSingle;
  /**
   * MyPREFERENCES names the SharedPreferences file read by sendReport and BottomSheet; url and
   * urlCall are the defaults that logout carries over when "MobileServiceUrl" or "BaseUrl" is
   * missing, and callService builds its endpoint from urlCall, which is non-final, so any
   * reassignment elsewhere changes every later request.
   */
  public static String MyPREFERENCES = "appsetForHerbionPharma",
          URL = "http://203.0.113.10/CrmApp/webservice/app_login.asmx?Wsdl",
          url = "http://203.0.113.10/CrmApp_MobileService/",
          WeatherApiUrl = "http://api.worlldweatheronline.com/premium/v1/",
          urlCall = "http://203.0.113.10/CrmApp/webservice/",
          urlCallForFileLoading = "http://203.0.113.10/CrmApp/";

  /**
   * Shared across all callers and overwritten on each BottomSheet call (sharedpreferences also by
   * sendReport), so the menu listeners use the values from the most recent call, not necessarily
   * from their own activity.
   */
  static SharedPreferences sharedpreferences;
  static ConnectionDetector cd;
  /**
   * Refreshed at tap time before the Refresh and Sync Images actions, so a stale value from an
   * earlier tap is never used.
   */
  static Boolean isInternetPresent = false;
  static Database db;
  /**
   * Snapshot of the "ActivityStatus" preference taken when the menu is built; the expenses action
   * forwards this snapshot as the "status" extra.
   */
  static boolean activitystatus = false;

  /**
   * Returns the MAC address from the current Wi-Fi connection info; when Wi-Fi is off it is
   * switched on only for the read and switched off again, so the radio's on/off state is the same
   * before and after the call.
   */
  public static String UDIDMacAddress(Activity activity) {
    String macAddress;
    WifiManager manager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
    if (manager.isWifiEnabled()) {
      WifiInfo info = manager.getConnectionInfo();
      macAddress = info.getMacAddress();
    } else {
      // Enable, read, then disable: the read happens immediately after enabling, and restoring the
      // off state afterwards keeps the user's setting unchanged.
      manager.setWifiEnabled(true);
      WifiInfo info = manager.getConnectionInfo();
      macAddress = info.getMacAddress();
      manager.setWifiEnabled(false);
    }

    return macAddress;
  }

  /**
   * Same steps as the Activity overload, but takes any Context so it can be called from code that
   * has no Activity.
   */
  public static String UDIDMacAddress(Context context) {
    String macAddress;
    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    if (manager.isWifiEnabled()) {
      WifiInfo info = manager.getConnectionInfo();
      macAddress = info.getMacAddress();
    } else {
      manager.setWifiEnabled(true);
      WifiInfo info = manager.getConnectionInfo();
      macAddress = info.getMacAddress();
      manager.setWifiEnabled(false);
    }

    return macAddress;
  }

  /**
   * Appends data to a per-day log file in a CrmAppLogs folder under the external cache directory
   * and returns that file's path; it returns null when the folder cannot be created and an empty
   * string when the write fails. No separator or newline is added, so callers must supply their
   * own line breaks.
   */
  public static String Log(String data, Activity activity) {

    String filePath;

    File DocDir = new File(activity.getExternalCacheDir() + "/CrmAppLogs");

    if (!DocDir.exists()) {
      if (!DocDir.mkdirs()) {
        return null;
      }
    }

    // The name contains the current day as ddMMyyyy, so every call on the same calendar day writes
    // to the same file and a new file starts the next day.
    String logFileName = "Logs_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".log";

    File dstFile = new File(DocDir.getPath() + File.separator + logFileName);

    try {
      // Opened in append mode (true), so earlier entries of the day are kept rather than
      // overwritten.
      FileWriter writer = new FileWriter(dstFile, true);
      writer.append(data);
      writer.flush();
      writer.close();
      filePath = dstFile.toString();
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
    return filePath;
  }

  /**
   * Builds an ACTION_SEND_MULTIPLE mail intent bound to a single mail app package, with a fixed
   * recipient, the given subject, and a body of the report followed by the stored "MobileNumber",
   * then starts it through a chooser. Returns true once the chooser is started and false when that
   * package is not installed; ActivityNotFoundException from startActivity is passed to the
   * caller.
   */
  public static boolean sendReport(
          Context context, String Subject, String ExceptionReport, List attachments)
          throws ActivityNotFoundException {

    // attachments holds the file paths to send

    sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    String[] emailpath = {"logs@support.example"};

    try {

      PackageManager pm = context.getPackageManager();
      Intent gmailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
      gmailIntent.setType("message/rfc822");
      // Probe only: the result is discarded, but if the package is absent it throws
      // NameNotFoundException, which skips everything below and ends in return false before any
      // activity is started.
      pm.getPackageInfo("com.google.android.gm", PackageManager.GET_META_DATA);

      gmailIntent.setPackage("com.google.android.gm");

      gmailIntent.putExtra(Intent.EXTRA_EMAIL, emailpath);

      gmailIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);

      // The body is the report, " =>", and the stored number; with report "Timeout" and no
      // "MobileNumber" saved it becomes "Timeout =>".
      gmailIntent.putExtra(
              Intent.EXTRA_TEXT,
              ExceptionReport + " =>" + sharedpreferences.getString("MobileNumber", ""));
      // Each element is turned into a path with toString, so the list may hold Strings or Files;
      // paths that do not exist are skipped without notice, and an empty or all-missing list still
      // sets an empty stream extra.
      if (attachments != null) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < attachments.size(); i++) {
          File file = new File(attachments.get(i).toString());
          if (file.exists()) {
            uris.add(Uri.fromFile(file));
          }
        }

        gmailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
      }
      // The chooser is titled "Send Log File"; because the intent is bound to one package, the
      // choice is limited to that app's handlers.
      context.startActivity(Intent.createChooser(gmailIntent, "Send Log File"));
      return true;
    } catch (PackageManager.NameNotFoundException e) {

    }

    return false;
  }

  /**
   * Returns an empty string when READ_PHONE_STATE is not granted, null when the DRM object cannot
   * be created or the property cannot be read, and otherwise the device's unique DRM ID bytes in
   * Arrays.toString form; for example bytes {1, -2} give "[1, -2]". MediaDrm exists from API 18,
   * hence the annotation.
   */
  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  static String getUniqueID(Activity activity) {
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      return "";
    }
    // A fixed UUID built from two long constants selects the DRM scheme; if the device does not
    // support it, the constructor throws and the catch below returns null.
    final UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
    byte[] wvBytes;
    try {
      MediaDrm wvDrm = new MediaDrm(WIDEVINE_UUID);
      wvBytes = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
      // Release frees the DRM object's resources; it is reached only when both the constructor and
      // the property read succeed.
      wvDrm.release();
    } catch (Exception e) {
      // could not get id.
      return null;
    }
    // Arrays.toString renders the signed byte values as a bracketed, comma-separated list, so the
    // ID is a readable string rather than raw bytes.
    return Arrays.toString(wvBytes);
  }

  /**
   * Returns an empty string without READ_PHONE_STATE, otherwise the device ID of each SIM slot
   * joined by commas on API 23 and above, or the single device ID on older versions; a null or
   * empty result is replaced by "no imei".
   */
  public static String getImeiOfPhone(Activity activity) {
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
      return "";
    }
    TelephonyManager telephonyManager =
            (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

    String deviceId = "";

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // getPhoneCount and getDeviceId(int) take a slot index and exist from API 23, which is why
      // this branch is version-gated.
      int numberOfSims = telephonyManager.getPhoneCount();
      for (int i = 0; i < numberOfSims; i++) {
        // Only the last slot gets no trailing comma, so two slots produce "A,B"; a slot that
        // returns null is concatenated as the text "null".
        if (i == numberOfSims - 1) {
          deviceId = deviceId + telephonyManager.getDeviceId(i);
        } else {
          deviceId = deviceId + telephonyManager.getDeviceId(i) + ",";
        }
      }
    } else {
      deviceId = telephonyManager.getDeviceId();
    }
    // With zero slots the loop leaves deviceId as "", which also ends up as "no imei".
    if (deviceId == null || deviceId.equals("")) {
      deviceId = "no imei";
    }
    return deviceId;
  }

  /**
   * Shows a grid bottom-sheet menu whose items are chosen by the stored "lvlid" and routes each
   * tapped item id to an action. Most navigation items start a screen and finish the current
   * activity; Refresh and Sync Images check connectivity first; Saved Data and Download open a
   * second choice dialog; Settings shows a dialog fragment; Logout asks for confirmation; About
   * shows the app version. Call it from the UI thread of a live Activity, since it builds dialogs
   * on it.
   */
  public static void BottomSheet(final Activity activity) {
    // The shared static helpers are rebuilt for this activity on every call, replacing those from
    // any earlier caller.
    db = new Database(activity);
    cd = new ConnectionDetector(activity);
    sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    activitystatus = sharedpreferences.getBoolean("ActivityStatus", false);
    final String levelId = sharedpreferences.getString("lvlid", "");

    // Only the exact level id "rl6" gets the planned-calls menu; any other value, including the
    // empty default, gets the manager menu.
    int menuRes = R.menu.menu_bottom_sheet_exe_manager;
    if (levelId.equals("rl6")) {
      menuRes = R.menu.menu_bottom_sheet_exe_planned;
    }

    new BottomSheet.Builder(activity, R.style.BottomSheet_DDialog)
            .title("Menu")
            .grid()
            .sheet(menuRes)
            .listener(
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, final int which) {
                        // Created on every tap but used only by the Saved Data branch.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        switch (which) {
                          // Case labels are item ids from the inflated menu; an id that the chosen
                          // menu lacks can never be tapped, so its branch simply never runs for
                          // that level.
                          case R.id.dcrReport:
                            Intent intent = new Intent(activity, DailyCallActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                            break;

                          case R.id.dayview:
                            // Same split as the menu choice: "rl6" opens the individual day view,
                            // every other level the manager day view.
                            if (!levelId.equals("rl6"))
                              activity.startActivity(
                                      new Intent(activity, DayViewManagerActivity.class));
                            else activity.startActivity(new Intent(activity, DayViewActivity.class));
                            activity.finish();
                            break;

                          case R.id.expenses:
                            activity.finish();
                            Intent intent1 = new Intent(activity, IndividualExpense.class);
                            // Forwards the ActivityStatus snapshot taken when the menu was built,
                            // not a value re-read at tap time.
                            intent1.putExtra("status", activitystatus);
                            activity.startActivity(intent1);
                            activity.finish();
                            break;
                          case R.id.newdoctors:
                            activity.finish();
                            Intent intent2 = new Intent(activity, NewDoctorActivtiy.class);
                            activity.startActivity(intent2);
                            break;

                          case R.id.locationreset:
                            activity.finish();
                            Intent intent3 = new Intent(activity, DocLocationResetActivity.class);
                            activity.startActivity(intent3);
                            break;

                          case R.id.unplan:
                            activity.finish();
                            // Same "rl6" split as the day view: individual planned calls for
                            // "rl6", the manager variant otherwise.
                            if (!levelId.equals("rl6")) {
                              Intent intent34 = new Intent(activity, ExePlannedManagerActivity.class);
                              activity.startActivity(intent34);
                            } else {
                              Intent intent34 = new Intent(activity, ExePlannedActivity.class);
                              activity.startActivity(intent34);
                            }

                            break;

                          case R.id.sampledetails:
                            activity.finish();
                            Intent intent4 = new Intent(activity, SampleDetails.class);
                            activity.startActivity(intent4);
                            break;

                          case R.id.spodetails:
                            activity.finish();
                            Intent intent42 = new Intent(activity, SpoDetailsActivity.class);
                            activity.startActivity(intent42);
                            break;

                          // Connectivity is checked at tap time; when online a RefreshData is
                          // constructed with the activity and not kept, otherwise an alert is
                          // shown whose "Try Again" button only closes it.
                          case R.id.refresh:
                            cd = new ConnectionDetector(activity);
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                              new RefreshData(activity);
                            } else {
                              AlertDialog.Builder builders = new AlertDialog.Builder(activity);
                              builders.setTitle("Alert");
                              builders.setMessage("Internet Connection Required");
                              builders.setPositiveButton(
                                      "Try Again",
                                      new DialogInterface.OnClickListener() {
                                        // Empty handler: the button just closes the alert, and the
                                        // user must tap Refresh again to retry.
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                      });
                              builders.show();
                            }
                            break;
                          // Same connectivity check and offline alert as Refresh, but constructs
                          // SyncImg instead.
                          case R.id.syncimages:
                            cd = new ConnectionDetector(activity);
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                              new SyncImg(activity);
                            } else {
                              AlertDialog.Builder builders = new AlertDialog.Builder(activity);
                              builders.setTitle("Alert");
                              builders.setMessage("Internet Connection Required");
                              builders.setPositiveButton(
                                      "Try Again",
                                      new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                      });
                              builders.show();
                            }
                            break;
                          // Finishes the current screen and opens attendance.
                          case R.id.activityExecution:
                            activity.finish();
                            activity.startActivity(new Intent(activity, AttendanceActivity.class));
                            break;
                          case R.id.savedata:
                            // Four entries with no preselection (-1); the chosen index maps to
                            // saved calls, saved doctor location resets, saved new doctors and
                            // saved attendance data, and each choice cancels the dialog and
                            // finishes the activity.
                            final CharSequence[] FilterItems = {
                                    " Saved Calls ", " Saved Doctor Location ", " Saved New Doctor ", " Saved Activities "
                            };
                            builder.setTitle(" Select ");
                            builder.setSingleChoiceItems(
                                    FilterItems,
                                    -1,
                                    new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                        // The dialog's own context is used to start the screen,
                                        // which is the activity the dialog was built on.
                                        Context context = ((Dialog) dialog).getContext();

                                        switch (which) {
                                          case 0:
                                            // Saved calls follow the same level split: the manager
                                            // list for any level other than "rl6".
                                            if (!levelId.equals("rl6")) {
                                              context.startActivity(new Intent(context, SavedCallManager.class));
                                              dialog.cancel();
                                              activity.finish();
                                            } else {
                                              context.startActivity(new Intent(context, SavedCalls.class));
                                              dialog.cancel();
                                              activity.finish();
                                            }
                                            break;

                                          case 1:
                                            context.startActivity(new Intent(context, SavedDocLocReset.class));
                                            dialog.cancel();
                                            activity.finish();
                                            break;

                                          case 2:
                                            context.startActivity(new Intent(context, SavedNewDoctors.class));
                                            dialog.cancel();
                                            activity.finish();
                                            break;
                                          case 3:
                                            context.startActivity(new Intent(context, Att_SavedData.class));
                                            dialog.cancel();
                                            activity.finish();
                                            break;
                                        }
                                      }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                            break;

                          // cdd is final so the inner listener can capture it; connectivity is
                          // checked when the user picks an entry, not when this dialog opens.
                          case R.id.downloadPdf:
                            final ConnectionDetector cdd = new ConnectionDetector(activity);
                            final AlertDialog.Builder builders = new AlertDialog.Builder(activity);
                            final CharSequence[] FilterItemss = {" Download PDF's ", " Download Videos "};
                            builders.setTitle(" Select ");
                            builders.setSingleChoiceItems(
                                    FilterItemss,
                                    -1,
                                    new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                          case 0:
                                            // Index 0 downloads PDFs and index 1 downloads videos,
                                            // each only when online, otherwise the same Try Again
                                            // alert is shown.
                                            if (cdd.isConnectingToInternet()) {
                                              new LoadPdf(activity);
                                            } else {
                                              AlertDialog.Builder builders = new AlertDialog.Builder(activity);
                                              builders.setTitle("Alert");
                                              builders.setMessage("Internet Connection Required");
                                              builders.setPositiveButton(
                                                      "Try Again",
                                                      new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                      });
                                              builders.show();
                                            }

                                            break;

                                          case 1:
                                            if (cdd.isConnectingToInternet()) {
                                              new LoadVideos(activity);
                                            } else {
                                              AlertDialog.Builder builders = new AlertDialog.Builder(activity);
                                              builders.setTitle("Alert");
                                              builders.setMessage("Internet Connection Required");
                                              builders.setPositiveButton(
                                                      "Try Again",
                                                      new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                        }
                                                      });
                                              builders.show();
                                            }
                                            break;
                                        }

                                      }
                                    });
                            // The only button is labelled "Cancel" and just dismisses; picking an
                            // entry does not close this dialog.
                            builders.setPositiveButton(
                                    "Cancel",
                                    new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                      }
                                    });
                            AlertDialog alerts = builders.create();
                            alerts.show();
                            break;

                          case R.id.settings:
                            // Any fragment already tagged "dialog" is removed in the same
                            // transaction before the new one is shown, so at most one settings
                            // dialog is on screen, and addToBackStack lets Back remove it.
                            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                            Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");
                            if (prev != null) {
                              ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            Frag_Settings dialogFragment = new Frag_Settings();
                            dialogFragment.show(ft, "dialog");
                            break;

                          case R.id.logout:
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                            builder1.setTitle("Logout");
                            builder1.setMessage("Are you sure you want to logout?");
                            builder1
                                    .setPositiveButton(
                                            "Yes",
                                            new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface dialog, int id) {
                                                // The four values that must survive logout are read
                                                // before clearing: BaseUrl (default urlCall),
                                                // MobileServiceUrl (default url), autoRefreshToggle
                                                // (default "OFF") and autoRefreshTimeInterval
                                                // (default "600000", stored as a string).
                                                String BaseUrl =
                                                        sharedpreferences.getString(
                                                                "BaseUrl",
                                                                ExtraClass.urlCall);
                                                String MobileServiceUrl =
                                                        sharedpreferences.getString(
                                                                "MobileServiceUrl", ExtraClass.url);
                                                String autoRefreshToggle =
                                                        sharedpreferences.getString(
                                                                "autoRefreshToggle", "OFF");
                                                String autoRefreshTimeInterval =
                                                        sharedpreferences.getString(
                                                                "autoRefreshTimeInterval",
                                                                String.valueOf(600000));
                                                SharedPreferences.Editor
                                                        cleareditor =
                                                        sharedpreferences.edit();
                                                // The clear is committed first and a second editor
                                                // writes the four saved values back, so afterwards
                                                // only those four keys remain and every other stored
                                                // value (such as lvlid or MobileNumber) is gone.
                                                cleareditor.clear();
                                                cleareditor.commit();
                                                SharedPreferences.Editor
                                                        newreditor =
                                                        sharedpreferences.edit();

                                                newreditor.putString(
                                                        "BaseUrl", BaseUrl);
                                                newreditor.putString(
                                                        "MobileServiceUrl", MobileServiceUrl);
                                                newreditor.putString(
                                                        "autoRefreshToggle", autoRefreshToggle);
                                                newreditor.putString(
                                                        "autoRefreshTimeInterval",
                                                        autoRefreshTimeInterval);
                                                newreditor.commit();
                                                // Marks the login as unchecked in the separate
                                                // service preferences file, then opens Login and
                                                // finishes the current screen.
                                                stoppingServiceAndLogout();
                                                Intent intent =
                                                        new Intent(activity, Login.class);
                                                activity.startActivity(intent);
                                                activity.finish();
                                              }
                                            })
                                    .setNegativeButton(
                                            "No",
                                            new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface dialog, int id) {
                                              }
                                            })
                                    .show();
                            break;

                          case R.id.about:
                            // If the package lookup fails, info stays null and the stack trace is
                            // printed.
                            PackageManager manager = activity.getPackageManager();
                            PackageInfo info = null;
                            try {
                              info = manager.getPackageInfo(activity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                              e.printStackTrace();
                            }
                            String versionName = info.versionName;

                            View view =
                                    LayoutInflater.from(activity).inflate(R.layout.dialog_about, null);
                            // Uses the androidx dialog builder, unlike the other branches, with
                            // the inflated about layout as its content.
                            final androidx.appcompat.app.AlertDialog.Builder aboutDialogBuilder =
                                    new androidx.appcompat.app.AlertDialog.Builder(activity);
                            aboutDialogBuilder.setTitle("About");

                            aboutDialogBuilder.setView(view);
                            TextView Link = (TextView) view.findViewById(R.id.websitelink);
                            // OR-ing in the underline flag keeps the text's existing paint flags.
                            Link.setPaintFlags(Link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                            Link.setOnClickListener(
                                    new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                        // ACTION_VIEW with the web address hands the link to
                                        // whatever app handles it, normally a browser.
                                        Intent intent =
                                                new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("http://www.vendor.example/"));
                                        activity.startActivity(intent);
                                      }
                                    });

                            TextView appversion = (TextView) view.findViewById(R.id.appversion);
                            // Shows the installed package's versionName read above.
                            appversion.setText("App Version: " + versionName);

                            aboutDialogBuilder.setPositiveButton(
                                    "Ok",
                                    new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int id) {
                                      }
                                    });
                            androidx.appcompat.app.AlertDialog aboutAlert = aboutDialogBuilder.create();
                            aboutAlert.show();
                            break;
                        }
                      }
                    })
            .show();
  }

  /**
   * Writes false to "isUserLoginChecked" in the service preferences file, using the application
   * context so it can be called without an Activity; commit writes synchronously before returning.
   */
  public static void stoppingServiceAndLogout() {
    MainApplication.getAppContext()
            .getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE)
            .edit().putBoolean("isUserLoginChecked", false).commit();
  }

  /**
   * Posts json to urlCall + "MobileService.svc/" + method and reads the reply as writeToFile
   * does: the quotes around it dropped, backslashes removed, URL-decoded, parsed as an array.
   */
  public static JSONArray callService(String method, String json) throws IOException, JSONException {
    // The request is synchronous on the calling thread, so on Android it must run off the main
    // thread or the platform throws NetworkOnMainThreadException.
    HttpPost httppost = new HttpPost((urlCall + "MobileService.svc/" + method).trim());
    httppost.setHeader("Content-type", "application/json");
    httppost.setEntity(new StringEntity(json, "UTF-8"));
    // A new client is created for each call, so nothing such as cookies or connections is shared
    // between calls.
    HttpResponse response = new DefaultHttpClient().execute(httppost);
    BufferedReader bufferedReader =
            new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    StringBuilder sb = new StringBuilder();
    String line;
    // readLine drops line breaks, so a multi-line reply is joined into one string.
    while ((line = bufferedReader.readLine()) != null) {
      sb.append(line);
    }
    // Example: a reply of "[{\"n\":1}]" including its outer quotes becomes [{\"n\":1}] here, and
    // [{"n":1}] once the backslashes are removed below.
    String result = sb.deleteCharAt(0).deleteCharAt(sb.length() - 1).toString();
    // URL decoding also turns every literal "+" into a space and "%xx" sequences into characters,
    // so reply text containing those is altered before parsing.
    return new JSONArray(URLDecoder.decode(result.replace("\\", ""), "UTF-8"));
  }

  /**
   * Returns the versionName of the installed package for the given context, or "not available"
   * when the lookup throws.
   */
  public static String getPackageName(Context activity) {
    try {
      PackageManager manager = activity.getPackageManager();
      PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
      return info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return "not available";
  }

  /**
   * Pads to two digits for date parts: 7 gives "07" and 12 gives "12"; any negative number also
   * takes the first branch, so -3 gives "0-3".
   */
  public static String singleDateToTwoDigit(int num) {
    if (num < 10) return "0" + String.valueOf(num);
    else return String.valueOf(num);
  }
}
