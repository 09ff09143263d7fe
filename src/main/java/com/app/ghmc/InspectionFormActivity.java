/*
 * Builds a site-visit inspection checklist on screen from a server response and posts the answers
 * back. onCreate reads the proposal and visit ids from the intent and shared preferences, then
 * starts JsonAsyncGetQueryCheckListMasterList. Its onPostExecute fills parallel per-question
 * arrays and builds one CardView per question; each card goes into rootView at its question index
 * and is added to main in the same order. Radio clicks and spinner selections show or hide the
 * cards that follow by offset, and a spinner selection may reload dependent spinner options
 * through JsonAsyncFillDropDownData. The save button runs loopQuestions, which reads each visible
 * card back into jsonArray and, when no visible question is unanswered, posts it with
 * JsonAsyncSaveSiteVisitMaster; showAlert leads to the final-submit request.
 */
package com.app.ghmc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.autodcrofficial.CustomExceptionHandler;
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

/**
 * Holds the form state as fields shared by the activity and its inner AsyncTask classes:
 * per-question parallel arrays indexed by question position, the built cards in rootView, and the
 * ids that go into request URLs and saved entries. Each task's onPostExecute runs on the UI
 * thread, so the views and these fields are changed there.
 */
public class InspectionFormActivity extends AppCompatActivity {
    /**
     * SiteVisitDateid and siteVisitNo start from the intent extras and go into the master-list
     * URL, each saved entry and the final-submit URL; JsonAsyncGetSiteVisitList overwrites both.
     * position selects which entry of the site-visit list that task reads.
     */
    int proposalid,personid,SiteVisitDateid,siteVisitNo,position;
    TableLayout main;
    /**
     * Checked, Value and SiteVisitID, together with Remarks and Description, are filled only by
     * GetSiteVisitCheckListData. MasterCheckListId, RefId and the other per-question arrays are
     * sized and filled from the master-list response, one slot per question.
     */
    int[] Checked;
    int[] MasterCheckListId;
    int[] Value;
    int[] SiteVisitID;
    int[] RefId;
    String[] Remarks;
    String[] ControlType;
    String[] Code;
    String[] OptionValues;
    String[] Description;
    String[] Question;
    String[] ValuesOfQuestion;
    String[] OnGround;
    String[] DependentOn;
    String[] DependentOnMe;
    String[] ServicePath;
    String[] RemarkVal;
    int[] RecordSubType;
    int[] ParentID;
    /**
     * Read by JsonAsyncSaveSiteVisitMaster when it builds its request body, so it has to be
     * complete before that task starts.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Holds whichever response array was parsed last: the master list, the checklist data or a
     * dependent dropdown's Data array each replace it. DisplaySaveQuestions sizes its loop from
     * it, while loopQuestions uses totalQueCount, which only the master list sets.
     */
    JSONArray proposals = null;
    String BANO;
    TextView textBA;
    Button save;
    /**
     * uploadingFalg counts unanswered visible questions during one loopQuestions pass, and only
     * zero lets the save start. radiobuttonval and dropdownval hold the value of the question
     * being read. totalQueCount is the number of questions in the master list and bounds the
     * loopQuestions scan.
     */
    int uploadingFalg,radiobuttonval,dropdownval,totalQueCount;
    LinearLayout llnew;
    RelativeLayout rootLay;
    /**
     * Per-question flag from the server: 0 builds the card as GONE and any other value as VISIBLE,
     * until radio clicks and spinner selections change it.
     */
    int[] Visible;
    /**
     * Cards in question order, so rootView.get(i) is the card of question i. Show2, Hide2, Show,
     * Hide and DropDownShow reach following questions as i plus an offset, and
     * JsonAsyncFillDropDownData finds its target card here.
     */
    ArrayList<CardView> rootView = new ArrayList<CardView>();
    String responseValue,ProposalType;
    /**
     * responseValue keeps the last save response text. SiteVisitFlagval, read from preferences,
     * decides whether the save button shows and is passed on to ProposalDetailActivity after a
     * save.
     */
    int SiteVisitFlagval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghmc_activity_inspection_form);
        // Installed before any request starts; as the default handler it receives exceptions left
        // uncaught on any thread that has no handler of its own, such as one thrown in a click
        // listener below.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ghmc_logo);
        // Missing int extras fall back to 0 and a missing FileNo to null; the ids go into URLs as
        // they are, so 0 is sent when the caller left them out.
        proposalid   = this.getIntent().getIntExtra("Proposalid", 0);
        BANO         = getIntent().getStringExtra("FileNo");
        SiteVisitDateid = this.getIntent().getIntExtra("SiteVisitID", 0);
        siteVisitNo = this.getIntent().getIntExtra("SiteVisitNumber", 0);
        position = this.getIntent().getIntExtra("position", 0);
        System.out.println("position==>"+position);

        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);

        textBA = (TextView) findViewById(R.id.textBA);
        rootLay = (RelativeLayout) findViewById(R.id.relativeLayout1);


        // PersonID, ProposalType and SiteVisitFlag come from three separate preference files, with
        // 0 or an empty string when a key is absent.
        SharedPreferences settings    = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid     = settings.getInt("PersonID", 0);
        settings     = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        ProposalType = settings.getString("ProposalType", "");
        settings     = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = settings.getInt("SiteVisitFlag", 0);

        textBA.setText(BANO);

        // The checklist is fetched only when Utils.checkNetwork reports a connection; without one
        // the table stays empty, nothing tells the user, and a later save tap finds totalQueCount
        // at 0.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
            jaJsonAsyncGetQueryList.execute();
        }

        // Only a SiteVisitFlag of 1 lets the inspector save; any other value, including the 0
        // default, hides the button.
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

    /**
     * For each visible card it finds the answer control by its fixed position in the card, turns
     * it into a value, counts it as unanswered when empty, and appends one JSON entry with the
     * remark. Hidden cards get no entry and are never counted, so a question hidden by its Visible
     * flag or by Show2 and Hide2 never blocks saving. The save request starts only when the count
     * ends at 0.
     */
    private void loopQuestions(ViewGroup ll) {
        uploadingFalg = 0;
        jsonArray = new JSONArray();
        for(int i =0; i<ll.getChildCount();i++){
        }
        // Child i of main is read as the card of question i and indexes the arrays with i; the
        // casts to CardView and the array reads rely on main holding exactly the cards in question
        // order.
        for ( int i =0; i<totalQueCount;i++){
            View child=ll.getChildAt(i);
            CardView tr = (CardView)child;
            if(tr.getVisibility() == View.VISIBLE) {

                // Label cards carry no answer, so they add neither an entry nor an unanswered
                // count.
                if (ControlType[i].equalsIgnoreCase("lable")) {

                }

                if(ControlType[i].equalsIgnoreCase("Combo"))
                {
                    // Card layout from the build: ln child 1 is the answer row and child 3 the
                    // remark row, whose child 1 is the remark EditText. For a Combo the answer row
                    // holds the visible spinner at 0 and the hidden value spinner at 1.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The display text Select, compared ignoring case, marks no choice and becomes
                    // -1, which counts as unanswered below.
                    if( (sp.getSelectedItem().toString()).equalsIgnoreCase(("Select")) ) {
                        dropdownval = -1;
                    } else {
                        // The hidden spinner never moves with the user, so it is first set to the
                        // visible one's position; its item is then the option value at the same
                        // index. For example texts Select, A, B with values -1, 1, 2 and B chosen
                        // give position 2 and value 2. A value that is not an integer makes
                        // parseInt throw, and nothing here catches it.
                        int val=sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>"+dropdownval);
                    }

                    if (dropdownval ==-1) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        // The key SiteVisitID carries the question's MasterCheckListId, the
                        // visit's own id goes under SiteRecordId, and RefID repeats the server's
                        // RefID for the question.
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", dropdownval);
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Entries are appended to the field jsonArray, which each tap starts afresh.
                    jsonArray.put(obj);
                }

                // A multi-select answer is read from the TextView text, which the build and the
                // dialog set to Select or to display texts joined by ','.
                if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);

                    System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());
                    String temp= txt.getText().toString();
                    // Splitting on ',' matches the dialog's join; the text Select yields one
                    // entry, which matches no option unless one of them is named Select.
                    String[] temValue = temp.split("[\\,]");

                    String[] MainValuseparated = "HelloWorld".split("#");
                    String[] SecValuseparated = "HelloWorld".split("#");
                    String[]  AnsValuseparated= "HelloWorld".split("#");

                    // The option lists are parsed as in the build: the part before '##' holds
                    // display texts and values separated by '$'. Without '##' and a '$' the array
                    // keeps its single default entry, and reading index 1 below throws.
                    if(OptionValues[i].contains("##")) {
                        String currentString = OptionValues[i];
                        String[] separated = currentString.split("##");
                        System.out.println("First Part=>"+separated[0]);
                        System.out.println("Second Part=>"+separated[1]);

                        if(separated[0].contains("$")) {
                            MainValuseparated = separated[0].split("[\\$]");
                        }
                    }
                    // The first character of each list is dropped before splitting on one or more
                    // '|'. For example '|A|B|C$|1|2|3' gives display texts A, B, C and values 1,
                    // 2, 3, matched by index.
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    List spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    // Map the selected display texts to their option values, separated by ';'
                    StringBuilder stringBuilder = new StringBuilder();

                    // The result follows option order, not the shown order: with text 'C,A' and
                    // the lists above, k=0 matches A and k=2 matches C, giving '1;3'. A text
                    // repeated in the shown list adds its value twice.
                    for(int k=0;k<spinnerArray.size();k++) {

                        for(int m=0; m<temValue.length;m++) {

                            if( ( temValue[m].equalsIgnoreCase((String) spinnerArray.get(k) ))) {

                                if (stringBuilder.length() != 0) {
                                    stringBuilder.append((";"));
                                }
                                stringBuilder.append((String) spinnerArrayValue.get(k));
                            }
                        }
                    }

                    System.out.println(" stringBuilder Value==>" + stringBuilder);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // No matched option counts the question as unanswered, and an entry with an
                    // empty Value string is still added below.
                    if (stringBuilder.length() == 0) {
                        uploadingFalg = uploadingFalg + 1;
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",stringBuilder.toString());
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                }

                if(ControlType[i].equalsIgnoreCase("Radio")) {

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg= (RadioGroup)ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The two buttons were given ids 0 and 1 in the build, so the first maps to 1,
                    // the second to 2, and no check to 0, which counts as unanswered. These are
                    // the same stored values the build uses to preselect a button.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    }else  if (rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval = 1;
                    } else {
                        radiobuttonval = 2;
                    }

                    if (radiobuttonval ==0) {
                        uploadingFalg = uploadingFalg + 1;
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
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                // Text, Integer and Double cards hold an EditText at answer-row index 0; its text
                // becomes Value and the remark comes from the same remark row as for the other
                // types.
                if(ControlType[i].equalsIgnoreCase("Text")) {

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText)ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Only an empty string counts as unanswered; text made of spaces passes.
                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                // Read exactly like Text; the number-only input type set in the build is the only
                // difference.
                if(ControlType[i].equalsIgnoreCase("Integer")) {

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText)ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                // Read exactly like Text; the decimal input type set in the build is the only
                // difference.
                if(ControlType[i].equalsIgnoreCase("Double")) {

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText)ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

            } else {
                // A hidden card is left out of the saved array entirely, so its previous answer is
                // not sent.
                System.out.println("=====table row invisible====");

            }
        }

        // With no network, nothing is sent and no message is shown. With zero questions loaded,
        // the loop adds nothing and an empty jsonArray is posted.
        if(uploadingFalg==0) {
            // The network is checked again at this point; without a connection the collected
            // jsonArray stays unsent.
            if (Utils.checkNetwork(getApplicationContext())) {
                JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
                jsmaster.execute();
            }

        }else {
            // The toast names no question; unanswered Combo, Radio and text-type questions are
            // only printed to standard output.
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for confirmation before the final submit. The button labelled OK is the dialog's
     * negative button: it closes the dialog, calls finish() and then, with a connection, starts
     * SaveFinalSiteVisitAsy; the one labelled Cancel only closes the dialog.
     */
    public void showAlert(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(InspectionFormActivity.this);

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to submit site visit?");

        alertDialog.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
                if (Utils.checkNetwork(getApplicationContext())) {
                    SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                    savefinal.execute();
                }
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Loads the checklist master for this proposal and visit and builds the whole form from it. A
     * progress dialog covers the request; onPostExecute dismisses it first, then shows an error
     * for a null response or parses and builds, catching any exception from either step and
     * showing Utils.showPopUp.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Question texts that force a Text, Integer or Double card visible whatever its Visible
         * flag; matching is exact, so only these two casings of each direction count.
         */
        String[] Direction={"EAST","East","SOUTH","South","WEST","West","NORTH","North"};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The message is styled through Html.fromHtml; the dialog is dismissed at the start of
            // onPostExecute in every outcome.
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL joins several AppConstant settings with the proposal id and the site-visit
            // id as '/'-separated path segments, sent as a GET through ServiceConnection.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion +"/" + AppConstant.NewSite + "/" +  AppConstant.ULBCode + "/" +proposalid+ "/" +SiteVisitDateid;
            System.out.println("URL==>"+URL);
            // A null result is handled in onPostExecute as a connection error.
            return ServiceConnection.GetAPI(URL);
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {

            dialog.dismiss();
            if (responseEnquiry != null) {

                try {

                    // A missing key or malformed text throws JSONException into the catch at the
                    // end, which shows the pop-up; cards already added stay on screen.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Getting JSON Array node
                    proposals = jsonObj.getJSONArray("response");

                    // The response must carry an error key, since getString throws without it.
                    String error=jsonObj.getString("error");

                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(InspectionFormActivity.this);
                    } else {


                        // All per-question arrays get the response's length, so index i means the
                        // same question in each of them and in rootView.
                        totalQueCount = proposals.length() ;

                        Code        =new String[proposals.length()];
                        ControlType =new String[proposals.length()];
                        MasterCheckListId =new int[proposals.length()];
                        OptionValues =new String[proposals.length()];
                        ParentID     =new int[proposals.length()];
                        Question     =new String[proposals.length()];
                        ValuesOfQuestion  =new String[proposals.length()];
                        OnGround     =new String[proposals.length()];
                        RecordSubType      =new int[proposals.length()];
                        DependentOn  = new String[proposals.length()];
                        DependentOnMe =new String[proposals.length()];
                        ServicePath   =new String[proposals.length()];
                        RemarkVal     =new String[proposals.length()];
                        RefId = new int[proposals.length()];
                        Visible = new int[proposals.length()];


                        // Every field is required: getString and getInt throw on a missing key,
                        // and getInt also on a value that cannot be read as a number, so one bad
                        // entry stops the parse before any card is built.
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            Code[i]          =  c.getString("Code");
                            ControlType[i]   =  c.getString("ControlType");
                            MasterCheckListId[i] = c.getInt("MasterCheckListId");
                            OptionValues[i]  =  c.getString("OptionValues");
                            ParentID[i]      =  c.getInt("ParentID");
                            Question[i]      =  c.getString("Question");
                            ValuesOfQuestion[i]   =  c.getString("Value");
                            RecordSubType[i]      =  c.getInt("RecordSubType");
                            DependentOn[i] = c.getString("DependentOn");
                            DependentOnMe[i] = c.getString("DependentOnMe");
                            ServicePath[i]  =  c.getString("ServicePath");
                            RemarkVal[i]    =  c.getString("Remarks");
                            RefId[i]    =  c.getInt("RefID");
                            Visible[i]    =  c.getInt("Visible");

                            // A non-empty OnGround text gets a '# ' prefix for the on-ground row;
                            // an empty value stays empty, which hides that row below.
                            if (c.getString("OnGround").equalsIgnoreCase("")) {
                                OnGround[i]   = "";
                            } else {
                                OnGround[i]   = "# "+c.getString("OnGround");
                            }

                        }

                        llnew = (LinearLayout)findViewById(R.id.invisiblelay);

                        // One card per question: title row, answer control row, on-ground row, remark row
                        for (int i  = 0; i < proposals.length(); i++) {
                            // The card gets id i and is added to rootView and to main at the end
                            // of this pass, so its index in both equals i.
                            final CardView trow = new CardView(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.FILL_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 10, 10, 10);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 10, 5, 10);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            trow.setId(i);

                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setPadding(5,5,5,5);
                            tv.setTypeface(null, Typeface.BOLD);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            ));

                            // A label's title is its question text, or for a positive RefId the
                            // question and stored value joined by '-', or only the value when the
                            // question text is empty. Other types get a 'Q. ' prefix and a smaller
                            // text size.
                            if (ControlType[i]. equalsIgnoreCase("lable")) {
                                tv.setText(Question[i]);

                                if (RefId[i] >0)
                                {
                                    if (Question[i].equals("")) {
                                        tv.setText(ValuesOfQuestion[i]);

                                    }else {
                                        tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);
                                    }

                                }
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                            }else {
                                tv.setText("Q. "+Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }
                            ln1.addView(tv);

                            // ln2 is the answer row; loopQuestions and JsonAsyncFillDropDownData
                            // look for the answer control at child 0 and the Combo's hidden
                            // spinner at child 1, so controls are inserted at those indices.
                            LinearLayout ln2 = new LinearLayout (InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            ));


                            if (ControlType[i].equalsIgnoreCase("Radio") ) {

                                String[] MainValuseparated = "HelloWorld".split("#");
                                String[] SecValuseparated = "HelloWorld".split("#");

                                // The second part, after '##', is kept as the show/hide rule only
                                // when it contains 'Q'; otherwise SecValuseparated keeps its
                                // one-entry default, which holds no 'Q', so the click handlers
                                // change nothing.
                                if(OptionValues[i].contains("##")) {
                                    String currentString = OptionValues[i];
                                    String[] separated = currentString.split("##");

                                    if(separated[0].contains("$")) {
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }
                                    if(separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                    }
                                }

                                // Exactly two buttons are built; the first runs Show2 and the
                                // second Hide2 with the same rule string, so each answer sets the
                                // following cards one way or the other.
                                final RadioButton[] rb = new RadioButton[2];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                final String SecValuseparated1=SecValuseparated[0];
                                final  int queval=i;
                                rg.setPadding(5,5,5,5);
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(LinearLayout.HORIZONTAL);

                                for (int m = 0; m < 2; m++) {

                                    final int clickPos=queval;
                                    rb[m] = new RadioButton(InspectionFormActivity.this);
                                    // Here the display list keeps its leading piece: '|Yes|No'
                                    // splits into '', Yes, No, so indices 1 and 2 are the labels.
                                    // Fewer than three pieces makes this throw into the catch.
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");

                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        // Ids 0 and 1 are what loopQuestions and
                                        // DisplaySaveQuestions check for; they repeat in every
                                        // radio group, and each group reports only its own checked
                                        // child.
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Show2(SecValuseparated1,clickPos);
                                            }
                                        });
                                    } else {
                                        rb[m].setText(DisplayValue[2]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Hide2(SecValuseparated1,clickPos);
                                            }
                                        });
                                    }
                                    rg.addView(rb[m]);

                                }

                                // Stored 1 and 2 preselect the first or second button. setChecked
                                // does not fire the click listeners, so preselection runs neither
                                // Show2 nor Hide2, and the following cards keep their Visible
                                // flags until the user clicks.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("1")) {
                                    rb[0].setChecked(true);
                                }else if (ValuesOfQuestion[i].equalsIgnoreCase("2")) {
                                    rb[1].setChecked(true);
                                }else {
                                    rb[0].setChecked(false);
                                    rb[1].setChecked(false);
                                }

                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);

                                rg.setLayoutParams(new LinearLayout.LayoutParams(
                                        600,
                                        70
                                ));

                                ln2.addView(rg,0);
                                if (Visible[i] ==0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {

                                String[] MainValuseparated = "HelloWorld".split("#");
                                String[] SecValuseparated = "HelloWorld".split("#");
                                String[]  AnsValuseparated= "HelloWorld".split("#");

                                if(OptionValues[i].contains("##")) {
                                    String currentString = OptionValues[i];
                                    String[] separated = currentString.split("##");

                                    if(separated[0].contains("$")) {
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }
                                    if(separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                    }
                                    // When the rule part contains 'Q', dropping its first
                                    // character and splitting on single '|' gives one show-list
                                    // per option position. For example 'x|Q1|Q1,Q2' gives '',
                                    // 'Q1', 'Q1,Q2': option 0 shows nothing, option 1 the next
                                    // card, option 2 the next two.
                                    if(SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated= SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
                                    }
                                }

                                // Unlike Radio, the first character is dropped before splitting,
                                // so '|Select|A|B' gives Select, A, B; the values are split the
                                // same way and paired with the texts by index.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                                        (InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                // Hidden spinner holding the option values parallel to the displayed texts
                                Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>
                                        (InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                // Listval, QuePos and val are captured for the listener; val is
                                // the rule string after its first character was dropped.
                                final String[] Listval=AnsValuseparated;
                                final int QuePos=i;
                                final String val=SecValuseparated[0];

                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(
                                ) {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                                        // A position past the end of the rule list, or a rule
                                        // without 'Q', leaves the cards as they are. DropDownShow
                                        // only makes cards visible, so picking another option does
                                        // not hide cards shown for an earlier one.
                                        if(val.contains("Q") && position < Listval.length) {
                                            String Listval1=Listval[position];
                                            System.out.println("Selected Position=>"+position);
                                            DropDownShow(Listval1,position,QuePos);

                                        }else {
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // A 'Q' in DependentOnMe means the options of the
                                        // following questions are fetched from the value chosen
                                        // here. Each of them preselects its own stored answer.
                                        if (DependentOnMe[QuePos].contains("Q") ) {
                                            System.out.println("======Dependent Question===");
                                            // A Spinner also reports its initial selection once
                                            // laid out, so dependents are fetched when the form
                                            // first appears, not only after a user change. The
                                            // chosen value comes from the hidden spinner at the
                                            // same position, and a Combo with dependents must not
                                            // be the last question, since the entry after it is
                                            // read.
                                            String DependentQuestion =  DependentOnMe[QuePos];
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
                                            DropDownValueChange(DependentQuestion,position,QuePos,valueofIndexPosion,ValuesOfQuestion[QuePos + 1]);
                                        } else {
                                            System.out.println("====== NO Dependent Question===");
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                                spinner.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1.0f
                                ));

                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1.0f
                                ));

                                // The value spinner is never shown; it only keeps the option
                                // values parallel to the visible list.
                                spinner1.setVisibility(View.GONE);

                                // Visible spinner at 0 and value spinner at 1 is the order
                                // loopQuestions and JsonAsyncFillDropDownData cast to.
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // Both "" and "-1" mean unanswered and show the first entry. Any
                                // other stored value is looked up among the option values, and
                                // the first entry is shown when it is absent.
                                if( ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    spinner.setSelection(0);
                                } else if( ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
                                    spinner.setSelection(0);
                                } else {
                                    System.out.println("Value==>"+ValuesOfQuestion[i]);
                                    // indexOf compares the stored answer to the values as exact
                                    // strings: for values -1, 1, 2 a stored '2' selects index 2,
                                    // and a value not in the list gives -1, which Math.max turns
                                    // into 0.
                                    int index = spinnerArrayValue.indexOf(ValuesOfQuestion[i]);
                                    System.out.println("index position==>"+index);
                                    spinner.setSelection(Math.max(index, 0));
                                }

                                if (Visible[i] ==0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {

                                final int queval=i;
                                String[] MainValuseparated = "HelloWorld".split("#");
                                String[] SecValuseparated = "HelloWorld".split("#");
                                String[]  AnsValuseparated= "HelloWorld".split("#");

                                if(OptionValues[i].contains("##")) {
                                    String currentString = OptionValues[i];
                                    String[] separated = currentString.split("##");
                                    System.out.println("First Part=>"+separated[0]);
                                    System.out.println("Second Part=>"+separated[1]);

                                    if(separated[0].contains("$")) {
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }
                                    if(separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                    } else {
                                        System.out.println("Not contains");
                                    }
                                    if(SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated= SecValuseparated[0].split("[\\|]");
                                    }
                                }

                                // Display texts and values are parsed the same way as for Combo,
                                // first character dropped and split on one or more '|'.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                                // The answer is a TextView whose text is the state: Select, or
                                // display texts joined by ','. loopQuestions reads this text back.
                                final TextView popText = new TextView(getApplicationContext());

                                popText.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1.0f
                                ));
                                popText.setTextSize(13);
                                popText.setKeyListener(null);

                                // An empty stored answer shows Select. Otherwise the ';'-separated
                                // values are turned back into texts: with texts A, B, C and values
                                // 1, 2, 3, stored '3;1' shows 'A,C' in option order. No match
                                // leaves the text empty.
                                if(ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                } else {
                                    popText.setText(ValuesOfQuestion[i]);

                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();

                                    // Option r counts as selected when its option value is one of
                                    // the ';'-separated stored values.
                                    for (int r=0;r<count;r++) {
                                            String compareval = (String) spinnerArrayValue.get(r);
                                            if( Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval) ) {
                                                if (stringBuilder.length() != 0) {
                                                    stringBuilder.append((","));
                                                }
                                                stringBuilder.append((String) spinnerArray.get(r));
                                            }
                                    }
                                    popText.setText(stringBuilder);
                                }

                                popText.setTextColor(Color.parseColor("#000000"));
                                popText.setBackgroundResource(R.drawable.undrlinespinr);
                                ln2.addView(popText,0);

                                if (Visible[i] ==0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }


                                // Each tap builds a new dialog from the current text, so choices
                                // persist only through popText.
                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        // The dialog lists the display texts. Initial check marks
                                        // come from the text currently shown.
                                        final CharSequence[] dialogList = (CharSequence[]) spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        final int count=dialogList.length;
                                        final boolean[] is_checked = new boolean[count];
                                        for (int r=0;r<count;r++) {

                                            if( Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString()) ) {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            }
                                            else {
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }
                                        }

                                        // The item listener does nothing; the checked items are
                                        // read from the dialog's ListView when OK is pressed.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                            }
                                        });

                                        // OK writes the checked display texts in list order joined
                                        // by ','; with none checked the text becomes empty, which
                                        // loopQuestions treats as unanswered.
                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                final ListView list = ((AlertDialog) dialog).getListView();
                                                final StringBuilder stringBuilder = new StringBuilder();

                                                for (int i=0; i<list.getCount(); i++) {
                                                    boolean checked = list.isItemChecked(i);
                                                    if (checked) {
                                                        if (stringBuilder.length() > 0) {
                                                            stringBuilder.append(",");
                                                        }
                                                        stringBuilder.append(list.getItemAtPosition(i));
                                                    }
                                                }

                                                if(stringBuilder.toString().trim().equals("")==true) {
                                                    popText.setText(stringBuilder);
                                                    stringBuilder.setLength(0);
                                                } else {
                                                    popText.setText(stringBuilder);

                                                }
                                            }
                                        });

                                        // Cancel does not keep the earlier choice: it resets the
                                        // text to Select, so the question becomes unanswered.
                                        builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }
                                });

                            } else if (ControlType[i].equalsIgnoreCase("Text")) {

                                // Text, Integer and Double build the same EditText at answer-row
                                // index 0, prefilled with the stored value; only the input type
                                // differs.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1.0f
                                ));
                                edt.setTextSize(13);
                                edt.setMaxLines(5);

                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);

                                if (Visible[i] ==0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                // A question text equal to one of the Direction entries overrides
                                // a Visible flag of 0.
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Integer")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1.0f
                                ));
                                edt.setMaxLines(5);
                                edt.setTextSize(13);
                                // TYPE_CLASS_NUMBER gives a digit keyboard; the text is still sent
                                // as typed.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);

                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);

                                if (Visible[i] ==0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Double")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1.0f
                                ));
                                edt.setTextSize(13);
                                edt.setMaxLines(5);
                                // The decimal flag added to the number class lets a decimal point
                                // be typed.
                                edt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);

                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);

                                if (Visible[i] ==0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // A label has no answer row; its card gets a tinted background,
                                // and the on-ground and remark rows are hidden below.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#faf5cd"));

                                if (Visible[i] ==0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }

                            // The attachment icon is appended after the answer controls, so their
                            // indices in the answer row do not change.
                            if (RecordSubType[i]>0) {
                                // Copied into finals so each icon's listener keeps the values of
                                // its own question.
                                final String Questionval=Question[i];
                                final int RecordSubTypeval=RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Opens ImageUploadActivity with the visit, proposal,
                                        // person and RecordSubType as extras; the question text
                                        // gets the same 'Q. ' prefix the title uses.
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
                            // The on-ground text is wrapped in <i> and parsed as HTML, so any
                            // markup in it is rendered rather than shown.
                            ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
                            ASPerPlan.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    1.0f
                            ));

                            // The on-ground row is hidden for labels and when OnGround is empty;
                            // after the parse above it is either empty or starts with '# '.
                            if (ControlType[i].equalsIgnoreCase("lable") ) {
                                ln3.setVisibility(View.GONE);
                            } else if (OnGround[i].equalsIgnoreCase("") ) {
                                ln3.setVisibility(View.GONE);
                            } else if (OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan,0);

                            // The remark row keeps its label at 0 and the EditText at 1, the index
                            // loopQuestions reads remarks from; the EditText is prefilled with the
                            // stored remark.
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);

                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            ));
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setPadding(5, 0, 0, 0);
                            ln4.addView(Remark,0);

                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            ));
                            edtRemark.setMaxLines(5);
                            edtRemark.setTextSize(13);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark,1);

                            if (ControlType[i].equalsIgnoreCase("lable") ) {
                                ln4.setVisibility(View.GONE);
                            }

                            // Rows are added in this fixed order, so indices 0 to 3 of ln are what
                            // every reader of a card relies on.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);

                            trow.addView(ln);

                            rootView.add(trow);
                            main.addView(trow);
                        }
                    }

                } catch (Exception e) {
                    // A failure part-way through the build leaves the cards added so far in place,
                    // in both main and rootView.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                // A null response shows this connection error dialog; nothing is retried.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);

                builder.setPositiveButton(
                        "Ok",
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
     * Fetches the visit list for this proposal and person, and copies the ID and SiteVisitNumber
     * of one entry into SiteVisitDateid and siteVisitNo. The path carries the proposal id, the
     * authentication key, the person id and NewSite.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY +"/"+personid + "/" + AppConstant.NewSite;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {

                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Getting JSON Array node
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(InspectionFormActivity.this);
                    } else {
                        //Print query count
                        System.out.println("query count=>"+proposals.length());
                        for (int i = 0; i < proposals.length(); i++) {

                             // The entry read is the one at the intent's position on every pass,
                             // so each pass sets the same values; a position outside the list
                             // throws into the catch, which shows the pop-up.
                             JSONObject c = proposals.getJSONObject(position);
                            String jsonDate = c.getString("VisitedOn");
                            // VisitedOn is read in the form /Date(millis+offset)/: the prefix is
                            // removed and the part before '+' parsed, so '/Date(86400000+0000)/'
                            // gives 86400000 ms. A value without '+' makes substring throw into
                            // the catch.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long timeMillis = Long.parseLong(results);
                            Date myDate = new Date(timeMillis);
                            SimpleDateFormat sfd = new SimpleDateFormat("dd-MM-yyyy");
                            // These overwrite the values from the intent, so any fetch or save
                            // started afterwards uses the listed visit.
                            SiteVisitDateid =  c.getInt("ID");
                            siteVisitNo =  c.getInt("SiteVisitNumber");
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                        }
                    }

                }  catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);

                builder.setPositiveButton(
                        "Ok",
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
     * Fetches saved checklist data for this proposal and visit, fills Checked, Description,
     * Remarks, SiteVisitID and Value, then marks the saved choices through DisplaySaveQuestions.
     * Any exception, including one thrown by DisplaySaveQuestions, shows the pop-up.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Besides the proposal id, key and visit id, the path carries the fixed segments 1, 0,
            // 0 and -1 as written.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/"+ AppConstant.AUTHENTICATION_KEY +"/1/0/"+SiteVisitDateid +"/0/-1" ;

            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Getting JSON Array node
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(InspectionFormActivity.this);
                    } else {
                        // The arrays take this response's length, and DisplaySaveQuestions walks
                        // main's cards by the same count, so the entries have to come in card
                        // order and not outnumber the cards.
                        Checked     =new int[proposals.length()];
                        Description =new String[proposals.length()];
                        Remarks     =new String[proposals.length()];
                        SiteVisitID =new int[proposals.length()];
                        Value    =new int[proposals.length()];


                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            Checked[i]     = c.getInt("Checked");
                            Description[i] = c.getString("Description");
                            Remarks[i]     = c.getString("Remarks");
                            SiteVisitID[i] = c.getInt("SiteVisitID");
                            Value[i]    =  c.getInt("Value");
                        }
                        DisplaySaveQuestions(main);
                    }

                }  catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);

                builder.setPositiveButton(
                        "Ok",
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
     * For card i it checks the radio button whose id equals Checked[i]; only 0 and 1 can match,
     * the ids the build gives the two buttons, so other values leave the group unchanged. The
     * count comes from proposals, so it must run before another response replaces that field.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {


        for ( int i =0; i<proposals.length();i++) {
            View child = ll.getChildAt(i);
            CardView tr = (CardView) child;

            RadioGroup rg = (RadioGroup) tr.getChildAt(1);

            for (int m=0; m<2;m++) {
                if (Checked[i]==m) {
                    rg.check(m);
                }
            }

        }

    }

    /**
     * Hides only the card right after question i when the rule text without its first character
     * contains 'Q'; how many questions the rule names does not change which card is hidden.
     */
    public void Hide(String List,int i ) {

        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);

        if(s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+ que[0]);
            CardView tb =  rootView.get(i+1);

            tb = rootView.get(i+1);

            tb.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the card right after question i visible under the same rule as Hide; the count in the
     * rule plays no part.
     */
    public void Show(String List,int i ) {

        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);

        if(s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+ que[0]);
            CardView tb =  rootView.get(i+1);

            tb = rootView.get(i+1);

            tb.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Makes one following card visible per comma-separated entry in List, starting at i+1: for
     * 'Q1,Q2' and i=4, cards 5 and 6 are shown. Only the number of entries matters, and a count
     * reaching past the last card throws from rootView.get.
     */
    public void DropDownShow(String List,int postion,int i ) {

        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);

        if(List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>"+ que.length);
            CardView tb;
            for (int offset=1;offset <=que.length;offset++) {
                tb =  rootView.get(i+offset);
                System.out.println("display =>"+i+offset);
                tb.setVisibility(View.VISIBLE);
            }
        }
    }

    public void DropDownValueChange(String List,int postion,int i ,String PositionVal,String val) {
        if(List.contains("Q")) {
            String[] que = List.split("[\\,]");
            for (int offset=1;offset <=que.length;offset++) {
                String TempURL=AppConstant.URL+ServicePath[i+offset].replace("@ParentID", PositionVal);
                if (Utils.checkNetwork(getApplicationContext())) {
                    // Every dependent preselects its own stored answer.
                    JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL,i+offset,ValuesOfQuestion[i+offset]);
                    ja.execute();
                }
            }
        }
    }

    /**
     * Replaces the options of one dependent Combo: it GETs TempURL, reads a Data array of Text and
     * Value pairs, installs them as the visible and hidden spinner lists of the card at
     * QuestionIndex, and then selects val.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        String TempURL;
        int QuestionIndex;
        String val;
        /**
         * QuestionIndex must name a Combo card, whose answer row has the two spinners at 0 and 1;
         * any other card type makes the casts throw into the catch, which shows the pop-up.
         */
        public JsonAsyncFillDropDownData(String TempURL,int QuestionIndex,String val) {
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
            String URL=TempURL;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {

                try {

                    // The Data array is stored in the shared proposals field, replacing the
                    // response held there before.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Getting JSON Array node
                    proposals = jsonObj.getJSONArray("Data");

                    // An empty Data array shows the pop-up and leaves the spinner with its old
                    // options.
                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(InspectionFormActivity.this);
                    } else {

                        if (proposals.length()>0) {
                            String[] Text =new String[proposals.length()];
                            String[] Value =new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }

                            CardView tr = (CardView) rootView.get(QuestionIndex);
                            System.out.println("QuestionIndex=>"+QuestionIndex);
                            System.out.println("child Count=>"+ tr.getChildCount());
                            LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>"+ ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>"+ ln.getChildAt(1));
                            LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>"+ ln2.getChildAt(0));

                            Spinner sp = (Spinner) ln2.getChildAt(0);
                            Spinner sp1 = (Spinner) ln2.getChildAt(1);

                            // Text and Value stay parallel, so the hidden spinner's
                            // position-to-value lookup in loopQuestions and in the selection
                            // listener still holds after the swap.
                            List spinnerArray = new ArrayList(Arrays.asList(Text));
                            List spinnerArrayValue = new ArrayList(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                                    (InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                            sp.setAdapter(spinnerArrayAdapter);

                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>
                                    (InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // Same preselection rule as the build: empty or -1 selects 0,
                            // otherwise the index of val among the new values, or 0 when it is
                            // absent. For values 10, 20, 30 and val 20 the second option is
                            // selected.
                            if( val.equalsIgnoreCase("")) {
                                sp.setSelection(0);
                            } else if (val.equalsIgnoreCase("-1")) {
                                sp.setSelection(0);
                            } else {
                                int index = spinnerArrayValue.indexOf(val);
                                sp.setSelection(Math.max(index, 0));
                            }


                        } else {
                            System.out.println("Keep it as");
                        }
                    }

                }  catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);

                builder.setPositiveButton(
                        "Ok",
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

    // The part before '|' lists the questions to show after this one, the part after it those to hide
    public void Show2(String List,int i ) {

        // Drops the rule's first character and splits on '|': the first group counts cards to show
        // right after i, the second counts cards to hide after those. For rule 'xQ1,Q2|Q3' and
        // i=5, cards 6 and 7 are shown and card 8 hidden. Group entries only count; their text is
        // not used to find cards.
        String s = List.substring(1);

        if(s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to show=>"+ que[0]);
            System.out.println("how much to show length=>"+ que[0].length());
            CardView tb;
            int pre = 0;

            // pre records how many cards the first group covered, so the second group starts after
            // them; with an empty or Q-less first group it stays 0.
            if (que[0].length() >0) {
                if((que[0]).contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Show2 length==>" + val.length);
                    pre = val.length;

                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + m);
                        tb = rootView.get(i + m);
                        tb.setVisibility(View.VISIBLE);
                    }
                }
            }

            System.out.println("how much to show=>"+ (que.length > 1 ? que[1] : ""));

            // A rule without '|' or with an empty second group hides nothing.
            if (que.length > 1 && que[1].length() >0 ) {
                if( (que[1]).contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Show2 length=>" + val1.length);

                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question show=>" + m);
                        // The counts must fit within rootView; an offset past the last card throws
                        // from get, and this click path has no catch.
                        tb = rootView.get(i + pre + m);
                        tb = rootView.get(i + pre + m);
                        tb.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // Reverse of Show2: hides the first group of following questions and shows the second
    public void Hide2(String List,int i ) {

        // Parses the rule like Show2 but swaps the effects: with 'xQ1,Q2|Q3' and i=5 it hides
        // cards 6 and 7 and shows card 8.
        String s = List.substring(1);

        if(s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+ que[0]);
            CardView tb;
            int valInt =0;
            if (que[0].length() >0) {
                if ((que[0]).contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    // valInt plays the role of pre in Show2, so the second group starts after the
                    // cards the first group covered.
                    valInt = val.length;

                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question Hide=>" + m);
                        tb = rootView.get(i + m);
                        tb = rootView.get(i + m);
                        tb.setVisibility(View.GONE);
                    }
                }
            }
            if (que.length > 1 && que[1].length() >0 ) {
                if ( (que[1]).contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val1.length);

                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question Hide=>" + m);
                        tb = rootView.get(i + valInt + m);
                        tb = rootView.get(i + valInt + m);
                        tb.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Posts all collected answers in one body, then shows the response text as a toast and opens
     * ProposalDetailActivity for the proposal whatever the response was.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // Only AppConstant.NewSite goes into the path; the proposal id and the answers travel
            // in the JSON body.
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            System.out.println("URL=>"+URL);
            JSONObject json = null;
            try {
                // Body fields: an empty error, the authentication key, ProposalID, and under
                // response the jsonArray built by loopQuestions.
                json = new JSONObject();
                json.put("error","");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);
                System.out.println("final JSON Created ==>"+json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL,json.toString());
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            // A null response shows as the text null, because String.valueOf prints null for a
            // null reference.
            responseValue = responseEnquiry;
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseValue), Toast.LENGTH_SHORT).show();
            // The next screen starts even after a failed post, with the proposal id and
            // SiteVisitFlag as extras; this activity is not finished here, so it stays on the back
            // stack.
            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID",proposalid);
            intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
            startActivity(intent);
        }
    }

    /**
     * Marks the visit as finally submitted with a GET whose path carries the proposal id, the
     * visit id and the authentication key.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 +"/SaveFinalSiteVisit/"+proposalid+"/" +SiteVisitDateid+"/"+ AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {

            // Only a response equal to true, ignoring case, counts as success; null or any other
            // text shows the failure toast. The activity may already be finishing, since showAlert
            // calls finish() before starting this task.
            if ("true".equalsIgnoreCase(responseEnquiry)) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            } else   {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
