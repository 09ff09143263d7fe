/*
 * Binds site-visit rows to a ListView. Each row shows its remark and visit date, plus three text
 * buttons that open the checklist, gallery and notify screens. Display text comes from rowItems,
 * while the values sent to the other screens come from parallel lists that must share rowItems'
 * indexing. The file number is read once from the "filenoPrefs" store when the adapter is built
 * and added to each launched intent that needs it.
 */
package com.app.rajasthan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.UploadedImageListActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {
    Context context ;
    List<RowItemForDisplaySolvedQuery> rowItems ;

    /**
     * These are the caller's list objects and are not copied; they must hold at least getCount()
     * entries.
     */
    ArrayList<Integer> ID ;
    ArrayList<Integer> ProposalID ;
    ArrayList<String> Visiton ;
    ArrayList<String> Remark ;
    String fileNo="";

    public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> id, ArrayList<Integer> ProposalID, ArrayList<String> Visiton, ArrayList<String> Remark) {
        this.context = context;
        this.rowItems = items;
        this.ID=id;
        this.ProposalID=ProposalID;
        this.Visiton=Visiton;
        this.Remark=Remark;
        SharedPreferences prefs = context.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
        fileNo = prefs.getString("Fileno", "");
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
        // Returns the index of the first item equal to the row at position, which is position
        // itself unless an earlier item compares equal.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in a recycled view's tag, so findViewById runs only when a row
        // view is first inflated.
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);
            holder = new ViewHolder();
            holder.txtCreatedDate = (TextView) convertView.findViewById(R.id.textView12);
            holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
            holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
            holder.notify = (TextView) convertView.findViewById(R.id.imageView5);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);

        holder.txtRemark.setText(rowItem.getRemarks().trim());

        try {
            // Expects dd-MM-yyyy text and splits it into "dd MMM" and a four-digit year. The month
            // name follows the default locale. If parsing fails, both date texts are cleared.
            String str_date = rowItem.getCreatedDate().trim();
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            Date date = formatter.parse(str_date);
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


        // Listeners are set again on every bind, so a recycled view always launches with its
        // current position rather than the one it was first created for.
        holder.checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checklist screen receives the proposal id under "Proposalid", while the
                // gallery and notify screens use "ProposalID"; each key must match its target
                // screen.
                Intent intent = new Intent(context, InspectionFormActivity_static.class);
                intent.putExtra("Proposalid", ProposalID.get(position));
                intent.putExtra("FileNo", fileNo);
                context.startActivity(intent);
            }
        });
        holder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", ProposalID.get(position));
                // The gallery gets the visit's id, date text (dd-MM-yyyy) and remark from the
                // parallel lists, plus the file number as "Proposalno".
                intent.putExtra("SiteVisitID", ID.get(position));
                intent.putExtra("SiteVisitDate", Visiton.get(position));
                intent.putExtra("Remark", Remark.get(position));
                intent.putExtra("Proposalno", fileNo);
                context.startActivity(intent);
            }
        });
        holder.notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Edit Button Clicked", "**********");
                Intent intent = new Intent(context,NotifyActivity.class);
                intent.putExtra("ProposalID",ProposalID.get(position));
                intent.putExtra("FileNo",fileNo);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Caches the six views of one row layout; it is created once per inflated view and kept as
     * that view's tag.
     */
    private class ViewHolder {
        TextView txtCreatedDate ;
        TextView txtyear ;
        TextView txtRemark ;
        TextView gallery;
        TextView checklist;
        TextView notify;
    }
}
