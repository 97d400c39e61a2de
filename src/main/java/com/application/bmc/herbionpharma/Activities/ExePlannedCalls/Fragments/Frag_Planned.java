/*
 * Lets the user mark a position for the day. showMap reads the last known fix, GPS before network,
 * and shows MapsActivity as a dialog with the coordinates, whether the fix is mocked and the
 * joined appsMain list. The receiver, registered for the lifetime of the view, takes the position
 * back under the same Lati and Longi keys. It stores the position in callhistory through Database
 * and shows it with the distance text.
 */
package com.application.bmc.herbionpharma.Activities.ExePlannedCalls.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.application.bmc.herbionpharma.Activities.Attendance.DataObjectCPModel;
import com.application.bmc.herbionpharma.Activities.Database;
import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.Activities.MapsActivity;
import com.application.bmc.herbionpharma.R;

import java.util.ArrayList;

/**
 * Opens MapsActivity at the device's last fix and keeps the position it confirms, received
 * through the "Updatedetailadmins" broadcast, in today's call history.
 */
public class Frag_Planned extends Fragment {
    /**
     * Joined with commas into the ApplicationPackages argument; being static, it is shared by all
     * instances.
     */
    public static ArrayList appsMain = new ArrayList();
    TextView position;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A fresh model carries only empid and the coordinates, the fields
            // insertCallHistoryForToday reads.
            DataObjectCPModel call = new DataObjectCPModel();
            call.setEmpId(context.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE).getString("empid", null));
            // A missing extra defaults to 0, stored as the text 0.0.
            call.setLatitude(String.valueOf(intent.getDoubleExtra("Lati", 0)));
            call.setLongitude(String.valueOf(intent.getDoubleExtra("Longi", 0)));
            // The database is opened and closed within each broadcast, so no connection outlives
            // it.
            Database db = new Database(context);
            db.open();
            db.insertCallHistoryForToday(call);
            db.close();
            // A missing mobileDistance extra prints as null.
            position.setText("Position: " + call.getLatitude() + ", " + call.getLongitude()
                    + "\nDistance: " + intent.getStringExtra("mobileDistance"));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_planned, container, false);
        position = (TextView) view.findViewById(R.id.position);
        view.findViewById(R.id.markposition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap();
            }
        });
        IntentFilter filter = new IntentFilter("Updatedetailadmins");
        // The flag argument exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a recreated view registers afresh rather
        // than twice.
        getActivity().unregisterReceiver(receiver);
    }

    void showMap() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Without location permission getLastKnownLocation throws SecurityException; location then
        // stays null and the toast below is shown.
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
            return;
        }
        Bundle args = new Bundle();
        args.putDouble("Lati", location.getLatitude());
        args.putDouble("Longi", location.getLongitude());
        // isFromMockProvider tells MapsActivity whether the fix came from a mock location
        // provider.
        args.putBoolean("isMock", location.isFromMockProvider());
        args.putString("ApplicationPackages", TextUtils.join(",", appsMain));
        MapsActivity mapsActivity = new MapsActivity();
        mapsActivity.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Added to the back stack, so Back pops the map dialog.
        transaction.addToBackStack(null);
        mapsActivity.show(transaction, MapsActivity.TAG);
    }
}
