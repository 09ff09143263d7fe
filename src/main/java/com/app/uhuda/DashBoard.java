/*
 * Reads the logged-in person's id and label from targetPrefs and five building-permission counts
 * from CCPrefs, once in onCreate. It fills the count labels and draws two arcs when the
 * SurfaceView's surface is created. When the network is up, JsonAsyncGetNotificationListt fetches
 * that person's notifications off the main thread and builds the RecyclerView from the parsed
 * arrays in onPostExecute. The task is kept in a field so that onDestroy can close its progress
 * dialog. Logout from the menu and a confirmed back press both open LoginActivity and finish this
 * screen.
 */
package com.app.uhuda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.autodcrofficial.CustomDashboardAdapter;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen after login. It shows the building permission counts the login stored in "CCPrefs"
 * as a ring chart, whose tap opens ProposalList, and lists the notifications of the logged-in
 * person.
 */
public class DashBoard extends AppCompatActivity {

    SurfaceView BuildingPermissionsurface;
    TextView notificationmsg, BP_total, loginName,
            txt_BP_proposalAppoved, txt_BP_proposalInProcess;
    /**
     * Taken from targetPrefs, with 0 when no id was stored. It becomes the last path segment of
     * the notification URL.
     */
    int personid;
    /**
     * Held only so that onDestroy can reach the running task's dialog.
     */
    JsonAsyncGetNotificationListt notificationTask;
    private SharedPreferences.Editor ProposalTypePrefsEditor;
    /**
     * These are parallel arrays: index i of each holds the fields of response item i.
     */
    String[] Body;
    int[] Proposalid, Status;

    // Building Permission
    int ApprovedvalPlanval;
    /**
     * The "Deg" counts are used directly as arc sweeps in degrees, while the plain counts are only
     * shown as text.
     */
    int ApprovedvalPlanvalDeg;
    int InProcessvalPlanval;
    int InProcessvalPlanvalDeg;
    int TotalPlanval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.uhuda_activity_dashboard);
        notificationmsg = (TextView) findViewById(R.id.textView5);
        loginName = (TextView) findViewById(R.id.loginName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));

        BuildingPermissionsurface = (SurfaceView) findViewById(R.id.approvalchart);
        BP_total = (TextView) findViewById(R.id.textView33);
        txt_BP_proposalAppoved = (TextView) findViewById(R.id.bldper_completed);
        txt_BP_proposalInProcess = (TextView) findViewById(R.id.bldper_dueforsitevisit);

        SharedPreferences settingspreferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        // These values are read once. The labels and chart keep them until the activity is created
        // again.
        personid = settingspreferences.getInt("PersonID", 0);
        loginName.setText(settingspreferences.getString("Person_name_desig", ""));

        //Building Permission
        SharedPreferences CCCountPreferences = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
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
                // The chart is drawn only once, here. surfaceChanged does not redraw it.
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

        BuildingPermissionsurface.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ProposalTypePrefsEditor = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).edit();
                ProposalTypePrefsEditor.putString("ProposalType", "CC");
                // commit() writes synchronously, so ProposalType is stored before ProposalList
                // starts and reads it.
                ProposalTypePrefsEditor.commit();
                Intent intent = new Intent(DashBoard.this, ProposalList.class);
                startActivity(intent);

            }
        });

        // With no network the notification list is simply not loaded, and no message is shown.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetNotificationListt jaMiscgetNotification = new JsonAsyncGetNotificationListt();
            notificationTask = jaMiscgetNotification;
            jaMiscgetNotification.execute();
        }
    }

    /**
     * Angles in drawArc start at 3 o'clock, and a negative sweep runs counter-clockwise. For
     * example, with InProcessDeg 90 and ApprovedDeg 120, the first arc runs from 0 for -88 degrees
     * and the second runs from -90 for -118 degrees. This leaves a 2-degree gap between the arcs.
     * Math.min clamps the sweep to 0 for any Deg of 2 or less, so no arc is drawn in that case.
     * The oval is a fixed 270-pixel box offset 30 pixels from the corner.
     */
    private void drawCircleFor_BP(Canvas c) {
        float left = 30.0f;
        float top = 30.0f;
        float right = 300.0f;
        float bottom = 300.0f;
        RectF oval = new RectF(left, top, right, bottom); // Oval shape for drawing arc
        c.drawArc(oval, (float) 0, (float) Math.min(0, -(InProcessvalPlanvalDeg - 2)), false, getPaintWithColor(R.color.Scrutinypending));
        c.drawArc(oval, (float) -(InProcessvalPlanvalDeg), (float) Math.min(0, -(ApprovedvalPlanvalDeg - 2)), false, getPaintWithColor(R.color.Scrutinydone));
    }

    // Paint component for drawing circle and arc
    private Paint getPaintWithColor(int colorId) {
        // Each call makes a new 10-pixel stroke paint, so the arcs are drawn as outlines, not
        // filled wedges.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getResources().getColor(colorId));
        return paint;
    }

    public class JsonAsyncGetNotificationListt extends AsyncTask<String, Void, String> {

        /**
         * The dialog is created in onPreExecute and dismissed in onPostExecute or in the
         * activity's onDestroy.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(DashBoard.this, "", Html.fromHtml("<font color='black'  ><big>Loading Notifications List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Uses the personid read in onCreate, which runs before execute.
            String URL = AppConstant.URLlink + "/GetNotificationList/" + personid;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // The isShowing check skips a dialog that onDestroy already dismissed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null response only closes the dialog and leaves the list and the message
            // unchanged.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    // textView5 is shown only for an empty list. The loop below still runs and
                    // sets an empty adapter.
                    if (proposals.length() == 0) {
                        notificationmsg.setVisibility(View.VISIBLE);
                    } else {
                        notificationmsg.setVisibility(View.GONE);
                    }

                    Body = new String[proposals.length()];
                    Proposalid = new int[proposals.length()];
                    Status = new int[proposals.length()];
                    // A missing Body, Proposalid or Status key in any item throws into the catch.
                    // In that case no adapter is set, and only a toast appears.
                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);
                        Body[i] = c.getString("Body");
                        Proposalid[i] = c.getInt("Proposalid");
                        Status[i] = c.getInt("Status");
                    }

                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(DashBoard.this, LinearLayoutManager.VERTICAL, false));
                    // Body and Status go to the adapter by index, so they must stay the same
                    // length.
                    recyclerView.setAdapter(new CustomDashboardAdapter(DashBoard.this, Body, Status));

                } catch (Exception e) {
                    System.out.println("exception e=>" + e.toString());
                    Toast.makeText(DashBoard.this, "Unable to load notifications.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This dismisses a dialog still showing when the activity is destroyed during a load, so
        // that no dialog outlives its window.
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

        // Only loginPrefs is cleared here. The commit finishes before LoginActivity starts.
        if (id == R.id.action_logout) {
            SharedPreferences.Editor loginPrefsEditor = getSharedPreferences("loginPrefs", MODE_PRIVATE).edit();
            loginPrefsEditor.clear();
            loginPrefsEditor.commit();

            Intent iLogin = new Intent(DashBoard.this, LoginActivity.class);
            startActivity(iLogin);
            // Finishing removes this screen, so Back from the login screen does not return to it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // "No" passes a null listener, which only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to close application?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The screen is finished before LoginActivity is started, so the
                                // login screen replaces it.
                                finish();
                                Intent iLogin = new Intent(DashBoard.this, LoginActivity.class);
                                startActivity(iLogin);
                            }
                        }).setNegativeButton("No", null).show();
    }

}
