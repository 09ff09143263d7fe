/*
 * Dashboard activity that hosts a two-tab pager and shows the signed-in user's name from
 * "targetPrefs". When a network check passes, it fetches that user's notifications. An AsyncTask
 * calls the notification API with the stored PersonID, parses the "response" array into parallel
 * arrays, and fills a ListView through CustomAdapter. The task's progress dialog is kept reachable
 * so onDestroy can dismiss it. The logout menu item clears "loginPrefs" and returns to
 * LoginActivity. Back asks for confirmation before doing the same return.
 */
package com.app.tsiic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.SlidingTabLayout;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoard extends AppCompatActivity {
	SlidingTabLayout tabs;
	Toolbar toolbar;
	ViewPager pager;
	ViewPagerAdapter adapter;
	/**
	 * Titles and Numboftabs are passed together to the pager adapter, so the count should match
	 * the array length, here 2.
	 */
	CharSequence Titles[] = {"Building Permission", "Occupancy"};
	int Numboftabs = 2;
	ListView listView;
	TextView loginName;
	TextView notificationmsg;
	/**
	 * Falls back to 0 when no PersonID is stored, and that 0 then goes into the request URL.
	 */
	int personid;
	JsonAsyncGetNotificationListt notificationTask;
	/**
	 * Parallel arrays filled from the response; index i in each refers to the same JSON entry.
	 */
	String[] Body;
	int[] Proposalid,Status;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tsiic_activity_dashboard);
		notificationmsg = (TextView) findViewById(R.id.textView5);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		loginName = (TextView) findViewById(R.id.loginName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#0091cd'>TSIIC</font></b>"));
		toolbar.setVisibility(View.GONE);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(),
				Titles, Numboftabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		// Small and normal screens size tabs to their content, large screens spread them evenly,
		// and xlarge or unknown sizes leave the tab layout's own setting untouched.
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			tabs.setDistributeEvenly(false);
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			tabs.setDistributeEvenly(false);
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			tabs.setDistributeEvenly(true);
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			break;
		default:
			break;
		}
		tabs.setViewPager(pager);
		SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs",
				Context.MODE_PRIVATE);
		personid = myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs
				.getString("Person_name_desig", ""));
		// Without a network the task is never created, so notificationTask stays null and the list
		// stays empty.
		if (Utils.checkNetwork(this.getApplicationContext())) {
			JsonAsyncGetNotificationListt jaMiscgetNotification = new JsonAsyncGetNotificationListt();
			notificationTask = jaMiscgetNotification;
			jaMiscgetNotification.execute();
		} else {
			Toast.makeText(this.getApplicationContext(),
					"You don't have Internet connection.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onResume() {
		System.out.println("====onResume====");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The task may be null (no network) or its dialog not yet shown, so each link is checked
		// before dismissing, leaving no dialog attached to a destroyed window.
		if (notificationTask != null && notificationTask.dialog != null && notificationTask.dialog.isShowing()) {
			notificationTask.dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ap_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_rs) {
			return true;
		}
		if (id == R.id.action_logout) {

			SharedPreferences LoginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor LoginPrefsEditor = LoginPreferences.edit();
			// Removes every key in "loginPrefs" and commits synchronously before LoginActivity
			// starts, so the login screen reads the cleared values.
			LoginPrefsEditor.clear();
			LoginPrefsEditor.commit();
			Intent intent = new Intent(DashBoard.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Ask for confirmation before closing
		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to close application?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "Yes" closes the dashboard and reopens the login screen rather than
						// leaving the app; "No" has no listener and just dismisses the dialog.
						DashBoard.this.finish();
						Intent intent = new Intent(DashBoard.this, LoginActivity.class);
						startActivity(intent);

					}
				}).setNegativeButton("No", null).show();
	}

	/**
	 * Uses two view types so that ListView recycles read-row and unread-row layouts separately.
	 * getItemViewType returns each item's own type, which must be 0 or 1 to fit getViewTypeCount.
	 */
	public class CustomAdapter extends ArrayAdapter<DashBoard.ListViewItem> {
		public static final int TYPE_READ = 0;
		public static final int TYPE_UNREAD = 1;

		private DashBoard.ListViewItem[] objects;

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return objects[position].getType();
		}

		public CustomAdapter(Context context, int resource, DashBoard.ListViewItem[] objects) {
			super(context, resource, objects);
			this.objects = objects;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			DashBoard.ListViewItem listViewItem = objects[position];
			int listViewItemType = getItemViewType(position);
			DashBoard.ViewHolder viewHolder;
			// A view is inflated only when nothing can be recycled; the holder caches its TextView
			// in the tag so later calls skip findViewById.
			if (view == null) {
				if (listViewItemType == TYPE_READ) {
					view = LayoutInflater.from(getContext()).inflate(R.layout.listitemview, null);
				} else {
					view = LayoutInflater.from(getContext()).inflate(R.layout.listitemviewunread, null);
				}
				TextView text = (TextView) view.findViewById(androidx.media.R.id.text);
				viewHolder = new DashBoard.ViewHolder(text);
				view.setTag(viewHolder);
			} else {
				viewHolder = (DashBoard.ViewHolder) view.getTag();
			}
			// Text is always reset because a recycled view still shows an earlier row's text.
			viewHolder.getText().setText(listViewItem.getText());
			return view;
		}
	}

	/**
	 * One list row: the text shown and its type, TYPE_READ or TYPE_UNREAD.
	 */
	public class ListViewItem {
		private String text;
		private int type;

		public ListViewItem(String text, int type) {
			this.text = text;
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public void setText(String newsDate) {
			this.text = newsDate;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	public class ViewHolder {
		TextView text;

		public ViewHolder(TextView text) {
			this.text = text;
		}

		public TextView getText() {
			return text;
		}

		public void setText(TextView text) {
			this.text = text;
		}
	}

	public class JsonAsyncGetNotificationListt extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		// Display dialog on UI
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(DashBoard.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Loading Notifications List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		// call the notification API to get the json response
		protected String doInBackground(String... params) {
			// For example, personid 42 produces URLlink followed by "/GetNotificationList/42".
			String URL = AppConstant.URLlink + "/GetNotificationList/"
					+ personid;
			String respo = ServiceConnection.GetAPI(URL);
			return respo;
		}

		// return json object and proces on it
		protected void onPostExecute(String responseEnquiry) {
			// The dialog is dismissed first, so it closes even when the response is null or fails
			// to parse.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// A null response skips all parsing, so the list and the empty-message view keep their
			// current state.
			if (responseEnquiry != null) {
				try {
					// Json object for parsing all values
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.=>" + proposals.length());
					// An empty array shows the "no notifications" text; any entries hide it.
					if(proposals.length()==0)
					{
						notificationmsg.setVisibility(View.VISIBLE);
					}
					else
					{
						notificationmsg.setVisibility(View.GONE);
					}

					// Reading list using for loop
					Body= new String[proposals.length()];
					Proposalid= new int[proposals.length()];
					Status= new int[proposals.length()];
					// getString and getInt throw when a key is missing, which jumps to the catch
					// below and leaves the arrays partly filled.
					for (int i = 0; i < proposals.length(); i++) {
						// intialisation with Json object
						JSONObject c = proposals.getJSONObject(i);
						Body[i] = c.getString("Body");
						Proposalid[i]=c.getInt("Proposalid");
						Status[i]=c.getInt("Status");

					}

					// Fill list items with the notification bodies
					listView = (ListView)findViewById(R.id.listView);
						// Every item is built as TYPE_READ, so each row inflates the listitemview
						// layout.
						ListViewItem[] listViewItems = new ListViewItem[proposals.length()];
						for (int i = 0; i < Proposalid.length; i++) {
							listViewItems[i] = new ListViewItem(Body[i],CustomAdapter.TYPE_READ);
						}
						// The resource argument only goes to ArrayAdapter; getView does its own
						// inflation, so that id does not pick the row layout.
						CustomAdapter customAdapter = new CustomAdapter(DashBoard.this,androidx.media.R.id.text, listViewItems );
						listView.setAdapter(customAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							}
						});

					
					// Handling exception
				} catch (Exception ex) {
					// Any JSON error is logged and reported. The adapter is not set, and the list
					// keeps its earlier contents.
					System.out.println("exception e=>" + ex.toString());
					Toast.makeText(DashBoard.this, "Unable to load notifications.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
