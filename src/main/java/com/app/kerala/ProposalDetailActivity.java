/*
 * Shows one building proposal's details to a logged-in official and routes icon taps to follow-up
 * screens. onCreate reads the proposal id from the intent and saved preferences, then starts three
 * background tasks: one fetches the proposal record, one its scrutiny file paths and one its
 * site-visit list. Two tab buttons choose which id the tasks query: the Occupancy tab uses
 * proposalid and the Permit tab uses PreviousProposalID, which only the proposal-record task fills
 * in. The tasks write shared fields such as fileno, SiteVisitDateid, ID, VisitedOn, Remark and the
 * report paths, which the click handlers read. A tap made before the tasks finish therefore sees
 * nulls or zeros. Icon visibility is set in several places, so the task that finishes last decides
 * what is shown.
 */
package com.app.kerala;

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
import com.app.jharkhand.InspectionFormActivity;
import com.app.jharkhand.ProposalList;
import com.app.jharkhand.SiteVisitActivity;
import com.app.jharkhand.SiteVisitListActivity;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalDetailActivity extends AppCompatActivity {


    /**
     * Written with the proposal number under key "fileno" after every successful proposal-record
     * load; this class only writes it.
     */
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;

    /**
     * The intent's SiteVisitFlag is saved here in onCreate and read back a few steps later from
     * the same preference file.
     */
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;

    int proposalid;
    String LocationName, LocationName1,OwnerName;
    String fileno;
    /**
     * Length of the last loaded site-visit list; with SiteVisitFlagVal 0, a count of 2 or more
     * swaps the gallery and inspection icons for the site-visit list icon.
     */
    int SiteVisitdateCount;

    TextView proposalno, proposalstatus, casetype, permissiontype, applicantName, applicantContact, applicantType
            , plotno, ward, RSTSno, proposeduse, lpno, plotarea, proposedActivity, locality, layoutLoc,
            natureOfSite, roadStreet, doorno, blockNo;


    ImageView query, areadetail, planVisit, gallery, proposalflow, report, imgMore;

    Button btnOccupancy, btnPermit;
    LinearLayout laylocation, layblock, layplot, layward, layRSTS, laySiteNature, layroad, layDoor, layPropoAct,
            layPropoUsed, laypropoPlotArea, layCP, linearInfo, linearOwnerName, linerOwnerMb;

    TextView ccno, owner, plinthfileno, plinthdate, plinthstatus, OCfileno, OCdate, OCarea, OCcheckin, OCpart, Plintharea,
            OC_ccno, ownerContactNo, caseType, textView16, textPropoStatus, textCaseType, sitevisit, txtSiteVisitDate,
            loginName, txtDueDate;

    View lineView;

    LinearLayout CClay, plinthlay, OClay, OCTabLay;
    /**
     * CheckList, FireReport, PlotArea and PreDCR hold file paths from the scrutiny task and are
     * handed to the report screen; they stay null until that task succeeds. msgid comes from the
     * proposal record.
     */
    String CheckList, FireReport, PlotArea, PreDCR, msgid;
    /**
     * Parallel to Remark and ID and indexed like the service's JSON array, each entry formatted as
     * dd-MM-yyyy.
     */
    String[] VisitedOn, DueDate;
    String[] Remark;
    String ProposalType;
    String proposaltypeval;
    /**
     * 1 hides the site-visit list icon after every list load; 0 lets the visit count decide.
     */
    int SiteVisitFlagVal;

    /**
     * Reset to 0 before each list load and ends holding the ID of array entry 0, because the loop
     * runs backwards; a value above 0 unlocks the list, inspection and plan-visit taps.
     */
    int SiteVisitDateid;
    private SharedPreferences BtnPreferences;
    private SharedPreferences.Editor BtnPrefsEditor;


    /**
     * Stays 0 until the proposal-record task runs on the Occupancy tab; for OC proposals 0 also
     * hides the tab bar, so Permit cannot be picked without an earlier proposal.
     */
    int PreviousProposalID = 0;
    /**
     * Every task reads this in doInBackground to choose between proposalid and PreviousProposalID,
     * so it must be set before execute is called.
     */
    String tabBtn = "Occupancy";
    int personid;
    /**
     * Reallocated on each site-visit load; the gallery tap uses only its length to decide whether
     * any visit exists.
     */
    int[] ID;
    String CCNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_proposal_detail);

        // Defaults to 0 when the extra is missing, and every request then asks for proposal 0.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);


        //store SiteVisitFlag
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", 0); // 0 - for private mode
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        // commit writes synchronously, so the getInt on this file later in onCreate returns the
        // value stored here.
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();


        // Kept as a field so the proposal-record task can write fileno after each load without
        // reopening the file.
        filenoPreferences = getSharedPreferences("filenoPrefs", 0); // 0 - for private mode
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
        lineView = (View) findViewById(R.id.textureView17);
        planVisit = (ImageView) findViewById(R.id.planVisit);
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


        laylocation = (LinearLayout) findViewById(R.id.laylocation);
        layblock = (LinearLayout) findViewById(R.id.layblock);
        layplot = (LinearLayout) findViewById(R.id.layplot);
        layward = (LinearLayout) findViewById(R.id.layward);
        layRSTS = (LinearLayout) findViewById(R.id.layRSTS);
        laySiteNature = (LinearLayout) findViewById(R.id.laySiteNature);
        layroad = (LinearLayout) findViewById(R.id.layroad);
        layDoor = (LinearLayout) findViewById(R.id.layDoor);
        layPropoAct = (LinearLayout) findViewById(R.id.layPropoAct);
        layPropoUsed = (LinearLayout) findViewById(R.id.layPropoUsed);
        laypropoPlotArea = (LinearLayout) findViewById(R.id.propoPlotArea);
        loginName = (TextView) findViewById(R.id.loginName);


        SharedPreferences myPrefsProposalType = getSharedPreferences("ProTypePrefs", 0);
        // "OC" and "CC" each pick a layout below; the empty default matches neither, so both
        // branches are skipped and the layout's defaults stay.
        proposaltypeval = myPrefsProposalType.getString("ProposalType", "");

        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", 0);
        // Used as the person segment of the site-visit request on the Occupancy tab; the Permit
        // tab sends 0 instead.
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));



        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);


        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        // AsyncTask.execute queues tasks on one serial executor by default, so these three
        // requests run one after another in the order written.
        if (Utils.checkNetwork(this.getApplicationContext())) {
            proposalid = getIntent().getIntExtra("ProposalID", 0);

            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();

        } else {

            // Without a network no task runs, so taps later meet zero ids, guarded by the toasts,
            // or null report paths.
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }   //  if end

        // OC proposals hide the permit-only rows, the status and the case type, matching what the
        // Occupancy tab click does.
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
            // Only CC proposals show the scrutiny report icon on first open; for OC it stays as
            // the layout sets it until the Permit tab shows it.
            textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);
        }

        // Switches back to the Occupancy view and reloads all three data sets for the proposal
        // from the intent.
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);

                // Shown here, but the site-visit task may hide these again based on the flag and
                // visit count once it finishes.
                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);

                textPropoStatus.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);

                // Set before the tasks are created so their doInBackground builds URLs with
                // proposalid.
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

                // The Permit tab overwrites proposalid with PreviousProposalID, so the intent's id
                // is read again to undo that.
                proposalid = getIntent().getIntExtra("ProposalID", 0);

                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // Shows the permit-only rows and reloads data for the earlier proposal whose id
        // PreviousProposalID holds.
        btnPermit.setOnClickListener(new View.OnClickListener() {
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

                // Click handlers and the Occupancy-only branches read proposalid, so it is pointed
                // at the earlier proposal too; the Occupancy tab restores it from the intent.
                proposalid = PreviousProposalID;

                // The scrutiny task is not started here; the proposal-record task starts it, along
                // with another site-visit load, when it finishes on this tab.
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });


        // For CC the building-permission block is shown and the occupancy block hidden; other
        // types keep the layout's defaults.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        //image clicks
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("SiteVisitdateCount==>" + SiteVisitdateCount);

                // SiteVisitDateid is 0 until a site-visit list with at least one entry has loaded,
                // so early taps only show the toast.
                if (SiteVisitDateid > 0) {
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


        //image clicks
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ID is null before the first site-visit load and empty when the list has no
                // entries; both cases stop here before the array reads below.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                BtnPreferences = getSharedPreferences("BtnPrefs", 0); // 0 - for private mode
                BtnPrefsEditor = BtnPreferences.edit();
                // OC proposals record which tab was open, so Occupancy or Permit; every other type
                // stores "Detail".
                if (proposaltypeval.equalsIgnoreCase("OC")) {
                    BtnPrefsEditor.putString("FromPage", tabBtn);
                } else {
                    BtnPrefsEditor.putString("FromPage", "Detail");
                }
                BtnPrefsEditor.commit();

                Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                // ID, VisitedOn and Remark are only allocated by the site-visit task. This click
                // reads their first entries, checked above to exist.
                System.out.println("ID===>" + ID[0]);
                // This id belongs to entry 0 of the list, the same entry VisitedOn[0] and
                // Remark[0] come from.
                intent.putExtra("SiteVisitID", SiteVisitDateid);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);
            }
        });

        areadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same gate as the list tap: the inspection form needs a saved visit id.
                if (SiteVisitDateid > 0) {
                    Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName1);
                    intent.putExtra("SiteVisitID", SiteVisitDateid);
                    // Follows the same FromPage rule as the gallery tap, but passes it as an extra
                    // rather than a preference.
                    if (proposaltypeval.equalsIgnoreCase("OC")) {
                        intent.putExtra("FromPage", tabBtn);
                    } else {
                        intent.putExtra("FromPage", "Detail");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }
            }
        });

        //image clicks
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four extras are null if the scrutiny task has not succeeded yet.
                Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal", CheckList);
                intent.putExtra("FireReportVal", FireReport);
                intent.putExtra("PlotAreaVal", PlotArea);
                intent.putExtra("PreDCRVal", PreDCR);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        //image clicks
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                // msgid is set by the proposal-record task and is null before it finishes.
                intent.putExtra("MsgId", msgid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Although this icon is shown when the visit date is the sentinel value, the tap
                // still needs a visit id above 0.
                if (SiteVisitDateid > 0) {
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    intent.putExtra("SiteVisitFlag", SiteVisitFlagVal);
                    startActivity(intent);
                } else {

                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and then a new proposal list is started, so
        // the list is rebuilt instead of resumed.
        super.onBackPressed();
        Intent intent = new Intent(ProposalDetailActivity.this, ProposalList.class);
        startActivity(intent);
    }


    /**
     * Loads the proposal record, fills the detail views, caches fileno, OwnerName, LocationName
     * and msgid for the taps, and on the Occupancy tab learns PreviousProposalID.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only this task and the occupancy task show a blocking dialog; onPostExecute
            // dismisses it before anything else so an error still clears it.
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>" + "Proposal Detail..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";
            // Occupancy asks for the current proposal and any other tab asks for the earlier one;
            // the remaining segments are fixed constants.
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
            }

            // A null result leads to the error dialog in onPostExecute.
            return ServiceConnection.GetAPI(URL);
        }  //doInBackground

        @Override
        protected void onPostExecute(String response) {
            dialog.dismiss();
            JSONObject obj;
            if (response != null) {
                try {
                    // Any absent key makes getString throw. The catch says the details could not
                    // be loaded; views after the failing key keep their earlier values.
                    obj = new JSONObject(response);
                    proposalno.setText(obj.getString("ProposalNo"));
                    fileno = obj.getString("ProposalNo");

                    // commit is synchronous, so the stored number is in place before the remaining
                    // fields are parsed.
                    filenoPrefsEditor.putString("fileno", fileno);
                    filenoPrefsEditor.commit();

                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));

                    // Read only on the Occupancy tab, so loading the earlier proposal on the
                    // Permit tab does not replace this id with that proposal's own predecessor.
                    if (tabBtn.equalsIgnoreCase("Occupancy")) {
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>" + PreviousProposalID);
                    }

                    // For OC, a missing predecessor (0) hides the Occupancy/Permit tab bar; any
                    // other id shows it.
                    if (proposaltypeval.equalsIgnoreCase("OC")) {
                        if (PreviousProposalID == 0) {
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");

                        } else {
                            OCTabLay.setVisibility(View.VISIBLE);
                        }
                    }

                    // org.json's getString returns the text "null" for a JSON null, so both that
                    // and an empty string become "-" in LocationName.
                    if (obj.getString("Locality").equalsIgnoreCase("null") || obj.getString("Locality").equalsIgnoreCase("")) {
                        LocationName = "-";
                    } else {
                        LocationName = obj.getString("Locality");
                    }

                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));


                    // An empty PlotNo shows "-" and hides the row; only the Permit tab click makes
                    // it visible again, so a later load with a value keeps it hidden until then.
                    if (obj.getString("PlotNo").equalsIgnoreCase("null") || obj.getString("PlotNo").equalsIgnoreCase("")) {
                        plotno.setText("-");
                        layplot.setVisibility(View.GONE);
                    } else {
                        plotno.setText(obj.getString("PlotNo"));
                    }

                    if (obj.getString("WardID").equalsIgnoreCase("null") || obj.getString("WardID").equalsIgnoreCase("")) {
                        ward.setText("-");
                        layward.setVisibility(View.GONE);
                    } else {
                        ward.setText(obj.getString("WardID"));
                    }

                    if (obj.getString("RSTSNO").equalsIgnoreCase("null") || obj.getString("RSTSNO").equalsIgnoreCase("")) {
                        RSTSno.setText("-");
                        layRSTS.setVisibility(View.GONE);
                    } else {
                        RSTSno.setText(obj.getString("RSTSNO"));
                    }

                    proposeduse.setText(obj.getString("proposedUse"));
                    lpno.setText(obj.getString("LPNO"));
                    plotarea.setText(obj.getString("PlotArea"));
                    natureOfSite.setText(obj.getString("NatureOfSite"));

                    if (obj.getString("SiteRoad").equalsIgnoreCase("null") || obj.getString("SiteRoad").equalsIgnoreCase("")) {
                        roadStreet.setText("-");
                        layroad.setVisibility(View.GONE);
                    } else {
                        roadStreet.setText(obj.getString("SiteRoad"));
                    }

                    // Unlike the other optional fields, an empty door number shows "-" but leaves
                    // its row visible.
                    if (obj.getString("SiteDoor").equalsIgnoreCase("null") || obj.getString("SiteDoor").equalsIgnoreCase("")) {
                        doorno.setText("-");
                    } else {
                        doorno.setText(obj.getString("SiteDoor"));
                    }
                    proposedActivity.setText(obj.getString("proposedSubUse"));

                    if (obj.getString("SiteLocation").equalsIgnoreCase("null") || obj.getString("SiteLocation").equalsIgnoreCase("")) {
                        layoutLoc.setText("-");
                        laylocation.setVisibility(View.GONE);
                    } else {
                        layoutLoc.setText(obj.getString("SiteLocation"));
                    }

                    if (obj.getString("BlockNo").equalsIgnoreCase("null") || obj.getString("BlockNo").equalsIgnoreCase("")) {
                        blockNo.setText("-");
                        // Nothing in this class makes the block row visible again once it is
                        // hidden here.
                        layblock.setVisibility(View.GONE);
                    } else {
                        blockNo.setText(obj.getString("BlockNo"));
                    }

                    msgid = obj.getString("MessageID");

                    owner.setText(obj.getString("OwnerName"));
                    // Cached for the site-visit list and plan-visit taps, which pass it on as an
                    // extra.
                    OwnerName = obj.getString("OwnerName");
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // tabBtn only ever holds literals assigned in this class, so this matches
                    // after the Permit click. The Permit tab gets its scrutiny paths here because
                    // its click handler does not start that task.
                    if (tabBtn == "Permit") {
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();

                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                    }

                } //try
                catch (Exception e) {
                    System.out.println("Exception==" + e.toString());
                    Toast.makeText(ProposalDetailActivity.this, "Unable to load proposal details.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null body, meaning the request itself failed, gets a modal error; a body that
                // fails to parse gets the toast above instead.
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                alert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alt = alert.create();
                alt.setTitle("Error");
                alt.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alt.setIcon(android.R.drawable.ic_dialog_alert);
                alt.show();
            }
        } //onPostExecute
    }


    /**
     * Loads the site-visit list, fills the visit arrays and date views, and decides which visit
     * icons appear. It shows no progress dialog.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";

            // On Occupancy the list is filtered by the logged-in personid; on Permit the person
            // segment is 0 and the earlier proposal's id is used.
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            } else {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/0/" + AppConstant.NewSite;
            }

            return ServiceConnection.GetAPI(URL);
        }  //doInBackground

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                try {

                    JSONObject mainjsondata = new JSONObject(response);
                    JSONArray proposals = mainjsondata.getJSONArray("response");

                    // The arrays are reallocated to the list length on every load. An empty list
                    // leaves them empty and SiteVisitDateid at 0.
                    SiteVisitDateid = 0;
                    SiteVisitdateCount = proposals.length();
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];

                    // Walking from the last entry to the first leaves SiteVisitDateid and both
                    // date views holding entry 0's values; with three entries, the values from
                    // index 0 are written last.
                    for (int i = proposals.length() - 1; i >= 0; i--) {
                        JSONObject c = proposals.getJSONObject(i);

                        // Expects the form /Date(ms+zone)/: stripping the prefix and cutting at
                        // '+' turns "/Date(1000+0000)/" into "1000". A value without '+' makes
                        // substring throw, and the empty catch ends the loop with the arrays only
                        // partly filled.
                        String jsonDate = c.getString("VisitedOn");
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        String results1 = results.substring(0, results.indexOf('+'));

                        long time = Long.parseLong(results1);
                        Date myDate = new Date(time);
                        // SimpleDateFormat uses the device's default time zone, so the shown day
                        // can differ from the server's day near midnight.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf.format(myDate);
                        VisitedOn[i] = date;
                        Remark[i] = c.getString("Remarks");
                        SiteVisitDateid = c.getInt("ID");
                        System.out.println("SiteVisitDateid==>" + SiteVisitDateid);


                        String jsonDueDate = c.getString("DueDate");
                        String results11 = jsonDueDate.replaceAll("^/Date\\(", "");
                        String results12 = results11.substring(0, results11.indexOf('+'));

                        long time1 = Long.parseLong(results12);
                        Date myDate1 = new Date(time1);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String date1 = sdf1.format(myDate1);
                        DueDate[i] = date1;

                        // The second setText replaces the first, so the view shows the date with
                        // slashes, in the form dd/MM/yyyy.
                        txtDueDate.setText(date1);
                        txtDueDate.setText(date1.replaceAll("-", "/"));

                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-", "/"));

                        // The fixed sentinel date marks a planned but not yet made visit: the plan
                        // icon is shown and the gallery and inspection icons are hidden.
                        if (date.equalsIgnoreCase("01-01-1900")) {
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

                    } //for


                    // This runs after the loop and can override its icon choices, and it also runs
                    // when the list is empty.
                    if (SiteVisitFlagVal == 1) {
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);

                    } else {
                        System.out.println("=============Completed=========");

                        // The flag is already known to be 0 here. For example, 3 visits show only
                        // the list icon, while 1 visit shows the gallery and inspection icons even
                        // if the sentinel date hid them above.
                        if (SiteVisitdateCount >= 2 && SiteVisitFlagVal == 0) {

                            areadetail.setVisibility(View.GONE);
                            gallery.setVisibility(View.GONE);
                            query.setVisibility(View.VISIBLE);
                        } else {

                            areadetail.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                            query.setVisibility(View.GONE);
                        }

                    }


                } //try
                catch (Exception e) {
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                alert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alt = alert.create();
                alt.setTitle("Error");
                alt.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alt.setIcon(android.R.drawable.ic_dialog_alert);
                alt.show();
            }
        } //onPostExecute
    }


    /**
     * Fetches the four scrutiny file paths that the report tap passes on; it shows no dialog and
     * only sets fields.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                // Same tab rule as the other tasks, with the file-type constant placed before the
                // key.
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
            }

            return ServiceConnection.GetAPI(URL);
        }  //doInBackground

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                try {
                    JSONObject c = new JSONObject(response);
                    // getString throws on the first missing key, leaving that field and the ones
                    // after it with their earlier values.
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");

                } //try
                catch (Exception e) {
                }
            } else {
                // A failed request here shows the same modal error as the other tasks, so all
                // three together can stack up to three dialogs.
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                alert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alt = alert.create();
                alt.setTitle("Error");
                alt.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alt.setIcon(android.R.drawable.ic_dialog_alert);
                alt.show();
            }
        } //onPostExecute
    }

    /**
     * Shows a fixed "Data not available" alert whose Ok button only dismisses it.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
                this);
        helpBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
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
     * Fetches occupancy certificate details from the URLlink base and fills the OC text views,
     * combining them with the cached CCNo.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>" + "Proposal Detail..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Unlike the other tasks, the path carries only the proposal id and does not depend on
            // tabBtn.
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;

            return ServiceConnection.GetAPI(URL);
        }  //doInBackground

        @Override
        protected void onPostExecute(String response) {

            dialog.dismiss();
            JSONObject obj;
            if (response != null) {
                try {
                    obj = new JSONObject(response);
                    String ApplicationType = obj.getString("ApplicationType");
                    String OCCArea = obj.getString("OCCArea");
                    // Parsed like the site-visit dates: the millisecond count before '+' is
                    // formatted as dd-MM-yyyy.
                    String jsonDate = obj.getString("OCCDate");
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    String results1 = results.substring(0, results.indexOf('+'));

                    long time = Long.parseLong(results1);
                    Date myDate = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);

                    String OCCNo = obj.getString("OCCNo");

                    // CCNo, OC_ccno and the other OC views must be non-null here, or the empty
                    // catch leaves the remaining views unchanged.
                    OC_ccno.setText(CCNo.toString());
                    OCfileno.setText(OCCNo.toString());
                    OCdate.setText(date);
                    OCarea.setText(OCCArea.toString());
                    OCcheckin.setText(ApplicationType.toString());
                    OCpart.setText("");

                }   //try end
                catch (Exception e) {
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                alert.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alt = alert.create();
                alt.setTitle("Error");
                alt.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alt.setIcon(android.R.drawable.ic_dialog_alert);
                alt.show();
            }
        } //onPostExecute
    }
}
