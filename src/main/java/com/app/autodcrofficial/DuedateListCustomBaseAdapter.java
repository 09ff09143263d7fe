/*
 * Adapts a list of due site-visit rows for a list view, and shows the file number, owner name and
 * due date of each row, trimmed, in a recycled row layout.
 */
package com.app.autodcrofficial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DuedateListCustomBaseAdapter extends BaseAdapter {
    ArrayList<Integer> ID;

    Context context;
    List<RowItemDueSiteVisitList> rowItems;

    public DuedateListCustomBaseAdapter(Context context, List<RowItemDueSiteVisitList> items,ArrayList<Integer> ID) {
        this.context = context;
        this.rowItems = items;
        this.ID = ID;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtFileno;
        TextView txtOwnerName;
        TextView txtDueDate;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated only when none is recycled; its three TextViews are cached in
        // a ViewHolder tag so that findViewById runs once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.duedatesitevisitlist, null);
            holder = new ViewHolder();
            holder.txtFileno = (TextView) convertView.findViewById(R.id.textView13);
            holder.txtOwnerName = (TextView) convertView.findViewById(R.id.textView15);
            holder.txtDueDate = (TextView) convertView.findViewById(R.id.textView19);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        RowItemDueSiteVisitList row_pos = (RowItemDueSiteVisitList) getItem(position);
        // Leading and trailing spaces are trimmed from each field before display.
        holder.txtFileno.setText(row_pos.getFileno().trim());
        holder.txtOwnerName.setText(row_pos.getOwnername().trim());
        holder.txtDueDate.setText(row_pos.getDuedate().trim());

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
        // indexOf returns the first equal element, so if the rows at positions 0 and 3 are equal,
        // getItemId(3) returns 0.
        return rowItems.indexOf(getItem(position));
    }
}
