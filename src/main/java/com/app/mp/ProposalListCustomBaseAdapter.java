/*
 * Turns a list of ProposalData into rows of mp_proposallistlayout, each showing location, file
 * number, architect, owner and case type plus two status images chosen by the item. The adapter
 * keeps the list it is given, so its count and items follow that list.
 */
package com.app.mp;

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
		this.context=context;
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
		// Uses indexOf, so the id is the first position holding an item equal to this one.
		return rowItems.indexOf(getItem(position));
	}

	private class ViewHolder {
		TextView txtLocation;
		TextView txtTokenNo;
		TextView txtArchitectName;
		TextView txtOwnerName;
		TextView txtCase;
		ImageView imgstatus;
		ImageView imgstatusbar;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The inflater is fetched on every call, including for recycled rows.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated and its views looked up once; the holder kept in the tag lets
		// recycled rows skip both.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mp_proposallistlayout, null);
			holder = new ViewHolder();
			holder.imgstatus= (ImageView)convertView.findViewById(R.id.imageView10);
			holder.imgstatusbar=(ImageView)convertView.findViewById(R.id.imageView11);
			holder.txtLocation=(TextView)convertView.findViewById(R.id.textView11);
			holder.txtTokenNo=(TextView)convertView.findViewById(R.id.textView47);
			holder.txtArchitectName=(TextView)convertView.findViewById(R.id.textView48);
			holder.txtOwnerName=(TextView)convertView.findViewById(R.id.textView15);
			holder.txtCase=(TextView)convertView.findViewById(R.id.textView51);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ProposalData rowItem = (ProposalData)getItem(position);
		holder.imgstatus.setImageResource(rowItem.getImgstatus());
		holder.imgstatusbar.setImageResource(rowItem.getImgstatusbar());
		// Every text field is trimmed, so each of these values must be non-null.
		holder.txtLocation.setText(rowItem.getLocation().trim());
		holder.txtTokenNo.setText(rowItem.getFileNo().trim());
		holder.txtArchitectName.setText(rowItem.getArchitectName().trim());
		holder.txtOwnerName.setText(rowItem.getOwnerName().trim());
		holder.txtCase.setText(rowItem.getCaseType().trim());
		return convertView;
	}
}
