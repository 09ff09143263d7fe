/*
 * Shows the signed-in person's pending or completed site-visit proposals, loaded from a web
 * service, and lets them filter the list by file number and open a proposal's details. onCreate
 * reads the person id from preferences and starts the pending-list task, and two image buttons
 * switch between the pending and completed loads. Each load task parses the rows, replaces
 * rowItems, sets sitevisitflagval, installs a new adapter, click listener and file-number
 * suggestions, then calls searchProposalList so any text already typed filters the new list.
 * rowItems, listView, sitevisitflagval and personid are shared by the tasks, the search box and
 * the search method. Pressing back fetches plan counts, stores them in preferences and opens the
 * dashboard.
 */
package com.app.sida;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

	/**
	 * InProcess loads the pending list and DrawingVarified loads the completed list when tapped.
	 */
	ImageView InProcess,DrawingVarified;
		
	/**
	 * Read once in onCreate from "targetPrefs" key "PersonID", defaulting to 0, and placed as a
	 * path segment in every request URL.
	 */
	int personid;
	// 0 while the completed list is shown, 1 while the pending list is.
	int sitevisitflagval = 1;
	private AutoCompleteTextView inputSearch;
	/**
	 * Rows of the last load that parsed fully; search reads it and the load tasks' click listeners
	 * index into it by position. It stays null until a load succeeds.
	 */
	ArrayList<ProposalData> rowItems ;
	/**
	 * Scratch object that each load task resets and then overwrites once per row; every row added
	 * to a list is its own new object.
	 */
	ProposalData proposalData;
	ProposalListCustomBaseAdapter adapter1;

	
	TextView loginName,totalno;
	TextView txt_noProposal;
	
	/**
	 * Assigned by each load task and again by a matching search, so it is null until the first
	 * load finishes.
	 */
	ListView listView;
	/**
	 * Plan counts from the count response, their total, and each count scaled to a share of 180
	 * with integer division, e.g. Approved 1 and InProcess 6 give total 7, 180/7 = 25 and 1080/7 =
	 * 154.
	 */
	int ApprovedvalPlan,InProcessvalPlan, totalPlan, ApprovedvalPlan1 ,InProcessvalPlan1;
	private SharedPreferences.Editor CCPrefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sida_activity_proposal_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));

		proposalData=null;

		InProcess=(ImageView) findViewById(R.id.imageView7);
		DrawingVarified=(ImageView) findViewById(R.id.imageButton);
		totalno=(TextView) findViewById(R.id.txtTotalProposal);
		loginName=(TextView) findViewById(R.id.loginName);

		// Mode 0 is Context.MODE_PRIVATE; a missing name shows as an empty label.
		SharedPreferences myPrefs = getSharedPreferences("targetPrefs", 0);
		personid=myPrefs.getInt("PersonID", 0);

		loginName.setText(myPrefs.getString("Person_name_desig", ""));

		inputSearch =(AutoCompleteTextView) findViewById(R.id.inputSearch);
		txt_noProposal =(TextView) findViewById(R.id.txt_noProposal);
		
		// The first load is the pending list, matching sitevisitflagval's starting value of 1.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		} else {
			Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
		}
		
       
        // Any edit to the search box reacts at once. Clearing it reloads the list that was showing.
        inputSearch.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,int before, int count) {
                    	// Runs on every edit, including edits made by picking an autocomplete
                    	// suggestion.
                    	String searchString = inputSearch.getText().toString();
                		if(searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null)){
                			// Reloads whichever list sitevisitflagval says is showing; that reload
                			// ends in searchProposalList, which returns at once for empty text.
                			if (sitevisitflagval == 0) {
                				JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
                				jaGetProposalCompltedList.execute();
                			} else {
                			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                			jaGetProposalList.execute();
                			}
                			
                			// getCurrentFocus() can be null when no view has focus, so the
                			// exception is caught and printed.
                			try {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
                		}else{
	                        // The list is emptied before the search runs; a search with no match
	                        // shows every row again.
	                        try {
	                        	listView.setAdapter(null);
	                        	adapter1.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
	                        searchProposalList();
                		}
                    }

                    public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

		
		// Pending list; each tap runs a new task because an AsyncTask instance can execute only
		// once.
		InProcess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				} else {
					Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		DrawingVarified.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				} else {
					Toast.makeText(getApplicationContext(),"You don't have Internet connection.",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	/**
	 * Matches the search text against every row's file number, exactly and ignoring case. For
	 * example, with file numbers "A1" and "B2", the text "b2" shows only B2, and the text "C"
	 * leaves j at 2, equal to the size, so every row is shown. If several rows share the number,
	 * each match replaces the adapter, so the last one stays. A null or empty rowItems does
	 * nothing.
	 */
	private void searchProposalList() {
		if(rowItems != null && rowItems.size()>0 && !rowItems.isEmpty()){
			int j=0;
			 for(int i=0; i<rowItems.size();i++){
				   ProposalData indexes = rowItems.get(i);
				   String fileNum = indexes.getFileNo();
	    		   String autoText = this.inputSearch.getText().toString();
	    		   // A threshold of 1 makes suggestions appear after a single typed character.
	    		   this.inputSearch.setThreshold(1);
	    		   
	    		   // Empty text returns on the first row, before any adapter change, so the
	    		   // current list stays as it is.
	    		   if(autoText == null || autoText.equalsIgnoreCase("")){
						System.out.println("====enter proper no.");
						return;
					}
	    		   
				   // On a match only that proposal is shown; rowItems keeps the loaded rows, so
				   // a later search can still find another file number.
				   if(fileNum.equalsIgnoreCase(autoText)){
					   ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
					   matchItems.add(indexes);
	    		  
					   
					    listView = (ListView) findViewById(R.id.list);
		        		ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
		        		listView.setAdapter(adapter1);
	        		
		        		try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
		        		Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
		        		LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
		        		listView.setLayoutAnimation(lac);
		        		
		        		// This listener reads the row from the one-item adapter, finishes this
		        		// screen before opening the details, and sends no SiteVisitFlag extra,
		        		// unlike the load tasks' listeners.
		        		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		        				ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
		        				Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
	    	            		intent.putExtra("ProposalID", pr.getProposalID());
								ProposalList.this.finish();
	    	            		startActivity(intent);
		        			}
		        		});
	    		  }else{
					   // j counts the rows whose file number did not match.
					   j=j+1; 
				   }
			    }
			 if(j>0){
				 System.out.println("====enter propoer no. 1");
			 }
			 // Only when no row matched is the full list restored; listView is already set,
			 // because rowItems is only non-null after a load task has assigned it.
			 if(j==rowItems.size()){
				 listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			 }
		}
	}
	
	/**
	 * After the normal back handling, this fetches fresh plan counts for the dashboard and opens
	 * the dashboard once the request has finished.
	 */
	@Override 
	public void onBackPressed() {
		super.onBackPressed();

			// The task's onPostExecute opens the dashboard whether or not the counts were read and
			// saved.
			JsonAsyncGetPlanApprovalCounts jaJsonAsyncGetPlanApprovalCounts= new JsonAsyncGetPlanApprovalCounts();
			jaJsonAsyncGetPlanApprovalCounts.execute();
	}

	/**
	 * Calls GetPlanApprovalCounts for personid and turns the two counts into preference values.
	 */
	public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String,Void,String>
	{
		@Override 
		protected void onPreExecute() { 
			super.onPreExecute(); 
		}

		@Override  
		protected String doInBackground(String... params)    
		{
			String URL = AppConstant.URLlink	+"/GetPlanApprovalCounts/"+personid +"/"+AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+AppConstant.MsgTypId+"/"+AppConstant.MsgSubTyp ;
			System.out.println("URL=>"+URL);
			// Runs on a background thread; the returned string goes to onPostExecute on the UI
			// thread.
			return ServiceConnection.GetAPI(URL);
		}

		@Override  
		protected void onPostExecute(String responseValue) 
		{
			try {

				JSONObject c = new JSONObject(responseValue);
				// Both getInt calls come before any write, so a missing key or a response that
				// fails to parse skips saving all five values.
				ApprovedvalPlan=c.getInt("Approved");
				InProcessvalPlan=c.getInt("InProcess");
				totalPlan= ApprovedvalPlan+  InProcessvalPlan;
				// A zero total gives 0 for both shares instead of dividing by zero, e.g. 3 and 1
				// give 135 and 45.
				ApprovedvalPlan1=totalPlan>0 ? (ApprovedvalPlan*180)/totalPlan : 0;
				InProcessvalPlan1=totalPlan>0 ? (InProcessvalPlan*180)/totalPlan : 0;


				CCPrefsEditor =getSharedPreferences("CCPrefs", 0).edit();
				CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
				CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
				CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
				CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
				CCPrefsEditor.putInt("TotalPlan", totalPlan);
				// commit() writes the five values together and synchronously, before the dashboard
				// starts.
				CCPrefsEditor.commit();

			} catch (Exception e) {

			}
			Intent i = new Intent(getApplicationContext(), DashBoard.class);
			startActivity(i);
 }


}
	
	
	/**
	 * Loads the completed site-visit list; an instance collects the file numbers for the search
	 * suggestions in fileNoList during its one run.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String,Void,String>
	{
		ProgressDialog dialog;

		List<String> fileNoList = new ArrayList<String>();
		@Override 
		protected void onPreExecute() { 
			super.onPreExecute(); 

			// The dialog is shown on the UI thread before the request starts and is dismissed
			// first thing in onPostExecute.
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));  
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium)); 
		}

		@Override  
		protected String doInBackground(String... params)    
		{
			String URL = AppConstant.URLlink1	+"/GetCompletedSiteVistList/"+personid+"/"+ AppConstant.AUTHENTICATION_KEY+"/" +  AppConstant.ORGID+"/"+AppConstant.MsgTypId+"/"+AppConstant.MsgSubTyp;
			return ServiceConnection.GetAPI(URL);
		}

		@Override  
		protected void onPostExecute(String responseEnquiry)     
		{
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			// Dismissed before parsing, so the dialog closes even when parsing fails.
			dialog.dismiss();
			proposalData=new ProposalData();
			// Rows are parsed into a fresh list that replaces rowItems once parsing succeeds, so
			// searches and clicks always work on the list shown.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			// A null response shows the error dialog, and rowItems and the list keep their
			// previous contents.
			if(responseEnquiry!=null){
				try {

					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// Expects an object with a "response" array; a missing key throws, and the
					// catch leaves rowItems and the list unchanged.
					JSONArray proposals = jsonObj.getJSONArray("response");

					// An empty array shows the no-proposal label and "[Total:0]", and still
					// installs an empty adapter that clears the previous rows.
					if(proposals.length()==0){
						txt_noProposal.setVisibility(View.VISIBLE);
					}else{
						txt_noProposal.setVisibility(View.GONE);
					}

					if (proposals != null && proposals.length()!=0) {
						// looping through all proposals
						System.out.println("proposals  no.=>"+proposals.length());

						totalno.setText("[Total:"+proposals.length()+ "]");

						for (int i = 0; i < proposals.length(); i++) {
							// Every element needs every key read below; one missing key aborts the
							// whole load before rowItems is replaced.
							JSONObject c = proposals.getJSONObject(i);
							proposalData= new ProposalData();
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
							// Completed rows get the approved icon and the complete bar.
							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);
							
							// File numbers are kept in row order, including duplicates.
							fileNoList.add(c.getString("FileNo"));
		
							// Inserting at i appends, because i always equals the list's current
							// size.
							newRows.add(i, proposalData);

						}
					}else{
						totalno.setText("[Total:"+proposals.length()+ "]");
					}

					rowItems = newRows;
					// Flag 0 makes clearing the search box reload this completed list.
					sitevisitflagval = 0;
					listView= (ListView)findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							// The position indexes rowItems, which is the same list this adapter
							// shows.
							ProposalData pr = rowItems.get(position);

							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Completed rows pass 0 and pending rows pass 1.
							intent.putExtra("SiteVisitFlag", 0);
							startActivity(intent);
						}
					});

				} catch (Exception e) {

				}
				
				// This runs outside the try block, so it also runs when parsing stopped early,
				// with the file numbers gathered up to that point.
				AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this,android.R.layout.simple_list_item_1,fileNoList);
                inputSearch.setAdapter(adapter);
                inputSearch.setThreshold(1);
                
                // Applies any search text already typed to the newly loaded list.
                searchProposalList();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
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
	
	/**
	 * Loads the pending list like the completed task, but from the pending endpoint, with
	 * in-process icons and flag 1, and with the suggestions set up inside the try block.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String,Void,String>
	{
		
		ProgressDialog dialog;

		List<String> fileNoList = new ArrayList<String>();
		@Override 
		protected void onPreExecute() { 
			super.onPreExecute(); 

			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));  
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium)); 
		}

		@Override  
		protected String doInBackground(String... params)    
		{
			String URL = AppConstant.URLlink1	+"/GetPendingSiteVistList/"+personid+"/"+ AppConstant.AUTHENTICATION_KEY+"/" +  AppConstant.ORGID+"/"+AppConstant.MsgTypId+"/"+AppConstant.MsgSubTyp;
			return ServiceConnection.GetAPI(URL);
		}

		@Override  
		protected void onPostExecute(String responseEnquiry)     
		{
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData=new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if(responseEnquiry!=null){
				try {

					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>"+proposals.length());
					// The total is shown before the rows are parsed, so it updates even if a later
					// row fails.
					totalno.setText("[Total:"+proposals.length()+ "]");

					if(proposals.length()==0){
						txt_noProposal.setVisibility(View.VISIBLE);
					}else{
						txt_noProposal.setVisibility(View.GONE);
					}

					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						proposalData= new ProposalData();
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
						// Pending rows get the in-process icon and bar.
						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.inprocessbar);

						newRows.add(i, proposalData);
						fileNoList.add(c.getString("FileNo"));

					}

					rowItems = newRows;
					// Flag 1 makes clearing the search box reload this pending list.
					sitevisitflagval = 1;
					listView= (ListView)findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							ProposalData pr = rowItems.get(position);

							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("SiteVisitFlag", 1);
							startActivity(intent);
						}
					});
					
					// This sits inside the try block, so a failed parse keeps the previous
					// suggestions.
					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this,android.R.layout.simple_list_item_1,fileNoList);
	                inputSearch.setAdapter(adapter);
	                inputSearch.setThreshold(1);
	                
	                searchProposalList();

				} catch (Exception e) {

				}
				
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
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
}
