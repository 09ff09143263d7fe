/*
 * Binds a list of uploaded images, where each string in arr is an '@'-separated record of name,
 * image source, latitude, longitude, attachment id, sub-record type and site-visit id. getView
 * splits every record into parallel arrays, fills the row and attaches three tap actions: open the
 * location on a map, show the image in a popup, or delete it after confirmation. Deletion runs
 * JsonAsyncDeleteFile, which calls the DeleteFile service, shows the reply, recreates the host
 * activity and, for HMDA, removes the image from the local database. Whether the delete icon shows
 * depends on the SiteVisitFlag preference, the app code and the stored proposal state.
 */
package com.app.autodcrofficial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hmda.DatabaseHelper;
import com.app.model.AppConstant;

import java.util.ArrayList;

public class UploadedImageListAdapter extends BaseAdapter {
	ArrayList<String> arr;
	private Activity activity;
	private String[] Langitute1;
	private String[] Latitute1;
	private String[] attachment1;
	/**
	 * subrecordid is set by the delete confirmation just before a task is built; Sitevisitid holds
	 * the site-visit field of the last record parsed.
	 */
	String subrecordid, Sitevisitid;
	private String[] attachmentname1;
	private String[] AttachId;
	private String[] RecordSubType;
	String responseEnquiry;
	Context context;
	int SiteVisitFlagval;
	public ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	DatabaseHelper autodcrDb;

	public UploadedImageListAdapter(Activity a, ArrayList<String> arr1) {
		arr = arr1;
		activity = a;
		context = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(a.getApplicationContext());
		autodcrDb = new DatabaseHelper(a.getApplicationContext());
	}

	public int getCount() {
		return arr.size();
	}

	/**
	 * Returns the position itself rather than the record string.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// The arrays are rebuilt on every getView call, so each row bind parses all records; a
		// record with fewer than seven '@' fields throws ArrayIndexOutOfBoundsException.
		Langitute1 = new String[arr.size()];
		Latitute1 = new String[arr.size()];
		attachment1 = new String[arr.size()];
		attachmentname1 = new String[arr.size()];
		AttachId = new String[arr.size()];
		RecordSubType = new String[arr.size()];

		// get from shared preference whether we open enquiry proposal or due
		// proposal or pending proposal

		SharedPreferences prefs5 = context.getSharedPreferences(
				"proposalListTypePref", 0);
		// Defaults to an empty string when no state has been stored.
		String stateType = prefs5.getString("state", ""); // "" is the
		// default value.

		SharedPreferences prefs = context.getSharedPreferences("SiteVisitFlagPrefs", 0);
		SiteVisitFlagval = prefs.getInt("SiteVisitFlag", 0);
		System.out.println("===SiteVisitFlagval=="+SiteVisitFlagval);

		for (int i = 0; i < arr.size(); i++) {
			String[] value = arr.get(i).split("@");
			this.Latitute1[i] = value[2];
			this.Langitute1[i] = value[3];
			this.attachment1[i] = value[1];
			this.attachmentname1[i] = value[0];
			this.AttachId[i] = value[4];
			RecordSubType[i] = value[5];
			// Overwritten on each pass, so it ends with the value from the last record in arr.
			Sitevisitid = value[6];

		}

		// Inflates and caches the child views only for new rows; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.uploadedimagelistlayout, null);
			holder = new ViewHolder();
			holder.text = (TextView) vi.findViewById(R.id.textView11);
			holder.lat = (TextView) vi.findViewById(R.id.textView42);
			holder.lang = (TextView) vi.findViewById(R.id.textView43);
			holder.image = (ImageView) vi.findViewById(R.id.imageView10);
			holder.image1 = (ImageView) vi.findViewById(R.id.imageView12);
			holder.dltImg = (ImageView) vi.findViewById(R.id.dltImg);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		//check SiteVisitFlagval
		if(SiteVisitFlagval==1){
			// A flag of 1 shows the delete icon; the app-code check below can override this
			// choice.
			holder.dltImg.setVisibility(View.VISIBLE);
		}
		else{
			holder.dltImg.setVisibility(View.GONE);
		}

		holder.text.setText(this.attachmentname1[position]);
		holder.lat.setText("Lat: " + this.Latitute1[position]);
		holder.lang.setText("Long: " + this.Langitute1[position]);

		// for hide/show images acoordinate to location details
		if (this.Latitute1[position].equalsIgnoreCase("0.0")
				|| this.Latitute1[position].equalsIgnoreCase(" ")) {
			// hide images and show no details
			// show location in latitude
			holder.lat.setText("Image uploaded from gallery/web.");
			holder.lang.setText("");
			// A latitude of "0.0" or " " marks an image from the gallery or the web, so the map
			// icon is hidden but still keeps its space.
			holder.image1.setVisibility(View.INVISIBLE);
		} else {
			holder.image1.setVisibility(View.VISIBLE);
		}

		imageLoader.DisplayImage(this.attachment1[position], holder.image);

		//Delete Image enable for MP/HMDA only
		if(AppConstant.AppCode.equalsIgnoreCase("MP")||AppConstant.AppCode.equalsIgnoreCase("HMDA"))	{
			// For MP or HMDA the icon is shown whatever the flag is, unless the proposal state is
			// "com".
			holder.dltImg.setVisibility(View.VISIBLE);
			if(stateType.equalsIgnoreCase("com")){
				holder.dltImg.setVisibility(View.GONE);
			}
		}


		holder.image1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, MapShowingActivity.class);
				i.putExtra("Latitute", Latitute1[position]);
				i.putExtra("Langitute", Langitute1[position]);
				// Shows a toast when the latitude is blank or the longitude is "0.0"; otherwise
				// opens the map with both values as extras.
				if (Latitute1[position].equalsIgnoreCase(" ")
						|| Langitute1[position].equalsIgnoreCase("0.0")) {
					Toast.makeText(
							activity,
							"Unable to locate position as this photo uploaded from gallery/web.",
							Toast.LENGTH_LONG).show();
				} else {
					activity.startActivity(i);

				}

			}
		});

		// open list filtered images on pop up
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup repeats the row's title and coordinates and loads the full image into
				// its own view.
				Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.uploaded_image_popup);

				TextView textLat = (TextView) dialog.findViewById(R.id.textLat);
				TextView textLng = (TextView) dialog.findViewById(R.id.textLng);
				TextView textTitle = (TextView) dialog
						.findViewById(R.id.textTitle);
				ImageView img = (ImageView) dialog.findViewById(R.id.image);
				if (Latitute1[position].equalsIgnoreCase("0.0")
						|| Latitute1[position].equalsIgnoreCase(" ")) {
					textLat.setText("Image uploaded from gallery/web.");
					textLng.setVisibility(View.GONE);
				} else {
					textLng.setVisibility(View.VISIBLE);
					textLat.setText("Lat: " + Latitute1[position]);
					textLng.setText("Long: " + Langitute1[position]);
				}

				textTitle.setText(attachmentname1[position]);
				imageLoader.DisplayImage(attachment1[position], img);
				dialog.show();
			}
		});

		//Delete Image
		holder.dltImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				// Add the buttons
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						subrecordid= RecordSubType[position];

						JsonAsyncDeleteFile async = new JsonAsyncDeleteFile(AttachId[position]);
						async.execute();

						dialog.dismiss();
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						dialog.dismiss();
					}
				});

				AlertDialog alert11 = builder.create();
				alert11.setTitle("Delete");
				alert11.setMessage("Do you want to delete image?");
				alert11.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
				alert11.show();

			}
		});


		return vi;
	}


	public static class ViewHolder {
		public TextView text;
		public TextView lat;
		public TextView lang;
		public ImageView image;
		public ImageView image1;
		public ImageView dltImg;
	}

	public class JsonAsyncDeleteFile extends AsyncTask<String, Void, String> {
		String attachId = "";
		/**
		 * Captured at construction, so later delete taps do not change this task's sub-record id.
		 */
		String subRecId = subrecordid;

		public JsonAsyncDeleteFile(String AttachId) {
			attachId = AttachId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// Send data
			String URL = AppConstant.URLlink1 + "/DeleteFile/"
					+ attachId + "/" + AppConstant.AUTHENTICATION_KEY;
			// The logged URL leaves out the authentication key that the request carries.
			System.out.println("URL=>" + AppConstant.URLlink1 + "/DeleteFile/" + attachId);
			return ServiceConnection.GetAPI(URL);

		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			Toast.makeText(context, responseEnquiry, Toast.LENGTH_SHORT).show();


			// Recreating the activity rebuilds the screen so the list reloads without the deleted
			// image; the database step below still runs afterwards.
			activity.recreate();
			System.out.println("Sitevisitid===>"+Sitevisitid);
			System.out.println("subrecordid===>"+subRecId);
			//delete image from database
			if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
				// Only HMDA keeps a local copy; it is removed using the site-visit id from the
				// last parsed record and this task's sub-record id.
				autodcrDb.delete_OnlineImage(Sitevisitid, subRecId);
			}

		}
	}

}
