/*
 * Shows the post-login home screen: a two-tab pager, the signed-in user's name, and a notification
 * list fetched from the server. onCreate reads the person id and name from the "targetPrefs"
 * preferences and, if the network check passes, starts JsonAsyncGetNotificationListt. That task's
 * onPostExecute fills the parallel arrays Body, Proposalid and Status, wraps each body text in a
 * ListViewItem, and binds them to the ListView through CustomAdapter. The task is kept in a field
 * so onDestroy can close its progress dialog; logout and the back-button dialog both return to
 * LoginActivity.
 */
package com.app.upobpas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Home screen after login: the CC and OC tabs (counts stored by LoginActivity in CCPrefs and
 * OCPrefs) and the notification list of the logged-in person.
 */
public class DashBoard extends AppCompatActivity {
	SlidingTabLayout tabs;
	Toolbar toolbar;
	ViewPager pager;
	ViewPagerAdapter adapter;
	// ViewPagerAdapter order: Tab1 CC, Tab2 OC
	CharSequence Titles[] = {"Building Permission", "Occupancy"};
	int Numboftabs = 2;
	ListView listView;
	TextView loginName;
	TextView notificationmsg;
	/**
	 * Read from "targetPrefs" in onCreate and used as the last path segment of the notification
	 * URL; it is 0 when no id was saved.
	 */
	int personid;
	String[] Body;
	/**
	 * Index i of Body, Proposalid and Status describes the same JSON entry; all three are rebuilt
	 * together on each successful response.
	 */
	int[] Proposalid, Status;
	/**
	 * Kept only so onDestroy can reach the progress dialog of a task that is still running.
	 */
	JsonAsyncGetNotificationListt notificationTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upobpas_activity_dashboard);
		notificationmsg = (TextView) findViewById(R.id.textView5);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		loginName = (TextView) findViewById(R.id.loginName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));
		toolbar.setVisibility(View.GONE);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		// Only the small, normal and large size buckets set tab distribution; any other bucket
		// leaves SlidingTabLayout with whatever it already had.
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
		}
		// Runs after the pager has its adapter, so the tab strip can take its tab titles from it.
		tabs.setViewPager(pager);
		SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		personid = myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs.getString("Person_name_desig", ""));
		// Without a connection no task is started, so notificationTask stays null and the list
		// stays empty apart from the toast.
		if (Utils.checkNetwork(this.getApplicationContext())) {
			JsonAsyncGetNotificationListt jaMiscgetNotification = new JsonAsyncGetNotificationListt();
			notificationTask = jaMiscgetNotification;
			jaMiscgetNotification.execute();
		} else {
			Toast.makeText(this.getApplicationContext(),
					"You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing progress dialog before the activity goes away, since the
		// dialog is attached to this activity's window.
		if (notificationTask != null && notificationTask.dialog != null && notificationTask.dialog.isShowing()) {
			notificationTask.dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ap_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The item is consumed but does nothing.
		if (id == R.id.action_rs) {
			return true;
		}
		if (id == R.id.action_logout) {
			// Only "loginPrefs" is cleared; the "targetPrefs" values read in onCreate are left as
			// they are. commit() writes synchronously, so the clear is done before LoginActivity
			// starts.
			SharedPreferences LoginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor LoginPrefsEditor = LoginPreferences.edit();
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
		// Asks before leaving; "Yes" finishes this screen and opens LoginActivity, while "No" has
		// no listener and just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to close application?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DashBoard.this.finish();
						Intent intent = new Intent(DashBoard.this, LoginActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton("No", null).show();
	}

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
			// New rows inflate the layout that matches their type and store a ViewHolder as the
			// tag, so recycled rows skip findViewById. Recycling within a type is what makes the
			// tag cast safe.
			if (view == null) {
				if (listViewItemType == TYPE_READ) {
					view = LayoutInflater.from(getContext()).inflate(R.layout.listitemview, null);
				} else {
					view = LayoutInflater.from(getContext()).inflate(R.layout.listitemviewunread, null);
				}
				TextView text = (TextView) view.findViewById(R.id.text);
				viewHolder = new DashBoard.ViewHolder(text);
				view.setTag(viewHolder);
			} else {
				viewHolder = (DashBoard.ViewHolder) view.getTag();
			}
			viewHolder.getText().setText(listViewItem.getText());
			return view;
		}
	}

	/**
	 * One row of the notification list: its display text and its view type,
	 * CustomAdapter.TYPE_READ or TYPE_UNREAD.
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

		public int getType() {
			return type;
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
	}

	public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		/**
		 * Runs on the UI thread before the request, so the loading dialog appears before the
		 * network call begins.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(DashBoard.this, "",
					Html.fromHtml("<font color='black'  ><big>Loading Notifications List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		protected String doInBackground(String... params) {
			// With personid 5 the request goes to AppConstant.URLlink followed by
			// "/GetNotificationList/5".
			String URL = AppConstant.URLlink + "/GetNotificationList/" + personid;
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		protected void onPostExecute(String responseEnquiry) {
			// The dialog is closed before parsing, so it also goes away on a null response or a
			// parse failure.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// A null response leaves the list and the empty message untouched and shows no error.
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.=>" + proposals.length());
					// The "no notifications" text is shown only for an empty "response" array and
					// hidden otherwise.
					if (proposals.length() == 0) {
						notificationmsg.setVisibility(View.VISIBLE);
					} else {
						notificationmsg.setVisibility(View.GONE);
					}

					Body = new String[proposals.length()];
					Proposalid = new int[proposals.length()];
					Status = new int[proposals.length()];
					// Every entry must have Body, Proposalid and Status; a missing key throws
					// JSONException, which the catch below turns into the toast. For example, 3
					// entries fill all three arrays at indexes 0 to 2.
					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						Body[i] = c.getString("Body");
						Proposalid[i] = c.getInt("Proposalid");
						Status[i] = c.getInt("Status");
					}

					listView = (ListView) findViewById(R.id.listView);
					ListViewItem[] listViewItems = new ListViewItem[proposals.length()];
					// Rows show only the Body text, and every row is built as TYPE_READ whatever
					// its Status value; with 3 entries the list gets 3 rows.
					for (int i = 0; i < Proposalid.length; i++) {
						listViewItems[i] = new ListViewItem(Body[i], CustomAdapter.TYPE_READ);
					}
					CustomAdapter customAdapter = new CustomAdapter(DashBoard.this, R.id.text, listViewItems);
					listView.setAdapter(customAdapter);
				} catch (Exception ex) {
					System.out.println("exception e=>" + ex.toString());
					Toast.makeText(DashBoard.this.getApplicationContext(),
							"Unable to load notifications.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
