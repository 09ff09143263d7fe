/*
 * Presents one site-visit inspection checklist for a proposal as a table of question rows built at
 * run time, and posts the answers to the server. Loading runs as a chain of AsyncTasks.
 * JsonAsyncGetSiteVisitList picks the visit at the intent's position and sets SiteVisitDateid and
 * siteVisitNo, then starts JsonAsyncGetQueryCheckListMasterList, which needs that id in its URL
 * and builds the per-question arrays and rows. Listeners change row visibility and reload
 * dependent dropdowns, finding rows by offset from the answering row in rootView. Saving walks the
 * visible rows, builds jsonArray and posts it only when no visible question is left blank.
 */
package com.app.kuda;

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

/**
 * Holds the screen state that the AsyncTasks, listeners and loopQuestions share. The per-question
 * arrays are indexed by question position, which is also the row's index in rootView and in main,
 * so every index-based lookup depends on rows being added in response order.
 */
public class InspectionFormActivity extends AppCompatActivity {
    TextView textBA,loginName;
    Button save;
    TableLayout main;
    /**
     * proposalid comes from the launching intent (0 if absent) and goes into every request;
     * personid comes from shared preferences and is passed to the visit list request and to the
     * image upload screen.
     */
    int proposalid,personid;
    String BANO, ProposalType;
    /**
     * A value of 1 lets the save button show, unless the screen was opened from the Permit page;
     * the value is forwarded unchanged to ProposalDetailActivity after a save.
     */
    int SiteVisitFlagval;
    LinearLayout llnew;
    /**
     * Last parsed response array. The checklist loader and GetSiteVisitCheckListData both
     * overwrite it, and DisplaySaveQuestions loops over whatever it holds at that moment.
     */
    JSONArray proposals = null;
    /**
     * Index of the entry to use in the GetSiteVisitsList reply; an index past the end makes that
     * parse throw, which shows the error popup and stops the form from loading.
     */
    int position;
    String responseEnquiry, responseEnquiry1,responseEnquiry2, responseValue;
    /**
     * One TableRow per question in response order, so rootView.get(i) is question i's row; Show2,
     * Hide2, DropDownShow and the dropdown reload find rows by adding offsets to i.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    /**
     * Parallel arrays sized to the checklist response. Checked, Value and SiteVisitID are filled
     * instead by GetSiteVisitCheckListData from saved data and are sized to that reply.
     */
    int[] Checked, Value,MasterCheckListId,SiteVisitID,ParentID,RecordSubType,Visible,RefId;
    /**
     * Per-question strings from the checklist response. OptionValues holds the option texts,
     * option values and show/hide rule, ValuesOfQuestion holds the saved answer, DependentOnMe
     * holds the rule for reloading dependent dropdowns, and ServicePath holds the URL suffix for
     * those reloads. Description and Remarks come from saved data.
     */
    String[] Description, Remarks,Code,ControlType,OptionValues,Question,ValuesOfQuestion,RemarkVal,OnGround,DependentOn,DependentOnMe,ServicePath;
    /**
     * totalQueCount bounds the walk in loopQuestions. SiteVisitDateid and siteVisitNo are set from
     * the chosen site visit before the checklist loads, and are copied into every answer object.
     */
    int totalQueCount,SiteVisitDateid,siteVisitNo;
    /**
     * Answer objects collected by the last walk of loopQuestions and posted as "response".
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * uploadingFalg counts the blank answers found by the last walk and gates saving. dropdownval
     * and radiobuttonval are scratch values reused from row to row within one walk.
     */
    int uploadingFalg=0,dropdownval,radiobuttonval;
    /**
     * Reads the proposal and visit position from the intent and the person and visit flag from
     * preferences, starts the loading chain, and decides whether saving is offered. The form rows
     * appear only later, when the chained tasks finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuda_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        position = getIntent().getIntExtra("position",0);
        System.out.println("position==>"+position);
        String FromPage= getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>"+FromPage);
        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA = (TextView) findViewById(R.id.textBA);
        loginName = (TextView) findViewById(R.id.loginName);
        // Each value is read from its own preferences file; a missing key yields 0 or an empty
        // string.
        SharedPreferences sharedPrefs5 = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = sharedPrefs5.getInt("PersonID", 0);

        SharedPreferences sharedPrefs6 = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalType = sharedPrefs6.getString("ProposalType", "");

        SharedPreferences sharedPrefs13 = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagval = sharedPrefs13.getInt("SiteVisitFlag", 0);

        textBA.setText(BANO);
        // Starts the chain. SiteVisitDateid is still 0 here and is set only when this task
        // finishes, so the checklist task is started from that task's result rather than from
        // here.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList=new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        // Save stays visible only when the flag is 1 and FromPage is not Permit (in any case);
        // every other combination hides it.
        if (SiteVisitFlagval==1){
            save.setVisibility(View.VISIBLE);
            if(FromPage.equalsIgnoreCase("Permit")){
                save.setVisibility(View.GONE);
            }
        }else{
            save.setVisibility(View.GONE);
        }
        // Save does not post directly: loopQuestions first checks every visible row and posts only
        // when none is blank.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopQuestions(main);
            }
        });
    }

    // Each row holds a vertical layout: child 1 is the answer control, child 3 the remark row
    private void loopQuestions(ViewGroup ll)
    {
        // Each walk starts with a zero blank count and a new answer array, so a second tap
        // rebuilds the answers from the current screen instead of adding to the first tap's
        // answers.
        uploadingFalg=0;
        jsonArray = new JSONArray();
        for (int i = 0; i < ll.getChildCount(); i++) {
        }
        // Child i of the table is taken as question i's row, which holds while the table contains
        // just the built rows, in response order.
        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // Hidden rows are skipped entirely, so a question hidden by a Show2, Hide2 or Visible
            // rule sends no answer object and cannot block saving.
            if (tr.getVisibility() == View.VISIBLE) {
                System.out.println("=====table row visible====");

                // Label rows produce no answer object and never count as blank.
                if (ControlType[i].equalsIgnoreCase("lable")) {
                }
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    // Child 1 of the row's vertical layout holds the visible and hidden spinners;
                    // child 3 holds the remark label, with the remark EditText at index 1.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    // A row is blank when its shown text is Select, in any case. Otherwise the
                    // display position is copied onto the hidden value spinner and that text is
                    // parsed as an int, so every option value must be an integer. Example: texts
                    // [Select, Yes, No] with values [-1, 1, 2] and No chosen give position 2,
                    // value 2. A parsed -1 also counts as blank below.
                    if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
                        dropdownval=-1;
                    }else {
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }
                    if(dropdownval==-1){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    // Every answer object has the same keys. SiteVisitID carries the checklist
                    // item's MasterCheckListId, Checked and VerifiedFlag are fixed at 0, and the
                    // visit id and number come from the visit picked at load time.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    String va = txt.getText().toString();
                    System.out.println("Multi Selection value===>"+i+"==>"+va);

                    // The option lists are derived again from OptionValues in the same way the row
                    // was built: the part before ## splits on $ into a texts part and a values
                    // part, and each part loses its first character and splits on runs of |.
                    String[] MainValuseparated = {"HelloWorld"};
                    String temp= txt.getText().toString();
                    // The shown text is split on commas. It reads Select when nothing was chosen,
                    // which matches no option unless one is named Select.
                    String[] temValue = temp.split("[\\,]");
                    if(OptionValues[i].contains("##")){
                        String CurrentString = OptionValues[i];
                        String[] separated = CurrentString.split("##");
                        System.out.println("First Part=>"+separated[0]);
                        System.out.println("Second Part=>"+separated[1]);

                        if(separated[0].contains("$")){
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>"+CurrentString1);
                            System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                        }
                    }
                    MainValuseparated[0]=MainValuseparated[0].substring(1);
                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                    MainValuseparated[1]=MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    // Map the selected display texts to their option values, joined by ';'
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: options A, B and C valued 10, 20 and 30, with shown text "C,A",
                    // give "10;30". The output follows option order, not the shown order, and the
                    // matching ignores case.
                    for(int k=0;k<spinnerArray.size();k++) {
                        for(int m=0;m<temValue.length;m++) {
                            if(temValue[m].equalsIgnoreCase(spinnerArray.get(k))) {
                                if(stringBuilder.length()!=0) {
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }
                    }
                    System.out.println(" stringBuilder Value==>"+stringBuilder);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);
                    // An empty result, which includes a Select or empty text, counts as blank.
                    if(stringBuilder.length()==0){
                        uploadingFalg++;
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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

                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    // The buttons are built with ids 0 and 1, so no check maps to 0 (blank), the
                    // first button to 1 and the second to 2. These are the same codes the builder
                    // reads back from ValuesOfQuestion.
                    if( rg.getCheckedRadioButtonId()==-1)
                    { radiobuttonval = 0; }
                    else if(rg.getCheckedRadioButtonId()==0)
                    { radiobuttonval = 1; }
                    else
                    { radiobuttonval = 2; }

                    if(radiobuttonval==0){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    // Text, Integer and Double rows count as blank only when the field is empty;
                    // the Value key receives the field's content, and the remark comes from child
                    // 3 as in the other branches.
                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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

            }else{System.out.println("=====table row invisible====");}
        }

        System.out.println("jsonArray created==>"+jsonArray.toString());
        System.out.println("uploadingFalg count==>"+uploadingFalg);

        // Any blank visible question blocks the post and shows a toast; the collected jsonArray
        // stays but is rebuilt on the next tap.
        if(uploadingFalg==0){
            JsonAsyncSaveSiteVisitMaster jsmaster=new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        }else{
            Toast.makeText(InspectionFormActivity.this,"Please fill all site visit questions...",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Walks the visible rows with the same blank checks as loopQuestions, adding to jsonArray
     * without first replacing it. On a complete form it asks for the final-submit confirmation in
     * showAlert instead of posting the checklist.
     */
    private void loopQuestions1(ViewGroup ll)
    {
        uploadingFalg=0;
        for (int i = 0; i < ll.getChildCount(); i++) {
        }
        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            if (tr.getVisibility() == View.VISIBLE) {
                if (ControlType[i].equalsIgnoreCase("lable")) {
                }
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
                        dropdownval=-1;
                    }else {
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }
                    if(dropdownval==-1){
                        uploadingFalg++;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    String va = txt.getText().toString();
                    System.out.println("Multi Selection value===>"+i+"==>"+va);

                    String[] MainValuseparated = {"HelloWorld"};
                    if(OptionValues[i].contains("##")){
                        String CurrentString = OptionValues[i];
                        String[] separated = CurrentString.split("##");
                        System.out.println("First Part=>"+separated[0]);
                        System.out.println("Second Part=>"+separated[1]);

                        if(separated[0].contains("$")){
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>"+CurrentString1);
                            System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                        }
                    }
                    MainValuseparated[0]=MainValuseparated[0].substring(1);
                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                    MainValuseparated[1]=MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    if(dropdownval==-1){
                        uploadingFalg++;
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    EditText edt= (EditText) ln4.getChildAt(1);

                    if( rg.getCheckedRadioButtonId()==-1)
                    { radiobuttonval = 0; }
                    else if(rg.getCheckedRadioButtonId()==0)
                    { radiobuttonval = 1; }
                    else
                    { radiobuttonval = 2; }

                    if(radiobuttonval==0){
                        uploadingFalg++;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt= (EditText) ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg++;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks",  edt.getText().toString());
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

            }else{System.out.println("=====table row invisible====");}
        }

        System.out.println("jsonArray created==>"+jsonArray.toString());
        System.out.println("uploadingFalg count==>"+uploadingFalg);

        if(uploadingFalg==0){
            showAlert();
        }else{
            Toast.makeText(InspectionFormActivity.this,"Please fill all site visit questions...",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Confirms the final submit. The button labelled Cancel is registered as positive and only
     * closes the dialog. The one labelled OK is registered as negative; it closes the activity and
     * then starts SaveFinalSiteVisitAsy.
     */
    public void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to submit site visit?")
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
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
     * Marks the visit final with one GET whose path carries the proposal id, the visit id and the
     * key; the reply counts as success only when its body is true, in any case.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid+ "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {
            // A null reply also reports Not Submitted, since equalsIgnoreCase(null) returns false.
            if ("true".equalsIgnoreCase(responseEnquiry2)){
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Checks each row's radio group from the saved Checked flags. Checked 0 checks the button with
     * id 0, Checked 1 checks the button with id 1, and any other value checks nothing. The loop
     * runs to the length of proposals, so that array and the table rows must line up by index.
     */
    private void DisplaySaveQuestions(ViewGroup ll)
    {
        for (int i = 0; i < proposals.length(); i++) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            RadioGroup rg = (RadioGroup) tr.getChildAt(1);
            for (int m = 0; m < 2; m++) {
                if (Checked[i] == m) {
                    rg.check(m);
                }
            }
        }
    }

    /**
     * Hides only the single row right after question i, when the list, past its first character,
     * contains a Q; the part before | is only logged. Example: "xQ3|Q4" at i=2 hides row 3.
     */
    public void Hide(String List,int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s=List.substring(1);

        if(s.contains("Q")) {
            String que[] = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            rootView.get(i + 1).setVisibility(View.GONE);
        }
    }
    /**
     * Mirror of Hide: under the same condition it shows only row i+1.
     */
    public void Show(String List,int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s=List.substring(1);

        if(s.contains("Q")) {
            String que[] = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tbl = rootView.get(i + 1);
            tbl.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the n rows after question i, where n is the number of comma-separated entries; it
     * never hides. Example: "Q5,Q6" at i=4 shows rows 5 and 6. Rows shown for an earlier choice
     * stay shown when another option is picked.
     */
    public void DropDownShow(String List, int postion, int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);
        if(List.contains("Q")) {
            String que[] = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for(int a=1; a<=que.length;a++){
                TableRow tb = rootView.get(i + a);
                System.out.println("display =>"+i+a);
                tb.setVisibility(View.VISIBLE);
            }
        }
    }
    // Reloads the dependent dropdowns that follow question i, using the chosen parent value
    public void DropDownValueChange(String List, int postion, int i,String PositionVal ,String val){
        System.out.println("List of change=>" + List);
        System.out.println("drop Down Position =>" + postion);
        System.out.println("Ques index =>" + i);
        System.out.println("Ques index =>" + val);
        // Rows i+1 to i+n must exist in ServicePath and ValuesOfQuestion; otherwise the lookup
        // throws inside the spinner listener that called this method.
        if(List.contains("Q")) {
            String que[] = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            // Each of the n rows after i reloads from its own ServicePath, appended to
            // AppConstant.URL, with "@ParentID" replaced by the chosen value, and preselects its
            // own saved answer. Example: "Q7,Q8" at i=6 reloads rows 7 and 8.
            for(int a=1; a<=que.length;a++) {
                System.out.println("next row service path =>" + ServicePath[i + a]);
                String TempURL=AppConstant.URL+ServicePath[i + a].replace("@ParentID",PositionVal);
                System.out.println("Temp URL==>"+TempURL);
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
                ja.execute();
            }
        }
    }

    /**
     * Fills one dependent dropdown row from a GET reply. QuestionIndex addresses the row in
     * rootView, and val is the value to preselect once the new options are in place.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        String TempURL;
        int QuestionIndex;
        String val;
        public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex,String val) {
            this.TempURL=TempURL;
            this.QuestionIndex=QuestionIndex;
            this.val=val;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // TempURL arrives complete, with the parent value already substituted; the execute()
            // params are not used.
            String URL = TempURL;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The reply's Data array holds Text and Value pairs; this local array leaves
                    // the proposals field untouched.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>" + proposals.length());
                    if (proposals != null&&proposals.length() != 0) {
                        if(proposals.length()>0){
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }
                            // Both spinners of the row are replaced from the same reply, which
                            // keeps texts and values parallel by position. loopQuestions depends
                            // on this when it copies the shown position onto the hidden spinner.
                            TableRow tr = rootView.get(QuestionIndex);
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

                            // The new adapters discard the row's previous options and selection.
                            // The new selection can fire the row's item listener, which may in
                            // turn reload that row's own dependents, so reloads can cascade down a
                            // chain.
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);
                            // An empty val or "-1" selects the first item; any other val selects
                            // the item whose value equals it, or the first item when none does.
                            if(val.equalsIgnoreCase("")){
                                sp.setSelection(0);
                            } else if(val.equalsIgnoreCase("-1")){
                                sp.setSelection(0);
                            }else{
                                System.out.println("Value==>" + val);
                                int index = wordList1.indexOf(val);
                                System.out.println("index position==>" + index);
                                sp.setSelection(Math.max(index, 0));
                            }
                        }else {
                           System.out.println("Keep it as");
                        }
                    } else {
                        // An empty Data array, or any parse or cast failure, shows the shared
                        // popup and leaves the row's old options in place.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                // A null reply shows a connection error dialog; the row keeps its previous
                // options.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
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

    // List is "?<rows to show>|<rows to hide>"; the rows directly after question i are affected
    public void Show2(String List,int i){
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        // Example: "xQ2,Q3|Q4" at i=5 shows rows 6 and 7, then hides row 8; the hide group starts
        // right after the show group. With nothing after '|' ("xQ2|") there is no hide group.
        String s=List.substring(1);

        // A rule with no Q after its first character, such as the builder's placeholder text,
        // changes nothing.
        if(s.contains("Q")) {
            String que[] = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            System.out.println("how much to show length=>" + que[0].length());
            int pre=0;
            if(que[0].length()>0&&que[0].contains("Q")) {
                String val[] = que[0].split("[\\,]");
                System.out.println("Show2 length==>"+val.length);
                pre=val.length;
                for(int m=1;m<=val.length;m++) {
                    System.out.println("question show=>" + m);
                    // A rootView index past the last row throws, so a rule must not reach beyond
                    // the end of the form.
                    TableRow tbl = rootView.get(i + m);
                    tbl.setVisibility(View.VISIBLE);
                }
            }

            if(que.length>1&&que[1].length()>0&&que[1].contains("Q")) {
                String val[] = que[1].split("[\\,]");
                System.out.println("Show2 length=>"+val.length);
                for(int m=1;m<=val.length;m++) {
                    System.out.println("question show=>" + m);
                    rootView.get(i + pre + m).setVisibility(View.GONE);
                }
            }
        }
    }
    // Inverse of Show2: hides the first group of rows and shows the second
    public void Hide2(String List,int i){
        // Example: "xQ2|Q4,Q5" at i=1 hides row 2, then shows rows 3 and 4. As in Show2, only the
        // number of entries matters, not the numbers after Q.
        String s=List.substring(1);
        if(s.contains("Q")) {
            String que[] = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            int valInt=0;
            if(que[0].length()>0&&que[0].contains("Q")) {
                String val[] = que[0].split("[\\,]");
                System.out.println("Hide2 length==>"+val.length);
                valInt=val.length;
                for(int m=1;m<=val.length;m++) {
                    System.out.println("question Hide=>" + m);
                    rootView.get(i + m).setVisibility(View.GONE);
                }
            }

            if(que.length>1&&que[1].length()>0&&que[1].contains("Q")) {
                String val[] = que[1].split("[\\,]");
                System.out.println("Hide2 length=>"+val.length);
                for(int m=1;m<=val.length;m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tbl = rootView.get(i + valInt + m);
                    tbl.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Posts the collected answers once loopQuestions has found no blank; a progress dialog covers
     * the request.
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
            // AppConstant.NewSite is a path segment. The body carries the key, the proposal id and
            // the answers array under response, with error left empty.
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" +AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);
                System.out.println("final JSON Created ==>"+json.toString());

            } catch (JSONException e) {
            }
            // jsonArray is read here on the background thread, after loopQuestions has finished
            // filling it on the main thread.
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // The raw reply is toasted as text (a null reply shows as null), and the detail screen
            // opens whatever the reply was; this activity is not finished and stays behind it.
            responseValue = responseEnquiry;
            System.out.println("responseEnquiryList===>" + responseValue);
            dialog.dismiss();
            Toast.makeText(InspectionFormActivity.this,String.valueOf(responseValue), Toast.LENGTH_SHORT).show();
            Intent pDetail = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            pDetail.putExtra("ProposalID", proposalid);
            pDetail.putExtra("SiteVisitFlag", SiteVisitFlagval);
            startActivity(pDetail);
        }
    }

    /**
     * Loads the checklist definition with the saved answers for the chosen visit, and builds every
     * question row. It must run after SiteVisitDateid is known.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Text, Integer and Double rows whose question text equals one of these words, in the
         * cases listed, are shown at build time even when Visible is 0.
         */
        String Direction[]= {"EAST","East","SOUTH","South","WEST","West","NORTH","North"};
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The path carries the type, department, version and site settings from AppConstant
            // plus the proposal and visit ids; the reply's response array gives one object per
            // question in display order.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" +AppConstant.sType+"/"+ AppConstant.sMainType+"/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY +"/" +AppConstant.sVersion+"/"+ AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid;
            System.out.println("URL==>" + URL);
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
                    System.out.println("responce val===>"+proposals);
                    String Error =jsonObj.getString("error");
                    System.out.println("Error val===>"+Error);

                    // An empty list shows the popup and builds no rows.
                    if (proposals != null&&proposals.length() != 0) {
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
                        RemarkVal= new String[proposals.length()];
                        RefId= new int[proposals.length()];
                        Visible= new int[proposals.length()];
                        // Every key is read with a strict getter, so one missing or mistyped field
                        // throws, jumps to the catch, and leaves no rows built, since building
                        // starts only after this loop.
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
                            // A non-empty on-ground note gets a "# " prefix for display; an empty
                            // one stays empty so that its line is hidden below.
                            if(c.getString("OnGround").equalsIgnoreCase("")){OnGround[i] ="";}else{
                            OnGround[i] = "# "+c.getString("OnGround");
                            }
                        }

                        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                        llnew = (LinearLayout) findViewById(R.id.invisiblelay);
                        // Build one row per question: question text, answer control, on-ground note, remark
                        for (int i = 0; i < proposals.length(); i++) {

                            // Each row takes the question index as its view id and starts white;
                            // label rows are tinted later.
                            TableRow trow = new TableRow(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            trow.setId(i);
                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);

                            TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setWidth(700);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            // Label rows show the question alone, or add the saved value when
                            // RefId is positive. Example: question Plot with value 12 shows
                            // Plot-12; an empty question shows just 12.
                            if (ControlType[i].equalsIgnoreCase("lable")){
                                tv.setText(Question[i]);
                                if(RefId[i]>0) {
                                    if(Question[i].equals("")){
                                        tv.setText(ValuesOfQuestion[i]);
                                    }else{
                                        tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);
                                    }
                                }
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                            }else{
                                tv.setText("Q. " + Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }
                            ln1.addView(tv);

                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1f);

                            // For radios only two pieces are used: the texts part (before $ in the
                            // part before ##) and, when the part after ## has a Q, the first
                            // $-piece of that part as the show/hide rule.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                if(OptionValues[i].contains("##")){

                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    if(separated[0].contains("$")){
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if(separated[1].contains("Q")){
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
                                    }
                                }
                                // Exactly two buttons are built, with ids 0 and 1 inside the
                                // group; loopQuestions and DisplaySaveQuestions rely on those ids.
                                final RadioButton[] rb = new RadioButton[2];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                final int a=i;
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);

                                    for (int m = 0; m <2; m++) {
                                    // Both buttons capture the same rule: the first $-piece after
                                    // ##, or the placeholder when there is none.
                                    final String SecValuseparated1=SecValuseparated[0];
                                    rb[m] = new RadioButton(InspectionFormActivity.this);

                                    // The texts part split on | supplies entries 1 and 2 as the
                                    // button labels, and entry 0 is skipped. Example: "x|Yes|No"
                                    // labels the buttons Yes and No.
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        rb[m].setId(m);
                                        // Clicking the first button runs Show2 with the rule and
                                        // clicking the second runs Hide2, so each choice reveals
                                        // one row group and hides the other.
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Show2(SecValuseparated1, a);
                                            }
                                        });
                                    } else {
                                        rb[m].setText(DisplayValue[2]);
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
                                // A saved 1 or 2 restores the first or second button; any other
                                // value leaves both unchecked. setChecked does not fire the click
                                // listeners, so restored answers do not apply the show/hide rule,
                                // and visibility comes from Visible.
                                if(ValuesOfQuestion[i].equalsIgnoreCase("1")){
                                    rb[0].setChecked(true);
                                }else if(ValuesOfQuestion[i].equalsIgnoreCase("2")){
                                    rb[1].setChecked(true);
                                }else{rb[0].setChecked(false);
                                    rb[1].setChecked(false);}
                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                ln2.addView(rg, 0);
                                if (Visible[i] == 0) {trow.setVisibility(View.GONE);}else{trow.setVisibility(View.VISIBLE);}
                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                // Combo rows get a visible spinner of option texts and a hidden
                                // spinner of option values at the same positions. Two rules drive
                                // them: the option rule from OptionValues and the dependency rule
                                // from DependentOnMe.
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
                                if(OptionValues[i].contains("##")){
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");

                                    if(separated[0].contains("$")){
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if(separated[1].contains("Q")){
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
                                    }

                                    // The rule part, with its first character dropped, splits on
                                    // '|' into one entry per option position; an option past the
                                    // last entry shows nothing. Example: "xQ1|Q1,Q2" picked at
                                    // position 1 shows the two rows after this one.
                                    if(SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }
                                // Each part loses its first character and splits on runs of |.
                                // Example: texts "#Select|Yes|No" and values "#-1|1|2" give
                                // [Select, Yes, No] and [-1, 1, 2].
                                MainValuseparated[0]=MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1]=MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);
                                // Hidden spinner holding the option values parallel to the display texts
                                Spinner spinner1 = new Spinner(InspectionFormActivity.this);

                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);
                                System.out.println("Data bind to spinner====");

                                final String Listval[]=AnsValuseparated;
                                final String val=SecValuseparated[0];
                                final int QuePos=i;
                                // Runs on every selection, including the spinner's first report of
                                // the restored selection once it is laid out, so option rules and
                                // dependent reloads also run for saved answers.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        if(val.contains("Q") && position < Listval.length){
                                            String Listval1=Listval[position];
                                            System.out.println("Selected Position=>"+position);
                                            DropDownShow(Listval1,position,QuePos);
                                        }else{
                                            System.out.println("===== No need to set listener====");}

                                        // A DependentOnMe value containing Q triggers reloads of
                                        // the rows after this one; the number of comma-separated
                                        // entries sets how many rows reload.
                                        if(DependentOnMe[QuePos].contains("Q")){
                                            System.out.println("======Dependent Question===");
                                            final String DependentQuestion=DependentOnMe[QuePos];

                                           // The parent value sent to dependents is read from the
                                           // hidden value spinner at the chosen position, so the
                                           // texts and values lists must have the same length.
                                           final String valueofIndexPosion=spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion==="+valueofIndexPosion);

                                            // Each dependent row preselects its own saved answer.
                                            DropDownValueChange(DependentQuestion,position,QuePos,valueofIndexPosion, "");

                                        }else{
                                            System.out.println("====== NO Dependent Question===");
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }

                                });
                                spinner.setLayoutParams(new LinearLayout.LayoutParams(520, 70));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
                                // The value spinner takes no space in the layout but stays as
                                // child 1 of the answer layout, where loopQuestions and the reload
                                // task find it.
                                spinner1.setVisibility(View.GONE);
                                    ln2.addView(spinner,0);
                                    ln2.addView(spinner1,1);
                                // An empty or "-1" saved value selects the first option; any other
                                // value selects the option whose value string matches exactly, or
                                // the first option when none does.
                                if(ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    spinner.setSelection(0);
                                } else if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
                                    spinner.setSelection(0);
                                }else{
                                    String a = ValuesOfQuestion[i];
                                    System.out.println("Value==>" + a);
                                    int index = spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>" + index);
                                    spinner.setSelection(Math.max(index, 0));
                                }

                                // Visible 0 starts the row hidden; rules can reveal it later.
                                if(Visible[i]==0){trow.setVisibility(View.GONE);}else{trow.setVisibility(View.VISIBLE);}
                            }else  if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                                // Multi-select rows show the choice as comma-joined text that
                                // opens a checklist dialog. Their answer lives only in that text,
                                // and loopQuestions maps it back to values.
                                if(Visible[i]==0){trow.setVisibility(View.GONE);}else{trow.setVisibility(View.VISIBLE);}
                                final int queval=i;
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
                                if(OptionValues[i].contains("##")){
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    System.out.println("First Part=>"+separated[0]);
                                    System.out.println("Second Part=>"+separated[1]);

                                    if(separated[0].contains("$")){
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                        System.out.println("CurrentString1=>"+CurrentString1);
                                        System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                                        System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                                    }
                                    System.out.println("Second Part=>"+separated[1]);
                                    if(separated[1].contains("Q")){
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
                                    } else{System.out.println("Not contains");}

                                    if(SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }
                                MainValuseparated[0]=MainValuseparated[0].substring(1);
                                final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1]=MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // The text view sits at child 0 of the answer layout, with a
                                // drop-down icon at child 1; loopQuestions reads the text from
                                // there.
                                TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);
                                // With no saved value the text reads Select. A saved value whose
                                // parts match no option leaves the text empty.
                                if(ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    popText.setText("Select");
                                }else{
                                    popText.setText(ValuesOfQuestion[i]);
                                    int count =  spinnerArray.size();
                                    // An option counts as selected when its value is one of the ';'-joined saved values
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // Example: a saved "10;30" with options A, B, C valued 10, 20, 30 shows "A,C".
                                    for (int r= 0;r<count;r++) {
                                        String compareval=spinnerArrayValue.get(r);
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)) {
                                            if(stringBuilder.length()!=0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(spinnerArray.get(r));
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder==="+stringBuilder);
                                        }
                                        else {
                                            System.out.println("=== not contain===");
                                        }
                                    }
                                    // The built texts replace the raw saved value that was set
                                    // just above.
                                    popText.setText(stringBuilder);
                                }
                                popText.setTextColor(Color.parseColor("#000000"));
                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);
                                // Only normal and large screens give the icon top padding, of 46
                                // and 24 pixels; other sizes keep none.
                                int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                                switch(screenSize) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0,46,0,0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0,24,0,0);
                                        break;
                                }
                                ln2.addView(popText,0);
                                ln2.addView(image,1);
                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final  CharSequence[] dialogList=spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];
                                        // The preset checks are the options whose texts are
                                        // shown now.
                                        for (int r= 0;r<count;r++) {
                                            if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())) {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            }
                                            else {
                                                System.out.println("=== not contain===");
                                                is_checked[r] = false;
                                            }
                                        }
                                        // The checked state lives in the dialog's list, so this
                                        // listener has nothing to track; OK reads the state back.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                            }
                                        });

                                        // OK joins the checked texts with commas in list order.
                                        // When nothing is checked the text becomes empty, which
                                        // loopQuestions counts as blank.
                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ListView list = ((AlertDialog) dialog).getListView();
                                                StringBuilder stringBuilder = new StringBuilder();

                                                for (int i = 0; i < list.getCount(); i++) {
                                                    boolean checked = list.isItemChecked(i);
                                                    if (checked) {
                                                        if (stringBuilder.length() > 0) stringBuilder.append(",");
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

                                        // Cancel resets the text to Select and discards the
                                        // earlier choice, so the row counts as blank until it is
                                        // chosen again.
                                        builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }
                                });
                            }
                            else if (ControlType[i].equalsIgnoreCase("Text")) {
                                // Text fields are prefilled with the saved answer. An empty saved
                                // answer leaves the field blank, which blocks saving while the row
                                // is visible.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(400);
                                edt.setTextSize(13);
                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i]==0){trow.setVisibility(View.GONE);}else{trow.setVisibility(View.VISIBLE);}
                                // A question whose text is a compass word overrides Visible 0 and
                                // is shown at build time.
                                if(Arrays.asList(Direction).contains(Question[i]))
                                { trow.setVisibility(View.VISIBLE);}
                            }
                            else if (ControlType[i].equalsIgnoreCase("Integer")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Integer fields use the number keyboard; Double fields add the
                                // decimal flag, so fractional input is possible only there.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);

                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i]==0){trow.setVisibility(View.GONE);}else{trow.setVisibility(View.VISIBLE);}
                                if(Arrays.asList(Direction).contains(Question[i]))
                                { trow.setVisibility(View.VISIBLE);}
                            }
                            else if (ControlType[i].equalsIgnoreCase("Double")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i]==0){trow.setVisibility(View.GONE);}else{trow.setVisibility(View.VISIBLE);}
                                if(Arrays.asList(Direction).contains(Question[i]))
                                { trow.setVisibility(View.VISIBLE);}
                            }
                            else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // Label rows hide their answer area and get a tinted background;
                                // they carry no control, and loopQuestions skips them.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if(Visible[i]==0){trow.setVisibility(View.GONE);}else{trow.setVisibility(View.VISIBLE);}
                            }
                            // Any positive RecordSubType adds an attachment icon after the answer
                            // control. The icon opens the image upload screen with the visit,
                            // proposal, person, question text and sub-type.
                            if (RecordSubType[i] > 0) {
                                final String Questionval=Question[i];
                                final int RecordSubTypeval=RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i=new Intent(InspectionFormActivity.this,ImageUploadActivity.class);
                                        i.putExtra("ScreenFlow","InspectionForm");
                                        i.putExtra("SiteVisitID",SiteVisitDateid);
                                        i.putExtra("ProposalID",proposalid);
                                        i.putExtra("PersonID",personid);
                                        i.putExtra("Question","Q. "+Questionval);
                                        i.putExtra("RecordSubType",RecordSubTypeval);
                                        startActivity(i);
                                    }
                                });
                                ln2.addView(img);
                            }
                            // The on-ground note, child 2, is hidden for labels and for empty or
                            // single-space notes.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>"+ OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);
                            if(ControlType[i].equalsIgnoreCase("lable"))
                            { ln3.setVisibility(View.GONE);}else if((OnGround[i]).equalsIgnoreCase(""))
                            { ln3.setVisibility(View.GONE);}else if((OnGround[i]).equalsIgnoreCase(" ")){ ln3.setVisibility(View.GONE);}
                            ln3.addView(ASPerPlan, 0);
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(110);

                            ln4.addView(Remark, 0);
                            // The remark field, at index 1 of child 3, is prefilled with the saved
                            // remark and is read back as Remarks for every non-label row.
                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);

                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);
                            if(ControlType[i].equalsIgnoreCase("lable"))
                            { ln4.setVisibility(View.GONE);}
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);
                            // Adding to rootView and main in the same pass keeps both in question
                            // order; every index-based lookup relies on this.
                            rootView.add(trow);
                            main.addView(trow);
                        }
                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    // Any failure while building shows the popup; rows already added stay on
                    // screen.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                // A null reply shows a connection error dialog and builds nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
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
     * Fetches the person's site visits for the proposal and picks the one at the intent's
     * position. Its id and number drive everything that is loaded and saved afterwards.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid+ "/" +AppConstant.AUTHENTICATION_KEY+ "/" +personid+ "/" +AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals != null&&proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());
                        for (int i = 0; i < proposals.length(); i++) {
                            // The entry at position is used, not entry i, and the loop breaks
                            // after one pass, so exactly one checklist load starts.
                            JSONObject c = proposals.getJSONObject(position);
                            // VisitedOn comes as "/Date(<millis>+<offset>)/"
                            String jsonDate = c.getString("VisitedOn");
                            // The millisecond part between /Date( and the first + must parse as a
                            // long. A value without + makes substring throw, which lands in the
                            // popup and stops the chain.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            sdf.format(myDate);
                            // These must be set before the checklist task starts, because its URL
                            // and every answer object use them.
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");

                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();
                            break;
                        }

                    } else {
                        // An empty visit list shows the popup, and the form never loads.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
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
     * Fetches the saved check flags for the visit and applies them to the rows' radio groups
     * through DisplaySaveQuestions.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // The fixed path segments after the key select the query; the visit id must already be
            // set.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/1/0/" + SiteVisitDateid + "/0/-1";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {

            System.out.println("previous saved data===>" + responseEnquiry1);
            if (responseEnquiry1 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    // Overwrites the shared proposals array, which DisplaySaveQuestions then uses
                    // as its loop bound.
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null&&proposals.length() != 0) {
                        Checked = new int[proposals.length()];
                        Description = new String[proposals.length()];
                        Remarks = new String[proposals.length()];
                        SiteVisitID = new int[proposals.length()];
                        Value = new int[proposals.length()];
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);
                            Checked[i] = c.getInt("Checked");
                            Description[i] = c.getString("Description");
                            Remarks[i] = c.getString("Remarks");
                            SiteVisitID[i] = c.getInt("SiteVisitID");
                            Value[i] = c.getInt("Value");
                        }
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
}
