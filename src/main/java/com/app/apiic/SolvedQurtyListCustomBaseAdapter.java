/*
 * Adapter that draws one row per site visit, with the visit date split into a day-and-month view
 * and a year view, the remark, and links to an inspection form and an uploaded-image gallery. Row
 * text comes from rowItems, while the four parallel lists supply the ids, dates and remarks that
 * the click intents carry, so each list must hold the same order and length as rowItems. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.app.apiic;

import android.content.Context;
import android.content.Intent;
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

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {

    List<com.app.jharkhand.RowItemForDisplaySolvedQuery> rowItems;
    Context context;
    /**
     * Held by reference to the activity's lists, which the activity clears and refills on each
     * reload.
     */
    ArrayList<String> Visiton;
    ArrayList<Integer> ID;
    ArrayList<Integer> ProposalID;
    ArrayList<String> Remark;

    public SolvedQurtyListCustomBaseAdapter(Context context, List<com.app.jharkhand.RowItemForDisplaySolvedQuery> items,ArrayList<Integer> ID,ArrayList<Integer> ProposalID,ArrayList<String> Visiton,ArrayList<String> Remark) {
        this.context = context;
        this.rowItems = items;
        this.ID =ID;
        this.ProposalID = ProposalID;
        this.Visiton = Visiton;
        this.Remark = Remark;

    }

    /* private view holder class */
    private class ViewHolder {
        TextView gallery;
        TextView checklist,notify;
        TextView txtCreatedDate,txtyear;
        TextView txtRemark;
        ImageView notifyimg;
    }

    @Override
    public int getCount() {
        // The count comes from rowItems alone; the parallel lists are indexed by the same position
        // without a bounds check.
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal item, so the id is the row position unless an earlier
        // item compares equal.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates and looks up child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);
            holder = new ViewHolder();

            holder.txtCreatedDate = (TextView) convertView
                    .findViewById(R.id.textView12);
            holder.txtyear = (TextView) convertView
                    .findViewById(R.id.textView7);
            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery =(TextView)convertView.findViewById(R.id.gallery);
            holder.checklist =(TextView)convertView.findViewById(R.id.imageView9);
            holder.notify =(TextView)convertView.findViewById(R.id.imageView5);

            holder.notifyimg =(ImageView)convertView.findViewById(R.id.imageView5_1);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();



        com.app.jharkhand.RowItemForDisplaySolvedQuery rowItem = (com.app.jharkhand.RowItemForDisplaySolvedQuery) getItem(position);
        // Trims surrounding whitespace from the remark before showing it.
        holder.txtRemark.setText(rowItem.getRemarks().trim());

        // Both notify views are hidden on every bind, so a recycled row never shows them.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);
        try {

            // Expects the dd-MM-yyyy text built by the activity. The day and short month name go
            // in one view and the year in the other. On a parse failure both date views are
            // cleared.
            String str_date = rowItem.getCreatedDate().trim();
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            Date date = formatter.parse(str_date);
            // "dd MMM" gives the two-digit day and the locale's short month name, and "yyyy" gives
            // the four-digit year for the second view.
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
            String newDateStr = postFormater.format(date);


            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
            String newDateStr1 = postFormater1.format(date);
            newDateStr1 =newDateStr1.toUpperCase();
            holder.txtCreatedDate.setText(newDateStr);
            holder.txtyear.setText(newDateStr1);
        } catch (Exception e) {
            holder.txtCreatedDate.setText("");
            holder.txtyear.setText("");
        }

        // Listeners are set again on each bind so that a recycled row acts on its current
        // position, not the one it was created for.
        holder.checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's proposal id under "Proposalid", the mode text "Online" and the
                // row position.
                Intent intent=new Intent(context,InspectionFormActivity.class);
                intent.putExtra("Proposalid", ProposalID.get(position));
                intent.putExtra("Mode", "Online");
                intent.putExtra("position", position);
                context.startActivity(intent);



            }
        });

        holder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the stored file number from "filenoPrefs", using empty text when the key
                // is absent.
                String Proposalno = context.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE).getString("fileno", "");
                Intent intent=new Intent(context,UploadedImageListActivity.class);
                intent.putExtra("ProposalID", ProposalID.get(position));
                // The gallery gets this row's visit id, date and remark from the parallel lists at
                // the same position.
                intent.putExtra("SiteVisitID",ID.get(position));
                intent.putExtra("SiteVisitDate",Visiton.get(position));
                intent.putExtra("Remark",Remark.get(position));
                intent.putExtra("Proposalno",Proposalno);

                context.startActivity(intent);
            }
        });


        return convertView;
    }
}
