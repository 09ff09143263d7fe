/*
 * Builds and submits a site-visit inspection checklist for one proposal. On start it fetches the
 * proposal's site visits and takes the entry at the list position passed in. With that visit's ID
 * it fetches the checklist master and builds one table row per question: a label, a radio pair, a
 * drop-down, a multi-select text or a text/number field, chosen by control type. Rows and the
 * per-question arrays share one index, so show/hide and dependent drop-down reloads address rows
 * by offsets from the current question. On save, loopQuestions reads the controls back through
 * fixed child positions, counts unanswered visible questions and posts the answers only when none
 * are missing.
 */
package com.app.mdda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
	TextView loginName;
	/**
	 * Shared response array: the checklist-master task stores its question list here, and
	 * GetSiteVisitCheckListData replaces it with saved answers, after which DisplaySaveQuestions
	 * loops over this array's length.
	 */
	JSONArray proposals = null;
	/**
	 * proposalid and position come from the launching Intent and default to 0; personid comes from
	 * the targetPrefs preferences, defaults to 0, and is sent in the visit-list URL and to
	 * ImageUploadActivity.
	 */
	int personid, proposalid, position;
	TableLayout main;
	Button save;
	TextView textBA;
	/**
	 * radiobuttonval and dropdownval are scratch slots overwritten per row while answers are
	 * collected; SiteVisitDateid is the chosen visit's ID, set by the visit-list task and used in
	 * every later URL and saved answer.
	 */
	int radiobuttonval, dropdownval, SiteVisitDateid;
	/**
	 * Parallel per-question arrays filled from the master list; index i matches row i in rootView
	 * and the i-th row added to main, so any change to row order must keep all of these aligned.
	 */
	String[] Question, Code, ControlType, OptionValues, ValuesOfQuestion,
			OnGround, DependentOn, DependentOnMe, ServicePath, Remarks,
			RemarkVal;
	String BANO, ProposalType, responseValue;
	/**
	 * MasterCheckListId is sent back as each answer's SiteVisitID and used as the RadioGroup's
	 * view ID; RecordSubType above 0 adds an attachment icon; Visible 0 builds the row hidden;
	 * RefId is echoed back as RefID. Checked, SiteVisitID and Value are filled only from
	 * previously saved data.
	 */
	int[] Checked, MasterCheckListId, ParentID, Value, SiteVisitID, RecordSubType,RefId,Visible;
	String[] Description;
	/**
	 * SiteVisitFlagval decides whether the save button shows; uploadingFalg counts visible
	 * questions left unanswered during a save pass, and any non-zero count blocks the upload;
	 * siteVisitNo is the visit's SiteVisitNumber, echoed in every saved answer.
	 */
	int SiteVisitFlagval,uploadingFalg,siteVisitNo;
	/**
	 * Every built row in question order; index i is question i, which Show2, Hide2, DropDownShow
	 * and JsonAsyncFillDropDownData rely on when they address rows i+1, i+2 and so on.
	 */
	ArrayList<TableRow> rootView = new ArrayList<TableRow>();
	LinearLayout llnew;
	/**
	 * Number of questions in the master list; the save passes walk this many children of main.
	 */
	int totalQueCount;
	/**
	 * Answer objects built by the latest save pass; replaced at the start of each pass and read by
	 * JsonAsyncSaveSiteVisitMaster as the request's response array.
	 */
	JSONArray jsonArray = new JSONArray();

	/**
	 * Reads the proposal, file number and list position from the Intent and the person, name and
	 * flags from shared preferences, then starts the visit-list request whose result drives the
	 * rest of the form. The save button is wired here, but the rows it reads exist only after both
	 * requests complete.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdda_activity_inspection_form);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mdda_activitylogo);
		getSupportActionBar()
				.setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.titlebac));

		getSupportActionBar().setTitle( Html.fromHtml("<b><font color='#ffffff'>MDDA</font></b>"));
		Intent i = getIntent();
		proposalid = i.getIntExtra("Proposalid", 0);
		BANO = i.getStringExtra("FileNo");
		position = i.getIntExtra("position", 0);
		System.out.println("position==>" + position);
		String FromPage = i.getStringExtra("FromPage");
		System.out.println("FromPage==>" + FromPage);
		save = (Button) findViewById(R.id.button);
		main = (TableLayout) findViewById(R.id.linearLayout2);
		textBA = (TextView) findViewById(R.id.textBA);
		loginName = (TextView) findViewById(R.id.loginName);
		SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs",
				MODE_PRIVATE);
		personid = myPrefspersonid.getInt("PersonID", 0);
		loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

		SharedPreferences proTypePrefs = getSharedPreferences(
				"ProTypePrefs", MODE_PRIVATE);
		ProposalType = proTypePrefs.getString("ProposalType", "");
		SharedPreferences siteVisitPrefs = getSharedPreferences(
				"SiteVisitFlagPrefs", MODE_PRIVATE);
		SiteVisitFlagval = siteVisitPrefs.getInt("SiteVisitFlag", 0);
		textBA.setText(BANO);

		// Network work starts here and runs asynchronously; the question rows are built later in
		// the master-list task's onPostExecute, so main holds no question rows until then.
		JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
		jaJsonAsyncGetSiteVisitList.execute();

		// The save button shows only when the stored SiteVisitFlag is 1 and the caller did not
		// pass FromPage "Permit" (case ignored); every other case hides it.
		if (SiteVisitFlagval == 1) {
			save.setVisibility(View.VISIBLE);
			if (FromPage.equalsIgnoreCase("Permit")) {
				save.setVisibility(View.GONE);
			}
		} else {
			save.setVisibility(View.GONE);
		}

		// Saving goes through loopQuestions, which validates the visible rows and uploads only
		// when all of them are answered.
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loopQuestions(main);
			}
		});

	}

	/**
	 * First request: fetches the proposal's site visits, picks one, and chains the
	 * checklist-master request with its ID.
	 */
	public class JsonAsyncGetSiteVisitList extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// GET path segments in order: proposal ID, authentication key, person ID, site flag; a
			// null body from GetAPI is handled in onPostExecute as a connection failure.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"
					+ proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/"
					+ personid + "/" + AppConstant.NewSite;
			String ServiceResult = ServiceConnection.GetAPI(URL);
			return ServiceResult;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonObj.getJSONArray("response");

					// An empty array shows the generic popup and builds no form; a body that is
					// not JSON or lacks "response" throws and reaches the same popup through the
					// catch.
					if (proposals == null || proposals.length() == 0) {
						Utils.showPopUp(InspectionFormActivity.this);
					} else {
						System.out.println("query count=>" + proposals.length());
						for (int i = 0; i < proposals.length(); i++) {
							// The entry read is the one at the Intent's position, not the loop
							// index, and the break after starting the next task means this loop
							// body runs at most once.
							JSONObject c = proposals.getJSONObject(position);
							String jsonDate = c.getString("VisitedOn");
							// VisitedOn wraps a millisecond count: the leading "/Date(" is removed
							// and everything from the first '+' on is cut before Long.parseLong. A
							// value without '+' makes indexOf return -1, substring throws, and the
							// catch shows the popup.
							String result = jsonDate
									.replaceAll("^/Date\\(", "");

							result = result.substring(0,
									result.indexOf('+'));
							long time = Long.parseLong(result);
							Date myDate = new Date(time);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"dd-MM-yyyy");
							sdf.format(myDate);

							// Both fields must be set before the next task starts, because its
							// doInBackground builds its URL from SiteVisitDateid and every saved
							// answer carries both.
							SiteVisitDateid = c.getInt("ID");
							siteVisitNo=c.getInt("SiteVisitNumber");
							JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
							jaJsonAsyncGetQueryList.execute();
							break;
						}
					}
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {
				// A null body is treated as a connection failure and gets a dismiss-only error
				// dialog; no retry is made and no form is built.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						InspectionFormActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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
	 * Second request: fetches the checklist master for the chosen visit, fills the per-question
	 * arrays, and builds one row per question into main and rootView, with a progress dialog shown
	 * while it runs.
	 */
	public class JsonAsyncGetQueryCheckListMasterList extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		/**
		 * Question texts that force Text, Integer and Double rows visible even when their Visible
		 * flag is 0; matching is exact, so only these two spellings of each direction count.
		 */
		String[] Direction = { "EAST", "East", "SOUTH", "South", "WEST",
				"West", "NORTH", "North" };

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(
					InspectionFormActivity.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// Path segments: type, main type, department, key, version, site flag, ULB code,
			// proposal ID and the visit ID set by the visit-list task.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/"
					+ AppConstant.sType + "/" + AppConstant.sMainType + "/"
					+ AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY
					+ "/" + AppConstant.sVersion + "/" + AppConstant.NewSite
					+ "/" + AppConstant.ULBCode + "/" + proposalid + "/"
					+ SiteVisitDateid;
			String ServiceResult = ServiceConnection.GetAPI(URL);
			return ServiceResult;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			// The dialog is dismissed before any parsing, so a failure below still clears it.
			dialog.dismiss();

			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					proposals = jsonObj.getJSONArray("response");
					System.out.println("responce val===>" + proposals);
					String Error = jsonObj.getString("error");
					System.out.println("Error val===>" + Error);

					if (proposals == null || proposals.length() == 0) {
						Utils.showPopUp(InspectionFormActivity.this);
					} else {
						// totalQueCount and every array below take the same length, keeping index
						// i consistent across arrays and rows.
						totalQueCount = proposals.length();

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
							ServicePath[i] = c.getString("ServicePath");
							RemarkVal[i] = c.getString("Remarks");
							RefId[i] = c.getInt("RefID");
							Visible[i] = c.getInt("Visible");

							// A non-empty OnGround gets a "# " prefix for display; an empty one
							// stays empty so its line can be hidden later.
							if (c.getString("OnGround").equalsIgnoreCase("")) {
								OnGround[i] = "";
							} else {
								OnGround[i] = "# " + c.getString("OnGround");
							}
						}

						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						llnew = (LinearLayout) findViewById(R.id.invisiblelay);

						// Each question becomes one TableRow holding a vertical LinearLayout with
						// four children in fixed order: question text, control area, OnGround
						// note, remark area. loopQuestions and JsonAsyncFillDropDownData find
						// controls by these positions.
						for (int i = 0; i < proposals.length(); i++) {
							TableRow trow = new TableRow(
									InspectionFormActivity.this);
							TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
									TableLayout.LayoutParams.WRAP_CONTENT,
									TableLayout.LayoutParams.WRAP_CONTENT);

							int leftMargin = 10;
							int topMargin = 2;
							int rightMargin = 10;
							int bottomMargin = 6;

							tableRowParams.setMargins(leftMargin, topMargin,
									rightMargin, bottomMargin);

							trow.setLayoutParams(tableRowParams);
							trow.setPadding(5, 5, 5, 5);
							trow.setBackgroundColor(Color.parseColor("#ffffff"));
							// The row's view ID equals its question index.
							trow.setId(i);

							LinearLayout ln = new LinearLayout(
									InspectionFormActivity.this);
							ln.setOrientation(LinearLayout.VERTICAL);

							LinearLayout ln1 = new LinearLayout(
									InspectionFormActivity.this);

							ln1.setOrientation(LinearLayout.HORIZONTAL);

							TextView tv = new TextView(
									InspectionFormActivity.this);
							tv.setWidth(700);
							tv.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 1));
							// Label rows show the question alone; with RefId above 0 they show the
							// stored value instead, or "question-value" when the question text is
							// non-empty.
							if (ControlType[i].equalsIgnoreCase("lable")) {
								tv.setText(Question[i]);
								if(RefId[i]>0){
									if("".equals(Question[i])){
										tv.setText(ValuesOfQuestion[i]);
									}else{
										tv.setText(Question[i] + "-" + ValuesOfQuestion[i]);
									}
								}
								tv.setTextColor(Color.parseColor("#000000"));
								tv.setTextSize(15);
							} else {
								tv.setText("Q. " + Question[i]);
								tv.setTextColor(Color.parseColor("#000000"));
								tv.setTextSize(13);
							}

							ln1.addView(tv);

							LinearLayout ln2 = new LinearLayout(
									InspectionFormActivity.this);

							ln2.setOrientation(LinearLayout.HORIZONTAL);
							ln2.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							ln2.setWeightSum(1);

							// Radio rows: OptionValues holds the button labels and the show/hide
							// rule, separated by "##".
							if (ControlType[i].equalsIgnoreCase("Radio")) {
								String MainValuseparated1 = "HelloWorld";
								String SecValuseparated1 = "HelloWorld";

								String MainValuseparated[] = { MainValuseparated1 };
								String SecValuseparated[] = { SecValuseparated1 };

								// Worked example with an illustrative value
								// "|Yes|No$|1|2##|Q1,Q2|Q3$|": splitting on "##" gives
								// "|Yes|No$|1|2" and "|Q1,Q2|Q3$|", and the first part split on
								// '$' gives "|Yes|No" first. Without "##" or '$' the
								// single-element placeholder arrays stay in place.
								if (OptionValues[i].contains("##")) {

									String CurrentString = OptionValues[i];
									String[] separated = CurrentString
											.split("##");

									if (separated[0].contains("$")) {
										String CurrentString1 = separated[0];
										MainValuseparated = CurrentString1
												.split("[\\$]");

									}
									// When the rule part contains 'Q', its text before the first
									// '$' becomes the rule string for Show2 and Hide2; the rule
									// part needs a '$' because the second piece is read for
									// logging. Otherwise the placeholder stays, those methods find
									// no 'Q' after dropping its first character, and clicks change
									// nothing.
									if (separated[1].contains("Q")) {
										SecValuseparated = separated[1]
												.split("[\\$]");
										System.out
												.println("SecValuseparated First Part=>"
														+ SecValuseparated[0]);
										System.out
												.println("SecValuseparated Second Part=>"
														+ SecValuseparated[1]);

									}

								}

								// Exactly two buttons are built; their view IDs 0 and 1 are what
								// the save pass maps to saved values 1 and 2.
								RadioButton[] rb = new RadioButton[2];

								RadioGroup rg = new RadioGroup(
										InspectionFormActivity.this);
								rg.setId(MasterCheckListId[i]);

								rg.setOrientation(RadioGroup.HORIZONTAL);

								for (int m = 0; m < 2; m++)
								{
									final String SecValuseparated2 = SecValuseparated[0];
									final int a = i;

									rb[m] = new RadioButton(
											InspectionFormActivity.this);
									// Splitting the label part on '|' yields an empty first piece,
									// so labels come from pieces 1 and 2; with "|Yes|No" the
									// buttons read Yes and No. Fewer than three pieces throws, and
									// the outer catch shows the popup.
									String[] DisplayValue = MainValuseparated[0]
											.split("[\\|]");
									// Clicking the first button runs Show2 and the second runs
									// Hide2, both with the same rule string and this question's
									// index, toggling the rows that follow.
									if (m == 0) {
										rb[m].setText(DisplayValue[1]);
										rb[m].setId(m);
										rb[m].setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												Show2(SecValuseparated2, a);
											}
										});
									} else {
										rb[m].setText(DisplayValue[2]);
										rb[m].setId(m);
										rb[m].setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												Hide2(SecValuseparated2, a);

											}
										});
									}
									// the RadioButtons are added to the
									// radioGroup instead of the layout
									rg.addView(rb[m]);
								}

								// Saved value "1" preselects the first button and "2" the second;
								// anything else leaves both unchecked, which counts as unanswered
								// on save. setChecked does not fire the click listeners, so
								// dependent rows keep their build-time visibility.
								if (ValuesOfQuestion[i].equalsIgnoreCase("1")) {
									rb[0].setChecked(true);
								} else if (ValuesOfQuestion[i]
										.equalsIgnoreCase("2")) {
									rb[1].setChecked(true);
								} else {
									rb[0].setChecked(false);
									rb[1].setChecked(false);
								}
								rb[0].setTextSize(13);
								rb[1].setTextSize(13);

								rg.setLayoutParams(new LinearLayout.LayoutParams(
										600,
										70));
								ln2.addView(rg, 0);

								// Visible 0 hides the row; hidden rows are skipped entirely when
								// answers are collected.
								if (Visible[i] == 0) {
									trow.setVisibility(View.GONE);
								} else {
									trow.setVisibility(View.VISIBLE);
								}

							} else if (ControlType[i]
									.equalsIgnoreCase("Combo")) {
								// Combo rows: the label part feeds a visible spinner and the value
								// part a hidden twin spinner with the same positions, while the
								// rule part holds a per-option list of rows to reveal.
								String MainValuseparated1 = "HelloWorld";
								String SecValuseparated1 = "HelloWorld";
								String AnsValuseparated1 = "HelloWorld";
								String[] MainValuseparated = { MainValuseparated1 };
								String[] SecValuseparated = { SecValuseparated1 };
								String[] AnsValuseparated = { AnsValuseparated1 };
								final String[] Listval;

								if (OptionValues[i].contains("##")) {
									String CurrentString = OptionValues[i];
									String[] separated = CurrentString
											.split("##");

									if (separated[0].contains("$")) {
										String CurrentString1 = separated[0];
										MainValuseparated = CurrentString1
												.split("[\\$]");

									}

									if (separated[1].contains("Q")) {
										SecValuseparated = separated[1]
												.split("[\\$]");
										System.out
												.println("SecValuseparated First Part=>"
														+ SecValuseparated[0]);
										System.out
												.println("SecValuseparated Second Part=>"
														+ SecValuseparated[1]);

									}

									// The rule string loses its first character and is split on
									// '|' with limit -1, so trailing empty entries survive and
									// each option position keeps its own entry. Example:
									// "Q|Q1,Q2|" becomes "|Q1,Q2|" and then ["", "Q1,Q2", ""], so
									// only option 1 reveals rows.
									if (SecValuseparated[0].contains("Q")) {
										SecValuseparated[0] = SecValuseparated[0]
												.substring(1);

										AnsValuseparated = SecValuseparated[0]
												.split("[\\|]", -1);
										System.out
												.println("AnsValuseparated length="
														+ ">"
														+ AnsValuseparated.length);
									}

								}

								// Both halves drop their first character and split on runs of '|',
								// so empty pieces collapse. Example: "|Yes|No" and "|1|2" give
								// labels [Yes, No] and values [1, 2], matched by position. The
								// placeholder has no second half, so OptionValues must contain '$'
								// here.
								MainValuseparated[0] = MainValuseparated[0]
										.substring(1);

								List<String> spinnerArray = Arrays
										.asList(MainValuseparated[0]
												.split("[\\|]+"));

								MainValuseparated[1] = MainValuseparated[1]
										.substring(1);
								List<String> spinnerArrayValue = Arrays
										.asList(MainValuseparated[1]
												.split("[\\|]+"));

								final Spinner spinner = new Spinner(
										InspectionFormActivity.this);

								ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
										InspectionFormActivity.this,
										android.R.layout.simple_list_item_activated_1,
										spinnerArray);

								spinner.setAdapter(spinnerArrayAdapter);

								// hidden spinner holding the option values
								final Spinner spinner1 = new Spinner(
										InspectionFormActivity.this);

								// Values for the visible labels at the same positions; the spinner
								// is kept GONE and is read on save by moving it to the visible
								// spinner's position.
								ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
										InspectionFormActivity.this,
										android.R.layout.simple_list_item_activated_1,
										spinnerArrayValue);

								spinner1.setAdapter(spinnerArrayAdapter1);

								// Final copies for the listener: Listval holds the per-option rule
								// entries, QuePos the question index, and val the trimmed rule
								// string.
								Listval = AnsValuseparated;
								final int QuePos = i;
								final String val = SecValuseparated[0];
								spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										((TextView) parent.getChildAt(0))
												.setTextSize(13);
										((TextView) parent.getChildAt(0))
												.setTextColor(Color
														.parseColor("#000000"));
										// When the rule string has a 'Q', the entry for the chosen
										// position goes to DropDownShow, which reveals as many
										// following rows as that entry has comma pieces; a later
										// choice does not hide them again.
										if (val.contains("Q")) {
											String Listval1 = Listval[position];
											System.out
													.println("Selected Position=>"
															+ position);

											DropDownShow(Listval1, position,
													QuePos);
										} else {
											System.out
													.println("===== No need to set listener====");
										}
										// reload dependent drop downs
										if (DependentOnMe[QuePos]
												.contains("Q")) {
											System.out
													.println("======Dependent Question===");
											// Each comma entry in DependentOnMe stands for one
											// following row to refill, and the selected option's
											// value replaces "@ParentID" in that row's
											// ServicePath. Each refilled row is preselected with
											// its own saved value.
											String DependentQuestion = DependentOnMe[QuePos];
											String valueofIndexPosion = spinner1
													.getItemAtPosition(position).toString();
											System.out
													.println("======valueofIndexPosion==="
															+ valueofIndexPosion);
											DropDownValueChange(
													DependentQuestion, position,
													QuePos, valueofIndexPosion,
													"");

										} else {
											System.out
													.println("====== NO Dependent Question===");
										}

									}

									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {

									}
								});
								spinner.setLayoutParams(new LinearLayout.LayoutParams(
										520, 70));
								spinner1.setLayoutParams(new LinearLayout.LayoutParams(
										200, 70));
								spinner1.setVisibility(View.GONE);
								ln2.addView(spinner, 0);
								ln2.addView(spinner1, 1);

								// Preselects by saved value: empty or "-1" picks position 0;
								// otherwise the value is looked up in the value list, and an
								// unknown value gives index -1, clamped to 0 by Math.max. Example:
								// values [1, 2] and saved "2" select position 1.
								if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
									spinner.setSelection(0);
								} else if (ValuesOfQuestion[i]
										.equalsIgnoreCase("-1")) {
									spinner.setSelection(0);
								} else {
									String a = ValuesOfQuestion[i];
									System.out.println("Value==>" + a);
									int index = spinnerArrayValue.indexOf(a);
									System.out.println("index position==>"
											+ index);
									spinner.setSelection(Math.max(index, 0));
								}
								if (Visible[i] == 0) {
									trow.setVisibility(View.GONE);
								} else {
									trow.setVisibility(View.VISIBLE);
								}

							}
							// multi select control
							else if (ControlType[i]
									.equalsIgnoreCase("MultiSelectCombo")) {
								// MultiSelectCombo rows use a tappable TextView plus an arrow icon
								// instead of a spinner; a dialog picks labels, and the save pass
								// maps them back to codes.
								final int queval = i;

								String MainValuseparated1 = "HelloWorld";
								String SecValuseparated1 = "HelloWorld";
								String[] MainValuseparated = { MainValuseparated1 };
								String[] SecValuseparated = { SecValuseparated1 };

								if (OptionValues[i].contains("##")) {

									String CurrentString = OptionValues[i];
									String[] separated = CurrentString
											.split("##");

									System.out.println("First Part=>"
											+ separated[0]);
									System.out.println("Second Part=>"
											+ separated[1]);

									if (separated[0].contains("$")) {
										String CurrentString1 = separated[0];
										MainValuseparated = CurrentString1
												.split("[\\$]");

										System.out
												.println("CurrentString1=>"
														+ CurrentString1);
										System.out
												.println("MainValuseparated First Part=>"
														+ MainValuseparated[0]);
										System.out
												.println("MainValuseparated Second Part=>"
														+ MainValuseparated[1]);
									}
									System.out.println("Second Part=>"
											+ separated[1]);
									if (separated[1].contains("Q")) {
										SecValuseparated = separated[1]
												.split("[\\$]");
										System.out
												.println("SecValuseparated First Part=>"
														+ SecValuseparated[0]);
										System.out
												.println("SecValuseparated Second Part=>"
														+ SecValuseparated[1]);

									} else {
										System.out.println("Not contains");
									}

									if (SecValuseparated[0].contains("Q")) {
										SecValuseparated[0] = SecValuseparated[0]
												.substring(1);

										String[] AnsValuseparated2 = SecValuseparated[0]
												.split("[\\|]");
										System.out
												.println("AnsValuseparated length="
														+ ">"
														+ AnsValuseparated2.length);
									}

								}

								// Same label and value parsing as Combo; both lists are final
								// because the click handler and the preset mapping use them by
								// position.
								MainValuseparated[0] = MainValuseparated[0]
										.substring(1);

								final List<String> spinnerArray = Arrays
										.asList(MainValuseparated[0]
												.split("[\\|]+"));

								MainValuseparated[1] = MainValuseparated[1]
										.substring(1);
								final List<String> spinnerArrayValue = Arrays
										.asList(MainValuseparated[1]
												.split("[\\|]+"));

								final TextView popText = new TextView(
										getApplicationContext());

								popText.setWidth(530);
								popText.setTextSize(13);
								popText.setMaxHeight(75);
								popText.setKeyListener(null);
								// The saved value holds the chosen option codes joined by ";".
								// Example: "0;2" lists the options coded 0 and 2, joined by ",".
								if (ValuesOfQuestion[i]
										.equalsIgnoreCase("")) {
									popText.setText("Select");
								} else {
									popText.setText(ValuesOfQuestion[i]);
									int count = spinnerArray.size();
									StringBuilder stringBuilder = new StringBuilder();
									String compareval;
									for (int r = 0; r < count; r++) {
										compareval = spinnerArrayValue.get(r);
										// Codes are matched exactly against the ';' pieces, and
										// labels are appended in option order, not in saved order.
										if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)) {
											if (stringBuilder.length() != 0) {
												stringBuilder.append(",");
											}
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

								ImageView image = new ImageView(
										InspectionFormActivity.this);
								image.setImageResource(com.app.autodcrofficial.R.drawable.spinnertri);

								// The arrow icon's top padding depends on the screen size class:
								// 46 for normal, 24 for large, none otherwise.
								switch (getResources().getConfiguration().screenLayout
										& Configuration.SCREENLAYOUT_SIZE_MASK) {
								case Configuration.SCREENLAYOUT_SIZE_NORMAL:
									image.setPadding(0, 46, 0, 0);
									break;
								case Configuration.SCREENLAYOUT_SIZE_LARGE:
									image.setPadding(0, 24, 0, 0);
								default:
									break;
								}


								// text view acting as the multi select spinner
								ln2.addView(popText, 0);
								ln2.addView(image, 1);

								popText.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										// The dialog lists every label; checkbox state lives in
										// the dialog's ListView and is read back on OK, so the
										// multi-choice listener has nothing to do.
										final CharSequence[] dialogList = spinnerArray
												.toArray(new CharSequence[spinnerArray
														.size()]);

										AlertDialog.Builder builderDialog = new AlertDialog.Builder(
												InspectionFormActivity.this);
										builderDialog.setTitle("Select Item");
										int count =  dialogList.length;
										boolean[] is_checked = new boolean[count];
										// The labels currently shown in popText preselect the
										// checkboxes, so a reopened dialog keeps the picks made.
										for (int r = 0; r < count; r++) {
											if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())) {
												is_checked[r] = true;
											System.out.println("=== contains===");
											}else{
												is_checked[r] = false;
												System.out.println("=== not contain===");
											}
										}
										builderDialog
												.setMultiChoiceItems(
														dialogList, is_checked,
														new DialogInterface.OnMultiChoiceClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton,
																	boolean isChecked) {
 
															}
														});
										builderDialog.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {

														// Checked labels are joined with ',' in list order;
														// checking Yes and No gives "Yes,No". With nothing
														// checked the text becomes empty, which the save
														// pass maps to no codes and counts as unanswered.
														ListView list = ((AlertDialog) dialog)
																.getListView();
														StringBuilder sb = new StringBuilder();
														for (int i = 0; i < list
																.getCount(); i++) {
															boolean checked = list
																	.isItemChecked(i);

															if (checked) {
																if (sb.length() > 0)
																	sb.append(",");
																sb.append(list
																		.getItemAtPosition(i));

															}
														}
														if (sb.toString()
																.trim()
																.equals("")) {
															popText.setText(sb);
															sb.setLength(0);
														} else {
															popText.setText(sb);
														}

													}
												});

										builderDialog
												.setNegativeButton(
														"Cancel",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Cancel does not restore the previous text; it
																// resets to "Select", which the save pass treats as
																// no answer.
																popText.setText("Select");
															}
														});

										AlertDialog alert = builderDialog
												.create();
										alert.show();

									}
								});
								if (Visible[i] == 0) {
									trow.setVisibility(View.GONE);
								} else {
									trow.setVisibility(View.VISIBLE);
								}

							}else if (ControlType[i].equalsIgnoreCase("Text")) {

								// Text rows: a free-text field prefilled with the saved value,
								// placed first in the control area, where the save pass reads it.
								EditText edt = new EditText(
										InspectionFormActivity.this);

								edt.setWidth(400);

								edt.setTextSize(13);
								ln2.addView(edt, 0);

								edt.setText(ValuesOfQuestion[i]);

								if (Visible[i] == 0) {
									trow.setVisibility(View.GONE);
								} else {
									trow.setVisibility(View.VISIBLE);
								}

								// Rows whose question text is one of the direction names are shown
								// even when Visible is 0.
								if (Arrays.asList(Direction).contains(
										Question[i])) {

									trow.setVisibility(View.VISIBLE);
								}
								

							}
							else if (ControlType[i].equalsIgnoreCase("Integer")) {

								// Integer rows limit the keyboard to digits and Double rows add
								// the decimal flag; both follow the same visibility rules as Text
								// rows.
								EditText edt = new EditText(
										InspectionFormActivity.this);

								edt.setWidth(530);

								edt.setTextSize(13);

								edt.setInputType(InputType.TYPE_CLASS_NUMBER);

								ln2.addView(edt, 0);

								edt.setText(ValuesOfQuestion[i]);

								if (Visible[i] == 0) {
									trow.setVisibility(View.GONE);
								} else {
									trow.setVisibility(View.VISIBLE);
								}

								if (Arrays.asList(Direction).contains(
										Question[i])) {

									trow.setVisibility(View.VISIBLE);
								}
							} else if (ControlType[i].equalsIgnoreCase("Double")) {

								EditText edt = new EditText(
										InspectionFormActivity.this);

								edt.setWidth(530);

								edt.setTextSize(13);

								edt.setInputType(InputType.TYPE_CLASS_NUMBER
										| InputType.TYPE_NUMBER_FLAG_DECIMAL);

								ln2.addView(edt, 0);

								edt.setText(ValuesOfQuestion[i]);

								if (Visible[i] == 0) {
									trow.setVisibility(View.GONE);
								} else {
									trow.setVisibility(View.VISIBLE);
								}

								if (Arrays.asList(Direction).contains(
										Question[i])) {

									trow.setVisibility(View.VISIBLE);
								}

							} else if (ControlType[i]
									.equalsIgnoreCase("lable")) {
								// Label rows hide the control area and tint the row; having no
								// answer control, they add nothing when answers are collected.
								ln2.setVisibility(View.GONE);
								trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
								if (Visible[i] == 0) {
									trow.setVisibility(View.GONE);
								} else {
									trow.setVisibility(View.VISIBLE);
								}

							}

							// image upload button
							if (RecordSubType[i]>0) {
								// Rows with RecordSubType > 0 get an attachment icon that opens
								// ImageUploadActivity for this visit, proposal and question. The
								// icon is added after the controls, so the hidden Combo value
								// spinner stays at index 1.
								final String  Questionval=Question[i];
								final int  RecordSubTypeval=RecordSubType[i];
								ImageView img = new ImageView(InspectionFormActivity.this);
								img.setImageResource(R.drawable.attachmenticon);
								img.setPadding(10, 2, 0, 2);
								img.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										Intent intent = new Intent(
												InspectionFormActivity.this,
												ImageUploadActivity.class);
										intent.putExtra("ScreenFlow", "InspectionForm");
										intent.putExtra("SiteVisitID", SiteVisitDateid);
										intent.putExtra("ProposalID", proposalid);
										intent.putExtra("PersonID", personid);
										intent.putExtra("Question", "Q. " +Questionval);
										intent.putExtra("RecordSubType", RecordSubTypeval);
										startActivity(intent);
									}

								});
								ln2.addView(img);
							}

							LinearLayout ln3 = new LinearLayout(
									InspectionFormActivity.this);

							ln3.setOrientation(LinearLayout.HORIZONTAL);

							TextView ASPerPlan = new TextView(
									InspectionFormActivity.this);
							ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
							ASPerPlan.setTextSize(12);
							ASPerPlan.setText(Html.fromHtml("<i>"
									+ OnGround[i] + "</i>"));

							ASPerPlan.setWidth(700);
							// The OnGround line is hidden for label rows and when the value is
							// empty or a single space; it stays as child 2 either way, so later
							// positions do not shift.
							if (ControlType[i].equalsIgnoreCase("lable")
									|| OnGround[i].equalsIgnoreCase("")
									|| OnGround[i].equalsIgnoreCase(" ")) {
								ln3.setVisibility(View.GONE);
							}
							ln3.addView(ASPerPlan, 0);

							LinearLayout ln4 = new LinearLayout(
									InspectionFormActivity.this);

							ln4.setOrientation(LinearLayout.HORIZONTAL);

							TextView Remark = new TextView(
									InspectionFormActivity.this);
							Remark.setTextSize(13);
							Remark.setText( Html.fromHtml("<i>Remark: </i>"));
							
							Remark.setTextColor(Color.parseColor("#000000"));
							Remark.setWidth(110);
							ln4.addView(Remark, 0);
							

							// Remark field prefilled with the saved remark; the save pass reads it
							// as child 1 of the fourth child and sends it as Remarks for every
							// answered row type.
							EditText edtRemark = new EditText(
									InspectionFormActivity.this);

							edtRemark.setWidth(460);

							edtRemark.setTextSize(13);

							edtRemark.setText(RemarkVal[i]);
							
							ln4.addView(edtRemark, 1);
							// Label rows hide the remark area but keep it in the layout.
							if (ControlType[i].equalsIgnoreCase("lable")) {
								ln4.setVisibility(View.GONE);
							}

							// This order fixes the positions the save passes depend on: 0 text, 1
							// controls, 2 OnGround, 3 remark.
							ln.addView(ln1);
							ln.addView(ln2);
							ln.addView(ln3);
							ln.addView(ln4);
							trow.addView(ln);

							// Appending to rootView and main in the same pass keeps both indexed
							// by question number.
							rootView.add(trow);
							main.addView(trow);

						}
					}
				} catch (Exception e) {
					// Any parse or layout failure stops building at the failing question; rows
					// already added stay on screen and the popup is shown.
					e.printStackTrace();
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						InspectionFormActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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
	 * Uploads the answers collected by loopQuestions and then opens ProposalDetailActivity,
	 * whatever the reply.
	 */
	public class JsonAsyncSaveSiteVisitMaster extends
			AsyncTask<String, Void, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(
					InspectionFormActivity.this,
					"",
					Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_medium));
		}

		@Override
		protected String doInBackground(String... params) {
			// POST to the checklist-save endpoint; the site flag is the only path segment and
			// everything else travels in the body.
			String URL = AppConstant.URLlink1
					+ "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
			System.out.println("URL=>" + URL);
			JSONObject json = null;

			try {
				json = new JSONObject();

				// Body fields: an empty error, the authentication key, the proposal ID and the
				// answer array as "response".
				json.put("error", "");
				json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
				json.put("ProposalID", proposalid);
				json.put("response", jsonArray);
			} catch (JSONException e) {
				;
			}
			String ServiceResult = ServiceConnection.PostAPI(URL,
					json.toString());
			return ServiceResult;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			// The raw reply is stored and toasted as it is; String.valueOf prints "null" when the
			// request returned nothing.
			responseValue = responseEnquiry;
			System.out.println("responseEnquiryList===>" + responseValue);
			dialog.dismiss();
			Toast.makeText(InspectionFormActivity.this,
					String.valueOf(responseValue), Toast.LENGTH_SHORT).show();

			// ProposalDetailActivity receives the proposal ID and the site-visit flag; this
			// activity is not finished here.
			Intent i = new Intent(InspectionFormActivity.this,
					ProposalDetailActivity.class);
			i.putExtra("ProposalID", proposalid);
			i.putExtra("SiteVisitFlag", SiteVisitFlagval);
			startActivity(i);
		
		}
	}

	/**
	 * Refills one dependent Combo row from a service URL: it replaces the adapters of both the
	 * label spinner and the hidden value spinner, then reselects the row's saved value.
	 */
	public class JsonAsyncFillDropDownData extends
			AsyncTask<String, Void, String> {
		String TempURL;
		int QuestionIndex;
		String val;

		/**
		 * TempURL is the full request URL, QuestionIndex the row to refill, and val the saved
		 * value to preselect.
		 */
		public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex,
				String val) {
			this.TempURL = TempURL;
			this.QuestionIndex = QuestionIndex;
			this.val = val;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = TempURL;
			System.out.println("URL=>" + URL);
			String ServiceResult = ServiceConnection.GetAPI(URL);
			return ServiceResult;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);

			if (responseEnquiry != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry);
					// This service returns its list under "Data", with Text and Value per item,
					// rather than under "response".
					JSONArray proposals = jsonObj.getJSONArray("Data");
					System.out.println("query count=>" + proposals.length());
					if (proposals == null || proposals.length() == 0) {
						Utils.showPopUp(InspectionFormActivity.this);
					} else {
						if (proposals.length() > 0) {

							String[] Text = new String[proposals.length()];
							String[] Value = new String[proposals.length()];

							for (int i = 0; i < proposals.length(); i++) {
								JSONObject c = proposals.getJSONObject(i);
								Text[i] = c.getString("Text");
								Value[i] = c.getString("Value");
							}
							// The row is found by question index in rootView and its controls by
							// position: the control area is child 1 of the row layout, with the
							// spinner at 0 and the value spinner at 1, so the target row must be a
							// Combo row.
							TableRow tr = rootView.get(QuestionIndex);
							System.out.println("QuestionIndex=>" + QuestionIndex);
							System.out.println("child Count=>"
									+ tr.getChildCount());
							LinearLayout ln = (LinearLayout) tr.getChildAt(0);
							System.out.println("child At 0 of ln=>"
									+ ln.getChildAt(0));
							System.out.println("child At 1 of ln=>"
									+ ln.getChildAt(1));

							LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
							System.out.println("child At 0 of ln2=>"
									+ ln2.getChildAt(0));
							Spinner sp = (Spinner) ln2.getChildAt(0);
							Spinner sp1 = (Spinner) ln2.getChildAt(1);

							List<String> wordList = new ArrayList<String>(
									Arrays.asList(Text));
							List<String> wordList1 = new ArrayList<String>(
									Arrays.asList(Value));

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

							// Same selection rule as at build time: empty or "-1" selects position
							// 0, otherwise the value's index in the new value list, with -1
							// clamped to 0.
							if (val.equalsIgnoreCase("")) {
								sp.setSelection(0);
							} else if (val.equalsIgnoreCase("-1")) {
								sp.setSelection(0);
							} else {
								System.out.println("Value==>" + val);
								int index = wordList1.indexOf(val);
								System.out.println("index position==>" + index);
								sp.setSelection(Math.max(index, 0));

							}

						} else {
							System.out.println("Keep it as");
						}

					}
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						InspectionFormActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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
	 * Submits the visit as final with a GET on proposal ID, visit ID and key, then toasts whether
	 * the body was the text "true".
	 */
	public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/"
					+ proposalid + "/" + SiteVisitDateid + "/"
					+ AppConstant.AUTHENTICATION_KEY;
			String ServiceResult = ServiceConnection.GetAPI(URL);
			return ServiceResult;
		}

		@Override
		protected void onPostExecute(String responseEnquiry2) {
			// Case is ignored; a null body or any other text counts as not submitted.
			if ("true".equalsIgnoreCase(responseEnquiry2)) {
				Toast.makeText(InspectionFormActivity.this,
						"Site Visit Submitted.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(InspectionFormActivity.this,
						"Site Visit Not Submitted.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Collects answers from every visible question row, builds one JSON object per answerable row
	 * and counts the unanswered ones. Only a zero count starts JsonAsyncSaveSiteVisitMaster;
	 * otherwise a toast asks for the missing answers and nothing is sent.
	 */
	private void loopQuestions(ViewGroup ll) {
		uploadingFalg = 0;
		// A fresh array for each pass, so answers from an earlier pass are never sent again.
		jsonArray = new JSONArray();
		
		for (int Previous = 0; Previous < ll.getChildCount(); Previous++) {
		}
		
		// Row i is read as the i-th child of the given layout and cast to TableRow, matching the
		// build order.
		for (int i = 0; i < totalQueCount; i++) {
			View child = ll.getChildAt(i);
			
			TableRow tr = (TableRow) child;
			
			// Hidden rows are neither validated nor sent, so answers in rows hidden by Show2,
			// Hide2 or the Visible flag are left out.
			if (tr.getVisibility() == View.VISIBLE) {
				System.out.println("=====table row visible====");

			} else {
				System.out.println("=====table row invisible====");
				continue;
			}
			
			if (ControlType[i].equalsIgnoreCase("lable")) {
			}
			if (ControlType[i].equalsIgnoreCase("Combo")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
				final Spinner sp = (Spinner) ln2.getChildAt(0);
				final Spinner sp1 = (Spinner) ln2.getChildAt(1);
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				// A spinner showing "Select" (case ignored) means no choice and saves -1.
				// Otherwise the hidden spinner is moved to the same position and its value is
				// parsed as an integer, so option values must be numeric. With labels [Select,
				// Yes] and values [-1, 1], choosing Yes saves 1.
				if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
					dropdownval = -1;
				} else {
					int val = sp.getSelectedItemPosition();

					sp1.setSelection(val);

					String valSecond = (sp1.getSelectedItem()).toString();
					
					dropdownval = Integer.parseInt(valSecond);
					System.out.println("Selected VAlue of Spinner=>"
							+ dropdownval);
				}

				
				if (dropdownval == -1) {
					uploadingFalg++;
					System.out.println("Question not fill=>" + Question[i]);
				}

				
				// Each answer carries the checklist item ID as SiteVisitID, a fixed Checked 0 and
				// VerifiedFlag "0", the remark, the value, the visit ID and number, and RefID.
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

			if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
				System.out
						.println("Multi Selection control===MultiSelectCombo>");

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

				final TextView txt = (TextView) ln2.getChildAt(0);

				System.out.println("Multi Selection value===>" + i + "==>"
						+ txt.getText().toString());
				// map the selected display texts to their option values
				
				   String temp=txt.getText().toString();
					String temValue [] = new String[1];
					temValue[0]= "HelloWorld";
					// The shown text is split on ',' into the selected labels.
					temValue=temp.split("[\\,]");
				
					String MainValuseparated [] = new String[1];
					MainValuseparated[0]= "HelloWorld";
					
					// Labels and codes are parsed again from OptionValues, the same way as at
					// build time.
					if (OptionValues[i].contains("##")) {

						String CurrentString = OptionValues[i];
						String[] separated = CurrentString.split("##");

						System.out.println("First Part=>" + separated[0]);
						System.out.println("Second Part=>" + separated[1]);

						if (separated[0].contains("$")) {
							String CurrentString1 = separated[0];
							MainValuseparated = CurrentString1.split("[\\$]");

							System.out.println("CurrentString1=>"
									+ CurrentString1);
							System.out.println("MainValuseparated First Part=>"
									+ MainValuseparated[0]);
							System.out.println("MainValuseparated Second Part=>"
									+ MainValuseparated[1]);
						}

						
					}
					
					MainValuseparated[0] = MainValuseparated[0]
							.substring(1);

					List<String> spinnerArray = Arrays
							.asList(MainValuseparated[0]
									.split("[\\|]+"));

					MainValuseparated[1] = MainValuseparated[1]
							.substring(1);
					List<String> spinnerArrayValue = Arrays
							.asList(MainValuseparated[1]
									.split("[\\|]+"));

					int r;
					StringBuilder stringBuilder = new StringBuilder();
					// Each option whose label equals a shown label (case ignored) adds its code,
					// joined with ';' in option order. Example: labels [Road, Park, Drain], codes
					// [0, 1, 2] and text "Drain,Road" give "0;2". "Select" or empty text matches
					// nothing and is counted below as unanswered.
					for (int p = 0; p < spinnerArray.size(); p++) {
						for ( r = 0; r < temValue.length; r++) {
							if (temValue[r].equalsIgnoreCase(spinnerArray.get(p))) {
							if (stringBuilder.length() != 0) {
								stringBuilder.append(";");
							}
							stringBuilder.append(spinnerArrayValue.get(p));
						}
					}
				}
				System.out.println(" stringBuilder Value==>" + stringBuilder);
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				
				if (stringBuilder.length() == 0) {
					uploadingFalg++;
				}

				
				JSONObject obj = new JSONObject();
				try {

					obj.put("SiteVisitID", MasterCheckListId[i]);
					obj.put("Checked", 0);
					obj.put("Remarks", edt.getText().toString());
					obj.put("VerifiedFlag", "0");
					// multiple values separated by semicolon
					obj.put("Value", stringBuilder);
					obj.put("SiteRecordId", SiteVisitDateid);
					obj.put("SiteVisitNo", siteVisitNo);
					obj.put("RefID", RefId[i]);
					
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

				// No checked button (-1) saves 0 and counts as unanswered; button ID 0 saves 1 and
				// any other ID saves 2, matching the build-time preselection from "1" and "2".
				if (rg.getCheckedRadioButtonId() == -1) {
					radiobuttonval = 0;
				} else {
					if (rg.getCheckedRadioButtonId() == 0) {
						radiobuttonval = 1;
					} else {
						radiobuttonval = 2;
					}
				}

				if (radiobuttonval == 0) {
					uploadingFalg++;
					System.out.println("Question not fill=>" + Question[i]);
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
			if (ControlType[i].equalsIgnoreCase("Text")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

				final EditText edtText = (EditText) ln2.getChildAt(0);

				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				// Only an empty string counts as unanswered; text made of spaces counts as an
				// answer.
				if (edtText.getText().toString().equalsIgnoreCase("")) {
					uploadingFalg++;
					System.out.println("Question not fill=>" + Question[i]);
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
			if (ControlType[i].equalsIgnoreCase("Integer")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				// Integer and Double rows read their field the same way; ln1 here is the control
				// area at position 1.
				LinearLayout ln1 = (LinearLayout) ln.getChildAt(1);

				final EditText edtText = (EditText) ln1.getChildAt(0);

				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				if (edtText.getText().toString().equalsIgnoreCase("")) {
					uploadingFalg++;
					System.out.println("Question not fill=>" + Question[i]);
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

			if (ControlType[i].equalsIgnoreCase("Double")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln1 = (LinearLayout) ln.getChildAt(1);

				final EditText edtText = (EditText) ln1.getChildAt(0);

				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				if (edtText.getText().toString().equalsIgnoreCase("")) {
					uploadingFalg++;
					System.out.println("Question not fill=>" + Question[i]);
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
		System.out.println("jsonArray created==>" + jsonArray.toString());
		System.out.println("uploadingFalg count==>" + uploadingFalg);
		// The upload starts only after every visible row passed; a single missing answer blocks
		// the whole checklist.
		if (uploadingFalg == 0) {
			JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
			jsmaster.execute();

		} else {
			Toast.makeText(InspectionFormActivity.this,
					"Please fill all site visit questions...",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same collection pass as loopQuestions, but on success it asks for confirmation through
	 * showAlert instead of saving the checklist. Its MultiSelectCombo branch does not read the
	 * selection; it checks and sends dropdownval as most recently set by a Combo row.
	 */
	private void loopQuestions1(ViewGroup ll) {
		uploadingFalg = 0;
		jsonArray = new JSONArray();
		for (int Previous = 0; Previous < ll.getChildCount(); Previous++) {
		}
		for (int i = 0; i < totalQueCount; i++) {
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow) child;
			if (tr.getVisibility() == View.VISIBLE) {
				
			} else {
				System.out.println("=====table row invisible====");
				continue;
			}
			if (ControlType[i].equalsIgnoreCase("lable")) {
			}
			if (ControlType[i].equalsIgnoreCase("Combo")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
				final Spinner sp = (Spinner) ln2.getChildAt(0);
				final Spinner sp1 = (Spinner) ln2.getChildAt(1);
				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
					dropdownval = -1;
				} else {
					int val = sp.getSelectedItemPosition();

					sp1.setSelection(val);

					String valSecond = (sp1.getSelectedItem()).toString();

					dropdownval = Integer.parseInt(valSecond);
					System.out.println("Selected VAlue of Spinner=>"
							+ dropdownval);
				}

				if (dropdownval == -1) {
					uploadingFalg++;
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

			if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
				System.out
						.println("Multi Selection control===MultiSelectCombo>");

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

				final TextView txt = (TextView) ln2.getChildAt(0);

				String va = txt.getText().toString();
				System.out.println("Multi Selection value===>" + i + "==>" + va);

				String MainValuseparated[] = { "HelloWorld" };

				if (OptionValues[i].contains("##")) {

					String CurrentString = OptionValues[i];
					String[] separated = CurrentString.split("##");

					System.out.println("First Part=>" + separated[0]);
					System.out.println("Second Part=>" + separated[1]);

					if (separated[0].contains("$")) {
						String CurrentString1 = separated[0];
						MainValuseparated = CurrentString1.split("[\\$]");

						System.out.println("CurrentString1=>" + CurrentString1);
						System.out.println("MainValuseparated First Part=>"
								+ MainValuseparated[0]);
						System.out.println("MainValuseparated Second Part=>"
								+ MainValuseparated[1]);
					}

				}

				MainValuseparated[0] = MainValuseparated[0].substring(1);

				List<String> spinnerArray = Arrays
						.asList(MainValuseparated[0].split("[\\|]+"));

				MainValuseparated[1] = MainValuseparated[1].substring(1);
				List<String> spinnerArrayValue = Arrays
						.asList(MainValuseparated[1].split("[\\|]+"));

				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				if (dropdownval == -1) {
					uploadingFalg++;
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

			if (ControlType[i].equalsIgnoreCase("Radio")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

				RadioGroup rg = (RadioGroup) ln2.getChildAt(0);

				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				if (rg.getCheckedRadioButtonId() == -1) {
					radiobuttonval = 0;
				} else {
					if (rg.getCheckedRadioButtonId() == 0) {
						radiobuttonval = 1;
					} else {
						radiobuttonval = 2;
					}
				}

				
				if (radiobuttonval == 0) {
					uploadingFalg++;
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
			if (ControlType[i].equalsIgnoreCase("Text")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

				final EditText edtText = (EditText) ln2.getChildAt(0);

				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				if (edtText.getText().toString().equalsIgnoreCase("")) {
					uploadingFalg++;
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
			
			if (ControlType[i].equalsIgnoreCase("Double")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln1 = (LinearLayout) ln.getChildAt(1);

				final EditText edtText = (EditText) ln1.getChildAt(0);

				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				if (edtText.getText().toString().equalsIgnoreCase("")) {
					uploadingFalg++;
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
			
			if (ControlType[i].equalsIgnoreCase("Integer")) {

				LinearLayout ln = (LinearLayout) tr.getChildAt(0);

				LinearLayout ln1 = (LinearLayout) ln.getChildAt(1);

				final EditText edtText = (EditText) ln1.getChildAt(0);

				LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);

				EditText edt = (EditText) ln4.getChildAt(1);

				if (edtText.getText().toString().equalsIgnoreCase("")) {
					uploadingFalg++;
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
		System.out.println("jsonArray created==>" + jsonArray.toString());
		System.out.println("uploadingFalg count==>" + uploadingFalg);
		if (uploadingFalg == 0) {
			showAlert();
		} else {
			Toast.makeText(InspectionFormActivity.this,
					"Please fill all site visit questions...",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks for final submission. The button labeled Cancel is registered as positive and only
	 * closes the dialog; the one labeled OK is registered as negative, finishes this activity and
	 * starts SaveFinalSiteVisitAsy.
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
	 * Fetches saved checklist answers for the current visit, stores them in the shared proposals
	 * field and parallel arrays, and applies them through DisplaySaveQuestions.
	 */
	public class GetSiteVisitCheckListData extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/"
					+ proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/1/"
					+ 0 + "/" + SiteVisitDateid + "/" + 0 + "/" + "-1";
			String ServiceResult = ServiceConnection.GetAPI(URL);
			return ServiceResult;
		}

		@Override
		protected void onPostExecute(String responseEnquiry1) {

			System.out.println("previous saved data===>" + responseEnquiry1);
			if (responseEnquiry1 != null) {
				try {
					JSONObject jsonObj = new JSONObject(responseEnquiry1);
					// This replaces the master list held in proposals, so later reads of proposals
					// see the saved answers.
					proposals = jsonObj.getJSONArray("response");
					if (proposals == null || proposals.length() == 0) {
						Utils.showPopUp(InspectionFormActivity.this);
					} else {
						Checked = new int[proposals.length()];
						Description = new String[proposals.length()];
						Remarks = new String[proposals.length()];
						SiteVisitID = new int[proposals.length()];
						Value = new int[proposals.length()];

						for (int i = 0; i < proposals.length(); i++) {
							// Storing each json item in variable
							JSONObject c = proposals.getJSONObject(i);
							Checked[i] = c.getInt("Checked");
							Description[i] = c.getString("Description");
							Remarks[i] = c.getString("Remarks");
							SiteVisitID[i] = c.getInt("SiteVisitID");
							Value[i] = c.getInt("Value");
						}
						DisplaySaveQuestions(main);
					}
				} catch (Exception e) {
					Utils.showPopUp(InspectionFormActivity.this);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						InspectionFormActivity.this);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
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
	 * For each saved answer i, takes the i-th child of the given layout as a row and checks radio
	 * ID m when Checked[i] equals m, so only Checked values 0 and 1 select anything.
	 */
	private void DisplaySaveQuestions(ViewGroup ll) {

		for (int i = 0; i < proposals.length(); i++) {
			View child = ll.getChildAt(i);
			TableRow tr = (TableRow) child;
			RadioGroup rg = (RadioGroup) tr.getChildAt(1);
			for (int m = 0; m < 2; m++)
			{
				if (Checked[i] == m) {
					rg.check(m);
				}

			}
		}
	}

	// Show/hide of dependent question rows
	public void Hide(String List, int i) {
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>" + i);
		// Drops the first character of the rule string and, if a 'Q' remains, hides only the
		// single row after question i, however many entries the string has.
		String s = List.substring(1);

		if (s.contains("Q")) {
			String que[] = s.split("[\\|]");

			System.out.println("how much to hide=>" + que[0]);

			TableRow tr = rootView.get(i + 1);
			tr.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Mirror of Hide: when a 'Q' remains after the first character, it shows only the single row
	 * after question i.
	 */
	public void Show(String List, int i) {
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>" + i);
		String s = List.substring(1);

		if (s.contains("Q")) {
			String que[] = s.split("[\\|]");

			System.out.println("how much to hide=>" + que[0]);

			TableRow tr = rootView.get(i + 1);
			tr.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the next N rows after question i, where N is the number of comma pieces in the entry;
	 * postion is only logged. Example: "Q1,Q2" at question 3 shows rows 4 and 5.
	 */
	public void DropDownShow(String List, int postion, int i) {

		System.out.println("List of Functions=>" + List);
		System.out.println("Position =>" + postion);
		System.out.println("Ques position =>" + i);

		if (List.contains("Q")) {
			String que[] = List.split("[\\,]");

			System.out.println("how much to hide=>" + que.length);

			for (int a = 1; a <= que.length; a++) {

				TableRow tr = rootView.get(i + a);
				System.out.println("display =>" + i + a);

				tr.setVisibility(View.VISIBLE);

			}

		}
	}

	public void DropDownValueChange(String List, int postion, int i,
			String PositionVal, String val) {
		System.out.println("List of change=>" + List);
		System.out.println("drop Down Position =>" + postion);
		System.out.println("Ques index =>" + i);
		System.out.println("Ques index =>" + val);

		if (List.contains("Q")) {
			String que[] = List.split("[\\,]");

			System.out.println("how much to hide=>" + que.length);

			for (int a = 1; a <= que.length; a++) {

				System.out.println("next row service path =>"
						+ ServicePath[i + a]);

				String TempURL = ServicePath[i + a].replace("@ParentID",
						PositionVal);
				TempURL = AppConstant.URL + TempURL;
				System.out.println("Temp URL==>" + TempURL);
				JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(
						TempURL, i + a, ValuesOfQuestion[i + a]);
				ja.execute();

			}

		}
	}

	/**
	 * Reveals and then hides rows after question i from a rule string. After the first character
	 * is dropped, the rest is split on '|': the comma pieces of part 0 count the rows to show, and
	 * those of part 1 count the rows after them to hide. Example: "|Q1,Q2|Q3" at question 4 shows
	 * rows 5 and 6 and hides row 7; only the counts matter.
	 */
	public void Show2(String List, int i) {
		System.out.println("Show Functions calls=>");
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>" + i);
		String s = List.substring(1);

		if (s.contains("Q")) {
			int pre = 0;
			String que[] = s.split("[\\|]");

			System.out.println("how much to show=>" + que[0]);
			System.out.println("how much to show length=>" + que[0].length());

			if (que[0].length() > 0) {
				if (que[0].contains("Q")) {
					String val[] = que[0].split("[\\,]");
					System.out.println("Show2 length==>" + val.length);
					// pre remembers how many rows were shown, so the hidden block starts after
					// them.
					pre = val.length;
					for (int m = 1; m <= val.length; m++) {
						System.out.println("question show=>" + m);

						TableRow tr = rootView.get(i + m);
						tr.setVisibility(View.VISIBLE);

					}
				}
			}

			if (que.length > 1 && que[1].length() > 0) {

				if (que[1].contains("Q")) {
					String val1[] = que[1].split("[\\,]");
					System.out.println("Show2 length=>" + val1.length);

					for (int m = 1; m <= val1.length; m++) {
						System.out.println("question show=>" + m);

						// When part 0 has no 'Q', pre stays 0 and hiding starts right after
						// question i.
						TableRow tr = rootView.get(pre + i + m);
						tr.setVisibility(View.GONE);

					}
				}
			}
		}
	}

	/**
	 * Inverse of Show2 on the same rule string: part 0's rows are hidden and the rows after them
	 * in part 1 are shown. With "|Q1,Q2|Q3" at question 4, rows 5 and 6 are hidden and row 7 is
	 * shown.
	 */
	public void Hide2(String List, int i) {
		String s = List.substring(1);

		if (s.contains("Q")) {
			int valInt = 0;
			String que[] = s.split("[\\|]");

			System.out.println("how much to hide=>" + que[0]);

			if (que[0].length() > 0) {
				if (que[0].contains("Q")) {
					String val[] = que[0].split("[\\,]");
					System.out.println("Hide2 length==>" + val.length);
					valInt = val.length;
					for (int m = 1; m <= val.length; m++) {
						System.out.println("question Hide=>" + m);

						TableRow tr = rootView.get(i + m);
						tr.setVisibility(View.GONE);

					}
				}
			}
			if (que.length > 1 && que[1].length() > 0) {
				if (que[1].contains("Q")) {
					String val1[] = que[1].split("[\\,]");
					System.out.println("Hide2 length=>" + val1.length);
					for (int m = 1; m <= val1.length; m++) {
						System.out.println("question Hide=>" + m);

						// Offset by valInt, the number of rows just hidden, or 0 when part 0 had
						// no 'Q'.
						TableRow tr = rootView.get(i + valInt + m);
						tr.setVisibility(View.VISIBLE);

					}
				}
			}
		}
	}
}
