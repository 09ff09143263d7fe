/*
 * Shows the signed-in person's site-visit proposals fetched from the server, switching between a
 * pending list and a completed list, and lets the user narrow the list to one row by typing an
 * exact file number. Each fetch task parses the JSON "response" array into ProposalData rows,
 * replaces rowItems, sets sitevisitflagval, rebuilds the list adapter and its click handler, fills
 * the autocomplete with file numbers, and then reruns the search. rowItems and sitevisitflagval
 * are shared with the text watcher and searchProposalList, so clearing the search text reloads
 * whichever list was loaded last. Pressing back closes the screen and fetches plan-approval counts
 * into CCPrefs before opening DashBoard.
 */
package com.app.midc;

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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class ProposalList extends AppCompatActivity
{
	/**
	 * InProcess loads the pending list and DrawingVarified loads the completed list; both check
	 * the network first.
	 */
	ImageView InProcess, DrawingVarified;
	TextView totalno;
	ListView listView;
	/**
	 * Read from "targetPrefs" with a default of 0 and inserted into every request URL, so with no
	 * stored ID the requests go out with 0.
	 */
	int personid;
	/** 1 while the pending list is shown, 0 while the completed list is shown. */
	int sitevisitflagval=1;
	TextView txt_noProposal;
	ProposalListCustomBaseAdapter adapter1;
	/**
	 * Full rows of the last successful load, null until one parses; list clicks and
	 * searchProposalList index into it.
	 */
	ArrayList<ProposalData> rowItems;
	/**
	 * Scratch holder reassigned for each parsed row, so after a load it refers only to the last
	 * row.
	 */
	ProposalData proposalData;
	private AutoCompleteTextView inputSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.midc_activity_proposal_list);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));

		proposalData=null;
		InProcess=(ImageView)findViewById(R.id.imageView7);
		DrawingVarified=(ImageView)findViewById(R.id.imageButton);
		totalno =(TextView)findViewById(R.id.txtTotalProposal);		
		txt_noProposal=(TextView)findViewById(R.id.txt_noProposal);
		SharedPreferences prefss2 = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		personid  = prefss2.getInt("PersonID", 0);
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);
		// Only the pending list is loaded on start; without a network nothing is shown until a
		// button is tapped or the search text is cleared.
		if(Utils.checkNetwork(getApplicationContext()))
		{
			JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		inputSearch.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) 
			{
				String searchString=inputSearch.getText().toString();		
				
				// Every keystroke with non-empty text clears the list and runs the search again,
				// while clearing the text reloads the list that was showing from the server.
				if(!searchString.equalsIgnoreCase("") && !searchString.equalsIgnoreCase(null))
				{
					try
					{
						// Blanking the list first means searchProposalList's result is what ends
						// up shown: either one matching row or all rows again.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					searchProposalList();
				}
				else
				{
					// Reloads the list that was showing, as recorded by the last successful fetch;
					// this reload path does not check the network.
					if(sitevisitflagval==0)
					{
						new JsonAsyncGetProposalsCompletedList().execute();
					}
					else
					{
					JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					try
					{
						// getCurrentFocus can return null when no view has focus; the catch
						// absorbs the resulting exception and the reload already started goes on.
						InputMethodManager imm = (InputMethodManager)getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

					}
					catch(Exception e)
					{
						e.printStackTrace();	
					}
				}}
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {}
			public void afterTextChanged(Editable editable) {

			}
		});



		InProcess.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if(Utils.checkNetwork(getApplicationContext()))
				{
					JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}

			}
		});

		DrawingVarified.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.checkNetwork(getApplicationContext()))
				{
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList=new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater infalter=getMenuInflater();
		infalter.inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id=item.getItemId();
		if(id==R.id.action_home)
		{
			Intent intent=new Intent(this,DashBoard.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Loads the pending list. doInBackground sends the GET off the UI thread; onPostExecute runs
	 * on the UI thread and rebuilds the list from the reply.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String>
	{
		ProgressDialog dialog;
		/**
		 * Belongs to this task instance, and a new task is made for each load, so the autocomplete
		 * gets only this load's file numbers.
		 */
		List<String> fileNoList = new ArrayList<String>();
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The progress dialog is dismissed at the start of onPostExecute on both the success
			// path and the null-response path.
			dialog= ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}
		@Override
		protected String doInBackground(String... params) 
		{
			// The path segments are person ID, authentication key, organisation ID, message type
			// and message subtype, in that order.
			String URL=AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+AppConstant.MsgTypId+"/"+AppConstant.MsgSubTyp;
			return ServiceConnection.GetAPI(URL);
		}
		@Override
		protected void onPostExecute(String responseEnquiry) 
		{
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData=new ProposalData();
			// Rows go into a new list that replaces rowItems only once parsing succeeds; a failed
			// load keeps the rows still shown.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if(responseEnquiry!=null)
			{
				try
				{
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>"+proposals.length());
					// The total and the no-proposal text are set before any row is parsed, so they
					// reflect the array length even if a later row fails.
					totalno.setText("[Total:"+proposals.length()+"]");
					if(proposals.length()==0)
					{txt_noProposal.setVisibility(View.VISIBLE);}
					else
					{txt_noProposal.setVisibility(View.GONE);}
					
					for (int i=0;i<proposals.length();i++)
					{
						final JSONObject c = proposals.getJSONObject(i);
						proposalData=new ProposalData();
						proposalData.setLocation(c.getString("LocationName"));
						proposalData.setFileNo(c.getString("FileNo"));
						// getString and getInt throw on a missing key, which jumps to the catch,
						// so one malformed row discards the whole load.
						proposalData.setProposalID(c.getInt("ProposalId"));
						proposalData.setOwnerName(c.getString("OwnerName"));
						proposalData.setArchitectName(c.getString("ArchitectName"));
						proposalData.setProjectType(c.getString("ProjectType"));
						proposalData.setCaseType(c.getString("CaseType"));
						proposalData.setFileStatus(c.getString("FileStatus"));
						proposalData.setProperyAddress(c.getString("PropertyAddress"));
						proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));
						// This icon id is what the search-result click later checks to tell a
						// pending row from a completed one.
						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.rejectbar);
						// Inserting at index i keeps the rows in the server's order, since
						// the new list starts empty for each load.
						newRows.add(i,proposalData);
						fileNoList.add(c.getString("FileNo"));
					}
					rowItems = newRows;
					sitevisitflagval=1;
					// listView is first assigned here. Until a load succeeds it is null, and the
					// text watcher's setAdapter(null) ends in its catch.
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1=new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					// A delay of 0.5 starts each row's slide-in half an animation duration after
					// the previous row's.
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);
					listView.setOnItemClickListener(new OnItemClickListener() 
					{
						public void onItemClick(AdapterView<?> l,View v, int position, long id)
						{
							// The position indexes rowItems directly, which matches because this
							// adapter was built from the same list.
							ProposalData  pr=rowItems.get(position);
							Intent intent	= new Intent(ProposalList.this,ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// A flag of 1 tells the detail screen the proposal comes from the
							// pending list.
							intent.putExtra("SiteVisitFlag",1);
							startActivity(intent);
						}});
					//Auto search
					AutoCompleteArrayAdapter adapter=new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1,fileNoList);
					inputSearch.setAdapter(adapter);
					// A threshold of 1 shows file-number suggestions after the first typed
					// character.
					inputSearch.setThreshold(1);
					// Reapplies any text already in the search box to the new rows, for example
					// when the user switches lists with a file number still typed.
					searchProposalList();
				}
				catch(Exception e)
				{
					// Parse failures go to Utils.showPopUp rather than to the error alert used for
					// a null response.
					Utils.showPopUp(ProposalList.this);
				}
			}
			else
			{
				// A null reply from ServiceConnection.GetAPI shows this alert and leaves the
				// current list untouched.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.show();
			}
		}}

	/**
	 * Loads the completed list with the same steps as the pending task. It differs in two ways: an
	 * empty array is handled in its own branch, and the autocomplete setup runs after the try,
	 * even when parsing fails.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String>
	{
		ProgressDialog dialog;
		List<String> fileNoList = new ArrayList<String>();
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog= ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}
		@Override
		protected String doInBackground(String... params) 
		{
			// The path is the same as the pending request except for the GetCompletedSiteVistList
			// endpoint.
			String URL=AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+AppConstant.MsgTypId+"/"+AppConstant.MsgSubTyp;
			return ServiceConnection.GetAPI(URL);
		}
		@Override
		protected void onPostExecute(String responseEnquiry) 
		{
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData=new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if(responseEnquiry!=null)
			{
				try
				{
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					totalno.setText("[Total:"+proposals.length()+"]");
					// An empty completed list shows the no-proposal text and the popup, and still
					// falls through to set an adapter with no rows. Inside this branch the length
					// is never 0, so the no-proposal text is always hidden here.
					if(proposals!=null && proposals.length()!=0)
					{
						System.out.println("proposals  no.=>"+proposals.length());
						if(proposals.length()==0)
						{txt_noProposal.setVisibility(View.VISIBLE);}
						else
						{txt_noProposal.setVisibility(View.GONE);}
						for (int i=0;i<proposals.length();i++)
						{
							final JSONObject c = proposals.getJSONObject(i);
							proposalData=new ProposalData();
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
							// Completed rows get the approved icon, so the search-result click
							// sends flag 0 for them.
							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);
							fileNoList.add(c.getString("FileNo"));
							newRows.add(i,proposalData);
						}
					}
					else
					{txt_noProposal.setVisibility(View.VISIBLE); Utils.showPopUp(ProposalList.this);}
					// An empty reply also reaches this point, so rowItems becomes an empty list
					// and a later search shows nothing.
					rowItems = newRows;
					sitevisitflagval=0;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1=new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);
					listView.setOnItemClickListener(new OnItemClickListener() 
					{
						public void onItemClick(AdapterView<?> l,View v, int position, long id)
						{
							ProposalData  pr=rowItems.get(position);
							Intent intent	= new Intent(ProposalList.this,ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// A flag of 0 tells the detail screen the proposal comes from the
							// completed list.
							intent.putExtra("SiteVisitFlag",0);
							startActivity(intent);
						}});
				}
				catch(Exception E)
				{
					Utils.showPopUp(ProposalList.this);
				}

				//Auto search
				AutoCompleteArrayAdapter adapter=new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1,fileNoList);
				inputSearch.setAdapter(adapter);
				inputSearch.setThreshold(1);
				searchProposalList();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.show();
			}
		}}

	/**
	 * Matches the typed text against each row's file number, exactly but ignoring case. Each match
	 * replaces the list adapter, so if file numbers repeat, the last matching row is shown.
	 * Example: with rows A1, B2 and C3 and text "b2", B2 is shown alone and j ends at 2. With text
	 * "X", j reaches 3, which equals the size, and all rows are shown again.
	 */
	private void searchProposalList() {
		if(rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty())
		{
			int j=0;
			for(int i = 0; i < rowItems.size(); i++) {
				ProposalData indexes = rowItems.get(i);
				String fileNum = indexes.getFileNo();
				// The search text is read anew on each pass, but it does not change during the
				// loop.
				String autoText = inputSearch.getText().toString();

				inputSearch.setThreshold(1);

				// Empty text returns on the first row without touching the list.
				if (autoText != null && !autoText.equalsIgnoreCase("")) {
					if (fileNum.equalsIgnoreCase(autoText)) {

						// The match is shown alone; rowItems keeps every row for the next search.
						ArrayList<ProposalData> matchedItems = new ArrayList<ProposalData>();
						matchedItems.add(indexes);
						listView = (ListView) findViewById(R.id.list);
						// This single-row view is built with the ProposalListCustomBaseAdapter
						// class from com.app.mp, not with this package's own adapter class.
						com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchedItems);
						listView.setAdapter(adapter1);
						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

						} catch (Exception e) {
							e.printStackTrace();
						}
						Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
						LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
						listView.setLayoutAnimation(lac);
						listView.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> l, View v, int position, long id) {
								// The search result opens the detail with the flag of the row's list
								// (pending rows carry the in-process icon) and closes this screen
								// before starting it.
								ProposalData pr = (ProposalData) l.getItemAtPosition(position);
								Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
								intent.putExtra("ProposalID", pr.getProposalID());
								intent.putExtra("SiteVisitFlag", pr.getImgstatus() == R.drawable.inprocesssitevisitpending ? 1 : 0);
								finish();
								startActivity(intent);
							}
						});
					} else {
						j=j+1;
					}
				} else {
					System.out.println("====enter proper no.");
					return;
				}
			}
			// j counts non-matching rows for this log line; when none matched, every row is shown
			// again.
			if(j > 0) {
				System.out.println("====enter propoer no. 1");
			}
			// Only when every row failed to match is the full list put back; a single match keeps
			// the one-row view.
			if(j == rowItems.size()) {
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes this activity first.
		// After a successful count fetch, onPostExecute starts DashBoard.
		super.onBackPressed();
		// The task runs after the activity is finishing; its onPostExecute still uses this
		// activity to reach preferences and start DashBoard.
		JsonAsyncGetPlanApprovalCounts jaJsonAsyncGetPlanApprovalCounts=new JsonAsyncGetPlanApprovalCounts();
		jaJsonAsyncGetPlanApprovalCounts.execute();
	}

	private SharedPreferences.Editor CCPrefsEditor;
	/**
	 * Raw counts and their shares of 180 degrees, filled in by JsonAsyncGetPlanApprovalCounts.
	 */
	int ApprovedvalPlan,ApprovedvalPlan1,InProcessvalPlan1,InProcessvalPlan,totalPlan;
	public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) 
		{
			// The counts come from the URLlink base, not the URLlink1 base used by the list
			// requests, and the last two path segments are fixed at -1.
			String URL=AppConstant.URLlink+"/GetPlanApprovalCounts/"+personid+"/"+AppConstant.ULBCode+"/"+AppConstant.EncFormat+"/-1/-1";
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);
		}
		@Override
		protected void onPostExecute(String responseValue)
		{
			// Any parse error or missing key is swallowed silently, so CCPrefs keeps whatever
			// values it held before.
			try
			{
				// A null or unparsable reply ends in the catch, so DashBoard is not started on
				// that path.
				JSONObject c = new JSONObject(responseValue);
				ApprovedvalPlan=c.getInt("Approved");
				InProcessvalPlan=c.getInt("InProcess");
				totalPlan=ApprovedvalPlan+InProcessvalPlan;
				// Integer division scales both counts onto 180 degrees and truncates, so Approved
				// 1 and InProcess 6 give 180/7 = 25 and 1080/7 = 154, which sum to 179 rather than
				// 180. When both counts are 0, both shares are 0.
				ApprovedvalPlan1=totalPlan>0 ? (ApprovedvalPlan*180)/totalPlan : 0;
				InProcessvalPlan1=totalPlan>0 ? (InProcessvalPlan*180)/totalPlan : 0;

				System.out.println("ApprovedvalPlan==>"+ApprovedvalPlan);
				System.out.println("ApprovedvalPlan1==>"+ApprovedvalPlan1);
				System.out.println("InProcessvalPlan==>"+InProcessvalPlan);
				System.out.println("InProcessvalPlan1==>"+InProcessvalPlan1);
				
				// Stores the raw counts, the degree shares and the total under separate keys in
				// the CCPrefs file.
				CCPrefsEditor = getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).edit();
				CCPrefsEditor.putInt("Approved",ApprovedvalPlan);
				CCPrefsEditor.putInt("ApprovedDeg",ApprovedvalPlan1);
				CCPrefsEditor.putInt("InProcessPlan",InProcessvalPlan);
				CCPrefsEditor.putInt("InProcessPlanDeg",InProcessvalPlan1);
				CCPrefsEditor.putInt("TotalPlan",totalPlan);
				// commit writes synchronously, so the values are stored before startActivity runs.
				CCPrefsEditor.commit();
				Intent i = new Intent(getApplicationContext(),DashBoard.class);
				startActivity(i);
			}
			catch(Exception Ex)
			{
			}
		}
	}
}
