/*
 * Turns a list of ProposalData into rows of the proposal list layout for a ListView. getView
 * inflates a row only when no recycled view is offered, caches the row's child views in a
 * ViewHolder stored as the view's tag, and then fills those cached views from the item at the
 * requested position.
 */
package com.app.cdma;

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

public class ProposalListCustomBaseAdapter extends BaseAdapter{

	Context context;
    List<ProposalData> rowItems;
    ArrayList<Integer> ID;
    
    /**
     * Stores the given list itself rather than a copy, so getCount and getItem reflect later
     * changes to that list object.
     */
    public ProposalListCustomBaseAdapter(Context context,
    		List<ProposalData> items) {
        this.context = context;
        this.rowItems = items;
    }
  
    /*private view holder class*/
    private class ViewHolder {
    	ImageView imgstatus, imgstatusbar;
        TextView txtTokenNo;
        TextView txtLocation;
        TextView txtOwnerName;
        TextView txtArchitectName;
        TextView txtProject;
        TextView txtCase;        
    } 
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
    	LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows skip inflation and the findViewById lookups; the tag set below is what
        // hands the holder back to them.
        if (convertView == null) 
        {
            convertView = mInflater.inflate(R.layout.cdma_proposallistlayout, null);
            holder = new ViewHolder();
            
            holder.imgstatus = (ImageView) convertView.findViewById(R.id.imageView10);
            holder.imgstatusbar = (ImageView) convertView.findViewById(R.id.imageView11);
            holder.txtLocation = (TextView) convertView.findViewById(R.id.textView11);
            holder.txtTokenNo = (TextView) convertView.findViewById(R.id.textView47);
            holder.txtArchitectName= (TextView) convertView.findViewById(R.id.textView48);
            holder.txtOwnerName= (TextView) convertView.findViewById(R.id.textView15);
            holder.txtProject = (TextView) convertView.findViewById(R.id.textView49);
            holder.txtCase = (TextView) convertView.findViewById(R.id.textView51);
          
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        ProposalData rowItem = (ProposalData) getItem(position);
        // Both images use resource ids that the loaders stored in each row; the text fields are
        // trimmed, except the project type.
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
        // indexOf returns the index of the first equal item, which equals position unless an equal
        // item appears earlier in the list.
        return rowItems.indexOf(getItem(position));
    }
}
