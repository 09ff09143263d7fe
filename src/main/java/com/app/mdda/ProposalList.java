/*
 * Loads the logged-in person's proposals from a web service and shows them in a list, with a
 * search box that narrows the list to one file number. onCreate reads the proposal type and person
 * from shared preferences, sets the two message codes, and starts the pending-list task. Two image
 * views reload either the pending or the completed list. Each task fetches on a background thread,
 * then on the UI thread parses the "response" array into ProposalData rows, replaces rowItems, and
 * rebinds the adapter, the row click listener and the file-number suggestions before reapplying
 * the search. rowItems, listView and sitevisitflagval are shared by the tasks, the text watcher
 * and searchProposalList.
 */
package com.app.mdda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

public class ProposalList extends AppCompatActivity {

	/**
	 * Reassigned for each parsed row, so after a load it holds the last row, or an empty
	 * ProposalData when the array was empty.
	 */
	ProposalData proposalData;
	int personid;
	TextView loginName;
	String responseEnquiry ;
	int MsgTypId ;
	int MsgSubTyp ;
	TextView textView22;
	String ProposalType="CC";
	/**
	 * The full list from the last load that parsed without error, and null until then; search
	 * builds its own one-row list and never shrinks this one.
	 */
	ArrayList<ProposalData> rowItems;
	ListView listView;
	ImageView scrutinized,InProcess,DrawingVarified,Rejected;
	private AutoCompleteTextView inputSearch;
	com.app.jharkhand.ProposalListCustomBaseAdapter adapter1;
	ArrayList<Integer> ProposalIDList3;
	/**
	 * Sent as SiteVisitFlag when a row found by search is opened. It is 1 by default and once the
	 * pending list is shown, and 0 once the completed list is shown.
	 */
	int sitevisitflagval=1;
	TextView totalno;
	TextView txt_noProposal;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdda_activity_proposal_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));

		// The saved type replaces the "CC" field default, and an empty string is used when nothing
		// is saved. In that case neither branch below matches, the heading text is left unchanged
		// and both message codes stay 0.
		SharedPreferences ProType = getSharedPreferences("ProTypePrefs", 0);
		ProposalType = ProType.getString("ProposalType", "");
		System.out.println("ProposalType==>"+ProposalType);

		proposalData = null;
		InProcess =(ImageView)findViewById(R.id.imageView7);
		DrawingVarified=(ImageView)findViewById(R.id.imageButton);
		totalno =(TextView)findViewById(R.id.txtTotalProposal);

		textView22=(TextView)findViewById(R.id.textView22);
		txt_noProposal=(TextView)findViewById(R.id.txt_noProposal);

		loginName=(TextView)findViewById(R.id.loginName);
		SharedPreferences myPrefs = getSharedPreferences("targetPrefs", 0);
		// PersonID defaults to 0 when not saved; it becomes the path segment right after the
		// endpoint name in both request URLs.
		personid=myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs.getString("Person_name_desig", ""));
		inputSearch=(AutoCompleteTextView)findViewById(R.id.inputSearch);


		// Matching ignores case, so "cc" also selects building permission. The codes end each URL:
		// "CC" gives .../3/0 and "OC" gives .../3/2.
		if (ProposalType.equalsIgnoreCase("CC")) {
			textView22.setText("APPLICATION - Building Permission");
			MsgTypId = 3;
			MsgSubTyp = 0;
		}

		if (ProposalType.equalsIgnoreCase("OC")) {
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId = 3;
			MsgSubTyp = 2;
		}

		// The first load is always the pending list. Without a network nothing is fetched,
		// rowItems stays null and searching does nothing until a list loads.
		if(Utils.checkNetwork(getApplicationContext()))
		{
			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection." ,Toast.LENGTH_SHORT).show();
		}

		inputSearch.addTextChangedListener(new TextWatcher() {
			// Runs on every text change. An empty box reloads the list that was shown before
			// from the server. Any other text filters the rows already held.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchString = inputSearch.getText().toString();

				// equalsIgnoreCase(null) is false, so only an empty box takes this branch, such as
				// after the last character is deleted.
				if (searchString.equalsIgnoreCase("")
						|| searchString.equalsIgnoreCase(null)) {
					// Reloads the same list that was last bound, using the flag each task sets
					// after binding its rows.
					if (sitevisitflagval == 0) {
						JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
						jaGetProposalCompltedList.execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					try{
						// getCurrentFocus() can be null when no view has focus; the catch keeps
						// that from undoing the reload already started.
						InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				else {
					try{
						// Errors from clearing the list are only printed, so the search below
						// still runs.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					}catch(Exception e){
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

		// Sends the same request as the first load in onCreate.
		InProcess.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(Utils.checkNetwork(getApplicationContext()))
				{
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection." ,Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Loads the completed list instead; its rows open with SiteVisitFlag 0.
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(Utils.checkNetwork(getApplicationContext()))
				{
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection." ,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fetches and shows completed site visits. An AsyncTask instance can be executed only once, so
	 * every caller creates a new one; fileNoList belongs to that instance and starts empty for
	 * each load.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		List<String> fileNoList=new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request and dismissed first thing in
			// onPostExecute, whether or not the response is usable.
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable( R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			// Path segments in order: endpoint, person id, authentication key, organisation id,
			// message type, message subtype. For person 12 and type "OC" the tail is
			// /GetCompletedSiteVistList/12/key/org/3/2, with key and org taken from AppConstant.
			final String URL =AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			System.out.println("URL=>"+URL);
			// Runs off the UI thread; a null result goes to the error dialog below instead of the
			// parser.
			return ServiceConnection.GetAPI(URL);
		}

		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();

			JSONArray proposals;
			JSONObject c;

			proposalData= new ProposalData();
			// A new list on every load, which replaces rowItems only once parsing succeeds. The
			// adapter, the click listener and searchProposalList all work on this same object.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if(responseEnquiry!=null)
			{
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// A missing "response" key, or any row lacking a field or with a non-numeric
					// ProposalId, throws and jumps to the catch before rowItems is replaced, so
					// the previous list stays in place.
					proposals = jsonObj.getJSONArray("response");
					// Set before the rows are parsed, so if a row fails, the new total shows
					// alongside the old list.
					totalno.setText("[Total:"+proposals.length()+"]");

					if(proposals.length()==0){
						txt_noProposal.setVisibility(View.VISIBLE);
					}else {
						txt_noProposal.setVisibility(View.GONE);
					}

					if (proposals != null && proposals.length() != 0) {

						System.out.println("proposals  no.=>" + proposals.length());

						for (int i = 0; i < proposals.length(); i++) {

							c = proposals.getJSONObject(i);
							proposalData = new ProposalData();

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
							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);

							fileNoList.add(c.getString("FileNo"));

							// i always equals the current size here, so this appends in server
							// order; file numbers go to fileNoList in the same order.
							newRows.add(i, proposalData);
						}
					}

					// The new adapter works on this list itself, and a fresh local adapter is
					// created on each load.
					rowItems = newRows;
					listView = (ListView) findViewById(R.id.list);
					com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand. ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					// Set with the rows, so search hits in this list open with SiteVisitFlag 0.
					sitevisitflagval=0;

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					// Each row starts sliding in half an animation duration after the row before
					// it.
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);

					// position indexes the list given to this adapter, kept here so a later refresh does not replace it.
					final ArrayList<ProposalData> shownItems = rowItems;
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ProposalData pr = shownItems.get(position);
							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID",pr.getProposalID());
							// Rows of this list always open the detail screen with SiteVisitFlag
							// 0.
							intent.putExtra("SiteVisitFlag",0);
							startActivity(intent);
						}
					});

					// Suggestions are the file numbers of this load only; a threshold of 1 shows
					// them after one typed character.
					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					// Reapplies any text still in the search box to the new rows; with an empty
					// box it returns at once and the full list stays.
					searchProposalList();


				}catch(Exception e){
					// Any error while parsing or binding ends in the shared popup; work done
					// before the error, such as the total, is kept.
					Utils.showPopUp(ProposalList.this);
				}

			}
			else
			{
				// A null response leaves the list as it was and shows an alert whose only button
				// closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
	 * Follows the same steps as the completed-list task, but calls GetPendingSiteVistList, marks
	 * rows with the in-process icons, sets sitevisitflagval to 1 and opens rows with SiteVisitFlag
	 * 1. An empty array runs the row loop zero times and binds an empty list.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		List<String> fileNoList=new ArrayList<String>();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable( R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			// Same path layout as the completed request; only the endpoint name differs.
			final String URL = AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);
		}

		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();

			JSONArray proposals;
			JSONObject c;

			proposalData= new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if(responseEnquiry!=null)
			{
				try {
					// As in the completed task, a parse failure here jumps to the catch before
					// rowItems is replaced.
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>"+proposals.length());
					totalno.setText("[Total:"+proposals.length()+"]");

					if(proposals.length()==0){
						txt_noProposal.setVisibility(View.VISIBLE);
					}else {
						txt_noProposal.setVisibility(View.GONE);
					}

					for( int i = 0; i< proposals.length(); i++){

						c = proposals.getJSONObject(i);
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
						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.inprocessbar);
						newRows.add(i, proposalData);

						fileNoList.add(c.getString("FileNo"));
						System.out.println("FileNo==>"+c.getString("FileNo"));
					}

					rowItems = newRows;
					listView = (ListView) findViewById(R.id.list);
					com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand. ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					// Set only after the rows are bound, so a search hit opened from this list
					// sends SiteVisitFlag 1, and clearing the search reloads the pending list.
					sitevisitflagval=1;

					Animation animation = AnimationUtils
							.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);

					final ArrayList<ProposalData> shownItems = rowItems;
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ProposalData pr = shownItems.get(position);
							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);

							intent.putExtra("ProposalID",pr.getProposalID());
							intent.putExtra("SiteVisitFlag",1);
							startActivity(intent);

						}
					});

					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(
							ProposalList.this, android.R.layout.simple_list_item_1,
							fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);

					// Keeps an active search applied after the reload.
					searchProposalList();

				} catch (Exception e) {
					System.out.println("Exception==>"+e.toString());
					Utils.showPopUp(ProposalList.this);
				}
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
	 * Inflates popup_layout into the R.id.popup view group of the given activity and shows it in a
	 * focusable window of 200 by 150 pixels.
	 */
	private void showPopup(Activity context) {

		int popupWidth = 200;
		int popupHeight = 150;

		// Inflate the popup_layout.xml
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

		// Creating the PopupWindow
		PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the top right corner
		popup.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, 0, 0);

	}

	/**
	 * Shows only the row whose file number equals the search text, ignoring case. rowItems keeps
	 * every row, and the loop ends at the first match. With duplicate file numbers, only the
	 * first is shown. With no match every row is shown again.
	 */
	private void searchProposalList() {

		// Does nothing before the first successful load, when rowItems is null, or when the last
		// load returned no rows.
		if(rowItems != null && rowItems.size()>0 && !rowItems.isEmpty()){

			int j=0;
			for (int i = 0; i < rowItems.size(); i++) {
				final ProposalData indexes = rowItems.get(i);
				String fileNum = indexes.getFileNo();
				// The text is read inside the loop, but an empty box returns on the first row and
				// leaves whatever list is shown.
				String autoText = inputSearch.getText().toString();
				inputSearch.setThreshold(1);

				if (autoText == null || autoText.equalsIgnoreCase("")) {
					System.out.println("====enter proper no.");
					return;
				}

            /*now start searching*/

				if(fileNum.equalsIgnoreCase(autoText)){
					// Only the match is shown; rowItems keeps every row for a later search.
					ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
					matchItems.add(indexes);

					listView = (ListView) findViewById(R.id.list);
					com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp. ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
					listView.setAdapter(adapter1);

					try{
						InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}catch(Exception e){
						e.printStackTrace();
					}

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Reads the row through the adapter now set on the list. It therefore
							// also works for full lists if this listener is still attached after
							// they are restored.
							ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID",pr.getProposalID());
							// The flag is read when the row is tapped, so a reload between the
							// search and the tap changes what is sent.
							intent.putExtra("SiteVisitFlag",sitevisitflagval);
							// This activity finishes before the detail screen opens, so leaving
							// the detail screen does not come back to this list.
							finish();
							startActivity(intent);
						}
					});
					// Stops at the first match, so j holds only the misses before it.
					break;
				}
				else{
					// Counts rows that did not match; when none matched, every row is shown
					// again below.
					j++;
				}
			}

			if(j>0){
				System.out.println("====enter propoer no. 1");
			}
			// Example: with file numbers "A1", "B2" and "C3", the text "b2" gives one miss, a
			// match at index 1 and j of 1, so only that row shows. The text "D4" gives j of 3,
			// equal to the size, and the full list returns. The row click listener is not reset
			// here, so it stays the one set last.
			if (j == rowItems.size()) {
				listView.setAdapter(new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(ProposalList.this, DashBoard.class);
		startActivity(intent);
	}

}
