/*
 * Binds a list of solved-query rows to a recycled row layout, showing each row's remark and its
 * created date split into a day-month label and a year. Four parallel lists passed to the
 * constructor are read at the same position as the row list, so each must be at least as long as
 * it. Tapping a row's checklist view opens InspectionFormActivity with the proposal and site-visit
 * ids. Tapping its gallery view opens UploadedImageListActivity with those ids, the visit date,
 * the remark and a file number read from shared preferences.
 */
package com.app.kerala;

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
import com.app.jharkhand.InspectionFormActivity;
import com.app.jharkhand.RowItemForDisplaySolvedQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {
    Context context;
    /**
     * Site-visit ids indexed in step with rowItems, sent as "SiteVisitID" by both click handlers.
     */
    ArrayList<Integer> ID;
    ArrayList<Integer> ProposalID;

    /**
     * Visit dates and remarks per position, read only by the gallery handler; the remark shown on
     * screen comes from the row item instead.
     */
    ArrayList<String> Visiton;
    ArrayList<String> Remark;

    /**
     * Backing rows whose size sets the row count; a click at a position past the end of a parallel
     * list throws IndexOutOfBoundsException from ArrayList.get.
     */
    List<RowItemForDisplaySolvedQuery> rowItems;

    public SolvedQurtyListCustomBaseAdapter(Context context,
            List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> ID,
            ArrayList<Integer> ProposalID, ArrayList<String> Visiton,
            ArrayList<String> Remark) {
        this.context = context;
        this.rowItems = items;
        this.ID = ID;
        this.ProposalID = ProposalID;

        this.Visiton = Visiton;
        this.Remark = Remark;
    }

    /* private view holder class */
    private class ViewHolder {
        TextView txtyear;
        TextView txtCreatedDate;
        TextView txtRemark;
        TextView gallery;
        TextView checklist;
        TextView notify;
        ImageView notifyimg;

    }

    public int getCount() {
        return rowItems.size();
    }

    public Object getItem(int position) {
        return rowItems.get(position);
    }

    /**
     * indexOf gives the position itself unless an earlier item is equal by equals; two equal items
     * at 0 and 3 would both give id 0.
     */
    public long getItemId(int position) {
        return rowItems.indexOf(getItem(position));
    }

    public View getView(final int position, View convertView,
            ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is no recycled row, so one is inflated with a new holder.
        // Otherwise the tagged holder is reused, which is why every value below is set on each
        // bind and not only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);
            holder = new ViewHolder();

            holder.txtCreatedDate = (TextView) convertView
                    .findViewById(R.id.textView12);
            holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
            holder.checklist = (TextView) convertView
                    .findViewById(R.id.imageView9);
            holder.notify = (TextView) convertView
                    .findViewById(R.id.imageView5);
            holder.notifyimg = (ImageView) convertView
                    .findViewById(R.id.imageView5_1);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);

        holder.txtRemark.setText(rowItem.getRemarks().trim());

        // Both notification views are hidden on every bind, recycled rows included.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);

        // The created date must be "dd-MM-yyyy". For example, "05-03-2021" shows "05 Mar" (in an
        // English locale) and "2021". A parse failure clears both date views, so a recycled row
        // never shows the previous row's date.
        try {

            String str_date = rowItem.getCreatedDate().trim();
            DateFormat formatter;
            Date date;
            // SimpleDateFormat is lenient by default, so an out-of-range day such as "32-01-2021"
            // rolls over to 01 Feb 2021 instead of reaching the catch.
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

        // Listeners are replaced on each bind, so a recycled row's click uses the position it now
        // shows, captured through the final parameter.
        holder.checklist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent inspectionformlist = new Intent(context,
                        InspectionFormActivity.class);

                inspectionformlist.putExtra("Proposalid",
                        ProposalID.get(position));
                inspectionformlist.putExtra("position", position);
                inspectionformlist.putExtra("SiteVisitID", ID.get(position));

                context.startActivity(inspectionformlist);

            }
        });
        holder.gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The file number is the same for every row: it is the "fileno" value, or an empty
                // string when the key is absent.
                SharedPreferences myPrefs = context.getSharedPreferences(
                        "filenoPrefs", Context.MODE_PRIVATE);

                String Proposalno = myPrefs.getString("fileno", "");

                Intent GalleryImage = new Intent(context,
                        UploadedImageListActivity.class);
                GalleryImage.putExtra("ProposalID", ProposalID.get(position));
                GalleryImage.putExtra("SiteVisitID", ID.get(position));
                GalleryImage.putExtra("SiteVisitDate", Visiton.get(position));
                GalleryImage.putExtra("Remark", Remark.get(position));
                GalleryImage.putExtra("Proposalno", Proposalno);
                context.startActivity(GalleryImage);
            }
        });

        return convertView;
    }
}
