/*
 * Shows the proposals for the person whose PersonID is stored, as either a pending or a completed
 * site-visit list fetched from a web service. The saved ProposalType picks the heading and the
 * message type and subtype sent with every request. Each of the two AsyncTasks fetches on a worker
 * thread. Back on the UI thread it parses the JSON, replaces rowItems, sets Flag, rebuilds the
 * list and the file-number autocomplete, and then runs searchProposalList so text already in the
 * box narrows the new list. Tapping a row opens ProposalDetailActivity with the proposal id and
 * Flag.
 */
package com.app.huda;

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

public class ProposalList extends AppCompatActivity{
	private AutoCompleteTextView inputSearch;
	ListView listView;
	/**
	 * Holds the full list from the latest successful response. It is replaced as a whole and never
	 * edited in place, and it stays null until the first response parses.
	 */
	ArrayList<ProposalData> rowItems;
	/**
	 * Reassigned during each parse, so after a load it holds the last parsed row, or an empty
	 * ProposalData if the response had no rows.
	 */
	ProposalData proposalData;
	ProposalListCustomBaseAdapter adapter1;
	TextView totalno,textView22,txt_noProposal;
	/**
	 * The "CC" default is overwritten in onCreate by the stored value, which becomes "" when
	 * nothing was saved.
	 */
	String ProposalType="CC";
	ImageView InProcess;
	ImageView DrawingVarified;
	/**
	 * Starts at 1 to match the first load in onCreate, which fetches the pending list.
	 */
	int Flag=1;
	/**
	 * MsgTypId and MsgSubTyp are the last two path segments of both request URLs. They stay 0 when
	 * ProposalType is neither CC nor OC.
	 */
	int MsgTypId;
	int MsgSubTyp;
	/**
	 * Sent as the first path segment of each request; 0 when no PersonID was stored.
	 */
	int personid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huda_activity_proposal_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.huda_activitylogo);
		SharedPreferences preSubMenuNo = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
		// A value other than CC or OC (including the "" fallback) leaves the heading unchanged and
		// both message ids at 0.
		ProposalType=preSubMenuNo.getString("ProposalType", "");
		System.out.println("ProposalType==>"+ProposalType);
		proposalData = null;
		InProcess=(ImageView)findViewById(R.id.imageView7);
		DrawingVarified=(ImageView)findViewById(R.id.imageButton);
		totalno=(TextView)findViewById(R.id.txtTotalProposal);
		textView22=(TextView)findViewById(R.id.textView22);
		txt_noProposal=(TextView)findViewById(R.id.txt_noProposal);
		SharedPreferences preferences = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		// Read from a different preference store ("targetPrefs") than the proposal type.
		personid=preferences.getInt("PersonID",0);
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);
		
		// The comparisons ignore case, so "cc" also matches. CC gives type 3 with subtype 0, and
		// OC gives type 3 with subtype 2.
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
	
		// With no network the list stays empty until a tab image is tapped or the search box is
		// cleared.
		if (Utils.checkNetwork(getApplicationContext())) {
			JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
			jaGetProposalList.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"You don't have Internet connection.", Toast.LENGTH_SHORT)
					.show();
		}

		
		
		// onTextChanged also fires when the text is set from a picked suggestion, so choosing a
		// file number runs the search at once.
		inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                String searchString=inputSearch.getText().toString();
                
                // Clearing the box is how the full list comes back after a search narrowed it to
                // one row. It reloads the list that was showing, and it does not check the network.
                if(searchString.equalsIgnoreCase("") || searchString.equalsIgnoreCase(null))
				{
					// Flag says which list was loaded last, so clearing the box refetches the same
					// kind of list.
					if (Flag == 0) {
						JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
						jaGetProposalCompltedList.execute();
					} else {
					JsonAsyncGetProposalsList jaGetProposalList = new JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
					}
					 
					try {
						// getCurrentFocus() can return null when no view has focus; the catch
						// covers the resulting exception.
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				    
				}else{

				try {
					// The list is emptied before searching. searchProposalList either fills it
					// with the single match or, when nothing matches, puts rowItems back.
					listView.setAdapter(null);
					adapter1.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				searchProposalList();
				
				}
			}

			

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		// Fetches the pending list; on success that task sets Flag to 1.
		InProcess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsList jaGetProposalList = 
					new  JsonAsyncGetProposalsList();
					jaGetProposalList.execute();
				} else {
					Toast.makeText(getApplicationContext(),
							"You don't have Internet connection.", Toast.LENGTH_SHORT)
							.show();
				}
			
			}
		});
		// Fetches the completed list; on success that task sets Flag to 0.
		DrawingVarified.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getApplicationContext())) {
					JsonAsyncGetProposalsCompletedList jaGetProposalCompltedList = new JsonAsyncGetProposalsCompletedList();
					jaGetProposalCompltedList.execute();
				} else {
					Toast.makeText(getApplicationContext(),
							"You don't have Internet connection.", Toast.LENGTH_SHORT)
							.show();
				}
			
			}
		});
	}
	/**
	 * Looks for a row whose file number equals the search text, ignoring case. On a match only that
	 * row is shown; rowItems keeps every row for the next search.
	 */
	private void searchProposalList()
	{
		// Does nothing before the first load (rowItems is null) or when the loaded list is empty.
		if (rowItems != null && rowItems.size() > 0) {
	        if (!rowItems.isEmpty()) {
	             int j = 0;   
	             for (int i = 0; i < rowItems.size(); i++) {

	                 final ProposalData indexes = rowItems.get(i);
	                 String fileNum=indexes.getFileNo();
	                 String autoText=inputSearch.getText().toString();	              
	            	 // A threshold of 1 makes suggestions appear after the first typed character.
	            	 inputSearch.setThreshold(1);
	            	 // When a task calls this with an empty box, it returns here and the full list
	            	 // the task just set stays on screen.
	            	 if(autoText==null || autoText.equalsIgnoreCase("")){	            	 
		            	 System.out.println("====enter proper no.");
		            	 return;
		             }
	            	 else if(fileNum.equalsIgnoreCase(autoText))
		            	{
				             // Show only the matching proposal
				             ArrayList<ProposalData> matchItems = new ArrayList<ProposalData>();
	            			 matchItems.add(indexes);
	            			 listView = (ListView) findViewById(R.id.list);
				             // This local adapter1 hides the field of the same name, so the field
				             // is not assigned here.
				             ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, matchItems);
				             listView.setAdapter(adapter1);
				             try {
				            	 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
					            Animation animation_fade_in = AnimationUtils.loadAnimation(this,
					                androidx.appcompat.R.anim.abc_slide_in_bottom);
					            LayoutAnimationController lac = new LayoutAnimationController(
					                    animation_fade_in, .5f);
					            listView.setLayoutAnimation(lac);
					             // The row is read from the adapter rather than from rowItems
					             // because the adapter shows matchItems, where position 0 is the
					             // match.
					             listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					            @Override
					            public void onItemClick(AdapterView<?> parent, View view, final int position,
					                long id) {
					                ProposalData pr = (ProposalData) parent.getItemAtPosition(position);
					                Intent intent=new Intent(ProposalList.this,ProposalDetailActivity.class);
					                intent.putExtra("ProposalID", pr.getProposalID());
					                intent.putExtra("SiteVisitFlag", Flag);
					                // This handler closes the screen before opening the details;
					                // the list-row handlers in the tasks do not.
					                finish();
					                startActivity(intent);
					            }
					        });
					        // Leaving the loop early keeps j below rowItems.size(). For example,
					        // with 5 rows and a match at index 2, j is 2, so the full list is not
					        // restored.
					        break;
	            	//Item found
	            }else 
	            {
	            	//Item not found
	                j++;
	            }
	        }
	        // j counts rows that did not match; all of them means no match, and every row is
	        // shown again.
	        if (j > 0) {
	            System.out.println("====enter propoer no. 1");
	        }
	        if (j == rowItems.size()) {
	            listView.setAdapter(new ProposalListCustomBaseAdapter(ProposalList.this, rowItems));
	        }
	    }
		}
	
	}
	
//Completed List Fetch
	public class JsonAsyncGetProposalsCompletedList extends
	AsyncTask<String, Void, String> {     

    /**
     * Collects this response's file numbers for the autocomplete. Each load creates a new task,
     * because an AsyncTask runs only once, so the list starts empty every time.
     */
    @SuppressWarnings("unchecked")
 	List<String> fileNoList = new ArrayList();
    ProgressDialog dialog;
	
    @Override
    protected void onPreExecute() {
          super.onPreExecute();
          // Shown on the UI thread before the request starts, and dismissed first thing in
          // onPostExecute on both the success and the error path.
          dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
          dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
    }

    @Override
    protected String doInBackground(String... params) {
          String responseStatus = null;
        	  // Path segments in order: personid, the authentication key, the org id, MsgTypId and
        	  // MsgSubTyp. A null result from GetAPI goes to the error dialog branch below.
        	  String URL= AppConstant.URLlink1+"/GetCompletedSiteVistList/"+personid+"/"+
        	  AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
        	  responseStatus = ServiceConnection.GetAPI(URL);        	        
          
          return responseStatus;
    }

    @Override
    protected void onPostExecute(String responseEnquiry) {
          dialog.dismiss();
          JSONObject jsonObj = null;
        	  
          proposalData = new ProposalData();
          // Rows go into a new list that replaces rowItems only once parsing succeeds.
          ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
          if (responseEnquiry != null) {
              try {
                    jsonObj = new JSONObject(responseEnquiry);
                    // getJSONArray throws when "response" is missing or is not an array. The catch
                    // then shows the popup, and rowItems and the list stay as they were.
                    JSONArray jsonArrCompletedList = jsonObj.getJSONArray("response");
                  
	              // For an empty array, newRows is still empty when it replaces rowItems below, so
	              // the previous rows disappear.
	              if(jsonArrCompletedList.length()==0){
	          		totalno.setText("[Total:0]");
	          		txt_noProposal.setVisibility(View.VISIBLE);
	          	  }else{
	          		txt_noProposal.setVisibility(View.GONE);
	          	  }
	                if (jsonArrCompletedList != null) {
	                	
	                      if (jsonArrCompletedList.length() != 0) {
	                    	  System.out.println("proposals  no.=>"+jsonArrCompletedList.length());
	                    	  
	                    	  // The total is set here when rows exist, and to 0 above for an
	                    	  // empty completed response.
	                    	  totalno.setText("[Total:"+jsonArrCompletedList.length()+"]");
                                for (int i = 0; i < jsonArrCompletedList.length(); i++) {
                                      // If any of the keys below is missing, or ProposalId is not
                                      // an int, the whole response is dropped through the catch;
                                      // no partial list is shown.
                                      JSONObject c = jsonArrCompletedList.getJSONObject(i);  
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
                                      proposalData.setPlotNo(c.getString("PlotNo"));
                                      proposalData.setImgstatus(R.drawable.bpalnapprovedicon);
                                      proposalData.setImgstatusbar(R.drawable.completebar);
                                      	fileNoList.add(c.getString("FileNo"));
                                        // Inserting at i appends, since i always equals newRows'
                                        // current size.
                                        newRows.add(i, proposalData);
                                        
                                  }
	                      }
	                }

	              rowItems = newRows;
	              // Flag records which list is shown: 0 for completed, 1 for pending. Every row
	              // click sends it as SiteVisitFlag.
	              Flag=0;
	              listView = (ListView) findViewById(R.id.list);
	              ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
	              listView.setAdapter(adapter1);
	              Animation animation_fade_in = AnimationUtils.loadAnimation(ProposalList.this,
	              androidx.appcompat.R.anim.abc_slide_in_bottom);
	              LayoutAnimationController lac = new LayoutAnimationController(
                          animation_fade_in, .5f);
                      listView.setLayoutAnimation(lac);
                      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                          @Override
                          public void onItemClick(AdapterView<?> parent, View view, final int position,
                              long id) {
                              // The position indexes rowItems directly, which is correct here
                              // because this adapter shows all of rowItems.
                              ProposalData pr = rowItems.get(position);
                              Intent intent=new Intent(ProposalList.this,ProposalDetailActivity.class);
                              intent.putExtra("ProposalID", pr.getProposalID());
                              // Flag is read when the row is tapped, so it reflects the list
                              // loaded most recently, not the one current when this listener was
                              // made.
                              intent.putExtra("SiteVisitFlag", Flag);
                           
                              
	                          startActivity(intent);
                          }
                      });
                                   
	              //Enable Autocomplete for file numbers
	              AutoCompleteArrayAdapter 	adapter = new AutoCompleteArrayAdapter(ProposalList.this, 
	                       	  android.R.layout.simple_list_item_1,fileNoList);               
		             // Replaces the earlier suggestions, so only file numbers from the list now
		             // shown are offered.
		             inputSearch.setAdapter(adapter);
		             inputSearch.setThreshold(1);
						
		             // Reapplies text already in the box. For example, with "AB-12" typed before
		             // switching lists, only that row shows if the new list has it; otherwise the
		             // full list stays.
		             searchProposalList();
              }
                      
              catch (Exception e) {
                          // Parsing and view errors end here. The progress dialog was already
                          // dismissed above.
                          Utils.showPopUp(ProposalList.this);
                    }
          }
          else {
                    // Reached only when GetAPI returned null. The list and rowItems keep their
                    // earlier contents.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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

	//in process item fetch
	public class JsonAsyncGetProposalsList extends
	AsyncTask<String, Void, String> {     

	@SuppressWarnings("unchecked")
	List<String> fileNoList = new ArrayList();
	ProgressDialog dialog;

	@Override
	protected void onPreExecute() {
	 super.onPreExecute();
	 dialog = ProgressDialog.show(ProposalList.this, "", Html.fromHtml("<font color='black'  ><big>Loading Proposal List...</big></font>"));
	 dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
	}

	@Override
	protected String doInBackground(String... params) {
	 String responseStatus = null;
		       
			  // Same request as the completed task except for the endpoint name, so it uses the
			  // same five path segments.
			  String URL= AppConstant.URLlink1+"/GetPendingSiteVistList/"+personid+"/"+
			  AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.ORGID+"/"+MsgTypId+"/"+MsgSubTyp;
			  responseStatus = ServiceConnection.GetAPI(URL);

	return responseStatus; 
	 
	}

	@Override
	protected void onPostExecute(String responseEnquiry) {
	 dialog.dismiss();
	 JSONObject jsonObj = null;
	 
	 // Same parse as the completed task. The only differences are the status images, Flag=1, and
	 // the total being set before the emptiness check.
	 proposalData = new ProposalData();
	 ArrayList<ProposalData> newRows = new ArrayList<ProposalData>();
	 
	 if (responseEnquiry != null) {
	     try {		 		 
		        
	         jsonObj = new JSONObject(responseEnquiry);
	         JSONArray jsonArrOfInprocess = jsonObj.getJSONArray("response");
	         System.out.println("proposals  no.==>"+jsonArrOfInprocess.length());	
	         // Set for every parsed response, so an empty pending list shows "[Total:0]".
	         totalno.setText("[Total:"+jsonArrOfInprocess.length()+"]");
	         
	         if(jsonArrOfInprocess.length()==0){
	   		txt_noProposal.setVisibility(View.VISIBLE);
	   	}else{
	   		txt_noProposal.setVisibility(View.GONE);
	   	}
	         
	         // A missing key or a non-int ProposalId in any element throws and skips the list
	         // update below.
	         for (int i = 0; i < jsonArrOfInprocess.length(); i++) {
	         JSONObject c = jsonArrOfInprocess.getJSONObject(i);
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
	           proposalData.setPlotNo(c.getString("PlotNo"));
	           proposalData.setImgstatus(R.drawable.inprocesssitevisitpending);
               proposalData.setImgstatusbar(R.drawable.inprocessbar);
	           newRows.add(i, proposalData);
	           fileNoList.add(c.getString("FileNo"));
	             } /// end for loop
	         
	        rowItems = newRows;
	        // Marks the pending list as shown; clearing the search box and every row tap rely on
	        // this value.
	        Flag=1;
	     
	        listView = (ListView) findViewById(R.id.list);
	        ProposalListCustomBaseAdapter adapter1 = new ProposalListCustomBaseAdapter(ProposalList.this, rowItems);
	        listView.setAdapter(adapter1);
	        Animation animation_fade_in = AnimationUtils.loadAnimation(ProposalList.this,
	                 androidx.appcompat.R.anim.abc_slide_in_bottom);
	                 LayoutAnimationController controller = new LayoutAnimationController(
	                        animation_fade_in, .5f);
	                listView.setLayoutAnimation(controller);
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, final int position,
		        		long id) {
		              ProposalData pr = rowItems.get(position);
		              Intent intent=new Intent(ProposalList.this,ProposalDetailActivity.class);
		              intent.putExtra("ProposalID", pr.getProposalID());
		              intent.putExtra("SiteVisitFlag", Flag);
		              
		              // Unlike the search result's handler, this one keeps the list open under the
		              // detail screen.
		              startActivity(intent);
		        }
	        });
	        
	      //Enable Autocomplete for file numbers
	        AutoCompleteArrayAdapter 	adapter = new AutoCompleteArrayAdapter(ProposalList.this, 
                   	  android.R.layout.simple_list_item_1,fileNoList);               
	         inputSearch.setAdapter(adapter);
	         inputSearch.setThreshold(1);
	         
	            searchProposalList();            
	        	} 
	         catch (Exception e) {
                 // Any exception from parsing or from the view updates above ends here, after
                 // rowItems may or may not have been replaced.
                 Utils.showPopUp(ProposalList.this);
           }        
	     
	     
	 }
	 else {
	           AlertDialog.Builder builder = new AlertDialog.Builder(ProposalList.this);
	           builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
		// The default back handling runs first, then DashBoard is started as a new activity.
		super.onBackPressed();
		Intent intent=new Intent(ProposalList.this,DashBoard.class);
		startActivity(intent);
	}

}
