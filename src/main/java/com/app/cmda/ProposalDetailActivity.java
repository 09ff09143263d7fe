/*
 * Shows one proposal's details and its latest site visit, and opens the site-visit, inspection,
 * scanned-document, photo, scrutiny-report and proposal-flow screens from its icons. onCreate
 * reads the proposal id and site-visit flag from the launching intent, and the proposal type and
 * person from shared preferences. It then starts three background requests: the proposal detail,
 * the scrutiny file paths and the site-visit list. Their results land in activity fields and
 * views, and the click listeners read those fields, so until the responses arrive the site-visit
 * actions answer with a toast and the report screen gets no paths. The string tabBtn decides which
 * id the requests use: the intent's proposal on the Occupancy tab, or the PreviousProposalID from
 * the last Occupancy detail response on the Permit tab. The two tab buttons switch it and fetch
 * the data again.
 */
package com.app.cmda;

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

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields here are written by the AsyncTask callbacks, which run on the main thread, and read by
 * the click listeners, so each listener acts on whatever the most recent finished response left
 * behind.
 */
public class ProposalDetailActivity extends AppCompatActivity{
    TextView proposalno,loginName,proposalstatus,casetype,locality, permissiontype,applicantName,applicantContact,applicantType,plotno,ward,RSTSno,proposeduse,lpno,
            plotarea,natureOfSite,roadStreet,doorno,proposedActivity,layoutLoc,blockNo,owner,ownerContactNo,textPropoStatus,textCaseType,OC_ccno,OCfileno,OCdate,OCarea,OCcheckin,OCpart;
    ImageView query,planVisit,gallery,proposalflow,report,areadetail,scannedDoc;
    /**
     * proposalid is the id carried by the requests and outgoing intents; it starts as the intent's
     * ProposalID and becomes PreviousProposalID on the Permit tab. SiteVisitDateid is the ID of
     * entry 0 of the last site-visit list, or 0 when there is none. SiteVisitFlagVal is treated as
     * pending when 1 and completed otherwise, and SiteVisitdateCount is the entry count.
     */
    int proposalid,personid,SiteVisitDateid,SiteVisitFlagVal,SiteVisitdateCount;
    /**
     * LocationName is the Locality from the detail response, or "-" when that is empty or "null".
     * OwnerName and fileno (the ProposalNo) come from the same response and are passed on to the
     * site-visit and inspection screens.
     */
    String LocationName,OwnerName,fileno,LocationName1;
    LinearLayout linearOwnerName,linerOwnerMb;
    TextView sitevisit,textView16;
    LinearLayout CClay,plinthlay,OClay,layDoor,layPropoAct,layPropoUsed,laypropoPlotArea,linearInfo,layCP,laylocation,laySiteNature,layRSTS,layplot,layward,layroad,layblock,OCTabLay;
    TextView txtSiteVisitDate,txtDueDate;
    Button btnOccupancy,btnPermit;
    /**
     * The four paths come from the scrutiny response and go to the report screen as extras; they
     * stay null until that response parses. proposaltypeval is the ProposalType from ProTypePrefs,
     * always compared case-insensitively, and msgid is the detail's MessageID for the flow screen.
     */
    String FireReport,CheckList,PlotArea,PreDCR,proposaltypeval,msgid;
    /**
     * Parallel arrays filled from one site-visit list: index i holds entry i's formatted visit
     * date, remarks and due date.
     */
    String[] VisitedOn,Remark,DueDate;
    String CCNo;
    /**
     * ID is null until the first site-visit list parses, which the gallery click checks for.
     * PreviousProposalID stays 0 until an Occupancy-tab detail response supplies it.
     */
    int ID[],PreviousProposalID=0;
    private SharedPreferences filenoPreferences,SiteVisitFlagPreferences,BtnPreferences;
    private SharedPreferences.Editor filenoPrefsEditor,SiteVisitFlagPrefsEditor,BtnPrefsEditor;
    View lineView;
    /**
     * All three requests read this in doInBackground: "Occupancy" makes them use proposalid, and
     * any other value makes them use PreviousProposalID. For OC proposals the gallery click also
     * stores it as FromPage.
     */
    String tabBtn="Occupancy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_proposal_detail);
         // The handler is installed for every thread of the process, not just this screen, and
         // stays installed after the activity ends.
         Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        // A missing extra gives 0, which is then sent as the proposal id in the request URLs.
        proposalid= getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal= getIntent().getIntExtra("SiteVisitFlag", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CMDA</font></b>"));

        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        // The commit is synchronous and the same file is read back below, so the flag used later
        // is this intent's value, or 0 when the extra was missing.
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        // The editor is kept in a field because the detail response writes the proposal number
        // through it later.
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        textView16= (TextView)findViewById(R.id.textView16);
        proposalno= (TextView)findViewById(R.id.proposalno);
        proposalstatus= (TextView)findViewById(R.id.proposalstatus);
        casetype= (TextView)findViewById(R.id.casetype);
        locality= (TextView)findViewById(R.id.locality);
        permissiontype= (TextView)findViewById(R.id.permissiontype);
        applicantName= (TextView)findViewById(R.id.applicantName);
        applicantContact= (TextView)findViewById(R.id.applicantContact);
        applicantType= (TextView)findViewById(R.id.applicantType);
        lineView= (View)findViewById(R.id.textureView17);
        planVisit=(ImageView)findViewById(R.id.planVisit);

        textPropoStatus= (TextView)findViewById(R.id.textView23);
        textCaseType= (TextView)findViewById(R.id.textView40);
        txtDueDate= (TextView) findViewById(R.id.txtDueDate);
        txtSiteVisitDate= (TextView) findViewById(R.id.txtSiteVisitDate);
        sitevisit= (TextView)findViewById(R.id.sitevisit);
        plotno= (TextView) findViewById(R.id.plotno);
        ward= (TextView) findViewById(R.id.ward);
        RSTSno= (TextView) findViewById(R.id.rsTsNo);
        proposeduse= (TextView) findViewById(R.id.proposedUse);
        lpno= (TextView) findViewById(R.id.lpNo);
        plotarea= (TextView) findViewById(R.id.plotarea);
        natureOfSite= (TextView) findViewById(R.id.natureOfsite);
        roadStreet= (TextView) findViewById(R.id.roadStreet);
        doorno= (TextView) findViewById(R.id.doorno);
        proposedActivity= (TextView) findViewById(R.id.proposedActivity);
        layoutLoc= (TextView) findViewById(R.id.layoutLoc);
        blockNo= (TextView) findViewById(R.id.blockNo);

        btnOccupancy= (Button) findViewById(R.id.btnOccupancy);
        btnPermit= (Button) findViewById(R.id.btnPermit);

        owner= (TextView) findViewById(R.id.nameowner);
        ownerContactNo = (TextView)findViewById(R.id.ownerContactNo);
        CClay = (LinearLayout)findViewById(R.id.linearLayout7);
        plinthlay = (LinearLayout)findViewById(R.id.linearLayout15);
        OClay = (LinearLayout)findViewById(R.id.linearLayout16);
        OCTabLay = (LinearLayout)findViewById(R.id.tabLay);
        linearInfo= (LinearLayout)findViewById(R.id.linearInfo);
        layCP= (LinearLayout)findViewById(R.id.layCP);
        query=(ImageView)findViewById(R.id.imageView13);

        scannedDoc=(ImageView)findViewById(R.id.imageView_scannedDoc);
        areadetail=(ImageView)findViewById(R.id.imageView14);

        report=(ImageView)findViewById(R.id.imageView16);
        proposalflow=(ImageView)findViewById(R.id.imageView17);
        gallery=(ImageView)findViewById(R.id.imageView15);
        layplot=(LinearLayout)findViewById(R.id.layplot);
        layward= (LinearLayout)findViewById(R.id.layward);
        layRSTS= (LinearLayout)findViewById(R.id.layRSTS);
        layroad= (LinearLayout)findViewById(R.id.layroad);
        laylocation= (LinearLayout)findViewById(R.id.laylocation);
        layblock= (LinearLayout)findViewById(R.id.layblock);
        laySiteNature= (LinearLayout)findViewById(R.id.laySiteNature);
        layDoor= (LinearLayout)findViewById(R.id.layDoor);
        layPropoAct= (LinearLayout)findViewById(R.id.layPropoAct);
        layPropoUsed= (LinearLayout)findViewById(R.id.layPropoUsed);
        laypropoPlotArea= (LinearLayout)findViewById(R.id.propoPlotArea);

        loginName =(TextView)findViewById(R.id.loginName);

        SharedPreferences sharedPreftypeval = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        // An empty value matches none of the type checks below, so scanned documents stay hidden
        // and the area-detail click falls through to the old inspection form.
        proposaltypeval = sharedPreftypeval.getString("ProposalType", "");

        SharedPreferences myPrefspersonid = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // 0 when nothing was stored; on the Occupancy tab this is sent as the person segment of
        // the site-visit request.
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences myPrefsSiteVisitFlagVal = this.getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);

        System.out.println("proposaltype==>"+proposaltypeval);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        // Scanned documents are only offered for these proposal types
        if(proposaltypeval.equalsIgnoreCase("BP") || proposaltypeval.equalsIgnoreCase("Layout") || proposaltypeval.equalsIgnoreCase("SiteApproval") || proposaltypeval.equalsIgnoreCase("Reclassification"))
        {
            scannedDoc.setVisibility(View.VISIBLE);
        }
        else
        {
            scannedDoc.setVisibility(View.GONE);
        }
        // Without a network, none of the three requests run, so the fields keep their defaults:
        // ids 0, arrays null and paths null. The listeners below are still attached and react to
        // those defaults.
        if(Utils.checkNetwork(getApplicationContext()))
        {
            proposalid= getIntent().getIntExtra("ProposalID", 0);
            // Each task writes only its own fields and views, so the order in which the three
            // finish does not change what ends up on screen.
            JsonAsyncGetProposalDetail jaGetProposalDetail=new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList=new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();
        }

        else
        {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }
        // OC proposals start on the Occupancy tab, so the permit-style rows and the status and
        // case-type labels are hidden before any data arrives. The detail response can only hide
        // rows further, never show them.
        if(proposaltypeval.equalsIgnoreCase("OC"))
        {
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
        }
        else if(proposaltypeval.equalsIgnoreCase("CC"))
        {
            // Only CC proposals show the report icon here; for other types it keeps the layout's
            // visibility until a tab click changes it.
            report.setVisibility(View.VISIBLE);
        }
        // Returns to the proposal from the intent. proposalid is re-read because the Permit click
        // replaced it, and tabBtn is set before the three requests start because their
        // doInBackground reads it to choose the id.
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                linearOwnerName= (LinearLayout) findViewById(R.id.linearOwnerName);
                linerOwnerMb= (LinearLayout) findViewById(R.id.linearOwnerMb);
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
                proposalid= getIntent().getIntExtra("ProposalID", 0);
                JsonAsyncGetProposalDetail jaGetProposalDetail=new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList=new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });
        // Switches to the predecessor proposal: proposalid becomes PreviousProposalID, so the
        // intents the other icons send carry it too. Only the detail and site-visit requests start
        // here. The detail response, seeing tabBtn "Permit", then starts the scrutiny request and
        // a second site-visit request. If no Occupancy detail has arrived yet, PreviousProposalID
        // is still 0 and id 0 is requested.
        btnPermit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
                proposalid= PreviousProposalID;

                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // CC proposals show their own section and hide the OC one; for other types both sections
        // keep the layout's visibility.
        if(proposaltypeval.equalsIgnoreCase("CC"))
        {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        // The query icon needs a site-visit ID above 0, which exists only after a site-visit list
        // with at least one entry has parsed. It passes what the detail response stored, so before
        // that response arrives FileNo, Location and OwnerName are null.
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
                if(SiteVisitDateid>0)
                {
                    Intent intent = new Intent(ProposalDetailActivity.this,SiteVisitListActivity.class);
                    intent.putExtra("FileNo",fileno);
                    intent.putExtra("Proposalid",proposalid);
                    intent.putExtra("Location",LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo",ownerContactNo.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else
                {
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Opens the document list without a guard, so SiteVisitID is 0 when no site-visit list has
        // parsed yet.
        scannedDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(ProposalDetailActivity.this, PDFListActivity.class);
                in.putExtra("ProposalID", proposalid);
                in.putExtra("SiteVisitID", SiteVisitDateid);
                in.putExtra("PersonID", personid);
                startActivity(in);
            }
        });

        // The FromPage preference is committed before the empty-list check, so it is written even
        // when the click ends with the toast. OC proposals record the current tab name, and every
        // other type records "Detail".
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                BtnPreferences = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
                BtnPrefsEditor = BtnPreferences.edit();
                if(proposaltypeval.equalsIgnoreCase("OC"))
                {
                    BtnPrefsEditor.putString("FromPage", tabBtn);
                }
                else
                {
                    BtnPrefsEditor.putString("FromPage","Detail");
                }
                BtnPrefsEditor.commit();

                Intent intent = new Intent(ProposalDetailActivity.this,UploadedImageListActivity.class);
                intent.putExtra("ProposalID",proposalid);

                // ID is null before the first site-visit response and empty when the list had no
                // entries; both cases stop here, which keeps the index-0 reads below in range.
                if(ID==null||ID.length==0)
                {
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                    return;
                }
                System.out.println("ID===>"+ID[0]);
                // Index 0 is the entry the site-visit loop processes last, so the date, remark and
                // SiteVisitDateid passed here all describe the same visit.
                intent.putExtra("SiteVisitID",SiteVisitDateid);
                intent.putExtra("SiteVisitDate",VisitedOn[0]);
                intent.putExtra("Remark",Remark[0]);
                intent.putExtra("Proposalno",fileno);
                startActivity(intent);
            }
        });

        // The inspection form is chosen by proposal type, compared case-insensitively. BP, Layout,
        // SiteApproval and Reclassification share one form; CC, Plinth or LastStory, and
        // Enforcement each have their own; any other type, including an empty one, gets the old
        // form. For example, "plinth" matches "Plinth" and opens the plinth form.
        areadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(SiteVisitDateid>0)
                {
                    Intent intent=null;
                    if(proposaltypeval.equalsIgnoreCase("BP") || proposaltypeval.equalsIgnoreCase("Layout") || proposaltypeval.equalsIgnoreCase("SiteApproval") || proposaltypeval.equalsIgnoreCase("Reclassification"))
                    {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_static.class);
                    }
                    else if(proposaltypeval.equalsIgnoreCase("CC"))
                    {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    }
                    else if(proposaltypeval.equalsIgnoreCase("Plinth")|| proposaltypeval.equalsIgnoreCase("LastStory"))
                    {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_plinth.class);
                    }
                    else if(proposaltypeval.equalsIgnoreCase("Enforcement"))
                    {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_enforcement_static.class);
                    }else {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_old.class);
                    }
                    intent.putExtra("FileNo",fileno);
                    intent.putExtra("Proposalid",proposalid);
                    intent.putExtra("Location",LocationName);
                    intent.putExtra("FromPage","Detail");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else
                {
                    Toast.makeText(ProposalDetailActivity.this,"Please save Site Visit...",Toast.LENGTH_LONG).show();
                }
            }
        });


        // Passes the four scrutiny paths as they stand, so they are null until a scrutiny response
        // has parsed.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity.this,ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal",CheckList);
                intent.putExtra("FireReportVal",FireReport);
                intent.putExtra("PlotAreaVal",PlotArea);
                intent.putExtra("PreDCRVal",PreDCR);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        // msgid is null until the detail response has parsed.
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity.this,ProposalFlowActivity.class);
                intent.putExtra("MsgId",msgid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Uses the same guard as the query icon. The site-visit list makes this icon visible only
        // for an entry whose visit year is 1900 or earlier, and only when the flag is 1.
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(SiteVisitDateid>0)
                {
                    Intent intent = new Intent(ProposalDetailActivity.this,SiteVisitActivity.class);
                    intent.putExtra("FileNo",fileno);
                    intent.putExtra("Proposalid",proposalid);
                    intent.putExtra("Location",LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo",ownerContactNo.getText().toString());
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    /**
     * super.onBackPressed finishes this activity, and the proposal list is then started with a
     * plain intent.
     */
    public void onBackPressed() {

        super.onBackPressed();
        Intent intent = new Intent(ProposalDetailActivity.this,ProposalList.class);
        startActivity(intent);
    }

    /**
     * Fetches the proposal record and fills the header and site rows. onPreExecute shows a
     * progress dialog, which onPostExecute dismisses before it looks at the result.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void,String > {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",  Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The id segment follows tabBtn: the intent's proposal on Occupancy and the
            // predecessor on Permit. The other segments come from AppConstant.
            String URL = "";
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1+"/ProposalInformation/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1+"/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
            }

            // Only the logged copy has the key replaced with asterisks; the request itself uses
            // the full URL.
            System.out.println("URL=>"+URL.replace(String.valueOf(AppConstant.AUTHENTICATION_KEY), "****"));
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Dismissing first closes the dialog on the success, parse-failure and null-response
            // paths alike.
            dialog.dismiss();
            if(responseEnquiry!=null)
            {
                try
                {
                    // Each getString and getInt throws when its key is missing, so a partial
                    // response fills the views up to the first missing key and then shows the
                    // popup from the catch. Views already set keep their new text.
                    JSONObject obj = new JSONObject(responseEnquiry);
                    proposalno.setText(obj.getString("ProposalNo"));
                    fileno=obj.getString("ProposalNo");
                    // Committed on every successful parse, including on the Permit tab, where it
                    // holds the predecessor's ProposalNo.
                    filenoPrefsEditor.putString("fileno",fileno);
                    filenoPrefsEditor.commit();
                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));
                    // PreviousProposalID is read only from the Occupancy-tab response. On the
                    // Permit tab the response describes the predecessor itself, and reading the
                    // field there would replace the link with the predecessor's own predecessor.
                    if (tabBtn.equalsIgnoreCase("Occupancy")) {
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>" + PreviousProposalID);
                    }

                    // For OC proposals the tab bar appears only when there is a predecessor to
                    // switch to; when PreviousProposalID is 0 it is hidden.
                    if(proposaltypeval.equalsIgnoreCase("OC")) {
                        if (PreviousProposalID == 0) {
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");
                        } else {
                            OCTabLay.setVisibility(View.VISIBLE);
                        }
                    }
                    // For a JSON null, org.json returns the text "null", so both "null" and the
                    // empty string count as missing here.
                    if(!obj.getString("Locality").equalsIgnoreCase("null") && !obj.getString("Locality").equalsIgnoreCase(""))
                    {
                        LocationName=obj.getString("Locality");
                    }
                    else
                    {
                        LocationName="-";
                    }

                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));

                    // Each optional row follows the same rule: a missing value shows "-" and hides
                    // the row, except the door number, which shows "-" but leaves its row visible.
                    // Once hidden, a row comes back only if the Permit click sets it visible.
                    if(!obj.getString("PlotNo").equalsIgnoreCase("null") && !obj.getString("PlotNo").equalsIgnoreCase(""))
                    {
                        plotno.setText(obj.getString("PlotNo"));
                    }
                    else
                    {
                        plotno.setText("-");
                        layplot.setVisibility(View.GONE);
                    }
                    if(!obj.getString("WardID").equalsIgnoreCase("null") && !obj.getString("WardID").equalsIgnoreCase(""))
                    {
                        ward.setText(obj.getString("WardID"));
                    }
                    else
                    {
                        ward.setText("-");
                        layward.setVisibility(View.GONE);
                    }
                    if(!obj.getString("RSTSNO").equalsIgnoreCase("null") && !obj.getString("RSTSNO").equalsIgnoreCase(""))
                    {
                        RSTSno.setText(obj.getString("RSTSNO"));
                    }
                    else
                    {
                        RSTSno.setText("-");
                        layRSTS.setVisibility(View.GONE);
                    }
                    // These four values are shown as received, so a JSON null appears as the text
                    // "null".
                    proposeduse.setText(obj.getString("proposedUse"));
                    lpno.setText(obj.getString("LPNO"));
                    plotarea.setText(obj.getString("PlotArea"));
                    natureOfSite.setText(obj.getString("NatureOfSite"));

                    if(!obj.getString("SiteRoad").equalsIgnoreCase("null") && !obj.getString("SiteRoad").equalsIgnoreCase(""))
                    {
                        roadStreet.setText(obj.getString("SiteRoad"));
                    }
                    else
                    {
                        roadStreet.setText("-");
                        layroad.setVisibility(View.GONE);
                    }
                    if(!obj.getString("SiteDoor").equalsIgnoreCase("null") && !obj.getString("SiteDoor").equalsIgnoreCase(""))
                    {
                        doorno.setText(obj.getString("SiteDoor"));
                    }
                    else
                    {
                        doorno.setText("-");
                    }
                    proposedActivity.setText(obj.getString("proposedSubUse"));
                    if(!obj.getString("SiteLocation").equalsIgnoreCase("null") && !obj.getString("SiteLocation").equalsIgnoreCase(""))
                    {
                        layoutLoc.setText(obj.getString("SiteLocation"));
                    }
                    else
                    {
                        layoutLoc.setText("-");
                        laylocation.setVisibility(View.GONE);
                    }
                    if(!obj.getString("BlockNo").equalsIgnoreCase("null") && !obj.getString("BlockNo").equalsIgnoreCase(""))
                    {
                        blockNo.setText(obj.getString("BlockNo"));
                    }
                    else
                    {
                        blockNo.setText("-");
                        layblock.setVisibility(View.GONE);
                    }
                    msgid=obj.getString("MessageID");

                    owner.setText(obj.getString("OwnerName"));
                    OwnerName=obj.getString("OwnerName");
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // On the Permit tab this response starts the scrutiny request and another
                    // site-visit request, so both run with PreviousProposalID only after this
                    // detail has parsed.
                    if(tabBtn=="Permit")
                    {
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();

                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                    }

                } catch (Exception e) {
                    System.out.println("Exception==" + e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            }
            else
            {
                // A null response leaves every field and view as it was and only shows this
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }});
                AlertDialog al = builder.create();
                al.setTitle("Error");
                al.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                al.setIcon(android.R.drawable.ic_dialog_alert);
                al.show();
            }

        }
    }
    /**
     * Fetches the site-visit list, fills the visit and due dates, and decides which action icons
     * are visible. There is no progress dialog. On Occupancy it sends the intent's proposal and
     * the signed-in person; on Permit it sends the predecessor with person 0.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void,String > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL="";
            if(tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1+"/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            }
            else
            {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1+"/GetSiteVisitsList/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/0/" + AppConstant.NewSite;
            }
            System.out.println("URL=>"+URL.replace(String.valueOf(AppConstant.AUTHENTICATION_KEY), "****"));
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if(responseEnquiry!=null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(responseEnquiry);
                    // The entries sit under the "response" key. If that key is missing,
                    // getJSONArray throws, the popup shows, and the arrays from the previous list
                    // stay in place.
                    JSONArray proposals = jsonObject.getJSONArray("response");
                    SiteVisitdateCount=proposals.length();
                    SiteVisitDateid=0;

                    String jsonDate;
                    // The arrays are recreated on every response and sized to the entry count. An
                    // empty "response" array leaves them at length 0 and the visit id 0.
                    VisitedOn= new String[proposals.length()];
                    Remark= new String[proposals.length()];
                    ID= new int[proposals.length()];
                    DueDate= new String[proposals.length()];
                    // Because every pass overwrites the same labels and icons, walking from the
                    // last entry down to 0 leaves the screen showing entry 0. With three entries
                    // the order is 2, 1, 0.
                    for(int i=proposals.length()-1;i>=0;i--)
                    {
                        JSONObject c = proposals.getJSONObject(i);
                        jsonDate=c.getString("VisitedOn");
                        // The service sends dates as "/Date(<millis><offset>)/". Stripping the
                        // prefix and cutting at '+' leaves only the millis, so
                        // "/Date(1500000000000+0530)/" becomes 1500000000000. The offset is
                        // dropped and the date is formatted in the device time zone. If a value
                        // has no '+', indexOf returns -1 and substring throws, which ends this
                        // loop through the catch below.
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        results = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results);
                        java.sql.Date myDate = new java.sql.Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf.format(myDate);
                        VisitedOn[i]=date;
                        Remark[i]=c.getString("Remarks");
                        // This is overwritten on every pass, so after the loop it holds the ID of
                        // entry 0, the current visit (the list comes newest first). It is reset
                        // to 0 for each list and stays 0 unless it has an entry; the query, plan
                        // visit and area detail actions require it to be above 0.
                        SiteVisitDateid=c.getInt("ID");
                        System.out.println("SiteVisitDateid==>"+SiteVisitDateid);
                        // Plan Due date
                        jsonDate=c.getString("DueDate");
                        // Uses the same conversion as the visit date. A due date without '+' ends
                        // the loop in the catch after this entry's visit date, remark and ID were
                        // already stored.
                        results = jsonDate.replaceAll("^/Date\\(", "");
                        results = results.substring(0, results.indexOf('+'));
                        time = Long.parseLong(results);
                        java.sql.Date myDate1 = new java.sql.Date(time);
                        sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date1 = sdf.format(myDate1);
                        DueDate[i]=date1;
                        txtDueDate.setText(date1);
                        // The labels show the date with slashes, while the arrays keep the
                        // dd-MM-yyyy form that is passed on to other screens.
                        txtDueDate.setText(date1.replaceAll("-","/"));
                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-","/"));

                        // A year of 1900 or earlier means the visit has not been done yet
                        String yrlast = date.substring(date.lastIndexOf("-") + 1);
                        System.out.println("yrlast===>"+yrlast);
                        // The year is the text after the last '-'. For example, "01-01-1900" gives
                        // "1900", which is 1900 or earlier, so the screen switches to planning
                        // mode: the plan icon shows, and the photo and area-detail icons hide.
                        if(Integer.parseInt(yrlast)<=1900)
                        {
                            System.out.println("=============01-01-1900=========");
                            txtSiteVisitDate.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.GONE);
                            planVisit.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.GONE);
                            areadetail.setVisibility(View.GONE);
                        }
                        else
                        {
                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                            gallery.setVisibility(View.VISIBLE);
                            areadetail.setVisibility(View.VISIBLE);
                        }
                    }
                    // The flag from the launching intent is applied after the loop. A value of 1
                    // hides only the query icon and keeps the rest as the loop set them.
                    if(SiteVisitFlagVal==1)
                    {
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);
                    }
                    else
                    {
                        System.out.println("=============Completed=========");
                        planVisit.setVisibility(View.GONE);
                        // Any flag other than 1 hides the plan icon. A flag of exactly 0 with two
                        // or more visits offers only the query icon; otherwise the photo and
                        // area-detail icons are offered. For example, flag 0 with 3 entries shows
                        // query, flag 0 with 1 entry shows gallery and area detail, and flag 2
                        // with 3 entries also shows gallery and area detail.
                        if((SiteVisitdateCount>=2) && (SiteVisitFlagVal==0)) {
                            areadetail.setVisibility(View.GONE);
                            gallery.setVisibility(View.GONE);
                            query.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            areadetail.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                            query.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception e)
                {
                    // If parsing stops partway, the arrays keep their full length, with default
                    // values at every index not yet reached, index 0 included. SiteVisitDateid
                    // keeps the last ID that was read.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            }
            else
            {
                // Unlike the detail task, this one has no progress dialog to close, so a null
                // response only shows this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }});
                AlertDialog al = builder.create();
                al.setTitle("Error");
                al.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                al.setIcon(android.R.drawable.ic_dialog_alert);
                al.show();
            }
        }
    }

    /**
     * Fetches the four scrutiny file paths for the report screen, choosing the id by the same tab
     * rule as the other requests.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void,String > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL="";
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1+"/getEncFilePath/" + proposalid + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1+"/getEncFilePath/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
            }
            System.out.println("URL=>"+URL.replace(String.valueOf(AppConstant.AUTHENTICATION_KEY), "****"));
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if(responseEnquiry!=null)
            {
                try
                {
                    // If a key is missing, the paths keep their earlier values and the popup
                    // says so.
                    JSONObject c = new JSONObject(responseEnquiry);
                    // The JSON keys differ from the field names: FilePath goes into CheckList and
                    // FailedFilePath into FireReport. The report click sends each field under its
                    // own extra name.
                    CheckList=c.getString("FilePath");
                    FireReport=c.getString("FailedFilePath");
                    PlotArea=c.getString("PlotFilePath");
                    PreDCR=c.getString("PreDCRFilePath");
                }
                catch (Exception e)
                {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }});
                AlertDialog al = builder.create();
                al.setTitle("Error");
                al.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                al.setIcon(android.R.drawable.ic_dialog_alert);
                al.show();
            }
        }
    }

    /**
     * Requests occupancy details from AppConstant.URLlink rather than URLlink1, with only the
     * proposal id in the path and no key segment. It shows the same progress dialog as the detail
     * task.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void,String > {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",  Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink+"/GetOccupancyDetails/" +proposalid;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if(responseEnquiry!=null)
            {
                try
                {
                    JSONObject c = new JSONObject(responseEnquiry);
                    String ApplicationType=c.getString("ApplicationType");
                    String OCCArea=c.getString("OCCArea");
                    String jsonDate=c.getString("OCCDate");
                    // OCCDate is converted with the same "/Date(" stripping and cut at '+' as the
                    // site-visit dates. A value without '+' makes substring throw, and nothing
                    // below is set.
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    results = results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(results);
                    java.sql.Date myDate = new java.sql.Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);
                    String OCCNo=c.getString("OCCNo");
                    OC_ccno.setText(CCNo.toString());
                    OCfileno.setText(OCCNo.toString());
                    OCdate.setText(date);
                    OCarea.setText(OCCArea.toString());
                    OCcheckin.setText(ApplicationType.toString());
                    OCpart.setText("");
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                // A null response leaves the views unchanged and shows the same connection dialog
                // as the other tasks.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }});
                AlertDialog al = builder.create();
                al.setTitle("Error");
                al.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                al.setIcon(android.R.drawable.ic_dialog_alert);
                al.show();
            }
        }
    }
}
