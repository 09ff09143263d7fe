/*
 * Shows one building proposal, chosen by the ProposalID intent extra, by fetching its data over
 * HTTP and filling the layout. onCreate reads login and proposal-type values from
 * SharedPreferences. If the network check passes, it starts AsyncTasks for proposal details,
 * scrutiny file paths, plinth or occupancy details (depending on the stored type) and the site
 * visit list. Each task builds a URL in doInBackground and writes results into activity fields and
 * views in onPostExecute, on the main thread. The click handlers read those fields, so they pass
 * nulls or zeros until the matching task has finished. The proposal detail task opens a shared
 * progress dialog, and the site visit task closes it.
 */
package com.app.ranchi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
 * View references and loaded values are plain fields shared by the inner tasks and the click
 * handlers without locking, which works because onPostExecute and onClick both run on the main
 * thread.
 */
public class ProposalDetailActivity extends AppCompatActivity {

    /**
     * Proposal detail labels, set from the ProposalInformation response. Five of them (plot,
     * RS/TS, road, site location, block) show "-" and have their row hidden when the value is
     * empty or JSON null.
     */
    TextView proposalno,proposalstatus,casetype,locality,permissiontype,plotno,rsTsNo,proposedUse,lpNo,applicantName,applicantContact,applicantType,plotarea,natureOfsite,roadStreet;
    TextView proposedActivity,layoutLoc,blockNo,owner,ownerContactNo;

    /**
     * CClay and OClay are toggled by the stored proposal type. The lay* rows are hidden one by one
     * when the detail response has no value for that field.
     */
    LinearLayout CClay,plinthlay,OClay,layplot,layRSTS,layroad,laylocation,layblock;

    /**
     * Plinth and occupancy section labels, filled only when the stored type is Plinth or OC
     * respectively.
     */
    TextView ccno,plinthfileno,plinthdate,plinthstatus,Plintharea;
    TextView OC_ccno,OCfileno,OCdate,OCarea,OCcheckin,OCpart;

    /**
     * Action icons whose handlers, wired at the end of onCreate, read fields that the tasks fill
     * in.
     */
    ImageView query,InspectinForm,proposalflow;
    ImageView report,planVisit;
    /**
     * Taken from the ProposalID intent extra, 0 when the extra is absent, and placed in every
     * request URL.
     */
    int proposalid;

    /**
     * Scrutiny file paths from getEncFilePath, forwarded as they are to ScrutinyReportActivity.
     * Each stays null until that task assigns it.
     */
    String CheckList,FireReport,PlotArea,PreDCR;

    /**
     * Parallel arrays with one slot per site visit, in response order, allocated by the site visit
     * task. VisitedOn and DueDate hold dd-MM-yyyy strings.
     */
    String[] VisitedOn, Remark,DueDate;

    TextView txtDueDate,txtSiteVisitDate,sitevisit;
    /**
     * Site visit IDs matching VisitedOn and Remark by index. Null before the list loads and empty
     * when the server returns no visits; the query handler checks both cases.
     */
    int[] ID;
    /**
     * personid comes from targetPrefs and goes into the site visit URL. SiteVisitDateid keeps the
     * ID of the last visit in the list and stays 0 until a visit loads, which gates the inspection
     * and plan-visit buttons.
     */
    int personid,SiteVisitDateid;

    /**
     * Assigned in JsonAsyncGetProposalDetail.onPreExecute and dismissed in
     * JsonAsyncGetSiteVisitList.onPostExecute.
     */
    ProgressDialog dialog;
    /**
     * Copied from the proposal detail response and passed as extras by the click handlers; null
     * until that response is parsed. LocationName is "-" when the locality is empty or JSON null.
     */
    String fileno,LocationName,LocationName1,OwnerName,ContactNo;

    String CCNo;

    /**
     * ProposalType (from ProTypePrefs) picks the CC, Plinth or OC section. proposaltypeval (from
     * PropoaslTypePrefs) decides whether the proposal flow icon shows.
     */
    String ProposalType,proposaltypeval;

    TextView loginName;

    /**
     * MessageID from the detail response, the only extra passed to ProposalFlowActivity.
     */
    String msgid;

    /**
     * Used only in onCreate, to store the SiteVisitFlag intent extra under the same key.
     */
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
    int SiteVisitFlagVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranchi_activity_proposal_detail);

        // 0 is the default when the caller leaves out the extra; the requests still go out with
        // that id.
        proposalid = getIntent().getIntExtra("ProposalID",0);

        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag",0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
        proposalno = (TextView)findViewById(R.id.proposalno);
        proposalstatus = (TextView)findViewById(R.id.proposalstatus);
        casetype = (TextView)findViewById(R.id.casetype);
        locality = (TextView)findViewById(R.id.locality);
        permissiontype = (TextView)findViewById(R.id.permissiontype);

        applicantName = (TextView)findViewById(R.id.applicantName);
        applicantContact = (TextView)findViewById(R.id.applicantContact);
        applicantType = (TextView)findViewById(R.id.applicantType);

        plotno = (TextView)findViewById(R.id.plotno);
        rsTsNo = (TextView)findViewById(R.id.rsTsNo);
        proposedUse = (TextView)findViewById(R.id.proposedUse);
        lpNo = (TextView)findViewById(R.id.lpNo);
        plotarea = (TextView)findViewById(R.id.plotarea);

        natureOfsite= (TextView)findViewById(R.id.natureOfsite);
        roadStreet= (TextView)findViewById(R.id.roadStreet);
        proposedActivity= (TextView)findViewById(R.id.proposedActivity);
        layoutLoc= (TextView)findViewById(R.id.layoutLoc);
        blockNo= (TextView)findViewById(R.id.blockNo);

        owner= (TextView)findViewById(R.id.nameowner);
        ownerContactNo= (TextView)findViewById(R.id.ownerContactNo);

        CClay = (LinearLayout)findViewById(R.id.linearLayout7);
        plinthlay = (LinearLayout)findViewById(R.id.linearLayout15);
        OClay = (LinearLayout)findViewById(R.id.linearLayout16);


        query = (ImageView)findViewById(R.id.imageView13);
        InspectinForm = (ImageView)findViewById(R.id.imageView14);

        report = (ImageView)findViewById(R.id.imageView16);

        proposalflow = (ImageView)findViewById(R.id.imageView17);

        layplot = (LinearLayout) findViewById(R.id.layplot);
        layRSTS = (LinearLayout) findViewById(R.id.layRSTS);
        layroad = (LinearLayout) findViewById(R.id.layroad);
        laylocation = (LinearLayout) findViewById(R.id.laylocation);
        layblock = (LinearLayout) findViewById(R.id.layblock);



        txtDueDate = (TextView)findViewById(R.id.txtDueDate);
        planVisit  = (ImageView) findViewById(R.id.planVisit);
        txtSiteVisitDate  = (TextView)findViewById(R.id.txtSiteVisitDate);

        sitevisit= (TextView)findViewById(R.id.sitevisit);

        loginName = (TextView)findViewById(R.id.loginName);

        // A missing value reads as "", which matches neither branch below and leaves the proposal
        // flow icon at its layout visibility.
        SharedPreferences myPrefsProposalType = getSharedPreferences("PropoaslTypePrefs", 0);
        proposaltypeval = myPrefsProposalType.getString("ProposalTYpe", "");

        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", 0);
        personid = myPrefspersonid.getInt("PersonID", 0);

        // Person_name_desig is shown as the login label, or an empty string when it is absent.
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        if(proposaltypeval.equalsIgnoreCase("PreProposal"))
        {
            proposalflow.setVisibility(View.GONE);

        }
        else if(proposaltypeval.equalsIgnoreCase("PlanProposal"))
        {
            proposalflow.setVisibility(View.VISIBLE);
        }


        SharedPreferences myPrefs  = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = myPrefs.getString("ProposalType", "");

        // commit() writes synchronously before any task starts, so the stored flag is in place
        // before this screen can open another activity.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();

        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        // Proposal details and scrutiny paths are requested for every proposal type. execute()
        // runs onPreExecute right away on this thread, so the shared dialog exists before the site
        // visit task, started later, can reach its onPostExecute.
        if(Utils.checkNetwork(getApplicationContext())){

            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();
        }else{
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // The three type checks are separate ifs. An unmatched type, such as an empty string,
        // leaves both sections at their layout visibility and starts no extra task.
        if (ProposalType.equalsIgnoreCase("CC")) {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);

        }

        // Plinth hides both the CC and OC sections; the plinth rows themselves are not toggled
        // here.
        if (ProposalType.equalsIgnoreCase("Plinth")) {

            if(Utils.checkNetwork(getApplicationContext())){

                JsonAsyncGetPlinthDetails jaGetPlinthDetail = new JsonAsyncGetPlinthDetails();
                jaGetPlinthDetail.execute();
            }else{
                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
            }

            CClay.setVisibility(View.GONE);
            OClay.setVisibility(View.GONE);

        }

        if (ProposalType.equalsIgnoreCase("OC")) {
            if(Utils.checkNetwork(getApplicationContext())){

                JsonAsyncGetOccupancyDetails jaGetOccupancyDetails = new JsonAsyncGetOccupancyDetails();
                jaGetOccupancyDetails.execute();
            }else{
                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
            }

            CClay.setVisibility(View.GONE);
            OClay.setVisibility(View.VISIBLE);

        }

        // The site visit list is requested last; its onPostExecute closes the dialog opened by the
        // proposal detail task.
        if(Utils.checkNetwork(getApplicationContext())){
            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();
        }
        else{
            Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Opens uploaded images for the first visit in the list only. ID is null before the list
        // loads and empty when no visits came back; both cases stop here with a toast.
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(ProposalDetailActivity.this,UploadedImageListActivity.class);
                intent.putExtra("ProposalID",proposalid);
                 System.out.println("ID===>"+ID);
                // Index 0 is the first visit in server order, while the date labels and
                // SiteVisitDateid reflect the last one. With a single visit they agree.
                intent.putExtra("SiteVisitID",ID[0]);
                intent.putExtra("SiteVisitDate",VisitedOn[0]);
                intent.putExtra("Remark",Remark[0]);
                intent.putExtra("Proposalno",fileno);
                startActivity(intent);

            }
        });

        // Gated on SiteVisitDateid, which is positive only after a visit with a positive ID has
        // loaded.
        InspectinForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(SiteVisitDateid>0) {
                    Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity1.class);
                    intent.putExtra("FileNo", fileno);
                    intent.putExtra("Proposalid", proposalid);
                    intent.putExtra("Location", LocationName);
                    intent.putExtra("Location", LocationName);
                    startActivity(intent);
                }else {
                    Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Passes the four scrutiny paths as they are; any path the scrutiny task has not set
        // arrives as a null extra.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                intent.putExtra("CheckListVal",CheckList);
                intent.putExtra("FireReportVal",FireReport);
                intent.putExtra("PlotAreaVal",PlotArea);
                intent.putExtra("PreDCRVal",PreDCR);

                startActivity(intent);
            }
        });


        // The icon is hidden for PreProposal, so this runs only when it is visible. msgid is null
        // until the detail response is parsed.
        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProposalDetailActivity.this,ProposalFlowActivity.class);

                intent.putExtra("MsgId",msgid);
                startActivity(intent);

            }
        });


        // Same gate as the inspection form. The button is visible only when the last visit's date
        // is the 01-01-1900 placeholder.
        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(SiteVisitDateid>0)
                {
                    Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    intent.putExtra("FileNo",fileno);
                    intent.putExtra("Proposalid",proposalid);
                    intent.putExtra("Location",LocationName);
                    intent.putExtra("OwnerName",OwnerName);
                    intent.putExtra("ContactNo",ContactNo);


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
     * Loads the proposal header record and fills the top section and the fields the click handlers
     * use.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The activity-wide dialog is dismissed once the site visit list has loaded
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "",Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1+"/ProposalInformation/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            String response = ServiceConnection.GetAPI(URL);

            return response;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {

                    JSONObject obj = new JSONObject(responseEnquiry);

                    // JSONObject does not override equals, so equals(null) is false for any
                    // instance and the test comes down to the object having at least one key. An
                    // empty object goes to the popup.
                    if(obj.length()!=0 && !obj.equals(null))
                    {
                        proposalno.setText(obj.getString("ProposalNo"));
                        fileno =obj.getString("ProposalNo");
                        proposalstatus.setText(obj.getString("ProposalStatus"));
                        casetype.setText(obj.getString("CaseType"));
                        permissiontype.setText(obj.getString("ProjectType"));
                        locality.setText(obj.getString("Locality"));
                        // org.json getString returns the text "null" for a JSON null, so both that
                        // text and an empty string count as no value.
                        if(obj.getString("Locality").equalsIgnoreCase("null")|| obj.getString("Locality").equalsIgnoreCase(""))
                        {
                            LocationName ="-";

                        }
                        else
                        {
                            LocationName = obj.getString("Locality");
                        }

                        applicantName.setText(obj.getString("ApplicantName"));
                        applicantContact.setText(obj.getString("ApplicantContact"));
                        applicantType.setText(obj.getString("ApplicantType"));

                        // Same empty test as Locality, but here the row is also hidden, so the "-"
                        // is set on a label that is not shown.
                        if(obj.getString("PlotNo").equalsIgnoreCase("null")|| obj.getString("PlotNo").equalsIgnoreCase("")) {

                            plotno.setText("-");
                            layplot.setVisibility(View.GONE);

                        }
                        else {
                            plotno.setText(obj.getString("PlotNo"));

                        }

                        if(obj.getString("RSTSNO").equalsIgnoreCase("null") || obj.getString("RSTSNO").equalsIgnoreCase("")) {

                            rsTsNo.setText("-");
                            layRSTS.setVisibility(View.GONE);

                        }

                        else {
                            rsTsNo.setText(obj.getString("RSTSNO"));

                        }


                        // These fields are shown as received, including the text "null" for a JSON
                        // null.
                        proposedUse.setText(obj.getString("proposedUse"));
                        lpNo.setText(obj.getString("LPNO"));
                        plotarea.setText(obj.getString("PlotArea"));

                        natureOfsite.setText(obj.getString("NatureOfSite"));

                        if(obj.getString("SiteRoad").equalsIgnoreCase("null") || obj.getString("SiteRoad").equalsIgnoreCase("")) {
                            roadStreet.setText("-");
                            layroad.setVisibility(View.GONE);

                        }

                        else
                        {
                            roadStreet.setText(obj.getString("SiteRoad"));

                        }


                        proposedActivity.setText(obj.getString("proposedSubUse"));

                        if(obj.getString("SiteLocation").equalsIgnoreCase("null") || obj.getString("SiteLocation").equalsIgnoreCase("")) {
                            layoutLoc.setText("-");
                            laylocation.setVisibility(View.GONE);

                        }
                        else
                        {
                            layoutLoc.setText(obj.getString("SiteLocation"));

                        }


                        if(obj.getString("BlockNo").equalsIgnoreCase("null") || obj.getString("BlockNo").equalsIgnoreCase("")) {
                            blockNo.setText("-");
                            layblock.setVisibility(View.GONE);

                        }

                        else
                        {
                            blockNo.setText(obj.getString("BlockNo"));

                        }


                        // Kept for the proposal flow button.
                        msgid = obj.getString("MessageID");

                        owner.setText(obj.getString("OwnerName"));
                        // OwnerName and ContactNo are kept for the plan-visit extras.
                        OwnerName = obj.getString("OwnerName");
                        ownerContactNo.setText(obj.getString("OwnerContactNo"));
                        ContactNo = obj.getString("OwnerContactNo");

                    }
                    else {
                        // Reached only for an empty object.
                        Utils.showPopUp(ProposalDetailActivity.this);
                    }

                } catch (Exception e) {
                    // Any parse failure, including a missing key, lands here after whatever views
                    // were already set.
                    Utils.showPopUp(ProposalDetailActivity.this);
                }
            }else{
                // A null response gets an error dialog. The shared progress dialog stays open
                // until the site visit task closes it.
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
     * Loads plinth details into the plinth section for the Plinth type, with its own progress
     * dialog.
     */
    public class JsonAsyncGetPlinthDetails extends AsyncTask<String, Void, String> {

        /**
         * Shadows the activity-wide dialog, so this task opens and closes its own without touching
         * the shared one.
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

            String URL =AppConstant.URLlink+"/GetPlinthDetails/"+proposalid;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Dismissed first, so the dialog closes on both the success and the error path.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {

                    JSONObject c = new JSONObject(responseEnquiry);

                    String ApplicationType =c.getString("ApplicationType");

                    // Dates arrive as "/Date(millis+zone)/"
                    String jsonDate = c.getString("PCCDate");
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    // For "/Date(1000+0000)/", removing the prefix leaves "1000+0000)/" and the
                    // substring before '+' gives "1000", read as epoch milliseconds. A value with
                    // no '+' makes indexOf return -1, substring throws, and the empty catch leaves
                    // the section blank.
                    results = results.substring(0,results.indexOf('+'));
                    long time = Long.parseLong(results);
                    Date myDate = new Date(time);
                    // Formats in the device's default time zone and locale, so the day shown
                    // depends on the device settings.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date= sdf.format(myDate);
                    String PCCNo =c.getString("PCCNo");
                    String PlinthArea =c.getString("PlinthArea");

                    // Views are set only after every value is read, so a failure in any earlier
                    // step leaves all five labels unchanged.
                    ccno.setText(CCNo.toString());
                    plinthfileno.setText(PCCNo.toString());
                    plinthdate.setText(date);
                    plinthstatus.setText(ApplicationType.toString());
                    Plintharea.setText(PlinthArea.toString());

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
     * Loads occupancy details into the OC section for the OC type. It has the same shape as the
     * plinth task and its own dialog.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {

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

            // Same URL shape as the plinth request, with GetOccupancyDetails as the path segment.
            String URL =AppConstant.URLlink+"/GetOccupancyDetails/"+proposalid;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {

                    JSONObject c = new JSONObject(responseEnquiry);

                    String ApplicationType =c.getString("ApplicationType");
                    String OCCArea =c.getString("OCCArea");
                    String jsonDate = c.getString("OCCDate");
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    // Same millisecond extraction as the plinth date. OCCArea and ApplicationType
                    // are read earlier, but nothing is shown unless every step succeeds.
                    results = results.substring(0,results.indexOf('+'));
                    long time = Long.parseLong(results);
                    Date myDate = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date= sdf.format(myDate);
                    String OCCNo =c.getString("OCCNo");


                    OC_ccno.setText(CCNo.toString());
                    OCfileno.setText(OCCNo.toString());
                    OCdate.setText(date);
                    OCarea.setText(OCCArea.toString());
                    OCcheckin.setText(ApplicationType.toString());
                    // No value from the response feeds OCpart; it is set to an empty string.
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
     * Loads the site visits for this proposal, fills the parallel arrays, and shows the due date
     * and visit date of the last visit.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {

            // Besides the proposal id, the request carries the person ID read from targetPrefs in
            // onCreate, and AppConstant.NewSite.
            String URL =  AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;

            String response = ServiceConnection.GetAPI(URL);
            return response;
        }
        @Override
        protected void onPostExecute(String responseEnquiryList) {
            System.out.println("responseEnquiryList===>"+responseEnquiryList);

            // Closes the shared dialog before checking the response, so it goes away on both the
            // success and the error path.
            dialog.dismiss();
            if (responseEnquiryList != null) {
                try {

                    JSONObject jsonRootObject = new JSONObject(responseEnquiryList);

                    // The visits sit under the "response" array. A missing key throws before the
                    // arrays are allocated, leaving ID null, so the query button shows its toast.
                    JSONArray proposals =jsonRootObject.getJSONArray("response");
                    System.out.println("query count=>"+proposals.length());
                    // Arrays are sized from the response up front; if a later element fails to
                    // parse, the remaining slots stay null or 0.
                    VisitedOn = new String[proposals.length()];
                    Remark = new String[proposals.length()];
                    ID = new int[proposals.length()];
                    DueDate = new String[proposals.length()];


                    // Each pass overwrites the date labels, the visibility of the visit views and
                    // SiteVisitDateid. After the loop these reflect the last visit in the array,
                    // while the arrays keep every visit.
                    for (int i = 0; i < proposals.length(); i++) {

                        JSONObject c = proposals.getJSONObject(i);

                        String jsonDate = c.getString("VisitedOn");
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        // Same millisecond extraction as the plinth date. Locale.US keeps the
                        // digits ASCII, so the 01-01-1900 comparison below matches.
                        results = results.substring(0,results.indexOf('+'));
                        long time = Long.parseLong(results);
                        Date myDate = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String date= sdf.format(myDate);
                        VisitedOn[i] = date;
                        // Overwritten on each pass, leaving the last visit's ID.
                        SiteVisitDateid = c.getInt("ID");


                        // DueDate is parsed the same way but formatted without a fixed locale, and
                        // it is only displayed, never compared.
                        String jsonDueDate = c.getString("DueDate");
                        String results1 = jsonDueDate.replaceAll("^/Date\\(", "");
                        results1 = results1.substring(0,results1.indexOf('+'));
                        long time1 = Long.parseLong(results1);
                        Date myDate1 = new Date(time1);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String date1= sdf1.format(myDate1);
                        DueDate[i] = date1;
                        // The second call replaces the first, so the label shows dd/MM/yyyy while
                        // DueDate keeps the dashed form.
                        txtDueDate.setText(date1);
                        txtDueDate.setText(date1.replaceAll("-", "/"));

                        // Same dash-to-slash replacement for the visit date; VisitedOn keeps the
                        // dashed form that the placeholder check uses.
                        txtSiteVisitDate.setText(date);
                        txtSiteVisitDate.setText(date.replaceAll("-", "/"));





                        // Remarks and ID fill the same index as VisitedOn, keeping the three
                        // arrays aligned.
                        Remark[i] = c.getString("Remarks");
                        ID[i] = c.getInt("ID");
                        // The query icon appears as soon as one visit parses.
                        query.setVisibility(View.VISIBLE);


                        // 01-01-1900 marks a visit that has not taken place yet
                        if (date.equalsIgnoreCase("01-01-1900"))
                        {
                            // Every pass sets all three views, so the state chosen for the last
                            // visit is the one left on screen.
                            txtSiteVisitDate.setVisibility(View.GONE);;
                            sitevisit.setVisibility(View.GONE);
                            planVisit.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            txtSiteVisitDate.setVisibility(View.VISIBLE);;
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                        }



                    }





                } catch (Exception e) {

                    // Reached on any parse failure; views already set for earlier visits remain.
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
     * Fetches the scrutiny report file paths used by the report button. It opens no dialog.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            // sFileTypeScR fills the file-type segment, and the authentication key comes last,
            // after it.
            String URL = AppConstant.URLlink1+"/getEncFilePath/"+proposalid+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {

                    JSONObject c = new JSONObject(responseEnquiry);

                    // The paths are assigned in order. A missing key stops at that point and
                    // leaves the later paths null, which ScrutinyReportActivity then receives. The
                    // catch shows the popup.
                    CheckList =c.getString("FilePath");
                    FireReport=c.getString("FailedFilePath");
                    PlotArea=c.getString("PlotFilePath");
                    PreDCR=c.getString("PreDCRFilePath");

                } catch (Exception e) {
                    // Shown for a response that is not JSON or lacks any of the four keys.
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
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ProposalDetailActivity.this,ProposalList.class);
        startActivity(intent);
    }

}
