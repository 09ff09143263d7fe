/*
 * Loads the signed-in person's proposals from a web service and lists them, as either a pending
 * list or a completed list that the user switches between with two image buttons. onCreate reads
 * the proposal type and person ID from shared preferences, sets the two message codes sent to the
 * server, and starts the pending-list task. Each task fetches JSON off the main thread, replaces
 * rowItems, records in sitevisitflagval which list is shown, and rebinds both the ListView and the
 * search suggestions. It then reruns searchProposalList, so text already in the box filters the
 * new rows, and clearing the box reloads whichever list was last shown.
 */
package com.app.shlda;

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
	ListView listView;
	/**
	 * Every row of the list most recently loaded. It is replaced whole only by a successful load
	 * and is never filtered, so a search always runs over the full set.
	 */
	ArrayList<ProposalData> rowItems;
	/**
	 * Set to a new object when each response arrives, then to each parsed row in turn, so after a
	 * load that parsed rows it holds the last one.
	 */
	ProposalData proposalData;

	com.app.jharkhand.ProposalListCustomBaseAdapter adapter1;

	ImageView InProcess, DrawingVarified;
	TextView txt_noProposal, totalno, loginName, textView22;
	private AutoCompleteTextView inputSearch;
	/**
	 * Read from the targetPrefs store, giving 0 when no ID was saved, and sent as a path segment
	 * in both list requests.
	 */
	int personid;
	/**
	 * Overwritten in onCreate from ProTypePrefs. A missing entry gives an empty string, which
	 * matches neither CC nor OC.
	 */
	String ProposalType = "CC";
	/**
	 * Holds 1 while the pending list is shown and 0 while the completed list is, and changes only
	 * when a load succeeds. It decides which list an emptied search box reloads and which flag a
	 * search hit passes to the detail screen.
	 */
	int sitevisitflagval = 1;
	/**
	 * Message type and subtype sent with each request: CC gives 3 and 0, and OC gives 3 and 2. Any
	 * other proposal type leaves both at 0, the int default, and leaves the heading text
	 * unchanged.
	 */
	int MsgTypId, MsgSubTyp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shlda_activity_proposal_list);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.color.common_signin_btn_default_background));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>MAP-SHLDA</font></b>"));
		SharedPreferences settings = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
		ProposalType = settings.getString("ProposalType", "");
		System.out.println("ProposalType==>" + ProposalType);
		proposalData = null;
		InProcess = (ImageView) findViewById(R.id.imageView7);
		DrawingVarified = (ImageView) findViewById(R.id.imageButton);
		totalno = (TextView) findViewById(R.id.txtTotalProposal);
		textView22 = (TextView) findViewById(R.id.textView22);
		txt_noProposal = (TextView) findViewById(R.id.txt_noProposal);
		loginName = (TextView) findViewById(R.id.loginName);

		SharedPreferences myPrefs = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		personid = myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs.getString("Person_name_desig", ""));
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);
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

		// The pending list loads first. Without a network connection only a toast shows, and the
		// list has no adapter until a button is tapped.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

		// Runs on every edit, so each keystroke either refilters the rows or, when the box becomes
		// empty, starts a new network load.
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchString = inputSearch.getText().toString();
				// Clearing the box reloads the list that was showing.
				if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null)) {
					if (sitevisitflagval == 0) {
						ProposalList.JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new ProposalList.JsonAsyncGetProposalsCompletedList();
						jaGetProposalCompltedList.execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					// Hiding the keyboard needs a focused view. If there is none, the exception is
					// caught and printed and the reload still goes ahead.
					try {

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					// Clears the current list before filtering. Any failure here is printed, and
					// the search still runs.
					try {
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					} catch (Exception e) {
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

		// Reloads the pending list. A successful load sets sitevisitflagval back to 1.
		InProcess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())) {
					ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				} else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Loads the completed list. A successful load sets sitevisitflagval to 0.
		DrawingVarified.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())) {
					ProposalList.JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new ProposalList.JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				} else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Looks for the proposal whose file number equals the search text, ignoring case. On a match,
	 * only that item is shown; rowItems keeps every row. With no match every row is shown again.
	 */
	private void searchProposalList() {

		// Nothing happens until a load has filled rowItems.
		if (rowItems != null && rowItems.size() > 0) {
			if (rowItems.isEmpty()) {

			} else {
				int j = 0;
				for (int i = 0; i < rowItems.size(); i++) {
					final ProposalData indexes = rowItems.get(i);

					String fileNum = indexes.getFileNo();
					String autoText = inputSearch.getText().toString();
					// A threshold of 1 makes suggestions appear after one typed character. It is
					// set again on each pass.
					inputSearch.setThreshold(1);
					// An empty box ends the search on the first row and leaves the list as it is.
					if (autoText == null || autoText.equalsIgnoreCase("")) {
						System.out.println("====enter proper no.");
						return;
					} else {

						// Only whole file numbers match, ignoring case, so typing just the start
						// of a file number matches no row.
						if (fileNum.equalsIgnoreCase(autoText)) {
							// Only the match is shown, and the loop ends after this pass.
							ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
							matchItems.add(indexes);
							listView = (ListView) findViewById(R.id.list);

							// This local adapter shadows the adapter1 field, which keeps its old
							// value.
							com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(
									ProposalList.this, matchItems);

							listView.setAdapter(adapter1);
							try {

								InputMethodManager imm = (InputMethodManager) getSystemService(
										Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							android.view.animation.LayoutAnimationController lac = new android.view.animation.LayoutAnimationController(
									android.view.animation.AnimationUtils.loadAnimation(ProposalList.this,
											androidx.appcompat.R.anim.abc_slide_in_bottom),
									0.5f);
							listView.setLayoutAnimation(lac);
							// Reads the clicked item from the adapter rather than from rowItems,
							// because the single row shown sits at position 0 whatever its index
							// in rowItems.
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
									Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
									intent.putExtra("ProposalID", pr.getProposalID());
									intent.putExtra("SiteVisitFlag", sitevisitflagval);
									// finish() runs before startActivity, so this list is not kept
									// on the back stack. The detail screen gets the flag of
									// whichever list was last loaded.
									finish();
									startActivity(intent);
								}
							});
							break;

						} else {
							// j counts non-matching rows and drives the log line and the rebind below.
							j++;

						}
					}
				}
				if (j > 0) {

					System.out.println("====enter propoer no. 1");

				}
				// Example: with 3 rows and none equal to the text, j ends at 3, equal to the size,
				// so every row is bound again. A match at index 1 stops the loop with j at 1,
				// which logs but keeps the one-row list.
				if (j == rowItems.size()) {
					listView.setAdapter(new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
				}

			}
		}
	}

	/**
	 * The default handling finishes this screen, and the dashboard is then started as a new
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(ProposalList.this, DashBoard.class);
		startActivity(intent);
	}

	/**
	 * Fetches the pending list. An AsyncTask instance can run only once, so every reload creates a
	 * new one, and each new task starts with an empty fileNoList.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
		/**
		 * File numbers of the parsed rows, in response order, used as the search box suggestions.
		 */
		List<String> fileNoList = new ArrayList<String>();

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog covers the screen until the first step of onPostExecute dismisses it,
			// whether the load succeeds or fails.
			dialog = ProgressDialog.show(ProposalList.this, "",
					Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			// The person ID, authentication key, organisation ID, message type and subtype follow
			// the method name as path segments, so for a CC proposal type the path ends in /3/0.
			String URL = AppConstant.URLlink1 + "/" + "GetPendingSiteVistList" + "/" + personid + "/"
					+ AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;
			// The authentication key is kept out of the log
			System.out.println("URL=>" + AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid);
			// Runs off the main thread. A null result is treated in onPostExecute as a connection
			// failure.
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData();
			// Rows go into a new list that replaces rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			// A null response keeps the earlier rows and flag and only shows an error dialog.
			if (responseEnquiry == null) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});

				AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage(
						"Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");

				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			} else {
				try {
					// The body must be a JSON object holding an array under the key response.
					// Anything else throws into the catch below.
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");

					System.out.println("proposals  no.==>" + proposals.length());
					// The total and the empty notice are updated before the rows are parsed, so if
					// a later row fails they already show the new count while the old rows stay
					// listed.
					totalno.setText("[Total:" + proposals.length() + "]");
					if (proposals.length() == 0) {
						txt_noProposal.setVisibility(View.VISIBLE);

					} else {
						txt_noProposal.setVisibility(View.GONE);
					}

					// A missing key or wrong type throws JSONException and jumps to the catch.
					// rowItems keeps the previous rows, and no new adapter is set.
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

						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.inprocessbar);

						// Adding at index i appends to the list, because i equals the list size on
						// each pass.
						newRows.add(i, proposalData);
						fileNoList.add(c.getString("FileNo"));
						System.out.println("FileNo==>" + c.getString("FileNo"));

					}
					rowItems = newRows;
					// Set with the rows, so a search hit opens the detail in the mode of the list
					// on screen.
					sitevisitflagval = 1;
					// A new adapter is built over rowItems on each load. The rows keep response
					// order, so list positions match rowItems indexes.
					listView = (ListView) findViewById(R.id.list);

					com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand.ProposalListCustomBaseAdapter(
							ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					android.view.animation.LayoutAnimationController lac = new android.view.animation.LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// This lookup relies on the adapter showing rowItems in order. When
							// the search shows a single row, it installs its own listener in place
							// of this one.
							ProposalData pr = rowItems.get(position);
							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Pending rows open the detail screen with flag 1, and unlike the
							// search path, this list stays on the back stack.
							intent.putExtra("SiteVisitFlag", 1);
							startActivity(intent);
						}
					});

					final AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this,
							android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					// Applies whatever text is in the search box to the new rows. With an empty
					// box it returns at once.
					searchProposalList();
				} catch (Exception ex) {
					{
						// Any exception from parsing or binding lands here and shows the shared
						// popup.
						System.out.println("Exception==>" + ex.toString());
						Utils.showPopUp(ProposalList.this);
					}
				}
			}

		}
	}

	/**
	 * Follows the same flow as the pending task, but calls GetCompletedSiteVistList, marks rows
	 * with the approved icon and completed bar, and sets sitevisitflagval to 0.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		List<String> fileNoList = new ArrayList<String>();

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "",
					Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/" + "GetCompletedSiteVistList" + "/" + personid + "/"
					+ AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;
			// The authentication key is kept out of the log
			System.out.println("URL=>" + AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid);
			String response = ServiceConnection.GetAPI(URL);
			return response;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry == null) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});

				AlertDialog dialog = builder.create();
				dialog.setTitle("Error");
				dialog.setMessage(
						"Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");

				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
			} else {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					totalno.setText("[Total:" + proposals.length() + "]");
					if (proposals.length() == 0) {
						txt_noProposal.setVisibility(View.VISIBLE);

					} else {
						txt_noProposal.setVisibility(View.GONE);
					}

					// getJSONArray throws rather than returning null, so only the length test
					// matters here. An empty array leaves newRows empty.
					if (proposals != null && proposals.length() != 0) {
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

							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);
							fileNoList.add(c.getString("FileNo"));
							newRows.add(i, proposalData);
						}
					}
					// Reached only after every row has parsed. An empty array replaces rowItems
					// with an empty list, so no rows show.
					rowItems = newRows;
					sitevisitflagval = 0;
					listView = (ListView) findViewById(R.id.list);

					com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand.ProposalListCustomBaseAdapter(
							ProposalList.this, rowItems);

					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					android.view.animation.LayoutAnimationController lac = new android.view.animation.LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ProposalData pr = rowItems.get(position);
							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Completed rows open the detail screen with flag 0.
							intent.putExtra("SiteVisitFlag", 0);

							startActivity(intent);
						}
					});

					final AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this,
							android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					searchProposalList();

				} catch (Exception e) {
					{
						// Unlike the pending task, this failure path shows the popup without
						// logging the exception.
						Utils.showPopUp(ProposalList.this);
					}

				}
			}

		}
	}
}
