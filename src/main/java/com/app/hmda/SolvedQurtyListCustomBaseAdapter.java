/*
 * Renders one list row per solved-query item, taking the remark and created date from the row item
 * and the status icon from a separate list. It also wires two taps that open the inspection form
 * and the uploaded-image list. The row item list sets the row count. The parallel lists (ID,
 * ProposalID, Visiton, Remark, SiteVisitNumber, Status) are read at the same position, so each
 * must hold an entry for every row. A shorter list throws IndexOutOfBoundsException when a row is
 * drawn or tapped.
 */
package com.app.hmda;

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
    /**
     * Parallel lists indexed by row position, the same index as rowItems. Status is read while
     * binding; the others are read only when a row is tapped.
     */
    ArrayList<Integer> ID;
    ArrayList<Integer> ProposalID;
    ArrayList<String> Visiton;
    ArrayList<String> Remark;
    ArrayList<Integer> SiteVisitNumber;
    ArrayList<Integer> Status;
    Context context;
    List<RowItemForDisplaySolvedQuery> rowItems;


    /**
     * Keeps the caller's list references as given, without copying them.
     */
    public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items,
                              ArrayList<Integer> ID, ArrayList<Integer> ProposalID,
                              ArrayList<String> Visiton,  ArrayList<String> Remark,ArrayList<Integer> SiteVisitNumber,
                              ArrayList<Integer> Status) {
        this.context = context;
        this.rowItems = items;
        this.ID=ID;
        this.ProposalID=ProposalID;
        this.SiteVisitNumber=SiteVisitNumber;
        this.Visiton=Visiton;
        this.Remark=Remark;
        this.Status=Status;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtRemark,gallery,checklist,SiteVisitStatus,notify;
        ImageView notifyimg,StatusImg;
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
        // indexOf returns the first equal element, so equal items share an id. For rows [a, b, a],
        // position 2 gets id 0.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates and looks up the child views only when no recycled row is offered. The holder
        // is then cached in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.huda_showsolvedquery, null);
            holder = new ViewHolder();
            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery=(TextView)convertView.findViewById(R.id.gallery);
            holder.checklist=(TextView)convertView.findViewById(R.id.imageView9);
            holder.SiteVisitStatus=(TextView)convertView.findViewById(R.id.SiteVisitStatus);
            holder.notify=(TextView)convertView.findViewById(R.id.imageView5);
            holder.notifyimg=(ImageView)convertView.findViewById(R.id.imageView5_1);
            holder.StatusImg=(ImageView)convertView.findViewById(R.id.imageView10);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);

        // Requires a non-null remark, because trim() is called on it directly.
        holder.txtRemark.setText(rowItem.getRemarks().trim());

        // Only a status of exactly 1 shows the pending icon. Any other value, such as 0 or 2,
        // shows the completed icon.
        if(Status.get(position) == 1){
            holder.StatusImg.setImageResource(R.drawable.status_pending);
        }else{
            holder.StatusImg.setImageResource(R.drawable.status_completed);

        }

        // Hidden on every bind, so a recycled row never keeps a visible notification view.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);

        // Datetime format process
        try{
            // The created date must match dd-MM-yyyy. Only a string that parses is shown, and it
            // is shown as the trimmed raw text, not reformatted. A parse failure clears the label.
            String str_date=rowItem.getCreatedDate().trim();
            DateFormat formatter ;
            Date date ;
            formatter = new SimpleDateFormat("dd-MM-yyyy");
            date = formatter.parse(str_date);

            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
            String newDateStr = postFormater.format(date);

            postFormater = new SimpleDateFormat("yyyy");
            newDateStr = postFormater.format(date).toUpperCase();
            holder.SiteVisitStatus.setText(str_date);
        }catch(Exception e){
            holder.SiteVisitStatus.setText("");
        }

        // Listeners are replaced on every bind so each one captures the current position. Without
        // this, a recycled view would open the item it showed before.
        holder.checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, InspectionFormActivity.class);
                i.putExtra("Proposalid", ProposalID.get(position));
                i.putExtra("position",position);
                i.putExtra("SiteVisitDateid",ID.get(position));
                i.putExtra("SiteVisitNumber",SiteVisitNumber.get(position));
                i.putExtra("SiteVisitStatus",Status.get(position));
                i.putExtra("Mode","Online");
                context.startActivity(i);

            }
        });
        holder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file number is read when the tap happens, not when the row is bound. It is
                // an empty string if "Fileno" was never saved.
                SharedPreferences filenoPrefs = context.getSharedPreferences("filenoPrefs", 0);
                String Proposalno = filenoPrefs.getString("Fileno", "");
                Intent i=new Intent(context, UploadedImageListActivity.class);
                i.putExtra("ProposalID",ProposalID.get(position));
                i.putExtra("SiteVisitID",ID.get(position));
                i.putExtra("SiteVisitDate",Visiton.get(position));
                i.putExtra("Remark",Remark.get(position));
                i.putExtra("Proposalno",Proposalno);
                i.putExtra("SiteVisitStatus",Status.get(position));
                context.startActivity(i);
            }
        });

        return convertView;
    }
}
