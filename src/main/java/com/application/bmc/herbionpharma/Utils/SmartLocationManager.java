/*
 * Wraps the platform LocationManager. startLocationFetching replays the last known fix through
 * onLocationChanged, then registers this object for updates from GPS and network, delivered on the
 * main looper. onLocationChanged forwards each fix with the one before it and the current time,
 * then remembers it, so the listener sees consecutive pairs in arrival order.
 * abortLocationFetching unregisters the object.
 */
package com.application.bmc.herbionpharma.Utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fetches the device position through Android's LocationManager (GPS and network providers).
 * startLocationFetching first reports the last known fix, then every update, each through
 * locationFetched(current, previous, time, provider).
 */
public class SmartLocationManager implements LocationListener {
    private final LocationManager locationManager;
    private final LocationManagerInterface locationInterface;
    private final int interval, displacement;
    /**
     * This is null until the first fix, so the listener's first call receives null as the previous
     * location.
     */
    private Location oldLocation;

    public SmartLocationManager(Context context, Activity activity, LocationManagerInterface locationInterface,
                                int mode, int priority, int interval, int fastestInterval, int displacement) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.locationInterface = locationInterface;
        this.interval = interval;
        this.displacement = displacement;
    }

    public void startLocationFetching() {
        try {
            // The GPS fix is preferred and the network fix is used only when GPS has none. With
            // neither, nothing is reported until a real update arrives.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                onLocationChanged(last);
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Only providers the device lists are requested; requestLocationUpdates rejects a
                // provider that does not exist.
                if (locationManager.getAllProviders().contains(provider)) {
                    // interval is the minimum time between updates in milliseconds and
                    // displacement the minimum distance in metres. Both providers feed this one
                    // listener, so their fixes interleave.
                    locationManager.requestLocationUpdates(provider, interval, displacement, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Without location permission the platform calls throw SecurityException; the trace is
            // printed and fetching stops without further reports.
            e.printStackTrace();
        }
    }

    public void abortLocationFetching() {
        // removeUpdates drops this listener from every provider it was registered with, so one
        // call stops both.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The timestamp is the time of the callback, not the fix's own time, written day first
        // with a 24-hour clock. A replayed last known fix therefore also gets the current time.
        locationInterface.locationFetched(location, oldLocation,
                new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()), location.getProvider());
        // This is updated after the callback so the listener receives the prior fix as
        // oldLocation.
        oldLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
