/*
 * Binds a list of solved-query rows to list items. Each item shows the row's trimmed remark, a
 * date and a status icon, plus two tappable views that open other screens. The row objects supply
 * the remark and date. The parallel lists passed to the constructor supply ids, visit number,
 * visit date, remark and status at the same position. Rows are recycled through a ViewHolder kept
 * in the row's tag, and a tap on the checklist or gallery view starts another activity with that
 * row's values as extras.
 */
package com.app.huda;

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

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter
{
    // Declare Variables
    Context context;
    List<RowItemForDisplaySolvedQuery> rowItems;
    /**
     * Parallel lists are read by position in getView and in the click handlers. Each must hold at
     * least as many entries as rowItems, because getCount sizes the list from rowItems alone and a
     * shorter list throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> ID,ProposalID,SiteVisitNumber, Status;
    ArrayList<String> Visiton,Remark;
    public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items,
                                             ArrayList<Integer> ID, ArrayList<Integer> ProposalID, ArrayList<String> Visiton, ArrayList<String> Remark,
                                            ArrayList<Integer> SiteVisitNumber, ArrayList<Integer> Status) {
        this.context = context;
        this.rowItems = items;
        this.ID = ID;
        this.ProposalID=ProposalID;
        this.SiteVisitNumber = SiteVisitNumber;
        this.Visiton=Visiton;
        this.Remark=Remark;
        this.Status= Status;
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
        // Returns the index of the first item equal to the one at position, so rows holding equal
        // items share the lower index as their id. With distinct items the id equals position.
        return rowItems.indexOf(getItem(position));
    }
    /**
     * Caches a row's child views in the row's tag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView SiteVisitStatus, gallery, checklist,notify;
        TextView txtRemark;
        ImageView notifyimg, StatusImg;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored as the tag that the else branch reads back.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.huda_showsolvedquery, null);
            holder = new ViewHolder();
            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
            holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
            holder.SiteVisitStatus = (TextView) convertView.findViewById(R.id.SiteVisitStatus);
            holder.notify = (TextView) convertView.findViewById(R.id.imageView5);
            holder.notifyimg = (ImageView) convertView.findViewById(R.id.imageView5_1);
            holder.StatusImg = (ImageView) convertView.findViewById(R.id.imageView10);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
        holder.txtRemark.setText(rowItem.getRemarks().trim());
        // Status is unboxed and compared with 1: a value of 1 shows the pending icon and any other
        // value shows the completed icon.
        if (Status.get(position) == 1) {
            holder.StatusImg.setImageResource(R.drawable.status_pending);
        }
        else{
            holder.StatusImg.setImageResource(R.drawable.status_completed);
        }
        // Both notify views are hidden on every bind, so a recycled row never shows them.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);
        try {
            // The stored date must match dd-MM-yyyy. The trimmed original string is shown when it
            // parses with that pattern; otherwise the date is cleared.
            String str_date = rowItem.getCreatedDate().trim();
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            Date date = formatter.parse(str_date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
            String dateVal = postFormater.format(date);
            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
            String newDateStr = postFormater1.format(date).toUpperCase();
            holder.SiteVisitStatus.setText(str_date);
        } catch (Exception e) {
            holder.SiteVisitStatus.setText("");
        }
        // Listeners are set again on each bind, so a recycled row's views report the current
        // position rather than the one they were first bound to.
        holder.checklist.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context,  InspectionFormActivity_static.class);
                intent.putExtra("Proposalid",ProposalID.get(position));
                intent.putExtra("position",position);
                intent.putExtra("SiteVisitID",ID.get(position));
                intent.putExtra("SiteVisitNumber",SiteVisitNumber.get(position));
                intent.putExtra("SiteVisitStatus",Status.get(position));
                context.startActivity(intent);
            }
        });

        holder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file number is read at tap time from filenoPrefs, so the latest stored value
                // is sent. When none is stored, the extra is an empty string.
                SharedPreferences ProposalnoPreferences = context.getSharedPreferences("filenoPrefs",
                        Context.MODE_PRIVATE);
                String Proposalno = ProposalnoPreferences.getString("fileno", "");
                Intent intent = new Intent(context, UploadedImageListActivity.class);
                intent.putExtra("ProposalID",ProposalID.get(position));
                intent.putExtra("SiteVisitID",ID.get(position));
                intent.putExtra("SiteVisitDate",Visiton.get(position));
                intent.putExtra("Remark",Remark.get(position));
                intent.putExtra("Proposalno",Proposalno);
                intent.putExtra("SiteVisitStatus",Status.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
