/*
 * Loads a site-visit inspection checklist for one proposal, lets the user answer it and posts the
 * answers to a web service. onCreate starts JsonAsyncGetSiteVisitList, which picks one visit and
 * then starts JsonAsyncGetQueryCheckListMasterList. That task fills parallel per-question arrays
 * and builds one TableRow per question, kept in main and in rootView at the same index. Radio
 * clicks and combo selections show or hide the rows that follow a question, and combos also refill
 * dependent combos through JsonAsyncFillDropDownData. The save button runs loopQuestions, which
 * reads each visible row back and uploads only when no answer is blank.
 */
package com.app.cdma;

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
 * All state lives in fields shared by the activity and its inner AsyncTasks. Each task reads these
 * fields in doInBackground and writes them in onPostExecute, so a task must start only after the
 * fields its URL uses have been set by the step before it.
 */
public class InspectionFormActivity extends AppCompatActivity {

    Button save;
    /**
     * Scratch answers for the question being read in loopQuestions; they are overwritten for each
     * Combo or Radio row and mean nothing between calls.
     */
    int dropdownval;
    int radiobuttonval;
    /**
     * Filled by GetSiteVisitCheckListData from earlier saved answers, one entry per element of its
     * response, and read by DisplaySaveQuestions at the same index.
     */
    int[] Checked;
    String[] OptionValues;
    int proposalid;
    String[] Description;
    String[] Remarks;
    int[] SiteVisitID;
    int[] Visible;
    int[] Value;
    JSONArray proposals = null;
    TableLayout main;
    /**
     * Parallel per-question arrays filled by JsonAsyncGetQueryCheckListMasterList. Index i in each
     * array, in rootView and among the children of main refers to the same question, so arrays and
     * rows have to be rebuilt together.
     */
    String[] Question;
    String[] Code;
    String[] ControlType;
    int[] MasterCheckListId;
    int[] RecordSubType;
    int[] ParentID;
    /**
     * Answer stored on the server for each question, as text. The form builder uses it to
     * preselect controls, and JsonAsyncFillDropDownData uses it to preselect refilled combos.
     */
    String[] ValuesOfQuestion;
    String[] OnGround;
    String[] DependentOn;
    String[] DependentOnMe;
    String[] ServicePath;
    String[] RemarkVal;
    int[] RefId;

    String responseEnquiry;
    String responseEnquiry1;
    String responseEnquiry2;
    /**
     * Number of questions in the last master-list response; loopQuestions walks exactly this many
     * rows of main.
     */
    int totalQueCount;
    int personid;
    TextView textBA;
    LinearLayout llnew;
    String BANO;
    /**
     * Index into the site-visit list, taken from the "position" extra; 0, the default, selects the
     * first entry.
     */
    int position;
    String ProposalType;
    /**
     * Read from the SiteVisitFlag preference. Only the value 1 makes the save button visible, and
     * the value is passed on to ProposalDetailActivity after saving.
     */
    int SiteVisitFlagval;
    /**
     * ID of the chosen site visit, set by JsonAsyncGetSiteVisitList before the question master is
     * requested. The master-list, saved-data and final-save URLs, the saved answers and the
     * attachment screen all use it.
     */
    int SiteVisitDateid;
    int siteVisitNo;
    /**
     * Question rows in build order; rootView.get(i) is the row of question i. The show/hide
     * helpers and JsonAsyncFillDropDownData reach dependent rows as i plus an offset, so
     * dependents must sit directly after the question that controls them.
     */
    ArrayList<TableRow> rootView = new ArrayList<TableRow>();
    /**
     * Answers collected by loopQuestions, one object per visible non-label row. It is replaced at
     * the start of each save attempt, so an earlier press never leaves entries behind.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Number of visible questions left blank in the last loopQuestions pass; only 0 lets the
     * upload start.
     */
    int uploadingFalg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cdma_activity_inspection_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.cdma_activitylogo);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.cdma_action_bar));
        getSupportActionBar().setTitle(Html.fromHtml("<b><font color='#833a2b'>  DTCP Officials</font></b>"));
        // Extras from the caller: the proposal ID (0 if absent), the file number shown in textBA
        // and the index of the site visit to open.
        proposalid=getIntent().getIntExtra("Proposalid",0);
        BANO=getIntent().getStringExtra("FileNo");
        position=getIntent().getIntExtra("position",0);
        System.out.println("position==>"+position);
        save = (Button) findViewById(R.id.button);
        main = (TableLayout) findViewById(R.id.linearLayout2);

        textBA=(TextView)findViewById(R.id.textBA);
        // Person ID and site-visit flag come from separate private preference files and default to
        // 0; a person ID of 0 still goes into the site-visit list URL.
        SharedPreferences prefs = getSharedPreferences("targetPrefs",MODE_PRIVATE);
        personid = prefs.getInt("PersonID",0); //0 is the default value.
        ProposalType=getSharedPreferences("ProTypePrefs",MODE_PRIVATE).getString("ProposalType","");
        SiteVisitFlagval=getSharedPreferences("SiteVisitFlagPrefs",MODE_PRIVATE).getInt("SiteVisitFlag",0);

        textBA.setText(BANO);
        // Loading is a chain. This task fetches the visit list, picks the entry at position and
        // only then starts the question download, because that URL needs the visit ID.
        JsonAsyncGetSiteVisitList jaJsonAsyncGetSiteVisitList=new JsonAsyncGetSiteVisitList();
        jaJsonAsyncGetSiteVisitList.execute();

        // Without the save button, loopQuestions cannot run, so the form can be filled in but not
        // uploaded.
        if(SiteVisitFlagval==1)
        {
            save.setVisibility(View.VISIBLE);
        }
        else
        {
            save.setVisibility(View.GONE);
        }


        // Checking and uploading both happen in loopQuestions; nothing is sent while any visible
        // question is blank.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loopQuestions(main);
            }
        });
    }




    /**
     * Reads back the answer of each visible question row and builds jsonArray. It relies on the
     * layout built by JsonAsyncGetQueryCheckListMasterList: row i of ll is question i, its single
     * child is a vertical layout whose child 1 holds the input and whose child 3 holds the remark
     * box at position 1. Hidden rows and label rows add nothing and are not checked. Each blank
     * visible answer raises uploadingFalg, and JsonAsyncSaveSiteVisitMaster starts only when it
     * stays 0; otherwise a toast asks for all answers.
     */
    private void loopQuestions(ViewGroup ll ) {
        uploadingFalg=0;
        jsonArray = new JSONArray();
        for (int i=0; i<ll.getChildCount(); i++) {
            View child = ll.getChildAt(i);
        }
        // The loop is bounded by totalQueCount rather than the child count, so main has to hold
        // exactly the question rows, in order.
        for(int i=0;i<totalQueCount;i++)
        {
            View child = ll.getChildAt(i);
            TableRow tr = (TableRow)child;
            // Rows hidden by their Visible flag or by the show/hide helpers are skipped entirely,
            // so their answers are neither checked nor uploaded.
            if (tr.getVisibility()==View.VISIBLE) {
                if(ControlType[i].equalsIgnoreCase("lable"))
                {
                // nothing
                } if(ControlType[i].equalsIgnoreCase("Combo"))
                {
                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    Spinner sp=(Spinner)ln2.getChildAt(0);
                    Spinner sp1=(Spinner)ln2.getChildAt(1);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);
                    // The visible spinner shows names, and the hidden sp1 holds the matching
                    // values at the same positions. The name "Select" means unanswered (-1).
                    // Otherwise sp1 is moved to the same position and its text is parsed, so combo
                    // values must be integer strings. Example: choosing the third name, at
                    // position 2, with values [0,5,7] sends 7.
                    if(sp.getSelectedItem().toString().equalsIgnoreCase("Select"))
                    {
                        dropdownval=-1;
                    }
                    else
                    {
                        int val=sp.getSelectedItemPosition();
                        sp1.setSelection(val);
                        String valSecond=sp1.getSelectedItem().toString();
                        dropdownval=Integer.parseInt(valSecond);
                        System.out.println("Selected VAlue of Spinner=>"+dropdownval);
                    }

                    if(dropdownval==-1)
                    {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    // Each answer object carries the question's master ID under the key
                    // SiteVisitID, the remark text, the value, and the visit ID and number set by
                    // JsonAsyncGetSiteVisitList. Checked is 0 and VerifiedFlag is "0" in every
                    // branch.
                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",dropdownval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                }if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
                {
                    System.out.println("Multi Selection control===MultiSelectCombo>");
                    // For MultiSelectCombo rows, child 0 of the input layout is the popText
                    // TextView. Its text is the comma-separated list of chosen names, or "Select".
                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    TextView txt=(TextView) ln2.getChildAt(0);
                    System.out.println("Multi Selection value===>"+i+"==>"+txt.getText().toString());

                    // popText holds the chosen display names separated by commas. Each name found
                    // in the option list is replaced by its value, and the values are joined with
                    // ';' in option-list order, not selection order. Example: text "C,A" with
                    // names [A,B,C] and values [1,2,3] sends "1;3". The placeholder "Select"
                    // matches no name, so the value stays empty and counts as unanswered.
                    String temp = txt.getText().toString();
                    String delims = "[\\,]";
                    String[] tokens = temp.split(delims);

                    String[] values = new String[1];
                    values[0] = "HelloWorld";
                    String[] MainValuseparated= {"HelloWorld"};
                    String[] SecValuseparated = new String[1];
                    SecValuseparated[0] = "HelloWorld";
                    String[] AnsValuseparated = new String[1];
                    AnsValuseparated[0] = "HelloWorld";
                    // The option string is parsed again, as it was when the row was built, to
                    // recover the names and values lists. Example: "|A|B$|1|2##rules" splits into
                    // "|A|B" and "|1|2", and dropping the first character of each and splitting on
                    // runs of '|' gives names [A,B] and values [1,2].
                    if(OptionValues[i].contains("##"))
                    {
                        String CurrentString = OptionValues[i];
                        String[] separated = CurrentString.split("##");
                        System.out.println("First Part=>"+separated[0]);
                        System.out.println("Second Part=>"+separated[1]);
                        if(separated[0].contains("$")) {
                            String CurrentString1 = separated[0];
                            MainValuseparated = CurrentString1.split("[\\$]");
                            System.out.println("CurrentString1=>"+CurrentString1);
                            System.out.println("MainValuseparated First Part=>"+MainValuseparated[0]);
                            System.out.println("MainValuseparated Second Part=>"+MainValuseparated[1]);
                        }}


                    // The option string has to contain both "##" and "$". Otherwise
                    // MainValuseparated keeps a single element, and index 1 below fails.
                    MainValuseparated[0]=MainValuseparated[0].substring(1);
                    List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));

                    MainValuseparated[1]=MainValuseparated[1].substring(1);
                    List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));
                    // map the selected display names to their values, separated by ';'
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int k = 0; k < spinnerArray.size(); k++) {
                        for (int m = 0; m < tokens.length; m++) {
                            // Matching ignores case but not surrounding spaces, so a token must
                            // equal a name exactly apart from case.
                            if (tokens[m].equalsIgnoreCase(spinnerArray.get(k))) {
                                if (stringBuilder.length() == 0) {
                                    stringBuilder.append(spinnerArrayValue.get(k));
                                } else {
                                    stringBuilder.append(";");
                                    stringBuilder.append(spinnerArrayValue.get(k));
                                }
                            }
                        }
                    }

                    System.out.println(" stringBuilder Value==>"+stringBuilder);


                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    // An empty result means no chosen name matched. This covers "Select" and the
                    // empty text left by confirming the dialog with nothing checked.
                    if(stringBuilder.length()==0)
                    {
                        uploadingFalg++;
                    }

                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        // The value is sent as the ';'-joined text, not as a number as in the
                        // Combo and Radio branches.
                        obj.put("Value", stringBuilder);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                }
                if(ControlType[i].equalsIgnoreCase("Radio"))
                {

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    RadioGroup rg=(RadioGroup)ln2.getChildAt(0);
                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);
                    // Button IDs were set to 0 and 1 when the row was built. No check (-1) maps to
                    // 0 and counts as unanswered, the first button maps to 1 and the second to 2,
                    // the same codes the builder reads from ValuesOfQuestion.
                    if (rg.getCheckedRadioButtonId() == -1)
                    {
                        radiobuttonval = 0;
                    }
                    else if(rg.getCheckedRadioButtonId() == 0)
                    {

                        radiobuttonval = 1;
                    }
                    else
                    {

                        radiobuttonval = 2;
                    }

                    if(radiobuttonval==0)
                    {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",radiobuttonval);
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                }if(ControlType[i].equalsIgnoreCase("Text"))
                {

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    EditText edtText = (EditText)ln2.getChildAt(0);


                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    // For Text rows only an empty field counts as unanswered. No check is made on
                    // the content here.
                    if(edtText.getText().toString().equalsIgnoreCase("") )
                    {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        // The Editable itself is stored; org.json writes it out through toString,
                        // so the typed text is sent as a JSON string.
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                }
                // Integer and Double rows are read and checked exactly like Text rows; only the
                // keyboard type set when the row was built differs.
                if(ControlType[i].equalsIgnoreCase("Integer"))
                {

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    EditText edtText = (EditText)ln2.getChildAt(0);


                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("") )
                    {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }
                if(ControlType[i].equalsIgnoreCase("Double"))
                {

                    LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                    LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                    EditText edtText = (EditText)ln2.getChildAt(0);


                    LinearLayout ln4=(LinearLayout)ln.getChildAt(3);
                    EditText edt=(EditText)ln4.getChildAt(1);

                    if(edtText.getText().toString().equalsIgnoreCase("") )
                    {
                        uploadingFalg++;
                        System.out.println("Question not fill=>"+Question[i]);
                    }

                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("SiteVisitID", MasterCheckListId[i]);
                        obj.put("Checked",0);
                        obj.put("Remarks", edt.getText().toString());
                        obj.put("VerifiedFlag", "0");
                        obj.put("Value",edtText.getText());
                        obj.put("SiteRecordId",SiteVisitDateid);
                        obj.put("SiteVisitNo",siteVisitNo);
                        obj.put("RefID",RefId[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);
                }



            }

        }

        // Only a pass with no blank visible answer starts the upload. A failed pass leaves a
        // partial jsonArray, which the next press replaces.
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
     * Asks for confirmation before the final submission. The button labelled "Cancel" is
     * registered as the positive button and only closes the dialog. The one labelled "OK" is the
     * negative button: it closes the activity and starts SaveFinalSiteVisitAsy.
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
                // finish() comes before the task starts; the task still runs, and its toast uses
                // this activity as context.
                finish();
                SaveFinalSiteVisitAsy savefinal=new SaveFinalSiteVisitAsy();
                savefinal.execute();

            }
        });

        alertDialog.show();
    }

    /**
     * Posts jsonArray as the "response" member of one request object, together with the
     * authentication key and the proposal ID, while a progress dialog covers the form. The result
     * text is shown as a toast. When it is not null, ProposalDetailActivity is opened for the same
     * proposal, and this activity is not finished here.
     */
    public class JsonAsyncSaveSiteVisitMaster extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before the request and dismissed in
            // onPostExecute.
            dialog= ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Site  Visit Saving...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(
                    R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // The URL ends with AppConstant.NewSite. The body is built on the background thread
            // from jsonArray as loopQuestions left it.
            String URL = AppConstant.URLlink1+"/SaveSiteVisitChecklistMaster/"+AppConstant.NewSite;
            System.out.println("URL=>"+URL);
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("error", "");
                json.put("AuthenticationKey", AppConstant.AUTHENTICATION_KEY);
                json.put("ProposalID", proposalid);
                json.put("response", jsonArray);
            }
            catch (JSONException e) {

            }
            // onPostExecute treats a null result from PostAPI as a failed request.
            return ServiceConnection.PostAPI(URL,json.toString());}

        @Override
        protected void onPostExecute(String responseEnquiry) {
            responseValue = responseEnquiry;
            System.out.println("responseEnquiryList===>" + responseValue);
            dialog.dismiss();
            // String.valueOf turns a null response into the text "null" for the toast, and in that
            // case no navigation follows.
            Toast.makeText(InspectionFormActivity.this, String.valueOf(responseValue), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(InspectionFormActivity.this, ProposalDetailActivity.class);
            intent.putExtra("ProposalID",proposalid);
            if (responseValue != null) {
                intent.putExtra("SiteVisitFlag", SiteVisitFlagval);
                startActivity(intent);
            }

        }
    }


    /**
     * Last response of the save request, used for the log line and the result toast.
     */
    String responseValue;

    /**
     * Fetches answers saved earlier for this proposal and visit. It copies Checked, Description,
     * Remarks, SiteVisitID and Value of each entry into the matching arrays, and
     * DisplaySaveQuestions then applies them. It overwrites the shared proposals field that the
     * master-list task also sets, so DisplaySaveQuestions walks the saved entries. A null response
     * shows a retry-later dialog; an empty list or any parse error shows Utils.showPopUp.
     */
    public class GetSiteVisitCheckListData extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The URL contains SiteVisitDateid, so this task has to start after
            // JsonAsyncGetSiteVisitList has set it.
            String URL = AppConstant.URLlink1+"/GetSiteVisitCheckListData/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/1/0/"+SiteVisitDateid+"/0/-1";
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry1) {
            System.out.println("previous saved data===>" + responseEnquiry1);


            if (responseEnquiry1 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry1);
                    proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {

                        Checked=new int[proposals.length()];
                        Description=new String[proposals.length()];
                        Remarks=new String[proposals.length()];
                        SiteVisitID=new int[proposals.length()];
                        Value=new int[proposals.length()];


                        for (int i = 0; i < proposals.length(); i++) {
                            final JSONObject c = proposals.getJSONObject(i);
                            // getInt and getString throw when a key is missing. That reaches the
                            // catch below, which shows the popup, and DisplaySaveQuestions is not
                            // called.
                            Checked[i]=c.getInt("Checked");
                            Description[i]=c.getString("Description");
                            Remarks[i]=c.getString("Remarks");
                            SiteVisitID[i]=c.getInt("SiteVisitID");
                            Value[i]=c.getInt("Value");

                        }

                        DisplaySaveQuestions(main);

                    } else {

                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {

                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }

        }
    }

    /**
     * Applies saved Checked codes to the first proposals.length() rows of ll. For each row, child
     * 1 is taken as the RadioGroup, and the button whose ID equals the code is checked. Only codes
     * 0 and 1 match a button; any other code leaves the group as it is. Example: Checked [1,0]
     * checks button 1 in row 0 and button 0 in row 1.
     */
    private void DisplaySaveQuestions(ViewGroup ll) {
        for (int i=0; i<proposals.length(); i++) {

            View child = ll.getChildAt(i);

            TableRow tr = (TableRow)child;

            final RadioGroup rg = (RadioGroup) tr.getChildAt(1);

            for (int m=0;m<2;m++)
            {
                if(Checked[i]==m)
                {
                    rg.check(m);
                }
            }
        }
    }

    /**
     * Marks the visit as finally submitted with a GET request that has the proposal ID, visit ID
     * and authentication key in its path. Only a body equal to "true", ignoring case, is reported
     * as submitted. Any other text, and a null response, gives the not-submitted toast.
     */
    public class SaveFinalSiteVisitAsy extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1+"/SaveFinalSiteVisit/"+proposalid+"/"+SiteVisitDateid+"/"+AppConstant.AUTHENTICATION_KEY;

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry2) {
            if("true".equalsIgnoreCase(responseEnquiry2))
            {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Submitted.", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(InspectionFormActivity.this, "Site Visit Not Submitted.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * First step of loading. It fetches the site visits of this proposal for the stored person and
     * takes the entry at position, not at the loop index. It stores that entry's ID and visit
     * number, starts the question download and leaves the loop, so one successful response starts
     * exactly one download. A position past the end of the list throws, which shows the popup and
     * loads no questions.
     */
    public class JsonAsyncGetSiteVisitList extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String URL = AppConstant.URLlink1+"/GetSiteVisitsList/"+proposalid+"/"+AppConstant.AUTHENTICATION_KEY+"/"+personid+"/"+ AppConstant.NewSite;
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            // A null response means no visit is known, so the retry-later dialog is shown and no
            // questions are requested.
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    JSONArray proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {

                        for (int i = 0; i < proposals.length(); i++) {

                            final JSONObject c = proposals.getJSONObject(position); /*position=0 for first site visit*/

                            // VisitedOn is expected as "/Date(milliseconds+offset)/". The prefix
                            // is stripped and everything from the first '+' is cut off, which
                            // leaves the millisecond count. Example: "/Date(123+0000)/" gives 123.
                            // A value without '+' makes substring fail, and the catch shows the
                            // popup.
                            String jsonDate = c.getString("VisitedOn");
                            String results = jsonDate.replaceAll("^/Date\\(", "");
                            results = results.substring(0, results.indexOf('+'));
                            long time = Long.parseLong(results);
                            Date date = new Date(time);

                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                            SiteVisitDateid = c.getInt("ID");
                            //site visit number of the selected position
                            siteVisitNo=c.getInt("SiteVisitNumber");
                            // This starts only after SiteVisitDateid is set, because the
                            // master-list URL ends with it.
                            JsonAsyncGetQueryCheckListMasterList jaJsonAsyncGetQueryList=new JsonAsyncGetQueryCheckListMasterList();
                            jaJsonAsyncGetQueryList.execute();
                            break; // the chosen visit's questions are loaded once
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
     * Downloads the question master for this proposal and visit and builds the whole form from it.
     * onPostExecute first fills the parallel per-question arrays. It then creates one TableRow per
     * question with four stacked parts: question text, input control, on-ground note and remark
     * box. Each row goes into rootView and main in the same order, which is the index rule the
     * save, show/hide and refill code depend on.
     */
    public class JsonAsyncGetQueryCheckListMasterList extends AsyncTask<String, Void, String>
    {

        ProgressDialog dialog;
        /**
         * Text, Integer and Double rows whose question text equals one of these strings exactly,
         * with case, are shown even when Visible is 0.
         */
        String[] Direction=new String[] {"EAST", "East", "SOUTH", "South","WEST","West", "NORTH", "North"};
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog= ProgressDialog.show(InspectionFormActivity.this, "", Html.fromHtml("<font color='black'  ><big>Loading Inspection Form...</big></font>"));
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium));
        }

        @Override
        protected String doInBackground(String... params) {

            // Every path segment comes from AppConstant except the proposal ID and the visit ID
            // picked by JsonAsyncGetSiteVisitList.
            String URL = AppConstant.URLlink1+"/GetSiteVisitMaster/"+ AppConstant.sType+"/"+ AppConstant.sMainType+"/"+ AppConstant.sDeptId+"/"+AppConstant.AUTHENTICATION_KEY+"/"+AppConstant.sVersion+"/"+ AppConstant.NewSite+"/"+AppConstant.ULBCode+"/"+proposalid+"/"+SiteVisitDateid;

            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {

            // The progress dialog is dismissed before any parsing, so it closes for null, empty
            // and failing responses alike.
            dialog.dismiss();
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);
                    proposals = jsonObj.getJSONArray("response");

                    if (proposals != null && proposals.length() != 0) {
                        // totalQueCount and every array are sized from this one response, so all
                        // arrays match the number of rows built below.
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
                        RefId=new int[proposals.length()];
                        Visible=new int[proposals.length()];

                        for (int i = 0; i < proposals.length(); i++) {
                            final JSONObject c = proposals.getJSONObject(i);
                            Code[i]=c.getString("Code");
                            ControlType[i]=c.getString("ControlType");
                            MasterCheckListId[i]=c.getInt("MasterCheckListId");
                            OptionValues[i]=c.getString("OptionValues");
                            ParentID[i]=c.getInt("ParentID");
                            Question[i]=c.getString("Question");
                            ValuesOfQuestion[i]=c.getString("Value");
                            RecordSubType[i]=c.getInt("RecordSubType");
                            DependentOn[i]=c.getString("DependentOn");
                            DependentOnMe[i]=c.getString("DependentOnMe");
                            ServicePath[i]=c.getString("ServicePath");
                            RemarkVal[i]=c.getString("Remarks");
                            RefId[i]=c.getInt("RefID");
                            Visible[i]=c.getInt("Visible");

                            // A non-empty OnGround value is stored with a leading "# ", so "5 m"
                            // becomes "# 5 m". An empty one stays empty, which lets its line be
                            // hidden below.
                            if(c.getString("OnGround").equalsIgnoreCase(""))
                            {
                                OnGround[i]="";
                            }
                            else {
                                OnGround[i]="# "+c.getString("OnGround");
                            }


                        }

                        LinearLayout.LayoutParams trowparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        llnew=(LinearLayout)findViewById(R.id.invisiblelay);

                        for(int i=0;i<proposals.length();i++)
                        {

                            final TableRow trow = new TableRow(InspectionFormActivity.this);
                            TableLayout.LayoutParams tableRowParams=
                                    new TableLayout.LayoutParams
                                            (TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);

                            int leftMargin=10;
                            int topMargin=2;
                            int rightMargin=10;
                            int bottomMargin=6;
                            tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                            trow.setLayoutParams(tableRowParams);
                            trow.setPadding(5,5,5,5);
                            trow.setBackgroundColor(Color.parseColor("#ffffff"));
                            // The row ID is the question index; the code here reaches rows through
                            // rootView and child positions, not by this ID.
                            trow.setId(i);
                            final LinearLayout ln=new LinearLayout(InspectionFormActivity.this);
                            ln.setOrientation(LinearLayout.VERTICAL);
                            final LinearLayout ln1=new LinearLayout(InspectionFormActivity.this);
                            ln1.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tv=new TextView(InspectionFormActivity.this);
                            tv.setWidth(700);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                            // Label rows show plain, larger text. When RefId is positive, the
                            // stored value is appended after a '-', or shown alone when the
                            // question text is empty. Example: question "Area" with value "120"
                            // shows "Area-120". Other rows get a "Q. " prefix.
                            if(ControlType[i].equalsIgnoreCase("lable"))
                            {
                                tv.setText(Question[i]);
                                if(RefId[i]>0)
                                {
                                    if(Question[i].equals(""))
                                        tv.setText(ValuesOfQuestion[i]);
                                    else
                                        tv.setText(Question[i]+"-"+ValuesOfQuestion[i]);
                                }

                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(15);
                            }
                            else {
                                tv.setText("Q. "+Question[i]);
                                tv.setTextColor(Color.parseColor("#000000"));
                                tv.setTextSize(13);
                            }

                            ln1.addView(tv,0);

                            final LinearLayout ln2=new LinearLayout(InspectionFormActivity.this);
                            ln2.setOrientation(LinearLayout.HORIZONTAL);
                            ln2.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            ));
                            ln2.setWeightSum(1f);
                            if(ControlType[i].equalsIgnoreCase("Radio"))
                            {

                                String CurrentString="";
                                String[] separated;
                                String[] MainValuseparated= {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                // OptionValues: "<display>$<values>##<show/hide rules>"
                                if(OptionValues[i].contains("##"))
                                {
                                    CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");
                                    if(separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if(separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");

                                    }
                                }

                                // Exactly two buttons are built, labelled with items 1 and 2 of
                                // the '|'-split display part; item 0, the text before the first
                                // '|', is not shown. Their IDs are 0 and 1, which loopQuestions
                                // reads back as answers 1 and 2.
                                RadioButton rb[]=new RadioButton[2];
                                final RadioGroup rg=new RadioGroup(InspectionFormActivity.this);
                                rg.setId(MasterCheckListId[i]);
                                rg.setOrientation(RadioGroup.HORIZONTAL);

                                // Show2 and Hide2 get only the piece of the rules before the first
                                // '$'. When the option string has no "##" or its rules hold no
                                // 'Q', they get the default one-word array instead, find no 'Q'
                                // after dropping its first character, and change nothing.
                                final String SecValuseparated1=SecValuseparated[0];

                                final int a=i;
                                for(int m=0;m<2;m++)
                                {
                                    rb[m]=new RadioButton(InspectionFormActivity.this);
                                    String DisplayValue[]=MainValuseparated[0].split("[\\|]");

                                    if(m==0)
                                    {
                                        rb[m].setText(DisplayValue[1]);
                                        rb[m].setId(m);
                                        // Only clicks run the show/hide rules. setChecked below
                                        // does not fire this listener, so at load, visibility
                                        // comes only from the Visible flags.
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Show2(SecValuseparated1,a);

                                            }
                                        });

                                    }
                                    else
                                    {
                                        rb[m].setText(DisplayValue[2]);
                                        rb[m].setId(m);
                                        rb[m].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Hide2(SecValuseparated1,a);
                                            }
                                        });

                                    }

                                    rg.addView(rb[m]);
                                }

                                // stored value: 1 = first option, 2 = second option
                                if(ValuesOfQuestion[i].equalsIgnoreCase("1"))
                                {
                                    rb[0].setChecked(true);

                                }
                                else if(ValuesOfQuestion[i].equalsIgnoreCase("2"))
                                {
                                    rb[1].setChecked(true);
                                }
                                else
                                {
                                    rb[0].setChecked(false);
                                    rb[1].setChecked(false);
                                }

                                rb[0].setTextSize(13);
                                rb[1].setTextSize(13);
                                rg.setLayoutParams(new LinearLayout.LayoutParams(600,70));
                                ln2.addView(rg,0);
                                // Visible 0 hides the row at load; the show/hide helpers can
                                // reveal it later.
                                if(Visible[i]==0)
                                {
                                    trow.setVisibility(TableRow.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }
                            } else if(ControlType[i].equalsIgnoreCase("Combo"))
                            {
                                String CurrentString="";
                                String[] separated;
                                String[] MainValuseparated= {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};

                                // The option string is parsed as for radio rows. The first rules
                                // piece also loses its first character and is split on '|' into
                                // one rule list per spinner position. Example: rules
                                // "xQa|Qa,Qb$..." give ["Qa","Qa,Qb"], so position 0 reveals one
                                // following row and position 1 reveals two.
                                if(OptionValues[i].contains("##"))
                                {
                                    CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");
                                    if(separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }
                                    if(separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");
                                        System.out.println("SecValuseparated First Part=>"+SecValuseparated[0]);
                                        System.out.println("SecValuseparated Second Part=>"+SecValuseparated[1]);
                                    }
                                    if(SecValuseparated[0].contains("Q")){
                                        SecValuseparated[0]=SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");
                                        System.out.println("AnsValuseparated length=>"+AnsValuseparated.length);
                                    }
                                }

                                // Dropping the first character and splitting on runs of '|' turns
                                // "|A|B" into [A,B]. The names feed the visible spinner and the
                                // values feed the hidden one, position for position.
                                MainValuseparated[0]=MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1]=MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                Spinner spinner = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArray);

                                spinner.setAdapter(spinnerArrayAdapter);

                                //hidden spinner holding the values of the visible one
                                Spinner spinner1 = new Spinner(InspectionFormActivity.this);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                                        InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, spinnerArrayValue);
                                spinner1.setAdapter(spinnerArrayAdapter1);
                                // Final copies for the listener: the per-position rule lists, the
                                // row index and the raw rules text, whose 'Q' decides whether any
                                // rule applies.
                                final String[] Listval=AnsValuseparated;
                                final int QuePos=i;
                                final String val=SecValuseparated[0];
                                // Runs for every selection, including the preselection set below
                                // once the spinner is laid out, so dependent rows are revealed and
                                // refilled when the form loads. A position past the rules has
                                // none. Each dependent row is preselected with its own saved
                                // value.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                {
                                    public void onItemSelected(AdapterView<?> parent, View view,final int position, long id)
                                    {
                                        ((TextView)parent.getChildAt(0)).setTextSize(13);
                                        ((TextView)parent.getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                        // The bound check matters because a refilled spinner can
                                        // hold more entries than the rule lists made when the row
                                        // was built.
                                        if(val.contains("Q") && position < Listval.length) {
                                            String Listval1 = Listval[position];
                                            DropDownShow(Listval1, position,QuePos);
                                        }
                                        // When DependentOnMe names dependents, the hidden
                                        // spinner's value at the same position becomes the parent
                                        // value used to refill each dependent combo.
                                        if(DependentOnMe[QuePos].contains("Q")) {
                                            String DependentQuestion=DependentOnMe[QuePos];
                                            String valueofIndexPosion = spinner1.getItemAtPosition(position).toString();
                                            DropDownValueChange(DependentQuestion,position,QuePos,valueofIndexPosion,"");
                                        }
                                    }
                                    public void onNothingSelected(AdapterView<?> parent) {    }
                                });

                                spinner.setLayoutParams(new LinearLayout.LayoutParams(520,70));
                                spinner1.setLayoutParams(new LinearLayout.LayoutParams(200,70));
                                spinner1.setVisibility(View.GONE);

                                // The visible spinner must stay child 0 and the hidden one child 1
                                // of ln2, because loopQuestions and JsonAsyncFillDropDownData read
                                // them by these positions.
                                ln2.addView(spinner,0);
                                ln2.addView(spinner1,1);
                                // An empty or "-1" stored answer selects the first entry. Any
                                // other answer selects the position of that value in the value
                                // list, or the first entry when the value is not there.
                                if(ValuesOfQuestion[i].equalsIgnoreCase(""))
                                {
                                    spinner.setSelection(0);

                                }
                                else if(ValuesOfQuestion[i].equalsIgnoreCase("-1"))
                                {
                                    spinner.setSelection(0);

                                }
                                else
                                {
                                    int index=spinnerArrayValue.indexOf(ValuesOfQuestion[i]);
                                    spinner.setSelection(Math.max(index, 0));
                                }


                                if(Visible[i]==0)
                                {
                                    trow.setVisibility(TableRow.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }

                            }else if(ControlType[i].equalsIgnoreCase("MultiSelectCombo"))
                            {
                                final int queval=i;

                                String CurrentString="";
                                String[] separated;
                                String[] MainValuseparated= {"HelloWorld"};
                                String[] SecValuseparated = {"HelloWorld"};
                                String[] AnsValuseparated = {"HelloWorld"};

                                if(OptionValues[i].contains("##")) {
                                    CurrentString = OptionValues[i];
                                    separated = CurrentString.split("##");
                                    if (separated[0].contains("$")) {
                                        String CurrentString1 = separated[0];
                                        MainValuseparated = CurrentString1.split("[\\$]");
                                    }

                                    System.out.println("Second Part=>" + separated[1]);
                                    if (separated[1].contains("Q")) {
                                        SecValuseparated = separated[1].split("[\\$]");

                                    }
                                    if (SecValuseparated[0].contains("Q")) {
                                        SecValuseparated[0] = SecValuseparated[0].substring(1);
                                        AnsValuseparated = SecValuseparated[0].split("[\\|]");

                                    }
                                }

                                // Names and values come out as for combo rows; the names fill the
                                // choice dialog, and loopQuestions turns chosen names back into
                                // values.
                                MainValuseparated[0]=MainValuseparated[0].substring(1);
                                List<String> spinnerArray = Arrays.asList(MainValuseparated[0].split("[\\|]+"));
                                MainValuseparated[1]=MainValuseparated[1].substring(1);
                                List<String> spinnerArrayValue = Arrays.asList(MainValuseparated[1].split("[\\|]+"));

                                final TextView popText = new TextView(getApplicationContext());//tapping it opens the multi-choice dialog
                                popText.setWidth(530);
                                popText.setTextSize(13);
                                popText.setMaxHeight(75);
                                popText.setKeyListener(null);
                                // A stored answer is turned back into display names. Name r
                                // counts as chosen when its value is among the ';'-separated
                                // stored values. Example: "1;3" with names [A,B,C] and values
                                // [1,2,3] shows "A,C".
                                if(ValuesOfQuestion[i].equalsIgnoreCase(""))
                                {
                                    popText.setText("Select");

                                }
                                else
                                {
                                    // The raw stored text is set first and then replaced by the
                                    // rebuilt names. When no stored value matches, the text ends
                                    // up empty, and the question counts as unanswered until the
                                    // user chooses.
                                    popText.setText(ValuesOfQuestion[i]);

                                    int count = spinnerArray.size();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int r = 0; r < count; r++)
                                    {
                                        String compareval=spinnerArrayValue.get(r);
                                        if(Arrays.asList(ValuesOfQuestion[queval].split(";")).contains(compareval))
                                        {
                                            if (stringBuilder.length() == 0) {
                                                stringBuilder.append(spinnerArray.get(r));
                                            } else {
                                                stringBuilder.append(",");
                                                stringBuilder.append(spinnerArray.get(r));
                                            }

                                        }

                                    }

                                    popText.setText(stringBuilder);

                                }
                                popText.setTextColor(Color.parseColor("#000000"));
                                ImageView image = new ImageView(InspectionFormActivity.this);
                                image.setImageResource(R.drawable.spinnertri);

                                // Top padding of the arrow image depends on the screen size class;
                                // other size classes get no padding here.
                                switch (getResources().getConfiguration().screenLayout
                                        & Configuration.SCREENLAYOUT_SIZE_MASK) {
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        image.setPadding(0, 46, 0, 0);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        image.setPadding(0, 24, 0, 0);
                                        break;
                                    default:
                                        break;
                                }


                                // popText must stay child 0 of ln2, where loopQuestions reads it.
                                ln2.addView(popText, 0);
                                ln2.addView(image,1);
                                if(Visible[i]==0)
                                {
                                    trow.setVisibility(TableRow.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }

                                popText.setOnClickListener(new View.OnClickListener() {
                                    @Override

                                    public void onClick(View v) {
                                        // The dialog lists the names in option order. Its item
                                        // listener does nothing; the checked states are read back
                                        // from the dialog's ListView when OK is pressed.
                                        final CharSequence[] dialogList = spinnerArray.toArray(new CharSequence[spinnerArray.size()]);

                                        AlertDialog.Builder builderDialog = new AlertDialog.Builder(InspectionFormActivity.this);
                                        builderDialog.setTitle("Select Item");
                                        int count = dialogList.length;
                                        boolean[] is_checked = new boolean[count];

                                        // Pre-checks the dialog items whose labels appear in the
                                        // current text of popText.
                                        for (int r = 0; r < count; r++)
                                        {
                                            // This match is exact and case-sensitive, unlike the
                                            // case-insensitive matching in loopQuestions.
                                            if(Arrays.asList(popText.getText().toString().split(",")).contains(dialogList[r].toString()))
                                            {
                                                is_checked[r]=true;
                                            }
                                            else
                                            {
                                                is_checked[r]=false;
                                            }

                                        }

                                        builderDialog.setMultiChoiceItems(dialogList, is_checked, new DialogInterface.OnMultiChoiceClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                                            }
                                        });


                                        builderDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                ListView list = ((AlertDialog) dialog).getListView();
                                                // make selected items a comma separated string
                                                StringBuilder stringBuilder = new StringBuilder();
                                                // Checked names are joined with ',' in list order,
                                                // the format that loopQuestions splits and the
                                                // pre-check above reads. Example: checking C and
                                                // then A gives "A,C".
                                                for (int i = 0; i < list.getCount(); i++) {
                                                    boolean checked = list.isItemChecked(i);

                                                    if (checked) {
                                                        if (stringBuilder.length() > 0) stringBuilder.append(",");
                                                        stringBuilder.append(list.getItemAtPosition(i));
                                                    }
                                                }
                                                // If nothing is checked the text becomes empty.
                                                // loopQuestions then finds no names and counts the
                                                // question as unanswered.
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
                                                // Cancel replaces any earlier choice with "Select",
                                                // so after a cancelled dialog the question is
                                                // unanswered for loopQuestions.
                                                popText.setText("Select");
                                            }
                                        });

                                        AlertDialog alert = builderDialog.create();

                                        alert.show();

                                    }
                                });
                            }
                            else if(ControlType[i].equalsIgnoreCase("Text"))
                            {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                ln2.addView(edt,0);
                                // The stored answer becomes the initial text, so an unchanged
                                // field is sent again as it was loaded.
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i]==0)
                                {
                                    trow.setVisibility(TableRow.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }

                                // This check comes after the Visible flag, so a direction question
                                // is shown even when Visible is 0.
                                if(Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }
                            }
                            else if(ControlType[i].equalsIgnoreCase("Integer"))
                            {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);

                                // Only the keyboard is limited to digits; loopQuestions sends
                                // whatever text the field holds.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i]==0)
                                {
                                    trow.setVisibility(TableRow.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }

                                if(Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }
                            }
                            else if(ControlType[i].equalsIgnoreCase("Double"))
                            {
                                EditText edt = new EditText(InspectionFormActivity.this);
                                edt.setWidth(530);
                                edt.setTextSize(13);
                                // Digits with a decimal point on the keyboard; the text is sent as
                                // typed.
                                edt.setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                ln2.addView(edt,0);
                                edt.setText(ValuesOfQuestion[i]);

                                if(Visible[i]==0)
                                {
                                    trow.setVisibility(TableRow.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }

                                if(Arrays.asList(Direction).contains(Question[i]))
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }
                            }
                            else if(ControlType[i].equalsIgnoreCase("lable"))
                            {

                                // Label rows have no input. ln2 is hidden here and the on-ground
                                // and remark parts further down, so loopQuestions sends nothing
                                // for them.
                                ln2.setVisibility(View.GONE);
                                trow.setBackgroundColor(Color.parseColor("#fdf5e6"));
                                if(Visible[i]==0)
                                {
                                    trow.setVisibility(TableRow.GONE);
                                }
                                else
                                {
                                    trow.setVisibility(TableRow.VISIBLE);
                                }
                            }

//attachment icon only when the record subtype value is greater than zero

                            if(RecordSubType[i]>0)
                            {
                                // Final copies for the click handler. The icon is appended after
                                // the controls in ln2, so it never moves the control at child 0 or
                                // the hidden spinner at child 1.
                                final String Questionval=Question[i];
                                final int RecordSubTypeval=RecordSubType[i];
                                ImageView img = new ImageView(InspectionFormActivity.this);
                                img.setImageResource(R.drawable.attachmenticon);
                                img.setPadding(10, 2, 0, 2);
                                img.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {
                                        // The upload screen gets the visit, proposal and person
                                        // IDs, the question text with its "Q. " prefix and the
                                        // subtype, plus a marker that it was opened from this
                                        // form.
                                        Intent intent = new Intent(InspectionFormActivity.this, ImageUploadActivity.class);
                                        intent.putExtra("ScreenFlow","InspectionForm");
                                        intent.putExtra("SiteVisitID",SiteVisitDateid);
                                        intent.putExtra("ProposalID",proposalid);
                                        intent.putExtra("PersonID",personid);
                                        intent.putExtra("Question","Q. "+Questionval);
                                        intent.putExtra("RecordSubType",RecordSubTypeval);
                                        startActivity(intent);

                                    }
                                });
                                ln2.addView(img);
                            }

                            final LinearLayout ln3=new LinearLayout(InspectionFormActivity.this);
                            ln3.setOrientation(LinearLayout.HORIZONTAL);

                            TextView ASPerPlan = new TextView(InspectionFormActivity.this);
                            ASPerPlan.setTextColor(Color.parseColor("#7EB6FF"));
                            ASPerPlan.setTextSize(12);
                            ASPerPlan.setText(Html.fromHtml("<i>"+OnGround[i]+"</i>"));
                            ASPerPlan.setWidth(700);

                            // The on-ground line is hidden for label rows and when the value is
                            // empty or a single space. A value that received the "# " prefix never
                            // equals either.
                            if(ControlType[i].equalsIgnoreCase("lable") || OnGround[i].equalsIgnoreCase("") || OnGround[i].equalsIgnoreCase(" ") )
                            {

                                ln3.setVisibility(View.GONE);
                            }
                            ln3.addView(ASPerPlan,0);

                            final LinearLayout ln4=new LinearLayout(InspectionFormActivity.this);
                            ln4.setOrientation(LinearLayout.HORIZONTAL);

                            TextView Remark = new TextView(InspectionFormActivity.this);
                            Remark.setTextSize(13);
                            Remark.setText(Html.fromHtml("<i>Remark: </i>"));
                            Remark.setTextColor(Color.parseColor("#000000"));
                            Remark.setWidth(100);
                            ln4.addView(Remark,0);
                            // The remark box must stay child 1 of ln4, and ln4 child 3 of ln, for
                            // loopQuestions to read the remark.
                            final EditText edtRemark = new EditText(InspectionFormActivity.this);
                            edtRemark.setWidth(460);
                            edtRemark.setTextSize(13);
                            edtRemark.setPadding(5, 0, 0, 0);
                            edtRemark.setText(RemarkVal[i]);


                            ln4.addView(edtRemark,1);

                            if(ControlType[i].equalsIgnoreCase("lable"))
                            {
                                ln4.setVisibility(View.GONE);
                            }

                            // This order fixes children 0 to 3 of ln, the positions the save and
                            // refill code use.
                            ln.addView(ln1);
                            ln.addView(ln2);
                            ln.addView(ln3);
                            ln.addView(ln4);
                            trow.addView(ln);
                            rootView.add(trow);
                            main.addView(trow);
                        }

                    } else {

                        // An empty list shows the popup and builds no rows.
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                } catch (Exception e) {

                    // Any parse or layout error stops building at that question; rows already
                    // added stay on screen.
                    e.printStackTrace();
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
     * Hides only the row directly after question i, and only when the rules text contains a 'Q'
     * after its first character is dropped; the '|'-split is only logged. Example: "xQa|Qb" hides
     * row i+1.
     */
    public void Hide(String List,int i)
    {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        List=List.substring(1);

        if(List.contains("Q")) {

            String[] que=List.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            TableRow tb = rootView.get(i + 1);
            rootView.get(i+1).setVisibility(TableRow.GONE);

        }
    }
    /**
     * Counterpart of Hide: reveals row i+1 under the same condition.
     */
    public void Show(String List,int i)
    {
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        List=List.substring(1);

        if(List.contains("Q")) {

            String[] que=List.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);
            TableRow tb = rootView.get(i + 1);
            rootView.get(i+1).setVisibility(TableRow.VISIBLE);

        }
    }
    /**
     * Reveals the rows after question i, one for each ','-separated entry in the rule list. This
     * method never hides rows, so changing the selection to a shorter rule list leaves earlier
     * rows visible. Example: "Qa,Qb" for question 4 shows rows 5 and 6. The position argument is
     * only logged.
     */
    public void DropDownShow(String List,int postion,int i)
    {
        System.out.println("List of Functions=>" + List);
        System.out.println("Position =>" + postion);
        System.out.println("Ques position =>" + i);

        if (List.contains("Q")) {
            String[] que = List.split("[\\,]");
            System.out.println("how much to hide=>" + que.length);
            for (int a = 1; a <= que.length; a++) {
                // Only the number of entries matters, not their text, so dependents must directly
                // follow in row order; a count past the last row makes rootView.get throw.
                TableRow tb = rootView.get(i + a);
                System.out.println("display =>" + i + a);
                tb.setVisibility(TableRow.VISIBLE);
            }

        }


    }


    public void DropDownValueChange(String List,int postion,int i,String PositionVal,String val)
    {
        if(List.contains("Q")) {
            String[] que=List.split("[\\,]");
            System.out.println("how much to hide=>"+que.length);
            for(int a=1;a<=que.length;a++)
            {
                System.out.println("next row service path =>"+ServicePath[i+a]);
                String TempURL = AppConstant.URL+ ServicePath[i+a].replace("@ParentID", PositionVal);
                System.out.println("Temp URL==>" + TempURL);
                JsonAsyncFillDropDownData ja = new JsonAsyncFillDropDownData(TempURL,i+a,ValuesOfQuestion[i+a]);
                ja.execute();
            }

        }

    }


    /**
     * Applies the first radio option's rules to the rows after question i. After the first
     * character is dropped, the text is split on '|'. The ','-separated entries before it reveal
     * that many following rows, and the entries after it hide the next ones. Example: "xQa,Qb|Qc"
     * shows rows i+1 and i+2 and hides row i+3.
     */
    public void Show2(String List,int i)
    {
        System.out.println("Show Functions calls=>");
        System.out.println("List of Functions=>"+List);
        System.out.println("question index =>"+i);

        List=List.substring(1);

        if(List.contains("Q")) {

            String[] que=List.split("[\\|]");

            System.out.println("how much to show=>"+que[0]);
            System.out.println("how much to show length=>"+que[0].length());
            // pre counts the shown group, so the hidden group starts right after it. It stays 0
            // when the first group is empty. Example: "x|Qc" leaves pre at 0 and hides row i+1.
            int pre=0;
            if(que[0].length()>0)
            {
                if (que[0].contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Show2 length==>" + val.length);
                    pre=val.length;
                    for(int m=1;m<=val.length;m++)
                    {
                        System.out.println("question show=>"+m);

                        TableRow tb = rootView.get(i + m);
                        rootView.get(i + m).setVisibility(TableRow.VISIBLE);
                    }
                }
            }

            System.out.println("how much to show=>"+(que.length>1 ? que[1] : ""));
            // que has a second element only when text follows the '|', because split drops
            // trailing empty strings.
            if(que.length>1 && que[1].length()>0)
            {
                if (que[1].contains("Q"))
                {
                    String[] val = que[1].split("[\\,]");
                    System.out.println("Show2 length=>" + val.length);
                    for(int m=1;m<=val.length;m++)
                    {
                        System.out.println("question show=>"+m);

                        TableRow tb = rootView.get(i+pre + m);
                        rootView.get(i+pre + m).setVisibility(TableRow.GONE);
                    }
                }
            }
        }
    }
    /**
     * Mirror of Show2 for the second radio option. The first group of rows after question i is
     * hidden and the following group is shown. Example: "xQa,Qb|Qc" hides rows i+1 and i+2 and
     * shows row i+3. As in Show2, que[1] exists only when text follows the '|'.
     */
    public void Hide2(String List,int i)
    {

        List=List.substring(1);

        if(List.contains("Q")) {

            String[] que=List.split("[\\|]");
            System.out.println("how much to hide=>"+que[0]);

            // valInt plays the role of pre in Show2: the group that is shown starts right after
            // the hidden group.
            int valInt=0;
            if(que[0].length()>0)
            {
                if (que[0].contains("Q")) {
                    String[] val = que[0].split("[\\,]");
                    System.out.println("Hide2 length==>" + val.length);
                    valInt=val.length;
                    for(int m=1;m<=val.length;m++)
                    {
                        System.out.println("question Hide=>"+m);

                        TableRow tb = rootView.get(i + m);
                        rootView.get(i + m).setVisibility(TableRow.GONE);
                    }
                }
            }

            if(que.length>1 && que[1].length()>0)
            {
                if (que[1].contains("Q"))
                {
                    String[] val = que[1].split("[\\,]");
                    System.out.println("Hide2 length=>" + val.length);
                    for(int m=1;m<=val.length;m++)
                    {
                        System.out.println("question Hide=>"+m);

                        TableRow tb = rootView.get(i+valInt + m);
                        tb.setVisibility(TableRow.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Refills the combo of one dependent row from a service response and preselects a given value.
     * Both adapters of that row are replaced with the "Text" and "Value" lists of the "Data"
     * array, kept position for position. The row's selection listener stays attached, so the new
     * selection can refill that row's own dependents in turn.
     */
    public class JsonAsyncFillDropDownData extends AsyncTask<String, Void, String>
    {
        /**
         * URL with the parent value already substituted, index of the row to refill, and the
         * stored answer to preselect.
         */
        String TempURL;
        int QuestionIndex;
        String val;
        public JsonAsyncFillDropDownData(String TempURL,int QuestionIndex,String val)
        {
            this.TempURL=TempURL;
            this.QuestionIndex=QuestionIndex;
            this.val=val;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {


            String URL=TempURL;

            System.out.println("URL=>" + URL);
            return ServiceConnection.GetAPI(URL);
        }

        @Override
        protected void onPostExecute(String responseEnquiry) {
            System.out.println("responseEnquiryList===>" + responseEnquiry);
            if (responseEnquiry != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseEnquiry);

                    // This response is read from "Data", not from "response". A missing key throws
                    // and shows the popup, and an empty array shows the popup and leaves the row's
                    // lists as they were.
                    JSONArray proposals = jsonObj.getJSONArray("Data");
                    System.out.println("query count=>"+proposals.length());
                    if (proposals == null || proposals.length() == 0)
                    {
                        Utils.showPopUp(InspectionFormActivity.this);
                    }
                    else
                    {
                        if(proposals.length()>0)
                        {
                            String Text[] = new String[proposals.length()];
                            String Value[] = new String[proposals.length()];
                            for (int i = 0; i < proposals.length(); i++) {
                                final JSONObject c = proposals.getJSONObject(i);
                                Text[i] = c.getString("Text");
                                Value[i] = c.getString("Value");
                            }

                            // The target has to be a combo row: child 1 of its vertical layout
                            // holds the visible spinner at 0 and the value spinner at 1. Any other
                            // row type fails the cast and ends in the popup.
                            TableRow tr = rootView.get(QuestionIndex);
                            System.out.println("QuestionIndex=>"+QuestionIndex);
                            System.out.println("child Count=>"+tr.getChildCount());
                            LinearLayout ln=(LinearLayout)tr.getChildAt(0);
                            System.out.println("child At 0 of ln=>"+ln.getChildAt(0));
                            System.out.println("child At 1 of ln=>"+ln.getChildAt(1));
                            LinearLayout ln2=(LinearLayout)ln.getChildAt(1);
                            System.out.println("child At 0 of ln2=>"+ln2.getChildAt(0));
                            Spinner sp=(Spinner )ln2.getChildAt(0);
                            Spinner sp1=(Spinner)ln2.getChildAt(1);
                            List<String> wordList = new ArrayList<String>(Arrays.asList(Text));
                            List<String> wordList1 = new ArrayList<String>(Arrays.asList(Value));
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                                    (InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList);
                            sp.setAdapter(spinnerArrayAdapter);
                            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>
                                    (InspectionFormActivity.this, android.R.layout.simple_list_item_activated_1, wordList1);
                            sp1.setAdapter(spinnerArrayAdapter1);
                            // An empty or "-1" preselection picks the first entry. Otherwise the
                            // position of val among the values is selected, or the first entry.
                            if(val.equalsIgnoreCase(""))
                            {
                                sp.setSelection(0);
                            }
                            else if(val.equalsIgnoreCase("-1"))
                            {
                                sp.setSelection(0);
                            }
                            else
                            {
                                System.out.println("Value==>"+val);
                                // Example: values [10,20,30] with val "20" select position 1; val
                                // "25" is not found, gives -1 and selects position 0.
                                int index=wordList1.indexOf(val);
                                System.out.println("index position==>"+index);
                                sp.setSelection(Math.max(index, 0));
                            }

                        }
                        else
                        {
                            System.out.println("Keep it as");
                        }

                    }
                } catch (Exception e) {

                    Utils.showPopUp(InspectionFormActivity.this);
                }

            } else {
                // A null response shows the retry-later dialog and leaves the dependent row's
                // lists unchanged.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(InspectionFormActivity.this);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.setTitle("Error");
                dialog.setMessage("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.");
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.show();
            }

        }

    }

}
