/*
 * Shows, edits and submits a site-inspection questionnaire for one proposal, whose id comes from
 * the launching intent. On create, the activity binds its widgets and makes the form read-only
 * unless a stored flag is 1. It then starts a background fetch whose reply fills the answers, the
 * road-width table and the ids that are sent back on save. A top-level choice (CQ49) switches
 * between two scroll panels, and picker fields open list dialogs that store the chosen index in
 * int fields. Road-width rows live in three parallel lists that gridCreation redraws after every
 * add, edit or delete, and saving gathers every answer into the shared obj field and posts it from
 * a background task.
 */
package com.app.cmda;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionFormActivity_static extends AppCompatActivity {

	// Inspection
	TextView txt_AplicantName, txt_FileNo, txt_SiteAdd, txt_ProposalDetail;
	EditText txt_InspectionDate;
	/**
	 * The sp_ fields show the label chosen in a list dialog, while the answer itself is kept as an
	 * index in the matching int field, such as CQ1_val.
	 */
	EditText sp_CQ1, edt_CQ2, sp_CQ3, edt_CQ4;
	/**
	 * Radio answers are read from the individual buttons below, never from these groups, so each
	 * group only enforces that one button is checked at a time.
	 */
	RadioGroup rdG_CQ5, CQ6, CQ7,CQ35, CQ40, CQ41,CQ21,CQ22,CQ23,CQ24,CQ25,CQ27;
	RadioButton CQ5_1, CQ5_2, CQ6_1, CQ6_2, CQ7_1, CQ7_2,CQ35_1, CQ35_2,CQ35_3,CQ21_1,CQ21_2, CQ40_1, CQ40_2,CQ41_1, CQ41_2,CQ22_1,CQ22_2,CQ23_1,CQ23_2,CQ24_1,CQ24_2,CQ25_1,CQ25_2,CQ27_1,CQ27_2;
	EditText edt_CQ8, sp_CQ9, sp_CQ10, edt_CQ11, edt_CQ12, edt_CQ13, edt_CQ14,
			edt_CQ15, edt_CQ16, edt_CQ17, edt_CQ18, sp_CQ19, edt_CQ20;
	EditText edt_CQ26,edt_CQ28,edt_CQ29,edt_CQ30,edt_CQ31,edt_CQ32,edt_CQ33,edt_CQ34,edt_CQ36,edt_CQ37,edt_CQ38,edt_CQ39,edt_CQ42,edt_CQ43,edt_CQ44,edt_CQ45,edt_CQ46,edt_CQ47,edt_CQ48,edt_CQ55;
	CheckBox chk_50,chk_51,chk_52,chk_53,chk_54;

	/**
	 * Holds the CQ49 choice: radioButton_1 shows scrollView1 and radioButton_2 shows scrollView2.
	 */
	RadioGroup radioGroup;
	RadioButton radioButton_1,radioButton_2;
	/**
	 * Rows hidden or shown by answers: row_CQ26 by CQ25, row_CQ28 by CQ27, row_36 to row_41 by
	 * CQ35, and row_2 to row_8 with row_title and row_line by CQ1.
	 */
	TableRow row_CQ26,row_CQ28,row_2,row_3,row_4,row_5,row_6,row_7,row_8,row_36,row_37,row_38,row_39,row_40,row_41,row_title,row_line;
	ScrollView scrollView1,scrollView2;
	Button Add, btn_save;

	/**
	 * Filled by QuestionData just before saving; a radio answer holds "1", "2" or "3" for the
	 * checked button, or "" when none is checked.
	 */
	String CQ2_val, CQ4_val, CQ5_val, CQ6_val, CQ7_val, CQ8_val,
				CQ11_val, CQ12_val, CQ13_val, CQ14_val, CQ15_val, CQ16_val,
				CQ17_val, CQ18_val, CQ20_val,CQ21_val,CQ22_val,CQ23_val,CQ24_val,CQ25_val,CQ26_val,CQ27_val,
				CQ28_val,CQ29_val,CQ30_val,CQ31_val,CQ32_val,CQ33_val,CQ34_val,CQ35_val,CQ36_val,CQ37_val,CQ38_val,
				CQ39_val,CQ40_val,CQ41_val,CQ42_val,CQ43_val,CQ44_val,CQ45_val,CQ46_val,CQ47_val,CQ48_val,CQ55_val,CQ49_val;
	/**
	 * Picker answers, stored as the position in the matching label array, so 0 means "Select"; set
	 * either by customSpinner or by the fetch reply.
	 */
	int CQ1_val,CQ3_val,CQ9_val,CQ10_val,CQ19_val;
	/**
	 * Checkbox answers; QuestionData sends them as given only on the path where CQ49 is not "1".
	 */
	Boolean CQ50_val,CQ51_val,CQ52_val,CQ53_val,CQ54_val;

	/**
	 * FlowID, VisitBy, VisitByPostID and SiteVisitID come from the fetch reply and are echoed back
	 * on save, so they stay 0 until that reply has been parsed.
	 */
	int proposalid,SiteVisitFlagval,SiteVisitID,FlowID,VisitBy,VisitByPostID;

	/**
	 * The index of a label in these arrays is the value saved, e.g. picking "Structure Exists"
	 * stores 4 in CQ1_val.
	 */
	final String[] CQ1_SP = new String[]{"Select", "Site Vacant",
			"Construction Commenced", "Demolition Planned", "Structure Exists"};
	final String[] CQ1_SP_Val = new String[]{"0","1","2","3","4"};

	final String[] CQ3_SP = new String[]{"Select", "Fully Occupied",
			"Partly Occupied", "Old building existing",
			"Existing building under demolition",
			"Earthwork excavation under progress",
			"Construction is at Foundation Level",
			"Construction is at Plinth Level",
			"Construction is at Ground / Stilt Floor roof level",
			"Construction not commenced"};

	final String[] CQ9_SP = new String[]{"Select", "Public", "Private",
			"Not Known"};

	final String[] CQ10_SP = new String[]{"Select", "Mud Road ", "Tar Road",
			"Concrete Road", "Cart Road ", "Metal Road", "Gravel Road",
			"Not Yet Formed"};

	final String[] CQ19_SP = new String[]{"Select", "Lower than Road level",
			"Same as Road level", "Higher than Road level"};

	TableLayout main;
	EditText edt_corner1,edt_corner2,edt_roadName;
	/**
	 * Parallel lists in which one index is one road-width row; gridCreation and QuestionData read
	 * all three lists at each index of corner1, so all three must stay the same length.
	 */
	ArrayList corner1 = new ArrayList();
	ArrayList corner2 = new ArrayList();
	ArrayList nameRoad= new ArrayList();

	/**
	 * Index of the last item picked in any customSpinner dialog; it is shared by all pickers.
	 */
	int selectedval;
	String responseValue,responseEnquiry;
	/**
	 * Payload built by QuestionData and read by SaveInspectionTask on its worker thread, so the
	 * task has to be started only after obj is complete, which QuestionData does by starting it
	 * last.
	 */
	JSONObject obj =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmda_inspection_form_static);
		// Routes uncaught exceptions on threads that have no handler of their own to the app's
		// handler, with this activity as its context.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
		// Falls back to 0 when the intent has no "Proposalid" extra, and the fetch then asks for
		// proposal 0.
		proposalid= getIntent().getIntExtra("Proposalid",0);

		// Inspection
		txt_AplicantName = (TextView) findViewById(R.id.AplicantName);
		txt_FileNo = (TextView) findViewById(R.id.FileNo);
		txt_SiteAdd = (TextView) findViewById(R.id.SiteAddress);
		txt_ProposalDetail = (TextView) findViewById(R.id.ProposalDetails);
		txt_InspectionDate = (EditText) findViewById(R.id.InspectionDate);
		sp_CQ1 = (EditText) findViewById(R.id.CQ1);
		edt_CQ2 = (EditText) findViewById(R.id.CQ2);
		sp_CQ3 = (EditText) findViewById(R.id.CQ3);
		edt_CQ4 = (EditText) findViewById(R.id.CQ4);
		rdG_CQ5 = (RadioGroup) findViewById(R.id.CQ5);
		CQ5_1 = (RadioButton) findViewById(R.id.CQ5_1);
		CQ5_2 = (RadioButton) findViewById(R.id.CQ5_2);
		CQ6 = (RadioGroup) findViewById(R.id.CQ6);
		CQ6_1 = (RadioButton) findViewById(R.id.CQ6_1);
		CQ6_2 = (RadioButton) findViewById(R.id.CQ6_2);
		CQ7 = (RadioGroup) findViewById(R.id.CQ7);
		CQ7_1 = (RadioButton) findViewById(R.id.CQ7_1);
		CQ7_2 = (RadioButton) findViewById(R.id.CQ7_2);
		edt_CQ8 = (EditText) findViewById(R.id.CQ8);
		sp_CQ9 = (EditText) findViewById(R.id.CQ9);
		sp_CQ10 = (EditText) findViewById(R.id.CQ10);
		edt_CQ11 = (EditText) findViewById(R.id.CQ11);
		edt_CQ12 = (EditText) findViewById(R.id.CQ12);
		edt_CQ13 = (EditText) findViewById(R.id.CQ13);
		edt_CQ14 = (EditText) findViewById(R.id.CQ14);
		edt_CQ15 = (EditText) findViewById(R.id.CQ15);
		edt_CQ16 = (EditText) findViewById(R.id.CQ16);
		edt_CQ17 = (EditText) findViewById(R.id.CQ17);
		edt_CQ18 = (EditText) findViewById(R.id.CQ18);
		sp_CQ19 = (EditText) findViewById(R.id.CQ19);
		edt_CQ20 = (EditText) findViewById(R.id.CQ20);
		CQ21 = (RadioGroup) findViewById(R.id.CQ21);
		CQ21_1 = (RadioButton) findViewById(R.id.CQ21_1);
		CQ21_2 = (RadioButton) findViewById(R.id.CQ21_2);
		CQ22 = (RadioGroup) findViewById(R.id.CQ22);
		CQ22_1 = (RadioButton) findViewById(R.id.CQ22_1);
		CQ22_2 = (RadioButton) findViewById(R.id.CQ22_2);
		CQ23 = (RadioGroup) findViewById(R.id.CQ23);
		CQ23_1 = (RadioButton) findViewById(R.id.CQ23_1);
		CQ23_2 = (RadioButton) findViewById(R.id.CQ23_2);
		CQ24 = (RadioGroup) findViewById(R.id.CQ24);
		CQ24_1 = (RadioButton) findViewById(R.id.CQ24_1);
		CQ24_2 = (RadioButton) findViewById(R.id.CQ24_2);
		CQ25 = (RadioGroup) findViewById(R.id.CQ25);
		CQ25_1 = (RadioButton) findViewById(R.id.CQ25_1);
		CQ25_2 = (RadioButton) findViewById(R.id.CQ25_2);
		edt_CQ26 = (EditText) findViewById(R.id.CQ26);
		CQ27 = (RadioGroup) findViewById(R.id.CQ27);
		CQ27_1 = (RadioButton) findViewById(R.id.CQ27_1);
		CQ27_2 = (RadioButton) findViewById(R.id.CQ27_2);
		edt_CQ28 = (EditText) findViewById(R.id.CQ28);
		edt_CQ29 = (EditText) findViewById(R.id.CQ29);
		edt_CQ30 = (EditText) findViewById(R.id.CQ30);
		edt_CQ31 = (EditText) findViewById(R.id.CQ31);
		edt_CQ32 = (EditText) findViewById(R.id.CQ32);
		edt_CQ33 = (EditText) findViewById(R.id.CQ33);
		edt_CQ34 = (EditText) findViewById(R.id.CQ34);
		CQ35 = (RadioGroup) findViewById(R.id.CQ35);
		CQ35_1 = (RadioButton) findViewById(R.id.CQ35_1);
		CQ35_2 = (RadioButton) findViewById(R.id.CQ35_2);
		CQ35_3 = (RadioButton) findViewById(R.id.CQ35_3);
		edt_CQ36 = (EditText) findViewById(R.id.CQ36);
		edt_CQ37 = (EditText) findViewById(R.id.CQ37);
		edt_CQ38 = (EditText) findViewById(R.id.CQ38);
		edt_CQ39 = (EditText) findViewById(R.id.CQ39);
		CQ40 = (RadioGroup) findViewById(R.id.CQ40);
		CQ40_1 = (RadioButton) findViewById(R.id.CQ40_1);
		CQ40_2 = (RadioButton) findViewById(R.id.CQ40_2);
		CQ41 = (RadioGroup) findViewById(R.id.CQ41);
		CQ41_1 = (RadioButton) findViewById(R.id.CQ41_1);
		CQ41_2 = (RadioButton) findViewById(R.id.CQ41_2);
		edt_CQ42 = (EditText) findViewById(R.id.CQ42);
		edt_CQ43 = (EditText) findViewById(R.id.CQ43);
		edt_CQ44 = (EditText) findViewById(R.id.CQ44);
		edt_CQ45 = (EditText) findViewById(R.id.CQ45);
		edt_CQ46 = (EditText) findViewById(R.id.CQ46);
		edt_CQ47 = (EditText) findViewById(R.id.CQ47);
		edt_CQ48 = (EditText) findViewById(R.id.CQ48);
		edt_CQ55 = (EditText) findViewById(R.id.CQ55);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioButton_1 = (RadioButton) findViewById(R.id.radioButton_1);
		radioButton_2 = (RadioButton) findViewById(R.id.radioButton_2);
		chk_50 = (CheckBox) findViewById(R.id.chk_50);
		chk_51 = (CheckBox) findViewById(R.id.chk_51);
		chk_52 = (CheckBox) findViewById(R.id.chk_52);
		chk_53 = (CheckBox) findViewById(R.id.chk_53);
		chk_54 = (CheckBox) findViewById(R.id.chk_54);

		scrollView1 =(ScrollView) findViewById(R.id.scrollView1);
		scrollView2 =(ScrollView) findViewById(R.id.scrollView2);
		main = (TableLayout) findViewById(R.id.main);
		btn_save = (Button) findViewById(R.id.btn_save);
		Add = (Button) findViewById(R.id.Add);

		row_CQ26 = (TableRow) findViewById(R.id.row_CQ26);
		row_CQ28 = (TableRow) findViewById(R.id.row_CQ28);
		row_2 = (TableRow) findViewById(R.id.row_2);
		row_3 = (TableRow) findViewById(R.id.row_3);
		row_4 = (TableRow) findViewById(R.id.row_4);
		row_5 = (TableRow) findViewById(R.id.row_5);
		row_6 = (TableRow) findViewById(R.id.row_6);
		row_7 = (TableRow) findViewById(R.id.row_7);
		row_8 = (TableRow) findViewById(R.id.row_8);

		row_36 = (TableRow) findViewById(R.id.row_36);
		row_37 = (TableRow) findViewById(R.id.row_37);
		row_38 = (TableRow) findViewById(R.id.row_38);
		row_39 = (TableRow) findViewById(R.id.row_39);
		row_40 = (TableRow) findViewById(R.id.row_40);
		row_41 = (TableRow) findViewById(R.id.row_41);

		row_title = (TableRow) findViewById(R.id.row_title);
		row_line = (TableRow) findViewById(R.id.row_line);


		// SiteVisitFlag 1 allows editing; any other value makes the form read-only
		SharedPreferences prefsSiteVisit = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
		// An absent key reads as 0, so the form opens read-only until the flag has been stored as
		// 1.
		SiteVisitFlagval = prefsSiteVisit.getInt("SiteVisitFlag", 0);
		
		if(SiteVisitFlagval==1)
		{
			btn_save.setVisibility(View.VISIBLE);
			Add.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_save.setVisibility(View.GONE);
			Add.setVisibility(View.GONE);
			// CQ5 to CQ7 and the panel buttons are made unclickable while the other radio buttons
			// are disabled; either way, the user cannot change the answer.
			radioButton_1.setClickable(false);
			radioButton_2.setClickable(false);
			txt_InspectionDate.setEnabled(false);
			sp_CQ1.setEnabled(false);
			edt_CQ2.setEnabled(false);
			sp_CQ3.setEnabled(false);
			edt_CQ4.setEnabled(false);
			CQ5_1.setClickable(false);
			CQ5_2.setClickable(false);
			CQ6_1.setClickable(false);
			CQ6_2.setClickable(false);
			CQ7_1.setClickable(false);
			CQ7_2.setClickable(false);
			edt_CQ8.setEnabled(false);
			sp_CQ9.setEnabled(false);
			sp_CQ10.setEnabled(false);
			edt_CQ11.setEnabled(false);
			edt_CQ12.setEnabled(false);
			edt_CQ13.setEnabled(false);
			edt_CQ14.setEnabled(false);
			edt_CQ15.setEnabled(false);
			edt_CQ16.setEnabled(false);
			edt_CQ17.setEnabled(false);
			edt_CQ18.setEnabled(false);
			sp_CQ19.setEnabled(false);
			edt_CQ20.setEnabled(false);
			CQ21_1.setEnabled(false);
			CQ21_2.setEnabled(false);
			CQ22_1.setEnabled(false);
			CQ22_2.setEnabled(false);
			CQ23_1.setEnabled(false);
			CQ23_2.setEnabled(false);
			CQ24_1.setEnabled(false);
			CQ24_2.setEnabled(false);
			CQ25_1.setEnabled(false);
			CQ25_2.setEnabled(false);
			edt_CQ26.setEnabled(false);
			CQ27_1.setEnabled(false);
			CQ27_2.setEnabled(false);
			edt_CQ28.setEnabled(false);
			edt_CQ29.setEnabled(false);
			edt_CQ30.setEnabled(false);
			edt_CQ31.setEnabled(false);
			edt_CQ32.setEnabled(false);
			edt_CQ33.setEnabled(false);
			edt_CQ34.setEnabled(false);
			CQ35_1.setEnabled(false);
			CQ35_2.setEnabled(false);
			CQ35_3.setEnabled(false);
			edt_CQ36.setEnabled(false);
			edt_CQ37.setEnabled(false);
			edt_CQ38.setEnabled(false);
			edt_CQ39.setEnabled(false);
			CQ40_1.setEnabled(false);
			CQ40_2.setEnabled(false);
			CQ41_1.setEnabled(false);
			CQ41_2.setEnabled(false);
			edt_CQ42.setEnabled(false);
			edt_CQ43.setEnabled(false);
			edt_CQ44.setEnabled(false);
			edt_CQ45.setEnabled(false);
			edt_CQ46.setEnabled(false);
			edt_CQ47.setEnabled(false);
			edt_CQ48.setEnabled(false);
			edt_CQ55.setEnabled(false);
			chk_50.setEnabled(false);
			chk_51.setEnabled(false);
			chk_52.setEnabled(false);
			chk_53.setEnabled(false);
			chk_54.setEnabled(false);
		}

		// Click listeners, not group change listeners, switch the panels, so the setChecked calls
		// made when the fetch arrives do not fire them; that is why the fetch sets panel
		// visibility itself.
		radioButton_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				scrollView1.setVisibility(View.VISIBLE);
				scrollView2.setVisibility(View.GONE);
			}
		});

		radioButton_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				scrollView1.setVisibility(View.GONE);
				scrollView2.setVisibility(View.VISIBLE);
			}
		});


		// Not focusable, so a tap opens the date picker instead of the keyboard; the click
		// listener still fires.
		txt_InspectionDate.setFocusable(false);
		txt_InspectionDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker always opens at today's date, not at the date already in the field.
				Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				System.out.println("the selected "+mDay);
				DatePickerDialog dialog = new DatePickerDialog(InspectionFormActivity_static.this,
						new mDateSetListener(), mYear, mMonth, mDay);
				dialog.show();
			}
		});

		// Runs after the views are bound; its reply arrives later on the UI thread and overwrites
		// whatever the fields show by then.
		JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData = new JsonAsyncGetCMDASiteVisitData();
		jaJsonAsyncGetCMDASiteVisitData.execute();

		sp_CQ1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The third argument tells customSpinner which int answer field to update with the
				// picked index.
				customSpinner(CQ1_SP, sp_CQ1, "CQ1_val");

			}
		});

		sp_CQ3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customSpinner(CQ3_SP, sp_CQ3, "CQ3_val");

			}
		});

		sp_CQ9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customSpinner(CQ9_SP, sp_CQ9, "CQ9_val");

			}
		});


		sp_CQ10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customSpinner(CQ10_SP, sp_CQ10, "CQ10_val");

			}
		});

		sp_CQ19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customSpinner(CQ19_SP, sp_CQ19, "CQ19_val");

			}
		});

		// Answer 1 reveals the CQ26 detail row and answer 2 hides it; QuestionData still reads
		// edt_CQ26 either way.
		CQ25_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				row_CQ26.setVisibility(View.VISIBLE);
			}
		});

		CQ25_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				row_CQ26.setVisibility(View.GONE);
			}
		});

		CQ27_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				row_CQ28.setVisibility(View.VISIBLE);

			}
		});

		CQ27_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				row_CQ28.setVisibility(View.GONE);

			}
		});

		// Only the first of the three CQ35 options shows rows 36 to 41; the other two hide them.
		CQ35_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				row_36.setVisibility(View.VISIBLE);
				row_37.setVisibility(View.VISIBLE);
				row_38.setVisibility(View.VISIBLE);
				row_39.setVisibility(View.VISIBLE);
				row_40.setVisibility(View.VISIBLE);
				row_41.setVisibility(View.VISIBLE);
			}
		});

		CQ35_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				row_36.setVisibility(View.GONE);
				row_37.setVisibility(View.GONE);
				row_38.setVisibility(View.GONE);
				row_39.setVisibility(View.GONE);
				row_40.setVisibility(View.GONE);
				row_41.setVisibility(View.GONE);

			}
		});

		CQ35_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				row_36.setVisibility(View.GONE);
				row_37.setVisibility(View.GONE);
				row_38.setVisibility(View.GONE);
				row_39.setVisibility(View.GONE);
				row_40.setVisibility(View.GONE);
				row_41.setVisibility(View.GONE);
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				QuestionData();
			}
		});

		Add.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// -1 tells openDialog to append a new road row instead of replacing an existing
				// one.
				openDialog(-1);
			}
		});

	}

	/**
	 * Copies every widget into the answer fields, builds obj, and starts the save unless no
	 * inspection date is set. When CQ49 is "1", the panel-one answers and the road-width list are
	 * sent, with CQ50 to CQ54 as false. Any other value, including "" when neither panel button is
	 * checked, sends "" for CQ1 to CQ48 and CQ55, sends the checkbox values, and sends "" in place
	 * of the list. The ids from the fetch and the date are sent on both paths.
	 */
	public void QuestionData() {

		CQ2_val = edt_CQ2.getText().toString();
		CQ4_val = edt_CQ4.getText().toString();

		if (CQ5_1.isChecked()) {
			CQ5_val = "1";
		} else if (CQ5_2.isChecked()) {
			CQ5_val = "2";
		} else {
			CQ5_val = "";
		}

		if (CQ6_1.isChecked()) {
			CQ6_val = "1";
		} else if (CQ6_2.isChecked()) {
			CQ6_val = "2";
		} else {
			CQ6_val = "";
		}

		if (CQ7_1.isChecked()) {
			CQ7_val = "1";
		} else if (CQ7_2.isChecked()) {
			CQ7_val = "2";
		} else {
			CQ7_val = "";
		}

		CQ8_val = edt_CQ8.getText().toString();

		CQ11_val = edt_CQ11.getText().toString();
		CQ12_val = edt_CQ12.getText().toString();
		CQ13_val = edt_CQ13.getText().toString();
		CQ14_val = edt_CQ14.getText().toString();
		CQ15_val = edt_CQ15.getText().toString();
		CQ16_val = edt_CQ16.getText().toString();
		CQ17_val = edt_CQ17.getText().toString();
		CQ18_val = edt_CQ18.getText().toString();
		CQ20_val = edt_CQ20.getText().toString();

		if (CQ21_1.isChecked()) {
			CQ21_val = "1";
		} else if (CQ21_2.isChecked()) {
			CQ21_val = "2";
		} else {
			CQ21_val = "";
		}

		if (CQ22_1.isChecked()) {
			CQ22_val = "1";
		} else if (CQ22_2.isChecked()) {
			CQ22_val = "2";
		} else {
			CQ22_val = "";
		}

		if (CQ23_1.isChecked()) {
			CQ23_val = "1";
		} else if (CQ23_2.isChecked()) {
			CQ23_val = "2";
		} else {
			CQ23_val = "";
		}

		if (CQ24_1.isChecked()) {
			CQ24_val = "1";
		} else if (CQ24_2.isChecked()) {
			CQ24_val = "2";
		} else {
			CQ24_val = "";
		}

		if (CQ25_1.isChecked()) {
			CQ25_val = "1";
		} else if (CQ25_2.isChecked()) {
			CQ25_val = "2";
		} else {
			CQ25_val = "";
		}

		CQ26_val = edt_CQ26.getText().toString();
		if (CQ27_1.isChecked()) {
			CQ27_val = "1";
		} else if (CQ27_2.isChecked()) {
			CQ27_val = "2";
		} else {
			CQ27_val = "";
		}

		CQ28_val = edt_CQ28.getText().toString();
		CQ29_val = edt_CQ29.getText().toString();
		CQ30_val = edt_CQ30.getText().toString();
		CQ31_val = edt_CQ31.getText().toString();
		CQ32_val = edt_CQ32.getText().toString();
		CQ33_val = edt_CQ33.getText().toString();
		CQ34_val = edt_CQ34.getText().toString();

		if (CQ35_1.isChecked()) {
			CQ35_val = "1";
		} else if (CQ35_2.isChecked()) {
			CQ35_val = "2";
		}else if (CQ35_3.isChecked()) {
			CQ35_val = "3";
		} else {
			CQ35_val = "";
		}

		CQ36_val = edt_CQ36.getText().toString();
		CQ37_val = edt_CQ37.getText().toString();
		CQ38_val = edt_CQ38.getText().toString();
		CQ39_val = edt_CQ39.getText().toString();

		if (CQ40_1.isChecked()) {
			CQ40_val = "1";
		} else if (CQ40_2.isChecked()) {
			CQ40_val = "2";
		} else {
			CQ40_val = "";
		}

		if (CQ41_1.isChecked()) {
			CQ41_val = "1";
		} else if (CQ41_2.isChecked()) {
			CQ41_val = "2";
		} else {
			CQ41_val = "";
		}

		CQ42_val = edt_CQ42.getText().toString();
		CQ43_val = edt_CQ43.getText().toString();
		CQ44_val = edt_CQ44.getText().toString();
		CQ45_val = edt_CQ45.getText().toString();
		CQ46_val = edt_CQ46.getText().toString();
		CQ47_val = edt_CQ47.getText().toString();
		CQ48_val = edt_CQ48.getText().toString();
		CQ55_val = edt_CQ55.getText().toString();

		if (radioButton_1.isChecked()) {
			CQ49_val = "1";
		} else if (radioButton_2.isChecked()) {
			CQ49_val = "2";
		} else {
			CQ49_val = "";
		}

		CQ50_val=chk_50.isChecked();
		CQ51_val=chk_51.isChecked();
		CQ52_val=chk_52.isChecked();
		CQ53_val=chk_53.isChecked();
		CQ54_val=chk_54.isChecked();

		// An exception anywhere in this block is caught and dropped with no message, and the save
		// is then not started.
		try {
			JSONArray jsonArray = new JSONArray();
			// The row count comes from corner1 alone, so corner2 and nameRoad must hold at least
			// as many entries.
			int tableCount=corner1.size();
			for (int i=0;i<tableCount;i++)
			{
				JSONObject jObj = new JSONObject();
				// Values go in with the type they were stored with: strings from the dialog, or
				// whatever JSON type the fetch reply held.
				jObj.put("Corner1", corner1.get(i));
				jObj.put("Corner2", corner2.get(i));
				jObj.put("RoadName", nameRoad.get(i));
				jsonArray.put(jObj);
			}

			obj = new JSONObject();
			// These keys are sent on both paths.
			obj.put("CQ49",CQ49_val);
			obj.put("SiteInspectionDate",txt_InspectionDate.getText().toString());
			obj.put("FlowID", FlowID);
			obj.put("ProposalID", proposalid);
			obj.put("VisitBy", VisitBy);
			obj.put("VisitByPostID", VisitByPostID);
			obj.put("SiteVisitID", SiteVisitID);

			// For example, a form with neither panel button checked has CQ49_val "", so it takes
			// the else branch and its panel-one answers are blanked.
			if (CQ49_val.equalsIgnoreCase("1")) {
				// Picker answers go out as ints, e.g. picking "Tar Road" for CQ10 sends 2.
				obj.put("CQ1",CQ1_val);
				obj.put("CQ2",CQ2_val);
				obj.put("CQ3",CQ3_val);
				obj.put("CQ4",CQ4_val);
				obj.put("CQ5",CQ5_val);
				obj.put("CQ6",CQ6_val);
				obj.put("CQ7",CQ7_val);
				obj.put("CQ8",CQ8_val);
				obj.put("CQ9",CQ9_val);
				obj.put("CQ10",CQ10_val);
				obj.put("CQ11",CQ11_val);
				obj.put("CQ12",CQ12_val);
				obj.put("CQ13",CQ13_val);
				obj.put("CQ14",CQ14_val);
				obj.put("CQ15",CQ15_val);
				obj.put("CQ16",CQ16_val);
				obj.put("CQ17",CQ17_val);
				obj.put("CQ18",CQ18_val);
				System.out.println("CQ19_val in saving===>" + CQ19_val);
				obj.put("CQ19",CQ19_val);
				obj.put("CQ20",CQ20_val);
				obj.put("CQ21",CQ21_val);
				obj.put("CQ22",CQ22_val);
				obj.put("CQ23",CQ23_val);
				obj.put("CQ24",CQ24_val);
				obj.put("CQ25",CQ25_val);
				obj.put("CQ26",CQ26_val);
				obj.put("CQ27",CQ27_val);
				obj.put("CQ28",CQ28_val);
				obj.put("CQ29",CQ29_val);
				obj.put("CQ30",CQ30_val);
				obj.put("CQ31",CQ31_val);
				obj.put("CQ32",CQ32_val);
				obj.put("CQ33",CQ33_val);
				obj.put("CQ34",CQ34_val);
				obj.put("CQ35",CQ35_val);
				obj.put("CQ36",CQ36_val);
				obj.put("CQ37",CQ37_val);
				obj.put("CQ38",CQ38_val);
				obj.put("CQ39",CQ39_val);
				obj.put("CQ40",CQ40_val);
				obj.put("CQ41",CQ41_val);
				obj.put("CQ42",CQ42_val);
				obj.put("CQ43",CQ43_val);
				obj.put("CQ44",CQ44_val);
				obj.put("CQ45",CQ45_val);
				obj.put("CQ46",CQ46_val);
				obj.put("CQ47",CQ47_val);
				obj.put("CQ48",CQ48_val);
				obj.put("CQ55",CQ55_val);
				obj.put("CQ50",false);
				obj.put("CQ51",false);
				obj.put("CQ52",false);
				obj.put("CQ53",false);
				obj.put("CQ54",false);
				obj.put("SiteInspectionRoadWidthList",jsonArray);
			}
			else
			{
				obj.put("CQ1","");
				obj.put("CQ2","");
				obj.put("CQ3","");
				obj.put("CQ4","");
				obj.put("CQ5","");
				obj.put("CQ6","");
				obj.put("CQ7","");
				obj.put("CQ8","");
				obj.put("CQ9","");
				obj.put("CQ10","");
				obj.put("CQ11","");
				obj.put("CQ12","");
				obj.put("CQ13","");
				obj.put("CQ14","");
				obj.put("CQ15","");
				obj.put("CQ16","");
				obj.put("CQ17","");
				obj.put("CQ18","");
				obj.put("CQ19","");
				obj.put("CQ20","");
				obj.put("CQ21","");
				obj.put("CQ22","");
				obj.put("CQ23","");
				obj.put("CQ24","");
				obj.put("CQ25","");
				obj.put("CQ26","");
				obj.put("CQ27","");
				obj.put("CQ28","");
				obj.put("CQ29","");
				obj.put("CQ30","");
				obj.put("CQ31","");
				obj.put("CQ32","");
				obj.put("CQ33","");
				obj.put("CQ34","");
				obj.put("CQ35","");
				obj.put("CQ36","");
				obj.put("CQ37","");
				obj.put("CQ38","");
				obj.put("CQ39","");
				obj.put("CQ40","");
				obj.put("CQ41","");
				obj.put("CQ42","");
				obj.put("CQ43","");
				obj.put("CQ44","");
				obj.put("CQ45","");
				obj.put("CQ46","");
				obj.put("CQ47","");
				obj.put("CQ48","");
				obj.put("CQ55","");
				obj.put("CQ50",CQ50_val);
				obj.put("CQ51",CQ51_val);
				obj.put("CQ52",CQ52_val);
				obj.put("CQ53",CQ53_val);
				obj.put("CQ54",CQ54_val);
				obj.put("SiteInspectionRoadWidthList","");
			}

			// The check runs only after obj is built; a date picked with the picker always ends in
			// a space, so only a field that was never set stays "".
			if(txt_InspectionDate.getText().toString().equalsIgnoreCase(""))
			{
				Toast.makeText(InspectionFormActivity_static.this, "Please select Inspection Date",Toast.LENGTH_LONG).show();
			}
			else
			{
				SaveInspectionTask jaSaveInspectionTask = new SaveInspectionTask();
				jaSaveInspectionTask.execute();
			}

		} catch (Exception e) {
		}
	}


	// Writes the picked date into the inspection date field as M/D/YYYY
	class mDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {

			// monthOfYear is zero-based, hence the +1 below; year Y, month index 2 and day 7 give
			// "3/7/Y" followed by a space.
			int mYear = year;
			int mMonth = monthOfYear;
			int mDay = dayOfMonth;
			txt_InspectionDate.setText(new StringBuilder().append(mMonth + 1)
					.append("/").append(mDay).append("/").append(mYear)
					.append(" "));
		}
	}

	//Save CMDASiteVisitData 
	private class SaveInspectionTask extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		/**
		 * Shown on the UI thread before the request starts and dismissed in onPostExecute.
		 */
		protected void onPreExecute() {
			dialog = ProgressDialog
					.show(InspectionFormActivity_static.this,
							"",
							Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// The endpoint is built from AppConstant values, with AppConstant.NewSite as the last
			// path segment.
			String URL =AppConstant.URLlink1+"/saveCMDASiteVisit/"+AppConstant.NewSite;
			System.out.println("URL=>"+URL);
			try {
				System.out.println("final JSON Created ==>"+obj.toString());
			} catch (Exception e) {
			}
			// Sends obj as JSON text, and the reply string, whatever it holds, is passed to
			// onPostExecute.
			return ServiceConnection.PostAPI(URL, obj.toString());
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first, so it closes even when parsing the reply fails below.
			dialog.dismiss();
			System.out.println("result of image uploading=>" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String success =jsonObject.getString("success");
				// This local shadows the activity's SiteVisitID, so the returned id is only
				// printed and checked, and the field keeps the value from the fetch.
				int SiteVisitID=jsonObject.getInt("SiteVisitID");
				System.out.println("SiteVisitID=>"+SiteVisitID);
				// Success needs both a positive SiteVisitID and the message "Data saved." (case
				// ignored). No reply, or one lacking either key, throws into the catch below, which
				// tells it as not saved.
				if(SiteVisitID>0&& success.equalsIgnoreCase("Data saved."))
				{
					Toast.makeText(InspectionFormActivity_static.this, "Site visit data saved.", Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(InspectionFormActivity_static.this, "Site visit data not saved.", Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e)
			{
				System.out.println("exception==>"+e.toString());
				Toast.makeText(InspectionFormActivity_static.this, "Site visit data not saved.", Toast.LENGTH_LONG).show();
			}
		}
	}


	//Get CMDASiteVisitData to display
	public class JsonAsyncGetCMDASiteVisitData extends AsyncTask<String,Void,String>
	{
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			// The request carries proposalid and AppConstant.AUTHENTICATION_KEY as path segments.
			String URL =AppConstant.URLlink1+"/GetCMDASiteVisitData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY;
			System.out.println("URL==>"+AppConstant.URLlink1+"/GetCMDASiteVisitData/"+proposalid);
			return ServiceConnection.GetAPI(URL);
		}
		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>"+responseEnquiry);
			// A null reply leaves the form with its layout defaults and all ids at 0.
			if(responseEnquiry!=null)
			{
				try {

					// This local shadows the activity's obj, so parsing the reply does not touch
					// the save payload.
					JSONObject obj = new JSONObject(responseEnquiry);
					String SiteInspectionDate = obj.getString("SiteInspectionDate");
					// org.json's getString turns a JSON null into the text "null", so that text is
					// treated as empty here and below.
					if (SiteInspectionDate.equalsIgnoreCase("") || SiteInspectionDate.equalsIgnoreCase("null")) {
						SiteInspectionDate="";
					}
					String ApplicantName = obj.getString("ApplicantName");
					String FileNo = obj.getString("FileNo");
					String SiteAddress= obj.getString("SiteAddress");
					String ProposalDetails= obj.getString("ProposalDetails");
					if (ProposalDetails.equalsIgnoreCase("null")) {
						ProposalDetails="";
					}

					// getInt throws when a key is missing or not numeric, which skips the rest of
					// the fill into the catch at the end.
					FlowID =obj.getInt("FlowID");
					VisitBy =obj.getInt("VisitBy");
					VisitByPostID =obj.getInt("VisitByPostID");
					SiteVisitID =obj.getInt("SiteVisitID");

					txt_AplicantName.setText(ApplicantName);
					txt_FileNo.setText(FileNo);
					txt_SiteAdd.setText(SiteAddress);
					txt_ProposalDetail.setText(ProposalDetails);
					txt_InspectionDate.setText(SiteInspectionDate);


					// A missing or empty CQ49 counts as panel one; e.g. "null" gives CQ49 = 1,
					// which checks radioButton_1 and shows scrollView1.
					CQ49_val = obj.getString("CQ49");
					int CQ49=0;
					if (CQ49_val.equalsIgnoreCase("") || CQ49_val.equalsIgnoreCase("null")) {
						CQ49=1;
					}
					else {
						CQ49 = Integer.parseInt(CQ49_val);
					}

					System.out.println("CQ49==>"+CQ49);
					if (CQ49 == 1) {
						radioButton_1.setChecked(true);
					}
					else if (CQ49 == 2) {
						radioButton_2.setChecked(true);
					}

					// Values other than 1 and 2 leave both panels and both buttons as the layout
					// defines them.
					if (CQ49 == 1)
					{
						scrollView1.setVisibility(View.VISIBLE);
						scrollView2.setVisibility(View.GONE);

						// An empty picker answer becomes 0 ("Select"); the value is also stored in
						// CQ1_val, so saving without reopening the picker sends the same index.
						String CQ1_Val = obj.getString("CQ1");
						int CQ1=0;
						if (CQ1_Val.equalsIgnoreCase("") || CQ1_Val.equalsIgnoreCase("null")) {
							CQ1  =0;
							CQ1_val= Integer.parseInt("0");
						}
						else
						{
							CQ1 = Integer.parseInt(CQ1_Val);
							CQ1_val= Integer.parseInt(CQ1_Val);
							// Answer 1 ("Site Vacant") hides rows 2 to 8 with the title and line
							// rows, and any other non-empty answer shows them, while an empty
							// answer leaves them as the layout has them.
							if (CQ1==1)
							{
								row_2.setVisibility(View.GONE);
								row_3.setVisibility(View.GONE);
								row_4.setVisibility(View.GONE);
								row_5.setVisibility(View.GONE);
								row_6.setVisibility(View.GONE);
								row_7.setVisibility(View.GONE);
								row_8.setVisibility(View.GONE);
								row_title.setVisibility(View.GONE);
								row_line.setVisibility(View.GONE);
							}
							else
							{
								row_2.setVisibility(View.VISIBLE);
								row_3.setVisibility(View.VISIBLE);
								row_4.setVisibility(View.VISIBLE);
								row_5.setVisibility(View.VISIBLE);
								row_6.setVisibility(View.VISIBLE);
								row_7.setVisibility(View.VISIBLE);
								row_8.setVisibility(View.VISIBLE);
								row_title.setVisibility(View.VISIBLE);
								row_line.setVisibility(View.VISIBLE);
							}

						}

						String CQ2 = obj.getString("CQ2");
						if (CQ2 .equalsIgnoreCase("null")) {
							CQ2="";
						}

						String CQ3_Val = obj.getString("CQ3");
						int CQ3=0;
						if (CQ3_Val.equalsIgnoreCase("") || CQ3_Val.equalsIgnoreCase("null")) {
							CQ3  =0;
							CQ3_val= Integer.parseInt("0");
						}
						else {
							CQ3 = Integer.parseInt(CQ3_Val);
							CQ3_val= Integer.parseInt(CQ3_Val);
						}
						String CQ4 = obj.getString("CQ4");
						if (CQ4 .equalsIgnoreCase("null")) {
							CQ4="";
						}

						// This local shadows the String field of the same name; radio answers use
						// -1 for "no answer", so no button gets checked.
						String CQ5_val = obj.getString("CQ5");
						int CQ5=-1;

						if (CQ5_val.equalsIgnoreCase("") || CQ5_val.equalsIgnoreCase("null")) {
							CQ5  =-1;
						}
						else
						{
							// Integer.parseInt throws on non-numeric text, so a bad value ends the
							// fill at this point through the catch.
							CQ5 = Integer.parseInt(CQ5_val);
						}

						String CQ6_val = obj.getString("CQ6");
						int CQ6=-1;

						if (CQ6_val.equalsIgnoreCase("") || CQ6_val.equalsIgnoreCase("null")) {
							CQ6  =-1;
						}
						else
						{
							CQ6 = Integer.parseInt(CQ6_val);
						}

						String CQ7_val = obj.getString("CQ7");
						int CQ7=-1;

						if (CQ7_val.equalsIgnoreCase("") || CQ7_val.equalsIgnoreCase("null")) {
							CQ7  =-1;
						}
						else
						{
							CQ7 = Integer.parseInt(CQ7_val);
						}

						String CQ8 = obj.getString("CQ8");
						if (CQ8 .equalsIgnoreCase("null")) {
							CQ8="";
						}

						String CQ9_Val= obj.getString("CQ9");
						int CQ9=0;
						if (CQ9_Val.equalsIgnoreCase("") || CQ9_Val.equalsIgnoreCase("null")) {
							CQ9 =0;
							CQ9_val= Integer.parseInt("0");
						}
						else
						{
							CQ9 = Integer.parseInt(CQ9_Val);
							CQ9_val= Integer.parseInt(CQ9_Val);
						}

						String CQ10_Val= obj.getString("CQ10");
						int CQ10=0;
						if (CQ10_Val.equalsIgnoreCase("") || CQ10_Val.equalsIgnoreCase("null")) {
							CQ10 =0;
							CQ10_val= Integer.parseInt("0");
						}
						else
						{
							CQ10 = Integer.parseInt(CQ10_Val);
							CQ10_val= Integer.parseInt(CQ10_Val);
						}

						String CQ11= obj.getString("CQ11");
						if (CQ11 .equalsIgnoreCase("null")) {
							CQ11="";
						}

						String CQ12= obj.getString("CQ12");
						if (CQ12 .equalsIgnoreCase("null")) {
							CQ12="";
						}

						// Prefix for the debug prints of the road-width rows further down.
						String s = "value=>";
						String CQ13= obj.getString("CQ13");
						if (CQ13.equalsIgnoreCase("null")) {
							CQ13="";
						}

						String CQ14= obj.getString("CQ14");
						if (CQ14.equalsIgnoreCase("null")) {
							CQ14="";
						}

						String CQ15= obj.getString("CQ15");
						if (CQ15.equalsIgnoreCase("null")) {
							CQ15="";
						}

						String CQ16 = obj.getString("CQ16");
						if (CQ16.equalsIgnoreCase("null")) {
							CQ16="";
						}

						String CQ17 = obj.getString("CQ17");
						if (CQ17.equalsIgnoreCase("null")) {
							CQ17="";
						}

						String CQ18= obj.getString("CQ18");
						if (CQ18.equalsIgnoreCase("null")) {
							CQ18="";
						}

						String CQ19_Val= obj.getString("CQ19");
						int CQ19=0;
						if (CQ19_Val.equalsIgnoreCase("") || CQ19_Val.equalsIgnoreCase("null")) {
							CQ19=0;
							CQ19_val= Integer.parseInt("0");
						}
						else {
							CQ19 = Integer.parseInt(CQ19_Val);
							CQ19_val= Integer.parseInt(CQ19_Val);
						}
						System.out.println("CQ19===>"+CQ19_val);
						String CQ20 = obj.getString("CQ20");

						if (CQ20 .equalsIgnoreCase("null")) {
							CQ20="";
						}

						String CQ21_val = obj.getString("CQ21");
						int CQ21=-1;

						if (CQ21_val.equalsIgnoreCase("") || CQ21_val.equalsIgnoreCase("null")) {
							CQ21  =-1;
						}
						else
						{
							CQ21 = Integer.parseInt(CQ21_val);
						}

						String CQ22_val = obj.getString("CQ22");
						int CQ22=-1;

						if (CQ22_val.equalsIgnoreCase("") || CQ22_val.equalsIgnoreCase("null")) {
							CQ22  =-1;
						}
						else
						{
							CQ22 = Integer.parseInt(CQ22_val);
						}
						String CQ23_val = obj.getString("CQ23");
						int CQ23=-1;

						if (CQ23_val.equalsIgnoreCase("") || CQ23_val.equalsIgnoreCase("null")) {
							CQ23  =-1;
						}
						else
						{
							CQ23 = Integer.parseInt(CQ23_val);
						}
						String CQ24_val = obj.getString("CQ24");
						int CQ24=-1;

						if (CQ24_val.equalsIgnoreCase("") || CQ24_val.equalsIgnoreCase("null")) {
							CQ24  =-1;
						}
						else
						{
							CQ24 = Integer.parseInt(CQ24_val);
						}
						String CQ25_val = obj.getString("CQ25");
						int CQ25=-1;

						if (CQ25_val.equalsIgnoreCase("") || CQ25_val.equalsIgnoreCase("null")) {
							CQ25  =-1;
						}
						else
						{
							CQ25 = Integer.parseInt(CQ25_val);
							// The row is toggled here as well, because setChecked below does not
							// fire the CQ25 click listeners.
							if(CQ25==1)
							{
								row_CQ26.setVisibility(View.VISIBLE);
							}
							if(CQ25==2)
							{
								row_CQ26.setVisibility(View.GONE);
							}
						}

						String CQ26 = obj.getString("CQ26");
						if (CQ26 .equalsIgnoreCase("null")) {
							CQ26="";
						}
						String CQ27_val = obj.getString("CQ27");
						int CQ27=-1;

						if (CQ27_val.equalsIgnoreCase("") || CQ27_val.equalsIgnoreCase("null")) {
							CQ27  =-1;
						}
						else
						{
							CQ27 = Integer.parseInt(CQ27_val);
							// As with CQ25, the detail row follows the stored answer because the
							// click listeners will not run.
							if(CQ27==1)
							{
								row_CQ28.setVisibility(View.VISIBLE);
							}
							else if(CQ27==2)
							{
								row_CQ28.setVisibility(View.GONE);
							}
						}
						String CQ28 = obj.getString("CQ28");
						if (CQ28 .equalsIgnoreCase("null") || CQ28.equalsIgnoreCase("") ) {
							CQ28="";
						}

						String CQ29 = obj.getString("CQ29");
						if (CQ29 .equalsIgnoreCase("null") || CQ29.equalsIgnoreCase("") ) {
							CQ29="";
						}

						String CQ30 = obj.getString("CQ30");
						if (CQ30 .equalsIgnoreCase("null") || CQ30.equalsIgnoreCase("") ) {
							CQ30="";
						}

						String CQ31 = obj.getString("CQ31");
						if (CQ31 .equalsIgnoreCase("null") || CQ31.equalsIgnoreCase("") ) {
							CQ31="";
						}

						String CQ32 = obj.getString("CQ32");
						if (CQ32 .equalsIgnoreCase("null") || CQ32.equalsIgnoreCase("") ) {
							CQ32="";
						}

						String CQ33 = obj.getString("CQ33");
						if (CQ33 .equalsIgnoreCase("null") || CQ33.equalsIgnoreCase("") ) {
							CQ33="";
						}

						String CQ34 = obj.getString("CQ34");
						if (CQ34 .equalsIgnoreCase("null") || CQ34.equalsIgnoreCase("") ) {
							CQ34="";
						}

						String CQ35_val = obj.getString("CQ35");
						int CQ35=-1;

						if (CQ35_val.equalsIgnoreCase("") || CQ35_val.equalsIgnoreCase("null")) {
							CQ35  =-1;
						}
						else
						{
							CQ35 = Integer.parseInt(CQ35_val);
						}


						// Unlike CQ25 and CQ27, rows 36 to 41 are hidden for every answer except
						// 1, including no answer.
						if (CQ35 == 1) {
							row_36.setVisibility(View.VISIBLE);
							row_37.setVisibility(View.VISIBLE);
							row_38.setVisibility(View.VISIBLE);
							row_39.setVisibility(View.VISIBLE);
							row_40.setVisibility(View.VISIBLE);
							row_41.setVisibility(View.VISIBLE);
						} else {
							row_36.setVisibility(View.GONE);
							row_37.setVisibility(View.GONE);
							row_38.setVisibility(View.GONE);
							row_39.setVisibility(View.GONE);
							row_40.setVisibility(View.GONE);
							row_41.setVisibility(View.GONE);
						}
						String CQ36 = obj.getString("CQ36");
						if (CQ36 .equalsIgnoreCase("null") || CQ36.equalsIgnoreCase("") ) {
							CQ36="";
						}

						String CQ37 = obj.getString("CQ37");
						if (CQ37 .equalsIgnoreCase("null") || CQ37.equalsIgnoreCase("") ) {
							CQ37="";
						}

						String CQ38 = obj.getString("CQ38");
						if (CQ38 .equalsIgnoreCase("null") || CQ38.equalsIgnoreCase("") ) {
							CQ38="";
						}

						String CQ39 = obj.getString("CQ39");
						if (CQ39 .equalsIgnoreCase("null") || CQ39.equalsIgnoreCase("") ) {
							CQ39="";
						}
						String CQ40_val = obj.getString("CQ40");
						int CQ40=-1;

						if (CQ40_val.equalsIgnoreCase("") || CQ40_val.equalsIgnoreCase("null")) {
							CQ40  =-1;
						}
						else
						{
							CQ40 = Integer.parseInt(CQ40_val);
						}

						String CQ41_val = obj.getString("CQ41");
						int CQ41=-1;

						if (CQ41_val.equalsIgnoreCase("") || CQ41_val.equalsIgnoreCase("null")) {
							CQ41  =-1;
						}
						else {
							CQ41 = Integer.parseInt(CQ41_val);
						}

						String CQ42 = obj.getString("CQ42");
						if (CQ42 .equalsIgnoreCase("null") || CQ42.equalsIgnoreCase("") ) {
							CQ42="";
						}

						String CQ43 = obj.getString("CQ43");
						if (CQ43 .equalsIgnoreCase("null") || CQ43.equalsIgnoreCase("") ) {
							CQ43="";
						}

						String CQ44 = obj.getString("CQ44");
						if (CQ44 .equalsIgnoreCase("null") || CQ44.equalsIgnoreCase("") ) {
							CQ44="";
						}

						String CQ45 = obj.getString("CQ45");
						if (CQ45 .equalsIgnoreCase("null") || CQ45.equalsIgnoreCase("") ) {
							CQ45="";
						}

						String CQ46 = obj.getString("CQ46");
						if (CQ46 .equalsIgnoreCase("null") || CQ46.equalsIgnoreCase("") ) {
							CQ46="";
						}

						String CQ47 = obj.getString("CQ47");
						if (CQ47 .equalsIgnoreCase("null") || CQ47.equalsIgnoreCase("") ) {
							CQ47="";
						}

						String CQ48 = obj.getString("CQ48");
						if (CQ48 .equalsIgnoreCase("null") || CQ48.equalsIgnoreCase("") ) {
							CQ48="";
						}

						String CQ55 = obj.getString("CQ55");
						if (CQ55.equalsIgnoreCase("null") || CQ55.equalsIgnoreCase("") ) {
							CQ55="";
						}

						// The index selects a label; a value past the end of the array, e.g. CQ1 =
						// 5 with labels at 0 to 4, throws and stops the fill.
						sp_CQ1.setText (CQ1_SP[CQ1]);
						edt_CQ2.setText (CQ2.toString());
						sp_CQ3.setText (CQ3_SP[CQ3]);
						edt_CQ4.setText (CQ4.toString());


						// Separate checks; any value other than 1 or 2, including -1, checks no
						// button.
						if(CQ5==1)
						{
							CQ5_1.setChecked(true);
						}
						if(CQ5==2)
						{
							CQ5_2.setChecked(true);
						}

						if(CQ6==1)
						{
							CQ6_1.setChecked(true);
						}
						if(CQ6==2)
						{
							CQ6_2.setChecked(true);
						}

						if(CQ7==1)
						{
							CQ7_1.setChecked(true);
						}
						if(CQ7==2)
						{
							CQ7_2.setChecked(true);
						}

						edt_CQ8.setText (CQ8.toString());
						sp_CQ9.setText (CQ9_SP[CQ9]);
						sp_CQ10.setText (CQ10_SP[CQ10]);
						edt_CQ11.setText (CQ11.toString());
						edt_CQ12.setText (CQ12.toString());
						edt_CQ13.setText (CQ13.toString());
						edt_CQ14.setText (CQ14.toString());
						edt_CQ15.setText (CQ15.toString());
						edt_CQ16.setText (CQ16.toString());
						edt_CQ17.setText (CQ17.toString());
						edt_CQ18.setText (CQ18.toString());
						sp_CQ19.setText (CQ19_SP[CQ19]);
						edt_CQ20.setText (CQ20.toString());

						if(CQ21==1)
						{
							CQ21_1.setChecked(true);
						}
						if(CQ21==2)
						{
							CQ21_2.setChecked(true);
						}

						if(CQ22==1)
						{
							CQ22_1.setChecked(true);
						}
						if(CQ22==2)
						{
							CQ22_2.setChecked(true);
						}

						if(CQ23==1)
						{
							CQ23_1.setChecked(true);
						}
						if(CQ23==2)
						{
							CQ23_2.setChecked(true);
						}

						if(CQ24==1)
						{
							CQ24_1.setChecked(true);
						}
						if(CQ24==2)
						{
							CQ24_2.setChecked(true);
						}

						if(CQ25==1)
						{
							CQ25_1.setChecked(true);
						}
						if(CQ25==2)
						{
							CQ25_2.setChecked(true);
						}

						edt_CQ26.setText (CQ26.toString());

						if(CQ27==1)
						{
							CQ27_1.setChecked(true);
						}
						if(CQ27==2)
						{
							CQ27_2.setChecked(true);
						}

						edt_CQ28.setText (CQ28.toString());
						edt_CQ29.setText (CQ29.toString());
						edt_CQ30.setText (CQ30.toString());
						edt_CQ31.setText (CQ31.toString());
						edt_CQ32.setText (CQ32.toString());
						edt_CQ33.setText (CQ33.toString());
						edt_CQ34.setText (CQ34.toString());

						if(CQ35==1)
						{
							CQ35_1.setChecked(true);
						}
						if(CQ35==2)
						{
							CQ35_2.setChecked(true);
						}
						if(CQ35==3)
						{
							CQ35_3.setChecked(true);
						}
						edt_CQ36.setText (CQ36.toString());
						edt_CQ37.setText (CQ37.toString());
						edt_CQ38.setText (CQ38.toString());
						edt_CQ39.setText (CQ39.toString());

						if(CQ40==1)
						{
							CQ40_1.setChecked(true);
						}
						if(CQ40==2)
						{
							CQ40_2.setChecked(true);
						}

						if(CQ41==1)
						{
							CQ41_1.setChecked(true);
						}
						if(CQ41==2)
						{
							CQ41_2.setChecked(true);
						}

						edt_CQ42.setText (CQ42.toString());
						edt_CQ43.setText (CQ43.toString());
						edt_CQ44.setText (CQ44.toString());
						edt_CQ45.setText (CQ45.toString());
						edt_CQ46.setText (CQ46.toString());
						edt_CQ47.setText (CQ47.toString());
						edt_CQ48.setText (CQ48.toString());
						edt_CQ55.setText (CQ55.toString());

						// getJSONArray throws when the key is missing or not an array, which also
						// skips gridCreation.
						JSONArray jsonArray = obj.getJSONArray("SiteInspectionRoadWidthList");
						System.out.println("jsonArray length=>"+jsonArray.length());

						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject c = jsonArray.getJSONObject(i);
							// get keeps the JSON type, so a numeric corner stays a number and is
							// shown through toString.
							corner1.add(c.get("Corner1"));
							corner2.add(c.get("Corner2"));
							nameRoad.add(c.get("RoadName"));
							System.out.println(s + corner1.get(i).toString());
							System.out.println(s + corner2.get(i).toString());
							System.out.println(s + nameRoad.get(i).toString());

						}

						// Drawn only after all three lists are filled; this also attaches the CQ12
						// road-name picker.
						gridCreation();
					}

					// getBoolean throws if any of CQ50 to CQ54 is missing, leaving the checkboxes
					// after it unchanged.
					if (CQ49 == 2)
					{
						scrollView1.setVisibility(View.GONE);
						scrollView2.setVisibility(View.VISIBLE);
						Boolean CQ50 =obj.getBoolean("CQ50");
						Boolean CQ51 =obj.getBoolean("CQ51");
						Boolean CQ52 =obj.getBoolean("CQ52");
						Boolean CQ53 =obj.getBoolean("CQ53");
						Boolean CQ54 =obj.getBoolean("CQ54");

						chk_50.setChecked(CQ50);
						chk_51.setChecked(CQ51);
						chk_52.setChecked(CQ52);
						chk_53.setChecked(CQ53);
						chk_54.setChecked(CQ54);
					}

				} catch (Exception e)
				{
					System.out.println("Exception=="+e.toString());
				}

			}
		}
	}


	/**
	 * Opens the add or edit dialog for one road-width row: i = -1 appends a row, and any other i
	 * replaces the row at that index. The edt_ fields are reassigned to the views of this new
	 * dialog, so the edit path can fill them in after this call returns. The dialog cannot be
	 * dismissed by tapping outside it, only by OK or Cancel.
	 */
	private void openDialog(final int i) {

		LayoutInflater li = LayoutInflater.from(InspectionFormActivity_static.this);
		View promptsView = li.inflate(R.layout.post_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				InspectionFormActivity_static.this);
		alertDialogBuilder.setView(promptsView);

		edt_corner1 = (EditText) promptsView.findViewById(R.id.edt_corner1);
		edt_corner2 = (EditText) promptsView.findViewById(R.id.edt_corner2);

		edt_roadName = (EditText) promptsView.findViewById(R.id.edt_RoadName);

		// With arguments 7 and 2, the filter's pattern allows up to six whole digits and at most
		// one decimal digit.
		edt_corner1.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(7, 2)});
		edt_corner2.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(7, 2)});

		edt_corner1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				// The filter on its own lets a lone "." or ".5" through, so text that starts with
				// a point is cleared here; clearing it fires this method again with empty text,
				// which stops there.
				if(edt_corner1.getText().toString().startsWith(".")){
					edt_corner1.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edt_corner2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				if(edt_corner2.getText().toString().startsWith(".")){
					edt_corner2.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								String cor1=edt_corner1.getText().toString();
								String cor2=edt_corner2.getText().toString();
								String roadName=edt_roadName.getText().toString();

								// The text is stored as typed, so empty fields become empty
								// strings in the lists.
								if(i==-1)
								{
									corner1.add(cor1);
									corner2.add(cor2);
									nameRoad.add(roadName);
								}
								else
								{
									corner1.set(i, cor1);
									corner2.set(i, cor2);
									nameRoad.set(i, roadName);
								}

								// Redrawn so that row numbers and the indexes held by each row's
								// listeners match the lists again.
								gridCreation();

							}
						})
				.setTitle("Add Corner")
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						}
				);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Rebuilds the road-width table from scratch: it removes every child, adds a header row, then
	 * adds one row per index with a serial number, both corners, the road name and delete and edit
	 * icons. Each icon listener holds its row index, which stays correct only because every change
	 * to the lists is followed by a rebuild. The method ends by pointing edt_CQ12's click at a
	 * picker over the current road names.
	 */
	public void gridCreation()
	{
		main.removeAllViews();

		TableRow trow_h = new TableRow(this);
		TableLayout.LayoutParams tableRowParams1 = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

		int leftMargin=5;
		int topMargin=5;
		int rightMargin=5;
		int bottomMargin=2;

		tableRowParams1.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

		trow_h.setLayoutParams(tableRowParams1);
		trow_h.setPadding(5, 5, 5, 5);
		trow_h.setBackgroundColor(getResources().getColor(R.color.silver));

		TextView tv_h = new TextView(this);
		tv_h.setText("SN.");
		tv_h.setGravity(Gravity.LEFT);
		tv_h.setWidth(80);
		tv_h.setTypeface(null, Typeface.BOLD);

		View v=new View(this);
		v.setLayoutParams(new TableRow.LayoutParams( 1,TableRow.LayoutParams.MATCH_PARENT));
		v.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView tv1_h = new TextView(this);
		tv1_h.setText("Corner 1");
		tv1_h.setWidth(120);
		tv1_h.setGravity(Gravity.CENTER);
		tv1_h.setTypeface(null, Typeface.BOLD);

		View v1=new View(this);
		v1.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
		v1.setBackgroundColor(Color.parseColor("#ffffff"));


		TextView tv2_h = new TextView(this);
		tv2_h.setText("Corner 2");
		tv2_h.setWidth(120);
		tv2_h.setGravity(Gravity.CENTER);
		tv2_h.setTypeface(null, Typeface.BOLD);

		View v2=new View(this);
		v2.setLayoutParams(new TableRow.LayoutParams( 1,TableRow.LayoutParams.MATCH_PARENT));
		v2.setBackgroundColor(Color.parseColor("#ffffff"));

		TextView tv3_h = new TextView(this);
		tv3_h.setText("Road Name");
		tv3_h.setWidth(220);
		tv3_h.setGravity(Gravity.CENTER);
		tv3_h.setTypeface(null, Typeface.BOLD);

		trow_h.addView(tv_h);
		trow_h.addView(v);
		trow_h.addView(tv1_h);
		trow_h.addView(v1);
		trow_h.addView(tv2_h);
		trow_h.addView(v2);
		trow_h.addView(tv3_h);

		main.addView(trow_h);

		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
		tableRowParams.setMargins(5, 1, 5, 5);

		for (int i = 0; i < corner1.size(); i++) {

			System.out.println("drawing =>"+i);
			final TableRow trow = new TableRow(this);
			trow.setLayoutParams(tableRowParams);
			trow.setPadding(5, 1, 5, 1);

			// Rows alternate colours, starting with the "even" colour at index 0.
			if(i%2==0)
			{
				trow.setBackgroundColor(getResources().getColor(R.color.even));
			}
			else
			{
				trow.setBackgroundColor(getResources().getColor(R.color.odd));
			}

			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#000000"));
			tv.setTextSize(13);
			tv.setLayoutParams(new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT));

			View vl1=new View(this);
			vl1.setLayoutParams(new TableRow.LayoutParams( 1,TableRow.LayoutParams.MATCH_PARENT));
			vl1.setBackgroundColor(Color.parseColor("#ffffff"));

			TextView tv1 = new TextView(this);
			tv1.setTextColor(Color.parseColor("#000000"));
			tv1.setGravity(Gravity.LEFT);
			tv1.setLayoutParams(new TableRow.LayoutParams( 1,TableRow.LayoutParams.MATCH_PARENT));
			tv1.setTextSize(13);

			View vl2=new View(this);
			vl2.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
			vl2.setBackgroundColor(Color.parseColor("#ffffff"));

			TextView tv2 = new TextView(this);
			tv2.setTextColor(Color.parseColor("#000000"));
			tv2.setGravity(Gravity.LEFT);
			tv2.setWidth(150);
			tv2.setTextSize(13);

			View vl3=new View(this);
			vl3.setLayoutParams(new TableRow.LayoutParams(1,TableRow.LayoutParams.MATCH_PARENT));
			vl3.setBackgroundColor(Color.parseColor("#ffffff"));

			TextView tv3 = new TextView(this);
			tv3.setTextColor(Color.parseColor("#000000"));
			tv3.setWidth(150);
			tv3.setGravity(Gravity.LEFT);
			tv3.setTextSize(13);

			View vl4=new View(this);
			vl4.setLayoutParams(new TableRow.LayoutParams( 1,TableRow.LayoutParams.MATCH_PARENT));
			vl4.setBackgroundColor(Color.parseColor("#ffffff"));

			ImageView img=new ImageView(this);
			img.setMinimumWidth(10);
			img.setMaxHeight(10);
			img.setImageResource(R.drawable.delete_row);
			// The id is the row index, but the listeners below use the captured j, not this id.
			img.setId(i);

			View vl5=new View(this);
			vl5.setLayoutParams(new TableRow.LayoutParams( 1,TableRow.LayoutParams.MATCH_PARENT));
			vl5.setBackgroundColor(Color.parseColor("#ffffff"));

			ImageView img1=new ImageView(this);
			img1.setMinimumWidth(10);
			img1.setMaxHeight(10);
			img1.setImageResource(R.drawable.edit_row);

			tv.setText(String.valueOf(i+1));
			tv1.setText(corner1.get(i).toString());
			tv2.setText(corner2.get(i).toString());
			tv3.setText(nameRoad.get(i).toString());

			trow.addView(tv);
			trow.addView(vl1);
			trow.addView(tv1);
			trow.addView(vl2);
			trow.addView(tv2);
			trow.addView(vl3);
			trow.addView(tv3);
			trow.addView(vl4);
			trow.addView(img);
			trow.addView(vl5);
			trow.addView(img1);
			main.addView(trow);

			final int j=i;

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmationAlert(j);


				}
			});

			img1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// openDialog replaces the edt_ fields with the new dialog's views, so setting
					// text after the call fills the dialog that has just opened with this row's
					// values.
					String cor_1=corner1.get(j).toString();
					String cor_2=corner2.get(j).toString();
					String road_name=nameRoad.get(j).toString();

					openDialog(j);
					edt_corner1.setText(cor_1);
					edt_corner2.setText(cor_2);
					edt_roadName.setText(road_name);

				}
			});
		}

		// A snapshot of the road names taken at rebuild time; the picker below lists only these
		// names.
		final String[] array = new String[nameRoad.size()];
		for (int j = 0; j < nameRoad.size(); j++) {
			array[j] = nameRoad.get(j).toString();
		}

		// setOnClickListener replaces the earlier listener, so only the latest snapshot is
		// offered; since "CQ12_val" matches no branch in customSpinner, a pick only sets
		// edt_CQ12's text.
		edt_CQ12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				customSpinner(array,edt_CQ12, "CQ12_val");

			}
		});
	}

	/**
	 * Shows SpinnerVal as a list dialog; a pick writes the label into v, the index into
	 * selectedval, and, for the keys it recognises, the index into the matching int answer field.
	 * show() returns at once, so the value returned is the index from the previous pick, or 0
	 * before any pick. The key is compared case-insensitively.
	 */
	public int customSpinner(final String[] SpinnerVal, final TextView v,
							 final String val) {

		AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
		builderDialog.setItems(SpinnerVal,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						v.setText(SpinnerVal[which]);
						selectedval = which;
						System.out.println("val==>"+val);

						// Picking index 1 hides the same rows that the fetch hides for CQ1 = 1,
						// and any other pick shows them.
						if (val.equalsIgnoreCase("CQ1_val"))
						{
							CQ1_val = selectedval;
							if (CQ1_val ==1)
							{
								row_2.setVisibility(View.GONE);
								row_3.setVisibility(View.GONE);
								row_4.setVisibility(View.GONE);
								row_5.setVisibility(View.GONE);
								row_6.setVisibility(View.GONE);
								row_7.setVisibility(View.GONE);
								row_8.setVisibility(View.GONE);
								row_title.setVisibility(View.GONE);
								row_line.setVisibility(View.GONE);
							}
							else
							{
								row_2.setVisibility(View.VISIBLE);
								row_3.setVisibility(View.VISIBLE);
								row_4.setVisibility(View.VISIBLE);
								row_5.setVisibility(View.VISIBLE);
								row_6.setVisibility(View.VISIBLE);
								row_7.setVisibility(View.VISIBLE);
								row_8.setVisibility(View.VISIBLE);
								row_title.setVisibility(View.VISIBLE);
								row_line.setVisibility(View.VISIBLE);

							}

						}
						if (val.equalsIgnoreCase("CQ3_val")) {
							CQ3_val = selectedval;
						}
						if (val.equalsIgnoreCase("CQ9_val")) {
							CQ9_val = selectedval;
						}
						if (val.equalsIgnoreCase("CQ10_val")) {
							CQ10_val = selectedval;
						}
						if (val.equalsIgnoreCase("CQ19_val")) {
							CQ19_val = selectedval;
						}


					}
				});

		AlertDialog alert = builderDialog.create();
		alert.show();

		return selectedval;
	}

	/**
	 * Asks before deleting row j; Yes removes index j from all three lists and redraws, No leaves
	 * them as they are, and the dialog cannot be dismissed by tapping outside it.
	 */
	public void confirmationAlert(final int j) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to delete record ?");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// j is an int, so the index form of remove runs, and later rows move down
						// by one; the redraw that follows gives their listeners the new indexes.
						corner1.remove(j);
						corner2.remove(j);
						nameRoad.remove(j);
						gridCreation();
					}
				});

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});

		builder.show();

	}

	public class test {
		Header header = BasicScheme
				.authenticate(new UsernamePasswordCredentials("testuser",
								"testpassword"), "UTF-8",
						false);
	}

	/**
	 * Decides from the text the field would hold after an edit whether that edit is accepted.
	 */
	public class DecimalDigitsInputFilter implements InputFilter {

		/**
		 * Compiled once per filter, from the two limits given to the constructor.
		 */
		Pattern mPattern;
		public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
			// Each limit is lowered by one, so (7, 2) gives {0,6} whole digits and {0,1} decimal
			// digits; the empty middle alternative and the final (\\.)? also let empty text and a
			// lone "." match.
			mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0,"+ (digitsAfterZero-1) + "})?)||(\\.)?");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

			// The match runs on the text the field would hold after this edit.
			// Returning "" drops the incoming characters and returning null keeps them as typed.
			// So a field holding "123456" refuses a seventh digit, and a field holding "1.2"
			// refuses a second decimal digit.
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
			Matcher matcher=mPattern.matcher(result);
			if(!matcher.matches()){

				return "";
			}
			return null;
		}

	}
}
