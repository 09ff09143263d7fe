/*
 * Loads a site-visit checklist for one proposal from a web service, draws each question as a table
 * row at run time, and posts the answers back. onCreate starts JsonAsyncGetSiteVisitList, whose
 * first visit supplies SiteVisitDateid and starts JsonAsyncGetQueryCheckListMasterList. That task
 * fills the per-question arrays and adds rows to main and rootView in the same order. Radio and
 * Combo listeners show or hide later rows by offset from their own index, and a Combo with
 * dependents refetches their options through JsonAsyncFillDropDownData. Save runs loopQuestions,
 * which reads visible rows back by child position and posts them only when none is left
 * unanswered.
 */
package com.app.rajasthan;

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
 * Question data lives in parallel arrays where index i, rootView entry i, child i of main and row
 * id i all mean the same question; every offset-based show, hide and refill below depends on that.
 */
public class InspectionFormActivity extends AppCompatActivity {
    /**
     * Runs loopQuestions when tapped; hidden when the list state is "com".
     */
    Button save;
    /**
     * Receives the built rows; loopQuestions reads its children by index, so rows must be added in
     * question order.
     */
    TableLayout main;
    /**
     * Holds the response array of whichever reply was parsed last; the visit list, master list and
     * saved-data tasks each overwrite it, and DisplaySaveQuestions reads its length.
     */
    JSONArray proposals = null;
    /**
     * Checked, Value and SiteVisitID are filled from saved check data; ParentID, RecordSubType and
     * MasterCheckListId come from the master list, one entry per question.
     */
    int[] Checked, ParentID, Value, RecordSubType, SiteVisitID, MasterCheckListId;
    String[] ControlType, Code, Description, Remarks, Question, ValuesOfQuestion, OnGround, DependentOn,
            DependentOnMe, ServicePath, OptionValues, RemarkVal, QueLng, OptionsLng;
    /**
     * totalQueCount bounds the loop in loopQuestions; screenSize is the masked screen-size bucket
     * used to size text and icons; personid comes from preferences with default 0.
     */
    int proposalid, screenSize,totalQueCount,personid;
    /**
     * uploadingFalg counts unanswered visible questions during one save; SiteVisitDateid is the ID
     * of the first visit in the visit list and goes into most URLs and payloads; dropdownval keeps
     * the last Combo value read.
     */
    int dropdownval, uploadingFalg,SiteVisitDateid,SiteVisitFlagval;
    String FileNo,ProposalType;
    /**
     * Of the two language links, only the one for the language not in use is shown.
     */
    TextView textFileNo, hindi, english;  //for language
    private SharedPreferences LangTypePreferences; //for language
    private SharedPreferences.Editor LangTypePrefsEditor; //for language
    String showlanguage;
    /**
     * Rows in the order they were built, so rootView.get(i) is question i; show and hide helpers
     * reach later rows as i plus an offset.
     */
    ArrayList<TableRow> rootView = new ArrayList<>();
    LinearLayout llnew;
    /**
     * The date field whose picker is open; set when the field is tapped and written by
     * mDateSetListener.
     */
    EditText tempedt;
    /**
     * Answer read from a Radio row: 0 for none, 1 for the first button, 2 for the second.
     */
    int radiobuttonval;
    /**
     * Answer objects built by loopQuestions and sent as the response field by
     * JsonAsyncSaveSiteVisitMaster.
     */
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rajstan_activity_inspection_form);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_action_bar));

        // A missing extra gives 0, which then goes into every request URL and payload.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        FileNo = getIntent().getStringExtra("FileNo");

        save = findViewById(R.id.button);
        main = findViewById(R.id.linearLayout2);

        textFileNo = findViewById(R.id.textFileNo);
        hindi = findViewById(R.id.language_Hindi);
        english = findViewById(R.id.language_English);

        // Keeps only the size bits, so the value compares directly with the SCREENLAYOUT_SIZE_
        // constants used when rows are built.
        screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Private-mode preferences; PersonID defaults to 0 and goes into the visit list URL and
        // the upload screen extras.
        SharedPreferences pref = getSharedPreferences("targetPrefs", 0); // 0 - for private mode
        personid = pref.getInt("PersonID",0);

        SharedPreferences prefProType = getSharedPreferences("ProTypePrefs", 0); // 0 - for private mode
        ProposalType = prefProType.getString("ProposalType", "");

        SharedPreferences prefsSiteVisitFlag = getSharedPreferences("SiteVisitFlagPrefs", 0); // 0 - for private mode
        SiteVisitFlagval = prefsSiteVisitFlag.getInt("SiteVisitFlag", 0);

        //-----------title set-------------//
        textFileNo.setText(FileNo.toString());

        SharedPreferences ProposalTypepreferences = getSharedPreferences("proposalListTypePref", MODE_PRIVATE); //for ProposalList Type.
        // Read from the list screen's preference; only the value "com" changes behaviour here.
        String stateType = ProposalTypepreferences.getString("state","");
        System.out.println("ProposalTypeState==>"+stateType);

        //------------------Get language from shared prefernces-----------------------//
        SharedPreferences prefsLangType = getSharedPreferences("LangTypePrefs", Context.MODE_PRIVATE);
        showlanguage = prefsLangType.getString("LangType", "");
        System.out.println("LangType==>"+showlanguage);

        // The link shown is the other language: "Hindi" shows the English link, and any other
        // value, the empty default included, shows the Hindi link.
        if (showlanguage.equalsIgnoreCase("Hindi")) {
            english.setVisibility(View.VISIBLE);
            hindi.setVisibility(View.GONE);
        } else {
            english.setVisibility(View.GONE);
            hindi.setVisibility(View.VISIBLE);
        }

        // With state "com" the save button is hidden, so loopQuestions cannot be run from this
        // screen.
        if(stateType.equalsIgnoreCase("com")){
            save.setVisibility(View.GONE);
        }

        // Starts the chain: the visit list reply sets SiteVisitDateid, and only then is the master
        // list requested, because its URL needs that ID.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopQuestions(main);
            }
        });

        //by clicking Language HINDI changing language of particular activity
        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and reopens it with the same intent so the form reloads in
                // the new language; the new instance's onCreate runs on this thread only after
                // this handler returns, by which time commit has written the value.
                finish();
                startActivity(getIntent());
                LangTypePreferences = getSharedPreferences("LangTypePrefs", Context.MODE_PRIVATE);
                LangTypePrefsEditor = LangTypePreferences.edit();
                LangTypePrefsEditor.putString("LangType", "Hindi");
                LangTypePrefsEditor.commit();
            }
        });

        //by clicking Language ENGLISH changing language of particular activity
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reload as the Hindi link but storing "English", the only value that makes
                // the master list load the Question and OptionValues fields.
                finish();
                startActivity(getIntent());
                LangTypePreferences = getSharedPreferences("LangTypePrefs", Context.MODE_PRIVATE);
                LangTypePrefsEditor = LangTypePreferences.edit();
                LangTypePrefsEditor.putString("LangType", "English");
                LangTypePrefsEditor.commit();
            }
        });


    }

    /**
     * Walks the first totalQueCount rows of ll, reads each visible row's answer from its fixed
     * child layout, appends one JSON object per answerable row to jsonArray and counts empty
     * answers; the save task starts only when that count is zero.
     */
    private void loopQuestions(ViewGroup ll) {
        // Reset on each press so earlier attempts do not add to the count.
        uploadingFalg = 0;
        // A fresh array, so objects from an earlier rejected press are not sent again.
        jsonArray = new JSONArray();
        for (int i = 0; i < totalQueCount; ++i) {
            // Relies on main holding the rows in question order, so child i matches ControlType[i]
            // and MasterCheckListId[i].
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // Rows hidden by a parent's answer are neither checked nor sent.
            if (tr.getVisibility() == View.VISIBLE) {
                System.out.println("=====table row visible====");
                // Label rows carry no answer, so they add nothing to the payload or the count.
                if (ControlType[i].equalsIgnoreCase("lable")) {

                }
                // A Combo row holds the label spinner at child 0 and a hidden value spinner at
                // child 1, both listing options in the same order.
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    // ln is the row's single vertical container and ln2 its answer area, as built
                    // in the master list task.
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    // The "Select" label, matched in any case, means no choice and gives -1.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval = -1;
                    } else {
                        int val = sp.getSelectedItemPosition();
                        // Moving the hidden spinner to the same position reads the value paired
                        // with the label. Example: labels [Select, A, B], values [0, 1, 2],
                        // position 2 gives 2. The value must parse as an int; parseInt throws
                        // otherwise and nothing here catches it.
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }
                    if (dropdownval == -1) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);

                    }
                    JSONObject obj = new JSONObject();

                    try {
                        // Every object keeps this shape: SiteVisitID carries the question's
                        // MasterCheckListId, SiteRecordId the visit ID, and Checked, Remarks,
                        // VerifiedFlag and SiteVisitNo fixed values.
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks","");
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",dropdownval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo","1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                // The row shows the chosen labels joined by commas in a text view; labels and
                // values are re-parsed from OptionValues the same way the row was built, and the
                // shown labels are matched back to values.
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>" + i + "==>" + txt.getText().toString());
                    String temp = txt.getText().toString();
                    // Comma split of the shown text. Example: "A,C" gives [A, C]; "Select" gives a
                    // single entry.
                    String temValue[] = temp.split("[\\,]");
                    // Placeholder of length one: OptionValues must hold "##" with a '$' before it,
                    // or index 1 below is out of range.
                    String MainValuseparated[] = {"HelloWorld"};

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
                    // Both halves lose their first character and split on runs of '|'. Example:
                    // "|A|B|C$|1|2|3##..." gives labels [A, B, C] and values [1, 2, 3].
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    StringBuilder stringBuilder = new StringBuilder();
                    // Each chosen label is mapped to the value at the same index and the values
                    // are joined with ';'. Example: labels [A, B, C], values [1, 2, 3], text "A,C"
                    // gives "1;3". "Select", or an empty choice, matches nothing and leaves "".
                    for (int k = 0; k < spinnerArray.size(); k++){

                        for (int m = 0; m < temValue.length ; m++){
                                if (temValue[m].equalsIgnoreCase(spinnerArray.get(k))){
                                    if (stringBuilder.length() != 0){
                                        stringBuilder.append(";");
                                    }
                                    stringBuilder.append(spinnerArrayValue.get(k));
                                }
                        }
                    }
                    System.out.println(" stringBuilder Value==>"+ stringBuilder);

                    // No chosen label leaves the value empty, so the question counts as unanswered.
                    if (stringBuilder.length() == 0) {
                        uploadingFalg = uploadingFalg + 1;

                    }
                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks","");
                        obj.put("VerifiedFlag","0");
                        // The StringBuilder, like the Editable values in the text cases below, is
                        // written out by the JSON library as its text.
                        obj.put("Value",stringBuilder);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo","1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                }
                // Buttons were given ids 0 and 1 when built, so the checked id tells which one is
                // set; -1 means none.
                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
                    System.out.println("Selcted value of row===>" + i + "==>" + rg.getCheckedRadioButtonId());
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval=0;

                    } else {
                        // Example: id 0 gives 1, id 1 gives 2, and nothing checked gives 0, which
                        // counts as unanswered.
                        if(rg.getCheckedRadioButtonId()==0){
                            radiobuttonval=1;
                        }else {
                            radiobuttonval=2;
                        }

                    }

                    if (radiobuttonval == 0) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks","");
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",radiobuttonval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo","1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                // Only a truly empty field counts as unanswered here; spaces alone pass, unlike
                // the Integer and Double checks that trim first.
                if (ControlType[i].equalsIgnoreCase("Text")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }
                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks","");
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo","1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                // Whitespace-only input counts as unanswered because the text is trimmed before
                // the length test.
                if (ControlType[i].equalsIgnoreCase("Integer")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    if (edtText.getText().toString().trim().length() == 0) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);

                    }
                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks","");
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo","1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                // Same check as Integer; the field's input type also allows a decimal point.
                if (ControlType[i].equalsIgnoreCase("Double")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    if (edtText.getText().toString().trim().length() == 0) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }
                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks","");
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo","1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                // The date field holds picker text in d/M/yyyy form with a trailing space, and
                // that text is sent as it is.
                if (ControlType[i].equalsIgnoreCase("Date")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
                    }
                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks","");
                        obj.put("VerifiedFlag","0");
                        obj.put("Value",edtText.getText().toString());
                        // Unlike the other types, SiteRecordId here is the string "0" rather than
                        // SiteVisitDateid.
                        obj.put("SiteRecordId","0");
                        obj.put("SiteVisitNo","1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
            } else {
                System.out.println("=====table row invisible====");
            }
        }
        System.out.println("jsonArray created==>"+jsonArray.toString());
        System.out.println("uploadingFalg count==>" + uploadingFalg);
        // Any unanswered visible question stops the post; the user only gets a toast, and
        // jsonArray is rebuilt on the next press.
        if (uploadingFalg == 0) {
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        } else {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Confirmation before final submit. The button labelled OK is registered as the negative
     * button: it closes the dialog, finishes this activity and starts SaveFinalSiteVisitAsy; the
     * one labelled Cancel only closes the dialog.
     */
    public void showAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(InspectionFormActivity.this);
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
                        dialog.cancel();
                        finish();
                        SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                        savefinal.execute();
                    }
                });
        alertDialog.show();
    }

    /**
     * Sends the final-submit request for this proposal and visit as a GET and reports the outcome
     * by toast.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Path segments after the method name, in order: proposal id, visit id, authentication
            // key.
            String URL = AppConstant.URLlink1  + "/SaveFinalSiteVisit"+ "/" + proposalid + "/" +
                    SiteVisitDateid+ "/" + AppConstant.AUTHENTICATION_KEY;

            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {
            // Only a body equal to "true" in any case counts as success; null, "false" or any
            // other text shows the failure toast.
            if(responseEnquiry2 != null && responseEnquiry2.equalsIgnoreCase("true")){
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Fetches the saved check state for this visit, fills Checked, Description, Remarks,
     * SiteVisitID and Value from it, and hands them to DisplaySaveQuestions.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The visit id sits among fixed segments after the key; only proposalid and
            // SiteVisitDateid vary.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData" + "/" + proposalid + "/" +
                    AppConstant.AUTHENTICATION_KEY + "/1/0/" + SiteVisitDateid + "/0/-1";

            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);
            if (responseEnquiry1 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    // Overwrites the shared proposals field, which DisplaySaveQuestions then uses
                    // for its row count.
                    proposals = jsonObj.getJSONArray("response");
                    // An empty array and any parse or key error both end in Utils.showPopUp; a
                    // null body, meaning no reply, shows the connection dialog instead.
                    if (proposals != null && proposals.length() != 0) {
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

    /**
     * For each saved entry i, takes the second child of row i as a RadioGroup and checks the
     * button whose id equals Checked[i]; since button ids are 0 and 1, any other Checked value
     * leaves the group as it was.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {
        for (int i = 0; i < proposals.length(); ++i) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            LinearLayout ln1r = (LinearLayout) tr.getChildAt(1);
            RadioGroup rg = (RadioGroup) ln1r;
            for (int m = 0; m < 2; m++) {
                if (Checked[i] == m) {
                    rg.check(m);
                }
            }
        }
    }

    /**
     * Drops the first character of List; if the rest mentions "Q", hides just the row after
     * question i, however many entries the list has. The split result is only printed.
     */
    public void Hide(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String que[] = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);
            tb.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of Hide: makes the single row after question i visible under the same test.
     */
    public void Show(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String que[] = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);
            tb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows as many rows after question i as the list has comma-separated entries. Example:
     * "Q5,Q6" shows rows i+1 and i+2. Rows shown by an earlier choice are hidden by the Combo
     * listener before this runs.
     */
    public void DropDownShow(String List, int postion, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("Position =>" + postion);
        System.out.println("Ques position =>" + i);
        // An entry without "Q", such as the empty string the Combo listener passes for options
        // with no rows, shows nothing.
        if (List.contains("Q")) {
            String que[] = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                // The count must not reach past the last row, since rootView.get throws for an
                // index beyond its size.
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
        String positionvalue = PositionVal;
        if (List.contains("Q")) {
            String que[] = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                System.out.println("next row service path =>" + ServicePath[i + a]);
                // Each task writes only into its own row, so the order in which the replies arrive
                // does not matter.
                String TempURL = AppConstant.URL + ServicePath[i + a].replace("@ParentID", positionvalue);
                System.out.println("Temp URL==>" + TempURL);
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i + a, ValuesOfQuestion[i + a]);
                ja.execute();
            }
        }
    }


    /**
     * Handles the first radio button. List's first character is dropped and the rest split on '|'
     * into a show group and a hide group; rows i+1 to i+n are shown for n comma entries in the
     * first group, then the next rows, one per entry in the second group, are hidden.
     */
    public void Show2(String List, int i) {

        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String que[] = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            // Example: "xQ3,Q4|Q5" at i 2 shows rows 3 and 4, pre becomes 2, and row 5 is hidden.
            // A show group without "Q" leaves pre at 0, so hiding starts at row i+1.
            int m, pre = 0;
            if (que[0].contains("Q")) {
                String val[] = que[0].split("[\\,]");
                System.out.println("length=>" + val.length);
                pre = val.length;
                for (m = 1; m <= val.length; m++) {
                    System.out.println("question show=>" + m);
                    TableRow tb = rootView.get(i + m);
                    tb.setVisibility(View.VISIBLE);
                }
            }
            // The rest must contain '|' with text after it, or que has one entry and que[1] is out
            // of range.
            System.out.println("how much to show=>" + que[1]);
            if (que[1].contains("Q")) {
                String val[] = que[1].split("[\\,]");
                System.out.println("length==>" + val.length);
                for (m = 1; m <= val.length; m++) {
                    System.out.println("question show=>" + m);
                    rootView.get(pre + i + m).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles the second radio button, mirroring Show2: the first group's rows are hidden and the
     * second group's rows after them are shown. Example: "xQ3,Q4|Q5" at i 2 hides rows 3 and 4 and
     * shows row 5.
     */
    public void Hide2(String List, int i) {
        String s = List.substring(1);
        if (s.contains("Q")) {
            String que[] = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            int m, valInt = 0;
            if (que[0].contains("Q")) {
                String val[] = que[0].split("[\\,]");
                System.out.println("length=>" + val.length);
                valInt = val.length;
                for (m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    rootView.get(i + m).setVisibility(View.GONE);
                }
            }
            if (que[1].contains("Q")) {
                String val[] = que[1].split("[\\,]");
                System.out.println("length=>" + val.length);
                for (m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i + valInt + m);
                    tb.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Posts all collected answers in one JSON body behind a progress dialog and shows the server's
     * reply.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {
            // AppConstant.NewSite is the only path segment after the method name; the key travels
            // in the body.
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster"+ "/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            try {
                // Body fields: an empty error, the key, ProposalID, and the answers from
                // loopQuestions under response.
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey",AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID",proposalid);
                json.put("response",jsonArray);
            } catch (JSONException e) {

            }
            // json is created before any put can throw, so toString always has an object here,
            // even if a put failed.
            String responseEnquiry = ServiceConnection.PostAPI(URL,json.toString());
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Dismissed before the toast, whatever the reply was.
            dialog.dismiss();

            // The server's reply text is shown to the user as is; no reply shows the connection error.
            Toast.makeText(InspectionFormActivity.this, responseEnquiry != null ? responseEnquiry.toString() : "Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailsActivity.class);
            intent.putExtra("ProposalID", proposalid);
        }
    }


    /**
     * Writes the picked date into tempedt as day/month/year with a trailing space; the picker's
     * month is zero-based, hence the +1. Example: day 5, month index 2, year Y gives "5/3/Y ".
     */
    class mDateSetListener implements DatePickerDialog.OnDateSetListener {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            int mYear = year;
            int mMonth = monthOfYear;
            int mDay = dayOfMonth;
            System.out.println("" + mDay + "/" + (mMonth + 1) + "/" + mYear + " ");
            tempedt.setText("" + mDay + "/" + (mMonth + 1) + "/" + mYear + " ");
        }
    }


    /**
     * Fetches the checklist master for this proposal and visit, fills the per-question arrays and
     * builds one table row per entry, choosing the controls from ControlType.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        /**
         * Text, Integer, Double and Date rows whose question text equals one of these words stay
         * visible even when the dependent-row rule would hide them; Question holds the loaded
         * language's text.
         */
        String Direction[] = {"EAST", "East", "SOUTH", "South", "WEST", "West", "NORTH", "North"};
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL ends with proposalid and SiteVisitDateid, so this task must start only after
            // the visit list has set the visit id.
            String URL = AppConstant.URLlink1  + "/GetSiteVisitMaster" + "/"+ AppConstant.sType
                    +"/" + AppConstant.sMainType + "/"+ AppConstant.sDeptId +
                    "/" + AppConstant.AUTHENTICATION_KEY+"/"+ AppConstant.sVersion + "/" +
                    AppConstant.NewSite + "/" + AppConstant.ULBCode+ "/" + proposalid+"/"+ SiteVisitDateid;

            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Dismissed before any outcome is handled, so every branch below runs without the
            // progress dialog.
            dialog.dismiss();
            String Error;
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val===>"+proposals);
                    // A reply without an error key throws here, and the catch shows the popup
                    // before any row is built.
                    Error = jsonObj.getString("error");
                    System.out.println("Error val===>"+Error);

                    if (proposals != null && proposals.length() != 0) {
                        // Set before rows exist; loopQuestions later reads exactly this many
                        // children of main.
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

                        // All arrays are filled before the first row is built; a missing key
                        // throws into the catch, so a bad entry leaves the table empty.
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(i);

                            Code[i] = c.getString("Code");
                            ControlType[i] = c.getString("ControlType");
                            MasterCheckListId[i] = c.getInt("MasterCheckListId");
                            ValuesOfQuestion[i] = c.getString("Value");
                            ParentID[i] = c.getInt("ParentID");

                            // Only "english" in any case selects Question and OptionValues; every
                            // other value, the empty default included, selects QueLng and
                            // OptionsLng.
                            if (showlanguage.equalsIgnoreCase("english")){
                                System.out.println("english====");
                                Question[i] = c.getString("Question");
                                OptionValues[i] = c.getString("OptionValues");
                            }else {
                                System.out.println("Hindi====");
                                Question[i] = c.getString("QueLng");
                                OptionValues[i] = c.getString("OptionsLng");
                            }

                            RecordSubType[i] = c.getInt("RecordSubType");
                            DependentOn[i] = c.getString("DependentOn");
                            DependentOnMe[i] = c.getString("DependentOnMe");
                            ServicePath[i] = c.getString("ServicePath");
                            RemarkVal[i] = c.getString("Remarks");
                            // Non-empty on-ground text gets a "# " prefix and appears in italics
                            // under the control.
                            if (c.getString("OnGround").equalsIgnoreCase("")) {
                                OnGround[i] = "";
                            } else {
                                OnGround[i] = "# " + c.getString("OnGround");
                            }
                        }

                        llnew = findViewById(R.id.invisiblelay);
                        // Each row is TableRow, then a vertical ln holding ln1 (question text),
                        // ln2 (answer control at index 0), ln3 (on-ground note) and ln4.
                        // loopQuestions and JsonAsyncFillDropDownData find controls by these
                        // positions.
                        for (int i = 0; i < proposals.length(); i++) {
                            System.out.println("ROW====>" + i);
                            TableRow trow = new TableRow(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams = new
                                    TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            // Row id equals the question index.
                            trow.setId(i);

                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv = new TextView(InspectionFormActivity.this);
                            Display display = getWindowManager().getDefaultDisplay();
                            int width = display.getWidth();
                            System.out.println("Width==>" + width);
                            // Question text is width minus 50 pixels on small, normal and large
                            // screens; other size buckets keep the default width.
                            if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                                tv.setWidth(width - 50);
                            }
                            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                tv.setWidth(width - 50);
                            }
                            if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                                tv.setWidth(width - 50);
                            }
                            // Label rows show the text alone in a larger size; every other type
                            // gets a "Q. " prefix.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                tv.setText(Question[i]);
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
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1);

                            // OptionValues for a Radio holds labels before "##" and a show/hide
                            // spec after it; each half, when split on '$', contributes only its
                            // first part.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                String MainValuseparated[] = {"HelloWorld"};
                                String SecValuseparated[] = {"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    if(separated[0].contains("$")){
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    // Only a part with "Q" is split, and it must then also contain
                                    // '$', since index 1 is printed.
                                    if(separated[1].contains("Q")){
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                }

                                RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                final RadioButton[] rb = new RadioButton[2];

                                rg.setId(MasterCheckListId[i]);
                                // Without a "Q" part this stays the placeholder, which contains no
                                // "Q", so Show2 and Hide2 change no rows for this question.
                                final String SecValuseparated1 = SecValuseparated[0];
                                final int a = i;
                                rg.setOrientation(LinearLayout.HORIZONTAL);

                                for (int m = 0; m < 2; m++) {
                                    rb[m] = new RadioButton(InspectionFormActivity.this);
                                    // Split on single '|', so index 0 is whatever precedes the
                                    // first bar. Example: "|Yes|No" gives ["", "Yes", "No"],
                                    // labelling the buttons Yes and No.
                                    String DisplayValue[] = MainValuseparated[0].split("[\\|]");
                                    System.out.println("current M value" + m);

                                    final int t = m;

                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        // Ids 0 and 1 are what loopQuestions and
                                        // DisplaySaveQuestions use to tell the buttons apart.
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {

                                                System.out.println("yes click");
                                                System.out.println("value of m t " +t);
                                                // Checks are set by hand to keep the pair exclusive,
                                                // then Show2 applies this row's show/hide spec.
                                                rb[0].setChecked(true);
                                                rb[1].setChecked(false);
                                                if (t == 0) {
                                                    rb[0].setChecked(true);
                                                }
                                                Show2(SecValuseparated1, a);

                                            }
                                        });
                                    } else {
                                        rb[m].setText(DisplayValue[2]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                System.out.println("No Click ");
                                                System.out.println("value of m t " +t);
                                                // check 1 or No
                                                rb[1].setChecked(true);
                                                // Hide2 then applies the same spec the other way
                                                // round.
                                                rb[0].setChecked(false);
                                                Hide2(SecValuseparated1, a);

                                            }
                                        });
                                    }
                                    rg.addView(rb[m]);
                                }

                                // Saved "1" checks the first button and "2" the second; anything
                                // else leaves both clear. setChecked does not fire the click
                                // listeners, so saved answers do not run Show2 or Hide2.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("1")) {
                                    rb[0].setChecked(true);
                                } else {
                                    if (ValuesOfQuestion[i].equalsIgnoreCase("2")) {
                                        rb[1].setChecked(true);
                                    } else {
                                        rb[0].setChecked(false);
                                        rb[1].setChecked(false);
                                    }
                                }
                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);
                                // Fixed size in pixels: 600 wide, 70 high.
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                ln2.addView(rg, 0);
                                // A dependent row (ParentID above 0) with no saved answer, empty
                                // or one space, starts hidden until its parent's answer shows it.
                                if (ParentID[i] > 0 && (ValuesOfQuestion[i].equalsIgnoreCase("") || ValuesOfQuestion[i].equalsIgnoreCase(" "))) {
                                    trow.setVisibility(View.GONE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                String[] separated;
                                String MainValuseparated[] = {"HelloWorld"};
                                String SecValuseparated[] = {"HelloWorld"};
                                String AnsValuseparated[] = {"HelloWorld"};
                                if (OptionValues[i].contains("##")) {

                                    String CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");
                                    if(separated[0].contains("$")){
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if(separated[1].contains("Q")){

                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                    // Example: "|Select|A|B$|0|1|2##x|Q5|Q6,Q7$z" gives labels
                                    // [Select, A, B], values [0, 1, 2] and reveal lists ["", "Q5",
                                    // "Q6,Q7"]: Select reveals none, A one row, B two rows.
                                    if(SecValuseparated[0].contains("Q")){

                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }

                                // separated[0] must contain '$'; otherwise the placeholder has no
                                // index 1 and the throw ends the whole build in the catch.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                                Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                // The value spinner stays hidden and mirrors the labels position
                                // by position; loopQuestions reads it to turn a label choice into
                                // a value.
                                Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>
                                        (InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                // Indexed by spinner position in the listener. Options past its
                                // end (split drops trailing empty entries) reveal no rows.
                                final String[] Listval = AnsValuseparated;
                                final int QuePos = i;
                                // Holds the text the reveal lists came from; without "Q" in it the
                                // listener reveals nothing.
                                final String val = SecValuseparated[0];

                                // Spinner also reports its starting selection once laid out, so a
                                // saved answer reveals its rows and refills its dependents when
                                // the form opens, as well as on every later choice.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        // Each selection re-derives visibility from the chosen
                                        // option alone.
                                        if (val.contains("Q")) {
                                            // Rows an earlier choice revealed are hidden again, so
                                            // only the chosen option's rows stay shown.
                                            for (String shown : Listval) {
                                                for (int a = 1; shown.contains("Q") && a <= shown.split("[\\,]").length; a++) {
                                                    rootView.get(QuePos + a).setVisibility(View.GONE);
                                                }
                                            }
                                            String Listval1 = position < Listval.length ? Listval[position] : "";
                                            System.out.println("Selected Position=>" + position);
                                            DropDownShow(Listval1, position, QuePos);
                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }
                                        // A DependentOnMe entry with "Q" names following rows
                                        // whose option lists depend on this answer; they are
                                        // refetched with the chosen value as their parent.
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            // Taken by position, so the value list must be at
                                            // least as long as the label list.
                                            String valueofIndexPosion = spinnerArrayValue.get(position);
                                            System.out.println("======valueofIndexPosion===" + valueofIndexPosion);
                                            // The second argument is the selected option's value,
                                            // not its label. Each refilled dependent preselects
                                            // its own saved answer.
                                            DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, ValuesOfQuestion[QuePos + 1]);
                                        } else {
                                            System.out.println("====== NO Dependent Question===");
                                        }
                                    }
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }

                                });

                                // Fixed pixel sizes; the value spinner is added hidden at index 1,
                                // next to the label spinner at index 0.
                                spinner.setLayoutParams(new LinearLayout.LayoutParams(520, 70));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);
                                // Empty or "-1" means no saved answer, so position 0 is chosen.
                                // Otherwise the saved value is looked up in the value list, and
                                // its index picks the label; a value not in the list picks 0.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    spinner.setSelection(0);
                                } else {
                                    if (ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
                                        spinner.setSelection(0);
                                    } else {
                                        String a = ValuesOfQuestion[i];
                                        System.out.println("Value==>" + a);
                                        int index = spinnerArrayValue.indexOf(a);
                                        System.out.println("index position==>" + index);
                                        spinner.setSelection(Math.max(index, 0));
                                    }
                                }
                                if (ParentID[i] > 0 && (ValuesOfQuestion[i].equalsIgnoreCase("") || ValuesOfQuestion[i].equalsIgnoreCase(" "))) {
                                    trow.setVisibility(View.GONE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                                // Shown as a read-only text view with an arrow icon; tapping opens
                                // a multi-choice dialog, and the chosen labels live only as
                                // comma-joined text, which loopQuestions maps back to values.
                                final int queval = i;
                                String[] separated;
                                String MainValuseparated[] = {"HelloWorld"};
                                String SecValuseparated[] = {"HelloWorld"};
                                String AnsValuseparated[] = {"HelloWorld"};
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

                                // Labels and values are parsed exactly as for a Combo.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                // No key listener, so the text changes only through the dialog.
                                popText.setKeyListener(null);
                                // Nothing saved shows "Select", which loopQuestions treats as
                                // unanswered.
                                if (ValuesOfQuestion[queval].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                } else {
                                    // Replaced at the end of this branch by the labels whose
                                    // values appear in the saved answer; if none match, the text
                                    // ends up empty.
                                    popText.setText(String.valueOf(ValuesOfQuestion[queval]));
                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int r=0; r<count; r++)   {
                                        String compareval = r + "";
                                        // An option counts as selected when its value is among
                                        // the saved values joined by ';', as loopQuestions sends
                                        // them. Example: values [1, 2, 3], saved "1;3" selects
                                        // the first and third labels.
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(spinnerArrayValue.get(r)))
                                        {
                                            if (stringBuilder.length() != 0) // add comma if not first name
                                            {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(spinnerArray.get(r)); // add name
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder===" +stringBuilder);
                                        }  else {
                                            System.out.println("=== not contain===");
                                        }
                                    }
                                    popText.setText(stringBuilder);
                                }
                                popText.setTextColor(Color.parseColor("#000000"));
                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);
                                // Arrow offset for normal and large screens; other buckets get no
                                // padding.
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
                                        // Dialog checks are rebuilt from the saved answer each
                                        // time, not from the current text, so every opening starts
                                        // from the saved selection.
                                        int count = spinnerArray.size();
                                        CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        final boolean[] is_checked = new boolean[dialogList.length];
                                        for (int r=0; r<count; r++)   {
                                            String compareval = r + "";
                                            if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(spinnerArrayValue.get(r)))
                                            {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            }  else {
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }
                                        }
                                        // The list view keeps the check state itself, so this
                                        // listener needs no body; OK reads the states back from
                                        // it.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                                            }
                                        });

                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Joins checked labels with commas in list order;
                                                // with nothing checked the text becomes empty, which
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

                                        builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // "Select" matches no label, so this question then
                                                // counts as unanswered.
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }
                                });

                            } else if (ControlType[i].equalsIgnoreCase("Text")) {
                                // Free text prefilled with the saved answer; as a dependent it
                                // starts hidden only when the saved value is empty or one space.
                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (ParentID[i] > 0 && (ValuesOfQuestion[i].equalsIgnoreCase("") || ValuesOfQuestion[i].equalsIgnoreCase(" "))) {
                                    trow.setVisibility(View.GONE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Integer")) {

                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);

                                // For numbers a saved "0" also counts as no answer, so such a
                                // dependent row starts hidden.
                                if (ParentID[i] > 0 && (ValuesOfQuestion[i].toString().trim().length() == 0 || ValuesOfQuestion[i].toString().equalsIgnoreCase("0"))) {
                                    trow.setVisibility(View.GONE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Double")) {

                                final EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (ParentID[i] > 0 && (ValuesOfQuestion[i].toString().trim().length() == 0 || ValuesOfQuestion[i].toString().equalsIgnoreCase("0"))) {
                                    trow.setVisibility(View.GONE);
                                }
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Date")) {
                                // The field cannot take focus, so its text changes only through
                                // the date picker opened on tap.
                                final EditText edtDate = new EditText(InspectionFormActivity.this);
                                edtDate.setWidth(600);
                                edtDate.setTextSize(13);
                                // Every date field gets the visit id as its view id.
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
                                        // The picker opens on today's date from the device
                                        // calendar.
                                        DatePickerDialog dialog = new DatePickerDialog(InspectionFormActivity.this, new mDateSetListener(), mYear, mMonth, mDay);
                                        dialog.show();
                                        // Set after show(), but the picker calls back only when
                                        // the user sets a date, so tempedt already points at this
                                        // field then.
                                        tempedt = (EditText) v;
                                    }
                                });

                                edtDate.setText(ValuesOfQuestion[i]);
                                ln2.addView(edtDate, 0);
                                if (ParentID[i] > 0 && (ValuesOfQuestion[i].toString().trim().length() == 0 || ValuesOfQuestion[i].toString().equalsIgnoreCase("0"))) {
                                    trow.setVisibility(View.GONE);
                                }

                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // Label rows hide the answer area and use a tinted background; as
                                // dependents they start hidden only when the saved value is
                                // exactly empty.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if (ParentID[i] > 0) {
                                    if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                        trow.setVisibility(View.GONE);
                                    }
                                }

                            }

                            // A positive RecordSubType adds an attachment icon that opens
                            // ImageUploadActivity for this question.
                            if (RecordSubType[i] > 0) {
                                final String Questionval = Question[i];
                                final int RecordSubTypeval = RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // The upload screen gets the flow name, visit, proposal
                                        // and person ids, the question text with its "Q. " prefix,
                                        // and the RecordSubType.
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
                                // Inserted at index 1 of ln2, after the answer control at index 0.
                                ln2.addView(img, 1);
                            }

                            // ln3 holds the on-ground note below the answer area.
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            // OnGround text wrapped in an italic tag and rendered through
                            // Html.fromHtml.
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);

                            // The note row is hidden for labels and when there is no on-ground
                            // text.
                            if (ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan, 0);

                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            // ln4 stays empty; label rows hide it.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);

                            ln.addView(ln4);
                            trow.addView(ln);
                            // Added to rootView and main in the same order, keeping
                            // rootView.get(i), child i of main and question i the same row.
                            rootView.add(trow);
                            main.addView(trow);
                        }
                    } else {
                        // An empty response array builds nothing and shows the popup.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {
                    // Any failure while parsing or building lands here; rows already added stay on
                    // screen.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                // A null body means no reply; the user gets the connection dialog and the form
                // stays empty.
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
     * Fetches this person's visits for the proposal, takes the first one's ID as SiteVisitDateid
     * and then starts the master list request.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Path after the method name: proposal id, key, person id, then AppConstant.NewSite.
            String URL = AppConstant.URLlink1  + "/GetSiteVisitsList"+ "/" + proposalid + "/" +
                    AppConstant.AUTHENTICATION_KEY+"/"+ personid + "/" + AppConstant.NewSite;

            String responseEnquiry = ServiceConnection.GetAPI(URL);
            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // With no reply the connection dialog shows and the master list is never requested.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());
                        // Runs once and always reads entry 0, so only the first visit in the reply
                        // is used.
                        for (int i = 0; i < 1; i++) {
                            JSONObject c = proposals.getJSONObject(0);
                            String jsonDate = c.getString("VisitedOn");
                            // VisitedOn is read as "/Date(<millis>+<zone>)/". Example:
                            // "/Date(1234+0000)/" loses its prefix to "1234+0000)/" and is cut at
                            // '+' to "1234". Without a '+', indexOf gives -1, substring throws,
                            // and the catch shows the popup before the visit id is set.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            sdf.format(myDate);
                            // Set before the next task starts, because its URL and every later
                            // payload use it.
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
     * Refills one Combo row's two spinners from a service reply and reselects a saved value.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        /**
         * Full URL built by DropDownValueChange.
         */
        String TempURL;
        /**
         * Index in rootView of the row to refill.
         */
        int QuestionIndex;
        /**
         * Saved answer to reselect, matched against the new value list.
         */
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
            String responseEnquiry = ServiceConnection.GetAPI(URL);

            return responseEnquiry;
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);

            // Same three outcomes as the other tasks: no reply shows the connection dialog, an
            // empty array or any error shows the popup.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // This local array shadows the proposals field, so refilling a dropdown leaves
                    // the shared field alone.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>" + proposals.length());

                    if (proposals != null && proposals.length() != 0) {

                        if (proposals.length() > 0) {
                            // Each Data entry must have Text and Value; a missing key throws into
                            // the catch and the row keeps its old options.
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");

                            }
                            // The target row must be a Combo: ln2 child 0 and child 1 are taken as
                            // the label and value spinners.
                            TableRow tr=rootView.get(QuestionIndex);
                            System.out.println("QuestionIndex=>"+QuestionIndex);
                            System.out.println("child Count=>"+tr.getChildCount());
                            LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
                            LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
                            Spinner sp = (Spinner) ln2.getChildAt(0);
                            Spinner sp1 = (Spinner) ln2.getChildAt(1);

                            List<String> wordList = new ArrayList<>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<>(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity.this
                                    , android.R.layout.simple_list_item_activated_1, wordList);
                            // Both adapters are replaced together so positions still pair labels
                            // with values for loopQuestions.
                            sp.setAdapter(spinnerArrayAdapter);

                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity.this
                                    , android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // Empty or "-1" means nothing saved, so position 0 is chosen.
                            // Otherwise the saved value's position in the value list is used,
                            // or 0 when the new list lacks it.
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
                        // An empty Data array shows the popup and leaves the row's options as they
                        // were.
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
