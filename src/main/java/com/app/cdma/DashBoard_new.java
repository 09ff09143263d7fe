/*
 * Shows a dashboard of proposal counts for two proposal categories, read from shared preferences
 * saved elsewhere, and draws each category as a pair of arcs on a SurfaceView once that surface
 * exists. Tapping a chart stores the chosen category in preferences and opens the proposal list.
 * Every two minutes a timer posts to the main thread, which starts an AsyncTask that fetches
 * notifications for the stored person id, fills a ListView through CustomAdapter and invalidates
 * the options menu with the new count. The timer keeps running until onDestroy cancels it.
 */
package com.app.cdma;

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

/**
 * Holds the view references, cached counts and timer that are shared by the lifecycle callbacks,
 * the chart drawing methods and the inner notification task.
 */
public class DashBoard_new extends AppCompatActivity {

    SurfaceView BuildingPermissionsurface, Occupancychartsurface, CLUsurface;
    TextView notificationmsg, BP_total, OC_total, CLU_total,
            txt_BP_proposalAppoved, txt_BP_proposalInProcess,
            txt_OC_proposalAppoved, txt_OC_proposalInProcess,
            txt_CLU_proposalAppoved, txt_CLU_proposalInProcess;
    /**
     * Read from targetPrefs in onCreate, 0 when nothing was stored, and appended as-is to the
     * notification URL.
     */
    int personid;
    Toolbar toolbar;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    /**
     * Incremented once per notification fetch in doInBackground.
     */
    int cout = 0;
    ListView listView;
    String responseEnquiry;
    /**
     * Rebuilt on each notification response; index i of Body, Proposalid and Status all come from
     * the same response entry.
     */
    String[] Body;
    int[] Proposalid, Status;
    /**
     * Last notification count, set from the response length before the menu is invalidated.
     */
    static int mNotifCount;
    static Button notifCount;
    /**
     * Drives the two-minute notification poll; created in onCreate and cancelled in onDestroy.
     */
    Timer timer;


    // Building Permission
    int ApprovedvalPlanval;
    /**
     * The Deg fields are arc sweeps in degrees read from stored preferences, not computed from the
     * counts here.
     */
    int ApprovedvalPlanvalDeg;
    int InProcessvalPlanval;
    int InProcessvalPlanvalDeg;
    int TotalPlanval;

    // Occupancy
    int OCApprovedval;
    /**
     * Occupancy degree values, also read from preferences and used as arc sweeps by
     * drawCircleFor_OC.
     */
    int OCApprovedvalDeg;
    int OCInProcessval;
    int OCInProcessvalDeg;
    int OCTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdma_activity_dashboard_new);
        notificationmsg = (TextView) findViewById(R.id.textView5);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>"
                + "  DTCP Officials" + "</font></b>"));

        BuildingPermissionsurface = (SurfaceView) findViewById(R.id.approvalchart);
        Occupancychartsurface = (SurfaceView) findViewById(R.id.occupancychart);
        CLUsurface = (SurfaceView) findViewById(R.id.CLUchart);


        BP_total = (TextView) findViewById(R.id.textView33);
        OC_total = (TextView) findViewById(R.id.textView34);
        CLU_total = (TextView) findViewById(R.id.textView35);


        txt_BP_proposalAppoved = (TextView) findViewById(R.id.bldper_completed);
        txt_BP_proposalInProcess = (TextView) findViewById(R.id.bldper_dueforsitevisit);
        txt_OC_proposalAppoved = (TextView) findViewById(R.id.occu_completed);
        txt_OC_proposalInProcess = (TextView) findViewById(R.id.occu_dueforsitevisit);
        txt_CLU_proposalAppoved = (TextView) findViewById(R.id.CLU_completed);
        txt_CLU_proposalInProcess = (TextView) findViewById(R.id.CLU_dueforsitevisit);

        SharedPreferences settingspreferences = DashBoard_new.this.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        // Defaults to 0 when no PersonID key exists.
        personid = settingspreferences.getInt("PersonID", 0);


        //Building Permission/////////////////////////////////////////////////
        SharedPreferences CCCountPreferences = getSharedPreferences("CCPrefs", 0);
        // All five building permission values come from CCPrefs and default to 0 when absent, so a
        // fresh install shows zero totals and empty charts.
        ApprovedvalPlanval = CCCountPreferences.getInt("Approved", 0);
        ApprovedvalPlanvalDeg = CCCountPreferences.getInt("ApprovedDeg", 0);
        InProcessvalPlanval = CCCountPreferences.getInt("InProcessPlan", 0);
        InProcessvalPlanvalDeg = CCCountPreferences.getInt("InProcessPlanDeg", 0);
        TotalPlanval = CCCountPreferences.getInt("TotalPlan", 0);

        BP_total.setText("Total: " + TotalPlanval);
        txt_BP_proposalInProcess.setText(String.valueOf(InProcessvalPlanval));
        txt_BP_proposalAppoved.setText(String.valueOf(ApprovedvalPlanval));

        // to draw CC chart
        BuildingPermissionsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Drawing happens only once, when the surface is created; surfaceChanged is empty,
                // so a resize leaves the frame as first drawn. The white fill clears the canvas
                // before the arcs are drawn.
                Canvas canvas = surfaceHolder.lockCanvas();
                canvas.drawColor(Color.WHITE);
                drawCircleFor_BP(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
///////////////////////////////////////////////////////////////////////////////


        // Occupancy///////////////////////////////////////////////////////////////////////////////

        SharedPreferences PlinthCountPreferences = getSharedPreferences("PlinthPrefs", 0);
        // Uses the same keys as the building permission block, but reads them from PlinthPrefs.
        OCApprovedval = PlinthCountPreferences.getInt("Approved", 0);
        OCApprovedvalDeg = PlinthCountPreferences.getInt("ApprovedDeg", 0);
        OCInProcessval = PlinthCountPreferences.getInt("InProcessPlan", 0);
        OCInProcessvalDeg = PlinthCountPreferences.getInt("InProcessPlanDeg", 0);
        OCTotal = PlinthCountPreferences.getInt("TotalPlan", 0);

        OC_total.setText("Total: " + OCTotal);
        txt_OC_proposalInProcess.setText(String.valueOf(OCInProcessval));
        txt_OC_proposalAppoved.setText(String.valueOf(OCApprovedval));


        // to draw OC chart
        Occupancychartsurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Canvas canvas = surfaceHolder.lockCanvas();
                canvas.drawColor(Color.WHITE);
                drawCircleFor_OC(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
////////////////////////////////////////////////////////////////////////////////////////////////////

        BuildingPermissionsurface.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // commit writes synchronously, so ProposalType is saved before the list activity
                // starts; CC marks the building permission chart.
                ProposalTypePrefsEditor = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(DashBoard_new.this, ProposalList.class);
                startActivity(intent);

            }
        });

        Occupancychartsurface.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same as the building permission tap, but stores OC.
                ProposalTypePrefsEditor = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
                ProposalTypePrefsEditor.putString("ProposalType", "OC");
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(DashBoard_new.this, ProposalList.class);
                startActivity(intent);

            }
        });


        // Only shows a warning; the poll below is still scheduled when there is no connection.
        if (Utils.checkNetwork(getApplicationContext()) == false) {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // The Handler is created on the main thread, so posted runnables run there. The TimerTask
        // itself runs on the timer's own thread, and AsyncTask must be executed from the main
        // thread.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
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
        // A zero delay fetches at once, then repeats every 120000 ms, which is two minutes.
        timer.schedule(doAsynchronousTask, 0, 120000); //execute in every 2 min
    }

    /**
     * Fetches the notification list off the main thread, then rebuilds the list view from the JSON
     * response on the main thread.
     */
    public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            cout++;
            // For example, a personid of 42 gives the base URL followed by
            // /GetNotificationList/42.
            String URL = AppConstant.URLlink + "/GetNotificationList/" + personid;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // A null response leaves the previous list and count unchanged.
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Expects an object whose response key holds an array; a missing key or wrong
                    // type throws into the catch below, which shows a toast.
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    System.out.println("proposals  no.=>" + proposals.length());
                    mNotifCount = proposals.length();
                    setNotifCount(mNotifCount);
                    // The message view is shown only when the array is empty: zero notifications
                    // shows it, three hide it.
                    if(proposals.length() == 0){
                        notificationmsg.setVisibility(View.VISIBLE);
                    }else{
                        notificationmsg.setVisibility(View.GONE);
                    }

                    Body = new String[proposals.length()];
                    Proposalid = new int[proposals.length()];

                    Status = new int[proposals.length()];

                    for (int i = 0; i < proposals.length(); i++) {

                        JSONObject c = proposals.getJSONObject(i);
                        // getString and getInt throw if an entry lacks Body, Proposalid or Status,
                        // which aborts the whole update.
                        Body[i] = c.getString("Body");
                        Proposalid[i] = c.getInt("Proposalid");
                        Status[i] = c.getInt("Status");

                    }


                    listView = (ListView) findViewById(R.id.listView);
                    // Every row is given TYPE_READ, so the row type here does not depend on Status
                    // and getView inflates only the read layout.
                    ListViewItem[] rows = new ListViewItem[proposals.length()];
                    for(int i=0; i< Proposalid.length; i++){
                        rows[i] = new ListViewItem(Body[i], CustomAdapter.TYPE_READ);
                    }
                    // A new adapter replaces the old one on each poll. The resource id passed to
                    // the super constructor is not used for inflation, because getView inflates
                    // its own layouts.
                    CustomAdapter adapter = new CustomAdapter(DashBoard_new.this, androidx.media.R.id.text, rows);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        }
                    });

                } catch (Exception e) {
                    System.out.println("exception e=>" + e.toString());
                    Toast.makeText(DashBoard_new.this, "Unable to load notifications.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further scheduled fetches. Otherwise the timer thread would keep
        // posting fetches after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cdma_login, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // action_rs is consumed and does nothing.
        if (id == R.id.action_rs) {
            return true;
        }
        else if (id == R.id.action_logout) {
            // Logout clears every key in loginPrefs, opens the login screen and finishes this
            // activity, so Back does not return here.
            SharedPreferences preferences1 = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences1.edit();
            editor.clear();
            editor.commit();
            Intent LoginActivity = new Intent(this, LoginActivity.class);
            startActivity(LoginActivity);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Yes finishes this activity and opens the login screen; No
        // only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                        Intent intent = new Intent(DashBoard_new.this, LoginActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Draws the in-process arc from 0 degrees with a sweep of min(0, 2 - InProcessvalPlanvalDeg),
     * then the approved arc from -InProcessvalPlanvalDeg with a sweep of min(0, 2 -
     * ApprovedvalPlanvalDeg). Angles start at three o'clock, and negative sweeps run
     * counterclockwise; the +2 leaves a two-degree gap at each arc's end. For example, values of
     * 120 and 240 give one arc from 0 to -118 and another from -120 to -358. A stored value of 0,
     * 1 or 2 makes the sweep 0, so that arc is not drawn.
     */
    private void drawCircleFor_BP(Canvas canvas) {

        final RectF oval = new RectF();
        // The bounding box is fixed in canvas pixels, from 30 to 300 on both axes, and does not
        // scale with the surface size.
        oval.set(30, 30, 300, 300);

        // Customise the oval's look
        Paint Scrutinypendingpaint = getPaintWithColor(R.color.Scrutinypending);
        Paint Scrutinydonepaint = getPaintWithColor(R.color.Scrutinydone);


        // Draw the in-process arc
        canvas.drawArc(oval, 0, Math.min(0, -InProcessvalPlanvalDeg+2), false, Scrutinypendingpaint);

        // Draw the approved arc after it
        canvas.drawArc(oval, -InProcessvalPlanvalDeg, Math.min(0, -ApprovedvalPlanvalDeg+2), false, Scrutinydonepaint);

    }

    /**
     * Same arc layout and two-degree gaps as drawCircleFor_BP, driven by the occupancy degree
     * fields.
     */
    private void drawCircleFor_OC(Canvas canvas) {

        final RectF oval = new RectF();
        oval.set(30, 30, 300, 300);

        Paint Scrutinypendingpaint = getPaintWithColor(R.color.Scrutinypending);
        Paint Scrutinydonepaint = getPaintWithColor(R.color.Scrutinydone);

        // Draw the in-process arc
        canvas.drawArc(oval, 0, Math.min(0, -OCInProcessvalDeg+2), false, Scrutinypendingpaint);

        // Draw the approved arc after it
        canvas.drawArc(oval, -OCInProcessvalDeg, Math.min(0, -OCApprovedvalDeg+2), false, Scrutinydonepaint);

    }

    // builds a stroke paint with the given colour
    private Paint getPaintWithColor(int colorId) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE); // hollow circle
        // The 10-pixel stroke is centred on the oval's edge, so half of it lies outside the
        // 30-to-300 box.
        paint.setStrokeWidth(10.0f);
        // colorId must be a colour resource id; getColor resolves it to the actual colour value.
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }

    /**
     * invalidateOptionsMenu makes the framework call onCreateOptionsMenu again.
     */
    private void setNotifCount(int count){
        mNotifCount = count;
        invalidateOptionsMenu();
    }

    /**
     * Picks one of two row layouts from each item's type and reuses row views through ViewHolder.
     */
    public class CustomAdapter extends ArrayAdapter<ListViewItem> {
        public static final int TYPE_READ = 0;
        public static final int TYPE_UNREAD = 1;

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType can return, here TYPE_READ and TYPE_UNREAD,
            // which are 0 and 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return objects[position].getType();
        }

        private ListViewItem[] objects;

        public CustomAdapter(Context context, int resource, ListViewItem[] objects) {
            super(context, resource, objects);
            // Keeps its own reference to the array, which getItemViewType and getView index by
            // position.
            this.objects =objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItem item = objects[position];
            int type = getItemViewType(position);

            ViewHolder holder;
            // The list passes a recycled convertView only to a position of the same view type, so
            // a reused view already has the right layout and holder.
            if(convertView == null)
            {
                if(type == TYPE_READ) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitemview, null);
                }
                else {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitemviewunread, null);
                }
                // Both row layouts must contain a TextView with this id, or the holder stores null
                // and setText fails later.
                TextView text = (TextView)convertView.findViewById(androidx.media.R.id.text);
                holder = new ViewHolder(text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.getText().setText(item.getText());

            return convertView;
        }
    }

    /**
     * Stored as the row view's tag, so recycled rows reuse the cached TextView instead of calling
     * findViewById again.
     */
    public class ViewHolder
    {
        public ViewHolder(TextView text) {
            this.text = text;
        }

        public TextView getText() {
            return text;
        }

        public void setText(TextView text) {
            this.text = text;
        }

        TextView text;
    }

    /**
     * One list row: its text and a type, TYPE_READ or TYPE_UNREAD, that getItemViewType returns
     * for its position.
     */
    public class ListViewItem {
        private String text;
        public ListViewItem(String item, int type) {
            this.text =item;
            this.type = type;
        }
        private int type;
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
