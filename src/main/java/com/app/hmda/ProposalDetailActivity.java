/*
 * Shows one proposal's details and its current site visit, loaded either from the server or from a
 * copy saved in the local database, and sends the officer on to the site visit, inspection,
 * scrutiny report and proposal flow screens. In online mode onCreate starts the proposal detail,
 * site visit list and scrutiny requests. The detail response chains the flow request. The site
 * visit list response picks the current visit and then requests the checklist master and photo
 * counts, and a non-empty checklist in turn requests the attachment list. Responses are kept as
 * JSON strings in fields: the save-offline button writes them to the database, and the offline
 * path later parses them back through the same fill methods. The sync button posts the queued
 * checklist, visit plan, postpone and image payloads and counts the successes in syncUploads
 * before it deletes the local copy.
 */
package com.app.hmda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProposalDetailActivity extends AppCompatActivity {

    String responseEnquiry;
    /**
     * proposalid starts as the ProposalID extra and is replaced by PreviousProposalID while the
     * Permit tab is shown; every request and database call reads its current value.
     * SiteVisitFlagVal comes from preferences and decides both which offline buttons appear and
     * which visit status counts as current.
     */
    int proposalid, personid, SiteVisitFlagVal;
    /**
     * Copied from the proposal detail JSON by fillProposalDetails, then passed on as intent extras
     * or stored with the offline copy. LocationName becomes "-" when Locality is empty or the text
     * null.
     */
    String fileno,LocationName, OwnerName, ownerContactNumber, ArchiectName, LocationName1, permission_type, case_type;
    TextView proposalno, proposalstatus, casetype, locality, permissiontype, plotno, ward, owner, ownerContactNo, RSTSno, proposeduse, lpno,
            plotarea, natureOfSite, roadStreet, doorno, proposedActivity, layoutLoc, blockNo, applicantName, applicantContact, applicantType,
            txtDueDate, txtSiteVisitDate, textView16, textView23,
            textView40,saveOffline;
    /**
     * SiteVisitDateid is the ID of the visit chosen by fillSiteVisitsListDetails, or 0 when none
     * matched, and it gates the visit and inspection buttons. PreviousProposalID comes from the
     * detail JSON and decides whether the Permit tab is shown. SiteVisitdateCount is the length of
     * the last site visit list parsed.
     */
    int SiteVisitDateid, SiteVisit_number, PreviousProposalID,SiteVisitdateCount;
    // Uploads started by the last sync tap that have not succeeded yet, plus 1 while it starts them.
    int syncUploads;
    String SiteVisit_Remark, SiteVisit_VisitOn, SiteVisit_DueDate;
    /**
     * Empty until a tab button is tapped, then "Occupancy" or "Permit". While it is "Permit",
     * fillProposalDetails keeps the PreviousProposalID of the occupancy file. For OC proposals it
     * is sent to the inspection screen as FromPage.
     */
    String tabBtn = "";
    /**
     * Rebuilt by each parser of checklist or attachment lists, so it holds the subtypes of
     * whichever response was handled last. RecordSubTypeCount is the number of positive entries in
     * the checklist master response.
     */
    int[] RecordSubType;
    int RecordSubTypeCount = 0;
    TextView sitevisit, OCcheckin;
    TextView OCfileno, OCdate;
    TextView OCpart, OCarea, OC_ccno;
    LinearLayout OCTabLay;
    String CCNo;
    LinearLayout laylocation, layward, layplot, layroad, layRSTS, layDoor, layPropoAct, layPropoUsed, laypropoPlotArea, laySiteNature;
    LinearLayout CClay, plinthlay, OClay, linearInfo, layCP, linearOwnerName, linerOwnerMb, linearLayout10;
    ImageView query, inspectionForm, report, proposalflow, planVisit, btn_sync,btn_saveOffline,btn_releaseData;
    Button btnOccupancy, btnPermit;
    /**
     * Holds the request body of the image upload being posted; it is written inside the upload
     * task's background step.
     */
    JSONObject jObj;
    /**
     * Scratch array reassigned by several response parsers; its contents are valid only until the
     * next parser runs.
     */
    JSONArray proposals = null;
    /**
     * AppMode and mode both come from the intent. The save, release and sync actions also switch
     * mode, while AppMode stays as received. The three *_json strings are read from the master
     * table at sync time and posted by the upload tasks. onlineImage_obj is the raw attachment
     * list response, kept for saving offline.
     */
    String AppMode, Out_json,SiteVisitPlan_json,SiteVisitPostPone_json,onlineImage_obj;
    /**
     * Parallel arrays with one slot per entry of the site visit list; index i in each array refers
     * to the same visit.
     */
    String[] DueDate;
    String[] VisitedOn;
    String[] Remark;
    int[] SiteVisitStatus;
    int[] SiteVisitNumber;
    int[] ID;
    String[] SiteVisitID;
    /**
     * Date of the last entry in the site visit list in dd-MM-yyyy form, which is not necessarily
     * the chosen visit. The visit and inspection buttons compare it with "01-01-1900", which they
     * treat as a visit not yet planned. It stays "" when the list is empty.
     */
    String VisitedOn_Date = "";
    /**
     * Local database for the offline copy. Every insert, lookup and delete in this class keys its
     * rows by the proposal id passed as a string.
     */
    DatabaseHelper autodcrDb;
    JSONObject sitVisit_jsonObj;
    /**
     * JSON strings and file paths captured from server responses so the save-offline button can
     * store them; each is null until its response arrives. msgid is the MessageID from the detail
     * JSON and is needed by the proposal flow request.
     */
    String mode,CheckList,FireReport,PlotArea,PreDCR,msgid,proposalDetails_obj,sitevisit_obj,sitevisit_master_obj;
    String proposalflow_obj;
    String ProjectNatureVal;
    View lineView;
    /**
     * Attachment list columns, rebuilt by the attachment parsers; Attachment holds the full
     * download URL built from the server path.
     */
    String[] Longitude;
    String[] Latitude;
    String[] AttachID;
    String[] AttachedFileName;
    String[] Attachment;
    String[] ProposalID;
    LinearLayout layblock;
    String proposaltypeval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmda_activity_proposal_detail);

        // Installs the handler for uncaught exceptions on every thread of the process, not only
        // this screen, and it stays installed after the activity ends.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        // Defaults to 0 when the caller passes no ProposalID; the requests and database lookups
        // then use 0.
        proposalid = getIntent().getIntExtra("ProposalID",0);
        ProjectNatureVal = getIntent().getStringExtra("ProjectNatureValue");
        System.out.println("ProjectNatureVal=>"+ProjectNatureVal);

        // The caller must supply both Mode and AppMode. Both are later compared with
        // equalsIgnoreCase without a null check, so a missing extra throws a NullPointerException.
        mode = getIntent().getStringExtra("Mode");
        System.out.println("Mode=>"+mode);

        AppMode = getIntent().getStringExtra("AppMode");
        System.out.println("AppMode=>"+AppMode);

        System.out.println("msgid=>"+msgid);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);

        autodcrDb = new DatabaseHelper(this);

        System.out.println("proposalid=>"+proposalid);

        // In any app mode other than Offline, this proposal's mandatory-image rows are dropped
        // here. A later checklist master response then finds fewer rows than positive subtypes and
        // inserts fresh "0" rows.
        if(!AppMode.equalsIgnoreCase("Offline")){
            autodcrDb.deleteDataFromUploadImageMand(String.valueOf(proposalid));
        }

        textView16 = (TextView) findViewById(R.id.textView16);
        textView23 = (TextView) findViewById(R.id.textView23);
        textView40 = (TextView) findViewById(R.id.textView40);
        proposalno = (TextView) findViewById(R.id.proposalno);
        proposalstatus = (TextView) findViewById(R.id.proposalstatus);
        casetype = (TextView) findViewById(R.id.casetype);
        locality = (TextView) findViewById(R.id.locality);
        permissiontype = (TextView) findViewById(R.id.permissiontype);
        applicantName = (TextView) findViewById(R.id.applicantName);
        applicantContact = (TextView) findViewById(R.id.applicantContact);
        applicantType = (TextView) findViewById(R.id.applicantType);
        lineView = (View) findViewById(R.id.textureView17);
        planVisit=(ImageView) findViewById(R.id.planVisit);

        saveOffline=(TextView) findViewById(R.id.saveOffline);
        // ORs the underline flag into the existing paint flags instead of replacing them.
        saveOffline.setPaintFlags(saveOffline.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);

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
        inspectionForm = (ImageView) findViewById(R.id.imageView14);
        report = (ImageView) findViewById(R.id.imageView16);
        proposalflow = (ImageView) findViewById(R.id.imageView17);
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
        linearLayout10=(LinearLayout) findViewById(R.id.linearLayout10);
        btn_saveOffline=(ImageView) findViewById(R.id.markoffline);
        btn_sync=(ImageView) findViewById(R.id.sync);
        btn_releaseData=(ImageView) findViewById(R.id.release_data);

        // The proposal type stored by an earlier screen selects the OC or CC layout. An absent key
        // gives "", which falls through to the final else below.
        SharedPreferences settings = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        proposaltypeval = settings.getString("ProposalType", "");

        SharedPreferences settings2 = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        // PersonID defaults to 0 and becomes part of the site visit list URL.
        personid = settings2.getInt("PersonID", 0);

        SharedPreferences settings1 = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        // SiteVisitFlag defaults to 0, which hides every offline control below.
        SiteVisitFlagVal = settings1.getInt("SiteVisitFlag", 0);
        System.out.println("proposalStatus==>" + SiteVisitFlagVal);

        System.out.println("proposaltype==>" + proposaltypeval);

        // The offline controls have three states. Flag 0 hides all of them. An offline copy shows
        // the release button and the offline label. Otherwise only the save-offline button shows.
        // Save, release and sync set the same three states again.
        if(SiteVisitFlagVal==0)
        {
            btn_saveOffline.setVisibility(View.GONE);
            btn_releaseData.setVisibility(View.GONE);
            saveOffline.setVisibility(View.GONE);
        }
        else if(mode.equalsIgnoreCase("offline"))
        {
            btn_saveOffline.setVisibility(View.GONE);
            btn_releaseData.setVisibility(View.VISIBLE);
            saveOffline.setVisibility(View.VISIBLE);
        }
        else
        {
            btn_saveOffline.setVisibility(View.VISIBLE);
            btn_releaseData.setVisibility(View.GONE);
            saveOffline.setVisibility(View.GONE);

        }


        // For occupancy proposals the permission-only rows and the report button start hidden and
        // the Occupancy/Permit tab bar is shown; the tab handlers below toggle the same views.
        if (proposaltypeval.equalsIgnoreCase("OC")) {

            textView16.setText("Proposal Details - Occupancy");
            OCTabLay.setVisibility(View.VISIBLE);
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
            textView23.setVisibility(View.GONE);
            textView40.setVisibility(View.GONE);
            proposalstatus.setVisibility(View.GONE);
            casetype.setVisibility(View.GONE);
            report.setVisibility(View.GONE);

        }
       else if (proposaltypeval.equalsIgnoreCase("CC")) {
            OCTabLay.setVisibility(View.GONE);
            textView16.setText("Proposal Details - Permission");

        } else {
            OCTabLay.setVisibility(View.GONE);
        }
        // The sync button is shown when the last master row has a non-zero dirty flag or any image
        // is queued for this proposal. With no master row the flag counts as 0.
        int dirtyFlag=getOfflineSiteVisitMasterDataFromSqlite();
        Cursor cur=autodcrDb.getSpecificDataFromSVOfflineImageTable(String.valueOf(proposalid));
        System.out.println("Image curser count==>"+cur.getCount());
        if(dirtyFlag==0 && cur.getCount()==0)
        {
            btn_sync.setVisibility(View.GONE);
        }
        else
        {
            btn_sync.setVisibility(View.VISIBLE);
        }
        cur.close();
        // Switches the shared views to the occupancy layout and reloads everything for the
        // proposal from the intent. When mode is Offline the SQLite copy is read at once, and any
        // online responses that arrive later overwrite the same views.
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textView23.setVisibility(View.GONE);
                textView40.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);
                casetype.setVisibility(View.GONE);
                report.setVisibility(View.GONE);
                linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);
                query.setVisibility(View.VISIBLE);
                inspectionForm.setVisibility(View.VISIBLE);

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
                linearLayout10.setVisibility(View.VISIBLE);


                btnPermit.setBackgroundResource(R.drawable.borderbottomremove);
                btnOccupancy.setBackgroundResource(R.drawable.borderbottom);

                // Restores the intent's id, because the Permit tab replaces proposalid with
                // PreviousProposalID.
                proposalid=getIntent().getIntExtra("ProposalID",0);
                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                    jaGetProposalDetail.execute();

                    JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                    jaGetScrutinyDetail.execute();

                    JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                    jaJsonAsyncGetQueryList.execute();
                }

                if (mode.equalsIgnoreCase("Offline")) {
                    getOfflineProposalDetailsDataFromSqlite();
                }

            }
        });

        // Shows the permission layout for the earlier proposal named by PreviousProposalID. tabBtn
        // is set before the requests start, so the earlier proposal's own PreviousProposalID does
        // not overwrite this file's value.
        btnPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView23.setVisibility(View.VISIBLE);
                textView40.setVisibility(View.VISIBLE);
                proposalstatus.setVisibility(View.VISIBLE);
                casetype.setVisibility(View.VISIBLE);
                report.setVisibility(View.VISIBLE);


                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);

                query.setVisibility(View.GONE);
                inspectionForm.setVisibility(View.GONE);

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
                // INVISIBLE keeps the bar's space in the layout, unlike GONE; the minimum height
                // is dropped to 0 alongside it.
                linearLayout10.setVisibility(View.INVISIBLE);
                linearLayout10.setMinimumHeight(0);

                // If no detail response has been handled yet, PreviousProposalID is still 0 and
                // the requests go out for proposal 0.
                proposalid = PreviousProposalID;

                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                    jaGetProposalDetail.execute();

                    JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                    jaGetScrutinyDetail.execute();

                    JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                    jaJsonAsyncGetQueryList.execute();
                }

                if (mode.equalsIgnoreCase("Offline")) {
                    getOfflineProposalDetailsDataFromSqlite();
                }
            }

        });

        // Only the CC type changes these two rows; for other types they keep their layout
        // defaults.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        // Opens the site visit screen for the chosen visit. The offline and pending (flag 1) cases
        // need a planned date and a chosen visit. In the completed case, two or more visits open
        // the list screen, and fewer open the visit screen without checking SiteVisitDateid.
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mode.equalsIgnoreCase("offline")) {

                    // "01-01-1900" in VisitedOn_Date, the last list entry's date, is handled as a
                    // visit that still has to be planned on the web.
                    if (VisitedOn_Date.equalsIgnoreCase("01-01-1900")) {
                        Toast.makeText(ProposalDetailActivity.this, "Please Plan Site Visit from Web...", Toast.LENGTH_LONG).show();
                    } else {
                        if (SiteVisitDateid > 0) {
                            Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                            intent.putExtra("FileNo", fileno);
                            intent.putExtra("Proposalid", proposalid);
                            intent.putExtra("Location", LocationName);
                            intent.putExtra("OwnerName", OwnerName);
                            intent.putExtra("ContactNo", ownerContactNumber);
                            intent.putExtra("ProjectNature", ProjectNatureVal);
                            intent.putExtra("SiteVisitID",SiteVisitDateid);
                            intent.putExtra("SiteVisit_Remark", SiteVisit_Remark);
                            intent.putExtra("SiteVisit_VisitOn", SiteVisit_VisitOn);
                            intent.putExtra("Mode", mode);
                            intent.putExtra("AppMode", AppMode);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    if (Utils.checkNetwork(ProposalDetailActivity.this)) {
                        if (SiteVisitFlagVal == 1) {
                            System.out.println("===pending====");
                            if (VisitedOn_Date.equalsIgnoreCase("01-01-1900")) {
                                Toast.makeText(ProposalDetailActivity.this, "Please Plan Site Visit from Web...", Toast.LENGTH_LONG).show();
                            } else {
                                if (SiteVisitDateid > 0) {
                                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                                    intent.putExtra("FileNo", fileno);
                                    intent.putExtra("Proposalid", proposalid);
                                    intent.putExtra("Location", LocationName);
                                    intent.putExtra("OwnerName", OwnerName);
                                    intent.putExtra("ContactNo", ownerContactNumber);
                                    intent.putExtra("ProjectNature", ProjectNatureVal);
                                    intent.putExtra("SiteVisitID", SiteVisitDateid);
                                    intent.putExtra("SiteVisit_Remark", SiteVisit_Remark);
                                    intent.putExtra("SiteVisit_VisitOn", SiteVisit_VisitOn);
                                    intent.putExtra("Mode", mode);
                                    intent.putExtra("AppMode", AppMode);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                } else {
                                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            System.out.println("===Completed====");
                            // With two or more visits the list screen opens instead of a single
                            // visit. PersonID goes with it, and the contact number is read back
                            // from the TextView.
                            if (SiteVisitdateCount >= 2)
                            {
                                Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                                intent.putExtra("FileNo", fileno);
                                intent.putExtra("PersonID", personid);
                                intent.putExtra("Proposalid", proposalid);
                                intent.putExtra("Location", LocationName);
                                intent.putExtra("OwnerName", OwnerName);
                                intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                                intent.putExtra("Mode", mode);
                                intent.putExtra("AppMode", AppMode);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                            else
                            {
                                Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                                intent.putExtra("FileNo", fileno);
                                intent.putExtra("Proposalid", proposalid);
                                intent.putExtra("Location", LocationName);
                                intent.putExtra("OwnerName", OwnerName);
                                intent.putExtra("ContactNo", ownerContactNumber);
                                intent.putExtra("ProjectNature", ProjectNatureVal);
                                intent.putExtra("SiteVisitID", SiteVisitDateid);
                                intent.putExtra("SiteVisit_Remark", SiteVisit_Remark);
                                intent.putExtra("SiteVisit_VisitOn", SiteVisit_VisitOn);
                                intent.putExtra("Mode", mode);
                                intent.putExtra("AppMode", AppMode);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        }
                    } else {
                        // Without a network the user is sent to the offline proposal list; this
                        // activity is not finished here.
                        Toast.makeText(ProposalDetailActivity.this, "You are now offline mode, application will move to the offline mode.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ProposalDetailActivity.this, ProposalList_OfflineMode.class);
                        startActivity(intent);
                    }

                }

            }
        });
        // Opens the inspection form for the chosen visit, checking the visit id before the planned
        // date, the reverse of the site visit button. The offline branch also passes
        // SiteVisitNumber. For OC proposals FromPage carries tabBtn, which is "" if no tab was
        // tapped.
        inspectionForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mode.equalsIgnoreCase("offline")) {
                    if (SiteVisitDateid > 0) {
                        if (VisitedOn_Date.equalsIgnoreCase("01-01-1900")) {
                            Toast.makeText(ProposalDetailActivity.this, "Please Plan Site Visit from Web...", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                            intent.putExtra("FileNo", fileno);
                            intent.putExtra("Proposalid", proposalid);
                            intent.putExtra("Location", LocationName1);
                            intent.putExtra("Mode", mode);
                            intent.putExtra("SiteVisitDateid", SiteVisitDateid);
                            intent.putExtra("SiteVisitNumber", SiteVisit_number);

                            if (proposaltypeval.equalsIgnoreCase("OC")) {
                                intent.putExtra("FromPage", tabBtn);
                            } else {
                                intent.putExtra("FromPage", "Detail");
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (Utils.checkNetwork(ProposalDetailActivity.this)) {
                        if (SiteVisitDateid > 0) {
                            if (VisitedOn_Date.equalsIgnoreCase("01-01-1900")) {
                                Toast.makeText(ProposalDetailActivity.this, "Please Plan Site Visit from Web...", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                                intent.putExtra("FileNo", fileno);
                                intent.putExtra("Proposalid", proposalid);
                                intent.putExtra("Location", LocationName1);
                                intent.putExtra("Mode", mode);
                                intent.putExtra("SiteVisitDateid", SiteVisitDateid);
                                if (proposaltypeval.equalsIgnoreCase("OC")) {
                                    intent.putExtra("FromPage", tabBtn);
                                } else {
                                    intent.putExtra("FromPage", "Detail");
                                }
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            }
                        } else {
                            Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ProposalDetailActivity.this, "You are now offline mode, application will move to the offline mode.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ProposalDetailActivity.this, ProposalList_OfflineMode.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // The four scrutiny paths stay null until the scrutiny response has been handled, and are
        // passed on as they are.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal", CheckList);
                intent.putExtra("FireReportVal", FireReport);
                intent.putExtra("PlotAreaVal", PlotArea);
                intent.putExtra("PreDCRVal", PreDCR);
                intent.putExtra("Mode", mode);
                intent.putExtra("ProposalID", proposalid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // msgid is null until fillProposalDetails has read MessageID from a detail response or the
        // offline copy.
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ProposalDetailActivity.this,ProposalFlowActivity.class);
                System.out.println("msgid===>"+msgid);
                intent.putExtra("MsgId", msgid);
                intent.putExtra("Mode", mode);
                intent.putExtra("ProposalID", proposalid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // fillSiteVisitsListDetails makes planVisit visible only when the chosen visit's date is
        // 01-01-1900. Unlike the other visit launches, this one also passes SiteVisit_DueDate.
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SiteVisitDateid>0) {
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    intent.putExtra("ProjectNature", ProjectNatureVal);
                    intent.putExtra("SiteVisitID", SiteVisitDateid);
                    intent.putExtra("SiteVisit_Remark", SiteVisit_Remark);
                    intent.putExtra("SiteVisit_VisitOn", SiteVisit_VisitOn);
                    intent.putExtra("SiteVisit_DueDate", SiteVisit_DueDate);
                    intent.putExtra("Mode", mode);
                    intent.putExtra("AppMode", AppMode);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }

            }
        });

        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network nothing is read or posted, and the queued data stays for a
                // later tap.
                if (Utils.checkNetwork(getApplicationContext())) {
                    // Example: a master payload, two queued images and no plan or postpone give 1
                    // + 1 + 2 = 4. The call at the end of this handler brings it to 3, and the
                    // third successful upload reaches 0 and clears the local copy. With nothing
                    // queued it goes from 1 to 0 at once, so the local copy is deleted straight
                    // away.
                    syncUploads = 1;

                    // The master checklist, visit plan and postpone payloads are columns 3, 5 and
                    // 6 of the last master row for this proposal. Each is "" when no row exists,
                    // and an empty payload is not posted.
                    Out_json = getOfflineSiteVisitMasterDataFromSqlite1();
                    System.out.println("Out_json===>" + Out_json);
                    // The master task reads the Out_json field in its background step, so the
                    // field must be assigned before execute. The plan and postpone tasks below
                    // rely on their fields in the same way.
                    if(Out_json != null && !Out_json.isEmpty()) {
                        JsonAsyncSaveSiteVisitMaster jaJsonAsyncSaveSiteVisitMaster = new JsonAsyncSaveSiteVisitMaster();
                        syncUploads++;
                        jaJsonAsyncSaveSiteVisitMaster.execute();
                    }

                    // uploadImage adds one per queued image row. Task callbacks run on the main
                    // thread only after this handler returns, so no upload can count down before
                    // all increments and the closing call are done.
                    uploadImage();

                    SiteVisitPlan_json=getOfflineSiteVisitMasterDataFromSqlite_sitevisitPlan();
                    System.out.println("SiteVisitPlan_json===>" + SiteVisitPlan_json);
                    if(SiteVisitPlan_json!=null && !SiteVisitPlan_json.isEmpty())
                    {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        syncUploads++;
                        jaJsonAsyncsaveSiteVisit.execute();

                    }

                    SiteVisitPostPone_json=getOfflineSiteVisitMasterDataFromSqlite_sitevisitPostPone();
                    System.out.println("SiteVisitPostpone_json===>" + SiteVisitPostPone_json);
                    if(SiteVisitPostPone_json!=null && !SiteVisitPostPone_json.isEmpty())
                    {
                        JsonAsyncsendPostPond jaJsonAsyncsendPostPond = new JsonAsyncsendPostPond();
                        syncUploads++;
                        jaJsonAsyncsendPostPond.execute();

                    }

                    // The tasks already hold the JSON strings read above. The local rows are
                    // deleted only once every one of them has succeeded (see syncUploadDone).
                    syncUploadDone();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Sync not possible, you don't have internet connection.", Toast
                            .LENGTH_SHORT).show();
                }
            }
        });

        btn_releaseData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first. On Yes it runs the same five delete calls as a
                // completed sync but posts nothing, and it hides the sync button because nothing
                // is left to send.
                new AlertDialog.Builder(ProposalDetailActivity.this)
                        .setMessage("This will remove unsync data, are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Drop every offline copy of this proposal and return to online mode
                                autodcrDb.deleteData_PROPO_DETAILS(String.valueOf(proposalid));
                                autodcrDb.deleteData_SITE_VISIT(String.valueOf(proposalid));
                                autodcrDb.deleteDataFromSVOfflineImageTable(String.valueOf(proposalid));
                                autodcrDb.deleteDataFromScrutinyReport(String.valueOf(proposalid));
                                autodcrDb.deleteDataFromUploadImageMand(String.valueOf(proposalid));
                                mode="Online";
                                btn_saveOffline.setVisibility(View.VISIBLE);
                                btn_releaseData.setVisibility(View.GONE);
                                saveOffline.setVisibility(View.GONE);
                                btn_sync.setVisibility(View.GONE);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        // Writes the JSON strings and paths cached from the online responses; any response that
        // has not arrived leaves its field null for the insert. The success toast and the switch
        // to offline mode depend on the details, master and scrutiny inserts. The result of the
        // online image insert is not checked.
        btn_saveOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("site visit date==>"+txtSiteVisitDate.getText().toString());
                System.out.println("onlineImage_obj==>"+onlineImage_obj);
                boolean isInserted = autodcrDb.insertDataInDetails(String.valueOf(proposalid),String.valueOf(SiteVisitFlagVal),proposaltypeval,
                        proposalDetails_obj,sitevisit_obj,LocationName,fileno,OwnerName,ArchiectName,permission_type,case_type);

                boolean isInserted1 = autodcrDb.insertDataInMaster(String.valueOf(proposalid),sitevisit_master_obj);

                boolean isInserted2 = autodcrDb.insertDataInScrutinyReports(String.valueOf(proposalid),CheckList,
                        FireReport,PlotArea,PreDCR,proposalflow_obj);

                autodcrDb.insertOnlineImageData(String.valueOf(proposalid),onlineImage_obj);

                if (isInserted && isInserted1 && isInserted2 && isInserted) {
                    Toast.makeText(ProposalDetailActivity.this, "Offline Data Saved", Toast.LENGTH_LONG).show();
                    mode="Offline";
                    btn_saveOffline.setVisibility(View.GONE);
                    btn_releaseData.setVisibility(View.VISIBLE);
                    saveOffline.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "Data Not Saved", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Initial load. An offline copy is parsed synchronously. Otherwise, with a network, the
        // three online requests start; without one the views keep their layout text.
        if (mode.equalsIgnoreCase("Offline")) {
            System.out.println("=============Offline==============");
            getOfflineProposalDetailsDataFromSqlite();

        } else {
            if (Utils.checkNetwork(getApplicationContext())) {

                proposalid = getIntent().getIntExtra("ProposalID", 0);

                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();

                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();

                // PreviousProposalID is read here one second after the requests start. The value
                // set by fillProposalDetails is seen only if the detail response has been handled
                // by then; otherwise the labels are set again when that response is handled.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPermitTab();
                    }
                }, 1000);
            }
        }
    }
    /**
     * Inflates the shared main menu; only action_home is handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
        /**
         * Home goes to the dashboard with a network and to the offline list without one, but only
         * for the one AppCode value checked. The item is consumed for any AppCode, so with other
         * codes the tap does nothing.
         */
        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
                if (Utils.checkNetwork(this)) {
                    Intent intent = new Intent(this, DashBoard.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ProposalList_OfflineMode.class);
                    startActivity(intent);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Loads the saved copy by keeping columns 4 and 5 of the last details row for this proposal
     * and feeding them to the same fill methods as the online responses. With no row it returns
     * before touching the views. A JSONException in the details JSON skips the site visit part as
     * well; the buffer only collects a log dump.
     */
    private void getOfflineProposalDetailsDataFromSqlite() {
        Cursor res = autodcrDb.getSpecificDataFromDetails(String.valueOf(proposalid));
        System.out.println("res==>" + res.getCount());
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return;
        }

        StringBuffer buffer = new StringBuffer();
        String detailsJson = "", sitevisitJson = "";
        while (res.moveToNext()) {
            String Id = res.getString(0);
            buffer.append("Id :" + Id + "\n");

            // These locals shadow the fields of the same names inside the loop; the fields are not
            // changed.
            String proposalid = res.getString(1);
            buffer.append("proposalid :" + proposalid + "\n");

            String proposalstatus = res.getString(2);
            buffer.append("proposalstatus :" + proposalstatus + "\n");

            String proposaltype = res.getString(3);
            buffer.append("proposaltype :" + proposaltype + "\n");

            detailsJson = res.getString(4);
            buffer.append("detailsJson :" + detailsJson + "\n\n");

            sitevisitJson = res.getString(5);
            buffer.append("sitevisitJson : " + sitevisitJson + "\n\n");
        }
        res.close();
        //Converting String into JSONobject
        try {
            //For fill Proposal Details
            JSONObject detailsObj = new JSONObject(detailsJson);
            fillProposalDetails(detailsObj);

            //For fill Site Visit Details
            JSONObject off_siteVisitObj = new JSONObject(sitevisitJson);
            fillSiteVisitsListDetails(off_siteVisitObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Data==>" + buffer.toString());
    }
    /**
     * Runs after onCreate and each time the screen returns to the front, recomputing the sync
     * button's visibility with the same rule as onCreate.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        System.out.println("===============resume=====");
        int dirtyFlag=getOfflineSiteVisitMasterDataFromSqlite();
        Cursor cur=autodcrDb.getSpecificDataFromSVOfflineImageTable(String.valueOf(proposalid));
        System.out.println("Image curser count==>"+cur.getCount());
        if(dirtyFlag==0 && cur.getCount()==0)
        {
            btn_sync.setVisibility(View.GONE);
        }
        else
        {
            btn_sync.setVisibility(View.VISIBLE);
        }
        cur.close();
    }
    /**
     * super.onBackPressed finishes this screen first, then a list screen is started. That is the
     * offline list without a network; with a network it is the online list only when AppMode is
     * "ON".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!Utils.checkNetwork(this)) {
            Toast.makeText(this, "You are now offline, application will move to the offline mode.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, ProposalList_OfflineMode.class);
            startActivity(intent);
        } else {
            Intent intent;
            if(AppMode.equalsIgnoreCase("ON")){
                intent = new Intent(this, ProposalList.class);
            }else {
                intent = new Intent(this, ProposalList_OfflineMode.class);
            }
            startActivity(intent);
        }
    }
    /**
     * PreviousProposalID 0 is handled as no earlier proposal: the Permit tab is hidden and the
     * occupancy label says so. It runs after each detail response and once from a one-second timer
     * in onCreate.
     */
    private void showPermitTab() {
        if (PreviousProposalID == 0) {
            btnPermit.setVisibility(View.GONE);
            btnOccupancy.setText("OCCUPANCY (File is non DPMS)");
        } else {
            btnPermit.setVisibility(View.VISIBLE);
            btnOccupancy.setText("OCCUPANCY");
        }
    }
    /**
     * Copies the detail JSON into the views and into the fields used as extras and for saving
     * offline. Each getString throws on a missing key, which ends the method at that point and
     * leaves the remaining views unchanged. Optional rows whose value is empty or the text "null"
     * show "-" and are hidden; only the Permit tab shows them again.
     */
    private void fillProposalDetails(JSONObject obj) {
        try {
            proposalno.setText(obj.getString("ProposalNo"));
            fileno = obj.getString("ProposalNo");
            proposalstatus.setText(obj.getString("ProposalStatus"));
            casetype.setText(obj.getString("CaseType"));
            case_type=obj.getString("CaseType");
            permissiontype.setText(obj.getString("ProjectType"));
            permission_type=obj.getString("ProjectType");
            locality.setText(obj.getString("Locality"));

            msgid=obj.getString("MessageID");
            if (!tabBtn.equalsIgnoreCase("Permit")) {
                // On the Permit tab the detail belongs to the earlier proposal, so its own
                // PreviousProposalID is ignored to keep the occupancy file's link.
                PreviousProposalID=obj.getInt("PreviousProposalID");
            }

            // JSONObject.getString turns a JSON null into the text "null", so both that text and
            // an empty string count as no value.
            if(!obj.getString("Locality").equalsIgnoreCase("null") && !obj.getString("Locality").equalsIgnoreCase("")){
                LocationName = obj.getString("Locality");
            }
            else
            {
                LocationName= "-";
            }
            applicantName.setText(obj.getString("ApplicantName"));
            ArchiectName = obj.getString("ApplicantName");
            applicantContact.setText(obj.getString("ApplicantContact"));
            applicantType.setText(obj.getString("ApplicantType"));

            if(!obj.getString("PlotNo").equalsIgnoreCase("null") && !obj.getString("PlotNo").equalsIgnoreCase("")){
                plotno.setText(obj.getString("PlotNo"));
            }
            else
            {
                plotno.setText("-");
                layplot.setVisibility(View.GONE);
            }

            if(!obj.getString("WardID").equalsIgnoreCase("null") && !obj.getString("WardID").equalsIgnoreCase("")){
                ward.setText(obj.getString("WardID"));
            }
            else
            {
                ward.setText("-");
                layward.setVisibility(View.GONE);
            }

            if(!obj.getString("RSTSNO").equalsIgnoreCase("null") && !obj.getString("RSTSNO").equalsIgnoreCase("")){
                RSTSno.setText(obj.getString("RSTSNO"));
            }
            else
            {
                RSTSno.setText("-");
                layRSTS.setVisibility(View.GONE);
            }


            // These values are shown as received, so a JSON null appears as "null".
            proposeduse.setText(obj.getString("proposedUse"));

            lpno.setText(obj.getString("LPNO"));
            plotarea.setText(obj.getString("PlotArea"));
            natureOfSite.setText(obj.getString("NatureOfSite"));

            if(!obj.getString("SiteRoad").equalsIgnoreCase("null") && !obj.getString("SiteRoad").equalsIgnoreCase("")){
                roadStreet.setText(obj.getString("SiteRoad"));
            }
            else
            {
                roadStreet.setText("-");
                layroad.setVisibility(View.GONE);
            }

            // This method does not hide the door row; an empty value only shows "-", replacing the
            // text set on the line above.
            doorno.setText(obj.getString("SiteDoor"));

            if(!obj.getString("SiteDoor").equalsIgnoreCase("null") && !obj.getString("SiteDoor").equalsIgnoreCase("")){
                doorno.setText(obj.getString("SiteDoor"));
            }
            else
            {
                doorno.setText("-");
            }

            proposedActivity.setText(obj.getString("proposedSubUse"));

            if(!obj.getString("SiteLocation").equalsIgnoreCase("null") && !obj.getString("SiteLocation").equalsIgnoreCase("")){
                layoutLoc.setText(obj.getString("SiteLocation"));
            }
            else
            {
                layoutLoc.setText("-");
                laylocation.setVisibility(View.GONE);
            }

            if(!obj.getString("BlockNo").equalsIgnoreCase("null") && !obj.getString("BlockNo").equalsIgnoreCase("")){
                blockNo.setText(obj.getString("BlockNo"));
            }
            else
            {
                blockNo.setText("-");
                layblock.setVisibility(View.GONE);
            }

            // Owner name and contact are stored unchecked and passed to the site visit screen.
            owner.setText(obj.getString("OwnerName"));
            OwnerName= obj.getString("OwnerName");
            ownerContactNo.setText(obj.getString("OwnerContactNo"));
            ownerContactNumber = obj.getString("OwnerContactNo");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses a site visit list, picks the current visit and then loads its checklist data, from
     * SQLite when mode is Offline and from the server otherwise. The raw JSON is kept in
     * sitevisit_obj for saving offline. A JSONException anywhere shows the shared popup and skips
     * the checklist step.
     */
    private void fillSiteVisitsListDetails(JSONObject jsonObj) {
        try {
            // Getting JSON Array node
            JSONArray proposals = jsonObj.getJSONArray("response");
            SiteVisitdateCount=proposals.length();
            System.out.println("query count=>" + proposals.length());
            SiteVisitdateCount = proposals.length();
            sitevisit_obj = String.valueOf(jsonObj);
            VisitedOn = new String[proposals.length()];
            Remark = new String[proposals.length()];
            SiteVisitStatus = new int[proposals.length()];
            SiteVisitNumber = new int[proposals.length()];
            ID = new int[proposals.length()];
            DueDate = new String[proposals.length()];
            for (int i = 0; i < proposals.length(); i++) {
                JSONObject c = proposals.getJSONObject((i));

                // Server dates look like "/Date(<millis>+<offset>)/". The prefix is removed and
                // the text up to '+' is parsed as epoch milliseconds: "/Date(86400000+0530)/"
                // gives 86400000, one day after the epoch. That instant is formatted as dd-MM-yyyy
                // in the device's default time zone. The text must contain a '+', since substring
                // is called with indexOf('+').
                String jsonDate = c.getString("VisitedOn");
                String results = jsonDate.replaceAll("^/Date\\(", "");
                results = results.substring(0, results.indexOf('+'));
                long time = Long.parseLong(results);
                Date myDate = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String date = sdf.format(myDate);
                // Overwritten on each pass, so after the loop it holds the last entry's date.
                VisitedOn_Date = date;
                VisitedOn[i] = date;
                Remark[i] = c.getString("Remarks");
                SiteVisitStatus[i] = c.getInt("Status");
                SiteVisitNumber[i] = c.getInt("SiteVisitNumber");
                ID[i] = c.getInt("ID");

                // The due date goes through the same conversion and has the same '+' requirement.
                String jsonDueDate = c.getString("DueDate");
                String results1 = jsonDueDate.replaceAll("^/Date\\(", "");
                results1 = results1.substring(0, results1.indexOf('+'));
                long time1 = Long.parseLong(results1);
                Date myDate1 = new Date(time1);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                String date1 = sdf1.format(myDate1);
                DueDate[i] = date1;

            }

            // Chooses the current visit. With SiteVisitFlagVal 1 only Status 1 entries count;
            // otherwise only Status 3 entries count. A later match overwrites an earlier one, so
            // the last matching entry wins. If nothing matches, SiteVisitDateid stays 0 (also
            // after the other tab's list had a visit), and the visit buttons then only show toasts.
            SiteVisitDateid = 0;
            // SiteVisit_Remark and the date strings are not reset here, so they keep the values
            // from an earlier list when nothing matches.
            SiteVisit_number = 0;
            for (int i = 0; i < proposals.length(); i++) {
                if (SiteVisitFlagVal == 1) {
                    if (SiteVisitStatus[i] == 1) {
                        SiteVisitDateid = ID[i];
                        SiteVisit_number = SiteVisitNumber[i];
                        SiteVisit_Remark = Remark[i];
                        // Dates are rewritten as dd/MM/yyyy for the extras and labels.
                        SiteVisit_VisitOn = VisitedOn[i].replaceAll("-", "/");
                        SiteVisit_DueDate = DueDate[i].replaceAll("-", "/");
                        txtDueDate.setText(DueDate[i].replaceAll("-", "/"));
                        txtSiteVisitDate.setText(VisitedOn[i].replaceAll("-", "/"));
                        // An unplanned visit shows "-" and the plan button; a planned visit hides
                        // the plan button.
                        if (VisitedOn[i].equalsIgnoreCase("01-01-1900")) {
                            txtSiteVisitDate.setText("-");
                            planVisit.setVisibility(View.VISIBLE);
                        } else {
                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                        }
                    }
                } else if (SiteVisitStatus[i] == 3) {
                    SiteVisitDateid = ID[i];
                    SiteVisit_number = SiteVisitNumber[i];
                    SiteVisit_Remark = Remark[i];
                    SiteVisit_VisitOn = VisitedOn[i].replaceAll("-", "/");
                    SiteVisit_DueDate = DueDate[i].replaceAll("-", "/");
                    txtDueDate.setText(DueDate[i].replaceAll("-", "/"));
                    txtSiteVisitDate.setText(VisitedOn[i].replaceAll("-", "/"));
                    if (VisitedOn[i].equalsIgnoreCase("01-01-1900")) {
                        txtSiteVisitDate.setText("-");
                        planVisit.setVisibility(View.VISIBLE);
                    } else {
                        txtSiteVisitDate.setVisibility(View.VISIBLE);
                        sitevisit.setVisibility(View.VISIBLE);
                        planVisit.setVisibility(View.GONE);
                    }
                    // With two or more visits in the list, the inspection button is hidden, and
                    // the site visit button opens the list screen instead.
                    if(SiteVisitdateCount>=2)
                    {
                        inspectionForm.setVisibility(View.GONE);
                    }
                }
            }
            System.out.println("AppMode=====" + AppMode);
            // Offline mode rebuilds the mandatory image rows from the saved master JSON. Online,
            // two requests use the SiteVisitDateid chosen above, which may be 0.
            if (mode.equalsIgnoreCase("Offline")) {
                getOfflineSiteVisitMasterDataFromSqlite_data();
            } else {
                if (Utils.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                    jaJsonAsyncGetQueryList.execute();

                    JsonAsyncSitePhotoList jaJsonAsyncSitePhotoList = new JsonAsyncSitePhotoList();
                    jaJsonAsyncSitePhotoList.execute();
                }

            }
        } catch (final JSONException e) {
            System.out.println("==========JSONException=====" + e.toString());
            Utils.showPopUp(ProposalDetailActivity.this);
        }
    }

    /**
     * Returns column 4 of the last master row for this proposal, which is read as the dirty flag,
     * or 0 when no row exists.
     */
    private int getOfflineSiteVisitMasterDataFromSqlite() {
        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return 0;
        }

        int flag=0;
        while (res.moveToNext()) {
            System.out.println("Dirty fLag :" +res.getInt(4));
            flag=res.getInt(4);

        }
        res.close();

        return flag;
    }

    /**
     * Counts down syncUploads: once for the sync tap after it has started its uploads, and once
     * for each upload the server accepted. Only when it reaches 0, that is every upload succeeded,
     * is the local copy deleted and the screen put back in online mode; after a failed upload the
     * copy stays for the next sync.
     */
    private void syncUploadDone() {
        // Pre-decrement, so a tap with nothing queued goes from 1 to 0 on its own closing call and
        // deletes at once. The failure branches of the upload tasks never call this, so
        // syncUploads stays above 0 until the next tap resets it.
        if (--syncUploads > 0) return;
        autodcrDb.deleteData_PROPO_DETAILS(String.valueOf(proposalid));
        autodcrDb.deleteData_SITE_VISIT(String.valueOf(proposalid));
        autodcrDb.deleteDataFromSVOfflineImageTable(String.valueOf(proposalid));
        autodcrDb.deleteDataFromScrutinyReport(String.valueOf(proposalid));
        autodcrDb.deleteDataFromUploadImageMand(String.valueOf(proposalid));

        btn_sync.setVisibility(View.GONE);
        // mode is set to lowercase "online"; every comparison with mode ignores case.
        mode="online";
        btn_releaseData.setVisibility(View.GONE);
        saveOffline.setVisibility(View.GONE);
        btn_saveOffline.setVisibility(View.VISIBLE);
    }


    /**
     * If several master rows exist for the proposal, the loop keeps only the last row's value; the
     * caller posts it only when it is non-empty.
     */
    private String getOfflineSiteVisitMasterDataFromSqlite1() {
        String Out_json="";

        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return Out_json;
        }

        while (res.moveToNext()) {
            System.out.println("out json data :" + res.getString(3));
            Out_json=res.getString(3);

        }
        res.close();

        return Out_json;
    }

    /**
     * Same lookup as the method above for column 5. The log reads that column as an int, while the
     * returned value is the column's text.
     */
    private String getOfflineSiteVisitMasterDataFromSqlite_sitevisitPlan() {
        String Out_json="";

        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return Out_json;
        }

        while (res.moveToNext()) {
            System.out.println("out json data :" + res.getInt(5));
            Out_json=res.getString(5);

        }
        res.close();

        return Out_json;
    }

    /**
     * Same lookup for column 6, the postpone payload posted by the sync handler.
     */
    private String getOfflineSiteVisitMasterDataFromSqlite_sitevisitPostPone() {
        String Out_json="";

        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return Out_json;
        }

        while (res.moveToNext()) {
            System.out.println("out json data_postpone :" + res.getInt(6));
            Out_json=res.getString(6);

        }
        res.close();

        return Out_json;
    }

    /**
     * Rebuilds the mandatory image rows from the saved checklist master in column 2 of the last
     * master row, then marks the rows already uploaded online. With no master row the JSON text is
     * "", so the parse throws and the empty catch skips onlineImageEntry as well.
     */
    private void getOfflineSiteVisitMasterDataFromSqlite_data() {
        System.out.println("========= getOfflineSiteVisitMasterDataFromSqlite_data============");
        String form_json = "";

        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));

        while (res.moveToNext()) {
            System.out.println("form_json data :" + res.getString(2));
            form_json = res.getString(2);
        }
        res.close();
        try {
            JSONObject siteVisitMasterObj = new JSONObject(form_json);
            // Getting JSON Array node
            proposals = siteVisitMasterObj.getJSONArray("response");
            System.out.println("responce val===>" + proposals);
            // getString throws if "error" is absent, which also ends the method before the rows
            // are touched.
            String Error = siteVisitMasterObj.getString("error");
            System.out.println("Error val===>" + Error);
            if (proposals != null && proposals.length() != 0) {
                RecordSubType = new int[proposals.length()];
                RecordSubTypeCount=0;
                // Example: subtypes [0, 5, 6] give RecordSubTypeCount 2, and with no stored rows
                // two "0" rows are inserted, for 5 and 6. With one stored row the count is still
                // below 2, and the loop inserts both again because it does not check which rows
                // exist.
                for (int i = 0; i < proposals.length(); i++) {
                    JSONObject c = proposals.getJSONObject((i));
                    RecordSubType[i] = c.getInt("RecordSubType");
                    if(RecordSubType[i]>0)
                    {
                        RecordSubTypeCount++;
                    }
                }
                Cursor cur=autodcrDb.getDataInUploadImageMand(String.valueOf(proposalid));
                System.out.println("cur.getCount()++++++====="+cur.getCount());
                System.out.println("RecordSubTypeCount+++====="+RecordSubTypeCount);
                // One "0" row is inserted per positive RecordSubType, and only when the stored row
                // count is below the number of positive subtypes.
                if(cur.getCount()<RecordSubTypeCount)
                {
                    System.out.println("++++++++++++=====");
                    for (int i = 0; i < proposals.length(); i++) {
                        if (RecordSubType[i] > 0) {
                            autodcrDb.insertDataInUploadImageMand(String.valueOf(proposalid),String.valueOf(RecordSubType[i]),"0");
                        }
                    }
                }
                cur.close();
            }

            onlineImageEntry();

        } catch (JSONException e)
        {
        }
    }
    private void uploadImage() {
        Cursor res = autodcrDb.getSpecificDataFromSVOfflineImageTable(String.valueOf(proposalid));
        // Each queued image row starts its own upload task and progress dialog. The rows are read
        // in full here; they are deleted only after every upload of the sync has succeeded.
        if (res != null && res.moveToFirst()) {

            do {
                // getColumnIndex returns -1 for an unknown name, and getString(-1) then throws, so
                // the image table must have this column.
                String s1 = res.getString(res.getColumnIndex("PHOTO_IMAGE_OUT_JSON"));
                ImageUploadingTask ja = new ImageUploadingTask();
                syncUploads++;
                ja.execute(s1);
            } while (res.moveToNext());
        }
        res.close();
    }

    /**
     * Marks mandatory image rows as uploaded ("1") from the saved attachment list in column 2 of
     * the last online image row. A list whose success text is "Data is not available." is skipped.
     * With no saved row the text is "", and the parse fails into the empty catch without changes.
     */
    private void onlineImageEntry(){
        Cursor cursor = autodcrDb.getOnlineImageData(String.valueOf(proposalid));
        String OnlineImageData="";
        while (cursor.moveToNext()) {
            System.out.println("online Image Data for offline :" + cursor.getString(2));
            OnlineImageData =cursor.getString(2);
        }
        cursor.close();
        System.out.println("AttachmentList for online===>"+OnlineImageData );
        if(OnlineImageData !=null) {
            try {
                JSONObject jsonObj = new JSONObject(OnlineImageData);

                String successval = jsonObj.getString("success");
                if (!successval.equalsIgnoreCase("Data is not available.")) {

                    JSONArray jsonArray = jsonObj.getJSONArray("response");
                    proposals = jsonArray;
                    if (proposals != null && proposals.length() != 0) {

                        AttachID = new String[proposals.length()];
                        AttachedFileName = new String[proposals.length()];
                        Attachment = new String[proposals.length()];
                        Latitude = new String[proposals.length()];
                        Longitude = new String[proposals.length()];
                        ProposalID = new String[proposals.length()];
                        RecordSubType = new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject((i));
                            System.out.println("===============" + i);
                            AttachID[i] = c.getString("AttachID");
                            AttachedFileName[i] = c.getString("AttachedFileName");
                            // For two AppCode values the path gets a slash before UploadedFiles.
                            // Spaces are then encoded, so "a b.jpg" becomes "a%20b.jpg".
                            if (AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode
                                    .equalsIgnoreCase("RAJSTAN")) {
                                Attachment[i] = AppConstant.URL + "/UploadedFiles/" + c.getString("Attachment");
                            } else {
                                Attachment[i] = AppConstant.URL + "UploadedFiles/" + c.getString("Attachment");
                            }
                            Attachment[i] = Attachment[i].replaceAll(" ", "%20");
                            Latitude[i] = c.getString("Latitude");
                            Longitude[i] = c.getString("Longitude");
                            ProposalID[i] = c.getString("ProposalID");
                            RecordSubType[i] = c.getInt("RecordSubType");
                            System.out.println("Attached File==>" + Attachment[i]);

                            // Only subtypes above 4 update a mandatory row; smaller subtypes are
                            // only logged.
                            if(RecordSubType[i] > 4)
                            {
                                System.out.println("Image mand data uploaded already=>"+RecordSubType[i]);
                                boolean imageUpload = autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid),
                                        String.valueOf(RecordSubType[i]), "1");
                                System.out.println("Image mand data in db=>"+RecordSubType[i]+"=="+imageUpload);
                            }
                            else
                            {
                                System.out.println("image data for direction=>"+RecordSubType[i]);
                            }

                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
    }


    /**
     * Fetches per-description photo counts for the chosen visit and replaces the stored counts for
     * that visit: it deletes first, then inserts one row per entry. All rows get mode "ON", an
     * offline count of "0" and a total equal to the online count. A reply that is not a JSON array
     * lands in the empty catch and leaves the stored counts as they were.
     */
    public class JsonAsyncSitePhotoList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // SiteVisitDateid is read when the background step runs, so it is the visit chosen by
            // the list parse that started this task.
            String URL = AppConstant.URLlink1 + "/SitePhotoList/" + SiteVisitDateid;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            System.out.println("SitePhotoList count===>" + responseEnquiry);


            if (responseEnquiry != null) {
                try {

                    proposals = new JSONArray(responseEnquiry);
                    if (proposals != null && proposals.length() != 0)
                    {
                        String[] SiteVisitID = new String[proposals.length()];
                        String[] Mode = new String[proposals.length()];
                        String[] Description = new String[proposals.length()];
                        String[] RecordSubType = new String[proposals.length()];
                        String[] AttCount_Online = new String[proposals.length()];
                        String[] AttCount_Offline = new String[proposals.length()];
                        String[] AttCount_Total = new String[proposals.length()];


                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject((i));
                            SiteVisitID[i] = String.valueOf(SiteVisitDateid);
                            Mode[i] = "ON";
                            Description[i] = c.getString("Description");
                            RecordSubType[i] =c.getString("RecordSubType");
                            AttCount_Online[i] =c.getString("AttCount");
                            AttCount_Offline[i] ="0";
                            AttCount_Total[i] =c.getString("AttCount");
                        }

                        int deleteount= autodcrDb.deleteImageCount(String.valueOf(SiteVisitDateid));

                        System.out.println("data delete count==>"+deleteount);

                        for (int i = 0; i < proposals.length(); i++) {
                        boolean inset=  autodcrDb.insertImageCount(SiteVisitID[i],Mode[i],Description[i],RecordSubType[i],AttCount_Online[i],
                                AttCount_Offline[i],AttCount_Total[i]);

                            System.out.println("data insert==>"+inset);
                        }

                    }


                } catch (JSONException e) {

                }

            }
        }
    }
    /**
     * Fetches the attachment list for this proposal and visit and keeps the raw reply in
     * onlineImage_obj for saving offline. Like onlineImageEntry, it marks mandatory image rows
     * with a subtype above 4 as uploaded. Any exception, including a missing key, ends the loop
     * quietly, and rows already updated stay updated.
     */
    public class JsonAsyncGetSiteAttachmentList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params)
        {
            String URL = AppConstant.URLlink1 + "/SiteAttachmentList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" +SiteVisitDateid+"/4/-1";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            System.out.println("responseforAttachmentList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    onlineImage_obj = String.valueOf(jsonObj);
                    String successval = jsonObj.getString("success");
                    if (!successval.equalsIgnoreCase("Data is not available.")) {

                        JSONArray jsonArray = jsonObj.getJSONArray("response");
                        proposals = jsonArray;
                        if (proposals != null && proposals.length() != 0) {

                            AttachID = new String[proposals.length()];
                            AttachedFileName = new String[proposals.length()];
                            Attachment = new String[proposals.length()];
                            Latitude = new String[proposals.length()];
                            Longitude = new String[proposals.length()];
                            ProposalID = new String[proposals.length()];
                            RecordSubType = new int[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject((i));
                                System.out.println("===============" + i);
                                AttachID[i] = c.getString("AttachID");
                                AttachedFileName[i] = c.getString("AttachedFileName");
                                if (AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode
                                        .equalsIgnoreCase("RAJSTAN")) {
                                    Attachment[i] = AppConstant.URL + "/UploadedFiles/" + c.getString("Attachment");
                                } else {
                                    Attachment[i] = AppConstant.URL + "UploadedFiles/" + c.getString("Attachment");
                                }
                                Attachment[i] = Attachment[i].replaceAll(" ", "%20");
                                Latitude[i] = c.getString("Latitude");
                                Longitude[i] = c.getString("Longitude");
                                ProposalID[i] = c.getString("ProposalID");
                                RecordSubType[i] = c.getInt("RecordSubType");
                                System.out.println("Attached File==>" + Attachment[i]);

                                if(RecordSubType[i] > 4)
                                {
                                    System.out.println("Image mand data uploaded already=>"+RecordSubType[i]);
                                    boolean imageUpload = autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid),
                                            String.valueOf(RecordSubType[i]), "1");
                                    System.out.println("Image mand data in db=>"+RecordSubType[i]+"=="+imageUpload);
                                }
                                else
                                {
                                    System.out.println("image data for direction=>"+RecordSubType[i]);
                                }

                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
    /**
     * Fetches the flow for msgid and keeps the raw JSON in proposalflow_obj, which the
     * save-offline button stores with the scrutiny paths. A null reply shows the connection error
     * dialog, and a parse failure is ignored.
     */
    public class JsonAsyncGetProposalFlowList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // This task is started only from the detail task's callback, after fillProposalDetails
            // has set msgid.
            String URL = AppConstant.URLlink + "/GetProposalFlowList/" + msgid + "/1/1";
            System.out.println("URL==>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            if (responseEnquiry != null) {
                try {

                    JSONObject obj = new JSONObject(responseEnquiry);
                    proposalflow_obj = String.valueOf(obj);


                } catch (Exception e) {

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
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after " +
                        "sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

    /**
     * Posts the visit plan payload read from column 5 of the master row. A SiteVisitId above 0 in
     * the reply counts as success and counts down syncUploads. A zero or negative id only shows a
     * toast, and a reply without SiteVisitId is swallowed by the catch.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black' " +
                    " ><big>Submitting Site Visit...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String ... params) {
            String URL = AppConstant.URLlink1+ "/updateSiteVisit" ;
            System.out.println("URL ==>"+URL.toString());
            System.out.println("sitevisitePlanJson==>"+SiteVisitPlan_json);

            return ServiceConnection.PostAPI(URL,SiteVisitPlan_json);

        }

        @Override
        protected void onPostExecute(final String responseValue) {
            dialog.dismiss();

            if(responseValue!=null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseValue);
                    int Success=jsonObj.getInt("SiteVisitId");


                    if(Success>0) {
                        Toast.makeText(ProposalDetailActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();

                        System.out.println("===proposaltypeval====" + proposaltypeval);
                        syncUploadDone();

                    }

                    else{
                        Toast.makeText(ProposalDetailActivity.this, "Site Visit Not Planned...",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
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
    //Start=============ImageUploadingTask=============
      private class ImageUploadingTask extends AsyncTask<String, Void, String> {
          /**
           * Posts one queued image row's JSON to UploadImage behind its own progress dialog. A
           * reply whose Message equals "Success", ignoring case, counts down syncUploads. Any
           * other reply, a null reply or an unparsable one leaves the image queued.
           */
          ProgressDialog dialog;

          @Override
          protected void onPreExecute() {

              dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black' " +
                      " ><big>Please Wait Photo Uploading...</big></font>"));
              dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

          }

          @Override
          protected String doInBackground(String... params) {
              String URL_ImageUpload = AppConstant.URLlink1 + "/UploadImage";
              try {
                  System.out.println("URL=>" + URL_ImageUpload);
                  // AsyncTask.execute runs tasks one after another on a single background thread,
                  // so each upload parses and posts its own row through the shared jObj before the
                  // next one starts.
                  jObj = new JSONObject(params[0]);
                  System.out.println("JSON Created ==>" + jObj.toString());
              } catch (JSONException e) {
                  e.printStackTrace();
              }

              return ServiceConnection.PostAPI(URL_ImageUpload, jObj.toString());
          }

          @Override
          protected void onPostExecute(final String result) {
              dialog.dismiss();
              System.out.println("result of image uploading=>" + result);
              try {
                  if (result != null) {
                      System.out.println(" image uploading 1=>" + result);
                      JSONObject jsonObj = new JSONObject(result);
                      String Message = jsonObj.getString("Message");
                      if (Message.equalsIgnoreCase("Success")) {
                          System.out.println(" image uploading 2=>" + result);
                          Toast.makeText(ProposalDetailActivity.this, "Image Uploaded..", Toast.LENGTH_LONG).show();
                          syncUploadDone();
                      } else {
                          Toast.makeText(ProposalDetailActivity.this, "Image not Uploaded..", Toast.LENGTH_LONG).show();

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
                      dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after " +
                              "sometime.");
                      dialog.setIcon(android.R.drawable.ic_dialog_alert);
                      dialog.show();
                  }
              } catch (JSONException e) {

              }
          }
      }
    //End=============ImageUploadingTask=============

    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
        /**
         * Posts the postpone payload from column 6 of the master row, and the padded prefix check
         * below decides success. A null reply shows the connection dialog, and the postpone stays
         * queued.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black' " +
                    " ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String ... params) {
            String URL = AppConstant.URLlink1+ "/PostPondSiteVisit/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL ==>"+URL.toString());

            System.out.println("JSON Created ==>" + SiteVisitPostPone_json);
            return ServiceConnection.PostAPI(URL,SiteVisitPostPone_json);
        }
        @Override
        protected void onPostExecute(final String responseValue) {
            dialog.dismiss();
            if (responseValue != null) {
                try {

                    // Appending padding lets substring(0, 4) run on a short reply. "true" gives
                    // "truehii", which matches. "ok" gives "okhi", which does not. An empty reply
                    // throws into the catch, which says the remark was not updated.
                    if ((responseValue.toString() + "hii").substring(0, 4).equalsIgnoreCase("true")) {
                        Toast.makeText(ProposalDetailActivity.this, "updated succesfully.", Toast
                                .LENGTH_SHORT).show();
                        syncUploadDone();

                    }
                    else
                    {
                        Toast.makeText(ProposalDetailActivity.this, "Remark not updated.",Toast
                                .LENGTH_SHORT).show();
                    }

                }

                catch (Exception e)
                {
                    Toast.makeText(ProposalDetailActivity.this, "Remark not updated.", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {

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
     * Posts the saved checklist answers. Out_json must be a JSON array, which is wrapped in an
     * object with an empty error, the authentication key, ProposalID and the array as response. If
     * it is not an array, the empty catch leaves json as an empty object, and that is what gets
     * posted.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black' " +
                    " ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            JSONObject  json = null;
            System.out.println("URL=>" + URL);
            try {
                json = new JSONObject();

                JSONArray jsonArray= new JSONArray(Out_json);

                json.put("error","");
                json.put("AuthenticationKey",AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);

                System.out.println("final JSON Created ==>"+json.toString());

            } catch (JSONException e) {
            }


            return ServiceConnection.PostAPI(URL, json.toString());


        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            // Any non-null reply counts as success for the sync count. The reply text is shown as
            // a toast, "null" when there was none.
            Toast.makeText(ProposalDetailActivity.this, String.valueOf(responseEnquiry),Toast.LENGTH_SHORT).show();
            if (responseEnquiry != null) syncUploadDone();
            Intent intent = new Intent(ProposalDetailActivity.this ,ProposalDetailActivity.class);
            intent.putExtra("ProposalID",proposalid);
        }
    }



    /**
     * Fetches the checklist master for this proposal and the chosen visit and keeps the raw JSON
     * for saving offline. Like the offline method, it brings the mandatory image rows up to the
     * positive subtypes. Only a non-empty response array starts the attachment list request, so
     * the uploaded flags are set after the rows exist.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            // SiteVisitDateid is whatever fillSiteVisitsListDetails chose before it started this
            // task; it is 0 when no visit matched.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" +
                    AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode+ "/" + proposalid + "/" +SiteVisitDateid;
            System.out.println("URL==>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj;
                    jsonObj = new JSONObject(responseEnquiry);

                    sitevisit_master_obj=String.valueOf(jsonObj);


                    // Getting JSON Array node
                    JSONArray proposals1 = jsonObj.getJSONArray("response");
                    System.out.println("responce val ===>" + proposals1);
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);
                    if (proposals1 != null && proposals1.length() != 0) {
                        RecordSubType = new int[proposals1.length()];
                        RecordSubTypeCount=0;
                        for (int i = 0; i < proposals1.length(); i++) {
                            JSONObject c = proposals1.getJSONObject((i));
                            RecordSubType[i] = c.getInt("RecordSubType");
                            if(RecordSubType[i]>0)
                            {
                                RecordSubTypeCount++;
                            }
                        }
                        Cursor cur=autodcrDb.getDataInUploadImageMand(String.valueOf(proposalid));
                        System.out.println("cur.getCount()++++++====="+cur.getCount());
                        System.out.println("RecordSubTypeCount+++====="+RecordSubTypeCount);
                        if(cur.getCount()<RecordSubTypeCount)
                        {
                            System.out.println("++++++++++++=====");
                            for (int i = 0; i < proposals1.length(); i++) {
                                if (RecordSubType[i] > 0) {
                                    autodcrDb.insertDataInUploadImageMand(String.valueOf(proposalid),String.valueOf(RecordSubType[i]),"0");
                                }
                            }
                        }
                        cur.close();
                        JsonAsyncGetSiteAttachmentList jaJsonAsyncGetSiteAttachmentList = new JsonAsyncGetSiteAttachmentList();
                        jaJsonAsyncGetSiteAttachmentList.execute();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Fetches this proposal's site visits for the signed-in person and hands the parsed object to
     * fillSiteVisitsListDetails. Invalid JSON is only logged, and a null reply shows the
     * connection dialog.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" +  AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            if (responseEnquiry != null) {
                try {

                    sitVisit_jsonObj = null;
                    try {
                        sitVisit_jsonObj = new JSONObject(responseEnquiry);
                        fillSiteVisitsListDetails(sitVisit_jsonObj);

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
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
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after " +
                        "sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }


    /**
     * Fetches the scrutiny file paths used by the report button and stored offline. A reply
     * missing any of the four keys shows the shared popup, and keys read before the missing one
     * stay assigned.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }
        @Override
        protected void onPostExecute(final String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry);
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
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after " +
                        "sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

    /**
     * Fetches the proposal detail behind a progress dialog and keeps the raw JSON for saving
     * offline. It then fills the views, refreshes the Permit tab and starts the flow request,
     * which needs the msgid just read. Any exception shows the shared popup, and a null reply
     * shows the connection dialog.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

             dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black' " +
                     " ><big>Proposal Detail...</big></font>"));
             dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // proposalid is read in the background step, so a tab switch that changes it before
            // the task runs changes which proposal is fetched.
            String URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY +
                    "/" + AppConstant.EncFormat + "/"+AppConstant.ULBCode;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(final String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);
                    proposalDetails_obj=obj.toString();
                    fillProposalDetails(obj);
                    showPermitTab();

                    JsonAsyncGetProposalFlowList ja = new JsonAsyncGetProposalFlowList();
                    ja.execute();

                } catch (Exception e) {
                    System.out.println("Exception=="+e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after " +
                        "sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

}
