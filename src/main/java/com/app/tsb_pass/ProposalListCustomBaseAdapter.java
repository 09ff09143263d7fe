/*
 * Binds ProposalData rows to a ListView for the proposal list screen. getView inflates
 * ghmc_proposallistlayout only when no recycled view is passed in, caching its child views in a
 * ViewHolder kept as the view's tag, then fills them from the row returned by getItem. The status
 * images come from drawable ids stored on each row, and every text field but the project type is
 * trimmed.
 */
package com.app.tsb_pass;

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

public class ProposalListCustomBaseAdapter extends BaseAdapter
{

	Context context;
	List<ProposalData> rowItems;

	/**
	 * The list is held by reference, so changes the caller makes to it change getCount and
	 * getItem.
	 */
	public ProposalListCustomBaseAdapter(Context context, List<ProposalData> items) {
		this.context = context;
		this.rowItems = items;

	}

	/*private view holder class*/
	private class ViewHolder {
		/**
		 * Looked up once per inflated view, so recycled views skip the findViewById calls.
		 */
		ImageView imgstatus,imgstatusbar;
		TextView txtLocation;
		TextView txtTokenNo;
		TextView txtArchitectName;
		TextView txtOwnerName, txtProject, txtCase;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// With a null parent the layout's root parameters are not taken from the ListView.
			convertView = mInflater.inflate(R.layout.ghmc_proposallistlayout, null);
			holder = new ViewHolder();


			holder.imgstatus = (ImageView) convertView
					.findViewById(R.id.imageView10);
			holder.imgstatusbar = (ImageView) convertView
					.findViewById(R.id.imageView11);
			holder.txtLocation = (TextView) convertView
					.findViewById(R.id.textView11);
			holder.txtTokenNo = (TextView) convertView.findViewById(R.id.textView47);
			holder.txtArchitectName = (TextView) convertView
					.findViewById(R.id.textView48);
			holder.txtOwnerName = (TextView) convertView.findViewById(R.id.textView15);
			holder.txtProject = (TextView) convertView.findViewById(R.id.textView49);
			holder.txtCase = (TextView) convertView.findViewById(R.id.textView51);



			// The tag is how a recycled view finds its holder on later calls.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		ProposalData rowItem = (ProposalData) getItem(position);
		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		// trim is called on these values, so each row's location, file number, architect, owner
		// and case type must be non-null.
		holder.txtLocation.setText((rowItem.getLocation()).trim());
		holder.txtTokenNo.setText((rowItem.getFileNo()).trim());
		holder.txtArchitectName.setText((rowItem.getArchitectName()).trim());
		holder.txtOwnerName.setText((rowItem.getOwnerName()).trim());
		// Shown as received, without trimming.
		holder.txtProject.setText(rowItem.getProjectType());
		holder.txtCase.setText((rowItem.getCaseType()).trim());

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
		// Returns the index of the first element equal to this item, which is the position itself
		// unless an earlier element is equal to it.
		return rowItems.indexOf(getItem(position));
	}
}
