/*
 * Binds ProposalData rows to the ghmc_proposallistlayout row layout for a ListView. It caches each
 * row's child views in a ViewHolder kept in the view's tag, so recycled rows skip the findViewById
 * calls. The adapter keeps the list it is given by reference and does not copy it.
 */
package com.app.ghmc;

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
	 * This is the caller's list itself, so getCount and getView read whatever that list holds when
	 * they are called.
	 */
	List<ProposalData> rowItems;

	public ProposalListCustomBaseAdapter(Context context,
			List<ProposalData> items) {
		this.context = context;
		rowItems = items;
	}

	
	
	/* private view holder class */
	private class ViewHolder {
		ImageView imgstatus,imgstatusbar;
		TextView txtLocation, txtTokenNo, txtArchitectName, txtOwnerName,txtProject,txtCase;
	}

	public int getCount() {
		return rowItems.size();
	}

	public Object getItem(int position) {
		return rowItems.get(position);
	}

	public long getItemId(int position) {
		// The ID is the first index whose element equals this row. With two equal rows, the later
		// one gets the earlier one's ID.
		return rowItems.indexOf(getItem(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A row view is inflated only when there is none to recycle. Otherwise its holder comes
		// back from the tag set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ghmc_proposallistlayout, null);
			holder = new ViewHolder();

			
			holder.imgstatus = (ImageView) convertView.findViewById(R.id.imageView10);
			holder.imgstatusbar = (ImageView) convertView.findViewById(R.id.imageView11);
			holder.txtLocation = (TextView) convertView.findViewById(R.id.textView11);
			holder.txtTokenNo = (TextView) convertView.findViewById(R.id.textView47);
			holder.txtArchitectName = (TextView) convertView.findViewById(R.id.textView48);
			holder.txtOwnerName = (TextView) convertView.findViewById(R.id.textView15);
			holder.txtProject=(TextView) convertView.findViewById(R.id.textView49);
			holder.txtCase=(TextView) convertView.findViewById(R.id.textView51);

			convertView.setTag(holder);
		}

		else
			holder = (ViewHolder) convertView.getTag();
		ProposalData rowItem = (ProposalData) getItem(position);

		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		// trim() is applied to location, file number, architect, owner and case type, so a null in
		// any of these throws. Project type is set without trimming.
		holder.txtLocation.setText(rowItem.getLocation().trim());
		holder.txtTokenNo.setText(rowItem.getFileNo().trim());		
		holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
		holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
		holder.txtProject.setText(rowItem.getProjectType());
		holder.txtCase.setText(rowItem.getCaseType().trim());
		

		return convertView;
	}

}
