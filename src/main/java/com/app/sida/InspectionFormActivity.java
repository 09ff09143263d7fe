/*
 * Loads one site visit's inspection checklist from the web service, builds one form row per
 * question, and uploads the answers. onCreate starts JsonAsyncGetSiteVisitList, which picks the
 * visit at the Intent's position, stores its ids and then starts
 * JsonAsyncGetQueryCheckListMasterList. That task fills the parallel question arrays and appends
 * the rows to main and rootView in the same order, so a question's array index is also its row
 * index. Radio and Combo listeners then show or hide the rows that follow through Show2, Hide2 and
 * DropDownShow, or refill dependent spinners through DropDownValueChange and
 * JsonAsyncFillDropDownData. Save runs loopQuestions, which reads the visible rows by that same
 * index and posts them with JsonAsyncSaveSiteVisitMaster only when every visible question has an
 * answer.
 */
package com.app.sida;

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
     * Holds the last "response" array assigned by the checklist master task or by
     * GetSiteVisitCheckListData, whichever finished last. DisplaySaveQuestions loops over its
     * length, so it must hold the saved-data array when that method runs.
     */
    JSONArray proposals = null;
    /**
     * Table that receives one TableRow per question, appended in response order. loopQuestions
     * reads child i as question i, which holds because nothing else adds rows to it in the shown
     * code.
     */
    TableLayout main;
    TextView textBA, loginName;
    Button save;
    /**
     * Parallel per-question arrays filled by the checklist master task, indexed like the rows:
     * MasterCheckListId, RecordSubType, ParentID, RefId and Visible. SiteVisitID and Value are
     * instead sized and filled by GetSiteVisitCheckListData from its own response.
     */
    int[]  MasterCheckListId, SiteVisitID, Value, RecordSubType, ParentID, RefId,Visible;
    /**
     * String arrays from the checklist master response, one slot per question; ValuesOfQuestion
     * holds the saved answer text from the "Value" key and RemarkVal the saved remark. Description
     * and Remarks come from GetSiteVisitCheckListData instead.
     */
    String[] Code, ControlType, OptionValues,  Question, ValuesOfQuestion, OnGround, DependentOn, DependentOnMe, Description, Remarks,ServicePath,RemarkVal;
    String BANO = "", ProposalType = "";
    /**
     * proposalid comes from the Intent and personid from preferences; SiteVisitDateid and
     * siteVisitNo come from the chosen visit and go into every URL and answer object. dropdownval
     * and radiobuttonval are scratch values for loopQuestions, uploadingFalg counts its unanswered
     * questions, and totalQueCount is the number of rows built.
     */
    int proposalid = 0, personid = 0, dropdownval = 0, totalQueCount = 0, radiobuttonval = 0, SiteVisitDateid = 0, siteVisitNo = 0, SiteVisitFlagval = 0,uploadingFalg=0,position=0;
    /**
     * Same TableRow objects as main, in the same order, so rootView.get(i) is question i. The
     * show/hide helpers and JsonAsyncFillDropDownData reach rows here by question index plus an
     * offset.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();

    /**
     * Saved Checked values from GetSiteVisitCheckListData, one per saved entry, read by
     * DisplaySaveQuestions to preselect radio buttons.
     */
    int[] Checked;

    LinearLayout llnew;

    /**
     * Answers to upload; loopQuestions starts it afresh and appends one object per visible
     * non-label question.
     */
    JSONArray jsonArray = new JSONArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sida_activity_inspection_form);

        /** Enabling Up / Back navigation */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.sida_logo);

        /** Setting the action bar background */
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.sida_action_bar));

        // A missing "Proposalid" extra gives 0, and that 0 then goes into every service URL and
        // the upload body.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        // Index into the visit list response; JsonAsyncGetSiteVisitList loads the visit at this
        // index, so it must lie within that list.
        position = (getIntent().getIntExtra("position", 0));
        System.out.println("position==>" + position);

        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA = (TextView) findViewById(R.id.textBA);
        loginName = (TextView) findViewById(R.id.loginName);

        // The "targetPrefs" file supplies the person id, used in the visit list URL and passed to
        // ImageUploadActivity, and the name shown in loginName.
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", 0);
        personid = (myPrefspersonid.getInt("PersonID", 0));
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences mPrefProtypeID = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = mPrefProtypeID.getString("ProposalType", "");

        // A flag of 1 enables saving below; the same value is later forwarded to
        // ProposalDetailActivity after a save.
        SharedPreferences mPrefSiteVisit = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagval = mPrefSiteVisit.getInt("SiteVisitFlag", 0);

        textBA.setText(BANO);

        // The first step of the loading chain: the form rows appear only after this task and the
        // checklist task it starts have both finished.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        /** Based on flag we will show and hide save button*/
        if (SiteVisitFlagval == 1) {
            save.setVisibility(View.VISIBLE);
        } else {
            save.setVisibility(View.GONE);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and upload both happen inside loopQuestions; the click does nothing
                // else.
                loopQuestions(main);
            }
        });
    }

    /**
     * Walks every question row, reads the answer from the control built for its ControlType,
     * counts the unanswered ones in uploadingFalg and appends one JSON object per answered or
     * unanswered visible question to jsonArray. The upload task starts only when the count ends at
     * zero.
     */
    private void loopQuestions(ViewGroup ll) {
        // Both are reset on each tap, so a second tap after a failed check starts counting from
        // zero and doesn't append duplicate answer objects.
        uploadingFalg=0;
        jsonArray = new JSONArray();

        for (int i = 0; i < ll.getChildCount(); i++) {
        }

        // Loops up to totalQueCount rather than main's child count, which relies on main holding
        // exactly the rows built by the checklist task, where row i belongs to the arrays at index
        // i.
        for (int i = 0; i < totalQueCount; i++) {

            View child = ll.getChildAt(i);
            final TableRow tr = ((TableRow) child);
            // Rows hidden by Visible 0 or by the show/hide helpers are skipped entirely, so they
            // are neither checked for an answer nor uploaded.
            if (tr.getVisibility() == View.VISIBLE) {
                System.out.println("=====table row visible====");

                 if(ControlType[i].equalsIgnoreCase("lable"))
                {

                }
                // Combo row layout: ln holds ln1, ln2, ln3 and ln4; ln2 has the visible label
                // spinner at 0 and the hidden value spinner at 1; ln4 has the remark label at 0
                // and the remark EditText at 1.
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    LinearLayout ln = (LinearLayout) tr
                            .getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // A label of "Select", in any case, counts as no choice and gives -1.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select"))
                    {
                        dropdownval = -1;
                    } else {
                        // The hidden value spinner shares positions with the label spinner, so
                        // selecting the same position gives the chosen option's value. Example:
                        // labels [Select, Brick, Stone] and values [0, 5, 7] with Stone chosen
                        // give position 2 and a value of 7; the value text is parsed as an int.
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }

                    // -1 also results when the chosen option's own value is "-1", and that counts
                    // as unanswered too.
                    if(dropdownval==-1)
                    {
                        uploadingFalg++;
                        System.out.println("Question not fill=>" +Question[i]);
                    }
                    // Every answer object has the same eight keys; the question's
                    // MasterCheckListId goes under "SiteVisitID", the visit's ID under
                    // "SiteRecordId", and "Checked" and "VerifiedFlag" are always 0 and "0" here.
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


                // Multi-select rows keep their selection only as text in popText (ln2 child 0):
                // option labels joined by ',', or "Select" when nothing was chosen.
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr
                            .getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);

                    System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());

                    String temp=txt.getText().toString();
                    // Splitting on ',' turns "Select" or empty text into one piece that normally
                    // matches no option label.
                    String[] temValue = temp.split("[\\,]");

                    String[] MainValuseparated = new String[]{"HelloWorld"};
                    // The option string must contain "##" and, before it, a '$' that splits a
                    // label list from a value list; otherwise the one-element placeholder array
                    // stays and index 1 is out of range. Each list drops its first character and
                    // splits on runs of '|', so "|A|B$|1|2##..." gives labels [A, B] and values
                    // [1, 2].
                    if (OptionValues[i].contains("##")) {
                        String[] separated = OptionValues[i].split("##");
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
                    final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    // Labels in the field are matched to option labels ignoring case and emitted
                    // as their values in option order, joined by ';'. Example: labels [A, B, C]
                    // with values [1, 2, 3] and field text "C,A" give "1;3". "Select" or empty
                    // text gives "" unless an option carries that label, and counts as unanswered.
                    StringBuilder stringBuilder = new StringBuilder();
                    for(int k=0;k<spinnerArray.size();k++)
                    {
                        for(int m=0;m<temValue.length;m++) {
                            if (temValue[m].equalsIgnoreCase(spinnerArray.get(k))) {
                                if (stringBuilder.length() != 0) stringBuilder.append(";");
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }
                    }
                    System.out.println(" stringBuilder Value==>"+stringBuilder);

                    // The remark is read from ln4 child 1 for every control type, so that child
                    // order must stay the same when rows are built.
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if(stringBuilder.length()==0)
                    {
                        uploadingFalg++;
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

                // Radio row: the RadioGroup sits at ln2 child 0 and holds two buttons built with
                // ids 0 and 1.
                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr
                            .getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The checked id maps to the uploaded value: -1 (nothing checked) gives 0,
                    // which counts as unanswered; id 0 gives 1 and id 1 gives 2. These are the
                    // same "1" and "2" that preselect the buttons when the form is built.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    } else {
                        if (rg.getCheckedRadioButtonId() == 0) {
                            radiobuttonval = 1;
                        } else {
                            radiobuttonval = 2;
                        }
                    }
                    if(radiobuttonval==0)
                    {
                        uploadingFalg++;
                        System.out.println("Question not fill=>" +Question[i]);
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

                // Text row: the answer EditText is ln2 child 0. Only the empty string counts as
                // unanswered, so text made only of spaces passes the check.
                if (ControlType[i].equalsIgnoreCase("Text")) {
                    LinearLayout ln = (LinearLayout) tr
                            .getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg++;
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

                // Integer rows are read the same way as Text; the numeric input type limits the
                // keyboard only, and the value goes out as the typed text.
                if (ControlType[i].equalsIgnoreCase("Integer")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg++;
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

                // Double rows match Integer apart from the decimal-capable input type set when
                // they are built.
                if (ControlType[i].equalsIgnoreCase("Double")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    EditText edtText = (EditText) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg++;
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
            }
            else
            {
                System.out.println("=====table row invisible====");
            }
        }

        // Logged before the check, so the array is printed even when the upload is refused.
        System.out.println("jsonArray created==>"+ jsonArray.toString());
        System.out.println("uploadingFalg count==>"+ uploadingFalg);

        // Example: with three visible questions, one Radio left unchecked raises the count to 1,
        // so no request is sent and the toast shows; jsonArray keeps its objects until the next
        // tap resets it.
        if(uploadingFalg==0)
        {
            JsonAsyncSaveSiteVisitMaster jsmaster=new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        }
        else
        {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks for confirmation before the final submit; the positive slot carries the "Cancel" text
     * and the negative slot carries "OK".
     */
    public void showAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);

        alertDialog.setMessage("Are you sure you want to submit site visit?");

        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // finish() only schedules the activity to close, so the final submit task below is
                // still started, and its toast reports the result.
                finish();
                SaveFinalSiteVisitAsy savefinal=new SaveFinalSiteVisitAsy();
                savefinal.execute();
            }
        });

        alertDialog.show();
    }

    /**
     * For each saved entry, takes the row at the same index, reads its child 1 as a RadioGroup and
     * checks the button whose id equals the saved Checked value. Only 0 and 1 are tried, matching
     * the two button ids, so any other saved value leaves the group as it is.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {

        for (int i = 0; i < proposals.length(); i++) {


            View child = ll.getChildAt(i);

            final TableRow tr = ((TableRow) child);

            RadioGroup rg = (RadioGroup) tr
                    .getChildAt(1);

            for (int m = 0; m < 2; m++) {
                if (Checked[i] == m) {
                    rg.check(m);

                }
            }
        }
    }

    /**
     * Drops the first character of List and, when the rest contains "Q", hides exactly one row,
     * the one right after question i; the '|' split is only logged and doesn't change how many
     * rows are hidden.
     */
    public void Hide(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);

        if (s.contains("Q")) {

            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);

            tb.setVisibility(View.GONE);
        }

    }

    /**
     * Mirror of Hide: makes only the row right after question i visible when the trimmed List
     * contains "Q".
     */
    public void Show(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);

        if (s.contains("Q")) {

            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);

            tb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the next n rows after question i, where n is the number of comma pieces in List; the Q
     * numbers themselves are not read. Example: "Q4,Q5" with i = 3 shows rows 4 and 5. It never
     * hides rows, so rows shown for an earlier choice stay visible, and postion is only logged.
     */
    public void DropDownShow(String List, int postion, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("Position =>" + postion);
        System.out.println("Ques position =>" + i);
        if (List.contains("Q")) {

            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            // Rows i + 1 through i + n must exist in rootView, so a dependency list can't reach
            // past the last question.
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

                 String TempURL=AppConstant.URL+ServicePath[i + a].replace("@ParentID", PositionVal);
                System.out.println("Temp URL==>"+TempURL);
                // The tasks run independently and each one targets only its own row index, so
                // their completion order doesn't matter; each passes that row's own saved answer
                // for preselection.
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, (i + a),ValuesOfQuestion[i + a]);
                ja.execute();
            }
        }
    }

    /**
     * Called from the first radio button with the Q part of the option string. After its first
     * character is dropped, the text before '|' names the rows to show and the text after it names
     * the rows to hide, each group counted by its comma pieces. Example: "xQ5,Q6|Q7" with i = 3
     * shows rows 4 and 5, then hides row 6.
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
            // pre stays 0 unless the first group contains "Q", which moves the hidden group to
            // start right after question i.
            int pre = 0;
            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Show2 length==>" + val.length);
                    pre = val.length;
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + m);
                        TableRow tb = rootView.get(i + m);
                        tb.setVisibility(View.VISIBLE);
                    }
                }
            }

            // String.split drops a trailing empty piece, so "xQ5|" has only que[0].
            System.out.println("how much to show=>" + (que.length > 1 ? que[1] : ""));
            if (que.length > 1 && que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String[] val = que[1].split("[\\,]");
                    System.out.println("Show2 length=>" + val.length);
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + m);
                        // Offsetting by pre makes the hidden block begin right after the shown
                        // block, so both groups describe one run of consecutive rows following the
                        // question.
                        TableRow tb = rootView.get(pre + i + m);
                        tb.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Mirror of Show2, used by the second radio button: the first group of rows is hidden and the
     * group after it shown. Example: "xQ5,Q6|Q7" with i = 3 hides rows 4 and 5 and shows row 6.
     */
    public void Hide2(String List, int i) {

        String s = List.substring(1);

        if (s.contains("Q")) {

            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            // valInt plays the role of pre in Show2; it stays 0 when the first group has no "Q".
            int valInt = 0;
            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {

                    String[] val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    valInt = val.length;
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question Hide=>" + m);
                        TableRow tb = rootView.get(i + m);
                        tb.setVisibility(View.GONE);
                    }
                }
            }

            if (que.length > 1 && que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String[] val = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val.length);
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question Hide=>" + m);
                        TableRow tb = rootView.get(i + valInt + m);
                        tb.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Refills the two spinners of one dependent Combo row from a service call, then reselects that
     * row's saved answer.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {

        /**
         * TempURL is the full request URL, QuestionIndex the rootView index of the row to refill,
         * and val the saved answer used for preselection.
         */
        String TempURL = "";
        int QuestionIndex;
        String val;

        public JsonAsyncFillDropDownData(String tempURL, int i, String val1) {
            this.TempURL = tempURL;
            this.QuestionIndex = i;
            val=val1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String URL = TempURL;
            System.out.println("URL=>" + URL);
            String response = null;
            response = ServiceConnection.GetAPI(URL);

            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The local variable shadows the proposals field, so a refill never replaces
                    // the checklist data.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>" + proposals.length());

                    if (proposals != null && proposals.length() != 0) {

                        if (proposals.length() > 0) {
                            // Text and Value are parallel: position k in the label spinner and in
                            // the value spinner describe the same item, which loopQuestions relies
                            // on when it mirrors the selection.
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {


                                JSONObject c = proposals
                                        .getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }
                            // The target row must have the Combo layout, with ln2 holding the
                            // label spinner at 0 and the value spinner at 1, or the casts fail and
                            // the catch shows the popup.
                            TableRow tr = rootView.get(this.QuestionIndex);
                            System.out.println("QuestionIndex=>" + this.QuestionIndex);
                            System.out.println("child Count=>" + tr.getChildCount());
                            LinearLayout ln = (LinearLayout) tr
                                    .getChildAt(0);

                            System.out.println("child At 0 of ln=>" + ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>" + ln.getChildAt(1));

                            LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>" + ln2.getChildAt(0));

                            Spinner sp = (Spinner) ln2.getChildAt(0);
                            Spinner sp1 = (Spinner) ln2.getChildAt(1);


                                final List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                                final List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,
                                        wordList);

                                // Both adapters are replaced, so the spinner listener set when the
                                // row was built stays and can start refills for this row's own
                                // dependents.
                                sp.setAdapter(spinnerArrayAdapter);

                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,
                                        wordList1);
                                sp1.setAdapter(spinnerArrayAdapter1);


                            // Preselection follows the same rule as when the form is built: an
                            // empty or "-1" saved value selects the first item. Otherwise the
                            // saved value is looked up in the value list, and an unknown value
                            // falls back to item 0 through Math.max.
                            if(val.equalsIgnoreCase(""))
                            {
                                sp.setSelection(0);
                            }

                            else
                            if(val.equalsIgnoreCase("-1"))
                            {
                                sp.setSelection(0);
                            }
                            else
                            {
                                int index=wordList1.indexOf(val);
                                System.out.println("index position==>"+index);
                                sp.setSelection(Math.max(index, 0));

                            }


                        } else {
                            System.out.println("Keep it as");
                        }

                    } else {
                        // An empty "Data" array and any parse or cast error both end in the same
                        // popup, with the spinners left unchanged when the error comes before the
                        // adapters are set.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                // A null response means no reply came back; a dialog is shown and the row keeps
                // its previous items.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder
                        .create();

                dialog.setTitle("Error");

                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");

                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }// close onPostExecute method

    }// close AsyncTask Class

    /**
     * Fetches the proposal's site visit list and picks the visit at the Intent's position; that
     * visit's ids drive the checklist request and the upload.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The URL carries proposalid and personid, so both must be set from the Intent and
            // preferences before execute() is called in onCreate.
            String URL = AppConstant.URLlink1
                    + "/GetSiteVisitsList/" + proposalid + "/"
                    + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/"
                    + AppConstant.NewSite;

            String response = null;
            response = ServiceConnection.GetAPI(URL);

            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // The local variable shadows the proposals field, which stays unset until the
                    // checklist task assigns it.
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {

                        System.out.println("query count=>" + proposals.length());
                        for (int i = 0; i < proposals.length(); i++) {

                            // The one pass reads the entry at position from the Intent.
                            // position must lie within the response array, or getJSONObject throws
                            // and the error popup shows.
                            JSONObject c = proposals
                                    .getJSONObject(position);

                            // VisitedOn has the form "/Date(millis+offset)/": the prefix is
                            // stripped and the text is cut at '+', so "/Date(1000+0000)/" gives
                            // 1000 ms. Text without '+' makes substring throw, the catch shows the
                            // popup and the checklist task is never started.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long jsonDate2 = Long.parseLong(results);
                            Date myDate = new Date(jsonDate2);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            sdf.format(myDate);
                            // Both ids are stored before the checklist task starts, because its
                            // URL uses SiteVisitDateid and every uploaded answer carries both
                            // values.
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");

                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();
                            break; // the visit at position is loaded once, whatever the number of visits

                        }

                    } else {
                        // An empty visit list stops the chain here: no checklist is requested and
                        // the form stays empty.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder
                        .create();

                dialog.setTitle("Error");

                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");

                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }// close onPostExecute method

    }// close AsyncTask Class

    /**
     * Sends the final submit for the proposal and visit as a GET; only a body equal to "true",
     * ignoring case, counts as success, so a null response reports failure.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1
                    + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;

            String response = null;
            response = ServiceConnection.GetAPI(URL);

            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {
            if ("true".equalsIgnoreCase(responseEnquiry2)) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches previously saved checklist entries for this visit and passes them to
     * DisplaySaveQuestions through the proposals field and the Checked array.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1
                    + "/GetSiteVisitCheckListData/" + proposalid
                    + "/" + AppConstant.AUTHENTICATION_KEY + "/" + 1 + "/" + 0 + "/"
                    + SiteVisitDateid + "/" + 0 + "/" + -1;

            String response = null;
            response = ServiceConnection.GetAPI(URL);

            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);
            if (responseEnquiry1 != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    // Assigns the shared proposals field, replacing the checklist master array;
                    // DisplaySaveQuestions then loops over these entries instead.
                    proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {


                        // These arrays are sized to the saved-data response, which can differ in
                        // length from the question arrays.
                        Checked = new int[proposals.length()];
                        Description = new String[proposals.length()];
                        Remarks = new String[proposals.length()];
                        SiteVisitID = new int[proposals.length()];
                        Value = new int[proposals.length()];


                        for (int i = 0; i < proposals.length(); i++) {

                            JSONObject c = proposals
                                    .getJSONObject(i);

                            Checked[i] = c.getInt("Checked");
                            Description[i] = c.getString("Description");
                            Remarks[i] = c.getString("Remarks");
                            SiteVisitID[i] = c.getInt("SiteVisitID");
                            Value[i] = c.getInt("Value");


                        }

                        // Runs only after all five arrays are filled, since DisplaySaveQuestions
                        // reads Checked by the same index.
                        DisplaySaveQuestions(main);
                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder
                        .create();

                dialog.setTitle("Error");

                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");

                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }// close onPostExecute method

    }// close AsyncTask Class

    /**
     * Posts all answers in jsonArray for the proposal, then opens ProposalDetailActivity when a
     * reply arrives.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


             // Created on the UI thread before the request and dismissed in onPostExecute whether
             // or not the request succeeded.
             dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));

            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The request body wraps jsonArray under "response" with the key and proposal id;
            // jsonArray is the array built by the latest loopQuestions run.
            String URL = AppConstant.URLlink1
                    + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;

            System.out.println("URL=>" + URL);
            String response = null;
            JSONObject json = null;
            try {
                // json is assigned before any put, so the toString call below always has an object
                // even if a put throws.
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);

            } catch (JSONException e1) {

            }
         response = ServiceConnection.PostAPI(URL, json.toString());

            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            dialog.dismiss();
            // String.valueOf turns a null reply into the text "null", so the toast appears either
            // way.
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseEnquiry), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            // Navigation happens only with a non-null reply; this activity is not finished, so it
            // stays on the back stack.
            if (responseEnquiry != null) {
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }
        }// close onPostExecute method

    }// close AsyncTask Class

    /**
     * Fetches the checklist questions for the chosen visit, fills the parallel arrays and builds
     * one row per question in response order.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Text, Integer and Double rows whose question text equals one of these eight strings
         * exactly are made visible even when Visible is 0; the match is case-sensitive, so other
         * spellings are not covered.
         */
        String[] Direction=new String[]{"EAST","East","SOUTH","South","WEST","West","NORTH","North"};
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));

            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The URL includes SiteVisitDateid, so this task has to start after the visit list
            // task has stored it, as its onPostExecute does.
            String URL = AppConstant.URLlink1
                    + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/"
                    + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion
                    + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" + proposalid + "/" + SiteVisitDateid;


            String response = null;

            response = ServiceConnection.GetAPI(URL);
            return response;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            // The progress dialog closes before parsing, so parse errors appear after it is gone.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {

                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Sets the shared field; loopQuestions uses totalQueCount instead of this
                    // array's length.
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val===>" + proposals);

                    // getString throws when the "error" key is missing, so a reply without it goes
                    // to the catch and the popup; the value itself is only logged.
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);

                    if (proposals != null && proposals.length() != 0) {


                        // totalQueCount and all arrays are taken from this one response, so index
                        // i means the same question in every array and in the row added below.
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


                            JSONObject c = proposals
                                    .getJSONObject(i);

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

                            // A non-empty OnGround value gets the "# " prefix, so OnGround is
                            // either "" or starts with "#"; an empty value hides the row's ln3
                            // line below.
                            if (c.getString("OnGround").equalsIgnoreCase(""))
                                OnGround[i] = "";
                            else
                                OnGround[i] = "# " + c.getString("OnGround");
                        }

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT);

                        llnew = (LinearLayout) findViewById(R.id.invisiblelay);

                        for (int i = 0; i < proposals.length(); i++) {

                            TableRow trow = new TableRow(InspectionFormActivity.this);
                            final TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.WRAP_CONTENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT);

                            params.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(params);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The row id equals its question index.
                            trow.setId(i);

                            // Each row holds one vertical LinearLayout with four children in a
                            // fixed order: title (ln1), control (ln2), on-ground note (ln3) and
                            // remark (ln4); loopQuestions and the fill task find views by these
                            // positions.
                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);

                            TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setWidth(700);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                tv.setText(Question[i]);

                                // Label text with a positive RefId adds the saved value:
                                // "Question-Value", or the value alone when the question text is
                                // empty.
                                if (RefId[i] > 0) {
                                    if (Question[i].equals(""))
                                        tv.setText(ValuesOfQuestion[i]);
                                    else
                                        tv.setText(Question[i] + "-" + ValuesOfQuestion[i]);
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
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1f);

                            // Radio rows take button captions from the label list and the Q part
                            // after "##" for show/hide; the same "##" and '$' format as Combo
                            // applies, and separated[1] must exist.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    String[] separated = OptionValues[i].split("##");
                                    if (separated[0].contains("$")) {
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                }

                                RadioButton rb[] = new RadioButton[2];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                // The group id is the question's MasterCheckListId, while the
                                // button ids inside it are 0 and 1; loopQuestions and
                                // DisplaySaveQuestions depend on those button ids.
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(LinearLayout.HORIZONTAL);

                                for (int m = 0; m < 2; m++) {
                                    // Copies into finals so each button's listener keeps this
                                    // question's Q part and index after the loop moves on.
                                    final String SecValuseparated1 = SecValuseparated[0];
                                    final int a = i;
                                    rb[m] = new RadioButton(InspectionFormActivity.this);
                                    // The label list is split on '|' without dropping its first
                                    // character, so index 0 is the text before the first '|';
                                    // "|Yes|No" gives captions "Yes" and "No" from indexes 1 and
                                    // 2.
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Click listeners don't run on the programmatic
                                                // setChecked below, so preselecting a saved answer
                                                // doesn't show or hide any rows.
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

                                // Saved "1" checks the first button and "2" the second, the
                                // inverse of the mapping loopQuestions uses on save; any other
                                // value leaves both unchecked.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("1"))
                                    rb[0].setChecked(true);
                                else if (ValuesOfQuestion[i].equalsIgnoreCase("2"))
                                    rb[1].setChecked(true);
                                else {
                                    rb[0].setChecked(false);
                                    rb[1].setChecked(false);
                                }
                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);

                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                ln2.addView(rg, 0);

                                // Visible 0 hides the row when the form opens; the show/hide
                                // helpers can reveal it later.
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }

                            else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                // Combo rows get a visible label spinner and a hidden value
                                // spinner that share positions, plus optional per-option show
                                // lists and a dependent-row refill.
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[] AnsValuseparated = new String[]{"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    String[] separated = OptionValues[i].split("##");
                                    if (separated[0].contains("$")) {
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                    // AnsValuseparated gets one '|' piece per option position
                                    // after the Q part's first character is dropped. Example:
                                    // "xQ4|Q5,Q6" gives ["Q4", "Q5,Q6"], so option 0 shows one
                                    // following row and option 1 shows two.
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

                                final Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);

                                spinner.setAdapter(spinnerArrayAdapter);

                                final Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);

                                spinner1.setAdapter(spinnerArrayAdapter1);

                                System.out.println("Data bind to spinner====");
                                final String[] Listval = AnsValuseparated;
                                final int QuePos = i;
                                // val1 is the trimmed Q part, read after the substring above has
                                // replaced SecValuseparated[0].
                                final String val1 = SecValuseparated[0];
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                                        // Positions past the end of Listval show nothing, so
                                        // options without a show list are allowed.
                                        if (val1.contains("Q") && position < Listval.length) {
                                            String Listval1 = Listval[position];
                                            System.out.println("Selected Position=>" + position);
                                            DropDownShow(Listval1, position, QuePos);
                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            // The hidden spinner gives the value at the same
                                            // position, and that value replaces "@ParentID" in
                                            // each dependent row's service path.
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion===" + valueofIndexPosion);
                                            // Each dependent row is preselected with its own
                                            // saved answer.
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
                                // The value spinner is never shown; it exists only so a label
                                // position can be turned into its value.
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // Same preselection rule as the fill task: an empty or "-1" saved
                                // value selects item 0, otherwise the saved value's index in the
                                // value list, with 0 when it isn't found.
                                if (ValuesOfQuestion[i].equalsIgnoreCase(""))
                                    spinner.setSelection(0);
                                else if(ValuesOfQuestion[i].equalsIgnoreCase("-1"))
                                {
                                    spinner.setSelection(0);
                                }
                                else {
                                    String a = ValuesOfQuestion[i];
                                    System.out.println("Value==>" + a);

                                    int index = spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>" + index);
                                    spinner.setSelection(Math.max(index, 0));
                                }


                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }
                            else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {

                                // Visible 0 hides the row, as for the other types.
                                final int queval=i;
                                // Multi-select rows show their choice as comma-joined labels in a
                                // TextView that opens a checkbox dialog when tapped.
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[] AnsValuseparated = new String[]{"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    String[] separated = OptionValues[i].split("##");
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
                                    } else {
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
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                // Removing the key listener leaves the view editable only through
                                // the dialog.
                                popText.setKeyListener(null);
                                // With a saved value the text is replaced by the labels of
                                // matching options; a saved value that matches none leaves the
                                // text empty, and loopQuestions then counts the question as
                                // unanswered.
                                if(ValuesOfQuestion[i].equalsIgnoreCase(""))
                                popText.setText("Select");
                                else {
                                    popText.setText(ValuesOfQuestion[i]);

                                    // Example: labels [A, B, C], values [1, 2, 3] and saved "3;1"
                                    // give the text "A,C", in option order rather than saved
                                    // order.
                                    int count = spinnerArray.size();
                                    String compareval;
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int r = 0; r < count; r++) {
                                        compareval = spinnerArrayValue.get(r);
                                        // Preselection marks the options whose values are among
                                        // the ';'-separated saved values.
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)) {
                                            if (stringBuilder.length() != 0) stringBuilder.append(",");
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
                                final ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.spinnertri);



                                // The arrow icon's top padding depends on the screen size class;
                                // sizes other than normal and large get no extra padding.
                                int screenSize = (getResources().getConfiguration().screenLayout &
                                        Configuration.SCREENLAYOUT_SIZE_MASK);

                                switch (screenSize) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        img.setPadding(0, 46, 0, 0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        img.setPadding(0, 24, 0, 0);
                                        break;
                                    default:
                                }


                                ln2.addView(popText, 0);
                                ln2.addView(img, 1);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // Each tap builds a new dialog from spinnerArray, so the items
                                // always appear in option order.
                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        final CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");

                                     int   count = dialogList.length;
                                        final boolean[] is_checked =new boolean[count];
                                        // The ticks come from the texts in popText each time the
                                        // dialog opens, so reopening shows what was last
                                        // confirmed with OK.
                                        for (int r = 0; r < count; r++) {
                                            if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())) {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            } else {
                                                System.out.println("=== not contain===");
                                                is_checked[r] = false;
                                            }
                                        }

                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                            }
                                        });


                                        // OK rebuilds the text from the list's checked items as
                                        // labels joined by ','; nothing checked leaves the text
                                        // empty, which loopQuestions counts as unanswered.
                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                ListView list1 = ((AlertDialog) dialog).getListView();

                                                // make selected item in the comma seprated string
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for (int i = 0; i < list1.getCount(); i++) {
                                                    boolean checked = list1.isItemChecked(i);
                                                    if (checked) {
                                                        if (stringBuilder.length() > 0)
                                                            stringBuilder.append(",");
                                                        stringBuilder.append(list1.getItemAtPosition(i));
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

                                        // Cancel sets the text to "Select" instead of keeping the
                                        // earlier choice, so cancelling clears the answer.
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
                                // Text rows hold one EditText at ln2 child 0, prefilled with the
                                // saved answer.
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                // This check runs after the Visible check, so these question texts
                                // override Visible 0.
                                if(Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Integer")) {
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Integer rows use a number keyboard; the entered text is uploaded
                                // as it stands.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if(Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Double")) {
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Double rows add the decimal flag to the number keyboard.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                                if(Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // Label rows hide the control area and use a tinted background, so
                                // only the title shows.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }

                            // A positive RecordSubType adds an attachment icon at the end of ln2
                            // that opens ImageUploadActivity for this question.
                            if (RecordSubType[i] > 0) {

                                final String Questionval = Question[i];

                                // The final copies keep this question's text and record type in
                                // the click listener after the loop moves on.
                                final int RecordSubTypeval = RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The extras give the upload screen the visit, proposal,
                                        // person, the question text with the "Q. " prefix and the
                                        // record type.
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
                                // The attachment icon is appended to ln2, so a Combo's value
                                // spinner stays at index 1.
                                ln2.addView(img);
                            }


                            // ln3 shows the on-ground note in italics; it is hidden for label rows
                            // and whenever OnGround is empty.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);

                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln3.setVisibility(View.GONE);
                            }

                            if (OnGround[i].equalsIgnoreCase("")) {
                                ln3.setVisibility(View.GONE);
                            } else if (OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }

                            ln3.addView(ASPerPlan, 0);

                            // ln4 holds the remark caption at index 0 and the remark EditText at
                            // index 1, prefilled with the saved remark; label rows hide it.
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);

                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(100);

                            ln4.addView(Remark, 0);

                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);
                            edtRemark.setPadding(5, 0, 0, 0);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }

                            // Children are added in this fixed order, which loopQuestions and the
                            // fill task rely on when reading children 1 and 3.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);

                            trow.addView(ln);
                            // Adding the row to rootView and main together keeps both lists in
                            // question order.
                            rootView.add(trow);
                            main.addView(trow);

                        }

                    } else {
                        // An empty question list shows the popup and builds no rows, so
                        // totalQueCount stays 0 and a save sends an empty array.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e) {
                    // Any parse, cast or format error while building stops the loop, leaving the
                    // rows built so far in main, and shows the popup.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                // A null response shows the connection dialog and builds no form.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder
                        .create();

                dialog.setTitle("Error");

                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");

                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }// close onPostExecute method

    }// close AsyncTask Class
}
