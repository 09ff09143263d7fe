/*
 * Builds a site-visit inspection checklist at runtime from web-service data and posts the
 * inspector's answers back. onCreate reads the proposal and person ids and the site-visit flag,
 * then starts JsonAsyncGetSiteVisitList. That task stores the first visit's ID and number and
 * chains to JsonAsyncGetQueryCheckListMasterList, which fills parallel per-question arrays and
 * adds one TableRow per question to both the main TableLayout and rootView, so row index equals
 * question index. Radio and combo listeners show or hide later rows by offset from their own
 * index, and dependent combos reload through JsonAsyncFillDropDownData. Save runs loopQuestions,
 * which reads the visible rows by fixed child positions and posts them through
 * JsonAsyncSaveSiteVisitMaster only when none is unanswered.
 */
package com.app.midc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

@SuppressWarnings("deprecation")
public class InspectionFormActivity extends AppCompatActivity {
	/**
	 * proposalid comes from the launching intent and personid from shared preferences, both
	 * defaulting to 0. SiteVisitDateid and siteVisitNo are set from the first visit returned by
	 * JsonAsyncGetSiteVisitList and are copied into every saved answer and into the save and
	 * attachment requests.
	 */
	int proposalid,personid,SiteVisitDateid,SiteVisitFlagval,siteVisitNo;
	/**
	 * Shared by the question loader and GetSiteVisitCheckListData; each of them replaces it with
	 * its own response array, so its length is that of whichever response was parsed last.
	 */
	JSONArray proposals = null;
	/**
	 * Parallel arrays indexed by question position, sized to the checklist response in
	 * JsonAsyncGetQueryCheckListMasterList. ValuesOfQuestion holds each saved answer as a string,
	 * OptionValues the encoded option lists, and ServicePath the relative URL used to reload a
	 * dependent combo. Description and Remarks are filled only by GetSiteVisitCheckListData.
	 */
	String[] Code,ControlType,OptionValues,Question,ValuesOfQuestion,OnGround,DependentOn,Description,Remarks,ServicePath,RemarkVal;
	/**
	 * MasterCheckListId, ParentID, RecordSubType and RefId come from the checklist; a ParentID
	 * above 0 makes the row start hidden. SiteVisitID, Value and Checked come from
	 * GetSiteVisitCheckListData, and Checked drives DisplaySaveQuestions.
	 */
	int[] MasterCheckListId,ParentID,RecordSubType,SiteVisitID,Value,Checked,RefId;
	String BANO,ProposalType;
	String responseValue;	
	LinearLayout llnew ;
	TextView textBA;
	/**
	 * Set to the checklist length once the questions load; it bounds loopQuestions and stays 0
	 * until then.
	 */
	int totalQueCount;
	Button save;
	/**
	 * dropdownval and radiobuttonval are per-row scratch values in loopQuestions. uploadingFalg
	 * counts visible questions left unanswered; only a count of 0 lets the save request start.
	 */
	int dropdownval,radiobuttonval,uploadingFalg;
	String responseEnquiry,responseEnquiry1,responseEnquiry2;
	TableLayout main;
	/**
	 * Rows in the order they were built, so entry i is question i's row. Show, Hide, Show2, Hide2,
	 * DropDownShow and JsonAsyncFillDropDownData address later rows as i plus an offset, and an
	 * offset past the end throws IndexOutOfBoundsException.
	 */
	ArrayList<TableRow>  rootView =new ArrayList<TableRow>();
 
 
 
	/**
	 * Per question, the comma-separated list of rows whose options are reloaded when this combo
	 * changes; only its entry count is used, as offsets from the combo's row.
	 */
	String[] DependentOnMe;
	/**
	 * Collects one entry per read question for JsonAsyncSaveSiteVisitMaster; each Save starts it
	 * afresh.
	 */
	JSONArray jsonArray = new JSONArray();
	 
	/**
	 * Reads the inputs, sets the Save button's visibility and starts the loading chain; the form
	 * rows appear only after both network tasks finish.
	 */
	@SuppressLint("DefaultLocale")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.midc_activity_inspection_form);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.midc_logo);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
		// Missing extras fall back to 0 for the proposal id and null for the file number shown in
		// textBA.
		proposalid = getIntent().getIntExtra("Proposalid", 0);
		BANO = getIntent().getStringExtra("FileNo");
		save = (Button) findViewById(R.id.button);
		main = (TableLayout) findViewById(R.id.linearLayout2);
		textBA = (TextView) findViewById(R.id.textBA);
		SharedPreferences SharedPref = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
		personid = SharedPref.getInt("PersonID", 0);
		// GET PROPOSAL Type
		SharedPreferences SharedPrefType = getSharedPreferences("ProTypePrefs",
				Context.MODE_PRIVATE);
		ProposalType = SharedPrefType.getString("ProposalType", "");
		// get Site flag
		SharedPreferences SharedPrefFlag = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
		// A flag of 1 is the only value that shows the Save button; with any other value the form
		// can be viewed but not saved.
		SiteVisitFlagval = SharedPrefFlag.getInt("SiteVisitFlag", 0);
		
		textBA.setText(BANO);
		// Runs asynchronously, so right after onCreate the question arrays are still null and
		// totalQueCount is 0.
		JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
		jaJsonAsyncGetSiteVisitList.execute();
		if(SiteVisitFlagval == 1)
		{
			save.setVisibility(View.VISIBLE);
		}
		else
		{
			save.setVisibility(View.GONE);
		}
		
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes main because the generated rows are added to it in question order, which
				// loopQuestions relies on when it reads child i as question i.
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
		int id = item.getItemId();
		// The home menu item opens DashBoard; any other item goes to the default handling, which
		// includes the Up button.
		if (id == R.id.action_home) {

			Intent intent = new Intent(this, DashBoard.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads each visible question row, builds one JSON entry per answerable question into a fresh
	 * jsonArray, counts the unanswered ones and starts JsonAsyncSaveSiteVisitMaster only when the
	 * count is 0; otherwise it shows a toast and sends nothing.
	 */
	private void loopQuestions(ViewGroup ll) {
		uploadingFalg = 0;
		jsonArray = new JSONArray();
		for (int i = 0; i < ll.getChildCount(); i++) {
		}
		// Bounded by totalQueCount, which stays 0 until the question list has loaded. Pressing
		// save before then reads no row, leaves uploadingFalg at 0 and still starts the save
		// request with an empty jsonArray.
		for (int i = 0; i < totalQueCount; i++) {
			// Child i of main is taken as question i, which holds only while main contains just
			// the generated rows in build order.
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow) child; // Row
			if(tr.getVisibility()==View.VISIBLE){
				System.out.println("=====table row visible====");
				// Labels hold no answer, so they add no entry and are not counted.
				if(ControlType[i].equalsIgnoreCase("lable")){
					//No need to check
					
				}else{
					if(ControlType[i].equalsIgnoreCase("Combo")){
						//============== Combo start ================ //
						//<============= FROM ROW ===============>
						LinearLayout ln = (LinearLayout) tr.getChildAt(0); // 0 lay
						// A Combo row is TableRow, then the vertical layout ln, whose child 1
						// holds the visible label spinner at 0 and the hidden value spinner at 1,
						// and whose child 3 holds the remark EditText at index 1.
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1); // 1 lay 
						Spinner sp = (Spinner) ln2.getChildAt(0);
						Spinner sp1 = (Spinner) ln2.getChildAt(1);
						LinearLayout ln4 = (LinearLayout) ln.getChildAt(3); // 3 lay 
						EditText edt = (EditText) ln4.getChildAt(1);	
						//<============= END ROW ===============>
						if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
							dropdownval = -1;
						}else{
							// Both spinners list labels and values at the same positions, so
							// moving the hidden spinner to the label's position yields the value.
							// Example: label at position 2 with value "15" gives dropdownval 15; a
							// value that is not an integer makes parseInt throw.
							int val = sp.getSelectedItemPosition();
							sp1.setSelection(val);
							String valSecond = sp1.getSelectedItem().toString();
							dropdownval = Integer.parseInt(valSecond);
							System.out.println("Selected VAlue of Spinner=>"+dropdownval);
						}
						if(dropdownval==-1){
							uploadingFalg = uploadingFalg+1;
							System.out.println("Question not fill=>"+Question[i]);
						}
						// Every entry has this shape: the question's MasterCheckListId sent as
						// SiteVisitID, Checked 0, VerifiedFlag "0", the remark text, the answer
						// Value, the visit's record id and number, and the question's RefID.
						JSONObject obj = new JSONObject();
			            try{
			            	obj.put("SiteVisitID", MasterCheckListId[i]);
			            	obj.put("Checked", 0);
			                obj.put("Remarks", edt.getText().toString());
			                obj.put("VerifiedFlag", "0");
			                obj.put("Value", dropdownval);
			                obj.put("SiteRecordId", SiteVisitDateid);
			                obj.put("SiteVisitNo", siteVisitNo);
			                obj.put("RefID", RefId[i]);
			            }catch(JSONException e){
			               e.printStackTrace();
			            }
			            // Unanswered questions still get an entry, but then uploadingFalg is above
			            // 0 and the array is not posted.
			            jsonArray.put(obj);
						//============== Combo END ================ //
					}
					if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")){
						System.out.println("Multi Selection control===MultiSelectCombo>");
						//============== MultiSelectCombo start ================ //
						//<============= FROM ROW ===============>
						LinearLayout ln = (LinearLayout) tr.getChildAt(0); // 0 lay
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1); // 1 lay 
						// The visible TextView holds the chosen labels joined by commas, or
						// "Select", or an empty string.
						TextView txt = (TextView) ln2.getChildAt(0);
						System.out.println("Multi Selection value===>"+i+"==>" +txt.getText().toString());
						String temp = txt.getText().toString();
						String[] temValue = new String[]{"HelloWorld"};
						// Splits the shown text back into labels, for example "A,C" into A and C;
						// "Select" matches no option unless an option carries that label.
						temValue = temp.split("[\\,]");
						
						String[] MainValuseparated = new String[] { "HelloWorld" };
						String[] SecValuseparated = new String[] { "HelloWorld" };

						// The option string must contain "##" and a "$" before it: the part before
						// "##" splits at "$" into a label list and a value list. Without them
						// MainValuseparated keeps one element and reading index 1 throws.
						if(OptionValues[i].contains("##")){
							String CurrentString = OptionValues[i];
							String[] separated = CurrentString.split("##");
							System.out.println("First Part=>"+separated[0]);
							System.out.println("Second Part=>"+separated[1]);
							if(separated[0].contains("$")){
								String CurrentString1 = separated[0];
								MainValuseparated = CurrentString1.split("[\\$]");
								System.out.println("CurrentString1=>" + CurrentString1);
								System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
								System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
							}
						}
						
						// Fill Data in List
						MainValuseparated[0] = MainValuseparated[0].substring(1);
						// Each list drops its first character and splits on runs of '|'; for
						// example "|A|B|C" gives A, B, C and "|1|2|3" gives 1, 2, 3.
						List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
						
						MainValuseparated[1] = MainValuseparated[1].substring(1);
						List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
						
						StringBuilder stringBuilder = new StringBuilder();
						// Maps each shown label to the value at the same position and joins the
						// values with ';' in option order. Example: labels A|B|C, values 1|2|3 and
						// text "A,C" give "1;3", the same form the loader splits on ';'.
						for(int k=0; k < spinnerArray.size(); k++ )
						{
							for (int m=0; m < temValue.length; m++ )
							{
								if (temValue[m].equalsIgnoreCase(spinnerArray.get(k)))
								{					

									if (stringBuilder.length() != 0)
										stringBuilder.append(";");
									stringBuilder.append(spinnerArrayValue.get(k));
								}
							}
						}
						
						System.out.println(" stringBuilder Value==>"+ stringBuilder);
						
						EditText edt = (EditText) ((LinearLayout) ln.getChildAt(3)).getChildAt(1);	
						//<============= END ROW ===============>
						
						if(stringBuilder.length()==0){
							uploadingFalg = uploadingFalg+1;
						}
						JSONObject obj = new JSONObject();
						try{
			            	obj.put("SiteVisitID", MasterCheckListId[i]);
			            	obj.put("Checked", 0);
			                obj.put("Remarks", edt.getText().toString());
			                obj.put("VerifiedFlag", "0");
			                obj.put("Value", stringBuilder);
			                obj.put("SiteRecordId", SiteVisitDateid);
			                obj.put("SiteVisitNo", siteVisitNo);
			                obj.put("RefID", RefId[i]);
			            }catch(JSONException e){
			               e.printStackTrace();
			            }
			            jsonArray.put(obj);
						//============== MultiSelectCombo END ================ //
					}

					if(ControlType[i].equalsIgnoreCase("Radio")){
						//============== Radio start ================ //
						//-------------- Row ---------------//
						LinearLayout ln = (LinearLayout) tr.getChildAt(0); // 0 lay
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1); // 1 lay 
						// A Radio row keeps its RadioGroup at index 0 of the answer layout.
						RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
						LinearLayout ln4 = (LinearLayout) ln.getChildAt(3); // 3 lay 
						EditText edt = (EditText) ln4.getChildAt(1);	
						//-------------- Row ---------------//
						if (rg.getCheckedRadioButtonId() == -1){
							radiobuttonval = 0;  
						}else if(rg.getCheckedRadioButtonId() == 0){
							radiobuttonval = 1; 
						}else{
							radiobuttonval = 2; 
						}
						if(radiobuttonval==0){
							uploadingFalg = uploadingFalg+1; 
							System.out.println("Question not fill=>"+Question[i]);
						}
						JSONObject obj = new JSONObject();
			            try{
			            	obj.put("SiteVisitID", MasterCheckListId[i]);
			            	obj.put("Checked", 0);
			                obj.put("Remarks", edt.getText().toString());
			                obj.put("VerifiedFlag", "0");
			                obj.put("Value", radiobuttonval);
			                obj.put("SiteRecordId", SiteVisitDateid);
			                obj.put("SiteVisitNo", siteVisitNo);
			                obj.put("RefID", RefId[i]);
			            }catch(JSONException e){
			               e.printStackTrace();
			            }
			            jsonArray.put(obj);
						//============== Raido END ================ //
					}

					if(ControlType[i].equalsIgnoreCase("Text")){
						//============== Text start ================ //
						//-------------- Row ---------------//
						LinearLayout ln = (LinearLayout) tr.getChildAt(0); // 0 lay
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1); // 1 lay 
						// Text, Integer and Double rows keep their answer EditText at index 0 of
						// the answer layout; empty text counts as unanswered.
						EditText edtText = (EditText) ln2.getChildAt(0);
						LinearLayout ln4 = (LinearLayout) ln.getChildAt(3); // 3 lay 
						EditText edt = (EditText) ln4.getChildAt(1);	
						//-------------- Row ---------------//
						if (edtText.getText().toString().equalsIgnoreCase("")){
							uploadingFalg = uploadingFalg+1; 
							System.out.println("Question not fill=>"+Question[i]);
						}
						JSONObject obj = new JSONObject();
			            try{
			            	obj.put("SiteVisitID", MasterCheckListId[i]);
			            	obj.put("Checked", 0);
			                obj.put("Remarks", edt.getText().toString());
			                obj.put("VerifiedFlag", "0");
			                obj.put("Value", edtText.getText());
			                obj.put("SiteRecordId", SiteVisitDateid);
			                obj.put("SiteVisitNo", siteVisitNo);
			                obj.put("RefID", RefId[i]);
			            }catch(JSONException e){
			               e.printStackTrace();
			            }
			            jsonArray.put(obj);
						//============== Text END ================ //
					}

					// Read exactly like a Text row; only the input type set at build time differs.
					if(ControlType[i].equalsIgnoreCase("Integer")){
						//============== Integer start ================ //
						//-------------- Row ---------------//
						LinearLayout ln = (LinearLayout) tr.getChildAt(0); // 0 lay
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1); // 1 lay 
						EditText edtText = (EditText) ln2.getChildAt(0);
						LinearLayout ln4 = (LinearLayout) ln.getChildAt(3); // 3 lay 
						EditText edt = (EditText) ln4.getChildAt(1);	
						//-------------- Row ---------------//
						if (edtText.getText().toString().equalsIgnoreCase("")){
							uploadingFalg = uploadingFalg+1;
							System.out.println("Question not fill=>"+Question[i]);
						}
						JSONObject obj = new JSONObject();
			            try{
			            	obj.put("SiteVisitID", MasterCheckListId[i]);
			            	obj.put("Checked", 0);
			                obj.put("Remarks", edt.getText().toString());
			                obj.put("VerifiedFlag", "0");
			                obj.put("Value", edtText.getText());
			                obj.put("SiteRecordId", SiteVisitDateid);
			                obj.put("SiteVisitNo", siteVisitNo);
			                obj.put("RefID", RefId[i]);
			            }catch(JSONException e){
			               e.printStackTrace();
			            }
			            jsonArray.put(obj);
						//============== Integer END ================ //
					}

					// Also read like a Text row; the decimal input type only limits what can be
					// typed.
					if(ControlType[i].equalsIgnoreCase("Double")){
						//============== Double start ================ //
						//-------------- Row ---------------//
						LinearLayout ln = (LinearLayout) tr.getChildAt(0); // 0 lay
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1); // 1 lay 
						EditText edtText = (EditText) ln2.getChildAt(0);
						LinearLayout ln4 = (LinearLayout) ln.getChildAt(3); // 3 lay 
						EditText edt = (EditText) ln4.getChildAt(1);	
						//-------------- Row ---------------//
						if (edtText.getText().toString().equalsIgnoreCase("")){
							uploadingFalg = uploadingFalg+1; 
							System.out.println("Question not fill=>"+Question[i]);
						}
						JSONObject obj = new JSONObject();
			            try{
			            	obj.put("SiteVisitID", MasterCheckListId[i]);
			            	obj.put("Checked", 0);
			                obj.put("Remarks", edt.getText().toString());
			                obj.put("VerifiedFlag", "0");
			                obj.put("Value", edtText.getText());
			                obj.put("SiteRecordId", SiteVisitDateid);
			                obj.put("SiteVisitNo", siteVisitNo);
			                obj.put("RefID", RefId[i]);
			            }catch(JSONException e){
			               e.printStackTrace();
			            }
			            jsonArray.put(obj);
						//============== Double END ================ //
					}

				}
			}else{
				// Hidden rows are skipped entirely, so a question hidden by a parent answer is
				// neither required nor sent.
				System.out.println("=====table row invisible====");
			}
		}
		// AlERT BOX FOR MANDATORY
		if(uploadingFalg==0){
			// Submit Site Visit
			JsonAsyncSaveSiteVisitMaster j = new JsonAsyncSaveSiteVisitMaster();
			// Starts only when every visible question was answered; jsonArray is the array this
			// call has just filled.
			j.execute();
		}else{
			Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Confirmation for final submission. The positive button is labelled Cancel and only closes
	 * the dialog; the negative button, labelled OK, finishes the activity and then starts
	 * SaveFinalSiteVisitAsy, whose result toast still uses this activity as context.
	 */
	public void showAlert(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Message
		alertDialog.setMessage("Are you sure you want to submit site visit?");

		// Setting Positive Btn
		alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		    dialog.cancel(); }
		});
		
		// Setting Negative Btn
		alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
					SaveFinalSiteVisitAsy sa = new SaveFinalSiteVisitAsy();
					sa.execute();
			}
		});
		alertDialog.show();
		
	
	}


	/**
	 * For each entry of proposals, which the caller has just replaced with the saved checklist
	 * data, takes child 1 of row i as a RadioGroup and checks the button whose id equals
	 * Checked[i]; only values 0 and 1 check anything.
	 */
	private void DisplaySaveQuestions(ViewGroup ll) {
		for (int i = 0; i < proposals.length(); i++) {
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow) child;
			RadioGroup rg = (RadioGroup) tr.getChildAt(1);
			for (int m = 0; m < 2; ++m) {
				if (Checked[i] == m) {
					rg.check(m);
				}
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	public void Hide(String List , int i){
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>" + i);
		String s = List.substring(1);
		if(s.contains("Q")){
			String[] que = s.split("[\\|]");
			System.out.println("how much to hide=>" + que[0]);
			View child = rootView.get(i+1);
			
			rootView.get(i+1).setVisibility(View.GONE);
		}
	}

	/**
	 * Counterpart of Hide: with the same test it makes only the row directly after question i
	 * visible.
	 */
	public void Show(String List , int i){
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>" + i);
		String s = List.substring(1);
		if(s.contains("Q")){
			String[] que = s.split("[\\|]");
			System.out.println("how much to hide=>" + que[0]);
			rootView.get(i+1);
			TableRow tb = rootView.get(i+1);
			// for being explicit that you're setting to a visible state
			tb.setVisibility(View.VISIBLE);
		}


	}
	/**
	 * Only the number of comma-separated entries matters: with List "Q4,Q5" and i 3, rows 4 and 5
	 * become visible. It shows rows and does not hide any.
	 */
	public void DropDownShow(String List , int postion , int i){

		System.out.println("List of Functions=>" + List);
		System.out.println("Position =>" + postion);
		System.out.println("Ques position =>" + i);

		if(List.contains("Q")){
			String[] que = List.split("[\\,]");
			System.out.println("how much to hide=>" + que.length);
			for(int a = 1; a <= que.length; a++){
				 TableRow tb = rootView.get(i+a);
				 System.out.println("display =>" + i + a);
				 tb.setVisibility(View.VISIBLE);

			}
		}
	}
	
	// Drop down value change
	public void DropDownValueChange(String List , int postion , int i , String PositionVal , String val){

		// For each comma-separated entry, reloads the options of the row that many places after
		// row i. The row's ServicePath, with "@ParentID" replaced by the chosen option's value, is
		// appended to AppConstant.URL and fetched. Example: List "Q4,Q5", i 3 and PositionVal "12"
		// fetch for rows 4 and 5 with @ParentID set to 12. Each fetch preselects its own row's
		// saved value.
		System.out.println("List of change=>"+List);
		System.out.println("drop Down Position =>" + postion);
		System.out.println("Ques index =>" + i);
		System.out.println("Ques index =>" + val);
		
		if(List.contains("Q")){
			String[] que = List.split("[\\,]"); // separate the array values
			System.out.println("how much to hide=>" + que.length);
			for (int a=1; a <=que.length; a++) {
				System.out.println("next row service path =>"+ServicePath[i+a]);
				// Each dependent row's own ServicePath is used, so different rows may call
				// different services with the same parent value.
				String TempURL = AppConstant.URL + ServicePath[i + a].replace("@ParentID", PositionVal);
				System.out.println("Temp URL==>"+TempURL);
				JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL , (i+a), ValuesOfQuestion[i+a]);
				ja.execute();
				
			}
		}
	}
	
	

	
	

	/**
	 * Drops List's first character, then splits at '|': the part before lists rows to show and the
	 * part after lists rows to hide, counted consecutively after row i. Example: "#Q1,Q2|Q3" with
	 * i 5 shows rows 6 and 7 and hides row 8.
	 */
	public void Show2(String List , int i){
		System.out.println("Show Functions calls=>");
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>" + i);
		String s = List.substring(1);
		if (s.contains("Q")) {
			String[] que = s.split("[\\|]");
			System.out.println("how much to show=>" + que[0]);
			System.out.println("how much to show length=>" + que[0].length());
			int pre = 0;
			if ((que[0].length() > 0 && que[0].contains("Q"))) {
				String[] val = que[0].split("[\\,]");
				System.out.println("Show2 length==>" + val.length);
				pre = val.length;
				for (int m = 1; m <= val.length; m++) {
					System.out.println("question show=>" + (m));
					View child = rootView.get(i + m);
					TableRow tb = rootView.get(i + m);
					// for being explicit that you're setting to a visible state
					tb.setVisibility(View.VISIBLE);
				}

			}
			// Java's split drops trailing empty parts, so with nothing after '|' nothing is
			// hidden.
			if ((que.length > 1 && que[1].length() > 0 && que[1].contains("Q"))) {
				String[] val1 = que[1].split("[\\,]");
				System.out.println("Show2 length=>" + val1.length);
				for (int m = 1; m <= val1.length; m++) {
					System.out.println("question show=>" + (m));
					View child = rootView.get(pre + i + m);
					rootView.get(pre + i + m).setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Mirror of Show2 for the second radio button: the part before '|' is hidden and the part
	 * after is shown. Example: "#Q1,Q2|Q3" with i 5 hides rows 6 and 7 and shows row 8.
	 */
	public void Hide2(String List , int i){
		String s = List.substring(1);
		if(s.contains("Q")){
			String[] que = s.split("[\\|]");
			System.out.println("how much to hide=>" + que[0]);
			int valInt = 0;
			if((que[0].length() > 0 && que[0].contains("Q"))){
				String[] val = que[0].split("[\\,]");
					System.out.println("Hide2 length==>" + val.length);
					valInt = val.length;
					for(int m=1; m<=val.length; m++){
						System.out.println("question Hide=>" + (m));
						View child = rootView.get((i+m));
						rootView.get(i+m).setVisibility(View.GONE);
					}
			}

			if((que.length > 1 && que[1].length() > 0 && que[1].contains("Q"))){
				String[] val1 = que[1].split("[\\,]");
					System.out.println("Hide2 length=>" + val1.length);
					for(int m=1; m<=val1.length; m++){
						System.out.println("question Hide=>" + (m));
						View child = rootView.get((i+valInt+m));
						rootView.get((i+valInt+m));
						TableRow tb = rootView.get(i+valInt+m);
						// for being explicit that you're setting to a visible state
						tb.setVisibility(View.VISIBLE);
					}
			}
		}
	}
	
	/*==============================================
	=						ASYNC						=
	===============================================*/
	
	public  class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
		/**
		 * TempURL is the full request URL, QuestionIndex the row whose two spinners are refilled,
		 * and val that row's saved value to preselect.
		 */
		String TempURL;
		int QuestionIndex;
		String val;
		public JsonAsyncFillDropDownData(String TempURL , int QuestionIndex, String val) {
			this.TempURL = TempURL;
			this.QuestionIndex=QuestionIndex;
			this.val=val;
		}
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs off the UI thread; a null result is handled as a connection failure in
		 * onPostExecute.
		 */
		protected String doInBackground(String... strings) {
			String URL = TempURL;
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL); // get Json Object
		}

		/**
		 * Expects a "Data" array of objects with "Text" and "Value"; it rebuilds the row's label
		 * and value spinners with matching positions. An empty array or any parse or layout
		 * exception shows Utils.showPopUp, and a null response shows the connection error dialog.
		 */
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("Data");
					System.out.println("query count=>" + proposals.length());
					if(proposals != null && proposals.length() != 0){
					if (proposals.length() > 0) {
						String[] Text = new String[proposals.length()];
						String[] Value = new String[proposals.length()];
						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							Text[i] = c.getString("Text");
							Value[i] = c.getString("Value");
						}

						// Assumes the row has the Combo layout, with both spinners in the answer
						// layout at indices 0 and 1.
						TableRow tr = rootView.get(QuestionIndex);
						//set combo value
						System.out.println("QuestionIndex=>"+ QuestionIndex);
						System.out.println("child Count=>"+ tr.getChildCount());
						LinearLayout ln = (LinearLayout) tr.getChildAt(0); // 0 lay
						System.out.println("child At 0 of ln=>"+ ln.getChildAt(0));
						System.out.println("child At 1 of ln=>"+ ln.getChildAt(1));
						
						LinearLayout ln2 = (LinearLayout) ln.getChildAt(1); // 1  lay
						System.out.println("child At 0 of ln2=>"+ ln2.getChildAt(0));
						Spinner sp = (Spinner) ln2.getChildAt(0); // 0 combo
						Spinner sp1 = (Spinner) ln2.getChildAt(1); // 1 combo
						List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
						List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
						sp.setAdapter(spinnerArrayAdapter);
						ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
						sp1.setAdapter(spinnerArrayAdapter1);
						
						if(val.equalsIgnoreCase("")){
							 sp.setSelection(0);
						}else if(val.equalsIgnoreCase("-1")){
							sp.setSelection(0);
						}else{
							System.out.println("Value==>" + val);
							int index = wordList1.indexOf(val);
							System.out.println("index position==>" + index);
							// indexOf returns -1 when the saved value is not among the new
							// options, so Math.max falls back to the first option.
							sp.setSelection(Math.max(index, 0));
						}

						
					} else {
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
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
	 * First step of the loading chain: finds the proposal's site visit and, on success, starts the
	 * question loader.
	 */
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... strings) {
			// The path carries the proposal id, the authentication key, the person id and
			// AppConstant.NewSite.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid+ "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid+ "/"+AppConstant.NewSite;
			return ServiceConnection.GetAPI(URL); // get Json Object
		}

		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					if(proposals != null  && proposals.length() != 0 ){
						System.out.println("query count=>" + proposals.length());
					// The loop runs once and reads entry 0, so only the first visit in the
					// response is used.
					for (int i = 0; i < 1; i++) {
						JSONObject c = proposals.getJSONObject(0);
						String jsonDate = c.getString("VisitedOn");
						// VisitedOn is expected as "/Date(<millis>+<offset>)/": the prefix is
						// stripped and the text is cut at '+', so "/Date(1000+0000)/" parses to
						// 1000. Without a '+', substring throws and the catch shows the popup.
						String results = jsonDate.replaceAll("^/Date\\(", "");
						results = results.substring(0, results.indexOf('+'));
						long time = Long.parseLong(results);
						Date myDate = new Date(time);
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						sdf.format(myDate);
						// Stored before the question loader starts, because its URL ends with
						// SiteVisitDateid.
						SiteVisitDateid = c.getInt("ID");
						siteVisitNo = c.getInt("SiteVisitNumber");
						// get Question List
						JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
						jaJsonAsyncGetQueryList.execute();
					}
				 } else {
					 Utils.showPopUp(InspectionFormActivity.this); }
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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

	public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		/**
		 * Question texts for which Text, Integer and Double rows stay visible even when ParentID
		 * would hide them; the match is exact, so only these two spellings of each direction
		 * count.
		 */
		String [] Direction = new String[]{"EAST","East","SOUTH","South","WEST","West","NORTH","North"};
		
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog stays up until onPostExecute, which dismisses it before any
			// check on the response.
			dialog = ProgressDialog.show(InspectionFormActivity.this, "",
					Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		protected String doInBackground(String... strings) {
			// The path is built from AppConstant settings plus the proposal and visit ids, so both
			// earlier values must already be set.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/"+AppConstant.sType+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.sVersion+"/"+AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid;
			return ServiceConnection.GetAPI(URL);
		}

		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" +responseEnquiry);
			dialog.dismiss();
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					proposals = jsonObj.getJSONArray("response");
					System.out.println("responce val===>"+ proposals);
					// A missing "error" key makes getString throw, and the catch then shows the
					// popup even if questions were returned.
					String Error = jsonObj.getString("error");
					System.out.println("Error val===>"+ Error);
					if(proposals != null && proposals.length() != 0){
						totalQueCount = proposals.length();
						// Array Define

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
						

						for (int i = 0; i < proposals.length(); i++) {
							JSONObject c = proposals.getJSONObject(i);
							// storing each child node in variable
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
							RemarkVal[i] = c.getString("Remarks");
							RefId[i] = c.getInt("RefID");
							// A non-empty OnGround text is prefixed with "# " for display; an
							// empty one stays empty so the On Ground line can be hidden.
							if (c.getString("OnGround").equalsIgnoreCase("")) {
								OnGround[i] = "";
							} else {
								OnGround[i] = "# " + c.getString("OnGround");
							}
						}/* end for loop */

						LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						llnew = (LinearLayout) findViewById(R.id.invisiblelay);
						for (int i = 0; i < proposals.length(); i++) {
							TableRow trow = new TableRow(InspectionFormActivity.this);
							TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							tableRowParams.setMargins(10, 2, 10, 6);
							// set dynamic row
							trow.setLayoutParams(tableRowParams);
							trow.setPadding(5, 5, 5, 5);
							trow.setBackgroundColor(Color.parseColor("#ffffff"));
							// The row id equals the question index.
							trow.setId(i); // for visibility
							
							LinearLayout ln = new LinearLayout(InspectionFormActivity.this);// lin lay main
							// Orientation 1 is vertical, stacking question, answer, on-ground and
							// remark layouts; 0, used below, is horizontal.
							ln.setOrientation(1);
							TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT, 1f);
							ln.setLayoutParams(tableRowParams1);

							// 1st lloot
							LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this); // Q. DESC.
							ln1.setOrientation(0); // HORIZONTAL
							TextView tv = new TextView(InspectionFormActivity.this); // Q. Desc
							tv.setWidth(1300);
							tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1f));

							// Labels show the plain text in larger type; questions get a "Q. "
							// prefix.
							if (ControlType[i].equalsIgnoreCase("lable")) {
								tv.setText(Question[i]);
								tv.setTextColor(Color.parseColor("#000000"));
								tv.setTextSize(15);
							} else {
								tv.setText("Q. " + Question[i]);
								tv.setTextColor(Color.parseColor("#000000"));
								tv.setTextSize(13);
							}
							ln1.addView(tv);

							// 2nd Root
							LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this); // Ans
							ln2.setOrientation(0); // Horizontal
							ln2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							ln2.setWeightSum(1f);

							if (ControlType[i].equalsIgnoreCase("Radio")) {
								// code for type of control
								String[] MainValuseparated = new String[] { "HelloWorld" };
								String[] SecValuseparated = new String[] { "HelloWorld" };
								// The part before "##" and its first "$" piece supply the button
								// labels; the part after "##", when it contains "Q", splits at "$"
								// and its first piece drives the rows that both buttons show or
								// hide.
								if(OptionValues[i].contains("##")){
									String CurrentString = OptionValues[i];
									String[] separated = CurrentString.split("##");
									if(separated[0].contains("$")){
										String CurrentString1 = separated[0];
										MainValuseparated = CurrentString1.split("[\\$]"); // Get option valued separated
										
									}
									if(separated[1].contains("Q")){
										SecValuseparated = separated[1].split("[\\$]"); 
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}
								}
								
								// Below code used to add radio button
								final RadioButton[] rb = new RadioButton[2];
								RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
								rg.setId(MasterCheckListId[i]);
								rg.setOrientation(RadioGroup.HORIZONTAL);
								final int a =i;
								for (int m = 0; m < 2; ++m)  {
									final String  SecValuseparated1 = SecValuseparated[0];
									rb[m] = new RadioButton(InspectionFormActivity.this);
									// Index 0 of the '|' split is skipped; "|Yes|No" gives the
									// first button "Yes" and the second "No".
									String[] DisplayValue = MainValuseparated[0].split("[\\|]");
									if ( m==0) {
										rb[m].setText(DisplayValue[1]);
										// Ids 0 and 1 are what loopQuestions maps to answers 1 and
										// 2. The first button calls Show2 and the second Hide2
										// with the same dependency string.
										rb[m].setId(0);
										rb[m].setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Show2(SecValuseparated1,a);
											}
										});
									}   else {
										rb[m].setText(DisplayValue[2]);
										rb[m].setId(1);
										rb[m].setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Hide2(SecValuseparated1,a);
											}
										});
									}
									rg.addView(rb[m]);
								}
								// setChecked does not call the buttons' click listeners, so a
								// saved answer does not run Show2 or Hide2 when the form loads.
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
								rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
								ln2.addView(rg, 0);
								// Rows with a parent start hidden until a parent answer reveals
								// them.
								if(ParentID[i] > 0){
									trow.setVisibility(View.GONE);
								}

							} else if (ControlType[i].equalsIgnoreCase("Combo")) {
								// code for type of control
								
								String[] MainValuseparated = new String[] { "HelloWorld" };
								String[] SecValuseparated = new String[] { "HelloWorld" };
								String[] AnsValuseparated = new String[] { "HelloWorld" };
								
								if(OptionValues[i].contains("##")){
									String CurrentString = OptionValues[i];
									String[] separated = CurrentString.split("##");
									if(separated[0].contains("$")){
										String CurrentString1 = separated[0];
										MainValuseparated = CurrentString1.split("[\\$]"); 
									}
									if(separated[1].contains("Q")){
										SecValuseparated = separated[1].split("[\\$]");// separate the array values
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}
									// After its first character is dropped, the dependency piece
									// splits at '|' into one entry per option position. Example:
									// "xQ4|Q4,Q5" gives "Q4" for position 0 and "Q4,Q5" for
									// position 1, handed to DropDownShow.
									if(SecValuseparated[0].contains("Q")) {
										SecValuseparated[0] =SecValuseparated[0].substring(1);
										AnsValuseparated = SecValuseparated[0].split("[\\|]");// separate the array values
										System.out.println("AnsValuseparated length=>"+ AnsValuseparated.length);
									}
									
								}
							    MainValuseparated[0] = MainValuseparated[0].substring(1);
								List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
								MainValuseparated[1] = MainValuseparated[1].substring(1);
								List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
								
								// The visible spinner lists labels; spinner1 lists values at the
								// same positions and stays hidden, used only to map a position to
								// its value.
								final Spinner spinner = new Spinner(InspectionFormActivity.this);
								ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
								spinner.setAdapter(spinnerArrayAdapter);
								
								final Spinner spinner1 = new Spinner(InspectionFormActivity.this);
								ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
								spinner1.setAdapter(spinnerArrayAdapter1);
								System.out.println("Data bind to spinner====");
								
								final int QuePos = i;
								final String [] Listval  = AnsValuseparated ;
								final String val = SecValuseparated[0];  // for check Ques find contains or not
								spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									public void onItemSelected(AdapterView<?> parent, View view,
											int position, long id) { 
										((TextView) parent.getChildAt(0)).setTextSize(13);
										((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
										// Listval holds one entry per option position; options
										// past its end open nothing.
										if(val.contains("Q") && position < Listval.length){
											String Listval1  =Listval[position];
											System.out.println("Selected Position=>" + position);
											DropDownShow(Listval1,position,QuePos);
										}else{
											System.out.println("===== No need to set listener====");
										}
										// When this question has dependents, the value at the
										// selected position is sent as the parent value for
										// reloading their option lists.
										if(DependentOnMe[QuePos].contains("Q")){
										   System.out.println("======Dependent Question===");
											String DependentQuestion = DependentOnMe[QuePos];
											String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
											
											System.out.println("======valueofIndexPosion===" + valueofIndexPosion);
											// Each reloaded dependent list preselects its own
											// saved value.
											DropDownValueChange(DependentQuestion , position,QuePos , valueofIndexPosion,"");
									    }else{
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
								// An empty or "-1" saved value selects the first option; otherwise
								// the option whose value equals the saved value is selected,
								// falling back to the first option when it is absent.
								if(ValuesOfQuestion[i].equalsIgnoreCase("")){
									spinner.setSelection(0);
								}else if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
									spinner.setSelection(0);
								}else{
									String a = ValuesOfQuestion[i];
									System.out.println("Value==>" + a);
									int index = spinnerArrayValue.indexOf(a);
									System.out.println("index position==>" + index);
									spinner.setSelection(Math.max(index, 0));
								}
								if(ParentID[i] > 0){
									trow.setVisibility(View.GONE);
								}
							} else {
								// Multi-select answers are shown as comma-joined labels in a
								// TextView that opens a checklist dialog when tapped.
								if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
									// code for type of control
									final int queval = i;
									
									String[] MainValuseparated = new String[] { "HelloWorld" };
									String[] SecValuseparated = new String[] { "HelloWorld" };
									String[] AnsValuseparated = new String[] { "HelloWorld" };
									
									if(OptionValues[i].contains("##")){
										String CurrentString = OptionValues[i];
										String[] separated = CurrentString.split("##");
										System.out.println("First Part=>"+separated[0]);
										System.out.println("Second Part=>"+separated[1]);
										if(separated[0].contains("$")){
											String CurrentString1 = separated[0];
											MainValuseparated = CurrentString1.split("[\\$]");
											System.out.println("CurrentString1=>" + CurrentString1);
											System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
											System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
										}
										System.out.println("Second Part=>"+separated[1]);
										if(separated[1].contains("Q")){
											SecValuseparated = separated[1].split("[\\$]");
											System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
											System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
										}else{
											System.out.println("Not contains");
										}
										// The per-position list parsed here is not read by this
										// row's listeners.
										if(SecValuseparated[0].contains("Q")) {
											SecValuseparated[0] =SecValuseparated[0].substring(1);
											AnsValuseparated = SecValuseparated[0].split("[\\|]");// separate the array values
											System.out.println("AnsValuseparated length=>"+ AnsValuseparated.length);
										}

									}
									
									// Fill Data in List
									MainValuseparated[0] = MainValuseparated[0].substring(1);
									List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
									
									MainValuseparated[1] = MainValuseparated[1].substring(1);
									final List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
								
									// The key listener is removed so the text can only change
									// through the dialog.
									final TextView popText = new TextView(getApplicationContext());
									popText.setWidth(530);
									popText.setTextSize(13);
									popText.setMaxHeight(75);
									popText.setKeyListener(null);
									// On load, option r counts as chosen when its value is one
									// of the ';'-separated saved values. Example: saved "1;3"
									// with labels A|B|C and values 1|2|3 shows "A,C".
									if(ValuesOfQuestion[i].equalsIgnoreCase("")){
										popText.setText("Select");
									}else{
										popText.setText(ValuesOfQuestion[i]);
										int count = spinnerArray.size();
										StringBuilder stringBuilder = new StringBuilder();
										for(int r=0; r<count; r++){
											String compareval  = spinnerArrayValue.get(r);
											if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)){
												if (stringBuilder.length() != 0)
													stringBuilder.append(",");
												stringBuilder.append(spinnerArray.get(r));
												System.out.println("=== contains===");
												System.out.println("=== stringBuilder===" + stringBuilder);
											}else{
												System.out.println("=== not contain===");
											}
										}
										// Replaces the raw saved value set just above; if no saved
										// value matches an option the text becomes empty, which
										// loopQuestions counts as unanswered.
										popText.setText(stringBuilder);
									}
									popText.setTextColor(Color.parseColor("#000000"));

									final ImageView image = new ImageView(InspectionFormActivity.this);
									image.setImageResource(R.drawable.spinnertri);
									
									// Pads the arrow image down to line it up with the text: 24 on
									// large screens, 46 on normal ones, nothing otherwise.
									int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
									switch (screenSize) {
									case Configuration.SCREENLAYOUT_SIZE_LARGE:
										//  large screens
										  image.setPadding(0,24,0,0);
										break;
									case Configuration.SCREENLAYOUT_SIZE_NORMAL:
										// normal screens
										  image.setPadding(0,46,0,0);
										break;
									default:
										break;
									}
									ln2.addView(popText, 0);
									ln2.addView(image, 1);
									if(ParentID[i] > 0){
										trow.setVisibility(View.GONE);
									}
									popText.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											List<String> Stringlist = spinnerArray;
											CharSequence[] dialogList = Stringlist.toArray(new CharSequence[Stringlist.size()]);
											AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
											builderDialog.setTitle("Select Item");
											int count = dialogList.length;
											// The initial ticks are the labels currently shown in
											// popText.
											boolean is_checked[]  = new boolean[count];
											for(int r=0; r<count; r++){
												// "Select" or empty text ticks nothing unless an
												// option carries that label.
												if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
													is_checked[r]=true;
													System.out.println("=== contains===");
												}else{
													is_checked[r]=false;
													System.out.println("=== not contain===");
												}
											}
											// The empty listener is enough because the dialog's
											// ListView keeps the check states that OK reads.
											builderDialog.setMultiChoiceItems(dialogList, is_checked,
													new DialogInterface.OnMultiChoiceClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
													
												}
											});
											builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Joins the ticked labels with ',' in list order;
													// with nothing ticked the text becomes empty and the
													// question counts as unanswered at save.
													ListView list = ((AlertDialog)dialog).getListView();
													StringBuilder stringBuilder = new StringBuilder();
													for(int i = 0; i < list.getCount(); i++){
														boolean checked = list.isItemChecked(i);
														if(checked){
															if(stringBuilder.length() > 0)stringBuilder.append(",");
																stringBuilder.append(list.getItemAtPosition(i));
														}
													}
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
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Cancel resets the text to "Select", which clears
													// any earlier choice instead of keeping it.
													popText.setText("Select");
												}
											});
											
											AlertDialog alert = builderDialog.create();
											alert.show();
										}
									});
										
		
								} else if (ControlType[i].equalsIgnoreCase("Text")) {
									// code for type of control
									EditText edt = new EditText(InspectionFormActivity.this);
									edt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1f));
									edt.setWidth(900);
									edt.setTextSize(13);
									ln2.addView(edt, 0);
									edt.setText(ValuesOfQuestion[i]);
									if(ParentID[i] > 0){
										trow.setVisibility(View.GONE);
									}
									// A direction question stays visible even if ParentID hid it
									// on the line before.
									if(Arrays.asList(Direction).contains(Question[i])){
										trow.setVisibility(View.VISIBLE);
									}

								} else if (ControlType[i].equalsIgnoreCase("Integer")) {
									// code for type of control
									EditText edt = new EditText(InspectionFormActivity.this);
									edt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1f));
									edt.setWidth(900);
									edt.setTextSize(13);
									edt.setInputType(InputType.TYPE_CLASS_NUMBER);
									ln2.addView(edt, 0);
									edt.setText(ValuesOfQuestion[i]);
									if(ParentID[i] > 0){
										trow.setVisibility(View.GONE);
									}
									if(Arrays.asList(Direction).contains(Question[i])){
										trow.setVisibility(View.VISIBLE);
									}

								} else if (ControlType[i].equalsIgnoreCase("Double")) {
									// code for type of control
									EditText edt = new EditText(InspectionFormActivity.this);
									edt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
											                                          LayoutParams.WRAP_CONTENT, 1f));
									edt.setWidth(900);
									edt.setTextSize(13);
									// The two flags occupy different bits, so the sum equals their
									// bitwise OR: numbers with a decimal point.
									edt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL + InputType.TYPE_CLASS_NUMBER);
									ln2.addView(edt, 0);
									edt.setText(ValuesOfQuestion[i]);
									if(ParentID[i] > 0){
										trow.setVisibility(View.GONE);
									}
									if(Arrays.asList(Direction).contains(Question[i])){
										trow.setVisibility(View.VISIBLE);
									}

								} else if (ControlType[i].equalsIgnoreCase("lable")) {
									// code for type of control
									ln2.setVisibility(View.GONE);
									trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
									if(ParentID[i] > 0){
										trow.setVisibility(View.GONE);
									}

								}

							}

							// Questions with a RecordSubType above 0 get an attachment icon that
							// opens ImageUploadActivity with the visit, proposal, person, question
							// text and subtype.
							if (RecordSubType[i] > 0) {
								final String Questionval = Question[i];
								final int RecordSubTypeval = RecordSubType[i];
								ImageView img = new ImageView(InspectionFormActivity.this);
								img.setImageResource(R.drawable.attachmenticon);
								img.setPadding(10, 2, 0, 2);
								img.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity.class);
										intent.putExtra("ScreenFlow", "InspectionForm");
										intent.putExtra("SiteVisitID",SiteVisitDateid);
										intent.putExtra("ProposalID", proposalid); // proposal id
										intent.putExtra("PersonID", personid);
										intent.putExtra("Question", "Q. " + Questionval);
										intent.putExtra("RecordSubType",RecordSubTypeval);
										startActivity(intent);
									}
								});
								// Inserted at index 1 of the answer layout, or after a Combo's
								// hidden value spinner so that it stays at index 1.
								ln2.addView(img, ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);
							}

							// on ground
							LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this); // On Ground
							ln3.setOrientation(0); // HORIZONTAL
							TextView ASPerPlan = new TextView(InspectionFormActivity.this);
							ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
							ASPerPlan.setTextSize(12);
							ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i]+ "</i>"));
							ASPerPlan.setWidth(700);
							// The On Ground line is hidden for labels and for questions without
							// OnGround text.
							if (ControlType[i].equalsIgnoreCase("lable")) {
								ln3.setVisibility(View.GONE);
							} else if (OnGround[i].equalsIgnoreCase("")) {
								ln3.setVisibility(View.GONE);
							} else if (OnGround[i].equalsIgnoreCase(" ")) {
								ln3.setVisibility(View.GONE);
							}
							ln3.addView(ASPerPlan, 0);
							
							// remarks
							LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this); // Remark
							ln4.setOrientation(0); // HORIZONTAL
							TextView Remark = new TextView(InspectionFormActivity.this);
							Remark.setTextSize(13);
							Remark.setText(Html.fromHtml("<i>Remark </i>"));
							Remark.setTextColor(Color.parseColor("#000000"));
							Remark.setWidth(132);
							ln4.addView(Remark, 0);
							// Pre-filled with the saved remark; loopQuestions reads it as child 1
							// of the fourth layout.
							EditText edtRemark = new EditText(InspectionFormActivity.this);
							edtRemark.setWidth(700);
							edtRemark.setTextSize(13);
							edtRemark.setPadding(5, 0, 0, 0);
							edtRemark.setText(RemarkVal[i]);
							ln4.addView(edtRemark, 1);
							if (ControlType[i].equalsIgnoreCase("lable")) {
								ln4.setVisibility(View.GONE);
							}

							// Main Lin lay
							ln.addView(ln1);
							ln.addView(ln2);
							ln.addView(ln3);
							ln.addView(ln4);

							// table addons
							trow.addView(ln);
							// The same row goes to both rootView and main in the same order,
							// keeping their indices equal.
							rootView.add(trow);
							main.addView(trow);
						}
						
					} else {
						Utils.showPopUp(InspectionFormActivity.this);
					}
				} catch (Exception e) {
					// Rows built before an exception stay on screen, and the popup follows.
					e.printStackTrace();
					Utils.showPopUp(InspectionFormActivity.this); 
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
	
	public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... strings) {
			// Final submission is a GET carrying the proposal id, visit record id and
			// authentication key.
			String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid + "/"+ AppConstant.AUTHENTICATION_KEY;
			return ServiceConnection.GetAPI(URL); // get Json Object
		}

		protected void onPostExecute(String responseEnquiry) {
			// Only a body equal to "true", ignoring case, counts as success; null or any other
			// text shows the failure toast.
			if("true".equalsIgnoreCase(responseEnquiry)){
				Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/*----------------------------END------------------------------------*/
	
	
	
	/*==============================================
	=						ASYNC						=
	===============================================*/
	
	public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... strings) {
			// Fetches the saved checklist answers for this proposal and visit; the fixed path
			// segments are sent as they stand.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY+ "/1/0/"+SiteVisitDateid+"/0/-1" ; 
			return ServiceConnection.GetAPI(URL); // get Json Object
		}

		protected void onPostExecute(String responseEnquiry1) {
			System.out.println("previous saved data===>" + responseEnquiry1);
			if (responseEnquiry1 != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry1);
					// Replaces the shared proposals array with the saved answers, which
					// DisplaySaveQuestions then uses as its loop bound.
					proposals = jsonObj.getJSONArray("response");
					if(proposals != null  && proposals.length() != 0 ){
						
					Checked = new int[proposals.length()];
					Description = new String[proposals.length()];
					Remarks = new String[proposals.length()];
					SiteVisitID = new int[proposals.length()];
					Value = new int[proposals.length()];

					// looping through All Nodes
					for (int i = 0; i < proposals.length(); i++) {
						JSONObject c = proposals.getJSONObject(i);
						Checked[i] = c.getInt("Checked");
						Description[i] = c.getString("Description");
						Remarks[i] = c.getString("Remarks");
						SiteVisitID[i] = c.getInt("SiteVisitID");
						Value[i] = c.getInt("Value");
					}

					// Call Check List
					DisplaySaveQuestions(main);
				  } else {
					  Utils.showPopUp(InspectionFormActivity.this);
				  }
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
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
	
	public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(InspectionFormActivity.this, "",
					Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
		}

		protected String doInBackground(String... strings) {
			String URL = AppConstant.URLlink1 +"/SaveSiteVisitChecklistMaster/" +AppConstant.NewSite;
			System.out.println("URL=>"+URL);
			// The body carries an empty "error", the authentication key, the proposal id and the
			// answer entries under "response".
			JSONObject json = null;
			try {
				json = new JSONObject();
				json.put("error", "");
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
				json.put("ProposalID", proposalid); // prop id
				json.put("response",jsonArray);
			} catch (JSONException e) {
			}
                                    
			// If building the body threw, json would still be an object but might miss fields,
			// since the catch is empty.
			return ServiceConnection.PostAPI(URL,json.toString());
		}

		protected void onPostExecute(String responseEnquiry) {
			responseValue = responseEnquiry;
			System.out.println("responseEnquiryList===>" + responseValue);
			dialog.dismiss(); // dismiss dialog
			// String.valueOf shows "null" when the request returned nothing.
			Toast.makeText(InspectionFormActivity.this, String.valueOf(responseValue), Toast.LENGTH_SHORT).show(); 
			Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
		    intent.putExtra("ProposalID", proposalid);
			// Only a non-null response opens ProposalDetailActivity with the proposal id and
			// site-visit flag; otherwise the user stays on the form with its entries intact.
			if (responseEnquiry != null) {
				intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
				startActivity(intent);
			}
			}
	}
	/*----------------------------END------------------------------------*/
	
	
	
	
}

/*
 * --------------------------------------------------------------------
 *
 * <LinearLayout Main>
 * 
 * 1st = Q. Description
 * 2nd = Ans,Details
 * 3rd = on Ground
 * 4th = Remarks
 * 
 * <root> Rows  Module
 * 
 * rootView[i];  -> TableRow
 * rootView[i+1];-> TableRow
 * 
 * ===================================
 * Row of Radio Group
 * ===================================
 * <TableRow>
     <LinearLayout = "Main "> 
          <LinearLayout "Q. Desc."> 
	        <TextView "tv "> 
	      </LinearLayout>
          <LinearLayout "Ans "> 
	        <Radio Group >
	      </LinearLayout>
	      <LinearLayout "On Ground"> 
		    <TextView "ASPerPlan">
		  </LinearLayout>
		  <LinearLayout "remark"> 
		     <TextView "Remark">
		     <EditText "edtRemark"> 
		  </LinearLayout>
       </LinearLayout> 
	  </TableRow>
 *
 *  */
