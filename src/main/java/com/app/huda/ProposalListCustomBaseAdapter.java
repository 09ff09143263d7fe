/*
 * Turns each ProposalData into a row of huda_proposallistlayout, filling two status images and
 * seven text fields from its getters. Views are recycled through a ViewHolder kept as each view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.app.huda;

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
	 * The caller's list is kept as given and not copied. ProposalList passes either its full
	 * rowItems or a one-item list holding a search match.
	 */
	List<ProposalData> rowItems;

	public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
		this.context = context;
		this.rowItems = items;
	}

	/* private view holder class */
	private class ViewHolder {
		ImageView imgstatus,imgstatusbar;
		TextView txtLocation;
		TextView txtTokenNo,txtArchitectName ,txtOwnerName,txtProject,txtCase,txtPlotNo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		if (convertView == null) 
		{
			// Inflated without a parent, so the row's root layout parameters from the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.huda_proposallistlayout, null);
			holder = new ViewHolder();
			holder.imgstatus = (ImageView) convertView.findViewById(R.id.imageView10);
			holder.imgstatusbar = (ImageView) convertView.findViewById(R.id.imageView11);
			holder.txtLocation = (TextView) convertView.findViewById(R.id.textView11);
			holder.txtTokenNo = (TextView) convertView.findViewById(R.id.textView47);
			holder.txtArchitectName = (TextView) convertView.findViewById(R.id.textView48);	
			holder.txtOwnerName = (TextView) convertView.findViewById(R.id.textView15);
			holder.txtProject = (TextView) convertView.findViewById(R.id.textView49);
			holder.txtCase = (TextView) convertView.findViewById(R.id.textView51);
			holder.txtPlotNo = (TextView) convertView.findViewById(R.id.textView42);
			
			convertView.setTag(holder);
		} 
		else
			holder = (ViewHolder) convertView.getTag();
			// The else above covers only the getTag line, so the binding from here on runs for
			// both new and recycled views.
			ProposalData rowItem = (ProposalData) getItem(position);
			holder.imgstatus.setImageResource(rowItem.getImgstatus());
			holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
			// Every text except project type is trimmed, so those getters must not return null for
			// any row.
			holder.txtLocation.setText(rowItem.getLocation().trim());
			holder.txtTokenNo.setText(rowItem.getFileNo().trim());
			holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
			holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
			holder.txtProject.setText(rowItem.getProjectType());
			holder.txtCase.setText(rowItem.getCaseType().trim());
			holder.txtPlotNo.setText(rowItem.getPlotNo().trim());
		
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

	public long getItemId(int position) 
	{
		// indexOf returns the first position holding an equal item, so with distinct items the id
		// equals the position.
		return rowItems.indexOf(getItem(position));
	}
	}
