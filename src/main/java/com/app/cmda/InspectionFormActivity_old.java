/*
 * Shows one site visit of a proposal as an editable inspection checklist plus a block-information
 * tab, and posts both back to the web service. onCreate reads the proposal id, file number and
 * list position from the intent and starts JsonAsyncGetSiteVisitList, which picks the visit at
 * that position and then starts three loaders: the checklist questions, the site visit record with
 * its block values, and the building list. Question data live in parallel arrays indexed by
 * question number, and rootView holds the rows in the same order, so the dependency handlers
 * (Show2, Hide2, DropDownShow, DropDownValueChange) reach later questions by adding offsets to the
 * current index. Save runs loopQuestions, which reads answers back out of the rows by child
 * position and posts them only when every visible question is answered, and loopBlockInfo, which
 * rewrites CCBlockInfoList in the loaded record and posts the whole record.
 */
package com.app.cmda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.ImageUploadActivity_Rest;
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

public class InspectionFormActivity_old extends AppCompatActivity {
	/**
	 * Header fields filled from the site visit record; ApplicantNO shows the file number passed in
	 * the intent rather than a value from the server.
	 */
	EditText ApplicantName,InspectionDate,SiteAddress,ApplicantNO;
	LinearLayout llnew;
	/**
	 * Holds whichever "response" array was parsed last, by the checklist loader or by
	 * GetSiteVisitCheckListData; DisplaySaveQuestions loops over its length, so it must hold the
	 * saved-answers array when that runs.
	 */
	JSONArray proposals = null;
	/**
	 * Proposal id from the intent extra "Proposalid", 0 when absent; every service URL and post of
	 * this screen includes it.
	 */
	int proposalid;
	/**
	 * Index into the GetSiteVisitsList response that chooses which visit this screen shows.
	 */
	int position;
	int personid;
	/**
	 * SiteVisitFlag from shared preferences; 1 makes Save visible unless the screen was opened
	 * from the Permit page, and the value is forwarded to ProposalDetailActivity after a save.
	 */
	int SiteVisitFlagval;
	Button save,btnCheckList,btnBlockInfo,finalSubmission;
	TableLayout main,blockInfo;
	/**
	 * Checklist rows in question order, so rootView.get(i) is the row of question i; the
	 * dependency handlers index it with i plus an offset, and an offset past the last question
	 * throws IndexOutOfBoundsException.
	 */
	ArrayList<TableRow> rootView = new ArrayList<TableRow>();
	/**
	 * Checked and the other saved-answer arrays come from GetSiteVisitCheckListData; Visible comes
	 * from the checklist master, and a 0 there starts the row as GONE.
	 */
	int[] Checked,Visible;
	String[] Description,Remarks;
	int[] SiteVisitID,Value;
	/**
	 * Per-question data from GetSiteVisitMaster, all sized to the response length and indexed by
	 * question number; OptionValues carries the encoded option texts, values and dependency lists,
	 * and ValuesOfQuestion carries the saved answer.
	 */
	String[] ControlType,OptionValues,Question,ValuesOfQuestion,Code,OnGround,DependentOn,DependentOnMe;
	int[] MasterCheckListId,ParentID,RecordSubType,RefId;
	TextView loginName,textBA;
	/**
	 * SiteVisitDateid and siteVisitNo identify the chosen visit and go into every saved answer;
	 * uploadingFalg counts unanswered visible questions during loopQuestions, and radiobuttonval
	 * and dropdownval are per-row scratch values that it reuses.
	 */
	int totalQueCount,SiteVisitDateid,siteVisitNo,uploadingFalg,radiobuttonval,dropdownval;
	String[] ServicePath,RemarkVal;
	String ProposalType;
	ScrollView scrollView1,scrollView2;
	/**
	 * Answers collected by loopQuestions for JsonAsyncSaveSiteVisitMaster; it is replaced at the
	 * start of each loopQuestions call, so a repeated Save does not send earlier entries twice.
	 */
	JSONArray jsonArray = new JSONArray();
	/**
	 * Block data parsed from CCBlockInfoList and indexed by block entry; Value_block_new holds the
	 * values read back from the Block Info tab in row order, and BuildingName with Buildingid come
	 * from CMDACCBlockList.
	 */
	String[] Code_block,Value_block,Value_block_new,ControlType_block,Parameter,BlockName,BuildingName;
	/**
	 * BlockLength is the number of CCBlockInfoList entries; it stays 0 until the site visit record
	 * loads, and while it is 0 the building loader adds no block rows.
	 */
	int BlockLength,Buildingid[];
	JSONArray jsonArray_block = null;
	String BANO;
	/**
	 * Full site visit record as last received; loopBlockInfo swaps its CCBlockInfoList and posts
	 * the whole object. Null means the record was not loaded or failed to parse.
	 */
	JSONObject CMDASiteVisitData = null;
	/**
	 * Building id of each block entry, matched against Buildingid to place each block row under
	 * its building.
	 */
	int[] RefId_block;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflate the layout
		setContentView(R.layout.cmda_activity_inspection_form);
		// From here on, uncaught exceptions on any thread go to CustomExceptionHandler for this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(InspectionFormActivity_old.this));
		// set up action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'> CMDA</font></b>"));
		// Intent extras default to 0 or null when absent; BANO is used only to fill the
		// ApplicantNO field.
		proposalid = getIntent().getIntExtra("Proposalid", 0);
		BANO = getIntent().getStringExtra("FileNo");
		position = getIntent().getIntExtra("position", 0);
		System.out.println("position==>"+position);
		String FromPage = getIntent().getStringExtra("FromPage");
		System.out.println("FromPage==>"+FromPage);
		save = (Button) findViewById(R.id.button);
		main = (TableLayout) findViewById(R.id.linearLayout2);
		blockInfo = (TableLayout) findViewById(R.id.linearLayout3);
		loginName = (TextView) findViewById(R.id.loginName);
		// PersonID goes into the site visits URL and into the image upload screen; the stored name
		// and designation are shown in the header.
		SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
		personid = myPrefspersonid.getInt("PersonID", 0);
		loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

		SharedPreferences pt = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
		ProposalType = pt.getString("ProposalType", "");

		SharedPreferences Flag = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
		SiteVisitFlagval = Flag.getInt("SiteVisitFlag", 0);

		ApplicantName=(EditText) findViewById(R.id.ApplicantName);
		InspectionDate=(EditText) findViewById(R.id.InspectionDate);
		SiteAddress=(EditText) findViewById(R.id.SiteAddress);
		ApplicantNO=(EditText) findViewById(R.id.ApplicantNo);

		btnCheckList = (Button) findViewById(R.id.btnChecklist);
		btnBlockInfo = (Button) findViewById(R.id.btnBlockInfo);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView2 = (ScrollView) findViewById(R.id.scrollView2);
		
		// Starts the load chain; the other loaders are started from its onPostExecute because they
		// need SiteVisitDateid from the chosen visit.
		JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList=new JsonAsyncGetSiteVisitList();
		jaJsonAsyncGetSiteVisitList.execute();
		
		// The two tab buttons swap which ScrollView is visible and move the underline drawable;
		// both tabs keep their rows, so Save reads both tabs whichever one is showing.
		btnCheckList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

			}
		});

		// Save shows only with flag 1 and when not opened from Permit; with the flag at 1,
		// FromPage is dereferenced, so callers that set the flag to 1 are expected to pass
		// FromPage.
		if(SiteVisitFlagval==1) {
			save.setVisibility(View.VISIBLE);
			if(FromPage.equalsIgnoreCase("Permit")) {
				save.setVisibility(View.GONE);
			}
		}
		else {
			save.setVisibility(View.GONE);
		}

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save posts the checklist answers, then rebuilds CCBlockInfoList inside
				// CMDASiteVisitData from the block tab and posts that.
				loopQuestions(main);
				// loopBlockInfo runs whatever loopQuestions found, so block values are posted even
				// when the checklist is held back for unanswered questions.
				loopBlockInfo(blockInfo);
			}
		});


	}

	/**
	 * Reads every visible checklist row of main back into jsonArray, one object per question with
	 * the master id, remark, value and visit ids, and starts JsonAsyncSaveSiteVisitMaster only
	 * when no visible question is unanswered. Row i of main must be question i; that holds because
	 * the loader adds the rows in order and main holds nothing else. Hidden rows are skipped
	 * entirely, so their answers are not sent.
	 */
	private void loopQuestions (ViewGroup ll) {
		// Reset on every call so that a previous rejected Save does not keep blocking.
		uploadingFalg=0;
		jsonArray = new JSONArray();
		for (int i = 0; i < ll.getChildCount(); i++) {
		}

		// Bounded by totalQueCount, which is 0 until the questions load; a Save before that posts
		// an empty answer list.
		for (int i = 0; i < totalQueCount; i++) {

			View child = ll.getChildAt(i);
			TableRow tr = (TableRow) child;
			if(tr.getVisibility() == View.VISIBLE) {
				if(ControlType[i].equalsIgnoreCase("lable")) {
				}

				// Combo: the visible spinner holds the option texts and the hidden one holds the
				// option values at the same positions, so copying the position across gives the
				// value. For texts [Select, A, B] and values [-1, 1, 2], choosing B selects "2" on
				// the hidden spinner and dropdownval becomes 2. Select gives -1 and counts as
				// unanswered, and a value that is not an integer makes parseInt throw.
				if(ControlType[i].equalsIgnoreCase("Combo")) {

					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					Spinner sp = (Spinner) ln2.getChildAt(0);
					Spinner sp1 = (Spinner) ln2.getChildAt(1);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
					EditText edt = (EditText) ln4.getChildAt(1);
					
					if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
						dropdownval=-1;
					}
					else{
						int val = sp.getSelectedItemPosition();
						sp1.setSelection(val);						
						String valSecond = sp1.getSelectedItem().toString();
				        dropdownval = Integer.parseInt(valSecond);
						System.out.println("Selected VAlue of Spinner=>"+ dropdownval);
					}
					
					if(dropdownval==-1) {
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}

					JSONObject obj = new JSONObject();
					try {
						obj.put("SiteVisitID", MasterCheckListId[i]);
						obj.put("Checked", 0);
						obj.put("Remarks", edt.getText().toString());
						obj.put("VerifiedFlag", "0");
						obj.put("Value", dropdownval);
						obj.put("SiteRecordId", SiteVisitDateid);
						obj.put("SiteVisitNo", siteVisitNo);
						obj.put("RefID", RefId[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);
				}	
				
				// MultiSelectCombo: the shown text is the comma-joined labels from the selection
				// dialog. Each option label found in it contributes its option value, joined by
				// ";" in option order. With labels [A, B, C], values [1, 2, 3] and text "C,A",
				// Value is "1;3". The text Select matches nothing unless an option is itself
				// labelled Select, so it counts as unanswered.
				if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
					System.out.println("Multi Selection control===MultiSelectCombo>");
					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					TextView txt = (TextView) ln2.getChildAt(0);
					String temp = txt.getText().toString();
					String temValue[]=new String[1];
					temValue[0]="HelloWorld";
					temValue=temp.split("[\\,]");
					String CurrentString;
					String MainValuseparated[]={"HelloWorld"};
					String SecValuseparated[]={"HelloWorld"};
					String AnsValuseparated[]={"HelloWorld"};
					String CurrentString1;
					String [] separated;					
					if(OptionValues[i].contains("##")){
						 CurrentString =OptionValues[i];
						 separated =CurrentString.split("##");
						 System.out.println("First Part=>"+separated[0]);
						 System.out.println("Second Part=>"+separated[1]);							
						if(separated[0].contains("$")){
							CurrentString1 =separated[0];
							MainValuseparated = CurrentString1.split("[\\$]");
							System.out.println("CurrentString1=>"+CurrentString1);
							System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
							System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
						}		
					}
					MainValuseparated[0] = MainValuseparated[0].substring(1);
				    List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
				    MainValuseparated[1]=MainValuseparated[1].substring(1);
				    List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
				    
				    // map the displayed texts back to their option values
				    StringBuilder stringBuilder = new StringBuilder();
				    for(int k=0;k<spinnerArray.size();k++)
				    {
				    	for(int m=0;m<temValue.length;m++){
				    		if(temValue[m].equalsIgnoreCase(spinnerArray.get(k))){
								if (stringBuilder.length() != 0) stringBuilder.append(";");					
							    stringBuilder.append(spinnerArrayValue.get(k));
							}
				    	}
				    }
				    System.out.println( " stringBuilder Value==>" +stringBuilder);
				    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
					EditText edt = (EditText) ln4.getChildAt(1);
				    
					if(stringBuilder.length()==0) {
						uploadingFalg++;
					}
					
					JSONObject obj = new JSONObject();
					try {
						obj.put("SiteVisitID", MasterCheckListId[i]);
						obj.put("Checked", 0);
						obj.put("Remarks", edt.getText().toString());
						obj.put("VerifiedFlag", "0");
						obj.put("Value", stringBuilder);
						obj.put("SiteRecordId", SiteVisitDateid);
						obj.put("SiteVisitNo", siteVisitNo);
						obj.put("RefID", RefId[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);			  
				}	
				
				// The radio buttons were given ids 0, 1 and 2 when built, so the checked id is the
				// answer value itself; -1 means none is checked, and any other id would map to 2.
				if(ControlType[i].equalsIgnoreCase("Radio")) {

					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
					EditText edt = (EditText) ln4.getChildAt(1);

					if (rg.getCheckedRadioButtonId() == -1) {
						radiobuttonval=-1;
					} else {
						if(rg.getCheckedRadioButtonId() ==0){
							radiobuttonval=0;
						}
						else {
							if(rg.getCheckedRadioButtonId() ==1){
								radiobuttonval=1;
							}
							else{
								radiobuttonval=2;
							}
						}					
					}
					if(radiobuttonval==-1) {
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}

					JSONObject obj = new JSONObject();
					try {
						obj.put("SiteVisitID", MasterCheckListId[i]);
						obj.put("Checked", 0);
						obj.put("Remarks", edt.getText().toString());
						obj.put("VerifiedFlag", "0");
						obj.put("Value", radiobuttonval);			
						obj.put("SiteRecordId", SiteVisitDateid);
						obj.put("SiteVisitNo", siteVisitNo);
						obj.put("RefID", RefId[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);
				}

				// Text, Integer and Double rows send the field's text as typed. Only an empty
				// field counts as unanswered, and the content is not checked as a number here.
				if(ControlType[i].equalsIgnoreCase("Text")) {

					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					EditText edtText = (EditText) ln2.getChildAt(0);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
					EditText edt = (EditText) ln4.getChildAt(1);						

					if(edtText.getText().toString().equalsIgnoreCase("")) {
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}

					JSONObject obj = new JSONObject();
					try {
						obj.put("SiteVisitID", MasterCheckListId[i]);
						obj.put("Checked", 0);
						obj.put("Remarks", edt.getText().toString());
						obj.put("VerifiedFlag", "0");
						obj.put("Value", edtText.getText());						
						obj.put("SiteRecordId", SiteVisitDateid);
						obj.put("SiteVisitNo", siteVisitNo);
						obj.put("RefID", RefId[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);
				}

				if(ControlType[i].equalsIgnoreCase("Integer")) {

					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					EditText edtText = (EditText) ln2.getChildAt(0);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
					EditText edt = (EditText) ln4.getChildAt(1);			

					if(edtText.getText().toString().equalsIgnoreCase("")) {
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}

					JSONObject obj = new JSONObject();
					try {
						obj.put("SiteVisitID", MasterCheckListId[i]);
						obj.put("Checked", 0);
						obj.put("Remarks", edt.getText().toString());
						obj.put("VerifiedFlag", "0");
						obj.put("Value", edtText.getText());						
						obj.put("SiteRecordId", SiteVisitDateid);
						obj.put("SiteVisitNo", siteVisitNo);
						obj.put("RefID", RefId[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);
				}

				if(ControlType[i].equalsIgnoreCase("Double")) {

					LinearLayout ln = (LinearLayout) tr.getChildAt(0);
					LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
					EditText edtText = (EditText) ln2.getChildAt(0);
					LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
					EditText edt = (EditText) ln4.getChildAt(1);

					if(edtText.getText().toString().equalsIgnoreCase("")) {
						uploadingFalg++;
						System.out.println("Question not fill=>"+Question[i]);
					}

					JSONObject obj = new JSONObject();
					try {
						obj.put("SiteVisitID", MasterCheckListId[i]);
						obj.put("Checked", 0);
						obj.put("Remarks", edt.getText().toString());
						obj.put("VerifiedFlag", "0");
						obj.put("Value", edtText.getText());						
						obj.put("SiteRecordId", SiteVisitDateid);
						obj.put("SiteVisitNo", siteVisitNo);
						obj.put("RefID", RefId[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);
				}					
			}
		}

		// Any unanswered visible question blocks the whole checklist post; only a toast is shown
		// and nothing is marked in the rows.
		if(uploadingFalg==0) {
			JsonAsyncSaveSiteVisitMaster jsmaster=new JsonAsyncSaveSiteVisitMaster();
			jsmaster.execute();
		}
		else {
			Toast.makeText(InspectionFormActivity_old.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Collects the Block Info tab's values and posts them inside CMDASiteVisitData. Each row has a
	 * hidden type tag at child 1 of its layout: BuildingName header rows are skipped, lable rows
	 * give an empty value, and other rows give the EditText at child 2. Values pair with
	 * BlockName, Code_block, Parameter and RefId_block by position, which matches only when the
	 * block rows were created in CCBlockInfoList order: for buildings [10, 20] and entries with
	 * RefId [10, 10, 20], the rows are header, 0, 1, header, 2, and the values line up with
	 * entries 0, 1 and 2.
	 */
	private void loopBlockInfo (ViewGroup ll) {
		System.out.println("table row count===>"+ll.getChildCount());
		List<String> Value_arrayList=new ArrayList<>();
		for (int i = 0; i < ll.getChildCount(); i++) {
			
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow) child;
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			TextView tv1 = (TextView) ln.getChildAt(1);
			System.out.println("control type===>"+tv1.getText().toString());
			String ControlType = tv1.getText().toString();
			if(!ControlType.equalsIgnoreCase("BuildingName")){
				if(ControlType.equalsIgnoreCase("lable")){					
					Value_arrayList.add("");
				}
				else
				{
					EditText edt = (EditText) ln.getChildAt(2);

					String Value = edt.getText().toString();
					System.out.println("====Value==="+Value);

					Value_arrayList.add(Value);
				}
			}
			
		}
		
		System.out.println("Length of Value ArrayList==>" + Value_arrayList.size());
		Value_block_new=new String[Value_arrayList.size()];
		
		for(int i=0;i<Value_arrayList.size();i++){
			Value_block_new[i]=Value_arrayList.get(i);
		}
		
		System.out.println("Length of Value_block_new Array==>"+Value_block_new.length);
		
		
		// A fresh array on each call, with one object per collected value, so the entry count
		// follows the rows rather than BlockLength.
		jsonArray_block = new JSONArray();
		for (int i = 0; i < Value_block_new.length; i++) {
			

			JSONObject obj = new JSONObject();
			try {
				obj.put("BlockName", BlockName[i]);
				obj.put("Code", Code_block[i]);
				obj.put("Parameter",Parameter[i]);
				obj.put("RefId", RefId_block[i]);
				obj.put("Value", Value_block_new[i]);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			jsonArray_block.put(obj);
		}
		System.out.println("====CCBlockInfoList:"+jsonArray_block.toString());
		// Without a loaded record there is nothing to carry the list, so nothing is posted; this
		// covers a failed or null GetCMDASiteVisitData response.
		if (CMDASiteVisitData == null) {
			Toast.makeText(InspectionFormActivity_old.this, "Block information not loaded.", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			System.out.println("Before:==="+CMDASiteVisitData);
			CMDASiteVisitData.remove("CCBlockInfoList");
			System.out.println("remove:==="+CMDASiteVisitData);
			// The new list takes the place of the loaded CCBlockInfoList, so every other field of
			// the record is posted back as it was received.
			CMDASiteVisitData.put("CCBlockInfoList", jsonArray_block);
			System.out.println("After:==="+CMDASiteVisitData);
			JsonAsyncsaveCMDASiteVisit jaJsonAsyncsaveCMDASiteVisit=new JsonAsyncsaveCMDASiteVisit();
			jaJsonAsyncsaveCMDASiteVisit.execute();
		} catch (JSONException e) {
		}
		
		
	}
	
	/**
	 * Asks for confirmation before the final submission. "Cancel" sits on the positive button and
	 * "OK" on the negative one, so OK appears where the negative button goes. OK closes the
	 * activity and then starts SaveFinalSiteVisitAsy; finish() only schedules the close, so the
	 * task still runs and its toast appears after the screen is gone.
	 */
	public void showAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage("Are you sure you want to submit site visit?");

		alertDialog.setPositiveButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
						SaveFinalSiteVisitAsy savefinal=new SaveFinalSiteVisitAsy();
						savefinal.execute();
						
					}

				});

		alertDialog.show();
	}
	
	/**
	 * Marks saved radio answers: for entry i it takes child 1 of row i as a RadioGroup and checks
	 * the button whose id equals Checked[i]. Ids 0 to 2 are tried, so a Checked value outside 0..2
	 * checks nothing. It runs over proposals.length() rows, so proposals must hold the saved
	 * answers and main needs at least that many rows.
	 */
	private void DisplaySaveQuestions (ViewGroup ll) {
		for (int i = 0; i < proposals.length(); i++) {
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow) child;
			RadioGroup rg = (RadioGroup) tr.getChildAt(1);
			for(int m=0;m<(3);m++){
				if(Checked[i] == m) {
					rg.check(m);
				}
			}
		}
	}	
	
	/**
	 * Hides only the row right after question i when the list, past its first character, contains
	 * a Q; the entries themselves are not counted. For "xQ4|", row i+1 becomes GONE.
	 */
	public void Hide(String List,int i){
		System.out.println("List of Functions=>"+ List);
		System.out.println("question index =>"+ i);

		String s=List.substring(1);	// drop the leading character
		if(s.contains("Q")) { // check the line contains Q or not
			String[] que=s.split("[\\|]");//separated with | so split it here
			System.out.println("how much to hide=>"+que[0]);
			ViewGroup tb = (ViewGroup) rootView.get(i+1);
			tb = (ViewGroup) rootView.get(i+1);
			tb.setVisibility(View.GONE);			
		}	
	}
	
	/**
	 * Mirror of Hide: under the same Q test it makes row i+1 VISIBLE.
	 */
	public void Show(String List,int i){
		System.out.println("List of Functions=>"+ List);
		System.out.println("question index =>"+ i);

		String s=List.substring(1);	// drop the leading character
		if(s.contains("Q")) { // check the line contains Q or not
			String[] que=s.split("[\\|]");//separated with | so split it here
			System.out.println("how much to hide=>"+que[0]);
			ViewGroup tb = (ViewGroup) rootView.get(i+1);
			tb = (ViewGroup) rootView.get(i+1);
			tb.setVisibility(View.VISIBLE);	
		}	
	}
	
	/**
	 * Makes the rows after question i visible, one per comma-separated entry of List, for the
	 * option chosen on a Combo; "Q3,Q4" shows rows i+1 and i+2. Only the number of entries
	 * matters, not the numbers written in them, and this method hides no rows.
	 */
	public void DropDownShow(String List,int postion,int i) {
		System.out.println("List of Functions=>"+ List);
		System.out.println("Position =>"+ postion);
		System.out.println("Ques position =>"+ i);
		if(List.contains("Q")) { // check the line contains Q or not
			String[] que=List.split("[\\,]");//separated with , so split it here
			System.out.println("how much to hide=>"+que.length);
			for(int a=1;a<=que.length;a++){
				ViewGroup tb = (ViewGroup) rootView.get(i+a);
				System.out.println("display =>"+i+a);
				tb.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	public void DropDownValueChange(String List,int postion,int i,String PositionVal,String val) {
		System.out.println("List of change=>"+ List);
		System.out.println("drop Down Position =>"+ postion);
		System.out.println("Ques index =>"+ i);
		System.out.println("Ques index =>"+ val);
		if(List.contains("Q")) { // check the line contains Q or not
			String[] que=List.split("[\\,]");//separated with , so split it here
			System.out.println("how much to hide=>"+que.length);
			for(int a=1;a<=que.length;a++){
				System.out.println("next row service path =>"+ ServicePath[i+a]);
				String TempURL = AppConstant.URL+ServicePath[i+a].replace("@ParentID", PositionVal);
				System.out.println("Temp URL==>"+TempURL);
				JsonAsyncFillDropDownData ja=new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
				ja.execute();				
			}
		}	
	}
	
	/**
	 * After the first character is dropped, List has the form "show|hide". The a entries before
	 * "|" show rows i+1 to i+a, and the b entries after it hide rows i+a+1 to i+a+b. For
	 * "Q5,Q6|Q7", rows i+1 and i+2 are shown and row i+3 is hidden. With nothing after the "|",
	 * split drops the empty part and nothing is hidden.
	 */
	public void Show2(String List,int i){
		System.out.println("Show Functions calls=>");
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);

		String s=List.substring(1);	// drop the leading character
		// A list with no Q after its first character changes no rows; this is the case for the
		// placeholder passed when a radio question has no dependencies.
		if(s.contains("Q")) { // check the line contains Q or not
			String[] que=s.split("[\\|]");//separated with | so split it here
			System.out.println("how much to show=>"+que[0]);
			System.out.println("how much to show length=>"+que[0].length());
			int val2=0;
			if(que[0].length() > 0){
				if(que[0].contains("Q")) {
					String[] val=que[0].split("[\\,]");
					System.out.println("Show2 length==>"+val.length);
					val2=val.length;					
					for(int m=1;m<=val.length;m++) {
						System.out.println("question show=>"+m);
						ViewGroup tb = (ViewGroup) rootView.get(i+m);
						tb = (ViewGroup) rootView.get(i+m);
						tb.setVisibility(View.VISIBLE);
					}
				}	
			}
			
			System.out.println("how much to show=>"+(que.length>1 ? que[1] : ""));
			if(que.length>1 && que[1].length() > 0) {
				if(que[1].contains("Q")) {
					String[] val1=que[1].split("[\\,]");
					System.out.println("Show2 length=>"+val1.length);
					for(int m=1;m<=val1.length;m++){
						System.out.println("question show=>"+m);
						ViewGroup tb = (ViewGroup) rootView.get(val2+i+m);
						tb = (ViewGroup) rootView.get(val2+i+m);
						tb.setVisibility(View.GONE);
					}
				}	
			}			
		}	
	}	

	/**
	 * Mirror of Show2: after the first character, the entries before "|" hide rows i+1 to i+a and
	 * the entries after it show the next b rows. For "xQ5,Q6|Q7", rows i+1 and i+2 become GONE and
	 * row i+3 becomes VISIBLE. The second and third radio buttons call it.
	 */
	public void Hide2(String List,int i){
		String s=List.substring(1);	// drop the leading character
		if(s.contains("Q")) { // check the line contains Q or not
			String[] que=s.split("[\\|]");//separated with | so split it here
			System.out.println("how much to hide=>"+que[0]);
			int val2=0;	
			if(que[0].length() > 0) {
				if(que[0].contains("Q")) {
					String[] val=que[0].split("[\\,]");
					System.out.println("Hide2 length==>"+val.length);
					val2=val.length;
					for(int m=1;m<=val.length;m++){
						System.out.println("question Hide=>"+m);
						ViewGroup tb = (ViewGroup) rootView.get(i+m);
						tb = (ViewGroup) rootView.get(i+m);
						tb.setVisibility(View.GONE);
					}
				}
			}
			if(que.length>1 && que[1].length() > 0) {
				if(que[1].contains("Q")) {
					String[] val1=que[1].split("[\\,]");
					System.out.println("Hide2 length=>"+val1.length);

					for(int m=1;m<=val1.length;m++){
						System.out.println("question Hide=>"+m);
						ViewGroup tb = (ViewGroup) rootView.get(i+val2+m);
						tb = (ViewGroup) rootView.get(i+val2+m);
						tb.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Fills the two spinners of Combo row QuestionIndex from a service that returns Data entries
	 * of Text and Value, replacing both adapters so that texts and values stay aligned by
	 * position. It then selects the saved answer val: empty or -1 selects position 0, and a value
	 * not in the list also falls back to 0. An empty Data array or any parse or layout error shows
	 * Utils.showPopUp, and a null response shows the connection error dialog.
	 */
	public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
		String TempURL;
		int QuestionIndex;
		String val;
		public JsonAsyncFillDropDownData (String TempURL,int QuestionIndex,String val) {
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
			String URL = TempURL;
			System.out.println("URL=>"+ URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			if (responseEnquiry != null) {
				try {
				JSONObject jsonObj;
				jsonObj = new JSONObject(responseEnquiry);
				JSONArray proposals = jsonObj.getJSONArray("Data");
					System.out.println("query count=>" + proposals.length());
					if (proposals != null && proposals.length() != 0) {
					if (proposals.length() > 0) {

						String[] Text = new String[proposals.length()];
						String[] Value = new String[proposals.length()];

						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							Text[i] = c.getString("Text");
							Value[i] = c.getString("Value");							
						}
						
						// rootView.get throws when QuestionIndex is past the last row; the catch
						// below turns that into the popup.
						TableRow tr = (TableRow) rootView.get(QuestionIndex);
						System.out.println("QuestionIndex=>"+QuestionIndex);
						System.out.println("child Count=>"+tr.getChildCount());
						LinearLayout ln = (LinearLayout) tr.getChildAt(0);
						System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
						System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
						
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
						System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
						Spinner sp = (Spinner) ln2.getChildAt(0);
						Spinner sp1 = (Spinner) ln2.getChildAt(1);
						
						List<String> wordList = new ArrayList<>(Arrays.asList(Text));
						List<String> wordList1 = new ArrayList<>(Arrays.asList(Value));
						// Replacing the visible spinner's adapter and selection can fire that
						// row's own item listener, which in turn can reload the rows that depend
						// on it.
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity_old.this,android.R.layout.simple_list_item_activated_1, wordList);
						sp.setAdapter(spinnerArrayAdapter);
						
						ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity_old.this,	android.R.layout.simple_list_item_activated_1, wordList1);
						sp1.setAdapter(spinnerArrayAdapter1);
						
						if (val.equalsIgnoreCase("")) {
							sp.setSelection(0);
						}
						else {
							if(val.equalsIgnoreCase("-1")) {
								sp.setSelection(0);
							} else{
								System.out.println("Value==>"+val);
								int index = wordList1.indexOf(val);
								System.out.println("index position==>"+index);
								sp.setSelection(Math.max(index, 0));
							}
						}

				} else {
					System.out.println("Keep it as");	
				}
				} else {
					Utils.showPopUp(InspectionFormActivity_old.this);
				}
				} catch (Exception e) {
				Utils.showPopUp(InspectionFormActivity_old.this);
				}
				} else
				{
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_old.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
				public void onClick(DialogInterface dialog, int id)
				{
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
	 * First loader: fetches the proposal's site visits for this person and reads the one at
	 * position, taking its ID and SiteVisitNumber before it starts the three form loaders. A
	 * position past the end makes getJSONObject throw, and the popup is shown instead.
	 */
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {		
			String URL = AppConstant.URLlink1 +"/GetSiteVisitsList/" + proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj;
					jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					if (proposals != null && proposals.length() != 0){
						System.out.println("query count=>"+proposals.length());
						// only the selected site visit is loaded
						JSONObject c = proposals.getJSONObject(position);
						// VisitedOn has the /Date(millis+offset)/ form: "/Date(1234+0000)/" loses
						// its prefix, is cut at '+', and parses to 1234 ms, which is then
						// formatted as dd-MM-yyyy. A value without '+' makes substring throw,
						// which ends in the popup.
						String jsonDate =c.getString("VisitedOn");
						String results = jsonDate.replaceAll("^/Date\\(", "");          
						results =results.substring(0, results.indexOf('+'));
						long time = Long.parseLong(results);
						Date myDate = new java.sql.Date(time);
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						String SiteVisitDate = sdf.format(myDate);
						SiteVisitDateid = c.getInt("ID");
						
						siteVisitNo = c.getInt("SiteVisitNumber");
						// AsyncTask.execute runs tasks one after another on a serial executor, so
						// these three loaders finish in the order they are started.
						// JsonAsyncCMDACCBlockList depends on that, because it builds block rows
						// from the arrays that JsonAsyncGetCMDASiteVisitData fills.
						JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryCheckListMasterList();
						jaJsonAsyncGetQueryList.execute();
						
						JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData=new JsonAsyncGetCMDASiteVisitData();
						jaJsonAsyncGetCMDASiteVisitData.execute();
						
						JsonAsyncCMDACCBlockList jaJsonAsyncCMDACCBlockList=new JsonAsyncCMDACCBlockList();
						jaJsonAsyncCMDACCBlockList.execute();							
					} else {
						Utils.showPopUp(InspectionFormActivity_old.this);
					}	
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity_old.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_old.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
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
	 * Fetches the saved checklist answers of the chosen visit into Checked, Description, Remarks,
	 * SiteVisitID and Value, overwriting proposals, and then marks them on the rows with
	 * DisplaySaveQuestions. It needs SiteVisitDateid from the chosen visit. Value is read with
	 * getInt, so a saved value that is not an integer throws and ends in the popup.
	 */
	public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1+"/GetSiteVisitCheckListData/"+ proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/1/0/"+SiteVisitDateid+"/0/-1";
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry1) {
			System.out.println("previous saved data===>" + responseEnquiry1);
			if (responseEnquiry1 != null) {
				try {
					JSONObject jsonObj;
					jsonObj = new JSONObject(responseEnquiry1);
					proposals = jsonObj.getJSONArray("response");
					if (proposals != null && proposals.length() != 0) {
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
					} else {
						Utils.showPopUp(InspectionFormActivity_old.this);
					}
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity_old.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_old.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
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
	 * Posts jsonArray, wrapped with the authentication key and the proposal id, behind a progress
	 * dialog. Any non-null response is shown as a toast and opens ProposalDetailActivity with the
	 * proposal id and SiteVisitFlag; this activity is not finished, so it stays on the back stack.
	 * A null response only closes the dialog.
	 */
	public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(InspectionFormActivity_old.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			
			String URL = AppConstant.URLlink1+"/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
			System.out.println("URL=>"+URL);
			JSONObject json = null;

			try {
				json = new JSONObject();
				json.put("error", "");
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
				json.put("ProposalID", proposalid);	
				json.put("response",jsonArray);

				System.out.println("final JSON Created ==>" + json.toString());
			} catch (JSONException e1) {
			}

			// json is created before any put, so it is non-null here even if a put throws.
			return ServiceConnection.PostAPI(URL, json.toString());
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			if (responseEnquiry != null) {
				Toast.makeText(InspectionFormActivity_old.this, responseEnquiry.toString(), Toast.LENGTH_SHORT).show();
			}
			Intent propDet=new Intent(InspectionFormActivity_old.this, ProposalDetailActivity.class);
			propDet.putExtra("ProposalID", proposalid);
			if (responseEnquiry != null) {
				propDet.putExtra("SiteVisitFlag", SiteVisitFlagval);
				startActivity(propDet);
			}
		}
	}
	
	/**
	 * Posts CMDASiteVisitData, with the block values of the Block Info tab, to saveCMDASiteVisit.
	 */
	public class JsonAsyncsaveCMDASiteVisit extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1+"/saveCMDASiteVisit/"+AppConstant.NewSite;
			System.out.println("URL=>"+URL);
			// The record is turned into text on the worker thread when the task runs; no result
			// handler follows, so this post gives the user no feedback.
			return ServiceConnection.PostAPI(URL, CMDASiteVisitData.toString());
		}
	}
	
	/**
	 * Loads the checklist questions for the visit and builds one row per question into both main
	 * and rootView. The structure of each row is what loopQuestions, the dependency handlers and
	 * JsonAsyncFillDropDownData read by child position.
	 */
	public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		/**
		 * Question texts that exactly equal one of these words keep their Text, Integer or Double
		 * rows visible even when Visible is 0.
		 */
		String[] Direction={"EAST","East","SOUTH","South","WEST","West","NORTH","North"};
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(InspectionFormActivity_old.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" +AppConstant.AUTHENTICATION_KEY + "/" +
					AppConstant.sVersion + "/" + AppConstant.NewSite +"/" + AppConstant.ULBCode +"/" + proposalid+"/"+SiteVisitDateid;
			System.out.println("URL==>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj;
					jsonObj = new JSONObject(responseEnquiry);
					proposals = jsonObj.getJSONArray("response");
					if (proposals != null && proposals.length() != 0){

                        // totalQueCount bounds the loop in loopQuestions to the number of
                        // questions received.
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
						RemarkVal = new String[proposals.length()];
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
							ServicePath[i]= c.getString("ServicePath");
							RemarkVal[i]= c.getString("Remarks");
							
							RefId[i]= c.getInt("RefID");
							Visible[i]= c.getInt("Visible");
							
							// A non-empty OnGround value gets a "# " prefix; an empty one keeps
							// its row's hint bar hidden.
							if (c.getString("OnGround").equalsIgnoreCase("")) {
								OnGround[i]="";
							} else {
								OnGround[i] = "# " + c.getString("OnGround");
							}
								
						}
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						
						llnew = (LinearLayout) findViewById(R.id.invisiblelay);									
						for (int i = 0; i < proposals.length(); i++) {
							TableRow trow = new TableRow(InspectionFormActivity_old.this);
							TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
							tableRowParams.setMargins(10, 2, 10, 6);
							trow.setLayoutParams(tableRowParams);
							trow.setPadding(5, 5, 5, 5);
							trow.setBackgroundColor(Color.parseColor("#ffffff"));
							// Row ids are the question index; inside a Radio row, the RadioGroup
							// gets MasterCheckListId as its id.
							trow.setId(i);
							View TRowView = trow;
							LinearLayout ln = new LinearLayout(InspectionFormActivity_old.this);
							
							ln.setOrientation(LinearLayout.VERTICAL);
							LinearLayout ln1 = new LinearLayout(InspectionFormActivity_old.this);
							ln1.setOrientation(LinearLayout.HORIZONTAL);
							TextView tv = new TextView(InspectionFormActivity_old.this);							
							tv.setWidth(700);
							tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1));
							if(ControlType[i].equalsIgnoreCase("lable")) {
								tv.setText(Question[i]);
								// For labels tied to a reference (RefId > 0), the saved value is
								// appended after a dash, or shown alone when the question text is
								// empty.
								if(RefId[i]>0){
									if(!Question[i].equals("")){
										tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);
									}
									else
										tv.setText(ValuesOfQuestion[i]);
								}
								tv.setTextColor(Color.parseColor("#000000"));
								tv.setTextSize(15);
							} else {
								tv.setText("Q. "+Question[i]);
								tv.setTextColor(Color.parseColor("#000000"));
								tv.setTextSize(13);
							}							
							ln1.addView(tv);
							LinearLayout ln2 = new LinearLayout(InspectionFormActivity_old.this);
							ln2.setOrientation(LinearLayout.HORIZONTAL);
							ln2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
							ln2.setWeightSum(1);
							// For Radio, the part of OptionValues before "##" is split on "$", and
							// its first piece split on "|" gives the button labels at indexes 1 to
							// 3; the part after "##", if it has a Q, is split on "$" and its first
							// piece drives Show2 and Hide2. With "x|A|B" the buttons read A, B and
							// B, because the third reuses label 2.
							if(ControlType[i].equalsIgnoreCase("Radio")) {
								String CurrentString;
								String separated[];
								String MainValuseparated[]={"HelloWorld"};
								String SecValuseparated[]={"HelloWorld"};
								if(OptionValues[i].contains("##")){
									CurrentString =OptionValues[i];
									separated =CurrentString.split("##");
									if(separated[0].contains("$")){
										CurrentString =separated[0];
										MainValuseparated = CurrentString.split("[\\$]");
									}
									
									if(separated[1].contains("Q")){
										SecValuseparated=separated[1].split("[\\$]");
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}
								}
								RadioButton[] rb = new RadioButton[3];
								RadioGroup rg = new RadioGroup(InspectionFormActivity_old.this);
								rg.setId(MasterCheckListId[i]);
								rg.setOrientation(LinearLayout.HORIZONTAL);
								// Button ids 0, 1 and 2 are the answer values that loopQuestions
								// sends. The first button shows its dependent rows with Show2 and
								// the other two hide them with Hide2.
								for (int m = 0; m < 3; m++) {
									String SecValuseparated1=SecValuseparated[0];
									int a=i;
									rb[m] = new RadioButton(InspectionFormActivity_old.this);
									String [] DisplayValue = MainValuseparated[0].split("[\\|]");
									if(m==0) {
										rb[m].setText(DisplayValue[1]);
										rb[m].setId(m);
										rb[m].setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												Show2 (SecValuseparated1,a);
											}                  
										});
									} else
									if(m==1) {
										rb[m].setText(DisplayValue[2]);
										rb[m].setId(m);
										rb[m].setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												Hide2 (SecValuseparated1,a);
											}                
										});
									} else
									if(m==2) {
										rb[m].setText(DisplayValue.length > 3 ? DisplayValue[3] : DisplayValue[2]);
										rb[m].setId(m);
										rb[m].setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												Hide2 (SecValuseparated1,a);
											}                   
										});
									}
									rg.addView(rb[m]);
								}

								// Preloading with setChecked does not run the click listeners, so
								// dependent rows keep the visibility set by Visible until the user
								// clicks.
								if(ValuesOfQuestion[i].equalsIgnoreCase("0")) {
									rb[0].setChecked(true);
								} else if(ValuesOfQuestion[i].equalsIgnoreCase("1")) {
									rb[1].setChecked(true);
								} else if(ValuesOfQuestion[i].equalsIgnoreCase("2")) {
									rb[2].setChecked(true);
								} else {
									rb[0].setChecked(false);
									rb[1].setChecked(false);
									rb[2].setChecked(false);
								}	
								
								rb[0].setTextSize(13);								
								rb[1].setTextSize(13);
								rb[2].setTextSize(13);

								rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
								ln2.addView(rg, 0);
								if(Visible[i]==0){
									TRowView = trow;
									TRowView.setVisibility(View.GONE);
								} else{
									TRowView = trow;
									TRowView.setVisibility(View.VISIBLE);
								} 
								
							} else 
							if(ControlType[i].equalsIgnoreCase("Combo")) {
									// For Combo, the part before "##" gives option texts and
									// values, each losing its first character and being split on
									// runs of "|". The part after "##", after its first character,
									// gives one comma list of dependent questions per option,
									// separated by "|". For deps "xQ3|Q4,Q5", option 0 opens row
									// i+1 and option 1 opens rows i+1 and i+2.
									String CurrentString;
									String separated[];
									String MainValuseparated[]={"HelloWorld"};
									String SecValuseparated[]={"HelloWorld"};
									String AnsValuseparated[]={"HelloWorld"};
									if(OptionValues[i].contains("##")){
										CurrentString =OptionValues[i];
										separated =CurrentString.split("##");
										if(separated[0].contains("$")){
											CurrentString =separated[0];
											MainValuseparated = CurrentString.split("[\\$]");
										}											
										if(separated[1].contains("Q")){
											SecValuseparated=separated[1].split("[\\$]");
											System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
											System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
										}										
										if(SecValuseparated[0].contains("Q")){
											SecValuseparated[0]=SecValuseparated[0].substring(1);
											AnsValuseparated=SecValuseparated[0].split("[\\|]");
											System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
										} 	
									}
									
									// MainValuseparated needs two pieces here. An OptionValues
									// without "##" and "$" leaves the one-element placeholder, so
									// index 1 throws; the outer catch turns that into the popup
									// and stops building the remaining rows.
									MainValuseparated[0] = MainValuseparated[0].substring(1);
    								List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
    								
                                    MainValuseparated[1]=MainValuseparated[1].substring(1);
    								List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

									Spinner spinner = new Spinner(InspectionFormActivity_old.this);
									ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity_old.this,android.R.layout.simple_list_item_activated_1, spinnerArray);
									spinner.setAdapter(spinnerArrayAdapter);

									// hidden spinner holding the option values
									Spinner spinner1 = new Spinner(InspectionFormActivity_old.this);
									ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity_old.this,android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
									spinner1.setAdapter(spinnerArrayAdapter1);

									final String[] Listval = AnsValuseparated;
									final int QuesPosition=i;
									final String val=SecValuseparated[0];
									// Spinner reports a selection once after layout, so this also
									// runs for the preloaded answer and shows or reloads dependent
									// rows for it. Options past the dependency entries open
									// nothing.
									spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {										
										public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
											((TextView) parent.getChildAt(0)).setTextSize(13);
											((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
												if(val.contains("Q") && position < Listval.length) {
													String Listval1=Listval[position];
													System.out.println("Selected Position=>"+position);
													DropDownShow(Listval1, position, QuesPosition);
												} else {
													System.out.println("===== No need to set listener====");
												}

												// Questions with a Q in DependentOnMe reload the
												// dropdowns listed there, using the value of the
												// chosen option read from the hidden spinner at the
												// same position.
												if(DependentOnMe[QuesPosition].contains("Q")) {
													System.out.println("======Dependent Question===");
													String DependentQuestion=DependentOnMe[QuesPosition];
													String valueofIndexPosion=spinner1.getItemAtPosition(position).toString();
													System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
													// Each dependent row reselects its own saved
													// answer.
													DropDownValueChange(DependentQuestion, position, QuesPosition,valueofIndexPosion,"");

												} else {
													System.out.println("====== NO Dependent Question===");
												}
											}
											public void onNothingSelected(AdapterView<?> parent) {
											}
									});

									spinner.setLayoutParams(new LinearLayout.LayoutParams(520, 70));
									spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
									spinner1.setVisibility(View.GONE);
									ln2.addView(spinner, 0);
									ln2.addView(spinner1, 1);	
									
									
									// Preselects the saved answer by its position in the value
									// list; an empty value, -1 or an unknown value selects
									// position 0.
									if(ValuesOfQuestion[i].equalsIgnoreCase("")) {
										spinner.setSelection(0);
									} else {
										if(ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
											spinner.setSelection(0);
										} else{
											String a = ValuesOfQuestion[i];
											System.out.println("Value==>"+a);										
											int index = spinnerArrayValue.indexOf(a);
											System.out.println("index position==>"+index);
											spinner.setSelection(Math.max(index, 0));
										}
									}
									if(Visible[i]==0){
										TRowView = trow;
										TRowView.setVisibility(View.GONE);
									} else {
										TRowView = trow;
										TRowView.setVisibility(View.VISIBLE);
									} 
							}
							else
							if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
								// MultiSelectCombo uses the same OptionValues decoding as Combo,
								// but the control is a tappable TextView that shows comma-joined
								// labels, with a triangle image beside it; no dependent rows are
								// wired to it.
								if(Visible[i]==0){
									trow.setVisibility(View.GONE);
								} else{
									trow.setVisibility(View.VISIBLE);
								}
								final int queval=i;
								String CurrentString;
								String separated[];
								String MainValuseparated[]={"HelloWorld"};
								String SecValuseparated[]={"HelloWorld"};

								String AnsValuseparated[]={"HelloWorld"};
								if(OptionValues[i].contains("##")){
									CurrentString =OptionValues[i];
									separated =CurrentString.split("##");
									System.out.println("First Part=>"+separated[0]);
									System.out.println("Second Part=>"+separated[1]);
									if(separated[0].contains("$")){
										CurrentString =separated[0];
										MainValuseparated = CurrentString.split("[\\$]");
										System.out.println("CurrentString1=>"+CurrentString);
										System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
										System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
									}

									System.out.println("Second Part=>"+separated[1]);
									if(separated[1].contains("Q")){
										SecValuseparated=separated[1].split("[\\$]");
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}else{
										System.out.println("Not contains");
									}										
									if(SecValuseparated[0].contains("Q")){
										SecValuseparated[0]=SecValuseparated[0].substring(1);
										AnsValuseparated=SecValuseparated[0].split("[\\|]");
										System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
									} 	
								}

								MainValuseparated[0] = MainValuseparated[0].substring(1);
								List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));								
								MainValuseparated[1]=MainValuseparated[1].substring(1);
								List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
								final TextView popText = new TextView(getApplicationContext());
								popText.setWidth(530);
								popText.setTextSize(13);
								popText.setMaxHeight(75);
								popText.setKeyListener(null);
								// An empty saved value shows Select. Otherwise the text is first
								// the raw value and is then replaced by the rebuilt labels, which
								// come out empty if no saved value matches an option.
								if(ValuesOfQuestion[i].equalsIgnoreCase("")) {
									popText.setText("Select");
								} else {
									popText.setText(ValuesOfQuestion[i]);
									// Rebuilds the shown text from the saved value, which holds
									// option values joined by ";": option r is shown when its
									// value is among them.
									int count = spinnerArray.size();
									StringBuilder stringBuilder = new StringBuilder();
									for(int r=0;r<count;r++)
									{
										String compareval = ""+r;
										if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(spinnerArrayValue.get(r))) {
											if (stringBuilder.length() != 0) stringBuilder.append(",");
											stringBuilder.append(spinnerArray.get(r));
											System.out.println("=== contains===");
											System.out.println("=== stringBuilder==="+stringBuilder);
										} else {
											System.out.println("=== not contain===");
										}	
									}
									popText.setText(stringBuilder);
									
								}
								popText.setTextColor(Color.parseColor("#000000"));
								ImageView image = new ImageView(InspectionFormActivity_old.this);
								image.setImageResource(R.drawable.spinnertri);

								// The triangle's top padding depends on the screen size class;
								// other size classes get no padding.
								int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
								switch(screenSize) {
									case Configuration.SCREENLAYOUT_SIZE_NORMAL:
										image.setPadding(0, 46, 0, 0);
										break;
									case Configuration.SCREENLAYOUT_SIZE_LARGE:
										image.setPadding(0, 24, 0, 0);
										break;
									default: break;
								}
								
								ln2.addView(popText, 0);
								ln2.addView(image, 1);		
								
									popText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										List<String> temval=	spinnerArray;
											final CharSequence[] dialogList = temval.toArray(new CharSequence[temval.size()]);
											AlertDialog.Builder builderDialog = new AlertDialog.Builder( InspectionFormActivity_old.this);
											builderDialog.setTitle("Select Item");
											int count = dialogList.length;
											boolean[] is_checked = new boolean[count];
											// Checked marks are taken from the labels currently
											// shown, so what was picked in an earlier dialog is
											// kept.
											for (int r = 0; r < count; r++) {
												 if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())) {
												 is_checked[r] = true;
												 System.out.println("=== contains===");
												 }
												 else {
												 is_checked[r] = false;
												 System.out.println("=== not contain===");
												 }
											 }
											// Toggles need no handling here, because OK reads the
											// checked state back from the dialog's ListView.
											builderDialog.setMultiChoiceItems(dialogList, is_checked,	new DialogInterface.OnMultiChoiceClickListener() {
												public void onClick(DialogInterface dialog,
																	int whichButton, boolean isChecked) {

												}
											});

											builderDialog.setPositiveButton("OK",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick( DialogInterface dialog,
																			 int which) {
															// Checked labels are joined with "," in option
															// order. With none checked the text becomes empty,
															// which loopQuestions counts as unanswered.
															ListView list = ((AlertDialog) dialog).getListView();
															StringBuilder stringBuilder = new StringBuilder();
															for (int i = 0; i < list.getCount(); i++) {
																boolean checked = list.isItemChecked(i);
																if (checked) {
																	if (stringBuilder.length() > 0) stringBuilder.append(",");
																	stringBuilder.append(list.getItemAtPosition(i));
																}
															}

														if (stringBuilder.toString().trim().equals("")) {
																	popText.setText(stringBuilder);
																	stringBuilder.setLength(0);
																} else {
																	popText.setText(stringBuilder);
																}
														}
													});

											builderDialog.setNegativeButton("Cancel",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog,	int which) {
															// Cancel also discards any earlier choice, setting
															// the text back to Select.
															popText.setText("Select");

														}
													});
											AlertDialog alert = builderDialog.create();
											alert.show();
										}
									});
								
	
							}
							else if(ControlType[i].equalsIgnoreCase("Text")) {
								EditText edt = new EditText(InspectionFormActivity_old.this);
								edt.setWidth(400);
								edt.setTextSize(13);
								ln2.addView(edt, 0);
								edt.setText(ValuesOfQuestion[i]);			
								
								if(Visible[i]==0){
									TRowView = trow;
									TRowView.setVisibility(View.GONE);
								} else{
									TRowView = trow;
									TRowView.setVisibility(View.VISIBLE);
								} 	
								
								// Direction questions stay visible whatever Visible says; the
								// Integer and Double branches apply the same rule.
								if (Arrays.asList(Direction).contains(Question[i])){
									TRowView = trow;
									TRowView.setVisibility(View.VISIBLE);
								}
								
							} else 
							if(ControlType[i].equalsIgnoreCase("Integer")) {
								EditText edt = new EditText(InspectionFormActivity_old.this);
								edt.setWidth(530);
								edt.setTextSize(13);
								edt.setInputType(InputType.TYPE_CLASS_NUMBER);
								ln2.addView(edt, 0);
								edt.setText(ValuesOfQuestion[i]);								
								if(Visible[i]==0){
									TRowView = trow;
									TRowView.setVisibility(View.GONE);
								} else{
									TRowView = trow;
									TRowView.setVisibility(View.VISIBLE);
								} 
								
								if (Arrays.asList(Direction).contains(Question[i])){
									TRowView = trow;
									TRowView.setVisibility(View.VISIBLE);
								}
							} else 
							if(ControlType[i].equalsIgnoreCase("Double")) {
								EditText edt = new EditText(InspectionFormActivity_old.this);
								edt.setWidth(530);
								edt.setTextSize(13);
								// Double rows accept a decimal point, while Integer rows accept
								// digits only.
								edt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL );
								ln2.addView(edt, 0);
								edt.setText(ValuesOfQuestion[i]);								
								if(Visible[i]==0){
									TRowView = trow;
									TRowView.setVisibility(View.GONE);
								} else{
									TRowView = trow;
									TRowView.setVisibility(View.VISIBLE);
								} 
								
								if (Arrays.asList(Direction).contains(Question[i])){
									TRowView = trow;
									TRowView.setVisibility(View.VISIBLE);
								}
							} else
								if(ControlType[i].equalsIgnoreCase("lable")) {
								// Labels hide their answer area and use a tinted background; their
								// remark bar is hidden below, and loopQuestions sends nothing for
								// them.
								ln2.setVisibility(View.GONE);
								trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
								if(Visible[i]==0){
									TRowView = trow;
									TRowView.setVisibility(View.GONE);
								} else{
									TRowView = trow;
									TRowView.setVisibility(View.VISIBLE);
								} 
							}
							// Questions with a positive RecordSubType get an attachment icon,
							// inserted at index 1 of ln2 (2 for Combo), that opens the image upload screen for
							// this visit.
							if (RecordSubType[i] > 0) {
								final String Questionval = Question[i];
								final int RecordSubTypeval = RecordSubType[i];
								ImageView img = new ImageView(InspectionFormActivity_old.this);
								img.setImageResource(R.drawable.attachmenticon);
								img.setPadding(10, 2, 0, 2);
								img.setOnClickListener(new View.OnClickListener() {
	
									public void onClick(View v) {
										Intent UploadImg = new Intent(InspectionFormActivity_old.this,ImageUploadActivity_Rest.class);
										UploadImg.putExtra("ScreenFlow","InspectionForm");
										UploadImg.putExtra("SiteVisitID", SiteVisitDateid);
										UploadImg.putExtra("ProposalID", proposalid);
										UploadImg.putExtra("PersonID", personid);
										UploadImg.putExtra("Question", "Q. "+Questionval);
										UploadImg.putExtra("RecordSubType", RecordSubTypeval);
										startActivity(UploadImg);
									}
								});
								ln2.addView(img, ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);
							}
							LinearLayout ln3 = new LinearLayout(InspectionFormActivity_old.this);
							ln3.setOrientation(LinearLayout.HORIZONTAL);							
							TextView ASPerPlan = new TextView(InspectionFormActivity_old.this);							
							ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
							ASPerPlan.setTextSize(12);
							ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
							
							ASPerPlan.setWidth(700);					
							// The on-ground hint bar is hidden for labels and for empty hints.
							if (ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("")|| OnGround[i].equalsIgnoreCase(" ")) {
								ln3.setVisibility(View.GONE);
							}
							ln3.addView(ASPerPlan, 0);
							LinearLayout ln4 = new LinearLayout(InspectionFormActivity_old.this);
							ln4.setOrientation(LinearLayout.HORIZONTAL);
							TextView Remark = new TextView(InspectionFormActivity_old.this);	
							Remark.setTextSize(13);
							Remark.setText(Html.fromHtml("<i>Remark: </i>"));
							Remark.setTextColor(Color.parseColor("#000000"));
							Remark.setWidth(110);
							ln4.addView(Remark, 0);
							EditText edtRemark = new EditText(InspectionFormActivity_old.this);
							edtRemark.setWidth(460);
							edtRemark.setTextSize(13);
							edtRemark.setText(RemarkVal[i]);
							ln4.addView(edtRemark, 1);
							if (ControlType[i].equalsIgnoreCase("lable")) {
								ln4.setVisibility(View.GONE);
							}
							// The order of these four children is fixed. ln2 is child 1, with the
							// answer control at its index 0, and ln4 is child 3, with the remark
							// EditText at its index 1; loopQuestions and JsonAsyncFillDropDownData
							// depend on these positions.
							ln.addView(ln1);
							ln.addView(ln2);																					
							ln.addView(ln3);
							ln.addView(ln4);
							trow.addView(ln);
							// Adding to rootView and main in the same loop keeps index i pointing
							// to question i in both.
							rootView.add(trow);
							main.addView(trow);
						}
					} else {
						Utils.showPopUp(InspectionFormActivity_old.this);
					}
				} catch (Exception e) {
					// A parse or build error stops building at that question; rows added before it
					// stay on screen.
					e.printStackTrace();
					Utils.showPopUp(InspectionFormActivity_old.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_old.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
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
	 * Marks the visit as finally submitted with a GET that carries the proposal, the visit id and
	 * the key. Only a response equal to "true", in any case, counts as success; null or anything
	 * else shows the failure toast.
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
			if("true".equalsIgnoreCase(responseEnquiry2)) {
				Toast.makeText(InspectionFormActivity_old.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(InspectionFormActivity_old.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Builds the Block Info tab. The response is a plain JSON array of buildings; each gives a
	 * bold header row tagged BuildingName, followed by one row for each CCBlockInfoList entry
	 * whose RefId equals that building's id. Rows for codes SB4 and SB9 are tagged lable and show
	 * only the parameter; all others are tagged text and add an EditText at child 2, prefilled
	 * with the saved value. loopBlockInfo reads these tags and positions back.
	 */
	public class JsonAsyncCMDACCBlockList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(InspectionFormActivity_old.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/CMDACCBlockList/" + proposalid;		
			System.out.println("URL==>" + URL);
			return ServiceConnection.GetAPI(URL);
		}

	@Override
	protected void onPostExecute(String responseEnquiry) {
		System.out.println("responseEnquiryList===>" + responseEnquiry);
		dialog.dismiss();
		// A null response shows the popup here, not the connection dialog that the other loaders
		// use.
		if (responseEnquiry == null) {
			Utils.showPopUp(InspectionFormActivity_old.this);
			return;
		}
	try {
		JSONArray jsonArray = new JSONArray(responseEnquiry);
		System.out.println("building length===>" + jsonArray.length());
		if (jsonArray.length() == 0){
			Utils.showPopUp(InspectionFormActivity_old.this);
		} else {
		System.out.println("query count=>"+jsonArray.length());
		BuildingName = new String[jsonArray.length()];
		Buildingid = new int[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject c = jsonArray.getJSONObject(i);
				BuildingName[i] = c.getString("BuildingName");
				Buildingid[i] = c.getInt("BuildingId");
				System.out.println("BuildingName[i]" +BuildingName[i]);
			}	
			for (int i = 0; i < jsonArray.length(); i++) {
				TableRow trow = new TableRow(InspectionFormActivity_old.this);
				TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tableRowParams.setMargins(10, 2, 10, 6);
				trow.setLayoutParams(tableRowParams);
				trow.setPadding(5, 5, 5, 5);
				trow.setBackgroundColor(Color.parseColor("#ffffff"));
				trow.setId(i);
				
				LinearLayout ln1 = new LinearLayout(InspectionFormActivity_old.this);
				ln1.setOrientation(LinearLayout.VERTICAL);
				//===================BuildingName ===================
				TextView tv = new TextView(InspectionFormActivity_old.this);
				tv.setWidth(700);
				 tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));										
				System.out.println("BuildingName[i]==>"+BuildingName[i]);
				tv.setText(BuildingName[i]);
				TextView tv1 = new TextView(InspectionFormActivity_old.this);
				tv1.setWidth(100);
				tv1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));			
				tv1.setText("BuildingName");
				tv1.setVisibility(View.GONE);				
				ln1.addView(tv, 0);
				ln1.addView(tv1, 1);				
				ln1.setBackgroundColor(Color.parseColor("#fff3cc"));
				trow.addView(ln1);
				blockInfo.addView(trow);
				// If the record had not loaded, BlockLength is 0 and only the building headers
				// appear; a block whose RefId matches no building gets no row.
				for (int j = 0; j < BlockLength; j++) {	
					if(Buildingid[i]==RefId_block[j])
					{
						TableRow trow1 = new TableRow(InspectionFormActivity_old.this);
						// The same LayoutParams object is shared by the header row and the block
						// rows of this building.
						tableRowParams.setMargins(10, 2, 10, 6);
						trow1.setLayoutParams(tableRowParams);
						trow1.setPadding(5, 5, 5, 5);
						trow1.setBackgroundColor(Color.parseColor("#ffffff"));
						trow1.setId(j);
						
						LinearLayout ln1_b = new LinearLayout(InspectionFormActivity_old.this);
						ln1_b.setOrientation(LinearLayout.VERTICAL);
						TextView tv_b = new TextView(InspectionFormActivity_old.this);
						tv_b.setWidth(700);
						tv_b.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));			
						System.out.println("Parameter[j]==>"+Parameter[j]);
						tv_b.setText(Parameter[j]);
						tv_b.setTextColor(Color.parseColor("#000000"));
						
						TextView tv1_b = new TextView(InspectionFormActivity_old.this);
						tv1_b.setWidth(100);
						tv1_b.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));		
						tv1_b.setVisibility(View.GONE);
						if(Code_block[j].equalsIgnoreCase("SB4") || Code_block[j].equalsIgnoreCase("SB9"))
						{
							ln1_b.addView(tv_b, 0);
							tv1_b.setText("lable");
							ln1_b.addView(tv1_b, 1);
							ln1_b.setBackgroundColor(Color.parseColor("#E8E8E8"));
						}
						else
						{
							tv1_b.setText("text");
							
							EditText edt_b = new EditText(InspectionFormActivity_old.this);
							edt_b.setWidth(700);
							edt_b.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));			
							System.out.println("Parameter[j]==>"+Parameter[j]);
							edt_b.setText(Value_block[j]);
							edt_b.setTextSize(13);
							
							ln1_b.addView(tv_b, 0);
							ln1_b.addView(tv1_b, 1);
							ln1_b.addView(edt_b, 2);
						}						
						
						trow1.addView(ln1_b);
						blockInfo.addView(trow1);
					}					
				}				
			}
		}
	} catch (JSONException e) {
		// Only JSON errors are caught here; they are logged, and any rows added so far stay.
		System.out.println("JSONException==>"+e.toString());
	}
	
}

}

	/**
	 * Loads the site visit record: fills the applicant, date and address fields, keeps the whole
	 * object in CMDASiteVisitData for loopBlockInfo, and splits its CCBlockInfoList into the block
	 * arrays that JsonAsyncCMDACCBlockList uses. A null response only closes the dialog, leaving
	 * the record unset with no message.
	 */
	public class JsonAsyncGetCMDASiteVisitData extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(InspectionFormActivity_old.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {		
		    String URL = AppConstant.URLlink1+"/GetCMDASiteVisitData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY;
			System.out.println("URL===>"+URL);
			return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			dialog.dismiss();
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj;
					jsonObj = new JSONObject(responseEnquiry);
					// Parsed separately from jsonObj and stored before the fields are read; the
					// catch resets it to null, so a response that fails partway is never posted
					// back.
					CMDASiteVisitData = new JSONObject(responseEnquiry);
					String ApplicantNameSet = jsonObj.getString("ApplicantName");
					ApplicantName.setText(ApplicantNameSet);
					String InspectionDateSet = jsonObj.getString("SiteInspectionDate");
					InspectionDate.setText(InspectionDateSet);
					String SiteAddressSet = jsonObj.getString("SiteAddress");
					SiteAddress.setText(SiteAddressSet);
					ApplicantNO.setText(BANO);
					JSONArray jsonArray = jsonObj.getJSONArray("CCBlockInfoList");
					System.out.println("json length for blocks==>" + jsonArray.length());
					// An empty block list still keeps CMDASiteVisitData, and the block arrays stay
					// unset; Save then posts the record with an empty CCBlockInfoList.
					if (jsonArray != null && jsonArray.length() != 0){	
					System.out.println("query count=>"+jsonArray.length());
					BlockLength= jsonArray.length();
					BlockName = new String[jsonArray.length()];
					ControlType_block=new String[jsonArray.length()];
					Code_block=new String[jsonArray.length()];
					Parameter=new String[jsonArray.length()];
					RefId_block=new int[jsonArray.length()];
					Value_block=new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject c = jsonArray.getJSONObject(i);
							BlockName[i] = c.getString("BlockName");
							ControlType_block[i] = c.getString("BlockName");
							Code_block[i] = c.getString("Code");
							Parameter[i] = c.getString("Parameter");
							RefId_block[i] = c.getInt("RefId");
							Value_block[i] = c.getString("Value");
						} 
						
					} else {
						Utils.showPopUp(InspectionFormActivity_old.this);

					}
				} catch (JSONException ex) {
					CMDASiteVisitData = null;
					Utils.showPopUp(InspectionFormActivity_old.this);
				}


			}
		}
	}

}
