/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate reads
 * the file number and proposal id from the launching intent, and the person id and display name
 * from shared preferences. It then starts JsonAsyncGetQueryList, whose onPostExecute parses the
 * server's visit array into parallel arrays and lists and hands them to
 * SolvedQurtyListCustomBaseAdapter. Tapping the add icon swaps the list layout for an entry form,
 * and submitting runs JsonAsyncsaveSiteVisit, which posts the date and remark, opens
 * ImageUploadActivity on success and reloads the list. The tasks read the activity's fields
 * (proposalid, personid, remarkval, sitevisitdateval) when they run, so those fields carry the
 * state between the UI and the requests.
 */
package com.app.shlda;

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
import com.app.uhuda.RowItemForDisplaySolvedQuery;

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
    LinearLayout layAddSiteVisit,laySiteVisitList;
    /**
     * Per-row values kept index-aligned with rowItems. These same list objects are passed to the
     * adapter, which reads them by row position when a row's link is tapped.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();
    List<RowItemForDisplaySolvedQuery> rowItems;
    ImageView newsitevisit;
    String fileno,username,remarkval,sitevisitdateval,Subval,Bodyval;
    TextView loginName;
    /**
     * Staging arrays rebuilt on each successful list load and sized to the response array; the
     * lists above are filled from them.
     */
    int[] ID,ProposalID;
    String[] VisitedOn,Remark;
    /**
     * SiteVisitFlagVal comes from SiteVisitFlagPrefs and decides whether the add icon is shown.
     * proposalid comes from the intent and personid from targetPrefs, both defaulting to 0, and
     * both go into the list URL and the save body.
     */
    int proposalid,personid,SiteVisitFlagVal;
    /**
     * Written in onCreate with the intent's FileNo under the key Fileno.
     */
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shlda_activity_sitevisit_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.color.common_signin_btn_default_background));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
        filenoPreferences = getSharedPreferences("filenoPrefs", 0);
        filenoPrefsEditor = filenoPreferences.edit();
        loginName=(TextView)findViewById(R.id.loginName);

        SharedPreferences myPrefs11 = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagVal = myPrefs11.getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        SiteVisitDate=(EditText)findViewById(R.id.edt_sitevisitdate);
        remark=(EditText)findViewById(R.id.edt_remark);
        SubmitQuery=(Button)findViewById(R.id.button);
        layAddSiteVisit=(LinearLayout)findViewById(R.id.layAddSite);
        laySiteVisitList=(LinearLayout)findViewById(R.id.laySiteVisitList);
        fileno=getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("Fileno",fileno);
        filenoPrefsEditor.commit();
        proposalid=getIntent().getIntExtra("Proposalid", 0);
        SharedPreferences myPrefs = getSharedPreferences("filenoPrefs", 0);
        newsitevisit=(ImageView)findViewById(R.id.newAdd);
        // The list is fetched only when Utils.checkNetwork reports a connection; otherwise a toast
        // appears and the list stays empty.
        if(Utils.checkNetwork(getApplicationContext())){
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList= new JsonAsyncGetQueryList();
		 	/*calling execute method for background asynchronous task execution*/
            jaJsonAsyncGetQueryList.execute();
        }else{
            /*if network not available*/
            Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
        }

        // Only a stored flag of exactly 1 shows the add icon; the default 0 or any other value
        // hides it.
        if (SiteVisitFlagVal==1){
            newsitevisit.setVisibility(View.VISIBLE);
        }else {
            newsitevisit.setVisibility(View.GONE);
        }


        // Shared by the picker listener and the click handler, so reopening the picker starts at
        // the last chosen date, initially today.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear from the picker is zero-based like Calendar.MONTH, so it is stored
                // without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This MM/dd/yyyy text is parsed again with the same pattern in
                // JsonAsyncsaveSiteVisit.doInBackground, so the two patterns must stay identical
                // or the save cannot build its date.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));

            }

        };
        SiteVisitDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DatePickerDialog mDatePicker=new DatePickerDialog(SiteVisitListActivity.this,date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // Caps selectable dates at the current time, so a future visit date cannot be
                // picked.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

            }
        });


        // personid and the name shown at the top come from targetPrefs; 0 and an empty name are
        // used when they are absent.
        SharedPreferences myPrefs1 = getSharedPreferences("targetPrefs", 0);
        personid = myPrefs1.getInt("PersonID", 0);
        loginName.setText(myPrefs1.getString("Person_name_desig", ""));
        SharedPreferences myPrefs2 = getSharedPreferences("loginPrefs", 0);
        username = myPrefs2.getString("username", "");

        SubmitQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remarkval=remark.getText().toString();
                sitevisitdateval=SiteVisitDate.getText().toString();
                // The date is checked before the remark, so only the first missing field is
                // reported. The test is for an exactly empty string, so a remark of only spaces
                // passes.
                if(sitevisitdateval.equalsIgnoreCase("")) {

                    Toast.makeText(SiteVisitListActivity.this,"Please enter date", Toast.LENGTH_LONG).show();
                }else if(remarkval.equalsIgnoreCase("")) {

                    Toast.makeText(SiteVisitListActivity.this,"Please enter remark", Toast.LENGTH_LONG).show();
                }
                else{


                    // Saving runs only with a network. The entered values already sit in remarkval
                    // and sitevisitdateval for the task to read.
                    boolean ch= Utils.checkNetwork(getApplicationContext());
                    if(ch){
                        JsonAsyncsaveSiteVisit js = new JsonAsyncsaveSiteVisit();
                        js.execute();
                    }else{
                        /*if network not available*/
                        Toast.makeText(getApplicationContext(),"You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        newsitevisit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches from the list to the entry form; the form is switched back only after a
                // successful save.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the visits for proposalid and personid with a GET and rebuilds the list. A null
     * response shows a connection error dialog. An empty array or any parsing exception shows the
     * Data not available popup and leaves the current adapter and lists untouched.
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
            // Path segments are, in order: proposal id, authentication key, person id and a
            // trailing 0.
            String URL=AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/0";
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // execution of result of Long time consuming operation
            dialog.dismiss();
            if (responseEnquiry != null) {

                try {

                    JSONObject jsonResEnquiry = new JSONObject(responseEnquiry);

                    JSONArray proposals = jsonResEnquiry.getJSONArray("response");
                    // getJSONArray throws rather than returning null when the response key is
                    // missing, so that case reaches the catch block and the popup.
                    if (proposals != null && proposals.length() != 0) {

                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {

                            JSONObject c = proposals.getJSONObject(i);


                            // VisitedOn arrives as /Date(millis+offset)/. The prefix is stripped
                            // and everything from the first '+' is dropped, so
                            // /Date(1422087600000+0530)/ yields 1422087600000. A value without '+'
                            // makes indexOf return -1, substring throws, and the whole load ends
                            // in the popup.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            // Formatted as dd-MM-yyyy in the device's default time zone. The
                            // adapter parses exactly this pattern, so changing it here blanks the
                            // date columns there.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                            String date = sdf.format(myDate);
                            VisitedOn[i] = date;
                            Remark[i] = c.getString("Remarks");
                            // getString accepts numeric or string JSON values, and parseInt then
                            // needs plain digits; a non-numeric ID or ProposalID aborts the whole
                            // load.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                        }

                        // A fresh rowItems list is created on each load, while the four per-row
                        // lists below are cleared and refilled in place. This keeps all five lists
                        // the same length and order.
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        for (int i = 0; i < proposals.length(); i++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(
                                    VisitedOn[i], Remark[i]);

                            rowItems.add(item);
                        }

                        // keep the per-position lists in step with the freshly loaded rows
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
                        // A new adapter is set on every load, including the reload after a save,
                        // so the list shows the latest response.
                        listView = (ListView) findViewById(R.id.listView);
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(
                                SiteVisitListActivity.this, rowItems, IDList, ProposalIDList, VisitDateList, RemarkList);
                        listView.setAdapter(adapter);
                        // Rows slide in from the bottom, each one starting half an animation
                        // duration after the previous one.
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                        listView.setLayoutAnimation(lac);
                    } else {

                        showPopUp();
                    }

                } catch (Exception e) {

                    showPopUp();

                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SiteVisitListActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();

                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }

    }
    /**
     * Shown when the list response has no rows or cannot be parsed, and when the notification
     * response cannot be parsed. It only informs the user and changes no state.
     */
    private void showPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setTitle("Alert");
        dialog.setMessage("Data not available");
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();
    }



    /**
     * Posts a new site visit built from the form values. On a positive SiteVisitId it returns the
     * screen to the list, opens ImageUploadActivity for that visit and starts a fresh list load.
     * Zero, a negative id, a missing field, unparseable JSON or a null response only show the not
     * Created toast.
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

            // Unlike the list request, the authentication key travels in the JSON body rather than
            // in the path.
            String URL = AppConstant.URLlink1 + "/saveSiteVisit/0";
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;

            try {

                // Must match the MM/dd/yyyy text written by the date picker. The parse uses the
                // device's default time zone, so the result is local midnight of the chosen day.
                SimpleDateFormat sdf = new SimpleDateFormat ( "MM/dd/yyyy" );
                java.util.Date date = sdf.parse (sitevisitdateval);



                json = new JSONObject();

                // The body holds the proposal id, the visit time in milliseconds wrapped in the
                // same /Date(...)/ form the list parser unwraps with +0530 appended as constant
                // text, the person id as TargetID, the remark and the key.
                json.put("ProposalId", proposalid);
				/* /Date(1422087600000+0530)/ */
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);


                System.out.println("JSON Created ==>" + json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // execution of result of Long time consuming operation
            dialog.dismiss();


            if (responseValue != null) {
                try {

                    JSONObject jsonResGc = new JSONObject(responseValue);

                    // getInt throws when SiteVisitId is missing or not numeric. That exception, and
                    // a null response, show the "not Created" toast.
                    int siteVisitid = jsonResGc.getInt("SiteVisitId");

                    if (siteVisitid>0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT)
                                .show();

                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        // The new visit's id, proposal and person go to the upload screen so it
                        // can attach images to that visit. The list reload is started right after,
                        // without waiting for that screen.
                        Intent i = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        i.putExtra("SiteVisitID", siteVisitid);
                        i.putExtra("ProposalID", proposalid);
                        i.putExtra("PersonID", personid);
                        startActivity(i);
                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList= new JsonAsyncGetQueryList();
		 	/*calling execute method for background asynchronous task execution*/
                        jaJsonAsyncGetQueryList.execute();
                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT)
                                .show();

                    }


                } catch (Exception e) {
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT)
                        .show();
            }

        }



    }


    /**
     * Posts a notification for the proposal to URLlink rather than URLlink1, with Subject and Body
     * taken from Subval and Bodyval, Mode 1 and Status 0. Its response is read the same way as a
     * save: a positive SiteVisitId opens ImageUploadActivity. A parse failure shows the Data not
     * available popup, and a null response shows a connection error dialog.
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
            // execution of result of Long time consuming operation
            dialog.dismiss();
            if (responseValue != null) {
                try {

                    JSONObject jsonResGc = new JSONObject(responseValue);

                    int siteVisitid = jsonResGc.getInt("SiteVisitId");

                    if (siteVisitid>0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT)
                                .show();

                        Intent i = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        i.putExtra("SiteVisitID", siteVisitid);
                        i.putExtra("ProposalID", proposalid);
                        i.putExtra("PersonID", personid);
                        startActivity(i);
                    } else {
                        Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT)
                                .show();

                    }


                } catch (Exception e) {
                    showPopUp();

                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SiteVisitListActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();

                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }

        }



    }

}
