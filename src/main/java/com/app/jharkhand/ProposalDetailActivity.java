/*
 * Shows one building proposal fetched from a web service and links to the site-visit, inspection,
 * gallery, scrutiny-report and flow screens. onCreate reads the proposal id and flags from the
 * intent and shared preferences, binds the views, and starts three AsyncTasks. Their onPostExecute
 * methods fill the views and the fields that the click listeners read later: fileno,
 * PreviousProposalID, SiteVisitDateid, the visit arrays and the scrutiny paths. The tabBtn field
 * picks the id each task puts in its URL: proposalid while it is "Occupancy", and
 * PreviousProposalID after the Permit tab is chosen.
 */
package com.app.jharkhand;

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
 * Holds the views and the state shared by the click listeners and the inner AsyncTasks. The tasks
 * are non-static inner classes. doInBackground reads proposalid, PreviousProposalID, personid and
 * tabBtn, and onPostExecute writes the result fields back on the main thread.
 */
public class ProposalDetailActivity extends AppCompatActivity {

    TextView lpno, plotarea, natureOfSite, roadStreet, doorno, proposedActivity, textPropoStatus, textCaseType, OCarea, OCcheckin, OCdate, OC_ccno, OCfileno, OCpart;
    TextView loginName, textView16, plinthdate, plinthfileno, plinthstatus, applicantName, applicantContact, applicantType;
    TextView casetype, locality, permissiontype, proposalstatus, owner, proposalno, blockNo, caseType, layoutLoc;
    View lineView;
    TextView ccno, ward, Plintharea, plotno, RSTSno, proposeduse;  // plot field & RS Ts No
    TextView ownerContactNo;
    Button btnOccupancy, btnPermit;
    LinearLayout CClay, OClay, OCTabLay, laylocation, layplot, layblock, layroad, layDoor, layPropoAct, layPropoUsed, laypropoPlotArea, laySiteNature, plinthlay, layward, layRSTS, layCP;
    LinearLayout linearInfo, linearOwnerName, linerOwnerMb;
    /**
     * fileno is the ProposalNo from the last detail response and is passed on as FileNo.
     * LocationName is the Locality, or "-" when it is empty. msgid is the MessageID for the flow
     * screen. Each stays null until a detail response arrives.
     */
    String fileno, CCNo, LocationName, LocationName1, msgid;
    /**
     * proposaltypeval comes from ProTypePrefs, and "OC" or "CC" selects the layout variant.
     * OwnerName comes from the detail response. CheckList, FireReport, PlotArea and PreDCR are the
     * file paths from the scrutiny response; they stay null until it arrives and are handed to the
     * report screen.
     */
    String proposaltypeval, OwnerName, PlotArea, CheckList, FireReport, PreDCR, ProposalType;
    ImageView query, areadetail, report, proposalflow, planVisit, gallery, imgMore;
    /**
     * SiteVisitDateid is the ID of entry 0 in the last site-visit list, or 0 when that list is
     * empty or not yet loaded, and it gates the query, areadetail and planVisit clicks.
     * SiteVisitdateCount is the number of entries in that list. SiteVisitFlagVal set to 1 hides
     * the query icon.
     */
    int proposalid, personid, SiteVisitDateid, SiteVisitdateCount, SiteVisitFlagVal;
    /**
     * Parallel arrays indexed like the response's "response" array and rebuilt on every site-visit
     * load, so their length always equals SiteVisitdateCount.
     */
    String[] VisitedOn, DueDate, Remark;
    int[] ID;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    private SharedPreferences BtnPreferences;
    private SharedPreferences.Editor BtnPrefsEditor;
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;

    TextView txtDueDate, txtSiteVisitDate, sitevisit;
    /**
     * Stays 0 until an Occupancy-mode detail response sets it. A value of 0 also hides the tab
     * strip for OC proposals, and the Permit tab sends this id in every URL.
     */
    int PreviousProposalID = 0;
    /**
     * Holds either "Occupancy" or "Permit". It starts as "Occupancy", so the first loads in
     * onCreate use proposalid.
     */
    String tabBtn = "Occupancy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_proposal_detail);
        // getIntExtra falls back to 0 when the extra is missing, so proposalid and
        // SiteVisitFlagVal are 0 in that case.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
        // commit() writes synchronously, so the read from the same file further down returns this
        // intent value, or 0 when the extra was absent.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        // The editor is kept as a field because every detail response writes fileno through it.
        filenoPreferences = getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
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
        lineView = findViewById(R.id.textureView17);
        planVisit = (ImageView) findViewById(R.id.planVisit);

        textPropoStatus = (TextView) findViewById(R.id.textView23);
        textCaseType = (TextView) findViewById(R.id.textView40);

        //Occupancy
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

        loginName = (TextView) findViewById(R.id.loginName);

        // An empty default matches neither "OC" nor "CC", so in that case none of the
        // type-specific visibility changes below are applied.
        SharedPreferences myPrefs = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        proposaltypeval = myPrefs.getString("ProposalType", "");

        // PersonID defaults to 0. It is sent in the Occupancy-mode site-visit URL; Permit mode
        // sends "0" in that position instead.
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        // Re-reads the value committed above from the intent, so SiteVisitFlagVal is unchanged.
        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);

        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
        // get Proposal detail
        if (Utils.checkNetwork(getApplicationContext())) {
            // send data to service
            proposalid = getIntent().getIntExtra("ProposalID", 0);

            // The detail, scrutiny and site-visit requests use only proposalid in Occupancy mode
            // and do not wait for each other. Each onPostExecute updates its own fields, whatever
            // order they finish in.
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();


        } else {
            // display error
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
                    Toast.LENGTH_SHORT).show();
        }

        // For OC proposals the permit-only rows, the status and the case type are hidden. Only the
        // Permit tab handler makes most of these rows visible again.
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
            // For CC proposals the scrutiny report icon is shown. What the other icons show
            // depends on the XML layout and on the site-visit response.
            textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);

        }


        // Switches back to Occupancy mode. It hides the permit rows, restores the intent's
        // proposal id (the Permit tab overwrites it) and re-runs all three fetches for that id.
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Occupancy
                linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);
                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);
                // This must be set before the tasks below start, because each doInBackground
                // chooses its URL from tabBtn.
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


                // Undoes the Permit handler's overwrite of proposalid. Without this, the following
                // requests and the ids passed to later screens would keep pointing at the previous
                // proposal.
                proposalid = getIntent().getIntExtra("ProposalID", 0);

                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // Switches to Permit mode for the proposal linked through PreviousProposalID. It shows the
        // permit rows and the report icon, then starts the detail and site-visit fetches. layblock
        // is not made visible here. Because tabBtn is "Permit", the detail onPostExecute also
        // starts a scrutiny fetch and a second site-visit fetch, and whichever site-visit response
        // arrives last sets the icons.
        btnPermit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);
                query.setVisibility(View.GONE);
                areadetail.setVisibility(View.GONE);
                tabBtn = "Permit";
                laylocation.setVisibility(View.VISIBLE);
                layward.setVisibility(View.VISIBLE);
                layRSTS.setVisibility(View.VISIBLE);
                layroad.setVisibility(View.VISIBLE);
                layDoor.setVisibility(View.VISIBLE);
                layPropoAct.setVisibility(View.VISIBLE);
                layPropoUsed.setVisibility(View.VISIBLE);
                laypropoPlotArea.setVisibility(View.VISIBLE);
                laySiteNature.setVisibility(View.VISIBLE);
                layplot.setVisibility(View.VISIBLE);
                report.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.VISIBLE);
                proposalstatus.setVisibility(View.VISIBLE);

                // Example: the intent carries 500 and the Occupancy response gave
                // PreviousProposalID 420. Choosing Permit sets proposalid to 420, so the screens
                // opened from here receive 420. Choosing Occupancy again restores 500. If no
                // Occupancy response has arrived yet, 0 is used.
                proposalid = PreviousProposalID;
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });


        // CC proposals show the CC layout and hide the OC one. Other types keep whatever
        // visibility the XML layout gives them.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);

        }

        query.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                System.out.println("SiteVisitdateCount==>" + SiteVisitdateCount);
                // SiteVisitDateid is above 0 only after a site-visit list with at least one entry
                // whose index-0 ID is positive has arrived. Before that, or for an empty list, the
                // toast is shown instead.
                if (SiteVisitDateid > 0)
                {
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    // The contact number is read from the view, so it is whatever the last detail
                    // response put there, or the layout text if none has arrived.
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }

            }

        });


        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ID is null until the first site-visit response and empty when that list has no
                // entries. Either way, the index-0 reads below would fail, so the click stops
                // here.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                BtnPreferences = getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
                BtnPrefsEditor = BtnPreferences.edit();
                // FromPage is committed to BtnPrefs before the gallery opens. OC proposals store
                // the current tab name ("Occupancy" or "Permit") and all others store "Detail".
                if (proposaltypeval.equalsIgnoreCase("OC")) {
                    BtnPrefsEditor.putString("FromPage", tabBtn);
                } else {
                    BtnPrefsEditor.putString("FromPage", "Detail");
                }
                BtnPrefsEditor.commit();
                Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                System.out.println("ID===>" + ID[0]);
                // SiteVisitDateid, VisitedOn[0] and Remark[0] describe the same visit, because the
                // site-visit loop's last pass is at index 0.
                intent.putExtra("SiteVisitID", SiteVisitDateid);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);

            }

        });


        areadetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Uses the same gate as the query icon. It passes FromPage as an intent extra,
                // chosen the same way the gallery handler chooses the preference value.
                if (SiteVisitDateid > 0) {
                    Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName1);
                    intent.putExtra("SiteVisitID", SiteVisitDateid);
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


        report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The four paths are null if the scrutiny request has not finished or its parsing
                // failed before reaching them.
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
            public void onClick(View v) {

                Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);

                // msgid is null until a detail response has been parsed up to its MessageID.
                intent.putExtra("MsgId", msgid);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        });

        planVisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The plan icon is visible only when the site-visit loop's date check matched for
                // the entry it processed last. The SiteVisitDateid check still blocks the click
                // when no entry has been loaded.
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

    } // onCreate End


    @Override
    public void onBackPressed() {
        // The default handling finishes this activity. A fresh ProposalList is then started,
        // rather than the app simply returning to whatever was underneath.
        super.onBackPressed();

        Intent intent = new Intent(this, ProposalList.class);
        startActivity(intent);
    }


    /**
     * Shows a modal "Data not available" alert whose single Ok button only dismisses it.
     */
    private void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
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
     * Fetches the occupancy record for proposalid and writes its area, certificate date, number
     * and application type into the OC views. A null response shows the connection error dialog.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // start the progress dialog
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>" +
                    "Proposal Detail..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // Uses AppConstant.URLlink with only the proposal id, whereas the other tasks call
            // URLlink1 with extra path segments.
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;


            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {

                // The empty catch swallows any parse or view error, leaving the OC views as they
                // were without telling the user.
                try {
                    JSONObject c = new JSONObject(responseEnquiry);

                    String ApplicationType = c.getString("ApplicationType");
                    String OCCArea = c.getString("OCCArea");
                    String jsonDate = c.getString("OCCDate");
                    // The service sends dates in the "/Date(millis+offset)/" form. For example,
                    // "/Date(86400000+0000)/" loses its prefix and is cut at '+' to "86400000",
                    // which parses to a millisecond count. A value with no '+' makes substring
                    // throw, and the catch handles it.
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    results = results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(results);
                    Date myDate = new Date(time);
                    // The formatter uses the device's default time zone, so the offset in the
                    // string plays no part in the displayed day.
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
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(ProposalDetailActivity.this);
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);

                helpDialog.show();
            }


        }
    }








    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // start the progress dialog
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>" +
                    "Proposal Detail..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {


            // The endpoint is the same in both modes; only the id segment changes, from proposalid
            // for Occupancy to PreviousProposalID for Permit. The remaining segments come from
            // AppConstant.
            String URL;

            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");

                URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid
                        + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;


            } else   // Issue Permits
            {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID
                        + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;

            }


            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // The dialog is dismissed before the null check, so it closes on failure as well as on
            // success.
            dialog.dismiss();
            if (responseEnquiry != null) {

                try {

                    JSONObject obj = new JSONObject(responseEnquiry);
                    proposalno.setText(obj.getString("ProposalNo"));
                    fileno = obj.getString("ProposalNo");

                    // The ProposalNo is written to filenoPrefs under "fileno" on every successful
                    // load, in either mode.
                    filenoPrefsEditor.putString("fileno", fileno);
                    filenoPrefsEditor.commit();

                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));

                    // Only Occupancy-mode responses set the link. A Permit load, which fetched the
                    // previous proposal itself, therefore leaves the id it was reached through
                    // unchanged.
                    if (tabBtn.equalsIgnoreCase("Occupancy")) {
                        // getInt throws when the key is missing or not numeric, which jumps to the
                        // catch. Views set above then show the new values, while everything below
                        // keeps the old ones.
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>" + PreviousProposalID);
                    }

                    // For OC proposals the Occupancy/Permit tab strip appears only when a previous
                    // proposal id is present.
                    if (proposaltypeval.equalsIgnoreCase("OC")) {
                        if (PreviousProposalID == 0) {
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");
                        } else {
                            OCTabLay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Locality passed on as the location name
                    if (obj.getString("Locality").equalsIgnoreCase("null") || obj.getString("Locality").equalsIgnoreCase("")) {
                        LocationName = "-";
                    } else {
                        LocationName = obj.getString("Locality");
                    }
                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));

                    // An empty value hides the row. This method never shows a row again, and the
                    // Permit handler runs its showing step before the response arrives, so the
                    // hide still takes effect.
                    if (obj.getString("PlotNo").equalsIgnoreCase("null") || obj.getString("PlotNo").equalsIgnoreCase("")) {
                        plotno.setText("-");
                        layplot.setVisibility(View.GONE);     //plotno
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

                    // Unlike the other optional fields, an empty door number only shows "-"; its
                    // row stays visible.
                    if (obj.getString("SiteDoor").equalsIgnoreCase("null") || obj.getString("SiteDoor").equalsIgnoreCase("")) {
                        doorno.setText("-");
                    } else {
                        doorno.setText(obj.getString("SiteDoor"));
                    }

                    proposedActivity.setText(obj.getString("proposedSubUse"));

                    if (obj.getString("SiteLocation").equalsIgnoreCase("null") || obj.getString("SiteLocation").equalsIgnoreCase("")) {
                        layoutLoc.setText("-");
                        laylocation.setVisibility(View.GONE);      //layoutLoc    
                    } else {
                        layoutLoc.setText(obj.getString("SiteLocation"));
                    }

                    // An empty block number hides layblock, and neither tab handler makes that row
                    // visible again.
                    if (obj.getString("BlockNo").equalsIgnoreCase("null") || obj.getString("BlockNo").equalsIgnoreCase("")) {
                        blockNo.setText("-");
                        layblock.setVisibility(View.GONE);         // blockNo
                    } else {
                        blockNo.setText(obj.getString("BlockNo"));
                    }

                    // Fetch data for Flow
                    msgid = obj.getString("MessageID");

                    owner.setText(obj.getString("OwnerName"));
                    OwnerName = obj.getString("OwnerName");
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // The comparison is true only after the Permit handler has set tabBtn to the
                    // "Permit" literal. In that case the scrutiny files and a second site-visit
                    // list are fetched for PreviousProposalID.
                    if (tabBtn == "Permit") {
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();

                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                    }

                } catch (Exception e) {
                    // A missing key or malformed JSON ends parsing at that point and shows the
                    // shared popup; the fields set before the failure keep their new values.
                    System.out.println("Exception==" + e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(ProposalDetailActivity.this);
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);

                helpDialog.show();
            }


        }
    }


    /**
     * Loads the site visits for the current proposal. It fills the VisitedOn, Remark and DueDate
     * arrays, sets SiteVisitDateid and SiteVisitdateCount, and switches the date labels and the
     * action icons.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL;

            // In Occupancy mode the URL carries proposalid and the logged-in personid. In Permit
            // mode it carries PreviousProposalID with "0" in the person position.
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid
                        + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;

            } else {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID
                        + "/" + AppConstant.AUTHENTICATION_KEY + "/" + "0" + "/" + AppConstant.NewSite;

            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {


            if (responseEnquiry != null) {

                try {
                    JSONObject c = new JSONObject(responseEnquiry);
                    JSONArray proposals = c.getJSONArray("response");
                    // The count also drives the two-or-more branch after the loop.
                    SiteVisitdateCount = proposals.length();
                    SiteVisitDateid = 0;
                    // The arrays are sized to the visit count. With an empty list they stay empty
                    // and SiteVisitDateid stays 0.
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];
                    for (int i = proposals.length() - 1; i >= 0; i--) {
                        // Each pass reads its own entry; the loop walks backwards, so SiteVisitDateid
                        // and the on-screen dates keep the first (newest) entry's values.
                        c = proposals.getJSONObject(i);

                        // VisitedOn parsing
                        String jsonDate = c.getString("VisitedOn");
                        // The same "/Date(millis+offset)/" parsing as the occupancy task. A
                        // missing '+' or a non-numeric value throws, which exits the loop into the
                        // catch and leaves the arrays partly filled.
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        results = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results);
                        Date myDate11 = new Date(time);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf2.format(myDate11);

                        VisitedOn[i] = date;
                        Remark[i] = c.getString("Remarks");
                        // This is overwritten on every pass, so after the loop it holds entry 0's
                        // ID. If parsing fails partway, it holds the ID of the last entry read
                        // before the failure.
                        SiteVisitDateid = c.getInt("ID");
                        System.out.println("SiteVisitDateid==>" + SiteVisitDateid);

                        // DueDate parsing
                        String jsonDueDate = c.getString("DueDate");
                        String results1 = jsonDueDate.replaceAll("^/Date\\(", "");
                        results1 = results1.substring(0, results1.indexOf('+'));
                        long time1 = Long.parseLong(results1);
                        Date myDate1 = new Date(time1);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String date1 = sdf1.format(myDate1);

                        DueDate[i] = date1;

                        txtDueDate.setText(date1);
                        // The first setText is replaced at once; the labels show the dd-MM-yyyy
                        // value with each '-' turned into '/'.
                        txtDueDate.setText(date1.replaceAll("-", "/"));
                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-", "/"));

                        // An entry whose visit date formats to 01-01-1900 shows the plan icon and
                        // hides the visit date, the gallery and the inspection icon; any other
                        // date does the reverse. Every pass rewrites the same views, so the entry
                        // processed last, index 0, decides.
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

                    }

                    // With a flag of 1, only the query icon is hidden and the loop's choice for
                    // gallery and inspection stands. Any other flag overrides the loop. For
                    // example, 3 entries with flag 0 show only the query icon, while 0 or 1
                    // entries show gallery and inspection even if the date check had hidden them.
                    // A flag such as 2 always takes the inner else branch.
                    if (SiteVisitFlagVal == 1) {
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);
                    } else {
                        System.out.println("=============Completed=========");
                        // two or more site visits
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

                } catch (Exception e) {
                    // Any parse error shows the shared popup. The arrays may then be only partly
                    // filled, with nulls at the indexes not yet reached.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(ProposalDetailActivity.this);
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);

                helpDialog.show();
            }
        }
    }


    /**
     * Fetches the scrutiny file paths for the current proposal, or for the previous one in Permit
     * mode, and stores them for the report icon.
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
                // The file-type segment comes from AppConstant.sFileTypeScR, and the key goes last
                // here, unlike in the other URLs.
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid
                        + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;

            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID
                        + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;

            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {


            if (responseEnquiry != null) {

                try {

                    // A missing key leaves this field and the ones after it at their previous
                    // values, and the popup says so.
                    JSONObject c = new JSONObject(responseEnquiry);
                    // These four fields are read only by the report click handler. A later
                    // successful response replaces all four values.
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");

                } catch (Exception e) {
                    // A JSON error shows the shared popup without clearing paths stored by an
                    // earlier response.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(ProposalDetailActivity.this);
                helpBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // Remember, create doesn't show the dialog
                AlertDialog helpDialog = helpBuilder.create();
                helpDialog.setTitle("Error");
                helpDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                helpDialog.setIcon(android.R.drawable.ic_dialog_alert);

                helpDialog.show();
            }



        }
    }

}
