/*
 * Sets up a two-page tab strip over ViewPagerAdapter and, when a network is available, fetches the
 * notification list for the stored PersonID on a background task. That task's onPostExecute parses
 * the reply into three parallel arrays and binds Body and Status to a vertical RecyclerView with a
 * slide-in layout animation. The running task is kept in a field so that onDestroy can close its
 * progress dialog. Logout and the confirmed back press both return to LoginActivity, and logout
 * first turns off the remembered login.
 */
package com.app.kuda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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
 * Home screen after login. Tab1 (building permission, CCPrefs) and Tab2 (occupancy, OCPrefs) show
 * the counts stored by LoginActivity; below them the person's notifications are listed. The menu
 * holds the logout.
 */
public class DashBoard extends AppCompatActivity {

	ViewPager pager;
	ViewPagerAdapter adapter;
	SlidingTabLayout tabs;
	/**
	 * Order matters: position 0 is titled "Building Permission" and getItem(0) builds Tab1, while
	 * position 1 is "Occupancy" and getItem(1) builds Tab2.
	 */
	CharSequence Titles[] = { "Building Permission", "Occupancy" };
	/**
	 * This must stay at 2, since ViewPagerAdapter.getItem returns null for any position past 1.
	 */
	int Numboftabs = 2;
	TextView notificationmsg;
	int personid;
	String[] Body;
	int[] Proposalid;
	int[] Status;
	/**
	 * Held only so onDestroy can reach the task's progress dialog. It stays null when onCreate
	 * found no network.
	 */
	JsonAsyncGetNotificationListt notificationTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuda_activity_dashboard);

		notificationmsg = (TextView) findViewById(R.id.textView5);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
		setTitle("KUDA");

		adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles,
				Numboftabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);

		// The mask keeps only the size bits. Small and normal screens size tabs to their content,
		// large screens spread them evenly, and any other size keeps the tab layout's setting.
		int screenLayout = getResources().getConfiguration().screenLayout;
		screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			tabs.setDistributeEvenly(false);
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			tabs.setDistributeEvenly(false);
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			tabs.setDistributeEvenly(true);
			break;
		default:
			break;
		}
		tabs.setViewPager(pager);

		SharedPreferences LoginPreferences = getSharedPreferences("targetPrefs",
				MODE_PRIVATE);
		// Defaults to 0 when no ID was stored, and the request URL then ends in "/0".
		personid = LoginPreferences.getInt("PersonID", 0);

		// Without a network no request runs and notificationmsg keeps its layout visibility.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetNotificationListt jaMiscgetNotification = new JsonAsyncGetNotificationListt();
			notificationTask = jaMiscgetNotification;
			jaMiscgetNotification.execute();
		}

	}

	@Override
	protected void onDestroy() {
		// A progress dialog still showing when the activity is destroyed would leak its window, so
		// it is closed here. The background request itself is not cancelled.
		if (notificationTask != null && notificationTask.dialog != null && notificationTask.dialog.isShowing()) {
			notificationTask.dialog.dismiss();
		}
		super.onDestroy();
	}

	public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(DashBoard.this, "", Html.fromHtml("<font color='black'  ><big>Loading Notifications List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... arg0) {
			// With personid 7 the path ends in "/GetNotificationList/7".
			String URL = AppConstant.URLlink + "/GetNotificationList/" + personid;
			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// Checked because onDestroy may already have dismissed the dialog.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null response only dismisses the dialog and leaves the list as it was.
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.=>" + proposals.length());

					// An empty "response" array shows the notificationmsg text and still installs
					// an empty adapter below.
					if (proposals.length() == 0) {
						notificationmsg.setVisibility(View.VISIBLE);
					} else {
						notificationmsg.setVisibility(View.GONE);
					}

					// The three arrays share one length and index, so entry i of each describes
					// the same notification.
					Body = new String[proposals.length()];
					Proposalid = new int[proposals.length()];
					Status = new int[proposals.length()];
					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						// A missing Body, Proposalid or Status key throws JSONException, which
						// skips the list binding and shows the toast.
						Body[i] = c.getString("Body");
						Proposalid[i] = c.getInt("Proposalid");
						Status[i] = c.getInt("Status");
					}

					// The layout manager and adapter are replaced on every successful load rather
					// than updated.
					RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
					RecyclerView.LayoutManager recyce = new LinearLayoutManager(DashBoard.this, LinearLayoutManager.VERTICAL, false);
					recyclerView.setLayoutManager(recyce);

					RecyclerView.Adapter adapter = new CustomDashboardAdapter(DashBoard.this, Body, Status);
					recyclerView.setAdapter(adapter);

					Animation animation = AnimationUtils.loadAnimation(DashBoard.this, R.anim.slide_in_right);
					// The 0.5 delay staggers each row's start by half the slide-in animation's
					// duration.
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					recyclerView.setLayoutAnimation(lac);

				} catch (Exception e) {
					System.out.println("exception e=>" + e.toString());
					Toast.makeText(DashBoard.this, "Unable to load notifications", Toast.LENGTH_SHORT).show();
				}
			}
		}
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

		if (id == R.id.action_rs) {
			// The item is consumed with no action.
			return true;
		}
		if (id == R.id.action_logout) {
			// Only saveLogin and password are reset. The stored username, PersonID and count
			// preferences are left as they are.
			SharedPreferences.Editor loginPrefsEditor = getSharedPreferences("loginPrefs", MODE_PRIVATE)
					.edit();
			// The login screen then opens without stored credentials.
			loginPrefsEditor.putBoolean("saveLogin", false);
			loginPrefsEditor.putString("password", "");
			loginPrefsEditor.commit();

			Intent iLogin = new Intent(DashBoard.this, LoginActivity.class);
			startActivity(iLogin);
			// Finishing after the start keeps a back press on the login screen from returning
			// here.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back never calls super, so this screen closes only through Yes, which finishes it and
		// opens LoginActivity. No just dismisses the dialog.
		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to close application?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								Intent iLogin = new Intent(DashBoard.this, LoginActivity.class);
								startActivity(iLogin);
							}
						}).setNegativeButton("No", null).show();
	}

}
