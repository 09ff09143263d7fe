/*
 * Shows the officials' dashboard: two ring charts and counters built from values stored in
 * SharedPreferences, plus a notification list fetched from the server. onCreate reads counts and
 * sweep angles from CCPrefs and PlinthPrefs into fields and sets the counter texts. It also
 * registers surface callbacks that draw the arcs through drawCircleFor_BP and drawCircleFor_OC
 * when each surface is created. Tapping a chart writes the proposal type into ProTypePrefs and
 * opens ProposalList. A Timer posts a new JsonAsyncGetNotificationListt to the main thread at a
 * fixed period; its result fills the parallel Body, Proposalid and Status arrays and the ListView
 * through CustomAdapter, and onDestroy cancels the Timer.
 */
package com.app.panjab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class DashBoard_new extends AppCompatActivity {

    /**
     * Counts notification fetches; it is incremented on the AsyncTask worker thread each time
     * doInBackground runs.
     */
    int cout = 0;

    int OCApprovedval;
    int OCApprovedvalDeg;
    private SharedPreferences ProposalTypePreferences;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    /**
     * Person id read from targetPrefs in onCreate, 0 when it was never stored; it becomes the last
     * path segment of the notification URL.
     */
    int personid;

    /**
     * Fetches and shows the notification list. doInBackground makes the network call off the main
     * thread, and onPostExecute parses the reply and rebuilds the list on the main thread. An
     * AsyncTask instance executes only once, so each timer tick creates a new one.
     */
    public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {

            cout++;
            // For example, with personid 42 the request goes to AppConstant.URLlink followed by
            // /GetNotificationList/42.
            String URL = AppConstant.URLlink + "/GetNotificationList/" + personid;
            System.out.println("URL=>" + URL);

            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // A null reply changes nothing: the list, count and message keep their previous state
            // and no toast is shown.
            if (responseEnquiry != null) {

                try {
                    // The reply must be an object whose response array holds objects with Body,
                    // Proposalid and Status; a missing key or bad JSON jumps to the catch and
                    // shows a toast.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    JSONArray proposals = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.=>" + proposals.length());

                    // mNotifCount is static, so the count is shared by every instance of this
                    // activity; setNotifCount also asks for the options menu to be rebuilt.
                    mNotifCount = proposals.length();
                    setNotifCount(mNotifCount);

                    // textView5 is shown only when the server returns no notifications.
                    if (proposals.length() == 0) {
                        notificationmsg.setVisibility(View.VISIBLE);
                    } else {
                        notificationmsg.setVisibility(View.GONE);
                    }

                    // The three arrays are replaced on every poll and share one index per
                    // notification. If parsing fails midway they stay partly filled while the list
                    // keeps its previous adapter.
                    Body = new String[proposals.length()];
                    Proposalid = new int[proposals.length()];
                    Status = new int[proposals.length()];

                    // looping through all notifications and getting values
                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);
                        Body[i] = c.getString("Body");
                        Proposalid[i] = c.getInt("Proposalid");
                        Status[i] = c.getInt("Status");
                    }

                    listView = (ListView) findViewById(R.id.listView);
                    ListViewItem items[] = new ListViewItem[proposals.length()];
                    for (int i = 0; i < Proposalid.length; i++) {
                        // Every item gets TYPE_READ, so getView always inflates the read layout.
                        items[i] = new ListViewItem(Body[i], CustomAdapter.TYPE_READ);
                    }
                    // A new adapter is built on every poll. The id passed here is also the id
                    // getView looks up in the inflated row layouts, so both row layouts must
                    // contain a TextView with it.
                    final CustomAdapter adapter = new CustomAdapter(DashBoard_new.this,
                            androidx.media.R.id.text, items);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> view, View arg1,
                                                int position, long arg3) {

                        }
                    });

                } catch (Exception e) {

                    // Any parse or view error ends up here; the toast is the only sign the user
                    // gets.
                    System.out.println("exception e=>" + e.toString());
                    Toast.makeText(DashBoard_new.this.getApplicationContext(),
                            "Unable to load notifications.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    TextView txt_BP_proposalAppoved;
    TextView txt_BP_proposalInProcess;
    TextView txt_OC_proposalAppoved;
    TextView txt_OC_proposalInProcess;
    int InProcessvalPlanval;
    int InProcessvalPlanvalDeg;
    /**
     * One row of the notification list: its text and a view type, TYPE_READ or TYPE_UNREAD, which
     * CustomAdapter uses to pick the layout.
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

    /**
     * Adapter with two row kinds. getItemViewType tells ListView each row's kind, so a recycled
     * view is only handed back to a row of the same kind, and getView binds text through a cached
     * ViewHolder.
     */
    public class CustomAdapter extends ArrayAdapter<ListViewItem> {
        private ListViewItem[] objects;

        public CustomAdapter(Context context, int textViewResourceId,
                             ListViewItem[] objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
        }

        public static final int TYPE_READ = 0;
        public static final int TYPE_UNREAD = 1;

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct types; getItemViewType has to return values in
            // 0..1 for ListView's recycling to work.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the stored type unchanged, so every ListViewItem must be built with
            // TYPE_READ or TYPE_UNREAD.
            return objects[position].getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            ListViewItem listViewItem = objects[position];
            int listViewItemType = getItemViewType(position);

            // A layout is inflated only when ListView has no recycled row to offer; the TextView
            // is then found once and kept in the tag for later reuse.
            if (convertView == null) {
                if (listViewItemType == TYPE_READ)
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.listitemview, null);
                else
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.listitemviewunread, null);
                TextView text = (TextView) convertView
                        .findViewById(androidx.media.R.id.text);

                viewHolder = new ViewHolder(text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text is set on every call, for fresh and recycled rows alike, because a recycled row
            // still shows its previous text.
            viewHolder.getText().setText(listViewItem.getText());

            return convertView;
        }
    }

    /**
     * Caches the row's TextView in the row's tag so getView avoids a findViewById on each bind.
     */
    public class ViewHolder {
        TextView text;

        public ViewHolder(TextView textView) {
            this.text = textView;
        }

        public TextView getText() {
            return text;
        }

        public void setText(TextView text) {
            this.text = text;
        }

    }

    /**
     * Both are static, so their values outlive this activity instance and are shared with any
     * other instance.
     */
    static Button notifCount;
    static int mNotifCount;
    Timer timer;
    /**
     * Parallel arrays filled by onPostExecute: index i of each describes the same notification.
     */
    String[] Body;
    int[] Proposalid;
    int[] Status;
    SurfaceView BuildingPermissionsurface;
    SurfaceView CLUsurface;

    int ApprovedvalPlanval;
    int ApprovedvalPlanvalDeg;

    int TotalPlanval;
    SurfaceView Occupancychartsurface;
    ListView listView;
    TextView notificationmsg;

    int OCInProcessval;
 int OCInProcessvalDeg;


int OCTotal;

Toolbar toolbar;
TextView BP_total;
TextView OC_total;
TextView CLU_total;
TextView txt_CLU_proposalAppoved;
TextView txt_CLU_proposalInProcess;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panjab_activity_dashboard_new);

        notificationmsg = findViewById(R.id.textView5);
        toolbar = findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
        // Html.fromHtml turns the markup into a bold, coloured title.
        getSupportActionBar().setTitle(Html.fromHtml("<b>" + "<font color='#833a2b'>"
                + "PUNJAB Officials" + "</font>" + "</b>"));


        BuildingPermissionsurface = findViewById(R.id.approvalchart);
        Occupancychartsurface = findViewById(R.id.occupancychart);
        CLUsurface=findViewById(R.id.CLUchart);
        BP_total = findViewById(R.id.textView33);
        OC_total = findViewById(R.id.textView34);
        CLU_total = findViewById(R.id.textView35);
        txt_BP_proposalAppoved  = findViewById(R.id.bldper_completed);
        txt_BP_proposalInProcess = findViewById(R.id.bldper_dueforsitevisit);
        txt_OC_proposalAppoved = findViewById(R.id.occu_completed);
        txt_OC_proposalInProcess = findViewById(R.id.occu_dueforsitevisit);
        txt_CLU_proposalAppoved = findViewById(R.id.CLU_completed);
        txt_CLU_proposalInProcess = findViewById(R.id.CLU_dueforsitevisit);
        SharedPreferences targetPreferences = getSharedPreferences("targetPrefs",
                MODE_PRIVATE);
        personid = targetPreferences.getInt("PersonID", 0);

        //////////////////  Scrutiny ///////////////////////////////
        SharedPreferences CCCountPreferences = getSharedPreferences("CCPrefs", MODE_PRIVATE);
        // CCPrefs holds counts shown as text and matching sweep angles in degrees, the Deg values,
        // which drawCircleFor_BP uses; any missing key reads as 0.
        ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);

        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);

        TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);

        BP_total.setText("Total: " + TotalPlanval);
        txt_BP_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_BP_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));
        // The chart is drawn only in surfaceCreated, so it is drawn again each time the surface is
        // created again, and not when its size changes.
        BuildingPermissionsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // lockCanvas and unlockCanvasAndPost must be paired; the drawing appears only
                // after the post.
                Canvas c = holder.lockCanvas();
                c.drawColor(Color.WHITE);
                drawCircleFor_BP(c);
                holder.unlockCanvasAndPost(c);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
            }
        });


        //////////////////  Plinth ///////////////////////////////
        SharedPreferences PlinthCountPreferences = getSharedPreferences("PlinthPrefs", MODE_PRIVATE);
        // PlinthPrefs uses the same keys as CCPrefs; its values feed the OC counters and
        // drawCircleFor_OC.
        OCApprovedval = PlinthCountPreferences.getInt("Approved", 0);
        OCApprovedvalDeg = PlinthCountPreferences.getInt("ApprovedDeg", 0);

        OCInProcessval = PlinthCountPreferences.getInt("InProcessPlan", 0);
        OCInProcessvalDeg = PlinthCountPreferences.getInt("InProcessPlanDeg", 0);

        OCTotal = PlinthCountPreferences.getInt("TotalPlan", 0);

        OC_total.setText("Total: " + OCTotal);
        txt_OC_proposalInProcess.setText(String.valueOf(OCInProcessval));
        txt_OC_proposalAppoved.setText(String.valueOf(OCApprovedval));
        Occupancychartsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Canvas c = holder.lockCanvas();
                c.drawColor(Color.WHITE);
                drawCircleFor_OC(c);
                holder.unlockCanvasAndPost(c);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
            }
        });


        BuildingPermissionsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // commit writes synchronously, so ProposalType is saved as CC before ProposalList
                // starts.
                ProposalTypePrefsEditor = getSharedPreferences("ProTypePrefs",
                        MODE_PRIVATE).edit();
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(DashBoard_new.this,
                        ProposalList.class);
                startActivity(intent);


            }
        });
        Occupancychartsurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ProposalTypePrefsEditor = getSharedPreferences("ProTypePrefs",
                        MODE_PRIVATE).edit();
                // Same as the first chart, but this one stores OC.
                ProposalTypePrefsEditor.putString("ProposalType", "OC");
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(DashBoard_new.this,
                        ProposalList.class);
                startActivity(intent);


            }
        });

        // A missing connection only produces a toast; polling still starts below.
        boolean isConnect = Utils.checkNetwork(getApplicationContext());

        if (!isConnect) {

            Toast.makeText(getApplicationContext(),
                    "You don't have Internet connection.", Toast.LENGTH_SHORT)
                    .show();

        }

        // poll the notification list every two minutes
        final Handler handler = new Handler();
        timer = new Timer();
        // The TimerTask runs on the Timer's background thread; handler.post moves the work to the
        // main thread, where AsyncTask.execute must be called.
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            JsonAsyncGetNotificationListt jaNoti = new JsonAsyncGetNotificationListt();
                            jaNoti.execute();
                        } catch (Exception e) {
                        }

                    }
                });
            }
        };
        // Delay 0 starts the first fetch immediately; later ones follow at the 120000 ms period.
        timer.schedule(doAsynchronousTask, 0, 120000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so no new fetches are posted after the activity is gone;
        // a Runnable already posted may still run.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called again after every invalidateOptionsMenu from setNotifCount.
        getMenuInflater().inflate(R.menu.menu_cdma_login, menu);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_rs) {
            return true;
        }
        if (id == R.id.action_logout) {

            // Logout clears every key in loginPrefs only; targetPrefs, CCPrefs and PlinthPrefs
            // keep their values. LoginActivity then opens and the dashboard finishes.
            SharedPreferences logoutPrefs = getSharedPreferences("loginPrefs",
                    MODE_PRIVATE);
            SharedPreferences.Editor logoutPrefsEditor = logoutPrefs.edit();
            logoutPrefsEditor.clear();
            logoutPrefsEditor.commit();

            Intent intent = new Intent(DashBoard_new.this, LoginActivity.class);
            startActivity(intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back never closes the screen directly: Yes finishes the dashboard and opens LoginActivity,
     * and No just dismisses the dialog.
     */
    public void onBackPressed() {

        new AlertDialog.Builder(this)

                .setMessage("Are you sure you want to close application?")

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intent = new Intent(DashBoard_new.this,
                                LoginActivity.class);
                        startActivity(intent);

                    }
                }).setNegativeButton("No", null).show();

    }

    /*
     * ===================== Draw chart on canvas =====================
     */
    private void drawCircleFor_BP(Canvas c) {
        // The oval spans a fixed 270 by 270 pixel box and is not scaled to the surface size.
        RectF oval2 = new RectF(30, 30, 300, 300);// set circle size
        // Arcs sweep counterclockwise from 0 degrees. The +2 leaves a two-degree gap between
        // segments, and Math.min keeps the sweep at 0 or below. For example,
        // InProcessvalPlanvalDeg 90 gives a sweep of -88, while a value of 2 or less gives 0 and
        // draws nothing.
        c.drawArc(oval2, 0, Math.min(0, -InProcessvalPlanvalDeg + 2), false,
                getPaintWithColor(R.color.Scrutinypending));
        // The approved arc starts at -InProcessvalPlanvalDeg, two degrees past the end of the
        // pending arc. For example, pending 90 and approved 60 draw from -90 through a sweep of
        // -58, ending at -148.
        c.drawArc(oval2, -InProcessvalPlanvalDeg,
                Math.min(0, -ApprovedvalPlanvalDeg + 2), false,
                getPaintWithColor(R.color.Scrutinydone));
    }

    private void drawCircleFor_OC(Canvas c) {
        RectF oval2 = new RectF(30, 30, 300, 300);// set circle size
        // Same layout as drawCircleFor_BP, driven by the PlinthPrefs angles.
        c.drawArc(oval2, 0, Math.min(0, -OCInProcessvalDeg + 2), false,
                getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval2, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg + 2), false,
                getPaintWithColor(R.color.Scrutinydone));
    }

    /**
     * A stroke style with width 10 draws the arcs as ring segments, and drawArc's useCenter false
     * keeps them from closing into wedges.
     */
    private Paint getPaintWithColor(int resId) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(10);
        p.setColor(getResources().getColor(resId));
        return p;
    }

    /**
     * Stores the count and invalidates the options menu so onCreateOptionsMenu runs again.
     */
    private void setNotifCount(int count) {
        mNotifCount = count;
        invalidateOptionsMenu();
    }
}
