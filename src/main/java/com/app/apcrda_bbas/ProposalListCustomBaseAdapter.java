/*
 * Turns a list of ProposalData into list rows showing two status icons, the location, file number,
 * architect, owner, project type and case type. getView inflates a row only when no recycled view
 * is passed in, and stores that row's child views in a ViewHolder kept as the view's tag, so
 * recycled rows skip the lookups.
 */
package com.app.apcrda_bbas;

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
	 * The list passed in is kept as it is, not copied; ProposalList's search builds separate
	 * adapters rather than changing it.
	 */
	List<ProposalData> rowItems;

	public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
		this.context = context;
		this.rowItems = items;
	}

	/*private view holder class*/
	private class ViewHolder {
		ImageView imgstatus;

		ImageView imgstatusbar;
		TextView txtLocation;
		TextView txtTokenNo;
		TextView txtArchitectName;
		TextView txtOwnerName;
		TextView txtProject;
		TextView txtCase;
	}

	public int getCount() {
		return rowItems.size();
	}

	public Object getItem(int position) {
		return rowItems.get(position);
	}

	public long getItemId(int position) {
		// List.indexOf returns the index of the first equal element, which is position unless an
		// earlier element is equal to it.
		return rowItems.indexOf(getItem(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) 
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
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

			// The tag is what lets the else branch reuse the lookups when the view comes back
			// recycled.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		ProposalData rowItem = (ProposalData) getItem(position);

		// Both images are drawable ids set by the fetch task, marking the row as pending or
		// completed.
		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());


		// Every text except the project type is trimmed, so a null location, file number,
		// architect, owner or case type throws here.
		holder.txtLocation.setText(rowItem.getLocation().trim());
		holder.txtTokenNo.setText(rowItem.getFileNo().trim());
		holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
		holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
		holder.txtProject.setText(rowItem.getProjectType());
		holder.txtCase.setText(rowItem.getCaseType().trim());

		return convertView;
	}

}
