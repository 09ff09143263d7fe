/*
 * Builds a site-visit checklist form at run time from a server question list, lets an inspector
 * answer it, and posts the answers back. onCreate reads the proposal and user from the intent and
 * shared preferences, then starts JsonAsyncGetQueryCheckListMasterList. That task fills parallel
 * per-question arrays and adds one TableRow per question to both main and rootView, so row i
 * belongs to question i. Control listeners show or hide the rows that follow (Show2, Hide2,
 * DropDownShow) or reload dependent spinners (DropDownValueChange, JsonAsyncFillDropDownData). The
 * save button runs loopQuestions, which reads each visible row back by child position into
 * jsonArray and, when nothing is unanswered, hands it to JsonAsyncSaveSiteVisitMaster.
 */
package com.app.chhattisgarh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * Keeps the whole form state in fields shared by the UI thread and the inner AsyncTask classes.
 * Each task reads these fields when it runs, so the values set in onCreate and by earlier tasks
 * decide the URLs it calls and the body it sends.
 */
public class InspectionFormActivity extends AppCompatActivity {
    TextView loginName;
    /**
     * Last response array parsed by JsonAsyncGetQueryCheckListMasterList or
     * GetSiteVisitCheckListData. Each of them overwrites it, and DisplaySaveQuestions takes its
     * loop length from whichever ran last.
     */
    JSONArray proposals = null;
    /**
     * MasterCheckListId and ParentID are parallel arrays sized to the question count, like the
     * String arrays on the next line: index i describes the question drawn in row i.
     * MasterCheckListId[i] is sent back as SiteVisitID and also becomes the id of a radio row's
     * RadioGroup.
     */
    int[] MasterCheckListId, ParentID;
    /**
     * OptionValues[i] holds the encoded option list of question i, and ValuesOfQuestion[i] its
     * saved answer text. OnGround[i] is the prefixed note shown under the control. ControlType[i]
     * chooses which control the build makes for the row and which one the save loop expects to
     * find there.
     */
    String[] Question, ValuesOfQuestion, OptionValues, OnGround, Code, ControlType;
    LinearLayout llnew;
    String responseEnquiry, responseEnquiry1, responseEnquiry2;
    /**
     * uploadingFalg counts the unanswered visible rows during one save pass, and it must be zero
     * for the post to start. dropdownval and radiobuttonval hold the value of the row being read.
     * MsgTypId and MsgSubTyp stay 0 unless ProposalType matches one of the four names in onCreate.
     */
    int personid, proposalid, totalQueCount, dropdownval, uploadingFalg, MsgTypId, MsgSubTyp, SiteVisitDateid, siteVisitNo, radiobuttonval;
    String ProposalType, responseValue, BANO;
    TableLayout main;
    Button save;
    TextView textBA;
    /**
     * position picks which entry of the site-visit list JsonAsyncGetSiteVisitList reads.
     * SiteVisitFlagval decides whether the save button is shown, and it is passed on to
     * ProposalDetailActivity after a save.
     */
    int position, SiteVisitFlagval;
    String[] RemarkVal;
    String[] Description, Remarks;
    /**
     * Checked, Value and SiteVisitID are filled only by GetSiteVisitCheckListData from the saved
     * checklist data, indexed by position in that response rather than by row.
     */
    int[] SiteVisitID, Value, Checked;
    /**
     * DependentOnMe[i] lists the rows that a combo reloads when its selection changes.
     * ServicePath[i] is the URL path used to reload row i. RegExp[i] is the pattern a Text answer
     * must fit; an empty RegExp turns the check off.
     */
    String[] DependentOn, DependentOnMe, ServicePath, RegExp;
    /**
     * Visible[i] equal to 0 starts row i hidden. RefId[i] is echoed back as RefID, and when it is
     * above zero a label row shows its value as well. RecordSubType[i] above zero adds an
     * attachment icon to the row.
     */
    int[] RecordSubType, RefId, Visible;

    /**
     * Rows in question order, with index i holding question i. Show2, Hide2 and the dropdown
     * helpers reach the rows that follow a question by adding an offset to its index.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    /**
     * Answer list built by loopQuestions and read by JsonAsyncSaveSiteVisitMaster when it composes
     * the post body. loopQuestions replaces it at the start of each pass.
     */
    JSONArray jsonArray = new JSONArray();



    /**
     * Sets up the action bar and reads the proposal id, file number, list position, calling page
     * and site-visit id from the intent; missing int extras default to 0. It then starts the
     * checklist load at once, so the form is drawn only after that request returns.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upobpas_activity_inspection_form);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#69696a"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.chhattisgarh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>" + "  Chhattisgarh" + "</font></b>"));

        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        position = getIntent().getIntExtra("position", 0);
        System.out.println("position==>" + position);
        final String FromPage =getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>" + FromPage);

        SiteVisitDateid = getIntent().getIntExtra("SiteVisitID", 0);

        // main is the TableLayout that receives one row per question once the checklist arrives.
        // save is the button that starts the answer pass.
        save=(Button) findViewById(R.id.button);
        main=(TableLayout) findViewById(R.id.linearLayout2);

        textBA = (TextView) findViewById(R.id.textBA);
        loginName = (TextView) findViewById(R.id.loginName);

        // PersonID and the display name come from the targetPrefs file. A missing PersonID gives 0
        // and a missing name gives an empty label.
        SharedPreferences myPrefspersonid = InspectionFormActivity.this.getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = (myPrefspersonid.getInt("PersonID", 0));
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
        SharedPreferences myPrefsTypeval = InspectionFormActivity.this.getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        // ProposalType decides the two message codes below. A missing value is an empty string,
        // which matches none of the four names and leaves both codes at 0.
        ProposalType = (myPrefsTypeval.getString("ProposalType", ""));
        SharedPreferences myPrefsval = InspectionFormActivity.this.getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagval=(myPrefsval.getInt("SiteVisitFlag", 0));
        textBA.setText(BANO);

        // The four checks are independent and ignore case. The names differ, so at most one
        // matches, and the chosen pair goes into the GetSiteVisitMaster and
        // SaveSiteVisitChecklistMaster URLs. Example: 'oc' gives MsgTypId 3 and MsgSubTyp 2.
        if (ProposalType.equalsIgnoreCase("CC")){
            MsgTypId=2;
            MsgSubTyp =3;
        }
        if (ProposalType.equalsIgnoreCase("OC")){
            MsgTypId=3;
            MsgSubTyp =2;
        }
        if (ProposalType.equalsIgnoreCase("Plinth")){
            MsgTypId=2;
            MsgSubTyp =6;
        }
        if (ProposalType.equalsIgnoreCase("Layout")){
            MsgTypId=1;
            MsgSubTyp =2;
        }
        // The rows are built later, in onPostExecute. Until then totalQueCount is 0, so a save
        // tapped first walks no rows and posts an empty response list.
        JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new  JsonAsyncGetQueryCheckListMasterList();
        jaJsonAsyncGetQueryList.execute();

       // The button is shown only when SiteVisitFlag is 1 and the caller is not the Permit page.
       // FromPage is dereferenced only in that case, so the extra must be present whenever the
       // flag is 1.
       if (SiteVisitFlagval==1) {
                save.setVisibility(View.VISIBLE);
                if (FromPage.equalsIgnoreCase("Permit")){
                    save.setVisibility(View.GONE);
                }
            } else {
                save.setVisibility(View.GONE);
            }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the answers back from main, the TableLayout that holds the question rows.
                loopQuestions(main);

            }
        });
    }
    /**
     * Walks the first totalQueCount children of ll, which must be the question rows in index
     * order. For each visible row it reads the control named by ControlType[i] at fixed child
     * positions: row child 0 is the vertical LinearLayout, its child 1 holds the answer control,
     * and its child 3 holds the remark box at index 1. Every visible non-label row adds one JSON
     * object, even when unanswered, and the post starts only if no row was unanswered.
     */
    private void loopQuestions(ViewGroup ll) {
        uploadingFalg=0;
        // A fresh array on each pass keeps the answers from a blocked earlier pass out of the
        // post.
        jsonArray = new JSONArray();
        for( int i = 0; i < ll.getChildCount(); ++i )
        {

        }
        for( int i = 0; i < totalQueCount; ++i )
        {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // Rows hidden by Visible or by a branch toggle are left out of both the unanswered
            // count and the post.
            if(tr.getVisibility()==View.VISIBLE){
                System.out.println("=====table row visible====");
                LinearLayout ln;
                LinearLayout ln2;
                LinearLayout ln3;
                EditText edt;
                EditText edtText;
                // Label rows carry no answer and add nothing to jsonArray.
                if (ControlType[i].equalsIgnoreCase("lable")){ }
                if (ControlType[i].equalsIgnoreCase("Combo")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    Spinner sp = (Spinner)ln2.getChildAt(0);
                    Spinner sp1 = (Spinner)ln2.getChildAt(1);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    // The option label 'Select' means no answer and yields -1. Otherwise the
                    // hidden value spinner is moved to the same position and its text is parsed,
                    // so option values must be integers. Example: labels [Select, Yes, No] with
                    // values [-1, 1, 2] and Yes chosen give position 1 and value 1.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
                        dropdownval=-1;
                    }else {
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }
                    // An unanswered combo is still added, with Value -1. It blocks the post only
                    // through the count.
                    if (dropdownval==-1){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    // Every answer object carries the same fields. SiteRecordId and SiteVisitNo
                    // are the site-visit id and number held by the activity, the same for all
                    // questions.
                    JSONObject  obj= new JSONObject();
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
                // The text shown in a multi-select row is the comma-joined list of chosen labels,
                // so it is split on ',' and each label is mapped back to its option value.
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")){
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    TextView txt = (TextView)ln2.getChildAt(0);
                    System.out.println("Multi Selection value==="+">"+i+"=="+txt.getText().toString());
                    String temp = txt.getText().toString();
                    String[] temValue = new String[]{"HelloWorld"};
                    temValue =temp.split("[\\,]");
                    String[] MainValuseparated = new String[]{"HelloWorld"};
                    String[] SecValuseparated = new String[]{"HelloWorld"};
                    String CurrentString;
                    // OptionValues must contain '##' and, before it, a '$'. The part before '$'
                    // lists the labels and the part after it lists the values, and each part
                    // starts with one character that is dropped below. Both markers are required
                    // because index 1 of MainValuseparated is read further down.
                    if ( OptionValues[i].contains("##")){
                        CurrentString = OptionValues[i];
                        String[] separated =CurrentString.split("##");
                        System.out.println("First Part=>"+separated[0]);
                        System.out.println("Second Part=>"+separated[1]);
                        if (separated[0].contains("$")){
                            String CurrentString1=separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>"+CurrentString1);
                            System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                        }
                    }
                    // Dropping the first character and then splitting on runs of '|' turns
                    // '|A|B|C' into [A, B, C]. The label list and the value list must line up by
                    // position.
                    MainValuseparated[0]=MainValuseparated[0].substring(1);
                    List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1]=MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    // map the selected display texts to their option values
                    StringBuilder stringBuilder = new StringBuilder();
                    // The outer loop runs over the options, so the result follows option order
                    // whatever order the labels were shown in. Example: shown 'C,A' with labels
                    // [A, B, C] and values [5, 6, 7] gives '5;7'. The text 'Select' matches no
                    // label unless an option has that name, which leaves the builder empty.
                    for(int k=0;k<spinnerArray.size();k++){
                        for (int m=0;m<temValue.length;m++) {
                            if (temValue[m].equalsIgnoreCase(spinnerArray.get(k))) {
                                if (stringBuilder.length() != 0) {
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }
                    }
                    System.out.println(" stringBuilder Value==>" + stringBuilder);

                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    // No matched label counts as unanswered, but the row's object is still added
                    // with an empty Value.
                    if (stringBuilder.length()==0){
                        uploadingFalg++;
                    }

                    JSONObject  obj= new JSONObject();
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
                // Radio buttons get ids 0, 1 and 2 when they are built, so the checked id maps to
                // a 1-based choice. -1 (none checked) gives 0, id 0 gives 1, id 1 gives 2 and id 2
                // gives 3. The build reads the same numbering back from ValuesOfQuestion.
                if (ControlType[i].equalsIgnoreCase("Radio")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup)ln2.getChildAt(0);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    if (rg.getCheckedRadioButtonId()==-1){
                        radiobuttonval=0;
                    }else if (rg.getCheckedRadioButtonId()==0){
                        radiobuttonval=1;
                    }else if (rg.getCheckedRadioButtonId()==1){
                        radiobuttonval=2;
                    }else if (rg.getCheckedRadioButtonId()==2){
                        radiobuttonval=3;
                    }
                    // 0 means nothing is checked, which counts as unanswered.
                    if (radiobuttonval==0){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject  obj= new JSONObject();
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
                // Text, Integer and Double rows all keep the answer EditText as child 0 of the
                // control layout. An empty answer counts as unanswered.
                if (ControlType[i].equalsIgnoreCase("Text")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    edtText = (EditText)ln2.getChildAt(0);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    edt.setWidth(1300);
                    edt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject  obj= new JSONObject();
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
                // Integer rows are read like Text rows; the only difference is the keyboard type
                // set at build time.
                if (ControlType[i].equalsIgnoreCase("Integer")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    edtText = (EditText)ln2.getChildAt(0);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject  obj= new JSONObject();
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

                // Double rows are read the same way; their field was built to accept a decimal
                // point.
                if (ControlType[i].equalsIgnoreCase("Double")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    edtText = (EditText)ln2.getChildAt(0);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject  obj= new JSONObject();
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

            }else{
                System.out.println("=====table row invisible====");
            }
        }
        System.out.println("jsonArray created==>" +jsonArray.toString());
        System.out.println("uploadingFalg count==>" +uploadingFalg);
        // With no unanswered visible row, the save task starts and reads jsonArray. Otherwise the
        // form stays open with a toast and nothing is sent.
        if (uploadingFalg==0){
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();

        }else {
            Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same row walk as loopQuestions, but it does not reset jsonArray, so its objects are appended
     * to what is already there. On success it asks for confirmation through showAlert instead of
     * posting the answers.
     */
    private void loopQuestions1(ViewGroup ll) {
        uploadingFalg=0;
        for( int i = 0; i < ll.getChildCount(); ++i )
        {

        }
        for( int i = 0; i < totalQueCount; ++i )
        {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            if(tr.getVisibility()==View.VISIBLE){
                LinearLayout ln;
                LinearLayout ln2;
                LinearLayout ln3;
                EditText edt;
                EditText edtText;
                if (ControlType[i].equalsIgnoreCase("lable")){ }
                // Combo rows are read exactly as in loopQuestions.
                if (ControlType[i].equalsIgnoreCase("Combo")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    Spinner sp = (Spinner)ln2.getChildAt(0);
                    Spinner sp1 = (Spinner)ln2.getChildAt(1);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
                        dropdownval=-1;
                    }else {
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }
                    if (dropdownval==-1){
                        uploadingFalg++;
                    }

                    JSONObject  obj= new JSONObject();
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
                // This branch parses the option lists but does not read the chosen labels. Its
                // unanswered check and its Value both use dropdownval as it stands after the last
                // Combo row read.
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")){
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    TextView txt = (TextView)ln2.getChildAt(0);
                    String va =txt.getText().toString();
                    System.out.println("Multi Selection value==="+">"+i+"=="+va);

                    String[] MainValuseparated = new String[]{"HelloWorld"};
                    String[] SecValuseparated = new String[]{"HelloWorld"};
                    String CurrentString;
                    if ( OptionValues[i].contains("##")){
                        CurrentString = OptionValues[i];
                        String[] separated =CurrentString.split("##");
                        System.out.println("First Part=>"+separated[0]);
                        System.out.println("Second Part=>"+separated[1]);
                        if (separated[0].contains("$")){
                            String CurrentString1=separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>"+CurrentString1);
                            System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                        }
                    }

                    MainValuseparated[0]=MainValuseparated[0].substring(1);
                    List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1]=MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    if (dropdownval==-1){
                        uploadingFalg++;
                    }
                    JSONObject  obj= new JSONObject();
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
                if (ControlType[i].equalsIgnoreCase("Radio")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup)ln2.getChildAt(0);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    // Here any checked id other than -1 and 0 maps to 2, so a third radio option
                    // is also sent as 2.
                    if (rg.getCheckedRadioButtonId()==-1){
                        radiobuttonval=0;
                    }else if (rg.getCheckedRadioButtonId()==0){
                        radiobuttonval=1;
                    }else {
                        radiobuttonval=2;
                    }

                    if (radiobuttonval==0){
                        uploadingFalg++;
                    }
                    JSONObject  obj= new JSONObject();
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
                if (ControlType[i].equalsIgnoreCase("Text")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    edtText = (EditText)ln2.getChildAt(0);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    // Text, Double and Integer answers are checked and stored as in loopQuestions.
                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                    }
                    JSONObject  obj= new JSONObject();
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

                if (ControlType[i].equalsIgnoreCase("Double")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    edtText = (EditText)ln2.getChildAt(0);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                    }
                    JSONObject  obj= new JSONObject();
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

                if (ControlType[i].equalsIgnoreCase("Integer")){
                    ln = (LinearLayout)tr.getChildAt(0);
                    ln2 = (LinearLayout)ln.getChildAt(1);
                    edtText = (EditText)ln2.getChildAt(0);
                    ln3 = (LinearLayout)ln.getChildAt(3);
                    edt = (EditText)ln3.getChildAt(1);
                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                    }
                    JSONObject  obj= new JSONObject();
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

            }else{
                System.out.println("=====table row invisible====");
            }
        }
        System.out.println("jsonArray created==>" +jsonArray.toString());
        System.out.println("uploadingFalg count==>" +uploadingFalg);
        // With every visible row answered, the user is asked to confirm the final submission.
        if (uploadingFalg==0){
            showAlert();
        }else {
            Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Asks for confirmation before the final submit. The button labelled OK is registered as the
     * negative button and the one labelled Cancel as the positive button, so the label, not the
     * slot, decides the action.
     */
    public void showAlert() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to submit site visit?");
        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is finished first, and the submit task starts after it. The task
                // reports its result in a toast.
                dialog.cancel();
                InspectionFormActivity.this.finish();
                SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                savefinal.execute();
            }
        });
        alertDialog.show();
    }
    /**
     * Marks the site visit final with one GET request that carries the proposal and site-visit
     * ids. Only a body equal to 'true', ignoring case, counts as success; any other body,
     * including null, reports failure.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            // The ids in the path are read from the fields when the task runs, not when it was
            // created.
            String URL = AppConstant.URLlink1+"/SaveFinalSiteVisit/"+ proposalid +"/"+ SiteVisitDateid +"/"+AppConstant.AUTHENTICATION_KEY;
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry2) {
            System.out.println("previous saved data===>"+responseEnquiry2);
            if ("true".equalsIgnoreCase(responseEnquiry2)){
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Loads the site-visit list for the proposal and person, takes the entry at position, and
     * stores its ID and SiteVisitNumber. It then starts a checklist load that uses those values.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if(proposals != null && proposals.length() != 0){
                        System.out.println("query count=>"+proposals.length());
                        int i=0;
                        // Each pass reads the entry at position rather than at i. All passes
                        // therefore store the same ID and number, and one checklist load starts
                        // per list entry.
                        while (i<proposals.length()){
                            // position must be a valid index in the list. An out-of-range value
                            // throws JSONException, which the catch reports through
                            // Utils.showPopUp.
                            JSONObject c = proposals.getJSONObject(position);
                            String jsonDate = c.getString("VisitedOn");
                            // VisitedOn arrives as '/Date(millis+offset)/'. The prefix is stripped
                            // and everything from '+' on is cut off. Example:
                            // '/Date(1500000000000+0530)/' becomes 1500000000000 milliseconds,
                            // which is then formatted as day-month-year. A value without '+' makes
                            // indexOf return -1, substring throws, and the exception lands in the
                            // catch.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            java.util.Date myDate=new java.sql.Date(time);
                            SimpleDateFormat sdf= new SimpleDateFormat("dd-MM-yyyy");
                            String finalDate=sdf.format(myDate);
                            // These overwrite the SiteVisitDateid taken from the intent, so later
                            // URLs and saved answers use the list entry's id.
                            SiteVisitDateid= c.getInt("ID");
                            siteVisitNo = (c.getInt("SiteVisitNumber"));
                            int Status = (c.getInt("Status"));
                            System.out.println("Status==>"+c.getInt("Status"));
                            System.out.println("Status==>"+Status);
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();
                            i++;
                        }

                    }else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                }catch (Exception e){
                    System.out.println("Exception.=>"+e.toString());

                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                // A null body shows a single-button error dialog instead of the popup used for
                // unreadable data.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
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
     * Rechecks radio buttons from the saved data. For entry i it takes child 1 of row i as a
     * RadioGroup and checks the button whose id equals Checked[i], but only when that value is 0
     * or 1; any other value leaves the group as it is. The loop length comes from proposals, so it
     * must not exceed the number of rows.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {
        TableRow tr;
        LinearLayout ln;
        RadioGroup rg;

        for( int i = 0; i < proposals.length(); ++i )
        {
            View child = ll.getChildAt(i);
            tr = (TableRow) child;
            ln = (LinearLayout)tr.getChildAt(1);
            rg = (RadioGroup)ln;

            for (int m = 0; m < 2; m++) {
                if (Checked[i]==m){
                    rg.check(m);
                }

            }
        }
    }

    /**
     * Fetches the checklist definition and builds the whole form. All parsed fields go into the
     * parallel arrays first, and only then are the rows built, because each row reads several
     * arrays at its own index.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        /**
         * A question whose text is exactly one of these words keeps its Text, Integer or Double
         * row visible even when Visible is 0.
         */
        String[] Direction = {"EAST", "East", "SOUTH", "South", "WEST", "West", "NORTH", "North"};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking progress dialog covers the load. onPostExecute dismisses it before any
            // other step, so it closes whatever the outcome.
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The path carries the message codes from onCreate, constants from AppConstant, the
            // proposal id and the site-visit id, in this fixed order.
            String URL = AppConstant.URLlink1+"/GetSiteVisitMaster/"+MsgTypId+"/"+MsgSubTyp+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.sVersion+"/"+AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // 'response' and 'error' must both be present. getJSONArray and getString
                    // throw on a missing key, which skips the build and shows the popup.
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val===>"+proposals);
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>"+Error);
                    if (proposals != null && proposals.length() != 0) {
                        // totalQueCount bounds the save loops, so it must equal the number of rows
                        // added below.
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
                        RegExp = new String[proposals.length()];
                        // Every listed key is required on every entry. A single missing key throws
                        // and aborts the whole form, not just that question.
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            Code[i] = (c.getString("Code"));
                            ControlType[i] = (c.getString("ControlType"));
                            MasterCheckListId[i] = (c.getInt("MasterCheckListId"));
                            OptionValues[i] = (c.getString("OptionValues"));
                            ParentID[i] = (c.getInt("ParentID"));
                            Question[i] = (c.getString("Question"));
                            ValuesOfQuestion[i] = (c.getString("Value"));
                            RecordSubType[i] = (c.getInt("RecordSubType"));
                            DependentOn[i] = (c.getString("DependentOn"));
                            DependentOnMe[i] = (c.getString("DependentOnMe"));
                            ServicePath[i] = (c.getString("ServicePath"));
                            RemarkVal[i] = (c.getString("Remarks"));
                            RefId[i]=(c.getInt("RefID"));
                            Visible[i]=(c.getInt("Visible"));
                            RegExp[i]=(c.getString("RegExp"));
                            // A non-empty note gets a '# ' prefix. An empty note stays empty so
                            // that its line can be hidden further down.
                            if (c.getString("OnGround").equalsIgnoreCase("")){
                                OnGround[i]="";
                            }else {
                                OnGround[i] = "# " + (c.getString("OnGround"));
                            }

                        }

                        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                        llnew = (LinearLayout)findViewById(R.id.invisiblelay);
                        for ( int i =0; i < proposals.length(); i++ )
                        {

                            //TableRow
                            final TableRow trow = new TableRow(InspectionFormActivity.this);

                            TableLayout.LayoutParams tableRowParams=
                                    new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

                            int leftMarginal = 10;
                            int topMarginpo = 2;
                            int rightMargin = 10;
                            int bottomMarginpo = 6;

                            tableRowParams.setMargins(leftMarginal, topMarginpo, rightMargin, bottomMarginpo);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            trow.setId(i);


                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
                            ln.setLayoutParams(params);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);

                            TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setWidth(1300);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                            // Label rows show plain text at size 15. When RefId is above zero they
                            // show the value too, alone if the question text is empty; example:
                            // Question 'Plot' and Value '42' give 'Plot-42'. Other rows show the
                            // question with a 'Q. ' prefix at size 13.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                tv.setText(Question[i]);
                                if (RefId[i]>0){
                                    if (Question[i].equals("")) {
                                        tv.setText(ValuesOfQuestion[i]);
                                    }else {
                                        tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);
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

                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);

                            // Radio options come from the label part of OptionValues, split on
                            // single '|' without dropping the first character. The first token is
                            // therefore ignored and buttons use tokens 1 onward. Example:
                            // '|Yes|No' splits to ['', Yes, No], length 3, which gives two
                            // buttons.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                String CurrentString;
                                String[] separated;
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    // When the part after '##' contains 'Q', it holds the show and
                                    // hide list. Otherwise SecValuseparated keeps 'HelloWorld';
                                    // Show2 and Hide2 then find no 'Q' after the first character
                                    // and do nothing.
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                }

                                String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                                System.out.println("sepated value=>" + DisplayValue.length);
                                final RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);

                                // Only three or four tokens make buttons; any other count leaves
                                // the group empty. In the two-button case the first button shows
                                // the listed rows through Show2 and the second hides them through
                                // Hide2.
                                if (DisplayValue.length == 3) {
                                    RadioButton[] rb = new RadioButton[2];
                                    for (int m = 0; m < 2; m++) {
                                        // Final copies let the click listeners capture the list
                                        // and the row index.
                                        final String SecValuseparated1 = SecValuseparated[0];
                                        final int questionIndex = i;
                                        rb[m] = new RadioButton(InspectionFormActivity.this);
                                        if (m == 0) {
                                            rb[m].setText(DisplayValue[1]);
                                            // Button ids 0 and 1 are what loopQuestions maps to
                                            // answers 1 and 2.
                                            rb[m].setId(m);
                                            rb[m].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Show2(SecValuseparated1, questionIndex);
                                                }
                                            });
                                        } else {
                                            final int capturedIndex = questionIndex;
                                            rb[m].setText(DisplayValue[2]);
                                            rb[m].setId(m);
                                            rb[m].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Hide2(SecValuseparated1, capturedIndex);
                                                }
                                            });

                                        }
                                        rg.addView(rb[m]);

                                    }

                                    // A saved '1' or '2' checks the matching button. Anything else
                                    // leaves both clear, which the save loop treats as unanswered.
                                    if (ValuesOfQuestion[i].equalsIgnoreCase("1")) {
                                        rb[0].setChecked(true);
                                    } else if (ValuesOfQuestion[i].equalsIgnoreCase("2")) {
                                        rb[1].setChecked(true);
                                    } else {
                                        rb[0].setChecked(false);
                                        rb[1].setChecked(false);
                                    }

                                    rb[0].setTextSize(13);
                                    rb[1].setTextSize(13);
                                }
                                // Three-button questions get no show or hide listeners. A saved
                                // '1', '2' or '3' checks the button with id 0, 1 or 2.
                                if (DisplayValue.length == 4) {
                                    RadioButton[] rb = new RadioButton[3];
                                    for (int m = 0; m < 3; m++) {
                                        final String SecValuseparated1 = SecValuseparated[0];
                                        rb[m] = new RadioButton(InspectionFormActivity.this);
                                        if (m == 0) {
                                            rb[m].setText(DisplayValue[1]);
                                            rb[m].setId(m);
                                        }
                                        if (m == 1) {
                                            rb[m].setText(DisplayValue[2]);
                                            rb[m].setId(m);

                                        }
                                        if (m == 2) {
                                            rb[m].setText(DisplayValue[3]);
                                            rb[m].setId(m);
                                        }
                                        rg.addView(rb[m]);
                                    }

                                    if (ValuesOfQuestion[i].equalsIgnoreCase("1")) {
                                        rb[0].setChecked(true);
                                    } else if (ValuesOfQuestion[i].equalsIgnoreCase("2")) {
                                        rb[1].setChecked(true);
                                    } else if (ValuesOfQuestion[i].equalsIgnoreCase("3")) {
                                        rb[2].setChecked(true);
                                    } else {
                                        rb[0].setChecked(false);
                                        rb[1].setChecked(false);
                                        rb[2].setChecked(false);
                                    }
                                    rb[0].setTextSize(13);
                                    rb[1].setTextSize(13);
                                    rb[2].setTextSize(13);
                                }
                                // The group goes in at index 0 of the control layout, where
                                // loopQuestions looks for it.
                                rg.setLayoutParams(new LinearLayout.LayoutParams(1300, 70));
                                ln2.addView(rg, 0);

                                // Visible 0 hides the row at the start. A later Show2 or
                                // DropDownShow call from an earlier question can reveal it.
                                if (Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (ControlType[i].equalsIgnoreCase("Combo")) {

                                String CurrentString;
                                String[] separated;
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[] AnsValuseparated = new String[]{"HelloWorld"};
                                // When the part after '##' contains 'Q', it is split on '$'. Its
                                // first piece, minus its first character, is split on '|' with
                                // limit -1, giving one show list per option position. The -1 keeps
                                // trailing empty pieces, so 'a|b|' yields three entries rather
                                // than two and positions stay aligned with the options.
                                if (OptionValues[i].contains("##")) {
                                    CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]", -1);
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }

                                // Labels and values drop their first character and split on runs
                                // of '|', so '|A|B' and '|5|6' give [A, B] and [5, 6]. The two
                                // lists pair by position.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // The visible spinner goes in at index 0 of the control layout and
                                // the value spinner at index 1. loopQuestions and
                                // JsonAsyncFillDropDownData both depend on those positions.
                                final Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                // hidden spinner holding the option values
                                Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1  = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);
                                System.out.println("Data bind to spinner====");

                                // Final copies let the selection listener reach this question's
                                // show lists and its index.
                                final String[] Listval = AnsValuseparated;
                                final String val = SecValuseparated[0];
                                final int QuePos = i;
                                // Android also calls this listener for the selection made while
                                // the row is set up. Dependent rows can therefore be shown or
                                // reloaded when the form is first drawn.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                                        // When the question has a show list, the entry at the
                                        // chosen position goes to DropDownShow, which reveals that
                                        // many of the rows that follow.
                                        if (val.contains("Q")) {
                                            String Listval1 = Listval[position];
                                            System.out.println("Selected Position=>" + position);
                                            DropDownShow(Listval1, position, QuePos);
                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // When other rows depend on this one, the value at the
                                        // chosen position is read from the hidden spinner and used
                                        // as the parent id for their reload.
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion===" + valueofIndexPosion);
                                            // Each refilled row preselects its own saved value.
                                            DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, "");
                                        } else {
                                            System.out.println("====== NO Dependent Question===");
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                                spinner.setLayoutParams(new LinearLayout.LayoutParams(1000, 70));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);
                                // An empty or '-1' saved value selects the first option. Otherwise
                                // the saved value is looked up in the value list. Example: '7'
                                // with values [5, 6, 7] selects position 2, and a value not in the
                                // list falls back to position 0.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    spinner.setSelection(0);
                                } else if (ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
                                    spinner.setSelection(0);
                                } else {
                                    String a = ValuesOfQuestion[i];
                                    System.out.println("Value==>" + a);
                                    int index = spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>" + index);
                                    spinner.setSelection(Math.max(index, 0));
                                }
                                if (Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                                final int queval=i;
                                String CurrentString;
                                String[] separated;
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[] AnsValuseparated = new String[]{"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");
                                    System.out.println("First Part=>"+separated[0]);
                                    System.out.println("Second Part=>"+separated[1]);
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                        System.out.println("CurrentString1=>"+CurrentString1);
                                        System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                                        System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                                    }
                                    System.out.println("Second Part=>"+separated[1]);
                                    if (separated[1].contains("Q")) {

                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }else {
                                        System.out.println("Not contains");
                                    }

                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }

                                }

                                // Same label and value parsing as the combo; the two lists pair by
                                // position.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // The row shows the chosen labels as comma-joined text in a plain
                                // TextView instead of a spinner. loopQuestions reads that text
                                // back as child 0 of the control layout, so the text is the stored
                                // selection.
                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);

                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                }else {
                                    popText.setText(ValuesOfQuestion[i]);

                                    // The shown text is rebuilt by option position. Option r
                                    // counts as selected when its option value is one of the
                                    // ';'-separated values in ValuesOfQuestion. Example: a saved
                                    // '5;7' with options [A, B, C] and values [5, 6, 7] shows
                                    // 'A,C'. An empty saved value shows 'Select'.
                                    int count = spinnerArray.size();
                                    List<String> savedValues = Arrays.asList(ValuesOfQuestion[queval].split(";"));
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for(int r=0;r<count;r++){
                                        String compareval = spinnerArrayValue.get(r);
                                        if (savedValues.contains(compareval)){
                                            if (stringBuilder.length() != 0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(spinnerArray.get(r));
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder===" +stringBuilder);
                                        }else {
                                            System.out.println("=== not contain===");
                                        }
                                    }
                                    popText.setText(stringBuilder);
                                }
                                popText.setTextColor(Color.parseColor("#000000"));
                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);

                                // Check which Screen Layout is set
                                int screenSize = getResources().getConfiguration().screenLayout &
                                        Configuration.SCREENLAYOUT_SIZE_MASK;
                                switch(screenSize) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0,46, 0,0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0,24, 0,0);
                                        break;
                                    default:
                                        break;
                                }

                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);

                                // Tapping the text opens a multi-choice dialog over the labels,
                                // and the result is written back into popText.
                                popText.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        final CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);


                                        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        final int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];

                                        // Check marks come from the labels in popText, so each
                                        // reopening starts from the choice currently shown.
                                        for(int r=0;r<count;r++){
                                            if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            }else {
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }
                                        }

                                        // Creating multiple selection by using setMultiChoiceItems method
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked,
                                                new DialogInterface.OnMultiChoiceClickListener() {
                                                    // Ticks are left to the dialog's own list; the OK
                                                    // handler reads them from it.
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                                                    }
                                                });

                                        builderDialog.setPositiveButton(
                                                "OK", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // OK reads the checked positions from the dialog's
                                                        // list and joins their labels with ',' in list
                                                        // order. Example: ticks on A and C give 'A,C'. No
                                                        // ticks give empty text, which the save loop counts
                                                        // as unanswered.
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

                                        builderDialog.setNegativeButton(
                                                "Cancel", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Cancel resets the text to 'Select', which drops
                                                        // any earlier choice as well as this dialog's edits.
                                                        popText.setText("Select");
                                                    }
                                                });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }
                                });
                                if (Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (ControlType[i].equalsIgnoreCase("Text")) {

                                // The answer box is child 0 of the control layout and starts
                                // filled with the saved value.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(1000);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                final int val =i;
                                // The regex watcher is attached only when RegExp is not empty.
                                if (!RegExp[i].equalsIgnoreCase("")){
                                    edt.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                            // The check runs after every edit. Text that does not
                                            // fit RegExp[val] whole is still accepted while more
                                            // input could complete a match, so partial input and
                                            // the empty text left by OK do not show the dialog.
                                            Matcher matcher = Pattern.compile(RegExp[val]).matcher(edt.getText().toString());
                                            if (!matcher.matches() && !matcher.hitEnd()){
                                                // setCancelable(false) leaves OK as the only way to
                                                // close the dialog, so invalid text is always
                                                // cleared.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this );
                                                builder.setMessage("Invalid inputs.")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,int id) {
                                                                edt.setText("");
                                                            }
                                                        });
                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                        }
                                    });

                                }

                                if (Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // These exact direction texts override Visible 0 and keep the row
                                // shown.
                                if (Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (ControlType[i].equalsIgnoreCase("Integer")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(1000);
                                edt.setTextSize(13);
                                // The keyboard offers digits only; the text is sent as typed.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (ControlType[i].equalsIgnoreCase("Double")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(1000);
                                edt.setTextSize(13);
                                // The decimal flag allows a point in addition to digits.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // Label rows hide the control layout and use a tinted background.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if (Visible[i]==0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }

                            // Questions with a record subtype above zero get an icon. Tapping it
                            // opens ImageUploadActivity with the site visit, proposal, person,
                            // question text and subtype.
                            if (RecordSubType[i] > 0) {
                                final String  Questionval = Question[i];
                                final int RecordSubTypeval = RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10,2, 0,2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                                // The attachment icon goes in after every child already in ln2,
                                // so the input control and any hidden spinner keep their indexes.
                                ln2.addView(img);
                            }

                            // The note line shows OnGround in italics. It is hidden for label rows
                            // and for empty notes.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor((Color.parseColor("#7EB6FF")));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>" +OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln3.setVisibility(View.GONE);
                            }
                            if (OnGround[i].equalsIgnoreCase("")){
                                ln3.setVisibility(View.GONE);
                            }
                            if ( OnGround[i].equalsIgnoreCase(" ")){
                                ln3.setVisibility(View.GONE);
                            }

                            ln3.addView(ASPerPlan, 0);

                            //Remark
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            // Remark line: the label sits at index 0 and the editable remark,
                            // prefilled from RemarkVal, at index 1. loopQuestions reads index 1 as
                            // the remark, so this order must stay.
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(150);
                            ln4.addView(Remark, 0);

                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(700);
                            edtRemark.setTextSize(13);
                            edtRemark.setPadding(5,0,0,0);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);

                            // Label rows hide the remark line as well, and the save loop skips
                            // them.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }
                            // The child order under ln is fixed: 0 question text, 1 control
                            // layout, 2 note, 3 remark. loopQuestions and
                            // JsonAsyncFillDropDownData address children by these indexes.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);
                            // Adding the row to rootView and main in the same step keeps both
                            // indexed by question.
                            rootView.add(trow);
                            main.addView(trow);
                        }

                    }else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                // A null body gets the connection error dialog instead of the popup.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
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
     * Loads the saved checklist data for the site visit and stores Checked, Description, Remarks,
     * SiteVisitID and Value for each entry. It then applies the Checked values to radio rows
     * through DisplaySaveQuestions. It also overwrites the shared proposals array, which
     * DisplaySaveQuestions uses for its loop length.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1+"/GetSiteVisitCheckListData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/1/0/"+SiteVisitDateid+"/0/-1";
            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {
            System.out.println("previous saved data===>"+responseEnquiry2);
            if (responseEnquiry2 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry2);
                    proposals = jsonObj.getJSONArray("response");
                    // An empty list shows the popup and leaves the radio buttons untouched.
                    if (proposals != null && proposals.length() != 0) {
                        Checked = new int[proposals.length()];
                        Description = new String[proposals.length()];
                        Remarks = new String[proposals.length()];
                        SiteVisitID = new int[proposals.length()];
                        Value = new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            Checked[i] = (c.getInt("Checked"));
                            Description[i] = (c.getString("Description"));
                            Remarks[i] = (c.getString("Remarks"));
                            SiteVisitID[i] = (c.getInt("SiteVisitID"));
                            Value[i] = (c.getInt("Value"));
                        }
                        // The checks are applied only after every array is filled, because
                        // DisplaySaveQuestions reads Checked by index.
                        DisplaySaveQuestions(main);

                    }else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                }catch (Exception e){
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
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
     * Posts the answers in jsonArray, wrapped with the authentication key and the proposal id, and
     * then opens ProposalDetailActivity whatever the result.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The message codes set in onCreate go into the path; the answers go in the body.
            String URL = AppConstant.URLlink1+"/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite+"/"+MsgTypId+"/"+MsgSubTyp;
            System.out.println("URL=>" + URL);
            JSONObject json  = null;
            try {
                json = new JSONObject ();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                // jsonArray is read here on the worker thread, after loopQuestions has finished
                // filling it on the UI thread.
                json.put("response", jsonArray);
                System.out.println("final JSON Created ==>"+ json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }




        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            // The server's reply text is shown as it is; a null body shows the fallback message.
            Toast.makeText(InspectionFormActivity.this, responseEnquiry != null ? responseEnquiry : "Site Visit Not Saved.", Toast.LENGTH_SHORT).show();
            // The detail screen opens even when the save failed, carrying the proposal id and the
            // site-visit flag.
            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
            startActivity(intent);
        }

    }
    //Fill Dropdown Data
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        /**
         * Reloads one combo row. TempURL is the full service URL, QuestionIndex the row in
         * rootView, and val the saved value to preselect after the reload.
         */
        String TempURL;
        int QuestionIndex;
        String val;

        public JsonAsyncFillDropDownData(String tempURL, int questionIndex, String val) {
            this.TempURL = tempURL;
            this.QuestionIndex = questionIndex;
            this.val=val;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
                String URL = TempURL;
                System.out.println("URL=>"+URL);
                return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The reply must have a 'Data' array whose entries each carry 'Text' and
                    // 'Value'. A missing key throws into the catch and shows the popup. An empty
                    // array also shows the popup and leaves the row's options unchanged.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println( "query count=>"+proposals.length() );
                    if(proposals != null && proposals.length() != 0){
                        if (proposals.length()>0){
                            String[] Text = new String[proposals.length()];
                            final String[] Value = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = (c.getString("Text"));
                                Value[i] = (c.getString("Value"));
                            }
                            // The row is found through rootView by question index. Its spinners at
                            // positions 0 and 1 of the control layout get new adapters for labels
                            // and values, which keeps the two lists paired by position.
                            View child=  rootView.get(QuestionIndex);
                            TableRow tr = (TableRow) child;
                            System.out.println("QuestionIndex=>"+QuestionIndex);
                            System.out.println("child Count=>"+tr.getChildCount());
                            LinearLayout ln = (LinearLayout)tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                            System.out.println( "child At 1 of ln=>"+ln.getChildAt(1) );
                            LinearLayout ln2 = (LinearLayout)ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
                            Spinner sp = (Spinner)ln2.getChildAt(0);
                            // sp1 holds the values, and loopQuestions later parses its selected
                            // text as an integer, so reloaded values must be integers too.
                            Spinner sp1 = (Spinner)ln2.getChildAt(1);
                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            final List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);

                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // Preselection follows the build rules: empty or '-1' picks the first
                            // entry; otherwise the saved value's index is used, or 0 when the
                            // value is not in the list.
                            if (val.equalsIgnoreCase("")){
                                sp.setSelection(0);
                            }else if (val.equalsIgnoreCase("-1")){
                                sp.setSelection(0);
                            }else {
                                System.out.println("Value==>"+val);
                                int index = wordList1.indexOf(val);
                                System.out.println("index position==>" + index);
                                sp.setSelection(Math.max(index, 0));
                            }
                        }else {
                            System.out.println("Keep it as");
                        }

                    }else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                }catch (Exception e){
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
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
     * Hides only the row right after row i, and only when the list contains 'Q' after its first
     * character. The rest of the list does not change which row is hidden.
     */
    public void Hide(String List, int i) {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i+1);
            rootView.get(i+1);
            tb.setVisibility(View.GONE);
            }

    }
    /**
     * Counterpart of Hide: shows the single row after row i under the same 'Q' test.
     */
    public void Show(String List, int i) {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);
            rootView.get(i + 1);
            tb.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Shows the rows after row i, one per comma-separated token in List; only the number of tokens
     * matters. Example: 'Q3,Q4' with i 5 shows rows 6 and 7. The count must not run past the last
     * row, since rootView.get throws on an index beyond it.
     */
    public void DropDownShow(String List, int postion,int i) {
        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);
        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a=1;a<=que.length;a++){
                TableRow tb = rootView.get(i + a);
                System.out.println("display =>" +i+a );
                tb.setVisibility(View.VISIBLE);
            }

        }

    }
    public void DropDownValueChange(String List, int postion,int i,String PositionVal,String val) {
        System.out.println("List of change=>"+List);
        System.out.println("drop Down Position =>"+postion);
        System.out.println("Ques index =>"+i);
        System.out.println("Ques index =>"+val);
        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a=1;a<=que.length;a++){
                // A path without '@ParentID' is used unchanged, and every target row must have a
                // path, since it is dereferenced.
                System.out.println("next row service path =>" + ServicePath[i+ a]);
                String TempURL=AppConstant.URL+ServicePath[i+ a].replace("@ParentID",PositionVal);
                System.out.println("Temp URL==>" + TempURL);

                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
                ja.execute();
            }

        }

    }
    /**
     * List is the second OptionValues part of a radio row. Its first character is dropped and the
     * rest is split on '|'. Tokens before the '|' count the rows to show straight after row i.
     * Tokens after it count the rows beyond those to hide. Example: 'xQ7,Q8|Q9' shows rows i+1 and
     * i+2 and hides row i+3. Without a '|' nothing is hidden.
     */
    public void Show2(String List, int i) {
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            System.out.println("how much to show length=>" + que[0].length());
            int pre=0;
            if (que[0].length() > 0 && que[0].contains("Q")) {
                String[] val = que[0].split("[\\,]");
                System.out.println("Show2 length==>" + val.length);
                pre=val.length;
                for (int m=1;m<=val.length;m++){
                    System.out.println("question show=>" + m);
                    // Rows are made visible in order, from i+1 up to i plus the size of the show
                    // group.
                    TableRow tb = rootView.get(i + m);
                    rootView.get(i + m);
                    tb.setVisibility(View.VISIBLE);
                }
            }
            if (que.length > 1 && que[1].length() > 0 && que[1].contains("Q")) {
                String[] val = que[1].split("[\\,]");
                System.out.println("Show2 length=>" + val.length);
                for (int m=1;m<=val.length;m++){
                    System.out.println("question show=>" + m);
                    TableRow tb = rootView.get(pre+i + m);
                    rootView.get(pre+i + m).setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Reverse of Show2 on the same list: the rows in the group before the '|' are hidden and the
     * rows in the group after it are shown. Example: 'xQ7,Q8|Q9' with i 4 hides rows 5 and 6 and
     * shows row 7. Only the token counts matter, and the indexes must stay within rootView.
     */
    public void Hide2(String List, int i) {
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            // valInt holds the size of the hide group, so the show group starts just past it.
            int valInt=0;
            if (que[0].length() > 0 && que[0].contains("Q")) {
                String[] val = que[0].split("[\\,]");
                System.out.println("Hide2 length==>" + val.length);
                valInt=val.length;
                for (int m=1;m<=val.length;m++){
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i + m);
                    rootView.get(i + m).setVisibility(View.GONE);
                }

            }
            if (que.length > 1 && que[1].length() > 0 && que[1].contains("Q")) {
                String[] val = que[1].split("[\\,]");
                System.out.println("Hide2 length=>" + val.length);
                for (int m=1;m<=val.length;m++){
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i+valInt + m);
                    rootView.get(i+valInt + m);
                    tb.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
