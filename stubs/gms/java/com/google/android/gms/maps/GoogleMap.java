// Stand-in for Google Play services (not the real library): a map that records markers and camera moves, and takes "my location" from the fused location stand-in.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public CameraUpdate camera;

    private final GoogleApiClient client;
    private OnMyLocationButtonClickListener buttonListener;
    private LocationListener locationListener;

    public GoogleMap(Context context) {
        this.client = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The "My location" button is always shown here.
    }

    public Location getMyLocation() {
        return LocationServices.FusedLocationApi.getLastLocation(client);
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setOnMyLocationChangeListener(final OnMyLocationChangeListener listener) {
        if (locationListener != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, locationListener);
            locationListener = null;
        }
        if (listener == null) {
            return;
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onMyLocationChange(location);
            }
        };
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, new LocationRequest(), locationListener);
        } catch (SecurityException e) {
            // no permission: no updates
        }
    }

    /**
     * Returns nothing, whereas the real GoogleMap returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Not part of the real GoogleMap API; the stub fragment's button calls it to mimic a press of
     * the My location button.
     */
    public void myLocationButtonClicked() {
        if (buttonListener != null && buttonListener.onMyLocationButtonClick()) {
            return;
        }
        Location location = getMyLocation();
        if (location != null) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 15f));
        }
    }
}
