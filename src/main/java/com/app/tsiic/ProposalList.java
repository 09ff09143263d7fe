/*
 * Shows the signed-in person's proposals for one application type and opens a chosen proposal in
 * ProposalDetailActivity. onCreate reads the type and person ID from shared preferences, picks the
 * message type and subtype, and starts the pending-list task. Two icons switch between the pending
 * and completed lists. Each list is loaded by an AsyncTask that builds a URL from those fields,
 * parses the JSON "response" array into ProposalData rows, and then replaces rowItems, the list
 * adapter, the click handler and the file-number suggestions. The tasks and the search share
 * rowItems, listView and sitevisitflagval, so a search or a cleared search always works on
 * whichever list loaded last.
 */
package com.app.tsiic;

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
import android.view.MenuItem;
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

	TextView loginName,textView22,txt_noProposal;
	ListView listView;

	ImageView InProcess, DrawingVarified;
	/**
	 * Rows from the last load that parsed; null until one succeeds. The search reads it, and the
	 * list click handlers index into it by position.
	 */
	ArrayList<ProposalData> rowItems;

	TextView totalno;
	/**
	 * Read from targetPrefs in onCreate, 0 when the key is absent, and placed in both request
	 * URLs.
	 */
	int personid;
	// 0 while the completed list is shown, 1 while the pending list is.
	int sitevisitflagval = 1;
	ProposalData proposalData;

	private AutoCompleteTextView inputSearch;

	ProposalListCustomBaseAdapter adapter1;
	/**
	 * Set from ProposalType in onCreate. If the type is neither CC nor OC, both keep the int
	 * default 0, and they form the last two segments of each request path.
	 */
	int MsgTypId;
	int MsgSubTyp;

	String ProposalType="CC";  // CC=>Building Permission ProposalType      OC=>Occupancy ProposalType

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tsiic_activity_proposal_list);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsiic_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tsiic_action_bar));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#0091cd'>TSIIC</font></b>"));

		// The stored value replaces the "CC" initial value, and it defaults to an empty string, so
		// with no saved type neither branch below runs.
		SharedPreferences prefs = getSharedPreferences("ProTypePrefs",0);
		ProposalType= prefs.getString("ProposalType", "");
		System.out.println("ProposalType==>"+ProposalType);

		proposalData=null;

		InProcess = (ImageView) findViewById(R.id.imageView7);
		DrawingVarified = (ImageView) findViewById(R.id.imageButton);
		totalno=(TextView)findViewById(R.id.txtTotalProposal);
		textView22=(TextView)findViewById(R.id.textView22);
		txt_noProposal=(TextView)findViewById(R.id.txt_noProposal);
		loginName = (TextView) findViewById(R.id.loginName);

		SharedPreferences myPrefs1 = getSharedPreferences("targetPrefs",MODE_PRIVATE);
		personid =  myPrefs1.getInt("PersonID", 0);

		String PersonidDsignName = myPrefs1.getString("Person_name_desig", "");
		loginName.setText(PersonidDsignName);

		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

		// The match ignores case, so a stored "cc" also selects Building Permission with subtype
		// 0.
		if(ProposalType.equalsIgnoreCase("CC")){ // Building Permission
            textView22.setText("APPLICATION - Building Permission");
            MsgTypId=3;
            MsgSubTyp=0;
        }
        if(ProposalType.equalsIgnoreCase("OC")){ // Occupancy
            textView22.setText("APPLICATION - Occupancy");
            MsgTypId=3;
            MsgSubTyp=2;
        }

		// The first load runs only when a network is available; otherwise the list stays empty
		// until an icon is tapped.
		if(Utils.checkNetwork(getApplicationContext()))
		{
		JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
		jaGetProposalList.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		// Non-empty text filters the loaded rows. Clearing the text reloads the list that was
		// showing and hides the keyboard.
		inputSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {


				String searchString = inputSearch.getText().toString();

				// The null comparison never matches, so in practice only empty text takes the
				// reload branch.
				if (!searchString.equalsIgnoreCase("")
						&& !searchString.equalsIgnoreCase(null)) {

					try {

						// Clears the list before searching. If this step throws, the exception is
						// only printed and the search below still runs.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();

					} catch (Exception e) {

						e.printStackTrace();
					}

					searchProposalList();

				}
				else
				{
					if (sitevisitflagval == 0) {
						JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
						jaGetProposalCompltedList.execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					try{
						// Hiding the keyboard needs a focused view. When none has focus the call
						// throws, and the exception is only printed.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}catch (Exception e){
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

		// Pending icon: reloads the pending list. That task sets sitevisitflagval to 1 only after
		// the response parses.
		InProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(Utils.checkNetwork(getApplicationContext()))
				{
				JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
				jaGetProposalList.execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}


			}
		});
		// Completed icon: loads the completed list. That task sets sitevisitflagval to 0 only
		// after the response parses.
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(Utils.checkNetwork(getApplicationContext()))
				{
				JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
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
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home starts DashBoard without finishing this screen; any other item goes to the default
		// handling.
		if (item.getItemId() == R.id.action_home) {
			Intent intent1 = new Intent(ProposalList.this, DashBoard.class);
			startActivity(intent1);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Looks for the row whose file number equals the search text, ignoring case. On a match,
	 * only that row is shown; rowItems keeps every row for the next search.
	 */
	private void searchProposalList(){

		// Does nothing until a load has filled rowItems, so typing before the first successful
		// load has no effect.
		if(rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {

			int j=0;
			for (int i = 0; i < rowItems.size(); i++) {

				final ProposalData indexes = rowItems.get(i);
				String fileNum = indexes.getFileNo();

				String autoText = inputSearch.getText().toString();
				// A threshold of 1 lets suggestions appear after one typed character.
				inputSearch.setThreshold(1);

				// Empty text returns before any rebind, so the list is left as it is.
				if(autoText == null || autoText.equalsIgnoreCase("")){
					System.out.println("====enter proper no.");
					return;
				}

				// The whole file number must equal the text, ignoring case; a prefix does not
				// match. Example: with rows "F-12" and "F-13", typing "f-12" matches the first
				// row. Typing "F-1" matches neither, so j reaches 2, which equals the row count,
				// and all rows are shown again.
				if (fileNum.equalsIgnoreCase(autoText)) {

					// At most one match is shown, and the loop ends here.
					ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
					matchItems.add(indexes);
					listView = (ListView) findViewById(R.id.list);
					// This adapter comes from com.app.mp, not from this package. The local
					// variable hides the adapter1 field.
					com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
					listView.setAdapter(adapter1);

					try{
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}catch (Exception e){
						e.printStackTrace();
					}

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					// With a delay of 0.5, each row starts sliding in half an animation length
					// after the row above it.
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);

					listView.setLayoutAnimation(lac);
					// Opens the matched proposal with the row's SiteVisitFlag (pending rows carry
					// the in-process icon) and closes this screen first.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
							Intent intent = new Intent(ProposalList.this,ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("SiteVisitFlag", pr.getImgstatus() == R.drawable.inprocesssitevisitpending ? 1 : 0);
							finish();
							startActivity(intent);
						}
					});
					break;
				} else {
					// Counts non-matching rows. The count is used for the log line and the
					// rebind below.
					j=j+1;
				}

			}

			// Only logs; whether the rows are rebound is decided by the check below.
			if(j>0){
				System.out.println("====enter propoer no. 1");
			}
			// No match: every row is shown again.
			if(j==rowItems.size()){
				// The rebind leaves the listView's current click listener in place, so row clicks
				// keep the behaviour of whichever listener was attached last.
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}

		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling closes this screen, and DashBoard is then started as a new
		// screen.
		super.onBackPressed();
		Intent intent5 = new Intent(ProposalList.this, DashBoard.class);
		startActivity(intent5);

	}

	// API to Get Proposals List
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

		/**
		 * Shown in onPreExecute and dismissed first thing in onPostExecute, whatever the response
		 * turns out to be.
		 */
		ProgressDialog dialog;
		/**
		 * File numbers for the search suggestions. Each button press or search reset creates a new
		 * task, so the list starts empty on every load.
		 */
		List<String > fileNoList= new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String message = "Loading Proposal List...";

			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>"+ message +"</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


		}

		@Override
		protected String doInBackground(String... params) {

			// The path is
			// base/GetPendingSiteVistList/{personid}/{key}/{org}/{MsgTypId}/{MsgSubTyp}. Example:
			// a Building Permission user with ID 7 requests .../7/{key}/{org}/3/0.
			String URL =AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;

			// Runs off the main thread. A null result leads to the error dialog in onPostExecute.
			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();

			// The field ends up holding the last parsed row and is not read elsewhere in this
			// class.
			proposalData=new ProposalData();
			// Rows go into a fresh list that replaces rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if (responseEnquiry != null) {
				try {

					// A malformed body, a missing "response" key, or a row without one of the keys
					// read below throws into the catch. Example: if row 3 lacks "OwnerName", rows
					// 0 to 2 are discarded, but the total below has already been updated.
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");

					System.out.println("proposals  no.==>" + proposals.length());
					// The total is set before the rows are parsed, so it shows the array length
					// even when parsing later fails.
					totalno.setText("[Total:" + proposals.length() + "]");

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

						// Every pending row gets the in-process icon. The search result's click
						// handler uses this icon to send SiteVisitFlag 1.
						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.inprocessbar);

						newRows.add(proposalData);
						fileNoList.add(c.getString("FileNo"));

					}

					// The list and the mode flag change only here, after every row has parsed, so
					// a failed parse leaves the previous list and mode in place.
					rowItems = newRows;
					sitevisitflagval = 1;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);

					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							// Positions match rowItems because the adapter was built on that same
							// list just above.
							ProposalData pr = rowItems
									.get(position);


							Intent intent = new Intent(ProposalList.this,ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Pending rows always open with SiteVisitFlag 1. Unlike the
							// search-result handler, this one keeps this screen open.
							intent.putExtra("SiteVisitFlag", 1);
							startActivity(intent);
						}
					});

					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(
							ProposalList.this,
							android.R.layout.simple_list_item_1, fileNoList);
					// Suggestions offer the file numbers just loaded. Picking one fills
					// inputSearch, which triggers the exact-match search.
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);

					// Applies any text still in the search box to the new rows. When the box is
					// empty, the method returns before changing anything.
					searchProposalList();

				} catch (final Exception e) {

					// Any parse or binding error shows the Utils popup, and the list on screen
					// stays as it was.
					Utils.showPopUp(ProposalList.this);
				}

			} else {
				// A null response means no body was received. rowItems keeps the previous rows.
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(ProposalList.this);
			    // The Ok button only closes the dialog; nothing retries the load.
			    alertdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			            dialog.dismiss();
			        }
			    });

			    AlertDialog Errordialog = alertdialog.create();
			    Errordialog.setTitle("Error");
			    Errordialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
			    Errordialog.setIcon(android.R.drawable.ic_dialog_alert);
			    Errordialog.show();


			}

		}

	}

	// API to Get Completed Proposals List
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		List<String > fileNoList= new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String message = "Loading Proposal List...";

			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>"+ message +"</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


		}

		@Override
		protected String doInBackground(String... params) {

			// The same path shape as the pending request, but it calls GetCompletedSiteVistList.
			String URL =AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;

			String responseEnquiry = ServiceConnection.GetAPI(URL);
			return responseEnquiry;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();

			proposalData=new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if (responseEnquiry != null) {
				try {

					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					// As in the pending task, the total is updated before any row is parsed.
					totalno.setText("[Total:" + proposals.length() + "]");

                    if(proposals.length()==0){
                        txt_noProposal.setVisibility(View.VISIBLE);
                    }else{
                        txt_noProposal.setVisibility(View.GONE);
                    }

					// An empty array skips the loop, so newRows stays empty and the displayed list
					// is cleared below.
					if(proposals != null && proposals.length()!=0){

						System.out.println("proposals  no.=>" + proposals.length());

						for (int i = 0; i < proposals.length(); i++) {

							JSONObject c = proposals.getJSONObject(i);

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

							// Completed rows get the approved icon, so the search-result handler
							// sends SiteVisitFlag 0 for them.
							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);

							fileNoList.add(c.getString("FileNo"));
							// Inserting at index i appends, because i always equals the current
							// size of newRows.
							newRows.add(i, proposalData);
						}

					}

					rowItems = newRows;
					// Marks the completed list as current, so clearing the search text reloads
					// this list.
					sitevisitflagval = 0;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);

					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							ProposalData pr = rowItems
									.get(position);


							Intent intent = new Intent(ProposalList.this,ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Completed rows always open with SiteVisitFlag 0.
							intent.putExtra("SiteVisitFlag", 0);
							startActivity(intent);
						}
					});

					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(
							ProposalList.this,
							android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);

					// Re-runs the current search text against the completed rows, just as the
					// pending task does.
					searchProposalList();

				} catch (final Exception e) {

					Utils.showPopUp(ProposalList.this);

				}

			} else {


				AlertDialog.Builder alertdialog = new AlertDialog.Builder(ProposalList.this);
				alertdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

				AlertDialog Errordialog = alertdialog.create();
				Errordialog.setTitle("Error");
				Errordialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				Errordialog.setIcon(android.R.drawable.ic_dialog_alert);
				Errordialog.show();


			}

		}

	}

}
