/*
 * Shows one proposal's site visits from the web service and lets the official record the visit,
 * postpone it, or edit its remark. onCreate copies the intent extras and stored prefs into fields,
 * starts JsonAsyncGetSiteVisitList and wires the date pickers and buttons. The list task fills the
 * parallel arrays and SiteVistiID. The save and postpone tasks read those fields off the UI thread
 * and send SiteVistiID as SiteRecordId. A successful save opens ProposalDetailActivity, while a
 * successful postpone or remark edit reloads the list. Panels are shown and hidden by hand in
 * listeners and task callbacks, so any new path must set all three panels itself.
 */
package com.app.ccmc;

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
import android.view.Menu;
import android.view.MenuItem;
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
 * Site visit of one proposal, opened from ProposalDetailActivity (planVisit) with the extras
 * FileNo, Proposalid, Location, OwnerName and ContactNo. The first visit of GetSiteVisitsList
 * drives the screen: not yet visited (01/01/1900) offers Postpone and Visit Now, a done visit
 * shows its date and remark with the photo buttons. Three panels take turns: laySiteVisitList,
 * layAddSite (record the visit) and layNotify (postpone, or edit the remark).
 */
public class SiteVisitActivity extends AppCompatActivity {
    /**
     * SiteVisitDate and remark feed the save call, and newPlanDate and NewRemark feed the postpone
     * call. The list load prefills newPlanDate with the due date and NewRemark with the first
     * remark.
     */
    EditText SiteVisitDate, newPlanDate, remark, NewRemark;
    Button SubmitQuery, CancelSiteVisit, PostPond, AttachedPhoto, ViewPhoto, VisitNow;
    Button sendPostpond, sendPostpondCancel;

    /**
     * The file number, location and owner name appear in several views across the panels, each set
     * once from the same intent extras in onCreate.
     */
    TextView filename, LocationName1, OwnerName, notifyfilename;
    TextView comfilename, comLocationName1, comOwnerName, ownerMobile;
    TextView postedtLocation, postedtOwnername, txtCreatedDate, txtDueDate, txtEditRemark, txtHint, txtRemark;
    TextView loginName;
    LinearLayout sitevisit, laySiteVisitList, layAddSiteVisit, defaultsitevisit, layNotify;
    /**
     * Copied from the intent in onCreate; getStringExtra gives null for an absent extra, and
     * setText then shows an empty view.
     */
    String fileno, locationname1, ownername, ContactNo;
    /**
     * A snapshot of the add form taken on Submit, because JsonAsyncsaveSiteVisit reads these on
     * its background thread rather than touching the views.
     */
    String sitevisitdateval, remarkval;
    /**
     * proposalid falls back to 0 when the extra is absent and personid to 0 when the pref is
     * absent; both go into the service requests as they are.
     */
    int proposalid, personid, SiteVisitFlagval;
    /**
     * Parallel arrays where index i is the i-th entry of the list response; they stay null until a
     * load returns at least one entry, and only index 0 is read afterwards.
     */
    int[] ID;
    String[] VisitedOn;
    String[] Remark;
    String[] DueDate;
    /**
     * Copied from the notify panel on sendPostpond click, for JsonAsyncsendPostPond to read in the
     * background.
     */
    String postPond_date, postPond_remark;
    /**
     * Record id sent as SiteRecordId by both post tasks. The list load sets it from ID[0], a
     * successful save replaces it with the returned id, and it stays 0 if neither has happened.
     */
    int SiteVistiID;

    /**
     * Binds the views, fills them from extras and prefs, starts the list load and then attaches
     * the listeners. The load's result is delivered on the UI thread only after onCreate returns,
     * so the listeners are in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_site_visit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CCMC Officials</font></b>"));

        SiteVisitDate = (EditText) findViewById(R.id.edt_sitevisitdate);
        filename = (TextView) findViewById(R.id.edt_Fileno);
        notifyfilename = (TextView) findViewById(R.id.notifyFileno);
        remark = (EditText) findViewById(R.id.edt_remark);
        LocationName1 = (TextView) findViewById(R.id.edt_Location);
        OwnerName = (TextView) findViewById(R.id.edt_Ownername);

        comfilename = (TextView) findViewById(R.id.comedt_Fileno);
        comLocationName1 = (TextView) findViewById(R.id.comedt_Location);
        comOwnerName = (TextView) findViewById(R.id.comedt_Ownername);

        postedtLocation = (TextView) findViewById(R.id.postedt_Location);
        postedtOwnername = (TextView) findViewById(R.id.postedt_Ownername);
        ownerMobile = (TextView) findViewById(R.id.owner_mobile);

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
        // Underlined so the text reads as a link that opens remark editing.
        txtEditRemark.setPaintFlags(txtEditRemark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loginName = (TextView) findViewById(R.id.loginName);

        fileno = getIntent().getStringExtra("FileNo");
        locationname1 = getIntent().getStringExtra("Location");
        ownername = getIntent().getStringExtra("OwnerName");
        ContactNo = getIntent().getStringExtra("ContactNo");
        // A missing Proposalid gives 0, which is then used in the list URL and in both post
        // bodies.
        proposalid = getIntent().getIntExtra("Proposalid", 0);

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

        // Lets a long remark scroll inside its own TextView instead of growing the layout.
        txtRemark.setMovementMethod(new ScrollingMovementMethod());

        // targetPrefs supplies the logged-in person; missing keys give id 0 and an empty name
        // line.
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));
        // Stored by ProposalDetailActivity; handed back to it on Back.
        SiteVisitFlagval = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE).getInt("SiteVisitFlag", 0);

        // The list load is what fills the arrays and SiteVistiID; without a network they stay
        // unset and the other actions work on defaults.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisit.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // The visit date defaults to today, in the dd/MM/yyyy form the save task parses.
        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        SiteVisitDate.setText(dateFormat1.format(new Date()));

        // Keeps the last picked visit date so reopening the picker starts there; it starts at
        // today.
        final Calendar myCalendar = Calendar.getInstance();
        // The picker's month is 0-based, matching Calendar.MONTH, so it is stored unchanged. For
        // example, the fifth of March arrives as monthOfYear 2 and is written as text starting
        // 05/03/.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                SiteVisitDate.setText(sdf.format(myCalendar.getTime()));
            }
        };
        SiteVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SiteVisitActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // A separate calendar so the postpone picker keeps its own last date, independent of the
        // visit date picker.
        final Calendar myCalendar1 = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                newPlanDate.setText(sdf1.format(myCalendar1.getTime()));
            }
        };
        // This listener only fires while newPlanDate is enabled; remark editing disables the
        // field, so the due date cannot be changed there.
        newPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SiteVisitActivity.this, date1, myCalendar1.get(Calendar.YEAR),
                        myCalendar1.get(Calendar.MONTH), myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Checks, in order, for an empty date, a failed Utils.isValidDate for dd/MM/yyyy, and an
        // empty remark. Only the first failing message is shown before the save is started.
        SubmitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkval = remark.getText().toString();
                sitevisitdateval = SiteVisitDate.getText().toString();
                if (sitevisitdateval.equalsIgnoreCase("")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date", Toast.LENGTH_LONG).show();
                } else if (!Utils.isValidDate(sitevisitdateval, "dd/MM/yyyy")) {
                    Toast.makeText(SiteVisitActivity.this, "Please enter date as dd/MM/yyyy", Toast.LENGTH_LONG).show();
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

        // Opens the detail screen with the flag read in onCreate; this activity is not finished,
        // so it stays on the back stack.
        CancelSiteVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }
        });

        // Opens the notify panel with the date editable. The due date and remark were prefilled by
        // the list load, so a bare submit resends them unchanged.
        PostPond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                newPlanDate.setFocusable(true);
                newPlanDate.setClickable(true);
                newPlanDate.setEnabled(true);
                // The hint text is the mode: JsonAsyncsendPostPond compares it to pick its toast.
                txtHint.setText("Postpone Site Visit");
            }
        });

        // Only the date is validated here; an empty remark is sent as an empty string.
        sendPostpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Returns to the list without sending; whatever was typed stays in the notify fields for
        // the next time the panel opens.
        sendPostpondCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layNotify.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                laySiteVisitList.setVisibility(View.VISIBLE);
            }
        });

        // Uploads against ID[0] from the last list load; the list task makes this button visible
        // only in its done-visit branch, after the arrays are filled.
        AttachedPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SiteVisitActivity.this, ImageUploadActivity.class);
                intent.putExtra("ScreenFlow", "Direct");
                intent.putExtra("SiteVisitID", ID[0]);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("PersonID", personid);
                intent.putExtra("Question", "");
                intent.putExtra("RecordSubType", 0);
                startActivity(intent);
            }
        });

        // Passes the first visit's id, its date in the dd-MM-yyyy form produced by
        // jsonDateToString, its remark and the file number to the photo list.
        ViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SiteVisitActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("SiteVisitID", ID[0]);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);
            }
        });

        txtEditRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laySiteVisitList.setVisibility(View.GONE);
                layAddSiteVisit.setVisibility(View.GONE);
                layNotify.setVisibility(View.VISIBLE);
                // Same panel and call as postponing, with the due date locked.
                newPlanDate.setText(txtDueDate.getText());
                newPlanDate.setFocusable(false);
                newPlanDate.setClickable(false);
                newPlanDate.setEnabled(false);
                // Any hint other than the postpone text makes JsonAsyncsendPostPond report remark
                // messages instead of postpone ones.
                txtHint.setText("Site Visit Remark");
            }
        });

        // Shows the add form, whose date already holds today from onCreate or the last date
        // picked.
        VisitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Only the home item is handled here; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            Intent intent = new Intent(this, GridDashBoard.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The default handling finishes this activity first, and a fresh detail screen is then started
     * with the proposal id and the stored flag.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
        intent.putExtra("ProposalID", proposalid);
        intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
        startActivity(intent);
    }

    /**
     * Shown by each task when ServiceConnection returns null, which is how a failed call reaches
     * onPostExecute.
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

    /** "/Date(1700000000000+0530)/" -> "dd-MM-yyyy" in the device time zone. */
    private static String jsonDateToString(String jsonDate) {
        // Drops the leading /Date( and parses the digits before the first '+' as epoch
        // milliseconds. A value with no '+' makes indexOf return -1, so substring throws, and the
        // calling catch block handles it.
        String results = jsonDate.replaceAll("^/Date\\(", "");
        long time = Long.parseLong(results.substring(0, results.indexOf('+')));
        return new SimpleDateFormat("dd-MM-yyyy").format(new java.sql.Date(time));
    }

    /**
     * GET GetSiteVisitsList/{ProposalID}/{KEY}/{PersonID}/{NewSite}:
     * {"response":[{"ID","VisitedOn","DueDate","Remarks"}]}; the first entry drives the screen.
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
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Site Visit List...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // proposalid and personid are read from the activity fields at run time, so they must
            // be set by onCreate before the task is executed.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY
                    + "/" + personid + "/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    // An empty list shows the generic popup and leaves the arrays, SiteVistiID and
                    // the panels as they were.
                    if (proposals.length() == 0) {
                        Utils.showPopUp(SiteVisitActivity.this);
                    } else {
                        // New arrays on each load, so the reload after a postpone replaces the old
                        // entries instead of mixing them.
                        VisitedOn = new String[proposals.length()];
                        Remark = new String[proposals.length()];
                        ID = new int[proposals.length()];
                        DueDate = new String[proposals.length()];
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        layAddSiteVisit.setVisibility(View.GONE);
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            VisitedOn[i] = jsonDateToString(c.getString("VisitedOn"));
                            DueDate[i] = jsonDateToString(c.getString("DueDate"));
                            Remark[i] = c.getString("Remarks");
                            ID[i] = c.getInt("ID");
                        }
                        // From here on, the save and postpone posts refer to the first entry's
                        // record.
                        SiteVistiID = ID[0];
                        txtRemark.setText(Remark[0]);
                        NewRemark.setText(Remark[0]);

                        // VisitedOn[0] is parsed back from dd-MM-yyyy and formatted twice: as
                        // MM/dd/yyyy only for the not-visited test below, and as dd/MM/yyyy for
                        // display.
                        Date date = new SimpleDateFormat("dd-MM-yyyy").parse(VisitedOn[0]);
                        String SitevisitDate = new SimpleDateFormat("MM/dd/yyyy").format(date);
                        txtCreatedDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));

                        Date duedate = new SimpleDateFormat("dd-MM-yyyy").parse(DueDate[0]);
                        String due = new SimpleDateFormat("dd/MM/yyyy").format(duedate);
                        txtDueDate.setText(due);
                        // Prefilled in the dd/MM/yyyy form JsonAsyncsendPostPond parses.
                        newPlanDate.setText(due);

                        // 01/01/1900 marks a planned visit that has not taken place yet.
                        if (SitevisitDate.equalsIgnoreCase("01/01/1900")) {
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
                    }
                } catch (Exception e) {
                    System.out.println("Exception.=>" + e.toString());
                    // Any JSON or date failure, including a missing key, falls back to the add
                    // panel so a visit can still be recorded, and then shows the popup.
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
     * POST updateSiteVisit {"ProposalId","Dates":"/Date(ms+0530)/","TargetID","Remark",
     * "AuthenticationKey","SiteRecordId"} -> {"SiteVisitId"}; above 0 means recorded.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... val) {
            String URL = AppConstant.URLlink1 + "/updateSiteVisit";
            System.out.println("URL ==>" + URL);
            JSONObject json = new JSONObject();
            try {
                // The click handler already checked this text with Utils.isValidDate. If parsing
                // still fails, nothing has been put yet, so an empty object is posted.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(sitevisitdateval);
                json.put("ProposalId", proposalid);
                // The parsed date is midnight of the chosen day in the device time zone, sent as
                // milliseconds followed by a fixed +0530 suffix.
                json.put("Dates", "/Date(" + date.getTime() + "+0530)/");
                json.put("TargetID", personid);
                json.put("Remark", remarkval);
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                // Ties the save to the record from the list load; it is 0 if that load never
                // succeeded.
                json.put("SiteRecordId", SiteVistiID);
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
                try {
                    JSONObject jsonObj = new JSONObject(responseValue);
                    // A reply without SiteVisitId throws here and is reported as not planned by
                    // the catch block.
                    int siteVisitid = jsonObj.getInt("SiteVisitId");
                    if (siteVisitid > 0) {
                        // Keeps the returned id so any later call from this screen uses the new
                        // record.
                        SiteVistiID = siteVisitid;
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        layAddSiteVisit.setVisibility(View.GONE);
                        laySiteVisitList.setVisibility(View.VISIBLE);
                        // The inspection form depends on the proposal type, which the detail screen
                        // picks (areadetail); it now shows the visit as done.
                        Intent intent = new Intent(SiteVisitActivity.this, ProposalDetailActivity.class);
                        intent.putExtra("ProposalID", proposalid);
                        intent.putExtra("SiteVisitFlag", 1);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    System.out.println("Exception.=>" + e.toString());
                    Toast.makeText(SiteVisitActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }
            } else {
                showConnectionError();
            }
        }
    }

    /**
     * POST PostPondSiteVisit/{KEY} {"ProposalId","SiteRecordId","Remark","newDate"}; a reply
     * starting with "true" means done. Used both to postpone and to edit the remark.
     */
    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(SiteVisitActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... val) {
            // The authentication key goes in the path here, not in the body as in the save call.
            String URL = AppConstant.URLlink1 + "/PostPondSiteVisit/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL ==>" + URL);
            JSONObject json = new JSONObject();
            try {
                // For a postpone this is the picked or prefilled date; for a remark edit it is the
                // due date copied from txtDueDate.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(postPond_date);
                json.put("ProposalId", proposalid);
                json.put("SiteRecordId", SiteVistiID);
                json.put("Remark", postPond_remark);
                // Encoded the same way as the save call: local midnight in milliseconds with a
                // fixed +0530 suffix.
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
                // The mode is read when the reply arrives, from the hint text set when the panel
                // was opened.
                boolean postponing = txtHint.getText().toString().equalsIgnoreCase("Postpone Site Visit");
                // Any reply whose lower-cased text begins with true counts as success, for example
                // True or true followed by a newline. Anything else, including a JSON-quoted
                // "true", is treated as failure.
                if (responseValue.toLowerCase(Locale.US).startsWith("true")) {
                    if (postponing) {
                        Toast.makeText(SiteVisitActivity.this, "Site visit postponed succesfully...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Remark updated succesfully...", Toast.LENGTH_SHORT).show();
                    }
                    layNotify.setVisibility(View.GONE);
                    layAddSiteVisit.setVisibility(View.GONE);
                    laySiteVisitList.setVisibility(View.VISIBLE);
                    // Reloads the list so the remark, the due date and the prefilled notify fields
                    // show the server's new values.
                    if (Utils.checkNetwork(getApplicationContext())) {
                        JsonAsyncGetSiteVisitList jas = new JsonAsyncGetSiteVisitList();
                        jas.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (postponing) {
                        Toast.makeText(SiteVisitActivity.this, "Site visit was not postponed...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SiteVisitActivity.this, "Remark was not updated...", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A null reply means the call itself failed, so the error dialog is shown and the
                // notify panel stays open with its input.
                showConnectionError();
            }
        }
    }
}
