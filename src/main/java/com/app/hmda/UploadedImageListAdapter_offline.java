/*
 * Backs a list of uploaded images whose rows come from '@'-delimited strings. Every getView call
 * re-splits all entries into parallel per-position arrays. It then fills a new or recycled row
 * with the name, the coordinates and the image, which is decoded from Base64 in offline mode or
 * handed to ImageLoader when online with a network. Tapping the image opens a popup with the
 * decoded picture. For the MP and HMDA app codes in offline mode, a delete icon asks for
 * confirmation, removes the image through DatabaseHelper and recreates the hosting activity.
 */
package com.app.hmda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.autodcrofficial.ImageLoader;
import com.app.autodcrofficial.MapShowingActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.util.ArrayList;

public class UploadedImageListAdapter_offline extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, one string per row; getCount follows its size.
	 */
	ArrayList<String> arr;
	private Activity activity;
	/**
	 * Set by the constructor from its activity.
	 */
	private LayoutInflater inflater = null;
	private String[] Langitute1;
	private String[] Latitute1;

	private String[] attachment1;
	private String[] attachmentname1;
	private String[] AttachId;
	DatabaseHelper autodcrDb;
	Context context;
	String responseEnquiry;
	
	private String[] col_pos;
	private String[] RecordSubType;
	/**
	 * Sitevisitid and ListMode are single fields overwritten for each entry in getView, so every
	 * row uses the values from the last entry.
	 */
	String Sitevisitid;
	public ImageLoader imageLoader;
	
	String ListMode;

	/**
	 * context and activity both refer to the passed activity, while ImageLoader and DatabaseHelper
	 * get the application context.
	 */
	public UploadedImageListAdapter_offline(Activity a, ArrayList<String> array) {
		arr = array;
		activity = a;
		context = a;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		autodcrDb = new DatabaseHelper(activity.getApplicationContext());
	}

	public int getCount() {
		return arr.size();

	}

	/**
	 * Returns the boxed position, not the entry string.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row's views and is stored as the row's tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {

		public TextView text;
		public TextView lat;
		public TextView lang;
		public ImageView image;
		public ImageView image1;
		public ImageView dltImg;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		final ViewHolder holder;

		// The arrays are rebuilt from the whole list on every getView call, so each row costs work
		// proportional to the list size.
		Langitute1 = new String[arr.size()];
		Latitute1 = new String[arr.size()];

		attachment1 = new String[arr.size()];
		attachmentname1 = new String[arr.size()];
		AttachId = new String[arr.size()];
		col_pos = new String[arr.size()];
		RecordSubType = new String[arr.size()];
		
		// A value of "com" hides the delete icon below; a missing key reads as "" and hides
		// nothing.
		SharedPreferences stateTypPrefs = context.getSharedPreferences("proposalListTypePref", context.MODE_PRIVATE);
		String stateType = stateTypPrefs.getString("state", "");

		// Each entry: name@attachment@lat@long@colPos@recordSubType@siteVisitId@listMode
		for (int i = 0; i < arr.size(); i++) {

			// split drops trailing empty fields, so "a@b@c@d@e@f@g@" yields seven parts and the
			// CCdabt[7] read throws ArrayIndexOutOfBoundsException; each entry needs eight fields
			// with a non-empty last one.
			String[] CCdabt = (arr.get(i)).split("@");

			Latitute1[i] = CCdabt[2];
			Langitute1[i] = CCdabt[3];

			attachment1[i] = CCdabt[1];
			attachmentname1[i] = CCdabt[0];
			
			col_pos[i] = CCdabt[4];
			RecordSubType[i] = CCdabt[5];
			
			Sitevisitid = CCdabt[6];
			ListMode = CCdabt[7];
			
		}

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

		holder.text.setText(attachmentname1[+position]);

		holder.lat.setText("Lat: " + Latitute1[+position]);
		holder.lang.setText("Long: " + Langitute1[+position]);

		// A latitude of "0.0" or a single space marks an image without a location, so a notice
		// replaces the coordinates.
		if (Latitute1[+position].equalsIgnoreCase("0.0") || Latitute1[+position].equalsIgnoreCase(" ")) {
			holder.lat.setText("Image uploaded from gallery/web.");
			holder.lang.setText("");
			holder.image1.setVisibility(View.INVISIBLE);
		} else {
			holder.image1.setVisibility(View.VISIBLE);
		}
		// Runs after the branch above, so the map icon ends up invisible in every case and takes
		// no clicks.
		holder.image1.setVisibility(View.INVISIBLE);

		final ImageView imageView = holder.image;
		
		if(ListMode.equalsIgnoreCase("Offline")){
			// Offline entries carry the image itself as Base64; decodeByteArray returns null for
			// bytes that are not an image, which clears the view.
			byte[] pathnew = Base64.decode(attachment1[+position], Base64.DEFAULT);

				Bitmap imageTypeMap = BitmapFactory.decodeByteArray(pathnew, 0, pathnew.length);
				imageView.setImageBitmap(imageTypeMap);
		}else{
			System.out.println("offline online mode=>");
			if (Utils.checkNetwork(context)) {
				System.out.println("device connect internet=>");
				
				// Online entries pass the attachment string to ImageLoader; without a network the
				// view is left unchanged.
				imageLoader.DisplayImage(attachment1[+position], imageView);
			} else {
				System.out.println("device not connect internet=>");
			}
		}		

		
		// Outside these two app codes, the delete icon's visibility is not set here and keeps the
		// layout's or recycled row's value.
		if (AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode.equalsIgnoreCase("HMDA")){
			
			if (ListMode.equalsIgnoreCase("Offline")) {
				holder.dltImg.setVisibility(View.VISIBLE);
			} else {
				holder.dltImg.setVisibility(View.GONE);
			}

			if (stateType.equalsIgnoreCase("com")) {
				holder.dltImg.setVisibility(View.GONE);
			}
		}		

		holder.image1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent mapIntent = new Intent(activity, MapShowingActivity.class);
				mapIntent.putExtra("Latitute", Latitute1[+position]);
				mapIntent.putExtra("Langitute", Langitute1[+position]);

				// Refuses when the latitude is a single space or the longitude is "0.0"; otherwise
				// the coordinates go to MapShowingActivity as string extras.
				if (Latitute1[+position].equalsIgnoreCase(" ") || Langitute1[+position].equalsIgnoreCase("0.0")) {
					Toast.makeText(activity, "Unable to locate position as this photo uploaded from gallery/web.", Toast.LENGTH_LONG).show();
				} else {
					activity.startActivity(mapIntent);
				}

			}
		});

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Dialog dialog;

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.uploaded_image_popup);

				TextView textLat = (TextView) dialog.findViewById(R.id.textLat);
				TextView textLng = (TextView) dialog.findViewById(R.id.textLng);
				TextView textTitle = (TextView) dialog.findViewById(R.id.textTitle);

				ImageView img = (ImageView) dialog.findViewById(androidx.mediarouter.R.id.image);

				if (Latitute1[+position].equalsIgnoreCase("0.0") || Latitute1[+position].equalsIgnoreCase(" ")) {
					textLat.setText("Image uploaded from gallery/web.");
					textLng.setVisibility(View.GONE);
				} else {
					textLng.setVisibility(View.VISIBLE);
					textLat.setText("Lat: " + Latitute1[+position]);
					textLng.setText("Long: " + Langitute1[+position]);
				}

				textTitle.setText(attachmentname1[+position]);

				// The popup always treats the attachment as Base64, whatever the list mode.
				byte[] decodedString = Base64.decode(attachment1[+position], Base64.DEFAULT);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

				img.setImageBitmap(decodedByte);

				dialog.show();
			}
		});

		holder.dltImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						
						String recordid = RecordSubType[+position];

						// Deletes by this row's column position, then requests activity recreation
						// so the list reloads; the offline-record delete below still runs in this
						// handler.
						autodcrDb.deleteImage(col_pos[+position]);
						dialog.dismiss();
						((Activity) context).recreate();

						// Keyed by the shared site visit id and this row's record subtype.
						autodcrDb.delete_OfflineImage(Sitevisitid, recordid);

					}
				});

				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();

					}
				});
				AlertDialog alert = builder.create();

				alert.setTitle("Delete");
				alert.setMessage("Do you want to delete image?");
				alert.setIcon(android.R.drawable.ic_menu_close_clear_cancel);

				alert.show();

			}
		});

		return vi;
	}


	

}
