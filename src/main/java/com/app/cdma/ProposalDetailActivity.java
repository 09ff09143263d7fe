/*
 * Shows one building proposal loaded from the web service and links to the site visit, inspection,
 * photo, scrutiny report and workflow screens. onCreate reads the proposal id and site visit flag
 * from the intent and the proposal type and person id from shared preferences. It then starts
 * three background requests: proposal detail, scrutiny file paths and site visit list. Their
 * onPostExecute methods fill the views and the shared fields (fileno, OwnerName, msgid,
 * PreviousProposalID, the scrutiny paths and the visit arrays), which the click listeners later
 * pass on as intent extras. For occupancy proposals two tabs switch between the proposal and its
 * earlier permit proposal; tabBtn and PreviousProposalID decide which id each request puts in its
 * URL.
 */
package com.app.cdma;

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
 * This class displays the details of a proposal
 * with the help of the proposal id
 */
public class ProposalDetailActivity extends AppCompatActivity {

	// Initializing the required parameters
	TextView casetype, locality, applicantName, applicantContact, applicantType, owner, ownerContactNo, permissiontype,proposalstatus;
	TextView plotno, ward, RSTSno, proposeduse, lpno, plotarea, natureOfSite, roadStreet, doorno, proposedActivity, layoutLoc, blockNo, sitevisit;
	TextView proposalno,textPropoStatus,textCaseType,txtDueDate,txtSiteVisitDate;
	ImageView areadetail, proposalflow ,planVisit;
	TextView textView16, OC_ccno, OCfileno, OCdate, OCarea, OCcheckin, OCpart;
	LinearLayout CClay, OClay, layCP,OCTabLay,linearOwnerName,linerOwnerMb;
	LinearLayout laylocation, layplot, layward, layRSTS, layroad, layblock, layDoor, layPropoAct, layPropoUsed, laypropoPlotArea, plinthlay,
			laySiteNature;
	View lineView ;
	LinearLayout linearInfo;
	ImageView query, report, gallery;
	Button btnOccupancy,btnPermit ;
	
	/**
	 * tabBtn starts as "Occupancy" and only the permit tab sets it to "Permit"; every request
	 * checks it to choose between proposalid and PreviousProposalID. The other strings stay null
	 * until the matching response sets them, and the listeners pass them on as they are at click
	 * time.
	 */
	String OwnerName,fileno,LocationName,LocationName1,msgid,proposaltypeval,tabBtn = "Occupancy",CheckList,FireReport,PlotArea,PreDCR,CCNo;
	/**
	 * Parallel arrays that each site visit response rebuilds, with slot i holding entry i of the
	 * response array. They are null before the first successful response.
	 */
	String[] VisitedOn,Remark,DueDate;

	/**
	 * SiteVisitDateid is 0 unless the last site visit list had entries; the visit list, area
	 * detail and plan-visit buttons act only when it is above 0.
	 */
	int SiteVisitDateid;
	int[] ID;
	/**
	 * proposalid starts as the intent's ProposalID and is replaced by PreviousProposalID while the
	 * permit tab is open. PreviousProposalID stays 0 until a detail response read on the occupancy
	 * tab sets it. SiteVisitFlagVal equal to 1 takes the branch that hides the visit list icon;
	 * every other value takes the other branch.
	 */
	int proposalid,personid,PreviousProposalID=0,SiteVisitdateCount,SiteVisitFlagVal;
	//SiteVisitFlagPrefs
	private SharedPreferences SiteVisitFlagPreferences;
	private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
	//fileno
	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdma_activity_proposal_detail);

		
		// For receiving the serialID from Proposal List page
		proposalid = getIntent().getIntExtra("ProposalID", 0);
		SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar() .setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
		getSupportActionBar().setTitle(
				Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
		
		//Initialize SiteVistFlagPreferences
				SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", 0);
				// commit() writes before it returns, so the read-back from SiteVisitFlagPrefs
				// further down returns this same value and SiteVisitFlagVal is unchanged.
				SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
				SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
				SiteVisitFlagPrefsEditor.commit();
				
		// Opened here so that the detail response can store the proposal number under "fileno".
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
		textCaseType =  (TextView) findViewById(R.id.textView40);
		txtDueDate =  (TextView) findViewById(R.id.txtDueDate);
		txtSiteVisitDate =  (TextView) findViewById(R.id.txtSiteVisitDate);
		sitevisit =  (TextView) findViewById(R.id.sitevisit);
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
		
		
		// ProposalType picks the OC or CC layout below and is matched case-insensitively. When the
		// key is absent it is the empty string, which matches neither branch, so the layout
		// defaults stay. PersonID defaults to 0 and goes into the occupancy site visit URL.
		SharedPreferences proTypeService = getSharedPreferences("ProTypePrefs", 0);
		proposaltypeval = proTypeService.getString("ProposalType", "");
		SharedPreferences targetService = getSharedPreferences("targetPrefs", 0);
		personid = targetService.getInt("PersonID", 0);
		
		SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs", 0);
		SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);
		
		
		//valueshow log show
		System.out.println("proposaltype==>"+proposaltypeval);
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
		
		
		// Check Network Connection
		if (Utils.checkNetwork(getApplicationContext())) {
			// The three tasks are started together and none waits for another. Each one reads
			// tabBtn and proposalid when its background step runs, so this first load always uses
			// the intent's proposal id.
			proposalid = getIntent().getIntExtra("ProposalID", 0);

			//Fetch proposal detail data
			JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
			jaGetProposalDetail.execute();
			
			//Fetch scrutiny detail data
			JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
			jaGetScrutinyDetail.execute();
			
			//Fetch site visit list data
			JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
			jaJsonAsyncGetQueryList.execute();
			
		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
					Toast.LENGTH_SHORT).show();
		}

		// For OC proposals the permit-only rows, the status and the case type are hidden at start.
		// The detail response can hide more rows but never shows these again; only the permit tab
		// turns the rows back on.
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
		
		// Restores the occupancy view: it shows the visit list and area detail icons, hides the
		// permit-only rows and the report icon, and moves the bottom border to this tab. tabBtn
		// must be set before the tasks start, because their URLs depend on it.
		btnOccupancy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				linearOwnerName =(LinearLayout) findViewById(R.id.linearOwnerName);
				linerOwnerMb =(LinearLayout) findViewById(R.id.linearOwnerMb);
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
				btnOccupancy.setBackgroundResource(R.drawable.borderbottom); 

				// For receiving the serialID from Proposal List page

				proposalid = getIntent().getIntExtra("ProposalID", 0);

				// The permit tab replaces proposalid with PreviousProposalID, so proposalid is
				// reset from the intent before all three requests run again.
				JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
				jaGetProposalDetail.execute();
				
				//Fetch scrutiny detail data
				JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
				jaGetScrutinyDetail.execute();
				
				//Fetch site visit list data
				JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
				jaJsonAsyncGetQueryList.execute();

			}
		});		
		
		// Shows the rows that an OC load hid, shows the report icon, and hides the visit list and
		// area detail icons. Only the detail and site visit requests start here. The detail
		// response, arriving with tabBtn at "Permit", starts the scrutiny and site visit requests
		// again, so the visit list is requested twice.
		btnPermit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
				btnPermit.setBackgroundResource(R.drawable.borderbottom); 
				
				query.setVisibility(View.GONE);
				areadetail.setVisibility(View.GONE);
				
				tabBtn="Permit";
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
				
				textPropoStatus.setVisibility(View.GONE);
				proposalstatus.setVisibility(View.GONE);
				
				// Switch to the previous (permit) proposal
				proposalid = PreviousProposalID;
				
				// PreviousProposalID keeps the value from the last detail response read on the
				// occupancy tab, because that is the only place it is assigned. If no such
				// response arrived, it is 0 and both requests use id 0.
				JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
				jaGetProposalDetail.execute();
		
				//Fetch site visit list data
				JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
				jaJsonAsyncGetQueryList.execute();
					
			}
		});

		//below if condition to add CClayout appear on above and OClayout disappear 
		if (proposaltypeval.equalsIgnoreCase("CC")) {
			CClay.setVisibility(View.VISIBLE);
			OClay.setVisibility(View.GONE);
		}

		
		// Opens the site visit list only when the last site visit response set SiteVisitDateid
		// above 0. Location and owner come from the detail response. ContactNo is read from the
		// view, so it carries whatever text is on screen.
		query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
				if (SiteVisitDateid>0) {	
					Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
					intent.putExtra("FileNo", fileno);
					intent.putExtra("Proposalid", proposalid);
					intent.putExtra("Location", LocationName);
					intent.putExtra("OwnerName", OwnerName);
					intent.putExtra("ContactNo", ownerContactNo.getText().toString());
					startActivity(intent);
					ProposalDetailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();					
				}
			}
		});
		
		// Passes the first entry of the visit arrays (index 0, which the loop handles last) to the
		// photo list. The arrays are created together at the same length, so the ID check also
		// covers VisitedOn and Remark.
		gallery.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
						intent.putExtra("ProposalID", proposalid);
						System.out.println("ID===>"+ID);
						if (ID == null || ID.length == 0) {
							Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
							return;
						}
						intent.putExtra("SiteVisitID", ID[0]);
						intent.putExtra("SiteVisitDate", VisitedOn[0]);
						intent.putExtra("Remark", Remark[0]);
						intent.putExtra("Proposalno", fileno);
						startActivity(intent);
					}				
				});
		
		// For OC proposals FromPage carries the open tab's name, "Occupancy" or "Permit"; for
		// every other type it is "Detail".
		areadetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SiteVisitDateid > 0) {
					Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
					intent.putExtra("FileNo", fileno);
					intent.putExtra("Proposalid", proposalid);
					intent.putExtra("Location", LocationName1);
					if (proposaltypeval.equalsIgnoreCase("OC")) {
						intent.putExtra("FromPage", tabBtn);
					}else  {
						intent.putExtra("FromPage", "Detail");
					}
					startActivity(intent);
					ProposalDetailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Opens whether or not the scrutiny response has arrived; ScrutinyReportActivity receives
		// whatever the four fields hold at that moment. On the permit tab they are refreshed only
		// after the detail response starts a new scrutiny request.
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
				intent.putExtra("CheckListVal", CheckList);
				intent.putExtra("FireReportVal", FireReport);
				intent.putExtra("PlotAreaVal", PlotArea);
				intent.putExtra("PreDCRVal", PreDCR);
				startActivity(intent);
				ProposalDetailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// msgid comes from the MessageID in the detail response.
		proposalflow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
				intent.putExtra("MsgId", msgid);
				startActivity(intent);
				ProposalDetailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		// The site visit response shows this icon when the first entry carries the fixed visit
		// date it checks for. It opens the visit screen only when SiteVisitDateid is above 0,
		// which needs at least one entry.
		planVisit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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


	// Redirect to previous activity on pressing device back button
	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this activity, and ProposalList is then started as a new
		// screen.
		super.onBackPressed();
		Intent intent = new Intent(ProposalDetailActivity.this, ProposalList.class);
		startActivity(intent);
	}


	// To fetch occupancy data from the DTCP URL
	public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {

		/**
		 * Shown in onPreExecute and dismissed first thing in onPostExecute, before the response is
		 * checked, so it closes whatever the outcome.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Initializes dialog
			dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
					Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));

			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... strings) {

			// Creating the URL formate and passing the proposal id
			String URL = AppConstant.URLlink + "/GetOccupancyDetails/" + proposalid;

			// Uses the URLlink base with only the proposal id appended. GetAPI returning null is
			// handled in onPostExecute as a connection failure.
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String response) {
			dialog.dismiss();

			if (response != null) {
				try {
					JSONObject c = new JSONObject(response);

					String ApplicationType = c.getString("ApplicationType");
					String OCCArea = c.getString("OCCArea");

					// The parse expects the form /Date(millis+offset)/. For
					// "/Date(1500000000000+0530)/", removing the prefix leaves
					// "1500000000000+0530)/", cutting at '+' gives "1500000000000", and that many
					// milliseconds are formatted as dd-MM-yyyy in the device's time zone, so the
					// offset is dropped. A value with no '+' makes indexOf return -1, and
					// substring then throws.
					String jsonDate = c.getString("OCCDate");
					String results = jsonDate.replaceAll("^/Date\\(", "");
					results = results.substring(0, results.indexOf('+'));
					long time = Long.parseLong(results);
					Date myDate = new Date(time);
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					String date = sdf.format(myDate);

					String OCCNo = c.getString("OCCNo");

					// Any exception in this block, such as a missing key or an unparsable date, is
					// caught with no message, and the OC views keep their previous text.
					OC_ccno.setText(CCNo.toString());
					OCfileno.setText(OCCNo.toString());
					OCdate.setText(date);
					OCarea.setText(OCCArea.toString());
					OCcheckin.setText(ApplicationType.toString());
					OCpart.setText("");

				} catch (Exception e) {

				}
			} else {
				// A null response is shown as an error dialog whose single Ok button only
				// dismisses it; the other tasks handle null the same way.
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

		// To fetch site visit data from the DTCP URL 
		public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... strings) {

				// Creating the URL formate and passing the proposal id
				String URL;
				// Occupancy tab: the current proposal with the stored person id. Permit tab:
				// PreviousProposalID with 0 in the person id position. Both end with
				// AppConstant.NewSite.
				if (tabBtn.equalsIgnoreCase("Occupancy")) {
					System.out.println("=== Occupancy or Building permission==");
					 URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/"+ personid + "/"+AppConstant.NewSite;
					}else {
						System.out.println("=== permit issue==");
					 	URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/0"+ "/"+AppConstant.NewSite;
					}
				return ServiceConnection.GetAPI(URL);
			}

			@Override
			protected void onPostExecute(String response) {
				
				if (response != null) {
					try {
						
						// An empty "response" array skips the loop, so SiteVisitDateid stays 0
						// and the date views keep whatever an earlier load set. The count-based
						// block below still runs with a count of 0. A missing "response" key
						// throws and the catch reports it.
						JSONArray proposals = new JSONObject(response).getJSONArray("response");
						
						// The count is taken before the loop and is used by the checks after it.
						// The four arrays are replaced with fresh ones at the new length, so no
						// slot from an earlier response survives.
						SiteVisitdateCount=  proposals.length();
						SiteVisitDateid = 0;
						
						// Initializing parameters
						VisitedOn = new String[proposals.length()];
						Remark = new String[proposals.length()];
						ID = new int[proposals.length()];
						DueDate = new String[proposals.length()];

						// Walks from the last entry down to index 0, so the views set inside end
						// with entry 0's values. An entry that throws stops the loop, which leaves
						// the lower slots null, and the catch shows the popup.
						for (int i = proposals.length() - 1; i >= 0; i--) {
							JSONObject c = proposals.getJSONObject(i);
														
							// TO convert the date formate to string
							String jsonDate = c.getString("VisitedOn");
							String results = jsonDate.replaceAll("^/Date\\(", "");
							String results1 = results.substring(0, results.indexOf('+'));
							long time = Long.parseLong(results1);
							Date myDate = new Date(time);
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							String date = sdf.format(myDate);

							VisitedOn[i] = date;
							Remark[i] = c.getString("Remarks");
							// Each pass overwrites SiteVisitDateid and the two date views, so they
							// end with the last pass's values, those of the first (open or newest)
							// entry. SiteVisitDateid above 0 is what
							// enables the visit list, area detail and plan-visit buttons.
							SiteVisitDateid = c.getInt("ID");
							ID[i] = c.getInt("ID");
							
							// TO convert the date formate to string
							String jsonDueDate = c.getString("DueDate");
							String jsonDueDate1 = jsonDueDate.replaceAll("^/Date\\(", "");
							jsonDueDate1 = jsonDueDate1.substring(0, jsonDueDate1.indexOf('+'));
							long time1 = Long.parseLong(jsonDueDate1);
							Date myDate1 = new Date(time1);
							SimpleDateFormat sdf1= new SimpleDateFormat("dd-MM-yyyy");
							String date1 = sdf1.format(myDate1);
							
							DueDate[i] = date1;
							txtDueDate.setText(date1);
							// The second setText replaces the first, so the view shows the date as
							// dd/MM/yyyy; DueDate keeps the dashed form.
							txtDueDate.setText(date1.replaceAll("-", "/"));
							
							txtSiteVisitDate.setText(date);
							txtSiteVisitDate.setText(date.replaceAll("-", "/"));
							
							// The comparison uses the dashed form, before slashes are swapped in.
							// A match counts as not yet visited: the visit date is hidden and the
							// plan-visit icon replaces gallery and area detail. Any other date
							// does the reverse.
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
						
						// These checks run after the loop and override the gallery and area detail
						// visibility it set. Example: with flag 0 and one entry holding the fixed
						// date, the loop hides both and the inner else shows them again. With flag
						// 0 and three entries, only the visit list icon shows. Flag values other
						// than 0 and 1 always reach the inner else.
						if (SiteVisitFlagVal==1) {
							System.out.println("=============Pending=========");
							query.setVisibility(View.GONE);
						} else {
							System.out.println("=============Completed=========");

							if ( SiteVisitdateCount>=2 && SiteVisitFlagVal==0) {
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

	
	
	// To Scruitiny points
	public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strings) {

			String URL;
			// Requests the scrutiny file paths for the current or the previous proposal, depending
			// on the tab, with AppConstant.sFileTypeScR as the file type segment.
			if (tabBtn.equalsIgnoreCase("Occupancy")) {
				System.out.println("=== Occupancy or Building permission==");
				 URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid + "/" + AppConstant.sFileTypeScR + "/" +AppConstant.AUTHENTICATION_KEY;
				}else {
				System.out.println("=== Issue permits==");
				 URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR + "/" +AppConstant.AUTHENTICATION_KEY;
				}
			
	
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String response) {
				
			if (response != null) {
				try {
					JSONObject c = new JSONObject(response);
	
					// The report button passes these four paths to ScrutinyReportActivity, and
					// they are null until this response arrives. A missing key throws, so the
					// paths after it keep their previous values, and the popup says so.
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

	// To fetch data from the DTCP URL
	public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Initializes dialog
			dialog = ProgressDialog.show(ProposalDetailActivity.this, "",
					Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));

			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... strings) {

			// Creating the URL formate and passing the proposal id
			String URL;
			// The id follows the tab. The response also supplies the PreviousProposalID that the
			// permit tab later uses.
			if (tabBtn.equalsIgnoreCase("Occupancy")) {
				 URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/"
						+ AppConstant.EncFormat + "/" + AppConstant.ULBCode;
				}else {
				 URL = AppConstant.URLlink1 + "/ProposalInformation/" + PreviousProposalID + "/" + AppConstant.AUTHENTICATION_KEY + "/"
						+ AppConstant.EncFormat + "/" + AppConstant.ULBCode;
				}

			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String response) {
			// The dialog closes before parsing, so it is gone even when the parse throws.
			dialog.dismiss();

			if (response != null) {
				try {
					JSONObject obj = new JSONObject(response);

					
					// for fileno prefs 
					proposalno.setText(obj.getString("ProposalNo"));
					// The proposal number goes into fileno for the visit, inspection and gallery
					// extras. It is committed to filenoPrefs before the other fields are read, so
					// it is saved even if a later key is missing.
					fileno = obj.getString("ProposalNo");
					filenoPrefsEditor.putString("fileno", fileno);
					filenoPrefsEditor.commit();
					
					proposalstatus.setText(obj.getString("ProposalStatus"));
					casetype.setText(obj.getString("CaseType"));
					permissiontype.setText(obj.getString("ProjectType"));
					locality.setText(obj.getString("Locality"));

					
					// Read only on the occupancy tab: on the permit tab the response describes the
					// earlier proposal, and reading its own PreviousProposalID would replace the
					// id the tabs switch to.
					if (tabBtn.equalsIgnoreCase("Occupancy")) {
						PreviousProposalID =  obj.getInt("PreviousProposalID");
						System.out.println("PreviousProposalID=>" + PreviousProposalID);
					}
					
					//if Proposal Type ==OC && PreviousProposalID==0 hide the occupancy / permit tab layout
					if (proposaltypeval.equalsIgnoreCase("OC")) {
						if (PreviousProposalID == 0) {
							OCTabLay.setVisibility(View.GONE);
							System.out.println("PreviousProposalID= 0>" );
						} else {
							OCTabLay.setVisibility(View.VISIBLE);
						}
					}

					// org.json's getString returns the text "null" for a JSON null, so both that
					// and the empty string count as missing. LocationName then becomes "-", and
					// the visit extras carry the dash.
					if (obj.getString("Locality").equalsIgnoreCase("null")
							|| obj.getString("Locality").equalsIgnoreCase("")) {
						LocationName = "-";
					} else {
						LocationName =obj.getString("Locality");
					}

					applicantName.setText(obj.getString("ApplicantName"));
					applicantContact.setText(obj.getString("ApplicantContact"));
					applicantType.setText(obj.getString("ApplicantType"));

					// Missing plot, ward, RSTSNO, road, location and block values show "-" and
					// hide their rows. SiteDoor only shows the dash and leaves layDoor as it is.
					// Later detail responses never show these rows again; only the permit tab
					// makes them visible.
					if (obj.getString("PlotNo").equalsIgnoreCase("null") || obj.getString("PlotNo").equalsIgnoreCase("")) {
						plotno.setText("-");
						layplot.setVisibility(View.GONE);
					} else {
						plotno.setText(obj.getString("PlotNo"));
					}

					if (obj.getString("WardID").equalsIgnoreCase("null") || obj.getString("WardID").equalsIgnoreCase("")) {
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

					if (obj.getString("SiteRoad").equalsIgnoreCase("null")
							|| obj.getString("SiteRoad").equalsIgnoreCase("")) {
						roadStreet.setText("-");
						layroad.setVisibility(View.GONE);
					} else {
						roadStreet.setText(obj.getString("SiteRoad"));
					}

					if (obj.getString("SiteDoor").equalsIgnoreCase("null")
							|| obj.getString("SiteDoor").equalsIgnoreCase("")) {
						doorno.setText("-");
					} else {
						doorno.setText(obj.getString("SiteDoor"));
					}

					proposedActivity.setText(obj.getString("proposedSubUse"));

					if (obj.getString("SiteLocation").equalsIgnoreCase("null")
							|| obj.getString("SiteLocation").equalsIgnoreCase("")) {
						layoutLoc.setText("-");
						laylocation.setVisibility(View.GONE);
					} else {
						layoutLoc.setText(obj.getString("SiteLocation"));
					}

					if (obj.getString("BlockNo").equalsIgnoreCase("null")
							|| obj.getString("BlockNo").equalsIgnoreCase("")) {
						blockNo.setText("-");
						layblock.setVisibility(View.GONE);
					} else {
						blockNo.setText(obj.getString("BlockNo"));
					}
					
					// msgid feeds the workflow screen, and OwnerName feeds the extras of the two
					// visit screens.
					msgid = obj.getString("MessageID");
										
					owner.setText(obj.getString("OwnerName"));
					OwnerName = obj.getString("OwnerName");
					ownerContactNo.setText(obj.getString("OwnerContactNo"));
					
					// tabBtn only ever holds the literals assigned in this class, so this
					// reference comparison is true exactly when the permit tab set it. On that tab
					// the scrutiny and site visit requests run again after each detail response.
					if (tabBtn== "Permit") {
						//Fetch scrutiny detail data
						JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
						jaGetScrutinyDetail.execute();
						
						//Fetch site visit list data
						JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
						jaJsonAsyncGetQueryList.execute();
					}
					
					
					
				} catch (Exception e) {
					// A missing key stops the parse at that point. Views set before it keep their
					// new values, the ones after it keep their old ones, and the popup is shown.
					System.out.println("Exception==" + e.toString());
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

}
