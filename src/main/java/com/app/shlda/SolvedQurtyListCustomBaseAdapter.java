/*
 * Binds each site visit row: it shows the trimmed remark and splits the stored dd-MM-yyyy date
 * into a day-and-month label and a year label. Row text comes from rowItems, while the click
 * handlers read the ID, ProposalID, Visiton and Remark lists at the same position, so all five
 * lists must keep the same length and order. Tapping the checklist view opens
 * InspectionFormActivity, and tapping the gallery view opens UploadedImageListActivity for that
 * visit.
 */
package com.app.shlda;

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
import com.app.uhuda.RowItemForDisplaySolvedQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter {
	Context context;
	List<RowItemForDisplaySolvedQuery> rowItems;
	/**
	 * These lists are stored by reference, not copied, so when the activity clears and refills
	 * them, existing rows read the new contents.
	 */
	ArrayList<Integer> ID,ProposalID;
	ArrayList<String> Visiton,Remark;


	public SolvedQurtyListCustomBaseAdapter(Context context,
											List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> ID,ArrayList<Integer> ProposalID, ArrayList<String> Visiton,ArrayList<String> Remark) {
		this.context = context;
		rowItems = items;
		this.ID=ID;
		this.ProposalID=ProposalID;
		this.Visiton=Visiton;
		this.Remark=Remark;
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtCreatedDate;
		TextView txtyear;
		TextView txtRemark;
		ImageView notifyimg;
		TextView gallery;
		TextView checklist,notify;


	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();
			holder.txtCreatedDate = (TextView) convertView
					.findViewById(R.id.textView12);
			holder.txtyear = (TextView) convertView
					.findViewById(R.id.textView7);
			holder.txtRemark = (TextView) convertView
					.findViewById(R.id.remak);

			holder.gallery=(TextView) convertView
					.findViewById(R.id.gallery);

			holder.checklist=(TextView) convertView
					.findViewById(R.id.imageView9);
			holder.notify=(TextView) convertView
					.findViewById(R.id.imageView5);
			holder.notifyimg=(ImageView) convertView
					.findViewById(R.id.imageView5_1);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// The notify views are hidden on every bind, including on recycled rows.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);
		try {
			// Expects "dd-MM-yyyy" and splits it into "dd MMM" for the day and "yyyy" for the
			// year. If parsing fails, both date fields are cleared.
			String str_date=rowItem.getCreatedDate().trim();


			DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date date = formatter.parse(str_date);
			SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
			String newDateStr = postFormater.format(date);
			SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
			String newDateStr1 = postFormater1.format(date).toUpperCase();
			holder.txtCreatedDate.setText(newDateStr);
			holder.txtyear.setText(newDateStr1);
		} catch (Exception e) {
			holder.txtCreatedDate.setText("");
			holder.txtyear.setText("");
		}

		// Listeners are reattached on every bind, so a recycled view always acts on its current
		// position.
		holder.checklist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i=new Intent(SolvedQurtyListCustomBaseAdapter.this.context,
						InspectionFormActivity.class);
				i.putExtra("Proposalid", ProposalID.get(position));
				i.putExtra("position", position);
				SolvedQurtyListCustomBaseAdapter.this.context.startActivity(i);
			}
		});
		holder.gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences myPrefs = SolvedQurtyListCustomBaseAdapter.this.context.getSharedPreferences("filenoPrefs",
						0);
				// Reads the key fileno with an empty-string default and forwards the value as
				// Proposalno.
				String Proposalno = myPrefs.getString("fileno", "");
				Intent i=new Intent(SolvedQurtyListCustomBaseAdapter.this.context,
						UploadedImageListActivity.class);
				i.putExtra("ProposalID", ProposalID.get(position));
				i.putExtra("SiteVisitID", ID.get(position));
				i.putExtra("SiteVisitDate", Visiton.get(position));
				i.putExtra("Remark", Remark.get(position));
				i.putExtra("Proposalno", Proposalno);
				SolvedQurtyListCustomBaseAdapter.this.context.startActivity(i);
			}
		});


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

		// Returns the index of the first row equal to this one, which is position unless an
		// earlier row compares equal.
		return rowItems.indexOf(getItem(position));
	}
}
