/*
 * Adapter for a list of solved queries: each row shows the item's trimmed remark and its creation
 * date split into a "dd MMM" label and a year label. Tapping the checklist view opens
 * InspectionFormActivity and tapping the gallery view opens UploadedImageListActivity, both with
 * extras taken by row position from five parallel lists passed to the constructor. Row views are
 * recycled through a ViewHolder kept in each view's tag, and the click listeners are replaced on
 * every bind so they always carry the current position.
 */
package com.app.ghmc;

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

public class SolvedQurtyListCustomBaseAdapter extends BaseAdapter 
{
	Context context;
	List<RowItemForDisplaySolvedQuery> rowItems;
	/**
	 * ProposalID, ID, SiteVisitNumber, Visiton and Remark run parallel to rowItems: entry i of
	 * each belongs to row i, and a click on row i reads index i, so each list needs an entry at
	 * every position that can be clicked.
	 */
	ArrayList<Integer> ProposalID;
	ArrayList<Integer> ID;
	ArrayList<Integer> SiteVisitNumber;
	ArrayList<String> Visiton;
	ArrayList<String> Remark;
	
	public SolvedQurtyListCustomBaseAdapter(Context context,List<RowItemForDisplaySolvedQuery> items,ArrayList<Integer> ID,ArrayList<Integer> ProposalID, ArrayList<String> Visiton,
			ArrayList<String> Remark,  ArrayList<Integer> SiteVisitNumber) {
		this.context = context;
		this.rowItems = items;
		this.ID = ID;
		this.ProposalID = ProposalID;
		this.SiteVisitNumber = SiteVisitNumber;
		this.Visiton = Visiton;
		this.Remark = Remark;
	}
	
	/**
	 * Holds the row's looked-up views in the row's tag, so a recycled row skips the findViewById
	 * calls.
	 */
	private class ViewHolder 
	{
		TextView txtCreatedDate;
		TextView txtyear;
		TextView txtRemark;
		TextView gallery;
		TextView checklist;
		TextView notify;
		ImageView notifyimg;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null convertView means there is no recycled row, so the row is inflated and its views
		// are looked up once; otherwise the holder stored in the tag is reused.
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();
			holder.txtCreatedDate = (TextView)convertView.findViewById(R.id.textView12);
			holder.txtyear = (TextView)convertView.findViewById(R.id.textView7);
			holder.txtRemark = (TextView)convertView.findViewById(R.id.remak);
			holder.gallery = (TextView)convertView.findViewById(R.id.gallery);
			holder.checklist = (TextView)convertView.findViewById(R.id.imageView9);
			holder.notify = (TextView)convertView.findViewById(R.id.imageView5);
			holder.notifyimg = (ImageView)convertView.findViewById(R.id.imageView5_1);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// Both notification views are hidden on every bind, so they never appear in this list.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);
		try 
		{
			// If getCreatedDate() returns null, trim() throws here, and the catch block clears
			// both date labels just as it does for an unparseable string.
			String str_date = "" + rowItem.getCreatedDate().trim();
			// SimpleDateFormat is lenient unless setLenient(false) is called, so out-of-range
			// fields roll over: day 32 of month 01 parses as day 1 of month 02.
			DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date date = formatter.parse(str_date);
			// "MMM" gives the abbreviated month name in the device's default locale, for example
			// "05 Mar" for day 05 of month 03.
			SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
			String newDateStr = postFormater.format(date);
			SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
			String newDateStr1 = postFormater1.format(date).toUpperCase();
			holder.txtCreatedDate.setText(newDateStr);
			holder.txtyear.setText(newDateStr1);
		} 
		catch (Exception e) 
		{
			// a missing or unparseable date clears the date fields
			holder.txtCreatedDate.setText("");
			holder.txtyear.setText("");
		}
		
		// The anonymous listener captures the final position, and because getView sets it on every
		// bind, a recycled row never keeps a listener for its earlier position.
		holder.checklist.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) 
			{
				Intent InspFormsActivity = new Intent(context, com.app.ghmc.InspectionFormActivity.class);
				InspFormsActivity.putExtra("Proposalid",ProposalID.get(position));
				InspFormsActivity.putExtra("position",position);
				InspFormsActivity.putExtra("SiteVisitID",ID.get(position));
				InspFormsActivity.putExtra("SiteVisitNumber",SiteVisitNumber.get(position));
				context.startActivity(InspFormsActivity);
			}
		});
		
		holder.gallery.setOnClickListener(new View.OnClickListener() 
		{
			 public void onClick(View v) 
			 {
				SharedPreferences filenopreferences;
				// The file number is read at click time from "filenoPrefs" under "fileno"; an
				// empty string is sent when no value has been stored.
				filenopreferences = context.getSharedPreferences("filenoPrefs", 0);
				String Proposalno = filenopreferences.getString("fileno", "");
				Intent gall = new Intent(context,UploadedImageListActivity.class);
				gall.putExtra("ProposalID", ProposalID.get(position));
				gall.putExtra("SiteVisitID", ID.get(position));
				gall.putExtra("SiteVisitDate",Visiton.get(position));
				gall.putExtra("Remark",Remark.get(position));
				gall.putExtra("Proposalno", Proposalno);
				context.startActivity(gall);
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		// Only rowItems sets the row count; the parallel lists are not consulted.
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// indexOf returns the first index holding an equal element, so distinct items get their
		// own position as id, while equal items all share the id of the first one.
		return rowItems.indexOf(getItem(position));
	}
}
