/*
 * Shows one proposal, picked by the ProposalID intent extra, and links it to the site visit,
 * inspection, scrutiny report, flow and drawing screens. onCreate binds the views and reads the
 * proposal type and person ID from shared preferences. It then starts background tasks that each
 * fetch JSON from a web service and write the result into views and into activity fields. The
 * click handlers read those fields later, so a screen opened before its task has finished gets
 * null or zero values. Three handlers are gated on SiteVisitDateid, which only the site visit list
 * task sets. The activity's progress dialog is shown by the proposal detail task and dismissed by
 * the site visit list task, so those two depend on being started in that order.
 */
package com.app.midc;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.DrawingPDFActivity;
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
     * proposalid and SiteVisitFlagVal come from the intent and are 0 when the extra is missing.
     * SiteVisitDateid stays 0 until the site visit list is read; it is then overwritten with each
     * entry's ID, so it ends on the last entry's ID.
     */
    int proposalid,SiteVisitFlagVal,SiteVisitDateid;
    TextView proposalno,proposalstatus,casetype,applicantName,applicantContact,sitevisit, applicantType,locality,plotno, RSTSno,proposeduse,lpno,
            plotarea,natureOfSite,roadStreet,proposedActivity,layoutLoc,blockNo,owner,ownerContactNo,plinthfileno,plinthdate,plinthstatus,
            ccno,Plintharea,permissiontype,OC_ccno,OCfileno,OCdate,OCarea,OCcheckin,OCpart,txtSiteVisitDate,txtDueDate;
    /**
     * CClay and OClay are switched by the stored proposal type in onCreate. layplot, layRSTS,
     * layroad, laylocation and layblock are hidden by the proposal detail task when their field
     * comes back blank.
     */
    LinearLayout plinthlay,CClay,OClay,layplot,layRSTS,laylocation,layblock,layroad;
    /**
     * One dialog shared across tasks: JsonAsyncGetProposalDetail.onPreExecute assigns and shows
     * it, and JsonAsyncGetSiteVisitList.onPostExecute dismisses it. The plinth and occupancy tasks
     * declare their own dialog field, which hides this one inside them.
     */
    ProgressDialog dialog;
    /**
     * Parallel arrays indexed by position in the site visit response, sized to its length. The
     * image list handler reads index 0.
     */
    String[] DueDate,Remark,VisitedOn;
    int[] ID;
    /**
     * fileno, OwnerName, ContactNo and msgid come from the proposal detail response, and
     * DrawingPDF_FilePath from the drawing PDF response. Each stays null until its task succeeds.
     */
    String OwnerName,ContactNo,responseEnquiry,responseEnquiry1,ProposalType,proposaltypeval,CCNo,fileno,DrawingPDF_FilePath,msgid;
    ImageView query,InspectinForm,report,proposalflow,planVisit,DrawingPDF;
    /**
     * Used only in onCreate, to persist the incoming SiteVisitFlag value.
     */
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
    /**
     * CheckList, FireReport, PlotArea and PreDCR are the scrutiny file paths. LocationName is the
     * locality, or "-" when that field is blank.
     */
    String LocationName,CheckList,FireReport,PlotArea,PreDCR,LocationName1;
    /**
     * Read from targetPrefs under PersonID (0 when absent) and sent as a path segment of the site
     * visit list URL.
     */
    int personid;

    /**
     * Binds views, reads stored settings, starts the network tasks and wires the click handlers.
     * The tasks complete after this method returns, so every handler must cope with fields that
     * are still unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.midc_activity_proposal_detail);
        // getIntExtra returns 0 for a missing extra, so every request below would then use
        // proposal ID 0.
        proposalid= getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal= getIntent().getIntExtra("SiteVisitFlag", 0);

        // getSupportActionBar() returns null when the theme has no action bar, so these three
        // lines need a theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));

        proposalno=(TextView)findViewById(R.id.proposalno);
        proposalstatus=(TextView)findViewById(R.id.proposalstatus);
        casetype=(TextView)findViewById(R.id.casetype);
        locality=(TextView)findViewById(R.id.locality);
        permissiontype=(TextView)findViewById(R.id.permissiontype);
        applicantName=(TextView)findViewById(R.id.applicantName);
        applicantContact=(TextView)findViewById(R.id.applicantContact);
        applicantType=(TextView)findViewById(R.id.applicantType);
        plotno=(TextView)findViewById(R.id.plotno);
        RSTSno=(TextView)findViewById(R.id.rsTsNo);
        proposeduse=(TextView)findViewById(R.id.proposedUse);
        lpno=(TextView)findViewById(R.id.lpNo);
        plotarea=(TextView)findViewById(R.id.plotarea);
        natureOfSite=(TextView)findViewById(R.id.natureOfsite);
        roadStreet=(TextView)findViewById(R.id.roadStreet);
        proposedActivity=(TextView)findViewById(R.id.proposedActivity);
        layoutLoc=(TextView)findViewById(R.id.layoutLoc);
        blockNo=(TextView)findViewById(R.id.blockNo);
        owner=(TextView)findViewById(R.id.nameowner);
        ownerContactNo=(TextView)findViewById(R.id.ownerContactNo);
        CClay=(LinearLayout)findViewById(R.id.linearLayout7);
        plinthlay=(LinearLayout)findViewById(R.id.linearLayout15);
        OClay=(LinearLayout)findViewById(R.id.linearLayout16);
        query=(ImageView) findViewById(R.id.imageView13);
        InspectinForm=(ImageView) findViewById(R.id.imageView14);
        report=(ImageView) findViewById(R.id.imageView16);
        proposalflow=(ImageView) findViewById(R.id.imageView17);
        DrawingPDF=(ImageView) findViewById(R.id.imageView19);
        layplot=(LinearLayout)findViewById(R.id.layplot);
        layRSTS=(LinearLayout)findViewById(R.id.layRSTS);
        layroad=(LinearLayout)findViewById(R.id.layroad);
        laylocation=(LinearLayout)findViewById(R.id.laylocation);
        layblock=(LinearLayout)findViewById(R.id.layblock);
        txtDueDate=(TextView)findViewById(R.id.txtDueDate);
        planVisit=(ImageView) findViewById(R.id.planVisit);
        txtSiteVisitDate=(TextView)findViewById(R.id.txtSiteVisitDate);
        sitevisit=(TextView)findViewById(R.id.sitevisit);

        // Mode 0 is MODE_PRIVATE. An absent key yields "", which matches neither branch below and
        // leaves the flow icon at its layout visibility.
        SharedPreferences proposalTypePref = getSharedPreferences("PropoaslTypePrefs", 0);
        proposaltypeval = proposalTypePref.getString("ProposalTYpe", "");

        SharedPreferences SystemUserPref = getSharedPreferences("targetPrefs", 0);
        personid=SystemUserPref.getInt("PersonID", 0);

        // The comparison ignores case: the flow icon is hidden for PreProposal and shown for
        // PlanProposal.
        if(proposaltypeval.equalsIgnoreCase("PreProposal")){
            proposalflow.setVisibility(View.GONE);
        }
        else if(proposaltypeval.equalsIgnoreCase("PlanProposal")){
            proposalflow.setVisibility(View.VISIBLE);
        }

        // This is a different preference file and key from the one read above. Its value (CC,
        // Plinth or OC, any case) chooses which extra section is shown and which extra task runs.
        SharedPreferences ProTypePref = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = ProTypePref.getString("ProposalType", "");

        // commit() writes synchronously, so the flag is saved before any task starts. The stored
        // value is 0 when the intent carried no SiteVisitFlag.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();	//get the editor
        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag",SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        // With the default executor, execute() runs tasks one at a time in call order: proposal
        // detail, scrutiny paths, drawing PDF, then plinth or occupancy, then the site visit list.
        // Each onPreExecute runs at once on this thread inside execute().
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();

            JsonAsyncGetDrawingPDF jaJsonAsyncGetDrawingPDF = new JsonAsyncGetDrawingPDF();
            jaJsonAsyncGetDrawingPDF.execute();
        } else {
            // With no network these tasks never run. The fields keep their defaults, and the gated
            // icons show their toasts when tapped.
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // A type other than CC, Plinth or OC leaves CClay and OClay at their layout visibility and
        // fetches no extra details.
        if (ProposalType.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        // Plinth hides both the CC and OC rows and fetches the plinth details instead.
        if (ProposalType.equalsIgnoreCase("Plinth")) {
            if (Utils.checkNetwork(getApplicationContext())) {
                JsonAsyncGetPlinthDetails jaGetPlinthDetail = new JsonAsyncGetPlinthDetails();
                jaGetPlinthDetail.execute();
            } else {
                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
            }
            CClay.setVisibility(View.GONE);
            OClay.setVisibility(View.GONE);
        }

        // OC shows only the occupancy row and fetches the occupancy details.
        if (ProposalType.equalsIgnoreCase("OC")) {
            if (Utils.checkNetwork(getApplicationContext())) {
                JsonAsyncGetOccupancyDetails jaGetOccupancyDetails = new JsonAsyncGetOccupancyDetails();
                jaGetOccupancyDetails.execute();
            } else {
                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
            }
            CClay.setVisibility(View.GONE);
            OClay.setVisibility(View.VISIBLE);
        }

        // Queued after the proposal detail task, whose dialog it dismisses. Because it also sets
        // SiteVisitDateid, it is what enables the query, inspection and plan visit icons.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();
        } else {
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }


       // Opens the uploaded image list for the first site visit. It passes that visit's ID, visit
       // date and remark from index 0 of the parallel arrays, plus the proposal number.
       query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the first site visit, so like the icons below it opens only once the
                // list has loaded at least one entry.
                if(SiteVisitDateid > 0) {
                Intent i = new Intent(ProposalDetailActivity.this,UploadedImageListActivity.class);
                i.putExtra("ProposalID", proposalid);
                System.out.println("ID===>"+ID);
                i.putExtra("SiteVisitID", ID[0]);
                i.putExtra("SiteVisitDate", VisitedOn[0]);
                i.putExtra("Remark", Remark[0]);
                i.putExtra("Proposalno", fileno);
                startActivity(i);
                }else{
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }
        });
        // SiteVisitDateid > 0 only once the list has held at least one entry with a positive ID.
        // Until then a tap shows a toast instead of opening the form.
        InspectinForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SiteVisitDateid > 0) {
                    Intent x = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
                    x.putExtra("FileNo", fileno);
                    x.putExtra("Proposalid", proposalid);
                    x.putExtra("Location", LocationName1);
                    x.putExtra("Location", LocationName1);
                    startActivity(x);
                }else{
                    Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Not gated: if the scrutiny task has not yet stored the paths, the screen opens with null
        // extras.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent x = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                x.putExtra("CheckListVal",CheckList);
                x.putExtra("FireReportVal",FireReport);
                x.putExtra("PlotAreaVal",PlotArea);
                x.putExtra("PreDCRVal",PreDCR);
                startActivity(x);
            }

        });

        // msgid is the MessageID field of the proposal detail response and is null until that task
        // succeeds.
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent x = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                x.putExtra("MsgId",msgid);
                startActivity(x);
            }

        });

        // Hands the site visit screen the locality (or "-"), owner name and contact number from
        // the proposal detail task. The list task makes this icon visible only when the last visit
        // carries the placeholder date.
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SiteVisitDateid > 0) {
                    Intent x = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    x.putExtra("FileNo", fileno);
                    x.putExtra("Proposalid", proposalid);
                    x.putExtra("Location", LocationName);
                    x.putExtra("OwnerName", OwnerName);
                    x.putExtra("ContactNo", ContactNo);
                    startActivity(x);
                }else{
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                }
            }

        });
        // Not gated: DrawingPDF_FilePath is null until JsonAsyncGetDrawingPDF has parsed a
        // response.
        DrawingPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent x = new Intent(ProposalDetailActivity.this, DrawingPDFActivity.class);
                x.putExtra("DrawingPDF_FilePath", DrawingPDF_FilePath);
                startActivity(x);
            }

        });
    }

    /**
     * Inflates menu_main; returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only action_home is handled here, opening DashBoard. Every other item, including the up
     * button, goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            Intent x = new Intent(this, DashBoard.class);
            startActivity(x);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed() finishes this activity, and a new ProposalList screen is then started
     * as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent x= new Intent(ProposalDetailActivity.this,ProposalList.class);
        startActivity(x);
    }


    /**
     * Fetches the main proposal record. It fills the header, applicant, plot and owner views, and
     * stores the values the click handlers pass on.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigned to the activity-level field so the site visit list task, which runs later,
            // can dismiss it.
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Path segments under URLlink1, in order: proposal ID, authentication key, EncFormat,
            // ULBCode.
            String URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid+ "/" + AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // the shared progress dialog is dismissed once the site visit list has loaded
            if (responseEnquiry != null) {
                try {
                    // getString throws on a missing key and control jumps to the catch. Views set
                    // before that key keep their new text; the rest keep their previous text.
                    JSONObject obj= new JSONObject(responseEnquiry);
                    // An empty object {} has length 0, so the popup is shown instead of filling
                    // any view.
                    if(obj.length() != 0 && !obj.equals(null))
                    {
                        proposalno.setText(obj.getString("ProposalNo"));
                        fileno=obj.getString("ProposalNo");
                        proposalstatus.setText(obj.getString("ProposalStatus"));
                        casetype.setText(obj.getString("CaseType"));
                        permissiontype.setText(obj.getString("ProjectType"));
                        locality.setText(obj.getString("Locality"));

                        // org.json returns the text "null" for a JSON null, so both "null" and ""
                        // count as blank. The locality view still shows the raw text, while
                        // LocationName becomes "-".
                        if(!obj.getString("Locality").equalsIgnoreCase("null") && !obj.getString("Locality").equalsIgnoreCase("")){
                            LocationName=obj.getString("Locality");
                        }else{
                            LocationName="-" ;
                        }

                        applicantName.setText(obj.getString("ApplicantName"));
                        applicantContact.setText(obj.getString("ApplicantContact"));
                        applicantType.setText(obj.getString("ApplicantType"));

                        // A blank plot number shows "-" and hides the whole plot row. RSTSNO,
                        // SiteRoad, SiteLocation and BlockNo follow the same rule below.
                        if(!obj.getString("PlotNo").equalsIgnoreCase("null") && !obj.getString("PlotNo").equalsIgnoreCase("")){
                            plotno.setText(obj.getString("PlotNo"));
                        }else{
                            plotno.setText("-");
                            layplot.setVisibility(View.GONE);
                        }

                        if(!obj.getString("RSTSNO").equalsIgnoreCase("null") && !obj.getString("RSTSNO").equalsIgnoreCase("")){
                            RSTSno.setText(obj.getString("RSTSNO"));
                        }else{
                            RSTSno.setText("-");
                            layRSTS.setVisibility(View.GONE);
                        }

                        proposeduse.setText(obj.getString("proposedUse"));
                        lpno.setText(obj.getString("LPNO"));
                        plotarea.setText(obj.getString("PlotArea"));
                        natureOfSite.setText(obj.getString("NatureOfSite"));

                        if(!obj.getString("SiteRoad").equalsIgnoreCase("null") && !obj.getString("SiteRoad").equalsIgnoreCase("")){
                            roadStreet.setText(obj.getString("SiteRoad"));
                        }
                        else{
                            roadStreet.setText("-");
                            layroad.setVisibility(View.GONE);
                        }

                        // A blank sub-use shows "-" but, unlike the other blank checks, keeps its
                        // row visible.
                        if(!obj.getString("proposedSubUse").equalsIgnoreCase("null") && !obj.getString("proposedSubUse").equalsIgnoreCase("")){
                            proposedActivity.setText(obj.getString("proposedSubUse"));
                        }
                        else{
                            proposedActivity.setText("-");
                        }

                        if(!obj.getString("SiteLocation").equalsIgnoreCase("null") && !obj.getString("SiteLocation").equalsIgnoreCase("")){
                            layoutLoc.setText(obj.getString("SiteLocation"));
                        }else{
                            layoutLoc.setText("-");
                            laylocation.setVisibility(View.GONE);
                        }

                        if(!obj.getString("BlockNo").equalsIgnoreCase("null") && !obj.getString("BlockNo").equalsIgnoreCase("")){
                            blockNo.setText(obj.getString("BlockNo"));
                        }else{
                            blockNo.setText("-");
                            layblock.setVisibility(View.GONE);
                        }

                        // These are stored for the flow and plan visit handlers; OwnerName and
                        // ContactNo are the raw texts, with no blank check.
                        msgid=obj.getString("MessageID");
                        owner.setText(obj.getString("OwnerName"));
                        OwnerName=obj.getString("OwnerName");
                        ownerContactNo.setText(obj.getString("OwnerContactNo"));
                        ContactNo=obj.getString("OwnerContactNo");

                    } else {
                        Utils.showPopUp(ProposalDetailActivity.this);
                    }
                } catch (Exception e){
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            }
            else {
                // A null response shows an error dialog with a single Ok button, and no view is
                // changed.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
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
     * Loads plinth details for Plinth proposals. It shows and dismisses its own progress dialog,
     * whose field hides the activity-level one.
     */
    public class JsonAsyncGetPlinthDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Built on URLlink with only the proposal ID appended, unlike the URLlink1 requests
            // that also carry the authentication key.
            String URL = AppConstant.URLlink + "/GetPlinthDetails/" + proposalid;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Dismissed before anything else, so it closes on success, on a parse failure and on a
            // null response.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject c= new JSONObject(responseEnquiry);
                    String ApplicationType=c.getString("ApplicationType");

                    // for date retrieve...
                    String PlinthDate=c.getString("PCCDate");
                    // PCCDate arrives as "/Date(<millis><offset>)/". With "/Date(86400000+0000)/"
                    // the regex strips the prefix to "86400000+0000)/", the substring cuts at '+'
                    // to "86400000", and that is parsed as milliseconds since the epoch.
                    String results = PlinthDate.replaceAll("^/Date\\(", "");
                    // A value with no '+' (no offset, or an offset written with '-') makes indexOf
                    // return -1. substring then throws, and the empty catch leaves every plinth
                    // view unchanged with no message.
                    String resultsfinal=results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(resultsfinal);
                    Date myDate = new Date(time);
                    // SimpleDateFormat uses the device's default time zone, so the day shown can
                    // differ from the server's day for times near midnight.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);

                    String PlinthNo=c.getString("PCCNo");
                    String PlinthArea=c.getString("PlinthArea");
                    ccno.setText(CCNo.toString());
                    plinthfileno.setText(PlinthNo.toString());
                    plinthdate.setText(date);
                    plinthstatus.setText(ApplicationType.toString());
                    Plintharea.setText(PlinthArea.toString());
                } catch (Exception e) {
                }

            }
            else {
                // Same error dialog as the other tasks; the plinth views keep their layout text.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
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
     * Works like the plinth task, but for OC proposals: it reads the occupancy certificate number,
     * date, area and application type.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry);
                    String ApplicationType = c.getString("ApplicationType");
                    String OCCArea=c.getString("OCCArea");

                    // for date retrieve...
                    String OCCDate= c.getString("OCCDate");
                    // OCCDate uses the same "/Date(...)/" parsing as PCCDate, with the same
                    // failure when there is no '+'.
                    String results = OCCDate.replaceAll("^/Date\\(", "");
                    String resultsfinal=results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(resultsfinal);
                    Date myDate = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);

                    String OCCNo=c.getString("OCCNo");
                    OC_ccno.setText(CCNo.toString());
                    OCfileno.setText(OCCNo.toString());
                    OCdate.setText(date);
                    OCarea.setText(OCCArea.toString());
                    OCcheckin.setText(ApplicationType.toString());
                    // No response field is read for the part view; it is set to empty text on
                    // success.
                    OCpart.setText("");

                } catch (Exception e) {
                }

            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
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
     * Loads the site visit list and fills the parallel arrays. It shows the due and visit dates,
     * and chooses between the visit date and the plan visit icon.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The path includes personid and the NewSite constant, so the list returned depends on
            // the person ID read in onCreate.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+ AppConstant.NewSite;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);
            // This is the dialog created in JsonAsyncGetProposalDetail.onPreExecute. That task's
            // execute() call comes first in onCreate, so the field is already assigned here.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);
                    // A missing "response" key throws and shows the popup. An empty array gives
                    // zero-length arrays and leaves SiteVisitDateid at 0, so the gated icons keep
                    // showing their toasts.
                    JSONArray proposals = obj.getJSONArray("response");
                    System.out.println("query count=>"+proposals.length());
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];

                    // Each pass overwrites the shared text views, visibility and SiteVisitDateid,
                    // so those end up describing the last entry, while the arrays keep every
                    // entry.
                    for (int i = 0; i < proposals.length(); i++) {
                        JSONObject c = proposals.getJSONObject(i);

                        // for date retrieve...
                        String VisitedOnDate=c.getString("VisitedOn");
                        // Same "/Date(millis+offset)/" stripping as in the plinth task, formatted
                        // as dd-MM-yyyy.
                        String results = VisitedOnDate.replaceAll("^/Date\\(", "");
                        String resultsfinal=results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(resultsfinal);
                        Date myDate = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf.format(myDate);
                        VisitedOn[i] = date;
                        // Set before DueDate is parsed. If DueDate then fails, this ID is already
                        // set and the icons are enabled, while ID[i] and Remark[i] for this entry
                        // stay unfilled.
                        SiteVisitDateid=c.getInt("ID");

                        // for date retrieve...
                        String DueDateval=c.getString("DueDate");
                        String results1 = DueDateval.replaceAll("^/Date\\(", "");
                        String resultsfinal1=results1.substring(0, results1.indexOf('+'));
                        long time1 = Long.parseLong(resultsfinal1);
                        Date myDate1 = new Date(time1);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String date1 = sdf1.format(myDate1);
                        DueDate[i] = date1;
                        // The second setText replaces the first, so text in "dd-MM-yyyy" form is
                        // shown as "dd/MM/yyyy".
                        txtDueDate.setText(date1);
                        txtDueDate.setText(date1.replaceAll("-", "/"));

                        // Only the view gets the slashed form; date keeps its dashes for the
                        // placeholder comparison below.
                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-", "/"));
                        Remark[i] = c.getString("Remarks");
                        // ID[i] holds the same value as SiteVisitDateid for this entry. The
                        // handlers read ID[0], the first entry, while the gate tests the last
                        // entry's ID.
                        ID[i] = c.getInt("ID");

                        // 01-01-1900 marks a visit that has not happened yet
                        if(date.equalsIgnoreCase("01-01-1900")){
                            txtSiteVisitDate.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.GONE);
                            planVisit.setVisibility(View.VISIBLE);
                        }else{
                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            }

            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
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
     * Fetches the scrutiny file paths. It calls the same getEncFilePath endpoint as the drawing
     * PDF task, differing only in the sFileTypeScR segment.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL= AppConstant.URLlink1+"/getEncFilePath/"+proposalid+"/"+ AppConstant.sFileTypeScR+"/"+ AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    // Any missing key stops the assignments at that point, so the paths read
                    // before it keep their values.
                    JSONObject c = new JSONObject(responseEnquiry);
                    // These paths are only handed to the scrutiny report screen. They stay null if
                    // this call fails or a key is missing; the popup then says so.
                    CheckList=c.getString("FilePath");
                    FireReport=c.getString("FailedFilePath");
                    PlotArea=c.getString("PlotFilePath");
                    PreDCR=c.getString("PreDCRFilePath");
                } catch (Exception e) {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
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
     * Uses the getEncFilePath endpoint with sFileTypeScR_DrawingPDF and reads only FilePath.
     */
    public class JsonAsyncGetDrawingPDF extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL= AppConstant.URLlink1+"/getEncFilePath/"+proposalid+"/"+ AppConstant.sFileTypeScR_DrawingPDF+"/"+ AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            if (responseEnquiry1 != null) {
                try {
                    JSONObject c = new JSONObject(responseEnquiry1);
                    // A parse failure is caught silently, leaving DrawingPDF_FilePath null for the
                    // drawing button.
                    DrawingPDF_FilePath=c.getString("FilePath");
                    System.out.println("DrawingPDF_FilePath=="+DrawingPDF_FilePath);
                } catch (Exception e) {
                }
            } else {
                // Same error dialog as the other tasks; DrawingPDF_FilePath stays as it was.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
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
