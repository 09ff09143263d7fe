/*
 * Binds site-visit rows into the list built by SiteVisitListActivity. rowItems decides the row
 * count and the displayed date and remark. The ID, ProposalID, Visiton and Remark lists are read
 * at the same position only when a row's links are tapped. getView reuses inflated rows through
 * ViewHolder, splits the stored date into a day-month line and a year line, and wires the
 * checklist and gallery taps. The checklist tap opens InspectionFormActivity; the gallery tap
 * opens UploadedImageListActivity.
 */
package com.app.cdma;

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
	 * These lists must hold at least as many entries as rowItems at the same positions, or
	 * get(position) throws when a row is tapped.
	 */
	ArrayList<Integer> ID,ProposalID;
	ArrayList<String> Visiton,Remark;

	public SolvedQurtyListCustomBaseAdapter(Context context, List<RowItemForDisplaySolvedQuery> items,ArrayList<Integer> ID,ArrayList<Integer> ProposalID,ArrayList<String> Visiton,ArrayList<String> Remark) {
		this.context = context;
		this.rowItems = items;
		this.ID = ID;
		this.ProposalID = ProposalID;
		this.Visiton = Visiton;
		this.Remark = Remark;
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
		// Returns the index of the first element that indexOf finds equal to the item at this
		// position.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Views are inflated and looked up only for a new row. Recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.showsolvedquery, null);
			holder = new ViewHolder();

			holder.txtCreatedDate=(TextView)convertView.findViewById(R.id.textView12);
			holder.txtyear=(TextView)convertView.findViewById(R.id.textView7);
			holder.txtRemark = (TextView) convertView.findViewById(R.id.remak);
			holder.gallery = (TextView) convertView.findViewById(R.id.gallery);
			holder.checklist = (TextView) convertView.findViewById(R.id.imageView9);
			holder.notify = (TextView) convertView.findViewById(R.id.imageView5);
			holder.notifyimg= (ImageView)convertView.findViewById(R.id.imageView5_1);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RowItemForDisplaySolvedQuery rowItem = (RowItemForDisplaySolvedQuery) getItem(position);

		holder.txtRemark.setText(rowItem.getRemarks().trim());
		// Both notify views are hidden on every bind, including recycled rows.
		holder.notify.setVisibility(View.GONE);
		holder.notifyimg.setVisibility(View.GONE);
		try {
			 // The text is expected as dd-MM-yyyy, the format SiteVisitListActivity produces. It
			 // is split into day with abbreviated month name ("dd MMM", default locale) and a
			 // four-digit year.
			 String str_date = rowItem.getCreatedDate().trim();
			 DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			 Date date = formatter.parse(str_date);
			 SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM");
			 String newDateStr = postFormater.format(date);
			SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy");
			String newDateStr1 = postFormater1.format(date).toUpperCase();
			holder.txtCreatedDate.setText(newDateStr);
			holder.txtyear.setText(newDateStr1);

		}catch (Exception e){
			// On a parse failure both date fields are blanked, so a recycled row never keeps
			// another visit's date.
			holder.txtCreatedDate.setText("");
			holder.txtyear.setText("");
		}

		// Listeners are set again on every bind, so the captured position always belongs to the
		// row currently shown.
		holder.checklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inte=new Intent(context,InspectionFormActivity.class);
				inte.putExtra("Proposalid",ProposalID.get(position));
				inte.putExtra("position",position);
				context.startActivity(inte);
			}
		});

		holder.gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences filenoPreferences=context.getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
				// Reads the "fileno" key from filenoPrefs, defaulting to an empty string when it
				// is absent.
				String Proposalno = filenoPreferences.getString("fileno","");

				Intent i=new Intent(context,UploadedImageListActivity.class);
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
	private class ViewHolder {
		TextView txtRemark,txtyear,txtCreatedDate,gallery,checklist,notify;
		ImageView notifyimg;
	}

}
