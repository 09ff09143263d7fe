/*
 * Binds ProposalData rows to list items. Each item shows two status images chosen by the load that
 * built the row, plus location, file number, architect, owner, project type and case type. Item
 * views are recycled through a ViewHolder stored as the view's tag, so the child lookups run only
 * when a new item view is inflated.
 */
package com.app.kerala;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autodcrofficial.R;
import com.app.model.ProposalData;

import java.util.ArrayList;
import java.util.List;

public class ProposalListCustomBaseAdapter extends BaseAdapter {
    Context context;
    List<ProposalData> rowItems;
    ArrayList<Integer> ID;

    /**
     * Keeps the given list itself, so changes made to it show once the list view refreshes.
     */
    public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
        this.context = context;
        this.rowItems = items;
    }

    /* private view holder class */
    private class ViewHolder {
        ImageView imgstatus, imgstatusbar;
        TextView txtLocation, txtTokenNo, txtArchitectName, txtOwnerName, txtProject, txtCase;
    }

    public int getCount() {
        return rowItems.size();
    }

    public Object getItem(int position) {
        return rowItems.get(position);
    }

    public long getItemId(int position) {
        // indexOf returns the first equal row, so this equals position unless an equal row comes
        // earlier in the list.
        return rowItems.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is no view to reuse; a reused view already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.jh_proposallistlayout, null);
            holder = new ViewHolder();
            holder.imgstatus = (ImageView) convertView.findViewById(R.id.imageView10);
            holder.imgstatusbar = (ImageView) convertView.findViewById(R.id.imageView11);
            holder.txtLocation = (TextView) convertView.findViewById(R.id.textView11);
            holder.txtTokenNo = (TextView) convertView.findViewById(R.id.textView47);
            holder.txtArchitectName = (TextView) convertView.findViewById(R.id.textView48);
            holder.txtOwnerName = (TextView) convertView.findViewById(R.id.textView15);
            holder.txtProject = (TextView) convertView.findViewById(R.id.textView49);
            holder.txtCase = (TextView) convertView.findViewById(R.id.textView51);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image fields hold drawable resource ids. Every text except project type is trimmed
        // before it is shown.
        ProposalData rowItem = (ProposalData) getItem(position);
        holder.imgstatus.setImageResource(rowItem.getImgstatus());
        holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
        holder.txtLocation.setText(rowItem.getLocation().trim());
        holder.txtTokenNo.setText(rowItem.getFileNo().trim());
        holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
        holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
        holder.txtProject.setText(rowItem.getProjectType());
        holder.txtCase.setText(rowItem.getCaseType().trim());

        return convertView;
    }

}
