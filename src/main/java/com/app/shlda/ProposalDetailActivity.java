/*
 * Shows one building proposal fetched from a web service and opens related screens for site
 * visits, inspection, uploaded images, scrutiny reports and the proposal's message flow. onCreate
 * reads the proposal id from the launching intent, and the proposal type, person id and site-visit
 * flag from shared preferences. It then starts three background tasks that fetch the proposal
 * details, the scrutiny file paths and the site-visit list. Each task's onPostExecute stores
 * results in fields that the click listeners later forward as intent extras, so a click made
 * before a task finishes sends older or default values. For occupancy proposals, two tabs switch
 * between the current proposal and its previous one, chosen through tabBtn and PreviousProposalID.
 */
package com.app.shlda;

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
 * View references, values parsed from the three responses and the tab state are plain fields
 * shared by onCreate, the click listeners and the inner AsyncTask classes. All of these touch them
 * on the main thread, except doInBackground. doInBackground runs on a worker thread and only reads
 * tabBtn, proposalid, PreviousProposalID and personid to build its URL.
 */
public class ProposalDetailActivity extends AppCompatActivity {
        /**
         * Proposal shown on the occupancy tab, set from the ProposalID extra (0 when absent). The
         * permit click replaces it with PreviousProposalID, so afterwards the gallery, inspection
         * and site-visit clicks forward the previous proposal's id.
         */
        int proposalid;
        TextView proposalno;
        TextView proposalstatus;
        TextView casetype;
        TextView locality;
        TextView permissiontype;
        TextView applicantName;
        TextView applicantContact;
        TextView applicantType;
        ImageView query;
        ImageView report;
        ImageView areadetail, planVisit;
        ImageView gallery;
        ImageView proposalflow;
        TextView plotno;
        TextView ward;
        TextView RSTSno;
        TextView proposeduse;
        TextView lpno;
        TextView plotarea;
        TextView natureOfSite;
        TextView roadStreet;
        TextView ownerContactNo;
        /**
         * Read from ProTypePrefs and compared case-insensitively with OC and CC to choose the
         * title, the hidden rows and the FromPage value. Any other value, including the empty
         * default, gets neither setup.
         */
        String proposaltypeval;
        /**
         * The permit click makes eight of these containers visible again: laylocation, layRSTS,
         * layDoor, layPropoAct, layPropoUsed, laypropoPlotArea, laySiteNature and layplot.
         * layward, layroad and layblock, once hidden by the OC setup, the occupancy click or an
         * empty response value, stay hidden.
         */
        LinearLayout layplot, laylocation, layblock, layCP, plinthlay, laySiteNature,
                CClay, OClay, OCTabLay, linearInfo, layRSTS, layPropoAct, layPropoUsed,
                layDoor, layward,  laypropoPlotArea,layroad;
        TextView blockNo;
        Button btnOccupancy, btnPermit;
        int personid;
        /**
         * Every preference file here is opened in mode 0, the private mode. Each is written with
         * commit, which stores synchronously before returning, so a later read in the same
         * onCreate already sees the new value.
         */
        private SharedPreferences SiteVisitFlagPreferences;
        private SharedPreferences BtnPreferences;
        private SharedPreferences.Editor BtnPrefsEditor;
        private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
        private SharedPreferences.Editor filenoPrefsEditor;
        /**
         * The file number is written here under the key fileno by each detail response that parses
         * as far as its ProposalNo key.
         */
        private SharedPreferences filenoPreferences;
        LinearLayout linerOwnerMb, linearOwnerName;
        View lineView;
        /**
         * Each of these is overwritten by every scrutiny response that parses as far as its key.
         * On the occupancy tab they describe the intent's proposal; after the permit tab's detail
         * load they describe the previous proposal.
         */
        String PlotArea, CheckList, FireReport, PreDCR;


        TextView owner;

        TextView textCaseType, textPropoStatus, txtDueDate, txtSiteVisitDate;

        TextView textView16;

        /**
         * Selects which proposal the three fetch tasks query. Occupancy uses proposalid and the
         * logged-in personid; Permit uses PreviousProposalID and person 0. It starts as Occupancy,
         * so the first load in onCreate uses the intent's proposal.
         */
        String tabBtn = "Occupancy";

        TextView OC_ccno, OCfileno, OCdate, OCcheckin, OCarea, OCpart;
        String CCNo;
        /**
         * Earlier proposal linked to the current one, taken from the detail response only while
         * the occupancy tab is active. A value of 0 hides the tab bar for OC proposals, so the
         * permit tab cannot be reached with it.
         */
        int PreviousProposalID = 0;

        /**
         * Both names are forwarded as extras to the site-visit and inspection screens.
         * LocationName becomes a dash when the locality is null or empty; OwnerName is taken as
         * received.
         */
        String OwnerName;
        String LocationName, LocationName1;

        /**
         * ID of entry 0 in the latest site-visit response, or 0 before any response and for an
         * empty list. The gallery click sends it as SiteVisitID.
         */
        int SiteVisitDateid;
        /**
         * Parallel arrays indexed like the response array: DueDate[i], VisitedOn[i], Remark[i] and
         * ID[i] all come from entry i. They are null until the first site-visit response parses.
         * The date arrays hold the dash form, dd-MM-yyyy.
         */
        String[] DueDate;

        TextView sitevisit, loginName;

        String[] VisitedOn;
        String[] Remark;
        int[] ID;
        TextView doorno;

        TextView layoutLoc;
        TextView proposedActivity;
        /**
         * MessageID from the detail response, passed to ProposalFlowActivity as MsgId; null until
         * a detail response reaches that key.
         */
        String msgid;
        /**
         * ProposalNo from the detail response, forwarded as FileNo or Proposalno and also saved in
         * filenoPrefs.
         */
        String fileno;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.shlda_activity_proposal_detail);
                Intent in = getIntent();
                proposalid = in.getIntExtra("ProposalID", 0);

                SiteVisitFlagVal = in.getIntExtra("SiteVisitFlag", 0);

                getSupportActionBar().setBackgroundDrawable(
                        getResources().getDrawable(
                                R.color.common_signin_btn_default_background));

                getSupportActionBar().setTitle(
                        Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
                System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
                // The flag is committed to SiteVisitFlagPrefs and read back from the same key
                // further down. The value used later therefore equals this extra, or 0 when the
                // extra is absent.
                SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", 0);
                SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
                SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
                SiteVisitFlagPrefsEditor.commit();

                filenoPreferences = getSharedPreferences("filenoPrefs", 0);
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
                lineView = (View) findViewById(R.id.textureView17);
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

                // Missing keys give an empty proposal type, person 0 and an empty login name.
                SharedPreferences ProTypePrefs = getSharedPreferences("ProTypePrefs", 0);
                proposaltypeval = ProTypePrefs.getString("ProposalType", "");

                SharedPreferences targetPrefs = getSharedPreferences("targetPrefs", 0);
                // personid goes into the site-visit URL only on the occupancy tab.
                personid = targetPrefs.getInt("PersonID", 0);
                loginName.setText(targetPrefs.getString("Person_name_desig", ""));

                SharedPreferences spPrefs = getSharedPreferences("SiteVisitFlagPrefs", 0);
                SiteVisitFlagVal = spPrefs.getInt("SiteVisitFlag", 0);
                System.out.println("proposaltype==>" + proposaltypeval);

                System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

                // The connectivity check guards only this first load; the tab clicks start their
                // fetches without it. AsyncTask.execute queues the three tasks on the default
                // serial executor, so they run one after another. On this tab none of them depends
                // on another's result, because all three use proposalid.
                if (Utils.checkNetwork(getApplicationContext())) {
                        proposalid = getIntent().getIntExtra("ProposalID", 0);
                        JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                        jaGetProposalDetail.execute();

                        JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                        jaGetScrutinyDetail.execute();

                        JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                        jaJsonAsyncGetQueryList.execute();
                } else {
                        Toast.makeText(getApplicationContext(),
                                "You don't have Internet connection.", Toast.LENGTH_SHORT)
                                .show();
                }

                // For OC proposals, the permit-only rows and the status and case-type pairs are
                // hidden up front. The permit click later re-shows the status pair and eight rows,
                // but not the case-type pair, layward or layroad.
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
                } else if (proposaltypeval.equalsIgnoreCase("CC")) {
                        textView16.setText("Proposal Details - Building Permission");
                        report.setVisibility(View.VISIBLE);
                }

                // Returns to the intent's proposal. tabBtn is set before the tasks start, because
                // each doInBackground reads it to choose the URL, and this detail load also
                // refreshes PreviousProposalID. The report icon is hidden here and is only shown
                // again by the permit click.
                btnOccupancy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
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
                                // Restores the id that the permit click replaced with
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

                // Shows the previous proposal. The detail and site-visit tasks are queued with
                // tabBtn set to Permit, so they query PreviousProposalID and person 0. When the
                // detail task completes on this tab, it also starts the scrutiny fetch and a
                // further site-visit fetch.
                btnPermit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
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

                                // Only an occupancy detail response sets PreviousProposalID, so
                                // this is the value from the most recent occupancy load. Assigning
                                // it here makes the later gallery, inspection and site-visit
                                // clicks forward the previous proposal's id.
                                proposalid = PreviousProposalID;

                                JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
                                jaGetProposalDetail.execute();

                                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                                jaJsonAsyncGetQueryList.execute();
                        }
                });

                // CClay is shown and OClay hidden only for CC; other types keep both as inflated.
                if (proposaltypeval.equalsIgnoreCase("CC")) {
                        CClay.setVisibility(View.VISIBLE);

                        OClay.setVisibility(View.GONE);
                }

                // Opens the site-visit list for the current proposal. The contact number is read
                // from the view at click time rather than from a stored field.
                query.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                System.out.println("SiteVisitdateCount==>" + SiteVisitdateCount);
                                if (SiteVisitDateid > 0) {
                                        Intent i = new Intent(ProposalDetailActivity.this,
                                                SiteVisitListActivity.class);
                                        i.putExtra("FileNo", fileno);
                                        i.putExtra("Proposalid", proposalid);
                                        i.putExtra("Location", LocationName);
                                        i.putExtra("OwnerName", OwnerName);
                                        i.putExtra("ContactNo", ownerContactNo.getText().toString());
                                        startActivity(i);
                                        overridePendingTransition(R.anim.slide_in_right,
                                                R.anim.slide_out_left);
                                } else {
                                        Toast.makeText(ProposalDetailActivity.this,
                                                "No site visit plan for this proposal...",
                                                Toast.LENGTH_LONG).show();
                                }

                        }
                });

                // FromPage is committed to BtnPrefs before the ID check, so it is stored even when
                // the click ends in the toast. On OC proposals it records the active tab name,
                // Occupancy or Permit; for other types it is Detail.
                gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                BtnPreferences = getSharedPreferences("BtnPrefs", 0);
                                BtnPrefsEditor = BtnPreferences.edit();
                                if (proposaltypeval.equalsIgnoreCase("OC")) {
                                        BtnPrefsEditor.putString("FromPage", tabBtn);
                                } else {
                                        BtnPrefsEditor.putString("FromPage", "Detail");
                                }
                                BtnPrefsEditor.commit();
                                Intent i = new Intent(ProposalDetailActivity.this,
                                        UploadedImageListActivity.class);
                                i.putExtra("ProposalID", proposalid);
                                // ID is null before any site-visit response parses and has length
                                // 0 for an empty list. Stopping here in both cases keeps the index
                                // 0 reads below in range.
                                if (ID == null || ID.length == 0) {
                                        Toast.makeText(ProposalDetailActivity.this,
                                                "No site visit plan for this proposal...",
                                                Toast.LENGTH_LONG).show();
                                        return;
                                }
                                System.out.println("ID===>" + ID[0]);
                                // Every extra here comes from entry 0 of the latest list, the same
                                // entry whose ID is in SiteVisitDateid.
                                i.putExtra("SiteVisitID", SiteVisitDateid);
                                i.putExtra("SiteVisitDate", VisitedOn[0]);
                                i.putExtra("Remark", Remark[0]);
                                i.putExtra("Proposalno", fileno);
                                startActivity(i);
                        }
                });

                // Needs a saved visit, tested through SiteVisitDateid. FromPage follows the same
                // OC-or-Detail rule the gallery click stores in preferences, but it travels here
                // as an extra.
                areadetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (SiteVisitDateid > 0) {
                                        Intent i = new Intent(ProposalDetailActivity.this,
                                                InspectionFormActivity.class);
                                        i.putExtra("FileNo", fileno);
                                        i.putExtra("Proposalid", proposalid);
                                        i.putExtra("Location", LocationName);
                                        if (proposaltypeval.equalsIgnoreCase("OC")) {
                                                i.putExtra("FromPage", tabBtn);
                                        } else {
                                                i.putExtra("FromPage", "Detail");
                                        }
                                        startActivity(i);
                                        overridePendingTransition(R.anim.slide_in_right,
                                                R.anim.slide_out_left);
                                } else {
                                        Toast.makeText(ProposalDetailActivity.this,
                                                "Please save Site Visit...",
                                                Toast.LENGTH_LONG).show();
                                }

                        }
                });

                // Opens the scrutiny report screen with no checks. The four paths may still be
                // null if no scrutiny response has parsed yet.
                report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent i = new Intent(ProposalDetailActivity.this,
                                        ScrutinyReportActivity.class);
                                // The extras map CheckList, FireReport, PlotArea and PreDCR. These
                                // were filled from the FilePath, FailedFilePath, PlotFilePath and
                                // PreDCRFilePath keys respectively.
                                i.putExtra("CheckListVal", CheckList);
                                i.putExtra("FireReportVal", FireReport);
                                i.putExtra("PlotAreaVal", PlotArea);
                                i.putExtra("PreDCRVal", PreDCR);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                        }
                });

                // msgid stays null until a detail response reaches MessageID, and it is forwarded
                // as it is.
                proposalflow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent i = new Intent(ProposalDetailActivity.this,
                                        ProposalFlowActivity.class);
                                i.putExtra("MsgId", msgid);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                        }
                });

                // Sends the same extras as the query click but opens SiteVisitActivity. The plan
                // icon is shown by the site-visit task when entry 0's visit date matches its
                // placeholder literal.
                planVisit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (SiteVisitDateid > 0) {
                                        Intent i = new Intent(ProposalDetailActivity.this,
                                                SiteVisitActivity.class);
                                        i.putExtra("FileNo", fileno);
                                        i.putExtra("Proposalid", proposalid);
                                        i.putExtra("Location", LocationName);
                                        i.putExtra("OwnerName", OwnerName);
                                        i.putExtra("ContactNo", ownerContactNo.getText().toString());
                                        startActivity(i);
                                } else {
                                        Toast.makeText(ProposalDetailActivity.this,
                                                "No site visit plan for this proposal...",
                                                Toast.LENGTH_LONG).show();
                                }

                        }
                });
        }

        @Override
        public void onBackPressed() {
                super.onBackPressed();
                Intent intent = new Intent(this,
                        ProposalList.class);
                startActivity(intent);
        }

        /**
         * Fetches ProposalInformation for the active tab's proposal and fills the header,
         * applicant, site and owner views, keeping a progress dialog up meanwhile. Besides the
         * views it sets fileno, LocationName, OwnerName and msgid. On the occupancy tab it also
         * sets PreviousProposalID, which the permit tab and the click listeners rely on.
         */
        public class JsonAsyncGetProposalDetail extends
                AsyncTask<String, Void, String> {
                ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        // ProgressDialog.show displays the dialog at once. dismiss is the first
                        // statement of onPostExecute, so it runs whenever onPostExecute runs,
                        // whether or not the response parses.
                        dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html
                                .fromHtml("<font color='black'  ><big>"
                                        + "Proposal Detail..." + "</big></font>"));
                        dialog.setIndeterminateDrawable(getResources().getDrawable(
                                R.drawable.progress_medium));
                }

                @Override
                protected String doInBackground(String... params) {
                        // The N/A default is always replaced by what ServiceConnection.GetAPI
                        // returns. onPostExecute treats only null as a connection failure, so
                        // non-null text that is not JSON takes the parse-exception path instead.
                        String response = "N/A";
                        String URL = "";

                        // tabBtn is read when the task actually runs on the executor, not when it
                        // was queued. A tab click between those moments therefore changes which
                        // proposal is fetched. Example: proposal 42 on the occupancy tab gives
                        // URLlink1 followed by /ProposalInformation/42/ and then the key, format
                        // and ULB code segments.
                        if (tabBtn.equalsIgnoreCase("Occupancy")) {
                                System.out.println("=== Occupancy or Building permission==");
                                URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid
                                        + "/" + AppConstant.AUTHENTICATION_KEY + "/"
                                        + AppConstant.EncFormat + "/" + AppConstant.ULBCode;

                        } else {
                                System.out.println("=== Issue permits==");
                                URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/"
                                        + AppConstant.AUTHENTICATION_KEY + "/"
                                        + AppConstant.EncFormat + "/" + AppConstant.ULBCode;
                        }

                        response = ServiceConnection.GetAPI(URL);
                        return response;
                }

                @Override
                protected void onPostExecute(String responseEnquiry) {
                        dialog.dismiss();
                        // null is the only value shown as the Error dialog. A body that fails to
                        // parse, or lacks any key, reaches the catch and its popup. Every field
                        // and view set before the failing key keeps its new value.
                        if (responseEnquiry != null) {
                                try {
                                        JSONObject c = new JSONObject(responseEnquiry);
                                        proposalno.setText(c.getString("ProposalNo"));
                                        // fileno comes from the same ProposalNo key as the view.
                                        // It is committed to filenoPrefs at once, before any later
                                        // key can throw.
                                        fileno = c.getString("ProposalNo");
                                        filenoPrefsEditor.putString("fileno", fileno);
                                        filenoPrefsEditor.commit();
                                        proposalstatus.setText(c.getString("ProposalStatus"));
                                        casetype.setText(c.getString("CaseType"));
                                        permissiontype.setText(c.getString("ProjectType"));
                                        locality.setText(c.getString("Locality"));
                                        // PreviousProposalID is refreshed only from occupancy
                                        // responses. On the permit tab the previous proposal's own
                                        // link is ignored, so the tab keeps pointing at the same
                                        // pair of proposals.
                                        if (tabBtn.equalsIgnoreCase("Occupancy")) {

                                                PreviousProposalID = c.getInt("PreviousProposalID");
                                                System.out.println("PreviousProposalID=>" + PreviousProposalID);

                                        }

                                        // The permit tab is shown for occupancy proposals that have a previous proposal
                                        if (proposaltypeval.equalsIgnoreCase("OC")) {
                                                if (PreviousProposalID == 0) {
                                                        OCTabLay.setVisibility(View.GONE);
                                                        System.out.println("PreviousProposalID= 0>");
                                                } else {
                                                        OCTabLay.setVisibility(View.VISIBLE);
                                                }
                                        }

                                        // JSONObject.getString turns a JSON null into the text
                                        // null, which is why optional fields are compared with
                                        // both null and the empty string. Example: a null Locality
                                        // gives LocationName a dash, while the locality view above
                                        // still shows the text null.
                                        if (c.getString("Locality").equalsIgnoreCase("null")
                                                || c.getString("Locality").equalsIgnoreCase("")) {
                                                LocationName = "-";
                                        } else {
                                                LocationName = c.getString("Locality");
                                        }

                                        applicantName.setText(c.getString("ApplicantName"));
                                        applicantContact.setText(c.getString("ApplicantContact"));
                                        applicantType.setText(c.getString("ApplicantType"));

                                        // An empty plot, ward, RSTSNO, road, location or block
                                        // value sets a dash and hides its row. A non-empty value
                                        // only sets the text and never re-shows the row. A row
                                        // hidden by one response therefore stays hidden after a
                                        // later response, unless the permit click re-shows that
                                        // particular row.
                                        if (c.getString("PlotNo").equalsIgnoreCase("null")
                                                || c.getString("PlotNo").equalsIgnoreCase("")) {
                                                plotno.setText("-");
                                                layplot.setVisibility(View.GONE);
                                        } else {
                                                plotno.setText(c.getString("PlotNo"));
                                        }

                                        if (c.getString("WardID").equalsIgnoreCase("null")
                                                || c.getString("WardID").equalsIgnoreCase("")) {
                                                ward.setText("-");
                                                layward.setVisibility(View.GONE);
                                        } else {
                                                ward.setText(c.getString("WardID"));
                                        }
                                        if (c.getString("RSTSNO").equalsIgnoreCase("null")
                                                || c.getString("RSTSNO").equalsIgnoreCase("")) {
                                                RSTSno.setText("-");
                                                layRSTS.setVisibility(View.GONE);
                                        } else {
                                                RSTSno.setText(c.getString("RSTSNO"));
                                        }

                                        // These four values are shown as received with no dash
                                        // substitution, so a JSON null appears as the text null.
                                        proposeduse.setText(c.getString("proposedUse"));

                                        lpno.setText(c.getString("LPNO"));

                                        plotarea.setText(c.getString("PlotArea"));

                                        natureOfSite.setText(c.getString("NatureOfSite"));


                                        if (c.getString("SiteRoad").equalsIgnoreCase("null")
                                                || c.getString("SiteRoad").equalsIgnoreCase("")) {
                                                roadStreet.setText("-");
                                                layroad.setVisibility(View.GONE);
                                        } else {
                                                roadStreet.setText(c.getString("SiteRoad"));
                                        }

                                        // Door number and sub-use get a dash when empty but hide
                                        // no row here. Their containers, layDoor and layPropoAct,
                                        // are hidden only by the OC setup and the occupancy click.
                                        if (c.getString("SiteDoor").equalsIgnoreCase("null")
                                                || c.getString("SiteDoor").equalsIgnoreCase("")) {
                                                doorno.setText("-");
                                        } else {
                                                doorno.setText(c.getString("SiteDoor"));
                                        }

                                        if (c.getString("proposedSubUse").equalsIgnoreCase("null")
                                                || c.getString("proposedSubUse").equalsIgnoreCase("")) {
                                                proposedActivity.setText("-");
                                        } else {
                                                proposedActivity.setText(c.getString("proposedSubUse"));
                                        }


                                        if (c.getString("SiteLocation").equalsIgnoreCase("null")
                                                || c.getString("SiteLocation").equalsIgnoreCase("")) {
                                                layoutLoc.setText("-");
                                                laylocation.setVisibility(View.GONE);
                                        } else {
                                                layoutLoc.setText(c.getString("SiteLocation"));
                                        }


                                        if (c.getString("BlockNo").equalsIgnoreCase("null")
                                                || c.getString("BlockNo").equalsIgnoreCase("")) {
                                                blockNo.setText("-");
                                                layblock.setVisibility(View.GONE);
                                        } else {
                                                blockNo.setText(c.getString("BlockNo"));
                                        }

                                        msgid = c.getString("MessageID");

                                        owner.setText(c.getString("OwnerName"));
                                        // OwnerName keeps the raw text for the site-visit extras,
                                        // so it can be the text null.
                                        OwnerName = c.getString("OwnerName");
                                        ownerContactNo.setText(c.getString("OwnerContactNo"));

                                        // tabBtn is only ever assigned string literals, and equal
                                        // literals are one interned object in Java. This reference
                                        // test is therefore true exactly when the permit click set
                                        // it last. On that tab the scrutiny fetch runs here, after
                                        // the previous proposal's details have loaded, and the
                                        // site-visit list is fetched again.
                                        if (tabBtn == "Permit") {
                                                JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
                                                jaGetScrutinyDetail.execute();

                                                JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
                                                jaJsonAsyncGetQueryList.execute();
                                        }

                                } catch (Exception e) {
                                        System.out.println("Exception==" + e.toString());
                                        Utils.showPopUp(ProposalDetailActivity.this);
                                }
                        } else {

                                // The dialog is built fresh on each failure, and its Ok button
                                // only dismisses it; no request is retried.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ProposalDetailActivity.this);
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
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
         * Looks up the scrutiny report file paths for the active tab's proposal, without a
         * progress dialog, and stores them for the report click. It changes no views; its only
         * visible effects are the popup and the Error dialog.
         */
        public class JsonAsyncGetScrutinyDetail extends
                AsyncTask<String, Void, String> {

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                }

                @Override
                protected String doInBackground(String... params) {
                        String response = "N/A";
                        String URL = "";

                        // Example: proposal 42 on the occupancy tab gives URLlink1 followed by
                        // /getEncFilePath/42/ and then the sFileTypeScR and key segments. On the
                        // permit tab, PreviousProposalID takes the id's place.
                        if (tabBtn.equalsIgnoreCase("Occupancy")) {
                                System.out
                                        .println("=== Occupancy or Building permission==");
                                URL = AppConstant.URLlink1 + "/getEncFilePath/"
                                        + proposalid
                                        + "/" + AppConstant.sFileTypeScR + "/"
                                        + AppConstant.AUTHENTICATION_KEY;

                        } else {
                                System.out.println("=== Issue permits==");
                                URL = AppConstant.URLlink1 + "/getEncFilePath/"
                                        + PreviousProposalID
                                        + "/" + AppConstant.sFileTypeScR + "/"
                                        + AppConstant.AUTHENTICATION_KEY;
                        }

                        response = ServiceConnection.GetAPI(URL);
                        return response;
                }

                @Override
                protected void onPostExecute(String responseEnquiry) {
                        // As in the detail task, only a null response shows the Error dialog, and
                        // anything that fails to parse reaches the popup.
                        if (responseEnquiry != null) {
                                try {
                                        JSONObject c = new JSONObject(responseEnquiry);

                                        // A missing key throws, and the catch shows the popup and
                                        // keeps the earlier values for it and for every key after
                                        // it. All four stay null until a fetch succeeds, and the
                                        // report click forwards them as they are.
                                        CheckList = c.getString("FilePath");
                                        FireReport = c.getString("FailedFilePath");
                                        PlotArea = c.getString("PlotFilePath");
                                        PreDCR = c.getString("PreDCRFilePath");
                                } catch (Exception e) {
                                        Utils.showPopUp(ProposalDetailActivity.this);
                                }
                        } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ProposalDetailActivity.this);
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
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
         * Copied from SiteVisitFlagPrefs in onCreate. 1 hides only the query icon after each
         * site-visit load, and 0 lets the visit count decide. Any other value gets the same icons
         * as 0 with fewer than two visits: inspection and gallery visible, query hidden.
         */
        int SiteVisitFlagVal;
        /**
         * Number of entries in the latest site-visit response. It is logged by the query click and
         * compared with 2 after the loop in the site-visit task.
         */
        int SiteVisitdateCount;

        /**
         * Fetches the site visits of the active tab's proposal, rebuilds the per-visit arrays,
         * shows entry 0's dates and chooses which plan, gallery, inspection and query icons are
         * visible. When its response parses, these choices override the visibility the tab clicks
         * set, because it finishes after them.
         */
        public class JsonAsyncGetSiteVisitList extends
                AsyncTask<String, Void, String> {

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                }

                @Override
                protected String doInBackground(String... params) {
                        String response = "N/A";
                        String URL = "";

                        // The occupancy tab sends the logged-in personid; the permit tab sends 0
                        // in that position, together with PreviousProposalID.
                        if (tabBtn.equalsIgnoreCase("Occupancy")) {
                                System.out.println("=== Occupancy or Building permission==");
                                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/"
                                        + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
                        } else {
                                System.out.println("=== permit issue==");
                                URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID + "/"
                                        + AppConstant.AUTHENTICATION_KEY + "/" + 0 + "/" + AppConstant.NewSite;
                        }

                        response = ServiceConnection.GetAPI(URL);
                        return response;
                }

                @Override
                protected void onPostExecute(String responseEnquiry) {
                        if (responseEnquiry != null) {
                                try {
                                        JSONObject obj = new JSONObject(responseEnquiry);

                                        JSONArray proposals = obj.getJSONArray("response");
                                        // The count and the four arrays are replaced on every
                                        // parsed response. An empty "response" array gives
                                        // zero-length arrays, leaves the date views as they were
                                        // and SiteVisitDateid at 0.
                                        SiteVisitdateCount = proposals.length();
                                        SiteVisitDateid = 0;
                                        VisitedOn = new String[proposals.length()];
                                        Remark = new String[proposals.length()];
                                        ID = new int[proposals.length()];
                                        DueDate = new String[proposals.length()];

                                        // The loop runs from the last entry down to index 0. After
                                        // it, the date views, the icon visibility set inside it
                                        // and SiteVisitDateid all reflect entry 0.
                                        for (int i = proposals.length() - 1; i >= 0; i--) {
                                                JSONObject c = proposals.getJSONObject(i);

                                                // Dates arrive as "/Date(<millis>+<offset>)/"
                                                String JSON = c.getString("VisitedOn");
                                                String results = JSON.replaceAll("^/Date\\(", "");
                                                // Example: /Date(1500000000000+0530)/ loses its
                                                // prefix to give 1500000000000+0530)/, and the text
                                                // before the plus, 1500000000000, is parsed as
                                                // milliseconds. The offset is dropped. A value
                                                // without a plus makes indexOf return -1, so
                                                // substring throws and the whole response ends in
                                                // the catch.
                                                String results1 = results.substring(0, results.indexOf('+'));
                                                long time = Long.parseLong(results1);
                                                Date myDate = new Date(time);
                                                // SimpleDateFormat formats in the device's default
                                                // time zone, so the day shown is the local day of
                                                // that instant. A new formatter is made for each
                                                // entry.
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                                String date = sdf.format(myDate);
                                                VisitedOn[i] = date;
                                                Remark[i] = c.getString("Remarks");
                                                // SiteVisitDateid keeps the ID from the last
                                                // iteration. It stays 0 unless this list has
                                                // entries, and the query, areadetail and planVisit
                                                // clicks refuse to open their screens while it is
                                                // not positive.
                                                SiteVisitDateid = c.getInt("ID");
                                                System.out.println("SiteVisitDateid==>" + SiteVisitDateid);
                                                String JSONDueDate = c.getString("DueDate");
                                                String results2 = JSONDueDate.replaceAll("^/Date\\(", "");
                                                String results3 = results2.substring(0, results2.indexOf('+'));
                                                long time1 = Long.parseLong(results3);
                                                Date myDate1 = new Date(time1);
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                                String date1 = sdf1.format(myDate1);
                                                DueDate[i] = date1;

                                                // Each setText is immediately overwritten by the
                                                // slash form, so the views show dd/MM/yyyy while
                                                // VisitedOn and DueDate keep dd-MM-yyyy.
                                                txtDueDate.setText(date1);
                                                txtDueDate.setText(date1.replaceAll("-", "/"));
                                                txtSiteVisitDate.setText(date);
                                                txtSiteVisitDate.setText(date.replaceAll("-", "/"));
                                                // The comparison uses the dash form, since the slash
                                                // replacement only affects the views. A visit date
                                                // equal to this literal hides the visit date, its
                                                // label, the gallery icon and the inspection icon,
                                                // and shows the plan icon; any other date does the
                                                // reverse.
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

                                        // Runs after the loop, so these choices override the
                                        // per-entry gallery, inspection and query visibility. Flag
                                        // 0 with three visits hides inspection and gallery and
                                        // shows query. Flag 0 with one visit, or an empty list,
                                        // shows inspection and gallery and hides query. Flag 1
                                        // only hides query and keeps the loop's other choices.
                                        if (SiteVisitFlagVal == 1) {
                                                System.out.println("=============Pending=========");
                                                query.setVisibility(View.GONE);
                                        } else {
                                                System.out.println("=============Completed=========");
                                                if (SiteVisitdateCount >= 2
                                                        && SiteVisitFlagVal == 0) {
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
                                        // A failure inside the loop leaves the count and the new
                                        // arrays in place. Entries at and below the failing index
                                        // stay null, or 0 in ID, and SiteVisitDateid holds the ID
                                        // of the last entry read, or 0 if none was read.
                                        Utils.showPopUp(ProposalDetailActivity.this);
                                }
                        } else {
                                // popup the error
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ProposalDetailActivity.this);
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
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
         * Fetches occupancy certificate details for proposalid from URLlink rather than URLlink1,
         * and writes them into the OC_ views behind its own progress dialog.
         */
        public class JsonAsyncGetOccupancyDetails extends
                AsyncTask<String, Void, String> {
                ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html
                                .fromHtml("<font color='black'  ><big>"
                                        + "Proposal Detail..." + "</big></font>"));
                        dialog.setIndeterminateDrawable(getResources().getDrawable(
                                R.drawable.progress_medium));
                }

                @Override
                protected String doInBackground(String... params) {
                        // The URL carries only the proposal id, without the key, format or ULB
                        // segments that the other requests append.
                        String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;
                        return ServiceConnection.GetAPI(URL);
                }

                @Override
                protected void onPostExecute(String responseEnquiry) {
                        // Dismissed first, as in the detail task, so the dialog closes whatever
                        // happens while parsing.
                        dialog.dismiss();
                        if (responseEnquiry != null) {
                                // Any exception here is swallowed without the popup the other
                                // tasks show. A bad response therefore leaves every OC view not
                                // yet set unchanged and gives no message.
                                try {
                                        JSONObject c = new JSONObject(responseEnquiry);
                                        String ApplicationType = c.getString("ApplicationType");
                                        String OCCArea = c.getString("OCCArea");
                                        String JSON = c.getString("OCCDate");
                                        String results = JSON.replaceAll("^/Date\\(", "");
                                        // Same date handling as the site-visit list: the prefix is
                                        // stripped, the text up to the plus is parsed as
                                        // milliseconds, and the offset is ignored.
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

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ProposalDetailActivity.this);
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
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
