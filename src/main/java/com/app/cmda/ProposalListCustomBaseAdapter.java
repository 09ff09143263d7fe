/*
 * Binds ProposalData rows to list items, keeping each inflated row's views in a tagged holder so
 * they are looked up only once per row view.
 */
package com.app.cmda;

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
	/**
	 * Kept as passed, not copied here, so changes to the caller's list show once the adapter is
	 * told to refresh.
	 */
	List<ProposalData> rowItems;
	public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items)
	{
		this.context = context;
		this.rowItems = items;
	}

	public int getCount()
	{
		
		return rowItems.size();
		
	}

	public Object getItem(int position) 
	{
	
		return rowItems.get(position);
	
	}

	/**
	 * Returns the index of the first element equal to the item at position, which is position
	 * itself unless an earlier element is equal to it.
	 */
	public long getItemId(int position)
	{
	
		return rowItems.indexOf(getItem(position));
	
	}
	private class ViewHolder
	{
	ImageView imgstatus,imgstatusbar;
	TextView txtLocation,txtTokenNo,txtArchitectName,txtOwnerName,txtProject,txtCase;
	
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{

		ViewHolder holder = null;
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null)
		{
	
			// Inflated with no parent, so the layout_* attributes of the row's root are not
			// applied against the list.
			convertView = mInflater.inflate(R.layout.cmda_proposallistlayout, null);
			
			holder = new ViewHolder();
			
			holder.imgstatus=(ImageView)convertView.findViewById(R.id.imageView10);
			holder.imgstatusbar=(ImageView)convertView.findViewById(R.id.imageView11);	
			holder.txtLocation=(TextView)convertView.findViewById(R.id.textView11);
			holder.txtTokenNo=(TextView)convertView.findViewById(R.id.textView47);
			holder.txtArchitectName=(TextView)convertView.findViewById(R.id.textView48);
			holder.txtOwnerName=(TextView)convertView.findViewById(R.id.textView15);
			holder.txtProject=(TextView)convertView.findViewById(R.id.textView49);
			holder.txtCase=(TextView)convertView.findViewById(R.id.textView51);
	
			convertView.setTag(holder);
		} 
		else
		{
			
			// A recycled view already carries its holder, so only the values below change.
			holder = (ViewHolder) convertView.getTag();
		}

		ProposalData rowItem = (ProposalData) getItem(position);
		
		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		// Every text except project type is trimmed, so those getters must not return null.
		holder.txtLocation.setText(rowItem.getLocation().trim());
		holder.txtTokenNo.setText(rowItem.getFileNo().trim());
		holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
		holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
		holder.txtProject.setText(rowItem.getProjectType());
		holder.txtCase.setText(rowItem.getCaseType().trim());
	
		return convertView;
	}
}
