/*
 * Binds each entry of rowItems to a reusable row that shows its remark, its created date split
 * into day-month and year, and two tap targets. The five parallel lists given to the constructor
 * are read only inside the click handlers, by row position. Each of them must therefore hold at
 * least as many entries as rowItems, or a tap throws IndexOutOfBoundsException. Taps pass the
 * row's ids to InspectionFormActivity or UploadedImageListActivity as Intent extras.
 */
package com.app.kuda;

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
	 * Indexed in step with rowItems: one index selects the site visit id, proposal id, visit
	 * number, visit date and remark for that row.
	 */
	ArrayList<Integer> ID;
	ArrayList<Integer> ProposalID;
	ArrayList<Integer> SiteVisitNumber;
	ArrayList<String> Visiton;
	ArrayList<String> Remark;

	public SolvedQurtyListCustomBaseAdapter(Context context,
			List<RowItemForDisplaySolvedQuery> rowItems, ArrayList<Integer> ID, ArrayList<Integer> ProposalID,
			ArrayList<String> Visiton, ArrayList<String> Remark, ArrayList<Integer> SiteVisitNumber) {
		this.context = context;
		this.rowItems = rowItems;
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
		TextView txtyear;
		 TextView gallery;
		 TextView notify;
		 TextView checklist;
		 ImageView notifyimg;

	}

	public int getCount() {
		return rowItems.size();
	}

	public Object getItem(int position) {
		return rowItems.get(position);
	}

	public long getItemId(int position) {
		// indexOf compares with equals, so two equal items both get the index of the first one;
		// for distinct items the id equals the position.
		return rowItems.indexOf(getItem(position));
	}

	/**
	 * Either inflates a new row and caches its child views in a ViewHolder, or reuses the holder
	 * of a recycled row; every field and both listeners are then rebound for this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();
			holder.txtCreatedDate = (TextView) convertView
					.findViewById(R.id.textView12);
			holder.txtyear = (TextView) convertView.findViewById(R.id.textView7);
			holder.txtRemark = (TextView) convertView
					.findViewById(R.id.remak);
			holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
			holder.checklist=(TextView)convertView.findViewById(R.id.imageView9);
			holder.notify=(TextView)convertView.findViewById(R.id.imageView5);
			holder.notifyimg=(ImageView)convertView.findViewById(R.id.imageView5_1);
			
			
			// The tag carries the holder, so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);
		
		
		// Runs outside the try block below, so only failures in the date steps are caught there.
		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// Both notify views are hidden on every bind, so a recycled row never shows them, whatever
		// its earlier state.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);
		// Dates must be dd-MM-yyyy. The day and short month go to one field and the four-digit
		// year to the other. The month name follows the default locale. On a parse failure both
		// fields are cleared.
		try { String str_date=rowItem.getCreatedDate().trim();
	 
	        DateFormat formatter ; 
	 
	        // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
	        // into a later date instead of failing, and parse ignores any text after a matched
	        // date.
	        formatter = new SimpleDateFormat("dd-MM-yyyy");
	        Date date = formatter.parse(str_date); 
	        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
	 
	        String newDateStr = postFormater.format(date); 
	        SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
	 
	        String newDateStr1 = postFormater1.format(date).toUpperCase(); 
	        
	        holder.txtCreatedDate.setText(newDateStr);
	        holder.txtyear.setText(newDateStr1);
	       
		}catch (Exception e) {
			// an unparsable date clears the date fields
			holder.txtCreatedDate.setText("");
			holder.txtyear.setText("");
		}
		
		// Listeners are set on every bind, replacing the ones from the row's earlier use, because
		// each one captures this call's final position.
		holder.checklist.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
							
					Intent passingypes = new Intent(context, InspectionFormActivity.class);
					passingypes.putExtra("Proposalid", ProposalID.get(position));
					passingypes.putExtra("position", position);
					passingypes.putExtra("SiteVisitID", ID.get(position));
					passingypes.putExtra("SiteVisitNumber", SiteVisitNumber.get(position));

					// start the activity
					context.startActivity(passingypes);
					
				}
			});
		
		
		holder.gallery.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				 SharedPreferences BasicInfoPrefsputFile;
		         // Mode 0 keeps the file private to the app; the file number is read at tap time,
		         // and an empty string is sent when none is stored.
		         BasicInfoPrefsputFile = context.getSharedPreferences("filenoPrefs", 0);
		         String Proposalno=(BasicInfoPrefsputFile.getString("fileno","")).toString();
				
				Intent passingypes = new Intent(context, UploadedImageListActivity.class);
				passingypes.putExtra("ProposalID", ProposalID.get(position));
				passingypes.putExtra("SiteVisitID", ID.get(position));
				passingypes.putExtra("SiteVisitDate",Visiton.get(position));
				passingypes.putExtra("Remark", Remark.get(position));
				passingypes.putExtra("Proposalno", Proposalno);
				

				// start the activity
				context.startActivity(passingypes);
				
				
			}
		});

		return convertView;
	}
}
