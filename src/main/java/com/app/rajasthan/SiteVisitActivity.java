/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate takes
 * the proposal id from the launching intent and reads the person id from shared preferences. It
 * then starts JsonAsyncGetQueryList, which fetches the visits and binds them to the ListView
 * through SolvedQurtyListCustomBaseAdapter. The add icon swaps the list panel for the entry panel.
 * The submit button checks the date and remark, then runs JsonAsyncsaveSiteVisit, which on success
 * opens ImageUploadActivity, reloads the list and swaps the panels back. All three AsyncTask
 * classes build their requests from the activity's fields, such as proposalid, personid,
 * sitevisitdateval and remarkval.
 */
package com.app.rajasthan;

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

public class SiteVisitActivity extends AppCompatActivity {

    /**
     * SiteVisitDate is filled only by the date picker listener, as MM/dd/yyyy text; remark is free
     * text that is trimmed on submit.
     */
    EditText SiteVisitDate,
            remark;
    ImageView newsitevisit;
    Button SubmitQuery;
    TextView txtFileNo;
    /**
     * proposalid comes from the intent extra "Proposalid" (0 if absent) and personid from the
     * "targetPrefs" store (0 if absent); both are placed into every request these tasks send.
     */
    int proposalid, personid;
    String username;
    private SharedPreferences filePreferences;
    private SharedPreferences.Editor filePrefsEditor;
    String fileno;
    ListView listView;

    /**
     * Parallel lists: index i in each one describes the same visit as index i of rowItems. The
     * adapter holds references to these list objects, so a reload clears and refills them in
     * place.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();
    /**
     * Set by the submit listener just before JsonAsyncsaveSiteVisit is executed; that task reads
     * them on its worker thread.
     */
    String sitevisitdateval, remarkval;
    private SharedPreferences LangTypePreferences;
    private SharedPreferences.Editor LangTypePrefsEditor;

    LinearLayout layAddSiteVisit, laySiteVisitList;
    List<RowItemForDisplaySolvedQuery> rowItems;
    /**
     * Rebuilt on every successful list load, sized to the length of the response array.
     */
    String[] VisitedOn;
    String[] Remark;
    int[] ID;
    int[] ProposalID;
    String Subval, Bodyval;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rajstan_activity_site_visit);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(
                R.drawable.mp_action_bar));

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);
        newsitevisit = (ImageView) findViewById(R.id.newAdd);
        SubmitQuery = (Button) findViewById(R.id.button);
       txtFileNo = (TextView) findViewById(R.id.textFileNo);

        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);

        fileno = getIntent().getStringExtra("FileNo");
        proposalid = getIntent().getIntExtra("Proposalid",0);

        // The header shows the file number from the "filenoPrefs" store, not the "FileNo" intent
        // extra; the adapter reads the same key for the intents it launches.
        filePreferences = getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
        String fileno = filePreferences.getString("Fileno","");
        txtFileNo.setText(fileno.toString());

 ////////////////// Set default language type to Hindi /////////////////
        LangTypePreferences = getSharedPreferences("LangTypePrefs", Context.MODE_PRIVATE);
        LangTypePrefsEditor = LangTypePreferences.edit();
        LangTypePrefsEditor.putString("LangType","Hindi");
        // commit() writes synchronously, so any earlier language choice is overwritten each time
        // this screen is created.
        LangTypePrefsEditor.commit();

        // filePreferences now points at a different store; a "com" state (case-insensitive) hides
        // the add icon, so that list can only be viewed.
        filePreferences = getSharedPreferences("proposalListTypePref", Context.MODE_PRIVATE);
        String state = filePreferences.getString("state", "");
        if (state.equalsIgnoreCase("com")) {
            newsitevisit.setVisibility(View.GONE);
        } else {
            newsitevisit.setVisibility(View.VISIBLE);
        }


        // The list load starts before the date picker and buttons are wired up; without a network
        // only a toast appears and the list stays empty.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // The calendar is shared by the listener and the click handler, so reopening the picker
        // starts from the last chosen date; it starts out at the current time.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                // Calendar months are zero-based, so monthOfYear 2 is written as "03". This
                // pattern must match the one JsonAsyncsaveSiteVisit parses, or the save request is
                // never built.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }
        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // The limit is applied after show(), and it keeps the picker at today or earlier,
                // so no future visit date can be chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });


        SharedPreferences prefs;
        prefs = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = prefs.getInt("PersonID", 0);


        prefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        username = prefs.getString("username", "");

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes a whitespace-only remark count as empty. The date is not trimmed,
                // since only the picker writes it.
                remarkval = remark.getText().toString().trim();
                sitevisitdateval = SiteVisitDate.getText().toString();

                // Checks run in order (date, then remark, then network), so one tap shows at most
                // one toast or starts one save.
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                } else if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                    jaJsonAsyncsaveSiteVisit.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only switches panels; the fields keep whatever was last entered.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Home opens ProposalList and finishes this activity, so Back does not return here; other
     * items go to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            Intent intent = new Intent(this, ProposalList.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts ProposalId, Mode 1, Subject, Status 0 and Body to URLlink + "/SendNotification". A
     * positive SiteVisitId in the reply opens ImageUploadActivity.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts, and dismissed first thing in
            // onPostExecute whatever the result.
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        protected String doInBackground(String... args) {
            JSONObject json;
            String URL;

            URL = AppConstant.URLlink + "/SendNotification";

            System.out.println("URL ==>" + URL.toString());

            json = null;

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

        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            int inspectionid = 0;

            // A null response only closes the dialog, and parse errors are dropped without a
            // message, so the user sees nothing on failure.
            if (responseValue != null) {
                try {
                    // Preparing data from RESPONSE through JSON Parsing..
                    JSONObject jObj = new JSONObject(responseValue);
                    inspectionid = jObj.getInt("SiteVisitId");

                    if (inspectionid > 0) {


                        Toast.makeText(SiteVisitActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(SiteVisitActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", inspectionid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        SiteVisitActivity.this.startActivity(intent);

                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    // GetSiteVisitsList/{ProposalID}/AuthenticationKey/{PersonID}/{msg_ID}
    public class JsonAsyncGetQueryList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        protected String doInBackground(String... args) {
            String URL;
            // The request goes to URLlink1, not the URLlink used for notifications. GetAPI runs on
            // the worker thread, and a null result is treated in onPostExecute as a connection
            // failure.
            URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/0";

            return ServiceConnection.GetAPI(URL);

        }

        protected void onPostExecute(String responseEnquiry) {

            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    // Preparing data from RESPONSE through JSON Parsing..
                    JSONObject jobj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jobj.getJSONArray("response");

                    // An empty array shows the popup. A missing "response" key makes getJSONArray
                    // throw, which reaches the same popup through the catch.
                    if (proposals != null && proposals.length() != 0) {
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        int i;
                        for (i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            // The server date looks like "/Date(1700000000000+0530)/". Stripping
                            // the prefix and cutting at '+' leaves the epoch milliseconds, which
                            // are formatted as dd-MM-yyyy in the device's default time zone. A
                            // value without '+' makes indexOf return -1, so substring throws and
                            // the popup appears.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);
                            VisitedOn[i] = date;
                            Remark[i] = c.getString("Remarks");
                            // ID and ProposalID are read as strings and parsed; a non-numeric
                            // value throws and the whole load falls to the popup.
                            ID[i] = Integer.parseInt(c.getString("ID"));
                            ProposalID[i] = Integer.parseInt(c.getString("ProposalID"));
                        }

                        // Each row item carries only the date and remark; the ids go to the
                        // parallel lists below, which must stay in the same order.
                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();
                        for (i = 0; i < proposals.length(); i++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
                            rowItems.add(item);
                        }
                        // keep the lists parallel to rowItems when the list is reloaded
                        IDList.clear();
                        ProposalIDList.clear();
                        VisitDateList.clear();
                        RemarkList.clear();
                        for (i = 0; i < proposals.length(); i++) {
                            IDList.add(ID[i]);
                        }
                        for (i = 0; i < proposals.length(); i++) {
                            ProposalIDList.add(ProposalID[i]);
                        }
                        for (i = 0; i < proposals.length(); i++) {
                            VisitDateList.add(VisitedOn[i]);
                        }
                        for (i = 0; i < proposals.length(); i++) {
                            RemarkList.add(Remark[i]);
                        }


                        // A new adapter replaces the old one on every load, so the list always
                        // reflects the latest response.
                        listView = (ListView) findViewById(R.id.listView);
                        System.out.println("ProposalIDList=>" + ProposalIDList);
                        SolvedQurtyListCustomBaseAdapter adapter1 = new SolvedQurtyListCustomBaseAdapter(SiteVisitActivity.this,
                                rowItems, IDList, ProposalIDList, VisitDateList, RemarkList);

                        listView.setAdapter(adapter1);

                        // A 0.5 delay staggers each row's slide-in by half the animation's
                        // duration.
                        LayoutAnimationController lac = new LayoutAnimationController(
                                AnimationUtils.loadAnimation(SiteVisitActivity.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);

                        listView.setLayoutAnimation(lac);


                    } else {
                        Utils.showPopUp(SiteVisitActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(SiteVisitActivity.this);
                }
            } else {
                // A null response from GetAPI is reported as a connection problem with a single Ok
                // button.
                AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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

    //saveSiteVisit/0
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting CkeckList...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        protected String doInBackground(String... args) {
            JSONObject json = null;
            String URL;

            // URLlink1 + "/saveSiteVisit/0" is the endpoint; the body carries the proposal, date,
            // person, remark and authentication key.
            URL = AppConstant.URLlink1 + "/saveSiteVisit/0";

            System.out.println("URL ==>" + URL.toString());

            java.util.Date date = null;
            try {
                // The MM/dd/yyyy text from the picker is parsed in the default time zone. Its
                // milliseconds are wrapped in "/Date(...+0530)/", the same shape the list parser
                // strips. A ParseException leaves json null, so the task returns null and
                // onPostExecute shows the connection alert.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                date = sdf.parse(sitevisitdateval);


                json = new JSONObject();
                json.put("ProposalId", proposalid);
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (json == null) {
                return null;
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            int inspectionid = 0;

            if (responseValue != null) {
                try {
                    JSONObject jObj = new JSONObject(responseValue);
                    // A missing key makes getInt throw and shows the popup. Zero or below means
                    // the server created nothing, which only shows a toast.
                    inspectionid = jObj.getInt("SiteVisitId");
                    if (inspectionid > 0) {
                        Toast.makeText(SiteVisitActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(SiteVisitActivity.this, ImageUploadActivity.class);
                        // ImageUploadActivity receives "ScreenFlow" "Direct", an empty question
                        // and RecordSubType 0, together with the new visit id.
                        intent.putExtra("ScreenFlow", "Direct");
                        intent.putExtra("SiteVisitID", inspectionid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        intent.putExtra("Question", "");
                        intent.putExtra("RecordSubType", 0);
                        SiteVisitActivity.this.startActivity(intent);

                        // Runs right after the upload screen is launched, so the list here has
                        // been reloaded, including the new visit, when the user comes back.
                        JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
                        jaJsonAsyncGetQueryList.execute();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    Utils.showPopUp(SiteVisitActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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

}
