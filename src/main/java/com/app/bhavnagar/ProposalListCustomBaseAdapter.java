/*
 * Binds a list of ProposalData rows to the proposal row layout, showing two status images and five
 * text fields for each row. It keeps the list the caller passes in, so size, items and ids are
 * always read from that list at call time. Row views are recycled through a holder stored in the
 * view's tag, so each layout's children are looked up once.
 */
package com.app.bhavnagar;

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

    /**
     * The list is kept by reference, not copied. If the caller changes it, the adapter sees the
     * change when it is next asked for rows.
     */
    public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
        this.context = context;
        rowItems = items ;
    }

    /*private view holder class*/
    private class ViewHolder {

        ImageView imgstatus;
        ImageView imgstatusbar;
        TextView txtTokenNo; //file no
        TextView txtArchitectName;
        TextView txtOwnerName;
        TextView txtProject; // ProjectType
        TextView txtCase; //CaseType

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent gives a row without the parent's layout parameters. The
            // holder is attached as the tag so the else branch can get it back.
            convertView = mInflater.inflate(R.layout.bhavnagar_proposallistlayout, null);
            holder = new ViewHolder();

            holder.imgstatus = (ImageView) convertView.findViewById(R.id.imageView10);
            holder.imgstatusbar = (ImageView) convertView.findViewById(R.id.imageView11);
            holder.txtTokenNo = (TextView) convertView.findViewById(R.id.textView47);
            holder.txtArchitectName = (TextView) convertView.findViewById(R.id.textView48);
            holder.txtOwnerName = (TextView) convertView.findViewById(R.id.textView15);
            holder.txtProject = (TextView) convertView.findViewById(R.id.textView49);
            holder.txtCase = (TextView) convertView.findViewById(R.id.textView51);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder's views are refilled for every call, because a recycled view still shows the
        // previous row's values.
        ProposalData rowItem = (ProposalData) getItem(position);

        holder.imgstatus.setImageResource(rowItem.getImgstatus());
        holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
        // trim() removes leading and trailing spaces from the downloaded text. Project type is the
        // only one of these text fields shown untrimmed.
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
        // indexOf returns the first index whose element equals this row, so for a list of distinct
        // rows the id is the position itself.
        return rowItems.indexOf(getItem(position));
    }

}
