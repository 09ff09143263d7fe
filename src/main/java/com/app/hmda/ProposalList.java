/*
 * Shows the signed-in person's proposals from the server, either the pending site-visit list or
 * the completed one, and opens a chosen proposal's details. onCreate reads the person id and
 * proposal type from shared preferences, derives the message type and subtype sent with each
 * request, and starts the pending fetch. Each fetch task turns the JSON "response" array into
 * rowItems plus the parallel arrays projectNature and MessageID, which always share one index,
 * then sets the list adapter and the file-number autocomplete. Each task also saves SiteVisitFlag
 * (1 for pending, 0 for completed), so that clearing the search box reloads the same list. Tapping
 * a row opens ProposalDetailActivity in a mode chosen from whether detail rows for that proposal
 * are stored in the local database.
 */
package com.app.hmda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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


	TextView textView22, noProposal;
	String responseEnquiry;
	ProposalListCustomBaseAdapter adapter1;
	ArrayList<ProposalData> rowItems;
	ProposalData proposalData;
	ListView listView;
	TextView totalno;
	/**
	 * The value "CC" does not last: onCreate overwrites it from ProTypePrefs, where a missing
	 * entry gives an empty string.
	 */
	String ProposalType = "CC";
	/**
	 * Holds one entry per row of rowItems at the same index. Each successful parse replaces it
	 * together with rowItems, so a row's position also indexes this array.
	 */
	String[] projectNature;
	ArrayList<Integer> ProposalIDList3;
	/**
	 * Parallel to rowItems in the same way as projectNature, and replaced at the same time.
	 */
	int[] MessageID;
	/**
	 * Read from targetPrefs. A missing entry gives 0, which is still sent as the person segment of
	 * both request URLs.
	 */
	int personid;
	ImageView InProcess, DrawingVarified, Rejected, scrutinized;


	private SharedPreferences SiteVisitFlagPreferences;
	private SharedPreferences.Editor SiteVisitFlagPrefsEditor;
	/**
	 * Local database queried by getOfflineProposalDetailsDataFromSqlite to decide whether a
	 * proposal can be opened offline.
	 */
	DatabaseHelper autodcrDb;

	private AutoCompleteTextView inputSearch;
	/**
	 * Set only for the CC and OC proposal types. For any other type both keep their default of 0
	 * and are sent as the last two URL segments.
	 */
	int MsgTypId;
	int MsgSubTyp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmda_activity_proposal_list);
		// A default handler applies to every thread that has no handler of its own, so uncaught
		// errors from the background tasks also reach CustomExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(ProposalList.this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);

		autodcrDb = new DatabaseHelper(this);
		proposalData = null;
		InProcess = (ImageView) findViewById(R.id.imageView7);
		DrawingVarified = (ImageView) findViewById(R.id.imageButton);

		totalno = (TextView) findViewById(R.id.txtTotalProposal);
		textView22 = (TextView) findViewById(R.id.textView22);
		noProposal = (TextView) findViewById(R.id.txt_noProposal);

		// Mode 0 is private mode. The person id must already have been saved here by another
		// screen.
		SharedPreferences pref = getSharedPreferences("targetPrefs", 0);
		personid = pref.getInt("PersonID", 0);
		SharedPreferences proposalTypePref = getSharedPreferences("ProTypePrefs", 0);
		ProposalType = proposalTypePref.getString("ProposalType", "");
		System.out.println("ProposalType==>" + ProposalType);
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

		// For example, "oc" in any case sets subtype 2, while "CC" sets subtype 0. Both use type
		// 3. Any other value leaves the heading and both ids unchanged.
		if (ProposalType.equalsIgnoreCase("CC")) {
			textView22.setText("APPLICATION - Permission");
			MsgTypId = 3;
			MsgSubTyp = 0;
		}
		if (ProposalType.equalsIgnoreCase("OC")) {
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId = 3;
			MsgSubTyp = 2;
		}

		// The first load is always the pending list, whatever SiteVisitFlag holds from earlier
		// runs.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		} else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
					Toast.LENGTH_SHORT).show();
		}

		// onTextChanged runs on every edit, so each typed character triggers a fresh search
		// against the rows already loaded.
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String searchString = inputSearch.getText().toString();


				// Non-empty text filters the loaded rows. Empty text refetches the list that was
				// showing from the server.
				if (!searchString.equalsIgnoreCase("") && !searchString.equalsIgnoreCase(null)) {
					try {

						// Any error from detaching the adapter is caught, so the search below
						// still runs.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

					searchProposalList();
				} else {


					// When no flag has been saved yet, the default of 1 reloads the pending list.
					// A saved 0 means the completed list was the last one loaded.
					if (getSharedPreferences("SiteVisitFlagPrefs", 0).getInt("SiteVisitFlag", 1) == 0) {
						JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
						jaGetProposalCompltedList.execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}

					try {
						// This is for keyboard Hiding
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// getCurrentFocus can return null when no view has focus. The resulting
						// exception is caught, which only skips hiding the keyboard.
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// This icon reloads the pending list. The icon below loads the completed list, after a
		// network check in each case.
		InProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				} else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				} else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item always consumes the event, but it only opens the dashboard when the app
		// code is HMDA.
		if (item.getItemId() == R.id.action_home) {
			if (AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
				Intent intent = new Intent(this, DashBoard.class);
				startActivity(intent);
			}

			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Looks for a row whose file number equals the search text, ignoring case. Only a whole-number
	 * match counts, not a prefix. On a match only that row is shown, otherwise every row; rowItems
	 * keeps every row.
	 */
	private void searchProposalList() {

		// the list is not loaded yet when typing starts before the first response
		if (rowItems != null && rowItems.size() > 0 && !rowItems.isEmpty()) {
			ProposalData indexes;
			// j counts the rows whose file number differs from the search text.
			int j = 0;
			for (int i = 0; i < rowItems.size(); i++) {
				indexes = rowItems.get(i);
				final ProposalData sindex = indexes;
				String fileNum = indexes.getFileNo();
				String autoText;
				autoText = inputSearch.getText().toString();
				// A threshold of 1 lets autocomplete suggestions appear after one typed character.
				inputSearch.setThreshold(1);
				// Empty text returns on the first row and leaves the list as it is.
				if (autoText != null && !autoText.equalsIgnoreCase("")) {

					// The loop does not stop at a match. If several rows share a file number, the
					// adapter for the last one is what stays on screen.
					if (fileNum.equalsIgnoreCase(autoText)) {

						ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
						matchItems.add(sindex);
						listView = (ListView) findViewById(R.id.list);
						// This single-row adapter comes from the com.app.mp package, not from this
						// one.
						com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
						listView.setAdapter(adapter1);

						try {
							// This is for keyboard Hiding
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
						LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
						listView.setLayoutAnimation(lac);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
													long id) {

								ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
								// The row's index in rowItems is recovered here, because it also
								// indexes projectNature and MessageID. Its position in the one-row
								// list is always 0.
								int index = rowItems.indexOf(pr);
								Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
								intent.putExtra("ProposalID", pr.getProposalID());
								intent.putExtra("ProjectNatureValue", projectNature[index]);
								intent.putExtra("MessageID", MessageID[index]);
								intent.putExtra("AppMode", "ON");

								// Any locally stored detail rows select offline mode, with or
								// without a network connection.
								int count = getOfflineProposalDetailsDataFromSqlite(pr.getProposalID());

								if (count > 0) {
									intent.putExtra("Mode", "Offline");
								} else {
									if (Utils.checkNetwork(ProposalList.this)) {
										intent.putExtra("Mode", "Online");
									} else {
										Toast.makeText(ProposalList.this, "You are now offline mode, application will move to the offline mode.",
												Toast.LENGTH_LONG).show();
										Intent intent1 = new Intent(ProposalList.this, ProposalList_OfflineMode.class);
										startActivity(intent1);
										// With no local data and no network, only the offline-mode
										// screen starts and this activity stays open.
										return;
									}

								}
								// This activity finishes before the detail screen starts. The
								// listener set by the fetch tasks does not do this.
								finish();
								startActivity(intent);


							}
						});

					} else {
						j++;
					}
				} else {
					System.out.println("====enter proper no.");
					return;
				}
			}
			// A match leaves j one short of the row count. For example, 5 rows with one match give
			// j = 4, so the single-row list stays.
			if (j > 0)
				System.out.println("====enter propoer no. 1");
			// No exact match: every row is shown again.
			if (j == rowItems.size())
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
		}
	}


	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground makes the request
	 * off it, and onPostExecute parses the result and updates the views back on the UI thread.
	 * Each button press or search reset creates a new instance.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		/**
		 * Collects file numbers for the search box's suggestions. It is fresh for each task
		 * instance, so suggestions always match the latest response.
		 */
		List<String> fileNoList = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {

			// The path segments, in order, are person id, authentication key, organisation id,
			// message type and subtype. For example, person 12 with type CC ends in
			// "/12/<key>/<org>/3/0".
			String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;

			System.out.println("URL=>" + URL);
			// A null return means the request failed, and onPostExecute then shows the error
			// dialog.
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData();
			// Parsed rows replace rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>" + proposals.length());
					// The total and the empty label are updated before the rows are parsed. A
					// failure in the loop therefore leaves the new total beside the old rows.
					totalno.setText("[Total:" + proposals.length() + "]");
					if (proposals.length() == 0)
						noProposal.setVisibility(View.VISIBLE);
					else
						noProposal.setVisibility(View.GONE);
					String[] newProjectNature = new String[proposals.length()];
					int[] newMessageID = new int[proposals.length()];
					for (int i = 0; i < proposals.length(); i++) {
						// getJSONObject, getString and getInt throw when a key is missing or has
						// the wrong type. That jumps to the catch and keeps rowItems,
						// projectNature and MessageID from the previous load.
						JSONObject c = proposals.getJSONObject(i);
						proposalData = new ProposalData();
						proposalData.setLocation(c.getString("LocationName"));
						proposalData.setFileNo(c.getString("FileNo"));
						proposalData.setProposalID(c.getInt("ProposalId"));
						int proposalid = c.getInt("ProposalId");
						proposalData.setOwnerName(c.getString("OwnerName"));
						proposalData.setArchitectName(c.getString("ArchitectName"));
						proposalData.setProjectType(c.getString("ProjectType"));

						proposalData.setCaseType(c.getString("CaseType"));

						proposalData.setFileStatus(c.getString("FileStatus"));
						proposalData.setProperyAddress(c.getString("PropertyAddress"));
						proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));

						// Rows from this endpoint always get the in-process status icon and bar.
						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.inprocessbar);
						newProjectNature[i] = c.getString("ProjectNature");
						newMessageID[i] = c.getInt("MsgId");

						// This runs one local database query per row and marks the row "offline"
						// when detail data is stored on the device.
						int count = getOfflineProposalDetailsDataFromSqlite(proposalid);

						if (count > 0)
							proposalData.setMode("offline");
						else
							proposalData.setMode("online");
						// Adding at index i is the same as appending, because the list grows in
						// loop order.
						newRows.add(i, proposalData);


						fileNoList.add(c.getString("FileNo"));


					}

					// All three are swapped together so that a row's position keeps indexing the
					// right projectNature and MessageID entries.
					rowItems = newRows;
					projectNature = newProjectNature;
					MessageID = newMessageID;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {

							// The position indexes rowItems directly, because the adapter shows
							// exactly that list. A search match replaces this listener with one
							// that uses indexOf.
							ProposalData pr = rowItems.get(position);
							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("SiteVisitFlag", 1);
							intent.putExtra("ProjectNatureValue", projectNature[position]);
							intent.putExtra("MessageID", MessageID[position]);
							intent.putExtra("AppMode", "ON");

							int count = getOfflineProposalDetailsDataFromSqlite(pr.getProposalID());

							// The mode is chosen as in the search listener, except that this
							// activity is never finished and no early return skips the flag write
							// below.
							if (count > 0) {
								intent.putExtra("Mode", "Offline");
								startActivity(intent);
							} else {
								if (Utils.checkNetwork(ProposalList.this)) {
									intent.putExtra("Mode", "Online");
									startActivity(intent);
								} else {
									Toast.makeText(ProposalList.this, "You are now offline mode, application will move to the offline mode.",
											Toast.LENGTH_LONG).show();
									Intent intent1 = new Intent(ProposalList.this, ProposalList_OfflineMode.class);
									startActivity(intent1);
								}
							}


							// The flag is set to 1 on every tap, including when the offline screen
							// is opened instead of the detail screen.
							SiteVisitFlagPreferences = getSharedPreferences(
									"SiteVisitFlagPrefs", 0);
							SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences
									.edit();
							SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", 1);
							SiteVisitFlagPrefsEditor.commit();
						}
					});


					AutoCompleteArrayAdapter adaapter = new AutoCompleteArrayAdapter(ProposalList.this,
							android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adaapter);
					inputSearch.setThreshold(1);
					// This re-applies any text already in the search box to the new rows. With
					// empty text it returns without changing the list.
					searchProposalList();
					// Saving 1 here makes a cleared search box reload the pending list.
					SiteVisitFlagPreferences = getSharedPreferences(
							"SiteVisitFlagPrefs", 0);
					SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
					SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", 1);
					SiteVisitFlagPrefsEditor.commit();

				} catch (Exception e) {
					// Any parse or view error ends here with a popup, and the previous rows,
					// arrays and flag stay as they were.
					Utils.showPopUp(ProposalList.this);
				}

			} else {

				// Reached when the request returned null. The dialog only informs the user and
				// does not retry.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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

		// super finishes this activity, and the dashboard is then started as a new screen.
		super.onBackPressed();

		Intent intent = new Intent(ProposalList.this, DashBoard.class);
		startActivity(intent);


	}


	/**
	 * Returns how many detail rows the local database holds for the id, which is passed as a
	 * string. Callers only test whether the count is above 0. The cursor is closed before the
	 * count is returned.
	 */
	private int getOfflineProposalDetailsDataFromSqlite(int proposalid) {

		Cursor res = autodcrDb.getSpecificDataFromDetails(String.valueOf(proposalid));
		System.out.println("res==>" + res.getCount());
		int count = res.getCount();
		res.close();
		return count;

	}


	/**
	 * Follows the same steps as the pending task, but uses the completed endpoint and completed
	 * icons, marks every row online, and saves SiteVisitFlag 0.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		List<String> fileNoList = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// The URL has the same segments as the pending request, with only the endpoint name
			// changed.
			String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID + "/" + MsgTypId + "/" + MsgSubTyp;

			System.out.println("URL=>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			proposalData = new ProposalData();
			// Parsed rows replace rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					// For an empty array, rowItems stays empty, an empty adapter is still set, the
					// label shows the no-proposal text and the total becomes "[Total:0]".
					if (proposals != null && proposals.length() != 0) {
						noProposal.setVisibility(View.GONE);
						System.out.println("proposals  no.=>" + proposals.length());
						totalno.setText("[Total:" + proposals.length() + "]");

						String[] newProjectNature = new String[proposals.length()];
						int[] newMessageID = new int[proposals.length()];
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

							// Completed rows never check the local database. Every one is marked
							// online.
							proposalData.setMode("online");
							newProjectNature[i] = c.getString("ProjectNature");
							newMessageID[i] = c.getInt("MsgId");
							fileNoList.add(c.getString("FileNo"));

							newRows.add(i, proposalData);
						}
						// For an empty response these arrays are not replaced. rowItems is empty
						// then, so no row click can index them.
						projectNature = newProjectNature;
						MessageID = newMessageID;
					} else {
						noProposal.setVisibility(View.VISIBLE);
						totalno.setText("[Total:0]");
					}

					// rowItems is replaced even when the response is empty, which clears any
					// earlier list.
					rowItems = newRows;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(
							ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {

							ProposalData pr;
							pr = rowItems.get(position);
							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("ProjectNatureValue", projectNature[position]);
							intent.putExtra(" MessageID", MessageID[position]);
							intent.putExtra("AppMode", "ON");
							// Online mode is set without a network check or a local data check,
							// unlike the pending list.
							intent.putExtra("Mode", "Online");
							startActivity(intent);

							SiteVisitFlagPreferences = getSharedPreferences(
									"SiteVisitFlagPrefs", 0);
							SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences
									.edit();
							// The flag is set to 0 on every tap, so a later search reset reloads
							// the completed list.
							SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", 0);
							SiteVisitFlagPrefsEditor.commit();
						}
					});
					// Saving 0 here makes a cleared search box reload the completed list.
					SiteVisitFlagPreferences = getSharedPreferences(
							"SiteVisitFlagPrefs", 0);
					SiteVisitFlagPrefsEditor = SiteVisitFlagPreferences.edit();
					SiteVisitFlagPrefsEditor.putInt("SiteVisitFlag", 0);
					SiteVisitFlagPrefsEditor.commit();

				} catch (Exception e) {
					Utils.showPopUp(ProposalList.this);
				}

				// This runs outside the try. Suggestions and search are set up even after a parse
				// failure, using whatever file numbers were collected before the error.
				AutoCompleteArrayAdapter adaapter = new AutoCompleteArrayAdapter(ProposalList.this,
						android.R.layout.simple_list_item_1, fileNoList);
				inputSearch.setAdapter(adaapter);
				inputSearch.setThreshold(1);
				searchProposalList();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalList.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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
