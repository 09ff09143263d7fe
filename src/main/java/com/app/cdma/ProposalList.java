/*
 * Shows a field officer's proposals as a list that can switch between pending and completed site
 * visits, be narrowed by exact file number, and open a detail screen for a tapped row. onCreate
 * reads the proposal type and person id from shared preferences, picks the message type codes, and
 * starts the pending load. Each load runs as an AsyncTask that fetches JSON from the server,
 * rebuilds the ListView and the file-number suggestions, records in Flag which list is showing,
 * and then reapplies the current search text. The search and the loaders' row-click handlers read
 * the shared rowItems and Flag fields, which each successful load replaces.
 */
package com.app.cdma;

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

public class ProposalList extends AppCompatActivity
{
	ListView listView;
	String  responseEnquiry;
	/**
	 * Message type and subtype sent as the last two URL path segments; onCreate sets them from
	 * ProposalType, and both stay 0 when the type is neither CC nor OC.
	 */
	int MsgTypId, MsgSubTyp;
	/**
	 * Which list is on screen: 1 after a pending load, 0 after a completed load. The text watcher
	 * uses it to reload the same list, and row clicks send it as SiteVisitFlag. It starts at 1 to
	 * match the pending load that onCreate begins with.
	 */
	int Flag=1;
	TextView totalno, txt_noProposal, textView22;
	ProposalData proposalData;
	/**
	 * Rows of the last list that parsed without error; searchProposalList filters it and the
	 * loaders' click listeners index into it. Null until the first load succeeds.
	 */
	ArrayList<ProposalData> rowItems;
	int personid;
	private AutoCompleteTextView inputSearch;
	ProposalListCustomBaseAdapter adapter1;
	ImageView InProcess, DrawingVarified;
	/**
	 * The initial value is overwritten in onCreate by the stored type.
	 */
	String ProposalType="CC";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdma_activity_proposal_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));

		// When no type was saved, ProposalType becomes empty, neither branch below runs, and
		// textView22 keeps its layout text.
		SharedPreferences pref1 = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
		ProposalType=pref1.getString("ProposalType","");

		proposalData = null;
		InProcess=(ImageView)findViewById(R.id.imageView7);
		DrawingVarified= (ImageView)findViewById(R.id.imageButton);

		totalno = (TextView) findViewById(R.id.txtTotalProposal);
		textView22=(TextView)findViewById(R.id.textView22);
		txt_noProposal = (TextView) findViewById(R.id.txt_noProposal);
		SharedPreferences preferences = getSharedPreferences("targetPrefs", 0);
		// Defaults to 0 when no PersonID was saved; it becomes the first path segment of both
		// request URLs.
		personid = preferences.getInt("PersonID", 0);
		inputSearch=(AutoCompleteTextView)findViewById(R.id.inputSearch);

		// CC selects subtype 0 and OC subtype 2, both under message type 3; the comparison ignores
		// case, so "cc" also matches.
		if(ProposalType.equalsIgnoreCase("CC"))
		{
			textView22.setText("APPLICATION - Building Permission");
			MsgTypId= 3;
			MsgSubTyp=0;
		}
		if(ProposalType.equalsIgnoreCase("OC"))
		{
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId= 3;
			MsgSubTyp=2;
		}

		// Load the pending proposal list only when a network connection is available
		boolean wifiStatus = Utils.checkNetwork(getApplicationContext());
		if (wifiStatus)
		{
			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		}
		else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		// Runs on each edit of the search box. Empty text reloads the list from the server; any
		// other text clears the list and runs the exact-match search against the rows already
		// loaded, without a network request.
		inputSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchString = inputSearch.getText().toString();
				if(searchString.equalsIgnoreCase("")||searchString.equalsIgnoreCase(null))
				{
					// Reloads the list that was showing.
					if (Flag == 0) {
						// Flag 0 means the completed list was last loaded; any other value reloads
						// the pending list.
						new JsonAsyncGetProposalsCompletedList().execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					// getCurrentFocus returns null when no view has focus; the exception that
					// follows is caught and only logged.
					try
					{
						// Hiding a Soft Keyboard from a Given Activity
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
					catch (Exception e){
						e.printStackTrace();
					}
				}
				else {
					try
					{
						// The list is blanked before searching, so it stays empty if
						// searchProposalList has no rows to work on; exceptions here are logged
						// and the search still runs.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					}
					catch (Exception e){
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

		// Each tap creates a new task because an AsyncTask instance can run only once; a
		// successful load also sets Flag back to 1.
		InProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Load the pending proposal list only when a network connection is available
				boolean wifiStatus = Utils.checkNetwork(getApplicationContext());
				if (wifiStatus)
				{
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				}
				else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A successful completed load sets Flag to 0, so emptying the search box afterwards
		// reloads this list rather than the pending one.
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Load the completed proposal list only when a network connection is available
				boolean wifiStatus = Utils.checkNetwork(getApplicationContext());
				if (wifiStatus)
				{
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				}
				else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Keeps only the row whose file number equals the search text, ignoring case, and shows it
	 * alone. Does nothing when rowItems is null or empty or the box is empty. A partial file
	 * number matches nothing and shows every row again.
	 */
	private void searchProposalList()
	{
		if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty())
		{
			// j counts rows whose file number does not match. With 3 rows and text equal to the
			// second row's file number, j ends at 2 and the single-row list stays; with text
			// matching no row, j reaches 3 and the full list is shown again.
			int j=0;
			for(int i=0; i< rowItems.size();i++) {
				final ProposalData indexes = rowItems.get(i);
				String  fileNum= indexes.getFileNo();
				String autoText = inputSearch.getText().toString();
				// Suggestions appear after one typed character.
				inputSearch.setThreshold(1);

				if(autoText != null && !autoText.equalsIgnoreCase(""))
				{
					// If several rows share the typed file number, each match replaces the
					// adapter, so only the last of them stays on screen.
					if (fileNum.equalsIgnoreCase(autoText))
					{
						// Only the match is shown; rowItems keeps the loaded rows, so a later
						// search can still find another file number.
						ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
						matchItems.add(indexes);

						listView = (ListView) findViewById(R.id.list);
						ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(this, matchItems);
						listView.setAdapter(adapter1);

						try
						{
							// Hiding a Soft Keyboard from a Given Activity
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						}
						catch (Exception e){
							e.printStackTrace();
						}

						Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
								androidx.appcompat.R.anim.abc_slide_in_bottom);
						LayoutAnimationController lac = new LayoutAnimationController(
								animation, 0.5f);
						listView.setLayoutAnimation(lac);
						// This listener replaces the loader's one and reads the row through the
						// adapter, because positions now refer to matchItems rather than rowItems.
						// Unlike the loaders' listeners, it closes this screen before opening the
						// detail screen.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								// The tapped row, also once a partial search shows every row again.
								ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
								Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
								intent.putExtra("ProposalID", pr.getProposalID());
								intent.putExtra("SiteVisitFlag",Flag);
								finish();
								startActivity(intent);
							}
						});

					}
					else
					{
						j++;
					}
				}
			}
			if(j>0)
			{
				System.out.println("====enter propoer no. 1");
			}
			// Equal only when no row matched; the whole loaded list is then put back.
			if(j==rowItems.size())
			{
				listView.setAdapter(new ProposalListCustomBaseAdapter(this, rowItems));
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Intent intent = new Intent(ProposalList.this,
				DashBoard_new.class);
		startActivity(intent);			
	}
	
	
	/**
	 * Fetches the completed site-visit list. onPreExecute shows a progress dialog on the UI
	 * thread, doInBackground performs the request off that thread, and onPostExecute dismisses the
	 * dialog and rebuilds the screen from the response.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> 
	{
		ProgressDialog dialog;
		/**
		 * Collects file numbers for the search suggestions; each new task starts with an empty
		 * list, so suggestions cover only the latest load.
		 */
		List<String> fileNoList=new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Path segments in order: person id, authentication key, organisation id, message
			// type, subtype; for an OC proposal the last two are 3 and 2.
			String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid + "/"
					+ AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID
					+ "/" + MsgTypId + "/" + MsgSubTyp;
			// The log line stops after the person id, so the key and later segments are not
			// printed.
			System.out.println("URL=>" + AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry)
		{
			dialog.dismiss();
			proposalData=new ProposalData();
			// Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds,
			// so after a null or unparsable response rowItems still matches the rows shown.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			// A null response goes to the error dialog in the else branch; a response that is not
			// the expected JSON goes to the catch block instead.
			if(responseEnquiry!=null)
			{
				JSONObject c;
				try {
					// A body that is not a JSON object, or that has no "response" array, throws
					// here or on the next line and is handled by the catch below.
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// Getting JSON Array node
					JSONArray proposals = jsonObj.getJSONArray("response");
   
					// On an empty array the label shows and the total becomes "[Total:0]".
					if(proposals.length()==0)
					{
						txt_noProposal.setVisibility(View.VISIBLE);
						totalno.setText("[Total:0]");
					}
					else
					{
						txt_noProposal.setVisibility(View.GONE);
					}
			
					// When the array is empty this block is skipped, and an empty list is still
					// installed below so the old rows disappear.
					if(proposals!=null && proposals.length()!=0)
					{
						System.out.println("proposals  no.=>"+ proposals.length());
						totalno.setText("[Total:"+ proposals.length()+"]");

						for (int i = 0; i < proposals.length(); i++)
						{
							
							c = proposals.getJSONObject(i);
		
							proposalData =new ProposalData();
							// Each lookup throws when its key is absent, which abandons the whole
							// load through the catch.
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

							// Completed rows get the approved icon and the complete bar; the
							// adapter draws each row's images from these two fields.
							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);
							fileNoList.add(c.getString("FileNo"));
							// i equals the list's current size here, so this appends.
							newRows.add(i,proposalData);
						}
					}
					rowItems = newRows;
					// Set with the rows, so rows clicked after this load send SiteVisitFlag 0.
					Flag=0;
					listView = (ListView)findViewById(R.id.list);

					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);

					listView.setAdapter(adapter1);
				  
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);
					
					// rowItems and Flag are read when a row is tapped, not when the listener is
					// attached, so a position maps to the rows of whichever load succeeded last.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> parent,View view,int position, long id) 
						{
							ProposalData pr = rowItems.get(position);

							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("SiteVisitFlag",Flag);
							startActivity(intent);
						}
					});

					// Suggestions come from this load's file numbers and replace the previous
					// suggestion adapter.
					AutoCompleteArrayAdapter adapter= new AutoCompleteArrayAdapter(ProposalList.this,
							android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					// Reapplies any text still in the search box to the fresh rows; with an empty
					// box the full list just installed stays.
					searchProposalList();
				} 
				catch (Exception e) 
				{
					// Any parsing or view error shows the app's pop-up instead of changing the
					// list.
					Utils.showPopUp(ProposalList.this);
				}			
			}

			else
			{
				// The dialog only dismisses itself when Ok is tapped; nothing is retried.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});		

	            AlertDialog dialog = builder.create();
	        	dialog.setTitle("Error");
	            dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
	            // Set the Icon for the Dialog
	            dialog.setIcon(android.R.drawable.ic_dialog_alert);
	            dialog.show();		
			}
		} 
	}	
	
	/**
	 * Same flow as the completed task, but for pending site visits: it uses a different endpoint
	 * and row images, sets Flag to 1, and writes the total before checking for an empty array, so
	 * an empty response shows [Total:0] through the same line.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> 
	{
		ProgressDialog dialog;
		List<String> fileNoList=new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}
	   	@Override
	    protected String doInBackground(String... params) 
	   	{
			// Same segments as the completed request; for a CC proposal the last two are 3 and 0.
			String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid + "/"
						+ AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID
						+ "/" + MsgTypId + "/" + MsgSubTyp;
			System.out.println("URL=>" + AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid);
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
				JSONObject c;
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// Getting JSON Array node
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>"+ proposals.length());
					totalno.setText("[Total:"+ proposals.length()+"]");

					if(proposals.length()==0)
					{
						txt_noProposal.setVisibility(View.VISIBLE);
					}
					else
					{
						txt_noProposal.setVisibility(View.GONE);
					}

						// Runs zero times for an empty array, leaving newRows empty so the list
						// below is cleared.
						for (int i = 0; i < proposals.length(); i++)
						{
							c = proposals.getJSONObject(i);
		
							proposalData =new ProposalData();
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
							// Appends, since i equals the current size.
							newRows.add(i,proposalData);
							fileNoList.add(c.getString("FileNo"));
						}

					// Replaced only after every row has parsed; Flag 1 marks the pending list for
					// the text watcher and for row clicks.
					rowItems = newRows;
					Flag=1;
					listView = (ListView)findViewById(R.id.list);

					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);

					listView.setAdapter(adapter1);
				  
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);
					
					// Like the completed list's listener, it reads rowItems and Flag at tap time
					// and keeps this screen open.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> parent,View view,int position, long id) 
						{
							ProposalData pr = rowItems.get(position);

							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("SiteVisitFlag",Flag);

							startActivity(intent);
						}
					});

					AutoCompleteArrayAdapter adapter= new AutoCompleteArrayAdapter(ProposalList.this,
							android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					// With text still in the box, this narrows the fresh pending rows to the typed
					// file number.
					searchProposalList();
				} 
				catch (Exception e) 
				{
					Utils.showPopUp(ProposalList.this);
				}			
			}

			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});		

	            AlertDialog dialog = builder.create();
	        	dialog.setTitle("Error");
	            dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
	            // Set the Icon for the Dialog
	            dialog.setIcon(android.R.drawable.ic_dialog_alert);
	            dialog.show();		
			}
		} 
	}	
}
