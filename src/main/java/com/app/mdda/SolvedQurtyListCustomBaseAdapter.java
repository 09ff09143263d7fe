/*
 * Binds a list of solved-query rows for a ListView. Each row shows an item's trimmed remarks and
 * its created date split into day-month and year, with the notification views hidden. Each row has
 * two taps that start activities: the checklist opens InspectionFormActivity with the row's
 * proposal id and position, and the gallery opens UploadedImageListActivity with the row's entries
 * from the four parallel lists plus a file number kept in shared preferences. Those lists are read
 * at the row's position, so each must hold one entry per row of rowItems, in the same order.
 */
package com.app.mdda;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.UploadedImageListActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {
	List<RowItemForDisplaySolvedQuery> rowItems;
	Context context;
	/**
	 * Read by position on a gallery tap and sent as SiteVisitID; Visiton and Remark are likewise
	 * sent as SiteVisitDate and Remark.
	 */
	ArrayList<Integer> ID;
	ArrayList<Integer> ProposalID;
	ArrayList<String> Visiton;
	ArrayList<String> Remark;

	public SolvedQurtyListCustomBaseAdapter(Context context,
			List<RowItemForDisplaySolvedQuery> items,
			ArrayList<Integer> ID,
			ArrayList<Integer> ProposalID,
			ArrayList<String> Visiton,
			ArrayList<String> Remark) {
		this.context = context;
		this.rowItems = items;
		this.ID = ID;
		this.ProposalID = ProposalID;
		this.Visiton = Visiton;
		this.Remark = Remark;
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtCreatedDate;
		TextView txtyear;
		TextView txtRemark;
		TextView notify;
		ImageView notifyimg;
		TextView checklist;
		TextView gallery;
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
		// indexOf finds the first equal item, so for distinct items this equals position, while
		// two equal items both report the first one's index.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A view is inflated and its holder built only when no recycled view is offered; a
		// recycled view brings its holder back through the tag, which saves repeating the
		// findViewById lookups.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.showsolvedquery,
					null);

			holder = new ViewHolder();
			
			holder.txtCreatedDate = (TextView) convertView
					.findViewById(R.id.textView12);
			
			holder.txtyear = (TextView) convertView
					.findViewById(R.id.textView7);
			
			holder.txtRemark = (TextView) convertView
					.findViewById(R.id.remak);
			
			holder.gallery= (TextView) convertView
					.findViewById(R.id.gallery);
			holder.checklist = (TextView) convertView
					.findViewById(R.id.imageView9);
			
			holder.notify = (TextView) convertView
					.findViewById(R.id.imageView5);
			holder.notifyimg = (ImageView) convertView
					.findViewById(R.id.imageView5_1);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// Hidden on every bind, so no row shows them, whether freshly inflated or recycled.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);
			// Parses a "dd-MM-yyyy" date and splits it, e.g. "05-03-2021" becomes "05 Mar" and
			// "2021". The month name follows the default locale. If parsing fails, both date views
			// are left empty.
			holder.txtCreatedDate.setText("");
			// Clearing first matters because convertView may be a recycled row still showing
			// another item's date.
			holder.txtyear.setText("");
			try{
				
				String  str_date = rowItem.getCreatedDate().trim();
				DateFormat formatter ; 

				formatter = new SimpleDateFormat("dd-MM-yyyy");
				Date date = formatter.parse(str_date);
				SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");

				String newDateStr = postFormater.format(date);

				SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");

				String newDateStr1 = postFormater1.format(date).toUpperCase();
				
				holder.txtCreatedDate.setText(newDateStr);
				holder.txtyear.setText(newDateStr1);
			}catch(Exception e)
			{
				
			}
			
		// Listeners are set again at each bind so that a recycled view captures this row's
		// position, not the one it was first built for.
		holder.checklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,InspectionFormActivity.class);
				intent.putExtra("Proposalid",ProposalID.get(position));
				intent.putExtra("position",position);
				context.startActivity(intent);
			}
		});

		
		holder.gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file number is read at tap time, so it reflects whatever was last stored
				// under fileno, or an empty string if nothing was.
				SharedPreferences  ProposalnoPreferences = context.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
				String Proposalno = ProposalnoPreferences.getString("fileno","");
				
				Intent intent = new Intent(context,UploadedImageListActivity.class);
				intent.putExtra("ProposalID",ProposalID.get(position));
				intent.putExtra("SiteVisitID",ID.get(position));
				intent.putExtra("SiteVisitDate",Visiton.get(position));
				intent.putExtra("Remark",Remark.get(position));
				intent.putExtra("Proposalno",Proposalno);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
