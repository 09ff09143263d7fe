/*
 * Binds the filtered site-visit rows to list items showing day and month, year and remark, with
 * two tap targets per row. The four lists passed with the rows share their positions, so ID,
 * ProposalID, Visiton and Remark at position p describe row p. The checklist target opens
 * InspectionFormActivity and the gallery target opens UploadedImageListActivity with those values.
 */
package com.app.jharkhand;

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
	Context context;
	List<RowItemForDisplaySolvedQuery> rowItems;
	/**
	 * Held by reference from the activity, so they must be at least as long as rowItems or
	 * get(position) throws when a row is tapped.
	 */
	ArrayList<Integer> ID,ProposalID;
	ArrayList<String> Visiton,Remark;


	public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items,ArrayList<Integer> ID, ArrayList<Integer> ProposalID,ArrayList<String> Visiton, ArrayList<String> Remark) {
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
		TextView gallery;
		TextView checklist;
		TextView notify;
		ImageView notifyimg;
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
		// Returns the index of the first element equal to this row, which is the position itself
		// unless an earlier element is equal to it.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated only when there is none to recycle; its child lookups are cached
		// in a ViewHolder stored as the tag, so recycled views must have every field and listener
		// set again on each call.
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();
			holder.txtCreatedDate = (TextView) convertView
					.findViewById(R.id.textView12);
			holder.txtyear = (TextView) convertView
					.findViewById(R.id.textView7);
			holder.txtRemark = (TextView) convertView
					.findViewById(R.id.remak);
			holder.gallery=(TextView)convertView.findViewById(R.id.gallery);
			holder.checklist=(TextView)convertView.findViewById(R.id.imageView9);
			holder.notify=(TextView)convertView.findViewById(R.id.imageView5);
			holder.notifyimg=(ImageView)convertView.findViewById(R.id.imageView5_1);
			convertView.setTag(holder);


		} else
			holder = (ViewHolder) convertView.getTag();

		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// The notify text and image are hidden on every row.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);

		try{
			// getting date from dd to MMM
			String str_date=rowItem.getCreatedDate().trim();

			DateFormat formatter;
			// Parses the dd-MM-yyyy text built by the activity: "07-03-" followed by a year shows
			// "07 Mar" in txtCreatedDate and the year in txtyear, with the month name taken from
			// the default locale.
			formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date date = formatter.parse(str_date);
			SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
			String newDateStr = postFormater.format(date);

			// getting year
			SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
			String newDateStr1 = postFormater1.format(date);
			holder.txtCreatedDate.setText(newDateStr);
			holder.txtyear.setText(newDateStr1.toUpperCase());
		}
		catch (Exception e) {
			// Blanking both fields on any parse failure stops a recycled row from keeping another
			// visit's date.
			holder.txtCreatedDate.setText("");
			holder.txtyear.setText("");
		}


		// Listeners are set on every bind so they capture the current position rather than the one
		// the recycled view first showed.
		holder.checklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,InspectionFormActivity.class);
				intent.putExtra("Proposalid",ProposalID.get(position));
				intent.putExtra("position",position);
				intent.putExtra("SiteVisitID",ID.get(position));
				context.startActivity(intent);


			}
		});

		holder.gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the proposal number under key "fileno" from filenoPrefs, defaulting to an
				// empty string.
				SharedPreferences filenoPreferences = context.getSharedPreferences("filenoPrefs", 0);
				String Proposalno = filenoPreferences.getString("fileno", "");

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
