/*
 * Shows a person's proposals as either a pending or a completed site-visit list, each fetched from
 * a web API by its own AsyncTask. onCreate reads the proposal type and person ID from shared
 * preferences, sets the message type and subtype used in both request URLs, and starts the pending
 * fetch when the network is up. Each task's onPostExecute parses the JSON "response" array into
 * ProposalData rows, replaces rowItems, records which list is shown in sitevisitflagval, and binds
 * the list and the file-number autocomplete. It then calls searchProposalList so any text already
 * in the search box is applied again. The search box and the two icons reload the list or filter
 * it against rowItems.
 */
package com.app.ghmc;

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

public class ProposalList extends AppCompatActivity {
	/**
	 * Rows of the most recently loaded list. Each task replaces it as a whole, and
	 * searchProposalList and the item-click handlers read it. It stays null until a load succeeds.
	 */
	ArrayList<ProposalData> rowItems;
	/** 1 while the pending list is shown, 0 after the completed list is loaded. */
	int sitevisitflagval=1;
	ListView listView;
	ProposalListCustomBaseAdapter adapter1;
	/**
	 * Read from "targetPrefs" under "PersonID", defaulting to 0, and sent as a path segment in
	 * both request URLs.
	 */
	int personid=0;
	ProposalData proposalData;
	TextView txt_noProposal;
	ImageView InProcess,DrawingVarified;
	/**
	 * Set in onCreate: "CC" gives 3 and 0, and "OC" gives 3 and 2. Any other type leaves both at
	 * 0, because int fields start at zero.
	 */
	int MsgTypId,MsgSubTyp;
	String ProposalType="CC";
	TextView totalno,textView22;
	private AutoCompleteTextView inputSearch;	
	RelativeLayout rootLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ghmc_activity_proposal_list);
		// This handler becomes the default for every thread in the process and is installed again
		// each time this activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
				this));
		rootLay = (RelativeLayout) findViewById(R.id.root_layout);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
		SharedPreferences prefs = this.getSharedPreferences(
				"ProTypePrefs", Context.MODE_PRIVATE);
		// A missing key yields "", which matches neither branch below. textView22 then keeps its
		// layout text and the URLs carry type 0 and subtype 0.
		ProposalType = prefs.getString("ProposalType","");
		System.out.println("ProposalType==>"+ProposalType);
		proposalData = null;
		InProcess=(ImageView)findViewById(R.id.imageView7);
		DrawingVarified=(ImageView)findViewById(R.id.imageButton);
		totalno = (TextView) findViewById(R.id.txtTotalProposal);
		textView22 = (TextView) findViewById(R.id.textView22);
		txt_noProposal= (TextView) findViewById(R.id.txt_noProposal);
		
		SharedPreferences prefs1 = this.getSharedPreferences(
				"targetPrefs", Context.MODE_PRIVATE);
		personid = prefs1.getInt("PersonID", 0);
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);
		
		if(ProposalType.equalsIgnoreCase("CC")){			
			textView22.setText("APPLICATION - Building Permission");
			MsgTypId=3;MsgSubTyp=0;		
		}
		if(ProposalType.equalsIgnoreCase("OC")){
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId=3;MsgSubTyp=2;
		}
			
			// Without a network nothing is fetched, so rowItems stays null until the search box or
			// an icon triggers a load.
			if (Utils.checkNetwork(getApplicationContext())) {
				JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
				jaGetProposalList.execute();

			}
		
		
		// onTextChanged runs on every edit of the search box, whether the user types it or the
		// autocomplete fills it in.
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String searchString = inputSearch.getText().toString();
				// Clearing the search box reloads the list that was showing.
				if (searchString.equalsIgnoreCase("")
						|| searchString.equalsIgnoreCase(null)) {
					if (Utils
							.checkNetwork(getApplicationContext())) {
						if (sitevisitflagval == 0) {
							new JsonAsyncGetProposalsCompletedList().execute();
						} else {
						JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
						jaGetProposalList.execute();
						}
					}
					try {
						// getCurrentFocus returns null when no view has focus, and the catch
						// absorbs the resulting exception so the reload still stands.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					try {
						// The list is emptied first; searchProposalList then sets either the
						// matching row or every row again. Before the first successful load
						// listView is null, and the catch absorbs that.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

					searchProposalList();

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
		
		// Tapping this icon reloads the pending list, which sets sitevisitflagval back to 1.
		InProcess.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				}
			}
			
		});

		
		// Tapping this icon loads the completed list, which sets sitevisitflagval to 0.
		DrawingVarified.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				}
			}
			
		});

	}

	
	// Narrows the list down to the proposal whose file number matches the search text.
	private void searchProposalList() {

		// Matching is exact and ignores case, so a partial file number matches nothing and shows
		// every row again. An empty list or empty search text leaves the list as it is.
		if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
			int j = 0;
			// Every row is compared against the whole search text. Example: with 3 rows and a
			// match on row 2, j ends at 2, only row 2 is shown, and since 2 is not 3 the full list
			// is not restored.
			for (int i = 0; i < rowItems.size(); i++) {
				final ProposalData indexes = rowItems.get(i);

				String fileNum = indexes.getFileNo();
				String autoText = inputSearch.getText().toString();

				// With a threshold of 1, suggestions appear after the first typed character. It is
				// set again on every pass.
				inputSearch.setThreshold(1);

				if (autoText == null || autoText.equalsIgnoreCase("")) {
					System.out.println("====enter proper no.");

					return;
				}
				// On a match the list shows only this item; rowItems keeps every row, so a later
				// search can still match another file number.
				if (fileNum.equalsIgnoreCase(autoText)) {
					ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
					matchItems.add(indexes);
					// This match uses the adapter class from the com.app.mp package. If several
					// rows share the file number, each match replaces the adapter, so only the
					// last one stays on screen.
					listView = (ListView) findViewById(R.id.list);
					com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(
							ProposalList.this, matchItems);
					listView.setAdapter(adapter1);
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Animation animation = AnimationUtils
							.loadAnimation(ProposalList.this,
									androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new OnItemClickListener() {
						// When click on any ListView then code execute.
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The tapped row's proposal opens with its list's SiteVisitFlag. This
							// screen finishes first, so going back from details does not return here.
							ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
							Intent intent = new Intent(ProposalList.this,
									ProposalDetailActivity.class);
							intent.putExtra("ProposalID",
									pr.getProposalID());
							intent.putExtra("SiteVisitFlag", pr.getImgstatus() == R.drawable.inprocesssitevisitpending ? 1 : 0);
							ProposalList.this.finish();
							startActivity(intent);

						}
					});
				} else {
					j++;
				}
			}
			// j counts rows checked that did not match, so this prints even when a later row
			// matched. When no row matched, every row is shown again.
			if (j > 0) {
				System.out.println("====enter propoer no. 1");
			}
			if (j == rowItems.size()) {
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, and DashBoard is then started as a new
		// activity.
		super.onBackPressed();
		Intent intent = new Intent(ProposalList.this, DashBoard.class);			
		startActivity(intent);
	}
/**
 * Loads the completed site-visit list. Its rows get the approved icon and the complete bar, and
 * tapping a row opens the details with SiteVisitFlag 0.
 */
public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String>{
		
		ProgressDialog dialog;
		/**
		 * File numbers from this load feed the autocomplete. A new task object is created for
		 * every load, so the list starts empty each time.
		 */
		List<String> fileNoList = new ArrayList<String>();
		
		
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();

			  // onPreExecute runs on the UI thread. This modal dialog stays up until onPostExecute
			  // dismisses it.
			  dialog = ProgressDialog.show(
					  ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>"+"Loading Proposal List..."+"</big></font>"));
		 	
			
			  dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
			}

		@Override
		protected String doInBackground(String... params) {
			// Segments in order: base URL, endpoint, person ID, key, org ID, type, subtype. For
			// "CC" the URL ends in /GetCompletedSiteVistList/<personid>/<key>/<org>/3/0.
			String URL = AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			// Runs on a worker thread. A null result is handled in onPostExecute by the error
			// dialog.
			return ServiceConnection.GetAPI(URL);
		}	
		

	@Override
	protected void onPostExecute(String responseEnquiry) {
			
			// Dismissed before any branch, so neither success nor failure leaves the spinner
			// showing.
			dialog.dismiss();
			
			proposalData = new ProposalData();
			// Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry != null) {
				try {
			JSONObject jsonObj = new JSONObject(responseEnquiry);
			// getJSONArray throws if "response" is missing or is not an array. The catch below
			// then shows the popup, and rowItems and the list stay as they were.
			JSONArray proposals = jsonObj.getJSONArray("response");
			if(proposals.length() == 0){
				txt_noProposal.setVisibility(View.VISIBLE);
			}
			else {
				txt_noProposal.setVisibility(View.GONE);}
			// The total is written before the rows are parsed. If a later row fails, the label
			// shows the new count while the list still shows the previous rows.
			totalno.setText("[Total:"+proposals.length()+"]");
			if (proposals != null && proposals.length() != 0) {
				System.out.println("proposals  no."+"=>"+proposals.length());
				for (int i = 0; i < proposals.length(); i++) {
					JSONObject c = proposals.getJSONObject(i);

					proposalData = new ProposalData();
					System.out.println("============call===="+i);

					// getString and getInt throw when a key is missing, so one incomplete record
					// aborts the whole load.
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
					// i always equals the list's current size here, so add(i, …) appends.
					newRows.add(i, proposalData);

				}
			}
			rowItems = newRows;
			// Set with the rows, so a cleared search reloads the list on screen.
			sitevisitflagval=0;
			listView = (ListView) findViewById(R.id.list);
			ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(
					ProposalList.this, rowItems);
			listView.setAdapter(adapter1);
			Animation animation1 = AnimationUtils.loadAnimation(
					ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
			LayoutAnimationController lasc = new LayoutAnimationController(
					animation1, 0.5f);
			listView.setLayoutAnimation(lasc);		

			listView.setOnItemClickListener(new OnItemClickListener() {
				// When click on any ListView then code execute.
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					// The row is looked up in rowItems at click time by its position in the full
					// list.
					ProposalData pr = rowItems.get(position);
					Intent intent = new Intent(ProposalList.this,
							ProposalDetailActivity.class);
					intent.putExtra("ProposalID", pr.getProposalID());
					intent.putExtra("SiteVisitFlag", 0);	
					startActivity(intent);

				}
			});

			// Suggestions come only from this load's file numbers, so switching lists also
			// switches the suggestions.
			AutoCompleteArrayAdapter auto = new AutoCompleteArrayAdapter(
					ProposalList.this, android.R.layout.simple_list_item_1,
					fileNoList);
			inputSearch.setAdapter(auto);
			inputSearch.setThreshold(1);
			
			// With an empty search box searchProposalList returns at once and leaves the full list
			// bound. Otherwise it filters the new rows by the current text.
			searchProposalList();
			
		} catch (Exception e) {
			
			// Any exception from parsing or binding ends here, and the earlier rowItems stay in
			// place.
			Utils.showPopUp(ProposalList.this);
			
		}
			}
			else
			{
				 // A null response leaves the list unchanged and shows this dialog, which the Ok
				 // button closes.
				 AlertDialog.Builder alert = new AlertDialog.Builder(
				 ProposalList.this);
				 
			
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog1, int id) {
					dialog1.dismiss();
				}
			});
			
			final AlertDialog dialo = alert.create();
			dialo.setTitle("Error");
			dialo.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, "
							+ "please try after sometime.");
			dialo.setIcon(android.R.drawable.ic_dialog_alert);
			dialo.show();
			}
	}
}
/**
 * Loads the pending site-visit list; the total label is always written, "[Total:0]" included.
 */
public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String>{
		
		ProgressDialog dialog;
		/**
		 * Collects this load's file numbers for the autocomplete; a new task object is used for
		 * every load.
		 */
		List<String> fileNoList = new ArrayList<String>();
		
		
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();

			  dialog = ProgressDialog.show(
					  ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>"+"Loading Proposal List..."+"</big></font>"));
		 	
			
			  // The spinner uses the app's own progress drawable instead of the default one.
			  dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
			}

				@Override
		protected String doInBackground(String... params) {
			// This URL has the same segment layout as the completed list, with the pending
			// endpoint.
			String URL = AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);
		}	
		

	@Override
	protected void onPostExecute(String responseEnquiry) {
			
			dialog.dismiss();
			
			// This ProposalData is replaced in the loop and is left holding the last parsed row.
			proposalData = new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry != null) {
				try {
			JSONObject jsonObj = new JSONObject(responseEnquiry);
			 
			JSONArray proposals = jsonObj.getJSONArray("response");
			System.out.println("proposals  no."+"==>"+proposals.length());
			totalno.setText("[Total:"+proposals.length()+"]");
			// The "no proposal" label shows only for an empty array. Any other count hides it.
			if(proposals.length() == 0){
				txt_noProposal.setVisibility(View.VISIBLE);
			}
			else {
				txt_noProposal.setVisibility(View.GONE); }
				// There is no length guard here; an empty array skips the loop, and an empty list
				// is bound.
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
					// This drawable is what a row clicked in a search result is tested against to
					// send SiteVisitFlag 1.
					proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
					proposalData.setImgstatusbar(R.drawable.inprocessbar);
					
					newRows.add(i, proposalData);
					fileNoList.add(c.getString("FileNo"));
				}
							
			
			rowItems = newRows;
			// Set to 1 so that clearing the search box reloads the pending list, not the completed
			// one.
			sitevisitflagval=1;
			listView = (ListView) findViewById(R.id.list);
			ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(
					ProposalList.this, rowItems);
			listView.setAdapter(adapter1);
			Animation animation1 = AnimationUtils.loadAnimation(
					ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
			LayoutAnimationController lasc = new LayoutAnimationController(
					animation1, 0.5f);
			listView.setLayoutAnimation(lasc);			
			listView.setOnItemClickListener(new OnItemClickListener() {
				// When click on any ListView then code execute.
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					ProposalData pr = rowItems.get(position);
					Intent intent = new Intent(ProposalList.this,
							ProposalDetailActivity.class);
					intent.putExtra("ProposalID", pr.getProposalID());
					// Rows of the pending list always open the details with SiteVisitFlag 1.
					intent.putExtra("SiteVisitFlag", 1);					
					startActivity(intent);

				}
			});

			AutoCompleteArrayAdapter auto = new AutoCompleteArrayAdapter(
					ProposalList.this, android.R.layout.simple_list_item_1,
					fileNoList);
			inputSearch.setAdapter(auto);
			inputSearch.setThreshold(1);
			// Any text in the search box is applied again to the freshly loaded rows.
			searchProposalList();
			
		} catch (Exception e) {
			
			// On any parse or binding failure the popup is shown, and rowItems keeps the previous
			// list.
			Utils.showPopUp(ProposalList.this);
			
		}
			}
			else
			{
				 // A null response leaves the list unchanged and shows this dialog, which the Ok
				 // button closes.
				 AlertDialog.Builder alert = new AlertDialog.Builder(
				 ProposalList.this);
			 
			 
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog1, int id) {
						dialog1.dismiss();
					}
				});
				
				final AlertDialog dialo = alert.create();
				dialo.setTitle("Error");
				dialo.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, "
								+ "please try after sometime.");
				dialo.setIcon(android.R.drawable.ic_dialog_alert);
				dialo.show();
			}
	}
}
	
}
