/*
 * Shows its arguments on a map in a full-screen dialog. The view holds the address text and a
 * child SupportMapFragment, and once that map is ready the marker and camera are set. Arguments
 * must hold address, name, latitude and longitude, the last two as numeric text.
 */
package com.application.bmc.herbionpharma.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.application.bmc.herbionpharma.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Full-screen map of one place: a marker titled with the "name" argument at "latitude" and
 * "longitude", and the "address" argument below it.
 */
public class Location_Frag extends DialogFragment implements OnMapReadyCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for the full-screen theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_frag, container, false);
        ((TextView) view.findViewById(R.id.address)).setText(getArguments().getString("address"));
        SupportMapFragment mapFragment = new SupportMapFragment();
        // The map fragment lives in the child manager, in the R.id.map container; getMapAsync
        // calls onMapReady once the map can be drawn.
        getChildFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Double.parseDouble throws on non-numeric text and on null.
        LatLng position = new LatLng(Double.parseDouble(getArguments().getString("latitude")),
                Double.parseDouble(getArguments().getString("longitude")));
        googleMap.addMarker(new MarkerOptions().position(position).title(getArguments().getString("name")));
        // Centers the camera on the marker at zoom level 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }
}
