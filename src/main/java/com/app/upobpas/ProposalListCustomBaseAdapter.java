/*
 * Binds a list of ProposalData items to rows of the proposal list layout, one row per item.
 * getView inflates a row only when it is given no recycled view, and caches that row's child views
 * in a ViewHolder kept as the view's tag. Recycled rows reuse that holder and only have their
 * content refilled. getCount and getItem read directly from the list passed in, so the list must
 * stay in step with what the adapter reports.
 */
package com.app.upobpas;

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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// With a null parent, the layout parameters set on the row's root in the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.upobpas_proposallistlayout, null);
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
		// Every text except the project type is trimmed before it is displayed.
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
		// List.indexOf returns the first index holding an equal item. The id equals the position
		// unless an earlier item is equal, in which case both rows share that earlier index.
		return rowItems.indexOf(getItem(position));
	}

}
