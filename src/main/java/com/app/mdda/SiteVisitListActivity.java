/*
 * Lists the site visits recorded for one proposal and lets a permitted user add a new one.
 * onCreate reads the file number and proposal id from the launching intent, and the person id,
 * display name and site-visit flag from shared preferences, then starts JsonAsyncGetQueryList to
 * fetch the visits and fill the list. Submitting the add form checks the date and remark, then
 * JsonAsyncsaveSiteVisit posts them; a positive SiteVisitId in the reply opens ImageUploadActivity
 * and reloads the list. The tasks read proposalid, personid and the form values from activity
 * fields, so these must be set before a task runs.
 */
package com.app.mdda;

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
import android.widget.TextView;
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

/**
 * Activity fields hold both view references and the values the inner AsyncTask classes read and
 * write, since inner classes see the enclosing instance directly.
 */
public class SiteVisitListActivity extends AppCompatActivity {

    EditText not_sub, not_body;
    String fileno;
    int proposalid;
    String Subval, Bodyval;
    TextView fileno1, filestatus;
    ListView listView;
    /**
     * One row per visit, built in the same order as the four lists below.
     */
    List<RowItemForDisplaySolvedQuery> rowItems;
    String[] Location;
    String[] VisitedOn;
    String[] Remark;
    int[] Locationid;
    /**
     * Filled per response, sized to the number of visits returned, and copied into IDList and
     * ProposalIDList.
     */
    int[] ID;
    int[] ProposalID;
    String LocationId;
    ArrayList<String> LocationName = new ArrayList<String>();
    ArrayList<String> LocationNameId = new ArrayList<String>();
    /**
     * These four lists are index-aligned: entry i in each describes the same visit as rowItems
     * entry i. The same list objects are passed to the adapter and are cleared and refilled on
     * each load.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();
    LinearLayout layAddSiteVisit, laySiteVisitList;
    Button SendNotification, Notify, NewSiteVisit, SubmitQuery, SiteVisitList;
    ImageView newsitevisit, imgbckBtn;
    TextView loginName;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    String username;
    EditText SiteVisitDate, remark;
    String sitevisitdateval, remarkval;
    int personid;
    /**
     * Only the value 1 shows the add icon; any other value, including the default 0 when the key
     * is absent, hides it.
     */
    int SiteVisitFlagVal;
    String responseValue;
    String responseEnquiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdda_activity_sitevisit_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
        getSupportActionBar().setTitle(Html
                .fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));
        filenoPreferences = getSharedPreferences("filenoPrefs",
                Context.MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        loginName = (TextView) findViewById(R.id.loginName);
        // Read once here, so a flag changed while this screen is open has no effect until it is
        // created again.
        SiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE).getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);
        SubmitQuery = (Button) findViewById(R.id.button);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);

        fileno = getIntent().getStringExtra("FileNo");
        // commit writes synchronously and returns only after the value is stored under "Fileno".
        filenoPrefsEditor.putString("Fileno", fileno);
        filenoPrefsEditor.commit();

        // Defaults to 0 when the extra is missing; this value goes into both the list URL path and
        // the save request body.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        getSharedPreferences("filenoPrefs",
                Context.MODE_PRIVATE);

        newsitevisit = (ImageView) findViewById(R.id.newAdd);
        // personid defaults to 0 when "PersonID" is absent; it is read again below from the same
        // preferences.
        personid = getSharedPreferences("targetPrefs", MODE_PRIVATE).getInt("PersonID",0);

        // Without a connection the list is never fetched and only a toast shows; this screen has
        // no retry path.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        } else {
            Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
        }

        if (SiteVisitFlagVal==1)
        {
            newsitevisit.setVisibility(View.VISIBLE);
        }
        else
        {
            newsitevisit.setVisibility(View.GONE);
        }

        // Shared by the date listener and the click handler, so the picker reopens on the last
        // chosen date; before any choice it starts at the current time.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Example: choosing day 5 of the third month gives "03/05/yyyy", the same pattern
                // JsonAsyncsaveSiteVisit parses back.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
                        Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));

            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DatePickerDialog mDatePicker = new DatePickerDialog(
                        SiteVisitListActivity.this, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // Caps the picker at the current time, so only today or earlier can be chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            }
        });
        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID",0);
        // Shows an empty label when "Person_name_desig" has not been stored.
        loginName.setText(myPrefs.getString("Person_name_desig", ""));

        SharedPreferences loginPrefs = this.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = loginPrefs.getString("username", "");
        SubmitQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Date is checked before remark, so with both empty only the date message shows.
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    // The literal 1 matches Toast.LENGTH_LONG.
                    Toast.makeText(SiteVisitListActivity.this, "Please enter date", 1).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter remark", 1).show();
                } else {

                    // The save task reads remarkval and sitevisitdateval from fields, which is why
                    // they are captured before it is started.
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        // Swaps the list for the add form. A successful save swaps it back.
        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shared by the list and notification tasks for an empty result or any failure while handling
     * a reply.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.setTitle("Alert");
        helpDialog.setMessage("Data not available");
        helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
        helpDialog.show();
    }

    /**
     * Fetches the visit list, parses each entry into the arrays and lists above, and binds them to
     * listView. Runs on create and again after each successful save.
     */
    public class JsonAsyncGetQueryList extends
            AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is modal and is dismissed first in onPostExecute, whatever the
            // outcome.
            dialog = ProgressDialog
                    .show(SiteVisitListActivity.this, "", Html
                            .fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Path segments in order: proposal id, key, person id, then AppConstant.NewSite, as the
            // inspection form asks, so a row's position is the same visit there.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/"
                    + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            // The reply text goes to onPostExecute; a null reply there is shown as a connection
            // error rather than "Data not available".
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    // The reply must be an object with a "response" array; if that key is missing,
                    // getJSONArray throws and the catch shows the popup.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals == null || (proposals != null && proposals.length() == 0)) {
                        showPopUp();
                    } else {
                        // Arrays are reallocated each load to the new length, so a shorter reply
                        // leaves no stale entries.
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            // "/Date(<millis>+<offset>)/" -> millis
                            String jsonDate = c.getString("VisitedOn");
                            // Example: "/Date(1000+0530)/" loses its prefix to give "1000+0530)/",
                            // then is cut at '+' to "1000", parsed as 1000 ms. A value with no '+'
                            // makes indexOf return -1, substring throws, and the catch shows the
                            // popup.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            // Formats in the device's default time zone, so a visit near midnight
                            // can show a different day than the server's offset would.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");//my date format
                            String date = sdf.format(myDate);
                            VisitedOn[i] = date;
                            Remark[i] = c.getString("Remarks");
                            // IDs are read as text and parsed; a non-numeric value throws and the
                            // whole list falls into the catch, so one bad entry hides all rows.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                        }
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();

                        for (int i = 0; i < proposals.length(); i++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
                            rowItems.add(item);
                        }
                        // Cleared before refilling so a reload after a save does not append
                        // duplicates to the lists the adapter holds.
                        IDList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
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
                        // A new adapter is set on every load rather than refreshing the old one.
                        listView = (ListView) findViewById(R.id.listView);
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems, IDList, ProposalIDList, VisitDateList, RemarkList);
                        listView.setAdapter(adapter);
                        // show list in slide up animation
                        LayoutAnimationController lac = new LayoutAnimationController(
                                AnimationUtils.loadAnimation(
                                        SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom),
                                .5f);
                        listView.setLayoutAnimation(lac);
                    }
                } catch (Exception e) {
                    showPopUp();
                }
            } else {
                // Reached only when the reply is null; this message differs from the empty-data
                // popup so the two cases can be told apart.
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
     * Posts a notification for the current proposal using Subval and Bodyval, then handles the
     * reply the same way as the save task, opening ImageUploadActivity when a positive SiteVisitId
     * comes back.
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
            // Uses AppConstant.URLlink, while the list and save tasks use AppConstant.URLlink1.
            String URL = AppConstant.URLlink + "/SendNotification";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {

                json = new JSONObject();

                json.put("ProposalId", proposalid);
                // Mode is sent as 1 and Status as 0, fixed for every request from this task.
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
        protected void onPostExecute(String result) {

            dialog.dismiss();
            if (result != null) {
                try {

                    JSONObject jsonObj = new JSONObject(result);
                    // getInt throws when "SiteVisitId" is missing or not numeric, sending control
                    // to the catch and the "Data not available" popup.
                    int siteVisitid = jsonObj.getInt("SiteVisitId");


                    if (siteVisitid > 0) {

                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        i.putExtra("SiteVisitID", siteVisitid);
                        i.putExtra("ProposalID", proposalid);
                        i.putExtra("PersonID", personid);
                        startActivity(i);
                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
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
                helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }

        }

    }

    /**
     * Posts the date and remark from the add form; on a positive SiteVisitId it opens image
     * upload, reloads the list and swaps the form back for the list.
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
            // The trailing 0 is a fixed path segment on every save.
            String URL = AppConstant.URLlink1 + "/saveSiteVisit/" + 0;
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                // Parses in the device's default time zone, so the millisecond value is midnight
                // local time of the chosen day.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                // If the text does not match MM/dd/yyyy, parse throws before json is created, json
                // stays null and the guard below returns null, which onPostExecute shows as not
                // created.
                java.util.Date siteVisitDate = sdf.parse(sitevisitdateval);

                json = new JSONObject();

                json.put("ProposalId", proposalid);
                // Example: a parsed time of 1000 ms is sent as "/Date(1000+0530)/", the same shape
                // the list task strips back to milliseconds; the "+0530" suffix is fixed and does
                // not follow the device time zone.
                json.put("Dates", "/Date(" + siteVisitDate.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                // The key goes in the body here, whereas the list task puts it in the URL path.
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Returns null instead of posting when the date could not be parsed.
            if (json == null) return null;
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String result) {

            dialog.dismiss();
            if (result != null) {
                try {

                    JSONObject jsonObj = new JSONObject(result);
                    // Only a reply with "SiteVisitId" above 0 counts as saved. A missing key or
                    // bad JSON throws into the catch, which shows the not-created message, as does
                    // a null result.
                    int siteVisitid = jsonObj.getInt("SiteVisitId");


                    if (siteVisitid > 0) {

                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        // Each extra is read by ImageUploadActivity under these exact keys.
                        Intent i = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        i.putExtra("SiteVisitID", siteVisitid);
                        i.putExtra("ProposalID", proposalid);
                        i.putExtra("PersonID", personid);
                        startActivity(i);
                        // Starts the list reload with no network check and while
                        // ImageUploadActivity is opening, so the refreshed list is ready when the
                        // user comes back.
                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();
                        // Hides the form but does not clear its fields, so reopening it shows the
                        // previous date and remark.
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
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

}
