/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate saves
 * the incoming file number to preferences, reads the person id and an add-visit flag from other
 * preference files, and starts a background list fetch. The fetch's reply is parsed into parallel
 * arrays, records whose Status is 1 are dropped, and the rest go to
 * SolvedQurtyListCustomBaseAdapter. Submitting the add form posts the chosen date and remark; a
 * positive returned id opens the image upload screen and reloads the list. The inner tasks read
 * the activity fields proposalid, personid, remarkval and sitevisitdateval, so those must be set
 * before a task is started.
 */
package com.app.upobpas;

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

public class SiteVisitListActivity extends AppCompatActivity{
    /**
     * The adapter reads the file number back from this preference file when a gallery link is
     * tapped, so the number must be written here before any row can be clicked.
     */
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    String fileno;
    int proposalid;
    /**
     * personid comes from "targetPrefs" and is sent both as TargetID and in the list URL.
     * SiteVisitFlagVal decides whether the add button is shown.
     */
    int personid,SiteVisitFlagVal;
    TextView loginName;
    EditText SiteVisitDate;
    EditText remark;
    Button SubmitQuery;
    /**
     * Copied from the form on each submit click and read later, on the background thread, by the
     * save task.
     */
    String remarkval, sitevisitdateval;
    /**
     * Parallel arrays filled by the list task with one slot per server record, including records
     * that are later filtered out.
     */
    String[] VisitedOn,Remark;
    ListView listView;
    List<RowItemForDisplaySolvedQuery> rowItems;
    /**
     * Filled in the same loop as VisitedOn and Remark, so index i refers to the same server record
     * in every array.
     */
    int[] ID,ProposalID,Status;
    /**
     * These lists hold only records whose Status is not 1, in the same order as rowItems. The
     * adapter keeps references to these same list objects, so clearing and refilling them changes
     * what existing rows pass on when clicked.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();
    LinearLayout layAddSiteVisit,laySiteVisitList;
    ImageView newsitevisit;
    String username,Subval,Bodyval;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upobpas_activity_sitevisit_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();
        loginName = (TextView) findViewById(R.id.loginName);
        SharedPreferences myPrefs = this.getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagVal = myPrefs.getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark= (EditText) findViewById(R.id.edt_remark);
        SubmitQuery = (Button) findViewById(R.id.button);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
        // The file number is written with commit, which saves synchronously, so the value is on
        // disk before the list can be shown and clicked.
        fileno = getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("fileno", fileno);
        filenoPrefsEditor.commit();
        // Defaults to 0 when the extra is missing, and 0 is then used in both the list URL and the
        // save body.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        this.getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        newsitevisit = (ImageView) findViewById(R.id.newAdd);
        // Without a network only a toast is shown, and the list area stays empty until the
        // activity is created again or a save succeeds.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        }else{
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
        // Only a stored flag of 1 shows the add button. Any other value, including the default 0
        // when the key is absent, hides it, so the add form cannot be opened.
        if (SiteVisitFlagVal == 1) {
            newsitevisit.setVisibility(View.VISIBLE);
        } else {
            newsitevisit.setVisibility(View.GONE);
        }
        // myCalendar is shared by the date listener and the click handler, so reopening the picker
        // starts on the last chosen date, or on today before any choice.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This pattern must match the one the save task parses. If the two differ, parsing
                // fails, no request is sent and the user sees the not-created toast.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }
        };
        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Show
                mDatePicker.show();
                // Limits the picker to today or earlier, so a future visit date cannot be chosen.
                // The limit is set on the picker of the dialog that was just shown.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });
        SharedPreferences Prefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // Falls back to 0 when no person is stored. That 0 is then sent as TargetID and used as
        // the person segment of the list URL.
        personid = Prefs.getInt("PersonID", 0);
        loginName.setText(Prefs.getString("Person_name_desig",""));
        SharedPreferences userloginPrefs = this.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = userloginPrefs.getString("username", "");
        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkval = remark.getText().toString();
                sitevisitdateval= SiteVisitDate.getText().toString();
                // The date is checked before the remark, so only the first empty field is
                // reported. Only a truly empty string is rejected; a remark of spaces passes.
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                } else {
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Only reachable when the flag is 1. It hides the list and shows the add form in the same
        // activity; a successful save switches back.
        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shared fallback for the list task: shown when the reply has an empty array or cannot be
     * parsed. It offers only a dismiss button.
     */
    private void  showPopUp(){
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Remember, create doesn't show the dialog
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.setTitle("Alert");
        helpDialog.setMessage("Data not available");
        helpDialog.setIcon(android.R.drawable. ic_dialog_alert);
        helpDialog.show();
    }
    /**
     * Posts one new site visit built from the form fields. On success it opens image upload for
     * the new id and refreshes the list.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        public JsonAsyncsaveSiteVisit() {
            super();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the request and dismissed in onPostExecute; the
            // dialog field links the two calls.
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html
                    .fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {

            String URL =  AppConstant.URLlink1+"/saveSiteVisit/"+0;
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                // The picked text has no time of day, so the parsed value is midnight in the
                // device's default time zone on the chosen day.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = sdf.parse(sitevisitdateval);
                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // Wraps the epoch milliseconds in the "/Date(ms+0530)/" shape; for example,
                // 1700000000000 becomes "/Date(1700000000000+0530)/". The list task reads this
                // shape back by removing the prefix and cutting at '+'.
                json.put("Dates","/Date("+ date.getTime()+"+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A parse or JSON error happens before or during building, so json stays null. The
            // task then returns null without sending anything, and onPostExecute shows the
            // not-created toast.
            if (json == null) {
                return null;
            }
            String postResponse = ServiceConnection.PostAPI(URL, json.toString());
            return postResponse;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            // A null response, or an error while reading the reply, shows the not-created toast.
            if(responseValue!=null){
                try {
                    // getInt throws when the key is missing or not numeric. The catch below turns
                    // that into the same not-created toast as a zero or negative id.
                    int siteVisitid = new JSONObject(responseValue).getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        // The upload screen is started first. The list reload and the switch back
                        // to the list layout then run behind it, so the updated list is showing
                        // when the user returns.
                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", siteVisitid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent);
                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Fetches the visits for proposalid and personid and rebuilds the list adapter each time it
     * runs. It is used both at start-up and after a successful save.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        public JsonAsyncGetQueryList() {
            super();
        }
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

                // The path segments go, in order: proposal id, authentication key, person id and a
                // fixed 0.
                String URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+ personid+"/0";
                System.out.println("URL=>"+URL);
                String postResponse= ServiceConnection.GetAPI(URL);
                return postResponse;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            // A null reply shows the connection error dialog. Any exception while parsing, or an
            // empty array, shows the "Data not available" popup instead, and the previous adapter
            // stays in place.
            if(responseEnquiry!=null){
                try {
                    JSONObject jsonRootObject = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonRootObject.getJSONArray("response");
                    if(proposals!=null && proposals.length()!=0) {
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        Status = new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            String jsonDate = c.getString("VisitedOn");
                            // Worked example: "/Date(1700000000000+0530)/" loses its prefix and
                            // becomes "1700000000000+0530)/", then is cut at '+' to give
                            // "1700000000000". A value without '+' makes indexOf return -1 and
                            // substring throw, so the whole reply falls to the popup.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            // The offset after '+' is dropped, so the day shown is the millisecond
                            // value formatted in the device's own time zone.
                            java.util.Date date = new Date(time);
                            // The adapter parses exactly this "dd-MM-yyyy" pattern to split each
                            // date into a day-month part and a year, so the two patterns must stay
                            // the same.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date1 = sdf.format(date);
                            VisitedOn[i] = date1;
                            Remark[i] = c.getString("Remarks");
                            // ID and ProposalID are read as strings and then parsed, so a value
                            // that is not a number throws and sends the whole list to the popup.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                            Status[i] = c.getInt("Status");
                        }
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        for (int i = 0; i < proposals.length(); i++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
                            // Status 1 records are left out. After such a skip, the adapter
                            // position no longer equals the index i, which is why the lists below
                            // are filled by the same filtered loop.
                            if (Status[i] != 1) {
                                rowItems.add(item);
                            }
                        }
                        // Reloads must not append to the previous list contents
                        IDList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
                        for (int i = 0; i < proposals.length(); i++) {
                            if (Status[i] != 1) {
                                IDList.add(ID[i]);
                                ProposalIDList.add(ProposalID[i]);
                                VisitDateList.add(VisitedOn[i]);
                                RemarkList.add(Remark[i]);
                            }
                        }
                        // A new adapter is created on every load, so the rows shown always come
                        // from the latest reply.
                        listView = (ListView) findViewById(R.id.listView);
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems, IDList, ProposalIDList, VisitDateList, RemarkList);
                        listView.setAdapter(adapter);
                        //Animation
                        LayoutAnimationController lac = new LayoutAnimationController(
                                AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);
                    }else{
                        showPopUp();
                    }
                }catch(Exception e){
                    showPopUp();
                }
            }else{
                // Reached only when the request returned null, which is kept apart from a reply
                // that fails to parse.
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog
                        .setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable. ic_dialog_alert);
                helpDialog.show();
            }
        }

    }
    /**
     * Posts a notification for the proposal with Mode 1, Status 0 and the Subval and Bodyval
     * fields. It uses AppConstant.URLlink, not the URLlink1 base used by the other two tasks.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
        ProgressDialog dialog ;
        public JsonAsyncsendNotication() {
            super();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html
                    .fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... param) {
            String URL = AppConstant.URLlink+ "/SendNotification";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("ProposalId",proposalid);
                json.put("Mode", 1);
                json.put("Subject",Subval);
                json.put("Status", 0);
                json.put("Body", Bodyval);
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postResponse = ServiceConnection.PostAPI(URL, json.toString());
            return postResponse;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if(responseValue!=null){
                try {
                    // A positive SiteVisitId in the reply opens the image upload screen. Unlike
                    // the save task, it does not reload the list or switch layouts.
                    int siteVisitid = new JSONObject(responseValue).getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", siteVisitid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                   // A reply that cannot be parsed shows the "Data not available" popup here, not
                   // the not-created toast.
                   showPopUp();
                }
            }else{
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(SiteVisitListActivity.this);
                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);
                helpDialog.show();
            }
        }
    }
}
