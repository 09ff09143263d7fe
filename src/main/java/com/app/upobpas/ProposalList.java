/*
 * Shows building-permission or occupancy applications fetched from a web service, as a pending
 * list and a completed list that two image buttons switch between. The proposal type saved in the
 * "ProTypePrefs" preferences sets the heading and the message type and subtype numbers sent in
 * each list request. Each list task parses the JSON "response" array into rowItems, binds it to
 * the ListView, gives its file numbers to the autocomplete search box and records in
 * sitevisitflagval which list is showing; the search box and the search method read that state
 * back. Tapping a row opens ProposalDetailActivity with the proposal id and that flag. Pressing
 * back runs two count tasks that save approved and in-process totals, plus their shares of 180, to
 * the "CCPrefs" and "OCPrefs" preferences, and returns to DashBoard.
 */
package com.app.upobpas;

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
	 * Typing here filters the list; its suggestions come from the file numbers of the last list
	 * that loaded.
	 */
	private AutoCompleteTextView inputSearch;
	ProposalData proposalData;
	/**
	 * Rows of the last list that parsed without error. The search and both list click handlers
	 * index into it, so it must match what the ListView was bound to.
	 */
	ArrayList<ProposalData> rowItems;
	ListView listView;
	ProposalListCustomBaseAdapter adapter1;
	TextView totalno, textView22, loginName;
	ImageView InProcess, Completed;
	/**
	 * Read from the "targetPrefs" preferences and put into every request URL; it is 0 when the key
	 * is absent.
	 */
	int personid;
	/**
	 * Set in onCreate from ProposalType: CC gives type 2 and subtype 3, OC gives type 3 and
	 * subtype 2. Any other type leaves both at 0, and the list URLs carry those zeros.
	 */
	int MsgSubTyp;
	int MsgTypId;
	/**
	 * The "CC" default does not last, because onCreate overwrites it with the stored value, which
	 * falls back to an empty string.
	 */
	String ProposalType = "CC";
	TextView txt_noProposal;
	/**
	 * 1 while the pending list is shown, 0 once the completed list has loaded. It is passed on as
	 * SiteVisitFlag from a search match.
	 */
	int sitevisitflagval = 1;

	private SharedPreferences.Editor CCPrefsEditor;
	private SharedPreferences.Editor OCPrefsEditor;

	/**
	 * The count tasks fill these: the plain values are the counts, and the fields ending in 1 hold
	 * each count's share of 180, as stored in preferences.
	 */
	int totalPlan;

	int ApprovedvalPlan;
	int InProcessvalPlan;

	int ApprovedvalPlan1;
	int InProcessvalPlan1;

	int OCApprovedval;
	int OCInProcessval;
	int OCtotal;

	int OCApprovedval1;
	int OCInProcessval1;

	/**
	 * Reads the proposal type and the logged-in person, sets up the header, loads the pending list
	 * and wires the search box and the two list buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upobpas_activity_proposal_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>"+"  UPOBPAS" + "</font></b>"));

		SharedPreferences sh = getSharedPreferences("ProTypePrefs",MODE_PRIVATE);
		ProposalType = sh.getString("ProposalType","");
		System.out.println("ProposalType==>"+ProposalType);

		proposalData = null;
		InProcess = (ImageView) findViewById(R.id.imageView7);
		Completed = (ImageView) findViewById(R.id.imageButton);

		totalno = (TextView) findViewById(R.id.txtTotalProposal);
		textView22 = (TextView) findViewById(R.id.textView22);
		txt_noProposal = (TextView) findViewById(R.id.txt_noProposal);
		loginName = (TextView) findViewById(R.id.loginName);
		// personid must be set before any task runs, since every URL is built from it.
		SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs",MODE_PRIVATE);
        personid = myPrefs.getInt("PersonID", 0);
        loginName.setText(myPrefs.getString("Person_name_desig", ""));

		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

		// The two checks are case-insensitive and exclusive, so at most one heading and one pair
		// of message numbers is applied.
		if (ProposalType.equalsIgnoreCase("CC"))
		{
			textView22.setText("APPLICATION - Building Permission");
			MsgTypId = 2;
			MsgSubTyp = 3;
		}

		if (ProposalType.equalsIgnoreCase("OC"))
		{
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId = 3;
			MsgSubTyp = 2;

		}

        // Only the pending list loads at start; the completed list loads only when its button is
        // tapped.
        if(Utils.checkNetwork(getApplicationContext())) {
        	JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
        	jaGetProposalList.execute();

        }else{
        	Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
        }

        // Runs on every edit. An empty box reloads the current list from the server, and any other
        // text runs searchProposalList against the rows already loaded.
        inputSearch.addTextChangedListener(new TextWatcher() {

    		public void onTextChanged(CharSequence cs, int arg1, int arg2,
    				int arg3) {
    			String searchString = inputSearch.getText().toString();
    			// equalsIgnoreCase(null) is always false, so only the empty string reaches this
    			// branch. Clearing the search reloads the list that was showing.
    			if (searchString.equalsIgnoreCase("")
    					|| searchString.equalsIgnoreCase(null)) {
    				if (sitevisitflagval == 0) {
    					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
    					jaGetProposalCompltedList.execute();
    				} else {
    				JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
	            	jaGetProposalList.execute();
    				}

    				// getCurrentFocus() returns null when no view has focus, and the catch absorbs
    				// the failure that follows.
    				try {
    					// Hide the keyboard
    					InputMethodManager imm = (InputMethodManager) ProposalList.this
    							.getSystemService(Context.INPUT_METHOD_SERVICE);
    					imm.hideSoftInputFromWindow(getCurrentFocus()
    							.getWindowToken(), 0);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			} else {

    				// Clears the list before searching. The catch covers the case where no list
    				// has loaded yet and listView is still unset.
    				try {
    					listView.setAdapter(null);
    					adapter1.notifyDataSetChanged();
    				} catch (Exception e) {

    					e.printStackTrace();
    				}

    				searchProposalList();
    			}


    		}

    		public void afterTextChanged(Editable arg0) {
    		}

    		public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
    				int arg3) {
    		}
    	});

		 // Refetches the pending list, which sets sitevisitflagval back to 1.
		 InProcess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils
      					.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
                	jaGetProposalList.execute();

      			} else {
      				Toast.makeText(getApplicationContext(),
      						"You don't have Internet connection.",
      						Toast.LENGTH_SHORT).show();
      			}
            }
        });

		 // Fetches the completed list, which sets sitevisitflagval to 0 once it parses.
		 Completed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils
      					.checkNetwork(getApplicationContext())) {
                    JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
                	jaGetProposalCompltedList.execute();

      			} else {
      				Toast.makeText(getApplicationContext(),
      						"You don't have Internet connection.",
      						Toast.LENGTH_SHORT).show();
      			}
            }
        });


	}

	/**
	 * Runs on each non-empty keystroke and again after each list load. It does nothing when no
	 * rows are loaded, and it returns at the first row when the box is empty, so a freshly bound
	 * list stays as it is. Example with three rows: typing the second row's file number counts j
	 * to 1, shows only that row and breaks. Text that matches no row counts j to 3, which equals
	 * the size, so all three rows are bound again.
	 */
	private void searchProposalList(){

		if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {

			String fileNum;
			String autoText;
			int j = 0;
			// Matching is an exact, case-insensitive comparison of the whole file number, and it
			// stops at the first hit. Partial text matches no row and shows every row again.
			for (int i = 0; i < rowItems.size(); i++) {
				final ProposalData proposalData = rowItems.get(i);
				fileNum = proposalData.getFileNo();
				autoText = inputSearch.getText().toString();
				// With a threshold of 1, suggestions appear after one typed character.
				inputSearch.setThreshold(1);
				if ((autoText == null) ||  autoText.equalsIgnoreCase("")) {

					System.out.println("====enter proper no.");
					return;
				} else if (fileNum.equalsIgnoreCase(autoText)) {
					// Only the match is shown; rowItems keeps every row for the next search.
					ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
					matchItems.add(proposalData);

					// The view is looked up again because this method can run before any list task
					// has set listView.
					listView = (ListView) findViewById(R.id.list);
	        		// The adapter is built over the one-row list, so the click position 0 maps to
	        		// the match.
	        		com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(this, matchItems);
					listView.setAdapter(adapter1);

					try {
						// Hide the keyboard
						InputMethodManager imm = (InputMethodManager) ProposalList.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();

					}

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);

					// The click opens the tapped row's proposal. sitevisitflagval is set by the
					// last list that loaded.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long id) {


							Intent intent = new Intent(ProposalList.this,
									ProposalDetailActivity.class);
							intent.putExtra("ProposalID",((ProposalData) adapterView.getItemAtPosition(position)).getProposalID());
							intent.putExtra("SiteVisitFlag",sitevisitflagval);
							// Unlike the list click handlers, this one finishes ProposalList
							// first, so it is not left beneath the detail screen.
							finish();
							startActivity(intent);



						}
					});
					break;
				} else {
					// j only counts rows passed before a match; it feeds the log line and the
					// rebind below.
					j++;

				}
			}
			if (j > 0) {
				System.out.println("====enter propoer no. 1");
			}
			// j reaches the size only when the loop never broke, that is, when no row matched.
			if (j == rowItems.size()) {
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}
		}

	}

	/**
	 * super finishes this activity. The two count tasks then run and post their results after it
	 * has closed, and CLEAR_TOP brings an existing DashBoard forward with any screens above it
	 * removed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		JsonAsyncGetPlanApprovalCounts jaMiscgetprposalcount = new JsonAsyncGetPlanApprovalCounts();
		jaMiscgetprposalcount.execute();

		JsonAsyncGetOccupancyProposalCounts jaGetOccupancyProposalCounts = new JsonAsyncGetOccupancyProposalCounts();
		jaGetOccupancyProposalCounts.execute();

		 Intent intent = new Intent(this,DashBoard.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(intent);
	}


	/**
	 * Fetches the occupancy counts for personid and stores them in "OCPrefs". It is started only
	 * from onBackPressed.
	 */
	public class JsonAsyncGetOccupancyProposalCounts extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		/**
		 * These shadow the activity fields, so this task always asks for type 3 and subtype 2,
		 * whatever ProposalType is.
		 */
		int MsgTypId = 3;
		int MsgSubTyp = 2;

		@Override
		protected String doInBackground(String... params) {

			String URL = AppConstant.URLlink+ "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
			System.out.println("URL=>" + URL);

			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// A null response skips everything, so nothing is stored and DashBoard is not started
			// again.
			if(result != null){

				try
				{
					JSONObject c;
					c = new JSONObject(result);

						OCApprovedval = c.getInt("Approved");
						OCInProcessval = c.getInt("InProcess");

						// The shares below scale each count to 180 with integer division. For
						// example, 3 approved and 1 in process give 135 and 45, while 1 and 6 give
						// 25 and 154, which sum to 179.
						OCtotal = OCApprovedval+OCInProcessval;

					if (OCApprovedval==0){
						OCApprovedval1 = 0;
					}
					else{
						OCApprovedval1 = (OCApprovedval*180)/OCtotal;
					}
					if (OCInProcessval==0){
						OCInProcessval1 = 0;
					}
					else{
						OCInProcessval1 = (OCInProcessval*180)/OCtotal;
					}

					System.out.println("=====OCApprovedval==" +OCApprovedval);
					System.out.println("=====OCApprovedvalDeg==" +OCApprovedval1);
					System.out.println("=====OCInProcessval==" +OCInProcessval);
					System.out.println("=====OCInProcessvalDeg==" + OCInProcessval1);
					System.out.println("=====OCTotal==" + OCtotal);


					// The key names match those used for "CCPrefs", so whatever reads them can use
					// one set of names for both files.
					OCPrefsEditor = getSharedPreferences("OCPrefs",	MODE_PRIVATE).edit();

					OCPrefsEditor.putInt("Approved", OCApprovedval);
					OCPrefsEditor.putInt("ApprovedDeg", OCApprovedval1);
					OCPrefsEditor.putInt("InProcessPlan", OCInProcessval);
					OCPrefsEditor.putInt("InProcessPlanDeg", OCInProcessval1);
					OCPrefsEditor.putInt("TotalPlan", OCtotal);
					OCPrefsEditor.commit();

					// DashBoard is started again only when the occupancy counts parse, and
					// replaces the one onBackPressed has already started.
					Intent i = new Intent(getApplicationContext(),
							DashBoard.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				}
				catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Fetches the building-permission counts with fixed type 2 and subtype 3 and stores them in
	 * "CCPrefs". Unlike the occupancy task, it does not start DashBoard.
	 */
	public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		int MsgTypId = 2;
		int MsgSubTyp = 3;

		@Override
		protected String doInBackground(String... params) {

			String URL = AppConstant.URLlink+ "/GetPlanApprovalCounts/" + personid + "/" + AppConstant.ULBCode + "/" + AppConstant.EncFormat+"/"+MsgTypId+"/"+MsgSubTyp;
			System.out.println("URL =>" + URL);

			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				JSONObject c;
				c = new JSONObject(result);

				// Both counts are read as strings so that an empty value can become 0. Text that
				// is not a number makes parseInt throw, which lands in the catch, so nothing is
				// stored.
				String appr = c.getString("Approved");
				System.out.println("appr=>"+appr);
				if (appr.equalsIgnoreCase(""))
				{
					ApprovedvalPlan=0;
				}
				else
				{
					ApprovedvalPlan = Integer.parseInt(appr);
				}



				String Inpr = c.getString("InProcess");
				System.out.println("Inpr=>"+Inpr);
				if (Inpr.equalsIgnoreCase(""))
				{
					InProcessvalPlan=0;
				}
				else
				{
					InProcessvalPlan = Integer.parseInt(Inpr);
				}



				totalPlan = ApprovedvalPlan + InProcessvalPlan;

				// A zero count is given a share of 0 directly. When both counts are 0, this keeps
				// totalPlan, which is also 0, out of any division.
				if (ApprovedvalPlan==0)
				{
					ApprovedvalPlan1 = 0;
				}
				else
				{
					ApprovedvalPlan1 = (ApprovedvalPlan*180)/totalPlan;
				}
				if (InProcessvalPlan==0)
				{
					InProcessvalPlan1 = 0;
				}
				else
				{
					InProcessvalPlan1 = (InProcessvalPlan*180)/totalPlan;
				}

				CCPrefsEditor = getSharedPreferences("CCPrefs",	MODE_PRIVATE).edit();

				CCPrefsEditor.putInt("Approved", ApprovedvalPlan);
				CCPrefsEditor.putInt("ApprovedDeg", ApprovedvalPlan1);
				CCPrefsEditor.putInt("InProcessPlan", InProcessvalPlan);
				CCPrefsEditor.putInt("InProcessPlanDeg", InProcessvalPlan1);
				CCPrefsEditor.putInt("TotalPlan", totalPlan);
				CCPrefsEditor.commit();


			}
			catch (Exception e) {

				System.out.println("Exception=>"+e.toString());

			}
		}
	}

	/**
	 * Loads the completed list with the activity's MsgTypId and MsgSubTyp. fileNoList belongs to
	 * each task instance, so every load starts with no suggestions.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		List<String>fileNoList = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog is modal while the request runs, and onPostExecute dismisses it before
			// handling the response.
			dialog = ProgressDialog.show(ProposalList.this, "",
					Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..." + "</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {

			String URL =AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;

			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData();
			// Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry != null) {
				try {

					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray	proposals = jsonObj.getJSONArray("response");


					// An empty array shows the no-proposal message. The loop below is skipped, and
					// rowItems becomes an empty list.
					if(proposals.length() == 0){
						txt_noProposal.setVisibility(View.VISIBLE);
						totalno.setText("[Total:0]");
					}else{
						txt_noProposal.setVisibility(View.GONE);
					}

					if (proposals != null && proposals.length() != 0) {
						System.out.println("proposals  no.=>" + proposals.length());
						// An empty result sets [Total:0] above.
						totalno.setText("[Total:" + proposals.length() + "]");
						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							proposalData = new ProposalData();

							System.out.println("============call===="+i);

							proposalData.setLocation(c.getString("LocationName"));
							proposalData.setFileNo(c.getString("FileNo"));
							proposalData.setProposalID(c.getInt("ProposalId"));
							proposalData.setOwnerName(c.getString("OwnerName"));
							proposalData.setArchitectName(c
									.getString("ArchitectName"));
							proposalData
									.setProjectType(c.getString("ProjectType"));
							proposalData.setCaseType(c.getString("CaseType"));
							proposalData.setFileStatus(c.getString("FileStatus"));
							proposalData.setProperyAddress(c.getString("PropertyAddress"));
							proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));


							// Completed rows get the approved icon and the complete bar, so the
							// adapter can tell them apart from pending rows.
							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);

							fileNoList.add(c.getString("FileNo"));

							// Index i always equals the list's current size here, so each row is
							// appended in server order.
							newRows.add(i, proposalData);
						}

					}

					// rowItems is replaced only after every row parsed. A missing key throws
					// inside the loop, and the earlier rows stay.
					rowItems = newRows;
					sitevisitflagval=0;
					listView = (ListView) findViewById(R.id.list);
	        		ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);

					// Rows from this list always open with SiteVisitFlag 0, and this activity
					// stays beneath the detail screen.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
												View view, int position, long id) {

							ProposalData pr = rowItems.get(position);
							Intent intent = new Intent(ProposalList.this,
									ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("SiteVisitFlag", 0);
							startActivity(intent);


						}
					});

					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1,fileNoList);

					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);

					// Re-applies any search text left in the box to the new rows; an empty box
					// leaves the full list shown.
					searchProposalList();
				}
				catch (Exception e)
				{
					// Reached on malformed JSON or a missing key; the list keeps whatever it
					// showed before.
					Utils.showPopUp(ProposalList.this);

				}
			} else {


				// A null response means the request got no body, so an error dialog is shown and
				// nothing else changes.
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
	 * Loads the pending list the same way as the completed task, but from the pending endpoint,
	 * with in-process icons and flag 1.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		List<String>fileNoList = new ArrayList<String>();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "",
					Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..." + "</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {

			String URL = AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;

			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry != null) {
				try {

					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>"+proposals.length());

					// The pending list sets the total even when it is zero.
					totalno.setText("[Total:"+ proposals.length()+"]");

					// Only the message visibility depends on the count, because the total was
					// already set above.
					if(proposals.length() == 0){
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
						proposalData.setArchitectName(c
								.getString("ArchitectName"));
						proposalData
								.setProjectType(c.getString("ProjectType"));
						proposalData.setCaseType(c.getString("CaseType"));
						proposalData.setFileStatus(c.getString("FileStatus"));
						proposalData.setProperyAddress(c.getString("PropertyAddress"));
						proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));

						// Pending rows get the in-process icons, which the adapter shows in place
						// of the completed ones.
						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.inprocessbar);


						newRows.add(i, proposalData);
						fileNoList.add(c.getString("FileNo"));
						System.out.println("FileNo==>"+c.getString("FileNo"));

					}

					rowItems = newRows;
					// Marks the pending list as showing, so clearing the search reloads this list
					// and search matches open with flag 1.
					sitevisitflagval=1;
					listView = (ListView) findViewById(R.id.list);
	        		ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
												View view, int position, long id) {

							ProposalData pr = rowItems.get(position);
							Intent intent = new Intent(ProposalList.this,
									ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Rows from the pending list always open with SiteVisitFlag 1.
							intent.putExtra("SiteVisitFlag", 1);
							startActivity(intent);


						}
					});

					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1,fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);

					// Runs the search again over the freshly loaded rows, so text typed before the
					// reload still filters the list.
					searchProposalList();
				}
				catch (Exception e)
				{
					// Parse failures are logged and reported with a popup, and rowItems keeps its
					// previous rows.
					System.out.println("Exception==>"+e.toString());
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
