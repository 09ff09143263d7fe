/*
 * Binds a list of proposals to rows of the sida_proposallistlayout layout, showing the status
 * icons, location, file number, architect, owner, project and case. It keeps the list reference it
 * is given and reads it on every call, and rows are reused through a ViewHolder stored as the
 * view's tag.
 */
package com.app.sida;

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
	 * Holds the row's child views, found once per inflated row, so a recycled row skips
	 * findViewById.
	 */
	private class ViewHolder {
		ImageView imgstatus,imgstatusbar;
		TextView txtTokenNo;
		TextView txtArchitectName;
		TextView txtOwnerName,txtLocation,txtProject,txtCase;
	}

	public int getCount() {
		return rowItems.size();
	}

	public Object getItem(int position) {
		return rowItems.get(position);
	}

	/**
	 * Returns the first index holding an item equal to this one, which equals position unless an
	 * earlier element is equal to it.
	 */
	public long getItemId(int position) {
		return rowItems.indexOf(getItem(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated only when there is no recycled view; otherwise the holder is taken
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sida_proposallistlayout, null);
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

		// Every string shown here except the project type is trimmed, so those fields must not be
		// null.
		ProposalData proposalData = (ProposalData) getItem(position);
		holder.imgstatus.setImageResource(proposalData.getImgstatus());
		holder.imgstatusbar.setImageResource(proposalData.getImgstatusbar());
		holder.txtLocation.setText((proposalData.getLocation()).trim());
		holder.txtTokenNo.setText((proposalData.getFileNo()).trim()) ;
		holder.txtArchitectName.setText((proposalData.getArchitectName()).trim());
		holder.txtOwnerName.setText((proposalData.getOwnerName()).trim());
		holder.txtProject.setText(proposalData.getProjectType());
		holder.txtCase.setText((proposalData.getCaseType()).trim());
			

		return convertView;
	}

}
