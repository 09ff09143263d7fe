/*
 * Turns a list of ProposalData into list rows, each showing two status images chosen by the loader
 * and five trimmed text fields. A ViewHolder is kept in each row's tag, so recycled rows skip the
 * findViewById lookups. The list is held by reference, and ProposalList builds a new adapter for
 * each load or search instead of changing an existing one.
 */
package com.app.rajasthan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autodcrofficial.R;
import com.app.model.ProposalData;

import java.util.List;

public class ProposalListCustomBaseAdapter extends BaseAdapter{
    Context context;
    List<ProposalData> rowItems;
    public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
        this.context = context;
        this.rowItems = items;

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
        // indexOf returns the first element equal to this row's item, so for distinct items the ID
        // equals the position.
        return rowItems.indexOf(getItem(position));
    }
    private class ViewHolder {
        ImageView imgstatus;
        ImageView imgstatusbar;
        TextView txtLocation;
        TextView txtTokenNo;
        TextView txtArchitectName;
        TextView txtOwnerName;
        TextView txtCase;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated only when no recycled view is offered. Every row created here is
        // tagged with its holder, which is what makes the cast in the else branch hold.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rajstan_proposallistlayout, null);
            holder = new ViewHolder();

            holder.imgstatus = (ImageView) convertView.findViewById(R.id.imageView10);
            holder.imgstatusbar = (ImageView) convertView.findViewById(R.id.imageView11);
            holder.txtLocation = (TextView) convertView.findViewById(R.id.textView11);
            holder.txtTokenNo = (TextView) convertView.findViewById(R.id.textView47);
            holder.txtArchitectName = (TextView) convertView.findViewById(R.id.textView48);
            holder.txtOwnerName = (TextView) convertView.findViewById(R.id.textView15);
            holder.txtCase = (TextView) convertView.findViewById(R.id.textView51);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ProposalData rowItem = (ProposalData) getItem(position);

        holder.imgstatus.setImageResource(rowItem.getImgstatus());
        holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
        // Each text is trimmed before display, which requires every one of these fields to be
        // non-null.
        holder.txtLocation.setText(rowItem.getLocation().trim());
        holder.txtTokenNo.setText(rowItem.getFileNo().trim());
        holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
        holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
        holder.txtCase.setText(rowItem.getCaseType().trim());

        return convertView;
    }
}
