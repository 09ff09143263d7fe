/*
 * Binds a list of ProposalData rows to ListView rows inflated from midc_proposallistlayout. The
 * adapter keeps the caller's list, not a copy, so the count, item lookups and ids follow whatever
 * that list holds at each call. getView reuses recycled rows through a ViewHolder stored as the
 * view's tag, so the findViewById lookups run only once per inflated row. It then copies each
 * item's two status images and six text fields into that row.
 */
package com.app.midc;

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

// adapter class on midc_proposallistlayout
public class ProposalListCustomBaseAdapter extends BaseAdapter {
	Context context;
	List<ProposalData> rowItems;

	public ProposalListCustomBaseAdapter(Context context, List<ProposalData> rowItems) {
		this.context = context;
		this.rowItems = rowItems;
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
		// The id is the first index whose element equals this item, so it matches position unless
		// an earlier element is equal; equal items then share the lower id.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;

		// A null convertView means no recycled row is available; a non-null one was built here
		// earlier and already carries its ViewHolder tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.midc_proposallistlayout, null);
			holder = new ViewHolder();

			// declaring widgets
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

		ProposalData rowItem = (ProposalData) getItem(position);

		// binding the row's status images and text values to the widgets
		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		// Location, file number, architect, owner and case type are trimmed, so each must be
		// non-null; project type is set as it is.
		holder.txtLocation.setText(rowItem.getLocation().trim());
		holder.txtTokenNo.setText(rowItem.getFileNo().trim());
		holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
		holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
		holder.txtProject.setText(rowItem.getProjectType());
		holder.txtCase.setText(rowItem.getCaseType().trim());
		return convertView;
	}

	/**
	 * Holds the eight widget references for one row, so a recycled row needs no new lookups.
	 */
	private class ViewHolder {
		TextView txtLocation, txtTokenNo, txtArchitectName, txtOwnerName, txtProject, txtCase;
		ImageView imgstatus, imgstatusbar;
	}
}
