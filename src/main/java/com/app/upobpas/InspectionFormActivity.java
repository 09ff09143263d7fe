/*
 * Shows the site-visit checklist for one proposal, lets the inspector answer it, and posts the
 * answers. onCreate reads ids from the intent and shared preferences and starts
 * JsonAsyncGetQueryCheckListMasterList. That task fills parallel arrays indexed by question and
 * builds one TableRow per question into main and rootView. Radio and spinner listeners call Show2,
 * Hide2, DropDownShow and DropDownValueChange, which change the visibility of the rows that follow
 * or refill dependent spinners through JsonAsyncFillDropDownData. The save button runs
 * loopQuestions, which reads each row back by index and fixed child positions and starts
 * JsonAsyncSaveSiteVisitMaster.
 */
package com.app.upobpas;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers are not kept in a model; they are read back from the view tree. The row layout built in
 * JsonAsyncGetQueryCheckListMasterList is therefore the contract that loopQuestions and
 * JsonAsyncFillDropDownData rely on, and array index i, rootView index i and child i of main must
 * all name the same question.
 */
public class InspectionFormActivity extends AppCompatActivity {

	/**
	 * Answers saved earlier, one entry per element of the response parsed by
	 * GetSiteVisitCheckListData; DisplaySaveQuestions reads Checked by the same index it uses for
	 * the table rows.
	 */
	int[] Checked;
	String[] Description;
	String[] Remarks;
	int[] SiteVisitID;
	int[] Value;
	/**
	 * Site visit record id. It starts as the intent extra SiteVisitID, is overwritten by
	 * JsonAsyncGetSiteVisitList, goes into the checklist, saved-data and final-submit URLs, and is
	 * sent as SiteRecordId with each answer.
	 */
	int SiteVisitDateid;
	
	
	/**
	 * Per-question arrays. The checklist task creates each of them with the length of its
	 * response, so index i is question i and also row i of main and of rootView.
	 */
	String[] Code;
	String[] ControlType;
	int[] MasterCheckListId;
	/**
	 * Option string per question. The parsers split it at '##'. The part before holds labels and
	 * values separated by '$', and each list loses its first character before being split on '|'.
	 * The part after, when it contains 'Q', decides which following rows a choice shows or hides.
	 */
	String[] OptionValues;
	int[] ParentID;
	String[] Question;
	/**
	 * Saved answer per question as text, from the response key 'Value'. It preselects the control
	 * when the row is built, and for rows refilled by a parent spinner it is the value reselected
	 * after the refill.
	 */
	String[] ValuesOfQuestion;
	/**
	 * Either empty or the response's OnGround text with '# ' in front; it is shown in italics in
	 * the row's third block.
	 */
	String[] OnGround;
	/**
	 * A value above 0 adds an attachment icon that opens ImageUploadActivity for this question.
	 */
	int[] RecordSubType;
	String[] DependentOn;
	/**
	 * Comma-separated list. When it contains 'Q', a change in this row's spinner refetches the
	 * options of that many following rows through their ServicePath.
	 */
	String[] DependentOnMe;
	String[] ServicePath;
	String[] RemarkVal;
	int[] RefId;
	/**
	 * 0 makes the row start GONE, except for direction questions, which are forced visible.
	 */
	int[] Visible;
	/**
	 * Pattern a Text answer must stay able to match while typing; an empty string means no check
	 * is attached.
	 */
	String[] RegExp;
	/**
	 * Shared scratch and count fields. dropdownval and radiobuttonval hold the answer of the row
	 * being read, totalQueCount is the row count of the last non-empty load, and uploadingFalg
	 * counts unanswered rows. siteVisitNo is set only by JsonAsyncGetSiteVisitList and is
	 * otherwise sent as 0.
	 */
	int dropdownval,radiobuttonval,siteVisitNo,totalQueCount,uploadingFalg;
	String  responseValue,responseEnquiry,responseEnquiry1,responseEnquiry2,ProposalType;
	int proposalid;
	
	
	
	/**
	 * Last 'response' array parsed by the checklist task or by GetSiteVisitCheckListData, each of
	 * which replaces it. DisplaySaveQuestions loops over its length.
	 */
	JSONArray proposals = null;
	TextView loginName;
	String BANO;
	
	/**
	 * Index of the entry that JsonAsyncGetSiteVisitList reads from the site-visit list.
	 */
	int position,personid;
	
	/**
	 * Read from SiteVisitFlagPrefs. 1 allows the save button, and the value is passed on to
	 * ProposalDetailActivity after a save.
	 */
	int SiteVisitFlagval;
	Button save;
	TextView textBA;
	LinearLayout llnew;
	/**
	 * Rows in creation order, so rootView.get(i) is question i. Show2, Hide2 and the drop-down
	 * helpers reach the following rows by adding an offset to a question index. An offset past the
	 * last row makes get throw IndexOutOfBoundsException.
	 */
	ArrayList<TableRow> rootView = new ArrayList<TableRow>();
	TableLayout main;
	/**
	 * Answers for the next save request. loopQuestions replaces this field on each pass, and
	 * JsonAsyncSaveSiteVisitMaster reads it on its worker thread after that pass has finished.
	 */
	JSONArray jsonArray = new JSONArray();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upobpas_activity_inspection_form);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		getSupportActionBar()
				           .setHomeAsUpIndicator(R.drawable.upobpas_app_logo);
		 // The title is passed as HTML so that it renders bold and in white on the action bar.
		 getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>"+"  UPOBPAS"+"</font></b>"));
		// Missing int extras default to 0, so a missing Proposalid or SiteVisitID goes into every
		// request URL as 0.
		proposalid = intent.getIntExtra("Proposalid",0);
		BANO = intent.getStringExtra("FileNo");
		position = intent.getIntExtra("position",0);
		System.out.println("position==>"+position);
		// FromPage is dereferenced below when SiteVisitFlag is 1, so callers must supply it in
		// that case.
		String FromPage= intent.getStringExtra("FromPage");
		 System.out.println("FromPage==>"+FromPage);
		 SiteVisitDateid = intent.getIntExtra("SiteVisitID",0);
		save = (Button)findViewById(R.id.button);
		
		main = (TableLayout) findViewById(R.id.linearLayout2);
		textBA = (TextView)findViewById(R.id.textBA);
		loginName = (TextView)findViewById(R.id.loginName);
	
		// PersonID goes into the site-visit list URL and the image upload intent. The stored name
		// and designation label the header.
		SharedPreferences	myPrefspersonid = getSharedPreferences("targetPrefs",
				Context.MODE_PRIVATE);
		personid = myPrefspersonid.getInt("PersonID", 0);
		loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
		
		
		SharedPreferences	myPrefsProType = getSharedPreferences("ProTypePrefs",
				Context.MODE_PRIVATE);
		ProposalType = myPrefsProType.getString("ProposalType", "");
		
       SharedPreferences	myPrefssiteval = getSharedPreferences("SiteVisitFlagPrefs",
				Context.MODE_PRIVATE);
         
		SiteVisitFlagval = myPrefssiteval.getInt("SiteVisitFlag", 0);
		
		
		textBA.setText(BANO);
 	
		// The checklist loads asynchronously, and its rows exist only after onPostExecute runs on
		// the main thread. Until then the progress dialog opened by the task covers the screen.
		JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
		jaJsonAsyncGetQueryList.execute();
		
		// Save is shown only when the visit flag is 1 and FromPage is not 'Permit', compared
		// ignoring case. Any other flag value hides it.
		if(SiteVisitFlagval == 1)
		{
			save.setVisibility(View.VISIBLE);
			if(FromPage.equalsIgnoreCase("Permit"))
			{
				  save.setVisibility(View.GONE);
			}
		}
		else
			{
			   save.setVisibility(View.GONE);
			}
		
		// Each tap rebuilds the answers from the current views, so corrections made after the
		// "fill all" toast are picked up on the next tap.
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loopQuestions(main);
			}
		});
	}
	
	  
	 
	
	/**
	 * Collects one JSON object per visible, answerable row and counts unanswered rows in
	 * uploadingFalg. The save request goes out only when that count is zero. Rows that are GONE
	 * are neither checked nor sent, and label rows send nothing. Objects go to the field jsonArray,
	 * which is emptied first, so a later tap sends one full set.
	 */
	private void loopQuestions(ViewGroup ll) 
	{
		// The unanswered count starts at zero on every tap, so rows filled in since the last toast
		// are judged afresh.
		uploadingFalg = 0;
		jsonArray = new JSONArray();
		for (int i = 0; i < ll.getChildCount(); i++) 
		{
		}
    
		// Walks by question index rather than by child count, relying on child i of the table
		// being the row built for question i. If the checklist came back empty, totalQueCount
		// stays 0 and a tap posts an empty array.
		for(int i = 0; i < totalQueCount; i++)
		{  
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow)child;
			// Visibility at the moment of the tap decides whether a row counts. Toggling a radio
			// that runs Show2 or Hide2 therefore changes which rows are checked and sent.
			if(tr.getVisibility() == View.VISIBLE)
		{
			 System.out.println("=====table row visible====");
			// LINEAR LAYOUT TAKING 4 CHILD FIELDS
			if(ControlType[i].equalsIgnoreCase("lable"))
			{
				// labels carry no answer
			}
		// Combo rows hold two spinners in the control block. Child 0 shows the labels, and the
		// hidden child 1 holds the option values at the same positions, so copying the position
		// across reads the value.
		if(ControlType[i].equalsIgnoreCase("Combo"))
		  {
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			Spinner sp = (Spinner) ln2.getChildAt(0);
			Spinner sp1 = (Spinner) ln2.getChildAt(1);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			// A selected label of 'Select', in any case, means no answer and is sent as -1.
			// Example: labels [Select, Yes, No] with values [0, 1, 2]; picking No moves the value
			// spinner to position 2 and sends 2. If the labels hold no 'Select' entry, position 0
			// counts as a real answer.
			if(sp.getSelectedItem().toString().equalsIgnoreCase("Select"))
			{
				dropdownval = -1;
			}
			else
			{
				int val = sp.getSelectedItemPosition();
				sp1.setSelection(val);
				String valSecond = sp1.getSelectedItem().toString();
				// The option value must be integer text. Otherwise parseInt throws
				// NumberFormatException, which the JSONException handler below does not catch.
				dropdownval = Integer.parseInt(valSecond);
				System.out.println("Selected VAlue of Spinner=>"+dropdownval);
			}
			
			if(dropdownval == -1)
			{
				++uploadingFalg;
				System.out.println("Question not fill=>"+Question[i]);
			}
			
			// Every answer object carries the same eight keys. SiteVisitID holds the checklist
			// master id, not the visit id, while the visit id goes in SiteRecordId. Checked and
			// VerifiedFlag are fixed at 0 and '0'.
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag","0");
				obj.put("Value", dropdownval);
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
			
		  }
		// The text shown in popText is the comma-joined list of chosen labels, and this branch
		// turns it back into option values.
		if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
		{
			System.out.println("Multi Selection control===MultiSelectCombo>");
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			TextView txt = (TextView)ln2.getChildAt(0);
			System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());
			
			String temp = txt.getText().toString() ;
			String[] separated = new String[1];
			separated[0] ="HelloWorld";
			
			// Splits on commas only. Spaces stay part of each piece, so a label matches only when
			// it is equal apart from letter case.
			String[] temValue = temp.split("[\\,]");

			// for checking selected value in multiselect
			
			String[] MainValuseparated = new String[1];
			MainValuseparated[0] ="HelloWorld";
			
			String[] SecValuseparated = new String[1];
			SecValuseparated[0] ="HelloWorld";
			
			
			// The option string must contain '##' with a '$' in its first part. Otherwise
			// MainValuseparated keeps its single placeholder element, and reading index 1 below
			// throws.
			if(OptionValues[i].contains("##"))
			{
				String CurrentString = OptionValues[i];
				separated = CurrentString.split("##");
				System.out.println("First Part=>"+separated[0]);
				System.out.println("Second Part=>"+separated[1]);
				if(separated[0].contains("$"))
				{
					String CurrentString1 = separated[0];
					MainValuseparated = CurrentString1.split("[\\$]");
					System.out.println("CurrentString1=>"+CurrentString1);
					System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
					System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
					
				}
			
			}
			
			// spliting spinner value and text
			MainValuseparated[0] = MainValuseparated[0].substring(1);
			// substring(1) drops the first character of each list before it is split on runs of
			// '|'. Example: '|Roof|Wall|Door' gives [Roof, Wall, Door].
			List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
			MainValuseparated[1] = MainValuseparated[1].substring(1);
			List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
			
			// Encode selected value
			int lengthSpin = spinnerArray.size();
			StringBuilder  stringBuilder = new StringBuilder();
			
			// The outer loop runs over the options, so values come out in option order whatever
			// order the labels were shown in. Example: shown 'Door,Wall' over labels [Roof, Wall,
			// Door] with values [3, 4, 9] gives '4;9'.
			for(int k=0;k<lengthSpin;k++)
			{
				for(int m=0;m<temValue.length;m++)
				{
					if(temValue[m].equalsIgnoreCase(spinnerArray.get(k)))
					{
						 if (stringBuilder.length() != 0) {
					           stringBuilder.append(";"); }
					        stringBuilder.append(spinnerArrayValue.get(k));
					}
					
				}
			}
			System.out.println(" stringBuilder Value==>"+stringBuilder);
			
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt = (EditText) ln4.getChildAt(1);
			// If no label matches, as when the text is 'Select' or empty, the row is counted as
			// unanswered.
			if(stringBuilder.length() == 0)
			{
				++uploadingFalg;
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				// The StringBuilder is stored as an object. org.json writes its content as a JSON
				// string when the array is serialized.
				obj.put("Value", stringBuilder);
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
		}
		
		// Radio buttons were created with ids 0, 1 and 2, so the checked id maps to a 1-based
		// answer. -1, meaning nothing is checked, maps to 0 and is counted as unanswered. Example:
		// with the second button checked, the id is 1 and the answer is 2.
		if(ControlType[i].equalsIgnoreCase("Radio"))
		{
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			// GETTING RADIOBUTTONS
			RadioGroup rg = (RadioGroup)ln2.getChildAt(0);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			if(rg.getCheckedRadioButtonId() == -1)
			{
				radiobuttonval = 0;
			}
			else if(rg.getCheckedRadioButtonId() == 0)
			{
				radiobuttonval = 1;
			}
			else if(rg.getCheckedRadioButtonId() == 1)
			{
				radiobuttonval = 2;
			}
			else if(rg.getCheckedRadioButtonId() == 2)
			{
				radiobuttonval = 3;
			}
			
			if(radiobuttonval == 0)
			{
				++uploadingFalg;
				System.out.println("Question not fill=>"+Question[i]);
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				obj.put("Value", radiobuttonval);
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
			
		}
		// For Text rows, the answer EditText is child 0 of the control block and the remark
		// EditText is child 1 of the fourth block.
		if(ControlType[i].equalsIgnoreCase("Text"))
		{
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			
			final EditText edtText = (EditText) ln2.getChildAt(0);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			// Each read also resizes this row's remark field.
			edt.setWidth(1300);
			edt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			
			// Only an empty answer counts as missing, so a single space passes. No pattern check
			// happens here; RegExp is only enforced while typing.
			if(edtText.getText().toString().equalsIgnoreCase(""))
			{
				++uploadingFalg;
				System.out.println("Question not fill=>"+Question[i]);
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				// The Editable itself is stored and is written out as its text when the request
				// body is built.
				obj.put("Value", edtText.getText());
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
	
		}
		// Integer and Double rows are read the same way as Text rows. The number keyboards set at
		// build time are their only input restriction, and the text is sent without being parsed.
		if(ControlType[i].equalsIgnoreCase("Integer"))
		{
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			
			final EditText edtText = (EditText) ln2.getChildAt(0);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			if(edtText.getText().toString().equalsIgnoreCase(""))
			{
				++uploadingFalg;
				System.out.println("Question not fill=>"+Question[i]);
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				obj.put("Value", edtText.getText());
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
			
			
		}
		if(ControlType[i].equalsIgnoreCase("Double"))
		{
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			
			final EditText edtText = (EditText) ln2.getChildAt(0);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			if(edtText.getText().toString().equalsIgnoreCase(""))
			{
				++uploadingFalg;
				System.out.println("Question not fill=>"+Question[i]);
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				obj.put("Value", edtText.getText());
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
			
			
		}
		
	   } //ROW.visible
	
		else
		{  // ROW.invisible
			System.out.println("=====table row invisible====");
		}
	  }
		
		System.out.println("jsonArray created==>"+jsonArray.toString());
		
		System.out.println("uploadingFalg count==>"+uploadingFalg);
		
		// One unanswered visible row is enough to block the save, and the toast does not say which
		// row it is.
		if(uploadingFalg == 0)
		{
			JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
			jsmaster.execute();
		}
		else
		{
			Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same row walk as loopQuestions, but it appends to jsonArray without clearing it. When no row
	 * is missing, it asks for confirmation through showAlert, whose OK starts the final submit
	 * rather than the checklist save.
	 */
	private void loopQuestions1(ViewGroup ll) 
	{
		uploadingFalg = 0;
		for (int i = 0; i < ll.getChildCount(); i++) 
		{
		}
    
		for(int i = 0; i < totalQueCount; i++)
		{  
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow)child;
			if(tr.getVisibility() == View.VISIBLE)
		{
			if(ControlType[i].equalsIgnoreCase("lable"))
			{
				// labels carry no answer
			}
		if(ControlType[i].equalsIgnoreCase("Combo"))
		  {
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			Spinner sp = (Spinner) ln2.getChildAt(0);
			Spinner sp1 = (Spinner) ln2.getChildAt(1);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			if(sp.getSelectedItem().toString().equalsIgnoreCase("Select"))
			{
				dropdownval = -1;
			}
			else
			{
				int val = sp.getSelectedItemPosition();
				sp1.setSelection(val);
				String valSecond = sp1.getSelectedItem().toString();
				dropdownval = Integer.parseInt(valSecond);
				System.out.println("Selected VAlue of Spinner=>"+dropdownval);
			}
			
			if(dropdownval == -1)
			{
				++uploadingFalg;
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag","0");
				obj.put("Value", dropdownval);
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
			
		  }
		if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
		{
			System.out.println("Multi Selection control===MultiSelectCombo>");
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			TextView txt = (TextView)ln2.getChildAt(0);
			String va = txt.getText().toString();
			System.out.println("Multi Selection value===>"+i+"==>"+va);
			
			String[] MainValuseparated = new String[1];
			MainValuseparated[0] ="HelloWorld";
			
			String[] SecValuseparated = new String[1];
			SecValuseparated[0] ="HelloWorld";
			
			String[] AnsValuseparated = new String[1];
			AnsValuseparated[0] ="HelloWorld";
			
			if(OptionValues[i].contains("##"))
			{
				String CurrentString = OptionValues[i];
				String[] separated = CurrentString.split("##");
				System.out.println("First Part=>"+separated[0]);
				System.out.println("Second Part=>"+separated[1]);
				if(separated[0].contains("$"))
				{
					String CurrentString1 = separated[0];
					MainValuseparated = CurrentString1.split("[\\$]");
					System.out.println("CurrentString1=>"+CurrentString1);
					System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
					System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
				}
			}
			
			// spliting spinner value and text
			MainValuseparated[0] = MainValuseparated[0].substring(1);
			Arrays.asList(MainValuseparated[0].split("[\\|]+"));
			MainValuseparated[1] = MainValuseparated[1].substring(1);
			Arrays.asList(MainValuseparated[1].split("[\\|]+"));
			
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt = (EditText) ln4.getChildAt(1);
			if(dropdownval == -1)
			{
				++uploadingFalg;
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				obj.put("Value", dropdownval);
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
		}
		
		if(ControlType[i].equalsIgnoreCase("Radio"))
		{
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			RadioGroup rg = (RadioGroup)ln2.getChildAt(0);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			// Here only the ids -1 and 0 are told apart, and any other checked id gives 2.
			if(rg.getCheckedRadioButtonId() == -1)
			{
				radiobuttonval = 0;
			}
			else if(rg.getCheckedRadioButtonId() == 0)
			{
				radiobuttonval = 1;
			}
			else
			{
				radiobuttonval = 2;
			}
			
			if(radiobuttonval == 0)
			{
				++uploadingFalg;
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				obj.put("Value", radiobuttonval);
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
		}
		if(ControlType[i].equalsIgnoreCase("Text"))
		{
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
			
			EditText edtText = (EditText) ln2.getChildAt(0);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			if(edtText.getText().toString().equalsIgnoreCase(""))
			{
				++uploadingFalg;
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				obj.put("Value", edtText.getText());
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
		}
		if(ControlType[i].equalsIgnoreCase("Double"))
		{
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			EditText edtText = (EditText) ((LinearLayout) ln.getChildAt(1)).getChildAt(0);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			if(edtText.getText().toString().equalsIgnoreCase(""))
			{
				++uploadingFalg;
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				obj.put("Value", edtText.getText());
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
		}
		if(ControlType[i].equalsIgnoreCase("Integer"))
		{
			LinearLayout ln = (LinearLayout) tr.getChildAt(0);
			EditText edtText = (EditText) ((LinearLayout) ln.getChildAt(1)).getChildAt(0);
			LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
			EditText edt =(EditText)ln4.getChildAt(1);
			
			if(edtText.getText().toString().equalsIgnoreCase(""))
			{
				++uploadingFalg;
			}
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("SiteVisitID",MasterCheckListId[i]);
				obj.put("Checked",0);
				obj.put("Remarks",edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				obj.put("Value", edtText.getText());
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID",RefId[i]);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			jsonArray.put(obj);
		}
		
	   } //ROW.visible
	
		else
		{  // ROW.invisible
			System.out.println("=====table row invisible====");
		}
	  }
		
		System.out.println("jsonArray created==>"+jsonArray.toString());
		
		System.out.println("uploadingFalg count==>"+uploadingFalg);
		
		// The answers gathered here are not posted by this method; showAlert only starts
		// SaveFinalSiteVisitAsy.
		if(uploadingFalg == 0)
		{
			showAlert();
		}
		else
		{
			Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The positive slot carries the Cancel label and only closes the dialog. The negative slot
	 * carries OK and submits.
	 */
	public void showAlert() {

    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(InspectionFormActivity.this);

			alertDialog.setMessage("Are you sure you want to submit site visit?");

				alertDialog.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								

							}
						});

		alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// finish only schedules the activity's end, so the task started on the next line
				// still runs. Its toast uses this activity as context.
				finish();
				SaveFinalSiteVisitAsy savefinal = new  SaveFinalSiteVisitAsy();
			savefinal.execute();
			}
		});

		alertDialog.show();
		
    }
	/**
	 * For each saved answer, looks up row i and checks the radio button whose id equals Checked[i]
	 * when that value is 0 or 1; other values leave the group untouched. It assumes entry i of the
	 * saved list belongs to row i of the table.
	 */
	private void DisplaySaveQuestions(ViewGroup ll) {
		
		for(int i = 0;i < proposals.length() ;i++)
		{
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow)child;
			RadioGroup rg = (RadioGroup) tr.getChildAt(1);
			for(int m=0;m<2;m++)
			{
				if(Checked[i] == m)
				{
					rg.check(m);
				}
			}
			
		  
		}
		
		
	}	
		
	
	
	/**
	 * Hides only row i+1, and only when List without its first character contains 'Q'. The parts
	 * split at '|' are logged but not used. Example: Hide('xQ4|Q5', 3) hides row 4 alone.
	 */
	public void Hide(String List,int i)
	{
		
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		
		String[] que;
		String s = List.substring(1);
		
		if(s.contains("Q"))
		{
			que = s.split("[\\|]");
			System.out.println("how much to hide=>"+que[0]);
			
			TableRow tb2 = rootView.get(i+1);
			
			tb2 = rootView.get(i+1);
			tb2.setVisibility(View.GONE);
			
			
		}
	}
	
	/**
	 * Counterpart of Hide: it makes only row i+1 visible, under the same 'Q' test on List without
	 * its first character.
	 */
	public void Show(String List,int i)
	{
		
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		
		String[] que;
		String s = List.substring(1);
		
		if(s.contains("Q"))
		{
			que = s.split("[\\|]");
			System.out.println("how much to hide=>"+que[0]);
			
			TableRow tb2 = rootView.get(i+1);
			
			tb2 = rootView.get(i+1);
			tb2.setVisibility(View.VISIBLE);
			
			
		}
	}
	
	
	/**
	 * Shows as many rows after question i as List has comma-separated parts. It never hides
	 * anything, so rows shown by an earlier choice stay visible. Example: 'Q5,Q6' at i = 4 shows
	 * rows 5 and 6. Only the count of entries matters, not their text, and postion is only logged.
	 */
	public void DropDownShow(String List,int postion, int i)
	{
		System.out.println("List of Functions=>"+List);
		System.out.println("Position =>"+postion);
		System.out.println("Ques position =>"+i);
		
		String[] que;
		if(List.contains("Q"))
		{
			que = List.split("[\\,]");
			System.out.println("how much to hide=>"+que.length);
			// If the count reaches past the last row, rootView.get throws.
			for(int a=1;a<=que.length;a++)
			{
				TableRow  tb2 = rootView.get(i+a);
				System.out.println("display =>"+i+a);
				tb2.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void DropDownValueChange(String List,int postion, int i,String PositionVal,String val)
	{
		System.out.println("List of change=>"+List);
		System.out.println("drop Down Position =>"+postion);
		System.out.println("Ques index =>"+i);
		System.out.println("Ques index =>"+val);
		
		String[] que;
		if(List.contains("Q"))
		{
			que = List.split("[\\,]");
			System.out.println("how much to hide=>"+que.length);
			for(int a=1;a<=que.length;a++)
			{
				System.out.println("next row service path =>"+ServicePath[i+a]);
				
				// replace substitutes every '@ParentID' in the path, and a path without it is
				// requested unchanged.
				String TempURL  = AppConstant.URL+ ServicePath[i+a].replace("@ParentID",PositionVal);
				System.out.println("Temp URL==>"+ TempURL);
				// One task per dependent row, each carrying the row index and that row's saved
				// value so the refilled spinner can reselect it.
				JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
				ja.execute();
			}
		}
	}
	
	/**
	 * Handles the first button of a two-button radio. After the first character of List is dropped
	 * and the rest is split on '|', the comma count n of the first part shows rows i+1 to i+n. The
	 * count of the second part hides the rows right after those. Example: 'xQ2|Q3,Q4' at i = 0
	 * shows row 1 and hides rows 2 and 3.
	 */
	public void  Show2(String List,int i)
	{
		System.out.println("Show Functions calls=>");
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		
		String[] que;
		String s = List.substring(1);
		
		if(s.contains("Q"))
		{
 		que = s.split("[\\|]");
		System.out.println("how much to show=>"+que[0]);
		System.out.println("how much to show length=>"+que[0].length());
		TableRow  tb2;
		int pre = 0;
		if(que[0].length() > 0)
		{
			if(que[0].contains("Q"))
			{
			String[] val = que[0].split("[\\,]");
			
			System.out.println("Show2 length==>"+val.length);
			// pre stays 0 when the first part has no 'Q', so the hidden block then starts right
			// after row i. Example: 'x|Q7' at i = 3 shows nothing and hides row 4.
			pre = val.length;
			for(int m = 1;m <= val.length; m++)
			{
				System.out.println("question show=>"+m);
				tb2 = rootView.get(i+m);
				tb2.setVisibility(View.VISIBLE);
			}
			}
		}
		// split drops a trailing empty part, so without text after '|' nothing is hidden.
		if(que.length > 1 && que[1].length() > 0)
		{
			if(que[1].contains("Q"))
			{
			String[] val1 = que[1].split("[\\,]");
			System.out.println("Show2 length=>"+val1.length);
			for(int m = 1;m <= val1.length; m++)
			{
				System.out.println("question show=>"+m);
				tb2 = rootView.get(pre+i+m);
				rootView.get(pre+i+m).setVisibility(View.GONE);
			}
			}
		}
		}
	}

	/**
	 * Fetches the answers saved earlier for this visit and hands them to DisplaySaveQuestions. It
	 * overwrites the proposals field that the checklist load also sets.
	 */
	public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			    // Apart from proposalid, the key and SiteVisitDateid, the path segments are fixed
			    // literals.
			    String URL =AppConstant.URLlink1+"/GetSiteVisitCheckListData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/1/0/"+SiteVisitDateid+"/0/-1";
			    System.out.println("URL=>"+URL);
    		   return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry1) {
			System.out.println("previous saved data===>"+responseEnquiry1);
			if (responseEnquiry1!=null)
			{
				try
				{
					JSONObject jsonObj = new JSONObject(responseEnquiry1);
					proposals = jsonObj.getJSONArray("response");
					// An empty array is handled like a parse error and shows the shared popup.
					if(proposals!= null && proposals.length() !=0)
					{
					
					Checked =new int[proposals.length()];
					Description = new String[proposals.length()];
					Remarks = new String[proposals.length()];
					SiteVisitID = new int[proposals.length()];
					Value = new int[proposals.length()];
					
					for (int i = 0; i < proposals.length(); i++) 
					{
						JSONObject c = proposals.getJSONObject(i);
						Checked[i] = c.getInt("Checked");
						Description[i] = c.getString("Description");
						Remarks[i] = c.getString("Remarks");
						SiteVisitID[i] = c.getInt("SiteVisitID");
						Value[i] = c.getInt("Value");
					}
					
					
					DisplaySaveQuestions(main);
					

					}
					else
					{
						Utils.showPopUp(InspectionFormActivity.this);
					}
		      	}
				catch (Exception e)
				{
					Utils.showPopUp(InspectionFormActivity.this);
				}
			}
			else 
			{
				// A null body from ServiceConnection.GetAPI is taken as a connection failure and
				// shown in an error dialog with a single Ok button.
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
				builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener()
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
	// to get site visit data
	
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			
		}

		@Override
		protected String doInBackground(String... params) {
			    // Requests the visit list for this proposal and person. The entry at position
			    // supplies the visit id and number, and then the checklist load is started again
			    // with them.
			    String URL =AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
			    System.out.println("URL=>"+URL);
			   
    		   return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
				
				if (responseEnquiry!=null)
				{
					int Status;
					try
					{
						JSONObject jsonObj = new JSONObject(responseEnquiry);
						// This local array shadows the proposals field, so the task leaves the
						// field alone.
						JSONArray proposals = jsonObj.getJSONArray("response");
						if(proposals!= null && proposals.length() !=0)
						{
						
						
							System.out.println("query count=>"+proposals.length()); 
						
							for (int i = 0; i < proposals.length(); i++) 
							{
								 JSONObject c = proposals.getJSONObject(position);
								 
								 String jsonDate = c.getString("VisitedOn");
								 // The parser expects '/Date(ms+zone)/'. It strips the prefix and
								 // cuts everything from '+' on. Example:
								 // '/Date(1500000000000+0530)/' gives 1500000000000 ms. A date
								 // without '+' makes substring throw, which lands in the catch and
								 // shows the popup. The formatted date is not kept.
								 String results = jsonDate.replaceAll("^/Date\\(", "");
								 results = results.substring(0, results.indexOf('+'));
							     long time = Long.parseLong(results);
							     Date myDate = new Date(time);
								 SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
								 sdf.format(myDate);
								 
								 // Replaces the visit id and sets siteVisitNo before the checklist
								 // load starts, so that load and later saves use this entry's ids.
								 SiteVisitDateid = c.getInt("ID");
								 
								 siteVisitNo = c.getInt("SiteVisitNumber");
 								 // Status is only logged.
 								 Status = c.getInt("Status");
 								 System.out.println("Status==>"+c.getInt("Status"));
 								 System.out.println("Status==>"+Status);

								JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
								jaJsonAsyncGetQueryList.execute();
							}
							
						
						}
						else
						{
							Utils.showPopUp(InspectionFormActivity.this);
						}
			      	}
					catch (Exception e)
					{
						System.out.println("Exception.=>"+e.toString());
						Utils.showPopUp(InspectionFormActivity.this);
					}
				}
				else 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
					builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener()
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
	 * Loads the checklist definition for this proposal and visit and builds the form rows. The
	 * progress dialog opened in onPreExecute is dismissed first thing in onPostExecute, before any
	 * parsing, so it also closes on a failure.
	 */
	public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
		ProgressDialog pd;
		/**
		 * A Text, Integer or Double row whose question text equals one of these words exactly, in
		 * either listed case, is shown even when Visible is 0.
		 */
		String[] Direction ={"EAST","East","SOUTH","South","WEST","West","NORTH","North"};
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(InspectionFormActivity.this, "",Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
			pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
			
		}

		@Override
		protected String doInBackground(String... params) {
			String URL;
			// The AppConstant segments are joined in this fixed order, with proposalid and
			// SiteVisitDateid last.
			URL =AppConstant.URLlink1+"/GetSiteVisitMaster/"+AppConstant.sType+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.sVersion+"/"+AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid;
			
			System.out.println("url==>"+URL);
			
    		   return ServiceConnection.GetAPI(URL);
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			pd.dismiss();
			
			
			
			if (responseEnquiry!=null)
			{
				try
				{
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					proposals = jsonObj.getJSONArray("response");
					System.out.println("responce val===>"+proposals);
					// TAKING RESPONSE VALUE
					
					String Error = jsonObj.getString("error");
					System.out.println("Error val===>"+Error);
					if(proposals!= null && proposals.length() !=0)
					{
					 // totalQueCount is updated only for a non-empty response; an empty one keeps
					 // the previous count and shows the popup.
					 totalQueCount = proposals.length();
						 Code = new String[proposals.length()];
						 ControlType = new String[proposals.length()];
						 MasterCheckListId= new int[proposals.length()];
						 OptionValues= new String[proposals.length()];
						 ParentID = new int[proposals.length()];
						 Question =new String[proposals.length()];
						 ValuesOfQuestion = new String[proposals.length()];
						 OnGround = new String[proposals.length()];
						 RecordSubType = new int[proposals.length()];
						 DependentOn = new String[proposals.length()];
						 DependentOnMe  = new String[proposals.length()];
						 ServicePath = new String[proposals.length()];
						 RemarkVal = new String[proposals.length()];
						 RefId = new int[proposals.length()];
						 Visible = new int[proposals.length()];
						 RegExp = new String[proposals.length()];
						 
						 for (int i = 0; i < proposals.length(); i++) 
							{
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
								RemarkVal[i] = c.getString("Remarks");
								RefId[i] = c.getInt("RefID");
								Visible[i] = c.getInt("Visible");
								RegExp[i] = c.getString("RegExp");
								
								// Non-empty ground text gets a '# ' prefix, so 'Road 12m' is shown
								// as '# Road 12m'.
								if(c.getString("OnGround").equalsIgnoreCase(""))
								{
									OnGround[i]  = "";
								}
								else
								{
									OnGround[i] = "# "+c.getString("OnGround");
								}
								
							}
						 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					  			  LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
								
								llnew = (LinearLayout) findViewById(R.id.invisiblelay);
						 
								// ADDING DYNAMIC TABLE ROW
								// contain 4 row ===
								/* 1 - Question and its Inspection value
								 * 2 - Radio Selection and options selection text 
								 * 3 - Inspection as per plan and approval
								 * 4 - Remarks
								 */
									
					  			for (int i = 0; i < proposals.length(); i++) 
								{
					  				// Each row later takes id i, which matches its question index.
					  				TableRow trow = new TableRow(InspectionFormActivity.this);
									TableLayout.LayoutParams tableRowParams=
									  new TableLayout.LayoutParams
									  (TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);

									tableRowParams.setMargins(10, 2, 10, 6);
									trow.setLayoutParams(tableRowParams);
									trow.setPadding(5, 5, 5, 5);
									trow.setBackgroundColor(Color.parseColor("#ffffff"));
									
									
									trow.setId(i);
									
									// Linear layout in col
									
									LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
									ln.setOrientation(LinearLayout.VERTICAL);
									TableRow.LayoutParams tableRowParams1=
											  new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.FILL_PARENT,1.0f);

									ln.setLayoutParams(tableRowParams1);
									
									
									// 1 - Question and its Inspection value
									LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
									ln1.setOrientation(LinearLayout.HORIZONTAL);
									
									TextView tv = new TextView(InspectionFormActivity.this);
									// setWidth takes raw pixels, so these widths are not scaled by
									// screen density.
									tv.setWidth(1300);
									tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
									
									
									if(ControlType[i].equalsIgnoreCase("lable"))
									{
										tv.setText(Question[i]);
										// Label rows with RefId above 0 also show the saved value.
										// Example: Question 'Plot' and value '12' give 'Plot-12',
										// and an empty Question gives just '12'.
										if(RefId[i] > 0)
										{
											if(Question[i].equals(""))
												{
												
												 tv.setText(ValuesOfQuestion[i]);
												
												}
												else
												{
												
												 tv.setText(Question[i] + "-"+ValuesOfQuestion[i]);
												}
										}
										
										tv.setTextColor(Color.parseColor("#000000"));
										tv.setTextSize(15);
										}
									else
									{
										tv.setText("Q. "+Question[i]);
										tv.setTextColor(Color.parseColor("#000000"));
										tv.setTextSize(13);
									}
									
									ln1.addView(tv);
									
									
									// 2- Radio Selection and options selection text
									LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
									ln2.setOrientation(LinearLayout.HORIZONTAL);
																		
									// checking control type 
									
									if(ControlType[i].equalsIgnoreCase("Radio"))
									{
										// question index used by the radio listeners
										final int val = i;
										  String[] MainValuseparated = new String[1];
										 MainValuseparated[0] ="HelloWorld";
										  String[] SecValuseparated = new String[1];
										  SecValuseparated[0] ="HelloWorld";
										  // check for first questions
										
										if(OptionValues[i].contains("##"))
										{
											// The part after '##' is used only when it contains
											// 'Q'. Its text before '$' is handed whole to Show2 or
											// Hide2, which drop its first character themselves.
											String CurrentString = OptionValues[i];
											String[] separated = CurrentString.split("##");
											if(separated[0].contains("$"))
											{
												String CurrentString1 = separated[0];
												MainValuseparated = CurrentString1.split("[\\$]");
											}
											if(separated[1].contains("Q"))
											{
												
												SecValuseparated = separated[1].split("[\\$]");
												
												System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
												System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
												
												
											}
										}
										// Here the label list is split without dropping its first
										// character, so index 0 holds the text before the first
										// '|' and buttons are labelled from index 1. Example:
										// '|Yes|No' gives ['', 'Yes', 'No'], length 3, and so two
										// buttons. Lengths other than 3 or 4 leave the group
										// empty.
										String[] DisplayValue = MainValuseparated[0].split("[\\|]");
										System.out.println("sepated value=>"+DisplayValue.length);
										
										final RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
									
										// The group takes the master id, while each button's id is
										// its position 0, 1 or 2. loopQuestions maps those button
										// ids to answers.
										rg.setId(MasterCheckListId[i]);
										
										rg.setOrientation(RadioGroup.HORIZONTAL);
										// Only this two-button layout gets click listeners: the
										// first button runs Show2 and the second runs Hide2, both
										// with the same list and question index.
										if(DisplayValue.length==3)
										{
											final RadioButton[] rb = new RadioButton[2];
											for(int m=0; m<2;m++)
											{
												final	String SecValuseparated1 = 	SecValuseparated[0];
												
												rb[m] = new RadioButton(InspectionFormActivity.this);
											
												if(m== 0)
												{
													rb[m].setText(DisplayValue[1]);
												    rb[m].setId(m);
												    
												    
												    rb[m].setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															 Show2(SecValuseparated1,val);
															
														}
													});
												    
												}
												else
												{
													rb[m].setText(DisplayValue[2]);
												    rb[m].setId(m);
												    rb[m].setOnClickListener(new View.OnClickListener() {
														
														@Override
														public void onClick(View v) {
															Hide2(SecValuseparated1, val);
														}

														
													});
													
												}
												rg.addView(rb[m]);
												
											}
											// Select option on load
											if(ValuesOfQuestion[i].equalsIgnoreCase("1"))
											{
												// setChecked does not fire click listeners, so a
												// saved answer preselects its button without running
												// Show2 or Hide2. The following rows keep their
												// Visible-based state until the user taps.
												rb[0].setChecked(true);
											}
											else if(ValuesOfQuestion[i].equalsIgnoreCase("2"))
											{
												rb[1].setChecked(true);
											}
											else
											{
												rb[0].setChecked(false);
												rb[1].setChecked(false);
											}
											rb[0].setTextSize(13);
											rb[1].setTextSize(13);
										}
										if(DisplayValue.length==4)
										{
											RadioButton[] rb = new RadioButton[3];
											for(int m=0; m<3;m++)
											{
												final String s = SecValuseparated[0];
												
												rb[m] = new RadioButton(InspectionFormActivity.this);
											
												if(m== 0)
												{
													rb[m].setText(DisplayValue[1]);
												    rb[m].setId(m);
												    
												}
												if(m==1)
												{
													rb[m].setText(DisplayValue[2]);
												    rb[m].setId(m);
												    
												    
												}
												if(m== 2)
												{
													rb[m].setText(DisplayValue[3]);
												    rb[m].setId(m);
												    
												    
												}
												
												
												rg.addView(rb[m]);
												
											}
											// Select option on load
											if(ValuesOfQuestion[i].equalsIgnoreCase("1"))
											{
												rb[0].setChecked(true);
											}
											else if(ValuesOfQuestion[i].equalsIgnoreCase("2"))
											{
												rb[1].setChecked(true);
											}
											else if(ValuesOfQuestion[i].equalsIgnoreCase("3"))
											{
												rb[2].setChecked(true);
											}
											else
											{
												rb[0].setChecked(false);
												rb[1].setChecked(false);
												rb[2].setChecked(false);
											}
											rb[0].setTextSize(13);
											rb[1].setTextSize(13);
											rb[2].setTextSize(13);
										}
										
										rg.setLayoutParams(new LinearLayout.LayoutParams(1300, 70));
				
										
										
										// Inserted at index 0 so the control is child 0 of the
										// block, where loopQuestions looks for it.
										ln2.addView(rg,0);
										
										if(Visible[i]==0)
										{
											trow.setVisibility(View.GONE);
										}
										else
										{
											trow.setVisibility(View.VISIBLE);
										}
									}
									else if(ControlType[i].equalsIgnoreCase("Combo"))
									{
										  String[] MainValuseparated = new String[1];
										 MainValuseparated[0] ="HelloWorld";
										  String[] SecValuseparated = new String[1];
										  SecValuseparated[0] ="HelloWorld";
										  
										   String[] AnsValuseparated = new String[1];
											 AnsValuseparated[0] ="HelloWorld";
										  // check for first questions
										
										if(OptionValues[i].contains("##"))
										{
											String CurrentString = OptionValues[i];
											String[] separated = CurrentString.split("##");
											if(separated[0].contains("$"))
											{
												String CurrentString1 = separated[0];
												MainValuseparated = CurrentString1.split("[\\$]");
											}
											
											if(separated[1].contains("Q"))
											{
												
												SecValuseparated = separated[1].split("[\\$]");
												
												System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
												System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
												
												
											}
											
											// The answer list keeps empty parts because of limit
											// -1, giving one entry per spinner position once the
											// first character is dropped. Example: '||Q5|Q5,Q6'
											// becomes ['', 'Q5', 'Q5,Q6'].
											if(SecValuseparated[0].contains("Q"))
											{
												SecValuseparated[0] = SecValuseparated[0].substring(1);
												 AnsValuseparated = SecValuseparated[0].split("[\\|]", -1);
											System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
												
											}
											
											
										}
										// spliting spinner value and text
										MainValuseparated[0] = MainValuseparated[0].substring(1);
										// Labels and values are split on runs of '|', so empty
										// entries vanish. Both lists must have the same length for
										// position k to mean the same option in each.
										List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
										MainValuseparated[1] = MainValuseparated[1].substring(1);
										final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
										
										Spinner spinner = new Spinner(InspectionFormActivity.this);

										ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this,android.R.layout.simple_list_item_activated_1, spinnerArray);

										spinner.setAdapter(spinnerArrayAdapter);
										
										// The value spinner stays GONE. It exists only so that the
										// chosen position can be read back as an option value.
										Spinner spinner1 = new Spinner(InspectionFormActivity.this);
										
										ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this,android.R.layout.simple_list_item_activated_1, spinnerArrayValue);

										spinner1.setAdapter(spinnerArrayAdapter1);
										System.out.println("Data bind to spinner====");
										
										 // set listner
										 final String[] Listval = AnsValuseparated;
										 final int QuePos = i;
										 // When there is no 'Q' part, val keeps the placeholder,
										 // which contains no 'Q', so the listener shows no rows.
										 final String val = SecValuseparated[0];
										
										spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

											@Override
											public void onItemSelected(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												
												((TextView) parent.getChildAt(0)).setTextSize(13);
													((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
												
												
												// Listval must have an entry for every option
												// position. With the example list above, picking
												// position 2 shows the next two rows and position 0
												// shows none.
												if(val.contains("Q"))
												{
													
													String  Listval1 = Listval[position];
													System.out.println("Selected Position=>"+position);
													 
													DropDownShow(Listval1, position, QuePos);
												}
												else
												{
													System.out.println("===== No need to set listener===="); 
												}
												
												
												
												// The value passed to the dependent rows is the
												// option value at the chosen position, read from the
												// hidden spinner. Example: choosing the option whose
												// value is '14' puts '14' in place of '@ParentID' in
												// each dependent row's path.
												if( DependentOnMe[QuePos].contains("Q"))
												{
													System.out.println("======Dependent Question===");
													String DependentQuestion = DependentOnMe[QuePos];
													String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
													System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
													// Each refilled row preselects its own saved value.
													DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, "");
													
													
												}
												else
												{
													System.out.println("====== NO Dependent Question===");
												}
											}

											@Override
											public void onNothingSelected(
													AdapterView<?> parent) {
												
												
											}
										});
										
										spinner.setLayoutParams(new LinearLayout.LayoutParams(1000, 70));
										spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
										spinner1.setVisibility(View.GONE);
										ln2.addView(spinner,0);
										ln2.addView(spinner1,1);
										
										// Both '' and '-1' mean unanswered and select position 0.
										// An unknown saved value also falls back to 0 through
										// Math.max, because indexOf returns -1.
										if(ValuesOfQuestion[i].equalsIgnoreCase(""))
										{
											spinner.setSelection(0);
										}
										else if(ValuesOfQuestion[i].equalsIgnoreCase("-1"))
										{
											spinner.setSelection(0);
										}
										else
										{
											String a = ValuesOfQuestion[i];
											System.out.println("Value==>"+a);
											int index = spinnerArrayValue.indexOf(a);
											System.out.println("index position==>"+index);
											// The listener is attached before this selection, and
											// Spinner reports its selection after layout. The
											// saved value therefore also drives the dependent rows
											// when the form first appears.
											spinner.setSelection(Math.max(index, 0));
										}
										
										if(Visible[i]==0)
										{
											trow.setVisibility(View.GONE);
										}
										else
										{
											trow.setVisibility(View.VISIBLE);
										}
									}
									else if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
									{
										final int queval = i;
										 String[] MainValuseparated = new String[1];
										 MainValuseparated[0] ="HelloWorld";
										  String[] SecValuseparated = new String[1];
										  SecValuseparated[0] ="HelloWorld";
										  
										   String[] AnsValuseparated = new String[1];
											 AnsValuseparated[0] ="HelloWorld";
										  // check for first questions
										
										if(OptionValues[i].contains("##"))
										{
											String CurrentString = OptionValues[i];
											String[] separated = CurrentString.split("##");
											System.out.println("First Part=>"+separated[0]);
											System.out.println("Second Part=>"+separated[1]);
											if(separated[0].contains("$"))
											{
												String CurrentString1 = separated[0];
												MainValuseparated = CurrentString1.split("[\\$]");
												
												System.out.println("CurrentString1=>"+CurrentString1);
												System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
												System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
											}
											
											System.out.println("Second Part=>"+separated[1]);
											if(separated[1].contains("Q"))
											{
												
												
												SecValuseparated = separated[1].split("[\\$]");
												
												System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
												System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
												}
											else
											{
												System.out.println("Not contains");
											}
											
											if(SecValuseparated[0].contains("Q"))
											{
												SecValuseparated[0] = SecValuseparated[0].substring(1);
												 AnsValuseparated = SecValuseparated[0].split("[\\|]");
											System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
												
											}
											
											
										}
										
										
										// spliting spinner value and text
										MainValuseparated[0] = MainValuseparated[0].substring(1);
										// Both lists are final because the dialog listener below
										// reads them long after this row is built.
										final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
										MainValuseparated[1] = MainValuseparated[1].substring(1);
										final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
											   
												// Text Vew 
												final TextView  popText = new TextView(getApplicationContext());
											    popText.setWidth(530);
											    popText.setTextSize(13);
											    popText.setMaxHeight(75);
											    popText.setKeyListener(null);
											    
											    // With a saved value, option r is listed when its
											    // option value is one of the ';'-separated saved
											    // values. Example: '5;7' over [A, B, C] with values
											    // [5, 6, 7] lists A and C.
											    if(ValuesOfQuestion[i].equalsIgnoreCase(""))
											    	 popText.setText("Select");
											     else
											     {
											    	 popText.setText(ValuesOfQuestion[i]);
											    	
											    int count = spinnerArray.size();
											    StringBuilder stringBuilder = new StringBuilder();
											    
											    for(int r=0;r<count;r++)
											    {
											    	String compareval = spinnerArrayValue.get(r);
											    	
											    	if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval))
											    	{
											    		if (stringBuilder.length() != 0) {
													           stringBuilder.append(","); }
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
											     }
											    popText.setTextColor(Color.parseColor("#000000"));
											    
											    ImageView image = new ImageView(InspectionFormActivity.this);
											    image.setImageResource(R.drawable.spinnertri);
											    
												int screenSize = InspectionFormActivity.this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
												  
											    // The arrow icon gets 46 px top padding on normal
											    // screens and 24 px on large ones; other size
											    // classes get none.
											    switch(screenSize) {
											    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
											    	image.setPadding(0, 46, 0, 0);
											    	  
											        break;
											    case Configuration.SCREENLAYOUT_SIZE_LARGE:
											    	image.setPadding(0, 24, 0, 0);
											    	break;
											    default:
											    	break;
											    }
											 
											    
											    
											    // popText goes at index 0 and the arrow at index 1
											    // of the control block, and loopQuestions reads
											    // child 0 as the text.
											    ln2.addView(popText,0);
											    ln2.addView(image,1);
											    
												popText.setOnClickListener(new View.OnClickListener() {
											        public void onClick(View v) { 
											            // The dialog lists the labels in option order and is
											            // built fresh on each tap.
											            CharSequence[] dialogList=spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
											            AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
											            builderDialog.setTitle("Select Item");
											            int count = dialogList.length;
											            boolean[] is_checked = new boolean[count];

											            // pre-check the items already stored for this question
											            for(int r=0;r<count;r++)
													    {
														    	// The pre-check uses the labels currently shown in
														    	// popText, so choices made earlier in this session
														    	// are checked again when the dialog reopens.
														    	if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString()))
														    	{
														    		is_checked[r] = true;
														    		System.out.println("=== contains===");
														    	}
														    	else
														    	{
														    		is_checked[r] = false;
														    		System.out.println("=== not contain===");
														    	}
													    
													    } 
											            
											            // Creating multiple selection by using setMultiChoiceItems method
											            builderDialog.setMultiChoiceItems(dialogList, is_checked,  new DialogInterface.OnMultiChoiceClickListener() {
											                // Left empty because the dialog's ListView keeps the
											                // checked states itself, and the OK button reads
											                // them from there.
											                public void onClick(
											                        DialogInterface dialog, int whichButton, boolean isChecked)
											                {} });

											            builderDialog.setPositiveButton("OK",new DialogInterface.OnClickListener(){
											                public void onClick(DialogInterface dialog, int which)
											                { 
											                    ListView list = ((AlertDialog) dialog).getListView();


											                    //Get all checked value 
											                    StringBuilder stringBuilder = new StringBuilder();
											                    // Checked labels are joined with ',' in list order,
											                    // the same separator that loopQuestions and the
											                    // pre-check split on.
											                    for (int i = 0, count = list.getCount(); i < count; i++)
											                    {
											                        boolean checked = list.isItemChecked(i);
											                        if (checked)
											                        {
											                           if (stringBuilder.length() > 0)
											                                stringBuilder.append(",");
											                            stringBuilder.append(list.getItemAtPosition(i));
											                        }
											                    }
											                    
											                    // Both branches show the joined text. With nothing
											                    // checked the field becomes empty, and the row will
											                    // count as unanswered.
											                    if(stringBuilder.toString().trim().equals(""))
											                    {
											                    	popText.setText(stringBuilder);
											                    	stringBuilder.setLength(0);
											                    }
											                    else
											                    {
											                    	popText.setText(stringBuilder);
											                    }
											                    
											                }
											             });
											            builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											                 
											                public void onClick(DialogInterface dialog, int which) {
											                // Cancel sets 'Select' and replaces any labels
											                // chosen before. Unless an option is labelled
											                // 'Select', the row then counts as unanswered until
											                // the user picks again.
											                popText.setText("Select");
											                }
											              });
											            AlertDialog alert = builderDialog.create();
											            alert.show();

											        }
											    });
								
								
											if(Visible[i]==0)
											{
												trow.setVisibility(View.GONE);
											}
											else
											{
												trow.setVisibility(View.VISIBLE);
											}
										
									}
									else if(ControlType[i].equalsIgnoreCase("Text"))
									{
										final EditText edt = new EditText(InspectionFormActivity.this);
										edt.setWidth(1000);
										edt.setTextSize(13);
										ln2.addView(edt,0);
										
										edt.setText(ValuesOfQuestion[i]);
										final int val= i;
										// A non-empty RegExp adds the live check. The watcher runs
										// on every change to the text, including the clear done by
										// the dialog's OK button.
										if(!RegExp[i].equalsIgnoreCase(""))
										{
										edt.addTextChangedListener(new TextWatcher() {
									        
									        @Override
									        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
									        }
									        
									        @Override
									        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									                int arg3) {
									            
									        }
									        
									        @Override
									        public void afterTextChanged(Editable s) {
									        	// validate the whole text against the question's pattern; text that more
									        	// input could still complete, or the empty text, passes
									        	Matcher matcher = Pattern.compile(RegExp[val]).matcher(edt.getText().toString());
									        	// Example: with '[0-9]{6}', '12' passes because the
									        	// match ran into the end of the text, while '12a'
									        	// fails at 'a' and opens the dialog. A RegExp that
									        	// is not a valid pattern makes compile throw from
									        	// this listener.
									        	if(!matcher.matches() && !matcher.hitEnd()) {
									        		
									        		AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
									   
									        		builder.setMessage("Invalid inputs.")
									        		       .setCancelable(false)
									        		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
									        		           public void onClick(DialogInterface dialog, int id) {
									        		                edt.setText("") ;
									        		           }
									        		           
									        		       });
									        		      
									        		AlertDialog alert = builder.create();
									        		alert.show();
									        	}
									           
									        }
									    });
				
										}
										
										if(Visible[i]==0)
										{
											trow.setVisibility(View.GONE);
										}
										else
										{
											trow.setVisibility(View.VISIBLE);
										}
										
										// Case of East west south north
										if(Arrays.asList(Direction).contains(Question[i]) )
										{
																					
												// This runs after the Visible check, so a direction
												// question overrides a 0 flag.
												trow.setVisibility(View.VISIBLE);
											
											
										}
										
										
										
									}
									else if(ControlType[i].equalsIgnoreCase("Integer"))
									{
										final EditText edt = new EditText(InspectionFormActivity.this);
										edt.setWidth(1000);
										edt.setTextSize(13);
										// Number keyboard only; no pattern check is attached to
										// Integer rows.
										edt.setInputType(InputType.TYPE_CLASS_NUMBER);
										ln2.addView(edt,0);
										
										edt.setText(ValuesOfQuestion[i]);
										if(Visible[i]==0)
										{
											trow.setVisibility(View.GONE);
										}
										else
										{
											trow.setVisibility(View.VISIBLE);
										}
										
										// Case of East west south north
										if(Arrays.asList(Direction).contains(Question[i]) )
										{
											
												trow.setVisibility(View.VISIBLE);
											
										
										}
										
									}
									else if(ControlType[i].equalsIgnoreCase("Double"))
									{   
										
										final EditText edt = new EditText(InspectionFormActivity.this);
										edt.setWidth(1000);
										edt.setTextSize(13);
										// The decimal flag allows a fraction, but the signed flag
										// is not set, so the keyboard offers no minus sign.
										edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
										ln2.addView(edt,0);
										
										edt.setText(ValuesOfQuestion[i]);
										if(Visible[i]==0)
										{
											trow.setVisibility(View.GONE);
										}
										else
										{
											trow.setVisibility(View.VISIBLE);
										}
										
										// Case of East west south north
										if(Arrays.asList(Direction).contains(Question[i]) )
										{
											
												trow.setVisibility(View.VISIBLE);
											
										}
									}
									else if(ControlType[i].equalsIgnoreCase("lable"))
									{
										// Labels hide the control block; their ground-text and
										// remark blocks are hidden further down.
										ln2.setVisibility(View.GONE);
										trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
										
										if(Visible[i]==0)
										{
											trow.setVisibility(View.GONE);
										}
										else
										{
											trow.setVisibility(View.VISIBLE);
										}
										
									}
									
									
									
									// Questions with RecordSubType above 0 get an attachment icon
									// after the other children of ln2.
									if(RecordSubType[i] > 0)
									{
										final String Questionval = Question[i];
										final int RecordSubTypeval = RecordSubType[i];
										
										
										ImageView img = new ImageView(InspectionFormActivity.this);
										img.setImageResource(R.drawable.attachmenticon);
										img.setPadding(10, 2, 0, 2);
										img.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// The extras are evaluated when the icon is tapped,
												// so SiteVisitDateid goes with its value at that
												// moment. Questionval and RecordSubTypeval were
												// captured when the row was built.
												Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity.class);
												intent.putExtra("ScreenFlow","InspectionForm");
												intent.putExtra("SiteVisitID", SiteVisitDateid);
												intent.putExtra("ProposalID",proposalid);
												intent.putExtra("PersonID",personid);
												intent.putExtra("Question","Q. "+Questionval);
												intent.putExtra("RecordSubType",RecordSubTypeval);
												startActivity(intent);
												
												
											}

											
										});
										
										ln2.addView(img);
									}
									
									// 3 - Inspection as per plan and approval
									LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
									ln3.setOrientation(LinearLayout.HORIZONTAL);
									
									
									
									TextView ASPerPlan = new TextView(InspectionFormActivity.this);
									
									ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
									ASPerPlan.setTextSize(12);
									// The ground text is wrapped in italic HTML. Its block is
									// hidden for labels and for empty text.
									ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
									
									ASPerPlan.setWidth(700);
									
									if(ControlType[i].equalsIgnoreCase("lable"))
									{
										ln3.setVisibility(View.GONE);
									}
									else if(OnGround[i].equalsIgnoreCase(""))
									{
										ln3.setVisibility(View.GONE);
									}
									else if(OnGround[i].equalsIgnoreCase(" "))
									{
										ln3.setVisibility(View.GONE);
									}
									
									ln3.addView(ASPerPlan,0);
									
									// 4 - Remarks
									LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
									ln4.setOrientation(LinearLayout.HORIZONTAL);

									TextView Remark = new TextView(InspectionFormActivity.this);
									
									Remark.setTextSize(13);
									Remark.setText(Html.fromHtml("<i>Remark: </i>"));
									Remark.setTextColor(Color.parseColor("#000000"));

									
									Remark.setWidth(150);
									ln4.addView(Remark,0);
									
									
									// The remark field is child 1 of the fourth block. It is
									// prefilled from the saved remark and read back by
									// loopQuestions.
									final EditText edtRemark = new EditText(InspectionFormActivity.this);
									edtRemark.setWidth(700);
									edtRemark.setTextSize(13);
									edtRemark.setPadding(5, 0, 0, 0);
									edtRemark.setText(RemarkVal[i]);
									
									ln4.addView(edtRemark,1);
									
									if(ControlType[i].equalsIgnoreCase("lable"))
									{
										ln4.setVisibility(View.GONE);
									}
									
									
									
									// Blocks are added in the order the readers expect: 0
									// question, 1 control, 2 ground text, 3 remark.
									ln.addView(ln1);
									ln.addView(ln2);
									ln.addView(ln3);
									ln.addView(ln4);
									
									trow.addView(ln);
									
									// The row is added to rootView and main in the same step, so
									// both keep question order.
									rootView.add(trow);
									
									main.addView(trow);
									}
									
								
					}
					else
					{
						Utils.showPopUp(InspectionFormActivity.this);
					}
		      	}
				catch (Exception e)
				{
				// Any error during parsing or building shows the popup, and rows added before the
				// error stay on screen.
				e.printStackTrace();
					Utils.showPopUp(InspectionFormActivity.this);
				}
			}
			else 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
				builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener()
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
	
		// fills a dependent drop down from the given service URL
		public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
				/**
				 * The full request URL, the row to refill, and that row's saved value to reselect
				 * afterwards.
				 */
				String TempURL;
				int QuestionIndex;
				String  val;

				public JsonAsyncFillDropDownData(String TempURL,int QuestionIndex,String val)
					{
					this.TempURL = TempURL;
					this.QuestionIndex = QuestionIndex;
					this.val = val;
					}

				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();

				}

				@Override
				protected String doInBackground(String... params) 
				{
					String URL = TempURL;
					
					System.out.println("URL=>"+URL);
					return ServiceConnection.GetAPI(URL);
				}

				@Override
				protected void onPostExecute(String responseEnquiry) {
					 	System.out.println("responseEnquiryList===>"+responseEnquiry);
						
						if (responseEnquiry!=null)
						{
							try
							{
								JSONObject jsonObj = new JSONObject(responseEnquiry);
								// Expects a 'Data' array of objects with 'Text' and 'Value'. The
								// local array leaves the proposals field untouched.
								JSONArray proposals = jsonObj.getJSONArray("Data");
								System.out.println("query count=>"+proposals.length()); 
								if(proposals!= null && proposals.length() !=0)
								{
								
									if(proposals.length() > 0)
									{
										String[] Text = new String[proposals.length()];
										String[] Value = new String[proposals.length()];
									
										for(int i=0;i<proposals.length();i++)
										{
											JSONObject c = proposals.getJSONObject(i);
											Text[i] = c.getString("Text");
											Value[i] = c.getString("Value");
										
										}
										 
										  // The target row must be a Combo row, because the first
										  // two children of its control block are cast to Spinner.
										  // Any other control type throws ClassCastException,
										  // which the catch below turns into the popup.
										  TableRow tr = rootView.get(QuestionIndex);
											System.out.println("QuestionIndex=>"+QuestionIndex);
											System.out.println("child Count=>"+tr.getChildCount());



											LinearLayout ln = (LinearLayout) tr.getChildAt(0);
											
											System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
											System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
											LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
											System.out.println("child At 0 of ln2=>" + ln2.getChildAt(0));

											Spinner sp = (Spinner) ln2.getChildAt(0);
											Spinner sp1 = (Spinner) ln2.getChildAt(1);

											// Copied into ArrayLists so each adapter gets its own
											// list. Labels go to the shown spinner and values to
											// the hidden one, index for index.
											List<String> wordList = new ArrayList<String>(
													Arrays.asList(Text));
											List<String> wordList1 = new ArrayList<String>(
													Arrays.asList(Value));

											// setting adapter
											ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
													InspectionFormActivity.this,
													android.R.layout.simple_list_item_activated_1,
													wordList);

											sp.setAdapter(spinnerArrayAdapter);
											
											ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
													InspectionFormActivity.this,
													android.R.layout.simple_list_item_activated_1,
													wordList1);

											sp1.setAdapter(spinnerArrayAdapter1);
											
											// Reselects by value as in the first build: '' or '-1'
											// selects 0, and a value not in the new list falls
											// back to 0.
											if (val.equalsIgnoreCase("")) {
												sp.setSelection(0);
											} else if (val.equalsIgnoreCase("-1")) {
												sp.setSelection(0);
											} else 
											{
												System.out.println("Value==>" + val);
												int index = wordList1.indexOf(val);
												System.out.println("index position==>" + index);
												sp.setSelection(Math.max(index, 0));
											}
										
									}
									else
									{
										System.out.println("Keep it as");
									}
																		

								}
								else
								{
									Utils.showPopUp(InspectionFormActivity.this);
								}
					      	}
							catch (Exception e)
							{
								Utils.showPopUp(InspectionFormActivity.this);
							}
						}
						else 
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
							builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener()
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
		 * Mirror of Show2. The count before '|' hides the rows right after row i, and the count
		 * after it shows the rows after those. Example: 'xQ5,Q6|Q7' at i = 3 hides rows 4 and 5
		 * and shows row 6.
		 */
		public void  Hide2(String List,int i)
		{
			String[] que;
			String s = List.substring(1);

			if (s.contains("Q")) {
				que = s.split("[\\|]");
				System.out.println("how much to hide=>" + que[0]);

				TableRow tb2;
				int valInt=0;
				if (que[0].length() > 0)
				{
					if (que[0].contains("Q"))
					{
					String[] val = que[0].split("[\\,]");
					System.out.println("Hide2 length==>" + val.length);
					// valInt moves the shown block past the hidden one. It stays 0 when the first
					// part has no 'Q'.
					valInt = val.length;
					
					for (int m = 1; m <= val.length; m++)
					{
						System.out.println("question Hide=>" + m);
						tb2 = rootView.get(i + m);
						rootView.get(i + m).setVisibility(View.GONE);
					}
				}
			}

			if (que.length > 1 && que[1].length() > 0) {
				if (que[1].contains("Q")) {
					String[] val1 = que[1].split("[\\,]");
					System.out.println("Hide2 length=>" + val1.length);
					for (int m = 1; m <= val1.length; m++)
					{
						System.out.println("question Hide=>" + m);
						tb2 = rootView.get(i + valInt + m);
						tb2 = rootView.get(i  +valInt+ m);
						tb2.setVisibility(View.VISIBLE);
					}
				}
			}
			}

		}
		

		/**
		 * Posts the answers gathered by loopQuestions, then opens ProposalDetailActivity whatever
		 * the outcome.
		 */
		public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
			ProgressDialog pd;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = ProgressDialog.show(InspectionFormActivity.this, "",Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
				pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
				
			}

			@Override
			protected String doInBackground(String... params) {
					 String URL =AppConstant.URLlink1+"/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
					 
					 System.out.println("URL=>"+URL);
					 
					 JSONObject json = null;
					try {
						// The body wraps the answer array under 'response', together with the key,
						// the proposal id and an empty 'error' field.
						json = new JSONObject();
						json.put("error", "");
						json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
						
						json.put("ProposalID", proposalid);
						json.put("response", jsonArray);
						
						System.out.println("final JSON Created ==>"+json.toString());
						
					} catch (JSONException e) {
						e.printStackTrace();
	    		   }return ServiceConnection.PostAPI(URL, json.toString());
			}

			

			@Override
			protected void onPostExecute(String responseEnquiry) {
				System.out.println("responseEnquiryList===>"+responseEnquiry);
				pd.dismiss();
					// Shows the raw response text, or the fallback when the body is null, then
					// starts the detail screen. This activity is not finished here.
					Toast.makeText(InspectionFormActivity.this, responseEnquiry != null ? responseEnquiry : "Site Visit Not Saved.", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
					intent.putExtra("ProposalID", proposalid);
					intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
					startActivity(intent);
			
				}
				}
		
		
		/**
		 * Marks the visit as submitted with a GET that carries the proposal id, visit id and key.
		 * showAlert starts it after the activity has begun finishing.
		 */
		public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}

			@Override
			protected String doInBackground(String... params) {
				 String URL =AppConstant.URLlink1+"/SaveFinalSiteVisit/"+proposalid+"/"+SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;
	    		   return ServiceConnection.GetAPI(URL);
			}

			@Override
			protected void onPostExecute(String responseEnquiry2) {
				System.out.println("previous saved data===>"+responseEnquiry2);
				// Only a body equal to 'true', ignoring case, counts as submitted; any other text
				// shows the failure toast.
				if(responseEnquiry2.equalsIgnoreCase("true"))
				{
					 Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
				}
				
			}
		}
}
