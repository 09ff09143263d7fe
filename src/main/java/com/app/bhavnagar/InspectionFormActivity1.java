/*
 * Loads a site-visit checklist for one proposal, draws one table row per question, and posts the
 * answers back. onCreate starts JsonAsyncGetSiteVisitList, which stores the first visit's ID in
 * SiteVisitDateid and only then starts JsonAsyncGetQueryCheckListMasterList, which fills the
 * per-question arrays and adds each row to both main and rootView. While the user answers, Show2,
 * Hide2 and DropDownShow toggle later rows by offset, and DropDownValueChange starts
 * JsonAsyncFillDropDownData to refill dependent combos. Save calls loopQuestions, which reads
 * every visible row into jsonArray and starts JsonAsyncSaveSiteVisitMaster only when no visible
 * question is empty.
 */
package com.app.bhavnagar;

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
 * All per-question arrays below are sized from the same response and filled in the same loop.
 * Index i therefore names one question in every array, in rootView and among main's children. Each
 * helper that walks rows by position depends on that alignment.
 */
public class InspectionFormActivity1 extends AppCompatActivity {

    /**
     * Read from the "Proposalid" extra, 0 when the extra is missing. It goes into every service
     * URL, the save payload, the attachment screen and the detail screen opened after saving.
     */
    int proposalid;
    int personid;
    /**
     * Read from SiteVisitFlagPrefs. Only the value 1 shows the Save button. It is also passed on
     * as the "SiteVisitFlag" extra when the detail screen is opened after a save.
     */
    int SiteVisitFlagval;
    Button save;
    LinearLayout llnew;
    /**
     * BANO comes from the "FileNo" extra and is only shown in textBA.
     */
    String ProposalType,BANO;
    /**
     * Target layout for the generated rows. loopQuestions reads child i as question i, so nothing
     * else may be added to it before the question rows.
     */
    TableLayout main;
    TextView textBA;

    /**
     * Shared field overwritten by the master-list task with its "response" array. Other tasks in
     * this class read their own local arrays of the same name instead.
     */
    JSONArray proposals = null;
    /**
     * Rebuilt from scratch on every Save press by loopQuestions on the main thread. The save task
     * then reads it from its background thread as the "response" field of the posted body.
     */
    JSONArray jsonArray = new JSONArray();

    /**
     * Scratch values reused for each row in loopQuestions. radiobuttonval is 0 for no choice, 1
     * for the first button and 2 for the second. dropdownval is -1 when the visible spinner shows
     * "Select", otherwise the parsed value.
     */
    int radiobuttonval,dropdownval;
    int[] Checked;
    String[] Description;
    String[] Remarks;
    int[] SiteVisitID;
    int[] Value;
    /**
     * ID of the first visit returned by the visit-list service, 0 until that task finishes. It is
     * part of the master-list URL, is sent as SiteRecordId for every answer and is passed to the
     * attachment screen.
     */
    int SiteVisitDateid;

    /**
     * Holds the same TableRow objects as main, added in the same order. Show2, Hide2, DropDownShow
     * and JsonAsyncFillDropDownData fetch rows from it by question index plus an offset.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    String responseValue;
    String[] Code;
    /**
     * Types handled when building and saving are lable, Combo, MultiSelectCombo, Radio, Text,
     * Integer and Double, all compared case-insensitively. A row of any other type gets an empty
     * control area and adds nothing to the payload.
     */
    String[] ControlType;
    /**
     * Sent to the server as "SiteVisitID" for each answer, and used as the id of a Radio row's
     * RadioGroup.
     */
    int[] MasterCheckListId;
    /**
     * Encoded option lists from the server. Combo, MultiSelectCombo and Radio rows split them on
     * "##", '$' and '|' both when the row is built and, for MultiSelectCombo, again when saving.
     */
    String[] OptionValues;
    /**
     * A ParentID above 0 makes the row start hidden. It stays hidden until a show routine reveals
     * it by offset.
     */
    int[] ParentID;
    String[] Question;
    /**
     * Saved answer taken from each question's "Value" field. It restores the control when the row
     * is built, and it is passed to dependent-combo refills as the value to reselect.
     */
    String[] ValuesOfQuestion;
    /**
     * Either empty or the server's OnGround text prefixed with "# ". It is shown in italics below
     * the control only when non-empty.
     */
    String[] OnGround;
    /**
     * A value above 0 adds an attachment icon to the row and is passed to the upload screen.
     */
    int[] RecordSubType;
    String[] DependentOn;
    /**
     * When a Combo question's entry contains "Q", each change of its selection refills the
     * following rows, one row per comma-separated item.
     */
    String[] DependentOnMe;
    String[] ServicePath;
    String[] RemarkVal;
    /**
     * totalQueCount equals the number of questions, and so the number of rows in main.
     * uploadingFalg counts visible questions left empty during one loopQuestions pass, and the
     * save goes ahead only when it stays 0.
     */
    int totalQueCount,uploadingFalg;
    /**
     * Masked screen-size class of the device. The value 3 equals
     * Configuration.SCREENLAYOUT_SIZE_LARGE, and every "screenSize==3" branch below switches to
     * larger text and different fixed widths for that size.
     */
    int screenSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bhavnagar_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.bhavnagar_logo);

        this.proposalid = getIntent().getIntExtra("Proposalid", 0);
        this.BANO = getIntent().getStringExtra("FileNo");
        this.save = findViewById(R.id.button);
        this.main= findViewById(R.id.linearLayout2);
        this.textBA= findViewById(R.id.textBA);

        // PersonID defaults to 0 when the preference was never written. It selects which visits
        // the list service returns.
        SharedPreferences prefs2 = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        this.personid = prefs2.getInt("PersonID", 0);

        SharedPreferences ProTypePrefs = getSharedPreferences("ProTypePrefs",MODE_PRIVATE);
        this.ProposalType = ProTypePrefs.getString("ProposalType","");

        SharedPreferences SiteVisitFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs",MODE_PRIVATE);
        this.SiteVisitFlagval = SiteVisitFlagPrefs.getInt("SiteVisitFlag",0);

        this.textBA.setText(BANO);
        // Keeps only the size bits of screenLayout. For example, a large-screen device yields 3
        // whatever its other layout flags are.
        this.screenSize=getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        System.out.println("screenSize==>"+screenSize);

        // Starts the load chain. The master list is started only from this task's result, so the
        // rows never depend on a SiteVisitDateid that is still 0.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        // Any flag other than exactly 1, including the default 0, leaves the form without a way to
        // save.
        if(SiteVisitFlagval ==1 ){
            this.save.setVisibility(View.VISIBLE);
        }else {
            this.save.setVisibility(View.GONE);
        }

        this.save.setOnClickListener(new View.OnClickListener() {
            // Passes the table that holds the generated rows. Validation and posting both happen
            // inside loopQuestions.
            public void onClick(View v) {
                loopQuestions(main);
            }

        });

    }

    //loop all row for selected values
    private void loopQuestions(ViewGroup ll) {
        // Both are reset on each pass, so entries and counts from an earlier Save attempt that was
        // refused never carry over into this one.
        uploadingFalg=0;
        jsonArray = new JSONArray();

        for (int i = 0; i < ll.getChildCount(); i++) {
        }
        // i serves both as the question index and as the child index in main. This works because
        // the build loop appends exactly one row per question in question order.
        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // Rows that are GONE, or otherwise not VISIBLE, are skipped entirely. They add no
            // entry and never count as unanswered. A Radio choice that hides two dependent rows
            // therefore also removes their answers from the payload.
            if (tr.getVisibility() == View.VISIBLE) {
                System.out.println("=====table row visible====");
                // Label rows add nothing to the payload and are never counted as unanswered.
                if (ControlType[i].equalsIgnoreCase("lable")) {

                }
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    // Combo row: the visible spinner is at ln2 index 0 and the value spinner is
                    // the last child of ln2, and the remark EditText is at ln index 3, child 1.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp= (Spinner) ln2.getChildAt(0);
                    Spinner sp1= (Spinner) ln2.getChildAt(ln2.getChildCount() - 1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // "Select" is detected by the shown text, compared ignoring case, and not by
                    // position. A list whose first item has some other text is therefore treated
                    // as answered at position 0.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval = -1;
                    } else {
                        int val=sp.getSelectedItemPosition();
                        // Display and value lists are parallel by position, so the hidden spinner
                        // is moved to the visible one's position before reading. For example,
                        // display [Select, Brick, Stone] with values [0, 11, 12], choosing Stone
                        // gives position 2, reads "12" and sends Value 12. The value text must
                        // parse as an int.
                        sp1.setSelection(val);
                        String valSecond=sp1.getSelectedItem().toString();
                        dropdownval =  Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>"+dropdownval );
                    }

                    // An unanswered combo still gets an entry with Value -1, but the non-zero
                    // count stops the post, so that entry is only ever discarded.
                    if (dropdownval==-1) {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    // Every answer object has the same seven keys. Checked is always 0,
                    // VerifiedFlag is always "0" and SiteVisitNo is always "1". SiteRecordId ties
                    // the answer to the visit loaded at start.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", dropdownval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    // The text holds the comma-joined display texts chosen in the dialog or
                    // rebuilt from the saved value. It reads "Select" after Cancel or when no
                    // answer was saved.
                    TextView txt= (TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString() );
                    String temp = txt.getText().toString();
                    String[] separated = new String[]{"HelloWorld"};
                    String[] temValue = temp.split("[\\,]");
                    String[] MainValuseparated = new String[]{"HelloWorld"};
                    String[] SecValuseparated = new String[]{"HelloWorld"};
                    String[] AnsValuseparated = new String[]{"HelloWorld"};

                    // Precondition: OptionValues must contain "##", and its first part must
                    // contain '$', so that index 0 holds the display list and index 1 the value
                    // list used below.
                    if ((OptionValues[i].contains("##"))) {
                        separated = OptionValues[i].split("##");
                        System.out.println("First Part=>" + separated[0]);
                        System.out.println("Second Part=>" + separated[1]);

                        if((separated[0].contains("$"))){
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");

                            System.out.println("CurrentString1=>" + CurrentString1);
                            System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                        }
                    }

                    // Each list drops its first character and then splits on runs of '|'. For
                    // example, a piece "xYes|No" becomes "Yes|No" and then [Yes, No].
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    // map the selected display texts to their option values
                    StringBuilder stringBuilder = new StringBuilder();
                    // Results follow the option order, not the order of the shown text, and
                    // matches ignore case. Text "c,A" with options [A, B, C] and values [10, 20,
                    // 30] gives "10;30". A text repeated twice adds its value twice.
                    for (int k = 0; k < spinnerArray.size(); k++) {
                         for(int m=0;m<temValue.length;m++) {
                             if (temValue[m].equalsIgnoreCase(spinnerArray.get(k))) {

                                 if (stringBuilder.length() != 0) {
                                     stringBuilder.append(";");
                                 }
                                 stringBuilder.append(spinnerArrayValue.get(k));
                             }
                         }
                    }

                    System.out.println(" stringBuilder Value==>" + stringBuilder);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // An empty result means no shown text matched any option, as with the "Select"
                    // placeholder. The question then counts as unanswered.
                    if (stringBuilder.length()==0) {
                        uploadingFalg++;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",stringBuilder);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                }
                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    //radiobtn
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The two buttons were given ids 0 and 1 when the row was built, so this
                    // mapping sends 1 for the first and 2 for the second. That matches the restore
                    // step, where saved "1" checks the first button and "2" checks the second.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    } else if (rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval = 1;
                    } else {
                        radiobuttonval = 2;
                    }
                    // No checked button is the only case counted as unanswered for a Radio row.
                    if (radiobuttonval==0) {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID",MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", radiobuttonval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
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
                    EditText edt = (EditText) ln4.getChildAt(1);
                    // Only a completely empty field counts as unanswered. Text made of spaces
                    // passes and is sent as typed.
                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                // Integer and Double rows are read exactly like Text rows. The input type set when
                // the row was built limits the keyboard, and the value is sent as the typed text.
                if (ControlType[i].equalsIgnoreCase("Integer")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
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
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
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
        // Posts only when every visible non-label question has an answer. Otherwise nothing is
        // sent and the form stays as filled.
        if (uploadingFalg ==0) {
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        } else {
            Toast toast = Toast.makeText(this, "Please fill all site visit questions...", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * The "Cancel" label sits on the positive button and "OK" on the negative one. Only the button
     * labelled "OK" closes the screen and starts the final submission.
     */
    public void showAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(InspectionFormActivity1.this);
        alertDialog.setMessage("Are you sure you want to submit site visit?");
        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                InspectionFormActivity1.this.finish();
                SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                savefinal.execute();
            }
        });
        alertDialog.show();
    }

    /**
     * GETs SaveFinalSiteVisit with the proposal id, the visit id and the authentication key. The
     * toast reports success only when the body equals "true" ignoring case. A null response,
     * meaning no answer, counts as not submitted.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + InspectionFormActivity1.this.proposalid + "/" + InspectionFormActivity1.this.SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null && responseEnquiry.equalsIgnoreCase("true")) {
                Toast toast = Toast.makeText(InspectionFormActivity1.this, "Site Visit Submitted.", Toast.LENGTH_LONG);
                toast.show();
            } else {
                Toast toast = Toast.makeText(InspectionFormActivity1.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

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

    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + InspectionFormActivity1.this.proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + 1 + "/" + 0 + "/" + InspectionFormActivity1.this.SiteVisitDateid + "/" + 0 + "/" + -1;
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);

            if (responseEnquiry1 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    InspectionFormActivity1.this.proposals = jsonObj.getJSONArray("response");
                    if (InspectionFormActivity1.this.proposals != null && InspectionFormActivity1.this.proposals.length() != 0) {

                        InspectionFormActivity1.this.Checked = new int[InspectionFormActivity1.this.proposals.length()];
                        InspectionFormActivity1.this.Description = new String[InspectionFormActivity1.this.proposals.length()];
                        InspectionFormActivity1.this.Remarks = new String[InspectionFormActivity1.this.proposals.length()];
                        InspectionFormActivity1.this.SiteVisitID = new int[InspectionFormActivity1.this.proposals.length()];
                        InspectionFormActivity1.this.Value = new int[InspectionFormActivity1.this.proposals.length()];

                        for (int i = 0; i < InspectionFormActivity1.this.proposals.length(); i++) {

                            JSONObject c = InspectionFormActivity1.this.proposals.getJSONObject(i);
                            InspectionFormActivity1.this.Checked[i] = c.getInt("Checked");
                            InspectionFormActivity1.this.Description[i] = c.getString("Description");
                            InspectionFormActivity1.this.Remarks[i] = c.getString("Remarks");
                            InspectionFormActivity1.this.SiteVisitID[i] = c.getInt("SiteVisitID");
                            InspectionFormActivity1.this.Value[i] = c.getInt("Value");
                        }
                        DisplaySaveQuestions(InspectionFormActivity1.this.main);
                    } else {
                        Utils.showPopUp(InspectionFormActivity1.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity1.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity1.this);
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
     * Fetches the visits of this proposal for the current person and uses the first one only. An
     * empty list or any parse failure shows Utils.showPopUp. A null response shows the
     * connection-error dialog, and in both of those cases the form is never built.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + InspectionFormActivity1.this.proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + InspectionFormActivity1.this.personid + "/" + AppConstant.NewSite;
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry) {
            String results;
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());
                        // The loop runs exactly once and always reads index 0, so later visits in
                        // the response are ignored.
                        for (int i = 0; i < 1; i++) {
                            JSONObject c = proposals.getJSONObject(0);
                            String jsonDate = c.getString("VisitedOn");
                            // Keeps the digits between the leading "/Date(" and the first '+',
                            // then parses them as milliseconds. A value with no '+' makes indexOf
                            // return -1, substring throws, and the catch below shows the popup
                            // before the master list is started.
                            results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date myDate = new Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                            String strDate = sdf.format(myDate);

                            // Must be stored before the next task starts, because its URL ends
                            // with this id and every saved answer carries it as SiteRecordId.
                            InspectionFormActivity1.this.SiteVisitDateid = c.getInt("ID");

                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();
                        }
                    } else {
                        Utils.showPopUp(InspectionFormActivity1.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity1.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity1.this);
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
     * Posts the answers collected by loopQuestions while a progress dialog blocks the screen. The
     * dialog is created in onPreExecute and dismissed in onPostExecute on the main thread.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity1.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(InspectionFormActivity1.this.getResources().getDrawable(R.drawable.progress_medium));

        }

        @Override
        protected String doInBackground(String... params) {

            // The body carries an empty "error", the authentication key, the proposal id and the
            // answer array under "response".
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/"+ AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            JSONObject json = null;

            try {
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);

                json.put("ProposalID",InspectionFormActivity1.this.proposalid);

                // jsonArray is complete before execute is called and is replaced only on the next
                // Save press, so the background thread reads a finished array.
                json.put("response",InspectionFormActivity1.this.jsonArray);
            } catch (JSONException e) {
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Whatever the response, including null, the raw text is shown and the proposal detail
            // screen is opened. This activity is not finished, so it stays on the back stack.
            dialog.dismiss();
            // String.valueOf turns a null response into the text "null". A duration of 0 is the
            // value of Toast.LENGTH_SHORT.
            Toast.makeText(InspectionFormActivity1.this, String.valueOf(responseEnquiry), 0).show();

            Intent intent = new Intent(InspectionFormActivity1.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
            startActivity(intent);
        }
    }

    /**
     * Fetches the checklist master for the current proposal and visit, fills the per-question
     * arrays, and then builds one row per question. Controls are restored from saved values and
     * rows with a parent start hidden. It must run after SiteVisitDateid is set.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        /**
         * Question texts whose Text, Integer or Double rows stay visible even when ParentID is
         * above 0. Both spellings are listed because the contains check below is case-sensitive.
         */
        String[] Direction =new String[]{"EAST", "East","SOUTH","South","WEST","West","NORTH","North"};
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity1.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(InspectionFormActivity1.this.getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The last two parts are proposalid and SiteVisitDateid. This is why the task is
            // started only from the visit-list result.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion + "/" + AppConstant.NewSite + "/"+ AppConstant.ULBCode + "/" + proposalid + "/" + SiteVisitDateid;
            return ServiceConnection.GetAPI(URL);

        }

        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // Dismissed before parsing, so the progress dialog closes on success, on an empty list
            // and on a connection failure alike.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    String error = jsonObj.getString("error");
                    if (proposals != null && proposals.length() != 0) {
                        // Set before any row exists. loopQuestions later walks exactly this many
                        // children of main.
                        totalQueCount=proposals.length();
                        Code=new String[proposals.length()];
                        ControlType=new String[proposals.length()];
                        MasterCheckListId=new int[proposals.length()];
                        OptionValues=new String[proposals.length()];
                        ParentID=new int[proposals.length()];
                        Question=new String[proposals.length()];
                        ValuesOfQuestion=new String[proposals.length()];
                        OnGround=new String[proposals.length()];
                        RecordSubType=new int[proposals.length()];
                        DependentOn=new String[proposals.length()];
                        DependentOnMe=new String[proposals.length()];
                        ServicePath=new String[proposals.length()];
                        RemarkVal=new String[proposals.length()];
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

                            // An empty OnGround stays empty, so its hint line is hidden later. Any
                            // other text is stored with a prefix, for example "3 m" becomes "# 3
                            // m".
                            if (c.getString("OnGround").equalsIgnoreCase("")) {
                                OnGround[i] = "";
                            } else {
                                OnGround[i] = "# "+c.getString("OnGround");
                            }
                        }

                        LinearLayout.LayoutParams rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        llnew = (LinearLayout) InspectionFormActivity1.this.findViewById(R.id.invisiblelay);

                        for (int i = 0; i < proposals.length(); i++) {
                            final TableRow trow = new TableRow(InspectionFormActivity1.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 5, 6);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The row id is the question index.
                            trow.setId(i);

                            //orientation
                            LinearLayout ln = new LinearLayout(InspectionFormActivity1.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity1.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);
                            final TextView tv = new TextView(InspectionFormActivity1.this);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,1F));

                            // Labels are drawn as plain headings without the "Q. " prefix and in a
                            // larger size than questions.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                tv.setText(Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                                if(screenSize==3){
                                    tv.setTextSize(17);
                                }
                            } else {
                                tv.setText("Q. " + Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                                if(screenSize==3){
                                    tv.setTextSize(15);
                                }
                            }
                            ln1.addView(tv);

                            // The control always goes in at index 0 of this layout. Optional icons
                            // are inserted after it.
                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity1.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1);

                            // For example, a first part "x|Yes|No$..." gives MainValuseparated[0]
                            // "x|Yes|No", and the two buttons read "Yes" and "No". Index 0 of that
                            // split is never shown.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                RadioButton[] rb = new RadioButton[2];
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                if ((OptionValues[i].contains("##"))) {

                                    String[] separated = OptionValues[i].split("##");

                                    if((separated[0].contains("$"))){
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }

                                    // Only a second part containing "Q" replaces the default.
                                    // Otherwise SecValuseparated[0] stays "HelloWorld", whose text
                                    // after the first character has no "Q", so Show2 and Hide2
                                    // then change no rows.
                                    if((separated[1].contains("Q"))){
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                }

                                RadioGroup rg = new RadioGroup(InspectionFormActivity1.this);

                                rg.setId(MasterCheckListId[i]);

                                rg.setOrientation(RadioGroup.HORIZONTAL);
                                // Button ids are 0 and 1. Clicking the first runs Show2 and
                                // clicking the second runs Hide2, both with this row's dependency
                                // text and index.
                                for(int m=0;m<2;m++) {
                                    final String SecValuseparated1 = SecValuseparated[0];
                                    final int a= i;
                                    rb[m] = new RadioButton(InspectionFormActivity1.this);
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                                        if(m==0){
                                            rb[m].setText(DisplayValue[1]);
                                            rb[m].setId(m);
                                            rb[m].setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    Show2(SecValuseparated1,a);
                                                }
                                            });
                                        }else{
                                            rb[m].setText(DisplayValue[2]);
                                            rb[m].setId(m);
                                            rb[m].setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    Hide2(SecValuseparated1,a);
                                                }
                                            });

                                        }
                                    rg.addView(rb[m]);
                                }

                                // Saved "1" checks the first button and "2" the second. Anything
                                // else, including "", leaves both unchecked, which loopQuestions
                                // counts as unanswered.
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
                                // Fixed pixel size, 600 by 70, or 600 by 50 on large screens. It
                                // is not scaled by density.
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                if(screenSize==3){
                                    rg.setLayoutParams(new LinearLayout.LayoutParams(600, 50));
                                }
                                ln2.addView(rg, 0);

                                // Hidden until a parent's choice reveals it through Show2 or
                                // DropDownShow.
                                if (ParentID[i] > 0) {
                                    trow.setVisibility(View.GONE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                // Besides the two lists, AnsValuseparated holds, per spinner
                                // position, the rows to reveal. For example, SecValuseparated[0]
                                // "x|Q4|Q5,Q6" becomes "|Q4|Q5,Q6" and splits to ["", "Q4",
                                // "Q5,Q6"], so position 0 reveals nothing, position 1 one row and
                                // position 2 two rows.
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[] AnsValuseparated = new String[]{"HelloWorld"};
                                if ((OptionValues[i].contains("##"))) {
                                    String[] separated = OptionValues[i].split("##");
                                    if((separated[0].contains("$"))){
                                        MainValuseparated = separated[0].split("[\\$]");

                                    }

                                    if((separated[1].contains("Q"))){
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                                    }

                                    if((SecValuseparated[0].contains("Q"))){
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated=SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" +AnsValuseparated.length);
                                    }

                                }

                                // The display list feeds the visible spinner and the value list
                                // feeds the hidden one, position by position. Both drop their
                                // first character and then split on runs of '|'.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // Two spinners share positions: the visible one shows texts, and
                                // spinner1 holds the matching values. The value at the chosen
                                // position is what gets saved and what fills "@ParentID" for
                                // dependent rows.
                                Spinner spinner = new Spinner(InspectionFormActivity1.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity1.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                final Spinner spinner1 = new Spinner(InspectionFormActivity1.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity1.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);
                                System.out.println("Data bind to spinner====");
                               // Copied into final locals so the listener keeps this row's lists
                               // and index after the loop variable moves on.
                               final String Listval[]= AnsValuseparated;
                               final int QuePos=i;
                                final String val=SecValuseparated[0];
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));

                                        // Only positions that have an entry in the per-position
                                        // list can reveal rows. A position past its end reveals
                                        // nothing.
                                        if(val.contains("Q") && position < Listval.length) {
                                        String Listval1 =  Listval[position];
                                        System.out.println("Selected Position=>"+position);
                                            DropDownShow(Listval1,position,QuePos);
                                        }else{
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // The selected value is taken from the hidden spinner at
                                        // the same position and substituted into each dependent
                                        // row's ServicePath.
                                        if(DependentOnMe[QuePos].contains("Q")){
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion==="+valueofIndexPosion);
                                            DropDownValueChange(DependentQuestion,position,QuePos,valueofIndexPosion,ValuesOfQuestion[QuePos+1]);
                                        }else{
                                            System.out.println("====== NO Dependent Question===");
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                                // Fixed pixel sizes. The hidden value spinner is never shown, so
                                // its size only matters if it is made visible.
                                spinner.setLayoutParams(new LinearLayout.LayoutParams(520, 70));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
                                spinner1.setVisibility(View.GONE);

                                // Child order in ln2: visible spinner at 0, value spinner last (an
                                // attachment icon may go in between). loopQuestions and
                                // JsonAsyncFillDropDownData look them up there.
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);

                                // Restore rule: "" or "-1" selects position 0. Otherwise the saved
                                // value is looked up in the value list. With values [0, 11, 12],
                                // saved "12" gives index 2, and an unknown value gives -1, which
                                // Math.max turns into 0.
                                if(ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    spinner.setSelection(0);
                                }else if(ValuesOfQuestion[i].equalsIgnoreCase("-1")){
                                    spinner.setSelection(0);
                                }else{
                                    String a = ValuesOfQuestion[i];
                                    System.out.println("Value==>"+a);
                                    int index = spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>"+index);
                                    spinner.setSelection(Math.max(index, 0));
                                }

                                if (ParentID[i] > 0) {
                                    trow.setVisibility(View.GONE);
                                }
                            }else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {

                                // Parsed the same way as a Combo row. The selection is shown as
                                // text in a tappable field instead of a spinner, and a
                                // multi-choice dialog edits it.
                                final int queval = i;
                                String[] MainValuseparated = new String[]{"HelloWorld"};
                                String[] SecValuseparated = new String[]{"HelloWorld"};
                                String[] AnsValuseparated = new String[]{"HelloWorld"};

                                if((OptionValues[i].contains("##"))) {

                                    String[] separated = OptionValues[i].split("##");
                                    System.out.println("First Part=>" + separated[0]);
                                    System.out.println("Second Part=>" + separated[1]);

                                    if((separated[0].contains("$"))){
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");

                                            System.out.println("CurrentString1=>" + CurrentString1);
                                            System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                                            System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                                    }

                                    System.out.println("Second Part=>" + separated[1]);

                                    if((separated[1].contains("Q"))){
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }else{
                                            System.out.println("Not contains");
                                        }

                                    if((SecValuseparated[0].contains("Q"))){
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated=SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" +AnsValuseparated.length);
                                    }
                                }

                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // With no key listener the field cannot be typed into, so it
                                // changes only through the dialog buttons or the restore step
                                // below. Its comma-joined text is what loopQuestions maps back to
                                // values.
                                final TextView popText = new TextView(getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);
                                // Rebuilds the shown text from the saved value. Each option's
                                // value is looked up among the ';'-separated saved values.
                                // Example: saved "10;30" with options [A, B, C] and values
                                // [10, 20, 30] shows "A,C".
                                if(ValuesOfQuestion[i].equalsIgnoreCase("")){
                                    popText.setText("Select");
                                }else{
                                    popText.setText(ValuesOfQuestion[i]);
                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    List<String> savedValues = Arrays.asList(ValuesOfQuestion[queval].split(";"));
                                    for(int r=0;r<count;r++) {
                                        String compareval="";
                                        compareval=spinnerArrayValue.get(r);
                                        if(savedValues.contains(compareval)) {
                                            if (stringBuilder.length() != 0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(spinnerArray.get(r));
                                            System.out.println("=== contains===");
                                            System.out.println("=== stringBuilder==="+stringBuilder);

                                        }else{
                                            System.out.println("=== not contain===");
                                        }
                                    }
                                            popText.setText(stringBuilder);
                                }
                                popText.setTextColor(Color.parseColor("#000000"));

                                // Drop-down triangle placed after the text. Its top padding is
                                // smaller on large screens.
                                ImageView image = new ImageView(InspectionFormActivity1.this);
                                image.setImageResource(R.drawable.spinnertri);

                                image.setPadding(0, 46, 0, 0);
                                if(screenSize==3){
                                    image.setPadding(0, 24, 0, 0);
                                }

                                // The text field goes at index 0, where loopQuestions reads it.
                                // The triangle goes at index 1, and an attachment icon, if any, is
                                // inserted before it.
                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);

                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog's initial checks are the option texts shown
                                        // now.
                                        CharSequence colors[] = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity1.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = colors.length;
                                        boolean[] is_checked = new boolean[count];

                                        for(int r=0;r<count;r++){
                                            // Pre-checks use an exact, case-sensitive match
                                            // against the comma-split current text. The
                                            // placeholder "Select" therefore checks nothing unless
                                            // an option has that exact text.
                                            if(Arrays.asList(popText.getText().toString().split(",")).contains(colors[r].toString())) {
                                                is_checked[r]=true;
                                                System.out.println("=== contains===");
                                            }else{
                                                is_checked[r]=false;
                                                System.out.println("=== not contain===");
                                            }

                                        }

                                        // The click listener does nothing. The dialog's ListView
                                        // keeps the check states, and the OK handler reads them.
                                        builderDialog.setMultiChoiceItems(colors, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                                        }
                                    });
                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Builds the text in list order from the checked
                                                // items. For example, checking C and then A still
                                                // gives "A,C". Checking nothing leaves the field
                                                // empty, and loopQuestions then counts the question
                                                // as unanswered.
                                                ListView list = ((AlertDialog) dialog).getListView();
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for (int i = 0; i < list.getCount(); i++) {
                                                    boolean checked = list.isItemChecked(i);
                                                    if (checked) {
                                                        if (stringBuilder.length() > 0) {
                                                            stringBuilder.append(",");
                                                        }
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
                                                // Cancel always resets to "Select" and drops any
                                                // earlier or restored choice, so the question
                                                // becomes unanswered.
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                }
                            });
                            } else if (ControlType[i].equalsIgnoreCase("Text")) {
                                // The field sits at index 0 of the control area and starts with
                                // the saved answer.
                                EditText edt = new EditText(InspectionFormActivity1.this);
                                edt.setWidth(680);
                                edt.setTextSize(13);
                                if(screenSize==3){
                                    edt.setWidth(520);
                                    edt.setTextSize(15);
                                }
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (ParentID[i] > 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                // Overrides the ParentID rule above, so rows whose question text
                                // is a direction are always visible and must be answered.
                                if(Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Integer")) {
                                EditText edt = new EditText(InspectionFormActivity1.this);
                                edt.setWidth(680);
                                edt.setTextSize(13);
                                if(screenSize==3){
                                    edt.setWidth(520);
                                    edt.setTextSize(15);
                                }
                                // TYPE_CLASS_NUMBER without flags gives a digits-only keyboard, so
                                // neither a minus sign nor a decimal point can be typed.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (ParentID[i] > 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                if(Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Double")) {
                                EditText edt = new EditText(InspectionFormActivity1.this);
                                edt.setWidth(680);
                                edt.setTextSize(13);
                                if(screenSize==3){
                                    edt.setWidth(520);
                                    edt.setTextSize(15);
                                }
                                // The decimal flag adds a decimal point to the numeric keyboard,
                                // still without a sign.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (ParentID[i] > 0) {
                                    trow.setVisibility(View.GONE);
                                }
                                if(Arrays.asList(Direction).contains(Question[i])){
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // Labels show only their heading. The control area is hidden here
                                // and the remark line further down, and a different background
                                // marks the section.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));

                                if (ParentID[i] > 0) {
                                    trow.setVisibility(View.GONE);
                                }
                            }

                            // Inserted at index 1 of the control area, after the main control. The
                            // upload screen receives the visit, proposal, person, question text
                            // prefixed with "Q. " as in the row title, and the sub-type.
                            if(RecordSubType[i]>0){
                                final String Questionval=Question[i];
                                final int RecordSubTypeval=RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity1.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(InspectionFormActivity1.this,ImageUploadActivity.class);
                                        intent.putExtra("ScreenFlow", "InspectionForm");
                                        intent.putExtra("SiteVisitID",SiteVisitDateid);
                                        intent.putExtra("ProposalID",proposalid);
                                        intent.putExtra("PersonID",personid);
                                        intent.putExtra("Question","Q. "+Questionval);
                                        intent.putExtra("RecordSubType",RecordSubTypeval);
                                        startActivity(intent);
                                    }
                                });
                                ln2.addView(img, 1);
                            }

                            // Hint line in light blue italics below the control, showing the
                            // on-ground text.
                            TextView ASPerPlan;
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity1.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);

                            ASPerPlan = new TextView(InspectionFormActivity1.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);

                            ASPerPlan.setText(Html.fromHtml("<i>" +OnGround[i] + "</i>"));

                            if(screenSize==3){
                                ASPerPlan.setTextSize(14);
                            }

                            // Hidden for labels and for an empty OnGround. Because of the "# "
                            // prefix, a non-empty value never equals a single space.
                            if (ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan, 0);

                            // The remark EditText is child 1 of this layout. loopQuestions reads
                            // it for every saved type and sends its text as "Remarks". It starts
                            // with the saved remark.
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity1.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);

                            TextView Remark = new TextView(InspectionFormActivity1.this);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(120);
                            Remark.setTextSize(13);
                            if(screenSize==3){
                                Remark.setWidth(70);
                                Remark.setTextSize(16);
                            }
                            ln4.addView(Remark, 0);

                            EditText edtRemark = new EditText(InspectionFormActivity1.this);
                            edtRemark.setWidth(680);
                            edtRemark.setTextSize(13);
                            if(screenSize==3){
                                edtRemark.setWidth(450);
                                edtRemark.setTextSize(15);
                            }
                            edtRemark.setPadding(5, 0, 0, 0);
                            edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);

                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }

                            // Fixed child order of the row layout: title, control, hint, remark.
                            // Row readers depend on these positions.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);

                            // The same row object goes into rootView and main at the same index.
                            // Both lists then match the question arrays.
                            rootView.add(trow);
                            main.addView(trow);//displays dynamic code

                        }
                    } else {
                        // An empty question list shows the popup and builds no rows, so Save has
                        // nothing to read.
                        Utils.showPopUp(InspectionFormActivity1.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity1.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity1.this);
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

    public void Hide(String List,int i ){
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            TableRow tb=rootView.get(i+1);
            tb=rootView.get(i+1);
            tb.setVisibility(View.GONE);
        }
    }

    public void Show(String List,int i ){
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            TableRow tb=rootView.get(i+1);
            tb=rootView.get(i+1);
            tb.setVisibility(View.VISIBLE);
        }
    }

//for all row and row count
    public void DropDownShow(String List,int postion,int i ){
        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);

        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for(int a=1;a<=que.length;a++) {
                TableRow tb = rootView.get(i + a);
                System.out.println("display =>" + i + a);
                tb.setVisibility(View.VISIBLE);
            }
        }
    }

    //for all row and call URL and change dependentoneme question value
    public void DropDownValueChange(String List,int postion,int i,String PositionVal,String val ){//dependent on me questionId,position value,question index pos,question position value selected,question value if exists
        System.out.println("List of change=>"+List);
        System.out.println("drop Down Position =>"+postion);
        System.out.println("Ques index =>"+i);
        System.out.println("Ques index =>"+val);

        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for(int a=1;a<=que.length;a++) {
                System.out.println("next row service path =>" + ServicePath[i+a]);
                String TempURL= AppConstant.URL+ServicePath[i+a].replace("@ParentID",PositionVal);
                System.out.println("Temp URL==>"+TempURL);
                // One task per dependent row. Responses can finish in any order, and each task
                // writes only to the row index it was given. Every dependent row receives its own
                // saved value.
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
                ja.execute();
            }
        }

    }

    /**
     * Fetches one dependent row's options and swaps both spinners' adapters to the new display and
     * value lists. The saved value is then reselected by the same rule the build step uses.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {

        String TempURL;
        int QuestionIndex;
        String val;
        public JsonAsyncFillDropDownData(String TempURL,int QuestionIndex,String val) {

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

            System.out.println("URL=>"+URL);
            return ServiceConnection.GetAPI(URL);

        }

        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // This service wraps its list under "Data", unlike the "response" key of the
                    // other services. Each item needs "Text" and "Value".
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>"+proposals.length());

                    if (proposals != null && proposals.length() != 0) {

                        if(proposals.length()>0) {
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];

                            for (int i = 0; i < proposals.length(); i++) {

                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }

                            // QuestionIndex is both a rootView index and a question index. This
                            // holds because rows are added to rootView in question order. The row
                            // must be a Combo, with the visible spinner at ln2 index 0 and the
                            // value spinner last.
                            TableRow tr = rootView.get(QuestionIndex);
                            System.out.println("QuestionIndex=>" + QuestionIndex);
                            System.out.println("child Count=>" + tr.getChildCount());
                            LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>" + ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>" + ln.getChildAt(1));
                            LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>" + ln2.getChildAt(0));
                            Spinner sp = (Spinner) ln2.getChildAt(0);
                            Spinner sp1 = (Spinner) ln2.getChildAt(ln2.getChildCount() - 1);

                            List<String> wordList = new ArrayList<>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<>(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                    InspectionFormActivity1.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);

                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                    InspectionFormActivity1.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // Same restore rule as at build time. With new values [5, 7], saved
                            // "7" gives position 1, and a value not in the new list gives position
                            // 0.
                            if (val.equalsIgnoreCase("")) {
                                sp.setSelection(0);
                            } else if (val.equalsIgnoreCase("-1")) {
                                sp.setSelection(0);
                            } else {
                                System.out.println("Value==>" + val);
                                int index = wordList1.indexOf(val);
                                System.out.println("index position==>" + index);
                                sp.setSelection(Math.max(index, 0));
                            }

                        }else{
                            System.out.println("Keep it as");
                        }

                    } else {
                        // An empty "Data" array keeps the old options and shows the popup.
                        Utils.showPopUp(InspectionFormActivity1.this);
                    }
                } catch (Exception e) {
                    Utils.showPopUp(InspectionFormActivity1.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity1.this);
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
     * Called by a Radio row's first button. The text after the first character is split at '|'.
     * The part before it gives n rows to show after i, and the part after it gives k rows to hide
     * after those. For example, "xQ5,Q6|Q7" at i=3 shows rows 4 and 5 and hides row 6. Only the
     * counts matter.
     */
    public void Show2(String List,int i ){
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s = List.substring(1);
        int pre=0;
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]", -1);
            System.out.println("how much to show=>"+que[0]);
            System.out.println("how much to show length=>"+que[0].length());
            if (que[0].length()>0 && que[0].contains("Q")) {
                String val[] = que[0].split("[\\,]");
                System.out.println("Show2 length==>"+val.length);
                // pre records how many rows were shown, so the hide range starts right after them.
                pre = val.length;
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question show=>" + m);
                    TableRow tb = rootView.get(i + m);
                    tb = rootView.get(i + m);
                    tb.setVisibility(View.VISIBLE);
                }
            }

            System.out.println("how much to show=>"+que[1]);
            // que[1] is read without a length check. The text after the '|' may be empty,
            // because split keeps a trailing empty part as que[1].
            if(que[1].length()>0 && que[1].contains("Q")) {
                String val1[] = que[1].split("[\\,]");
                System.out.println("Show2 length=>" + val1.length);
                for (int m = 1; m <= val1.length; m++) {
                    System.out.println("question show=>" + m);
                    TableRow tb = rootView.get(pre + i + m);
                    tb = rootView.get(pre + i + m);
                    tb.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Mirror of Show2 for the second Radio button. Rows counted in the first part are hidden and
     * those in the second part are shown. For example, "xQ5,Q6|Q7" at i=3 hides rows 4 and 5 and
     * shows row 6.
     */
    public void Hide2(String List,int i ){
        String s = List.substring(1);
        int valInt=0;
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]", -1);
            System.out.println("how much to hide=>"+que[0]);

            if(que[0].length()>0 && que[0].contains("Q")) {
                String val[] = que[0].split("[\\,]");
                System.out.println("Hide2 length==>" + val.length);
                // valInt shifts the show range past the rows just hidden, matching the offsets
                // Show2 uses.
                valInt=val.length;
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i + m);
                    tb = rootView.get(i + m);
                    tb.setVisibility(View.GONE);
                }
            }

            if(que[1].length()>0 && que[1].contains("Q")) {
                String val1[] = que[1].split("[\\,]");
                System.out.println("Hide2 length=>" + val1.length);
                for (int m = 1; m <= val1.length; m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i +valInt+ m);
                    tb = rootView.get(i +valInt+ m);
                    tb.setVisibility(View.VISIBLE);
                }
            }

        }
    }

}
