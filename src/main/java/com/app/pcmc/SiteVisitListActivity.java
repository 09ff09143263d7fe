/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate reads
 * the file number and proposal id from the launching intent, and reads the person id and the
 * add-visit flag from shared preferences. It then runs JsonAsyncGetQueryList, which fetches the
 * visits and fills parallel arrays and lists that feed the list adapter. Submitting the add form
 * checks the date and remark and runs JsonAsyncsaveSiteVisit. On a positive returned id, that task
 * opens ImageUploadActivity, switches back to the list and reloads it. The tasks read proposalid,
 * personid, remarkval and sitevisitdateval straight from the activity's fields.
 */
package com.app.pcmc;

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

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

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
     * Holds the "fileno" key, which onCreate writes from the launching intent.
     */
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    String fileno;
    /**
     * proposalid comes from the "Proposalid" intent extra and personid from the "PersonID" key in
     * targetPrefs. Both default to 0 and are used in request URLs and bodies.
     */
    int proposalid,personid;
    Button SubmitQuery;
    ListView listView;
    List<RowItemForDisplaySolvedQuery> rowItems;
    LinearLayout laySiteVisitList;
    ImageView newsitevisit;
    LinearLayout rootLay;
    LinearLayout layAddSiteVisit;
    EditText remark;
    EditText SiteVisitDate;
    /**
     * Captured on the UI thread when Submit is clicked, then read by JsonAsyncsaveSiteVisit's
     * background work.
     */
    String remarkval;
    String sitevisitdateval;
    /**
     * Parallel lists: position i in each list describes the same visit as row i of rowItems. They
     * are cleared and refilled on every list load and handed to the adapter.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> SiteVisitNumberList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();

    /**
     * Arrays sized to the response length each load, with the same index alignment as the lists
     * above.
     */
    String[] VisitedOn;
    String[] Remark;
    int[] ID;
    int[] ProposalID;
    int[] SiteVisitNumber;
    String username;
    // ID,SiteVisitNumber,ProposalID,VisitedOn,Remarks
    String Subval, Bodyval;
    String responseValue,responseEnquiry;
    /**
     * Only the value 1 shows the add-visit image; 0, the default when the key is missing, or any
     * other value hides it.
     */
    int SiteVisitFlagVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcmc_activity_sitevisit_list);

        // Routes uncaught exceptions on threads without their own handler to
        // CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        this.rootLay = (LinearLayout)findViewById(R.id.root_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);
        SharedPreferences prefs = getSharedPreferences("namePrefs", MODE_PRIVATE);
        String prsnName=prefs.getString("PersonName","");
        // Puts the saved person name in white in the action bar subtitle; the name is empty when
        // the key is missing.
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>"+prsnName+"</font>"));
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        SharedPreferences stateDistPreferences = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagVal=stateDistPreferences.getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark=(EditText)findViewById(R.id.edt_remark);

        SubmitQuery = (Button) findViewById(R.id.button);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);

        fileno = getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("fileno", fileno);
        // commit writes the file number synchronously before the screen continues.
        filenoPrefsEditor.commit();
        // A missing extra gives 0, which then appears as the proposal segment of the list URL.
        proposalid=getIntent().getIntExtra("Proposalid", 0);

        getSharedPreferences("filenoPrefs", MODE_PRIVATE);

        newsitevisit = (ImageView) findViewById(R.id.newAdd);

        // Without a network the list is never requested and no message is shown.
        if (Utils.checkNetwork(getApplicationContext())) {
            SiteVisitListActivity.JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new SiteVisitListActivity.JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        }

        if(SiteVisitFlagVal==1)
        {
            newsitevisit.setVisibility(View.VISIBLE);
        }
        else{
            newsitevisit.setVisibility(View.GONE);
        }

        // Shared by the date listener and the click handler, so the picker reopens on the last
        // chosen day; it starts at the current date.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // Both DatePicker and Calendar count months from 0, so monthOfYear passes through
                // unchanged.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Day 5 of month index 2 displays as "03/05/" plus the year. This pattern must
                // match the one JsonAsyncsaveSiteVisit parses, or saving fails.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }
        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens on myCalendar's day; the max date of now blocks picking future days.
                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar
                        .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        SharedPreferences targetPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = targetPrefs.getInt("PersonID", 0);

        SharedPreferences prefs1 = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = prefs1.getString("username", "");

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                // The date is checked before the remark, and only empty text is rejected, so
                // whitespace passes. With no network the click does nothing visible.
                if (sitevisitdateval.equalsIgnoreCase("")){
                    Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                } else if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                    jaJsonAsyncsaveSiteVisit.execute();
                }
            }
        });

        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the list for the add form; a successful save swaps them back.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);

            }
        });
    }


    //alert message
    private void showPopUp() {

        // Shows a one-button "Data not available" alert, used when the list is empty or a reply
        // cannot be read.
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                SiteVisitListActivity.this);

        helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Do nothing but close the dialog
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
     * Posts a notification for the current proposal and handles the reply the same way as a saved
     * site visit.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(SiteVisitListActivity.this,
                    "",Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));

            dialog.setIndeterminateDrawable(
                    getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // The body carries ProposalId, Mode 1, Subject, Status 0 and Body; Subject and Body
            // come from the Subval and Bodyval fields.
            String URL = AppConstant.URLlink+"/SendNotification";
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
            // A positive SiteVisitId opens ImageUploadActivity, and zero or a negative value shows
            // the not-created toast. An unreadable reply or a missing key shows the "Data not
            // available" popup, and a null reply shows the connection error alert.
            dialog.dismiss();
            if (responseValue != null)  {
                try {
                    JSONObject jsonObject = new JSONObject(responseValue);
                    int siteVisitid = jsonObject.getInt("SiteVisitId");
                    if(siteVisitid>0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        i.putExtra("SiteVisitID", siteVisitid);
                        i.putExtra("ProposalID", proposalid);
                        i.putExtra("PersonID", personid);
                        startActivity(i);
                    }else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    showPopUp();
                }
            }else
            {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                        SiteVisitListActivity.this);

                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing but close the dialog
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

    /**
     * Fetches the site visits for proposalid and personid and binds them to the list view.
     */
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this,
                    "",Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));

            dialog.setIndeterminateDrawable(
                    getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // With proposalid 12 and personid 7 the path ends "/GetSiteVisitsList/12/" followed by
            // the key and "/7/0".
            String URL = AppConstant.URLlink1+"/GetSiteVisitsList/" + proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/0";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            // A null result from GetAPI skips parsing and shows the connection error alert
            // instead.
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObject = new JSONObject(responseEnquiry);
                    // A missing "response" key throws and reaches the catch below. An empty array
                    // shows the "Data not available" popup and leaves any earlier list in place.
                    JSONArray proposals = jsonObject.getJSONArray("response");
                    if(proposals == null || proposals.length() == 0)
                    {
                        showPopUp();
                    }else {

                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID= new int[proposals.length()];
                        SiteVisitNumber = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            // VisitedOn arrives as /Date(millis+offset)/
                            String jsonDate = c.getString("VisitedOn");
                            // Tracing "/Date(86400000+0530)/": removing the prefix leaves
                            // "86400000+0530)/". Cutting at '+' leaves "86400000", which is read
                            // as milliseconds. The offset is dropped, and the day is formatted in
                            // the device's time zone.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            // A value with no '+' makes indexOf return -1 and substring throw. The
                            // whole load then falls to the catch and shows the popup, and no rows
                            // are bound.
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            java.sql.Date myDate = new java.sql.Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);

                            VisitedOn[i] = date;
                            Remark[i] = c.getString("Remarks");
                            // ID and ProposalID are read as strings and parsed, so a JSON number
                            // or a numeric string both work. Anything non-integer throws and
                            // aborts the load.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                            SiteVisitNumber[i] = c.getInt("SiteVisitNumber");
                        }
                        // Rows carry only the date and remark for display; the remaining fields
                        // reach the adapter through the parallel lists.
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        for (int i = 0; i < proposals.length(); i++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i],Remark[i]);
                            rowItems.add(item);
                        }
                        // the list is reloaded after each save, so start from empty lists
                        IDList.clear();
                        SiteVisitNumberList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
                        // Filled in response order so that position i in every list lines up with
                        // row i.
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
                        listView = (ListView) findViewById(R.id.listView);

                        SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems,IDList,ProposalIDList,VisitDateList,RemarkList,SiteVisitNumberList);
                        listView.setAdapter(adapter1);

                        // Each row slides in from the bottom, and each child starts half an
                        // animation duration after the previous one.
                        LayoutAnimationController lac = new LayoutAnimationController(
                                AnimationUtils.loadAnimation(SiteVisitListActivity.this,
                                        androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);
                    }
                } catch (Exception e) {
                    showPopUp();
                }

            }else
            {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                        SiteVisitListActivity.this);

                helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing but close the dialog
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

    /**
     * Saves the entered date and remark as a new site visit for proposalid and personid.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitListActivity.this,
                    "",Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));

            dialog.setIndeterminateDrawable(
                    getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {
            // The trailing 0 is a fixed path segment of the save URL.
            String URL = AppConstant.URLlink1+"/saveSiteVisit/"+0;
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {
                // Parses the same MM/dd/yyyy text the picker writes. A parse failure leaves json
                // null, so no request is sent and the user sees the not-created toast.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                java.util.Date date = sdf.parse(sitevisitdateval);

                json = new JSONObject();
                json.put("ProposalId", proposalid);
                // Sends the same "/Date(millis+0530)/" form the list parser reads. The millis are
                // local midnight of the picked day, and the suffix is always +0530.
                json.put("Dates", "/Date("+date.getTime()+"+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Returning null here makes onPostExecute show the not-created toast.
            if (json == null) return null;
            return ServiceConnection.PostAPI(URL, json.toString());
        }
        @Override
        protected void onPostExecute(String responseValue) {
            // A null or unreadable reply shows the not-created toast.
            dialog.dismiss();
            if (responseValue != null)  {
                try {
                    JSONObject jsonObject = new JSONObject(responseValue);
                    // Only a positive SiteVisitId counts as created. A reply without the key
                    // throws and shows the not-created toast.
                    int siteVisitid = jsonObject.getInt("SiteVisitId");
                    if(siteVisitid>0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        // Passes the new visit id, the proposal id and the person id on to
                        // ImageUploadActivity.
                        Intent i = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        i.putExtra("SiteVisitID", siteVisitid);
                        i.putExtra("ProposalID", proposalid);
                        i.putExtra("PersonID", personid);
                        startActivity(i);
                        // After starting the upload screen, the form is hidden and cleared. The
                        // list is reloaded so the new visit appears when the user returns.
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        SiteVisitDate.setText("");
                        remark.setText("");
                        if (Utils.checkNetwork(getApplicationContext())) {
                            SiteVisitListActivity.JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new SiteVisitListActivity.JsonAsyncGetQueryList();
                            jaJsonAsyncGetQueryList.execute();
                        }
                    }else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
