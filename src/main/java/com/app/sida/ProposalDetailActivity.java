/*
 * Shows one proposal, chosen by the ProposalID intent extra. onCreate starts several background
 * web requests and fills the screen as each reply arrives on the main thread. The proposal detail,
 * scrutiny file paths, drawing PDF path and site visit list each come from their own AsyncTask,
 * and so do the plinth or occupancy details, picked by a stored proposal type. Their results are
 * kept in activity fields, which the image-button click handlers later pass as extras to other
 * activities. The detail task opens the shared progress dialog and the site visit list task closes
 * it, so the two must run as a pair.
 */
package com.app.sida;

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

public class ProposalDetailActivity extends AppCompatActivity{

	TextView proposalno,proposalstatus,casetype, permissiontype,locality,applicantName,applicantContact,applicantType,plotno,RSTSno, proposeduse,
	lpno,plotarea,natureOfsite,roadStreet,proposedActivity,layoutLoc,blockNo,owner, ownerContactNo,OC_ccno;
	ImageView query,InspectinForm,report,proposalflow,planVisit, DrawingPDF;
	/**
	 * Shared progress dialog: the proposal detail task opens it in onPreExecute and the site visit
	 * list task dismisses it in onPostExecute.
	 */
	ProgressDialog dialog;
	private SharedPreferences SiteVisitFlagPreferences;
	private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
	/**
	 * proposalid comes from the intent and personid from the targetPrefs file. ID holds the site
	 * visit IDs in reply order. SiteVisitDateid keeps only the last ID the list loop writes, which
	 * is that of element 0, and stays 0 until a list with entries loads.
	 */
	int proposalid,ID[],SiteVisitFlagVal,SiteVisitDateid,personid;
	/**
	 * Parallel to ID: index i of each array holds reply element i's visit date, remark and due
	 * date, as dd-MM-yyyy text.
	 */
	String[] VisitedOn, Remark, DueDate;
	LinearLayout laylocation,layRSTS,layroad,layplot,layblock;
	/**
	 * fileno, msgid, LocationName, OwnerName and ContactNo are set from the proposal detail reply
	 * and read by the click handlers. A click before that reply arrives passes these fields with
	 * their default null.
	 */
	String LocationName,LocationName1,fileno, ProposalType,msgid,proposaltypeval,CCNo;
	LinearLayout CClay,plinthlay,OClay;
	TextView ccno,plinthdate,plinthfileno,plinthstatus,Plintharea,OCfileno,OCdate,OCarea,OCcheckin,OCpart;
	/**
	 * Scrutiny report file paths from the getEncFilePath reply, forwarded unchanged to the report
	 * screen.
	 */
	String CheckList,FireReport,PlotArea,PreDCR;
	TextView txtDueDate,txtSiteVisitDate,sitevisit,loginName;
	/**
	 * DrawingPDF_FilePath comes from the drawing reply's FilePath. ContactNo and OwnerName come
	 * from the detail reply and are passed to the site visit screen.
	 */
	String DrawingPDF_FilePath,ContactNo,OwnerName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sida_activity_proposal_detail);

		// A missing extra yields 0 for both the proposal ID and the site visit flag. The ID is
		// built into every request URL below.
		proposalid=getIntent().getIntExtra("ProposalID", 0);
		SiteVisitFlagVal=getIntent().getIntExtra("SiteVisitFlag", 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));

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
		natureOfsite=(TextView)findViewById(R.id.natureOfsite);
		roadStreet=(TextView)findViewById(R.id.roadStreet);
		proposedActivity=(TextView)findViewById(R.id.proposedActivity);
		layoutLoc=(TextView)findViewById(R.id.layoutLoc);
		blockNo=(TextView)findViewById(R.id.blockNo);
		owner=(TextView)findViewById(R.id.nameowner);
		ownerContactNo=(TextView)findViewById(R.id.ownerContactNo);
		CClay=(LinearLayout)findViewById(R.id.linearLayout7);
		plinthlay=(LinearLayout)findViewById(R.id.linearLayout15);
		OClay=(LinearLayout)findViewById(R.id.linearLayout16);
		query=(ImageView)findViewById(R.id.imageView13);
		InspectinForm=(ImageView)findViewById(R.id.imageView14);
		report=(ImageView)findViewById(R.id.imageView16);
		proposalflow=(ImageView)findViewById(R.id.imageView17);	
		DrawingPDF=(ImageView)findViewById(R.id.imageView19);	
		layplot=(LinearLayout)findViewById(R.id.layplot);
		layRSTS=(LinearLayout)findViewById(R.id.layRSTS);	
		layroad=(LinearLayout)findViewById(R.id.layroad);
		laylocation=(LinearLayout)findViewById(R.id.laylocation);		
		layblock=(LinearLayout)findViewById(R.id.layblock);
		txtDueDate=(TextView)findViewById(R.id.txtDueDate);
		planVisit=(ImageView)findViewById(R.id.planVisit);
		txtSiteVisitDate=(TextView)findViewById(R.id.txtSiteVisitDate);
		sitevisit=(TextView)findViewById(R.id.sitevisit);
		loginName=(TextView)findViewById(R.id.loginName);

		// get preposaltype
		SharedPreferences sprefProposalType = getSharedPreferences("PropoaslTypePrefs",0);
		// With the empty default neither branch below matches, so the flow button keeps the
		// visibility set in the layout.
		proposaltypeval=sprefProposalType.getString("ProposalTYpe", "");

		// get personid
		SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", 0);
		personid =myPrefspersonid.getInt("PersonID", 0);
		loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

		// The match ignores case: PreProposal hides the flow button and PlanProposal shows it.
		if(proposaltypeval.equalsIgnoreCase("PreProposal")){
			proposalflow.setVisibility(View.GONE);
		}else if(proposaltypeval.equalsIgnoreCase("PlanProposal")){
			proposalflow.setVisibility(View.VISIBLE);
		}


		// get proposal type and store the site visit flag
		SharedPreferences sprefProType = getSharedPreferences("ProTypePrefs",0);
		ProposalType=sprefProType.getString("ProposalType", "");

		// The intent's flag is saved under the key SiteVisitFlag. commit writes it synchronously,
		// before any request starts.
		SiteVisitFlagPreferences=getSharedPreferences("SiteVisitFlagPrefs",0); 
		SiteVisitFlagPrefsEditor=SiteVisitFlagPreferences.edit();
		SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", SiteVisitFlagVal);
		SiteVisitFlagPrefsEditor.commit();

		// With the default serial AsyncTask executor, these tasks run their background work one at
		// a time, in the order started. So the detail request, whose onPreExecute opens the
		// progress dialog, runs before the site visit list whose reply closes it.
		if (Utils.checkNetwork(getApplicationContext())) 
		{
			JsonAsyncGetProposalDetail jaGetProposalDetail = new JsonAsyncGetProposalDetail();
			jaGetProposalDetail.execute();

			JsonAsyncGetScrutinyDetail jaGetScrutinyDetail = new JsonAsyncGetScrutinyDetail();
			jaGetScrutinyDetail.execute();

			JsonAsyncGetDrawingPDF jaJsonAsyncGetDrawingPDF = new JsonAsyncGetDrawingPDF();
			jaJsonAsyncGetDrawingPDF.execute();

		}
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.",Toast.LENGTH_SHORT).show();
		}


		// ProposalType picks the extra section. CC shows the CC block and hides OC. Plinth hides
		// both and loads plinth data. OC loads occupancy data and shows the OC block. Any other
		// value, including the empty default, leaves the layout as inflated and starts no extra
		// task.
		if (ProposalType.equalsIgnoreCase("CC"))
		{
			CClay.setVisibility(View.VISIBLE);
			OClay.setVisibility(View.GONE);

		}
		// Each branch makes its own network check, so with no connection a second toast follows
		// the one above.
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

		// The site visit list is started last. Its reply dismisses the dialog the detail task
		// opened, so it is queued after that task.
		if (Utils.checkNetwork(getApplicationContext()))
		{
			JsonAsyncGetSiteVisitList jaJsonAsyncGetQueryList = new JsonAsyncGetSiteVisitList();
			jaJsonAsyncGetQueryList.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.",Toast.LENGTH_SHORT).show();
		}


		// Opens the image list for the first site visit (index 0). The arrays exist only once the
		// site visit list reply has been parsed.
		query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent1=new Intent(ProposalDetailActivity.this,UploadedImageListActivity.class);
				intent1.putExtra("ProposalID", proposalid);
				System.out.println("ID===>"+ID+"");
				intent1.putExtra("SiteVisitID", ID[0]);
				intent1.putExtra("SiteVisitDate", VisitedOn[0]);
				intent1.putExtra("Remark", Remark[0]);
				intent1.putExtra("Proposalno", fileno);				
				startActivity(intent1);

			}
		});

		// SiteVisitDateid above 0 means the list loaded a first visit with a positive ID.
		// Otherwise a toast asks the user to save a site visit.
		InspectinForm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (SiteVisitDateid > 0) {
					Intent intent=new Intent(ProposalDetailActivity.this,InspectionFormActivity.class);
					intent.putExtra("FileNo", fileno);
					intent.putExtra("Proposalid", proposalid);
					intent.putExtra("Location",LocationName1);
					intent.putExtra("Location",LocationName1);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(ProposalDetailActivity.this, "Please save Site Visit...",Toast.LENGTH_LONG).show();
				}

			}
		});

		// Forwards the four scrutiny paths as loaded so far. Any that the scrutiny reply has not
		// yet set go as null.
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent=new Intent(ProposalDetailActivity.this,ScrutinyReportActivity.class);
				intent.putExtra("CheckListVal", CheckList);
				intent.putExtra("FireReportVal", FireReport);
				intent.putExtra("PlotAreaVal", PlotArea);
				intent.putExtra("PreDCRVal", PreDCR);
				startActivity(intent);
			}
		});

		// msgid is the detail reply's MessageID.
		proposalflow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent=new Intent(ProposalDetailActivity.this,ProposalFlowActivity.class);
				intent.putExtra("MsgId", msgid);
				startActivity(intent);
			}
		});

		// Uses the same ID gate as the inspection button. The list loop makes this button visible
		// only when element 0 has no visit date yet.
		planVisit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (SiteVisitDateid > 0) {
					Intent intent=new Intent(ProposalDetailActivity.this,SiteVisitActivity.class);
					intent.putExtra("FileNo", fileno);
					intent.putExtra("Proposalid", proposalid);
					intent.putExtra("Location", LocationName);
					intent.putExtra("OwnerName", OwnerName);
					intent.putExtra("ContactNo", ContactNo);

					startActivity(intent);
				}
				else
				{
					Toast.makeText(ProposalDetailActivity.this, "No site visit plan for this proposal...",Toast.LENGTH_LONG).show();
				}

			}
		});

		DrawingPDF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The path is whatever the drawing task has stored by the time of the click.
				Intent intent=new Intent(ProposalDetailActivity.this,DrawingPDFActivity.class);
				intent.putExtra("DrawingPDF_FilePath", DrawingPDF_FilePath);
				startActivity(intent);

			}
		});

	}




	/**
	 * super.onBackPressed finishes this screen, then a new ProposalList is started, so going back
	 * opens the list screen.
	 */
	@Override
	public void onBackPressed() 
	{

		super.onBackPressed();
		Intent intent=new Intent(ProposalDetailActivity.this, ProposalList.class);
		startActivity(intent);

	}

	/**
	 * Fetches the proposal record, fills the detail views and sets the fields that the click
	 * handlers forward.
	 */
	public class JsonAsyncGetProposalDetail extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Assigned to the outer field rather than a local, because the site visit task
			// dismisses it.
			dialog = ProgressDialog.show(ProposalDetailActivity.this,"", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}
		@Override
		protected String doInBackground(String... args) {

			// Path segments, in order: base link, ProposalInformation, proposal ID,
			// AUTHENTICATION_KEY, EncFormat and ULBCode from AppConstant.
			String URL=AppConstant.URLlink1+"/ProposalInformation/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.EncFormat+"/"+AppConstant.ULBCode;
			// A null reply takes the error-alert branch in onPostExecute.
			String responseEnquiry = ServiceConnection.GetAPI(URL);

			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// the progress dialog is dismissed once the site visit list has loaded
			if (responseEnquiry != null) 
			{
				// ConvertJSONResponseStringIntoJOSN
				JSONObject obj;
				try
				{
					obj = new JSONObject(responseEnquiry);
					// An empty JSON object shows the popup instead of filling any views.
					if(obj.length()!=0 && !obj.equals(null))
					{
						// getString throws when a key is absent. That stops the rest of the
						// filling and lands in the catch popup.
						proposalno.setText(obj.getString("ProposalNo"));
						fileno=obj.getString("ProposalNo");
						proposalstatus.setText(obj.getString("ProposalStatus"));
						casetype.setText(obj.getString("CaseType"));
						permissiontype.setText(obj.getString("ProjectType"));
						locality.setText(obj.getString("Locality"));
						// A JSON null comes back from getString as the text "null", so both that
						// and an empty string count as absent. LocationName then becomes "-" for
						// the site visit screen, while the view keeps the raw text.
						if (obj.getString("Locality").equalsIgnoreCase("null") || obj.getString("Locality").equalsIgnoreCase("")) {
							LocationName="-";
						}
						else
						{
							LocationName=obj.getString("Locality");
						}

						applicantName.setText(obj.getString("ApplicantName"));
						applicantContact.setText(obj.getString("ApplicantContact"));
						applicantType.setText(obj.getString("ApplicantType"));


						// For these optional fields an absent value shows "-" and hides the whole
						// row. proposedSubUse shows "-" but keeps its row visible.
						if (obj.getString("PlotNo").equalsIgnoreCase("null") || obj.getString("PlotNo").equalsIgnoreCase("")) {
							plotno.setText("-");
							layplot.setVisibility(View.GONE);
						}
						else
						{
							plotno.setText(obj.getString("PlotNo"));
						}
						if (obj.getString("RSTSNO").equalsIgnoreCase("null") || obj.getString("RSTSNO").equalsIgnoreCase("")) {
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
						natureOfsite.setText(obj.getString("NatureOfSite"));


						if (obj.getString("SiteRoad").equalsIgnoreCase("null") || obj.getString("SiteRoad").equalsIgnoreCase("")) {
							roadStreet.setText("-");
							layroad.setVisibility(View.GONE);
						}
						else
						{
							roadStreet.setText(obj.getString("SiteRoad"));
						}

						if (obj.getString("proposedSubUse").equalsIgnoreCase("null") || obj.getString("proposedSubUse").equalsIgnoreCase("")) {
							proposedActivity.setText("-");
						}
						else
						{
							proposedActivity.setText(obj.getString("proposedSubUse"));
						}
						if (obj.getString("SiteLocation").equalsIgnoreCase("null") || obj.getString("SiteLocation").equalsIgnoreCase("")) {
							layoutLoc.setText("-");
							laylocation.setVisibility(View.GONE);
						}
						else
						{
							layoutLoc.setText(obj.getString("SiteLocation"));
						}
						if (obj.getString("BlockNo").equalsIgnoreCase("null") || obj.getString("BlockNo").equalsIgnoreCase("")) {
							blockNo.setText("-");
							layblock.setVisibility(View.GONE);
						}
						else
						{
							blockNo.setText(obj.getString("BlockNo"));
						}

						// Kept for the proposal flow screen, which receives it as MsgId.
						msgid=obj.getString("MessageID");

						owner.setText(obj.getString("OwnerName"));
						OwnerName=obj.getString("OwnerName");
						ownerContactNo.setText(obj.getString("OwnerContactNo"));
						ContactNo=obj.getString("OwnerContactNo");
					}

					else {
						Utils.showPopUp(ProposalDetailActivity.this);
					}

				}
				catch (Exception e) 
				{
					// A parse or missing-key error shows the same popup as an empty object. Views
					// set before the failure keep their new text.
					Utils.showPopUp(ProposalDetailActivity.this);
				}
			}
			else
			{
				// A null reply shows an error alert. The local AlertDialog named dialog hides the
				// outer progress field inside this block, and the progress dialog is left for the
				// site visit task to close.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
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
	 * Loads the site visits for this proposal and person and fills the parallel arrays. It also
	 * sets the date views and button visibility from element 0.
	 */
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


		}
		@Override
		protected String doInBackground(String... args) {

			// Unlike the detail request, this URL carries personid and AppConstant.NewSite after
			// the key.
			String URL=AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
			String responseEnquiry = ServiceConnection.GetAPI(URL);


			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			// Runs before the null check and the parse, so the dialog closes even when this reply
			// is null or malformed.
			dialog.dismiss();
			if (responseEnquiry != null) 
			{
				// ConvertJSONResponseStringIntoJOSN
				try {
					JSONObject jObjectQuery;
					jObjectQuery = new JSONObject(responseEnquiry);
					JSONArray proposals;
					// The visits sit under the "response" key, and a missing key throws into the
					// catch popup. An empty array leaves every array at length zero and changes no
					// views.
					proposals  = jObjectQuery.getJSONArray("response");	
					System.out.println("query count=>"+proposals.length());
					VisitedOn = new String[proposals.length()];
					Remark = new String[proposals.length()];
					ID = new int[proposals.length()];
					DueDate = new String[proposals.length()];

					for (int i = proposals.length() - 1; i >= 0; i--)
					{
						// Each pass reads its own element, last to first, and each pass rewrites
						// the same date views, so they end with the first (open or newest) visit.
						JSONObject c = proposals.getJSONObject(i);

						// dates arrive as "/Date(millis+offset)/"
						String jsonDate = c.getString("VisitedOn");
						// Trace for "/Date(86400000+0000)/": stripping the prefix leaves
						// "86400000+0000)/", cutting at '+' leaves "86400000", and that many
						// milliseconds after the epoch formats as 02-01-1970 in a UTC device zone.
						// A value with no '+' makes indexOf return -1, so substring throws and the
						// catch shows the popup.
						String results = jsonDate.replaceAll("^/Date\\(", "");
						String results1 = results.substring(0, results.indexOf('+'));
						long time = Long.parseLong(results1);
						Date myDate = new Date(time);
						SimpleDateFormat sdf =
								new SimpleDateFormat("dd-MM-yyyy");
						String date = sdf.format(myDate);

						VisitedOn[i]=date;					
						// Overwritten on every pass, so after the loop it holds element 0's ID.
						// That value gates the inspection and plan-visit buttons.
						SiteVisitDateid=c.getInt("ID");
						String jsonDueDate = c.getString("DueDate");
						String resultsDueDate = jsonDueDate.replaceAll("^/Date\\(", "");
						String resultsDueDate1 = resultsDueDate.substring(0, resultsDueDate.indexOf('+'));
						long timeDueDate = Long.parseLong(resultsDueDate1);
						Date myDateDueDate = new Date(timeDueDate);
						SimpleDateFormat sdfDueDate =
								new SimpleDateFormat("dd-MM-yyyy");
						String dateDueDate = sdfDueDate.format(myDateDueDate);
						DueDate[i]=dateDueDate;
						txtDueDate.setText(dateDueDate);
						// The view shows the slash form, such as 02/01/1970, while DueDate[i]
						// keeps the dash form.
						txtDueDate.setText(dateDueDate.replaceAll("-","/"));
						txtSiteVisitDate.setText(date);
						txtSiteVisitDate.setText(date.replaceAll("-","/"));

						Remark[i]=c.getString("Remarks");

						ID[i]=c.getInt("ID");
						query.setVisibility(View.VISIBLE); // photos need a loaded visit (ID[0])

						// 01-01-1900 marks a visit that has not happened yet
						if (date.equalsIgnoreCase("01-01-1900")) {

							// With no visit date yet, the date label and value hide and the
							// plan-visit button shows. Otherwise it is the reverse.
							txtSiteVisitDate.setVisibility(View.GONE);
							sitevisit.setVisibility(View.GONE);
							planVisit.setVisibility(View.VISIBLE);
						}
						else
						{
							txtSiteVisitDate.setVisibility(View.VISIBLE);
							sitevisit.setVisibility(View.VISIBLE);
							planVisit.setVisibility(View.GONE);
						}

					}



				} catch (Exception e) {
					// A bad date string, a missing key or a non-integer ID lands here. The arrays
					// were already allocated, so entries below the failing index stay null or 0.
					Utils.showPopUp(ProposalDetailActivity.this);
				}

			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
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
	 * Loads plinth data for the Plinth type. Its own dialog field hides the activity's, so this
	 * dialog opens and closes on its own, separate from the shared one.
	 */
	public class JsonAsyncGetPlinthDetails extends AsyncTask<String, Void, String>
	{
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(ProposalDetailActivity.this,"", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}
		@Override
		protected String doInBackground(String... args) {

			// Uses URLlink rather than URLlink1 and sends only the proposal ID, with no key.
			String URL=AppConstant.URLlink+"/GetPlinthDetails/"+proposalid;
			String responseEnquiry = ServiceConnection.GetAPI(URL);

			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			dialog.dismiss();

			if (responseEnquiry != null)
			{
				// ConvertJSONResponseStringIntoJOSN
				JSONObject c;

				try
				{
					// PCCDate goes through the same /Date( … + … ) parse as the visit dates. Every
					// read happens before any view is written.
					c = new JSONObject(responseEnquiry);

					String ApplicationType = c.getString("ApplicationType");
					String jsonDate = c.getString("PCCDate");
					String results = jsonDate.replaceAll("^/Date\\(", "");
					String results1 = results.substring(0, results.indexOf('+'));
					long time = Long.parseLong(results1);
					Date myDate = new Date(time);
					SimpleDateFormat sdf =
							new SimpleDateFormat("dd-MM-yyyy");
					String date = sdf.format(myDate);
					// Any exception here, from the parse or from a missing key, is caught and
					// ignored, so no error is shown.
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
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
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
	 * Loads occupancy data for the OC type, with its own progress dialog just like the plinth
	 * task.
	 */
	public class JsonAsyncGetOccupancyDetails extends AsyncTask<String, Void, String>
	{
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(ProposalDetailActivity.this,"", Html.fromHtml("<font color='black'  ><big>Proposal Detail...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}
		@Override
		protected String doInBackground(String... args) {

			// Same URL form as the plinth request, on the GetOccupancyDetails endpoint.
			String URL=AppConstant.URLlink+"/GetOccupancyDetails/"+proposalid;
			String responseEnquiry = ServiceConnection.GetAPI(URL);

			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			dialog.dismiss();

			if (responseEnquiry != null)
			{
				// ConvertJSONResponseStringIntoJOSN
				JSONObject c;

				try
				{
					c = new JSONObject(responseEnquiry);

					String ApplicationType = c.getString("ApplicationType");
					String OCCArea = c.getString("OCCArea");

					// Uses the same date parse. All values are read before any view is written, so
					// a bad date leaves every OC view untouched.
					String jsonDate = c.getString("OCCDate");
					String results = jsonDate.replaceAll("^/Date\\(", "");
					String results1 = results.substring(0, results.indexOf('+'));
					long time = Long.parseLong(results1);
					Date myDate = new Date(time);
					SimpleDateFormat sdf =
							new SimpleDateFormat("dd-MM-yyyy");
					String date = sdf.format(myDate);

					String OCCNo = c.getString("OCCNo");


					OC_ccno.setText(CCNo.toString());
					OCfileno.setText(OCCNo.toString());
					OCdate.setText(date);
					OCarea.setText(OCCArea.toString());
					OCcheckin.setText(ApplicationType.toString());
					// OCpart is set to empty text rather than filled from the reply.
					OCpart.setText("");
				}
				catch (Exception e)
				{

				}
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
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
	 * Stores the four scrutiny paths in fields for the report button. It sets no views and shows
	 * no progress.
	 */
	public class JsonAsyncGetScrutinyDetail extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


		}
		@Override
		protected String doInBackground(String... args) {

			// sFileTypeScR selects the scrutiny files. The drawing task calls the same endpoint
			// with another file type.
			String URL=AppConstant.URLlink1+"/getEncFilePath/"+proposalid+"/"+AppConstant.sFileTypeScR+"/"+AppConstant.AUTHENTICATION_KEY;
			String responseEnquiry = ServiceConnection.GetAPI(URL);


			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null)
			{
				// ConvertJSONResponseStringIntoJOSN
				try {
					JSONObject c ;
					c = new JSONObject(responseEnquiry);

					// The keys are read in order. If one is missing, the fields set before it keep
					// their new values and the popup shows.
					CheckList = c.getString("FilePath");
					FireReport = c.getString("FailedFilePath");
					PlotArea = c.getString("PlotFilePath");
					PreDCR = c.getString("PreDCRFilePath");

				} catch (Exception e) {
					Utils.showPopUp(ProposalDetailActivity.this);
				}

			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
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
	 * Stores the drawing PDF path for the DrawingPDF button, with no views and no progress shown.
	 */
	public class JsonAsyncGetDrawingPDF extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


		}
		@Override
		protected String doInBackground(String... args) {

			String URL=AppConstant.URLlink1+"/getEncFilePath/"+proposalid+"/"+AppConstant.sFileTypeScR_DrawingPDF+"/"+AppConstant.AUTHENTICATION_KEY;

			String responseEnquiry = ServiceConnection.GetAPI(URL);


			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null)
			{
				// ConvertJSONResponseStringIntoJOSN
				try {
					JSONObject c ;
					c = new JSONObject(responseEnquiry);

					// Only FilePath is read. A parse failure is caught silently and the field
					// keeps its earlier value, null if never set.
					DrawingPDF_FilePath = c.getString("FilePath");
					System.out.println("DrawingPDF_FilePath=="+DrawingPDF_FilePath);

				} catch (Exception e) {
				}

			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalDetailActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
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
