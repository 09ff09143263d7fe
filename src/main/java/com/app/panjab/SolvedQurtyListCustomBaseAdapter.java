/*
 * Binds a list of solved-query rows to list item views, showing each row's remark and its created
 * date split into a day-month label and a year. Besides the row objects, the adapter holds four
 * parallel lists of IDs, proposal IDs, visit dates and remarks. These are read by position only
 * when a row's checklist or gallery view is tapped, to fill the extras of the activity that tap
 * starts. Item views are recycled through a ViewHolder kept in each view's tag.
 */
package com.app.panjab;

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
import com.app.cdma.RowItemForDisplaySolvedQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {
 
    Context context;
    List<RowItemForDisplaySolvedQuery> rowItems;
    /**
     * These lists are indexed by the same position as rowItems, and each must hold at least as
     * many entries as rowItems, or a tap on a later row throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> ID;
    ArrayList<Integer> ProposalID;
    ArrayList<String> Visiton;
    ArrayList<String> Remark;

    public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> id, ArrayList<Integer> ProposalID,ArrayList<String> VisitOn,ArrayList<String> Remark) {
        this.context = context;
        this.rowItems = items;
        this.ID = id;
        this.ProposalID = ProposalID;
        this.Visiton=VisitOn;
        this.Remark=Remark;
    }
     
    /*private view holder class*/
    private class ViewHolder {
        TextView txtCreatedDate;
        TextView txtyear;
        TextView txtRemark;
        TextView gallery;
        TextView checklist;
        TextView notify;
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
        // Returns the index of the first element equal to the item at this position, so it equals
        // position unless an equal row appears earlier in the list.
        return rowItems.indexOf(getItem(position));
    }
     
    @Override
    
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
        ViewHolder holder = null;
        // A new item view is inflated only when there is none to recycle; its child views are
        // looked up once and cached in the tag, so a recycled view skips findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);
            holder = new ViewHolder();
             
            holder.txtCreatedDate = (TextView) convertView.findViewById(R.id.textView12);
            holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
            holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
            
            holder.notify =(TextView)convertView.findViewById(R.id.imageView5);
            holder.notifyimg=(ImageView)convertView.findViewById(R.id.imageView5_1);
          
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
         
        final RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
        // This call is outside the try below, so a null remark throws here instead of clearing the
        // view.
        holder.txtRemark.setText(rowItem.getRemarks().trim());
        
        // Both notification views are hidden on every bind, so a recycled view never shows them.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);
        
        // The created date is expected as day-month-year with dashes. It is split into a "dd MMM"
        // label (month name in the default locale) and a four-digit year. If parsing fails, both
        // date views are cleared.
        try {
            String str_date = rowItem.getCreatedDate().trim();
            DateFormat formatter;
            Date date; 
            // For example "05-03-2021" yields "05 Mar" in an English default locale and "2021".
            // The parser is lenient by default, so "31-02-2021" rolls over to 03 Mar instead of
            // failing. A null date also lands in the catch, because trim throws before parsing.
            formatter = new SimpleDateFormat("dd-MM-yyyy");
            date = formatter.parse(str_date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
            String newDateStr = postFormater.format(date);
            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
            String newDateStr1 = postFormater1.format(date).toUpperCase();
            holder.txtCreatedDate.setText(newDateStr);
            holder.txtyear.setText(newDateStr1);
        } catch (Exception e) {
            holder.txtCreatedDate.setText("");
            holder.txtyear.setText("");
        }      
        // Listeners are set again on every bind, so the captured position always matches the row
        // now shown, even when the view was recycled from another row.
        holder.checklist.setOnClickListener(new android.view.View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InspectionFormActivity.class);
                intent.putExtra("Proposalid", ProposalID.get(position));
                intent.putExtra("position", (position)); 
                context.startActivity(intent);
            }
        });

        holder.gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The proposal number is read from shared preferences at tap time, not from the
                // row, so every row passes the same value; an empty string is used when the key is
                // absent.
                SharedPreferences SharedPreferencesfilenoPrefs=context.getSharedPreferences("filenoPrefs",context.MODE_PRIVATE);
                String Proposalno=SharedPreferencesfilenoPrefs.getString("fileno","");

                Intent intent = new Intent(context, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", ProposalID.get(position));
                intent.putExtra("SiteVisitID", ID.get(position));
                intent.putExtra("SiteVisitDate", Visiton.get(position));
                intent.putExtra("Remark", Remark.get(position));

                intent.putExtra("Proposalno",Proposalno);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
