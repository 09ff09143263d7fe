/*
 * Binds each site visit row: the remark, the visit date split into "dd MMM" and year, and two
 * tappable links. Display text comes from rowItems. The links read ids, date and remark by
 * position from the parallel lists, so those lists must match rowItems in order and length. The
 * checklist link opens InspectionFormActivity and the gallery link opens
 * UploadedImageListActivity.
 */
package com.app.uhuda;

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
	ArrayList<Integer> ID,ProposalID;
	ArrayList<String> Visiton,Remark;

	public SolvedQurtyListCustomBaseAdapter(Context context,
			List<RowItemForDisplaySolvedQuery> items, ArrayList<Integer> ID, ArrayList<Integer> ProposalID,ArrayList<String> Visiton, ArrayList<String> Remark) {
		this.context = context;
		this.rowItems = items;
		this.ID = ID;
		this.ProposalID = ProposalID;
		this.Visiton = Visiton;
		this.Remark = Remark;
	} 

	/**
	 * Caches a row's child views and is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		TextView txtCreatedDate, txtyear, checklist,gallery, txtRemark,notify;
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
		// Returns the index of the first item in rowItems that matches, not a server id.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// Inflated without a parent, so the layout's root layout parameters are not applied.
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();

			holder.txtCreatedDate = (TextView) convertView.findViewById(R.id.textView12);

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
		// Hidden on every bind, recycled rows included.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);
		
		
		  try { 
			  // The stored "dd-MM-yyyy" text is parsed back; month 03 prints as "Mar" in an
			  // English locale, and the year goes in its own view.
			  String str_date = rowItem.getCreatedDate().trim();
	            DateFormat formatter;  
	            formatter = new SimpleDateFormat("dd-MM-yyyy");  
	            Date date = formatter.parse(str_date);  
	            SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");


	            String newDateStr = postFormater.format(date);

	            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");


	            String newDateStr1 = postFormater1.format(date).toUpperCase();


	            holder.txtCreatedDate.setText(newDateStr);
	            holder.txtyear.setText(newDateStr1);
	              
			  } 
			  catch (Exception e) {
				  // Clearing both views on failure keeps a recycled row from showing the previous
				  // row's date.
				  holder.txtCreatedDate.setText("");
				  holder.txtyear.setText("");
			  }
			 
		
		
		holder.checklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the proposal id for this row and the row's position.
				Intent intent = new Intent(context, InspectionFormActivity.class);
				intent.putExtra("Proposalid", ProposalID.get(position));
				intent.putExtra("position", position);
				context.startActivity(intent);

			}
		});

		holder.gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences filenoPrefs = context.getSharedPreferences("filenoPrefs",Context.MODE_PRIVATE);
	    		// An empty string is sent when nothing is stored under this key.
	    		String Proposalno = filenoPrefs.getString("fileno", "");
				
				Intent intent = new Intent(context, UploadedImageListActivity.class);
				intent.putExtra("ProposalID", ProposalID.get(position));
				intent.putExtra("SiteVisitID", ID.get(position));
				intent.putExtra("SiteVisitDate", Visiton.get(position));
				intent.putExtra("Remark", Remark.get(position));
				intent.putExtra("Proposalno", Proposalno);
				context.startActivity(intent);
			}
		});
		
		return convertView;

	}

}
