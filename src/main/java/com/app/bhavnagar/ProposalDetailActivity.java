/*
 * Shows one proposal's details, picked by the ProposalID intent extra, and links to screens for
 * its images, inspection form, scrutiny report, flow and site-visit planning. onCreate reads the
 * proposal type and person ID from shared preferences. When the network is up, it starts
 * AsyncTasks that GET JSON from the server: proposal details, scrutiny file paths, plinth or
 * occupancy details when the stored type is Plinth or OC, and the site-visit list. Each task's
 * onPostExecute fills views and activity fields on the main thread. The click listeners later read
 * those fields (fileno, msgid, the four report paths, SiteVisitDateid and the ID, VisitedOn and
 * Remark arrays), so a tap before a task finishes sends null or zero values or shows the
 * no-site-visit toast. The progress dialog opened by the proposal-detail task is kept in the
 * shared dialog field and closed by the site-visit task.
 */
package com.app.bhavnagar;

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

public class ProposalDetailActivity extends AppCompatActivity {
    String responseEnquiry;
    TextView proposalno,casetype,locality,permissiontype,blockNo,blockNo1,proposedActivity,applicantName,applicantType,roadStreet,owner,ownerContactNo,proposalstatus,proposeduse,lpno,plotno,plotarea,layoutLoc;
    TextView OCfileno,OCdate,OCarea,OCcheckin,OCpart,OC_ccno;
    TextView plinthfileno,plinthdate,plinthstatus, ccno, Plintharea;
    /**
     * proposalid comes from the ProposalID extra, defaulting to 0, and is part of every request
     * URL; personid comes from targetPrefs and appears only in the site-visit list URL.
     */
    int proposalid,SiteVisitFlagVal,SiteVisitDateid,personid;
    /**
     * Set from the ProposalNo key of the detail response and passed on as the FileNo or Proposalno
     * extra; it is null until that response has been parsed.
     */
    String fileno;
    ImageView query,InspectinForm,report,proposalflow,planVisit;
    /**
     * MessageID from the detail response, handed to the flow screen; null if the flow icon is
     * tapped before the detail task finishes.
     */
    String msgid;
    TextView txtSiteVisitDate,txtDueDate,sitevisit,localAreaName,landmark,tpDtpNo,surveyNo,citySurveyNo;
    String LocationName,OwnerName,ContactNo,ProposalType,LocationName1,CCNo;
    /**
     * Parallel arrays filled by the site-visit task, one slot per response entry at the same
     * index, so ID[k], Remark[k], VisitedOn[k] and DueDate[k] all describe entry k. They stay null
     * until a list arrives, and the query click reads only slot 0.
     */
    int[] ID;
    String[] Remark,VisitedOn,DueDate;
    LinearLayout CClay,plinthlay,OClay,layplot,layroad,laylocation,layblock;
    private SharedPreferences SiteVisitFlagPreferences;
    private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
    /**
     * Set by the detail task's onPreExecute and dismissed by the site-visit task's onPostExecute;
     * the plinth and occupancy tasks keep their own dialog field instead of this one.
     */
    ProgressDialog dialog;
    /**
     * File paths from the scrutiny response, passed unchanged as extras to the scrutiny report
     * screen.
     */
    String CheckList,FireReport,PlotArea,PreDCR;
    String proposaltypeval;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bhavnagar_activity_proposal_detail);
        // A missing extra gives 0, and 0 is then sent in every request path.
        proposalid=getIntent().getIntExtra("ProposalID", 0);
        SiteVisitFlagVal=getIntent().getIntExtra("SiteVisitFlag",0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);

        proposalno=(TextView) findViewById(R.id.proposalno);
        proposalstatus=(TextView) findViewById(R.id.proposalstatus);
        casetype=(TextView) findViewById(R.id.casetype);
        locality=(TextView) findViewById(R.id.locality);
        permissiontype=(TextView) findViewById(R.id.permissiontype);
        applicantName=(TextView) findViewById(R.id.applicantName);
        applicantType=(TextView) findViewById(R.id.applicantType);
        plotno=(TextView) findViewById(R.id.plotno);
        proposeduse=(TextView) findViewById(R.id.proposedUse);
        lpno=(TextView) findViewById(R.id.lpNo);
        plotarea=(TextView) findViewById(R.id.plotarea);
        roadStreet=(TextView) findViewById(R.id.roadStreet);
        proposedActivity=(TextView) findViewById(R.id.proposedActivity);
        layoutLoc=(TextView) findViewById(R.id.layoutLoc);
        blockNo=(TextView) findViewById(R.id.blockNo);
        owner=findViewById(R.id.nameowner);
        ownerContactNo=findViewById(R.id.ownerContactNo);
        CClay=(LinearLayout)findViewById(R.id.linearLayout7);
        plinthlay=(LinearLayout)findViewById(R.id.linearLayout15);
        OClay=(LinearLayout)findViewById(R.id.linearLayout16);
        query = (ImageView) findViewById(R.id.imageView13);
        InspectinForm = (ImageView) findViewById(R.id.imageView14);
        report = (ImageView) findViewById(R.id.imageView16);
        proposalflow = (ImageView) findViewById(R.id.imageView17);
        layplot = (LinearLayout) findViewById(R.id.layplot);
        layroad = (LinearLayout) findViewById(R.id.layroad);
        laylocation = (LinearLayout) findViewById(R.id.laylocation);
        layblock = (LinearLayout) findViewById(R.id.layblock);

        txtDueDate = (TextView) findViewById(R.id.txtDueDate);
        planVisit = (ImageView) findViewById(R.id.planVisit);
        txtSiteVisitDate = (TextView) findViewById(R.id.txtSiteVisitDate);
        sitevisit = (TextView) findViewById(R.id.sitevisit);
        localAreaName=findViewById(R.id.localAreaName);
        landmark=findViewById(R.id.landmark);
        tpDtpNo=findViewById(R.id.tpDtpNo);
        surveyNo=findViewById(R.id.surveyNo);
        citySurveyNo=findViewById(R.id.citySurveyNo);
        blockNo1=findViewById(R.id.blockNo1);


        // Only "PreProposal" and "PlanProposal", matched ignoring case, change the flow icon; any
        // other value, including the empty default, leaves the visibility the layout gives it.
        SharedPreferences  PropoaslType = getSharedPreferences("PropoaslTypePrefs", 0);
        proposaltypeval = PropoaslType.getString("ProposalTYpe", "");

        SharedPreferences  osList = getSharedPreferences("targetPrefs", 0);
        personid = osList.getInt("PersonID", 0);

        if(proposaltypeval.equalsIgnoreCase("PreProposal"))
        {
            proposalflow.setVisibility(View.GONE);
        }
        else if(proposaltypeval.equalsIgnoreCase("PlanProposal"))
        {
            proposalflow.setVisibility(View.VISIBLE);
        }

        // ProposalType picks the extra section set up below: "CC", "Plinth" or "OC", ignoring
        // case. Any other value starts no extra task and leaves the CC and OC layouts as the
        // layout file sets them.
        SharedPreferences ProTypePrefs = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = ProTypePrefs.getString("ProposalType", "");



        // The flag from the intent is stored with commit(), which writes synchronously, so the
        // value is saved before any task below starts.
        SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();

        SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
        SiteVisitFlagPrefsEditor.commit();

        // AsyncTask.execute uses the default serial executor on current Android versions, so the
        // background parts run one after another in start order: detail, scrutiny, then plinth or
        // occupancy, then the site-visit list.
        if(Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
            jaGetProposalDetail.execute();

            JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
            jaGetScrutinyDetail.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
        }

        // CC only switches layouts; unlike Plinth and OC it starts no extra request.
        if(ProposalType.equalsIgnoreCase("CC"))
        {
            CClay.setVisibility(View.VISIBLE);
            OClay.setVisibility(View.GONE);
        }

        // Both the CC and OC layouts are hidden here whether or not the network check passes.
        if(ProposalType.equalsIgnoreCase("Plinth"))
        {
            if(Utils.checkNetwork(getApplicationContext())) {
                JsonAsyncGetPlinthDetails jaGetPlinthDetail = new JsonAsyncGetPlinthDetails();
                jaGetPlinthDetail.execute();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
            }
            CClay.setVisibility(View.GONE);
            OClay.setVisibility(View.GONE);
        }

        // This is the only branch that shows the OC layout.
        if(ProposalType.equalsIgnoreCase("OC"))
        {
            if(Utils.checkNetwork(getApplicationContext())) {
                JsonAsyncGetOccupancyDetails jaGetOccupancyDetails = new JsonAsyncGetOccupancyDetails();
                jaGetOccupancyDetails.execute();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
            }
            CClay.setVisibility(View.GONE);
            OClay.setVisibility(View.VISIBLE);
        }

        // Started last, so its onPostExecute runs after the detail task's and can dismiss the
        // dialog that task opened.
        if(Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetQueryList.execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
        }



        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards the slot-0 reads below: ID is null before the site-visit list arrives and
                // has length 0 when the response holds no entries.
                if (ID == null || ID.length == 0) {
                    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent i = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
                i.putExtra("ProposalID", proposalid);
                System.out.println("ID===>"+ID);
                // Slot 0 is the first entry of the response, the same entry whose dates the
                // site-visit views end up showing.
                i.putExtra("SiteVisitID", ID[0]);
                i.putExtra("SiteVisitDate", VisitedOn[0]);
                i.putExtra("Remark", Remark[0]);
                i.putExtra("Proposalno", fileno);
                startActivity(i);

            }
        });

        InspectinForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // SiteVisitDateid comes from the site-visit list; until that list has an entry it
                // is 0, and the toast shows instead of the form.
                if(SiteVisitDateid<=0)
                {
                    Toast.makeText(ProposalDetailActivity.this,"Please save Site Visit...",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Intent i = new Intent(ProposalDetailActivity.this, InspectionFormActivity1.class);
                    i.putExtra("FileNo", fileno);
                    i.putExtra("Proposalid", proposalid);
                    i.putExtra("Location", LocationName);
                    i.putExtra("Location", LocationName);
                    startActivity(i);
                }
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The four paths are null until the scrutiny response has been parsed.
                Intent i = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
                i.putExtra("CheckListVal", CheckList);
                i.putExtra("FireReportVal", FireReport);
                i.putExtra("PlotAreaVal", PlotArea);
                i.putExtra("PreDCRVal", PreDCR);
                startActivity(i);

            }
        });

        proposalflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // msgid comes from the detail response.
                Intent i = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
                i.putExtra("MsgId", msgid);
                startActivity(i);

            }
        });


        planVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same gate as the inspection form; planVisit is only made visible when the first
                // visit's date reads 01-01-1900.
                if(SiteVisitDateid<=0)
                {
                    Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // OwnerName and ContactNo come from the detail response, and LocationName does
                    // too, with '-' standing in for an empty or "null" locality.
                    Intent i = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
                    i.putExtra("FileNo", fileno);
                    i.putExtra("Proposalid", proposalid);
                    i.putExtra("Location", LocationName);
                    i.putExtra("OwnerName", OwnerName);
                    i.putExtra("ContactNo", ContactNo);
                    startActivity(i);
                }
            }
        });

    }

    /**
     * Fetches one proposal's details, fills the header views and stores fileno, LocationName,
     * msgid, OwnerName and ContactNo for the click listeners.
     */
    public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigned to the activity's dialog field rather than a task field; this task never
            // dismisses it, and the site-visit task closes it.
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params)
        {
            // The path is ProposalInformation, the proposal ID, then the authentication key,
            // EncFormat and ULBCode constants in that order; a null result is handled in
            // onPostExecute as a connection error.
            String URL = AppConstant.URLlink1+"/ProposalInformation/"+proposalid+"/"+ AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Only a null response reaches the error dialog below; parse failures go to
            // Utils.showPopUp.
            if(responseEnquiry != null)
            {
                try
                {
                    JSONObject obj = new JSONObject(responseEnquiry);
                    // An empty object {} shows the popup instead of filling any view.
                    if(obj.length()!=0 && !obj.equals(null))
                    {

                        // getString throws on a missing key, so a response that lacks a key read
                        // below jumps to the catch; views set before that key keep their new text
                        // and the rest stay as they were.
                        proposalno.setText(obj.getString("ProposalNo"));
                        fileno=obj.getString("ProposalNo");
                        proposalstatus.setText(obj.getString("ProposalStatus"));
                        casetype.setText(obj.getString("CaseType"));
                        permissiontype.setText(obj.getString("ProjectType"));
                        locality.setText(obj.getString("Locality"));
                        tpDtpNo.setText(obj.getString("Field1"));
                        surveyNo.setText(obj.getString("Field2"));
                        blockNo1.setText(obj.getString("Field4"));
                        citySurveyNo.setText(obj.getString("Field5"));
                        plotno.setText(obj.getString("Field8"));
                        localAreaName.setText(obj.getString("Field10"));
                        landmark.setText(obj.getString("Field11"));

                        // getString returns JSON null as the text "null", so both that and an
                        // empty string count as no locality, and '-' is stored for the site-visit
                        // and inspection screens.
                        if (obj.getString("Locality").equalsIgnoreCase("null") || obj.getString("Locality").equalsIgnoreCase(""))
                        {
                            LocationName="-";
                        } else
                        {
                            LocationName=obj.getString("Locality");
                        }

                        applicantName.setText(obj.getString("ApplicantName"));
                        applicantType.setText(obj.getString("ApplicantType"));

                        // Overwrites the Field8 text already set above with '-' and hides the plot
                        // row; nothing in this class shows the row again.
                        if (obj.getString("Field8").equalsIgnoreCase("null") || obj.getString("Field8").equalsIgnoreCase(""))
                        {
                            plotno.setText("-");
                            layplot.setVisibility(View.GONE);
                        } else
                        {
                            plotno.setText(obj.getString("Field8"));
                        }

                        proposeduse.setText(obj.getString("proposedUse"));
                        lpno.setText(obj.getString("LPNO"));
                        plotarea.setText(obj.getString("PlotArea"));

                        // Road (Field7), site location and block number follow the same rule: an
                        // empty or "null" value shows '-' and hides its row for the life of the
                        // screen.
                        if (obj.getString("Field7").equalsIgnoreCase("null") || obj.getString("Field7").equalsIgnoreCase(""))
                        {
                            roadStreet.setText("-");
                            layroad.setVisibility(View.GONE);
                        } else
                        {
                            roadStreet.setText(obj.getString("Field7"));
                        }
                        proposedActivity.setText(obj.getString("proposedSubUse"));

                        if (obj.getString("SiteLocation").equalsIgnoreCase("null") || obj.getString("SiteLocation").equalsIgnoreCase(""))
                        {
                            layoutLoc.setText("-");
                            laylocation.setVisibility(View.GONE);
                        } else
                        {
                            layoutLoc.setText(obj.getString("SiteLocation"));
                        }

                        if (obj.getString("BlockNo").equalsIgnoreCase("null") || obj.getString("BlockNo").equalsIgnoreCase(""))
                        {
                            blockNo.setText("-");
                            layblock.setVisibility(View.GONE);
                        } else
                        {
                            blockNo.setText(obj.getString("BlockNo"));
                        }
                        msgid = obj.getString("MessageID");

                        owner.setText(obj.getString("OwnerName"));
                        OwnerName = obj.getString("OwnerName");
                        ownerContactNo.setText(obj.getString("OwnerContactNo"));
                        ContactNo = obj.getString("OwnerContactNo");

                    }
                    else
                    {
                        // Reached only for an empty object; a missing key ends in the catch with
                        // the same popup.
                        Utils.showPopUp(ProposalDetailActivity.this);
                    }
                }
                catch (Exception e)
                {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            }else
            {
                // Built fresh for each null response; the Ok button only dismisses it, and no
                // retry is made.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }});

                android.app.AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

    /**
     * Fetches the scrutiny file paths used by the report click; it shows no progress dialog and
     * leaves the view text alone.
     */
    public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params)
        {
            // The path is getEncFilePath, the proposal ID, AppConstant.sFileTypeScR and the
            // authentication key.
            String URL = AppConstant.URLlink1+"/getEncFilePath/"+proposalid+"/"+AppConstant.sFileTypeScR+"/"+ AppConstant.AUTHENTICATION_KEY;
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            if(responseEnquiry != null)
            {
                try
                {
                    JSONObject c = new JSONObject(responseEnquiry);

                    // These four paths feed the report click's extras. If parsing fails, the catch
                    // shows the popup and leaves them unset, and the report screen receives
                    // whatever they held before.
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
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }});

                android.app.AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }

        }
    }

    /**
     * Runs only when ProposalType is Plinth; its own dialog field shadows the activity's, so its
     * dismiss does not touch the detail task's dialog.
     */
    public class JsonAsyncGetPlinthDetails extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params)
        {
            // Uses AppConstant.URLlink rather than URLlink1, and sends only the proposal ID with
            // no key.
            String URL = AppConstant.URLlink+"/GetPlinthDetails/"+proposalid;
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Dismissed before the null check, so this dialog closes on every outcome.
            dialog.dismiss();
            if(responseEnquiry != null)
            {
                try
                {
                    // Any exception from parsing or from the setText calls is swallowed by the
                    // empty catch, so the plinth views keep their old text and no popup appears.
                    JSONObject c = new JSONObject(responseEnquiry);

                    String ApplicationType = c.getString("ApplicationType");

                    // PCCDate is cut down to milliseconds the same way as VisitedOn in the
                    // site-visit task; a value without '+' throws and no plinth view is updated,
                    // since every setText comes after the parsing.
                    String jsonDate = c.getString("PCCDate");
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    String results1 = results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(results1);
                    Date myDate = new Date(time);
                    // Formats in the device's default time zone and locale as day-month-year with
                    // dashes.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);

                    String PCCNo = c.getString("PCCNo");

                    String PlinthArea = c.getString("PlinthArea");

                    ccno.setText(CCNo.toString());

                    plinthfileno.setText(PCCNo.toString());
                    plinthdate.setText(date);
                    plinthstatus.setText(ApplicationType.toString());
                    Plintharea.setText(PlinthArea.toString());
                }
                catch (Exception e)
                {
                }

            }
            else
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }});

                android.app.AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }

        }
    }

    /**
     * Runs only when ProposalType is OC and keeps its own dialog field, as the plinth task does.
     */
    public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params)
        {
            // Like the plinth request, this uses AppConstant.URLlink with only the proposal ID in
            // the path.
            String URL = AppConstant.URLlink+"/GetOccupancyDetails/"+proposalid;
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry) {
            // Closed before the null check, so the dialog goes away on success, failure or a null
            // response.
            dialog.dismiss();
            if(responseEnquiry != null)
            {
                try
                {
                    // Parse or setText failures land in the empty catch, leaving the OC views
                    // unchanged without any message.
                    JSONObject c = new JSONObject(responseEnquiry);

                    String ApplicationType = c.getString("ApplicationType");

                    String OCCArea = c.getString("OCCArea");

                    // OCCDate is parsed like PCCDate; the views are only written after all four
                    // values have been read.
                    String jsonDate = c.getString("OCCDate");
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    String results1 = results.substring(0, results.indexOf('+'));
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
                    // OCpart is always cleared; no response key feeds it.
                    OCpart.setText("");

                }
                catch (Exception e)
                {
                }

            }
            else
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }});

                android.app.AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }

        }
    }

    /**
     * Loads the proposal's site visits, filling the parallel arrays and SiteVisitDateid, setting
     * the due and visit date views, and choosing between the visit date and the planVisit icon.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params)
        {
            // Besides the proposal ID and key, the path carries personid from targetPrefs and
            // AppConstant.NewSite.
            String URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+ AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiryList) {
            System.out.println("responseEnquiryList===>"+responseEnquiryList);

            // Closes the activity's dialog opened by the detail task; this task opens no dialog of
            // its own.
            dialog.dismiss();


            if(responseEnquiryList != null)
            {
                try
                {

                    JSONObject jo = new JSONObject(responseEnquiryList);
                    // The list sits under the key "response". If that key is missing, getJSONArray
                    // throws before the arrays are created, so ID stays null and the query click
                    // reports no plan.
                    JSONArray proposals = jo.getJSONArray("response");
                    System.out.println("query count=>"+proposals.length());

                    // An empty list gives zero-length arrays and skips the loop, so the query
                    // click's length check trips and the date views and icons keep their layout
                    // state.
                    VisitedOn  = new String[proposals.length()];
                    Remark  = new String[proposals.length()];
                    ID  = new int[proposals.length()];
                    DueDate  = new String[proposals.length()];

                    // With three entries, i runs 2, 1, 0. If entry 1 throws, slot 2 is filled,
                    // slots 1 and 0 keep null or 0, the views show entry 2, and the query click
                    // sends ID 0.
                    for (int i = proposals.length() - 1; i >= 0; i--)
                    {
                        // each slot is filled from its own entry of the response, backwards so
                        // that the fields below end with the first (current) visit
                        JSONObject c = proposals.getJSONObject(i);

                        String jsonDate = c.getString("VisitedOn");
                        String results = jsonDate.replaceAll("^/Date\\(", "");
                        // Takes the milliseconds out of a "/Date(ms+zone)/" value. For example,
                        // "/Date(1500000000000+0530)/" gives 1500000000000. The zone suffix is
                        // dropped and the date is formatted in the device's time zone. A value
                        // with no '+' throws here, and the catch skips the rest of the loop.
                        String results1 = results.substring(0, results.indexOf('+'));
                        long time = Long.parseLong(results1);
                        Date myDate = new Date(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String date = sdf.format(myDate);
                        VisitedOn[i]  = date;
                        // Overwritten on every pass, so it holds the ID of the last entry
                        // processed, the first of the response. It stays 0 until a list arrives with at least one entry. The
                        // InspectinForm and planVisit clicks treat a value of 0 or less as "no
                        // site visit".
                        SiteVisitDateid=c.getInt("ID");


                        // DueDate is cut down the same way as VisitedOn, but formatted with the
                        // device's default locale instead of Locale.US.
                        String jsonDueDate = c.getString("DueDate");
                        String results1DueDate = jsonDueDate.replaceAll("^/Date\\(", "");
                        String results1DueDate1 = results1DueDate.substring(0, results1DueDate.indexOf('+'));
                        long timeDueDate = Long.parseLong(results1DueDate1);
                        Date myDateDueDate = new Date(timeDueDate);
                        SimpleDateFormat sdfDueDate = new SimpleDateFormat("dd-MM-yyyy");
                        String dateDueDate = sdfDueDate.format(myDateDueDate);
                        DueDate[i]  = dateDueDate;
                        txtDueDate.setText(dateDueDate);

                        // The second setText replaces the first, so the view shows slashes:
                        // 05-07-2017 becomes 05/07/2017, while DueDate[i] keeps the dashes.
                        txtDueDate.setText(dateDueDate.replaceAll("-","/"));

                        txtSiteVisitDate.setText(date);
                        // The visit date is shown with slashes too, but VisitedOn keeps the dashed
                        // form, and that form is what the query click passes as SiteVisitDate.
                        txtSiteVisitDate.setText(date.replaceAll("-","/"));

                        Remark[i]  = c.getString("Remarks");
                        ID[i]  = c.getInt("ID");
                        // Shown once any entry has parsed this far; nothing in this class hides it
                        // again.
                        query.setVisibility(View.VISIBLE);

                        // 01-01-1900 means no visit has been recorded yet
                        if(date.equalsIgnoreCase("01-01-1900"))
                        {
                            txtSiteVisitDate.setVisibility(View.GONE);
                            sitevisit.setVisibility(View.GONE);
                            // The planVisit click still needs SiteVisitDateid above 0 before it
                            // opens the site-visit screen.
                            planVisit.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            txtSiteVisitDate.setVisibility(View.VISIBLE);
                            sitevisit.setVisibility(View.VISIBLE);
                            planVisit.setVisibility(View.GONE);
                        }

                    }

                }
                catch (Exception e)
                {
                    Utils.showPopUp(ProposalDetailActivity.this);
                }

            }
            else
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }});

                // Only a null list response shows this dialog; parse failures get the popup in the
                // catch above.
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
        // super finishes this screen first, then a new ProposalList is started on top of whatever
        // was below it.
        Intent n = new Intent(this, ProposalList.class);
        startActivity(n);
    }

}
