/*
 * Binds solved-query rows to recycled list items, each showing its remark and its created date
 * split into a day-month label and a year label. The constructor takes rowItems plus five parallel
 * lists (ID, ProposalID, SiteVisitNumber, Visiton, Remark), and all of them are read by the same
 * row position. getView fills a row, then attaches two click handlers. One opens
 * InspectionFormActivity and the other opens UploadedImageListActivity, each with extras taken
 * from the parallel lists at that position.
 */
package com.app.apcrda_bbas;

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
     * Used both to inflate rows and to start the screens opened from the click handlers.
     */
    Context context;
    List<RowItemForDisplaySolvedQuery> rowItems;
    ArrayList<Integer> ID;
    ArrayList<Integer> ProposalID;
    ArrayList<Integer> SiteVisitNumber;
    
    ArrayList<String> Visiton;
    ArrayList<String> Remark;
    /**
     * The lists are stored by reference, not copied. Each parallel list must hold at least as many
     * entries as items, in the same order, because the click handlers index them by the row's
     * position.
     */
    public SolvedQurtyListCustomBaseAdapter(Context context,
                                            List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> ID,ArrayList<Integer> ProposalID,ArrayList<String> Visiton, ArrayList<String> Remark,ArrayList<Integer> SiteVisitNumber) {
        this.context = context;
        this.rowItems = items;
        this.ID=ID;
        this.ProposalID=ProposalID;
        this.SiteVisitNumber=SiteVisitNumber;
        this.Visiton= Visiton;
        this.Remark=Remark;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView checklist;
        TextView gallery;
        TextView notify;
        ImageView notifyimg;

        TextView txtCreatedDate,txtyear,txtRemark;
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
        // indexOf returns the first equal element. For distinct items this equals position, but
        // items that are equal under equals all share the first one's id.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied to
            // the row.
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);
            holder = new ViewHolder();


            holder.txtCreatedDate=(TextView) convertView
                    .findViewById(R.id.textView12);
            holder.txtyear=(TextView) convertView
                    .findViewById(R.id.textView7);

            holder.txtRemark=(TextView) convertView
                    .findViewById(R.id.remak);

            holder.gallery=(TextView) convertView
                    .findViewById(R.id.gallery);

            holder.checklist=(TextView) convertView
                    .findViewById(R.id.imageView9);

            holder.notify=(TextView) convertView
                    .findViewById(R.id.imageView5);

            holder.notifyimg=(ImageView) convertView
                    .findViewById(R.id.imageView5_1);
            // The holder is stored as the view's tag so the else branch can recover it when the
            // list passes back a recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);

        // The remark must be non-null, because trim is called on it outside the try block below.
        holder.txtRemark.setText(rowItem.getRemarks().trim());
        // Both notification views are hidden on every bind, so a recycled row never keeps them
        // visible.
        holder.notify.setVisibility(convertView.GONE);
        holder.notifyimg.setVisibility(convertView.GONE);

          // Turns "dd-MM-yyyy" into a day-month label and a year label. For example, "05-03-2021"
          // gives "05 Mar" and "2021", with the month text following the default locale. If the
          // date is null or fails to parse, both labels are left empty.
          holder.txtCreatedDate.setText("");
          holder.txtyear.setText("");
          try {

            String  str_date=rowItem.getCreatedDate().trim();
              DateFormat formatter;
              formatter = new SimpleDateFormat("dd-MM-yyyy");
              Date date = formatter.parse(str_date);
              SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
              String newDateStr = postFormater.format(date);
              SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
              String newDateStr1 = postFormater1.format(date).toUpperCase();

              holder.txtCreatedDate.setText(newDateStr);
              holder.txtyear.setText( newDateStr1);


        } catch (Exception e) {
		 
             }

       // Listeners are attached again on every bind. This way a recycled view's click uses the
       // current final position rather than the one it was first built for.
       holder.checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, InspectionFormActivity.class);
                i.putExtra("Proposalid", ProposalID.get(position));
                i.putExtra("position", position);
                i.putExtra("SiteVisitDateid", ID.get(position));
                i.putExtra("SiteVisitNumber", SiteVisitNumber.get(position));
                // The mode extra is fixed to "Online" for every row.
                i.putExtra("Mode", "Online");
                context.startActivity(i);
            }
        });

        holder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the latest stored "fileno" is sent. It falls back to an
                // empty string if nothing was ever stored.
                SharedPreferences propnoPrefs = context.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
                String Proposalno = propnoPrefs.getString("fileno", "");

                Intent i=new Intent(context, UploadedImageListActivity.class);
                i.putExtra("ProposalID", ProposalID.get(position));
                i.putExtra("SiteVisitID", ID.get(position));

                // The visit date and remark come from the constructor's parallel lists, not from
                // rowItem, so the two sources must stay aligned.
                i.putExtra("SiteVisitDate", Visiton.get(position));
                i.putExtra("Remark", Remark.get(position));

                i.putExtra("Proposalno", Proposalno);

                context.startActivity(i);
            }
        });
        return convertView;
    }

}
