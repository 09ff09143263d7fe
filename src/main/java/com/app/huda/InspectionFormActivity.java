/*
 * Loads the checklist of one site visit for a proposal from a web service, builds one table row
 * per question with an input that depends on its control type, and posts the answers back.
 * onCreate starts JsonAsyncGetSiteVisitList. That task stores the visit's record id and number,
 * then starts JsonAsyncGetQueryCheckListMasterList, which fills the parallel per-question arrays
 * and adds rows to main and rootView in the same index order. Save runs loopQuestions, which reads
 * each visible row by that index into jsonArray and posts only when nothing is missing. Radio and
 * combo listeners show, hide or reload the rows that follow a question by counting forward from
 * its index.
 */
package com.app.huda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All per-question data lives in parallel arrays indexed like the rows. loopQuestions, Show2,
 * Hide2 and the dropdown helpers all depend on that index match, so any code that adds, removes or
 * reorders rows in main or rootView breaks them.
 */
public class InspectionFormActivity extends AppCompatActivity {
    Button save;
    TableLayout main;
    /**
     * proposalid and position come from the launching intent, and personid and SiteVisitFlagval
     * from shared preferences. SiteVisitDateid is the ID of the chosen visit.
     * JsonAsyncGetSiteVisitList sets it, later request URLs use it, and every answer carries it as
     * SiteRecordId.
     */
    int proposalid, personid, position,SiteVisitDateid,SiteVisitFlagval;
    String BANO;
    TextView textBA, loginName;
    /**
     * responseValue keeps the raw text returned by the last checklist save, which is what the save
     * toast shows.
     */
    String responseEnquiry, responseEnquiry1, responseEnquiry2, responseValue;
    /**
     * Holds the response array of whichever of the checklist-master or saved-data tasks finished
     * last. DisplaySaveQuestions takes its loop count from it.
     */
    JSONArray proposals = null;
    /**
     * Rows in question order, so rootView.get(i) is the row for question i. The visibility helpers
     * reach later rows by adding offsets to i.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();

    /**
     * Radio answer code written by the save loops: 0 when nothing is checked, 1 for the first
     * button, 2 for the second.
     */
    int radiobuttonval;
    /**
     * dropdownval keeps the last combo value read and is -1 while the label spinner shows Select.
     * uploadingFalg counts unanswered visible questions during one save pass, and it must be 0 for
     * the upload to start.
     */
    int dropdownval, uploadingFalg;
    String ProposalType;
    LinearLayout llnew;
    /**
     * Parallel arrays with one slot per question from the checklist master response, all sized to
     * totalQueCount. Index i also names row i in main and rootView.
     */
    String[] Code, ControlType, OptionValues, OnGround, Question, ValuesOfQuestion;
    String[] DependentOn,DependentOnMe;
    String[] ServicePath;
    /**
     * Remarks and Description are filled only from saved checklist data. RemarkVal comes from the
     * master response and prefills each row's remark editor.
     */
    String[] Remarks,RemarkVal,Description;
    /**
     * MasterCheckListId, ParentID, RecordSubType, RefId and Visible come from the master response.
     * Checked, Value and SiteVisitID are filled only by GetSiteVisitCheckListData.
     */
    int[] MasterCheckListId, ParentID, Checked, Value, SiteVisitID, RecordSubType, RefId,Visible;

    /**
     * Answer objects for one save. loopQuestions fills them, and JsonAsyncSaveSiteVisitMaster
     * reads them on its worker thread, so the array must be complete before that task is started.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Number of questions in the master response. The save loops read exactly this many children
     * of main.
     */
    int totalQueCount;
    /**
     * SiteVisitNumber of the chosen visit, copied into every answer as SiteVisitNo.
     */
    int siteVisitNo;


    /**
     * Reads the proposal and visit position from the intent and the person, proposal type and
     * site-visit flag from preferences. It then starts the loading chain and decides whether the
     * save button is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huda_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.kuda_activitylogo);
        // A missing extra gives 0, so position 0 selects the first visit of the list.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        position = getIntent().getIntExtra("position", 0);
        System.out.println("position==>" + position);
        String FromPage = getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>" + FromPage);
        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA = (TextView) findViewById(R.id.textBA);
        loginName = (TextView) findViewById(R.id.loginName);
        // Each preference read falls back to 0 or an empty string when nothing has been stored
        // under that key.
        personid = getSharedPreferences("targetPrefs", MODE_PRIVATE).getInt("PersonID", 0);
        ProposalType = getSharedPreferences("ProTypePrefs", MODE_PRIVATE).getString("ProposalType", "");
        SiteVisitFlagval = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE).getInt("SiteVisitFlag", 0);
        textBA.setText(BANO);
        // Loading runs off the UI thread. The rows and the per-question arrays exist only after
        // both tasks in the chain have finished.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();
        // The button is shown only when the stored flag is 1 and the opening page is not Permit,
        // compared ignoring case. Any other flag value hides it, and FromPage is read only in the
        // flag-1 branch.
        if(SiteVisitFlagval==1)
        {
            save.setVisibility(View.VISIBLE);
            if(FromPage.equalsIgnoreCase("Permit"))
            {
                save.setVisibility(View.GONE);
            }
        }
        else
        {
            save.setVisibility(View.GONE);
        }



        // Each click rebuilds the answers from the current state of the rows, so edits made after
        // a failed attempt are picked up.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopQuestions(main);
            }
        });

    }

    /**
     * Reads the answer of each visible question row into a JSON object and counts questions left
     * empty. It starts the checklist save only when that count is zero; otherwise a toast asks for
     * all answers and nothing is sent. Rows are found by index, so row i must match ControlType[i]
     * and the other arrays.
     */
    private void loopQuestions(ViewGroup ll) {
        // Reset so that misses counted by an earlier attempt do not block this one.
        uploadingFalg = 0;
        // start from an empty answer list on every save attempt
        jsonArray = new JSONArray();

        for (int i = 0; i < ll.getChildCount(); ++i) {
        }
        // Relies on main's child i being the row built for question i. The loading task appends
        // rows in question order, which keeps this true.
        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);
            // The cast holds because every child added by the loading task is a TableRow.
            TableRow tr = (TableRow) child;
            // Hidden rows are neither validated nor sent. Questions hidden by Show2, Hide2 or the
            // Visible flag therefore never block the save.
            if (tr.getVisibility() == View.VISIBLE) {
                System.out.println("=====table row visible====");
                // Label rows carry no answer and produce no object.
                if (ControlType[i].equalsIgnoreCase("lable")) {

                }
                // Combo row layout: the row's vertical LinearLayout holds the input strip at child
                // 1, whose child 0 is the visible label spinner and child 1 the hidden value
                // spinner. The remark strip sits at child 3, and its child 1 is the remark
                // EditText.
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    // A selected entry reading Select, in any letter case, means no choice and is
                    // recorded as -1.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval = -1;
                    } else {
                        // The two spinners are filled from matching label and value lists, so
                        // moving the hidden value spinner to the visible one's position maps a
                        // label to its value. With labels Select|Good|Bad and values -1|5|6,
                        // choosing Bad at position 2 reads "6" and stores 6. parseInt throws on a
                        // non-numeric value.
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }

                    // A -1 value counts as unanswered, but its object is still built and added.
                    if (dropdownval == -1) {
                        uploadingFalg += 1;
                        System.out.println("Question not fill=>" + Question[i]);

                    }

                    // Every answer object has the same keys. SiteVisitID holds the question's
                    // MasterCheckListId. Checked is fixed at 0 and VerifiedFlag at "0". The object
                    // also holds the remark text, the answer under Value, the visit's record id
                    // and number, and the question's RefID.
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
                // The chosen labels live only in the row's text view as a comma-joined list. They
                // are matched back to values through the option lists parsed from OptionValues and
                // joined with ";" for the server.
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>" + i + "==>" + txt.getText().toString());
                    // The text reads Select when nothing was chosen, and that matches no label
                    // below.
                    String temp = txt.getText().toString();

                    String[] temValue = {"HelloWorld"};
                    temValue = temp.split("[\\,]");

                    String[] MainValuseparated = {"HelloWorld"};
                    String[] SecValuseparated = {"HelloWorld"};
                    String[] AnsValuseparated = {"HelloWorld"};
                    // OptionValues must contain "##" followed by text, with a "$" in the part
                    // before it that divides a label list from a value list. Without these,
                    // MainValuseparated keeps its one-element placeholder and the read of element
                    // 1 below throws.
                    if (OptionValues[i].contains("##")) {
                        String CurrentString = OptionValues[i];
                        String[] separated = CurrentString.split("##");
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
                    // The first character of each list is dropped before splitting on runs of '|'.
                    // A list written as |A|B|C therefore yields A, B and C without an empty
                    // leading entry.
                    MainValuseparated[0] = MainValuseparated[0].substring(1);

                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                    MainValuseparated[1] = MainValuseparated[1].substring(1);

                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                    StringBuilder stringBuilder = new StringBuilder();

                    // The outer loop walks option positions, so values come out in option order
                    // rather than in the order shown. With labels A|B|C, values 10|20|30 and the
                    // text "C,A", the result is 10;30. Label matching ignores case.
                    for (int k = 0; k < spinnerArray.size(); k++) {
                        for (int m = 0; m < temValue.length; m++) {
                            if (temValue[m].equalsIgnoreCase(spinnerArray.get(k))) {
                                if(stringBuilder.length() != 0){
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }
                    }
                    System.out.println(" stringBuilder Value==>"+stringBuilder);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    // An empty join means none of the shown labels matched an option, for example
                    // when the text still reads Select, and it counts as unanswered.
                    if (stringBuilder.length() == 0) {
                        uploadingFalg += 1;

                    }

                    JSONObject obj = new JSONObject();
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
                // Radio row: child 0 of the input strip is the RadioGroup, whose two buttons were
                // given the ids 0 and 1 when the row was built.
                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    // The checked id maps to the answer code. -1 (nothing checked) gives 0, id 0
                    // gives 1, and any other id gives 2, so the second button, id 1, is sent as 2.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    } else if (rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval = 1;
                    } else {
                        radiobuttonval = 2;
                    }

                    // Nothing checked counts as unanswered, but the object with Value 0 is still
                    // added.
                    if (radiobuttonval == 0) {
                        uploadingFalg += 1;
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
                // Text, Integer and Double rows hold a single EditText at child 0 of the input
                // strip. An empty string counts as unanswered, while text made only of spaces
                // counts as an answer.
                if (ControlType[i].equalsIgnoreCase("Text")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg += 1;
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
                // Read the same way as a Text row. The value is not parsed as a number here, so it
                // is sent as entered.
                if (ControlType[i].equalsIgnoreCase("Integer")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg += 1;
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
                // Same as Integer. No number parsing or range check happens before sending.
                if (ControlType[i].equalsIgnoreCase("Double")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg += 1;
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


            } else {
                System.out.println("=====table row invisible====");
            }
        }
        System.out.println("jsonArray created==>" + jsonArray.toString());
        System.out.println("uploadingFalg count==>" + uploadingFalg);
        // The upload starts only with zero missing answers. The toast does not name the missing
        // question; only the console log lists them.
        if (uploadingFalg == 0) {
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        } else {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();

        }
    }

    /** Collects the answers and asks for confirmation before the final submit. */
    private void loopQuestions1(ViewGroup ll) {
        // Uses the same reset and row walk as loopQuestions, but on success it opens the
        // confirmation in showAlert instead of posting the checklist.
        uploadingFalg = 0;
        // start from an empty answer list on every attempt
        jsonArray = new JSONArray();

        for (int i = 0; i < ll.getChildCount(); ++i) {
        }
        // Rows are located by index exactly as in loopQuestions, with the same layout assumptions
        // for each control type.
        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            if (tr.getVisibility() == View.VISIBLE) {
                if (ControlType[i].equalsIgnoreCase("lable")) {

                }
                // Combo reading and the -1 rule for Select match loopQuestions.
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval = -1;
                    } else {
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }

                    if (dropdownval == -1) {
                        uploadingFalg += 1;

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
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    String va = txt.getText().toString();
                    System.out.println("Multi Selection value===>" + i + "==>" + va);
                    String[] MainValuseparated = {"HelloWorld"};
                    String[] SecValuseparated = {"HelloWorld"};
                    String[] AnsValuseparated = {"HelloWorld"};
                    if (OptionValues[i].contains("##")) {
                        String CurrentString = OptionValues[i];
                        String[] separated = CurrentString.split("##");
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
                        uploadingFalg += 1;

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
                // Radio ids 0 and 1 map to codes 1 and 2, and no selection maps to 0, as in
                // loopQuestions.
                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    } else if (rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval = 1;
                    } else {
                        radiobuttonval = 2;
                    }

                    if (radiobuttonval == 0) {
                        uploadingFalg += 1;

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
                // Empty Text, Integer and Double fields count as unanswered, as in loopQuestions.
                if (ControlType[i].equalsIgnoreCase("Text")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg += 1;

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
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg += 1;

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
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg += 1;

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


            } else {
                System.out.println("=====table row invisible====");
            }
        }
        System.out.println("jsonArray created==>" + jsonArray.toString());
        System.out.println("uploadingFalg count==>" + uploadingFalg);
        // With nothing missing, the final-submit confirmation is shown. The answers gathered in
        // jsonArray are not posted on this path.
        if (uploadingFalg == 0) {
            showAlert();
        } else {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Asks for confirmation of the final submit. The button labelled Cancel is registered as the
     * positive button and only closes the dialog. The one labelled OK is the negative button and
     * performs the submit.
     */
    public void showAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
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
                // The activity is finished before the final-save task starts, and that task's
                // result toast still uses this activity as its context.
                dialog.cancel();
                InspectionFormActivity.this.finish();
                SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                savefinal.execute();
            }
        });
        alertDialog.show();
    }


    /************** Description : Display site visit save questions prefilled *****************************/
    private void DisplaySaveQuestions(ViewGroup ll) {
        // For each saved record i, reads a RadioGroup at child 1 of row i and checks the id equal
        // to Checked[i] when that is 0 or 1, matching the ids the radio buttons get. Other Checked
        // values leave the group unchanged. The loop count comes from the saved-data array, not
        // from the question count.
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
     * Hides only the row right after question i, provided the list minus its first character
     * contains "Q". How many questions the list names does not matter, and rootView.get throws
     * when i is the last question.
     */
    public void Hide(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);
            rootView.get(i + 1).setVisibility(View.GONE);

        }
    }

    /**
     * Mirror of Hide: makes the single row after question i visible under the same "Q" test.
     */
    public void Show(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);

            TableRow tb1 = rootView.get(i + 1);
            tb1.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Shows as many following rows as List has comma-separated items, starting with the row after
     * question i. With List "Q4,Q5" and i 2, it shows rows 3 and 4. Only the count is used, not
     * the codes, and postion is only logged. Nothing is hidden here, so rows shown for an earlier
     * selection stay visible.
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

    public void DropDownValueChange(String List, int postion, int i, String PositionVal, String val) {
        System.out.println("List of change=>" + List);
        System.out.println("drop Down Position =>" + postion);
        System.out.println("Ques index =>" + i);
        System.out.println("Ques index =>" + val);

        if (List.contains("Q")) {

            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                System.out.println("next row service path =>" + ServicePath[i + a]);
                // ServicePath must have an entry for each row reached, so items that point past
                // the last question throw.
                String ExatService = ServicePath[i + a];
                String TempURL = AppConstant.URL + ExatService.replace("@ParentID", PositionVal);

                System.out.println("Temp URL==>" + TempURL);
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i + a, val);
                ja.execute();

            }
        }
    }


    /**
     * List, minus its first character, holds two groups split by '|'. The first group counts rows
     * to show and the second counts rows to hide, both by comma items and taken in sequence after
     * question i. With "xQ3,Q4|Q5" and i 6, it shows rows 7 and 8 and hides row 9. The codes
     * themselves are never looked up.
     */
    public void Show2(String List, int i) {
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            System.out.println("how much to show length=>" + que[0].length());
            int pre = 0;
            // A group counts only when it is non-empty and contains "Q". Otherwise pre stays 0, so
            // the hide group then starts right after question i.
            if (que[0].length() > 0) {

                if(que[0].contains("Q"))
                {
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
            // que[1] must exist. When the text has no '|', or nothing follows it, split leaves a
            // single part and this read throws.
            if (que[1].length() > 0) {
                if(que[1].contains("Q"))
                {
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
     * Inverse of Show2 over the same list layout: rows of the first group are hidden, and rows of
     * the second group, starting right after them, are shown. With "xQ3,Q4|Q5" and i 6, it hides
     * rows 7 and 8 and shows row 9.
     */
    public void Hide2(String List, int i) {
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            int valInt = 0;
            if (que[0].length() > 0) {

                if(que[0].contains("Q"))
                {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    valInt = val.length;
                    for (int m = 1; m <= val.length; m++) {

                        System.out.println("question Hide=>" + m);
                        rootView.get(i + m);
                        rootView.get(i + m).setVisibility(View.GONE);

                    }
                }

            }
            // Needs a second group after '|' just as Show2 does, or this read throws.
            if (que[1].length() > 0) {
                if(que[1].contains("Q"))
                {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val1.length);
                    for (int m = 1; m <= val1.length; m++) {

                        System.out.println("question Hide=>" + m);
                        rootView.get(i + valInt + m);
                        TableRow tb = rootView.get(i + valInt + m);
                        tb.setVisibility(View.VISIBLE);

                    }
                }

            }

        }
    }

    /*******************
     * Json Async Call
     *******************
     *****************************************************/
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        /**
         * Request URL, target row index and the value to preselect, all fixed when
         * DropDownValueChange creates the task.
         */
        String TempURL;
        int QuestionIndex;
        String val;

        public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex, String val) {
            this.TempURL = TempURL;
            this.QuestionIndex = QuestionIndex;
            this.val = val;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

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
                    // This is a local array, so the proposals field used by the rest of the screen
                    // is not touched.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>" + proposals.length());
                    // An empty Data array shows the shared popup and leaves the row unchanged. A
                    // missing key or malformed JSON ends in the catch with the same popup.
                    if (proposals != null && proposals.length() != 0) {
                        int count = proposals.length();

                        if (count > 0) {
                            String[] Text;
                            String[] Value;

                            Text = new String[count];
                            Value = new String[count];

                            for (int i = 0; i < count; i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }

                            // The row is reached through rootView with the index given at
                            // creation. It must have the Combo layout built by the checklist task,
                            // with both spinners at children 0 and 1 of the input strip.
                            View child = rootView.get(QuestionIndex);
                            TableRow tr = (TableRow) child;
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
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);

                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // An empty or "-1" value selects the first entry. Otherwise the entry
                            // whose value equals val is selected, so a parent change keeps the
                            // stored answer when it is still offered.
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
                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);

                    }

                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);

                }

            } else {
                // A null response means the service gave no answer; a dialog with a single Ok
                // button reports it.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage(
                        "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }

        }
    }

    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The URL path carries the proposal id, authentication key, person id and the NewSite
            // constant, in that order.
            String URL = AppConstant.URLlink1
                    + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/"
                    + personid + "/" + AppConstant.NewSite;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());
                        int count = proposals.length();
                        String Date;

                        for (int i = 0; i < count; i++) {
                            // Each pass reads the element at position. A position past the end
                            // makes getJSONObject throw, and the catch turns that into the popup.
                            JSONObject c = proposals.getJSONObject(position);
                            String jsonDate = c.getString("VisitedOn");
                            // VisitedOn arrives as "/Date(" followed by milliseconds and a signed
                            // offset. The prefix is stripped and everything from '+' on is cut,
                            // leaving the millisecond count. A value without '+' makes indexOf
                            // return -1 and substring throw, which is caught below.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));

                            long time = Long.parseLong(results);
                            java.sql.Date myDate = new java.sql.Date(time);
                            // The day-month-year text is kept only in the local Date and is not
                            // shown anywhere.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            Date = sdf.format(myDate);
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");

                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();

                        }
                    } else {
                        // An empty visit list shows the popup, and no checklist is loaded.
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

    /*** Save Final Site Visit ***/
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The final submit needs only the proposal id, the visit record id and the
            // authentication key; no answers are sent with it.
            String URL = AppConstant.URLlink1
                    + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {

            // Only a body equal to "true", ignoring case, counts as success. Null, false or any
            // other text shows the not-submitted toast.
            if ("true".equalsIgnoreCase(responseEnquiry2)) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();

            }

        }
    }

    /*** Prefilled site visit checklist data ***/
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Requests the stored checklist entries of the current visit, so SiteVisitDateid must
            // already be set. The fixed path parts are sent exactly as written.
            String URL = AppConstant.URLlink1
                    + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/1/0/" + SiteVisitDateid + "/0/-1";

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);
            if (responseEnquiry1 != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    // Replaces the shared proposals field, which DisplaySaveQuestions then uses
                    // for its loop count.
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        // These arrays are re-created at the saved-data size, which need not equal
                        // the question count.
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

                        // Row marking runs only after every array has been filled for all records.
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

    // Save SiteVisitChecklistMaster
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        /**
         * Progress dialog shown while the save runs. onPostExecute dismisses it whatever the
         * response.
         */
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(
                    getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The body is JSON with an empty error field, the authentication key, the proposal id,
            // and the answers from jsonArray under response. It is posted to the NewSite save
            // endpoint.
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/"
                    + AppConstant.NewSite;
            System.out.println("URL=>" + URL);

            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);

            } catch (Exception e) {
                e.printStackTrace();

            }

            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // The raw response is kept in responseValue and shown as a short toast; a failed
            // request shows the text null.
            responseValue = responseEnquiry;
            System.out.println("responseEnquiryList===>" + responseValue);

            dialog.dismiss();

            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseValue), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
        }
    }

    /*** Json Async for getting list of questions ***/
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        /**
         * Loading dialog, dismissed first thing in onPostExecute whatever the response.
         */
        ProgressDialog dialog;
        /**
         * Text, Integer and Double questions whose text exactly equals one of these direction
         * words, in either listed spelling, are shown even when Visible is 0.
         */
        String[] Direction = {"EAST","East","SOUTH","South","WEST","West","NORTH","North"};
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(
                    getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // URL order: type, main type, department id, authentication key, version, NewSite, ULB
            // code, proposal id, visit record id. SiteVisitDateid must already be set, which the
            // visit-list task does before starting this one.
            String URL =  AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType
                    + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion
                    + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" + proposalid + "/" + SiteVisitDateid;

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);

            dialog.dismiss();

            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Overwrites the shared proposals field. A missing error key makes getString
                    // throw, which ends in the catch and the popup.
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val===>" + proposals);
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);
                    if (proposals != null && proposals.length() != 0) {

                        // totalQueCount and every per-question array are sized here, before any
                        // row is built, so row index and array index agree.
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
                            // OnGround gets a "# " prefix only when non-empty, so the empty check
                            // for the hint strip below still works.
                            if (c.getString("OnGround").equalsIgnoreCase("")) {
                                OnGround[i] = "";
                            } else {
                                OnGround[i] = "# " + c.getString("OnGround");
                            }

                        }

                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        llnew = (LinearLayout) findViewById(R.id.invisiblelay);

                        for (int i = 0; i < proposals.length(); i++) {
                            // Each question becomes one TableRow whose id is its index i. Inside
                            // is a vertical LinearLayout holding four strips in fixed order:
                            // question text, input, on-ground hint and remark. loopQuestions and
                            // JsonAsyncFillDropDownData find controls by these child positions.
                            TableRow trow = new TableRow(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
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

                            LinearLayout.LayoutParams txtparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1);
                            tv.setLayoutParams(txtparam);
                            // Label rows show the question in larger text. When RefId is positive,
                            // the stored value is appended after a dash, or shown alone if the
                            // question is empty.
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
                                // Answerable questions get a "Q. " prefix in smaller text.
                                tv.setText("Q. " + Question[i]);

                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }
                            ln1.addView(tv);

                            // Input strip. The control created by the branch below always goes in
                            // at child 0.
                            final LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1);

                            // For radio rows, the part of OptionValues before "##" is split on
                            // "$", and its first piece supplies the button texts. The part after
                            // "##" is used as the show/hide list only when it contains "Q".
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};

                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    // When it has no "Q", SecValuseparated keeps its placeholder.
                                    // Show2 and Hide2 then find no "Q" after dropping the first
                                    // character and change nothing.
                                    if(separated[1].contains("Q"))
                                    {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }

                                }
                                RadioButton[] rb = new RadioButton[2];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);

                                for (int m = 0; m < 2; m++) {
                                    String SecValuseparated1 = SecValuseparated[0];
                                    final int a1 = i;
                                    rb[m] = new RadioButton(InspectionFormActivity.this);
                                    // Split on '|' without dropping the first character, so
                                    // element 0 is the text before the first '|' and is skipped.
                                    // The buttons use elements 1 and 2, and fewer than three
                                    // pieces makes this throw.
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        // Ids 0 and 1 are what the save loops compare
                                        // getCheckedRadioButtonId against.
                                        rb[m].setId(m);
                                        // Clicking the first button runs Show2 for the rows after
                                        // this question, and the second runs Hide2 with the same
                                        // list, so the two groups swap visibility.
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Show2(SecValuseparated1, a1);
                                            }
                                        });

                                    } else {
                                        rb[m].setText(DisplayValue[2]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Hide2(SecValuseparated1, a1);

                                            }
                                        });
                                    }

                                    rg.addView(rb[m]);
                                }
                                // Stored value "1" checks the first button and "2" the second;
                                // anything else leaves both unchecked. setChecked does not call
                                // the click listeners, so initial visibility comes from Visible
                                // alone.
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
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                ln2.addView(rg, 0);

                                // Visible 0 hides the row at start. The row stays in main and
                                // rootView, so indexes do not shift.
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
                                // Combo rows parse OptionValues like radio rows. When the part
                                // after "##" has "Q", its first piece minus its first character is
                                // split on '|' into Listval, giving one show list per spinner
                                // position.
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");

                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");

                                    }
                                    if(separated[1].contains("Q"))
                                    {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }


                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }

                                }
                                // Labels and values are split as in loopQuestions, so both
                                // spinners share positions.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                String[] Listval = AnsValuseparated;
                                final int QuePos = i;

                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] = MainValuseparated[1].substring(1);

                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                final Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                final String val = SecValuseparated[0];
                                final Spinner spinner1 = new Spinner(InspectionFormActivity.this);

                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);
                                System.out.println("Data bind to spinner====");

                                // Fires when a label is chosen. Spinner also reports the selection
                                // set further down once it is laid out, so these calls can run
                                // while the form loads.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view,
                                                               int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        // When this question carries a show list, the entry for
                                        // the chosen position tells DropDownShow how many
                                        // following rows to reveal. Listval must have an entry for
                                        // every position, or this throws.
                                        if (val.contains("Q")) {
                                            String Listval1 = Listval[position];
                                            System.out.println("Selected Position=>" + position);
                                            DropDownShow(Listval1, position, QuePos);
                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }
                                        // When DependentOnMe names questions, the dependent combos
                                        // are reloaded for the chosen value. Each is told to
                                        // preselect the stored value of the question right after
                                        // this one, so a combo in the last row would read past the
                                        // array.
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            String valueofIndexPosion = spinnerArrayValue.get(position);
                                            System.out.println("======valueofIndexPosion===" + valueofIndexPosion);

                                            DropDownValueChange(DependentQuestion, position, QuePos,
                                                    valueofIndexPosion, ValuesOfQuestion[QuePos + 1]);
                                        } else {
                                            System.out.println("====== NO Dependent Question===");
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // The value spinner is hidden; it only maps positions to values.
                                spinner.setLayoutParams(new LinearLayout.LayoutParams(520, 70));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // A stored empty or "-1" value selects the first entry. Otherwise
                                // the position of the stored value in the value list is selected.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {

                                    spinner.setSelection(0);
                                } else if (ValuesOfQuestion[i].equalsIgnoreCase("-1")) {

                                    spinner.setSelection(0);

                                } else {
                                    String a = ValuesOfQuestion[i];
                                    System.out.println("Value==>" + a);

                                    int index = spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>" + index);

                                    spinner.setSelection(index);
                                }
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                                // Multi-select rows show the chosen labels in a read-only text
                                // view with an arrow image and open a check-list dialog on click.
                                // Save reads the answer back from this text. Visible is not
                                // applied in this branch, so the row keeps the default visibility.
                                final int queval = i;

                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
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
                                    if(separated[1].contains("Q"))
                                    {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                    else {
                                        System.out.println("Not contains");
                                    }



                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }

                                }

                                MainValuseparated[0] = MainValuseparated[0].substring(1);

                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] = MainValuseparated[1].substring(1);

                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));




                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);
                                // An empty stored value shows Select, which the save loop treats
                                // as no answer.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                } else {
                                    popText.setText(ValuesOfQuestion[i]);

                                    // Option r is shown as chosen when its value is among the
                                    // stored values joined by ";". With labels A|B|C, values
                                    // 10|20|30 and a stored "10;30", the text reads "A,C".
                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int r = 0; r < count; r++) {
                                        String compareval = r + "";
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(spinnerArrayValue.get(r))) {

                                            if (stringBuilder.length() != 0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(spinnerArray.get(r));
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder===" + stringBuilder);
                                        }else
                                        {
                                            System.out.println("=== not contain===");

                                        }
                                    }
                                    popText.setText(stringBuilder);
                                }

                                popText.setTextColor(Color.parseColor("#000000"));
                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);

                                // The arrow image gets a top padding of 46 on normal screens and
                                // 24 on large ones; other sizes get none.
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
                                // loopQuestions reads the text at child 0; the arrow sits at child
                                // 1.
                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);
                                final int queval1 = queval;
                                // Each click builds a fresh dialog whose checks come from the
                                // stored ValuesOfQuestion entry, not from the current text.
                                // Choices confirmed in an earlier dialog are therefore not checked
                                // again when it reopens.
                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final CharSequence[] dialogList = spinnerArray
                                                .toArray(new CharSequence[spinnerArray.size()]);
                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;


                                        boolean[] is_checked = new boolean[count];

                                        for (int r = 0; r < count; r++) {

                                            String compareval = r + "";
                                            if (Arrays.asList(ValuesOfQuestion[queval1].split(";")).contains(spinnerArrayValue.get(r))) {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            }else
                                            {
                                                is_checked[r] = false;

                                                System.out.println("=== not contain===");
                                            }
                                        }

                                        // The item listener does nothing; the checked items are
                                        // read from the dialog's list view when OK is pressed.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                                            }
                                        });

                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Checked labels are joined with "," in list order
                                                // into the text view. With none checked, the text
                                                // becomes empty, which the save loop counts as
                                                // unanswered.
                                                ListView list = ((AlertDialog) dialog).getListView();
                                                StringBuilder stringBuilder = new StringBuilder();

                                                for (int i = 0; i < list.getCount(); i++) {
                                                    boolean checked = list.isItemChecked(i);

                                                    if (checked) {
                                                        if (stringBuilder.length() > 0)
                                                            stringBuilder.append(",");
                                                        stringBuilder.append(list.getItemAtPosition(i));
                                                    }
                                                }
                                                String canBeUsedLater = stringBuilder.toString().trim();
                                                if (canBeUsedLater.equals("")) {
                                                    popText.setText(stringBuilder);
                                                    stringBuilder.setLength(0);
                                                } else {
                                                    popText.setText(stringBuilder);
                                                }

                                            }
                                        });

                                        builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancel resets the text to Select, dropping any
                                                // choice shown there before.
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }

                                });

                            } else if (ControlType[i].equalsIgnoreCase("Text")) {
                                // Text rows hold a single EditText prefilled with the stored
                                // value.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(400);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // A question whose text is a direction word is forced visible
                                // after the Visible check has run.
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Integer")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Number keyboard. The Double branch below also allows a decimal
                                // point.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Double")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(
                                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // Label rows hide the input strip and get a tinted background;
                                // their remark and hint strips are hidden further down.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if(Visible[i] == 0){
                                    trow.setVisibility(View.GONE);
                                }else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }

                            // Questions with a positive RecordSubType get an attachment icon. It
                            // opens ImageUploadActivity with the visit, proposal, person, question
                            // text and subtype.
                            if (RecordSubType[i] > 0) {
                                final String Questionval = Question[i];
                                final int RecordSubTypeval = RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);

                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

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
                                // Inserted at 2 for Combo rows so both spinners keep positions 0
                                // and 1, and at 1 otherwise so the input stays at 0.
                                ln2.addView(img, ControlType[i].equalsIgnoreCase("Combo") ? 2 : 1);
                            }
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);


                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);
                            // The hint strip is hidden for labels and for an empty or single-space
                            // OnGround. It is still added, so the remark strip keeps child index
                            // 3.
                            if (ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" "))


                            {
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
                            // Remark editor at child 1 of the remark strip, prefilled with the
                            // stored remark; every save reads it.
                            final EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);

                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }

                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);
                            // The same row goes into rootView and main in the same order, keeping
                            // both aligned with the arrays.
                            rootView.add(trow);

                            main.addView(trow);
                        }

                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);


                    }

                } catch (Exception e) {

                    // Any parse or layout error stops row building where it happened, and rows
                    // added so far stay on screen.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);


                }

            } else {
                // A null response means the service gave no answer, and no rows are built.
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
