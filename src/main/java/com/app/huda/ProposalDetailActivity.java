/*
 * Loads one building proposal from a web service and sends the user on to related screens.
 * onCreate reads the proposal ID from the intent and the proposal type and person ID from shared
 * preferences. It then starts three background tasks, which fetch the proposal detail, the
 * scrutiny file paths and the site-visit list. Each task's onPostExecute fills views and fields on
 * the UI thread. The Occupancy and Permit tabs share the mutable tabBtn field, which each task
 * reads to choose between the current proposal ID and PreviousProposalID; PreviousProposalID is
 * known only after a detail reply on the Occupancy tab. The click handlers later read whatever
 * those replies left in fields, such as the file number, owner, site-visit IDs and dates, and
 * report paths, to build intents for other activities.
 */
package com.app.huda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetched values live in fields rather than being passed between tasks, so a click reads whatever
 * the most recent reply stored. Until a reply arrives those fields hold their defaults: null for
 * strings and arrays, 0 for ints.
 */
public class ProposalDetailActivity extends AppCompatActivity {
    TextView proposalno,proposalstatus,casetype,locality,permissiontype,applicantName,applicantContact,applicantType;
    /**
     * ID used by Occupancy-tab requests. It comes from the ProposalID extra (0 if absent), is
     * replaced by PreviousProposalID when the Permit tab is chosen, and is restored from the
     * intent when the Occupancy tab is chosen again.
     */
    int proposalid;
    /**
     * Read from targetPrefs, defaulting to 0. Only the Occupancy-tab site-visit request sends it;
     * the Permit-tab request sends 0 in that path segment.
     */
    int personid;
    TextView plotno,plotarea;
    TextView roadStreet,layoutLoc,doorno,blockNo,proposedActivity,proposeduse,natureOfSite,lpno,RSTSno;
    /**
     * Locality from the last detail reply, with "-" for an empty or JSON-null value. It is passed
     * on as the Location extra.
     */
    String LocationName;
    /**
     * SiteVisitDateid is reset for each site-visit list and set inside its loop, so it holds the
     * ID of the last entry handled there; it is 0 when the last list was empty. SiteVisitdateCount
     * is the size of the last list received and decides which buttons show.
     */
    int SiteVisitNumber,SiteVisitDateid,SiteVisitdateCount;
    Double latitude,longitude;
    TextView sitevisit,ward;
    /**
     * Only ever assigned the literals "Occupancy" or "Permit". Every request builder compares it
     * case-insensitively with "Occupancy", and any other value takes the PreviousProposalID
     * branch.
     */
    String tabBtn = "Occupancy";
    Button btnOccupancy,btnPermit;
    LinearLayout linearInfo;
    /**
     * Parallel arrays sized and indexed like the site-visit response array. VisitedOn and DueDate
     * hold "dd-MM-yyyy hh:mm a" strings, and the gallery click reads element 0.
     */
    String[] VisitedOn,DueDate,Remark;
    /**
     * Report file paths from the scrutiny reply, handed on unchanged by the report click. They
     * stay null until that reply has been parsed.
     */
    String CheckList,FireReport,PlotArea,PreDCR;
    /**
     * Linked proposal ID, taken only from an Occupancy-tab detail reply. 0 means there is none,
     * and for OC proposals that hides the tab bar. The Permit branch of every request builder uses
     * it.
     */
    int PreviousProposalID = 0;
    /**
     * Flag from the intent. Values 1 and 0 pick the two branches of the button rules applied after
     * the site-visit list is parsed.
     */
    int SiteVisitFlagVal;
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
    LinearLayout linearOwnerName,linerOwnerMb;
    LinearLayout CClay,plinthlay,OClay,layCP,OCTabLay,laylocation,layward,layRSTS,layroad,layblock,layDoor,layPropoAct,layPropoUsed
            ,laypropoPlotArea,laySiteNature,layplot;
    String LocationName1;
    TextView OCfileno,OCdate,OCarea,OCcheckin,OCpart,OC_ccno;
    TextView txtDueDate;
    /**
     * ID[i] is the site-visit ID of response entry i. It stays null until a list reply is parsed.
     */
    TextView txtSiteVisitDate;int ID[];
    /**
     * fileno is the ProposalNo of the last detail reply and is also saved under "fileno" in
     * filenoPrefs. proposaltypeval is read once in onCreate and decides the OC and CC layout
     * choices.
     */
    String proposaltypeval,fileno,OwnerName,CCNo;
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;
    TextView owner;
    ImageView query,areadetail,report,proposalflow,planVisit,gallery;
    GPSTracker gps;
    TextView ownerContactNo;
    /**
     * MessageID from the last detail reply, passed to the flow screen. It is null before any
     * reply.
     */
    String msgid;
    TextView textCaseType,textPropoStatus;
    View lineView;
    TextView textView16;
    ImageView navigateMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huda_activity_proposal_detail);
        // Falls back to 0 when the extra is absent. The same extra is read again before each
        // Occupancy-tab load.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo );
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", ProposalDetailActivity.this.MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        // The flag is written here and read back from the same preferences further down. commit()
        // writes synchronously, so the value read back equals the intent's value.
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();
        filenoPreferences = getSharedPreferences("filenoPrefs", ProposalDetailActivity.this.MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        textView16 = (TextView)findViewById(R.id.textView16);
        proposalno = (TextView)findViewById(R.id.proposalno);
        proposalstatus = (TextView)findViewById(R.id.proposalstatus);
        casetype = (TextView)findViewById(R.id.casetype);
        locality =  (TextView)findViewById(R.id.locality);
        permissiontype = (TextView)findViewById(R.id.permissiontype);
        applicantName = (TextView)findViewById(R.id.applicantName);
        applicantContact = (TextView)findViewById(R.id.applicantContact);
        applicantType = (TextView)findViewById(R.id.applicantType);

        lineView = (View)findViewById(R.id.textureView17);

        planVisit = (ImageView)findViewById(R.id.planVisit);
        textPropoStatus = (TextView)findViewById(R.id.textView23);
        textCaseType = (TextView)findViewById(R.id.textView40);
        txtDueDate = (TextView)findViewById(R.id.txtDueDate);
        txtSiteVisitDate = (TextView)findViewById(R.id.txtSiteVisitDate);
        sitevisit = (TextView)findViewById(R.id.sitevisit);

        plotno = (TextView)findViewById(R.id.plotno);
        ward = (TextView)findViewById(R.id.ward);
        RSTSno = (TextView)findViewById(R.id.rsTsNo);

        proposeduse = (TextView)findViewById(R.id.proposedUse);
        lpno = (TextView)findViewById(R.id.lpNo);
        plotarea = (TextView)findViewById(R.id.plotarea);
        natureOfSite = (TextView)findViewById(R.id.natureOfsite);
        roadStreet = (TextView)findViewById(R.id.roadStreet);
        doorno = (TextView)findViewById(R.id.doorno);
        proposedActivity = (TextView)findViewById(R.id.proposedActivity);

        layoutLoc = (TextView)findViewById(R.id.layoutLoc);
        blockNo = (TextView)findViewById(R.id.blockNo);
        btnOccupancy = (Button)findViewById(R.id.btnOccupancy);
        btnPermit = (Button)findViewById(R.id.btnPermit);

        owner = (TextView)findViewById(R.id.nameowner);

        ownerContactNo = (TextView)findViewById(R.id.ownerContactNo);

        CClay = (LinearLayout) findViewById(R.id.linearLayout7);
        plinthlay = (LinearLayout) findViewById(R.id.linearLayout15);
        OClay = (LinearLayout) findViewById(R.id.linearLayout16);
        OCTabLay = (LinearLayout)findViewById(R.id.tabLay);
        linearInfo = (LinearLayout) findViewById(R.id.linearInfo);
        layCP = (LinearLayout) findViewById(R.id.layCP);

        query = (ImageView)findViewById(R.id.imageView13);
        areadetail = (ImageView)findViewById(R.id.imageView14);
        report = (ImageView)findViewById(R.id.imageView16);
        proposalflow = (ImageView)findViewById(R.id.imageView17);
        gallery = (ImageView)findViewById(R.id.imageView15);
        navigateMe = (ImageView)findViewById(R.id.navigateMe);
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

        SharedPreferences myPrefsProType = getSharedPreferences("ProTypePrefs",ProposalDetailActivity.this.MODE_PRIVATE);
        // An absent type gives an empty string. That matches neither "OC" nor "CC", so neither
        // layout branch below runs and the layout keeps its own defaults.
        proposaltypeval = myPrefsProType.getString("ProposalType","");
        SharedPreferences myPrefs = getSharedPreferences("targetPrefs",ProposalDetailActivity.this.MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);


        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs",ProposalDetailActivity.this.MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);
        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        // Load the details only when a network is available.
        if(Utils.checkNetwork(getApplicationContext())) {
            // The three tasks use AsyncTask's default serial executor, so their background parts
            // run one after another in start order. On this tab they all use proposalid, not
            // PreviousProposalID, so none depends on another's reply.
            proposalid = getIntent().getIntExtra("ProposalID", 0);
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();
            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();
        }else{
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // OC proposals start with the site rows, status and case type hidden. Only the Permit
        // click sets the site rows and status visible again; it does not change the case type
        // views.
        if(proposaltypeval.equalsIgnoreCase("OC")){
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
        }else if(proposaltypeval.equalsIgnoreCase("CC")){
            // Building-permission proposals show the report icon from the start. For OC it appears
            // only on the Permit tab.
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

                // Set before the tasks start because each task reads tabBtn in doInBackground to
                // build its Occupancy URL.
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
                report.setVisibility(View.GONE);
                btnPermit.setBackgroundResource(R.drawable.borderbottomremove);
                btnOccupancy.setBackgroundResource(R.drawable.borderbottom);
                // Restores the intent's ID, which a Permit click had replaced with
                // PreviousProposalID.
                proposalid = getIntent().getIntExtra("ProposalID", 0);
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();
                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();

            }
        });
        btnPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);
                query.setVisibility(View.GONE);
                areadetail.setVisibility(View.GONE);
                // Set before the loads so their doInBackground builds the PreviousProposalID URLs.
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
                // proposalid takes the linked ID so the click handlers pass it on. The requests on
                // this tab already read PreviousProposalID directly. The scrutiny reload is not
                // started here but from the detail reply.
                proposalid = PreviousProposalID;
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();
                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();

            }

        });
        // For CC the CC section shows and the OC section is hidden. For other types both keep
        // their layout visibility.
        if(proposaltypeval.equalsIgnoreCase("CC")){
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }


        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
                // Equivalent to SiteVisitDateid > 0. True when the last site-visit list loaded
                // had a positive entry ID.
                if(SiteVisitDateid != 0 && SiteVisitDateid > 0) {
                    // Extras come from the last detail reply. ContactNo is read from the view's
                    // text, so it is whatever that reply last displayed, or the layout's text
                    // before any reply.
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("PersonID", personid);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                }
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ID is touched only after SiteVisitDateid > 0 holds. That can only happen inside
                // the list loop after ID was allocated, and && stops at the first false term.
                if(SiteVisitDateid != 0 && SiteVisitDateid > 0 && ID.length > 0) {
                    Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                    intent.putExtra("ProposalID", proposalid);
                    System.out.println("ID===>"+ID);
                    // Index 0 is the first entry of the response, the same entry the list loop
                    // handled last. substring(0, 10) keeps the dd-MM-yyyy part of the "dd-MM-yyyy
                    // hh:mm a" string.
                    intent.putExtra("SiteVisitID", ID[0]);
                    intent.putExtra("SiteVisitDate", VisitedOn[0].substring(0, 10));
                    intent.putExtra("Remark", Remark[0]);
                    intent.putExtra("Proposalno", fileno);
                    startActivity(intent);
                }else{
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                }
            }
        });

        areadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SiteVisitDateid != 0 && SiteVisitDateid > 0) {
                    Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_static.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    // This is the ID of response entry 0, since the list loop runs from the end
                    // down to index 0.
                    intent.putExtra("SiteVisitID", SiteVisitDateid);
                    // OC proposals pass the current tab name, so the form can tell whether it was
                    // opened from Occupancy or Permit. Every other type passes "Detail".
                    if (proposaltypeval.equalsIgnoreCase("OC")) {
                        intent.putExtra("FromPage", tabBtn);
                    } else {
                        intent.putExtra("FromPage", "Detail");
                    }
                    intent.putExtra("ProposalType", proposaltypeval);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    Toast.makeText(ProposalDetailActivity.this,"Please save Site Visit...",Toast.LENGTH_LONG).show();
                }
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                // These extras are null if the scrutiny reply has not been parsed yet or its
                // parsing failed.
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
                // MessageID from the last detail reply, or null before one has arrived.
                intent.putExtra("MsgId", msgid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same guard as the other site-visit buttons. The list loop shows this
                // button only when entry 0's visit date contains "01-01-1900".
                if(SiteVisitDateid != 0 && SiteVisitDateid > 0) {
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    startActivity(intent);
                }else{
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                }
            }
        });
        navigateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new GPSTracker is built on each tap. Coordinates are read only when
                // canGetLocation() is true; otherwise the tracker's settings prompt is shown and
                // no map is opened.
                gps = new GPSTracker(ProposalDetailActivity.this);

                // check if GPS enabled
                if (gps.canGetLocation()) {

                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                    // \n is for new line
                    Toast.makeText(ProposalDetailActivity.this, "Your Location is - \nLat: " + latitude + "\nLong: " + longitude, Toast.LENGTH_LONG).show();

                    // The destination is the proposal's site address (SiteLocation of the detail
                    // reply, which carries no coordinates), encoded for the URL.
                    String site = Uri.encode(layoutLoc.getText().toString());

                    // Double concatenation prints plain decimals. A start at 12.5, 77.25 gives
                    // "saddr=12.5,77.25" followed by "&daddr=" and the site address. ACTION_VIEW
                    // hands the URL to whichever app handles it.
                    final String url = "http://maps.google.com/maps?f=d&hl=en&saddr="
                            +latitude+","+longitude+"&daddr="+site;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);



                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }
            }
        });
    }

    /**
     * Fetches the ProposalInformation record and fills the header, site and owner views. On the
     * Permit tab its reply also starts the scrutiny and site-visit reloads, so those begin only
     * after the linked proposal's detail has been handled.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // ====================Loading dialog===================================================
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            // The dialog covers the screen until onPostExecute dismisses it. The dismissal comes
            // first there, so a parse failure still closes it.
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = "";
            if(tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                // With tabBtn "Occupancy" and proposalid 42, the path is URLlink1 +
                // "/ProposalInformation/42/" followed by the key, format and ULB-code segments.
                // The Permit branch differs only in using PreviousProposalID.
                URL = AppConstant.URLlink1
                        + "/ProposalInformation/"+ proposalid
                        +"/"+ AppConstant.AUTHENTICATION_KEY
                        +"/"+ AppConstant.EncFormat
                        +"/"+ AppConstant.ULBCode;

            }else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1
                        + "/ProposalInformation/"+ PreviousProposalID
                        +"/"+ AppConstant.AUTHENTICATION_KEY
                        +"/"+ AppConstant.EncFormat
                        +"/"+ AppConstant.ULBCode;
            }

            // A null return is treated by onPostExecute as a connection failure and shown as an
            // error dialog.
            return  ServiceConnection.GetAPI(URL);

        }
        protected void onPostExecute(String responseEnquiry){
            dialog.dismiss();
            if(responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);
                    proposalno.setText(obj.getString("ProposalNo"));
                    fileno = obj.getString("ProposalNo");
                    // The file number is also kept in filenoPrefs under "fileno". commit() writes
                    // it synchronously.
                    filenoPrefsEditor.putString("fileno",fileno);
                    filenoPrefsEditor.commit();
                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));

                    if(tabBtn.equalsIgnoreCase("Occupancy")) {
                        // Only an Occupancy reply sets PreviousProposalID. A Permit reply
                        // describes the linked proposal itself, so its field is ignored and the
                        // stored link stays as it was.
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>"+PreviousProposalID);
                    }

                    if(proposaltypeval.equalsIgnoreCase("OC")){

                        // For OC proposals, 0 hides the tab bar, so the Permit tab cannot be
                        // reached when there is no linked proposal.
                        if (PreviousProposalID == 0){
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");
                        }else{
                            OCTabLay.setVisibility(View.VISIBLE);
                        }

                    }
                    // org.json's getString turns a JSON null into the text "null", so both that
                    // text and an empty string count as missing. The rows below use the same test,
                    // show "-", and for some rows also hide the whole row.
                    if (obj.getString("Locality").equalsIgnoreCase("null")||obj.getString("Locality").equalsIgnoreCase("")) {

                        LocationName = "-";
                    } else {
                        LocationName = obj.getString("Locality");
                    }
                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));
                    if (obj.getString("PlotNo").equalsIgnoreCase("null")||obj.getString("PlotNo").equalsIgnoreCase("")) {
                        plotno.setText("-");
                        // A row hidden here is not shown again by later replies. Only the Permit
                        // click sets the site rows visible again before it reloads.
                        layplot.setVisibility(View.GONE);
                    } else {
                        plotno.setText(obj.getString("PlotNo"));
                    }

                    if (obj.getString("WardID").equalsIgnoreCase("null")||obj.getString("WardID").equalsIgnoreCase("")) {
                        ward.setText("-");
                        layward.setVisibility(View.GONE);
                    } else {
                        ward.setText(obj.getString("WardID"));
                    }

                    if (obj.getString("RSTSNO").equalsIgnoreCase("null")||obj.getString("RSTSNO").equalsIgnoreCase("")) {
                        RSTSno.setText("-");
                        layRSTS.setVisibility(View.GONE);
                    } else {
                        RSTSno.setText(obj.getString("RSTSNO"));
                    }
                    if (obj.getString("proposedUse").equalsIgnoreCase("null")||obj.getString("proposedUse").equalsIgnoreCase("")) {
                        // Proposed use, door number and sub-use show "-" but keep their rows
                        // visible.
                        proposeduse.setText("-");
                    } else {
                        proposeduse.setText(obj.getString("proposedUse"));
                    }
                    // These three are shown as returned, so a JSON null appears as the text
                    // "null".
                    lpno.setText(obj.getString("LPNO"));
                    plotarea.setText(obj.getString("PlotArea"));
                    natureOfSite.setText(obj.getString("NatureOfSite"));
                    if (obj.getString("SiteRoad").equalsIgnoreCase("null")||obj.getString("SiteRoad").equalsIgnoreCase("")) {
                        roadStreet.setText("-");
                        layroad.setVisibility(View.GONE);
                    } else {
                        roadStreet.setText(obj.getString("SiteRoad"));
                    }
                    if (obj.getString("SiteDoor").equalsIgnoreCase("null")||obj.getString("SiteDoor").equalsIgnoreCase("")) {
                        doorno.setText("-");
                    } else {
                        doorno.setText(obj.getString("SiteDoor"));
                    }
                    if (obj.getString("proposedSubUse").equalsIgnoreCase("null")||obj.getString("proposedSubUse").equalsIgnoreCase("")) {
                        proposedActivity.setText("-");
                    } else {
                        proposedActivity.setText(obj.getString("proposedSubUse"));
                    }
                    if (obj.getString("SiteLocation").equalsIgnoreCase("null")||((obj.getString("SiteLocation")).equalsIgnoreCase(""))) {
                        layoutLoc.setText("-");
                        laylocation.setVisibility(View.GONE);
                    } else {
                        layoutLoc.setText(obj.getString("SiteLocation"));
                    }
                    if (obj.getString("BlockNo").equalsIgnoreCase("null")||((obj.getString("BlockNo")).equalsIgnoreCase(""))) {
                        blockNo.setText("-");
                        layblock.setVisibility(View.GONE);
                    } else {
                        blockNo.setText(obj.getString("BlockNo"));
                    }

                    msgid = obj.getString("MessageID");
                    owner.setText(obj.getString("OwnerName"));
                    // Kept for the site-visit screens, which receive it as the OwnerName extra.
                    OwnerName = obj.getString("OwnerName");
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // == compares references. It matches here because tabBtn is only ever assigned
                    // the literal "Permit" or "Occupancy", and equal literals share one interned
                    // string.
                    if(tabBtn == "Permit"){
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();
                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                    }

                } catch (Exception e) {
                    // Any missing key or non-JSON reply ends up here. Views and fields set before
                    // the failing key keep their new values; the rest keep their old ones.
                    System.out.println("Exception==" + e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            }else{
                // A null reply gets a one-button error dialog and changes nothing on screen.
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
     * Fetches occupancy-certificate details by proposal ID from URLlink rather than URLlink1 and
     * formats the certificate date as dd-MM-yyyy.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // ====================Loading dialog===================================================
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The path carries only the proposal ID, with no key or code segments.
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;
            String response = ServiceConnection.GetAPI(URL);
            return response;

        }
        protected void onPostExecute(String responseEnquiry){
            dialog.dismiss();
            if(responseEnquiry != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry);
                    String ApplicationType = c.getString("ApplicationType");
                    String OCCArea = c.getString("OCCArea");
                     String jsonDate = c.getString("OCCDate");
                    // Extract the milliseconds from a "/Date(ms+zone)/" value
                    String results= jsonDate.replaceAll("^/Date\\(","");

                    // For "/Date(1500000000000+0530)/" the regex removes "/Date(", indexOf('+')
                    // returns 13, and substring gives "1500000000000". The zone and the trailing
                    // ")/" are dropped, so the date is formatted in the device's default time
                    // zone. A value with no '+' makes indexOf return -1, and substring then
                    // throws.
                    int index = results.indexOf('+');
                    String results1 = results.substring(0,index);
                    long time = Long.parseLong(results1);
                    Date myDate = new Date(time);

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);
                    String OCCNo = c.getString("OCCNo");
                    OC_ccno.setText(CCNo.toString());
                    OCfileno.setText(OCCNo.toString());
                    OCdate.setText(date);
                    OCarea.setText(OCCArea.toString());
                    OCcheckin.setText(ApplicationType.toString());
                    OCpart.setText("");
                } catch (Exception e) {}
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
     * Fetches the site-visit list. It fills the parallel arrays and the two date labels, and
     * decides which of the plan, gallery, area-detail and query buttons show.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = "";
            if(tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");

                // Example for proposalid 42 and personid 7: URLlink1 + "/GetSiteVisitsList/42/" +
                // key + "/7/" + NewSite.
                URL = AppConstant.URLlink1
                        + "/GetSiteVisitsList/"+ proposalid
                        +"/"+ AppConstant.AUTHENTICATION_KEY
                        +"/"+ personid
                        +"/"+ AppConstant.NewSite;

            }else {
                System.out.println("=== permit issue==");

                // The Permit branch queries the linked proposal and sends 0 in the person segment
                // instead of personid.
                URL = AppConstant.URLlink1
                        + "/GetSiteVisitsList/"+ PreviousProposalID
                        +"/"+ AppConstant.AUTHENTICATION_KEY
                        +"/"+ 0
                        +"/"+ AppConstant.NewSite;
            }
            // As in the detail task, a null result leads to the error dialog in onPostExecute.
            String response = ServiceConnection.GetAPI(URL);

            return response;

        }
        protected void onPostExecute(String responseEnquiry){
            if(responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);
                    // A reply without a "response" array throws before anything below runs. The
                    // catch is then reached and the previous arrays and IDs stay untouched.
                    JSONArray proposals = obj.getJSONArray("response");
                    // An empty "response" array skips the loop. SiteVisitDateid then stays 0,
                    // so the click guards above show their toast.
                    SiteVisitdateCount = proposals.length();
                    SiteVisitDateid = 0;
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];
                    // Every pass overwrites SiteVisitDateid, SiteVisitNumber, both date views and
                    // the button visibility, so the final pass, over entry 0 (the newest visit),
                    // decides what is shown.
                    for (int i = proposals.length() - 1; i >= 0; i--) {
                        JSONObject c = proposals.getJSONObject(i);
                        String jsonDate = c.getString("VisitedOn");
                        String results= jsonDate.replaceAll("^/Date\\(","");

                        int index = results.indexOf('+');
                        // Uses the same "/Date(ms+zone)/" parsing as the occupancy task. Text
                        // before the first '+' is the millisecond count. A value with no '+'
                        // throws, which ends the loop midway and goes to the catch.
                        String results1 = results.substring(0,index);
                        long time = Long.parseLong(results1);
                        Date myDate = new Date(time);

                        // Twelve-hour pattern with an AM/PM marker. VisitedOn keeps the dash form,
                        // while the labels below replace every '-' with '/' to read dd/MM/yyyy.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        String date = sdf.format(myDate);

                        VisitedOn[i] = date;
                        Remark[i] = c.getString("Remarks");
                        // Overwritten on every pass, so after the loop it holds entry 0's ID.
                        SiteVisitDateid = c.getInt("ID");
                        ID[i] = c.getInt("ID");
                        SiteVisitNumber = c.getInt("SiteVisitNumber");
                        String jsonDueDate = c.getString("DueDate");
                        String results11 = jsonDueDate.replaceAll("^/Date\\(", "");

                        int index11 = results11.indexOf('+');
                        String results111 = results11.substring(0, index11);
                        long time1 = Long.parseLong(results111);
                        Date myDate1 = new Date(time1);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                        String date1 = sdf1.format(myDate1);
                        DueDate[i] = date1;
                        txtDueDate.setText(date1);
                        // The label is set twice: first to the formatted date, then to the same
                        // text with dashes turned into slashes.
                        txtDueDate.setText(txtDueDate.getText().toString().replaceAll("-", "/"));

                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(txtSiteVisitDate.getText().toString().replaceAll("-","/"));

                        // A 01-01-1900 visit date means the visit has not been done yet
                        if( date.contains("01-01-1900")){
                            System.out.println("=============01-01-1900=========");
                            txtSiteVisitDate.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.GONE);
                            // Only planVisit and the two date views keep the visibility set here.
                            // The flag rules after the loop set gallery and areadetail again.
                            planVisit.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.GONE);
                            areadetail.setVisibility(View.GONE);

                        }
                        else{
                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                            gallery.setVisibility(View.VISIBLE);
                            areadetail.setVisibility(View.VISIBLE);
                        }

                    }
                    // Worked cases: flag 1 with three visits shows query and hides gallery and
                    // areadetail, and flag 1 with one visit does the reverse. The else branch
                    // gives the same results for flag 0. Any other flag value always shows gallery
                    // and areadetail and hides query.
                    if(SiteVisitFlagVal == 1) {
                        System.out.println("=============Pending=========");
                        // An empty list gives count 0 and so shows gallery and areadetail. Their
                        // click guards then show a toast, because SiteVisitDateid is 0.
                        if (SiteVisitdateCount >= 2){
                            areadetail.setVisibility(View.GONE);
                            gallery.setVisibility(View.GONE);
                            query.setVisibility(View.VISIBLE);
                        }else{
                            areadetail.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                            query.setVisibility(View.GONE);
                        }
                    }else{
                        System.out.println("=============Completed=========");
                        if (SiteVisitdateCount >= 2 && SiteVisitFlagVal == 0){
                            areadetail.setVisibility(View.GONE);
                            gallery.setVisibility(View.GONE);
                            query.setVisibility(View.VISIBLE);
                        }else{
                            areadetail.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                            query.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    // Parse failures, including a bad date string, end here. Entries processed
                    // before the failure keep their array slots and the views they set.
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
     * Fetches four report file paths for the scrutiny file type and stores them for the report
     * click. It changes no views.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = "";
            if(tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");

                // Example for proposalid 42: URLlink1 + "/getEncFilePath/42/" + sFileTypeScR + "/"
                // + key. The Permit branch uses PreviousProposalID in place of 42.
                URL = AppConstant.URLlink1
                        + "/getEncFilePath/"+ proposalid
                        +"/"+ AppConstant.sFileTypeScR
                        +"/"+ AppConstant.AUTHENTICATION_KEY;

            }else {
                System.out.println("=== Issue permits==");

                URL = AppConstant.URLlink1
                        + "/getEncFilePath/"+ PreviousProposalID
                        +"/"+ AppConstant.sFileTypeScR
                        +"/"+ AppConstant.AUTHENTICATION_KEY;
            }
            String response = ServiceConnection.GetAPI(URL);

            return response;

        }
        protected void onPostExecute(String responseEnquiry){
            if(responseEnquiry != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry);
                    // All four keys must be present. A missing one throws, and the paths read
                    // before it stay set while the rest keep their old values.
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");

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
}
