/*
 * Binds attendance records to list items. Each item view is inflated once from
 * item_list_attendance and reused when the list recycles it, then filled with the record at that
 * position.
 */
package com.application.bmc.herbionpharma.Activities.Attendance;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.bmc.herbionpharma.R;

import java.util.List;

/**
 * Shows each stored attendance record with its activity name, date-time and status.
 */
public class Att_Adapter extends ArrayAdapter<Att_Model> {

    public Att_Adapter(Activity context, List<Att_Model> list) {
        super(context, R.layout.item_list_attendance, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the layout, so only a null convertView needs inflating;
        // false keeps the parent from attaching it, since the list attaches the view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_attendance, parent, false);
        }
        Att_Model model = getItem(position);
        ((TextView) convertView.findViewById(R.id.type)).setText(model.getType());
        ((TextView) convertView.findViewById(R.id.st)).setText(model.getSt());
        ((TextView) convertView.findViewById(R.id.status)).setText(model.status);
        return convertView;
    }
}
