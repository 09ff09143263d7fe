/*
 * Loads one site visit's inspection checklist and block details for a proposal, lets the user edit
 * them and posts them back. onCreate starts JsonAsyncGetSiteVisitList, which picks the visit at
 * the passed position and then starts two loads. The checklist master load builds one row per
 * question in main and rootView, and the site visit data load fills the header and builds the
 * block rows. Radio and combo answers show or hide the rows after them and can reload dependent
 * lists. Saving walks both tables by index against the parallel arrays the loads filled, so row
 * order must match array order.
 */
package com.app.ccmc;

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

public class InspectionFormActivity extends AppCompatActivity {
	LinearLayout llnew;
	Button btnCheckList,btnBlockInfo,save,finalSubmission;
	TextView textBA,loginName;
	int[] SiteVisitID;
	String[] Description;
	String[] Remarks;
	int[] Checked;
	int[] Value;
	int[] ParentID;
	int position;
	/**
	 * Value_block, Code_block, ControlType_block, RefId_block, BlockName and Parameter hold one
	 * slot per CCBlockInfoList entry from JsonAsyncGetCMDASiteVisitData. Value_block keeps the
	 * loaded values, and Value_block_new the edited ones gathered by loopBlockInfo.
	 */
	String[] Value_block;
	/**
	 * The question arrays filled by JsonAsyncGetQueryCheckListMasterList share one index: slot i
	 * describes question i, row rootView.get(i) and child i of main.
	 */
	int[] MasterCheckListId;
	String[] Code,Code_block;
	String[] ControlType,ControlType_block;
	String[] OptionValues;
	String[] OnGround;
	String[] Question,Parameter,BlockName;
	String[] BuildingName;
	String[] ValuesOfQuestion;
	String[] RemarkVal;
	String[] DependentOn,DependentOnMe,ServicePath;
	int[] Buildingid,RefId,RecordSubType,Visible;
	String[] RefId_block;
	String[] Value_block_new;
	/**
	 * Per-row scratch results of loopQuestions for the current radio or combo question, with -1
	 * meaning unanswered.
	 */
	int radiobuttonval,dropdownval;
	/**
	 * SiteVisitDateid comes from the chosen site visit entry and goes into the checklist request
	 * and every saved answer. uploadingFalg counts unanswered visible questions during a save.
	 * totalQueCount bounds the save loop and stays 0 until the checklist loads.
	 */
	int SiteVisitDateid,proposalid,SiteVisitFlagval,uploadingFalg,totalQueCount,BlockLength;
	EditText ApplicantName,InspectionDate,SiteAddress,ApplicantNO;
	int personid,siteVisitNo;
	TableLayout main;
	TableLayout blockInfo;
	String ProposalType,BANO;
	/**
	 * Shared by the master load and the saved-data load, which each assign their reply array here;
	 * DisplaySaveQuestions loops over its length.
	 */
	JSONArray proposals = null;
	/**
	 * Question rows in build order, so rootView.get(i) is question i's row. Show2, Hide2,
	 * DropDownShow and JsonAsyncFillDropDownData reach rows relative to a question through it.
	 */
	ArrayList<TableRow> rootView=new ArrayList<>();
	/**
	 * Answers gathered by loopQuestions, rebuilt on each save and read by
	 * JsonAsyncSaveSiteVisitMaster on its background thread.
	 */
	JSONArray jsonArray = new JSONArray();
	JSONArray jsonArray_block = null;
	/**
	 * The whole site visit reply, kept so loopBlockInfo can swap in the edited CCBlockInfoList and
	 * post it back. It is null until loaded and after a parse failure, and while null the block
	 * save is skipped.
	 */
	JSONObject CMDASiteVisitData= null;
	ScrollView scrollView1,scrollView2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmda_activity_inspection_form);
		// Installs the handler for uncaught exceptions on every thread of the process, not only
		// for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
		getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'> Civic Officials</font></b>"));
		Intent iin= getIntent();
		// Missing extras default to 0. position selects which entry of the site visit list the
		// form loads.
		proposalid=iin.getIntExtra("Proposalid", 0);
		// Shown as the applicant number once the site visit data loads.
		BANO=iin.getStringExtra("FileNo");
		position=iin.getIntExtra("position", 0);
		System.out.println("position==>" + position);
		String FromPage=iin.getStringExtra("FromPage");
		System.out.println("FromPage==>"+FromPage);
		save= (Button) findViewById(R.id.button);
		main = (TableLayout) findViewById(R.id.linearLayout2);
		blockInfo = (TableLayout) findViewById(R.id.linearLayout3);
		loginName=(TextView)findViewById(R.id.loginName);
		//Using targetPrefs to get PersonID
		SharedPreferences myPrefspersonid = this.getSharedPreferences("targetPrefs", 0);
		// PersonID goes into the site visit list request and into the image upload intent.
		this.personid=myPrefspersonid.getInt("PersonID", 0);
		loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
		
		//Using ProTypePrefs to get Proposal Type
		SharedPreferences proPraf= this.getSharedPreferences("ProTypePrefs", 0);
		ProposalType=proPraf.getString("ProposalType", "");
		
		
		SharedPreferences siteVisitFlagPrefs= this.getSharedPreferences("SiteVisitFlagPrefs", 0);
		// A flag of 1 allows saving, and the value is passed on to ProposalDetailActivity after a
		// checklist save.
		SiteVisitFlagval=siteVisitFlagPrefs.getInt("SiteVisitFlag", 0);
		
		ApplicantName=(EditText) findViewById(R.id.ApplicantName);
		InspectionDate=(EditText) findViewById(R.id.InspectionDate);
		SiteAddress=(EditText) findViewById(R.id.SiteAddress);
		ApplicantNO=(EditText) findViewById(R.id.ApplicantNo);
		
		btnCheckList = (Button) findViewById(R.id.btnChecklist);
		btnBlockInfo = (Button) findViewById(R.id.btnBlockInfo);
		
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		scrollView2 = (ScrollView) findViewById(R.id.scrollView2);
		
		// This is the one load started here. The checklist and block loads need SiteVisitDateid,
		// so they start from its onPostExecute.
		JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList=new JsonAsyncGetSiteVisitList();
		jaJsonAsyncGetSiteVisitList.execute();
		
		// The two tab buttons swap which scroll view is shown and move the underline drawable.
		// Both tables stay built, so switching tabs keeps any edits.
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
		// Save is shown only when the flag is 1 and the screen was not opened from the Permit
		// page.
		if(SiteVisitFlagval==1)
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
		
		// Both walkers run on every click. The checklist post needs every visible question
		// answered, while the block post needs only the site visit data to have loaded.
		save.setOnClickListener(new  View.OnClickListener(){
			@Override
			public void onClick(View v) {
				loopQuestions(main);
				loopBlockInfo(blockInfo);
				
			}
		});
		 
	}

	/**
	 * Turns each visible question row of ll into one answer object in jsonArray, and starts the
	 * checklist save only when none is unanswered. Row i is read as question i, so ll must hold
	 * the question rows in build order and nothing else. Hidden rows are neither sent nor counted,
	 * and label rows add nothing. Before the checklist loads, totalQueCount is 0, so the loop does
	 * nothing and an empty answer list is posted.
	 */
	private void loopQuestions(ViewGroup ll) {
		
		// Reset on each save so that an earlier failed attempt does not block this one.
		uploadingFalg=0;
		jsonArray = new JSONArray();
		for (int i = 0; i< ll.getChildCount();i++) {
		}
		
		for (int i = 0; i< totalQueCount; i++) {
			// The child paths below follow the layout built by the master load. The row holds one
			// vertical layout whose children are the question, answer, hint and remark; index 1 is
			// the answer and index 3 the remark, whose EditText sits at child 1.
			View child = ll.getChildAt(i);
			TableRow tr=(TableRow) child;
			if(tr.getVisibility()==View.VISIBLE)
			{
				if(ControlType[i].equalsIgnoreCase("lable"))
				{
					// Nothing to do 
				}
				if(ControlType[i].equalsIgnoreCase("Combo"))
				{
					LinearLayout ln=(LinearLayout) tr.getChildAt(0);
					
					LinearLayout ln2=(LinearLayout) ln.getChildAt(1);
					Spinner sp=(Spinner) ln2.getChildAt(0);
					Spinner sp1=(Spinner) ln2.getChildAt(1);
					LinearLayout ln4=(LinearLayout) ln.getChildAt(3);
					EditText edt=(EditText) ln4.getChildAt(1);
					// A shown text of Select counts as unanswered. Otherwise the hidden spinner is
					// moved to the same position, and its value, which must parse as an int, is
					// sent. With texts [Select, Yes, No] and values [0, 5, 6], picking No moves
					// the hidden spinner to position 2 and sends 6.
					if(sp.getSelectedItem().toString().equalsIgnoreCase("Select"))
					{
						dropdownval=-1;
					}
					else {
						int val=sp.getSelectedItemPosition();
						sp1.setSelection(val);
						String valSecond = sp1.getSelectedItem().toString();
						dropdownval=Integer.parseInt(valSecond);
						System.out.println("Selected VAlue of Spinner=>"+dropdownval);
					}
					
					if(dropdownval==-1)
					{
						uploadingFalg++;
						
						System.out.println("Question not fill=>"+Question[i]);
					}
					
					// Every answer object carries the same keys. SiteVisitID holds the master
					// checklist id and SiteRecordId the loaded site visit id.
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
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);	
				}
				if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
				{
					System.out.println("Multi Selection control===MultiSelectCombo>");
					LinearLayout ln=(LinearLayout) tr.getChildAt(0);
					
					LinearLayout ln2=(LinearLayout) ln.getChildAt(1);
					TextView txt=(TextView) ln2.getChildAt(0);
					
					// The shown text is the comma list of labels chosen in the dialog, or Select.
					String temp=	txt.getText().toString();

					
					String temValue[]=new String[1];
					temValue[0]="HelloWorld";
					temValue=temp.split("[\\,]");
					

					String MainValuseparatedValue[]={"HelloWorld"};
					String MainValuseparated[]=new String[1];	
					String SecValuseparated[]=new String[1];
					MainValuseparated[0]="HelloWorld";
					SecValuseparated[0]="HelloWorld";
					
					// OptionValues splits on ## into an option part and a rule part. The option
					// part splits on $ into texts and values; each of these then loses its first
					// character and is cut on runs of |.
					if(OptionValues[i].contains("##")){
					       String CurrentString = OptionValues[i];
					       String[] separated = CurrentString.split("##");
					       System.out.println("First Part=>"+separated[0]);
					       System.out.println("Second Part=>"+separated[1]);
					       if(separated[0].contains("$"))
					       {
					        CurrentString = separated[0];
					       MainValuseparated = CurrentString.split("[\\$]");
					        System.out.println("CurrentString1=>"+CurrentString);
						       System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
						       System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
					       }
					      
					      
					      }  
					
					MainValuseparated[0]=MainValuseparated[0].substring(1);
					List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
					
					
					MainValuseparated[1]=MainValuseparated[1].substring(1);
					List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
					
					// Map the selected display texts to their option values
					StringBuilder stringBuilder = new StringBuilder();
					// Values are emitted in option order, not in the order the labels are shown,
					// and label matching ignores case. With options [Yes, No, NA], values [10, 20,
					// 30] and shown text NA,Yes, the value sent is 10;30. Select matches no option
					// unless one has that label, so it counts as unanswered.
					for(int k=0; k<spinnerArray.size();k++){
						   for(int m=0;m<temValue.length;m++){
						     if(temValue[m].equalsIgnoreCase(spinnerArray.get(k)))
						     {
						    	 if (stringBuilder.length() != 0) {
							         stringBuilder.append(";");
							        }
						       stringBuilder. append(spinnerArrayValue.get(k));
						     }
						   }
						}
					
					System.out.println(" stringBuilder Value==>"+stringBuilder);
					
					LinearLayout ln4=(LinearLayout) ln.getChildAt(3);
					EditText edt=(EditText) ln4.getChildAt(1);
					
					
					if(stringBuilder.length()==0)
					{
						uploadingFalg++;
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
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);	
				}
				if(ControlType[i].equalsIgnoreCase("Radio"))
				{
					LinearLayout ln=(LinearLayout) tr.getChildAt(0);
					LinearLayout ln2=(LinearLayout) ln.getChildAt(1);
					RadioGroup rg= (RadioGroup) ln2.getChildAt(0);
					
					LinearLayout ln4=(LinearLayout) ln.getChildAt(3);
					EditText edt=(EditText) ln4.getChildAt(1);
					
					// Radio button ids are set to 0, 1 and 2 when the row is built, so the checked
					// id is the answer itself and -1 means none is checked.
					if(rg.getCheckedRadioButtonId()==-1)
					{
						radiobuttonval=-1;	
					}
					else if(rg.getCheckedRadioButtonId()==0)
					{
						radiobuttonval=0;	
					}
					else if(rg.getCheckedRadioButtonId()==1)
					{
						radiobuttonval=1;
					}
					else
					{
						radiobuttonval=2;	
					}
					
					if(radiobuttonval==-1)
					{
						uploadingFalg++;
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
					
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);	
				
				}
				// Text, Integer and Double rows are read the same way: the EditText at answer
				// index 0 must not be empty. Its input type limits typing only, and the text is
				// not parsed here.
				if(ControlType[i].equalsIgnoreCase("Text"))
				{
					LinearLayout ln=(LinearLayout) tr.getChildAt(0);
					LinearLayout ln2=(LinearLayout) ln.getChildAt(1);
					EditText edtText=(EditText) ln2.getChildAt(0);
					
					LinearLayout ln4=(LinearLayout) ln.getChildAt(3);
					EditText edt=(EditText) ln4.getChildAt(1);
					
					if(edtText.getText().toString().equalsIgnoreCase(""))
					{
						uploadingFalg++;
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
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);	
				}
				if(ControlType[i].equalsIgnoreCase("Integer"))
				{
					LinearLayout ln=(LinearLayout) tr.getChildAt(0);
					LinearLayout ln2=(LinearLayout) ln.getChildAt(1);
					EditText edtText=(EditText) ln2.getChildAt(0);
					
					LinearLayout ln4=(LinearLayout) ln.getChildAt(3);
					EditText edt=(EditText) ln4.getChildAt(1);
					
					if(edtText.getText().toString().equalsIgnoreCase(""))
					{
						uploadingFalg++;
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
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);	
				}
				if(ControlType[i].equalsIgnoreCase("Double"))
				{
					LinearLayout ln=(LinearLayout) tr.getChildAt(0);
					LinearLayout ln2=(LinearLayout) ln.getChildAt(1);
					EditText edtText=(EditText) ln2.getChildAt(0);
					
					LinearLayout ln4=(LinearLayout) ln.getChildAt(3);
					EditText edt=(EditText) ln4.getChildAt(1);
					
					if(edtText.getText().toString().equalsIgnoreCase(""))
					{
						uploadingFalg++;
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
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(obj);	
				}
				
			}

		}
		
		// An unanswered visible question stops only the checklist post; loopBlockInfo still runs
		// after this returns.
		if(uploadingFalg==0)
		{
			JsonAsyncSaveSiteVisitMaster jsmaster=new JsonAsyncSaveSiteVisitMaster();
			jsmaster.execute();
		}
		else
		{
			Toast.makeText(this, "Please fill all site visit questions...", 1).show();
		}
		
	}
	
	
	/**
	 * Collects edited block values from the block table and, when the site visit data has loaded,
	 * posts that data back with its CCBlockInfoList replaced. Row i is matched to block entry i.
	 * Rows are built only for TextBox and Lable entries, so the indices line up only while every
	 * entry has one of these two types. Lable rows send an empty value.
	 */
	private void loopBlockInfo(ViewGroup ll) {
		System.out.println("table row count===>"+ll.getChildCount());
		Value_block_new=new String[ll.getChildCount()];
		for (int i = 0; i< ll.getChildCount();i++) {
			View child= ll.getChildAt(i);
			TableRow tr=(TableRow) child;
			
			if(ControlType_block[i].equalsIgnoreCase("Lable"))
			{
				Value_block_new[i]="";
			}
			
				if(ControlType_block[i].equalsIgnoreCase("TextBox"))
				{
					LinearLayout ln=(LinearLayout) tr.getChildAt(0);
					LinearLayout ln2=(LinearLayout) ln.getChildAt(1);
					// In TextBox rows, the block name label is child 0 and the EditText child 1 of
					// the horizontal layout.
					EditText edt=(EditText) ln2.getChildAt(1);

					String Value=edt.getText().toString();
					System.out.println("====Value==="+Value);

					Value_block_new[i]=Value;
				}
			
			}
		jsonArray_block = new JSONArray();
		// One entry is written per row, in row order, each with the loaded name, code, parameter
		// and RefId together with the edited value.
		for(int i=0;i<Value_block_new.length;i++)
		{
			JSONObject obj = new JSONObject();
			try{
				obj.put("BlockName", BlockName[i]);
				obj.put("Code", Code_block[i]);
				obj.put("Parameter", Parameter[i]);
				obj.put("RefId", RefId_block[i]);
				obj.put("Value", Value_block_new[i]);
				obj.put("mstDataType", ControlType_block[i]);
				
				} catch (JSONException e) {
				e.printStackTrace();
				}
				jsonArray_block.put(obj);
			}
		
		System.out.println("====CCBlockInfoList:" + jsonArray_block.toString());
		if (CMDASiteVisitData == null) {
			return;
		}
		try {
			System.out.println("Before:===" + CMDASiteVisitData);
			// The old list is removed and the new one is put under the same key, so the rest of
			// the loaded object is posted unchanged.
			CMDASiteVisitData.remove("CCBlockInfoList");
			System.out.println("remove:===" + CMDASiteVisitData);
			CMDASiteVisitData.put("CCBlockInfoList", jsonArray_block);
			System.out.println("After:===" + CMDASiteVisitData);
			
			JsonAsyncsaveCMDASiteVisit jaJsonAsyncsaveCMDASiteVisit=new JsonAsyncsaveCMDASiteVisit();
			jaJsonAsyncsaveCMDASiteVisit.execute();
		} catch (JSONException e) {
		}
		
	}

	
	
	/**
	 * Asks before the final submission. The positive slot carries Cancel and only closes the
	 * dialog. The negative slot carries OK, which closes the screen and then starts
	 * SaveFinalSiteVisitAsy, whose toast still uses this activity as its context.
	 */
	public void showAlert()
	{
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
				InspectionFormActivity.this.finish();
				SaveFinalSiteVisitAsy savefinal=new SaveFinalSiteVisitAsy();
				savefinal.execute();
				
			}
		});
		alertDialog.show();
	}
	
	/**
	 * For each row of ll, checks the radio button whose id equals Checked[i] when that value is 0,
	 * 1 or 2, looping over the current proposals length. It takes the radio group as child 1 of
	 * the row and needs at least as many rows as proposals has entries.
	 */
	private void DisplaySaveQuestions(ViewGroup ll) {
		for (int i = 0; i< proposals.length(); i++) {
			View child= ll.getChildAt(i);
			TableRow tr=(TableRow) child;
			RadioGroup rg= (RadioGroup) tr.getChildAt(1);
			for(int m=0;m<3;m++)
			{
				if(Checked[i]==m)
				{
					rg.check(m);
				}
			}
		
		}
	}
	
	
	/**
	 * When the text after List's first character holds a Q, hides only the row right after
	 * question i, whatever the rule lists; otherwise it changes nothing.
	 */
	public void Hide(String  List,int i)
	{
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		TableRow tb;
	    
	    String s=List.substring(1);
	    
	    if(s.contains("Q"))
	    {
	    	String QueIndex[]=s.split("[\\|]");
	    	System.out.println("how much to hide=>"+QueIndex[0]);
	        
	    	tb = rootView.get(i+1);
		    rootView.get(i+1).setVisibility(View.GONE);  
	    	
	    }
	   
	 
	}

	/**
	 * Mirror of Hide. When the text after the first character holds a Q, it shows only the row
	 * right after question i.
	 */
	public void Show(String  List,int i)
	{
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		TableRow tb;
	    
	    String s=List.substring(1);
	    
	    if(s.contains("Q"))
	    {
	    	String QueIndex[]=s.split("[\\|]");
	    	System.out.println("how much to hide=>"+QueIndex[0]);
	        
	    	tb = rootView.get(i+1);
	    	tb = rootView.get(i+1);
	    	tb.setVisibility(View.VISIBLE);
	    	
	    }
	   
	 
	}
	
	/**
	 * When List holds a Q, makes rows i+1 to i+n visible, where n is the number of comma-separated
	 * entries. Only the count matters, not the entry text: Q4,Q5 after question 2 shows rows 3 and
	 * 4. It never hides rows, so rows opened by an earlier choice stay open. postion is only
	 * logged.
	 */
	public void DropDownShow(String  List,int postion,int i)
	{
		System.out.println("List of Functions=>"+List);
		System.out.println("Position =>"+postion);
		System.out.println("Ques position =>"+i);
		TableRow tb;
	    if(List.contains("Q"))
	    {
	    	String QueIndex[]=List.split("[\\,]");
	    	System.out.println("how much to hide=>"+QueIndex.length);
	    	
	    	for(int a=1;a<=QueIndex.length;a++)
			{   
	    		 tb = rootView.get(i+a);
	    		 System.out.println("display =>"+i+a);
	    		 tb.setVisibility(View.VISIBLE);
						 
			}//end for
	    }
	   
	 
	}
	public void DropDownValueChange(String List,int postion,int i,String PositionVal,String val)
	{
		System.out.println("List of change=>"+List);
		System.out.println("drop Down Position =>"+postion);
		System.out.println("Ques index =>"+i);
		System.out.println("Ques index =>"+val);
		
		 if(List.contains("Q"))
		    {
		    	String QueIndex[]=List.split("[\\,]");
		    	System.out.println("how much to hide=>"+QueIndex.length);
		    	for(int a=1;a<=QueIndex.length;a++)
				{
		    		System.out.println("next row service path =>"+ServicePath[i+a]);
		    		// The base here is AppConstant.URL, not URLlink1; the service path from the
		    		// master supplies the rest.
		    		String TempURL=AppConstant.URL+ServicePath[i+a].replace("@ParentID", PositionVal);
		    		System.out.println("Temp URL=="+">"+TempURL);
		    		JsonAsyncFillDropDownData ja=new JsonAsyncFillDropDownData(TempURL, i+a, ValuesOfQuestion[i+a]);
		    		ja.execute();
		    		
				}
		    }
		
	}
	/**
	 * Fetches a Data array of Text and Value pairs for one combo row and replaces the lists of
	 * both of its spinners.
	 */
	public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
		String TempURL;
		int QuestionIndex;
		String val;
		
		
		/**
		 * questionIndex is the rootView index of the row to refill, and val is that row's saved
		 * value to reselect.
		 */
		public JsonAsyncFillDropDownData(String tempURL, int questionIndex,String val) {
			super();
			TempURL = tempURL;
			QuestionIndex = questionIndex;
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
			return ServiceConnection.GetAPI(URL);

		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			System.out.println("responseEnquiryList===>" + responseEnquiry);
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// This local array shadows the field, so the field keeps the master list.
					JSONArray proposals = jsonObj.getJSONArray("Data");
					System.out.println("query count=>"+proposals.length());
					
					// An empty Data array shows the pop-up and keeps the row's old lists.
					if(proposals!=null && proposals.length()!=0)
					{
						if(proposals.length()>0)
						{
							String Text[]=new String[proposals.length()];
							String Value[]=new String[proposals.length()];
							
							for(int i=0;i< proposals.length();i++)
							{
								JSONObject c = proposals.getJSONObject(i);
								Text[i]=c.getString("Text");
								Value[i]=c.getString("Value");
								
								
							}
							
							// The row layout matches the combo rows built by the master load: the
							// visible spinner at answer index 0 and the hidden value spinner at
							// index 1.
							TableRow tr = rootView.get(QuestionIndex);  
							System.out.println("QuestionIndex=>"+QuestionIndex);
							System.out.println("child Count=>"+tr.getChildCount());
							LinearLayout ln=(LinearLayout) tr.getChildAt(0);	// then find spinner
							System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
							System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
							LinearLayout ln2=(LinearLayout) ln.getChildAt(1);
							System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
							Spinner sp=(Spinner) ln2.getChildAt(0);
							Spinner sp1=(Spinner) ln2.getChildAt(1);
							

			                
							ArrayList<String> wordList = new ArrayList<String>(Arrays.asList(Text));
							ArrayList<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));

							ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
							sp.setAdapter(spinnerArrayAdapter);

							ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
							sp1.setAdapter(spinnerArrayAdapter1);
							
							// An empty value or -1 selects the first entry. Otherwise the entry
							// whose value equals val is selected, or the first entry when none
							// does. Because the list changed, the spinner reports this selection
							// to the row's listener, which can cascade into that row's own
							// dependents.
							if(val.equalsIgnoreCase(""))
							{
								sp.setSelection(0);
							}
							else if(val.equalsIgnoreCase("-1"))
							{
								sp.setSelection(0);
							}
							else
							{
							    String a=val;
							    System.out.println("Value=="+">"+a);
							    int index=wordList1.indexOf(a);
							    System.out.println("index position=="+">"+index);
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
				catch (Exception e) {
					
					Utils.showPopUp(InspectionFormActivity.this);
				}

			} else {
				// A null reply shows a connection error dialog instead of the pop-up.
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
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
	 * Click handler of the first radio button. The text after List's first character is split on |
	 * into a show group and a hide group. With n comma entries in the first and k in the second,
	 * rows i+1 to i+n are shown and rows i+n+1 to i+n+k are hidden. For question 3 and rule
	 * xQ4,Q5|Q6, rows 4 and 5 are shown and row 6 is hidden. Only the entry counts matter.
	 */
	public void Show2(String  List,int i)
	{
		System.out.println("Show Functions calls=>");
		System.out.println("List of Functions=>"+List);
		System.out.println("question index =>"+i);
		TableRow tb;
	    
	    String s=List.substring(1);
	    
	    if(s.contains("Q"))
	    {
	    	String QueIndex[]=s.split("[\\|]");
	    	System.out.println("how much to show=>"+QueIndex[0]);
	        
	    	System.out.println("how much to show length=>"+QueIndex[0].length());
	    	// pre keeps the size of the show group so that the hide group starts after it; it
	    	// stays 0 when the first group holds no Q.
	    	int pre=0;
	    	if(QueIndex[0].length()>0)
	    	{
	    		if(QueIndex[0].contains("Q"))
		    	{
	    		
		    		String QueShow[]=QueIndex[0].split("[\\,]");
		    		System.out.println("Show2 length==>"+QueShow.length);
		    		pre=QueShow.length;

		    		for(int m=1;m<=QueShow.length;m++)
					{
						System.out.println("question show=>"+m);
						tb = rootView.get(i+m);
						tb.setVisibility(View.VISIBLE);
					}
		    	}
	    	  
	    	}
	    	// String.split drops trailing empty parts, so 'xQ1|' yields one element and hides
	    	// nothing.
	    	if(QueIndex.length>1 && QueIndex[1].length()>0)
		    {
	    		if(QueIndex[1].contains("Q"))
		    	{
		    		String QueShow1[]=QueIndex[1].split("[\\,]");
		    		System.out.println("Show2 length=>"+QueShow1.length);
		    		for(int m=1;m<=QueShow1.length;m++)
					{
		    			System.out.println("question show=>"+m);
		    			tb = rootView.get(pre+i+m);
		    			rootView.get(pre+i+m).setVisibility(View.GONE);
					}
		    	}
	    		
		    }
	    	
	    }
	   
	 
	}
	/**
	 * Reverse of Show2, used by the second and third radio buttons. The first group's rows are
	 * hidden and the second group's shown, with the same offsets. For question 3 and rule
	 * xQ4,Q5|Q6, rows 4 and 5 are hidden and row 6 is shown.
	 */
	public void Hide2(String  List,int i)
	{
		TableRow tb;
	    String s=List.substring(1);
	    
	    if(s.contains("Q"))
	    {
	    	String QueIndex[]=s.split("[\\|]");
	    	System.out.println("how much to hide=>"+QueIndex[0]);
	        
	    	int valInt=0;
	    	if(QueIndex[0].length()>0)
	    	{
	    		if(QueIndex[0].contains("Q"))
		    	{
		    		String QueShow[]=QueIndex[0].split("[\\,]");
		    		System.out.println("Hide2 length==>"+QueShow.length);
		    		valInt=QueShow.length;
		    		for(int m=1;m<=QueShow.length;m++)
					{
						System.out.println("question Hide=>"+m);
						rootView.get(i+m).setVisibility(View.GONE);
					}
		    	}
	    	  
	    	}
	    	
	    	if(QueIndex.length>1 && QueIndex[1].length()>0)
		    {
	    		if(QueIndex[1].contains("Q"))
		    	{
		    		String QueShow1[]=QueIndex[1].split("[\\,]");
		    		System.out.println("Hide2 length=>"+QueShow1.length);
		    		for(int m=1;m<=QueShow1.length;m++)
					{
		    			System.out.println("question Hide=>"+m);
		    			rootView.get(i+valInt+m);
		    			tb = rootView.get(i+valInt+m);
		    			tb.setVisibility(View.VISIBLE);
					}
		    	}
	    		
		    }
	    	
	    }
	   
	 
	}
	
	
		/**
		 * Loads the site visit list for the proposal and person, takes the visit at position, and
		 * starts the two form loads from it.
		 */
		public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> 
		{
			

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				  }

			@Override
			protected String doInBackground(String... params) {
		String URL =AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
				
				System.out.println("URL=>"+URL);
				return ServiceConnection.GetAPI(URL);

			}

			@Override
			protected void onPostExecute(String responseEnquiry) {

				if (responseEnquiry != null) {
					try {
						JSONObject jsonObj = new JSONObject(responseEnquiry);
						JSONArray proposals = jsonObj.getJSONArray("response");
						
						if(proposals!=null && proposals.length()!=0)
						{
							System.out.println("query count=>"+proposals.length());
				
					for (int i = 0; i < proposals.length(); i++) {
						// The entry at position is read, not entry i, and the break makes the body
						// run once. A position past the end throws, which is caught below and
						// shows the pop-up.
						JSONObject c = proposals.getJSONObject(position);
						
						String jsonDate =c.getString("VisitedOn");
						// VisitedOn has the form /Date(millis+offset)/. The prefix is dropped and
						// the text up to the first + is parsed as milliseconds, so
						// /Date(123+0000)/ gives 123. A value without + makes substring throw,
						// which also ends in the pop-up.
						String results = jsonDate.replaceAll("^/Date\\(", "");
					    results = results.substring(0, results.indexOf('+'));
					    long time=Long.parseLong(results);
					    
						Date myDate = new Date(time);
				        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				        String strDate = sdf.format(myDate);
						
						// The checklist request and every saved answer use these ids, so they are
						// set before the loads start.
						SiteVisitDateid=c.getInt("ID");
						siteVisitNo=c.getInt("SiteVisitNumber");
					
						// Both loads start here. Each shows its own progress dialog and fills a
						// different table.
						JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryCheckListMasterList();
						jaJsonAsyncGetQueryList.execute();
						
						JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData=new JsonAsyncGetCMDASiteVisitData();
						jaJsonAsyncGetCMDASiteVisitData.execute();
						break; // the visit at position is loaded once, whatever the number of visits
					    
					}
					
						}
						else
						{
							Utils.showPopUp(InspectionFormActivity.this);
						}
					} catch (Exception e) {
						
						Utils.showPopUp(InspectionFormActivity.this);
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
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
		 * Marks the site visit final with a GET carrying the proposal and visit ids. The call
		 * counts as a success only when the reply is the text true, ignoring case.
		 */
		public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String>{
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				  }

			@Override
			protected String doInBackground(String... params) {
				String URL =AppConstant.URLlink1+"/SaveFinalSiteVisit/"+proposalid+"/"+SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;
				System.out.println("URL=>"+URL);
				return ServiceConnection.GetAPI(URL);
				

			}
			@Override
			protected void onPostExecute(String responseEnquiry2) {
				
				if (responseEnquiry2 != null && responseEnquiry2.equalsIgnoreCase("true")) {
					Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", 1).show();
				}
				else
				{
					Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", 1).show();
				}
			}

		}
		
		/**
		 * Fetches the previously saved checklist rows for the visit, fills Checked, Description,
		 * Remarks, SiteVisitID and Value from them, and then marks the radio answers through
		 * DisplaySaveQuestions.
		 */
		public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> 
		{
			

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				  }

			@Override
			protected String doInBackground(String... params) {
				String URL =AppConstant.URLlink1+"/GetSiteVisitCheckListData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+"1"+"/"+"0"+"/"+SiteVisitDateid+"/"+"0"+"/"+"-1";
				
				System.out.println("URL=>"+URL);
				return ServiceConnection.GetAPI(URL);

			}

			@Override
			protected void onPostExecute(String responseEnquiry1) {
				System.out.println("previous saved data===>" + responseEnquiry1);
				if (responseEnquiry1 != null) {
					try {
						JSONObject jsonObj = new JSONObject(responseEnquiry1);
						// Assigns the shared proposals field, so DisplaySaveQuestions then loops
						// over this reply's length.
						proposals = jsonObj.getJSONArray("response");
						
						if(proposals!=null && proposals.length()!=0)
						{
				
				Checked=new int[proposals.length()];
				Description=new String[proposals.length()];
				Remarks=new String[proposals.length()];
				SiteVisitID=new int[proposals.length()];
				Value=new int[proposals.length()];
				
				for (int i = 0; i < proposals.length(); i++) {
					JSONObject c = proposals.getJSONObject(i);
					
					Checked[i]=c.getInt("Checked");
					Description[i]=c.getString("Description");
					Remarks[i]=c.getString("Remarks");
					SiteVisitID[i]=c.getInt("SiteVisitID");
					Value[i]=c.getInt("Value");
					
				}
				
				DisplaySaveQuestions(main);
							
						}
						else
						{
							Utils.showPopUp(InspectionFormActivity.this);
						}
							
						
					} catch (Exception e) {
						
						Utils.showPopUp(InspectionFormActivity.this);
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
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
		 * Loads the site visit data for the proposal, fills the header fields, and builds one
		 * block row for each TextBox or Lable entry of CCBlockInfoList.
		 */
		public class JsonAsyncGetCMDASiteVisitData extends AsyncTask<String, Void, String> 
		{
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
				String URL =AppConstant.URLlink1+"/GetCMDASiteVisitData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY;
				
				System.out.println("URL===>"+URL);
				return ServiceConnection.GetAPI(URL);

			}

			@Override
			protected void onPostExecute(String responseEnquiry) {

				System.out.println("responseEnquiryList===>" + responseEnquiry);
				// The dialog closes before the reply is checked, and a null reply then shows
				// nothing further.
				dialog.dismiss();
				if (responseEnquiry != null) {
					try {
						JSONObject jsonObj = new JSONObject(responseEnquiry);

						// A second parse keeps a separate object for saving, so later edits to it
						// leave jsonObj unchanged.
						CMDASiteVisitData=new JSONObject(responseEnquiry);
						ApplicantName.setText(jsonObj.getString("ApplicantName"));
						InspectionDate.setText(jsonObj.getString("SiteInspectionDate"));
						SiteAddress.setText(jsonObj.getString("SiteAddress"));
						
						ApplicantNO.setText(BANO);
						
						// A missing CCBlockInfoList throws, which resets CMDASiteVisitData and so
						// skips the block save.
						JSONArray jsonArray = jsonObj.getJSONArray("CCBlockInfoList");
						
						System.out.println("json length for blocks==>"+jsonArray.length());
						
						// An empty list shows the pop-up but keeps CMDASiteVisitData, so a later
						// save posts an empty CCBlockInfoList.
						if(jsonArray!=null && jsonArray.length()!=0)
						{
							System.out.println("query count=>"+jsonArray.length());
						
							BlockLength=jsonArray.length();
							BlockName=new String[jsonArray.length()];
							ControlType_block=new String[jsonArray.length()];
							Code_block=new String[jsonArray.length()];
							Parameter=new String[jsonArray.length()];
							RefId_block=new String[jsonArray.length()];
							Value_block=new String[jsonArray.length()];
							
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject c = jsonArray.getJSONObject(i);
								
								BlockName[i]=c.getString("BlockName");
								ControlType_block[i]=c.getString("mstDataType");
								Code_block[i]=c.getString("Code");
								Parameter[i]=c.getString("Parameter");
								RefId_block[i]=c.getString("RefId");
								Value_block[i]=c.getString("Value");
								
								
							}
							
							for (int i = 0; i < jsonArray.length(); i++) {
								TableRow trow = new TableRow(InspectionFormActivity.this);
								TableLayout.LayoutParams tableRowParams = 
										new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);


								int leftMargin = 10;
								int topMargin = 2;
								int rightMargin = 10;
								int bottomMargin = 6;

								tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

								trow.setLayoutParams(tableRowParams);
							trow.setPadding(5, 5, 5, 5);
								trow.setBackgroundColor(Color.parseColor("#ffffff"));
								trow.setId(i);
								if(ControlType_block[i].equalsIgnoreCase("TextBox"))
								{
									LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
									ln.setOrientation(LinearLayout.VERTICAL);
									
									LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
									ln1.setOrientation(LinearLayout.VERTICAL);
									
									final TextView tv=new TextView(InspectionFormActivity.this);
									tv.setWidth(700);
									tv.setTypeface(Typeface.DEFAULT_BOLD);
									tv.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
									
									System.out.println("BuildingName[i]==>"+Parameter[i]);
									tv.setText(Parameter[i]);
								
									ln1.addView(tv, 0);
									ln1.setBackgroundColor(Color.parseColor("#eef4f9"));
									
									LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
									ln2.setOrientation(LinearLayout.HORIZONTAL);
									
									final TextView tv1=new TextView(InspectionFormActivity.this);
									tv1.setWidth(250);
									tv1.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
									
									tv1.setText(BlockName[i]);
									final EditText edt_b = new EditText(InspectionFormActivity.this);
									edt_b.setWidth(600);
									edt_b.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
									edt_b.setText(Value_block[i]);
									edt_b.setTextSize(13);
									
									// SB1 to SB3 take whole numbers and the SB codes listed next
									// take decimals; any other code keeps plain text input.
									if(Code_block[i].equalsIgnoreCase("SB1") || Code_block[i].equalsIgnoreCase("SB2") || Code_block[i].equalsIgnoreCase("SB3"))
									{
										edt_b.setInputType(InputType.TYPE_CLASS_NUMBER);
									}
								
									 if(Code_block[i].equalsIgnoreCase("SB5") || Code_block[i].equalsIgnoreCase("SB6") || Code_block[i].equalsIgnoreCase("SB7") || Code_block[i].equalsIgnoreCase("SB8") || Code_block[i].equalsIgnoreCase("SB10") || Code_block[i].equalsIgnoreCase("SB12") || Code_block[i].equalsIgnoreCase("SB16") || Code_block[i].equalsIgnoreCase("SB17"))
									{
										edt_b.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
									}
								
									ln2.addView(tv1, 0);
									ln2.addView(edt_b, 1);
									

									// The Parameter heading is hidden for SB11 and SB12, and also
									// when an entry repeats the previous entry's code, so a run of
									// entries with one code shows one heading. Codes SB4, SB4, SB9
									// show headings on rows 0 and 2 only. The first row always
									// keeps its heading.
									if(i != 0)
									{
										if(Code_block[i].equalsIgnoreCase("SB11")||Code_block[i].equalsIgnoreCase("SB12"))
										{
											ln1.setVisibility(View.GONE);
										}
										else if(Code_block[i].equalsIgnoreCase(Code_block[i-1]))
										{
											ln1.setVisibility(View.GONE);
										}	
									}
									
									ln.addView(ln1);
									ln.addView(ln2);
									trow.addView(ln);
									blockInfo.addView(trow);
								}
								// Lable rows are a grey heading with the Parameter text only, and
								// loopBlockInfo sends an empty value for them.
								if(ControlType_block[i].equalsIgnoreCase("Lable"))
								{
									LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
									ln1.setOrientation(LinearLayout.VERTICAL);
									
									final TextView tv=new TextView(InspectionFormActivity.this);
									tv.setWidth(700);
									tv.setTypeface(Typeface.DEFAULT_BOLD);
									tv.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
									
									System.out.println("BuildingName[i]==>"+Parameter[i]);
									tv.setText(Parameter[i]);
								
									ln1.addView(tv, 0);
									ln1.setBackgroundColor(Color.parseColor("#E8E8E8"));
									trow.addView(ln1);
									blockInfo.addView(trow);
								}

							}
							
						}
						else
						{
							Utils.showPopUp(InspectionFormActivity.this);
						}
					} catch (JSONException e) {
						System.out.println("JSONException==>"+e.toString());
						// Reset so that loopBlockInfo posts nothing built from a partly read
						// reply.
						CMDASiteVisitData = null;
						Utils.showPopUp(InspectionFormActivity.this);
					}

				}
				
			
			}
		}
		
		/**
		 * Posts the checklist answers gathered by loopQuestions and, on any non-null reply, opens
		 * ProposalDetailActivity.
		 */
		public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> 
		{
			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				 dialog = ProgressDialog.show(InspectionFormActivity.this, "",      
                         Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>")); 
				dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
				
				  }

			@Override
			protected String doInBackground(String... params) {
				String URL =AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
		
				System.out.println("URL=>"+URL);
				JSONObject json=null;
		try {
			// The body wraps jsonArray under response, together with the key and the proposal id.
			json = new JSONObject();
			json.put("error", "");
			json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
			json.put("ProposalID", proposalid);
			json.put("response", jsonArray);
			System.out.println("final JSON Created ==>" + json.toString());
			
		}
		catch (JSONException jsone) {
		}
				return ServiceConnection.PostAPI(URL,json.toString());
				
			}

			@Override
			protected void onPostExecute(String responseEnquiry) {

				System.out.println("responseEnquiryList===>" + responseEnquiry);
				dialog.dismiss();
				// The reply text itself is shown as the toast. A null reply shows the failure
				// text, and the screen stays open.
				Toast.makeText(InspectionFormActivity.this, responseEnquiry != null ? responseEnquiry : "Site Visit Not Saved.", 0).show();
				Intent i=new Intent(InspectionFormActivity.this,ProposalDetailActivity.class);
		
				i.putExtra("ProposalID", proposalid);
				if (responseEnquiry != null) {
					i.putExtra("SiteVisitFlag", SiteVisitFlagval);
					startActivity(i);
				}
				
			}
		}
		
		
		
		/**
		 * Posts the whole site visit object with its replaced CCBlockInfoList. loopBlockInfo
		 * starts this task only when CMDASiteVisitData is not null.
		 */
		public class JsonAsyncsaveCMDASiteVisit extends AsyncTask<String, Void, String> 
		{
			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				 dialog = ProgressDialog.show(InspectionFormActivity.this, "",      
                         Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>")); 
				dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
				
				  }

			@Override
			protected String doInBackground(String... params) {
				String URL =AppConstant.URLlink1 + "/saveCMDASiteVisit/"+AppConstant.NewSite;
				
				System.out.println("URL=>"+URL);
				return ServiceConnection.PostAPI(URL,CMDASiteVisitData.toString());
				
			}

			@Override
			protected void onPostExecute(String responseEnquiry) {

				System.out.println("blockData responseEnquiryList===>" + responseEnquiry);
				dialog.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(responseEnquiry);
					String res;
					// The reply must be JSON with a 'success' string. Anything else, or no reply,
					// shows a failure toast.
					res = json.getString("success");
					System.out.print("res =>"+res.toString());
					Toast.makeText(InspectionFormActivity.this, res.toString(), 0).show();
				} catch (JSONException | NullPointerException e) {
					Toast.makeText(InspectionFormActivity.this, "Block information not saved.", 0).show();
				}
				
				
			}
		}

		/**
		 * Loads the checklist master for the visit, fills the question arrays, and builds each
		 * question row in main and rootView.
		 */
		public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> 
		{
			ProgressDialog dialog;
			/**
			 * Text, Integer and Double questions whose text is exactly one of these words are
			 * always shown, even when Visible is 0.
			 */
			String[] Direction={"EAST","East","SOUTH","South","WEST","West","NORTH","North"};

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				 dialog = ProgressDialog.show(InspectionFormActivity.this, "",      
                         Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>")); 
				dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
				
				  }

			@Override
			protected String doInBackground(String... params) {
				// The request carries SiteVisitDateid, so this task must start after the site
				// visit list has been read.
				String URL =AppConstant.URLlink1+"/GetSiteVisitMaster/"+AppConstant.sType+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.sVersion+"/"+AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid;
				
				System.out.println("URL==>"+URL);
				return ServiceConnection.GetAPI(URL);

			}

			@Override
			protected void onPostExecute(String responseEnquiry) {

				System.out.println("responseEnquiryList===>" + responseEnquiry);
				dialog.dismiss();
				if (responseEnquiry != null) {
					try {
						JSONObject jsonObj = new JSONObject(responseEnquiry);
						proposals = jsonObj.getJSONArray("response");
						
						if(proposals!=null && proposals.length()!=0)
						{
							// totalQueCount bounds loopQuestions, so it must equal the number of
							// rows added below.
							totalQueCount=proposals.length();
							Code=new String[proposals.length()];
							ControlType=new String[proposals.length()];
							MasterCheckListId=new int[proposals.length()];
							OptionValues=new String[proposals.length()];
							ParentID=new int[proposals.length()];
							Question=new String[proposals.length()];
							ValuesOfQuestion=new String[proposals.length()];
							OnGround=new String[proposals.length()];
							RecordSubType=new int[proposals.length()];
							DependentOn=new String[proposals.length()];
							DependentOnMe=new String[proposals.length()];
							ServicePath=new String[proposals.length()];
							RemarkVal=new String[proposals.length()];
							RefId=new int[proposals.length()];
							Visible=new int[proposals.length()];
							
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
								// A non-empty OnGround is stored with a # prefix for the italic
								// hint. An empty one stays empty, which hides the hint row.
								if(c.getString("OnGround").equalsIgnoreCase(""))
								{
									OnGround[i]="";
								}
								else
								{
									OnGround[i]="# "+c.getString("OnGround");
								}
							}
							
							llnew=(LinearLayout) findViewById(R.id.invisiblelay);
							
							for (int i = 0; i < proposals.length(); i++) {
								TableRow trow = new TableRow(InspectionFormActivity.this);
								TableLayout.LayoutParams tableRowParams = 
										new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

								int leftMargin = 10;
								int topMargin = 2;
								int rightMargin = 10;
								int bottomMargin = 6;

								tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

								trow.setLayoutParams(tableRowParams);
								trow.setPadding(5, 5, 5, 5);
								trow.setBackgroundColor(Color.parseColor("#ffffff"));
								trow.setId(i);
								
								LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
								ln.setOrientation(LinearLayout.VERTICAL);
								
								// Question text
								LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
								ln1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								ln1.setOrientation(LinearLayout.HORIZONTAL);
								
								TextView tv=new TextView(InspectionFormActivity.this);
								tv.setWidth(900);
								if(ControlType[i].equalsIgnoreCase("lable"))
								{
									tv.setText(Question[i]);
									// Label rows with a positive RefId show their loaded value:
									// alone when the question text is empty, otherwise after the
									// question text and a dash.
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
								
								// Answer control
								LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
								ln2.setOrientation(LinearLayout.HORIZONTAL);
								ln2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								
								// Radio labels come from the option part before $, split on |
								// without dropping the first character. Entries 1, 2 and 3 label
								// the three buttons, and entry 0 is whatever precedes the first |.
								// With a|Yes|No|NA the buttons read Yes, No and NA; with a|Yes|No
								// the third repeats No. The first $ piece of the part after ## is
								// the show and hide rule.
								if(ControlType[i].equalsIgnoreCase("Radio"))
								{
									String MainValuseparated[]={"HelloWorld"};
									String SecValuseparated[]={"HelloWorld"};
									if(OptionValues[i].contains("##"))
									{
										String[] separated = OptionValues[i].split("##");
										if(separated[0].contains("$"))
										{
											MainValuseparated = separated[0].split("[\\$]");
										}
										if(separated[1].contains("Q"))
										{
											SecValuseparated = separated[1].split("[\\$]");
											System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
											System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
										}
									}
									
									// Exactly three buttons are built, with ids 0, 1 and 2, and
									// loopQuestions reads the checked id as the answer. The first
									// button applies Show2 and the other two Hide2, each with the
									// same rule and this question's index.
									final RadioButton[] rb = new RadioButton[3];
									RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
									rg.setId(MasterCheckListId[i]);
									rg.setOrientation(RadioGroup.HORIZONTAL);
									for(int m=0;m<3;m++)
									{
										// Copied to finals so that each listener keeps this
										// question's rule and index.
										final String SecValuseparated1=SecValuseparated[0];
										final int a=i;
										rb[m]=new RadioButton(InspectionFormActivity.this);
										String[] DisplayValue=MainValuseparated[0].split("[\\|]");
										if(m==0)
										{
											rb[m].setText(DisplayValue[1]);
											rb[m].setId(m);
											rb[m].setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Show2(SecValuseparated1, a);
												}
											});
										}
										else if(m==1)
										{
											rb[m].setText(DisplayValue[2]);
											rb[m].setId(m);
											rb[m].setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Hide2(SecValuseparated1, a);
												}
											});
										}
										else if(m==2)
										{
											rb[m].setText(DisplayValue.length > 3 ? DisplayValue[3] : DisplayValue[2]);
											rb[m].setId(m);
											rb[m].setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Hide2(SecValuseparated1, a);
												}
											});
										}
										rg.addView(rb[m]);
									}
									
									// Checking a saved answer here does not run the click
									// listeners, so the rows start from their Visible flags and
									// not from the saved answer's rule.
									if(ValuesOfQuestion[i].equalsIgnoreCase("0"))
									{
										rb[0].setChecked(true);
									}
									else if(ValuesOfQuestion[i].equalsIgnoreCase("1"))
									{
										rb[1].setChecked(true);
									}
									else if(ValuesOfQuestion[i].equalsIgnoreCase("2"))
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
									rg.setLayoutParams(new LinearLayout.LayoutParams(800, 70));
									ln2.addView(rg, 0);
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
									// Combo options use the same ## and $ split. The texts and the
									// values each lose their first character and are cut on runs
									// of |, giving two lists that match by position.
									String MainValuseparated[]={"HelloWorld"};
									String SecValuseparated[]={"HelloWorld"};
									String AnsValuseparated[]={"HelloWorld"};
									if(OptionValues[i].contains("##"))
									{
										String[] separated = OptionValues[i].split("##");
										if(separated[0].contains("$"))
										{
											MainValuseparated = separated[0].split("[\\$]");
										}
										if(separated[1].contains("Q"))
										{
											SecValuseparated = separated[1].split("[\\$]");
											System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
											System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
										}
										// The rule part, after its first character, is a '|' list
										// with one entry per option position. onItemSelected picks
										// Listval[position]; options past its end open nothing.
										if(SecValuseparated[0].contains("Q"))
										{
											SecValuseparated[0]=SecValuseparated[0].substring(1);
											AnsValuseparated=SecValuseparated[0].split("[\\|]");
											System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
										}
									}
									
									MainValuseparated[0]=MainValuseparated[0].substring(1);
									List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
									MainValuseparated[1]=MainValuseparated[1].substring(1);
									final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
									
									// Visible spinner holds the texts, the hidden one the matching values
									Spinner spinner = new Spinner(InspectionFormActivity.this);
									ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
									spinner.setAdapter(spinnerArrayAdapter);
									
									Spinner spinner1 = new Spinner(InspectionFormActivity.this);
									ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
									spinner1.setAdapter(spinnerArrayAdapter1);
									
									// Finals for the listener. Listval holds one rule per option
									// position, QuePos is the question index, and val is the rule
									// part. When the options carry no rule with a Q, val holds no
									// Q and the listener shows no rows.
									final String[] Listval=AnsValuseparated;
									final int QuePos=i;
									final String val=SecValuseparated[0];
									// Spinner also reports its initial selection through this
									// listener. A saved answer therefore reveals its dependent
									// rows and reloads dependent lists once the form is laid out.
									// Each reloaded dependent list reselects its own saved
									// value.
									spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
											((TextView) parent.getChildAt(0)).setTextSize(13);
											((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
											if(val.contains("Q") && position < Listval.length)
											{
												String Listval1=Listval[position];
												System.out.println("Selected Position=>"+position);
												DropDownShow(Listval1, position, QuePos);
											}
											else
											{
												System.out.println("===== No need to set listener====");
											}
											
											// When DependentOnMe lists questions, the value at the
											// chosen position in the hidden spinner, not the shown
											// text, is passed on as the parent value for the
											// dependent lists.
											if(DependentOnMe[QuePos].contains("Q"))
											{
												System.out.println("======Dependent Question===");
												String DependentQuestion=DependentOnMe[QuePos];
												String valueofIndexPosion=spinner1.getItemAtPosition(position).toString();
												System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
												DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, "");
											}
											else
											{
												System.out.println("====== NO Dependent Question===");
											}
										}

										@Override
										public void onNothingSelected(AdapterView<?> parent) {
										}
									});
									
									spinner.setLayoutParams(new LinearLayout.LayoutParams(520, 70));
									spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
									spinner1.setVisibility(View.GONE);
									ln2.addView(spinner, 0);
									ln2.addView(spinner1, 1);
									
									// An empty value or -1 selects the first option. A saved value
									// selects its position in the value list, or the first option
									// when it is absent. With values [0, 5, 6] and a saved 6,
									// position 2 is selected.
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
										String a=ValuesOfQuestion[i];
										System.out.println("Value==>"+a);
										int index=spinnerArrayValue.indexOf(a);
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
								else if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
								{
									// MultiSelectCombo shows the chosen labels as a tappable text
									// with an arrow instead of a spinner. Its option texts and
									// values use the same split as Combo.
									int queval=i;
									String MainValuseparated[]={"HelloWorld"};
									String SecValuseparated[]={"HelloWorld"};
									if(OptionValues[i].contains("##"))
									{
										String[] separated = OptionValues[i].split("##");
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
											SecValuseparated[0]=SecValuseparated[0].substring(1);
											String AnsValuseparated[]=SecValuseparated[0].split("[\\|]");
											System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
										}
									}
									
									MainValuseparated[0]=MainValuseparated[0].substring(1);
									final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
									MainValuseparated[1]=MainValuseparated[1].substring(1);
									final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
									
									final TextView popText=new TextView(getApplicationContext());
									popText.setWidth(530);
									popText.setTextSize(13);
									popText.setMaxHeight(75);
									// A null key listener stops typing into the text, so it
									// changes only through the dialog below.
									popText.setKeyListener(null);
									if(ValuesOfQuestion[i].equalsIgnoreCase(""))
									{
										popText.setText("Select");
									}
									else
									{
										popText.setText(ValuesOfQuestion[i]);
										int count=spinnerArray.size();
										StringBuilder stringBuilder = new StringBuilder();
										// Option r is listed when its value is one of the ';'
										// separated saved values. A saved '1;3' with options
										// [A, B, C] and values [1, 2, 3] shows 'A,C'.
										for(int r=0;r<count;r++)
										{
											String compareval=spinnerArrayValue.get(r);
											if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval))
											{
												if (stringBuilder.length() != 0) {
													stringBuilder.append(",");
												}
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
									
									ImageView image=new ImageView(InspectionFormActivity.this);
									image.setImageResource(R.drawable.spinnertri);
									// Arrow padding depends on the screen size class: normal and
									// large screens each get their own top padding, and other
									// sizes get none.
									int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
									switch(screenSize)
									{
										case Configuration.SCREENLAYOUT_SIZE_NORMAL:
											image.setPadding(0, 46, 0, 0);
											break;
										case Configuration.SCREENLAYOUT_SIZE_LARGE:
											image.setPadding(0, 24, 0, 0);
											break;
										default:
											break;
									}
									ln2.addView(popText, 0);
									ln2.addView(image, 1);
									if(Visible[i]==0)
									{
										trow.setVisibility(View.GONE);
									}
									else
									{
										trow.setVisibility(View.VISIBLE);
									}
									
									final int queval1=queval;
									popText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
											AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
											builderDialog.setTitle("Select Item");
											int count = dialogList.length;
											// Ticks are taken from the labels currently shown in
											// popText, so a choice made earlier in this session
											// is kept.
											boolean[] is_checked = new boolean[count];
											for(int r=0;r<count;r++)
											{
												if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString()))
												{
													is_checked[r]=true;
													System.out.println("=== contains===");
												}
												else
												{
													is_checked[r]=false;
													System.out.println("=== not contain===");
												}
											}
											// The item listener is empty because the dialog's list
											// keeps the ticks itself; OK reads them back from its
											// ListView.
											builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
												}
											});
											builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													ListView list = ((AlertDialog) dialog).getListView();
													StringBuilder stringBuilder = new StringBuilder();
													for (int k = 0; k < list.getCount(); k++) {
														boolean checked = list.isItemChecked(k);
														if (checked) {
															if (stringBuilder.length() > 0) {
																stringBuilder.append(",");
															}
															stringBuilder.append(list.getItemAtPosition(k));
														}
													}
													// Both branches show the built text. With nothing
													// ticked the text becomes empty, which loopQuestions
													// counts as unanswered.
													if (stringBuilder.toString().trim().equals("")) {
														popText.setText(stringBuilder);
														stringBuilder.setLength(0);
													} else {
														popText.setText(stringBuilder);
													}
												}
											});
											builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Cancel discards the choice and shows Select, which
													// loopQuestions treats as unanswered unless an
													// option has that label.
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
									// Text rows hold one EditText at answer index 0, filled with
									// the saved value. Integer and Double rows differ only in
									// input type and width.
									EditText edt=new EditText(InspectionFormActivity.this);
									edt.setWidth(400);
									edt.setTextSize(13);
									ln2.addView(edt, 0);
									edt.setText(ValuesOfQuestion[i]);
									if(Visible[i]==0)
									{
										trow.setVisibility(View.GONE);
									}
									else
									{
										trow.setVisibility(View.VISIBLE);
									}
									// A direction word as the question text overrides a Visible of
									// 0.
									if(Arrays.asList(Direction).contains(Question[i]))
									{
										trow.setVisibility(View.VISIBLE);
									}
								}
								else if(ControlType[i].equalsIgnoreCase("Integer"))
								{
									EditText edt=new EditText(InspectionFormActivity.this);
									edt.setWidth(530);
									edt.setTextSize(13);
									edt.setInputType(InputType.TYPE_CLASS_NUMBER);
									ln2.addView(edt, 0);
									edt.setText(ValuesOfQuestion[i]);
									if(Visible[i]==0)
									{
										trow.setVisibility(View.GONE);
									}
									else
									{
										trow.setVisibility(View.VISIBLE);
									}
									if(Arrays.asList(Direction).contains(Question[i]))
									{
										trow.setVisibility(View.VISIBLE);
									}
								}
								else if(ControlType[i].equalsIgnoreCase("Double"))
								{
									EditText edt=new EditText(InspectionFormActivity.this);
									edt.setWidth(530);
									edt.setTextSize(13);
									edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
									ln2.addView(edt, 0);
									edt.setText(ValuesOfQuestion[i]);
									if(Visible[i]==0)
									{
										trow.setVisibility(View.GONE);
									}
									else
									{
										trow.setVisibility(View.VISIBLE);
									}
									if(Arrays.asList(Direction).contains(Question[i]))
									{
										trow.setVisibility(View.VISIBLE);
									}
								}
								else if(ControlType[i].equalsIgnoreCase("lable"))
								{
									// Label rows hide the empty answer layout and take a tinted
									// background.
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
								
								// Attachment icon opens the image upload screen
								if(RecordSubType[i]>0)
								{
									// The question text and subtype are copied to finals for the
									// click listener, which passes them on with the visit,
									// proposal and person ids.
									final String Questionval=Question[i];
									final int RecordSubTypeval=RecordSubType[i];
									ImageView img=new ImageView(InspectionFormActivity.this);
									img.setImageResource(R.drawable.attachmenticon);
									img.setPadding(10, 2, 0, 2);
									img.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent=new Intent(InspectionFormActivity.this, ImageUploadActivity_Rest.class);
											intent.putExtra("ScreenFlow", "InspectionForm");
											intent.putExtra("SiteVisitID", SiteVisitDateid);
											intent.putExtra("ProposalID", proposalid);
											intent.putExtra("PersonID", personid);
											intent.putExtra("Question", "Q. "+Questionval);
											intent.putExtra("RecordSubType", RecordSubTypeval);
											startActivity(intent);
										}
									});
									// Combo rows insert the icon after both spinners, and other
									// rows after the control at index 0. This keeps loopQuestions
									// and JsonAsyncFillDropDownData finding their controls at
									// indices 0 and 1. In MultiSelectCombo rows the icon goes
									// between the text and its arrow.
									ln2.addView(img, ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);
								}
								
								// On-ground hint
								LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
								ln3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								ln3.setOrientation(LinearLayout.HORIZONTAL);
								TextView ASPerPlan=new TextView(InspectionFormActivity.this);
								ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
								ASPerPlan.setTextSize(12);
								ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
								ASPerPlan.setWidth(700);
								// The hint row stays in the layout even when hidden, because
								// loopQuestions reaches the remark by its index 3.
								if(ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" "))
								{
									ln3.setVisibility(View.GONE);
								}
								ln3.addView(ASPerPlan, 0);
								
								// Remark
								LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
								ln4.setOrientation(LinearLayout.HORIZONTAL);
								ln4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								TextView Remark=new TextView(InspectionFormActivity.this);
								Remark.setTextSize(13);
								Remark.setText(Html.fromHtml("<i>Remark: </i>"));
								Remark.setTextColor(Color.parseColor("#000000"));
								Remark.setWidth(140);
								ln4.addView(Remark, 0);
								EditText edtRemark=new EditText(InspectionFormActivity.this);
								edtRemark.setWidth(460);
								edtRemark.setTextSize(13);
								// The remark EditText sits at child 1 of this layout, where
								// loopQuestions reads it as the answer's Remarks.
								edtRemark.setText(RemarkVal[i]);
								ln4.addView(edtRemark, 1);
								if(ControlType[i].equalsIgnoreCase("lable"))
								{
									ln4.setVisibility(View.GONE);
								}
								
								// This child order of question, answer, hint and remark is what
								// loopQuestions indexes into.
								ln.addView(ln1);
								ln.addView(ln2);
								ln.addView(ln3);
								ln.addView(ln4);
								trow.addView(ln);
								// The row is added to rootView and main in the same step, so both
								// keep question order.
								rootView.add(trow);
								main.addView(trow);
							}
						}
						else
						{
							Utils.showPopUp(InspectionFormActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utils.showPopUp(InspectionFormActivity.this);
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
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
