/*
 * Builds a site-inspection checklist screen from a JSON question list, lets the user answer it,
 * and saves the answers either to the local database or to a web service. In online mode two
 * AsyncTasks fetch the visit list, which fillSiteVisitsListDetails reads, and the question master,
 * which fillSiteVisitMasterDetails reads. In offline mode the same JSON comes from DatabaseHelper
 * cursors, and fillSiteVisitMasterDetails_offline merges in the saved answers. Both builders fill
 * parallel arrays indexed by question position and add one TableRow per question to main and to
 * rootView, so array index i, rootView.get(i) and main.getChildAt(i) all refer to the same
 * question. Radio and Combo listeners show, hide or reload later rows by counting forward from the
 * current index, and Save reads every visible row back through its fixed child layout into
 * jsonArray.
 */
package com.app.hmda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.Menu;
import android.view.MenuItem;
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

import com.app.autodcrofficial.CustomExceptionHandler;
import com.app.autodcrofficial.ImageUploadActivity_Rest;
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
 * Keeps all form state in fields because the AsyncTask inner classes, the view listeners and the
 * save routine all share it. The question arrays are allocated again each time a master JSON is
 * parsed, and the row list and table keep growing with every build.
 */
public class InspectionFormActivity extends AppCompatActivity {

    /**
     * Checked, Description, Remarks, SiteVisitID and Value are filled only by
     * GetSiteVisitCheckListData, with one entry per item of a previously saved checklist response.
     */
    int[] Checked;
    String[] Description;
    String[] Remarks;
    int[] SiteVisitID;
    int[] Value;
    /**
     * Scratch results for loopQuestions. radiobuttonval becomes 0 when nothing is checked and
     * otherwise 1 or 2 for the checked button. dropdownval becomes the parsed option value of a
     * Combo, or -1 when the shown text is 'Select'. Because they are fields, each keeps its value
     * from the previous row until it is assigned again.
     */
    int radiobuttonval, dropdownval;
    Button save;
    /**
     * Both ids come from the launching Intent, and 0 is used when an extra is missing. They key
     * every database query, every service URL and the extras passed to the image screens.
     */
    int proposalid, SiteVisitDateid;
    TextView textBA;
    TableLayout main;
    /**
     * BANO is the file number shown in textBA. It is taken from the Intent, or from filenoPrefs
     * when the extra is absent. VisitOnDate is the dd-MM-yyyy text derived in
     * fillSiteVisitsListDetails, and the offline image list receives it.
     */
    String BANO, VisitOnDate,responseEnquiry,responseEnquiry1,responseEnquiry2,responseValue;
    /**
     * Holds the last parsed 'response' array. Each master parse overwrites it, and its length
     * sizes every question array and sets totalQueCount.
     */
    JSONArray proposals = null;
    /**
     * MasterCheckListId, Visible, Code, ControlType, OptionValues, ParentID, Question,
     * ValuesOfQuestion, DependentOn, ServicePath, RemarkVal and RegExp, together with OnGround,
     * RecordSubType and RefId, form one parallel set with a slot per question in master order. The
     * show and hide helpers, the drop-down reload and loopQuestions all assume that index i also
     * names TableRow i.
     */
    int[] MasterCheckListId;
    int[] Visible;
    String[] Code;
    String[] ControlType;
    String[] OptionValues;
    int[] ParentID;
    String[] Question;
    String[] ValuesOfQuestion;
    String[] DependentOn;
    String[] ServicePath;
    String[] RemarkVal;
    String[] RegExp;
    /**
     * Number of questions in the last master parse. loopQuestions walks exactly this many children
     * of main and casts each one to TableRow, so main must contain nothing but the question rows,
     * in master order.
     */
    int totalQueCount;
    int personid;
    /**
     * Every TableRow built, in build order. Show2, Hide2, DropDownShow and
     * JsonAsyncFillDropDownData reach rows here as question index plus an offset. Those positions
     * match master indices only while the form has been built once into an empty list.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    /**
     * Answer payload. loopQuestions replaces it with a fresh array before filling it, and
     * JsonAsyncSaveSiteVisitMaster reads it on its worker thread, so its contents are those of the
     * latest save attempt.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Question texts that force a Text, Integer or Double row to be visible even when the master
     * marks it hidden. Each direction is listed in two spellings because List.contains compares
     * case-sensitively, so 'east' would not match.
     */
    String[] Direction = new String[]{"EAST", "East", "SOUTH", "South", "WEST","West","NORTH","North"};
    /**
     * These values are used only by the Save check. str_waterboby holds the comma-joined texts
     * shown for master item 138. str_natureOfraod and str_WaterBodies200 hold the selected spinner
     * text of items 116 and 140. Each stays null until its row is built or changed.
     */
    String str_waterboby,str_natureOfraod,str_WaterBodies200;
    /**
     * Shown and hidden together with the Save button, according to SiteVisitFlagval.
     */
    LinearLayout llnew;
    String[] DependentOnMe,OnGround;
    /**
     * Counts the questions whose RecordSubType is above 0, which are the ones that get an
     * attachment icon. It is reset to 0 at each master parse and compared with the upload-flag
     * cursor size while the icons are built.
     */
    int RecordSubTypeCount = 0;
    int RecordSubType[];
    int[] RefId;
    String ProposalType;
    /**
     * Read from SiteVisitFlagPrefs, with 0 when the key is absent. A value of 1 makes every answer
     * control editable and shows Save and the attachment icons. Any other value renders the form
     * read-only.
     */
    int SiteVisitFlagval=0;
    int siteVisitNo;
    /**
     * Number of visible questions left unanswered in the latest loopQuestions pass. Any value
     * other than 0 blocks the save and shows a toast.
     */
    int uploadingFalg;
    /**
     * A value of 'Offline', compared case-insensitively, routes loading, saving and attachment
     * taps to the local database and offline screens. Any other value uses the web service.
     */
    String mode;
    DatabaseHelper autodcrDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmda_activity_inspection_form);
        // Sets the process-wide default handler, so uncaught exceptions on any thread without its
        // own handler go to CustomExceptionHandler from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.hmda_icon);

        // getIntExtra falls back to 0 for each missing id. SiteVisitNumber is only a starting
        // value, because fillSiteVisitsListDetails overwrites siteVisitNo from the visit list.
        proposalid = getIntent().getIntExtra("Proposalid", 0);
        SiteVisitDateid = getIntent().getIntExtra("SiteVisitDateid", 0);
        siteVisitNo = getIntent().getIntExtra("SiteVisitNumber", 0);
        BANO = getIntent().getStringExtra("FileNo");
        // Mode is read with getStringExtra, and the checks below call equalsIgnoreCase on it
        // directly.
        mode = getIntent().getStringExtra("Mode");

        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);
        textBA = (TextView) findViewById(R.id.textBA);
        llnew = (LinearLayout) findViewById(R.id.invisiblelay);

        // Mode 0 is Context.MODE_PRIVATE. Missing keys yield 0 or the empty string, so without a
        // stored SiteVisitFlag the form opens read-only.
        SharedPreferences myPrefs1 = getSharedPreferences("targetPrefs", 0);
        personid = myPrefs1.getInt("PersonID", 0);

        SharedPreferences myPrefs3 = getSharedPreferences("ProTypePrefs", 0);
        ProposalType = myPrefs3.getString("ProposalType", "");

        SharedPreferences myPrefs4 = getSharedPreferences("SiteVisitFlagPrefs", 0);
        SiteVisitFlagval = myPrefs4.getInt("SiteVisitFlag", 0);

        SharedPreferences myPrefs2 = getSharedPreferences("filenoPrefs", 0);
        // The Intent's FileNo takes priority. The stored Fileno is used only when the extra is
        // absent, and an empty string results when neither exists.
        if (BANO == null) {
            BANO = myPrefs2.getString("Fileno", "");
        }
        textBA.setText(BANO);

        autodcrDb = new DatabaseHelper(this);
        autodcrDb.columnname();

        System.out.println("Mode=== " +mode);

        // The reminder is shown on every launch, in both modes, before any rows exist. Its single
        // Ok button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(InspectionFormActivity.this);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setMessage("Please attach all required photos before saving inspection form.");
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();


        // Offline mode builds the form from SQLite without any network check. Online mode needs a
        // connection: without one only a toast appears and the table stays empty.
        if(mode.equalsIgnoreCase("Offline")) {
            getOfflineProposalDetailsDataFromSqlite();
        }
        else {
            if (Utils.checkNetwork(getApplicationContext())) {
                // Both tasks are started back to back. The visit list supplies VisitOnDate and
                // siteVisitNo, and the master list builds the rows. Building the rows does not
                // wait for the visit list.
                JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisit=new JsonAsyncGetSiteVisitList();
                jaJsonAsyncGetSiteVisit.execute();

                JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList = new JsonAsyncGetQueryCheckListMasterList();
                jaJsonAsyncGetQueryList.execute();
            } else {
                Toast.makeText(getApplicationContext(), "You don't have Internet connection.", Toast.LENGTH_SHORT).show();
            }
        }


        System.out.println("mode===>" +mode);

        // The editable state of each control is decided separately inside the builders from the
        // same flag. Here only the Save button and the invisiblelay layout are toggled.
        if (SiteVisitFlagval==1) {
            save.setVisibility(View.VISIBLE);
            llnew.setVisibility(View.VISIBLE);
        }
        else {
            save.setVisibility(View.GONE);
            llnew.setVisibility(View.GONE);
        }

        save.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Questions whose photos are not needed for the chosen answers are dropped from the missing list
                String responce =autodcrDb.ImageCountCheck(String.valueOf(SiteVisitDateid));
                System.out.println("responce==>"+responce);
                System.out.println("str_waterboby==>"+str_waterboby);
                System.out.println("str_natureOfraod==>"+str_natureOfraod);
                System.out.println("str_WaterBodies200==>"+str_WaterBodies200);
                // str_waterboby is set only after the item-138 row shows a saved or chosen
                // selection. While it is null the form counts as incomplete, and neither the photo
                // check nor the save runs.
                if(str_waterboby==null){
                    Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
                }
                else {

                    // When the item-138 selection lacks 'Water bodies', the vicinity question is
                    // dropped from the missing-photo text. The ', '-prefixed form is removed
                    // first, so 'A, Whether…' becomes 'A'. A second, bare replace covers the case
                    // where that question is the first or only entry.
                    if (!str_waterboby.contains("Water bodies")) {
                        System.out.println("not contains Water bodies==>");

                        if (responce.contains("Whether the site is affected by/ in the vicinity of")) {
                            responce = responce.replace(", Whether the site is affected by/ in the vicinity of", "");
                            if (responce.contains("Whether the site is affected by/ in the vicinity of")) {
                                responce = responce.replace("Whether the site is affected by/ in the vicinity of", "");
                            }
                        }

                    } else {

                        System.out.println("contains==>");
                        // The missing-photo text is fetched again with the same id, so the
                        // vicinity question stays required whenever 'Water bodies' is selected.
                        responce = autodcrDb.ImageCountCheck(String.valueOf(SiteVisitDateid));
                    }

                    // Example: with 'Nature of approach road, If Water Bodies (200 Mt)' and both
                    // selections 'NIL', this block finds no ', '-prefixed form and removes the
                    // bare name, leaving ', If Water Bodies (200 Mt)'. The next block then removes
                    // its ', '-prefixed form, the text becomes empty, and the save can go ahead.
                    if (responce.contains("Nature of approach road") && str_natureOfraod.equalsIgnoreCase("NIL")) {
                        if (responce.contains(", Nature of approach road")) {
                            responce = responce.replace(", Nature of approach road", "");
                        }
                        if (responce.contains("Nature of approach road")) {
                            responce = responce.replace("Nature of approach road", "");
                        }
                    }

                    if (responce.contains("If Water Bodies (200 Mt)") && str_WaterBodies200.equalsIgnoreCase("NIL")) {
                        if (responce.contains(", If Water Bodies (200 Mt)")) {
                            responce = responce.replace(", If Water Bodies (200 Mt)", "");
                        }
                        if (responce.contains("If Water Bodies (200 Mt)")) {
                            responce = responce.replace("If Water Bodies (200 Mt)", "");
                        }
                    }

                    System.out.println("new responce==>" + responce);

                    // Only an empty remainder lets the answers be collected and saved. Any
                    // remaining names are shown in the toast, and nothing is saved.
                    if (responce.equalsIgnoreCase("")) {
                        loopQuestions(main);
                    } else {
                        Toast.makeText(InspectionFormActivity.this, "Please upload photos for: "+responce, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu_main menu. Returning true makes it visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_home) {
            if(AppConstant.AppCode.equalsIgnoreCase("HMDA")) {
                if(Utils.checkNetwork(this)) {
                    Intent i = new Intent(this, DashBoard.class);
                    startActivity(i);
                }else{
                    Intent i = new Intent(this, ProposalList_OfflineMode.class);
                    startActivity(i);
                }
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the stored proposal rows for proposalid and hands the site-visit JSON in column 5 to
     * fillSiteVisitsListDetails. With several rows, only the last row's JSON survives the loop.
     * With no rows, the method returns early and the offline form is never built. The buffer is
     * only printed.
     */
    private void getOfflineProposalDetailsDataFromSqlite() {

        Cursor res = autodcrDb.getSpecificDataFromDetails(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return;
        }

        StringBuffer buffer = new StringBuffer();
        String sitevisitJson = "";
        while (res.moveToNext()) {
            String Id = res.getString(0);
            buffer.append("Id :" + Id + "\n");

            String proposalid = res.getString(1);
            buffer.append("proposalid :" + proposalid + "\n");

            String proposalstatus = res.getString(2);
            buffer.append("proposalstatus :" + proposalstatus + "\n");

            String proposaltype = res.getString(3);
            buffer.append("proposaltype :" + proposaltype + "\n");

            String detailsJson = res.getString(4);
            buffer.append("detailsJson :" + detailsJson + "\n\n");

            sitevisitJson = res.getString(5);
            buffer.append("sitevisitJson : " + sitevisitJson + "\n\n");
        }
        res.close();

        // An empty or malformed stored string throws JSONException here. Only a stack trace is
        // printed, and no form is built.
        try {
            JSONObject siteVisitObj = new JSONObject(sitevisitJson);
            fillSiteVisitsListDetails(siteVisitObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("Data==>" + buffer.toString());
    }

    /**
     * Uses only the first entry of 'response' to set VisitOnDate and siteVisitNo. In offline mode
     * it then triggers the master build, so the offline form appears only when a visit entry
     * exists. An empty array leaves both fields unchanged, and a missing array throws
     * JSONException, which is caught.
     */
    private void fillSiteVisitsListDetails(JSONObject jsonObj) {

        try {

            JSONArray proposals = jsonObj.getJSONArray("response");
            if (proposals == null || proposals.length() == 0) {

            } else {

                System.out.println("query count=>" + proposals.length());

                // The bound of 1 and the fixed index 0 mean that only the first visit is ever
                // read, however many the array holds.
                for (int i = 0; i < 1; i++) {
                    JSONObject c = proposals.getJSONObject(0);

                    // "/Date(<millis>+<offset>)/" -> dd-MM-yyyy
                    String jsonDate = c.getString("VisitedOn");
                    // Example: '/Date(1234+0530)/' loses the '/Date(' prefix to give
                    // '1234+0530)/', is cut before '+' to give '1234', and is read as 1234 ms
                    // since the epoch. The offset is ignored, and the device time zone is used for
                    // formatting. The text must contain '+', because indexOf returns -1 otherwise
                    // and substring then throws.
                    String results = jsonDate.replaceAll("^/Date\\(", "");
                    String results1 = results.substring(0, results.indexOf('+'));
                    long time = Long.parseLong(results1);
                    Date myDate = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String date = sdf.format(myDate);
                    VisitOnDate = date;

                    siteVisitNo = c.getInt("SiteVisitNumber");

                    // The offline master build is chained here, after VisitOnDate is known, so
                    // attachment taps on offline rows pass the visit date.
                    if (mode.equalsIgnoreCase("Offline")) {
                        getOfflineSiteVisitMasterDataFromSqlite();
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Column 2 of each stored master row holds the question master JSON. Column 3 holds a JSON
     * array of saved answers, or null. Null builds a blank form from the master alone. Otherwise
     * the saved answers replace the master's own Value and Remarks. Each cursor row adds its own
     * complete set of TableRows.
     */
    private void getOfflineSiteVisitMasterDataFromSqlite() {

        Cursor res = autodcrDb.getSpecificDataFromMaster(String.valueOf(proposalid));
        if (res.getCount() == 0) {
            System.out.println("Error-Nothing found");
            res.close();
            return;
        }

        StringBuffer buffer = new StringBuffer();
        while (res.moveToNext()) {
            String Id = res.getString(0);
            buffer.append("Id :" + Id + "\n");

            String proposalid = res.getString(1);
            buffer.append("proposalid :" + proposalid + "\n");

            String siteVisitMasterObj = res.getString(2);
            buffer.append("siteVisitMasterObj :" + siteVisitMasterObj + "\n");

            String siteVisitMasterObj_out = res.getString(3);
            buffer.append("siteVisitMasterObj_out :" + siteVisitMasterObj_out + "\n");
            System.out.println("siteVisitMasterObj=>" + res.getString(2));
            System.out.println("out=>" + res.getString(3));

            // A JSONException in one row's parsing is caught inside the loop, so later rows are
            // still processed and the cursor is still closed.
            try {
                JSONObject siteVisitMasterObj_in = new JSONObject(siteVisitMasterObj);
                // No saved answers yet: build the form from the master data only
                if (res.getString(3) == null) {
                    fillSiteVisitMasterDetails(siteVisitMasterObj_in);
                } else {
                    String siteVisitMasterObj_outval = res.getString(3);
                    System.out.println("siteVisitMasterObj_out==>" + siteVisitMasterObj_outval.toString());
                    fillSiteVisitMasterDetails_offline(siteVisitMasterObj_in, siteVisitMasterObj_outval);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        res.close();
        System.out.println("Data==>" + buffer.toString());
    }

    /**
     * Parses the master JSON into the parallel arrays, then builds one TableRow per question. The
     * 'error' key is required, because getString throws when it is absent and the catch then skips
     * the whole build. Each row holds a vertical LinearLayout with four children in fixed order:
     * question text, answer controls, OnGround note and remark. loopQuestions and
     * JsonAsyncFillDropDownData read these back by child index.
     */
    private void fillSiteVisitMasterDetails(JSONObject jsonObj) {

        String Error = "";
        try {
            String label = "lable";
            proposals = jsonObj.getJSONArray("response");
            System.out.println("responce val===>" + proposals);
            Error = jsonObj.getString("error");
            System.out.println("Error val===>" + Error);
            if (proposals == null || proposals.length() == 0) {

            } else {

                // All arrays are sized from this count, and loopQuestions later walks exactly this
                // many table children.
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
                RegExp = new String[proposals.length()];

                // The count is reset before the loop so that a rebuild does not add to the
                // previous total.
                RecordSubTypeCount = 0;

                for (int i = 0; i < proposals.length(); i++) {
                    JSONObject c = proposals.getJSONObject(i);

                    Code[i] = c.getString("Code");
                    ControlType[i] = c.getString("ControlType");
                    MasterCheckListId[i] = c.getInt("MasterCheckListId");
                    OptionValues[i] = c.getString("OptionValues");
                    ParentID[i] = c.getInt("ParentID");
                    Question[i] = c.getString("Question");
                    ValuesOfQuestion[i] = c.getString("Value");

                    // Any positive RecordSubType marks a photo question. It gets an attachment
                    // icon, and the value itself is passed to the image screen to say which photo
                    // type is wanted.
                    RecordSubType[i] = c.getInt("RecordSubType");
                    if (RecordSubType[i] > 0) {
                        RecordSubTypeCount = RecordSubTypeCount + 1;
                    }

                    DependentOn[i] = c.getString("DependentOn");
                    DependentOnMe[i] = c.getString("DependentOnMe");
                    ServicePath[i] = c.getString("ServicePath");
                    RemarkVal[i] = c.getString("Remarks");
                    RegExp[i] = c.getString("RegExp");
                    RefId[i] = c.getInt("RefID");

                    Visible[i] = c.getInt("Visible");

                    // A non-empty OnGround value is prefixed with '# ' for display. An empty one
                    // stays empty, which later hides the note strip of that row.
                    if (c.getString("OnGround").equalsIgnoreCase("")) {
                        OnGround[i] = "";
                    } else {
                        OnGround[i] = "# " + c.getString("OnGround");
                    }

                }

                LinearLayout.LayoutParams phoneLinearLayoutParams = new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.
                        MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                for (int i = 0; i < proposals.length(); i++) {

                    System.out.println("Loop Value =>" + i);
                    TableRow trow = new TableRow(this);
                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                    );

                    int leftMargin = 10;
                    int topMargin = 2;
                    int rightMargin = 10;
                    int bottomMargin = 6;


                    tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                    trow.setLayoutParams(tableRowParams);

                    trow.setPadding(5, 5, 5, 5);

                    trow.setBackgroundColor(Color.parseColor("#ffffff"));

                    // The row's view id is its question index. loopQuestions and the helpers
                    // locate rows by position rather than by this id.
                    trow.setId(i);

                    LinearLayout ln = new LinearLayout(this);
                    ln.setOrientation(LinearLayout.VERTICAL);

                    TableRow.LayoutParams tableRowParams1 =
                            new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT,1f);

                    ln.setLayoutParams(tableRowParams1);

                    LinearLayout ln1 = new LinearLayout(this);
                    ln1.setOrientation(LinearLayout.HORIZONTAL);

                    // The fixed 700 px width and weight 1 keep the question text on its own line
                    // above the controls.
                    final TextView tv = new TextView(this);
                    tv.setWidth(700);
                    LinearLayout.LayoutParams labParams = new
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    tv.setLayoutParams(labParams);

                    // For label rows with RefId above 0, the master Value is appended. Question
                    // 'Plot' with Value '12' shows 'Plot-12', and an empty Question shows just
                    // '12'. Labels use size 15 text, and question rows use size 13 with a 'Q. '
                    // prefix.
                    if (ControlType[i].equalsIgnoreCase(label)) {
                        tv.setText(Question[i]);
                        if (RefId[i] > 0) {
                            if (Question[i].equals("")) {
                                tv.setText(ValuesOfQuestion[i]);
                            } else {
                                tv.setText(Question[i] + "-" + ValuesOfQuestion[i]);
                            }
                        }

                        tv.setTextColor(Color.parseColor("#000000"));  //Label Text Color
                        tv.setTextSize(15);
                    } else {
                        tv.setText("Q. " + Question[i]);
                        tv.setTextColor(Color.parseColor("#000000"));
                        tv.setTextSize(13);
                    }

                    ln1.addView(tv);

                    LinearLayout ln2 = new LinearLayout(this);
                    ln2.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams tableRowParams2 =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);


                    ln2.setLayoutParams(tableRowParams2);

                    ln2.setWeightSum(1);

                    // OptionValues: "<$texts|...$values|...>##<Q show|hide lists>"
                    if (ControlType[i].equalsIgnoreCase("Radio")) {

                        // The 'HelloWorld' placeholders contain neither '$' nor 'Q'. When
                        // OptionValues lacks a trigger part, the Q checks here and in Show2 and
                        // Hide2 therefore find nothing to act on.
                        String MainValuseparated[] = {"HelloWorld"};
                        String SecValuseparated[] = {"HelloWorld"};

                        // Example: '|Yes|No$|1|2##QQ5,Q6|Q7$0' splits at '##' into '|Yes|No$|1|2'
                        // and 'QQ5,Q6|Q7$0'. The first part splits at '$' into the caption piece
                        // '|Yes|No' and the value piece '|1|2'. The second part yields
                        // 'QQ5,Q6|Q7', which is handed to Show2 and Hide2. Whenever the part after
                        // '##' contains 'Q', it needs a second '$' piece, because
                        // SecValuseparated[1] is read.
                        if (OptionValues[i].contains("##")) {
                            String CurrentString3 = OptionValues[i];
                            String[] separated3 = CurrentString3.split("##");


                            if (separated3[0].contains("$")) {
                                String CurrentString = separated3[0];
                                MainValuseparated = CurrentString.split("[\\$]");
                            }

                            if (separated3[1].contains("Q")) {
                                SecValuseparated = separated3[1].split("[\\$]");

                                System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                            }

                        }

                        // Exactly two buttons are built, with view ids 0 and 1. loopQuestions
                        // turns checked id 0 into value 1 and any other checked id into 2. Tapping
                        // the first button runs Show2 and tapping the second runs Hide2, both on
                        // the same trigger piece and question index.
                        final RadioButton[] rb = new RadioButton[2];
                        RadioGroup rg = new RadioGroup(this); //create the RadioGroup
                        // The group's id is the master id, while loopQuestions finds the group by
                        // its position in the control strip rather than by this id.
                        rg.setId(MasterCheckListId[i]);
                        rg.setOrientation(RadioGroup.HORIZONTAL);
                        for (int m = 0; m < 2; m++) {

                            final String SecValuseparated1 = SecValuseparated[0];
                            final int a = i;

                            rb[m] = new RadioButton(this);

                            // '|Yes|No' splits into ['', 'Yes', 'No']. Because of the leading '|',
                            // indexes 1 and 2 are the two captions, and the caption piece needs at
                            // least two bars.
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

                            // setClickable(false) blocks taps in read-only mode but leaves a
                            // restored choice visibly checked.
                            if (SiteVisitFlagval == 1) {
                                rb[m].setClickable(true);
                            }   else {
                                rb[m].setClickable(false);
                            }


                        }

                        // A saved '1' or '2' re-checks the matching button without running Show2
                        // or Hide2, so dependent rows keep their master visibility. Any other
                        // value, such as '' or '0', leaves both unchecked, which loopQuestions
                        // reports as unanswered.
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

                        rg.setLayoutParams(new LinearLayout.LayoutParams(600,70));

                        ln2.addView(rg,0);

                        // Only the master's Visible flag decides the starting visibility here.
                        // Radio rows get no Direction override.
                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }


                    } else if (ControlType[i].equalsIgnoreCase("Combo")) {

                        String MainValuseparated[] = {"HelloWorld"};
                        String SecValuseparated[] = {"HelloWorld"};
                        String AnsValuseparated[] = {"HelloWorld"};

                        // Example: '|Select|A|B$|-1|1|2##QQ4|Q5,Q6$0' gives texts [Select, A, B]
                        // and values [-1, 1, 2]. The trigger 'QQ4|Q5,Q6' loses its first 'Q' and
                        // splits into per-position lists ['Q4', 'Q5,Q6']. Entry k of that list
                        // applies when spinner position k is chosen.
                        if (OptionValues[i].contains("##")) {
                            String CurrentString3 = OptionValues[i];
                            String[] separated3 = CurrentString3.split("##");


                            if (separated3[0].contains("$")) {
                                String CurrentString = separated3[0];
                                MainValuseparated = CurrentString.split("[\\$]");
                            }

                            if (separated3[1].contains("Q")) {
                                SecValuseparated = separated3[1].split("[\\$]");

                                System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                            }

                            if (SecValuseparated[0].contains("Q")) {
                                SecValuseparated[0] = SecValuseparated[0].substring(1);
                                AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>" + AnsValuseparated.length);
                            }

                        }


                        // substring(1) drops the leading '|' before splitting. The '[\\|]+'
                        // pattern also merges repeated bars, so no empty option appears. Texts and
                        // values must pair one to one, because both spinners share positions.
                        MainValuseparated[0] = MainValuseparated[0].substring(1);
                        List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                        MainValuseparated[1] = MainValuseparated[1].substring(1);
                        final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                        Spinner spinner = new Spinner(this);

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                        spinner.setAdapter(spinnerArrayAdapter);

                        // Hidden spinner holding the option values in the same order as the texts
                        Spinner spinner1 = new Spinner(this);
                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                        spinner1.setAdapter(spinnerArrayAdapter1);

                        System.out.println("Data bind to spinner====");

                        // These finals carry the per-row trigger lists and the index into the
                        // listener. val is captured after the first 'Q' was stripped, so the check
                        // below needs another 'Q' in the lists.
                        final String Listval[] = AnsValuseparated;
                        final int QuePos = i;
                        final String val = SecValuseparated[0];


                        // This captures the spinner's first item at build time, before the saved
                        // value is applied below. The listener then overwrites it whenever a
                        // selection is made, including the saved one.
                        if (MasterCheckListId[i] == 116) {
                            str_natureOfraod = spinner.getSelectedItem().toString();
                        }

                        if (MasterCheckListId[i] == 140) {
                            str_WaterBodies200 = spinner.getSelectedItem().toString();
                        }

                        // Spinner reports a selection once it is laid out with its initial
                        // position, as well as on each user pick. The dependent show and reload
                        // logic below therefore also runs for restored answers.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                ((TextView) parentView.getChildAt(0)).setTextSize(13);
                                ((TextView) parentView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));  //Spinner Text Color

                                if (MasterCheckListId[QuePos] == 116) {
                                    str_natureOfraod = spinnerArray.get(position);
                                }

                                if (MasterCheckListId[QuePos] == 140) {
                                    str_WaterBodies200 = spinnerArray.get(position);
                                }

                                // Only positions covered by the trigger list act. With ['Q4',
                                // 'Q5,Q6'], position 0 shows the next row, position 1 shows the
                                // next two, and position 2 does nothing. Rows are only shown here,
                                // never hidden again when the choice changes.
                                if (val.contains("Q") && position < Listval.length) {
                                    String Listval1 = Listval[position];
                                    System.out.println("Selected Position=>" + position);

                                    DropDownShow(Listval1, position, QuePos);
                                } else {
                                    System.out.println("===== No need to set listener====");
                                }

                                // When DependentOnMe names questions, the value at the same
                                // position in the hidden spinner becomes the parent id for
                                // reloading the following rows' options. With the example lists,
                                // picking 'A' at position 1 passes '1', not 'A'.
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
                            public void onNothingSelected(AdapterView<?> parentView) {
                            }

                        });

                        // The hidden value spinner is added as child 1 even though it is GONE,
                        // because loopQuestions and JsonAsyncFillDropDownData read it at that
                        // index.
                        spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
                        spinner1.setLayoutParams(new LinearLayout.LayoutParams(200,70));
                        spinner1.setVisibility(View.GONE);
                        ln2.addView(spinner,0);
                        ln2.addView(spinner1,1);

                        // Saved answers are matched against option values, not texts. Both '' and
                        // '-1' select position 0. A saved '2' with values [-1, 1, 2] selects index
                        // 2, and a value not in the list also falls back to 0 through Math.max(-1,
                        // 0).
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


                            // A disabled spinner still shows its restored selection, and its
                            // listener still runs for it.
                            if (SiteVisitFlagval == 1) {
                                spinner.setEnabled(true);
                            }   else {
                                spinner.setEnabled(false);
                            }


                    } else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {

                        final int queval = i;
                        String MainValuseparated[] = {"HelloWorld"};
                        String SecValuseparated[] = {"HelloWorld"};

                        final String AnsValuseparated[] = {"HelloWorld"};


                        // Only the text and value pieces are used for this control type. The
                        // trigger part is parsed and printed, but no rows are shown or hidden from
                        // it.
                        if (OptionValues[i].contains("##")) {
                            String CurrentString3 = OptionValues[i];
                            String[] separated3 = CurrentString3.split("##");

                            System.out.println("First Part=>" + separated3[0]);
                            System.out.println("Second Part=>" + separated3[1]);

                            if (separated3[0].contains("$")) {
                                String CurrentString = separated3[0];
                                MainValuseparated = CurrentString.split("[\\$]");
                                System.out.println("CurrentString1=>" + CurrentString);
                                System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                                System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                            }

                            System.out.println("Second Part=>" + separated3[1]);

                            if (separated3[1].contains("Q")) {
                                SecValuseparated = separated3[1].split("[\\$]");

                                System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                            } else {
                                System.out.println("Not contains");
                            }


                            if (SecValuseparated[0].contains("Q")) {
                                SecValuseparated[0] = SecValuseparated[0].substring(1);
                                String AnsValuseparated1[] = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>" + AnsValuseparated1.length);
                            }

                        }
                        // The same leading-'|' stripping and bar split as for Combo give the
                        // option texts and values, paired by position.
                        MainValuseparated[0] = MainValuseparated[0].substring(1);
                        final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                        MainValuseparated[1] = MainValuseparated[1].substring(1);
                        final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                        // The selection is shown in a plain TextView rather than a Spinner. Its
                        // comma-joined text is the only record of the choice, and loopQuestions
                        // maps it back to values at save time.
                        final TextView popText = new TextView(getApplicationContext());
                        popText.setWidth(530);
                        popText.setTextSize(13);
                        popText.setMaxHeight(75);
                        popText.setKeyListener(null);
                        if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                            popText.setText("Select");
                        } else {


                            popText.setText(ValuesOfQuestion[i]);

                            // Example: with texts [Well, Water bodies, Road], values [1, 2, 3] and
                            // the saved '3;2', the display becomes 'Water bodies,Road', because
                            // the loop walks the options in list order rather than in saved order.
                            // When no saved value matches, the text ends up empty rather than
                            // 'Select'.
                            int count = spinnerArray.size();

                            StringBuilder stringBuilder = new StringBuilder();

                            // Saved value lists the selected option values, joined with ';'
                            for (int r=0;r<count;r++){

                                String compareval=spinnerArrayValue.get(r);
                                if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval) ) {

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

                            // For item 138, the restored texts also seed str_waterboby. A
                            // selection without 'Water bodies' calls updateData_UploadImageMand
                            // with the proposal id, '138' and '0'.
                            if(MasterCheckListId[i]==138) {
                                str_waterboby = stringBuilder.toString();
                                if (!str_waterboby.contains("Water bodies")) {
                                    autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid), String.valueOf("138"), "0");
                                }
                            }
                        }

                        popText.setTextColor(Color.parseColor("#000000"));
                        final ImageView image = new ImageView(this);
                        image.setImageResource(R.drawable.spinnertri);

                        // The drop-down triangle gets top padding of 46 px on normal screens and
                        // 24 px on large ones. Other size classes keep no padding.
                        int screenSize = getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK;

                        switch (screenSize) {
                            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                image.setPadding(0,46,0,0);
                                break;
                            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                image.setPadding(0,24,0,0);
                                break;
                        }


                        ln2.addView(popText,0);
                        ln2.addView(image,1);

                        // The dialog lists the option texts. Items are pre-checked by splitting
                        // the current text on ',' and comparing whole texts, so 'Select' or an
                        // empty text starts with nothing checked.
                        popText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                                CharSequence[] dialogList=spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                builderDialog.setTitle("Select Item");
                                int count = dialogList.length;
                                final boolean[] is_checked = new boolean[count];

                                int r=0;
                                for (r=0;r<count;r++){

                                    if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString()) ) {
                                        is_checked[r]=true;
                                        System.out.println("=== contains===");
                                    } else {
                                        is_checked[r]=false;
                                        System.out.println("=== not contain===");
                                    }
                                }

                                // The empty listener is still needed to get the multi-choice list.
                                // The dialog's ListView keeps the checked states, and the OK
                                // handler reads them there.
                                builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                    public void onClick( DialogInterface dialog, int whichButton, boolean isChecked) {



                                    }
                                });



                                // The text is rebuilt from the checked rows in list order and
                                // joined with ','. When nothing is checked the text becomes empty.
                                // Only a non-empty pick can update str_waterboby and make the
                                // item-138 call.
                                builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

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

                                            if(MasterCheckListId[queval]==138) {
                                                str_waterboby = stringBuilder.toString();
                                                if (!str_waterboby.contains("Water bodies")) {
                                                    autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid), String.valueOf("138"), "0");
                                                }
                                            }
                                        }


                                    }
                                });

                                // Cancel replaces the shown text with 'Select', so the earlier
                                // selection is no longer shown and loopQuestions finds no matching
                                // value for this row.
                                builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        popText.setText("Select");
                                    }
                                });

                                AlertDialog alert = builderDialog.create();
                                alert.show();


                            }
                        });

                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }

                        if (SiteVisitFlagval == 1) {
                            popText.setEnabled(true);
                        }
                        else{
                            popText.setEnabled(false);
                        }

                    } else if (ControlType[i].equalsIgnoreCase("Text")) {


                        // The field is added as child 0 of the control strip, where loopQuestions
                        // expects the answer field of Text, Integer and Double rows.
                        EditText edt = new EditText(this);
                        edt.setWidth(530);
                        edt.setTextSize(13);
                        ln2.addView(edt, 0);
                        edt.setText(ValuesOfQuestion[i]);

                        final int val=i;

                        // Setting Listner on Edt Text
                        if (!RegExp[i].equalsIgnoreCase("")) {

                            // When RegExp is empty, no check is attached. Otherwise, after every
                            // edit the whole text must match, because String.matches anchors at
                            // both ends.
                            edt.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    if (edt.getText().toString().matches(RegExp[val])) {
                                        // if edittext does matches regex, do nothing
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Invalid Inputs..", Toast.LENGTH_SHORT).show();
                                        String temp = edt.getText().toString();
                                        System.out.println("=== temp=====>" + temp);
                                        String temp1;
                                        // drop the last character entered
                                        if (temp.equalsIgnoreCase("0")) {
                                            // A lone '0' that fails the pattern is written back
                                            // with the watcher detached, so it stays as typed and
                                            // the watcher does not run again for this change.
                                            temp1 = temp;
                                            edt.removeTextChangedListener(this);
                                            edt.setText(temp1);
                                            edt.addTextChangedListener(this);
                                        } else {
                                            // Calling setText here runs this watcher again, so
                                            // trimming repeats until the text matches or is empty.
                                            // With the pattern '[0-9]*', '1a2b' becomes '1a2',
                                            // then '1a', then '1', with a toast on each pass.
                                            if (!temp.equalsIgnoreCase("")) {
                                                temp1 = temp.substring(0, temp.length() - 1);
                                                edt.setText(temp1);
                                            }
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

                        // A row whose question text is exactly one of the Direction entries is
                        // shown even when Visible is 0.
                        if (Arrays.asList(Direction).contains(Question[i])) {
                            trow.setVisibility(View.VISIBLE);
                        }

                        if (SiteVisitFlagval == 1) {
                            edt.setEnabled(true);
                        }
                        else{
                            edt.setEnabled(false);
                        }

                    } else if (ControlType[i].equalsIgnoreCase("Integer")) {

                        EditText edt = new EditText(this);
                        edt.setWidth(530);
                        edt.setTextSize(13);
                        // TYPE_CLASS_NUMBER only selects the keyboard. The saved value set below
                        // is shown as stored, whatever it contains.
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

                        if (SiteVisitFlagval == 1) {
                            edt.setEnabled(true);
                        }
                        else{
                            edt.setEnabled(false);
                        }

                    } else if (ControlType[i].equalsIgnoreCase("Double")) {



                        EditText edt = new EditText(this);
                        edt.setWidth(530);
                        edt.setTextSize(13);
                        // The decimal flag allows a point on the numeric keyboard. Signs are not
                        // enabled, because TYPE_NUMBER_FLAG_SIGNED is not set.
                        edt.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        ln2.addView(edt,0);
                        edt.setText(ValuesOfQuestion[i]);

                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }

                        if (Arrays.asList(Direction).contains(Question[i])) {
                            trow.setVisibility(View.VISIBLE);
                        }

                        if (SiteVisitFlagval == 1) {
                            edt.setEnabled(true);
                        }
                        else{
                            edt.setEnabled(false);
                        }

                    } else if (ControlType[i].equalsIgnoreCase(label)) {

                        // Label rows keep only their text. The control strip and, further down,
                        // the note and remark strips are hidden, and loopQuestions sends labels
                        // with empty values.
                        ln2.setVisibility(View.GONE);
                        trow.setBackgroundColor(Color.parseColor("#fdf5e6"));// Label Color

                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }

                    }


                    // Attachment icon for questions that need photos
                    if (RecordSubType[i] > 0) {

                        // Copies of the question text and photo type are captured for the click
                        // handler, which runs after the loop index has moved on.
                        final String Questionval = Question[i];
                        final int RecordSubTypeval = RecordSubType[i];
                        System.out.println("=== RecordSubType[i]=====" + RecordSubType[i]);
                        final ImageView img = new ImageView(this);
                        img.setImageResource(R.drawable.attachmenticon);
                        img.setPadding(10, 2, 0, 2);

                        System.out.println("=== SiteVisitFlagval=====" + SiteVisitFlagval);
                        if (SiteVisitFlagval == 1) {

                            img.setVisibility(View.VISIBLE);

                            // The upload-flag cursor is only counted and logged here. Nothing is
                            // changed whatever its size, and the cursor is closed straight away.
                            Cursor cur = autodcrDb.getDataInUploadImageMand(String.valueOf(proposalid));
                            System.out.println("=== cur insert=====" + cur.getCount());
                            System.out.println("=== RecordSubTypeCount====" + RecordSubTypeCount);
                            if (cur.getCount() >= RecordSubTypeCount) {
                                System.out.println("=== already exist ImageFalg insert=====");

                            }
                            cur.close();

                        }else{
                            img.setVisibility(View.GONE);
                        }

                        // Offline taps open the local image list with VisitOnDate and the file
                        // number. Online taps open the REST upload screen with personid instead.
                        // Both pass 'Q. ' plus the question text and this question's
                        // RecordSubType.
                        img.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if(mode.equalsIgnoreCase("Offline")){
                                    Intent i = new Intent(InspectionFormActivity.this, ImageListActivity_OfflineMode.class);
                                    i.putExtra("ScreenFlow", "InspectionForm");
                                    i.putExtra("ProposalID", proposalid);
                                    i.putExtra("SiteVisitID", SiteVisitDateid);
                                    i.putExtra("SiteVisitDate", VisitOnDate);
                                    i.putExtra("Proposalno", BANO);
                                    i.putExtra("Question", "Q. " + Questionval);
                                    i.putExtra("RecordSubType", RecordSubTypeval);
                                    startActivity(i);
                                }
                                else {
                                    Intent i = new Intent(InspectionFormActivity.this, ImageUploadActivity_Rest.class);
                                    i.putExtra("ScreenFlow", "InspectionForm");
                                    i.putExtra("SiteVisitID", SiteVisitDateid);
                                    i.putExtra("ProposalID", proposalid);
                                    i.putExtra("PersonID", personid);
                                    i.putExtra("Question", "Q. " + Questionval);
                                    i.putExtra("RecordSubType", RecordSubTypeval);
                                    startActivity(i);
                                }
                            }
                        });
                        // The icon goes to the end of the control strip, after the answer control
                        // and, for Combo rows, after the hidden value spinner, so their indexes 0
                        // and 1 stay unchanged.
                        ln2.addView(img);
                    }

                    LinearLayout ln3 = new LinearLayout(this);
                    ln3.setOrientation(LinearLayout.HORIZONTAL);

                    TextView ASPerPlan = new TextView(this);

                    ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                    ASPerPlan.setTextSize(12);
                    // The OnGround note is wrapped in <i> and rendered through Html.fromHtml, so
                    // markup inside the text is interpreted rather than shown literally.
                    ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));

                    ASPerPlan.setWidth(700);


                    // The note strip is hidden for labels and for empty notes. Because of the '# '
                    // prefix, any non-empty note is longer than one space.
                    if (ControlType[i].equalsIgnoreCase(label)) {
                        ln3.setVisibility(View.GONE);
                    } else {
                        if (OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ")) {
                            ln3.setVisibility(View.GONE);
                        }

                    }
                    ln3.addView(ASPerPlan,0);


                    LinearLayout ln4 = new LinearLayout(this);
                    ln4.setOrientation(LinearLayout.HORIZONTAL);

                    TextView Remark = new TextView(this);
                    Remark.setTextSize(13);
                    Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                    Remark.setTextColor(Color.parseColor("#000000"));
                    Remark.setWidth(100);
                    ln4.addView(Remark,0);


                    // The remark field is child 1 of the fourth strip. loopQuestions reads every
                    // question's remark from that position, and it is filled from the master's
                    // Remarks.
                    final EditText edtRemark = new EditText(this);
                    edtRemark.setWidth(460);
                    edtRemark.setTextSize(13);
                    edtRemark.setPadding(5,0,0,0);
                    edtRemark.setText(RemarkVal[i]);
                    if (SiteVisitFlagval == 1) {
                        edtRemark.setEnabled(true);
                    }
                    else{
                        edtRemark.setEnabled(false);

                    }

                    ln4.addView(edtRemark,1);

                    if (ControlType[i].equalsIgnoreCase(label)) {
                        ln4.setVisibility(View.GONE);
                    }

                    ln.addView(ln1);

                    ln.addView(ln2);

                    ln.addView(ln3);

                    ln.addView(ln4);

                    trow.addView(ln);

                    // rootView and main receive each row in the same order, keeping
                    // rootView.get(i) and main.getChildAt(i) on the same question.
                    rootView.add(trow);

                    main.addView(trow);

                }


            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the same rows as fillSiteVisitMasterDetails, except that the master's own Value and
     * Remarks are ignored. Each answer and remark comes from jsonObj_Out, a JSON array of objects
     * with SiteVisitID, Value and Remarks, which are the keys loopQuestions writes. The attachment
     * icon here always opens the offline image list.
     */
    private void fillSiteVisitMasterDetails_offline(JSONObject jsonObj, String jsonObj_Out) {

        String Error = "";
        try {
            String label = "lable";
            proposals = jsonObj.getJSONArray("response");
            // jsonObj_Out must be JSON array text. Anything else throws before any array is
            // filled, and the catch then skips the whole build.
            JSONArray proposals1 = new JSONArray(jsonObj_Out);
            System.out.println("responce val===>" + proposals);
            Error = jsonObj.getString("error");
            System.out.println("Error val===>" + Error);
            System.out.println("proposals1===>" + proposals1.length());
            if (proposals == null || proposals.length() == 0) {

            } else {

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
                RecordSubTypeCount = 0;
                for (int i = 0; i < proposals.length(); i++) {
                    JSONObject c = proposals.getJSONObject(i);

                    Code[i] = c.getString("Code");
                    ControlType[i] = c.getString("ControlType");
                    MasterCheckListId[i] = c.getInt("MasterCheckListId");
                    OptionValues[i] = c.getString("OptionValues");
                    ParentID[i] = c.getInt("ParentID");
                    Question[i] = c.getString("Question");

                    RecordSubType[i] = c.getInt("RecordSubType");
                    if (RecordSubType[i] > 0) {
                        RecordSubTypeCount = RecordSubTypeCount + 1;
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

                // The saved answers are unpacked into local arrays that are paired by index. Only
                // these three keys are read from each saved object.
                int SiteVisitID[] = new int[proposals1.length()];
                String Value[] = new String[proposals1.length()];
                String Remark_val[] = new String[proposals1.length()];

                for (int i = 0; i < proposals1.length(); i++) {
                    JSONObject c = proposals1.getJSONObject(i);
                    SiteVisitID[i] = c.getInt("SiteVisitID");
                    Value[i] = c.getString("Value");
                    Remark_val[i] = c.getString("Remarks");
                    System.out.println("SiteVisitID==>" + SiteVisitID[i]);

                }



                    // Fill answers and remarks saved offline for each question
                    for (int i = 0; i < proposals.length(); i++) {
                        // Answers are matched where MasterCheckListId equals SiteVisitID. The
                        // first match wins and stops the scan, and a question with no match ends
                        // with '' in both fields. Example: saved ids [12, 15] and question id 15
                        // give '' at j = 0, then the match at j = 1 copies Value and Remarks.
                        for (int j = 0; j < proposals1.length(); j++) {
                            if (MasterCheckListId[i] == SiteVisitID[j]) {
                                ValuesOfQuestion[i] = Value[j];
                                RemarkVal[i] = Remark_val[j];
                                break;
                            } else {
                                ValuesOfQuestion[i] = "";
                                RemarkVal[i] = "";
                            }
                        }
                        System.out.println("ValuesOfQuestion==>" + i + "==" + ValuesOfQuestion[i]);

                    }


                LinearLayout.LayoutParams phoneLinearLayoutParams = new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.
                        MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                for (int i = 0; i < proposals.length(); i++) {

                    System.out.println("Loop Value =>" + i);
                    TableRow trow = new TableRow(this);
                    TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT
                    );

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

                    TableRow.LayoutParams tableRowParams1 =
                            new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT,1f);

                    ln.setLayoutParams(tableRowParams1);

                    LinearLayout ln1 = new LinearLayout(this);
                    ln1.setOrientation(LinearLayout.HORIZONTAL);

                    final TextView tv = new TextView(this);
                    tv.setWidth(700);
                    LinearLayout.LayoutParams labParams = new
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    tv.setLayoutParams(labParams);

                    // Here the label suffix comes from the merged saved value, so a label with
                    // RefId above 0 and no saved entry shows 'Plot-' for the question 'Plot'.
                    if (ControlType[i].equalsIgnoreCase(label)) {
                        tv.setText(Question[i]);
                        if (RefId[i] > 0) {
                            if (Question[i].equals("")) {
                                tv.setText(ValuesOfQuestion[i]);
                            } else {
                                tv.setText(Question[i] + "-" + ValuesOfQuestion[i]);
                            }
                        }
                        tv.setTextColor(Color.parseColor("#000000"));  //Label Text Color
                        tv.setTextSize(15);
                    } else {
                        tv.setText("Q. " + Question[i]);
                        tv.setTextColor(Color.parseColor("#000000"));
                        tv.setTextSize(13);
                    }
                    ln1.addView(tv);

                    LinearLayout ln2 = new LinearLayout(this);
                    ln2.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams tableRowParams2 =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);


                    ln2.setLayoutParams(tableRowParams2);

                    ln2.setWeightSum(1);

                    if (ControlType[i].equalsIgnoreCase("Radio")) {

                        String MainValuseparated[] = {"HelloWorld"};
                        String SecValuseparated[] = {"HelloWorld"};

                        if (OptionValues[i].contains("##")) {
                            String CurrentString3 = OptionValues[i];
                            String[] separated3 = CurrentString3.split("##");


                            if (separated3[0].contains("$")) {
                                String CurrentString = separated3[0];
                                MainValuseparated = CurrentString.split("[\\$]");
                            }

                            if (separated3[1].contains("Q")) {
                                SecValuseparated = separated3[1].split("[\\$]");

                                System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);

                            }

                        }

                        final RadioButton[] rb = new RadioButton[2];
                        RadioGroup rg = new RadioGroup(this); //create the RadioGroup
                        // As in the online build, the group id is the master id and the button ids
                        // are 0 and 1. A restored '1' or '2' checks a button without running Show2
                        // or Hide2.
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

                            if (SiteVisitFlagval == 1) {
                                rb[m].setClickable(true);
                            }   else {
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

                        rg.setLayoutParams(new LinearLayout.LayoutParams(600,70));

                        ln2.addView(rg,0);

                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }


                    } else if (ControlType[i].equalsIgnoreCase("Combo")) {


                        String MainValuseparated[] = {"HelloWorld"};
                        String SecValuseparated[] = {"HelloWorld"};
                        String AnsValuseparated[] = {"HelloWorld"};

                        if (OptionValues[i].contains("##")) {
                            String CurrentString3 = OptionValues[i];
                            String[] separated3 = CurrentString3.split("##");

                            if (separated3[0].contains("$")) {
                                String CurrentString = separated3[0];
                                MainValuseparated = CurrentString.split("[\\$]");
                            }

                            if (separated3[1].contains("Q")) {
                                SecValuseparated = separated3[1].split("[\\$]");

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
                        final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                        MainValuseparated[1] = MainValuseparated[1].substring(1);
                        // This value list is what the saved answer is matched against below, and
                        // it is what the hidden spinner hands to DropDownValueChange as the parent
                        // id.
                        final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                        Spinner spinner = new Spinner(this);

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                this, android.R.layout.simple_list_item_activated_1, spinnerArray);
                        spinner.setAdapter(spinnerArrayAdapter);


                        // Hidden spinner holding the option values in the same order as the texts
                        Spinner spinner1 = new Spinner(this);
                        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                        spinner1.setAdapter(spinnerArrayAdapter1);

                        System.out.println("Data bind to spinner====");

                        final String Listval[] = AnsValuseparated;
                        final int QuePos = i;
                        final String val = SecValuseparated[0];


                        // The item-116 and item-140 texts start from the first option and are then
                        // updated by the listener when the restored selection is applied.
                        if (MasterCheckListId[i] == 116) {
                            str_natureOfraod = spinner.getSelectedItem().toString();
                        }

                        if (MasterCheckListId[i] == 140) {
                            str_WaterBodies200 = spinner.getSelectedItem().toString();
                        }

                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                ((TextView) parentView.getChildAt(0)).setTextSize(13);
                                ((TextView) parentView.getChildAt(0)).setTextColor(Color.parseColor("#000000"));  //Spinner Text Color

                                if (MasterCheckListId[QuePos] == 116) {
                                    str_natureOfraod = spinnerArray.get(position);
                                }

                                if (MasterCheckListId[QuePos] == 140) {
                                    str_WaterBodies200 = spinnerArray.get(position);
                                }

                                if (val.contains("Q") && position < Listval.length) {
                                    String Listval1 = Listval[position];
                                    System.out.println("Selected Position=>" + position);

                                    DropDownShow(Listval1, position, QuePos);
                                } else {
                                    System.out.println("===== No need to set listener====");
                                }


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
                            public void onNothingSelected(AdapterView<?> parentView) {
                            }

                        });


                        spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
                        spinner1.setLayoutParams(new LinearLayout.LayoutParams(200,70));
                        spinner1.setVisibility(View.GONE);
                        ln2.addView(spinner,0);
                        ln2.addView(spinner1,1);

                        // A saved value merged from the offline answers selects its position among
                        // the values. An unmatched value, '' or '-1' falls back to the first
                        // option.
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

                            if (SiteVisitFlagval == 1) {
                                spinner.setEnabled(true);
                            }   else {
                                spinner.setEnabled(false);
                            }



                    } else if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {

                        final int queval = i;
                        String MainValuseparated[] = {"HelloWorld"};
                        String SecValuseparated[] = {"HelloWorld"};
                        final String AnsValuseparated[] = {"HelloWorld"};


                        if (OptionValues[i].contains("##")) {
                            String CurrentString3 = OptionValues[i];
                            String[] separated3 = CurrentString3.split("##");

                            System.out.println("First Part=>" + separated3[0]);
                            System.out.println("Second Part=>" + separated3[1]);

                            if (separated3[0].contains("$")) {
                                String CurrentString = separated3[0];
                                MainValuseparated = CurrentString.split("[\\$]");
                                System.out.println("CurrentString1=>" + CurrentString);
                                System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                                System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                            }

                            System.out.println("Second Part=>" + separated3[1]);

                            if (separated3[1].contains("Q")) {
                                SecValuseparated = separated3[1].split("[\\$]");

                                System.out.println("SecValuseparated First Part=>" + SecValuseparated[0]);
                                System.out.println("SecValuseparated Second Part=>" + SecValuseparated[1]);
                            } else {
                                System.out.println("Not contains");
                            }


                            if (SecValuseparated[0].contains("Q")) {
                                SecValuseparated[0] = SecValuseparated[0].substring(1);
                                String AnsValuseparated1[] = SecValuseparated[0].split("[\\|]");
                                System.out.println("AnsValuseparated length=>" + AnsValuseparated1.length);
                            }

                        }
                        MainValuseparated[0] = MainValuseparated[0].substring(1);
                        final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                        MainValuseparated[1] = MainValuseparated[1].substring(1);
                        final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                        final TextView popText = new TextView(getApplicationContext());
                        popText.setWidth(530);
                        popText.setTextSize(13);
                        popText.setMaxHeight(75);
                        popText.setKeyListener(null);
                        // An unmatched saved entry leaves '' in ValuesOfQuestion, which shows
                        // 'Select' here. A saved ';' list is mapped to texts as in the online
                        // build.
                        if (ValuesOfQuestion[i].equalsIgnoreCase("")) {
                            popText.setText("Select");
                        } else {


                            popText.setText(ValuesOfQuestion[i]);


                            int count = spinnerArray.size();

                            StringBuilder stringBuilder = new StringBuilder();

                            // Saved value lists the selected option values, joined with ';'
                            for (int r=0;r<count;r++){

                                String compareval=spinnerArrayValue.get(r);
                                if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval) ) {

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
                            // Reopening an offline form re-seeds str_waterboby from the saved
                            // item-138 answer, so the Save check can run without the user touching
                            // that row.
                            if(MasterCheckListId[i]==138) {
                                str_waterboby = stringBuilder.toString();
                                if(!str_waterboby.contains("Water bodies")){
                                    autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid), String.valueOf("138"), "0");
                                }
                            }
                        }

                        popText.setTextColor(Color.parseColor("#000000"));
                        final ImageView image = new ImageView(this);
                        image.setImageResource(R.drawable.spinnertri);

                        int screenSize = getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK;

                        switch (screenSize) {
                            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                image.setPadding(0,46,0,0);
                                break;
                            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                image.setPadding(0,24,0,0);
                                break;
                        }


                        ln2.addView(popText,0);
                        ln2.addView(image,1);

                        popText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                                CharSequence[] dialogList=spinnerArray.toArray(new CharSequence[spinnerArray.size()]);
                                final AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                builderDialog.setTitle("Select Item");
                                int count = dialogList.length;
                                final boolean[] is_checked = new boolean[count];

                                int r=0;
                                for (r=0;r<count;r++){

                                    if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString()) ) {
                                        is_checked[r]=true;
                                        System.out.println("=== contains===");
                                    } else {
                                        is_checked[r]=false;
                                        System.out.println("=== not contain===");
                                    }
                                }

                                builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                    public void onClick( DialogInterface dialog, int whichButton, boolean isChecked) {



                                    }
                                });



                                // The OK handler rebuilds the ',' text from the checked rows. An
                                // empty pick clears the text and leaves str_waterboby unchanged.
                                builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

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

                                            if(MasterCheckListId[queval]==138) {
                                                str_waterboby = stringBuilder.toString();
                                                if(!str_waterboby.contains("Water bodies")){
                                                    autodcrDb.updateData_UploadImageMand(String.valueOf(proposalid), String.valueOf("138"), "0");
                                                }
                                            }
                                        }

                                    }
                                });

                                builderDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        popText.setText("Select");
                                    }
                                });

                                AlertDialog alert = builderDialog.create();
                                alert.show();


                            }
                        });

                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }

                        if (SiteVisitFlagval == 1) {
                            popText.setEnabled(true);
                        }
                        else{
                            popText.setEnabled(false);
                        }

                    } else if (ControlType[i].equalsIgnoreCase("Text")) {


                        EditText edt = new EditText(this);
                        edt.setWidth(530);
                        edt.setTextSize(13);
                        ln2.addView(edt, 0);
                        edt.setText(ValuesOfQuestion[i]);

                        final int val=i;

                        // Setting Listner on Edt Text
                        if (!RegExp[i].equalsIgnoreCase("")) {

                            // The pattern check works as in the online build: the whole text must
                            // match after each edit, and characters are trimmed from the end until
                            // it does.
                            edt.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    if (edt.getText().toString().matches(RegExp[val])) {
                                        // if edittext does matches regex, do nothing
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Invalid Inputs..", Toast.LENGTH_SHORT).show();
                                        String temp = edt.getText().toString();
                                        System.out.println("=== temp=====>" + temp);
                                        String temp1;
                                        // drop the last character entered
                                        if (temp.equalsIgnoreCase("0")) {
                                            temp1 = temp;
                                            edt.removeTextChangedListener(this);
                                            edt.setText(temp1);
                                            edt.addTextChangedListener(this);
                                        } else {
                                            if (!temp.equalsIgnoreCase("")) {
                                                temp1 = temp.substring(0, temp.length() - 1);
                                                edt.setText(temp1);
                                            }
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

                        if (SiteVisitFlagval == 1) {
                            edt.setEnabled(true);
                        }
                        else{
                            edt.setEnabled(false);
                        }


                    } else if (ControlType[i].equalsIgnoreCase("Integer")) {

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

                        if (SiteVisitFlagval == 1) {
                            edt.setEnabled(true);
                        }
                        else{
                            edt.setEnabled(false);
                        }

                    } else if (ControlType[i].equalsIgnoreCase("Double")) {



                        EditText edt = new EditText(this);
                        edt.setWidth(530);
                        edt.setTextSize(13);
                        edt.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        ln2.addView(edt,0);
                        edt.setText(ValuesOfQuestion[i]);

                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }

                        if (Arrays.asList(Direction).contains(Question[i])) {
                            trow.setVisibility(View.VISIBLE);
                        }

                        if (SiteVisitFlagval == 1) {
                            edt.setEnabled(true);
                        }
                        else{
                            edt.setEnabled(false);
                        }

                    } else if (ControlType[i].equalsIgnoreCase(label)) {

                        ln2.setVisibility(View.GONE);
                        trow.setBackgroundColor(Color.parseColor("#fdf5e6"));// Label Color

                        if (Visible[i] == 0) {
                            trow.setVisibility(View.GONE);
                        } else {
                            trow.setVisibility(View.VISIBLE);
                        }
                    }


                    // Attachment icon for questions that need photos
                    if (RecordSubType[i] > 0) {
                        // Offline rows always route the icon to the local image list, whatever
                        // mode holds, and pass PersonID as well as the visit date and the file
                        // number.
                        System.out.println("=====fillSiteVisitMasterDetails");
                        final String Questionval = Question[i];
                        final int RecordSubTypeval = RecordSubType[i];
                        final ImageView img = new ImageView(this);
                        img.setImageResource(R.drawable.attachmenticon);
                        img.setPadding(10, 2, 0, 2);

                        if (SiteVisitFlagval == 1) {
                            img.setVisibility(View.VISIBLE);
                        }else{
                            img.setVisibility(View.GONE);
                        }

                        img.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(InspectionFormActivity.this, ImageListActivity_OfflineMode.class);
                                i.putExtra("SiteVisitDate", VisitOnDate);
                                i.putExtra("ScreenFlow", "InspectionForm");
                                i.putExtra("SiteVisitID", SiteVisitDateid);
                                i.putExtra("ProposalID", proposalid);
                                i.putExtra("PersonID", personid);
                                i.putExtra("Question", "Q. " + Questionval);
                                i.putExtra("RecordSubType", RecordSubTypeval);
                                i.putExtra("Proposalno", BANO);
                                startActivity(i);
                            }
                        });
                        ln2.addView(img);
                    }

                    // The note strip follows the same hide rule as in the online build: hidden for
                    // labels and for empty notes.
                    LinearLayout ln3 = new LinearLayout(this);
                    ln3.setOrientation(LinearLayout.HORIZONTAL);

                    TextView ASPerPlan = new TextView(this);

                    ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                    ASPerPlan.setTextSize(12);
                    ASPerPlan.setText(Html.fromHtml("<i>" + OnGround[i] + "</i>"));


                    ASPerPlan.setWidth(700);


                    if (ControlType[i].equalsIgnoreCase(label)) {
                        ln3.setVisibility(View.GONE);
                    } else {
                        if (OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ")) {
                            ln3.setVisibility(View.GONE);
                        }

                    }
                    ln3.addView(ASPerPlan,0);


                    LinearLayout ln4 = new LinearLayout(this);
                    ln4.setOrientation(LinearLayout.HORIZONTAL);

                    TextView Remark = new TextView(this);
                    Remark.setTextSize(13);
                    Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                    Remark.setTextColor(Color.parseColor("#000000"));
                    Remark.setWidth(100);
                    ln4.addView(Remark,0);


                    // The merged saved remark is shown here. A question with no saved entry starts
                    // with an empty remark even when the master has one.
                    final EditText edtRemark = new EditText(this);
                    edtRemark.setWidth(460);
                    edtRemark.setTextSize(13);
                    edtRemark.setPadding(5,0,0,0);
                    edtRemark.setText(RemarkVal[i]);
                    if (SiteVisitFlagval == 1) {
                        edtRemark.setEnabled(true);
                    }
                    else{
                        edtRemark.setEnabled(false);

                    }

                    ln4.addView(edtRemark,1);

                    if (ControlType[i].equalsIgnoreCase(label)) {
                        ln4.setVisibility(View.GONE);
                    }

                    ln.addView(ln1);

                    ln.addView(ln2);

                    ln.addView(ln3);

                    ln.addView(ln4);


                    trow.addView(ln);

                    rootView.add(trow);

                    main.addView(trow);

                }

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Walks the first totalQueCount children of main, treats child i as question i, and turns each
     * visible row into one JSON object. Each object carries SiteVisitID (the master id), Value,
     * Remarks, SiteRecordId, SiteVisitNo and RefID. Hidden rows are skipped, so their answers are
     * not sent. Every unanswered visible question adds one to uploadingFalg.
     */
    private void loopQuestions(ViewGroup ll) {
        uploadingFalg = 0;
        // A fresh array per call means that repeated Save taps do not stack entries from earlier
        // attempts.
        jsonArray = new JSONArray();
        for (int i = 0; i < ll.getChildCount(); i++) {
        }

        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);

            System.out.println("=====Loop Value====" + i);
            // Every child of main in this range must be a TableRow built by the form builders,
            // because the casts below depend on that layout.
            final TableRow tr = (TableRow) child;

            if (tr.getVisibility() == View.VISIBLE) {
                System.out.println("=====table row visible====");
                // Visible labels are sent with an empty Value and remark and never count as
                // unanswered.
                if (ControlType[i].equalsIgnoreCase("lable")) {
                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", "");
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value", "");
                        obj.put("SiteRecordId", SiteVisitDateid);
                        obj.put("SiteVisitNo", siteVisitNo);
                        obj.put("RefID", RefId[i]);


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    jsonArray.put(obj);
                }

                if (ControlType[i].equalsIgnoreCase("Combo")) {
                    // The child indexes follow the build layout. The row's child 0 is the vertical
                    // strip. Its child 1 is the control strip and its child 3 the remark strip,
                    // whose child 1 is the remark EditText.
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    Spinner sp = (Spinner) ln2.getChildAt(0);

                    Spinner sp1 = (Spinner) ln2.getChildAt(1);

                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);

                    // Example: with texts [Select, A, B] and values [-1, 1, 2], choosing B moves
                    // the hidden spinner to position 2 and sends 2. Choosing 'Select' sends -1 and
                    // counts as unanswered. Values must be integer text, because Integer.parseInt
                    // throws otherwise.
                    if (sp.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        dropdownval = -1;
                    } else {
                        // value at the same position in the hidden value spinner
                        int val = sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond = sp1.getSelectedItem().toString();


                        dropdownval = Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue  Spinner =>" + dropdownval);
                    }

                    // A text other than 'Select' whose paired value is -1 also counts as
                    // unanswered.
                    if (dropdownval == -1) {
                        uploadingFalg = uploadingFalg + 1;
                        System.out.println("Question not fill Spinner =>" + Question[i]);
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

                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>" + i + "==>" + txt.getText().toString());
                    // The shown text is split on ','. Each piece is compared case-insensitively
                    // with the option texts, and matches contribute their values, joined with ';'
                    // in option order.
                    String temp=txt.getText().toString();

                    String temValue[] = {"HelloWorld"};
                    temValue = temp.split("[\\,]");

                    String MainValuseparated[] = {"HelloWorld"};
                    String SecValuseparated[] = {"HelloWorld"};
                    final String AnsValuseparated[] = {"HelloWorld"};


                    if (OptionValues[i].contains("##")) {
                        String CurrentString3 = OptionValues[i];
                        String[] separated3 = CurrentString3.split("##");

                        System.out.println("First Part=>" + separated3[0]);
                        System.out.println("Second Part=>" + separated3[1]);

                        if (separated3[0].contains("$")) {
                            String CurrentString = separated3[0];
                            MainValuseparated = CurrentString.split("[\\$]");
                            System.out.println("CurrentString1=>" + CurrentString);
                            System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                        }

                    }
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                    // Map the selected texts to their values, joined with ';'
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: 'Road,Water bodies' with texts [Well, Water bodies, Road] and
                    // values [1, 2, 3] gives '2;3'. 'Select' or '' matches nothing unless an
                    // option carries that text.
                    for(int k=0;k< spinnerArray.size();k++){
                        for(int m=0; m<temValue.length; m++) {
                            if (temValue[m].equalsIgnoreCase(spinnerArray.get(k))) {
                                if (stringBuilder.length() != 0) {
                                    stringBuilder.append(";");
                                }
                                stringBuilder.append(spinnerArrayValue.get(k));
                            }
                        }
                    }
                    System.out.println(" stringBuilder Value==>"+stringBuilder);
                    LinearLayout ln4 = (LinearLayout) ln.getChildAt(3);
                    EditText edt = (EditText) ln4.getChildAt(1);
                    if (stringBuilder.toString().equals("-1")) {
                        System.out.println("===multi drop down check =");
                        dropdownval = -1;
                    }

                    // An empty result, or a lone '-1', counts as unanswered. In that case the
                    // object is still added, but the save is blocked.
                    if (stringBuilder.length() == 0 || stringBuilder.toString().equals("-1")) {
                        uploadingFalg = uploadingFalg + 1;
                    }

                    JSONObject obj = new JSONObject();

                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked", 0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");

                        String str1=  stringBuilder.toString();
                        System.out.println("===contains str1=="+str1);

                        // A '-1;' piece is removed before the value is sent, so '-1;2' goes out as
                        // '2'.
                        if(str1.contains("-1;")){
                            System.out.println("===contains");
                            str1= str1.replace("-1;", "");

                            System.out.println("===new str contains "+str1.replace("-1;", ""));
                        }else{
                            System.out.println("=== not contains");

                        }
                        obj.put("Value", str1);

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

                    // getCheckedRadioButtonId returns -1 when no button is checked. That becomes 0
                    // and counts as unanswered. Id 0 maps to 1 and id 1 maps to 2.
                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0; // nothing selected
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

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    jsonArray.put(obj);

                }

                // Text, Integer and Double rows count as unanswered only when their field is
                // empty, so a single space counts as an answer. The field's Editable is put as
                // Value.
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

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
            }else{
                System.out.println("=====table row invisible====");
            }
        }
        System.out.println("jsonArray created==>" + jsonArray.toString());
        System.out.println("uploadingFalg count==>" + uploadingFalg);
        // In offline mode the whole array is stored as text for proposalid through
        // updateData_masterData, and the toast reports the returned flag. Online,
        // JsonAsyncSaveSiteVisitMaster posts the same array.
        if (uploadingFalg == 0) {

            if(mode.equalsIgnoreCase("Offline")){
                autodcrDb.columnname();
                System.out.println("offline==>");
                boolean isUpdate = autodcrDb.updateData_masterData(String.valueOf(proposalid), jsonArray.toString());
                if(isUpdate==true){
                    Toast.makeText(InspectionFormActivity.this, "Offline Data Saved", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(InspectionFormActivity.this, "Data Not Saved", Toast.LENGTH_LONG).show();
                }
            }else {
                JsonAsyncSaveSiteVisitMaster jsmaster = new JsonAsyncSaveSiteVisitMaster();
                jsmaster.execute();
            }
        } else {
            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }

    }

    private void loopQuestions1(ViewGroup ll) {
        uploadingFalg = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
        }

        for (int i = 0; i < totalQueCount; i++) {
            View child = ll.getChildAt(i);

            final TableRow tr = (TableRow) child;

            if (tr.getVisibility() == View.VISIBLE) {

                if (ControlType[i].equalsIgnoreCase("lable")) {
                    // Nothing to take input for label
                }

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

                if (ControlType[i].equalsIgnoreCase("MultiSelectCombo")) {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    LinearLayout ln = (LinearLayout) tr.getChildAt(0);
                    LinearLayout ln2 = (LinearLayout) ln.getChildAt(1);
                    TextView txt = (TextView) ln2.getChildAt(0);
                    String va = txt.getText().toString();
                    System.out.println("Multi Selection value===>" + i + "==>" + va);

                    String MainValuseparated[] = {"HelloWorld"};
                    String SecValuseparated[] = {"HelloWorld"};
                    String AnsValuseparated[] = {"HelloWorld"};


                    if (OptionValues[i].contains("##")) {
                        String CurrentString3 = OptionValues[i];
                        String[] separated3 = CurrentString3.split("##");

                        System.out.println("First Part=>" + separated3[0]);
                        System.out.println("Second Part=>" + separated3[1]);

                        if (separated3[0].contains("$")) {
                            String CurrentString = separated3[0];
                            MainValuseparated = CurrentString.split("[\\$]");
                            System.out.println("CurrentString1=>" + CurrentString);
                            System.out.println("MainValuseparated First Part=>" + MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>" + MainValuseparated[1]);
                        }

                    }
                    MainValuseparated[0] = MainValuseparated[0].substring(1);
                    final List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1] = MainValuseparated[1].substring(1);
                    final List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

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

                    if (rg.getCheckedRadioButtonId() == -1) {
                        radiobuttonval = 0; // nothing selected
                    } else {
                        if (rg.getCheckedRadioButtonId() == 0) {
                            radiobuttonval = 1;
                        } else {
                            radiobuttonval = 2;
                        }
                    }

                    if (radiobuttonval == 0) {
                        uploadingFalg = uploadingFalg + 1;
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

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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


                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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

                    if (edtText.getText().toString().equalsIgnoreCase("")) {
                        uploadingFalg = uploadingFalg + 1;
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
            }else{
                System.out.println("=====table row invisible====");
            }
        }
        System.out.println("jsonArray created==>" + jsonArray.toString());
        System.out.println("uploadingFalg count==>" + uploadingFalg);
        if (uploadingFalg == 0) {

            showAlert();

        } else {

            Toast.makeText(InspectionFormActivity.this, "Please fill all site visit questions...", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks for confirmation before final submission. The button labelled OK, which is set as the
     * negative button, closes this activity and starts SaveFinalSiteVisitAsy. The one labelled
     * Cancel only dismisses the dialog.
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
                InspectionFormActivity.this.finish();

                SaveFinalSiteVisitAsy savefinal = new SaveFinalSiteVisitAsy();
                savefinal.execute();
            }
        });
        alertDialog.show();
    }

    private void DisplaySaveQuestions(ViewGroup ll) {
        for (int i = 0; i < proposals.length(); i++) {
            View child = ll.getChildAt(i);


            final TableRow tr = (TableRow) child;


            RadioGroup rg = (RadioGroup) tr.getChildAt(1);


            for (int m = 0; m < 2; m++) {
                if (Checked[i] == m) {
                    rg.check(m);
                }
            }


        }
    }

    /**
     * When the list, minus its first character, contains 'Q', only the single row after question i
     * is hidden. The names in the list are not otherwise used.
     */
    public void Hide(String List, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        String s = List.substring(1);

        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);
            TableRow tb2 = rootView.get(i + 1);

            tb2.setVisibility(View.GONE);

        }
    }

    /**
     * This is the counterpart of Hide: it shows the single row after question i under the same 'Q'
     * condition.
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

    // Shows as many rows after question i as the comma separated list names
    public void DropDownShow(String List, int postion, int i) {
        System.out.println("List of Functions=>" + List);
        System.out.println("Position =>" + postion);
        System.out.println("Ques position =>" + i);

        // Example: List 'Q5,Q6' with i = 3 shows rootView rows 4 and 5. The names are only
        // counted, so the dependent rows must directly follow question i in master order.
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

    // Reloads the options of the dependent questions after question i for the selected value
    public void DropDownValueChange(String List, int postion, int i, String PositionVal, String val) {
        System.out.println("List of change=>" + List);
        System.out.println("drop Down Position =>" + postion);
        System.out.println("Ques index =>" + i);
        System.out.println("Ques index =>" + val);

        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);

            // Example: List 'Q7,Q8', i = 4 and PositionVal '12' start two loads, for rows 5 and 6.
            // Each URL is AppConstant.URL plus that row's ServicePath with '@ParentID' replaced by
            // '12', and each load keeps that row's saved value for reselection. postion and val
            // are only printed.
            for (int a = 1; a <= que.length; a++) {
                System.out.println("next row service path =>" + ServicePath[i + a]);
                String TempURL = AppConstant.URL + ServicePath[i + a].replace("@ParentID", PositionVal);
                System.out.println("Temp URL==>" + TempURL);

                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL, i + a, ValuesOfQuestion[i + a]);
                ja.execute();
            }


        }
    }

    // "Q<show list>|<hide list>": shows the rows of the first list and hides the rows that follow them
    public void Show2(String List, int i) {
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>" + List);
        System.out.println("question index =>" + i);
        // Example: 'QQ5,Q6|Q7' at i = 2 becomes 'Q5,Q6|Q7' and splits at '|'. 'Q5,Q6' shows rows 3
        // and 4, and pre becomes 2, so 'Q7' hides row 2 + 2 + 1 = 5. Only the count of names
        // matters.
        String s = List.substring(1);

        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to show=>" + que[0]);
            System.out.println("how much to show length=>" + que[0].length());
            int pre = 0;
            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    String val1[] = que[0].split("[\\,]");
                    System.out.println("Show2 length==>" + val1.length);
                    pre = val1.length;
                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question show=>" + m);
                        TableRow tb = rootView.get(i + m);
                        tb.setVisibility(View.VISIBLE);

                    }
                }
            }


            System.out.println("how much to show=>" + (que.length > 1 ? que[1] : ""));

            // The rows to hide start after the shown ones, so the second list is offset by the
            // count of the first.
            if (que.length > 1 && que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String val2[] = que[1].split("[\\,]");
                    System.out.println("Show2 length=>" + val2.length);
                    for (int m = 1; m <= val2.length; m++) {
                        System.out.println("question show=>" + m);
                        TableRow tb = rootView.get(pre + i + m);
                        tb.setVisibility(View.GONE);

                    }
                }
            }


        }
    }

    // Opposite of Show2: hides the rows of the first list and shows the rows that follow them
    public void Hide2(String List, int i) {
        String s = List.substring(1);

        if (s.contains("Q")) {
            String[] que = s.split("[\\|]");
            System.out.println("how much to hide=>" + que[0]);

            int valInt = 0;

            if (que[0].length() > 0) {
                if (que[0].contains("Q")) {
                    String val1[] = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val1.length);
                    // Example: 'QQ5,Q6|Q7' at i = 2 hides rows 3 and 4 and shows row 5. With an
                    // empty first list, as in 'Q|Q7', the offset stays 0 and row 3 is shown.
                    valInt = val1.length;
                    for (int m = 1; m <= val1.length; m++) {
                        System.out.println("question Hide=>" + m);
                        TableRow tb = rootView.get(i + m);
                        tb.setVisibility(View.GONE);

                    }
                }
            }


            if (que.length > 1 && que[1].length() > 0) {
                if (que[1].contains("Q")) {
                    String val2[] = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val2.length);
                    for (int m = 1; m <= val2.length; m++) {
                        System.out.println("question Hide=>" + m);
                        TableRow tb = rootView.get(i + valInt + m);
                        tb.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
    }

    // Loads the options of a dependent drop down from the server
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String> {

        /**
         * TempURL is the full request URL, QuestionIndex the row whose spinners are refilled, and
         * val that row's saved answer, used to restore the selection.
         */
        String TempURL;
        int QuestionIndex;
        String val;

        public JsonAsyncFillDropDownData(String URL, int Questionindex, String val1) {
            super();
            QuestionIndex = Questionindex;
            TempURL = URL;
            val = val1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String URL = TempURL;
            System.out.println("URL=>" + URL);
            // ServiceConnection.GetAPI returns the body as text. A null result takes the
            // error-dialog branch in onPostExecute.
            String response = ServiceConnection.GetAPI(URL);
            return response;

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject json = new JSONObject(responseEnquiry);
                    // The response is expected to look like {'Data': [{'Text': …, 'Value': …},
                    // …]}. An empty array leaves the row's old options in place.
                    JSONArray proposals = json.getJSONArray("Data");
                    System.out.println("query count=>" + proposals.length());

                    if (proposals == null || proposals.length() == 0) {


                    } else {

                        if (proposals.length() > 0) {


                            String Text[] = new String[proposals.length()];
                            String Value[] = new String[proposals.length()];

                            for (int i = 0; i < proposals.length(); i++) {
                                JSONObject c = proposals.getJSONObject(i);

                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");

                            }

                            // Row QuestionIndex must be a Combo row, because its control strip's
                            // children 0 and 1 are cast to the visible and hidden spinners. Both
                            // adapters are replaced together, so positions still pair texts with
                            // values. Any exception here, including a wrong row type, is caught
                            // and dropped without a message.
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

                            List<String> wordList = new ArrayList<>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<>(Arrays.asList(Value));

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);

                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                    InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);

                            // The saved value is looked up among the new values, not the texts.
                            // '', '-1' or a value missing from the list selects position 0.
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
                } catch (Exception ex) {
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
     * Posts jsonArray, which loopQuestions filled, as the 'response' of an envelope that also
     * holds an empty 'error', the authentication key and proposalid. A progress dialog covers the
     * screen meanwhile.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(
                    InspectionFormActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveSiteVisitChecklistMaster/" + AppConstant.NewSite;
            System.out.println("URL=>" + URL);

            JSONObject json = null;


            try {
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);

                System.out.println("final JSON Created ==>" + json.toString());

            } catch (JSONException e) {
            }

            // PostAPI sends the JSON text to SaveSiteVisitChecklistMaster with AppConstant.NewSite
            // appended to the path. Its text reply, or null, goes to onPostExecute.
            return ServiceConnection.PostAPI(URL, json.toString());

        }

        @Override
        protected void onPostExecute(String responseEnquiryList) {
            System.out.println("responseEnquiryList===>" + responseEnquiryList);
            dialog.dismiss();

            // The raw server reply is shown as the toast. Only a non-null reply opens
            // ProposalDetailActivity with the flag, the mode and 'AppMode' ON, and this activity
            // is not finished, so it stays beneath.
            Toast.makeText(InspectionFormActivity.this, responseEnquiryList != null ? responseEnquiryList : "Data Not Saved", Toast.LENGTH_SHORT).show();

            Intent i = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            i.putExtra("ProposalID", proposalid);
            if (responseEnquiryList != null) {
                i.putExtra("SiteVisitFlag", SiteVisitFlagval);
                i.putExtra("Mode", mode);
                i.putExtra("AppMode", "ON");
                startActivity(i);
            }
        }

    }

    /**
     * Fetches the site-visit list for proposalid and personid and passes it to
     * fillSiteVisitsListDetails, which sets VisitOnDate and siteVisitNo. Parse failures are caught
     * without a message, and a null reply shows the connection error dialog.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1 + "/GetSiteVisitsList/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/" + personid + "/" + AppConstant.NewSite;

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);

            return response;

        }

        @Override
        protected void onPostExecute(String responseEnquiryList) {

            if (responseEnquiryList != null) {
                try {
                    JSONObject json = new JSONObject(responseEnquiryList);
                    fillSiteVisitsListDetails(json);

                } catch (Exception ex) {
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
     * Fetches the question master, with a progress dialog shown while the request runs. The URL
     * combines the AppConstant type, department, version and ULB values with proposalid and
     * SiteVisitDateid.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(
                    InspectionFormActivity.this,
                    "",
                    Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetSiteVisitMaster/" + AppConstant.sType + "/" + AppConstant.sMainType + "/" + AppConstant.sDeptId + "/" + AppConstant.AUTHENTICATION_KEY + "/" + AppConstant.sVersion + "/" + AppConstant.NewSite + "/" + AppConstant.ULBCode + "/" + proposalid + "/" + SiteVisitDateid;
            System.out.println("URL==>" + URL);
            String response = ServiceConnection.GetAPI(URL);

            return response;

        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            // The dialog is dismissed before parsing, so a JSONException in the build still clears
            // it.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject obj = new JSONObject(responseEnquiry);

                    fillSiteVisitMasterDetails(obj);

                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Fetches a previously saved checklist for proposalid and SiteVisitDateid and copies each
     * entry's Checked, Description, Remarks, SiteVisitID and Value into the matching field arrays
     * before calling DisplaySaveQuestions.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/GetSiteVisitCheckListData/" + proposalid + "/" + AppConstant.AUTHENTICATION_KEY + "/1" + "/0" + "/" + SiteVisitDateid + "/0/-1";

            System.out.println("URL=>" + URL);
            String response = ServiceConnection.GetAPI(URL);
            return response;

        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);
            if (responseEnquiry1 != null) {
                try {
                    JSONObject json = new JSONObject(responseEnquiry1);
                    proposals = json.getJSONArray("response");

                    if (proposals == null || proposals.length() == 0) {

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
                            Value[i] = c.getInt("Value");

                        }

                        DisplaySaveQuestions(main);

                    }




                } catch (Exception ex) {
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
     * Requests final submission of this visit through a GET to SaveFinalSiteVisit with the
     * proposal and visit ids.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String URL = AppConstant.URLlink1 + "/SaveFinalSiteVisit/" + proposalid + "/" + SiteVisitDateid + "/" + AppConstant.AUTHENTICATION_KEY;
            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {

            // Only a reply equal to 'true', compared case-insensitively, is reported as submitted.
            if (responseEnquiry2.equalsIgnoreCase("true")) {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Counts the upload-flag rows for proposalid whose column 3 holds 1, and returns 0 when there
     * are none. Columns 2 and 3 must hold integer text, because each is passed to
     * Integer.parseInt.
     */
    public int  getDataInUploadImageMandTable(){
        Cursor res = autodcrDb.getDataInUploadImageMand(String.valueOf(proposalid));
        int count=0;
        System.out.println("Actual COunt row count of mand table==>"+res.getCount());
        if(res.getCount() == 0) {
            System.out.println("Error-Nothing found in mand");
            res.close();
            return 0;
        }

        StringBuffer buffer = new StringBuffer();
        while (res.moveToNext()) {
            buffer.append("Id :"+ res.getString(0)+"\n");
            buffer.append("proposalid :"+ res.getString(1)+"\n");
            buffer.append("Record_ID :"+ res.getString(2)+"\n");
            buffer.append("Upload Falg :"+ res.getString(3)+"\n");

            System.out.println(res.getString(1)+"=="+res.getString(2)+"=="+res.getString(3));

            if(Integer.parseInt(res.getString(2))>0 && Integer.parseInt(res.getString(3))==0){
                String QuestionVal="";
                for(int i=0;i<RecordSubType.length;i++){
                    if(RecordSubType[i] == Integer.parseInt(res.getString(2))){
                        QuestionVal=Question[i];
                    }
                    Toast.makeText(InspectionFormActivity.this, "Please upload image for: "+QuestionVal, Toast.LENGTH_LONG).show();
                }

            }


            if(Integer.parseInt(res.getString(3))==1){
                count =count+1;
            }

        }
        res.close();


        return count;
    }
    /**
     * Returns the same count of rows whose flag column is 1, without showing any toast.
     */
    public int  getDataInUploadImageMandTable1(){
        Cursor res = autodcrDb.getDataInUploadImageMand(String.valueOf(proposalid));
        int count=0;
        System.out.println("Actual COunt row count of mand table==>"+res.getCount());
        if(res.getCount() == 0) {
            System.out.println("Error-Nothing found in mand");
            res.close();
            return 0;
        }

        StringBuffer buffer = new StringBuffer();
        while (res.moveToNext()) {
            buffer.append("Id :"+ res.getString(0)+"\n");
            buffer.append("proposalid :"+ res.getString(1)+"\n");
            buffer.append("Record_ID :"+ res.getString(2)+"\n");
            buffer.append("Upload Falg :"+ res.getString(3)+"\n");

            System.out.println(res.getString(1)+"=="+res.getString(2)+"=="+res.getString(3));

            if(Integer.parseInt(res.getString(2))>0 && Integer.parseInt(res.getString(3))==0){
                String QuestionVal="";
                for(int i=0;i<RecordSubType.length;i++){
                    if(RecordSubType[i] == Integer.parseInt(res.getString(2))){
                        QuestionVal=Question[i];
                    }
                }

            }


            if(Integer.parseInt(res.getString(3))==1){
                count =count+1;
            }

        }
        res.close();


        return count;
    }
}
