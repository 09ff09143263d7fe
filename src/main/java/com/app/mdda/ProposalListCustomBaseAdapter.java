/*
 * Turns each ProposalData in the list given to the constructor into a row of
 * mdda_proposallistlayout. getView inflates a row only when no recycled view is offered. It caches
 * the row's image and text views in a ViewHolder kept as the view's tag, then fills them from
 * getItem. Count, item and id all read the same list the caller passed in, so later changes to
 * that list show once the ListView redraws.
 */
package com.app.mdda;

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

public class ProposalListCustomBaseAdapter extends BaseAdapter {
	Context context;
	List<ProposalData> rowItems;
	ArrayList<Integer> ID;

	public ProposalListCustomBaseAdapter(Context context,
										 List<ProposalData> items) {
		this.context = context;
		// Stores the caller's list reference, not a copy.
		this.rowItems = items;
	}

	/* private view holder class */
	private class ViewHolder {
		ImageView imgstatus,imgstatusbar;
		TextView txtTokenNo,txtOwnerName,txtLocation,txtArchitectName,txtProject,txtCase;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled view already carries its holder as its tag, so lookups by id happen once per
		// inflated row.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.mdda_proposallistlayout, null);
			holder = new ViewHolder();
			holder.imgstatus = (ImageView) convertView
					.findViewById(R.id.imageView10);
			holder.imgstatusbar = (ImageView) convertView
					.findViewById(R.id.imageView11);

			holder.txtLocation = (TextView) convertView
					.findViewById(R.id.textView11);

			holder.txtTokenNo = (TextView) convertView
					.findViewById(R.id.textView47);

			holder.txtArchitectName = (TextView) convertView
					.findViewById(R.id.textView48);

			holder.txtOwnerName = (TextView) convertView
					.findViewById(R.id.textView15);

			holder.txtProject=(TextView)convertView
					.findViewById(R.id.textView49);

			holder.txtCase=(TextView)convertView
					.findViewById(R.id.textView51);

			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();
		// Icons are drawable resource ids stored on the row. Every text except the project type is
		// trimmed before display.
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
		// indexOf returns the first index holding an item equal to this one, which is position
		// unless an earlier element is equal.
		return rowItems.indexOf(getItem(position));
	}

}
