/*
 * Shows the signed-in person's dashboard: a single-tab pager under a sliding tab strip, plus a
 * notification list filled by a background task. onCreate reads the person id from preferences
 * before anything else, because the inner notification task builds its request URL from that id.
 * The task fetches JSON on a worker thread, unpacks the "response" array into three index-aligned
 * arrays, and hands two of them to a RecyclerView adapter. The logout menu item and the back-press
 * dialog both end this screen and open the login activity.
 */
package com.app.pcmc;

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
    LinearLayout rootLay;
    Toolbar toolbar;
    ListView listView;

    // Titles of the individual pages (displayed in tabs)
    CharSequence Titles[] = {"Commencement"};

    // Creating Object of ViewPagerAdapter
    ViewPagerAdapter adapter;

    // Creating Object of ViewPager
    ViewPager pager;

    // Creating Object of SlidingTabLayout
    SlidingTabLayout tabs;

    // Number of Tabs
    int Numboftabs = 1;



    TextView notificationmsg;
    /**
     * Read once in onCreate from "targetPrefs" under "PersonID"; it stays 0 when the key is
     * absent, and that 0 still goes into the request URL.
     */
    int personid;

    String responseEnquiry;
    /**
     * Body, Proposalid and Status are parallel arrays: index i in each describes the same
     * notification. They are reallocated on every successful parse.
     */
    String[] Body;
    int[] Proposalid;
    int[] Status;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcmc_activity_dashboard);

        // Installed before any other setup so that crashes in the rest of onCreate already reach
        // this handler; it becomes the default for every thread in the process, not just this
        // activity.
        CustomExceptionHandler customExceptionHandler = new CustomExceptionHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(customExceptionHandler);


        notificationmsg = (TextView) findViewById(R.id.textView5);
        rootLay = (LinearLayout) findViewById(R.id.root_layout);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // These calls go to the support action bar supplied by the activity, not to the toolbar
        // view, which is hidden just below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);
        toolbar.setVisibility(View.GONE);

        // Creating The ViewPagerAdapter and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);
        // Assigning ViewPager View and setting the adapter
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // The mask keeps only the size bits of screenLayout. Extra-large or undefined sizes match
        // no case, so setDistributeEvenly is never called and the tab strip keeps its own default.
        int scrnsize=getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK;
        tabs = (SlidingTabLayout)findViewById(R.id.tabs);

        // Tabs are spaced evenly only on large screens
        switch(scrnsize) {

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

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);


        SharedPreferences mPrefs = getSharedPreferences("targetPrefs",MODE_PRIVATE );
        // Must run before the notification task starts, or doInBackground would read the default
        // 0.
        personid=mPrefs.getInt("PersonID",0);

        Utils.checkNetwork(getApplicationContext());
    }



    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ap_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rs) {
            // Consumed without any action, so the framework does no further handling for this
            // item.
            return true;
        }
        else if(id == R.id.action_logout)
        {
            SharedPreferences loginPreferences=getSharedPreferences("loginPrefs",MODE_PRIVATE );
            SharedPreferences.Editor loginPrefsEditor = loginPreferences.edit();

            // Turning saveLogin off and blanking the stored password forces fresh credentials on
            // the login screen. commit() writes synchronously, so the values are stored before
            // LoginActivity starts.
            loginPrefsEditor.putBoolean("saveLogin", false);
            loginPrefsEditor.putString("password", "");
            loginPrefsEditor.commit();
            Intent i1= new Intent(DashBoard.this, LoginActivity.class);
            startActivity(i1);
            // Finishing removes the dashboard from the back stack, so Back on the login screen
            // does not return here.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // "Yes" finishes this activity and opens the login screen, but unlike logout it leaves the
        // saved login preferences untouched. "No" has a null listener, so it only dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                                Intent i1= new Intent(DashBoard.this, LoginActivity.class);
                                startActivity(i1);

                            }

                        }).setNegativeButton("No", null).show();

    }



    /**
     * onPreExecute and onPostExecute run on the UI thread and may touch views. doInBackground runs
     * on a worker thread and only builds the URL and performs the request.
     */
    public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String>
    {

        ProgressDialog dialog;
        @Override
        protected void onPreExecute ()
        {
            super.onPreExecute();

            dialog = ProgressDialog.show(DashBoard.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Notifications List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }
        @Override
        protected String doInBackground (String ...params)
        {

            // For example, personid 42 gives AppConstant.URLlink followed by
            // "/GetNotificationList/42".
            String URL=AppConstant.URLlink+"/GetNotificationList/"+personid;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any checks, so the dialog closes even when the result is null or
            // parsing throws.
            dialog.dismiss();


            // A null result leaves the list and the empty message exactly as they were.
            if(result!=null)
            {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // Getting JSON Array node
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.=>"+proposals.length());
                    // An empty array still goes on to build an empty adapter, replacing any
                    // earlier list, while the message becomes visible.
                    if(proposals.length()==0)
                    {
                        notificationmsg.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        notificationmsg.setVisibility(View.GONE);
                    }

                    Body=new String[proposals.length()];
                    Proposalid=new int[proposals.length()];
                    Status=new int[proposals.length()];


                    // A missing "Body", "Proposalid" or "Status" key throws out of the loop into
                    // the catch, so the arrays stay partly filled and the RecyclerView is not
                    // given a new adapter.
                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);
                        Body[i] = c.getString("Body");
                        Proposalid[i] = c.getInt("Proposalid");;
                        Status[i] = c.getInt("Status");;
                    }

                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

                    RecyclerView.LayoutManager recyce=new LinearLayoutManager(DashBoard.this, LinearLayoutManager.VERTICAL, false);

                    recyclerView.setLayoutManager(recyce);
                    CustomDashboardAdapter adapter = new CustomDashboardAdapter(DashBoard.this,Body,Status);
                    recyclerView.setAdapter(adapter);


                    Animation animation= AnimationUtils.loadAnimation(DashBoard.this, R.anim.slide_in_right);
                    // A delay of 0.5 starts each row's slide-in half an animation duration after
                    // the previous row's.
                    LayoutAnimationController lac=new LayoutAnimationController(animation,0.5f);
                    recyclerView.setLayoutAnimation(lac);

                } catch (Exception e) {
                    // Any failure, including a missing "response" array, shows the empty message.
                    System.out.println("exception e=>"+e.toString());
                    notificationmsg.setVisibility(View.VISIBLE);

                }
            }

        }

    }




}
