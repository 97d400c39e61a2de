/*
 * Shows a full-screen map dialog centred on a position passed in its arguments, where the user can
 * confirm that position or refresh to the device's current location. Confirming sends an
 * "Updatedetailadmins" broadcast carrying the coordinates, the mock flag and the
 * applicationPackages string, then pops the back stack. If cached calls for today exist, the
 * no-argument BackgroundTaskRoute first measures the distance from the last call to the confirmed
 * point and sends it as "mobileDistance"; otherwise "0.0" is sent. Confirming a refreshed location
 * also runs fakeCallDetection, which recomputes the mock flag and package list. The click handlers
 * write shared fields (latitude, longitude, extras, lat_one, long_one, finaldistance) that the
 * task and the broadcasts read later.
 */
package com.application.bmc.herbionpharma.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.Fragments.Frag_Planned;
import com.application.bmc.herbionpharma.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.herbionpharma.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * DialogFragment that also receives the map-ready callback and the my-location button callback, so
 * both must be wired to the map before either fires.
 */
public class MapsActivity extends DialogFragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener {

  /**
   * Assigned only in onMapReady; every handler that reads it is registered from there, so it is
   * set before they can run.
   */
  private GoogleMap mMap;
TextView name,id;
Database db;
SharedPreferences sharedPreferences;
Button yes,no;
/**
 * Latest device position read by a refresh or a location change; the handlers ignore a fix whose
 * latitude or longitude is exactly 0.0.
 */
public double latitude,longitude;
SupportMapFragment mapFragment;
View view;
/**
 * The position being confirmed: it starts as the "Lati"/"Longi" arguments and is replaced by
 * latitude/longitude when a refreshed fix is confirmed; it is both the broadcast payload and the
 * end point of the distance.
 */
public double fromfragplannlatitude, fromfragplannlongitude;
public boolean isMockEnables;
ImageView locationrefresh;
Bundle extras;

    public static final String TAG = "FullScreenDialog";
    /**
     * Static, so it is shared by every instance of this dialog; it holds the calls cached for the
     * employee on date1.
     */
    static List<CallJsonToSend> callslistObj;
    public String applicationPackages;
    /**
     * Raw list of package names filled by getGrantedPermissions and joined into
     * applicationPackages by fakeCallDetection.
     */
    ArrayList appsMain;
/**
 * lat_one/long_one hold the last cached call's coordinates as text, parsed later in
 * doInBackground; finaldistance stays "0.0" until the task overwrites it.
 */
String lat_one="",long_one="",finaldistance="0.0";
    static String date1;
    LatLng position;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If a view survives from an earlier call, detach it from its old parent before a
            // fresh layout is inflated.
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
            }
            view = inflater.inflate(R.layout.activity_maps, container, false);
            // The map fragment is looked up in the activity's fragment manager, not a child
            // manager, which is why onDestroyView removes it explicitly.
            mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            yes=(Button)view.findViewById(R.id.yes);
            no=(Button)view.findViewById(R.id.no);
            locationrefresh=(ImageView)view.findViewById(R.id.getLocation);
            name =(TextView)view.findViewById(R.id.name);
            id =(TextView)view.findViewById(R.id.login);
            db=new Database(getActivity());
            sharedPreferences=getActivity().getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
            name.setText(sharedPreferences.getString("username", ""));
            id.setText(sharedPreferences.getString("MobileNumber", ""));
            // Reads the four arguments the caller must supply; a missing Bundle throws, and the
            // catch below pops the back stack but still returns the view, which may be only partly
            // bound.
            fromfragplannlatitude = getArguments().getDouble("Lati");
            fromfragplannlongitude = getArguments().getDouble("Longi");
            isMockEnables = getArguments().getBoolean("isMock");
            applicationPackages = getArguments().getString("ApplicationPackages");
        } catch (Exception e) {
            getActivity().getSupportFragmentManager().popBackStack();
            e.printStackTrace();
        }

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mapFragment != null) {
            // Because the map fragment belongs to the activity-level manager, it would otherwise
            // outlive this dialog's view.
            getFragmentManager().beginTransaction().remove(mapFragment).commit();
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // All marker, camera and button wiring happens only with fine or coarse location
        // permission; without either, yes, no and refresh get no listeners here.
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        // Mark the position passed in and move the camera there.
         LatLng position = new LatLng(fromfragplannlatitude, fromfragplannlongitude);

        MarkerOptions markerOptions = new MarkerOptions().position(position).title("Your location");
        mMap.addMarker(markerOptions);
        // Moves the camera without animation to the passed position at zoom 15.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

        // First yes handler: confirms the argument position as given, keeping the isMock and
        // ApplicationPackages values passed in.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar m_cal = Calendar.getInstance();
                int m_year = m_cal.get(Calendar.YEAR);
                int m_month = m_cal.get(Calendar.MONTH);
                int m_day = m_cal.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, so one is added; date1 is built unpadded as
                // month/day/year and must match the format the cache query expects.
                int m_month1 = m_month + 1;
                date1 = m_month1 + "/" + m_day + "/" + m_year;
                db.open();
                 // Today's cached calls for the stored "empid"; the last element's coordinates
                 // become the start point of the distance.
                 callslistObj = db.getAllCallsObjectForCacheByDate(sharedPreferences.getString("empid", null), date1);
                db.close();
                if (callslistObj.size()>0) {
                    lat_one = callslistObj.get(callslistObj.size() - 1).getLati();
                    long_one = callslistObj.get(callslistObj.size() - 1).getLongi();

                    // The broadcast and back-stack pop are deferred to onPostExecute, so they
                    // happen only after the distance is known.
                    new BackgroundTaskRoute(getActivity()).execute();
                } else {

                    // With no call today there is nothing to measure from, so the broadcast goes
                    // out at once with distance "0.0".
                    getActivity().getSupportFragmentManager().popBackStack();
                    Intent broadcastIntent1 = new Intent("Updatedetailadmins");
                    broadcastIntent1.putExtra("Lati", fromfragplannlatitude);
                    broadcastIntent1.putExtra("Longi", fromfragplannlongitude);
                    // Both branches put identical extras, so the SDK check does not change the
                    // payload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        broadcastIntent1.putExtra("isMock", isMockEnables);
                        broadcastIntent1.putExtra("ApplicationPackages", applicationPackages);
                    } else {
                        broadcastIntent1.putExtra("isMock", isMockEnables);
                        broadcastIntent1.putExtra("ApplicationPackages", applicationPackages);
                    }
                    broadcastIntent1.putExtra("mobileDistance", "0.0");
                    getActivity().sendBroadcast(broadcastIntent1);
                }
            }
        });


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Declining closes the dialog without sending any broadcast.
                    getActivity().getSupportFragmentManager().popBackStack();

            }
        });


        locationrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getMyLocation can return null before a fix exists; the resulting exception
                    // is caught below and the map is left unchanged.
                    latitude=mMap.getMyLocation().getLatitude();
                    longitude=mMap.getMyLocation().getLongitude();
                    if(latitude!=0.0 && longitude!=0.0) {
                        mMap.clear();
                        LatLng position = new LatLng(latitude, longitude);

                        MarkerOptions markerOptions = new MarkerOptions().position(position).title("Your location");
                        mMap.addMarker(markerOptions);
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(position, 15);
                        mMap.animateCamera(center);
                        // The fix's extras are kept so the replacement yes handler can read the
                        // "mockLocation" flag later.
                        extras = mMap.getMyLocation().getExtras();
                        // Replaces the first yes handler, so confirming now uses the refreshed
                        // fix, runs fakeCallDetection and recomputes the distance from today's
                        // last call.
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // On M and later the mock flag comes from the fix's
                                    // "mockLocation" extra; below M it is left to
                                    // fakeCallDetection, which reads the system setting.
                                    isMockEnables = extras != null && extras.getBoolean("mockLocation", false);
                                }
                                fakeCallDetection();
                                fromfragplannlatitude = latitude;
                                fromfragplannlongitude = longitude;
                                Calendar m_cal = Calendar.getInstance();
                                int m_year = m_cal.get(Calendar.YEAR);
                                int m_month = m_cal.get(Calendar.MONTH);
                                int m_day = m_cal.get(Calendar.DAY_OF_MONTH);
                                int m_month1 = m_month + 1;
                                date1 = m_month1 + "/" + m_day + "/" + m_year;
                                db.open();
                                callslistObj = db.getAllCallsObjectForCacheByDate(sharedPreferences.getString("empid", null), date1);
                                db.close();
                                if (callslistObj.size()>0) {
                                    lat_one = callslistObj.get(callslistObj.size() - 1).getLati();
                                    long_one = callslistObj.get(callslistObj.size() - 1).getLongi();

                                    new BackgroundTaskRoute(getActivity()).execute();
                                } else {

                                    getActivity().getSupportFragmentManager().popBackStack();
                                    Intent broadcastIntent1 = new Intent("Updatedetailadmins");
                                    broadcastIntent1.putExtra("Lati", fromfragplannlatitude);
                                    broadcastIntent1.putExtra("Longi", fromfragplannlongitude);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                        broadcastIntent1.putExtra("isMock", isMockEnables);
                                        broadcastIntent1.putExtra("ApplicationPackages", applicationPackages);
                                    } else {
                                        broadcastIntent1.putExtra("isMock", isMockEnables);
                                        broadcastIntent1.putExtra("ApplicationPackages", applicationPackages);
                                    }
                                    broadcastIntent1.putExtra("mobileDistance", "0.0");
                                    getActivity().sendBroadcast(broadcastIntent1);
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always pops the back stack, so the dialog does not survive a pause.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Each button press installs a listener that redraws the marker and rebinds yes on every
        // location update. This yes handler skips the call lookup and adds no "mobileDistance"
        // extra, unlike the other two.
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if(location!=null) {
                    try {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        if(latitude!=0.0 && longitude!=0.0) {
                            mMap.clear();
                            position = new LatLng(latitude, longitude);

                            MarkerOptions markerOptions = new MarkerOptions().position(position).title("Your location");
                            mMap.addMarker(markerOptions);
                            extras = location.getExtras();
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        isMockEnables = extras != null && extras.getBoolean("mockLocation", false);
                                    }
                                    fakeCallDetection();
                                    fromfragplannlatitude = latitude;
                                    fromfragplannlongitude = longitude;
                                    getActivity().getSupportFragmentManager().popBackStack();
                                    Intent broadcastIntent1 = new Intent("Updatedetailadmins");
                                    broadcastIntent1.putExtra("Lati", fromfragplannlatitude);
                                    broadcastIntent1.putExtra("Longi", fromfragplannlongitude);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                        broadcastIntent1.putExtra("isMock", isMockEnables);
                                        broadcastIntent1.putExtra("ApplicationPackages", applicationPackages);
                                    } else {
                                        broadcastIntent1.putExtra("isMock", isMockEnables);
                                        broadcastIntent1.putExtra("ApplicationPackages", applicationPackages);
                                    }
                                    getActivity().sendBroadcast(broadcastIntent1);


                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Returning false lets the map run its default action of moving the camera to the user's
        // location, since this listener does not move the camera.
        return false;
    }

    /**
     * Inner (non-static) task that reads the outer fragment's fields directly: lat_one/long_one
     * from the click handler, and fromfragplann* for the end point and broadcast.
     */
    public class BackgroundTaskRoute extends AsyncTask<String,String,Void> {
        Activity activity;
        ProgressDialog progressDialog;
        String lat_two="",long_two="";
        CallJsonToSend callJsonToSend;
        public BackgroundTaskRoute(Activity activity ) {
            this.activity = activity;
            progressDialog = new ProgressDialog(activity);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Processing please wait...");
            progressDialog.show();
            db.open();
            db.getActivityData(sharedPreferences.getString("empid", null));
            db.close();
            // The end coordinates are captured as text on the UI thread before background work
            // starts, so later changes to the fields do not affect this run.
            lat_two= String.valueOf(fromfragplannlatitude);
            long_two= String.valueOf(fromfragplannlongitude);


        }

        @Override
        protected Void doInBackground(String... params) {
            // The distance in metres from the day's last call to the confirmed position.
            float[] results = new float[1];
            // distanceBetween writes the distance in metres into results[0]; for example, two
            // points 0.001 degrees of latitude apart give roughly 111. lat_one and long_one must
            // parse as numbers, since parseDouble throws on null or empty text.
            Location.distanceBetween(Double.parseDouble(lat_one), Double.parseDouble(long_one),
                    Double.parseDouble(lat_two), Double.parseDouble(long_two), results);
            finaldistance = String.valueOf(results[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Runs on the UI thread after the distance is stored; any exception here skips the
                // rest of the block, including dismissing the progress dialog.
                getActivity().getSupportFragmentManager().popBackStack();
                Intent broadcastIntent1 = new Intent("Updatedetailadmins");
                broadcastIntent1.putExtra("Lati", fromfragplannlatitude);
                broadcastIntent1.putExtra("Longi", fromfragplannlongitude);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    broadcastIntent1.putExtra("isMock", isMockEnables);
                    broadcastIntent1.putExtra("ApplicationPackages", applicationPackages);
                } else {
                    broadcastIntent1.putExtra("isMock", isMockEnables);
                    broadcastIntent1.putExtra("ApplicationPackages", applicationPackages);
                }
                broadcastIntent1.putExtra("mobileDistance", finaldistance);
                getActivity().sendBroadcast(broadcastIntent1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed only if it is still showing, so dismissing twice
                        // has no effect.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
               e.getLocalizedMessage();
            }
            super.onPostExecute(aVoid);
        }

    }

    /**
     * On M and later, installed apps are scanned only when isMockEnables is already true. Below M,
     * the ALLOW_MOCK_LOCATION secure setting decides: "0" clears the flag, anything else sets it
     * and scans. Exceptions, including a null setting value, are swallowed and leave the flag as
     * it was.
     */
    public void fakeCallDetection() {
        this.appsMain = new ArrayList();

        int i = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(isMockEnables){
                this.appsMain =new ArrayList();
                List<ApplicationInfo> list = getActivity().getPackageManager().getInstalledApplications(0);
                for (int j=0; j<list.size(); j++) {
                    getGrantedPermissions(list.get(j).packageName,true);
                }
            }
            }
            else {
                //use this code for below 6.0 API
                if (android.provider.Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0"))
                {
                    isMockEnables = false;
                }
                else {
                    isMockEnables = true;
                    this.appsMain =new ArrayList();
                    List<ApplicationInfo> list = getActivity().getPackageManager().getInstalledApplications(0);
                    for (int j=0; j<list.size(); j++) {
                        // Passing false routes matches to Frag_Planned.appsMain, and only for
                        // packages with a started service, so this.appsMain stays empty on this
                        // path.
                        getGrantedPermissions(list.get(j).packageName,false);
                    }
                }
            }

        } catch (Exception e) {
        }
        // Joins appsMain with commas and no trailing separator: ["a","b","c"] gives "a,b,c", one
        // entry gives "a", none gives "".
        applicationPackages = "";
        while (i < this.appsMain.size()) {
            if (i + 1 != this.appsMain.size()) {
                applicationPackages = applicationPackages + this.appsMain.get(i) + ",";
            } else {
                applicationPackages = applicationPackages + this.appsMain.get(i);
            }
            i++;
        }
    }

    /**
     * Collects each package's requested permissions, not only granted ones. A package that
     * declares ACCESS_MOCK_LOCATION is added to this.appsMain when isMockLoc is true, or to
     * Frag_Planned.appsMain when it has a started service.
     */
    List<String> getGrantedPermissions(String appPackage,boolean isMockLoc) {
        List<String> permissions= new ArrayList();
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS);

            // requestedPermissions is null for a package that requests nothing; the resulting
            // exception is caught and the empty list is returned.
            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                permissions.add(packageInfo.requestedPermissions[i]);
                // contentEquals needs an exact, case-sensitive match of the full permission name.
                if (packageInfo.requestedPermissions[i].contentEquals("android.permission.ACCESS_MOCK_LOCATION")) {
                    if(isMockLoc){
                        this.appsMain.add(packageInfo.packageName);
                    }else {
                        if (isForeground(packageInfo.packageName)) {
                            Frag_Planned.appsMain.add(packageInfo.packageName);
                        }
                    }
                }
            }
        } catch (Exception e) { }

        return permissions;
    }



    /**
     * Checks running services, not activities: the first service whose package matches decides,
     * returning true only if its started flag is set. No running services or no match gives false.
     */
    public boolean isForeground(String myPackage) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report, so no match is
        // cut off by the limit.
        List< ActivityManager.RunningServiceInfo > runningServices = manager.getRunningServices(Integer.MAX_VALUE);

        if(!runningServices.isEmpty()){
            for(int k=0;k<runningServices.size();k++){
                ActivityManager.RunningServiceInfo runningServiceInfo = runningServices.get(k);
                if(runningServiceInfo.service.getPackageName().contentEquals(myPackage))
                {
                    if(runningServiceInfo.started)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }

        return false;
    }

}
