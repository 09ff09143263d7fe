/*
 * Shows a plinth inspection form for one proposal. On open it fetches the proposal's buildings
 * into a list. When the Block Info tab is first opened it fetches the stored site visit record,
 * keeps it in CMDASiteVisitData and builds editable setback and dimension tables from its two
 * checklists. Each checklist is held as parallel SB_ or Dim_ string arrays indexed by checklist
 * position, and each table row's id is that index, which is how loopBlockInfo maps typed values
 * back before posting the whole record. Saving therefore needs the site visit load to have parsed
 * first, and the save and add-block controls appear only when the stored SiteVisitFlag is 1.
 */
package com.app.cmda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Activity whose inner AsyncTask classes read and write its fields directly, so the arrays,
  * tables and CMDASiteVisitData form shared state whose fill order decides what a save sends.
  */
 public class InspectionFormActivity_plinth extends AppCompatActivity {
	 /**
	  * Comes from the Proposalid extra (0 when absent); it keys every server request in this class
	  * and is passed on to the add-block and proposal detail screens.
	  */
	 int proposalid;
	 /**
	  * Index from the position extra; the site visit list task uses it to pick one visit out of
	  * the server's list.
	  */
	 int position;
	 /**
	  * Both this and siteVisitNo are set only by the site visit list task, from the chosen visit's
	  * ID and SiteVisitNumber.
	  */
	 int SiteVisitDateid;
	 int siteVisitNo;
	 String BANO;
	 EditText ApplicantName;
	 EditText InspectionDate;
	 EditText SiteAddress; 
	 EditText ApplicantNO; 
	 Button btnCheckList;
	 Button btnBlockInfo;
	 LinearLayout scrollView1;
	 LinearLayout scrollView2;
	 Button btnSetBack;
	 Button btnDimensionOfBuilding;
	 int[] Value;
	 String[] BlockName_b;
	 String[] Description;

	 String[] Remarks;
	 int[] Checked;
	 int[] SiteVisitID;
	 int[] Visible;
	 int totalQueCount;
	 BlockListAdapter adapter;
	 /**
	  * Block list entries in the form name@buildingId@proposalId; the list is only appended to and
	  * never cleared.
	  */
	 ArrayList<String> arrBlockList=new  ArrayList<String>();
	 Button save;
	 Button finalSubmission;
	 ImageView addBlock;
	 String ProposalType;
	 int personid;
	 TextView loginName;
	 String[] Value_block_new;
	 /**
	  * Parallel arrays for the setback checklist: index i in every SB_ array is entry i of the
	  * server's SetbackChecklist, and the setback row built for it has id i. They stay null until
	  * a site visit load finds a non-empty setback checklist.
	  */
	 String[] SB_BlockName;
	 String[] SB_ControlType_block;
	 String[] SB_Code_block;
	 String[] SB_Parameter;
	 String[] SB_RefId_block;
	 String[] SB_AP;
	 String[] SB_AS;
	 String[] SB_R;
	 /**
	  * Parallel arrays for the dimension checklist, with the same index and row id rule as the SB_
	  * arrays; null until a load finds a non-empty DimensionChecklist.
	  */
	 String[] Dim_BlockName;
	 String[] Dim_ControlType_block;
	 String[] Dim_Code_block;
	 String[] Dim_Parameter;
	 String[] Dim_RefId_block;
	 String[] Dim_AP;
	 String[] Dim_AS;
	 String[] Dim_R;
	 TableLayout main;
	 /**
	  * blockInfo1 holds the setback rows and blockInfo2 the dimension rows; loopBlockInfo expects
	  * every child of both to be a TableRow built by the site visit data loader.
	  */
	 TableLayout blockInfo1;
	 TableLayout blockInfo2;
	 TextView textBA;
	 int radiobuttonval;
	 int dropdownval;
	 LinearLayout llnew;
	  JSONArray proposals = null;
	    ListView list;
	    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
	  /**
	   * Length of the last non-empty DimensionChecklist parsed.
	   */
	  int BlockLength;
	  String[] BlockId;
	  JSONArray jsonArray = new JSONArray();
	  /**
	   * Setback and dimension checklists as rebuilt by the last save; they replace the matching
	   * arrays inside CMDASiteVisitData before posting.
	   */
	  JSONArray jsonArray_block = null;
	  JSONArray jsonArray_block1 = null;
	  /**
	   * Whole site visit record from the last parsed GetCMDASiteVisitData reply, null until then.
	   * The Block Info tab reloads only while it is null, and the save task posts its string form.
	   */
	  JSONObject CMDASiteVisitData =null;
	  /**
	   * From SiteVisitFlagPrefs with default 0; only the value 1 makes the save and add-block
	   * controls visible.
	   */
	  int SiteVisitFlagval;
	  int uploadingFalg;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.cmda_activity_inspection_form_plinth);
	// The default handler applies to every thread in the process, so uncaught exceptions from the
	// worker threads of the tasks below also reach CustomExceptionHandler.
	Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
	getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'> CMDA</font></b>"));
	
	// Missing int extras give 0 and missing string extras give null.
	proposalid = getIntent().getIntExtra("Proposalid", 0);
	BANO=getIntent().getStringExtra("FileNo");
	position = getIntent().getIntExtra("position", 0);
	System.out.println("position==>"+position);
	String FromPage=getIntent().getStringExtra("FromPage");
	System.out.println("FromPage==>"+FromPage);
	save =(Button)findViewById(R.id.btnSave);
	main =(TableLayout)findViewById(R.id.linearLayout2);
	blockInfo1 =(TableLayout)findViewById(R.id.linearLayout4);
	blockInfo2 =(TableLayout)findViewById(R.id.linearLayout3);

	addBlock=(ImageView)findViewById(R.id.imageView8);
	
	loginName =(TextView)findViewById(R.id.loginName);
	SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
	 // personid defaults to 0 and is sent in the site visit list URL; the shown name is the stored
	 // Person_name_desig text.
	 personid= myPrefspersonid.getInt("PersonID", 0);
	 loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
	 
		SharedPreferences ProTypePrefs = getSharedPreferences("ProTypePrefs",	MODE_PRIVATE);
		ProposalType=ProTypePrefs.getString("ProposalType","");
	 
		SharedPreferences SiteVisitFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs",	MODE_PRIVATE);
		 SiteVisitFlagval=SiteVisitFlagPrefs.getInt("SiteVisitFlag",0);
	
	ApplicantName=(EditText) findViewById(R.id.ApplicantName);
	InspectionDate=(EditText) findViewById(R.id.InspectionDate);
	SiteAddress=(EditText)  findViewById(R.id.SiteAddress);
	ApplicantNO=(EditText)  findViewById(R.id.ApplicantNo);
	btnCheckList = (Button) findViewById(R.id.btnblocklist);
	btnBlockInfo = (Button) findViewById(R.id.btnBlockInfo);
	scrollView1 = (LinearLayout) findViewById(R.id.scrollView1);
	scrollView2 = (LinearLayout) findViewById(R.id.scrollView2);
	list = (ListView) findViewById(R.id.list);
	btnSetBack = (Button) findViewById(R.id.btnSetBack);
	btnDimensionOfBuilding = (Button) findViewById(R.id.btnDimensionOftheBuilding);
	
	// Only the block list loads at once; the site visit data waits for the Block Info tab, so
	// until that load parses, a save has no record to send.
	JsonAsyncGetCMDACCBlockList jaGetNOCLetterDetails= new JsonAsyncGetCMDACCBlockList();
    jaGetNOCLetterDetails.execute();
	
    btnCheckList.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The two top tabs only swap which container is visible and move the underline
			// background; nothing inside is rebuilt here.
			btnCheckList.setBackgroundResource(R.drawable.borderbottom);
			btnBlockInfo.setBackgroundResource(R.drawable.borderbottomremove);
			scrollView1.setVisibility(View.VISIBLE);
			scrollView2.setVisibility(View.GONE);
		}
	});
	btnBlockInfo.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			btnCheckList.setBackgroundResource(R.drawable.borderbottomremove);
			btnBlockInfo.setBackgroundResource(R.drawable.borderbottom);
			scrollView1.setVisibility(View.GONE);
			scrollView2.setVisibility(View.VISIBLE);

		    	// The site visit data is loaded here only while none has arrived, so values typed
		    	// into the setback and dimension tables are kept when the tabs are switched.
		    	if (CMDASiteVisitData == null) {
		    	// Starting the load clears and rebuilds both tables when its reply arrives.
		    	JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData=new JsonAsyncGetCMDASiteVisitData();
		    	jaJsonAsyncGetCMDASiteVisitData.execute();
		    	}
		}
	});
	
	btnSetBack.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The Setback and Dimension sub-tabs switch between blockInfo1 and blockInfo2; both
			// tables stay populated while hidden, so a save reads edits from both.
			btnDimensionOfBuilding.setBackgroundResource(R.drawable.borderbottomremove);
			btnSetBack.setBackgroundResource(R.drawable.borderbottom);
			blockInfo1.setVisibility(View.VISIBLE);
			blockInfo2.setVisibility(View.GONE);
		}
	});
	btnDimensionOfBuilding.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			btnDimensionOfBuilding.setBackgroundResource(R.drawable.borderbottom);
			btnSetBack.setBackgroundResource(R.drawable.borderbottomremove);
			blockInfo1.setVisibility(View.GONE);
			blockInfo2.setVisibility(View.VISIBLE);
		}
	});
	
	if (SiteVisitFlagval==1)
	{
		// With any flag other than 1 the save button is hidden, so loopBlockInfo cannot be reached
		// and the form is read-only in effect.
		save.setVisibility(View.VISIBLE);
		addBlock.setVisibility(View.VISIBLE);
	}
	else
	{
		save.setVisibility(View.GONE);
		addBlock.setVisibility(View.GONE);
	}
	 save.setOnClickListener(new View.OnClickListener() {
	 		
			@Override
			public void onClick(View v) {
				// Reads the setback table first and the dimension table second, then posts.
				loopBlockInfo(blockInfo1,blockInfo2);
			}
		});
	 addBlock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The block list here loads only from onCreate, so a block added on the next
				// screen appears only once this activity is created again.
				Intent mInten=new Intent(InspectionFormActivity_plinth.this,AddBlockActivity.class);
				mInten.putExtra("ProposalId",proposalid);
				mInten.putExtra("For", "Add");
				startActivity(mInten);
			}
		});
	
	}



	@Override
	public void onBackPressed() { 
	  // After the default back handling, the proposal detail screen is opened for the same
	  // proposal.
	  super.onBackPressed(); 
	  
	  Intent a =new Intent(InspectionFormActivity_plinth.this, ProposalDetailActivity.class);
	  // The extra key here is ProposalID, while onCreate reads Proposalid and AddBlockActivity is
	  // sent ProposalId; Intent extra keys are case-sensitive.
	  a.putExtra("ProposalID", proposalid);
	  startActivity(a);
	}
	
	
	/**
	 * Copies edited values from the setback rows of ll and the dimension rows of l2 into the SB_
	 * and Dim_ arrays, rebuilds both checklists as JSON arrays in the server's original order,
	 * swaps them into CMDASiteVisitData and starts the save task.
	 */
	private void loopBlockInfo(ViewGroup ll,ViewGroup l2) {
		System.out.println("table row count for setback===>"+ll.getChildCount());
		System.out.println("table row count for Dimension===>"+l2.getChildCount());
		 // Each row of the setback table is read into the SB_ entry given by the row's id. The
		 // arrays must already be filled by the site visit data load.
		 for (int r = 0; r < ll.getChildCount(); r++) { 
	          View child = ll.getChildAt(r); 
	          TableRow tr =(TableRow) child;
	          // Rows exist only for TextBox entries, so ids can skip values. For example, entries
	          // of types TextBox, another type, TextBox give two rows with ids 0 and 2, and only
	          // SB_AP[0] and SB_AP[2] are overwritten here.
	          int i = tr.getId();
	          
	           if(SB_ControlType_block[i].equalsIgnoreCase("TextBox"))
	            {
                   // Fixed nesting from the loader: child 0 of the row is a vertical layout whose
                   // children 1, 2 and 3 hold the approved value, the on-site value and the
                   // remark, each with its EditText at index 1. Reordering views in the loader
                   // breaks these casts.
                   LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                   LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                   EditText edt_AP = (EditText) ln2.getChildAt(1);
                   // Sets the same numeric decimal input type the loader already gave the field;
                   // the text read below does not depend on it.
                   edt_AP.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                   SB_AP[i]=edt_AP.getText().toString();
                   
                   LinearLayout ln3 = (LinearLayout) ln.getChildAt(2);
                   EditText edt_AS = (EditText) ln3.getChildAt(1);
                   edt_AS.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                   SB_AS[i]=edt_AS.getText().toString(); 
                   
                   LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                   EditText edt_R = (EditText) ln4.getChildAt(1);
                   // The remark field has no numeric input type, so any text is kept.
                   SB_R[i]=edt_R.getText().toString();                   
	            }
		 }
		

		//************************************************* SET BACK JSON ****************************************************//
		
		  jsonArray_block = new JSONArray();

          // Entries whose control type is not TextBox never got a row, so their AP, AS and R still
          // hold the server values. Both JSON loops count array entries, not table rows.
          for (int i = 0; SB_BlockName != null && i < SB_BlockName.length; i++) {
                // One object per array entry, written in index order, so the posted checklist
                // keeps the same length and order as the one received.
                JSONObject obj = new JSONObject();

                try {

                
                		// The keys are the ones the loader reads, so each entry goes back in the
                		// same shape, with mstDataType carrying the control type.
                		obj.put("AP", SB_AP[i]);

                    
                		obj.put("AS", SB_AS[i]);

                    
                	    obj.put("BlockName", SB_BlockName[i]);

                    
                        obj.put("Code", SB_Code_block[i]);

                    
                        obj.put("Parameter", SB_Parameter[i]);
                    
                        obj.put("R", SB_R[i]);

                    
                        obj.put("RefId", SB_RefId_block[i]);

                    
                        obj.put("mstDataType", SB_ControlType_block[i]);
                        
                } catch (JSONException e) {
                        // A failed put is only logged; the object is still appended below,
                        // possibly with fewer keys.
                        e.printStackTrace();
                        
                        System.out.println("====error:"+e.toString());
                }
                // Appending inside the loop keeps the output index equal to the array index.
                jsonArray_block.put(obj);
        }
        
        System.out.println("====SetBack Details :"+jsonArray_block.toString());

		     // The same index rule as the setback loop applies: each row of l2 is the Dim_ entry
		     // given by the row's id.
		     for (int r = 0; r < l2.getChildCount(); r++) { 
		          View child = l2.getChildAt(r); 
		          TableRow tr =(TableRow) child;
		          // Row ids repeat between the two tables (both start at 0), which does not clash
		          // because each table is walked on its own against its own arrays.
		          int i = tr.getId();
		          
		           if(Dim_ControlType_block[i].equalsIgnoreCase("TextBox"))
		            {
	                    // Same nesting as the setback rows: approved value, on-site value and
	                    // remark EditTexts at index 1 of children 1, 2 and 3.
	                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
	                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
	                    EditText edt_AP = (EditText) ln2.getChildAt(1);
	                    edt_AP.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	                    Dim_AP[i]=edt_AP.getText().toString();
	                    
	                    LinearLayout ln3 = (LinearLayout) ln.getChildAt(2);
	                    EditText edt_AS = (EditText) ln3.getChildAt(1);
	                    edt_AS.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	                    Dim_AS[i]=edt_AS.getText().toString(); 
	                    
	                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
	                    EditText edt_R = (EditText) ln4.getChildAt(1);
	                    // Remark text is copied as typed, with no numeric restriction.
	                    Dim_R[i]=edt_R.getText().toString();                   
		            }
			 }
		     
		//************************************************* DIMENSION JSON ****************************************************//
			
			  jsonArray_block1 = new JSONArray();

	          // Every dimension entry is written to the posted
	          // checklist.
	          for (int i = 0; Dim_BlockName != null && i < Dim_BlockName.length; i++) {
	                // Built the same way as the setback objects, with the same keys and the same
	                // index order.
	                JSONObject obj1 = new JSONObject();

	                try {

	                
	                		obj1.put("AP", Dim_AP[i]);

	                    
	                		obj1.put("AS", Dim_AS[i]);

	                    
	                		obj1.put("BlockName", Dim_BlockName[i]);

	                    
	                		obj1.put("Code", Dim_Code_block[i]);

	                    
	                		obj1.put("Parameter", Dim_Parameter[i]);
	                    
	                		obj1.put("R", Dim_R[i]);

	                    
	                		obj1.put("RefId", Dim_RefId_block[i]);

	                    
	                		obj1.put("mstDataType", Dim_ControlType_block[i]);
	                        
	                } catch (JSONException e) {
	                        // As with the setback loop, the partly filled object is still
	                        // appended.
	                        e.printStackTrace();
	                        
	                        System.out.println("====error:"+e.toString());
	                }
	                // One object per Dim_ entry, so the output keeps the server's length and
	                // order.
	                jsonArray_block1.put(obj1);
	        }
	        
	        System.out.println("====Dimension Details :"+jsonArray_block1.toString());
	        
	        //**********************************replace checklists and save**************************************//
	        
	        try {
	        	
	          // CMDASiteVisitData is set only once the Block Info tab has loaded the site visit
	          // data, so saving depends on that load having finished. Before it (null), or on a
	          // JSONException, the save request is never started, and a message is shown to the user.
	          System.out.println("Before:==="+CMDASiteVisitData);

	        	// Only the two checklist keys are swapped; every other key of the record from the
	        	// server is posted unchanged.
	        	CMDASiteVisitData.remove("SetbackChecklist");
	        	CMDASiteVisitData.remove("DimensionChecklist");
	        	
		          System.out.println("remove:==="+CMDASiteVisitData);
	        	
	        	// The put must happen before execute below, because the save task reads
	        	// CMDASiteVisitData on its worker thread.
	        	CMDASiteVisitData.put("SetbackChecklist", jsonArray_block);
	        	CMDASiteVisitData.put("DimensionChecklist", jsonArray_block1);
	        	
		          System.out.println("After:==="+CMDASiteVisitData);
	        	
		    	JsonAsyncsaveCMDASiteVisit	jaJsonAsyncsaveCMDASiteVisit	= new JsonAsyncsaveCMDASiteVisit();
				jaJsonAsyncsaveCMDASiteVisit.execute();
	        	
			} catch (JSONException | NullPointerException e) {
				// Reached when CMDASiteVisitData is still null, so the user is sent back to the
				// Block Info tab whose load fills it.
				Toast.makeText(InspectionFormActivity_plinth.this, "Unable to save site visit. Please open Block Info and try again.",Toast.LENGTH_SHORT).show();
			}
	}


		/**
		 * Fetches the proposal's buildings and fills the block list; in the shown code it is
		 * started only from onCreate.
		 */
		public class JsonAsyncGetCMDACCBlockList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		// The modal progress dialog stays until onPostExecute dismisses it, which happens whatever
		// the response is.
		dialog = ProgressDialog.show(InspectionFormActivity_plinth.this, "",
		Html.fromHtml("<font color='black'  ><big>Loading Block List...</big></font>"));
		dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}		
	    
		@Override
		protected String doInBackground(String... params) {
			String URL =AppConstant.URLlink1+"/CMDACCBlockList/"+ proposalid;		
			
			System.out.println("URL===>"+URL);		
			// Runs on the worker thread; the returned string goes to onPostExecute, where null
			// means no response and only closes the dialog.
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			
			dialog.dismiss();
						
			if (responseEnquiry != null) {
	            try {
	               
	                // This local array hides the field of the same name for the rest of the
	                // method.
	                JSONArray jsonArray = new JSONArray(responseEnquiry);	               		            		
            		
		            	System.out.println("json length for blocks==>"+jsonArray.length());
		            	
		            	if(jsonArray.length()==0)
		            	{
		            		// An empty array shows the shared popup and leaves the list untouched.
		            		Utils.showPopUp(InspectionFormActivity_plinth.this);
		            	}
		            	else
		            	{
		                    System.out.println("query count=>"+jsonArray.length());

		                    BlockName_b = new String[jsonArray.length()];
		                    BlockId = new String[jsonArray.length()];
		                    
		                    for(int i=0;i<jsonArray.length();i++){    
		                 
		                    JSONObject c = jsonArray.getJSONObject(i);
		                    
		                    	// getString throws when BuildingName or BuildingId is missing,
		                    	// which stops the parse and leaves the list as it was.
		                    	BlockName_b[i]=c.getString("BuildingName");
		                    	BlockId[i]=c.getString("BuildingId");
		                  
		                 }
		                    
		                    // Each entry is "name@buildingId@proposalId"
		                    for(int m = 0; m < jsonArray.length(); m++) {

		            			// For a building named A with id 7 on proposal 12 the entry is
		            			// A@7@12.
		            			arrBlockList.add(BlockName_b[m] + "@" + BlockId[m] + "@" +proposalid);

		            			// A new adapter over the same growing list is set on each pass, so
		            			// after the last pass the list shows every entry.
		            			adapter = new BlockListAdapter(InspectionFormActivity_plinth.this,
		            					arrBlockList);
		            					         				
		            			list.setAdapter(adapter);
		            			// Rows slide in from the bottom; 0.5f offsets each row's start by
		            			// half the animation's duration.
		            			LayoutAnimationController lac = new LayoutAnimationController(
		            					AnimationUtils.loadAnimation(InspectionFormActivity_plinth.this,
		            							androidx.appcompat.R.anim.abc_slide_in_bottom),
		            					0.5f);
		            			list.setLayoutAnimation(lac);
			                }	
	        	}
	        	} catch (JSONException e) {
	                
	        		// Parse errors are only printed, with no message for the user.
	        		System.out.println("JSONException==>"+e.toString());
	                
	            }
	    		}
		}
	}

		
/**
 * Fetches this proposal's site visits for the signed-in person, stores the ID and number of the
 * visit at position, then starts the site visit data load.
 */
public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> { 

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// The request carries the authentication key, person id and NewSite, while the log
			// line prints only the base URL and proposal id.
			String URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
			System.out.println("URL=>"+AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
	            try {

	                // The reply is an object with a response array; getJSONArray throws when that
	                // key is missing, which ends in the popup of the catch below.
	                JSONObject jsonDarshan = new JSONObject(responseEnquiry);

	                JSONArray proposals = jsonDarshan.getJSONArray("response");
	             
	                    if (proposals != null && proposals.length() != 0) {

	                    System.out.println("query count=>"+proposals.length());

	                   for(int i=0;i<proposals.length();i++){    
	                  
	                    // Each pass reads the entry at position, not at i, and starts one site
	                    // visit data load. A position at or past the array's length throws here
	                    // and also ends in the popup.
	                    JSONObject c = proposals.getJSONObject(position);
	                    
	                    // VisitedOn has the form /Date(millis+zone)/
	                    String jsonDate=c.getString("VisitedOn");
	                    
	                    // Example: /Date(1234+0000)/ becomes 1234+0000)/ here and 1234 after the
	                    // substring, parsed as 1234 ms. A value with no + (such as a negative
	                    // zone) makes indexOf return -1, so substring throws and the catch shows
	                    // the popup.
	                    String results = jsonDate.replaceAll("^/Date\\(", "");
	                    
	                    results = results.substring(0, results.indexOf('+'));
	                    
	                    long time = Long.parseLong(results);				
	     				Date myDate = new Date(time);
	     				SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
	     				
	                    sdf.format(myDate);         
		                    // getInt throws if ID or SiteVisitNumber is missing or not numeric,
		                    // ending in the popup.
		                    SiteVisitDateid=c.getInt("ID");
		                    siteVisitNo=c.getInt("SiteVisitNumber");

		    			    	JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData=new JsonAsyncGetCMDASiteVisitData();
		    			    	jaJsonAsyncGetCMDASiteVisitData.execute();
			                }
	                   
	                   }
	                   else
	                   {
	                    		Utils.showPopUp(InspectionFormActivity_plinth.this);
	                    }

	            } catch (Exception e) {
                	// Every exception in the parse, including index and number errors, ends in the
                	// same generic popup.
                	Utils.showPopUp(InspectionFormActivity_plinth.this);
	            }
	        } else {
			            // A null reply means no response from the server; only this alert is shown
			            // and no fields change.
			            AlertDialog.Builder  onpositive = new  AlertDialog.Builder(InspectionFormActivity_plinth.this);
			            onpositive.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			                    @Override
			                    public void onClick(DialogInterface dialog, int id) {
			                    
			                            dialog.dismiss();
			                    }
			            });

			            AlertDialog dialog = onpositive.create();
			            dialog.setTitle("Error");
			            dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
			            dialog.setIcon(android.R.drawable.ic_dialog_alert);
			            dialog.show();                               


			    }
		}

}
		
/**
 * Posts the whole site visit record built by loopBlockInfo and shows the server's reply as a
 * toast.
 */
public class JsonAsyncsaveCMDASiteVisit extends AsyncTask<String, Void, String> { 
	ProgressDialog dialog;
	
	@Override
	protected void onPreExecute() {
	super.onPreExecute();
	// Modal dialog shown for the length of the post and dismissed first thing in onPostExecute.
	dialog = ProgressDialog.show(InspectionFormActivity_plinth.this, "",
	Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
	dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
	}
	@Override
	protected String doInBackground(String... params) {
		// The body is the whole record, not just the checklists, so every other key from the load
		// goes back to the server.
		String URL =AppConstant.URLlink1+"/saveCMDASiteVisit/"+AppConstant.NewSite;		
		System.out.println("URL=>"+URL);

 		System.out.println("final json=>"+CMDASiteVisitData.toString());

		// CMDASiteVisitData is read here on the worker thread; loopBlockInfo finishes putting both
		// checklists before calling execute.
		return ServiceConnection.PostAPI(URL, CMDASiteVisitData.toString());
	}

	@Override
	protected void onPostExecute(String responseEnquiry) {
		System.out.println("blockData responseEnquiryList===>"+responseEnquiry);
		
		// Dismissed before parsing, so the dialog closes even when the reply is bad.
		dialog.dismiss();

		try {
			 // A reply that is not a JSON object throws here and falls to the catch, as does a
			 // missing success key.
			 JSONObject jsonDarshan = new JSONObject(responseEnquiry);
			 // A reply without "success" throws, and an error toast is shown instead.
			 String res = jsonDarshan.getString("success");
			 
         	System.out.print("res =>" + res.toString());
                     
       	 		// The toast shows the success text exactly as the server sent it.
       	 		Toast.makeText(InspectionFormActivity_plinth.this, res.toString(),Toast.LENGTH_SHORT).show();

		} catch (JSONException | NullPointerException e) {
			// No retry is made; the user has to press save again, which re-reads the tables.
			Toast.makeText(InspectionFormActivity_plinth.this, "Unable to save site visit. Please try again.",Toast.LENGTH_SHORT).show();
		}
	}
}

/**
 * Fetches the stored site visit record, keeps it in CMDASiteVisitData and rebuilds the dimension
 * table then the setback table from its two checklists.
 */
public class JsonAsyncGetCMDASiteVisitData extends AsyncTask<String, Void, String> {
	ProgressDialog dialog;
	
	@Override
	protected void onPreExecute() {
	super.onPreExecute();
	dialog = ProgressDialog.show(InspectionFormActivity_plinth.this, "",
	Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
	dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
	}		
    
	@Override
	protected String doInBackground(String... params) {
		// The authentication key is part of the path; the log line below prints the URL without
		// it.
		String URL =AppConstant.URLlink1+"/GetCMDASiteVisitData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY;		
		
		System.out.println("URL===>"+AppConstant.URLlink1+"/GetCMDASiteVisitData/"+proposalid);		
		return ServiceConnection.GetAPI(URL);
	}

	@Override
	protected void onPostExecute(String responseEnquiry) {
		System.out.println("responseEnquiryList===>"+responseEnquiry);
		
		// Dismissed before any parsing, so the dialog closes on every outcome.
		dialog.dismiss();
		// The tables are cleared first because this task can run more than once, after the visit
		// list and on a Block Info tap while no data has arrived. Without this, rows would be
		// appended again and would no longer line up with the arrays by index.
		blockInfo1.removeAllViews();
		// Clearing happens even for a null reply, which leaves both tables empty while the arrays
		// keep their earlier values.
		blockInfo2.removeAllViews();
		
		if (responseEnquiry != null) {
            try {
               
           	 // The reply is parsed twice: jsonObj is only read here, while CMDASiteVisitData gets
           	 // its own object that loopBlockInfo later edits and posts.
           	 JSONObject jsonObj = new JSONObject(responseEnquiry);
          	 
             // Set before either checklist is read, so a reply missing a checklist still leaves a
             // record that the save path can use.
             CMDASiteVisitData= new JSONObject(responseEnquiry);
             // getJSONArray throws when DimensionChecklist is missing, which also skips the
             // setback checklist and ends in the catch.
             JSONArray jsonArray = jsonObj.getJSONArray("DimensionChecklist");

            	System.out.println("json length for blocks dim==>"+jsonArray.length());
            	
            	// An empty dimension checklist shows the popup and keeps the old Dim_ arrays; the
            	// setback checklist below is still processed.
            	if(jsonArray!=null && jsonArray.length()!=0)
            	{
            	
                    System.out.println("query count=>"+jsonArray.length());

                    BlockLength=jsonArray.length();
                    // Reallocated to the new length so every index matches this reply.
                    Dim_BlockName = new String[jsonArray.length()];
                    Dim_ControlType_block = new String[jsonArray.length()];
                    Dim_Code_block = new String[jsonArray.length()];
                    Dim_Parameter = new String[jsonArray.length()];
                    Dim_RefId_block = new String[jsonArray.length()];
                    Dim_AP = new String[jsonArray.length()];
                    Dim_AS = new String[jsonArray.length()];
                    Dim_R = new String[jsonArray.length()];
                   
                    
                    for(int i=0;i<jsonArray.length();i++)
                    {
                 
                    // A missing key in any entry makes getString throw before any row is built, so
                    // the dimension table stays empty.
                    JSONObject c = jsonArray.getJSONObject(i);
                    
                    	
                    	Dim_BlockName[i]=c.getString("BlockName");
                    	Dim_ControlType_block[i]=c.getString("mstDataType");
                    	Dim_Code_block[i]=c.getString("Code");
                    	Dim_Parameter[i]=c.getString("Parameter");
                    	Dim_RefId_block[i]=c.getString("RefId");
                    	Dim_AP[i]=c.getString("AP");
                    	Dim_AS[i]=c.getString("AS");
                    	Dim_R[i]=c.getString("R");
                  
                 }
              
                  // Rows are built only after every entry has parsed, so the table never holds
                  // rows for a partly read checklist.
                  for (int i = 0; i < jsonArray.length(); i++)
                    {
                    	TableRow trow = new TableRow(InspectionFormActivity_plinth.this);                
                    	TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                    	TableLayout.LayoutParams.WRAP_CONTENT,
                    	TableLayout.LayoutParams.WRAP_CONTENT);
                    	tableRowParams.setMargins(10, 2, 10, 6);
                    	trow.setLayoutParams(tableRowParams);
                    	trow.setPadding(5,5,5,5);
                    	trow.setBackgroundColor(Color.parseColor("#ffffff"));
                    	// The row id is the array index; loopBlockInfo reads it back to find the
                    	// entry for the row's fields.
                    	trow.setId(i);
                   
                        // Entries of other control types get no row and are posted back with their
                        // server values.
                        if(Dim_ControlType_block[i].equalsIgnoreCase("TextBox"))
                        {
                     	                     
                            // ln stacks four parts top to bottom: a title, then approved value,
                            // on-site value and remark, each as a label followed by its EditText.
                            // loopBlockInfo depends on this order.
                            LinearLayout ln = new LinearLayout(InspectionFormActivity_plinth.this);
                            ln.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity_plinth.this);
                            ln1.setOrientation(LinearLayout.VERTICAL);
                        	TextView tv = new TextView(InspectionFormActivity_plinth.this);
                        	// setWidth takes pixels, so the title, label and field widths do not
                        	// scale with screen density.
                        	tv.setWidth(700);
                        	tv.setTypeface(Typeface.DEFAULT_BOLD);
                        	tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            System.out.println("BuildingName[i]==>"+Dim_Parameter[i]);
                        	// Title reads Parameter - BlockName, since one checklist mixes entries
                        	// from several blocks.
                        	tv.setText(Dim_Parameter[i] +" - "+Dim_BlockName[i]);
                        	                        	
                        	ln1.addView(tv, 0);
                        	ln1.setBackgroundColor(Color.parseColor("#eef4f9"));
                        	
                        	
                        	LinearLayout ln2 = new LinearLayout(InspectionFormActivity_plinth.this);
                        	ln2.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv1 = new TextView(InspectionFormActivity_plinth.this);
                        	tv1.setWidth(350);
                        	tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                        	tv1.setText("As per Approved plan (M)");

                            EditText edt_b = new EditText(InspectionFormActivity_plinth.this);
                            edt_b.setWidth(600);
                            // Approved and on-site values accept only numbers with an optional
                            // decimal point.
                            edt_b.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            edt_b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            edt_b.setText(Dim_AP[i]);
                            edt_b.setTextSize(13);                       
                        	
                            ln2.addView(tv1, 0);
                            ln2.addView(edt_b, 1);
                            
                            
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity_plinth.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv2 = new TextView(InspectionFormActivity_plinth.this);
                            tv2.setWidth(350);
                            tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            tv2.setText("As on site (M)");

                            EditText edt_b2 = new EditText(InspectionFormActivity_plinth.this);
                            edt_b2.setWidth(600);
                            edt_b2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            edt_b2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            edt_b2.setText(Dim_AS[i]);
                            edt_b2.setTextSize(13);
                      

                            ln3.addView(tv2, 0);
                            ln3.addView(edt_b2, 1);                                                  

                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity_plinth.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv3 = new TextView(InspectionFormActivity_plinth.this);
                            tv3.setWidth(350);
                            tv3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            tv3.setText("Remark");

                            EditText edt_b3 = new EditText(InspectionFormActivity_plinth.this);
                            edt_b3.setWidth(600);
                            edt_b3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            // The remark field is given no input type, so it takes free text.
                            edt_b3.setText(Dim_R[i]);
                            edt_b3.setTextSize(13);
                      

                            ln4.addView(tv3, 0);
                            ln4.addView(edt_b3, 1);
                        	
                			ln.addView(ln1);
                			ln.addView(ln2);
                			ln.addView(ln3);
                			ln.addView(ln4);
                			trow.addView(ln);
                          
                			// Dimension rows go into blockInfo2, the table shown by the Dimension
                			// sub-tab.
                			blockInfo2.addView(trow);
                        }
                    }
            	}
            	else
           	{
           		Utils.showPopUp(InspectionFormActivity_plinth.this);
           	}
            	
            	
            	// Same missing-key rule as the dimension checklist: getJSONArray throws and the
            	// catch shows the error toast.
            	JSONArray jsonArray1 = jsonObj.getJSONArray("SetbackChecklist");
            
            	System.out.println("json length for blocks SetBAck==>"+jsonArray1.length());
            	
            	// An empty setback checklist shows the popup and keeps the old SB_ arrays.
            	if(jsonArray1!=null && jsonArray1.length()!=0)
            	{
            	
                    System.out.println("query count=>"+jsonArray1.length());

                    // Reallocated to this reply's length so the indexes and row ids match it.
                    SB_BlockName = new String[jsonArray1.length()];
                    SB_ControlType_block = new String[jsonArray1.length()];
                    SB_Code_block = new String[jsonArray1.length()];
                    SB_Parameter = new String[jsonArray1.length()];
                    SB_RefId_block = new String[jsonArray1.length()];
                    SB_AP = new String[jsonArray1.length()];
                    SB_AS = new String[jsonArray1.length()];
                    SB_R = new String[jsonArray1.length()];
                   
                    
                    for(int i=0;i<jsonArray1.length();i++)
                    {
                 
                    // A missing key in any entry throws before any setback row is built, after the
                    // dimension table is already filled.
                    JSONObject c = jsonArray1.getJSONObject(i);
                    
                    	
                    	SB_BlockName[i]=c.getString("BlockName");
                    	SB_ControlType_block[i]=c.getString("mstDataType");
                    	SB_Code_block[i]=c.getString("Code");
                    	SB_Parameter[i]=c.getString("Parameter");
                    	SB_RefId_block[i]=c.getString("RefId");
                    	SB_AP[i]=c.getString("AP");
                    	SB_AS[i]=c.getString("AS");
                    	SB_R[i]=c.getString("R");
                  
                 }
              
                  for (int i = 0; i < jsonArray1.length(); i++)
                    {
                    	TableRow trow = new TableRow(InspectionFormActivity_plinth.this);                
                    	TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                    	TableLayout.LayoutParams.WRAP_CONTENT,
                    	TableLayout.LayoutParams.WRAP_CONTENT);
                    	tableRowParams.setMargins(10, 2, 10, 6);
                    	trow.setLayoutParams(tableRowParams);
                    	trow.setPadding(5,5,5,5);
                    	trow.setBackgroundColor(Color.parseColor("#ffffff"));
                    	// Ids start at 0 again, the same values as in the dimension table; each
                    	// table is read separately so they do not collide.
                    	trow.setId(i);
                   
                        // Only TextBox entries get a row; the rest keep their server values in the
                        // SB_ arrays and are posted unchanged.
                        if(SB_ControlType_block[i].equalsIgnoreCase("TextBox"))
                        {
                     	                     
                            LinearLayout ln = new LinearLayout(InspectionFormActivity_plinth.this);
                            ln.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity_plinth.this);
                            ln1.setOrientation(LinearLayout.VERTICAL);
                        	TextView tv = new TextView(InspectionFormActivity_plinth.this);
                        	tv.setWidth(700);
                        	tv.setTypeface(Typeface.DEFAULT_BOLD);
                        	tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            System.out.println("BuildingName[i]==>"+SB_Parameter[i]);
                        	tv.setText(SB_Parameter[i] +" - "+SB_BlockName[i]);
                        	                        	
                        	ln1.addView(tv, 0);
                        	ln1.setBackgroundColor(Color.parseColor("#eef4f9"));
                        	
                        	
                        	LinearLayout ln2 = new LinearLayout(InspectionFormActivity_plinth.this);
                        	ln2.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv1 = new TextView(InspectionFormActivity_plinth.this);
                        	tv1.setWidth(350);
                        	tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                        	// Setback labels have no (M) suffix, unlike the dimension labels; the
                        	// field layout is otherwise the same.
                        	tv1.setText("As per Approved plan");

                            EditText edt_b = new EditText(InspectionFormActivity_plinth.this);
                            edt_b.setWidth(600);
                            edt_b.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            edt_b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            edt_b.setText(SB_AP[i]);
                            edt_b.setTextSize(13);                       
                        	
                            ln2.addView(tv1, 0);
                            ln2.addView(edt_b, 1);
                            
                            
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity_plinth.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv2 = new TextView(InspectionFormActivity_plinth.this);
                            tv2.setWidth(350);
                            tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            tv2.setText("As on site");

                            EditText edt_b2 = new EditText(InspectionFormActivity_plinth.this);
                            edt_b2.setWidth(600);
                            edt_b2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            edt_b2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            edt_b2.setText(SB_AS[i]);
                            edt_b2.setTextSize(13);
                      

                            ln3.addView(tv2, 0);
                            ln3.addView(edt_b2, 1);                                                  

                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity_plinth.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv3 = new TextView(InspectionFormActivity_plinth.this);
                            tv3.setWidth(350);
                            tv3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            tv3.setText("Remark");

                            EditText edt_b3 = new EditText(InspectionFormActivity_plinth.this);
                            edt_b3.setWidth(600);
                            edt_b3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
                            // The remark field has no input type, so it takes free text.
                            edt_b3.setText(SB_R[i]);
                            edt_b3.setTextSize(13);
                      

                            ln4.addView(tv3, 0);
                            ln4.addView(edt_b3, 1);
                        	
                			ln.addView(ln1);
                			ln.addView(ln2);
                			ln.addView(ln3);
                			ln.addView(ln4);
                			trow.addView(ln);
                          
                			// Setback rows go into blockInfo1, the table shown by the Setback
                			// sub-tab.
                			blockInfo1.addView(trow);
                        }
                    }
            	}
            	else
           	{
           		Utils.showPopUp(InspectionFormActivity_plinth.this);
           	}
            
        	} catch (JSONException e) {
                
        		System.out.println("JSONException==>"+e.toString());
        		// Reached for an unparsable reply or a missing key; CMDASiteVisitData may already
        		// be set, depending on how far the parse got.
        		Toast.makeText(InspectionFormActivity_plinth.this, "Unable to load site visit data.",Toast.LENGTH_SHORT).show();
                
            }
    		}
	}

}

}
