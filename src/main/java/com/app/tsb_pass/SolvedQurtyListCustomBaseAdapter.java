/*
 * Binds each solved-query row of a list from a RowItemForDisplaySolvedQuery, showing its remark
 * and its created date split into a day-and-month part and a year part. Alongside the rows it
 * holds five parallel lists (IDs, proposal IDs, visit numbers, visit dates, remarks), all indexed
 * by the same position. A row's two tap targets read these lists to fill the extras for
 * InspectionFormActivity and UploadedImageListActivity. Row views are recycled through a
 * ViewHolder stored as the view's tag, so the child views are looked up once per inflated row.
 */
package com.app.tsb_pass;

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
	/**
	 * Drives the row count and the row contents. Each parallel list below must have at least as
	 * many entries as this one, since a click indexes them by the same position.
	 */
	List<RowItemForDisplaySolvedQuery> rowItems;

	/**
	 * Site visit IDs per row, sent as SiteVisitID by both tap handlers.
	 */
	ArrayList<Integer> ID;
	ArrayList<Integer> ProposalID;
	ArrayList<Integer> SiteVisitNumber;
	ArrayList<String> Visiton;
	ArrayList<String> Remark;

	public SolvedQurtyListCustomBaseAdapter(Context context,
			List<RowItemForDisplaySolvedQuery> items,
			ArrayList<Integer> ID,
			ArrayList<Integer> ProposalID,
			ArrayList<String> Visiton,
			ArrayList<String> Remark,ArrayList<Integer> SiteVisitNumber) {
		this.context = context;
		this.rowItems = items;
		this.ID = ID;
		this.ProposalID = ProposalID;
		this.SiteVisitNumber = SiteVisitNumber;
		this.Visiton = Visiton;
		this.Remark = Remark;

	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtCreatedDate;
		TextView txtRemark;
		/**
		 * notify and notifyimg are looked up for every row but hidden on each bind below.
		 */
		TextView notify;
		ImageView notifyimg;
		TextView txtyear;
		TextView gallery;
		TextView checklist;
	}

	public int getCount() {
		return rowItems.size();
	}

	public Object getItem(int position) {
		return rowItems.get(position);
	}

	public long getItemId(int position) {
		// indexOf looks the item up again, so when no two items are equal the id equals the
		// position; equal items all get the index of the first one.
		return rowItems.indexOf(getItem(position));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// A row is inflated only when there is no view to recycle. Inflating with a null root
			// means the layout's own root layout parameters are not applied.
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();

			holder.txtCreatedDate = (TextView) convertView
					.findViewById(R.id.textView12);
			holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
			holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
			holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
			holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
			holder.notify = (TextView) convertView.findViewById(R.id.imageView5);
			holder.notifyimg = (ImageView) convertView.findViewById(R.id.imageView5_1);
			// Storing the holder as the tag lets the else branch skip the findViewById lookups
			// when this view is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
		// Remarks must be non-null, because trim runs outside the try below and a null would throw
		// out of getView.
		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// Both notification views are hidden on every bind, so a recycled row never shows them.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);
		// A created date such as "25-03-2021" becomes "25 Mar" and "2021", with the month name
		// taken from the default locale. A null date or one not in dd-MM-yyyy clears both date
		// views.
		try {
			String str_date = rowItem.getCreatedDate().trim();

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
		// Listeners are replaced on every bind because a recycled view may now stand for another
		// position. The captured final position picks entries from the parallel lists at click
		// time.
		holder.checklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, InspectionFormActivity.class);
				// The receiving activity looks up extras by these exact keys, so changing a key
				// spelling changes what it finds.
				i.putExtra("Proposalid",ProposalID.get(position));
				i.putExtra("position",position);
				i.putExtra("SiteVisitID",ID.get(position));
				i.putExtra("SiteVisitNumber",SiteVisitNumber.get(position));
				context.startActivity(i);
			}
		});
		holder.gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The file number is read at click time, not at bind time, so it reflects whatever
				// is stored under "fileno" then. If nothing was stored, an empty string is sent.
				SharedPreferences filenoPreferencesSiteMeasure = context.getSharedPreferences(
						"filenoPrefs", Context.MODE_PRIVATE);
				String Proposalno = filenoPreferencesSiteMeasure.getString(
						"fileno", "");

				Intent objIntent = new Intent(context, UploadedImageListActivity.class);
				objIntent.putExtra("ProposalID",ProposalID.get(position));
				objIntent.putExtra("SiteVisitID",ID.get(position));
				objIntent.putExtra("SiteVisitDate",Visiton.get(position));
				objIntent.putExtra("Remark",Remark.get(position));
				objIntent.putExtra("Proposalno",Proposalno);
				context.startActivity(objIntent);
			}
		});

		return convertView;
	}

}
