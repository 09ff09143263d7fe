/*
 * Shows one building proposal's details and opens the site-visit, inspection, gallery,
 * scrutiny-report and proposal-flow screens from them. onCreate reads the proposal ID and
 * site-visit flag from the launching intent, reads the proposal type and person ID from shared
 * preferences, then starts three background requests: proposal detail, scrutiny file paths and the
 * site-visit list. Each request builds its URL from tabBtn, using proposalid on the Occupancy tab
 * and PreviousProposalID on the Permit tab. PreviousProposalID is learned only from a detail
 * response received on the Occupancy tab. The request callbacks fill shared fields (fileno,
 * LocationName, OwnerName, msgid, SiteVisitDateid, the visit arrays, the file paths), and the icon
 * click handlers later copy these into intents.
 */
package com.app.huda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field below is written on the main thread by an AsyncTask callback or a click handler. A
 * handler clicked before the matching response has arrived sees the defaults: null strings, zero
 * IDs and null arrays.
 */
public class ProposalDetailActivity_old extends AppCompatActivity {

    /**
     * Occupancy-certificate views; the shown code writes them only in
     * JsonAsyncGetOccupancyDetails.onPostExecute.
     */
    TextView OC_ccno,OCfileno,OCdate,OCarea,OCcheckin,OCpart;
    TextView textView16, proposalno, proposalstatus, casetype, locality, permissiontype, applicantName, applicantContact, applicantType,
            plotno, ward, RSTSno, proposeduse, lpno, textPropoStatus, textCaseType, txtDueDate, txtSiteVisitDate, sitevisit, plotarea, natureOfSite, roadStreet, doorno,
            proposedActivity, layoutLoc, blockNo, owner, ownerContactNo;
    Button btnOccupancy, btnPermit;
    String OwnerName, LocationName, CCNo, proposaltypeval, fileno, LocationName1;
    LinearLayout layCP, layDoor, laySiteNature, layPropoUsed, layPropoAct, laypropoPlotArea, linerOwnerMb, linearOwnerName;
    LinearLayout laylocation, layblock, layplot, layward, layRSTS, layroad, linearInfo, CClay, plinthlay, OClay, OCTabLay;
    View lineView;
    /**
     * Current tab, "Occupancy" or "Permit". Each task's doInBackground reads it to choose which
     * proposal ID goes into the URL. Both button handlers therefore set it before they execute any
     * task.
     */
    String responseEnquiry, tabBtn = "Occupancy";
    /**
     * Stays 0 until a detail response arrives while tabBtn is "Occupancy". The Permit tab then
     * queries this ID, and for OC proposals a value of 0 hides the tab bar.
     */
    int PreviousProposalID = 0;
    /**
     * Parallel arrays with one slot per site-visit entry, rebuilt on every site-visit list
     * response. The gallery handler sends slot 0.
     */
    String[] VisitedOn, Remark, DueDate;
    int[] ID;
    /**
     * SiteVisitdateCount is the entry count of the last list response. SiteVisitNumber is
     * overwritten for each entry, so after the descending loop it holds the value of entry 0.
     */
    int SiteVisitdateCount, SiteVisitNumber;
    ImageView query, report, planVisit, gallery, areadetail, proposalflow;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
    /**
     * Comes from the intent and is echoed through SiteVisitFlagPrefs. In the site-visit callback,
     * 1 hides the query icon; 0 with two or more entries shows it.
     */
    int SiteVisitFlagVal;
    String msgid;
    /**
     * SiteVisitDateid is set to each list entry's ID in turn and ends as entry 0's ID. The query,
     * area-detail and plan-visit handlers act only when it is above 0.
     */
    int SiteVisitDateid,proposalid,personid;
    /**
     * File paths from the scrutiny response, passed unchanged to ScrutinyReportActivity. They stay
     * null if that response never parses.
     */
    String CheckList, FireReport, PlotArea, PreDCR;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huda_activity_proposal_detail);

        // A missing extra gives 0, which is then used as-is in every URL.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        // commit writes synchronously, so the read from the same preference file further down
        // returns the value stored here.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        // The editor is kept in a field so the detail callback can store the proposal number under
        // "fileno".
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        textView16 = (TextView) findViewById(R.id.textView16);
        proposalno = (TextView) findViewById(R.id.proposalno);
        proposalstatus = (TextView) findViewById(R.id.proposalstatus);
        casetype = (TextView) findViewById(R.id.casetype);
        locality = (TextView) findViewById(R.id.locality);
        permissiontype = (TextView) findViewById(R.id.permissiontype);
        applicantName = (TextView) findViewById(R.id.applicantName);
        applicantContact = (TextView) findViewById(R.id.applicantContact);
        applicantType = (TextView) findViewById(R.id.applicantType);
        lineView =  findViewById(R.id.textureView17);
        planVisit = (ImageView)findViewById(R.id.planVisit);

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

        // An absent key gives "", which matches neither "OC" nor "CC", so the layout keeps its XML
        // defaults.
        SharedPreferences preproType = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        proposaltypeval = preproType.getString("ProposalType", "");

        SharedPreferences target = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // PersonID is sent in the site-visit URL only on the Occupancy tab; a missing key sends 0.
        personid = target.getInt("PersonID", 0);

        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);

        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);


        // Without a network, no request starts and only a toast appears. The click handlers below
        // are still attached, and their guards then see the default values.
        if (Utils.checkNetwork(getApplicationContext())) {

            proposalid = getIntent().getIntExtra("ProposalID", 0);

            // AsyncTask.execute queues these three tasks on the shared serial executor, so their
            // network calls run one after another in this order. Each onPostExecute is posted back
            // to the main thread.
            ProposalDetailActivity_old.JsonAsyncGetProposalDetail jaGetProposalDetail = new ProposalDetailActivity_old.JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            ProposalDetailActivity_old.JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new ProposalDetailActivity_old.JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            ProposalDetailActivity_old.JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new ProposalDetailActivity_old.JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // For occupancy proposals the site-specific rows, the status and the case type are hidden
        // up front. The Permit handler re-shows most of them, but not the case type.
        if (proposaltypeval.equalsIgnoreCase("OC")) {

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

            // Building-permission proposals show the scrutiny report icon; the handler further
            // down also switches the CC and OC panels.
            textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);

        }


        // Occupancy tab: restores the occupancy layout, puts the intent's proposal ID back and
        // reloads detail, scrutiny and site visits for it.
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two layouts are looked up here but not used anywhere else in the shown
                // code.
                linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);

                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);
                // tabBtn must be set before the tasks execute, because their doInBackground reads
                // it to pick proposalid over PreviousProposalID.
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

                btnPermit.setBackgroundResource(R.drawable.borderbottomremove);
                btnOccupancy.setBackgroundResource(R.drawable.borderbottom);

                // Undoes the Permit handler's switch of proposalid to PreviousProposalID, so
                // intents built later carry this proposal's own ID.
                proposalid = getIntent().getIntExtra("ProposalID", 0);

                ProposalDetailActivity_old.JsonAsyncGetProposalDetail jaGetProposalDetail = new ProposalDetailActivity_old.JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();


                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();


                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();

            }
        });

        // Permit tab: switches the highlighted button, shows the permit rows and reloads detail
        // and site visits for the previous proposal. The detail callback starts the scrutiny
        // request for this tab once its response arrives.
        btnPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);

                query.setVisibility(View.GONE);
                areadetail.setVisibility(View.GONE);

                tabBtn = "Permit";
                laylocation.setVisibility(View.VISIBLE);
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

                // The click handlers' intents now carry the previous proposal's ID. If no
                // Occupancy detail response has arrived yet, this is still 0.
                proposalid = PreviousProposalID;

                ProposalDetailActivity_old.JsonAsyncGetProposalDetail jaGetProposalDetail = new ProposalDetailActivity_old.JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // Only CC proposals switch from the OC panel to the CC panel; any other type keeps the
        // layout file's visibility.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        // Opens the site-visit list, but only after a site-visit response has supplied a positive
        // entry ID.
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    System.out.println("SiteVisitdateCount==>" + SiteVisitdateCount);
                    if (SiteVisitDateid > 0) {

                        Intent intent = new Intent(ProposalDetailActivity_old.this, SiteVisitListActivity.class);
                        intent.putExtra("FileNo", fileno);
                        intent.putExtra("Proposalid", proposalid);
                        intent.putExtra("Location", LocationName);
                        intent.putExtra("OwnerName", OwnerName);
                        intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                        startActivity(intent);
                        ProposalDetailActivity_old.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } else {
                        Toast.makeText(ProposalDetailActivity_old.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing to show until the site visit list has at least one entry
                if (ID == null || ID.length == 0) {
                    return;
                }

                // Sends only entry 0 of the parallel visit arrays. The guard above ensures the
                // arrays are non-empty, so index 0 exists.
                Intent intent = new Intent(ProposalDetailActivity_old.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                System.out.println("ID===>" + ID);
                intent.putExtra("SiteVisitID", ID[0]);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);
            }
        });


        // Opens the inspection form once a site visit exists. OC proposals pass the current tab
        // name as FromPage; every other type passes "Detail".
        areadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SiteVisitDateid > 0) {
                    Intent intent = new Intent(ProposalDetailActivity_old.this, InspectionFormActivity_static.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName1);
                    if (proposaltypeval.equalsIgnoreCase("OC")) {
                        intent.putExtra("FromPage", tabBtn);
                    } else {
                        intent.putExtra("FromPage", "Detail");
                    }
                    intent.putExtra("ProposalType", proposaltypeval);

                    startActivity(intent);
                    ProposalDetailActivity_old.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    Toast.makeText(ProposalDetailActivity_old.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Opens the scrutiny report with the four paths from JsonAsyncGetScrutinyDetail, which are
        // null before that response has parsed.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity_old.this, ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal", CheckList);
                intent.putExtra("FireReportVal", FireReport);
                intent.putExtra("PlotAreaVal", PlotArea);
                intent.putExtra("PreDCRVal", PreDCR);
                startActivity(intent);

                ProposalDetailActivity_old.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // msgid comes from the MessageID field of the last detail response, and is null before one
        // arrives.
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity_old.this, ProposalFlowActivity.class);
                intent.putExtra("MsgId", msgid);
                startActivity(intent);

                ProposalDetailActivity_old.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // Opens the site-visit screen under the same SiteVisitDateid guard as the query icon, with
        // the same proposal and owner extras.
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SiteVisitDateid > 0) {

                    Intent intent = new Intent(ProposalDetailActivity_old.this, SiteVisitActivity.class);

                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location",LocationName);
                    intent.putExtra("OwnerName",OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());

                    startActivity(intent);

                } else {
                    Toast.makeText(ProposalDetailActivity_old.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Fetches occupancy-certificate data for proposalid and writes it into the OC views; it is not
     * executed in the shown code.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The modal progress dialog is kept in a field so that onPostExecute can dismiss it.
            dialog = ProgressDialog.show(ProposalDetailActivity_old.this, "", Html.fromHtml("<font color='black'  ><big>"+"Proposal Detail..."+"</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // This request uses AppConstant.URLlink, while the other three tasks use
            // AppConstant.URLlink1.
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" +  proposalid;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String response) {
            // The dialog is dismissed before parsing, so it closes even when the response is null
            // or fails to parse.
            dialog.dismiss();
            if (response != null) {

                try {

                    JSONObject c = new JSONObject(response);

                    String ApplicationType = c.getString("ApplicationType");
                    String OCCArea = c.getString("OCCArea");
                    String OCCDate = c.getString("OCCDate");

                    // Strips a leading "/Date(" and cuts at the first "+", leaving the millisecond
                    // count. For example, "/Date(123456+0000)/" becomes "123456". A value without
                    // "+" makes indexOf return -1, substring throws, and the empty catch drops the
                    // whole update.
                    String results = OCCDate.replaceAll("^/Date\\(", "");
                    int index = results.indexOf("+");
                    results = results.substring(0, index);

                    long dv = Long.parseLong(results);
                    Date myDate = new Date(dv);
                    // SimpleDateFormat uses the device's default time zone, so the same
                    // millisecond value can show a different day on different devices.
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
                // A null response shows a modal error dialog whose only button dismisses it;
                // nothing is retried.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity_old.this);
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

    // AsyncTask to get Proposal detail
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {

        /**
         * Progress dialog shown while the detail request runs, dismissed first thing in
         * onPostExecute.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity_old.this, "", Html.fromHtml("<font color='black'  ><big>"+"Proposal Detail..."+"</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            String URL;

            // On the Occupancy tab the intent's proposal is queried. On the Permit tab the
            // previous proposal is queried, which is 0 if no Occupancy response has set it.
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1+ "/ProposalInformation/" + proposalid +"/"+ AppConstant.AUTHENTICATION_KEY+"/"+ AppConstant.EncFormat+"/"+ AppConstant.ULBCode;
            }else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID +"/"+ AppConstant.AUTHENTICATION_KEY+"/"+ AppConstant.EncFormat+"/"+ AppConstant.ULBCode;
            }
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String response) {

            dialog.dismiss();

            if (response != null) {

                try {

                    JSONObject obj = new JSONObject(response);

                    proposalno.setText(obj.getString("ProposalNo"));

                    // fileno feeds the intents built by the click handlers and is also committed
                    // to filenoPrefs under "fileno".
                    fileno = obj.getString("ProposalNo");

                    filenoPrefsEditor.putString("fileno", fileno);
                    filenoPrefsEditor.commit();

                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));

                    // Updated only on the Occupancy tab, so a Permit-tab response for the previous
                    // proposal does not replace the link with its own previous ID.
                    if (tabBtn.equalsIgnoreCase("Occupancy")) {
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>" + PreviousProposalID);
                    }

                    // An occupancy proposal with no previous proposal (ID 0) has nothing to show
                    // on the Permit tab, so the tab bar is hidden.
                    if(proposaltypeval.equalsIgnoreCase("OC")){
                        if(PreviousProposalID==0) {
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");
                        }else {
                            OCTabLay.setVisibility(View.VISIBLE);
                        }

                    }
                    // org.json's getString turns a JSON null into the text "null". This check
                    // therefore treats both "null" and "" as missing and stores "-"; for example,
                    // "Locality": null gives LocationName "-". The locality view itself was set
                    // above without this check.
                    if (!obj.getString("Locality").equalsIgnoreCase("null") && !obj.getString("Locality").equalsIgnoreCase("")) {
                        LocationName = obj.getString("Locality");
                    } else {
                        LocationName = "-";
                    }

                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));

                    // A missing value shows "-" and also hides its row. Rows hidden here stay
                    // hidden until the Permit handler re-shows them, which it does for layplot,
                    // layRSTS and laylocation but not for layward, layroad or layblock.
                    if (!obj.getString("PlotNo").equalsIgnoreCase("null") && !obj.getString("PlotNo").equalsIgnoreCase("")) {
                        plotno.setText(obj.getString("PlotNo"));
                    } else {
                        plotno.setText("-");
                        layplot.setVisibility(View.GONE);
                    }
                    if (!obj.getString("WardID").equalsIgnoreCase("null") && !obj.getString("WardID").equalsIgnoreCase("")) {
                        ward.setText(obj.getString("WardID"));
                    } else {
                        ward.setText("-");
                        layward.setVisibility(View.GONE);
                    }
                    if (!obj.getString("RSTSNO").equalsIgnoreCase("null") && !obj.getString("RSTSNO").equalsIgnoreCase("")) {
                        RSTSno.setText(obj.getString("RSTSNO"));
                    } else {
                        RSTSno.setText("-");
                        layRSTS.setVisibility(View.GONE);
                    }
                    // A missing proposed use shows "-", but its row stays visible.
                    if (!obj.getString("proposedUse").equalsIgnoreCase("null") && !obj.getString("proposedUse").equalsIgnoreCase("")) {
                        proposeduse.setText(obj.getString("proposedUse"));
                    } else {
                        proposeduse.setText("-");
                    }

                    // These three are shown without the missing-value check, so a JSON null
                    // appears as the text "null".
                    lpno.setText(obj.getString("LPNO"));
                    plotarea.setText(obj.getString("PlotArea"));
                    natureOfSite.setText(obj.getString("NatureOfSite"));

                    if (!obj.getString("SiteRoad").equalsIgnoreCase("null") && !obj.getString("SiteRoad").equalsIgnoreCase("")) {
                        roadStreet.setText(obj.getString("SiteRoad"));
                    } else {
                        roadStreet.setText("-");
                        layroad.setVisibility(View.GONE);
                    }
                    if (!obj.getString("SiteDoor").equalsIgnoreCase("null") && !obj.getString("SiteDoor").equalsIgnoreCase("")) {
                        doorno.setText(obj.getString("SiteDoor"));
                    } else {
                        doorno.setText("-");
                    }

                    if (!obj.getString("proposedSubUse").equalsIgnoreCase("null") && !obj.getString("proposedSubUse").equalsIgnoreCase("")) {
                        proposedActivity.setText(obj.getString("proposedSubUse"));
                    } else {
                        proposedActivity.setText("-");
                    }

                    if (!obj.getString("SiteLocation").equalsIgnoreCase("null") && !obj.getString("SiteLocation").equalsIgnoreCase("")) {
                        layoutLoc.setText(obj.getString("SiteLocation"));
                    } else {
                        layoutLoc.setText("-");
                        laylocation.setVisibility(View.GONE);
                    }
                    if (!obj.getString("BlockNo").equalsIgnoreCase("null") && !obj.getString("BlockNo").equalsIgnoreCase("")) {
                        blockNo.setText(obj.getString("BlockNo"));
                    } else {
                        blockNo.setText("-");
                        layblock.setVisibility(View.GONE);
                    }

                    // getString throws when a key is absent. The catch below then skips every
                    // later assignment, while views already set keep their new text.
                    msgid = obj.getString("MessageID");


                    owner.setText(obj.getString("OwnerName"));
                    OwnerName = obj.getString("OwnerName");

                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // On the Permit tab, the scrutiny request for the previous proposal starts
                    // only after this detail response, together with a site-visit request.
                    if (tabBtn == "Permit") {

                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();

                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();

                    }

                } catch (Exception e) {
                    // Any missing key or malformed JSON only prints the exception; the screen
                    // keeps whatever was set before the failure.
                    System.out.println("Exception==" + e.toString());
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity_old.this);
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
     * Loads the site-visit entries, then sets the visit dates and decides which of the plan,
     * gallery, area-detail and query icons are visible. No progress dialog is shown.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String URL;
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                // The Occupancy tab sends the stored person ID in this position; the Permit tab
                // sends 0 and the previous proposal's ID.
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid+ "/"+ AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+ AppConstant.NewSite;
            }else {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID+ "/"+ AppConstant.AUTHENTICATION_KEY+"/"+0 +"/"+ AppConstant.NewSite;
            }
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                // Any parse failure, such as a date without "+", leaves the arrays partly filled.
                // It also skips the remaining entries and the final visibility block, and the
                // empty catch reports nothing.
                try {
                    JSONObject jsnobject = new JSONObject(response);
                    // The body must be an object whose "response" key holds the array of visit
                    // entries.
                    JSONArray Proposals = jsnobject.getJSONArray("response");
                    SiteVisitdateCount = Proposals.length();

                    // The arrays are replaced with new ones sized to the entry count. With 0
                    // entries they are empty, the loop is skipped and SiteVisitDateid keeps its
                    // earlier value.
                    VisitedOn = new String[Proposals.length()];
                    Remark = new String[Proposals.length()];
                    ID = new int[Proposals.length()];
                    DueDate = new String[Proposals.length()];

                    // Walks from the last index down to 0, so the shared fields, the date texts
                    // and the per-entry icon visibility end up reflecting entry 0. With three
                    // entries the order is 2, 1, 0.
                    for (int i = Proposals.length() - 1; i >= 0; i--) {
                        JSONObject c = Proposals.getJSONObject(i);

                        String VisitedOnDate = c.getString("VisitedOn");

                        // Same millisecond extraction as the other date fields, formatted with a
                        // 12-hour clock plus an AM/PM marker.
                        String results = VisitedOnDate.replaceAll("^/Date\\(", "");
                        int index = results.indexOf("+");
                        results = results.substring(0, index);

                        long dv = Long.parseLong(results);
                        Date myDate = new Date(dv);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        String date = sdf.format(myDate);
                        VisitedOn[i] = date;
                        Remark[i] = c.getString("Remarks");
                        SiteVisitDateid = c.getInt("ID");

                        ID[i] = c.getInt("ID");
                        SiteVisitNumber = c.getInt("SiteVisitNumber");
                        String DueDateJson = c.getString("DueDate");
                        String results1 = DueDateJson.replaceAll("^/Date\\(", "");

                        int index1 = results1.indexOf("+");
                        results1 = results1.substring(0, index1);

                        long dv1 = Long.parseLong(results1);
                        Date myDate1 = new Date(dv1);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        String date1 = sdf1.format(myDate1);
                        DueDate[i] = date1;
                        txtDueDate.setText(date1);
                        // The second setText replaces the first, so the visible text uses slashes:
                        // dd-MM-yyyy becomes dd/MM/yyyy. The array keeps the dashed form.
                        txtDueDate.setText(date1.replaceAll("-","/"));

                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-","/"));

                        System.out.println("=============date========="+date);


                        // The date string is compared to one fixed value. A match shows the
                        // plan-visit icon and hides the visit date, gallery and area detail; any
                        // other date does the opposite. The block after the loop may then override
                        // gallery and area detail.
                        if(date.contains("01-01-1900")){
                            System.out.println("=============01-01-1900=========");
                            txtSiteVisitDate.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.GONE);
                            planVisit.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.GONE);
                            areadetail.setVisibility(View.GONE);

                        }else {
                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                            gallery.setVisibility(View.VISIBLE);
                            areadetail.setVisibility(View.VISIBLE);
                        }

                    }

               // Runs after the loop and overrides its icon choices. Flag 1 hides only the query
               // icon. Otherwise, for example flag 0 with 3 entries, the query icon replaces area
               // detail and gallery.
               if(SiteVisitFlagVal==1){
                   System.out.println("=============Pending=========");
                   query.setVisibility(View.GONE);

               }else {
                   System.out.println("=============Completed=========");
                       // Flag values other than 0 and 1, or fewer than two entries, fall through
                       // to the else branch, which shows area detail and gallery and hides query.
                       if (SiteVisitdateCount >= 2 && SiteVisitFlagVal==0) {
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
                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity_old.this);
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
     * Fetches the scrutiny-related file paths for the selected proposal and stores them for the
     * report icon. No progress dialog is shown.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String URL;

            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                // The file-type constant selects which set of paths the service returns; on the
                // Permit tab the previous proposal's ID is used instead.
                URL = AppConstant.URLlink1+ "/getEncFilePath/" + proposalid + "/" + AppConstant.sFileTypeScR +"/"+AppConstant.AUTHENTICATION_KEY;
            }else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR +"/"+AppConstant.AUTHENTICATION_KEY;

            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {

                try {

                    JSONObject c = new JSONObject(responseEnquiry);

                    // The four keys map in order to CheckList, FireReport, PlotArea and PreDCR. A
                    // missing key throws, the empty catch swallows it, and any paths after it keep
                    // their previous values.
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");

                } catch (Exception e) {

                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity_old.this);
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
