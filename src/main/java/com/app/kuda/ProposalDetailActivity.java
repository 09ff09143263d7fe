/*
 * Shows one building-permission proposal fetched from a web service and opens related screens from
 * it. onCreate reads the proposal ID from the launching Intent, and the proposal type and person
 * ID from shared preferences. It hides rows by proposal type and starts background tasks for the
 * proposal details, the scrutiny report file paths and the site-visit list. Their onPostExecute
 * methods fill the views and the shared fields (fileno, LocationName, OwnerName,
 * PreviousProposalID, the visit arrays) that the click handlers later put into Intents. The tabBtn
 * field decides which proposal the tasks ask for: "Occupancy" uses proposalid, while "Permit" uses
 * PreviousProposalID, which only a finished Occupancy detail load sets.
 */
package com.app.kuda;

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
	/**
	 * PreviousProposalID starts at 0 and only an Occupancy-tab detail load changes it.
	 * SiteVisitDateid, SiteVisitdateCount and SiteVisitNumber are set by the site-visit list task.
	 * SiteVisitFlagVal comes from the launching Intent.
	 */
	int proposalid , PreviousProposalID=0, SiteVisitDateid, SiteVisitNumber ,personid, SiteVisitFlagVal, SiteVisitdateCount;
	 /**
	  * One site visit ID per entry of the last site-visit response, in the same order as
	  * VisitedOn, Remark and DueDate. It stays null until a list loads, which is why the gallery
	  * handler checks for null.
	  */
	 int[] ID;
	LinearLayout CClay, plinthlay, OClay, OCTabLay, linearInfo ,layCP, laylocation, layblock, layward,layRSTS,
			layroad, layDoor, laySiteNature,layplot,layPropoUsed,layPropoAct,laypropoPlotArea,linearOwnerName,linerOwnerMb;
	TextView textCaseType,textPropoStatus; // proposal status and case type labels
	View lineView;
	TextView textView16, proposalno, proposalstatus, casetype, locality, permissiontype,
			applicantName, applicantContact, applicantType, sitevisit, plotno, ward, proposeduse,
			lpno, plotarea, natureOfSite, roadStreet, doorno, proposedActivity, layoutLoc, blockNo,
			owner, ownerContactNo,OC_ccno,OCfileno,OCdate,OCarea,OCcheckin,OCpart,RSTSno,
			txtSiteVisitDate,txtDueDate;
	ImageView query, areadetail, report, proposalflow,gallery,planVisit;
	Button btnOccupancy,btnPermit;
	/**
	 * tabBtn holds "Occupancy" or "Permit", and each task's doInBackground reads it to choose the
	 * proposal ID for its URL, so it must be set before a task is executed. CheckList, FireReport,
	 * PlotArea and PreDCR hold the scrutiny file paths and are passed unchanged to the report
	 * screen.
	 */
	String proposaltypeval,LocationName,LocationName1,OwnerName,fileno,CCNo,msgid,CheckList,FireReport,PlotArea,PreDCR,tabBtn="Occupancy";
	/**
	 * Parallel arrays built from the same response as ID. Visit and due dates are stored as
	 * formatted dd-MM-yyyy hh:mm a text, not as dates.
	 */
	String[] VisitedOn,Remark,DueDate;
	private SharedPreferences SiteVisitFlagPreferences,filenoPreferences;
	private SharedPreferences.Editor SiteVisitFlagPrefsEditor,filenoPrefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuda_activity_proposal_detail);
		// A missing extra gives 0, and that 0 then goes into the request URLs as the proposal ID.
		proposalid = getIntent().getIntExtra("ProposalID", 0);
		SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
		// Save SiteVisitFlagVal in preference
		SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
		SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
		SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
		SiteVisitFlagPrefsEditor.commit();
		// Preference editor for fileno
		filenoPreferences = getSharedPreferences("filenoPrefs", Context.MODE_PRIVATE);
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
		layPropoAct= (LinearLayout) findViewById(R.id.layPropoAct);
		layPropoUsed= (LinearLayout) findViewById(R.id.layPropoUsed);
		laypropoPlotArea= (LinearLayout) findViewById(R.id.propoPlotArea);
		// getting prefarence of ProposalTypeVal
		SharedPreferences myPrefs1 = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
		// With the empty default, neither the "OC" nor the "CC" branch below matches, so every row
		// keeps its layout visibility.
		proposaltypeval = myPrefs1.getString("ProposalType", "");
		// getting prefarence of personid
		SharedPreferences myPrefs2 = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		// personid goes into the Occupancy site-visit URL only; the Permit request sends 0 in that
		// position.
		personid = myPrefs2.getInt("PersonID", 0);
		// getting prefarence of SiteVisitFlagVal
		SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
		// This reads back the value committed a few lines above, and commit() writes
		// synchronously, so it equals the Intent extra.
		SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);
		System.out.println("proposaltype==>" + proposaltypeval);
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);

		// With no network, no task starts. The shared fields then stay null or 0, the visit
		// buttons show their toasts, and the report screen gets null paths.
		if (Utils.checkNetwork(getApplicationContext())) {
			proposalid = getIntent().getIntExtra("ProposalID", 0);
			// AsyncTask.execute queues these three tasks on one serial background executor. Each
			// onPostExecute writes only its own views and fields, so finishing order does not
			// change what is shown.
			JsonAsyncGetProposalDetail jAsyncGetProposalDetail = new JsonAsyncGetProposalDetail();
			jAsyncGetProposalDetail.execute();
			JsonAsyncGetScrutinyDetail jAsyncGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
			jAsyncGetScrutinyDetail.execute();
			JsonAsyncGetSiteVisitList jAsyncUpdateQueryList = new JsonAsyncGetSiteVisitList();
			jAsyncUpdateQueryList.execute();

		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		// The "OC" branch hides the permit-only rows, which is the same state btnOccupancy
		// produces; that matches tabBtn starting as "Occupancy".
		if (proposaltypeval.equalsIgnoreCase("OC")) {
			textView16.setText("Proposal Details");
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
		}else if (proposaltypeval.equalsIgnoreCase("CC")) {
			// The "CC" branch hides the scrutiny report icon.
			textView16.setText("Proposal Details");
			report.setVisibility(View.GONE);
		}

		// proposalid is read from the Intent again because the Permit tab overwrote it with
		// PreviousProposalID. After that, all three tasks reload for the current proposal.
		btnOccupancy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
				linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);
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
				// Swapping the two backgrounds marks which tab is selected.
				btnOccupancy.setBackgroundResource(R.drawable.borderbottom);

				proposalid = getIntent().getIntExtra("ProposalID", 0);
				JsonAsyncGetProposalDetail jAsyncGetProposalDetail = new JsonAsyncGetProposalDetail();
				jAsyncGetProposalDetail.execute();
				JsonAsyncGetScrutinyDetail jAsyncGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
				jAsyncGetScrutinyDetail.execute();
				JsonAsyncGetSiteVisitList jAsyncUpdateQueryList = new JsonAsyncGetSiteVisitList();
				jAsyncUpdateQueryList.execute();
			}
		});

		btnPermit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
				btnPermit.setBackgroundResource(R.drawable.borderbottom);
				query.setVisibility(View.GONE);
				areadetail.setVisibility(View.GONE);
				tabBtn="Permit";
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
				report.setVisibility(View.GONE);
				textPropoStatus.setVisibility(View.VISIBLE);
				proposalstatus.setVisibility(View.VISIBLE);

				// From here on, the handlers pass the previous proposal's ID. If the Occupancy
				// detail load has not finished, or returned 0, this is 0. Scrutiny is not started
				// here; the detail task starts it once its response is parsed, together with a
				// second site-visit list load.
				proposalid = PreviousProposalID;
				JsonAsyncGetProposalDetail jAsyncGetProposalDetail = new JsonAsyncGetProposalDetail();
				jAsyncGetProposalDetail.execute();
				JsonAsyncGetSiteVisitList jAsyncUpdateQueryList = new JsonAsyncGetSiteVisitList();
				jAsyncUpdateQueryList.execute();
			}
		});

		// For "CC" the CC layout is shown and the OC layout hidden; other types keep the layout
		// defaults.
		if (proposaltypeval.equalsIgnoreCase("CC")) {
			CClay.setVisibility(View.VISIBLE);
			OClay.setVisibility(View.GONE);
		}
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
				if (SiteVisitDateid > 0) {
					// fileno, LocationName and OwnerName come from the detail task and stay null
					// if it has not completed.
					Intent i = new Intent(com.app.kuda.ProposalDetailActivity.this, com.app.kuda.SiteVisitListActivity.class);
					i.putExtra("FileNo", fileno);
					i.putExtra("Proposalid", proposalid);
					i.putExtra("Location", LocationName);
					i.putExtra("OwnerName", OwnerName);
					// The contact number is read from the TextView, so it is whatever the detail
					// task last displayed.
					i.putExtra("ContactNo", ownerContactNo.getText().toString());
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else{
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
				}
			}
		});

		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only ID is checked, because VisitedOn and Remark were allocated in the same step
				// with the same length, so index 0 exists in all three.
				if(ID == null || ID.length == 0){
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
					return;
				}
				Intent i = new Intent(com.app.kuda.ProposalDetailActivity.this, UploadedImageListActivity.class);
				i.putExtra("ProposalID", proposalid);
				System.out.println("ID===>"+ID);
				// Index 0 is the first entry of the site-visit response.
				i.putExtra("SiteVisitID", ID[0]);
				i.putExtra("SiteVisitDate", VisitedOn[0]);
				i.putExtra("Remark", Remark[0]);
				i.putExtra("Proposalno", fileno);
				startActivity(i);
			}
		});

		areadetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check site vist is done
				if (SiteVisitDateid > 0) {
					Intent i = new Intent(com.app.kuda.ProposalDetailActivity.this, com.app.kuda.InspectionFormActivity.class);
					i.putExtra("FileNo", fileno);
					i.putExtra("Proposalid", proposalid);
					i.putExtra("Location", LocationName);
					// For OC proposals the inspection form is told which tab is active
					// ("Occupancy" or "Permit"); every other type sends "Detail".
					if(proposaltypeval.equalsIgnoreCase("OC")) {
						i.putExtra("FromPage", tabBtn);
					}else{
						i.putExtra("FromPage", "Detail");
					}
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				}else{
					Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
				}
			}
		});

		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four paths are whatever the last scrutiny load stored, or null if it has not
				// finished or failed.
				Intent i = new Intent(com.app.kuda.ProposalDetailActivity.this, ScrutinyReportActivity.class);
				i.putExtra("CheckListVal", CheckList);
				i.putExtra("FireReportVal", FireReport);
				i.putExtra("PlotAreaVal", PlotArea);
				i.putExtra("PreDCRVal", PreDCR);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		proposalflow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(com.app.kuda.ProposalDetailActivity.this, ProposalFlowActivity.class);
				// msgid is the MessageID from the last detail response.
				i.putExtra("MsgId", msgid);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		planVisit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check site vist is done
				if (SiteVisitDateid > 0) {
					// Same guard as the query icon, but this opens SiteVisitActivity and does not
					// override the transition animation.
					Intent i = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
					i.putExtra("FileNo", fileno);
					i.putExtra("Proposalid", proposalid);
					i.putExtra("Location", LocationName);
					i.putExtra("OwnerName", OwnerName);
					i.putExtra("ContactNo", ownerContactNo.getText().toString());
					startActivity(i);

				}else{
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Fetches the site visits of the current tab's proposal, stores them in the parallel arrays,
	 * and decides which action icons are shown.
	 */
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL="";
			if(tabBtn.equalsIgnoreCase("Occupancy")){//for Occupancy or Building permission
				System.out.println("=== Occupancy or Building permission==");
				 // The Occupancy request includes personid. The Permit request below sends 0 in
				 // that slot and uses PreviousProposalID.
				 URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
			}else{//for permit issue
				System.out.println("=== permit issue==");
				 URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+ PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/0/"+AppConstant.NewSite;
			}
			System.out.println("URL=>"+URL);
			// A null result from GetAPI leads to the connection-error dialog in onPostExecute.
			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject jObjectActivities = new JSONObject(responseEnquiry);
					JSONArray jArrayActivities = jObjectActivities.getJSONArray("response");
					// With an empty "response" array, all four arrays have length 0, the loop is
					// skipped, and SiteVisitDateid stays 0.
					SiteVisitdateCount = jArrayActivities.length();
					// The reset happens before parsing, so a reload that returns no entries does
					// not keep the ID from an earlier load.
					SiteVisitDateid = 0;
					VisitedOn = new String[jArrayActivities.length()];
					Remark = new String[jArrayActivities.length()];
					ID = new int[jArrayActivities.length()];
					DueDate = new String[jArrayActivities.length()];
					// Backwards, so the fields below end with entry 0, the current visit (the list
					// comes newest first).
					for (int i = jArrayActivities.length() - 1; i >= 0; i--) {
						JSONObject c = jArrayActivities.getJSONObject(i);
						String jsonDate = c.getString("VisitedOn");
						// Trace of the date parse: "/Date(86400000+0000)/" loses its prefix, is
						// cut before '+', and leaves "86400000" milliseconds. Without a '+',
						// indexOf gives -1, substring throws, and the catch below shows the popup.
						String results = jsonDate.replaceAll("^/Date\\(", "");
						String results1 = results.substring(0, results.indexOf('+'));
						long time = Long.parseLong(results1);
						Date myDate = new Date(time);
						// java.sql.Date extends java.util.Date, so the time part is formatted too,
						// in the device's default time zone. hh is the 12-hour clock, with the US
						// AM/PM marker.
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
						String date = sdf.format(myDate);
						VisitedOn[i] = date;
						Remark[i] = c.getString("Remarks");

						// After the loop this holds the ID of entry 0. The click
						// handlers use a value above 0 as their sign that a site visit exists, so
						// it stays 0 until this list has loaded with at least one entry.
						SiteVisitDateid = c.getInt("ID");
						ID[i] = c.getInt("ID");
						SiteVisitNumber = c.getInt("SiteVisitNumber");


						// due date
						String jsonDueDate = c.getString("DueDate");
						String results11 = jsonDueDate.replaceAll("^/Date\\(", "");
						results11 = results11.substring(0, results11.indexOf('+'));
						long time1 = Long.parseLong(results11);

						Date myDate1 = new Date(time1);
						// No Locale is given here, so the AM/PM marker follows the device's
						// default locale, unlike the visit date above.
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
						String date1 = sdf1.format(myDate1);
						DueDate[i] = date1;
						txtDueDate.setText(date1);
						// The second setText replaces the first, so the due date is shown with
						// slashes. Each pass overwrites it, so after the loop it shows entry 0.
						txtDueDate.setText(date1.replaceAll("-", "/"));

						txtSiteVisitDate.setText(date);
						txtSiteVisitDate.setText(date.replaceAll("-", "/"));
						System.out.println("=============date========="+date);
						// The check runs on the dash form, before the slash replacement. An entry
						// whose visit date formats to contain 01-01-1900 hides the visit date,
						// gallery and area-detail icons and shows the plan-visit icon instead.
						if (date.contains("01-01-1900")) {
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
					// This runs after the loop. Unless the flag is 1, it replaces the loop's
					// gallery and area-detail visibility. Examples: flag 0 with 3 visits shows
					// only query; flag 0 with 1 visit shows area detail and gallery but hides
					// query; flag 2 with 3 visits also takes the inner else.
					if (SiteVisitFlagVal == 1) {
						System.out.println("=============Pending=========");
						query.setVisibility(View.GONE);
					} else {
						System.out.println("=============Completed=========");
						if(SiteVisitdateCount >= 2 && SiteVisitFlagVal ==0) {
							areadetail.setVisibility(View.GONE);
							gallery.setVisibility(View.GONE);
							query.setVisibility(View.VISIBLE);
						}else {
							areadetail.setVisibility(View.VISIBLE);
							gallery.setVisibility(View.VISIBLE);
							query.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// A missing key or a bad date lands here. By then the arrays may be partly
					// filled and SiteVisitDateid may already hold an ID.
					Utils.showPopUp(com.app.kuda.ProposalDetailActivity.this);
				}
			} else {
				// A null response means GetAPI returned nothing, so a dismiss-only error dialog is
				// shown; the other tasks use the same dialog.
				AlertDialog.Builder build2 = new AlertDialog.Builder(com.app.kuda.ProposalDetailActivity.this);
				build2.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alert2 = build2.create();
				alert2.setTitle("Error");
				alert2.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alert2.setIcon(android.R.drawable.ic_dialog_alert);
				alert2.show();
			}
		}
	}

	/**
	 * Loads the proposal's details behind a progress dialog and fills the text views and shared
	 * fields. On the Permit tab it then chains the scrutiny and site-visit tasks.
	 */
	public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is dismissed first thing in onPostExecute, whether parsing later succeeds
			// or not.
			dialog = ProgressDialog.show(com.app.kuda.ProposalDetailActivity.this, "",
					Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			String URL="";
			if(tabBtn.equalsIgnoreCase("Occupancy")){//for Occupancy or Building permission
				System.out.println("=== Occupancy or Building permission==");
				 URL = AppConstant.URLlink1+"/ProposalInformation/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
			}else{
				System.out.println("=== Issue permits==");
				URL = AppConstant.URLlink1+"/ProposalInformation/"+PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
			}
			System.out.println("URL=>"+URL);

			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			if (responseEnquiry != null) {
				try {
					JSONObject obj = new JSONObject(responseEnquiry);
					proposalno.setText(obj.getString("ProposalNo"));
					fileno = obj.getString("ProposalNo");
					// Save fileno in preference
					filenoPrefsEditor.putString("fileno",fileno);
					filenoPrefsEditor.commit();
					proposalstatus.setText(obj.getString("ProposalStatus"));
					casetype.setText(obj.getString("CaseType"));
					permissiontype.setText(obj.getString("ProjectType"));
					locality.setText(obj.getString("Locality"));
					// Only Occupancy responses set PreviousProposalID. A Permit response describes
					// the previous proposal itself, and storing its value would change which
					// proposal the Permit tab loads next time.
					if(tabBtn.equalsIgnoreCase("Occupancy")) {
						PreviousProposalID = obj.getInt("PreviousProposalID");
						System.out.println("PreviousProposalID=>" + PreviousProposalID);
					}
					// For OC, a PreviousProposalID of 0 hides the tab bar, so the Permit tab
					// cannot be chosen when there is no previous proposal.
					if (proposaltypeval.equalsIgnoreCase("OC")) {
						if (PreviousProposalID == 0 ) {
							OCTabLay.setVisibility(View.GONE); // hide previous Occupancy Certificate Detail if not available previous proposal
							System.out.println("PreviousProposalID= 0>");
						} else {
							OCTabLay.setVisibility(View.VISIBLE);
						}
					}

					// org.json's getString returns the text "null" for a JSON null, so both "null"
					// and an empty string count as missing, and LocationName becomes "-".
					if (!(obj.getString("Locality").equalsIgnoreCase("null"))&&
							!(obj.getString("Locality").equalsIgnoreCase(""))) {
						LocationName = obj.getString("Locality");
					}else{
						LocationName ="-";
					}

					applicantName.setText(obj.getString("ApplicantName"));
					applicantContact.setText(obj.getString("ApplicantContact"));
					applicantType.setText(obj.getString("ApplicantType"));

					// Missing values show "-" and hide their row. The door number is the one case
					// that shows "-" but leaves layDoor visible. Rows hidden here only come back
					// when Permit is clicked.
					if (!obj.getString("PlotNo").equalsIgnoreCase("null") && !obj.getString("PlotNo").equalsIgnoreCase("")) {
						plotno.setText(obj.getString("PlotNo"));
					}else{
						plotno.setText("-");
						layplot.setVisibility(View.GONE);
					}
					if (!obj.getString("WardID").equalsIgnoreCase("null")&& !obj.getString("WardID").equalsIgnoreCase(""))
					{
						ward.setText(obj.getString("WardID"));
					}else{
						ward.setText("-");
						layward.setVisibility(View.GONE);
					}
					if (!obj.getString("RSTSNO").equalsIgnoreCase("null")&& !obj.getString("RSTSNO").equalsIgnoreCase(""))
					{
						RSTSno.setText(obj.getString("RSTSNO"));
					}else{
						RSTSno.setText("-");
						layRSTS.setVisibility(View.GONE);
					}

					// These four fields are shown without the missing check, so a JSON null
					// appears as the text null.
					proposeduse.setText(obj.getString("proposedUse"));
					lpno.setText(obj.getString("LPNO"));
					plotarea.setText(obj.getString("PlotArea"));
					natureOfSite.setText(obj.getString("NatureOfSite"));

					if (!obj.getString("SiteRoad").equalsIgnoreCase("null") && !obj.getString("SiteRoad").equalsIgnoreCase("")) {
						roadStreet.setText(obj.getString("SiteRoad"));
					}else{
						roadStreet.setText("-");
						layroad.setVisibility(View.GONE);
					}
					if (!obj.getString("SiteDoor").equalsIgnoreCase("null") && !obj.getString("SiteDoor").equalsIgnoreCase("")) {
						doorno.setText(obj.getString("SiteDoor"));
					}else{
						doorno.setText("-");
					}
					proposedActivity.setText(obj.getString("proposedSubUse"));
					if (!obj.getString("SiteLocation").equalsIgnoreCase("null") && !obj.getString("SiteLocation").equalsIgnoreCase("")) {
						layoutLoc.setText(obj.getString("SiteLocation"));
					}else{
						layoutLoc.setText("-");
						laylocation.setVisibility(View.GONE);}

					if (!obj.getString("BlockNo").equalsIgnoreCase("null")&& !obj.getString("BlockNo").equalsIgnoreCase("")) {
						blockNo.setText(obj.getString("BlockNo"));
					}else{
						blockNo.setText("-");
						layblock.setVisibility(View.GONE);
					}
					// getString throws on a missing key, so a missing field stops parsing there:
					// the views set before it keep their new values, and those after it keep their
					// old ones.
					msgid = obj.getString("MessageID");
					owner.setText(obj.getString("OwnerName"));
					OwnerName = obj.getString("OwnerName");
					ownerContactNo.setText(obj.getString("OwnerContactNo"));
					// Once the previous proposal's details are parsed, the Permit tab also loads
					// its scrutiny paths and site visits; both tasks read PreviousProposalID.
					if(tabBtn=="Permit") {
						JsonAsyncGetScrutinyDetail jAsyncGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
						jAsyncGetScrutinyDetail.execute();
						JsonAsyncGetSiteVisitList jAsyncUpdateQueryList = new JsonAsyncGetSiteVisitList();
						jAsyncUpdateQueryList.execute();
					}

				} catch (Exception e) {
					System.out.println("Exception==" + e.toString());
					Utils.showPopUp(com.app.kuda.ProposalDetailActivity.this);
				}
			} else {
				AlertDialog.Builder build2 = new AlertDialog.Builder(com.app.kuda.ProposalDetailActivity.this);
				build2.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alert2 = build2.create();
				alert2.setTitle("Error");
				alert2.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alert2.setIcon(android.R.drawable.ic_dialog_alert);
				alert2.show();
			}
		}
	}

	/**
	 * Fetches the scrutiny file paths for the current tab's proposal. It only stores them for the
	 * report icon and changes no view.
	 */
	public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL="";
			if(tabBtn.equalsIgnoreCase("Occupancy")){//for Occupancy or Building permission
				System.out.println("=== Occupancy or Building permission==");
				URL = AppConstant.URLlink1+"/getEncFilePath/"+proposalid+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
			}else {//for permit issue
				System.out.println("=== Issue permits==");
				URL = AppConstant.URLlink1+"/getEncFilePath/"+PreviousProposalID+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
			}
			System.out.println("URL=>"+URL);
			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject obj = new JSONObject(responseEnquiry);
					// The paths are assigned in order, so if one key is missing, the paths before
					// it are updated while the rest keep their previous values.
					CheckList = obj.getString("FilePath");
					FireReport = obj.getString("FailedFilePath");
					PlotArea = obj.getString("PlotFilePath");
					PreDCR = obj.getString("PreDCRFilePath");

				}catch (Exception e) {
					Utils.showPopUp(com.app.kuda.ProposalDetailActivity.this);
				}
			}else {
				AlertDialog.Builder build2 = new AlertDialog.Builder( com.app.kuda.ProposalDetailActivity.this);
				build2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alert2 = build2.create();
				alert2.setTitle("Error");
				alert2.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alert2.setIcon(android.R.drawable.ic_dialog_alert);
				alert2.show();
			}
		}
	}

	/**
	 * Fetches occupancy certificate details through AppConstant.URLlink, not URLlink1, sending
	 * only proposalid and no key, and fills the OC text views.
	 */
	public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show( ProposalDetailActivity.this, "",
					Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink+"/GetOccupancyDetails/" + proposalid ;

			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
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
					// The date is stripped the same way as in the visit list, but formatted as
					// date only, with no time.
					results = results.substring(0, results.indexOf('+'));
					long time = Long.parseLong(results);
					Date myDate = new Date(time);
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					String date = sdf.format(myDate);
					String OCCNo = c.getString("OCCNo");
					// OC_ccno shows the CCNo field, not a value from this response; OCfileno shows
					// the response's OCCNo.
					OC_ccno.setText(CCNo.toString());
					OCfileno.setText(OCCNo.toString());
					OCdate.setText(date);
					OCarea.setText(OCCArea.toString());
					OCcheckin.setText(ApplicationType.toString());
					OCpart.setText("");
				} catch (Exception e) {}
			} else {
				// If the response parses but a step inside the try throws, the views keep their
				// previous text and no message appears. This dialog shows only when GetAPI returns
				// null.
				AlertDialog.Builder build2 = new AlertDialog.Builder( ProposalDetailActivity.this);
				build2.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alert2 = build2.create();
				alert2.setTitle("Error");
				alert2.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alert2.setIcon(android.R.drawable.ic_dialog_alert);
				alert2.show();
			}
		}
	}
}
