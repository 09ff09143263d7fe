/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate takes
 * the file number and proposal id from the launching Intent and reads the person id, user name and
 * a site-visit flag from SharedPreferences, then runs JsonAsyncGetQueryList, which fetches the
 * visits as JSON and binds them through SolvedQurtyListCustomBaseAdapter to the list. The add icon
 * appears only when the flag is 1; tapping it swaps the list panel for an entry form whose submit
 * button validates the date and remark and runs JsonAsyncsaveSiteVisit. A successful save opens
 * ImageUploadActivity with the new visit id, restores the list panel and reloads the list. The
 * tasks share state through the activity's fields: doInBackground reads proposalid, personid and
 * the entered values, and onPostExecute fills the lists handed to the adapter.
 */
package com.app.tsb_pass;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteVisitListActivity extends AppCompatActivity {
    ListView listView;
    EditText SiteVisitDate, remark;
    List<RowItemForDisplaySolvedQuery> rowItems;
    String fileno;
    Button SubmitQuery;
    /**
     * proposalid comes from the Intent extra (0 if absent), personid from targetPrefs (0 if
     * absent), and SiteVisitFlagVal decides whether the add icon is shown.
     */
    int proposalid, personid, SiteVisitFlagVal;
    String remarkval, sitevisitdateval;
    LinearLayout rootLay, layAddSiteVisit, laySiteVisitList;
    ImageView newsitevisit;
    /**
     * Parallel arrays rebuilt for each list response, so index j in every array describes the same
     * visit.
     */
    int[] ID;
    int[] ProposalID;
    String[] VisitedOn;
    String[] Remark;
    int[] SiteVisitNumber;
    String username;
    /**
     * Lists copied from the arrays and passed to the adapter; they are cleared before each refill,
     * so a reload replaces the rows instead of appending to them.
     */
    ArrayList<Integer> IDList = new ArrayList<>();
    ArrayList<Integer> SiteVisitNumberList = new ArrayList<>();
    ArrayList<Integer> ProposalIDList = new ArrayList<>();
    ArrayList<String> VisitDateList = new ArrayList<>();
    ArrayList<String> RemarkList = new ArrayList<>();
    /**
     * Bodyval and Subval are sent as the Subject and Body of the notification request.
     */
    String responseValue, Bodyval, Subval, responseEnquiry;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghmc_activity_sitevisit_list);

        // From here on, uncaught exceptions on any thread go to CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        rootLay = (LinearLayout) findViewById(R.id.root_layout);

        //to display back arrow in title bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);

        //get person name from preferences
        SharedPreferences namePrefs = getSharedPreferences("namePrefs", Context.MODE_PRIVATE);
        String prsnName = namePrefs.getString("PersonName", "");
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>" + prsnName + "</font>"));

        filenoPreferences = getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        // Defaults to 0 when nothing is stored, which keeps the add icon hidden.
        SiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE).getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);

        SubmitQuery = (Button) findViewById(R.id.button);

        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);

        fileno = getIntent().getStringExtra("FileNo");
        // commit writes the file number synchronously under the key "Fileno" before the list is
        // loaded.
        filenoPrefsEditor.putString("Fileno", fileno);
        filenoPrefsEditor.commit();

        proposalid = getIntent().getIntExtra("Proposalid", 0);
        getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);

        newsitevisit = (ImageView) findViewById(R.id.newAdd);
        // The list is requested only when the network check passes; otherwise the list stays empty
        // and no message is shown.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();

        }


        if (SiteVisitFlagVal == 1) {
            newsitevisit.setVisibility(View.VISIBLE);
        } else {
            newsitevisit.setVisibility(View.GONE);
        }


        // Shared by the date listener and the click handler, so the picker reopens on the last
        // chosen date instead of today.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, so a picked month index 2 and day 5 produce text
                // starting "03/05/".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                myCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                String myFormat = "MM/dd/yyyy";
                // Locale.US keeps the digits ASCII; the MM/dd/yyyy pattern must match the parser
                // in JsonAsyncsaveSiteVisit or the save fails with a ParseException.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                mDatePicker.show();

                // Limits the selectable dates to today and earlier, so a visit cannot be recorded
                // in the future.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        final SharedPreferences targetPrefs = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = targetPrefs.getInt("PersonID", 0);

        final SharedPreferences loginPrefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        username = loginPrefs.getString("username", "");


        // The date is checked before the remark, so only the first missing field is reported;
        // without a network connection the tap does nothing.
        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        remarkval = remark.getText().toString();
                        sitevisitdateval = SiteVisitDate.getText().toString();

                        if(sitevisitdateval.equalsIgnoreCase("")){
                            Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                        } else if (remarkval.equalsIgnoreCase("")) {
                            Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                        } else if (Utils.checkNetwork(getApplicationContext())) {
                            JsonAsyncsaveSiteVisit jaJsonAsyncsaveSolveQuery = new JsonAsyncsaveSiteVisit();
                            jaJsonAsyncsaveSolveQuery.execute();
                        }
                    }

        });

        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the panels so only the entry form is visible; a successful save swaps them
                // back.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Generic alert used when the list is empty or its response cannot be parsed.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

        helpBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Remember, create doesn't show the dialog
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.setTitle("Alert");
        helpDialog.setMessage("Data not available");
        helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
        helpDialog.show();
    }

    /**
     * Fetches the visits for proposalid and personid, converts each entry's date for display and
     * builds the list rows and the ID lists for the adapter.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Blocks the screen with a progress dialog until onPostExecute dismisses it, whatever
            // the outcome.
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(SiteVisitListActivity.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The path carries the proposal id, the authentication key, the person id and a
            // trailing 0.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/0";
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            // A null response gets the connection error dialog; a malformed body, a missing
            // "response" array or an empty array gets showPopUp.
            if (responseEnquiry != null) {
                try {
                    JSONObject jo = new JSONObject(responseEnquiry);
                    JSONArray proposals = jo.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        SiteVisitNumber = new int[proposals.length()];

                        //to convert json date into human readable date time
                        for (int j = 0; j < proposals.length(); j++) {
                            JSONObject c = proposals.getJSONObject(j);
                            String jsonDate = c.getString("VisitedOn");

                            // VisitedOn arrives as "/Date(ms+offset)/": the prefix is stripped and
                            // the text cut at '+', so "/Date(1000+0530)/" becomes 1000
                            // milliseconds; a value without '+' throws and the whole list falls to
                            // showPopUp.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);

                            Date myDate = new Date(time);
                            // Formats in the device's default time zone as dd-MM-yyyy, a different
                            // pattern from the MM/dd/yyyy used for entry.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);
                            VisitedOn[j] = date;

                            Remark[j] = c.getString("Remarks");
                            // ID and ProposalID are read as strings and parsed, so a non-numeric
                            // value throws and the catch shows the popup instead of a partial
                            // list.
                            ID[j] = Integer.parseInt(c.getString("ID"));
                            ProposalID[j] = Integer.parseInt(c.getString("ProposalID"));
                            SiteVisitNumber[j] = c.getInt("SiteVisitNumber");
                        }
                        // Each row holds only the display date and remark; the IDs and visit
                        // numbers reach the adapter through the separate lists.
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        // Clearing here matters when the list reloads after a save; without it the
                        // lists would keep the previous entries.
                        IDList.clear();
                        SiteVisitNumberList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
                        for (int j = 0; j < proposals.length(); j++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[j], Remark[j]);
                            rowItems.add(item);
                        }
                        for (int j = 0; j < proposals.length(); j++) {
                            IDList.add(ID[j]);
                        }
                        for (int j = 0; j < proposals.length(); j++) {
                            SiteVisitNumberList.add(SiteVisitNumber[j]);
                        }
                        for (int j = 0; j < proposals.length(); j++) {
                            ProposalIDList.add(ProposalID[j]);
                        }
                        for (int j = 0; j < proposals.length(); j++) {
                            VisitDateList.add(VisitedOn[j]);
                        }
                        for (int j = 0; j < proposals.length(); j++) {
                            RemarkList.add(Remark[j]);
                        }

                        listView = (ListView) findViewById(R.id.listView);
                        // A new adapter is built on every load, replacing whatever the list showed
                        // before.
                        SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this,
                                rowItems, IDList, ProposalIDList, VisitDateList, RemarkList,SiteVisitNumberList);
                        listView.setAdapter(adapter1);

                        //set animation
                        LayoutAnimationController lac;
                        // Rows slide in from the bottom, each starting after half of the previous
                        // row's animation.
                        lac = new LayoutAnimationController(AnimationUtils.loadAnimation(
                                SiteVisitListActivity.this,
                                androidx.appcompat.R.anim.abc_slide_in_bottom), (float) 0.5);

                        listView.setLayoutAnimation(lac);
                    } else {
                        showPopUp();
                    }

                } catch (Exception e) {
                    showPopUp();
                }

            } else {

                // Reached when the GET returned null, treated as a connection problem rather than
                // missing data.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                        SiteVisitListActivity.this);

                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();
            }
        }

    }

    /**
     * Posts the entered date and remark as a new site visit for proposalid and personid, and on
     * success hands the returned visit id to the image upload screen.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(SiteVisitListActivity.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1 + "/saveSiteVisit/0";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {
                // Parses the text written by the date picker; a ParseException leaves json null,
                // so doInBackground returns null and the "not created" toast appears.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = sdf.parse(sitevisitdateval);

                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // The parsed date is local midnight in milliseconds, wrapped with a fixed +0530
                // suffix into the same "/Date(...)/" form the list response uses.
                json.put("Dates", "/Date(" + (date.getTime()) + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Skips the request when the body could not be built, sending onPostExecute down its
            // null branch.
            if (json == null) return null;
            return ServiceConnection.PostAPI(URL, json.toString());


        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();

            if (responseValue != null) {
                try {


                    int SiteVisitId;

                    JSONObject jo = new JSONObject(responseValue);
                    // The response must carry an integer SiteVisitId; a missing or non-integer
                    // value throws and ends in the same failure toast.
                    SiteVisitId = jo.getInt("SiteVisitId");


                    // Only a positive id counts as created; zero or a negative id shows the
                    // failure toast and keeps the form visible.
                    if (SiteVisitId > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        // The upload screen receives the new visit id together with the proposal
                        // and person ids that were posted.
                        Intent in = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        in.putExtra("SiteVisitID", SiteVisitId);
                        in.putExtra("ProposalID", proposalid);
                        in.putExtra("PersonID", personid);
                        startActivity(in);
                        // After starting the upload screen, the form is hidden and cleared and the
                        // list reloaded, so returning here shows the new visit.
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        SiteVisitDate.setText("");
                        remark.setText("");

                        //reload the site visit list
                        if (Utils.checkNetwork(getApplicationContext())) {
                            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                            jaJsonAsyncGetQueryList.execute();
                        }

                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts a notification with Subval and Bodyval for proposalid to the URLlink base, then
     * handles the reply like a site-visit save.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(SiteVisitListActivity.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink + "/SendNotification";
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // Mode and Status are sent as the fixed values 1 and 0.
                json.put("Mode", 1);
                json.put("Subject", Subval);
                json.put("Status", 0);
                json.put("Body", Bodyval);
                System.out.println("JSON Created ==>" + json.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL, json.toString());


        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();

            if (responseValue != null) {
                try {


                    int SiteVisitId = 0;

                    JSONObject jo = new JSONObject(responseValue);
                    // Success is judged by a positive SiteVisitId in the reply, which is passed on
                    // to ImageUploadActivity.
                    SiteVisitId = jo.getInt("SiteVisitId");


                    if (SiteVisitId > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        Intent in = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        in.putExtra("SiteVisitID", SiteVisitId);
                        in.putExtra("ProposalID", proposalid);
                        in.putExtra("PersonID", personid);
                        // Unlike the save task, this path neither resets the form nor reloads the
                        // list.
                        startActivity(in);

                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A reply that cannot be parsed shows the generic "Data not available" popup
                    // rather than a toast.
                    showPopUp();
                }
            } else {

                // A null reply gets its own connection error dialog, separate from the list
                // task's.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                        SiteVisitListActivity.this);

                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();
            }

        }
    }
}
