/*
 * Shows the site-visit proposals for the signed-in person, fetched over HTTP by background tasks,
 * and opens a detail screen when a row is tapped. onCreate reads PersonID from the targetPrefs
 * preferences and starts the pending-list task. One image reloads the pending list and the other
 * loads the completed list. Both list tasks parse a JSON "response" array into ProposalData rows,
 * replace the rowItems field and bind a new adapter to the ListView. Going back fires a count
 * request whose result is saved to CCPrefs before DashBoard is opened.
 */
package com.app.ranchi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;
import com.app.model.ProposalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProposalList extends AppCompatActivity {
	/**
	 * Replaced with an empty object at the start of each list reply and then once per row, so
	 * after a parse it holds the last row built.
	 */
	ProposalData proposalData;
	/**
	 * Shared by both list tasks and the row click listener; whichever task finishes last decides
	 * which list the clicks read.
	 */
	ArrayList<ProposalData> rowItems;
	/**
	 * Read once in onCreate and placed in every request URL; it is 0 when no PersonID was saved.
	 */
	int personid;
	/**
	 * Filled only by JsonAsyncGetPlanApprovalCounts: raw counts, their total and each count's
	 * share converted to degrees.
	 */
	int ApprovedvalPlan,ApprovedvalPlan1,InProcessvalPlan,InProcessvalPlan1,totalPlan;
	ListView listView;
	TextView loginName,txt_noProposal;
	ImageView InProcess,DrawingVarified;
	private SharedPreferences.Editor CCPrefsEditor;
TextView totalno;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranchi_activity_proposal_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
		proposalData=null;

		   txt_noProposal = (TextView)findViewById(R.id.txt_noProposal);
		  InProcess = (ImageView)findViewById(R.id.imageView7);
		  DrawingVarified = (ImageView)findViewById(R.id.imageButton);
		  totalno = (TextView)findViewById(R.id.txtTotalProposal);
	
		  loginName = (TextView)findViewById(R.id.loginName);
		  SharedPreferences myPrefs = this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
	 		 // A missing PersonID gives 0, and the requests are still sent with that value.
	 		 personid = myPrefs.getInt("PersonID", 0);
			 loginName.setText(myPrefs.getString("Person_name_desig", ""));

		  if (Utils.checkNetwork(getApplicationContext())) 
    		{
			// A new task object is made for each fetch, because an AsyncTask instance can be
			// executed only once.
			JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
    		}
    		else
    		{
    			Toast.makeText(getApplicationContext(), "You don't have Internet connection.",Toast.LENGTH_SHORT).show();
    		}
		  
		  
		  // Each tap starts another request without cancelling earlier ones, so overlapping
		  // replies rebuild the list in the order they finish.
		  InProcess.setOnClickListener(new View.OnClickListener() {


	@Override
	public void onClick(View v) {
		 if (Utils.checkNetwork(getApplicationContext())) 
 		{
			 JsonAsyncGetProposalsList jaGetProposalList=new JsonAsyncGetProposalsList();
			 jaGetProposalList.execute();
 		}
 		else
 		{
 			Toast.makeText(getApplicationContext(), "You don't have Internet connection.",Toast.LENGTH_SHORT).show();
 		}
		}
		  });
		  
		  // Loads the completed list into the same ListView, replacing whatever list is shown.
		  DrawingVarified.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					 if (Utils.checkNetwork(getApplicationContext())) 
			    		{
						 JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList=new JsonAsyncGetProposalsCompletedList();
						 jaGetProposalCompltedList.execute();
			    		}
			    		else
			    		{
			    			Toast.makeText(getApplicationContext(), "You don't have Internet connection.",Toast.LENGTH_SHORT).show();
			    		}
				}
				  });
	}
	/*GetPlanApprovalCounts*/
	@Override
	 public void onBackPressed()
	    {
	        // The activity starts finishing here, but the inner task still holds it and starts
	        // DashBoard from its onPostExecute.
	        super.onBackPressed();

	        JsonAsyncGetPlanApprovalCounts jaJsonAsyncGetPlanApprovalCounts=new JsonAsyncGetPlanApprovalCounts();
	        jaJsonAsyncGetPlanApprovalCounts.execute();
      	  // onPostExecute opens DashBoard once the request has finished.
	    }
	
	/**
	 * Fetches approved and in-process counts, stores them with their gauge degrees in CCPrefs,
	 * then opens DashBoard whether or not the reply parsed.
	 */
	public class JsonAsyncGetPlanApprovalCounts extends AsyncTask<String, Void, String>
    {
    	@Override
    	protected void onPreExecute()
    	{
    		super.onPreExecute();
    		
    	}
    	@Override
    	protected String doInBackground(String... params)
    	{
			String URL = AppConstant.URLlink + "/GetPlanApprovalCounts/" + personid + "/"+ AppConstant.ULBCode+"/"+ AppConstant.EncFormat + "/-1/-1";
        	
			System.out.println("URL=>" + URL);
			// The reply string, possibly null, goes to onPostExecute; a null or unparsable reply
			// makes the JSONObject constructor throw inside the try there.
			String responseValue = ServiceConnection.GetAPI(URL);
    		return responseValue;
    	}    

    	@Override
    	protected void onPostExecute(String responseValue) 
    	{
    		try
    		{
    			JSONObject c = new JSONObject(responseValue);
    			// getInt throws when a key is missing or not numeric. The empty catch then skips
    			// saving; DashBoard still opens with the counts last saved.
    			ApprovedvalPlan=c.getInt("Approved");
    			InProcessvalPlan=c.getInt("InProcess");
    			totalPlan=ApprovedvalPlan+InProcessvalPlan;
    			// shares of a 180 degree gauge
    			ApprovedvalPlan1=totalPlan==0 ? 0 : (ApprovedvalPlan*180)/(totalPlan);
    			InProcessvalPlan1=totalPlan==0 ? 0 : (InProcessvalPlan*180)/(totalPlan);
    			 
 		    	   System.out.println("ApprovedvalPlan==>"+ApprovedvalPlan);	
 		    	  System.out.println("ApprovedvalPlan1==>"+ApprovedvalPlan1);
 		    	  System.out.println("InProcessvalPlan==>"+InProcessvalPlan);
 		    	  System.out.println("InProcessvalPlan1==>"+InProcessvalPlan1);
 		        
 		        // commit writes synchronously, so the new values are already stored when DashBoard
 		        // is started a few lines later.
 		        CCPrefsEditor = getSharedPreferences("CCPrefs",MODE_PRIVATE).edit();
 		        CCPrefsEditor.putInt("Approved",ApprovedvalPlan);  
 		      CCPrefsEditor.putInt("ApprovedDeg",ApprovedvalPlan1);
 		       CCPrefsEditor.putInt("InProcessPlan",InProcessvalPlan);  
 		        CCPrefsEditor.putInt("InProcessPlanDeg",InProcessvalPlan1);
 		        CCPrefsEditor.putInt("TotalPlan",totalPlan);
 		       CCPrefsEditor.commit(); 

    		}
    		catch(Exception e)
    		{
    			
    		}
      	  // Runs after the try in every case, including a failed parse.
      	  Intent i = new Intent(getApplicationContext(),DashBoard.class);
  		    startActivity(i);
    	}
    }
	/**
	 * Loads the pending site-visit list; a tapped row opens ProposalDetailActivity with
	 * SiteVisitFlag 1.
	 */
	public class JsonAsyncGetProposalsList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 // Shown on the UI thread before the request starts; onPostExecute dismisses it.
			 dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			 //set photo background for progress bar
			  dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));		}		
		@Override
		protected String doInBackground(String... params) {
			
			// Uses URLlink1 with the authentication key and org ID, unlike the count request,
			// which uses URLlink and the ULB code.
			String URL = AppConstant.URLlink1 + "/GetPendingSiteVistList/"+ personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/-1/-1";

			  String responseValue = ServiceConnection.GetAPI(URL);
			return responseValue;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			// Dismissed before any parsing, so the dialog closes even if parsing throws.
			dialog.dismiss();

			proposalData = new ProposalData();
			// A fresh list is built on each reply. The adapter below holds this same list, and the
			// item click reads it through the rowItems field.
			if (responseEnquiry != null) {
				rowItems = new ArrayList<ProposalData>();

				try {
					// The reply must be an object holding a "response" array; anything else throws
					// straight to the catch, leaving rowItems empty.
					JSONArray proposals = new JSONObject(responseEnquiry).getJSONArray("response");	
					System.out.println("proposals  no.==>"+proposals.length());
					
					// The total is the array length, set before rows are parsed, so 5 entries with
					// a bad third one show "[Total:5]" but only 2 rows.
					totalno.setText("[Total:"+proposals.length()+"]");
					if (proposals.length() == 0) {
						txt_noProposal.setVisibility(View.VISIBLE);
					} else {
						txt_noProposal.setVisibility(View.GONE);
					}

					// getString or getInt throw on a missing key, ending the loop; the rows added
					// before that stay in rowItems.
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

							// Every pending row gets the same status icon and bar, whatever
							// SiteVisitStatus holds.
							proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
							proposalData.setImgstatusbar(R.drawable.inprocessbar);
							

						// i always equals the list size here, so this appends.
						rowItems.add(i, proposalData);

					}

				} catch (Exception ex) {
					Utils.showPopUp(ProposalList.this);
				}
				

				// The adapter is bound after the try even when parsing failed, showing whatever
				// rows were built.
				listView = (ListView) findViewById(R.id.list);
				ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(
						ProposalList.this, rowItems);
				listView.setAdapter(adapter1);
				
				
				// Each child's slide-in starts half an animation length after the previous
				// child's.
				LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);			
				listView.setLayoutAnimation(lac);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Reads the rowItems field at click time, not the list captured when the
						// listener was set.
						ProposalData pr = rowItems.get(position);
						Intent intent = new Intent(ProposalList.this,
								ProposalDetailActivity.class);

					  intent.putExtra("ProposalID",pr.getProposalID());
					  intent.putExtra("SiteVisitFlag", 1);
						startActivity(intent);
					}

				});
				
			} else {
				// A null reply leaves the current list and total unchanged and only shows this
				// alert.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalList.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// User clicked OK button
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
	 * Loads the completed site-visit list; it follows the pending task but uses another endpoint,
	 * other icons and SiteVisitFlag 0.
	 */
	public class JsonAsyncGetProposalsCompletedList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
			 //set photo background for progress bar
			  dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));		}		
		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/GetCompletedSiteVistList/"+ personid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/-1/-1";

			String responseValue = ServiceConnection.GetAPI(URL);
			return responseValue;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();

			proposalData = new ProposalData();
			if (responseEnquiry != null) {
				rowItems = new ArrayList<ProposalData>();

				try {
					JSONArray proposals = new JSONObject(responseEnquiry).getJSONArray("response");	
					// As in the pending task, the total comes from the array length before rows
					// are parsed.
					totalno.setText("[Total:"+proposals.length()+"]");
					if (proposals.length() == 0) {
						txt_noProposal.setVisibility(View.VISIBLE);
					} else {
						txt_noProposal.setVisibility(View.GONE);
					}
					if(proposals !=null && proposals.length() !=0){
					System.out.println("proposals  no.=>"+proposals.length());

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

							// Every completed row gets the same approved icon and complete bar.
							proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
							proposalData.setImgstatusbar(R.drawable.completebar);
						
						rowItems.add(i, proposalData);

					}
					}

				} catch (Exception ex) {
					Utils.showPopUp(ProposalList.this);

				}
				// Bound after the try in every case, so a failed parse shows the rows built before
				// the failure.
				listView = (ListView) findViewById(R.id.list);

				ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(
						ProposalList.this, rowItems);
				listView.setAdapter(adapter1);
				
				
				LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(ProposalList.this, androidx.appcompat.R.anim.abc_slide_in_bottom), 0.5f);			
				listView.setLayoutAnimation(lac);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						ProposalData pr = rowItems.get(position);
						Intent intent = new Intent(ProposalList.this,
								ProposalDetailActivity.class);

					  intent.putExtra("ProposalID",pr.getProposalID());
					  // 0 marks a row from the completed list; the pending list passes 1.
					  intent.putExtra("SiteVisitFlag",0);
						startActivity(intent);
					}

				});
				
			} else {
				// A null reply keeps the previous list on screen and shows this alert only.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProposalList.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// User clicked OK button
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
