/*
 * Shows a person's proposal list, loading pending or completed proposals from the same
 * GetProposalsList service call with the PersonID read from "targetPrefs". Two AsyncTasks differ
 * only in the state path segment, the status images they set and what an item click does. Each
 * task parses into new rows, file-number and id arrays filled in parallel, then installs them into
 * rowItems, fileNo and ProposalID, which search and the list click handlers read on the UI thread.
 * Search shows a single matching row. Back and logout both go to LoginActivity.
 */
package com.app.mp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.app.model.ProposalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists one person's proposals, either pending ("pen") or completed ("com"). The chosen state is
 * saved under "state" in proposalListTypePref each time a list loads.
 */
public class ProposalList extends AppCompatActivity {
	ListView listView;
	ImageView InProcess,DrawingVarified;
	AutoCompleteTextView autoCompleteTextView;
	/**
	 * Holds one id per row of the last non-empty load, in adapter order; the list click handlers
	 * index it by list position.
	 */
	int []ProposalID;
	ImageView imageSearch;
	TextView noProposal;
	/**
	 * Rows from the last load that parsed without error; search scans this list and never replaces
	 * it with its result.
	 */
	ArrayList<ProposalData> rowItems;
	/**
	 * Source array for the search box suggestions, filled at the same index as ProposalID.
	 */
	String[] fileNo;
	ProposalData proposalData;
	TextView  totalno;
	private SharedPreferences proposalListTypePref;
	private Editor proposalListTypePrefEditor;
	/**
	 * Each task sets this on its worker thread just before building the URL; the initial "pen" is
	 * what onCreate saves.
	 */
	String state="pen";
	/**
	 * Falls back to 0 when "targetPrefs" has no PersonID, and that 0 then goes into the request
	 * URL.
	 */
	int personid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_activity_proposal_list);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
		proposalData=null;
		InProcess=(ImageView)findViewById(R.id.imageView7);
		DrawingVarified=(ImageView)findViewById(R.id.imageButton);
		totalno=(TextView)findViewById(R.id.txtTotalProposal);
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.inputSearch);
		imageSearch=(ImageView)findViewById(R.id.imageSearch);
		noProposal=(TextView)findViewById(R.id.txt_noProposal);
		proposalListTypePref=getSharedPreferences("proposalListTypePref", MODE_PRIVATE);
		proposalListTypePrefEditor=proposalListTypePref.edit();

		// commit writes the state synchronously, so "pen" is stored before the first load starts.
		SharedPreferences pref=getSharedPreferences("targetPrefs",MODE_PRIVATE);
		personid=pref.getInt("PersonID", 0);
		proposalListTypePrefEditor.putString("state", state);
		proposalListTypePrefEditor.commit();

		listView=(ListView)findViewById(R.id.list);
		// Without a network only a toast appears; rowItems stays null, so search then does
		// nothing.
		if(Utils.checkNetwork(getApplicationContext()))
		{	
			JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}
		imageSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchProposalList();
			}
		});
		// Each tap starts a fresh pending-list task; nothing cancels one that is still running.
		InProcess.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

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

		// Loads the completed list, which replaces the rows, suggestions and ids just as the
		// pending load does.
		DrawingVarified.setOnClickListener(new OnClickListener(){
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

	/*
	 * Search perticular propsoal number details
	 */
	private void searchProposalList() {
		// Counts rows checked without a match; it is reset to 0 on a match so the final check
		// stays silent. Example with file numbers "A1", "B2", "C3": typing "b2" gives j=1, then a
		// case-insensitive match, j=0 and no toast; typing "Z9" ends with j=3 and one toast.
		int j=0;
		// A null or empty rowItems skips the search entirely, with no message.
		if((rowItems!=null)&&(rowItems.size()>0)&&(!rowItems.isEmpty()))
		{
			for(int i=0;i<rowItems.size();i++)
			{  
				final ProposalData indexes=rowItems.get(i);
				String fileNum=indexes.getFileNo();
				String autoText=autoCompleteTextView.getText().toString();
				// Blank input shows its toast and breaks while j is still 0, so the toast after
				// the loop does not repeat it.
				if((autoText==null)||(autoText.equalsIgnoreCase("")))
				{
					System.out.println("====enter propoer no.");
					Toast.makeText(getApplicationContext(), "Please enter proper File no.", Toast.LENGTH_SHORT).show();
					break;
				}
				else
				{
					if(fileNum.equalsIgnoreCase(autoText))
					{
						// Only the match is shown; rowItems keeps the loaded rows for later
						// searches.
						ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
						matchItems.add(indexes);
						ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,matchItems);
						listView.setAdapter(adapter1);
						LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
						listView.setLayoutAnimation(lac);

						// Replaces the full list's click handler; position is ignored and the
						// captured matching row supplies the id. This activity finishes before the
						// details screen opens.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
								Intent intent=new Intent(ProposalList.this,ProposalDetailsActivity.class);
								intent.putExtra("ProposalID", indexes.getProposalID());
								finish();
								startActivity(intent);
							}
						});
						// a match was found, so no error message
						j=0;
						break;
					}
					else
					{
						j=j+1;
					}
				}
			}
			if(j>0)
			{
				System.out.println("====enter propoer no. 1");
				Toast.makeText(getApplicationContext(), "Please enter proper File no.", Toast.LENGTH_SHORT).show();
			}
		}
	}


	/*
	 * JsonAsyncGetProposalsList. Get proposal list
	 * */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();
			// Modal progress dialog; onPostExecute dismisses it first, whatever the response is.
			dialog = ProgressDialog.show(ProposalList.this, "", 
					Html.fromHtml("<font color='black'><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}		
		@Override
		protected String doInBackground(String... params) {	
			// Runs on the worker thread, overwriting any state set by a completed-list task.
			state="pen";
			// Path segments in order: base URL, person id, key, state, then sub type.
			String URL=AppConstant.URLlink1+"/GetProposalsList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+state+"/"+AppConstant.iMsgSubTyp;
			// A null result is handled in onPostExecute as a connection failure, with an error
			// alert.
			String responseEnquiry=ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}
		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			// Rows go into a new list that replaces rowItems only once parsing succeeds, so after a
			// failed response a search still finds the rows shown.
			proposalData=new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry!=null)
			{
				JSONArray proposals;
				try {
					JSONObject jsonObject=new JSONObject(responseEnquiry);
					proposals=jsonObject.getJSONArray("response");
					// An empty array hides the list rather than clearing its adapter, and removes
					// the suggestions.
					if(proposals.length()==0)
					{
						noProposal.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						totalno.setText("[Total:0]");
						autoCompleteTextView.setAdapter(null);
					}
					else
					{
						noProposal.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);	
					}
					// For an empty array, fileNo and ProposalID keep their values from the previous
					// load; the suggestions are cleared above.
					if((proposals!=null)&&(proposals.length()!=0))
					{
						System.out.println("proposals  no.=>"+proposals.length());
						// Example: 12 entries show "[Total:12]".
						totalno.setText("[Total:"+proposals.length()+"]");
						String[] newFileNo=new String[proposals.length()];
						int[] newProposalID=new int[proposals.length()];
						// newRows, fileNo and ProposalID are filled at the same index. The click
						// handler reads ProposalID[position], so the three must stay in adapter
						// order. A missing key throws partway through, before any adapter is set or
						// fileNo and ProposalID are replaced.
						for (int i = 0; i<proposals.length(); i++){
							JSONObject c = proposals.getJSONObject(i);	
							proposalData=new ProposalData();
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
							proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
							proposalData.setImgstatusbar(R.drawable.inprocessbar);
							newRows.add(i,proposalData);
							newFileNo[i]=c.getString("FileNo");
							newProposalID[i]=c.getInt("ProposalId");
						}
						fileNo=newFileNo;
						ProposalID=newProposalID;
						// Suggestions come from every loaded file number, so picking one fills in
						// text that search can match exactly.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProposalList.this,android.R.layout.simple_list_item_1, fileNo);
						autoCompleteTextView.setAdapter(adapter);
						// A threshold of 1 shows suggestions after the first typed character.
						autoCompleteTextView.setThreshold(1);
						ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,newRows);
						listView.setAdapter(adapter1);
						// Each row starts its slide-in after half of the previous row's animation
						// delay.
						LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
						listView.setLayoutAnimation(lac);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							// Opens details for the tapped row; unlike the completed list, this
							// activity stays on the back stack.
							public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
								Intent intent=new Intent(ProposalList.this,ProposalDetailsActivity.class);
								intent.putExtra("ProposalID", ProposalID[position]);
								startActivity(intent);
							}
						});
					}
					else
					{
						System.out.println("proposals  no.=>"+proposals.length());
					}
					// After an empty array this sets an empty list, so a later search does
					// nothing.
					rowItems = newRows;
					// Saved only when parsing reaches this point; after an exception the stored
					// state keeps its earlier value.
					proposalListTypePrefEditor.putString("state", "pen");
					proposalListTypePrefEditor.commit();
				}
				catch (Exception e) {
					Utils.showPopUp(ProposalList.this);
					System.out.println("======exception=="+e.toString());
				}
			}
			else
			{
				// A null response leaves all rows, arrays and views as they were and shows a
				// single-button alert.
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

	/*
	 * JsonAsyncGetProposalsCompletedList Get Completed proposal list
	 * */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(ProposalList.this, "", 
					Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}		

		@Override
		protected String doInBackground(String... params) {	
			// Requests completed proposals; the URL is otherwise identical to the pending request.
			state="com";
			String URL=AppConstant.URLlink1+"/GetProposalsList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+state+"/"+AppConstant.iMsgSubTyp;
			String responseEnquiry=ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}
		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData=new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry!=null)
			{
				JSONArray proposals;
				try {
					JSONObject jsonObject=new JSONObject(responseEnquiry);
					proposals=jsonObject.getJSONArray("response");

					// Same empty-array handling as the pending list: the list is hidden and
					// suggestions are removed.
					if(proposals.length()==0)
					{
						noProposal.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						totalno.setText("[Total:0]");
						autoCompleteTextView.setAdapter(null);
					}
					else
					{
						noProposal.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);	
					}
					if((proposals!=null)&&(proposals.length()!=0))
					{
						System.out.println("proposals  no.=>"+proposals.length());
						totalno.setText("[Total:"+proposals.length()+"]");
						String[] newFileNo=new String[proposals.length()];
						int[] newProposalID=new int[proposals.length()];
						for (int i = 0; i<proposals.length(); i++){
							JSONObject c = proposals.getJSONObject(i);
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
							// Completed rows get the approved icon and completed bar instead of
							// the in-process images.
							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);
							newRows.add(i,proposalData);
							newFileNo[i]=c.getString("FileNo");
							newProposalID[i]=c.getInt("ProposalId");
						}
						fileNo=newFileNo;
						ProposalID=newProposalID;
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProposalList.this,android.R.layout.simple_list_item_1, fileNo);
						autoCompleteTextView.setAdapter(adapter);
						autoCompleteTextView.setThreshold(1);
						ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,newRows);
						listView.setAdapter(adapter1);
						LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);
						listView.setLayoutAnimation(lac);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
								Intent intent=new Intent(ProposalList.this,ProposalDetailsActivity.class);
								intent.putExtra("ProposalID", ProposalID[position]);
								// Finishes this activity before opening details, so going back
								// from details does not return here.
								finish();
								startActivity(intent);
							}
						});

					}
					// As with the pending list, the rows are replaced only after every entry has
					// parsed.
					rowItems = newRows;
					proposalListTypePrefEditor.putString("state", "com");
					proposalListTypePrefEditor.commit();
				}
				catch (Exception e) {
					// The exception is not logged here; the user only sees the popup.
					Utils.showPopUp(ProposalList.this);

				}
			}
			else
			{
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

	@Override
	public void onBackPressed() {
		// Going back from this screen always ends it and opens LoginActivity rather than the
		// previous screen.
		super.onBackPressed();
		finish();
		startActivity(new Intent(ProposalList.this, LoginActivity.class));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_mp_home, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Logout clears every key in "loginPrefs"; "targetPrefs" and the saved list state are left
		// unchanged.
		if (id == R.id.action_logout) {
			SharedPreferences pref=getSharedPreferences("loginPrefs",MODE_PRIVATE);
			Editor editor=pref.edit();
			editor.clear();
			editor.commit();
			Intent intent = new Intent(ProposalList.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
