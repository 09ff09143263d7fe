/*
 * Shows a site-inspection checklist for one proposal, built at runtime from a question list
 * fetched from the server, and posts the answers back. onCreate reads the proposal, visit and
 * person ids from the intent and shared preferences. It then loads the question list either
 * directly or after the visit list, which supplies the visit id and number.
 * JsonAsyncGetQueryCheckListMasterList fills parallel per-question arrays and adds one TableRow
 * per question to both main and rootView in question order; loopQuestions, Show2, Hide2,
 * DropDownShow and DropDownValueChange all address rows by that index. Answer controls change the
 * visibility of the rows that follow and refill dependent dropdowns, and the save button posts
 * only when no visible question is left empty.
 */
package com.app.kerala;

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
    /**
     * Activity state shared by the async tasks and the save loop. proposalid, position and the
     * first SiteVisitDateid come from the intent; personid and SiteVisitFlagval come from shared
     * preferences. JsonAsyncGetSiteVisitList later overwrites SiteVisitDateid and sets siteVisitNo
     * from the chosen visit. totalQueCount is the number of questions last loaded. radiobuttonval
     * and dropdownval are scratch values rewritten for each Radio or Combo question during a save
     * pass, and uploadingFalg counts the visible questions left unanswered in the current pass.
     */
    int personid, proposalid, position, radiobuttonval, dropdownval, totalQueCount, SiteVisitDateid, SiteVisitFlagval, uploadingFalg, siteVisitNo;
    LinearLayout llnew;
    /**
     * Parallel arrays indexed by question position. The question-list task sizes them all to the
     * question count, so index i also names row i in rootView and in main. Description and Remarks
     * are the exception: GetSiteVisitCheckListData fills them from the saved-answers response and
     * sizes them to that response.
     */
    String[] Description, Remarks, ControlType, Code;
    /**
     * ParentID, MasterCheckListId, RecordSubType, Visible and RefId come from the question list.
     * Checked, SiteVisitID and Value come from the saved-answers response instead, so their length
     * can differ from the question count.
     */
    int[] Checked, SiteVisitID, Value, ParentID, MasterCheckListId, RecordSubType, Visible, RefId;
    /**
     * ValuesOfQuestion holds each question's stored answer as text and is used to preselect
     * controls. OnGround holds the note shown under a control, already prefixed with '# ' when it
     * is non-empty. ServicePath is the lookup path used when a dropdown is refilled from its
     * parent's choice.
     */
    String [] Question, ValuesOfQuestion, OnGround, DependentOn, DependentOnMe, RemarkVal, ServicePath, OptionValues;
    String responseEnquiry, responseEnquiry1, responseEnquiry2, responseValue, BANO, ProposalType;

    /**
     * Holds whichever response array was parsed last: the question list from the master-list task,
     * or the saved answers from GetSiteVisitCheckListData, which reassigns it.
     */
    JSONArray proposals = null;
    TableLayout main;
    TextView textBA, loginName;
    Button save;
    /**
     * Rows in build order, one per question, so rootView.get(i) is the row of question i. The
     * visibility helpers and the dependent-dropdown loader reach later rows by adding offsets to
     * i.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    /**
     * Answer objects for the save request. loopQuestions replaces this array on each press.
     * JsonAsyncSaveSiteVisitMaster reads the field when its background step runs, so it posts
     * whatever the field holds at that moment.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.jh_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>  BPAMS Officials</font></b>"));

        // Missing extras fall back to 0, so proposalid and SiteVisitDateid are 0 when the caller
        // sent none; both go into request URLs as they are.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        // position is the index of the entry that JsonAsyncGetSiteVisitList adopts from the
        // visit-list response.
        position = getIntent().getIntExtra("position", 0);
        System.out.println("position==>" + position);

        // A FromPage of 'Permit', in any case, turns off editing: the visit list is not fetched
        // and the save button is hidden.
        String FromPage = getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>" + FromPage);

        SiteVisitDateid = getIntent().getIntExtra("SiteVisitID", 0);
        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA = (TextView) findViewById(R.id.textBA);
        loginName = (TextView) findViewById(R.id.loginName);

        // PersonID goes into the visit-list URL and into the attachment screen's extras;
        // Person_name_desig is only displayed.
        SharedPreferences myPrefspersonid = this.getSharedPreferences("targetPrefs", this.MODE_PRIVATE);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences ProTypePrefs = this.getSharedPreferences("ProTypePrefs", this.MODE_PRIVATE);
        ProposalType = ProTypePrefs.getString("ProposalType", "");

        // Mode 0 is MODE_PRIVATE. A SiteVisitFlag of 1 enables editing: it triggers the visit-list
        // lookup below and shows the save button.
        SharedPreferences SiteVisitFlagPrefs = InspectionFormActivity.this.getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagval = SiteVisitFlagPrefs.getInt("SiteVisitFlag", 0);

        textBA.setText(BANO);

        // Loads asynchronously; the question arrays and rows exist only after its onPostExecute.
        // When the answers can be saved, the visit list is read first for the visit number the
        // answers carry; it then loads the questions.
        JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
        // Only this path sets siteVisitNo. On the other path siteVisitNo stays 0, and
        // SiteVisitDateid keeps the intent value, which the question-list URL then uses.
        if (SiteVisitFlagval == 1 && !"Permit".equalsIgnoreCase(FromPage)) {
            new JsonAsyncGetSiteVisitList().execute();
        } else {
        jaJsonAsyncGetQueryList.execute();
        }

        // The save button's visibility follows the same two tests as the fetch above: flag 1 and a
        // FromPage other than 'Permit'.
        if (SiteVisitFlagval == 1) {
            save.setVisibility(View.VISIBLE);

            if (FromPage.equalsIgnoreCase("Permit")) {
                save.setVisibility(View.GONE);
            }
        } else {
            save.setVisibility(View.GONE);
        }

        // Pressing save does not post at once: loopQuestions first checks every visible answerable
        // question and starts the save task only when none is empty.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loopQuestions(main);
            }
        });



    }


    /* ll  == main linear layout id that is linear layout 2 excluding top linear layout*/
    private void loopQuestions(ViewGroup ll) {
        // Walks questions 0 to totalQueCount-1 and takes child i of ll as the row of question i.
        // It must therefore run after the question list has loaded, and ll must hold only those
        // rows, in order. Each visible row that is not a label adds one JSON object with the
        // question's MasterCheckListId, the answer, the remark, SiteVisitDateid, siteVisitNo and
        // RefId. Each empty answer adds 1 to uploadingFalg. Example: two visible Radio rows with
        // one unchecked give uploadingFalg 1, so a toast asks for all answers and nothing is sent.
        uploadingFalg = 0;
        // A fresh array on each press, so objects from an earlier failed attempt are not sent
        // again.
        jsonArray = new JSONArray();
        for (int i = 0; i < ll.getChildCount(); i++) {
        }


        // The bound is totalQueCount, which is 0 before the question list arrives; a press at that
        // point builds an empty array with no missing answers and goes straight to the save.
        for (int i = 0; i < totalQueCount; i++) {
            int id = 0;
            id = i;
            View child = ll.getChildAt(id);

            // Row layout set by the builder: child 0 of the row is a vertical LinearLayout. Its
            // child 0 is the question text, child 1 the input controls, child 2 the on-ground note
            // and child 3 the remark line, with the label at slot 0 and the EditText at slot 1.
            // Every getChildAt chain below depends on this order.
            TableRow tr = (TableRow) child;

            // Rows that are GONE, whether through Visible or through the dependency rules, are
            // skipped entirely: they are neither checked for an answer nor sent.
            if (tr.getVisibility() == View.VISIBLE) {
                //if table row visible
                System.out.println("=====table row visible====");

                // Label rows have no input, so they produce no JSON object.
                if (ControlType[i].equalsIgnoreCase("lable")) {
                    //do nothing

                }
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    // Child 1 holds two spinners. Slot 0 shows the option texts; slot 1 is a
                    // hidden spinner of option values kept in the same order.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The answer counts as missing when the shown text is 'Select', in any case;
                    // the value becomes -1.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval=-1;

                    } else {

                        // Moving the hidden value spinner to the shown spinner's position is what
                        // maps a text to its value. Example: texts [Select, Yes, No] with values
                        // [-1, 1, 2] and 'No' chosen at position 2 give 2. The value text must
                        // parse as an int.
                        int val=sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond=sp1.getSelectedItem().toString();

                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }

                    // A missing Combo answer still produces an object, but the non-zero count
                    // stops the whole array from being posted.
                    if(dropdownval==-1){
                        uploadingFalg=uploadingFalg+1;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj = new JSONObject();

                    try
                    {
                        // The key SiteVisitID carries the question's MasterCheckListId and
                        // SiteRecordId carries the visit id. In every object built here Checked is
                        // 0 and VerifiedFlag is "0".
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", dropdownval);
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);
                }

                // The text view at child 1, slot 0 holds the chosen option labels joined by
                // commas, as written by the selection dialog or by the builder.
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>" + i + "==>" + txt.getText().toString());


                    String temp = txt.getText().toString();
                    String[] temValue = new String[1];
                    temValue[0] = "HelloWorld";
                    // Splitting on ',' gives back the chosen labels. A label that itself contains
                    // a comma would split into pieces and would no longer match its option.
                    temValue = temp.split("[\\,]");
                    String[] MainValuseparated = new String[1];
                    MainValuseparated[0] = "HelloWorld";
                    String[] SecValuseparated = new String[1];
                    String[] AnsValuseparated = new String[1];
                    String[] separated = new String[1];
                    AnsValuseparated[0] = "HelloWorld";

                    // OptionValues is parsed here exactly as the builder parses it, so labels and
                    // values line up by index with the dialog's items. The string needs '##' with
                    // a '$' in the part before it; otherwise MainValuseparated keeps one element
                    // and the index-1 read below throws.
                    if (OptionValues[i].contains("##")) {
                        String CurrentString = OptionValues[i];
                        separated = CurrentString.split("##");
                        System.out.println("First Part=>" + separated[0]);
                        System.out.println("Second Part=>" + separated[1]);

                        if (separated[0].contains("$")) {
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>" + CurrentString1);
                            System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                        }

                    }


                    // Worked example: OptionValues '|A|B|C$|1|2|3##...' splits at '##' and then at
                    // '$' into '|A|B|C' and '|1|2|3'. Dropping the first character and splitting
                    // on runs of '|' gives labels [A, B, C] and values [1, 2, 3].
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    // map the selected display texts to their option values, separated by ';'
                    StringBuilder stringBuilder1 = new StringBuilder();
                    // The output follows option order, not the order of the labels in the text,
                    // and the match ignores case. Example: text 'C,a' with labels [A, B, C] and
                    // values [1, 2, 3] gives '1;3'.
                    for(int x=0;x<spinnerArray.size();x++){

                        for(int y=0;y<temValue.length;y++){
                            if(temValue[y].equalsIgnoreCase(spinnerArray.get(x))){
                                if (stringBuilder1.length() == 0) {

                                } else {
                                    stringBuilder1.append(";");
                                }
                                stringBuilder1.append(spinnerArrayValue.get(x));
                            }
                        }

                    }

                    System.out.println(" stringBuilder Value==>" +stringBuilder1 );

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Nothing matched, for instance because the text is 'Select' or empty after
                    // the dialog, so the question counts as unanswered.
                    if (stringBuilder1.length() == 0) {
                        uploadingFalg = uploadingFalg + 1;
                    }

                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        // For this control the Value is the ';'-joined string of option values
                        // rather than a single number.
                        obj.put("Value", stringBuilder1);
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }
                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);


                    // The builder gives the two buttons ids 0 and 1. The checked id therefore maps
                    // to 0 when nothing is checked, 1 for the first button and 2 for the second;
                    // the builder reads these same 1 and 2 back from ValuesOfQuestion to preselect
                    // a button.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    } else if (rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval = 1;

                    } else {
                        radiobuttonval = 2;

                    }
                    // Only the unchecked case counts as missing; either button is a valid answer.
                    if(radiobuttonval==0){
                        uploadingFalg=uploadingFalg+1;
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
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }
                // Text, Integer and Double rows have one shape: an EditText at child 1, slot 0
                // whose text is sent as the value. An empty string counts as unanswered, but text
                // made only of spaces passes the check.
                if (ControlType[i].equalsIgnoreCase("Text")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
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
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }

                // Handled the same way as Text. The number-only keyboard set by the builder is the
                // only difference, and no range or format check is made here.
                if (ControlType[i].equalsIgnoreCase("Integer")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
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
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }
                // Handled the same way again; the decimal input type comes from the builder, and
                // the text is sent without being parsed.
                if (ControlType[i].equalsIgnoreCase("Double")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);


                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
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
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }
            } else {
                //if table row invisible
                System.out.println("=====table row invisible====");
            }
        }

        System.out.println("jsonArray created==>" + jsonArray.toString());

        System.out.println("uploadingFalg count==>"+uploadingFalg);
        // The request is posted only when no visible question is empty. Otherwise a toast is shown
        // and the built array stays in the field until the next press replaces it.
        if (uploadingFalg==0) {
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        } else {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }
    }


    /* ll  == main linear layout id that is linear layout 2 excluding top linear layout*/
    private void loopQuestions1(ViewGroup ll) {
        // Checks answers the same way as loopQuestions but, when nothing is missing, asks for
        // confirmation of the final submission through showAlert instead of saving. It does not
        // reset jsonArray, so its objects are appended after whatever the field already holds.
        uploadingFalg = 0;
        int id = 0;

        for (int i = 0; i < ll.getChildCount(); i++) {
        }


        // Same assumption as in loopQuestions: child i of ll is the row of question i, and there
        // are totalQueCount such rows.
        for (int i = 0; i < totalQueCount; i++) {

            id = i;
            View child = ll.getChildAt(id);


            TableRow tr = (TableRow) child;

            // Hidden rows are neither checked nor added, as in loopQuestions.
            if (tr.getVisibility() == View.VISIBLE) {

                if (ControlType[i].equalsIgnoreCase("lable")) {
                    //do nothing

                }
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Same rule for a missing Combo answer: a 'Select' label gives -1, which
                    // counts as unanswered.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval=-1;

                    } else {

                        int val=sp.getSelectedItemPosition();
                        // The hidden value spinner is moved to the same position, so its selected
                        // text is the option value that gets parsed.
                        sp1.setSelection(val);
                        String valSecond=sp1.getSelectedItem().toString();

                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }

                    if(dropdownval==-1){
                        uploadingFalg=uploadingFalg+1;
                    }

                    JSONObject obj = new JSONObject();

                    try
                    {
                        // Same object shape as in loopQuestions: MasterCheckListId under
                        // SiteVisitID, the visit id under SiteRecordId, and constant Checked and
                        // VerifiedFlag values.
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", dropdownval);
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {

                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);


                    String va=txt.getText().toString();
                    System.out.println("Multi Selection value===>" + i+"==>"+va);

                    String[] MainValuseparated = new String[1];
                    MainValuseparated[0] = "HelloWorld";
                    String[] SecValuseparated = new String[1];
                    String[] AnsValuseparated = new String[1];
                    String[] separated = new String[1];
                    AnsValuseparated[0] = "HelloWorld";

                    if (OptionValues[i].contains("##")) {
                        String CurrentString = OptionValues[i];
                        separated = CurrentString.split("##");
                        System.out.println("First Part=>" + separated[0]);
                        System.out.println("Second Part=>" + separated[1]);

                        if (separated[0].contains("$")) {
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>" + CurrentString1);
                            System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                        }


                    }

                    MainValuseparated[0] = MainValuseparated[0].substring(1);

                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);


                    if (dropdownval == -1) {
                        uploadingFalg = uploadingFalg + 1;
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

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);


                }
                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);


                    // Radio values are the same here: 0 when nothing is checked, 1 for the first
                    // button (id 0) and 2 for the second.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    } else if (rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval = 1;

                    } else {
                        radiobuttonval = 2;

                    }
                    if(radiobuttonval==0){
                        uploadingFalg=uploadingFalg+1;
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

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }
                if (ControlType[i].equalsIgnoreCase("Text")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // An empty Text answer adds to the missing count; the object is still built.
                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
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

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }



                if (ControlType[i].equalsIgnoreCase("Double")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);


                    // Double and Integer rows are checked only for empty text, not for a valid
                    // number.
                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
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

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }
                if (ControlType[i].equalsIgnoreCase("Integer")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);


                    if(edtText.getText().toString().equalsIgnoreCase("")){
                        uploadingFalg=uploadingFalg+1;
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
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    jsonArray.put(obj);

                }
            } else {
                //if table row invisible
                System.out.println("=====table row invisible====");
            }



        }

        System.out.println("jsonArray created==>" + jsonArray.toString());

        System.out.println("uploadingFalg count==>"+uploadingFalg);
        // With nothing missing, the confirmation dialog decides whether the final submission runs.
        if (uploadingFalg==0) {
            showAlert();
        } else {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Applies saved answers from GetSiteVisitCheckListData to the first proposals.length() rows of
     * ll. For row i it takes the row's child 1 as a RadioGroup and checks the button whose id
     * equals Checked[i] when that is 0 or 1; any other Checked value leaves the group unchanged.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {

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
     * Posts the answers held in jsonArray and then opens the proposal detail screen. The progress
     * dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI thread, so
     * it stays up for the whole request.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";

            // The save path ends with AppConstant.NewSite; the proposal id travels in the body,
            // not in the URL.
            URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;

            System.out.println("URL=>" + URL);

            JSONObject json = null;

            try {

                // Request body: an empty error field, the authentication key, ProposalID and the
                // answer array under 'response'.
                json = new JSONObject();

                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);
                System.out.println("final JSON Created ==>" + json.toString());

            } catch (JSONException e) {
            }
            // The POST runs on the background thread, and its string result is handed to
            // onPostExecute.
            return ServiceConnection.PostAPI(URL, json.toString());

        }

        @Override
        protected void onPostExecute(String responseEnquiry)
        {
            // The raw response is kept in responseValue and shown as a toast. Its content is not
            // examined, so the detail screen opens whatever the server returned.
            responseValue = responseEnquiry;
            System.out.println("responseEnquiryList===>" + responseValue);
            dialog.dismiss();
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseValue), Toast.LENGTH_SHORT).show();
            // ProposalDetailActivity receives the proposal id and the current SiteVisitFlag. This
            // activity is not finished here, so it stays below the detail screen.
            Intent intent = new Intent(InspectionFormActivity.this, com.app.jharkhand.ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
            startActivity(intent);
        }
    }


    // Submit Final Site Visit Api call
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";
            // The final submission is a GET with the proposal id, the visit record id and the
            // authentication key as path segments, so SiteVisitDateid must already hold the
            // adopted visit's ID.
            URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry2)
        {

            // Only a body equal to 'true', in any case, counts as success; null, 'false' or any
            // other text shows the failure toast.
            if ("true".equalsIgnoreCase(responseEnquiry2)) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Fetches the saved answers for this proposal and visit and applies them through
     * DisplaySaveQuestions.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Besides proposalid, the key and SiteVisitDateid, the path carries fixed segments
            // that this class never changes.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/1/0/" + SiteVisitDateid + "/0/-1";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry1)
        {
            System.out.println("previous saved data===>" + responseEnquiry1);

            if (responseEnquiry1 != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    // Reassigns the shared proposals field, replacing the question list if that
                    // had loaded.
                    proposals = jsonObj.getJSONArray("response");

                    // An empty array shows the generic popup. A missing 'response' key, or a
                    // missing key in any entry, throws into the catch, which shows the same popup.
                    if (proposals != null && proposals.length() != 0) {
                        // These arrays are sized to this response, which need not match the
                        // question count.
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

                        // onPostExecute runs on the UI thread, so changing the rows here is
                        // allowed.
                        DisplaySaveQuestions(main);
                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (final Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                // A null result shows an error dialog whose only button dismisses it; nothing is
                // retried.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for " +
                        "inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }
    }


    /**
     * Loads the question list and builds the whole form from it. The first pass copies each entry
     * into the per-question arrays. The second pass creates the rows, with the layout that
     * loopQuestions and the dropdown loader read back by child index.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * A Text, Integer or Double question whose text equals one of these eight spellings is
         * forced visible even when Visible is 0. The match is exact, so any other casing is not
         * covered.
         */
        String[] Direction = {"EAST", "East", "SOUTH", "South", "WEST", "West", "NORTH", "North"};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Joins several AppConstant settings with proposalid and SiteVisitDateid. On the
            // editing path SiteVisitDateid is the ID of the visit adopted by
            // JsonAsyncGetSiteVisitList, so that task has to finish first.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY+"/" + AppConstant.sVersion+"/" + AppConstant.NewSite+"/" + AppConstant.ULBCode+"/" + proposalid + "/" + SiteVisitDateid;
            System.out.println("URL==>" + URL);
            String response = ServiceConnection.GetAPI(URL);

            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry)
        {

            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // The dialog is dismissed before parsing, so it closes on every outcome, including
            // errors.
            dialog.dismiss();

            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val===>" + proposals);
                    // getString throws when the 'error' key is absent, which sends the response to
                    // the catch and the popup even if 'response' itself was valid.
                    String Error=jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);

                    if (proposals != null && proposals.length() != 0) {
                        // totalQueCount is set here; loopQuestions uses it as the number of rows,
                        // one per question, that this pass adds below.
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

                        // Each entry must contain every key read with getInt or getString; one
                        // missing key ends the whole build in the catch.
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

                            // A non-empty OnGround becomes the italic note under the control,
                            // prefixed with '# '.
                            if (c.getString("OnGround").equalsIgnoreCase("")) {
                                OnGround[i] = "";
                            } else {
                                OnGround[i] = "# " + c.getString("OnGround");
                            }

                        }

                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                        llnew = (LinearLayout) findViewById(R.id.invisiblelay);

                        // Builds one TableRow per question; the row's id is the question index,
                        // and the row is appended to both rootView and main in the same order.
                        for (int i = 0; i < proposals.length(); i++) {

                            // Creation of row
                            TableRow trow = new TableRow(InspectionFormActivity.this);
                            //Creation of margin between each row.

                            final TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
                                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            // Margins and padding are raw pixel values and are not scaled by
                            // screen density.
                            int leftMargin = 10;
                            int topMargin = 2;
                            int rightMargin = 10;
                            int bottomMargin = 6;

                            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);

                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            trow.setId(i);

                            // top layout 0
                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);

                            //question 
                            TextView tv = new TextView(InspectionFormActivity.this);

                            tv.setWidth(700);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));


                            // Label rows show the bare question. When RefId is positive they show
                            // the question and its value joined by '-', or only the value if the
                            // question is empty; e.g. question 'Plot' with value '12' shows
                            // 'Plot-12'.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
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
                            } else {
                                // Answerable rows get a 'Q. ' prefix and smaller text than labels.
                                tv.setText("Q. " + Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }


                            ln1.addView(tv);

                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1.0f);

                            if (ControlType[i].equalsIgnoreCase("Radio")) {

                                //Creating of only 2 radio buttons
                                String[] MainValuseparated = new String[1];
                                MainValuseparated[0] = "HelloWorld";
                                String[] SecValuseparated = new String[1];
                                SecValuseparated[0] = "HelloWorld";
                                String[] separated = new String[1];

                                // Radio labels come from the part before '##' and, within it, the
                                // piece before the first '$'. Split on '|', that piece is read at
                                // positions 1 and 2, so a leading '|' is expected: '|Yes|No$...'
                                // labels the buttons Yes and No.
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");

                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }


                                    // When the part after '##' contains 'Q', its first
                                    // '$'-separated piece is the show and hide rule passed to
                                    // Show2 and Hide2. Otherwise the one-element value set above,
                                    // which contains no 'Q', is passed, and both methods change
                                    // nothing.
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                                    }


                                }

                                // Copied into finals so each button's listener keeps this
                                // question's rule and index.
                                final String SecValuseparated1 = SecValuseparated[0];
                                final int a = i;
                                RadioButton[] rb = new RadioButton[2];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this); //create the RadioGroup
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);

                                for (int m = 0; m < 2; m++) {
                                    rb[m] = new RadioButton(InspectionFormActivity.this);

                                    // The label list is split again for each button; both buttons
                                    // read the same array.
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");

                                    // The first button (id 0) runs Show2 and the second (id 1)
                                    // runs Hide2. Choosing the first option therefore reveals the
                                    // rows named first in the rule and hides the ones after them;
                                    // the second option does the reverse.
                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        rb[m].setId(m);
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

                                    rg.addView(rb[m]);//the RadioButtons are added to the radioGroup instead of the layout 

                                }

                                // A stored value of 1 or 2 preselects the first or second button.
                                // setChecked does not fire the click listeners, so the rows keep
                                // the visibility set from Visible until the user taps a button.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("1")) {
                                    rb[0].setChecked(true);
                                } else if (ValuesOfQuestion[i].equalsIgnoreCase("2")) {
                                    rb[1].setChecked(true);
                                } else {
                                    // Any other stored value, including an empty one, leaves both
                                    // buttons unchecked, which loopQuestions reads as 0,
                                    // unanswered.
                                    rb[0].setChecked(false);
                                    rb[1].setChecked(false);
                                }

                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                ln2.addView(rg, 0);
                                // Visible 0 starts the row hidden; Show2, Hide2 and DropDownShow
                                // can reveal it later.
                                if(Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                //Creating of spinner
                                String[] MainValuseparated = new String[1];
                                MainValuseparated[0] = "HelloWorld";
                                String[] SecValuseparated = new String[1];
                                SecValuseparated[0] = "HelloWorld";
                                String[] AnsValuseparated = new String[1];
                                AnsValuseparated[0] = "HelloWorld";
                                String[] separated = new String[1];

                                // Combo labels and values come from the two '$'-separated pieces
                                // before '##'. The optional dependency rule comes from the part
                                // after it.
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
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
                                    // The rule piece loses its first character and is split on '|'
                                    // with limit -1, so empty entries are kept and every option
                                    // position has an entry. Example: 'Q|Q5,Q6|' becomes ['',
                                    // 'Q5,Q6', ''], and only the option at position 1 reveals
                                    // rows.
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]", -1);
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }

                                // Labels and values each lose their first character and are split
                                // on runs of '|'. For example '|Select|Yes|No' and '|-1|1|2'
                                // become [Select, Yes, No] and [-1, 1, 2], matched by position.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);

                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                Spinner spinner = new Spinner(InspectionFormActivity.this);
                                // No separate dropdown layout is set, so
                                // simple_list_item_activated_1 is used both for the closed spinner
                                // and for its list.
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);


                                // The second spinner holds the values in the same order and is
                                // never shown. loopQuestions and JsonAsyncFillDropDownData look
                                // for the label spinner at slot 0 and this one at slot 1 of the
                                // input area.
                                Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                System.out.println("Data bind to spinner====");

                                // Spinner item selection Listener
                                final String[] ListList = AnsValuseparated;
                                final int QuePos = i;
                                final String val = SecValuseparated[0];
                                // The spinner also delivers this callback for the selection made
                                // while the form is built. Saved answers therefore reopen their
                                // dependent rows and reload dependent lists when the form loads.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                                               long arg3) {

                                        // Restyles the view that shows the current item, child 0
                                        // of the spinner.
                                        TextView tvCaptions = (TextView) adapterView.getChildAt(0);
                                        tvCaptions.setTextSize(13);
                                        tvCaptions.setTextColor(Color.parseColor("#000000"));

                                        // When the rule has 'Q', the entry for the chosen position
                                        // names the rows to reveal. DropDownShow only shows rows,
                                        // so rows revealed by an earlier choice stay visible.
                                        if (val.contains("Q")) {
                                            String List = ListList[pos];
                                            System.out.println("Selected Position=>" + pos);

                                            DropDownShow(List, pos, QuePos);

                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // If other questions depend on this one, their lists are
                                        // fetched again with the chosen option's value; e.g.
                                        // position 2 with values [-1, 1, 2] passes '2'. The stored
                                        // answer of the next question, ValuesOfQuestion[QuePos+1],
                                        // is passed as the value to preselect in every refilled
                                        // list, so QuePos+1 must be a valid index.
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            String valueofIndexPosion=spinnerArrayValue.get(pos);
                                            System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
                                            DropDownValueChange(DependentQuestion, pos, QuePos, valueofIndexPosion,ValuesOfQuestion[QuePos+1]);
                                        } else {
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

                                // An empty or '-1' stored answer selects the first entry. Any
                                // other answer selects the stored value's position in the value
                                // list; e.g. '1' in [-1, 1, 2] gives position 1.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    spinner.setSelection(0);
                                } else if (ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
                                    spinner.setSelection(0);
                                } else {
                                    System.out.println("Value==>" + ValuesOfQuestion[i]);
                                    int index = spinnerArrayValue.indexOf(ValuesOfQuestion[i]);
                                    System.out.println("index position==>" + index);

                                    spinner.setSelection(index);
                                }

                                if(Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {

                                String[] MainValuseparated = new String[1];
                                MainValuseparated[0] = "HelloWorld";
                                String[] SecValuseparated = new String[1];
                                SecValuseparated[0] = "HelloWorld";
                                String[] AnsValuseparated = new String[1];
                                String[] separated = new String[1];
                                AnsValuseparated[0] = "HelloWorld";

                                final int queval=i;
                                // Parsing follows the Combo branch, and loopQuestions repeats it
                                // at save time, so labels and values line up by index between the
                                // dialog and the answer conversion.
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");
                                    System.out.println("First Part=>" + separated[0]);
                                    System.out.println("Second Part=>" + separated[1]);

                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                        System.out.println("CurrentString1=>" + CurrentString1);
                                        System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                                        System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                                    }

                                    System.out.println("Second Part=>" + separated[1]);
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

                                MainValuseparated[0] = MainValuseparated[0].substring(1);

                                final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                                // popText works as the dropdown. It has no key listener, so it is
                                // not typed into, and its text is the answer that loopQuestions
                                // reads back.
                                final TextView popText = new TextView(getApplicationContext());

                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);
                                // For a stored multi-select answer, option r counts as chosen
                                // when its option value is one of the ';'-separated values in
                                // ValuesOfQuestion. The matched display texts, comma-joined,
                                // replace the raw value set just above.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                } else {
                                    popText.setText(ValuesOfQuestion[i]);

                                    int count = spinnerArray.size();

                                      StringBuilder stringBuilder = new StringBuilder();
                                    for (int r = 0; r < count; r++) {
                                        String compareval = spinnerArrayValue.get(r);
                                        // The stored value is split again for each option, and the
                                        // match is exact and case-sensitive; e.g. '1;3' against
                                        // values [1, 2, 3] and labels [A, B, C] shows 'A,C'.
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)) {

                                            if (stringBuilder.length() == 0) {
                                            } else {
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


                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);
                                // The arrow's top padding depends on the screen-size class: 46 for
                                // normal screens, 24 for large ones and none for the rest.
                                int screenSize =getResources().getConfiguration().screenLayout &
                                        Configuration.SCREENLAYOUT_SIZE_MASK;
                                switch(screenSize) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0, 46, 0, 0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0, 24, 0, 0);
                                        break;
                                    default:
                                }

                                // popText goes in slot 0 and the arrow in slot 1; loopQuestions
                                // reads slot 0 as the answer text.
                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);

                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The items are the option labels, so a dialog index
                                        // equals an option index.
                                        final CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(
                                                InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        final int listSize = dialogList.length;
                                        final boolean[] is_checked = new boolean[listSize];

                                        // Pre-ticks the dialog items whose labels appear in the
                                        // current text of popText.
                                        for (int i = 0; i < listSize; i++) {

                                            // The current text is split on ',' for each item, and
                                            // the match is exact.
                                            if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[i].toString())) {
                                                is_checked[i] = true;
                                                System.out.println("=== contains===");
                                            } else {
                                                is_checked[i] = false;
                                                System.out.println("=== not contain===");
                                            }

                                        }

                                        // The multi-choice listener is empty. Ticks are read from
                                        // the dialog's list view when OK is pressed, so only the
                                        // final state counts.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked,
                                                new DialogInterface.OnMultiChoiceClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int whichButton, boolean isChecked) {

                                                    }
                                                });

                                        builderDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {

                                                        ListView list = ((AlertDialog) dialog).getListView();
                                                        // make selected item in the comma seprated string
                                                        StringBuilder stringBuilder = new StringBuilder();
                                                        // Checked labels are joined by ',' in list order.
                                                        // Unchecking everything leaves empty text, which
                                                        // loopQuestions treats as unanswered.
                                                        for (int i = 0; i < list.getCount(); i++) {
                                                            boolean checked = list.isItemChecked(i);

                                                            if (checked) {
                                                                if (stringBuilder.length() > 0)
                                                                    stringBuilder.append(",");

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

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {

                                                        // Cancel does not keep the earlier selection: it
                                                        // sets the text to 'Select', which matches no option
                                                        // unless one is labelled that way, so the question
                                                        // becomes unanswered.
                                                        popText.setText("Select");
                                                    }
                                                });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();


                                    }


                                });
                            } else if (ControlType[i].equalsIgnoreCase("Text")) {

                                // Text rows: an EditText prefilled with the stored answer.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(400);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // A direction question is forced visible even when Visible is 0;
                                // later Show and Hide calls can still change it.
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Integer")) {

                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Only the keyboard is limited to digits; the text is sent without
                                // being parsed.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i] == 0) {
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
                                edt.setTextSize(13);
                                // Digits plus a decimal point; the text is again sent as text.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("lable")) {

                                // Label rows hide the whole input area, including any attachment
                                // icon added to it below, and get a distinct background.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if(Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }


                            // The attachment icon goes at the end of ln2, after the input control and
                            // any views placed with it. Tapping it opens ImageUploadActivity for this
                            // site visit, proposal, person, question text ("Q. " prefix) and
                            // RecordSubType.
                            if (RecordSubType[i] > 0) {
                                final String Questionval = Question[i];
                                final int RecordSubTypeval = RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);

                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity.class);
                                        intent.putExtra("ScreenFlow", "InspectionForm");
                                        intent.putExtra("SiteVisitID", SiteVisitDateid);
                                        intent.putExtra("ProposalID", proposalid);
                                        intent.putExtra("PersonID", personid);
                                        intent.putExtra("Question", "Q. " + Questionval);
                                        intent.putExtra("RecordSubType", RecordSubTypeval);
                                        startActivity(intent);

                                    }
                                });
                                ln2.addView(img);
                            }

                            // The note line is hidden for labels and for empty notes. It is for
                            // display only and is never read when saving.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);
                            if (ControlType[i].equalsIgnoreCase("lable")
                                    || OnGround[i].equalsIgnoreCase("")
                                    || OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan, 0);

                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(110);
                            ln4.addView(Remark, 0);

                            // The remark EditText must stay at slot 1 of this line, after the
                            // 'Remark:' label, because loopQuestions reads it from there. It is
                            // prefilled with the stored remark.
                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }

                            // This add order fixes the child indices 0 to 3 that every reader of
                            // the row depends on.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);

                            trow.addView(ln);

                            // rootView and main receive the rows in the same order, which keeps
                            // the list index, the child index and the question index equal.
                            rootView.add(trow);
                            main.addView(trow);

                        }
                    } else {
                        // An empty question list shows the generic popup and builds nothing.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (final Exception e) {
                    // Any exception while parsing or building ends here; rows already added stay
                    // on screen.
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
                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for " +
                        "inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }
    }


    /**
     * Refills one Combo row's option lists from a dependent lookup. TempURL is fetched as given,
     * QuestionIndex selects the row in rootView, and val is the option value to preselect after
     * the refill.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        String TempURL;
        int QuestionIndex;
        String val;

        public JsonAsyncFillDropDownData(String TempURL,int QuestionIndex,String val){
            this.TempURL =TempURL;
            this.QuestionIndex =QuestionIndex;
            this.val=val;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = "";

            URL = TempURL;

            System.out.println("URL=>" + URL);

            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry)
        {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // A local array, so the shared proposals field keeps the question list. Each
                    // entry needs a 'Text' and a 'Value'.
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

                            // The target row must be a Combo row, because slots 0 and 1 of its
                            // input area are cast to the label and value spinners.
                            TableRow tr = rootView.get(QuestionIndex);

                            System.out.println("QuestionIndex=>"+QuestionIndex);
                            System.out.println("child Count=>"+tr.getChildCount());

                            LinearLayout ln = (LinearLayout) tr.getChildAt(0);

                            System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>"+ln.getChildAt(1));

                            LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                            System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));

                            Spinner sp = (Spinner) ln2.getChildAt(0);
                            Spinner sp1 = (Spinner) ln2.getChildAt(1);

                            // New adapters replace both lists. The two lists stay aligned by
                            // position, which loopQuestions needs to map a label to its value.
                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));


                    /* Text to listspinner binding*/
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);

                    /* Value to listspinner binding*/
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);
                            // The selection follows the builder's rule: '' or '-1' select position
                            // 0, and any other value selects its index in the new value list; e.g.
                            // val '7' in values [0, 5, 7] selects position 2.
                            if (val.equalsIgnoreCase("")) {
                                sp.setSelection(0);
                            }  else if (val.equalsIgnoreCase("-1")) {
                                sp.setSelection(0);
                            }else {
                                System.out.println("Value==>" + val);
                                int index = wordList1.indexOf(val);
                                System.out.println("index position==>" + index);

                                sp.setSelection(index);
                            }

                        } else {
                            System.out.println("Keep it as");

                        }
                    } else {
                        // An empty 'Data' array shows the popup and leaves the row's previous
                        // lists in place.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (final Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for " +
                        "inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }
    }


    /**
     * Asks for confirmation of the final submission. The 'OK' label is attached to the negative
     * button and 'Cancel' to the positive one, so only the negative button submits.
     */
    public void showAlert() {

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
                // The activity finishes before the submission task starts. The task still runs and
                // shows its result toast with this activity as context.
                InspectionFormActivity.this.finish();
                SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                savefinal.execute();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Hides only row i+1 when the rule, without its first character, contains 'Q'; how many rows
     * the rule lists does not matter.
     */
    public void Hide(String List,int i){

        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s = List.substring(1);

        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);

            rootView.get(i + 1);
            rootView.get(i + 1).setVisibility(View.GONE);
        }

    }

    /**
     * Counterpart of Hide: makes row i+1 visible under the same condition.
     */
    public void Show(String List,int i){

        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s = List.substring(1);

        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);

            rootView.get(i + 1);
            TableRow tb = rootView.get(i + 1);
            tb.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reveals the n rows after question i, where n is the number of ','-separated items in List
     * when List contains 'Q'. Only the count matters, not the names: 'Q5,Q6' with i 3 shows rows 4
     * and 5. Nothing is hidden, and i+n must be inside rootView.
     */
    public void DropDownShow(String List,int postion,int i){

        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);

        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);

            for(int a=1;a<=que.length;a++) {
                TableRow tb = rootView.get(i + a);
                System.out.println("display =>"+i+a);
                tb.setVisibility(View.VISIBLE);
            }

        }

    }

    public void DropDownValueChange(String List, int postion, int i,String PositionVal,String val) {

        System.out.println("List of change=>" + List);
        System.out.println("drop Down Position =>" + postion);
        System.out.println("Ques index =>" + i);
        System.out.println("Ques index =>"+val);

        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);

            for (int a = 1; a <= que.length; a++) {
                System.out.println("next row service path =>"+ServicePath[i+a]);
                // String.replace substitutes every '@ParentID' in the path, not only the first.
                String TempURL =AppConstant.URL+ServicePath[i+a].replace("@ParentID", PositionVal);
                System.out.println("Temp URL==>" + TempURL);
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL ,i+a,val);
                ja.execute();

            }

        }

    }

    /**
     * Applies a radio rule made of one leading character, then a show list, a '|', and a hide
     * list. After the first character is dropped and the rest is split on '|', the next n rows
     * after i become visible, where n is the number of ','-items in the first part. The m rows
     * after those become GONE. Example: 'xQ7,Q8|Q9' at i 4 shows rows 5 and 6 and hides row 7. The
     * text after '|' must be non-empty, because split drops a trailing empty part and que[1] is
     * always read.
     */
    public void Show2(String List,int i) {

        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);

        String s = List.substring(1);

        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            System.out.println("how much to show length=>" + que[0].length());

            int pre = 0;
            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Show2 length==>" + val.length);
                    pre = val.length;

                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + m);

                        rootView.get(i + m);
                        TableRow tb = rootView.get(i + m);
                        tb.setVisibility(View.VISIBLE);
                    }
                }
            }
            System.out.println("how much to show=>" + que[1]);
            if (que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Show2 length=>" + val1.length);

                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question show=>" + m);
                        rootView.get(pre + i + m);
                        rootView.get(pre + i + m).setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Mirror of Show2: the rows of the first part are hidden and the rows of the second part,
     * counted after them, are shown. With 'xQ7,Q8|Q9' at i 4, rows 5 and 6 become GONE and row 7
     * becomes VISIBLE. The same condition on a non-empty second part applies.
     */
    public void Hide2(String List,int i){

        String s = List.substring(1);

        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);

            int valInt = 0;
            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    valInt = val.length;

                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question Hide=>" + m);

                        rootView.get(i + m);
                        rootView.get(i + m).setVisibility(View.GONE);

                    }
                }}
            if (que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");

                    System.out.println("Hide2 length=>" + val1.length);


                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question Hide=>" + m);

                        rootView.get(i + valInt + m);
                        TableRow tb = rootView.get(i + valInt + m);
                        tb.setVisibility(View.VISIBLE);
                    }
                }}

        }
    }

    /**
     * Fetches this person's visits for the proposal and adopts the entry at index position as the
     * current visit. It then starts the question-list load, so that load uses the adopted visit
     * id.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);

            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry)
        {

            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());
                        // The loop body runs once: it reads entry position instead of i and breaks
                        // after starting the load. position must be below the array length, or
                        // getJSONObject throws and the popup shows.
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(position);
                            String jsonDate = c.getString("VisitedOn");

                            // strip the "/Date(" prefix and the timezone offset to get epoch millis
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            // The epoch milliseconds are the digits before the '+' of the offset,
                            // so '/Date(123+0000)/' yields 123. A value with no '+' makes indexOf
                            // return -1, the substring call throws, and the catch shows the popup.
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String formatDate = sdf.format(myDate);

                            // ID becomes SiteVisitDateid and SiteVisitNumber becomes siteVisitNo.
                            // Both go into every answer object, and the ID also goes into the
                            // question-list, saved-data and final-submit URLs.
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo=c.getInt("SiteVisitNumber");

                            int Status = c.getInt("Status");
                            System.out.println("Status==>"+c.getInt("Status"));
                            System.out.println("Status==>"+Status);

                            // Started only after the visit fields are set, so the question list is
                            // requested for this visit. If anything above fails, the form is never
                            // built.
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();
                            break;
                        }
                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (final Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);

                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("Error");
                alert.setMessage("Application is taking some time in connecting. Sorry for " +
                        "inconvenience caused, please try after sometime.");
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        }
    }
}
