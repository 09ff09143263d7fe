/*
 * Binds each site visit row to a list item that shows its remark and its date split into day-month
 * and year, and gives each row three links to other screens. Row text comes from rowItems, while
 * the links read the parallel ID, ProposalID, Visiton and Remark lists at the same position. Those
 * lists must therefore be as long as rowItems and in the same order. The file number the links
 * pass on is read once from filenoPrefs in the constructor.
 */
package com.app.mp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
	ArrayList<Integer> ID;
	ArrayList<Integer> ProposalID;
	ArrayList<String> Visiton;
	ArrayList<String> Remark;
	String fileNo = "";

	public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> ID, ArrayList<Integer> ProposalID, ArrayList<String> Visiton, ArrayList<String> Remark) {
		this.context = context;
		this.rowItems = items;
		this.ID = ID;
		this.ProposalID = ProposalID;
		this.Visiton = Visiton;
		this.Remark = Remark;
		SharedPreferences filenoPrefs = context.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
		fileNo = filenoPrefs.getString("Fileno", "");
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtCreatedDate, txtyear, txtRemark;
		TextView checklist, gallery, notify;
	}

	public int getCount() {
		return rowItems.size();
	}

	public Object getItem(int position) {
		return rowItems.get(position);
	}

	/**
	 * Returns the index of the first element equal to this row, which is the position itself
	 * unless an earlier element equals it.
	 */
	public long getItemId(int position) {
		return rowItems.indexOf(getItem(position));
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row inflates the layout and caches its views in a ViewHolder set as the tag; a
		// recycled row reuses the cached views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();
			holder.txtCreatedDate = (TextView) convertView.findViewById(R.id.textView12);
			holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
			holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
			
			holder.gallery=(TextView)  convertView.findViewById(R.id.gallery);
			holder.checklist=(TextView)  convertView.findViewById(R.id.imageView9);
			holder.notify=(TextView)  convertView.findViewById(R.id.imageView5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
		holder.txtRemark.setText(rowItem.getRemarks().trim());

		try {
			// Dates arrive as dd-MM-yyyy: the day and month go to txtCreatedDate as dd MMM with a
			// month abbreviation, and the year goes to txtyear. An unparseable value blanks both,
			// so a recycled view does not keep the previous row's date.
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
		
		// Listeners are set again on every bind, so a recycled view always acts on its current
		// position.
		holder.checklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent iin = new Intent(context, InspectionFormActivity.class);
				// The checklist and notify links pass only the proposal id and the file number;
				// the gallery link also passes this visit's id, date and remark.
				iin.putExtra("Proposalid", ProposalID.get(position));
				iin.putExtra("FileNo", fileNo);
				context.startActivity(iin);
			}
		});
		
		holder.gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent iin = new Intent(context, UploadedImageListActivity.class);
				iin.putExtra("ProposalID",ProposalID.get(position));
				iin.putExtra("SiteVisitID",ID.get(position));
				iin.putExtra("SiteVisitDate",Visiton.get(position));
				iin.putExtra("Remark",Remark.get(position));
				iin.putExtra("Proposalno",fileNo);
				context.startActivity(iin);
			}
		});
		
		holder.notify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent iin = new Intent(context, NotifyActivity.class);
				iin.putExtra("ProposalID",ProposalID.get(position));
				iin.putExtra("FileNo",fileNo);
				context.startActivity(iin);
			}
		});


		return convertView;
	}

}
