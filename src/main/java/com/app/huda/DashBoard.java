/*
 * Shows the home screen after login, with two pager tabs under a sliding tab strip, the logged-in
 * person's name, and a notification list. onCreate builds the pager and tabs, then reads PersonID
 * and the display name from the "targetPrefs" file that LoginActivity writes. If a network is
 * present, it starts JsonAsyncGetNotificationListt, which fetches GetNotificationList for that
 * person and fills a RecyclerView when the reply arrives. Logging out and confirming the back
 * dialog both return to LoginActivity. onDestroy closes a loading dialog that is still showing.
 */
package com.app.huda;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.autodcrofficial.CustomDashboardAdapter;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.SlidingTabLayout;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen after login. It hosts the CC and OC count tabs (Tab1, Tab2), whose charts open
 * ProposalList, and lists the notifications of the logged-in person.
 */
public class DashBoard extends AppCompatActivity {
	SlidingTabLayout tabs;
	ViewPager pager;
	ViewPagerAdapter adapter;
	CharSequence Titles[] = {"Building Permission", "Occupancy"};
	/**
	 * Keep this equal to the number of Titles, because both are handed to the pager adapter
	 * together as the tab labels and the page count.
	 */
	int Numboftabs = 2;
	TextView loginName;
	TextView notificationmsg;
	int personid;
	JsonAsyncGetNotificationListt notificationTask;
	String[] Body;
	/**
	 * Parallel arrays with one index per notification, rebuilt from scratch on each reply; only
	 * Body and Status reach the list adapter.
	 */
	int[] Proposalid,Status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huda_activity_dashboard);
		notificationmsg = (TextView) findViewById(R.id.textView5);
		loginName = (TextView) findViewById(R.id.loginName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(),
				Titles, Numboftabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		// Small and normal screens size tabs to their titles, and large screens spread them
		// evenly.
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
		// Extra-large and undefined sizes skip the call and keep the tab strip's own distribution.
		default:
			break;
		}
		tabs.setViewPager(pager);
		SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs",
				Context.MODE_PRIVATE);
		// Falls back to 0 when no login has stored an id, and the notification request then asks
		// for person 0.
		personid = myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs
				.getString("Person_name_desig", ""));
		// With no network the task is never created, so notificationTask stays null, which
		// onDestroy checks.
		if (Utils.checkNetwork(this.getApplicationContext())) {
			JsonAsyncGetNotificationListt jaMiscgetNotification = new JsonAsyncGetNotificationListt();
			notificationTask = jaMiscgetNotification;
			jaMiscgetNotification.execute();
		}

	}

	@Override
	protected void onDestroy() {
		// A progress dialog left showing on a finished activity leaks its window, so it is closed
		// before the activity goes.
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
		int id = item.getItemId();

		if (id == R.id.action_logout) {

			// Only the remembered username, password and saveLogin flag are wiped; "targetPrefs"
			// keeps the last PersonID until the next login overwrites it.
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
		// Ask for confirmation before closing
		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to close application?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing "Yes" does not exit the app: it finishes the dashboard and goes
						// back to the login screen, and "No" just closes the dialog.
						DashBoard.this.finish();
						Intent intent = new Intent(DashBoard.this, LoginActivity.class);
						startActivity(intent);

					}
				}).setNegativeButton("No", null).show();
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
			String URL = AppConstant.URLlink + "/GetNotificationList/"
					+ personid;
			return ServiceConnection.GetAPI(URL);
		}

		protected void onPostExecute(String responseEnquiry) {
			// The dialog is closed before parsing, so it disappears even when the reply is null or
			// fails to parse.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// On a null reply nothing changes: no list is bound and the empty-list text keeps its
			// layout visibility.
			if (responseEnquiry != null) {
				try {
					// Expects an object whose "response" array holds items with Body, Proposalid
					// and Status; a missing key or a non-number throws into the catch below, which
					// shows a toast.
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					// An empty array shows the "no notifications" text, and any item hides it.
					if(proposals.length()==0)
					{
						notificationmsg.setVisibility(View.VISIBLE);
					}
					else
					{
						notificationmsg.setVisibility(View.GONE);
					}

					Body= new String[proposals.length()];
					Proposalid= new int[proposals.length()];
					Status= new int[proposals.length()];
					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						Body[i] = c.getString("Body");
						Proposalid[i]=c.getInt("Proposalid");
						Status[i]=c.getInt("Status");

					}

					// The list is only bound after a full parse succeeds, with Body and Status
					// entries matched by position.
					RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
					recyclerView.setLayoutManager(new LinearLayoutManager(DashBoard.this, LinearLayoutManager.VERTICAL, false));
					recyclerView.setAdapter(new CustomDashboardAdapter(DashBoard.this, Body, Status));

				} catch (Exception ex) {
					System.out.println("exception e=>" + ex.toString());
					Toast.makeText(DashBoard.this, "Unable to load notifications.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
