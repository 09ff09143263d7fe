/*
 * Binds a list of solved-query rows into list items, each showing the remark and the created date
 * split into day-month and year. The adapter holds the row list plus five parallel lists that
 * share its positions. getView reads the row for display and, on a click, reads the parallel lists
 * at that same position to fill the extras of an inspection-form or uploaded-image screen. Views
 * are recycled through a tag-held holder, so every bind resets visibility, text and listeners.
 */
package com.app.pcmc;

import android.annotation.SuppressLint;
import android.app.Activity;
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
	 * Display rows; getCount, getItem and getItemId all read this list, so it sets how many
	 * positions exist.
	 */
	List<RowItemForDisplaySolvedQuery> rowItems;
	/**
	 * ID, ProposalID, SiteVisitNumber, Visiton and Remark are indexed by row position; each must
	 * be at least as long as rowItems, or a click on a later row throws IndexOutOfBoundsException.
	 */
	ArrayList<Integer> ID;
	ArrayList<Integer> ProposalID;
	ArrayList<Integer> SiteVisitNumber;
	ArrayList<String> Visiton;
	ArrayList<String> Remark;
 
	public SolvedQurtyListCustomBaseAdapter(Context context,
			List<RowItemForDisplaySolvedQuery> items,ArrayList<Integer> ID,ArrayList<Integer> ProposalID,
			ArrayList<String> Visiton,ArrayList<String> Remark,ArrayList<Integer> SiteVisitNumber) {
		this.context = context;
		this.rowItems = items;
		this.ID = ID;
		this.ProposalID = ProposalID;
		this.SiteVisitNumber = SiteVisitNumber; 
		this.Visiton = Visiton;
		this.Remark = Remark;
		
	}
 
	/*private view holder class*/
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
		// Looks the row up again, so the id is the first index whose row is equal to this one
		// under the row class's equals; with distinct rows it equals position.
		return rowItems.indexOf(getItem(position));
	}
	
	@Override
	@SuppressLint("SimpleDateFormat") public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// Inflated with no parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();
			holder.txtCreatedDate = (TextView) convertView.findViewById(R.id.textView12);			
			holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
			holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
			holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
			holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
			holder.notify = (TextView) convertView.findViewById(R.id.imageView5);
			holder.notifyimg = (ImageView) convertView.findViewById(R.id.imageView5_1);
			// The holder rides on the recycled view, so findViewById runs only when a row is first
			// inflated.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
 
		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// Both notify views are hidden on every bind, recycled rows included, so nothing from an
		// earlier row shows through.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);
		
		try {

			// The created date must be dd-MM-yyyy. For example, "05-03-2021" shows "05 Mar" and
			// "2021". On a parse failure both date views are cleared.
			String str_date = rowItem.getCreatedDate()
					.trim();
			DateFormat formatter;
			// SimpleDateFormat is lenient by default, so an out-of-range day such as 32-01-2021
			// rolls over to 01 Feb instead of failing.
			formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date date = formatter.parse(str_date);
	        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");

	         String newDateStr = postFormater.format(date);
	         
	         SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
	         
	         String newDateStr1 = postFormater1.format(date);
	         newDateStr1 = newDateStr1.toUpperCase();
			holder.txtCreatedDate.setText(newDateStr);
			holder.txtyear.setText(newDateStr1);
			
			
		} catch (Exception e) {
			holder.txtCreatedDate.setText("");
			holder.txtyear.setText("");
		}
		
		// Listeners are replaced on each bind so a recycled view captures the current position
		// rather than the one it was first built for.
		holder.checklist.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(context,InspectionFormActivity.class);
				// Extras are read from the parallel lists at this row's position when the click
				// happens, not when the row is bound.
				intent.putExtra("Proposalid", ProposalID.get(position));
				intent.putExtra("position", position);
				intent.putExtra("SiteVisitID", ID.get(position));
				intent.putExtra("SiteVisitNumber", SiteVisitNumber.get(position));
				context.startActivity(intent);
			}
		});
		
		holder.gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	// The proposal number comes from shared preferences, not from the row lists; if
            	// "fileno" was never stored, an empty string is passed.
            	SharedPreferences FilePrefs = context.getSharedPreferences("filenoPrefs",Context.MODE_PRIVATE);
				String Proposalno = FilePrefs.getString("fileno", "");
                Intent i = new Intent(context,UploadedImageListActivity.class);
                i.putExtra("ProposalID",ProposalID.get(position));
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
