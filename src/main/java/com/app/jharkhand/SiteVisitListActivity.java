/*
 * Shows the site visits recorded against one proposal and lets an official whose stored flag
 * allows it add a new visit. onCreate reads the proposal id and file number from the launching
 * intent and the person id and display name from preferences, then starts JsonAsyncGetQueryList.
 * That task fetches the visits, drops those with status 1, and hands the rest to
 * SolvedQurtyListCustomBaseAdapter as row items plus four parallel lists. Submitting the add form
 * runs JsonAsyncsaveSiteVisit, which posts the visit, opens the image upload screen for the new id
 * and reloads the list. The tasks read shared activity fields, so proposalid, personid,
 * sitevisitdateval and remarkval must be set before a task runs.
 */
package com.app.jharkhand;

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

public class SiteVisitListActivity extends AppCompatActivity {
    ImageView imgbckBtn;
    TextView filestatus,fileno1,loginName,newsiteVisit;
    Button SubmitQuery,Notify,SendNotification;
    EditText remark,SiteVisitDate,not_sub,not_body,notifyfilename;
    ListView listView;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    /**
     * Per-visit values parsed from the latest list response, indexed by position in the response
     * array, so they still include the status-1 entries that the list hides.
     */
    int[] ID,ProposalID,Status,Locationid;
    String[] VisitedOn,Remark,Location;
    /**
     * SiteVisitFlagVal is 1 to show the add-visit image; any other value, including the default 0
     * when the preference is unset, hides it.
     */
    int personid,proposalid,SiteVisitFlagVal;
    List<RowItemForDisplaySolvedQuery> rowItems;
    ArrayList<String> LocationName = new ArrayList<String>();
    ArrayList<String> LocationNameId =new ArrayList<String>();
    String LocationId,responseValue,responseEnquiry,sitevisitdateval,remarkval,fileno,username;
    /**
     * Filtered parallel lists handed to the adapter: index i in each matches row i of rowItems
     * because both are built with the same status test in the same order. The adapter holds these
     * same list objects, which are cleared and refilled on every load.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();
    Button NewSiteVisit,SiteVisitList;
    LinearLayout layAddSiteVisit,laySiteVisitList;
    /**
     * Subject and body that JsonAsyncsendNotication puts into its JSON; they must be assigned
     * before that task runs.
     */
    String Subval,Bodyval;
    ImageView newsitevisit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_sitevisit_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  BPAMS Officials" + "</font></b>"));

        // Stores the file number under "Fileno" in filenoPrefs so later screens can read it.
        filenoPreferences = getSharedPreferences("filenoPrefs", 0); // 0 - for private mode
        filenoPrefsEditor = filenoPreferences.edit();

        loginName=(TextView)findViewById(R.id.loginName);

        SharedPreferences SiteVisitFlag_Prefs = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagVal = SiteVisitFlag_Prefs.getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        SiteVisitDate=(EditText)findViewById(R.id.edt_sitevisitdate);
        remark=(EditText)findViewById(R.id.edt_remark);

        SubmitQuery=(Button)findViewById(R.id.button);
        layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
        laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);

        fileno= getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("Fileno", fileno);
        filenoPrefsEditor.commit();

        // Falls back to 0 when the intent has no "Proposalid" extra, and that 0 then goes into the
        // list URL and the save body.
        proposalid=getIntent().getIntExtra("Proposalid",0);
        filenoPreferences = getSharedPreferences("filenoPrefs", 0);

        newsitevisit=(ImageView)findViewById(R.id.newAdd);

        // The list is loaded here once and again after each successful save; without a network
        // only a toast appears and the list stays empty.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        } else {
            Toast.makeText(getApplicationContext(),
                    "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Only the image's visibility is gated here; the form itself is revealed by the image's
        // click handler further down.
        if(SiteVisitFlagVal==1)
        {
            newsitevisit.setVisibility(View.VISIBLE);
        }
        else
        {
            newsitevisit.setVisibility(View.GONE);
        }

        // One Calendar is shared by the picker listener and the click handler, so reopening the
        // picker starts at the last chosen day, or today on first use.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                // This pattern must match the parser in JsonAsyncsaveSiteVisit: for example day 5
                // with month index 2 is written as "03/05/" followed by the four-digit year.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // Setting the max date to now stops the picker from offering future days.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        // personid defaults to 0 when not stored; it is sent as TargetID when saving and as a path
        // segment when listing.
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));

        SharedPreferences pref = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = pref.getString("username", "");

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remarkval=remark.getText().toString();
                sitevisitdateval=SiteVisitDate.getText().toString();

                // The date is checked before the remark, and the save task starts only when both
                // are non-empty; whitespace-only text still passes.
                if (sitevisitdateval.equalsIgnoreCase("")){
                    Toast.makeText(SiteVisitListActivity.this,"Please enter date",Toast.LENGTH_LONG).show();
                }

                else if (remarkval.equalsIgnoreCase("")){
                    Toast.makeText(SiteVisitListActivity.this,"Please enter remark",Toast.LENGTH_LONG).show();
                }

                else {
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Swaps the list for the add form; the list comes back only after a save whose response
        // carries a positive SiteVisitId.
        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Plain alert with an OK button, shown when the list response is empty or cannot be parsed,
     * and when a notification response cannot be parsed.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder1 = new AlertDialog.Builder(SiteVisitListActivity.this);
        helpBuilder1.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }

                });

        AlertDialog helpDialog1 = helpBuilder1.create();

        helpDialog1.setTitle("Alert");
        helpDialog1.setMessage("Data not available");
        helpDialog1.setIcon((android.R.drawable.ic_dialog_alert));
        helpDialog1.show();
    }

    /**
     * Loads the visit list for proposalid and personid and rebuilds the ListView; the progress
     * dialog opened in onPreExecute is dismissed first thing in onPostExecute on every path.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>" + "Loading Site Visit List..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... uri) {

            // Path segments are proposal id, authentication key, person id and a trailing 0 in
            // that order, so proposalid 12 and personid 7 give
            // ".../GetSiteVisitsList/12/<key>/7/0".
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid+ "/" + AppConstant.AUTHENTICATION_KEY + "/" +personid+ "/" +0;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            dialog.dismiss();
            // A null result is treated as a connection failure and gets the error dialog below; a
            // non-JSON body or a missing "response" array throws and reaches the catch, which
            // shows the popup.
            if (responseEnquiry != null) {
                try {

                    JSONObject jObject = new JSONObject(responseEnquiry);
                    JSONArray proposals = jObject.getJSONArray("response");

                    // An empty array shows "Data not available" and leaves whatever list was shown
                    // before unchanged.
                    if (proposals != null && proposals.length() != 0) {

                        // Fill the per-visit arrays from the response
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        Status = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            String jsondate = c.getString("VisitedOn");

                            // "/Date(millis+zone)/" -> millis
                            String Result =jsondate.replaceAll("^/Date\\(", "");
                            Result = Result.substring(0, Result.indexOf('+'));
                            long LastLoginDate = Long.parseLong(Result);


                            java.sql.Date myDate = new java.sql.Date(LastLoginDate);
                            // Formats in the device's default time zone as dd-MM-yyyy, the exact
                            // pattern the adapter parses back into day, month and year.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);

                            VisitedOn[i] = date;
                            Remark[i] = c.getString("Remarks");
                            // ID and ProposalID are read as strings and parsed, so a non-numeric
                            // value throws and the whole list falls back to the popup.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                            Status[i] = c.getInt("Status");
                        }
                        // SET THE LISTVIEW
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        for (int i = 0; i < proposals.length(); i++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(
                                    VisitedOn[i], Remark[i]);

                            // Visits with status 1 are skipped here and in the loop below with the
                            // same test, which keeps rowItems and the four lists aligned position
                            // by position.
                            if(Status[i]!=1)
                            {
                                rowItems.add(item);
                            }

                        }

                        // The lists are reused across reloads, so they are emptied before
                        // refilling or old visits would stay attached to new rows.
                        IDList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
                        for (int i = 0; i < proposals.length(); i++) {

                            if(Status[i]!=1)
                            {
                                IDList.add(ID[i]);
                                ProposalIDList.add(ProposalID[i]);
                                VisitDateList.add(VisitedOn[i]);
                                RemarkList.add(Remark[i]);
                            }

                        }

                        listView = (ListView) findViewById(R.id.listView);

                        // Creating custom ListView adapter to show the list
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems,IDList,ProposalIDList,VisitDateList,RemarkList);
                        listView.setAdapter(adapter);


                        // Rows slide in from the bottom, each starting half an animation length
                        // after the previous one.
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);

                    } else {
                        showPopUp();
                    }

                } catch (Exception e) {

                    showPopUp();
                }

            } else {
                AlertDialog.Builder helpBuilder1 = new AlertDialog.Builder(
                        SiteVisitListActivity.this);
                helpBuilder1.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }

                        });

                AlertDialog helpDialog1 = helpBuilder1.create();

                helpDialog1.setTitle("Error");
                helpDialog1
                        .setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog1.setIcon((android.R.drawable.ic_dialog_alert));
                helpDialog1.show();

            }
        }
    }

    /**
     * Posts a new site visit built from the form values that the submit handler copied into
     * sitevisitdateval and remarkval.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>" + "Submitting CkeckList..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


        }

        @Override
        protected String doInBackground(String... uri) {

            String URL = AppConstant.URLlink1 + "/saveSiteVisit"+"/"+0;
            System.out.println("URL ==>" + URL.toString());

            JSONObject json = null;
            try {

                // Parses the MM/dd/yyyy text written by the date picker, giving midnight of that
                // day in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = null;
                try {
                    date = sdf.parse(sitevisitdateval);

                    json = new JSONObject();
                    json.put("ProposalId", proposalid);
                    // The date is sent in the same "/Date(millis+zone)/" shape the list response
                    // uses, with a fixed +0530 suffix appended to the millisecond count.
                    json.put("Dates","/Date("+date.getTime()+"+0530)/");
                    json.put("TargetID", personid);
                    json.put("Remark", remarkval);
                    json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                    System.out.println("JSON Created ==>" + json.toString());


                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return ServiceConnection.PostAPI(URL, json.toString());

        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();
            // Success needs a positive "SiteVisitId"; a zero or negative id, a missing key, an
            // unparsable body or a null response all show the "not created" toast and leave the
            // form open.
            if (responseValue != null) {
                try {

                    JSONObject jObject = new JSONObject(responseValue);

                    int CheckListID=jObject.getInt("SiteVisitId");

                    if(CheckListID>0)
                    {
                        Toast.makeText(SiteVisitListActivity.this,"Check List Created...",Toast.LENGTH_SHORT).show();

                        // On success the upload screen is opened for the new visit id, while the
                        // list is reloaded and the form swapped back to the list behind it.
                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", CheckListID);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent);
                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Toast.makeText(SiteVisitListActivity.this,"Check List not Created...",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SiteVisitListActivity.this,"Check List not Created...",Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(SiteVisitListActivity.this,"Check List not Created...",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts a notification subject and body for proposalid to the /SendNotification endpoint and
     * handles the reply like the save task, without reloading the list.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>" + "Sending Notication..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... uri) {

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
            if (responseValue != null) {
                try {

                    JSONObject jObject = new JSONObject(responseValue);

                    // The reply is read through the same "SiteVisitId" key, and a positive value
                    // opens the upload screen with the proposal and person ids.
                    int CheckListID=jObject.getInt("SiteVisitId");

                    if(CheckListID>0)
                    {
                        Toast.makeText(SiteVisitListActivity.this,"Check List Created...",Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", CheckListID);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent);

                    }
                    else
                    {
                        Toast.makeText(SiteVisitListActivity.this,"Check List not Created...",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    // Parse failures show the generic popup, while a null response shows the
                    // connection error dialog below.
                    showPopUp();
                }

            } else {
                AlertDialog.Builder helpBuilder1 = new AlertDialog.Builder(
                        SiteVisitListActivity.this);
                helpBuilder1.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }

                        });

                AlertDialog helpDialog1 = helpBuilder1.create();

                helpDialog1.setTitle("Error");
                helpDialog1
                        .setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog1.setIcon((android.R.drawable.ic_dialog_alert));
                helpDialog1.show();

            }
        }
    }
}
