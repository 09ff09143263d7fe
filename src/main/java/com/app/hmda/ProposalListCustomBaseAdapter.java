/*
 * Shows proposal records as rows of a list view. getView inflates the row layout only when no
 * recycled row is given, keeps that row's image and text views in a ViewHolder stored as the
 * view's tag, and then fills them from the ProposalData at that position. The offline label is
 * shown only for items whose mode reads "offline".
 */
package com.app.hmda;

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
	ArrayList<Integer> ID;

	List<ProposalData> rowItems;

	public ProposalListCustomBaseAdapter(Context context,
										 List<ProposalData> rowItems) {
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
		// The id is the index of the first item in the list that equals this one, so duplicate
		// items share the smaller index instead of their own positions.
		return rowItems.indexOf(getItem(position));
	}

	private class ViewHolder {
		ImageView imgstatus,imgstatusbar;
		TextView txtTokenNo,txtLocation,txtArchitectName,txtOwnerName,txtProject,txtCase,txtOffline;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated and its child views looked up once; a recycled row skips the
		// lookups by reading the holder back from its tag.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.hmda_proposallistlayout, null);
			holder = new ViewHolder();
			holder.imgstatus = view.findViewById(R.id.imageView10);
			holder.imgstatusbar = view.findViewById(R.id.imageView11);
			holder.txtLocation = view.findViewById(R.id.textView11);
			holder.txtTokenNo = view.findViewById(R.id.textView47);
			holder.txtArchitectName = view.findViewById(R.id.textView48);
			holder.txtOwnerName = view.findViewById(R.id.textView15);
			holder.txtProject = view.findViewById(R.id.textView49);
			holder.txtCase = view.findViewById(R.id.textView51);
			holder.txtOffline = view.findViewById(R.id.textView19);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Location, file number, architect name, owner name, case type and mode are trimmed, so
		// each must be non-null; project type is set without trimming.
		ProposalData rowItem = (ProposalData) getItem(position);

		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		holder.txtLocation.setText(rowItem.getLocation().trim());
		holder.txtTokenNo.setText(rowItem.getFileNo().trim());
		holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
		holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
		holder.txtProject.setText(rowItem.getProjectType());
		holder.txtCase.setText(rowItem.getCaseType().trim());
		// The mode is trimmed and compared ignoring case, so " OFFLINE" shows the label. Any other
		// value sets GONE, which also clears a label left on a recycled row.
		if(rowItem.getMode().trim().equalsIgnoreCase("offline")){
			holder.txtOffline.setVisibility(View.VISIBLE);
		}else{
			holder.txtOffline.setVisibility(View.GONE);
		}


		return view;
	}

}
