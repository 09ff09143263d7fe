/*
 * Presents a fixed site-inspection checklist for one proposal, loads any previously saved answers
 * into it, and saves the answers back to a SOAP service. onCreate binds the widgets, wires
 * row-visibility toggles, fills the spinners and starts two background tasks.
 * JsonAsyncGetSiteVisitList stores the visit ID in SiteVisitDateid. ImageUploadingTask1 fetches
 * the saved checklist as XML, parses it into parallel arrays and hands them to BindValue, which
 * maps array positions onto widgets. Pressing save runs QuestionData, which serialises every
 * widget into the siteVisitVal XML string; ImageUploadingTask then sends it with SiteVisitDateid
 * through doUpload. SiteVisitDateid stays 0 until the visit-list task has succeeded, so the save
 * carries whatever visit ID that task left behind.
 */
package com.app.hmda;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.model.AppConstant;
import com.app.model.MultiSelectionSpinner;

import java.net.SocketException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InspectionForm_BuildingPermissionActivity extends AppCompatActivity {

	/**
	 * SOAP namespace shared by both operations; each action string below is this namespace plus
	 * the operation path, and ksoap uses it to qualify the request element.
	 */
	private static String NAMESPACE = "http://tempuri.org/";
	/**
	 * Action and method for the save call made by doUpload; the action header and method name must
	 * match the service operation exactly.
	 */
	private static String SOAP_ACTION = "http://tempuri.org/IMobileApp/SaveSiteVisitChecklistMaster";
	private static String METHOD_NAME = "SaveSiteVisitChecklistMaster";

	/**
	 * Action and method for the load call made by doUpload1, which returns the saved checklist as
	 * an XML string.
	 */
	private static String SOAP_ACTION1 = "http://tempuri.org/IMobileApp/GetSiteVisitCheckListMaster";
	private static String METHOD_NAME1 = "GetSiteVisitCheckListMaster";

	/**
	 * Endpoint used by both HttpTransportSE instances; the REST calls further down build their
	 * URLs from other AppConstant fields instead.
	 */
	private static String URL = AppConstant.SOAPURL;

	/**
	 * Read from the "Proposalid" intent extra, defaulting to 0, and sent as iProposalId in both
	 * SOAP calls and as a path segment in both REST URLs.
	 */
	int proposalid;
	/**
	 * Taken from the "FileNo" intent extra and only displayed in textBA.
	 */
	String BANO;
	String ProposalType;
	/**
	 * Read from the "targetPrefs" preferences; sent as iTargetID when loading the checklist and as
	 * a path segment of the visit-list URL.
	 */
	int personid;
	EditText Q1edtRmrk, Q2edtRmrk, Q3edtRmrk, Q4edtRmrk, Q5edtRmrk, Q6edtRmrk, Q7edtRmrk, Q8edtRmrk, Q9edtRmrk, Q10edtRmrk, Q11edtRmrk,
			Q12edtRmrk, Q13edtRmrk, Q14edtRmrk, Q15edtRmrk, Q16edtRmrk, Q17edtRmrk, Q18edtRmrk, Q19edtRmrk, Q20edtRmrk, Q21edtRmrk, Q22edtRmrk,
			Q23edtRmrk, Q24edtRmrk, Q25edtRmrk, Q26edtRmrk, Q27edtRmrk, Q28edtRmrk, Q29edtRmrk, Q30edtRmrk, Q32edtRmrk, Q33edtRmrk, Q34edtRmrk,
			Q35edtRmrk, Q36edtRmrk, Q37edtRmrk, Q38edtRmrk;
	/**
	 * Read from the "SiteVisitFlagPrefs" preferences; only the value 1 leaves the form editable
	 * and the save button visible.
	 */
	int SiteVisitFlagval;
	TextView textBA;
	Spinner Q4spinner, Q8spinner, Q26spinner, Q29spinner, Q30spinner, Q36spinner, Q38spinner;
	MultiSelectionSpinner Q6spinner, Q24spinner, Q37spinner;
	EditText Q5editText, Q9editText, Q11editText, Q12editText, Q13editText, Q14editText, Q18editText, Q19editText, Q21editText, Q25editText,
			Q28editText, Q32editText, Q33editText, Q34editText, Q35editText;
	RadioButton Q1radioGrp_1, Q1radioGrp_2, Q2radioGrp_1, Q2radioGrp_2, Q3radioGrp_1, Q3radioGrp_2, Q7radioGrp_1, Q7radioGrp_2, Q10radioGrp_1,
			Q10radioGrp_2, Q15radioGrp_1, Q15radioGrp_2, Q16radioGrp_1, Q16radioGrp_2, Q17radioGrp_1, Q17radioGrp_2, Q20radioGrp_1, Q20radioGrp_2,
			Q22radioGrp_1, Q22radioGrp_2, Q23radioGrp_1, Q23radioGrp_2, Q27radioGrp_1, Q27radioGrp_2;
	Button save;
	RadioGroup Q1radioGrp, Q2radioGrp, Q3radioGrp, Q7radioGrp, Q10radioGrp, Q15radioGrp, Q16radioGrp, Q17radioGrp, Q20radioGrp, Q22radioGrp,
			Q23radioGrp, Q27radioGrp;
	TableLayout main;
	TableRow Row_8, Row_11, Row_12, Row_13, Row_14, Row_15, Row_16, Row_21;

	/**
	 * Its length drives the loop in DisplaySaveQuestions; the local arrays of the same name in the
	 * async tasks shadow it and never assign it.
	 */
	JSONArray proposals = null;
	/**
	 * Rows indexed by question position; Hide, Show, DropDownShow and JsonAsyncFillDropDownData
	 * read rows at offsets from a question index.
	 */
	ArrayList<TableRow> rootView = new ArrayList<>();

	String[] ServicePath;
	String responseEnquiry, responseEnquiry2;
	/**
	 * Set from the "ID" field of the first visit returned by JsonAsyncGetSiteVisitList; sent as
	 * iSiteVisitID when saving and used in the SaveFinalSiteVisit URL.
	 */
	int SiteVisitDateid;
	int siteVisitNo;
	String siteVisitVal;
	/**
	 * Sent as the AuthenticationKey parameter of both SOAP calls; the REST calls use
	 * AppConstant.AUTHENTICATION_KEY instead.
	 */
	String AUTHENTICATION_KEY1 = "YOUR_AUTHENTICATION_KEY";
	/**
	 * Parallel arrays filled by ImageUploadingTask1, one slot per SiteCheckListInfo element, so
	 * index k of each array describes the same saved question.
	 */
	String[] SiteVisitIDXML, DescriptionXML, RemarksXML, ValueXML;
	int CheckedXML[];
	int Checked[];
	String Q4spinnerval, Q6spinnerval, Q8spinnerval, Q24spinnerval, Q26spinnerval, Q29spinnerval, Q30spinnerval, Q36spinnerval, Q37spinnerval,
			Q38spinnerval;

	/**
	 * Q4 labels; QuestionData sends the selected label text itself, and BindValue finds the
	 * position whose label equals the stored text, so "WBM" restores position 2.
	 */
	final String[] NatureOfApproachRoad = new String[]{"Select", "Kutchha", "WBM", "Blacktop", "Concrete"};
	/**
	 * Only its length is read, as the bound of the Q4 lookup loop in BindValue; it has the same
	 * length as the label array.
	 */
	final String[] NatureOfApproachRoadValue = new String[]{"0", "1", "2", "3", "4"};

	/**
	 * Items of the Q6 multi-select; "Select" is an ordinary selectable item there, which is why
	 * QuestionData strips it from the joined string.
	 */
	final String[] ServicesOfApproachRoad = new String[]{"Select", "Electricity", "Telephone", "Water Supply", "Sewerage"};
	final String[] ServicesOfApproachRoadValue = new String[]{"0", "1", "2", "3", "4"};

	/**
	 * Q8 labels, handled like Q4: the label text is sent and later matched back to a position.
	 */
	final String[] NatureOfDrainAtApprpchRoad = new String[]{"Select", "Concrete", "Brick Masonry"};
	final String[] NatureOfDrainAtApprpchRoadValue = new String[]{"0", "1", "2"};

	/**
	 * Items of the Q24 multi-select; the matching value array is not read anywhere in this class,
	 * and the joined label text is what is saved.
	 */
	final String[] VisinityOf = new String[]{"Select", "Water bodies", "Railways", "Electric Lines", "Airport", "Defense Establishments", "Oil / gas Pipeline", "Heritage Structure", "Monuments/ Archeological Structures", "ORR Buffer Zone", "Any Special Zones", "NIL"};
	final String[] VisinityOfValue = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

	/**
	 * Q26 labels; the selected label is saved and BindValue restores it by text comparison.
	 */
	final String[] IfWaterBodies = new String[]{"Select", "River", "Tank", "Lake", "Canal", "Nala", "NIL"};
	final String[] IfWaterBodiesValue = new String[]{"0", "1", "2", "3", "4", "5", "6"};

	/**
	 * Q29 labels paired by position with the codes below; unlike Q4, the code is what gets saved,
	 * so position 2 sends "541" and "541" restores position 2.
	 */
	final String[] ProposedLocationType = new String[]{"Select", "Extended area of Erstwhile HUDA (HMDA)", "Erstwhile Hyderabad Urban Development Authority (HUDA)", "Erstwhile Hyderabad Airport Development Authority (HADA)", "Erstwhile Cyberabad Development Authority (CDA)", "Outer Ring Road Growth Corridor (ORRGC)"};
	final String[] ProposedLocationTypeValue = new String[]{"0", "540", "541", "542", "543", "545"};

	/**
	 * Q30 labels; each code in the paired array equals its own position, which lets BindValue turn
	 * the saved code straight into a spinner position with Integer.parseInt.
	 */
	final String[] SiteFallArea = new String[]{"Select", "Approved Layout", "LRS Approved", "Piece of land", "Unapproved Layout"};
	final String[] SiteFallAreaValue = new String[]{"0", "1", "2", "3", "4"};

	/**
	 * Q36 labels; the label text is saved and matched back by BindValue.
	 */
	final String[] SiteIs = new String[]{"Select", "Plain Land", "Undulated", "Elevated from road level", "Below the road level"};
	final String[] SiteIsValue = new String[]{"0", "1", "2", "3", "4"};

	/**
	 * Items of the Q37 multi-select, saved as the joined label string with "Select" removed.
	 */
	final String[] SiteIsCoveredBy = new String[]{"Select", "Existing Temple", "Chilla", "Religious Structures", "Open Well", "Grave Yard"};
	final String[] SiteIsCoveredByValue = new String[]{"0", "1", "2", "3", "4", "5"};

	/**
	 * Q38 labels; the label text is saved and matched back by BindValue.
	 */
	final String[] SiteEnclosedWith = new String[]{"Select", "Fenced", "Partly fenced", "Compound wall construced", "No compound wall", "Demarcated with boundry stones", "Other"};
	final String[] SiteEnclosedWithValue = new String[]{"0", "1", "2", "3", "4", "5", "6"};

	public InspectionForm_BuildingPermissionActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must define every ID looked up below; a missing ID gives a null field and a
		// NullPointerException when the listener is set or the value is read.
		setContentView(R.layout.hmda_inspectionform_buildingpermission_activity);

		// Replaces the default handler for uncaught exceptions on every thread of the process, not
		// just for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);

		// Defaults to 0 when the extra is absent, and that 0 is then sent to the services
		// unchanged.
		proposalid = getIntent().getIntExtra("Proposalid", 0);
		BANO = getIntent().getStringExtra("FileNo");

		save = (Button) findViewById(R.id.button);
		main = (TableLayout) findViewById(R.id.linearLayout2);
		textBA = (TextView) findViewById(R.id.textBA);

		Q1radioGrp = (RadioGroup) findViewById(R.id.Q1radioGrp);
		Q1radioGrp_1 = (RadioButton) findViewById(R.id.Q1radioGrp_1);
		Q1radioGrp_2 = (RadioButton) findViewById(R.id.Q1radioGrp_2);

		Q2radioGrp = (RadioGroup) findViewById(R.id.Q2radioGrp);
		Q2radioGrp_1 = (RadioButton) findViewById(R.id.Q2radioGrp_1);
		Q2radioGrp_2 = (RadioButton) findViewById(R.id.Q2radioGrp_2);

		Q3radioGrp = (RadioGroup) findViewById(R.id.Q3radioGrp);
		Q3radioGrp_1 = (RadioButton) findViewById(R.id.Q3radioGrp_1);
		Q3radioGrp_2 = (RadioButton) findViewById(R.id.Q3radioGrp_2);

		Q7radioGrp = (RadioGroup) findViewById(R.id.Q7radioGrp);
		Q7radioGrp_1 = (RadioButton) findViewById(R.id.Q7radioGrp_1);
		Q7radioGrp_2 = (RadioButton) findViewById(R.id.Q7radioGrp_2);

		Q10radioGrp = (RadioGroup) findViewById(R.id.Q10radioGrp);
		Q10radioGrp_1 = (RadioButton) findViewById(R.id.Q10radioGrp_1);
		Q10radioGrp_2 = (RadioButton) findViewById(R.id.Q10radioGrp_2);

		Q15radioGrp = (RadioGroup) findViewById(R.id.Q15radioGrp);
		Q15radioGrp_1 = (RadioButton) findViewById(R.id.Q15radioGrp_1);
		Q15radioGrp_2 = (RadioButton) findViewById(R.id.Q15radioGrp_2);

		Q16radioGrp = (RadioGroup) findViewById(R.id.Q16radioGrp);
		Q16radioGrp_1 = (RadioButton) findViewById(R.id.Q16radioGrp_1);
		Q16radioGrp_2 = (RadioButton) findViewById(R.id.Q16radioGrp_2);

		Q17radioGrp = (RadioGroup) findViewById(R.id.Q17radioGrp);
		Q17radioGrp_1 = (RadioButton) findViewById(R.id.Q17radioGrp_1);
		Q17radioGrp_2 = (RadioButton) findViewById(R.id.Q17radioGrp_2);

		Q20radioGrp = (RadioGroup) findViewById(R.id.Q20radioGrp);
		Q20radioGrp_1 = (RadioButton) findViewById(R.id.Q20radioGrp_1);
		Q20radioGrp_2 = (RadioButton) findViewById(R.id.Q20radioGrp_2);

		Q22radioGrp = (RadioGroup) findViewById(R.id.Q22radioGrp);
		Q22radioGrp_1 = (RadioButton) findViewById(R.id.Q22radioGrp_1);
		Q22radioGrp_2 = (RadioButton) findViewById(R.id.Q22radioGrp_2);

		Q23radioGrp = (RadioGroup) findViewById(R.id.Q23radioGrp);
		Q23radioGrp_1 = (RadioButton) findViewById(R.id.Q23radioGrp_1);
		Q23radioGrp_2 = (RadioButton) findViewById(R.id.Q23radioGrp_2);

		Q27radioGrp = (RadioGroup) findViewById(R.id.Q27radioGrp);
		Q27radioGrp_1 = (RadioButton) findViewById(R.id.Q27radioGrp_1);
		Q27radioGrp_2 = (RadioButton) findViewById(R.id.Q27radioGrp_2);

		Q4spinner = (Spinner) findViewById(R.id.Q4spinner);
		Q8spinner = (Spinner) findViewById(R.id.Q8spinner);
		Q26spinner = (Spinner) findViewById(R.id.Q26spinner);
		Q29spinner = (Spinner) findViewById(R.id.Q29spinner);
		Q30spinner = (Spinner) findViewById(R.id.Q30spinner);
		Q36spinner = (Spinner) findViewById(R.id.Q36spinner);
		Q38spinner = (Spinner) findViewById(R.id.Q38spinner);

		Q6spinner = (MultiSelectionSpinner) findViewById(R.id.Q6spinner);
		Q24spinner = (MultiSelectionSpinner) findViewById(R.id.Q24spinner);
		Q37spinner = (MultiSelectionSpinner) findViewById(R.id.Q37spinner);

		// Making the spinner focusable in touch mode means the first tap only gives it focus; the
		// focus listener then calls performClick so that the same tap still opens the list. The
		// window-token check skips this while the view is not yet attached to a window.
		Q4spinner.setFocusableInTouchMode(true);
		Q4spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && Q4spinner.getWindowToken() != null) {
					Q4spinner.performClick();
				}
			}
		});

		Q5editText = (EditText) findViewById(R.id.Q5editText);
		Q9editText = (EditText) findViewById(R.id.Q9editText);
		Q11editText = (EditText) findViewById(R.id.Q11editText);
		Q12editText = (EditText) findViewById(R.id.Q12editText);
		Q13editText = (EditText) findViewById(R.id.Q13editText);
		Q14editText = (EditText) findViewById(R.id.Q14editText);
		Q18editText = (EditText) findViewById(R.id.Q18editText);
		Q19editText = (EditText) findViewById(R.id.Q19editText);
		Q21editText = (EditText) findViewById(R.id.Q21editText);
		Q25editText = (EditText) findViewById(R.id.Q25editText);
		Q28editText = (EditText) findViewById(R.id.Q28editText);
		Q32editText = (EditText) findViewById(R.id.Q32editText);
		Q33editText = (EditText) findViewById(R.id.Q33editText);
		Q34editText = (EditText) findViewById(R.id.Q34editText);
		Q35editText = (EditText) findViewById(R.id.Q35editText);

		Q1edtRmrk = (EditText) findViewById(R.id.Q1edtRmrk);
		Q2edtRmrk = (EditText) findViewById(R.id.Q2edtRmrk);
		Q3edtRmrk = (EditText) findViewById(R.id.Q3edtRmrk);
		Q4edtRmrk = (EditText) findViewById(R.id.Q4edtRmrk);
		Q5edtRmrk = (EditText) findViewById(R.id.Q5edtRmrk);
		Q6edtRmrk = (EditText) findViewById(R.id.Q6edtRmrk);
		Q7edtRmrk = (EditText) findViewById(R.id.Q7edtRmrk);
		Q8edtRmrk = (EditText) findViewById(R.id.Q8edtRmrk);
		Q9edtRmrk = (EditText) findViewById(R.id.Q9edtRmrk);
		Q10edtRmrk = (EditText) findViewById(R.id.Q10edtRmrk);
		Q11edtRmrk = (EditText) findViewById(R.id.Q11edtRmrk);
		Q12edtRmrk = (EditText) findViewById(R.id.Q12edtRmrk);
		Q13edtRmrk = (EditText) findViewById(R.id.Q13edtRmrk);
		Q14edtRmrk = (EditText) findViewById(R.id.Q14edtRmrk);
		Q15edtRmrk = (EditText) findViewById(R.id.Q15edtRmrk);
		Q16edtRmrk = (EditText) findViewById(R.id.Q16edtRmrk);
		Q17edtRmrk = (EditText) findViewById(R.id.Q17edtRmrk);
		Q18edtRmrk = (EditText) findViewById(R.id.Q18edtRmrk);
		Q19edtRmrk = (EditText) findViewById(R.id.Q19edtRmrk);
		Q20edtRmrk = (EditText) findViewById(R.id.Q20edtRmrk);
		Q21edtRmrk = (EditText) findViewById(R.id.Q21edtRmrk);
		Q22edtRmrk = (EditText) findViewById(R.id.Q22edtRmrk);
		Q23edtRmrk = (EditText) findViewById(R.id.Q23edtRmrk);
		Q24edtRmrk = (EditText) findViewById(R.id.Q24edtRmrk);
		Q25edtRmrk = (EditText) findViewById(R.id.Q25edtRmrk);
		Q26edtRmrk = (EditText) findViewById(R.id.Q26edtRmrk);
		Q27edtRmrk = (EditText) findViewById(R.id.Q27edtRmrk);
		Q28edtRmrk = (EditText) findViewById(R.id.Q28edtRmrk);
		Q29edtRmrk = (EditText) findViewById(R.id.Q29edtRmrk);
		Q30edtRmrk = (EditText) findViewById(R.id.Q30edtRmrk);
		Q32edtRmrk = (EditText) findViewById(R.id.Q32edtRmrk);
		Q33edtRmrk = (EditText) findViewById(R.id.Q33edtRmrk);
		Q34edtRmrk = (EditText) findViewById(R.id.Q34edtRmrk);
		Q35edtRmrk = (EditText) findViewById(R.id.Q35edtRmrk);
		Q36edtRmrk = (EditText) findViewById(R.id.Q36edtRmrk);
		Q37edtRmrk = (EditText) findViewById(R.id.Q37edtRmrk);
		Q38edtRmrk = (EditText) findViewById(R.id.Q38edtRmrk);

		Row_8 = (TableRow) findViewById(R.id.Row_8);
		Row_11 = (TableRow) findViewById(R.id.Row_11);
		Row_12 = (TableRow) findViewById(R.id.Row_12);
		Row_13 = (TableRow) findViewById(R.id.Row_13);
		Row_14 = (TableRow) findViewById(R.id.Row_14);
		Row_15 = (TableRow) findViewById(R.id.Row_15);
		Row_16 = (TableRow) findViewById(R.id.Row_16);
		Row_21 = (TableRow) findViewById(R.id.Row_21);

		// Q7 "first choice" reveals Row_8 and the second hides it; these listeners fire only on
		// user clicks, so BindValue sets the same visibility itself when it checks buttons in
		// code.
		Q7radioGrp_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Row_8.setVisibility(View.VISIBLE);
			}
		});
		Q7radioGrp_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Row_8.setVisibility(View.GONE);
			}
		});

		// Q10 controls six dependent rows, 11 through 16, all of which are shown or hidden
		// together.
		Q10radioGrp_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Row_11.setVisibility(View.VISIBLE);
				Row_12.setVisibility(View.VISIBLE);
				Row_13.setVisibility(View.VISIBLE);
				Row_14.setVisibility(View.VISIBLE);
				Row_15.setVisibility(View.VISIBLE);
				Row_16.setVisibility(View.VISIBLE);
			}
		});
		Q10radioGrp_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Row_11.setVisibility(View.GONE);
				Row_12.setVisibility(View.GONE);
				Row_13.setVisibility(View.GONE);
				Row_14.setVisibility(View.GONE);
				Row_15.setVisibility(View.GONE);
				Row_16.setVisibility(View.GONE);
			}
		});

		// Q20 controls only Row_21.
		Q20radioGrp_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Row_21.setVisibility(View.VISIBLE);
			}
		});
		Q20radioGrp_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Row_21.setVisibility(View.GONE);
			}
		});

		// Single-choice spinners use ArrayAdapter over the label arrays, so a spinner's position
		// is also the index into the label and value arrays used by QuestionData and BindValue.
		ArrayAdapter<String> Q4spinneradp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, NatureOfApproachRoad);
		Q4spinner.setAdapter(Q4spinneradp);

		// Multi-select spinners take their items directly; their selection is later read as one
		// joined string rather than as a position.
		Q6spinner.setItems(ServicesOfApproachRoad);

		ArrayAdapter<String> Q8spinneradp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, NatureOfDrainAtApprpchRoad);
		Q8spinner.setAdapter(Q8spinneradp);

		Q24spinner.setItems(VisinityOf);

		ArrayAdapter<String> Q26spinneradp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, IfWaterBodies);
		Q26spinner.setAdapter(Q26spinneradp);

		ArrayAdapter<String> Q29spinneradp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, ProposedLocationType);
		Q29spinner.setAdapter(Q29spinneradp);

		ArrayAdapter<String> Q30spinneradp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, SiteFallArea);
		Q30spinner.setAdapter(Q30spinneradp);

		ArrayAdapter<String> Q36spinneradp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, SiteIs);
		Q36spinner.setAdapter(Q36spinneradp);

		Q37spinner.setItems(SiteIsCoveredBy);

		ArrayAdapter<String> Q38spinneradp = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, SiteEnclosedWith);
		Q38spinner.setAdapter(Q38spinneradp);

		// Mode 0 is MODE_PRIVATE. Each preference falls back to 0 or "" when it has not been
		// stored.
		SharedPreferences settings = getSharedPreferences("targetPrefs", 0);
		personid = settings.getInt("PersonID", 0);

		SharedPreferences settings1 = getSharedPreferences("ProTypePrefs", 0);
		ProposalType = settings1.getString("ProposalType", "");

		SharedPreferences settings2 = getSharedPreferences("SiteVisitFlagPrefs", 0);
		SiteVisitFlagval = settings2.getInt("SiteVisitFlag", 0);

		// Shows the file number as passed in; a missing extra gives null, and the TextView then
		// shows nothing.
		textBA.setText(BANO);

		// AsyncTask.execute queues tasks on a single serial executor, so the visit-list request
		// runs to completion before the checklist request starts.
		JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
		jaJsonAsyncGetSiteVisitList.execute();
		ImageUploadingTask1 jaImageUploadingTask1 = new ImageUploadingTask1();
		jaImageUploadingTask1.execute();

		// Read-only mode: radio buttons are made unclickable and the other inputs are disabled, so
		// loaded answers can be viewed but not changed, and the save button is removed.
		if (SiteVisitFlagval == 1) {
			save.setVisibility(View.VISIBLE);
		} else {
			save.setVisibility(View.GONE);

			Q1radioGrp_1.setClickable(false);
			Q1radioGrp_2.setClickable(false);

			Q2radioGrp_1.setClickable(false);
			Q2radioGrp_2.setClickable(false);

			Q3radioGrp_1.setClickable(false);
			Q3radioGrp_2.setClickable(false);

			Q4spinner.setEnabled(false);

			Q5editText.setEnabled(false);

			Q6spinner.setEnabled(false);

			Q7radioGrp_1.setClickable(false);
			Q7radioGrp_2.setClickable(false);

			Q8spinner.setEnabled(false);

			Q9editText.setEnabled(false);

			Q10radioGrp_1.setClickable(false);
			Q10radioGrp_2.setClickable(false);

			Q11editText.setEnabled(false);

			Q12editText.setEnabled(false);

			Q13editText.setEnabled(false);

			Q14editText.setEnabled(false);

			Q15radioGrp_1.setClickable(false);
			Q15radioGrp_2.setClickable(false);

			Q16radioGrp_1.setClickable(false);
			Q16radioGrp_2.setClickable(false);

			Q17radioGrp_1.setClickable(false);
			Q17radioGrp_2.setClickable(false);

			Q18editText.setEnabled(false);

			Q19editText.setEnabled(false);

			Q20radioGrp_1.setClickable(false);
			Q20radioGrp_2.setClickable(false);

			Q22radioGrp_1.setClickable(false);
			Q22radioGrp_2.setClickable(false);

			Q23radioGrp_1.setClickable(false);
			Q23radioGrp_2.setClickable(false);

			// This multi-select is blocked with setClickable rather than setEnabled, unlike Q6 and
			// Q37.
			Q24spinner.setClickable(false);

			Q25editText.setEnabled(false);

			Q26spinner.setEnabled(false);

			Q27radioGrp_1.setClickable(false);
			Q27radioGrp_2.setClickable(false);

			Q28editText.setEnabled(false);

			Q29spinner.setEnabled(false);

			Q30spinner.setEnabled(false);

			Q32editText.setEnabled(false);

			Q34editText.setEnabled(false);

			Q33editText.setEnabled(false);

			Q35editText.setEnabled(false);

			Q36spinner.setEnabled(false);

			Q37spinner.setEnabled(false);

			Q38spinner.setEnabled(false);

			Q1edtRmrk.setEnabled(false);
			Q2edtRmrk.setEnabled(false);
			Q3edtRmrk.setEnabled(false);
			Q4edtRmrk.setEnabled(false);
			Q5edtRmrk.setEnabled(false);
			Q6edtRmrk.setEnabled(false);
			Q7edtRmrk.setEnabled(false);
			Q8edtRmrk.setEnabled(false);
			Q9edtRmrk.setEnabled(false);
			Q10edtRmrk.setEnabled(false);
			Q11edtRmrk.setEnabled(false);
			Q12edtRmrk.setEnabled(false);
			Q13edtRmrk.setEnabled(false);
			Q14edtRmrk.setEnabled(false);
			Q15edtRmrk.setEnabled(false);
			Q16edtRmrk.setEnabled(false);
			Q17edtRmrk.setEnabled(false);
			Q18edtRmrk.setEnabled(false);
			Q19edtRmrk.setEnabled(false);
			Q20edtRmrk.setEnabled(false);
			Q21edtRmrk.setEnabled(false);
			Q22edtRmrk.setEnabled(false);
			Q23edtRmrk.setEnabled(false);
			Q24edtRmrk.setEnabled(false);
			Q25edtRmrk.setEnabled(false);
			Q26edtRmrk.setEnabled(false);
			Q27edtRmrk.setEnabled(false);
			Q28edtRmrk.setEnabled(false);
			Q29edtRmrk.setEnabled(false);
			Q30edtRmrk.setEnabled(false);
			Q32edtRmrk.setEnabled(false);
			Q33edtRmrk.setEnabled(false);
			Q34edtRmrk.setEnabled(false);
			Q35edtRmrk.setEnabled(false);
			Q36edtRmrk.setEnabled(false);
			Q37edtRmrk.setEnabled(false);
			Q38edtRmrk.setEnabled(false);
		}

		// Saving is triggered only from this button, which exists on screen only when
		// SiteVisitFlagval is 1.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionData();
			}
		});
	}

	/**
	 * Reads every widget into primitive codes or escaped text, assembles the siteVisitVal XML with
	 * one Dispatch element per checklist item in a fixed order, and then starts ImageUploadingTask
	 * to send it. Nothing is validated first, so unanswered questions are sent as 0, "Select" or
	 * empty text.
	 */
	public void QuestionData() {

		int Q1radioGrpval, Q2radioGrpval, Q3radioGrpval, Q7radioGrpval, Q10radioGrpval, Q15radioGrpval, Q16radioGrpval, Q17radioGrpval, Q20radioGrpval, Q22radioGrpval, Q23radioGrpval, Q27radioGrpval;

		// Radio answers are coded as 1 for the first button, 2 for the second and 0 for neither;
		// BindValue reads the same codes back as "1" and "2".
		if (Q1radioGrp_1.isChecked()) {
			Q1radioGrpval = 1;
		} else if (Q1radioGrp_2.isChecked()) {
			Q1radioGrpval = 2;
		} else {
			Q1radioGrpval = 0;
		}

		if (Q2radioGrp_1.isChecked()) {
			Q2radioGrpval = 1;
		} else if (Q2radioGrp_2.isChecked()) {
			Q2radioGrpval = 2;
		} else {
			Q2radioGrpval = 0;
		}

		if (Q3radioGrp_1.isChecked()) {
			Q3radioGrpval = 1;
		} else if (Q3radioGrp_2.isChecked()) {
			Q3radioGrpval = 2;
		} else {
			Q3radioGrpval = 0;
		}

		if (Q7radioGrp_1.isChecked()) {
			Q7radioGrpval = 1;
		} else if (Q7radioGrp_2.isChecked()) {
			Q7radioGrpval = 2;
		} else {
			Q7radioGrpval = 0;
		}

		if (Q10radioGrp_1.isChecked()) {
			Q10radioGrpval = 1;
		} else if (Q10radioGrp_2.isChecked()) {
			Q10radioGrpval = 2;
		} else {
			Q10radioGrpval = 0;
		}

		if (Q15radioGrp_1.isChecked()) {
			Q15radioGrpval = 1;
		} else if (Q15radioGrp_2.isChecked()) {
			Q15radioGrpval = 2;
		} else {
			Q15radioGrpval = 0;
		}

		if (Q16radioGrp_1.isChecked()) {
			Q16radioGrpval = 1;
		} else if (Q16radioGrp_2.isChecked()) {
			Q16radioGrpval = 2;
		} else {
			Q16radioGrpval = 0;
		}

		if (Q17radioGrp_1.isChecked()) {
			Q17radioGrpval = 1;
		} else if (Q17radioGrp_2.isChecked()) {
			Q17radioGrpval = 2;
		} else {
			Q17radioGrpval = 0;
		}

		if (Q20radioGrp_1.isChecked()) {
			Q20radioGrpval = 1;
		} else if (Q20radioGrp_2.isChecked()) {
			Q20radioGrpval = 2;
		} else {
			Q20radioGrpval = 0;
		}

		if (Q22radioGrp_1.isChecked()) {
			Q22radioGrpval = 1;
		} else if (Q22radioGrp_2.isChecked()) {
			Q22radioGrpval = 2;
		} else {
			Q22radioGrpval = 0;
		}

		if (Q23radioGrp_1.isChecked()) {
			Q23radioGrpval = 1;
		} else if (Q23radioGrp_2.isChecked()) {
			Q23radioGrpval = 2;
		} else {
			Q23radioGrpval = 0;
		}

		if (Q27radioGrp_1.isChecked()) {
			Q27radioGrpval = 1;
		} else if (Q27radioGrp_2.isChecked()) {
			Q27radioGrpval = 2;
		} else {
			Q27radioGrpval = 0;
		}

		// The position indexes the label array, so leaving the spinner on position 0 sends the
		// literal "Select" as the answer.
		int indexQ4 = Q4spinner.getSelectedItemPosition();
		System.out.println("===Q4spinnerval index selected==>" + indexQ4);
		Q4spinnerval = NatureOfApproachRoad[indexQ4];

		// The multi-select returns its chosen items as one string. When "Select" is among them it
		// is removed and a leading separator is trimmed, so "Select;Electricity" becomes
		// ";Electricity" and then "Electricity".
		Q6spinnerval = Q6spinner.getSelectedItemsAsString();
		System.out.println("Q6spinnerval==>" + Q6spinnerval);
		if (Q6spinnerval.contains("Select")) {
			Q6spinnerval = Q6spinnerval.replace("Select","");
			if(Q6spinnerval.startsWith(";")) {
				Q6spinnerval = Q6spinnerval.substring(1);
			}
		}

		int indexQ8 = Q8spinner.getSelectedItemPosition();
		System.out.println("===Q8spinnerval index selected==>" + indexQ8);
		Q8spinnerval = NatureOfDrainAtApprpchRoad[indexQ8];

		Q24spinnerval = Q24spinner.getSelectedItemsAsString();
		System.out.println("Q24spinnerval==>" + Q24spinnerval);
		if (Q24spinnerval.contains("Select")) {
			Q24spinnerval = Q24spinnerval.replace("Select","");
			if(Q24spinnerval.startsWith(";")) {
				Q24spinnerval = Q24spinnerval.substring(1);
			}
		}

		int indexQ26 = Q26spinner.getSelectedItemPosition();
		System.out.println("===Q26spinnerval index selected==>" + indexQ26);
		Q26spinnerval = IfWaterBodies[indexQ26];

		int indexQ29 = Q29spinner.getSelectedItemPosition();
		System.out.println("===Q29spinnerval index selected==>" + indexQ29);
		// Q29 sends the code, not the label: position 1 sends "540", and position 0 sends "0".
		Q29spinnerval = ProposedLocationTypeValue[indexQ29];

		int indexQ30 = Q30spinner.getSelectedItemPosition();
		System.out.println("===Q30spinnerval index selected==>" + indexQ30);
		// Q30 sends the code, which equals the position, for example "3" for "Piece of land".
		Q30spinnerval = SiteFallAreaValue[indexQ30];

		int indexQ36 = Q36spinner.getSelectedItemPosition();
		System.out.println("===Q36spinnerval index selected==>" + indexQ36);
		Q36spinnerval = SiteIs[indexQ36];

		Q37spinnerval = Q37spinner.getSelectedItemsAsString();
		System.out.println("Q37spinnerval==>" + Q37spinnerval);
		if (Q37spinnerval.contains("Select")) {
			Q37spinnerval = Q37spinnerval.replace("Select","");
			if(Q37spinnerval.startsWith(";")) {
				Q37spinnerval = Q37spinnerval.substring(1);
			}
		}

		int indexQ38 = Q38spinner.getSelectedItemPosition();
		System.out.println("===Q38spinnerval index selected==>" + indexQ38);
		Q38spinnerval = SiteEnclosedWith[indexQ38];

		// TextUtils.htmlEncode escapes &, <, >, ' and ", so typed text cannot end the
		// single-quoted attribute or break the XML it is embedded in.
		String Q5editTextVal = TextUtils.htmlEncode(Q5editText.getText().toString());
		String Q9editTextVal = TextUtils.htmlEncode(Q9editText.getText().toString());
		String Q11editTextVal = TextUtils.htmlEncode(Q11editText.getText().toString());
		String Q12editTextVal = TextUtils.htmlEncode(Q12editText.getText().toString());
		String Q13editTextVal = TextUtils.htmlEncode(Q13editText.getText().toString());
		String Q14editTextVal = TextUtils.htmlEncode(Q14editText.getText().toString());
		String Q18editTextVal = TextUtils.htmlEncode(Q18editText.getText().toString());
		String Q19editTextVal = TextUtils.htmlEncode(Q19editText.getText().toString());
		String Q21editTextVal = TextUtils.htmlEncode(Q21editText.getText().toString());
		String Q25editTextVal = TextUtils.htmlEncode(Q25editText.getText().toString());
		String Q28editTextVal = TextUtils.htmlEncode(Q28editText.getText().toString());
		String Q32editTextVal = TextUtils.htmlEncode(Q32editText.getText().toString());
		String Q33editTextVal = TextUtils.htmlEncode(Q33editText.getText().toString());
		String Q34editTextVal = TextUtils.htmlEncode(Q34editText.getText().toString());
		String Q35editTextVal = TextUtils.htmlEncode(Q35editText.getText().toString());

		// Fills the entry with SiteMasterID 151, the one item that has no widget on this form, so
		// it is always sent with empty Values and Remarks.
		String BlankRemark = "";

		siteVisitVal = "";
		// Each Dispatch element carries a fixed SiteMasterID, a CheckedID and a Values attribute,
		// plus the escaped remark. Radio questions repeat their 0/1/2 code in both CheckedID and
		// Values; every other question sends CheckedID 0 and puts its answer in Values. The 38
		// elements run Q1 to Q30, then the blank 151 entry, then Q32 to Q38, which is the
		// positional layout BindValue expects when it reads the loaded arrays by index. Spinner
		// label text and multi-select strings go in unescaped.
		siteVisitVal = "<SiteVisitData>" + "<Dispatch SiteMasterID='113'  CheckedID='" + Q1radioGrpval + "' Values='" + Q1radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q1edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 114 + "' CheckedID='" + Q2radioGrpval + "' Values='" + Q2radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q2edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 115 + "' CheckedID='" + Q3radioGrpval + "' Values='" + Q3radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q3edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 116 + "' CheckedID='" + 0 + "' Values='" + Q4spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q4edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 117 + "' CheckedID='" + 0 + "' Values='" + Q5editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q5edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 118 + "' CheckedID='" + 0 + "' Values='" + Q6spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q6edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 119 + "' CheckedID='" + Q7radioGrpval + "' Values='" + Q7radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q7edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 120 + "' CheckedID='" + 0 + "' Values='" + Q8spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q8edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 121 + "' CheckedID='" + 0 + "' Values='" + Q9editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q9edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 122 + "' CheckedID='" + Q10radioGrpval + "' Values='" + Q10radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q10edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 123 + "' CheckedID='" + 0 + "' Values='" + Q11editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q11edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 124 + "' CheckedID='" + 0 + "' Values='" + Q12editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q12edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 126 + "' CheckedID='" + 0 + "' Values='" + Q13editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q13edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 127 + "' CheckedID='" + 0 + "' Values='" + Q14editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q14edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 128 + "' CheckedID='" + Q15radioGrpval + "' Values='" + Q15radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q15edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 129 + "' CheckedID='" + Q16radioGrpval + "' Values='" + Q16radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q16edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 131 + "' CheckedID='" + Q17radioGrpval + "' Values='" + Q17radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q17edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 132 + "' CheckedID='" + 0 + "' Values='" + Q18editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q18edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 133 + "' CheckedID='" + 0 + "' Values='" + Q19editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q19edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 134 + "' CheckedID='" + Q20radioGrpval + "' Values='" + Q20radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q20edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 135 + "' CheckedID='" + 0 + "' Values='" + Q21editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q21edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 136 + "' CheckedID='" + Q22radioGrpval + "' Values='" + Q22radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q22edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 137 + "' CheckedID='" + Q23radioGrpval + "' Values='" + Q23radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q23edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 138 + "' CheckedID='" + 0 + "' Values='" + Q24spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q24edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 139 + "' CheckedID='" + 0 + "' Values='" + Q25editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q25edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 140 + "' CheckedID='" + 0 + "' Values='" + Q26spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q26edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 142 + "' CheckedID='" + Q27radioGrpval + "' Values='" + Q27radioGrpval + "' Remarks='" + TextUtils.htmlEncode(Q27edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 143 + "' CheckedID='" + 0 + "' Values='" + Q28editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q28edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 157 + "' CheckedID='" + 0 + "' Values='" + Q29spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q29edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 241 + "' CheckedID='" + 0 + "' Values='" + Q30spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q30edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 151 + "' CheckedID='" + 0 + "' Values='" + BlankRemark + "' Remarks='" + BlankRemark + "'/>" + "<Dispatch SiteMasterID='" + 152 + "' CheckedID='" + 0 + "' Values='" + Q32editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q32edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 153 + "' CheckedID='" + 0 + "' Values='" + Q33editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q33edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 154 + "' CheckedID='" + 0 + "' Values='" + Q34editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q34edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 155 + "' CheckedID='" + 0 + "' Values='" + Q35editTextVal + "' Remarks='" + TextUtils.htmlEncode(Q35edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 156 + "' CheckedID='" + 0 + "' Values='" + Q36spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q36edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 166 + "' CheckedID='" + 0 + "' Values='" + Q37spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q37edtRmrk.getText().toString()) + "'/>" + "<Dispatch SiteMasterID='" + 177 + "' CheckedID='" + 0 + "' Values='" + Q38spinnerval + "' Remarks='" + TextUtils.htmlEncode(Q38edtRmrk.getText().toString()) + "'/>" + "</SiteVisitData>";

		System.out.println("siteVisitVal=>" + siteVisitVal);
		// The field siteVisitVal is assigned before the task starts, and doUpload reads it from
		// the background thread.
		ImageUploadingTask jaImageUploadingTask = new ImageUploadingTask();
		jaImageUploadingTask.execute();

	}

	/**
	 * Despite its name, this task saves the checklist: it shows a blocking progress dialog, runs
	 * doUpload off the UI thread and toasts the server's reply.
	 */
	private class ImageUploadingTask extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// The dialog is created on the UI thread before doInBackground starts and is dismissed
			// in onPostExecute on the same instance.
			dialog = ProgressDialog.show(InspectionForm_BuildingPermissionActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			String res = doUpload();
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			System.out.println("result of image uploading=>" + result);
			// A null result means doUpload caught an exception or got no response, so a fixed
			// connection message is shown instead; a real reply is shown with a leading space.
			Toast.makeText(InspectionForm_BuildingPermissionActivity.this, result != null ? " " + result.toString() : "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Builds and sends the SaveSiteVisitChecklistMaster SOAP request from proposalid, siteVisitVal
	 * and SiteVisitDateid, and returns the response text, or null if the call threw.
	 */
	private String doUpload() {
		String res = null;

		// Both IDs travel as strings; the PropertyInfo type set below tells ksoap how to label the
		// value when it serialises the request.
		String Proposalid = String.valueOf(proposalid);

		String SiteViSitId = String.valueOf(SiteVisitDateid);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		PropertyInfo ProposalID = new PropertyInfo();
		ProposalID.setName("iProposalId");
		// Calling setValue twice leaves the same value; only the last call counts.
		ProposalID.setValue(Proposalid);
		ProposalID.setValue(Proposalid);
		ProposalID.setType(double.class);
		request.addProperty(ProposalID);

		// Parameter names must match the service operation's parameter names, because the server
		// binds them by name.
		request.addProperty("sSiteMasterIdiValueXML", siteVisitVal);

		PropertyInfo SiteVisitID = new PropertyInfo();
		SiteVisitID.setName("iSiteVisitID");
		SiteVisitID.setValue(SiteViSitId);
		SiteVisitID.setType(double.class);
		request.addProperty(SiteVisitID);

		request.addProperty("AuthenticationKey", AUTHENTICATION_KEY1);

		// SOAP 1.1 with dotNet set, so ksoap writes parameters in the .NET style. implicitTypes
		// drops the xsi:type attributes from the values.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		System.out.println("request==>" + request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			// The call blocks until the server replies, which is why it runs only from
			// doInBackground. Any exception, including SocketException, is logged and leaves res
			// null.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Object response = envelope.getResponse();

			// getResponse is read twice and its string form is assigned twice; the final
			// assignment gives the value that is returned.
			res = envelope.getResponse().toString();
			System.out.println(response.toString());
			res = response.toString();

			System.out.println(res);

		} catch (SocketException ex) {
			Log.e("Error : ", "Error on soapPrimitiveData() " + ex.getMessage());
			ex.printStackTrace();
		} catch (Exception e) {
			Log.e("Error : ", "Error on soapPrimitiveData() " + e.getMessage());
			e.printStackTrace();
		}

		return res;

	}

	/**
	 * Loads the saved checklist: doUpload1 fetches it as an XML string, onPostExecute parses it
	 * into the XML arrays and BindValue writes them into the widgets.
	 */
	private class ImageUploadingTask1 extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(InspectionForm_BuildingPermissionActivity.this, "", Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

		}

		@Override
		protected String doInBackground(String... params) {
			String res = doUpload1();
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			System.out.println("result of image uploading=>" + result);
			// A null result or the literal "Data Not available" (compared case-insensitively)
			// leaves the form blank, and the arrays stay null.
			if (result != null && !result.toString().equalsIgnoreCase("Data Not available")) {

				// The XMLParser turns the response text into a DOM Document, and each
				// SiteCheckListInfo element becomes one index in the parallel arrays.
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(result);
				NodeList nl = doc.getElementsByTagName("SiteCheckListInfo");

				System.out.println("Length=>" + nl.getLength());
				// All five arrays are sized to the element count, so index i in each refers to the
				// same element.
				SiteVisitIDXML = new String[nl.getLength()];
				DescriptionXML = new String[nl.getLength()];
				CheckedXML = new int[nl.getLength()];
				RemarksXML = new String[nl.getLength()];
				ValueXML = new String[nl.getLength()];

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					String Description1 = e.getAttribute("Description");
					System.out.println("Description==>>" + Description1);
					DescriptionXML[i] = Description1;
					SiteVisitIDXML[i] = e.getAttribute("SiteVisitID");
					// getAttribute returns "" for a missing attribute, and Integer.parseInt throws
					// NumberFormatException on "" or non-digits; this handler does not catch it.
					CheckedXML[i] = Integer.parseInt(e.getAttribute("Checked"));
					RemarksXML[i] = e.getAttribute("Remarks");
					ValueXML[i] = e.getAttribute("Value");
				}
				for (int i = 0; i < nl.getLength(); i++) {
					System.out.println("DescriptionXML[i]=>" + DescriptionXML[i]);
				}
				// Called only after every array is filled; BindValue reads positions 0 to 37
				// without checking the length.
				BindValue();
			}
		}
	}

	/**
	 * Builds the GetSiteVisitCheckListMaster request from proposalid and personid and returns the
	 * response as a string, or null when the call throws.
	 */
	private String doUpload1() {
		String res = null;

		String Proposalid = String.valueOf(proposalid);

		String targetid = String.valueOf(personid);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);

		PropertyInfo ProposalID = new PropertyInfo();
		ProposalID.setName("iProposalId");
		ProposalID.setValue(Proposalid);
		ProposalID.setType(double.class);
		request.addProperty(ProposalID);
		PropertyInfo TargetID = new PropertyInfo();
		TargetID.setName("iTargetID");
		TargetID.setValue(targetid);
		TargetID.setType(double.class);
		request.addProperty(TargetID);

		request.addProperty("AuthenticationKey", AUTHENTICATION_KEY1);

		// The envelope is set up the same way as in doUpload, so both operations are encoded in
		// the same style.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		System.out.println("request==>" + request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			// Blocking network call, made only from ImageUploadingTask1.doInBackground; exceptions
			// are logged and the method returns null.
			androidHttpTransport.call(SOAP_ACTION1, envelope);
			Object response = envelope.getResponse();

			res = envelope.getResponse().toString();

			System.out.println("responce===>>" + response.toString());
			res = response.toString();

		} catch (SocketException ex) {
			Log.e("Error : ", "Error on soapPrimitiveData() " + ex.getMessage());
			ex.printStackTrace();
		} catch (Exception e) {
			Log.e("Error : ", "Error on soapPrimitiveData() " + e.getMessage());
			e.printStackTrace();
		}

		return res;

	}

	/**
	 * Restores the loaded answers by position: index k holds question k+1 for k from 0 to 29,
	 * index 30 (the blank entry) is skipped, and indexes 31 to 37 hold Q32 to Q38. It needs at
	 * least 38 elements; fewer makes it throw ArrayIndexOutOfBoundsException partway through,
	 * after the earlier widgets are already set.
	 */
	private void BindValue() {
		System.out.println("ValueXML[0]==>" + ValueXML[0]);
		// Mirrors QuestionData's coding: "1" checks the first button, "2" checks the second, and
		// anything else, including "0" or "", clears both.
		if (ValueXML[0].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q1radioGrp_1.setChecked(true);
		} else if (ValueXML[0].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q1radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q1radioGrp_1.setChecked(false);
			Q1radioGrp_2.setChecked(false);
		}
		Q1edtRmrk.setText(RemarksXML[0].toString());

		if (ValueXML[1].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q2radioGrp_1.setChecked(true);
		} else if (ValueXML[1].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q2radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q2radioGrp_1.setChecked(false);
			Q2radioGrp_2.setChecked(false);
		}
		Q2edtRmrk.setText(RemarksXML[1].toString());

		if (ValueXML[2].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q3radioGrp_1.setChecked(true);
		} else if (ValueXML[2].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q3radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q3radioGrp_1.setChecked(false);
			Q3radioGrp_2.setChecked(false);
		}
		Q3edtRmrk.setText(RemarksXML[2].toString());

		// Searches the label array for the stored text; val4 stays -1 if nothing matches, and a
		// saved "WBM" gives position 2.
		int val4 = -1;
		for (int i = 0; i < NatureOfApproachRoadValue.length - 1; i++) {
			if (NatureOfApproachRoad[i].equals(ValueXML[3])) {
				val4 = i;
			}
		}
		System.out.println("=Q4spinner val===" + val4);
		Q4spinner.setSelection(val4);
		Q4edtRmrk.setText(RemarksXML[3].toString());

		Q5editText.setText(ValueXML[4].toString());
		Q5edtRmrk.setText(RemarksXML[4].toString());


		// The saved multi-select string is split on ";" and passed to setSelection as separate
		// items, reversing the join done in QuestionData.
		String separated[] = ValueXML[5].split(";");

		Q6spinner.setSelection(separated);
		Q6edtRmrk.setText(RemarksXML[5].toString());

		if (ValueXML[6].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q7radioGrp_1.setChecked(true);
			// setChecked does not fire the OnClickListener set in onCreate, so the dependent row's
			// visibility has to be set here as well.
			Row_8.setVisibility(View.VISIBLE);
		} else if (ValueXML[6].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q7radioGrp_2.setChecked(true);
			Row_8.setVisibility(View.GONE);
		} else {
			System.out.println("==NOthing==>");
			Q7radioGrp_1.setChecked(false);
			Q7radioGrp_2.setChecked(false);
			Row_8.setVisibility(View.GONE);
		}
		Q7edtRmrk.setText(RemarksXML[6].toString());

		int val8 = -1;
		for (int i = 0; i < NatureOfDrainAtApprpchRoad.length - 1; i++) {
			if (NatureOfDrainAtApprpchRoad[i].equals(ValueXML[7])) {
				val8 = i;
			}
		}
		System.out.println("=Q8spinner val===" + val8);
		Q8spinner.setSelection(val8);
		Q8edtRmrk.setText(RemarksXML[7].toString());

		Q9editText.setText(ValueXML[8]);
		Q9edtRmrk.setText(RemarksXML[8].toString());

		// Same rule as the Q10 click listeners: "1" shows rows 11 to 16, and "2" or no answer
		// hides all six.
		if (ValueXML[9].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q10radioGrp_1.setChecked(true);

			Row_11.setVisibility(View.VISIBLE);
			Row_12.setVisibility(View.VISIBLE);
			Row_13.setVisibility(View.VISIBLE);
			Row_14.setVisibility(View.VISIBLE);
			Row_15.setVisibility(View.VISIBLE);
			Row_16.setVisibility(View.VISIBLE);

		} else if (ValueXML[9].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q10radioGrp_2.setChecked(true);

			Row_11.setVisibility(View.GONE);
			Row_12.setVisibility(View.GONE);
			Row_13.setVisibility(View.GONE);
			Row_14.setVisibility(View.GONE);
			Row_15.setVisibility(View.GONE);
			Row_16.setVisibility(View.GONE);
		} else {
			System.out.println("==NOthing==>");
			Q10radioGrp_1.setChecked(false);
			Q10radioGrp_2.setChecked(false);

			Row_11.setVisibility(View.GONE);
			Row_12.setVisibility(View.GONE);
			Row_13.setVisibility(View.GONE);
			Row_14.setVisibility(View.GONE);
			Row_15.setVisibility(View.GONE);
			Row_16.setVisibility(View.GONE);
		}
		Q10edtRmrk.setText(RemarksXML[9].toString());

		Q11editText.setText(ValueXML[10].toString());
		Q11edtRmrk.setText(RemarksXML[10].toString());

		Q12editText.setText(ValueXML[11].toString());
		Q12edtRmrk.setText(RemarksXML[11].toString());

		Q13editText.setText(ValueXML[12].toString());
		Q13edtRmrk.setText(RemarksXML[12].toString());

		Q14editText.setText(ValueXML[13].toString());
		Q14edtRmrk.setText(RemarksXML[13].toString());


		if (ValueXML[14].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q15radioGrp_1.setChecked(true);
		} else if (ValueXML[14].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q15radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q15radioGrp_1.setChecked(false);
			Q15radioGrp_2.setChecked(false);
		}
		Q15edtRmrk.setText(RemarksXML[14].toString());

		if (ValueXML[15].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q16radioGrp_1.setChecked(true);
		} else if (ValueXML[15].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q16radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q16radioGrp_1.setChecked(false);
			Q16radioGrp_2.setChecked(false);
		}
		Q16edtRmrk.setText(RemarksXML[15].toString());

		if (ValueXML[16].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q17radioGrp_1.setChecked(true);
		} else if (ValueXML[16].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q17radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q17radioGrp_1.setChecked(false);
			Q17radioGrp_2.setChecked(false);
		}
		Q17edtRmrk.setText(RemarksXML[16].toString());

		Q18editText.setText(ValueXML[17].toString());
		Q18edtRmrk.setText(RemarksXML[17].toString());

		Q19editText.setText(ValueXML[18].toString());
		Q19edtRmrk.setText(RemarksXML[18].toString());

		// "1" shows Row_21; "2" or no answer hides it.
		if (ValueXML[19].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q20radioGrp_1.setChecked(true);
			Row_21.setVisibility(View.VISIBLE);
		} else if (ValueXML[19].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q20radioGrp_2.setChecked(true);
			Row_21.setVisibility(View.GONE);
		} else {
			System.out.println("==NOthing==>");
			Q20radioGrp_1.setChecked(false);
			Q20radioGrp_2.setChecked(false);
			Row_21.setVisibility(View.GONE);
		}
		Q20edtRmrk.setText(RemarksXML[19].toString());

		Q21editText.setText(ValueXML[20].toString());
		Q21edtRmrk.setText(RemarksXML[20].toString());

		if (ValueXML[21].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q22radioGrp_1.setChecked(true);
		} else if (ValueXML[21].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q22radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q22radioGrp_1.setChecked(false);
			Q22radioGrp_2.setChecked(false);
		}
		Q22edtRmrk.setText(RemarksXML[21].toString());

		if (ValueXML[22].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q23radioGrp_1.setChecked(true);
		} else if (ValueXML[22].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q23radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q23radioGrp_1.setChecked(false);
			Q23radioGrp_2.setChecked(false);
		}
		Q23edtRmrk.setText(RemarksXML[22].toString());

		String val_Q24spinner = ValueXML[23];
		String separated24[] = val_Q24spinner.split(";");
		
		Q24spinner.setSelection(separated24);
		Q24edtRmrk.setText(RemarksXML[23].toString());

		Q25editText.setText(ValueXML[24].toString());
		Q25edtRmrk.setText(RemarksXML[24].toString());

		int val26 = -1;
		for (int i = 0; i < IfWaterBodies.length - 1; i++) {
			if (IfWaterBodies[i].equals(ValueXML[25])) {
				val26 = i;
			}
		}
		System.out.println("=Q26spinner val===" + val26);
		Q26spinner.setSelection(val26);
		Q26edtRmrk.setText(RemarksXML[25].toString());


		if (ValueXML[26].equalsIgnoreCase("1")) {
			System.out.println("==Yes==>");
			Q27radioGrp_1.setChecked(true);
		} else if (ValueXML[26].equalsIgnoreCase("2")) {
			System.out.println("==NO==>");
			Q27radioGrp_2.setChecked(true);
		} else {
			System.out.println("==NOthing==>");
			Q27radioGrp_1.setChecked(false);
			Q27radioGrp_2.setChecked(false);
		}
		Q27edtRmrk.setText(RemarksXML[26].toString());

		Q28editText.setText(ValueXML[27].toString());
		Q28edtRmrk.setText(RemarksXML[27].toString());

		// Q29 is matched against the code array, not the labels, because codes are what
		// QuestionData saves; "541" gives position 2.
		int val = -1;
		for (int i = 0; i < ProposedLocationTypeValue.length - 1; i++) {
			if (ProposedLocationTypeValue[i].equals(ValueXML[28])) {
				val = i;
			}
		}
		System.out.println("=Q29spinner val===" + val);
		Q29spinner.setSelection(val);
		Q29edtRmrk.setText(RemarksXML[28].toString());


		// The saved code is used directly as the position, which holds because each
		// SiteFallAreaValue entry equals its own index, so "3" selects "Piece of land". An empty
		// or non-numeric value makes Integer.parseInt throw NumberFormatException.
		Q30spinner.setSelection(Integer.parseInt(ValueXML[29]));
		Q30edtRmrk.setText(RemarksXML[29].toString());

		// Index 31 belongs to Q32, because index 30 is the blank SiteMasterID 151 entry, which has
		// no widget.
		Q32editText.setText(ValueXML[31].toString());
		Q32edtRmrk.setText(RemarksXML[31].toString());

		Q33editText.setText(ValueXML[32].toString());
		Q33edtRmrk.setText(RemarksXML[32].toString());

		Q34editText.setText(ValueXML[33].toString());
		Q34edtRmrk.setText(RemarksXML[33].toString());

		Q35editText.setText(ValueXML[34].toString());
		Q35edtRmrk.setText(RemarksXML[34].toString());

		int val36 = -1;
		for (int i = 0; i < SiteIs.length - 1; i++) {
			if (SiteIs[i].equals(ValueXML[35])) {
				val36 = i;
			}
		}
		System.out.println("=Q36spinner val===" + val36);
		Q36spinner.setSelection(val36);
		Q36edtRmrk.setText(RemarksXML[35].toString());

		String val_Q37spinner = ValueXML[36];
		String separated37[] = val_Q37spinner.split(";");
		
		Q37spinner.setSelection(separated37);
		Q37edtRmrk.setText(RemarksXML[36].toString());
		

		int val38 = -1;
		for (int i = 0; i < SiteEnclosedWith.length - 1; i++) {
			if (SiteEnclosedWith[i].equals(ValueXML[37])) {
				val38 = i;
			}
		}
		System.out.println("=Q38spinner val===" + val38);
		Q38spinner.setSelection(val38);
		Q38edtRmrk.setText(RemarksXML[37].toString());

	}

	/* Genral Function */
	private void DisplaySaveQuestions(ViewGroup ll) {
		// For each of the first proposals.length() children of ll, takes the row's second child as
		// a RadioGroup and calls rg.check(m) when Checked[i] is 0 or 1. Any other Checked value
		// leaves that group unchanged.
		for (int i = 0; i < proposals.length(); i++) {
			View child = ll.getChildAt(i);
			RadioGroup rg = (RadioGroup) ((TableRow) child).getChildAt(1);

			for (int m = 0; m < 2; m++) {
				if (Checked[i] == m)
					rg.check(m);
			}
		}

	}

	/**
	 * Drops the first character of List; if the remainder contains "Q", hides the row that follows
	 * question i in rootView. The pipe-split result is only logged.
	 */
	public void Hide(String List, int i) {
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>" + i);
		String s = List.substring(1);
		if (s.contains("Q")) {
			String[] que = s.split("[\\|]");
			System.out.println("how much to hide=>" + que[0]);
			TableRow tb = rootView.get(i + 1);
			tb = rootView.get(i + 1);
			tb.setVisibility(View.GONE);
		}
	}

	/**
	 * Counterpart of Hide: on the same test it makes row i+1 of rootView visible again.
	 */
	public void Show(String List, int i) {
		System.out.println("List of Functions=>" + List);
		System.out.println("question index =>" + i);
		String s = List.substring(1);
		if (s.contains("Q")) {
			String[] que = s.split("[\\|]");
			System.out.println("how much to hide=>" + que[0]);
			TableRow tb = rootView.get(i + 1);
			tb = rootView.get(i + 1);

			tb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Counts the comma-separated entries in List and shows that many rows after question i, so
	 * "Q5,Q6" makes rows i+1 and i+2 visible; a List without "Q" changes nothing.
	 */
	public void DropDownShow(String List, int postion, int i) {

		System.out.println("List of Functions=>" + List);
		System.out.println("Position =>" + postion);
		System.out.println("Ques position =>" + i);
		if (List.contains("Q")) {
			String[] que = List.split("[\\,]");
			System.out.println("how much to hide=>" + que.length);
			for (int a = 1; a <= que.length; a++) {
				TableRow tb = rootView.get(i + a);

				System.out.println("display =>" + i + a);
				tb.setVisibility(View.VISIBLE);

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

			String[] que = List.split("[\\,]");
			System.out.println("how much to hide=>" + que.length);
			for (int a = 1; a <= que.length; a++) {
				System.out.println("next row service path =>" + ServicePath[i + a]);
				String TempURL = AppConstant.URL + ServicePath[i + a].replace("@ParentID", PositionVal);
				System.out.println("Temp URL==>" + TempURL);
				JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i + a, val);
				ja.execute();
			}
		}

	}

	/**
	 * Fetches a JSON object whose "Data" array holds Text/Value pairs and loads them into two
	 * spinners inside the row at QuestionIndex. The labels go into one spinner and the values into
	 * a parallel spinner, at matching positions.
	 */
	public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {

		String TempURL, val;
		int QuestionIndex;

		public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex, String val) {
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
			// Runs off the UI thread and returns the raw response body, or null, which
			// onPostExecute treats as a connection failure.
			String ResponseString = ServiceConnection.GetAPI(URL);
			return ResponseString;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {
			System.out.println("responseEnquiryList===>" + responseEnquiry);
			if (responseEnquiry != null) {
				try {
					JSONObject jsonResponse = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonResponse.getJSONArray("Data");
					System.out.println("query count=>" + proposals.length());

					String Text[], Value[];
					// An empty array leaves the row's spinners as they were; the inner length
					// check repeats the outer one and so never reaches its else branch.
					if (proposals != null && proposals.length() != 0) {
						if (proposals.length() > 0) {
							Text = new String[proposals.length()];
							Value = new String[proposals.length()];

							for (int i = 0; i < proposals.length(); i++) {
								JSONObject c = proposals.getJSONObject(i);
								Text[i] = c.getString("Text");
								Value[i] = c.getString("Value");
							}

							// The view path is fixed: the row's first child is a LinearLayout, its
							// second child is another LinearLayout, and that layout's first two
							// children are the label and value spinners. A different layout throws
							// ClassCastException, which is swallowed by the catch below.
							TableRow tr = rootView.get(QuestionIndex);
							System.out.println("QuestionIndex=>" + QuestionIndex);
							System.out.println("child Count=>" + tr.getChildCount());
							LinearLayout ln = (LinearLayout) tr.getChildAt(0);
							System.out.println("child At 0 of ln=>" + ln.getChildAt(0));
							System.out.println("child At 1 of ln=>" + ln.getChildAt(1));
							LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

							System.out.println("child At 0 of ln2=>" + ln2.getChildAt(0));
							Spinner sp = (Spinner) ln2.getChildAt(0);
							Spinner sp1 = (Spinner) ln2.getChildAt(1);


							List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
							List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
							ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionForm_BuildingPermissionActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
							sp.setAdapter(spinnerArrayAdapter);


							ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionForm_BuildingPermissionActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
							sp1.setAdapter(spinnerArrayAdapter1);

							// An empty val or "-1" selects position 0. Otherwise the value list is
							// searched, so values ["5","9"] with val "9" select position 1, and a
							// value not in the list makes indexOf return -1.
							if (val.equalsIgnoreCase("")) {
								sp.setSelection(0);
							} else if (val.equalsIgnoreCase("-1")) {
								sp.setSelection(0);

							} else {
								System.out.println("Value==>" + val);
								int index = wordList1.indexOf(val);
								System.out.println("index position==>" + index);
								sp.setSelection(index);
							}
						} else {
							System.out.println("Keep it as");
						}
					}
				} catch (Exception e) {
				}

			} else {
				// A null response shows a modal error dialog; nothing is retried.
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionForm_BuildingPermissionActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
				return;
			}
		}
	}

	/**
	 * Fetches the proposal's site visits over REST and keeps the first visit's ID and number for
	 * the later save.
	 */
	public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The path segments are proposal ID, authentication key, person ID and
			// AppConstant.NewSite, in that order.
			String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"
					+ proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid+"/"+AppConstant.NewSite;
			System.out.println("URL=>" + URL);
			String ResponseString = ServiceConnection.GetAPI(URL);
			return ResponseString;
		}

		@Override
		protected void onPostExecute(String responseEnquiry) {

			if (responseEnquiry != null) {
				try {
					JSONObject jsonResponse = new JSONObject(responseEnquiry);
					JSONArray proposals = jsonResponse.getJSONArray("response");
					// A missing "response" key throws JSONException and ends up in the catch; an
					// empty array leaves SiteVisitDateid at 0 without any message.
					if (proposals != null && proposals.length() != 0) {

						System.out.println("query count=>" + proposals.length());


						// The loop body runs once and always reads element 0, so only the first
						// visit in the array is used.
						for (int i = 0; i < 1; i++) {
							JSONObject c = proposals.getJSONObject(0);
							String jsonDate = c.getString("VisitedOn");
							// VisitedOn arrives as "/Date(<millis>+<offset>)/"
							String results =jsonDate.replaceAll("^/Date\\(", "");
							String results1=results.substring(0,results.indexOf('+'));
							long time = Long.parseLong(results1);
							Date myDate = new Date(time);
							SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
							// The formatted string is not assigned or shown; only the two IDs read
							// below affect later behaviour.
							format.format(myDate);

							SiteVisitDateid = c.getInt("ID");
							siteVisitNo = c.getInt("SiteVisitNumber");
						}
					}
				} catch (Exception e) {
					// Any parsing failure hides the save button, so the checklist cannot be sent
					// without a visit ID from this response.
					save.setVisibility(View.GONE);
					Toast.makeText(InspectionForm_BuildingPermissionActivity.this, "Unable to load site visit details.", Toast.LENGTH_LONG).show();
				}

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(InspectionForm_BuildingPermissionActivity.this);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
				return;
			}
		}
	}

	/**
	 * Calls the SaveFinalSiteVisit REST endpoint with proposalid and SiteVisitDateid, and reports
	 * success only when the body is "true", compared case-insensitively. Nothing in this class
	 * starts it.
	 */
	public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/"
					+ proposalid + "/" + SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;
			System.out.println("URL=>" + URL);
			String ResponseString = ServiceConnection.GetAPI(URL);
			return ResponseString;
		}

		@Override
		protected void onPostExecute(String responseEnquiry2) {

			// A null body, or any text other than "true", produces the "Not Submitted" toast.
			if (responseEnquiry2 != null && responseEnquiry2.equalsIgnoreCase("true")) {

				Toast.makeText(InspectionForm_BuildingPermissionActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(InspectionForm_BuildingPermissionActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
			}
		}
	}

}
