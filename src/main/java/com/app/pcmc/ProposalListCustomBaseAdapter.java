/*
 * Binds ProposalData rows to a ListView. getView inflates the row layout only when no view is
 * offered for recycling, caches the child views in a ViewHolder stored as the view's tag, and
 * fills them from the row at the position. getCount, getItem and getItemId all read the list given
 * to the constructor. That list is kept by reference, so later changes by the caller show once the
 * view is refreshed.
 */
package com.app.pcmc;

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
    
	/*private row class to display the Listview row with some fields*/
	private class ViewHolder {
        ImageView imgstatus,imgstatusbar;
        TextView txtLocation,txtTokenNo,txtOwnerName,txtArchitectName,txtProject,txtCase;
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //Inflating the layout for each row
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row already carries its holder in its tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            // With a null parent the inflater does not apply the layout params of the row's XML
            // root.
            convertView = mInflater.inflate(R.layout.pcmc_proposallistlayout,null);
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
        } else
            holder = (ViewHolder) convertView.getTag();
  
        // Text fields are trimmed before display; the project type is shown as stored.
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
        // indexOf returns the first position holding an equal item, which is this position unless
        // an earlier entry equals it.
        return rowItems.indexOf(getItem(position));
    }
}
