/*
 * Home screen that pairs a three-tab pager of proposal categories with a list of notifications
 * fetched from the server. onCreate builds the tabs, reads PersonID from targetPrefs and, when the
 * network is up, starts JsonAsyncGetNotificationListt. That task shows a progress dialog, fetches
 * the list in the background and fills the RecyclerView on the main thread. The task is kept in
 * notificationTask so onDestroy can dismiss its dialog. Logout and a confirmed Back both return to
 * LoginActivity and finish this screen.
 */
package com.app.tsb_pass;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.autodcrofficial.CustomDashboardAdapter;
import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.SlidingTabLayout;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoard extends AppCompatActivity {
	CharSequence Titles[]={"Building Permission","Occupancy","Layout"};
	int Numboftabs =3;
	Toolbar toolbar;
	ViewPager pager;
	ViewPagerAdapter adapter;
	SlidingTabLayout tabs;
	LinearLayout rootLay;
	ListView listView;
	TextView notificationmsg;
	String responseEnquiry,Body[];
	int personid,Proposalid[],Status[];
	JsonAsyncGetNotificationListt notificationTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ghmc_activity_dashboard);
		// Replaces the process-wide default handler, so from here on an uncaught exception on any
		// thread without its own handler goes to CustomExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
		notificationmsg=(TextView) findViewById(R.id.textView5);
		rootLay=(LinearLayout) findViewById(R.id.root_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);
		toolbar.setVisibility(View.GONE);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		// Only large screens get evenly distributed tabs; small and normal turn it off, and xlarge
		// leaves the setting untouched.
		switch (getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK) {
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
		}
		tabs.setViewPager(pager);
		SharedPreferences Personpreferences=getSharedPreferences("targetPrefs", MODE_PRIVATE);
		// Gives 0 when no PersonID was saved; the request is still sent, with 0 as the id in the
		// URL.
		personid=Personpreferences.getInt("PersonID",0);
		// Without network no task starts, so notificationTask stays null and the notice text keeps
		// its layout visibility.
		if(Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetNotificationListt jaMiscgetNotification= new JsonAsyncGetNotificationListt();
			notificationTask = jaMiscgetNotification;
			jaMiscgetNotification.execute(new String[0]);
		}
		
	}
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a progress dialog that is still showing from outliving the
		// activity window when the screen closes before the fetch returns.
		if (notificationTask != null && notificationTask.dialog != null && notificationTask.dialog.isShowing()) {
			notificationTask.dialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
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
		// action_rs is consumed with no action.
		if (id == R.id.action_rs) {
			return true;
		}
		else if (id == R.id.action_logout) {
			// Logout keeps the other loginPrefs entries but turns saveLogin off and blanks the
			// password before returning to login.
			SharedPreferences saveLoginPreferences = getSharedPreferences("loginPrefs", getApplicationContext().MODE_PRIVATE); 
			SharedPreferences.Editor saveLoginPrefsEditor = saveLoginPreferences.edit();
			saveLoginPrefsEditor.putBoolean("saveLogin", false);
			saveLoginPrefsEditor.putString("password", "");
	   		saveLoginPrefsEditor.commit();
	   		
   		 Intent intent = new Intent(DashBoard.this, LoginActivity.class);
   		 startActivity(intent);
   		DashBoard.this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(DashBoard.this)
		.setMessage("Are you sure you want to close application?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			// The dashboard is finished and LoginActivity started, so Yes leads back to login
			// rather than closing the app outright.
			public void onClick(DialogInterface dialog, int which) { 
				DashBoard.this.finish();
				Intent intent = new Intent(DashBoard.this, LoginActivity.class);
		   		 startActivity(intent);
			}
		})
		.setNegativeButton("No", null)
		.show();
	}
	public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String>
	{

		ProgressDialog dialog;
		  @Override
		  protected void onPreExecute() {
		    super.onPreExecute();
		    // Shown on the main thread before the fetch; onPostExecute and onDestroy are the two
		    // places that dismiss it.
		    dialog= ProgressDialog.show( DashBoard.this, "", Html.fromHtml("<font color='black'  ><big>Loading Notifications List...</big></font>"));
				dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		  }
		@Override
		protected String doInBackground(String... params) {
			String
			URL=AppConstant.URLlink+"/GetNotificationList/"+personid;
			System.out.println("URL=>"+URL);
			// Example: personid 42 gives AppConstant.URLlink + "/GetNotificationList/42"; the
			// returned string, null included, goes to onPostExecute.
			return ServiceConnection.GetAPI(URL);
		}
		@Override
		  protected void onPostExecute(String responseEnquiry) {
		    if (dialog.isShowing()) {
		        dialog.dismiss();
		    }
			// A null response only dismisses the dialog; the list and the notice text are left as
			// they were.
			if (responseEnquiry != null) {
				try {
					
					// Expects an object with a response array whose items carry Body, Proposalid
					// and Status; a missing key or malformed JSON jumps to the catch, which shows
					// the notice text.
					JSONObject jsonObj = new JSONObject(responseEnquiry);	
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.=>"+proposals.length());
					if(proposals.length()==0){
						
						notificationmsg.setVisibility(View.VISIBLE);
					}else
					{
						notificationmsg.setVisibility(View.GONE);
					}
					// Three parallel arrays indexed like the response items; the adapter receives
					// only Body and Status.
					Body = new String[proposals.length()];
					Proposalid = new int[proposals.length()];
					Status= new int[proposals.length()];
					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						Body[i] =  c.getString("Body");
						Proposalid[i] =  c.getInt("Proposalid");
						Status[i] =  c.getInt("Status");
					}
					RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
					RecyclerView.LayoutManager recyce = new LinearLayoutManager(DashBoard.this, LinearLayoutManager.VERTICAL, false);
					recyclerView.setLayoutManager(recyce);
					CustomDashboardAdapter adapter = new CustomDashboardAdapter(DashBoard.this,Body,Status);
					recyclerView.setAdapter(adapter);
					Animation animation = AnimationUtils.loadAnimation(DashBoard.this, R.anim.slide_in_right);
					// 0.5f delays each child's start by half the animation's duration after the
					// previous one, so rows slide in one after another.
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					recyclerView.setLayoutAnimation(lac);
				
				} catch (Exception e) {
					System.out.println("exception e=>"+e.toString());
					notificationmsg.setVisibility(View.VISIBLE);
				}
				
				
			}
		}
	}
	
}
