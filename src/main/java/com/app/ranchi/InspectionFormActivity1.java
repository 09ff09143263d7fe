/*
 * Builds and submits a site-visit inspection checklist for one proposal. onCreate starts a chain
 * of background loads: the site-visit list supplies the first record's ID, and that ID is then
 * used to fetch the question master. Each question becomes one TableRow, added both to main and to
 * rootView, so a row's position equals its question index in the parallel field arrays. Option
 * strings and dependency strings from the server decide each row's widget, which dependent rows
 * are shown or hidden, and which dependent dropdowns are refilled from a service path. On Save,
 * loopQuestions reads every visible row into jsonArray and posts it only when no visible question
 * is blank, then opens ProposalDetailActivity.
 */
package com.app.ranchi;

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
import android.view.Display;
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
 * Every question row has the same shape: the TableRow holds one vertical LinearLayout with four
 * children in a fixed order. Child 0 is the question text, child 1 holds the answer control, child
 * 2 holds the OnGround note, and child 3 holds the remark label and remark box. loopQuestions and
 * JsonAsyncFillDropDownData find the widgets by these child positions, so the order must be kept.
 */
public class InspectionFormActivity1 extends AppCompatActivity{
    /**
     * proposals holds the latest server "response" array. The question-master load sets it, and
     * GetSiteVisitCheckListData replaces it. jsonArray holds the answers built by loopQuestions
     * and sent by JsonAsyncSaveSiteVisitMaster on its background thread.
     */
    JSONArray proposals = null,jsonArray=new JSONArray();
    /**
     * totalQueCount is the number of rows actually built, and it bounds the save loop.
     * uploadingFalg counts the blank visible questions found in the last save attempt.
     * SiteVisitDateid is the ID of the first site-visit record; every later URL uses it, and it is
     * sent as SiteRecordId.
     */
    int personid, proposalid, totalQueCount, uploadingFalg,SiteVisitFlagval,dropdownval,radiobuttonval,SiteVisitDateid;
    /**
     * MasterCheckListId and ParentID are indexed by question position, in the order of the
     * question master. Checked, SiteVisitID and Value are indexed by the order of the saved-data
     * records from GetSiteVisitCheckListData.
     */
    int MasterCheckListId[], ParentID[],Checked[],SiteVisitID[],Value[];
    /**
     * ControlType picks the widget for each row. OptionValues holds the encoded option and
     * dependency string. ValuesOfQuestion is the saved answer as text. OnGround is either empty or
     * "# " followed by the server text.
     */
    String Code[], ControlType[], Question[], OptionValues[], ValuesOfQuestion[], OnGround[];
    /**
     * A DependentOnMe entry that contains "Q" makes a Combo refill the dropdowns of the following
     * rows. BANO comes from the "FileNo" extra and is shown in textBA. RemarkVal fills each remark
     * box when the row is built.
     */
    String DependentOn[], DependentOnMe[], BANO,ProposalType,RemarkVal[],Description[],Remarks[];
    String ServicePath[];
    TextView textBA, loginName;
    /**
     * A RecordSubType above zero adds an attachment icon to the row. The same value is passed on
     * to ImageUploadActivity.
     */
    int RecordSubType[];
    Button save;
    TableLayout main;
    LinearLayout llnew;
    /**
     * screenSize holds the screenLayout size bits. It is compared with Configuration's size
     * constants, where 1 is small, 2 normal, 3 large and 4 xlarge.
     */
    int screenSize;
    /**
     * rootView holds the rows in question order. Show, Hide, Show2, Hide2, NA, DropDownShow and
     * JsonAsyncFillDropDownData reach dependent questions by adding an offset to the parent's
     * index in this list.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();

    /**
     * Reads the proposal, user and flag values, then starts the load chain. The form fills in
     * later, when the background tasks finish, so the rows do not exist yet when onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranchi_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ranchi_applogo);
        // A missing "Proposalid" extra gives 0. That value is then used in every request URL and
        // in the save body.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA = (TextView) findViewById(R.id.textBA);
        loginName = (TextView) findViewById(R.id.loginName);

        screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        //========== get ProposalType,PersonID and SiteVisitFlag==========
        SharedPreferences myPrefspersonid = getSharedPreferences("targetPrefs", MODE_PRIVATE);
        // A missing PersonID gives 0. It goes into the site-visit list URL and is passed to the
        // image upload screen.
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));

        SharedPreferences myPrefsProType = getSharedPreferences("ProTypePrefs", MODE_PRIVATE);
        ProposalType = myPrefsProType.getString("ProposalType", "");
        SharedPreferences mysiteFlag = getSharedPreferences("SiteVisitFlagPrefs", MODE_PRIVATE);
        // SiteVisitFlag decides whether the form can be saved. The same value is also passed to
        // ProposalDetailActivity after a save.
        SiteVisitFlagval = mysiteFlag.getInt("SiteVisitFlag", 0);

        textBA.setText(BANO);
        // Only the site-visit list is requested here. The question master depends on
        // SiteVisitDateid, which that list supplies, so its load starts from the list task's
        // onPostExecute.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        // Any value other than 1, including the default 0, hides Save. In that case loopQuestions
        // can never run and nothing is posted.
        if (SiteVisitFlagval == 1) {
            save.setVisibility(View.VISIBLE);
        } else {
            save.setVisibility(View.GONE);
        }
        //==== Save Button Click===
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks and collects every visible answer. The post happens only when none is
                // blank.
                loopQuestions(main);
            }
        });
    }

    //========Called on Save Button============\\
    private void loopQuestions(ViewGroup ll) {
        // For each built row, the method reads the widget for its ControlType and appends one
        // answer object to jsonArray. Blank answers are counted in uploadingFalg. Rows of type
        // "lable" produce no object.
        uploadingFalg = 0;
        // build the answers afresh on every save attempt
        jsonArray = new JSONArray();
        for (int i = 0; i < ll.getChildCount(); i++) {
            View child = ll.getChildAt(i);
        }
        // Child i of main is taken to be the row for question i, because rows are added to main in
        // question order. The bound is totalQueCount, so if the build stopped partway, only the
        // rows that were built are read.
        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // A hidden row is neither sent nor counted as blank. Hiding a dependent question
            // therefore exempts it from the check.
            if (tr.getVisibility() == View.VISIBLE) {
                System.out.println("=====table row visible====");
                if (ControlType[i].equalsIgnoreCase("lable")) {
                }
                //=================Code to Check the Combo box============
                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    // The path follows the fixed row shape. ln is the row's vertical layout, ln2
                    // (child 1) holds the controls, and ln4 (child 3) holds the remark label at
                    // index 0 and the remark EditText at index 1.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    // sp1 is the hidden value spinner, whose list runs parallel to sp's display
                    // texts. It is taken as the last child because an attachment icon may sit
                    // between the two spinners.
                    Spinner sp1 = (Spinner) ln2.getChildAt(ln2.getChildCount() - 1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    // The display text "Select", in any case, means no choice and gives -1.
                    // Otherwise sp1 is moved to sp's position and its text is parsed, so the
                    // values must be integer text. For example, position 2 with values [10, 20,
                    // 30] gives 30.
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
                        uploadingFalg++;
                        System.out.println("Question not fill=>" + Question[i]);
                    }
                    JSONObject obj = new JSONObject();
                    try {

                        // The answer object has the same shape for every control type. The
                        // "SiteVisitID" key carries the question's MasterCheckListId and
                        // "SiteRecordId" carries SiteVisitDateid, while Checked, VerifiedFlag and
                        // SiteVisitNo are fixed.
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", dropdownval);
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                //CHECK THE MULTICOMBO BOX =================
                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    // popText sits at index 0 of ln2 and shows the chosen display texts joined by
                    // commas. If nothing is chosen it shows "Select" or is empty.
                    TextView txt = (TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>" + i + "==>" + txt.getText().toString());
                    String temp = txt.getText().toString();
                    String temValue[] = new String[1];
                    temValue[0]="HelloWorld";
                    temValue = temp.split("[\\,]");
                    String MainValuseparated[] = new String[1];
                    MainValuseparated[0]="HelloWorld";
                    String SecValuseparated[] = new String[1];
                    SecValuseparated[0]="HelloWorld";
                    String AnsValuseparated[] = new String[1];
                    AnsValuseparated[0]="HelloWorld";
                    // MainValuseparated gets a second element only when OptionValues contains "##"
                    // and its first part contains "$". The reads of index 1 below depend on that.
                    if (OptionValues[i].contains("##")) {
                        final String CurrentString = OptionValues[i];
                        String[] separated = CurrentString.split("##");
                        System.out.println("First Part=>" + separated[0]);
                        System.out.println("Second Part=>" + separated[1]);
                        //check contains $ or not
                        if (separated[0].contains("$")) {
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>" + CurrentString1);
                            System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                        }
                    }
                    // The first character of each part is dropped before splitting on runs of '|'.
                    // For example, "A||B" gives A and B with no empty entry, and display texts and
                    // values then pair up by position.
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                    // map the selected display texts to their values
                    StringBuilder stringBuilder = new StringBuilder();
                    // The output follows the option order, not the order in which items were
                    // picked. For example, options [Brick, Stone, Wood] with values [1, 2, 3] and
                    // popText "Wood,Brick" give "1;3".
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
                    // No match, for example when the text is "Select" or empty, leaves the builder
                    // empty, and the question counts as blank.
                    if (stringBuilder.length() == 0) {
                        uploadingFalg++;
                    }
                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        // The StringBuilder is stored as it is. org.json writes it out as its text
                        // when jsonArray is turned into a string.
                        obj.put("Value", stringBuilder);
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }


                //=================Code to Check the Radio===================\\
                if (ControlType[i].equalsIgnoreCase("Radio")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    // The RadioGroup is child 0 of ln2. An attachment icon, if the row has one,
                    // follows it.
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
                    System.out.println("Selcted value of row===>" + i + "==>" + rg.getCheckedRadioButtonId());
                    //======Remarks===============
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Button ids equal option positions. No choice (-1) sends 0 and counts as
                    // missing, the first option (id 0) sends 1, and each later option its position + 1.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0;
                    } else if (rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval = 1;
                    } else {
                        radiobuttonval = rg.getCheckedRadioButtonId() + 1;
                    }
                    if (radiobuttonval == 0) {
                        uploadingFalg++;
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
                        obj.put("SiteVisitNo", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                //=========TEXT type quesiton ================\\
                if (ControlType[i].equalsIgnoreCase("Text")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    //======Remarks===============
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    // The Text check does not trim, so an answer made only of spaces counts as
                    // filled. The Integer and Double checks below trim first.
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
                        // The Editable is stored as it is, and its current text is what is
                        // serialized.
                        obj.put("Value", edtText.getText());
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                //=========INTEGER type quesiton ================\\
                if (ControlType[i].equalsIgnoreCase("Integer")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    //======Remarks===============
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // The number keyboard limits what can be typed, and the only check here is
                    // that the trimmed text is not empty.
                    if (edtText.getText().toString().trim().length() == 0) {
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
                        obj.put("SiteVisitNo", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                //=========Double type quesiton ================\\
                if (ControlType[i].equalsIgnoreCase("Double")) {
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);
                    //======Remarks===============
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    //======EditText============
                    if (edtText.getText().toString().trim().length() == 0) {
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
        // Only a save with no blank visible question is posted. Otherwise the toast asks for the
        // missing answers and all entries stay on screen for another try.
        if (uploadingFalg == 0) {
            //SAVE THE DATA==================
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        } else {
            Toast.makeText(InspectionFormActivity1.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }

    }

    //====Show Alert for submit the Site Visit=====\\
    public void showAlert() {
        // Asks before the final submission. The positive button slot is labelled "Cancel" and only
        // closes the dialog, while the negative slot, labelled "OK", closes the activity and
        // starts SaveFinalSiteVisitAsy.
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
                        dialog.cancel();
                        finish();
                        SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                        savefinal.execute();

                    }
                });
        alertDialog.show();
    }

    //==============DisplaySaveQuestions============== \\
    private void DisplaySaveQuestions(ViewGroup ll) {
        // Pairs saved record i with row i by position. In the RadioGroup taken from that row, it
        // checks the button whose id equals Checked[i]; only the values 0 and 1 are acted on,
        // because the inner loop tries just those two.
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

    //Shows the row following the given question
    public void Show(String functionList, int i) {
        // The first character of functionList is dropped, and the rest is acted on only if it
        // contains "Q". Exactly one row, question i + 1, is made visible, however many entries the
        // list holds; que is used only for logging.
        System.out.println("List of Functions=>" + functionList);
        System.out.println("question index =>" + i);
        String functionText = functionList.substring(1);
        if (functionText.contains("Q")) {
            String[] que = functionText.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);
            rootView.get(i + 1);
            tb.setVisibility(View.VISIBLE);
        }
    }

    //Hides the row following the given question
    public void Hide(String functionList, int i) {
        // Mirror of Show: with the same "Q" test after the first character, only the row of
        // question i + 1 is set to GONE.
        System.out.println("List of Functions=>" + functionList);
        System.out.println("question index =>" + i);
        String functionText = functionList.substring(1);
        if (functionText.contains("Q")) {
            String[] que = functionText.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb = rootView.get(i + 1);
            rootView.get(i + 1);
            tb.setVisibility(View.GONE);
        }
    }

    //Spinner Value Selected POP uptable show its dependent questions================ \\
    public void DropDownShow(String functionList, int postion, int i) {
        // Unlike Show2, no leading character is dropped. Each comma-separated entry counts as one
        // row, and only the count matters: for example, "Q4,Q5" under question 3 shows rows 4 and
        // 5. This method only sets VISIBLE, so rows shown by an earlier choice stay shown.
        System.out.println("List of Functions=>" + functionList);
        System.out.println("Position =>" + postion);
        System.out.println("Ques position =>" + i);
        if (functionList.contains("Q")) {
            String[] que = functionList.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                TableRow tb = rootView.get(i + a);
                System.out.println("display =>" + i + a);
                tb.setVisibility(View.VISIBLE);
            }
        }

    }

    //Function to change Dependent Question value
    public void DropDownValueChange(String functionList, int postion, int i, String PositionVal, String val) {
        // For each of the N following rows, "@ParentID" in that row's ServicePath is replaced with
        // the selected value and the list is fetched asynchronously. For example,
        // "/List/@ParentID" with "7" becomes AppConstant.URL + "/List/7". Each of those rows gets
        // its own saved value.
        System.out.println("List of change=>" + functionList);
        System.out.println("drop Down Position =>" + postion);
        System.out.println("Ques index =>" + i);
        System.out.println("Ques index =>" + val);
        // Only the number of comma-separated entries decides which rows are refilled, and they are
        // the rows directly after question i. Each row's task runs on its own, so replies can
        // arrive in any order, but each one fills only its own QuestionIndex.
        if (functionList.contains("Q")) {
            String[] que = functionList.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                System.out.println("next row service path =>" + ServicePath[i + a]);
                //=====need to replace @ParentID -> PositionVal
                String TempURL = AppConstant.URL + ServicePath[i + a].replace("@ParentID", PositionVal);
                System.out.println("Temp URL==>" + TempURL);
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i + a, ValuesOfQuestion[i + a]);
                ja.execute();

            }
        }

    }

    //Radio Click, dependent questions show (Radio Yes)========== \\
    public void Show2(String functionList, int i) {
        // After the first character is dropped, the text is split on '|' into a show group and a
        // hide group, and each group's comma count gives a number of rows. For example, "Q5,Q6|Q7"
        // under question 3 shows rows 4 and 5 and hides row 6.
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>" + functionList);
        System.out.println("question index =>" + i);
        String functionText = functionList.substring(1);
        if (functionText.contains("Q")) {
            int pre = 0;
            // The limit of -1 keeps a trailing empty part, so "Q5,Q6|" gives an empty second group
            // that hides nothing. The text still needs a '|' for que[1] to exist.
            String[] que = functionText.split("[\\|]", -1);
            System.out.println("how much to show=>" + que[0]);
            if (que[0].contains("Q")) {
                String[] val = que[0].split("[\\,]");
                System.out.println("length=>" + val.length);
                pre = val.length;
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question show=>" + m);
                    TableRow tb = rootView.get(i + m);
                    rootView.get(i + m);
                    tb.setVisibility(View.VISIBLE);
                }

            }
            // The second group begins right after the first group's rows. If the first group has
            // no "Q", pre stays 0 and the second group starts at question i + 1.
            System.out.println("how much to show=>" + que[1]);
            if (que[1].contains("Q")) {
                String[] val = que[1].split("[\\,]");
                System.out.println("length==>" + val.length);
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question show=>" + m);
                    TableRow tb = rootView.get(pre + i + m);
                    rootView.get(pre + i + m);
                    tb.setVisibility(View.GONE);
                }
            }
        }

    }

    //Radio Click, dependent questions Hide (Radio No)========\\
    public void Hide2(String functionList, int i) {
        // Reverse of Show2 with the same format: the first group's rows are hidden and the second
        // group's rows are shown. With "Q5,Q6|Q7" under question 3, rows 4 and 5 become GONE and
        // row 6 becomes visible.
        String functionText = functionList.substring(1);
        if (functionText.contains("Q")) {
            int valInt = 0;
            String[] que = functionText.split("[\\|]", -1);
            System.out.println("how much to hide=>" + que[0]);
            if (que[0].contains("Q")) {
                String[] val = que[0].split("[\\,]");
                System.out.println("length=>" + val.length);
                valInt = val.length;
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i + m);
                    rootView.get(i + m);
                    tb.setVisibility(View.GONE);
                }

            }

            if (que[1].contains("Q")) {
                String[] val = que[1].split("[\\,]");
                System.out.println("length=>" + val.length);
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i + valInt + m);
                    rootView.get(i + valInt + m);
                    tb.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    //Radio Click, all dependent questions hidden (Radio NA)
    public void NA(String functionlist, int i) {
        // Uses the same two-group format as Show2 and Hide2, but hides the rows of both groups. It
        // is used for any radio option after the second.
        String functionText = functionlist.substring(1);
        if (functionText.contains("Q")) {
            int valInt = 0;
            String[] que = functionText.split("[\\|]", -1);
            System.out.println("how much to hide=>" + que[0]);
            if (que[0].contains("Q")) {
                String[] val = que[0].split("[\\,]");
                System.out.println("length=>" + val.length);
                valInt = val.length;
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i + m);
                    rootView.get(i + m);
                    tb.setVisibility(View.GONE);
                }
            }
            if (que[1].contains("Q")) {
                String[] val = que[1].split("[\\,]");
                System.out.println("length=>" + val.length);
                for (int m = 1; m <= val.length; m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i + valInt + m);
                    rootView.get(i + valInt + m);
                    tb.setVisibility(View.GONE);
                }
            }
        }
    }

    //==========Fill a dependent dropdown from its service path===========
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        /**
         * val is the saved answer of the target row and is used to preselect an option.
         * QuestionIndex is the rootView position of the row to fill, and TempURL is the full
         * request URL built by the caller.
         */
        String val;
        int QuestionIndex;
        String TempURL;

        public JsonAsyncFillDropDownData(String URL, int index, String val) {
            this.TempURL = URL;
            this.QuestionIndex = index;
            this.val = val;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = TempURL;
            System.out.println("URL=>" + URL);
            // onPostExecute treats a null result as a connection failure and shows the error
            // dialog.
            String responseFillDropDownData = ServiceConnection.GetAPI(URL);
            return responseFillDropDownData;

        }

        protected void onPostExecute(String responseEnquiry) {
           System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    // A JSON object with a "Data" array of entries, each with Text and Value, is
                    // expected. A missing key or a body that is not JSON throws and ends in
                    // Utils.showPopUp.
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>" + proposals.length());
                    // An empty "Data" array shows the popup and leaves the row's spinners as they
                    // were.
                    if (proposals==null||proposals.length()==0) {
                        Utils.showPopUp(InspectionFormActivity1.this);
                    } else {
                        if (proposals.length() > 0) {
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }
                            // The target row is found by position in rootView. It is read through
                            // the same child path as in loopQuestions: sp is child 0 of ln2, and
                            // the value spinner is the last child.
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
                            // New adapters replace both lists completely. The display texts and
                            // values stay paired by index, which is the pairing loopQuestions
                            // relies on when it copies sp's position onto sp1.
                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(InspectionFormActivity1.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(InspectionFormActivity1.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);
                            // An empty or "-1" saved value selects the first entry. Otherwise the
                            // entry whose Value equals val is chosen: for example, val "20" with
                            // values [10, 20] selects index 1, and a value that is not found gives
                            // -1, so the first entry is used.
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


                        } else {
                            System.out.println("Keep it as");
                        }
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

    //==========Get Site Visit Master ID==============================
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL is made of the proposal, the authentication key, the person and
            // AppConstant.NewSite, joined by '/'. The reply's "response" array lists the
            // site-visit records.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid
                    + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;
            String responseGetBAList = ServiceConnection.GetAPI(URL);
            return responseGetBAList;

        }

        @SuppressWarnings("deprecation")
        protected void onPostExecute(String responseEnquiry) {
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");
                    if (proposals==null||proposals.length()==0) {
                        Utils.showPopUp(InspectionFormActivity1.this);
                    } else {
                        System.out.println("query count=>" + proposals.length());
                        // The loop runs once and always reads element 0, so only the first
                        // site-visit record is used.
                        for (int i = 0; i < 1; i++) {
                            JSONObject c = proposals.getJSONObject(0);
                            // VisitedOn looks like "/Date(123+0000)/". The prefix is stripped and
                            // the text is cut at '+', which leaves "123" to be parsed as
                            // milliseconds. Text without '+' makes substring throw, and then the
                            // popup is shown, SiteVisitDateid is left unset and the questions are
                            // never requested.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            java.sql.Date myDate = new java.sql.Date(time);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            sdf.format(myDate);
                            // SiteVisitDateid must be stored before the question load starts,
                            // because that task builds its URL from it.
                            SiteVisitDateid = c.getInt("ID");
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();
                        }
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

    //==========Submit the final Site Visit===========
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL uses SiteVisitDateid, so this only makes sense after the site-visit list has
            // loaded.
            String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid
                    + "/" + AppConstant.AUTHENTICATION_KEY;
            String responseGetBAList = ServiceConnection.GetAPI(URL);
            return responseGetBAList;

        }

        protected void onPostExecute(String responseEnquiry2) {
            // Only a reply body equal to "true", in any case, counts as submitted. A null reply or
            // any other text shows the failure toast.
            if (responseEnquiry2 != null && responseEnquiry2.equalsIgnoreCase("true")) {
                Toast.makeText(InspectionFormActivity1.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(InspectionFormActivity1.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }

        }

    }

    //==========Load previously saved Site Visit data===========
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL includes SiteVisitDateid, so this load has to come after the site-visit
            // list.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid
                    + "/" + AppConstant.AUTHENTICATION_KEY + "/" + "1" + "/" + "0" + "/" + SiteVisitDateid + "/0/-1";
            String responseGetSiteVisitCheckListData = ServiceConnection.GetAPI(URL);
            return responseGetSiteVisitCheckListData;

        }

        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);
            if (responseEnquiry1 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    // This replaces the proposals field that the question master set.
                    // DisplaySaveQuestions then loops over this saved-data array.
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals==null||proposals.length()==0) {
                        Utils.showPopUp(InspectionFormActivity1.this);
                    } else {
                        // The five arrays are sized by the number of saved records. Checked,
                        // SiteVisitID and Value are read with getInt, so a value that is not an
                        // integer throws and leads to the popup.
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
                        // The saved state is applied only after all records parse without error.
                        DisplaySaveQuestions(main);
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

    //========== Save Site Visit data into master and details=========
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is shown in onPreExecute and dismissed in onPostExecute, so it stays
         * up for the whole post.
         */
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity1.this, "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            // The save is a POST to the checklist-master path, and the answers travel in the body,
            // not in the URL.
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            try {
                // The body carries an empty "error", the authentication key, the proposal ID and
                // the answer array under "response".
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                // jsonArray is read here on the background thread. loopQuestions fills it
                // completely before starting this task, and the next save attempt builds a new
                // array instead of changing this one.
                json.put("response",jsonArray);
            }catch(JSONException e1){}
            String resSubmitLdoData = ServiceConnection.PostAPI(URL,json.toString());
            return resSubmitLdoData;

        }

        /**
         * The raw reply is shown as a toast, and String.valueOf turns null into "null".
         * ProposalDetailActivity is opened whatever the reply, with the proposal ID and
         * SiteVisitFlag; this activity is not finished.
         */
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            Toast.makeText(InspectionFormActivity1.this, String.valueOf(responseEnquiry), Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(InspectionFormActivity1.this,ProposalDetailActivity.class);
            intent.putExtra("ProposalID",proposalid);
            intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
            startActivity(intent);
        }
    }

    //=============== Fill Inspectionform Question===========\\
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * A Text, Integer or Double row whose question text exactly equals one of these entries
         * stays visible even when the ParentID rule would hide it. Matching is case-sensitive,
         * which is why both spellings are listed.
         */
        String Direction[] = {"EAST", "East", "SOUTH", "South", "WEST", "West", "NORTH", "North"};

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is dismissed first thing in onPostExecute, before any parsing, so no
            // success or error path leaves it open.
            dialog = ProgressDialog.show(InspectionFormActivity1.this, "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {
            // The URL combines the AppConstant type, department, version and code values with the
            // proposal and SiteVisitDateid. It can only be built after the site-visit list has set
            // that ID.
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId
                    + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" + proposalid + "/" + SiteVisitDateid;
            String responseGetQustionMaster = ServiceConnection.GetAPI(URL);
            return responseGetQustionMaster;

        }

        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    System.out.println("responce val===>" + proposals);
                    // The "error" value is only logged, but a reply without that key throws and
                    // goes to the catch below.
                    String Error = jsonObj.getString("error");
                    System.out.println("Error val===>" + Error);
                    if (proposals==null||proposals.length()==0) {
                        Utils.showPopUp(InspectionFormActivity1.this);
                    } else {
                        // totalQueCount restarts at 0 and all the question arrays are reallocated
                        // to the new length. totalQueCount then grows by one for each row
                        // completed.
                        totalQueCount = 0;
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
                            RemarkVal[i]=c.getString("Remarks");
                            // An empty OnGround stays empty, which later hides the row's note. Any
                            // other text gets the "# " prefix.
                            if ((c.getString("OnGround")).equalsIgnoreCase("")) {
                                OnGround[i] = "";
                            } else {
                                OnGround[i] = "# " + c.getString("OnGround");
                            }

                        }
                        LinearLayout.LayoutParams dim = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        llnew = (LinearLayout) findViewById(R.id.invisiblelay);

                        // Each pass builds one row and appends it to both rootView and main. The
                        // row's position therefore equals i.
                        for (int i = 0; i < proposals.length(); i++) {
                            // prepare the TableRow
                            TableRow trow = new TableRow(InspectionFormActivity1.this);
                            TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(10, 2, 10, 6);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5, 5, 5, 5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The row id is the question index, the same value as its position in
                            // rootView and main.
                            trow.setId(i);
                            LinearLayout ln = new LinearLayout(InspectionFormActivity1.this);
                            ln.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout ln1 = new LinearLayout(InspectionFormActivity1.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);
                            ///==========display Question=======================
                            TextView tv = new TextView(InspectionFormActivity1.this);

                            // The width is in pixels. The question text is set 50 pixels narrower
                            // for small, normal and large screens, while xlarge keeps the default
                            // width.
                            Display display = getWindowManager().getDefaultDisplay();
                            final int width = display.getWidth();
                            System.out.println("Width==>" + width);
                            if (screenSize == 2) {
                                tv.setWidth(width - 50);
                            }
                            if (screenSize == 3) {
                                tv.setWidth(width - 50);
                            }

                            if (screenSize == 1) {
                                tv.setWidth(width - 50);
                            }
                            // A "lable" row shows plain text at 15sp without the "Q. " prefix. All
                            // other types are prefixed and shown at 13sp.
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

                            LinearLayout ln2 = new LinearLayout(InspectionFormActivity1.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            ln2.setWeightSum(1);
                            //============== load values from master =====
                            final int queval = i;
                            // These one-element arrays are replaced by split results only when
                            // OptionValues contains the markers. Otherwise the defaults stay in
                            // place.
                            String[] MainValuseparated = new String[1];
                            MainValuseparated[0]="HelloWorld";
                            String[] SecValuseparated = new String[1];
                            SecValuseparated[0]="HelloWorld";
                            String[] AnsValuseparated = new String[1];
                            AnsValuseparated[0]="HelloWorld";
                            //===========control type radio ===============================
                            if (ControlType[i].equalsIgnoreCase("Radio")) {
                                // OptionValues splits on "##" into an option part and a dependency
                                // part. The option part splits on "$" into display texts and
                                // values.
                                if (OptionValues[i].contains("##")) {
                                    final String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    System.out.println("First Part=>" + separated[0]);
                                    System.out.println("Second Part=>" + separated[1]);
                                    //check contains $ or not
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                        System.out.println("CurrentString1=>" + CurrentString1);
                                        System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                                        System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                                    }
                                    //Breaking two parts
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                    }
                                }
                                //======Radio Button Values===\\
                                final RadioGroup rg = new RadioGroup(InspectionFormActivity1.this);
                                // The group id is MasterCheckListId. Each button's id is its
                                // position m, which loopQuestions turns back into the sent value.
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);

                                // The display list drops its first character and splits on every
                                // single '|', unlike the Combo lists, which split on runs of '|'.
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                System.out.println("Main String=>" + MainValuseparated[0]);

                                String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                                System.out.println("length of DisplayValue=>" + DisplayValue.length);
                                final RadioButton[] rb = new RadioButton[DisplayValue.length];
                                for (int m = 0; m < DisplayValue.length; m++) {
                                    final int a = i;
                                    final int b = m;
                                    // Without a "Q" dependency part this is still the default
                                    // text, which contains no "Q", so clicking a button changes no
                                    // rows.
                                    final String SecValuseparated1 = SecValuseparated[0];
                                    rb[m] = new RadioButton(InspectionFormActivity1.this);
                                    rb[m].setText(DisplayValue[m]);
                                    rb[m].setId(m);
                                    rg.addView(rb[m]);
                                    rb[m].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // first option shows, second hides, any other marks NA
                                            if (b == 0) {
                                                Show2(SecValuseparated1, a);
                                            } else if (b == 1) {
                                                Hide2(SecValuseparated1, a);
                                            } else {
                                                NA(SecValuseparated1, a);
                                            }
                                        }

                                    });

                                }
                                //checked remaining value
                                for (int m = 0; m < rb.length; m++) {
                                    if (ValuesOfQuestion[i].equalsIgnoreCase(String.valueOf(m + 1))) {
                                        rb[m].setChecked(true);
                                    }
                                    rb[m].setTextSize(13);
                                }

                                // The group has a fixed size of 600 by 70 pixels and is placed at
                                // index 0 of ln2.
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600, 70));
                                ln2.addView(rg, 0);
                                // A dependent question (ParentID above 0) with no saved answer
                                // starts hidden, so loopQuestions skips it until a parent's
                                // handler shows it. One with a saved answer stays visible.
                                if ((ParentID[i] > 0) && (ValuesOfQuestion[i].equalsIgnoreCase(""))) {
                                    trow.setVisibility(View.GONE);

                                }
                            } else if (ControlType[i].equalsIgnoreCase("Combo")) {
                                //==========create spinner============
                                if (OptionValues[i].contains("##")) {
                                    final String CurrentString = OptionValues[i];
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
                                    //check contains Q or not
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                                    }
                                }
                                //====For the first spinner Value DisplayValue=====
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                //======First Spinner====================
                                final String[] Listval = AnsValuseparated;
                                final int QuePos = i;
                                final String val = SecValuseparated[0];
                                //======create a second spinner==========
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                                final Spinner sp = new Spinner(InspectionFormActivity1.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity1.this, android.R.layout.simple_list_item_activated_1, spinnerArray);

                                sp.setAdapter(spinnerArrayAdapter);
                                final Spinner sp1 = new Spinner(InspectionFormActivity1.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity1.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                sp1.setAdapter(spinnerArrayAdapter1);
                                sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view,
                                                               int position, long id) {
                                        ((TextView) parent.getChildAt(0)).setTextSize(13);
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        //=======check the value is it contains the Q or not
                                        if (val.contains("Q") && position < Listval.length) {
                                            String Listval1 = Listval[position];
                                            System.out.println("Selected Position=>" + position);
                                            DropDownShow(Listval1, position, QuePos);
                                        } else {
                                            System.out.println("===== No need to set listener====");
                                        }
                                        // sp1's item at the same position supplies the parent
                                        // value for the "@ParentID" replacement. For example,
                                        // values [5, 7] at position 1 give "7". The next
                                        // question's saved answer is passed along with it.
                                        if (DependentOnMe[QuePos].contains("Q")) {
                                            System.out.println("======Dependent Question===");
                                            String DependentQuestion = DependentOnMe[QuePos];
                                            String valueofIndexPosion = sp1.getItemAtPosition(position).toString();
                                            System.out.println("======valueofIndexPosion===" + valueofIndexPosion);
                                            DropDownValueChange(DependentQuestion, position, QuePos, valueofIndexPosion, ValuesOfQuestion[QuePos + 1]);
                                        } else {
                                            System.out.println("====== NO Dependent Question===");
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                sp.setLayoutParams(new LinearLayout.LayoutParams(520, 70));
                                sp1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));
                                // sp1 is never visible. It only keeps the values in step with sp's
                                // display texts.
                                sp1.setVisibility(View.GONE);
                                // sp goes at 0 and sp1 at 1 (last, or after an attachment icon);
                                // loopQuestions and JsonAsyncFillDropDownData read sp1 as the last.
                                ln2.addView(sp, 0);
                                ln2.addView(sp1, 1);
                                // A saved answer selects the matching value: for example, "30"
                                // with values [10, 30] selects index 1. An empty answer, "-1", or
                                // a value that is not found selects index 0.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    sp.setSelection(0);
                                } else if (ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
                                    sp.setSelection(0);
                                } else {
                                    String a = ValuesOfQuestion[i];
                                    System.out.println("Value==>" + a);
                                    int index = spinnerArrayValue.indexOf(a);
                                    System.out.println("index position==>" + index);
                                    sp.setSelection(Math.max(index, 0));
                                }
                                // The same ParentID rule as for Radio: a dependent Combo with no
                                // saved answer starts hidden.
                                if ((ParentID[i] > 0) && (ValuesOfQuestion[i].equalsIgnoreCase(""))) {
                                    trow.setVisibility(View.GONE);

                                }
                                //===========end of spinner =====================
                            } else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                                // The same "##" and "$" parsing as Combo. The display texts and
                                // values for the dialog come from the option part.
                                if (OptionValues[i].contains("##")) {
                                    final String CurrentString = OptionValues[i];
                                    String[] separated = CurrentString.split("##");
                                    System.out.println("First Part=>" + separated[0]);
                                    System.out.println("Second Part=>" + separated[1]);
                                    //check contains $ or not
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                        System.out.println("CurrentString1=>" + CurrentString1);
                                        System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                                        System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                                    }
                                    //Breaking two parts
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                                    }
                                    //check contains Q or not
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        String[] AnsValueseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>" + AnsValueseparated.length);
                                    }
                                }
                                //Main String
                                MainValuseparated[0] = MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                // The value list's position k pairs with display text k.
                                // loopQuestions uses the same pairing to turn picked texts back
                                // into values.
                                MainValuseparated[1] = MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                // popText shows the picked display texts joined by commas.
                                // loopQuestions reads this text, so it is the only store of the
                                // selection.
                                final TextView popText = new TextView(InspectionFormActivity1.this.getApplicationContext());
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);

                                popText.setKeyListener(null);
                                // An empty saved answer shows "Select", which the save check
                                // counts as blank. No ParentID rule hides this row type when it is
                                // built.
                                if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                                    popText.setText("Select");
                                } else {
                                    popText.setText(ValuesOfQuestion[i]);
                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // An option is shown as chosen when its value is one of the
                                    // ';'-separated saved values. For example, a saved "1;3" with
                                    // values [1, 2, 3] marks the first and third options.
                                    for (int r = 0; r < count; r++) {
                                        String compareval = spinnerArrayValue.get(r);
                                        if (Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)) {
                                            if (stringBuilder.length() != 0) {
                                                stringBuilder.append(",");
                                            }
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
                                //==========Dropdown indicator image==========\\
                                ImageView image = new ImageView(InspectionFormActivity1.this);
                                image.setImageResource(R.drawable.spinnertri);
                                // The indicator image is padded from the top: 46 pixels on normal
                                // screens, 24 on large screens and none on other sizes.
                                switch (screenSize) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0, 46, 0, 0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0, 24, 0, 0);

                                }
                                //=========adding imageview and popupview to another linearlayout
                                ln2.addView(popText, 0);
                                ln2.addView(image, 1);
                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog's options come from the display list, and
                                        // each time it opens it is rebuilt from the current text
                                        // of popText.
                                        CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity1.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];
                                        for (int r = 0; r < count; r++) {
                                            // Pre-checks the options whose texts are shown now.
                                            if (Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())) {
                                                is_checked[r] = true;
                                                System.out.println("=== contains===");
                                            } else {
                                                is_checked[r] = false;
                                                System.out.println("=== not contain===");
                                            }
                                        }
                                        // The click listener does nothing. The ListView keeps
                                        // track of the ticks, and OK reads them back from it.
                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                                            }
                                        });


                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // OK collects the ticked items in list order and
                                                // joins them with commas, which is the format
                                                // loopQuestions splits.
                                                ListView list = ((AlertDialog) dialog).getListView();
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for (int i = 0; i < list.getCount(); i++) {
                                                    boolean checked = list.isItemChecked(i);
                                                    if (checked) {
                                                        if (stringBuilder.length() > 0) stringBuilder.append(",");
                                                        stringBuilder.append(list.getItemAtPosition(i));
                                                    }
                                                }

                                                // With nothing ticked, the field becomes empty
                                                // rather than "Select". The save check counts both
                                                // as blank.
                                                if (stringBuilder.toString().trim().equals("")) {
                                                    popText.setText(stringBuilder);
                                                    stringBuilder.setLength(0);
                                                } else {
                                                    popText.setText(stringBuilder);
                                                }
                                            }
                                        });

                                        builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancel replaces any earlier picks with "Select",
                                                // so reopening the dialog pre-checks nothing.
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();
                                        alert.show();

                                    }
                                });


                            } else if (ControlType[i].equalsIgnoreCase("Text")) {
                                // The box sits at index 0 of ln2 and is filled with the saved
                                // answer, which loopQuestions sends as it is.
                                final EditText edt = new EditText(InspectionFormActivity1.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if ((ParentID[i] > 0) && (ValuesOfQuestion[i].equalsIgnoreCase(""))) {
                                    trow.setVisibility(View.GONE);

                                }
                                // A question text listed in Direction overrides the ParentID rule
                                // just above and keeps the row visible.
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Integer")) {
                                final EditText edt = new EditText(InspectionFormActivity1.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Only the number keyboard is enforced. The text is not parsed
                                // here or when saving.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if ((ParentID[i] > 0) && (ValuesOfQuestion[i].equalsIgnoreCase(""))) {
                                    trow.setVisibility(View.GONE);

                                }
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("Double")) {
                                final EditText edt = new EditText(InspectionFormActivity1.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Allows a decimal point. As with Integer, the value is sent as
                                // typed.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt, 0);
                                edt.setText(ValuesOfQuestion[i]);
                                if ((ParentID[i] > 0) && (ValuesOfQuestion[i].equalsIgnoreCase(""))) {
                                    trow.setVisibility(View.GONE);

                                }
                                if (Arrays.asList(Direction).contains(Question[i])) {
                                    trow.setVisibility(View.VISIBLE);
                                }

                            } else if (ControlType[i].equalsIgnoreCase("lable")) {
                                // A "lable" row hides its control area and gets a tinted
                                // background. It still receives the OnGround and remark layouts,
                                // hidden, so its child positions match every other row.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));

                                if ((ParentID[i] > 0) && (ValuesOfQuestion[i].equalsIgnoreCase(""))) {
                                    trow.setVisibility(View.GONE);

                                }
                            }

                            // attachment icon opens the image upload screen for this question
                            if (RecordSubType[i] > 0) {
                                // Final copies of the question and subtype for the click listener,
                                // which reads them after the loop has moved on.
                                final String Questionval = Question[i];
                                final int RecordSubTypeval = RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity1.this);
                                img.setImageResource(R.drawable.attachmenticon);

                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The upload screen receives the flow name,
                                        // SiteVisitDateid, proposal, person, the question prefixed
                                        // with "Q. ", and the subtype.
                                        Intent intent = new Intent(InspectionFormActivity1.this, ImageUploadActivity.class);
                                        intent.putExtra("ScreenFlow", "InspectionForm");
                                        intent.putExtra("SiteVisitID", SiteVisitDateid);
                                        intent.putExtra("ProposalID", proposalid);
                                        intent.putExtra("PersonID", personid);
                                        intent.putExtra("Question", "Q. " + Questionval);
                                        intent.putExtra("RecordSubType", RecordSubTypeval);
                                        startActivity(intent);

                                    }
                                });

                                // The icon is inserted at index 1, after the main control, which
                                // shifts any later child such as sp1 or the indicator image one
                                // place right.
                                ln2.addView(img, 1);
                            }
                            /////===========display value
                            LinearLayout ln3 = new LinearLayout(InspectionFormActivity1.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView ASPerPlan = new TextView(InspectionFormActivity1.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            // OnGround is parsed as HTML and wrapped in italics. Markup in the
                            // server text is therefore rendered, not shown as characters.
                            ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                            ASPerPlan.setWidth(700);
                            //====Hide this field
                            if (ControlType[i].equalsIgnoreCase("lable") || ((OnGround[i]).equalsIgnoreCase("")) || ((OnGround[i]).equalsIgnoreCase(" "))) {
                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan, 0);
                            //===========Display Remarks=========================
                            LinearLayout ln4 = new LinearLayout(InspectionFormActivity1.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);
                            TextView Remark = new TextView(InspectionFormActivity1.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(100);
                            ln4.addView(Remark, 0);
                            ////===========create Edit box==========\\
                            EditText edtRemark = new EditText(InspectionFormActivity1.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);
                           edtRemark.setPadding(5,0,0,0);
                           edtRemark.setText(RemarkVal[i]);
                            ln4.addView(edtRemark, 1);
                            // Hidden for "lable" rows but still added, so child 3 exists in every
                            // row.
                            if (ControlType[i].equalsIgnoreCase("lable")) {
                                ln4.setVisibility(View.GONE);
                            }

                            //=========add ln2 to ln linearLayout==========\\
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);
                            // The row is added to rootView and main together and then counted, so
                            // totalQueCount, rootView and main grow in step.
                            rootView.add(trow);
                            main.addView(trow);
                            totalQueCount++;

                        }
                    }
                } catch (Exception e) {
                    // An exception stops building at the current question. Rows already added stay
                    // on screen, and totalQueCount counts only those rows.
                    e.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity1.this);
                    System.out.println("====exception===" + e.toString());
                }
            } else {
                // A null reply means the question master could not be fetched. No rows are built,
                // so Save has nothing to check.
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
}
