/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate reads
 * the proposal id and file number from the launching intent, and the person id and an
 * add-permission flag from shared preferences, then loads the list with JsonAsyncGetQueryList when
 * a network is available. The add form stays hidden until the add icon is tapped; Submit checks
 * the date and remark and runs JsonAsyncsaveSiteVisit, which posts them, opens ImageUploadActivity
 * with the new visit id and reloads the list. The click handlers write the fields that the
 * background tasks read, and they write them before execute() is called.
 */
package com.app.apcrda_bbas;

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
 * One screen holds two layouts, the visit list and the add form, and switches between them by
 * visibility.
 */
public class SiteVisitListActivity extends AppCompatActivity {
    EditText SiteVisitDate, remark;
    /**
     * sitevisitdateval and remarkval are captured from the form when Submit is tapped; the save
     * task's doInBackground reads them afterwards on its worker thread.
     */
    String sitevisitdateval, remarkval, fileno;
    Button SubmitQuery;
    LinearLayout layAddSiteVisit, laySiteVisitList;
    /**
     * SiteVisitFlagVal decides whether the add icon is shown: only the value 1 shows it.
     */
    int personid, proposalid, SiteVisitFlagVal;
    String username;
    String responseValue;
    String responseEnquiry;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    String Subval;
    String Bodyval;
    ListView listView;
    List<RowItemForDisplaySolvedQuery> rowItems;
    /**
     * The five lists are kept in step: index i in each refers to the same visit in the server
     * response, and the adapter relies on that alignment.
     */
    ArrayList<Integer> IDList = new ArrayList<>();
    ArrayList<Integer> SiteVisitNumberList = new ArrayList<>();
    ArrayList<Integer> ProposalIDList = new ArrayList<>();
    ArrayList<String> VisitDateList = new ArrayList<>();
    ArrayList<String> RemarkList = new ArrayList<>();
    ImageView newsitevisit;
    /**
     * These arrays are sized to the response length on every load and are then copied into the
     * lists above.
     */
    String[] VisitedOn;
    String[] Remark;
    int[] ID;
    int[] ProposalID;
    int[] SiteVisitNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbas_activity_sitevisit_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The person name becomes a white action bar subtitle; if none is stored, the subtitle is
        // empty.
        SharedPreferences sps = getSharedPreferences("namePrefs", 0);
        String prsnName = sps.getString("PersonName", "");
        getSupportActionBar().setSubtitle(Html.fromHtml("<font color='#ffffff'>" + prsnName + "</font>"));

        // The file number from the intent is stored under key Fileno; commit writes it
        // synchronously before the screen continues.
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        SharedPreferences sp = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        // A missing flag defaults to 0, so the add icon stays hidden unless the flag was stored as
        // 1.
        SiteVisitFlagVal = sp.getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);
        SubmitQuery = (Button) findViewById(R.id.button);
        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);

        fileno = getIntent().getStringExtra("FileNo");

        filenoPrefsEditor.putString("Fileno",fileno);
        filenoPrefsEditor.commit();

        // The proposal id defaults to 0 when the extra is absent. It is used both in the list URL
        // path and in the save body.
        proposalid = getIntent().getIntExtra("Proposalid", 0);

        getSharedPreferences("filenoPrefs", MODE_PRIVATE);

        newsitevisit = (ImageView) findViewById(R.id.newAdd);

        // The list only loads when a network is available; otherwise a toast is shown and the list
        // stays empty until a later reload.
        if (Utils.checkNetwork(getApplicationContext()))
        {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        if (SiteVisitFlagVal == 1)
        {
            newsitevisit.setVisibility(View.VISIBLE);
        }
        else
        {
            newsitevisit.setVisibility(View.GONE);
        }

        // The calendar is shared by the picker and its listener, so the dialog reopens on the last
        // chosen date, or on today at first.
        final Calendar myCalendar = Calendar.getInstance();

        // The chosen date is written into the date field; the month index is zero-based, so
        // monthOfYear 2 with day 5 yields "03/05/" followed by the year.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This pattern must match the one parsed in JsonAsyncsaveSiteVisit.doInBackground;
                // any other text in the field makes that parse fail and the save report failure.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };
        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // The maximum date is set to the current time, so days after today cannot be
                // picked.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        // The person id defaults to 0; it is sent as TargetID when saving and as a path segment
        // when listing.
        SharedPreferences targetPreferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = targetPreferences.getInt("PersonID", 0);

        SharedPreferences sharedpreferences2 = this.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = sharedpreferences2.getString("username", "");


        SubmitQuery.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                // The date is checked before the remark, so only the first missing value is
                // reported. Whitespace-only text counts as filled.
                if(sitevisitdateval.equalsIgnoreCase("")){
                    Toast.makeText(SiteVisitListActivity.this,"Please enter date", Toast.LENGTH_LONG).show();
                } else if(remarkval.equalsIgnoreCase("")){
                    Toast.makeText(SiteVisitListActivity.this,"Please enter remark", Toast.LENGTH_LONG).show();
                }
                else {
                    // A new task is created on each tap because an AsyncTask instance can run only
                    // once.
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveQuery = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveQuery.execute();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Tapping the add icon replaces the list with the form; a successful save switches them
        // back.
        newsitevisit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);

            }
        });
    }

        /**
         * Posts one new site visit. A positive SiteVisitId in the reply means success, which opens
         * image upload and reloads the list.
         */
        public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
            ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The modal progress dialog is shown on the UI thread before doInBackground
                // starts, and every outcome in onPostExecute dismisses it first.
                dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                        Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
                dialog.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.progress_medium));
            }

            @Override
            protected String doInBackground(String... params) {
                JSONObject json = null;
                String URL = AppConstant.URLlink1 + "/saveSiteVisit/0";
                System.out.println("URL ==>" + URL.toString());
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    java.util.Date date = null;
                    // The date is parsed with the device's default time zone, so date holds local
                    // midnight of the chosen day.
                    date = sdf.parse(sitevisitdateval);
                    json = new JSONObject();
                    json.put("ProposalId", proposalid);
                    // The date is sent as "/Date(" + epoch millis + "+0530)/", with the suffix
                    // fixed whatever the device zone; for example, millis 1000 gives
                    // "/Date(1000+0530)/".
                    json.put("Dates", "/Date("+date.getTime()+"+0530)/");
                    json.put("TargetID", personid);
                    json.put("Remark", remarkval);
                    // Logged before the authentication key is added so it stays out of the log
                    System.out.println("JSON Created ==>" + json.toString());
                    json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (json == null) {
                    return null;
                }
                // The body is posted and the raw reply goes to onPostExecute; a null reply is
                // treated as failure there.
                return ServiceConnection.PostAPI(URL, json.toString());
            }

            @Override
            protected void onPostExecute(String response) {
                dialog.dismiss();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt throws when SiteVisitId is missing or not numeric. The catch
                        // below then shows the not-created message.
                        int siteVisitid = jsonObject.getInt("SiteVisitId");

                        // Only an id greater than zero counts as created; zero or a negative value
                        // shows the not-created toast.
                        if (siteVisitid > 0) {
                            Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                            // The new visit id, proposal id and person id are passed so that the
                            // upload screen can attach images to this visit.
                            Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                            intent.putExtra("SiteVisitID", siteVisitid);
                            intent.putExtra("ProposalID", proposalid);
                            intent.putExtra("PersonID", personid);
                            startActivity(intent);
                            // The list is reloaded with a fresh task so that it includes the new
                            // visit when the user returns from image upload.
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
                    Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                }
            }
        }


        /**
         * Posts a notification with ProposalId, Mode 1, Status 0 and the Subject and Body fields
         * to the URLlink base rather than URLlink1. The reply is handled like a save reply.
         */
        public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                        Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
                dialog.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.progress_medium));
            }

            @Override
            protected String doInBackground(String... args0) {
                JSONObject json = null;
                String URL = AppConstant.URLlink + "/SendNotification";
                System.out.println("URL ==>" + URL.toString());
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
                // The reply string, or null, is passed to onPostExecute.
                return ServiceConnection.PostAPI(URL, json.toString());
            }

            @Override
            protected void onPostExecute(String responceEnquiryList) {
                dialog.dismiss();
                if (responceEnquiryList != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responceEnquiryList);
                        // A missing or non-numeric SiteVisitId throws here. This task then shows
                        // the "Data not available" popup instead of a toast.
                        int siteVisitid = jsonObject.getInt("SiteVisitId");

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

                    } catch (Exception e) {
                        showPopUp();
                    }
                } else {
                    // A null reply means the request returned nothing, so a connection error
                    // dialog is shown whose only button closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog1 = builder.create();
                    dialog1.setTitle("Error");
                    dialog1.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog1.show();
                }
            }

        }

        /**
         * Fetches the visits for proposalid and personid and binds them to listView through
         * SolvedQurtyListCustomBaseAdapter.
         */
        public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {

            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                dialog = ProgressDialog.show(SiteVisitListActivity.this, "",
                        Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
                dialog.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.progress_medium));
            }

            @Override
            protected String doInBackground(String... args0) {

                // The path segments are, in order, the proposal id, the authentication key, the
                // person id and a trailing 0.
                String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"
                        + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/"+personid+"/0";
                // The authentication key is masked in the log
                System.out.println("URL=>" + AppConstant.URLlink1 + "/GetSiteVisitsList/"
                        + proposalid + "/***/" + personid + "/0");
                return ServiceConnection.GetAPI(URL);
            }

            @Override
            protected void onPostExecute(String responceEnquiryList) {
                dialog.dismiss();

                // A null reply shows the connection error dialog. A malformed reply or an empty
                // array shows the "Data not available" popup instead.
                if (responceEnquiryList != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responceEnquiryList);
                        JSONArray allSolvedQuery = jsonObject
                                .getJSONArray("response");

                        // When the array is empty, the adapter from any earlier load stays on
                        // listView, so the earlier rows remain on screen.
                        if (!(allSolvedQuery == null || allSolvedQuery
                                .length() == 0)) {
                            VisitedOn = new String[allSolvedQuery.length()];
                            Remark = new String[allSolvedQuery.length()];
                            ID = new int[allSolvedQuery.length()];
                            ProposalID = new int[allSolvedQuery.length()];
                            SiteVisitNumber = new int[allSolvedQuery.length()];

                            for (int i = 0; i < allSolvedQuery.length(); i++) {
                                JSONObject c = allSolvedQuery.getJSONObject(i);

                                // VisitedOn arrives as "/Date(millis+offset)/". The leading
                                // "/Date(" is stripped and the text is cut at the first '+',
                                // leaving the millis: "/Date(1000+0530)/" becomes "1000". With no
                                // '+', indexOf returns -1, substring throws, and the whole list
                                // falls to the popup.
                                String jsonDate = c.getString("VisitedOn");
                                String results = jsonDate.replaceAll("^/Date\\(", "");
                                results = results.substring(0,results.indexOf('+'));
                                long time = Long.parseLong(results);
                                Date myDate = new Date(time);
                                // The millis are formatted as dd-MM-yyyy in the device's default
                                // time zone, which is the form the list rows show.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                String date = sdf.format(myDate);
                                VisitedOn[i]=date;

                                // ID and ProposalID are read as strings and then parsed, so a
                                // numeric string or a JSON number both work; non-numeric text
                                // throws and aborts the whole load.
                                Remark[i] = c.getString("Remarks");
                                ID[i] = Integer.parseInt(c
                                        .getString("ID"));
                                ProposalID[i] = Integer.parseInt(c
                                        .getString("ProposalID"));

                                SiteVisitNumber[i] = c.getInt("SiteVisitNumber");

                            }
                            // All collections are rebuilt from scratch, so the adapter only sees
                            // the current response.
                            rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();

                            // Reloads must not append to the previous results
                            IDList.clear();
                            SiteVisitNumberList.clear();
                            ProposalIDList.clear();
                            VisitDateList.clear();
                            RemarkList.clear();

                            // Each loop runs in response order, which keeps row i, IDList i and
                            // the other lists aligned.
                            for (int i = 0; i < allSolvedQuery.length(); i++) {

                                RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
                                rowItems.add(item);
                            }

                            for (int i = 0; i < allSolvedQuery.length(); i++) {
                                IDList.add(ID[i]);
                            }

                            for (int i = 0; i < allSolvedQuery.length(); i++) {
                                SiteVisitNumberList.add(SiteVisitNumber[i]);
                            }

                            for (int i = 0; i < allSolvedQuery.length(); i++) {
                                ProposalIDList.add(ProposalID[i]);
                            }

                            for (int i = 0; i < allSolvedQuery.length(); i++) {
                                VisitDateList.add(VisitedOn[i]);
                            }

                            for (int i = 0; i < allSolvedQuery.length(); i++) {
                                RemarkList.add(Remark[i]);
                            }

                            // A new adapter replaces the old one on each load, and the rows slide
                            // in from the bottom.
                            listView = (ListView) findViewById(R.id.listView);
                            SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this, rowItems,IDList,ProposalIDList, VisitDateList, RemarkList, SiteVisitNumberList);
                            listView.setAdapter(adapter1);
                            // With a delay fraction of 0.5f, each row starts its animation half an
                            // animation length after the previous row.
                            LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
                            listView.setLayoutAnimation(lac);

                        } else {
                            showPopUp();
                        }
                    } catch (Exception e) {
                        showPopUp();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog1 = builder.create();
                    dialog1.setTitle("Error");
                    dialog1.setMessage("PMC Officials is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog1.show();
                }
            }
        }

        /**
         * Shared "Data not available" alert used for empty lists and unreadable replies; its only
         * button closes it and changes nothing on screen.
         */
        private void showPopUp() {
            AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog1 = builder.create();
            dialog1.setTitle("Alert");
            dialog1.setMessage("Data not available");
            dialog1.setIcon(android.R.drawable.ic_dialog_alert);
            dialog1.show();
        }
    }
