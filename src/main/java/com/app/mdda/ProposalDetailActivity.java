/*
 * Shows one building proposal's details, loaded from a web service, and links to the site visit,
 * inspection, gallery, scrutiny report and proposal flow screens. onCreate reads the proposal id
 * and site visit flag from the launching intent, and the proposal type and person id from shared
 * preferences. If a network is present, it starts three AsyncTasks: proposal detail, scrutiny file
 * paths and the site visit list. Their onPostExecute callbacks fill the views and set fields such
 * as fileno, OwnerName, msgid, PreviousProposalID, SiteVisitDateid and the visit arrays. The click
 * listeners read those fields later. tabBtn picks which id these tasks query: proposalid for
 * "Occupancy", PreviousProposalID for "Permit".
 */
package com.app.mdda;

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
 * Fields hold both view references and data copied out of service responses. Any button pressed
 * before its task's callback has run sees Java defaults: 0 for ints and null for strings and
 * arrays.
 */
public class ProposalDetailActivity extends AppCompatActivity {
    LinearLayout CClay,plinthlay,OClay,OCTabLay,layCP,layPropoAct,layPropoUsed,laypropoPlotArea,laylocation,laySiteNature,
            layRSTS,layblock,layward,layroad,layDoor,linearInfo,layplot,linearOwnerName,linerOwnerMb;
    TextView OC_ccno,OCfileno,OCdate, proposalno, proposalstatus, casetype,textPropoStatus,textCaseType, locality, permissiontype, applicantName, applicantContact, applicantType,plotno, ward, RSTSno, proposeduse,lpno, plotarea, natureOfSite, roadStreet, doorno,proposedActivity,ccno,plinthfileno,plinthdate,plinthstatus,sitevisit,loginName;
    Button btnOccupancy,btnPermit;
    View lineView;
    /**
     * SiteVisitDateid stays 0 until a site visit list with at least one entry is parsed. The
     * query, area-detail and plan-visit buttons each open their screen only when it is above 0.
     */
    int proposalid,SiteVisitDateid,SiteVisitFlagVal,SiteVisitdateCount;
    ImageView query,report,gallery,planVisit,proposalflow;
    int personid;
    String responseEnquiry,fileno,LocationName,msgid,OwnerName,ProposalType,proposaltypeval,LocationName1;
    private SharedPreferences  filenoPreferences,SiteVisitFlagPreferences;
    private SharedPreferences.Editor filenoPrefsEditor,SiteVisitFlagPrefsEditor;
    TextView textView16,txtDueDate,txtSiteVisitDate;
    /**
     * PreviousProposalID is set only by a detail response parsed on the Occupancy tab. tabBtn
     * starts as "Occupancy", so the first requests go out with the intent's proposalid.
     */
    int PreviousProposalID = 0; String tabBtn= "Occupancy";
    /**
     * VisitedOn, DueDate and Remark, together with ID below, are parallel to the site visit
     * response array: index i always comes from response entry i.
     */
    String VisitedOn[], DueDate[], Remark[],PlotArea,CheckList,PreDCR,FireReport, CCNo;
    int ID[];
    TextView OCarea, OCcheckin,OCpart,Plintharea,caseType,ownerContactNo;
    TextView layoutLoc,blockNo;
    TextView owner;
    ImageView imgMore,areadetail;
    private SharedPreferences  BtnPreferences;
    private SharedPreferences.Editor BtnPrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdda_activity_proposal_detail);

        // A missing extra gives 0 for both the id and the flag.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal= getIntent().getIntExtra("SiteVisitFlag", 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));

        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        // The intent's flag is written to SiteVisitFlagPrefs with a synchronous commit before it
        // is read back further down.
        SiteVisitFlagPreferences=getSharedPreferences("SiteVisitFlagPrefs",MODE_PRIVATE);
        SiteVisitFlagPrefsEditor =SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor .putInt("SiteVisitFlag",SiteVisitFlagVal);

        SiteVisitFlagPrefsEditor.commit();

        // The editor is kept as a field because the detail callback writes the proposal number
        // through it after each successful response.
        filenoPreferences=getSharedPreferences("filenoPrefs",MODE_PRIVATE);
        filenoPrefsEditor =filenoPreferences.edit();

        textView16 = (TextView)findViewById(R.id.textView16);
        proposalno = (TextView)findViewById(R.id.proposalno);
        proposalstatus= (TextView)findViewById(R.id.proposalstatus);
        casetype= (TextView)findViewById(R.id.casetype);
        locality= (TextView)findViewById(R.id.locality);
        permissiontype= (TextView)findViewById(R.id.permissiontype);
        applicantName= (TextView)findViewById(R.id.applicantName);
        applicantContact= (TextView)findViewById(R.id.applicantContact);
        applicantType = (TextView)findViewById(R.id.applicantType);
        lineView = (View)findViewById(R.id.textureView17);
        planVisit = (ImageView)findViewById(R.id.planVisit);
        textPropoStatus= (TextView)findViewById(R.id.textView23);
        textCaseType= (TextView)findViewById(R.id.textView40);

        txtDueDate= (TextView)findViewById(R.id.txtDueDate);
        txtSiteVisitDate= (TextView)findViewById(R.id.txtSiteVisitDate);
        sitevisit= (TextView)findViewById(R.id.sitevisit);

        plotno = (TextView)findViewById(R.id.plotno);
        ward = (TextView)findViewById(R.id.ward);
        RSTSno = (TextView)findViewById(R.id.rsTsNo);
        proposeduse = (TextView)findViewById(R.id.proposedUse);
        lpno = (TextView)findViewById(R.id.lpNo);
        plotarea= (TextView)findViewById(R.id.plotarea);
        natureOfSite= (TextView)findViewById(R.id.natureOfsite);
        roadStreet = (TextView)findViewById(R.id.roadStreet);
        doorno = (TextView)findViewById(R.id.doorno);
        proposedActivity= (TextView)findViewById(R.id.proposedActivity);
        layoutLoc = (TextView)findViewById(R.id.layoutLoc);

        blockNo = (TextView)findViewById(R.id.blockNo);

        btnOccupancy= (Button) findViewById(R.id.btnOccupancy);
        btnPermit= (Button) findViewById(R.id.btnPermit);
        owner= (TextView)findViewById(R.id.nameowner);
        ownerContactNo = (TextView)findViewById(R.id.ownerContactNo);


        CClay= (LinearLayout) findViewById(R.id.linearLayout7);
        plinthlay=(LinearLayout)findViewById(R.id.linearLayout15);
        OClay= (LinearLayout) findViewById(R.id.linearLayout16);
        OCTabLay = (LinearLayout)findViewById(R.id.tabLay);
        linearInfo= (LinearLayout) findViewById(R.id.linearInfo);
        layCP= (LinearLayout) findViewById(R.id.layCP);

        query = (ImageView)findViewById(R.id.imageView13);
        areadetail = (ImageView)findViewById(R.id.imageView14);
        report = (ImageView)findViewById(R.id.imageView16);
        proposalflow = (ImageView)findViewById(R.id.imageView17);
        gallery = (ImageView)findViewById(R.id.imageView15);
        layplot = (LinearLayout)findViewById(R.id.layplot);
        layward = (LinearLayout)findViewById(R.id.layward);
        layRSTS = (LinearLayout)findViewById(R.id.layRSTS);
        layroad = (LinearLayout)findViewById(R.id.layroad);
        laylocation = (LinearLayout)findViewById(R.id.laylocation);
        layblock = (LinearLayout)findViewById(R.id.layblock);
        laySiteNature = (LinearLayout)findViewById(R.id.laySiteNature);
        layDoor = (LinearLayout)findViewById(R.id.layDoor);
        layPropoAct = (LinearLayout)findViewById(R.id.layPropoAct);
        layPropoUsed = (LinearLayout)findViewById(R.id.layPropoUsed);
        laypropoPlotArea = (LinearLayout)findViewById(R.id.propoPlotArea);
        loginName = (TextView)findViewById(R.id.loginName);


        // With no stored type the value is "". Neither the OC nor the CC branch below matches, so
        // the layout keeps its defaults.
        SharedPreferences myPrefsproType = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        proposaltypeval = myPrefsproType.getString("ProposalType", "");

        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // personid defaults to 0 and is sent in the Occupancy-tab site visit URL.
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        // The commit above has just stored the intent extra under this key, so this read gives
        // back the same value.
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);

        System.out.println("proposaltype==>"+proposaltypeval);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        // Without a network no task runs. fileno, SiteVisitDateid and ID then keep their defaults,
        // and the gated buttons only show toasts.
        if (Utils.checkNetwork(getApplicationContext())) {
            proposalid = getIntent().getIntExtra("ProposalID", 0);

            // execute() uses AsyncTask's default serial executor, so the three requests run one
            // after another in this order. Only the detail task shows a progress dialog.
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // An OC proposal starts on the occupancy view, so the permit-only site rows and the status
        // and case type fields are hidden.
        if (proposaltypeval.equalsIgnoreCase("OC")) {
            textView16.setText("Proposal Details - Occupancy");
            laylocation.setVisibility(View.GONE); layward.setVisibility(View.GONE); layRSTS.setVisibility(View.GONE);
            layroad.setVisibility(View.GONE); layDoor.setVisibility(View.GONE); layPropoAct.setVisibility(View.GONE);
            layPropoUsed.setVisibility(View.GONE); laypropoPlotArea.setVisibility(View.GONE); laySiteNature.setVisibility(View.GONE);
            layplot.setVisibility(View.GONE); textPropoStatus.setVisibility(View.GONE); proposalstatus.setVisibility(View.GONE);
            textCaseType.setVisibility(View.GONE); casetype.setVisibility(View.GONE);
        } else if (proposaltypeval.equalsIgnoreCase("CC")) {
            // For CC the report icon is made visible. In the OC branch it keeps its layout default
            // until the Permit tab shows it.
            textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);
        }

        // Switches back to the occupancy view and reloads all three tasks for the intent's
        // proposal id, undoing the id swap made by the Permit tab.
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                linearOwnerName = (LinearLayout)findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout)findViewById(R.id.linearOwnerMb);

                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.GONE); proposalstatus.setVisibility(View.GONE);
                // tabBtn must be set before the tasks start, because each doInBackground reads it
                // to choose between proposalid and PreviousProposalID.
                tabBtn= "Occupancy";
                laylocation.setVisibility(View.GONE); layward.setVisibility(View.GONE); layRSTS.setVisibility(View.GONE);
                layroad.setVisibility(View.GONE); layDoor.setVisibility(View.GONE); layPropoAct.setVisibility(View.GONE);
                layPropoUsed.setVisibility(View.GONE); laypropoPlotArea.setVisibility(View.GONE); laySiteNature.setVisibility(View.GONE);
                layplot.setVisibility(View.GONE); report.setVisibility(View.GONE);
                 btnPermit.setBackgroundResource(R.drawable.borderbottomremove);
                btnOccupancy.setBackgroundResource(R.drawable.borderbottom);

                // Restores proposalid, which the Permit listener replaced with PreviousProposalID.
                proposalid = getIntent().getIntExtra("ProposalID", 0);

                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // Shows the permit view: site rows visible, query and area-detail hidden. It then reloads
        // the detail and site visit list for the previous proposal. The scrutiny paths are fetched
        // later, from the detail callback, because tabBtn is then "Permit".
        btnPermit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);

                query.setVisibility(View.GONE);
                areadetail.setVisibility(View.GONE);
                // Set before the tasks below are created, so their URLs use PreviousProposalID.
                tabBtn= "Permit";
                laylocation.setVisibility(View.VISIBLE); layRSTS.setVisibility(View.VISIBLE); layDoor.setVisibility(View.VISIBLE);
                layPropoAct.setVisibility(View.VISIBLE); layPropoUsed.setVisibility(View.VISIBLE); laypropoPlotArea.setVisibility(View.VISIBLE);
                laySiteNature.setVisibility(View.VISIBLE); layplot.setVisibility(View.VISIBLE); report.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.VISIBLE); proposalstatus.setVisibility(View.VISIBLE);

                // Later button presses pass this previous id to the next screens.
                // PreviousProposalID is 0 if no Occupancy response has set it yet.
                proposalid = PreviousProposalID;

                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // CC shows the building permission block and hides the occupancy one. For other types the
        // layout defaults stay.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        query.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);

                    // SiteVisitDateid is the ID of response entry 0 from the last parsed site
                    // visit list.
                    if ((SiteVisitDateid>0)) {
                        Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                        intent.putExtra("FileNo", fileno);
                        intent.putExtra("Proposalid", proposalid);
                        intent.putExtra("Location", LocationName);
                        intent.putExtra("OwnerName", OwnerName);
                        intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else{
                        Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ID is null until a site visit list is parsed, and empty when the response array
                // is empty. Either case stops here, before the index-0 reads below.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                BtnPreferences = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
                BtnPrefsEditor = BtnPreferences.edit();
                // For OC proposals the next screen learns which tab was active: "Occupancy" or
                // "Permit". Other types always send "Detail". The value goes through BtnPrefs,
                // committed before the activity starts.
                if (proposaltypeval.equalsIgnoreCase("OC")){
                    BtnPrefsEditor.putString("FromPage",tabBtn);
                }else{
                    BtnPrefsEditor.putString("FromPage","Detail");
                }
                BtnPrefsEditor.commit();
                Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                // Index 0 is the first response entry, the one the backward loop in the site visit
                // task processes last.
                System.out.println("ID===>"+ID[0]);
                intent.putExtra("SiteVisitID", SiteVisitDateid);
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                intent.putExtra("Proposalno", fileno);

                startActivity(intent);

            }
        });

        // Opens the inspection form only after a site visit exists. Here FromPage travels as an
        // intent extra rather than through BtnPrefs as in the gallery listener.
        areadetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((SiteVisitDateid>0)) {
                    Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName1);
                    if (proposaltypeval.equalsIgnoreCase("OC")){
                        intent.putExtra("FromPage",tabBtn);
                    }else{
                        intent.putExtra("FromPage","Detail");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The four paths come from the scrutiny task's last successful response. They are
                // null if it has not completed or its parsing failed.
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
                // msgid is the MessageID from the last parsed proposal detail.
                intent.putExtra("MsgId", msgid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
          planVisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same gate as the query button, but it opens the site visit screen without the
                // slide animation.
                if ((SiteVisitDateid>0)) {
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    startActivity(intent);
                }else{
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the proposal's main record and fills the header, applicant, owner and site fields.
     * On the Permit tab it also chains the scrutiny and site visit requests once the detail has
     * loaded.
     */
    public  class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The modal progress dialog stays up until onPostExecute, which dismisses it on every
            // outcome.
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL ="";

            // Occupancy uses the current proposalid. Permit uses PreviousProposalID, as set by an
            // earlier Occupancy response.
            if (tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY +"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode ;
            }else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode  ;
            }

            // onPostExecute treats a null result as a failed connection and shows the error alert.
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry){
            dialog.dismiss();

            if(responseEnquiry!=null) {

                try {
                    // getString and getInt throw when a key is missing or not convertible. The
                    // catch at the end then shows a popup, and whatever fields were set before the
                    // failing key keep their new values.
                    JSONObject obj = new JSONObject(responseEnquiry);

                    proposalno.setText(obj.getString("ProposalNo"));

                    fileno =obj.getString("ProposalNo");
                    // The proposal number is also saved under "fileno" in filenoPrefs with a
                    // synchronous commit.
                    filenoPrefsEditor.putString("fileno",fileno);
                    filenoPrefsEditor.commit();

                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));
                    // Only the Occupancy response updates PreviousProposalID. A Permit-tab
                    // response for the previous proposal therefore cannot replace it with that
                    // proposal's own predecessor.
                    if (tabBtn.equalsIgnoreCase("Occupancy")){
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>"+PreviousProposalID);
                    }

                    // For OC proposals the tab row is hidden when there is no previous proposal
                    // (0), so the Permit tab cannot be reached.
                    if (proposaltypeval.equalsIgnoreCase("OC")) {
                        if(PreviousProposalID==0){ OCTabLay.setVisibility(View.GONE); System.out.println("PreviousProposalID= 0>");
                        }else{ OCTabLay.setVisibility(View.VISIBLE); }
                    }

                    // getString returns a JSON null as the text "null", so both that and "" count
                    // as empty. Example: Locality null gives LocationName "-", while the locality
                    // view above still shows the raw "null".
                    if ((obj.getString("Locality").equalsIgnoreCase("null")) || (obj.getString("Locality").equalsIgnoreCase(""))) {
                        LocationName="-";
                    } else {LocationName=obj.getString("Locality");  }

                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));

                    // An empty value hides its row. This callback never shows a hidden row again;
                    // only the Permit listener makes some rows visible.
                    if ((obj.getString("PlotNo").equalsIgnoreCase("null")) || (obj.getString("PlotNo").equalsIgnoreCase(""))) {
                        plotno.setText("-"); layplot.setVisibility(View.GONE);
                    } else {plotno.setText(obj.getString("PlotNo"));  }

                    if ((obj.getString("WardID").equalsIgnoreCase("null")) || (obj.getString("WardID").equalsIgnoreCase(""))) {
                        ward.setText("-"); layward.setVisibility(View.GONE);
                    } else {ward.setText(obj.getString("WardID"));  }

                    if ((obj.getString("RSTSNO").equalsIgnoreCase("null")) || (obj.getString("RSTSNO").equalsIgnoreCase(""))) {
                        RSTSno.setText("-"); layRSTS.setVisibility(View.GONE);
                    } else {RSTSno.setText(obj.getString("RSTSNO"));  }

                    proposeduse.setText(obj.getString("proposedUse"));
                    lpno.setText(obj.getString("LPNO"));
                    plotarea.setText(obj.getString("PlotArea"));
                    natureOfSite.setText(obj.getString("NatureOfSite"));

                    if ((obj.getString("SiteRoad").equalsIgnoreCase("null")) || (obj.getString("SiteRoad").equalsIgnoreCase(""))) {
                        roadStreet.setText("-"); layroad.setVisibility(View.GONE);
                    } else {roadStreet.setText(obj.getString("SiteRoad"));  }

                    // Unlike the rows around it, an empty door number leaves its row visible and
                    // shows "-".
                    if ((obj.getString("SiteDoor").equalsIgnoreCase("null")) || (obj.getString("SiteDoor").equalsIgnoreCase(""))) {  doorno.setText("-"); }
                    else {doorno.setText(obj.getString("SiteDoor"));}

                    if ((obj.getString("proposedSubUse").equalsIgnoreCase("null")) || (obj.getString("proposedSubUse").equalsIgnoreCase(""))) {
                        proposedActivity.setText("-");
                    } else {proposedActivity.setText(obj.getString("proposedSubUse"));  }

                    if ((obj.getString("SiteLocation").equalsIgnoreCase("null")) || (obj.getString("SiteLocation").equalsIgnoreCase(""))) {
                        layoutLoc.setText("-"); laylocation.setVisibility(View.GONE);
                    } else {layoutLoc.setText(obj.getString("SiteLocation"));  }

                    if ((obj.getString("BlockNo").equalsIgnoreCase("null")) || (obj.getString("BlockNo").equalsIgnoreCase(""))) {
                        blockNo.setText("-"); layblock.setVisibility(View.GONE);
                    } else {blockNo.setText(obj.getString("BlockNo"));  }

                    msgid = obj.getString("MessageID");

                    owner.setText(obj.getString("OwnerName"));
                    // OwnerName is kept for the intent extras of the query and plan-visit buttons.
                    OwnerName = obj.getString("OwnerName");
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // On the Permit tab the scrutiny paths and site visit list are fetched only
                    // after the detail has loaded, one request after the other.
                    if (tabBtn=="Permit"){
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();

                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                    }

                } catch (Exception e) {
                    System.out.println("Exception==" + e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            }else{
                // A null response gets an alert with a single Ok button that only dismisses it.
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
     * Loads occupancy certificate details for proposalid from AppConstant.URLlink and fills the OC
     * views with the number, date, area and application type.
     */
    public  class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The URL is built with proposalid alone, whatever the tab.
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid ;

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry){
            dialog.dismiss();
            if(responseEnquiry!=null){
                try {
                     JSONObject c = new JSONObject(responseEnquiry);
                            String ApplicationType=c.getString("ApplicationType");
                            String OCCArea=c.getString("OCCArea");
                            String OCCDate=c.getString("OCCDate");
                    // the service sends dates as "/Date(millis+zone)/"
                    String results= OCCDate.replaceAll("^/Date\\(","");
                    // The same date parsing as in the site visit task: the text between "/Date("
                    // and '+' must be a millisecond count.
                    String results1= results.substring(0,results.indexOf('+'));
                    long time = Long.parseLong(results1);
                    // Date here is java.sql.Date from the imports. It is a subclass of
                    // java.util.Date, so SimpleDateFormat formats it as a normal date in the
                    // device zone.
                    java.util.Date myDate = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);
                            String OCCNo=c.getString("OCCNo");
                    // CCNo is read from the field, not from this response.
                    OC_ccno.setText(CCNo.toString());
                    OCfileno.setText(OCCNo.toString());
                    OCdate.setText(date);
                    OCarea.setText(OCCArea.toString());
                    OCcheckin.setText(ApplicationType.toString());
                            // The empty catch below means any parse or view failure leaves the OC
                            // views as they were, with no message.
                            OCpart.setText("");
                } catch (Exception e) {
                }
            }else{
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
     * Loads the site visit list with no progress dialog. It sets the visit arrays, SiteVisitDateid
     * and the date labels, and shows or hides the plan-visit, gallery, area-detail and query
     * buttons.
     */
    public  class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL ="";

            if (tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                // Occupancy passes the logged-in personid. Permit sends 0 in that position and
                // queries the previous proposal.
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY +"/" + personid + "/"+AppConstant.NewSite ;
            }else {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY +"/0/" + AppConstant.NewSite  ;
            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry){

            if(responseEnquiry!=null) {

                try {
                    JSONObject obj = new JSONObject(responseEnquiry);

                    // An empty array skips the loop: the arrays get length 0, SiteVisitDateid
                    // keeps its earlier value, and only the flag checks after the loop change
                    // visibility.
                    JSONArray proposals = obj.getJSONArray("response");
                    // The count feeds the flag check after the loop, where fewer than 2 visits
                    // shows area-detail and gallery instead of the query button.
                    SiteVisitdateCount=proposals.length();
                    VisitedOn = new  String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID= new int[proposals.length()];
                    DueDate= new String[proposals.length()];

                    // Backwards, so that the visit id, dates and buttons end with the first (current) visit.
                    for (int i = proposals.length() - 1; i >= 0; i--) {
                        JSONObject c = proposals.getJSONObject(i);

                            // the service sends dates as "/Date(millis+zone)/"
                            String jsonDate= c.getString("VisitedOn");
                            String results= jsonDate.replaceAll("^/Date\\(","");
                            // For "/Date(86400000+0530)/" the prefix is removed and the text
                            // before '+' gives 86400000 ms, one day after the epoch. In a UTC
                            // device zone that formats as 02-01-1970. A date with no '+' makes
                            // indexOf return -1, substring throws, and the catch below drops the
                            // whole response and shows a popup.
                            String results1= results.substring(0,results.indexOf('+'));
                            long time = Long.parseLong(results1);
                            java.util.Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String date = sdf.format(myDate);

                        VisitedOn[i]=date;
                        Remark[i]= c.getString("Remarks");
                        // This is overwritten on each pass, so it ends as the ID of entry 0, the
                        // current visit. It stays 0 when the list is empty or never loaded. The query,
                        // area-detail and plan-visit buttons then only show a toast.
                        SiteVisitDateid=c.getInt("ID");

                        System.out.println("SiteVisitDateid==>"+SiteVisitDateid );

                        // The due date uses the same "/Date(millis+zone)/" text, so a due date
                        // without '+' also fails the whole response.
                        String jsonDueDate= c.getString("DueDate");
                        String resultsDuedate= jsonDueDate.replaceAll("^/Date\\(","");
                        String results1Duedate= resultsDuedate.substring(0,resultsDuedate.indexOf('+'));
                        long timeDuedate = Long.parseLong(results1Duedate);
                        java.util.Date myDateDate = new Date(timeDuedate);
                        SimpleDateFormat sdfDuedate = new SimpleDateFormat("dd-MM-yyyy");
                        String dateDuedate = sdfDuedate.format(myDateDate);
                        DueDate[i]= dateDuedate;

                        // The second setText replaces the first, so the label shows slashes, for
                        // example 02/01/1970. After the loop both labels show entry 0.
                        txtDueDate.setText(dateDuedate);
                        txtDueDate.setText(dateDuedate.replaceAll("-","/"));
                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-","/"));

                        // 01-01-1900 means the visit has not taken place yet
                        if (date.equalsIgnoreCase("01-01-1900")) {
                            System.out.println("=============01-01-1900=========");
                            // Visibility is set on every pass, so the state left after the loop is
                            // the one for entry 0.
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
                    // After the loop the flag overrides some of the per-visit visibility. Flag 1
                    // only hides the query button and leaves gallery and area-detail as the loop
                    // set them.
                    if (SiteVisitFlagVal==1){
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);
                    }else{
                        System.out.println("=============Completed=========");
                        // Flag 0 with 3 visits fails both tests: area-detail and gallery are
                        // hidden and query is shown. Flag 0 with 1 visit shows area-detail and
                        // gallery, even if entry 0 is an unvisited 01-01-1900 entry. Any flag
                        // other than 0 or 1 also takes this branch.
                        if ((SiteVisitdateCount<2)||(SiteVisitFlagVal!=0)){
                            areadetail.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                            query.setVisibility(View.GONE);
                        }else {
                            areadetail.setVisibility(View.GONE);
                            gallery.setVisibility(View.GONE);
                            query.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // A failure during parsing leaves whatever array entries and views were
                    // already set on earlier passes.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            }else{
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
     * Fetches the four scrutiny file paths, which the report button later passes on to
     * ScrutinyReportActivity.
     */
    public  class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL ="";

            if (tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                // Like the other tasks, the id depends on tabBtn at the moment doInBackground
                // runs.
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid + "/" +AppConstant.sFileTypeScR+ "/" + AppConstant.AUTHENTICATION_KEY ;
            }else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID + "/" +AppConstant.sFileTypeScR+ "/" + AppConstant.AUTHENTICATION_KEY  ;
            }

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry){

            if(responseEnquiry!=null) {

                try {
                    JSONObject c = new JSONObject(responseEnquiry);

                        // A missing key throws on that line, so the paths read before it keep
                        // their new values and the later ones keep their earlier values.
                        CheckList= c.getString("FilePath");
                        FireReport= c.getString("FailedFilePath");
                        PlotArea= c.getString("PlotFilePath");
                        PreDCR= c.getString("PreDCRFilePath");

                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            }else{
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

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed() finishes this activity by default. The intent below then starts
        // ProposalList, so the list screen is opened anew rather than only revealed.
        super.onBackPressed();
        Intent intent = new Intent(ProposalDetailActivity.this, ProposalList.class);
        startActivity(intent);
    }

}
