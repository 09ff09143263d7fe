/*
 * Loads one site visit's checklist, shows each question as a form row, and posts the answers back.
 * onCreate starts JsonAsyncGetSiteVisitList, which stores the visit's ID and number and then
 * starts JsonAsyncGetQueryCheckListMasterList, whose URL needs that ID; that task fills the
 * per-question arrays and builds one TableRow per question. Rows are added to main and rootView in
 * question order, and code finds question i's row by that index; radio clicks and spinner choices
 * show or hide the rows after it by counting entries in rule strings. Save runs loopQuestions,
 * which gathers visible answers into jsonArray and posts them through JsonAsyncSaveSiteVisitMaster
 * when none is missing.
 */
package com.app.uhuda;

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
 * The inner AsyncTask classes share this activity's fields. They read IDs such as proposalid and
 * SiteVisitDateid in doInBackground and write results back in onPostExecute, which runs on the
 * main thread, so a value set by one task is ready for any task it starts from there.
 */
public class InspectionFormActivity extends AppCompatActivity {
    TextView loginName;
    TableLayout main;
    /**
     * Last JSON response array kept on the activity. JsonAsyncGetQueryCheckListMasterList sets it
     * to the question list, GetSiteVisitCheckListData replaces it with saved answers, and
     * DisplaySaveQuestions takes its row count from whichever ran last. JsonAsyncGetSiteVisitList
     * uses a local array of the same name and leaves this field alone.
     */
    JSONArray proposals = null;
    String ProposalType;
    TextView textBA;
    String BANO;
    /**
     * Per-question arrays, each sized to the question count and filled at index i from the i-th
     * master-list entry, so ControlType[i], OptionValues[i] and the rest describe the row at index
     * i. SiteVisitID is the exception: GetSiteVisitCheckListData fills it from the saved-answer
     * list instead.
     */
    String[] Code;
    String[] ControlType;
    int[] MasterCheckListId;
    String[] OptionValues;
    int[] ParentID;
    int[] SiteVisitID;
    String[] Question;
    String[] ServicePath;
    String[] ValuesOfQuestion;
    int[] RecordSubType;
    String[] DependentOn;
    String[] DependentOnMe;
    String[] OnGround;
    String[] RemarkVal;
    int[] RefId;
    int[] Visible;

    /**
     * Number of questions in the master list and the loop bound in loopQuestions. It stays 0 until
     * that list loads; a save press before then builds an empty jsonArray, counts nothing missing
     * and still starts the save task.
     */
    int totalQueCount;
    /**
     * Saved-answer arrays, one slot per entry of the GetSiteVisitCheckListData response;
     * DisplaySaveQuestions reads Checked from them.
     */
    int[] Checked;
    String[] Description;
    String[] Remarks;
    int[] Value;
    /**
     * Index of this visit in the GetSiteVisitsList response, passed in the intent; with no extra
     * it is 0, the first visit.
     */
    int position;
    LinearLayout llnew;
    Button save;
    /**
     * Scratch values for the row loopQuestions is reading. radiobuttonval is 0 for no choice, 1
     * for the first button and 2 for the second; dropdownval is -1 while the spinner shows Select,
     * else the parsed value. Each is rewritten for every row of its type before it is used.
     */
    int radiobuttonval;
    int dropdownval;
    /**
     * Every built TableRow in question order, so rootView.get(i) is question i's row. Show, Hide,
     * Show2, Hide2, DropDownShow and JsonAsyncFillDropDownData find rows by this index, not by
     * view ID.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    int proposalid;
    int personid;
    /**
     * Answers built by the last loopQuestions call, one JSON object per visible question that is
     * not a label. It is replaced by a new array at the start of each loopQuestions call, and
     * JsonAsyncSaveSiteVisitMaster reads it from its background thread.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Count of visible questions left unanswered in the last loopQuestions pass; the save request
     * is sent only when it ends at 0.
     */
    int uploadingFalg;
    /**
     * Visit number and visit record ID of the chosen visit, set by JsonAsyncGetSiteVisitList.
     * SiteVisitDateid then goes into the master-list URL, each saved answer as SiteRecordId, the
     * image upload extras, the saved-data URL and the final-submit URL.
     */
    int siteVisitNo;
    int SiteVisitDateid;
    /**
     * SiteVisit flag from shared preferences: 1 lets the save button show, and the value is passed
     * on to ProposalDetailActivity after a save.
     */
    int SiteVisitFlagval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uhuda_new_activity_inspection_form);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.uhuda_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebac));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'>UHUDA</font></b>"));

        // Proposalid and position fall back to 0 when the extras are missing; FileNo becomes the
        // header text and FromPage decides below whether saving is offered.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        position = getIntent().getIntExtra("position", 0);
        System.out.println("position==>"+position);
        String FromPage = getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>"+FromPage);

        save = findViewById(R.id.button);
        main = findViewById(R.id.linearLayout2);

        textBA = findViewById(R.id.textBA);
        loginName = findViewById(R.id.loginName);

        // PersonID goes into the site visit list URL and the image upload extras; the stored name
        // and designation text is shown as it is.
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences ProTypePrefs1 = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalType = ProTypePrefs1.getString("ProposalType", "");

        SharedPreferences SiteVisitFlag = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        SiteVisitFlagval = SiteVisitFlag.getInt("SiteVisitFlag",0);

        textBA.setText(BANO);

        // Starts the load chain. The task runs asynchronously, so the code below and the save
        // listener are set up before any question row exists; the rows appear when the master-list
        // task finishes.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        // Saving is offered only when the stored flag is 1 and the screen was not opened from the
        // Permit page, compared ignoring case; any other flag hides the button.
        if (SiteVisitFlagval == 1)
        {
            save.setVisibility(View.VISIBLE);
            if (FromPage.equalsIgnoreCase("Permit"))
            {
                save.setVisibility(View.GONE);
            }
        } else {
            save.setVisibility(View.GONE);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads whatever the rows hold at click time; nothing is cached between presses.
                loopQuestions(main);
            }
        });

    }

    /**
     * Walks the first totalQueCount children of ll, treating child i as question i's row, and for
     * each visible row reads the answer control in the row's answer section and the remark field
     * in its remark section. It appends one JSON entry per non-label question, counts unanswered
     * ones in uploadingFalg, and starts the save only when that count is 0; otherwise it shows a
     * toast and sends nothing.
     */
    private void loopQuestions(ViewGroup ll) {

        // Reset on each call so that a second press neither adds to the earlier count nor sends
        // entries twice.
        uploadingFalg = 0;
        jsonArray = new JSONArray();

        for (int i = 0; i < ll.getChildCount(); i++) {
        }

        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // Rows hidden by Visible = 0 or by the show and hide rules are skipped, so they are
            // neither checked for an answer nor sent.
            if (tr.getVisibility() == View.VISIBLE) {

                System.out.println("=====table row visible====");

                // Label rows have no answer control and add no entry.
                if (ControlType[i].equalsIgnoreCase("lable")) {

                }
                if (ControlType[i].equalsIgnoreCase("Combo")) {

                    // Row shape built by the master-list task: the row's only child is a vertical
                    // layout whose children are question text, answer section, on-ground note and
                    // remark section, so index 1 holds the two spinners and index 3 holds the
                    // remark EditText at its index 1.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The label spinner is checked for the text Select, ignoring case; that choice
                    // gives -1, which counts the question as unanswered.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval = -1;
                    } else {
                        // The hidden value spinner holds the values in the same order as the label
                        // spinner, so moving it to the label's position reads the matching value.
                        // Example: labels Select, Yes, No with values -1, 1, 2 and Yes chosen give
                        // position 1 and dropdownval 1. The value text has to parse as an int.
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);

                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);

                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }

                    if (dropdownval == -1) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    // Every answer type sends the same keys: SiteVisitID carries
                    // MasterCheckListId, Checked is 0, VerifiedFlag is the string 0, and
                    // SiteRecordId, SiteVisitNo and RefID tie the answer to this visit and
                    // question. The remark text goes along even when empty.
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
                    // Multi-select rows hold popText at index 0 of the answer section; its text,
                    // not a selection index, carries the answer.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    TextView txt = (TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>" + i + "==>" + txt.getText().toString());
                    String temp = txt.getText().toString();
                    // The shown text is the comma-joined list of chosen labels. Each label that
                    // matches an option, ignoring case, adds that option's value, joined by ;.
                    // Example: labels Yes, No, Maybe with values 1, 2, 3 and text No,Yes give 1;2,
                    // in option order rather than text order. Select or an empty text matches
                    // nothing and counts as unanswered.
                    String[] temValue = temp.split("[\\,]");

                    String CurrentString = null;
                    String separated[] = new String[]{"HelloWorld"};
                    String MainValuseparated[] = new String[]{"HelloWorld"};
                    // OptionValues is split at ## into an options piece and a rules piece, and the
                    // options piece at $ into label text and value text. Example:
                    // |Yes|No$|1|2##... gives label text |Yes|No and value text |1|2.
                    if (OptionValues[i].contains("##")) {

                        CurrentString = OptionValues[i];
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

                    // The first character of each list is dropped before splitting on runs of |,
                    // so |Yes|No becomes Yes, No, and runs of | count as one separator, so empty
                    // entries vanish. The value list lines up with the labels by position.
                    MainValuseparated[0] = MainValuseparated[0].substring(1);

                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);

                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    StringBuilder stringBuilder = new StringBuilder();

                    for (int k = 0; k < spinnerArray.size(); k++) {
                        for (int m = 0; m < temValue.length; m++) {
                            if (temValue[m].equalsIgnoreCase(spinnerArray.get(k))) {
                                if (stringBuilder.length() != 0)
                                    stringBuilder.append(";");
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }
                    }


                    System.out.println(" stringBuilder Value==>" + stringBuilder);

                    // The remark field sits at index 1 of the remark section, after its Remark
                    // caption.
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (stringBuilder.length() == 0) {
                        uploadingFalg = uploadingFalg + 1;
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

                } else {

                }

                // Radio rows hold a RadioGroup as the first view of the answer section; its two
                // buttons were given IDs 0 and 1 when the row was built.
                if (ControlType[i].equalsIgnoreCase("Radio")) {

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The checked ID maps to the stored value: none is 0 and unanswered, ID 0
                    // (first button) is 1, any other ID is 2. These are the same 1 and 2 the row
                    // builder reads from ValuesOfQuestion to pre-check a button.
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
                        uploadingFalg = uploadingFalg + 1;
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

                // Text, Integer and Double rows share one shape, an EditText as the answer
                // section's first view. An answer counts as missing only when its text is exactly
                // empty, so a lone space passes, and Value holds the field's Editable.
                if (ControlType[i].equalsIgnoreCase("Text")) {

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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

                // Integer rows differ from Text rows only in the keyboard set when the row is
                // built; no number check is made here.
                if (ControlType[i].equalsIgnoreCase("Integer")) {

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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

                // Double rows are read the same way; the decimal keyboard set at build time is the
                // only difference.
                if (ControlType[i].equalsIgnoreCase("Double")) {

                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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

        // Example: with three visible questions and one radio left unchecked the count is 1, so
        // only the toast appears and no request is made.
        if (uploadingFalg == 0) {

            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        } else {
            Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for confirmation before the final submit. The positive button carries the Cancel label
     * and only closes the dialog; the negative button carries OK and submits.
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

                        // The activity is finished before the submit task starts; the AsyncTask
                        // still runs on its own after that.
                        dialog.cancel();
                        InspectionFormActivity.this.finish();
                        SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                        savefinal.execute();
                    }
                });


        alertDialog.show();
    }

    /**
     * Restores radio choices from the saved-answer arrays, visiting the first proposals.length()
     * rows and reading the radio group from each one by position.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {

        for (int i = 0; i < proposals.length(); i++) {

            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            RadioGroup rg = (RadioGroup) tr.getChildAt(1);

            // m runs over 0 and 1, the two button IDs, so a Checked value outside that range
            // checks nothing and leaves the group as it was.
            for (int m = 0; m < 2; m++) {
                if (Checked[i] == m) {
                    rg.check(m);
                }
            }


        }
    }

    /**
     * Hides the single row after question i when the rule text, after its first character,
     * contains Q; how many entries the rule lists does not change the effect.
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
     * Mirror of Hide: makes the single row after question i visible under the same Q test.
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
     * Shows one row per comma-separated entry in List, starting right after question i; the
     * position argument is only logged. Example: i = 3 and Q4,Q5 show rows 4 and 5. It never hides
     * rows, so rows shown by an earlier spinner choice stay visible after the choice changes.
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
                String TempURL = AppConstant.URL + ServicePath[i + a].replace("@ParentID", PositionVal);

                System.out.println("Temp URL==>" + TempURL);

                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i + a, ValuesOfQuestion[i + a]);
                ja.execute();

            }

        }

    }

    /**
     * The rule string, after its first character is dropped, is <show>|<hide>, each part a comma
     * list. Only the number of entries counts, not their names: rows are taken in order after row
     * i. Example: for i = 4 and xQ5,Q6|Q7, rows 5 and 6 are shown and row 7 is hidden. If the show
     * part has no Q, pre stays 0 and the hidden group starts at row i + 1. split drops a trailing
     * empty group, so without text after the | there is no que[1] and nothing is hidden.
     */
    public void Show2(String List, int i) {

        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String[] val = new String[0];

        String s = List.substring(1);
        int pre = 0;
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            System.out.println("how much to show length=>" + que[0].length());

            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    val = que[0].split("[\\,]");
                    System.out.println("Show2 length==>" + val.length);
                    pre = val.length;

                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + m);

                        TableRow tb = rootView.get(i + m);
                        TableRow tb1 = rootView.get(i + m);
                        tb1.setVisibility(View.VISIBLE);
                    }
                }
            }

            System.out.println("how much to show=>" + (que.length > 1 ? que[1] : ""));
            if (que.length > 1 && que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Show2 length=>" + val1.length);

                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question show=>" + m);

                        TableRow tb = rootView.get(pre + i + m);
                        TableRow tb1 = rootView.get(pre + i + m);
                        tb1.setVisibility(View.GONE);

                    }
                }
            }

        }

    }

    /**
     * Counterpart of Show2 for the second radio button: the rule string is read the same way, but
     * the first group of rows after question i is hidden and the next group is shown. Example: i =
     * 4 and xQ5,Q6|Q7 hide rows 5 and 6 and show row 7.
     */
    public void Hide2(String List, int i) {

        String s = List.substring(1);

        String[] val = new String[0];
        int valInt = 0;
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);

            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    valInt = val.length;

                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question Hide=>" + m);

                        TableRow tb = rootView.get(i + m);
                        TableRow tb1 = rootView.get(i + m);
                        tb1.setVisibility(View.GONE);
                    }
                }

            }

            // valInt is the size of the first group, or 0 when that group is empty or has no Q, so
            // the shown group starts right after the hidden one or at row i + 1.
            if (que.length > 1 && que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val1.length);

                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question Hide=>" + m);

                        TableRow tb = rootView.get(i + valInt + m);
                        TableRow tb1 = rootView.get(i + valInt + m);
                        tb1.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

    }

    /**
     * Fetches the proposal's site visit list, takes the visit at index position, stores its record
     * ID and number, and then starts the master-list task. Every failure path shows a message and
     * stops the chain, so no question rows get built.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // The path carries the proposal, the authentication key, the person and
            // AppConstant.NewSite, in that order.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite + "";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if ((proposals != null) && (proposals.length() != 0)) {

                        System.out.println("query count=>" + proposals.length());

                        // Each pass reads the entry at position, not at i, so after the loop the
                        // fields hold that one visit's values; a position outside the list throws
                        // and ends in the catch with the popup.
                        for (int i = 0; i < proposals.length(); i++) {

                            JSONObject c = proposals.getJSONObject(position);

                            // VisitedOn is read as /Date( followed by digits and a + part: the
                            // prefix is removed and the text before the first + is parsed as
                            // milliseconds. A value with no + makes indexOf return -1, substring
                            // throw, and the catch show the popup.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "dd-MM-yyyy");
                            sdf.format(myDate);

                            // getInt throws when either key is missing, which also ends in the
                            // popup before the master list is requested.
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");

                        }

                        //Get Master Question List
                        JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                        // Started here rather than in onCreate because its URL includes
                        // SiteVisitDateid, which is only known at this point.
                        jaJsonAsyncGetQueryList.execute();

                    } else {

                        // An empty response list means there is no visit to show.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e) {

                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                // A null body from ServiceConnection.GetAPI is treated as a connection problem and
                // only reported; nothing is retried.
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog1, int id) {
                        dialog1.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();
            }
        }
    }

    /**
     * Refills both spinners of row QuestionIndex from a Data array of Text and Value items,
     * keeping them aligned by position. val picks the preselected item: empty or -1 gives the
     * first item, and anything else gives the position of val among the values, or the first
     * item when val is not among them. An empty Data
     * array shows the popup and leaves the row unchanged.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {


        /**
         * URL to load, index in rootView of the row to refill, and the value to preselect.
         */
        String TempURL;
        int QuestionIndex;
        String val;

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
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            if (responseEnquiry != null) {
                try {

                    // The items come from a Data array here, not response as in the other tasks;
                    // getJSONArray throws when the key is missing, which lands in the catch.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("Data");

                    System.out.println("query count=>" + proposals.length());

                    if ((proposals != null) && (proposals.length() != 0)) {
                        if (proposals.length() > 0) {

                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];

                            for (int i = 0; i < proposals.length(); i++) {

                                JSONObject c = proposals.getJSONObject(i);

                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }

                            // The row is found by index in rootView and the two spinners by their
                            // fixed places in the answer section, so QuestionIndex has to point at
                            // a Combo row.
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

                            // Both adapters get new lists built from the same Data array in the
                            // same order, which keeps label i and value i together for
                            // loopQuestions.
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);


                            //Set value on second spinner
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            if (val.equalsIgnoreCase("")) {
                                sp.setSelection(0);
                            } else {

                                if (val.equalsIgnoreCase("-1")) {
                                    sp.setSelection(0);
                                } else {

                                    System.out.println("Value==>" + val);
                                    int index = wordList1.indexOf(val);
                                    System.out.println("index position==>" + index);
                                    sp.setSelection(Math.max(index, 0));
                                }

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
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog1, int id) {
                        dialog1.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);
                dialog1.show();
            }
        }
    }

    /**
     * Fetches the question master list for this visit, fills the per-question arrays, and builds
     * one TableRow per question into main and rootView, wiring each control's listeners as it
     * goes. Visibility starts from each question's Visible flag and is later changed by the radio
     * and spinner listeners.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        /**
         * Questions whose text equals one of these, with case as written, stay visible whatever
         * their Visible flag; the check is made for Text, Integer and Double rows.
         */
        String[] Direction = {"EAST", "East", "SOUTH", "South",
                "WEST", "West", "NORTH", "North"};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and dismissed at the top of onPostExecute, so it closes on
            // every outcome, errors included.
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The path holds several AppConstant settings, the proposal, and SiteVisitDateid,
            // which JsonAsyncGetSiteVisitList set before starting this task.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" + proposalid + "/" + SiteVisitDateid;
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
                    System.out.println("responce val===>" + proposals);

                    // The error text is only logged, but getString throws when the key is absent,
                    // sending such a response to the catch and the popup.
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);

                    if ((proposals != null) && (proposals.length() != 0)) {

                        // Every array is sized to the list and totalQueCount is set before the
                        // loop, so index i lines up across all of them and with the rows built
                        // below.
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

                            // A non-empty OnGround text gets a # prefix for display; an empty one
                            // stays empty, which later hides the note section.
                            if (c.getString("OnGround").equalsIgnoreCase("")) {
                                OnGround[i] = "";
                            } else {
                                OnGround[i] = "# " + c.getString("OnGround");
                            }

                        }

                        LinearLayout.LayoutParams popupParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                        llnew = findViewById(R.id.invisiblelay);

                        // Each row is a TableRow holding one vertical layout with four sections at
                        // fixed indexes: 0 question text, 1 answer controls, 2 on-ground note, 3
                        // remark. loopQuestions and JsonAsyncFillDropDownData reach controls
                        // through these indexes, so adding or reordering a section changes what
                        // they read.
                        for (int k1 = 0; k1 < proposals.length(); k1++) {
                            TableRow trow = new TableRow(InspectionFormActivity.this);

                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The row ID is the question index.
                            trow.setId(k1);

                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);

                            TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setWidth(700);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

                            // Label rows show plain text; with RefId above 0 the value is appended
                            // after a dash, or shown alone when the question text is empty.
                            // Example: Plot and 12 give Plot-12. Other rows get a Q. prefix.
                            if (ControlType[k1].equalsIgnoreCase("lable")) {
                                tv.setText(Question[k1]);
                                if(RefId[k1] > 0){
                                    if(Question[k1].equals("")){
                                        tv.setText(ValuesOfQuestion[k1]);
                                    }else{
                                        tv.setText(Question[k1] + "-" + ValuesOfQuestion[k1]);
                                    }
                                }

                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                            } else {
                                tv.setText("Q. " + Question[k1]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }
                            ln1.addView(tv);

                            // The answer section; each branch below inserts its control at index
                            // 0, which is where loopQuestions looks for it.
                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1f);

                            if (ControlType[k1].equalsIgnoreCase("Radio")) {

                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String CurrentString = null;
                                String separated[] = new String[]{"HelloWorld"};

                                // Same split as in loopQuestions; the rules piece is further split
                                // at $, and its first piece becomes the rule string the two
                                // buttons pass to Show2 and Hide2.
                                if (OptionValues[k1].contains("##")) {

                                    CurrentString = OptionValues[k1];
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

                                }

                                // Exactly two buttons are built, with IDs 0 and 1; loopQuestions
                                // turns those IDs into the values 1 and 2.
                                RadioButton[] rb = new RadioButton[2];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this); //create the RadioGroup
                                rg.setId(MasterCheckListId[k1]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);
                                for (int i = 0; i < 2; i++) {

                                    String SecValuseparated1 = SecValuseparated[0];
                                    final int a = k1;
                                    rb[i] = new RadioButton(InspectionFormActivity.this);
                                    // The labels are split on single | without dropping the first
                                    // character, so |Yes|No gives an empty piece, Yes and No, and
                                    // the buttons take pieces 1 and 2.
                                    String DisplayValue[] = (MainValuseparated[0].split("[\\|]"));

                                    if (i == 0) {
                                        rb[i].setText(DisplayValue[1]);
                                        rb[i].setId(i);

                                        // The first button runs Show2 and the second Hide2 with
                                        // the same rule string, so the two buttons flip the same
                                        // groups of following rows in opposite ways.
                                        rb[i].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Show2(SecValuseparated1, a);

                                            }
                                        });

                                    } else {
                                        rb[i].setText(DisplayValue[2]);
                                        rb[i].setId(i);

                                        rb[i].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Hide2(SecValuseparated1, a);

                                            }
                                        });
                                    }


                                    rg.addView(rb[i]); //the RadioButtons are added to the radioGroup instead of the layout
                                }

                                // Saved 1 checks the first button and 2 the second; anything else
                                // leaves both unchecked. setChecked does not call the click
                                // listeners, so loading a saved radio answer does not by itself
                                // show or hide any row.
                                if (ValuesOfQuestion[k1].equalsIgnoreCase("1")) {
                                    rb[0].setChecked(true);
                                } else {
                                    if (ValuesOfQuestion[k1].equalsIgnoreCase("2")) {
                                        rb[1].setChecked(true);
                                    } else {

                                        rb[0].setChecked(false);
                                        rb[1].setChecked(false);
                                    }

                                }
                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);

                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                ln2.addView(rg, 0);

                                if (Visible[k1] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[k1].equalsIgnoreCase("Combo")) {

                                // Combo rows get a visible label spinner and a hidden value
                                // spinner side by side, at indexes 0 and 1 of the answer section,
                                // kept aligned by position.
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[] AnsValuseparated = new String[]{"HelloWorld"};

                                String CurrentString = null;
                                String separated[] = new String[]{"HelloWorld"};

                                if (OptionValues[k1].contains("##")) {

                                    CurrentString = OptionValues[k1];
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

                                    // After dropping its first character, the first rules piece is
                                    // split on | into one rule entry per spinner position.
                                    // Example: xQ5|Q6,Q7 gives position 0 the rule Q5 and position
                                    // 1 the rule Q6,Q7.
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

                                Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                System.out.println("Data bind to spinner====");
                                // Copies made final so the listener below can use them; val is the
                                // rule text after its first character was dropped.
                                final String[] Listval = AnsValuseparated;
                                final String val = SecValuseparated[0];
                                final int QuePos = k1;

                                //spinner listener
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view,
                                                               int position, long id) {

                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                                        // Only a rule text containing Q enables this; the selected
                                        // position picks its entry, and DropDownShow shows as many
                                        // rows after this question as the entry lists.
                                        if (val.contains("Q") && position < Listval.length) {

                                            // A position past the rules list has no rows to show.
                                            String Listval1 = Listval[position];
                                            System.out.println("Selected Position=>" + position);
                                            DropDownShow(Listval1, position, QuePos);
                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // When other questions depend on this one, the value at
                                        // the same position in the hidden spinner becomes the
                                        // parent value used to reload their dropdowns.
                                        if (DependentOnMe[QuePos].contains("Q")) {

                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];

                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();

                                            System.out.println("======valueofIndexPosion===" + valueofIndexPosion);

                                            DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, "");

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
                                // The value spinner stays GONE; it holds the values in step with
                                // the labels.
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // Saved empty or -1 selects the first item; otherwise the saved
                                // value's position among the values is selected, or the first item
                                // when it is absent. Example: values 1, 2, 3 and saved 3 select
                                // index 2. That selection is reported to the listener above when
                                // the spinner is laid out.
                                if (ValuesOfQuestion[k1].equalsIgnoreCase("")) {
                                    spinner.setSelection(0);
                                } else {

                                    if (ValuesOfQuestion[k1].equalsIgnoreCase("-1")) {
                                        spinner.setSelection(0);
                                    } else {

                                        String a = ValuesOfQuestion[k1];
                                        System.out.println("Value==>" + a);
                                        int index = spinnerArrayValue.indexOf(a);
                                        System.out.println("index position==>" + index);
                                        spinner.setSelection(Math.max(index, 0));
                                    }
                                }

                                if (Visible[k1] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }


                            } else if (ControlType[k1].equalsIgnoreCase("MultiSelectCombo")) {
                                // A row with Visible 0 starts hidden, like the other rows. The
                                // popup text holds the chosen labels, comma-joined, and
                                // loopQuestions reads the answer back from it.
                                final int queval = k1;

                                // Options are parsed the same way as in loopQuestions, so the
                                // label and value lists line up by position.
                                String CurrentString = null;
                                String separated[] = new String[]{"HelloWorld"};
                                String MainValuseparated[] = new String[]{"HelloWorld"};
                                String SecValuseparated[] = new String[]{"HelloWorld"};
                                if (OptionValues[k1].contains("##")) {

                                    CurrentString = OptionValues[k1];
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

                                    if(separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }else{
                                        System.out.println("Not contains");
                                    }

                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);

                                        String[] AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }

                                }

                                MainValuseparated[0] = MainValuseparated[0].substring(1);

                                final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);

                                final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                                // The answer is kept as text in popText rather than in a spinner;
                                // that text is what loopQuestions maps back to values.
                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);

                                popText.setKeyListener(null);
                                // With no saved value the text is Select, which matches no label;
                                // a saved value that matches no option leaves the text empty.
                                if (ValuesOfQuestion[k1].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                } else {
                                    popText.setText(ValuesOfQuestion[k1]);

                                    // An option counts as chosen when its value is among the
                                    // ';'-separated saved values. Example: a saved 1;2 with options
                                    // Yes, No, Maybe valued 1, 2, 3 shows Yes,No.
                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int r = 0; r < count; r++) {
                                        String compareval = spinnerArrayValue.get(r);
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)) {

                                            if (stringBuilder.length() != 0)
                                                stringBuilder.append(",");
                                            stringBuilder.append(spinnerArray.get(r));
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder===" + stringBuilder);
                                        } else {
                                            System.out.println("=== not contain===");
                                        }
                                    }
                                    popText.setText(stringBuilder);
                                }

                                popText.setTextColor(Color.parseColor("#000000"));

                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);
                                // Normal and large screens get extra top padding on the arrow
                                // image; other sizes keep none.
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

                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);
                                if (Visible[k1] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The dialog lists the labels in the same order as the
                                        // value list, which loopQuestions relies on.
                                        final CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);

                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");

                                        final int count = dialogList.length;
                                        final boolean[] is_checked = new boolean[count];

                                        // Pre-check the options whose label is in the current text
                                        for (int r = 0; r < count; r++) {
                                            // The current text is split on commas and compared
                                            // exactly, so a label containing a comma is never
                                            // pre-checked.
                                            if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())) {

                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            } else {
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }
                                        }

                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {

                                            // Nothing is tracked here; the OK handler reads the
                                            // checked state back from the dialog's ListView.
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                            }
                                        });

                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Checked labels are joined with commas in list
                                                // order, the form the pre-check above and
                                                // loopQuestions split again; unchecking everything
                                                // leaves the text empty, which counts as unanswered.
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

                                                // Create a string that includes the all checked item
                                                // value separated by ','

                                                if (stringBuilder.toString().trim().equals("")) {

                                                    // condition: If no item checked
                                                    popText.setText(stringBuilder);

                                                    stringBuilder.setLength(0);
                                                } else {
                                                    popText.setText(stringBuilder);
                                                }
                                            }
                                        });

                                        // Set the cancel button click listener
                                        builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancel discards the earlier choice too: the text
                                                // becomes Select, so loopQuestions counts the row as
                                                // unanswered.
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();

                                    }
                                });
                            } else if (ControlType[k1].equalsIgnoreCase("Text")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(400);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[k1]);
                                if (Visible[k1] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                // A Direction question is shown even with Visible 0.
                                if (Arrays.asList(Direction).contains(Question[k1])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[k1].equalsIgnoreCase("Integer")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Integer fields get a digits-only keyboard and Double fields add
                                // the decimal flag; Text fields keep the default.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[k1]);
                                if (Visible[k1] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if (Arrays.asList(Direction).contains(Question[k1])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[k1].equalsIgnoreCase("Double")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[k1]);

                                if (Visible[k1] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if (Arrays.asList(Direction).contains(Question[k1])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[k1].equalsIgnoreCase("lable")) {
                                // Label rows hide the answer section and get a different
                                // background; their on-ground and remark sections are hidden
                                // further down.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));

                                if (Visible[k1] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }

                            // Questions with RecordSubType above 0 get an attachment icon that
                            // opens ImageUploadActivity for this visit, proposal, person and
                            // question.
                            if (RecordSubType[k1] > 0) {

                                final String Questionval = Question[k1];
                                final int RecordSubTypeval = RecordSubType[k1];

                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The question text is sent with the same Q. prefix the
                                        // row shows.
                                        Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity.class);
                                        intent.putExtra("ScreenFlow", "InspectionForm");
                                        intent.putExtra("SiteVisitID", SiteVisitDateid);
                                        intent.putExtra("ProposalID", proposalid);
                                        intent.putExtra("PersonID", personid);
                                        intent.putExtra("Question", "Q. " + Questionval);
                                        intent.putExtra("RecordSubType", RecordSubTypeval);
                                        InspectionFormActivity.this.startActivity(intent);
                                    }
                                });

                                // Appended to the answer line, so a Combo's value spinner stays
                                // at index 1.
                                ln2.addView(img);
                            }

                            // Third section (index 2): the on-ground note in italics, hidden for
                            // labels and when the note is empty.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[k1] + "</i>"));

                            ASPerPlan.setWidth(700);
                            if (ControlType[k1].equalsIgnoreCase("lable")) {
                                ln3.setVisibility(View.GONE);
                            }
                            if(OnGround[k1].equalsIgnoreCase("") || OnGround[k1].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan, 0);

                            // Fourth section (index 3): the Remark caption at index 0 and the
                            // remark EditText at index 1, prefilled from the saved remark;
                            // loopQuestions reads index 1.
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);

                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(110);
                            ln4.addView(Remark, 0);

                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);
                            edtRemark.setText(RemarkVal[k1]);
                            ln4.addView(edtRemark, 1);

                            if (ControlType[k1].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }

                            // The four sections are added in this order because their indexes are
                            // how other code finds them.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);
                            // The row goes into rootView and main in the same pass, keeping both
                            // in question order.
                            rootView.add(trow);
                            main.addView(trow);

                        }

                    } else {

                        // An empty question list leaves the form empty and shows the popup.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e) {
                    // An exception while reading the list or building a row stops the loop; rows
                    // already added to main stay on screen and the popup is shown.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog1, int id) {
                        dialog1.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);

                dialog1.show();

            }

        }
    }

    /**
     * Posts jsonArray as the answers for this proposal's visit, then opens ProposalDetailActivity
     * when the server replied.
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

            // The URL carries only AppConstant.NewSite; everything else goes in the POST body.
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);

            JSONObject json = null;
            try {
                // Request body: an empty error field, the authentication key, the proposal ID and
                // the answers under response.
                json = new JSONObject();
                json.put("error","");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response",jsonArray);

                System.out.println("final JSON Created ==>" + json.toString());

            } catch (JSONException e) {
            }

            // ServiceConnection.PostAPI sends the JSON text to the save URL, and what it returns
            // becomes responseEnquiry in onPostExecute.
            return ServiceConnection.PostAPI(URL, json.toString());

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // The progress dialog is closed before any reply handling.
            dialog.dismiss();
            // The raw reply is shown as a toast; a null reply shows the text null because
            // String.valueOf is used.
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseEnquiry), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            // A null reply keeps the user on this screen; any other reply, whatever it says, leads
            // to ProposalDetailActivity with the proposal ID and SiteVisit flag.
            if (responseEnquiry != null) {
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }

        }

    }

    /**
     * Fetches the answers already saved for this visit into Checked, Description, Remarks,
     * SiteVisitID and Value, then calls DisplaySaveQuestions to pre-check radio buttons. It
     * replaces the shared proposals field with its own response.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The path carries the proposal, the authentication key and SiteVisitDateid among
            // fixed segments, so it needs the visit list to have set that ID first.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/"+ proposalid +"/" + AppConstant.AUTHENTICATION_KEY+ "/1/0/"+SiteVisitDateid+"/0/-1";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("previous saved data===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");


                    if ((proposals != null) && (proposals.length() != 0)) {

                        // Arrays are sized to the saved-answer count, which DisplaySaveQuestions
                        // also uses as its row count through proposals.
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

                        // Called after the arrays are filled, since DisplaySaveQuestions reads
                        // Checked.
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
                    public void onClick(DialogInterface dialog1, int id) {
                        dialog1.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.setTitle("Error");
                dialog1.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog1.setIcon(android.R.drawable.ic_dialog_alert);

                dialog1.show();

            }

        }
    }

    /**
     * Marks this visit as finally submitted on the server and reports the outcome in a toast.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The proposal, SiteVisitDateid and the authentication key go in the path; no body is
            // sent.
            String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/"+ SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }
        @Override
        protected void onPostExecute(String responseEnquiry2) {
            // Only the reply true, ignoring case, counts as submitted; any other text shows the
            // failure toast.
            if (responseEnquiry2.equalsIgnoreCase("true")) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
