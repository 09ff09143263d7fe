/*
 * Adapter for a list of solved query rows. Each row shows a remark, a "dd MMM" label and a year
 * taken from the created date, and two tappable views. The row items come with four parallel lists
 * (ids, proposal ids, visit dates, remarks) that are read at the same position. The checklist view
 * opens InspectionFormActivity with the proposal id. The gallery view opens
 * UploadedImageListActivity with the site visit fields and a file number stored in shared
 * preferences. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.app.cmda;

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
import com.app.jharkhand.RowItemForDisplaySolvedQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {
    Context context;
    List<RowItemForDisplaySolvedQuery> rowItems;
    /**
     * The click handlers read ID, ProposalID, Visiton and Remark at the row's position. Each list
     * must therefore hold at least as many entries as rowItems, in the same order, or a tap throws
     * IndexOutOfBoundsException.
     */
    ArrayList<Integer> ID;
    ArrayList<Integer> ProposalID;
    ArrayList<String> Visiton;
    ArrayList<String> Remark;


 
    public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> rowItems, ArrayList<Integer> ID, ArrayList<Integer> ProposalID,ArrayList<String> Visiton,ArrayList<String> Remark) {
        this.context = context;
        this.rowItems = rowItems;
        this.ID = ID;
        this.ProposalID = ProposalID;
        this.Visiton = Visiton;
        this.Remark = Remark;
    }
 
    /*private view holder class*/
    private class ViewHolder {
        /**
         * Caches the child views of a row so that a recycled row skips the findViewById lookups.
         */
        TextView txtCreatedDate;
        TextView txtyear;
        TextView txtRemark;
        TextView gallery;
        TextView checklist,notify;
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
        // indexOf returns the first equal element, so the id equals position unless an earlier row
        // item is equal to this one. In that case two positions report the same id.
        return rowItems.indexOf(getItem(position));
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the layout's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);
            holder = new ViewHolder();
 
            holder.txtCreatedDate = (TextView) convertView.findViewById(R.id.textView12);
            holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
            // These casts require the layout's views under these ids to be TextViews, despite the
            // image-style ids. Otherwise a ClassCastException is thrown here.
            holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
            holder.notify = (TextView) convertView.findViewById(R.id.imageView5);
            holder.notifyimg = (ImageView) convertView.findViewById(R.id.imageView5_1);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
 
        RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
        // A null remark throws NullPointerException here, outside the try below, so the exception
        // is not caught.
        holder.txtRemark.setText(rowItem.getRemarks().trim());
        // Both notify views are hidden on every bind, so a recycled row never shows them either.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);
        // The created date must be day-month-year with dashes. It is shown as a "dd MMM" label
        // with the month name in the default locale, plus a four-digit year. If the text is null
        // or does not parse, the date views are cleared.
        try {
            String str_date = rowItem.getCreatedDate().trim();
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            // SimpleDateFormat is lenient by default and parses only a prefix of the text. For
            // example "31-02-2021" rolls over to 3 March and shows "03 Mar" and "2021", and
            // trailing text after the year is ignored.
            Date date = formatter.parse(str_date); 
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");

            String newDateStr = postFormater.format(date);

            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");

            // The year holds only digits, so toUpperCase leaves it unchanged.
            String newDateStr1 = postFormater1.format(date).toUpperCase();
            holder.txtCreatedDate.setText(newDateStr);
            holder.txtyear.setText(newDateStr1);
        } catch (Exception e) {
            holder.txtCreatedDate.setText("");
            holder.txtyear.setText("");
        }

        // A recycled view gets a new listener on each bind, which replaces the old one. The
        // captured position therefore always belongs to the row now shown.
        holder.checklist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, InspectionFormActivity.class);
                i.putExtra("Proposalid", ProposalID.get(position));
                i.putExtra("position", position);
                context.startActivity(i);
            }
        });

        holder.gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The file number is read when the user taps, not when the row is bound, so it
                // reflects the latest stored value.
                SharedPreferences pref = context.getSharedPreferences("filenoPrefs",
                        Context.MODE_PRIVATE);
                String Proposalno = pref.getString("fileno", "");
                Intent i = new Intent(context, UploadedImageListActivity.class);
                i.putExtra("ProposalID", ProposalID.get(position));
                i.putExtra("SiteVisitID", ID.get(position));
                i.putExtra("SiteVisitDate", Visiton.get(position));
                i.putExtra("Remark", Remark.get(position));
                i.putExtra("Proposalno", Proposalno);
                context.startActivity(i);
            }
        });

        return convertView;
    }
}
