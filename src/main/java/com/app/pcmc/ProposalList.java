/*
 * Shows the pending or completed site-visit proposals for the person stored under PersonID,
 * fetched from a web service, as a list that can be searched by file number. onCreate reads the
 * proposal type and person id from preferences, picks the message type codes and starts the
 * pending-list task. Two image buttons start the pending or completed task again. Each task
 * fetches JSON off the main thread, then on the main thread replaces rowItems and rebuilds the
 * adapter, the row click handler and the file-number autocomplete, and records in sitevisitflagval
 * which list is showing. The search field filters rowItems on each edit and reloads the showing
 * list when cleared.
 */
package com.app.pcmc;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ProposalList extends AppCompatActivity{

	private AutoCompleteTextView inputSearch;
	ProposalListCustomBaseAdapter adapter1;
	/**
	 * Rows of the list last loaded; null until a task parses a response. Each task replaces the
	 * list whole, the search only reads it, and the row click handlers index into it by position.
	 */
	ArrayList<ProposalData> rowItems;
	/** 1 while the pending list is shown, 0 after the completed list is loaded. */
	int sitevisitflagval=1;
	ListView listView;
	ProposalData proposalData;
	ImageView InProcess,DrawingVarified;
	TextView totalno,textView22,txt_noProposal;
	RelativeLayout rootLay;
	/**
	 * onCreate overwrites this with the stored preference, so "CC" only holds until then.
	 */
	String ProposalType="CC";
	/**
	 * Message type and subtype, sent as the last two URL segments; CC gives 3 and 4, OC gives 3
	 * and 2. personid is 0 when no PersonID is stored.
	 */
	int MsgTypId,MsgSubTyp,personid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcmc_activity_proposal_list);
		// The handler becomes the default for every thread in the process that has no handler of
		// its own, not only for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
		rootLay = (RelativeLayout) findViewById(R.id.root_layout);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.pcmc_activitylogo);
		
		//Get the ProposalType from the ProposalType preference	
		SharedPreferences preferences = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
		// An absent preference gives "", which matches neither branch below, so the title keeps
		// its layout text and both type codes stay 0.
		ProposalType = preferences.getString("ProposalType","");
		
		System.out.println("ProposalType==>"+ProposalType);
		proposalData=null;
		InProcess=(ImageView)findViewById(R.id.imageView7);
		DrawingVarified=(ImageView)findViewById(R.id.imageButton);
		totalno=(TextView)findViewById(R.id.txtTotalProposal);
		textView22=(TextView)findViewById(R.id.textView22);
		txt_noProposal=(TextView)findViewById(R.id.txt_noProposal);
		
		SharedPreferences prf = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		 personid= prf.getInt("PersonID",0); 
		
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);	
		if(ProposalType.equalsIgnoreCase("CC"))
		{
			textView22.setText("APPLICATION - Building Permission");
			MsgTypId=3;
			MsgSubTyp=4;
		}
		if(ProposalType.equalsIgnoreCase("OC"))
		{
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId=3;
			MsgSubTyp=2;
		}
		
		
		//checking connection and asynctask connection call 
		if(Utils.checkNetwork(getApplicationContext()))
		{
			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		}
		
		// Adding textchanged listener to the autocomplete text view
		inputSearch.addTextChangedListener(new TextWatcher()
		{
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
						/////clearing views 
						String searchString=inputSearch.getText().toString();
						// Non-empty text filters the rows already loaded. Clearing the field
						// reloads the list that was showing from the server.
						if(!(searchString.equalsIgnoreCase(""))&& !(searchString.equalsIgnoreCase(null)))
						{	
							try {
								// With the adapter detached, the list shows only what
								// searchProposalList sets: one match or all of rowItems; with
								// rowItems still null it stays empty.
								listView.setAdapter(null);
								adapter1.notifyDataSetChanged();

							}catch(Exception e) {
								e.printStackTrace();
							}
							searchProposalList();
						}
						else
						{	
							if(Utils.checkNetwork(getApplicationContext()))
							{
								// The flag picks the reload, so clearing the search returns to
								// whichever list, pending or completed, was last loaded.
								if(sitevisitflagval==0)
								{
									new JsonAsyncGetProposalsCompletedList().execute();
								}
								else
								{
								JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
								jaGetProposalList.execute();
								}
							}
							
							// getCurrentFocus can return null when no view has focus; the catch
							// absorbs the resulting exception and the keyboard stays as it is.
							try {
								InputMethodManager imm = (InputMethodManager) ProposalList.this
										.getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(ProposalList.this
										.getCurrentFocus().getWindowToken(), 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {	
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}	
		});
		
	    // Each tap starts a fresh task with its own fileNoList; if loads overlap, whichever
	    // finishes last sets the list.
	    InProcess.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if(Utils.checkNetwork(getApplicationContext()))
						{
							JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
							jaGetProposalList.execute();
						}
						
					}
				});
	    
	    // Its onPostExecute sets sitevisitflagval to 0, which later decides what a cleared search
	    // reloads.
	    DrawingVarified.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if(Utils.checkNetwork(getApplicationContext()))
						{
							JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
							jaGetProposalCompltedList.execute();
						}
						
					}
				});
	}
	
	// searching from Proposal List when user enters data in autoText field
	private void searchProposalList() {
		
		// Matching is exact and case-insensitive on the file number; a partial number matches
		// nothing and shows every row.
		if(rowItems != null && rowItems.size()>0 && !rowItems.isEmpty())
		{
			// Counts the rows whose file number differs from the search text.
			int j=0;
			String autoText;
			// Every row is checked even after a match; if two rows share the file number, each
			// match replaces the adapter, so the last one is shown. Example: with three rows and
			// one match, j ends at 2, below the size, so the single row stays.
			for (int i = 0; i < rowItems.size(); i++) { 
				final ProposalData indexes = rowItems.get(i);
				String fileNum =indexes.getFileNo();
				autoText = inputSearch.getText().toString();
				inputSearch.setThreshold(1);
				
				// The text is the same on every pass, so an empty field returns on the first row
				// and changes nothing; this is the path taken when a task finishes with the field
				// empty.
				if(autoText==null || autoText.equalsIgnoreCase("")) {
					System.out.println("====enter proper no.");
					return;
				}
				else if(fileNum.equalsIgnoreCase(autoText))
				{
					// Shows the single match; rowItems keeps the loaded rows, so a later search
					// can still match another file number.
					ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
					matchItems.add(indexes);
					listView = (ListView) findViewById(R.id.list);
					com.app.mp.ProposalListCustomBaseAdapter adapter = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
					listView.setAdapter(adapter);
					
					try {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					  	 } catch (Exception e) {
							e.printStackTrace();
					  	 }
					
					// setting layout animation for listView
					LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this,androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
					listView.setLayoutAnimation(lac);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		            {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// Unlike the main list click, this closes the current screen before
							// opening the detail; the flag follows the row's list (pending rows
							// carry the in-process icon).
							ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
							Intent intent = new Intent(ProposalList.this,ProposalDetailActivity.class);
							intent.putExtra("ProposalID",pr.getProposalID());
							intent.putExtra("SiteVisitFlag", pr.getImgstatus() == R.drawable.inprocesssitevisitpending ? 1 : 0);
							finish();
							startActivity(intent);
						}
		            });
				}
				else
				{
					// Counts non-matching rows; all of them means no match.
					j=j+1;
				} 
			}
			
			//checking whether entering correct proposal no. or not 
			if(j>0)
			{
				System.out.println("====enter propoer no. 1");
			}
			// No match: every row is shown again.
			if(j==rowItems.size())
			{
				// Example: with three rows and none matching, j reaches 3, equal to the size, so
				// all rows are listed again through a new adapter.
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}
		}	
	}
	
	// Code For Back Button Clicked
	@Override
	public void onBackPressed() {

		// super finishes this screen first, then a new DashBoard screen is started, so back leads
		// there.
		super.onBackPressed();
		Intent intent = new Intent(ProposalList.this,DashBoard.class);
		startActivity(intent);
	}
	
	/**
	 * Loads the pending site-visit list. The progress dialog shown in onPreExecute is dismissed
	 * first in onPostExecute, whether or not a response arrived.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		/**
		 * File numbers for the autocomplete, in response order; each task instance starts with an
		 * empty list.
		 */
		List<String> fileNoList=new ArrayList<String>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));		
			dialog.setIndeterminateDrawable(getResources()
						.getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// Path segments are the endpoint, person id, key, organisation id and the two type
			// codes; a null result is handled in onPostExecute by an error dialog.
			String URL = AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			proposalData = new ProposalData();
			// Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry != null) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(responseEnquiry);
						
							
							JSONArray proposals = jsonObj.getJSONArray("response");
							
							//Display the total no. of proposals for the logged in user
							System.out.println("proposals  no.==>"+proposals.length());
							// The total and the empty-list message are set before the rows are
							// parsed, so they follow the response even when a later row fails to
							// parse and the earlier rows stay listed.
							totalno.setText("[Total:"+proposals.length() +"]");	
							if(proposals.length()==0)
							{
								txt_noProposal.setVisibility(View.VISIBLE);
							}
							else
							{
								txt_noProposal.setVisibility(View.GONE);
							}
							
							// looping through all proposals
							for (int i = 0; i < proposals.length(); i++) {
								// Every key read below is required: a missing key, or a ProposalId
								// that cannot be read as an int, throws and sends control to the
								// catch.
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
								// The pending icon marks these rows; the search click handler
								// reads it to choose the SiteVisitFlag it sends.
								proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
								proposalData.setImgstatusbar(R.drawable.inprocessbar);
								
								fileNoList.add(c.getString("FileNo"));//for ProposalNo. autocomplete search
								// Adding at index i appends, since i starts at 0 and grows in step
								// with the list's size.
								newRows.add(i, proposalData);
							}
							
							ProposalList.this.rowItems = newRows;
							// Set only after a full parse, so a failed load keeps the flag of the
							// list that is still shown.
							sitevisitflagval=1;
							listView = (ListView)findViewById(R.id.list);
							// These locals shadow the fields of the same names; the adapter reads
							// the same list object that the rowItems field now holds.
							ArrayList<ProposalData> rowItems = ProposalList.this.rowItems;
							ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
							listView.setAdapter(adapter1);
							
							
							
							Animation animation = AnimationUtils.loadAnimation(ProposalList.this,androidx.appcompat.R.anim.abc_slide_in_bottom);
							LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
							listView.setLayoutAnimation(lac);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				            {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
									// The position indexes rowItems directly, which lines up with
									// the adapter because both use the same list.
									ProposalData pr = ProposalList.this.rowItems.get(position);
									Intent intent = new Intent(ProposalList.this,ProposalDetailActivity.class);
									intent.putExtra("ProposalID",pr.getProposalID());
									intent.putExtra("SiteVisitFlag",1);
									startActivity(intent);
								}
				            });

				            AutoCompleteArrayAdapter listAdapter = new AutoCompleteArrayAdapter (ProposalList.this,android.R.layout.simple_list_item_1, fileNoList);
				            inputSearch.setAdapter(listAdapter);
				            
							inputSearch.setThreshold(1);
							// Reapplies any text still in the search field to the new rows; with
							// the field empty it returns at once.
							searchProposalList();	
						
					} catch (Exception e) {
						// Any parse failure, including a body that is not JSON or has no
						// "response" array, shows the popup and leaves rowItems and the flag
						// unchanged.
						Utils.showPopUp(ProposalList.this);
					}
			} else {
				// A null response shows an error dialog and keeps whatever list is showing.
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
	 * Loads the completed site-visit list the same way as the pending task. It differs in the
	 * endpoint, the row icons, the flag value 0 and the SiteVisitFlag 0 sent on click.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		List<String> fileNoList=new ArrayList<String>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));		
			dialog.setIndeterminateDrawable(getResources()
						.getDrawable(R.drawable.progress_medium));
		}
		
		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}
		
		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			proposalData = new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry != null) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(responseEnquiry);
						
						JSONArray proposals = jsonObj.getJSONArray("response");
							
							if(proposals.length()==0)
							{
								txt_noProposal.setVisibility(View.VISIBLE);
							}
							else
							{
								txt_noProposal.setVisibility(View.GONE);
							}
							totalno.setText("[Total:"+proposals.length()+"]");
							// For an empty array the loop is skipped and rowItems is replaced by
							// an empty list.
							if(proposals!=null && proposals.length()!=0)
							{
								System.out.println("proposals  no.=>"+proposals.length());
								
								// looping through all proposals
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
									// Completed rows carry the approved icon, so a search match
									// among them opens the detail with SiteVisitFlag 0.
									proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
									proposalData.setImgstatusbar(R.drawable.completebar);
									
									fileNoList.add(c.getString("FileNo"));
									newRows.add(i, proposalData);
								}
							}
							
							ProposalList.this.rowItems = newRows;
							// Tells a cleared search to reload this completed list.
							sitevisitflagval=0;
							listView = (ListView)findViewById(R.id.list);
							ArrayList<ProposalData> rowItems = ProposalList.this.rowItems;
							ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
							listView.setAdapter(adapter1);
							
							
							Animation animation = AnimationUtils.loadAnimation(ProposalList.this,androidx.appcompat.R.anim.abc_slide_in_bottom);
							LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
							listView.setLayoutAnimation(lac);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				            {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
									ProposalData pr = ProposalList.this.rowItems.get(position);
									Intent intent = new Intent(ProposalList.this,ProposalDetailActivity.class);
									intent.putExtra("ProposalID",pr.getProposalID());
									intent.putExtra("SiteVisitFlag",0);
									startActivity(intent);
								}
				            });

				            AutoCompleteArrayAdapter listAdapter = new AutoCompleteArrayAdapter (ProposalList.this,android.R.layout.simple_list_item_1, fileNoList);
				            inputSearch.setAdapter(listAdapter);
				            
							inputSearch.setThreshold(1);
							// Filters the completed rows by any text left in the search field, as
							// the pending task does.
							searchProposalList();	
						
					} catch (Exception e) {
						Utils.showPopUp(ProposalList.this);
					}
			} else {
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
