/*
 * Shows one proposal's details and its site visit controls. onCreate binds the views and reads the
 * proposal id and site visit flag from the intent, plus the person and proposal type from shared
 * preferences. It then starts three background tasks: proposal information, scrutiny file paths
 * and the site visit list. Their onPostExecute methods fill the text views and the fields that the
 * click handlers later put into intents. The tabBtn field, "Occupancy" or "Permit", decides
 * whether each task asks for proposalid or PreviousProposalID. The proposal information response
 * sets PreviousProposalID only while the Occupancy tab is active.
 */
package com.app.tsiic;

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

	/**
	 * Each AsyncTask below is an inner class, so it reads and writes this activity's fields
	 * directly. Its onPostExecute runs on the main thread, so views can be touched there.
	 */
	public class ProposalDetailActivity extends AppCompatActivity {

		String OwnerName,PlotArea,PreDCR;
		String FireReport,CheckList, LocationName,LocationName1;
		private SharedPreferences SiteVisitFlagPreferences;
		private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
		private SharedPreferences filenoPreferences;
		private SharedPreferences.Editor filenoPrefsEditor;
		/**
		 * These four arrays are rebuilt on every site visit list response, one slot per entry in
		 * the "response" array. They stay null until the first response parses.
		 */
		int[] ID;
		TextView applicantName,proposeduse,applicantContact,applicantType ;
		LinearLayout layPropoUsed, layPropoAct,layCP,layDoor,laylocation,layblock,laySiteNature,layplot,layroad,layward,layRSTS,plinthlay,OCTabLay,OClay,laypropoPlotArea;
		String CCNo;
		TextView owner,ownerContactNo,textPropoStatus,textCaseType,loginName,textView16,casetype,locality,permissiontype,lpno,plotarea,OC_ccno,OCfileno,OCdate,OCarea,OCcheckin,OCpart,proposalstatus, proposalno,plotno,ward,RSTSno,blockNo,natureOfSite,doorno,roadStreet,layoutLoc,txtSiteVisitDate,sitevisit,txtDueDate;
		Button btnPermit,btnOccupancy;
		/**
		 * SiteVisitdateCount is the entry count of the last site visit list. SiteVisitDateid is
		 * the ID of entry 0 of that list, because the parse loop ends there, or 0 when the list is
		 * empty.
		 */
		int SiteVisitdateCount,SiteVisitDateid;
		/**
		 * PreviousProposalID starts at 0 and is set only from the proposal information response
		 * while tabBtn is "Occupancy". The Permit tab then queries with it.
		 */
		int proposalid,personid,SiteVisitFlagVal,PreviousProposalID=0;
		String[] VisitedOn;
		String[] Remark;
		String[] DueDate;
		ImageView planVisit,gallery,query,areadetail,report,proposalflow;
		TextView proposedActivity;
		String msgid,fileno,proposaltypeval;
		LinearLayout linearInfo,linearOwnerName,linerOwnerMb,CClay;
		View lineView;
		/**
		 * Starts as "Occupancy", so the first loads from onCreate use proposalid. The two tab
		 * buttons switch it, and every task reads it in doInBackground to pick its URL.
		 */
		String tabBtn="Occupancy";
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tsiic_activity_proposal_detail);
			// Defaults to 0 when the intent has no "ProposalID" extra. That 0 then goes into every
			// request URL.
			proposalid=getIntent().getIntExtra("ProposalID",0);
			SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag",0);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
			getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#0091cd'>TSIIC</font></b>"));
			System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
			// Persists the intent's flag under SiteVisitFlagPrefs. commit writes synchronously, so
			// the read from the same file further down returns this value.
			SiteVisitFlagPreferences = getSharedPreferences("SiteVisitFlagPrefs", 0);
			SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
			SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
			SiteVisitFlagPrefsEditor.commit();
			filenoPreferences = getSharedPreferences("filenoPrefs", 0);
			filenoPrefsEditor = filenoPreferences.edit();
			this.textView16 = (TextView) findViewById(R.id.textView16);
			this.proposalno = (TextView) findViewById(R.id.proposalno);
			this.proposalstatus = (TextView) findViewById(R.id.proposalstatus);
			this.casetype = (TextView) findViewById(R.id.casetype);
			this.locality = (TextView) findViewById(R.id.locality);
			this.permissiontype = (TextView) findViewById(R.id.permissiontype);
			this.applicantName = (TextView) findViewById(R.id.applicantName);
			this.applicantContact = (TextView) findViewById(R.id.applicantContact);
			this.applicantType = (TextView) findViewById(R.id.applicantType);
			this.lineView = findViewById(R.id.textureView17);
			this.planVisit = (ImageView) findViewById(R.id.planVisit);
			this.textPropoStatus = (TextView) findViewById(R.id.textView23);
			this.textCaseType = (TextView) findViewById(R.id.textView40);
			this.loginName = (TextView) findViewById(R.id.loginName);
			this.txtDueDate = (TextView) findViewById(R.id.txtDueDate);
			this.txtSiteVisitDate = (TextView) findViewById(R.id.txtSiteVisitDate);
			this.sitevisit = (TextView) findViewById(R.id.sitevisit);
			this.plotno = (TextView) findViewById(R.id.plotno);
			this.ward = (TextView) findViewById(R.id.ward);
			this.RSTSno = (TextView) findViewById(R.id.rsTsNo);
			this.proposeduse = (TextView) findViewById(R.id.proposedUse);
			this.lpno = (TextView) findViewById(R.id.lpNo);
			this.plotarea = (TextView) findViewById(R.id.plotarea);
			this.natureOfSite = (TextView) findViewById(R.id.natureOfsite);
			this.roadStreet = (TextView) findViewById(R.id.roadStreet);
			this.doorno = (TextView) findViewById(R.id.doorno);
			this.proposedActivity = (TextView) findViewById(R.id.proposedActivity);
			this.layoutLoc = (TextView) findViewById(R.id.layoutLoc);
			this.blockNo = (TextView) findViewById(R.id.blockNo);
			this.btnOccupancy = (Button) findViewById(R.id.btnOccupancy);
			this.btnPermit = (Button) findViewById(R.id.btnPermit);
			this.owner = (TextView) findViewById(R.id.nameowner);
			this.ownerContactNo = (TextView) findViewById(R.id.ownerContactNo);
			this.CClay = (LinearLayout) findViewById(R.id.linearLayout7);
			this.plinthlay = (LinearLayout) findViewById(R.id.linearLayout15);
			this.OClay = (LinearLayout) findViewById(R.id.linearLayout16);
			this.OCTabLay = (LinearLayout) findViewById(R.id.tabLay);
			this.linearInfo = (LinearLayout) findViewById(R.id.linearInfo);
			this.layCP = (LinearLayout) findViewById(R.id.layCP);
			this.query = (ImageView) findViewById(R.id.imageView13);
			this.areadetail = (ImageView) findViewById(R.id.imageView14);
			this.report = (ImageView) findViewById(R.id.imageView16);
			this.proposalflow = (ImageView) findViewById(R.id.imageView17);
			this.gallery = (ImageView) findViewById(R.id.imageView15);
			this.layplot = (LinearLayout) findViewById(R.id.layplot);
			this.layward = (LinearLayout) findViewById(R.id.layward);
			this.layRSTS = (LinearLayout) findViewById(R.id.layRSTS);
			this.layroad = (LinearLayout) findViewById(R.id.layroad);
			this.laylocation = (LinearLayout) findViewById(R.id.laylocation);
			this.layblock = (LinearLayout) findViewById(R.id.layblock);
			this.laySiteNature = (LinearLayout) findViewById(R.id.laySiteNature);
			this.layDoor = (LinearLayout) findViewById(R.id.layDoor);
			this.layPropoAct = (LinearLayout) findViewById(R.id.layPropoAct);
			this.layPropoUsed = (LinearLayout) findViewById(R.id.layPropoUsed);
			this.laypropoPlotArea = (LinearLayout) findViewById(R.id.propoPlotArea);
			// The proposal type from ProTypePrefs decides the title and which rows are hidden
			// below. Values other than "OC" or "CC" (case-insensitive) leave the layout as
			// inflated.
			SharedPreferences myPrefsProType = getSharedPreferences("ProTypePrefs", 0);
			proposaltypeval = myPrefsProType.getString("ProposalType", "");
			SharedPreferences myPrefspersonid= getSharedPreferences("targetPrefs", 0);
			personid=myPrefspersonid.getInt("PersonID", 0);
			loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
			SharedPreferences myPrefsSiteVisitFlagVal= getSharedPreferences("SiteVisitFlagPrefs", 0);
			SiteVisitFlagVal=myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);
			System.out.println("proposaltype==>"  + proposaltypeval);
			System.out.println("SiteVisitFlagVal=>" + SiteVisitFlagVal);
			// The three tasks start only when Utils.checkNetwork passes. Otherwise only a toast
			// shows, and the fields the click handlers read keep their initial values.
			if (Utils.checkNetwork(getApplicationContext())) {
				proposalid = getIntent().getIntExtra("ProposalID", 0);
				JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
				jaGetProposalDetail.execute(new String[0]);
				JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
				jaGetScrutinyDetail.execute(new String[0]);
				JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
				jaJsonAsyncGetQueryList.execute(new String[0]);
			} else {
				Toast.makeText(getApplicationContext(),"You don't have Internet connection.", 0).show();
			}
			// For "OC" proposals the permit-only rows, status and case type start hidden. This
			// matches the state the Occupancy tab button sets, since tabBtn also starts as
			// "Occupancy".
			if (this.proposaltypeval.equalsIgnoreCase("OC")){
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
			else if (this.proposaltypeval.equalsIgnoreCase("CC")){
				textView16.setText("Proposal Details - Building Permission");
				report.setVisibility(View.VISIBLE);
			}

			// Switches to the Occupancy view and reloads all three data sets. proposalid is reset
			// from the intent because the Permit handler replaced it with PreviousProposalID.
			this.btnOccupancy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					linearOwnerName = (LinearLayout)  findViewById(R.id.linearOwnerName);
					linerOwnerMb= (LinearLayout) findViewById(R.id.linearOwnerMb);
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
					proposalid=getIntent().getIntExtra("ProposalID",0);
					JsonAsyncGetProposalDetail jaGetProposalDetail= new JsonAsyncGetProposalDetail();
					jaGetProposalDetail.execute();
					JsonAsyncGetScrutinyDetail jaGetScrutinyDetail= new JsonAsyncGetScrutinyDetail();
					jaGetScrutinyDetail.execute();
					JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
					jaJsonAsyncGetQueryList.execute(new String[0]);
				}
			});
			// Switches to the permit view. tabBtn becomes "Permit", so the tasks build URLs from
			// PreviousProposalID. proposalid is also replaced, so intents started from this screen
			// carry the previous proposal's id. Scrutiny data is not started here; the proposal
			// information response starts it once it sees the Permit tab.
			this.btnPermit.setOnClickListener(new View.OnClickListener() {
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
					JsonAsyncGetProposalDetail jaGetProposalDetail= new JsonAsyncGetProposalDetail();
					jaGetProposalDetail.execute();
					JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
					jaJsonAsyncGetQueryList.execute(new String[0]);
				}
			});
			// For "CC" proposals the CC layout is shown and the OC layout hidden. Other types keep
			// the visibility set in the layout file.
			if (this.proposaltypeval.equalsIgnoreCase("CC")){
				CClay.setVisibility(View.VISIBLE);
				OClay.setVisibility(View.GONE);
			}
			// Opens the site visit list screen. It passes the file number, location and owner from
			// the last proposal information response and the owner contact number as currently
			// displayed.
			this.query.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
					// SiteVisitDateid is 0 unless the last site visit list parsed had at least
					// one entry.
					if (SiteVisitDateid>0) {
						Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
						intent.putExtra("FileNo", fileno);
						intent.putExtra("Proposalid", proposalid);
						intent.putExtra("Location", LocationName);
						intent.putExtra("OwnerName",OwnerName);
						intent.putExtra("ContactNo",ownerContactNo.getText().toString());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					else
					{
						Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
					}
				}
			});
			// Sends the first entry of the last site visit list (ID, visit date and remark at
			// index 0) to the uploaded image screen. An empty list shows a toast instead.
			gallery.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (ID.length == 0) {
						Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
						return;
					}
					Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
					intent.putExtra("ProposalID", proposalid);
					System.out.println( "ID===>" + ID);
					intent.putExtra("SiteVisitID", ID[0]);
					intent.putExtra("SiteVisitDate", VisitedOn[0]);
					intent.putExtra("Remark", Remark[0]);
					intent.putExtra("Proposalno", fileno);
					startActivity(intent);
				}
			});
			// Opens the inspection form once a site visit ID exists. For "OC" proposals FromPage
			// carries the current tab name ("Occupancy" or "Permit"); for any other type it is
			// "Detail".
			this.areadetail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (SiteVisitDateid>0) {
						Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
						intent.putExtra("FileNo", fileno);
						intent.putExtra("Proposalid", proposalid);
						intent.putExtra("Location", LocationName);
						if (proposaltypeval.equalsIgnoreCase("OC")) {
							intent.putExtra("FromPage", tabBtn);
						}
						else
						{
							intent.putExtra("FromPage", "Detail");
						}
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					else
					{
						Toast.makeText(ProposalDetailActivity.this,"Please save Site Visit...", Toast.LENGTH_LONG).show();
					}
				}
			});
			// Passes the four file paths filled by the scrutiny response. They are null if that
			// response has not arrived or failed to parse.
			report.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
					intent.putExtra("CheckListVal", CheckList);
					intent.putExtra("FireReportVal", FireReport);
					intent.putExtra("PlotAreaVal", PlotArea);
					intent.putExtra("PreDCRVal", PreDCR);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			// msgid comes from the "MessageID" field of the last proposal information response.
			proposalflow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
					intent.putExtra("MsgId", msgid);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			// Uses the same SiteVisitDateid > 0 check as the query button. The button itself is
			// shown only while entry 0 of the list carries the no-visit date.
			planVisit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (SiteVisitDateid>0) {
						Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
						intent.putExtra("FileNo", fileno);
						intent.putExtra("Proposalid", proposalid);
						intent.putExtra("Location", LocationName);
						intent.putExtra("OwnerName",OwnerName);
						intent.putExtra("ContactNo",ownerContactNo.getText().toString());
						startActivity(intent);
					}
					else
					{
						Toast.makeText(ProposalDetailActivity.this,"No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		/**
		 * Inflates menu_main; returning true makes the menu shown.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_main, menu);
			return true;
		}

		/**
		 * The home item opens DashBoard without finishing this screen. Any other item falls
		 * through to the default handling.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
				case R.id.action_home:
					Intent DashBoard = new Intent(this, DashBoard.class);
					startActivity(DashBoard);
					return true;

				default:
					return super.onOptionsItemSelected(item);
			}
		}
		/**
		 * super.onBackPressed finishes this activity, and ProposalList is then started as a new
		 * screen rather than returned to.
		 */
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			Intent intent = new Intent(this, ProposalList.class);
			startActivity(intent);
		}
		/**
		 * Loads occupancy details for proposalid behind a progress dialog and fills the OC text
		 * views. A null response shows the same error dialog as the other tasks.
		 */
		public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
			ProgressDialog dialog;
			public JsonAsyncGetOccupancyDetails() {
			}
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
				dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
			}
			protected String doInBackground(String... params) {
				String URL = AppConstant.URLlink + "/GetOccupancyDetails/"+proposalid;
				return ServiceConnection.GetAPI(URL);
			}
			protected void onPostExecute(String responseEnquiry) {
				dialog.dismiss();
				if (responseEnquiry != null) {
					try {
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
					AlertDialog dialog = builder.create();
					dialog.setTitle("Error");
					dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
					dialog.setIcon(17301543);
					dialog.show();
				}
			}
		}
		/**
		 * Loads the site visit entries for the current tab and drives which site visit buttons are
		 * visible. The Occupancy tab sends proposalid and personid; the Permit tab sends
		 * PreviousProposalID with 0 in the person slot.
		 */
		public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

			public JsonAsyncGetSiteVisitList() {
			}

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected String doInBackground(String... params) {
				String URL="";
				if (tabBtn.equalsIgnoreCase("Occupancy")) {
					System.out.println("=== Occupancy or Building permission==");
					 URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" +
							personid +"/"+ AppConstant.NewSite;
				}
				else
				{
					System.out.println("=== permit issue==");
					 URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" +
							PreviousProposalID + "/" +
							AppConstant.AUTHENTICATION_KEY + "/" +0+"/"+AppConstant.NewSite;
				}
				return ServiceConnection.GetAPI(URL);
			}

			/**
			 * A missing key, an unparseable date or a missing '+' in a date string throws. The
			 * catch then shows Utils.showPopUp, leaving the arrays partly filled.
			 */
			protected void onPostExecute(String responseEnquiry) {

				if (responseEnquiry != null) {
					try {
						JSONObject object = new JSONObject(responseEnquiry);
						JSONArray proposals = object.getJSONArray("response");
						// An empty "response" array leaves the loop body unrun. SiteVisitDateid
						// then stays 0 and the date labels keep their earlier values, and the
						// flag and count block still runs.
						SiteVisitdateCount = proposals.length();
						SiteVisitDateid = 0;
						VisitedOn = new String[proposals.length()];
						Remark = new String[proposals.length()];
						ID = new int[proposals.length()];
						DueDate = new String[proposals.length()];
						int i = proposals.length() - 1;
						while (i >= 0) {
							JSONObject c = proposals.getJSONObject(i);
							String jsonDate = c.getString("VisitedOn");
							// A date string is handled as "/Date(" followed by millisecond digits
							// and a '+' suffix. The prefix is stripped, the text is cut at the
							// first '+', and the digits become epoch milliseconds.
							String results = jsonDate.replaceAll("^/Date\\(", "");
							results = results.substring(0, results.indexOf('+'));
							long time = Long.parseLong(results);
							Date myDate = new Date(time);
							// hh:mm a is 12-hour time with an AM/PM marker. The sentinel string
							// compared below must match this format exactly.
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
							String date = sdf.format(myDate);
							VisitedOn[i] = date;
							Remark[i] = c.getString("Remarks");
							// Overwritten on every pass; after the loop it holds entry 0's ID. The
							// buttons use that ID as their "has a site visit" check.
							SiteVisitDateid = c.getInt("ID");
							ID[i] = c.getInt("ID");

							String jsonDueDate = c.getString("DueDate");
							String results1 = jsonDueDate.replaceAll("^/Date\\(", "");
							results1 = results1.substring(0, results1.indexOf('+'));
							long time1 = Long.parseLong(results1);
							Date myDate1 = new Date(time1);
							SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
							String date1 = sdf1.format(myDate1);
							DueDate[i] = date1;
							txtDueDate.setText(date1);
							// The second setText replaces the first, so the label shows the
							// formatted date with '-' turned into '/'.
							txtDueDate.setText(date1.replaceAll("-", "/"));
							txtSiteVisitDate.setText(date);
							txtSiteVisitDate.setText(date.replaceAll("-", "/"));

							System.out.println("=============date=========" + date);
							// An entry whose formatted visit date equals this sentinel is treated
							// as not yet visited. The plan button shows and the gallery,
							// inspection form and visit date are hidden. Any other date shows them
							// instead.
							if (date.equalsIgnoreCase("01-01-1900 12:00 AM")) {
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
							i--;
						}
						// This block runs after the loop and can override its gallery and
						// inspection form choices. Example: one entry with the sentinel date and
						// flag 0 gives count 1. The loop hides the gallery and form, then the else
						// branch here shows them again and hides the query button.
						if (SiteVisitFlagVal==1) {
							System.out.println("=============Pending=========");
							query.setVisibility(View.GONE);
						}
						else
						{
							System.out.println("=============Completed=========");
							// SiteVisitFlagVal is already known to be non-1 here. With flag 0 and
							// two or more entries, only the site visit list button is offered. A
							// flag other than 0 or 1 falls to the else branch.
							if (SiteVisitdateCount >= 2&&SiteVisitFlagVal==0) {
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
					dialog.setIcon(17301543);
					dialog.show();
				}
			}
		}
		/**
		 * Fetches the scrutiny report file paths for the current tab's proposal. It stores them in
		 * the four fields the report button passes on, and updates no views.
		 */
		public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {

			public JsonAsyncGetScrutinyDetail() {
			}

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected String doInBackground(String... params) {
				String URL="";
				if(tabBtn.equalsIgnoreCase("Occupancy")) {
					System.out.println("=== Occupancy or Building permission==");
					// The file type and key come from AppConstant. Only the proposal id changes
					// between the two tabs.
					URL= AppConstant.URLlink1 + "/getEncFilePath/"+proposalid+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
				}
				else
				{
					System.out.println("=== Issue permits==");
					URL= AppConstant.URLlink1 + "/getEncFilePath/"+PreviousProposalID+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
				}
				return ServiceConnection.GetAPI(URL);
			}

			protected void onPostExecute(String responseEnquiry) {

				if (responseEnquiry != null) {
					try {
						// getString throws on any absent key. In that case the fields set before
						// it keep their new values and the rest keep their old ones.
						JSONObject c = new JSONObject(responseEnquiry);
						CheckList = c.getString("FilePath");
						FireReport = c.getString("FailedFilePath");
						PlotArea = c.getString("PlotFilePath");
						PreDCR = c.getString("PreDCRFilePath");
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
					dialog.setIcon(17301543);
					dialog.show();
				}
			}
		}
		/**
		 * Loads the main proposal information behind a progress dialog and fills the detail views.
		 * It also sets the fields the click handlers send on: fileno, LocationName, OwnerName and
		 * msgid. On the Occupancy tab it sets PreviousProposalID as well.
		 */
		public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> {
			ProgressDialog dialog;
			public JsonAsyncGetProposalDetail() {
			}
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
				dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
			}
			protected String doInBackground(String... params) {
				String URL="";
				if (tabBtn.equalsIgnoreCase("Occupancy")) {
					System.out.println("=== Occupancy or Building permission==");
					URL = AppConstant.URLlink1 + "/ProposalInformation/" + proposalid + "/" +AppConstant.AUTHENTICATION_KEY + "/" +AppConstant.EncFormat+ "/" +AppConstant.ULBCode;
				}
				else
				{
					System.out.println("=== Issue permits==");
					URL = AppConstant.URLlink1 + "/ProposalInformation/" +PreviousProposalID+ "/" +AppConstant.AUTHENTICATION_KEY + "/" +AppConstant.EncFormat+ "/" +AppConstant.ULBCode;
				}
				return ServiceConnection.GetAPI(URL);
			}

			protected void onPostExecute(String responseEnquiry) {
				// The dialog is dismissed before the null check, so it closes on both success and
				// failure.
				dialog.dismiss();
				if (responseEnquiry != null) {
					try {
						JSONObject obj = new JSONObject(responseEnquiry);
						proposalno.setText(obj.getString("ProposalNo"));
						fileno=obj.getString("ProposalNo");
						// The proposal number is also saved under "fileno" in filenoPrefs,
						// replacing the value from any earlier load.
						filenoPrefsEditor.putString("fileno", fileno);
						filenoPrefsEditor.commit();
						proposalstatus.setText(obj.getString("ProposalStatus"));
						casetype.setText(obj.getString("CaseType"));
						permissiontype.setText(obj.getString("ProjectType"));
						locality.setText(obj.getString("Locality"));
						// Read only on the Occupancy tab. A Permit tab response, which describes
						// the previous proposal itself, therefore cannot replace the id the Permit
						// tab queries with.
						if (tabBtn.equalsIgnoreCase("Occupancy")) {
							PreviousProposalID = obj.getInt("PreviousProposalID");
							System.out.println("PreviousProposalID=>" + PreviousProposalID);
						}
						// For "OC" proposals the tab strip is shown only when a previous proposal
						// exists. With PreviousProposalID 0 the Permit tab cannot be reached from
						// this screen.
						if (proposaltypeval.equalsIgnoreCase("OC")) {
							if (PreviousProposalID==0)
							{
								OCTabLay.setVisibility(View.GONE);
								System.out.println("PreviousProposalID= 0>" );
							}
							else
							{
								OCTabLay.setVisibility(View.VISIBLE);
							}
						}
						// org.json's getString returns the text "null" for a JSON null value, so
						// both "null" and an empty string count as no locality. LocationName
						// becomes "-" in that case.
						if (obj.getString("Locality").equalsIgnoreCase("null")|| obj.getString("Locality").equalsIgnoreCase("")) {
							LocationName="-";
						}
						else
						{
							LocationName = obj.getString("Locality");
						}
						applicantName.setText(obj.getString("ApplicantName"));
						applicantContact.setText(obj.getString("ApplicantContact"));
						applicantType.setText(obj.getString("ApplicantType"));
						// The same empty check is used for plot, ward, RS/TS number, road,
						// location and block. Each shows "-" and hides its row. The Permit tab
						// handler makes those rows visible again before this response arrives.
						if (obj.getString("PlotNo").equalsIgnoreCase("null")|| obj.getString("PlotNo").equalsIgnoreCase("")) {
							plotno.setText("-");
							layplot.setVisibility(View.GONE);
						}
						else
						{
							plotno.setText(obj.getString("PlotNo"));
						}
						if (obj.getString("WardID").equalsIgnoreCase("null")|| obj.getString("WardID").equalsIgnoreCase("")) {
							ward.setText("-");
							layward.setVisibility(View.GONE);
						}
						else
						{
							ward.setText(obj.getString("WardID"));
						}
						if (obj.getString("RSTSNO").equalsIgnoreCase("null")|| obj.getString("RSTSNO").equalsIgnoreCase("")) {
							RSTSno.setText("-");
							layRSTS.setVisibility(View.GONE);
						}
						else
						{
							RSTSno.setText(obj.getString("RSTSNO"));
						}
						proposeduse.setText(obj.getString("proposedUse"));
						lpno.setText(obj.getString("LPNO"));
						plotarea.setText(obj.getString("PlotArea"));
						natureOfSite.setText(obj.getString("NatureOfSite"));
						if (obj.getString("SiteRoad").equalsIgnoreCase("null")|| obj.getString("SiteRoad").equalsIgnoreCase("")) {
							roadStreet.setText("-");
							layroad.setVisibility(View.GONE);
						}
						else
						{
							roadStreet.setText(obj.getString("SiteRoad"));
						}
						// An empty door number shows "-" but leaves layDoor visible, unlike the
						// other optional rows.
						if (obj.getString("SiteDoor").equalsIgnoreCase("null")|| obj.getString("SiteDoor").equalsIgnoreCase("")) {
							doorno.setText("-");
						}
						else
						{
							doorno.setText(obj.getString("SiteDoor"));
						}
						proposedActivity.setText(obj.getString("proposedSubUse"));
						if (obj.getString("SiteLocation").equalsIgnoreCase("null")|| obj.getString("SiteLocation").equalsIgnoreCase("")) {
							layoutLoc.setText("-");
							laylocation.setVisibility(View.GONE);
						}
						else
						{
							layoutLoc.setText(obj.getString("SiteLocation"));
						}
						if (obj.getString("BlockNo").equalsIgnoreCase("null")|| obj.getString("BlockNo").equalsIgnoreCase("")) {
							blockNo.setText("-");
							layblock.setVisibility(View.GONE);
						}
						else
						{
							blockNo.setText(obj.getString("BlockNo"));
						}
						msgid=obj.getString("MessageID");
						owner.setText(obj.getString("OwnerName"));
						OwnerName=obj.getString("OwnerName");
						ownerContactNo.setText(obj.getString("OwnerContactNo"));
						 // Compares the reference, not the contents. It matches when tabBtn holds
						 // the same "Permit" literal assigned by the Permit button. On that tab
						 // the scrutiny and site visit loads are started here, after the proposal
						 // information has arrived.
						 if(tabBtn=="Permit") {
							 JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
							 jaGetScrutinyDetail.execute(new String[0]);
							  JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
							  jaJsonAsyncGetQueryList.execute(new String[0]);
						 }
					} catch (Exception e) {
						// Any parse failure, including a missing key such as "PreviousProposalID",
						// stops the filling at that point. The fields and views set before it keep
						// their new values.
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
					AlertDialog dialog = builder.create();
					dialog.setTitle("Error");
					dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
					dialog.setIcon(17301543);
					dialog.show();
				}
			}
		}
	}
