/*
 * Binds solved-query rows to list items, filling each row with its remark and its reformatted
 * created date, and hiding its notification views. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag. It also wires two click targets to start
 * InspectionFormActivity or UploadedImageListActivity. Their extras come from four parallel lists
 * read at the same position as rowItems, so each of those lists must have an entry for every row
 * index.
 */
package com.app.chhattisgarh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.UploadedImageListActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description custom list view adapter for solved query list
 */
public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {

    Context context;
    List<RowItemForDisplaySolvedQuery> rowItems;
    /**
     * ID, ProposalID, Visiton and Remark are indexed like rowItems and are held by reference, so a
     * click reads whatever the caller's list holds at that moment.
     */
    ArrayList<Integer> ID;
    ArrayList<Integer> ProposalID;
    ArrayList<String> Visiton;
    ArrayList<String> Remark;

    public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> ID, ArrayList<Integer> ProposalID, ArrayList<String> visiton, ArrayList<String> remark) {
        this.context = context;
        this.rowItems = items;
        this.ID = ID;
        this.ProposalID = ProposalID;
        Visiton = visiton;
        Remark = remark;
    }

    /* private view holder class */
    private class ViewHolder {
        /**
         * Caches the row's child views so findViewById runs once per inflated row rather than on
         * every bind.
         */
        TextView txtCreatedDate, txtyear, txtRemark, gallery, checklist, notify;
        ImageView notifyimg;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }


    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf compares with equals and returns the first match, so distinct items get their
        // own position as id, while equal items share the lowest matching index.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);
            holder = new ViewHolder();
            holder.txtCreatedDate = (TextView) convertView
                    .findViewById(R.id.textView12);
            holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);

            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery = convertView.findViewById(R.id.gallery);
            holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
            holder.notify = convertView.findViewById(R.id.imageView5);
            holder.notifyimg = convertView.findViewById(R.id.imageView5_1);
            // The holder rides in the view tag so a recycled convertView in the else branch gets
            // its cached views back without new lookups.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

           RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);

        holder.txtRemark.setText(rowItem.getRemarks().trim());
        // Both notification views are hidden on every bind, so a recycled row never keeps them
        // visible.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);

        // Any parse failure is swallowed. The date and year views are then cleared, so a recycled
        // row never shows an earlier row's date.
        try {
            String str_date = rowItem.getCreatedDate().trim();
            DateFormat formatter;
            Date date;
            // SimpleDateFormat is lenient by default and parse(String) ignores trailing text, so
            // an out-of-range day rolls into the next month rather than failing. Month names in
            // the output follow the default locale.
            formatter = new SimpleDateFormat("dd-MM-yyyy");
            date = formatter.parse(str_date);

            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
            String newDateStr = postFormater.format(date);

            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
            String newDateStr1 = postFormater1.format(date).toUpperCase();
            holder.txtCreatedDate.setText(newDateStr);
            holder.txtyear.setText(newDateStr1);

        } catch (Exception ex) {
            holder.txtCreatedDate.setText("");
            holder.txtyear.setText("");
        }

        // Listeners are set again on every bind and capture the final position, so a recycled view
        // always launches with the current row's values.
        holder.checklist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent mainIntent = new Intent(context, InspectionFormActivity.class);
                mainIntent.putExtra("Proposalid", ProposalID.get(position));
                mainIntent.putExtra("position", position);
                mainIntent.putExtra("SiteVisitID", ID.get(position));
                context.startActivity(mainIntent);

            }
        });

        holder.gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The file number is read from preferences at click time, not bind time, so it
                // reflects the latest saved value; it is an empty string if none was saved.
                SharedPreferences sharedpreferences = context.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
                String Proposalno = (sharedpreferences.getString("fileno", ""));

                Intent mainIntent = new Intent(context, UploadedImageListActivity.class);
                mainIntent.putExtra("ProposalID", ProposalID.get(position));
                mainIntent.putExtra("SiteVisitID", ID.get(position));
                mainIntent.putExtra("SiteVisitDate", Visiton.get(position));
                mainIntent.putExtra("Remark", Remark.get(position));
                mainIntent.putExtra("Proposalno", Proposalno);
                context.startActivity(mainIntent);

            }
        });


        return convertView;
    }

}
