/*
 * Binds a list of ProposalData rows to a ListView, inflating one row layout per visible item.
 * getView reuses recycled row views through a ViewHolder kept as the view tag, so the findViewById
 * lookups run only when a view is first inflated. It then copies the row's two status drawables
 * and six text fields into that view. The list is kept by reference, so later changes to it show
 * once the view is notified or redrawn.
 */
package com.app.kuda;

import android.app.Activity;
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
    List<ProposalData> rowItems;

    public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {

        this.context = context;
        this.rowItems = items;

    }


    private class ViewHolder {

        TextView txtCase;
        TextView txtLocation;
        TextView txtArchitectName;
        TextView txtOwnerName;
        TextView txtTokenNo;
        TextView txtProject;
        ImageView imgstatus;
        ImageView imgstatusbar;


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

        // Returns the index of the first element equal to this item, which is the position itself
        // unless an earlier element is equal to it.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


        if (convertView == null) {

            // Inflated with no parent, so layout parameters from the row root in the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.kuda_proposallistlayout, null);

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
        // Every text but the project type is trimmed, so those getters must not return null here.
        holder.txtLocation.setText(rowItem.getLocation().trim());
        holder.txtTokenNo.setText(rowItem.getFileNo().trim());
        holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
        holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
        holder.txtProject.setText(rowItem.getProjectType());
        holder.txtCase.setText(rowItem.getCaseType().trim());


        return convertView;
    }

}
