/*
 * Shows and edits the site visit of one proposal, using extras from the caller and the signed-in
 * person from shared preferences. onCreate binds the views, starts the list load and wires each
 * button. Three AsyncTask classes do the network work, and they share the activity's fields. The
 * list load fills the per-visit arrays and SiteVistiID, and the save and postpone requests send
 * that id back as SiteRecordId. Click handlers copy form values into fields before starting a
 * task, so the background thread reads those strings rather than the views. The photo buttons read
 * index 0 of the arrays, so they rely on a list load having filled them.
 */
package com.app.jharkhand;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.ImageUploadActivity;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Site visit of one proposal, opened from ProposalDetailActivity's plan-visit icon (extras FileNo,
 * Proposalid, Location, OwnerName, ContactNo, SiteVisitFlag). It loads the visit list and treats
 * the first record as the current visit: a visit not yet made (01/01/1900) can be made now or
 * postponed; a made visit offers its remark edit and photos.
 */
public class SiteVisitActivity extends AppCompatActivity {
    Button SubmitQuery, CancelSiteVisit, AttachedPhoto, ViewPhoto, VisitNow;
    Button PostPond, sendPostpond, sendPostpondCancel;
    TextView filename, LocationName1, OwnerName, ownerMobile, loginName;
    TextView txtHint, txtRemark, txtCreatedDate, txtDueDate, txtEditRemark;
    EditText SiteVisitDate, remark, NewRemark, newPlanDate;
    LinearLayout layAddSiteVisit, layNotify, laySiteVisitList, sitevisit, defaultsitevisit;
    /**
     * Parallel arrays with one entry per record in the list reply, where index 0 is the visit the
     * screen shows. VisitedOn and DueDate hold dd-MM-yyyy strings, and Remark holds the server
     * text as received.
     */
    String[] VisitedOn, Remark, DueDate;
    /**
     * Server record id of each visit, in the same order as the arrays above.
     */
    int[] ID;
    String fileno, ownername, locationname1, ContactNo;
    /**
     * personid comes from preferences and is 0 when missing. SiteVistiID is set to ID[0] by the
     * list load and replaced by the id a successful save returns. SiteVisitFlagVal is only passed
     * back to ProposalDetailActivity.
     */
    int personid, SiteVistiID, proposalid, SiteVisitFlagVal;
    /**
     * Snapshots of the form fields, taken on the UI thread at click time and read later by
     * doInBackground.
     */
    String remarkval, sitevisitdateval, postPond_date, postPond_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_site_visit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

        // getIntExtra returns 0 when the caller did not send the extra, and the string extras are
        // then null, which setText shows as empty.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        fileno = getIntent().getStringExtra("FileNo");
        locationname1 = getIntent().getStringExtra("Location");
        ownername = getIntent().getStringExtra("OwnerName");
        ContactNo = getIntent().getStringExtra("ContactNo");
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

        filename = (TextView) findViewById(R.id.edt_Fileno);
        LocationName1 = (TextView) findViewById(R.id.edt_Location);
        OwnerName = (TextView) findViewById(R.id.edt_Ownername);
        ownerMobile = (TextView) findViewById(R.id.owner_mobile);
        loginName = (TextView) findViewById(R.id.loginName);

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        remark = (EditText) findViewById(R.id.edt_remark);
        newPlanDate = (EditText) findViewById(R.id.postedt_sitevisitdate);
        NewRemark = (EditText) findViewById(R.id.postedt_remark);

        SubmitQuery = (Button) findViewById(R.id.button);
        CancelSiteVisit = (Button) findViewById(R.id.button1);
        PostPond = (Button) findViewById(R.id.PostPond);
        VisitNow = (Button) findViewById(R.id.VisitNow);
        sendPostpond = (Button) findViewById(R.id.sendPostpond);
        sendPostpondCancel = (Button) findViewById(R.id.sendPostpondCancel);
        AttachedPhoto = (Button) findViewById(R.id.AttachedPhoto);
        ViewPhoto = (Button) findViewById(R.id.ViewPhoto);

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
        // Adds the underline flag to the existing paint flags, keeping the others, so the remark
        // edit link reads as a link.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        filename.setText(fileno);
        LocationName1.setText(locationname1);
        OwnerName.setText(ownername);
        ownerMobile.setText(ContactNo);
        // Lets a long remark scroll inside its TextView instead of stretching the layout.
        txtRemark.setMovementMethod(new ScrollingMovementMethod());

        SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // Both reads fall back to defaults, 0 and an empty name, when the preference file has no
        // entry, and the 0 would then go into the list URL and the save body.
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));

        // The list load sets ID, VisitedOn, Remark and SiteVistiID, which the photo buttons and
        // the save and postpone requests use.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // The visit date starts at today, in the dd/MM/yyyy form the save request parses.
        SiteVisitDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // Holds the last picked day, so reopening the picker starts there. Before any pick it
        // holds the current time.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker months are 0-based, like Calendar.MONTH, so the value is stored
                // without adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps the digits ASCII, so Utils.isValidDate and the later parse see
                // the expected dd/MM/yyyy text.
                SiteVisitDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(myCalendar.getTime()));
            }
        };
        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date held in myCalendar, not on the text in the field.
                new DatePickerDialog(SiteVisitActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The postpone date has its own calendar.
        final Calendar myCalendar1 = Calendar.getInstance();
        // Writes into newPlanDate only; the site visit date field is untouched.
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                newPlanDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(myCalendar1.getTime()));
            }
        };
        newPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SiteVisitActivity.this, date1, myCalendar1.get(Calendar.YEAR),
                        myCalendar1.get(Calendar.MONTH), myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty date, then date format, then empty remark. Only
                // the first failing check shows a toast, and the save starts only when all three
                // pass.
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();

                // Only an empty string fails these checks; a remark of spaces alone passes and is
                // sent.
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidDate(sitevisitdateval, "dd/MM/yyyy")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy", Toast.LENGTH_LONG).show();
                } else if (remarkval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter remark", Toast.LENGTH_LONG).show();
                } else {
                    // The network check happens at click time, so losing the connection after the
                    // list load still stops the request here.
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        jaJsonAsyncsaveSiteVisit.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Back to the proposal detail, with the flag it passed in.
        CancelSiteVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens a new ProposalDetailActivity without finish() or intent flags, so this
                // screen is left under it.
                Intent i = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                i.putExtra("ProposalID", proposalid);
                i.putExtra("SiteVisitFlag", SiteVisitFlagVal);
                startActivity(i);
            }
        });

        VisitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The add form replaces the list panel; sendPostpondCancel later only restores the
                // list, and the add form is hidden again when a save succeeds.
                layAddSiteVisit.setVisibility(View.VISIBLE);
                laySiteVisitList.setVisibility(View.GONE);
            }
        });

        PostPond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // newPlanDate already holds the current due date from the list load, so a postpone
                // starts from that day and the picker can change it.
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                newPlanDate.setClickable(true);
                newPlanDate.setEnabled(true);
                // JsonAsyncsendPostPond picks its message by this text.
                txtHint.setText("Postpone Site Visit");
            }
        });

        // Remark edit reuses the postpone panel with the due date locked.
        txtEditRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                // Copies the due date as shown (dd/MM/yyyy), which passes the send check and
                // resends the same date with the new remark.
                newPlanDate.setText(txtDueDate.getText());
                newPlanDate.setClickable(false);
                newPlanDate.setEnabled(false);
                // Any text other than "Postpone Site Visit" makes the reply handler show the
                // remark messages.
                txtHint.setText("Site Visit Remark");
            }
        });

        sendPostpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the date is checked here, so an empty remark is sent as it is.
                postPond_date = newPlanDate.getText().toString();
                postPond_remark = NewRemark.getText().toString();
                if (!Utils.isValidDate(postPond_date, "dd/MM/yyyy")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy", Toast.LENGTH_LONG).show();
                } else if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncsendPostPond jaJsonAsyncpostPond = new JsonAsyncsendPostPond();
                    jaJsonAsyncpostPond.execute();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        sendPostpondCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns to the list without clearing NewRemark, so typed text stays for the next
                // open.
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);
            }
        });

        AttachedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ScreenFlow "Direct", an empty Question and RecordSubType 0 are passed as fixed
                // values, and ID[0] ties the photos to the shown visit.
                Intent inVP = new Intent(SiteVisitActivity.this, ImageUploadActivity.class);
                inVP.putExtra("ScreenFlow", "Direct");
                inVP.putExtra("SiteVisitID", ID[0]);
                inVP.putExtra("ProposalID", proposalid);
                inVP.putExtra("PersonID", personid);
                inVP.putExtra("Question", "");
                inVP.putExtra("RecordSubType", 0);
                startActivity(inVP);
            }
        });

        ViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // VisitedOn[0] is passed in its dd-MM-yyyy form, not the dd/MM/yyyy form shown on
                // screen.
                Intent i = new Intent(SiteVisitActivity.this, UploadedImageListActivity.class);
                i.putExtra("ProposalID", proposalid);
                i.putExtra("SiteVisitID", ID[0]);
                i.putExtra("SiteVisitDate", VisitedOn[0]);
                i.putExtra("Remark", Remark[0]);
                i.putExtra("Proposalno", fileno);
                startActivity(i);
            }
        });
    }

    /**
     * Used by all three tasks when the service call returns null; the Ok button only dismisses the
     * dialog.
     */
    private void showConnectionError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SiteVisitActivity.this);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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

    /**
     * Loads the proposal's site visits and shows the first one as planned or made.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        /**
         * Created in onPreExecute and dismissed as the first step of onPostExecute, so it closes
         * on every outcome.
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
            // Path segments in order are the proposal id, the authentication key, the person id
            // and AppConstant.NewSite.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            // A null result from GetAPI is handled in onPostExecute as a connection failure.
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The reply must be an object with a "response" array; anything else throws
                    // into the catch below.
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals.length() != 0) {
                        // Fresh arrays are made on each load, so the reload after a postpone
                        // replaces the old records whole.
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        DueDate = new String[proposals.length()];

                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            // dates arrive as "/Date(millis+zone)/"
                            String results = c.getString("VisitedOn").replaceAll("^/Date\\(", "");
                            // For "/Date(1700000000000+0530)/" the prefix removal leaves
                            // "1700000000000+0530)/", and the text before '+' gives 1700000000000.
                            // A negative value such as a 1900 date parses as well, but a string
                            // without '+' makes substring throw into the catch.
                            long time = Long.parseLong(results.substring(0, results.indexOf('+')));
                            // The millis are formatted in the device's default time zone, and the
                            // offset in the string is discarded.
                            VisitedOn[i] = new SimpleDateFormat("dd-MM-yyyy").format(new Date(time));

                            String results2 = c.getString("DueDate").replaceAll("^/Date\\(", "");
                            long time1 = Long.parseLong(results2.substring(0, results2.indexOf('+')));
                            DueDate[i] = new SimpleDateFormat("dd-MM-yyyy").format(new Date(time1));

                            Remark[i] = c.getString("Remarks");
                            ID[i] = c.getInt("ID");
                        }

                        // Taken only after the whole loop succeeds, so a failure inside the loop
                        // leaves the earlier id in place.
                        SiteVistiID = ID[0];
                        txtRemark.setText(Remark[0]);
                        NewRemark.setText(Remark[0]);

                        // Parses the dash form back and reformats it with slashes, for example
                        // "01-01-1900" becomes "01/01/1900", to match the input format used
                        // elsewhere.
                        Date visited = new SimpleDateFormat("dd-MM-yyyy").parse(VisitedOn[0]);
                        txtCreatedDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(visited));

                        Date duedate = new SimpleDateFormat("dd-MM-yyyy").parse(DueDate[0]);
                        txtDueDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(duedate));
                        // The postpone form starts at the current due date, and a remark-only
                        // edit resends it unchanged.
                        newPlanDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(duedate));

                        // 01-01-1900 marks a site visit that has not taken place yet
                        if (VisitedOn[0].equalsIgnoreCase("01-01-1900")) {
                            // Not-made branch: the made-visit panel and the photo buttons are
                            // hidden, and the plan and postpone buttons are shown. The else branch
                            // reverses each of these six settings.
                            defaultsitevisit.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.GONE);
                            PostPond.setVisibility(View.VISIBLE);
                            VisitNow.setVisibility(View.VISIBLE);
                            AttachedPhoto.setVisibility(View.GONE);
                            ViewPhoto.setVisibility(View.GONE);
                        } else {
                            defaultsitevisit.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.VISIBLE);
                            PostPond.setVisibility(View.GONE);
                            VisitNow.setVisibility(View.GONE);
                            AttachedPhoto.setVisibility(View.VISIBLE);
                            ViewPhoto.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With an empty list the arrays keep their earlier contents, or stay null
                        // on a first load, and the panels are not changed.
                        Utils.showPopUp(SiteVisitActivity.this);
                    }
                } catch (Exception e) {
                    // On any parse or JSON error the add form is shown so a visit can still be
                    // entered. SiteVistiID then stays 0 on a first load.
                    System.out.println("Exception.=>" + e.toString());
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
     * Records the visit with the date and remark of the add form.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        /**
         * Same dialog rule as in the list task.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "", Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The save is a POST with a JSON body, unlike the list request, which carries
            // everything in the URL.
            String URL = AppConstant.URLlink1 + "/updateSiteVisit";
            System.out.println("URL ==>" + URL);
            JSONObject json = new JSONObject();
            try {
                // dd/MM/yyyy -> local midnight of the chosen day
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(sitevisitdateval);
                json.put("ProposalId", proposalid);
                // Uses the same "/Date(millis+offset)/" shape the list reply uses, with the offset
                // fixed at +0530 and the millis taken from the parsed local day.
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                // Holds the record id from the list load, or from an earlier save, or 0 if neither
                // has succeeded.
                json.put("SiteRecordId", SiteVistiID);
                System.out.println("JSON Created ==>" + json.toString());
            } catch (JSONException e) {
                // Either exception is only printed, and the body is still posted with whatever
                // keys were added before it.
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseValue);
                    // The reply must carry an integer SiteVisitId; a missing or non-numeric value
                    // throws, and the catch shows the same "Not Planned" toast.
                    int siteVisitid = jsonObj.getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        SiteVistiID = siteVisitid;
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);

                        // After a save this sends SiteVisitFlag 1 rather than the value that came
                        // in.
                        Intent i = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                        i.putExtra("ProposalID", proposalid);
                        i.putExtra("SiteVisitFlag", 1);
                        startActivity(i);
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }
            } else {
                showConnectionError();
            }
        }
    }

    /**
     * Sends a new due date and remark for the current visit (postpone or remark edit).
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
            // Here the key goes in the path, while the save request sends it in the body.
            String URL = AppConstant.URLlink1 + "/PostPondSiteVisit/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL ==>" + URL);
            JSONObject json = new JSONObject();
            try {
                // The date was validated on click; a parse failure is only printed, as in the save
                // task.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(postPond_date);
                json.put("ProposalId", proposalid);
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                json.put("newDate", "/Date(" + date.getTime() + "+0530)/");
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
            dialog.dismiss();
            if (responseValue != null) {
                // Read before the reply is checked, so both the success and the failure toast use
                // the panel's current mode.
                boolean postpone = txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit");
                // The reply is "true" when saved.
                if ((responseValue + "    ").substring(0, 4).equalsIgnoreCase("true")) {
                    // The view reset below matches sendPostpondCancel, so the list shows while the
                    // reload runs.
                    Toast.makeText(SiteVisitActivity.this, postpone ? "Site visit postponed succesfully..." : "Remark updated succesfully...", Toast.LENGTH_SHORT).show();

                    layNotify.setVisibility(View.GONE);
                    layAddSiteVisit.setVisibility(View.GONE);
                    laySiteVisitList.setVisibility(View.VISIBLE);

                    // Reload so the due date and remark match the server.
                    if (Utils.checkNetwork(getApplicationContext())) {
                        // A new task object is made because an AsyncTask instance runs only once;
                        // the reload refreshes the arrays, SiteVistiID and newPlanDate.
                        JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
                        jas.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SiteVisitActivity.this, postpone ? "Site visit was not postponed..." : "Remark was not updated...", Toast.LENGTH_SHORT).show();
                }
            } else {
                showConnectionError();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and a new ProposalDetailActivity is then started
        // with the proposal id and the flag this screen received.
        super.onBackPressed();
        Intent i = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
        i.putExtra("ProposalID", proposalid);
        i.putExtra("SiteVisitFlag", SiteVisitFlagVal);
        startActivity(i);
    }
}
