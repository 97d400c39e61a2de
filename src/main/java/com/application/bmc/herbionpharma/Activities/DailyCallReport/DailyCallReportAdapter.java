/*
 * Binds a list of daily call report records to RecyclerView rows and opens detail and map dialogs
 * from them. Rows with an empty doctor code get a plain style. Other rows get a background chosen
 * by visit shift, and their card opens an AlertDialog with the visit details. The location icon on
 * every row opens a Location_Frag dialog, but only when the record has usable coordinates. The
 * adapter keeps two lists: data is the caller's list and is what gets displayed; data1 is a copy
 * taken at construction, and filter() rebuilds data from it.
 */
package com.application.bmc.herbionpharma.Activities.DailyCallReport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.Activities.Location_Frag;
import com.application.bmc.herbionpharma.R;

import java.util.ArrayList;
import java.util.Locale;

public class   DailyCallReportAdapter extends RecyclerView.Adapter<DailyCallReportAdapter.HomeViewHolder>
{
    /**
     * Inflates the detail dialog and is cast to DailyCallActivity for the location dialog, so a
     * different Activity makes a location tap throw ClassCastException.
     */
    public Activity context;
    /**
     * The same list object the caller passed, not a copy, so filter() clears and refills the
     * caller's list as well.
     */
    public ArrayList<DailyCallReportModel> data;
    /**
     * Full set of records captured once in the constructor; items the caller adds to its list
     * later never reach filter() results.
     */
    public ArrayList<DailyCallReportModel> data1;
    private int rowLayout;
    SharedPreferences sharedPreferences;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener
    {
        public void onItemLongClick(View v, int position);
    }

    public interface OnItemClickListener
    {
        public void onItemClick(View v, int position);
        public void onUpdateClick(View v, int position);
        public void onDeleteClick(View v, int position);


    }

    /**
     * Looks up each row view once when the row is inflated, so onBindViewHolder can fill the row
     * without repeated findViewById calls.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener
    {
        View view;

        TextView empName,jv,vshift,docName,date,docclass,doccode;
        CardView cardView;
        LinearLayout linearlayout;
        ImageView customerLocations;
        public HomeViewHolder(View itemView)
        {
            super(itemView);
            view = itemView;
            linearlayout = (LinearLayout) itemView.findViewById(R.id.linearlayout);
            empName = (TextView) itemView.findViewById(R.id.empname);
            docName = (TextView) itemView.findViewById(R.id.docname);
            date = (TextView) itemView.findViewById(R.id.date);
            docclass = (TextView) itemView.findViewById(R.id.docclass);
            jv = (TextView) itemView.findViewById(R.id.jv);
            vshift = (TextView) itemView.findViewById(R.id.vshift);
            cardView= (CardView) itemView.findViewById(R.id.cardview);
            customerLocations = (ImageView) itemView.findViewById(R.id.customerLocation);
            doccode= (TextView) itemView.findViewById(R.id.doccode);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Row clicks are not dispatched to any listener
            switch (v.getId())
            {
                case R.id.linearlayout:
                    break;

            }
        }
        @Override
        public boolean onLongClick(View v)
        {
            // Long clicks are not dispatched to any listener
            switch (v.getId()) {
                case R.id.linearlayout:
                    break;
            }
            return true;
        }
    }
    /**
     * data1 must be filled here, before any filtering, because filter() clears data and can only
     * restore what was copied at this point.
     */
    public DailyCallReportAdapter(Activity context, ArrayList<DailyCallReportModel> data)
    {
        this.data = data;
        data1 = new ArrayList<DailyCallReportModel>();
        data1.addAll(data);
        this.rowLayout = R.layout.item_list_dailycallreport;
        this.context = context;
        sharedPreferences = context.getSharedPreferences(ExtraClass.MyPREFERENCES,
                Context.MODE_PRIVATE);
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new HomeViewHolder(view1);
    }

    /**
     * Every visible field is rewritten on each bind so nothing carries over from an earlier bind
     * of the same holder. getDocDefId, getVisitShift and the five JV manager getters must not
     * return null, because equals is called on them directly.
     */
    @Override
    public  void onBindViewHolder(final HomeViewHolder holder, final int position)
    {

        holder.docName.setText("Doctor: "+data.get(position).getDocName());
        holder.date.setText(data.get(position).getVisitDate());

        // An empty doctor code marks a row that is not a doctor visit. It shows only the name and
        // date, and tapping it opens no dialog.
        if(data.get(position).getDocDefId().equals("")){
            holder.docName.setText(data.get(position).getDocName());
            // Clears any detail-dialog listener an earlier bind attached to this holder's card.
            holder.cardView.setOnClickListener(null);
            holder.empName.setText("");
            holder.vshift.setVisibility(View.INVISIBLE);
            // Class uses GONE and gives up its space, while shift and code use INVISIBLE and keep
            // theirs.
            holder.docclass.setVisibility(View.GONE);
            holder.doccode.setVisibility(View.INVISIBLE);
            holder.cardView.setBackgroundResource(R.drawable.activites);
        }else {

            // Visibility is restored explicitly because a plain-row bind may have hidden these
            // views on this holder.
            holder.docclass.setVisibility(View.VISIBLE);
        holder.vshift.setVisibility(View.VISIBLE);
        holder.doccode.setVisibility(View.VISIBLE);


            holder.doccode.setText("DocCode " + data.get(position).getDocDefId());
             holder.docclass.setText("Class "+data.get(position).getDocClass());
            // Only the exact value "M" counts as Morning; any other value, including an empty
            // string, shows Evening.
            if (data.get(position).getVisitShift().equals("M")){
                holder.vshift.setText("Morning");
                holder.cardView.setBackgroundResource(R.drawable.morning2);

            }
         else {
                holder.vshift.setText("Evening");
                holder.cardView.setBackgroundResource(R.drawable.night2);
            }

            holder.empName.setText("Address: "+data.get(position).getAddress());
            holder.docName.setText("Doctor: "+data.get(position).getDocName());




             // The listener reads data.get(position) when tapped, not when bound, so it shows
             // whatever record is then at that index in the current list.
             holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.app.AlertDialog.Builder builder;
                    builder = new android.app.AlertDialog.Builder(context);
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                    View mView = layoutInflaterAndroid.inflate(R.layout.custom_dialog_dailcalldetail, null);
                    TextView DrName = (TextView) mView.findViewById(R.id.doc);
                    TextView DrSpecialty = (TextView) mView.findViewById(R.id.spec);
                    TextView DrBrick = (TextView) mView.findViewById(R.id.brick);
                    TextView DrClass = (TextView) mView.findViewById(R.id.docclass);
                    TextView DrAddress = (TextView) mView.findViewById(R.id.address);
                    TextView JV = (TextView) mView.findViewById(R.id.jv);
                    TextView VisitShift = (TextView) mView.findViewById(R.id.visit);
                    TextView prod1 = (TextView) mView.findViewById(R.id.prod1);
                    TextView prod2 = (TextView) mView.findViewById(R.id.prod2);
                    TextView prod3 = (TextView) mView.findViewById(R.id.prod3);



                    DrName.setText("Doctor Visited: " + data.get(position).getDocName());
                    DrSpecialty.setText("Speciallty: " + data.get(position).getSpeciality());
                    DrBrick.setText("Brick: " + data.get(position).getDocBrick());
                    DrClass.setText("Class: " + data.get(position).getDocClass());
                    DrAddress.setText("Address: " + data.get(position).getAddress());
                    // Lists the non-empty managers, each followed by ", " except the fifth. For
                    // example, managers 1 and 3 set to "A" and "B" give "Joint Visit: A, B, ",
                    // while only manager 5 set to "C" gives "Joint Visit: C".
                    if (data.get(position).getJVManager1().equals("") && data.get(position).getJVManager2().equals("") && data.get(position).getJVManager3().equals("")
                            && data.get(position).getJVManager4().equals("") && data.get(position).getJVManager5().equals("")) {
                        JV.setText("Joint Visit: " + "No");
                    } else {
                        String jvs = "";
                        if (!data.get(position).getJVManager1().equals("")) {
                            jvs += data.get(position).getJVManager1() + ", ";
                        }
                        if (!data.get(position).getJVManager2().equals("")) {
                            jvs += data.get(position).getJVManager2() + ", ";
                        }
                        if (!data.get(position).getJVManager3().equals("")) {
                            jvs += data.get(position).getJVManager3() + ", ";
                        }
                        if (!data.get(position).getJVManager4().equals("")) {
                            jvs += data.get(position).getJVManager4() + ", ";
                        }
                        if (!data.get(position).getJVManager5().equals("")) {
                            jvs += data.get(position).getJVManager5();
                        }
                        JV.setText("Joint Visit: " + jvs);
                    }

                    // Shows the raw shift code rather than the Morning/Evening text used on the
                    // row.
                    VisitShift.setText("Visit Shift: " + data.get(position).getVisitShift());
                    prod1.setText("P1: " + data.get(position).getProd1());
                    prod2.setText("P2: " + data.get(position).getProd2());
                    prod3.setText("P3: " + data.get(position).getProd3());

                    builder.setTitle("Daily Call Report Detail");
                    builder.setView(mView);
                    // The empty handler still gives the dialog a button, and AlertDialog dismisses
                    // itself when it is pressed.
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }
            });
        }



        // Attached on every row, plain rows included. A tap does nothing unless both coordinates
        // are non-null, non-empty and not "-". The transaction that is begun is committed only
        // through show() in that case.
        holder.customerLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location_Frag newFragment = new Location_Frag();
                FragmentManager fragmentManager = ((DailyCallActivity)context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (data.get(position).getLongitude() != null && data.get(position).getLatitude() != null && !data.get(position).getLongitude().equals("") && !data.get(position).getLatitude().equals("") &&
                        !data.get(position).getLongitude().equals("-") && !data.get(position).getLatitude().equals("-")) {
                    Bundle args = new Bundle();
                    args.putString("name", data.get(position).getDocName());
                    args.putString("address", data.get(position).getAddress());
                    args.putString("longitude", data.get(position).getLongitude());
                    args.putString("latitude", data.get(position).getLatitude());
                    newFragment.setArguments(args);
                    newFragment.show(transaction, "FullScreenDialog");

                }
            }
        });
        // Uses the same all-empty test as the detail dialog, condensed to Yes or No.
        if(data.get(position).getJVManager1().equals("") && data.get(position).getJVManager2().equals("") && data.get(position).getJVManager3().equals("")
                && data.get(position).getJVManager4().equals("") && data.get(position).getJVManager5().equals("")){
            holder.jv.setText("JV "+"No");
        }else{
            holder.jv.setText("JV "+"Yes");
        }

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the full copy in data1.
        return data.size();
    }


    /**
     * Returning the position gives every row its own view type, and RecyclerView only reuses a
     * holder for the same type. In practice a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return  position;
    }

    // Filters the list by doctor name
    public void filter(String charText, String level) {
        // Matching is a case-insensitive substring test on the doctor name, lowercased with the
        // default locale. For example, "ali" matches "Dr. Ali Khan". An empty query restores every
        // record from data1, and a null doctor name in data1 throws NullPointerException.
        charText = charText.toLowerCase(Locale.getDefault());
        data.clear();
        if (charText.length() == 0) {
            data.addAll(data1);
        } else {
            for (DailyCallReportModel wm : data1) {
                if (wm.getDocName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    data.add(wm);
                }
            }
        }
        // Rebinds all rows. Click listeners capture positions at bind time, so they must be
        // refreshed after the list changes.
        notifyDataSetChanged();
    }
}
