/*
 * Lists pending or completed site-visit applications for the signed-in person and one application
 * type, and opens a detail screen for a tapped row. onCreate reads the type from preferences, maps
 * it to a message type and subtype pair, and starts the pending fetch. Two image buttons switch
 * between the pending and completed fetches. Each background task builds a URL from the person ID
 * and that pair, parses the "response" array into ProposalData rows, replaces rowItems, sets
 * sitevisitflagval and rebinds the list and the file-number suggestions. The search box filters
 * rowItems by exact file number through searchProposalList, and an empty box refetches the list
 * for the current mode.
 */
package com.app.cmda;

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

public class ProposalList extends AppCompatActivity{


	/**
	 * onCreate overwrites this with the stored preference, which falls back to an empty string, so
	 * the type mapping below never sees this "CC" default.
	 */
	String ProposalType ="CC";
	ProposalData proposalData;
	/**
	 * Rows of the last fetch that parsed without error; null until one does. The search reads it,
	 * and taps in a list built by a fetch index into it.
	 */
	ArrayList<ProposalData> rowItems;
	ImageView InProcess,DrawingVarified;
	ListView listView;
	// 1 = pending site visits, 0 = completed site visits
	int sitevisitflagval=1;
	TextView textView22, totalno,loginName,txt_noProposal;
	int personid;
	private AutoCompleteTextView inputSearch;
	/**
	 * Message type and subtype, sent as the last two path segments of both fetch URLs. Both stay 0
	 * when the stored type matches none of the names in onCreate.
	 */
	int MsgTypId,MsgSubTyp;
	
	ProposalListCustomBaseAdapter adapter1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmda_activity_proposal_list);
		
		// Replaces the process-wide default handler, so an uncaught exception on any thread
		// without its own handler goes to this one.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(ProposalList.this));	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  CMDA</font></b>"));
				
		// Preferences written by another screen decide which application type this screen shows;
		// mode 0 is MODE_PRIVATE.
		SharedPreferences prefs = getSharedPreferences("ProTypePrefs", 0);
		ProposalType = prefs.getString("ProposalType","");
		proposalData=null;
		InProcess=(ImageView) findViewById(R.id.imageView7);
		DrawingVarified = (ImageView)findViewById(R.id.imageButton);
		totalno=(TextView) findViewById(R.id.txtTotalProposal);
		textView22=(TextView) findViewById(R.id.textView22);
		txt_noProposal=(TextView) findViewById(R.id.txt_noProposal);
		loginName=(TextView)findViewById(R.id.loginName);
		
		SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		// PersonID falls back to 0 when none is stored, and that 0 still goes into both URLs.
		personid=myPrefs.getInt("PersonID",0);	        
		loginName.setText(myPrefs.getString("Person_name_desig",""));
		
		inputSearch = (AutoCompleteTextView)findViewById(R.id.inputSearch);
		
		System.out.println("ProposalType=====>"+ProposalType);
		
		
		// Matching ignores case and the names differ, so at most one branch runs. For example
		// "plinth" gives the pair 2 and 6, while an unknown type leaves the layout's title and
		// both numbers at 0.
		if(ProposalType.equalsIgnoreCase("BP"))
		{
			textView22.setText("APPLICATION - Planning Permission");
			MsgTypId=2;
			MsgSubTyp=3;
		}
		if(ProposalType.equalsIgnoreCase("CC"))
		{
			textView22.setText("APPLICATION - CC");
			MsgTypId=2;
			MsgSubTyp=10;
		}
		
		if(ProposalType.equalsIgnoreCase("Plinth"))
		{
			textView22.setText("APPLICATION - Plinth");
			MsgTypId=2;
			MsgSubTyp=6;
		}
		if(ProposalType.equalsIgnoreCase("Commencement"))
		{
			textView22.setText("APPLICATION - Commencement");
			MsgTypId=2;
			MsgSubTyp=5;
		}
		if(ProposalType.equalsIgnoreCase("Layout"))
		{
			textView22.setText("APPLICATION - Layout");
			MsgTypId=1;
			MsgSubTyp=1;
		}
		
		if(ProposalType.equalsIgnoreCase("LastStory"))
		{
			textView22.setText("APPLICATION - Last Storey");
			MsgTypId=2;
			MsgSubTyp=9;
		}
		
		
		if(ProposalType.equalsIgnoreCase("SiteApproval"))
		{
			textView22.setText("APPLICATION - Site Approval");
			MsgTypId=1;
			MsgSubTyp=10;
		}
		
		if(ProposalType.equalsIgnoreCase("Enforcement"))
		{
			textView22.setText("APPLICATION - Enforcement");
			MsgTypId=20;
			MsgSubTyp=30;
		}
		
		if(ProposalType.equalsIgnoreCase("Reclassification"))
		{
			textView22.setText("APPLICATION - Reclassification");
			MsgTypId=2;
			MsgSubTyp=4;
		}
		
		
		
		// Only this first load and the two buttons check the network. The result arrives later in
		// onPostExecute on the main thread.
		if(Utils.checkNetwork(getApplicationContext()))
		{
			
			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		
		}			
		else
		{
			Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
		}

			
		// Every edit reacts at once. Clearing the box refetches the current list, and any other
		// text filters the rows already loaded.
		inputSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable arg0)
			{	
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{ }

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3)
			{
				
				String chk_request=inputSearch.getText().toString();
				
				// The list for the current view, pending or completed, is fetched here.
				if(chk_request.equalsIgnoreCase("")||chk_request.equalsIgnoreCase(null))
				{
					// sitevisitflagval holds the mode of whichever fetch parsed last, so clearing
					// the box reloads that same mode.
					if(sitevisitflagval == 0)
					{
						JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
						jaGetProposalCompltedList.execute();
					}
					else
					{
						JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
						jaGetProposalList.execute();
					}
					
					// A failure while hiding the keyboard is only printed, so the callback still
					// ends normally.
					try
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);	
					} catch(Exception err)
					{
						err.printStackTrace();
					}
				}
		
				else
				{
					// listView is null until a fetch has finished, and any failure here is only
					// printed so the search below still runs.
					try
					{
						listView.setAdapter(null);
						adapter1.notifyDataSetChanged();
						
					} catch(Exception err)
					{
						err.printStackTrace();
					}
					searchProposalList();
				}
			}
		});
				
		// Switches to the pending list. The mode flag changes only once that fetch has parsed.
		InProcess.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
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
		// Switches to the completed list, with the same rule for the mode flag.
		DrawingVarified.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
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

	/**
	 * Reduces the list to the row whose file number equals the search text, ignoring case. A
	 * partial match shows every row again.
	 */
	private void searchProposalList()
	{
		// Does nothing before a fetch has parsed or when it returned no rows.
		if(rowItems != null && rowItems.size()>0 && !rowItems.isEmpty()) 
		{
			int i,j;
		 	// i walks the rows and j counts rows whose file number differed from the text, so
		 	// after the loop j equals the row count only when nothing matched. Example: rows A1,
		 	// B2, C3 with text "b2" stop at i=1 with j=1, while text "B" runs all three with j=3
		 	// and the full list is bound again.
		 	for( i=0,j=0; i<rowItems.size(); i++)  
		 	{    
		 		ProposalData indexes = rowItems.get(i);
		 		
		 		String Label_text = indexes.getFileNo();
		 		
		 		String AutoText=inputSearch.getText().toString();
				inputSearch.setThreshold(1);
				
				// Both fetches call this with whatever the box holds, so an empty box returns here
				// before any row is compared.
				if(AutoText==null || AutoText.equalsIgnoreCase("") )
				{
					System.out.println("====enter proper no.");
					return;				
				}
				
				if(Label_text.equalsIgnoreCase(AutoText) )
				{
					// Only the match is shown; rowItems keeps every row for the next search.
					ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
					matchItems.add(indexes);
					listView = (ListView) findViewById(R.id.list);
					// The single match is bound with the adapter class from the com.app.mp
					// package, not the one in this package.
					com.app.mp.ProposalListCustomBaseAdapter adapter1 = new com.app.mp.ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
					listView.setAdapter(adapter1);
					
					try
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);	
					} catch(Exception err)
					{
						err.printStackTrace();
					}
					
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation,.5f);
					listView.setLayoutAnimation(lac);
					
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) 
					{
						// This row closes the activity before the detail opens. It sends the
						// current mode flag, which is 1 after pending and 0 after completed.
						// The tapped row is read, also once a partial search shows every row.
						ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
						Intent showDetailProposals = new Intent(ProposalList.this,
								ProposalDetailActivity.class);
						
						showDetailProposals.putExtra("ProposalID", pr.getProposalID());
						showDetailProposals.putExtra("SiteVisitFlag", sitevisitflagval);
						finish();
						startActivity(showDetailProposals);
					}
					});
					// Stops at the first match, so only one row shows even when file numbers
					// repeat.
					break;
								
				} 
				else
				{
					j++;
				}
				
		 	}
		 	
		 	// j counts rows that did not match, for this log line and the rebind below.
		 	if(j>0)
		 	{
		 		System.out.println("====enter propoer no. 1");
		 	}
		 	// When nothing matched, the full rowItems are rebound, and the click listener stays as
		 	// the last fetch or match set it.
		 	if(j==rowItems.size())
		 	{
		 		listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
		 	}
		}
	}
	
	/**
	 * Fetches the completed site visits and, when the reply parses, makes them the shown list in
	 * mode 0.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String,Void,String> 
	{
		ProgressDialog dialog;
		
		/**
		 * File numbers for the search suggestions, one per parsed row. A new task instance is
		 * created for each run, so each run builds its own list.
		 */
		List<String> fileNoList = new ArrayList<String>();
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Modal spinner shown on the main thread and dismissed first in onPostExecute,
			// whatever the outcome.
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));		
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String responseEnquiryList = "";	
			// Path segments are the person ID, the key, the org ID and the type pair, e.g.
			// ".../GetCompletedSiteVistList/0/.../2/6" with no stored person and type Plinth.
			String URL = AppConstant.URLlink1 +"/GetCompletedSiteVistList/" +personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			
			// Runs off the main thread; a null result leads to the error dialog in onPostExecute.
			responseEnquiryList = ServiceConnection.GetAPI(URL);	
			
			return responseEnquiryList;
		}
		
		@Override
		protected void onPostExecute(String responseEnquiry) 
		{
				
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData  = new ProposalData();
			// Rows go into a new list that replaces rowItems only once parsing succeeds.
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			
			if (responseEnquiry != null)
			{
				JSONObject jsonObj;
			try
			{
				// Any parse error or missing key, even in one row, jumps to the catch. rowItems
				// and the mode then stay as before and a popup is shown.
				jsonObj = new JSONObject(responseEnquiry);
				
				JSONArray proposals = jsonObj.getJSONArray("response");
				if(proposals.length()==0)
				{
					totalno.setText("[Total:0]");
					txt_noProposal.setVisibility(View.VISIBLE);
				}
				else
				{
					txt_noProposal.setVisibility(View.GONE);
				}
				
							
				// The total is updated here when rows came back, and is set to 0 above for an
				// empty result.
				if(proposals != null && proposals.length()!=0 )
				{
					System.out.println("proposals  no.=>"+proposals.length());
					totalno.setText("[Total:"+proposals.length()+"]");
					
					for (int i = 0; i < proposals.length(); i++) 
					{	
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
						
						// Completed rows carry the approved icon and complete bar, which the
						// adapter draws in each row.
						proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
						proposalData.setImgstatusbar(R.drawable.completebar);
						
						fileNoList.add(c.getString("FileNo"));
						// Adding at index i equals the current size, so rows keep the response
						// order.
						newRows.add(i, proposalData);            
					}
				}
					rowItems = newRows;
					// Set with the rows, so the search reports the list on screen.
					sitevisitflagval = 0;
				
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation,.5f);
					
					listView.setLayoutAnimation(lac);
					
					
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) 
					{
						
							// This reads rowItems when the row is tapped, which still holds the
							// rows of this list.
							ProposalData pr= rowItems.get(position);
							
							Intent showDetailProposals = new Intent(ProposalList.this,
									ProposalDetailActivity.class);
							showDetailProposals.putExtra("ProposalID", pr.getProposalID());
							// Sends a fixed 0 here, while the search's listener sends the current
							// flag.
							showDetailProposals.putExtra("SiteVisitFlag", 0);
							startActivity(showDetailProposals);
					}
					});
					
					// Suggestions come from this run's file numbers and appear after one typed
					// character.
					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					
					// Reapplies any text still in the box to the new rows.
					searchProposalList();
					
			}
			
			catch (Exception e) {	
				Utils.showPopUp(ProposalList.this);
			}
		  }
			else 
			{
				// Reached only when GetAPI returned null. The dialog just closes, and nothing
				// retries.
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				builder.setPositiveButton ("Ok",
					       new DialogInterface.OnClickListener() 
						   {
							 public void onClick(DialogInterface dialog, int id)
					         {
							   dialog.dismiss();
					         }
					       });
				AlertDialog dialog = builder.create(); 
		        dialog.setTitle("Error");
		        dialog.setMessage("Application is taking some time in connecting. "
					+ "Sorry for inconvenience caused, please try after sometime.");         
		        dialog.setIcon(android.R.drawable.ic_dialog_alert);
		        dialog.show();
		    	
			} 
		  }
	}
	
	/**
	 * Same flow as the completed task but for pending visits. It sets mode 1, marks rows with the
	 * in-process images and writes the total for every reply, including "[Total:0]".
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String,Void,String> 
	{
		ProgressDialog dialog;
		List<String> fileNoList = new ArrayList<String>();
        
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = ProgressDialog.show(ProposalList.this, "",Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));		
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String responseEnquiryList = "";	
			
			String URL = AppConstant.URLlink1 +"/GetPendingSiteVistList/" +personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			
			responseEnquiryList = ServiceConnection.GetAPI(URL);	
			
			return responseEnquiryList;
		}
		
		@Override
		protected void onPostExecute(String responseEnquiry) 
		{
			
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			proposalData  = new ProposalData();
			ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
			
			if (responseEnquiry != null)
			{
				JSONObject jsonObj;
			 
			try 
			{
				jsonObj = new JSONObject(responseEnquiry);
				
				 
				JSONArray proposals = jsonObj.getJSONArray("response");
								
				System.out.println("proposals  no.==>"+proposals.length());
				// Written before the rows are parsed, so a row that fails later still leaves this
				// new total on screen.
				totalno.setText("[Total:"+proposals.length()+"]");
				
				if(proposals.length()==0)
				{
					txt_noProposal.setVisibility(View.VISIBLE);
				}
				else
				{
					txt_noProposal.setVisibility(View.GONE);
				}
				
				for (int i = 0; i < proposals.length(); i++) 
				{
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
						
					newRows.add(i, proposalData);
					fileNoList.add(c.getString("FileNo"));
					
					System.out.println("FileNo==>"+c.getString("FileNo"));
					
				}
					rowItems = newRows;
					sitevisitflagval = 1;
				
					listView = (ListView) findViewById(R.id.list);
					ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
					listView.setAdapter(adapter1);
					
					Animation animation = AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom);
					LayoutAnimationController lac = new LayoutAnimationController(animation,.5f);
					listView.setLayoutAnimation(lac);
					
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) 
					{
						
							ProposalData pr= rowItems.get(position);
							
							Intent showDetailProposals = new Intent(ProposalList.this,
									ProposalDetailActivity.class);
							showDetailProposals.putExtra("ProposalID", pr.getProposalID());
							// Sends a fixed 1, matching the pending mode this task sets.
							showDetailProposals.putExtra("SiteVisitFlag", 1);
							startActivity(showDetailProposals);
					}
					});
					
					AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(ProposalList.this, android.R.layout.simple_list_item_1, fileNoList);
					inputSearch.setAdapter(adapter);
					inputSearch.setThreshold(1);
					
					searchProposalList();
					
				}
				catch (Exception e) 
				{
					// The message is printed before the popup, and the previous rows stay bound.
					System.out.println("Exception==>"+e.toString());
					
					Utils.showPopUp(ProposalList.this);
				}
				
		  }
			else 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
				
				builder
				
				.setPositiveButton ("Ok", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
							   dialog.dismiss();
					}
				});
				
				AlertDialog dialog = builder.create(); 
		        
				dialog.setTitle("Error");
		        dialog.setMessage("Application is taking some time in connecting. "
					+ "Sorry for inconvenience caused, please try after sometime.");         
		        dialog.setIcon(android.R.drawable.ic_dialog_alert);
		        dialog.show();
		    	
			} 
		  }
	}
	
	/**
	 * super finishes this activity by default, and the dashboard is then started as a new screen.
	 */
	@Override
	  public void onBackPressed() {
		super.onBackPressed();                
		
		Intent callActivity = new Intent(ProposalList.this,GridDashBoard.class);
	 	startActivity(callActivity);
	 	 
	  }
	
}
