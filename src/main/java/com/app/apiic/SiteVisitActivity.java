/*
 * Shows one proposal's site visit, fetched from a web service, and lets the user record it,
 * postpone it, change its remark, or move on to the photo screens. onCreate takes the proposal
 * from the Intent and the person from SharedPreferences, starts JsonAsyncGetSiteVisitList and
 * wires the buttons. fillSiteVisitsListDetails then fills the shared fields VisitedOn, Remark,
 * DueDate, ID and SiteVistiID, which the save and postpone tasks and the photo buttons read later.
 * The postpone panel is reused for remark edits, and the text of txtHint is what tells those two
 * flows apart. Dates travel between the server's /Date(millis+zone)/ form and dd/MM/yyyy hh:mm a
 * text in the fields.
 */
package com.app.apiic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.ImageUploadActivity_Rest;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current site visit of one proposal and lets the user record the visit, postpone it,
 * edit its remark and open its photos. The panels laySiteVisitList, layAddSiteVisit and layNotify
 * are switched to show one flow at a time.
 */
public class SiteVisitActivity extends AppCompatActivity {

    /**
     * Title of the shared notify panel. Its text is either "Postpone Site Visit" or "Site Visit
     * Remark", and that text is the only record of which flow the panel is serving.
     */
    TextView txtHint;
    TextView txtRemark, txtCreatedDate, txtDueDate, txtEditRemark, loginName;
    LinearLayout layNotify, laySiteVisitList, layAddSiteVisit;
    LinearLayout sitevisit, defaultsitevisit;

    /**
     * SiteVisitDate and newPlanDate are parsed with dd/MM/yyyy hh:mm a by the tasks, so their text
     * must stay in that form; both the picker and the code write it that way.
     */
    EditText SiteVisitDate, remark, newPlanDate, NewRemark;

    TextView filename, LocationName1, OwnerName, ownerMobile;
    TextView comfilename, comLocationName1, comOwnerName, notifyfilename;
    TextView postedtLocation, postedtOwnername;

    Button SubmitQuery, CancelSiteVisit;
    Button PostPond, sendPostpond, sendPostpondCancel, AttachedPhoto, ViewPhoto, VisitNow;

    /**
     * Proposal details from the starting Intent, copied into the header views of all three panels.
     */
    String fileno, locationname1, ownername, ContactNo;
    /**
     * Values captured from the add panel on the UI thread at submit time, so that
     * JsonAsyncsaveSiteVisit.doInBackground reads plain strings instead of touching views from its
     * worker thread.
     */
    String sitevisitdateval, remarkval;
    /**
     * Same capture for the notify panel, read by JsonAsyncsendPostPond.doInBackground.
     */
    String postPond_date, postPond_remark;

    /**
     * Parallel arrays with one slot per entry of the GetSiteVisitsList response, where index i of
     * each array describes the same visit. They stay null until a list has loaded, and the screen
     * and the photo buttons use only index 0.
     */
    String[] VisitedOn, Remark, DueDate;
    int[] ID;
    /**
     * Record id sent as SiteRecordId by both the save and the postpone task. It is set from ID[0]
     * on each load and replaced by the id a successful save returns, and it is 0 before any load.
     */
    int SiteVistiID;
    /**
     * proposalid defaults to 0 when the extra is missing and personid when the preference is
     * missing; both go into every request.
     */
    int proposalid, personid;

    /*
     * SiteVisit Done Flag
     */
    int SiteVisitFlagval;

    /**
     * Binds the views, fills the headers, starts the list download and registers every handler.
     * The download is asynchronous, so the handlers are live before the visit arrays exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apiic_activity_site_visit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  APIIC OBPMS</font></b>"));

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);
        filename = (TextView) findViewById(R.id.edt_Fileno);
        LocationName1 = (TextView) findViewById(R.id.edt_Location);
        OwnerName = (TextView) findViewById(R.id.edt_Ownername);
        ownerMobile = (TextView) findViewById(R.id.owner_mobile);
        loginName = (TextView) findViewById(R.id.loginName);

        comfilename = (TextView) findViewById(R.id.comedt_Fileno);
        comLocationName1 = (TextView) findViewById(R.id.comedt_Location);
        comOwnerName = (TextView) findViewById(R.id.comedt_Ownername);
        notifyfilename = (TextView) findViewById(R.id.notifyFileno);
        postedtLocation = (TextView) findViewById(R.id.postedt_Location);
        postedtOwnername = (TextView) findViewById(R.id.postedt_Ownername);

        newPlanDate = (EditText) findViewById(R.id.postedt_sitevisitdate);
        NewRemark = (EditText) findViewById(R.id.postedt_remark);

        SubmitQuery = (Button) findViewById(R.id.button);
        CancelSiteVisit = (Button) findViewById(R.id.button1);
        PostPond = (Button) findViewById(R.id.PostPond);
        sendPostpond = (Button) findViewById(R.id.sendPostpond);
        sendPostpondCancel = (Button) findViewById(R.id.sendPostpondCancel);
        AttachedPhoto = (Button) findViewById(R.id.AttachedPhoto);
        ViewPhoto = (Button) findViewById(R.id.ViewPhoto);
        VisitNow = (Button) findViewById(R.id.VisitNow);

        layAddSiteVisit = (LinearLayout) findViewById(R.id.layAddSite);
        layNotify = (LinearLayout) findViewById(R.id.layNotify);
        laySiteVisitList = (LinearLayout) findViewById(R.id.laySiteVisitList);
        sitevisit = (LinearLayout) findViewById(R.id.sitVisitCreated);
        defaultsitevisit = (LinearLayout) findViewById(R.id.sitVisitDefault);

        txtHint = (TextView) findViewById(R.id.txtHint);
        txtDueDate = (TextView) findViewById(R.id.textView20);
        txtCreatedDate = (TextView) findViewById(R.id.textView12);
        txtRemark = (TextView) findViewById(R.id.remak);
        txtEditRemark = (TextView) findViewById(R.id.textView53);
        // Underlined so the remark-edit text reads as a link.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Sent by ProposalDetailActivity's planVisit icon.
        fileno = getIntent().getStringExtra("FileNo");
        // The default of 0 is used when the caller sends no proposal id.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        locationname1 = getIntent().getStringExtra("Location");
        ownername = getIntent().getStringExtra("OwnerName");
        ContactNo = getIntent().getStringExtra("ContactNo");

        filename.setText(fileno);
        LocationName1.setText(locationname1);
        OwnerName.setText(ownername);
        ownerMobile.setText(ContactNo);

        comfilename.setText(fileno);
        comLocationName1.setText(locationname1);
        comOwnerName.setText(ownername);

        notifyfilename.setText(fileno);
        postedtLocation.setText(locationname1);
        postedtOwnername.setText(ownername);

        // Lets a long remark scroll within the TextView.
        txtRemark.setMovementMethod(new ScrollingMovementMethod());

        // PersonID is sent as TargetID on save and as a path segment of the list URL.
        SharedPreferences preferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = preferences.getInt("PersonID", 0);
        loginName.setText(preferences.getString("Person_name_desig", ""));

        // 1 = pending list: photos may be attached once the visit is recorded.
        SharedPreferences siteFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagval = siteFlagPrefs.getInt("SiteVisitFlag", 0);

        // Without a network the list is never requested, so the arrays stay null and the panels
        // keep their layout visibility.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // The visit date starts as now, in the form JsonAsyncsaveSiteVisit parses.
        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        // No locale is given here or in the parsers, so the AM/PM text written here uses the
        // device locale and parses back on the same device.
        SiteVisitDate.setText(dateFormat1.format(new Date()));

        SiteVisitDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker(SiteVisitDate);
            }
        });

        // This listener fires only while the field is enabled; the remark-edit handler disables
        // it, so the planned date can't change in that mode.
        newPlanDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker(newPlanDate);
            }
        });

        // Checks the date first, then the remark, and shows one message per tap. The save task
        // starts only when both are non-empty and a network is present.
        SubmitQuery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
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

        // Opens the proposal detail with the stored flag. finish is not called, so this screen
        // stays on the back stack.
        CancelSiteVisit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openProposalDetail(SiteVisitFlagval);
            }
        });

        // Switches to the notify panel in postpone mode.
        PostPond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                // Undoes the lock set by the remark-edit handler. With focus off, a tap reaches
                // the click listener and the picker instead of raising the keyboard.
                newPlanDate.setFocusable(false);
                newPlanDate.setClickable(true);
                newPlanDate.setEnabled(true);
                // This exact text is compared in JsonAsyncsendPostPond.onPostExecute to pick the
                // result message.
                txtHint.setText("Postpone Site Visit");
            }
        });

        sendPostpond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither field is checked here. A date that fails to parse makes doInBackground
                // return null, which ends in the connection error dialog.
                postPond_date = newPlanDate.getText().toString();
                postPond_remark = NewRemark.getText().toString();
                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncsendPostPond jaJsonAsyncpostPond = new JsonAsyncsendPostPond();
                    jaJsonAsyncpostPond.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Goes back to the list without clearing the fields, so text typed into the notify panel
        // is still there next time.
        sendPostpondCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);
            }
        });

        AttachedPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads ID[0], so it depends on a loaded list. fillSiteVisitsListDetails shows
                // this button only for a visited record when SiteVisitFlagval is 1.
                Intent intentTeam = new Intent(SiteVisitActivity.this, ImageUploadActivity_Rest.class);
                intentTeam.putExtra("ScreenFlow", "Direct");
                intentTeam.putExtra("SiteVisitID", ID[0]);
                intentTeam.putExtra("ProposalID", proposalid);
                intentTeam.putExtra("PersonID", personid);
                intentTeam.putExtra("Question", "");
                intentTeam.putExtra("RecordSubType", 0);
                startActivity(intentTeam);
            }
        });

        ViewPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the display strings of the first record: VisitedOn[0] is in dd-MM-yyyy
                // hh:mm a form and Remark[0] is the server remark as received.
                Intent intentImageList = new Intent(SiteVisitActivity.this, UploadedImageListActivity.class);
                intentImageList.putExtra("ProposalID", proposalid);
                intentImageList.putExtra("SiteVisitID", ID[0]);
                intentImageList.putExtra("SiteVisitDate", VisitedOn[0]);
                intentImageList.putExtra("Remark", Remark[0]);
                intentImageList.putExtra("Proposalno", fileno);
                startActivity(intentImageList);
            }
        });

        txtEditRemark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                // Editing the remark reuses the postpone panel with the planned date locked, so
                // the existing due date is sent back unchanged.
                newPlanDate.setText(txtDueDate.getText());
                newPlanDate.setClickable(false);
                newPlanDate.setEnabled(false);
                // JsonAsyncsendPostPond treats any hint other than the postpone text as remark
                // mode when it picks its messages.
                txtHint.setText("Site Visit Remark");
            }
        });

        // Only the add and list panels are toggled here; layNotify is left as it is.
        VisitNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the date and time dialog and writes the choice into the field as dd/MM/yyyy hh:mm a.
     */
    private void showDateTimePicker(final EditText target) {
        // A fresh view is inflated on each call, and the pickers are not set from the field's
        // current text.
        final View dialogView = View.inflate(SiteVisitActivity.this, R.layout.date_time, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(SiteVisitActivity.this).create();

        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker1);
                TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker1);

                // DatePicker months are 0-based, as GregorianCalendar expects, so they pass
                // straight through. The hour is 0–23, so hh:mm a renders hour 14, minute 5 as
                // "02:05 PM".
                Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());

                // The same pattern the two tasks parse with, so text written here reads back.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                target.setText(sdf1.format(calendar.getTime()));
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Shared by the cancel button, back navigation and a successful save, which passes 1 instead
     * of the stored flag.
     */
    private void openProposalDetail(int siteVisitFlag) {
        Intent intentProposalDetail = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
        intentProposalDetail.putExtra("ProposalID", proposalid);
        intentProposalDetail.putExtra("SiteVisitFlag", siteVisitFlag);
        startActivity(intentProposalDetail);
    }

    /**
     * super finishes this screen; the proposal detail is then opened again so it shows the
     * current visit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openProposalDetail(SiteVisitFlagval);
    }

    /**
     * Shown when any of the three tasks gets a null result, including a save or postpone whose
     * date failed to parse. The builder is fully qualified because the androidx AlertDialog is
     * imported under the same simple name.
     */
    private void showConnectionError() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SiteVisitActivity.this);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.setTitle("Error");
        dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();
    }

    /**
     * Fills the visit arrays from the "response" array and switches the screen between the
     * not-yet-visited and visited layouts. Only the first entry drives the screen.
     */
    private void fillSiteVisitsListDetails(JSONObject jsonObj) {
        try {
            // getJSONArray throws JSONException when the key is missing or not an array; the catch
            // below turns that into the popup.
            JSONArray proposals = jsonObj.getJSONArray("response");

            // On an empty array the old arrays and panels are left untouched and only the popup
            // appears.
            if (proposals == null || proposals.length() == 0) {
                Utils.showPopUp(SiteVisitActivity.this);
            } else {
                // The arrays are reallocated on each load and sized to the response.
                VisitedOn = new String[proposals.length()];
                Remark = new String[proposals.length()];
                ID = new int[proposals.length()];
                DueDate = new String[proposals.length()];

                // A successful load always returns to the list panel, which also closes the add or
                // notify panel after a reload.
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);

                for (int i = 0; i < proposals.length(); i++) {
                    JSONObject c = proposals.getJSONObject(i);

                    // "/Date(millis+zone)/": the text before the '+' is the instant.
                    String results = c.getString("VisitedOn").replaceAll("^/Date\\(", "");
                    // For "/Date(86400000+0530)/" the regex leaves "86400000+0530)/" and the
                    // substring leaves "86400000". Without a '+', indexOf gives -1 and substring
                    // throws; that error is not caught here, so it reaches the catch in
                    // JsonAsyncGetSiteVisitList.onPostExecute.
                    results = results.substring(0, results.indexOf('+'));
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                    // The millis go through java.sql.Date, a subclass of Date, and are formatted
                    // in the device time zone. The zone suffix from the server is discarded.
                    VisitedOn[i] = sdf.format(new java.sql.Date(Long.parseLong(results)));

                    String results11 = c.getString("DueDate").replaceAll("^/Date\\(", "");
                    results11 = results11.substring(0, results11.indexOf('+'));
                    DueDate[i] = sdf.format(new java.sql.Date(Long.parseLong(results11)));

                    // A missing key or a non-integer ID throws JSONException, caught below.
                    Remark[i] = c.getString("Remarks");
                    ID[i] = c.getInt("ID");
                }

                // The first entry becomes the record that save and postpone target.
                SiteVistiID = ID[0];

                // The remark fills both the display view and the notify panel's edit field, so a
                // remark edit starts from the current text.
                txtRemark.setText(Remark[0]);
                NewRemark.setText(Remark[0]);

                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                // Parses the display string back into a Date; the round trip keeps minutes and
                // drops seconds.
                Date date = formatter.parse(VisitedOn[0]);

                // Month-first text, the form the not-visited check compares against.
                SimpleDateFormat postFormater3 = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
                // Locale.US fixes the marker to "AM" or "PM", so the string compare below matches
                // whatever the device language is.
                String SitevisitDate = postFormater3.format(date);
                System.out.println("SitevisitDate =>" + SitevisitDate);

                // Day-first slash format, shared with the picker and the task parsers.
                SimpleDateFormat postFormater2 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                txtCreatedDate.setText(postFormater2.format(date));

                Date duedate = formatter.parse(DueDate[0]);
                txtDueDate.setText(postFormater2.format(duedate));
                // Prefills the postpone field with the current due date, in the day-first format
                // that JsonAsyncsendPostPond parses.
                newPlanDate.setText(postFormater2.format(duedate));

                // A visit date of 01/01/1900 means the site has not been visited yet.
                if (SitevisitDate.equalsIgnoreCase("01/01/1900 12:00 AM")) {
                    // Not visited: the plan actions show and both photo buttons hide.
                    defaultsitevisit.setVisibility(View.VISIBLE);
                    sitevisit.setVisibility(View.GONE);
                    PostPond.setVisibility(View.VISIBLE);
                    VisitNow.setVisibility(View.VISIBLE);
                    AttachedPhoto.setVisibility(View.GONE);
                    ViewPhoto.setVisibility(View.GONE);
                } else {
                    // Visited: postponing and visiting are hidden and viewing photos is allowed.
                    // Attaching depends on the stored flag.
                    defaultsitevisit.setVisibility(View.GONE);
                    sitevisit.setVisibility(View.VISIBLE);
                    PostPond.setVisibility(View.GONE);
                    VisitNow.setVisibility(View.GONE);
                    ViewPhoto.setVisibility(View.VISIBLE);
                    if (SiteVisitFlagval == 1) {
                        AttachedPhoto.setVisibility(View.VISIBLE);
                    } else {
                        AttachedPhoto.setVisibility(View.GONE);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Utils.showPopUp(SiteVisitActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showPopUp(SiteVisitActivity.this);
        }
    }

    /**
     * Loads the site visits of this proposal for the stored person.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute and dismissed first thing in onPostExecute; each task instance
         * owns its own dialog.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // GET URL whose path segments are, in order, the proposal id, the authentication key,
            // the person id and AppConstant.NewSite.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList" + "/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            System.out.println("URL GetSiteVisitsList =>" + URL);
            // A null result is handled in onPostExecute as a connection error.
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            // fillSiteVisitsListDetails catches its own JSON and parse errors, so the catch below
            // sees invalid JSON text from the constructor and runtime errors such as the failed
            // substring.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    fillSiteVisitsListDetails(jsonObj);
                } catch (Exception e) {
                    System.out.println("Exception.=>" + e.toString());
                    // On such an error the add panel is shown in place of the list.
                    layAddSiteVisit.setVisibility(View.VISIBLE);
                    laySiteVisitList.setVisibility(View.GONE);
                    Utils.showPopUp(SiteVisitActivity.this);
                }
            } else {
                showConnectionError();
            }
        }
    }

    /**
     * Posts the visit date and remark entered on the add panel for the current site visit record.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The request body is the JSON object built below, sent by ServiceConnection.PostAPI.
            String URL = AppConstant.URLlink1 + "/updateSiteVisit";
            System.out.println("URL ==>" + URL);

            JSONObject json = new JSONObject();
            try {
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                // Text not in dd/MM/yyyy hh:mm a throws ParseException, and the null return leads
                // to the connection error dialog.
                Date date = inputFormat.parse(sitevisitdateval);

                json.put("ProposalId", proposalid);
                // Sent back in the same /Date(millis+zone)/ shape the list response uses, with a
                // fixed offset suffix. The millis come from a parse in the device time zone.
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                // This is 0 when no list has loaded, since the field is never assigned before
                // then.
                json.put("SiteRecordId", SiteVistiID);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }

            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject json = new JSONObject(responseValue);
                    // A reply without SiteVisitId throws, and the catch reports the visit as not
                    // planned.
                    int siteVisitid = json.getInt("SiteVisitId");

                    // Only a positive id counts as saved; the proposal detail then opens with the
                    // pending flag.
                    if (siteVisitid > 0) {
                        // The returned id replaces the loaded one, so a later postpone targets it.
                        SiteVistiID = siteVisitid;
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        // The pending flag 1 is passed whatever the stored flag is, and this
                        // screen is not finished.
                        openProposalDetail(1);
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    System.out.println("Exception.=>" + ex.toString());
                    Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }
            } else {
                showConnectionError();
            }
        }
    }

    /**
     * Posts a new planned date and remark for the current site visit. It serves both postponing
     * and remark editing; for a remark edit the date is the existing due date.
     */
    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The authentication key travels in the path here, not in the body as in the save
            // request.
            String URL = AppConstant.URLlink1 + "/PostPondSiteVisit/" + AppConstant.AUTHENTICATION_KEY;

            JSONObject json = new JSONObject();
            try {
                DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                // Same parse rule as the save task: a bad date returns null and shows the
                // connection dialog.
                Date date = inputFormat.parse(postPond_date);

                json.put("ProposalId", proposalid);
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                // Same /Date(millis+zone)/ shape as the save request's Dates field.
                json.put("newDate", "/Date(" + date.getTime() + "+0530)/");
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                // The mode is read once, on the UI thread, from the hint set by the PostPond or
                // remark-edit handler.
                boolean postponeMode = txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit");
                // Only the first four characters count: a reply starting with "true" is success.
                // The padding keeps an empty reply from throwing; it counts as a failure.
                if ((responseValue + "hiii").substring(0, 4).equalsIgnoreCase("true")) {
                    if (postponeMode) {
                        Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
                    }

                    layNotify.setVisibility(View.GONE);
                    layAddSiteVisit.setVisibility(View.GONE);
                    laySiteVisitList.setVisibility(View.VISIBLE);

                    // Reload so the screen shows the new due date and remark.
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
                        jas.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On failure the notify panel stays open with its text, so the user can send
                    // again.
                    if (postponeMode) {
                        Toast.makeText(SiteVisitActivity.this, "Site visit was not postponed...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Remark not updated...", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Reached when PostAPI gives null or the date failed to parse in doInBackground.
                showConnectionError();
            }
        }
    }
}
