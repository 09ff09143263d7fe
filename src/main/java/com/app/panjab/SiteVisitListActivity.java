/*
 * Lists the site visits recorded for one proposal and lets the user add a new visit with a date
 * and a remark. onCreate reads the proposal id and file number from the launching intent and the
 * person id, user name and add-visit flag from shared preferences, then starts
 * JsonAsyncGetQueryList. That task fetches the list, parses each entry into parallel arrays and
 * lists, and binds them to the list view. Submitting the form starts JsonAsyncsaveSiteVisit, which
 * posts the visit. When the server returns a positive id, it opens ImageUploadActivity, reloads
 * the list and switches back from the form to the list. The tasks read the activity fields
 * proposalid, personid, remarkval and sitevisitdateval from their background threads, so those
 * fields must be set before a task is executed.
 */
package com.app.panjab;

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
import android.view.Menu;
import android.view.MenuItem;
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

    EditText SiteVisitDate, remark;
    Button SubmitQuery;
    ListView listView;
    LinearLayout layAddSiteVisit, laySiteVisitList;
    /**
     * remarkval and sitevisitdateval are captured from the form on each submit click and read
     * later by the save task's doInBackground. Subval and Bodyval are what the notification task
     * sends as Subject and Body.
     */
    String username, remarkval, sitevisitdateval, Bodyval, Subval;
    /**
     * Read from the SiteVisitFlagPrefs preference in onCreate. Only the value 1 shows the
     * add-visit button; the default 0 and any other value hide it, so the form cannot be opened.
     */
    int SiteVisitFlagVal;
    /**
     * Read from targetPrefs with a default of 0. It is sent in the list URL, as TargetID in the
     * save body, and as an extra to ImageUploadActivity.
     */
    int personid;
    ImageView newsitevisit;
    String fileno, responseValue;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    /**
     * Taken from the Proposalid intent extra, or 0 when the extra is absent. It selects the list
     * on the server and is sent as ProposalId in both POST bodies.
     */
    int proposalid;
    String responseEnquiry;
    List<com.app.cdma.RowItemForDisplaySolvedQuery> rowItems;

    /**
     * Parallel arrays indexed like the server's response array, so index i in each describes the
     * same visit. They are reallocated on every successful list load.
     */
    String[] VisitedOn, Remark;

    int ID[], ProposalID[];

    /**
     * These are filled from each list response and handed to the adapter. Each load replaces
     * their contents.
     */
    ArrayList<Integer> IDList = new ArrayList<>();
    ArrayList<Integer> ProposalIDList = new ArrayList<>();
    ArrayList<String> VisitDateList = new ArrayList<>();
    ArrayList<String> RemarkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panjab_activity_sitevisit_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>PUNJAB Officials</font></b>"));
        String prsnName = getSharedPreferences("namePrefs", 0).getString("PersonName", "");
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>" + prsnName + "</font>"));


        // The file number from the intent is written under Fileno with commit, which writes
        // synchronously, so it is stored before anything else in this method runs.
        filenoPreferences = getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();
        SharedPreferences filenoFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagVal = filenoFlagPreferences.getInt("SiteVisitFlag", 0);


        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
        SiteVisitDate = findViewById(R.id.edt_sitevisitdate);
        remark = findViewById(R.id.edt_remark);
        SubmitQuery = findViewById(R.id.button);
        layAddSiteVisit = findViewById(R.id.layAddSite);
        laySiteVisitList = findViewById(R.id.laySiteVisitList);
        fileno = getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("Fileno", fileno);
        filenoPrefsEditor.commit();
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        getSharedPreferences("filenoPrefs", 0);
        newsitevisit = findViewById(R.id.newAdd);


        // The list is loaded only when a network is reported. Otherwise the list stays empty and
        // only a toast is shown; nothing retries the load later.
        if (Utils.checkNetwork(getApplicationContext())) {

            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();

        }


        if (SiteVisitFlagVal == 1) {
            newsitevisit.setVisibility(View.VISIBLE);
        } else {
            newsitevisit.setVisibility(View.GONE);
        }


        // One calendar is shared by the picker listener and the click handler, so reopening the
        // picker starts at the last chosen date. Until a date is picked, it starts at the current
        // date.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The text written here must match the MM/dd/yyyy pattern that the save task
                // parses. Calendar months are zero-based, so picker month index 2 is written as
                // 03.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));

            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // The maximum date is set to the current time, which prevents choosing a visit
                // date in the future.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            }
        });


        SharedPreferences targetpersonidPrefs = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = targetpersonidPrefs.getInt("PersonID", 0);

        SharedPreferences usernamePrefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        username = usernamePrefs.getString("username", "");

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();


                // Date is checked before remark, and only an empty string fails. A remark of
                // spaces passes and is sent as typed.
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                } else {

                    // The connection is checked only at submit time. remarkval and
                    // sitevisitdateval are already set, so the task reads the values from this
                    // click.
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {

                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();

                    }


                }

            }
        });


        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the screen from the list to the entry form; a successful save switches
                // back.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

    }

    /**
     * ************ Create menus*******
     */

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only the home item is handled here. It starts DashBoard_new on top of this activity without
     * finishing it; every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            Intent I = new Intent(SiteVisitListActivity.this, DashBoard_new.class);
            startActivity(I);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Shared by both load paths: the list task shows it when the response array is empty or when
     * any parse step throws, and the notification task shows it when its response cannot be read.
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


    /*...................................................

			Task for sending a notification

	............................................................*/

    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        /**
         * Posts a notification for the current proposal with Mode 1 and Status 0. The response is
         * handled like a saved visit: a positive SiteVisitId opens ImageUploadActivity.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html
                    .fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The body carries proposalid, Subval and Bodyval as they are when doInBackground
            // runs, not when the task was created.
            String URL = AppConstant.URLlink + "/SendNotification";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("ProposalId", proposalid);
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

            // A null response is treated as a connection failure and gets the error dialog below.
            // A response that parses but lacks an integer SiteVisitId throws into the catch, which
            // shows the data-not-available popup.
            if (responseValue != null) {
                try {
                    JSONObject responseObj = new JSONObject(responseValue);
                    int siteVisitid = responseObj.getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

                        Intent I = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        I.putExtra("SiteVisitID", siteVisitid);
                        I.putExtra("ProposalID", proposalid);
                        I.putExtra("PersonID", personid);
                        startActivity(I);
                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    showPopUp();
                }
            } else {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);

                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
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


    /*...................................................
    
            Task for getting the site visit list
    
    ............................................................*/

    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {
        /**
         * Shown in onPreExecute and dismissed first in onPostExecute, so each outcome below runs
         * with the progress dialog gone.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html
                    .fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The path holds the proposal id, the authentication key, the person id and a literal
            // trailing 0, in that order. Both ids come from fields set in onCreate.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/0";
            // the authentication key is masked in the log
            System.out.println("URL=>" + AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/***/" + personid + "/0");


            return ServiceConnection.GetAPI(URL);


        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();

            // A null response means the GET produced no body and gets the connection error dialog.
            // Any non-null body is parsed, and any exception during parsing or binding shows
            // showPopUp instead.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonobj = new JSONObject(responseEnquiry);
                    // getJSONArray throws when response is missing or is not an array, so that
                    // case reaches the catch and showPopUp. The emptiness check handles an array
                    // with no entries.
                    JSONArray proposals = jsonobj.getJSONArray("response");
                    if (proposals == null || proposals.length() == 0) {
                        showPopUp();
                    } else {
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {

                            JSONObject c = proposals.getJSONObject(i);
                            // VisitedOn arrives in the form /Date(millis+offset)/. For
                            // /Date(123+0530)/ the prefix is stripped, leaving 123+0530)/, and the
                            // text is cut at the plus sign, leaving 123 milliseconds. An entry
                            // without a plus sign makes substring throw, and then the whole list
                            // fails with the popup.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            java.util.Date myDate = new Date(time);
                            // The offset text is discarded, and the milliseconds are formatted as
                            // day-month-year in the device's default time zone.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);
                            VisitedOn[i] = date;
                            Remark[i] = c.getString("Remarks");
                            // ID and ProposalID are read as strings and parsed. A non-numeric
                            // value throws and, as with the date, aborts the whole load.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));


                        }
                        // Each row shown pairs the formatted visit date with its remark, in
                        // response order.
                        rowItems = new ArrayList<com.app.cdma.RowItemForDisplaySolvedQuery>();
                        for (int i = 0; i < proposals.length(); i++) {

                            com.app.cdma.RowItemForDisplaySolvedQuery item = new com.app.cdma.RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
                            rowItems.add(item);
                        }
                        // Reloads must not append to the previous list contents
                        IDList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
                        // The four lists are filled from the arrays in the same index order, so
                        // position i in each list and in rowItems refers to the same visit.
                        for (int i = 0; i < proposals.length(); i++) {
                            IDList.add(ID[i]);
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


                        // A new adapter is created on every load, so a reload after saving
                        // replaces the shown rows rather than updating them in place.
                        listView = (ListView) findViewById(R.id.listView);
                        SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems, IDList, ProposalIDList, VisitDateList, RemarkList);

                        listView.setAdapter(adapter1);
                        // Rows slide in from the bottom, each starting after half of the previous
                        // row's animation duration.
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);


                    }

                } catch (Exception e) {
                    showPopUp();

                }
            } else {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);

                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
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

    /*...................................................

			Task for saving a site visit

	............................................................*/

    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        /**
         * Shown for the duration of the save and dismissed before the response is examined.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html
                    .fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Unlike the list URL, the save URL carries no ids; the proposal, person and key
            // travel in the JSON body.
            String URL = AppConstant.URLlink1 + "/saveSiteVisit/0";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                // The pattern matches the text written by the date picker. Parsing gives midnight
                // of that day in the device's time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = sdf.parse(sitevisitdateval);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // The milliseconds are wrapped in the same /Date(...)/ form the list response
                // uses, with a fixed +0530 suffix appended as literal text. The list task later
                // parses this form by cutting at the plus sign.
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

                // log a copy without the authentication key
                JSONObject logJson = new JSONObject(json.toString());
                logJson.remove("AuthenticationKey");
                System.out.println("JSON Created ==>" + logJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // json stays null when the date text fails to parse, because the object is created
            // only after parsing. The task then returns null and onPostExecute shows the failure
            // toast.
            if (json == null) {
                return null;
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();

            if (responseValue != null) {
                try {
                    JSONObject responseObj = null;
                    responseObj = new JSONObject(responseValue);
                    // Only a positive SiteVisitId counts as saved, and zero or negative shows the
                    // failure toast. A missing key throws into the catch below, which shows the
                    // same toast.
                    int siteVisitid = responseObj.getInt("SiteVisitId");
                    // On success the upload screen is started first, then the list is reloaded
                    // behind it with its own progress dialog. The form is hidden again so the list
                    // is visible on return.
                    if (siteVisitid > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

                        Intent I = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        I.putExtra("SiteVisitID", siteVisitid);
                        I.putExtra("ProposalID", proposalid);
                        I.putExtra("PersonID", personid);
                        startActivity(I);
                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);


                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                }

            } else {
                // A null result covers both a failed request and a body that was never built
                // because the date did not parse. Both give the same toast.
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
