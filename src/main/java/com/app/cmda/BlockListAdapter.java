/*
 * Binds a list of blocks, each given as a string "name@id@proposalId", to rows showing the block
 * name with edit and delete icons. The edit icon opens AddBlockActivity in Update mode. The delete
 * icon asks for confirmation; JsonAsyncDeleteFile then posts the block to the deleteBlock service,
 * shows a toast for the reply and recreates the hosting activity. The row handlers and the task
 * share the adapter's blockname, blockid and proposalid fields.
 */
package com.app.cmda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.autodcrofficial.ImageLoader;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockListAdapter extends BaseAdapter {

	private String[]			BlockName, BlockId;
	/**
	 * The inflater belongs to this adapter and holds the Activity it was constructed with.
	 */
	private LayoutInflater			inflater	= null;
	public ImageLoader				imageLoader;
	ArrayList<String>				arr;
	String							responseEnquiry, blockname, Sitevisitid,
			subrecordid, blockid;
	Context							context;
	int								proposalid;
	private Activity				activity;

	public BlockListAdapter(Activity a, ArrayList<String> array) {
		/** Passing arraylist values */
		arr = array;
		activity = a;
		context = a;
		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Returns size of array */
	@Override
	public int getCount() {
		return arr.size();
	}

	/** Returns position * */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/** Returns id * */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Both arrays are rebuilt from the whole list on every getView call, so each row bind
		// costs a pass over all items.
		BlockName = new String[arr.size()];
		BlockId = new String[arr.size()];

		context.getSharedPreferences("proposalListTypePref", Context.MODE_PRIVATE).getString("state", "");
		// Each item is "name@id@proposalId"
		for (int i = 0; i < arr.size(); i++) {
			// Each item needs at least three '@'-separated parts, or indexing throws, and a
			// non-numeric third part makes parseInt throw NumberFormatException. proposalid is
			// overwritten for each item, so it ends as the last item's value and every row uses
			// that one.
			String[] value = arr.get(i).split("@");
			BlockName[i] = value[0];
			BlockId[i] = value[1];
			proposalid = Integer.parseInt(value[2]);

		}

		ViewHolder holder;

		/** Initializing views with ID */
		if (convertView == null) {

			// A new row is inflated only when no recycled view is given. The holder stored as its
			// tag spares the findViewById lookups when the row is reused.
			vi = inflater.inflate(R.layout.cmda_blocklistlayout, null);
			holder = new ViewHolder();
			holder.text = (TextView) vi.findViewById(R.id.textView11);
			holder.edtImg = (ImageView) vi.findViewById(R.id.imageView12);
			holder.dltImg = (ImageView) vi.findViewById(R.id.dltImg);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		holder.text.setText(BlockName[position]);
		// Listeners are set on every bind, so a recycled row acts on its current position rather
		// than the one it was first built for.
		holder.edtImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				blockname = BlockName[position];
				blockid = BlockId[position];

				Intent propintent = new Intent(activity,
						AddBlockActivity.class);
				// In Update mode AddBlockActivity prefills this name and sends this block ID
				// instead of "0".
				propintent.putExtra("ProposalId", proposalid);
				propintent.putExtra("BlockName", blockname);
				propintent.putExtra("BlockID", blockid);
				propintent.putExtra("For", "Update");
				activity.startActivity(propintent);
			}
		});

		holder.dltImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final AlertDialog.Builder alert = new AlertDialog.Builder(
						context);
				alert.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int id) {

								// JsonAsyncDeleteFile copies the blockname field when it is
								// created, so it must be set before the task is constructed.
								blockname = BlockName[position];
								blockid = BlockId[position];

								JsonAsyncDeleteFile jss = new JsonAsyncDeleteFile(
										BlockId[position]);
								jss.execute();

								dialog.dismiss();

							}
						});

				alert.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				final AlertDialog dialog = alert.create();
				dialog.setTitle("Delete");
				dialog.setMessage("Do you want to delete block?");
				dialog.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
				dialog.show();
			}
		});

		return vi;
	}

	/** Holder class for holding textview and imageview reference */
	public static class ViewHolder {
		public TextView		text;
		public ImageView	edtImg, dltImg;

	}

	public class JsonAsyncDeleteFile extends AsyncTask<String, Void, String> {

		String	blockidVal	= "";
		String	blockNameVal	= blockname;

		public JsonAsyncDeleteFile(String blockid) {
			blockidVal = blockid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// proposalid is read when the task runs, so every row's delete uses the last parsed
			// item's proposal.
			String URL = AppConstant.URLlink1 + "/deleteBlock/" + proposalid
					+ "/" + AppConstant.AUTHENTICATION_KEY;
			// The authentication key is left out of the log
			System.out.println("URL=>" + AppConstant.URLlink1 + "/deleteBlock/" + proposalid);
			JSONObject json = null;
			try {

				json = new JSONObject();
				json.put("BuildingName", blockNameVal);
				json.put("BuildingId", blockidVal);

				System.out.println("JSON Created ==>" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String responseEnquiry = ServiceConnection.PostAPI(URL,
					json.toString());
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>" + responseEnquiry);

			// Strip the surrounding quotes from the response
			String responseEnquiry1 = responseEnquiry.substring(1,
					responseEnquiry.length());

			// Dropping the first character above and the last one here turns a quoted
			// six-character reply "True" into the four characters True, which are compared
			// ignoring case.
			String responseEnquiry2 = responseEnquiry1.substring(0,
					responseEnquiry1.length() - 1);
			if (responseEnquiry2.equalsIgnoreCase("True")) {
				Toast.makeText(context,
						"Block delete successfully.", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(context, "Block not deleted.",
						Toast.LENGTH_SHORT).show();
			}

			// The hosting activity is recreated whether or not the delete succeeded.
			activity.recreate();

		}
	}

}
