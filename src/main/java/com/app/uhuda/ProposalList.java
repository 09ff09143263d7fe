/*
 * Shows the logged-in person's pending or completed site-visit proposals in a list and lets the
 * user narrow it to one file number. onCreate reads the proposal type and person ID from shared
 * preferences, sets the message type and subtype that both web requests send, and starts the
 * pending-list task. Each AsyncTask builds a URL and fetches JSON on a background thread. Back on
 * the UI thread it parses the rows, binds a new adapter and click listener, refills the search
 * suggestions and calls searchProposalList. rowItems and sitevisitflagval are shared by the tasks,
 * the search code and the click handlers, and the tasks replace them only after a successful
 * parse.
 */
package com.app.uhuda;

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
	TextView loginName;
	
	ImageView InProcess,DrawingVarified; 
	
	TextView totalno,textView22, txt_noProposal;
	com.app.jharkhand.ProposalListCustomBaseAdapter adapter1;
	String responseEnquiry;
	/**
	 * Rows of the last list that parsed successfully; null until the first load finishes, which
	 * searchProposalList checks before it searches.
	 */
	ArrayList<ProposalData> rowItems;
	
	/**
	 * Scratch object used while parsing; after a load it holds the last parsed row, or an empty
	 * ProposalData when the response had no rows.
	 */
	ProposalData proposalData;
	/**
	 * Read from targetPrefs in onCreate, defaulting to 0, and placed in both request URLs.
	 */
	int personid;

	private	AutoCompleteTextView inputSearch;	
	/**
	 * Replaced in onCreate by the value saved in ProTypePrefs, or by an empty string when none is
	 * saved.
	 */
	String ProposalType="CC";
	/**
	 * Sent as the last two URL path segments of both requests: 3/0 for CC and 3/2 for OC, as set
	 * in onCreate.
	 */
	int MsgTypId,MsgSubTyp;
	/**
	 * Passed as "SiteVisitFlag" only when a search result is opened. Plain list clicks pass a
	 * fixed 1 or 0 instead. Set when a list has loaded, so it follows the rows shown.
	 */
	int sitevisitflagval=1;//1-sitevisit,0-completed

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uhuda_new_activity_proposal_list);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));
		
		SharedPreferences preferences = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
		ProposalType  = preferences.getString("ProposalType", "");	
		System.out.println("ProposalType==>"+ ProposalType );	
		
		proposalData=null;
		
		InProcess = (ImageView)findViewById(R.id.imageView7);
		
		DrawingVarified=(ImageView)findViewById(R.id.imageButton);		
		totalno = (TextView)findViewById(R.id.txtTotalProposal);
		textView22 = (TextView)findViewById(R.id.textView22);
		txt_noProposal=(TextView)findViewById(R.id.txt_noProposal);
		loginName=(TextView)findViewById(R.id.loginName);
	
		SharedPreferences myPrefs = getSharedPreferences("targetPrefs",	Context.MODE_PRIVATE);
		personid = myPrefs.getInt("PersonID", 0);
		loginName.setText(myPrefs.getString("Person_name_desig", ""));
		
		inputSearch = (AutoCompleteTextView)findViewById(R.id.inputSearch);
		
		// Only "CC" and "OC" (in any case) set the title and IDs; any other type, including the
		// empty default, leaves MsgTypId and MsgSubTyp at 0 in the request URLs.
		if(ProposalType.equalsIgnoreCase("CC"))
		{
			textView22.setText("APPLICATION - Building Permission");
			MsgTypId=3;
			MsgSubTyp=0;
		}
		if(ProposalType.equalsIgnoreCase("OC"))
		{
			textView22.setText("APPLICATION - Occupancy");
			MsgTypId=3;
			MsgSubTyp=2;
		}		

		// The pending list loads first, which matches sitevisitflagval's initial 1; with no
		// network nothing loads and rowItems stays null.
		if(Utils.checkNetwork(getApplicationContext())==true)
		{
			// A new task is built for each load because an AsyncTask instance can run only once.
			JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}
		
		// Fires on every edit: non-empty text searches the rows already loaded, while empty text
		// fetches a list from the server again.
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String searchString =	inputSearch.getText().toString();
				if (!searchString.equalsIgnoreCase("")&& !searchString.equalsIgnoreCase(null))
				{
					try {
						// Clearing the adapter first leaves the list blank unless
						// searchProposalList finds a match or puts all rows back; if rowItems is
						// null or empty, the list stays blank.
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					searchProposalList();
				}// end of if()
				else {
					// Clearing the search reloads the list that was showing.
					if (sitevisitflagval == 0) {
						JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList=new JsonAsyncGetProposalsCompletedList();
						jaGetProposalCompltedList.execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					// getCurrentFocus can return null when no view has focus; the catch keeps that
					// from ending the handler.
					try {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e1) {
						e1.printStackTrace();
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
		}); // end of inputSearch.addTextChangedListener
		
		//local event for click on button			
		InProcess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(Utils.checkNetwork(getApplicationContext())==true)
				{
				// On a successful parse, reloading the pending list sets sitevisitflagval back to
				// 1.
				JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
				jaGetProposalList.execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		//local event for click on button			
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(Utils.checkNetwork(getApplicationContext())==true)
				{
					// On a successful parse this switches sitevisitflagval to 0, so a later
					// cleared search reloads the completed list instead of the pending one.
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList=new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
	} // end of onCreate


	/**
	 * Looks for a row whose FileNo equals the search text, ignoring case. On the first match only
	 * that row is shown. Example: rows "A1" and "B2" with text "b2" show [B2]; rowItems keeps both,
	 * so a later search can find "A1".
	 */
	private void searchProposalList() {
		// Counts rows whose file number differed; it equals rowItems.size() only when the loop ran
		// to the end without a match.
		int notfound_zerocnt=0;
		// Null before the first load and empty after a load with no rows; in both cases the method
		// changes nothing.
		if(rowItems != null && rowItems.size()> 0 && !rowItems.isEmpty())
		{			
			for(int i =0;i<rowItems.size();i++)
			{
				// Shown alone below when its file number matches.
				ProposalData indexes=	rowItems.get(i);				
				String fileNum=indexes.getFileNo();
					
				// The text is read again for each row; empty text returns on the first row and
				// leaves the list as it is.
				String autoText =inputSearch.getText().toString();
				inputSearch.setThreshold(1);
				if (autoText != null && !autoText.equalsIgnoreCase("")) 
				{				
					if (fileNum.equalsIgnoreCase(autoText)) 
					{
						ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
						matchItems.add(indexes);
						listView = (ListView)findViewById(R.id.list);
						com.app.mp.ProposalListCustomBaseAdapter adapter1 =new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
				
						listView.setAdapter(adapter1);
						//for soft key hide
						try {
							InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
						// for list animation
						LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(this,androidx.appcompat.R.anim.abc_slide_in_bottom),0.5f);
						listView.setLayoutAnimation(lac);
			
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id)
						{				
								// The row is read from the one-row adapter rather than from
								// rowItems, because position 0 here is the match, not
								// rowItems.get(0).
								ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
								Intent intent=new Intent( ProposalList.this, ProposalDetailActivity.class);
								intent.putExtra("ProposalID", pr.getProposalID());
								intent.putExtra("SiteVisitFlag", sitevisitflagval);
								// finish() closes this screen before the detail opens, so going
								// back from the detail does not return to this list, unlike clicks
								// on the full list.
								finish();
								startActivity(intent);				
							}
						});
						// Stops at the first match, so with duplicate file numbers only the
						// earliest row is shown, and notfound_zerocnt stays below rowItems.size().
						break;
					}
					else
					{
						++notfound_zerocnt;
						continue;
					}
				}// end of if(autoText...
				else
				{
					System.out.println("====enter proper no.");
					return;
				}
			
			}//end of for loop
			// Any row before the match also counts here, so this message can print even when a
			// later row matched.
			if(notfound_zerocnt>0)
			{
				System.out.println("====enter propoer no. 1");
			}
			// No match: every row is shown again.
			if(notfound_zerocnt==rowItems.size())
			{
				// Restores the full list after the watcher cleared the adapter; for example, 3
				// rows and the text "Z9" give notfound_zerocnt 3, so all 3 rows show.
				listView.setAdapter(new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
			}
			
		}//end of if(rowItems.size()
	}


/******************** for Pending siteVisit  building permission(0), Occupancy(2) *****************************/
	
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {

		/**
		 * Shows a modal spinner, which onPostExecute dismisses before it handles either a reply or
		 * a null result.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			dialog = ProgressDialog.show(
					ProposalList.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		protected String doInBackground(String... args) {						
		
			// The path carries person, key, organisation, message type and subtype in that order;
			// for example, person 42 with type CC ends in /42/…/…/3/0.
			String URL = AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"	+ AppConstant.AUTHENTICATION_KEY+ "/"	+ AppConstant.ORGID+"/" + MsgTypId+ "/" + MsgSubTyp ;
			
			// Runs off the UI thread; onPostExecute treats a null result as a connection failure.
			return ServiceConnection.GetAPI(URL);
		}

		ProgressDialog dialog;
	
		/**
		 * Source of the search suggestions; it belongs to this task instance, so each load starts
		 * from an empty list.
		 */
		List<String> fileNoList = new ArrayList<String>();
		
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+ responseEnquiry);
			dialog.dismiss();

			proposalData = new ProposalData();
			// Rows are parsed into a fresh list that replaces rowItems only once parsing succeeds,
			// so rowItems keeps matching the rows the ListView shows.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if (responseEnquiry != null) {
				
				try {
					// A missing "response" array or field, or a non-integer ProposalId, throws
					// into the catch. That keeps rowItems, the list and sitevisitflagval as they
					// were, but the total and the no-proposal notice may already have changed.
					JSONObject jsonObj = new JSONObject(responseEnquiry);
				
					JSONArray proposals = jsonObj.getJSONArray("response");
					
					System.out.println("proposals  no.==>"+proposals.length());
			
					// add Total
					totalno.setText("[Total:" + proposals.length() + "]");
					// The notice shows for an empty array; the empty list is still bound below,
					// which clears the previous rows.
					if (proposals.length() == 0) //no proposal
					{
						txt_noProposal.setVisibility(View.VISIBLE);
					}
					else
					{
						txt_noProposal.setVisibility(View.GONE);
					}
					// looping through All proposals
					for (int i = 0; i < proposals.length(); i++) {
						
						JSONObject c = proposals.getJSONObject(i);
						proposalData = new ProposalData();					

						proposalData.setLocation(c.getString("LocationName"));
						proposalData.setFileNo(c.getString("FileNo"));
						proposalData.setProposalID(c.getInt("ProposalId"));
						
						proposalData.setOwnerName(c.getString("OwnerName"));
						proposalData.setArchitectName(c.getString("ArchitectName"));
						proposalData.setProjectType(c.getString("ProjectType"));   //ProjectType
						proposalData.setCaseType(c.getString("CaseType"));
						proposalData.setFileStatus(c.getString("FileStatus"));
						proposalData.setProperyAddress(c.getString("PropertyAddress"));
						proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));
						
				//display the related image for fileNo	
					proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
					// Pending rows get the in-process icon and bar; the completed task sets other
					// drawables, so the icon shows which list a row came from.
					proposalData.setImgstatusbar(R.drawable.inprocessbar);
					
					// Added in step with newRows, so the suggestions follow list order, duplicates
					// included.
					fileNoList.add(c.getString("FileNo"));	
					// add(i, …) appends, because i equals the list's current size at every step.
					newRows.add(i, proposalData);
					
					System.out.println("FileNo==>"+c.getString("FileNo"));
					}
					
					rowItems = newRows;
					// Set only after a good parse, so a failed reload keeps the flag of the list
					// still on screen.
					sitevisitflagval=1;
					listView = (ListView)findViewById(R.id.list);
				
					//set data in adaptre view
					com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
		
				// for list animation
					Animation anim = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(anim, 0.5f);
					listView.setLayoutAnimation(lac);
				
			
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							
							
							// The adapter wraps rowItems itself, so position maps straight to the
							// row; the detail screen always gets SiteVisitFlag 1 from here.
							ProposalData pr = rowItems.get(position);
							
							Intent intent=new Intent( ProposalList.this,  ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							intent.putExtra("SiteVisitFlag", 1);
							// Unlike a click on a search result, this leaves the list open beneath
							// the detail screen.
							startActivity(intent);
							
							
						}
					});
			
					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this,android.R.layout.simple_list_item_1, 	fileNoList);					
					inputSearch.setAdapter(adapter);	
					inputSearch.setThreshold(1);
					// Applies any text already in the search box to the new rows, so a reload made
					// while filtered shows just the match.
					searchProposalList();		
				} 
				catch (Exception e) {
					System.out.println("Exception==>"+e.toString());
					// Errors in parsing or binding end here and show the shared pop-up instead of
					// a new list.
					Utils.showPopUp(ProposalList.this);
				}

			} 
			else {
				// A null reply from GetAPI shows this error dialog and leaves rowItems and the
				// list unchanged.
				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ProposalList.this);
				builder3.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				final AlertDialog dialog = builder3.create();
				dialog.setTitle("Error");
				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();

			}
		}// end of onPostExecute()

	}
	
/******************** for Completed siteVisit  building permission(0), Occupancy(2) *****************************/
	
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			dialog = ProgressDialog.show(
					ProposalList.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		protected String doInBackground(String... args) {						
		
			// Same path layout as the pending request, but sent to the completed-visit endpoint.
			String URL = AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"	+ AppConstant.AUTHENTICATION_KEY+ "/"	+ AppConstant.ORGID +"/" +  MsgTypId+ "/" + MsgSubTyp;
			
			return ServiceConnection.GetAPI(URL);
		}

		ProgressDialog dialog;
		
		List<String> fileNoList = new ArrayList<String>();
		
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+ responseEnquiry);
			dialog.dismiss();

			proposalData = new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();

			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
				
					JSONArray proposals = jsonObj.getJSONArray("response");
					// add Total
					totalno.setText("[Total:" + proposals.length() + "]");
					
					if (proposals.length() == 0) //no proposal
					{
						txt_noProposal.setVisibility(View.VISIBLE);
					}
					else
					{
						txt_noProposal.setVisibility(View.GONE);
					}
					
					if (proposals != null && proposals.length() != 0) {
						System.out.println("proposals  no.=>"+proposals.length());
					}
					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);

						proposalData = new ProposalData();
						//setdata

						proposalData.setLocation(c.getString("LocationName"));

						proposalData.setFileNo(c.getString("FileNo"));
						proposalData.setProposalID(c.getInt("ProposalId"));
						
						proposalData.setOwnerName(c.getString("OwnerName"));
						proposalData.setArchitectName(c.getString("ArchitectName"));
						proposalData.setProjectType(c.getString("ProjectType"));   //ProjectType
						proposalData.setCaseType(c.getString("CaseType"));
						proposalData.setFileStatus(c.getString("FileStatus"));
						proposalData.setProperyAddress(c.getString("PropertyAddress"));
						proposalData.setSiteVisitStatus(c.getString("SiteVisitStatus"));
											
					//display the related image for fileNo	
						proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
						// Completed rows use the approved icon and the complete bar.
						proposalData.setImgstatusbar(R.drawable.completebar);
						
						fileNoList.add(c.getString("FileNo"));
						
						newRows.add(i, proposalData);
					}

					rowItems = newRows;
					// With 0, a cleared search reloads this completed list, and clicks on search
					// results pass 0.
					sitevisitflagval=0;
					listView = (ListView)findViewById(R.id.list);
				
					//set data in adaptre view
					com.app.jharkhand.ProposalListCustomBaseAdapter adapter1 = new com.app.jharkhand.ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
			
				// for list animation
					Animation anim = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(anim, 0.5f);
					listView.setLayoutAnimation(lac);
					
				
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							
							
							ProposalData pr = rowItems.get(position);
							
							Intent intent=new Intent( ProposalList.this,  ProposalDetailActivity.class);
							intent.putExtra("ProposalID", pr.getProposalID());
							// Completed rows always open the detail screen with SiteVisitFlag 0.
							intent.putExtra("SiteVisitFlag", 0);
							startActivity(intent);						
						
						}
					});
				
			        AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this,android.R.layout.simple_list_item_1, 	fileNoList);
					inputSearch.setAdapter(adapter);	
					inputSearch.setThreshold(1);
					searchProposalList();
				
				} 
				catch (Exception e) {
					Utils.showPopUp(ProposalList.this);
				}

			} 
			else {
				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ProposalList.this);

				builder3.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();
							}
						});
				final AlertDialog dialog = builder3.create();

				dialog.setTitle("Error");

				dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();

			}
		}// end of onPostExecute()

	}
		
	@Override
	public void onBackPressed() {
			super.onBackPressed();
			// super.onBackPressed() finishes this activity first, and then the dashboard is
			// started as a new activity.
			Intent intent=new Intent(ProposalList.this, DashBoard.class);
			startActivity(intent);		
	}

}
