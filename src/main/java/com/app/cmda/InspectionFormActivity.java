/*
 * Loads one site visit's inspection checklist and block details for a proposal from web services,
 * builds both forms as rows of views at run time, and posts the user's answers back. onCreate
 * starts JsonAsyncGetSiteVisitList, which picks the visit at the intent's position, stores its ID
 * and number, and then starts two loaders. JsonAsyncGetQueryCheckListMasterList fills the
 * per-question arrays and adds one row per question to main and rootView.
 * JsonAsyncGetCMDASiteVisitData fills the header fields, keeps the whole reply in
 * CMDASiteVisitData and adds block rows to blockInfo. The per-question arrays, main's children and
 * rootView share one index, and the show and hide helpers address rows as offsets from a
 * question's index. The save button runs loopQuestions, which reads each visible row back by child
 * position and posts the answers only when all are filled, and then loopBlockInfo, which writes
 * the block values into CCBlockInfoList and posts the whole object.
 */
package com.app.cmda;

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
 * Fields are shared between the UI thread and the AsyncTask inner classes. Their doInBackground
 * methods read proposalid, personid, SiteVisitDateid, jsonArray and CMDASiteVisitData, so each of
 * these is set on the UI thread before the task that reads it is started.
 */
public class InspectionFormActivity extends AppCompatActivity {

    /**
     * Header fields: the first three are filled from the GetCMDASiteVisitData reply, and
     * ApplicantNO shows BANO, the intent's "FileNo" extra.
     */
    EditText ApplicantName,InspectionDate,SiteAddress,ApplicantNO;
    String ProposalType,BANO;
    TextView loginName;
    /**
     * main receives one row per checklist question, in reply order. blockInfo receives one row per
     * block entry whose type is TextBox or Lable.
     */
    TableLayout main,blockInfo;
    /**
     * Checked, SiteVisitID, Value, Description and Remarks are sized and filled only by
     * GetSiteVisitCheckListData from its own reply. The other per-question arrays come from the
     * master list.
     */
    int[]  Checked;
    int[] SiteVisitID;
    int[] Value;
    /**
     * Per-question ID, sent as RefID with each answer. For a lable row, a value above zero also
     * makes the row text include the saved value.
     */
    int[] RefId;
    int[] RecordSubType;
    int[] ParentID;
    /**
     * Zero makes a question's row start hidden, and any other value starts it shown. For Text,
     * Integer and Double rows the Direction check can override this.
     */
    int[] Visible;
    String[] Description;
    /**
     * Per-question widget kind, matched ignoring case against Radio, Combo, MultiSelectCombo,
     * Text, Integer, Double and lable. Any other kind gets a row with an empty input layout, and
     * loopQuestions sends nothing for it.
     */
    String[] ControlType;
    String[] Code;
    String[] Remarks;
    /**
     * Per-question option text, parsed the same way by the row builder and by loopQuestions. It is
     * split once on "##". The first part is split on "$" into labels and values, each losing its
     * first character and then split on runs of "|". For example "|Yes|No$|1|0##..." gives labels
     * [Yes, No] and values [1, 0], matched by position. The part after "##" holds the row lists
     * that show and hide the following questions.
     */
    String[] OptionValues;
    /**
     * Saved answer per question, from the reply's "Value". It preselects or prefills the row's
     * input when the row is built, and is passed to JsonAsyncFillDropDownData when a dependent
     * list reloads.
     */
    String[] ValuesOfQuestion;
    String[] DependentOn;
    /**
     * A "Q" anywhere in a Combo question's entry makes each selection reload the drop-downs of the
     * rows after it through DropDownValueChange.
     */
    String[] DependentOnMe;
    String[] Question;
    /**
     * Either empty, or the reply's "OnGround" text prefixed with "# ". It is shown in italics
     * under the question when not empty.
     */
    String[] OnGround;
    /**
     * The block arrays in this group share the index of the CCBlockInfoList entries in the
     * GetCMDASiteVisitData reply.
     */
    String[] Code_block;
    String[] RemarkVal;
    /**
     * Per-question ID, sent as SiteVisitID in each answer and used as the view id of a Radio
     * question's group.
     */
    int[] MasterCheckListId;
    String[] ControlType_block;
    String[] RefId_block;
    String[] Value_block;
    /**
     * Values read back from blockInfo's rows at save, one per row. Lable rows get an empty string.
     */
    String[] Value_block_new;
    String[] Parameter;
    String[] BlockName;
    /**
     * Scratch results reused for each row in loopQuestions. -1 marks an unanswered Combo or Radio
     * question.
     */
    int dropdownval,radiobuttonval;
    /**
     * uploadingFalg counts unanswered visible questions during one save, and totalQueCount is the
     * number of questions loaded. siteVisitNo and SiteVisitDateid come from the chosen visit and
     * are sent with every answer.
     */
    int personid,totalQueCount,uploadingFalg,SiteVisitFlagval,siteVisitNo,SiteVisitDateid;
    Button btnCheckList,btnBlockInfo;
    LinearLayout llnew;
    /**
     * position picks the visit from the visit list reply and defaults to 0. proposalid defaults to
     * 0 when the intent lacks it.
     */
    int position,BlockLength,proposalid;
    ScrollView scrollView1,scrollView2;
    /**
     * The last checklist array parsed. It is reassigned by the master list task and by
     * GetSiteVisitCheckListData, and DisplaySaveQuestions loops over its length.
     */
    JSONArray proposals = null;
    /**
     * Question rows in build order, so rootView.get(k) is question k's row. The show and hide
     * helpers index it by offsets from a question and throw IndexOutOfBoundsException past the
     * end.
     */
    ArrayList<TableRow> rootView  = new ArrayList<>();
    String[] ServicePath;

    /**
     * Answers built by loopQuestions and posted by JsonAsyncSaveSiteVisitMaster. The array is
     * replaced on each save, not appended to.
     */
    JSONArray jsonArray = new JSONArray();
    JSONArray jsonArray_block = null;
    /**
     * The block reply kept as a whole. It is null until the reply parses, and is set back to null
     * on a parse error, which makes loopBlockInfo refuse to post.
     */
    JSONObject CMDASiteVisitData = null;

    Button save,finalSubmission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmda_activity_inspection_form);

        // Sets the handler for uncaught exceptions on every thread of the process that has none of
        // its own, not only this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.cmda_activitylogo);
        getSupportActionBar().setTitle( Html.fromHtml(("<b><font color='#ffffff'> CMDA</font></b>")));

        // Extras: the proposal ID, the file number shown as the applicant number, and the index of
        // the visit to load.
        proposalid = getIntent().getIntExtra("Proposalid",0);
        BANO = getIntent().getStringExtra("FileNo");
        position = getIntent().getIntExtra("position",0);
        System.out.println("position==>"+position);
        // FromPage is read only when the site visit flag is 1. In that case it must be present,
        // since equalsIgnoreCase is called on it.
        String FromPage = getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>"+FromPage);

        save = (Button) findViewById(R.id.button);
        main = (TableLayout)findViewById(R.id.linearLayout2);
        blockInfo = (TableLayout)findViewById(R.id.linearLayout3);
        loginName = (TextView)findViewById(R.id.loginName);
        // The logged-in person's ID goes into the visit list URL and the attachment screen's
        // extras. The stored name and designation label the screen.
        SharedPreferences myPrefspersonid= getSharedPreferences("targetPrefs", 0);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences sharedpreferencesFC = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = sharedpreferencesFC.getString("ProposalType", "");

        // A flag of 1 enables saving, subject to the FromPage check below. The flag is also passed
        // on to the detail screen after a save.
        SharedPreferences myPrefsSV= getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagval = myPrefsSV.getInt("SiteVisitFlag", 0);

        ApplicantName = (EditText)findViewById(R.id.ApplicantName);
        InspectionDate = (EditText)findViewById(R.id.InspectionDate);
        SiteAddress = (EditText)findViewById(R.id.SiteAddress);
        ApplicantNO = (EditText)findViewById(R.id.ApplicantNo);
        btnCheckList = (Button) findViewById(R.id.btnChecklist);
        btnBlockInfo = (Button) findViewById(R.id.btnBlockInfo);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        scrollView2 = (ScrollView) findViewById(R.id.scrollView2);
        // The only request started here. The checklist and block loads are started from its reply,
        // once the chosen visit's ID is known.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        // The two tab buttons swap which scroll view is shown and which button carries the
        // underline drawable. No data is reloaded.
        btnCheckList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnCheckList.setBackgroundResource(R.drawable.borderbottom);
                btnBlockInfo.setBackgroundResource(R.drawable.borderbottomremove);
                scrollView1.setVisibility(View.VISIBLE);
                scrollView2.setVisibility(View.GONE);

            }
        });

        btnBlockInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnCheckList.setBackgroundResource(R.drawable.borderbottomremove);
                btnBlockInfo.setBackgroundResource(R.drawable.borderbottom);
                scrollView1.setVisibility(View.GONE);
                scrollView2.setVisibility(View.VISIBLE);
            }
        });

        // Save is shown only when the flag is 1 and FromPage is not "Permit" (ignoring case).
        if (SiteVisitFlagval == 1){
            save.setVisibility(View.VISIBLE);
            if(FromPage.equalsIgnoreCase("Permit")){
                save.setVisibility(View.GONE);
            }
        }
        else
        {
            save.setVisibility(View.GONE);
        }


        // Both steps run on each tap. loopBlockInfo posts the block data even when loopQuestions
        // finds unanswered questions and posts nothing.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopQuestions(main);
                loopBlockInfo(blockInfo);
            }
        });
    }

    /**
     * Reads each visible question row back into one JSON object per answer and posts them all,
     * counting unanswered ones in uploadingFalg. Rows are found by child position in ll, so ll
     * must hold the question rows in the order of the per-question arrays. Each row must also keep
     * the layout built by the master list task: question text, input, on-ground note, remark.
     */
    private void loopQuestions(ViewGroup ll) {

        // Reset so that answers and counts from an earlier tap are not carried over.
        uploadingFalg = 0;
        jsonArray = new JSONArray();

        for (int i = 0; i < ll.getChildCount(); i++) {


        }

        // Before the master list loads, totalQueCount is 0. Nothing is read, the count stays 0,
        // and an empty answer array is posted.
        for (int i = 0; i < totalQueCount; i++) {

            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;

            // Hidden rows are neither checked nor sent.
            if (tr.getVisibility() == View.VISIBLE){

                if (ControlType[i].equalsIgnoreCase("Combo")){

                    // The input sits in child 1 of the row's vertical layout, and the remark
                    // EditText in child 1 of its child 3. For a Combo, the input layout holds the
                    // label spinner and then the hidden value spinner.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner)ln2.getChildAt(0);
                    Spinner sp1 = (Spinner)ln2.getChildAt(1);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    // The label "Select" means unanswered. Otherwise the hidden spinner is moved
                    // to the same position and its item is parsed as the value. With labels
                    // [Select, A, B] and values [-1, 5, 9], choosing B (position 2) sends 9. A
                    // value item that is not an integer makes parseInt throw.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
                        dropdownval=-1;

                    }else{
                        int val=sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval=Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>"+dropdownval);

                    }
                    // An unanswered question is still added to the array; only the count stops the
                    // post.
                    if(dropdownval==-1){
                        uploadingFalg=uploadingFalg+1;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    // Checked is always 0 and VerifiedFlag the string "0". SiteVisitID carries
                    // MasterCheckListId, not the field array of that name.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", dropdownval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    jsonArray.put(obj);

                }
                // popText, at child 0 of the input layout, holds labels joined by ",". Each label
                // found there (ignoring case) is mapped back to its value, and the values are
                // joined by ";" in option order. With labels [A, B, C], values [1, 2, 3] and text
                // "C,A", Value is "1;3". The text "Select" matches no label unless one has that
                // name, so the value is empty and counts as unanswered.
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")){

                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    String temp =txt.getText().toString();
                    String[] temValue = new String[]{"HelloWorld"};
                    temValue =temp.split("[\\,]");

                    String[] MainValuseparated = new String[]{"HelloWorld"};
                    String[] SecValuseparated = new String[]{"HelloWorld"};
                    String[] AnsValuseparated = new String[]{"HelloWorld"};

                    // Same parse as when the row was built. OptionValues must contain "##" with a
                    // "$" before it; otherwise the value part is missing and indexing it throws.
                    if(OptionValues[i].contains("##")) {
                        String CurrentString=OptionValues[i];
                        String[] separated = CurrentString.split("##");
                        System.out.println("First Part=>" + separated[0]);
                        System.out.println("Second Part=>" + separated[1]);

                        if (separated[0].contains("$")) {
                            String CurrentString1=separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");

                            System.out.println("CurrentString1=>"+CurrentString1);
                            System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);

                        }



                    }

                    // The first character is dropped before splitting, so "|A|B" gives [A, B].
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                    StringBuilder stringBuilder = new StringBuilder();
                    for (int k=0 ; k<spinnerArray.size();k++){
                        for(int m=0;m<temValue.length;m++){
                            if(temValue[m].equalsIgnoreCase(spinnerArray.get(k))){
                                if (stringBuilder.length() != 0) {
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(spinnerArrayValue.get(k));

                            }
                        }
                    }
                    System.out.println(" stringBuilder Value==>"+stringBuilder);


                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    if(stringBuilder.length()==0){
                        uploadingFalg=uploadingFalg+1;
                    }

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",stringBuilder);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    jsonArray.put(obj);

                }

                // The builder gave the three buttons ids 0, 1 and 2, so the checked id is the
                // value sent, and -1 means none is checked. Any other id maps to 2.
                if (ControlType[i].equalsIgnoreCase("Radio"))
                {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup)ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText)ln4.getChildAt(1);

                    if (rg.getCheckedRadioButtonId() == -1){
                        radiobuttonval = -1;

                    }
                    else if (rg.getCheckedRadioButtonId() == 0){

                        radiobuttonval = 0;
                    }
                    else if (rg.getCheckedRadioButtonId()==1){
                        radiobuttonval = 1;
                    }
                    else {
                        radiobuttonval = 2;
                    }


                    if (radiobuttonval == -1)
                    {
                        uploadingFalg=uploadingFalg+1;
                        System.out.println("Question not fill=>"+Question[i]);

                    }
                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",radiobuttonval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                // Text, Integer and Double rows send the typed text as the value. An empty field
                // counts as unanswered, and the text is not checked as a number here.
                if (ControlType[i].equalsIgnoreCase("Text")){

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText)ln2.getChildAt(0);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);



                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    jsonArray.put(obj);

                }

                if (ControlType[i].equalsIgnoreCase("Integer")){

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    EditText edtText=(EditText)ln2.getChildAt(0);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);


                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    jsonArray.put(obj);

                }
                if (ControlType[i].equalsIgnoreCase("Double")){

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    EditText edtText=(EditText)ln2.getChildAt(0);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);


                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
            }
        }

        // The checklist is posted only when every visible question is answered. Otherwise only the
        // toast shows, and the block save that follows still runs.
        if(uploadingFalg==0){
            JsonAsyncSaveSiteVisitMaster jsmaster=new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        }
        else {
            Toast.makeText(InspectionFormActivity.this,"Please fill all site visit questions...",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies blockInfo's current values into a new CCBlockInfoList inside CMDASiteVisitData and
     * posts that object. Row i is read against the block arrays at index i. This holds only while
     * every block entry is a TextBox or Lable, since only those get a row.
     */
    private void loopBlockInfo(ViewGroup ll) {

        System.out.println("table row count===>"+ll.getChildCount());
        Value_block_new=new String[ll.getChildCount()];
        for (int i = 0; i < ll.getChildCount(); i++) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            String Value;
            // Type names are compared ignoring case. A Lable row sends an empty value.
            if (ControlType_block[i].equalsIgnoreCase("Lable")) {
                Value_block_new[i] = "";
            }

            if (ControlType_block[i].equalsIgnoreCase("TextBox")){

                // A TextBox row's layout has the heading at child 0. At child 1 is a line with the
                // block name and then the EditText.
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                EditText edt =(EditText)ln2.getChildAt(1);

                Value=edt.getText().toString();
                System.out.println("====Value===" + Value);
                Value_block_new[i]=Value;
            }
        }

        // One object per row, with the loaded BlockName, Code, Parameter, RefId and type, and the
        // value read above.
        jsonArray_block = new JSONArray();
        for (int i=0; i< Value_block_new.length ; i++){

            JSONObject obj = new JSONObject();
            try {

                obj.put("BlockName",BlockName[i]);
                obj.put("Code",Code_block[i]);
                obj.put("Parameter",Parameter[i]);
                obj.put("RefId",RefId_block[i]);
                obj.put("Value",Value_block_new[i]);
                obj.put("mstDataType",ControlType_block[i]);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            jsonArray_block.put(obj);


        }
        System.out.println("====CCBlockInfoList:"+jsonArray_block.toString());

        // With no loaded block data nothing is posted here. A checklist post already started by
        // loopQuestions still goes ahead.
        if (CMDASiteVisitData == null) {
            Toast.makeText(InspectionFormActivity.this,"Block information not loaded.",Toast.LENGTH_LONG).show();
            return;
        }
        try {
            System.out.println("Before:===" + CMDASiteVisitData);
            // The rebuilt list takes the place of the loaded one. Every other field of the loaded
            // reply is posted back unchanged.
            CMDASiteVisitData.remove("CCBlockInfoList");
            System.out.println("remove:===" + CMDASiteVisitData);
            CMDASiteVisitData.put("CCBlockInfoList", jsonArray_block);
            System.out.println("After:===" + CMDASiteVisitData);


            JsonAsyncsaveCMDASiteVisit jaJsonAsyncsaveCMDASiteVisit = new JsonAsyncsaveCMDASiteVisit();
            jaJsonAsyncsaveCMDASiteVisit.execute();


        }catch (JSONException e){

        }

    }

    /**
     * Asks before the final submission. The positive slot is labelled "Cancel" and only closes the
     * dialog. The negative slot, labelled "OK", finishes the activity and then starts
     * SaveFinalSiteVisitAsy, whose result toast still shows after the screen closes.
     */
    public void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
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
     * Ticks saved Radio answers. For each entry of proposals, row i's child 1 is taken as a
     * RadioGroup, and the button whose id equals Checked[i] is checked, for values 0 to 2 only.
     * proposals must be the reply just loaded by GetSiteVisitCheckListData, and ll must have at
     * least that many rows.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {

        for (int i=0;i<proposals.length();i++){
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            RadioGroup rg=(RadioGroup)tr.getChildAt(1);
            for (int m=0;m<3;m++){
                if (Checked[i] == m) {
                    rg.check(m);
                }
            }
        }
    }


    /**
     * Drops the first character, and when the rest holds a "Q", hides only the row straight after
     * question i, whatever the list's length. "#Q4,Q5" hides row i+1 alone. An empty List makes
     * substring(1) throw.
     */
    public void Hide(String List, int i) {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        List=List.substring(1);
        if(List.contains("Q")) {
            String[] que = List.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            TableRow tr = rootView.get(i+1);
            tr = rootView.get(i+1);
            tr.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as Hide, but makes row i+1 visible. "#Q4" shows row i+1, and a List whose rest has
     * no "Q" changes nothing.
     */
    public void Show(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>"+i);
        List = List.substring(1);
        if (List.contains("Q")) {
            String[] que = List.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tr = rootView.get(i+1);
            tr = rootView.get(i+1);
            tr.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Splits the whole List on "," and shows that many rows after question i. The entries' text is
     * not read, and postion is only logged. "Q3,Q4" shows rows i+1 and i+2. Nothing is hidden, so
     * rows shown by an earlier choice stay shown.
     */
    public void DropDownShow(String List, int postion, int i) {
        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);
        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for (int a=1; a<=que.length;a++){
                TableRow tr = rootView.get(i + a);
                System.out.println("display =>"+ i + a);
                tr.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * For each comma-separated entry in List, row i+a is refilled from its own ServicePath. Each
     * refill runs as its own task and reselects that row's saved value once the list arrives. For
     * example, List "Q8,Q9" reloads rows i+1 and i+2 with the same parent value.
     */
    public void DropDownValueChange(String List, int postion, int i,String PositionVal,String val) {
        //val is previous selected value

        System.out.println("List of change=>"+List);
        System.out.println("drop Down Position =>"+postion);
        System.out.println("Ques index =>"+i);
        // val is only logged here; it plays no part in the reload.
        System.out.println("Ques index =>"+val);
        // A List with no "Q" reloads nothing.
        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for (int a=1; a<=que.length;a++){
                System.out.println("next row service path =>"+ServicePath[(i+a)]);
                // The base here is AppConstant.URL, not the URLlink1 base of the other requests. A
                // path ending in "/@ParentID" with PositionVal "7" ends in "/7".
                String TempURL = AppConstant.URL+ServicePath[(i+a)].replace("@ParentID",PositionVal);
                System.out.println("Temp URL==>"+TempURL);
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
                ja.execute();

            }
        }
    }

    /**
     * After one leading character is dropped, List is a "|"-separated pair. The first part lists
     * rows to show and the second lists rows to hide, each as comma-separated entries. Only the
     * number of entries matters: they are taken as the rows directly after question i. For example
     * "#Q5,Q6|Q7" shows rows i+1 and i+2, then hides row i+3. Nothing need follow the "|": split
     * drops an empty trailing part, and then nothing is hidden. An empty List makes
     * substring(1) throw.
     */
    public void Show2(String List, int i) {
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        List=List.substring(1);
        if(List.contains("Q")) {
            String[] que = List.split("[\\|]");
            int pre=0;

            System.out.println("how much to show=>"+que[0]);
            System.out.println("how much to show length=>"+que[0].length());
            // An empty first part, as in "#|Q7", shows nothing and leaves pre at 0, so the hide
            // part starts at row i+1.
            if (que[0].length()>0) {

                if (que[0].contains("Q")) {

                    String[] val = que[0].split("[\\,]");
                    System.out.println("Show2 length==>"+val.length);
                    pre = val.length;
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + (m));
                        TableRow tr = rootView.get(i + m);
                        tr = rootView.get(i + m);
                        tr.setVisibility(View.VISIBLE);
                    }
                }

            }

            System.out.println("how much to show=>"+(que.length>1 ? que[1] : ""));
            if (que.length>1 && que[1].length()>0) {
                if (que[1].contains("Q")) {
                    String[] val = que[1].split("[\\,]");
                    System.out.println("Show2 length=>"+val.length);
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + (m));
                        // Hide rows are counted on from the last shown row. A list running past
                        // the last question throws IndexOutOfBoundsException.
                        TableRow tr = rootView.get(pre + i + m);
                        tr = rootView.get(pre + i + m);
                        tr.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * Mirror of Show2. After the first character is dropped and the rest is split on "|", the
     * first part's entry count hides that many rows after question i. The second part's count then
     * shows the rows that follow. "#Q5,Q6|Q7" hides rows i+1 and i+2 and shows row i+3, so a Radio
     * question that passes the same text to Show2 and Hide2 swaps the two groups. Only the entry
     * counts matter, and an empty List makes substring(1) throw.
     */
    public void Hide2(String List, int i) {

        List=List.substring(1);

        if(List.contains("Q")) {
            String[] que = List.split("[\\|]");
            int valInt=0;
            System.out.println("how much to hide=>"+que[0]);
            if (que[0].length()>0) {

                if (que[0].contains("Q")) {

                    String[] val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    valInt=val.length;
                    for (int m=1; m<=val.length;m++){
                        System.out.println("question Hide=>"+ (m));
                        TableRow tr = rootView.get(i+m);
                        tr = rootView.get(i+m);
                        tr.setVisibility(View.GONE);
                    }
                }
            }
            // A missing or empty second part leaves the following rows as they are.
            if (que.length>1 && que[1].length()>0) {

                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val1.length);
                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question Hide=>" + (m));
                        TableRow tr = rootView.get(i + (valInt) + m);
                        tr = rootView.get(i + (valInt) + m);
                        tr.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }




    /**
     * Loads one dependent drop-down's options from TempURL and puts them into the two spinners of
     * row QuestionIndex. It then reselects val among the new values.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {

        String TempURL;
        int QuestionIndex;
        String val;


        /**
         * QuestionIndex is a rootView index, and val is the saved answer to reselect.
         */
        public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex,String val) {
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
            // A null reply is handled as a connection failure in onPostExecute.
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            if (responseEnquiry != null) {

                try {



                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Each "Data" item gives a label ("Text") and a value ("Value"). The two lists
                    // keep the same order, so a position means the same option in both spinners.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>" + proposals.length());

                    if (proposals != null && proposals.length() != 0) {
                        if (proposals.length() > 0) {

                            String[] Text = new String[proposals.length()];

                            String[] Value = new String[proposals.length()];

                            for (int i = 0; i < proposals.length(); i++) {

                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");

                            }

                            // The row is found by question index in rootView, and the spinners at
                            // children 0 and 1 of its input layout. A row that is not a Combo
                            // fails the cast, and the pop-up shows.
                            TableRow tr = rootView.get(QuestionIndex);
                            System.out.println("QuestionIndex=>"+QuestionIndex);
                            System.out.println("child Count=>"+tr.getChildCount());
                            LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
                            LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
                            Spinner sp = (Spinner)ln2.getChildAt(0);
                            Spinner sp1 = (Spinner)ln2.getChildAt(1);

                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            // Both adapters are replaced, but only the label spinner's selection
                            // is set. loopQuestions copies that position to the value spinner at
                            // save.
                            sp.setAdapter(spinnerArrayAdapter);

                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // Empty or "-1" selects the first item. Otherwise the saved value's
                            // position among the values is selected, or the first item if the
                            // value is absent. With values [10, 20, 30] and val "20", position 1
                            // is selected.
                            if (val.equalsIgnoreCase("")){
                                sp.setSelection(0);
                            }
                            else if (val.equalsIgnoreCase("-1")){
                                sp.setSelection(0);
                            }
                            else {

                                System.out.println("Value==>"+val);
                                int index = wordList1.indexOf(val);
                                System.out.println("index position==>"+index);
                                sp.setSelection(Math.max(index, 0));
                            }


                        } else {
                            System.out.println("Keep it as");
                        }

                    } else {
                        // An empty "Data" array shows the pop-up and leaves the row's old options
                        // in place.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e) {
                    // Any parse or view failure also ends in the pop-up.
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {

                // A null reply shows the connection error dialog with a single dismiss button.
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
     * Fetches the proposal's site visits and takes the one at position as the visit this form
     * edits.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL embeds proposalid, personid and the authentication key and site segment from
            // AppConstant.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());

                        for (int i = 0; i < proposals.length(); i++) {


                            // The loop index is not used: the visit at position is read. position
                            // must be below the list length, or getJSONObject throws and the
                            // pop-up shows.
                            JSONObject c = proposals.getJSONObject(position);


                            String jsonDate  = c.getString("VisitedOn");
                            // VisitedOn is read as "/Date(" followed by milliseconds and a "+"
                            // offset. The prefix is stripped and the text is cut at the first "+",
                            // so "/Date(1234+0000)/" gives 1234. A value without "+" makes
                            // substring throw, which ends in the pop-up before any ID is stored.
                            String results=jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String dateString = sdf.format(myDate);


                            // Both values are stored before the loaders start. The checklist URL
                            // embeds SiteVisitDateid, and every answer later carries both.
                            SiteVisitDateid= c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");
                            // The two loads start back to back, each with its own progress dialog.
                            // Under AsyncTask's default serial executor, the checklist request
                            // completes before the block request runs.
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();

                            JsonAsyncGetCMDASiteVisitData jaJsonAsyncGetCMDASiteVisitData = new JsonAsyncGetCMDASiteVisitData();
                            jaJsonAsyncGetCMDASiteVisitData.execute();
                            break; // the visit at position is loaded once, whatever the number of visits

                        }
                    }
                    else {
                        // An empty visit list shows the pop-up and loads nothing else.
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
     * Marks the chosen visit as finally submitted with one GET carrying proposalid and
     * SiteVisitDateid. The reply text "true", ignoring case, means success; anything else,
     * including no reply, means not submitted.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {
            if ("true".equalsIgnoreCase(responseEnquiry2)) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();

            }
            else {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Loads previously saved checklist answers for the chosen visit into Checked, Description,
     * Remarks, SiteVisitID and Value, then applies them through DisplaySaveQuestions. It replaces
     * the proposals field, so DisplaySaveQuestions loops over this reply's length.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // SiteVisitDateid must already hold the chosen visit's ID when this runs.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/1/0/" + SiteVisitDateid + "/0/-1";
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);

            if (responseEnquiry1 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {

                        Checked= new int[proposals.length()];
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
                            // getInt also accepts numeric strings. Any other Value throws and ends
                            // in the pop-up.
                            Value[i]=c.getInt("Value");

                        }

                        DisplaySaveQuestions(main);

                    }

                    else {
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
     * Posts CMDASiteVisitData, with its rebuilt CCBlockInfoList, as the JSON body. loopBlockInfo
     * starts it only after checking that the object is not null.
     */
    public class JsonAsyncsaveCMDASiteVisit extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",  Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/saveCMDASiteVisit/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            // The shared object is serialized on the background thread.
            String response = ServiceConnection.PostAPI(URL, CMDASiteVisitData.toString());
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("blockData responseEnquiryList===>" + responseEnquiry);
            // The progress dialog closes before the reply is read, whatever the outcome.
            dialog.dismiss();

            try {
                // The "success" field of the response is shown as a toast. A body that is not
                // JSON, lacks the field, or is missing, shows a failure toast.
                JSONObject jsonresponse = new JSONObject(responseEnquiry);
                String res =jsonresponse.getString("success");
                System.out.print("res =>"+res.toString());
                Toast.makeText(InspectionFormActivity.this,res.toString(),Toast.LENGTH_SHORT).show();

            } catch (JSONException | NullPointerException e) {
                Toast.makeText(InspectionFormActivity.this,"Block information not saved.",Toast.LENGTH_SHORT).show();
            }


        }

    }


    /**
     * Loads the question list for the chosen visit, fills the per-question arrays, and adds one
     * row per question to main and rootView. It wires each Radio and Combo input to show, hide or
     * reload the rows after it. Each row's views are built in a fixed order that loopQuestions and
     * JsonAsyncFillDropDownData read back by child index.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",  Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {


            // The URL embeds proposalid and SiteVisitDateid, which is why this task starts only
            // from the visit list reply.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion + "/" + AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // Text, Integer and Double questions whose text equals one of these exactly are shown
            // even when Visible is 0. Both case forms are listed because the check is
            // case-sensitive.
            String[] Direction={"EAST","East","SOUTH","South","WEST","West","NORTH","North"};

            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {

                        // loopQuestions reads exactly this many rows from main.
                        totalQueCount = proposals.length();

                        // Every array is sized to the reply and filled in reply order. A missing
                        // key, or a non-numeric value for an int field, throws before any row is
                        // added, and the pop-up shows instead of the form.
                        Code= new String[proposals.length()];
                        ControlType=new String[proposals.length()];
                        MasterCheckListId = new int[proposals.length()];
                        OptionValues=new String[proposals.length()];
                        ParentID = new int[proposals.length()];
                        Question=new String[proposals.length()];
                        ValuesOfQuestion=new String[proposals.length()];
                        OnGround=new String[proposals.length()];
                        RecordSubType = new int[proposals.length()];
                        DependentOn=new String[proposals.length()];
                        DependentOnMe=new String[proposals.length()];
                        ServicePath=new String[proposals.length()];
                        RemarkVal = new String[proposals.length()];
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
                            RemarkVal[i] = c.getString("Remarks");
                            RefId[i] = c.getInt("RefID");
                            Visible[i] = c.getInt("Visible");

                            // "3 m" becomes "# 3 m". An empty value stays empty, so the note row
                            // is hidden.
                            if (c.getString("OnGround").equalsIgnoreCase("")){
                                OnGround[i] = "";
                            }else{
                                OnGround[i] = "# "+c.getString("OnGround");
                            }
                        }


                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        llnew = (LinearLayout) findViewById(R.id.invisiblelay);

                        for (int i=0; i < proposals.length(); i++){
                            TableRow trow = new TableRow(InspectionFormActivity.this);

                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5,5,5,5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            trow.setId(i);

                            // Each row holds one vertical layout whose children are, in order, the
                            // question text, the input, the on-ground note and the remark. The
                            // save and reload code find views by these positions.
                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ViewGroup.LayoutParams tableRowParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ln1.setLayoutParams(tableRowParams1);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);


                            TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setWidth(900);

                            // A lable row with RefId above 0 also shows the saved value. Question
                            // "Area" with Value "120" gives "Area-120", and an empty Question
                            // gives "120".
                            if(ControlType[i].equalsIgnoreCase("lable")) {
                                tv.setText(Question[i]);
                                if (RefId[i] > 0) {
                                    if (Question[i].equals("")) {
                                        tv.setText(ValuesOfQuestion[i]);
                                    } else {
                                        tv.setText(Question[i] + "-" + ValuesOfQuestion[i]);
                                    }
                                }
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                            } else{
                                tv.setText("Q. "+ Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }
                            ln1.addView(tv);

                            final LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            // Radio rows get three buttons whose texts come from the label part
                            // split on "|" without dropping its first character, so index 0 is the
                            // text before the first "|". "|Yes|No|NA" gives Yes, No and NA; with
                            // "|Yes|No" the third button repeats No.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {

                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};

                                if(OptionValues[i].contains("##")) {
                                    String CurrentString=OptionValues[i];
                                    String[] separated = CurrentString.split("##");

                                    if (separated[0].contains("$")) {
                                        String CurrentString1=separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    // A second part holding "Q" is split on "$" and must contain
                                    // one, or logging its second piece throws. Without a "Q"
                                    // there, SecValuseparated keeps its initial one-element value,
                                    // which holds no "Q", so the buttons' Show2 and Hide2 calls
                                    // change no rows.
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
                                    }
                                }
                                RadioButton[] rb=new RadioButton[3];
                                final RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(LinearLayout.HORIZONTAL);

                                // Button ids 0, 1 and 2 are the values loopQuestions sends. The
                                // first button runs Show2 and the other two run Hide2, each with
                                // the same row list.
                                for (int m = 0; m < 3; m++) {
                                    final String SecValuseparated1=SecValuseparated[0];
                                    int a=i;
                                    rb[m] = new RadioButton(InspectionFormActivity.this);
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");

                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Show2(SecValuseparated1, a);
                                            }
                                        });

                                    } else if (m == 1) {
                                        rb[m].setText(DisplayValue[2]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Hide2(SecValuseparated1,a);
                                            }
                                        });
                                    }else if (m == 2) {
                                        rb[m].setText(DisplayValue.length > 3 ? DisplayValue[3] : DisplayValue[2]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Hide2(SecValuseparated1,a);
                                            }
                                        });
                                    }
                                    rg.addView(rb[m]);
                                }

                                // A saved "0", "1" or "2" checks the matching button. setChecked
                                // does not fire the buttons' click listeners, so preselecting
                                // shows and hides nothing; the rows' start state comes from
                                // Visible.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("0")){
                                    rb[0].setChecked(true);
                                }
                                else if (ValuesOfQuestion[i].equalsIgnoreCase("1")){
                                    rb[1].setChecked(true);
                                }
                                else if (ValuesOfQuestion[i].equalsIgnoreCase("2")){
                                    rb[2].setChecked(true);
                                }
                                else {
                                    rb[0].setChecked(false);
                                    rb[1].setChecked(false);
                                    rb[2].setChecked(false);
                                }

                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);
                                rb[2].setTextSize(13);

                                rg.setLayoutParams(new LinearLayout.LayoutParams(800, 70));
                                ln2.addView(rg, 0);

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else if (ControlType[i].equalsIgnoreCase("Combo")){


                                // For Combo rows, the part after "##" is split on "$". The first
                                // piece loses its first character, and its "|"-separated entries
                                // line up with the options. For "#Q3|Q4,Q5", picking option 0
                                // shows row i+1, and option 1 shows rows i+1 and i+2 through
                                // DropDownShow.
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[]AnsValuseparated  =new String[]{"HelloWorld"};

                                if(OptionValues[i].contains("##")) {
                                    String CurrentString=OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        String CurrentString1=separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
                                    }
                                    if(SecValuseparated[0].contains("Q")){

                                        SecValuseparated[0]=SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" +AnsValuseparated.length);
                                    }


                                }


                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // The visible spinner holds labels and the hidden one holds values
                                // at the same positions. loopQuestions and the dependent reload
                                // read the value by the label spinner's position.
                                final Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                final Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                // Listval is indexed directly by the spinner position. Trailing
                                // options without an entry open nothing.
                                final String[] Listval=AnsValuseparated;
                                final int QuePos=i;
                                final String val=SecValuseparated[0];

                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        if (val.contains("Q") && position < Listval.length) {

                                            String Listval1 = Listval[position];
                                            System.out.println("Selected Position=>" + position);

                                            DropDownShow(Listval1, position, QuePos);

                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // A question that other drop-downs depend on reloads them
                                        // with the chosen value. Each dependant reselects its own
                                        // saved answer.
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            // The chosen option's value, not its label, is passed
                                            // as the parent value. With labels [Select, A, B] and
                                            // values [0, 4, 7], picking B sends "7".
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
                                            DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, "");
                                        }
                                        else {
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
                                // The label spinner must be child 0 and the value spinner child 1
                                // of the input layout. The attachment icon, if any, goes after
                                // them.
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // Preselects the saved value's position among the values, or the
                                // first option when the value is empty, "-1" or absent. The
                                // listener above also receives this first selection once the
                                // spinner is laid out, so DropDownShow and any dependent reload
                                // run as the form opens.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    spinner.setSelection(0);
                                }
                                else if (ValuesOfQuestion[i].equalsIgnoreCase("-1")){
                                    spinner.setSelection(0);
                                }
                                else {
                                    String a = ValuesOfQuestion[i];
                                    System.out.println("Value==>"+a);
                                    int index = spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>"+index);
                                    spinner.setSelection(Math.max(index, 0));
                                }

                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                else {
                                    trow.setVisibility(View.VISIBLE);
                                }


                            }
                            else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                                // MultiSelectCombo rows show the chosen labels joined by "," in a
                                // tappable text view with a drop arrow. Tapping opens a
                                // multi-choice dialog over the labels, parsed from OptionValues as
                                // for Combo.
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                int queval=i;
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[]AnsValuseparated  =new String[]{"HelloWorld"};

                                if(OptionValues[i].contains("##")) {
                                    String CurrentString=OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    System.out.println("First Part=>"+separated[0]);
                                    System.out.println("Second Part=>"+separated[1]);

                                    if (separated[0].contains("$")) {
                                        String CurrentString1=separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");

                                        System.out.println("CurrentString1=>"+CurrentString1);
                                        System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                                        System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);

                                    }
                                    System.out.println("Second Part=>"+separated[1]);
                                    if (separated[1].contains("Q")) {

                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);

                                    }
                                    else {
                                        System.out.println("Not contains");
                                    }
                                    if(SecValuseparated[0].contains("Q")){

                                        SecValuseparated[0]=SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" +AnsValuseparated.length);
                                    }
                                }

                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);

                                // With a saved value, the shown text is rebuilt from it below. If
                                // no option value matches, the text ends up empty, which
                                // loopQuestions counts as unanswered.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    popText.setText("Select");
                                }
                                else {
                                    popText.setText(ValuesOfQuestion[i]);

                                    int count = spinnerArray.size();

                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int r=0;r<count;r++){
                                        String compareval=r+"";
                                        // Prefills from the saved answer, which holds option
                                        // values joined by ";". Each option whose value is among
                                        // them is shown, with the labels joined by ",".
                                        if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(spinnerArrayValue.get(r))){
                                            if (stringBuilder.length() != 0) {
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
                                    popText.setText(stringBuilder);
                                }


                                popText.setTextColor(Color.parseColor("#000000"));


                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);
                                // Top padding for the arrow depends on the screen size class: 46
                                // for normal, 24 for large, none otherwise.
                                int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                                switch (screenSize) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0,46,0,0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0,24,0,0);
                                        break;
                                    default:
                                        break;
                                }


                                // popText must stay child 0, because loopQuestions reads the
                                // selection from there.
                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);

                                final int queval1 =queval;
                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        final CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);

                                        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");

                                        int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];

                                        // Each time the dialog opens, its ticks are taken from the
                                        // labels currently shown in popText.
                                        for (int r=0;r<count;r++){
                                            if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            }
                                            else {
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }
                                        }

                                        // The item listener does nothing. The dialog's list keeps
                                        // the ticks itself, and the OK handler reads them.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked,
                                                new DialogInterface.OnMultiChoiceClickListener() {

                                                    public void onClick(DialogInterface dialog, int whichButton,
                                                                        boolean isChecked) {
                                                        // user checked or unchecked a box
                                                    }
                                                });

                                        builderDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // On OK the ticked labels are read from the dialog's
                                                        // list in option order and joined with ",". With
                                                        // none ticked the text becomes empty, which counts
                                                        // as unanswered at save.
                                                        ListView list = ((AlertDialog) dialog).getListView();

                                                        final StringBuilder stringBuilder = new StringBuilder();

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
                                                        } else
                                                            popText.setText(stringBuilder);
                                                    }
                                                });

                                        builderDialog.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Cancel sets "Select" rather than keeping the
                                                        // earlier text, so any previous choice is cleared.
                                                        popText.setText("Select");
                                                    }

                                                });
                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }
                                });
                            }
                            else if (ControlType[i].equalsIgnoreCase("Text")) {

                                // Text, Integer and Double rows differ only in width and keyboard
                                // type, and each is prefilled with the saved answer.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(400);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // The Direction check runs after the Visible check, so a matching
                                // question is shown whatever Visible says.
                                if(Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else  if (ControlType[i].equalsIgnoreCase("Integer")) {

                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if(Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else  if (ControlType[i].equalsIgnoreCase("Double")) {

                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if(Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // Label rows hide their input layout and take a tinted background.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }


                            // Questions with RecordSubType above 0 get an attachment icon. It
                            // opens ImageUploadActivity_Rest with this visit's, proposal's and
                            // person's IDs and the question text.
                            if (RecordSubType[i] >0){
                                final String Questionval = Question[i];
                                final int RecordSubTypeval = RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10,2,0,2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity_Rest.class);
                                        intent.putExtra("ScreenFlow", "InspectionForm");
                                        intent.putExtra("SiteVisitID", SiteVisitDateid);
                                        intent.putExtra("ProposalID",proposalid);
                                        intent.putExtra("PersonID",personid);
                                        intent.putExtra("Question", "Q. "+ Questionval);
                                        intent.putExtra("RecordSubType", RecordSubTypeval);
                                        startActivity(intent);
                                    }
                                });

                                // The icon goes after a Combo's two spinners, and after any other
                                // input at child 0, so the input stays at the index loopQuestions
                                // reads.
                                ln2.addView(img, ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);

                            }


                            // The on-ground note row is hidden for labels and when OnGround is
                            // empty.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ViewGroup.LayoutParams tableRowParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ln3.setLayoutParams(tableRowParams2);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);


                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>"+ OnGround[i]+"</i>"));
                            ASPerPlan.setWidth(700);

                            if(ControlType[i].equalsIgnoreCase("lable")) {
                                ln3.setVisibility(View.GONE);
                            }
                            else if (OnGround[i].equalsIgnoreCase("")) {
                                ln3.setVisibility(View.GONE);

                            }
                            else if (OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);

                            }
                            ln3.addView(ASPerPlan,0);


                            // Remark row: a caption at child 0 and the prefilled EditText at child
                            // 1, which loopQuestions sends as Remarks. Label rows hide it.
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            ln4.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(140);
                            ln4.addView(Remark,0);

                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);

                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark,1);

                            if(ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }

                            // The child order here fixes the indexes used when rows are read back.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);
                            // The row is added to rootView and main together, so both indexes
                            // match the arrays'.
                            rootView.add(trow);
                            main.addView(trow);

                        }


                    }
                    else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e) {
                    // Rows added before a failure stay on screen, and the pop-up shows either way.
                    e.printStackTrace();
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
     * Posts the answers in jsonArray, wrapped with the authentication key and proposalid. When a
     * reply comes back, it then opens ProposalDetailActivity.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ProgressDialog.show(InspectionFormActivity.this, "",  Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            // The body has an empty "error", the key, the proposal ID, and the answer array under
            // "response".
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);

            }catch (JSONException e){

            }
            String response = ServiceConnection.PostAPI(URL, json.toString());
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);

            dialog.dismiss();
            // The raw reply text is shown as the toast. With no reply, "Site Visit Not Saved."
            // shows and the screen stays.
            Toast.makeText(InspectionFormActivity.this,responseEnquiry != null ? responseEnquiry : "Site Visit Not Saved.",Toast.LENGTH_SHORT).show();

            // This activity is not finished, so it stays under the detail screen.
            Intent intent=new Intent(InspectionFormActivity.this,ProposalDetailActivity.class);
            intent.putExtra("ProposalID",proposalid);
            if (responseEnquiry != null) {
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }
        }

    }



    /**
     * Loads the proposal's block data and fills the header fields. It keeps a second parse of the
     * reply in CMDASiteVisitData for loopBlockInfo to edit, copies CCBlockInfoList into the block
     * arrays, and adds a row to blockInfo for each TextBox or Lable entry.
     */
    public class JsonAsyncGetCMDASiteVisitData extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",  Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetCMDASiteVisitData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY;
            String response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();

            // With no reply the dialog closes and nothing else happens: no message shows, and
            // CMDASiteVisitData keeps its earlier value.
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Set before the fields are read, so that a later JSONException can clear it
                    // again in the catch.
                    CMDASiteVisitData = new JSONObject(responseEnquiry);
                    String applicantName = jsonObj.getString("ApplicantName");
                    ApplicantName.setText(applicantName);
                    String inspectionDate = jsonObj.getString("SiteInspectionDate");
                    InspectionDate.setText(inspectionDate);
                    String siteAddress = jsonObj.getString("SiteAddress");
                    SiteAddress.setText(siteAddress);
                    ApplicantNO.setText(BANO);

                    // This local shadows the field of the same name, so the checklist answers are
                    // untouched.
                    JSONArray jsonArray = jsonObj.getJSONArray("CCBlockInfoList");
                    System.out.println("json length for blocks==>" + jsonArray.length());
                    if (jsonArray != null && jsonArray.length() != 0) {
                        System.out.println("query count=>" + jsonArray.length());
                        BlockLength = jsonArray.length();

                        BlockName = new String[jsonArray.length()];
                        ControlType_block = new String[jsonArray.length()];
                        Code_block = new String[jsonArray.length()];
                        Parameter = new String[jsonArray.length()];
                        RefId_block = new String[jsonArray.length()];
                        Value_block = new String[jsonArray.length()];


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            BlockName[i] = c.getString("BlockName");
                            ControlType_block[i] = c.getString("mstDataType");
                            Code_block[i] = c.getString("Code");
                            Parameter[i] = c.getString("Parameter");
                            RefId_block[i] = c.getString("RefId");
                            Value_block[i] = c.getString("Value");

                        }

                        // TextBox rows show a heading with Parameter over a line with BlockName
                        // and an EditText prefilled from Value. The listed codes get a number or
                        // decimal keyboard, and others accept any text.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            TableRow trow = new TableRow(InspectionFormActivity.this);

                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(tableRowParams);

                            trow.setPadding(5,5,5,5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            trow.setId(i);

                            if (ControlType_block[i].equalsIgnoreCase("TextBox")) {
                                LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                                ln.setOrientation(LinearLayout.VERTICAL);


                                LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                                ln1.setOrientation(LinearLayout.VERTICAL);
                                TextView tv = new TextView(InspectionFormActivity.this);
                                tv.setWidth(700);
                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                                System.out.println("BuildingName[i]==>" + Parameter[i]);
                                tv.setText(Parameter[i]);
                                ln1.addView(tv, 0);
                                ln1.setBackgroundColor(Color.parseColor("#eef4f9"));


                                LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                                ln2.setOrientation(LinearLayout.HORIZONTAL);
                                TextView tv1 = new TextView(InspectionFormActivity.this);
                                tv1.setWidth(250);
                                tv1.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                                tv1.setText(BlockName[i]);


                                EditText edt_b = new EditText(InspectionFormActivity.this);
                                edt_b.setWidth(600);
                                edt_b.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                                edt_b.setText(Value_block[i]);
                                edt_b.setTextSize(13);
                                if (Code_block[i].equalsIgnoreCase("SB1") || Code_block[i].equalsIgnoreCase("SB2") || Code_block[i].equalsIgnoreCase("SB3")) {
                                    edt_b.setInputType(InputType.TYPE_CLASS_NUMBER);
                                }
                                if (Code_block[i].equalsIgnoreCase("SB5") || Code_block[i].equalsIgnoreCase("SB6") || Code_block[i].equalsIgnoreCase("SB7")
                                        || Code_block[i].equalsIgnoreCase("SB8") || Code_block[i].equalsIgnoreCase("SB10") || Code_block[i].equalsIgnoreCase("SB12")
                                        || Code_block[i].equalsIgnoreCase("SB16") || Code_block[i].equalsIgnoreCase("SB17")) {
                                    edt_b.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                }
                                ln2.addView(tv1, 0);
                                ln2.addView(edt_b, 1);

                                // From the second entry on, the heading is hidden for codes SB11
                                // and SB12 and when the code equals the previous entry's, so
                                // consecutive entries that share a code show one heading. Codes
                                // [SB4, SB4, SB5] give headings on entries 0 and 2.
                                if (i != 0) {
                                    if (Code_block[i].equalsIgnoreCase("SB11") || Code_block[i].equalsIgnoreCase("SB12")) {
                                        ln1.setVisibility(View.GONE);
                                    } else if (Code_block[i].equalsIgnoreCase(Code_block[i - 1])) {
                                        ln1.setVisibility(View.GONE);
                                    }
                                }

                                ln.addView(ln1);
                                ln.addView(ln2);
                                trow.addView(ln);
                                blockInfo.addView(trow);
                            }

                            // Lable rows hold only the heading, with no input, and loopBlockInfo
                            // sends an empty value for them.
                            if (ControlType_block[i].equalsIgnoreCase("Lable")) {
                                LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                                ln1.setOrientation(LinearLayout.VERTICAL);

                                TextView tv = new TextView(InspectionFormActivity.this);
                                tv.setWidth(700);
                                tv.setTypeface(Typeface.DEFAULT_BOLD);
                                tv.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                                System.out.println("BuildingName[i]==>" + Parameter[i]);
                                tv.setText(Parameter[i]);
                                ln1.addView(tv, 0);
                                ln1.setBackgroundColor(Color.parseColor("#E8E8E8"));

                                trow.addView(ln1);
                                blockInfo.addView(trow);
                            }


                        }
                    } else {
                        // An empty block list shows the pop-up, but the header fields and
                        // CMDASiteVisitData are already set.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                }
                catch (JSONException e) {
                    System.out.println("JSONException==>" + e.toString());
                    // Cleared so that loopBlockInfo shows its not-loaded toast instead of posting.
                    CMDASiteVisitData = null;
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            }
        }
    }

}
