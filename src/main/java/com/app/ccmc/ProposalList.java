/*
 * Activity that lists an official's pending or completed proposals for one application category,
 * loaded from a web service, with a search box that narrows the list to one file number and a tap
 * that opens the proposal's details. onCreate reads the category from preferences to choose a
 * message type and subtype pair, then starts the pending-list task. Two image buttons reload the
 * pending or the completed list. Each task parses rows on the UI thread after the request,
 * replaces rowItems, sets sitevisitflagval, rebinds the list and search suggestions, then runs
 * searchProposalList so any text still in the box is reapplied. Clearing the search box reloads
 * whichever list sitevisitflagval marks.
 */
package com.app.ccmc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.AutoCompleteArrayAdapter;
import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.app.model.ProposalData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalList extends AppCompatActivity {

	private AutoCompleteTextView inputSearch;
	ListView listView;
	ProposalListCustomBaseAdapter adapter1;
	ArrayList<ProposalData> rowItems;
	ProposalData proposalData;
	ImageView InProcess,DrawingVarified;
	TextView totalno,textView22,txt_noProposal;
	/**
	 * Chosen in onCreate from ProposalType and appended as the last two path segments of both list
	 * requests; both stay 0 when the type matches none of the known names.
	 */
	int MsgTypId,MsgSubTyp;
	/**
	 * The "CC" default is overwritten in onCreate by the preference, whose own default is empty,
	 * so a missing preference leaves the title unchanged and both message ids at 0.
	 */
	String ProposalType="CC";
	/**
	 * 1 while the pending list is shown, 0 while the completed list is shown. The search-result
	 * click handler and the cleared-search reload read it. The list click handlers pass their own constant.
	 */
	int sitevisitflagval=1;
	TextView loginName;
	/**
	 * Read from targetPrefs with default 0 and sent as the first path segment after the endpoint
	 * name in both list requests.
	 */
	int personid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmda_activity_proposal_list);
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(ProposalList.this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);

		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CCMC Officials</font></b>"));


		SharedPreferences myPrefs = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
		ProposalType=myPrefs.getString("ProposalType", "");
		proposalData=null;
		 InProcess=(ImageView) findViewById(R.id.imageView7);
		 DrawingVarified=(ImageView) findViewById(R.id.imageButton);
		 totalno=(TextView) findViewById(R.id.txtTotalProposal);
		 textView22=(TextView) findViewById(R.id.textView22);
		txt_noProposal=(TextView) findViewById(R.id.txt_noProposal);
		 loginName=(TextView) findViewById(R.id.loginName);
		SharedPreferences myPrefs2 = getSharedPreferences("targetPrefs", MODE_PRIVATE); 
		 personid=myPrefs2.getInt("PersonID", 0);
		loginName.setText(myPrefs2.getString("Person_name_desig",""));
		 inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

		System.out.println("ProposalType=====>"+ProposalType);
		// These are independent case-insensitive checks, not an else chain; for example "layout"
		// matches the Layout branch and sets the pair to 1 and 1.
		if(ProposalType.equalsIgnoreCase("BP")){
			textView22.setText("APPLICATION - Planning Permission");
			MsgTypId=2;
		 	MsgSubTyp=3;
		}
		if(ProposalType.equalsIgnoreCase("CC")){
			textView22.setText("APPLICATION - CC");
			MsgTypId=2;
			MsgSubTyp=10;
		}
		if(ProposalType.equalsIgnoreCase("Plinth")){
			textView22.setText("APPLICATION - Plinth");
			MsgTypId=2;
			MsgSubTyp=6;
		}
		if(ProposalType.equalsIgnoreCase("Commencement")){
			textView22.setText("APPLICATION - Commencement");
			MsgTypId=2;
			MsgSubTyp=5;
		}
		if(ProposalType.equalsIgnoreCase("Layout")){
			textView22.setText("APPLICATION - Layout");
			MsgTypId=1;
			MsgSubTyp=1;
		}
		if(ProposalType.equalsIgnoreCase("LastStory")){
			textView22.setText("APPLICATION - Last Storey");
			MsgTypId=2;
			MsgSubTyp=9;
		}
		if(ProposalType.equalsIgnoreCase("SiteApproval")){
			textView22.setText("APPLICATION - Site Approval");
			MsgTypId=1;
			MsgSubTyp=10;
		}
		if(ProposalType.equalsIgnoreCase("Enforcement")){
			textView22.setText("APPLICATION - Enforcement");
			MsgTypId=20;
			MsgSubTyp=30;
		}
		if(ProposalType.equalsIgnoreCase("Reclassification")){
			textView22.setText("APPLICATION - Reclassification");
			MsgTypId=2;
			MsgSubTyp=4;
		}
		 	// Without a network the first load is skipped, so rowItems stays null and searching
		 	// does nothing until a button reloads the list.
		 	if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
		 	} else {
				Toast.makeText(getApplicationContext(),
						"You don't have Internet connection.", Toast.LENGTH_SHORT).show();
			}

		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence cs, int arg1,	int arg2, int arg3) {
			String searchString = inputSearch.getText().toString();
				if (!searchString.equalsIgnoreCase("") && !searchString.equalsIgnoreCase(null)) {

					try {
						// Unbinding first means the list stays blank unless searchProposalList
						// binds something, which it does not when rowItems is null or empty;
						// before any load listView is still null and the exception is caught.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					searchProposalList();

				} else {
					// An emptied box reloads from the server the list that was last loaded,
					// pending when the flag is 1 and completed when it is 0.
					if (sitevisitflagval == 0) {
						new JsonAsyncGetProposalsCompletedList().execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					try {
						// Any failure while hiding the keyboard, such as there being no focused
						// view, is logged and ignored.
						InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	
		
		InProcess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads the pending list; a successful load also resets sitevisitflagval to 1.
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
		 	} else {
		 		Toast.makeText(getApplicationContext(),
		 				"You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Loads the completed list; a successful load sets sitevisitflagval to 0.
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
		 	} else {
		 		Toast.makeText(getApplicationContext(),
		 				"You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		
	}

	// Narrows the list to the proposal whose file number matches the search text
	private void searchProposalList(){
		// Returns without touching the list when no rows are loaded yet or the last load returned
		// none.
		if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
			int j = 0;

			for (int i = 0; i < rowItems.size(); i++) {

				final ProposalData indexes = rowItems.get(i);
				String fileNum=indexes.getFileNo();
				// The text is read again for each row; when it is empty the method returns at the
				// first row, which is the usual case when a task calls this right after loading.
				String autoText = inputSearch.getText().toString();

				inputSearch.setThreshold(1);

				if ( autoText==null || autoText.equalsIgnoreCase("")) {

					System.out.println("====enter proper no.");
					return;
				}
				// Matching is exact apart from case, so "a1" matches file number "A1" but "A"
				// matches nothing; when two rows share a file number each match rebinds, and the
				// last one is left on screen.
				if (fileNum.equalsIgnoreCase(autoText)) {
					
					ArrayList<ProposalData> matchedItems = new ArrayList<ProposalData>();
					matchedItems.add(indexes);

					listView = (ListView) findViewById(R.id.list);
					// This local adapter1 shadows the field of the same name, which this method
					// leaves unchanged.
					com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this,matchedItems);
					listView.setAdapter(adapter1);

					try{

					InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
						}
						catch (Exception e){
							e.printStackTrace();
						}

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);
					 listView.setLayoutAnimation(lac);
					 

						// This handler opens the tapped row, also once a partial search shows every
						// row again. It finishes this activity before opening the detail, so back
						// from the detail does not return here.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
								ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
								Intent siteVisit = new Intent(ProposalList.this,ProposalDetailActivity.class);
								siteVisit.putExtra("ProposalID",pr.getProposalID());
								// Sends the flag's value at the moment of the tap, not at the
								// moment the list was bound.
								siteVisit.putExtra("SiteVisitFlag",sitevisitflagval);
								finish();
								startActivity(siteVisit);		
							}
						});
						 
				} else{
					// j counts non-matching rows for the log line and the rebind below.
					j = j + 1;
				}
			}
			// For rows "A1" and "B2" and the text "A1", j ends at 1, so only the log line runs and
			// the single-row list stays.
			if (j > 0) {
				System.out.println("====enter propoer no. 1");
																	
			}
			// Reached only when no row matched; with rows "A1" and "B2" and the text "A", j is 2,
			// so the full list is bound again and the click handler set by the last load still
			// applies.
			if (j == rowItems.size()) {
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}
		}
	}

	public class JsonAsyncGetProposalsList extends
	AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		/**
		 * Built fresh for each task instance and given to the autocomplete adapter, so suggestions
		 * cover only the list just loaded.
		 */
		List<String> fileNoList = new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable( R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// Path segments follow this order: person id, authentication key, organisation id,
			// message type, message subtype; onPostExecute treats a null result as a connection
			// failure.
			String URL = AppConstant.URLlink1+"/GetPendingSiteVistList/" +personid + "/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);

		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			// The progress dialog is closed before parsing, so it is also closed when the response
			// is null or cannot be parsed.
			dialog.dismiss();
			proposalData = new ProposalData();
			// Rows go into a new list that replaces rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if (responseEnquiry != null) {

				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// When the key is missing or not an array this throws into the catch below,
					// leaving the total label, rowItems and the list as they were.
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>"+proposals.length());
					// The total is shown before the rows are parsed, so if one row lacks a field
					// the label shows the new count while the list still shows the old rows.
					totalno.setText("[Total:"+proposals.length()+"]");
					if(proposals.length()==0){
						txt_noProposal.setVisibility(View.VISIBLE);
					}
					else{
						txt_noProposal.setVisibility(View.GONE);
					}
			    	// An empty array skips the loop, so rowItems becomes an empty list and the
			    	// screen shows zero rows with the no-proposal text.
			    	if (proposals != null&& proposals.length()!=0) {
			    		 
				    	for (int i = 0; i < proposals.length(); i++) {
				    	   		JSONObject c = proposals.getJSONObject(i);
				    	  		
				    	  		proposalData = new ProposalData();
				    	   		proposalData.setLocation(c.getString("LocationName"));
				    	   		proposalData.setFileNo(c.getString("FileNo"));
				    	   		proposalData.setProposalID(c.getInt("ProposalId"));
				    	   		proposalData.setOwnerName(c.getString("OwnerName"));
				    	   		proposalData.setArchitectName(c.getString("ArchitectName"));
				    	   		proposalData.setProjectType(c.getString("ProjectType"));
				    	   		proposalData.setCaseType(c.getString("CaseType"));
				    	   		proposalData.setFileStatus(c.getString("FileStatus"));
				    	   		proposalData.setProperyAddress(c.getString("PropertyAddress"));
				    	   		proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));
				    	   		// Pending rows carry the in-process icons; the adapter draws
				    	   		// whichever drawables each row holds.
				    	   		proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
												proposalData.setImgstatusbar(R.drawable.inprocessbar);	
				    	   		fileNoList.add(c.getString("FileNo"));
				    	   		System.out.println("FileNo==>"+c.getString("FileNo"));
				    	   		// Inserting at index i is the same as appending, since rows are
				    	   		// added in array order.
				    	   		newRows.add(i, proposalData);
				    		}
			    	}
				  rowItems = newRows;
				  // Set with the rows, so the search reports the list on screen.
				  sitevisitflagval = 1;
				  // The listView field is first set here or by the completed task, which is why
				  // the text watcher and searchProposalList depend on a load having finished.
				  listView = (ListView) findViewById(R.id.list);
				  ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);
				  listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);
					 listView.setLayoutAnimation(lac);

					// Indexes rowItems by position, which lines up only while the full list is
					// bound; after a single-row match, searchProposalList installs its own
					// handler.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
							ProposalData pr = rowItems.get(position);
							Intent siteVisit = new Intent(ProposalList.this,ProposalDetailActivity.class);
							siteVisit.putExtra("ProposalID",pr.getProposalID());
							siteVisit.putExtra("SiteVisitFlag",1);
							// Unlike the search-result handler this does not finish the activity,
							// so back from the detail screen returns to this list.
							startActivity(siteVisit);								    		
						}
					});
													
					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1,fileNoList);
			        inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					// Reapplies any text still in the search box to the new rows; with an empty
					// box it returns at once.
					searchProposalList();
			    
				} catch (Exception e) {
					System.out.println("Exception==>"+e.toString());
					// Parsing errors show the shared popup; rowItems and the bound list keep their
					// previous contents.
					Utils.showPopUp(ProposalList.this);
				}
			} 
			else {
				// A null response only shows this dialog; rows, totals and flags stay as they
				// were.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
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
	 * Mirrors the pending task except for the endpoint, the completed-row icons, the flag value 0
	 * and the SiteVisitFlag of 0 sent on tap.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		List<String> fileNoList = new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable( R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			
			String URL = AppConstant.URLlink1+"/GetCompletedSiteVistList/" +personid + "/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);

		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if (responseEnquiry != null) {

				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					// The total is shown before the rows are parsed, so a row missing a field
					// leaves a new count over the old rows.
					totalno.setText("[Total:"+proposals.length()+"]");
			    	if (proposals.length()==0) {
						txt_noProposal.setVisibility(View.VISIBLE);
					}
					else{
						txt_noProposal.setVisibility(View.GONE);
					}
			    	if (proposals != null&& proposals.length()!=0) {
			    		System.out.println("proposals  no.=>"+proposals.length());
			    		
				    	for (int i = 0; i < proposals.length(); i++) {
				    	   		JSONObject c = proposals.getJSONObject(i);
				    	   		proposalData = new ProposalData();
				    	   		System.out.println("============call===="+i);
				    	   		
				    	   		proposalData.setLocation(c.getString("LocationName"));
				    	   		proposalData.setFileNo(c.getString("FileNo"));
				    	   		proposalData.setProposalID(c.getInt("ProposalId"));
				    	   		proposalData.setOwnerName(c.getString("OwnerName"));
				    	   		proposalData.setArchitectName(c.getString("ArchitectName"));
				    	   		proposalData.setProjectType(c.getString("ProjectType"));
				    	   		proposalData.setCaseType(c.getString("CaseType"));
				    	   		proposalData.setFileStatus(c.getString("FileStatus"));
				    	   		proposalData.setProperyAddress(c.getString("PropertyAddress"));
				    	   		proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));
				    	   		proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
												proposalData.setImgstatusbar(R.drawable.completebar);
				    	   		fileNoList.add(c.getString("FileNo"));
				    	   		newRows.add(i, proposalData);
				    		}
			    	}
				  rowItems = newRows;
				  // Set together with the rows, so the search click handler and the cleared-search
				  // reload treat the list as completed.
				  sitevisitflagval = 0;
				  listView = (ListView) findViewById(R.id.list);
				  ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);
				  listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, .5f);
					 listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
							ProposalData pr = rowItems.get(position);
							Intent siteVisit = new Intent(ProposalList.this,ProposalDetailActivity.class);
							siteVisit.putExtra("ProposalID",pr.getProposalID());
							// Like the pending handler this keeps the activity open, so back from
							// the detail returns here.
							siteVisit.putExtra("SiteVisitFlag",0);
							startActivity(siteVisit);								    		
						}

					});
									
					
					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1,fileNoList);
			        inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					searchProposalList();


				} catch (Exception e) {
					// Unlike the pending task this catch logs nothing before showing the popup.
					Utils.showPopUp(ProposalList.this);
				}
			} 
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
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
		// The default handling closes this screen first, then the dashboard is started explicitly
		// as a new activity.
		super.onBackPressed();
		Intent i = new Intent(this, GridDashBoard.class);
		startActivity(i);
	}
	

}
