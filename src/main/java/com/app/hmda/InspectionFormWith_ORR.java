/*
 * An Android screen that shows a site-inspection checklist of fifty questions. The questions are
 * yes/no radio pairs, single- and multi-choice spinners and text fields, and each one except Q29
 * has a remark box. onCreate reads the proposal and person IDs, then starts a REST call that loads
 * the current site visit's ID and number, and a SOAP call whose XML reply BindValue writes back
 * into the widgets. When the stored site-visit flag is 1, Save runs QuestionData, which encodes
 * each answer as a JSON entry and posts the array through SaveInspectionTask. The visit ID and
 * number are kept in fields and stamped into each entry, so they must load before a save.
 */
package com.app.hmda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InspectionFormWith_ORR extends AppCompatActivity
{
    /**
     * NAMESPACE and these action and method names feed the two SOAP requests. doUpload pairs
     * SOAP_ACTION with METHOD_NAME, and doUpload1 pairs SOAP_ACTION1 with METHOD_NAME1. Each
     * action string is the namespace plus the contract path plus the method name, so renaming a
     * method means changing its action string to match.
     */
    private static String NAMESPACE = "http://tempuri.org/";
    private static String SOAP_ACTION = "http://tempuri.org/IMobileApp/SaveSiteVisitChecklistMaster";
    private static String METHOD_NAME = "SaveSiteVisitChecklistMaster";
    private static String SOAP_ACTION1 = "http://tempuri.org/IMobileApp/GetSiteVisitCheckListMaster";
    private static String METHOD_NAME1 = "GetSiteVisitCheckListMaster";

    /**
     * Endpoint for both SOAP calls, set once when the class loads. The REST tasks declare their
     * own local URL inside doInBackground, which shadows this field there, so changing it has no
     * effect on them.
     */
    private static String URL = AppConstant.SOAPURL;

    /**
     * ImageUploadingTask1 fills the XML-suffixed arrays with one slot per SiteCheckListInfo
     * element, in document order. BindValue reads ValueXML and RemarksXML purely by slot number.
     * Description and Remarks are filled instead by GetSiteVisitCheckListData from its JSON reply.
     */
    String [] Description,Remarks,DescriptionXML,RemarksXML,SiteVisitIDXML,ValueXML,DependentOn,DependentOnMe,Question,ControlType,ValuesOfQuestion,OptionValues,OnGround;
    /**
     * GetSiteVisitCheckListData sizes Checked, SiteVisitID and Value to the length of its response
     * array on each run. CheckedXML is sized by ImageUploadingTask1, which fills it with
     * Integer.parseInt, so a non-numeric Checked attribute throws at that point.
     */
    int [] SiteVisitID,Value,Checked,CheckedXML,RefId,RecordSubType,ParentID,MasterCheckListId;
    /**
     * The spinner fields that QuestionData writes hold the exact text it sends for that question.
     * For most single-choice spinners this is the visible label, for Q35 and Q38 a code from the
     * matching Value array, and for Q6, Q24 and Q36 a ";"-separated selection string. They are
     * overwritten on each save.
     */
    String responseEnquiry,responseEnquiry1,responseEnquiry2,ProposalType,responseValue,siteVisitVal,BANO,Q4spinnerval,Q6spinnerval,Q8spinnerval,Q24spinnerval,Q26spinnerval,Q34spinnerval,Q29spinnerval,
            Q38spinnerval,Q30spinnerval,Q37spinnerval,Q39spinnerval,Q40spinnerval,Q43spinnerval,Q35spinnerval,Q36spinnerval;
    /**
     * textBA displays the file number passed in the intent. personid comes from shared preferences
     * (0 when absent) and goes into both the visit-list URL and the SOAP iTargetID property.
     * SiteVisitFlagval decides in onCreate whether the form can be edited.
     */
    TextView textBA;int personid,SiteVisitFlagval,dropdownval;int radiobuttonval=0;
    /**
     * proposalid is the intent extra (0 when absent) sent with every service call. SiteVisitDateid
     * stays 0 until JsonAsyncGetSiteVisitList copies the visit's ID into it. It is then written as
     * SiteRecordId into each saved entry and used in the GetSiteVisitCheckListData URL.
     */
    int proposalid,totalQueCount,SiteVisitDateid;

    /**
     * The three multi-select spinners get their items through setItems and are restored through
     * setSelection with an array of names. QuestionData reads each one as a single string through
     * getSelectedItemsAsString.
     */
    MultiSelectionSpinner Q6spinner,Q24spinner,Q36spinner;
    /**
     * Each yes/no question has a group and two buttons, and the encoding is the same in both
     * directions. Button _1 stands for 1 and button _2 for 2, both in what QuestionData sends and
     * in what BindValue matches.
     */
    RadioButton Q1radioGrp_1,Q1radioGrp_2,Q2radioGrp_1,Q2radioGrp_2, Q3radioGrp_1,Q3radioGrp_2, Q7radioGrp_1,Q7radioGrp_2,Q10radioGrp_1, Q10radioGrp_2 ;
    RadioButton Q15radioGrp_1,Q15radioGrp_2,Q16radioGrp_1,Q16radioGrp_2,Q17radioGrp_1,Q17radioGrp_2,Q20radioGrp_1,Q20radioGrp_2,Q22radioGrp_1,Q22radioGrp_2;
    RadioButton Q23radioGrp_1,Q23radioGrp_2,Q27radioGrp_1,Q27radioGrp_2,Q44radioGrp_1,Q44radioGrp_2, Q45radioGrp_1,Q45radioGrp_2,Q46radioGrp_1,Q46radioGrp_2;
    RadioButton Q47radioGrp_1,Q47radioGrp_2,Q48radioGrp_1,Q48radioGrp_2,Q49radioGrp_1,Q49radioGrp_2,Q50radioGrp_1,Q50radioGrp_2;
    RadioGroup Q1radioGrp,Q2radioGrp,Q3radioGrp, Q7radioGrp,Q10radioGrp ;
    RadioGroup Q15radioGrp,Q16radioGrp,Q17radioGrp,Q20radioGrp,Q22radioGrp;
    RadioGroup Q23radioGrp,Q27radioGrp,Q44radioGrp, Q45radioGrp,Q46radioGrp;
    RadioGroup Q47radioGrp,Q48radioGrp,Q49radioGrp,Q50radioGrp;
    EditText Q5editText,Q9editText,Q11editText,Q12editText,Q13editText,Q14editText,Q18editText,Q19editText,Q21editText;
    EditText Q25editText,Q28editText,Q30editText,Q31editText,Q32editText,Q33editText,Q41editText,Q42editText;
    EditText Q1edtRmrk,Q2edtRmrk,Q3edtRmrk,Q4edtRmrk,Q5edtRmrk,Q6edtRmrk,Q7edtRmrk,Q8edtRmrk,Q9edtRmrk,Q10edtRmrk;
    EditText Q11edtRmrk,Q12edtRmrk,Q13edtRmrk,Q14edtRmrk,Q15edtRmrk,Q16edtRmrk,Q17edtRmrk,Q18edtRmrk,Q19edtRmrk,Q20edtRmrk;
    EditText Q21edtRmrk,Q22edtRmrk,Q23edtRmrk,Q24edtRmrk,Q25edtRmrk,Q26edtRmrk,Q27edtRmrk,Q28edtRmrk,Q30edtRmrk,Q31edtRmrk;
    EditText Q32edtRmrk,Q33edtRmrk,Q34edtRmrk,Q35edtRmrk,Q36edtRmrk,Q37edtRmrk,Q38edtRmrk,Q39edtRmrk,Q40edtRmrk,Q41edtRmrk;
    EditText Q42edtRmrk,Q43edtRmrk,Q44edtRmrk,Q45edtRmrk,Q46edtRmrk,Q47edtRmrk,Q48edtRmrk,Q49edtRmrk,Q50edtRmrk;
    /**
     * Each single-choice spinner is backed by one of the label arrays below. Its selected position
     * is used directly as an index into that array or its Value array, so the arrays must keep the
     * same order as the adapter items.
     */
    Spinner Q4spinner,Q8spinner, Q26spinner,Q34spinner,Q35spinner, Q37spinner,Q38spinner,Q39spinner,Q40spinner,Q43spinner;
    /**
     * Rows whose visibility follows an answer: Row_8 follows Q7, Row_11 to Row_16 follow Q10,
     * Row_21 follows Q20, and Row_40 to Row_45 follow the Q39 spinner. Hiding a row does not clear
     * its widgets, and QuestionData still reads and sends whatever they hold.
     */
    TableRow Row_8,Row_11,Row_12,Row_13,Row_14,Row_15,Row_16,Row_21,Row_40,Row_41,Row_42,Row_43,Row_44,Row_45;
    /**
     * proposals holds the response array of GetSiteVisitCheckListData and sets the loop bound in
     * DisplaySaveQuestions. The visit-list task declares its own local of the same name and leaves
     * this field alone. siteVisitNo comes from the same visit record as SiteVisitDateid and is
     * written as SiteVisitNo into each saved entry.
     */
    JSONArray proposals = null;int uploadingFalg,siteVisitNo;
    /**
     * jsonArray is a field, not a local; QuestionData starts it afresh on every save.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    /**
     * Sent as the AuthenticationKey property in both SOAP requests. The REST calls put
     * AppConstant.AUTHENTICATION_KEY into their URL or body instead.
     */
    String AUTHENTICATION_KEY1 = "YOUR_AUTHENTICATION_KEY";
    /**
     * QuestionData fills this array on the UI thread, and SaveInspectionTask reads it on its
     * worker thread as the "response" member of the posted body.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Reassigned by every JsonObjectCreater call, so after a save it refers to the last entry
     * built. Each call still creates a new object, so entries in jsonArray never share state.
     */
    JSONObject obj=null;
    Button save,finalSubmission;
    TableLayout main;
    LinearLayout llnew;
    /**
     * Index 0 of each label array is the "Select" placeholder, and its code is "0" where a Value
     * array exists. Of the Value arrays, only those for Q35 and Q38 are read, each indexed by the
     * same spinner position as its label array.
     */
    final String[] NatureOfApproachRoad = { "Select", "Kutchha", "WBM", "Blacktop","Concrete", "NIL" };
    final String[] NatureOfApproachRoadValue = { "0", "1", "2", "3","4", "5" };
    final String[] ServicesOfApproachRoad = { "Select", "Electricity", "Telephone", "Water Supply","Sewerage"};
    final String[] ServicesOfApproachRoadValue = { "0", "1", "2", "3","4"};
    final String[] NatureOfDrainAtApprpchRoad = { "Select", "Concrete", "Brick Masonry","NIL"};
    final String[] NatureOfDrainAtApprpchRoadValue = { "0", "1", "2","3"};
    final String[] VisinityOf = { "Select", "Water bodies", "Railways", "Electric Lines","Airport", "Defense Establishments","Oil / gas Pipeline","Heritage Structure","Monuments/ Archeological Structures",
                                  "ORR Buffer Zone","Any Special Zones","NIL"};
    final String[] VisinityOfValue = { "0", "1", "2", "3","4", "5","6","7","8", "9","10","11"};
    final String[] IfWaterBodies = { "Select", "River", "Tank", "Lake","Canal", "Nala","NIL"};
    final String[] IfWaterBodiesValue = { "0", "1", "2", "3","4", "5","6"};
    final String[] SiteIs = { "Select", "Plain Land", "Undulated", "Elevated from road level","Below the road level","NIL"};
    final String[] SiteIsValue = { "0", "1", "2", "3","4"};
    /**
     * Q35 sends the code at the chosen position rather than the label: picking the sixth entry
     * (position 5) sends "545". BindValue maps a stored "545" back to position 5 by searching
     * ProposedLocationTypeValue.
     */
    final String[] ProposedLocationType = { "Select", "Extended area of Erstwhile HUDA (HMDA)", "Erstwhile Hyderabad Urban Development Authority (HUDA)",
                                            "Erstwhile Hyderabad Airport Development Authority (HADA)", "Erstwhile Cyberabad Development Authority (CDA)",
                                            "Outer Ring Road Growth Corridor (ORRGC)","Erstwhile Municipal Corporation of Hyderabad Area(HMDA Core Area)"};
    final String[] ProposedLocationTypeValue = { "0", "540", "541", "542","543", "545","642"};
    final String[] SiteIsCoveredBy = { "Select", "Existing Temple", "Chilla", "Religious Structures","Open Well","Grave Yard","NIL"};
    final String[] SiteIsCoveredByValue = { "0", "1", "2", "3","4","5","6"};
    final String[] SiteEnclosedWith = { "Select", "Fenced", "Partly fenced", "Compound wall construced","No compound wall","Demarcated with boundry stones","Other","NIL"};
    final String[] SiteEnclosedWithValue = { "0", "1", "2", "3","4","5","6","7"};
    final String[] SiteFallArea = { "Select", "Approved Layout", "LRS Approved", "Piece of land","Unapproved Layout","SEZ"};
    final String[] SiteFallAreaValue = { "0", "1", "2", "3","4","5"};
    final String[] StatusOnGround = { "Select", "Vacant", "Existing Building", "Shed","Proposed Construction Commenced"};
    final String[] StatusOnGroundValue = { "0", "1", "2", "3","4"};
    final String[] PresentStageOfWork = { "Select", "Cellar Digging", "Pillar's Raised", "RCC Slab"};
    final String[] PresentStageOfWorkValue = { "0", "1", "2", "3","4"};
    final String[] SubmittedMSBPlans = { "Select", "Tallied", "Not Tallied"};
    final String[] SubmittedMSBPlansValue = { "0", "1", "2"};
    /**
     * Sets up the form and starts loading the visit details and any saved answers. The Save button
     * and the inputs are then enabled or locked according to the stored site-visit flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before the findViewById calls below, or every lookup returns null
        // and the first listener or adapter call throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmda_inspection_form_with__orr);
        // Thread.setDefaultUncaughtExceptionHandler applies to all threads that lack their own
        // handler. Exceptions thrown in the tasks' UI callbacks further down therefore end up
        // there.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(InspectionFormWith_ORR.this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);
        // Missing extras give proposal ID 0 and a null BANO. Both are used as they are: BANO is
        // shown in textBA and the ID goes into every request.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA = (TextView) findViewById(R.id.textBA);

        // Each group and its two buttons are found by IDs named after the question. QuestionData
        // and the read-only branch work on the buttons; the groups themselves are not read
        // afterwards.
        Q1radioGrp = (RadioGroup) findViewById(R.id.Q1radioGrp);Q1radioGrp_1 = (RadioButton)findViewById(R.id.Q1radioGrp_1);
        Q1radioGrp_2 = (RadioButton)findViewById(R.id.Q1radioGrp_2);
        Q2radioGrp = (RadioGroup) findViewById(R.id.Q2radioGrp);Q2radioGrp_1 = (RadioButton)findViewById(R.id.Q2radioGrp_1);
        Q2radioGrp_2 = (RadioButton)findViewById(R.id.Q2radioGrp_2);
        Q3radioGrp = (RadioGroup) findViewById(R.id.Q3radioGrp);Q3radioGrp_1 = (RadioButton)findViewById(R.id.Q3radioGrp_1);
        Q3radioGrp_2 = (RadioButton)findViewById(R.id.Q3radioGrp_2);
        Q7radioGrp = (RadioGroup) findViewById(R.id.Q7radioGrp);Q7radioGrp_1 = (RadioButton)findViewById(R.id.Q7radioGrp_1);
        Q7radioGrp_2 = (RadioButton)findViewById(R.id.Q7radioGrp_2);
        Q10radioGrp = (RadioGroup) findViewById(R.id.Q10radioGrp);Q10radioGrp_1 = (RadioButton)findViewById(R.id.Q10radioGrp_1);
        Q10radioGrp_2 = (RadioButton)findViewById(R.id.Q10radioGrp_2);

        Q15radioGrp = (RadioGroup) findViewById(R.id.Q15radioGrp);Q15radioGrp_1 = (RadioButton)findViewById(R.id.Q15radioGrp_1);
        Q15radioGrp_2 = (RadioButton)findViewById(R.id.Q15radioGrp_2);
        Q16radioGrp = (RadioGroup) findViewById(R.id.Q16radioGrp);Q16radioGrp_1 = (RadioButton)findViewById(R.id.Q16radioGrp_1);
        Q16radioGrp_2 = (RadioButton)findViewById(R.id.Q16radioGrp_2);
        Q17radioGrp = (RadioGroup) findViewById(R.id.Q17radioGrp);Q17radioGrp_1 = (RadioButton)findViewById(R.id.Q17radioGrp_1);
        Q17radioGrp_2 = (RadioButton)findViewById(R.id.Q17radioGrp_2);
        Q20radioGrp = (RadioGroup) findViewById(R.id.Q20radioGrp);Q20radioGrp_1 = (RadioButton)findViewById(R.id.Q20radioGrp_1);
        Q20radioGrp_2 = (RadioButton)findViewById(R.id.Q20radioGrp_2);
        Q22radioGrp = (RadioGroup) findViewById(R.id.Q22radioGrp);Q22radioGrp_1 = (RadioButton)findViewById(R.id.Q22radioGrp_1);
        Q22radioGrp_2 = (RadioButton)findViewById(R.id.Q22radioGrp_2);

        Q23radioGrp = (RadioGroup) findViewById(R.id.Q23radioGrp);Q23radioGrp_1 = (RadioButton)findViewById(R.id.Q23radioGrp_1);
        Q23radioGrp_2 = (RadioButton)findViewById(R.id.Q23radioGrp_2);
        Q27radioGrp = (RadioGroup) findViewById(R.id.Q27radioGrp);Q27radioGrp_1 = (RadioButton)findViewById(R.id.Q27radioGrp_1);
        Q27radioGrp_2 = (RadioButton)findViewById(R.id.Q27radioGrp_2);
        Q44radioGrp = (RadioGroup) findViewById(R.id.Q44radioGrp);Q44radioGrp_1 = (RadioButton)findViewById(R.id.Q44radioGrp_1);
        Q44radioGrp_2 = (RadioButton)findViewById(R.id.Q44radioGrp_2);
        Q45radioGrp = (RadioGroup) findViewById(R.id.Q45radioGrp);Q45radioGrp_1 = (RadioButton)findViewById(R.id.Q45radioGrp_1);
        Q45radioGrp_2 = (RadioButton)findViewById(R.id.Q45radioGrp_2);

        Q46radioGrp = (RadioGroup) findViewById(R.id.Q46radioGrp);Q46radioGrp_1 = (RadioButton)findViewById(R.id.Q46radioGrp_1);
        Q46radioGrp_2 = (RadioButton)findViewById(R.id.Q46radioGrp_2);
        Q47radioGrp = (RadioGroup) findViewById(R.id.Q47radioGrp);Q47radioGrp_1 = (RadioButton)findViewById(R.id.Q47radioGrp_1);
        Q47radioGrp_2 = (RadioButton)findViewById(R.id.Q47radioGrp_2);
        Q48radioGrp = (RadioGroup) findViewById(R.id.Q48radioGrp);Q48radioGrp_1 = (RadioButton)findViewById(R.id.Q48radioGrp_1);
        Q48radioGrp_2 = (RadioButton)findViewById(R.id.Q48radioGrp_2);
        Q49radioGrp = (RadioGroup) findViewById(R.id.Q49radioGrp);Q49radioGrp_1 = (RadioButton)findViewById(R.id.Q49radioGrp_1);
        Q49radioGrp_2 = (RadioButton)findViewById(R.id.Q49radioGrp_2);
        Q50radioGrp = (RadioGroup) findViewById(R.id.Q50radioGrp);Q50radioGrp_1 = (RadioButton)findViewById(R.id.Q50radioGrp_1);
        Q50radioGrp_2 = (RadioButton)findViewById(R.id.Q50radioGrp_2);
        // Plain spinners get an ArrayAdapter below. The three MultiSelectionSpinner views take
        // their item list through setItems instead.
        Q4spinner = (Spinner)findViewById(R.id.Q4spinner);
        Q8spinner = (Spinner)findViewById(R.id.Q8spinner);
        Q26spinner = (Spinner)findViewById(R.id.Q26spinner);
        Q34spinner = (Spinner)findViewById(R.id.Q34spinner);
        Q35spinner = (Spinner)findViewById(R.id.Q35spinner);
        Q37spinner = (Spinner)findViewById(R.id.Q37spinner);
        Q38spinner = (Spinner)findViewById(R.id.Q38spinner);
        Q39spinner = (Spinner)findViewById(R.id.Q39spinner);
        Q40spinner = (Spinner)findViewById(R.id.Q40spinner);
        Q43spinner = (Spinner)findViewById(R.id.Q43spinner);
        Q6spinner = (MultiSelectionSpinner) findViewById(R.id.Q6spinner);
        Q24spinner =  (MultiSelectionSpinner) findViewById(R.id.Q24spinner);
        Q36spinner =  (MultiSelectionSpinner) findViewById(R.id.Q36spinner);

        // Free-text answers, sent exactly as typed with no checks. An empty field is sent as an
        // empty Value.
        Q5editText = (EditText)findViewById(R.id.Q5editText);Q9editText = (EditText)findViewById(R.id.Q9editText);
        Q11editText = (EditText)findViewById(R.id.Q11editText);Q12editText = (EditText)findViewById(R.id.Q12editText);
        Q13editText = (EditText)findViewById(R.id.Q13editText);Q14editText = (EditText)findViewById(R.id.Q14editText);
        Q18editText = (EditText)findViewById(R.id.Q18editText);Q19editText = (EditText)findViewById(R.id.Q19editText);
        Q21editText = (EditText)findViewById(R.id.Q21editText);Q25editText = (EditText)findViewById(R.id.Q25editText);
        Q28editText = (EditText)findViewById(R.id.Q28editText);Q30editText = (EditText)findViewById(R.id.Q30editText);
        Q31editText = (EditText)findViewById(R.id.Q31editText);Q32editText = (EditText)findViewById(R.id.Q32editText);
        Q33editText = (EditText)findViewById(R.id.Q33editText);Q41editText = (EditText)findViewById(R.id.Q41editText);
        Q42editText = (EditText)findViewById(R.id.Q42editText);
        // One remark box per question, Q1 to Q50 except Q29. Each remark goes into the Remarks
        // member of that question's entry.
        Q1edtRmrk = (EditText)findViewById(R.id.Q1edtRmrk);Q2edtRmrk = (EditText)findViewById(R.id.Q2edtRmrk);
        Q3edtRmrk = (EditText)findViewById(R.id.Q3edtRmrk);Q4edtRmrk = (EditText)findViewById(R.id.Q4edtRmrk);
        Q5edtRmrk = (EditText)findViewById(R.id.Q5edtRmrk);Q6edtRmrk = (EditText)findViewById(R.id.Q6edtRmrk);
        Q7edtRmrk = (EditText)findViewById(R.id.Q7edtRmrk);Q8edtRmrk = (EditText)findViewById(R.id.Q8edtRmrk);
        Q9edtRmrk = (EditText)findViewById(R.id.Q9edtRmrk);Q10edtRmrk = (EditText)findViewById(R.id.Q10edtRmrk);
        Q11edtRmrk = (EditText)findViewById(R.id.Q11edtRmrk);Q12edtRmrk = (EditText)findViewById(R.id.Q12edtRmrk);
        Q13edtRmrk = (EditText)findViewById(R.id.Q13edtRmrk);Q14edtRmrk = (EditText)findViewById(R.id.Q14edtRmrk);
        Q15edtRmrk = (EditText)findViewById(R.id.Q15edtRmrk);Q16edtRmrk = (EditText)findViewById(R.id.Q16edtRmrk);
        Q17edtRmrk = (EditText)findViewById(R.id.Q17edtRmrk);Q18edtRmrk = (EditText)findViewById(R.id.Q18edtRmrk);
        Q19edtRmrk = (EditText)findViewById(R.id.Q19edtRmrk);Q20edtRmrk = (EditText)findViewById(R.id.Q20edtRmrk);
        Q21edtRmrk = (EditText)findViewById(R.id.Q21edtRmrk);Q22edtRmrk = (EditText)findViewById(R.id.Q22edtRmrk);
        Q23edtRmrk = (EditText)findViewById(R.id.Q23edtRmrk);Q24edtRmrk = (EditText)findViewById(R.id.Q24edtRmrk);
        Q25edtRmrk = (EditText)findViewById(R.id.Q25edtRmrk);Q26edtRmrk = (EditText)findViewById(R.id.Q26edtRmrk);
        Q27edtRmrk = (EditText)findViewById(R.id.Q27edtRmrk);Q28edtRmrk = (EditText)findViewById(R.id.Q28edtRmrk);
        Q30edtRmrk = (EditText)findViewById(R.id.Q30edtRmrk);Q31edtRmrk = (EditText)findViewById(R.id.Q31edtRmrk);
        Q32edtRmrk = (EditText)findViewById(R.id.Q32edtRmrk);Q33edtRmrk = (EditText)findViewById(R.id.Q33edtRmrk);
        Q34edtRmrk = (EditText)findViewById(R.id.Q34edtRmrk);Q35edtRmrk = (EditText)findViewById(R.id.Q35edtRmrk);
        Q36edtRmrk = (EditText)findViewById(R.id.Q36edtRmrk);Q37edtRmrk = (EditText)findViewById(R.id.Q37edtRmrk);
        Q38edtRmrk = (EditText)findViewById(R.id.Q38edtRmrk);Q39edtRmrk = (EditText)findViewById(R.id.Q39edtRmrk);
        Q40edtRmrk = (EditText)findViewById(R.id.Q40edtRmrk);Q41edtRmrk = (EditText)findViewById(R.id.Q41edtRmrk);
        Q42edtRmrk = (EditText)findViewById(R.id.Q42edtRmrk);Q43edtRmrk = (EditText)findViewById(R.id.Q43edtRmrk);
        Q44edtRmrk = (EditText)findViewById(R.id.Q44edtRmrk);Q45edtRmrk = (EditText)findViewById(R.id.Q45edtRmrk);
        Q46edtRmrk = (EditText)findViewById(R.id.Q46edtRmrk);Q47edtRmrk = (EditText)findViewById(R.id.Q47edtRmrk);
        Q48edtRmrk = (EditText)findViewById(R.id.Q48edtRmrk);Q49edtRmrk = (EditText)findViewById(R.id.Q49edtRmrk);
        Q50edtRmrk = (EditText)findViewById(R.id.Q50edtRmrk);
        // Rows toggled by the radio listeners, the Q39 listener and BindValue.
        Row_8 = (TableRow)findViewById(R.id.Row_8);Row_11 = (TableRow)findViewById(R.id.Row_11);
        Row_12 = (TableRow)findViewById(R.id.Row_12);Row_13 = (TableRow)findViewById(R.id.Row_13);Row_14 = (TableRow)findViewById(R.id.Row_14);
        Row_15 = (TableRow)findViewById(R.id.Row_15);Row_16 = (TableRow)findViewById(R.id.Row_16);Row_21 = (TableRow)findViewById(R.id.Row_21);
        Row_40 = (TableRow)findViewById(R.id.Row_40);Row_41 = (TableRow)findViewById(R.id.Row_41);Row_42 = (TableRow)findViewById(R.id.Row_42);
        Row_43 = (TableRow)findViewById(R.id.Row_43);Row_44 = (TableRow)findViewById(R.id.Row_44);Row_45 = (TableRow)findViewById(R.id.Row_45);
        // Each adapter shows its label array in order, so position i shows label i. QuestionData
        // relies on this when it indexes the same array by the selected position: choosing "WBM"
        // on Q4 gives position 2, and NatureOfApproachRoad[2] is "WBM".
        ArrayAdapter<String> Q4spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,NatureOfApproachRoad);
        Q4spinner.setAdapter(Q4spinneradp);

        // The multi-select item lists also begin with "Select". QuestionData removes that word
        // from the selection string before sending it.
        Q6spinner.setItems(ServicesOfApproachRoad);

        ArrayAdapter<String> Q8spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,NatureOfDrainAtApprpchRoad);
        Q8spinner.setAdapter(Q8spinneradp);

        Q24spinner.setItems(VisinityOf);

        ArrayAdapter<String> Q26spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,IfWaterBodies);
        Q26spinner.setAdapter(Q26spinneradp);

        ArrayAdapter<String> Q34spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,SiteIs);
        Q34spinner.setAdapter(Q34spinneradp);

        ArrayAdapter<String> Q35spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,ProposedLocationType);
        Q35spinner.setAdapter(Q35spinneradp);

        Q36spinner.setItems(SiteIsCoveredBy);

        ArrayAdapter<String> Q37spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,SiteEnclosedWith);
        Q37spinner.setAdapter(Q37spinneradp);

        ArrayAdapter<String> Q38spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,SiteFallArea);
        Q38spinner.setAdapter(Q38spinneradp);

        ArrayAdapter<String> Q39spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,StatusOnGround);
        Q39spinner.setAdapter(Q39spinneradp);

        ArrayAdapter<String> Q40spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,PresentStageOfWork);
        Q40spinner.setAdapter(Q40spinneradp);

        ArrayAdapter<String> Q43spinneradp = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1,SubmittedMSBPlans);
        Q43spinner.setAdapter(Q43spinneradp);

        // Q7 "yes" shows Row_8 and "no" hides it. These listeners react only to user clicks,
        // because setChecked does not raise onClick. That is why BindValue sets the same row
        // visibility itself when it restores answers.
        Q7radioGrp_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Row_8.setVisibility(View.VISIBLE);
            }
        });
        Q7radioGrp_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Row_8.setVisibility(View.GONE);
            }
        });
        // Q10 works the other way round: "yes" hides Row_11 to Row_16 and "no" shows them.
        Q10radioGrp_1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Row_11.setVisibility(View.GONE);Row_12.setVisibility(View.GONE);
                Row_13.setVisibility(View.GONE);Row_14.setVisibility(View.GONE);
                Row_15.setVisibility(View.GONE);Row_16.setVisibility(View.GONE);
            }
        });
        Q10radioGrp_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Row_11.setVisibility(View.VISIBLE);Row_12.setVisibility(View.VISIBLE);
                Row_13.setVisibility(View.VISIBLE);Row_14.setVisibility(View.VISIBLE);
                Row_15.setVisibility(View.VISIBLE);Row_16.setVisibility(View.VISIBLE);
            }
        });
        // Q20 "yes" shows Row_21 and "no" hides it.
        Q20radioGrp_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Row_21.setVisibility(View.VISIBLE);
            }
        });
        Q20radioGrp_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Row_21.setVisibility(View.GONE);
            }
        });

        // Position 0 is the "Select" placeholder, so Row_40 to Row_45 are hidden while it is
        // selected. Any other position shows all six rows.
        Q39spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id)
            {
                if(position==0)
                {
                    Row_40.setVisibility(View.GONE);Row_41.setVisibility(View.GONE);Row_42.setVisibility(View.GONE);
                    Row_43.setVisibility(View.GONE);Row_44.setVisibility(View.GONE);Row_45.setVisibility(View.GONE);
                }
                else
                {
                    Row_40.setVisibility(View.VISIBLE);Row_41.setVisibility(View.VISIBLE);Row_42.setVisibility(View.VISIBLE);
                    Row_43.setVisibility(View.VISIBLE);Row_44.setVisibility(View.VISIBLE);Row_45.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // All three values come from preferences stored elsewhere, with defaults PersonID 0,
        // ProposalType "" and SiteVisitFlag 0. Under the default flag the form opens read-only.
        SharedPreferences sp = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = sp.getInt("PersonID", 0);

        SharedPreferences sp1 = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        ProposalType = sp1.getString("ProposalType", "");

        SharedPreferences sp2 = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = sp2.getInt("SiteVisitFlag", 0);
        System.out.println("===SiteVisitFlagval==>"+SiteVisitFlagval);

        textBA.setText(BANO);
        // On current Android, AsyncTask.execute queues tasks on one serial worker. The visit-list
        // request therefore runs before the saved-answer request, and its result reaches the UI
        // thread first. Until it arrives, a save would stamp visit ID 0 and visit number 0 into
        // every entry.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();
        ImageUploadingTask1 jaImageUploadingTask1 = new ImageUploadingTask1();
        jaImageUploadingTask1.execute();

        // Flag 1 shows Save and leaves the form editable. Any other value hides Save and locks the
        // inputs: radio buttons are made unclickable, and text fields and spinners are disabled.
        // Saved answers still appear, because BindValue sets the widgets from code, which works on
        // locked views.
        if(SiteVisitFlagval==1)
        {
            save.setVisibility(View.VISIBLE);
        }
        else
        {
            save.setVisibility(View.GONE);
            Q1radioGrp_1.setClickable(false);Q1radioGrp_2.setClickable(false);Q2radioGrp_1.setClickable(false);
            Q2radioGrp_2.setClickable(false);Q3radioGrp_1.setClickable(false);Q3radioGrp_2.setClickable(false);
            Q4spinner.setEnabled(false);
            Q5editText.setEnabled(false);Q6spinner.setEnabled(false);
            Q7radioGrp_1.setClickable(false);Q7radioGrp_2.setClickable(false);Q8spinner.setEnabled(false);
            Q9editText.setEnabled(false);Q10radioGrp_1.setClickable(false);Q10radioGrp_2.setClickable(false);
            Q11editText.setEnabled(false);Q12editText.setEnabled(false);Q13editText.setEnabled(false);
            Q14editText.setEnabled(false);Q15radioGrp_1.setClickable(false);Q15radioGrp_2.setClickable(false);
            Q16radioGrp_1.setClickable(false);Q16radioGrp_2.setClickable(false);Q17radioGrp_1.setClickable(false);
            Q17radioGrp_2.setClickable(false);Q18editText.setEnabled(false);Q19editText.setEnabled(false);
            Q21editText.setEnabled(false);
            Q20radioGrp_1.setClickable(false);Q20radioGrp_2.setClickable(false);Q22radioGrp_1.setClickable(false);
            Q22radioGrp_2.setClickable(false);Q23radioGrp_1.setClickable(false);Q23radioGrp_2.setClickable(false);
            Q24spinner.setClickable(false);
            Q25editText.setEnabled(false);Q26spinner.setEnabled(false);
            Q27radioGrp_1.setClickable(false);Q27radioGrp_2.setClickable(false);
            Q28editText.setEnabled(false);Q30editText.setEnabled(false);
            Q31editText.setEnabled(false);Q32editText.setEnabled(false);Q33editText.setEnabled(false);
            Q34spinner.setEnabled(false);Q35spinner.setEnabled(false);Q36spinner.setEnabled(false);
            Q37spinner.setEnabled(false);Q38spinner.setEnabled(false);Q39spinner.setEnabled(false);
            Q40spinner.setEnabled(false);Q41editText.setEnabled(false);Q42editText.setEnabled(false);
            Q43spinner.setEnabled(false);Q44radioGrp_1.setClickable(false);Q44radioGrp_2.setClickable(false);Q45radioGrp_1.setClickable(false);
            Q45radioGrp_2.setClickable(false);Q46radioGrp_1.setClickable(false);Q46radioGrp_2.setClickable(false);
            Q47radioGrp_1.setClickable(false);Q47radioGrp_2.setClickable(false);Q48radioGrp_1.setClickable(false);
            Q48radioGrp_2.setClickable(false);Q49radioGrp_1.setClickable(false);Q49radioGrp_2.setClickable(false);
            Q50radioGrp_1.setClickable(false);Q50radioGrp_2.setClickable(false);
            Q1edtRmrk.setEnabled(false);Q2edtRmrk.setEnabled(false);
            Q3edtRmrk.setEnabled(false);Q4edtRmrk.setEnabled(false);Q5edtRmrk.setEnabled(false);Q6edtRmrk.setEnabled(false);
            Q7edtRmrk.setEnabled(false);Q8edtRmrk.setEnabled(false);Q9edtRmrk.setEnabled(false);Q10edtRmrk.setEnabled(false);
            Q11edtRmrk.setEnabled(false);Q12edtRmrk.setEnabled(false);Q13edtRmrk.setEnabled(false);Q14edtRmrk.setEnabled(false);
            Q15edtRmrk.setEnabled(false);Q16edtRmrk.setEnabled(false);Q17edtRmrk.setEnabled(false);Q18edtRmrk.setEnabled(false);
            Q19edtRmrk.setEnabled(false);Q20edtRmrk.setEnabled(false);Q21edtRmrk.setEnabled(false);Q22edtRmrk.setEnabled(false);
            Q23edtRmrk.setEnabled(false);Q24edtRmrk.setEnabled(false);Q25edtRmrk.setEnabled(false);Q26edtRmrk.setEnabled(false);
            Q27edtRmrk.setEnabled(false);Q28edtRmrk.setEnabled(false);Q30edtRmrk.setEnabled(false);Q31edtRmrk.setEnabled(false);
            Q32edtRmrk.setEnabled(false);Q33edtRmrk.setEnabled(false);Q34edtRmrk.setEnabled(false);Q35edtRmrk.setEnabled(false);
            Q36edtRmrk.setEnabled(false);Q37edtRmrk.setEnabled(false);Q38edtRmrk.setEnabled(false);Q39edtRmrk.setEnabled(false);
            Q40edtRmrk.setEnabled(false);Q41edtRmrk.setEnabled(false);Q42edtRmrk.setEnabled(false);Q43edtRmrk.setEnabled(false);
            Q44edtRmrk.setEnabled(false);Q45edtRmrk.setEnabled(false);Q46edtRmrk.setEnabled(false);Q47edtRmrk.setEnabled(false);
            Q48edtRmrk.setEnabled(false);Q49edtRmrk.setEnabled(false);Q50edtRmrk.setEnabled(false);
           
        }
        // Each press reads the whole form again and starts a new SaveInspectionTask with a freshly
        // built payload.
        save.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                QuestionData();
            }
        });

    }

    /**
     * Reads every answer widget, encodes it, builds the 50-entry jsonArray for checklist IDs 512
     * to 561, then starts SaveInspectionTask. It reads views, so it must run on the UI thread, and
     * it sends whatever the fields hold without validation.
     */
    public void QuestionData()
    {
        // Radio answers default to 0, which is what is sent when neither button is checked. 1
        // means the first button and 2 the second, so a "no" answer goes out with Checked 2 and
        // Value "2".
        int Q1radioGrpval=0,Q2radioGrpval=0,Q3radioGrpval=0;
        int Q7radioGrpval=0,Q10radioGrpval=0;
        int Q15radioGrpval=0,Q16radioGrpval=0,Q17radioGrpval=0,Q20radioGrpval=0,Q22radioGrpval=0,Q23radioGrpval=0;
        int Q27radioGrpval=0;
        int Q44radioGrpval=0,Q45radioGrpval=0,Q46radioGrpval=0,Q47radioGrpval=0;
        int Q48radioGrpval=0,Q49radioGrpval=0,Q50radioGrpval=0;

        if (Q1radioGrp_1.isChecked()) {
            Q1radioGrpval = 1;
        }
        else if (Q1radioGrp_2.isChecked())
        {
            Q1radioGrpval = 2;
        }
        if (Q2radioGrp_1.isChecked()) {
            Q2radioGrpval = 1;
        }
        else if (Q2radioGrp_2.isChecked())
        {
            Q2radioGrpval = 2;
        }
        if (Q3radioGrp_1.isChecked()) {
            Q3radioGrpval = 1;
        }
        else if (Q3radioGrp_2.isChecked())
        {
            Q3radioGrpval = 2;
        }
        if (Q7radioGrp_1.isChecked()) {
            Q7radioGrpval = 1;
        }
        else if (Q7radioGrp_2.isChecked())
        {
            Q7radioGrpval = 2;
        }
        if (Q10radioGrp_1.isChecked()) {
            Q10radioGrpval = 1;
        }
        else if (Q10radioGrp_2.isChecked())
        {
            Q10radioGrpval = 2;
        }
        if (Q15radioGrp_1.isChecked()) {
            Q15radioGrpval = 1;
        }
        else if (Q15radioGrp_2.isChecked())
        {
            Q15radioGrpval = 2;
        }
        if (Q16radioGrp_1.isChecked()) {
            Q16radioGrpval = 1;
        }
        else if (Q16radioGrp_2.isChecked())
        {
            Q16radioGrpval = 2;
        }
        if (Q17radioGrp_1.isChecked()) {
            Q17radioGrpval = 1;
        }
        else if (Q17radioGrp_2.isChecked())
        {
            Q17radioGrpval = 2;
        }
        if (Q20radioGrp_1.isChecked()) {
            Q20radioGrpval = 1;
        }
        else if (Q20radioGrp_2.isChecked())
        {
            Q20radioGrpval = 2;
        }
        if (Q22radioGrp_1.isChecked()) {
            Q22radioGrpval = 1;
        }
        else if (Q22radioGrp_2.isChecked())
        {
            Q22radioGrpval = 2;
        }
        if (Q23radioGrp_1.isChecked()) {
            Q23radioGrpval = 1;
        }
        else if (Q23radioGrp_2.isChecked())
        {
            Q23radioGrpval = 2;
        }
        if (Q27radioGrp_1.isChecked()) {
            Q27radioGrpval = 1;
        }
        else if (Q27radioGrp_2.isChecked())
        {
            Q27radioGrpval = 2;
        }
        if (Q44radioGrp_1.isChecked()) {
            Q44radioGrpval = 1;
        }
        else if (Q44radioGrp_2.isChecked())
        {
            Q44radioGrpval = 2;
        }
        if (Q45radioGrp_1.isChecked()) {
            Q45radioGrpval = 1;
        }
        else if (Q45radioGrp_2.isChecked())
        {
            Q45radioGrpval = 2;
        }
        if (Q46radioGrp_1.isChecked()) {
            Q46radioGrpval = 1;
        }
        else if (Q46radioGrp_2.isChecked())
        {
            Q46radioGrpval = 2;
        }
        if (Q47radioGrp_1.isChecked()) {
            Q47radioGrpval = 1;
        }
        else if (Q47radioGrp_2.isChecked())
        {
            Q47radioGrpval = 2;
        }
        if (Q48radioGrp_1.isChecked()) {
            Q48radioGrpval = 1;
        }
        else if (Q48radioGrp_2.isChecked())
        {
            Q48radioGrpval = 2;
        }
        if (Q49radioGrp_1.isChecked()) {
            Q49radioGrpval = 1;
        }
        else if (Q49radioGrp_2.isChecked())
        {
            Q49radioGrpval = 2;
        }
        if (Q50radioGrp_1.isChecked()) {
            Q50radioGrpval = 1;
        }
        else if (Q50radioGrp_2.isChecked())
        {
            Q50radioGrpval = 2;
        }
        // Each single-choice spinner is read by position into its label array. An untouched Q4
        // sits at position 0 and sends the text "Select", not an empty value.
        int	posQ4 = Q4spinner.getSelectedItemPosition();
        System.out.println("===Q4spinnerval index selected==>" + posQ4);
        Q4spinnerval =NatureOfApproachRoad[posQ4];
        // BindValue splits this value on ";". If "Select" was picked, replace removes every
        // occurrence of that word, and then one leading ";" is dropped. For example, "Select;Water
        // Supply" becomes ";Water Supply" and then "Water Supply". Only the leading separator is
        // trimmed.
        Q6spinnerval= Q6spinner.getSelectedItemsAsString();
        System.out.println("Q6spinnerval==>"+Q6spinnerval);
        if(Q6spinnerval.contains("Select"))
        {
            Q6spinnerval= Q6spinnerval.replace("Select", "");
            if(Q6spinnerval.startsWith(";"))
            {
                Q6spinnerval= Q6spinnerval.substring(1);
            }
            if(Q6spinnerval.equalsIgnoreCase(""))
            {
            }
        }
        else
        {
            if(Q6spinnerval.equalsIgnoreCase(""))
            {
            }
        }
        int	posQ8 = Q8spinner.getSelectedItemPosition();
        System.out.println("===Q8spinnerval index selected==>" + posQ8);
        Q8spinnerval =NatureOfDrainAtApprpchRoad[posQ8];
        // Q24 is cleaned the same way as Q6, so the placeholder never reaches the server as part
        // of the value.
        Q24spinnerval= Q24spinner.getSelectedItemsAsString();
        System.out.println("Q24spinnerval==>"+Q24spinnerval);
        if(Q24spinnerval.contains("Select"))
        {
            Q24spinnerval= Q24spinnerval.replace("Select", "");
            if(Q24spinnerval.startsWith(";"))
            {
                Q24spinnerval= Q24spinnerval.substring(1);
            }
            if(Q24spinnerval.equalsIgnoreCase(""))
            {
            }
        }
        else
        {
            if(Q24spinnerval.equalsIgnoreCase(""))
            {
            }
        }

        int	posQ26 = Q26spinner.getSelectedItemPosition();
        System.out.println("===Q26spinnerval index selected==>" + posQ26);
        Q26spinnerval =IfWaterBodies[posQ26];
        int	posQ34 = Q34spinner.getSelectedItemPosition();
        System.out.println("===Q34spinnerval index selected==>" + posQ34);
        Q34spinnerval = SiteIs[posQ34];
        int	posQ35 = Q35spinner.getSelectedItemPosition();
        System.out.println("===Q35spinnerval index selected==>" + posQ35);
        // Unlike its neighbours, Q35 sends a code: position 1 sends "540" and position 0 sends
        // "0".
        Q35spinnerval = ProposedLocationTypeValue[posQ35];
        
        // Q36 is cleaned the same way as Q6 and Q24.
        Q36spinnerval= Q36spinner.getSelectedItemsAsString();
        System.out.println("Q36spinnerval==>"+Q36spinnerval);
        
        if(Q36spinnerval.contains("Select"))
        {
            Q36spinnerval= Q36spinnerval.replace("Select", "");
            if(Q36spinnerval.startsWith(";"))
            {
                Q36spinnerval= Q36spinnerval.substring(1);
            }
            if(Q36spinnerval.equalsIgnoreCase(""))
            {
            }
        }
        else
        {
            if(Q36spinnerval.equalsIgnoreCase(""))
            {
            }
        }
               
        int	posQ37 = Q37spinner.getSelectedItemPosition();
        System.out.println("===Q37spinnerval index selected==>" + posQ37);
        Q37spinnerval = SiteEnclosedWith[posQ37];
        int	posQ38 = Q38spinner.getSelectedItemPosition();
        System.out.println("===Q38spinnerval index selected==>" + posQ38);
        // Q38 also sends a code, which matches its position: position 3 sends "3". BindValue later
        // turns a stored value back into a position with Integer.parseInt.
        Q38spinnerval = SiteFallAreaValue[posQ38];
        int	posQ39 = Q39spinner.getSelectedItemPosition();
        System.out.println("===Q39spinnerval index selected==>" + posQ39);
        Q39spinnerval = StatusOnGround[posQ39];
        int	posQ40 = Q40spinner.getSelectedItemPosition();
        System.out.println("===Q40spinnerval index selected==>" + posQ40);
        Q40spinnerval = PresentStageOfWork[posQ40];
        int	posQ43 = Q43spinner.getSelectedItemPosition();
        System.out.println("===Q43spinnerval index selected==>" + posQ43);
        Q43spinnerval = SubmittedMSBPlans[posQ43];
       
        // Text answers are read as plain strings at the moment of saving.
        String Q5editTextVal = Q5editText.getText().toString();
        String Q9editTextVal = Q9editText.getText().toString();
        String Q11editTextVal = Q11editText.getText().toString();
        String Q12editTextVal = Q12editText.getText().toString();
        String Q13editTextVal = Q13editText.getText().toString();
        String Q14editTextVal = Q14editText.getText().toString();
        String Q18editTextVal = Q18editText.getText().toString();
        String Q19editTextVal = Q19editText.getText().toString();
        String Q21editTextVal = Q21editText.getText().toString();
        String Q25editTextVal = Q25editText.getText().toString();
        String Q28editTextVal = Q28editText.getText().toString();
        String Q30editTextVal = Q30editText.getText().toString();
        String Q31editTextVal = Q31editText.getText().toString();
        String Q32editTextVal = Q32editText.getText().toString();
        String Q33editTextVal = Q33editText.getText().toString();
        String Q41editTextVal = Q41editText.getText().toString();
        String Q42editTextVal = Q42editText.getText().toString();
         String BlankRemark="";

         // siteVisitVal is cleared on each save. doUpload sends it as the sSiteMasterIdiValueXML
         // parameter.
         siteVisitVal = "";
        // Starting a new array keeps entries from an earlier save out of this one.
        jsonArray = new JSONArray();
        // Entries are added in question order, one per ID from 512 to 561. Radio questions pass
        // their code as both Checked and Value. Every other question passes Checked 0 and its
        // text, label or code as Value.
        jsonArray.put(JsonObjectCreater(512, Q1radioGrpval, String.valueOf(Q1radioGrpval), Q1edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(513, Q2radioGrpval, String.valueOf(Q2radioGrpval), Q2edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(514, Q3radioGrpval, String.valueOf(Q3radioGrpval), Q3edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(515, 0, Q4spinnerval, Q4edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(516, 0, Q5editTextVal, Q5edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(517, 0, Q6spinnerval, Q6edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(518, Q7radioGrpval,String.valueOf(Q7radioGrpval), Q7edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(519, 0, Q8spinnerval, Q8edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(520, 0, Q9editTextVal, Q9edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(521, Q10radioGrpval,String.valueOf(Q10radioGrpval),Q10edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(522, 0, Q11editTextVal, Q11edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(523, 0, Q12editTextVal, Q12edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(524, 0, Q13editTextVal, Q13edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(525, 0, Q14editTextVal, Q14edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(526, Q15radioGrpval,String.valueOf(Q15radioGrpval),Q15edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(527, Q16radioGrpval,String.valueOf(Q16radioGrpval),Q16edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(528, Q17radioGrpval,String.valueOf(Q17radioGrpval),Q17edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(529, 0, Q18editTextVal, Q18edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(530, 0, Q19editTextVal, Q19edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(531, Q20radioGrpval,String.valueOf(Q20radioGrpval),Q20edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(532, 0, Q21editTextVal, Q21edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(533, Q22radioGrpval,String.valueOf(Q22radioGrpval),Q22edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(534, Q23radioGrpval,String.valueOf(Q23radioGrpval),Q23edtRmrk.getText().toString()));


        jsonArray.put(JsonObjectCreater(535, 0, Q24spinnerval, Q24edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(536, 0, Q25editTextVal, Q25edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(537, 0, Q26spinnerval, Q26edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(538, Q27radioGrpval,String.valueOf(Q27radioGrpval),Q27edtRmrk.getText().toString()));


        jsonArray.put(JsonObjectCreater(539, 0, Q28editTextVal, Q28edtRmrk.getText().toString()));
        // ID 540 sits in the Q29 slot, which has no widget, so it is sent with an empty value and
        // an empty remark.
        jsonArray.put(JsonObjectCreater(540, 0, BlankRemark, BlankRemark));
        jsonArray.put(JsonObjectCreater(541, 0, Q30editTextVal, Q30edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(542, 0, Q31editTextVal, Q31edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(543, 0, Q32editTextVal, Q32edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(544, 0, Q33editTextVal, Q33edtRmrk.getText().toString()));

         jsonArray.put(JsonObjectCreater(545, 0, Q34spinnerval, Q34edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(546, 0, Q35spinnerval, Q35edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(547, 0, Q36spinnerval, Q36edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(548, 0, Q37spinnerval, Q37edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(549, 0, Q38spinnerval, Q38edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(550, 0, Q39spinnerval, Q39edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(551, 0, Q40spinnerval, Q40edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(552, 0, Q41editTextVal, Q41edtRmrk.getText().toString()));
        jsonArray.put(JsonObjectCreater(553, 0, Q42editTextVal, Q42edtRmrk.getText().toString()));
       
        jsonArray.put(JsonObjectCreater(554, 0, Q43spinnerval, Q43edtRmrk.getText().toString()));


        jsonArray.put(JsonObjectCreater(555, Q44radioGrpval,String.valueOf(Q44radioGrpval),Q44edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(556, Q45radioGrpval,String.valueOf(Q45radioGrpval),Q45edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(557, Q46radioGrpval,String.valueOf(Q46radioGrpval),Q46edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(558, Q47radioGrpval,String.valueOf(Q47radioGrpval),Q47edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(559, Q48radioGrpval,String.valueOf(Q48radioGrpval),Q48edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(560, Q49radioGrpval,String.valueOf(Q49radioGrpval),Q49edtRmrk.getText().toString()));

        jsonArray.put(JsonObjectCreater(561, Q50radioGrpval,String.valueOf(Q50radioGrpval),Q50edtRmrk.getText().toString()));






        // The task reads jsonArray on its worker thread, so the array has to be complete before
        // execute is called, as it is here.
        SaveInspectionTask jaSaveInspectionTask = new SaveInspectionTask();
        jaSaveInspectionTask.execute();
    }
    /**
     * Builds one checklist entry. Fields beyond the four arguments come from activity state:
     * SiteRecordId and SiteVisitNo from the loaded visit (0 until it loads), VerifiedFlag fixed at
     * "0" and RefID fixed at 0. For example, (512, 1, "1", "ok") with visit ID 7 and number 2
     * gives SiteVisitID 512, Checked 1, Value "1", Remarks "ok", SiteRecordId 7, SiteVisitNo 2.
     */
    public JSONObject JsonObjectCreater(int SiteVisitID, int Checked, String Value, String remarks)
    {
        obj = new JSONObject();
        try
        {
            obj.put("SiteVisitID", SiteVisitID);
            obj.put("Checked", Checked);
            obj.put("Remarks", remarks);
            obj.put("VerifiedFlag","0");
            obj.put("Value", Value);
            obj.put("SiteRecordId",SiteVisitDateid);
            obj.put("SiteVisitNo",siteVisitNo);
            obj.put("RefID", 0);
        }
        catch (JSONException e)
        {
            // A JSONException is only printed, and the entry is returned with as many members as
            // were put before the failure.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Builds a SaveSiteVisitChecklistMaster SOAP request carrying the proposal ID, siteVisitVal,
     * the visit ID and the authentication key. It returns the reply's text, or null when the call
     * or reading the reply throws. Both IDs are passed as strings tagged with type double.
     */
    private String doUpload() {
        String res = null;

        String Proposalid = String.valueOf(proposalid);

        String SiteViSitId = String.valueOf(SiteVisitDateid);

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo ProposalID = new PropertyInfo();
        ProposalID.setName("iProposalId");
        ProposalID.setValue(Proposalid);
        ProposalID.setValue(Proposalid);
        ProposalID.setType(double.class);
        request.addProperty(ProposalID);

        // A plain addProperty sends the value under this name with no explicit PropertyInfo type.
        request.addProperty("sSiteMasterIdiValueXML",siteVisitVal);
        PropertyInfo SiteVisitID = new PropertyInfo();
        SiteVisitID.setName("iSiteVisitID");
        SiteVisitID.setValue(SiteViSitId);
        SiteVisitID.setType(double.class);
        request.addProperty(SiteVisitID);
        request.addProperty("AuthenticationKey", AUTHENTICATION_KEY1);
        
        // SOAP 1.2 envelope. dotNet makes ksoap2 encode parameters the way .NET services expect,
        // and implicitTypes leaves out the xsi:type attributes.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER12);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);


        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // getResponse throws a SoapFault when the server answers with a fault. The general
            // catch below handles that case too, so a fault also results in null.
            String response = envelope.getResponse().toString();
            res = envelope.getResponse().toString();
            System.out.println(response.toString());
            res = response.toString();
            System.out.println(res);


        } catch (SocketException ex) {
            // Socket errors are logged under their own branch but end the same way as any other
            // failure: nothing is thrown and res stays null.
            Log.e("Error : ",
                    "Error on soapPrimitiveData() " + ex.getMessage());
            ex.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ",
                    "Error on soapPrimitiveData() " + e.getMessage());
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Requests the saved checklist for this proposal and person through
     * GetSiteVisitCheckListMaster. ImageUploadingTask1 runs this on its worker thread and treats
     * the returned text as XML. Failures are logged and give null, which that task then ignores.
     */
    private String doUpload1()
    {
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
       
        // The envelope is configured like the one in doUpload, so both calls reach the same
        // service in the same way.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER12);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);


        try {
            androidHttpTransport.call(SOAP_ACTION1, envelope);
            String response = envelope.getResponse().toString();
            res = envelope.getResponse().toString();
            System.out.println("responce==>>" + response.toString());
            res = response.toString();

        } catch (SocketException ex) {
            Log.e("Error : ",
                    "Error on soapPrimitiveData() " + ex.getMessage());
            ex.printStackTrace();
        } catch (Exception e) {
            Log.e("Error : ",
                    "Error on soapPrimitiveData() " + e.getMessage());
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Writes saved answers from ValueXML and RemarksXML into the widgets by fixed slot. The reply
     * therefore needs at least 50 SiteCheckListInfo elements, or this throws
     * ArrayIndexOutOfBoundsException on the UI thread. Slots 0 to 27 feed Q1 to Q28. After that:
     * 28 feeds Q35, 29 feeds Q38, 31 to 34 feed Q30 to Q33, 35 feeds Q34, 36 and 37 feed Q36 and
     * Q37, 38 feeds Q39, and 39 to 49 feed Q40 to Q50.
     */
    private void BindValue()
    {
        System.out.println("CheckedXML[0]==>"+ValueXML[0]);
        // Radio restore rule: "1" checks the first button and "2" the second, ignoring case.
        // Anything else, including an empty attribute, clears both buttons.
        if(ValueXML[0].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");Q1radioGrp_1.setChecked(true);
        }
        else if(ValueXML[0].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");Q1radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q1radioGrp_1.setChecked(false);
            Q1radioGrp_2.setChecked(false);
        }
        // Element.getAttribute returns an empty string for a missing attribute, so a missing
        // remark comes back as a blank field rather than failing.
        Q1edtRmrk.setText(RemarksXML[0].toString());

        if(ValueXML[1].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");Q2radioGrp_1.setChecked(true);
        }
        else if(ValueXML[1].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");Q2radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q2radioGrp_1.setChecked(false);
            Q2radioGrp_2.setChecked(false);
        }
        Q2edtRmrk.setText(RemarksXML[1].toString());


        if(ValueXML[2].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");Q3radioGrp_1.setChecked(true);
        }
        else if(ValueXML[2].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");Q3radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q3radioGrp_1.setChecked(false);
            Q3radioGrp_2.setChecked(false);
        }
        Q3edtRmrk.setText(RemarksXML[2].toString());

        // Label spinners are restored by searching the label array for the stored text; if several
        // entries match, the last one wins. A stored "Blacktop" gives 3. When nothing matches,
        // val4 stays -1. The loop bound uses the Value array, which has the same six entries as
        // the label array.
        int val4 = -1;

        for (int i=0; i<NatureOfApproachRoadValue.length; i++) {
            if (NatureOfApproachRoad[i].equals(ValueXML[3])) {
                val4 = i;
            }
        }

        System.out.println("=Q4spinner val==="+val4);
        Q4spinner.setSelection(val4);
        Q4edtRmrk.setText(RemarksXML[3].toString());

        Q5editText.setText(ValueXML[4].toString());
        Q5edtRmrk.setText(RemarksXML[4].toString());

        // Multi-select restore splits on ";", for example "Water Supply;Sewerage" becomes two
        // names passed to setSelection.
        String val_Q6spinner = ValueXML[5];
        String[] separated = val_Q6spinner.split(";");
        Q6spinner.setSelection(separated);
        Q6edtRmrk.setText(RemarksXML[5].toString());

        // Because setChecked does not run the click listeners, each branch also applies the Q7
        // rule for Row_8 directly.
        if(ValueXML[6].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");Q7radioGrp_1.setChecked(true);Row_8.setVisibility(View.VISIBLE);
        }
        else if(ValueXML[6].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");Q7radioGrp_2.setChecked(true);Row_8.setVisibility(View.GONE);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q7radioGrp_1.setChecked(false);
            Q7radioGrp_2.setChecked(false);
            Row_8.setVisibility(View.GONE);
        }
        Q7edtRmrk.setText(RemarksXML[6].toString());

        int val8 = -1;
        for (int i=0; i<NatureOfDrainAtApprpchRoad.length; i++) {
            if (NatureOfDrainAtApprpchRoad[i].equals(ValueXML[7])) {
                val8 = i;
            }
        }
        System.out.println("=Q8spinner val==="+val8);
        Q8spinner.setSelection(val8);
        Q8edtRmrk.setText(RemarksXML[7].toString());

        Q9editText.setText(ValueXML[8]);
        Q9edtRmrk.setText(RemarksXML[8].toString());
        // Same inverted rule as the Q10 click listeners: "1" hides Row_11 to Row_16, while "2"
        // shows them. No answer also hides them.
        if(ValueXML[9].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q10radioGrp_1.setChecked(true);Row_11.setVisibility(View.GONE);Row_12.setVisibility(View.GONE);
            Row_13.setVisibility(View.GONE);Row_14.setVisibility(View.GONE);Row_15.setVisibility(View.GONE);
            Row_16.setVisibility(View.GONE);
        }
        else if(ValueXML[9].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q10radioGrp_2.setChecked(true);Row_11.setVisibility(View.VISIBLE);Row_12.setVisibility(View.VISIBLE);
            Row_13.setVisibility(View.VISIBLE);Row_14.setVisibility(View.VISIBLE);Row_15.setVisibility(View.VISIBLE);
            Row_16.setVisibility(View.VISIBLE);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q10radioGrp_1.setChecked(false);
            Q10radioGrp_2.setChecked(false);
            Row_11.setVisibility(View.GONE);Row_12.setVisibility(View.GONE);
            Row_13.setVisibility(View.GONE);Row_14.setVisibility(View.GONE);Row_15.setVisibility(View.GONE);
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

        if(ValueXML[14].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q15radioGrp_1.setChecked(true);
        }
        else if(ValueXML[14].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q15radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q15radioGrp_1.setChecked(false);
            Q15radioGrp_2.setChecked(false);
        }
        Q15edtRmrk.setText(RemarksXML[14].toString());

        if(ValueXML[15].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q16radioGrp_1.setChecked(true);
        }
        else if(ValueXML[15].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q16radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q16radioGrp_1.setChecked(false);
            Q16radioGrp_2.setChecked(false);
        }
        Q16edtRmrk.setText(RemarksXML[15].toString());
        
        if(ValueXML[16].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q17radioGrp_1.setChecked(true);
        }
        else if(ValueXML[16].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q17radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q17radioGrp_1.setChecked(false);
            Q17radioGrp_2.setChecked(false);
        }
        Q17edtRmrk.setText(RemarksXML[16].toString());
        
        Q18editText.setText(ValueXML[17].toString());
        Q18edtRmrk.setText(RemarksXML[17].toString());

        Q19editText.setText(ValueXML[18].toString());
        Q19edtRmrk.setText(RemarksXML[18].toString());

        // Restores Q20 and applies its rule for Row_21, which is shown only for "1".
        if(ValueXML[19].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");Q20radioGrp_1.setChecked(true);Row_21.setVisibility(View.VISIBLE);
        }
        else if(ValueXML[19].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");Q20radioGrp_2.setChecked(true);Row_21.setVisibility(View.GONE);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q20radioGrp_1.setChecked(false);
            Q20radioGrp_2.setChecked(false);
            Row_21.setVisibility(View.GONE);
        }
        Q20edtRmrk.setText(RemarksXML[19].toString());

        Q21editText.setText(ValueXML[20].toString());
        Q21edtRmrk.setText(RemarksXML[20].toString());

        if(ValueXML[21].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q22radioGrp_1.setChecked(true);
        }
        else if(ValueXML[21].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q22radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q22radioGrp_1.setChecked(false);
            Q22radioGrp_2.setChecked(false);
        }
        Q22edtRmrk.setText(RemarksXML[21].toString());

        if(ValueXML[22].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q23radioGrp_1.setChecked(true);
        }
        else if(ValueXML[22].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q23radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q23radioGrp_1.setChecked(false);
            Q23radioGrp_2.setChecked(false);
        }
        Q23edtRmrk.setText(RemarksXML[22].toString());



        // Q24 restore uses the same split-on-";" rule as Q6.
        String val_Q24spinner = ValueXML[23];
        String[] separated24 = val_Q24spinner.split(";");
        Q24spinner.setSelection(separated24);
        Q24edtRmrk.setText(RemarksXML[23].toString());

        Q25editText.setText(ValueXML[24].toString());
        Q25edtRmrk.setText(RemarksXML[24].toString());

        // Q26 restores by label, for example a stored "Lake" gives position 3.
        int val26 = -1;
        for (int i=0; i<IfWaterBodies.length; i++) {
            if (IfWaterBodies[i].equals(ValueXML[25])) {
                val26 = i;
            }
        }
        System.out.println("=Q26spinner val==="+val26);
        Q26spinner.setSelection(val26);
        Q26edtRmrk.setText(RemarksXML[25].toString());

        if(ValueXML[26].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q27radioGrp_1.setChecked(true);
        }
        else if(ValueXML[26].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q27radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q27radioGrp_1.setChecked(false);
            Q27radioGrp_2.setChecked(false);
        }
        Q27edtRmrk.setText(RemarksXML[26].toString());

        Q28editText.setText(ValueXML[27].toString());
        Q28edtRmrk.setText(RemarksXML[27].toString());


        // Q35 is restored by searching the code array, matching what QuestionData sends. A stored
        // "642" gives position 6, and an unknown code leaves valLocation at -1.
        int valLocation = -1;
        for (int i=0; i<ProposedLocationTypeValue.length; i++) {
            if (ProposedLocationTypeValue[i].equals(ValueXML[28])) {
                valLocation = i;
            }
        }
        System.out.println("=Q29spinner val==="+valLocation);
        Q35spinner.setSelection(valLocation);
        Q35edtRmrk.setText(RemarksXML[28].toString());


        // The stored Q38 value is used directly as a position, so "2" selects "LRS Approved". An
        // empty or non-numeric value throws NumberFormatException here.
        Q38spinner.setSelection(Integer.parseInt(ValueXML[29]));
        Q38edtRmrk.setText(RemarksXML[29].toString());

        
        // Text answers Q30 to Q33 come from slots 31 to 34.
        Q30editText.setText(ValueXML[31].toString());
        Q30edtRmrk.setText(RemarksXML[31].toString());

        Q31editText.setText(ValueXML[32].toString());
        Q31edtRmrk.setText(RemarksXML[32].toString());

        Q32editText.setText(ValueXML[33].toString());
        Q32edtRmrk.setText(RemarksXML[33].toString());
        
        Q33editText.setText(ValueXML[34].toString());
        Q33edtRmrk.setText(RemarksXML[34].toString());


        // Q34 restores from slot 35 by label, for example "Undulated" gives position 2.
        int val35 = -1;
        for (int i=0; i<SiteIs.length; i++) {
            if (SiteIs[i].equals(ValueXML[35])) {
                val35 = i;
            }
        }
        System.out.println("=Q26spinner val==="+val35);
        Q34spinner.setSelection(val35);
        Q34edtRmrk.setText(RemarksXML[35].toString());

        // Q36 restore uses the same split-on-";" rule as Q6.
        String val_Q36spinner = ValueXML[36];
        String[] separated36 = val_Q36spinner.split(";");
        Q36spinner.setSelection(separated36);
        Q36edtRmrk.setText(RemarksXML[36].toString());
        
        int val37 = -1;
        for (int i=0; i<SiteEnclosedWith.length; i++) {
            if (SiteEnclosedWith[i].equals(ValueXML[37])) {
                val37 = i;
            }
        }
        System.out.println("=Q37spinner val==="+val37);
        Q37spinner.setSelection(val37);
        Q37edtRmrk.setText(RemarksXML[37].toString());

        // Q39 restores by label from slot 38, for example "Shed" gives position 3.
        int val39 = -1;
        for (int i=0; i<StatusOnGround.length; i++) {
            if (StatusOnGround[i].equals(ValueXML[38])) {
                val39 = i;
            }
        }
        System.out.println("=Q39spinner val==="+val39);
        Q39spinner.setSelection(val39);
        Q39edtRmrk.setText(RemarksXML[38].toString());
        
        // Row_40 to Row_45 follow the stored text of slot 38, not the spinner position. Only the
        // word "Select" (ignoring case) hides them, so an empty or unmatched value shows all six.
        if(ValueXML[38].equalsIgnoreCase("Select"))
        {
            Row_40.setVisibility(View.GONE);
            Row_41.setVisibility(View.GONE);
            Row_42.setVisibility(View.GONE);
            Row_43.setVisibility(View.GONE);
            Row_44.setVisibility(View.GONE);
            Row_45.setVisibility(View.GONE);
        }
        else
        {
            Row_40.setVisibility(View.VISIBLE);
            Row_41.setVisibility(View.VISIBLE);
            Row_42.setVisibility(View.VISIBLE);
            Row_43.setVisibility(View.VISIBLE);
            Row_44.setVisibility(View.VISIBLE);
            Row_45.setVisibility(View.VISIBLE);
        }
        System.out.println("==ValueXML[39]==>"+ValueXML[39]);
        // Q40 restores by label from slot 39, for example "RCC Slab" gives position 3.
        int val40 = -1;
        for (int i=0; i<PresentStageOfWork.length; i++) {
            if (PresentStageOfWork[i].equals(ValueXML[39])) {
                val40 = i;
            }
        }
        System.out.println("=Q40spinner val==="+val40);
        Q40spinner.setSelection(val40);
        Q40edtRmrk.setText(RemarksXML[39].toString());

        Q41editText.setText(ValueXML[40].toString());
        Q41edtRmrk.setText(RemarksXML[40].toString());

        Q42editText.setText(ValueXML[41].toString());
        Q42edtRmrk.setText(RemarksXML[41].toString());

        // Q43 restores by label from slot 42, for example "Not Tallied" gives position 2.
        int val43 = -1;
        for (int i=0; i<SubmittedMSBPlans.length; i++) {
            if (SubmittedMSBPlans[i].equals(ValueXML[42])) {
                val43 = i;
            }
        }
        System.out.println("=Q40spinner val==="+val43);
        Q43spinner.setSelection(val43);
        Q43edtRmrk.setText(RemarksXML[42].toString());

        // Q44 to Q50 restore from slots 43 to 49 with the same "1"/"2" rule as the other radio
        // questions.
        if(ValueXML[43].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q44radioGrp_1.setChecked(true);
        }
        else if(ValueXML[43].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q44radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q44radioGrp_1.setChecked(false);
            Q44radioGrp_2.setChecked(false);
        }
        Q44edtRmrk.setText(RemarksXML[43].toString());

        if(ValueXML[44].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q45radioGrp_1.setChecked(true);
        }
        else if(ValueXML[44].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q45radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q45radioGrp_1.setChecked(false);
            Q45radioGrp_2.setChecked(false);
        }
        Q45edtRmrk.setText(RemarksXML[44].toString());

        if(ValueXML[45].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q46radioGrp_1.setChecked(true);
        }
        else if(ValueXML[45].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q46radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q46radioGrp_1.setChecked(false);
            Q46radioGrp_2.setChecked(false);
        }
        Q46edtRmrk.setText(RemarksXML[45].toString());

        if(ValueXML[46].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q47radioGrp_1.setChecked(true);
        }
        else if(ValueXML[46].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q47radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q47radioGrp_1.setChecked(false);
            Q47radioGrp_2.setChecked(false);
        }
        Q47edtRmrk.setText(RemarksXML[46].toString());

        if(ValueXML[47].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q48radioGrp_1.setChecked(true);
        }
        else if(ValueXML[47].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q48radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q48radioGrp_1.setChecked(false);
            Q48radioGrp_2.setChecked(false);
        }
        Q48edtRmrk.setText(RemarksXML[47].toString());

        if(ValueXML[48].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q49radioGrp_1.setChecked(true);
        }
        else if(ValueXML[48].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q49radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q49radioGrp_1.setChecked(false);
            Q49radioGrp_2.setChecked(false);
        }
        Q49edtRmrk.setText(RemarksXML[48].toString());

        if(ValueXML[49].equalsIgnoreCase("1"))
        {
            System.out.println("==Yes==>");
            Q50radioGrp_1.setChecked(true);
        }
        else if(ValueXML[49].equalsIgnoreCase("2"))
        {
            System.out.println("==NO==>");
            Q50radioGrp_2.setChecked(true);
        }
        else
        {
            System.out.println("==NOthing==>");
            Q50radioGrp_1.setChecked(false);
            Q50radioGrp_2.setChecked(false);
        }
        Q50edtRmrk.setText(RemarksXML[49].toString());
    }
    // Restores the saved checked state into each row's radio group
    private void DisplaySaveQuestions(ViewGroup ll) {
        TableRow tr;
        RadioGroup rg;
        // The table must have at least proposals.length() rows, and each row's second child must
        // be a RadioGroup; otherwise getChildAt returns null or the cast fails and this throws.
        for (int i = 0; i < proposals.length(); i++) {
            tr = (TableRow) ll.getChildAt(i);
            rg = (RadioGroup) tr.getChildAt(1);
            for (int m = 0; m < 2; m++) {
                if (Checked[i] == m)
                    rg.check(m);
            }
        }
    }
    /**
     * Loads the visit list for this proposal so that saves can carry the visit's ID and number. A
     * null response shows an error dialog. A parse error shows a toast and an empty list is
     * ignored; both leave the two fields at 0.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Path segments, in order: proposal ID, REST key, person ID and AppConstant.NewSite.
            // GetAPI's result is returned unchanged, and null leads to the error dialog below.
            final String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY +
                    "/" +personid+ "/"+AppConstant.NewSite;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry)
        {
            if (responseEnquiry != null)
            {
                try
                {
                    // The reply must be a JSON object with a "response" array. getJSONArray throws
                    // when that member is missing, which lands in the catch with its toast.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0)
                    {
                        System.out.println("query count=>"+proposals.length());
                        String jsonDate;
                        // Only the first visit in the response is used; the loop always runs once
                        // and reads index 0. Because the date is parsed before ID and
                        // SiteVisitNumber are read, a failure while parsing leaves SiteVisitDateid
                        // and siteVisitNo at 0. The catch below reports that failure in a toast.
                        for (int i = 0; i < 1; i++)
                        {
                            JSONObject c = proposals.getJSONObject(0);
                            jsonDate = c.getString("VisitedOn");
                            // Worked trace: "/Date(1000+0000)/" loses its prefix to give
                            // "1000+0000)/", and the text before '+' is "1000". With no '+',
                            // indexOf returns -1 and substring throws.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            String results1= results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results1);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            sdf.format(myDate);
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");
                        }
                       
                    }
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(InspectionFormWith_ORR.this, "Unable to load site visit details.", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                // A null reply means the request itself failed. The user gets a dismissible alert,
                // and the visit fields keep their previous values.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormWith_ORR.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
     * Fetches previously saved entries as JSON for the loaded visit and passes their checked
     * states to DisplaySaveQuestions. It puts SiteVisitDateid into its URL, so it only makes sense
     * after JsonAsyncGetSiteVisitList has set that field.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The path carries the proposal ID, the REST key and the visit ID, separated by fixed
            // numeric segments.
            final String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY +
                    "/"+ 1 +"/"+ 0 +"/"+SiteVisitDateid+"/"+ 0 +"/"+ -1;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry1)
        {
            System.out.println("previous saved data===>" + responseEnquiry1);
            if (responseEnquiry1 != null)
            {
                try
                {
                    // Any exception while parsing or restoring is dropped without a message, and
                    // the arrays keep whatever they held before.
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0)
                    {
                        // The arrays are reallocated to the reply's length on each run, so
                        // DisplaySaveQuestions reads Checked with the same bound as proposals.
                        Checked=new int[proposals.length()];
                        Description=new String[proposals.length()];
                        Remarks=new String[proposals.length()];
                        SiteVisitID=new int[proposals.length()];
                        Value=new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++)
                        {
                            JSONObject c = proposals.getJSONObject(i);
                            Checked[i]=c.getInt("Checked");
                            Description[i]=c.getString("Description");
                            Remarks[i]=c.getString("Remarks");
                            SiteVisitID[i]=c.getInt("SiteVisitID");
                            Value[i]=c.getInt("Value");
                        }
                        DisplaySaveQuestions(main);
                      
                    }
                }
                catch (final Exception e)
                { }
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormWith_ORR.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
     * Runs doUpload1 on the worker thread and restores the saved answers on the UI thread through
     * BindValue. A progress dialog covers the round trip.
     */
    private class ImageUploadingTask1 extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(InspectionFormWith_ORR.this, "", Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String response = doUpload1();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before any checks, so it closes for a null result, for the
            // no-data reply and before parsing.
            dialog.dismiss();
            if (result == null)
            {
                return;
            }
            System.out.println("result of image uploading=>" + result.toString());
            // The exact text "Data Not available" (ignoring case) means nothing has been saved
            // yet, and the widgets keep their default state.
            if(!(result.toString().equalsIgnoreCase("Data Not available")))
            {
                // getElementsByTagName returns the SiteCheckListInfo elements in document order.
                // That order sets the slot numbers that BindValue reads.
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(result);
                NodeList nl = doc.getElementsByTagName("SiteCheckListInfo");
                System.out.println("Length=>"+nl.getLength());
                SiteVisitIDXML =new String[nl.getLength()];
                DescriptionXML =new String[nl.getLength()];
                CheckedXML=new int[nl.getLength()];
                RemarksXML =new String[nl.getLength()];
                ValueXML=new String[nl.getLength()];
                for(int i=0;i<nl.getLength();i++)
                {
                    Element e = (Element)nl.item(i);
                    String Description =  e.getAttribute("Description");
                    System.out.println("Description==>>"+Description);
                    DescriptionXML[i]=Description;
                    SiteVisitIDXML[i]=e.getAttribute("SiteVisitID");
                    // An empty or non-numeric Checked attribute makes parseInt throw here. Nothing
                    // in onPostExecute catches it, so it reaches the thread's uncaught-exception
                    // handler.
                    CheckedXML[i]= Integer.parseInt(e.getAttribute("Checked"));
                    RemarksXML[i]=e.getAttribute("Remarks");
                    ValueXML[i]=e.getAttribute("Value");
                }
               
                for(int i=0;i<nl.getLength();i++)
                {
                    System.out.println("DescriptionXML[i]=>"+DescriptionXML[i]);
                }
                // Runs only after every array is filled, since BindValue reads all fifty slots.
                BindValue();
            }

        }

    }
    /**
     * Posts the form as JSON to the REST save endpoint and shows the reply. The body has the form
     * {"error":"", "AuthenticationKey":…, "ProposalID":…, "response":[50 entries]}, where the
     * entries are the jsonArray built by QuestionData.
     */
    private class SaveInspectionTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute()
        {
            // Modal wait dialog while the post runs. onPostExecute dismisses it first, whatever
            // the reply.
            dialog = ProgressDialog.show(InspectionFormWith_ORR.this, "", Html.fromHtml("<font color='black'  ><big>Please Wait ...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }
        @Override
        protected String doInBackground(String... params)
        {
            final String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response",jsonArray);
            }
            catch (Exception e)
            { }
            // PostAPI's reply text, or null, goes straight to onPostExecute.
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // The server's reply is shown word for word; a null reply shows "Data Not Saved".
            // Nothing on the form changes after a save.
            Toast.makeText(InspectionFormWith_ORR.this," "+(result != null ? result : "Data Not Saved"),Toast.LENGTH_LONG).show();
            System.out.println("result of image uploading=>" + result);
        }

    }
}
