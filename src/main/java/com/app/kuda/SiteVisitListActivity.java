/*
 * Lists the site visits recorded for one proposal, and lets a permitted user add a new visit with
 * a date and a remark. onCreate reads the proposal and person ids from the intent and from shared
 * preferences, starts JsonAsyncGetQueryList to fetch the visits, and wires the date picker, the
 * submit button and the add icon. Submitting runs JsonAsyncsaveSiteVisit. When the server returns
 * a positive SiteVisitId, that task opens ImageUploadActivity, reloads the list and switches back
 * from the form to the list. The tasks share the activity's fields: the list task fills the
 * parallel arrays and lists for the adapter, and the save task reads the remark and date captured
 * by the submit click.
 */
package com.app.kuda;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each AsyncTask here is an inner class, so it reads and writes the activity's fields directly:
 * doInBackground on a worker thread and onPostExecute on the UI thread.
 */
public class SiteVisitListActivity extends AppCompatActivity {

    /**
     * The "filenoPrefs" store, written once in onCreate with the file number passed in the
     * launching intent under key "Fileno".
     */
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;

    /**
     * proposalid and personid default to 0 when absent. They go into the list URL, the save body
     * and the ImageUploadActivity extras. SiteVisitFlagVal equal to 1 is the only value that shows
     * the add icon.
     */
    int proposalid, personid, SiteVisitFlagVal;
    String fileno;

    ListView listView;
    List<RowItemForDisplaySolvedQuery> rowItems;

    /**
     * Parallel arrays rebuilt on each successful load, sized to the response array, so index i
     * holds the fields of the i-th visit returned.
     */
    int[] ID;
    int[] ProposalID;
    int[] SiteVisitNumber;
    String[] VisitedOn;
    String[] Remark;

    /**
     * Captured by the submit click on the UI thread just before the save task starts;
     * doInBackground then reads them from its worker thread.
     */
    String remarkval;
    String sitevisitdateval;

    /**
     * Body of the last list request, or null when it failed or returned a status other than 200.
     */
    String responseEnquiry;
    Button SubmitQuery;


    /**
     * responseValue is written by both the save and notification tasks. Subval and Bodyval only
     * feed the notification request body.
     */
    String responseValue, Subval, Bodyval, username;


    /**
     * layAddSiteVisit holds the entry form and laySiteVisitList the list; the code keeps exactly
     * one of them visible at a time.
     */
    LinearLayout layAddSiteVisit, laySiteVisitList;

    ImageView newsitevisit;

    /**
     * Boxed copies of the parallel arrays that are handed to the adapter. They are cleared and
     * refilled on each load, so position i matches rowItems position i.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> SiteVisitNumberList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();

    EditText SiteVisitDate, remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuda_activity_sitevisit_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
        // Defaults to an empty name when no login stored one, which leaves the subtitle blank.
        String prsnName = getSharedPreferences("namePrefs", 0).getString("PersonName", "");
        // The name is wrapped in a white font tag and rendered through Html.fromHtml, so any
        // markup inside the name is interpreted too.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>"+prsnName+"</font>"));

        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        SiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE).getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);
        SubmitQuery = (Button) findViewById(R.id.button);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
        // If the intent carries no "FileNo" extra this is null, and putting null through the
        // editor removes the key instead of storing a value.
        fileno = getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("Fileno", fileno);
        // commit writes synchronously, so the file number is on disk before the list request
        // starts.
        filenoPrefsEditor.commit();

        proposalid =  getIntent().getIntExtra("Proposalid", 0);

        getSharedPreferences("filenoPrefs", 0);

        newsitevisit = (ImageView) findViewById(R.id.newAdd);
        personid = getSharedPreferences("targetPrefs", 0).getInt("PersonID", 0);
        // The list is requested only when a network is reported. Otherwise the user gets a toast
        // and the list stays empty until the activity is recreated or a save succeeds.
        if (Utils.checkNetwork(getApplicationContext()) == true) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        } else {
            Toast.makeText(getApplicationContext(),
                    "You don't have Internet connection.", Toast.LENGTH_SHORT)
                    .show();
        }
        // Only a stored flag of 1 offers the add icon. Any other value, including the default 0,
        // hides it, and then the form can never be reached from here.
        if(SiteVisitFlagVal == 1){

            newsitevisit.setVisibility(View.VISIBLE);

        }else
        {
            newsitevisit.setVisibility(View.GONE);
        }



        // One Calendar shared by the listener and the click handler, so reopening the picker
        // starts on the date chosen last time, or today on first use.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This pattern must stay identical to the one the save task parses with. If it
                // changed, sdf.parse would throw ParseException and the save would report "Check
                // List not Created...".
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
                        Locale.US);

                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };


        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // Caps the picker at the current time, so no future visit date can be chosen. The
                // cap is applied after show and still takes effect on the visible picker.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        // personid is read above, before the list task builds its URL.
        username = getSharedPreferences("loginPrefs", 0).getString("username", "");

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                // Checks the date before the remark, so at most one prompt shows per tap. Only a
                // truly empty field is rejected: a remark made of spaces passes and is sent.
                if(sitevisitdateval.equalsIgnoreCase("")){

                    Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();

                }else if(remarkval.equalsIgnoreCase("")){

                    Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();

                }else {
                    // The network is checked again at submit time, because the state seen in
                    // onCreate may have changed.
                    if (Utils.checkNetwork(getApplicationContext()) == true) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "You don't have Internet connection.", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });

        newsitevisit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps to the entry form. The list view comes back only after a successful save.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Shared alert for "no data": the list task shows it for an empty response array and for any
     * exception while parsing, and the notification task for a bad response.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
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
     * Posts a notification for the proposal with Mode 1 and Status 0. It treats the reply like a
     * save reply: a positive SiteVisitId opens ImageUploadActivity for that visit.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink + "/SendNotification";
            System.out.println("URL ==>" + URL.toString());
            try {
                JSONObject json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("Mode", 1);
                json.put("Subject", Subval);
                json.put("Status", 0);
                json.put("Body", Bodyval);
                System.out.println("JSON Created ==>" + json.toString());
                StringEntity se = new StringEntity(json.toString());

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                // Only a 200 reply is read. Any other status leaves responseValue as it was, and
                // an exception is printed and swallowed.
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(responseValue);
                    // getInt throws when "SiteVisitId" is missing or not numeric, which lands in
                    // the catch below and shows the "Data not available" alert.
                    int siteVisitid = jsonResponse.getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        Toast.makeText(SiteVisitListActivity.this,
                                "Check List Created...", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
                                i.putExtra("SiteVisitID", siteVisitid);
                                i.putExtra("ProposalID", proposalid);
                                i.putExtra("PersonID", personid);
                                startActivity(i);

                    }else{

                        Toast.makeText(SiteVisitListActivity.this,
                        "Check List not Created...", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception ee) {
                    showPopUp();
                }
            } else {
                // A null result means no network reply was read, so this is a connection error
                // rather than a data error.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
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

    /**
     * Fetches the visits with a GET request, then builds the row items and the parallel id lists
     * and binds them to the ListView through SolvedQurtyListCustomBaseAdapter.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // The path segments are positional: proposal, key, person, then AppConstant.NewSite,
            // as the inspection form asks, so a row's position is the same visit there.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"
                    + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/"+personid+"/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL.toString());
            // Reset before each request, so a failed call returns null instead of a body left from
            // an earlier load.
            responseEnquiry = null;
            HttpGet request = new HttpGet(URL);
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(request);
                StatusLine statusLine = response.getStatusLine();
                // Any status other than 200 leaves the result null, which onPostExecute reports as
                // a connection error.
                if (statusLine.getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    responseEnquiry = EntityUtils.toString(entity);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // Dismissed first, so the spinner closes on every path below, including the error
            // dialogs.
            dialog.dismiss();

            if (responseEnquiry != null) {

                try {
                    JSONObject jsonResponse = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonResponse
                            .getJSONArray("response");
                    // getJSONArray throws instead of returning null when "response" is missing, so
                    // that case reaches the catch. An empty array shows the same alert and keeps
                    // the previous list and adapter.
                    if (proposals == null || proposals.length() == 0) {
                        showPopUp();
                    } else {
                        // All five arrays get the same length, so one index walks a visit across
                        // all of them.
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        SiteVisitNumber = new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            // "VisitedOn" arrives as "/Date(millis+offset)/"
                            String jsonDate = c.getString("VisitedOn");

                            // Example: "/Date(1600000000000+0530)/" loses its prefix here, giving
                            // "1600000000000+0530)/". The substring then cuts at "+", leaving
                            // "1600000000000", which is parsed as epoch milliseconds.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            // When the value has no "+", indexOf returns -1 and substring throws.
                            // The catch then shows the alert and the whole list keeps its earlier
                            // contents.
                            results = results.substring(0, results.indexOf("+"));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            // Formats with the device's default time zone, so the shown day
                            // follows the phone's zone and ignores the offset in the string.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);
                            VisitedOn[i] = date;

                            Remark[i] = c.getString("Remarks");
                            // ID and ProposalID are read as strings and parsed, so the server may
                            // send them as numbers or numeric strings. Any other text throws
                            // NumberFormatException and aborts the whole load.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                            SiteVisitNumber[i] = c.getInt("SiteVisitNumber");
                        }

                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();

                        for (int i = 0; i < proposals.length(); i++) {
                            // Each row shows only the formatted date and the remark. The ids reach
                            // the adapter through the separate lists below.
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
                            rowItems.add(item);
                        }

                        // Drop entries from an earlier load so the lists line up with rowItems
                        IDList.clear();
                        SiteVisitNumberList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();

                        // The five copy loops run over the same count, so the adapter gets lists
                        // of equal length that are aligned with rowItems.
                        for (int i = 0; i < proposals.length(); i++) {
                            IDList.add(ID[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++) {
                            SiteVisitNumberList.add(SiteVisitNumber[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++) {
                            ProposalIDList.add(ProposalID[i]);
                        }

                        for (int i = 0; i < proposals.length(); i++) {
                            VisitDateList.add(VisitedOn[i]);
                        }


                        for (int i = 0; i < proposals.length(); i++) {
                            RemarkList.add(Remark[i]);
                        }

                        // A new adapter replaces the old one on every load, so a reload after a
                        // save shows the fresh data.
                        listView = (ListView) findViewById(R.id.listView);
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(
                                SiteVisitListActivity.this, rowItems, IDList, ProposalIDList, VisitDateList, RemarkList, SiteVisitNumberList);

                        listView.setAdapter(adapter);
                        // Rows slide in from the bottom, each starting half an animation duration
                        // after the previous one.
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this,
                                androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);
                    }

                } catch (Exception ee) {
                    // Any parse failure, whether a bad date string, a missing key or a non-numeric
                    // id, shows "Data not available" and leaves the previous list in place.
                    showPopUp();
                }
            } else {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();
            }
        }

    }

    /**
     * Sends the new visit's proposal, date, person and remark as JSON. On a positive SiteVisitId
     * it moves on to ImageUploadActivity and refreshes this list.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/saveSiteVisit/0";
            // Cleared first, so a failed request, a non-200 reply or a date that will not parse
            // all return null and produce the "not created" toast.
            responseValue = null;
            System.out.println("URL ==>" + URL.toString());
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                // Parses the picker text back into a Date at local midnight. The pattern matches
                // the one the picker writes.
                java.util.Date date = sdf.parse(sitevisitdateval);
                JSONObject json = new JSONObject();
                json.put("ProposalId", proposalid);
                // Sends the date in the same "/Date(millis+offset)/" shape the list response uses.
                // Example: picker text "01/02/2023" parsed at local midnight yields its epoch
                // millis, sent with a fixed "+0530" suffix whatever the device's zone is.
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                // The logged-in person's id is sent as TargetID, the same value used in the list
                // URL.
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                System.out.println("JSON Created ==>" + json.toString());
                StringEntity se = new StringEntity(json.toString());

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(URL);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();

                // A non-200 status leaves responseValue null, and no new body is read.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseValue = EntityUtils.toString(entity);
                    // Logs the status code, not the body, after the body has been read.
                    System.out.println("respoce of save site visit=>"+statusCode);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String responseValue) {

            // Dismissed before any branch, so the spinner never outlives the request.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(responseValue);
                    int siteVisitid = jsonResponse.getInt("SiteVisitId");
                    // Only a positive id counts as created. Zero or a negative value gives the
                    // failure toast and leaves the form filled in for another try.
                    if (siteVisitid > 0) {
                        Toast.makeText(SiteVisitListActivity.this,
                                "Check List Created...", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
                                i.putExtra("SiteVisitID", siteVisitid);
                                i.putExtra("ProposalID", proposalid);
                                i.putExtra("PersonID", personid);
                                // ImageUploadActivity gets the new visit, proposal and person ids.
                                // This activity stays on the back stack underneath it.
                                startActivity(i);

                                // Reloads the list in the background, so the new visit is already
                                // listed when the user returns from the upload screen.
                                JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                                jaJsonAsyncGetQueryList.execute();

                                // Switches back to the list and clears both inputs, so the next
                                // time the form opens it is empty.
                                layAddSiteVisit.setVisibility(View.GONE);
                                laySiteVisitList.setVisibility(View.VISIBLE);
                                SiteVisitDate.setText("");
                                remark.setText("");
                    } else {
                        Toast.makeText(SiteVisitListActivity.this,
                                "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ee) {
                    // A reply that is not JSON, or lacks SiteVisitId, is reported with the same
                    // toast as a rejected save.
                    Toast.makeText(SiteVisitListActivity.this,
                            "Check List not Created...", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Null here covers a network error, a non-200 status and a date that failed to
                // parse.
                Toast.makeText(SiteVisitListActivity.this,
                        "Check List not Created...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
