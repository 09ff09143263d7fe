/*
 * Loads one site visit's inspection checklist from a web service, builds a form row per question,
 * and posts the answers back. onCreate starts JsonAsyncGetSiteVisitList, which picks the visit at
 * the intent's position, stores its ID and number, then starts
 * JsonAsyncGetQueryCheckListMasterList. That task fills parallel per-question arrays and appends
 * one TableRow per question to both main and rootView in the same order. Radio clicks and spinner
 * selections show, hide or refill later rows by adding offsets to a question index. The save
 * button runs loopQuestions, which reads the rows by that index and posts only when no visible
 * input question is left blank.
 */
package com.app.panjab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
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

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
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
	 * These arrays, together with ParentID, RefId and Visible, are sized and filled by
	 * JsonAsyncGetQueryCheckListMasterList; index i in each one describes the same question, which
	 * is also row i of rootView and child i of main.
	 */
	String[] Code;
	String[] ControlType;
	String[] OptionValues ;
	int[] MasterCheckListId ;
	String[] Question;
	/**
	 * Saved answer per question from the "Value" key: "1" or "2" for Radio, a value from the
	 * option value list for Combo, ';'-joined option values for MultiSelectCombo, or plain text
	 * for the edit fields; used to restore the control when the row is built.
	 */
	String[] ValuesOfQuestion;
	/**
	 * Either empty or the server's "OnGround" text prefixed with "# "; shown in italics under the
	 * control and hidden when empty.
	 */
	String[] OnGround;
	int[] RecordSubType;
	String[] DependentOn;
	/**
	 * A comma-separated list containing "Q" marks a Combo whose answer drives later dropdowns;
	 * DropDownValueChange uses only the number of entries, refilling that many rows directly after
	 * the question.
	 */
	String[] DependentOnMe;
	String[] ServicePath;
	String[] RemarkVal;
	Button save;
	
	/**
	 * Index into the GetSiteVisitsList response that selects which visit this form edits; defaults
	 * to 0 when the intent has no extra.
	 */
	int position;
	LinearLayout llnew;
	TextView textBA;
	String ProposalType;
	String BANO;
	
	/**
	 * When 1 the save button is shown, otherwise the form is read-only; the value is also
	 * forwarded to ProposalDetailActivity after a save.
	 */
	int SiteVisitFlagval;
	
	/**
	 * Filled only by GetSiteVisitCheckListData, sized to that response rather than to the question
	 * list.
	 */
	String[] Description;
	String[] Remarks;
	int[] SiteVisitID;
	int[] Value;
	int[] Checked;
	int[] ParentID;
	int[] RefId;
	int[] Visible;
	
	int personid; 
	int siteVisitNo;

	/**
	 * Shared by JsonAsyncGetQueryCheckListMasterList and GetSiteVisitCheckListData; whichever
	 * finishes last leaves its array here, and DisplaySaveQuestions takes its loop bound from it.
	 */
	JSONArray proposals = null;
	/**
	 * ID of the chosen visit, set in JsonAsyncGetSiteVisitList before the checklist is requested;
	 * it goes into the checklist, image upload and final-submit URLs and into every saved record
	 * as SiteRecordId.
	 */
	int SiteVisitDateid;
	/**
	 * Rows in question order; Show2, Hide2, Show, Hide, DropDownShow and JsonAsyncFillDropDownData
	 * reach rows as rootView.get(i + offset), so this list must stay aligned with the per-question
	 * arrays.
	 */
	ArrayList<TableRow> rootView = new ArrayList<TableRow>();
	TableLayout main;
	/**
	 * Scratch values rewritten for each Radio or Combo row inside loopQuestions before being put
	 * into that row's record.
	 */
	int radiobuttonval;
	int dropdownval;
	/**
	 * Number of questions in the last checklist response; loopQuestions walks exactly this many
	 * children of main, and it stays 0 until the checklist loads.
	 */
	int totalQueCount;
	/**
	 * Count of visible questions left blank in the current loopQuestions pass; the save request is
	 * sent only when it ends at 0.
	 */
	int uploadingFalg;
	// Answers collected for upload
	JSONArray jsonArray = new JSONArray();

	int proposalid;
	/**
	 * Reads the proposal, file number and visit position from the intent and the person and flag
	 * values from shared preferences, then starts the two-step load. The network task runs in the
	 * background, so the save listener is attached before any question rows exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panjab_activity_inspection_form);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.panjab_activitylogo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>PUNJAB Officials</font></b>"));
		// Missing extras default to 0, which then go straight into the service URLs.
		proposalid = getIntent().getIntExtra("Proposalid", 0);
		BANO = getIntent().getStringExtra("FileNo");
		position = getIntent().getIntExtra("position", 0);
		System.out.println("position==>"+position);
		// set the main view
		save = (Button) findViewById(R.id.button);
		main = (TableLayout) findViewById(R.id.linearLayout2);
		textBA = (TextView) findViewById(R.id.textBA);
		SharedPreferences pref_person = getSharedPreferences("targetPrefs",
				Context.MODE_PRIVATE);
		// PersonID defaults to 0 when no value was stored; it is sent in the visit-list URL and to
		// ImageUploadActivity.
		personid = pref_person.getInt("PersonID", 0);

		SharedPreferences pref = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
		ProposalType = pref.getString("ProposalType", "");
		
		SharedPreferences SiteVisitFlagPrefs = getSharedPreferences(
				"SiteVisitFlagPrefs", Context.MODE_PRIVATE);
		SiteVisitFlagval = SiteVisitFlagPrefs.getInt("SiteVisitFlag", 0);

		textBA.setText(BANO);

		// Only this first request is started here; the checklist request needs SiteVisitDateid and
		// is started from this task's onPostExecute.
		JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
		jaJsonAsyncGetSiteVisitList.execute();

		// With any flag other than 1 the button is GONE, so loopQuestions and the save request
		// can't be reached from this screen.
		if (SiteVisitFlagval == 1) {
			save.setVisibility(View.VISIBLE);
		} else {
			save.setVisibility(View.GONE);
		}
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loopQuestions(main);			
							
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
		// The home item opens DashBoard_new without finishing this activity, so this form stays on
		// the back stack.
		int id = item.getItemId();
		if (id == R.id.action_home) {
			Intent intent = new Intent(InspectionFormActivity.this, DashBoard_new.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
	
	
	/**
	 * Validates and serialises the form. For each visible row it reads the control by fixed child
	 * positions, turns the answer into one JSONObject, and counts blank answers in uploadingFalg.
	 * Label rows and rows with an unknown ControlType add nothing. Remarks are sent but never
	 * required.
	 */
	private void loopQuestions(ViewGroup ll) {		
		uploadingFalg=0;
		// A fresh array on each call keeps records from an earlier tap with blank answers from
		// being sent a second time.
		jsonArray = new JSONArray();
		for (int i = 0; i < ll.getChildCount(); i++) {
		}
		// Assumes child i of main is the row built for question i; tapping save before the
		// checklist loads does nothing because totalQueCount is 0.
		for (int i = 0; i < totalQueCount; i++) {
		View child = ll.getChildAt(i);
		TableRow tr = (TableRow) child;
		
		// GONE rows, hidden by the Visible flag or by a show/hide rule, are neither checked nor
		// sent.
		if (tr.getVisibility() == View.VISIBLE) {
			System.out.println("=====table row visible====");
			if(ControlType[i].equalsIgnoreCase("lable")){
			}
			if (ControlType[i].equalsIgnoreCase("Combo")) {
				LinearLayout ln = (LinearLayout) tr.getChildAt(0);
				// Row layout is ln with children 0 question text, 1 control holder, 2 OnGround
				// hint, 3 remark holder; in the remark holder child 1 is the EditText.
				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
				Spinner sp = (Spinner) ln2.getChildAt(0);
				Spinner sp1 = (Spinner) ln2.getChildAt(1);
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
				EditText edt = (EditText) ln4.getChildAt(1);
				// Selecting the "Select" label marks the question unanswered with value -1,
				// whatever value sits at that position.
				if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
					dropdownval=-1;
				}else{												
					// The hidden spinner holds option values at the same positions as the visible
					// labels, so moving it to the label's position yields the value; for labels
					// [Select, Yes, No] and values [-1, 1, 2], picking "No" gives 2.
					int val=sp.getSelectedItemPosition();	
					sp1.setSelection(val);
					String valSecond=sp1.getSelectedItem().toString();
					// Every option value of a Combo must parse as an int, since a
					// NumberFormatException here is not caught.
					dropdownval=Integer.parseInt(valSecond);
					System.out.println("Selected VAlue of Spinner=>"+dropdownval);				
				}
				if(dropdownval==-1){
					uploadingFalg++;
					System.out.println("Question not fill=>"+Question[i]);
				}
				JSONObject obj = new JSONObject();
				try {
					// SiteVisitID carries the master checklist ID and RefID the question's RefID;
					// Checked and VerifiedFlag are always sent as 0 and "0" by this method.
					obj.put("SiteVisitID", MasterCheckListId[i]);
					obj.put("Checked",  0);
					obj.put("Remarks", edt.getText().toString());
					obj.put("VerifiedFlag", "0");
					obj.put("Value",dropdownval);
					obj.put("SiteRecordId",SiteVisitDateid);
					obj.put("SiteVisitNo",siteVisitNo);
					obj.put("RefID",RefId[i]);
				} catch (JSONException e) {			
					e.printStackTrace();
				}
				jsonArray.put(obj);
			}	
			if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {	
				System.out.println("Multi Selection control===MultiSelectCombo>");
				LinearLayout ln = (LinearLayout) tr.getChildAt(0);
				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
				TextView txt = (TextView) ln2.getChildAt(0);
				System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());
				String temp=txt.getText().toString();
				
				String[] temValue = new String[]{"HelloWorld"};
				// The text shown in the multi-select field is the ','-joined list of chosen labels
				// built by its dialog.
				temValue = temp.split("[\\,]");
				String[] MainValuseparated = new String[] { "HelloWorld"};
				String[] SecValuseparated = new String[] { "HelloWorld"};				
				String[] AnsValuseparated = new String[] { "HelloWorld"};
				// OptionValues must contain "##" and a '$' in its first part so that
				// MainValuseparated has two entries for the index 1 reads below.
				if(OptionValues[i].contains("##")){
					String CurrentString = OptionValues[i];
					String[] separated = CurrentString.split("##");					
					System.out.println("First Part=>" + separated[0]);
					System.out.println("Second Part=>" + separated[1]);
					if(separated[0].contains("$")){
						String CurrentString1 = separated[0];						
						MainValuseparated = CurrentString1.split("[\\$]");
						System.out.println("CurrentString1=>" + CurrentString1);						
						System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
						System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
					}
				}
				// The first character of each list is dropped before splitting on runs of '|', as
				// when the row was built, so labels and values line up by position.
				MainValuseparated[0] = MainValuseparated[0].substring(1);							
				List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
				MainValuseparated[1] = MainValuseparated[1].substring(1);							
				List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
				final StringBuilder stringBuilder = new StringBuilder();
				// Values are collected in option order, not in the order the labels appear in the
				// text: with labels [Low, Mid, High], values [1, 2, 3] and text "High,Low", the
				// result is "1;3".
				for (int k = 0; k < spinnerArray.size(); k++) { 
				    for(int m=0;m<temValue.length;m++){				    	
						if(temValue[m].equalsIgnoreCase(spinnerArray.get(k))){
						if (stringBuilder.length() != 0) {
					    	stringBuilder.append(";");
					    }
						stringBuilder.append(spinnerArrayValue.get(k));
						}
				    }
				}
				System.out.println(" stringBuilder Value==>"+stringBuilder);
				
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
				EditText edt = (EditText) ln4.getChildAt(1);
				// Text such as "Select" or an empty string matches no label unless an option
				// carries that exact label, so the question counts as unanswered.
				if(stringBuilder.length()==0){
					uploadingFalg++;
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("SiteVisitID", MasterCheckListId[i]);
					obj.put("Checked",  0);
					obj.put("Remarks", edt.getText().toString());
					obj.put("VerifiedFlag", "0");
					obj.put("Value",stringBuilder);
					obj.put("SiteRecordId",SiteVisitDateid);
					obj.put("SiteVisitNo",siteVisitNo);
					obj.put("RefID",RefId[i]);
				} catch (JSONException e) {			
					e.printStackTrace();
				}
				jsonArray.put(obj);
			}
			if (ControlType[i].equalsIgnoreCase("Radio")) {
			
				LinearLayout ln = (LinearLayout) tr.getChildAt(0);
				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
				RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
				EditText edt = (EditText) ln4.getChildAt(1);

				// The two buttons were given ids 0 and 1 when built, so no selection becomes 0
				// (unanswered), the first button 1 and the second 2, matching the "1"/"2" values
				// used to restore the group.
				if (rg.getCheckedRadioButtonId() == -1) {
					radiobuttonval =0 ;
				} else if (rg.getCheckedRadioButtonId() == 0) {
					radiobuttonval = 1;
				} else {
					radiobuttonval = 2;
				}
				if(radiobuttonval==0){
					uploadingFalg++;
					System.out.println("Question not fill=>"+Question[i]);
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("SiteVisitID", MasterCheckListId[i]);
					obj.put("Checked",  0);
					obj.put("Remarks", edt.getText().toString());
					obj.put("VerifiedFlag", "0");
					obj.put("Value",radiobuttonval);
					obj.put("SiteRecordId",SiteVisitDateid);
					obj.put("SiteVisitNo",siteVisitNo);
					obj.put("RefID",RefId[i]);
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(obj);
			}
			if (ControlType[i].equalsIgnoreCase("Text")) {
				
				LinearLayout ln = (LinearLayout) tr.getChildAt(0);
				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
				EditText edtText = (EditText) ln2.getChildAt(0);			
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
				EditText edt = (EditText) ln4.getChildAt(1);
				// Only an empty field counts as blank; spaces count as an answer, and Integer and
				// Double fields are sent without parsing.
				if(edtText.getText().toString().equalsIgnoreCase("")){
					uploadingFalg++;
					System.out.println("Question not fill=>"+Question[i]);
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("SiteVisitID", MasterCheckListId[i]);
					obj.put("Checked",  0);
					obj.put("Remarks", edt.getText().toString());
					obj.put("VerifiedFlag", "0");
					obj.put("Value",edtText.getText());
					obj.put("SiteRecordId",SiteVisitDateid);
					obj.put("SiteVisitNo",siteVisitNo);
					obj.put("RefID",RefId[i]);
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(obj);
			}
			if (ControlType[i].equalsIgnoreCase("Integer")) {
				
				// Handled exactly like Text; the numeric input type set when the row was built
				// only limits the keyboard.
				LinearLayout ln = (LinearLayout) tr.getChildAt(0);
				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
				EditText edtText = (EditText) ln2.getChildAt(0);			
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
				EditText edt = (EditText) ln4.getChildAt(1);
				if(edtText.getText().toString().equalsIgnoreCase("")){
					uploadingFalg++;
					System.out.println("Question not fill=>"+Question[i]);
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("SiteVisitID", MasterCheckListId[i]);
					obj.put("Checked",  0);
					obj.put("Remarks", edt.getText().toString());
					obj.put("VerifiedFlag", "0");
					obj.put("Value",edtText.getText());
					obj.put("SiteRecordId",SiteVisitDateid);
					obj.put("SiteVisitNo",siteVisitNo);
					obj.put("RefID",RefId[i]);
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(obj);
			}			
			
			if (ControlType[i].equalsIgnoreCase("Double")) {
				
				LinearLayout ln = (LinearLayout) tr.getChildAt(0);
				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
				EditText edtText = (EditText) ln2.getChildAt(0);			
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
				EditText edt = (EditText) ln4.getChildAt(1);
				if(edtText.getText().toString().equalsIgnoreCase("")){
					uploadingFalg++;
					System.out.println("Question not fill=>"+Question[i]);
				}
				JSONObject obj = new JSONObject();
				try {
					obj.put("SiteVisitID", MasterCheckListId[i]);
					obj.put("Checked",  0);
					obj.put("Remarks", edt.getText().toString());
					obj.put("VerifiedFlag", "0");
					obj.put("Value",edtText.getText());
					obj.put("SiteRecordId",SiteVisitDateid);
					obj.put("SiteVisitNo",siteVisitNo);
					obj.put("RefID",RefId[i]);
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(obj);
			}			
		
		}else{
			System.out.println("=====table row invisible====");
		}
	  }
		System.out.println("jsonArray created==>"+jsonArray.toString());
		System.out.println("uploadingFalg count==>"+uploadingFalg);
		// Any blank visible question blocks the whole upload; the records built in this pass stay
		// in jsonArray until the next tap rebuilds it.
		if(uploadingFalg==0){
			JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
			jsmaster.execute();
		}else{
			Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
		}	
	}
	
	/**
	 * Asks for confirmation before the final submit; note the button roles: the positive slot is
	 * labelled "Cancel" and the negative slot "OK".
	 */
	public void showAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage("Are you sure you want to submit site visit?");

        alertDialog.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
		


                public void onClick(DialogInterface dialog, int which) {
					
					// Only closes the dialog; nothing is sent.
					dialog.cancel();
                

		}
        });

              alertDialog.setNegativeButton("OK",
                			new DialogInterface.OnClickListener() {   
							
							public void onClick(DialogInterface dialog, int which) {
                  
				// The activity is finished before SaveFinalSiteVisitAsy is started, so its result
				// appears only as a toast.
				dialog.cancel();
				finish();
    	
    	
				SaveFinalSiteVisitAsy savefinal=new SaveFinalSiteVisitAsy();
				savefinal.execute();
			}
		});

        alertDialog.show();
    }	
	
	
	
	

	// functionality for save old data
	
	private void DisplaySaveQuestions(ViewGroup ll) {		
		// Walks the saved records in proposals and, for row i, treats child 1 of the TableRow as a
		// RadioGroup and checks the button whose id equals Checked[i] when that is 0 or 1.
		for (int i = 0; i < proposals.length(); i++) {
		View child = ll.getChildAt(i);
		TableRow tr = (TableRow) child;
			RadioGroup rg = (RadioGroup) tr.getChildAt(1);

				for (int m = 0; m < 2; m++) {
				
					if(Checked[i]==m){
						rg.check(m);
					}
			}
		}

	}
	// Hides the row following question index i
	public void Hide(String List, int i) {
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		// One leading character is dropped; if the rest contains "Q", only row i+1 is hidden,
		// however many entries the list has, so i+1 must be a valid rootView index.
		String s = List.substring(1);
		if (s.contains("Q")) {
			String[] que = s.split("[\\|]");
			System.out.println("how much to hide=>" + que[0]);			
			TableRow hide_view = rootView.get(i+1);
			hide_view = rootView.get(i+1);
			hide_view.setVisibility(View.GONE);
		}
	}
	
	// Shows the row following question index i
	public void Show(String List, int i) {
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>"+i);
		// Same rule as Hide: any "Q" after the first character makes exactly row i+1 visible.
		String s = List.substring(1);
		if (s.contains("Q")) {
			String[] que = s.split("[\\|]");
			System.out.println("how much to hide=>" + que[0]);							
		    TableRow tb = rootView.get(i+1);
			tb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches the visits of the proposal, takes the one at position, stores its ID and visit
	 * number, and then starts the checklist load; a null response shows a connection error dialog
	 * and a parse failure shows Utils.showPopUp.
	 */
	public class JsonAsyncGetSiteVisitList extends
			AsyncTask<String, Void, String> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
		}
	
		@Override
		protected String doInBackground(String... params) {
		
			// The path carries the proposal ID, authentication key, person ID and
			// AppConstant.NewSite in that order.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"+proposalid+"/"
					+ AppConstant.AUTHENTICATION_KEY
					+ "/" + personid+ "/"+ AppConstant.NewSite ;
			System.out.println("URL=>" + URL);	
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			
			if (responseEnquiry != null) {
				
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// This local array shadows the proposals field, so the visit list never
					// replaces the checklist data.
					JSONArray proposals = jsonObj.getJSONArray("response");
					if(proposals != null && proposals.length() != 0){
						System.out.println("query count=>"+proposals.length());						
						for (int i = 0; i < proposals.length(); i++) {					
							// The element at position is read, not element i, and the break below
							// ends the loop after one pass; a position beyond the array raises a
							// JSONException, which the catch turns into a popup.
							JSONObject c = proposals.getJSONObject(position);				
							
							String jsonDate = c.getString("VisitedOn");			
					        // VisitedOn is expected as "/Date(" followed by epoch milliseconds and
					        // a '+' offset; the digits before '+' are parsed as a long, and a
					        // value without '+' makes substring throw, caught below.
					        String results = jsonDate.replaceAll("^/Date\\(", "");			       
					        results = results.substring(0,results.indexOf('+'));			       
					        long time = Long.parseLong(results);		       
					        Date myDate = new Date(time);
					        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
					        String siteVisitingDate = sdf.format(myDate);
					        
							// Both values must be set before the checklist task starts, because
							// its URL and every saved record use them.
							SiteVisitDateid = c.getInt("ID");
							siteVisitNo=c.getInt("SiteVisitNumber");
							
							// Starting the checklist load here guarantees it runs after
							// SiteVisitDateid is known; starting it from onCreate would send the
							// default 0.
							JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
							jaJsonAsyncGetQueryList.execute();
							break; // the chosen visit's questions are loaded once
							
						}
					}else{
						Utils.showPopUp(InspectionFormActivity.this);
					}
					
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {	
				//alert dalog
					AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
					builder.setPositiveButton(
							"Ok",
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
					//displayed dialog
					dialog.show();
				}
		}
	}
	
	
	
	
	/**
	 * Posts the records collected by loopQuestions under a progress dialog, then shows the raw
	 * response and, if one arrived, opens ProposalDetailActivity for the same proposal.
	 */
	public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> 
	{
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			dialog = ProgressDialog.show(
					InspectionFormActivity.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		 }
		 @Override
		protected String doInBackground(String... params) {

			 // Only AppConstant.NewSite is in the path; the proposal and authentication key travel
			 // in the JSON body.
			 String URL = AppConstant.URLlink1+ "/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
			
						System.out.println("URL=>" + URL);
						JSONObject json = null;
						try {
							// The body wraps jsonArray under "response" with an empty "error",
							// mirroring the shape of the responses this screen reads.
							json = new JSONObject();
							json.put("error", "");
							json.put("AuthenticationKey",AppConstant.AUTHENTICATION_KEY);
							json.put("ProposalID",proposalid);
							json.put("response",jsonArray);	

							System.out.println("final JSON Created ==>"+ json.toString());
						} catch (JSONException e) {

						}
						return ServiceConnection.PostAPI(URL, json.toString());
				}

		@Override
		protected void onPostExecute(String responseEnquiry)
		{
			
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			// Dismissed before anything else so the progress dialog closes even when the response
			// is null.
			dialog.dismiss();
			
			// A null response shows the text "null", since String.valueOf renders a null String
			// that way.
			Toast.makeText(InspectionFormActivity.this, String.valueOf(responseEnquiry), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(InspectionFormActivity.this,ProposalDetailActivity.class);
			intent.putExtra("ProposalID", proposalid);
			// Navigation happens only when a response came back; on null the user stays on the
			// form with answers intact.
			if (responseEnquiry != null) {
				intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
				startActivity(intent);
			}

		}

	}
	
	
	/**
	 * Downloads the question definitions for the chosen visit, fills the per-question arrays and
	 * builds one TableRow per question. Each row gets a control chosen by ControlType, restored
	 * from the saved value, with show/hide and cascading dropdown listeners wired by question
	 * index. Rows are added to main and rootView in response order, which every other index-based
	 * method relies on.
	 */
	public class JsonAsyncGetQueryCheckListMasterList extends
			AsyncTask<String, Void, String> {

		ProgressDialog dialog;
		
		
		  /**
		   * Both letter cases are listed because List.contains compares exactly; a Text, Integer
		   * or Double question whose text matches one of these is shown even when its Visible flag
		   * is 0.
		   */
		  String[] Direction = new String[] { "EAST","East", "SOUTH","South", "WEST","West", "NORTH","North" };
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			dialog = ProgressDialog.show(
					InspectionFormActivity.this, 
					"",
					Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
			}	
		@Override
		protected String doInBackground(String... params) {
			
			// SiteVisitDateid is the last path segment, so this request is only meaningful after
			// JsonAsyncGetSiteVisitList has set it.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/"+AppConstant.sType+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId+"/"
					+ AppConstant.AUTHENTICATION_KEY
					+ "/" + AppConstant.sVersion+ "/"+ AppConstant.NewSite +"/"+AppConstant.ULBCode+ "/" +proposalid + "/"+SiteVisitDateid;
			System.out.println("URL==>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry)
		{
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			if (responseEnquiry != null) {
				
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					proposals = jsonObj.getJSONArray("response");
					System.out.println("responce val===>" + proposals);
					
					// The response must carry an "error" key; without it getString throws and the
					// catch shows a popup before any row is built.
					String Error = jsonObj.getString("error");					
					System.out.println("Error val===>" + Error);
					if(proposals != null && proposals.length() != 0){
						// The arrays are allocated before parsing, so a question missing any
						// expected key aborts the whole build via the catch and no rows are added.
						totalQueCount=proposals.length();
						Code = new String[proposals.length()];
						ControlType = new String[proposals.length()];
						MasterCheckListId = new int[proposals.length()];
						OptionValues = new String[proposals.length()];
						ParentID = new int[proposals.length()];
						Question = new String[proposals.length()];
						ValuesOfQuestion = new String[proposals.length()];
						OnGround = new String[proposals.length()];
						RecordSubType = new int[proposals.length()];
						DependentOn = new String[proposals.length()];
						DependentOnMe = new String[proposals.length()];
						ServicePath = new String[proposals.length()];
						RemarkVal =new String[proposals.length()];
						RefId = new int[proposals.length()];
						Visible = new int[proposals.length()];
						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							Code[i] = c.getString("Code");
							ControlType[i] = c.getString("ControlType");
							MasterCheckListId[i] = c.getInt("MasterCheckListId");
							OptionValues[i] = c.getString("OptionValues");
							ParentID[i] = c.getInt("ParentID");
							Question[i] = c.getString("Question");							
							ValuesOfQuestion[i] = c.getString("Value");
							RecordSubType[i] = c.getInt("RecordSubType");
							DependentOn[i] = c.getString("DependentOn");
							DependentOnMe[i] = c.getString("DependentOnMe");
							ServicePath[i] = c.getString("ServicePath");
							RemarkVal[i]=c.getString("Remarks");
							RefId[i]=c.getInt("RefID");
							Visible[i]=c.getInt("Visible");
							// The "# " prefix is added only to non-empty text, so an empty
							// OnGround stays empty and hides the hint line later.
							if(c.getString("OnGround").equalsIgnoreCase("")){
							OnGround[i] = "";
						}else{
							OnGround[i] = "# "+c.getString("OnGround");
						}
							
							
						}

						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
						llnew = (LinearLayout) findViewById(R.id.invisiblelay);		
						// programatically add TableRows.
						for (int i = 0; i < proposals.length(); i++) {
							// create a new TableRow
							TableRow trow = new TableRow(InspectionFormActivity.this);
							// set the LayoutParams
							TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams( TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
							tableRowParams.setMargins(10, 2, 10,6);
							trow.setLayoutParams(tableRowParams);

							// set the TableRow padding
							trow.setPadding(5, 5, 5, 5);
							trow.setBackgroundColor(Color.parseColor("#ffffff"));
							// The row id is the question index.
							trow.setId(i);
							// ln stacks four children in a fixed order: ln1 question text, ln2
							// control, ln3 OnGround hint, ln4 remark; loopQuestions and
							// JsonAsyncFillDropDownData read ln2 as child 1 and ln4 as child 3, so
							// that order must not change.
							LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
							ln.setOrientation(LinearLayout.VERTICAL);

							LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
							ln1.setOrientation(LinearLayout.HORIZONTAL);

							
								// create a TextView to display row
								TextView tv = new TextView(InspectionFormActivity.this);
								
								LinearLayout.LayoutParams lp1 = new LinearLayout. LayoutParams(LinearLayout.LayoutParams. WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
									tv.setWidth(700);

								lp1.weight = 1;
								tv.setLayoutParams(lp1);	
								
								// Label text is the question, or with a RefID above 0 the question
								// and value joined by '-', or only the value when the question is
								// empty: Question "Plot" with value "A" shows "Plot-A".
								if(ControlType[i].equalsIgnoreCase("lable")){
									tv.setText(Question[i]);
									if(RefId[i]>0){
										if(Question[i].equals("")){
											tv.setText(ValuesOfQuestion[i]);
										}else{
											tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);
										}										
									}									
									tv.setTextColor(Color.parseColor("#000000"));
									tv.setTextSize(15);															
								}else{
									tv.setText("Q. "+Question[i]);
									tv.setTextColor(Color.parseColor("#000000"));
									tv.setTextSize(13);
									
								}
								ln1.addView(tv);	

							// Control holder: slot 0 is the input view; for Combo slot 1 is the
							// hidden value spinner and for MultiSelectCombo it is the arrow image;
							// an attachment icon is appended after them.
							LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
							ln2.setOrientation(LinearLayout.HORIZONTAL);
							ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
							ln2.setWeightSum(1);
							if (ControlType[i].equalsIgnoreCase("Radio")) {

								String[] MainValuseparated = new String[] { "HelloWorld"};
								String[] SecValuseparated = new String[] { "HelloWorld"};
							
								// Without "##" and a '$' in its first part, MainValuseparated
								// keeps one entry and DisplayValue below has too few parts; Radio
								// questions need at least three '|'-separated pieces in the first
								// part.
								if(OptionValues[i].contains("##")){
									String CurrentString = OptionValues[i];
									String[] separated = CurrentString.split("##");
									if(separated[0].contains("$")){
									String CurrentString1 = separated[0];
									MainValuseparated = CurrentString1.split("[\\$]");
									}
									// The part after "##" holds the show/hide rule when it
									// contains "Q"; only the text before its first '$' is passed
									// to Show2 and Hide2.
									if(separated[1].contains("Q")){
										SecValuseparated = separated [1].split("[\\$]");
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}
								}

								RadioButton[] rb = new RadioButton[2];
								RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
								rg.setId(MasterCheckListId[i]);
								rg.setOrientation(RadioGroup.HORIZONTAL);
								for (int m = 0; m < 2; m++) {
									// Both buttons capture the same rule string and index; the
									// first button applies it through Show2, the second through
									// Hide2, which inverts it.
									final String SecValuseparated1 = SecValuseparated[0];
									final int questionIndex=i; 
									
									rb[m] = new RadioButton(InspectionFormActivity.this);
									// Piece 0 before the first '|' is skipped: a first part of
									// "#Select|Yes|No" labels the buttons "Yes" and "No".
									String[] DisplayValue =  MainValuseparated[0].split("[\\|]");
									
									if (m == 0) {
									
										
											rb[m].setText( DisplayValue[1] );
											// Ids 0 and 1 are what loopQuestions maps to answers 1
											// and 2; changing them breaks that mapping.
											rb[m].setId(m);
											rb[m].setOnClickListener(new View.OnClickListener(){
												public void onClick(View v) {
													Show2(SecValuseparated1,questionIndex);
												}
											});		

									} else {
										
										
											rb[m].setText(DisplayValue[2]);
											rb[m].setId(m);
											rb[m].setOnClickListener(new View.OnClickListener(){
												public void onClick(View v) {
													Hide2(SecValuseparated1,questionIndex);
												}
											});
									
									}
									rg.addView(rb[m]);

								}

								 // Saved "1" checks the first button and "2" the second; any other
								 // value leaves both unchecked, which loopQuestions reports as
								 // unanswered.
								 if (ValuesOfQuestion[i].equalsIgnoreCase("1")) {
									rb[0].setChecked(true);
								}
								 
								else if (ValuesOfQuestion[i].equalsIgnoreCase("2")) {
									rb[1].setChecked(true);
								} 
								else {
									rb[0].setChecked(false);
									rb[1].setChecked(false);
								}
								

								rb[0].setTextSize(13);
								rb[1].setTextSize(13);
								
								rg.setLayoutParams(new LinearLayout.LayoutParams(600,70));
								ln2.addView(rg, 0);
								
								// The Visible flag sets only the initial state; later clicks and
								// selections can change it through Show2, Hide2 and DropDownShow.
								if ( Visible[i] == 0) {
									
									trow.setVisibility(View.GONE);										
								}else{
									
									trow.setVisibility(View.VISIBLE);
								}
								

							} else if (ControlType[i].equalsIgnoreCase("Combo")) {

							    String[] MainValuseparated = new String[] { "HelloWorld"};
								String[] SecValuseparated = new String[] { "HelloWorld"};
								String[] AnsValuseparated = new String[] { "HelloWorld"};
					
								
								if (OptionValues[i].contains("##")) {
							
									String CurrentString = OptionValues[i];
									String[] separated = CurrentString.split("##");									
									
									if (separated[0].contains("$")) {
										String CurrentString1 = separated[0];
										MainValuseparated = CurrentString1.split("[\\$]");																			
									}
									if (separated[1].contains("Q")) {
										SecValuseparated = separated[1].split("[\\$]");
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}									
									// The split keeps trailing empty entries (limit -1), so
									// AnsValuseparated has one entry per option position and
									// Listval[position] stays in range even when the last options
									// have no rule.
									if (SecValuseparated[0].contains("Q")) {
										SecValuseparated[0] = SecValuseparated[0].substring(1);
										AnsValuseparated = SecValuseparated[0].split("[\\|]", -1);
										System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);				
									}						
								}
								
								// After dropping one leading character, labels and values split on
								// runs of '|': "#Select|Yes|No" gives [Select, Yes, No] and
								// "#-1|1|2" gives [-1, 1, 2], matched by position.
								MainValuseparated[0] = MainValuseparated[0].substring(1);							
								List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
								MainValuseparated[1] = MainValuseparated[1].substring(1);							
								List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
								
								final Spinner spinner = new Spinner(InspectionFormActivity.this);
								ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this,android.R.layout.simple_list_item_activated_1, spinnerArray);
								 spinner.setAdapter(spinnerArrayAdapter);								
								// This spinner is never shown; it mirrors the label spinner's
								// positions so a position can be turned into an option value, both
								// here and in loopQuestions.
								final Spinner spinner1 = new Spinner(InspectionFormActivity.this);								
								ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this,android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
								 spinner1.setAdapter(spinnerArrayAdapter1);
								System.out.println("Data bind to spinner====");								
								

								  // Captured copies let the listener, which runs later, use this
								  // question's rules and index instead of the loop's changing
								  // variables.
								  final String[] Listval = AnsValuseparated; final int QuePos=i;
					
								  final String val=SecValuseparated[0];
								
								  spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

								    	((TextView) parent.getChildAt(0)).setTextSize(13); 
								    	((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
								    	
								    	// Only a Combo with a "Q" rule shows rows on selection;
								    	// the entry for the chosen position names the rows, and an
								    	// empty entry shows nothing. DropDownShow never hides
								    	// rows.
								    	if(val.contains("Q")){
								    		String Listval1= Listval[position];
								    		System.out.println("Selected Position="+">"+position);
								    		DropDownShow(Listval1,position,QuePos);	
								    	}else{
								    		System.out.println("===== No need to set listener====");
								    	}
								    	
								    	
								    	if(DependentOnMe[QuePos].contains("Q")){
								    		System.out.println("======Dependent Question===");
								    		String DependentQuestion=DependentOnMe[QuePos];
								    		// Reading the hidden spinner at the same position
								    		// gives the selected option's value for "@ParentID" in
								    		// the child rows' service paths.
								    		String valueofIndexPosion=spinner1.getItemAtPosition(position).toString();
								    		System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
								    		// A "Q" in DependentOnMe marks child dropdowns whose
								    		// options depend on this answer. The selected option's
								    		// value, not its label, is sent as the parent id.
								    		// Each refilled row preselects its own saved value.
								    		DropDownValueChange(DependentQuestion,position,QuePos,valueofIndexPosion,"");
								    	}else{
								    		System.out.println("====== NO Dependent Question===");
								    	}
								    	
								    
								    }
								    public void onNothingSelected(AdapterView<?> adapterView) {
								        return;
								    } 
								});
								
								spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
								spinner1.setLayoutParams(new LinearLayout.LayoutParams(200,70));
								spinner1.setVisibility(View.GONE);
								ln2.addView(spinner, 0);
								ln2.addView(spinner1,1);												
								
												
						
								
								// Empty or "-1" selects position 0; otherwise the saved value is
								// looked up in the value list, so with values [-1, 1, 2] a saved
								// "2" selects position 2 and an unknown "5" falls back to 0.
								if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
								 spinner.setSelection(0);
								 
								}else if (ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
								 spinner.setSelection(0);
								}else{
								String savedValue=ValuesOfQuestion[i];
								System.out.println("Value==>"+savedValue);
								int index=spinnerArrayValue.indexOf(savedValue);
								System.out.println("index position==>"+index);
								spinner.setSelection(Math.max(index, 0));
								
								}
								
								if ( Visible[i] == 0) {	
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}

							} else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
								
								// Captured so the restore loop below can read this question's
								// saved value.
								final int queval= i; 
								
								String[] MainValuseparated = new String[] { "HelloWorld"};
								String[] SecValuseparated = new String[] { "HelloWorld"};
								String[] AnsValuseparated = new String[] { "HelloWorld"};
								
								if (OptionValues[i].contains("##")) {
							
									String CurrentString = OptionValues[i];
									String[] separated = CurrentString.split("##");									
									System.out.println("First Part=>"+separated[0]);
									System.out.println("Second Part=>"+separated[1]);
									if (separated[0].contains("$")) {
										String CurrentString1 = separated[0];									
										MainValuseparated = CurrentString1.split("[\\$]");
										System.out.println("CurrentString1=>"+CurrentString1);
										System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
										System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
									}
									System.out.println("Second Part=>"+separated[1]);
									if (separated[1].contains("Q")) {
										SecValuseparated = separated[1].split("[\\$]");
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}else{
										System.out.println("Not contains");
									}
									
									if (SecValuseparated[0].contains("Q")) {
										SecValuseparated[0] = SecValuseparated[0].substring(1);
										AnsValuseparated = SecValuseparated[0].split("[\\|]");
										System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);				
									}						
								}
								
								MainValuseparated[0] = MainValuseparated[0].substring(1);							
								List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
								
								MainValuseparated[1] = MainValuseparated[1].substring(1);							
								final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

								// The field is a TextView that opens a multi-choice dialog on
								// click; the key listener is cleared so it takes no typed input.
								final TextView  popText = new TextView(getApplicationContext());
								popText.setWidth(530);
								popText.setTextSize(13);
								popText.setMaxHeight(75);
								popText.setKeyListener(null);
								
								// An empty saved value shows "Select"; otherwise the text set just
								// before the loop is replaced by the labels built from the saved
								// values.
								if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
									popText.setText("Select");
								}else{
									
									popText.setText(ValuesOfQuestion[i]);
									
									int count = spinnerArray.size();
									  final StringBuilder stringBuilder = new StringBuilder();
									  for (int r=0;r<count;r++){	
										  
										  String compareval=spinnerArrayValue.get(r);
											// Option r is shown when its option value is one of
											// the ';'-separated saved values. For example a saved
											// "5;7" with options [A, B, C] and values [5, 6, 7]
											// displays "A,C".
											if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)){
												 if (stringBuilder.length() != 0) {
										    	        stringBuilder.append(",");
										    	    }
										 	 	stringBuilder.append(spinnerArray.get(r));	
										 	 	System.out.println("=== contains===");
										 	 	System.out.println("=== stringBuilder==="+stringBuilder);									 	 	
											}else{									
												System.out.println("=== not contain===");
											}
									  }
									  popText.setText( stringBuilder );
								}								
								
								popText.setTextColor( Color.parseColor("#000000") );
								ImageView image = new ImageView(InspectionFormActivity.this);
								image.setImageResource(R.drawable.spinnertri);
								
							    // Only normal and large screen layouts pad the arrow image down to
							    // line up with the text; other sizes use no padding.
							    int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
							    
							    switch(screenSize) {
						        case Configuration.SCREENLAYOUT_SIZE_NORMAL:						        
						        	image.setPadding(0, 46, 0,0);			        	
						            break;
						        
						        case Configuration.SCREENLAYOUT_SIZE_LARGE:						            
						        	image.setPadding(0, 24, 0, 0);						           
						            break;						       	        
						        }	
							    ln2.addView(popText, 0);	
								ln2.addView(image,1);
								
								popText.setOnClickListener(new View.OnClickListener(){
									public void onClick(View v) {
									
										 // The dialog offers the same labels, in the same order,
										 // as the parsed option list.
										 List list2 = spinnerArray;
										  CharSequence[] dialogList=(CharSequence[]) list2.toArray(new CharSequence[list2.size()]);
										  AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
										  builderDialog.setTitle("Select Item");
										  int count = dialogList.length;
										  boolean[] is_checked = new boolean[count];				
										  
										  // Pre-checks dialog items whose labels appear in the
										  // current text of popText. dialogList follows
										  // spinnerArray order, so r is the option index.
										  for (int r=0;r<count;r++){	

													if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
														is_checked[r] = true;
														System.out.println("=== contains===");
													}else{
														is_checked[r] = false;
														System.out.println("=== not contain===");
											}	
										  }
											
										  // Creating multiple selection by using setMutliChoiceItem method
										  
										  builderDialog.setMultiChoiceItems(dialogList, is_checked,
										    new DialogInterface.OnMultiChoiceClickListener() {
										    // Left empty because the dialog's ListView keeps the
										    // checked state itself; the OK handler reads it from
										    // there.
										    public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
										    }
										  });
										 
										  builderDialog.setPositiveButton("OK",
										    new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int which) {
										    	// Checked labels are joined with ',' in list order,
										    	// the same format loopQuestions and the pre-check
										    	// loop split on.
										    	ListView list = ((AlertDialog) dialog).getListView();

								    	        //StringBuilder object is used to display the string value
								    	        StringBuilder stringBuilder = new StringBuilder();

								    	        for (int i = 0; i < list.getCount(); i++) {
								    	        	boolean checked = list.isItemChecked(i);

									    	            if (checked) {
									    	                if (stringBuilder.length() > 0) {
									    	                    stringBuilder.append(",");
									    	                   
									    	                }
									    	               stringBuilder.append(list.getItemAtPosition(i));
									    	            }
								    	         }
								    	        // Both branches put the joined labels in popText; an
								    	        // empty selection leaves the field blank, which
								    	        // loopQuestions then counts as unanswered.
								    	        if(stringBuilder.toString().trim().equals("")){
								    	        	
								    	        	popText.setText(stringBuilder);
								    	            stringBuilder.setLength(0);
								    	        }else{
								    	        	popText.setText(stringBuilder);
								    	        }
								    	        
								    	        
										    	}
										    	
										 });
										
										  builderDialog.setNegativeButton("Cancel",
											    new DialogInterface.OnClickListener() {
											    public void onClick(DialogInterface dialog, int which) {
											     
												// Cancel discards any earlier choice and resets the
												// field to "Select", not to the previous selection.
												popText.setText("Select");		    
													
											    }
											  });
										  
										  AlertDialog alert = builderDialog.create();
											  alert.show();
									
									}
								}); 
								if ( Visible[i] == 0) {
									trow.setVisibility(View.GONE);
								}else{
									trow.setVisibility(View.VISIBLE);
								}

							} else if (ControlType[i].equalsIgnoreCase("Text")) {
								// Free text is restored from the saved value and sent unvalidated
								// apart from the empty check.
								final EditText edt = new EditText(InspectionFormActivity.this);
								edt.setWidth(530);
								edt.setTextSize(13);
								ln2.addView(edt, 0);
								edt.setText(ValuesOfQuestion[i]);	
								if ( Visible[i] == 0) {									
									trow.setVisibility(View.GONE);										
								}else{									
									trow.setVisibility(View.VISIBLE);
								}
								
								// A Direction question overrides its Visible flag of 0, so it
								// always starts visible.
								if (Arrays.asList(Direction).contains(Question[i])) {
									trow.setVisibility(View.VISIBLE);
							    }

							}else if (ControlType[i].equalsIgnoreCase("Integer")) {
								final EditText edt = new EditText(InspectionFormActivity.this);
								edt.setWidth(530);
								edt.setTextSize(13);
								// Only the keyboard is restricted; the saved value is set as is
								// without parsing.
								edt.setInputType(InputType.TYPE_CLASS_NUMBER);
								ln2.addView(edt, 0);
								edt.setText(ValuesOfQuestion[i]);	
								if ( Visible[i] == 0) {									
									trow.setVisibility(View.GONE);										
								}else{									
									trow.setVisibility(View.VISIBLE);
								} 
								
								if (Arrays.asList(Direction).contains(Question[i])) {
									trow.setVisibility(View.VISIBLE);
							    }

							}else if (ControlType[i].equalsIgnoreCase("Double")) {
								final EditText edt = new EditText(InspectionFormActivity.this);
								edt.setWidth(530);
								edt.setTextSize(13);
								// Decimal input is allowed through the flag; the text is still
								// sent as entered.
								edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
								ln2.addView(edt, 0);
								edt.setText(ValuesOfQuestion[i]);
								if ( Visible[i] == 0) {									
									trow.setVisibility(View.GONE);										
								}else{									
									trow.setVisibility(View.VISIBLE);
								} 
								
								if (Arrays.asList(Direction).contains(Question[i])) {
									trow.setVisibility(View.VISIBLE);
							    }

							}else if(ControlType[i].equalsIgnoreCase("lable")){
							   // Label rows hide their control holder and use a distinct
							   // background; loopQuestions sends nothing for them.
							   ln2.setVisibility(View.GONE);
							   trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
							   if ( Visible[i] == 0) {									
						        trow.setVisibility(View.GONE);										
							}else{									
						    	trow.setVisibility(View.VISIBLE);
								}
							}

							// A positive RecordSubType adds an attachment icon whose click opens
							// ImageUploadActivity for this question, passing the visit, proposal,
							// person and sub type.
							if (RecordSubType[i] > 0) {
								final  String Questionval=Question[i];
								final int RecordSubTypeval= RecordSubType[i];	
								ImageView img = new ImageView(InspectionFormActivity.this);
								img.setImageResource(R.drawable.attachmenticon);
								img.setPadding(10,2, 0,2);
								img.setOnClickListener(new View.OnClickListener(){
									public void onClick(View v) {
									
										Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity.class);
										intent.putExtra("ScreenFlow", "InspectionForm");
										intent.putExtra("SiteVisitID", SiteVisitDateid);
										intent.putExtra("ProposalID", proposalid);
										intent.putExtra("PersonID", personid);
										intent.putExtra("Question", "Q. "+Questionval);
										intent.putExtra("RecordSubType", RecordSubTypeval);
										startActivity(intent);
									
									}
								});		
								
								ln2.addView(img);	
							}


							LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
							ln3.setOrientation(LinearLayout.HORIZONTAL);		
						
							TextView ASPerPlan = new TextView(InspectionFormActivity.this);
							ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
							ASPerPlan.setTextSize(12);
							ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i]+ "</i>"));
							ASPerPlan.setWidth(700);
							// The hint line is hidden for labels and for questions without
							// OnGround text.
							if(ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ")){
								ln3.setVisibility(View.GONE);																						
							}
							
							ln3.addView(ASPerPlan, 0);
							
							
							LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
							ln4.setOrientation(LinearLayout.HORIZONTAL);

							TextView Remark = new TextView(InspectionFormActivity.this);
							Remark.setTextSize(13);
							Remark.setText(Html.fromHtml("<i>Remark: </i>"));		
							Remark.setTextColor(Color.parseColor("#000000"));
							Remark.setWidth(100);							
							ln4.addView(Remark, 0);
							
							
							// The remark is prefilled from the saved "Remarks" and sent with the
							// answer; it is never required.
							final EditText edtRemark = new EditText(InspectionFormActivity.this);
							edtRemark.setWidth(460);
							edtRemark.setTextSize(13);
							edtRemark.setPadding(5, 0, 0, 0);
							edtRemark.setText(RemarkVal[i]);
							ln4.addView(edtRemark, 1);
							// Label rows hide the remark line but keep it in the layout, so child
							// index 3 still exists for every row.
							if(ControlType[i].equalsIgnoreCase("lable")){
								ln4.setVisibility(View.GONE);
							}

							


							ln.addView(ln1);
							ln.addView(ln2);
							ln.addView(ln3);
							ln.addView(ln4);

							trow.addView(ln);
							
							// Added in the same order as main, which keeps rootView.get(i) and
							// main.getChildAt(i) pointing at the same row.
							rootView.add(trow);
							main.addView(trow);

						}
					}else{
						Utils.showPopUp(InspectionFormActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
				builder.setPositiveButton(
						"Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int id) {

								dialog.dismiss();

							}
						});
				AlertDialog dialog1 = builder.create();
				dialog1.setTitle("Error");
				dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");

             

                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
				// displayed dialog
				dialog1.show();
			}
		}
	}
	

	/**
	 * Marks the visit as finally submitted with a GET to SaveFinalSiteVisit and reports the
	 * outcome as a toast.
	 */
	public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
		}
		
		
	
		
		
		
			@Override
			protected String doInBackground(String... params) {
				String URL = AppConstant.URLlink1+"/SaveFinalSiteVisit/"+proposalid+"/"+SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;					
				   System.out.println("URL=>"+URL);
					return ServiceConnection.GetAPI(URL);
			}

			@Override
			protected void onPostExecute(String responseEnquiry2) {
				// Only a body equal to "true", ignoring case, counts as success; null or any other
				// text reports failure.
				if("true".equalsIgnoreCase(responseEnquiry2)){
					Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.",
							Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
				}
				
			}
	}	
	
	/**
	 * Fetches previously saved checklist records for the visit into Checked, Description, Remarks,
	 * SiteVisitID and Value, then passes them to DisplaySaveQuestions; failures show the same
	 * popup or error dialog as the other tasks.
	 */
	public class GetSiteVisitCheckListData extends
			AsyncTask<String, Void, String> {

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override
		protected String doInBackground(String... params) {
			
			
			String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/"+proposalid+"/"
					+ AppConstant.AUTHENTICATION_KEY+ "/1/0/" + SiteVisitDateid+ "/0/-1";
			System.out.println("URL=>" + URL);	
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("previous saved data===>" + responseEnquiry);
			if (responseEnquiry != null) {
				
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// Writes the shared proposals field, so DisplaySaveQuestions loops over these
					// saved records rather than the question list; totalQueCount is left
					// unchanged.
					proposals = jsonObj.getJSONArray("response");
					if(proposals != null && proposals.length() != 0){
						Checked = new int[proposals.length()];
						Description = new String[proposals.length()];
						Remarks = new String[proposals.length()];
						SiteVisitID = new int[proposals.length()];
						Value = new int[proposals.length()];
						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							Checked[i] = c.getInt("Checked");
							Description[i] = c.getString("Description");
							Remarks[i] = c.getString("Remarks");
							SiteVisitID[i] = c.getInt("SiteVisitID");
							Value[i] = c.getInt("Value");
						}
						
						DisplaySaveQuestions(main);
					}else{
						Utils.showPopUp(InspectionFormActivity.this);
					}
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
				builder.setPositiveButton(
						"Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int id) {

								dialog.dismiss();

							}
						});
				AlertDialog dialog1 = builder.create();
				dialog1.setTitle("Error");
				dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
				dialog1.setIcon(android.R.drawable.ic_dialog_alert);
				//displayed dialog
				dialog1.show();
			}
		}
	}

	/**
	 * Fetches new options for one Combo row and rebinds both of its spinners, then reselects the
	 * saved value; started by DropDownValueChange with the child row's index.
	 */
	public class JsonAsyncFillDropDownData extends
		AsyncTask<String, Void, String> {		

		String TempURL;
		int QuestionIndex;
		String val;
		/**
		 * TempURL is the full request URL, QuestionIndex the row to refill, and val the saved
		 * value to reselect after the refill.
		 */
		public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex, String val) {			
			this.TempURL = TempURL;
			this.QuestionIndex =QuestionIndex;
			this.val=val;
		}


	    @Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	
		@Override
		protected String doInBackground(String... params) {
		
			String URL = TempURL;
			System.out.println("URL=>" + URL);	
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry)
		{	
			
			System.out.println("responseEnquiryList===>" + responseEnquiry);
				
			if (responseEnquiry != null) {							
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// Options come from a "Data" array of Text/Value pairs, unlike the "response"
					// arrays of the other requests.
					JSONArray proposals = jsonObj.getJSONArray("Data");									
						System.out.println("query count=>"+proposals.length());
						if(proposals != null && proposals.length() != 0){
							if(proposals.length()>0){
							String[] Text = new String[proposals.length()];
							String[] Value=new String[proposals.length()];
							
								for (int i = 0; i < proposals.length(); i++) {
									
									JSONObject c = proposals.getJSONObject(i);
								
									Text[i] = c.getString("Text");
									Value[i] = c.getString("Value");
									
								}								
									// The target row must be a Combo row, since child 1 of its
									// control holder is cast to the hidden value spinner.
									TableRow tr = rootView.get(QuestionIndex);
									System.out.println("QuestionIndex=>"+QuestionIndex);
									System.out.println("child Count=>"+tr.getChildCount());
									LinearLayout ln = (LinearLayout) tr.getChildAt(0);
									System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
									System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
									LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
									System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
									final Spinner sp = (Spinner) ln2.getChildAt(0);
									final Spinner sp1 = (Spinner) ln2.getChildAt(1);								
									// Labels and values share positions, so the hidden spinner
									// still converts a visible position into a value after the
									// refill.
									final List<String> wordList = new ArrayList<String> (Arrays.asList(Text));								
									final List<String> wordList1 =new ArrayList<String> (Arrays.asList(Value));									
									
									final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this,android.R.layout.simple_list_item_activated_1, wordList);
									sp.setAdapter(spinnerArrayAdapter);								
									ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this,android.R.layout.simple_list_item_activated_1, wordList1);
									sp1.setAdapter(spinnerArrayAdapter1);
									
									// Same rule as the initial build: empty or "-1" selects 0, a
									// value not in the new list also falls back to 0.
									if (val.equalsIgnoreCase("")) {
										 sp.setSelection(0);
										 
										}else if (val.equalsIgnoreCase("-1")) {
										 sp.setSelection(0);
										}else{
										System.out.println("Value==>"+val);
										int index=wordList1.indexOf(val);
										System.out.println("index position==>"+index);
										sp.setSelection(Math.max(index, 0));
										
										}							
								
							}	
							else{
								System.out.println("Keep it as");
							}
						}else{
												
							Utils.showPopUp(InspectionFormActivity.this);
							
						}
					} catch (Exception e) {		
							
							Utils.showPopUp(InspectionFormActivity.this);							
					}
				} else {					
					AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
					builder.setPositiveButton(
							"Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {

									dialog.dismiss();

								}
							});
					AlertDialog dialog1 = builder.create();
					dialog1.setTitle("Error");
					dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");				
					dialog1.setIcon(android.R.drawable.ic_dialog_alert);
					// displayed dialog
					dialog1.show();
				}
		}
	}
	
	
	
	// Shows the rows that follow question i, one per entry in List
	
		public void DropDownShow(String List,int postion,int i) {
		      System.out.println("List of Functions=>"+List);
		      System.out.println("Position =>"+ postion);
		      System.out.println("Ques position =>"+i);
		     // Each ','-separated entry shows one row after question i: for "Q7,Q8" at i = 5 rows
		     // 6 and 7 become visible. Only the count of entries matters, not their names.
		     if(List.contains("Q")) {
		     String[] que = List.split("[\\,]");
		     System.out.println("how much to hide=>" + que.length);
		   
		     for (int offset = 1; offset <= que.length; offset++) {
			  TableRow tb = rootView.get(i + offset);
		      System.out.println("display =>" + i + offset);							
			  tb.setVisibility(View.VISIBLE);
		   }
		}
	
		}
		
		
		public void DropDownValueChange(String List,int postion,int i,String PositionVal,String val) {
			System.out.println("List of change=>"+List);
			System.out.println("drop Down Position =>"+ postion);
			System.out.println("Ques index =>"+i);
			System.out.println("Ques index =>"+val);
			  if(List.contains("Q")){
			        String[] que = List.split("[\\,]");
			        System.out.println("how much to hide=>"+que.length);
			        for (int offset = 1; offset <= que.length; offset++) {
			        	System.out.println("next row service path =>"+ServicePath[i+offset]);
			        	String TempURL=AppConstant.URL+ServicePath[i+offset].replace("@ParentID", PositionVal);
			        	System.out.println("Temp URL==>"+TempURL);
			        	// Each child row reselects its own saved answer after its options arrive,
			        	// so previously stored cascading answers survive the reload.
			        	JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i+offset,ValuesOfQuestion[i+offset]);
			    			ja.execute();					    				    							    					    		   
					}					    	
			    }
		}
		
   /**
    * Applies a radio rule of the form "<first char><show list>|<hide list>": the rows counted in
    * the show list are made visible, and the rows counted in the hide list after them are hidden.
    * With "xQ1,Q2|Q3" at i = 4, rows 5 and 6 appear and row 7 is hidden.
    */
   public void Show2(String List, int i) {
	    	System.out.println("Show Functions calls=>");
	    	System.out.println("List of Functions=>"+List);
	    	System.out.println("question index =>"+i);
	    	// One leading character is dropped before the rule is read, as with the other option
	    	// strings.
	    	String s = List.substring(1);
	       if (s.contains("Q")) {
	    	   int pre=0;
	          String[] que = s.split("[\\|]");
	          System.out.println("how much to show=>" + que[0]);            
	          System.out.println("how much to show length=>" + que[0].length());            
	                  if(que[0].length()>0){
	                	  if (que[0].contains("Q")) {    		            
	                      String[] val = que[0].split("[\\,]");
	                      System.out.println("Show2 length==>" + val.length);
	                      // pre records how many rows were shown so the hide list starts after
	                      // them.
	                      pre=val.length;
	                      for (int m = 1; m <= val.length; m++) {
	                         System.out.println("question show=>" + m);
	                         TableRow tb = rootView.get(i + m);
	                         tb.setVisibility(View.VISIBLE);
	                       }    
	                    }
	                 }     
	                  
	         // String.split drops a trailing empty part, so "Q1,Q2|" yields one element and
	         // nothing is hidden.
	         if(que.length>1 && que[1].length()>0) { 
	                if (que[1].contains("Q")) {   
		               String[] val1 = que[1].split("[\\,]");
		                 System.out.println("Show2 length=>" + val1.length);
		                 for (int m = 1; m <= val1.length; m++) {
		                   System.out.println("question show=>" + m);
		                   final TableRow tb = rootView.get(pre + i + m);
		                   tb.setVisibility(View.GONE);
		                 }
	                 }        
	         }
		 }
	 }
    
    /**
     * Inverse of Show2 for the second radio button: the rows counted in the first list are hidden
     * and the rows counted in the second list, placed after them, are shown. With "xQ1,Q2|Q3" at i
     * = 4, rows 5 and 6 are hidden and row 7 appears.
     */
    public void Hide2(String List, int i) {
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            int valInt=0;
                   if(que[0].length()>0){
                	   if (que[0].contains("Q")) {  
		                 String[] val = que[0].split("[\\,]");
		                 System.out.println("Hide2 length==>" + val.length);
		                 // valInt shifts the second group past the rows just hidden, mirroring pre
		                 // in Show2.
		                 valInt=val.length;
		                     for (int m = 1; m <= val.length; m++) {
		                    	 System.out.println("question Hide=>" + m);
		                    	 final TableRow tb1 = rootView.get(i + m);
		                    	 tb1.setVisibility(View.GONE);
		                 }
                    }  
                   
             }
                 
       if(que.length>1 && que[1].length()>0) { 
              if (que[1].contains("Q")) {   
	               String[] val1 = que[1].split("[\\,]");
	                 System.out.println("Hide2 length=>" + val1.length);
	                 for (int m = 1; m <= val1.length; m++) {
	                    System.out.println("question Hide=>" + m);
	                     final TableRow tb = rootView.get(i + valInt + m);
	                     tb.setVisibility(View.VISIBLE);
	                 }
               }
        }
    }			
		
			
	}
}
