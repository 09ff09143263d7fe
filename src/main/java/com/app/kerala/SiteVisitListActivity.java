/*
 * Shows the site visits recorded for one proposal and lets an official add a new one. onCreate
 * reads the file number and proposal id from the launching Intent, and the person id, display name
 * and username from shared preferences. It then starts JsonAsyncGetQueryList, which fetches the
 * visits, drops those with Status 1 and binds the rest to the list view. The add form is reached
 * through an icon that is shown only when the stored site-visit flag is 1. The form's submit
 * button checks the date and remark, then runs JsonAsyncsaveSiteVisit, which posts them and, on a
 * positive id, opens the image-upload screen and reloads the list. The async tasks read the
 * activity's fields, so those fields must be set before a task is executed.
 */
package com.app.kerala;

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
import android.view.animation.Animation;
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
import com.app.jharkhand.RowItemForDisplaySolvedQuery;
import com.app.jharkhand.SolvedQurtyListCustomBaseAdapter;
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

    /**
     * sitevisitdateval holds the picked date text captured on submit, and JsonAsyncsaveSiteVisit
     * reads it on its background thread. Subval and Bodyval are the subject and body that
     * JsonAsyncsendNotication posts.
     */
    String fileno, LocationId, Subval, Bodyval, sitevisitdateval;
    /**
     * proposalid comes from the Intent and personid from targetPrefs, each 0 when absent; both go
     * into the list URL and the save body. SiteVisitFlagVal decides whether the add icon is shown.
     */
    int proposalid, personid, SiteVisitFlagVal;
    /**
     * remarkval is captured from the remark field on submit, just before the save task is started.
     */
    String username,remarkval;

    String responseValue,responseEnquiry;

    EditText notifyfilename, SiteVisitDate,remark;

    ImageView imgbckBtn, newsitevisit;

    TextView fileno1, filestatus, loginName,newsiteVisit;

    LinearLayout layAddSiteVisit,laySiteVisitList;

    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;


    /**
     * VisitedOn and Remark are parallel arrays filled per response element by
     * JsonAsyncGetQueryList, so index i in each refers to the same visit; they are re-created on
     * every load.
     */
    String[] Location,VisitedOn,Remark;

    /**
     * ID, ProposalID and Status are sized and indexed like VisitedOn and Remark; Status decides
     * which visits reach the list.
     */
    int[] ID,ProposalID,Status,Locationid;

    Button Notify, SendNotification,SubmitQuery,NewSiteVisit,SiteVisitList;

    ListView listView;

    /**
     * Rows handed to the adapter. They are rebuilt on every load and kept in step with IDList,
     * ProposalIDList, VisitDateList and RemarkList, which hold the same visits in the same order.
     */
    List<RowItemForDisplaySolvedQuery> rowItems;

    ArrayList<String> LocationName=new ArrayList<String>();
    ArrayList<String> LocationNameId=new ArrayList<String>();
    ArrayList<Integer> IDList=new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList=new ArrayList<Integer>();
    ArrayList<String> VisitDateList=new ArrayList<String>();
    ArrayList<String> RemarkList=new ArrayList<String>();

    EditText not_sub,not_body;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jh_activity_sitevisit_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);

        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>"
                + "  BPAMS Officials" + "</font></b>"));

        // The file number from the Intent is stored under Fileno in filenoPrefs; commit writes it
        // synchronously.
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();
        loginName = (TextView) findViewById(R.id.loginName);
        SharedPreferences flagpreferences = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        // Defaults to 0 when the flag was never stored, which hides the add icon below.
        SiteVisitFlagVal = flagpreferences.getInt("SiteVisitFlag",0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        SiteVisitDate=(EditText) findViewById(R.id.edt_sitevisitdate);
        remark=(EditText) findViewById(R.id.edt_remark);
        SubmitQuery=(Button) findViewById(R.id.button);
        layAddSiteVisit=(LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList=(LinearLayout) findViewById(R.id.laySiteVisitList);


        fileno = getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("Fileno", fileno);
        filenoPrefsEditor.commit();

        proposalid=getIntent().getIntExtra("Proposalid",0);

        filenoPreferences = getSharedPreferences("filenoPrefs", 0);

        newsitevisit=(ImageView) findViewById(R.id.newAdd);

        // The list is requested only when Utils.checkNetwork reports a connection; otherwise only
        // the toast appears and the list stays empty.
        if (Utils.checkNetwork(getApplicationContext()))
        {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        } else
        {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.",Toast.LENGTH_SHORT).show();
        }


        if (SiteVisitFlagVal ==1){
            newsitevisit.setVisibility(View.VISIBLE);
        }else {
            newsitevisit.setVisibility(View.GONE);
        }


        // One Calendar is shared by the date listener and the click handler, so reopening the
        // picker starts at the last chosen date rather than today.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                 myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // This must stay the same pattern that JsonAsyncsaveSiteVisit parses with, so the
                // text written here can be read back there.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));

            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // Limits the picker to today or earlier; it is applied to the dialog's picker
                // after show.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        // PersonID defaults to 0 and the name label to empty text when targetPrefs holds nothing.
        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);

        loginName.setText(myPrefs.getString("Person_name_desig", ""));

        SharedPreferences loginprefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = loginprefs.getString("username", "");


        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remarkval=remark.getText().toString();

                sitevisitdateval = SiteVisitDate.getText().toString();

                // The checks run in order, so an empty date is reported before an empty remark,
                // and no request is made until both are non-empty; whitespace-only input passes.
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                }
                else if (remarkval.equalsIgnoreCase(""))
                {
                    Toast.makeText(SiteVisitListActivity.this,"Please enter remark",Toast.LENGTH_LONG).show();
                }
                else {

                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the list for the add form. A successful save swaps it back.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shared alert for an empty or unreadable list response; it only informs and leaves the screen
     * as it is.
     */
    private void showPopUp()
    {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog helpDialog= helpBuilder.create();
        helpDialog.setTitle("Alert");
        helpDialog.setMessage("Data not available");
        helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
        helpDialog.show();
    }

    /**
     * Loads the site visits for proposalid and rebuilds the list. It runs from onCreate and again
     * after each successful save, so each run must fully replace the previous rows.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog
                    .show(SiteVisitListActivity.this, "", Html
                            .fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Path segments in order: proposal id, authentication key, person id and a trailing 0.
            // E.g. proposal 12 and person 7 give .../GetSiteVisitsList/12/<key>/7/0.
            String URL =AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/0";

            // logged without the authentication key
            System.out.println("URL=>" +AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid);

            // Returns the raw response text, and onPostExecute checks it for null before parsing.
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // The progress dialog is dismissed first so any alert or list shown below is visible.
            dialog.dismiss();

            if (responseEnquiry != null) {

                try {


                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // getJSONArray throws if "response" is missing or not an array. The catch then
                    // shows the data-not-available alert, as it does for malformed JSON.
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    // An empty array shows the alert and leaves the previous list untouched.
                    if(proposals!=null&&proposals.length()!=0){

                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        Status = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {

                            JSONObject c = proposals.getJSONObject(i);

                            String jsonDate = c.getString("VisitedOn");

                            // "/Date(<millis>+zone)/" -> millis
                            String results = jsonDate.replaceAll("^/Date\\(", "");

                            // E.g. "/Date(1000+0530)/" becomes "1000+0530)/" after the prefix is
                            // removed and "1000" here, one second after the epoch. A value without
                            // '+' makes indexOf return -1, substring throws, and the whole load
                            // falls into the catch.
                            results = results.substring(0, results.indexOf('+'));

                            long time = Long.parseLong(results);

                            Date myDate = new Date(time);

                            // Formats in the device's default zone, so the shown day follows the
                            // device and ignores the zone part of the string.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                            String date = sdf.format(myDate);

                            VisitedOn[i] = date;
                            Remark[i] =  c.getString("Remarks");
                            // ID and ProposalID are read as strings and parsed with
                            // Integer.parseInt; a non-numeric value throws and sends the whole
                            // load into the catch.
                            ID[i] =  Integer.parseInt(c.getString("ID"));
                            ProposalID[i] =  Integer.parseInt(c.getString("ProposalID"));
                            Status[i] = c.getInt("Status");
                        }


                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();

                        for (int i = 0; i < proposals.length(); i++) {

                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i],Remark[i]);
                            // Visits with Status 1 are left out; e.g. statuses 0, 1, 2 give rows
                            // for the first and third visit only. If every visit has Status 1, the
                            // adapter gets an empty list and no alert is shown.
                            if (Status[i]!=1){
                                rowItems.add(item);
                            }
                        }

                        // These lists are fields reused across loads, so they are cleared before
                        // refilling; otherwise a reload would append duplicates. They use the same
                        // Status filter as rowItems, so position n in the adapter maps to the same
                        // visit in every list.
                        IDList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();

                        for (int i = 0; i < proposals.length(); i++)
                        {
                            if (Status[i] != 1)
                            {
                                IDList.add(ID[i]);
                                ProposalIDList.add(ProposalID[i]);
                                VisitDateList.add(VisitedOn[i]);
                                RemarkList.add(Remark[i]);
                            }
                        }

                        listView=(ListView) findViewById(R.id.listView);

                        // A new adapter receives rowItems plus the four parallel lists on each
                        // load, replacing the previous one.
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems,IDList,ProposalIDList,VisitDateList,RemarkList);
                        listView.setAdapter(adapter);
                        Animation resId = AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
                        // Each row starts its slide-in half an animation duration after the
                        // previous one.
                        LayoutAnimationController lac = new LayoutAnimationController(resId, 0.5f);
                        listView.setLayoutAnimation(lac);

                    }
                    else
                    {
                        showPopUp();
                    }

                } catch (Exception e) {

                    showPopUp();

                }
            } else {

                // A null response gets its own error dialog rather than the data-not-available
                // alert.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
                helpBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    dialog.dismiss();
                    }
                     }
                );
                AlertDialog helpDialog= helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }
        }
    }

    /**
     * Posts the form's date and remark for proposalid. It is started only from the submit button,
     * after both fields pass the checks.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params)
        {
            // Unlike the list request, the authentication key travels in the JSON body, not in the
            // path.
            String URL =AppConstant.URLlink1+"/saveSiteVisit/0";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try
            {
                // Must match the picker's MM/dd/yyyy output. Parsing uses the device zone, so
                // d.getTime() is local midnight of the chosen day in milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                // parse method is used to parse the text from a string to
                // produce the date
                java.util.Date d = sdf.parse(sitevisitdateval);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // Builds the same /Date(millis+zone)/ form the list response uses, with a fixed
                // +0530 suffix; e.g. millis 1000 gives /Date(1000+0530)/.
                json.put("Dates","/Date(" + d.getTime()+"+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

                System.out.println("JSON Created");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // json stays null when the date text does not parse, because the JSONObject is created
            // only after parse succeeds. Returning null skips the request and makes onPostExecute
            // show the not-created toast.
            if (json == null) {
                return null;
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }
        @Override
        protected void onPostExecute(String responseValue)
        {
            dialog.dismiss();


            if (responseValue != null)
            {
                try
                {
                    int siteVisitid=0;

                    JSONObject jsonObj=new JSONObject(responseValue);

                    // getInt throws when "SiteVisitId" is absent. The exception ends in the catch,
                    // which shows the not-created message.
                    siteVisitid=jsonObj.getInt("SiteVisitId");

                    // Only a positive id counts as success; 0 or a negative id shows the
                    // not-created toast and keeps the form open.
                    if (siteVisitid>0)
                    {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

                        // The new id, proposal and person are passed to ImageUploadActivity. The
                        // list reload and layout swap below run right after startActivity, so this
                        // screen already shows the list when the user comes back.
                        Intent intent=new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID",siteVisitid);
                        intent.putExtra("ProposalID",proposalid);
                        intent.putExtra("PersonID",personid);
                        startActivity(intent);

                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e)
                {
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts Subval and Bodyval as a notification for proposalid to the URLlink base rather than
     * URLlink1, with Mode 1 and Status 0 fixed. On a positive SiteVisitId it opens
     * ImageUploadActivity as JsonAsyncsaveSiteVisit does, but it does not reload the list or swap
     * layouts.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "",Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params)
        {
            String URL = AppConstant.URLlink+"/SendNotification";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try
            {
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("Mode",1);
                json.put("Subject", Subval);
                json.put("Status",0);
                json.put("Body", Bodyval);

                System.out.println("JSON Created ==>" + json.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }
        @Override
        protected void onPostExecute(String responseValue)
        {
            dialog.dismiss();


            if (responseValue != null)
            {
                try
                {
                    int siteVisitid=0;

                    JSONObject jsonObj=new JSONObject(responseValue);

                    // As in JsonAsyncsaveSiteVisit, a missing SiteVisitId throws; here the catch
                    // shows the data-not-available alert rather than a toast.
                    siteVisitid=jsonObj.getInt("SiteVisitId");

                    if (siteVisitid>0)
                    {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

                        Intent intent=new Intent(SiteVisitListActivity.this,ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID",siteVisitid);
                        intent.putExtra("ProposalID",proposalid);
                        intent.putExtra("PersonID",personid);
                        startActivity(intent);

                    }
                    else
                    {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e) {

                    showPopUp();

                }

            }
            else
            {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
                helpBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        }
                );
                AlertDialog helpDialog= helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();

            }
        }
    }

}
