/*
 * Binds a list of ProposalData to rows of the proposal list layout, drawing two status images and
 * six text fields per row. Row views are recycled: lookups are done once per inflated view and
 * kept in a ViewHolder set as its tag. The adapter keeps the caller's list reference, so count,
 * item and id read that list live, and a caller that changes it must rebind or notify.
 */
package com.app.ccmc;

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

public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) 
{
    this.context = context;
    this.rowItems = items;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) 
{
    final ViewHolder holder;
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Only a freshly inflated row runs the view lookups; a recycled row takes its holder back from
    // the tag, so every row view must come from this branch.
    if (convertView == null) {
        // Inflated without a parent, so the row's own root layout parameters are not applied by
        // the list.
        convertView = mInflater.inflate(R.layout.cmda_proposallistlayout, null);
        holder = new ViewHolder();
        holder.imgstatus=(ImageView)convertView.findViewById(R.id.imageView10);
        holder.imgstatusbar=(ImageView)convertView.findViewById(R.id.imageView11);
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
		// These text fields are trimmed, so each must be non-null or binding throws; project type
		// at the next call below is set untrimmed.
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
// indexOf returns the first position holding an item equal to this one, so the id equals the
// position unless an earlier item is equal to it.
return rowItems.indexOf(getItem(position));
}

private class ViewHolder {
    ImageView imgstatus,imgstatusbar;
    TextView txtLocation,txtTokenNo,txtArchitectName,txtOwnerName;
    TextView txtProject,txtCase;
}
}
