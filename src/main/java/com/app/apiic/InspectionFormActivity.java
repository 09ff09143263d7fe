/*
 * Shows a site-visit inspection checklist for one proposal, one row per checklist item built at
 * run time, and saves the answers. Online, the visit list request sets the visit ids and then
 * starts the master request; offline, both steps read SQLite, and saved answers are merged in by
 * checklist id. Each row sits in main and rootView at its item's index in the shared per-question
 * arrays, and other code finds rows by that index, by offsets and by fixed child positions. Saving
 * reads the visible rows into a JSON array, which is posted only when no answer row is left empty.
 */
package com.app.apiic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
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

import com.app.autodcrofficial.ImageUploadActivity_Rest;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ServiceConnection;
import com.app.autodcrofficial.Utils;
import com.app.hmda.DatabaseHelper;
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
 * The intent must carry a non-null Mode extra, since onCreate compares it without a null check.
 * The FromPage extra is read whenever the SiteVisitFlag preference is 1. Proposalid, FileNo and
 * position pick the proposal and the entry of the site-visit list to open, and a missing
 * Proposalid or position defaults to 0.
 */
public class InspectionFormActivity extends AppCompatActivity {

    /**
     * proposalid and position come from the intent and personid from preferences. SiteVisitDateid
     * and siteVisitNo stay 0 until fillSiteVisitsListDetails reads them from the chosen visit, and
     * both go into every saved answer. radiobuttonval, dropdownval and uploadingFalg are scratch
     * values of loopQuestions; uploadingFalg counts unanswered visible rows and must end at 0 for
     * the save to be posted.
     */
    int proposalid,SiteVisitFlagval,SiteVisitDateid,siteVisitNo,radiobuttonval,uploadingFalg,dropdownval,personid,position;
    /**
     * responseValue is only printed by the save task. str_natureOfraod and str_WaterBodies200 hold
     * the display text last selected in the offline Combo rows whose MasterCheckListId is 116 and
     * 140.
     */
    String responseValue,responseEnquiry,responseEnquiry1,responseEnquiry2,BANO,mode,str_natureOfraod,str_WaterBodies200;
    Button save;
    TableLayout main;
    LinearLayout llnew;
    TextView textBA,loginName;
    /**
     * Text, Integer and Double rows whose Question equals one of these strings are made visible
     * even when their Visible flag is 0. The match is List.contains, which compares with equals
     * and so is case-sensitive; both spellings are therefore listed, and a Question such as "east"
     * or "EAST " would not match.
     */
    String[] Direction = { "EAST", "East", "SOUTH", "South","WEST", "West" , "NORTH", "North"  };
    /**
     * Holds the last parsed response array: the visit list, the checklist master or the saved
     * check-list data, depending on which step ran last. DisplaySaveQuestions loops over its
     * length, so it must be the saved-data array when that method runs.
     */
    JSONArray proposals = null;
    /**
     * Rows in creation order, so rootView.get(i) is the row of question i, the same row main holds
     * at child i. Hide2, Show2, DropDownShow and JsonAsyncFillDropDownData reach other rows only
     * through this list, by index plus an offset, and the list is only ever appended to.
     */
    ArrayList<TableRow> rootView = new ArrayList<>();
    /**
     * Opened in onCreate before any offline read. Offline mode loads the visit list and the
     * checklist master from it by proposal id, and the offline builder calls
     * updateData_UploadImageMand on it for checklist id 138.
     */
    DatabaseHelper autodcrDb;
    /**
     * Per-question arrays, all sized to the master item count and indexed like the rows. Each
     * builder allocates them afresh before it creates any row.
     */
    String[] Code, ControlType,OptionValues, Question, ValuesOfQuestion,OnGround,DependentOn,DependentOnMe,ServicePath,RemarkVal;
    /**
     * MasterCheckListId doubles as the RadioGroup id and is sent as SiteVisitID in each saved
     * answer. SiteVisitID, Value and Checked here are filled only by GetSiteVisitCheckListData;
     * the offline builder uses its own local SiteVisitID and Value arrays instead.
     */
    int[] MasterCheckListId, ParentID, SiteVisitID, Value,RecordSubType,RefId,Visible,Checked;
    /**
     * Number of master items whose RecordSubType is above 0, counted only by the offline builder,
     * which resets it to 0 first.
     */
    int RecordSubTypeCount = 0;
    /**
     * Number of master items, set before the rows are built; loopQuestions reads exactly this many
     * children of main.
     */
    int totalQueCount;
    /**
     * Answers of the last save attempt. loopQuestions replaces it on every tap, and
     * JsonAsyncSaveSiteVisitMaster reads the field in doInBackground, so the posted body is
     * whatever the field holds when the background step runs.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Validation patterns per question, filled only by the offline builder; an empty pattern means
     * the Text row gets no watcher.
     */
    String[] RegExp;
    /**
     * Remarks and descriptions of previously saved answers, filled only by
     * GetSiteVisitCheckListData.
     */
    String[] Remarks, Description;
    String ProposalType;
    String VisitOnDate;
    /**
     * Comma-joined display texts of the offline MultiSelectCombo row with MasterCheckListId 138,
     * taken from the saved answer at build time or from the last OK in its dialog.
     */
    String str_waterboby;
    /**
     * Reads the intent extras and preferences, picks the data source from Mode and sets up the
     * save button. The form itself is built afterwards: synchronously from SQLite in offline mode,
     * or by the chained network tasks otherwise, which fill the rows only when their replies
     * arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apiic_activity_inspection_form);
        // getSupportActionBar is used without a null check, so the activity's theme has to provide
        // an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.apiic_activitylogo);
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#ffffff'> APIIC OBPMS</font></b>"));
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        BANO = getIntent().getStringExtra("FileNo");
        // Index of the visit inside the GetSiteVisitsList response. fillSiteVisitsListDetails
        // reads that entry, so it has to be below the response length.
        position = getIntent().getIntExtra("position",0);
        System.out.println("position==>"+position);
        // Only compared when the site-visit flag is 1, and then it has to be non-null.
        String FromPage = getIntent().getStringExtra("FromPage");
        System.out.println("FromPage==>"+FromPage);
        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA = (TextView) findViewById(R.id.textBA);
        loginName = (TextView)findViewById(R.id.loginName);
        // PersonID goes into the visit list URL and into the image-upload extras;
        // Person_name_desig is only displayed.
        SharedPreferences myPrefspersonid = getSharedPreferences( "targetPrefs", Context.MODE_PRIVATE);
        personid = myPrefspersonid.getInt("PersonID", 0);
        loginName.setText(myPrefspersonid.getString("Person_name_desig", ""));
        SharedPreferences myProTypePrefs = getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE);
        ProposalType = myProTypePrefs.getString("ProposalType", "");
        // A SiteVisitFlag of 1 makes the form editable: the save button appears, and the offline
        // builder enables its inputs and attachment icons. Any other value, including a missing
        // preference read as 0, hides the save button and leaves the offline form read-only.
        SharedPreferences myFlagPrefs = getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE);
        SiteVisitFlagval = myFlagPrefs.getInt("SiteVisitFlag", 0);
        textBA.setText( BANO);
        mode = getIntent().getStringExtra("Mode");
        // columnname is called right after construction and before any query made by this class.
        autodcrDb = new DatabaseHelper(this);
        autodcrDb.columnname();
        // Offline reads everything from SQLite synchronously here. Any other Mode starts the
        // chain: the visit list task, which on success starts the checklist master task, whose
        // result builds the rows.
        if (mode.equalsIgnoreCase("Offline")) {
            getOfflineProposalDetailsDataFromSqlite();
        } else {
            JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList = new JsonAsyncGetSiteVisitList();
            jaJsonAsyncGetSiteVisitList.execute();
        }
        // The save button shows only when the flag is 1 and the screen was not opened from Permit;
        // the compare ignores case, so "permit" also hides it.
        if (SiteVisitFlagval == 1) {
            save.setVisibility(View.VISIBLE);
            if (FromPage.equalsIgnoreCase("Permit")) {
                save.setVisibility(View.GONE);
            }
        } else {
            save.setVisibility(View.GONE);
        }
        // Saving always goes through loopQuestions, which posts only when every visible answer row
        // is filled.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopQuestions(main);
            }
        });
    }
    /**
     * Builds one TableRow per checklist item from {"response": [...], "error": ...}. All
     * per-question arrays share index i with the row's position in main and rootView. Any
     * exception, from a missing key to a badly formed OptionValues, is caught here. The rows
     * built before it stay, the rest are not added, and the popup is shown.
     */
    private void fillSiteVisitMasterDetails(JSONObject jsonObj) {
        try {
            proposals = jsonObj.getJSONArray("response");
            // The value is discarded, but getString throws when the key is absent. A response
            // without an error key therefore goes to the catch and the popup, and no rows are
            // built.
            jsonObj.getString("error");
            // An empty list shows the popup and builds no rows, leaving totalQueCount and the
            // arrays as they were.
            if (proposals == null || proposals.length() == 0) {
                Utils.showPopUp(this);
            } else {
                // Set before any row exists. loopQuestions later reads this many children of main,
                // so the count and the rows have to match.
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
                // The first pass reads every key of every item before any view is created. One
                // item that lacks a key, or holds a value getInt cannot turn into an int, fails
                // the whole response, and no row is added.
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
                    // A non-empty OnGround gets a "# " prefix and is shown in italics under the
                    // control; an empty one stays empty, which later hides that line. Example: "12
                    // m" becomes "# 12 m".
                    if (c.getString("OnGround").equalsIgnoreCase("")) {
                        OnGround[i] = "";
                    } else {
                        OnGround[i] = "# " + c.getString("OnGround");
                    }
                }//End of for
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                llnew = (LinearLayout) findViewById(R.id.invisiblelay);
                // Second pass, one row per item. Each row holds a vertical ln whose children are,
                // in this order, ln1 with the question text, ln2 with the answer control, ln3 with
                // the on-ground note and ln4 with the remark. loopQuestions and
                // JsonAsyncFillDropDownData read ln2 at child 1 and ln4 at child 3, so that order
                // has to stay.
                for (int i = 0; i < proposals.length(); i++) {
                    TableRow trow = new TableRow(this);
                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    int leftMargin = 10;
                    int topMargin = 2;
                    int rightMargin = 10;
                    int bottomMargin = 6;
                    tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    trow.setLayoutParams(tableRowParams);
                    trow.setPadding(5, 5, 5, 5);
                    trow.setBackgroundColor(Color.parseColor("#ffffff"));
                    // Row ids repeat the row index, 0 to n-1; rows are found through rootView and
                    // main, never by id.
                    trow.setId(i);
                    LinearLayout ln = new LinearLayout(this);
                    ln.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout ln1 = new LinearLayout(this);
                    ln1.setOrientation(LinearLayout.HORIZONTAL);
                    TextView tv = new TextView(this);
                    tv.setWidth(700);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    tv.setLayoutParams(params);
                    // Labels show the Question alone. When RefId is above 0, the saved Value is
                    // appended after a dash, or shown alone when the Question is empty. Example:
                    // Question "Plot", Value "12A" and RefId 3 give "Plot-12A"; with Question ""
                    // they give "12A".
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
                        // Answerable rows get a "Q. " prefix and smaller text; the same prefix is
                        // sent with the question to the image-upload screen.
                        tv.setText("Q. " + Question[i]);
                        tv.setTextColor(Color.parseColor("#000000"));
                        tv.setTextSize(13);
                    }
                    ln1.addView(tv);
                    LinearLayout ln2 = new LinearLayout(this);
                    ln2.setOrientation(LinearLayout.HORIZONTAL);
                    ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    ln2.setWeightSum(1f);

                    // In Radio OptionValues, the part before "##" is split on '$'. Its first
                    // piece, split on '|', gives the labels at entries 1 and 2; entry 0 is
                    // whatever comes before the first '|'. Example: "#|Yes|No$v##..." gives the
                    // labels Yes and No. Without "##" and '$' the default one-element array stays,
                    // DisplayValue has a single entry, and reading entry 1 throws into the
                    // method's catch.
                    if (ControlType[i].equalsIgnoreCase("Radio")) {
                        String[] MainValuseparated = new String[] { "HelloWorld" };
                        String[] SecValuseparated = new String[] { "HelloWorld" };
                        if (OptionValues[i].contains("##")) {
                            String CurrentString = OptionValues[i];
                            String[] separated = CurrentString.split("##");
                            if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated = CurrentString1.split("[\\$]");
                            }
                            // The show/hide spec comes from the part after "##" only when that
                            // part contains a Q. It is split on '$' and has to hold at least one
                            // '$', because entry 1 is read for the log line.
                            if (separated[1].contains("Q")) {
                                SecValuseparated = separated[1].split("[\\$]");
                                System.out.println("SecValuseparated First Part=>"+ SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>"+ SecValuseparated[1]);
                            }
                        }
                        // Exactly two buttons, with ids 0 and 1 inside the group. loopQuestions
                        // turns a checked id of 0 into answer 1, any other checked id into 2, and
                        // no check into 0.
                        RadioButton[] rb = new RadioButton[2];
                        RadioGroup rg = new RadioGroup(this);
                        rg.setId(MasterCheckListId[i]);
                        rg.setOrientation(RadioGroup.HORIZONTAL);
                        for (int m = 0; m < 2; m++) {
                            // Each button captures the spec and the row index. When no Q spec was
                            // found, the captured text is the default "HelloWorld"; its tail after
                            // the first character has no Q, so Show2 and Hide2 then change
                            // nothing.
                            final String SecValuseparated1 = SecValuseparated[0];
                            final int a = i;
                            rb[m] = new RadioButton(this);
                            String[] DisplayValue = MainValuseparated[0].split("[\\|]");
                            // Tapping the first button runs Show2 and tapping the second runs
                            // Hide2, so the spec's two groups flip between shown and hidden with
                            // the answer. Checking a saved answer below runs neither, since only a
                            // click calls these listeners.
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
                            rg.addView(rb[m]);
                        }
                        // A saved "1" checks the first button and "2" the second, matching the
                        // values loopQuestions sends; anything else, such as "" or "0", leaves
                        // both unchecked.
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
                        // Visible 0 only sets the starting state. Show2, Hide2 and DropDownShow
                        // may change it later, and loopQuestions skips any row that is not visible
                        // when Save is tapped.
                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (ControlType[i].equalsIgnoreCase("Combo")) {
                        String[] MainValuseparated = new String[] { "HelloWorld" };
                        String[] SecValuseparated = new String[] { "HelloWorld" };
                        String[] AnsValuseparated = new String[] { "HelloWorld" };

                        // Combo OptionValues hold two '$' pieces before "##": the display texts
                        // and the values. Each piece has a leading character that is dropped, and
                        // its entries are joined by '|'. Example: "#Select|Road|Park$#-1|1|2##..."
                        // gives the texts [Select, Road, Park] and the values [-1, 1, 2], paired
                        // by position. Without "##" the default one-element array stays, and
                        // reading piece 1 below throws into the method's catch.
                        if (OptionValues[i].contains("##")) {
                            String CurrentString = OptionValues[i];
                            String[] separated = CurrentString.split("##");
                            if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated = CurrentString1.split("[\\$]");
                            }
                            if (separated[1].contains("Q")) {
                                SecValuseparated = separated[1].split("[\\$]");
                                System.out.println("SecValuseparated First Part=>"+ SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>"+ SecValuseparated[1]);
                            }
                            // Listval: after the first character is dropped and the rest is split
                            // on '|', entry k names the rows shown when option k is picked.
                            // Example: "#|Q5|Q5,Q6" gives ["", "Q5", "Q5,Q6"]. Option 0 shows
                            // nothing, option 1 the next row, option 2 the next two. split drops
                            // trailing empty entries, so an option past the end opens nothing.
                            if (SecValuseparated[0].contains("Q")) {
                                SecValuseparated[0] = SecValuseparated[0].substring(1);
                                AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>"+ AnsValuseparated.length);
                            }
                        }
                        MainValuseparated[0] = MainValuseparated[0].substring(1);
                        // Splitting on one or more '|' reads "a||b" as two entries, so an empty
                        // option cannot be listed. The text and value lists stay paired only when
                        // both have the same count.
                        List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                        MainValuseparated[1] = MainValuseparated[1].substring(1);
                        List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                        // Here ,we are creating a combo box
                        Spinner spinner = new Spinner(this);
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                                this,
                                android.R.layout.simple_list_item_activated_1,
                                spinnerArray);
                        spinner.setAdapter(spinnerArrayAdapter);
                        // Here ,we me creating another spinner, so that
                        // the values can be placed in this spinner and
                        // can be used to save the right value in JSON.
                        // The visibility of the spinner is set to gone.
                        Spinner spinner1 = new Spinner(this);
                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(
                                this,
                                android.R.layout.simple_list_item_activated_1,
                                spinnerArrayValue);
                        spinner1.setAdapter(spinnerArrayAdapter1);
                        // Listval, QuePos and val are captured as finals so that the listener sees
                        // this row's data; QuePos is the row index from which offsets are counted.
                        final String[] Listval = AnsValuseparated;

                        final int QuePos = i;
                        final String val = SecValuseparated[0];
                        // Runs for taps and for selections made in code, and restyles the shown
                        // item, a TextView from simple_list_item_activated_1, each time. It is the
                        // only place where a Combo opens rows or refills its dependents.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                                (((TextView) parent.getChildAt(0))).setTextSize(13);
                                (((TextView) parent.getChildAt(0))).setTextColor(Color.parseColor("#000000"));
                                // Opens the rows named for this position. The bound check skips
                                // positions past the end of Listval, and DropDownShow never hides
                                // rows that were opened for an earlier choice.
                                if (val.contains("Q") && position < Listval.length) {
                                    String Listval1 = Listval[position];
                                    System.out.println("Selected Position=>"+ position);
                                    DropDownShow(Listval1, position, QuePos);
                                } else {
                                    System.out.println("===== No need to set listener====");
                                }
                                // When DependentOnMe names rows, the value paired with the chosen
                                // text is read from the hidden value spinner at the same position.
                                // It is passed on as the parent value for the dependent rows'
                                // service paths. Example: position 2 of the values [-1, 1, 2]
                                // passes "2".
                                if (DependentOnMe[QuePos].contains("Q")) {
                                    System.out.println("======Dependent Question===");
                                    String DependentQuestion = DependentOnMe[QuePos];
                                    String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                    System.out.println("======valueofIndexPosion==="+ valueofIndexPosion);

                                    // Each refilled dependent row preselects its own saved answer.
                                    DropDownValueChange(DependentQuestion, position, QuePos,valueofIndexPosion, "");
                                } else {
                                    System.out.println("====== NO Dependent Question===");

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // Fixed pixel sizes; the hidden value spinner takes no space while it is
                        // GONE.
                        spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
                        spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));

                        // The value spinner stays hidden but has to remain child 1 of ln2, next to
                        // the shown spinner at child 0. loopQuestions syncs and reads it there,
                        // and JsonAsyncFillDropDownData replaces both adapters there.
                        spinner1.setVisibility(View.GONE);
                        ln2.addView(spinner, 0);
                        ln2.addView(spinner1, 1);

                        // "" and "-1" both mean no saved answer and select option 0. Any other
                        // value is looked up in the values list, and one not there selects
                        // option 0.
                        if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                            spinner.setSelection(0);
                        } else if ( ValuesOfQuestion[i].equalsIgnoreCase("-1")) {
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
                    }
                    else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                        //******************MultiSelectCombo***************************************************
                        final int queval=i;
                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }
                        String[] MainValuseparated = new String[] { "HelloWorld" };
                        String[] SecValuseparated = new String[] { "HelloWorld" };
                        String[] AnsValuseparated = new String[] { "HelloWorld" };
                        // Same two-piece layout as a Combo, with display texts and values before
                        // "##". The log lines read separated[1] and MainValuseparated[1], so the
                        // option text needs something after "##" and at least one '$' before it.
                        if (OptionValues[i].contains("##")) {
                            String CurrentString = OptionValues[i];
                            String[] separated = CurrentString.split("##");
                            System.out.println("First Part=>"+separated[0]);
                            System.out.println("Second Part=>"+separated[1]);
                            if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated = CurrentString1.split("[\\$]");
                                System.out.println("CurrentString1=>"+CurrentString1);
                                System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                                System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                            }
                            System.out.println("Second Part=>"+separated[1]);
                            if (separated[1].contains("Q")) {
                                SecValuseparated = separated[1].split("[\\$]");
                                System.out.println("SecValuseparated First Part=>"+ SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>"+ SecValuseparated[1]);
                            } else {
                                System.out.println("Not contains");
                            }
                            if (SecValuseparated[0].contains("Q")) {
                                SecValuseparated[0] = SecValuseparated[0].substring( 1);
                                AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                            }
                        }
                        // Display texts and values, paired by position. loopQuestions parses the
                        // same OptionValues again to map the shown texts back to values.
                        MainValuseparated[0] = MainValuseparated[0].substring(1);
                        final List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                        MainValuseparated[1] = MainValuseparated[1].substring(1);
                        final List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                        // The answer lives only in this text: "Select", an empty text, or display
                        // texts joined by commas. loopQuestions reads it back from child 0 of ln2,
                        // so nothing else may be inserted before it.
                        final TextView popText = new TextView(getApplicationContext());
                        popText.setWidth(530);
                        popText.setTextSize(13);
                        popText.setMaxHeight(75);

                        popText.setKeyListener(null);
                        // An empty saved answer shows "Select"; otherwise the saved ';'-joined
                        // values are turned into the matching display texts.
                        if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                            popText.setText("Select");
                        } else {
                            popText.setText(ValuesOfQuestion[i]);
                            int count=spinnerArray.size();
                            //current old values
                            StringBuilder stringBuilder =new StringBuilder();
                            for(int r=0;r<count;r++){
                                // Option r counts as chosen when its value is one of the
                                // ';'-joined saved values. Example: values [10, 20, 30] and a
                                // saved "10;30" with [Road, Park, Lake] show "Road,Lake".
                                String compareval=spinnerArrayValue.get(r);
                                if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval)){
                                    if(stringBuilder.length()!=0){
                                        stringBuilder.append(",");
                                    }
                                    stringBuilder.append(spinnerArray.get(r));
                                    System.out.println("=== contains===");
                                    System.out.println("=== stringBuilder==="+stringBuilder);
                                }else{
                                    System.out.println("=== not contain===");
                                }

                            }
                            // A saved answer whose values match no option leaves an empty text,
                            // which loopQuestions counts as unanswered.
                            popText.setText(stringBuilder);


                        }

                        popText.setTextColor(Color.parseColor("#000000"));
                        ImageView image=new ImageView(this);
                        image.setImageResource(R.drawable.spinnertri);
                        // The arrow image gets extra top padding only on normal and large screens,
                        // 46 and 24 pixels; other sizes get none.
                        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                        if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                            image.setPadding(0, 46, 0, 0);
                        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            image.setPadding(0, 24, 0, 0);
                        }
                        // popText goes at child 0 and the arrow at child 1 of ln2; an attachment
                        // icon, if any, is appended after them.
                        ln2.addView(popText, 0);
                        ln2.addView(image, 1);

                        popText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The ticks are rebuilt from the current text on every opening,
                                // so a choice confirmed with OK is ticked when the dialog is
                                // reopened.
                                CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                builderDialog.setTitle("Select Item");
                                int count = dialogList.length;
                                boolean[] is_checked = new boolean[count];
                                //current shown values
                                for(int r=0;r<count;r++){
                                    // "Select" and an empty text tick nothing unless an option
                                    // carries exactly that text, since the compare is exact and
                                    // case-sensitive.
                                    if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
                                        is_checked[r]=true;
                                        System.out.println("=== contains===");
                                    }else{
                                        is_checked[r]=false;
                                        System.out.println("=== not contain===");
                                    }

                                }
                                //#Displays Multichoice in a List Dialog box.
                                builderDialog.setMultiChoiceItems(dialogList,is_checked,new DialogInterface.OnMultiChoiceClickListener()
                                {

                                    // The dialog's list keeps the ticks itself, and the OK handler
                                    // reads them from the ListView, so nothing has to be recorded
                                    // here.
                                    @Override
                                    public void onClick(DialogInterface dialog, int item_position, boolean isChecked)
                                    {
                                    }
                                });
                                //#Positive Button Click of Dialog.
                                builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    // Builds the new text from the checked items in list order,
                                    // joined by commas. Example: ticking Lake and then Road for
                                    // the options [Road, Park, Lake] gives "Road,Lake".
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //#Get the ListView Instance.
                                        ListView selectedlistview =( (AlertDialog) dialog).getListView();
                                        //#StringBuilder to append them and populate textview.
                                        StringBuilder strBuilder = new StringBuilder();
                                        //#Loop through the listview and get checked items.
                                        for (int i = 0; i <selectedlistview.getCount(); i++)
                                        {
                                            //#Get the checked status of the current item.
                                            boolean checked = selectedlistview.isItemChecked(i);
                                            //#If selected add to textview.
                                            if(checked)
                                            {
                                                //#Check the index to insert separator.
                                                if (strBuilder.length() > 0)
                                                {
                                                    strBuilder.append(",");
                                                }
                                                strBuilder.append(selectedlistview.getItemAtPosition(i));
                                            }
                                        }
                                        //#Set the final string to the textview.
                                        if(strBuilder.toString().trim().equals("")){
                                            // Both branches set the built text. With nothing
                                            // ticked the text becomes empty, and loopQuestions
                                            // counts the row as unanswered.
                                            popText.setText(strBuilder);
                                            strBuilder.setLength(0);
                                        }else {
                                            popText.setText(strBuilder);
                                        }
                                    }
                                });
                                //#Negative Button
                                builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    // Cancel does not keep the earlier choice: it resets the text
                                    // to "Select", which also counts as unanswered when saving.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        popText.setText("Select");
                                    }
                                });
                                //#Show.
                                AlertDialog alert = builderDialog.create();
                                alert.show();
                            }
                        });
                        //*************************************************MultiSelectComboend*******************************************************
                    }else if (ControlType[i].equalsIgnoreCase("Text")) {
                        // Free text, prefilled with the saved answer. loopQuestions sends it as
                        // typed and counts an empty one as unanswered.
                        EditText edt = new EditText(this);
                        edt.setWidth(400);
                        edt.setTextSize(13);
                        ln2.addView(edt, 0);
                        edt.setText(ValuesOfQuestion[i]);
                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }
                        // Direction questions are shown even when Visible is 0, overriding the
                        // lines above.
                        if (Arrays.asList(Direction).contains(Question[i])) {
                            trow.setVisibility(View.VISIBLE);
                        }

                    } else if (ControlType[i].equalsIgnoreCase("Integer")) {
                        // Digits-only keyboard; the text is still sent as typed, and an empty
                        // field counts as unanswered.
                        EditText edt = new EditText(this);
                        edt.setWidth(530);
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
                    }
                    else if (ControlType[i].equalsIgnoreCase("Double")) {
                        EditText edt = new EditText(this);
                        edt.setWidth(530);
                        edt.setTextSize(13);
                        edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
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
                        // Labels hide the answer area and get a tinted background; they send
                        // nothing on save.
                        ln2.setVisibility(View.GONE);
                        trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }
                    }
                    // Items whose RecordSubType is above 0 get an attachment icon appended to ln2
                    // after the control, so the control's child positions do not move.
                    // SiteVisitDateid is read from the field when the icon is tapped.
                    if (RecordSubType[i] > 0) {
                        String Questionval = Question[i];
                        int RecordSubTypeval = RecordSubType[i];
                        //create the dynamic layout
                        ImageView img = new ImageView(this);
                        img.setImageResource(R.drawable.attachmenticon);
                        img.setPadding(10, 2, 0, 2);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity_Rest.class);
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
                    // The on-ground note is hidden for labels and whenever OnGround is empty; a
                    // non-empty note always carries the "# " prefix.
                    LinearLayout ln3 = new LinearLayout(this);
                    ln3.setOrientation(LinearLayout.HORIZONTAL);
                    TextView ASPerPlan = new TextView(this);
                    ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                    ASPerPlan.setTextSize(12);
                    ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                    ASPerPlan.setWidth(700);
                    if (ControlType[i].equalsIgnoreCase("lable")) {
                        ln3.setVisibility(View.GONE);
                    } else if (OnGround[i].equalsIgnoreCase("")) {
                        ln3.setVisibility(View.GONE);
                    } else if (OnGround[i].equalsIgnoreCase(" ")) {
                        ln3.setVisibility(View.GONE);
                    }
                    ln3.addView(ASPerPlan, 0);

                    // The remark label goes at child 0 and its EditText at child 1 of ln4.
                    // loopQuestions reads child 1 and sends it as Remarks for every answer row.
                    LinearLayout ln4 = new LinearLayout(this);
                    ln4.setOrientation(LinearLayout.HORIZONTAL);
                    TextView Remark = new TextView(this);
                    Remark.setTextSize(13);
                    Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                    Remark.setTextColor(Color.parseColor("#000000"));
                    Remark.setWidth(110);
                    ln4.addView(Remark, 0);
                    EditText edtRemark = new EditText(this);
                    edtRemark.setWidth(460);
                    edtRemark.setTextSize(13);
                    edtRemark.setText(RemarkVal[i]);
                    ln4.addView(edtRemark, 1);
                    if (ControlType[i].equalsIgnoreCase("lable")) {
                        ln4.setVisibility(View.GONE);
                    }
                    // This add order fixes the child indices 0 to 3 of ln that the save and refill
                    // code rely on.
                    ln.addView(ln1);
                    ln.addView(ln2);
                    ln.addView(ln3);
                    ln.addView(ln4);
                    trow.addView(ln);
                    // rootView and main receive the same row at the same index, which keeps
                    // rootView.get(i) and main.getChildAt(i) in step with question i.
                    rootView.add(trow);
                    main.addView(trow);
                }
            }
        } catch (final Exception e1) {
            // Every exception lands here, including index errors from a malformed OptionValues, so
            // the form stops with the popup instead of leaving the screen.
            e1.printStackTrace();
            Utils.showPopUp(this);
        }

    }
    /**
     * Collects the answers of the visible rows and saves them.
     */

    private void loopQuestions(ViewGroup ll) {

        // Each answer goes into jsonArray as one object. The control is found by fixed positions:
        // child 0 of the row is ln, child 1 of ln holds the control and child 3 of ln holds the
        // remark. The count and the array are reset on every tap, so an attempt stopped by a
        // missing answer leaves nothing behind for the next one.
        uploadingFalg=0;
        jsonArray = new JSONArray();

        for(int i=0; i< ll.getChildCount();i++){
            View child = ll.getChildAt(i);
        }

        // Child i of main is read as question i, and its ControlType decides how the control is
        // read. main has to hold only these rows, in order, for the casts below to reach the right
        // views.
        for(int i=0; i<totalQueCount;i++){
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // A hidden row is neither checked nor sent, so questions closed by another answer
            // never block the save.
            if(tr.getVisibility()==View.VISIBLE){
                if(ControlType[i].equalsIgnoreCase("lable")){

                }

                // A Combo answer is the value paired with the shown text: the hidden spinner is
                // moved to the same position and its item is parsed as an int. Example: with the
                // texts [Select, Road, Park] and the values [-1, 1, 2], choosing Road gives
                // position 1 and value 1. Each value entry has to be integer text for parseInt.
                if(ControlType[i].equalsIgnoreCase("Combo")){
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);
                    Spinner sp1 = (Spinner) ln2.getChildAt(1);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // A shown text of "Select", in any case, is taken as no answer without looking
                    // at the values.
                    if(sp.getSelectedItem().toString().equalsIgnoreCase("Select")){
                        dropdownval=-1;

                    }else{
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond=sp1.getSelectedItem().toString();
                        dropdownval= Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>"+dropdownval);
                    }
                    // -1 counts as unanswered whether it came from "Select" or from the value list
                    // itself.
                    if(dropdownval==-1){
                        uploadingFalg=uploadingFalg+1;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    // Every answer object has the same keys. SiteVisitID holds the checklist item
                    // id, SiteRecordId and SiteVisitNo identify the visit, Checked 0 and
                    // VerifiedFlag "0" are constant, and Remarks comes from the row's remark
                    // field.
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

                // A multi-select answer is rebuilt from its shown text. The text is split on
                // commas, and each option whose display text matches a piece, ignoring case, adds
                // its value. Values are joined by ';' in option order, not in shown order.
                // Example: "Lake,Road" with the options [Road, Park, Lake] and the values [10, 20,
                // 30] sends "10;30".
                if(ControlType[i].equalsIgnoreCase("MultiSelectCombo")){


                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);

                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);

                    TextView txt = (TextView) ln2.getChildAt(0);
                    String temp =txt.getText().toString();
                    String [] temValue = new String[] { "HelloWorld" };
                    // "Select" or an empty text gives one piece, which matches no option unless an
                    // option carries that text.
                    temValue=temp.split("[\\,]");


                    String[] MainValuseparated = new String[] { "HelloWorld" };
                    String[] SecValuseparated = new String[] { "HelloWorld" };
                    String[] AnsValuseparated = new String[] { "HelloWorld" };
                    // The option text is parsed exactly as when the row was built, so both places
                    // have to keep the same format.
                    if (OptionValues[i].contains("##")) {
                        String CurrentString = OptionValues[i];
                        String[] separated = CurrentString.split("##");
                        System.out.println("First Part=>"+separated[0]);
                        System.out.println("Second Part=>"+separated[1]);
                        if (separated[0].contains("$")) {
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>"+CurrentString1);
                            System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                        }
                    }
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    final List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    final List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                    // map the selected display texts to their values
                    StringBuilder stringBuilder =new StringBuilder();
                    for(int k=0;k<spinnerArray.size();k++){
                        for(int m=0;m<temValue.length;m++){
                            if(temValue[m].equalsIgnoreCase(spinnerArray.get(k))){
                                if(stringBuilder.length()!=0){
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }

                    }
                    System.out.println(" stringBuilder Value==>" + stringBuilder);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);


                    // A row with no matched value counts as unanswered.
                    if(stringBuilder.length()==0){
                        uploadingFalg=uploadingFalg+1;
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

                // The checked button id maps back to the codes used when building: no check gives
                // 0, the first button (id 0) gives 1 and the other gives 2. 0 counts as
                // unanswered.
                if(ControlType[i].equalsIgnoreCase("Radio")){
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    RadioGroup rg = (RadioGroup) ln2.getChildAt(0);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    if(rg.getCheckedRadioButtonId() == -1){
                        radiobuttonval=0;
                    }else if(rg.getCheckedRadioButtonId() == 0) {
                        radiobuttonval=1;

                    }else{
                        radiobuttonval=2;
                    }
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

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                // Text, Integer and Double rows all read the EditText at child 0 of ln2. Each
                // counts an empty value as unanswered and sends the text as entered.
                if(ControlType[i].equalsIgnoreCase("Text")){
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    EditText edtText = (EditText) ln2.getChildAt(0);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    if( edtText.getText().toString().equalsIgnoreCase("") ){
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                if(ControlType[i].equalsIgnoreCase("Integer")){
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                if(ControlType[i].equalsIgnoreCase("Double")){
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
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

            }

        }

        // The array is posted only when no visible answer row was empty. Otherwise a toast asks
        // for the rest, and nothing is sent.
        if(uploadingFalg==0){
            JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
            jsmaster.execute();
        }else{
            Toast.makeText(this, "Please fill all site visit questions...",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Asks before the final submit. The button labelled OK is set as the negative button and is
     * the one that submits: it closes the dialog, finishes this activity and then starts
     * SaveFinalSiteVisitAsy, whose result toasts use this activity as their context.
     */
    public void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        alertDialog.setMessage("Are you sure you want to submit site visit?");
        alertDialog.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();

                InspectionFormActivity.this.finish();
                SaveFinalSiteVisitAsy savefinal=new SaveFinalSiteVisitAsy();
                savefinal.execute();
            }
        });
        alertDialog.show();
    }
    /**
     * For row i, checks the button whose id equals Checked[i], so only the values 0 and 1 select
     * anything. It loops over proposals, which GetSiteVisitCheckListData has just set to the
     * saved-data array, so main has to hold at least that many rows.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {
        for(int i=0; i<proposals.length();i++){
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow) child;
            // for radio box selection
            RadioGroup rg = (RadioGroup) tr.getChildAt(1);
            for (int m = 0; m < 2; m++) {
                if (Checked[i] == m) {
                    rg.check(m);
                }
            }
        }

    }

    /**
     * First offline step. Reads the stored rows for this proposal and keeps column 5, the
     * site-visit list JSON, of the last row read; the other columns are only logged. When no row
     * is found, no form is built and the only message is the log line.
     */
    private void getOfflineProposalDetailsDataFromSqlite() {
        Cursor res = autodcrDb.getSpecificDataFromDetails(String.valueOf(proposalid));
        String sitevisitMasterobj="";
        if(res.getCount()==0) {
            System.out.println("Error-Nothing found");
            res.close();
            return;
        }

        StringBuffer buffer = new StringBuffer();
        while (res.moveToNext()) {
            String Id = res.getString(0);
            buffer.append("Id :"+ Id +"\n");
            String proposalid = res.getString(1);
            buffer.append("proposalid :"+ proposalid +"\n");
            String proposalstatus = res.getString(2);
            buffer.append("proposalstatus :"+ proposalstatus +"\n");
            String proposaltype = res.getString(3);
            buffer.append("proposaltype :"+ proposaltype +"\n");
            String detailsJson = res.getString(4);
            buffer.append("detailsJson :"+ detailsJson +"\n\n");
            sitevisitMasterobj = res.getString(5);
            buffer.append("sitevisitJson : "+ sitevisitMasterobj +"\n\n");
        }
        // The cursor is closed on both paths, before the JSON is parsed.
        res.close();

        JSONObject	siteVisitObj;
        try {
            // A list that is not valid JSON is only logged, and the form stays empty.
            siteVisitObj = new JSONObject(sitevisitMasterobj);
            // Sets the visit ids and, since Mode is Offline here, goes on to read the checklist
            // master from SQLite.
            fillSiteVisitsListDetails(siteVisitObj);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        System.out.println("Data==>"+buffer.toString());
    }

    /**
     * Hides only row i+1, whatever the spec names; the split is used only for the log. Needs a
     * spec whose tail after the first character contains a Q, and a row after i.
     */
    public void Hide(String List,int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s=List.substring(1);
        if(s.contains("Q")) {
            String [] que= s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            TableRow tb = rootView.get(i+1);
            tb=rootView.get(i+1);
            tb.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only row i+1, just as Hide hides it; the names in the spec are not counted.
     */
    public void Show(String List,int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);
        String s=List.substring(1);
        if(s.contains("Q")) {
            String [] que= s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            TableRow tb = rootView.get(i+1);
            tb=rootView.get(i+1);
            tb.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Makes visible as many rows after i as the spec has comma-separated entries; postion is only
     * logged. Example: "Q5,Q6" at i=2 shows rows 3 and 4. The names are never matched, so the
     * count has to fit inside rootView.
     */
    public void DropDownShow(String List,int postion,int i){
        System.out.println("List of Functions=>"+List);
        System.out.println("Position =>"+postion);
        System.out.println("Ques position =>"+i);
        if(List.contains("Q")) {
            String [] que= List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for(int a=1;a<=que.length;a++){
                TableRow tb = rootView.get(i+a);
                System.out.println("display =>"+i+a);
                tb=rootView.get(i+a);
                tb.setVisibility(View.VISIBLE);
            }
        }
    }
    // Reloads the dependent combo rows from their service path, with @ParentID replaced by the selected value
    public void DropDownValueChange(String List,int postion,int i,String PositionVal,String val){
        System.out.println("List of change=>"+List);
        System.out.println("drop Down Position =>"+postion);
        System.out.println("Ques index =>"+i);
        System.out.println("Ques index =>"+val);
        // One request is started per comma-separated entry, for rows i+1 to i+n. Example: List
        // "Q8,Q9" at i=4 with PositionVal "7" loads rows 5 and 6 from AppConstant.URL plus each
        // row's ServicePath, with "@ParentID" replaced by "7". postion and val are only logged.
        if(List.contains("Q")) {
            String [] que= List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for(int a=1;a<=que.length;a++){
                System.out.println("next row service path =>"+ServicePath[i+a]);
                String TempURL= AppConstant.URL+ServicePath[i+a].replace("@ParentID",PositionVal);
                System.out.println("Temp URL==>"+TempURL);
                // Each dependent row gets its own request, with its own saved answer as the
                // option to preselect.
                JsonAsyncFillDropDownData ja=new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
                ja.execute();
            }
        }
    }
    /////////////////////////////////////////////////////Offline PROPOSAL SITE_VISIT RECORD ID CODE STARTS HERE///////////////////////////////////////////////////////
    private void fillSiteVisitsListDetails(JSONObject jsonObj) {
        // Picks the visit chosen on the previous screen out of the site-visit list, then, in
        // offline mode, builds the form from the master data stored in SQLite.
        try {
            // Each entry of the visit list needs VisitedOn, ID and SiteVisitNumber.
            proposals = jsonObj.getJSONArray("response");
            System.out.println("query count=>"+proposals.length());
            // Every pass reads the same entry, the one at position, so the loop only repeats one
            // read. An empty list skips the loop and leaves both ids at 0, and a position past the
            // end throws a JSONException that is only logged here.
            for (int i = 0; i < proposals.length(); i++) {
                JSONObject c = proposals.getJSONObject(position);
                // VisitedOn has the form "/Date(ms+zone)/". The prefix is cut, the text before the
                // first '+' is parsed as epoch milliseconds, and the result is formatted as
                // dd-MM-yyyy. The value has to contain '+', because the substring ends there.
                String jsonDate = c.getString("VisitedOn");
                String results = jsonDate.replaceAll("^/Date\\(", "");
                results = results.substring(0, results.indexOf('+'));
                long time = Long.parseLong(results);
                Date myDate = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String date = sdf.format(myDate);

                // ID becomes SiteVisitDateid, which goes into the master URL, the final submit,
                // the attachment screen and every saved answer; SiteVisitNumber goes into every
                // answer.
                SiteVisitDateid = c.getInt("ID");
                siteVisitNo = c.getInt("SiteVisitNumber");
            }
            // Online, the caller starts the master request only after this returns, so the ids are
            // already set when it runs.
            if (mode.equalsIgnoreCase("Offline")) {
                getOfflineSiteVisitMasterDataFromSqlite();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //////////////////////////////////////////////Offline PROPOSAL SITE_VISIT RECORD ID CODE ENDS HERE///////////////////////////////////////////////////////

    /////////////////////////////////////////////////////Offline SITE VISIT DETAILS CODE STARTS HERE/////////////////////////////////////////////////////////////////
    private void getOfflineSiteVisitMasterDataFromSqlite() {
        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if(res.getCount()==0) {
            System.out.println("Error-Nothing found");
            res.close();
            return;
        }

        StringBuffer buffer = new StringBuffer();
        while (res.moveToNext()) {
            buffer.append("Id :"+ res.getString(0) +"\n");
            buffer.append("proposalid :"+ res.getString(1) +"\n");

            buffer.append("siteVisitMasterObj :"+ res.getString(2) +"\n");
            buffer.append("siteVisitMasterObj_out :"+ res.getString(3) +"\n");

            System.out.println("siteVisitMasterObj=>"+res.getString(2));
            System.out.println("out=>"+res.getString(3));
            JSONObject	siteVisitMasterObj;
            try {
                siteVisitMasterObj = new JSONObject(res.getString(2));
                // With no saved answers the online builder is used. The form then shows the
                // master's own Value and Remarks, and its inputs are not disabled for a read-only
                // visit.
                if(res.getString(3)==null){
                    fillSiteVisitMasterDetails(siteVisitMasterObj);
                }else{
                    String siteVisitMasterObj_out=res.getString(3);
                    System.out.println("siteVisitMasterObj_out==>"+siteVisitMasterObj_out.toString());
                    // Saved answers go to the offline builder, which merges them in by checklist
                    // id.
                    fillSiteVisitMasterDetails_offline(siteVisitMasterObj,siteVisitMasterObj_out);


                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        res.close();
        System.out.println("Data==>"+buffer.toString());
    }
    /**
     * Builds the form like fillSiteVisitMasterDetails, with these differences. Answers come from
     * jsonObj_Out, a JSON array of saved answers matched by checklist id, and RegExp is read and
     * applied to Text rows. Each input, remark and attachment icon is enabled only when
     * SiteVisitFlagval is 1, and the rows with checklist ids 116, 140 and 138 record their chosen
     * text. Only JSONException is caught, and an empty master builds nothing and shows no popup.
     */
    private void fillSiteVisitMasterDetails_offline(JSONObject jsonObj,String jsonObj_Out) {
        try {
            proposals = jsonObj.getJSONArray("response");
            // jsonObj_Out has to be the text of a JSON array; anything else throws before any row
            // is built.
            JSONArray proposals1 = new JSONArray(jsonObj_Out);
            System.out.println("responce val===>"+proposals);
            // The error value is only logged, but its key is required.
            String Error = jsonObj.getString("error");
            System.out.println("Error val===>"+Error);
            System.out.println("proposals1===>"+proposals1.length());
            if (proposals == null || proposals.length() == 0) {
            } else {
                // Same allocation as in the online builder, plus RegExp.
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
                RegExp = new String[proposals.length()];
                RefId = new int[proposals.length()];
                Visible = new int[proposals.length()];
                RecordSubTypeCount=0;
                for (int i = 0; i < proposals.length(); i++) {
                    JSONObject c = proposals.getJSONObject(i);
                    Code[i] = c.getString("Code");
                    ControlType[i] = c.getString("ControlType");
                    MasterCheckListId[i] = c.getInt("MasterCheckListId");
                    OptionValues[i] = c.getString("OptionValues");
                    ParentID[i] = c.getInt("ParentID");
                    Question[i] = c.getString("Question");
                    RecordSubType[i] = c.getInt("RecordSubType");
                    if(RecordSubType[i]>0){
                        RecordSubTypeCount=RecordSubTypeCount+1;
                    }
                    DependentOn[i] = c.getString("DependentOn");
                    DependentOnMe[i] = c.getString("DependentOnMe");
                    ServicePath[i] = c.getString("ServicePath");
                    RemarkVal[i] = c.getString("Remarks");
                    RegExp[i] = c.getString("RegExp");
                    RefId[i] = c.getInt("RefID");
                    Visible[i] = c.getInt("Visible");
                    if (c.getString("OnGround").equalsIgnoreCase("")) {
                        OnGround[i] = "";
                    } else {
                        OnGround[i] = "# " + c.getString("OnGround");
                    }

                }

                // Saved answers, in the order of jsonObj_Out; each one needs SiteVisitID, Value
                // and Remarks.
                int [] SiteVisitID = new int[proposals1.length()];
                String [] Value = new String[proposals1.length()];
                String [] Remark_val = new String[proposals1.length()];
                for (int i = 0; i < proposals1.length(); i++) {
                    JSONObject c = proposals1.getJSONObject(i);
                    SiteVisitID[i] = c.getInt("SiteVisitID");
                    Value[i] = c.getString("Value");
                    Remark_val[i] = c.getString("Remarks");
                    System.out.println("SiteVisitID==>"+SiteVisitID[i]);
                }

                // For each question the answers are scanned until one has the same checklist id. A
                // miss before the match writes empty strings, and the match overwrites them and
                // stops the scan. Example: the ids [101, 102] and one answer {102, "2"} give ""
                // for 101 and "2" for 102. With an empty answers array the scan never runs, so
                // ValuesOfQuestion keeps null entries and RemarkVal keeps the master Remarks.
                for(int i=0;i<proposals.length();i++){
                    for(int j=0;j<proposals1.length();j++){
                        if(MasterCheckListId[i]==SiteVisitID[j]){
                            ValuesOfQuestion[i]=Value[j];
                            RemarkVal[i]=Remark_val[j];
                            break;//don't continue lookup, if equal
                        }else{
                            ValuesOfQuestion[i] = "";
                            RemarkVal[i] = "";
                        }

                    }
                    System.out.println("ValuesOfQuestion==>"+i+"=="+ValuesOfQuestion[i]);
                }
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                for (int i = 0; i < proposals.length(); i++) {
                    System.out.println("Loop Value =>"+i);
                    TableRow trow = new TableRow(this);
                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    int leftMargin = 10;
                    int topMargin = 2;
                    int rightMargin = 10;
                    int bottomMargin = 6;
                    tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                    trow.setLayoutParams(tableRowParams);
                    trow.setPadding(5, 5, 5, 5);
                    trow.setBackgroundColor(Color.parseColor("#ffffff"));
                    trow.setId(i);

                    LinearLayout ln = new LinearLayout(this);
                    ln.setOrientation(LinearLayout.VERTICAL);
                    // Offline rows give ln a weight of 1 inside the row.
                    TableRow.LayoutParams lp=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,1f);
                    ln.setLayoutParams(lp);

                    LinearLayout ln1 = new LinearLayout(this);
                    ln1.setOrientation(LinearLayout.HORIZONTAL);
                    TextView tv = new TextView(this);
                    tv.setWidth(700);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    tv.setLayoutParams(params);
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
                        tv.setText("Q. " + Question[i]);
                        tv.setTextColor(Color.parseColor("#000000"));
                        tv.setTextSize(13);
                    }
                    ln1.addView(tv);
                    LinearLayout ln2 = new LinearLayout(this);
                    ln2.setOrientation(LinearLayout.HORIZONTAL);
                    ln2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    ln2.setWeightSum(1f);

                    if (ControlType[i].equalsIgnoreCase("Radio")) {
                        String[] MainValuseparated = new String[] { "HelloWorld" };
                        String[] SecValuseparated = new String[] { "HelloWorld" };
                        if (OptionValues[i].contains("##")) {
                            String CurrentString = OptionValues[i];
                            String[] separated = CurrentString.split("##");
                            if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated = CurrentString1.split("[\\$]");
                            }
                            if (separated[1].contains("Q")) {
                                SecValuseparated = separated[1].split("[\\$]");
                                System.out.println("SecValuseparated First Part=>"+ SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>"+ SecValuseparated[1]);
                            }
                        }
                        RadioButton[] rb = new RadioButton[2];
                        RadioGroup rg = new RadioGroup(this);
                        rg.setId(MasterCheckListId[i]);
                        rg.setOrientation(RadioGroup.HORIZONTAL);
                        for (int m = 0; m < 2; m++) {
                            final String SecValuseparated1 = SecValuseparated[0];
                            final int a = i;
                            rb[m] = new RadioButton(this);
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
                            // Radios stay tappable only on an editable visit; otherwise the saved
                            // answer is shown but cannot be changed.
                            if(SiteVisitFlagval==1){
                                rb[m].setClickable(true);
                            }else{
                                rb[m].setClickable(false);
                            }
                        }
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
                    }
                    else if (ControlType[i].equalsIgnoreCase("Combo")) {
                        String[] MainValuseparated = new String[] { "HelloWorld" };
                        String[] SecValuseparated = new String[] { "HelloWorld" };
                        String[] AnsValuseparated = new String[] { "HelloWorld" };

                        if (OptionValues[i].contains("##")) {
                            String CurrentString = OptionValues[i];
                            String[] separated = CurrentString.split("##");
                            if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated = CurrentString1.split("[\\$]");
                            }
                            if (separated[1].contains("Q")) {
                                SecValuseparated = separated[1].split("[\\$]");
                                System.out.println("SecValuseparated First Part=>"+ SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>"+ SecValuseparated[1]);
                            }
                            if (SecValuseparated[0].contains("Q")) {
                                SecValuseparated[0] = SecValuseparated[0].substring(1);
                                AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>"+ AnsValuseparated.length);
                            }
                        }
                        MainValuseparated[0] = MainValuseparated[0].substring(1);
                        List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                        MainValuseparated[1] = MainValuseparated[1].substring(1);
                        List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                        // Here ,we are creating a combo box
                        Spinner spinner = new Spinner(this);
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                                this,
                                android.R.layout.simple_list_item_activated_1,
                                spinnerArray);
                        spinner.setAdapter(spinnerArrayAdapter);
                        // Here ,we me creating another spinner, so that
                        // the values can be placed in this spinner and
                        // can be used to save the right value in JSON.
                        // The visibility of the spinner is set to gone.
                        Spinner spinner1 = new Spinner(this);
                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(
                                this,
                                android.R.layout.simple_list_item_activated_1,
                                spinnerArrayValue);
                        spinner1.setAdapter(spinnerArrayAdapter1);

                        System.out.println("Data bind to spinner====");
                        final String[] Listval = AnsValuseparated;
                        final int QuePos = i;
                        final String val = SecValuseparated[0];
                        // The chosen display text of checklist items 116 and 140 is kept in
                        // fields. At this point it is the first text, which the adapter just set
                        // selects, and the listener below replaces it on each selection.
                        if( MasterCheckListId[i]==116){
                            str_natureOfraod = spinner.getSelectedItem().toString();
                        }
                        if( MasterCheckListId[i]==140){
                            str_WaterBodies200 =spinner.getSelectedItem().toString();
                        }
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                                (((TextView) parent.getChildAt(0))).setTextSize(13);
                                (((TextView) parent.getChildAt(0))).setTextColor(Color.parseColor("#000000"));
                                if( MasterCheckListId[QuePos]==116){
                                    str_natureOfraod = spinnerArray.get(position);
                                }
                                if( MasterCheckListId[QuePos]==140){
                                    str_WaterBodies200 = spinnerArray.get(position);
                                }
                                // Opens the rows named for the selected position by counting its
                                // comma-separated entries.
                                if (val.contains("Q")) {
                                    String Listval1 = Listval[position];
                                    System.out.println("Selected Position=>"+ position);
                                    DropDownShow(Listval1, position, QuePos);
                                } else {
                                    System.out.println("===== No need to set listener====");
                                }
                                if (DependentOnMe[QuePos].contains("Q")) {
                                    System.out.println("======Dependent Question===");
                                    String DependentQuestion = DependentOnMe[QuePos];
                                    String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                    System.out.println("======valueofIndexPosion==="+ valueofIndexPosion);

                                    // The last argument, the next row's saved answer, is only
                                    // logged by DropDownValueChange; each refilled row preselects
                                    // its own saved answer.
                                    DropDownValueChange(DependentQuestion, position, QuePos,valueofIndexPosion, ValuesOfQuestion[(QuePos + 1)]);
                                } else {
                                    System.out.println("====== NO Dependent Question===");

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
                        spinner1.setLayoutParams(new LinearLayout.LayoutParams(200, 70));

                        spinner1.setVisibility(View.GONE);
                        ln2.addView(spinner, 0);
                        ln2.addView(spinner1, 1);

                        // "" and "-1" select the first option; any other saved value is looked up
                        // in the value list.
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
                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }
                        // A read-only visit disables the spinner, so its saved choice cannot be
                        // changed.
                        if(SiteVisitFlagval==1){
                            spinner.setEnabled(true);
                        }else{
                            spinner.setEnabled(false);
                        }

                    }
                    else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                        //******************MultiSelectCombo***************************************************
                        final int queval=i;
                        String[] MainValuseparated = new String[] { "HelloWorld" };
                        String[] SecValuseparated = new String[] { "HelloWorld" };
                        String[] AnsValuseparated = new String[] { "HelloWorld" };
                        if (OptionValues[i].contains("##")) {
                            String CurrentString = OptionValues[i];
                            String[] separated = CurrentString.split("##");
                            System.out.println("First Part=>"+separated[0]);
                            System.out.println("Second Part=>"+separated[1]);
                            if (separated[0].contains("$")) {
                                String CurrentString1 = separated[0];
                                MainValuseparated = CurrentString1.split("[\\$]");
                                System.out.println("CurrentString1=>"+CurrentString1);
                                System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                                System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                            }
                            System.out.println("Second Part=>"+separated[1]);
                            if (separated[1].contains("Q")) {
                                SecValuseparated = separated[1].split("[\\$]");
                                System.out.println("SecValuseparated First Part=>"+ SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>"+ SecValuseparated[1]);
                            } else {
                                System.out.println("Not contains");
                            }
                            if (SecValuseparated[0].contains("Q")) {
                                SecValuseparated[0] = SecValuseparated[0].substring( 1);
                                AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                            }
                        }
                        MainValuseparated[0] = MainValuseparated[0].substring(1);
                        final List<String> spinnerArray =  Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                        MainValuseparated[1] = MainValuseparated[1].substring(1);
                        final List<String> spinnerArrayValue =  Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                        final TextView popText = new TextView(getApplicationContext());
                        popText.setWidth(530);
                        popText.setTextSize(13);
                        popText.setMaxHeight(75);

                        popText.setKeyListener(null);
                        if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                            popText.setText("Select");
                        } else {
                            popText.setText(ValuesOfQuestion[i]);
                            int count=spinnerArray.size();
                            //current old values
                            StringBuilder stringBuilder =new StringBuilder();
                            // Offline saved multi-select answers are matched by option position
                            // written as text: option r counts as chosen when the saved string
                            // contains the digits of r. Example: a saved "0;2" with the options
                            // [Road, Park, Lake] shows "Road,Lake". The online builder matches
                            // option values instead.
                            for(int r=0;r<count;r++){
                                // compare position values send side
                                String compareval=""+r;
                                if(ValuesOfQuestion[queval].contains(compareval)){
                                    if(stringBuilder.length()!=0){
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
                            // question 138: clear the mandatory image upload flag when no water bodies are selected
                            if(MasterCheckListId[i]==138){
                                str_waterboby=stringBuilder.toString();
                                if(  !str_waterboby.contains("Water bodies") ){
                                    autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid),String.valueOf("138"),"0");
                                }
                            }


                        }

                        popText.setTextColor(Color.parseColor("#000000"));
                        ImageView image=new ImageView(this);
                        image.setImageResource(R.drawable.spinnertri);
                        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                        if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                            image.setPadding(0, 46, 0, 0);
                        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            image.setPadding(0, 24, 0, 0);
                        }
                        ln2.addView(popText, 0);
                        ln2.addView(image, 1);

                        popText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                builderDialog.setTitle("Select Item");
                                int count = dialogList.length;
                                boolean[] is_checked = new boolean[count];
                                //current shown values
                                for(int r=0;r<count;r++){
                                    if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString())){
                                        is_checked[r]=true;
                                        System.out.println("=== contains===");
                                    }else{
                                        is_checked[r]=false;
                                        System.out.println("=== not contain===");
                                    }

                                }
                                //#Displays Multichoice in a List Dialog box.
                                builderDialog.setMultiChoiceItems(dialogList,is_checked,new DialogInterface.OnMultiChoiceClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int item_position, boolean isChecked)
                                    {
                                    }
                                });
                                //#Positive Button Click of Dialog.
                                builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //#Get the ListView Instance.
                                        ListView selectedlistview =( (AlertDialog) dialog).getListView();
                                        //#StringBuilder to append them and populate textview.
                                        StringBuilder strBuilder = new StringBuilder();
                                        //#Loop through the listview and get checked items.
                                        for (int i = 0; i <selectedlistview.getCount(); i++)
                                        {
                                            //#Get the checked status of the current item.
                                            boolean checked = selectedlistview.isItemChecked(i);
                                            //#If selected add to textview.
                                            if(checked)
                                            {
                                                //#Check the index to insert separator.
                                                if (strBuilder.length() > 0)
                                                {
                                                    strBuilder.append(",");
                                                }
                                                strBuilder.append(selectedlistview.getItemAtPosition(i));
                                            }
                                        }
                                        //#Set the final string to the textview.
                                        if(strBuilder.toString().trim().equals("")){
                                            popText.setText(strBuilder);
                                            strBuilder.setLength(0);
                                        }else {
                                            popText.setText(strBuilder);
                                            // question 138: clear the mandatory image upload flag when no water bodies are selected
                                            if(MasterCheckListId[queval]==138){
                                                str_waterboby=strBuilder.toString();
                                                if(  !str_waterboby.contains("Water bodies") ){
                                                    autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid),String.valueOf("138"),"0");
                                                }
                                            }
                                        }
                                    }
                                });
                                //#Negative Button
                                builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        popText.setText("Select");
                                    }
                                });
                                //#Show.
                                AlertDialog alert = builderDialog.create();
                                alert.show();
                            }
                        });
                        // On a read-only visit the text cannot be tapped, so the dialog never
                        // opens.
                        if(SiteVisitFlagval==1){
                            popText.setEnabled(true);
                        }else{
                            popText.setEnabled(false);
                        }
                        //*************************************************MultiSelectComboend*******************************************************
                    }
                    else if (ControlType[i].equalsIgnoreCase("Text")) {
                        EditText edt = new EditText(this);
                        edt.setWidth(530);
                        edt.setTextSize(13);
                        ln2.addView(edt, 0);
                        edt.setText(ValuesOfQuestion[i]);
                        final int val=i;
                        // With a non-empty pattern, each edit is checked against the whole text
                        // with String.matches. On a mismatch a toast shows and the last character
                        // is dropped; that setText runs this watcher again, so characters keep
                        // dropping until the text matches or is empty. Example: the pattern
                        // "[0-9]*" and the typed "12a" become "12", which matches and stops the
                        // loop.
                        if( !RegExp[i].equalsIgnoreCase("")){
                            edt.addTextChangedListener(new TextWatcher() {
                                public void  onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
                                }
                                public void  beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
                                }
                                public void  afterTextChanged(Editable s) {
                                    //Reg Expreesion validation
                                    if( !edt.getText().toString().matches(RegExp[val]) ){
                                        Toast.makeText(getApplicationContext(),"Invalid Inputs..",Toast.LENGTH_SHORT).show();
                                        // this will show popup  for  each input
                                        String temp=edt.getText().toString();
                                        String temp1="";
                                        System.out.println("=== temp=====>"+temp);
                                        // A rejected "0" is set back unchanged while the watcher
                                        // is removed; with the watcher attached, the same text
                                        // would fail the pattern again and repeat without end. An
                                        // empty text is left as it is.
                                        if( temp.equalsIgnoreCase("0")){
                                            temp1=temp;
                                            edt.removeTextChangedListener(this);
                                            edt.setText(temp1);
                                            edt.addTextChangedListener(this);
                                        }else if(temp.equalsIgnoreCase("")){

                                        }else{
                                            temp1 =temp.substring(0, temp.length()-1);
                                            edt.setText(temp1);
                                        }

                                    }
                                }
                            });
                        }

                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }

                        if (Arrays.asList(Direction).contains(Question[i])) {
                            trow.setVisibility(View.VISIBLE);
                        }

                        // Inputs follow the visit's editable flag, as every other control in this
                        // builder does.
                        if(SiteVisitFlagval==1){
                            edt.setEnabled(true);
                        }else{
                            edt.setEnabled(false);
                        }

                    }
                    else if (ControlType[i].equalsIgnoreCase("Integer")) {
                        EditText edt = new EditText(this);
                        edt.setWidth(530);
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

                        if(SiteVisitFlagval==1){
                            edt.setEnabled(true);
                        }else{
                            edt.setEnabled(false);
                        }

                    }
                    else if (ControlType[i].equalsIgnoreCase("Double")) {
                        EditText edt = new EditText(this);
                        edt.setWidth(530);
                        edt.setTextSize(13);
                        edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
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

                        if(SiteVisitFlagval==1){
                            edt.setEnabled(true);
                        }else{
                            edt.setEnabled(false);
                        }

                    } else if (ControlType[i].equalsIgnoreCase("lable")) {
                        ln2.setVisibility(View.GONE);
                        trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }
                    }



                    if (RecordSubType[i] > 0) {
                        System.out.println("=====fillSiteVisitMasterDetails");
                        String Questionval = Question[i];
                        int RecordSubTypeval = RecordSubType[i];
                        //create the dynamic layout
                        ImageView img = new ImageView(this);
                        img.setImageResource(R.drawable.attachmenticon);
                        img.setPadding(10, 2, 0, 2);
                        // The attachment icon shows only on an editable visit; this intent also
                        // carries the file number as Proposalno.
                        if(SiteVisitFlagval==1){
                            img.setVisibility(View.VISIBLE);
                        }else{
                            img.setVisibility(View.GONE);
                        }
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity_Rest.class);
                                intent.putExtra("ScreenFlow", "InspectionForm");
                                intent.putExtra("SiteVisitID",  SiteVisitDateid);
                                intent.putExtra("ProposalID",  proposalid);
                                intent.putExtra("PersonID", personid);
                                intent.putExtra("Question", "Q. " + Questionval);
                                intent.putExtra("RecordSubType", RecordSubTypeval);
                                intent.putExtra("Proposalno", BANO);
                                 startActivity(intent);
                            }
                        });
                        // Appended last, so in a Combo row the hidden value spinner stays at index 1,
                        // where loopQuestions and JsonAsyncFillDropDownData look for it.
                        ln2.addView(img);
                    }
                    LinearLayout ln3 = new LinearLayout(this);
                    ln3.setOrientation(LinearLayout.HORIZONTAL);
                    TextView ASPerPlan = new TextView(this);
                    ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                    ASPerPlan.setTextSize(12);
                    ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));
                    ASPerPlan.setWidth(700);
                    if (ControlType[i].equalsIgnoreCase("lable")) {
                        ln3.setVisibility(View.GONE);
                    } else if (OnGround[i].equalsIgnoreCase("")) {
                        ln3.setVisibility(View.GONE);
                    } else if (OnGround[i].equalsIgnoreCase(" ")) {
                        ln3.setVisibility(View.GONE);
                    }
                    ln3.addView(ASPerPlan, 0);

                    LinearLayout ln4 = new LinearLayout(this);
                    ln4.setOrientation(LinearLayout.HORIZONTAL);
                    TextView Remark = new TextView(this);
                    Remark.setTextSize(13);
                    Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                    Remark.setTextColor(Color.parseColor("#000000"));
                    Remark.setWidth(100);
                    ln4.addView(Remark, 0);
                    EditText edtRemark = new EditText(this);
                    edtRemark.setWidth(460);
                    edtRemark.setTextSize(13);
                    edtRemark.setPadding(5, 0, 0, 0);
                    edtRemark.setText(RemarkVal[i]);
                    // Remarks can be edited only when the visit can.
                    if(SiteVisitFlagval==1){
                        edtRemark.setEnabled(true);
                    }else{
                        edtRemark.setEnabled(false);
                    }
                    ln4.addView(edtRemark, 1);
                    if (ControlType[i].equalsIgnoreCase("lable")) {
                        ln4.setVisibility(View.GONE);
                    }
                    ln.addView(ln1);
                    ln.addView(ln2);
                    ln.addView(ln3);
                    ln.addView(ln4);
                    trow.addView(ln);
                    rootView.add(trow);
                    main.addView(trow);

                }//end of for
            }
        } catch (final JSONException e1) {
            // Only JSON errors are caught here; other exceptions, such as index errors from a
            // malformed OptionValues, pass on to the caller.
            e1.printStackTrace();
        }
    }


    /**
     * Hide2 runs when the second button of a Radio row is tapped. List is that row's
     * SecValuseparated[0]. Its first character is dropped and the rest is split on '|': group 0
     * names the rows to hide and group 1 the rows to show. Only the number of comma-separated
     * names in each group is used, never the names. Rows are found by their offset after row i.
     * Example: List "#Q5,Q6|Q7" at i=3 gives the groups "Q5,Q6" and "Q7", so rows 4 and 5 are
     * hidden and row 6 is shown. With nothing after the '|' there is no second group.
     */
    public void Hide2(String List,int i){
        String s=List.substring(1);
        if(s.contains("Q")) {
            String [] que= s.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            // for dependent questions
            int valInt=0;
            if(que[0].length()>0&&que[0].contains("Q")){
                String[] val = que[0].split("[\\,]");
                System.out.println("Hide2 length==>"+val.length);
                valInt=val.length;
                for(int m=1;m<=val.length;m++){
                    System.out.println("question Hide=>"+m);
                TableRow tb = rootView.get(i+m);
                tb=rootView.get(i+m);
                tb.setVisibility(View.GONE);
                }
            }
            if(que.length>1&&que[1].length()>0&&que[1].contains("Q")) {
                String[] val1 = que[1].split("[\\,]");
                System.out.println("Hide2 length=>" + val1.length);
                for (int m = 1; m <= val1.length; m++) {
                    System.out.println("question Hide=>" + m);
                    TableRow tb = rootView.get(i + valInt+m);
                    tb = rootView.get(i + valInt+m);
                    tb.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Mirror of Hide2, run by the first button of a Radio row. Group 0 of the spec names the rows
     * to show, and group 1, counted after group 0, the rows to hide. Example: "#Q5,Q6|Q7" at i=3
     * shows rows 4 and 5 and hides row 6. Rows are found by offset only, so each group's count has
     * to fit inside rootView.
     */
    public void Show2(String List,int i){
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        String s=List.substring(1);
        if(s.contains("Q")) {
            String [] que= s.split("[\\|]");
            System.out.println("how much to show=>"+que[0]);


            System.out.println("how much to show length=>"+que[0].length());
            // for dependent questions
            int pre=0;
            if(que[0].length()>0&&que[0].contains("Q")){
                String[] val = que[0].split("[\\,]");
                System.out.println("Show2 length==>"+val.length);
                 pre=val.length;
                for(int m=1;m<=val.length;m++){
                    System.out.println("question show=>"+m);
                    TableRow tb = rootView.get(i + m);
                    tb=rootView.get(i + m);
                    tb.setVisibility(View.VISIBLE);

                }
            }

            if(que.length>1&&que[1].length()>0&&que[1].contains("Q")) {
                String[] val1 = que[1].split("[\\,]");
                System.out.println("Show2 length=>" + val1.length);
                for (int m = 1; m <= val1.length; m++) {
                    System.out.println("question show=>" + m);
                    TableRow tb = rootView.get(i + pre+m);
                    tb = rootView.get(i + pre+m);
                    tb.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * First online step. The request runs off the main thread, and its string result is handled in
     * onPostExecute on the main thread. A non-empty list sets the visit ids first and only then
     * starts the master request, which needs SiteVisitDateid in its URL.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            // The path segments are the proposal id, the shared key, the person id and a constant.
            final String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/"
                    + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/"
                    + personid + "/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry) {
            JSONObject jsonObj = null;
            // This local array hides the field; fillSiteVisitsListDetails sets the field itself.
            JSONArray proposals = null;
            if (responseEnquiry != null) {
                try {
                    jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");
                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(InspectionFormActivity.this);
                    } else {

                        fillSiteVisitsListDetails(jsonObj);
                        //get the Questions list
                        JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                        jaJsonAsyncGetQueryList.execute();

                    }

                } catch (final Exception e1) {
                    // Any failure, from a body that is not JSON to an error thrown by
                    // fillSiteVisitsListDetails, shows the popup and stops the chain.
                    Utils.showPopUp(InspectionFormActivity.this);

                }

            } else {
                // A null result shows an error dialog, and the master request is never started.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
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
     * Final submit for the visit. Only a body equal to "true", ignoring case, counts as success;
     * any other body, null included, shows the not-submitted toast.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {


        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {

            // The path segments are the proposal id, the visit's record id and the shared key.
            final String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/"
                    + proposalid + "/" + SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry2) {
            if ("true".equalsIgnoreCase(responseEnquiry2)) {
                Toast.makeText(InspectionFormActivity.this,"Site Visit Submitted.",
                        Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(InspectionFormActivity.this,"Site Visit Not Submitted.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Second online step: shows a progress dialog, fetches the checklist master and builds the
     * rows from it. The dialog is dismissed before the body is parsed, so a parse failure still
     * clears it.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String[] Direction = {"EAST", "East", "SOUTH", "South", "WEST", "West", "NORTH", "North"};

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  >" + "<big>" + "Loading Inspection Form..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        protected String doInBackground(String... params) {

            // The master request puts SiteVisitDateid in its path as it stands when doInBackground
            // runs. In online mode it is started once the site-visit list has set it.
            final String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" + proposalid +"/"+SiteVisitDateid;
            System.out.println("URL==>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            dialog.dismiss();
            JSONObject jsonObj = null;
            if (responseEnquiry != null) {
                try {
                    // Only a body that is not a JSON object reaches this catch. Failures inside
                    // fillSiteVisitMasterDetails are reported there.
                    jsonObj = new JSONObject(responseEnquiry);
                    fillSiteVisitMasterDetails(jsonObj);
                } catch (final Exception e1) {
                    e1.printStackTrace();
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                // A null result shows the error dialog, and no rows are built.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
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
    //Drop Down data fill
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {
        String TempURL;int QuestionIndex;String val;
        public JsonAsyncFillDropDownData(String TempURL, int QuestionIndex,  String val) {
            this.TempURL=TempURL;
            this.QuestionIndex=QuestionIndex;
            this.val=val;
        } @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String doInBackground(String... params) {

            final String URL = TempURL;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            JSONObject jsonObj = null;
            JSONArray proposals = null;
            if (responseEnquiry != null) {
                try {

                    jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("Data");

                    System.out.println("query count=>"+proposals.length());
                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(InspectionFormActivity.this);
                    } else {
                        if (proposals.length() > 0) {
                            //Fill Data into Next Row Combo values
                            String[] Text = new String[proposals.length()];
                            String[] Value = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }// end of for
                            //get Next Row Combo Box
                            TableRow tr = rootView.get(QuestionIndex);
                            System.out.println("QuestionIndex=>"+QuestionIndex);
                            System.out.println("child Count=>"+tr.getChildCount());
                            // The target row has to be a Combo built by this class, with the shown
                            // spinner at child 0 and the hidden value spinner at child 1 of ln2.
                            // Both get new adapters built from the same items, which keeps texts
                            // and values paired by position.
                            LinearLayout ln =  (LinearLayout) tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
                            LinearLayout ln2= (LinearLayout) ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
                            Spinner sp = (Spinner) ln2.getChildAt(0);
                            Spinner sp1 = (Spinner) ln2.getChildAt(1);
                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(InspectionFormActivity.this,
                                    android.R.layout.simple_list_item_activated_1,
                                    wordList);
                            sp.setAdapter(spinnerArrayAdapter);
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(InspectionFormActivity.this,
                                    android.R.layout.simple_list_item_activated_1,
                                    wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);
                            // "" and "-1" select the first item. Any other val selects the
                            // position of its value, and a value not in the list falls back to the
                            // first item. Example: the values [3, 7, 9] and val "7" select
                            // position 1.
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


                        }
                        else{
                            ///nothing to change
                            System.out.println("Keep it as");
                        }

                    }

                } catch (final Exception e1) {
                    // Any failure, including a target row that is not a Combo, shows the popup.
                    // The casts come before any adapter is replaced, so a wrong row is left as it
                    // was.
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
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
     * Fetches previously saved answers for the visit. On a non-empty response it stores their
     * Checked, Description, Remarks, SiteVisitID and Value and then calls DisplaySaveQuestions. It
     * replaces the proposals field with this array, which is the array DisplaySaveQuestions loops
     * over.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String doInBackground(String... params) {
            // The path segments are the proposal id, the key, the fixed segments 1 and 0, the
            // visit record id, and then 0 and -1.
            final String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/"
                    + AppConstant.AUTHENTICATION_KEY + "/1/0" + "/" + SiteVisitDateid + "/0/-1";
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);
            JSONObject jsonObj = null;
            if (responseEnquiry1 != null) {
                try {
                    jsonObj = new JSONObject(responseEnquiry1);
                    proposals = jsonObj.getJSONArray("response");

                    if (proposals == null || proposals.length() == 0) {
                        Utils.showPopUp(InspectionFormActivity.this);
                    } else {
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
                            // Value has to be an integer here, because getInt is used.
                            Value[i] = c.getInt("Value");
                        }//End of forloop
                        DisplaySaveQuestions(main);
                    }

                } catch (final Exception e1) {
                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        InspectionFormActivity.this);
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
     * Posts the collected answers as a JSON object with an empty error, the shared key, the
     * proposal id and jsonArray as response. After the reply, the raw body is shown in a toast and
     * the proposal detail screen opens with the proposal id and the site-visit flag.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(InspectionFormActivity.this, "",
                    Html.fromHtml("<font color='black'  >" + "<big>"
                            + "Site  Visit Saving..." + "</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        protected String doInBackground(String... params) {
            final String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);
            JSONObject json = null;
            //  Post parameter
            try {
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                // jsonArray is read here on the background thread, after loopQuestions has
                // finished filling it on the main thread.
                json.put("response", jsonArray);
                System.out.println("final JSON Created ==>" + json.toString());
            } catch (JSONException e) {
            }
            return ServiceConnection.PostAPI(URL, json.toString());
        }

        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseValue);
            dialog.dismiss();
            // String.valueOf shows "null" when no body came back, and the detail screen opens
            // whatever the reply was.
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseEnquiry),Toast.LENGTH_SHORT).show();
            // This activity is not finished here, so it stays on the back stack under the detail
            // screen.
            Intent screenIntent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            screenIntent.putExtra("ProposalID", proposalid);
            screenIntent.putExtra("SiteVisitFlag", SiteVisitFlagval);
            startActivity(screenIntent);
        }
    }


}
