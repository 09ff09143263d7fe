/*
 * Dashboard activity with a one-tab pager and a list of notifications for the signed-in person.
 * onCreate sets up the action bar, the pager and the tabs. It then reads the person id and name
 * from "targetPrefs" and, when a network is available, starts JsonAsyncGetNotificationListt. That
 * task shows a progress dialog, fetches the list over HTTP and fills the ListView through
 * CustomAdapter with ListViewItem rows and ViewHolder caching. Logout clears "loginPrefs" and
 * returns to LoginActivity, and pressing back asks for confirmation before closing.
 */
package com.app.shlda;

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
     * Titles and Numboftabs both go to ViewPagerAdapter and have to agree: one title here, so the
     * count is 1.
     */
    CharSequence Titles[] = {"Building Permission"};
    int Numboftabs = 1;
    TextView loginName;
    TextView notificationmsg;
    String responseEnquiry;
    String[] Body;
    int[] Proposalid, Status;
    ListView listView;
    int personid;
    /**
     * Holds the running task so onDestroy can reach its progress dialog; it stays null when there
     * is no network.
     */
    JsonAsyncGetNotificationListt notificationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shlda_activity_dashboard);

        notificationmsg = (TextView) findViewById(R.id.textView5);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.common_signin_btn_default_background));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
        toolbar.setVisibility(View.GONE);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);

        loginName = (TextView) findViewById(R.id.loginName);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // Assiging the Sliding Tab Layout View
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        int screenLayout = getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits; any size with no case here (for example extra-large
        // or undefined) leaves the tab layout with its default distribution.
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                tabs.setDistributeEvenly(false);
                //on a small size screen device ...
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                tabs.setDistributeEvenly(false);
                //on a Normal screen device
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                tabs.setDistributeEvenly(true);
                // on a large screen device ...
                break;
        }
        tabs.setViewPager(pager);
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // A missing PersonID reads as 0, and that 0 goes into the request URL as it is.
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));
        // Without a network only a toast is shown, no task starts, and the list stays empty.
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
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy().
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rs) {
            return true;
        }
        if (id == R.id.action_logout) {

            SharedPreferences preferences;
            SharedPreferences.Editor prefsEditor;
            // Clears every key in "loginPrefs" and commits synchronously before LoginActivity
            // starts; "targetPrefs", which holds PersonID, is left untouched.
            preferences = this.getSharedPreferences("loginPrefs",MODE_PRIVATE);
            prefsEditor = preferences.edit();
            prefsEditor.clear();
            prefsEditor.commit();
            Intent intent=new Intent(DashBoard.this,LoginActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed() is not called, so back only closes the activity through the dialog's
     * Yes button; No just dismisses the dialog.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes this activity first, then opens LoginActivity, so back from the
                        // login screen does not return here.
                        finish();
                        Intent intent = new Intent(DashBoard.this, LoginActivity.class);
                        startActivity(intent);

                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Row adapter with two layouts chosen by each item's type; getViewTypeCount must cover every
     * value getItemViewType returns (0 and 1), or ListView recycling breaks.
     */
    public class CustomAdapter extends ArrayAdapter<ListViewItem> {

        public static final int TYPE_UNREAD = 1;
        public static final int TYPE_READ = 0;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return objects[position].getType();
        }

        private ListViewItem[] objects;

        public CustomAdapter(Context context, int resource, ListViewItem[] objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListViewItem listViewItem = objects[position];
            int listViewItemType = getItemViewType(position);

            ViewHolder viewHolder;

            // Views are inflated only when the ListView has none to recycle. Because recycling is
            // separate for each view type, a reused convertView already has the layout that
            // matches its type.
            if (convertView == null) {
                if (listViewItemType == TYPE_READ) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitemview, null);
                } else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitemviewunread, null);
                }
                // Both row layouts need a TextView with this id, or the holder caches null.
                TextView text = (TextView) convertView.findViewById(androidx.media.R.id.text);

                viewHolder = new ViewHolder(text);


                convertView.setTag(viewHolder);
            } else {
                // A recycled view keeps its ViewHolder in its tag, so findViewById is not called
                // again.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.getText().setText(listViewItem.getText());


            return convertView;

        }


    }


    /**
     * onPreExecute shows the progress dialog, doInBackground makes the GET request off the main
     * thread, and onPostExecute parses the result and fills the list on the main thread.
     */
    public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(DashBoard.this, "",
                    Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // With personid 25, the URL is AppConstant.URLlink followed by
            // "/GetNotificationList/25".
            String URL = AppConstant.URLlink + "/GetNotificationList/" + personid;

            System.out.println("URL=>" + URL);
            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {
            // The dialog is dismissed before parsing, whatever the result is.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null response leaves the list and the message view as they were, and shows no
            // toast.
            if (responseEnquiry != null) {
                JSONObject jsonObj;

                try {
                    jsonObj = new JSONObject(responseEnquiry);
                    // Expects an object holding a "response" array whose elements have "Body",
                    // "Proposalid" and "Status". A missing key or bad JSON throws and falls
                    // through to the catch's toast.
                    JSONArray report = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.=>" + report.length());
                    // An empty array shows the message view and still sets an adapter with no
                    // rows.
                    if (report.length() == 0)
                        notificationmsg.setVisibility(View.VISIBLE);
                    else
                        notificationmsg.setVisibility(View.GONE);

                    // The three arrays are filled in parallel, so index i refers to the same
                    // notification in each.
                    Body = new String[report.length()];
                    Proposalid = new int[report.length()];
                    Status = new int[report.length()];
                    for (int i = 0; i < report.length(); i++) {
                        JSONObject c = report.getJSONObject(i);
                        Body[i] = c.getString("Body");
                        Proposalid[i] = c.getInt("Proposalid");
                        Status[i] = c.getInt("Status");
                    }
                    listView = (ListView) findViewById(R.id.listView);

                    ListViewItem[] items = new ListViewItem[report.length()];

                    // Proposalid.length equals report.length(). Each row is built with TYPE_READ,
                    // so only the listitemview layout is inflated.
                    for (int i = 0; i < Proposalid.length; i++) {
                        ListViewItem item = new ListViewItem(Body[i], CustomAdapter.TYPE_READ);
                        items[i] = item;

                    }

                    CustomAdapter adapter = new CustomAdapter(DashBoard.this, androidx.media.R.id.text, items);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        }
                    });
                } catch (Exception e) {
                    System.out.println("exception e=>" + e.toString());
                    Toast.makeText(DashBoard.this, "Unable to load notifications.", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Caches the row's TextView in the view tag so recycled rows skip the view lookup.
     */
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

    /**
     * One row: its display text and a view type, which must be TYPE_READ or TYPE_UNREAD to match
     * the adapter's two types.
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

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }


}
