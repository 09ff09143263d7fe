/*
 * Shows a one-tab pager screen above a list of notification texts fetched for the person id stored
 * in preferences. onCreate sets up the action bar and tabs, reads the id and, when
 * Utils.checkNetwork reports a connection, starts a fetch task; onResume starts another fetch each
 * time, so on first launch two fetches run. Each task shows a progress dialog, calls
 * ServiceConnection.GetAPI, parses the "response" array into parallel arrays and fills the list
 * through CustomAdapter and ListViewItem. onDestroy dismisses any dialog still showing from either
 * stored task, and the logout item and the back confirmation both lead to LoginActivity.
 */
package com.app.midc;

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
    /**
     * Passed to ViewPagerAdapter together with Numboftabs, which is 1 to match the single title
     * here.
     */
    CharSequence Titles[] = {"Building Permission"};
    ViewPager pager;
    Toolbar toolbar;
    ViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    int Numboftabs = 1;
    ListView listView;
    String responseEnquiry;
    /**
     * Proposalid, Body and Status are parallel arrays, replaced and filled index by index on each
     * parse in onPostExecute.
     */
    int [] Proposalid;
    String[]Body;
    int[] Status;

    int personid;
    TextView notificationmsg;
    /**
     * Both references are kept so onDestroy can reach the dialog of the fetch started in onCreate
     * as well as the one started in onResume.
     */
    JsonAsyncGetNotificationListt notificationTask, resumeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.midc_activity_dashboard);
        notificationmsg = (TextView)findViewById(R.id.textView5);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
        toolbar.setVisibility(View.GONE);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        // The mask keeps only the screen-size bits; small and normal screens get tabs sized to
        // content, large screens spread tabs evenly, and xlarge leaves the layout's own setting.
        switch (getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK){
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
        SharedPreferences prefs = this.getSharedPreferences("targetPrefs",Context.MODE_PRIVATE);
         // A missing PersonID yields 0, so the request path then ends in "/GetNotificationList/0".
         personid = prefs.getInt("PersonID", 0);
        if(Utils.checkNetwork(getApplicationContext()))
           {
            DashBoard.JsonAsyncGetNotificationListt jaMiscgetNotification = new JsonAsyncGetNotificationListt();
            notificationTask = jaMiscgetNotification;
            jaMiscgetNotification.execute();
        }
        else
            Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();

    }
    @Override
    public void onResume() {
        System.out.println("====onResume====");
        // Unlike onCreate, this fetch runs without the Utils.checkNetwork check.
        JsonAsyncGetNotificationListt ja = new JsonAsyncGetNotificationListt();
        resumeTask = ja;
        ja.execute();
        super.onResume();

    }
    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs off
     * it, so the dialog and list are only touched on the main thread.
     */
    public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String> {
        ProgressDialog dialog=null;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(DashBoard.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Loading Notifications List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        protected String doInBackground(String... params) {

            // The id is appended as a path segment: with personid 42 the URL is
            // AppConstant.URLlink followed by "/GetNotificationList/42".
            String URL = AppConstant.URLlink + "/GetNotificationList/"+personid;
            System.out.println("URL=>" + URL);
            String getresponse = ServiceConnection.GetAPI(URL);

            return getresponse;
        }

        protected void onPostExecute(String responseEnquiry) {

            // The dialog is closed before any parsing, so a null response only removes the dialog
            // and leaves the list and message as they were.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if (responseEnquiry != null) {


                // Any missing key, non-integer id or status, or malformed JSON lands in the catch.
                // The arrays may then be partly filled, the list keeps its previous adapter and the
                // empty-state message shows.
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    JSONArray proposals = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.=>" + proposals.length());
                    // The empty-state message is shown when the server returns zero
                    // notifications.
                    if(proposals.length()==0)
                        notificationmsg.setVisibility(View.VISIBLE);
                    else
                        notificationmsg.setVisibility(View.GONE);
                    // All three arrays get the server's count, so 3 notifications give indices 0
                    // to 2 in each.
                    Body = new String[proposals.length()];
                    Proposalid = new int[proposals.length()];
                    Status= new int[proposals.length()];

                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);
                        Body[i] = c.getString("Body");
                         Proposalid[i] = c.getInt("Proposalid");
                        Status[i]=c.getInt("Status");
                    }

                    listView = (ListView) findViewById(R.id.listView);
                    DashBoard.ListViewItem product_list[]= new DashBoard.ListViewItem[proposals.length()];
                    String name;
                    // Proposalid.length equals proposals.length here, since the array was sized
                    // from it just above.
                    for(int i=0;i<Proposalid.length;i++) {

                            name = Body[i];
                        // Every row is built as TYPE_READ, so each row uses the listitemview
                        // layout in getView.
                        int type=CustomAdapter.TYPE_READ;
                        product_list[i] = new DashBoard.ListViewItem(name,type);

                    }
                    // getView inflates its own layouts and never calls super.getView, so this id
                    // only reaches the ArrayAdapter constructor.
                    DashBoard.CustomAdapter adapter =new DashBoard.CustomAdapter(DashBoard.this, androidx.media.R.id.text, product_list);

                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new   AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

                        }

                    });
                } catch (Exception e) {
                    System.out.println("exception e=>" + e.toString());
                    notificationmsg.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    @Override
    protected void onDestroy() {
        // The null check covers a task that was never started, such as the onCreate fetch when no
        // connection was found.
        for (JsonAsyncGetNotificationListt task : new JsonAsyncGetNotificationListt[] {notificationTask, resumeTask}) {
            if (task != null && task.dialog != null && task.dialog.isShowing()) {
                task.dialog.dismiss();
            }
        }
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ap_login, menu);
        return true;
    }
    /**
     * Stored as the row view's tag so a recycled row reuses its TextView without another
     * findViewById.
     */
    public class ViewHolder {
        public ViewHolder(TextView text) {
            this.text = text;
        }


        TextView text;


        public TextView getText() {
            return text;
        }

        public void setText(TextView text) {
            this.text = text;
        }
    }
    /**
     * Declares two view types so the ListView hands getView only recycled rows that were inflated
     * with the same layout as the requested type.
     */
    public class CustomAdapter extends ArrayAdapter<ListViewItem> {
        public static final int TYPE_READ = 0;
        public static final int TYPE_UNREAD = 1;

        private ListViewItem[] objects;

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns, which here are TYPE_READ 0 and
            // TYPE_UNREAD 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // ListView requires this to lie in 0 to getViewTypeCount() minus 1, so each item's
            // type must be one of the two constants.
            return objects[position].getType();
        }


        /**
         * The same array is kept in objects so getView and getItemViewType index it directly by
         * position.
         */
        public CustomAdapter(Context context, int resource, ListViewItem[] objects) {
            super(context, resource, objects);
            this.objects = objects;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DashBoard.ListViewItem listViewItem = objects[position];
            int listViewItemType = getItemViewType(position);

            ViewHolder viewHolder = null;
            // A fresh row is inflated without a parent and given a holder; a recycled row already
            // has the matching layout and holder because recycling is per view type.
            if (convertView == null) {
                if (listViewItemType == TYPE_READ) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitemview, null);
                }else{
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitemviewunread, null);

                }
                // Both row layouts need a view with this id, or the holder holds null and setText
                // below fails.
                TextView textView = (TextView) convertView.findViewById(androidx.media.R.id.text);
                viewHolder = new ViewHolder(textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.getText().setText(listViewItem.getText());

            return convertView;
        }
    }
    /**
     * One list row: its text and a type that must be CustomAdapter.TYPE_READ or TYPE_UNREAD.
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rs) {

            return true;
        }
        else if (id == R.id.action_logout) {
            // Clears everything in "loginPrefs" and commits synchronously before LoginActivity
            // starts; "targetPrefs" and its PersonID are left in place.
            SharedPreferences staffNamePrefs = this.getSharedPreferences("loginPrefs", 0);
            SharedPreferences.Editor updatereset = staffNamePrefs.edit();
            updatereset.clear();
            updatereset.commit();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // Finishing removes this screen, so back from LoginActivity does not return here.
            finish();

            return true;
        }

        // Any other item, including the home indicator, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back is intercepted: Yes finishes this activity and opens LoginActivity, No just closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DashBoard.this.finish();    Intent intent = new Intent(DashBoard.this, LoginActivity.class);
                        startActivity(intent);
                    }

                }).setNegativeButton("No", null).show();
    }
}
