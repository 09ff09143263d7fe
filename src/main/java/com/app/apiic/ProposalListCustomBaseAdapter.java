/*
 * Binds ProposalData rows to views inflated from the proposal list layout, reusing each recycled
 * view through a ViewHolder stored as its tag. The list is held by reference, so getCount, getItem
 * and getView see whatever it holds when the ListView asks, and getView reads each row through
 * getItem.
 */
package com.app.apiic;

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

public class ProposalListCustomBaseAdapter extends BaseAdapter {
    Context context;

    /**
     * Assigned from the constructor argument without copying, so the caller and this adapter share
     * the same list.
     */
    List<ProposalData> rowItems;

    public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
        this.context = context;
        this.rowItems = items;
    }

    private class ViewHolder {
        TextView txtTokenNo, txtLocation, txtOwnerName, txtArchitectName, txtProject, txtCase;
        ImageView imgstatusbar;
        ImageView imgstatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated and its child views looked up once; a recycled view gets its
        // holder back from the tag, skipping the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.apiic_proposallistlayout,
                    null);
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

        ProposalData rowItem = (ProposalData) getItem(position);

        holder.imgstatus.setImageResource(rowItem.getImgstatus());
        holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
        // Text fields are trimmed before display except the project type; a null field here would
        // throw in trim.
        holder.txtLocation.setText(rowItem.getLocation().trim());
        holder.txtTokenNo.setText(rowItem.getFileNo().trim());
        holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
        holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
        holder.txtProject.setText(rowItem.getProjectType());
        holder.txtCase.setText(rowItem.getCaseType().trim());

        return convertView;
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
        // indexOf returns the first position holding an equal item, so for distinct items the id
        // equals the position.
        return rowItems.indexOf(getItem(position));
    }
}
