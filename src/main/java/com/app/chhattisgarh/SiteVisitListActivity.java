/*
 * Shows the site visits recorded for one proposal and lets the user add a new one. onCreate reads
 * the proposal from the launching intent and the person and login from shared preferences, wires
 * the date picker and Submit button, and starts JsonAsyncGetQueryList, which fetches the visits,
 * drops those with Status 1 and binds the rest to the list. Submitting runs
 * JsonAsyncsaveSiteVisit, which posts the date and remark; on a positive SiteVisitId it opens
 * ImageUploadActivity, reloads the list and switches from the form back to the list. The AsyncTask
 * inner classes read the activity's fields directly, so values such as proposalid, personid,
 * remarkval and sitevisitdateval must be set before a task runs.
 */
package com.app.chhattisgarh;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
    ListView listView;
    /**
     * Parallel arrays with one slot per entry of the latest list response, all indexed alike;
     * unlike the lists below they keep every entry, including those with Status 1.
     */
    int[] ID;
    int[] ProposalID;
    String[] VisitedOn;
    String[] Remark;
    int[] Status;
    /**
     * Subject and body text that JsonAsyncsendNotication puts into its request.
     */
    String Bodyval, Subval;
    /**
     * Index-aligned lists holding only the entries whose Status is not 1, in response order, so
     * position n here matches position n in rowItems; all of them go to the adapter together.
     */
    ArrayList<Integer> IDList = new ArrayList<Integer>();
    ArrayList<Integer> ProposalIDList = new ArrayList<Integer>();
    ArrayList<String> VisitDateList = new ArrayList<String>();
    ArrayList<String> RemarkList = new ArrayList<String>();
    List<RowItemForDisplaySolvedQuery> rowItems;
    TextView loginName;
    /**
     * proposalid comes from the intent and personid from targetPrefs, each 0 when absent;
     * SiteVisitFlagVal comes from SiteVisitFlagPrefs and decides whether adding a visit is
     * offered.
     */
    int proposalid, personid, SiteVisitFlagVal;
    EditText remark, SiteVisitDate;
    /**
     * remarkval and sitevisitdateval are copied from the form when Submit is tapped, and the save
     * task reads them on its background thread.
     */
    String username, remarkval, sitevisitdateval, fileno;
    Button SubmitQuery;
    LinearLayout layAddSiteVisit, laySiteVisitList;
    ImageView newsitevisit;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upobpas_activity_sitevisit_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  Chhattisgarh</font></b>"));
        // Mode 0 is MODE_PRIVATE.
        filenoPreferences = getSharedPreferences("filenoPrefs", 0);
        filenoPrefsEditor = filenoPreferences.edit();
        loginName = (TextView) findViewById(R.id.loginName);

        SharedPreferences SiteVisitFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagVal = SiteVisitFlagPrefs.getInt("SiteVisitFlag", 0);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);
        SubmitQuery = (Button) findViewById(R.id.button);

        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);

        // The FileNo extra is stored under "fileno" with a synchronous commit; if the extra is
        // missing, putString with null removes the key instead of storing a value.
        fileno = getIntent().getStringExtra("FileNo");
        filenoPrefsEditor.putString("fileno", fileno);
        filenoPrefsEditor.commit();
        proposalid = getIntent().getIntExtra("Proposalid", 0);

        getSharedPreferences("filenoPrefs", 0);

        newsitevisit = (ImageView) findViewById(R.id.newAdd);

        // The first load only runs when a network is reported; otherwise a toast appears and the
        // list stays empty until a successful save triggers a reload.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryList();
            jaJsonAsyncGetQueryList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Only a flag of exactly 1 shows the add icon; with the default 0 the icon is gone, so the
        // add form cannot be opened from here.
        if (SiteVisitFlagVal == 1) {
            newsitevisit.setVisibility(View.VISIBLE);
        } else {
            newsitevisit.setVisibility(View.GONE);
        }

        // myCalendar is shared by the date listener and the click handler, so the picker starts at
        // today and later reopens on the last chosen day.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This pattern must match the one JsonAsyncsaveSiteVisit parses with; if only one
                // of them changes, every save fails to parse and shows the not-created message.
                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Calendar and DatePicker both count months from zero, so the month passes through
                // without adjustment.
                DatePickerDialog mDatePicker = new DatePickerDialog(SiteVisitListActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
                // Hide future dates
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        // Getting name from targetPrefs
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        String loginname = myPrefs.getString("Person_name_desig", "");
        loginName.setText(loginname);

        SharedPreferences mmyprefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        username = mmyprefs.getString("username", "");


        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order date, remark, network, and only exactly empty text is
                // rejected, so a remark of spaces passes through to the save request.
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitListActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                } else if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                    jaJsonAsyncsaveSiteVisit.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Switches to the add form and hides the list. A successful save switches back.
        newsitevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Posts a notification for the current proposal with Mode 1 and Status 0 to SendNotification,
     * then treats the reply like the save task does: a positive SiteVisitId opens
     * ImageUploadActivity with the visit, proposal and person ids.
     */
    public class JsonAsyncsendNotication extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before doInBackground starts and dismissed
            // first thing in onPostExecute.
            dialog = ProgressDialog.show(SiteVisitListActivity.this, "", Html.fromHtml("<font color='black'  ><big>Sending Notication...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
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

            String result = ServiceConnection.PostAPI(URL, json.toString());
            return result;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            // A null reply means no usable response and gets the connection error dialog; a reply
            // that is not JSON or lacks SiteVisitId ends in the "Data not available" popup
            // instead.
            if (responseValue != null) {
                try {
                    JSONObject json = new JSONObject(responseValue);
                    int siteVisitid = json.getInt("SiteVisitId");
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
                AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
            // Path segments in order are the proposal id, the authentication key, the person id
            // and a fixed 0.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid+"/"+0;
            System.out.println("URL=>" + URL);
            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Logs the raw reply before the progress dialog is closed.
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject mJsonResponse = new JSONObject(responseEnquiry);
                    JSONArray proposals = mJsonResponse.getJSONArray("response");
                    // An empty response array shows the "Data not available" popup and leaves any
                    // adapter from an earlier load in place.
                    if ((proposals == null) || (proposals.length() == 0)) {
                        showPopUp();
                    } else {
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        ProposalID = new int[proposals.length()];
                        Status = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject proposal = proposals.getJSONObject(i);
                            // Dates arrive as "/Date(<millis>+0530)/"
                            String jsonDate = proposal.getString("VisitedOn");
                            // Example: "/Date(123456789+0530)/" loses its prefix to give
                            // "123456789+0530)/", is cut at '+' to "123456789", and is parsed as
                            // milliseconds; the offset text is discarded and the time is formatted
                            // as dd-MM-yyyy in the device's default zone. A value with no '+'
                            // makes indexOf return -1, substring throws, and the catch shows the
                            // popup for the whole list.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            java.sql.Date myDate = new java.sql.Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);
                            VisitedOn[i] = date;
                            Remark[i] = proposal.getString("Remarks");
                            // ID and ProposalID are read as strings and parsed; a non-numeric
                            // value throws and also ends in the popup, so one bad entry blocks the
                            // whole list.
                            ID[i] = Integer.parseInt(proposal.getString("ID"));
                            ProposalID[i] = Integer.parseInt(proposal.getString("ProposalID"));
                            Status[i] = proposal.getInt("Status");
                        }

                        rowItems = new ArrayList<RowItemForDisplaySolvedQuery>();

                        // Status 1 entries are skipped here and in the loop below with the same
                        // test, which keeps rowItems and the four lists aligned position by
                        // position.
                        for (int i = 0; i < proposals.length(); i++) {
                            RowItemForDisplaySolvedQuery item = new RowItemForDisplaySolvedQuery(VisitedOn[i], Remark[i]);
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

                        // Each successful load builds a new adapter over the current lists and
                        // replaces the previous one; rows slide in from the bottom with each
                        // child's start delayed by half the animation length.
                        listView = (ListView) findViewById(R.id.listView);
                        SolvedQurtyListCustomBaseAdapter adapter = new SolvedQurtyListCustomBaseAdapter(SiteVisitListActivity.this,
                                rowItems, IDList, ProposalIDList, VisitDateList, RemarkList);
                        listView.setAdapter(adapter);
                        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(SiteVisitListActivity.this,
                                androidx.appcompat.R.anim.abc_slide_in_bottom), .5f);
                        listView.setLayoutAnimation(lac);
                    }
                } catch (Exception e) {
                    showPopUp();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitListActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
            // The trailing path segment is a fixed 0.
            String URL = AppConstant.URLlink1 + "/saveSiteVisit/" + 0;
            System.out.println("URL ==>" + URL.toString());
            JSONObject json = null;
            try {

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                // Parsing happens before the JSON object exists, so unparseable date text throws
                // ParseException while json is still null; the null check below then returns null
                // and onPostExecute shows the not-created toast.
                java.util.Date date = sdf.parse(sitevisitdateval);
                json = new JSONObject();
                json.put("ProposalId", proposalid);

                // The date is sent in the same "/Date(<millis>+0530)/" shape the list parses, with
                // millis taken from midnight of the picked day in the device's default zone and
                // the offset text always 0530.
                json.put("Dates", "/" + "Date" + "(" + date.getTime() + "+" + "0530" + ")" + "/");
                // The person id read from targetPrefs is sent as TargetID.
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (json == null) {
                return null;
            }
            String result = ServiceConnection.PostAPI(URL, json.toString());
            return result;
        }

        @Override
        protected void onPostExecute(String responseValue) {
            // The progress dialog is dismissed before any branch, so it closes on success and
            // failure alike.
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject json = new JSONObject(responseValue);
                    // Only a positive SiteVisitId counts as created. If the key is missing or the
                    // body is not JSON, a not-created message is shown.
                    int siteVisitid = json.getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        Toast.makeText(SiteVisitListActivity.this, "Check List Created...", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SiteVisitListActivity.this, ImageUploadActivity.class);
                        intent.putExtra("SiteVisitID", siteVisitid);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("PersonID", personid);
                        startActivity(intent);
                        // The reload starts after startActivity, so the list refreshes behind the
                        // upload screen; the form is hidden again but its fields keep the text
                        // already entered.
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
                // A null reply gets the same toast as a rejected save, so the user cannot tell a
                // connection failure from a refused request.
                Toast.makeText(SiteVisitListActivity.this, "Check List not Created...", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shared "Data not available" alert used when the list reply is empty or cannot be read and
     * when the notification reply cannot be read; its only button dismisses it.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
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
}
