/*
 * Fills a list with the steps of a proposal's flow, one row per position, from parallel arrays
 * indexed by that position. getView inflates a row once and caches its views in a ViewHolder
 * stored as the view's tag, then passes the step's data entry to ImageLoader and sets the name,
 * contact number and dates. The last step, found through the length of the name array, hides its
 * outgoing arrow and outward date and turns cyan. Every other row restores those views, because a
 * recycled view may come from the last row.
 */
package com.app.autodcrofficial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ProposalFlowImageAdapter extends BaseAdapter {

	private Activity activity;
	private String[] data;
	private String[] name1;
	private String[] ArchitectContactNO1;
	private String[] InwardDate1;
	private String[] OutwardDate1;
	/**
	 * Taken from name.length, while getCount uses data.length. With five names the row at position
	 * 4 is treated as the last one.
	 */
	int sizecount;

	private LayoutInflater inflater = null;
	/**
	 * One loader per adapter, built on the application context rather than the activity.
	 */
	public ImageLoader imageLoader;
	Context context;

	public ProposalFlowImageAdapter(Activity a, String[] d, String[] name,
			String[] ArchitectContactNO, String[] InwardDate, String[] OutwardDate) {
		activity = a;
		data = d;
		name1 = name;
		ArchitectContactNO1 = ArchitectContactNO;
		InwardDate1 = InwardDate;
		OutwardDate1 = OutwardDate;
		sizecount = name.length;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		// Each array is read at every position up to data.length - 1, so none may be shorter than
		// data or getView throws ArrayIndexOutOfBoundsException.
		return data.length;
	}

	public Object getItem(int position) {
		// The item is just its position boxed as an Integer; callers must look the step up in the
		// arrays themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView text;
		public TextView text1;
		public TextView textWide;
		public ImageView image;
		public TextView txtArchitectContactNo;
		public TextView txtInward;
		public TextView txtOutWord;
		public ImageView imgFlowArrow;
		public TextView txtIn, txtOut;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the row root's layout params from the XML.
			// Lookups happen only here, and later reuse reads the holder from the tag.
			vi = inflater.inflate(R.layout.proposalflowlistlayout, null);
			holder = new ViewHolder();
			holder.text = (TextView) vi.findViewById(R.id.textView11);
			holder.image = (ImageView) vi.findViewById(R.id.imageView10);
			holder.txtArchitectContactNo = (TextView) vi
					.findViewById(R.id.textView13);
			holder.txtInward = (TextView) vi.findViewById(R.id.textView19);
			holder.txtOutWord = (TextView) vi.findViewById(R.id.textView21);
			holder.txtOut = (TextView) vi.findViewById(R.id.textView20);
			holder.txtIn = (TextView) vi.findViewById(R.id.textView18);
			holder.imgFlowArrow = (ImageView) vi.findViewById(R.id.imageView3);

			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.text.setText(name1[position]);
		imageLoader.DisplayImage(data[position], holder.image);

		// The last step of the flow has no outgoing arrow and is highlighted
		if (sizecount - 1 == position) {
			holder.text.setText(name1[position]);
			holder.txtArchitectContactNo.setText(ArchitectContactNO1[position]);
			holder.txtInward.setText(InwardDate1[position]);

			// The arrow and the outward labels are hidden, but txtIn and txtInward keep whatever
			// visibility the recycled view had.
			holder.imgFlowArrow.setVisibility(View.GONE);
			holder.txtOutWord.setVisibility(View.GONE);
			holder.txtOut.setVisibility(View.GONE);

			vi.setBackgroundColor(Color.CYAN);
		} else {
			holder.text.setText(name1[position]);
			holder.txtArchitectContactNo.setText(ArchitectContactNO1[position]);
			holder.txtInward.setText(InwardDate1[position]);
			holder.txtOutWord.setText(OutwardDate1[position]);

			// Recycled views may have been the last row, where these were set to GONE. Restoring
			// them and the white background here keeps a scrolled row from losing its arrow or
			// staying cyan.
			holder.txtInward.setVisibility(View.VISIBLE);
			holder.txtIn.setVisibility(View.VISIBLE);
			holder.txtOutWord.setVisibility(View.VISIBLE);
			holder.txtOut.setVisibility(View.VISIBLE);
			holder.imgFlowArrow.setVisibility(View.VISIBLE);

			vi.setBackgroundColor(Color.WHITE);
		}

		return vi;
	}
}
