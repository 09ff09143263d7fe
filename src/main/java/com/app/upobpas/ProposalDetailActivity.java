/*
 * Shows one building proposal's details and site-visit state, and opens related screens from its
 * icons. onCreate reads the proposal id and visit flag from the launching intent and from shared
 * preferences. When online, it starts three independent background requests: the detail rows, the
 * scrutiny report paths and the site-visit list. Each request's onPostExecute fills shared fields
 * such as file number, location, owner, coordinates, previous proposal id, site visit id and
 * report paths, and the click listeners read those fields later, so an icon tapped before its
 * response arrives sees the defaults. The tabBtn field decides whether requests use the intent's
 * proposal id or the previous one from the detail response, and the two tab buttons switch it and
 * re-run some of the requests.
 */
package com.app.upobpas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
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
 * Most fields are views bound once in onCreate. The rest is state written by the tasks'
 * onPostExecute on the main thread and read by the click listeners. doInBackground reads
 * proposalid, tabBtn, PreviousProposalID and personid on a worker thread.
 */
public class ProposalDetailActivity extends AppCompatActivity {
	/**
	 * fileno, OwnerName and MobileNo are taken from Caption rows by DisplaySaveQuestions.
	 * FireReport, PreDCR and PlotArea are scrutiny file paths. Each stays null until its response
	 * parses.
	 */
	String fileno,OwnerName,MobileNo,FireReport,PreDCR,PlotArea;
	ImageView proposalflow,query,areadetail,report,planVisit,gallery,navigateMe;
	TextView textCaseType,textPropoStatus,textView16;
	TextView proposalno,proposalstatus,casetype,locality,permissiontype,sitevisit,plotno,ward,RSTSno,proposeduse,doorno,plotarea,owner;
	TextView applicantName,applicantContact,applicantType,layoutLoc,blockNo;
	TextView OC_ccno,OCfileno,OCdate,OCarea,OCcheckin,OCpart;
	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	private SharedPreferences SiteVisitFlagPreferences;
	private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
	LinearLayout layCP,layPropoAct,layPropoUsed,laypropoPlotArea,layDoor,OClay,plinthlay,CClay,OCTabLay,laylocation,laySiteNature,layblock,layplot,layward,layRSTS,layroad,linearInfo,linearOwnerName,linerOwnerMb;
	TextView proposedActivity;
	TableLayout main;
	TextView loginName;
	/**
	 * SiteVisitDateid ends up as the ID of the first row of the last site-visit list loaded, or 0
	 * when that list is empty; the query, area and plan icons act only when it is above 0.
	 * SiteVisitFlagVal is 1 for pending and 0 for completed.
	 */
	int SiteVisitDateid,SiteVisitFlagVal;
	View lineView;
	private SharedPreferences BtnPreferences;
	private SharedPreferences.Editor BtnPrefsEditor;
	/**
	 * Filled from the detail response. It stays 0 until that response parses, so the Permit tab
	 * queries with id 0 if it is opened earlier.
	 */
	int PreviousProposalID=0;
	GPSTracker gps;
	/**
	 * Lat_val and Long_val are the site coordinates from the detail response and are the
	 * navigation destination. latitude and longitude hold the device position at the moment of a
	 * tap.
	 */
	Double latitude, longitude,Lat_val,Long_val;
	TextView lpno,natureOfSite,ownerContactNo,roadStreet;
	String LocationName,LocationName1,newmsgid,msgid,proposaltypeval,ProposalType;
	int personid,proposalid,SiteVisitdateCount;
	/**
	 * Header, SortID, Type and Value are parallel arrays with one slot per detail row. VisitedOn,
	 * Remark, DueDate and ID are sized to the site-visit list, and the gallery icon uses ID for
	 * its length check.
	 */
	String[] Header,SortID,Type,Value,VisitedOn,Remark,DueDate;
	int[] ID;
	/**
	 * Occupancy, the starting value, makes the three tasks use proposalid; Permit makes them use
	 * PreviousProposalID. CheckList holds the scrutiny checklist path.
	 */
	String tabBtn="Occupancy",CheckList;
	TextView txtDueDate,txtSiteVisitDate; 
	Button btnOccupancy,btnPermit;
	/**
	 * Rows of the last detail response. DisplaySaveQuestions takes its loop bound from this field.
	 */
	JSONArray proposals = null;
	String CCNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upobpas_activity_proposal_detail);
		 // A missing extra gives 0, which is then sent as the id in the request URLs.
		 proposalid = getIntent().getIntExtra("ProposalID", 0);
		SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  UPOBPAS</font></b>"));


		System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
		 System.out.println("proposalid=>" + proposalid);

		// The intent's flag is committed synchronously to SiteVisitFlagPrefs, so the read-back
		// further down returns this same value, or 0 if the extra was absent.
		SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs",Context.MODE_PRIVATE);
		SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
		SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
		SiteVisitFlagPrefsEditor.commit();

		filenoPreferences = getSharedPreferences("filenoPrefs",Context.MODE_PRIVATE);
		filenoPrefsEditor = filenoPreferences.edit();

		textView16=(TextView)findViewById(R.id.textView16);
		proposalno=(TextView)findViewById(R.id.proposalno);
		proposalstatus=(TextView)findViewById(R.id.proposalstatus);
		casetype=(TextView)findViewById(R.id.casetype);
		locality=(TextView)findViewById(R.id.locality);
		permissiontype=(TextView)findViewById(R.id.permissiontype);
		applicantName=(TextView)findViewById(R.id.applicantName);
		applicantContact=(TextView)findViewById(R.id.applicantContact);
		applicantType=(TextView)findViewById(R.id.applicantType);
		lineView=(View)findViewById(R.id.textureView17);
		planVisit=(ImageView)findViewById(R.id.planVisit);
		textPropoStatus=(TextView)findViewById(R.id.textView23);
	    textCaseType=(TextView)findViewById(R.id.textView40);
		txtDueDate=(TextView)findViewById(R.id.txtDueDate);
		txtSiteVisitDate=(TextView)findViewById(R.id.txtSiteVisitDate);
		sitevisit=(TextView)findViewById(R.id.sitevisit);
		plotno=(TextView)findViewById(R.id.plotno);
		ward=(TextView)findViewById(R.id.ward);
		RSTSno=(TextView)findViewById(R.id.rsTsNo);
		proposeduse=(TextView)findViewById(R.id.proposedUse);
		lpno=(TextView)findViewById(R.id.lpNo);
		plotarea=(TextView)findViewById(R.id.plotarea);
		natureOfSite=(TextView)findViewById(R.id.natureOfsite);
		roadStreet=(TextView)findViewById(R.id.roadStreet);
		doorno=(TextView)findViewById(R.id.doorno);
		proposedActivity=(TextView)findViewById(R.id.proposedActivity);
		layoutLoc=(TextView)findViewById(R.id.layoutLoc);
		blockNo=(TextView)findViewById(R.id.blockNo);
		btnOccupancy = (Button) findViewById(R.id.btnOccupancy);
		btnPermit = (Button) findViewById(R.id.btnPermit);

		owner=(TextView)findViewById(R.id.nameowner);
		ownerContactNo=(TextView)findViewById(R.id.ownerContactNo);
		CClay=(LinearLayout)findViewById(R.id.linearLayout7);
		plinthlay=(LinearLayout)findViewById(R.id.linearLayout15);
		OClay=(LinearLayout)findViewById(R.id.linearLayout16);
		OCTabLay=(LinearLayout)findViewById(R.id.tabLay);
		linearInfo=(LinearLayout)findViewById(R.id.linearInfo);
		layCP=(LinearLayout)findViewById(R.id.layCP);
		query=(ImageView)findViewById(R.id.imageView13);
		areadetail=(ImageView)findViewById(R.id.imageView14);
		report=(ImageView)findViewById(R.id.imageView16);
		proposalflow=(ImageView)findViewById(R.id.imageView17);
		gallery=(ImageView)findViewById(R.id.imageView15);
		navigateMe=(ImageView)findViewById(R.id.navigateMe);
		layplot=(LinearLayout)findViewById(R.id.layplot);
		layward=(LinearLayout)findViewById(R.id.layward);
		layRSTS=(LinearLayout)findViewById(R.id.layRSTS);
		layroad=(LinearLayout)findViewById(R.id.layroad);
		laylocation=(LinearLayout)findViewById(R.id.laylocation);
		layblock=(LinearLayout)findViewById(R.id.layblock);
		laySiteNature=(LinearLayout)findViewById(R.id.laySiteNature);
		layDoor=(LinearLayout)findViewById(R.id.layDoor);
		layPropoAct=(LinearLayout)findViewById(R.id.layPropoAct);
		layPropoUsed=(LinearLayout)findViewById(R.id.layPropoUsed);
		laypropoPlotArea=(LinearLayout)findViewById(R.id.propoPlotArea);

		loginName=(TextView)findViewById(R.id.loginName);
		main=(TableLayout)findViewById(R.id.linearLayout3);
		// The proposal type comes from a preference, not from the intent. An absent value reads as
		// an empty string, which matches neither the OC nor the CC branch below, so the layout's
		// default heading and visibility stand.
		SharedPreferences myPrefsProType = getSharedPreferences("ProTypePrefs",Context.MODE_PRIVATE);
		proposaltypeval = myPrefsProType.getString("ProposalType", "");
		SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs",Context.MODE_PRIVATE);
		// A missing PersonID reads as 0; the Occupancy site-visit URL sends this value.
		personid = myPrefspersonid.getInt("PersonID",0);

		loginName.setText(myPrefspersonid.getString("Person_name_desig",""));

		SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences("SiteVisitFlagPrefs",Context.MODE_PRIVATE);
		SiteVisitFlagVal= myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag",0);
		
		System.out.println("proposaltype==>"+proposaltypeval);
		 System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);

		// The navigation icon appears only for a pending visit, flag 1.
		if(SiteVisitFlagVal==1){
			navigateMe.setVisibility(View.VISIBLE);
		}else {
			navigateMe.setVisibility(View.GONE);
		}
		
		// The three tasks run independently and may finish in any order. In Occupancy mode,
		// scrutiny and site visits use proposalid directly, so they don't wait for the detail
		// response. Offline, no task runs and every shared field keeps its default.
		if(Utils.checkNetwork(getApplicationContext())){
			proposalid = getIntent().getIntExtra("ProposalID", 0);
			JsonAsyncGetProposalDetailNew jaGetProposalDetail = new JsonAsyncGetProposalDetailNew();
			jaGetProposalDetail.execute();

			//Only Scrutiny Report
			JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
			jaGetScrutinyDetail.execute();

			JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
			jaJsonAsyncGetQueryList.execute();

		}else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}
		
	  // OC hides the location, plot, status and case rows that belong to the permit view. The
	  // Occupancy button hides the same set again, and the Permit button shows it.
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

		// Occupancy tab: it restores proposalid from the intent, because the Permit tab overwrites
		// it, then reloads the scrutiny paths and the site visits. The detail rows are not
		// requested again.
		btnOccupancy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				linearOwnerName=(LinearLayout)findViewById(R.id.linearOwnerName);
				linerOwnerMb=(LinearLayout)findViewById(R.id.linearOwnerMb);

				// The site-visit task resets these icons by flag and visit count when it
				// completes, so this visibility holds only until then.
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

				proposalid = getIntent().getIntExtra("ProposalID", 0);

				//Only Scrutiny Report
				JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
				jaGetScrutinyDetail.execute();

				JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
				jaJsonAsyncGetQueryList.execute();

			}
		});


		// Permit tab: it copies PreviousProposalID into proposalid, so later icon taps pass the
		// previous proposal's id. Only the site-visit list reloads, so the scrutiny paths and
		// detail rows stay as loaded for Occupancy.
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
				report.setVisibility(View.VISIBLE);

				textPropoStatus.setVisibility(View.VISIBLE);
				proposalstatus.setVisibility(View.VISIBLE);
				proposalid=PreviousProposalID;
				JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
				jaJsonAsyncGetQueryList.execute();
			}
		});

		//Show Hide View
		if(proposaltypeval.equalsIgnoreCase("CC")){
		 CClay.setVisibility(View.VISIBLE);
		 OClay.setVisibility(View.GONE);
		}

		query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);

				// A positive SiteVisitDateid means the last site-visit load returned at least one
				// row.
				if(SiteVisitDateid>0){
				Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
				intent.putExtra("FileNo",fileno );
				intent.putExtra("Proposalid",proposalid );
				intent.putExtra("Location", LocationName);
				intent.putExtra("OwnerName", OwnerName);
				intent.putExtra("ContactNo", ownerContactNo.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}else {
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();

				}
			}
		});

		gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ID == null || ID.length == 0) {
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
					return;
				}
				// FromPage holds the current tab name for OC proposals and Detail otherwise. It is
				// committed synchronously before the next activity is started.
				BtnPreferences = getSharedPreferences("BtnPrefs",Context.MODE_PRIVATE);
				BtnPrefsEditor = BtnPreferences.edit();
				if(proposaltypeval.equalsIgnoreCase("OC")){
					BtnPrefsEditor.putString("FromPage",tabBtn);
				}else {
					BtnPrefsEditor.putString("FromPage","Detail");
				}
				BtnPrefsEditor.commit();
				
				Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
				intent.putExtra("ProposalID", proposalid);
				// Reads index 0 of the arrays filled by JsonAsyncGetSiteVisitList, checked above
				// to have loaded with at least one row.
				System.out.println("ID===>"+ID[0]);
				// Passes the first site-visit row's ID, together with that row's visit date and
				// remark from index 0.
				intent.putExtra("SiteVisitID", SiteVisitDateid);
				intent.putExtra("SiteVisitDate",VisitedOn[0]);
				intent.putExtra("Remark",Remark[0]);
				intent.putExtra("Proposalno", fileno);
				startActivity(intent);
				
			}
		});

		areadetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs a loaded site visit. FromPage goes as an intent extra here, not as a
				// preference, and follows the same rule as the gallery: the tab name for OC,
				// Detail otherwise.
				if(SiteVisitDateid>0){
					Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
					intent.putExtra("FileNo",fileno );
					intent.putExtra("Proposalid",proposalid );
					intent.putExtra("Location", LocationName);
					intent.putExtra("SiteVisitID", SiteVisitDateid);
					if(proposaltypeval.equalsIgnoreCase("OC")){
						intent.putExtra("FromPage",tabBtn);
					}else {
						intent.putExtra("FromPage","Detail");
					}
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}else {
					Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();
				}



			}
		});
		
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the four scrutiny paths as loaded so far; each one is null if the
				// scrutiny response has not parsed.
				Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
				intent.putExtra("CheckListVal",CheckList);
				intent.putExtra("FireReportVal",FireReport);
				intent.putExtra("PlotAreaVal",PlotArea);
				intent.putExtra("PreDCRVal",PreDCR );
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		proposalflow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
				// Prefers newMessageID when it parses to a positive number, else MessageID. Both
				// come from the detail response.
				if(isPositiveNumber(newmsgid)){
				intent.putExtra("MsgId", newmsgid);
				}else {
					intent.putExtra("MsgId", msgid);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
	
		planVisit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the mobile number taken from the Mobile caption row, while the query icon
				// passes the owner contact TextView's text instead.
				if(SiteVisitDateid>0){
				Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
				intent.putExtra("FileNo",fileno );
				intent.putExtra("Proposalid",proposalid );
				intent.putExtra("Location", LocationName);
				intent.putExtra("OwnerName", OwnerName);
				intent.putExtra("ContactNo", MobileNo);
				intent.putExtra("SiteVisitFlag", SiteVisitFlagVal);
				startActivity(intent);
			}else {
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
				}

				
			}
		});
		
		navigateMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new GPSTracker is made on each tap. When a location is available, a directions
				// view intent runs from the device position to the site coordinates; before the
				// detail response parses, Lat_val and Long_val are null and appear in the text as
				// null. Otherwise the tracker's settings prompt is shown.
				gps = new GPSTracker(ProposalDetailActivity.this);
					// check if GPS enabled
					if (gps.canGetLocation()) {
						latitude = gps.getLatitude();
						longitude = gps.getLongitude();
					String uri ="http://maps.google.com/maps?f=d&hl=en&saddr=" + latitude + "," + longitude + "&daddr=" + Lat_val+","+Long_val;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					startActivity(intent);
					}else {
					gps.showSettingsAlert();
				}
			}
		});
	}
		@Override
		public void onBackPressed() {
			// By default super.onBackPressed finishes this activity; a new ProposalList is then
			// started, so back lands on a fresh proposal list.
			super.onBackPressed();
			Intent intent = new Intent(ProposalDetailActivity.this, ProposalList.class);
			startActivity(intent);
		}
	/**
	 * Appends one TableRow to ll for each detail row, in response order, and uses the row index as
	 * the view id. It needs Type, Header and Value filled to at least proposals.length(), which
	 * the detail task does before calling. Group draws a grey rule, the header in blue and a
	 * yellow rule; Caption draws a bold label next to its value; any other type still adds an
	 * empty row.
	 */
	private void DisplaySaveQuestions(ViewGroup ll) {
		for (int i = 0; i < proposals.length(); i++) {
			TableRow trow = new TableRow(this);
			TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.WRAP_CONTENT,
					TableLayout.LayoutParams.WRAP_CONTENT);
			tableRowParams.setMargins(10, 2, 10, 6);

			trow.setLayoutParams(tableRowParams);
			trow.setPadding(5, 5, 5, 5);
			trow.setBackgroundColor(Color.parseColor("#ffffff"));
			trow.setId(i);

			LinearLayout ln = new LinearLayout(this);
			ln.setOrientation(LinearLayout.VERTICAL);
			TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.MATCH_PARENT, 1);
			ln.setLayoutParams(tableRowParams1);

			if(Type[i].equalsIgnoreCase("Group")){
				View v = new View(this);
				v.setLayoutParams(new LinearLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, 2));
				v.setBackgroundColor(Color.parseColor("#B3B3B3"));
				ln.addView(v);

				LinearLayout ln1 = new LinearLayout(this);
				ln1.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv = new TextView(this);
				// setWidth takes pixels, so the 1300 and 300 widths used here don't scale with
				// screen density.
				tv.setWidth(1300);
				tv.setText(Header[i]);
				tv.setTextColor(Color.parseColor("#3597de"));
				tv.setTextSize(17);
				ln1.addView(tv);
				ln.addView(ln1);

				View v1 = new View(this);
				v1.setLayoutParams(new LinearLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, 2));
				v1.setBackgroundColor(Color.parseColor("#f7d044"));
				ln.addView(v1);
			}

			if (Type[i].equalsIgnoreCase("Caption")) {
				LinearLayout ln1 = new LinearLayout(this);
				ln1.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv = new TextView(this);
				 tv.setWidth(300);
				tv.setText(Header[i]);

				// Captions also fill the shared fields by exact label, case ignored. If a label
				// repeats, the last such row's value wins.
				if(Header[i].equalsIgnoreCase("File No.")){
					fileno=Value[i];
				}
				if(Header[i].equalsIgnoreCase("Locality")){
					LocationName=Value[i];
				}
				if(Header[i].equalsIgnoreCase("Name Of Owner")){
					OwnerName=Value[i];
				}
				if(Header[i].equalsIgnoreCase("Mobile")){
					MobileNo=Value[i];
				}
				tv.setTextSize(15);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				TextView tv1 = new TextView(this);
				tv1.setWidth(1300);
				tv1.setText(Value[i]);
				tv1.setTextSize(15);
				ln1.addView(tv);
				ln1.addView(tv1);
				ln.addView(ln1);
			}
			trow.addView(ln);
			ll.addView(trow);
		}
	}

	/**
	 * Get Occupancy Details
	 */
	public class JsonAsyncGetOccupancyDetails extends
			AsyncTask<String, Void, String> {
		/**
		 * Modal progress dialog. It is shown in onPreExecute and dismissed first in onPostExecute,
		 * whether or not a response came back.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SpannableString spannablePass= new SpannableString(Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog = ProgressDialog.show(ProposalDetailActivity.this, "", spannablePass);
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// Uses URLlink and whatever value proposalid holds when the task runs.
			String URL =AppConstant.URLlink+ "/GetOccupancyDetails/" + proposalid;
			System.out.println("URL=>" + URL);
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("OC Proposal Detail===>"+responseEnquiry);
			dialog.dismiss();
			
			if (responseEnquiry!=null) {
				try {
					JSONObject c = new JSONObject(responseEnquiry);
					String ApplicationType=c.getString("ApplicationType");
					String OCCArea=c.getString("OCCArea");
					// "/Date(millis+zone)/" -> millis
					String jsonDate = c.getString("OCCDate");
					String results = jsonDate.replaceAll("^/Date\\(", "");

					// Example: /Date(1600000000000+0530)/ becomes 1600000000000 after the prefix
					// strip and the cut at the plus sign. A value with no plus sign makes indexOf
					// return -1, so substring throws, and the catch leaves the views as far as
					// they were set.
					results = results.substring(0, results.indexOf( '+' ));
					long time = Long.parseLong(results);
					Date myDate = new Date(time);

				    // The zone offset was dropped above, so this formats the millis in the
				    // device's default time zone.
				    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					String date = sdf.format(myDate);
					  
					String OCCNo=c.getString("OCCNo");
					OC_ccno.setText(CCNo.toString());
					OCfileno.setText(OCCNo.toString());
					OCdate.setText(date);
					OCarea.setText(OCCArea.toString());
					OCcheckin.setText(ApplicationType.toString());
					OCpart.setText("");
				} catch (Exception e) {
				}

			} else {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

		          @Override
		          public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		          }

		         });
		        android.app.AlertDialog dialog = builder.create();
		        dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
		        dialog.setIcon(android.R.drawable.ic_dialog_alert);
		        dialog.show();
			}
		}
	}


	/**
	 * Get Site Visit List
	 *
	 */
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String URL;
			// Occupancy mode queries the intent's proposal with this user's personid; Permit mode
			// queries PreviousProposalID with 0 in the person slot.
			if(tabBtn.equalsIgnoreCase("Occupancy")){
			    System.out.println("=== Occupancy or Building permission==");
				URL =AppConstant.URLlink1+ "/GetSiteVisitsList/" + proposalid+"/"+ AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
			}
			else {
				System.out.println("=== permit issue==");
				URL =AppConstant.URLlink1+ "/GetSiteVisitsList/" + PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/0/"+AppConstant.NewSite;
			}
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry!=null) {
				try {
						JSONObject jsonObj=new JSONObject(responseEnquiry);
						// This local array shadows the proposals field, so the detail rows used by
						// DisplaySaveQuestions are left alone.
						JSONArray proposals = jsonObj.getJSONArray("response");
					 SiteVisitdateCount=proposals.length();
					 // Reset before the loop, so an empty list leaves SiteVisitDateid at 0, which
					 // the icons read as no plan.
					 SiteVisitDateid=0;
						VisitedOn= new String[proposals.length()];
						Remark= new String[proposals.length()];
						ID = new int[proposals.length()];
						DueDate=new String[proposals.length()];

					// Walks backwards, so the last pass is index 0: SiteVisitDateid, both date
					// TextViews and the per-row visibility end up from the first row. Example:
					// rows with IDs 7, 5 and 3 leave SiteVisitDateid at 7.
					for (int i = proposals.length() - 1; i >= 0; i--) {
						JSONObject c = proposals.getJSONObject(i);
						String jsonDate = c.getString("VisitedOn");
						// Same /Date(millis+offset)/ stripping as the occupancy task. A value
						// without a plus sign throws into the catch, leaving the arrays partly
						// filled.
						String results = jsonDate.replaceAll("^/Date\\(", "");
						String results1 = results.substring(0, results.indexOf( '+' ));
						long time = Long.parseLong(results1);
						Date myDate = new Date(time);
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						String date = sdf.format(myDate);

						 VisitedOn[i]=date;
						Remark[i]=c.getString("Remarks");
						SiteVisitDateid=c.getInt("ID");
						System.out.println("SiteVisitDateid==>"+SiteVisitDateid);

						String jsonDueDate = c.getString("DueDate");
						String results11 = jsonDueDate.replaceAll("^/Date\\(", "");
						String results12 = results11.substring(0, results11.indexOf( '+' ));
						long time1 = Long.parseLong(results12);
						Date myDate1 = new Date(time1);
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
						String date1 = sdf1.format(myDate1);

						DueDate[i]=date1;
						txtDueDate.setText(date1);
						// Each second setText replaces the first, so the screen shows slashes
						// (dd-MM-yyyy displays as dd/MM/yyyy) while VisitedOn and DueDate keep
						// dashes.
						txtDueDate.setText(date1.replaceAll("-","/"));
						txtSiteVisitDate.setText(date);
						txtSiteVisitDate.setText(date.replaceAll("-","/"));

						// This formatted value marks a visit not yet made, so plan visit is
						// offered and gallery, area detail and the visit date are hidden. The
						// match depends on the device time zone formatting the millis to exactly
						// this string.
						if(date.equalsIgnoreCase("01-01-1900")){
							System.out.println("=============01-01-1900=========");
							txtSiteVisitDate.setVisibility(View.GONE);
							sitevisit.setVisibility(View.GONE);
							planVisit.setVisibility(View.VISIBLE);
							gallery.setVisibility(View.GONE);
							areadetail.setVisibility(View.GONE);
						}else {
							txtSiteVisitDate.setVisibility(View.VISIBLE);
							sitevisit.setVisibility(View.VISIBLE);
							planVisit.setVisibility(View.GONE);
							gallery.setVisibility(View.VISIBLE);
							areadetail.setVisibility(View.VISIBLE);
						}


					}

					//Flag 1= Pending , 0=Completed
					if(SiteVisitFlagVal==1){
						System.out.println("=============Pending=========");
						query.setVisibility(View.GONE);
					}else {
						System.out.println("=============Completed=========");
						// Applied after the loop, this overrides the per-row choice when the flag
						// is 0. Two or more visits show only the query icon; fewer show area
						// detail and gallery, even when the first row is unvisited. With flag 1
						// only the query icon changes.
						if((SiteVisitdateCount>=2)&&(SiteVisitFlagVal==0)) {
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
					// Any parse error, such as a missing key or a bad date, shows the shared
					// popup. Fields assigned before the error keep their new values.
					Utils.showPopUp(ProposalDetailActivity.this);
				}

			} else {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
				android.app.AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}
	
	
	
	/**
	 * Get Scrutiny Details
	 */

	public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL;
			// The scrutiny file type constant picks the report. The id follows the tab, as in the
			// other tasks.
			if(tabBtn.equalsIgnoreCase("Occupancy")){
				System.out.println("=== Occupancy or Building permission==");
				URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
			}else {
				System.out.println("=== Issue permits==");
				URL = AppConstant.URLlink1 + "/getEncFilePath/" + PreviousProposalID + "/" + AppConstant.sFileTypeScR + "/" + AppConstant.AUTHENTICATION_KEY;
			}
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject c = new JSONObject(responseEnquiry);
					// These four paths are what the report icon passes on, and they stay null
					// until this response parses. org.json getString throws on a missing key, so
					// every later field keeps its previous value, and the user is told.
					CheckList = c.getString("FilePath");
					FireReport = c.getString("FailedFilePath");
					PlotArea = c.getString("PlotFilePath");
					PreDCR = c.getString("PreDCRFilePath");
				} catch (Exception e) {
					Toast.makeText(ProposalDetailActivity.this, "Unable to read scrutiny report details.", Toast.LENGTH_LONG).show();
				}

			} else {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
				android.app.AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}
	

	
	/**
	 * Its onPostExecute sets PreviousProposalID, the site coordinates and both message ids, and
	 * draws the detail rows.
	 */
	public class JsonAsyncGetProposalDetailNew extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SpannableString spannablePass= new SpannableString(Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog = ProgressDialog.show(ProposalDetailActivity.this, "", spannablePass);
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			String URL;
			if(tabBtn.equalsIgnoreCase("Occupancy")){
				System.out.println("=== Occupancy or Building permission==");
				// Occupancy uses the ProposalInformationNew endpoint with the intent id; Permit
				// uses ProposalInformation with the previous id.
				URL =AppConstant.URLlink1+ "/ProposalInformationNew/" + proposalid+"/"+ AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
			}
			else {
				System.out.println("=== Issue permits==");
				URL =AppConstant.URLlink1+ "/ProposalInformation/" + PreviousProposalID+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
			}
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("Proposal Detail===>"+responseEnquiry);
			dialog.dismiss();

			if (responseEnquiry!=null) {
				try {
					JSONObject jsonObj=new JSONObject(responseEnquiry);
					// Lat, Long and PreviousProposalID arrive as strings and are parsed here. A
					// non-numeric value throws to the catch before the message ids and rows are
					// read, so no rows are drawn.
					Lat_val=Double.parseDouble(jsonObj.getString("Lat"));
					Long_val=Double.parseDouble(jsonObj.getString("Long"));
					PreviousProposalID=Integer.parseInt(jsonObj.getString("PreviousProposalID"));
					msgid =jsonObj.getString("MessageID");
					newmsgid=jsonObj.getString("newMessageID");
					proposals = jsonObj.getJSONArray("response");

					// getJSONArray throws rather than return null, so in practice only the length
					// check matters here: an empty array shows the popup and draws nothing.
					if (proposals != null && proposals.length() != 0) {
						Header =  new String[proposals.length()];
						SortID =  new String[proposals.length()];
						Type = new String[proposals.length()];
						Value = new String[proposals.length()];

						for (int i = 0; i < proposals.length() ; i++) {
							JSONObject c = proposals.getJSONObject(i);
							Header[i] = c.getString("Header");
							SortID[i] = c.getString("SortID");
							Type[i] = c.getString("Type");
							Value[i] = c.getString("Value");


						}
						// Runs only after all four arrays are filled, which DisplaySaveQuestions
						// depends on.
						DisplaySaveQuestions(main);
					} else {
						Utils.showPopUp(ProposalDetailActivity.this);
					}

				} catch (Exception e) {
          System.out.println("Exception=="+e.toString());
					Utils.showPopUp(ProposalDetailActivity.this);
				}

			} else {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				android.app.AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}

	private static boolean isPositiveNumber(String value) {
		try {
			// Only strings that parse as a base-10 int above 0 pass. null, 0, negatives, blanks,
			// non-numeric text and values outside int range all give false. Example: 42 gives
			// true, while 0 makes the proposal flow icon fall back to MessageID.
			return value != null && Integer.parseInt(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
