/*
 * Lists an official's building-permission or occupancy applications fetched from a web service,
 * and opens a detail screen for the tapped one. onCreate reads the proposal type and person id
 * from shared preferences, turns the type into the MsgTypId and MsgSubTyp numbers sent in the
 * request path, and starts the pending-list task. Two image buttons switch between the pending and
 * completed tasks. Each task parses the JSON "response" array into ProposalData rows, replaces
 * rowItems, records which list is showing in sitevisitflagval, binds a new adapter and feeds the
 * file numbers to the search box. The search box filters rowItems by exact file number, and
 * clearing it reloads the list that sitevisitflagval names.
 */
package com.app.jharkhand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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

public class ProposalList extends AppCompatActivity{
	ImageView InProcess,scrutinized,DrawingVarified,Rejected;
	ProposalListCustomBaseAdapter adapter1;
	ListView listView;
	ArrayList<ProposalData> rowItems;
	ProposalData proposalData;
	TextView totalno,textView22,loginName,txt_noProposal;
	ArrayList<Integer> ProposalIDList3;
	private AutoCompleteTextView inputSearch;
	/**
	 * Overwritten in onCreate by the stored value, whose default is an empty string; in that case
	 * neither type branch runs, and MsgTypId and MsgSubTyp keep their default 0.
	 */
	String ProposalType = "CC" ;
	/**
	 * Only sitevisitflagval starts at 1, so clearing the search before any load has finished
	 * fetches the pending list; 1 means the pending list and 0 the completed one.
	 */
	int personid,MsgTypId,MsgSubTyp,sitevisitflagval = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jh_activity_proposal_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo); 
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));
		SharedPreferences prefs = this.getSharedPreferences(
				"ProTypePrefs", Context.MODE_PRIVATE);
		ProposalType = prefs.getString("ProposalType", "");
		System.out.println("ProposalType==>"+ProposalType);
		proposalData = null; 
		InProcess = (ImageView) findViewById(R.id.imageView7);
		DrawingVarified = (ImageView) findViewById(R.id.imageButton);
		totalno = (TextView) findViewById(R.id.txtTotalProposal);
		textView22=(TextView) findViewById(R.id.textView22);
		txt_noProposal=(TextView) findViewById(R.id.txt_noProposal);
		loginName = (TextView) findViewById(R.id.loginName);
		SharedPreferences myPrefs = getSharedPreferences("targetPrefs",MODE_PRIVATE);
		// This is 0 when no PersonID was stored, and the value is sent unchanged as the first path
		// segment of both list requests.
		personid = myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs.getString("Person_name_desig", ""));
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);
		// CC sends 3 and 0 as the last two path segments and OC sends 3 and 2; the heading text
		// changes with them.
		if(ProposalType.equalsIgnoreCase("CC")) {
			textView22.setText("APPLICATION - Building Permission");
			MsgTypId = 3;
			MsgSubTyp = 0;
		}
		if(ProposalType.equalsIgnoreCase("OC")){
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId = 3;
			MsgSubTyp = 2;
		}
		// Without a network the first load is skipped, so rowItems stays null and a search shows
		// nothing until a button loads a list.
		if(Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		} else{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
					Toast.LENGTH_SHORT).show();
		}
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// This runs on every edit. Non-empty text filters the rows already loaded. Empty
				// text reloads the list that was showing.
				String searchString = inputSearch.getText().toString();
				if (!searchString.equalsIgnoreCase("") && !searchString.equalsIgnoreCase(null)) {
					try {
						// Detaching the adapter blanks the list. If searchProposalList finds no
						// match, it shows every row again.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					searchProposalList();
				} else {
					// sitevisitflagval is set only after a load parses, so this reloads the last
					// list that succeeded, not the last button tapped.
					if (sitevisitflagval == 0) {
						new JsonAsyncGetProposalsCompletedList().execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					// getCurrentFocus returns null when no view has focus; the exception that
					// follows is caught and only printed.
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Reloads the pending list. Each tap starts a new task, so repeated taps send repeated
		// requests.
		InProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				} else{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Loads the completed list, which uses another endpoint, other row icons and SiteVisitFlag
		// 0.
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.checkNetwork(getApplicationContext())) {

					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				} else{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Inflates popup_layout into a 200 by 150 focusable window anchored at the top right; the
	 * sizes are raw pixels, not scaled for screen density.
	 */
	private void showPopup(final Activity context) {
		int popupWidth = 200;
		int popupHeight = 150;
		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, 0, 0);
	}

	/**
	 * Shows only the proposal whose file number matches the search text.
	 */
	private void searchProposalList(){
		if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
			int j = 0;
			// The whole file number must match, ignoring case; a prefix does not match. A match is
			// shown alone, and rowItems keeps every row for the next search.
			for (int i = 0; i < rowItems.size(); i++) {
				final ProposalData indexes = rowItems.get(i);
				String fileNum = indexes.getFileNo();
				String autoText = inputSearch.getText().toString();
				inputSearch.setThreshold(1);
				// Empty text leaves the list as it is. This also covers the call made after every
				// load when the search box is empty.
				if (autoText == null || autoText.equalsIgnoreCase("")){
					System.out.println("====enter proper no.");
					return;
				}else if (fileNum.equalsIgnoreCase(autoText)) {
					ArrayList<ProposalData> matchedItems = new ArrayList<ProposalData>();
					matchedItems.add(indexes);
					listView = (ListView) findViewById(R.id.list);
					com.app.mp.ProposalListCustomBaseAdapter adapter1;
					adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchedItems);
					listView.setAdapter(adapter1);
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Animation animation = AnimationUtils .loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController( animation, 0.5f);
					listView.setLayoutAnimation(lac);
					// The listener reads the tapped row from the bound adapter, so it also fits the
					// full list shown again after a later partial search. Unlike the full lists,
					// this finishes the activity before opening the details.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
							Intent i = new Intent(ProposalList.this,ProposalDetailActivity.class);
							i.putExtra("ProposalID", pr.getProposalID());
							i.putExtra("SiteVisitFlag", sitevisitflagval);
							ProposalList.this.finish();
							startActivity(i);
						}
					});
				}else {
					j++;
				}
			}
			// j counts the entries that do not match; when none matched, every row is shown again.
			if(j > 0){
				System.out.println("====enter propoer no. 1");
			}
			if (j == rowItems.size()) {
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}
		}
	}

	//pending Proposal
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
		/**
		 * Shown in onPreExecute and dismissed first thing in onPostExecute, so it closes on every
		 * outcome, including a null response.
		 */
		ProgressDialog dialog;
		/**
		 * Belongs to this task instance, so each load's suggestions start empty and follow the row
		 * order.
		 */
		List<String> fileNoList = new ArrayList<>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String  doInBackground(String... params) {
			String URL = null;
			// The path order is fixed: person id, AUTHENTICATION_KEY, ORGID, then the two message
			// type numbers set in onCreate.
			URL = AppConstant.URLlink1+ "/GetPendingSiteVistList/" +personid+ "/"+AppConstant.AUTHENTICATION_KEY+"/"
					+ AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			// A null result goes to the error alert in onPostExecute; any other string is parsed
			// there.
			String json =  ServiceConnection.GetAPI(URL);
			return json;
		}

		@Override
		protected void  onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData();
			// Rows go into a new list that replaces rowItems only once parsing succeeds, so rows
			// from an earlier load are never merged in.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if(responseEnquiry!= null){
				try{
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>"+proposals.length());
					// The count and the empty-state label are set before any row is parsed, so
					// they show the new count even when a later row fails and the old rows stay.
					totalno.setText("[Total:" +proposals.length()+"]");
					if(proposals.length()==0){
						txt_noProposal.setVisibility(View.VISIBLE);
					}else{
						txt_noProposal.setVisibility(View.GONE);
					}
					for (int i = 0; i < proposals.length(); i++) {
						// getString and getInt throw when a key is missing, which abandons the
						// whole load in the catch below.
						JSONObject c = proposals.getJSONObject(i);
						proposalData = new ProposalData ();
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

						fileNoList.add(c.getString("FileNo"));
						System.out.println("FileNo==>"+c.getString("FileNo"));
						// i always equals newRows.size() here, so this appends.
						newRows.add(i, proposalData);
					}
					//Set data to view from Server
					rowItems = newRows;
					// 1 marks the pending list, set with its rows. The search result's click
					// handler forwards this value as SiteVisitFlag.
					sitevisitflagval=1;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils .loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							// Reads rowItems at tap time. Every successful reload replaces
							// rowItems and this listener together, so the position indexes the
							// rows that were bound.
							ProposalData pr = rowItems.get(position);
							Intent i = new Intent(ProposalList.this,ProposalDetailActivity.class);
							i.putExtra("ProposalID", pr.getProposalID());
							// Fixed at 1 here, whereas the search result's handler forwards
							// sitevisitflagval.
							i.putExtra("SiteVisitFlag", 1);
							startActivity(i);
						}
					});
					AutoCompleteArrayAdapter adapter;
					adapter = new AutoCompleteArrayAdapter( ProposalList.this, android.R.layout.simple_list_item_1, fileNoList );
					inputSearch.setAdapter(adapter);
					// Suggestions appear after one typed character.
					inputSearch.setThreshold(1);
					// Applies any text still in the search box to the new rows, so a reload keeps
					// the filter.
					searchProposalList();
				}catch(Exception e){
					System.out.println("Exception==>"+e.toString());
					Utils.showPopUp(ProposalList.this);
				}
			}else{
				// With no response, the rows and listener from the previous load stay, and only an
				// alert with an Ok button is shown.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.setTitle("Error");
				alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		}
	}


	//completed proposal
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		List<String> fileNoList = new ArrayList<>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String  doInBackground(String... params) {
			String URL = null;
			// Same path layout as the pending request, sent to the completed endpoint.
			URL = AppConstant.URLlink1+ "/GetCompletedSiteVistList/" +personid+ "/"+AppConstant.AUTHENTICATION_KEY+"/"+ AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			String json =   ServiceConnection.GetAPI(URL);
			return json;
		}

		@Override
		protected void  onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData ();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if(responseEnquiry!= null){
				try{
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					totalno.setText("[Total:" + proposals.length() + "]");
					if(proposals.length() == 0){
						txt_noProposal.setVisibility(View.VISIBLE);
					}else{
						txt_noProposal.setVisibility(View.GONE);
					}
					// An empty array skips the loop but still binds an empty adapter below, which
					// clears the old rows.
					if (proposals != null && proposals.length() != 0) {
						System.out.println("proposals  no.=>" + proposals.length());

					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						proposalData = new ProposalData ();
						System.out.println("============call====" + i);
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
						// These two images mark rows as completed in the list.
						proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
						proposalData.setImgstatusbar(R.drawable.completebar);
						fileNoList.add(c.getString("FileNo"));
						newRows.add(i, proposalData);
					   }
					}
					//Set data to view from Server
					rowItems = newRows;
					// 0 marks the completed list, so a cleared search then reloads this list.
					sitevisitflagval=0;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils .loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							ProposalData pr = rowItems.get(position);
							Intent i = new Intent(ProposalList.this,ProposalDetailActivity.class);
							i.putExtra("ProposalID", pr.getProposalID());
							i.putExtra("SiteVisitFlag", 0);
							startActivity(i);
						}
					});
					AutoCompleteArrayAdapter adapter;
					adapter = new AutoCompleteArrayAdapter( ProposalList.this, android.R.layout.simple_list_item_1, fileNoList );
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					searchProposalList();
				}catch(Exception e){
					// Unlike the pending task, the exception is not printed; only the popup is
					// shown.
					Utils.showPopUp(ProposalList.this);
				}
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();					
					}
				});
				AlertDialog alert = builder.create();
				alert.setTitle("Error");
				alert.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, a DashBoard activity is started with a plain intent and
		// no flags.
		super.onBackPressed();			
		Intent i = new Intent(ProposalList.this,DashBoard.class);
		startActivity(i);	
	}
}
