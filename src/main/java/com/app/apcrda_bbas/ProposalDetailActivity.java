/*
 * Shows one building proposal and moves its site-visit data between the server and local SQLite
 * tables. onCreate reads the proposal id and flags from the Intent and from preferences. Online,
 * it fetches the details, scrutiny paths and site visit list; in offline mode it rebuilds the same
 * screen from JSON strings saved through DatabaseHelper. Fetched JSON is kept in String fields so
 * the save-offline button can copy it into those tables. The sync button posts the saved
 * checklist, images, plan and postpone records back, and deletes the local copy only after every
 * upload succeeds. Most steps are chained through AsyncTask callbacks on the main thread, which
 * fill shared fields such as fileno, msgid, PreviousProposalID and SiteVisitDateid that later
 * requests put into their URLs.
 */
package com.app.apcrda_bbas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import com.app.hmda.DatabaseHelper;
import com.app.hmda.ProposalList_OfflineMode;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProposalDetailActivity extends AppCompatActivity {

    /**
     * Holds the SiteVisitFlag extra in SiteVisitFlagPrefs; onCreate writes it there and then reads
     * it straight back into SiteVisitFlagVal.
     */
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
    /**
     * filenoPrefs receives the proposal number under "fileno" each time fillProposalDetails runs,
     * whether the details came from the server or from SQLite.
     */
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    TextView textView16, proposalno, proposalstatus, casetype, locality, permissiontype, applicantName, applicantContact, applicantType, sitevisit, textPropoStatus, plotno, ward, RSTSno, proposeduse,
            lpno, plotarea, natureOfSite, roadStreet, doorno, proposedActivity, layoutLoc, blockNo, owner, ownerContactNo,
            textCaseType, txtDueDate, txtSiteVisitDate;
    /**
     * JSON kept as text. proposalDetails_obj, sitevisit_obj, sitevisit_master_obj, onlineImage_obj
     * and proposalflow_obj are filled by the online fetches and copied into SQLite by the
     * save-offline button. Out_json, SiteVisitPlan_json and SiteVisitPostPone_json are read from
     * SQLite by the sync tap and then read again by the upload tasks in their background step.
     * tabBtn starts as "Occupancy" and decides which proposal id the fetch tasks put in their
     * URLs.
     */
    String fileno, proposaltypeval, msgid, CheckList, FireReport, PlotArea, PreDCR, sitevisit_obj, sitevisit_master_obj,
            CCNo, case_type, permission_type, LocationName, LocationName1, OwnerName, ArchiectName, onlineImage_obj, proposalDetails_obj, proposalflow_obj,
            Out_json, SiteVisitPlan_json, SiteVisitPostPone_json, tabBtn = "Occupancy", AppMode;
    View lineView;
    Button btnOccupancy, btnPermit;
    TextView OCcheckin, OCdate, OCfileno, OCpart, OCarea, OC_ccno;
    LinearLayout CClay, plinthlay, OClay, laylocation, layward, layRSTS, layroad, laySiteNature, linearOwnerName, linerOwnerMb;
    LinearLayout laypropoPlotArea, layplot, linearInfo, layCP, layblock, layDoor, OCTabLay;
    LinearLayout layPropoUsed, layPropoAct;
    /**
     * Action icons whose visibility changes with the offline state and with each site visit list
     * load. query opens the site visit list, areadetail the inspection form, gallery the uploaded
     * images and planVisit the plan screen.
     */
    ImageView planVisit, query, proposalflow, areadetail, report, gallery, btn_releaseData, saveOffline;
    ImageView btn_sync, btn_saveOffline;
    /**
     * One helper for all offline tables. Every call keys rows by String.valueOf(proposalid), so
     * changing proposalid, as the permit tab does, changes which rows are read, saved or deleted.
     */
    DatabaseHelper autodcrDb;
    /**
     * Offline or online state of this proposal, always compared case-insensitively. It starts from
     * the Mode extra, becomes "Offline" after a save, and returns to online after a release or a
     * completed sync.
     */
    String mode;
    /**
     * SiteVisitDateid ends as the ID of the last entry in the loaded site visit list and gates the
     * plan, query and inspection buttons. PreviousProposalID is only taken from details loaded
     * while the occupancy tab is active. RecordSubTypeCount counts checklist entries whose
     * RecordSubType is positive.
     */
    int proposalid, personid, SiteVisitFlagVal, PreviousProposalID = 0, SiteVisitDateid, SiteVisitdateCount,
            SiteVisitNumber, RecordSubTypeCount = 0;
    // Uploads started by the last sync tap that have not succeeded yet, plus 1 while it starts them.
    int syncUploads;
    /**
     * Per-entry arrays rebuilt each time a site visit list or attachment list is parsed.
     * RecordSubType is reassigned by both the checklist parsing and the attachment parsing, so
     * whichever ran last determines its contents.
     */
    int[] RecordSubType, ID;
    /**
     * Last JSON array parsed in offline mode from the stored checklist or online-image data. The
     * local variables of the same name in other methods shadow it and never touch this field.
     */
    JSONArray proposals = null;
    String[] VisitedOn, Remark, DueDate, AttachID, AttachedFileName, Attachment, Latitude, Longitude, ProposalID;

    /**
     * The Intent must carry Mode and AppMode strings, because both are compared further down
     * without a null check and a missing one throws NullPointerException. The ProposalID and
     * SiteVisitFlag extras default to 0 when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbas_activity_proposal_detail);
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        // The flag extra is committed here and read back below. That read returns the same value,
        // because commit() writes synchronously before it returns.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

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

        // An absent ProposalType gives "", which matches neither the OC branch nor the CC branch
        // below; an absent PersonID gives 0, and that 0 then goes into the site visit list URL.
        SharedPreferences myPrefs = this.getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        proposaltypeval = myPrefs.getString("ProposalType", "");
        SharedPreferences myPrefsIDs = this.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = myPrefsIDs.getInt("PersonID", 0);
        SharedPreferences myPrefsSiteVisitFlagVal = this.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);
        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        btn_saveOffline = (ImageView) findViewById(R.id.markoffline);
        saveOffline = (ImageView) findViewById(R.id.saveOffline);
        btn_sync = (ImageView) findViewById(R.id.sync);
        btn_releaseData = (ImageView) findViewById(R.id.release_data);

        mode = getIntent().getStringExtra("Mode");
        System.out.println("Mode=>" + mode);

        AppMode = getIntent().getStringExtra("AppMode");
        System.out.println("AppMode=>" + AppMode);
        System.out.println("msgid=>" + msgid);
        autodcrDb = new DatabaseHelper(this);
        System.out.println("proposalid=>" + proposalid);

        // Offline buttons. With flag 0 none of the three is shown. Otherwise, offline mode offers
        // release and the offline marker, and online mode offers only save-offline.
        if (SiteVisitFlagVal == 0) {
            btn_saveOffline.setVisibility(View.GONE);
            btn_releaseData.setVisibility(View.GONE);
            saveOffline.setVisibility(View.GONE);
        } else {
            if (mode.equalsIgnoreCase("offline")) {
                btn_saveOffline.setVisibility(View.GONE);
                btn_releaseData.setVisibility(View.VISIBLE);
                saveOffline.setVisibility(View.VISIBLE);
            } else {
                btn_saveOffline.setVisibility(View.VISIBLE);
                btn_releaseData.setVisibility(View.GONE);
                saveOffline.setVisibility(View.GONE);
            }
        }

        // Outside offline app mode, the mandatory-image rows for this proposal are cleared first,
        // so that the checklist master parsing later recreates them with status "0" from current
        // server data.
        if (!AppMode.equalsIgnoreCase("Offline")) {
            autodcrDb.deleteDataFromUploadImageMand(String.valueOf(proposalid));
        }

        // Sync is shown when the stored master row has a nonzero dirty flag or at least one
        // offline image is queued for this proposal. Without a master row the flag counts as 0.
        int dirtyFlag = getOfflineSiteVisitMasterDataFromSqlite();
        Cursor cur = autodcrDb.getSpecificDataFromSVOfflineImageTable(String.valueOf(proposalid));
        System.out.println("Image curser count==>" + cur.getCount());
        if (dirtyFlag == 0 && cur.getCount() == 0) {
            btn_sync.setVisibility(View.GONE);
        } else {
            btn_sync.setVisibility(View.VISIBLE);
        }
        cur.close();

        // execute() uses AsyncTask's default serial executor, so these three requests run one
        // after another in this order. The details callback, which sets msgid and
        // PreviousProposalID, is therefore queued before the site visit list request even starts.
        // Offline mode below may also fill the screen from SQLite, so both sources can write the
        // same views.
        if (Utils.checkNetwork(getApplicationContext())) {
            proposalid = getIntent().getIntExtra("ProposalID", 0);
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

        // OC proposals hide the permit-only rows, the status and the case type. CC shows the
        // report icon. Any other type keeps the layout defaults.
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
            textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);
        }

        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);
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
                btnPermit.setBackgroundResource(R.drawable.borderbottomremove);
                btnOccupancy.setBackgroundResource(R.drawable.borderbottom);

                // proposalid is restored from the Intent because the permit tab overwrote it with
                // PreviousProposalID. The tasks below read proposalid and tabBtn when they build
                // their URLs.
                proposalid = getIntent().getIntExtra("ProposalID", 0);
                if (Utils.checkNetwork(ProposalDetailActivity.this)) {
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
                // From here on, proposalid is the earlier permit's id, so offline save, sync and
                // release on this tab act on that proposal's rows. The scrutiny fetch is not
                // started here; in the permit tab the details callback starts it.
                proposalid = PreviousProposalID;
                if (Utils.checkNetwork(ProposalDetailActivity.this)) {
                    JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                    jaGetProposalDetail.execute();
                    JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                    jaJsonAsyncGetQueryList.execute();
                }

                if (mode.equalsIgnoreCase("Offline")) {
                    getOfflineProposalDetailsDataFromSqlite();
                }

            }
        });

        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);

        }

        // Opens the site visit list only when the last loaded list entry had an ID above 0. Before
        // any list loads, SiteVisitDateid is 0 and the toast is shown instead.
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("SiteVisitdateCount==>" + SiteVisitdateCount);
                if (SiteVisitDateid > 0) {
                    Intent i = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                    i.putExtra("FileNo", fileno);
                    i.putExtra("Proposalid", proposalid);
                    i.putExtra("Location", LocationName);
                    i.putExtra("OwnerName", OwnerName);
                    i.putExtra("ContactNo", ownerContactNo.getText().toString());
                    i.putExtra("Mode", mode);
                    i.putExtra("AppMode", AppMode);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Passes the first list entry (ID[0], VisitedOn[0], Remark[0]), while SiteVisitDateid
        // holds the last entry. With a one-entry list they are the same. If no list has loaded, or
        // it was empty, the toast is shown.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent i = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                i.putExtra("ProposalID", proposalid);
                System.out.println("ID===>" + ID);
                i.putExtra("SiteVisitID", ID[0]);
                i.putExtra("SiteVisitDate", VisitedOn[0]);
                i.putExtra("Remark", Remark[0]);
                i.putExtra("Proposalno", fileno);
                startActivity(i);

            }
        });

        // For OC proposals, FromPage tells the inspection form which tab is open; every other
        // proposal type sends "Detail". The same SiteVisitDateid gate as the query button applies.
        areadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SiteVisitDateid > 0) {
                    Intent i = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    i.putExtra("FileNo", fileno);
                    i.putExtra("Proposalid", proposalid);
                    i.putExtra("Location", LocationName1);
                    i.putExtra("Mode", mode);
                    if (proposaltypeval.equalsIgnoreCase("OC")) {
                        i.putExtra("FromPage", tabBtn);
                    } else {
                        i.putExtra("FromPage", "Detail");
                    }
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Passes the four scrutiny paths as they stand. They stay null until
        // JsonAsyncGetScrutinyDetail has parsed a reply.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                i.putExtra("CheckListVal", CheckList);
                i.putExtra("FireReportVal", FireReport);
                i.putExtra("PlotAreaVal", PlotArea);
                i.putExtra("PreDCRVal", PreDCR);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // msgid comes from the MessageID of the last details filled. Before any details load it is
        // null.
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                i.putExtra("MsgId", msgid);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Same gate and extras as the query button, but opens the plan screen.
        // fillSiteVisitsListDetails shows this icon only while the visit date still carries the
        // not-visited marker.
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SiteVisitDateid > 0) {
                    Intent i = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    i.putExtra("FileNo", fileno);
                    i.putExtra("Proposalid", proposalid);
                    i.putExtra("Location", LocationName);
                    i.putExtra("OwnerName", OwnerName);
                    i.putExtra("ContactNo", ownerContactNo.getText().toString());
                    i.putExtra("Mode", mode);
                    i.putExtra("AppMode", AppMode);
                    startActivity(i);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Copies the JSON strings fetched online into tables keyed by proposalid, so this depends
        // on the fetch tasks having finished; any field still null at the tap is passed on as
        // null. On success, mode becomes "Offline", so later tab switches also reload from SQLite.
        btn_saveOffline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("site visit date==>" + txtSiteVisitDate.getText().toString());
                System.out.println("onlineImage_obj==>" + onlineImage_obj);

                boolean isInserted = autodcrDb.insertDataInDetails(String.valueOf(proposalid), String.valueOf(SiteVisitFlagVal),
                        proposaltypeval, proposalDetails_obj, sitevisit_obj, LocationName, fileno, OwnerName, ArchiectName, permission_type, case_type);
                boolean isInserted2 = autodcrDb.insertDataInMaster(String.valueOf(proposalid), sitevisit_master_obj);
                boolean isInserted3 = autodcrDb.insertDataInScrutinyReports(String.valueOf(proposalid), CheckList, FireReport, PlotArea,
                        PreDCR, proposalflow_obj);
                autodcrDb.insertOnlineImageData(String.valueOf(proposalid), onlineImage_obj);

                if (isInserted == true && isInserted2 == true && isInserted3 == true && isInserted == true) {
                    Toast.makeText(ProposalDetailActivity.this, "Offline Data Saved", Toast.LENGTH_LONG).show();
                    mode = "Offline";
                    btn_saveOffline.setVisibility(View.GONE);
                    btn_releaseData.setVisibility(View.VISIBLE);
                    saveOffline.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(ProposalDetailActivity.this, "Data Not Saved", Toast.LENGTH_LONG).show();
            }
        });


        // Each upload carries a string already read from SQLite: Out_json, the image JSON rows,
        // the plan and the postpone JSON. The local rows are deleted only once every upload
        // started here has succeeded (see syncUploadDone).
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.checkNetwork(getApplicationContext())) {
                    syncUploads = 1;
                    // Out_json must be assigned before execute(), because
                    // JsonAsyncSaveSiteVisitMaster reads the field rather than a parameter. An
                    // empty string means no master row exists, and then no master task is started
                    // or counted.
                    Out_json = getOfflineSiteVisitMasterDataFromSqlite1();
                    System.out.println("Out_json===>" + Out_json);
                    // The counter starts at 1 for this tap and rises once for each task actually
                    // started. Callbacks run on the main thread only after this handler returns,
                    // so none can count down before all increments are done. Example: master JSON,
                    // two queued images and a plan but no postpone give 1+1+2+1 = 5; the call at
                    // the end brings it to 4, and four successful replies bring it to 0.
                    if (Out_json != null && !Out_json.isEmpty()) {
                        JsonAsyncSaveSiteVisitMaster jaJsonAsyncSaveSiteVisitMaster = new JsonAsyncSaveSiteVisitMaster();
                        syncUploads++;
                        jaJsonAsyncSaveSiteVisitMaster.execute();
                    }
                    uploadImage();
                    // The plan and postpone JSON also live in fields that their tasks read in
                    // doInBackground, so each is stored before its task is started.
                    SiteVisitPlan_json = getOfflineSiteVisitMasterDataFromSqlite_sitevisitPlan();
                    System.out.println("SiteVisitPlan_json===>" + SiteVisitPlan_json);
                    if (SiteVisitPlan_json != null && !SiteVisitPlan_json.isEmpty()) {
                        JsonAsyncsaveSiteVisit jaJsonAsyncsaveSiteVisit = new JsonAsyncsaveSiteVisit();
                        syncUploads++;
                        jaJsonAsyncsaveSiteVisit.execute();
                    }
                    SiteVisitPostPone_json = getOfflineSiteVisitMasterDataFromSqlite_sitevisitPostPone();
                    System.out.println("SiteVisitPostpone_json===>" + SiteVisitPostPone_json);
                    if (SiteVisitPostPone_json != null && !SiteVisitPostPone_json.isEmpty()) {
                        JsonAsyncsendPostPond jaJsonAsyncsendPostPond = new JsonAsyncsendPostPond();
                        syncUploads++;
                        jaJsonAsyncsendPostPond.execute();
                    }

                    // This drops the count held for the tap itself. With nothing to upload the
                    // counter is 1, so this call alone reaches 0 and clears the local rows
                    // immediately.
                    syncUploadDone();
                } else {
                    Toast.makeText(getApplicationContext(), "Sync not possible, you don't have internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // After confirmation, deletes the same five tables as a completed sync, discarding any
        // unsynced data, and puts the buttons back in online mode.
        btn_releaseData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new android.app.AlertDialog.Builder(ProposalDetailActivity.this)
                        .setMessage("This will remove unsync data, are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                autodcrDb.deleteData_PROPO_DETAILS(String.valueOf(proposalid));
                                autodcrDb.deleteData_SITE_VISIT(String.valueOf(proposalid));
                                autodcrDb.deleteDataFromSVOfflineImageTable(String.valueOf(proposalid));
                                autodcrDb.deleteDataFromScrutinyReport(String.valueOf(proposalid));
                                autodcrDb.deleteDataFromUploadImageMand(String.valueOf(proposalid));
                                mode = "Online";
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

    }

    /**
     * super.onBackPressed() finishes this screen first, and then a list screen is started. Without
     * a network that is the offline list. Otherwise, AppMode "ON" opens the online list and any
     * other value opens the offline list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!Utils.checkNetwork(ProposalDetailActivity.this)) {
            Toast.makeText(this, "You are now offline, application will move to the offline mode.", Toast.LENGTH_LONG).show();
            Intent i = new Intent(ProposalDetailActivity.this, ProposalList_OfflineMode.class);
            startActivity(i);
        } else {
            Intent i;
            if (AppMode.equalsIgnoreCase("ON")) {
                i = new Intent(ProposalDetailActivity.this, ProposalList.class);
            } else {
                i = new Intent(ProposalDetailActivity.this, ProposalList_OfflineMode.class);
            }

            startActivity(i);
        }
    }

    /**
     * Returns the dirty flag from column 4 of this proposal's master rows. When there are several
     * rows the last one wins; when there are none the result is 0.
     */
    private int getOfflineSiteVisitMasterDataFromSqlite() {
        int dirtyFlag = 0;
        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return 0;
        }
        while (res.moveToNext()) {
            System.out.println("Dirty fLag :" + res.getInt(4));
            dirtyFlag = res.getInt(4);
        }
        res.close();
        return dirtyFlag;
    }

    /**
     * Counts down syncUploads: once for the sync tap after it has started its uploads, and once
     * for each upload the server accepted. Only when it reaches 0, that is every upload succeeded,
     * is the local copy deleted and the screen put back in online mode; after a failed upload the
     * copy stays for the next sync.
     */
    private void syncUploadDone() {
        // Each call lowers the count, and the method returns while the count is still above 0.
        // Only the call that brings it to 0 runs the cleanup below.
        if (--syncUploads > 0) return;
        autodcrDb.deleteData_PROPO_DETAILS(String.valueOf(proposalid));
        autodcrDb.deleteData_SITE_VISIT(String.valueOf(proposalid));
        autodcrDb.deleteDataFromSVOfflineImageTable(String.valueOf(proposalid));
        autodcrDb.deleteDataFromScrutinyReport(String.valueOf(proposalid));
        autodcrDb.deleteDataFromUploadImageMand(String.valueOf(proposalid));

        btn_sync.setVisibility(View.GONE);
        // Lower-case "online" still matches, because every check on mode uses equalsIgnoreCase.
        mode = "online";
        btn_releaseData.setVisibility(View.GONE);
        saveOffline.setVisibility(View.GONE);
        btn_saveOffline.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the screen from the saved details row: column 4 holds the proposal details JSON and
     * column 5 the site visit list JSON, the same strings the save-offline button stored. With
     * several rows the last one wins; with none, the screen keeps what it already shows. The
     * buffer only feeds a debug print.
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
        String detailsJson = "";
        String sitevisitJson = "";
        while (res.moveToNext()) {

            String Id = res.getString(0);
            buffer.append("Id :" + Id + "\n");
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
        // Details are filled before the site visit list, and the list then loads the stored
        // checklist master. If the details JSON fails to parse, the site visit part is skipped as
        // well.
        try {
            JSONObject detailsObj = new JSONObject(detailsJson);
            fillProposalDetails(detailsObj);
            JSONObject off_siteVisitObj = new JSONObject(sitevisitJson);
            fillSiteVisitsListDetails(off_siteVisitObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Data==>" + buffer.toString());
    }

    /**
     * Column 3 of the master row holds the checklist JSON that JsonAsyncSaveSiteVisitMaster parses
     * as an array. Returns "" when no row exists, and the sync handler treats that as nothing to
     * send.
     */
    private String getOfflineSiteVisitMasterDataFromSqlite1() {

        String Out_json = "";
        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return Out_json;
        }
        while (res.moveToNext()) {
            System.out.println("out json data :" + res.getString(3));
            Out_json = res.getString(3);
        }
        res.close();
        return Out_json;
    }

    /**
     * Column 5 holds the site visit plan JSON. The same rules apply: the last row wins, and no row
     * gives "".
     */
    private String getOfflineSiteVisitMasterDataFromSqlite_sitevisitPlan() {

        String Out_json = "";
        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return Out_json;
        }
        while (res.moveToNext()) {
            System.out.println("out json data :" + res.getInt(5));
            Out_json = res.getString(5);
        }
        res.close();
        return Out_json;
    }

    /**
     * Column 6 holds the postpone JSON, with the same last-row and empty-string rules.
     */
    private String getOfflineSiteVisitMasterDataFromSqlite_sitevisitPostPone() {

        String Out_json = "";
        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return Out_json;
        }
        while (res.moveToNext()) {
            System.out.println("out json data_postpone :" + res.getInt(6));
            Out_json = res.getString(6);
        }
        res.close();
        return Out_json;
    }

    /**
     * Shared by the online details callback and offline mode. Each getString throws on a missing
     * key, and the catch then leaves every later view and field unchanged, so key order matters.
     * Example: a reply without PlotNo leaves ward, owner and msgid at their previous values.
     */
    private void fillProposalDetails(JSONObject obj) {
        try {
            proposalno.setText(obj.getString("ProposalNo"));
            fileno = obj.getString("ProposalNo");
            filenoPrefsEditor.putString("fileno", fileno);
            filenoPrefsEditor.commit();
            proposalstatus.setText(obj.getString("ProposalStatus"));
            casetype.setText(obj.getString("CaseType"));
            permissiontype.setText(obj.getString("ProjectType"));
            locality.setText(obj.getString("Locality"));
            // PreviousProposalID is taken only while the occupancy tab is active. Loading the
            // earlier permit's own details in the permit tab therefore cannot overwrite the id
            // that the tab relies on.
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                PreviousProposalID = obj.getInt("PreviousProposalID");
                System.out.println("PreviousProposalID=>" + PreviousProposalID);
            }

            // the permit tab is only offered when the occupancy proposal has a previous proposal
            if (proposaltypeval.equalsIgnoreCase("OC")) {
                if (PreviousProposalID == 0) {
                    OCTabLay.setVisibility(View.GONE);
                    System.out.println("PreviousProposalID= 0>");
                } else {
                    OCTabLay.setVisibility(View.VISIBLE);
                }
            }
            // Optional fields count as absent when their text is "null" or empty. In that case the
            // view shows "-" and, for most of them, the row is hidden. Locality is still set on
            // its view as received; only LocationName gets "-".
            if (!obj.getString("Locality").equalsIgnoreCase("null") && !obj.getString("Locality").equalsIgnoreCase("")) {
                LocationName = obj.getString("Locality");
            } else {
                LocationName = "-";
            }
            applicantName.setText(obj.getString("ApplicantName"));
            applicantContact.setText(obj.getString("ApplicantContact"));
            applicantType.setText(obj.getString("ApplicantType"));
            ArchiectName = obj.getString("ApplicantName");
            permission_type = obj.getString("ProjectType");
            case_type = obj.getString("CaseType");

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
            proposeduse.setText(obj.getString("proposedUse"));
            lpno.setText(obj.getString("LPNO"));
            plotarea.setText(obj.getString("PlotArea"));
            natureOfSite.setText(obj.getString("NatureOfSite"));
            if (!obj.getString("SiteRoad").equalsIgnoreCase("null") && !obj.getString("SiteRoad").equalsIgnoreCase("")) {
                roadStreet.setText(obj.getString("SiteRoad"));
            } else {
                roadStreet.setText("-");
                layroad.setVisibility(View.GONE);
            }

            // A missing door number shows "-", but layDoor stays visible.
            if (!obj.getString("SiteDoor").equalsIgnoreCase("null") && !obj.getString("SiteDoor").equalsIgnoreCase("")) {
                doorno.setText(obj.getString("SiteDoor"));
            } else {
                doorno.setText("-");
            }
            proposedActivity.setText(obj.getString("proposedSubUse"));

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
            // msgid feeds the proposal flow screen and the URL of JsonAsyncGetProposalFlowList.
            msgid = obj.getString("MessageID");

            owner.setText(obj.getString("OwnerName"));
            OwnerName = obj.getString("OwnerName");
            ownerContactNo.setText(obj.getString("OwnerContactNo"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one ImageUploadingTask per queued offline image row, passing the row's
     * PHOTO_IMAGE_OUT_JSON, and counts each task in syncUploads. The rows themselves are deleted
     * only by syncUploadDone. With no rows, nothing is started or counted.
     */
    private void uploadImage() {
        String image_out_json;
        Cursor res = autodcrDb.getSpecificDataFromSVOfflineImageTable(String.valueOf(proposalid));
        if (res != null && res.moveToFirst()) {
            do {
                image_out_json = res.getString(res.getColumnIndex("PHOTO_IMAGE_OUT_JSON"));
                ImageUploadingTask ja = new ImageUploadingTask();
                syncUploads++;
                ja.execute(image_out_json);
            } while (res.moveToNext());
        }
        if (res != null) {
            res.close();
        }

    }

    /**
     * Parses a site visit list, received from the server or stored in SQLite, from its "response"
     * array. It fills the per-visit arrays and decides which action icons show. The date views end
     * up showing the last entry's values.
     */
    private void fillSiteVisitsListDetails(JSONObject jsonObj) {
        try {

            JSONArray proposals = jsonObj.getJSONArray("response");
            SiteVisitdateCount = proposals.length();
            SiteVisitDateid = 0;
            SiteVisitNumber = 0;
            // The raw list is kept for the save-offline button, which stores it in the details
            // table next to the proposal details.
            sitevisit_obj = jsonObj.toString();
            // looping through all site visits
            VisitedOn = new String[proposals.length()];
            Remark = new String[proposals.length()];
            ID = new int[proposals.length()];
            DueDate = new String[proposals.length()];
            for (int i = 0; i < proposals.length(); i++) {
                JSONObject c = proposals.getJSONObject(i);
                String date = "";
                // Storing each json item in variable
                String jsonDate = c.getString("VisitedOn");

                // Dates arrive as "/Date(ms+zone)/". The prefix is stripped and the text up to the
                // first '+' is parsed as milliseconds; for example, "/Date(1500000000000+0000)/"
                // gives 1500000000000. A value without '+' makes indexOf return -1, so substring
                // throws, the catch shows the popup, and later entries stay unparsed.
                String results = jsonDate.replaceAll("^/Date\\(", "");//removes the begining part
                String results1 = results.substring(0, results.indexOf('+'));//removes the end part
                long time = Long.parseLong(results1);
                java.sql.Date myDate = new java.sql.Date(time);
                // hh with a gives 12-hour time followed by AM or PM. The dd-MM-yyyy part is the
                // text that the marker check below matches.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                date = sdf.format(myDate);
                VisitedOn[i] = date;

                Remark[i] = c.getString("Remarks");
                // Reset to 0 for each list and stays 0 unless it has at least one entry. The
                // click handlers and later URLs check it or embed it.
                SiteVisitDateid = c.getInt("ID");
                ID[i] = c.getInt("ID");
                SiteVisitNumber = c.getInt("SiteVisitNumber");

                String jsonDueDate = c.getString("DueDate");
                String results11 = jsonDueDate.replaceAll("^/Date\\(", "");//removes the begining part
                results11 = results11.substring(0, results11.indexOf('+'));//removes the end part
                long time1 = Long.parseLong(results11);
                java.sql.Date myDate1 = new java.sql.Date(time1);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                String date1 = sdf1.format(myDate1);
                DueDate[i] = date1;
                txtDueDate.setText(date1);
                // The second setText replaces the first, so the views show the date with slashes
                // instead of dashes.
                txtDueDate.setText(date1.replaceAll("-", "/"));
                txtSiteVisitDate.setText(date);
                txtSiteVisitDate.setText(date.replaceAll("-", "/"));

                System.out.println("=============date=========" + date);
                // 01-01-1900 marks a site visit that has not been done yet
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

            // img and report access condition
            if (SiteVisitFlagVal == 1) {
                System.out.println("=============Pending=========");
                query.setVisibility(View.GONE);
            } else {
                System.out.println("=============Completed=========");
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
        } catch (Exception es) {
            Utils.showPopUp(ProposalDetailActivity.this);
        }

        // Runs even when parsing above failed, because that catch only shows a popup.
        System.out.println("AppMode=====" + AppMode);
        // Offline mode reads the stored checklist master. Online mode fetches the checklist master
        // and the photo counts, and both URLs carry the SiteVisitDateid just set above.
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
    }



    /**
     * Offline counterpart of the checklist master callback. It reads column 2 of the master rows
     * (the last row wins), rebuilds RecordSubType and the mandatory-image rows, then applies the
     * stored attachment list. With no rows, form_json stays "", the JSONObject constructor throws,
     * and the catch skips everything, including onlineImageEntry.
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
            String Error;

            JSONObject siteVisitMasterObj = new JSONObject(form_json);
            proposals = siteVisitMasterObj.getJSONArray("response");
            System.out.println("responce val===>" + proposals);
            Error = siteVisitMasterObj.getString("error");
            System.out.println("Error val===>" + Error);

            // An empty response array leaves RecordSubType and the mandatory rows as they were,
            // but the stored attachments are still applied below.
            if (proposals != null && proposals.length() != 0) {
                RecordSubType = new int[proposals.length()];
                RecordSubTypeCount = 0;
                for (int i = 0; i < proposals.length(); i++) {
                    JSONObject c = proposals.getJSONObject(i);

                    RecordSubType[i] = c.getInt("RecordSubType");
                    if (RecordSubType[i] > 0) {
                        RecordSubTypeCount++;
                    }
                }
                Cursor cur = autodcrDb.getDataInUploadImageMand(String.valueOf(proposalid));
                System.out.println("cur.getCount()++++++=====" + cur.getCount());
                System.out.println("RecordSubTypeCount+++=====" + RecordSubTypeCount);
                // Mandatory-image rows are added with status "0" while the stored count is below
                // the number of positive subtypes. Example: three positive subtypes and
                // zero stored rows give three inserts.
                int storedCount = cur.getCount();
                cur.close();
                if (storedCount < RecordSubTypeCount) {
                    System.out.println("++++++++++++=====");
                    for (int i = 0; i < proposals.length(); i++) {
                        if (RecordSubType[i] > 0) {
                            autodcrDb.insertDataInUploadImageMand(String.valueOf(proposalid),
                                    String.valueOf(RecordSubType[i]), "0");
                        }
                    }
                }
            }
            onlineImageEntry();
        } catch (JSONException e) {

        }
    }

    /**
     * Offline counterpart of the attachment list callback. It parses the stored attachment JSON
     * from column 2 (the last row wins) and marks mandatory-image rows with status "1" for
     * subtypes above 4. With no rows the string stays "", parsing throws, and the empty catch ends
     * the method.
     */
    private void onlineImageEntry() {

        Cursor cursor = autodcrDb.getOnlineImageData(String.valueOf(proposalid));
        String OnlineImageData = "";
        while (cursor.moveToNext()) {
            System.out.println("online Image Data for offline :" + cursor.getString(2));
            OnlineImageData = cursor.getString(2);
        }

        System.out.println("AttachmentList for online===>" + OnlineImageData);
        // A NULL column gives null from getString, and then nothing is parsed.
        if (OnlineImageData != null) {
            try {
                String successval;
                JSONObject jsonObj = new JSONObject(OnlineImageData);
                successval = jsonObj.getString("success");

                // A success text of "Data is not available." means the reply has no attachment
                // list, so nothing is marked.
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
                            JSONObject c = proposals.getJSONObject(i);
                            System.out.println("===============" + i);
                            // Storing each json item in variable
                            AttachID[i] = c.getString("AttachID");
                            AttachedFileName[i] = c.getString("AttachedFileName");
                            // Two app codes put a slash before UploadedFiles; the rest append it
                            // directly to AppConstant.URL. Spaces in the resulting file path are
                            // then encoded as %20.
                            if (AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")) {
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

                            if (RecordSubType[i] > 4) {
                                System.out.println("Image mand data uploaded already=>" + RecordSubType[i]);
                                boolean imageUpload = autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid),
                                        String.valueOf(RecordSubType[i]), "1");
                                System.out.println("Image mand data in db=>" + RecordSubType[i] + "==" + imageUpload);

                            } else {
                                System.out.println("image data for direction=>" + RecordSubType[i]);
                            }
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Posts SiteVisitPostPone_json, read from SQLite by the sync tap, to PostPondSiteVisit with
     * the authentication key in the path, behind a progress dialog. Only a reply starting with
     * "true" counts toward syncUploadDone. A null reply shows the connection error and leaves the
     * local rows for the next sync.
     */
    public class JsonAsyncsendPostPond extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Site Visit Postponding...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/PostPondSiteVisit/" + AppConstant.AUTHENTICATION_KEY;

            System.out.println("JSON Created ==>" + SiteVisitPostPone_json);
            return ServiceConnection.PostAPI(URL, SiteVisitPostPone_json);
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();

            if (responseValue != null) {
                try {
                    // Appending "hii" makes a reply of one character or more at least four long, so
                    // substring(0, 4) cannot throw on it. Example: "ok" becomes "okhi" and does not
                    // match. "true" or "True..." yields "true" and counts as success. An empty
                    // reply throws into the catch, which says so.
                    if ((responseValue.toString() + "hii").substring(0, 4).equalsIgnoreCase("true")) {
                        Toast.makeText(ProposalDetailActivity.this, "updated succesfully.", Toast.LENGTH_SHORT).show();
                        syncUploadDone();
                    } else {
                        Toast.makeText(ProposalDetailActivity.this, "Remark not updated.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ProposalDetailActivity.this, "Remark not updated.", Toast.LENGTH_SHORT).show();
                }


            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();
            }

        }
    }

    /**
     * Posts the stored plan JSON to updateSiteVisit. Success requires a JSON object reply whose
     * SiteVisitId is above 0. A reply that is not such an object, lacks the key or carries 0 shows
     * the not-planned toast and does not count down.
     */
    public class JsonAsyncsaveSiteVisit extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Submitting Site Visit...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/updateSiteVisit";

            System.out.println("URL ==>" + URL.toString());
            System.out.println("sitevisitePlanJson==>" + SiteVisitPlan_json);
            return ServiceConnection.PostAPI(URL, SiteVisitPlan_json);
        }

        @Override
        protected void onPostExecute(String responseValue) {

            dialog.dismiss();

            if (responseValue != null) {
                try {
                    JSONObject siteVisitObj = new JSONObject(responseValue);
                    int siteVisitID = siteVisitObj.getInt("SiteVisitId");
                    if (siteVisitID > 0) {
                        Toast.makeText(ProposalDetailActivity.this, "Site Visit Planned...", Toast.LENGTH_SHORT).show();
                        System.out.println("===proposaltypeval====" + proposaltypeval);
                        syncUploadDone();

                    } else {
                        Toast.makeText(ProposalDetailActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ProposalDetailActivity.this, "Site Visit Not Planned...", Toast.LENGTH_SHORT).show();
                }


            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();
            }

        }
    }

    /**
     * Fetches the proposal flow for msgid and keeps the raw reply in proposalflow_obj, which only
     * the save-offline button uses. It is started after each site visit list load. A reply that is
     * not a JSON object is ignored silently.
     */
    public class JsonAsyncGetProposalFlowList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            final String URL = AppConstant.URLlink + "/GetProposalFlowList/" + msgid + "/" + "1" + "/" + "1";
            System.out.println("URL==>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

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
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();

            }

        }

    }

    /**
     * Refreshes the stored photo counts for the current site visit. It deletes the rows for
     * SiteVisitDateid, then inserts one row per entry with mode "ON", offline count "0" and a
     * total equal to the online count. An empty array keeps the existing rows, and so does a parse
     * error in the first loop, because the delete comes after it.
     */
    public class JsonAsyncSitePhotoList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            final String URL = AppConstant.URLlink1 + "/SitePhotoList/" + SiteVisitDateid;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("SitePhotoList count===>" + responseEnquiry);

            if (responseEnquiry != null) {
                try {
                    JSONArray proposals = new JSONArray(responseEnquiry);
                    if (proposals.length() == 0) {

                    } else {
                        String SiteVisitID[] = new String[proposals.length()];
                        String Mode[] = new String[proposals.length()];
                        String Description[] = new String[proposals.length()];
                        String RecordSubType_Image[] = new String[proposals.length()];
                        String AttCount_Online[] = new String[proposals.length()];
                        String AttCount_Offline[] = new String[proposals.length()];
                        String AttCount_Total[] = new String[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            SiteVisitID[i] = String.valueOf(SiteVisitDateid);
                            Mode[i] = "ON";
                            Description[i] = c.getString("Description");
                            RecordSubType_Image[i] = c.getString("RecordSubType");
                            AttCount_Online[i] = c.getString("AttCount");
                            AttCount_Offline[i] = "0";
                            AttCount_Total[i] = c.getString("AttCount");

                        }
                        int deleteount = autodcrDb.deleteImageCount(String.valueOf(SiteVisitDateid));
                        System.out.println("data delete count==>" + deleteount);
                        for (int i = 0; i < proposals.length(); i++) {
                            boolean inset = autodcrDb.insertImageCount(SiteVisitID[i], Mode[i], Description[i], RecordSubType_Image[i],
                                    AttCount_Online[i], AttCount_Offline[i], AttCount_Total[i]);
                            System.out.println("data insert==>" + inset);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }

    }

    /**
     * The occupancy tab asks for proposalid with the signed-in personid; the permit tab asks for
     * PreviousProposalID with person 0. When the reply parses, the list is filled and the flow
     * fetch is chained.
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
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid +
                        "/" + AppConstant.NewSite;
            } else {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/" + 0 +
                        "/" + AppConstant.NewSite;
            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    fillSiteVisitsListDetails(jsonObj);
                    JsonAsyncGetProposalFlowList ja = new JsonAsyncGetProposalFlowList();
                    ja.execute();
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
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();

            }

        }

    }

    /**
     * Wraps the stored checklist array in an object with error, AuthenticationKey, ProposalID and
     * response, then posts it. json is created before Out_json is parsed, so text that is not a
     * JSON array results in an empty object being posted.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            final String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            org.json.JSONObject json = null;
            System.out.println("URL=>" + URL);

            try {
                json = new JSONObject();
                JSONArray jsonArray = new JSONArray(Out_json);
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);

            } catch (JSONException e) {
            }

            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            // Unlike the other uploads, any non-null reply here counts as success; the reply text
            // is shown as a toast.
            if (responseEnquiry != null) {
                Toast.makeText(ProposalDetailActivity.this, responseEnquiry.toString(), Toast.LENGTH_SHORT).show();
                syncUploadDone();
            }
            Intent j = new Intent(ProposalDetailActivity.this, ProposalDetailActivity.class);
            j.putExtra("ProposalID", proposalid);
        }

    }

    /**
     * Fetches the checklist master for the current proposal and site visit, keeps the raw JSON for
     * offline save, and rebuilds the mandatory-image rows the same way as offline mode.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            final String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" +
                    AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion + "/" +
                    AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" + proposalid + "/" + SiteVisitDateid;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    sitevisit_master_obj = String.valueOf(jsonObj);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val ===>" + proposals);
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);

                    if (proposals != null && proposals.length() != 0) {
                        RecordSubType = new int[proposals.length()];
                        RecordSubTypeCount = 0;
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            RecordSubType[i] = c.getInt("RecordSubType");
                            if (RecordSubType[i] > 0) {
                                RecordSubTypeCount++;
                            }
                        }
                        Cursor cur = autodcrDb.getDataInUploadImageMand(String.valueOf(proposalid));
                        System.out.println("cur.getCount()++++++=====" + cur.getCount());
                        System.out.println("RecordSubTypeCount+++=====" + RecordSubTypeCount);
                        int storedCount = cur.getCount();
                        cur.close();
                        if (storedCount < RecordSubTypeCount) {
                            System.out.println("++++++++++++=====");
                            for (int i = 0; i < proposals.length(); i++) {
                                if (RecordSubType[i] > 0) {
                                    autodcrDb.insertDataInUploadImageMand(String.valueOf(proposalid),
                                            String.valueOf(RecordSubType[i]), "0");
                                }
                            }
                        }
                        // The attachment list is fetched only when the response array is
                        // non-empty, so onlineImage_obj stays unset for an empty checklist.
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
     * Fetches the attachments of the current site visit and keeps the raw reply in onlineImage_obj
     * for offline save. It marks the mandatory-image row of each attachment subtype above 4 with
     * status "1"; those rows were created with "0" by the checklist master step.
     */
    public class JsonAsyncGetSiteAttachmentList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            final String URL = AppConstant.URLlink1 + "/SiteAttachmentList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY
                    + "/" + SiteVisitDateid + "/4/-1";
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseforAttachmentList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    String successval;
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    onlineImage_obj = String.valueOf(jsonObj);

                    successval = jsonObj.getString("success");

                    // The same "Data is not available." text as in offline mode means no
                    // attachments, and nothing is marked.
                    if (!successval.equalsIgnoreCase("Data is not available.")) {
                        JSONArray proposals = jsonObj.getJSONArray("response");
                        if (proposals != null && proposals.length() != 0) {
                            AttachID = new String[proposals.length()];
                            AttachedFileName = new String[proposals.length()];
                            Attachment = new String[proposals.length()];
                            Latitude = new String[proposals.length()];
                            Longitude = new String[proposals.length()];
                            ProposalID = new String[proposals.length()];
                            RecordSubType = new int[proposals.length()];

                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                System.out.println("===============" + i);
                                // Storing each json item in variable
                                AttachID[i] = c.getString("AttachID");
                                AttachedFileName[i] = c.getString("AttachedFileName");
                                if (AppConstant.AppCode.equalsIgnoreCase("MP") || AppConstant.AppCode.equalsIgnoreCase("RAJSTAN")) {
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

                                if (RecordSubType[i] > 4) {
                                    System.out.println("Image mand data uploaded already=>" + RecordSubType[i]);
                                    boolean imageUpload = autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid),
                                            String.valueOf(RecordSubType[i]), "1");
                                    System.out.println("Image mand data in db=>" + RecordSubType[i] + "==" + imageUpload);

                                } else {
                                    System.out.println("image data for direction=>" + RecordSubType[i]);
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
     * Fetches the four scrutiny file paths for the occupancy proposal or, in the permit tab, for
     * the earlier permit.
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

                    // The four paths feed the report screen and the offline scrutiny table. A
                    // missing key leaves the later ones unchanged, and the popup says so.
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");
                } catch (Exception ex) {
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
     * Posts one stored image JSON to UploadImage. Only a reply whose Message is "Success" counts
     * toward syncUploadDone. A reply that is not JSON or lacks Message is swallowed after the
     * dialog closes, with no toast.
     */
    private class ImageUploadingTask extends AsyncTask<String, Void, String> {
        JSONObject jObj;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please Wait Photo Uploading...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            final String URL_ImageUpload = AppConstant.URLlink1 + "/UploadImage";
            try {
                System.out.println("URL=>" + URL_ImageUpload);
                // params[0] is the PHOTO_IMAGE_OUT_JSON string that uploadImage passed to
                // execute().
                jObj = new JSONObject(params[0]);
                System.out.println("JSON Created ==>" + jObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL_ImageUpload, jObj.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();

            System.out.println("result of image uploading=>" + result);
            try {
                if (result != null) {
                    System.out.println(" image uploading 1=>" + result);
                    JSONObject jsonObj1 = new JSONObject(result);
                    String Msg = jsonObj1.getString("Message");

                    if (Msg.equalsIgnoreCase("Success")) {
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

                    AlertDialog dialog1 = builder.create();
                    dialog1.setTitle("Error");
                    dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                    dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog1.show();


                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Loads details for proposalid or, in the permit tab, for PreviousProposalID. It keeps the raw
     * JSON for offline save and fills the views.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String URL;
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY +
                        "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
            }
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);
                    proposalDetails_obj = obj.toString();
                    fillProposalDetails(obj);


                    // In the permit tab, the scrutiny and site visit list fetches are started only
                    // after the earlier permit's details are shown.
                    if (tabBtn == "Permit") {
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();
                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                    }
                } catch (Exception e) {
                    System.out.println("Exception==" + e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();

            }

        }

    }

}
