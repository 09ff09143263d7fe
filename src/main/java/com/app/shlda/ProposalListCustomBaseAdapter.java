/*
 * Binds ProposalData rows to a ListView. It inflates the shlda_proposallistlayout row only for
 * views that are not recycled and caches that row's child views in a ViewHolder stored as the
 * view's tag. getView fetches each row through getItem and copies its status images and trimmed
 * text fields into the cached views.
 */
package com.app.shlda;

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

	/**
	 * Keeps the caller's list itself, not a copy, so getCount and getItem read that list as it
	 * stands when they are called.
	 */
	public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
		this.context = context;
		this.rowItems = items;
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
		// Returns the first index holding an item equal to this one, which is the position itself
		// unless an equal item appears earlier in the list.
		return rowItems.indexOf(getItem(position));
	}

	/* private view holder class */
	private class ViewHolder {
		ImageView imgstatus;
		ImageView imgstatusbar;
		TextView txtLocation;
		TextView txtTokenNo;
		TextView txtArchitectName;
		TextView txtProject;
		TextView txtCase;
		TextView txtOwnerName;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled view already carries its holder as its tag, so the view lookups below run
		// only when a row is first inflated.
		if (convertView == null) {
			// With a null parent, the layout parameters of the row layout's root are not applied.
			convertView = mInflater.inflate(R.layout.shlda_proposallistlayout, null);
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

		ProposalData rowItem = (ProposalData) getItem(position);

		holder.imgstatus.setImageResource(rowItem.getImgstatus());

		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		// Location, file number, architect, owner and case type must be non-null because they are
		// trimmed, while project type is set as it is.
		holder.txtLocation.setText(rowItem.getLocation().trim());
		holder.txtTokenNo.setText(rowItem.getFileNo().trim());

		holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
		holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
		holder.txtProject.setText(rowItem.getProjectType());
		holder.txtCase.setText(rowItem.getCaseType().trim());
		return convertView;
	}
}
