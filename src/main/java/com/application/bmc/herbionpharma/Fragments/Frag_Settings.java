/*
 * Shows a dialog fragment whose two fields start from the saved "BaseUrl" and "MobileServiceUrl",
 * or from ExtraClass's current addresses when nothing is saved. Save trims both values, commits
 * them to the preferences that MainApplication reads, and calls applyServerUrls so ExtraClass's
 * static fields change before the toast and the dismiss.
 */
package com.application.bmc.herbionpharma.Fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.Application.MainApplication;
import com.application.bmc.herbionpharma.R;

/**
 * Edits the server addresses, "BaseUrl" and "MobileServiceUrl", and applies them on saving.
 */
public class Frag_Settings extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Settings");
        View view = inflater.inflate(R.layout.frag_settings, container, false);
        // This must be the same preferences file, and the keys must match those in
        // MainApplication.applyServerUrls, or saved values would never reach ExtraClass.
        final SharedPreferences sharedpreferences = getActivity().getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        final EditText baseUrl = (EditText) view.findViewById(R.id.baseurl);
        final EditText mobileServiceUrl = (EditText) view.findViewById(R.id.mobileserviceurl);
        baseUrl.setText(sharedpreferences.getString("BaseUrl", ExtraClass.urlCall));
        mobileServiceUrl.setText(sharedpreferences.getString("MobileServiceUrl", ExtraClass.url));
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the applyServerUrls call that follows reads the
                // new values. The fallback there applies only to absent keys, so whatever is saved
                // here replaces ExtraClass's address.
                sharedpreferences.edit()
                        .putString("BaseUrl", baseUrl.getText().toString().trim())
                        .putString("MobileServiceUrl", mobileServiceUrl.getText().toString().trim())
                        .commit();
                MainApplication.applyServerUrls(getActivity());
                Toast.makeText(getActivity(), "Settings Saved", Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
        return view;
    }
}
