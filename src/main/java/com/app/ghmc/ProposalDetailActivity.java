/*
 * Shows the details of one building proposal, loaded as JSON from the app's web service, and sends
 * the user on to the site-visit, inspection, gallery, scrutiny-report and flow screens. onCreate
 * reads the proposal id and type, binds the views, applies the type-specific layout and starts
 * three background tasks: proposal information, scrutiny file paths and the site-visit list. Each
 * task's onPostExecute runs on the UI thread and fills activity fields (fileno, LocationName,
 * PreviousProposalID, the site-visit arrays, the report paths) that the click handlers read later,
 * so a handler tapped before its response arrives sees the defaults. tabBtn chooses whether the
 * tasks query the proposal from the intent or PreviousProposalID, and only an occupancy-tab
 * proposal response sets PreviousProposalID.
 */
package com.app.ghmc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields are shared by onCreate, the click handlers and the tasks' onPostExecute, all on the
 * UI thread; each doInBackground also reads tabBtn, proposalid, PreviousProposalID or personid to
 * build its URL.
 */
public class ProposalDetailActivity extends AppCompatActivity {

    RelativeLayout rootLay;
    TextView textView16;
    TextView proposalstatus, proposalno, casetype, locality, permissiontype;
    TextView applicantName, applicantContact, applicantType;
    TextView plotno, ward, RSTSno, proposeduse, lpno, plotarea, natureOfSite, roadStreet, doorno, proposedActivity, layoutLoc, blockNo, owner, ownerContactNo;
    TextView textPropoStatus, textCaseType;
    TextView sitevisit;
    ImageView query, areadetail, report, proposalflow, gallery, planVisit;
    String msgid;
    String LocationName, LocationName1, OwnerName;

    LinearLayout plinthlay, OClay, OCTabLay;
    TextView OC_ccno, OCfileno, OCdate, OCarea, OCcheckin, OCpart;

    View lineView;
    LinearLayout layplot, layward, layRSTS, layroad, laylocation, layblock, laySiteNature, layDoor, layPropoAct, layPropoUsed;
    LinearLayout linearInfo, laypropoPlotArea, layCP;
    Button btnOccupancy, btnPermit;

    /**
     * Set only from an occupancy-tab proposal response, so it stays 0 until that response is
     * parsed and also when the response itself carries 0; for OC proposals the tab strip is shown
     * only while it is nonzero.
     */
    int PreviousProposalID = 0;
    /**
     * Read in the site-visit task: 1 hides the query icon, and any other value falls to the
     * visit-count rule, where only 0 with two or more visits shows it.
     */
    int SiteVisitFlagVal;
    /**
     * SiteVisitDateid and SiteVisitNumber end up holding the values of entry 0 of the latest
     * site-visit response, because that loop runs backwards; personid goes into the occupancy-tab
     * site-visit URL.
     */
    int proposalid, SiteVisitDateid, SiteVisitNumber, personid;
    /**
     * PreDCR, PlotArea, CheckList and FireReport are the file paths from the scrutiny response,
     * passed as extras to ScrutinyReportActivity; they are null until that response is parsed.
     */
    String PreDCR;
    String PlotArea;
    String CheckList;
    String FireReport;
    String proposaltypeval;
    /**
     * Starts as "Occupancy" so the first loads in onCreate use the intent's proposal id; each
     * doInBackground compares it case-insensitively with "Occupancy", and any other value selects
     * PreviousProposalID.
     */
    String tabBtn = "Occupancy";
    String fileno, CCNo;
    int SiteVisitdateCount;
    /**
     * Parallel arrays with one slot per entry of the latest site-visit response, in response
     * order; replaced as a whole on each parsed response and null before the first one, which the
     * gallery handler checks through ID.
     */
    String[] VisitedOn, Remark, DueDate;
    int[] ID;

    /**
     * Store named filenoPrefs; the proposal task rewrites its "fileno" key each time it parses a
     * response.
     */
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;

    /**
     * Store named SiteVisitFlagPrefs; onCreate writes the intent's flag to it and reads it back.
     */
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;

    TextView txtDueDate, txtSiteVisitDate;

    LinearLayout linearOwnerName, linerOwnerMb;
    LinearLayout CClay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghmc_activity_proposal_detail);
        // Set before anything else, so an uncaught exception on any thread without its own
        // handler, including the tasks' worker threads, goes to CustomExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        // Missing extras give 0 for both values, and a proposal id of 0 is still sent to the
        // service.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

        // The theme must supply an action bar, because getSupportActionBar returns null otherwise
        // and this call would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);

        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        // The flag is saved with commit, which writes synchronously, so the read back at the later
        // getInt already sees it; SiteVisitFlagVal therefore ends equal to the intent value, or 0
        // when the extra is absent.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        filenoPreferences = getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        // setContentView above must run first, or every findViewById here returns null and the
        // later setText and setVisibility calls throw.
        textView16 = (TextView) findViewById(R.id.textView16);

        proposalno = (TextView) findViewById(R.id.proposalno);
        proposalstatus = (TextView) findViewById(R.id.proposalstatus);
        casetype = (TextView) findViewById(R.id.casetype);
        locality = (TextView) findViewById(R.id.locality);
        permissiontype = (TextView) findViewById(R.id.permissiontype);

        applicantName = (TextView) findViewById(R.id.applicantName);
        applicantContact = (TextView) findViewById(R.id.applicantContact);
        applicantType = (TextView) findViewById(R.id.applicantType);

        lineView = (View) findViewById(R.id.textureView17);

        planVisit = (ImageView) findViewById(R.id.planVisit);

        // textView23 and textView40 are the captions of status and case type, hidden and shown
        // together with their values.
        textPropoStatus = (TextView) findViewById(R.id.textView23);
        textCaseType = (TextView) findViewById(R.id.textView40);

        txtDueDate = (TextView) findViewById(R.id.txtDueDate);
        txtSiteVisitDate = (TextView) findViewById(R.id.txtSiteVisitDate);

        sitevisit = (TextView) findViewById(R.id.sitevisit);

        plotno = (TextView) findViewById(R.id.plotno);
        ward = (TextView) findViewById(R.id.ward);
        RSTSno = (TextView) findViewById(R.id.rsTsNo);
        proposeduse = (TextView) findViewById(R.id.proposedUse);
        lpno = (TextView) findViewById(R.id.lpNo);
        plotarea = (TextView) findViewById(R.id.plotarea);
        natureOfSite = (TextView) findViewById(R.id.natureOfsite);
        roadStreet = (TextView) findViewById(R.id.roadStreet);
        doorno = (TextView) findViewById(R.id.doorno);
        proposedActivity = (TextView) findViewById(R.id.proposedActivity);
        layoutLoc = (TextView) findViewById(R.id.layoutLoc);
        blockNo = (TextView) findViewById(R.id.blockNo);
        btnOccupancy = (Button) findViewById(R.id.btnOccupancy);
        btnPermit = (Button) findViewById(R.id.btnPermit);

        owner = (TextView) findViewById(R.id.nameowner);
        ownerContactNo = (TextView) findViewById(R.id.ownerContactNo);

        CClay = (LinearLayout) findViewById(R.id.linearLayout7);
        plinthlay = (LinearLayout) findViewById(R.id.linearLayout15);
        OClay = (LinearLayout) findViewById(R.id.linearLayout16);

        OCTabLay = (LinearLayout) findViewById(R.id.tabLay);

        linearInfo = (LinearLayout) findViewById(R.id.linearInfo);
        layCP = (LinearLayout) findViewById(R.id.layCP);

        // Icon roles as the handlers below use them: imageView13 opens the site-visit list, 14 the
        // inspection form, 16 the scrutiny report, 17 the proposal flow and 15 the photo gallery.
        query = (ImageView) findViewById(R.id.imageView13);
        areadetail = (ImageView) findViewById(R.id.imageView14);
        report = (ImageView) findViewById(R.id.imageView16);
        proposalflow = (ImageView) findViewById(R.id.imageView17);
        gallery = (ImageView) findViewById(R.id.imageView15);

        layplot = (LinearLayout) findViewById(R.id.layplot);
        layward = (LinearLayout) findViewById(R.id.layward);
        layRSTS = (LinearLayout) findViewById(R.id.layRSTS);
        layroad = (LinearLayout) findViewById(R.id.layroad);
        laylocation = (LinearLayout) findViewById(R.id.laylocation);
        layblock = (LinearLayout) findViewById(R.id.layblock);
        laySiteNature = (LinearLayout) findViewById(R.id.laySiteNature);
        layDoor = (LinearLayout) findViewById(R.id.layDoor);
        layPropoAct = (LinearLayout) findViewById(R.id.layPropoAct);
        layPropoUsed = (LinearLayout) findViewById(R.id.layPropoUsed);
        laypropoPlotArea = (LinearLayout) findViewById(R.id.propoPlotArea);
        rootLay = (RelativeLayout) findViewById(R.id.root_layout);

        // When the key is absent the default matches neither "OC" nor "CC", so none of the
        // type-specific branches below run and the layout keeps its XML visibility.
        SharedPreferences myPrefsProposalType = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        proposaltypeval = myPrefsProposalType.getString("ProposalType", "");

        // PersonID defaults to 0 when missing and is then sent as 0 in the site-visit URL.
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);

        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);

        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        // Without a network none of the tasks start and the screen keeps its layout defaults, with
        // no message shown.
        if (Utils.checkNetwork(getApplicationContext())) {

            proposalid = getIntent().getIntExtra("ProposalID", 0);

            // All three tasks read tabBtn as "Occupancy" here, so each queries the proposal id
            // from the intent.
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();
        }

        // OC proposals hide the property rows plus status and case type; CC proposals get their
        // own title and the report icon.
        if(proposaltypeval.equalsIgnoreCase("OC")) {
            textView16.setText("Proposal Details - Occupancy");

            laylocation.setVisibility(View.GONE);
            layward.setVisibility(View.GONE);
            layRSTS.setVisibility(View.GONE);
            layroad.setVisibility(View.GONE);
            layDoor.setVisibility(View.GONE);
            layPropoAct.setVisibility(View.GONE);
            layPropoUsed.setVisibility(View.GONE);
            laypropoPlotArea.setVisibility(View.GONE);
            laySiteNature.setVisibility(View.GONE);
            layplot.setVisibility(View.GONE);

            textPropoStatus.setVisibility(View.GONE);
            proposalstatus.setVisibility(View.GONE);
            textCaseType.setVisibility(View.GONE);
            casetype.setVisibility(View.GONE);

        } else if (proposaltypeval.equalsIgnoreCase("CC")) {

            textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);
        }

        // Occupancy tab: restores the occupancy view and reloads all three tasks against the
        // intent's proposal.
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearOwnerName = (LinearLayout)findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout)findViewById(R.id.linearOwnerMb);

                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);

                textPropoStatus.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);

                tabBtn = "Occupancy";

                laylocation.setVisibility(View.GONE);
                layward.setVisibility(View.GONE);
                layRSTS.setVisibility(View.GONE);
                layroad.setVisibility(View.GONE);
                layDoor.setVisibility(View.GONE);
                layPropoAct.setVisibility(View.GONE);
                layPropoUsed.setVisibility(View.GONE);
                laypropoPlotArea.setVisibility(View.GONE);
                laySiteNature.setVisibility(View.GONE);
                layplot.setVisibility(View.GONE);
                report.setVisibility(View.GONE);

                // The borderbottom drawable marks the selected tab and borderbottomremove the
                // other one.
                btnPermit.setBackgroundResource(R.drawable.borderbottomremove);
                btnOccupancy.setBackgroundResource(R.drawable.borderbottom);

                // Needed because the Permit tab replaced proposalid with PreviousProposalID;
                // without resetting it, these tasks and the handlers' extras would still refer to
                // the previous proposal.
                proposalid = getIntent().getIntExtra("ProposalID", 0);

                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                    jaGetProposalDetail.execute();

                    JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                    jaGetScrutinyDetail.execute();

                    JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                    jaJsonAsyncGetQueryList.execute();
                }
            }
        });

        // Permit tab: shows the property rows that OC hides, then reloads detail and site visits
        // for PreviousProposalID; scrutiny is started later from the proposal task's onPostExecute
        // once tabBtn is "Permit".
        btnPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);

                query.setVisibility(View.GONE);
                areadetail.setVisibility(View.GONE);

                tabBtn = "Permit";

                laylocation.setVisibility(View.VISIBLE);
                layward.setVisibility(View.VISIBLE);
                layroad.setVisibility(View.VISIBLE);
                layRSTS.setVisibility(View.VISIBLE);
                layDoor.setVisibility(View.VISIBLE);
                layPropoAct.setVisibility(View.VISIBLE);
                layPropoUsed.setVisibility(View.VISIBLE);
                laypropoPlotArea.setVisibility(View.VISIBLE);
                laySiteNature.setVisibility(View.VISIBLE);
                layplot.setVisibility(View.VISIBLE);
                report.setVisibility(View.VISIBLE);

                textPropoStatus.setVisibility(View.VISIBLE);
                proposalstatus.setVisibility(View.VISIBLE);

                // proposalid also fills the Proposalid and ProposalID extras in the handlers, so
                // while this tab is active those screens receive the previous proposal's id.
                proposalid = PreviousProposalID;

                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                    jaGetProposalDetail.execute();

                    JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                    jaJsonAsyncGetQueryList.execute();
                }
            }
        });

        // CC proposals show the CC section and hide the OC section; other types keep the layout's
        // setting.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("SiteVisitdateCount==>" + SiteVisitdateCount);

                // SiteVisitDateid is the ID from the latest site-visit response and is 0 unless
                // that response has at least one entry. That is what gates these three handlers.
                if (SiteVisitDateid > 0) {

                    // ContactNo is read from the displayed text, so it carries whatever the last
                    // parsed proposal response put there; Location is "-" when that response's
                    // Locality was empty or "null".
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ID is null before the first parsed site-visit response and empty when that
                // response had no entries; both cases show the toast instead of reading index 0.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                System.out.println("ID===>" + ID);
                // Index 0 is the first entry of the response, the same visit SiteVisitDateid
                // refers to after the backwards loop.
                intent.putExtra("SiteVisitID", ID[0]);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);
            }
        });

        // Opens the inspection form for the visit held in SiteVisitDateid and SiteVisitNumber,
        // with the same id gate as the query icon.
        areadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SiteVisitDateid > 0) {

                    Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("SiteVisitID", SiteVisitDateid);
                    intent.putExtra("SiteVisitNumber", SiteVisitNumber);
                    // For OC proposals FromPage carries the current tab name, "Occupancy" or
                    // "Permit"; every other type sends "Detail".
                    if (proposaltypeval.equalsIgnoreCase("OC")) //Occupancy
                    {
                        intent.putExtra("FromPage", tabBtn);
                    } else
                    {
                        intent.putExtra("FromPage", "Detail");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any of the four paths is still null if the scrutiny response has not been parsed
                // yet, or if parsing stopped before reaching it.
                Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal", CheckList);
                intent.putExtra("FireReportVal", FireReport);
                intent.putExtra("PlotAreaVal", PlotArea);
                intent.putExtra("PreDCRVal", PreDCR);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                // msgid comes from MessageID in the last parsed proposal response and is null
                // before that.
                intent.putExtra("MsgId", msgid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The site-visit task shows this icon only when entry 0's visit date contains
                // 01-01-1900, treating it as a visit that has not happened yet; the id gate still
                // applies.
                if (SiteVisitDateid > 0) {

                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Loads occupancy-certificate details for proposalid behind a progress dialog and writes them
     * into the OC text views.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Builds on AppConstant.URLlink rather than URLlink1 and sends only the proposal id,
            // with no authentication key.
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // Dismissed before the response is checked, so the dialog closes on the success,
            // parse-failure and null paths alike.
            dialog.dismiss();

            if (responseEnquiry != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry);

                    String ApplicationType = c.getString("ApplicationType");
                    String OCCArea = c.getString("OCCArea");
                    String jsonDate = c.getString("OCCDate");
                    // Expects the form "/Date(<ms>+<offset>)/": removing the prefix leaves
                    // "<ms>+<offset>)/" and cutting at the first '+' leaves the epoch
                    // milliseconds; a value with no '+' makes indexOf return -1, substring throws
                    // and the catch below leaves the views unchanged.
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    results = results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(results);
                    Date myDate = new Date(time);
                    // Formats in the device's default time zone and locale, giving day-month-year
                    // with dashes.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);
                    String OCCNo = c.getString("OCCNo");

                    OC_ccno.setText(CCNo.toString());
                    OCfileno.setText(OCCNo.toString());
                    OCdate.setText(date);
                    OCarea.setText(OCCArea.toString());
                    OCcheckin.setText(ApplicationType.toString());
                    OCpart.setText("");

                } catch (Exception e) {
                }

            } else {

                // A null result from GetAPI gets the generic connection-error dialog; the OK
                // button only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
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
        }
    }

    /**
     * Loads the site-visit list without a progress dialog, fills the visit arrays and ids, and
     * decides which of the visit-related icons and labels are visible.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";

            // The Occupancy tab sends the intent proposal and the signed-in person; the Permit tab
            // sends PreviousProposalID with "0" in the person slot.
            if (tabBtn.equalsIgnoreCase("Occupancy")) // or Building permission
            {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            } else {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/" + "0" + "/" + AppConstant.NewSite;
            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // A null response means the call failed and shows the error dialog. A response that
            // fails to parse shows the "Data not available" popup and leaves every field and view
            // as the previous response set it.
            if (responseEnquiry != null) {

                try {
                    JSONObject obj = new JSONObject(responseEnquiry);
                    // Expects a top-level object with an array named "response"; a bare array or a
                    // missing key throws into the catch.
                    JSONArray proposals = obj.getJSONArray("response");

                    // SiteVisitdateCount sets the visibility rules below. An empty list leaves the
                    // arrays empty and SiteVisitDateid 0.
                    SiteVisitdateCount = proposals.length();
                    SiteVisitDateid = 0;
                    SiteVisitNumber = 0;
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];

                    // Backwards, so that the visit id, dates and buttons end with the first (current) visit.
                    for (int i = proposals.length() - 1; i >= 0; i--) {

                        JSONObject c = proposals.getJSONObject(i);
                        // Same "/Date(<ms>+<offset>)/" parsing as the occupancy task; Locale.US
                        // keeps the AM/PM marker in English whatever the device language.
                        String jsonDate = c.getString("VisitedOn");
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        String results1 = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results1);
                        Date myDate = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                        String date = sdf.format(myDate);

                        VisitedOn[i] = date;
                        Remark[i] = c.getString("Remarks");
                        // Overwritten on every pass, so once the loop ends it holds entry 0's ID;
                        // SiteVisitNumber below follows the same rule.
                        SiteVisitDateid = c.getInt("ID");
                        ID[i] = c.getInt("ID");
                        SiteVisitNumber = c.getInt("SiteVisitNumber");

                        // Due date
                        String jsonDueDate = c.getString("DueDate");
                        String results11 = jsonDueDate.replaceAll("^/Date\\(", "");
                        results11 = results11.substring(0, results11.indexOf('+'));
                        long time1 = Long.parseLong(results11);
                        Date myDate1 = new Date(time1);
                        // No locale is given here, so unlike the visited-on date this AM/PM marker
                        // follows the device language.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        String date1 = sdf1.format(myDate1);

                        DueDate[i] = date1;

                        // DueDate[i] keeps the dashed form while the label shows slashes, turning
                        // dd-MM-yyyy hh:mm a into dd/MM/yyyy hh:mm a; inside the loop the label
                        // ends with entry 0's value.
                        txtDueDate.setText(date1);
                        txtDueDate.setText(date1.replaceAll("-", "/"));

                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-", "/"));

                        System.out.println("=============date=========" + date);

                        // Entry 0 decides these visibilities because it is handled last; with a
                        // real visit date the date, gallery and inspection icons appear and the
                        // plan icon hides.
                        if (date.contains("01-01-1900")) {

                            System.out.println("=============01-01-1900=========");

                            txtSiteVisitDate.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.GONE);
                            planVisit.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.GONE);
                            areadetail.setVisibility(View.GONE);
                        } else {

                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                            gallery.setVisibility(View.VISIBLE);
                            areadetail.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs after the loop and overrides its choice for areadetail, gallery and
                    // query; planVisit, sitevisit and the date label keep the loop's result.
                    // Example: flag 0 with 3 entries shows query and hides inspection and gallery,
                    // while flag 0 with 1 entry shows inspection and gallery and hides query,
                    // whatever the loop chose.
                    if (SiteVisitFlagVal == 1) {
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);
                    } else {
                        System.out.println("=============Completed=========");

                        if ((SiteVisitdateCount >= 2) && (SiteVisitFlagVal == 0)) {
                            areadetail.setVisibility(View.GONE);
                            gallery.setVisibility(View.GONE);
                            query.setVisibility(View.VISIBLE);
                        } else {
                            areadetail.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                            query.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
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
        }
    }

    /**
     * Fetches the scrutiny file paths, of file type AppConstant.sFileTypeScR, for the proposal of
     * the active tab.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";

            // Same tab switch as the other tasks: the intent's id for Occupancy,
            // PreviousProposalID otherwise.
            if (tabBtn.equalsIgnoreCase("Occupancy")) // or Building permission
            {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {

                try {
                    JSONObject c = new JSONObject(responseEnquiry);

                    // All four paths are replaced together. If any key is missing, getString
                    // throws, the fields after it keep their previous values and the popup says so.
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");

                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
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
        }
    }

    /**
     * Main detail load: fills the labels, saves the proposal number, records PreviousProposalID on
     * the Occupancy tab and, on the Permit tab, starts the other two tasks once the response is
     * in.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Html.fromHtml renders the message in black, larger text; the dialog stays up until
            // onPostExecute dismisses it.
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";

            if (tabBtn.equalsIgnoreCase("Occupancy")) // or Building permission
            {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // Dismissed first so the dialog closes on the success, parse-failure and null paths
            // alike.
            dialog.dismiss();

            if (responseEnquiry != null) {

                try {
                    JSONObject obj = new JSONObject(responseEnquiry);

                    proposalno.setText(obj.getString("ProposalNo"));
                    // fileno is sent as the FileNo and Proposalno extras and is also committed
                    // synchronously to filenoPrefs, so both follow the tab loaded last.
                    fileno = obj.getString("ProposalNo");
                    filenoPrefsEditor.putString("fileno", fileno);
                    filenoPrefsEditor.commit();

                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));

                    // Only occupancy-tab responses update the id; a permit-tab response belongs to
                    // the previous proposal itself, and taking its value would change what the
                    // Permit tab and its follow-up tasks query.
                    if (tabBtn.equalsIgnoreCase("Occupancy")) {
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>" + PreviousProposalID);
                    }

                    // Example: an OC proposal whose response has PreviousProposalID 0 hides the
                    // tab strip, so the Permit tab cannot be reached.
                    if (proposaltypeval.equalsIgnoreCase("OC")) {
                        if (PreviousProposalID == 0) {
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");
                        } else {
                            OCTabLay.setVisibility(View.VISIBLE);
                        }
                    }

                    // The service can send the text "null" or an empty string; both become "-" in
                    // LocationName, which the handlers send as the Location extra, while the
                    // Locality label above shows the raw value.
                    if ((obj.getString("Locality").equalsIgnoreCase("null")) || (obj.getString("Locality").equalsIgnoreCase(""))) {
                        LocationName = "-";
                    } else {
                        LocationName = obj.getString("Locality");
                    }

                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));

                    // Each optional row follows one rule: "null" or empty gives "-" and hides the
                    // row; only btnPermit shows these rows again, and layblock is not among the
                    // rows it shows.
                    if ((obj.getString("PlotNo").equalsIgnoreCase("null")) || (obj.getString("PlotNo").equalsIgnoreCase(""))) {
                        plotno.setText("-");
                        layplot.setVisibility(View.GONE);
                    } else {
                        plotno.setText(obj.getString("PlotNo"));
                    }
                    if ((obj.getString("WardID").equalsIgnoreCase("null")) || (obj.getString("WardID").equalsIgnoreCase(""))) {
                        ward.setText("-");
                        layward.setVisibility(View.GONE);
                    } else {
                        ward.setText(obj.getString("WardID"));
                    }
                    if ((obj.getString("RSTSNO").equalsIgnoreCase("null")) || (obj.getString("RSTSNO").equalsIgnoreCase(""))) {
                        RSTSno.setText("-");
                        layRSTS.setVisibility(View.GONE);
                    } else {
                        RSTSno.setText(obj.getString("RSTSNO"));
                    }

                    proposeduse.setText(obj.getString("proposedUse"));
                    lpno.setText(obj.getString("LPNO"));
                    plotarea.setText(obj.getString("PlotArea"));
                    natureOfSite.setText(obj.getString("NatureOfSite"));

                    if ((obj.getString("SiteRoad").equalsIgnoreCase("null")) || (obj.getString("SiteRoad").equalsIgnoreCase(""))) {
                        roadStreet.setText("-");
                        layroad.setVisibility(View.GONE);
                    } else {
                        roadStreet.setText(obj.getString("SiteRoad"));
                    }

                    // SiteDoor gets "-" too, but its row layDoor is left visible.
                    if ((obj.getString("SiteDoor").equalsIgnoreCase("null")) || (obj.getString("SiteDoor").equalsIgnoreCase(""))) {
                        doorno.setText("-");
                    } else {
                        doorno.setText(obj.getString("SiteDoor"));
                    }

                    proposedActivity.setText(obj.getString("proposedSubUse"));

                    if ((obj.getString("SiteLocation").equalsIgnoreCase("null")) || (obj.getString("SiteLocation").equalsIgnoreCase(""))) {
                        layoutLoc.setText("-");
                        laylocation.setVisibility(View.GONE);
                    } else {
                        layoutLoc.setText(obj.getString("SiteLocation"));
                    }

                    if ((obj.getString("BlockNo").equalsIgnoreCase("null")) || (obj.getString("BlockNo").equalsIgnoreCase(""))) {
                        blockNo.setText("-");
                        layblock.setVisibility(View.GONE);

                    } else {
                        blockNo.setText(obj.getString("BlockNo"));
                    }
                    // MessageID is kept for the proposal-flow screen; getString throws if the key
                    // is missing, which skips the owner fields below.
                    msgid = obj.getString("MessageID");

                    owner.setText(obj.getString("OwnerName"));
                    OwnerName = obj.getString("OwnerName");

                    // The query and plan-visit handlers read this label's text as their ContactNo
                    // extra.
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // tabBtn is only ever assigned the literals "Occupancy" and "Permit", so this
                    // reference comparison is true exactly after btnPermit; the site-visit list
                    // then runs again here in addition to the run btnPermit started.
                    if (tabBtn == "Permit") {
                        if (Utils.checkNetwork(getApplicationContext())) {

                            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                            jaGetScrutinyDetail.execute();

                            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                            jaJsonAsyncGetQueryList.execute();

                        }
                    }
                } catch (Exception e) {
                    // Any missing key or type mismatch stops the remaining labels at that point;
                    // the ones already set keep their new values.
                    System.out.println("Exception==" + e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                // A null result from GetAPI gets the generic connection-error dialog, and no
                // labels change.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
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
        }
    }

}
