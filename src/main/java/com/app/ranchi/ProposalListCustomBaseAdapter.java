/*
 * Binds ProposalData rows to list rows inflated from ghmc_proposallistlayout. A ViewHolder holding
 * a row's views is stored as the row's tag, so a recycled row skips the findViewById lookups. The
 * adapter keeps a reference to the caller's list rather than a copy, so getCount and getItem read
 * that list as it stands.
 */
package com.app.ranchi;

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
	
	public ProposalListCustomBaseAdapter(Context context,List<ProposalData> items) {
		this.context = context;
		this.rowItems = items;
	}

	/**
	 * Caches one row's views; it is created only when a row is inflated and is then read back from
	 * the view's tag.
	 */
	private class ViewHolder {
		TextView txtLocation;
		TextView txtTokenNo;
		TextView txtArchitectName;
		TextView txtOwnerName;
		TextView txtProject;
		TextView txtCase;
		ImageView imgstatus;
		ImageView imgstatusbar; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout_ attributes on the row layout's root are not applied.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ghmc_proposallistlayout, null);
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

		// Status images come from drawable ids set by the list task that built the row.
		ProposalData rowItem = (ProposalData) getItem(position);

		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		// Text fields are trimmed before display, except the project type, which is set as stored.
		holder.txtLocation.setText(rowItem.getLocation().trim());
		holder.txtTokenNo .setText(rowItem.getFileNo().trim());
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
		// indexOf returns the first element equal to this item, so the id matches position unless
		// an earlier element is equal to it.
		return rowItems.indexOf(getItem(position));
	}
}
