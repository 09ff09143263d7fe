/*
 * Loads a site-visit checklist for one proposal from a web service, builds one table row per
 * question with an answer control picked by its control type, and posts the answers back. onCreate
 * reads the intent extras and preferences, then starts either JsonAsyncGetSiteVisitList or
 * JsonAsyncGetQueryCheckListMasterList directly. The list task picks the visit at the intent's
 * position, stores its ID and number, and then starts the checklist task. The checklist task fills
 * parallel arrays indexed by question and adds each row to main and to rootView in that same
 * order, so a row's index equals its question index. Show2, Hide2, DropDownShow and
 * DropDownValueChange rely on that to toggle or reload rows by offset. The Save button runs
 * loopQuestions, which reads each visible row's controls by fixed child positions into jsonArray
 * and posts it only when no visible question is left unanswered.
 */
package com.app.jharkhand;

import android.annotation.SuppressLint;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	public class InspectionFormActivity extends AppCompatActivity {
		Button save;
		TableLayout main;
		/**
		 * Parallel arrays, each sized to the question count of the checklist response and indexed
		 * by question position, which is also the row's position in main and in rootView.
		 */
		String[] Code,ControlType,OptionValues,Question,ValuesOfQuestion,DependentOn,DependentOnMe,ServicePath,RemarkVal;
		int[] MasterCheckListId,ParentID,RecordSubType,RefId,Visible;
		/**
		 * Filled only by GetSiteVisitCheckListData from the saved-data reply; DisplaySaveQuestions
		 * reads Checked.
		 */
		int [] Checked,SiteVisitID,Value;
		String responseValue, responseEnquiry,responseEnquiry1,responseEnquiry2,ProposalType;
		String[] Description,Remarks;
		/**
		 * radiobuttonval and dropdownval are scratch values reused from row to row while
		 * loopQuestions walks the rows. totalQueCount bounds those loops. position selects which
		 * entry of the visit list is used.
		 */
		int proposalid,radiobuttonval,dropdownval,totalQueCount,position;
		/**
		 * Holds whichever response array was parsed last, from the checklist task or the
		 * saved-data task. DisplaySaveQuestions loops over its length.
		 */
		JSONArray proposals = null;
		String[] OnGround;
		LinearLayout llnew;
		/**
		 * Rows in creation order, so rootView.get(i) is question i's row; the show, hide and
		 * reload helpers find rows only through this list.
		 */
		ArrayList<TableRow> rootView=new ArrayList<TableRow>();
		/**
		 * uploadingFalg counts the visible questions left unanswered during a save pass, and the
		 * post goes ahead only at zero. siteVisitNo and SiteVisitDateid go into every answer
		 * object. SiteVisitFlagval decides whether Save is shown.
		 */
		int uploadingFalg,SiteVisitFlagval,siteVisitNo,personid,SiteVisitDateid;
		/**
		 * One answer object per visible non-label row. loopQuestions rebuilds it, and
		 * JsonAsyncSaveSiteVisitMaster reads it on its background thread.
		 */
		JSONArray jsonArray = new JSONArray();
		TextView textBA,loginName;
		String BANO;
		
		
		
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.jh_activity_inspection_form);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo); 
	    	getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));
			// Missing extras fall back to 0, so a proposal ID of 0 goes into every request URL.
			proposalid = getIntent().getIntExtra("Proposalid", 0);
			BANO=getIntent().getStringExtra("FileNo");
			position=getIntent().getIntExtra("position", 0);
			System.out.println("position==>"+position);
			// At the branch below the constant is the receiver of equalsIgnoreCase, so a null
			// FromPage there counts as not "Permit".
			String FromPage=getIntent().getStringExtra("FromPage");
			System.out.println("FromPage==>"+FromPage);
			// When the visit list runs, its reply overwrites this value before the checklist
			// request is built.
			SiteVisitDateid=getIntent().getIntExtra("SiteVisitID", 0);
			
			save = (Button) findViewById(R.id.button);
			main = (TableLayout) this.findViewById(R.id.linearLayout2);
			textBA=(TextView)findViewById(R.id.textBA);
			loginName=(TextView)findViewById(R.id.loginName);
			
			SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs",Context.MODE_PRIVATE);
			// Person ID defaults to 0 when the preference is absent; it goes into the visit-list
			// URL and the attachment screen extras.
			personid=myPrefspersonid.getInt("PersonID", 0);
			loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
			
			
			SharedPreferences myPrefssite = getSharedPreferences("ProTypePrefs",Context.MODE_PRIVATE);
			ProposalType=myPrefssite.getString("ProposalType", "");
			
			SharedPreferences myPrefssiteVisitFlagonline = getSharedPreferences("SiteVisitFlagPrefs",Context.MODE_PRIVATE);
			// The default of 0 keeps Save hidden and skips the visit-list request.
			SiteVisitFlagval=myPrefssiteVisitFlagonline.getInt("SiteVisitFlag", 0);
		
			textBA.setText(BANO);
			
			// Loads the question list for this proposal and visit. Rows are built only when the
			// response arrives. When the answers can be saved, the visit list is read first for the
			// visit number the answers carry; it then loads the questions.
			JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
			// Each branch ends in exactly one checklist load. The instance created above is
			// executed only in the else branch, because an AsyncTask can run once and the list
			// task creates its own.
			if(SiteVisitFlagval==1 && !"Permit".equalsIgnoreCase(FromPage)){
				new JsonAsyncGetSiteVisitList().execute();
			}else{
			jaJsonAsyncGetQueryList.execute();
			}
			
			// Save shows only when the flag is 1 and the page is not Permit, the same case in
			// which the visit number was fetched above.
			if(SiteVisitFlagval==1){
				save.setVisibility(View.VISIBLE);
				if(FromPage.equalsIgnoreCase("Permit")){
					save.setVisibility(View.GONE);
				}
			}else{
				save.setVisibility(View.GONE);
			}	
			
			// Each press validates every visible row and posts only if nothing is missing; the
			// button can be pressed again after the toast.
			save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loopQuestions(main);
				}
			});
		}
		
	/**
	 * Walks the first totalQueCount rows and reads each visible non-label row by the layout the
	 * checklist task built. Child 0 of the row is a vertical layout whose child 1 holds the answer
	 * control and whose child 3 holds the remark label and EditText. Each answer becomes a JSON
	 * object with the same keys, and each missing answer adds one to uploadingFalg.
	 */
	private void loopQuestions(ViewGroup ll) {
			// Both resets keep a second press from adding to the previous attempt's count and
			// objects.
			uploadingFalg=0;
			jsonArray = new JSONArray();
			for(int i = 0;i < ll.getChildCount(); i++) {
			}
		
	// Assumes main holds exactly the question rows in order, so child i is question i's row.
	for(int i = 0; i < totalQueCount; i++) {
		View child = ll.getChildAt(i);
		TableRow tr=(TableRow)child;
		// Rows hidden by Visible=0 or by a dependency toggle are skipped, so their answers are
		// neither sent nor counted as missing.
		if(tr.getVisibility()==View.VISIBLE)
		{
			System.out.println("=====table row visible====");
			// "lable" is the control type of heading rows, which have no answer control; the build
			// step uses the same text.
			if(!ControlType[i].equalsIgnoreCase("lable"))
			{
				if(ControlType[i].equalsIgnoreCase("Combo"))
				{
				LinearLayout ln=(LinearLayout)tr.getChildAt(0);
				LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
				Spinner sp=(Spinner)ln2.getChildAt(0);
	    		// sp shows the option texts, and the hidden sp1 holds the option values in the
	    		// same order. Moving sp1 to sp's position maps text to value; for example, sp at
	    		// position 2 sets sp1 to 2, and sp1's item text is parsed as the stored int.
	    		Spinner sp1=(Spinner)ln2.getChildAt(1);
	    		LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
				EditText edt=(EditText)ln4.getChildAt(1);
				// An item whose text is "Select", in any case, counts as unanswered and is stored
				// as -1.
				if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
					dropdownval=-1;}
				else{
					int val= sp.getSelectedItemPosition();
					sp1.setSelection(val);
					String valSecond = sp1.getSelectedItem().toString();
					// The value text must be an int; a NumberFormatException from parseInt is not
					// caught in this method.
					dropdownval= Integer.parseInt(valSecond);
					System.out.println("Selected VAlue of Spinner=>"+dropdownval);
					}
				if(dropdownval==-1)	{
					uploadingFalg=uploadingFalg + 1;
					System.out.println("Question not fill=>"+Question[i]);
				}
				
				JSONObject obj= new JSONObject();				
				try {
					// All branches write these same keys. SiteVisitID carries the question's
					// master checklist ID, SiteRecordId the visit ID, and Checked and VerifiedFlag
					// are fixed at zero.
					obj.put("SiteVisitID",MasterCheckListId[i]);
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
				
			if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
			{
				System.out.println("Multi Selection control===MultiSelectCombo>");
				LinearLayout  ln=(LinearLayout)tr.getChildAt(0);
				LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
				TextView txt=(TextView) ln2.getChildAt(0);
				System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());
				
				// The shown text is the comma-joined list of chosen option texts written by the
				// selection dialog, so splitting on commas gives back each chosen text.
				String[] temValue =txt.getText().toString().split("[\\,]");
			    String[] Part={"HelloWorld"};
				// These one-element defaults stay in place when OptionValues lacks "##" or its
				// first part lacks "$". Reading MainValuseparated[1] below then throws, so every
				// multi-select row needs both parts.
				String[] MainValuseparated={"HelloWorld"};
				String[] SecValuseparated={"HelloWorld"};
				String CurrentString = null;
				
				// The part before "##" holds the option texts and values separated by "$", each a
				// "|" list after one leading character that substring(1) drops. For example,
				// "|A|B$|1|2##..." gives the texts [A, B] and the values [1, 2].
				if(OptionValues[i].contains("##"))
				{
					CurrentString =OptionValues[i];
					String[] separated = CurrentString.split("##");
					System.out.println("First Part=>"+separated[0]);
					System.out.println("Second Part=>"+separated[1]);
					if(separated[0].contains("$")){
						Part=separated;
						CurrentString=Part[0];
						MainValuseparated = CurrentString.split("[\\$]");
						System.out.println("CurrentString1=>"+CurrentString);
						System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
						System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
					}
				}
				
				CurrentString=MainValuseparated[0];
				CurrentString=CurrentString.substring(1);
				MainValuseparated[0]=CurrentString;
			    // Splitting on one or more pipes drops the empty entries between doubled pipes,
			    // and text k pairs with value k.
			    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
			    CurrentString=MainValuseparated[1];
			    CurrentString=CurrentString.substring(1);
			    MainValuseparated[1]=CurrentString;
			    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
				
				// Map the selected display texts to their option values, joined with ';'
				StringBuilder  stringBuilder=new StringBuilder();
				// The outer loop over options keeps the output in option order, not in pick order.
				// For example, with the options [A, B, C], the values [1, 2, 3] and the shown text
				// "C,A", the stored value is "1;3". Matching ignores case.
				for (int k = 0; k < spinnerArray.size(); k++) 
				{
					for (int m = 0; m < temValue.length; m++) 
					{
						if(temValue[m].equalsIgnoreCase(spinnerArray.get(k)))
						{		
							if (stringBuilder.length() != 0) 
							{
						        stringBuilder.append(";");
						    }
							stringBuilder.append(spinnerArrayValue.get(k));
						}
					}
				}
				
				System.out.println(" stringBuilder Value==>"+stringBuilder);
				LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
				EditText edt=(EditText)ln4.getChildAt(1);
	    		
				// If none of the shown texts matches an option, which is the case for "Select",
				// the row counts as unanswered.
				if(stringBuilder.length()==0){
					uploadingFalg=uploadingFalg + 1;
	    		}
				
				JSONObject obj= new JSONObject();				
				try {
					obj.put("SiteVisitID",MasterCheckListId[i]);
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
			
		if(ControlType[i].equalsIgnoreCase("Radio"))
		{
			LinearLayout ln=(LinearLayout)tr.getChildAt(0);
			LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
			RadioGroup rg=(RadioGroup)ln2.getChildAt(0);
			LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
			EditText edt=(EditText)ln4.getChildAt(1);
			
			// The buttons were given IDs 0 and 1 when built, so no check stores 0 (unanswered),
			// the first button stores 1 and the second stores 2. The build step checks the buttons
			// from saved values "1" and "2" in the same way.
			if(rg.getCheckedRadioButtonId()==-1){radiobuttonval=0;}
			else if(rg.getCheckedRadioButtonId()==0){radiobuttonval=1;}
			
			else{radiobuttonval=2;}				
			if(radiobuttonval==0){
				uploadingFalg=uploadingFalg + 1;
				System.out.println("Question not fill=>"+Question[i]);
			}
			JSONObject obj= new JSONObject();
			
			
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

		if(ControlType[i].equalsIgnoreCase("Text"))
		{
			LinearLayout ln=(LinearLayout)tr.getChildAt(0);
			LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
			EditText edtText=(EditText)ln2.getChildAt(0);
			LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
			EditText edt=(EditText)ln4.getChildAt(1);
			// Only an empty field counts as missing; text made of spaces counts as an answer.
			if(edtText.getText().toString().equalsIgnoreCase("")){
				uploadingFalg=uploadingFalg + 1;
				System.out.println("Question not fill=>"+Question[i]);
			}
			
			JSONObject obj= new JSONObject();
			try {
				obj.put("SiteVisitID", MasterCheckListId[i]);
				obj.put("Checked", 0);
				obj.put("Remarks", edt.getText().toString());
				obj.put("VerifiedFlag", "0");
				// The Editable itself is put, not its String.
				obj.put("Value", edtText.getText());
				obj.put("SiteRecordId", SiteVisitDateid);
				obj.put("SiteVisitNo", siteVisitNo);
				obj.put("RefID", RefId[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(obj);
		}
		
		if(ControlType[i].equalsIgnoreCase("Integer"))
		{
			LinearLayout ln=(LinearLayout)tr.getChildAt(0);
			LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
			EditText edtText=(EditText)ln2.getChildAt(0);
			LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
			EditText edt=(EditText)ln4.getChildAt(1);
			// The numeric input type limits what can be typed, but an empty field still counts as
			// missing.
			if(edtText.getText().toString().equalsIgnoreCase("")){
				uploadingFalg=uploadingFalg + 1;
				System.out.println("Question not fill=>"+Question[i]);
			}
				
				JSONObject obj= new JSONObject();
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
		
		if(ControlType[i].equalsIgnoreCase("Double"))
		{
			LinearLayout ln=(LinearLayout)tr.getChildAt(0);
			LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
			EditText edtText=(EditText)ln2.getChildAt(0);
			LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
			EditText edt=(EditText)ln4.getChildAt(1);
			
			// Same rule as the Integer branch; the decimal keypad does not stop an empty answer.
			if(edtText.getText().toString().equalsIgnoreCase("")){
				uploadingFalg=uploadingFalg + 1;
				System.out.println("Question not fill=>"+Question[i]);
			}

				JSONObject obj= new JSONObject();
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
		else {
			System.out.println("=====table row invisible====");
		}
		
	}
	
	// The decision waits until every row has been checked, so the count covers all unanswered
	// questions.
	System.out.println("jsonArray created==>"+jsonArray.toString());
	
	System.out.println("uploadingFalg count==>"+uploadingFalg);
	// When the count is not zero nothing is sent, and jsonArray keeps this pass's objects until
	// the next press rebuilds it.
	if(uploadingFalg==0){
		JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
		jsmaster.execute();
		}
	else{
		Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show(); 
	}
	}


/**
 * Reads the rows the same way as loopQuestions, but jsonArray is not cleared first and the array
 * is not sent from here. A zero count opens showAlert for the final submission instead.
 */
private void loopQuestions1(ViewGroup ll) {
	uploadingFalg=0;
	// The loop has no body, so this pass walks totalQueCount rows as loopQuestions does.
	for(int i = 0;i < ll.getChildCount(); i++) {
		
	}
	
	for(int i = 0; i < totalQueCount; i++) {
		View child = ll.getChildAt(i);
		TableRow tr=(TableRow)child;
		if(tr.getVisibility()==View.VISIBLE)
		{
			// Label rows are skipped before any branch below reads a control.
			if(!ControlType[i].equalsIgnoreCase("lable"))
			{
				if(ControlType[i].equalsIgnoreCase("Combo"))
				{
				LinearLayout ln=(LinearLayout)tr.getChildAt(0);
				LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
				Spinner sp=(Spinner)ln2.getChildAt(0);
	    		Spinner sp1=(Spinner)ln2.getChildAt(1);
	    		LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
				EditText edt=(EditText)ln4.getChildAt(1);
				if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
					dropdownval=-1;}
				else{
					int val= sp.getSelectedItemPosition();
					sp1.setSelection(val);
					String valSecond = sp1.getSelectedItem().toString();
					dropdownval= Integer.parseInt(valSecond);
					System.out.println("Selected VAlue of Spinner=>"+dropdownval);
					}
				if(dropdownval==-1)	{
					uploadingFalg=uploadingFalg + 1;
				}
				
				JSONObject obj= new JSONObject();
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
				
			if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
			{
				System.out.println("Multi Selection control===MultiSelectCombo>");
				LinearLayout  ln=(LinearLayout)tr.getChildAt(0);
				LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
				TextView txt=(TextView) ln2.getChildAt(0);
				String va=txt.getText().toString();
				System.out.println("Multi Selection value===>"+i+"==>"+va);
				
			    String[] Part={"HelloWorld"};
				String[] MainValuseparated={"HelloWorld"};
				String[] SecValuseparated={"HelloWorld"};
				String CurrentString = null;
				
				if(OptionValues[i].contains("##"))
				{
					CurrentString =OptionValues[i];
					String[] separated = CurrentString.split("##");
					System.out.println("First Part=>"+separated[0]);
					System.out.println("Second Part=>"+separated[1]);
					if(separated[0].contains("$")){
						Part=separated;
						CurrentString=Part[0];
						MainValuseparated = CurrentString.split("[\\$]");
						System.out.println("CurrentString1=>"+CurrentString);
						System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
						System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
					}
				}
				
				CurrentString=MainValuseparated[0];
				CurrentString=CurrentString.substring(1);
				MainValuseparated[0]=CurrentString;
			    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
			    CurrentString=MainValuseparated[1];
			    CurrentString=CurrentString.substring(1);
			    MainValuseparated[1]=CurrentString;
			    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
				
			    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
				EditText edt=(EditText)ln4.getChildAt(1);
	    		
				if(dropdownval==-1){
					uploadingFalg=uploadingFalg + 1;
	    		}
				
				JSONObject obj= new JSONObject();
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

			
		if(ControlType[i].equalsIgnoreCase("Radio"))
		{
			LinearLayout ln=(LinearLayout)tr.getChildAt(0);
			LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
			RadioGroup rg=(RadioGroup)ln2.getChildAt(0);
			LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
			EditText edt=(EditText)ln4.getChildAt(1);
			
			// Same button-ID mapping as in loopQuestions: none gives 0, ID 0 gives 1 and ID 1
			// gives 2.
			if(rg.getCheckedRadioButtonId()==-1){radiobuttonval=0;}
			else if(rg.getCheckedRadioButtonId()==0){radiobuttonval=1;}
			
			else{radiobuttonval=2;}				
			if(radiobuttonval==0){uploadingFalg=uploadingFalg + 1;}
			
			JSONObject obj= new JSONObject();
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

		if(ControlType[i].equalsIgnoreCase("Text"))
		{
			LinearLayout ln=(LinearLayout)tr.getChildAt(0);
			LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
			EditText edtText=(EditText)ln2.getChildAt(0);
			LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
			EditText edt=(EditText)ln4.getChildAt(1);
			// Only an empty field counts as missing, as in loopQuestions.
			if(edtText.getText().toString().equalsIgnoreCase("")){
				uploadingFalg=uploadingFalg + 1;
			}
			
				JSONObject obj= new JSONObject();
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
		
		if(ControlType[i].equalsIgnoreCase("Double"))
		{
			LinearLayout ln=(LinearLayout)tr.getChildAt(0);
			LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
			EditText edtText=(EditText)ln2.getChildAt(0);
			LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
			EditText edt=(EditText)ln4.getChildAt(1);
			
			if(edtText.getText().toString().equalsIgnoreCase("")){
				uploadingFalg=uploadingFalg + 1;
			}

				JSONObject obj= new JSONObject();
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
		// Branch order does not matter, because each row has exactly one control type.
		if(ControlType[i].equalsIgnoreCase("Integer"))
		{
			LinearLayout ln=(LinearLayout)tr.getChildAt(0);
			LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
			EditText edtText=(EditText)ln2.getChildAt(0);
			LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
			EditText edt=(EditText)ln4.getChildAt(1);
			if(edtText.getText().toString().equalsIgnoreCase("")){
				uploadingFalg=uploadingFalg + 1;
			}
				
				JSONObject obj= new JSONObject();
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
		else {
			System.out.println("=====table row invisible====");
		}
		
	}
	
	System.out.println("jsonArray created==>"+jsonArray.toString());
	
	System.out.println("uploadingFalg count==>"+uploadingFalg);
	// A zero count only opens the confirmation; nothing is submitted until OK is pressed.
	if(uploadingFalg==0){
		showAlert();
		}
	else{
		Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show(); 
	}
}

		
	/**
	 * "Cancel" sits on the positive button and "OK" on the negative one; only OK submits. OK calls
	 * finish() first, which only schedules the close, so the task started next still runs and
	 * shows its result toast.
	 */
	public void showAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(InspectionFormActivity.this);

	    alertDialog.setMessage("Are you sure you want to submit site visit?");

	    alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	dialog.cancel();
	        }
	    });

	    alertDialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {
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
	 * For each entry of proposals, takes row i's second child as a RadioGroup and checks the
	 * button whose ID equals Checked[i], but only when Checked[i] is 0 or 1. Other values leave
	 * the group as it was. Saved entries and rows are matched by position.
	 */
	private void DisplaySaveQuestions(ViewGroup ll) {
		for(int i = 0;i < proposals.length(); i++){
			View child = ll.getChildAt(i);
			TableRow tr=(TableRow)child;
			RadioGroup  rg=(RadioGroup)tr.getChildAt(1);
			for(int m=0;m<2;m++)
			{
				if(Checked[i]==m)
				{
					rg.check(m);
				}
			}
		}	
	}
	
	/**
	 * Drops the first character, and if the rest contains a Q it hides only the row right after
	 * question i, whatever the list names. que is used only for logging. rootView.get throws if i
	 * is the last row.
	 */
	public void Hide(String List,int i){
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		String s=List.substring(1);
		if(s.contains("Q")){
			String [] que=s.split("[\\|]");
			System.out.println("how much to hide=>"+que[0]);
			TableRow tb=rootView.get(i+1);
			rootView.get(i+1).setVisibility(View.GONE);
		}
	}
	/**
	 * Mirror of Hide: makes only the row right after question i visible when the trimmed list
	 * contains a Q.
	 */
	public void Show(String List,int i){
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		String s=List.substring(1);
		if(s.contains("Q")){
			String [] que=s.split("[\\|]");
			System.out.println("how much to hide=>"+que[0]);
			TableRow tb=rootView.get(i+1);
			TableRow tb1=rootView.get(i+1);
			tb1.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Counts the comma-separated entries and makes that many rows after question i visible; the
	 * names in the list do not choose the rows, and postion is only logged. For example, "Q3,Q4"
	 * at i=2 shows rows 3 and 4. Unlike Show2, no leading character is dropped here. The count
	 * must not reach past the last row, or rootView.get throws.
	 */
	public void DropDownShow(String List,int postion,int i){
		System.out.println("List of Functions=>"+List);
		System.out.println("Position =>"+postion);
		System.out.println("Ques position =>"+i);
		TableRow tb;
		if(List.contains("Q")){
			String [] que=List.split("[\\,]");
			System.out.println("how much to hide=>"+que.length);
			for(int a=1;a<=que.length;a++){
				tb=rootView.get(i+a);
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
			String [] que=List.split("[\\,]");
			System.out.println("how much to hide=>"+que.length);
			for(int a=1;a<=que.length;a++){
				System.out.println("next row service path =>"+ServicePath[i+a]);
				String TempURL=AppConstant.URL+ServicePath[i+a].replace("@ParentID", PositionVal);
				System.out.println("Temp URL==>"+TempURL);
				JsonAsyncFillDropDownData ja=new JsonAsyncFillDropDownData(TempURL,(i+a),ValuesOfQuestion[i+a]);
				ja.execute();
			}
		}
	}
	/**
	 * After its first character the list reads "show|hide", each side a comma list. Only the
	 * number of items matters: that many rows right after question i are shown, then the following
	 * rows are hidden. For example, "|Q5,Q6|Q7" at i=4 shows rows 5 and 6 and hides row 7. A list
	 * without text after "|" hides nothing.
	 */
	public void Show2(String List,int i){
		System.out.println("Show Functions calls=>");
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		int pre=0,m;
		String s=List.substring(1);
		// If the trimmed list contains no Q at all, no row changes.
		if(s.contains("Q")){
			String [] que=s.split("[\\|]");
			System.out.println("how much to show=>"+que[0]);
			System.out.println("how much to show length=>"+que[0].length());
			// Each side is used only if it is non-empty and contains a Q, so a side such as "X,Y"
			// is ignored.
			if(que[0].length()>0 && que[0].contains("Q")){
				String [] val=que[0].split("[\\,]");
				System.out.println("Show2 length==>"+val.length);
				TableRow tb;
				// pre holds the number of rows just shown, so the rows to hide start right after
				// them.
				pre=val.length;
				for(m=1;m<=val.length;m++){
					System.out.println("question show=>"+m);
					tb=rootView.get(i+m);
					tb.setVisibility(View.VISIBLE);
				}
			}
			// que.length>1 covers a list with nothing after "|", where split returns one element.
			if(que.length>1 && que[1].length()>0 && que[1].contains("Q")){
				String [] val=que[1].split("[\\,]");
				System.out.println("Show2 length=>"+val.length);
				for(m=1;m<=val.length;m++){
					System.out.println("question show=>"+m);
					rootView.get(pre+i+m);
					rootView.get(pre+i+m).setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Mirror of Show2: the count of the first side hides that many rows after question i, then one
	 * row per entry of the second side is shown right after them. For example, "|Q5,Q6|Q7" at i=4
	 * hides rows 5 and 6 and shows row 7. A radio row's first button calls Show2 and its second
	 * calls Hide2 with the same list, so the two picks swap the same rows.
	 */
	public void Hide2(String List,int i){
		String s=List.substring(1);
		int valInt=0,m;
		if(s.contains("Q")){
			String [] que=s.split("[\\|]");
			System.out.println("how much to hide=>"+que[0]);
			if(que[0].length()>0 && que[0].contains("Q")){
				String [] val=que[0].split("[\\,]");
				System.out.println("Hide2 length==>"+val.length);
				TableRow tb;
				valInt=val.length;
				for(m=1;m<=val.length;m++){
					System.out.println("question Hide=>"+m);
					tb=rootView.get(i+m);
					rootView.get(i+m).setVisibility(View.GONE);
				}
			}
			if(que.length>1 && que[1].length()>0 && que[1].contains("Q")){
				String [] val=que[1].split("[\\,]");
				System.out.println("Hide2 length=>"+val.length);
				TableRow tb;
				for(m=1;m<=val.length;m++){
					System.out.println("question Hide=>"+m);
					tb=rootView.get(i+valInt+m);
					tb.setVisibility(View.VISIBLE);
				}
			}
		}
	}
    
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> 
	{
		@Override
		protected void onPreExecute() 
		{
		super.onPreExecute();
		}
		
		@SuppressLint("SdCardPath") 
		@Override
		protected String doInBackground(String... params)
		{
			String URL;
			
			// The URL is built from the proposal, the person and the constants in AppConstant; the
			// reply must hold a "response" array.
			URL=AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);		
		}

		@SuppressLint("ShowToast") 
		@Override
		protected void onPostExecute(String responseEnquiry) 
		{
			
			if(responseEnquiry!=null){
				try {
					
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");
					if(proposals!=null && proposals.length()!=0){
					  System.out.println("query count=>"+proposals.length());
						// The body reads the entry at the intent's position rather than at i and
						// ends with break, so it runs once.
						for (int i = 0; i < proposals.length(); i++) 
						{
							// If position is outside the list, getJSONObject throws and the catch
							// below shows the popup; no checklist is loaded.
							JSONObject c = proposals.getJSONObject(position);
							String jsonDate = c.getString("VisitedOn");
							// The digits between the leading "/Date(" and the first '+' are parsed
							// as milliseconds. A value without '+' makes indexOf return -1, and
							// substring then throws into the catch.
							String results = jsonDate.replaceAll("^/Date\\(", "");
							results = results.substring(0, results.indexOf('+'));
							long time = Long.parseLong(results);
							java.sql.Date myDate = new java.sql.Date(time);
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							String myDateString = sdf.format(myDate);
						    // Both must be set before the checklist task starts, because its URL
						    // uses SiteVisitDateid and every answer object carries siteVisitNo.
						    SiteVisitDateid = c.getInt("ID");
						    siteVisitNo=c.getInt("SiteVisitNumber");
						    int Status = c.getInt("Status");
						    System.out.println("Status==>"+c.getInt("Status"));
						    
						    System.out.println("Status==>"+Status);
						    // The checklist task starts only here, so a failed or empty visit list
						    // leaves the form with no rows.
						    JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
							jaJsonAsyncGetQueryList.execute();
							break;
						}
					}else{
						// An empty list shows the popup, and no questions are loaded.
						Utils.showPopUp(InspectionFormActivity.this);
					}
		        }catch (Exception jsonObj) {
		        	Utils.showPopUp(InspectionFormActivity.this);
		        }
				
			}else{
				// A null reply shows this error dialog, and no questions are loaded.
				AlertDialog.Builder builder = new AlertDialog.Builder( InspectionFormActivity.this);
				  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				  {

		           

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						
						dialog.dismiss();
						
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
	/**
	 * Fetches the question list, fills the parallel arrays, and builds one row per question with
	 * its controls, listeners, saved values and initial visibility.
	 */
	public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> 
	{
		ProgressDialog dialog;
		/**
		 * Text, Integer and Double rows whose question text is in this list stay visible even when
		 * Visible is 0. The match is exact and case-sensitive, so both spellings are listed.
		 */
		String[] Direction = {"EAST", "East", "SOUTH", "South", "WEST", "West", "NORTH", "North"};
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog is dismissed first thing in onPostExecute, whatever the outcome.
			dialog = ProgressDialog.show(InspectionFormActivity.this, "",Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
	         dialog.setIndeterminateDrawable(getResources()
	                 .getDrawable(R.drawable.progress_medium));
		}
		
		@SuppressLint("SdCardPath") 
		@Override
		protected String doInBackground(String... params)
		{
			
			String URL;
			// The URL uses proposalid and SiteVisitDateid, so after the visit list has run it
			// refers to the chosen visit.
			URL=AppConstant.URLlink1+"/GetSiteVisitMaster/"+AppConstant.sType+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId +"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.sVersion+"/"+AppConstant.NewSite +"/"+AppConstant.ULBCode +"/"+proposalid+"/"+SiteVisitDateid;
			System.out.println("URL==>"+URL);
			return ServiceConnection.GetAPI(URL);		
		}

		@SuppressLint("ShowToast") 
		@Override
		protected void onPostExecute(String responseEnquiry) 
		{
			String radio="lable";
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			if(responseEnquiry!=null)
			{
			
				try 
				{
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					proposals = jsonObj.getJSONArray("response");
					System.out.println("responce val===>"+proposals);
					// getString throws if the "error" key is absent, which sends even a reply with
					// rows to the catch and its popup.
					String Error=jsonObj.getString("error");
					System.out.println("Error val===>"+Error);
					if(proposals!=null && proposals.length()!=0){
						// The count and every array come from the same length, so indices stay
						// aligned across all of them.
						totalQueCount=proposals.length();
				        Code = new String[proposals.length()];
				        ControlType= new String[proposals.length()];
				        MasterCheckListId= new int[proposals.length()];
				        OptionValues = new String[proposals.length()];
						ParentID = new int[proposals.length()];
				        Question = new String[proposals.length()];
						ValuesOfQuestion = new String[proposals.length()];
						OnGround= new String[proposals.length()];
						RecordSubType = new int[proposals.length()];
						DependentOn=new String[proposals.length()];
						DependentOnMe=new String[proposals.length()];
						ServicePath=new String[proposals.length()];
						RemarkVal=new String[proposals.length()];
						RefId=new int[proposals.length()];
						Visible=new int[proposals.length()];
						
						for (int i = 0; i < proposals.length(); i++) 
						{
							JSONObject c = proposals.getJSONObject(i);
							Code[i] = c.getString("Code");
							ControlType[i] = c.getString("ControlType");
						    MasterCheckListId[i] = c.getInt("MasterCheckListId");
						    OptionValues[i] = c.getString("OptionValues");
						    ParentID[i] = c.getInt("ParentID");
						    Question[i] = c.getString("Question");
						    ValuesOfQuestion[i]=c.getString("Value"); //value
						    RecordSubType[i]=c.getInt("RecordSubType");
						    DependentOn[i]=c.getString("DependentOn");
						    DependentOnMe[i]=c.getString("DependentOnMe");
						    ServicePath[i]=c.getString("ServicePath");
						    RemarkVal[i]=c.getString("Remarks");
						    RefId[i]=c.getInt("RefID");//refid
						    Visible[i]=c.getInt("Visible");
						    // Non-empty notes get a "# " prefix; an empty note stays empty so its
						    // line can be hidden below.
						    if(c.getString("OnGround").equalsIgnoreCase("")){
						    	OnGround[i]="";
						    }else{
						    OnGround[i]="# "+c.getString("OnGround");}
						    
						}
						
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			    				LinearLayout.LayoutParams.FILL_PARENT);
						llnew=(LinearLayout)findViewById(R.id.invisiblelay);
						for (int i = 0; i < proposals.length(); i++) 
						{
							TableRow trow = new TableRow(InspectionFormActivity.this);
							TableLayout.LayoutParams tableRowParams=
								  new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
								int leftMargin=10;
								int topMargin=2;
								int rightMargin=10;
								int bottomMargin=6;
								tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
								trow.setLayoutParams(tableRowParams);
								trow.setPadding(5, 5, 5, 5);
								trow.setBackgroundColor(Color.parseColor("#ffffff"));
								// The row ID is its question index.
								trow.setId(i);
								// The row holds one vertical layout with four children in a fixed
								// order: ln1 for the question text, ln2 for the answer controls,
								// ln3 for the on-ground note and ln4 for the remark. loopQuestions
								// and JsonAsyncFillDropDownData find controls by these positions,
								// so changing the order or inserting a child breaks them.
								LinearLayout ln=new LinearLayout(InspectionFormActivity.this);
								ln.setOrientation(LinearLayout.VERTICAL);
								LinearLayout ln1=new LinearLayout(InspectionFormActivity.this);
								ln1.setOrientation(LinearLayout.HORIZONTAL);
								TextView tv=new TextView(InspectionFormActivity.this);
								tv.setWidth(700);
								tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
								
								// Label rows show their text larger. When RefId is positive the
								// value is added, so Question "Plot" with Value "12" shows
								// "Plot-12", and an empty question shows just the value.
								if(ControlType[i].equalsIgnoreCase(radio))
								{
									tv.setText(Question[i]);
									if(RefId[i]>0)
									{
										if(Question[i].equals(""))
										{
											tv.setText(ValuesOfQuestion[i]);
										}
										else
										{
											tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);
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
								
							LinearLayout ln2=new LinearLayout(InspectionFormActivity.this);
							ln2.setOrientation(LinearLayout.HORIZONTAL);
							ln2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
							ln2.setWeightSum(1.0f);
							
							// The radio texts come from the first "$" piece split on "|" without
							// dropping its first character, so index 0 is whatever precedes the
							// first pipe. For example, "|Yes|No" gives ["", "Yes", "No"], and the
							// buttons show entries 1 and 2.
							if(ControlType[i].equalsIgnoreCase("Radio"))
							{
								String[] MainValuseparated = {"HelloWorld"};
								String[] SecValuseparated = {"HelloWorld"};
								if(OptionValues[i].contains("##")){
									String CurrentString =OptionValues[i];
									String[] separated = CurrentString.split("##");
									if(separated[0].contains("$")){
										CurrentString=separated[0];
										MainValuseparated = CurrentString.split("[\\$]");
									}
									// The first "$" piece of the part after "##" is the dependency
									// list handed to Show2 and Hide2, which drop its first
									// character.
									if(separated[1].contains("Q")){
										SecValuseparated = separated[1].split("[\\$]");
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}
								}
								
								RadioButton[] rb = new RadioButton[2];
							    RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
							    // The group ID is the master checklist ID, while the button IDs 0
							    // and 1 are what loopQuestions maps to the values 1 and 2.
							    rg.setId(MasterCheckListId[i]);
							    rg.setOrientation(RadioGroup.HORIZONTAL);
							    for (int m = 0; m < 2; m++) 
							    {
							    	// Without "##", or without a Q after it, this stays
							    	// "HelloWorld", which has no Q, so the click handlers change
							    	// nothing.
							    	final String SecValuseparated1=SecValuseparated[0];
							    	final int a=i;
							        rb[m]  = new RadioButton(InspectionFormActivity.this);
							        String[] DisplayValue = MainValuseparated[0].split("[\\|]");
							       
							        if(m==0){
							        	rb[m].setText(DisplayValue[1]);
								        rb[m].setId(m);
								        rb[m].setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												Show2(SecValuseparated1,a);
											}
										});
							        }else{
							        	rb[m].setText(DisplayValue[2]);
								        rb[m].setId(m);
								        rb[m].setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												Hide2(SecValuseparated1,a);
											}
										});
							        }
							        
							        
							        rg.addView(rb[m]); 
							    }
							
							    // Saved "1" checks the first button, saved "2" the second, and
							    // anything else checks neither. setChecked does not fire the click
							    // listeners, so at load the row visibility comes only from
							    // Visible.
							    if(ValuesOfQuestion[i].equalsIgnoreCase("1"))
							    {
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
							    rg.setLayoutParams(new LinearLayout.LayoutParams(600,70));
							    ln2.addView(rg,0);
								// Visible 0 starts the row hidden; a dependency toggle can show it
								// later.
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
								
								// Combo rows parse OptionValues like multi-select rows.
								// AnsValuseparated takes the first "$" piece after "##", drops its
								// first character and splits on "|", giving one dependency list
								// per option. For example, "|Q5|Q6,Q7" gives ["Q5", "Q6,Q7"], so
								// option 1 opens one row and option 2 opens two. Any exception in
								// this parsing is caught at the end of the method, and no later
								// rows are built.
								String[] MainValuseparated = {"HelloWorld"};
							    String[] SecValuseparated = {"HelloWorld"};
							    String[] AnsValuseparated = {"HelloWorld"};
								if(OptionValues[i].contains("##")){
									String CurrentString =OptionValues[i];
									String[] separated = CurrentString.split("##");
									if(separated[0].contains("$")){
										CurrentString=separated[0];
										MainValuseparated = CurrentString.split("[\\$]");
									}
									if(separated[1].contains("Q")){
										SecValuseparated = separated[1].split("[\\$]");
										System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
										System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
									}
									if(SecValuseparated[0].contains("Q")){
										SecValuseparated[0]=SecValuseparated[0].substring(1);
										 AnsValuseparated = SecValuseparated[0].split("[\\|]");
										System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
									}
								}
								String CurrentString=MainValuseparated[0];
								CurrentString=CurrentString.substring(1);
							    	MainValuseparated[0]=CurrentString;
							    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
							    
							    CurrentString=MainValuseparated[1];
							    CurrentString=CurrentString.substring(1);
							    MainValuseparated[1]=CurrentString;
							    // The value list fills the hidden spinner in the same order as the
							    // visible texts, and it is also searched for the saved value
							    // below.
							    final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
							    Spinner spinner = new Spinner(InspectionFormActivity.this);
							   
							    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,spinnerArray ); 
							    spinner.setAdapter(spinnerArrayAdapter);
							    final String[] Listval=AnsValuseparated;
							    Spinner spinner1 = new Spinner(InspectionFormActivity.this);
							    ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,spinnerArrayValue ); 
							    spinner1.setAdapter(spinnerArrayAdapter1);
							    
							    System.out.println("Data bind to spinner====");
							    final String val=SecValuseparated[0];
							    final int QuePos=i;
							   
							   spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
							   {
								     
							            @Override
							            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							            	((TextView) parent.getChildAt(0)).setTextSize(13);
							            	((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
							            	
							            	// Android also calls this for the selection set below
							            	// once the spinner is first laid out, so a saved
							            	// answer opens its dependent rows and reloads
							            	// dependent dropdowns at load.
							            	if(val.contains("Q") && position < Listval.length)
							            	{
							            		// Listval holds one dependency list per option
							            		// position; options past its end open nothing.
							            		String Listval1=Listval[position];
							            		System.out.println("Selected Position=>"+position);
							            		DropDownShow(Listval1,position,QuePos);
							            	}
							            	else
							            	{
							            		System.out.println("===== No need to set listener====");
							            	}
					            		
									   // The chosen value is read from the hidden value spinner at
									   // the same position, so text and value stay paired.
									   if(DependentOnMe[QuePos].contains("Q")){
										   System.out.println("======Dependent Question===");
										   String DependentQuestion = DependentOnMe[QuePos];
										   String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
										   System.out.println("======valueofIndexPosion===" + valueofIndexPosion);
										   // Each dependent row reloads its options using the
										   // chosen value and preselects its own saved value.
										   DropDownValueChange(DependentQuestion, position, QuePos,valueofIndexPosion,"");
								            }	else{System.out.println("====== NO Dependent Question===");  } 
							            }

							            @Override
							            public void onNothingSelected(AdapterView<?> parent) {
							            }
							        });
							    spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
							    spinner1.setLayoutParams(new LinearLayout.LayoutParams(200,70));
							    // Hidden, but kept as child 1 of ln2, where loopQuestions and
							    // JsonAsyncFillDropDownData read it.
							    spinner1.setVisibility(View.GONE);
							    ln2.addView(spinner,0);  
							    ln2.addView(spinner1,1);
							    // An empty or "-1" saved value selects the first item. Otherwise
							    // the saved value's position in the value list is selected, and a
							    // value that is not found gives indexOf -1, which max turns into
							    // 0. For example, the values [-1, 4, 9] with saved "9" select
							    // position 2.
							    if(ValuesOfQuestion[i].equalsIgnoreCase(""))
								{
									spinner.setSelection(0);
								}else if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
									spinner.setSelection(0);
								}else{
									System.out.println("Value==>"+ValuesOfQuestion[i]);
									int index = spinnerArrayValue.indexOf(ValuesOfQuestion[i]);
									System.out.println("index position==>"+index);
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
							else
							{
								String separator = "##";
								if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
							    {
									final int queval=i;
									String[] MainValuseparated = {"HelloWorld"};
								    String[] SecValuseparated = {"HelloWorld"};
								    String[] AnsValuseparated = {"HelloWorld"};
								    String CurrentString = null;
								    if (OptionValues[i].contains(separator)) 
								    {
										 CurrentString = OptionValues[i];
										String[] separated = CurrentString.split(separator);
										System.out.println("First Part=>" + separated[0]);
										System.out.println("Second Part=>" + separated[1]);
										if (separated[0].contains("$")) 
										{
											CurrentString = separated[0];
											MainValuseparated = CurrentString.split("[\\$]");
											System.out.println("CurrentString1=>" + CurrentString);
											System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
											System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
										}
									
										System.out.println("Second Part=>" + separated[1]);
										if (separated[1].contains("Q")) 
										{
											SecValuseparated = separated[1].split("[\\$]");
											System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
											System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
										} 
										else 
										{
											System.out.println("Not contains");
										}
										
										if (SecValuseparated[0].contains("Q")) 
										{
											SecValuseparated[0] = SecValuseparated[0].substring(1);
											 AnsValuseparated = SecValuseparated[0].split("[\\|]");
											System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
										}
									}
									
									CurrentString = MainValuseparated[0];
									CurrentString = CurrentString.substring(1);
									MainValuseparated[0] = CurrentString;
									final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

									CurrentString = MainValuseparated[1];
									CurrentString = CurrentString.substring(1);
									MainValuseparated[1] = CurrentString;
									final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
									// Shows the chosen option texts joined by ","; loopQuestions
									// splits the same text on commas to recover the values, so
									// option texts must not contain commas.
									final TextView popText = new TextView(getApplicationContext());
									popText.setWidth(530);
									popText.setTextSize(13);
									popText.setMaxHeight(75);
									popText.setKeyListener(null);
									if (ValuesOfQuestion[i].equalsIgnoreCase("")) 
									{
										popText.setText("Select");
									}
									else
									{
										popText.setText(ValuesOfQuestion[i]);
										
										// Show the option texts whose value appears in the saved value
										int count =spinnerArray.size();
										// For example, with the texts [A, B, C], the values [1, 2,
										// 3] and the saved value "2;3", the text becomes "B,C". If
										// no value matches, it ends up empty, not "Select".
										StringBuilder  stringBuilder=new StringBuilder();
										// Option r counts as selected when its value is one of
										// the ';'-separated saved values.
										for (int r = 0; r < count; r++) {
											String compareval = spinnerArrayValue.get(r);
								    		if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)){
								    			if (stringBuilder.length() != 0 ) 
												{
											        stringBuilder.append(",");
											    }
												stringBuilder.append(spinnerArray.get(r));
								    			System.out.println("=== contains===");
								    			System.out.println("=== stringBuilder===" +stringBuilder);
								    		}else{System.out.println("=== not contain===");}
										}
										
										popText.setText(stringBuilder);
									}
						    		popText.setTextColor(Color.parseColor("#000000"));
						    		
						    		ImageView image=new ImageView(InspectionFormActivity.this);
						    		image.setImageResource(R.drawable.spinnertri);
						    		// Only normal and large screens get a top padding for the
						    		// arrow image; other sizes keep none.
						    		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
						    		switch(screenSize){
						    		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
						    			image.setPadding(0, 46, 0, 0);
						    			break;
						    		case Configuration.SCREENLAYOUT_SIZE_LARGE:
						    			image.setPadding(0, 24, 0, 0);
						    			break;
						    		}
						    		// The text stays at child 0 of ln2, where loopQuestions reads
						    		// it as a TextView.
						    		ln2.addView(popText,0);  
								    ln2.addView(image,1);
								    if(Visible[i]==0)
									{
										trow.setVisibility(View.GONE);
									}
									else
									{
										trow.setVisibility(View.VISIBLE);
									}
								    popText.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
								    // Each time the dialog opens, its check marks are rebuilt from
								    // the option texts currently shown.
								    final CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
								    final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
								    builderDialog.setTitle("Select Item");
								    int count =dialogList.length;
								    final boolean[] is_checked = new boolean[count];
								    for (int r = 0; r < count; r++) {
							    		// An option starts checked when its text equals one of the
							    		// comma pieces shown; "Select" or empty text matches none
							    		// unless an option carries that text.
							    		if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
							    			is_checked[r]=true;
							    		System.out.println("=== contains===");
							    		}else{
							    			is_checked[r]=false;
							    		System.out.println("=== not contain===");
							    		}
									}

								    // The click listener does nothing; the checked states are read
								    // from the dialog's ListView when OK is pressed.
								    builderDialog.setMultiChoiceItems(dialogList, is_checked,new DialogInterface.OnMultiChoiceClickListener() {
								        public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
								        }
								    });

								    // OK joins the checked texts in list order with ","; nothing
								    // checked leaves the text empty, which loopQuestions counts as
								    // unanswered.
								    builderDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
								            ListView list = ((AlertDialog) dialog).getListView(); 
								            StringBuilder  stringBuilder=new StringBuilder();
								            for (int i = 0; i < list.getCount(); i++) {
								                boolean checked = list.isItemChecked(i);
								                if (checked) {
								                      if (stringBuilder.length() > 0) {
								                          stringBuilder.append(",");
								                      }
								                      stringBuilder.append(list.getItemAtPosition(i));
								                  }
								              }
								            // Both branches set the same text; the empty branch
								            // also clears the builder.
								            if(stringBuilder.toString().trim().equals("")){
								           	 popText.setText(stringBuilder);
								              stringBuilder.setLength(0);
								            }else{
								           	 popText.setText(stringBuilder);
								            }
								        }

								    });

								    builderDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
								           // Cancel discards the earlier choice, so the row counts
								           // as unanswered until options are picked again.
								           popText.setText("Select");
								        }
								    });
								    AlertDialog alert = builderDialog.create();
								    alert.show();
								}
							});
										
							    }
								else if(ControlType[i].equalsIgnoreCase("Text"))
								{
									EditText edt=new EditText(InspectionFormActivity.this);
								    edt.setWidth(400);//layout 2
								    edt.setTextSize(13);
								    // The answer field sits at child 0 of ln2, where loopQuestions
								    // reads it.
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
								    // This runs after Visible is applied, so a direction question
								    // is always shown.
								    if(Arrays.asList(Direction).contains(Question[i])){ trow.setVisibility(View.VISIBLE);}
								}
								else if(ControlType[i].equalsIgnoreCase("Integer"))
								{
									EditText edt=new EditText(InspectionFormActivity.this);
								    edt.setWidth(530);//layout 2
								    edt.setTextSize(13);
								    // The number input type allows digits only, with no sign or
								    // decimal point.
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
								    if(Arrays.asList(Direction).contains(Question[i])){ trow.setVisibility(View.VISIBLE);}
								}
								else if(ControlType[i].equalsIgnoreCase("Double"))
								{
									EditText edt=new EditText(InspectionFormActivity.this);
								    edt.setWidth(530);//layout 2
								    edt.setTextSize(13);
								    // Digits with a decimal point are allowed, but no sign.
								    edt.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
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
								    if(Arrays.asList(Direction).contains(Question[i])){ trow.setVisibility(View.VISIBLE);}
								}
								else if(ControlType[i].equalsIgnoreCase(radio))
								{
									// A label row has no answer control, so its ln2 is hidden and
									// only the text and background remain.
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
								
							}
							
							// A positive sub type adds an attachment icon that opens the image
							// upload screen with the visit, proposal, person, question text and
							// sub type.
							if(RecordSubType[i]>0){
								final String Questionval=Question[i];
								final int RecordSubTypeval=RecordSubType[i];
								ImageView img=new ImageView(InspectionFormActivity.this);
								img.setImageResource(R.drawable.attachmenticon);
								img.setPadding(10, 2, 0, 2);
								img.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										Intent intent=new Intent(InspectionFormActivity.this,ImageUploadActivity.class);
										intent.putExtra("ScreenFlow", "InspectionForm");
										intent.putExtra("SiteVisitID", SiteVisitDateid);
										intent.putExtra("ProposalID", proposalid);
										intent.putExtra("PersonID", personid);
										intent.putExtra("Question", "Q. "+Questionval);
										intent.putExtra("RecordSubType", RecordSubTypeval);
										startActivity(intent);
									}
								});
								// A Combo row's ln2 already holds two spinners, so the icon goes
								// at index 2, and at index 1 for the others. On a multi-select row
								// that places it between the text and the arrow. The answer
								// control stays at index 0 in every case, as loopQuestions needs.
								ln2.addView(img,ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);
							}
							LinearLayout ln3=new LinearLayout(InspectionFormActivity.this);
							ln3.setOrientation(LinearLayout.HORIZONTAL);
							TextView ASPerPlan=new TextView(InspectionFormActivity.this);
							ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
							ASPerPlan.setTextSize(12);
							ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
							ASPerPlan.setWidth(700);
							// The note line is hidden for labels and for empty or single-space
							// notes; non-empty notes already carry the "# " prefix.
							if(ControlType[i].equalsIgnoreCase(radio) || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" "))
							{
								ln3.setVisibility(View.GONE);
							}
							ln3.addView(ASPerPlan,0);
							
							LinearLayout ln4=new LinearLayout(InspectionFormActivity.this);
							ln4.setOrientation(LinearLayout.HORIZONTAL);
							TextView Remark=new TextView(InspectionFormActivity.this);
							Remark.setTextSize(13);
							Remark.setText(Html.fromHtml("<i>Remark: </i>"));
							Remark.setTextColor(Color.parseColor("#000000"));
							Remark.setWidth(110);
							ln4.addView(Remark,0);
							// The remark field is child 1 of ln4, prefilled with the saved remark;
							// each save pass sends its text.
							EditText edtRemark=new EditText(InspectionFormActivity.this);
							edtRemark.setWidth(460);//layout 4
							edtRemark.setTextSize(13);
							edtRemark.setText(RemarkVal[i]);
							ln4.addView(edtRemark,1);
							
							if(ControlType[i].equalsIgnoreCase(radio))
							{
								ln4.setVisibility(View.GONE);//remark
							}
							
							ln.addView(ln1);//Question
							ln.addView(ln2);//question value
							ln.addView(ln3);//On Ground
							ln.addView(ln4);//Remark
							trow.addView(ln);
							// The row is added to rootView and to main in the same order, which
							// keeps the index of a row equal in both.
							rootView.add(trow);
							main.addView(trow);
						}
					}else{
						// An empty response shows the popup, and no rows are built.
						Utils.showPopUp(InspectionFormActivity.this);
					}
				} catch (Exception jsonObj) {
					// Rows already added when an exception occurs stay on screen.
					jsonObj.printStackTrace();
					Utils.showPopUp(InspectionFormActivity.this);
				}
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder( InspectionFormActivity.this);
				  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				  {

		           

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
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
	
	/**
	 * Reloads one Combo row's options from TempURL. It reads a "Data" array of Text and Value
	 * entries, fills the visible spinner with the texts and the hidden spinner with the values,
	 * and then preselects val. QuestionIndex is the row's index in rootView.
	 */
	public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> 
		{
		int QuestionIndex;
		String TempURL,val;
		public JsonAsyncFillDropDownData(String Temp,int index,String vall){
			TempURL=Temp;
			QuestionIndex=index;
			val=vall;
				}
		@Override
		protected void onPreExecute() 
		{
		super.onPreExecute();
		}
		
		@SuppressLint("SdCardPath") 
		@Override
		protected String doInBackground(String... params)
		{
			String URL;
			URL=TempURL;
			System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);		
		}
		
		
		@SuppressLint("ShowToast") 
		@Override
		protected void onPostExecute(String responseEnquiry) 
		{
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			if(responseEnquiry!=null){
				JSONArray proposals = null;
				
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					proposals = jsonObj.getJSONArray("Data");
					System.out.println("query count=>"+proposals.length());
					if(proposals!=null && proposals.length()!=0){
				          if(proposals.length()>0){
				        	  String[] Text = new String[proposals.length()];
					            String[] Value = new String[proposals.length()];
				        	for(int i=0;i<proposals.length();i++){
					            JSONObject c = proposals.getJSONObject(i);
					            Text[i] = c.getString("Text");
					            Value[i] = c.getString("Value");
							}
				        	 	// The row is found by index, and its two spinners by the same
				        	 	// fixed child path that loopQuestions uses.
				        	 	TableRow tr=rootView.get(QuestionIndex);
				        	 	System.out.println("QuestionIndex=>"+QuestionIndex);
				        	 	System.out.println("child Count=>"+tr.getChildCount());
				        	 	LinearLayout ln=(LinearLayout)tr.getChildAt(0);
				        	 	System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
				        	 	System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
				        	 	LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
				        	 	System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
				        	 	Spinner sp=(Spinner)ln2.getChildAt(0);
				        	 	Spinner sp1=(Spinner)ln2.getChildAt(1);
				        	 	List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
								List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
				        	 	ArrayAdapter<String > spinnerArrayAdapter = new ArrayAdapter<String >(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,wordList ); 
							    // The listener set at build time stays on the spinner after the
							    // adapter is replaced, so a new selection here can in turn reload
							    // rows that depend on this one.
							    sp.setAdapter(spinnerArrayAdapter);
							    ArrayAdapter<String > spinnerArrayAdapter1 = new ArrayAdapter<String >(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,wordList1 );
							    sp1.setAdapter(spinnerArrayAdapter1);
							    // Same rule as at build time: empty or "-1" selects the first
							    // item, and a value that is not found falls back to 0 through max.
							    if(val.equalsIgnoreCase("")){sp.setSelection(0);
							    }else if(val.equalsIgnoreCase("-1"))
							    {
							    	sp.setSelection(0);
							    }
								else{
									System.out.println("Value==>"+val);
									int index = wordList1.indexOf(val);
									System.out.println("index position==>"+index);
									sp.setSelection(Math.max(index, 0));
								}
							}else{
								System.out.println("Keep it as");
							}
					}else{
						// An empty "Data" array, like any parse error, shows the popup and leaves
						// the row's old options in place.
						Utils.showPopUp(InspectionFormActivity.this);
					}
		        } catch (Exception jsonObj) {
		        	Utils.showPopUp(InspectionFormActivity.this);
		        }
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder( InspectionFormActivity.this);
				  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				  {

		           

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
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

/**
 * Submits the whole visit with a GET request carrying the proposal and visit IDs. Only a reply
 * equal to "true", ignoring case, counts as success; null or anything else shows "Not Submitted".
 */
public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> 
{
	
	@Override
	protected void onPreExecute() 
	{
	super.onPreExecute();
	}
	
	@SuppressLint("SdCardPath") 
	@Override
	protected String doInBackground(String... params)
	{
		String URL;
				URL=AppConstant.URLlink1+"/SaveFinalSiteVisit/"+proposalid+"/"+SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;
				System.out.println("URL=>"+URL);
				return ServiceConnection.GetAPI(URL);		
	}


	@Override
	protected void onPostExecute(String responseEnquiry2) 
	{
		
		if(responseEnquiry2 != null && responseEnquiry2.equalsIgnoreCase("true")){
			Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
		}
		
	}		
}

/**
 * Loads the saved check states for this visit into Checked, Description, Remarks, SiteVisitID and
 * Value, then marks the rows through DisplaySaveQuestions. It overwrites the shared proposals
 * field, whose length DisplaySaveQuestions loops over.
 */
public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> 
{
	@Override
	protected void onPreExecute() 
	{
	super.onPreExecute();
	}
	
	@SuppressLint("SdCardPath") 
	@Override
	protected String doInBackground(String... params)
	{
		String URL;
		    URL=AppConstant.URLlink1+"/GetSiteVisitCheckListData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/1/0/"+SiteVisitDateid+"/0/-1";
			    System.out.println("URL=>"+URL);
			return ServiceConnection.GetAPI(URL);		
	}

	@SuppressLint("ShowToast") 
	@Override
	protected void onPostExecute(String responseEnquiry1) 
	{
		System.out.println("previous saved data===>"+responseEnquiry1);
		
		if(responseEnquiry1!=null){
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry1);
					proposals = jsonObj.getJSONArray("response");
					if(proposals!=null && proposals.length()!=0){
				        Checked = new int[proposals.length()];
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
						    // Value is read as an int, so a non-integer value throws and ends in
						    // the popup with no rows marked.
						    Value[i] = c.getInt("Value");
						}
						DisplaySaveQuestions(main);
						
					}else{
						Utils.showPopUp(InspectionFormActivity.this);
					}
				} catch (Exception jsonObj) {
					Utils.showPopUp(InspectionFormActivity.this);
				}
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder( InspectionFormActivity.this);
			  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			  {

	           

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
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

	/**
	 * Posts jsonArray wrapped with an empty error field, the authentication key and the proposal
	 * ID. Whatever the reply, it shows the reply as a toast and opens the proposal detail screen.
	 */
	public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> 
		{
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() 
		{
		super.onPreExecute();
		dialog = ProgressDialog.show(InspectionFormActivity.this, "",Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
         dialog.setIndeterminateDrawable(getResources()
                 .getDrawable(R.drawable.progress_medium));
		}
		
		@SuppressLint("SdCardPath") 
		@Override
		protected String doInBackground(String... params)
		{
			String URL=AppConstant.URLlink1+"/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
			System.out.println("URL=>"+URL);
			
			// Json is created before any put, so it is non-null at the return even if a put fails
			// into the empty catch.
			JSONObject Json=null;
			try
			{
				Json= new JSONObject();
				Json.put("error", "");
				Json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
				Json.put("ProposalID", proposalid);
				// jsonArray was fully built by loopQuestions before execute, and nothing changes
				// it while this runs.
				Json.put("response", jsonArray);
				System.out.println("final JSON Created ==>"+Json.toString());
			}catch(JSONException ex){
				
			}
			return ServiceConnection.PostAPI(URL,Json.toString());		
		}

		@SuppressLint("ShowToast") 
		@Override
		protected void onPostExecute(String responseEnquiry) 
		{
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			dialog.dismiss();
			// String.valueOf shows "null" when the request returned nothing.
			Toast.makeText(InspectionFormActivity.this, String.valueOf(responseEnquiry), Toast.LENGTH_SHORT).show();
			
			// This screen opens on every reply, failure included, and finish() is not called here,
			// so this form stays on the back stack.
			Intent i=new Intent(InspectionFormActivity.this,ProposalDetailActivity.class);
			i.putExtra("ProposalID", proposalid);
			i.putExtra("SiteVisitFlag", SiteVisitFlagval);
			startActivity(i);
			
			
		}		
	}

}
