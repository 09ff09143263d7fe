/*
 * Loads a site-visit inspection checklist from web services, draws one table row per checklist
 * entry with a widget chosen by its control type, and posts the collected answers back. onCreate
 * starts JsonAsyncGetSiteVisitList, whose result sets SiteVisitDateid from the first listed visit
 * and only then starts JsonAsyncGetQueryCheckListMasterList, because that request and every saved
 * answer carry the visit id. The master-list task fills the parallel question arrays and appends
 * each built row to both main and rootView in the same order, so position i in the arrays, in
 * rootView and among main's children refers to one question. Radio and Combo listeners call Show2,
 * Hide2, DropDownShow and DropDownValueChange, which show, hide or refill rows at fixed offsets
 * after the answering row. The save button runs loopQuestions, which reads the visible rows back
 * into jsonArray and starts JsonAsyncSaveSiteVisitMaster only when none of them is left
 * unanswered.
 */
package com.app.mp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in fields shared by the activity and its inner AsyncTask classes.
 * onPostExecute and the widget listeners run on the main thread, while each doInBackground reads
 * proposalid, SiteVisitDateid or jsonArray from a worker thread when it builds its request.
 */
public class InspectionFormActivity extends AppCompatActivity {
    /**
     * Date field most recently tapped; the date-field click handler stores it and mDateSetListener
     * writes the picked date into it, so only one picker target is remembered at a time.
     */
    EditText tempedt;
    TableLayout main;
    /**
     * jsonArray is rebuilt from scratch on every save attempt by loopQuestions and sent as the
     * request body's response member by JsonAsyncSaveSiteVisitMaster. proposals holds the last
     * parsed response array; both the master-list task and GetSiteVisitCheckListData assign it,
     * and DisplaySaveQuestions loops over whichever was stored last.
     */
    JSONArray jsonArray, proposals = null;
    /**
     * Parallel arrays sized to the master-list length, where index i describes the question drawn
     * in row i. OptionValues holds option texts, option values and a dependency spec;
     * DependentOnMe, when it contains Q, makes a Combo selection refill the following rows through
     * their ServicePath; ValuesOfQuestion is the previously saved answer used to preselect
     * widgets.
     */
    String[] Code, ControlType, Question, ValuesOfQuestion, OptionValues, OnGround, DependentOn, DependentOnMe, ServicePath, Description, Remarks, RemarkVal;
    String ProposalType, FileNo, OptionsLng[], QueLng[];
    /**
     * SiteVisitDateid is the ID of the first visit in the visit list and goes into the master-list
     * URL, every saved answer and the attachment intent. totalQueCount bounds the row walk in
     * loopQuestions, and uploadingFalg counts the rows found unanswered in the current walk;
     * dropdownval and radiobuttonval are scratch values reused per row.
     */
    int personid, proposalid, SiteVisitDateid, SiteVisitFlagval, totalQueCount, uploadingFalg, dropdownval, radiobuttonval, screenSize;
    /**
     * MasterCheckListId is sent as each answer's SiteVisitID; ParentID above zero marks a
     * dependent question whose row starts hidden when it has no saved value, and RecordSubType
     * above zero adds an attachment icon. Checked, SiteVisitID and Value are filled only by
     * GetSiteVisitCheckListData.
     */
    int[] MasterCheckListId, ParentID, RecordSubType, Checked, SiteVisitID, Value;
    Button save;
    TextView textFileNo, hindi, english;
    /**
     * Rows in the order they were built, so rootView.get(i) is the row of question i. The show,
     * hide and refill helpers reach dependent rows as i plus an offset, which requires dependents
     * to follow their parent question directly in the master list.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    LinearLayout llnew;
    private SharedPreferences LangTypePreferences;
    private SharedPreferences.Editor LangTypePrefsEditor;
    /**
     * Language preference read once in onCreate; the master-list parser uses it to pick between
     * the Question/OptionValues fields and the QueLng/OptionsLng fields.
     */
    String showlanguage;

    /**
     * Reads the proposal from the intent and the person, proposal type, visit flag, list state and
     * language from separate preference files, wires the buttons, and starts the visit-list
     * request that leads to building the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_activity_inspection_form);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));
        // Defaults to 0 when the launching intent carries no Proposalid extra; the value goes into
        // every request URL and body built here.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        FileNo = getIntent().getStringExtra("FileNo");
        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textFileNo = (TextView) findViewById(R.id.textFileNo);
        hindi = (TextView) findViewById(R.id.language_Hindi);
        english = (TextView) findViewById(R.id.language_English);
        // Keeps only the size bits of screenLayout so the value compares directly against
        // SCREENLAYOUT_SIZE_NORMAL, LARGE and SMALL when question labels and the multi-select
        // arrow are sized.
        screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        personid = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0);
        ProposalType = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).
                getString("ProposalType", "");
        SiteVisitFlagval = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).
                getInt("SiteVisitFlag", 0);
        // The launching intent must supply FileNo, since toString is called on the extra directly.
        textFileNo.setText(FileNo.toString());

        SharedPreferences pre = getSharedPreferences("proposalListTypePref", MODE_PRIVATE);
        String stateType = pre.getString("state", "");
        System.out.println("ProposalTypeState==>" + stateType);

        SharedPreferences pre_lang = getSharedPreferences("LangTypePrefs", MODE_PRIVATE);
        showlanguage = pre_lang.getString("LangType", "");
        System.out.println("LangType==>" + showlanguage);

        // Only the link to the other language is shown: with Hindi active the English link
        // appears, and with English or no stored choice the Hindi link appears.
        if (showlanguage.equalsIgnoreCase("Hindi")) {
            english.setVisibility(View.VISIBLE);
            hindi.setVisibility(View.GONE);
        } else {
            english.setVisibility(View.GONE);
            hindi.setVisibility(View.VISIBLE);
        }


        // For a list state of com the save button is hidden, so answers can still be changed on
        // screen but loopQuestions cannot be reached.
        if (stateType.equalsIgnoreCase("com")) {
            save.setVisibility(View.GONE);
        }
        // Only the visit list is requested here; the master checklist request waits until this
        // task has set SiteVisitDateid.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are read from main, whose children are the rows appended by the master-list
                // task in question order.
                loopQuestions(main);
            }
        });


        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching language restarts the screen with the same intent. The preference is
                // committed synchronously inside this click handler, before the restarted
                // activity's onCreate can run on the main thread, so the new instance reads the
                // new language.
                InspectionFormActivity.this.finish();
                startActivity(getIntent());
                LangTypePrefsEditor = getSharedPreferences("LangTypePrefs",
                        Context.MODE_PRIVATE).edit();
                LangTypePrefsEditor.putString("LangType", "Hindi");
                LangTypePrefsEditor.commit();
            }
        });

        // Same restart-and-commit sequence as the Hindi link, storing English instead.
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InspectionFormActivity.this.finish();
                startActivity(getIntent());
                LangTypePrefsEditor = getSharedPreferences("LangTypePrefs",
                        Context.MODE_PRIVATE).edit();
                LangTypePrefsEditor.putString("LangType", "English");
                LangTypePrefsEditor.commit();
            }
        });


    }

    /**
     * Walks the first totalQueCount rows of ll and, for each visible non-label row, reads the
     * answer widget at a fixed path (row child 0, then its child 1, then child 0 or 1 there),
     * appending one JSON answer per row to a fresh jsonArray. Every unanswered row increments
     * uploadingFalg but still gets an entry; the request is sent only when the count ends at zero,
     * otherwise a toast asks for all answers.
     */
    private void loopQuestions(ViewGroup ll) {
        uploadingFalg = 0;
        jsonArray = new JSONArray();
        String temp;
        // Placeholder arrays; each multi-select row replaces them before use.
        String[] temValue = {"HelloWorld"};
        String[] MainValuseparated = {"HelloWorld"};
        String[] spinnerArray;
        String[] spinnerArrayValue;
        for (int i = 0; i < totalQueCount; i++) {

            View child = ll.getChildAt(i);
            // Child i of ll must be the TableRow of question i, because ControlType[i] and
            // MasterCheckListId[i] are read for it.
            TableRow tr = (TableRow) child;
            // Rows hidden by a dependency rule are neither validated nor sent, so a hidden
            // dependent question can stay empty without blocking the save.
            if (tr.getVisibility() == View.VISIBLE) {
                System.out.println("=====table row visible====");

            } else {
                System.out.println("=====table row invisible====");
                continue;


            }
            // Labels carry no answer and add nothing to jsonArray.
            if (ControlType[i].equalsIgnoreCase("lable")) {
                continue;
            }
            // A Combo row holds the visible text spinner at child 0 and the hidden value spinner
            // at child 1, filled in the same order, so moving the hidden one to the visible
            // position yields the value for the chosen text.
            if (ControlType[i].equalsIgnoreCase("Combo")) {
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln
                        .getChildAt(1);
                Spinner sp = (Spinner) ln2.getChildAt(0);
                Spinner sp1 = (Spinner) ln2.getChildAt(1);

                // The text Select means no choice; -1 is then both the unanswered marker and the
                // value written into the entry.
                if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    dropdownval = -1;
                } else {
                    int val = sp.getSelectedItemPosition();
                    sp1.setSelection(val);
                    String valSecond = sp1.getSelectedItem().toString();
                    // The hidden spinner's entry must be an integer string, since parseInt throws
                    // NumberFormatException otherwise and nothing here catches it. Example: texts
                    // [Select, A, B] with values [-1, 1, 2] and A chosen gives position 1 and
                    // value 1.
                    dropdownval = Integer.parseInt(valSecond);
                    System.out.println("Selected VAlue of Spinner=>" + dropdownval);

                }
                if (dropdownval == -1) {
                    uploadingFalg++;
                    System.out.println("Question not fill=>" + Question[i]);
                }
                // Every answer object shares this shape: the checklist entry id under SiteVisitID,
                // Checked 0, empty Remarks, VerifiedFlag 0, the answer under Value, the visit id
                // under SiteRecordId and SiteVisitNo 1.
                JSONObject obj = new JSONObject();

                try {
                    obj.put("SiteVisitID", MasterCheckListId[i]);
                    obj.put("Checked", 0);
                    obj.put("Remarks", "");
                    obj.put("VerifiedFlag", "0");
                    obj.put("Value", dropdownval);
                    obj.put("SiteRecordId", SiteVisitDateid);
                    obj.put("SiteVisitNo", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
            // Multi-select answers are shown as comma-joined option texts, so they are mapped back
            // to option values here by matching each shown text against the option text list.
            if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                System.out.println("Multi Selection control===MultiSelectCombo>");
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln
                        .getChildAt(1);
                TextView txt = (TextView) ln2.getChildAt(0);
                System.out.println("Multi Selection value===>" + i + "==>" + txt.getText().toString());
                temp = txt.getText().toString();
                MainValuseparated = new String[]{"HelloWorld"};
                // The dialog's OK button joins checked texts with commas, so each piece is one
                // option text, while Select or an empty text matches no option.
                temValue = temp.split("[\\,]");

                // OptionValues: "<texts>$<values>##<dependent questions>"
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

                // The first character of each part is dropped and the rest split on runs of '|',
                // giving parallel text and value lists. If OptionValues has no ## or no $, the
                // placeholder has a single element and reading index 1 throws
                // ArrayIndexOutOfBoundsException, which is not caught here.
                MainValuseparated[0] = MainValuseparated[0].substring(1);
                spinnerArray = MainValuseparated[0].split("[\\|]+");
                MainValuseparated[1] = MainValuseparated[1].substring(1);
                spinnerArrayValue = MainValuseparated[1].split("[\\|]+");
                StringBuilder stringBuilder = new StringBuilder();
                // The outer loop runs in option-list order, so values come out in that order
                // whatever order the texts were shown in, joined with ';'. Example: shown C,A with
                // texts [A, B, C] and values [1, 2, 3] gives 1;3.
                for (int k = 0; k < spinnerArray.length; k++) {
                    for (int m = 0; m < temValue.length; m++) {

                        // The text comparison ignores case.
                        if (temValue[m].equalsIgnoreCase(spinnerArray[k])) {

                            if (stringBuilder.length() != 0) {
                                stringBuilder.append(";");
                            }
                            stringBuilder.append(spinnerArrayValue[k]);


                        }

                    }
                }
                System.out.println(" stringBuilder Value==>" + stringBuilder);
                // No matched option counts as unanswered; the empty builder is still stored as the
                // value.
                if (stringBuilder.length() == 0) {
                    uploadingFalg++;
                }
                JSONObject obj = new JSONObject();

                try {
                    obj.put("SiteVisitID", MasterCheckListId[i]);
                    obj.put("Checked", 0);
                    obj.put("Remarks", "");
                    obj.put("VerifiedFlag", "0");
                    obj.put("Value", stringBuilder);
                    obj.put("SiteRecordId", SiteVisitDateid);
                    obj.put("SiteVisitNo", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);

            }
            // The RadioGroup is reached through the same row path. Its buttons were given ids 0
            // and 1 when built, so the checked id maps to the stored answer: none (-1) gives 0, id
            // 0 gives 1, id 1 gives 2, and 0 counts as unanswered.
            if (ControlType[i].equalsIgnoreCase("Radio")) {
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln
                        .getChildAt(1);
                RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
                System.out.println("Selcted value of row===>" + i + "==>" + rg.getCheckedRadioButtonId());

                if (rg.getCheckedRadioButtonId() == -1) {
                    radiobuttonval = 0;
                } else if (rg.getCheckedRadioButtonId() == 0) {
                    radiobuttonval = 1;
                } else {
                    radiobuttonval = 2;
                }

                if (radiobuttonval == 0) {
                    uploadingFalg++;
                    System.out.println("Question not fill=>" + Question[i]);
                }
                JSONObject obj = new JSONObject();

                try {
                    obj.put("SiteVisitID", MasterCheckListId[i]);
                    obj.put("Checked", 0);
                    obj.put("Remarks", "");
                    obj.put("VerifiedFlag", "0");
                    obj.put("Value", radiobuttonval);
                    obj.put("SiteRecordId", SiteVisitDateid);
                    obj.put("SiteVisitNo", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);

            }
            // Text rows count only a completely empty field as unanswered, so a field of spaces
            // passes; the Integer and Double branches below trim first, so spaces alone count as
            // unanswered there.
            if (ControlType[i].equalsIgnoreCase("Text")) {
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln
                        .getChildAt(1);
                EditText edtText = (EditText) ln2.getChildAt(0);
                if (edtText.getText().toString().equalsIgnoreCase("")) {
                    uploadingFalg++;
                    System.out.println("Question not fill=>" + Question[i]);
                }
                JSONObject obj = new JSONObject();


                try {
                    obj.put("SiteVisitID", MasterCheckListId[i]);
                    obj.put("Checked", 0);
                    obj.put("Remarks", "");
                    obj.put("VerifiedFlag", "0");
                    obj.put("Value", edtText.getText());
                    obj.put("SiteRecordId", SiteVisitDateid);
                    obj.put("SiteVisitNo", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
            if (ControlType[i].equalsIgnoreCase("Integer")) {
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln
                        .getChildAt(1);
                EditText edtText = (EditText) ln2.getChildAt(0);
                if (edtText.getText().toString().trim().length() == 0) {
                    uploadingFalg++;
                    System.out.println("Question not fill=>" + Question[i]);
                }
                JSONObject obj = new JSONObject();


                try {
                    obj.put("SiteVisitID", MasterCheckListId[i]);
                    obj.put("Checked", 0);
                    obj.put("Remarks", "");
                    obj.put("VerifiedFlag", "0");
                    obj.put("Value", edtText.getText());
                    obj.put("SiteRecordId", SiteVisitDateid);
                    obj.put("SiteVisitNo", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
            if (ControlType[i].equalsIgnoreCase("Double")) {
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln
                        .getChildAt(1);
                EditText edtText = (EditText) ln2.getChildAt(0);
                if (edtText.getText().toString().trim().length() == 0) {
                    uploadingFalg++;
                    System.out.println("Question not fill=>" + Question[i]);
                }
                JSONObject obj = new JSONObject();


                try {
                    obj.put("SiteVisitID", MasterCheckListId[i]);
                    obj.put("Checked", 0);
                    obj.put("Remarks", "");
                    obj.put("VerifiedFlag", "0");
                    obj.put("Value", edtText.getText());
                    obj.put("SiteRecordId", SiteVisitDateid);
                    obj.put("SiteVisitNo", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
            // Date rows store the field text as shown, either written by mDateSetListener or
            // loaded from the saved answer, and their SiteRecordId is the string 0.
            if (ControlType[i].equalsIgnoreCase("Date")) {
                LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                LinearLayout ln2 = (LinearLayout) ln
                        .getChildAt(1);
                EditText edtText = (EditText) ln2.getChildAt(0);
                if (edtText.getText().toString().equalsIgnoreCase("")) {
                    uploadingFalg++;
                }
                JSONObject obj = new JSONObject();


                try {
                    obj.put("SiteVisitID", MasterCheckListId[i]);
                    obj.put("Checked", 0);
                    obj.put("Remarks", "");
                    obj.put("VerifiedFlag", "0");
                    obj.put("Value", edtText.getText().toString());
                    obj.put("SiteRecordId", "0");
                    obj.put("SiteVisitNo", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);

            }
        }
        System.out.println("jsonArray created==>" + jsonArray.toString());
        System.out.println("uploadingFalg count==>" + uploadingFalg);
        // Only a walk with no unanswered visible row starts the save; jsonArray already holds
        // entries for every visible answer row either way.
        if (uploadingFalg == 0) {
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();

        }
        else {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions..."
                    ,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Confirmation for the final submission. The positive slot carries the Cancel label and only
     * closes the dialog; the negative slot carries OK, finishes this screen and starts
     * SaveFinalSiteVisitAsy.
     */
    public void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                InspectionFormActivity.this);
        alertDialog
                .setMessage("Are you sure you want to submit site visit?");

        alertDialog.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        InspectionFormActivity.this.finish();
                        // The task is started after finish has been requested, and its toast still
                        // uses this activity as context.
                        SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                        savefinal.execute();


                    }
                });
        alertDialog.show();

    }

    /**
     * Marks the visit as finally submitted through a GET request and reports the outcome in a
     * toast.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Path segments in order: proposal id, visit id, then the authentication key.
            String URL = AppConstant.URLlink1
                    + "/SaveFinalSiteVisit/" + proposalid
                    + "/" + SiteVisitDateid + "/"
                    + AppConstant.AUTHENTICATION_KEY;

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {

            // Only a body equal to true, ignoring case, counts as success; a null response or any
            // other text shows the failure toast.
            if ("true".equalsIgnoreCase(responseEnquiry2))
            {
                Toast.makeText(InspectionFormActivity.this, "Site Visit" +
                        " Submitted.", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(InspectionFormActivity.this, "Site Visit" +
                        " Not Submitted.", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Fetches the saved checklist state of the current visit, stores Checked, Description,
     * Remarks, SiteVisitID and Value per entry, then marks radio groups through
     * DisplaySaveQuestions.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // The URL carries the proposal id, the key, fixed segments 1 and 0, the visit id, then
            // fixed 0 and -1, so SiteVisitDateid must already be set.
            String URL = AppConstant.URLlink1
                    + "/GetSiteVisitCheckListData/" + proposalid
                    + "/" + AppConstant.AUTHENTICATION_KEY
                    + "/1/0/" + SiteVisitDateid + "/0/-1";
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);
            String jsonStr = responseEnquiry1;
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Overwrites the shared proposals field, which DisplaySaveQuestions then
                    // iterates, so its loop length comes from this response rather than from the
                    // master list.
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {

                        Checked = new int[proposals.length()];
                        Description = new String[proposals.length()];
                        Remarks = new String[proposals.length()];
                        SiteVisitID = new int[proposals.length()];
                        Value = new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); ++i) {

                            JSONObject c = proposals.getJSONObject(i);
                            Checked[i] = c.getInt("Checked");
                            Description[i] = c.getString("Description");
                            Remarks[i] = c.getString("Remarks");
                            SiteVisitID[i] = c.getInt("SiteVisitID");
                            Value[i] = c.getInt("Value");

                        }
                        DisplaySaveQuestions(main);
                    } else {
                        // An empty response array shows the popup instead of marking answers; the
                        // catch below shows the same popup for any parse or missing-key error.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);

                }
            } else {
                // A null response shows a one-button error dialog instead, and nothing on the form
                // changes.
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(InspectionFormActivity.this);
                builder
                        .setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. "
                        + "Sorry for inconvenience caused, "
                        + "please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }

    }

    /**
     * Requests the visits of this proposal for the signed-in person and starts the master-list
     * request from the result.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Path segments: proposal id, key, the person id from the targetPrefs file, then a
            // fixed 0.
            String URL = AppConstant.URLlink1
                    + "/GetSiteVisitsList/" + proposalid
                    + "/" + AppConstant.AUTHENTICATION_KEY + "/"
                    + personid + "/0";
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            String jsonStr = responseEnquiry;


            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // This local array shadows the proposals field, so the visit list never
                    // replaces the question data.
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());

                        // The loop body runs once and reads entry 0, so only the first visit in
                        // the response is used.
                        for (int i = 0; i < 1; ++i) {

                            JSONObject c = proposals.getJSONObject(0);
                            // VisitedOn comes as "/Date(<millis>+<offset>)/"
                            String jsonDate = c.getString("VisitedOn");
                            // Strips the /Date( prefix and cuts at the first '+' to leave the
                            // millisecond count. Example: /Date(1234567+0000)/ becomes
                            // 1234567+0000)/ and then 1234567. A value with no '+' makes indexOf
                            // return -1, substring throws, and the catch shows the popup before
                            // SiteVisitDateid is set, so the form is not built.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);

                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                            sdf.format(myDate);
                            // The visit id must be set before the master-list task runs, since its
                            // URL, the saved answers, the attachment intent and the final
                            // submission all use it.
                            SiteVisitDateid = c.getInt("ID");
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();

                        }
                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);

                }
            } else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(InspectionFormActivity.this);
                builder
                        .setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. "
                        + "Sorry for inconvenience caused, "
                        + "please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

    /**
     * For each entry of proposals, casts row i's child at index 1 to RadioGroup and checks the
     * button whose id equals Checked[i]; only the values 0 and 1 match a button id, so any other
     * value leaves the group as it is.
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
     * Drops the first character of List and, when the rest contains Q, hides only the single row
     * right after question i, however many entries the spec lists; que[0] is only logged.
     */
    public void Hide(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            rootView.get(i + 1);
            rootView.get(i + 1).setVisibility(View.GONE);

        }
    }

    /**
     * Counterpart of Hide with the same parsing: makes just row i+1 visible when the stripped spec
     * contains Q.
     */
    public void Show(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            rootView.get(i + 1);
            TableRow tb = rootView.get(i + 1);
            tb.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Counts the comma-separated entries in List and makes that many rows directly after question
     * i visible; the entry names are not read, and rows shown by an earlier selection stay
     * visible. Example: List Q7,Q8 with i 4 shows rows 5 and 6. postion is only logged.
     */
    public void DropDownShow(String List, int postion, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("Position =>" + postion);
        System.out.println("Ques position =>" + i);
        TableRow tb;
        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                tb = rootView.get(i + a);
                System.out.println("display =>" + i + a);
                tb.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * For each dependent counted in List, reloads that row's options from its ServicePath,
     * filtered by the chosen value. Each reloaded spinner preselects its own row's saved answer.
     */
    public void DropDownValueChange(String List, int postion, int i, String PositionVal, String val) {
        System.out.println("List of change=>" + List);
        System.out.println("drop Down Position =>" + postion);
        System.out.println("Ques index =>" + i);
        System.out.println("Ques index =>" + val);
        String TempURL;
        if (List.contains("Q")) {
            // Only the number of comma-separated entries matters: n entries refill rows i+1
            // through i+n. Example: List Q2,Q3 with i 1 starts two requests, for rows 2 and 3.
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                System.out.println("next row service path =>" + ServicePath[i + a]);
                // The @ParentID placeholder in the dependent row's service path is replaced by the
                // value chosen in the parent's hidden spinner, and the result is appended to
                // AppConstant.URL, a different base from the URLlink1 used by the other requests.
                TempURL = AppConstant.URL + ServicePath[i + a].replace("@ParentID", PositionVal);
                System.out.println("Temp URL==>" + TempURL);
                // Each dependent row gets its own task, so the refills finish independently and in
                // no fixed order.
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i + a, ValuesOfQuestion[i + a]);
                ja.execute();

            }

        }
    }

    /**
     * Radio first-option handler. After dropping List's first character, the spec is split on '|':
     * the comma entries before the bar count the rows to show right after question i, and the
     * entries after it count the rows following those to hide. Example: List xQ5,Q6|Q7 with i 3
     * shows rows 4 and 5 and hides row 6.
     */
    public void Show2(String List, int i) {
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        int pre;
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            TableRow tb;
            String[] val;
            // pre is the size of the shown block, so the hidden block starts right after it; with
            // no Q before the bar pre stays 0 and the hidden block starts at row i+1.
            pre = 0;
            if (que[0].contains("Q")) {
                val = que[0].split("[\\,]");
                System.out.println("length=>" + val.length);
                pre = val.length;
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question show=>" + m);
                    rootView.get(i + m);
                    tb = rootView.get(i + m);
                    tb.setVisibility(View.VISIBLE);
                }

            }
            System.out.println("how much to show=>" + (que.length > 1 ? que[1] : ""));
            String[] val1;
            // A spec with no bar, or no Q after it, hides nothing.
            if (que.length > 1 && que[1].contains("Q")) {
                val1 = que[1].split("[\\,]");
                System.out.println("length==>" + val1.length);
                for (int m = 1; m <= val1.length; m++) {
                    System.out.println("question show=>" + m);
                    rootView.get(pre + i + m);
                    rootView.get(pre + i + m).setVisibility(View.GONE);
                }

            }
        }


    }

    /**
     * Radio second-option handler: same parsing as Show2 with the roles swapped, hiding the rows
     * counted before the bar and showing the rows counted after it. Example: List xQ5,Q6|Q7 with i
     * 3 hides rows 4 and 5 and shows row 6.
     */
    public void Hide2(String List, int i) {
        String s = List.substring(1);
        int valInt;
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb;
            String[] val;
            String[] val1;
            // valInt plays the role of pre in Show2, offsetting the second block past the first.
            valInt = 0;
            if (que[0].contains("Q")) {
                val = que[0].split("[\\,]");
                System.out.println("length=>" + val.length);
                valInt = val.length;
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    rootView.get(i + m);
                    rootView.get(i + m).setVisibility(View.GONE);
                }

            }

            if (que.length > 1 && que[1].contains("Q")) {
                val1 = que[1].split("[\\,]");
                System.out.println("length=>" + val1.length);
                for (int m = 1; m <= val1.length; m++) {
                    System.out.println("question Hide=>" + m);
                    rootView.get(i + valInt + m);
                    tb = rootView.get(i + valInt + m);
                    tb.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Reloads the text and value spinners of one Combo row from a service returning a Data array
     * of Text/Value pairs, then preselects that row's saved answer.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        /**
         * TempURL is the full request URL, QuestionIndex the rootView row to refill, and val the
         * saved value to preselect.
         */
        String TempURL, val;
        int QuestionIndex;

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
            String jsonStr = responseEnquiry;
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // This service wraps its items in Data, not in the response member the other
                    // requests read.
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
                            // Row QuestionIndex must be a Combo row built with the text spinner at
                            // ln2 child 0 and the value spinner at child 1; any other layout fails
                            // the casts and lands in the catch popup.
                            TableRow tr = rootView.get(QuestionIndex);

                            System.out.println("QuestionIndex=>" + QuestionIndex);

                            System.out.println("child Count=>" + tr.getChildCount());

                            LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>" + ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>" + ln.getChildAt(1));
                            LinearLayout ln2 = (LinearLayout) ln
                                    .getChildAt(1);
                            System.out.println("child At 0 of ln2=>" + ln2.getChildAt(0));
                            Spinner sp = (Spinner) ln2.getChildAt(0);
                            Spinner sp1 = (Spinner) ln2.getChildAt(1);
                            // Both lists come from the same response entries, so position p in the
                            // text spinner matches position p in the value spinner, which
                            // loopQuestions and the parent's listener depend on.
                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,
                                    wordList);
                            sp.setAdapter(spinnerArrayAdapter);
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,
                                    wordList1);

                            sp1.setAdapter(spinnerArrayAdapter1);
                            // Empty or -1 selects the first item; otherwise the saved value is
                            // looked up by exact string match in the value list and a miss falls
                            // back to the first item. Example: values [-1, 10, 20] with val 20
                            // selects position 2, and val 30 selects position 0.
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
                        // An empty Data array leaves the row's previous options in place and shows
                        // the popup.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity.this);

                }
            } else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(InspectionFormActivity.this);
                builder
                        .setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. "
                        + "Sorry for inconvenience caused, "
                        + "please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }

    }

    /**
     * Writes the picked date into tempedt as day/month/year followed by a space, without zero
     * padding. monthOfYear counts from 0, hence the +1: day 5 with monthOfYear 2 gives 5/3/
     * followed by the year.
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            int mYear = year;
            int mMonth = monthOfYear;
            int mDay = dayOfMonth;
            System.out.println(new StringBuilder().append(mDay)
                    .append("/").append(mMonth + 1).append("/")
                    .append(mYear).append(" "));
            tempedt.setText(new StringBuilder().append(mDay)
                    .append("/").append(mMonth + 1).append("/")
                    .append(mYear).append(" "));

        }
    }

    /**
     * Downloads the checklist master for this proposal and visit, fills the parallel question
     * arrays, then builds one TableRow per entry whose widget depends on ControlType: Radio,
     * Combo, MultiSelectCombo, Text, Integer, Double, Date or lable.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String,
            Void, String> {
        ProgressDialog dialog;
        /**
         * Text, Integer, Double and Date rows whose question text equals one of these words stay
         * visible even when the dependent-row rule would hide them; the match is exact, so only
         * the listed spellings count.
         */
        String[] Direction = {"EAST", "East", "SOUTH", "South", "WEST", "West", "NORTH", "North"};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up for the request and is dismissed in onPostExecute
            // before the response is checked, including when it is null.
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html
                    .fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // Path built from the AppConstant selectors and key, then the proposal id and the
            // visit id, so SiteVisitDateid must be set before this task starts.
            String URL = AppConstant.URLlink1
                    + "/GetSiteVisitMaster/" + AppConstant.sType
                    + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId
                    + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion
                    + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode
                    + "/" + proposalid + "/"+SiteVisitDateid;

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            String jsonStr = responseEnquiry;
            dialog.dismiss();

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val===>" + proposals);
                    // A response without an error member throws here, and the catch shows the
                    // popup before any row is drawn.
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);
                    if (proposals != null && proposals.length() != 0) {

                        // totalQueCount is the number of rows loopQuestions walks; every array
                        // below is allocated to this same length.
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
                        QueLng = new String[proposals.length()];
                        OptionsLng = new String[proposals.length()];

                        for (int i = 0; i < proposals.length(); ++i) {

                            JSONObject c = proposals.getJSONObject(i);
                            Code[i] = c.getString("Code");
                            ControlType[i] = c.getString("ControlType");
                            MasterCheckListId[i] = c.getInt("MasterCheckListId");
                            ValuesOfQuestion[i] = c.getString("Value");
                            ParentID[i] = c.getInt("ParentID");
                              // Only the value english, in any case, reads Question and
                              // OptionValues; any other stored language, including the empty
                              // default, reads QueLng and OptionsLng.
                              if (showlanguage.equalsIgnoreCase("english")) {
                                  System.out.println("english====");
                                  Question[i] = c.getString("Question");
                                  OptionValues[i] = c.getString("OptionValues");
                              } else{
                                  System.out.println("Hindi====");
                                 Question[i] = c.getString("QueLng");
                                  OptionValues[i] = c.getString("OptionsLng");
                              }
                            RecordSubType[i] = c.getInt("RecordSubType");
                            DependentOn[i] = c.getString("DependentOn");
                            DependentOnMe[i] = c.getString("DependentOnMe");
                            ServicePath[i] = c.getString("ServicePath");
                            RemarkVal[i] = c.getString("Remarks");
                            // A non-empty OnGround note gets a '# ' prefix for display; an empty
                            // one stays empty so its line is hidden further down.
                            if(c.getString("OnGround").equalsIgnoreCase("")){

                                OnGround[i] = "";
                            }
                            else {
                                OnGround[i] ="# "+c.getString("OnGround");
                            }

                        }

                        llnew = (LinearLayout) InspectionFormActivity.this.findViewById(R.id.invisiblelay);

                        for (int i1 = 0; i1 < proposals.length(); ++i1) {

                            System.out.println("ROW====>"+i1);
                            // Each row nests a vertical LinearLayout ln holding ln1 (question
                            // text), ln2 (answer widgets), ln3 (OnGround note) and ln4 (empty
                            // spacer). loopQuestions and JsonAsyncFillDropDownData find widgets by
                            // these child positions, so the order of the addView calls at the end
                            // of this loop must stay as it is.
                            TableRow trow = new TableRow(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color
                                    .parseColor("#ffffff"));
                            trow.setId(i1);

                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv = new TextView(InspectionFormActivity.this);
                            // Question text is set 50 pixels narrower than the display width on
                            // normal, large and small screens; other size classes keep the
                            // TextView's default width.
                            Display display = getWindowManager().getDefaultDisplay();
                            int width = display.getWidth();
                            System.out.println("Width==>" + width);

                            if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                                tv.setWidth(width - 50);
                            }

                            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                tv.setWidth(width - 50);
                            }
                            if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                                tv.setWidth(width - 50);
                            }

                            // Labels show their text as a heading without the Q. prefix and in
                            // larger type.
                            if (ControlType[i1].equalsIgnoreCase("lable")) {
                                tv.setText(Question[i1]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                            } else {
                                tv.setText("Q. " + Question[i1]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);

                            }

                            ln1.addView(tv);

                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1f);

                            // The part of OptionValues before ## is split on $, and its first
                            // piece on '|'; pieces 1 and 2 label the two buttons, so piece 0 is
                            // never shown. Example: x|Yes|No$... gives the buttons Yes and No.
                            // Without ## or $ the placeholder has one piece, DisplayValue[1]
                            // throws, and the catch popup stops the remaining rows from being
                            // built.
                            if (ControlType[i1].equalsIgnoreCase("Radio")) {

                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};

                                if (OptionValues[i1].contains("##")) {
                                    String CurrentString = OptionValues[i1];
                                    String[] separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    // The part after ## becomes the show/hide spec when it
                                    // contains Q; otherwise the placeholder HelloWorld is kept,
                                    // which Show2 and Hide2 strip to elloWorld and ignore because
                                    // it has no Q.
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                }
                                final RadioButton[] rb = new RadioButton[2];
                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                // The group takes the checklist id as its view id, while its
                                // buttons get ids 0 and 1 below.
                                rg.setId(MasterCheckListId[i1]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);
                                 // The single-element array and the final copies let the click
                                 // listeners capture the spec and the row index.
                                 final String[] SecValuseparated1 = {SecValuseparated[0]};
                                final int a=i1;
                                for (int m = 0; m < 2; m++) {
                                    rb[m] = new RadioButton(InspectionFormActivity.this);
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                                    System.out.println("current M value" + m);

                                    final int t =m;
                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        // Button ids 0 and 1 are what loopQuestions maps to stored
                                        // answers 1 and 2 and what DisplaySaveQuestions compares
                                        // with Checked.
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                System.out.println("yes click");
                                                System.out.println("value of m t "+t);
                                                // The handler sets both buttons explicitly before
                                                // applying the first-option dependency rule through
                                                // Show2.
                                                rb[0].setChecked(true);
                                                rb[1].setChecked(false);
                                                if(t==0){
                                                    rb[0].setChecked(true);
                                                }

                                                Show2(SecValuseparated1[0], a);
                                            }
                                        });
                                    } else {

                                        rb[m].setText(DisplayValue[2]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                System.out.println("No Click ");
                                                System.out.println("value of m t "+t);
                                                rb[1].setChecked(true);
                                                rb[0].setChecked(false);
                                                // The second option applies the same spec through
                                                // Hide2.
                                                Hide2(SecValuseparated1[0], a);
                                            }
                                        });
                                    }
                                    rg.addView(rb[m]);
                                }
                                // Saved 1 or 2 preselects a button. setChecked does not fire these
                                // click listeners, so rows that depend on the saved answer keep
                                // the visibility set by their own ParentID rule until the user
                                // taps a button.
                                if (ValuesOfQuestion[i1].equalsIgnoreCase("1")) {
                                    rb[0].setChecked(true);

                                } else if (ValuesOfQuestion[i1].equalsIgnoreCase("2")) {
                                    rb[1].setChecked(true);

                                }else{
                                    rb[0].setChecked(false);
                                    rb[1].setChecked(false);
                                }
                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600,
                                        70));
                                ln2.addView(rg, 0);
                                // A dependent question (ParentID above zero) starts hidden when
                                // its saved answer is empty or a single space, and loopQuestions
                                // then skips it until a parent shows it.
                                if (ParentID[i1] > 0 && (ValuesOfQuestion[i1].equalsIgnoreCase("") || ValuesOfQuestion[i1].equalsIgnoreCase(" "))) {
                                    trow.setVisibility(View.GONE);
                                }

                            } else if (ControlType[i1].equalsIgnoreCase("Combo")) {
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
                                if (OptionValues[i1].contains("##")) {
                                    String CurrentString = OptionValues[i1];
                                    String[] separated = CurrentString.split("##");

                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                    // The spec loses its first character before splitting.
                                    // Example: xQ4|Q5,Q6 gives entries Q4 and Q5,Q6, so position 0
                                    // shows one following row and position 1 shows two.
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);


                                    }
                                }
                                // Texts and values lose their first character and are split on
                                // runs of '|', so doubled bars produce no empty options; the two
                                // lists must have equal length for positions to line up.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                                Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,
                                        spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1,
                                        spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                // Final copies for the selection listener: the spec entries, this
                                // row's index and the stripped spec.
                                final String[] Listval = AnsValuseparated;
                                final int QuePos = i1;
                                final String val = SecValuseparated[0];
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                                        if (val.contains("Q") && position < Listval.length) {
                                            // A position past the dependents entries shows no
                                            // rows.
                                            String Listval1 = Listval[position];

                                            System.out.println("Selected Position=>" + position);
                                            DropDownShow(Listval1, position, QuePos);
                                        } else {
                                            System.out.println("===== No need to set listener====");

                                        }
                                        // When this row has dependents to refill, the value at the
                                        // chosen position of the hidden value spinner becomes the
                                        // @ParentID filter for their service requests.
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion===" + valueofIndexPosion);


                                            // Each dependent row that gets refilled is
                                            // preselected with its own saved answer.
                                            DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, "");
                                        } else {
                                            System.out.println("====== NO Dependent Question===");

                                        }
                                    }

                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // The text spinner is 520 by 70 pixels, and the value spinner is
                                // only ever read by position.
                                spinner.setLayoutParams(
                                        new LinearLayout.LayoutParams(520,
                                                70));
                                spinner1.setLayoutParams(
                                        new LinearLayout.LayoutParams(200,
                                                70));
                                // hidden spinner holds the option values parallel to the visible texts
                                spinner1.setVisibility(View.GONE);
                                // Child order here, text spinner at 0 and value spinner at 1, is
                                // the layout that loopQuestions and JsonAsyncFillDropDownData cast
                                // against.
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // Empty or -1 selects the first option; otherwise the saved value
                                // is found by exact match in the value list and a miss falls back
                                // to position 0. The listener is attached before this call, so the
                                // resulting selection also reaches the dependent-row logic when
                                // the spinner reports it.
                                if (ValuesOfQuestion[i1].equalsIgnoreCase("")) {
                                    spinner.setSelection(0);
                                } else {
                                    if (ValuesOfQuestion[i1].equalsIgnoreCase("-1")) {
                                        spinner.setSelection(0);
                                    } else {
                                        String a = ValuesOfQuestion[i1];
                                        System.out.println("Value==>" + a);
                                        int index = spinnerArrayValue.indexOf(a);
                                        System.out.println("index position==>" + index);
                                        spinner.setSelection(Math.max(index, 0));
                                    }

                                }
                                // Same dependent-row rule as for Radio rows.
                                if (ParentID[i1] > 0 && (ValuesOfQuestion[i1].equalsIgnoreCase("") || ValuesOfQuestion[i1].equalsIgnoreCase(" "))) {
                                    trow.setVisibility(View.GONE);
                                }

                            } else if (ControlType[i1].equalsIgnoreCase("MultiSelectCombo")) {
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};

                                if (OptionValues[i1].contains("##")) {
                                    String CurrentString = OptionValues[i1];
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
                                    if (separated[1].contains("Q")) {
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
                                MainValuseparated[0] = MainValuseparated[0].substring(1);

                                // Final copies let the dialog reuse the option texts; the values
                                // are read only here, to render the saved answer.
                                final String[] spinnerArray = MainValuseparated[0].split("[\\|]+");
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final String[] spinnerArrayValue = MainValuseparated[1].split("[\\|]+");

                                // popText is the answer widget at ln2 child 0 that loopQuestions
                                // reads, and the arrow image sits at child 1.
                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);
                                final int queval = i1;

                                // Saved options are shown by value. Option r is marked when its
                                // value is among the ';'-separated saved values, so saved "1;3"
                                // with options [A, B, C] valued [1, 2, 3] shows "A,C".
                                if (ValuesOfQuestion[i1].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                } else {
                                    popText.setText(ValuesOfQuestion[i1]);
                                    String a;
                                    int count = spinnerArray.length;
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int r = 0; r < count; r++) {
                                        a = spinnerArrayValue[r];
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(a)) {

                                            if (stringBuilder.length() != 0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(spinnerArray[r]);
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder===" + stringBuilder);
                                        } else {
                                            System.out.println("=== not contain===");
                                        }

                                    }
                                    popText.setText(stringBuilder);

                                }


                                popText.setTextColor(Color.parseColor("#000000"));
                                final ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);

                                // Top padding lines the arrow up with the text on normal and large
                                // screens; other sizes get none.
                                switch (screenSize) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0, 46, 0, 0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0, 24, 0, 0);
                                        break;

                                    default:
                                        break;
                                }
                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);
                                popText.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Checked items come from the text currently shown each
                                        // time the dialog opens.
                                        final CharSequence[] dialogList = spinnerArray;
                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(
                                                InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];
                                        for (int r = 0; r < count; r++) {
                                            // A checkbox starts ticked when its option text
                                            // appears exactly, case-sensitively, among the comma
                                            // pieces of the current text, so the text Select ticks
                                            // nothing.
                                            if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())) {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");

                                            } else {
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }

                                        }

                                        // The empty listener is enough because the dialog's
                                        // ListView keeps the checked state that the OK handler
                                        // reads.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked,
                                                new DialogInterface.OnMultiChoiceClickListener() {

                                                    public void onClick(
                                                            DialogInterface dialog, int whichButton,
                                                            boolean isChecked) {
                                                    }
                                                });

                                        builderDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which) {

                                                        // Collects checked texts in list order joined with
                                                        // commas, the format loopQuestions splits. With
                                                        // nothing checked the text becomes empty, which
                                                        // loopQuestions counts as unanswered.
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

                                        builderDialog.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which) {
                                                        // Cancel replaces the text with Select, discarding
                                                        // the previous selection rather than restoring it.
                                                        popText.setText("Select");
                                                    }
                                                });
                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }

                                });


                            } else if (ControlType[i1].equalsIgnoreCase("Text")) {
                                // Text answers use a plain EditText at ln2 child 0, filled with
                                // the saved answer.
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i1]);

                                if (ParentID[i1] > 0 && (ValuesOfQuestion[i1].equalsIgnoreCase("") || ValuesOfQuestion[i1].equalsIgnoreCase(" "))) {
                                    trow.setVisibility(View.GONE);
                                }

                                // A question text matching a direction word overrides the hidden
                                // state set just above.
                                if (Arrays.asList(Direction).contains(Question[i1])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i1].equalsIgnoreCase("Integer")) {
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Integer answers use the number keyboard; a saved 0 counts as no
                                // answer for the dependent-row rule, so such a row starts hidden.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i1]);
                                if (ParentID[i1] > 0 && (ValuesOfQuestion[i1].toString().trim().length() == 0 || ValuesOfQuestion[i1].toString().equalsIgnoreCase("0"))) {
                                    trow.setVisibility(View.GONE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i1])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i1].equalsIgnoreCase("Double")) {
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Double rows follow the Integer rules, including treating a saved
                                // 0 as no answer.
                                edt.setInputType(8194);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i1]);

                                if (ParentID[i1] > 0 && (ValuesOfQuestion[i1].toString().trim().length() == 0 || ValuesOfQuestion[i1].toString().equalsIgnoreCase("0"))) {
                                    trow.setVisibility(View.GONE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i1])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i1].equalsIgnoreCase("Date")) {
                                // Date rows use a non-focusable EditText, so a tap runs the click
                                // listener and opens a picker starting on the current date instead
                                // of raising the keyboard.
                                final EditText edtDate = new EditText(InspectionFormActivity.this);
                                edtDate.setWidth(600);
                                edtDate.setTextSize(13);
                                edtDate.setId(SiteVisitDateid);
                                edtDate.setFocusable(false);
                                edtDate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        Calendar c = Calendar.getInstance();
                                        int mYear = c.get(Calendar.YEAR);
                                        int mMonth = c.get(Calendar.MONTH);
                                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                                        System.out.println("the selected " + mDay);

                                        DatePickerDialog dialog = new DatePickerDialog(InspectionFormActivity.this,
                                                new mDateSetListener(), mYear, mMonth, mDay);
                                        dialog.show();


                                        // The tapped field is remembered so mDateSetListener knows
                                        // where to write the chosen date.
                                        tempedt =(EditText)v;

                                    }
                                });
                                edtDate.setText(ValuesOfQuestion[i1]);
                                ln2.addView(edtDate, 0);
                                if (ParentID[i1] > 0 && (ValuesOfQuestion[i1].toString().trim().length() == 0 || ValuesOfQuestion[i1].toString().equalsIgnoreCase("0"))) {
                                    trow.setVisibility(View.GONE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i1])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i1].equalsIgnoreCase("lable")) {
                                // Labels hide their answer area and get a tinted background, and a
                                // dependent label with an empty saved value starts hidden. They
                                // still take a rootView slot, so they count in the offsets used by
                                // the show and hide helpers.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color
                                        .parseColor("#fdf5e6"));
                                if (ParentID[i1] > 0 && ValuesOfQuestion[i1].equalsIgnoreCase("")) {
                                    trow.setVisibility(View.GONE);
                                }
                            }

                            // Questions with RecordSubType above zero get an attachment icon that
                            // opens ImageUploadActivity with the visit, proposal, person, question
                            // text and subtype; the icon is appended after the answer widget, so
                            // ln2 child 0 stays the answer.
                            if (RecordSubType[i1] > 0) {
                                final String Questionval = Question[i1];
                                final int RecordSubTypeval = RecordSubType[i1];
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

                            // The OnGround note is shown in italics under the answer, and hidden
                            // for labels and for empty or single-space notes.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(
                                    InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html
                                    .fromHtml("<i>" + OnGround[i1] + "</i>"));
                            ASPerPlan.setWidth(700);
                            if (ControlType[i1].equalsIgnoreCase("lable") || OnGround[i1].equalsIgnoreCase("") || OnGround[i1].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan, 0);


                            LinearLayout ln4 = new LinearLayout(
                                    InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);

                            if (ControlType[i1].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);

                            // Adding to rootView and main in the same step keeps index i pointing
                            // at the same row in both.
                            rootView.add(trow);
                            main.addView(trow);

                        }
                    } else {
                        // An empty response array shows the popup and draws no rows; in the catch
                        // below, rows added before the failure stay on screen.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(InspectionFormActivity.this);
                builder
                        .setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. "
                        + "Sorry for inconvenience caused, "
                        + "please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }
        }
    }

    /**
     * Posts jsonArray to the checklist save endpoint and, on a non-null reply, opens
     * ProposalDetailsActivity for this proposal.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String,
            Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html
                    .fromHtml("<font color='black'  ><big>Site " +
                            " Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1
                    + "/SaveSiteVisitChecklistMaster/"
                    + AppConstant.NewSite;
            System.out.println("URL=>" + URL);

            JSONObject json = null;
            try {
                // Request body: an empty error, the authentication key, the proposal id and the
                // answers under response.
                json = new JSONObject();

                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response",jsonArray);
            } catch (JSONException e) {
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            // The raw reply is shown in a toast, or the text null when there was none.
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseEnquiry),
                    Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailsActivity.class);
            intent.putExtra("ProposalID", proposalid);
            // Only a non-null reply moves on to the details screen; this activity is not finished,
            // so it stays in the back stack.
            if (responseEnquiry != null) {
                startActivity(intent);
            }
        }
    }

}
