/*
 * Shows the details of one building proposal and the icons that lead to its follow-up screens.
 * onCreate reads the proposal ID and a site-visit flag from the launching intent. It then starts
 * three background tasks: proposal information, scrutiny file paths and the site-visit list. Their
 * onPostExecute methods fill the labels and fields that the icon click handlers later pass on as
 * extras. Two tabs share all this state through tabBtn: Occupancy queries proposalid, and Permit
 * queries PreviousProposalID. That second ID is learned only from an Occupancy proposal load, so
 * the Permit tab depends on that load having finished first.
 */
package com.app.panjab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class ProposalDetailActivity extends AppCompatActivity {

    /**
     * PreviousProposalID starts at 0 and is set only by a proposal-detail load made while the
     * Occupancy tab is active. Until then, the Permit tab sends 0 as the proposal ID.
     */
    int proposalid,PreviousProposalID=0;
    /**
     * SiteVisitDateid is 0 unless the last site-visit list loaded had an entry. While it is 0,
     * the query, inspection and plan-visit icons only show a toast.
     */
    int SiteVisitFlagVal,SiteVisitDateid;
    /**
     * Holds either "Occupancy" or "Permit". Each task reads it inside doInBackground, so the value
     * at run time picks the ID in the URL, not the value when the task was created.
     */
    String tabBtn ="Occupancy";
    /**
     * fileno, LocationName, OwnerName, msgid and the four file paths stay null until their loads
     * succeed. The click handlers pass them on as they are at click time.
     */
    String responseEnquiry,proposaltypeval,LocationName,LocationName1,OwnerName,fileno,CheckList,FireReport,PlotArea,PreDCR;
    LinearLayout linearOwnerName,linerOwnerMb,layCP;
    Button btnOccupancy,btnPermit;
    TextView textView16,proposalno,proposalstatus,casetype,locality,permissiontype,textCaseType,applicantName,applicantContact,applicantType,textPropoStatus,txtDueDate,txtSiteVisitDate;
    TextView plotno,ward,owner,RSTSno,natureOfSite,proposeduse,proposedActivity,lpno,blockNo,OC_ccno,OCfileno,OCdate,OCarea,OCcheckin,OCpart,plotarea,roadStreet,doorno,layoutLoc,ownerContactNo,sitevisit;
    ImageView query,areadetail,report,proposalflow,gallery,planVisit;
    View  lineView;
    /**
     * These are parallel arrays: index i in each holds the i-th entry of the last site-visit
     * response. Every successful load allocates them again at the new length.
     */
    String[] VisitedOn,Remark,DueDate;
    int[] ID;
    String CCNo,msgid;
    LinearLayout layplot,layward,layRSTS,layroad,laylocation,layblock,laySiteNature,layDoor,layPropoAct,layPropoUsed,laypropoPlotArea,CClay,OClay,plinthlay,OCTabLay,linearInfo;
    /**
     * Entry count of the last parsed site-visit list. It decides whether the query icon or the
     * inspection and gallery icons stay visible.
     */
    int SiteVisitdateCount;
    int personid;



    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;

    private SharedPreferences filenoPreferences;
    private SharedPreferences.Editor  filenoPrefsEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panjab_activity_proposal_detail);
        // Both extras default to 0 when the launcher omits them.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>PUNJAB Officials</font></b>"));

        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        // The intent flag is written with commit, which is synchronous, so the read from the same
        // preferences further down returns this same value.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag",SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        // Kept open so each successful proposal-detail load can store the current file number
        // under "fileno".
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
        filenoPrefsEditor = filenoPreferences.edit();

        textView16 = findViewById(R.id.textView16);
        proposalno = findViewById(R.id.proposalno);
        proposalstatus = findViewById(R.id.proposalstatus);
        casetype = findViewById(R.id.casetype);
        locality = findViewById(R.id.locality);
        permissiontype = findViewById(R.id.permissiontype);
        applicantName = findViewById(R.id.applicantName);
        applicantContact = findViewById(R.id.applicantContact);
        applicantType = findViewById(R.id.applicantType);
        lineView = findViewById(R.id.textureView17);
        planVisit = findViewById(R.id.planVisit);

        textPropoStatus = findViewById(R.id.textView23);
        textCaseType = findViewById(R.id.textView40);
        txtDueDate = findViewById(R.id.txtDueDate);
        txtSiteVisitDate = findViewById(R.id.txtSiteVisitDate);
        sitevisit = findViewById(R.id.sitevisit);

        plotno = findViewById(R.id.plotno);
        ward = findViewById(R.id.ward);
        RSTSno = findViewById(R.id.rsTsNo);
        proposeduse = findViewById(R.id.proposedUse);
        lpno = findViewById(R.id.lpNo);
        plotarea = findViewById(R.id.plotarea);
        natureOfSite = findViewById(R.id.natureOfsite);
        roadStreet = findViewById(R.id.roadStreet);
        doorno = findViewById(R.id.doorno);
        proposedActivity = findViewById(R.id.proposedActivity);
        layoutLoc = findViewById(R.id.layoutLoc);
        blockNo = findViewById(R.id.blockNo);
        btnOccupancy = findViewById(R.id.btnOccupancy);
        btnPermit = findViewById(R.id.btnPermit);
        owner = findViewById(R.id.nameowner);
        ownerContactNo = findViewById(R.id.ownerContactNo);

        CClay = findViewById(R.id.linearLayout7);
        plinthlay = findViewById(R.id.linearLayout15);
        OClay = findViewById(R.id.linearLayout16);
        OCTabLay = findViewById(R.id.tabLay);
        linearInfo = findViewById(R.id.linearInfo);
        layCP = findViewById(R.id.layCP);


        query = findViewById(R.id.imageView13);
        areadetail = findViewById(R.id.imageView14);
        report = findViewById(R.id.imageView16);
        proposalflow = findViewById(R.id.imageView17);
        gallery = findViewById(R.id.imageView15);

        layplot = findViewById(R.id.layplot);
        layward = findViewById(R.id.layward);
        layRSTS = findViewById(R.id.layRSTS);
        layroad = findViewById(R.id.layroad);
        laylocation = findViewById(R.id.laylocation);
        layblock = findViewById(R.id.layblock);
        laySiteNature = findViewById(R.id.laySiteNature);
        layDoor = findViewById(R.id.layDoor);
        layPropoAct = findViewById(R.id.layPropoAct);
        layPropoUsed = findViewById(R.id.layPropoUsed);
        laypropoPlotArea = findViewById(R.id.propoPlotArea);



        // With no stored type the value is "", so neither the OC nor the CC branch below applies
        // and every section keeps its layout default.
        SharedPreferences myPrefs = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        proposaltypeval = myPrefs.getString("ProposalType","");

        SharedPreferences myPrefsTarget = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // Defaults to 0. It fills the person segment of the Occupancy site-visit URL.
        personid = myPrefsTarget.getInt("PersonID",0);

        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag",0);

        System.out.println("proposaltype==>"+proposaltypeval);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        // The three tasks run independently. Their results arrive in any order, and each
        // onPostExecute runs on the UI thread. Without a network none of them starts, so
        // SiteVisitDateid stays 0 and every path stays null.
        if(Utils.checkNetwork(getApplicationContext())) {

            proposalid = getIntent().getIntExtra("ProposalID",0);
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();

        }

        // OC hides the site-address rows, status and case type, and starts on the Occupancy view.
        // CC only retitles the screen and shows the scrutiny-report icon.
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
        } else if (proposaltypeval.equalsIgnoreCase("CC"))
        {
           textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);
        }

        // Switches back to the proposal itself: it hides the permit-only rows and icons, then
        // reruns all three loads against the intent's proposal ID.
        btnOccupancy.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v) {
                linearOwnerName = findViewById(R.id.linearOwnerName);
                linerOwnerMb = findViewById(R.id.linearOwnerMb);

                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);

                tabBtn ="Occupancy";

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

                // Restores the intent ID, because the Permit handler overwrote proposalid with
                // PreviousProposalID.
                proposalid = getIntent().getIntExtra("ProposalID",0);
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                jaGetProposalDetail.execute();

                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        // Switches to the earlier proposal: it shows the site rows again, including rows an
        // earlier load hid as empty, then reloads details and visits for PreviousProposalID.
        btnPermit.setOnClickListener(new View.OnClickListener()   {
            public void onClick(View v) {

                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);

                query.setVisibility(View.GONE);
                areadetail.setVisibility(View.GONE);
                tabBtn ="Permit";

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

                // From here on the icons also send the earlier proposal's ID as "Proposalid". If
                // PreviousProposalID is still 0, every request and extra uses 0.
                proposalid=PreviousProposalID;
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                // The scrutiny paths are not requested here. The detail task starts that load, and
                // a second site-visit load, once it succeeds with tabBtn set to "Permit".
                jaGetProposalDetail.execute();

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();

            }
        });

        // Only CC switches these two blocks. Every other type leaves them as the layout defines
        // them.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);

        }

        // SiteVisitDateid > 0 means the last site-visit load returned at least one entry, and the
        // entry parsed last (index 0) had a positive ID. The contact number is read from the
        // label, so it is whatever the last detail load wrote there.
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);

                if (SiteVisitDateid > 0) {
                    Intent i = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                    i.putExtra("FileNo",fileno);
                    i.putExtra("Proposalid", proposalid);
                    i.putExtra("Location",LocationName);
                    i.putExtra("OwnerName",OwnerName);
                    i.putExtra("ContactNo",ownerContactNo.getText().toString());
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });


        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ID is null before any site-visit load succeeds and empty when the list had no
                // entries. Either way, the [0] reads below would fail.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent i = new Intent(ProposalDetailActivity.this,UploadedImageListActivity.class);
                i.putExtra("ProposalID",proposalid);
                System.out.println("ID===>"+ID);
                // Only the first entry of the response is passed on, together with its formatted
                // visit date and remark.
                i.putExtra("SiteVisitID",ID[0]);
                i.putExtra("SiteVisitDate",VisitedOn[0]);
                i.putExtra("Remark",Remark[0]);
                i.putExtra("Proposalno",fileno);
                startActivity(i);
            }
        });



            // Opens the inspection form under the same SiteVisitDateid guard as the query icon.
            // For OC proposals, FromPage carries the active tab name; every other type gets
            // "Detail".
            areadetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SiteVisitDateid > 0) {
                        Intent i = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                        i.putExtra("FileNo", fileno);
                        i.putExtra("Proposalid", proposalid);
                        i.putExtra("Location", LocationName);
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

      // Passes the four paths from the last scrutiny load. Any of them is null if that load has
      // not succeeded yet, and no guard stops the launch.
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

      // msgid comes from the "MessageID" field of the last proposal-detail load.
      proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                i.putExtra("MsgId",msgid);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

      // Uses the same guard and extras as the query icon, but opens the site-visit entry screen.
      planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (SiteVisitDateid > 0) {
                    Intent i = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    i.putExtra("FileNo", fileno);
                    i.putExtra("Proposalid", proposalid);
                    i.putExtra("Location", LocationName);
                    i.putExtra("OwnerName", OwnerName);
                    i.putExtra("ContactNo",ownerContactNo.getText().toString());
                    startActivity(i);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });

    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Opens the dashboard on top of this screen without finishing it. Every other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_home)
        {
            Intent i = new Intent(ProposalDetailActivity.this, DashBoard_new.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed finishes this screen first, then a new proposal-list screen is started.
     * Back therefore always lands on a fresh list instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(ProposalDetailActivity.this, ProposalList.class);
        startActivity(i);
    }

    /**
     * Loads one proposal behind a modal progress dialog and writes its fields into the labels. Its
     * success path also records fileno, LocationName, OwnerName, msgid and, on the Occupancy tab,
     * PreviousProposalID.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String>{
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",  Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... arg0) {
            String URL=null;
            // Occupancy asks about the intent's proposal, and Permit asks about its predecessor.
            // The other URL segments are the same in both cases.
            if(tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL =AppConstant.URLlink1+"/ProposalInformation/" +proposalid+"/"+ AppConstant.AUTHENTICATION_KEY+"/"+ AppConstant.EncFormat+"/"+ AppConstant.ULBCode;
            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1+"/ProposalInformation/" +PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            }

            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            // A null response shows the connection dialog. Malformed JSON or a missing key throws
            // partway through, so the labels set before that key keep their new values while the
            // rest keep the old ones, and a popup appears.
            if (responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);


                    proposalno.setText(obj.getString("ProposalNo"));
                    fileno = obj.getString("ProposalNo");

                    // The file number is stored for other screens to read; commit writes it before
                    // the next line runs.
                    filenoPrefsEditor.putString("fileno",fileno);
                    filenoPrefsEditor.commit();

                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));
                    // Updated only on the Occupancy tab. A Permit load of the earlier proposal
                    // therefore never replaces the link with that proposal's own predecessor.
                    if (tabBtn.equalsIgnoreCase("Occupancy")) {
                    PreviousProposalID = obj.getInt("PreviousProposalID");
                    System.out.println("PreviousProposalID=>"+PreviousProposalID);
                    }
                    // The tab bar appears only for OC proposals that have a predecessor. For
                    // example, PreviousProposalID 0 hides it, and 1234 shows it.
                    if (proposaltypeval.equalsIgnoreCase("OC"))
                    {
                        if (PreviousProposalID == 0) {
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");
                        } else {
                            OCTabLay.setVisibility(View.VISIBLE);
                        }
                    }

                    // The text "null" and the empty string both count as missing. Here that only
                    // swaps the stored name for "-"; the row stays visible.
                    if (!obj.getString("Locality").equalsIgnoreCase("null") && !obj.getString("Locality").equalsIgnoreCase("")) {
                        LocationName = obj.getString("Locality");
                    } else {
                        LocationName ="-";
                    }

                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));

                    // In this and each similar block below, a missing value shows "-" and hides
                    // its row. Only the Permit tab handler makes these rows visible again.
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

                    // Unlike the neighbouring fields, a missing door number shows "-" but its row
                    // stays visible.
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

                    // The message ID feeds the proposal-flow icon. OwnerName feeds the site-visit
                    // screens' extras.
                    msgid =obj.getString("MessageID");
                    owner.setText(obj.getString("OwnerName"));
                    OwnerName = obj.getString("OwnerName");
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));



                    // Chains the two remaining loads for the earlier proposal after its details
                    // have arrived, so they run with PreviousProposalID already in place.
                    if (tabBtn == "Permit") {
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();
                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                    }
                } catch (Exception e) {
                    System.out.println("Exception=="+e.toString());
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
     * Loads the site-visit entries without a progress dialog. Its result sets the shared arrays,
     * SiteVisitDateid, both date labels and which of the four site-visit icons are visible.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg0) {
            String URL=null;
            if(tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                // The Occupancy request includes personid. The Permit request sends 0 in that
                // segment and uses the earlier proposal's ID.
                URL = AppConstant.URLlink1+"/GetSiteVisitsList/" +proposalid+"/"+ AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+ AppConstant.NewSite;
            } else {
                System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1+"/GetSiteVisitsList/" +PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/0/"+ AppConstant.NewSite;
            }

            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject responseWrapper = new JSONObject(responseEnquiry);
                    JSONArray proposals = responseWrapper.getJSONArray("response");
                     // The count and the reset ID are set before the loop, so an empty array
                     // leaves count 0 and SiteVisitDateid 0.
                     SiteVisitdateCount = proposals.length();
                    SiteVisitDateid=0;
                    VisitedOn=new String[proposals.length()];
                    Remark=new String[proposals.length()];
                    ID=new int[proposals.length()];
                    DueDate =new String[proposals.length()];

                    // Every pass overwrites SiteVisitDateid and both date labels, so the values
                    // from the last pass, the first (open or newest) visit, remain. An empty array
                    // skips the loop and leaves the labels as they were; SiteVisitDateid, reset
                    // above, stays 0.
                    for (int i = proposals.length() - 1; i >= 0; i--) {
                        JSONObject c = proposals.getJSONObject(i);
                        // Dates arrive as "/Date(millis+offset)/"
                        String jsonDate = c.getString("VisitedOn");
                        // For example, "/Date(86400000+0000)/" loses its prefix to give
                        // "86400000+0000", and the part before '+' gives 86400000 milliseconds.
                        // Text without a '+' makes substring throw, which jumps to the popup.
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        String results1 = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results1);
                        // The offset after '+' is dropped. The milliseconds are formatted as
                        // dd-MM-yyyy in the device's default time zone.
                        Date myDate = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf.format(myDate);

                        VisitedOn[i]=date;
                        Remark[i]=c.getString("Remarks");
                        // Overwritten on every pass, so after the loop it holds the ID of entry 0.
                        SiteVisitDateid=c.getInt("ID");
                        ID[i]=c.getInt("ID");



                                // The due date goes through the same prefix-strip and '+' split as
                                // the visit date, and fails the same way.
                                String jsonDueDate = c.getString("DueDate");
                                String results11 = jsonDueDate.replaceAll("^/Date\\(", "");
                                String results12 = results11.substring(0, results11.indexOf('+'));
                                long time1 = Long.parseLong(results12);
                                Date myDate1 = new Date(time1);
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                String date1= sdf1.format(myDate1);

                        // The array keeps the dash form. The labels end up with the slash form,
                        // because each second setText replaces the first.
                        DueDate[i]=date1;
                        txtDueDate.setText(date1);


                        txtDueDate.setText(date1.replaceAll("-","/"));
                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-","/"));

                        // The code checks for this one formatted visit date. When it matches, the
                        // visit date is hidden and only the plan-visit icon shows; otherwise the
                        // visit date, gallery and inspection icons show. Only the last pass, entry
                        // 0, decides the final state.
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

                    // This block runs after the loop and overrides its choice for the query,
                    // inspection and gallery icons. With flag 1, query is hidden. With any other
                    // flag, a count of 2 or more shows only query, and fewer shows inspection and
                    // gallery. For example, flag 0 with 3 entries shows query alone; flag 0 with 0
                    // entries shows inspection and gallery, but their click guards then only show
                    // toasts.
                    if (SiteVisitFlagVal == 1)
                    {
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
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

    /**
     * Fetches the four scrutiny file paths that the report icon passes on. It runs with no dialog
     * and does not change any view.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg0) {
            String URL=null;
            // The ID is chosen the same way as in the other loads: proposalid on Occupancy,
            // PreviousProposalID on Permit.
            if(tabBtn.equalsIgnoreCase("Occupancy"))
            {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1+"/getEncFilePath/" +proposalid+"/"+ AppConstant.sFileTypeScR+"/"+ AppConstant.AUTHENTICATION_KEY;

            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1+"/getEncFilePath/" +PreviousProposalID+"/"+ AppConstant.sFileTypeScR+"/"+ AppConstant.AUTHENTICATION_KEY;

            }

            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // A parse failure leaves the paths from the last successful load, or null on first
            // load. Paths assigned before a missing key keep their new values. The popup says so.
            if (responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);

                    CheckList = obj.getString("FilePath");
                    FireReport = obj.getString("FailedFilePath");
                    PlotArea = obj.getString("PlotFilePath");
                    PreDCR = obj.getString("PreDCRFilePath");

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
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

    /**
     * Fetches occupancy-certificate details from the URLlink base with the proposal ID only. It
     * fills the OC labels behind its own progress dialog.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",  Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... arg0) {
            // This URL uses URLlink rather than URLlink1 and carries none of the key or code
            // segments that the other requests send.
            String URL = AppConstant.URLlink +"/GetOccupancyDetails/" +proposalid;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            // Any exception inside this block is caught and ignored, with no popup, so the labels
            // keep their previous text.
            if (responseEnquiry != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry);
                    String ApplicationType = c.getString("ApplicationType");
                    String OCCArea = c.getString("OCCArea");
                    String jsonDate = c.getString("OCCDate");
                    // Same date handling as the site-visit list: strip the prefix, keep the digits
                    // before '+', and format them as dd-MM-yyyy.
                    String results = jsonDate.replaceAll("^/Date\\(","");
                    results = results.substring(0,results.indexOf('+'));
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
                    // The part label is always cleared; no field of the response fills it.
                    OCpart.setText("");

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

}
