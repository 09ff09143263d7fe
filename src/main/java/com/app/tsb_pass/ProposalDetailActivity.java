/*
 * Shows one building proposal fetched from a web service and sends the user on to the site-visit,
 * inspection, scrutiny-report, flow, gallery, map and navigation screens for it. onCreate reads
 * the proposal ID from the intent, and the proposal type, person ID and site-visit flag from
 * shared preferences. It then starts background tasks that fetch the proposal details, scrutiny
 * file paths, site-visit list and geo-coordinates. Each task's onPostExecute writes activity
 * fields and toggles view visibility on the UI thread. tabBtn and PreviousProposalID decide
 * whether the tasks query the current proposal or its earlier permission proposal, and the click
 * handlers rely on fields such as SiteVisitDateid, ID and fileno that only those tasks fill.
 */
package com.app.tsb_pass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProposalDetailActivity extends AppCompatActivity {
	TextView proposalno, proposalstatus, casetype, locality, permissiontype, applicantName, applicantContact, applicantType, txtDueDate,txtSiteVisitDate;
	TextView sitevisit, plotno, ward, RSTSno, proposeduse, lpno, plotarea, roadStreet, doorno, owner,ownerContactNo;
	TextView natureOfSite, layoutLoc, blockNo, proposedActivity, textView16, textCaseType, textPropoStatus;
	ImageView query, areadetail, report, proposalflow, gallery, planVisit,navigateMe,btnPolygon;
	String fileno;
	/**
	 * SiteVisitDateid ends up as the ID of the last element the site-visit loop processes, which
	 * is element 0. A value above 0 lets the query, area detail and plan visit buttons work.
	 * SiteVisitNumber comes from the same element.
	 */
	int SiteVisitDateid,SiteVisitNumber;
	/**
	 * Parallel arrays filled by the site-visit task, with one slot per visit in response order;
	 * the gallery handler reads slot 0 of each.
	 */
	String[] VisitedOn, Remark, DueDate;
	RelativeLayout rootLay;
	private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
	private SharedPreferences SiteVisitFlagPreferences;
	/**
	 * latitude and longitude hold the device position read on the navigate tap. Lat_val and
	 * Long_val hold the proposal coordinates from the geo task, become the route destination, and
	 * stay null until that task succeeds.
	 */
	Double latitude, longitude,Lat_val,Long_val;
	GPSTracker gps;
	int personid;
	 
	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	String msgid, CCNo;
	String proposaltypeval;
	/**
	 * These scrutiny file paths are set by the scrutiny task and passed unchanged to the report
	 * screen; they stay null until that task succeeds.
	 */
	String CheckList;
	String FireReport;
	String PlotArea;
	String PreDCR;
	View lineView;
	String LocationName, LocationName1, OwnerName;
	LinearLayout layplot, layward, layRSTS, laylocation, layroad, layDoor, layPropoAct, layPropoUsed, laypropoPlotArea, laySiteNature, layblock;
	TextView OCpart, OCfileno, OCdate, OCarea, OC_ccno, OCcheckin;
	LinearLayout OCTabLay, CClay, plinthlay, OClay;
	Button btnOccupancy, btnPermit;
	/**
	 * PreviousProposalID is read from the detail response only while the occupancy tab is active,
	 * and stays 0 when there is no earlier proposal. It decides whether OC proposals show the tab
	 * bar and which ID the permit tab queries. SiteVisitdateCount is the number of visits in the
	 * last site-visit response.
	 */
	int SiteVisitFlagVal, SiteVisitdateCount, PreviousProposalID = 0,proposalid;
	/**
	 * Visit IDs in response order; null until the first site-visit response is parsed, which the
	 * gallery handler checks before indexing.
	 */
	int[] ID;
	LinearLayout linearInfo, linearOwnerName, linerOwnerMb;
	LinearLayout layCP;
	/**
	 * Picks the proposal the tasks query: "Occupancy" uses proposalid and any other value uses
	 * PreviousProposalID. Only the two tab handlers change it.
	 */
	String tabBtn = "Occupancy";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tsb_pass_activity_proposal_detail);
		 // Installed before any network work starts, so uncaught exceptions on any thread reach
		 // the custom handler from this point on.
		 Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
		proposalid = getIntent().getIntExtra("ProposalID", 0);
		// Defaults to 0 when the extra is absent; the site-visit task treats 1 as pending.
		SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
		SiteVisitFlagPreferences = getSharedPreferences(
				"SiteVisitFlagPrefs", MODE_PRIVATE);
		// commit updates the in-memory map before returning, so the reread of the same key below
		// yields this intent value.
		SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
		SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
		SiteVisitFlagPrefsEditor.commit();
		filenoPreferences = getSharedPreferences("filenoPrefs",
				MODE_PRIVATE);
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
		rootLay = (RelativeLayout) findViewById(R.id.root_layout);
		navigateMe = (ImageView) findViewById(R.id.navigateMe);
		btnPolygon= (ImageView) findViewById(R.id.btnPolygon);
		
		SharedPreferences myPrefs = getSharedPreferences("ProTypePrefs",
				MODE_PRIVATE);
		// With the empty default none of the OC, CC or Layout branches below match, so the title
		// and row visibility stay as the layout defines them.
		proposaltypeval = myPrefs.getString("ProposalType", "");
		SharedPreferences myPerId = getSharedPreferences("targetPrefs",
				MODE_PRIVATE);
		// Defaults to 0 when no ID was stored; the value is sent in the occupancy site-visit
		// request.
		personid = myPerId.getInt("PersonID", 0);
		SharedPreferences myPrefsSiteVisitFlagVal = getSharedPreferences(
				"SiteVisitFlagPrefs", MODE_PRIVATE);
		SiteVisitFlagVal = myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);
		System.out.println("proposaltype==>" + proposaltypeval);
		System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
		// Without a network none of the task fields are set, so the buttons fall back to their
		// empty-state toasts or pass null extras.
		if (Utils.checkNetwork(getApplicationContext())) {
			proposalid = getIntent().getIntExtra("ProposalID", 0);
			// Four independent requests, each writing its own fields. tabBtn is still "Occupancy"
			// at this point, so all of them use the intent's proposal ID.
			JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
			jaGetProposalDetail.execute();
			JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
			jaGetScrutinyDetail.execute();

			JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
			jaJsonAsyncGetQueryList.execute();
			
			JsonAsyncGetProposalGEOCordinates jaJsonAsyncGetProposalGEOCordinates = new JsonAsyncGetProposalGEOCordinates();
			jaJsonAsyncGetProposalGEOCordinates.execute();

		}

		// For OC the permit-only rows, status and case type start hidden; the permit tab handler
		// is what shows them again.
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
			// Only CC shows the report icon from the start; the occupancy tab handler later hides
			// it and the permit tab handler shows it.
			textView16.setText("Proposal Details - Building Permission");
			report.setVisibility(View.VISIBLE);
		} else if (proposaltypeval.equalsIgnoreCase("Layout")) {
			textView16.setText("Proposal Details - Layout");
		}		

		btnOccupancy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				linearOwnerName = (LinearLayout) findViewById(R.id.linearOwnerName);
				linerOwnerMb = (LinearLayout) findViewById(R.id.linearOwnerMb);
				query.setVisibility(View.VISIBLE);
				areadetail.setVisibility(View.VISIBLE);
				textPropoStatus.setVisibility(View.GONE);
				proposalstatus.setVisibility(View.GONE);
				// Set before the tasks below start, because their doInBackground reads tabBtn to
				// choose between proposalid and PreviousProposalID.
				tabBtn = "Occupancy";
				// hide permit-only fields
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
				btnPermit
						.setBackgroundResource(R.drawable.borderbottomremove);
				btnOccupancy.setBackgroundResource(R.drawable.borderbottom);
				// Restores the intent's ID, because a tap on the permit tab replaces proposalid
				// with PreviousProposalID.
				proposalid = getIntent().getIntExtra("ProposalID", 0);
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
					jaGetProposalDetail.execute();
					JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
					jaGetScrutinyDetail.execute();
					JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
					jaJsonAsyncGetQueryList.execute();
					JsonAsyncGetProposalGEOCordinates jsonAsyncGetProposalGEOCordinates = new JsonAsyncGetProposalGEOCordinates();
					jsonAsyncGetProposalGEOCordinates.execute();
				}
				
			}
		});

		btnPermit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnOccupancy
						.setBackgroundResource(R.drawable.borderbottomremove);
				btnPermit.setBackgroundResource(R.drawable.borderbottom);
				// Query and area detail are hidden here, but the site-visit task started below
				// sets their visibility again when its result arrives.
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

				// the permit tab shows the earlier (building permission) proposal
				proposalid = PreviousProposalID;
				// Scrutiny paths are not requested here. The detail task requests them once its
				// response arrives while tabBtn is "Permit".
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
					jaGetProposalDetail.execute();

					JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
					jaJsonAsyncGetQueryList.execute();
					JsonAsyncGetProposalGEOCordinates jsonAsyncGetProposalGEOCordinates = new JsonAsyncGetProposalGEOCordinates();
					jsonAsyncGetProposalGEOCordinates.execute();
				}
			}

		});

		if (proposaltypeval.equalsIgnoreCase("CC")) {
			// For CC the CC block is shown and the OC block hidden; other types keep the layout's
			// defaults.
			CClay.setVisibility(View.VISIBLE);
			OClay.setVisibility(View.GONE);
		}
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
				// SiteVisitDateid is 0 both before the site-visit task finishes and when it
				// returns no visits, so both cases show the toast.
				if (SiteVisitDateid > 0) {
					Intent in = new Intent(ProposalDetailActivity.this,SiteVisitListActivity.class);
					in.putExtra("FileNo", fileno);
					in.putExtra("Proposalid", proposalid);
					in.putExtra("Location", LocationName);
					in.putExtra("OwnerName", OwnerName);
					in.putExtra("ContactNo", ownerContactNo.getText().toString());
					startActivity(in);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					Toast.makeText(ProposalDetailActivity.this,
							"No site visit plan for this proposal...",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		gallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The guard covers both a site-visit response that has not arrived yet and one
				// with no visits. VisitedOn and Remark are created with the same length as ID, so
				// slot 0 exists in them too.
				if (ID == null || ID.length == 0) {
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
					return;
				}
				Intent in = new Intent(ProposalDetailActivity.this,
						UploadedImageListActivity.class);
				in.putExtra("ProposalID", proposalid);
				System.out.println("ID===>" + ID);
				in.putExtra("SiteVisitID", ID[0]);
				in.putExtra("SiteVisitDate", VisitedOn[0]);
				in.putExtra("Remark", Remark[0]);
				in.putExtra("Proposalno", fileno);
				startActivity(in);
			}
		});

		areadetail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (SiteVisitDateid > 0) {
					Intent in = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
					in.putExtra("FileNo", fileno);
					in.putExtra("Proposalid", proposalid);
					in.putExtra("Location", LocationName);
					in.putExtra("SiteVisitID", SiteVisitDateid);
					in.putExtra("SiteVisitNumber", SiteVisitNumber);
					// OC proposals pass the active tab name, "Occupancy" or "Permit"; every other
					// type passes "Detail".
					if (proposaltypeval.equalsIgnoreCase("OC")) {
						in.putExtra("FromPage", tabBtn);
					} else {
						in.putExtra("FromPage", "Detail");
					}

					startActivity(in);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					Toast.makeText(ProposalDetailActivity.this,
							"Please save Site Visit...", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		report.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(ProposalDetailActivity.this,
						ScrutinyReportActivity.class);
				// Pass values
				in.putExtra("CheckListVal", CheckList);
				in.putExtra("FireReportVal", FireReport);
				in.putExtra("PlotAreaVal", PlotArea);
				in.putExtra("PreDCRVal", PreDCR);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		proposalflow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(ProposalDetailActivity.this,
						ProposalFlowActivity.class);
				// msgid comes from the detail response's MessageID and is null before that
				// response arrives.
				in.putExtra("MsgId", msgid);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		planVisit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same gate as the query button, so planning needs a site-visit record to
				// exist already.
				if (SiteVisitDateid > 0) {
					Intent in = new Intent(ProposalDetailActivity.this,SiteVisitActivity.class);
					in.putExtra("FileNo", fileno);
					in.putExtra("Proposalid", proposalid);
					in.putExtra("Location", LocationName);
					in.putExtra("OwnerName", OwnerName);
					in.putExtra("ContactNo", ownerContactNo.getText().toString());
					startActivity(in);
				} else {
					Toast.makeText(ProposalDetailActivity.this,
							"No site visit plan for this proposal...",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		
		navigateMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new tracker is built on every tap, and the position is read from it only when
				// it reports a location is available.
				gps = new GPSTracker(ProposalDetailActivity.this);

				// check if GPS enabled
				if (gps.canGetLocation()) {

					latitude = gps.getLatitude();
					longitude = gps.getLongitude();

					// Builds a maps directions URL with the device position as the start and the
					// proposal coordinates as the destination. The geo task makes this button
					// visible only after it has found coordinates.
					String uri = "http://maps.google.com/maps?f=d&hl=en&saddr="
							+ latitude + "," + longitude + "&daddr="+Lat_val+"," + Long_val;
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(uri));
					startActivity(intent);

				} else {
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();
				}

			}
		});
		btnPolygon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProposalDetailActivity.this,
						MapPolygonActivity.class);
				// The polygon screen receives the current proposalid, which is the earlier
				// proposal's ID while the permit tab is active.
				intent.putExtra("Proposalid", proposalid);
				startActivity(intent);		
				
			}
		});

	}

	/**
	 * Fetches occupancy details for proposalid and fills the OC text views. The date arrives
	 * wrapped as "/Date(milliseconds+offset)/" and is shown as day-month-year.
	 */
	@SuppressWarnings("deprecation")
	public class JsonAsyncGetOccupancyDetails extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>" + "Proposal Detail..." + "</big></font>"));
			dialog.setIndeterminateDrawable(ProposalDetailActivity.this
					.getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... urls) {
			// Uses URLlink, while every other task here builds on URLlink1.
			String URL = AppConstant.URLlink+"/GetOccupancyDetails/"	+ proposalid;
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// Dismissed before the result is checked, so the dialog closes on success, on a parse
			// failure and on a null response alike.
			dialog.dismiss();
			// A null response shows the connection error dialog. A parse failure below is
			// swallowed silently, and only views set before the failing call keep their new text.
			if (responseEnquiry != null) {
				try {
					JSONObject c = new JSONObject(responseEnquiry);

					String ApplicationType = c.getString("ApplicationType");
					String OCCArea = c.getString("OCCArea");
					String jsonDate = c.getString("OCCDate");
					// Trace: "/Date(123+0000)/" loses its prefix and becomes "123+0000)/", then
					// the cut at '+' leaves "123", which parses to 123 ms.
					String results = jsonDate.replaceAll("^/Date\\(", "");
					// Without a '+', indexOf returns -1 and substring(0, -1) throws; the catch
					// below absorbs it.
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
				final AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}

	public class JsonAsyncGetProposalDetail extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalDetailActivity.this, "", Html.fromHtml("<font color='black'  ><big>" + "Proposal Detail..." + "</big></font>"));
			dialog.setIndeterminateDrawable(ProposalDetailActivity.this
					.getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... urls) {
			String URL;
			// tabBtn is read on the background thread when the task runs, so a tab change made
			// after execute but before this point still takes effect.
			if (tabBtn.equalsIgnoreCase("Occupancy")) {
				System.out.println("=== Occupancy or Building permission==");
				 URL = AppConstant.URLlink1+"/ProposalInformation/"	+ proposalid + "/"	+ AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+ "/"+AppConstant.ULBCode;
			} else {
				System.out.println("=== Issue permits==");
				URL = AppConstant.URLlink1+"/ProposalInformation/" + PreviousProposalID+ "/" + AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+ "/"+AppConstant.ULBCode;
			}
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// Dismissed first, so the progress dialog never outlives this callback.
			dialog.dismiss();
			if (responseEnquiry != null) {
				try {
					JSONObject obj = new JSONObject(responseEnquiry);
			
				
					proposalno.setText(obj.getString("ProposalNo"));
					fileno = obj.getString("ProposalNo");
					// The proposal number is also written to the "filenoPrefs" file under
					// "fileno".
					filenoPrefsEditor.putString("fileno", fileno);
					filenoPrefsEditor.commit();
					proposalstatus.setText(obj.getString("ProposalStatus"));
					casetype.setText(obj.getString("CaseType"));
					permissiontype.setText(obj.getString("ProjectType"));

					locality.setText(obj.getString("Locality"));

					// The ID is only refreshed on the occupancy tab. On the permit tab the
					// response describes the earlier proposal itself, so reading it there would
					// overwrite the ID that tab depends on.
					if (tabBtn.equalsIgnoreCase("Occupancy")) {
						PreviousProposalID = obj.getInt("PreviousProposalID");
						System.out.println("PreviousProposalID=>"+PreviousProposalID);
					}
					// For OC proposals the tab bar appears only when an earlier permission
					// proposal exists, meaning a nonzero ID.
					if (proposaltypeval.equalsIgnoreCase("OC")) {
						if (PreviousProposalID == 0) {
							OCTabLay.setVisibility(View.GONE);
							System.out.println("PreviousProposalID= 0>");
						} else {// OC only
							OCTabLay.setVisibility(View.VISIBLE);
						}
					}

					// org.json's getString returns the text "null" for a JSON null, so both that
					// and an empty value become "-". LocationName is passed on to the visit and
					// inspection screens.
					if (obj.getString("Locality").equalsIgnoreCase("null")
							|| obj.getString("Locality").equalsIgnoreCase("")) {
						LocationName = "-";
					} else {
						LocationName = obj.getString("Locality");
					}

					// Applicant fields turn a JSON null into an empty label but show an empty
					// string as-is.
					if (obj.getString("ApplicantName").equalsIgnoreCase("null")) {
						applicantName.setText("");
					} else {
						applicantName.setText(obj.getString("ApplicantName"));
					}
					if (obj.getString("ApplicantContact").equalsIgnoreCase(
							"null")) {
						applicantContact.setText("");
					} else {
						applicantContact.setText(obj
								.getString("ApplicantContact"));
					}

					if (obj.getString("ApplicantType").equalsIgnoreCase("null")) {
						applicantType.setText("");
					} else {
						applicantType.setText(obj.getString("ApplicantType"));
					}

					if (obj.getString("PlotNo").equalsIgnoreCase("null")
							|| obj.getString("PlotNo").equalsIgnoreCase("")) {
						// Empty or null optional fields show "-" and hide their row. The permit
						// tab handler makes every such row visible again before this task runs, so
						// each response decides the rows afresh.
						plotno.setText("-");
						layplot.setVisibility(View.GONE);
					} else {
						plotno.setText(obj.getString("PlotNo"));
					}

					if (obj.getString("WardID").equalsIgnoreCase("null")
							|| obj.getString("WardID").equalsIgnoreCase("")) {
						ward.setText("-");
						layward.setVisibility(View.GONE);
					} else {
						ward.setText(obj.getString("WardID"));
					}
					if (obj.getString("RSTSNO").equalsIgnoreCase("null")
							|| obj.getString("RSTSNO").equalsIgnoreCase("")) {
						RSTSno.setText("-");
						layRSTS.setVisibility(View.GONE);
					} else {
						RSTSno.setText(obj.getString("RSTSNO"));
					}
					// These four values are shown without a null check, so a JSON null appears as
					// the text "null".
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
					// An empty door number gets "-" but keeps its row visible, unlike the other
					// optional fields here.
					if (obj.getString("SiteDoor").equalsIgnoreCase("null")
							|| obj.getString("SiteDoor").equalsIgnoreCase("")) {
						doorno.setText("-");
					} else {
						doorno.setText(obj.getString("SiteDoor"));
					}
					if (obj.getString("proposedSubUse").equalsIgnoreCase("null")
							|| obj.getString("proposedSubUse").equalsIgnoreCase("")) {
						proposedActivity.setText("-");
						layPropoAct.setVisibility(View.GONE);
					} else {
						proposedActivity.setText(obj.getString("proposedSubUse"));
					}
					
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

					// A missing key anywhere above throws JSONException, which jumps to the catch
					// and leaves every later field of this response unset.
					msgid = obj.getString("MessageID");
					owner.setText(obj.getString("OwnerName"));
					OwnerName = obj.getString("OwnerName");
					ownerContactNo.setText(obj.getString("OwnerContactNo"));
					
					// tabBtn is only ever assigned string literals, which Java interns, so this
					// reference test matches exactly when the permit tab was chosen. Scrutiny
					// paths for the earlier proposal are fetched only here, and the site-visit
					// list is requested a second time.
					if (tabBtn == "Permit") {
						if (Utils.checkNetwork(getApplicationContext())) {
							JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
							jaGetScrutinyDetail.execute();
							JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
							jaJsonAsyncGetQueryList.execute();
						}

					}
				} catch (Exception e) {
					System.out.println("Exception==" + e.toString());
					Utils.showPopUp(ProposalDetailActivity.this);
				}
			} else {
				// The Ok button only dismisses the dialog; nothing is retried.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalDetailActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				final AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}

	public class JsonAsyncGetScrutinyDetail extends
			AsyncTask<String, Void, String> {

		/**
		 * Runs without a progress dialog, so the user sees nothing unless the response is null or
		 * fails to parse.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... urls) {
			String URL;
			if (tabBtn.equalsIgnoreCase("Occupancy")) {
				System.out.println("=== Occupancy or Building permission==");
				// The occupancy tab asks for the current proposal's scrutiny files, and the permit
				// tab asks for the earlier proposal's files.
				URL = AppConstant.URLlink1 + "/getEncFilePath/" + proposalid+ "/" + AppConstant.sFileTypeScR + "/"+ AppConstant.AUTHENTICATION_KEY;
			} else {
				System.out.println("=== Issue permits==");
				URL = AppConstant.URLlink1 + "/getEncFilePath/"	+ PreviousProposalID + "/" + AppConstant.sFileTypeScR+ "/" + AppConstant.AUTHENTICATION_KEY;
			}
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject c = new JSONObject(responseEnquiry);
					// Paths are stored exactly as returned and read later by the report button.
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
				final AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}

	public class JsonAsyncGetSiteVisitList extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String URL;
			if (tabBtn.equalsIgnoreCase("Occupancy")) {
				System.out.println("=== Occupancy or Building permission==");
			// The occupancy request sends the stored person ID, while the permit request below
			// sends 0 in that slot.
			URL = AppConstant.URLlink1 +"/GetSiteVisitsList/"+ proposalid+ "/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+ AppConstant.NewSite;
			} else {
				System.out.println("=== permit issue==");
				URL = AppConstant.URLlink1 +"/GetSiteVisitsList/"+ PreviousProposalID+ "/"+AppConstant.AUTHENTICATION_KEY+"/"+ 0+"/"+AppConstant.NewSite;
			}
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject obj = new JSONObject(responseEnquiry);
					// A missing "response" key throws here before any field is reset, so the
					// previous visit data stays in place.
					JSONArray proposals = obj.getJSONArray("response");
					// The array sizes equal the visit count. An empty response skips the loop and
					// leaves SiteVisitDateid at 0, so the visit buttons stay blocked.
					SiteVisitdateCount=proposals.length();
					SiteVisitDateid=0;
					SiteVisitNumber=0;
					VisitedOn = new String[proposals.length()];
					Remark = new String[proposals.length()];
					ID=new int[proposals.length()];
					DueDate = new String[proposals.length()];
				// Backwards, so the fields below end with the first (current) visit.
				for (int i = proposals.length() - 1; i >= 0; i--) {	
						JSONObject c = proposals.getJSONObject(i);
						String jsonDate = c.getString("VisitedOn");
						String results = jsonDate
								.replaceAll("^/Date\\(", "");
						// Uses the same '+' cut as the other date parsers; a value without '+'
						// throws and ends the loop in the catch.
						String results1 = results.substring(0,results.indexOf('+'));
						long time = Long.parseLong(results1);
						Date myDate = new Date(time);
						// Locale.US keeps the AM/PM marker in English regardless of device
						// language.
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
						String date = sdf.format(myDate);
						VisitedOn[i] = date;
						Remark[i] = c.getString("Remarks");
						// Example: with three visits the loop handles indices 2, 1 and 0, so after
						// it SiteVisitDateid, SiteVisitNumber and both date labels hold element
						// 0's values.
						SiteVisitDateid = c.getInt("ID");
						ID[i] = c.getInt("ID");
						SiteVisitNumber=c.getInt("SiteVisitNumber");
											
						// Due date
						String jsonDueDate = c.getString("DueDate");
						String results11 = jsonDueDate.replaceAll("^/Date\\(","");
						results11 = results11.substring(0,results11.indexOf('+'));
						long time1 = Long.parseLong(results11);
						Date myDate1 = new Date(time1);
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
						String date1 = sdf1.format(myDate1);
						DueDate[i] = date1;
						System.out.println("date1==>"+date1);
						// The first 10 characters of "dd-MM-yyyy hh:mm a" are the date part. The
						// second setText replaces the dashes with slashes and overwrites the
						// first.
						String date11 = date1.substring(0,10);
						txtDueDate.setText(date11);
						txtDueDate.setText(date11.replaceAll("-", "/"));
						String date2 = date.substring(0,10);
						txtSiteVisitDate.setText(date2);
						System.out.println("date==>"+date2);
						// For the 10-character dd-MM-yyyy string, substring(6) is the four-digit
						// year, so it can be compared numerically with 1900 below.
						int yr=Integer.parseInt(date2.substring(6));
						System.out.println("=============year========="+yr);
						txtSiteVisitDate.setText(date2.replaceAll("-", "/"));
						System.out.println("=============date========="+date2);
					// a visit date of 1900 or earlier means the site has not been visited yet
					if(date2.contains("01-01-1900") || yr<=1900){
						System.out.println("=============01-01-1900=========");
						// Each pass overwrites these visibilities, so only element 0's branch
						// takes effect.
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
					// Runs after the loop and overrides its choices. With flag 1 only query is
					// hidden and the loop's area detail and gallery settings stand. With flag 0
					// and two visits, query shows while area detail and gallery hide; with one
					// visit the reverse holds.
					if (SiteVisitFlagVal == 1) {// Pending
						System.out.println("=============Pending=========");
						query.setVisibility(View.GONE);
					} else {// Completed
						System.out.println("=============Completed=========");						
						// The flag is already known not to be 1 here, so a value such as 2 fails
						// this test and takes the else branch.
						if (SiteVisitdateCount >= 2&& SiteVisitFlagVal==0 ) {
					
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
					// A parse failure shows the shared popup and can leave the arrays filled only
					// from the end downward, with the lower slots still null.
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
				final AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			}
		}
	}
	
	public class JsonAsyncGetProposalGEOCordinates extends
	AsyncTask<String, Void, String> {

@Override
protected void onPreExecute() {
	super.onPreExecute();
}

@Override
protected String doInBackground(String... urls) {
	String URL;			
		// Always queries proposalid, which the permit tab handler has set to PreviousProposalID.
		URL = AppConstant.URLlink1 +"/GetProposalGEOCordinates/"+ proposalid;
	System.out.println("URL=>"+URL);
	return ServiceConnection.GetAPI(URL);
}

@SuppressWarnings("deprecation")
@Override
protected void onPostExecute(String responseEnquiry) {
	System.out.println("result JsonAsyncGetProposalGEOCordinates=>"+ responseEnquiry);
	if (responseEnquiry != null) {
		try {
			// This endpoint returns a top-level array, while the other endpoints here return an
			// object.
			JSONArray proposals = new JSONArray(responseEnquiry);
			System.out.println("aary length==>" + proposals.length());													
			if (proposals.length() > 0) {	
				for (int i = 0; i < proposals.length(); i++) {														
					// Index 0 is read on every pass, so the stored destination is always element
					// 0's coordinates.
					JSONObject c = proposals.getJSONObject(0);
					Lat_val=c.getDouble("Latitude");
					Long_val=c.getDouble("Longitude");								
				}
				// Navigation and polygon buttons appear only when coordinates exist and are hidden
				// for an empty array. A JSONException or a null response leaves their visibility
				// unchanged.
				navigateMe.setVisibility(View.VISIBLE);
				btnPolygon.setVisibility(View.VISIBLE);
			}else{
				navigateMe.setVisibility(View.GONE);
				btnPolygon.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
		}
	}
}
}
	
}
