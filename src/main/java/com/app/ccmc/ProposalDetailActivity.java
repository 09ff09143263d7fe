/*
 * Shows one proposal's details to a logged-in official and links to the site-visit, inspection,
 * gallery, scanned-document, scrutiny-report and flow screens. onCreate reads the proposal id from
 * the intent and the proposal type from preferences, then starts three AsyncTasks that fetch
 * proposal information, scrutiny file paths and the site-visit list. Each task's onPostExecute
 * fills the views and stores values in fields that the click listeners read later. For OC
 * proposals, tabBtn and PreviousProposalID switch every task between the OC proposal and the
 * earlier permit proposal that the first detail reply names. Buttons that open site-visit screens
 * act only after a site-visit reply has set SiteVisitDateid above 0.
 */
package com.app.ccmc;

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

import com.app.autodcrofficial.CustomExceptionHandler;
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

public class ProposalDetailActivity extends AppCompatActivity  {

    /**
     * Labels filled from the proposal-detail and site-visit replies. The OC-prefixed labels are
     * never looked up with findViewById in onCreate, so only the views bound there can be written
     * safely.
     */
    TextView textView16, proposalno, proposalstatus, casetype, locality, permissiontype, applicantName,
            applicantContact, applicantType, plotno,ward,proposeduse,plotarea,natureOfSite,
            lpno,doorno,RSTSno,proposedActivity,blockNo,roadStreet,owner,textCaseType,textPropoStatus,
            ownerContactNo,sitevisit,layoutLoc,OCarea, OCdate, OCcheckin,OCpart,OCfileno,OC_ccno,
            txtSiteVisitDate,txtDueDate,loginName;
    ImageView planVisit;
    ImageView query, gallery, areadetail, scannedDoc, report, proposalflow;
    /**
     * Row containers whose visibility the tab buttons and the detail reply toggle. A detail reply
     * hides a row when its value is empty or "null", and a later tab click can show it again.
     */
    LinearLayout CClay, plinthlay, OClay, OCTabLay,layplot,layward,laylocation,layblock,layroad,layRSTS,
            laySiteNature,layDoor,layPropoAct,layPropoUsed,laypropoPlotArea,layCP,linearInfo,linearOwnerName,linerOwnerMb;
    View lineView;
    Button btnOccupancy, btnPermit;
    /**
     * ID, VisitedOn, Remark and DueDate are parallel arrays rebuilt from each site-visit reply,
     * with index 0 the newest visit. SiteVisitDateid ends as entry 0's ID, or 0 when the list is
     * empty. SiteVisitdateCount is the list length.
     */
    int ID[],SiteVisitFlagVal,SiteVisitDateid,personid,SiteVisitdateCount;
    /**
     * CheckList, FireReport, PlotArea and PreDCR are the scrutiny paths for the report screen.
     * fileno, msgid, LocationName and OwnerName come from the detail reply. All stay null until
     * their reply parses.
     */
    String CCNo, LocationName, LocationName1, PlotArea, msgid, PreDCR, fileno, OwnerName,proposaltypeval,CheckList,
        FireReport, VisitedOn [],Remark[],DueDate[];
    private SharedPreferences BtnPreferences,filenoPreferences,SiteVisitFlagPreferences;
    private SharedPreferences.Editor BtnPrefsEditor,filenoPrefsEditor,SiteVisitFlagPrefsEditor;

    /**
     * Id of the proposal the Occupancy tab queries. It comes from the intent, and the Permit tab
     * overwrites it with PreviousProposalID.
     */
    int proposalid;
    /**
     * Earlier permit proposal linked to an OC proposal. Only Occupancy-tab detail replies set it,
     * so it stays 0 until the first reply arrives, and Permit requests made before that use id 0.
     */
    int PreviousProposalID = 0;
    /**
     * Selects which id the three tasks put in their URLs. "Occupancy" uses proposalid, and any
     * other value uses PreviousProposalID. It starts as "Occupancy", so the first fetches use the
     * intent's id.
     */
    String tabBtn="Occupancy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_proposal_detail);

        // This replaces the default handler for every thread in the process, not just for this
        // screen, so uncaught errors anywhere in the app go to the custom handler from here on.
        Thread.setDefaultUncaughtExceptionHandler(
                new CustomExceptionHandler(ProposalDetailActivity.this));

        proposalid = getIntent().getIntExtra("ProposalID", 0);
        // A missing extra gives 0, which the site-visit reply treats as the completed case, not
        // the pending one.
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b>" + "<font color='#ffffff'>  CCMC Officials" + "</font>" + "</b>"));

        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        // commit() writes synchronously, so the read of the same key further down returns this
        // intent value before any task runs.
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        filenoPreferences = getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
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
        linearInfo= findViewById(R.id.linearInfo);
        layCP= findViewById(R.id.layCP);
        query = findViewById(R.id.imageView13);
        scannedDoc = findViewById(R.id.imageView_scannedDoc);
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
        layPropoAct= findViewById(R.id.layPropoAct);
        layPropoUsed= findViewById(R.id.layPropoUsed);
        laypropoPlotArea= findViewById(R.id.propoPlotArea);
        loginName = findViewById(R.id.loginName);
        SharedPreferences proposalTypePreferences;
        proposalTypePreferences = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        // The proposal type chooses which rows and buttons show and which inspection form opens.
        // An empty default matches no branch, so scanned documents are hidden and the area-detail
        // button opens InspectionFormActivity_old.
        proposaltypeval = proposalTypePreferences.getString("ProposalType", "");

        // Get Log-in Name & Designation Detail
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        // personid goes into the Occupancy site-visit URL and into the scanned-document intent. A
        // missing entry gives 0.
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);
        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

        // Scanned documents are offered only for these four types. The comparisons ignore case, so
        // "bp" also matches.
        if (
                proposaltypeval.equalsIgnoreCase("BP") ||
                        proposaltypeval.equalsIgnoreCase("Layout") ||
                        proposaltypeval.equalsIgnoreCase("SiteApproval") ||
                        proposaltypeval.equalsIgnoreCase("Reclassification")) {
            scannedDoc.setVisibility(View.VISIBLE);
        } else {
            scannedDoc.setVisibility(View.GONE);
        }
        // Without a network no task runs. SiteVisitDateid then stays 0 and ID stays null, so the
        // site-visit buttons only show their toasts, and the report button passes null paths.
        if (Utils.checkNetwork(getApplicationContext())) {
            proposalid = getIntent().getIntExtra("ProposalID", 0);
            // Get proposal detail based on proposal id.
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            // With execute(), current Android runs the background parts of these tasks one at a
            // time in the order they were started. Each URL is built when its task runs, from the
            // tabBtn and id values current at that moment.
            jaGetProposalDetail.execute();

            // Get scrutiny detail based on proposal id.
            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }


        // OC proposals start with the permit-only rows and the status and case-type labels hidden.
        // The Permit tab shows them again, except the case-type pair, which no handler restores.
        if (proposaltypeval.equalsIgnoreCase("OC")) {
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
            report.setVisibility(View.VISIBLE);
        }

        // OC button tab function
        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // These two lookups run only when the tab is clicked. The fields they fill are not
                // read anywhere else in this class.
                linearOwnerName = findViewById(R.id.linearOwnerName);
                linerOwnerMb = findViewById(R.id.linearOwnerMb);
                query.setVisibility(View.VISIBLE);
                areadetail.setVisibility(View.VISIBLE);
                textPropoStatus.setVisibility(View.GONE);
                proposalstatus.setVisibility(View.GONE);
                // tabBtn must be set before the tasks below start, because each task builds its
                // URL from it on the background thread.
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


                // This restores the OC proposal's own id after a Permit click replaced it with
                // PreviousProposalID. Without it the Occupancy tab would keep querying the earlier
                // proposal.
                proposalid = getIntent().getIntExtra("ProposalID", 0);
                // Get proposal detail based on proposal id.
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                // On this tab the detail reply also refreshes PreviousProposalID, which the next
                // Permit click uses.
                jaGetProposalDetail.execute();

                // Get scrutiny detail based on proposal id.
                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();

                // Get site visit list based on proposal id.
                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();


            }
        });


        // Switches the screen to the earlier permit proposal. It shows the permit rows and the
        // report button, hides the query and area-detail buttons, and refetches data for
        // PreviousProposalID.
        btnPermit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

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

                // proposalid now equals the previous id, so the gallery, scanned-document and
                // site-visit intents carry the permit proposal while this tab is active.
                proposalid = PreviousProposalID;
                // Get proposal detail based on proposal id.
                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                // No scrutiny task starts here. The detail task's onPostExecute starts the
                // scrutiny and site-visit tasks once it sees tabBtn is "Permit".
                jaGetProposalDetail.execute();

                // Get site visit list based on proposal id.
                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();

            }
        });

        // CC proposals swap the OC panel for the CC panel. Other types keep the layout's default
        // visibility.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

//**************OnClick for query to the site visit list**********//

        query.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("SiteVisitdateCount==>" + SiteVisitdateCount);
                // SiteVisitDateid is above 0 only after a site-visit reply with at least one entry
                // whose ID is positive. The entry used is entry 0, the newest visit.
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
//**************OnClick for Scanned Doc. click to PDF List page **********//

        scannedDoc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The scanned-document screen gets SiteVisitDateid even when it is still 0,
                // because this listener has no guard.
                Intent intent = new Intent(ProposalDetailActivity.this, PDFListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                intent.putExtra("SiteVisitID", SiteVisitDateid);
                intent.putExtra("PersonID", personid);
                startActivity(intent);
            }
        });
// *****************click to by gallery to go image list activity**************//

        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // ID is null until a site-visit reply parses and is empty for an empty list, so
                // this check keeps the [0] reads below in bounds.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                // "FromPage" holds the current tab for OC proposals, otherwise "Detail"
                BtnPreferences = getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE);
                BtnPrefsEditor = BtnPreferences.edit();
                if (proposaltypeval.equalsIgnoreCase("OC")) {
                    // For OC proposals the stored value is the active tab, "Occupancy" or
                    // "Permit". For every other type it is "Detail". commit() writes it before the
                    // next screen starts.
                    BtnPrefsEditor.putString("FromPage", tabBtn);
                } else {
                    BtnPrefsEditor.putString("FromPage", "Detail");
                }

                BtnPrefsEditor.commit();

                Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                intent.putExtra("ProposalID", proposalid);
                System.out.println("ID===>" + ID[0]);
                intent.putExtra("SiteVisitID", SiteVisitDateid);
                // Index 0 is the newest visit, the same entry whose ID is in SiteVisitDateid.
                intent.putExtra("SiteVisitDate", VisitedOn[0]);
                intent.putExtra("Remark", Remark[0]);
                // fileno holds ProposalNo from the detail reply, not a separate file number.
                intent.putExtra("Proposalno", fileno);
                startActivity(intent);

            }
        });

//**************OnClick for area_details button click to InspectionFormActivity page **********//

        areadetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Routing example: type "Plinth" or "LastStory" opens the plinth form, "CC" opens
                // InspectionFormActivity, the four scanned-document types open the static form,
                // and any unmatched type falls through to the old form. Every form needs a saved
                // site visit first.
                if (SiteVisitDateid > 0) {
                    Intent intent;
                    if (proposaltypeval.equalsIgnoreCase("BP") ||
                            proposaltypeval.equalsIgnoreCase("Layout") ||
                            proposaltypeval.equalsIgnoreCase("SiteApproval") ||
                            proposaltypeval.equalsIgnoreCase("Reclassification")) {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_static.class);

                    } else if (proposaltypeval.equalsIgnoreCase("CC")) {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    } else if (proposaltypeval.equalsIgnoreCase("Plinth") || proposaltypeval.equalsIgnoreCase("LastStory")) {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_plinth.class);
                    } else if (proposaltypeval.equalsIgnoreCase("Enforcement")) {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_enforcement_static.class);
                    } else {
                        intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity_old.class);
                    }
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName1);
                    // The forms always receive "Detail" here, whatever tab is active.
                    intent.putExtra("FromPage", "Detail");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }

            }
        });

//**************OnClick for report button click to Scrutiny Report page**********//
        report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The four paths come from the last scrutiny reply that parsed. They are null if
                // none has arrived yet.
                Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal", CheckList);
                intent.putExtra("FireReportVal", FireReport);
                intent.putExtra("PlotAreaVal", PlotArea);
                intent.putExtra("PreDCRVal", PreDCR);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
//**************OnClick for application flow button click to Proposal Flow page**********//
        proposalflow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                // msgid is MessageID from the detail reply, so it is null until that reply parses.
                intent.putExtra("MsgId", msgid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }

        });

//**************OnClick for plan visit button  click to Site Visit page**********//
        planVisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // planVisit is shown only when the newest visit's year is 1900 or earlier in the
                // pending case, but it still needs a positive SiteVisitDateid to open the visit
                // screen.
                if (SiteVisitDateid > 0) {

                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("OwnerName", OwnerName);
                    intent.putExtra("ContactNo", ownerContactNo.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }

            }

        });


    }


    // Gets occupancy certificate details for the proposal.

    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));

            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;
            System.out.println("URL=>" + URL);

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

                    jsonDate = jsonDate.replaceAll("^/Date\\(", "");
                    jsonDate = jsonDate.substring(0, jsonDate.indexOf('+'));
                    long time = Long.parseLong(jsonDate);
                    Date myDate = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate); // words "date" contain required date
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

                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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

    // Gets the site visit list for the proposal.

    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds the site-visit list URL. On the Occupancy tab it uses the current proposal and
         * the logged-in personid. On the Permit tab it uses PreviousProposalID with 0 in the
         * person position.
         */
        @Override
        protected String doInBackground(String... params) {
            String URL;
            // Occupancy or Building permissions
            if (tabBtn.equalsIgnoreCase("Occupancy"))
            { System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid +"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            }
            // Issue permits
            else
            { System.out.println("=== permit issue==");
              URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/0/"+AppConstant.NewSite;
            }
            System.out.println("URL=>" + URL.replace("/" + AppConstant.AUTHENTICATION_KEY, "/***"));
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // A null result means the fetch produced no body. It gets the connection alert, while
            // a body that fails to parse gets Utils.showPopUp instead.
            if (responseEnquiry != null) {
                try {
                    JSONObject reader = new JSONObject(responseEnquiry);
                    JSONArray proposals = reader.getJSONArray("response");
                    // Kept for the two-or-more check below. The arrays are sized to match, so an
                    // empty list leaves them empty and SiteVisitDateid 0.
                    SiteVisitdateCount = proposals.length();
                    // The reset runs before the loop, so a reply with an empty list leaves the
                    // buttons guarded by this id inactive, even if an earlier reply had set it.
                    SiteVisitDateid = 0;
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];


                    // The list comes newest (the open visit) first, so the loop runs from the
                    // last entry down to entry 0, whose dates, id and buttons are what remain.
                    for (int i = proposals.length() - 1; i >= 0; i--) {
                        JSONObject c = proposals.getJSONObject(i);
                        String jsonDate = c.getString("VisitedOn");
                        // Dates arrive as "/Date(<millis>+<offset>)/". The regex strips the
                        // leading "/Date(" and the substring keeps everything before the first
                        // '+', leaving only the millisecond digits for Long.parseLong. A value
                        // without '+' makes indexOf return -1 and substring throw, which sends the
                        // whole reply to the popup.
                        jsonDate = jsonDate.replaceAll("^/Date\\(", "");
                        jsonDate = jsonDate.substring(0, jsonDate.indexOf('+'));
                        long time = Long.parseLong(jsonDate);
                        Date myDate = new Date(time);
                        // SimpleDateFormat formats in the device's default time zone, so the day
                        // shown can differ from the server's day near midnight.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf.format(myDate); // words "date" contain required date
                        VisitedOn[i] = date;
                        Remark[i] = c.getString("Remarks");
                        // The query, area-detail and plan-visit buttons act only when this id is
                        // above 0. It is reset for each response and stays 0 unless one sets it.
                        SiteVisitDateid = c.getInt("ID");
                        System.out.println( "SiteVisitDateid==>" + SiteVisitDateid);

                        jsonDate = c.getString("DueDate");
                        jsonDate = jsonDate.replaceAll("^/Date\\(", "");
                        jsonDate = jsonDate.substring(0, jsonDate.indexOf('+'));
                        time = Long.parseLong(jsonDate);
                        myDate = new Date(time);
                        sdf = new SimpleDateFormat("dd-MM-yyyy");
                        date = sdf.format(myDate);
                        DueDate[i] = date;

                        // Only the second setText stays, so the label shows dd/MM/yyyy with
                        // slashes, while DueDate[i] keeps the dashed form.
                        txtDueDate.setText(date);
                        txtDueDate.setText(date.replaceAll("-","/"));

                        txtSiteVisitDate.setText(VisitedOn[i]);
                        txtSiteVisitDate.setText(VisitedOn[i].replaceAll("-","/"));


                        // The year is the text after the last '-' in the dd-MM-yyyy string, so
                        // "...-1900" gives 1900. A year of 1900 or earlier takes the no-visit
                        // branch.
                        String yrlast = VisitedOn[i].substring(VisitedOn[i].lastIndexOf("-") + 1);
                        System.out.println("yrlast===>" + yrlast);

                        int n = Integer.parseInt(yrlast);
                        // Each pass overwrites these visibilities, so only entry 0's outcome
                        // remains when the loop ends. The code after the loop may then override it
                        // depending on the flag.
                        if (n <= 1900) { // "01-01-1900" means no visit yet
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
                    // Flag 1 is the pending case: the query button is hidden and the loop's
                    // choices for plan visit, gallery and area detail stay. Any other flag value
                    // hides plan visit. With two or more visits only the query button shows, and
                    // with zero or one the gallery and area detail show. Example: flag 0 and 3
                    // visits show only query, and flag 0 and 1 visit show gallery and area detail.
                    if (SiteVisitFlagVal == 1) {
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);

                    } else {
                        System.out.println("=============Completed=========");
                        planVisit.setVisibility(View.GONE);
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
                    // Any parse failure, a missing key or a bad date, lands here. Arrays and
                    // labels already written for later entries keep their values.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            } else {


                // The dialog is built on the UI thread in onPostExecute, so the activity must
                // still be showing when the reply arrives.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);

                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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

    // Gets the scrutiny report file paths for the proposal.

    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The tab choice matches the other two tasks, so the report button's paths always
            // belong to the proposal the active tab shows.
            String URL;
            if (tabBtn.equalsIgnoreCase("Occupancy"))
            {   System.out.println("=== Occupancy or Building permission==");
                // sFileTypeScR sits in the path between the proposal id and the key, so this
                // endpoint's segment order differs from the site-visit and detail URLs.
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
            }
            else
            {   System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
            }
            System.out.println("URL=>" + URL.replace("/" + AppConstant.AUTHENTICATION_KEY, "/***"));
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {

                try {
                    JSONObject c = new JSONObject(responseEnquiry.toString());
                    // The report button passes these paths unchanged to ScrutinyReportActivity.
                    // They stay null until a reply parses. A parse error part-way keeps the values
                    // already read and shows the popup.
                    CheckList = c.getString("FilePath");
                    // Each key is read in turn, so a reply missing FailedFilePath keeps the new
                    // CheckList but leaves the older or null values for the other three.
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");


                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            } else {


                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);

                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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

    // Gets the proposal detail based on proposal id.

    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog blocks the screen until onPostExecute dismisses it, on the success,
            // parse-failure and null paths alike.
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            String URL;
            // Occupancy or Building permissions
            if (tabBtn.equalsIgnoreCase("Occupancy"))
            { System.out.println("=== Occupancy or Building permission==");
              // The Occupancy branch uses the intent-based proposalid, and the Permit branch uses
              // PreviousProposalID, which is 0 until an Occupancy reply has supplied it.
              URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            }
            // Issue permits
            else
            { System.out.println("=== Issue permits==");
              URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            }
            System.out.println("URL=>" + URL.replace("/" + AppConstant.AUTHENTICATION_KEY, "/***"));
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Dismissing first makes sure the progress dialog closes even when the reply is null
            // or fails to parse.
            dialog.dismiss();
            if(responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry.toString());

                    proposalno.setText(obj.getString("ProposalNo"));
                    // fileno feeds several intents and is also stored in filenoPrefs. commit()
                    // writes it synchronously before the remaining fields are parsed.
                    fileno=obj.getString("ProposalNo");
                    filenoPrefsEditor.putString("fileno", fileno);
                    filenoPrefsEditor.commit();

                    proposalstatus.setText(obj.getString("ProposalStatus"));
                    casetype.setText(obj.getString("CaseType"));
                    permissiontype.setText(obj.getString("ProjectType"));
                    locality.setText(obj.getString("Locality"));
                    //Get previous proposal id from building permission of applicant for occupancy certificate..
                    if (tabBtn.equalsIgnoreCase("Occupancy")) {
                        PreviousProposalID = obj.getInt("PreviousProposalID");
                        System.out.println("PreviousProposalID=>" + PreviousProposalID);
                    }

                    if (proposaltypeval.equalsIgnoreCase("OC"))
                    {
                        // The tab strip shows only when the OC proposal has an earlier permit
                        // proposal. With 0 there is nothing for the Permit tab to load.
                        if (PreviousProposalID == 0) {
                            OCTabLay.setVisibility(View.GONE);
                            System.out.println("PreviousProposalID= 0>");
                        } else
                            {
                            OCTabLay.setVisibility(View.VISIBLE);
                            }
                    }

                    // On Android, org.json's getString returns the text "null" for a JSON null, so
                    // both "null" and "" count as missing here and become "-".
                    if (obj.getString("Locality").equalsIgnoreCase("null") || obj.getString("Locality").equalsIgnoreCase("")
                            ) {
                        LocationName = "-";
                    } else {
                        LocationName = obj.getString("Locality");
                    }

                    applicantName.setText(obj.getString("ApplicantName"));
                    applicantContact.setText(obj.getString("ApplicantContact"));
                    applicantType.setText(obj.getString("ApplicantType"));




                    // Pattern for the optional fields: a missing value shows "-" and hides its
                    // row. The row stays hidden until the Permit tab makes it visible again, and
                    // the Occupancy tab hides it anyway.
                    if (obj.getString("PlotNo").equalsIgnoreCase("null") || obj.getString("PlotNo").equalsIgnoreCase("")
                            ) {
                        plotno.setText("-");
                        layplot.setVisibility(View.GONE);
                    } else {
                        plotno.setText(obj.getString("PlotNo"));
                    }
                    if (obj.getString("WardID").equalsIgnoreCase("null") || obj.getString("WardID").equalsIgnoreCase("")
                            ) {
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
                    if (obj.getString("SiteRoad").equalsIgnoreCase("null") || obj.getString("SiteRoad").equalsIgnoreCase("")
                            ) {
                        roadStreet.setText("-");
                        layroad.setVisibility(View.GONE);
                    } else {
                        roadStreet.setText(obj.getString("SiteRoad"));
                    }

                    // Unlike the other optional fields, a missing door number shows "-" but its
                    // row is not hidden.
                    if (obj.getString("SiteDoor").equalsIgnoreCase("null") || obj.getString("SiteDoor").equalsIgnoreCase("")) {
                        doorno.setText("-");
                    } else {
                        doorno.setText(obj.getString("SiteDoor"));
                    }

                    proposedActivity.setText(obj.getString("proposedSubUse"));

                    if (obj.getString("SiteLocation").equalsIgnoreCase("null") || obj.getString("SiteLocation").equalsIgnoreCase("")
                            ) {
                        layoutLoc.setText("-");
                        laylocation.setVisibility(View.GONE);
                    } else {
                        layoutLoc.setText(obj.getString("SiteLocation"));
                    }

                    if (obj.getString("BlockNo").equalsIgnoreCase("null") || obj.getString("BlockNo").equalsIgnoreCase("")
                            ) {
                        blockNo.setText("-");
                        layblock.setVisibility(View.GONE);
                    } else {
                        blockNo.setText(obj.getString("BlockNo"));
                    }

                    // MessageID is stored only for the flow screen's intent and is not shown on
                    // this screen.
                    msgid = obj.getString("MessageID");

                    owner.setText(obj.getString("OwnerName"));
                    OwnerName=obj.getString("OwnerName");
                    ownerContactNo.setText(obj.getString("OwnerContactNo"));

                    // In the Permit case, the scrutiny and site-visit fetches start only after
                    // this reply, so they run with the tab and id this reply belongs to. An
                    // exception on any earlier key skips them.
                    if (tabBtn=="Permit")
                    {
                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();

                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();

                    }
                }
                catch (Exception e)
                { System.out.println("Exception==" + e.toString());
                  // A missing or mistyped key stops parsing at that field. Labels set before it
                  // keep the new values, and the rest keep their previous contents.
                  Utils.showPopUp(ProposalDetailActivity.this);}
            }
            else
            {  AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
//*****************On back press go to Proposal List********************//

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and the new intent then opens a fresh
        // proposal list screen instead of simply returning to the previous one.
        super.onBackPressed();
        Intent intent = new Intent(this, ProposalList.class);
        startActivity(intent);

    }
}
