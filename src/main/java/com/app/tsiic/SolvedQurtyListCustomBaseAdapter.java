/*
 * Binds a list of solved-query rows to views from the showsolvedquery layout, showing each row's
 * remark and its created date split into a day-month label and a year. Four parallel lists from
 * the constructor (visit ids, proposal ids, visit dates and remarks) are read at the same position
 * as the row. Each of these lists must therefore hold at least as many entries as the row list. A
 * row's checklist text opens the inspection form for its proposal. Its gallery text opens the
 * uploaded-image list, adding a file number read from shared preferences.
 */
package com.app.tsiic;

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
	 * Row data; its size is the item count, and getItem indexes it directly by position.
	 */
	List<RowItemForDisplaySolvedQuery> rowItems;
	/**
	 * ID, ProposalID, Visiton and Remark are indexed by the row position; a list shorter than
	 * rowItems throws IndexOutOfBoundsException only when a click handler reads past its end.
	 */
	ArrayList<Integer> ID;
	ArrayList<Integer> ProposalID;
	ArrayList<String> Visiton;
	ArrayList<String> Remark;


	public SolvedQurtyListCustomBaseAdapter(Context context,
			List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> ID, ArrayList<Integer> ProposalID, ArrayList<String> Visiton, ArrayList<String> Remark ) {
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
		TextView txtRemark;
		TextView txtyear;
        TextView gallery;
        TextView notify;
		TextView checklist;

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
		// indexOf returns the first equal element, so for distinct rows the id equals position,
		// while two equal rows both get the index of the earlier one.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Child views are inflated and looked up only for a new row; a recycled convertView brings
		// its holder back through the tag, so everything set below must be set again on every
		// bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();

			holder.txtCreatedDate = (TextView) convertView .findViewById(R.id.textView12);
			holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
			holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
			holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
            holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
			holder.notify = (TextView) convertView.findViewById(R.id.imageView5);
			holder.notifyimg = (ImageView) convertView.findViewById(R.id.imageView5_1);


			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);

		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// Both notify views are hidden on every bind, so recycled rows never show them.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);

		// Expects createdDate as dd-MM-yyyy and splits it into "dd MMM" (month name in the default
		// locale) and a four-digit year. On a parse failure both fields are cleared.
		try {
			String str_date = rowItem.getCreatedDate().trim();
			DateFormat formatter;
			Date date;
			formatter = new SimpleDateFormat("dd-MM-yyyy");
			date = formatter.parse(str_date);
			SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
			String newDateStr = postFormater.format(date);
			SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
			String newDateStr1 = postFormater1.format(date).toUpperCase();
			holder.txtCreatedDate.setText(newDateStr);
			holder.txtyear.setText(newDateStr1);
		} catch (Exception ex) {
			holder.txtCreatedDate.setText("");
			holder.txtyear.setText("");
		}

		// Listeners are replaced on every bind so that a recycled row captures the current
		// position, not the one it was first built for.
		holder.checklist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,InspectionFormActivity.class);
				i.putExtra("Proposalid", ProposalID.get(position));
				i.putExtra("position", position);
				context.startActivity(i);
			}
		});

		holder.gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences filenoSharedPreferences;
				String Proposalno;

				filenoSharedPreferences = context.getSharedPreferences("filenoPrefs",   Context.MODE_PRIVATE);
				// An empty string is passed on as the proposal number when no file number has been
				// stored.
				Proposalno = filenoSharedPreferences.getString("fileno", "");

				Intent i = new Intent(context,UploadedImageListActivity.class);
				i.putExtra("ProposalID", ProposalID.get(position));
				i.putExtra("SiteVisitID", ID.get(position));
				i.putExtra("SiteVisitDate", Visiton.get(position));
				i.putExtra("Remark", Remark.get(position));
				i.putExtra("Proposalno", Proposalno);

				context.startActivity(i);

			}
		});

		return convertView;
	}
}
