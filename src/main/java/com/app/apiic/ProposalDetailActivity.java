/*
 * Shows one building proposal's details, its site visit state and links to the screens that act on
 * it, all loaded from web service calls. onCreate reads the proposal id and visit flag from the
 * starting intent, and the proposal type, person id and login name from shared preferences. It
 * then queues three background loads: proposal detail, scrutiny file paths and the site visit
 * list. Their callbacks fill the views and the shared fields (file number, location, owner,
 * message id, previous proposal id, visit id and visit arrays) that the click handlers later put
 * into intents. For OC proposals with a previous proposal, two tabs switch tabBtn and proposalid
 * between the current and the previous proposal and reload, and each load reads tabBtn when it
 * runs to pick its URL.
 */
package com.app.apiic;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references and the state shared between the click handlers wired in onCreate and
 * the AsyncTask callbacks. The doInBackground methods read tabBtn, proposalid, personid and
 * PreviousProposalID off the main thread. Everything else is read and written on the main thread.
 */
public class ProposalDetailActivity extends AppCompatActivity {

    /**
     * Value views, most bound in onCreate and filled from the proposal detail response;
     * ownerContactNo's text is also read back by the visit handlers as the contact number to pass
     * on.
     */
    TextView proposalno,locality,applicantName,applicantContact,proposalstatus,applicantType,permissiontype,plotno,ward,RSTSno,proposedActivity,
            roadStreet,doorno,proposeduse,plotarea,natureOfSite,lpno,casetype,layoutLoc,blockNo,owner,ownerContactNo,OCdate,OCarea,OCfileno,OC_ccno,OCcheckin,OCpart;
    /**
     * fileno, LocationName, OwnerName and msgid are set by the proposal detail callback and stay
     * null until it succeeds, so a tap on a handler that forwards them before then puts null
     * extras into the intent.
     */
    String responseEnquiry,LocationName,LocationName1,OwnerName,fileno,proposaltypeval,msgid;
    /**
     * Rows toggled as whole groups: the tab handlers show or hide them in bulk, and the detail
     * callback hides a row whose value comes back empty or null.
     */
    LinearLayout CClay,OClay,linearInfo,layCP,layplot,layward,layRSTS,layroad,laylocation,OCTabLay,
            layblock,laySiteNature,laypropoPlotArea,layPropoAct,layDoor,layPropoUsed,linearOwnerName,linerOwnerMb,plinthlay;
    /**
     * Action icons whose visibility depends on the proposal type, the active tab and the site
     * visit list callback, which runs last and can override the others.
     */
    ImageView planVisit,query,areadetail,gallery,report,proposalflow;
    Button btnPermit,btnOccupancy;

    TextView loginName,sitevisit,textCaseType,textPropoStatus,txtSiteVisitDate,txtDueDate,textView16;

    /**
     * Filled by the site visit list callback with one slot per entry, in response order; they stay
     * null until the first successful response, which the gallery handler checks through ID.
     */
    String[] VisitedOn,Remark,DueDate;
    int[] ID;

    /**
     * Scrutiny file paths set by the scrutiny callback and forwarded untouched to the report
     * screen.
     */
    String CheckList,FireReport,PreDCR,PlotArea,CCNo;
    /**
     * Receives the loaded proposal number under the key fileno each time the detail callback
     * succeeds.
     */
    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor filenoPrefsEditor;

    /**
     * The visit flag from the intent is written here in onCreate and then read straight back.
     */
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
    /**
     * Opened in the gallery handler to record, under FromPage, where the image list was reached
     * from.
     */
    private SharedPreferences BtnPreferences;
    private SharedPreferences.Editor BtnPrefsEditor;

    /**
     * proposalid is the id used in Occupancy-tab requests and in intents. PreviousProposalID comes
     * from an Occupancy-tab detail response and is the id the Permit tab queries. SiteVisitDateid
     * gates the visit buttons when above 0, and SiteVisitFlagVal 1 hides the query icon.
     */
    int proposalid,personid,SiteVisitDateid,SiteVisitFlagVal,SiteVisitdateCount,PreviousProposalID = 0;

    View lineView;

    /**
     * Active tab, either Occupancy or Permit; starting as Occupancy makes the first loads use the
     * intent's proposal id. The tasks read it in doInBackground, so a tab change before a queued
     * task starts changes which id that task requests.
     */
    String tabBtn = "Occupancy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.apiic_activity_proposal_detail);

        // A missing extra gives 0, which is then sent to the service unchanged as the proposal id.
        proposalid = getIntent().getIntExtra("ProposalID",0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag",0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b>" + "<font color='#ffffff'>" + "  APIIC OBPMS" + "</font>" + "</b>"));
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        // Keeps the flag for other screens; commit writes synchronously, so the read-back further
        // down sees this same value.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();


        // Only the editor is kept; the detail callback writes the proposal number through it on
        // each load.
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        textView16 = findViewById(R.id.textView16);
        proposalno = findViewById(R.id.proposalno);
        proposalstatus = findViewById(R.id.proposalstatus);
        casetype = findViewById(R.id.casetype);
        locality = findViewById(R.id.locality);
        permissiontype =  findViewById(R.id.permissiontype);
        applicantName =  findViewById(R.id.applicantName);
        applicantContact = findViewById(R.id.applicantContact);
        applicantType =  findViewById(R.id.applicantType);
        lineView = findViewById(R.id.textureView17);
        planVisit = findViewById(R.id.planVisit);
        textPropoStatus = findViewById(R.id.textView23);
        textCaseType = findViewById(R.id.textView40);
        txtDueDate = findViewById(R.id.txtDueDate);
        txtSiteVisitDate = findViewById(R.id.txtSiteVisitDate);
        sitevisit = findViewById(R.id.sitevisit);

        plotno = findViewById(R.id.plotno);
        ward =  findViewById(R.id.ward);
        RSTSno =  findViewById(R.id.rsTsNo);
        proposeduse =  findViewById(R.id.proposedUse);
        lpno =  findViewById(R.id.lpNo);
        plotarea =  findViewById(R.id.plotarea);
        natureOfSite =  findViewById(R.id.natureOfsite);
        roadStreet =  findViewById(R.id.roadStreet);
        doorno =  findViewById(R.id.doorno);
        proposedActivity =  findViewById(R.id.proposedActivity);
        layoutLoc =  findViewById(R.id.layoutLoc);
        blockNo =  findViewById(R.id.blockNo);

        btnOccupancy =  findViewById(R.id.btnOccupancy);
        btnPermit =  findViewById(R.id.btnPermit);
        owner =  findViewById(R.id.nameowner);
        ownerContactNo =  findViewById(R.id.ownerContactNo);

        CClay =  findViewById(R.id.linearLayout7);
        plinthlay =  findViewById(R.id.linearLayout15);
        OClay =  findViewById(R.id.linearLayout16);
        OCTabLay =  findViewById(R.id.tabLay);
        linearInfo =  findViewById(R.id.linearInfo);
        layCP =  findViewById(R.id.layCP);
        query =  findViewById(R.id.imageView13);
        areadetail =  findViewById(R.id.imageView14);
        report =  findViewById(R.id.imageView16);
        proposalflow =  findViewById(R.id.imageView17);
        gallery =  findViewById(R.id.imageView15);
        layplot =  findViewById(R.id.layplot);
        layward =  findViewById(R.id.layward);
        layRSTS =  findViewById(R.id.layRSTS);
        layroad =  findViewById(R.id.layroad);
        laylocation =  findViewById(R.id.laylocation);
        layblock =  findViewById(R.id.layblock);
        laySiteNature =  findViewById(R.id.laySiteNature);
        layDoor =  findViewById(R.id.layDoor);
        layPropoAct =  findViewById(R.id.layPropoAct);
        layPropoUsed =  findViewById(R.id.layPropoUsed);
        laypropoPlotArea =  findViewById(R.id.propoPlotArea);

        loginName =  findViewById(R.id.loginName);

        // The proposal type decides the title and which rows show. A missing value is an empty
        // string, which matches neither OC nor CC, so textView16 and the rows stay as laid out.
        SharedPreferences myPrefsproposalintent = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        proposaltypeval = (myPrefsproposalintent.getString("ProposalType", ""));

        // PersonID defaults to 0 when absent and goes into the Occupancy site visit URL; the login
        // name line is shown as stored.
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText((myPrefspersonid.getString("Person_name_desig", "")));

        // Reads back the value committed above, so it equals the intent extra, or 0 when the extra
        // was absent.
        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);

        System.out.println("proposaltype==>"+proposaltypeval);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        // With no network none of the loads start. The click handlers then see unset fields: the
        // visit buttons and the gallery take their toast branches, and the report and flow screens
        // get null extras.
        if (Utils.checkNetwork(getApplicationContext())) {
            proposalid = getIntent().getIntExtra("ProposalID",0);
            // AsyncTask.execute queues these tasks on the shared serial executor, so the three
            // requests run one after another in this order.
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // OC hides the permit-only rows so the first view matches the Occupancy tab; these rows
        // come back only through the Permit tab handler.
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
            textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);
        }

        // Occupancy tab: hides the permit-only rows and the report icon, restores the current
        // proposal id from the intent and reloads all three sources. The site visit callback then
        // resets query, areadetail and gallery again from its response.
        btnOccupancy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
                linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);

                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);
                // Set before the tasks are created so their doInBackground builds URLs for the
                // current proposal and person.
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

                // Undoes the Permit tab's switch to PreviousProposalID, so intents from the
                // handlers again carry the current proposal.
                proposalid = getIntent().getIntExtra("ProposalID",0);
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // Permit tab: shows the permit-only rows and hides query and areadetail. The scrutiny load
        // is not queued here; the detail callback queues it together with another site visit load
        // once it sees tabBtn is Permit.
        btnPermit.setOnClickListener(new View.OnClickListener(){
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
                // Switches to the previous proposal id captured by the last Occupancy detail load,
                // so later intents carry that id. If none was captured yet it is 0, and the URLs
                // request proposal 0.
                proposalid = PreviousProposalID;
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // For CC the CC layout replaces the OC layout; other types keep the layout defaults.
        if(proposaltypeval.equalsIgnoreCase("CC")){
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        // Opens the site visit list only after a visit id above 0 has been loaded. The contact
        // number comes from the view, so it is whatever the last detail response put there.
        query.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
                if(SiteVisitDateid > 0){
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                    intent.putExtra("FileNo",fileno);
                    intent.putExtra("Proposalid",proposalid);
                    intent.putExtra("Location",LocationName);
                    intent.putExtra("OwnerName",OwnerName);
                    intent.putExtra("ContactNo",ownerContactNo.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }else{
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Needs at least one visit entry. The image list gets the current proposalid and
        // SiteVisitDateid, plus the date and remark of entry 0, which is the entry the list
        // callback leaves on screen.
        gallery.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // ID is null until the first site visit response and has length 0 when that
                // response had no entries; both cases stop here before any index 0 read below.
                if(ID == null || ID.length == 0){
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                BtnPreferences = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
                BtnPrefsEditor = BtnPreferences.edit();
                // OC proposals store the active tab name as FromPage, other types store Detail.
                // The value is committed before the next activity starts.
                if(proposaltypeval.equalsIgnoreCase("OC")){
                    BtnPrefsEditor.putString("FromPage", tabBtn);
                }else{
                    BtnPrefsEditor.putString("FromPage", "Detail");
                }
                BtnPrefsEditor.commit();
                Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID",proposalid);
                System.out.println("ID===>"+ID[0]);
                intent.putExtra("SiteVisitID",SiteVisitDateid);
                intent.putExtra("SiteVisitDate",VisitedOn[0]);
                intent.putExtra("Remark",Remark[0]);
                intent.putExtra("Proposalno",fileno);
                ProposalDetailActivity.this.startActivity(intent);
            }
        });

        // Opens the inspection form only when a visit id was loaded. Mode is fixed to Online, and
        // FromPage follows the same rule as the gallery but travels as an extra instead of through
        // preferences.
        areadetail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(SiteVisitDateid > 0){
                    Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    intent.putExtra("FileNo",fileno);
                    intent.putExtra("Proposalid",proposalid);
                    intent.putExtra("Location",LocationName);
                    intent.putExtra("Mode","Online");
                    if(proposaltypeval.equalsIgnoreCase("OC")){
                        intent.putExtra("FromPage", tabBtn);
                    }else{
                        intent.putExtra("FromPage","Detail");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }else{
                    Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Passes the four scrutiny paths as they stand; until the scrutiny callback succeeds they
        // are null.
        report.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal",CheckList);
                intent.putExtra("FireReportVal",FireReport);
                intent.putExtra("PlotAreaVal",PlotArea);
                intent.putExtra("PreDCRVal",PreDCR);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        // msgid comes from the detail response's MessageID; it is null until that response is
        // parsed.
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                intent.putExtra("MsgId", msgid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        // The site visit callback shows this icon only when entry 0 carries the placeholder visit
        // date. Even then it needs a visit id above 0 to open the visit screen; otherwise it shows
        // the toast.
        planVisit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(SiteVisitDateid > 0){
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent.putExtra("FileNo",fileno);
                    intent.putExtra("Proposalid",proposalid);
                    intent.putExtra("Location",LocationName);
                    intent.putExtra("OwnerName",OwnerName);
                    intent.putExtra("ContactNo",ownerContactNo.getText().toString());
                    startActivity(intent);
                }else{
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ProposalList.class);
        startActivity(intent);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////// Get Site Visit Detail ////////////////////////////////////////////////////////
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds the URL from field values as they are when the task runs. Occupancy requests the
         * current proposal for the logged-in person; Permit requests the previous proposal with
         * person 0. Example: tab Permit with PreviousProposalID 57 gives a path with 57, the key,
         * 0 and NewSite.
         */
        @Override
        protected String doInBackground(String... params) {
            String URL;
            if(tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite ;
            }else{
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/"+"0"+"/"+AppConstant.NewSite ;
            }

            // GetAPI's result goes straight to onPostExecute; a null there is treated as a failed
            // connection.
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // A null response means the call returned nothing and shows the retry dialog. A
            // response that fails to parse shows the popup and leaves the earlier values on
            // screen.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    // An empty "response" array skips the loop. The arrays then have length 0 and
                    // SiteVisitDateid stays 0, also after the other tab's list, so the buttons
                    // that need a visit show a toast instead.
                    SiteVisitdateCount = proposals.length();
                    // A failure partway through the loop, which walks back from the end, leaves
                    // this at the last entry parsed before the throw.
                    SiteVisitDateid = 0;
                    // All four arrays are replaced rather than reused, so their length equals this
                    // response's entry count. The gallery handler only uses ID's length.
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];
                    // Index i keeps each entry in its response slot, so slot 0 holds the first
                    // entry even though it is written last.
                    for (int i = proposals.length() - 1; i >= 0; i--) {
                        // Every pass overwrites the same text views and SiteVisitDateid. The list
                        // comes newest first, so walking back leaves on screen, and for the
                        // buttons, entry 0, the current visit.
                        JSONObject c = proposals.getJSONObject(i);

                        // The date arrives as text like /Date(millis+offset)/. The prefix is
                        // stripped and the text up to the first plus is parsed as milliseconds
                        // since the epoch: /Date(86400000+0000)/ leaves 86400000. The offset is
                        // dropped and formatting uses the device time zone. With no plus, such as
                        // a minus offset, indexOf gives -1, substring throws and the catch shows
                        // the popup.
                        String jsonDate = c.getString("VisitedOn");
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        String results1 = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results1);
                        Date myDate = new Date(time);
                        // Locale.US keeps plain ASCII digits, so the text comparison with the
                        // placeholder date below matches whatever the device language.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String date = sdf.format(myDate);
                        VisitedOn[i] = date;
                        Remark[i] = c.getString("Remarks");
                        // getInt throws on a missing or non-numeric ID, which ends the loop in the
                        // catch with the arrays only partly filled.
                        SiteVisitDateid = c.getInt("ID");
                        System.out.println("SiteVisitDateid==>"+SiteVisitDateid );

                        // Parsed the same way as the visit date, but this formatter uses the
                        // device's default locale.
                        String jsonDueDate = c.getString("DueDate");
                        String results11 = jsonDueDate.replaceAll("^/Date\\(", "");
                        String results12 = results11.substring(0, results11.indexOf('+'));
                        long time1 = Long.parseLong(results12);
                        Date myDate1 = new Date(time1);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String date1 = sdf1.format(myDate1);
                        DueDate[i] = date1;
                        // Only the slash form stays on screen; DueDate keeps the dash form.
                        txtDueDate.setText(date1);
                        txtDueDate.setText(date1.replaceAll("-","/"));

                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-","/"));
                        // An entry with the placeholder date counts as not yet visited: the visit
                        // date and its label hide and planVisit shows. This is decided per entry,
                        // so only entry 0's state survives the loop, and the flag check after the
                        // loop can still change gallery and areadetail.
                        if(date.equalsIgnoreCase("01-01-1900")){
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
                    // Runs after the loop and overrides its visibility. Flag 1 only hides query.
                    // Otherwise two or more visits with flag 0 show query and hide areadetail and
                    // gallery; any other case shows those two and hides query. Example: flag 0
                    // with three entries shows only query; flag 0 with none shows gallery, whose
                    // handler then toasts.
                    if(SiteVisitFlagVal == 1){
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);
                    }else{
                        System.out.println("=============Completed=========");
                        if(SiteVisitdateCount >= 2 && SiteVisitFlagVal == 0){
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
                    // JSON errors, date parse errors and missing keys all land here, after
                    // whatever view updates were already made.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                // The dialog has a single Ok button that only dismisses it; nothing is reloaded
                // and the screen keeps its earlier values.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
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

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////// Get Occupancy Detail //////////////////////////////////////////
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));

            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry);

                    String ApplicationType = c.getString("ApplicationType");
                    String OCCArea = c.getString("OCCArea");
                    String jsonDate = c.getString("OCCDate");
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    results = results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(results);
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

                } catch (Exception e) {
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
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

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////// Get Proposal Detail /////////////////////////////////////////////////
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {

        /**
         * Kept so onPostExecute can dismiss the progress dialog that onPreExecute opened.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog while the request runs; onPostExecute dismisses it before
            // anything else, whatever the outcome.
            dialog = ProgressDialog.show(ProposalDetailActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));

            dialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Occupancy requests proposalid and Permit requests PreviousProposalID; the rest of
            // the path uses the same constants either way.
            String URL;
            if(tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            }else{
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            }

            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Dismissed first so the dialog closes even when parsing below throws or the response
            // is null.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);

                    proposalno.setText(obj.getString("ProposalNo"));
                    // The number is both shown and stored, so fileno and the preference hold
                    // whichever proposal loaded last, current or previous.
                    fileno = obj.getString("ProposalNo");
                    filenoPrefsEditor.putString("fileno", fileno);
                    filenoPrefsEditor.commit();
                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));
                    // Taken only in the Occupancy tab, so a Permit response for the previous
                    // proposal cannot replace the id the Permit tab queries with that proposal's
                    // own PreviousProposalID.
                    if(tabBtn.equalsIgnoreCase("Occupancy")){
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>"+PreviousProposalID);
                    }

                    // For OC the tab bar shows only when a previous proposal exists:
                    // PreviousProposalID 0 hides it, 57 shows it. In the Permit tab this check
                    // reuses the value from the last Occupancy load.
                    if(proposaltypeval.equalsIgnoreCase("OC")){
                        if(PreviousProposalID == 0){
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");
                        }else{
                            OCTabLay.setVisibility(View.VISIBLE);
                        }
                    }

                    // getString returns the text null for a JSON null, so that and an empty string
                    // both count as missing; LocationName then becomes a dash for the visit
                    // screens.
                    if(obj.getString("Locality").equalsIgnoreCase("null") || obj.getString("Locality").equalsIgnoreCase("")){
                        LocationName = "-";
                    }else{
                        LocationName = obj.getString("Locality");
                    }

                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));

                    // An empty value shows a dash and hides the row. This callback never shows a
                    // row again; only the Permit tab handler makes the rows visible.
                    if(obj.getString("PlotNo").equalsIgnoreCase("null") || obj.getString("PlotNo").equalsIgnoreCase("")){
                        plotno.setText("-");
                        layplot.setVisibility(View.GONE);
                    }else{
                        plotno.setText(obj.getString("PlotNo"));
                    }

                    if(obj.getString("WardID").equalsIgnoreCase("null") || obj.getString("WardID").equalsIgnoreCase("")){
                        ward.setText("-");
                        layward.setVisibility(View.GONE);
                    }else{
                        ward.setText(obj.getString("WardID"));
                    }

                    if(obj.getString("RSTSNO").equalsIgnoreCase("null") || obj.getString("RSTSNO").equalsIgnoreCase("")){
                        RSTSno.setText("-");
                        layRSTS.setVisibility(View.GONE);
                    }else{
                        RSTSno.setText(obj.getString("RSTSNO"));
                    }

                    // These four values are shown exactly as returned, with no dash substitution.
                    proposeduse.setText(obj.getString("proposedUse"));
                    lpno.setText(obj.getString("LPNO"));
                    plotarea.setText(obj.getString("PlotArea"));
                    natureOfSite.setText(obj.getString("NatureOfSite"));

                    if(obj.getString("SiteRoad").equalsIgnoreCase("null") || obj.getString("SiteRoad").equalsIgnoreCase("")){
                        roadStreet.setText("-");
                        layroad.setVisibility(View.GONE);
                    }else{
                        roadStreet.setText(obj.getString("SiteRoad"));
                    }

                    // SiteDoor gets a dash when missing, but its row's visibility is left as it
                    // is.
                    if(obj.getString("SiteDoor").equalsIgnoreCase("null") || obj.getString("SiteDoor").equalsIgnoreCase("")){
                        doorno.setText("-");
                    }else{
                        doorno.setText(obj.getString("SiteDoor"));
                    }
                    proposedActivity.setText(obj.getString("proposedSubUse"));

                    if(obj.getString("SiteLocation").equalsIgnoreCase("null") || obj.getString("SiteLocation").equalsIgnoreCase("")){
                        layoutLoc.setText("-");
                        laylocation.setVisibility(View.GONE);
                    }else{
                        layoutLoc.setText(obj.getString("SiteLocation"));
                    }

                    if(obj.getString("BlockNo").equalsIgnoreCase("null") || obj.getString("BlockNo").equalsIgnoreCase("")){
                        blockNo.setText("-");
                        layblock.setVisibility(View.GONE);
                    }else{
                        blockNo.setText(obj.getString("BlockNo"));
                    }
                    // msgid and OwnerName feed the flow screen and the visit intents. A missing
                    // key from here on throws before the Permit follow-up loads below are queued.
                    msgid = obj.getString("MessageID");
                    owner.setText(obj.getString("OwnerName"));
                    OwnerName = obj.getString("OwnerName");
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // In the Permit tab the scrutiny paths and the visit list load only after the
                    // detail response. The site visit list therefore runs twice for one Permit
                    // tap, once from the button and once here.
                    if(tabBtn == "Permit"){
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();

                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                    }

                }catch (Exception e) {
                    // Views set before the failing key keep their new values, while the fields
                    // after it keep their old ones.
                    System.out.println("Exception=="+e.toString());
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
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

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////// Get Scrutiny Detail /////////////////////////////////
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

        /**
         * Unlike the detail task, no progress dialog is shown, so the load runs without blocking
         * the screen.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL;
            // The same tab rule as the other loads: the current proposal in Occupancy, the
            // previous one in Permit; sFileTypeScR picks the file type in the path.
            if(tabBtn.equalsIgnoreCase("Occupancy")){
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
            }else{
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
            }

            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    // A missing key throws at that key, so paths read before it are updated and
                    // the rest keep their earlier values.
                    JSONObject c = new JSONObject(responseEnquiry);

                    // These paths are passed unchanged to the scrutiny report screen. If this
                    // request fails, the report screen gets whatever values were stored before,
                    // which may be null, and the popup says so.
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");

                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                // A null response shows the connection dialog. This task opened no progress
                // dialog, so there is nothing to dismiss first.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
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
