/*
 * Builds a site-visit inspection checklist on screen from a server list of questions, lets the
 * user answer it, and posts the answers back. onCreate starts
 * JsonAsyncGetQueryCheckListMasterList. Its onPostExecute fills the per-question arrays, all
 * indexed by question position, and adds one CardView per question to both the main table and
 * rootView, so card i, child i of main and array slot i describe the same question. Radio, combo
 * and multi-select answers show or hide later cards by their offset from the answering card, and
 * dependent combos refill their spinners through JsonAsyncFillDropDownData. The save button runs
 * loopQuestions, which walks the cards in the same order and reads each answer from a fixed child
 * position. Only when no visible question is left empty does it post the collected JSON through
 * JsonAsyncSaveSiteVisitMaster.
 */
package com.app.tsb_pass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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
 * The AsyncTask subclasses below are inner classes that share this activity's fields. Their
 * doInBackground methods read the IDs while building URLs, and their onPostExecute methods, which
 * run on the UI thread, write the arrays and change the views.
 */
public class InspectionFormActivity extends AppCompatActivity {

    /**
     * Three tasks share this field. The checklist load, the dependent dropdown refill and the
     * saved-data load each replace it with their own response array, and DisplaySaveQuestions
     * loops over whatever array it holds last.
     */
    JSONArray proposals = null;
    Button save;
    TableLayout main;
    LinearLayout llnew;
    /**
     * proposalid, SiteVisitDateid and siteVisitNo come from the launching intent, with 0 when an
     * extra is absent, and go into request URLs and into every saved answer. uploadingFalg is the
     * number of unanswered visible questions found by the last loopQuestions run.
     */
    int proposalid, SiteVisitDateid, personid, siteVisitNo, uploadingFalg;
    /**
     * Checked, Description, Remarks, SiteVisitID and Value are filled only by
     * GetSiteVisitCheckListData, from a separate saved-data response. DisplaySaveQuestions reads
     * only Checked.
     */
    int[] Checked;
    /**
     * Per-question strings, allocated together and filled in response order, one slot per
     * question. ValuesOfQuestion starts as the server's stored answer. The multi-select dialog
     * rewrites its slot, so for that control it also holds the current choice.
     */
    String[] Description, Remarks, ValuesOfQuestion,
            ServicePath, DependentOn, DependentOnMe, OnGround, RemarkVal;
    /**
     * Per-question ints filled in the same pass. MasterCheckListId and RefId are copied into each
     * saved answer, Visible 0 makes a card start hidden, and a positive RecordSubType adds an
     * attachment icon.
     */
    int[] SiteVisitID, Value, MasterCheckListId,
            ParentID, RefId, Visible, RecordSubType;
    /**
     * Cards in build order. The show and hide handlers index this list by question position plus
     * an offset, so an offset that reaches past the last question throws
     * IndexOutOfBoundsException.
     */
    ArrayList<CardView> rootView = new ArrayList<>();
    RelativeLayout rootLay;
    /**
     * Answers collected by loopQuestions. It is replaced on every save tap and posted as the
     * response array of the save request.
     */
    JSONArray jsonArray = new JSONArray();
    String responseValue, BANO, ProposalType;
    String[] Code, ControlType, OptionValues, Question;
    /**
     * radiobuttonval and dropdownval are per-question scratch values inside loopQuestions.
     * waterbody and electriclines hold indexOf results, -1 when the label is absent, set while
     * loading a multi-select question whose text contains "vicinity of". position selects an entry
     * of the site-visit list.
     */
    int radiobuttonval, dropdownval, SiteVisitFlagval, totalQueCount, position, waterbody, electriclines;
    TextView textBA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ghmc_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.tsbpass_activitylogo);

        // These extras are read before the form request starts below, because that request's URL
        // includes proposalid and SiteVisitDateid.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        SiteVisitDateid = getIntent().getIntExtra("SiteVisitID", 0);
        siteVisitNo = getIntent().getIntExtra("SiteVisitNumber", 0);
        position = getIntent().getIntExtra("position", 0);
        System.out.println("position==>" + position);
        save = findViewById(R.id.button);
        main = findViewById(R.id.linearLayout2);
        textBA = findViewById(R.id.textBA);
        rootLay = findViewById(R.id.relativeLayout1);
        // PersonID, ProposalType and SiteVisitFlag come from three separate preference files. A
        // missing key gives 0 or an empty string.
        SharedPreferences preferences = getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        personid = preferences.getInt("PersonID", 0);
        ProposalType = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).getString("ProposalType", "");
        SharedPreferences sitevisitprefs = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = sitevisitprefs.getInt("SiteVisitFlag", 0);

        textBA.setText(BANO);
        // The form loads only when Utils.checkNetwork returns true. Otherwise the table stays
        // empty and this method shows no message.
        if (Utils.checkNetwork(getApplicationContext())) {
            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
            jaJsonAsyncGetQueryList.execute();
        }

        // Only flag value 1 shows the save button. Any other value, including 0 from a missing
        // preference, removes it from the layout, and nothing else on this screen calls
        // loopQuestions.
        if (SiteVisitFlagval == 1) {
            save.setVisibility(View.VISIBLE);
        } else {
            save.setVisibility(View.GONE);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loopQuestions reads the controls under main. If the form has not loaded yet,
                // totalQueCount is 0, so it finds nothing unanswered and posts an empty answer
                // list.
                loopQuestions(main);
            }
        });

    }

    //========Get values from dynamic view
    private void loopQuestions(ViewGroup ll) {
        // The counter and the answer array both restart on each tap. A second tap after the user
        // fills in missing answers therefore sends only the current answers.
        uploadingFalg = 0;
        jsonArray = new JSONArray();
        for (int i = 0; i < ll.getChildCount(); i++) {
        }
        // This loop casts exactly totalQueCount children of the group to CardView. The group must
        // hold the built cards in load order with nothing ahead of them, because card i is paired
        // with ControlType[i], MasterCheckListId[i], RefId[i] and Question[i].
        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);
            final CardView tr = (CardView) child;
            // Hidden cards add neither an answer nor a missing-answer count, so questions hidden
            // by a dependency are left out of the save. Label cards are visible but add nothing
            // either, because no branch below handles them.
            if (tr.getVisibility() == View.VISIBLE) {

                if (ControlType[i].equalsIgnoreCase("lable")) {
                }

                // A combo card's column has the answer row at child 1, with the visible label
                // spinner at 0 and the hidden value spinner at 1. The remark row is at child 3,
                // with its EditText at 1.
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    // The label "Select", in any case, means no answer and records -1. Otherwise
                    // the hidden spinner is moved to the same position and its text is parsed,
                    // e.g. labels Select, Yes, No with values -1, 1, 2 and No chosen gives
                    // position 2 and value 2. The value text must be an integer, or
                    // Integer.parseInt throws NumberFormatException, which this method does not
                    // catch.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval = -1;
                    } else {
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();
                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>" + dropdownval);
                    }

                    // Any -1 counts the question as unanswered, whether it came from the Select
                    // label or from an option whose value is -1.
                    if (dropdownval == -1) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    //=====Add to Json Object=========
                    JSONObject obj = new JSONObject();
                    try {
                        // Every control type sends the same eight keys and differs only in how
                        // Value is obtained. The SiteVisitID key carries the question's
                        // MasterCheckListId, while the visit's record ID goes under SiteRecordId.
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

                // The multi-select card's answer row holds a TextView at child 0, showing the
                // chosen labels joined by commas.
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>" + i + "==>" + txt.getText().toString());
                    String temp = txt.getText().toString();

                    //=======Multiple Selection======
                    String[] temValue = {"HelloWorld"};
                    // The shown text holds labels, so it is split at commas and each label is
                    // mapped back to its value. With labels A, B, C, values 1, 2, 3 and text
                    // "A,C", the result is "1;3". Matching ignores case and follows label order,
                    // not the order in the text.
                    temValue = temp.split("[\\,]");   //===Get Selected Values from TextViews
                    String[] MainValuseparated = {"HelloWorld"};
                    String[] SecValuseparated = {"HelloWorld"};
                    // This must parse OptionValues exactly as the build step did, so that labels
                    // and values line up by index. The options must contain "##" with a "$" before
                    // it; otherwise MainValuseparated keeps its single placeholder entry and index
                    // 1 below throws ArrayIndexOutOfBoundsException.
                    if (OptionValues[i].contains("##")) {
                        String CurrentString = OptionValues[i];
                        String[] separated = CurrentString.split("##");
                        System.out.println("First Part=>" + separated[0]);
                        System.out.println("Second Part=>" + separated[1]);
                        if (separated[0].contains("$")) {
                            MainValuseparated = separated[0].split("[\\$]");
                        }
                    }
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int k = 0; k < spinnerArray.size(); k++) {
                        for (int m = 0; m < temValue.length; m++) {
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
                    // An empty result counts as unanswered. This happens, for example, when the
                    // text still reads Select and no label has that name.
                    if (stringBuilder.length() == 0) {
                        uploadingFalg = uploadingFalg + 1;
                    }

                    //=====Add to Json Object=========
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

                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The two buttons were given IDs 0 and 1 at build time. So no selection (-1)
                    // maps to 0, the first button to 1 and the second to 2, the same 1 and 2 codes
                    // that preselect the buttons when the form loads.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    } else if (rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval = 1;
                    } else {
                        radiobuttonval = 2;
                    }
                    //=====FOr Empty Question Validation====
                    if (radiobuttonval == 0) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }

                    //=====Add to Json Object=========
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

                // Text, Integer and Double cards are read the same way, with the answer EditText
                // at child 0 of the answer row. Only an empty string counts as unanswered, so an
                // answer of just spaces passes.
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
                    //=====Add to Json Object=========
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

                // The number input type only shapes what can be typed. The text is sent as the
                // Editable itself and is never parsed, so nothing here checks its range.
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
                    //=====Add to Json Object=========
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
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill=>" + Question[i]);
                    }
                    //=====Add to Json Object=========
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
        // The save starts only when no visible question is unanswered and the network check
        // passes; if that check fails, nothing is sent. Unanswered questions produce one toast
        // that does not name them; their names are printed to standard output.
        if (uploadingFalg == 0) {
            if (Utils.checkNetwork(getApplicationContext())) {
                InspectionFormActivity.JsonAsyncSaveSiteVisitMaster jsmaster = new InspectionFormActivity.JsonAsyncSaveSiteVisitMaster();
                jsmaster.execute();
            }
        } else {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for confirmation before final submission. The button labelled Cancel is registered as
     * the positive button and OK as the negative one, so the labels, not the roles, decide what
     * each does.
     */
    public void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are you sure you want to submit site visit?");
        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    // finish() only schedules the activity to close, so the final-submit task
                    // below still starts. Its toast appears after this screen has gone.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                        if (Utils.checkNetwork(getApplicationContext())) {
                            InspectionFormActivity.SaveFinalSiteVisitAsy savefinal = new InspectionFormActivity.SaveFinalSiteVisitAsy();
                            savefinal.execute();
                        }
                    }
                });
        alertDialog.show();
    }

    /**
     * Loops over proposals.length(), so proposals must still hold the saved-data array that
     * GetSiteVisitCheckListData just stored. For each card it checks the radio button whose ID
     * equals Checked[i].
     */
    private void DisplaySaveQuestions(ViewGroup ll) {
        for (int i = 0; i < proposals.length(); i++) {
            View child = ll.getChildAt(i);
            CardView tr = (CardView) child;
            RadioGroup rg = (RadioGroup) tr.getChildAt(1);
            // Only Checked values 0 and 1 match a button ID. Any other value leaves that group as
            // it was.
            for (int m = 0; m < 2; m++) {
                if (Checked[i] == m) {
                    rg.check(m);
                }
            }

        }
    }

    //======Hide field
    public void Hide(String List, int i) {
        // Drops the list's first character. If the rest mentions Q, it hides only the card right
        // after question i, however many entries the list names; the split is used only for
        // logging.
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            rootView.get(i + 1);
            final CardView tb = rootView.get(i + 1);
            tb.setVisibility(View.GONE);
        }
    }

    //======Show View================
    public void Show(String List, int i) {
        // Mirror of Hide: drops the first character and, if the rest mentions Q, makes only card i
        // + 1 visible.
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            rootView.get(i + 1);
            final CardView tb = rootView.get(i + 1);
            tb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a combo's selection changes, with List set to that option's entry from the
     * answer list. It counts the comma-separated entries and shows that many cards directly after
     * question i, e.g. "Q3,Q4" at i = 5 shows cards 6 and 7. Only the count matters, not the
     * numbers after Q. Cards are only ever shown here, so a later option with a shorter list does
     * not hide them again.
     */
    public void DropDownShow(String List, int postion, int i) {
        //position==>option
        System.out.println("List of Functions=>" + List);
        System.out.println("Position =>" + postion);
        System.out.println("Ques position =>" + i);
        //====display those views which are related to answer
        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                final CardView tb = rootView.get(i + (a));
                System.out.println("display =>" + i + a);
                tb.setVisibility(View.VISIBLE);

            }
        }
    }

    public void DropDownValueChange(String List, int postion, int i, String PositionVal, String val) {
        //==position ==>option position===>value of drop
        String[] que;
        if (List.contains("Q")) {
            que = List.split("[\\,]");

            for (int a = 1; a <= que.length; a++) {
                String TempURL = AppConstant.URL + ServicePath[(i + a)].replace("@ParentID", PositionVal);
                if (Utils.checkNetwork(getApplicationContext())) {
                    InspectionFormActivity.JsonAsyncFillDropDownData ja = new InspectionFormActivity.JsonAsyncFillDropDownData(TempURL, i + a, ValuesOfQuestion[i + a]);
                    ja.execute();
                }
            }
        }
    }

    //Radio Button Handler to handle the question
    public void Show2(String List, int i) {
        // Runs when the first radio button is clicked. After the first character is dropped, the
        // list splits at "|" into a show part and a hide part, and only the number of
        // comma-separated entries in each part counts. With "Q5,Q6|Q7" left after the drop and i =
        // 4, cards 5 and 6 are shown and card 7, the one after them, is hidden.
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]", -1);
            System.out.println("how much to show=>" + que[0]);
            System.out.println("how much to show length=>" + que[0].length());
            // pre carries the show count so that the hide range starts after the shown cards. When
            // the show part is empty or has no Q, pre stays 0 and hiding starts at card i + 1.
            int pre = 0;
            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Show2 length==>" + val.length);
                    pre = val.length;
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question show=>" + m);
                        rootView.get(i + (m));
                        final CardView tb = rootView.get(i + (m));
                        tb.setVisibility(View.VISIBLE);
                    }
                }
            }
            // que[1] is read unconditionally, so a '|' must be present. split keeps a trailing
            // empty part, so a list ending in '|' gives an empty que[1].
            System.out.println("how much to show=>" + que[1]);
            if (que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Show2 length=>" + val1.length);
                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question show=>" + m);
                        rootView.get(pre + i + (m));
                        rootView.get(pre + i + (m)).setVisibility(View.GONE);
                    }
                }
            }

        }

    }

    /**
     * Runs when the second radio button is clicked and reverses Show2 over the same ranges. With
     * "Q5,Q6|Q7" after the drop and i = 4, cards 5 and 6 are hidden and card 7 is shown. que[1] is
     * read without a length check, so the list must contain a "|".
     */
    public void Hide2(String List, int i) {
        String s = List.substring(1);
        if (s.contains("Q")) {
            String[] que = s.split("[\\|]", -1);
            System.out.println("how much to hide=>" + que[0]);
            String[] val;
            int valInt = 0;
            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    valInt = val.length;
                    for (int m = 1; m <= val.length; m++) {
                        System.out.println("question Hide=>" + m);
                        rootView.get(i + (m));
                        rootView.get(i + (m)).setVisibility(View.GONE);
                    }
                }
            }

            if (que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String[] val1 = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val1.length);
                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question Hide=>" + m);
                        rootView.get(i + valInt + (m));
                        final CardView tb = rootView.get(i + valInt + (m));
                        tb.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

    }

    /**
     * Fetches the site-visit list for this proposal and person. From the entry at index position,
     * it copies the record ID and visit number into SiteVisitDateid and siteVisitNo.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");


                    if (proposals != null && proposals.length() != 0) {
                        System.out.println("query count=>" + proposals.length());
                        for (int i = 0; i < proposals.length(); i++) {
                            JSONObject c = proposals.getJSONObject(position);

                            //========Date =====
                            String jsonDate = c.getString("VisitedOn");
                            // VisitedOn is parsed in the "/Date(<millis><offset>)/" form: the
                            // prefix is removed and everything from the first "+" is cut off
                            // before the milliseconds are parsed. A value without "+" makes
                            // substring throw, and the catch below turns that into the popup.
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date date = new Date(time);
                            SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
                            SiteVisitDateid = c.getInt("ID");
                            siteVisitNo = c.getInt("SiteVisitNumber");

                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();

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
     * Loads the question list and builds the whole form from it. The progress dialog opens before
     * the request and is dismissed first in onPostExecute, whatever the outcome.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        /**
         * Text, Integer and Double questions whose text is exactly one of these words are always
         * shown, overriding Visible 0. The match is case-sensitive, so only the upper-case and
         * title-case spellings listed here count.
         */
        String[] Direction = {"EAST","East","SOUTH","South","WEST","West","NORTH","North"};

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL path holds the fixed AppConstant selectors followed by the proposal and
            // visit IDs from the intent. A missing visit extra therefore sends 0.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType
                    + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY +
                    "/" + AppConstant.sVersion + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" + proposalid + "/" + SiteVisitDateid;
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry) {
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    final JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // A missing key, here or in any per-question read below, throws JSONException.
                    // The catch at the end shows the popup, and any cards already added stay on
                    // screen.
                    proposals = jsonObj.getJSONArray("response");
                    String error = jsonObj.getString("error");

                    if (proposals != null && proposals.length() != 0) {
                        // totalQueCount fixes how many cards loopQuestions will read. Every
                        // per-question array is reallocated to this same length, so a second load
                        // replaces all of them together.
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
                        //=======Fill One By One======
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
                            // A non-empty OnGround value gets a "# " prefix and is shown in the
                            // card's third row. An empty value stays empty, which hides that row
                            // below.
                            if (c.getString("OnGround").equalsIgnoreCase("")) {
                                OnGround[i] = "";
                            } else {
                                OnGround[i] = "# " + c.getString("OnGround");
                            }

                        }
                        llnew = findViewById(R.id.invisiblelay);

                        // Each card holds one vertical column with four rows in fixed order:
                        // question text, answer controls, OnGround note and remark. loopQuestions
                        // and JsonAsyncFillDropDownData find controls by these child positions, so
                        // reordering or inserting rows would make their casts fail.
                        for (int i = 0; i < proposals.length(); i++) {
                            final CardView trow = new CardView(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            int leftMargin = 10;
                            int topMargin = 10;
                            int rightMargin = 10;
                            int bottomMargin = 10;
                            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 10, 5, 10);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The card ID is the question's 0-based position.
                            trow.setId(i);

                            //============Add All Linear Layout============
                            LinearLayout ln = new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);

                            //=======Layer1====Question text
                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv = new TextView(InspectionFormActivity.this);
                            tv.setPadding(5, 5, 5, 5);
                            tv.setTypeface(null, Typeface.BOLD);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            // A label shows its question text. When RefId is positive, it shows
                            // the stored value instead, as "Question-Value" (e.g. "Area-120") or
                            // as the value alone when the question text is empty.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                tv.setText(Question[i]);
                                if (RefId[i] > 0) {
                                    if (Question[i].equals("")) {
                                        tv.setText((ValuesOfQuestion[i]));
                                    } else {
                                        tv.setText((Question[i]) + "-" + (ValuesOfQuestion[i]));
                                    }
                                }
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                            } else {
                                tv.setText("Q. " + Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }

                            ln1.addView(tv);

                            //=======Layer2 ===Answer control
                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            // The first part of the options, split at "$", gives a display string
                            // whose "|" entries 1 and 2 become the two button labels; for
                            // "|Yes|No", entry 0 is the empty text before the first "|". The part
                            // after "##" is kept only if it contains Q and becomes the list passed
                            // to Show2 and Hide2. Otherwise the placeholder is passed, which has
                            // no Q, so both handlers do nothing.
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                    }
                                }
                                RadioButton[] rb = new RadioButton[2];
                                final RadioGroup rg = new RadioGroup(InspectionFormActivity.this);
                                rg.setPadding(5, 5, 5, 5);
                                // The group's ID is the question's MasterCheckListId. The buttons
                                // get IDs 0 and 1, which loopQuestions maps to answers 1 and 2.
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);
                                // Both buttons share the same list: clicking the first shows its
                                // dependent cards and clicking the second hides them. a and
                                // SecValuseparated1 are captured as finals because the listeners
                                // run later.
                                for (int m = 0; m < 2; m++) {
                                    final String SecValuseparated1 = SecValuseparated[0];
                                    final int a = i;
                                    rb[m] = new RadioButton(InspectionFormActivity.this);
                                    String[] DisplayValue = MainValuseparated[0].split("[\\|]");

                                    if (m == 0) {
                                        rb[m].setText(DisplayValue[1]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                InspectionFormActivity.this.Show2(SecValuseparated1, a);
                                            }
                                        });
                                    } else {
                                        rb[m].setText(DisplayValue[2]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                InspectionFormActivity.this.Hide2(SecValuseparated1, a);
                                            }
                                        });
                                    }

                                    rg.addView(rb[m]);
                                }

                                // Stored answer 1 checks the first button and 2 the second.
                                // setChecked does not fire click listeners, so dependent cards
                                // start from their Visible flags, not from this stored answer.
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
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }
                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                String[] MainValuseparated = {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};
                                // Combo options are a label/value part and an optional answer part
                                // joined by "##". The first part splits at "$" into a label string
                                // and a value string.
                                if (OptionValues[i].contains("##")) {
                                    String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                    }
                                    // If the answer part contains Q, its first "$" segment loses
                                    // its first character and splits at "|" into one show-list per
                                    // option position. For example, "|Q3,Q4" gives "" for position
                                    // 0 and "Q3,Q4" for position 1.
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }
                                // Each half loses its first character and then splits at runs of
                                // "|". For example, "|Select|Yes|No$|-1|1|2" gives labels Select,
                                // Yes, No and values -1, 1, 2, paired by index.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // The label spinner is the one the user sees. spinner1 holds the
                                // values at the same positions, stays hidden, and is only read by
                                // position to turn a choice into its value.
                                final Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                                spinner.setAdapter(spinnerArrayAdapter);

                                final Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);

                                final String[] Listval = AnsValuseparated;
                                final int QuePos = i;
                                final String val = SecValuseparated[0];

                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent,
                                                               View view, int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        // Positions beyond the answer list, or answer parts
                                        // without Q, show nothing.
                                        if (val.contains("Q") && position < Listval.length) {
                                            final String Listval1 = Listval[position];
                                            System.out.println("Selected Position=>" + position);
                                            InspectionFormActivity.this.DropDownShow(Listval1, position, QuePos);
                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }

                                        // If this question lists dependent questions, the value at
                                        // the chosen position is passed on, and
                                        // DropDownValueChange fetches new options for the
                                        // questions that follow.
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion===" + valueofIndexPosion);
                                            InspectionFormActivity.this.DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, ValuesOfQuestion[QuePos + 1]);
                                        } else {
                                            System.out.println("====== NO Dependent Question===");
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }
                                });

                                spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                spinner1.setVisibility(View.GONE);
                                ln2.addView(spinner, 0);
                                ln2.addView(spinner1, 1);
                                // An empty or -1 stored answer selects the first label. Otherwise
                                // the stored value is looked up among the values, not the labels:
                                // "2" in -1, 1, 2 selects index 2, and an unknown value falls back
                                // to 0.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    spinner.setSelection(0);
                                } else if (ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
                                    spinner.setSelection(0);
                                } else {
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

                            } else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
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
                                        MainValuseparated = separated[0].split("[\\$]");
                                    }

                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                    } else {
                                        System.out.println("Not contains");
                                    }
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                    }
                                }

                                // Labels and values are parsed as for Combo. The two lists must
                                // have the same length, because index r of one is always used with
                                // index r of the other.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));


                                //=======Multiple Selection TextView Adding============
                                final TextView popText = new TextView(InspectionFormActivity.this.getApplicationContext());
                                popText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                popText.setTextSize(13);
                                popText.setKeyListener(null);
                                // An empty stored answer shows "Select". Otherwise each value
                                // found in the stored answer puts its label into the text, in
                                // label order. For example, stored "1;3" with labels A, B, C and
                                // values 1, 2, 3 shows "A,C".
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                } else {
                                    popText.setText(ValuesOfQuestion[i]);
                                    //================Load for selected value
                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int r = 0; r < count; r++) {
                                        // An option counts as preselected when its value is one of
                                        // the stored values (split at ';', ',' and spaces).
                                        String compareval = spinnerArrayValue.get(r);
                                        if (Arrays.asList(ValuesOfQuestion[queval].split("[ ,;]+")).contains(compareval)) {
                                            if (stringBuilder.length() != 0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(spinnerArray.get(r));
                                        }
                                    }
                                    popText.setText(stringBuilder);
                                    //=======Get Value of Water Body=============
                                    if (Question[i].contains("vicinity of")) {
                                        waterbody = stringBuilder.indexOf("Water bodies");
                                        System.out.println("waterbody=>" + waterbody);
                                        electriclines = stringBuilder.indexOf("Electric Lines");
                                        System.out.println("electricLines=>" + electriclines);
                                    }
                                }
                                popText.setTextColor(Color.parseColor("#000000"));
                                popText.setBackgroundResource(R.drawable.undrlinespinr);
                                ln2.addView(popText, 0);
                                View.OnClickListener o;
                                popText.setOnClickListener(o = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each time the dialog opens, its check marks are rebuilt
                                        // from ValuesOfQuestion, not from the shown text. After a
                                        // Cancel, the boxes therefore still show the last
                                        // confirmed choice.
                                        final CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];
                                        for (int r = 0; r < count; r++) {
                                            String compareval = spinnerArrayValue.get(r);
                                            if (Arrays.asList(ValuesOfQuestion[queval].split("[ ,;]+")).contains(compareval)) {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");

                                            } else {
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");

                                            }

                                        }

                                        // The multi-choice listener is empty. The list view keeps
                                        // its own checked state, which the OK handler reads.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked,
                                                new DialogInterface.OnMultiChoiceClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int whichButton, boolean isChecked) {

                                                    }


                                                });

                                        builderDialog.setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ListView list = ((AlertDialog) dialog).getListView();
                                                        final StringBuilder stringBuilder = new StringBuilder();
                                                        // OK rebuilds the stored answer with " ," before
                                                        // each chosen value, e.g. " ,1 ,3". Splitting that
                                                        // at runs of space, comma and semicolon gives "",
                                                        // "1" and "3", so the value checks above still
                                                        // match.
                                                        ValuesOfQuestion[queval] = "";
                                                        for (int i = 0; i < list.getCount(); i++) {
                                                            boolean checked = list.isItemChecked(i);
                                                            if (checked) {
                                                                if (stringBuilder.length() > 0) {
                                                                    stringBuilder.append(",");
                                                                }
                                                                stringBuilder.append(list.getItemAtPosition(i));
                                                                ValuesOfQuestion[queval] = ValuesOfQuestion[queval] + " ," + spinnerArrayValue.get(i);
                                                            }
                                                        }
                                                        System.out.println("ValuesOfQuestion=>" + ValuesOfQuestion[queval]);
                                                        if (stringBuilder.toString().trim().equals("")) {
                                                            popText.setText(stringBuilder);
                                                            stringBuilder.setLength(0);
                                                        } else {
                                                            popText.setText(stringBuilder);
                                                        }

                                                        // If the chosen labels include "Water bodies" and
                                                        // this question's text mentions "vicinity", the card
                                                        // six places after this question is shown. In every
                                                        // other case that card is hidden. The list must
                                                        // therefore reach at least six places past any
                                                        // multi-select question, or get throws
                                                        // IndexOutOfBoundsException.
                                                        int waterbodiesVal = stringBuilder.indexOf("Water bodies");
                                                        System.out.println("waterbodiesVal==" + waterbodiesVal);
                                                        if (waterbodiesVal >= 0 && Question[queval].contains("vicinity")) {
                                                            System.out.println("waterbodiesVal show==");
                                                            rootView.get(queval + 6);
                                                            final CardView tb = rootView.get(queval + 6);
                                                            tb.setVisibility(View.VISIBLE);
                                                        } else {
                                                            System.out.println("waterbodiesVal not show==");
                                                            final CardView tb = rootView.get(queval + 6);
                                                            tb.setVisibility(View.GONE);
                                                        }

                                                        //======ELectric Line Value======
                                                        int ElectricLineVal = stringBuilder.indexOf("Electric Lines");
                                                        System.out.println("ElectricLineVal==" + ElectricLineVal);
                                                        if (ElectricLineVal >= 0) {
                                                            System.out.println("ElectricLine show==");
                                                            rootView.get(queval + 2);
                                                            final CardView tb = rootView.get(queval + 3);
                                                            tb.setVisibility(View.VISIBLE);
                                                        } else {
                                                            System.out.println("ElectricLine not show==");
                                                            final CardView tb = rootView.get(queval + 3);
                                                            tb.setVisibility(View.GONE);
                                                        }
                                                    }

                                                });

                                        builderDialog.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Cancel resets only the shown text to "Select" and
                                                        // leaves ValuesOfQuestion unchanged. Because
                                                        // loopQuestions reads the text, the question then
                                                        // counts as unanswered unless one of its labels is
                                                        // named Select.
                                                        popText.setText("Select");
                                                    }
                                                });
                                        AlertDialog alert = builderDialog.create();
                                        alert.show();
                                    }
                                });

                                // A hidden question whose text equals one of these two names,
                                // ignoring case, is shown when the matching label was found in the
                                // earlier "vicinity of" question.
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                    //=====Explicitly Visible Water Body view
                                    if (Question[i].equalsIgnoreCase("type of electrical line")) {
                                        if (electriclines >= 0) {
                                            trow.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    if (Question[i].equalsIgnoreCase("type of the waterbody")) {
                                        if (waterbody >= 0) {
                                            trow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }


                            } else if (ControlType[i].equalsIgnoreCase("Text")) {
                                // Free-text answer field, prefilled from the stored answer. As
                                // with the number fields, the Direction list can force the card
                                // visible even when Visible is 0.
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);

                                edt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                edt.setTextSize(13);
                                edt.setMaxLines(5);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Integer")) {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                edt.setMaxLines(5);
                                edt.setTextSize(13);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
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
                                edt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                                edt.setTextSize(13);
                                edt.setMaxLines(5);
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // Labels have no answer row, and further down they also lose their
                                // OnGround and remark rows. The pale background sets them apart
                                // from question cards.
                                ln2.setVisibility(View.GONE);

                                trow.setBackgroundColor(Color.parseColor("#faf5cd"));
                                if (Visible[i] == 0) {
                                    trow.setVisibility(View.GONE);
                                } else {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            }

                            // RecordSubType > 0: add image upload button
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
                                        intent.putExtra("PersonID",personid);
                                        intent.putExtra("Question","Q. "+Questionval);
                                        intent.putExtra("RecordSubType", RecordSubTypeval);
                                        startActivity(intent);
                                    }
                                });
                                // Goes last in the answer row, after the controls, so a Combo's
                                // value spinner stays at position 1.
                                ln2.addView(img);
                            }


                            //======Layer3 ====As Per Plan
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            // The OnGround text is wrapped in italic tags and passed through
                            // Html.fromHtml, so any markup it contains is rendered rather than
                            // shown literally.
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                            ASPerPlan.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                            // The note row is hidden for labels and for notes that are empty or a
                            // single space.
                            if (ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ")) {
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan, 0);

                            //======Layer4 ====Remark
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setPadding(5, 0, 0, 0);
                            ln4.addView(Remark, 0);

                            // The remark field is prefilled from the server's Remarks. It must
                            // stay child 1 of this row, because loopQuestions reads it there for
                            // every answer type.
                            EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            edtRemark.setMaxLines(5);
                            edtRemark.setTextSize(13);
                            edtRemark.setText(RemarkVal[i]);

                            ln4.addView(edtRemark, 1);

                            //======Label Not Required to add Remark
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }

                            //=======Add All Layer in Root Layer=====
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);

                            trow.addView(ln);
                            // rootView and main receive each card in the same order, which keeps
                            // card index, child index and question index equal.
                            rootView.add(trow);
                            main.addView(trow);


                        }
                    } else {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }
            } else {
                // A null response shows a generic retry dialog and leaves the form empty.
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
     * Marks the visit final with a GET request carrying the proposal and visit IDs.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;
            return ServiceConnection.GetAPI(URL);

        }

        protected void onPostExecute(String responseEnquiry) {
            // Success is only a body equal to "true", ignoring case. Any other body, including
            // null, shows the failure toast.
            if (responseEnquiry != null && responseEnquiry.equalsIgnoreCase("true")) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Refills one combo question's spinners from a dependent-options URL. Each "Data" entry
     * supplies "Text" for the label spinner and "Value" for the hidden value spinner at the same
     * index, so the position pairing that loopQuestions relies on still holds.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {

        //======for dependent Questions=================
        int QuestionIndex;
        String TempURL, val;

        /**
         * QuestionIndex is the card and array position to refill. val is the previously stored
         * answer to reselect once the new options are in place.
         */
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

        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    // Replaces the shared proposals field with this options array.
                    proposals = jsonObj.getJSONArray("Data");

                    if (proposals != null && proposals.length() != 0) {
                        if (proposals.length() > 0) {
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }

                            // The target card must have a Combo layout, with the label spinner at
                            // child 0 and the value spinner at child 1 of its answer row. Any
                            // other control there fails the cast, and the catch below shows the
                            // popup.
                            final CardView tr = rootView.get(QuestionIndex);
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
                            //============Text Drop Down Display
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);
                            //===Value Drop Down Display===========
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            //=======Set selected position from the previously stored value
                            if (val.equalsIgnoreCase("")) {
                                sp.setSelection(0);
                            } else if (val.equalsIgnoreCase("-1")) {
                                sp.setSelection(0);
                            } else {
                                // val is looked up among the values, not the labels, and the
                                // first entry is selected when it is absent.
                                int index = wordList1.indexOf(val);
                                sp.setSelection(Math.max(index, 0));
                            }
                        } else {
                            System.out.println("Keep it as");
                        }

                    } else {
                        // An empty options list shows the popup and leaves the spinners' previous
                        // options in place.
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
     * Loads the saved checklist answers for this visit into Checked, Description, Remarks,
     * SiteVisitID and Value, then applies Checked to the cards through DisplaySaveQuestions.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Apart from the proposal ID, the key and the visit ID, the path segments are fixed
            // literals.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + "1" + "/" + "0" + "/" + SiteVisitDateid + "/" + "0/" + "-1";
            return ServiceConnection.GetAPI(URL);

        }

        protected void onPostExecute(String responseEnquiry1) {
            if (responseEnquiry1 != null) {
                try {


                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    proposals = jsonObj.getJSONArray("response");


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
     * Posts the answers built by loopQuestions, so it must start only after that run. The body
     * wraps jsonArray together with an empty error string, the authentication key and the proposal
     * ID.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject json = null;
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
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
            // The response is shown as a toast unchanged, and as "null" when absent. Only a
            // non-null response opens ProposalDetailActivity, with the proposal ID and the
            // site-visit flag; this activity is not finished and stays beneath it.
            dialog.dismiss();
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseEnquiry), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID", proposalid);
            if (responseEnquiry != null) {
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }

        }
    }


}
