/*
 * ListView adapter that shows one noting per row: the author name, date and remark from a
 * RowItemForNoting list. Beside the row items it holds three Integer lists and one String list
 * that are read by the same position as the row. When the row's edit label is tapped, these values
 * go to NotingEditActivity. The current person and department ids are read once from "targetPrefs"
 * at construction. The edit label is shown only on rows whose author id matches that person.
 */
package com.app.mp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.autodcrofficial.R;

import java.util.ArrayList;
import java.util.List;

public class NotingCustomBaseAdapter extends BaseAdapter
{
	
	Context context;
	List<RowItemForNoting> rowItems;
	/**
	 * Parallel lists indexed by row position. Each must have at least as many entries as rowItems,
	 * or tapping edit on a later row throws IndexOutOfBoundsException.
	 */
	ArrayList<Integer> ID,ProposalId,MessageId;
	ArrayList<String> Message;
	int personid;
	int deptid;

	public NotingCustomBaseAdapter(Context context, List<RowItemForNoting> items,
			ArrayList<Integer> ID,ArrayList<Integer> ProposalId,ArrayList<Integer> MessageId,ArrayList<String> Message) 
	{
		this.context = context;
		this.rowItems = items;
		this.ID = ID;
		this.ProposalId = ProposalId;
		this.MessageId = MessageId;
		this.Message = Message;
		
		// Read once at construction. If the logged-in person changes later, a new adapter is
		// needed for the visibility check to follow.
		SharedPreferences myPrefs = this.context.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);       
    	personid = myPrefs.getInt("PersonID", 0);
    	deptid = myPrefs.getInt("DeptId", 0);

	}

	/* private view holder class */
	private class ViewHolder 
	{
		TextView txtAuthorityNmae, txtNotingdate, txtNotingRemark,txtEditRemark,txtDraftRemark;

	}

	@Override
	public int getCount() 
	{
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Returns the index of the first element equal to this item. That equals position unless
		// an earlier element compares equal.
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row reuses its ViewHolder from the tag, which avoids repeated findViewById
		// calls.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.nothinglistlayout, null);
			holder = new ViewHolder();
			holder.txtAuthorityNmae = (TextView) convertView.findViewById(R.id.textView11);
			holder.txtNotingdate = (TextView) convertView.findViewById(R.id.textView2);
			holder.txtNotingRemark = (TextView) convertView.findViewById(R.id.textView6);
			holder.txtEditRemark=  (TextView) convertView.findViewById(R.id.textView5);
			// Same view id as txtNotingRemark, so both holder fields refer to one TextView.
			holder.txtDraftRemark=  (TextView) convertView.findViewById(R.id.textView6);
			
			
			convertView.setTag(holder);
		} 
		else
			holder = (ViewHolder) convertView.getTag();

		RowItemForNoting row_pos = (RowItemForNoting) getItem(position);

		// trim() is called on each getter result, so a null author name, date or remark throws
		// NullPointerException.
		holder.txtAuthorityNmae.setText(row_pos.getAuthorityName().trim());
		holder.txtNotingdate.setText(row_pos.getNotingDate().trim());
		holder.txtNotingRemark.setText(row_pos.getNotingRemark().trim());
		
		
		// Both branches set visibility, because a recycled row may keep the state of the row it
		// last showed.
		if(row_pos.getAuthorityId()!=personid)
		{
			holder.txtEditRemark.setVisibility(View.GONE);
		}
		
		else
		{
			holder.txtEditRemark.setVisibility(View.VISIBLE);
		}
		
		// A new listener is set on every bind, so a recycled view always uses the position it is
		// now showing.
		holder.txtEditRemark.setOnClickListener(new OnClickListener() 
     	 {
  			@Override
  			public void onClick(View v) 
  			{
  				System.out.println("ProposalId==>"+String.valueOf(ProposalId.get(position)));
 		        System.out.println("MsgId==>"+String.valueOf(MessageId.get(position)));
 		  		System.out.println("ID==>"+String.valueOf(ID.get(position)));
  				Intent in = new Intent(context, NotingEditActivity.class);	
  				// The department id comes from the preferences read in the constructor, not from
  				// the row.
  				in.putExtra("DeptId", deptid);
 		  		in.putExtra("ProposalID",ProposalId.get(position));
 		  		in.putExtra("MsgId",MessageId.get(position));
 		  		in.putExtra("ID",ID.get(position));
 		  		in.putExtra("msg",Message.get(position));
 		  		context.startActivity(in);
  			}
  		});
		
		return convertView;
	}

}
