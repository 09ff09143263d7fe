/*
 * Shows the details of one building proposal, chosen by the ProposalID extra in the launching
 * intent, and offers buttons that open screens for site visits, inspection, the image gallery, the
 * scrutiny report and the proposal flow. onCreate binds the views and reads saved preferences.
 * When a network is present it starts three background requests. Their results land in shared
 * fields: the detail task fills the Header/Type/Value arrays, msgid and PreviousProposalID; the
 * scrutiny task fills four file-path strings; the site-visit task fills the visit arrays and
 * SiteVisitDateid. The click handlers only read those fields, so they act on whatever the latest
 * finished task left there. All three tasks choose the proposal id for their URL from tabBtn:
 * proposalid while it is "Occupancy", PreviousProposalID otherwise.
 */
package com.app.pcmc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.GPSTracker;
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
 * Every piece of state lives in fields shared by onCreate, the click listeners and the inner
 * AsyncTask classes. AsyncTask runs onPostExecute on the UI thread, so the tasks' writes and the
 * listeners' reads never overlap.
 */
public class ProposalDetailActivity extends AppCompatActivity {


    /**
     * proposalid starts as the intent extra and is switched to PreviousProposalID by the permit
     * tab. SiteVisitFlagVal is copied from the intent into SiteVisitFlagPrefs and then read back
     * from there.
     */
    int proposalid,SiteVisitFlagVal;
    Double Lat_val, Long_val;

    TextView sitevisit,applicantName,applicantContact,applicantType,casetype,locality,permissiontype,proposalno,proposalstatus,ownerContactNo;
    TextView plotno,roadStreet,ward,doorno,proposeduse,lpno,natureOfSite,owner;
    TextView textView16, loginName, plotarea,proposedActivity,layoutLoc,blockNo,textCaseType,textPropoStatus,OCcheckin,OCarea,OC_ccno,OCdate,OCfileno,OCpart;
    TextView RSTSno,txtDueDate,txtSiteVisitDate;
    View lineView;
    LinearLayout OClay, CClay, linearInfo,linearOwnerName,linerOwnerMb,OCTabLay;
    LinearLayout layplot,layward,layRSTS,layroad,laylocation,layblock,laySiteNature,layDoor,layPropoAct,layPropoUsed,laypropoPlotArea,plinthlay;

    /**
     * Visibility of these icons is changed by onCreate, by both tab listeners and by the
     * site-visit task, and whichever runs last decides what the user can tap.
     */
    ImageView query, areadetail, report, proposalflow, gallery, navigateMe, planVisit;

    /**
     * msgid goes to the proposal flow screen. CheckList, FireReport, PlotArea and PreDCR are
     * filled only by the scrutiny task. LocationName, OwnerName and MobileNo are captured from
     * caption rows in DisplaySaveQuestions; each stays null until a matching row is drawn.
     */
    String proposaltypeval,msgid,LocationName,LocationName1,OwnerName,MobileNo,CCNo, FireReport, CheckList, PreDCR, PlotArea;
    LinearLayout layCP;
    Button btnOccupancy, btnPermit;
    /**
     * Number of entries in the latest site-visit response; together with SiteVisitFlagVal it
     * decides which icons the site-visit task shows.
     */
    int SiteVisitdateCount;
    private SharedPreferences BtnPreferences;
    private SharedPreferences.Editor BtnPrefsEditor;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    Double latitude, longitude;
    GPSTracker gps;
    String fileno;
    /**
     * ID, Remark, DueDate and VisitedOn are reallocated to the response length on each site-visit
     * response; the gallery listener reads only index 0.
     */
    int[] ID;
    String[] Remark;
    String[] DueDate;
    String[] VisitedOn;
    String newmsgid;
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;

/**
 * personid comes from targetPrefs, defaulting to 0. PreviousProposalID is reset to 0 in onCreate
 * and set only when the detail task parses its response.
 */
int personid,PreviousProposalID;
    /**
     * tabBtn holds "Occupancy" or "Permit". All three tasks read it in doInBackground, and the
     * gallery and inspection handlers forward it as FromPage for OC proposals.
     */
    String tabBtn,ProposalType;

    /**
     * Set by the detail task and walked by DisplaySaveQuestions. The site-visit task declares a
     * local array with the same name, so its visits never touch this field.
     */
    JSONArray proposals = null;
    /**
     * Parallel arrays: index i of each holds the matching key of element i of proposals. All are
     * sized together, so DisplaySaveQuestions can index them by the same i.
     */
    String[] Header, SortID, Type, Value;
    TableLayout main;
    /**
     * 0 means no site visit is known. Any value above 0 unlocks the query, inspection and
     * plan-visit actions. SiteVisitNumber is forwarded only to the inspection form.
     */
    int SiteVisitDateid=0, SiteVisitNumber;

    /**
     * Initialises tabBtn and PreviousProposalID before anything else, because the tasks started
     * further down read both when they build their URLs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        PreviousProposalID=0;
        tabBtn="Occupancy";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcmc_activity_proposal_detail);
        // A missing extra gives proposalid 0, which is then placed in every request URL as is.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);

        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        System.out.println("proposalid=>"+proposalid);
        // commit writes synchronously, so the read of the same key from SiteVisitFlagPrefs a few
        // lines below returns the intent value just stored.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs",0);
        SiteVisitFlagPrefsEditor =SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        filenoPreferences=getSharedPreferences("filenoPrefs",0);
        filenoPrefsEditor=filenoPreferences.edit();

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
        navigateMe = (ImageView) findViewById(R.id.navigateMe);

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
        main = (TableLayout) findViewById(R.id.linearLayout3);

        // Defaults to an empty string when nothing was saved; then neither the OC nor the CC
        // branch below runs and the layout keeps its XML visibility.
        SharedPreferences myPrefsproposaltytpe = getSharedPreferences("ProTypePrefs", 0);
        proposaltypeval = myPrefsproposaltytpe.getString("ProposalType", "");

        SharedPreferences myPrefs = getSharedPreferences("targetPrefs", 0);
        personid = myPrefs.getInt("PersonID", 0);

        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);

        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        // Without a network no task runs, so the table stays empty and SiteVisitDateid stays 0.
        // The site-visit and plan actions then show their "no plan" toasts, and the report button
        // passes null paths.
        if (Utils.checkNetwork(getApplicationContext())) {
            // Reads the same extra as above, so proposalid is unchanged here.
            proposalid = getIntent().getIntExtra("ProposalID", 0);
            JsonAsyncGetProposalDetailNew jaGetProposalDetail = new JsonAsyncGetProposalDetailNew();
            jaGetProposalDetail.execute();
            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();
            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
        // Matching ignores case, so "oc" and "OC" both select the occupancy layout. It hides the
        // permit-only rows and both status and case-type labels.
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

        // Switches back to the occupancy view. The detail task is not run again, so the table
        // already drawn stays. Only the scrutiny and site-visit data are fetched again.
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);
                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);
                tabBtn="Occupancy";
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
                // proposalid must be restored from the intent here because the permit listener
                // overwrote it with PreviousProposalID.
                proposalid = getIntent().getIntExtra("ProposalID", 0);
                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();
                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }

        });

        // Switches to the permit view, which shows the earlier proposal. Only the site-visit task
        // is rerun, and it builds its URL from PreviousProposalID because tabBtn is now "Permit".
        // The table and scrutiny paths still come from the last detail and scrutiny responses.
        btnPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);

                query.setVisibility(View.GONE);
                areadetail.setVisibility(View.GONE);
                tabBtn="Permit";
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
                // If the detail task has not finished or failed before Lat, Long or
                // PreviousProposalID were parsed, this is 0. The site-visit request and the
                // handlers that forward proposalid then use 0.
                proposalid=PreviousProposalID;

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });
        // For CC proposals the building-permission block is shown and the occupancy block hidden;
        // other types keep the XML defaults.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }
        // Opens the visit list only after a site-visit response set a positive id. The contact
        // number is read from the ownerContactNo label, unlike planVisit, which sends MobileNo
        // captured from the table.
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("SiteVisitdateCount==>" + SiteVisitdateCount);
                if(SiteVisitDateid>0)
                {
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo",ownerContactNo.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else
                {
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                }
            }
        })
        ;
        // FromPage is saved to BtnPrefs before the guard, so it is stored even when the toast path
        // returns early.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtnPreferences = getSharedPreferences("BtnPrefs",0);
                BtnPrefsEditor = BtnPreferences.edit();
                if(proposaltypeval.equalsIgnoreCase("OC"))
                {
                    BtnPrefsEditor.putString("FromPage", tabBtn);
                } else {
                    BtnPrefsEditor.putString("FromPage", "Detail");
                }
                BtnPrefsEditor.commit();
                // ID is null before any site-visit response arrives and has length 0 after an
                // empty one. Both cases stop here, before the [0] reads below.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                System.out.println("ID===>"+ID[0]);
                // After the backward loop in the site-visit task, SiteVisitDateid holds the ID of
                // response entry 0, which matches the VisitedOn[0] and Remark[0] sent beside it.
                intent.putExtra("SiteVisitID", SiteVisitDateid);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);
            }
        });
        // Needs a positive SiteVisitDateid. The same FromPage rule as the gallery is used, but it
        // is passed as an intent extra here rather than through BtnPrefs.
        areadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SiteVisitDateid>0)
                {
                    Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("SiteVisitID", SiteVisitDateid);
                    intent.putExtra("SiteVisitNumber", SiteVisitNumber);
                    if(proposaltypeval.equalsIgnoreCase("OC"))
                    {
                        intent.putExtra("FromPage", tabBtn);
                    } else {
                        intent.putExtra("FromPage", "Detail");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else
                {
                    Toast.makeText(ProposalDetailActivity.this,"Please save Site Visit...",Toast.LENGTH_LONG).show();
                }

            }
        });

        // The four paths are null when the scrutiny task has not finished or stopped before
        // reaching a key, and they are forwarded as they are.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal", CheckList);
                intent.putExtra("FireReportVal", FireReport);
                intent.putExtra("PlotAreaVal", PlotArea);
                intent.putExtra("PreDCRVal", PreDCR);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // msgid is null until the detail task parses MessageID.
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                intent.putExtra("MsgId", msgid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Sends MobileNo and the stored SiteVisitFlagVal along with the proposal data, but only
        // once a site-visit response has set a positive SiteVisitDateid.
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SiteVisitDateid>0)
                {
                    Intent intent = new Intent(ProposalDetailActivity.this,SiteVisitActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName",OwnerName);
                    intent.putExtra("ContactNo",MobileNo);
                    intent.putExtra("SiteVisitFlag",SiteVisitFlagVal);
                    startActivity(intent);
                } else
                {
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * super.onBackPressed finishes this activity; the list screen is then started as a new
     * instance.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ProposalDetailActivity.this, ProposalList.class);
        startActivity(intent);
    }

    /**
     * Appends one TableRow per element of proposals to ll, reading Type, Header and Value at the
     * same index. It needs the detail task to have filled all three arrays from that same array
     * first. Rows whose Type is neither Group nor Caption are still added, but empty. Existing
     * rows are not cleared, so a second call would add a second set.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {
        for (int i = 0; i < proposals.length(); i++) {
            TableRow trow = new TableRow(this);

            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
                    (TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            int leftMargin = 10;
            int topMargin = 2;
            int rightMargin = 10;
            int bottomMargin = 6;

            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            trow.setLayoutParams(tableRowParams);

            trow.setPadding(5, 5, 5, 5);
            trow.setBackgroundColor(Color.parseColor("#ffffff"));
            // The row id is the response index, so row ids run 0, 1, 2 in response order.
            trow.setId(i);

            LinearLayout ln = new LinearLayout(this);
            ln.setOrientation(LinearLayout.VERTICAL);

            TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
            ln.setLayoutParams(tableRowParams1);

            // A Group entry becomes a section heading: a 2-pixel grey rule, the header text in
            // blue, then a 2-pixel yellow rule.
            if (Type[i].equalsIgnoreCase("Group")) {

                View v = new View(this);
                v.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 2));
                v.setBackgroundColor(Color.parseColor("#B3B3B3"));
                ln.addView(v);

                LinearLayout ln1 = new LinearLayout(this);
                ln1.setOrientation(LinearLayout.HORIZONTAL);

                TextView tv;
                tv = new TextView(this);
                // setWidth takes pixels, so this title is 1300 px wide on every screen density.
                tv.setWidth(1300);
                tv.setText(Header[i]);
                tv.setTextColor(Color.parseColor("#3597de"));
                tv.setTextSize(17);

                ln1.addView(tv);
                ln.addView(ln1);

                View v1 = new View(this);
                v1.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 2));
                v1.setBackgroundColor(Color.parseColor("#f7d044"));
                ln.addView(v1);

            }
            // A Caption entry becomes a bold 300-pixel label followed by its value. Both checks
            // below are independent ifs, so a Group entry never supplies these values.
            if (Type[i].equalsIgnoreCase("Caption")) {
                LinearLayout ln1 = new LinearLayout(this);
                ln1.setOrientation(LinearLayout.HORIZONTAL);

                TextView tv;
                tv = new TextView(this);
                tv.setWidth(300);
                tv.setText(Header[i]);

                // Header text is matched ignoring case. If a header repeats, the last matching row
                // wins because rows are processed in index order.
                if (Header[i].equalsIgnoreCase("File No.")) {
                    fileno = Value[i];
                }
                if (Header[i].equalsIgnoreCase("Locality")) {
                    LocationName = Value[i];
                }
                if (Header[i].equalsIgnoreCase("Name Of Owner")) {
                    OwnerName = Value[i];
                }
                if (Header[i].equalsIgnoreCase("Mobile")) {
                    MobileNo = Value[i];
                }
                tv.setTextSize(15);
                tv.setTypeface(Typeface.DEFAULT_BOLD);

                TextView tv1;
                tv1 = new TextView(this);
                tv1.setWidth(1300);
                tv1.setText(Value[i]);
                tv1.setTextSize(15);

                ln1.addView(tv);
                ln1.addView(tv1);
                ln.addView(ln1);
            }

            trow.addView(ln);
            ll.addView(trow);
        }
    }

    /**
     * Fetches occupancy details for proposalid from the URLlink service and writes them into the
     * OC labels and CCNo. It shows a progress dialog while waiting.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>" + "Proposal Detail..." + "</big></font>"));
            Drawable drawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(drawable);
        }

        @Override
        protected String doInBackground(String... arg0) {

            String json = null;
            String URL = null;
            URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;
            System.out.println("URL=>" + URL);
            json = ServiceConnection.GetAPI(URL);
            return json;
        }

        protected void onPostExecute(String responseEnquiry) {
            try {
                System.out.println("OC Proposal Detail===>" + responseEnquiry);
            } catch (Exception e) {

            }
            // The dialog is dismissed before parsing, so it closes even when the response is null
            // or malformed.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry);
                    String ApplicationType = c.getString("ApplicationType");
                    String OCCArea = c.getString("OCCArea");
                    String jsonDate = c.getString("OCCDate");
                    // "/Date(millis+zone)/" -> millis
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    // Example: "/Date(1500000000000+0530)/" becomes "1500000000000+0530)/" after
                    // the prefix is removed, then "1500000000000" here. A value with no '+' makes
                    // indexOf return -1 and substring throw, which the empty catch below absorbs.
                    results = results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(results);
                    Date myDate = new Date(time);
                    // No zone is set, so the millis are formatted in the device's default zone and
                    // the offset after '+' is ignored.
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

                // A null body means ServiceConnection.GetAPI returned nothing, so an OK-only error
                // dialog is shown and no label changes.
                final AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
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
     * Loads the site visits for the current proposal and, from them, sets the visit arrays,
     * SiteVisitDateid, the two date labels and which action icons are visible. It runs without a
     * progress dialog.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String json = null;
            String URL = null;
            // The occupancy URL carries proposalid and personid. The permit URL carries
            // PreviousProposalID and a fixed 0 in the person slot.
            if (tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/"+personid+"/"+AppConstant.NewSite;
            } else {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/0/"+AppConstant.NewSite;
            }

            json = ServiceConnection.GetAPI(URL);

            return json;
        }

        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    // Counted before the loop, so it still holds the full length even if parsing
                    // an entry later fails.
                    SiteVisitdateCount=proposals.length();
                    SiteVisitDateid=0;
                    SiteVisitNumber=0;
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];
                    // Every array is sized to the response length before the loop, so an empty
                    // response leaves them at length 0 and the labels unchanged. Backwards, so the
                    // fields below end with the first (current) visit.
                    for (int i = proposals.length() - 1; i >= 0; i--) {
                        JSONObject c = proposals.getJSONObject(i);
                        // VisitedOn uses the same "/Date(millis+zone)/" handling as the occupancy
                        // task. An entry without '+' throws, and the catch shows the pop-up with
                        // the arrays only partly filled.
                        String jsonDate = c.getString("VisitedOn");
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        String results1 = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results1);
                        Date myDate = new Date(time);
                        // Locale.US fixes the digits used by this formatter; the due-date
                        // formatter below uses the default locale, but both produce "dd-MM-yyyy".
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String date = sdf.format(myDate);
                        VisitedOn[i]=date;
                        Remark[i]=c.getString("Remarks");
                        // SiteVisitDateid is reset to 0 for each response and stays 0 unless it
                        // has at least one entry. The query, areadetail and planVisit handlers
                        // treat a value above 0 as "a visit exists".
                        SiteVisitDateid=c.getInt("ID");
                        SiteVisitNumber=c.getInt("SiteVisitNumber");

                        System.out.println("SiteVisitDateid==>"+SiteVisitDateid);

                        // DueDate is required on every entry. A missing key throws JSONException
                        // and ends the whole loop, not just that entry.
                        String jsonDueDate = c.getString("DueDate");
                        String results11 = jsonDueDate.replaceAll("^/Date\\(", "");
                        String results12 = results11.substring(0, results11.indexOf('+'));
                        long time1 = Long.parseLong(results12);
                        Date myDate1 = new Date(time1);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String date1 = sdf1.format(myDate1);
                        DueDate[i]=date1;
                        txtDueDate.setText(date1);
                        // This replaces the text set just above with the slash form, so
                        // "dd-MM-yyyy" shows as "dd/MM/yyyy". Both labels are rewritten on every
                        // pass, so the first entry's dates stay on screen.
                        txtDueDate.setText(date1.replaceAll("-", "/"));
                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-", "/"));

                        // 01-01-1900 means the site has not been visited yet
                        if(date.equalsIgnoreCase("01-01-1900"))
                        {
                            System.out.println("=============01-01-1900=========");
                            txtSiteVisitDate.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.GONE);
                            planVisit.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.GONE);
                            areadetail.setVisibility(View.GONE);
                        }else{
                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                            gallery.setVisibility(View.VISIBLE);
                            areadetail.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs after the loop and overrides some visibility set there. Example: flag 0
                    // with 3 entries shows query and hides inspection and gallery. Flag 2 with 3
                    // entries fails the ==0 test and takes the last branch, showing inspection and
                    // gallery and hiding query. Flag 1 only hides query, so inspection and gallery
                    // keep the loop's choice.
                    if(SiteVisitFlagVal==1) {
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);
                    }
                    else{
                        System.out.println("=============Completed=========");
                        if(SiteVisitdateCount>=2 && SiteVisitFlagVal==0)
                        {
                            areadetail.setVisibility(View.GONE);
                            gallery.setVisibility(View.GONE);
                            query.setVisibility(View.VISIBLE);
                        }
                        else{
                            areadetail.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                            query.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    // Any JSON or date-parsing failure ends up here. Fields already assigned keep
                    // their new values, and SiteVisitDateid may be 0 or the id of the last entry
                    // reached.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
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
     * Fetches the encrypted file paths for the scrutiny report of the selected proposal; they are
     * read only by the report button's handler.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String json = null;
            String URL = null;
            if (tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                // The file type segment comes from AppConstant.sFileTypeScR. The proposal id
                // segment follows the same tabBtn rule as the other tasks.
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
            }
            json = ServiceConnection.GetAPI(URL);
            return json;
        }

        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    // The four keys are read in order. A missing key stops the rest, so later
                    // fields keep their earlier values, which are null on first load, and the
                    // popup says so.
                    JSONObject c = new JSONObject(responseEnquiry);
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");

                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {

                final AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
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
     * Loads the proposal's header/value list and its linked ids, then draws the table through
     * DisplaySaveQuestions. A progress dialog is shown for its duration.
     */
    public class JsonAsyncGetProposalDetailNew extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>" + "Proposal Detail..." + "</big></font>"));
            Drawable drawable = getResources().getDrawable(R.drawable.progress_medium);
            dialog.setIndeterminateDrawable(drawable);
        }

        @Override
        protected String doInBackground(String... arg0) {
            String json = null;
            String URL = null;
            // The occupancy view calls ProposalInformationNew and the permit view calls
            // ProposalInformation. Both send the same key, format and ULB code segments.
            if (tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/ProposalInformationNew/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            }

            json = ServiceConnection.GetAPI(URL);
            return json;
        }

        protected void onPostExecute(String responseEnquiry) {

            try {
                System.out.println("Proposal Detail===>" + responseEnquiry);
            } catch (Exception e) {

            }
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Lat and Long are parsed first with Double.parseDouble. A missing or
                    // non-numeric value throws, so PreviousProposalID, msgid and the table are
                    // never set and the permit tab keeps using 0.
                    Lat_val = Double.parseDouble(jsonObj.getString("Lat"));
                    Long_val = Double.parseDouble(jsonObj.getString("Long"));
                    // Integer.parseInt needs a plain integer string; any other text reaches the
                    // catch with the same result as a bad Lat.
                    PreviousProposalID = Integer.parseInt(jsonObj.getString("PreviousProposalID"));
                    msgid = jsonObj.getString("MessageID");
                    newmsgid = jsonObj.getString("newMessageID");

                    proposals = jsonObj.getJSONArray("response");

                    // getJSONArray throws when "response" is missing or is not an array, so that
                    // case reaches the catch, which shows the same pop-up as an empty array.
                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(ProposalDetailActivity.this);
                    } else {

                        // All four arrays are sized from the same response and filled in one pass.
                        // If any element lacks a key, the exception skips DisplaySaveQuestions, so
                        // no partial table is drawn.
                        Header = new String[proposals.length()];
                        SortID = new String[proposals.length()];
                        Type = new String[proposals.length()];
                        Value = new String[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            Header[i] = c.getString("Header");
                            SortID[i]=c.getString("SortID");
                            Type[i]=c.getString("Type");
                            Value[i]=c.getString("Value");
                        }

                        // main is the TableLayout bound in onCreate; rows are appended to whatever
                        // it already holds.
                        DisplaySaveQuestions(main);
                    }
                } catch (Exception e) {
                    System.out.println("Exception==" + e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            }
            else {

                // Reached only when GetAPI gave no body. Parsing failures take the pop-up path
                // above instead.
                final AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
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
