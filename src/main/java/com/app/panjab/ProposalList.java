/*
 * Shows an official's proposals as a tappable list, either pending or completed, fetched from a
 * web service and narrowed by exact file number. onCreate reads the proposal type and person id
 * from shared preferences and maps the type to the two message codes that end every request URL.
 * It then starts the pending load. Each load task fetches on a background thread, then on the UI
 * thread parses the JSON, replaces rowItems, sets sitevisitflagval, rebinds the list and
 * autocomplete, and reruns the search. The search and the text watcher read rowItems and
 * sitevisitflagval, so they act on whichever load last succeeded.
 */
package com.app.panjab;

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
	ListView listView;
	TextView totalno,textView22;
	ImageView InProcess,DrawingVarified;
	/**
	 * Reassigned for each parsed row, so after a load it refers to the last row built.
	 */
	ProposalData proposalData;
	/**
	 * Rows of the last load that parsed without error. The load tasks' click handlers and
	 * searchProposalList read it, and a search never shrinks it.
	 */
	ArrayList<ProposalData> rowItems;
	ProposalListCustomBaseAdapter adapter1;
	TextView txt_noProposal;
	/**
	 * Read from targetPrefs in onCreate, 0 when missing, and sent as the first path segment after
	 * the endpoint name.
	 */
	int personid;
	/** 1 while the pending list is shown, 0 while the completed list is shown. */
	int sitevisitflagval=1;
	/**
	 * onCreate replaces this with the stored preference, which is an empty string when none is
	 * saved.
	 */
	String ProposalType = "CC";
	/**
	 * MsgTypId and MsgSubTyp are the last two path segments of both list requests. They stay 0
	 * when ProposalType is neither CC nor OC.
	 */
	int MsgTypId;
	int MsgSubTyp;

	private AutoCompleteTextView inputSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panjab_activity_proposal_list);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>"+ "PUNJAB Officials" + "</font></b>"));

		// The comparisons below ignore case, so a stored "oc" also selects the occupancy codes.
		SharedPreferences preferences = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
		ProposalType = preferences.getString("ProposalType", "");
		System.out.println("ProposalType==>"+ProposalType);
		proposalData=null;

		InProcess = (ImageView) findViewById(R.id.imageView7);
		DrawingVarified = (ImageView) findViewById(R.id.imageButton);
		totalno= (TextView) findViewById(R.id.txtTotalProposal);
		textView22= (TextView) findViewById(R.id.textView22);

		txt_noProposal = (TextView) findViewById(R.id.txt_noProposal);

		SharedPreferences pref150 = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		personid = pref150.getInt("PersonID", 0);

		// ///////// SearchText ///////////
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

		// Example: stored "OC" gives MsgTypId 3 and MsgSubTyp 2, so request URLs end in /3/2,
		// while "CC" ends them in /3/0. Both ifs run, but at most one can match.
		if(ProposalType.equalsIgnoreCase("CC"))
		{
			textView22.setText("APPLICATION - Building Permission");
			MsgTypId = 3;
			MsgSubTyp= 0;
		}
		if(ProposalType.equalsIgnoreCase("OC"))
		{
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId = 3;
			MsgSubTyp= 2;
		}

		// Only this first load checks connectivity here. Without a network nothing loads until a
		// button is tapped with a connection or the search box is cleared.
		if(Utils.checkNetwork(getApplicationContext()))
		{
			JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		}
		else
		{

			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}


		// Empty text reloads the list that was showing from the server without a network check.
		// Any other text filters the rows already loaded.
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String searchString = inputSearch.getText().toString();
				// equalsIgnoreCase(null) is always false, so only the empty string takes this
				// branch. It reloads the list that was showing.
				if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null))
				{
					// sitevisitflagval changes only on a successful load, so clearing the box
					// repeats the last list that parsed.
					if (sitevisitflagval == 0) {
						new JsonAsyncGetProposalsCompletedList().execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					// getCurrentFocus can return null when no view has focus. The catch covers
					// that and any other failure in hiding the keyboard.
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					// Detaching first means the list shows nothing until searchProposalList binds
					// either the single match or, on a miss, every row. It stays empty when
					// nothing has loaded yet.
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

		// InProcess loads pending rows and DrawingVarified loads completed ones. Each tap builds a
		// new task because an AsyncTask instance can run only once.
		InProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.checkNetwork(getApplicationContext()))
				{
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				}
				else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.checkNetwork(getApplicationContext())) {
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
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * action_home opens the dashboard on top of this activity without finishing it. Other items
	 * fall through to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_home) {
			Intent intent = new Intent(this, DashBoard_new.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Loads the pending list. fileNoList belongs to each task instance, so the suggestions hold
	 * only this response's file numbers.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		List<String> fileNoList = new ArrayList<String>();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPostExecute dismisses this dialog first on every path, including a null response.
			dialog = ProgressDialog.show(
					ProposalList.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// Example: personid 7 with type OC gives URLlink1 plus /GetPendingSiteVistList/7/,
			// then the key and org id, then /3/2.
			String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID +
					"/"+MsgTypId+"/"+MsgSubTyp;

			// Runs on the worker thread. onPostExecute treats a null result as a connection
			// failure.
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			// Reset here and reassigned for each row below.
			proposalData = new ProposalData();
			// Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			// A null response leaves rowItems, the list and sitevisitflagval unchanged and shows
			// the error dialog.
			if (responseEnquiry != null) {
				try {
					// A JSONException here or in the loop, such as a missing "response" array or a
					// row without one of the keys read below, goes to the catch and shows
					// Utils.showPopUp. In that case newRows is dropped.
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					System.out.println("proposals  no.==>"+proposals.length());
					// Example: a three-element array shows [Total:3].
					totalno.setText("[Total:"+proposals.length()+"]");

					if(proposals.length()==0)
					{
						txt_noProposal.setVisibility(View.VISIBLE);
					}
					else
					{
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
						// The filtered list's click handler checks for this pending icon to send
						// SiteVisitFlag 1.
						proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
						proposalData.setImgstatusbar(R.drawable.inprocessbar);

						// Collected in row order for autocomplete suggestions. The search compares
						// the whole text against each file number exactly, ignoring case.
						fileNoList.add(c.getString("FileNo"));
						// add(i, ...) appends here, since i always equals the list's current size.
						newRows.add(i, proposalData);
					}
					// Swapped in only after every row parsed, so a failed parse keeps the previous
					// rows for clicks and searches.
					rowItems = newRows;
					sitevisitflagval=1;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);
					listView.setAdapter(adapter1);

					// Each row slides in from the bottom, and each row starts after half of one
					// row's animation duration.
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(
							animation, 0.5f);
					listView.setLayoutAnimation(lac);

					// position indexes rowItems directly, which lines up because the bound adapter
					// holds that same list.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, final View view,
												int position, long id) {

							ProposalData pr = rowItems.get(position);

							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Pending rows send 1 and the completed task sends 0.
							intent.putExtra("SiteVisitFlag", 1);
							startActivity(intent);

						}
					});

					AutoCompleteArrayAdapter adapter=new AutoCompleteArrayAdapter(ProposalList.this,android.R.layout.simple_list_item_1,fileNoList);

					inputSearch.setAdapter(adapter);
					// Suggestions appear after one typed character.
					inputSearch.setThreshold(1);
					// Applies any search text still in the box to the new rows. With an empty box
					// it returns without changes.
					searchProposalList();

				} catch (Exception e) {
					Utils.showPopUp(ProposalList.this);
				}

			} else {
				// Shown when ServiceConnection.GetAPI returned null.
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

	/**
	 * Same flow as the pending task, but it uses the GetCompletedSiteVistList endpoint,
	 * completed-row icons, SiteVisitFlag 0 and sitevisitflagval 0.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		List<String> fileNoList = new ArrayList<String>();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(
					ProposalList.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// Same path segments as the pending request; only the endpoint name differs.
			String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/" + personid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.ORGID +
					"/"+MsgTypId+"/"+MsgSubTyp;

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

					if(proposals.length()==0)
					{
						txt_noProposal.setVisibility(View.VISIBLE);
						totalno.setText("[Total:0]");
					}
					else
					{
						txt_noProposal.setVisibility(View.GONE);
					}

					if(proposals!=null) {
						// An empty response sets [Total:0] above.
						if (proposals.length() != 0) {
							System.out.println("proposals  no.=>" + proposals.length());
							totalno.setText("[Total:" + proposals.length() + "]");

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
								// The completed icon makes the filtered list's click handler send
								// SiteVisitFlag 0.
								proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
								proposalData.setImgstatusbar(R.drawable.completebar);

								fileNoList.add(c.getString("FileNo"));
								newRows.add(i, proposalData);
							}
						}
					}

					// An empty response also replaces rowItems with an empty list, which
					// searchProposalList then skips.
					rowItems = newRows;
					// Set only after parsing succeeds, so after a failed load the text watcher
					// still reloads the previous list.
					sitevisitflagval=0;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this,rowItems);
					listView.setAdapter(adapter1);

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, final View view,
												int position, long id) {

							ProposalData pr = rowItems.get(position);

							Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("SiteVisitFlag", 0);
							startActivity(intent);
						}
					});
					AutoCompleteArrayAdapter adapter=new AutoCompleteArrayAdapter(ProposalList.this,android.R.layout.simple_list_item_1,fileNoList);

					inputSearch.setAdapter(adapter);  //set the adapter for Auto complete list

					inputSearch.setThreshold(1); //set the threshold after how many number of character it will load the suggestion box

					searchProposalList();
				} catch (Exception e) {
					Utils.showPopUp(ProposalList.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder( ProposalList.this);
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

	/**
	 * Narrows the shown list to the one row whose FileNo equals the search text, ignoring case.
	 * "ab12" matches "AB12", but a partial number matches nothing and shows every row again.
	 */
	private void searchProposalList() {
		// Does nothing when no load has succeeded yet or the last one returned no rows. The list
		// then keeps whatever adapter it had.
		if(rowItems != null && rowItems.size()>0)
		{
			if (!rowItems.isEmpty()) {
				int j = 0;
				// Example: with FileNos A1, B2, C3 and text "b2", row 0 misses (j becomes 1), row
				// 1 matches and is shown alone, and the loop stops. Text "B" misses all three, j
				// reaches 3 and every row is rebound.
				for (int i = 0; i < rowItems.size(); i++) {

					final ProposalData indexes = rowItems.get(i);
					String fileNum=indexes.getFileNo();

					String autoText = inputSearch.getText().toString();
					inputSearch.setThreshold(1);

					// An empty box returns on the first pass before any row is compared, leaving
					// the list untouched. onTextChanged reloads from the server instead in that
					// case.
					if (autoText == null || autoText.equalsIgnoreCase("")) {
						System.out.println("====enter proper no.");
						return;
					}

					if (fileNum.equalsIgnoreCase(autoText)) {
						// Only the match is shown; rowItems keeps every row for the next search.
						ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
						matchItems.add(indexes);
						listView = (ListView) findViewById(R.id.list);
						com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this,matchItems);
						listView.setAdapter(adapter1);
						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Animation animation = AnimationUtils.loadAnimation(this,
								androidx.appcompat.R.anim.abc_slide_in_bottom);
						LayoutAnimationController lac = new LayoutAnimationController(
								animation, 0.5f);
						listView.setLayoutAnimation(lac);

						// Replaces the load task's listener, which indexes rowItems by position
						// and would pick the wrong row from this one-row list.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, final View view,
													int position, long id) {

								// ProposalID and the row's list (pending rows carry the in-process
								// icon) are passed here. This activity finishes, so back does not
								// return to the filtered list.
								ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
								Intent intent = new Intent( ProposalList.this,ProposalDetailActivity.class);
								intent.putExtra("ProposalID", pr.getProposalID());
								intent.putExtra("SiteVisitFlag", pr.getImgstatus() == R.drawable.inprocesssitevisitpending ? 1 : 0);
								finish();
								startActivity(intent);
							}
						});

						// Stopping here shows only the first row when several share the file
						// number. It also keeps j below rowItems.size(), so the full list is not
						// rebound.
						break;
					} else {
						++j;
					}
				}

				// j counts the rows checked before a match or all rows when none matched. It
				// drives this log line and the rebind below.
				if (j > 0) {
					System.out.println("====enter propoer no. 1");
				}
				// Rebinding every row undoes the detach done in onTextChanged when nothing
				// matched.
				if (j == rowItems.size()) {
					listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
				}
			}
		}


	}
	 @Override
	   public void onBackPressed() {
	      // super finishes this activity and the dashboard is then started, so back always leads
	      // there and not to the previous screen.
	      super.onBackPressed();
			Intent intent = new Intent(this, DashBoard_new.class);
			startActivity(intent);
	   }
}
