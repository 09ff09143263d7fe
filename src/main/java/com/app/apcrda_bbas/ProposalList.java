/*
 * Shows the signed-in person's proposals as a list that switches between pending and completed
 * site visits, both fetched from the server. onCreate reads the proposal type and person id from
 * shared preferences, picks the message type ids sent with every request, and starts the pending
 * fetch. Each fetch task rebuilds rowItems and its own fileNoList, binds a new adapter, wires row
 * taps to the detail screen, and then calls searchProposalList so text still in the search box is
 * applied to the new rows. sitevisitflagval records which list loaded last, so clearing the search
 * box reloads that same list.
 */
package com.app.apcrda_bbas;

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
	 * Scratch row used while parsing; each fetch resets it and refills it row by row.
	 */
	ProposalData proposalData;
	ImageView InProcess, DrawingVarified;
	/**
	 * Rows of the last list a fetch parsed; each fetch swaps in a new list rather than clearing
	 * it, and searchProposalList reads it.
	 */
	ArrayList<ProposalData> rowItems;
	/** 1 while the pending list is shown, 0 while the completed list is; set when a list loads. */
	int sitevisitflagval = 1;
	ProposalListCustomBaseAdapter adapter1;
	/**
	 * Read from preferences in onCreate, 0 when nothing is stored, and sent as the first value in
	 * each request path.
	 */
	int personid;
	/**
	 * Starts as CC, but onCreate overwrites it with the stored value, which is empty when nothing
	 * is stored.
	 */
	String ProposalType="CC";
	TextView totalno,textView22;
	TextView txt_noProposal;
	/**
	 * Sent as the last two path values of every request; both stay 0 when the stored type is
	 * neither CC nor OC.
	 */
	int MsgTypId,MsgSubTyp;

    private AutoCompleteTextView inputSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbas_activity_proposal_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        SharedPreferences sharedPref = getSharedPreferences(
                "ProTypePrefs", Context.MODE_PRIVATE);
        ProposalType=sharedPref.getString("ProposalType", "");
        System.out.println("ProposalType==>"+ProposalType);

        proposalData=null;
		InProcess = (ImageView)findViewById(R.id.imageView7);
		DrawingVarified = (ImageView)findViewById(R.id.imageButton);
		totalno = (TextView)findViewById(R.id.txtTotalProposal);
		textView22 = (TextView)findViewById(R.id.textView22);
		txt_noProposal = (TextView)findViewById(R.id.txt_noProposal);


        SharedPreferences prefs = getSharedPreferences(
                "targetPrefs", Context.MODE_PRIVATE);
        personid=prefs.getInt("PersonID", 0);//getting personid from preferences


        inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);

		// The two checks are separate ifs and compare ignoring case, so "oc" also matches; any
		// other value leaves the layout's title text and both ids at 0.
		if(ProposalType.equalsIgnoreCase("CC")) {
			textView22.setText("APPLICATION - Building Permission");

			MsgTypId=2;
			MsgSubTyp=3;
		}
		if(ProposalType.equalsIgnoreCase("OC")) {
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId=2;
			MsgSubTyp=11;
		}


		// Only the pending list loads at start; the completed list loads from its button, or when
		// the box is cleared while it is showing.
		if(Utils.checkNetwork(getApplicationContext())) {
			ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		}else {
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}


		// Adding the text change listener for search box
		inputSearch.addTextChangedListener(new TextWatcher() {

			// Fires on every keystroke. An empty box reloads the list that was showing from the
			// server.
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
									  int arg3) {
				// if no text in the search box, reload the list, otherwise search the entered file number in the list
				String searchString = inputSearch.getText().toString();

					if (searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null)) {
						// Choosing by sitevisitflagval keeps the user on the list they were
						// viewing when they cleared the box.
						if(Utils.checkNetwork(getApplicationContext()) && sitevisitflagval == 0) {
							new JsonAsyncGetProposalsCompletedList().execute();
						}else if(Utils.checkNetwork(getApplicationContext())) {
							ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
							jaGetProposalList.execute();
						}else {
							Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
						}

						// getCurrentFocus can return null when no view has focus; the catch keeps
						// that from stopping the handler.
						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {


						// The shown list is emptied before searching; any exception here is
						// printed and the search still runs.
						try {
							listView.setAdapter(null);
							adapter1.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(Utils.checkNetwork(getApplicationContext())) {
							searchProposalList();
						}else {
							Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
						}
					}



			}

			@Override
			public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}



		});


		// Each tap starts a new task, because an AsyncTask instance can run only once.
		InProcess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(Utils.checkNetwork(getApplicationContext())) {
					ProposalList.JsonAsyncGetProposalsList jaGetProposalList = new ProposalList.JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				}else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}
					
			}
		});
		// Loads the completed list; the flag that clearing the box reads is set only after this
		// list is parsed.
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(Utils.checkNetwork(getApplicationContext())) {
					ProposalList.JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				}else {
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}


				
			}
		});




	}


	/**
	 * Looks for a row whose file number equals the search text, ignoring case. Partial text never
	 * matches, so "AB1" does not find "AB12", and every row is shown again. On a match only that
	 * row is shown; rowItems keeps every row for later searches. Requires rowItems to have been
	 * filled by a fetch.
	 */
	private void searchProposalList() {
		if(rowItems != null && rowItems.size()>0 && !rowItems.isEmpty()){
			int j=0;
			for (int i=0; i<rowItems.size(); i++){

				final ProposalData indexes=rowItems.get(i);

				String  fileNum= indexes.getFileNo();
				// The box text is read on each pass; when it is empty the method returns at the
				// first row and leaves the shown list alone, which is what happens after each
				// fetch with an empty box.
				String autoText = inputSearch.getText().toString();
				// With a threshold of 1, the box offers file number suggestions once one character
				// is typed.
				inputSearch.setThreshold(1);

				// find the entered file number in the list
				if(autoText==null || autoText.equalsIgnoreCase("")){
					System.out.println("====enter proper no.");

					return;
				}else {

					// Whole strings are compared ignoring case; for example, typing "ab12" matches
					// a row whose file number is "AB12".
					if (fileNum.equalsIgnoreCase(autoText)) {
						// Only the match is shown; rowItems keeps every row for a later search.
						ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
						matchItems.add(indexes);
						listView = (ListView) findViewById(R.id.list);
						com.app.mp.ProposalListCustomBaseAdapter adapter = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
						listView.setAdapter(adapter);

						try {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Animation animation2 = AnimationUtils.loadAnimation(ProposalList.this,
								androidx.appcompat.R.anim.abc_slide_in_bottom);
						// Rows slide in from the bottom, each starting after half of the previous
						// row's animation time.
						LayoutAnimationController lac2 = new LayoutAnimationController(animation2, 0.5f);
						listView.setLayoutAnimation(lac2);

						// Opens the tapped row (the match, or any row shown again after a search with
						// no match) with its list's flag. finish() removes this screen from the back
						// stack.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
								Intent intent = new Intent(ProposalList.this, ProposalDetailActivity.class);
								intent.putExtra("ProposalID", pr.getProposalID());
								// Fetched pending rows carry the inprocesssitevisitpending icon
								// and completed rows another one, so a pending match sends 1 and a
								// completed match sends 0.
								intent.putExtra("SiteVisitFlag", pr.getImgstatus() == R.drawable.inprocesssitevisitpending ? 1 : 0);
								intent.putExtra("Mode", "Online");
								intent.putExtra("AppMode", "ON");
								finish();
								startActivity(intent);


							}
						});



						// Only the first match is shown.
						break;
					} else {
						j++;
					}
				}

			}

			// j counts the rows checked before a match, or all rows if none match. It drives this
			// log line and the rebind below.
			if(j>0){
				System.out.println("====enter propoer no. 1");
			}
			// Example: with 3 rows and a match at index 1, j ends at 1 and only the match stays
			// shown; with no match j reaches 3 and all rows are bound again.
			if(j==rowItems.size()){
				listView = (ListView) findViewById(R.id.list);
				listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}

		}
	}




	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default back handling finishes this screen, and the dashboard is then started as a
		// new screen.
		Intent intent= new Intent(ProposalList.this, DashBoard.class);
		startActivity(intent);
	}



	/**
	 * Loads proposals whose site visit is complete; the flow is the same as the pending task
	 * except for the endpoint, the row icons, the flag value and the flag sent on tap.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		/**
		 * File numbers for the search suggestions, collected while parsing; each task starts with
		 * an empty list.
		 */
		List<String> fileNoList = new ArrayList<String>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Modal spinner shown from the start of the request until onPostExecute dismisses it,
			// on success and on failure alike.
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..." + "</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));


		}

		@Override
		protected String doInBackground(String... params) {

			// The path carries, in order, the person id, AppConstant.AUTHENTICATION_KEY,
			// AppConstant.ORGID, the message type and the subtype.
			String URL=AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+ AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;

			// Runs on a worker thread; a null result leads to the error dialog in onPostExecute.
			String responseEnquiry = ServiceConnection.GetAPI(URL);

			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			proposalData = new ProposalData();
			// rowItems is replaced before parsing, so if parsing fails the search works on the
			// rows read so far while the screen keeps the previous list.
			rowItems = new ArrayList<ProposalData>();
			
			if (responseEnquiry != null) {


				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// A missing "response" array, a missing field or a non-integer ProposalId
					// throws and ends at the popup in the catch.
					JSONArray proposals = jsonObj.getJSONArray("response");
					
					if(proposals.length() == 0){
						txt_noProposal.setVisibility(View.VISIBLE);
						}else{
						txt_noProposal.setVisibility(View.GONE);
							}
					
					totalno.setText("[Total:" + proposals.length()+ "]");
					if (proposals != null && proposals.length() != 0) {

						System.out.println("proposals  no.=>" + proposals.length());

						totalno.setText("[Total:" + proposals.length()+ "]");


						for (int i = 0; i < proposals.length(); i++) {
							
							
							JSONObject c = proposals.getJSONObject(i);
										proposalData = new ProposalData();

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
											// These icons mark a row as completed; the search tap
											// reads the icon to choose flag 0.
											proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
											proposalData.setImgstatusbar(R.drawable.completebar);

											fileNoList.add( c.getString("FileNo"));

										// i always equals the current size here, so this call
										// appends.
										rowItems.add(i, proposalData);

						}


					}
					
					// Set before binding, so clearing the search box after this reloads the
					// completed list.
					sitevisitflagval = 0;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);

					// position indexes the list given to this adapter, kept here so a later refresh does not replace it.
					final ArrayList<ProposalData> shownItems = rowItems;
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ProposalData pr = shownItems.get(position);



							Intent intent= new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Every row in this list is completed, so the flag is fixed at 0.
							intent.putExtra("SiteVisitFlag", 0);
							intent.putExtra("Mode", "Online");
							intent.putExtra("AppMode", "ON");

							startActivity(intent);

						}
					});


					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);

					// Applies any text left in the search box to the new rows; with an empty box
					// nothing changes.
					searchProposalList();


				} catch (Exception e) {

					Utils.showPopUp(ProposalList.this);
				}
			}

			else {

				// A null response means GetAPI returned nothing; rowItems is already empty while
				// the screen keeps the previous list.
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
	 * Loads proposals whose site visit is still pending; this list is shown at start and from its
	 * button.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		List<String> fileNoList = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>" + "Loading Proposal List..." + "</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {

			// Same path layout as the completed request, but with the pending endpoint.
			String URL=AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+ AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;

			String responseEnquiry = ServiceConnection.GetAPI(URL);

			return responseEnquiry;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			dialog.dismiss();
			proposalData = new ProposalData();
			rowItems = new ArrayList<ProposalData>();

			if (responseEnquiry != null) {


				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");

					System.out.println("proposals  no.==>" + proposals.length());
					// The total is shown before the rows are parsed, so it appears even if parsing
					// fails later.
					totalno.setText("[Total:" + proposals.length()+ "]");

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
											proposalData.setArchitectName(c.getString("ArchitectName"));
											proposalData.setProjectType(c.getString("ProjectType"));
											proposalData.setCaseType(c.getString("CaseType"));
											proposalData.setFileStatus(c.getString("FileStatus"));
										proposalData.setProperyAddress(c.getString("PropertyAddress"));
										proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));
											// These icons mark a row as pending, which the search
											// tap turns into flag 1.
											proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
											proposalData.setImgstatusbar(R.drawable.inprocessbar);

											rowItems.add(i, proposalData);

										fileNoList.add(c.getString("FileNo"));

					}

					// Set before binding, so clearing the search box reloads this pending list.
					sitevisitflagval = 1;
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);

					Animation animation = AnimationUtils.loadAnimation(ProposalList.this,
							androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation, 0.5f);
					listView.setLayoutAnimation(lac);

					final ArrayList<ProposalData> shownItems = rowItems;
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ProposalData pr = shownItems.get(position);


							Intent intent= new Intent(ProposalList.this, ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Every row in this list is pending, so the flag is fixed at 1.
							intent.putExtra("SiteVisitFlag", 1);
							intent.putExtra("Mode", "Online");
							intent.putExtra("AppMode", "ON");

							startActivity(intent);

						}
					});
					

		AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
		inputSearch.setAdapter(adapter);
		inputSearch.setThreshold(1);

				// Re-applies the box text to the fresh rows, as the completed task does.
				searchProposalList();

				} catch (Exception e) {

					// Any parse or binding failure shows the shared popup; the list on screen is
					// not rebound.
					Utils.showPopUp(ProposalList.this);
				}
			}

			else {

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

	



}
