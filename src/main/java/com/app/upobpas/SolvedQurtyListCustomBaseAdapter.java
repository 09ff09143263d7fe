/*
 * Binds each site-visit row to a layout that shows its remark and its visit date, split into a "dd
 * MMM" part and a year. Each row also gets two links: checklist opens InspectionFormActivity and
 * gallery opens UploadedImageListActivity. Row text comes from rowItems, while the ids, date and
 * remark sent with the links are read from four parallel lists at the same position, so all five
 * lists must match in order and length. The gallery link also reads the file number the activity
 * saved in "filenoPrefs".
 */
package com.app.upobpas;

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

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {
    Context context;
    List<RowItemForDisplaySolvedQuery> rowItems;
    ArrayList<Integer> ID;
    ArrayList<Integer> ProposalID;
    ArrayList<String> Visiton;
    ArrayList<String> Remark;
    /**
     * Keeps references to the caller's lists rather than copies, so when the activity clears and
     * refills them, the data these rows send on a click changes too.
     */
    public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items,ArrayList<Integer> ID, ArrayList<Integer> ProposalID,ArrayList<String> Visiton, ArrayList<String> Remark) {
        this.context = context;
        this.rowItems = items;
        this.ID = ID;
        this.ProposalID = ProposalID;
        this.Visiton = Visiton;
        this.Remark = Remark;
    }
    /* private view holder class */
    private class ViewHolder {
        TextView txtCreatedDate , txtyear;
        TextView txtRemark;
        TextView notify,gallery,checklist;
        ImageView notifyimg;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new layout is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);
            holder = new ViewHolder();
            holder.txtCreatedDate =  (TextView) convertView.findViewById(R.id.textView12);
            holder.txtyear =  (TextView) convertView.findViewById(R.id.textView7);
            holder.txtRemark=  (TextView)convertView.findViewById(R.id.remak);
            holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
            holder.checklist = (TextView)convertView.findViewById(R.id.imageView9);
            holder.notify = (TextView) convertView.findViewById(R.id.imageView5);
            holder.notifyimg = (ImageView) convertView.findViewById(R.id.imageView5_1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
        holder.txtRemark.setText(rowItem.getRemarks().trim());
        // The notify text and image are hidden on every bind, so a recycled row never shows them.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);
        try{
            // Expects the "dd-MM-yyyy" text the activity builds. If parsing fails, both date
            // fields are blanked instead of keeping the previous row's text.
            String str_date=rowItem.getCreatedDate().trim();
            DateFormat formatter ;
            formatter = new SimpleDateFormat("dd-MM-yyyy");
            Date date = formatter.parse(str_date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
            String newDateStr = postFormater.format(date);
            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
            String newDateStr1 = postFormater1.format(date);
            newDateStr1= newDateStr1.toUpperCase();
            holder.txtCreatedDate.setText(newDateStr);
            holder.txtyear.setText(newDateStr1);
        }catch(Exception e){
            holder.txtCreatedDate.setText("");
            holder.txtyear.setText("");
        }
        // The listeners are set again on every bind, so a recycled view uses the current position,
        // not the one it was first created for.
        holder.checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InspectionFormActivity.class);
                intent.putExtra("Proposalid",ProposalID.get(position));
                intent.putExtra("position",position);
                intent.putExtra("SiteVisitID",ID.get(position));
                context.startActivity(intent);
            }
        });
        holder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file number is read when the link is clicked, so the value seen is whatever
                // the activity last committed.
                SharedPreferences filenopreferences = context.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
                String Proposalno = filenopreferences.getString("fileno", "");
                Intent intent = new Intent(context, UploadedImageListActivity.class);
                intent.putExtra("ProposalID",ProposalID.get(position));
                intent.putExtra("SiteVisitID",ID.get(position));
                intent.putExtra("SiteVisitDate",Visiton.get(position));
                intent.putExtra("Remark", Remark.get(position));
                intent.putExtra("Proposalno", Proposalno);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    @Override
    public int getCount() {
        // The row count comes from rowItems alone, so the parallel lists must have at least this
        // many entries or a click will go out of range.
        return rowItems.size();
    }
    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Returns the index of the first row that List.indexOf finds equal to the item at this
        // position.
        return rowItems.indexOf(getItem(position));
    }
}
