/*
 * Binds ProposalData rows to list item views. getView inflates jh_proposallistlayout only when no
 * recycled view is given, keeps its child views in a ViewHolder stored as the view's tag, and
 * refills the texts and status images from the row at that position. The list is held by
 * reference, not copied, so getCount and getItem read the caller's list directly.
 */
package com.app.jharkhand;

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

	/**
	 * items must be non-null, because getCount reads its size directly.
	 */
	public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
		this.context = context;
		this.rowItems = items;
	}

	private class ViewHolder {
		ImageView imgstatus, imgstatusbar;
		TextView txtLocation, txtTokenNo, txtArchitectName, txtOwnerName, txtProject, txtCase;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProposalData rowItem = (ProposalData) getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = null;
		// A null convertView means no recycled row is available. Otherwise the holder in its tag
		// is reused, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jh_proposallistlayout, null);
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
		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		// Location, file number, architect, owner and case type must be non-null because each one
		// is trimmed; project type is shown untrimmed.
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
		// indexOf returns the index of the first equal item, so the id equals the position unless
		// an equal item appears earlier in the list.
		return rowItems.indexOf(getItem(position));
	}
}
