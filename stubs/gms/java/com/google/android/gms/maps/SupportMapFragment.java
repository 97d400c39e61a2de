// Stand-in for Google Play services (not the real library): a fragment showing a "My location" button and handing out a GoogleMap asynchronously.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private boolean viewCreated;
    private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(requireContext());
        }
        // The view holds only a "My location" button and draws no map, unlike the real fragment.
        FrameLayout layout = new FrameLayout(requireContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button button = new Button(requireContext());
        button.setText("My location");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.myLocationButtonClicked();
            }
        });
        layout.addView(button, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        for (OnMapReadyCallback cb : pending) {
            post(cb);
        }
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback cb) {
        if (viewCreated && map != null) {
            post(cb);
        } else {
            pending.add(cb);
        }
    }

    private void post(final OnMapReadyCallback cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onMapReady(map);
            }
        });
    }
}
