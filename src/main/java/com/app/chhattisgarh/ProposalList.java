/*
 * Lists the signed-in person's pending or completed site-visit proposals for the application kind
 * saved in "ProTypePrefs", and finds a row by its file number. onCreate maps that kind to a
 * message type and subtype pair and loads the pending list. Two image buttons load the pending or
 * the completed list; each load is an AsyncTask that fetches JSON, rebuilds rowItems, rebinds the
 * ListView and feeds file numbers to the search box suggestions. sitevisitflagval records which
 * list loaded last. Pressing back starts two count tasks that write totals and 180-degree shares
 * to "CCPrefs" and "OCPrefs" for DashBoard.
 */
package com.app.chhattisgarh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
		
	ProposalData proposalData;
	/**
	 * Rows of the last list whose parse succeeded; search reads from it and the row click
	 * listeners index into it by position.
	 */
	ArrayList<ProposalData> rowItems;
	TextView loginName;
	/**
	 * Read from "targetPrefs" in onCreate (0 when absent) and placed in the path of every request
	 * URL.
	 */
	int personid;
	
	ProposalListCustomBaseAdapter adapter1;
	
	private SharedPreferences.Editor CCPrefsEditor;
	private SharedPreferences.Editor OCPrefsEditor;
	
	
	/**
	 * Building permission counts from the "GetPlanApprovalCounts" reply; the fields ending in 1
	 * hold each count's share of 180 degrees.
	 */
	int ApprovedvalPlan;
	int InProcessvalPlan;
	int totalPlan;
	int ApprovedvalPlan1;
	int InProcessvalPlan1;
	
	/**
	 * Occupancy counterparts of the plan counts above, filled the same way and saved to "OCPrefs".
	 */
	int OCApprovedval;
	int OCInProcessval;
	int OCtotal;
	int OCApprovedval1;
	int OCInProcessval1;
	
	
	ImageView InProcess;
	ImageView Completed;
	
	ListView listView;
	private AutoCompleteTextView inputSearch;
	TextView totalno;
	TextView txt_noProposal;
	
	/**
	 * Replaced in onCreate by the saved value, which is "" when nothing was saved.
	 */
	String  ProposalType="CC";
	/**
	 * Message type and subtype sent by both list requests; they stay 0 when ProposalType matches
	 * none of the four kinds checked in onCreate.
	 */
	int MsgTypId,MsgSubTyp;
	TextView textView22;
	
	/**
	 * 1 after the pending list loads and 0 after the completed list loads; starts at 1 because
	 * onCreate loads the pending list first.
	 */
	int sitevisitflagval=1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upobpas_activity_proposal_list);
		
		//Action Bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  Chhattisgarh</font></b>"));

		// The proposal kind picks both the header text and the MsgTypId/MsgSubTyp pair used below.
		SharedPreferences myPrefs3 = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
		ProposalType=myPrefs3.getString("ProposalType", "");
		
		System.out.println("ProposalType==>"+ ProposalType);
			
		proposalData = null;
		InProcess=(ImageView)findViewById(R.id.imageView7);
		Completed=(ImageView) findViewById(R.id.imageButton);
		
		totalno=(TextView)findViewById(R.id.txtTotalProposal);
		textView22=(TextView)findViewById(R.id.textView22);
		txt_noProposal=(TextView)findViewById(R.id.txt_noProposal);
		
		loginName=(TextView)findViewById(R.id.loginName);
		
		final SharedPreferences myPrefs = getSharedPreferences("targetPrefs",MODE_PRIVATE);
		personid=myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs.getString("Person_name_desig", ""));
	
		
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);
		
		
		// Each check compares ignoring case, so "oc" gives the Occupancy header with type 3 and
		// subtype 2, and an unknown kind leaves the header unchanged.
		if (ProposalType.equalsIgnoreCase("CC")) {
			  textView22.setText("APPLICATION - Building Permission");
			  MsgTypId=2;
			  MsgSubTyp=3;
		}
		
		if (ProposalType.equalsIgnoreCase("OC")) {
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId=3;
			MsgSubTyp=2;
		}
		
		if (ProposalType.equalsIgnoreCase("Plinth")) {
			textView22.setText("APPLICATION - Plinth");
			MsgTypId=2;
			MsgSubTyp=6;
		}
		
		if (ProposalType.equalsIgnoreCase("Layout")) {
			textView22.setText("APPLICATION - Layout");
			MsgTypId=1;
			MsgSubTyp=2;
		}
		
		//Check network connection 
		if (Utils.checkNetwork(getApplicationContext())){
			// The first load is always the pending list, matching the starting value of
			// sitevisitflagval.
			JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}
		
		// Runs on every edit, so each typed character repeats the file-number search and clearing
		// the box triggers a reload from the server.
		inputSearch.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					String searchString=ProposalList.this.inputSearch.getText().toString();
					// Clearing the field reloads the list that was showing, and restores the rows a
					// previous search removed.
					if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null))  {
						// 0 means the completed list is showing, so that list is fetched again
						// instead of the pending one.
						if (sitevisitflagval == 0) {
							JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
							jaGetProposalCompltedList.execute();
						} else {
						JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
						jaGetProposalList.execute();
						}
						// getCurrentFocus() returns null when no view has focus; the try keeps
						// that from ending the handler.
						try{
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						try{
						// The list is emptied before the search so that a failed lookup leaves
						// nothing stale while searchProposalList decides what to show.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
						}catch (Exception e) {
							e.printStackTrace();
						}
						searchProposalList();
					}
			}           
			@Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Loads the pending list again; the network check avoids starting a request when there is
		// no connection.
		InProcess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())){
					JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				} else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}	
			}
		});
	
		
		// Loads the completed list, which sets sitevisitflagval to 0 once it succeeds.
		Completed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())){
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList=new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				} else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}	
			}
		});
		
	}
	
	
	/**
	 * Scans rowItems in order against the search box text. For file numbers "A1", "B2", "C3" and
	 * text "b2": row 0 fails (j=1), row 1 matches, a one-row list is bound, and the loop breaks
	 * with j=1, so no rebind. For text "B", all three fail, j=3 equals the size, and the full list
	 * is bound again.
	 */
	private void searchProposalList() {
		
		// With no loaded rows the method does nothing and the current list stays as it is.
		if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
			
			int j = 0;
			
			for (int i = 0; i < rowItems.size(); i++) {
				
				final ProposalData indexes = rowItems.get(i);
				
				final String filenum = indexes.getFileNo();
				//your search text
				final String autoText=inputSearch.getText().toString();
				// With a threshold of 1 the box offers file-number suggestions after a single
				// character.
				inputSearch.setThreshold(1);
					// An empty box ends the scan at the first row, so after a load with no search
					// text the full list stays bound.
					if (autoText==null || autoText.equalsIgnoreCase("")) {
					
						System.out.println("====enter proper no.");
					    return;
						
				}
				
				// A file number must match the search text in full, ignoring case; partial text
				// matches no row and shows every row again. On a match only that row is shown;
				// rowItems keeps every row for the next search, and the loop ends.
				if (filenum.equalsIgnoreCase(autoText)) {
					
					ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
					matchItems.add(indexes);
					
					listView = (ListView) findViewById(R.id.list);
					
					// The one-row list uses the ProposalListCustomBaseAdapter from com.app.mp, not
					// the one in this package that binds the full lists.
					final com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
					listView.setAdapter(adapter1);
					
					try{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}catch(Exception e){
						e.printStackTrace();
					}
			
					final LayoutAnimationController lac = new LayoutAnimationController(
							AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom),
							.5f);
					listView.setLayoutAnimation(lac);
					
					// This listener opens the tapped row's proposal. It passes the current
					// sitevisitflagval, so the pending or completed mode carries over.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							
							final Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);

							intent.putExtra("ProposalID", ((ProposalData) parent.getItemAtPosition(position)).getProposalID());
							intent.putExtra("SiteVisitFlag",sitevisitflagval);
							
					         // The list activity finishes before the detail screen starts, so it
					         // is no longer on the back stack when the detail screen closes.
					         finish();
								// Starting new intent
							startActivity(intent);
						}
					});
					break;
				} else {
					// j counts non-matching rows and drives the log line and the rebind below.
					j++;
				}
			}
			if (j > 0) {
				System.out.println("====enter propoer no. 1");
			}
			// Only when no row matched is the full row list bound again; a match leaves the
			// one-row list in place.
			if (j == rowItems.size()) {
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}
		}
	}

	
	@Override
	public void onBackPressed() {
		// The superclass call finishes this activity; the tasks below are started afterwards and
		// complete on their own.
		super.onBackPressed();
		
		JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount=new JsonAsyncGetPlanApprovalCounts();
		jaMiscgetprposalcount.execute();
		
		// The occupancy task starts DashBoard a second time once its counts are saved.
		JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccupancyProposalCounts();
		jaGetOccupancyProposalCounts.execute();
		
		//Redirect to DashBoard
		final Intent intent = new Intent(this, DashBoard.class);
		// Starting new intent
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// CLEAR_TOP clears any activities above an existing DashBoard in the task.
		startActivity(intent);
	}

	
	/**
	 * Fetches the occupancy approval counts and saves them with their degree shares to "OCPrefs".
	 */
	public class JsonAsyncGetOccupancyProposalCounts extends
		AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// These locals hide the activity fields, so the request always asks for type 3 and
			// subtype 2 whatever ProposalType is.
			int MsgTypId = 3;
			int MsgSubTyp = 2;

			// Uses AppConstant.URLlink and EncFormat, while the list requests use URLlink1 and
			// AUTHENTICATION_KEY.
			String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/"+personid+"/"
					+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
			
			System.out.println("URL=>"+URL);

			String jsonStr =ServiceConnection.GetAPI(URL);
			return jsonStr;
			}

		@Override
		protected void onPostExecute(String responseValue) {

			try {
				JSONObject c = new JSONObject(responseValue);

				// getInt throws when either key is missing or not a number, which skips the whole
				// save.
				OCApprovedval = c.getInt("Approved");
				OCInProcessval = c.getInt("InProcess");
				
				// Each share is count times 180 divided by the total, truncated. For 3 approved
				// and 1 in process: total 4, 540/4 = 135 and 180/4 = 45. For 1 and 6 the shares
				// are 25 and 154, so truncation can make them sum to less than 180.
				OCtotal = (OCApprovedval + OCInProcessval);
				
				// The zero checks avoid dividing by zero; when both counts are 0 the total is 0
				// and both shares stay 0.
				if (OCApprovedval == 0) {
					OCApprovedval1 = 0;
				} else {
					OCApprovedval1 = (180 * OCApprovedval) / OCtotal;

				}
				
				if (OCInProcessval == 0) {
					OCInProcessval1 = 0;
				} else {
					OCInProcessval1 = (180 * OCInProcessval) / OCtotal;

				}
				
				
				System.out.println("=====OCApprovedval==" + OCApprovedval);
				System.out.println("=====OCApprovedvalDeg==" + OCApprovedval1);
				System.out.println("=====OCInProcessval==" + OCInProcessval);
				System.out.println("=====OCInProcessvalDeg==" + OCInProcessval1);
				System.out.println("=====OCTotal==" + OCtotal);

				// The keys are the same as in "CCPrefs", so only the file name tells the two sets
				// of counts apart.
				OCPrefsEditor = getSharedPreferences("OCPrefs", MODE_PRIVATE).edit();

				OCPrefsEditor.putInt("Approved", OCApprovedval);
				OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
				OCPrefsEditor.putInt("InProcessPlan",OCInProcessval);
				OCPrefsEditor.putInt("InProcessPlanDeg",OCInProcessval1);
				OCPrefsEditor.putInt("TotalPlan", OCtotal);

				// Once the counts are committed, DashBoard is started again and replaces the one
				// onBackPressed started. Any parse failure skips both the commit and the start
				// without a message.
				OCPrefsEditor.commit();
				Intent i = new Intent(getApplicationContext(),DashBoard.class);	
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} catch (Exception e) {
					}
				}
		}
	
	
	
	/**
	 * Fetches the building permission counts for type 2, subtype 3 and saves them to "CCPrefs";
	 * unlike the occupancy task it starts no activity.
	 */
	public class JsonAsyncGetPlanApprovalCounts extends
			AsyncTask<String, Void, String> {

		/**
		 * Fixed values, not the activity's MsgTypId/MsgSubTyp, so this request never depends on
		 * the kind being listed.
		 */
		int MsgTypId = 2;
		int MsgSubTyp = 3;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			
			String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/"+personid+"/"
					+ AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
			
			System.out.println("URL =>"+URL);
			
			String jsonStr =ServiceConnection.GetAPI(URL);
			
			return jsonStr;
		}

		@Override
		protected void onPostExecute(String responseValue) {

			try {
				JSONObject c = new JSONObject(responseValue);

				
				// Counts are read as strings: "" becomes 0, other text goes through parseInt, and
				// text that is not a number throws, so nothing is saved and only the exception is
				// logged.
				String appr=c.getString("Approved");
				System.out.println("appr=>"+appr);
				if(appr.equalsIgnoreCase(""))
		        {					
					ApprovedvalPlan = 0;
		        }else {
		        	ApprovedvalPlan = Integer.parseInt(appr);
		        }
				
				String Inpr=c.getString("InProcess");
				System.out.println("Inpr=>"+Inpr);
				
				if(Inpr.equalsIgnoreCase(""))
		        {					
					InProcessvalPlan = 0;
		        }else {
		        	InProcessvalPlan = Integer.parseInt(Inpr);
		        }
				
				// The same 180-degree split as the occupancy task: 2 approved and 2 in process
				// give a total of 4 and 90 degrees each.
				totalPlan = (ApprovedvalPlan + InProcessvalPlan);
				
				if (ApprovedvalPlan == 0) {
					ApprovedvalPlan1 = 0;
				} else {

					ApprovedvalPlan1 = (180 * ApprovedvalPlan) / totalPlan;
				}

				if (InProcessvalPlan == 0) {
					InProcessvalPlan1 = 0;
				} else {
					InProcessvalPlan1 = (180 * InProcessvalPlan) / totalPlan;

				}

				CCPrefsEditor = getSharedPreferences("CCPrefs", MODE_PRIVATE).edit();

				CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
				CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
				CCPrefsEditor.putInt("InProcessPlan",InProcessvalPlan);
				CCPrefsEditor.putInt("InProcessPlanDeg",InProcessvalPlan1);
				CCPrefsEditor.putInt("TotalPlan", totalPlan);

				// commit writes synchronously, so DashBoard can read the new values as soon as
				// this returns.
				CCPrefsEditor.commit();

			} catch (Exception e) {
				System.out.println("Exception=>"+e.toString());
					}

				}

	}
	
	/***************Class for Completed Proposal **********************/
	public class JsonAsyncGetProposalsCompletedList extends
		AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		/**
		 * A new list for each task run, so suggestions hold only the file numbers of the rows
		 * loaded by that run.
		 */
		List<String> fileNoList = new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			//Show progress dialog
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
						
		}

		@Override
		protected String doInBackground(String... params) {
			
			// The message type and subtype come from the activity fields set in onCreate, so the
			// request follows the chosen proposal kind.
			String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/"
					+ personid + "/" + AppConstant.AUTHENTICATION_KEY  + "/"+ AppConstant.ORGID + "/" +MsgTypId + "/" + MsgSubTyp;

			String responseValue =ServiceConnection.GetAPI(URL);
			return responseValue;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			// Dismissed before any check, so the dialog closes on a null reply and on a parse
			// failure alike.
			dialog.dismiss();
			
			// Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
			proposalData = new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
					
			if (responseEnquiry != null) {
				try {

					JSONObject jsonObj = new JSONObject(responseEnquiry);

					// getJSONArray throws when "response" is missing or not an array, which goes
					// to the pop-up in the catch below.
					JSONArray proposals = jsonObj.getJSONArray("response");
					
					// The "no proposal" label follows the row count. An empty response shows
					// [Total:0]; otherwise the total label below is set from the rows.
					if(proposals.length()==0){
						txt_noProposal.setVisibility(View.VISIBLE);
						totalno.setText("[Total:0]");
					}else{
						txt_noProposal.setVisibility(View.GONE);
					}
					
					if (proposals != null ) {
						if(proposals.length() != 0){
							System.out.println("proposals  no.=>"+proposals.length());
							
							totalno.setText("[Total:"+proposals.length()+"]");

							for (int i = 0; i < proposals.length(); i++) {

								// Every key read here is required; one missing key throws, ends
								// the whole load, and leaves the old rowItems and list in place.
								JSONObject c =proposals.getJSONObject(i);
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
								// Completed rows get the approved icon and the completed bar;
								// pending rows get in-process images instead.
								proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
								proposalData.setImgstatusbar(R.drawable.completebar);
								
								 fileNoList.add(c.getString("FileNo"));
								
								// i always equals the list size here, so add(i, ...) appends the
								// rows in reply order.
								newRows.add(i,proposalData);

							}
							
						}
					} 
					rowItems = newRows;
					// Set with the rows, so a search match opens in the mode of the list shown.
					sitevisitflagval=0;
					listView = (ListView) findViewById(R.id.list);
							// Getting adapter by passing xml data ArrayList
					final ProposalListCustomBaseAdapter	adapter = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter);

					// Creating a LayoutAnimationController
					Animation anim = AnimationUtils.loadAnimation(ProposalList.this,
									androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = 	new LayoutAnimationController(anim, .5f);

					// Adding controller to listView
					listView.setLayoutAnimation(lac);

					// Click event for single list row
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									
									
									 // Indexes rowItems by position, which matches the rows while
									 // the full list adapter built here is bound.
									 ProposalData pr = rowItems.get(position);
									 final Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
									 intent.putExtra("ProposalID", pr.getProposalID());
									 intent.putExtra("SiteVisitFlag",0);		
									 startActivity(intent);
								}
							});
							
					// Suggestions come from the same file numbers that the exact-match search
					// compares against.
					final AutoCompleteArrayAdapter adapter2=new AutoCompleteArrayAdapter(ProposalList.this,
							android.R.layout.simple_list_item_1, fileNoList);
					 inputSearch
						.setAdapter(adapter2);
					 inputSearch
					 			.setThreshold(1);
					 
				/***Search file no if yes then call this function***/
						searchProposalList();		
				
			} catch (Exception e) {
				// Any failure while reading the reply shows the shared pop-up from Utils and
				// changes neither the list nor sitevisitflagval.
				Utils.showPopUp(ProposalList.this);
					}

				} else {
					// A null reply from ServiceConnection.GetAPI shows an error dialog and leaves
					// the current list showing.
					final AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					final AlertDialog dialog = builder.create();
					dialog.setTitle("Error");
					dialog.setMessage("Application is taking some time in connecting. " +
							"Sorry for inconvenience caused, please try after sometime.");
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.show();
				}
			}
	}
	
	/********************class for process proposals**************************/
	public class JsonAsyncGetProposalsList extends
		AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		List<String> fileNoList = new ArrayList<String>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			//Show progress dialog
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
									
		}

		@Override
		protected String doInBackground(String... params) {

			// Same parameters as the completed request; only the endpoint name differs.
			String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/"
					+ personid + "/" + AppConstant.AUTHENTICATION_KEY + "/"+ AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;
			
			String jsonStr =ServiceConnection.GetAPI(URL);
			return jsonStr;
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
					
					System.out.println("proposals  no.==>"+proposals.length());
					
					// Set before the rows are read, so "[Total:0]" appears for an empty reply
					// without a separate branch.
					totalno.setText("[Total:"+proposals.length()+"]");
					
					if(proposals.length()==0){
						txt_noProposal.setVisibility(View.VISIBLE);
					}else{
						txt_noProposal.setVisibility(View.GONE);
					}
					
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
						// These images mark each row as pending in the list adapter.
						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.inprocessbar);
						
						newRows.add(i,proposalData);
						
						
						fileNoList.add(c.getString("FileNo"));
						System.out.println("FileNo==>"+c.getString("FileNo"));
					}

					rowItems = newRows;
					// Recorded only after the parse succeeds, so a failed load keeps the previous
					// mode for clearing the search.
					sitevisitflagval=1;
					listView = (ListView) findViewById(R.id.list);
					// Getting adapter by passing xml data ArrayList
				final ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);

					// Creating a LayoutAnimationController
					Animation anim = AnimationUtils.loadAnimation(
							ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					final LayoutAnimationController lac = new LayoutAnimationController(
							anim, .5f);

					// Adding controller to listView
					listView.setLayoutAnimation(lac);

					// Click event for single list row
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									
									ProposalData pr = rowItems.get(position);
									final Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
									 intent.putExtra("ProposalID", pr.getProposalID());
									 // Always 1 here, the same value sitevisitflagval holds while
									 // this list is shown.
									 intent.putExtra("SiteVisitFlag",1); 
									startActivity(intent);
								}
							});
					
						final AutoCompleteArrayAdapter adapter2=new AutoCompleteArrayAdapter(ProposalList.this,
								android.R.layout.simple_list_item_1, fileNoList);
						inputSearch.setAdapter(adapter2);
						inputSearch.setThreshold(1);
						
					/***Search file no if yes then call this function***/
					searchProposalList();
					
				} catch (Exception e) {
					System.out.println("Exception==>"+e.toString());
					 // The exception text is logged before the shared pop-up is shown.
					 Utils.showPopUp(ProposalList.this);
				}
			} else {
				// Shown only when no reply came back at all; an unreadable reply takes the catch
				// branch above instead.
				final AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
	

}
