/*
 * Shows the details of one building proposal, chosen by the ProposalID extra, and sends the user
 * on to the site visit, inspection, gallery, scrutiny report, proposal flow and map screens.
 * onCreate binds the views, reads the proposal type and person from shared preferences, and starts
 * three background requests: the detail rows, the scrutiny file paths and the site visit list.
 * Their onPostExecute callbacks fill shared fields such as fileno, LocationName, SiteVisitDateid,
 * PreviousProposalID and CheckList, which the click listeners read later, so a tap before a
 * response arrives sees null or 0 values. The Occupancy and Permit tabs set tabBtn, which each
 * task reads to choose between proposalid and PreviousProposalID when it builds its URL.
 */
package com.app.chhattisgarh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields. The AsyncTask callbacks write them in onPostExecute, which
 * runs on the main thread, and the click listeners read them on that same thread.
 */
public class ProposalDetailActivity extends AppCompatActivity {

    TextView textView16, proposalno;
    ImageView query, proposalflow, report, areadetail, planVisit, gallery,navigateMe;
    TableLayout main;
    /**
     * proposalid starts from the intent extra, and the Permit tab replaces it with
     * PreviousProposalID. personid comes from targetPrefs. SiteVisitDateid is the ID of element 0
     * of the latest site visit list, or 0 when that list is empty. SiteVisitdateCount is the
     * length of that list.
     */
    int proposalid, personid,SiteVisitDateid,SiteVisitdateCount;
    /**
     * Header, SortID and Type, together with Value below, are parallel arrays indexed like the
     * detail response rows, so index i of each describes the same row. VisitedOn, Remark and
     * DueDate are parallel to the site visit response instead.
     */
    String[] Header, SortID, Type,VisitedOn,Remark,DueDate;
    String[] Value;
    /**
     * Sized to the site visit list. The gallery action treats a null or empty array as having no
     * visits.
     */
    int[] ID;
    TextView proposalstatus, casetype, sitevisit, locality, permissiontype, applicantName, applicantContact, applicantType;
    TextView layoutLoc, loginName, owner, ownerContactNo, proposeduse, blockNo, RSTSno, natureOfSite;
    TextView plotno, ward, roadStreet, doorno, proposedActivity, lpno, plotarea;
    TextView OCfileno, OCdate, OCarea, OCcheckin, OC_ccno, OCpart;
    TextView txtDueDate, txtSiteVisitDate;
    LinearLayout laySiteNature, layplot, layward, layRSTS, layroad, linearOwnerName, linerOwnerMb, linearInfo;
    LinearLayout layDoor, layblock, layPropoAct, layPropoUsed, laylocation;
    LinearLayout laypropoPlotArea, CClay, plinthlay, OClay, OCTabLay, layCP;
    TextView textPropoStatus, textCaseType;
    /**
     * msgid and newmsgid hold the message ids from the detail response as text. CheckList,
     * FireReport, PlotArea and PreDCR hold scrutiny file paths for the report screen. MobileNo
     * comes from the detail row captioned Mobile.
     */
    String msgid,newmsgid,MobileNo,CheckList,FireReport,PlotArea,PreDCR,CCNo;
    String proposaltypeval,LocationName,LocationName1,OwnerName,fileno,ProposalType;
    private SharedPreferences SiteVisitFlagPreferences,filenoPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor,BtnPrefsEditor,filenoPrefsEditor;
    private SharedPreferences BtnPreferences;
    View lineView;
    Button btnOccupancy, btnPermit;
    /**
     * MsgTypId and MsgSubTyp are set from the proposal type in onCreate and stay 0 for any type
     * not matched there. SiteVisitFlagVal is 1 for a pending site visit; other values take the
     * completed path.
     */
    int MsgTypId, MsgSubTyp,SiteVisitFlagVal;
    /**
     * Holds the selected tab. Each task reads it in doInBackground, so the value in force when the
     * request actually runs decides which id is sent.
     */
    String tabBtn = "Occupancy";
    /**
     * Holds the detail response rows. DisplaySaveQuestions loops over its length, so it must be
     * set together with the parallel arrays it indexes.
     */
    JSONArray proposals = null;
    // Location details
    Double latitude, longitude;
    /**
     * Site coordinates from the detail response, used as the map destination. They stay null until
     * that response is parsed.
     */
    Double Lat_val,Long_val;
    GPSTracker gps;
    /**
     * Id of the linked earlier proposal, taken from the detail response. It is 0 until that
     * response is parsed, so tapping the Permit tab earlier requests id 0.
     */
    int PreviousProposalID = 0;

    @Override
    public void onBackPressed() {
        // super finishes this screen, and then a new ProposalList is started, so Back lands on the
        // list screen instead of the previous entry in the back stack.
        super.onBackPressed();
        Intent intent = new Intent(ProposalDetailActivity.this, ProposalList.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upobpas_activity_proposal_detail);
        // Both extras fall back to 0 when the intent lacks them.
        proposalid = getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  "+ "Chhattisgarh" + "</font></b>"));
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
        System.out.println("proposalid=>"+proposalid);
        // Site visit flag
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();
        // File number preferences
        filenoPreferences = getSharedPreferences("filenoPrefs", MODE_PRIVATE);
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
        // Get data from preferences
        SharedPreferences myPrefs = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        proposaltypeval = myPrefs.getString("ProposalType", "");
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);

        System.out.println("proposaltype==>" + proposaltypeval);
        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

        // Message type and subtype for each proposal type, sent in the app-wise scrutiny URL. For
        // example, a CC proposal puts /2/3 after the file type in that path, and Plinth puts /2/6.
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            MsgTypId = 2;
            MsgSubTyp = 3;
        }
        if (proposaltypeval.equalsIgnoreCase("OC")) {
            MsgTypId = 3;
            MsgSubTyp = 2;
        }
        if (proposaltypeval.equalsIgnoreCase("Plinth")) {
            MsgTypId = 2;
            MsgSubTyp = 6;
        }
        if (proposaltypeval.equalsIgnoreCase("Layout")) {
            MsgTypId = 1;
            MsgSubTyp = 2;
        }
        // Check site visit flag
        if (SiteVisitFlagVal == 1) {
            navigateMe.setVisibility(View.VISIBLE);
        } else {
            navigateMe.setVisibility(View.GONE);
        }

        // Every request depends on the network check. Without a connection, only the toast
        // appears, and every response-driven field keeps its default, so the gated actions show
        // their "no plan" messages.
        if (Utils.checkNetwork(getApplicationContext()) == true) {
            proposalid = getIntent().getIntExtra("ProposalID", 0);
            // tabBtn still holds Occupancy here, so all three requests use proposalid.
            // PreviousProposalID is set only when the detail response is parsed.
            JsonAsyncGetProposalDetailNew jaGetProposalDetail = new JsonAsyncGetProposalDetailNew();
            jaGetProposalDetail.execute();
            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();
            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();

        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Occupancy proposals hide the plot, ward, road, door, use and site rows together with the
        // status and case type labels. The Occupancy tab listener hides the same rows again.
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

        }
        else if (proposaltypeval.equalsIgnoreCase("CC")){
            // Building permission proposals also show the scrutiny report icon. CClay is made
            // visible further down.
            textView16.setText("Proposal Details - Building Permission");
            report.setVisibility(View.VISIBLE);
        }

        btnOccupancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookups happen on each tap. Afterwards the listener switches back to the
                // occupancy layout and shows the query and area detail icons.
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
                // Restores the intent's id, which the Permit tab may have replaced with
                // PreviousProposalID, before the two requests below read it.
                proposalid = getIntent().getIntExtra("ProposalID", 0);
                // Occupancy view
                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                jaGetScrutinyDetail.execute();
                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });

        btnPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the underline to the Permit button and shows the permit rows. Query and
                // area detail are hidden, although the site visit response can show them again.
                btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
                btnPermit.setBackgroundResource(R.drawable.borderbottom);
                query.setVisibility(View.GONE);
                areadetail.setVisibility(View.GONE);
                tabBtn = "Permit";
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

                // Switches the shared id, so the gallery, site visit and flow actions that follow
                // use the earlier proposal. Only the site visit list is fetched again. Its URL for
                // this tab sends person id 0, and the scrutiny paths keep their last values.
                proposalid = PreviousProposalID;

                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetQueryList.execute();
            }
        });
        // Show the CC layout for building permission proposals
        if (proposaltypeval.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }
        // Open site visit list
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gate uses SiteVisitDateid, not the count, so a list whose element 0 has ID 0
                // also gives the toast. The contact number comes from the ownerContactNo view text
                // rather than MobileNo.
                System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
                    if (SiteVisitDateid > 0) {
                        Intent intent1 = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
                        intent1.putExtra("FileNo", fileno);
                        intent1.putExtra("Proposalid", proposalid);
                        intent1.putExtra("Location", LocationName);
                        intent1.putExtra("OwnerName", OwnerName);
                        intent1.putExtra("ContactNo", ownerContactNo.getText().toString());
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();

                    }
            }
        });
        // Show gallery
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ID is null before the site visit response arrives and empty when that response
                // had no rows. Both cases stop here, which also keeps the index-0 reads below in
                // range.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                // FromPage goes into BtnPrefs, not the intent. OC proposals pass the current tab
                // name, and every other type passes Detail.
                BtnPreferences = getSharedPreferences("BtnPrefs", MODE_PRIVATE);
                BtnPrefsEditor = BtnPreferences.edit();
                if (proposaltypeval.equalsIgnoreCase("OC")) {
                    BtnPrefsEditor.putString("FromPage", tabBtn);
                } else {
                    BtnPrefsEditor.putString("FromPage", "Detail");
                }
                BtnPrefsEditor.commit();

                Intent intent1 = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                intent1.putExtra("ProposalID", proposalid);
                System.out.println("ID===>"+ID[0]);
                // SiteVisitDateid, VisitedOn[0] and Remark[0] all describe response element 0,
                // because the site visit loop ends at index 0.
                intent1.putExtra("SiteVisitID", SiteVisitDateid);
                intent1.putExtra("SiteVisitDate", VisitedOn[0]);
                intent1.putExtra("Remark", Remark[0]);
                intent1.putExtra("Proposalno", fileno);
                startActivity(intent1);


            }
        });
        // Area detail
        areadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inspection needs a saved visit. The area detail screen gets FromPage as an
                // extra, with the same rule as the gallery: the tab name for OC, otherwise Detail.
                if (SiteVisitDateid > 0) {
                    Intent intent1 = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    intent1.putExtra("FileNo", fileno);
                intent1.putExtra("Proposalid", proposalid);
                intent1.putExtra("Location", LocationName);
                intent1.putExtra("SiteVisitID", SiteVisitDateid);
                if (proposaltypeval.equalsIgnoreCase("OC")) {
                    intent1.putExtra("FromPage", tabBtn);
                } else {
                    intent1.putExtra("FromPage", "Detail");
                }
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
else
            {
                Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
            }
        }
    });
        // Report
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four paths are null until the scrutiny response is parsed. After a tab
                // switch they keep the last values parsed.
                Intent intent1 = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                intent1.putExtra("CheckListVal", CheckList);
                intent1.putExtra("FireReportVal", FireReport);
                intent1.putExtra("PlotAreaVal",PlotArea);
                intent1.putExtra("PreDCRVal",PreDCR);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Proposal flow
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                // Prefer the new message id when it is set
                if(isPositiveNumber(newmsgid)){
                    intent1.putExtra("MsgId", newmsgid);
                }
                else {
                    intent1.putExtra("MsgId", msgid);
                }
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Site visit
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only offered when a site visit exists. It passes MobileNo from the detail row
                // captioned Mobile and the current flag.
                if (SiteVisitDateid > 0) {
                    Intent intent1 = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent1.putExtra("FileNo", fileno);
                    intent1.putExtra("Proposalid", proposalid);
                    intent1.putExtra("Location", LocationName);
                    intent1.putExtra("OwnerName", OwnerName);
                    intent1.putExtra("ContactNo", MobileNo);
                    intent1.putExtra("SiteVisitFlag", SiteVisitFlagVal);
                    startActivity(intent1);
                }else {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Navigate to the site in Google Maps
        navigateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new GPSTracker on each tap. When the tracker cannot provide a location,
                // its settings prompt is shown instead of the map.
                gps = new GPSTracker(ProposalDetailActivity.this);

                if (gps.canGetLocation()) {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    // Directions request from the device position (saddr) to the proposal
                    // coordinates (daddr). ACTION_VIEW on this http URL lets the system pick a
                    // maps app or browser.
                    String urlAddress = "http://maps.google.com/maps?f=d&hl=en" + "&saddr=" + latitude+ "," + longitude + "&daddr=" + Lat_val + "," + Long_val;

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlAddress));
                    startActivity(intent);
                } else {
                    gps.showSettingsAlert();
                }

            }
        });
    }

    /**
     * Returns true only for text that parses as an int above zero. For example, "15" gives true,
     * while "0", "-3", null, "" and "12a" give false. A value too large for an int also throws
     * NumberFormatException and gives false.
     */
    private static boolean isPositiveNumber(String value) {
        try {
            return value != null && Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Builds the proposal detail rows from the loaded response


    private void DisplaySaveQuestions(ViewGroup ll) {


        // Appends one TableRow per response row to ll and does not clear existing children. Type,
        // Header and Value are read at the same index, so they must have been sized from this same
        // proposals array. Each row's id is its index.
        for (int i = 0; i < proposals.length(); i++) {
            TableRow trow = new TableRow(this);

            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

            // Margins and padding are raw pixel values, so the spacing looks smaller on denser
            // screens.
            int leftMargin = 10;
            int topMargin = 2;
            int rightMargin = 10;
            int bottomMargin = 6;

            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            trow.setLayoutParams(tableRowParams);
            trow.setPadding(5, 5, 5, 5);
            trow.setBackgroundColor(Color.parseColor("#ffffff"));
            trow.setId(i);
            LinearLayout ln = new LinearLayout(this);//Vertical
            ln.setOrientation(LinearLayout.VERTICAL);

            TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

            ln.setLayoutParams(tableRowParams1);


            // A Group row is a section heading: a grey 2px rule, the header text in blue, then a
            // yellow 2px rule.
            if (Type[i].equalsIgnoreCase("Group")) {


                View v = new View(this);
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                v.setBackgroundColor(Color.parseColor("#B3B3B3"));
                ln.addView(v);

                LinearLayout ln1 = new LinearLayout(this);//Horizontal
                ln1.setOrientation(LinearLayout.HORIZONTAL);

                TextView tv = new TextView(this);
                // The width is in pixels and may exceed the screen. The header wraps within that
                // width.
                tv.setWidth(1300);
                tv.setText(Header[i]);
                tv.setTextColor(Color.parseColor("#3597de"));
                tv.setTextSize(17.0f);
                ln1.addView(tv);

                ln.addView(ln1);

                View v1 = new View(this);
                v1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                v1.setBackgroundColor(Color.parseColor("#f7d044"));
                ln.addView(v1);


            }

            // A Caption row shows a bold 300px label beside its value. Header matching ignores
            // case, and a later row with the same header overwrites the earlier captured value.
            if (Type[i].equalsIgnoreCase("Caption")) {
                LinearLayout ln1 = new LinearLayout(this);//Horizontal
                ln1.setOrientation(LinearLayout.HORIZONTAL);

                TextView tv = new TextView(this);
                tv.setWidth(300);
                tv.setText(Header[i]);
                if(Header[i].equalsIgnoreCase("File No.")){
                    // These captured values feed the intents of the query, gallery, area detail
                    // and site visit actions, so they stay null until the detail response has been
                    // displayed.
                    fileno = Value[i];
                }
                if(Header[i].equalsIgnoreCase("Locality")){
                    LocationName = Value[i];
                }
                if(Header[i].equalsIgnoreCase("Name Of Owner")){
                    OwnerName = Value[i];
                }
                if(Header[i].equalsIgnoreCase("Mobile")){
                    MobileNo = Value[i];
                }

                tv.setTextSize(15f);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                TextView tv1 = new TextView(this);
                tv1.setWidth(1300);
                tv1.setText(Value[i]);
                tv1.setTextSize(15f);
                ln1.addView(tv);
                ln1.addView(tv1);

                ln.addView(ln1);
            }


            // A row whose Type is neither Group nor Caption is still added, holding only an empty
            // vertical layout.
            trow.addView(ln);
            ll.addView(trow);

        }

    }
    // Async task for getting site visit details
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // The URL is chosen by tab. Occupancy sends the current proposalid and the signed-in
            // personid, and Permit sends the earlier proposal id with person 0.
            String URL;

            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid +"/"+AppConstant.NewSite;

            } else {
                 System.out.println("=== permit issue==");
                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/0"+"/"+AppConstant.NewSite;
            }
            // A null result is handed to onPostExecute, which shows the connection error dialog.
            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // This local array shadows the proposals field, so the detail rows used by
                    // DisplaySaveQuestions are left alone.
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    // Any earlier load is discarded here. With an empty array the loop is skipped,
                    // SiteVisitDateid stays 0, every array has length 0, and the date views keep
                    // their old text.
                    SiteVisitdateCount = proposals.length();
                    SiteVisitDateid = 0;
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];
                    // Walks from the last element to the first, so the text and visibility set on
                    // the final pass, for element 0, are what stay on screen.
                    for (int i = proposals.length() - 1; i >= 0; i--) {

                        JSONObject c = proposals.getJSONObject(i);
                        String jsonDate = c.getString("VisitedOn");
                        // The date is parsed from the form /Date(millis+offset)/. For example,
                        // "/Date(0+0000)/" becomes "0+0000)/", then "0", then the epoch, which is
                        // formatted in the device time zone. Text without '+' makes indexOf return
                        // -1, substring throws, and the catch below shows the popup.
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        String results1 = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results1);
                        Date myDate = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf.format(myDate);
                        VisitedOn[i] = date;
                        Remark[i] = c.getString("Remarks");
                        // SiteVisitDateid keeps the ID from the last pass of the loop, which reads
                        // the first (open or newest) visit, and is 0 when the list is empty. The
                        // query, areadetail and planVisit actions are gated on it being above 0.
                        SiteVisitDateid =  c.getInt("ID");
                        System.out.println("SiteVisitDateid==>"+SiteVisitDateid);

                        // Show due date
                        String jsonDueDate = c.getString("DueDate");
                        // The due date goes through the same parsing as the visit date. A missing
                        // DueDate key throws a JSONException and stops the loop there.
                        String results11 = jsonDueDate.replaceAll("^/Date\\(", "");
                        String results12 = results11.substring(0, results11.indexOf('+'));
                        long time1 = Long.parseLong(results12);
                        Date myDate1 = new Date(time1);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String date1 = sdf1.format(myDate1);
                        DueDate[i]= date1;

                        // Only the slash form stays visible, so dd-MM-yyyy is shown as dd/MM/yyyy.
                        // The dash form stays in DueDate and VisitedOn.
                        txtDueDate.setText(date1);
                        txtDueDate.setText(date1.replaceAll("-","/"));

                        txtSiteVisitDate.setText(date);



                        txtSiteVisitDate.setText(date.replaceAll("-","/"));
                        // A visit date of 01-01-1900 means the site visit is not done yet
                        if(date.equalsIgnoreCase("01-01-1900")){
                            System.out.println("=============01-01-1900=========");
                            txtSiteVisitDate.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.GONE);
                            planVisit.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.GONE);
                            areadetail.setVisibility(View.GONE);


                        }
                        else {
                            // With a real visit date, the date, gallery and area detail are shown
                            // and planning is hidden.
                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                            gallery.setVisibility(View.VISIBLE);
                            areadetail.setVisibility(View.VISIBLE);

                        }
                    }
                    // Pending case
                    if (SiteVisitFlagVal == 1) {
                        System.out.println("=============Pending=========");
                        query.setVisibility(View.GONE);


                    }
                    else {
                        // Completed case
                        System.out.println("=============Completed=========");
                        // This block runs after the loop, so its settings override the per-visit
                        // ones. For example, with flag 0 and one unvisited entry, the loop hides
                        // gallery and area detail, and this else shows them again. With two or
                        // more visits, they are hidden and the list opens through the query icon.
                        if (SiteVisitdateCount >= 2 && SiteVisitFlagVal == 0) {
                            areadetail.setVisibility(View.GONE);
                            gallery.setVisibility(View.GONE);
                            query.setVisibility(View.VISIBLE);
                        }
                        else {
                            areadetail.setVisibility(View.VISIBLE);
                            gallery.setVisibility(View.VISIBLE);
                            query.setVisibility(View.GONE);

                        }
                    }

                } catch (Exception e) {
                    // Any JSON, substring or number parse failure lands here, leaving the arrays
                    // partly filled and SiteVisitDateid at the last ID read.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                // A null result from GetAPI shows this connection error dialog, and every field
                // keeps its previous value.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert1 = builder.create();
                alert1.setTitle("Error");
                alert1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert1.setIcon(android.R.drawable.ic_dialog_alert);
                alert1.show();
            }
        }
    }

    // Async task for occupancy details
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is created in onPreExecute and dismissed first thing in
         * onPostExecute, so it closes on every result path.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            String URL;
            // Uses URLlink rather than URLlink1, and the request carries no authentication key.
            URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;
            System.out.println("URL=>" + URL);


            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("OC Proposal Detail===>" + responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {

                    // This response is a single object rather than a "response" array. The OCCDate
                    // value is parsed the same way as the site visit dates.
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


                    // Any exception while parsing or filling these views is caught and ignored
                    // without a message, so views filled before the failure keep their new text.
                    // OCpart is always cleared.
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
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }

    }

    // Async task for scrutiny report details
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();



        }

        @Override
        protected String doInBackground(String... params) {
            String URL;
            // For the CHHATTISGARH app code, the app-wise path adds MsgTypId and MsgSubTyp. For
            // example, an OC proposal on the Occupancy tab gives
            // /getEncFilePathAppWise/{proposalid}/{sFileTypeScR}/3/2/{key}. Other app codes omit
            // the type pair.
            if(AppConstant.AppCode.equalsIgnoreCase("CHHATTISGARH")) {
                if (tabBtn.equalsIgnoreCase("Occupancy")) {
                    System.out.println("=== Occupancy or Building permission==");
                    URL =   AppConstant.URLlink1 + "/getEncFilePathAppWise/" + proposalid + "/" + AppConstant.sFileTypeScR +"/"+MsgTypId+"/"+MsgSubTyp + "/" + AppConstant.AUTHENTICATION_KEY;

                } else {
                    System.out.println("=== Issue permits==");
                    URL =  AppConstant.URLlink1 + "/getEncFilePathAppWise/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR +"/"+MsgTypId+"/"+MsgSubTyp +  "/" + AppConstant.AUTHENTICATION_KEY;

                }
            }
            else{
                if (tabBtn.equalsIgnoreCase("Occupancy")) {
                    System.out.println("=== Occupancy or Building permission==");
                    URL =  AppConstant.URLlink1 + "/getEncFilePath/" + proposalid + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;

                } else {
                    System.out.println("=== Issue permits==");
                    URL =    AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;

                }
            }

            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {

                    JSONObject c = new JSONObject(responseEnquiry);


                    // Missing keys make getString throw. Paths read before the missing one keep
                    // their new values, and later ones keep the values from the previous load.
                    CheckList = c.getString("FilePath");
                    FireReport = c.getString("FailedFilePath");
                    PlotArea = c.getString("PlotFilePath");
                    PreDCR = c.getString("PreDCRFilePath");

                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                // A null result shows the same connection error dialog as the other tasks.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }

    }

    // Async task for proposal details
    public class JsonAsyncGetProposalDetailNew extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking progress dialog covers the screen while the detail rows load, and only
            // this task and the occupancy task show one.
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            String URL="";
            // The only call, from onCreate, runs while tabBtn is Occupancy, so
            // ProposalInformationNew with proposalid is what gets requested. The Permit branch
            // uses the older ProposalInformation path.
            if (tabBtn.equalsIgnoreCase("Occupancy")) {
                System.out.println("=== Occupancy or Building permission==");
                URL = AppConstant.URLlink1 + "/ProposalInformationNew/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat+"/"+AppConstant.ULBCode;

            } else {
                System.out.println("=== Issue permits==");
                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            }


            String result = ServiceConnection.GetAPI(URL);
            return result;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("Proposal Detail===>" + responseEnquiry);
            // Dismissed before parsing, so the dialog closes on the success, error and null paths
            // alike.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // The parse order matters. A failure at any step skips the rest, so for
                    // example a non-numeric Lat leaves PreviousProposalID at 0, the message ids
                    // null and no rows built.
                    Lat_val = Double.parseDouble(jsonObj.getString("Lat"));
                    Long_val = Double.parseDouble(jsonObj.getString("Long"));
                    PreviousProposalID = Integer.parseInt(jsonObj.getString("PreviousProposalID"));
                    msgid = jsonObj.getString("MessageID");
                    newmsgid = jsonObj.getString("newMessageID");
                    proposals = jsonObj.getJSONArray("response");

                    // An empty or missing row list shows the popup instead of building rows.
                    if(proposals!= null && proposals.length()!= 0){
                        Header = new String[proposals.length()];
                        SortID = new String[proposals.length()];
                        Type = new String[proposals.length()];
                        Value = new String[proposals.length()];

                        // Rows are stored and displayed in response order; SortID is kept but does
                        // not reorder them.
                        for (int i = 0; i < proposals.length(); i++) {

                            JSONObject c = proposals.getJSONObject(i);

                            Header[i] = c.getString("Header");
                            SortID[i] = c.getString("SortID");
                            Type[i] = c.getString("Type");
                            Value[i] = c.getString("Value");



                        }

                        // Rows go into the main table only after every array slot is filled, so
                        // DisplaySaveQuestions never reads a null entry from a partial copy.
                        DisplaySaveQuestions(main);
                    }else {
                        Utils.showPopUp(ProposalDetailActivity.this);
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
                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }

    }
}
