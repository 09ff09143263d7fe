/*
 * Sets up a single-page tab pager showing this package's Tab1, puts the Person_name_desig text
 * from targetPrefs on screen, and fetches the logged-in person's notifications with
 * JsonAsyncGetNotificationListt. Its onPostExecute fills parallel arrays and hands the Body texts
 * to CustomAdapter for the ListView. notificationTask ties the task's progress dialog to the
 * activity so onDestroy can close it. The menu's logout and the back-press confirmation both end
 * at LoginActivity.
 */
package com.app.sida;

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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.SlidingTabLayout;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen after login: the single "Building Permission" tab (Tab1, counts saved in CCPrefs by
 * the login) and the notification list of the logged-in person.
 */
public class DashBoard extends AppCompatActivity {

    SlidingTabLayout tabs;
    ViewPager pager;
    ViewPagerAdapter adapter;

    /**
     * Passed to the adapter together; getPageTitle indexes Titles by position, so it must hold at
     * least Numboftabs entries.
     */
    CharSequence Titles[] = {"Building Permission"};
    int Numboftabs = 1;
    TextView loginName;
    TextView notificationmsg;
    /**
     * Parallel arrays rebuilt by onPostExecute, all sized from one response; only Body is shown.
     */
    String[] Body;
    int[] Proposalid, Status;
    ListView listView;
    /**
     * Defaults to 0 when targetPrefs has no PersonID, and is then sent as is in the URL.
     */
    int personid;
    /**
     * Null until a task starts, so onDestroy checks it before touching the dialog.
     */
    JsonAsyncGetNotificationListt notificationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sida_activity_dashboard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
        // Only this package's dashboard sets an action bar background here, after the logo is set.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));
        notificationmsg = (TextView) findViewById(R.id.textView5);
        loginName = (TextView) findViewById(R.id.loginName);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        // Only the size bits are compared: small and normal get packed tabs, large gets evenly
        // spread tabs, other sizes make no call.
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
        // Called after the pager has its adapter, so the tabs bind to a populated pager.
        tabs.setViewPager(pager);

        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));

        // One fetch per create, with no retry; offline shows a toast only.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetNotificationListt jaMiscgetNotification = new JsonAsyncGetNotificationListt();
            notificationTask = jaMiscgetNotification;
            jaMiscgetNotification.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a still-showing progress dialog before the activity goes away, so it does not
        // outlive the window.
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
        // Consumed with no action.
        if (id == R.id.action_rs) {
            return true;
        }
        // Logout forgets the remembered user name and password and goes back to the login screen.
        if (id == R.id.action_logout) {
            // Clears every key in loginPrefs; commit is synchronous, so the login screen starts
            // with the cleared values, while targetPrefs keeps its data.
            SharedPreferences.Editor prefsEditor = getSharedPreferences("loginPrefs", MODE_PRIVATE).edit();
            prefsEditor.clear();
            prefsEditor.commit();
            Intent intent = new Intent(DashBoard.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only leaves after Yes is chosen.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish just schedules closing, so the intent can still be started from
                        // this activity afterwards.
                        finish();
                        Intent intent = new Intent(DashBoard.this, LoginActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Loads GetNotificationList/{PersonID}: {"response":[{"Body","Proposalid","Status"}]}, one row
     * per Body.
     */
    public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String> {
        /**
         * Set in onPreExecute; onDestroy reads it through notificationTask.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(DashBoard.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Notifications List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // For example, personid 7 gives URLlink followed by "/GetNotificationList/7".
            String URL = AppConstant.URLlink + "/GetNotificationList/" + personid;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Closed first, so no later path leaves it open.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null reply does nothing: the list and notificationmsg stay as they were.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray report = jsonObj.getJSONArray("response");
                    // notificationmsg is visible only when the array is empty.
                    if (report.length() == 0)
                        notificationmsg.setVisibility(View.VISIBLE);
                    else
                        notificationmsg.setVisibility(View.GONE);

                    Body = new String[report.length()];
                    Proposalid = new int[report.length()];
                    Status = new int[report.length()];
                    // A missing or non-numeric key throws here and lands in the catch, leaving the
                    // previous adapter on the list.
                    for (int i = 0; i < report.length(); i++) {
                        JSONObject c = report.getJSONObject(i);
                        Body[i] = c.getString("Body");
                        Proposalid[i] = c.getInt("Proposalid");
                        Status[i] = c.getInt("Status");
                    }
                    listView = (ListView) findViewById(R.id.listView);
                    ListViewItem[] items = new ListViewItem[report.length()];
                    // The loop bound equals report.length(), so items has no null slots; every row
                    // uses TYPE_READ.
                    for (int i = 0; i < Proposalid.length; i++) {
                        items[i] = new ListViewItem(Body[i], CustomAdapter.TYPE_READ);
                    }
                    // R.id.text is handed over as the resource, but getView creates every row
                    // itself.
                    CustomAdapter adapter = new CustomAdapter(DashBoard.this, R.id.text, items);
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    System.out.println("exception e=>" + e.toString());
                    // A parse failure only toasts; notificationmsg keeps whatever state it had,
                    // which may already have been set above.
                    Toast.makeText(DashBoard.this, "Unable to load notifications.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Chooses one of two row layouts by item type and reuses rows through a ViewHolder kept in
     * each view's tag.
     */
    public class CustomAdapter extends ArrayAdapter<ListViewItem> {
        public static final int TYPE_READ = 0;
        public static final int TYPE_UNREAD = 1;

        private ListViewItem[] objects;

        public CustomAdapter(Context context, int resource, ListViewItem[] objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct types getItemViewType can return, 0 and 1, because
            // ListView keeps a recycle pool per type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return objects[position].getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItem listViewItem = objects[position];
            ViewHolder viewHolder;
            // A non-null convertView is of the same type, so its tag is a ViewHolder for that
            // layout.
            if (convertView == null) {
                if (getItemViewType(position) == TYPE_READ) {
                    // Inflated with a null parent, so the row root's layout params are not
                    // applied.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitemview, null);
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitemviewunread, null);
                }
                viewHolder = new ViewHolder((TextView) convertView.findViewById(R.id.text));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Set on each bind, because recycled rows still carry earlier text.
            viewHolder.getText().setText(listViewItem.getText());
            return convertView;
        }
    }

    /**
     * Caches the row's TextView so the lookup runs once per inflated row.
     */
    public class ViewHolder {
        TextView text;

        public ViewHolder(TextView text) {
            this.text = text;
        }

        public TextView getText() {
            return text;
        }
    }

    /**
     * Immutable row data: the text and a type of TYPE_READ or TYPE_UNREAD that CustomAdapter uses
     * to pick the layout.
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
}
