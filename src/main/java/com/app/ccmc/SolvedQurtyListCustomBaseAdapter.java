/*
 * Binds solved-query rows to reusable list-item views and wires two buttons on each row to open
 * other screens. The adapter holds the row objects plus four parallel lists: visit IDs, proposal
 * IDs, visit dates and remarks. The click handlers read these lists by the same position as the
 * row, so all five must line up index for index. getView fills a row's remark and its split date
 * from the row object and hides the notify views. It then attaches click handlers that copy values
 * from the parallel lists into intents.
 */
package com.app.ccmc;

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
     * Indexed by list position, not by any value in the row object; the gallery click sends the
     * entry at the row's position as the site-visit ID.
     */
    ArrayList<Integer> ID;
    /**
     * Read by both click handlers at the row's position, and sent under two different extra keys,
     * Proposalid and ProposalID.
     */
    ArrayList<Integer> ProposalID;
    ArrayList<String> Visiton;
    ArrayList<String> Remark;

    public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> ID, ArrayList<Integer> ProposalID, ArrayList<String> Visiton, ArrayList<String> Remark) {
        this.context = context;
        this.rowItems = items;
        this.ID = ID;
        this.ProposalID = ProposalID;
        this.Visiton = Visiton;
        this.Remark = Remark;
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
        // The count comes only from rowItems, so the sizes of the four parallel lists are never
        // checked against it here.
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so two equal rows share the smaller position as
        // their ID; for distinct rows the ID equals the position.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;

        // A recycled convertView already carries its ViewHolder as its tag, so the findViewById
        // lookups run once for each inflated view, not on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.showsolvedquery, null);

            holder = new ViewHolder();
            holder.txtCreatedDate = (TextView) convertView.findViewById(R.id.textView12);
            holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
            holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
            holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
            holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
            holder.notify = (TextView) convertView.findViewById(R.id.imageView5);
            holder.notifyimg = (ImageView) convertView.findViewById(R.id.imageView5_1);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);

        // trim() needs a non-null remark; the text is set on every bind, so a recycled row never
        // keeps the previous item's remark.
        holder.txtRemark.setText(rowItem.getRemarks().trim());
        // Both notify views are hidden on each bind, whatever the row holds, so recycled rows
        // cannot show them either.
        holder.notify.setVisibility(View.GONE);
        holder.notifyimg.setVisibility(View.GONE);

        // The created date must be day-month-year with dashes. The date view gets day plus short
        // month name, and the year view gets the four-digit year. If parsing throws, both views
        // are cleared, so a recycled row shows no other item's date.
        try {

            String str_date = rowItem.getCreatedDate().trim();
            DateFormat formatter;
            // For an input of the form 05-03-yyyy, the date view gets 05 Mar, with the month name
            // in the default locale, and the year view gets the four year digits. SimpleDateFormat
            // is lenient by default, so an out-of-range day rolls into the next month instead of
            // throwing.
            formatter = new SimpleDateFormat("dd-MM-yyyy");
            Date date = formatter.parse(str_date);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");

            String newDateStr = postFormater.format(date);
            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");

            String newDateStr1 = postFormater1.format(date).toUpperCase();
            holder.txtCreatedDate.setText(newDateStr);
            holder.txtyear.setText(newDateStr1);

        }
        catch (Exception e)
        {
            holder.txtCreatedDate.setText("");
            holder.txtyear.setText("");
        }


        // Listeners are set again on every bind, so a recycled view acts on its current position,
        // captured through the final parameter.
        holder.checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the key Proposalid with a lower-case id, and the list position is
                // passed alongside it.
                Intent intent = new Intent(context, InspectionFormActivity.class);
                intent.putExtra("Proposalid", ProposalID.get(position));
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        holder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 0 is private mode; if no fileno was ever stored, the gallery screen
                // receives an empty string as Proposalno.
                SharedPreferences Prefs = context.getSharedPreferences("filenoPrefs", 0);
                String Proposalno = Prefs.getString("fileno", "");
                Intent intent = new Intent(context, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", ProposalID.get(position));
                // All four parallel lists are read at the same position, so each must hold an
                // entry there.
                intent.putExtra("SiteVisitID", ID.get(position));
                intent.putExtra("SiteVisitDate", Visiton.get(position));
                intent.putExtra("Remark", Remark.get(position));
                intent.putExtra("Proposalno", Proposalno);
                context.startActivity(intent);

            }
        });

        return convertView;
    }
}
