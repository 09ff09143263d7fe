/*
 * Shows one building proposal's details, fetched in three background web requests, and lets the
 * user switch between the occupancy proposal and the earlier permit proposal it points to.
 * onCreate reads the proposal id, the site-visit flag and the saved proposal type, binds the views
 * and starts the requests. Each task's onPostExecute runs on the main thread and fills fields such
 * as fileno, PreviousProposalID, SiteVisitDateid, the visit arrays and the report paths. The click
 * handlers read those fields when they open other screens. tabBtn and PreviousProposalID must be
 * set before a task runs, because doInBackground picks its id from them.
 */
package com.app.uhuda;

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

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalDetailActivity extends AppCompatActivity {
	
	TextView  proposalno,proposalstatus,casetype,locality,permissiontype,applicantName,applicantContact,applicantType;
	TextView  plotno,ward,RSTSno,proposeduse,lpno,plotarea,natureOfSite,roadStreet,doorno,proposedActivity,layoutLoc,blockNo;
	TextView  owner,ownerContactNo,txtDueDate,txtSiteVisitDate;
	TextView textPropoStatus,textCaseType;
	TextView textView16,loginName;
	/**
	 * Proposal number from the detail response; it is also saved under "fileno" in filenoPrefs and
	 * passed as FileNo or Proposalno to the screens opened from here.
	 */
	String fileno;
	TextView  OCfileno,OCdate,OCarea,OCcheckin,OCpart, OC_ccno;
	/**
	 * The four arrays below are refilled by the site-visit task. Each is sized to the response
	 * array and uses the same index as the response rows.
	 */
	String DueDate[];
	String VisitedOn[];
	String Remark[];
	int ID[];
	String proposaltypeval;
	/**
	 * Number of rows in the last site-visit response; two or more, with the flag at 0, switches
	 * the visible buttons to the visit list.
	 */
	int SiteVisitdateCount; 
	int proposalid;
	int personid;
	/**
	 * ID of the first row of the last site-visit response, or 0 when the list was empty; every
	 * launch button checks it before starting a screen.
	 */
	int SiteVisitDateid;
	/**
	 * LocationName is the detail response's locality, or "-" when that is blank or the text null;
	 * OwnerName is copied from the same response.
	 */
	String LocationName,LocationName1,CCNo,OwnerName;
	LinearLayout OClay,CClay,OCTabLay,plinthlay,linearInfo,layCP;
	LinearLayout layplot,layward,layRSTS,layroad,laylocation,layblock,laySiteNature,layDoor,layPropoAct,layPropoUsed,laypropoPlotArea;
	 
	ImageView query,gallery,proposalflow,planVisit,report;
	ImageView areadetail;
	/**
	 * Earlier proposal id taken from the detail response in Occupancy mode; 0 means there is none,
	 * and then the OC tab bar is hidden.
	 */
	int PreviousProposalID=0;
	/**
	 * Either "Occupancy" or "Permit"; every request reads it to choose between proposalid and
	 * PreviousProposalID.
	 */
	String tabBtn="Occupancy";
	Button btnOccupancy,btnPermit;
	
	/**
	 * MessageID from the detail response, handed to the proposal flow screen.
	 */
	String msgid;
	TextView sitevisit;
	/**
	 * Site-visit state from the intent; 1 takes the pending branch that hides the visit-list
	 * button, and any other value takes the count-based branch.
	 */
	int SiteVisitFlagVal;
	
	LinearLayout linearOwnerName,linerOwnerMb;
	private SharedPreferences BtnPreferences;
	private SharedPreferences.Editor BtnPrefsEditor;
	
	private SharedPreferences SiteVisitFlagPreferences;
	private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
	private SharedPreferences filenoPreferences;
	private SharedPreferences.Editor filenoPrefsEditor;
	View lineView;
	/**
	 * File paths from the scrutiny response, passed to the report screen; they stay null until
	 * that response has been parsed.
	 */
	String CheckList,FireReport,PlotArea,PreDCR;
	 /**
	  * Sets up the screen and starts the first load. It also configures the tab visibility for OC
	  * or CC and attaches every click handler. The handlers read fields that the tasks fill in
	  * later, so they behave differently before and after the responses arrive.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.uhuda_new_activity_proposal_detail);
	       
	        
	        // 0 when the intent carries no ProposalID; the requests then ask for proposal 0.
	        proposalid = getIntent().getIntExtra("ProposalID", 0);
	        SiteVisitFlagVal = getIntent().getIntExtra("SiteVisitFlag", 0);
	        
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
	        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
	        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
	        
	        System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
	        
	        // The flag from the intent is committed to SiteVisitFlagPrefs and read back below, so
	        // the in-memory value and the stored copy match.
	        SiteVisitFlagPreferences =  getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
			SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
			SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
			SiteVisitFlagPrefsEditor.commit();
			
			filenoPreferences =  getSharedPreferences("filenoPrefs", MODE_PRIVATE);
			filenoPrefsEditor = filenoPreferences.edit();
	        
	        textView16= (TextView)findViewById(R.id.textView16);
	        proposalno=(TextView)findViewById(R.id.proposalno);
	        proposalstatus=(TextView)findViewById(R.id.proposalstatus);
	        casetype=(TextView)findViewById(R.id.casetype);
	        locality=(TextView)findViewById(R.id.locality);
	        permissiontype=(TextView)findViewById(R.id.permissiontype);
	        applicantName=(TextView)findViewById(R.id.applicantName);
	        applicantContact=(TextView)findViewById(R.id.applicantContact);
	        applicantType=(TextView)findViewById(R.id.applicantType);
	        lineView =(View) findViewById(R.id.textureView17);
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
	        
	        btnOccupancy=(Button)findViewById(R.id.btnOccupancy);
	        btnPermit=(Button)findViewById(R.id.btnPermit);
	        
	        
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
	        
	        SharedPreferences myPrefs = this.getSharedPreferences("ProTypePrefs",
					MODE_PRIVATE);
			// Expected to be "OC" or "CC"; an empty default matches neither branch below, so the
			// generic layout stays as inflated.
			proposaltypeval=myPrefs.getString("ProposalType", "");
			
			
			SharedPreferences myPrefspersonid = this.getSharedPreferences("targetPrefs",
					MODE_PRIVATE);
			// Used only in the Occupancy site-visit URL; the Permit URL sends 0 in its place.
			personid=myPrefspersonid.getInt("PersonID", 0);
			loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
			
			SharedPreferences myPrefsSiteVisitFlagVal = this.getSharedPreferences("SiteVisitFlagPrefs",
					MODE_PRIVATE);
			            SiteVisitFlagVal=myPrefsSiteVisitFlagVal.getInt("SiteVisitFlag", 0);
			
			System.out.println("proposaltype==>"+proposaltypeval);
			System.out.println("SiteVisitFlagVal=>"+SiteVisitFlagVal);
			
			// With no connection nothing is requested, so every field filled by the tasks keeps
			// its default and the launch buttons only show their toasts.
			if (Utils.checkNetwork(getApplicationContext())) {
				
				// In Occupancy mode all three requests use proposalid, so none of them depends on
				// another's result.
				proposalid = getIntent().getIntExtra("ProposalID", 0);
				JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
				jaGetProposalDetail.execute();
				
				JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
				jaGetScrutinyDetail.execute();
				
				JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
				jaJsonAsyncGetQueryList.execute();
				
			} else {
				Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
			}
			
			// OC starts on the occupancy tab, so the permit-only rows and the status and case-type
			// labels are hidden until Permit is chosen.
			if (proposaltypeval.equalsIgnoreCase("OC")) 
			{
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
				
			}  else if (proposaltypeval.equalsIgnoreCase("CC")) 
			{
				textView16.setText("Proposal Details - Building Permission");
				report.setVisibility(View.VISIBLE);
			}
			
			
			
			
			  // Occupancy tab: restores proposalid from the intent, undoing the switch to
			  // PreviousProposalID made by the Permit tab. It then reloads all three requests for
			  // the occupancy proposal.
			  btnOccupancy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						linearOwnerName=(LinearLayout)findViewById(R.id.linearOwnerName);
				        linerOwnerMb=(LinearLayout)findViewById(R.id.linearOwnerMb);
						
				        query.setVisibility(View.VISIBLE);
						areadetail.setVisibility(View.VISIBLE);
				        textPropoStatus.setVisibility(View.GONE);
				        proposalstatus.setVisibility(View.GONE);
				        
						// Set before the tasks start, because doInBackground reads it to pick the
						// id.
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
						
						// Restores the id so the launch handlers again pass the occupancy
						// proposal.
						proposalid = getIntent().getIntExtra("ProposalID", 0);
						JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
						jaGetProposalDetail.execute();
						
						JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
						jaGetScrutinyDetail.execute();
						
						JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
						jaJsonAsyncGetQueryList.execute();
						
					}
				});
				
				// Permit tab: shows the permit rows and hides the query and inspection buttons. It
				// switches proposalid to the earlier permit proposal and reloads its detail and
				// visit list. The scrutiny paths are fetched by the detail task's onPostExecute,
				// which starts the scrutiny and site-visit tasks again when tabBtn is "Permit".
				btnPermit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 btnOccupancy.setBackgroundResource(R.drawable.borderbottomremove);
						 btnPermit.setBackgroundResource(R.drawable.borderbottom);
						 query.setVisibility(View.GONE);
						 areadetail.setVisibility(View.GONE);
						tabBtn="Permit";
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
				        
				        
						// Overwriting proposalid makes the gallery, visit and plan handlers pass
						// the permit id as well, until Occupancy restores it.
						proposalid=PreviousProposalID;
						JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
						jaGetProposalDetail.execute();
						
						JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
						jaJsonAsyncGetQueryList.execute();
					}
				});
			
	        
	        // CC shows the building-permission block and hides the occupancy block.
	        if (proposaltypeval.equalsIgnoreCase("CC"))
	        {
	        	
			    CClay.setVisibility(View.VISIBLE);
			    OClay.setVisibility(View.GONE);
	        }
	        
	        // Opens the site-visit list for this proposal. The contact number is read from the
	        // view as displayed, so it is empty until the detail response has filled it.
	        query.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				                 
					  System.out.println("SiteVisitdateCount==>"+SiteVisitdateCount);
					  // SiteVisitDateid comes from the latest site-visit response and is 0
					  // when it has no record, so 0 means no plan is known.
					  if (SiteVisitDateid>0) {
						       Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitListActivity.class);
						       intent.putExtra("FileNo", fileno);
			        			intent.putExtra("Proposalid",proposalid);
			        			intent.putExtra("Location", LocationName);
			        			
			        			intent.putExtra("OwnerName", OwnerName);
			        			intent.putExtra("ContactNo", ownerContactNo.getText().toString());
			        			startActivity(intent);
						
			        			overridePendingTransition(R.anim.slide_in_right,
	    							R.anim.slide_out_left);
						} else{
						    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
						}

					}
			});
	        
	        // Opens the uploaded images for the current visit. FromPage is committed to BtnPrefs
	        // before the check, so it is written even when only the toast appears. For OC it
	        // records the current tab name; any other type records "Detail".
	        gallery.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 BtnPreferences =  getSharedPreferences("BtnPrefs", MODE_PRIVATE);
						BtnPrefsEditor = BtnPreferences.edit();
						if (proposaltypeval.equalsIgnoreCase("OC")) {
							BtnPrefsEditor.putString("FromPage", tabBtn);
						} else{
							BtnPrefsEditor.putString("FromPage","Detail");
						}
						
						BtnPrefsEditor.commit();
					 Intent intent = new Intent(ProposalDetailActivity.this, UploadedImageListActivity.class);
					intent.putExtra("ProposalID", proposalid);
					// ID is null before the first site-visit response and empty when that response
					// had no rows; either way there is no row 0 to pass.
					if (ID == null || ID.length == 0) {
						Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();
						return;
					}
					System.out.println("ID===>"+ID[0]);
					// VisitedOn[0] and Remark[0] are the first response row, the same row whose ID
					// the backward loop left in SiteVisitDateid.
					intent.putExtra("SiteVisitID", SiteVisitDateid);
					intent.putExtra("SiteVisitDate", VisitedOn[0]);
	    			intent.putExtra("Remark", Remark[0]);
	    			intent.putExtra("Proposalno", fileno);
					startActivity(intent);
				}
			});
	        
	        // Opens the inspection form only once a visit id is known. FromPage goes in the intent
	        // here, not in BtnPrefs as in the gallery handler.
	        areadetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                     
					 if (SiteVisitDateid>0) {
					Intent intent = new Intent(ProposalDetailActivity.this, InspectionFormActivity.class);
     			    intent.putExtra("FileNo",fileno);
     			    intent.putExtra("Proposalid",proposalid);
     			    intent.putExtra("Location",LocationName1); 
     			    if (proposaltypeval.equalsIgnoreCase("OC"))
     			        intent.putExtra("FromPage", tabBtn);
     				else
     					intent.putExtra("FromPage", "Detail");
     			    startActivity(intent);
     			    overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					 }
				else
					Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...", Toast.LENGTH_LONG).show();

				}
				
			});
	        
	        // Passes the four scrutiny paths as they stand; before the scrutiny response has been
	        // parsed they are null.
	        report.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
										
					Intent intent = new Intent(ProposalDetailActivity.this, ScrutinyReportActivity.class);
					intent.putExtra("CheckListVal", CheckList);
					intent.putExtra("FireReportVal", FireReport);
					intent.putExtra("PlotAreaVal", PlotArea);
					intent.putExtra("PreDCRVal", PreDCR);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				}
			});
	        
	        // msgid is null until the detail response has been parsed.
	        proposalflow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                     
					Intent intent = new Intent(ProposalDetailActivity.this, ProposalFlowActivity.class);
					intent.putExtra("MsgId",msgid);
                   	startActivity(intent);
                   	overridePendingTransition(R.anim.slide_in_right,
                   			R.anim.slide_out_left);

				}
			});
	        
	        // Opens the site-visit screen with the same proposal, location and owner extras as the
	        // visit-list handler, but with no slide animation.
	        planVisit.setOnClickListener(new View.OnClickListener() {
	
	        	public void onClick(View v) {
					
		            if (SiteVisitDateid>0) {
		               Intent intent = new Intent(ProposalDetailActivity.this, SiteVisitActivity.class);
			           intent.putExtra("FileNo",fileno);
			           intent.putExtra("Proposalid",proposalid);
			           intent.putExtra("Location",LocationName);
			           intent.putExtra("OwnerName", OwnerName);
			           intent.putExtra("ContactNo", ownerContactNo.getText().toString());
		               startActivity(intent);
		            } else {
		         	    Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...", Toast.LENGTH_LONG).show();	
		         	}
				}
	        });
	}

	
	/**
	 * Loads the site-visit rows for the active tab. onPostExecute fills the visit arrays and
	 * SiteVisitDateid, shows the dates, and then decides which of the plan, gallery, inspection
	 * and visit-list buttons are visible.
	 */
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected String doInBackground(String... params) {
			String URL=null;
			// Occupancy asks for proposalid as the logged-in person; Permit asks for
			// PreviousProposalID with person 0.
			if (tabBtn.equalsIgnoreCase("Occupancy")) {
			    System.out.println("=== Occupancy or Building permission==");
			    URL = AppConstant.URLlink1 +"/GetSiteVisitsList/" +proposalid+ "/"+AppConstant.AUTHENTICATION_KEY+"/"+ personid + "/"+AppConstant.NewSite;
			} else {
			    	System.out.println("=== permit issue==");
			    	URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" +PreviousProposalID+ "/"+AppConstant.AUTHENTICATION_KEY+"/"+0 + "/"+AppConstant.NewSite;
			} 
			// A null result is treated in onPostExecute as a connection failure, and it shows the
			// error dialog.
			return ServiceConnection.GetAPI(URL);
		}
		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject obj = new JSONObject(responseEnquiry);
					JSONArray proposals = obj.getJSONArray("response");
					// Reset before parsing, so an empty response leaves SiteVisitDateid at 0 and
					// zero-length arrays; the launch buttons then show their toasts.
					SiteVisitdateCount=proposals.length();
					SiteVisitDateid=0;
					VisitedOn=new String[proposals.length()];
					Remark=new String[proposals.length()];
					ID=new int[proposals.length()];
					DueDate=new String[proposals.length()];
					// Walked last to first, so the views end with the first (open or newest) visit.
					for (int i = proposals.length() - 1; i >= 0; i--) {
						JSONObject c = proposals.getJSONObject(i);
								
						// Dates arrive as "/Date(millis+offset)/"; keep the millis part
						String jsonDate=c.getString("VisitedOn");
					    String results = jsonDate.replaceAll("^/Date\\(", "");
					    // Example: "/Date(1500000000000+0530)/" loses its prefix and is cut at
					    // '+', leaving "1500000000000". A date with no '+' gives indexOf -1, the
					    // substring throws, and the catch shows the popup.
					    String	results1=results.substring(0, results.indexOf('+'));
						
					    long time=Long.parseLong(results1);
		        	    java.sql.Date myDate = new java.sql.Date(time); 
		        	    // Formatted in the device's default time zone, so the day shown can differ
		        	    // from the server's by one.
		        	    SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
			    		String date = sdf.format(myDate);
			    		VisitedOn[i] = date;
			    		Remark[i]=c.getString("Remarks");
			    		// Overwritten on each pass, so after the backward loop it holds the ID of
			    		// row 0.
			    		SiteVisitDateid=c.getInt("ID");
			    		System.out.println("SiteVisitDateid==>"+SiteVisitDateid);
			    		String jsonDueDate=c.getString("DueDate");
					    String resultsDue = jsonDueDate.replaceAll("^/Date\\(", "");
					    String	results1_due=resultsDue.substring(0, resultsDue.indexOf('+'));
						
					    long time_due=Long.parseLong(results1_due);
		        	    java.sql.Date myDate_due = new java.sql.Date(time_due); 
		        	    SimpleDateFormat sdf_due=new SimpleDateFormat("dd-MM-yyyy");
			    		String date_due = sdf_due.format(myDate_due);
			    		DueDate[i] = date_due;
					
						txtDueDate.setText(date_due);
						// The second setText replaces the first, so the views show dd/MM/yyyy.
						txtDueDate.setText(date_due.replaceAll("-", "/"));
						txtSiteVisitDate.setText(date);
			    		txtSiteVisitDate.setText(date.replaceAll("-", "/"));
					    // Compared on the dash form before conversion. On this date the visit-date
					    // views hide and the plan button shows; otherwise the reverse. Only the
					    // row handled last, row 0, decides the final state.
					    if (date.equalsIgnoreCase("01-01-1900")) {
					    System.out.println("=============01-01-1900=========");
					    txtSiteVisitDate.setVisibility(View.GONE);
				 	    sitevisit.setVisibility(View.GONE);
				 	    planVisit.setVisibility(View.VISIBLE);
			    		gallery.setVisibility(View.GONE);
			    		areadetail.setVisibility(View.GONE);
					    }
					    else {
					        txtSiteVisitDate.setVisibility(View.VISIBLE);
					 	    sitevisit.setVisibility(View.VISIBLE);
					 	    planVisit.setVisibility(View.GONE);
				    		gallery.setVisibility(View.VISIBLE);
				    		areadetail.setVisibility(View.VISIBLE);
					    }
					}
					
					// This block runs after the loop and overrides the gallery and inspection
					// visibility set there. Example: flag 0 with 3 rows shows only the visit-list
					// button; flag 0 with 1 row shows gallery and inspection, even if that row's
					// date was 01-01-1900.
					if (SiteVisitFlagVal==1) {
						System.out.println("=============Pending=========");
						query.setVisibility(View.GONE);
					} else {
						System.out.println("=============Completed=========");
					
						if (SiteVisitdateCount >=2 && SiteVisitFlagVal==0) {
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
					// Any parse error, such as a missing key or a bad date, ends the loop early
					// and leaves the arrays partly filled.
					Utils.showPopUp(ProposalDetailActivity.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
	 * Fetches the scrutiny file paths for the active tab's proposal and stores them in CheckList,
	 * FireReport, PlotArea and PreDCR for the report button.
	 */
	public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected String doInBackground(String... params) {
			String URL=null;
			if (tabBtn.equalsIgnoreCase("Occupancy")) {
			    System.out.println("=== Occupancy or Building permission==");
			    // The file type segment comes from AppConstant.sFileTypeScR; Permit swaps in
			    // PreviousProposalID just as the other tasks do.
			    URL = AppConstant.URLlink1 +"/getEncFilePath/" +proposalid+ "/" + AppConstant.sFileTypeScR + "/"+AppConstant.AUTHENTICATION_KEY;
			} else {
			    	System.out.println("=== Issue permits==");
			    	URL = AppConstant.URLlink1 +"/getEncFilePath/" +PreviousProposalID+ "/" + AppConstant.sFileTypeScR+ "/"+AppConstant.AUTHENTICATION_KEY;
			} 
			return ServiceConnection.GetAPI(URL);
		}
		@Override
		protected void onPostExecute(String responseEnquiry) {
			// On any parse failure the four fields keep their earlier values, which may be null,
			// and the popup says so.
			if (responseEnquiry != null) {
				try {
					JSONObject c = new JSONObject(responseEnquiry);
					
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
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
	 * Loads the main proposal record, fills the detail views, and sets fileno, msgid, OwnerName
	 * and LocationName for the launch handlers. In Occupancy mode it also takes
	 * PreviousProposalID, which the Permit tab depends on. The Permit tab starts the scrutiny and
	 * site-visit loads from here, so they only begin after this record has arrived.
	 */
	public class JsonAsyncGetProposalDetail extends
	AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks the screen with a progress dialog until onPostExecute dismisses it.
			dialog = ProgressDialog
					.show(ProposalDetailActivity.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			
			String URL=null;
			if (tabBtn.equalsIgnoreCase("Occupancy")) {
			    System.out.println("=== Occupancy or Building permission==");
			    // EncFormat and ULBCode from AppConstant are added after the key on both branches.
			    URL = AppConstant.URLlink1 + "/ProposalInformation/"+proposalid + "/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
			} else {
			    	System.out.println("=== Issue permits==");
			    	URL = AppConstant.URLlink1 + "/ProposalInformation/"+PreviousProposalID + "/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
			} 
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// Dismissed before the null check, so it closes on success, parse failure and no
			// response alike.
			dialog.dismiss();
			if (responseEnquiry != null) {
				
				try {
					
					JSONObject obj = new JSONObject(responseEnquiry);
					proposalno.setText(obj.getString("ProposalNo"));
					fileno=obj.getString("ProposalNo");
					// Committed at once so the stored file number matches the proposal now shown.
					filenoPrefsEditor.putString("fileno", fileno);
					filenoPrefsEditor.commit();
					proposalstatus.setText(obj.getString("ProposalStatus"));
					casetype.setText(obj.getString("CaseType"));
					permissiontype.setText(obj.getString("ProjectType"));
					locality.setText(obj.getString("Locality"));
					
					// Only the occupancy record sets PreviousProposalID; a permit record never
					// overwrites it, so switching tabs back and forth keeps the same pair of ids.
					if (tabBtn.equalsIgnoreCase("Occupancy")) {
						PreviousProposalID=obj.getInt("PreviousProposalID");
						System.out.println("PreviousProposalID=>"+PreviousProposalID);
					}
					
					// For OC the tab bar shows only when an earlier proposal exists. Example:
					// PreviousProposalID 0 hides it, and the Permit tab cannot be reached.
					if (proposaltypeval.equalsIgnoreCase("OC")) 
					{
						if (PreviousProposalID==0) {
							OCTabLay.setVisibility(View.GONE);
							System.out.println("PreviousProposalID= 0>");
						} else {
							OCTabLay.setVisibility(View.VISIBLE);
						}
					}
					
					
					// With org.json, a JSON null reads back as the text "null", so both that and
					// an empty string count as missing.
					if (obj.getString("Locality").equalsIgnoreCase("null") || obj.getString("Locality").equalsIgnoreCase("")) {
						LocationName="-";
					} else {
						LocationName=obj.getString("Locality");
					}
					
					applicantName.setText(obj.getString("ApplicantName"));
					applicantContact.setText(obj.getString("ApplicantContact"));
					applicantType.setText(obj.getString("ApplicantType"));
					
					// Missing plot, ward, survey number, road, location and block values show "-"
					// and hide their rows. Missing door and sub-use values show "-" but keep their
					// rows visible.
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
					
					if (obj.getString("SiteRoad").equalsIgnoreCase("null") || obj.getString("SiteRoad").equalsIgnoreCase("")) {
						roadStreet.setText("-");
						layroad.setVisibility(View.GONE);
					} else {
						roadStreet.setText(obj.getString("SiteRoad"));
					}
					if (obj.getString("SiteDoor").equalsIgnoreCase("null") || obj.getString("SiteDoor").equalsIgnoreCase("")) {
						doorno.setText("-");
					} else {
						doorno.setText(obj.getString("SiteDoor"));
					}
					if (obj.getString("proposedSubUse").equalsIgnoreCase("null") || obj.getString("proposedSubUse").equalsIgnoreCase("")) {
						proposedActivity.setText("-");
					} else {
						proposedActivity.setText(obj.getString("proposedSubUse"));
					}
					if (obj.getString("SiteLocation").equalsIgnoreCase("null") || obj.getString("SiteLocation").equalsIgnoreCase("")) {
						layoutLoc.setText("-");
						laylocation.setVisibility(View.GONE);
					} else {
						layoutLoc.setText(obj.getString("SiteLocation"));
					}
					
					if (obj.getString("BlockNo").equalsIgnoreCase("null") || obj.getString("BlockNo").equalsIgnoreCase("")) {
						blockNo.setText("-");
						layblock.setVisibility(View.GONE);
					} else {
						blockNo.setText(obj.getString("BlockNo"));
					}
					
					msgid=obj.getString("MessageID");
				
					owner.setText(obj.getString("OwnerName"));
					OwnerName=obj.getString("OwnerName");
					ownerContactNo.setText(obj.getString("OwnerContactNo"));

					// True only after the Permit handler has set tabBtn. The scrutiny and
					// site-visit loads then run for PreviousProposalID.
					if (tabBtn=="Permit") {
						JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
						jaGetScrutinyDetail.execute();
						
						JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
						jaJsonAsyncGetQueryList.execute();
					}
				} catch (Exception e) {
					System.out.println("Exception=="+e.toString());
					Utils.showPopUp(ProposalDetailActivity.this);
				}

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
	 * Loads occupancy certificate details for proposalid from AppConstant.URLlink, not URLlink1.
	 * It fills the OC text views with the type, area, formatted date and number, and sets the part
	 * view to empty.
	 */
	public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog
					.show(ProposalDetailActivity.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			
			String URL=null;
			
			URL = AppConstant.URLlink +"/GetOccupancyDetails/"+proposalid ;
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			if (responseEnquiry != null) {
				
				try {
					
					JSONObject c = new JSONObject(responseEnquiry);
				  
					
					
					String ApplicationType=c.getString("ApplicationType");
					String OCCArea=c.getString("OCCArea");
					
					// The date is parsed the same way as the site-visit dates: the millis before
					// '+' are formatted as dd-MM-yyyy.
					String jsonDate=c.getString("OCCDate");
				    String results = jsonDate.replaceAll("^/Date\\(", "");
				    String	results1=results.substring(0, results.indexOf('+'));
					
				    long time=Long.parseLong(results1);
	        	    java.sql.Date myDate = new java.sql.Date(time); 
	        	    SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
	        	    String date = sdf.format(myDate);
	        	    
					
					
					
					String OCCNo=c.getString("OCCNo");
					
					// Any exception in this block goes to the empty catch, so the OC views are
					// left as they were and no popup appears.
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
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
	 * After the default back handling, ProposalList is started as a new screen, so back always
	 * leads to the proposal list.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		Intent intent = new Intent(ProposalDetailActivity.this, ProposalList.class);
		startActivity(intent);
		
	}
}
