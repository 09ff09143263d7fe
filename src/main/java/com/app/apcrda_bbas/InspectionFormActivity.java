/*
 * Shows and saves a site-visit checklist for one proposal, built at run time as one table row per
 * question from a checklist master. Online, onCreate starts a visit-list request and a master
 * request; the visit-list reply picks the visit at the intent's position, stores its ID and number
 * and requests the master again, and each master reply is parsed into per-question arrays and rows
 * in main and rootView. Offline, the visit list and the master, merged with any saved answers, are
 * read from SQLite first, and that builder disables its controls unless the site-visit flag is 1.
 * The per-question arrays, rootView and main's children all share one index, which Radio and Combo
 * answers use to show or hide the rows after them and to reload the dropdowns of dependent rows.
 * Saving reads the visible rows in that order into one JSON answer each and posts them only when
 * none is left blank.
 */
package com.app.apcrda_bbas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.ImageUploadActivity_Rest;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.hmda.DatabaseHelper;
import com.app.model.AppConstant;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionFormActivity extends AppCompatActivity {
	
	/**
	 * Proposal ID from the "Proposalid" extra, 0 when the extra is absent. It goes into every
	 * request URL, the saved JSON body and the SQLite lookups, so all of them refer to the same
	 * proposal.
	 */
	int proposalid;
	/**
	 * Value of the "FileNo" extra. It is shown in textBA, and the offline form passes it to the
	 * image upload screen as "Proposalno".
	 */
	String  BANO;
	/**
	 * Starts as the "SiteVisitDateid" extra and is replaced by the chosen visit's ID in
	 * fillSiteVisitsListDetails. It is read into the master and final-submit URLs and sent as
	 * SiteRecordId with every answer, so a save made before the visit list is handled carries the
	 * intent's value.
	 */
	int SiteVisitDateid;
	/**
	 * Read from the "PersonID" preference of "targetPrefs", 0 when missing. It is used in the
	 * visit-list URL and passed to the image upload screen.
	 */
	int personid;
	String responseValue;
	String ProposalType;
	/**
	 * Read from "SiteVisitFlagPrefs". A value of 1 shows the save button, unless the screen was
	 * opened from "Permit", and keeps the offline form's controls enabled. Any other value hides
	 * save and makes the offline form read-only.
	 */
	int SiteVisitFlagval;
	TextView textBA;
	DatabaseHelper autodcrDb;
	/**
	 * The "Mode" extra. "Offline", in any case, loads from SQLite and any other value uses the
	 * network. onCreate calls equalsIgnoreCase on it, so the extra must be present.
	 */
	String mode;
	/**
	 * Scratch value for the Combo row being read in loopQuestions: -1 when the visible label is
	 * "Select", otherwise the selected option's code parsed as an int.
	 */
	int dropdownval;
	/**
	 * Scratch value for the Radio row being read in loopQuestions: 0 when no button is checked, 1
	 * for the first button and 2 for the second.
	 */
	int radiobuttonval;
	/**
	 * SiteVisitNumber of the chosen visit, sent as SiteVisitNo with every answer. It stays 0 until
	 * a visit list has been handled.
	 */
	int siteVisitNo;
	int SiteVisitID[];
    int Value[];
    int Checked[];
    String Description[];
    String Remarks[];
    /**
     * Question count of the last master that was built. loopQuestions reads exactly this many
     * children of main, so it must match the rows present.
     */
    int totalQueCount;
    /**
     * Count of visible, non-label rows left unanswered in the last loopQuestions pass. The answers
     * are posted only when it is 0.
     */
    int uploadingFalg;
	/**
	 * Question texts whose Text, Integer and Double rows are shown whatever their Visible flag.
	 * The match is exact and case-sensitive, so each direction is listed in two spellings.
	 */
	String Direction []={"EAST","East","SOUTH","South","WEST","West","NORTH","North"};
	LinearLayout llnew;
	/**
	 * Rows with RecordSubType above 0. Only the offline builder counts them, and it resets the
	 * count to 0 before counting.
	 */
	int RecordSubTypeCount=0;
	/**
	 * Comma-joined labels chosen for the MultiSelectCombo question with MasterCheckListId 138.
	 * Only the offline form keeps it.
	 */
	String str_waterboby;


	/**
	 * Index in the visit list of the visit to load, from the "position" extra, 0 when absent.
	 */
	int position;
	/**
	 * Rows of the current form in question order, so rootView.get(i) is the row of question i. The
	 * show, hide and dropdown helpers find rows only by this index. Both builders clear it
	 * together with main before adding rows.
	 */
	ArrayList<TableRow> rootView = new ArrayList<>();

	/**
	 * Labels selected in the offline form's Combo questions with MasterCheckListId 140 and 116.
	 * The spinner listeners update them on every selection.
	 */
	String str_WaterBodies200;
	String str_natureOfraod;
	
	// Master Data
    String Code[];
    /**
     * Per-question arrays filled from the master's "response" array, all indexed by the question
     * position i, which is also the index of rootView and of main's children. ControlType picks
     * the widget: "Radio", "Combo", "MultiSelectCombo", "Text", "Integer", "Double" or "lable",
     * compared ignoring case.
     */
    String ControlType[];
    int MasterCheckListId[];
    /**
     * Option spec for Radio, Combo and MultiSelectCombo. The builders split it at "##". The first
     * part holds labels and codes separated by '$', and each of these has one leading character
     * dropped before it is split on '|'. The second part, when it contains "Q", describes which
     * following rows the options toggle.
     */
    String OptionValues[];
    int ParentID[];
    String Question[];
    /**
     * Saved answer of each question as text. For Radio it is "1" or "2", for Combo the option
     * code, for MultiSelectCombo the codes joined by ';', and for the text fields the entry as
     * typed.
     */
    String ValuesOfQuestion[];
    /**
     * Note shown under a row's controls. It is prefixed with "# " when the master has one and is
     * "" otherwise.
     */
    String OnGround[];
    /**
     * A value above 0 adds an attachment icon to the row, which opens ImageUploadActivity_Rest
     * with this value.
     */
    int[] RecordSubType;
    String DependentOn[];
    /**
     * Comma list. When it contains "Q", changing this Combo reloads the dropdowns of the next
     * rows, one row per entry. Only the number of entries matters.
     */
    String DependentOnMe[];
    String ServicePath[];
    String RemarkVal[];
	/**
	 * Pattern that a Text entry must fully match. Only the offline builder reads it, and an empty
	 * pattern turns checking off.
	 */
	String RegExp[];
	
	/**
	 * Sent as RefID with each answer. A value above 0 makes a label row show its saved value.
	 */
	int[] RefId;
	/**
	 * 0 hides the row when the form is built. Show2, Hide2, DropDownShow and the Direction rule
	 * can still make it visible.
	 */
	int [] Visible;
	/**
	 * Table holding the question rows. loopQuestions relies on its child i being question i.
	 */
	TableLayout main ;
	/**
	 * Holds whichever JSON array was parsed last: the visit list or the master. It only describes
	 * the form right after the parse that set it.
	 */
	JSONArray proposals = null;
	/**
	 * Starts loopQuestions. onCreate sets whether it is visible.
	 */
	Button save;

	/**
	 * Answers built by loopQuestions and posted by JsonAsyncSaveSiteVisitMaster. Each save attempt
	 * replaces it with a new array.
	 */
	JSONArray jsonArray = new JSONArray();
	
	
		/**
		 * Reads the proposal, visit, position and mode from the intent, and the person, proposal
		 * type and site-visit flag from shared preferences, then starts loading the form. Offline
		 * mode reads SQLite on the UI thread. Online mode starts the visit-list and master
		 * requests only when Utils.checkNetwork reports a network; otherwise nothing is loaded.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.bbas_activity_inspection_form);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			proposalid = getIntent().getIntExtra("Proposalid",0);
			BANO = getIntent().getStringExtra("FileNo");
			position = getIntent().getIntExtra("position", 0);
			System.out.println("position==>"+position);
			String FromPage=getIntent().getStringExtra("FromPage");
			System.out.println("FromPage==>"+FromPage);
			save = (Button) findViewById(R.id.button);
			main = (TableLayout) findViewById(R.id.linearLayout2);	
			textBA = (TextView) findViewById(R.id.textBA);
			SharedPreferences prefs = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
			 personid = prefs.getInt("PersonID", 0);
			 SharedPreferences sharedProTypePrefs= getSharedPreferences("ProTypePrefs",  MODE_PRIVATE);
		     ProposalType = sharedProTypePrefs.getString("ProposalType","");
		     
		     SharedPreferences ShareSiteVisitFlag= getSharedPreferences("SiteVisitFlagPrefs",  MODE_PRIVATE);
		     SiteVisitFlagval = ShareSiteVisitFlag.getInt("SiteVisitFlag",0);
		     textBA.setText(BANO);
		     
		     SiteVisitDateid = getIntent().getIntExtra("SiteVisitDateid",0);
		     mode=getIntent().getStringExtra("Mode");
		     autodcrDb = new DatabaseHelper(this);
		    autodcrDb.columnname();
		     System.out.println("Mode=== "+mode);
		    
		     // The SQLite path reaches the network too: fillSiteVisitsListDetails starts a master
		     // request in both modes.
		     if(mode.equalsIgnoreCase("Offline")){
						getOfflineProposalDetailsDataFromSqlite();
					}else
						{
					if (Utils.checkNetwork(getApplicationContext())) {
						// Both tasks go through AsyncTask.execute, which runs tasks one at a time
						// in start order. The visit-list reply is therefore handled before the
						// first master reply, and the master request it starts is queued last. As
						// a result, the form finally kept is the one for the chosen visit's ID.
						JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
						jaJsonAsyncGetSiteVisitList.execute();
						JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList2 = new JsonAsyncGetQueryCheckListMasterList();
						jaJsonAsyncGetQueryList2.execute();
					}}

		     // Save is shown only when the flag is 1 and FromPage is not "Permit". FromPage is
		     // read only in that case, so it may be absent otherwise.
		     if(SiteVisitFlagval==1){
		    	 save.setVisibility(View.VISIBLE);
		    	 if(FromPage.equalsIgnoreCase("Permit")){
		    		 save.setVisibility(View.GONE);
				 }
		     }else{
		    	 save.setVisibility(View.GONE);
		     }
		    
			save.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Runs on the UI thread and reads the row widgets directly. Only the post of
					// the built answers runs in the background.
					loopQuestions(main);
				}
			});
		}
		
	
		/**
		 * Fetches the visits of the proposal and passes the parsed reply to
		 * fillSiteVisitsListDetails. A null reply shows a one-button connection error dialog. A
		 * reply that is not a JSON object shows Utils.showPopUp.
		 */
		public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected String doInBackground(String... params) {

				// Path segments after the method name: proposal ID, authentication key, person ID
				// and AppConstant.NewSite, in that order.
				String URL = AppConstant.URLlink1 + "/"+"GetSiteVisitsList"+"/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
				System.out.println("URL=>" + URL);
				String responseEnquiry = ServiceConnection.GetAPI(URL);
				return responseEnquiry;
			}

			@Override
			protected void onPostExecute(String responseEnquiry) {
				if (responseEnquiry != null) {
					JSONObject jsonObj;
					try {
						
						// fillSiteVisitsListDetails catches its own exceptions, so this catch only
						// sees a reply that does not parse as a JSON object.
						jsonObj = new JSONObject(responseEnquiry);
						fillSiteVisitsListDetails(jsonObj);


					} catch (Exception e) {
						Utils.showPopUp(InspectionFormActivity.this);
					}
				} else{
					  AlertDialog.Builder builder = new AlertDialog.Builder(
				                InspectionFormActivity.this);
				        builder.setPositiveButton("Ok",
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog,
				                            int id) {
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
		

    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected String doInBackground(String... params) {

				String URL = AppConstant.URLlink1 + "/"+"GetSiteVisitCheckListData"+"/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+"1"+"/"+"0"+"/"+SiteVisitDateid+"/"+"0"+"/"+"-1";
				System.out.println("URL=>" + URL);
				String responseEnquiry = ServiceConnection.GetAPI(URL);
				return responseEnquiry;
			}

			@Override
			protected void onPostExecute(String responseEnquiry) {
				System.out.println("previous saved data===>"+responseEnquiry);
				if (responseEnquiry != null) {
					JSONObject jsonObj;
					try {
						
						jsonObj = new JSONObject(responseEnquiry);
						 proposals = jsonObj.getJSONArray("response");
						 if (proposals != null && proposals.length()!=0) {
						 
						 Checked=new int[proposals.length()];
						 Description=new String[proposals.length()];
						 Remarks=new String[proposals.length()];
						 SiteVisitID = new int[proposals.length()];
						 Value=new int [proposals.length()];
						 
						for (int i = 0; i < proposals.length(); i++) {

			                    JSONObject c = proposals.getJSONObject(i);


			                    Checked[i] = c.getInt("Checked");
			                    Description[i] = c.getString("Description");
			                    
			                    Remarks[i] = c.getString("Remarks");
			                    SiteVisitID[i] = c.getInt("SiteVisitID");
			                    Value[i] = c.getInt("Value");

						}
						 
						 DisplaySaveQuestions(main);
						 } else{
								Utils.showPopUp(InspectionFormActivity.this);
							}
					} catch (Exception e) {
						Utils.showPopUp(InspectionFormActivity.this);
					}
				} else{
					  AlertDialog.Builder builder = new AlertDialog.Builder(
				                InspectionFormActivity.this);
				        builder.setPositiveButton("Ok",
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog,
				                            int id) {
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
     * Fetches the checklist master and builds the form from it with fillSiteVisitMasterDetails,
     * showing a progress dialog in the meantime. SiteVisitDateid is read when doInBackground
     * builds the URL, not when the task is created.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1 + "/" + "GetSiteVisitMaster" + "/" +
                    AppConstant.sType + "/" +
                    AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" +
                    AppConstant.AUTHENTICATION_KEY + "/" +
                    AppConstant.sVersion + "/" +
                    AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" +
                    proposalid + "/" +
                    SiteVisitDateid;

            System.out.println("URL==>" + URL);
            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);
            // The dialog is dismissed before the reply is checked, so it closes on success, on a
            // parse error and on a null reply alike.
            dialog.dismiss();
            if (responseEnquiry != null) {
                JSONObject jsonObj;
                try {

                    jsonObj = new JSONObject(responseEnquiry);

                    // fillSiteVisitMasterDetails swallows its own errors, so this catch only sees
                    // replies that do not parse as JSON.
                    fillSiteVisitMasterDetails(jsonObj);


                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else{

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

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
     * Builds one row per master entry and appends it to main and rootView. Each row holds one
     * vertical LinearLayout with four children in fixed order: question text (0), answer controls
     * (1), OnGround note (2) and remark (3). loopQuestions and JsonAsyncFillDropDownData rely on
     * this order. The rows of an earlier call are removed first, so the last reply is the form
     * shown. Any exception is swallowed and leaves the form part-built.
     */
    private void fillSiteVisitMasterDetails(JSONObject jsonObj){
		try {
			main.removeAllViews();
			rootView.clear();
			proposals = jsonObj.getJSONArray("response");
			System.out.println("responce val===>"+proposals);
			// The reply needs an "error" key; without it getString throws and the swallowed
			// exception leaves the table empty. Its value is only printed.
			String Error=jsonObj.getString("error");
			System.out.println("Error val===>"+Error);
			 // An empty "response" array leaves the cleared table empty and shows Utils.showPopUp.
			 if (proposals != null && proposals.length()!=0) {
			 
			 // Set to the reply's full length before any row exists. loopQuestions later reads
			 // this many children of main.
			 totalQueCount=proposals.length();
				 
				  Code=new String[proposals.length()];
				  ControlType=new String [proposals.length()];
				  MasterCheckListId= new int[proposals.length()];
				  OptionValues= new String[proposals.length()];
				  ParentID= new int[proposals.length()];
				  Question= new String[proposals.length()];
				  ValuesOfQuestion= new String[proposals.length()];
				  OnGround= new String[proposals.length()];
				  RecordSubType= new int[proposals.length()];
				  DependentOn= new String[proposals.length()];
				  DependentOnMe= new String[proposals.length()];
				  ServicePath= new String[proposals.length()];
				  RemarkVal= new String[proposals.length()];
				  RefId= new int[proposals.length()];
				  Visible=new int [proposals.length()];
				 
				for (int i = 0; i < proposals.length(); i++) {

					JSONObject c = proposals.getJSONObject(i);


					Code[i]=c.getString("Code");
					ControlType[i]=c.getString("ControlType");
					MasterCheckListId[i]=c.getInt("MasterCheckListId");
					OptionValues[i]=c.getString("OptionValues");
					ParentID[i]=c.getInt("ParentID");
					Question[i]=c.getString("Question");
					ValuesOfQuestion[i]=c.getString("Value");
					RecordSubType[i]=c.getInt("RecordSubType");
					DependentOn[i]=c.getString("DependentOn");
					DependentOnMe[i]=c.getString("DependentOnMe");
					ServicePath[i]=c.getString("ServicePath");
					RemarkVal[i]=c.getString("Remarks");
					RefId[i]=c.getInt("RefID");
					Visible[i]=c.getInt("Visible");
					//ANSWER FORMATTING HERE..............
					if(c.getString("OnGround").equalsIgnoreCase("")){
						OnGround[i]="";
					}else{
					OnGround[i]="# "+c.getString("OnGround");
					}
				}

			 
				LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				llnew= (LinearLayout) findViewById(R.id.invisiblelay);
				for (int i = 0; i < proposals.length(); i++) {
					
					// One TableRow per question, added in index order. Its view ID is the question
					// index i.
					TableRow trow = new TableRow(this);
					TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

			    	// set margins of the table row
			    	tableRowParams.setMargins(10, 2, 10, 6);

			    	// set layout params
			    	trow.setLayoutParams(tableRowParams);

			    	trow.setPadding(5, 5, 5, 5);
			    	
			    	trow.setBackgroundColor(Color.parseColor("#ffffff"));
			    	trow.setId(i);
			    	

			    	// ln is the vertical holder of the row's four parts, and ln1 carries the
			    	// question text.
			    	LinearLayout ln=new LinearLayout(this);
			    	ln.setOrientation(LinearLayout.VERTICAL);
			    	
					LinearLayout ln1=new LinearLayout(this);
					ln1.setOrientation(LinearLayout.HORIZONTAL);
					
					TextView tv=new TextView(this); 
					tv.setWidth(700);
					tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

					// Label rows show the plain question text. When RefId is above 0 they show the
					// saved value instead: alone when the question is empty, or as
					// "Question-Value", so "Area" with value "120" reads "Area-120". Every other
					// row shows "Q. " before the question.
					if(ControlType[i].equalsIgnoreCase("lable")){
						tv.setText(Question[i]);
						if(RefId[i]>0){
							if(Question[i].equals("")){
						tv.setText(ValuesOfQuestion[i]);	}
						else{
							tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);}
						
						}
						tv.setTextColor(Color.parseColor("#000000"));
						tv.setTextSize(15);
						
					}else{
					tv.setText("Q. "+Question[i]);
					tv.setTextColor(Color.parseColor("#000000"));
					tv.setTextSize(13);
					}
					
					ln1.addView(tv);
					
					LinearLayout ln2=new LinearLayout(this);
					ln2.setOrientation(LinearLayout.HORIZONTAL);
					ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					ln2.setWeightSum(1.0f);
					
					// Radio needs "##" and a '$' in the first part. Otherwise MainValuseparated
					// keeps its one-item placeholder, DisplayValue[1] throws, and the builder's
					// catch stops the form at this row. Items 1 and 2 of the first '|'-split label
					// the buttons, so "L|Yes|No" gives Yes and No. SecValuseparated[0] is handed
					// to Show2 for the first button and to Hide2 for the second.
					if(ControlType[i].equalsIgnoreCase("Radio")){
						 String CurrentString = "";
						 String[] MainValuseparated= {"HelloWorld"};
						 String[] SecValuseparated= {"HelloWorld"};
						
						
						 String currentQuestionString="";
						if(OptionValues[i].contains("##")){
						 CurrentString = OptionValues[i];
						 String[] separated = CurrentString.split("##");
						 if(separated[0].contains("$")){
						 currentQuestionString = separated[0];
						 MainValuseparated = currentQuestionString.split("[\\$]");
						 }
						 // When the second part has no "Q", SecValuseparated keeps its
						 // placeholder. That placeholder has no "Q" after its first character, so
						 // both clicks toggle nothing. Printing SecValuseparated[1] needs a '$' in
						 // the second part.
						 if(separated[1].contains("Q")){
						 String currentQueValString = separated[1];
						 SecValuseparated = currentQueValString.split("[\\$]");
						 
						 System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
						 System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
						 }
						 }
						 
						 
					 		// The buttons get IDs 0 and 1, and the group gets the question's
					 		// MasterCheckListId. loopQuestions maps checked ID 0 to value 1 and
					 		// any other checked ID to 2.
					 		RadioButton[] rb = new RadioButton[2];
		            		RadioGroup rg = new RadioGroup(this); //create the RadioGroup
			            	rg.setId(MasterCheckListId[i]);
		            		rg.setOrientation(RadioGroup.HORIZONTAL);
		            		
		            		for(int j=0; j<2; j++){
		            			// Captured per button, so each listener uses this question's
		            			// toggle list and index rather than the loop's last values.
		            			final String SecValuseparated1 = SecValuseparated[0];
		            			final int queIndex = i;
		            			rb[j]  = new RadioButton(this);
		            			String[] DisplayValue = MainValuseparated[0].split("[\\|]");
		            			if(j==0){
		            			rb[j].setText(DisplayValue[1]);
		            			
		            			rb[j].setId(j );
		            			rb[j].setOnClickListener(new View.OnClickListener() {
		            				   public void onClick(View v) {
		            					   Show2(SecValuseparated1,queIndex);
		            				   }
		            				  });
		            			}else{
		            				rb[j].setText(DisplayValue[2]);
			            			rb[j].setId(j  );
			            			rb[j].setOnClickListener(new View.OnClickListener() {
			            				   public void onClick(View v) {
			            					   Hide2(SecValuseparated1,queIndex);
			            				   }
			            				  });
		            			}
		            			rg.addView(rb[j]);
		            		
		            		
		            		}
		            		
		            		//Find the value and set to Radiogroup
		            		if(ValuesOfQuestion[i].equalsIgnoreCase("1")){
		            			rb[0].setChecked(true);
		            		}else if(ValuesOfQuestion[i].equalsIgnoreCase("2")){
		            			rb[1].setChecked(true);
		            			
		            		}else{
		            			 rb[0].setChecked(false);
		            			 rb[1].setChecked(false);
		            		}
		            		rb[0].setTextSize(13);
		            		rb[1].setTextSize(13);
		            		rg.setLayoutParams(new LinearLayout.LayoutParams(600,70));
		            		ln2.addView(rg,0);//you add the whole RadioGroup to the layout				
							
							// Visible 0 hides the whole row at build time. Hidden rows are skipped
							// by loopQuestions and are not sent.
							if(Visible[i]==0){
								trow.setVisibility(View.GONE);
							}else{
								trow.setVisibility(View.VISIBLE);
							}
							}else if(ControlType[i].equalsIgnoreCase("Combo")){
								String CurrentString = "";
								String[] MainValuseparated= {"HelloWorld"};
								String[] SecValuseparated= {"HelloWorld"};
								String[] AnsValuseparated= {"HelloWorld"};
								
								 String currentQuestionString="";
								if(OptionValues[i].contains("##")){
								 CurrentString = OptionValues[i];
								 String[] separated = CurrentString.split("##");
								 if(separated[0].contains("$")){
								 currentQuestionString = separated[0];
								 MainValuseparated = currentQuestionString.split("[\\$]");
								 }
								 if(separated[1].contains("Q")){
								 String currentQueValString = separated[1];
								 SecValuseparated = currentQueValString.split("[\\$]");
								 
								 System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
								 System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
								 }
								 
								// When the second part's text before '$' contains "Q", its first
								// character is dropped and it is split on '|' with limit -1. The
								// limit keeps trailing empty items, so Listval holds one row list
								// per option position. "x|Q5,Q6|" yields "", "Q5,Q6" and "", and
								// only the second option shows rows.
								if(SecValuseparated[0].contains("Q")){
									SecValuseparated[0] = SecValuseparated[0].substring(1);
									String ansvalueString = SecValuseparated[0];
									AnsValuseparated = ansvalueString.split("[\\|]", -1);
									 System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
									 }
								 
								 }
								//Formatting text parse 
								 MainValuseparated[0]=MainValuseparated[0].substring(1);
								 // Splitting on one or more '|' collapses repeated separators.
								 // Labels and codes must still line up one to one, or the hidden
								 // spinner gives the code of a different option.
								 String optionText =MainValuseparated[0];
								 final List<String> spinnerArray =  Arrays.asList(optionText.split("[\\|]+"));
								 MainValuseparated[1]=MainValuseparated[1].substring(1);
								 String optionTextValue =MainValuseparated[1];
								 List<String> spinnerArrayValue =  Arrays.asList(optionTextValue.split("[\\|]+"));
								 
								 //Name
								 Spinner spinner = new Spinner(this);
									  
		        	                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, spinnerArray); 
		        	                spinner.setAdapter(spinnerArrayAdapter);
								//Value 
	        	                
	        	                Spinner spinner1 = new Spinner(this);
								  
	        	                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue); 
	        	                spinner1.setAdapter(spinnerArrayAdapter1);
							//binding complete
	        	                System.out.println("Data bind to spinner====");
	        	                
	        	               // Captured for the listener. Listval holds the per-option row
	        	               // lists, QuePos this question's index, and val the trimmed second
	        	               // part, which decides whether options toggle rows at all.
	        	               final String Listval[] = AnsValuseparated;
	        	               
	        	               final int QuePos = i;
	        	               final String val = SecValuseparated[0];
	        	          
	        	               spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(AdapterView<?> parent,
															   View view, final int position, long id) {

										((TextView) parent.getChildAt(0)).setTextSize(13);
										((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

										// DropDownShow only ever makes rows visible. Listval needs
										// an entry for every option position that can be selected.
										if (val.contains("Q")) {

											String functionsList = Listval[position];
											System.out.println("Selected Position=>" + position);
											DropDownShow(functionsList, position, QuePos);
										} else {
											System.out.println("===== No need to set listener====");
										}

										// dependent Question
										if (DependentOnMe[QuePos].contains("Q")) {
											System.out.println("======Dependent Question===");
											String DependentQuestion = DependentOnMe[QuePos];
											// The hidden spinner's item at the same position is
											// the selected option's code. It is passed on as the
											// parent ID for the dependent lookups.
											String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
											System.out.println("======valueofIndexPosion===" + valueofIndexPosion);
											// Each dependent row is preselected with its own
											// saved value.
											DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, "");
										} else {
											System.out.println("====== NO Dependent Question===");
										}

									}

									@Override
									public void onNothingSelected(AdapterView<?> parent) {

									}
								});

	        	               spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
	        	               spinner1.setLayoutParams(new LinearLayout.LayoutParams(200,70));
	        	               // spinner1 is never shown. It only maps positions to codes, both
	        	               // here and in loopQuestions.
	        	               spinner1.setVisibility(spinner1.GONE);
								ln2.addView(spinner,0);
								ln2.addView(spinner1,1);
	        	                
		            		
		            		
		            	//dropdown bind Value and perform action
							 if(ValuesOfQuestion[i].equalsIgnoreCase("")){
	 		            			spinner.setSelection(0);
	 		            		}else if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
	 		            			spinner.setSelection(0);
	 		            			
	 		            		}else{
									 String a = ValuesOfQuestion[i];
									 System.out.println("Value==>"+a);
				 		             int index = spinnerArrayValue.indexOf(a);
				 		            System.out.println("index position==>"+index);
									 spinner.setSelection(Math.max(index, 0));
	 		            		}

							if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
								
							}else if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")){ //Check List Question	

								int queval=i;
								String CurrentString = "";
								String[] MainValuseparated= {"HelloWorld"};
								String[] SecValuseparated= {"HelloWorld"};
								String[] AnsValuseparated= {"HelloWorld"};
								
								 String currentQuestionString="";
								if(OptionValues[i].contains("##")){
								 CurrentString = OptionValues[i];
								 String[] separated = CurrentString.split("##");
								 System.out.println("First Part=>"+separated[0]);
								 System.out.println("Second Part=>"+separated[1]);
								 
								 if(separated[0].contains("$")){
								 currentQuestionString = separated[0];
								 MainValuseparated = currentQuestionString.split("[\\$]");
								 System.out.println("CurrentString1=>"+currentQuestionString);
								 System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
								 System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
								 }
								 System.out.println("Second Part=>"+separated[1]);
								 if(separated[1].contains("Q")){
									
								 String currentQueValString = separated[1];
								 SecValuseparated = currentQueValString.split("[\\$]");
								 
								 System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
								 System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
								 }
								 else{
									 System.out.println("Not contains");
								 }
								
								 if(SecValuseparated[0].contains("Q")){
									SecValuseparated[0] = SecValuseparated[0].substring(1);
									String ansvalueString = SecValuseparated[0];
									AnsValuseparated = ansvalueString.split("[\\|]");
									 System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
									 }
								 
								 }
								//Formatting text parse 
								 MainValuseparated[0]=MainValuseparated[0].substring(1);
								 String optionText =MainValuseparated[0];
								 final List<String> spinnerArray =  Arrays.asList(optionText.split("[\\|]+"));
								 MainValuseparated[1]=MainValuseparated[1].substring(1);
								 String optionTextValue =MainValuseparated[1];
								 List<String> spinnerArrayValue =  Arrays.asList(optionTextValue.split("[\\|]+"));
								
								 final TextView popText = new TextView(getApplicationContext());
									popText.setWidth(530);
								
									popText.setTextSize(13);
									popText.setMaxHeight(75);
									popText.setKeyListener(null);

					            	// An empty saved value shows "Select". loopQuestions maps that
					            	// to no code, so the question counts as unanswered unless an
					            	// option is itself labelled Select.
					            	if(ValuesOfQuestion[i].equalsIgnoreCase("")){
					            		popText.setText("Select");
		            		}else{
		            			popText.setText(ValuesOfQuestion[i]);
		            			// Option r counts as chosen when its code is one of the
		            			// ';'-separated codes in the saved value.
		            			int count = spinnerArray.size();
		            			StringBuilder stringBuilder=new StringBuilder();
		            			 for(int r=0;r<count;r++){
		            				 String compareval=spinnerArrayValue.get(r);
		            				 if( Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)){
		            					 if(stringBuilder.length()!=0)
		            					 stringBuilder.append(",");
		            				 stringBuilder.append(spinnerArray.get(r));
		            				 System.out.println("=== contains===");
		            				 System.out.println("=== stringBuilder==="+stringBuilder);
		            				}
		            				 else
		            				 {
		            					 System.out.println("=== not contain===");		            					 
		            					}
		            			 }
								 // The raw codes set above are replaced by the matching labels.
								 // With labels Yes, No, NA, codes 1, 2, 3 and saved "1;3", the
								 // text becomes "Yes,NA". Codes that match no option are dropped,
								 // and no match at all leaves the text empty.
								 popText.setText(stringBuilder);

		            		}
									popText.setTextColor(Color.parseColor("#000000"));
									ImageView image = new ImageView(this);
									image.setImageResource(R.drawable.spinnertri);
									// Pads the arrow image 24 px from the top on large screens and
									// 46 px on normal ones. Other screen sizes get no padding.
									int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
									switch(screenSize) {
									    case Configuration.SCREENLAYOUT_SIZE_LARGE:
									      
									        image.setPadding(0, 24, 0, 0);
									        break;

									    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
									       
									    	 image.setPadding(0, 46, 0, 0);

									        break;

									    default:

									        break;
									}
									
						            ln2.addView(popText,0);
						            ln2.addView(image,1);
					                final int queval1=i;
					            	// The dialog starts from the labels currently shown, so a
					            	// choice survives reopening. Nothing is stored in the arrays;
					            	// loopQuestions later reads only the text.
					            	popText.setOnClickListener(new View.OnClickListener() {
					            		@Override
					                    public void onClick(View view) {
					                        // convert option list to CharSequence[]
					                        CharSequence[] dialogList = spinnerArray.toArray(new
					                                CharSequence[spinnerArray.size()]);

					                        android.app.AlertDialog.Builder builderDialog = new
					                                android.app.AlertDialog.Builder(InspectionFormActivity.this);
					                        builderDialog.setTitle("Select Item");
					                        
					                        int count = dialogList.length;
					                        // Initial ticks are the labels shown now.
					                        boolean[] is_checked = new boolean[count];

					                        for(int r=0;r<count;r++){
						           				 if( Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
						           					 is_checked[r]=true;
						           				 System.out.println("=== contains===");
						           				}
						           				 else
						           				 {
						           					is_checked[r]=false;
						           				 System.out.println("=== not contain===");	
						           					}
						           				}
					            	
					                        // The multi-choice listener does nothing. The ticks
					                        // are read from the dialog's ListView when OK is
					                        // pressed.
					                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new 
					                                DialogInterface.OnMultiChoiceClickListener() {
					                            @Override
					                            public void onClick(DialogInterface dialog, int whichButton,
					                                                boolean isChecked) {
					                            	
					                            }
					                        });

					                        builderDialog.setPositiveButton("OK", new
					                                DialogInterface.OnClickListener() {
					                                    @Override
					                                    public void onClick(DialogInterface dialog, int
					                                            which) {

					                                        // OK joins the ticked labels with ',' in list order.
					                                        // With nothing ticked the text becomes empty, which
					                                        // loopQuestions treats as unanswered. Matching is by
					                                        // the whole label between commas.
					                                        ListView list = ((AlertDialog)
					                                                 dialog).getListView ();
					                                        StringBuilder stringBuilder = new StringBuilder();
					                                        for(int i=0; i < list.getCount(); i++) {
					                                            boolean checked = list.isItemChecked(i);
					                                            if (checked == true) {
					                                                if (stringBuilder.length() > 0) 
					                                                    stringBuilder.append(",");
					                                                stringBuilder.append( (list.getItemAtPosition(i))
					                                                        .toString());
					                                            }
					                                        }
					                                        if (stringBuilder.toString().trim().equals("")) {
					                                            popText.setText(stringBuilder);
					                                            stringBuilder.setLength(0);
					                                        }
					                                        else {
					                                            popText.setText(stringBuilder);
					                                        }
					                                    }
					    
					                                });
					                        builderDialog.setNegativeButton("Cancel", new
					                                DialogInterface.OnClickListener() {
					                                    @Override
					                                    public void onClick(DialogInterface dialog, int
					                                            which) {
					                                        // Cancel does not keep the earlier choice. It shows
					                                        // "Select" again, so the question reads as
					                                        // unanswered on save.
					                                        popText.setText("Select");
					                                    }
					                                });

					                        android.app.AlertDialog alert = builderDialog.create();
					                        alert.show();
					                    }
					                });
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}

							}else if(ControlType[i].equalsIgnoreCase("Text")){
								EditText edt=new EditText(this);
								edt.setWidth(400);
								edt.setTextSize(13);
								ln2.addView(edt,0);
								edt.setText(ValuesOfQuestion[i]);
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
								// A question whose text is one of the Direction words stays
								// visible even with Visible 0, so its entry is always read on
								// save.
								if(Arrays.asList(Direction).contains(Question[i])){
									trow.setVisibility(View.VISIBLE);
								}
							}
							else if(ControlType[i].equalsIgnoreCase("Integer")){
								EditText edt=new EditText(this);
								edt.setWidth(530);
								edt.setTextSize(13);
								edt.setInputType(InputType.TYPE_CLASS_NUMBER);
								ln2.addView(edt,0);
								edt.setText(ValuesOfQuestion[i]);
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
								if(Arrays.asList(Direction).contains(Question[i])){
									trow.setVisibility(View.VISIBLE);
								}
								
							}
							else if(ControlType[i].equalsIgnoreCase("Double")){
								EditText edt=new EditText(this);
								edt.setWidth(530);
								edt.setTextSize(13);
								// 8194 is TYPE_CLASS_NUMBER (2) plus TYPE_NUMBER_FLAG_DECIMAL
								// (8192).
								edt.setInputType(8194); // number with decimal
								ln2.addView(edt,0);
								edt.setText(ValuesOfQuestion[i]);
								
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
								if(Arrays.asList(Direction).contains(Question[i])){
									trow.setVisibility(View.VISIBLE);
								}
								
							}else if(ControlType[i].equalsIgnoreCase("lable")){
							
								ln2.setVisibility(View.GONE);
								trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
							}
							
							
							
							// Rows with RecordSubType above 0 get an attachment icon. It opens
							// ImageUploadActivity_Rest for this visit, proposal and person, with
							// the question text and RecordSubType. The icon is added after the
							// controls in ln2, so the control indexes that loopQuestions reads do
							// not move.
							if(RecordSubType[i]>0){
								final String Questionval = Question[i];
								final int RecordSubTypeval = RecordSubType[i];
								
							ImageView img = new ImageView(this);
						img.setImageResource(R.drawable.attachmenticon);
						img.setPadding(10, 2, 0, 2);
							img.setOnClickListener(new View.OnClickListener() {
								   public void onClick(View v) {
								      Intent i_stream = new Intent(InspectionFormActivity.this, ImageUploadActivity_Rest.class);
								      i_stream.putExtra("ScreenFlow", "InspectionForm");
								      i_stream.putExtra("SiteVisitID", SiteVisitDateid);
								      i_stream.putExtra("ProposalID", proposalid);
								      i_stream.putExtra("PersonID", personid);
								      i_stream.putExtra("Question", "Q. "+Questionval);  // Complete Question
								      i_stream.putExtra("RecordSubType",RecordSubTypeval ); // Record Sub Type
								      startActivity(i_stream);
								   }

								  });

							         ln2.addView(img);
							}
							
							
							
							// The OnGround line is hidden for label rows and when the note is
							// empty.
							LinearLayout ln3 = new LinearLayout(this);
							ln3.setOrientation(LinearLayout.HORIZONTAL);
							TextView ASPerPlan=new TextView(this); 
							ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
							ASPerPlan.setTextSize(12);
							ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
							ASPerPlan.setWidth(700);
							if(ControlType[i].equalsIgnoreCase("lable")  ){
								ln3.setVisibility(View.GONE);
							}
							else if(OnGround[i].equalsIgnoreCase("")  ){
								ln3.setVisibility(View.GONE);
								
								
							}else if(OnGround[i].equalsIgnoreCase(" ")  ){
								ln3.setVisibility(View.GONE);
							}

							ln3.addView(ASPerPlan,0);
							
							//REMARK INFORMATION
							LinearLayout ln4=new LinearLayout(this);
							// Every row gets a remark line: a caption at index 0 and the EditText
							// at index 1, which loopQuestions reads. Label rows hide it.
							ln4.setOrientation(LinearLayout.HORIZONTAL);
							
							
							TextView Remark=new TextView(this); 
							Remark.setTextSize(13);
							Remark.setText(Html.fromHtml("<i>Remark: </i>"));
							Remark.setTextColor(Color.parseColor("#000000"));
							Remark.setWidth(110);
							ln4.addView(Remark,0);
							EditText edtRemark =new EditText(this);
							edtRemark.setWidth(460);
							edtRemark.setTextSize(13);
							edtRemark.setText(RemarkVal[i]);
							ln4.addView(edtRemark,1);
							
							if(ControlType[i].equalsIgnoreCase("lable")){
								ln4.setVisibility(View.GONE);
							}
							
							ln.addView(ln1);
							ln.addView(ln2);
							ln.addView(ln3);
							ln.addView(ln4);
							
							trow.addView(ln);
							rootView.add(trow);
							main.addView(trow);
						}
			     }
				 else{
		        		Utils.showPopUp(InspectionFormActivity.this);
		    		}
			} catch (Exception e) {
				}
			
		}



   /**
    * Reads the answers from the first totalQueCount children of the given table, treating child i
    * as question i. Hidden rows and label rows are skipped. Every other row adds one JSON object
    * with the question's MasterCheckListId as SiteVisitID, its remark and value, SiteVisitDateid
    * as SiteRecordId, siteVisitNo and RefId. The answers are posted only when no visible question
    * is unanswered; otherwise a toast asks for all questions.
    */
   private void loopQuestions(ViewGroup v) {
	   
	   // The counter and the answer array are reset on each press, so a refused attempt leaves
	   // nothing behind for the next one.
	   uploadingFalg=0;
	   jsonArray = new JSONArray();
	 
		for (int i=0; i<v.getChildCount(); i++) {

		    }
		
		// Before any form is built, totalQueCount is 0. No row is read, nothing counts as missing,
		// and an empty answer list is posted.
		for (int i=0; i<totalQueCount; i++) {
			
				// The builders clear main and add rows only in question order, which keeps child i
				// on question i.
				final View child = v.getChildAt(i);
				TableRow tr = (TableRow) child;
				
				
			// A visibility of 0 is View.VISIBLE. Rows hidden with GONE are neither checked nor
			// sent.
			if(tr.getVisibility()==0){
					System.out.println("=====table row visible====");
					if(ControlType[i].equalsIgnoreCase("lable")){
				

				}else{
				
				// The hidden code spinner is moved to the visible spinner's position, and its text
				// is parsed as the value. A visible label "Select", in any case, gives -1 instead.
				// With labels Select, Yes, No and codes -1, 1, 2, choosing No sends 2. parseInt
				// needs every code to be a decimal integer.
				if(ControlType[i].equalsIgnoreCase("Combo")){
					
					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					Spinner sp = (Spinner) ln2.getChildAt(0);
					Spinner sp1 = (Spinner) ln2.getChildAt(1);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
					if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
						dropdownval = -1;
					}else{
					int val = sp.getSelectedItemPosition();
					sp1.setSelection(val);
					String valSecond = sp1.getSelectedItem().toString();
					dropdownval = Integer.parseInt(valSecond);
					System.out.println("Selected VAlue of Spinner=>"+dropdownval);
					}
					if(dropdownval==-1){
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}
					JSONObject obj = new JSONObject ();

					  try {
						    obj.put ("SiteVisitID",MasterCheckListId[i]);
						    obj.put ("Checked", 0);
							obj.put ("Remarks", edt.getText().toString());
							obj.put ("VerifiedFlag", "0");
						  	obj.put ("Value", dropdownval);
							obj.put ("SiteRecordId", SiteVisitDateid);
							obj.put ("SiteVisitNo", siteVisitNo);
							obj.put ("RefID", RefId[i]);
						    
						} catch (JSONException e) {
						    e.printStackTrace();
						}

					jsonArray.put(obj);
				}


				// The shown labels are split on ',' and turned back into their codes, joined by
				// ';' in option order rather than pick order. With labels Yes, No, NA, codes 1, 2,
				// 3 and text "NA,Yes", the value is "1;3". "Select" or an empty text yields no
				// codes and counts as unanswered. The option spec is parsed exactly as in the
				// builder.
				if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")){
					System.out.println("Multi Selection control===MultiSelectCombo>");
					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					TextView txt = (TextView) ln2.getChildAt(0);// text view of the check list
					System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());
					String temp = txt.getText().toString();

					String CurrentString = "";
					String[] temValue = {"HelloWorld"};
					String[] MainValuseparated= {"HelloWorld"};
					String[] SecValuseparated= {"HelloWorld"};
					String[] AnsValuseparated= {"HelloWorld"};


					temValue = temp.split("[\\,]");

					String currentQuestionString="";
					if(OptionValues[i].contains("##")){
						CurrentString = OptionValues[i];
						String[] separated = CurrentString.split("##");
						System.out.println("First Part=>"+separated[0]);
						System.out.println("Second Part=>"+separated[1]);
						if(separated[0].contains("$")){
							currentQuestionString = separated[0];
							MainValuseparated = currentQuestionString.split("[\\$]");
							System.out.println("CurrentString1=>"+currentQuestionString);
							System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
							System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
						}
					}
					//Formatting text parse
					MainValuseparated[0]=MainValuseparated[0].substring(1);
					String optionText =MainValuseparated[0];
					List<String> spinnerArray =  Arrays.asList(optionText.split("[\\|]+"));
					MainValuseparated[1]=MainValuseparated[1].substring(1);
					String optionTextValue =MainValuseparated[1];
					 List<String> spinnerArrayValue =  Arrays.asList(optionTextValue.split("[\\|]+"));


						StringBuilder stringBuilder=new StringBuilder();
					for(int k=0;k<spinnerArray.size();k++){
							for(int m=0;m<temValue.length;m++){
								if(temValue[m].equalsIgnoreCase(spinnerArray.get(k))){
									if(stringBuilder.length()!=0)
										stringBuilder.append(";");
									stringBuilder.append(spinnerArrayValue.get(k));
							}
							}
						}
					System.out.println(" stringBuilder Value==>"+stringBuilder);


					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
					EditText edt = (EditText) ln4.getChildAt(1);

					if(stringBuilder.length()==0){
						uploadingFalg++;
					}
					JSONObject obj = new JSONObject ();

					  try {
						    obj.put ("SiteVisitID",MasterCheckListId[i]);
						    obj.put ("Checked", 0);
							obj.put ("Remarks", edt.getText().toString());
							obj.put ("VerifiedFlag", "0");
						  	obj.put ("Value", stringBuilder);
							obj.put ("SiteRecordId", SiteVisitDateid);
							obj.put ("SiteVisitNo", siteVisitNo);
							obj.put ("RefID", RefId[i]);
						} catch (JSONException e) {
						    e.printStackTrace();
						}

					jsonArray.put(obj);

				}
				
				
				// Checked ID -1 means no button is checked and counts as unanswered. ID 0, the
				// first button, sends 1 and the other button sends 2, the same codes the builder
				// restores from.
				if(ControlType[i].equalsIgnoreCase("Radio")){
					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);										
					RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
					if(rg.getCheckedRadioButtonId() == -1){
						radiobuttonval = 0;
					}else if(rg.getCheckedRadioButtonId() == 0){
						radiobuttonval = 1;
					}else {
						radiobuttonval = 2;
					}
					if(radiobuttonval==0){
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}
					JSONObject obj = new JSONObject ();

					  try {
						    obj.put ("SiteVisitID",MasterCheckListId[i]);
						    obj.put ("Checked", 0);
							obj.put ("Remarks", edt.getText().toString());
							obj.put ("VerifiedFlag", "0");
							obj.put ("Value", radiobuttonval);
							obj.put ("SiteRecordId", SiteVisitDateid);
							obj.put ("SiteVisitNo", siteVisitNo);
							obj.put ("RefID", RefId[i]);
						} catch (JSONException e) {
						    e.printStackTrace();
						}

					jsonArray.put(obj);
				}
				
				// Text, Integer and Double rows send the entry as typed. Only an empty entry
				// counts as unanswered; no format check is made here.
				if(ControlType[i].equalsIgnoreCase("Text")){
					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					EditText edtText = (EditText) ln2.getChildAt(0);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
					if(edtText.getText().toString().equalsIgnoreCase("")){
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}
					JSONObject obj = new JSONObject ();
					  try {
						    obj.put ("SiteVisitID",MasterCheckListId[i]);
						    obj.put ("Checked", 0);
							obj.put ("Remarks", edt.getText().toString());
							obj.put ("VerifiedFlag", "0");
						  	obj.put ("Value", edtText.getText());
							obj.put ("SiteRecordId", SiteVisitDateid);
							obj.put ("SiteVisitNo", siteVisitNo);
							obj.put ("RefID", RefId[i]);
						} catch (JSONException e) {
						    e.printStackTrace();
						}

					jsonArray.put(obj);
				}
				
				if(ControlType[i].equalsIgnoreCase("Integer")){
					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					EditText edtText = (EditText) ln2.getChildAt(0);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
					if(edtText.getText().toString().equalsIgnoreCase("")){
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}
					JSONObject obj = new JSONObject ();

					  try {
						    obj.put ("SiteVisitID",MasterCheckListId[i]);
						    obj.put ("Checked", 0);
							obj.put ("Remarks", edt.getText().toString());
							obj.put ("VerifiedFlag", "0");
						  	obj.put ("Value", edtText.getText());
							obj.put ("SiteRecordId", SiteVisitDateid);
							obj.put ("SiteVisitNo", siteVisitNo);
							obj.put ("RefID", RefId[i]);

						} catch (JSONException e) {
						    e.printStackTrace();
						}

					jsonArray.put(obj);
				}

				if(ControlType[i].equalsIgnoreCase("Double")){
					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					EditText edtText = (EditText) ln2.getChildAt(0);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
					if(edtText.getText().toString().equalsIgnoreCase("")){
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}
					JSONObject obj = new JSONObject ();

					  try {
						    obj.put ("SiteVisitID",MasterCheckListId[i]);
						    obj.put ("Checked", 0);
							obj.put ("Remarks", edt.getText().toString());
							obj.put ("VerifiedFlag", "0");
						  	obj.put ("Value", edtText.getText());
							obj.put ("SiteRecordId", SiteVisitDateid);
							obj.put ("SiteVisitNo", siteVisitNo);
							obj.put ("RefID", RefId[i]);
						} catch (JSONException e) {
						    e.printStackTrace();
						}

					jsonArray.put(obj);
				}
				
				}
					}else{
						// table row invisible
						System.out.println("=====table row invisible====");
					}
				}
		        
		        System.out.println("jsonArray created==>"+jsonArray.toString());
				System.out.println("uploadingFalg count==>"+uploadingFalg);
				 
				      if(uploadingFalg==0){
				    					  
						// The task posts jsonArray as it stands when its background work runs, and
						// the activity moves on only after the reply.
						JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
						jsmaster.execute();
				    		  }else{
				      Toast.makeText(this,"Please fill all site visit questions...", Toast.LENGTH_LONG).show();
				     }  
					}

/**
 * Asks for confirmation before the final submission. The button labelled OK is set as the negative
 * button: it closes this activity and starts SaveFinalSiteVisitAsy. Cancel only closes the dialog.
 */
public void showAlert(){
	
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(InspectionFormActivity.this);
	alertDialog.setMessage("Are you sure you want to submit site visit?");
	alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			 
            dialog.cancel();
        }
    });
	alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        	dialog.cancel();
        	finish();
        	SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
			savefinal.execute();
        }
    });
	alertDialog.show();
}

/**
 * Calls SaveFinalSiteVisit for the proposal and SiteVisitDateid with a GET and reports the result
 * in a toast. Only a reply equal to "true", ignoring case, counts as submitted; null or any other
 * text shows the failure toast.
 */
public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {

		String URL = AppConstant.URLlink1 + "/"+"SaveFinalSiteVisit"+"/"+proposalid+"/"+SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;
		System.out.println("URL=>" + URL);
		String responseEnquiry2 = ServiceConnection.GetAPI(URL);
		return responseEnquiry2;
	}

	@Override
	protected void onPostExecute(String responseEnquiry2) {
		
	if("true".equalsIgnoreCase(responseEnquiry2)){
		Toast.makeText(InspectionFormActivity.this,"Site Visit Submitted.", Toast.LENGTH_LONG).show();
		
	}else{
		Toast.makeText(InspectionFormActivity.this,"Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
	}

}

}



/**
 * Posts the answers built by loopQuestions while a progress dialog shows. It then shows the reply
 * text in a toast and, when there is a reply, opens ProposalDetailActivity for the proposal with
 * the site-visit flag and mode.
 */
public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
	
	ProgressDialog dialog;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>" + "Site  Visit Saving..." + "</big></font>"));
		dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
	}
	@Override
	protected String doInBackground(String... params) {
		
		String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
		System.out.println("URL=>" + URL);
		JSONObject json = null;

			try {
			// The body has an empty "error", the authentication key, the proposal ID and the
			// answers under "response", the same outer keys the master reply uses.
			json = new JSONObject();
			json.put("error", "");
			json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
			json.put("ProposalID", proposalid);
			json.put("response", jsonArray);

			System.out.println("final JSON Created ==>"+json.toString());
			} catch (JSONException e)
			{
			}
			
		// keep the response for the toast in onPostExecute
		responseValue = ServiceConnection.PostAPI(URL, json.toString());
		return responseValue;
	}
	@Override
	protected void onPostExecute(String responseEnquiry) {
		System.out.println("responseEnquiryList===>"+responseValue);
		dialog.dismiss();
		// Duration 0 is Toast.LENGTH_SHORT. A null reply shows "Site Visit Not Saved." and the
		// screen stays open.
		Toast.makeText(InspectionFormActivity.this, responseValue != null ? responseValue : "Site Visit Not Saved.", 0).show();
		Intent  intent = new Intent(InspectionFormActivity.this,  ProposalDetailActivity.class);
		intent.putExtra("ProposalID", proposalid);
		if (responseValue != null) {
			intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
			intent.putExtra("Mode", mode);
			intent.putExtra("AppMode", "ON");
			startActivity(intent);
		}
	}
}


private void DisplaySaveQuestions(ViewGroup ll){
	for (int i = 0; i < proposals.length(); i++) {
		View child = ll.getChildAt(i);
		RadioGroup rg = (RadioGroup) ((TableRow) child).getChildAt(1);
		for(int m=0; m<2; m++){
			if(Checked[i]==m){
				rg.check(m);
			}
		}
	}
}


public void Hide(String List,int i){
	System.out.println("List of Functions=>"+List);
	System.out.println("question index =>"+i);
	String s = List.substring(1);
	if(s.contains("Q")){
		String[] que = s.split("[\\|]");
		System.out.println("how much to hide=>"+que[0]);
		View child = rootView.get(i+1);
		
		rootView.get(i+1).setVisibility(View.GONE);
	}
}

public void Show(String List,int i){
	System.out.println("List of Functions=>"+List);
	System.out.println("question index =>"+i);
	String s = List.substring(1);
	if(s.contains("Q")){
		String[] que = s.split("[\\|]");
		System.out.println("how much to hide=>"+que[0]);
		View child = rootView.get(i+1);
		TableRow tb = rootView.get(i+1);
		
		tb.setVisibility(View.VISIBLE);
	}
}

/**
 * When List contains "Q", makes visible the rows right after question i, one row per
 * comma-separated entry. The entry text itself is not used. With i = 3 and List "Q4,Q5", rows 4
 * and 5 are shown. postion is only printed, and the rows must exist in rootView.
 */
public void DropDownShow(String List,int postion,int i){
	System.out.println("List of Functions=>"+List);
	System.out.println("Position =>"+postion);
	System.out.println("Ques position =>"+i);
	if(List.contains("Q")){
		String[] que = List.split("[\\,]");
		System.out.println("how much to hide=>"+que.length);
		
		for(int a=1;a<=que.length;a++){
		TableRow tb = rootView.get(i+a);
		System.out.println("display =>"+i+a);
		tb.setVisibility(View.VISIBLE);
		}
	}	
}

public void DropDownValueChange(String List,int postion,int i,String PositionVal,String val){
	System.out.println("List of change=>"+List);
	System.out.println("drop Down Position =>"+postion);
	System.out.println("Ques index =>"+i);
	System.out.println("Ques index =>"+val);
	if(List.contains("Q")){
		String[] que = List.split("[\\,]");
		System.out.println("how much to hide=>"+que.length);
		
		for(int a=1;a<=que.length;a++){
			System.out.println("next row service path =>"+ServicePath[i+a]);
			
			// String.replace changes every "@ParentID" in the path, not only the first one.
			String TempURL = AppConstant.URL+ServicePath[i+a].replace("@ParentID", PositionVal);
			System.out.println("Temp URL==>"+TempURL);
			JsonAsyncFillDropDownData ja=new JsonAsyncFillDropDownData(TempURL,(i+a),ValuesOfQuestion[i+a]);
			ja.execute();
				
		}
	}
}

/**
 * Loads one dependent dropdown. It GETs TempURL, reads "Data" as items with "Text" and "Value",
 * and puts the texts in the row's visible spinner and the values in its hidden one, at matching
 * positions. The row at QuestionIndex must be a Combo row, since its first two controls are cast
 * to Spinner.
 */
public class  JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
	String TempURL;
	int QuestionIndex;
	String val;
	public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex, String val) {
		this.TempURL=TempURL;
		this.QuestionIndex=QuestionIndex;
		this.val=val;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		}

	@Override
	protected String doInBackground(String... params) {
		String URL =TempURL;
		System.out.println("URL=>"+URL);
		String responseEnquiry = ServiceConnection.GetAPI(URL);
		return responseEnquiry;
	}

	@Override
	protected void onPostExecute(String responseEnquiry) {
		System.out.println("responseEnquiryList===>"+responseEnquiry);
		if (responseEnquiry != null) {
			JSONObject jsonObj;
			try {
				
				jsonObj = new JSONObject(responseEnquiry);
				// This local array shadows the field, so the shared proposals array is not
				// replaced here.
				JSONArray proposals = jsonObj.getJSONArray("Data");
				System.out.println("query count=>"+proposals.length());
				 // An empty "Data" array leaves the row's current options in place.
				 if (proposals != null && proposals.length()!=0) {
					if(proposals.length()>0){
						String Text[] = new String[proposals.length()];
						String Value[] = new String[proposals.length()];

						for (int i = 0; i < proposals.length(); i++) {

		                    JSONObject c = proposals.getJSONObject(i);


		                    Text[i]= c.getString("Text");
		                    Value[i]= c.getString("Value");
		                    

						}
				
						TableRow tr = rootView.get(QuestionIndex);
						System.out.println("QuestionIndex=>"+QuestionIndex);
						System.out.println("child Count=>"+tr.getChildCount());
						LinearLayout ln = (LinearLayout) tr.getChildAt(0);
						System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
						System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
						System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
						Spinner sp = (Spinner) ln2.getChildAt(0);
						Spinner sp1 = (Spinner) ln2.getChildAt(1);
		
		                List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
		                List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
		     	        
		     	        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList); 
		     	        sp.setAdapter(spinnerArrayAdapter);
		     	        
		     	                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1); 
		
		     	        sp1.setAdapter(spinnerArrayAdapter1);
		     	           
		                //Onchange fire value binding
		     	       if(val.equalsIgnoreCase("")){
		     	       	sp.setSelection(0);
		
		     	       	}else if(val.equalsIgnoreCase("-1")){
		     	       		sp.setSelection(0);
		
		     	       	}else{
		                    System.out.println("Value==>"+val);
		                    int index = wordList1.indexOf(val);
		                    System.out.println("index position==>"+index);
		                    sp.setSelection(Math.max(index, 0));
		
		     	       	} 
				
				}else{
					System.out.println("Keep it as");
				}

			   }	 
			    else{
			    		System.out.println("===data not availble===");
			    	}
			    } catch (Exception e) {
			    	
			    // A reply that does not parse, or a target row that is not a Combo, shows
			    // Utils.showPopUp.
			    Utils.showPopUp(InspectionFormActivity.this);
				
			}
		} else{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					InspectionFormActivity.this);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog1,
								int id) {
							dialog1.dismiss();

						}
					});
			AlertDialog dialog1 = builder.create();
			dialog1.setTitle("Error");
			dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
			dialog1.setIcon(android.R.drawable.ic_dialog_alert);
			dialog1.show();
		}
	}

}
//For load offline data
private void getOfflineProposalDetailsDataFromSqlite()
{
// Reads the stored details of this proposal. With no rows, nothing is loaded and only a message is
// printed.
Cursor res = autodcrDb.getSpecificDataFromDetails(String.valueOf(proposalid));
    if (res.getCount() == 0) {
        res.close();
        	System.out.println("Error-Nothing found"); 
     return;
    }
    StringBuffer buffer = new StringBuffer();
    String sitevisitJson = "";
    // Column 5 holds the visit-list JSON, and with several rows the last one read wins. The other
    // columns and the buffer only feed the debug print.
    while (res.moveToNext()) {
     
    	String Id = res.getString(0);
     buffer.append("Id :" +Id + "\n");
      String proposalid = res.getString(1);
      buffer.append("proposalid :" +proposalid + "\n");
      String proposalstatus = res.getString(2);
      buffer.append("proposalstatus :"+ proposalstatus + "\n");
      String proposaltype = res.getString(3);
      buffer.append("proposaltype :" + proposaltype + "\n");
      String  detailsJson= res.getString(4);
      buffer.append("detailsJson :" + detailsJson + "\n\n");
      
      sitevisitJson = res.getString(5);
      buffer.append("sitevisitJson : " + sitevisitJson + "\n\n");
      
     }
    
    // The stored visit list goes through the same handler as the online reply, which picks the
    // visit at position and builds the form. Text that is not JSON is printed, and the form stays
    // empty.
    try {
    	JSONObject siteVisitObj = new JSONObject(sitevisitJson); 
    	fillSiteVisitsListDetails(siteVisitObj);
	} catch (JSONException e) {
		e.printStackTrace();
	}
    
    //show all data
    System.out.println("Data==>"+buffer.toString());
    res.close();
}



/**
 * Takes the visit at the intent's position from the "response" array. Its ID becomes
 * SiteVisitDateid, the SiteRecordId sent with each answer, and its SiteVisitNumber is kept. The
 * form is then loaded from SQLite in offline mode and also requested from the server. Any
 * exception is swallowed.
 */
private void fillSiteVisitsListDetails(JSONObject jsonObj){
		try {
			
			JSONArray jsonArray = jsonObj.getJSONArray("response");
			 proposals = jsonArray;
			 if (proposals != null && proposals.length()!=0) {
				 System.out.println("query count=>"+proposals.length());
			// The loop body ends with break, so it runs once, and it reads the visit at position
			// rather than at i. A position beyond the list throws, and the exception is swallowed.
			for (int i = 0; i < proposals.length(); i++) {

					
				JSONObject  c = proposals.getJSONObject(position);
				// The text after a leading "/Date(" and before '+' is parsed as milliseconds, so
				// "/Date(86400000+0000)/" gives 86400000. A value without '+' makes substring
				// throw, and the swallowed exception skips everything below, including the master
				// request.
				String jsonDate = c.getString("VisitedOn");
				String results = jsonDate.replaceAll("^/Date\\(", "");
				int index = results.indexOf('+');
				results = results.substring(0, index);
				long time = Long.parseLong(results);
				Date myDate = new Date(time);
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				String myDateString = sdf.format(myDate);

				// Set before the master request below, whose URL carries SiteVisitDateid, and
				// before any save, which sends it as SiteRecordId.
				SiteVisitDateid = c.getInt("ID");  // SiteVisitDateid==SiteRecordId
				siteVisitNo = c.getInt("SiteVisitNumber");

				// In offline mode the form is built from SQLite first. The master request below
				// starts in both modes, and a reply that parses rebuilds the form from its own
				// data.
				if(mode.equalsIgnoreCase("Offline")){
					getOfflineSiteVisitMasterDataFromSqlite();
				}
				 JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList2 = new JsonAsyncGetQueryCheckListMasterList();
				 jaJsonAsyncGetQueryList2.execute();
				 break;
			}
			 } else{
					Utils.showPopUp(InspectionFormActivity.this);
				}
			}
			catch (Exception e) {	
				
			}
	}

   /**
    * Builds the form from the stored master of this proposal. Column 2 holds the master JSON and
    * column 3 the saved answers as a JSON array. Without saved answers the online builder is used;
    * with them, the offline builder merges them in. Each row rebuilds the whole form, so with
    * several rows the last one is shown.
    */
   private void getOfflineSiteVisitMasterDataFromSqlite(){
		Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
		    if (res.getCount() == 0) {
		        res.close();
		        	System.out.println("Error-Nothing found"); 
		     return;
		    }
		    StringBuffer buffer = new StringBuffer();

		    while (res.moveToNext()) {
		     
		    	String Id = res.getString(0);
		     buffer.append("Id :" +Id + "\n");
		      String proposalid = res.getString(1);
		      buffer.append("proposalid :" +proposalid + "\n");
		      String siteVisitMasterObj= res.getString(2);
		      buffer.append("siteVisitMasterObj :" + siteVisitMasterObj + "\n");
		      String siteVisitMasterObj_out= res.getString(3);
		      buffer.append("siteVisitMasterObj_out :" + siteVisitMasterObj_out + "\n");
		      System.out.println("siteVisitMasterObj=>"+res.getString(2));
		      System.out.println("out=>"+res.getString(3));
		      
		    
		      try {
		    	  JSONObject siteVisitMasterObj1 = new JSONObject(siteVisitMasterObj); 

		    	  if(res.getString(3)==null){
		    		  fillSiteVisitMasterDetails(siteVisitMasterObj1);
		    	  }else{
		    		  			    		  
			    	  System.out.println("siteVisitMasterObj_out==>"+siteVisitMasterObj_out.toString());
		    		  
			    fillSiteVisitMasterDetails_offline(siteVisitMasterObj1,siteVisitMasterObj_out);
		    	  }
		    	  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    
		}
		    //show all data
		    System.out.println("Data==>"+buffer.toString());
		    res.close();
    }
   
   
   
   /**
    * Offline counterpart of fillSiteVisitMasterDetails with the same row layout. It also reads
    * RegExp, counts rows with attachments and takes each question's value and remark from the
    * saved answers instead of the master. It disables every control when SiteVisitFlagval is not
    * 1. Only JSONException is caught and printed, which leaves the rows built up to that point.
    */
   private void fillSiteVisitMasterDetails_offline(JSONObject jsonObj,String jsonObj_Out){
			try {
				
				JSONArray proposals1;
				main.removeAllViews();
				rootView.clear();
				proposals = jsonObj.getJSONArray("response");
				// The stored answers must be a JSON array whose items carry SiteVisitID, Value and
				// Remarks.
				proposals1 = new JSONArray(jsonObj_Out);
				
				System.out.println("responce val===>"+proposals);
				String Error=jsonObj.getString("error");
				System.out.println("Error val===>"+Error);
				System.out.println("proposals1===>"+proposals1.length());
				 if (proposals != null && proposals.length()!=0) {
				 
				 totalQueCount=proposals.length();
					 
					  Code=new String[proposals.length()];
					  ControlType=new String [proposals.length()];
					  MasterCheckListId= new int[proposals.length()];
					  OptionValues= new String[proposals.length()];
					  ParentID= new int[proposals.length()];
					  Question= new String[proposals.length()];
					  ValuesOfQuestion= new String[proposals.length()];
					  OnGround= new String[proposals.length()];
					  RecordSubType= new int[proposals.length()];
					  DependentOn= new String[proposals.length()];
					  DependentOnMe= new String[proposals.length()];
					  ServicePath= new String[proposals.length()];
					  RemarkVal= new String[proposals.length()];
					  RegExp= new String[proposals.length()];
					  RefId= new int[proposals.length()];
					  Visible=new int [proposals.length()];
					  RecordSubTypeCount=0 ;
					for (int i = 0; i < proposals.length(); i++) {

						JSONObject c = proposals.getJSONObject(i);


						Code[i]=c.getString("Code");
						ControlType[i]=c.getString("ControlType");
						MasterCheckListId[i]=c.getInt("MasterCheckListId");
						OptionValues[i]=c.getString("OptionValues");
						ParentID[i]=c.getInt("ParentID");
						Question[i]=c.getString("Question");
						RecordSubType[i]=c.getInt("RecordSubType");
						if(RecordSubType[i]>0){
							RecordSubTypeCount++;
						}
						DependentOn[i]=c.getString("DependentOn");
						DependentOnMe[i]=c.getString("DependentOnMe");
						ServicePath[i]=c.getString("ServicePath");
						RemarkVal[i]=c.getString("Remarks");
						RegExp[i]=c.getString("RegExp");
						RefId[i]=c.getInt("RefID");
						Visible[i]=c.getInt("Visible");
						//ANSWER FORMATTING HERE..............
						if(c.getString("OnGround").equalsIgnoreCase("")){
							OnGround[i]="";
						}else{
						OnGround[i]="# "+c.getString("OnGround");
						}
					}

					int[] SiteVisitID;
				    String[] Value;
				    String[] Remark_val;
				
					SiteVisitID=new int[proposals1.length()];
					Value = new String[proposals1.length()];
					Remark_val = new String[proposals1.length()];
					
					for (int i = 0; i < proposals1.length(); i++) {

						JSONObject c = proposals1.getJSONObject(i);

						SiteVisitID[i]=c.getInt("SiteVisitID");
						Value[i]=c.getString("Value");
						Remark_val[i]=c.getString("Remarks");

						System.out.println("SiteVisitID==>"+SiteVisitID[i]);
						      
					 }
					
					 // An answer belongs to a question when its SiteVisitID equals the question's
					 // MasterCheckListId, the same pairing loopQuestions uses when saving. A match
					 // sets the value and remark and ends the search. Each non-matching answer
					 // before it resets both to "", so a question with no match ends with empty
					 // strings.
					 for (int i = 0; i < proposals.length(); i++) {
						 
						 for (int j = 0; j < proposals1.length(); j++) {
							 if(MasterCheckListId[i]==SiteVisitID[j]){
								ValuesOfQuestion[i]=Value[j];
								RemarkVal[i]=Remark_val[j];
								break;
							 }
							 else{
								 ValuesOfQuestion[i]="";
										 RemarkVal[i]="";
							 
							 }
						 }
						 
						 System.out.println("ValuesOfQuestion==>"+i+"=="+ValuesOfQuestion[i]);
					 }
				 
				
				LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
				for (int i = 0; i < proposals.length(); i++) {
					System.out.println("Loop Value =>"+i);
					TableRow trow = new TableRow(this);
					TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

			    	// set margins of the table row
			    	tableRowParams.setMargins(10, 2, 10, 6);

			    	// set layout params
			    	trow.setLayoutParams(tableRowParams);

			    	trow.setPadding(5, 5, 5, 5);
			    	
			    	trow.setBackgroundColor(Color.parseColor("#ffffff"));
			    	trow.setId(i);

			    	
			    	 // The holder is stretched across the row with weight 1.
			    	 TableRow.LayoutParams tableRowLalmtpa = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
			    	LinearLayout ln=new LinearLayout(this);
			    	ln.setOrientation(LinearLayout.VERTICAL);
					ln.setLayoutParams(tableRowLalmtpa);

					LinearLayout ln1=new LinearLayout(this);
					ln1.setOrientation(LinearLayout.HORIZONTAL);


					TextView tv=new TextView(this); 
					tv.setWidth(700);
					tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

					if(ControlType[i].equalsIgnoreCase("lable")){
						tv.setText(Question[i]);
						if(RefId[i]>0){
							if(Question[i].equals("")){
						tv.setText(ValuesOfQuestion[i]);	}
						else{
							tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);}
						
						}
						tv.setTextColor(Color.parseColor("#000000"));
						tv.setTextSize(15);
						
					}else{
					tv.setText("Q. "+Question[i]);
					tv.setTextColor(Color.parseColor("#000000"));
					tv.setTextSize(13);
					}
					
					ln1.addView(tv);
					
					LinearLayout ln2=new LinearLayout(this);
					ln2.setOrientation(LinearLayout.HORIZONTAL);
					ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					ln2.setWeightSum(1.0f);
					
					if(ControlType[i].equalsIgnoreCase("Radio")){
						 String CurrentString = "";
						 String[] MainValuseparated= {"HelloWorld"};
						 String[] SecValuseparated= {"HelloWorld"};
						
						
						 String currentQuestionString="";
						if(OptionValues[i].contains("##")){
						 CurrentString = OptionValues[i];
						 String[] separated = CurrentString.split("##");
						 if(separated[0].contains("$")){
						 currentQuestionString = separated[0];
						 MainValuseparated = currentQuestionString.split("[\\$]");
						 }
						 if(separated[1].contains("Q")){
						 String currentQueValString = separated[1];
						 SecValuseparated = currentQueValString.split("[\\$]");
						 
						 System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
						 System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
						 }
						 }
						 
						 
					 		RadioButton[] rb = new RadioButton[2];
		            		RadioGroup rg = new RadioGroup(this); //create the RadioGroup
			            	rg.setId(MasterCheckListId[i]);
		            		rg.setOrientation(RadioGroup.HORIZONTAL);
		            		
		            		for(int m=0; m<2; m++){
		            			final String SecValuseparated1 = SecValuseparated[0];
		            			final int queIndex = i;
		            			rb[m]  = new RadioButton(this);
		            			String[] DisplayValue = MainValuseparated[0].split("[\\|]");
		            			if(m==0){
		            			rb[m].setText(DisplayValue[1]);
		            			
		            			rb[m].setId(m );
		            			rb[m].setOnClickListener(new View.OnClickListener() {
		            				   public void onClick(View v) {
		            					   Show2(SecValuseparated1,queIndex);
		            				   }
		            				  });
		            			}else{
		            				rb[m].setText(DisplayValue[2]);
			            			rb[m].setId(m  );
			            			rb[m].setOnClickListener(new View.OnClickListener() {
			            				   public void onClick(View v) {
			            					   Hide2(SecValuseparated1,queIndex);
			            				   }
			            				  });
		            			}
		            			rg.addView(rb[m]);
		            			// Unless the flag is 1, the buttons cannot be tapped, but their
		            			// saved state is still shown.
		            			if(SiteVisitFlagval==1){
		            				rb[m].setClickable(true);
		            			}else{
		            				rb[m].setClickable(false);
		            			}
		            		
		            		}
		            		
		            		//Find the value and set to Radiogroup
		            		if(ValuesOfQuestion[i].equalsIgnoreCase("1")){
		            			rb[0].setChecked(true);
		            		}else if(ValuesOfQuestion[i].equalsIgnoreCase("2")){
		            			rb[1].setChecked(true);
		            			
		            		}else{
		            			 rb[0].setChecked(false);
		            			 rb[1].setChecked(false);
		            		}
		            		rb[0].setTextSize(13);
		            		rb[1].setTextSize(13);
		            		rg.setLayoutParams(new LinearLayout.LayoutParams(600,70));
		            		ln2.addView(rg,0);//you add the whole RadioGroup to the layout				
							
							if(Visible[i]==0){
								trow.setVisibility(View.GONE);
							}else{
								trow.setVisibility(View.VISIBLE);
							}
							}else if(ControlType[i].equalsIgnoreCase("Combo")){
								String CurrentString = "";
								String[] MainValuseparated= {"HelloWorld"};
								String[] SecValuseparated= {"HelloWorld"};
								String[] AnsValuseparated= {"HelloWorld"};
								
								 String currentQuestionString="";
								if(OptionValues[i].contains("##")){
								 CurrentString = OptionValues[i];
								 String[] separated = CurrentString.split("##");
								 if(separated[0].contains("$")){
								 currentQuestionString = separated[0];
								 MainValuseparated = currentQuestionString.split("[\\$]");
								 }
								 if(separated[1].contains("Q")){
								 String currentQueValString = separated[1];
								 SecValuseparated = currentQueValString.split("[\\$]");
								 
								 System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
								 System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
								 }
								 
								if(SecValuseparated[0].contains("Q")){
									SecValuseparated[0] = SecValuseparated[0].substring(1);
									String ansvalueString = SecValuseparated[0];
									AnsValuseparated = ansvalueString.split("[\\|]", -1);
									 System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
									 }
								 
								 }
								//Formatting text parse 
								 MainValuseparated[0]=MainValuseparated[0].substring(1);
								 String optionText =MainValuseparated[0];
								 final List<String> spinnerArray =  Arrays.asList(optionText.split("[\\|]+"));
								 MainValuseparated[1]=MainValuseparated[1].substring(1);
								 String optionTextValue =MainValuseparated[1];
								 List<String> spinnerArrayValue =  Arrays.asList(optionTextValue.split("[\\|]+"));
								 
								 //Name
								 Spinner spinner = new Spinner(this);
									  
		        	                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, spinnerArray); 
		        	                spinner.setAdapter(spinnerArrayAdapter);
								//Value 
	        	                
	        	                Spinner spinner1 = new Spinner(this);
								  
	        	                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue); 
	        	                spinner1.setAdapter(spinnerArrayAdapter1);
							//binding complete
	        	                System.out.println("Data bind to spinner====");
	        	                
	        	               final String Listval[] = AnsValuseparated;
	        	               final int QuePos = i;
	        	            final String val = SecValuseparated[0];
	        	            // For MasterCheckListId 116 and 140, the shown label is kept in a
	        	            // field. Here that is still the first option, because the saved
	        	            // selection is applied further down; the listener below updates it on
	        	            // every selection.
	        	            if(MasterCheckListId[i]==116){
	        	            	str_natureOfraod=spinner.getSelectedItem().toString();
	        	            }
	        	            
	        	            
	        	            if(MasterCheckListId[i]==140){
	        	            	str_WaterBodies200=spinner.getSelectedItem().toString();
	        	            }
	        	               
	        	               spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(AdapterView<?> parent,
															   View view, final int position, long id) {

										// To show background color in spinner view
										((TextView) parent.getChildAt(0)).setTextSize(13);
										((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));					

										if(MasterCheckListId[QuePos]==116){
											str_natureOfraod=spinnerArray.get(position);
			        	            }
			        	            
			        	            
			        	            if(MasterCheckListId[QuePos]==140){
			        	            	str_WaterBodies200=spinnerArray.get(position);
			        	            }

										if(val.contains("Q")){
											
											String functionsList = Listval[position];
											System.out.println("Selected Position=>"+position);
											DropDownShow( functionsList,  position,  QuePos);
											
										}	
										else{
											System.out.println("===== No need to set listener====");
										}


										// dependent Question
										if(DependentOnMe[QuePos].contains("Q")){
											System.out.println("======Dependent Question===");
											String DependentQuestion=DependentOnMe[QuePos];
											String valueofIndexPosion=spinner1.getItemAtPosition(position).toString();
											System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
											DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion,"");
										}else{
											System.out.println("====== NO Dependent Question===");
										}
									}

									@Override
									public void onNothingSelected(AdapterView<?> parent) {

									}
								});

	        	               spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
	        	               spinner1.setLayoutParams(new LinearLayout.LayoutParams(200,70));
	        	               spinner1.setVisibility(spinner1.GONE);
		            		ln2.addView(spinner,0);
		            		ln2.addView(spinner1,1);
	        	                
		            		
		            		
		            	//dropdown bind Value and perform action
							 if(ValuesOfQuestion[i].equalsIgnoreCase("")){
	 		            			spinner.setSelection(0);
	 		            		}else if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
	 		            			spinner.setSelection(0);
	 		            			
	 		            		}else{
									 String a = ValuesOfQuestion[i];
									 System.out.println("Value==>"+a);
				 		             int index = spinnerArrayValue.indexOf(a);
				 		            System.out.println("index position==>"+index);
									 spinner.setSelection(Math.max(index, 0));
	 		            		}

							if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
							// Unless the flag is 1, the spinner is disabled. The selection
							// restored above is still reported to its listener, so rows and
							// dependents update even on a read-only form.
							if(SiteVisitFlagval==1){
			            			spinner.setEnabled(true);
			            	}else{
			            		spinner.setEnabled(false);
			            	}	
								
							}else if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")){ //Check List Question	

								int queval=i;
								String CurrentString = "";
								String[] MainValuseparated= {"HelloWorld"};
								String[] SecValuseparated= {"HelloWorld"};
								String[] AnsValuseparated= {"HelloWorld"};
								
								 String currentQuestionString="";
								if(OptionValues[i].contains("##")){
								 CurrentString = OptionValues[i];
								 String[] separated = CurrentString.split("##");
								 System.out.println("First Part=>"+separated[0]);
								 System.out.println("Second Part=>"+separated[1]);
								 
								 if(separated[0].contains("$")){
								 currentQuestionString = separated[0];
								 MainValuseparated = currentQuestionString.split("[\\$]");
								 System.out.println("CurrentString1=>"+currentQuestionString);
								 System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
								 System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
								 }
								 System.out.println("Second Part=>"+separated[1]);
								 if(separated[1].contains("Q")){
									
								 String currentQueValString = separated[1];
								 SecValuseparated = currentQueValString.split("[\\$]");
								 
								 System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
								 System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
								 }
								 else{
									 System.out.println("Not contains");
								 }
								
								 if(SecValuseparated[0].contains("Q")){
									SecValuseparated[0] = SecValuseparated[0].substring(1);
									String ansvalueString = SecValuseparated[0];
									AnsValuseparated = ansvalueString.split("[\\|]");
									 System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
									 }
								 
								 }
								//Formatting text parse 
								 MainValuseparated[0]=MainValuseparated[0].substring(1);
								 String optionText =MainValuseparated[0];
								 final List<String> spinnerArray =  Arrays.asList(optionText.split("[\\|]+"));
								 MainValuseparated[1]=MainValuseparated[1].substring(1);
								 String optionTextValue =MainValuseparated[1];
								 List<String> spinnerArrayValue =  Arrays.asList(optionTextValue.split("[\\|]+"));
								
								 final TextView popText = new TextView(getApplicationContext());
									popText.setWidth(530);
								
									popText.setTextSize(13);
									popText.setMaxHeight(75);
									popText.setKeyListener(null);

					            	if(ValuesOfQuestion[i].equalsIgnoreCase("")){
					            		popText.setText("Select");
		            		}else{
		            			popText.setText(ValuesOfQuestion[i]);
		            			int count = spinnerArray.size();
		            			StringBuilder stringBuilder=new StringBuilder();
		            			 for(int r=0;r<count;r++){
		            				 String compareval=spinnerArrayValue.get(r);
		            				 if( Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)){
		            					 if(stringBuilder.length()!=0)
		            					 stringBuilder.append(",");
		            				 stringBuilder.append(spinnerArray.get(r));
		            				 System.out.println("=== contains===");
		            				 System.out.println("=== stringBuilder==="+stringBuilder);
		            				}
		            				 else
		            				 {
		            					 System.out.println("=== not contain===");		            					 
		            					}
		            			 }
								 popText.setText(stringBuilder);
								 // For MasterCheckListId 138, when the restored labels do not
								 // include "Water bodies", updateData_UploadImageMand is called
								 // for this proposal with "138" and "0". The dialog's OK handler
								 // repeats this check for new picks.
								 if(MasterCheckListId[i]==138){
									str_waterboby= stringBuilder.toString();
									if(!str_waterboby.contains("Water bodies")){
            							autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid),String.valueOf("138"),"0");
									}
								}

		            		}
									popText.setTextColor(Color.parseColor("#000000"));
									ImageView image = new ImageView(this);
									image.setImageResource(R.drawable.spinnertri);
										int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
										switch(screenSize) {
										    case Configuration.SCREENLAYOUT_SIZE_LARGE:
										      
										        image.setPadding(0, 24, 0, 0);
										        break;

										    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
										       
										    	 image.setPadding(0, 46, 0, 0);

										        break;

										    default:

										        break;
										}
		            		ln2.addView(popText,0);
							ln2.addView(image,1);
			
			
			                final int queval1=i;
			            	popText.setOnClickListener(new View.OnClickListener() {
			            		@Override
			                    public void onClick(View view) {
			            		
			                        // convert option list to CharSequence[]
			                        CharSequence[] dialogList = spinnerArray.toArray(new
			                                CharSequence[spinnerArray.size()]);

			                        android.app.AlertDialog.Builder builderDialog = new
			                                android.app.AlertDialog.Builder(InspectionFormActivity.this);
			                        builderDialog.setTitle("Select Item");
			                        
			                        int count = dialogList.length;
			                        boolean[] is_checked = new boolean[count];

			                        for(int r=0;r<count;r++){
				           				 if( Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
				           					 is_checked[r]=true;
				           				 System.out.println("=== contains===");
				           				}
				           				 else
				           				 {
				           					is_checked[r]=false;
				           				 System.out.println("=== not contain===");	
				           					}
				           				}
			            	
			                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new 
			                                DialogInterface.OnMultiChoiceClickListener() {
			                            @Override
			                            public void onClick(DialogInterface dialog, int whichButton,
			                                                boolean isChecked) {
			                            	
			                            }
			                        });

			                        builderDialog.setPositiveButton("OK", new
			                                DialogInterface.OnClickListener() {
			                                    @Override
			                                    public void onClick(DialogInterface dialog, int
			                                            which) {

			                                        ListView list = ((AlertDialog)
			                                                 dialog).getListView ();
			                                        StringBuilder stringBuilder = new StringBuilder();
			                                        for(int i=0; i < list.getCount(); i++) {
			                                            boolean checked = list.isItemChecked(i);
			                                            if (checked == true) {
			                                                if (stringBuilder.length() > 0) 
			                                                    stringBuilder.append(",");
			                                                stringBuilder.append( (list.getItemAtPosition(i))
			                                                        .toString());
			                                            }
			                                        }
			                                        if (stringBuilder.toString().trim().equals("")) {
			                                            popText.setText(stringBuilder);
			                                            stringBuilder.setLength(0);
			                                        }
			                                        else {
			                                            popText.setText(stringBuilder);
			                                            if(MasterCheckListId[queval1]==138){
			                       							str_waterboby= stringBuilder.toString();
			                       							if(!str_waterboby.contains("Water bodies")){
					                    						autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid),String.valueOf("138"),"0");
			                       							}
			                       						}
			                                        }
			                                    }

			                                });
			                        builderDialog.setNegativeButton("Cancel", new
			                                DialogInterface.OnClickListener() {
			                                    @Override
			                                    public void onClick(DialogInterface dialog, int
			                                            which) {
			                                        popText.setText("Select");
			                                    }
			                                });

			                        android.app.AlertDialog alert = builderDialog.create();
			                        alert.show();
			                    }
			                });
			            	// A disabled text also ignores the tap that would open the dialog.
			            	if(SiteVisitFlagval==1){
		            			popText.setEnabled(true);
		            	}else{
		            		popText.setEnabled(false);
		            	}
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}

							}else if(ControlType[i].equalsIgnoreCase("Text")){
								EditText edt=new EditText(this);
								edt.setWidth(530);
								edt.setTextSize(13);
								ln2.addView(edt,0);
								edt.setText(ValuesOfQuestion[i]);
								final int val = i;
								// A non-empty RegExp adds a watcher that tests the whole entry
								// with String.matches after each change. A mismatch shows a toast
								// and, unless the entry is "0" or empty, drops the last character.
								// setText runs the watcher again, so characters are dropped until
								// the rest matches: with "[0-9]*", "12ab" becomes "12". The saved
								// value is set before the watcher is added, so it is not checked.
								if(!RegExp[i].equalsIgnoreCase("")){
								 edt.addTextChangedListener(new TextWatcher() {

							            public void onTextChanged(CharSequence s, int start, int before, int count) {
							            }

							      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							      }

							            public void afterTextChanged(Editable s) {
							            	if(!edt.getText().toString().matches(RegExp[val])){
							            		Toast.makeText(getApplicationContext(),"Invalid Inputs..", 0).show(); 
							            		String temp = edt.getText().toString();						            	
							            		System.out.println("=== temp=====>"+temp);
							            		// An entry of "0" that fails the pattern is kept. It
							            		// is set again with the watcher removed, so no
							            		// repeated trimming starts.
							            		if(temp.equalsIgnoreCase("0")){
							            			edt.removeTextChangedListener(this);
							            			edt.setText(temp);
							            			edt.addTextChangedListener(this);
							            		}else if(temp.equalsIgnoreCase("")){
							            			//do nothing
							            		}else{
							            		temp = temp.substring(0,temp.length()-1);
							            		edt.setText(temp);
							            		}
							            		
							            	}
							            }
							        });	
							      }
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
								if(Arrays.asList(Direction).contains(Question[i])){
									trow.setVisibility(View.VISIBLE);
								}
								if(SiteVisitFlagval==1){
									edt.setEnabled(true);
				            	}else{
				            		edt.setEnabled(false);
				            	}		
							}
							else if(ControlType[i].equalsIgnoreCase("Integer")){
								EditText edt=new EditText(this);
								edt.setWidth(530);
								edt.setTextSize(13);
								edt.setInputType(InputType.TYPE_CLASS_NUMBER);
								ln2.addView(edt,0);
								edt.setText(ValuesOfQuestion[i]);
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
								if(Arrays.asList(Direction).contains(Question[i])){
									trow.setVisibility(View.VISIBLE);
								}
								if(SiteVisitFlagval==1){
									edt.setEnabled(true);
				            	}else{
				            		edt.setEnabled(false);
				            	}	
							}
							else if(ControlType[i].equalsIgnoreCase("Double")){
								EditText edt=new EditText(this);
								edt.setWidth(530);
								edt.setTextSize(13);
								edt.setInputType(8194); // number with decimal
								ln2.addView(edt,0);
								edt.setText(ValuesOfQuestion[i]);
								
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
								if(Arrays.asList(Direction).contains(Question[i])){
									trow.setVisibility(View.VISIBLE);
								}
								if(SiteVisitFlagval==1){
									edt.setEnabled(true);
				            	}else{
				            		edt.setEnabled(false);
				            	}	
								
							}else if(ControlType[i].equalsIgnoreCase("lable")){
							
								ln2.setVisibility(View.GONE);
								trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}
							}
							if(RecordSubType[i]>0){
								System.out.println("=====fillSiteVisitMasterDetails");
								final String Questionval = Question[i];
								final int RecordSubTypeval = RecordSubType[i];
								
							ImageView img = new ImageView(this);
						img.setImageResource(R.drawable.attachmenticon);
						img.setPadding(10, 2, 0, 2);
						// Unless the flag is 1, the attachment icon is hidden. This builder also
						// passes BANO as "Proposalno".
						if(SiteVisitFlagval==1){
							img.setVisibility(View.VISIBLE);
	            	}else{
	            		img.setVisibility(View.GONE);
	            	}
						
							img.setOnClickListener(new View.OnClickListener() {
								   public void onClick(View v) {
								      Intent i_stream = new Intent(InspectionFormActivity.this, ImageUploadActivity_Rest.class);
								      i_stream.putExtra("ScreenFlow", "InspectionForm");
								      i_stream.putExtra("SiteVisitID", SiteVisitDateid);
								      i_stream.putExtra("ProposalID", proposalid);
								      i_stream.putExtra("PersonID", personid);
								      i_stream.putExtra("Question", "Q. "+Questionval);  // Complete Question
								      i_stream.putExtra("RecordSubType",RecordSubTypeval ); // Record Sub Type
								      i_stream.putExtra("Proposalno", BANO);
								      startActivity(i_stream);
								   }

								  });

							
							         ln2.addView(img);
							}
							
							
							
							LinearLayout ln3 = new LinearLayout(this);
							ln3.setOrientation(LinearLayout.HORIZONTAL);
							TextView ASPerPlan=new TextView(this); 
							ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
							ASPerPlan.setTextSize(12);
							ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
							ASPerPlan.setWidth(700);
							if(ControlType[i].equalsIgnoreCase("lable")  ){
								ln3.setVisibility(View.GONE);
							}
							else if(OnGround[i].equalsIgnoreCase("")  ){
								ln3.setVisibility(View.GONE);
								
								
							}else if(OnGround[i].equalsIgnoreCase(" ")  ){
								ln3.setVisibility(View.GONE);
							}
							ln3.addView(ASPerPlan,0);
							
							//REMARK INFORMATION
							LinearLayout ln4=new LinearLayout(this);
							ln4.setOrientation(LinearLayout.HORIZONTAL);
							TextView Remark=new TextView(this); 
							Remark.setTextSize(13);
							Remark.setText(Html.fromHtml("<i>Remark: </i>"));
							Remark.setTextColor(Color.parseColor("#000000"));
							Remark.setWidth(100);
							ln4.addView(Remark,0);
							EditText edtRemark =new EditText(this);
							edtRemark.setWidth(460);
							edtRemark.setTextSize(13);
							edtRemark.setPadding(5, 0,0, 0);
							edtRemark.setText(RemarkVal[i]);
							if(SiteVisitFlagval==1){
			            			edtRemark.setEnabled(true);
			            	}else{
			            		edtRemark.setEnabled(false);
			            	}
							ln4.addView(edtRemark,1);
							
							if(ControlType[i].equalsIgnoreCase("lable")){
								ln4.setVisibility(View.GONE);
							}
							ln.addView(ln1);
							ln.addView(ln2);
							ln.addView(ln3);
							ln.addView(ln4);
							
							trow.addView(ln);
							rootView.add(trow);
							main.addView(trow);
						}
			     }
			} catch (JSONException ex) {
				ex.printStackTrace();
		}
		
	}		
	
 /**
  * Toggles the rows after a Radio question when its first option is picked. List loses its first
  * character and must contain "Q"; without a '|' there is no que[1] and nothing is hidden.
  * que[0] and que[1] are comma lists, and only their lengths matter. With i = 4, que[0] =
  * "Q5,Q6" and que[1] = "Q7,Q8,Q9" show rows 5 and 6 and hide rows 7, 8 and 9.
  */
 public void Show2(String List,int i){
	 	System.out.println("Show Functions calls=>");
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		
		String s = List.substring(1);
		if(s.contains("Q")){
			String[] que = s.split("[\\|]");
			System.out.println("how much to show=>"+que[0]);
			System.out.println("how much to show length=>"+que[0].length());
			// pre counts the rows of the first block, so the hidden block starts right after the
			// shown one.
			int pre=0;
			if(que[0].length()>0){
			if(que[0].contains("Q")){
				String val=que[0];
				String[]val1=val.split("[\\,]");
				System.out.println("Show2 length==>"+val1.length);
				pre=val1.length;
				for(int m=1;m<=val1.length;m++){
					System.out.println("question show=>"+m);
					View child = rootView.get(i+m);
					TableRow tb = rootView.get(i+m);
					tb.setVisibility(View.VISIBLE);
				}
			}
			}
			// que.length above 1 requires a '|' in the list. Both blocks must end within rootView,
			// because get does not clamp the index.
			if(que.length>1 && que[1].length()>0){
			if(que[1].contains("Q")){
				String val1=que[1];
				String[]val2=val1.split("[\\,]");
				System.out.println("Show2 length=>"+val2.length);
				for(int m=1;m<=val2.length;m++){
					System.out.println("question show=>"+m);
					View child = rootView.get(pre+i+m);
					rootView.get(pre+i+m).setVisibility(View.GONE);
				}
			}
			}
		}
	}

/**
 * Mirror of Show2 for the second option: the que[0] block after row i is hidden and the que[1]
 * block after it is shown. The input rules are the same: first character dropped, "Q" required,
 * and without a '|' nothing is shown.
 */
public void Hide2(String List,int i){
	String s = List.substring(1);
	if(s.contains("Q")){
		String[] que = s.split("[\\|]");
		System.out.println("how much to hide=>"+que[0]);
		// valInt plays the role of pre in Show2: the shown block starts right after the hidden
		// one.
		int valInt = 0;
		if(que[0].length()>0){
			if(que[0].contains("Q")){
				String val=que[0];
				String[]val1=val.split("[\\,]");
				System.out.println("Hide2 length==>"+val1.length);
				valInt=val1.length;
				for(int m=1;m<=val1.length;m++){
					System.out.println("question Hide=>"+m);
					View child = rootView.get(i+m);
					rootView.get(i+m).setVisibility(View.GONE);
				}
			}
		}
		if(que.length>1 && que[1].length()>0 ){
			if( que[1].contains("Q")){
				String val1=que[1];
				String[]val2=val1.split("[\\,]");
				System.out.println("Hide2 length=>"+val2.length);
				for(int m=1;m<=val2.length;m++){
					System.out.println("question Hide=>"+m);
					View child = rootView.get(i+valInt+m);
					TableRow tb = rootView.get(i+valInt+m);
					tb.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}



}
