/*
 * Supplies the rows of a proposal list from a list of ProposalData, filling two status images and
 * six text fields per row. getView reuses recycled row views and caches their child views in a
 * ViewHolder stored as the view's tag, so lookups by id happen only when a row is first inflated.
 * Count and items are read straight from the list given to the constructor.
 */
package com.app.chhattisgarh;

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
     * The caller's list is kept by reference, not copied, so later changes to it appear in the
     * next getView calls.
     */
    List<ProposalData> rowItems;

    public ProposalListCustomBaseAdapter(Context context,
                                         List<ProposalData> items) {
        this.context = context;
        this.rowItems = items;
    }

    /* private view holder class */
    private class ViewHolder {
        ImageView imgstatus;
        ImageView imgstatusbar;
        TextView txtLocation;
        TextView txtTokenNo;
        TextView txtArchitectName;
        TextView txtOwnerName;
        TextView txtProject;
        TextView txtCase;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no row is available to reuse, so a new one is inflated and its
        // holder built; otherwise the holder saved in the tag is taken back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.upobpas_proposallistlayout, null);
            holder = new ViewHolder();
            holder.imgstatus = (ImageView) convertView
                    .findViewById(R.id.imageView10);
            holder.imgstatusbar = (ImageView) convertView
                    .findViewById(R.id.imageView11);
            holder.txtLocation = (TextView) convertView.findViewById(R.id.textView11);
            holder.txtTokenNo = (TextView) convertView.findViewById(R.id.textView47);
            holder.txtArchitectName = (TextView) convertView.findViewById(R.id.textView48);
            holder.txtOwnerName = (TextView) convertView.findViewById(R.id.textView15);
            holder.txtProject = (TextView) convertView.findViewById(R.id.textView49);
            holder.txtCase = (TextView) convertView.findViewById(R.id.textView51);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ProposalData row_pos = (ProposalData) getItem(position);



        // Every field is set on each call, because a reused view still shows the previous item's
        // values.
        holder.imgstatus.setImageResource(row_pos.getImgstatus());
        holder.imgstatusbar.setImageResource(row_pos.getImgstatusbar());
        holder.txtLocation.setText(row_pos.getLocation().trim());
        holder.txtTokenNo.setText(row_pos.getFileNo().trim());
        holder.txtArchitectName.setText(row_pos.getArchitectName().trim());
        holder.txtOwnerName.setText(row_pos.getOwnerName().trim());
        holder.txtProject.setText(row_pos.getProjectType());
        holder.txtCase.setText(row_pos.getCaseType().trim());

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
        // indexOf returns the first equal element's index, so if two items are equal the later one
        // reports the earlier one's id.
        return rowItems.indexOf(getItem(position));
    }
}
