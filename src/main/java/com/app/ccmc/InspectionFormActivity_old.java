/*
 * Builds and submits a site-visit inspection form for one proposal. On start it fetches the visit
 * list and takes the visit at the intent's position. From that visit's ids it loads the question
 * master list, the visit data with its block entries, and the building list, drawing rows into the
 * checklist tab and the Block Info tab. Question rows sit at the same index in main, in rootView
 * and in the parallel per-question arrays, and the show/hide and dropdown helpers reach dependent
 * rows by adding offsets to that index. Save reads the question rows into a JSON answer list,
 * posted only if every visible question is answered, then writes the Block Info texts back into
 * the loaded visit data and posts that. A confirm dialog can also send the final submission.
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

/**
 * All form state lives in fields shared by the UI thread and the AsyncTask inner classes. Each
 * doInBackground only reads fields (proposalid, SiteVisitDateid, jsonArray, CMDASiteVisitData)
 * that were set before its task was executed.
 */
public class InspectionFormActivity_old extends AppCompatActivity {
    //Varible declare
    JSONArray proposals = null;
    /**
     * Question table. Its child k is the row for question k, because only the master list task
     * adds rows to it and it adds them in question order.
     */
    TableLayout main;
    Button save;

    /**
     * Count of visible questions found unanswered in the last loopQuestions pass; zero is the only
     * value that lets the checklist post go ahead.
     */
    int uploadingFalg;
    /**
     * ParentID, MasterCheckListId, RecordSubType, RefId and Visible are indexed by question, as
     * filled by the master list. Checked, Value and SiteVisitID follow the saved-answer list
     * instead, and Buildingid follows the building list.
     */
    int[]ParentID, Checked, Value, SiteVisitID, MasterCheckListId,RecordSubType,RefId,Buildingid,Visible;
    /**
     * Code, ControlType, DependentOn, DependentOnMe, OnGround, Question, RemarkVal, OptionValues,
     * ServicePath and ValuesOfQuestion are indexed by question. BlockName, Parameter, Code_block,
     * ControlType_block and Value_block are indexed by CCBlockInfoList entry, and Value_block_new
     * is the edited copy of Value_block built at save time.
     */
    String[] Code, ControlType, DependentOnMe,BuildingName,BlockName,Parameter,Code_block,ControlType_block,ValuesOfQuestion,OnGround, Question,DependentOn,Description,RemarkVal,Remarks, OptionValues,ServicePath,Value_block,Value_block_new;
    TextView  textBA,loginName;
    EditText ApplicantName,InspectionDate,SiteAddress,ApplicantNO;
    /**
     * position picks which entry of the visit list is loaded. dropdownval and radiobuttonval hold
     * only the answer of the question currently being read in loopQuestions, and are overwritten
     * for each row.
     */
    int position, totalQueCount, personid,SiteVisitDateid,SiteVisitFlagval,proposalid,radiobuttonval, dropdownval;
    /**
     * BANO comes from the FileNo extra and is shown in the applicant number box; ProposalType is
     * read from preferences when the screen opens.
     */
    String BANO,ProposalType;
     /**
      * Building id of each CCBlockInfoList entry, matched against Buildingid to decide under which
      * building header the entry is drawn.
      */
     int[] RefId_block;
     /**
      * BlockLength is the CCBlockInfoList size. It stays 0 until GetCMDASiteVisitData succeeds,
      * and while it is 0 the block list draws only building headers.
      */
     int siteVisitNo,BlockLength;
     /**
      * Question rows in build order, so rootView.get(k) is question k's row. Show2, Hide2,
      * DropDownShow and the dropdown refill find dependent rows by adding an offset to a
      * question's index, so rows must never be inserted out of order.
      */
     ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    /**
     * Block Info table: building header rows, each followed by rows for the entries that belong to
     * that building.
     */
    TableLayout blockInfo;
    LinearLayout llnew;
     /**
      * Answer objects built by loopQuestions and read by JsonAsyncSaveSiteVisitMaster in the
      * background after loopQuestions has finished building it.
      */
     JSONArray jsonArray = new JSONArray();
    /**
     * Edited CCBlockInfoList built by loopBlockInfo just before it is put into CMDASiteVisitData.
     */
    JSONArray jsonArray_block =null;
    /**
     * Whole GetCMDASiteVisitData reply. Save replaces its CCBlockInfoList and posts every other
     * field exactly as loaded; it stays null if that load failed, which blocks the Block Info
     * post.
     */
    JSONObject CMDASiteVisitData=null;
    Button btnCheckList,btnBlockInfo,finalSubmission;
    ScrollView scrollView1,scrollView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_inspection_form);
        // Installs CustomExceptionHandler as the process-wide default for uncaught exceptions, so
        // it is in place before any loader starts.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ccmc_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'> CCMC Officials</font></b>"));
        Intent intentval = getIntent();
        // Missing extras read as 0 for the proposal id and position, and as null for FileNo.
        // position must be a valid index into the visit list, otherwise loading ends in the error
        // popup.
        proposalid = intentval.getIntExtra("Proposalid", 0);
        BANO = intentval.getStringExtra("FileNo");
        position = intentval.getIntExtra("position", 0);
        System.out.println("position==>"+position);
        // FromPage is read only when SiteVisitFlag is 1, and must then be present, because
        // equalsIgnoreCase is called on it directly.
        String FromPage = intentval.getStringExtra("FromPage");
        System.out.println("FromPage==>"+FromPage);

        // Invoking Save button
        save = (Button) findViewById(R.id.button);
        //invoking the table layout id
        main = (TableLayout) findViewById(R.id.linearLayout2);
        blockInfo = (TableLayout) findViewById(R.id.linearLayout3);

        //Displaying the person name on the login name label

        loginName = (TextView) findViewById(R.id.loginName);
        // PersonID goes into the visit-list URL and the attachment intent; the stored name and
        // designation string labels the screen, or an empty string when none is stored.
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", 0);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        //Getting ProposalType
        SharedPreferences ProTypePrefs = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = ProTypePrefs.getString("ProposalType","");

        //Getting Site Visit Flag value
        SharedPreferences SiteVisitFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs", 0);
        // Only the value 1 enables saving; the same value is also passed on to
        // ProposalDetailActivity after a successful checklist save.
        SiteVisitFlagval = SiteVisitFlagPrefs.getInt("SiteVisitFlag", 0);

        //Assign values
        ApplicantName =(EditText)findViewById(R.id.ApplicantName);
        InspectionDate=(EditText)findViewById(R.id.InspectionDate);
        SiteAddress =(EditText)findViewById(R.id.SiteAddress);
        ApplicantNO =(EditText)findViewById(R.id.ApplicantNo);

        //Invoking Buttons
        btnCheckList = (Button)findViewById(R.id.btnChecklist) ;
        btnBlockInfo = (Button)findViewById(R.id.btnBlockInfo);

        //Invoking ScrollView
        scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
        scrollView2 = (ScrollView)findViewById(R.id.scrollView2);

        //Calling Async method to load the site visit list
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        // Starts the load chain. Every other loader is started from this task's onPostExecute,
        // once the visit record id is known.
        jaJsonAsyncGetSiteVisitList.execute();

        btnCheckList.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The two tabs switch only by moving the underline drawable and swapping which
                // scroll view is visible; no data is reloaded or rebuilt.
                btnCheckList.setBackgroundResource(R.drawable.borderbottom);
                btnBlockInfo.setBackgroundResource(R.drawable.borderbottomremove);
                scrollView1.setVisibility(View.VISIBLE);
                scrollView2.setVisibility(View.GONE);
            }
        });

        btnBlockInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnCheckList.setBackgroundResource(R.drawable.borderbottomremove);
                btnBlockInfo.setBackgroundResource(R.drawable.borderbottom);

                scrollView1.setVisibility(View.GONE);
                scrollView2.setVisibility(View.VISIBLE);

            }
        });

        //Condition for displaying save button
        if(SiteVisitFlagval ==1)
        {
            // Save is shown for flag 1, except when the screen was opened from the Permit page;
            // any other flag value hides it.
            save.setVisibility(View.VISIBLE);
            if (FromPage.equalsIgnoreCase("Permit")) {
                save.setVisibility(View.GONE);
            }
        }
        else
        {
            save.setVisibility(View.GONE);
        }

        //Invoking Save button
        save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Posts the checklist answers, then loops Block Info and posts it
                loopQuestions(main);
                // Runs after loopQuestions whether or not the checklist post was started, so the
                // Block Info values are posted on their own even when a question is unanswered.
                loopBlockInfo(blockInfo);

            }
        });
    }

    /**
     * Reads each question row back by position, using the child tree built by the master list
     * task: ln child 1 holds the input and ln child 3 holds the remark box at index 1. Every
     * visible row of a known input type adds one object with the same keys, answered or not;
     * hidden rows and label rows add nothing.
     */
    private void loopQuestions(ViewGroup ll)
    {
        // jsonArray is started afresh here, so entries from an earlier call are not posted again.
        uploadingFalg =0;
        jsonArray = new JSONArray();

        for (int i = 0; i < ll.getChildCount(); i++)
        {

        }
        // Child i of ll is read as question i, so ll must hold only the question rows, in build
        // order. Before the master list has loaded, totalQueCount is 0: nothing is collected,
        // uploadingFalg stays 0, and the save posts an empty list.
        for (int i = 0; i < totalQueCount; i++)
        {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;

            // Rows hidden by Visible set to 0, or by a Show2, Hide2 or Hide toggle, are skipped,
            // so their answers are neither checked nor sent.
            if(tr.getVisibility() == View.VISIBLE)
            {
                if (ControlType[i].equalsIgnoreCase("lable")) {

                }

                if (ControlType[i].equalsIgnoreCase("Combo"))
                {
                    // For a Combo row, ln2 holds the label spinner at 0 and the hidden value
                    // spinner at 1. The attachment icon, if any, was inserted at 2 so these two
                    // indexes hold.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);

                    //Value
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);

                    //Find EditText
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // find selected Spinner Value
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval = -1;
                    } else {
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }

                    // Checking ValidationField
                    if (dropdownval == -1) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    //Set Data
                    try {
                        // Every answer object carries the master checklist id under SiteVisitID
                        // plus the loaded visit's record id and number; Checked and VerifiedFlag
                        // are always sent as zeros.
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

                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
                {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    // The text shown in the multi-select box, labels joined by commas, is the only
                    // record of the user's choice, so it is parsed back here.
                    final TextView txt = (TextView) ln2.getChildAt(0);
                    String temp = txt.getText().toString();
                    String[] stockArr = new String[1];
                    stockArr[0] = "HelloWorld";
                    String[] temValue = temp.split("[\\,]");
                    String[] AllquationList = new String[1];
                    String[] MainValuseparated = new String[1];
                    String[] SecValuseparated = new String[1];
                    MainValuseparated[0] = "HelloWorld";
                    SecValuseparated[0] = "HelloWorld";

                    // Checking OptionValues Exists in the Questions
                    if(OptionValues[i].contains("##"))
                    {
                        String[] separated = OptionValues[i].split("##");
                        //First Part$secondpart ##Q3|Q5$Q4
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

                    // Both halves before '##' drop their first character before splitting on '|'.
                    // For the part '#A|B|C$#1|2|3' the labels are A, B, C and the values 1, 2, 3.
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    //Combined part
                    List<String> spinnerArray=Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                    // Value Part
                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue=Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    StringBuilder stringBuilder = new StringBuilder();

                    // Values are collected in option order, not in the order shown, and joined by
                    // ';'. With labels A, B, C, values 1, 2, 3 and box text 'C,a', the result is
                    // '1;3'. Matching ignores case, and a label listed twice in the text adds its
                    // value twice.
                    for(int k =0; k<spinnerArray.size();k++)
                    {
                        for(int m=0; m<temValue.length; m++)
                        {
                            if((temValue[m]).equalsIgnoreCase(spinnerArray.get(k)))
                            {

                                if (stringBuilder.length() != 0) {
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }
                    }

                    System.out.println(" stringBuilder Value==>"+stringBuilder);

                    //Find EditText
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Checking ValidationField
                    if (stringBuilder.length() == 0)
                    {
                        uploadingFalg = uploadingFalg + 1;
                    }
                    JSONObject obj = new JSONObject();
                    //Set Data
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        // The StringBuilder itself is stored; the JSON writer turns it into its
                        // text when the request body is serialized.
                        obj.put("Value", stringBuilder);
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonArray.put(obj);
                }

                if (ControlType[i].equalsIgnoreCase("Radio"))
                {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);

                    //Find EditText
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // find selected Radio Button Value
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = -1;
                    }
                    else if(rg.getCheckedRadioButtonId() ==0)
                    {
                        radiobuttonval = 0;
                    }
                    else if(rg.getCheckedRadioButtonId() ==1)
                    {
                        radiobuttonval = 1;
                    }
                    else
                    {
                        radiobuttonval = 2;
                    }

                    // Checking ValidationField
                    if (radiobuttonval == -1)
                    {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    //Set Data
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
                // Text, Integer and Double rows are read the same way: the answer box is ln2 child
                // 0 and only an empty string counts as unanswered, so text of spaces alone is
                // accepted.
                if (ControlType[i].equalsIgnoreCase("Text"))
                {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    //Find EditText
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Checking ValidationField
                    if (edtText.getText().toString().equalsIgnoreCase(""))
                    {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    //Set Data
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        // The Editable is stored as is and written out as its text when the
                        // request body is built in the background task.
                        obj.put("Value", edtText.getText());
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonArray.put(obj);
                }
                if (ControlType[i].equalsIgnoreCase("Integer"))
                {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    //Find EditText
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Checking ValidationField
                    if (edtText.getText().toString().equalsIgnoreCase(""))
                    {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    //Set Data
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
                if (ControlType[i].equalsIgnoreCase("Double"))
                {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    //Find EditText
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Checking ValidationField
                    if (edtText.getText().toString().equalsIgnoreCase(""))
                    {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    //Set Data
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

        // Only a pass with no unanswered visible question starts the post; in the toast case
        // jsonArray stays built but is not sent.
        if(uploadingFalg ==0)
        {
            // Call Http POST Service
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        }
        else {
            Toast.makeText(this,"Please fill all site visit questions...",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds CCBlockInfoList from the Block Info rows into CMDASiteVisitData and posts it. Each
     * row's hidden marker TextView (ln child 1) gives its kind. "BuildingName" headers are
     * skipped, "lable" rows give an empty value, and other rows give the text of the EditText at
     * ln child 2.
     */
    private void loopBlockInfo(ViewGroup ll) {

        System.out.println("table row count===>"+ll.getChildCount());
        // Starts from the loaded values; each block row's id is its CCBlockInfoList index.
        List<String> Value_arrayList = new ArrayList<>(Arrays.asList(Value_block != null ? Value_block : new String[0]));
        // Each row of blockInfo is read by its hidden marker TextView, so only the building list
        // task may add rows to this table.
        for (int i = 0; i < ll.getChildCount(); i++)
        {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // Get LinearLayout Input
            LinearLayout ln = (LinearLayout) tr.getChildAt(0);
            TextView tv1 = (TextView) ln.getChildAt(1);

            System.out.println("control type===>"+tv1.getText().toString());
            String ControlType = tv1.getText().toString();

            // With loaded values 10, 4, 7, where entry 1 is an SB4 label row and entry 2's box now
            // reads 9, the list becomes 10, empty, 9.
            if (ControlType.equalsIgnoreCase("BuildingName")){

            }
            else if(ControlType.equalsIgnoreCase("lable")){
                Value_arrayList.set(tr.getId(), "");
            }
            else {
                EditText edt =(EditText)ln.getChildAt(2);
                String Value = edt.getText().toString();
                System.out.println("====Value==="+Value);
                // set throws if a row id is not below the loaded entry count. Block rows take ids
                // below BlockLength, which equals that count.
                Value_arrayList.set(tr.getId(), Value);
            }
        }

        // Convert ArrayList to Array
        System.out.println("Length of Value ArrayList==>"+Value_arrayList.size());
        // Value_block_new has the same length and order as Value_block, so index i still names the
        // i-th CCBlockInfoList entry.
        Value_block_new = new String[Value_arrayList.size()];
        for (int i = 0; i <Value_arrayList.size(); i++)
        {
            Value_block_new[i] = Value_arrayList.get(i);
        }
        System.out.println("Length of Value_block_new Array==>"+Value_block_new.length);

        // The i-th value is paired with the i-th CCBlockInfoList entry, whatever the order of the
        // rows. An entry whose RefId matches no building gets no row and keeps its loaded value.
        jsonArray_block = new JSONArray();
        for (int i = 0; i < Value_block_new.length; i++) {

            JSONObject obj = new JSONObject();

            try
            {
                // BlockName, Code, Parameter and RefId are sent back exactly as loaded; only Value
                // reflects what is on screen.
                obj.put("BlockName", BlockName[i]);
                obj.put("Code", Code_block[i]);
                obj.put("Parameter", Parameter[i]);
                obj.put("RefId", RefId_block[i]);
                obj.put("Value", Value_block_new[i]);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            jsonArray_block.put(obj);
        }

        System.out.println("====CCBlockInfoList:"+jsonArray_block.toString());

        //Removing CCBlockInfoList
        // CMDASiteVisitData is set only after GetCMDASiteVisitData succeeds. Before that it is
        // null, and nothing is posted.
        if (CMDASiteVisitData == null) {
            return;
        }
        // A JSONException from remove or put skips the post without any message to the user.
        try {
            System.out.println("Before:==="+CMDASiteVisitData);
            // The list is removed and put back under the same key, replacing the loaded entries
            // with the edited ones; all other fields of the reply are posted unchanged.
            CMDASiteVisitData.remove("CCBlockInfoList");
            System.out.println("remove:==="+CMDASiteVisitData);
            //Appending CCBlockInfoList
            CMDASiteVisitData.put("CCBlockInfoList", jsonArray_block);
            System.out.println("After:==="+CMDASiteVisitData);
            JsonAsyncsaveCMDASiteVisit jaJsonAsyncsaveCMDASiteVisit = new JsonAsyncsaveCMDASiteVisit();
            jaJsonAsyncsaveCMDASiteVisit.execute();
        } catch (JSONException e) {
        }

    }

    //showalert
    public void showAlert() {
        // Asks for confirmation before the final submission. The positive slot is labelled Cancel
        // and only closes the dialog. The negative slot, labelled OK, closes the dialog, finishes
        // the activity and then starts SaveFinalSiteVisitAsy.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to submit site visit?");
        // Setting "Cancel" Button
        alertDialog.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }

                });

        // Setting "OK" Button
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        InspectionFormActivity_old.this.finish();

                        //calling final submission

                        SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                        savefinal.execute();
                    }
                });

        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * For each saved entry i, treats child 1 of main's row i as a RadioGroup and checks the button
     * whose id equals Checked[i]. A Checked value outside 0 to 2 leaves the group as it is. The
     * saved list must be in the same order as the rows.
     */
    private void DisplaySaveQuestions(ViewGroup ll)
    {
        for (int i = 0; i < proposals.length(); i++)
        {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;

            RadioGroup rg = (RadioGroup) tr.getChildAt(1);
            for (int m = 0; m < 3; m++) {
                if (Checked[i] == m) {
                    rg.check(m);
                }
            }
        }
    }

    /**
     * Drops the first character of List. If the rest contains a 'Q', only row i+1 is hidden; the
     * '|' parts are logged but not counted. Row i+1 must exist in rootView.
     */
    public void Hide (String List,int i)
    {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s = List.substring(1);
        if(s.contains("Q"))
        {
            String[] que =s.split("[\\|]" );
            System.out.println("how much to hide=>"+que[0]);

            rootView.get(i+1);
            TableRow tb = rootView.get(i+1);
            tb.setVisibility(View.GONE);
        }
    }

    /**
     * Same parsing as Hide, but makes row i+1 visible; the number of questions named in List has
     * no effect.
     */
    public void Show (String List,int i)
    {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s = List.substring(1);
        if(s.contains("Q"))
        {
            String[] que =s.split("[\\|]" );
            System.out.println("how much to hide=>"+que[0]);

            rootView.get(i+1);
            TableRow tb = rootView.get(i+1);
            tb.setVisibility(View.VISIBLE);
        }
    }

    // This method Accepts List of Question for DropDown
    public void DropDownShow (String List,int postion,int i)
    {
        // Unlike Show2, List is used whole, with no first character dropped. For 'Q3,Q4' at
        // question i, rows i+1 and i+2 are made visible. Rows are only ever shown here, never
        // hidden; postion is only logged.
        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);

        if(List.contains("Q"))
        {
            String[] que =List.split("[\\,]" );
            System.out.println("how much to hide=>"+que.length);

            for(int a=1; a<=que.length; a++)
            {
                TableRow tb = rootView.get(i+a);
                System.out.println("display =>"+  i +a);
                tb.setVisibility(View.VISIBLE);
            }
        }
    }

    // This method Accepts List of Question for DropDown
    public void DropDownValueChange (String List,int postion,int i,String PositionVal,String val)
    {
        // For each of the N comma-separated entries in List, rows i+1 to i+N are refilled from the
        // server. The URL is AppConstant.URL followed by that row's ServicePath with "@ParentID"
        // replaced by PositionVal. With PositionVal "12" and a path "x/@ParentID", the request
        // goes to AppConstant.URL + "x/12". Each refill preselects its own row's saved value.
        System.out.println("List of change=>"+List);
        System.out.println("drop Down Position =>"+postion);
        System.out.println("Ques index =>"+i);
        System.out.println("Ques index =>"+val);

        if(List.contains("Q"))
        {
            String[] que =List.split("[\\,]" );
            System.out.println("how much to hide=>"+que.length);

            for(int a=1; a<=que.length; a++)
            {
                System.out.println("next row service path =>"+ServicePath[i+a]);
                // ServicePath must have entries up to i+N. Each request runs as its own task and
                // refills its row whenever that reply arrives, so replies may land in any order.
                String TempURL = AppConstant.URL+ServicePath[i+a].replace("@ParentID",PositionVal);
                System.out.println("Temp URL==>"+TempURL);
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i+a,ValuesOfQuestion[i+a]);
                ja.execute();
            }
        }

    }

    /**
     * The first character of List is dropped and the rest is split on '|'. The first part lists
     * rows to show and the second rows to hide, each counted by its comma-separated entries. For
     * "#Q3,Q4|Q5" at question i, rows i+1 and i+2 are shown and row i+3 is hidden. A part without
     * "Q" is skipped, and when the first part is skipped the hide range starts at i+1. Without
     * text after a '|', nothing is hidden.
     */
    public void Show2 (String List,int i)
    {
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s = List.substring(1);
        if(s.contains("Q"))
        {
            String[] que =s.split("[\\|]" );
            System.out.println("how much to show=>"+que[0]);
            System.out.println("how much to show length=>"+que[0].length());
            int pre =0;
            if(que[0].length() > 0 && que[0].contains("Q"))
            {
                String[] val = que[0].split("[\\,]" );
                System.out.println("Show2 length==>"+val.length);
                pre = val.length;
                for(int m=1; m<=val.length; m++)
                {
                    System.out.println("question show=>"+m);
                    rootView.get(i+m);
                    TableRow tb = rootView.get(i+m);
                    tb.setVisibility(View.VISIBLE);

                }

            }

            if(que.length > 1 && que[1].length() > 0 && que[1].contains("Q"))
            {
                String[] val = que[1].split("[\\,]" );
                System.out.println("Show2 length=>"+val.length);
                for(int m=1; m<=val.length; m++)
                {
                    System.out.println("question show=>"+m);
                    rootView.get(pre+i+m);
                    rootView.get(pre+i+m).setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Mirror of Show2, used by the second and third radio answers. After the first character is
     * dropped and the rest split on '|', rows counted by the first part are hidden, and rows
     * counted by the second part, starting right after them, are shown. For '#Q3|Q5,Q6' at
     * question i, row i+1 is hidden and rows i+2 and i+3 are shown. A part without 'Q' is skipped.
     */
    public void Hide2 (String List,int i) {
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);

            int valInt =0;
            if (que[0].length() > 0 && que[0].contains("Q")) {
                String[] val = que[0].split("[\\,]");
                System.out.println("Hide2 length==>" + val.length);
                valInt = val.length;
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    rootView.get(i + m);
                    rootView.get(i + m).setVisibility(View.GONE);
                }
            }

            if (que.length > 1 && que[1].length() > 0 && que[1].contains("Q")) {
                String[] val = que[1].split("[\\,]");
                System.out.println("Hide2 length=>" + val.length);
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    rootView.get(i + valInt + m);
                    TableRow tb = rootView.get(i + valInt + m);
                    tb.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches the answers stored for this visit and applies them through DisplaySaveQuestions. It
     * overwrites the shared proposals field with the saved list.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL uses the proposal, the authentication key and the visit record id set by the
            // visit list task; SiteVisitDateid is still 0 if that task has not finished.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/1/0/" + SiteVisitDateid + "/0/-1";
            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>"+responseEnquiry1);


            if (responseEnquiry1 != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    proposals = jsonObj.getJSONArray("response");


                    if((proposals == null) || (proposals.length()==0))
                    {
                        Utils.showPopUp(InspectionFormActivity_old.this);
                    }
                    else
                    {
//Assigning length to array's
                        Checked = new int[proposals.length()];
                        Description = new String[proposals.length()];
                        Remarks = new String[proposals.length()];
                        SiteVisitID = new int[proposals.length()];
                        Value = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++)
                        {
                            JSONObject c = proposals.getJSONObject(i);

                            // getInt throws for a missing or non-numeric field. That lands in the
                            // catch and shows the popup, leaving the arrays partly filled and no
                            // answers applied.
                            Checked[i] = c.getInt("Checked");
                            Description[i] = c.getString("Description");
                            Remarks[i] = c.getString("Remarks");
                            SiteVisitID[i] = c.getInt("SiteVisitID");
                            Value[i] = c.getInt("Value");

                        }
                        // Calling save methods
                        DisplaySaveQuestions(main);

                    }}
                catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity_old.this);
                }
            } else {
                // A null reply shows the connection error dialog; a reply that is not the expected
                // JSON shows the shared popup instead.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_old.this);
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
     * Posts the answers collected by loopQuestions, with a progress dialog shown for the whole
     * request.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(InspectionFormActivity_old.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }


        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
            System.out.println("URL=>"+URL);

            JSONObject json = null;
            try
            {
                // Create json object for the data
                json = new JSONObject();
                // The body wraps jsonArray under 'response', next to an empty 'error', the
                // authentication key and the proposal id.
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);
            } catch (JSONException e) {
            }

            String responseEnquiry = ServiceConnection.PostAPI(URL, json.toString());

            return responseEnquiry;
        }


        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);
            // The server's reply text itself is shown in the toast; only a null reply gets the
            // fixed 'Not Saved' message.
            dialog.dismiss();

            // showing the response on popup.

            Toast.makeText(InspectionFormActivity_old.this,
                    responseEnquiry != null ? responseEnquiry : "Site Visit Not Saved.", Toast.LENGTH_SHORT).show();

            //Intent for next Activity

            Intent intent = new Intent(InspectionFormActivity_old.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            if (responseEnquiry != null) {
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }

        }
    }

    /**
     * Posts CMDASiteVisitData, with the block values of the Block Info tab, to saveCMDASiteVisit.
     */
    public class JsonAsyncsaveCMDASiteVisit extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/saveCMDASiteVisit/"+AppConstant.NewSite;
            System.out.println("URL=>"+URL);
            // Reads CMDASiteVisitData on the worker thread, after loopBlockInfo has already
            // replaced its block list. The reply is returned, but no step acts on it, so no
            // message is shown for this post.
            return ServiceConnection.PostAPI(URL, CMDASiteVisitData.toString());
        }
    }

    /**
     * First loader: fetches the person's visits for this proposal and takes the one at the
     * intent's position.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL uses the proposal id, the authentication key, the person id from preferences
            // and AppConstant.NewSite.
            String URL = AppConstant.URLlink1+ "/GetSiteVisitsList/" +proposalid+ "/" + AppConstant.AUTHENTICATION_KEY 
                    + "/" + personid+"/"+AppConstant.NewSite;

            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {


            if (responseEnquiry != null) {

                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // This local array shadows the proposals field, which keeps whatever the other
                    // loaders have put there.
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    // An empty visit list shows the popup and starts no further loader, so the
                    // form stays empty.
                    if((proposals == null) || (proposals.length()==0))
                    {
                        Utils.showPopUp(InspectionFormActivity_old.this);
                    }
                    else{

                        System.out.println("query count=>" + proposals.length());

                        for (int i = 0; i < proposals.length(); i++) {
                            // Reads the entry at position, not at i. The loop body runs once
                            // because of the break below, so with one visit and position 1 the
                            // read throws and the popup is shown.
                            JSONObject c = proposals.getJSONObject(position);

                            // VisitedOn has the form '/Date(<ms>+<offset>)/'. The prefix is
                            // stripped and the digits before '+' parsed as milliseconds. A value
                            // without '+' makes indexOf return -1, substring throws, and the popup
                            // is shown.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            java.sql.Date myDate = new java.sql.Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String formattedDate = sdf.format(myDate);

                            // The visit record id and number must be set before the loaders below
                            // start: the master list URL uses the id, and every answer object
                            // sends both.
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");


                            // Calling Async method to populate list for question
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            // The three tasks share AsyncTask's default serial executor, so they
                            // run one after another in this order. The block list depends on this,
                            // since it reads the block arrays that GetCMDASiteVisitData fills in
                            // its onPostExecute.
                            jaJsonAsyncGetQueryList.execute();

                            //CMDASiteVisitData Call
                            JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData = new JsonAsyncGetCMDASiteVisitData();
                            jaJsonAsyncGetCMDASiteVisitData.execute();

                            //CMDACCBlockList Call
                            JsonAsyncCMDACCBlockList jaJsonAsyncCMDACCBlockList = new JsonAsyncCMDACCBlockList();
                            jaJsonAsyncCMDACCBlockList.execute();
                            break; // the visit at position is loaded once, whatever the number of visits

                        }
                    }
                }
                catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity_old.this);
                }
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_old.this);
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
     * Fetches the question definitions for this visit, fills the per-question arrays, then draws
     * one row per question into main and rootView.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Text, Integer and Double questions whose text is exactly one of these words are shown
         * even when Visible is 0. The match is case-sensitive, which is why both spellings are
         * listed.
         */
        String[] Direction = {"EAST","East", "SOUTH","South", "WEST","West", "NORTH","North"};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(InspectionFormActivity_old.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // The URL combines the AppConstant type, department, version, site and ULB fields with
            // the proposal id and the visit record id.
            String URL = AppConstant.URLlink1+"/GetSiteVisitMaster/"+AppConstant.sType+"/"+AppConstant.sMainType+"/"+AppConstant.sDeptId+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.sVersion+"/"+ AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid;

            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);

            // The progress dialog is dismissed before parsing, so a parse error leaves no spinner
            // behind.
            dialog.dismiss();

            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");

                    //Assigning counts
                    if((proposals == null) || (proposals.length()==0))
                    {
                        Utils.showPopUp(InspectionFormActivity_old.this);
                    }
                    else
                    {
                        // Set only after a non-empty list. loopQuestions walks this many rows, so
                        // rows and arrays must match one to one.
                        totalQueCount = proposals.length();

                        //Assigning length to array's
                        Code = new String[proposals.length()];
                        ControlType = new String[proposals.length()];
                        MasterCheckListId = new int[proposals.length()];
                        OptionValues = new String[proposals.length()];
                        ParentID = new int[proposals.length()];
                        Question = new String[proposals.length()];
                        ValuesOfQuestion = new String[proposals.length()];
                        OnGround = new String[proposals.length()];
                        RecordSubType = new int[proposals.length()];
                        DependentOn =new String[proposals.length()];
                        DependentOnMe =new String[proposals.length()];
                        ServicePath = new String[proposals.length()];
                        RemarkVal = new String[proposals.length()];
                        RefId = new int[proposals.length()];
                        Visible = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++)
                        {
                            JSONObject c = proposals.getJSONObject(i);

                            Code[i] = c.getString("Code");
                            ControlType[i] = c.getString("ControlType");
                            MasterCheckListId[i] = c.getInt("MasterCheckListId");
                            OptionValues[i] = c.getString("OptionValues");
                            ParentID[i] = c.getInt("ParentID");
                            Question[i] = c.getString("Question");
                            // Value holds the saved answer used to prefill each control. Its form
                            // depends on the control: an option value for Combo, '0', '1' or '2'
                            // for Radio, ';'-joined values for MultiSelectCombo, plain text
                            // otherwise.
                            ValuesOfQuestion[i] = c.getString("Value");
                            RecordSubType[i] = c.getInt("RecordSubType");
                            DependentOn[i] = c.getString("DependentOn");
                            DependentOnMe[i] = c.getString("DependentOnMe");
                            ServicePath[i] = c.getString("ServicePath");
                            RemarkVal[i] = c.getString("Remarks");
                            RefId[i] = c.getInt("RefID");
                            Visible[i] = c.getInt("Visible");

                            //OnGround
                            if((c.getString("OnGround").equalsIgnoreCase("")))
                            {
                                OnGround[i]= "";
                            }
                            else
                            {
                                OnGround[i]= "# "+c.getString("OnGround");
                            }



                        }

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);

                        //find linear placed row
                        llnew = (LinearLayout) findViewById(R.id.invisiblelay);


                        // Each question i gets a TableRow with id i and this tree: row, then a
                        // vertical ln holding ln1 (question text), ln2 (input), ln3 (OnGround
                        // note) and ln4 (remark label and box). loopQuestions and
                        // JsonAsyncFillDropDownData find controls only by these positions.
                        for (int i = 0; i < proposals.length(); i++) {

// Create table row
                            TableRow trow = new TableRow(InspectionFormActivity_old.this);
                            TableLayout.LayoutParams tableRowParams=
                                    new TableLayout.LayoutParams
                                            (TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);

                            int leftMargin=10;
                            int topMargin=2;
                            int rightMargin=10;
                            int bottomMargin=6;

                            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding( 5, 5, 5, 5 );
                            trow.setBackgroundColor( Color.parseColor("#ffffff"));
                            trow.setId(i);

                            LinearLayout ln = new LinearLayout(InspectionFormActivity_old.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

// LinearLayout for Question and Text View
                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity_old.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);

// Create text view
                            TextView tv = new TextView(InspectionFormActivity_old.this);
                            tv.setWidth(700);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));


                            String s = "lable";
                            // Label rows show the question text; when RefId is above 0 the loaded
                            // value is joined on with '-'. Question 'Floor' with value '3' reads
                            // 'Floor-3', and an empty question shows just '3'.
                            if (ControlType[i].equalsIgnoreCase(s)) {
                                tv.setText(Question[i]);
                                 if(RefId[i]>0){
                                     if(Question[i].equals("")){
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



// Add text view to LinearLayout
                            ln1.addView(tv);

                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity_old.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1);


                            // Radio takes its button labels from the part before '##'. The part
                            // after it, when it contains a 'Q', is split on '$', and its first
                            // piece drives Show2 and Hide2.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {

                                String[] MainValuseparated = new String[1];
                                String[] SecValuseparated = new String[1];
                                MainValuseparated[0] = "HelloWorld";
                                SecValuseparated[0] = "HelloWorld";

                                // Checking OptionValues Exists in the Questions
                                if(OptionValues[i].contains("##"))
                                {
                                    String[] separated = OptionValues[i].split("##");
                                    //First Part$secondpart ##Q3|Q5$Q4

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

                                RadioButton[] rb = new RadioButton[3];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity_old.this); //create the RadioGroup
                                // The group id is the checklist id. The buttons inside reuse ids
                                // 0, 1 and 2 in every group, and loopQuestions reads that id back
                                // as the answer.
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);
                                for (int m = 0; m < 3; m++)
                                {
                                    // The listeners capture the rules text and the question index.
                                    // Without a 'Q' rules part, the captured text is the array's
                                    // initial entry, which holds no 'Q', so clicks change no row.
                                    final String SecValuseparated1 = SecValuseparated[0];
                                    final int a = i;
                                    rb[m] = new RadioButton(InspectionFormActivity_old.this);

                                    // Labels are the '|' parts at indexes 1 to 3 of the text
                                    // before '$'; the part before the first '|' is never shown.
                                    // For 'x|Yes|No|NA' the buttons read Yes, No, NA; with
                                    // 'x|Yes|No' the third button repeats No.
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");

                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        rb[m].setId(m);

                                        // The first button runs Show2 on the rules and the other
                                        // two run Hide2, so the first part of the rules names the
                                        // rows tied to the first answer.
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                Show2(SecValuseparated1, a);
                                            }
                                        });
                                    }
                                    else if (m == 1) {
                                        rb[m].setText(DisplayValue[2]);
                                        rb[m].setId(m);

                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                Hide2(SecValuseparated1, a);

                                            }
                                        });
                                    }

                                    else if (m == 2) {
                                        rb[m].setText(DisplayValue.length > 3 ? DisplayValue[3] : DisplayValue[2]);
                                        rb[m].setId(m);

                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                                                     public void onClick(View v) {
                                                                         Hide2(SecValuseparated1, a);

                                                                     }
                                                                 });

                                    }

                                    rg.addView(rb[m]);
                                }

                                //Here displaying Values for Add and Modify.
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
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                ln2.addView(rg, 0);

                                // Visible 0 starts the row hidden. Only the show/hide helpers can
                                // reveal it, and loopQuestions skips it while it is hidden.
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {

                                // Combo reads OptionValues as labels '$' values, then '##', then
                                // rules. Labels and values pair by position, and the rules, after
                                // their first character is dropped, split on '|' into one entry
                                // per option position.
                                String[] MainValuseparated = new String[1];
                                String[] SecValuseparated = new String[1];
                                String[] AnsValuseparated = new String[1];
                                MainValuseparated[0] = "HelloWorld";
                                SecValuseparated[0] = "HelloWorld";
                                AnsValuseparated[0] = "HelloWorld";

                                if (OptionValues[i].contains("##")) {
                                    String[] separated = OptionValues[i].split("##");
                                    //First Part$secondpart ##Q3|Q5$Q4

                                    if (separated[0].contains("$")) {

                                        MainValuseparated = separated[0].split("[\\$]");

                                    }

                                    if (separated[1].contains("Q")) {

                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }

                                    //Removing # Value from String
                                    if (SecValuseparated[0].contains("Q")) {
                                        // For rules '#|Q3,Q4', the list becomes an empty entry and
                                        // 'Q3,Q4': picking option 0 shows nothing, and picking
                                        // option 1 shows the next two rows.
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        //Answers, seperated by |
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);

                                    }
                                }
                                final String[] Listval = AnsValuseparated;
                                final int QuePos = i;
                                // val is the rules text with its first character dropped; if it
                                // holds no 'Q', no option shows any row.
                                final String val = SecValuseparated[0];

                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                //Combined part
                                List<String> spinnerArray=Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                // Value Part
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final List<String> spinnerArrayValue=Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                Spinner spinner = new Spinner(InspectionFormActivity_old.this);

                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity_old.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                // Value
                                Spinner spinner1 = new Spinner(InspectionFormActivity_old.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity_old.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        //Dropdown text value change
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        // position is checked against Listval, so options past the
                                        // last rules entry show nothing.
                                        if(val.contains("Q") && position < Listval.length)
                                        {
                                            String Listval1 = Listval[position];

                                            System.out.println("Selected Position=>"+position);
                                            DropDownShow(Listval1,position,QuePos);
                                        }
                                        else
                                        {
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // Service call checking
                                        if(DependentOnMe[QuePos].contains("Q"))
                                        {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion=DependentOnMe[QuePos];
                                            String valueofIndexPosion =spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion==="+valueofIndexPosion);

                                            // Each refilled dropdown preselects its own saved value.
                                            DropDownValueChange(DependentQuestion,position,QuePos,valueofIndexPosion,"");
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

                                // The value spinner stays hidden; it exists only so that a label
                                // position can be turned into its value.
                                spinner1.setVisibility(View.GONE);

                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // setting selected Value to the Spinner
                                if(ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    spinner.setSelection(0);
                                }
                                else if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
                                    spinner.setSelection(0);
                                }
                                else {
                                    String a = ValuesOfQuestion[i];
                                    System.out.println("Value==>"+a);
                                    int index = spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>"+index);
                                    spinner.setSelection(Math.max(index, 0));
                                }
// Hide for Dependent questions

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }

                            else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {

                                // The index is copied for the dialog listener because i keeps
                                // changing.
                                final int queval = i;
                                String[] MainValuseparated = new String[1];
                                String[] SecValuseparated = new String[1];
                                String[] AnsValuseparated = new String[1];
                                MainValuseparated[0] = "HelloWorld";
                                SecValuseparated[0] = "HelloWorld";
                                AnsValuseparated[0] = "HelloWorld";

                                // Checking OptionValues Exists in the Questions
                                if(OptionValues[i].contains("##"))
                                {
                                    String[] separated = OptionValues[i].split("##");
                                    //First Part$secondpart ##Q3|Q5$Q4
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

                                    //Removing # Value from String
                                    if(SecValuseparated[0].contains("Q"))
                                    {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        //Answers, seperated by |
                                        String[] AnsValuseparated1 = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>"+AnsValuseparated1.length);

                                    }

                                }

                                // As in Combo, both halves before '##' drop their first character
                                // before splitting. A first part without '$' has no second entry,
                                // and this line then throws into the catch.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                //Combined part
                                final List<String> spinnerArray=Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                // Value Part
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final List<String> spinnerArrayValue=Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);

                                // An empty saved value shows 'Select'. Otherwise the ';'-joined
                                // saved values are turned back into labels in option order: labels
                                // A, B, C, values 1, 2, 3 and saved '3;1' show 'A,C'. If no value
                                // matches, the box ends up empty.
                                if(ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    popText.setText("Select");
                                }
                                else {

                                    popText.setText(ValuesOfQuestion[i]);

                                    // now compose a string using a StringBuilder
                                    int count = spinnerArray.size();

                                    StringBuilder stringBuilder = new StringBuilder();
                                    for(int r=0; r<count; r++)
                                    {
                                        String compareval = spinnerArrayValue.get(r);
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

                                ImageView image = new ImageView(InspectionFormActivity_old.this);
                                image.setImageResource(R.drawable.spinnertri);

                                // Normal screens pad the arrow 46 px from the top, large screens
                                // 24 px, and other sizes get no padding.
                                int screenSize = getResources().getConfiguration().screenLayout &
                                        Configuration.SCREENLAYOUT_SIZE_MASK;

                                switch(screenSize) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0,46,0,0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0,24,0,0);
                                        break;
                                    default:
                                        break;
                                }

                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                popText.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // The dialog lists the labels. Items named in the box's
                                        // current comma-separated text start checked, so 'Select'
                                        // or an empty box starts with none checked.
                                        CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(
                                                InspectionFormActivity_old.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];

                                        // Pre-checking items whose label is in the text shown
                                        for(int r=0; r<count; r++)
                                        {
                                            // The dialog starts from the current text of popText,
                                            // so a choice made earlier on this screen is kept.
                                            if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString()))
                                            {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            }else{
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }

                                        }

                                        builderDialog.setMultiChoiceItems(dialogList,is_checked,
                                                new DialogInterface.OnMultiChoiceClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int whichButton, boolean isChecked) {

                                                    }
                                                });

                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // OK rebuilds the box text from the dialog list's
                                                // checked items, joined by ',' with no spaces, which
                                                // is the form loopQuestions splits; checking nothing
                                                // leaves the box empty.
                                                ListView list = ((AlertDialog) dialog).getListView();
                                                // make selected item in the comma seprated string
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

                                        builderDialog.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Cancel resets the box to 'Select', dropping any
                                                        // earlier choice, and loopQuestions then counts the
                                                        // question as unanswered.
                                                        popText.setText("Select");
                                                    }
                                                });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }
                                });

                            }
                            else if (ControlType[i].equalsIgnoreCase("Text")) {
                                // The box starts with the saved value, so reopening a visit shows
                                // the stored answer for editing.
                                EditText edt = new EditText(InspectionFormActivity_old.this);
                                edt.setWidth(400);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

// Hide for Dependent questions

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                // A question named by one of the Direction words is shown whatever
                                // its Visible flag is.
                                if(Arrays.asList(Direction).contains(Question[i])){
                                      trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else if (ControlType[i].equalsIgnoreCase("Integer"))
                            {
                                EditText edt = new EditText(InspectionFormActivity_old.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Integer boxes accept only digits from the keyboard; Double boxes
                                // also allow a decimal point.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

// Hide for Dependent questions

                                if (Visible[i] == 0)
                                {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if(Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else if (ControlType[i].equalsIgnoreCase("Double")) {
                                EditText edt = new EditText(InspectionFormActivity_old.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

// Hide for Dependent questions

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if(Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase(s)) {
                                // Label rows hide the input line and use their own background, so
                                // they read as headings between questions.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
// Hide for Dependent questions

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }

                            //Onclick Listener to Launch Attachment Page
                            if (RecordSubType[i] > 0) {


                                // Questions with a positive RecordSubType get an attachment icon.
                                // The upload screen receives the visit record id, the proposal,
                                // the person, the question text and this subtype.
                                final int RecordSubTypeval = RecordSubType[i];

                                final String Questionval = Question[i];

                                ImageView img = new ImageView(InspectionFormActivity_old.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);

                                img.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        Intent intent = new Intent(InspectionFormActivity_old.this, ImageUploadActivity_Rest.class);
                                        //Here you need to pass RecordSubType for Images to be uploaded

                                        intent.putExtra("ScreenFlow", "InspectionForm");
                                        intent.putExtra("SiteVisitID", SiteVisitDateid);
                                        intent.putExtra("ProposalID", proposalid);
                                        intent.putExtra("PersonID", personid);
                                        intent.putExtra("Question", "Q. " + Questionval);
                                        intent.putExtra("RecordSubType", RecordSubTypeval);
                                        startActivity(intent);
                                    }
                                });

                                // Inserted at index 1 of ln2, or after the value spinner in a
                                // Combo row, so that spinner stays at index 1.
                                ln2.addView(img, ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);

                            }

                            // ln3 holds the OnGround note as child 0; nothing reads it back at
                            // save time.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity_old.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);

// Create text view
                            TextView ASPerPlan = new TextView(InspectionFormActivity_old.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);

// Add text view to LinearLayout
                            if (ControlType[i].equalsIgnoreCase(s) || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }

                            ln3.addView(ASPerPlan, 0);

//Remark Label
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity_old.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);

                            TextView Remark = new TextView(InspectionFormActivity_old.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(110);
                            ln4.addView(Remark, 0);

//Remark Edit Text
                            EditText edtRemark = new EditText(InspectionFormActivity_old.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);

//Hide the remark row for labels
                            if (ControlType[i].equalsIgnoreCase(s)) {
                                ln4.setVisibility(View.GONE);

                            }

                            // The order of these adds fixes ln children 0 to 3. rootView.add and
                            // main.addView run together, so both keep the question index as the
                            // row's position.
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
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity_old.this);
                }

            }
            else
            {
// Show message while server connection failed.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_old.this);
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
     * Fetches options for one dependent Combo row and swaps the adapters of both its spinners:
     * labels from each 'Text' and values from each 'Value' in the reply's 'Data' array.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        String TempURL;
        int QuestionIndex;
        String val;

        public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex,String val) {
            this.TempURL = TempURL;
            this.QuestionIndex= QuestionIndex;
            this.val = val;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = TempURL;
            System.out.println("URL=>"+URL);

            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);


            if (responseEnquiry != null) {

                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // This local array shadows the proposals field. An empty 'Data' shows the
                    // popup and leaves the row's earlier options in place.
                    JSONArray proposals = jsonObj.getJSONArray("Data");

                    System.out.println("query count=>" + proposals.length());

                    // Filling DropDowns

                    if((proposals == null) || (proposals.length()==0))
                    {
                        Utils.showPopUp(InspectionFormActivity_old.this);
                    }

                    else if(proposals.length()>0)
                    {

                        String[] Text = new String[proposals.length()];
                        String[] Value = new String[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            Text[i]=c.getString("Text");
                            Value[i]=c.getString("Value");

                        }

                        // QuestionIndex is a rootView index. ln2 children 0 and 1 must be the two
                        // spinners, so the target row must be a Combo row.
                        TableRow tr =  rootView.get(QuestionIndex);

                        System.out.println("QuestionIndex=>"+QuestionIndex);
                        System.out.println("child Count=>"+tr.getChildCount());

                        LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                        System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                        System.out.println("child At 1 of ln=>"+ln.getChildAt(1));

                        LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                        System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
                        Spinner sp = (Spinner) ln2.getChildAt(0);
                        Spinner sp1 = (Spinner) ln2.getChildAt(1);

                        // Text and Value are copied into lists so the two adapters hold entries in
                        // the same order, keeping label and value positions paired.
                        List<String> wordList = new ArrayList<>(Arrays.asList(Text));
                        List<String> wordList1 = new ArrayList<>(Arrays.asList(Value));

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                InspectionFormActivity_old.this, android.R.layout.simple_list_item_activated_1, wordList);
                        sp.setAdapter(spinnerArrayAdapter);


                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                InspectionFormActivity_old.this, android.R.layout.simple_list_item_activated_1, wordList1);
                        sp1.setAdapter(spinnerArrayAdapter1);

                        // With values '5', '7' and val '7', position 1 is selected; '', '-1' or a
                        // value not in the list selects position 0.
                        if(val.equalsIgnoreCase("")){
                            sp.setSelection(0);
                        }
                        else if(val.equalsIgnoreCase("-1")){
                            sp.setSelection(0);
                        }
                        else {

                            System.out.println("Value==>"+val);
                            int index = wordList1.indexOf(val);
                            System.out.println("index position==>"+index);
                            sp.setSelection(Math.max(index, 0));
                        }

                    }

                    else{
                        System.out.println("Keep it as");
                    }

                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity_old.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity_old.this);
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
     * Draws Block Info: one header row per building, followed by a row for each CCBlockInfoList
     * entry whose RefId equals that building's id.
     */
    public class JsonAsyncCMDACCBlockList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(InspectionFormActivity_old.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params)
        {
            String URL=AppConstant.URLlink1 + "/CMDACCBlockList/"+proposalid;

            System.out.println("URL==>"+URL);
            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry)
        {
            System.out.println("responseEnquiryList===>"+responseEnquiry);
            dialog.dismiss();
            // A null reply shows the popup and draws nothing, so the Block Info tab stays empty.
            if (responseEnquiry == null) {
                Utils.showPopUp(InspectionFormActivity_old.this);
                return;
            }
            // This local jsonArray shadows the answer array field, which is left untouched.
            JSONArray jsonArray = null;
            try {
                // The reply is a top-level JSON array of buildings, not an object with a
                // 'response' key as in the other loaders.
                jsonArray= new JSONArray(responseEnquiry);
                System.out.println("building length===>"+jsonArray.length());

                if(jsonArray.length()==0){
                    Utils.showPopUp(InspectionFormActivity_old.this);
                }
                else {
                    //json parse data
                    System.out.println("query count=>" + jsonArray.length());

                    BuildingName = new String[jsonArray.length()];
                    Buildingid = new int[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject c = jsonArray.getJSONObject(i);
                        BuildingName[i] = c.getString("BuildingName");
                        Buildingid[i] = c.getInt("BuildingId");
                        System.out.println("BuildingName[i]"+BuildingName[i]);
                    }

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
// Create table row
                        TableRow trow = new TableRow(InspectionFormActivity_old.this);
                        TableLayout.LayoutParams tableRowParams=
                                new TableLayout.LayoutParams
                                        (TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);

                        int leftMargin=10;
                        int topMargin=2;
                        int rightMargin=10;
                        int bottomMargin=6;

                        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                        trow.setLayoutParams(tableRowParams);
                        trow.setPadding( 5, 5, 5, 5 );
                        trow.setBackgroundColor( Color.parseColor("#ffffff"));
                        // Header rows reuse ids 0 to n-1, but their hidden 'BuildingName' marker
                        // makes loopBlockInfo skip them, so these ids are never used as entry
                        // indexes.
                        trow.setId(i);

                        LinearLayout ln1 = new LinearLayout(InspectionFormActivity_old.this);
                        ln1.setOrientation(LinearLayout.VERTICAL);
// Create text view
                        TextView tv = new TextView(InspectionFormActivity_old.this);
                        tv.setWidth(700);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        System.out.println("BuildingName[i]==>"+BuildingName[i]);
                        tv.setText(BuildingName[i]);

                        TextView tv1 = new TextView(InspectionFormActivity_old.this);
                        tv1.setWidth(100);
                        tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        tv1.setText("BuildingName");
                        // Hidden marker read by loopBlockInfo to tell header rows from entry rows.
                        tv1.setVisibility(View.GONE);

// Add text view to LinearLayout
                        ln1.addView(tv,0);
                        ln1.addView(tv1,1);
                        ln1.setBackgroundColor(Color.parseColor("#fff3cc"));
                        trow.addView(ln1);
                        blockInfo.addView(trow);

                        // Entries appear under their building in CCBlockInfoList order, each as a
                        // row whose id is the entry index j, which loopBlockInfo uses to write the
                        // value back.
                        for(int j=0; j<BlockLength; j++)
                        {
                            if (Buildingid[i] ==RefId_block[j]) {

                                TableRow trow1 = new TableRow(InspectionFormActivity_old.this);
                                tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                                trow1.setLayoutParams(tableRowParams);
                                trow1.setPadding(5, 5, 5, 5);
                                trow1.setBackgroundColor(Color.parseColor("#ffffff"));
                                trow1.setId(j);

// LinearLayout
                                LinearLayout ln1_b = new LinearLayout(InspectionFormActivity_old.this);
                                ln1_b.setOrientation(LinearLayout.VERTICAL);

// Create text view
                                TextView tv_b = new TextView(InspectionFormActivity_old.this);
                                tv_b.setWidth(700);
                                tv_b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                                String s = "Parameter[j]==>";
                                System.out.println(s + Parameter[j]);
                                tv_b.setText(Parameter[j]);
                                tv_b.setTextColor(Color.parseColor("#000000"));

                                TextView tv1_b = new TextView(InspectionFormActivity_old.this);
                                tv1_b.setWidth(100);
                                tv1_b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                tv1_b.setVisibility(View.GONE);
                                // Codes SB4 and SB9 are drawn as labels with marker 'lable' and no
                                // box. Every other entry gets marker 'text' and an EditText at ln
                                // child 2, prefilled with its loaded value.
                                if (Code_block[j].equalsIgnoreCase("SB4") || Code_block[j].equalsIgnoreCase("SB9")) {
// Add text view to LinearLayout
                                    ln1_b.addView(tv_b, 0);
                                    tv1_b.setText("lable");
                                    ln1_b.addView(tv1_b, 1);
                                    ln1_b.setBackgroundColor(Color.parseColor("#E8E8E8"));
                                }
                                else {
                                    tv1_b.setText("text");

                                    EditText edt_b = new EditText(InspectionFormActivity_old.this);
                                    edt_b.setWidth(700);
                                    edt_b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                                    String s1 = "Parameter[j]==>";
                                    System.out.println(s1 + Parameter[j]);


                                    edt_b.setText(Value_block[j]);
                                    edt_b.setTextSize(13);

// Add text view to LinearLayout
                                    ln1_b.addView(tv_b, 0);
                                    ln1_b.addView(tv1_b, 1);
                                    ln1_b.addView(edt_b, 2);
                                }
                                trow1.addView(ln1_b);
                                blockInfo.addView(trow1);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A JSON error is only logged; rows added before the error stay on screen and no
                // popup is shown.
                System.out.println("JSONException==>"+e.toString());
            }

        }
    }

    /**
     * Loads the visit's header fields and its CCBlockInfoList, keeping the whole reply for the
     * Block Info save.
     */
    public class JsonAsyncGetCMDASiteVisitData extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(InspectionFormActivity_old.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetCMDASiteVisitData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY;

            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>"+responseEnquiry);
            // A null reply leaves CMDASiteVisitData null, so a later save posts only the
            // checklist.
            dialog.dismiss();

            // A null response leaves the header fields empty without any message; a JSON error
            // shows the error popup.
            if (responseEnquiry != null) {

                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // CMDASiteVisitData is assigned before the field reads below, so a reply
                    // missing any of them is reset to null by the catch.
                    CMDASiteVisitData = new JSONObject(responseEnquiry);

                    String applicantName =jsonObj.getString("ApplicantName");
                    ApplicantName.setText(applicantName);

                    String inspectionDate= jsonObj.getString("SiteInspectionDate");
                    InspectionDate.setText(inspectionDate);

                    String siteAddress= jsonObj.getString("SiteAddress");
                    SiteAddress.setText(siteAddress);

                    // The applicant number box shows the FileNo extra, not a value from this
                    // reply.
                    ApplicantNO.setText(BANO);

                    JSONArray jsonArray = jsonObj.getJSONArray("CCBlockInfoList");
                    System.out.println("json length for blocks==>"+jsonArray.length());

                    //Assigning values to Block variables and there array initialization
                    if((jsonArray == null) || (jsonArray.length()==0))
                    {
                        Utils.showPopUp(InspectionFormActivity_old.this);
                    }
                    else{
                        System.out.println("query count=>" + jsonArray.length());
                        BlockLength = jsonArray.length();
                        BlockName = new String[jsonArray.length()];
                        ControlType_block = new String[jsonArray.length()];
                        Code_block = new String[jsonArray.length()];
                        Parameter = new String[jsonArray.length()];
                        RefId_block = new int[jsonArray.length()];
                        Value_block = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject c = jsonArray.getJSONObject(i);
                            BlockName[i] = c.getString("BlockName");
                            ControlType_block[i] = c.getString("BlockName");
                            Code_block[i] = c.getString("Code");
                            Parameter[i] = c.getString("Parameter");
                            RefId_block[i] = c.getInt("RefId");
                            Value_block[i] = c.getString("Value");
                        }
                    }

                }
                catch (JSONException ex)
                {
                    CMDASiteVisitData = null;
                    Utils.showPopUp(InspectionFormActivity_old.this);
                }
            }
        }
    }

    /**
     * Final submission: a GET on SaveFinalSiteVisit with the proposal and visit record ids,
     * started from the confirm dialog.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // SiteVisitDateid comes from the visit list task; it is 0 if that task never set it.
            String URL = AppConstant.URLlink1+"/SaveFinalSiteVisit/"+proposalid+"/"+SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;
            String responseEnquiry2 = ServiceConnection.GetAPI(URL);

            return responseEnquiry2;
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {

            // Only a reply equal to 'true', ignoring case, counts as submitted; null or any other
            // text shows the failure toast.
            if(responseEnquiry2 != null && responseEnquiry2.equalsIgnoreCase("true"))
            {
                // showing the response on popup.
                Toast.makeText(InspectionFormActivity_old.this,"Site Visit Submitted.", Toast.LENGTH_LONG).show();
            }

            else
            {
                Toast.makeText(InspectionFormActivity_old.this,"Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }

        }
    }

}
